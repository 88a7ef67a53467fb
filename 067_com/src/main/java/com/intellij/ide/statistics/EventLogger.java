/*
 * Records statistics events by calling methods and fields that are looked up at run time from
 * numeric ids and a 64-bit key, with each call made through reflection. Most public log methods
 * run the same chain. They derive sub-keys from the key by XOR, create a handle on this object and
 * add field values one after another, each on the object the previous add returned. They then
 * build the result and pass it, with an event object read from a static field, to a log method
 * invoked on this object. A second group of methods stores new PendingEvent or Session objects in
 * resolved fields and forwards calls to whatever those fields hold; the static guard array decides
 * whether an empty field is skipped. Every method that touches a resolved member catches any
 * Throwable and rethrows it unchanged and undeclared.
 */
package com.intellij.ide.statistics;

import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.EventPair;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance holds two values fixed at construction and two volatile slots, while the guard
 * array and the counter are static and shared by all instances.
 */
public class EventLogger {

  /**
   * One counter for the whole class, created at zero in the static initializer.
   */
  private final static AtomicInteger eventCounter;
  /**
   * Fixed at construction to the Long returned by a resolved static method that takes no
   * arguments.
   */
  private final long sessionId;

  /**
   * Fixed at construction to the Integer returned by a resolved method invoked on the object read
   * from a resolved static field.
   */
  protected final int maxSize;
  /**
   * Volatile, so a value stored by one thread is visible to later reads in other threads without
   * extra locking.
   */
  protected volatile PendingEvent pendingEvent;
  /**
   * Volatile for the same visibility reason as pendingEvent.
   */
  protected volatile Session currentSession;

  /**
   * Starts as a four-element array and is replaced only through setGuardState. The field is not
   * volatile, so the Java memory model gives no visibility guarantee across threads when it is
   * replaced.
   */
  private static int[] guardState;

  static {
    // The array starts non-null, so the empty-slot checks in the pending and session methods apply
    // from the first call.
    setGuardState(new int[4]);
    eventCounter = new AtomicInteger(0);
  }

  /**
   * Both final fields must be assigned on every path that completes normally. This holds because
   * the catch block always ends in a throw.
   */
  EventLogger() {
    try {
      // One local key serves all four lookups in this constructor.
      long key = 36708934092572L;
      Object[] timeArgs = ReflectionHelper.emptyArgs();
      Method currentTime = ReflectionHelper.resolveMethod(447019584608688880L, key);
      // Unboxing throws NullPointerException if the resolved method returns null, and the cast
      // throws ClassCastException for any result that is not a Long.
      sessionId = (Long) invoke(currentTime, null, timeArgs);
      // The field is read with a null target, as for a static field, and its value becomes the
      // receiver of the size call below.
      Object registry = ReflectionHelper.resolveField(386237522363359780L, key).get(null);
      Object[] sizeArgs = ReflectionHelper.emptyArgs();
      Method sizeLimit = ReflectionHelper.resolveMethod(386297380019531775L, key);
      // The same unboxing rule applies as for sessionId: a null or non-Integer result fails here,
      // and no instance is created.
      maxSize = (Integer) invoke(sizeLimit, registry, sizeArgs);
    } catch (Throwable thrown) {
      // Writing throw before sneakyThrow lets the compiler treat this block as ending abruptly, so
      // the final fields count as definitely assigned. The original Throwable, checked or not,
      // reaches the caller unchanged.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Does not log directly: eventId.log(data) runs only if and when the resolved static method runs
   * the Runnable it receives.
   */
  protected void logVarargEvent(VarargEventId eventId, long key, List<EventPair<?>> data) {
    try {
      // The lambda captures eventId and the data list by reference, so changes made to the list
      // before the Runnable runs are included. The cast gives the lambda the functional interface
      // type it needs to be passed as an argument.
      Object[] args = ReflectionHelper.packArgs((Runnable) () -> eventId.log(data), key ^ 0x4c528f0c695cL);
      Method method = ReflectionHelper.resolveMethod(3093100090258128131L, key);
      // A null target means the resolved method must be static for this call to succeed.
      invoke(method, null, args);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a handle that carries two values, added in turn. The first is an int read from this
   * object. The second is the difference between a resolved static method's Long result and a long
   * read from this object.
   */
  @NotNull
  protected EventHandle createEvent(long key) {
    try {
      // The field key is split into three parts that the adder receives around the field object:
      // the upper 32 bits, bits 16 to 31, and bits 0 to 15. For example, a fieldKey of
      // 0x0000123456789ABC gives 0x1234, 0x5678 and 0x9ABC.
      long fieldKey = key ^ 0x47fd7d4515acL;
      int fieldKeyHigh = (int) (fieldKey >>> 32);
      int fieldKeyMid = (int) (fieldKey << 32 >>> 48);
      int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
      // A fresh handle is created on each call, so separate calls never share one.
      EventHandle handle = new EventHandle();
      // The static field read gives the field object to fill, and getInt(this) gives the instance
      // value placed in it.
      Object[] sizeArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(3979976421299442621L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, Integer.valueOf(ReflectionHelper.resolveField(3979517944913842491L, key).getInt(this)));
      Method addSize = ReflectionHelper.resolveMethod(3979612625659462721L, key);
      // The adder's return value, not the original handle, becomes the receiver of the second add.
      Object withSize = invoke(addSize, handle, sizeArgs);
      EventField timeField = (EventField) ReflectionHelper.resolveField(3980044788004268926L, key).get(null);
      Object[] timeArgs = ReflectionHelper.emptyArgs();
      Method currentTime = ReflectionHelper.resolveMethod(3770366672543770775L, key);
      // The same unboxing rule as in the constructor applies: a null or non-Long result ends the
      // call here.
      long now = (Long) invoke(currentTime, null, timeArgs);
      // If the returned value is 5000 and the long read from this object is 1200, the value added
      // is 3800. This is plain long subtraction, so the result is negative when the stored value
      // is larger.
      Object[] elapsedArgs = ReflectionHelper.packArgs(fieldKeyHigh, timeField, (char) fieldKeyMid, (short) fieldKeyLow,
          Long.valueOf(now - ReflectionHelper.resolveField(3979647145074087473L, key).getLong(this)));
      // This resolves the same id as addSize, so one adder runs twice, once for each field.
      Method addElapsed = ReflectionHelper.resolveMethod(3979612625659462721L, key);
      // The cast fails with ClassCastException if the second add returns something other than an
      // EventHandle.
      return (EventHandle) invoke(addElapsed, withSize, elapsedArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // The int, char and short parameters carry one 64-bit key split into parts.
  public void logSimple(int keyHigh, char keyMid, short keyLow) {
    try {
      // Rebuilds the 64-bit key. keyHigh fills bits 32 to 63. The char is unsigned and lands in
      // bits 16 to 31. The short is sign-extended, but the shift pair keeps only its low 16 bits.
      // For example, 0x1234, 0x5678 and (short) 0x9ABC give 0x0000123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long argKey = key ^ 0x1861098063bbL;
      // The derived key is split in the same way as elsewhere and passed as int, char and short in
      // that order.
      Object[] args = ReflectionHelper.packArgs((int) (argKey >>> 32), (char) (int) (argKey << 32 >>> 48), (short) (int) (argKey << 48 >>> 48));
      // Only the derived key parts reach this static call; the method carries no other data.
      Method method = ReflectionHelper.resolveMethod(2603493834943775845L, key);
      invoke(method, null, args);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds one event with three boolean fields and logs it. The booleans are added in the order
   * first, second, third, although the key sits between the first and second parameters.
   */
  public void logThreeFlags(boolean firstValue, long key, boolean secondValue, boolean thirdValue) {
    try {
      // Four keys come from the one passed in, each by XOR with its own fixed mask: one for
      // creating, one for the fields, one for building and one for logging. The same input key
      // always gives the same four keys.
      long createKey = key ^ 0x4390c2441505L;
      long fieldKey = key ^ 0x46dbf0100a9L;
      int fieldKeyHigh = (int) (fieldKey >>> 32);
      int fieldKeyMid = (int) (fieldKey << 32 >>> 48);
      int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x4de55b81f76L;
      long logKey = key ^ 0x54a81c230bf2L;
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(2467003115635085742L, key);
      // The create method is invoked on this object, so Method.invoke requires this object to be
      // an instance of the class that declares it.
      Object handle = invoke(create, this, createArgs);
      // Every add receives the same split field key; only the static field object and the boolean
      // change between the three adds.
      Object[] firstArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(2466928002586313542L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, Boolean.valueOf(firstValue));
      // All three adders resolve one id, so one method is applied three times, each time on the
      // object the previous call returned. The chain must keep this order, because each receiver
      // is the last result.
      Method addFirst = ReflectionHelper.resolveMethod(2467742840320659780L, key);
      Object withFirst = invoke(addFirst, handle, firstArgs);
      Object[] secondArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(2466902163739525387L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, Boolean.valueOf(secondValue));
      Method addSecond = ReflectionHelper.resolveMethod(2467742840320659780L, key);
      Object withSecond = invoke(addSecond, withFirst, secondArgs);
      Object[] thirdArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(2467120918396373874L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, Boolean.valueOf(thirdValue));
      Method addThird = ReflectionHelper.resolveMethod(2467742840320659780L, key);
      Object withThird = invoke(addThird, withSecond, thirdArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(2467207310352896855L, key);
      // The build result is cast to List. Any other type ends the call with ClassCastException
      // before anything is logged.
      List<?> data = (List<?>) invoke(build, withThird, buildArgs);
      // The log call receives the event object read from a static field, the log key and the built
      // list, and runs on this object.
      Object[] logArgs = ReflectionHelper.packArgs(ReflectionHelper.resolveField(2467142165012853802L, key).get(null), logKey, data);
      Method log = ReflectionHelper.resolveMethod(2467396930989472493L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs the same chain as logThreeFlags with two boolean fields, but the key arrives split into
   * int, char and short and is rebuilt first.
   */
  public void logTwoFlags(boolean firstValue, boolean secondValue, int keyHigh, char keyMid, short keyLow) {
    try {
      // The key is rebuilt as in logSimple, so the three parts must come from the same split.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x505f98c9320bL;
      long fieldKey = key ^ 0x17a2e58c27a7L;
      int fieldKeyHigh = (int) (fieldKey >>> 32);
      int fieldKeyMid = (int) (fieldKey << 32 >>> 48);
      int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x17110f353878L;
      long logKey = key ^ 0x476746ae2cfcL;
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(374534944010745504L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] firstArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(375139153069405036L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, Boolean.valueOf(firstValue));
      Method addFirst = ReflectionHelper.resolveMethod(374147068251256394L, key);
      Object withFirst = invoke(addFirst, handle, firstArgs);
      Object[] secondArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(375066011819684876L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, Boolean.valueOf(secondValue));
      Method addSecond = ReflectionHelper.resolveMethod(374147068251256394L, key);
      Object withSecond = invoke(addSecond, withFirst, secondArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(374735781725074521L, key);
      List<?> data = (List<?>) invoke(build, withSecond, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(ReflectionHelper.resolveField(375288301448803149L, key).get(null), logKey, data);
      Method log = ReflectionHelper.resolveMethod(374897871822593507L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds one boolean field. Unlike the methods above, the event object is read before the handle
   * is created, and the built data is passed on without a cast to List.
   */
  public void logWithFlag(int keyHigh, char keyMid, short keyLow, boolean value) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x1c20b329d724L;
      long fieldKey = key ^ 0x5bddce6cc288L;
      int fieldKeyHigh = (int) (fieldKey >>> 32);
      int fieldKeyMid = (int) (fieldKey << 32 >>> 48);
      int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x5b6e24d5dd57L;
      long logKey = key ^ 0xb186d4ec9d3L;
      // The event object is read first, so a failing static read stops the call before any handle
      // is created.
      Object eventId = ReflectionHelper.resolveField(-2298362809407650580L, key).get(null);
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(-2297449392235621489L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] valueArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(-2298398005059526940L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, Boolean.valueOf(value));
      Method addValue = ReflectionHelper.resolveMethod(-2297274817570778267L, key);
      Object withValue = invoke(addValue, handle, valueArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(-2297935001985412746L, key);
      Object data = invoke(build, withValue, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(eventId, logKey, data);
      Method log = ReflectionHelper.resolveMethod(-2297772731725645620L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds a single boolean field, with the key passed whole and the build result cast to List.
   */
  public void logFlag(boolean value, long key) {
    try {
      long createKey = key ^ 0x5a894ee153c4L;
      long fieldKey = key ^ 0x1d7433a44668L;
      int fieldKeyHigh = (int) (fieldKey >>> 32);
      int fieldKeyMid = (int) (fieldKey << 32 >>> 48);
      int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x1dc7d91d59b7L;
      long logKey = key ^ 0x4db190864d33L;
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(7277138988984653679L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] valueArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(7277061544158578055L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, Boolean.valueOf(value));
      Method addValue = ReflectionHelper.resolveMethod(7277313492086347653L, key);
      Object withValue = invoke(addValue, handle, valueArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(7276795429464937878L, key);
      List<?> data = (List<?>) invoke(build, withValue, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(ReflectionHelper.resolveField(7276851833176928332L, key).get(null), logKey, data);
      Method log = ReflectionHelper.resolveMethod(7276952189440982060L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds the DataRecord object itself as the only field value. Nothing here converts or copies it,
   * so the resolved adder decides how it is recorded.
   */
  public void logDataRecord(long key, @NotNull DataRecord data) {
    try {
      long createKey = key ^ 0x3394b97da1c7L;
      long fieldKey = key ^ 0x7469c438b46bL;
      int fieldKeyHigh = (int) (fieldKey >>> 32);
      int fieldKeyMid = (int) (fieldKey << 32 >>> 48);
      int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x74da2e81abb4L;
      long logKey = key ^ 0x24ac671abf30L;
      Object eventId = ReflectionHelper.resolveField(-7567693466792408400L, key).get(null);
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(-7566330742166280852L, key);
      Object handle = invoke(create, this, createArgs);
      // The record takes the position that the boxed boolean holds in the flag methods.
      Object[] dataArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(-7567802602150299806L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, data);
      Method addData = ReflectionHelper.resolveMethod(-7566787286899481210L, key);
      Object withData = invoke(addData, handle, dataArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(-7566267283221420139L, key);
      Object built = invoke(build, withData, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(eventId, logKey, built);
      Method log = ReflectionHelper.resolveMethod(-7566183249890931153L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Has the same shape as logDataRecord, but with a StateRecord as the only field value and its
   * own masks and ids.
   */
  public void logRecordState(long key, @NotNull StateRecord state) {
    try {
      long createKey = key ^ 0x620fbfa98c3dL;
      long fieldKey = key ^ 0x25f2c2ec9991L;
      int fieldKeyHigh = (int) (fieldKey >>> 32);
      int fieldKeyMid = (int) (fieldKey << 32 >>> 48);
      int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x25412855864eL;
      long logKey = key ^ 0x753761ce92caL;
      Object eventId = ReflectionHelper.resolveField(-4971582735338521185L, key).get(null);
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(-4970654728429270890L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] stateArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(-4971774266529684093L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, state);
      Method addState = ReflectionHelper.resolveMethod(-4969987623692138372L, key);
      Object withState = invoke(addState, handle, stateArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(-4970454028057490833L, key);
      Object built = invoke(build, withState, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(eventId, logKey, built);
      Method log = ReflectionHelper.resolveMethod(-4970331383031815211L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * inputEvent may be null and is passed to the adder as is; no null check happens in this method.
   */
  public void logInputEvent(long key, @Nullable FusInputEvent inputEvent) {
    try {
      long createKey = key ^ 0x411f3031b5b9L;
      long fieldKey = key ^ 0x6e24d74a015L;
      int fieldKeyHigh = (int) (fieldKey >>> 32);
      int fieldKeyMid = (int) (fieldKey << 32 >>> 48);
      int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x651a7cdbfcaL;
      long logKey = key ^ 0x5627ee56ab4eL;
      Object eventId = ReflectionHelper.resolveField(-9041873697294911968L, key).get(null);
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(-9043073240783408878L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] inputArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(-9042061880342526680L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, inputEvent);
      Method addInput = ReflectionHelper.resolveMethod(-9042333573010017800L, key);
      Object withInput = invoke(addInput, handle, inputArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(-9042870204033305621L, key);
      Object built = invoke(build, withInput, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(eventId, logKey, built);
      Method log = ReflectionHelper.resolveMethod(-9042675133139805615L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards one call, carrying a key derived from the split key, to the PendingEvent read from a
   * resolved field of this object.
   */
  public void flushPending(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long callKey = key ^ 0x1a827cc78cc2L;
      int[] guard = getGuardState();
      PendingEvent pending = (PendingEvent) ReflectionHelper.resolveField(-3018339698043817256L, key).get(this);
      // Without a guard state the pending event is used unchecked.
      if (guard != null) {
        if (pending == null) {
          return;
        }
        pending = (PendingEvent) ReflectionHelper.resolveField(-3018339698043817256L, key).get(this);
      }
      // Only the derived key is passed to the pending object.
      Object[] args = ReflectionHelper.packArgs(callKey);
      Method method = ReflectionHelper.resolveMethod(-3021179292924314373L, key);
      invoke(method, pending, args);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The key is split across non-adjacent parameters: the int first, the char fourth and the short
   * last. The method rebuilds it and stores a new PendingEvent in a resolved field. Whatever the
   * field held before is replaced and receives no call here.
   */
  public void startPending(int keyHigh, @NotNull EventPayload payload, @Nullable String metadata, char keyMid, @Nullable FusInputEvent inputEvent, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long pendingKey = key ^ 0x6c16d228c9daL;
      // metadata and inputEvent may be null and are handed on unchanged.
      PendingEvent pending = new PendingEvent(pendingKey, this, payload, metadata, inputEvent);
      ReflectionHelper.resolveField(-6734663913440016819L, key).set(this, pending);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls the held pending object with the boolean and a derived key, then clears the field. The
   * field is cleared even when the guard is null or the field is already empty. It is not cleared
   * when the call throws, because the exception skips the set.
   */
  public void finishCurrent(boolean value, long key) {
    try {
      long argKey = key ^ 0x3633b860b44L;
      int argKeyHigh = (int) (argKey >>> 32);
      int argKeyMid = (int) (argKey << 32 >>> 48);
      int argKeyLow = (int) (argKey << 48 >>> 48);
      int[] guard = getGuardState();
      if (guard != null) {
        if ((PendingEvent) ReflectionHelper.resolveField(-8094106951320851601L, key).get(this) != null) {
          Object pending = ReflectionHelper.resolveField(-8094106951320851601L, key).get(this);
          // The argument order differs from the add calls: the int part, then the boolean, then
          // the char and short parts.
          Object[] args = ReflectionHelper.packArgs(argKeyHigh, value, (char) argKeyMid, (short) argKeyLow);
          Method method = ReflectionHelper.resolveMethod(-8095762129063601493L, key);
          invoke(method, pending, args);
        }
      }
      ReflectionHelper.resolveField(-8094106951320851601L, key).set(this, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses the same check-then-forward shape as flushPending on a Session read from a resolved
   * field. With the guard set, an empty field makes it return quietly. The field itself is left
   * unchanged.
   */
  public void endSession(long key) {
    try {
      long callKey = key ^ 0x6f750ad64d91L;
      int[] guard = getGuardState();
      Session session = (Session) ReflectionHelper.resolveField(-5867341953100925210L, key).get(this);
      if (guard != null) {
        if (session == null) {
          return;
        }
        session = (Session) ReflectionHelper.resolveField(-5867341953100925210L, key).get(this);
      }
      Object[] args = ReflectionHelper.packArgs(callKey);
      Method method = ReflectionHelper.resolveMethod(-5867065505502493744L, key);
      invoke(method, session, args);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes the derived key and the boolean to the held Session. It returns without effect when the
   * guard is set and the field is empty.
   */
  public void updateSession(long key, boolean value) {
    try {
      long callKey = key ^ 0x5d8c6de9e614L;
      int[] guard = getGuardState();
      Session session = (Session) ReflectionHelper.resolveField(1223978202683312265L, key).get(this);
      if (guard != null) {
        if (session == null) {
          return;
        }
        session = (Session) ReflectionHelper.resolveField(1223978202683312265L, key).get(this);
      }
      Object[] args = ReflectionHelper.packArgs(callKey, value);
      Method method = ReflectionHelper.resolveMethod(1224100880893201572L, key);
      invoke(method, session, args);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Has the same shape as endSession with its own mask and ids, and does not clear the field
   * afterwards.
   */
  public void resetSession(long key) {
    try {
      long callKey = key ^ 0x7600cdffbe8aL;
      int[] guard = getGuardState();
      Session session = (Session) ReflectionHelper.resolveField(6754045862809748942L, key).get(this);
      if (guard != null) {
        if (session == null) {
          return;
        }
        session = (Session) ReflectionHelper.resolveField(6754045862809748942L, key).get(this);
      }
      Object[] args = ReflectionHelper.packArgs(callKey);
      Method method = ReflectionHelper.resolveMethod(6753799289976243030L, key);
      invoke(method, session, args);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stores a new Session built from this logger and a derived key. Whatever the resolved field
   * held is replaced without any call to it.
   */
  public void beginSession(long key) {
    try {
      Session newSession = new Session(this, key ^ 0x17be5340245aL);
      ReflectionHelper.resolveField(1608661519592492582L, key).set(this, newSession);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Mirrors finishCurrent for a Session field. It calls the held session with the derived key and
   * the success flag, then clears the field. An exception from the call leaves the field set.
   */
  public void finishEvent(boolean success, long key) {
    try {
      long callKey = key ^ 0x6480c8fa65ceL;
      int[] guard = getGuardState();
      if (guard != null) {
        if ((Session) ReflectionHelper.resolveField(7650903874281271896L, key).get(this) != null) {
          Object session = ReflectionHelper.resolveField(7650903874281271896L, key).get(this);
          Object[] args = ReflectionHelper.packArgs(callKey, success);
          Method method = ReflectionHelper.resolveMethod(7650619198528075690L, key);
          invoke(method, session, args);
        }
      }
      ReflectionHelper.resolveField(7650903874281271896L, key).set(this, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Logs an event with no fields, running create, build and log, each with its own derived key.
   * The key arrives split and is rebuilt first.
   */
  public void logSpecial(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x7dd387c59253L;
      long buildKey = key ^ 0x3a9d10399820L;
      long logKey = key ^ 0x6aeb59a28ca4L;
      Object eventId = ReflectionHelper.resolveField(-6530217810221741877L, key).get(null);
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(-6527211195693820168L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(-6526989397901618175L, key);
      Object built = invoke(build, handle, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(eventId, logKey, built);
      Method log = ReflectionHelper.resolveMethod(-6526900941092438597L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Logs a field-less event like logSpecial, but the key is passed whole. This method does not
   * touch eventCounter.
   */
  public void logCounter(long key) {
    try {
      long createKey = key ^ 0x1e11a8c532b1L;
      long buildKey = key ^ 0x595f3f3938c2L;
      long logKey = key ^ 0x92976a22c46L;
      Object eventId = ReflectionHelper.resolveField(397041233152619051L, key).get(null);
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(398801397832168986L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(398879159500535011L, key);
      Object built = invoke(build, handle, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(eventId, logKey, built);
      Method log = ReflectionHelper.resolveMethod(399036885911280985L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds two fields, a boolean and then the CryptoException object, both through one adder id. The
   * second result is cast to EventHandle, so a different return type fails before building.
   */
  public void logWithMeta(boolean value, CryptoException metaInfo, long key) {
    try {
      long createKey = key ^ 0x268a0ea39e17L;
      long fieldKey = key ^ 0x617773e68bbbL;
      int fieldKeyHigh = (int) (fieldKey >>> 32);
      int fieldKeyMid = (int) (fieldKey << 32 >>> 48);
      int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x61c4995f9464L;
      long logKey = key ^ 0x31b2d0c480e0L;
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(-6255804062674871620L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] valueArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(-6256013455338731436L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, Boolean.valueOf(value));
      Method addValue = ReflectionHelper.resolveMethod(-6256262861099361706L, key);
      Object withValue = invoke(addValue, handle, valueArgs);
      Object[] metaArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(-6257688087544385184L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, metaInfo);
      Method addMeta = ReflectionHelper.resolveMethod(-6256262861099361706L, key);
      EventHandle withMeta = (EventHandle) invoke(addMeta, withValue, metaArgs);
      // The event object is read only after both adds, so an exception in either add means this
      // static field is never read.
      Object eventId = ReflectionHelper.resolveField(-6257653023510259111L, key).get(null);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(-6255743008366176187L, key);
      Object built = invoke(build, withMeta, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(eventId, logKey, built);
      Method log = ReflectionHelper.resolveMethod(-6255621424163868161L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Logs a field-less event; it differs from logCounter only in its masks and ids.
   */
  public void logPlain(long key) {
    try {
      long createKey = key ^ 0x18f09acbbdd0L;
      long buildKey = key ^ 0x5fbe0d37b7a3L;
      long logKey = key ^ 0xfc844aca327L;
      Object eventId = ReflectionHelper.resolveField(-8438656530376802546L, key).get(null);
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(-8436978080203294341L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(-8437462453048345726L, key);
      Object built = invoke(build, handle, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(eventId, logKey, built);
      Method log = ReflectionHelper.resolveMethod(-8437301419445611976L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Logs a field-less event with its own masks and ids; it follows the same create, build, log
   * order.
   */
  public void logAlternate(long key) {
    try {
      long createKey = key ^ 0x3d0f152ea23fL;
      long buildKey = key ^ 0x7a4182d2a84cL;
      long logKey = key ^ 0x2a37cb49bcc8L;
      Object eventId = ReflectionHelper.resolveField(-7706502819268016800L, key).get(null);
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(-7708208881958345068L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(-7708129127781473171L, key);
      Object built = invoke(build, handle, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(eventId, logKey, built);
      Method log = ReflectionHelper.resolveMethod(-7708039472735154729L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Logs a field-less event with its own masks and ids.
   */
  public void logExtra(long key) {
    try {
      long createKey = key ^ 0x7c1b25367efaL;
      long buildKey = key ^ 0x3b55b2ca7489L;
      long logKey = key ^ 0x6b23fb51600dL;
      Object eventId = ReflectionHelper.resolveField(5316515290866596279L, key).get(null);
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(5315287460601952849L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(5314942941266360488L, key);
      Object built = invoke(build, handle, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(eventId, logKey, built);
      Method log = ReflectionHelper.resolveMethod(5315034692258779410L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Logs a field-less event with its own masks and ids.
   */
  public void logOther(long key) {
    try {
      long createKey = key ^ 0x1d84cd521e1bL;
      long buildKey = key ^ 0x5aca5aae1468L;
      long logKey = key ^ 0xabc133500ecL;
      Object eventId = ReflectionHelper.resolveField(2966051207346621529L, key).get(null);
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(2964160577919785648L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(2964241490131474505L, key);
      Object built = invoke(build, handle, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(eventId, logKey, built);
      Method log = ReflectionHelper.resolveMethod(2964400427557335539L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds one EventTarget field and casts the build result to List. The event object is read at log
   * time, after building.
   */
  public void logWithTarget(long key, EventTarget target) {
    try {
      long createKey = key ^ 0x1c6a252dbcb8L;
      long fieldKey = key ^ 0x5b975868a914L;
      int fieldKeyHigh = (int) (fieldKey >>> 32);
      int fieldKeyMid = (int) (fieldKey << 32 >>> 48);
      int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x5b24b2d1b6cbL;
      long logKey = key ^ 0xb52fb4aa24fL;
      Object[] createArgs = ReflectionHelper.packArgs(createKey);
      Method create = ReflectionHelper.resolveMethod(-8394197635117893613L, key);
      Object handle = invoke(create, this, createArgs);
      Object[] targetArgs = ReflectionHelper.packArgs(fieldKeyHigh, ReflectionHelper.resolveField(-8393462066832032014L, key).get(null),
          (char) fieldKeyMid, (short) fieldKeyLow, target);
      Method addTarget = ReflectionHelper.resolveMethod(-8394022566398117639L, key);
      Object withTarget = invoke(addTarget, handle, targetArgs);
      Object[] buildArgs = ReflectionHelper.packArgs(buildKey);
      Method build = ReflectionHelper.resolveMethod(-8394683312848930070L, key);
      List<?> data = (List<?>) invoke(build, withTarget, buildArgs);
      Object[] logArgs = ReflectionHelper.packArgs(ReflectionHelper.resolveField(-8393374825687873723L, key).get(null), logKey, data);
      Method log = ReflectionHelper.resolveMethod(-8394521047085509808L, key);
      invoke(log, this, logArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Replacing the array with null turns off the empty-slot checks. flushPending, endSession,
   * updateSession and resetSession then call whatever their field holds, while finishCurrent and
   * finishEvent skip their call but still clear the field.
   */
  public static void setGuardState(int[] state) {
    guardState = state;
  }

  /**
   * Returns the shared array itself, not a copy, so changes to its elements are seen by every
   * caller.
   */
  public static int[] getGuardState() {
    return guardState;
  }

  // Invokes reflectively and rethrows what the target threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // getTargetException returns the exception thrown inside the target. IllegalAccessException
      // and IllegalArgumentException raised by invoke itself pass through unwrapped.
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, and T is inferred as RuntimeException at each call
    // site, so checked exceptions leave without a throws clause. The declared return type lets
    // callers write throw in front of the call.
    throw (T) thrown;
  }

}
