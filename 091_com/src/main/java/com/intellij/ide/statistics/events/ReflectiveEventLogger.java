/*
 * Builds and logs events for the IntelliJ statistics event log, making almost every step a
 * reflective call whose Method or value lookup is keyed by a constant and a long key. Each public
 * log method follows the same order: it derives sub-keys from its key by XOR, gets an event object
 * from a method invoked on this instance, adds one field per value argument, turns the event into
 * a list using three parts split from another sub-key, and invokes a log call with an event id
 * read from a static value. The session methods store, flush, end or replace two per-instance
 * objects kept in volatile fields. The debug flag is static and on after class initialization, and
 * it decides whether those methods skip the call when the object is null. The static initializer
 * fills an encrypted string table, which decodeString decrypts on demand to build the messages
 * that throwFormattedError throws.
 */
package com.intellij.ide.statistics.events;

import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.f;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances carry two final values fixed at construction and two volatile slots that the session
 * methods read, replace and clear; the debug flag and string tables are static and shared by every
 * instance.
 */
public class ReflectiveEventLogger {
  /**
   * Created with a start value of 0 as the very last step of the static initializer, after both
   * string tables are assigned.
   */
  private static final AtomicInteger counter;
  /**
   * Set once in the constructor from the Long result of a static no-argument reflective call;
   * final, so it never changes afterwards.
   */
  private final long seed;
  /**
   * Set once in the constructor from the Integer result of a reflective call on a static value;
   * protected and final.
   */
  protected final int depth;
  /**
   * Volatile so that a record stored by setPendingRecord on one thread is seen by
   * flushPendingRecord or endSession on another; endSession sets it back to null.
   */
  protected volatile PendingRecord pendingRecord;
  /**
   * Volatile for the same reason; createChild replaces it without touching the old child, and
   * closeChild clears it.
   */
  protected volatile ChildLogger childLogger;
  /**
   * Static and not volatile, so the value is shared by all instances; the static initializer sets
   * it to true before anything else, and isReleaseMode is simply its negation.
   */
  private static boolean debugMode;
  /**
   * Holds one encrypted string per slot and is filled only by the static initializer; decodeString
   * never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache with the same length as the encrypted table; a null slot means that entry
   * has not been decrypted yet.
   */
  private static final String[] decodedStrings;

  /**
   * Computes both final fields before the instance is used, so a failure in either reflective call
   * stops construction with the original exception rather than leaving a half-built logger.
   */
  ReflectiveEventLogger() {
    try {
      // The same key is passed to every lookup in the constructor, so both calls resolve through
      // one key.
      long key = 63988936556105L;
      Object[] args = f.c();
      Method method = f.d(4607544363369288967L, key);
      long longValue;
      try {
        // The result is cast to Long and unboxed; a null return would make the unboxing throw
        // NullPointerException, which the outer catch rethrows unchanged.
        longValue = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so that the exception thrown inside the target reaches
        // callers in its own type.
        throw e.getTargetException();
      }
      seed = longValue;
      // The lookup result is read with get(null), a static read, and the value is then used as the
      // receiver of the next invocation.
      Object counterValue = f.c(4331633689972810539L, key).get(null);
      args = f.c();
      method = f.d(4330995044374745450L, key);
      int intValue;
      try {
        // Invoked on the static value read just above; the Integer result is unboxed into depth.
        intValue = (Integer) method.invoke(counterValue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      depth = intValue;
    } catch (Throwable t) {
      // rethrow erases the checked type, so even a checked Throwable escapes without a throws
      // clause on the constructor.
      throw rethrow(t);
    }
  }

  /**
   * Wraps eventId.log(data) in a Runnable instead of calling it directly; the log call runs only
   * when whatever receives the Runnable invokes run().
   */
  protected void logVarargEvent(long key, VarargEventId eventId, List data) {
    try {
      // The lambda captures eventId and data by reference, so changes to the list made before
      // run() is called become part of what is logged.
      Object[] args = f.a((Runnable) () -> eventId.log(data), key ^ 0x34824f3aa52aL);
      Method method = f.d(-8908736493926935716L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a fresh EventContext in two chained steps: the first adds a static field value with an
   * int read from this instance, and the second adds an EventField with a long equal to a static
   * timestamp call minus a long read from this instance. For example, a timestamp of 5000 minus a
   * stored 1200 gives 3800. The context returned by the second step is the result, not the object
   * created with new.
   */
  @NotNull
  protected EventContext createEvent(long key) {
    try {
      // One derived key is shared by both field-adding calls, because both go through the same
      // Method lookup constant.
      long fieldKey = key ^ 0x43f9551d8841L;

      try {
        // A new context is made on each call, so events built by different log calls never share
        // state.
        EventContext context = new EventContext();
        // getInt(this) reads a primitive int from this instance; the value is boxed because
        // reflective arguments travel in an Object array.
        Object[] args = f.a(f.c(9150757692041083750L, key).get(null), fieldKey,
            Integer.valueOf(f.c(9150947890033512710L, key).getInt(this)));
        Method method = f.d(9151148382267456786L, key);
        Object withDepth;
        try {
          // Invoked on the new context; its return value, not the original context, becomes the
          // receiver of the next step.
          withDepth = method.invoke(context, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The static value is cast to EventField; any other type would throw ClassCastException,
        // which is rethrown unchanged.
        EventField field = (EventField) f.c(9151030506277466491L, key).get(null);
        args = f.c();
        method = f.d(9012287917552277476L, key);
        long now;
        try {
          // A static no-argument call whose Long result is unboxed into now and used only for the
          // difference below.
          now = (Long) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The difference is formed in long arithmetic and boxed; if the stored value is larger
        // than now, the field gets a negative number.
        args = f.a(field, fieldKey, Long.valueOf(now - f.c(9151095929727833325L, key).getLong(this)));
        method = f.d(9151148382267456786L, key);
        EventContext result;
        try {
          // Uses the same lookup constant as the first step, so both field additions go through
          // one Method, and each returns the context used next.
          result = (EventContext) method.invoke(withDepth, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null result only triggers the extra static call with code 0 when the key is positive;
        // with a zero or negative key, a null result is returned as is despite @NotNull.
        if (key > 0L && result == null) {
          args = f.a(0);
          method = f.d(9151303058697178392L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // Callers chain further field additions onto this value, so it must be the context
        // returned by the last step.
        return result;
      } catch (IllegalStateException e) {
        // wrapError returns its argument, so the same IllegalStateException propagates.
        throw wrapError(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Makes a single static reflective call whose only argument is a key derived by XOR, and keeps
   * no state in this instance.
   */
  public void clearState(long key) {
    try {
      Object[] args = f.a(key ^ 0x462b42a03aa0L);
      Method method = f.d(-4355632002298607125L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Logs one event with three boolean fields added in the order first, second, third, even though
   * the key comes between them in the parameter list. Reordering the three additions changes the
   * order of the field values in the list given to the log call.
   */
  public void logTripleFlagEvent(boolean first, boolean second, long key, boolean third) {
    try {
      // Each step gets its own sub-key by XOR with a different constant, so the sub-keys always
      // differ from one another for any input key.
      long eventKey = key ^ 0x61f1f9043310L;
      long fieldKey = key ^ 0x2208ac19bb51L;
      long buildKey = key ^ 0xd7417e2b5d0L;
      // The sub-key is split into a 16-bit high part, a 32-bit middle part and a 16-bit low part;
      // for example 0x0001_00000002_0003 splits into 1, 2 and 3.
      int partHigh = (int) (buildKey >>> 48);
      // Shifting left 16 and then unsigned right 32 keeps bits 16 to 47, and the cast to int keeps
      // all 32 of them.
      int partMiddle = (int) (buildKey << 16 >>> 32);
      // Shifting left 48 and then unsigned right 48 keeps only the low 16 bits, so the value
      // always lies in 0 to 65535.
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x640628c6ca84L;
      Object[] args = f.a(eventKey);
      Method method = f.d(5615008312105567346L, key);
      Object event;
      try {
        // Invoked on this instance with the event sub-key; the returned object is the start of the
        // field chain.
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean.valueOf boxes the flag because the reflective argument array holds Objects; each
      // addition replaces event with the returned object, so dropping the assignment would lose
      // the field.
      args = f.a(f.c(5615932933951938776L, key).get(null), fieldKey, Boolean.valueOf(first));
      method = f.d(5615717198824017410L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(f.c(5614903051328519664L, key).get(null), fieldKey, Boolean.valueOf(second));
      method = f.d(5615717198824017410L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(f.c(5614978267159553167L, key).get(null), fieldKey, Boolean.valueOf(third));
      method = f.d(5615717198824017410L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The high part fits in 16 bits, so the cast to char loses nothing; the receiving method
      // gets the key as three separate values.
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(5615138287080648130L, key);
      List pairs;
      try {
        // The result is cast to List; this list is the only thing from the event chain that
        // reaches the log call.
        pairs = (List) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event id is read with get(null) right before logging, so the current static value is
      // used.
      args = f.a(logKey, f.c(5615152119472880613L, key).get(null), pairs);
      method = f.d(5615266318842151550L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same sequence as logTripleFlagEvent with two boolean fields, added in the order first, then
   * second, each with its own static field value and the shared field sub-key.
   */
  public void logDualFlagEvent(boolean first, long key, boolean second) {
    try {
      long eventKey = key ^ 0x45fc1c10d6c1L;
      long fieldKey = key ^ 0x605490d5e80L;
      long buildKey = key ^ 0x2979f2f65001L;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x400bcdd22f55L;
      Object[] args = f.a(eventKey);
      Method method = f.d(-6323722094131551837L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(f.c(-6326575543640496978L, key).get(null), fieldKey, Boolean.valueOf(first));
      method = f.d(-6323567331043578925L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(f.c(-6326504409251119050L, key).get(null), fieldKey, Boolean.valueOf(second));
      method = f.d(-6323567331043578925L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(-6323653624128354285L, key);
      List pairs;
      try {
        pairs = (List) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, f.c(-6326444814037195318L, key).get(null), pairs);
      method = f.d(-6324097336299903057L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Logs one event with a single boolean field; unlike the list-typed methods, the list result is
   * kept as Object and passed on without a cast.
   */
  public void logStateChange(long key, boolean enabled) {
    try {
      long eventKey = key ^ 0x7df31651936L;
      long fieldKey = key ^ 0x442664789177L;
      long buildKey = key ^ 0x6b5adf839ff6L;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x228e0a7e0a2L;
      // The event id is read before the event is built, so a change to that static value while the
      // event is being built does not affect this call.
      Object eventId = f.c(7477452932880594344L, key).get(null);
      Object[] args = f.a(eventKey);
      Method method = f.d(7479039040219131476L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(f.c(7477458553150871438L, key).get(null), fieldKey, Boolean.valueOf(enabled));
      method = f.d(7478630870368396324L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(7478962391036856292L, key);
      Object pairs;
      try {
        pairs = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, eventId, pairs);
      method = f.d(7479081336522434648L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same single-boolean sequence as logStateChange, but the event id is read at log time and the
   * list result is cast to List before logging.
   */
  public void logEnabledEvent(long key, boolean enabled) {
    try {
      long eventKey = key ^ 0x44e6cb4da22fL;
      long fieldKey = key ^ 0x71f9e502a6eL;
      long buildKey = key ^ 0x286325ab24efL;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x41111a8f5bbbL;
      Object[] args = f.a(eventKey);
      Method method = f.d(-2534504764345772723L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(f.c(-2535271329417465369L, key).get(null), fieldKey, Boolean.valueOf(enabled));
      method = f.d(-2535478079481143491L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(-2534436344362779395L, key);
      List pairs;
      try {
        pairs = (List) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, f.c(-2534793998736252682L, key).get(null), pairs);
      method = f.d(-2534880212671999167L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Logs one event whose single field is the given data; a null argument triggers the static call
   * with code 1 before any event is built.
   */
  public void logRecordEvent(@NotNull EventData data, long key) {
    try {
      long eventKey = key ^ 0x3bc6fe330ef7L;
      long fieldKey = key ^ 0x783fab2e86b6L;
      long buildKey = key ^ 0x574310d58837L;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x3e312ff1f763L;

      try {
        // Runs despite @NotNull because the annotation is not enforced at runtime; code 1 is one
        // of the codes that throwFormattedError turns into an IllegalArgumentException.
        if (data == null) {
          Object[] args = f.a(1);
          Method method = f.d(8072929259135714287L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }

      Object eventId = f.c(8071728398760436619L, key).get(null);
      Object[] args = f.a(eventKey);
      Method method = f.d(8073791365762005397L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(f.c(8071789468997194902L, key).get(null), fieldKey, data);
      method = f.d(8072793862072054757L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(8073723445790380069L, key);
      Object pairs;
      try {
        pairs = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, eventId, pairs);
      method = f.d(8073323282511331225L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same sequence as logRecordEvent for an EventValue; a null value triggers the static call with
   * code 2 before any event is built.
   */
  public void logObjectEvent(@NotNull EventValue value, long key) {
    try {
      long eventKey = key ^ 0x6b35e9f03274L;
      long fieldKey = key ^ 0x28ccbcedba35L;
      long buildKey = key ^ 0x7b00716b4b4L;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x6ec23832cbe0L;

      try {
        if (value == null) {
          Object[] args = f.a(2);
          Method method = f.d(5515676512179158892L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }

      Object eventId = f.c(5513782722759241001L, key).get(null);
      Object[] args = f.a(eventKey);
      Method method = f.d(5514814473465955606L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(f.c(5513734622276802306L, key).get(null), fieldKey, value);
      method = f.d(5515506351574421350L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(5514921907940961446L, key);
      Object pairs;
      try {
        pairs = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, eventId, pairs);
      method = f.d(5515049390462026522L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void logInputEvent(@Nullable FusInputEvent inputEvent, long key) {
    try {
      long eventKey = key ^ 0x40ba52fd0a38L;
      long fieldKey = key ^ 0x34307e08279L;
      long buildKey = key ^ 0x2c3fbc1b8cf8L;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x454d833ff3acL;
      Object eventId = f.c(8415056822534224385L, key).get(null);
      Object[] args = f.a(eventKey);
      Method method = f.d(8414031443756465498L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // inputEvent goes into the argument array as given; how a null value is stored is up to the
      // field-adding call.
      args = f.a(f.c(8415028693143215467L, key).get(null), fieldKey, inputEvent);
      method = f.d(8414738694057768746L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(8414091682682377450L, key);
      Object pairs;
      try {
        pairs = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, eventId, pairs);
      method = f.d(8414219151546284886L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Receives a 64-bit key as three parts and then calls a method on the pending record with a
   * derived key. When debug mode is on and the record is null it returns without a call; otherwise
   * it calls on whatever the lookup returned.
   */
  public void flushPendingRecord(char high, int middle, int low) {
    try {
      // the three parameters carry one 64-bit key
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long flushKey = key ^ 0x3108fdc7a647L;
      // Read once at entry, so a setDebugMode call from another thread during the method does not
      // change the branch taken.
      boolean debug = isDebugMode();
      PendingRecord record;

      try {
        record = (PendingRecord) f.c(-3236794169230130905L, key).get(this);
        // The null check and early return apply only in debug mode.
        if (debug) {
          if (record == null) {
            return;
          }
          // Re-reads the volatile slot, so a record stored by another thread between the two reads
          // is the one flushed.
          record = (PendingRecord) f.c(-3236794169230130905L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }

      Object[] args = f.a(flushKey);
      Method method = f.d(-3237381587342127911L, key);
      try {
        // Invoked on the record itself, so the receiver decides what flushing does with the
        // derived key.
        method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Stores a new PendingRecord built from this logger, the recorder, the optional text and the
   * optional input event; any earlier record is overwritten without being flushed or ended.
   */
  public void setPendingRecord(@NotNull EventRecorder recorder, @Nullable String text,
                               @Nullable FusInputEvent inputEvent, long key) {
    try {
      long recordKey = key ^ 0x2c49f4af39c2L;
      int partHigh = (int) (recordKey >>> 48);
      int partMiddle = (int) (recordKey << 16 >>> 32);
      int partLow = (int) (recordKey << 48 >>> 48);

      try {
        // A null recorder leads to the static call with code 3; the text and inputEvent arguments
        // may be null without any check.
        if (recorder == null) {
          Object[] args = f.a(3);
          Method method = f.d(1188855089459241880L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }

      // The constructor receives a key derived from the method key, split into high, middle and
      // low parts in the same way as elsewhere, plus this logger as its owner.
      PendingRecord record = new PendingRecord((char) partHigh, this, recorder, partMiddle, partLow, text, inputEvent);
      // Writes the new record through the lookup's set(this, ...), so later reads through the same
      // lookup see it.
      f.c(1184920912490873410L, key).set(this, record);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Ends the session when debug mode is on and a record exists, by calling on the record with a
   * derived key and the flag, and then clears the slot. The slot is cleared even when no call was
   * made, but not when the call throws, because the exception skips the set.
   */
  public void endSession(char high, int middle, int low, boolean flag) {
    try {
      // Reassembles the parts: with high 1, middle 2 and low 3, (1 << 48) | (2 << 32 >>> 16) | 3
      // gives 0x0001_00000002_0003, the value the split in the log methods would produce.
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long endKey = key ^ 0x1b769d9fbce6L;
      boolean release = isReleaseMode();

      try {
        // isReleaseMode is the negation of the debug flag, so this branch runs only in debug mode
        // and only if the slot holds a record.
        if (!release && (PendingRecord) f.c(1428971589512151527L, key).get(this) != null) {
          Object record = f.c(1428971589512151527L, key).get(this);
          Object[] args = f.a(endKey, flag);
          Method method = f.d(1428462516234016680L, key);
          try {
            method.invoke(record, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }

      // Runs after the branch whether or not a call was made, so the next flushPendingRecord sees
      // null.
      f.c(1428971589512151527L, key).set(this, null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Calls dispose on the stored child with a derived key; in debug mode a null child returns
   * early, and in release mode the call is made on whatever the lookup returned.
   */
  public void disposeChild(long key) {
    try {
      long disposeKey = key ^ 0x5205449afb14L;
      boolean release = isReleaseMode();
      ChildLogger child;

      try {
        child = (ChildLogger) f.c(680612465369219312L, key).get(this);
        // !release means debug mode, so this is the same guard as in flushPendingRecord, written
        // through the negated flag.
        if (!release) {
          if (child == null) {
            return;
          }
          // Second read of the volatile slot; it picks up a child stored by createChild on another
          // thread after the first read.
          child = (ChildLogger) f.c(680612465369219312L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }

      Object[] args = f.a(disposeKey);
      Method method = f.d(680705553685591378L, key);
      try {
        method.invoke(child, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Passes a derived key and the flag to the stored child, with the same debug-only null guard as
   * disposeChild.
   */
  public void setChildFlag(boolean flag, long key) {
    try {
      long flagKey = key ^ 0x7531fd7d37c6L;
      boolean release = isReleaseMode();
      ChildLogger child;

      try {
        child = (ChildLogger) f.c(-5551468718640350345L, key).get(this);
        if (!release) {
          if (child == null) {
            return;
          }
          child = (ChildLogger) f.c(-5551468718640350345L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }

      Object[] args = f.a(flagKey, flag);
      Method method = f.d(-5551386888874636135L, key);
      try {
        method.invoke(child, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Calls the stored child with a derived key split into three parts, under the same null guard as
   * disposeChild.
   */
  public void resetChild(long key) {
    try {
      long resetKey = key ^ 0x30f0e5397c15L;
      int partHigh = (int) (resetKey >>> 48);
      int partMiddle = (int) (resetKey << 16 >>> 32);
      int partLow = (int) (resetKey << 48 >>> 48);
      boolean release = isReleaseMode();
      ChildLogger child;

      try {
        child = (ChildLogger) f.c(8513801529488539557L, key).get(this);
        if (!release) {
          if (child == null) {
            return;
          }
          child = (ChildLogger) f.c(8513801529488539557L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }

      // The derived key travels as a char and two ints, matching the three-part parameter form
      // used by the public methods.
      Object[] args = f.a((char) partHigh, partMiddle, partLow);
      Method method = f.d(8514026035900434011L, key);
      try {
        method.invoke(child, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Creates a new child that gets a derived key and this logger, and stores it; a child that was
   * already stored is replaced without closeChild being called on it.
   */
  public void createChild(char high, int middle, int low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      // The child holds a reference back to this logger, so the two keep each other reachable
      // until the slot is cleared.
      ChildLogger child = new ChildLogger(key ^ 0x7665c9588946L, this);
      // Written through set(this, ...); other threads see it on their next read of the volatile
      // slot.
      f.c(-5543007833521210735L, key).set(this, child);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * In debug mode, calls close on an existing child with the flag and a derived key in three
   * parts, then always clears the slot, unless that call throws.
   */
  public void closeChild(char high, int middle, boolean flag, int low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long closeKey = key ^ 0x2d5659766390L;
      int partHigh = (int) (closeKey >>> 48);
      int partMiddle = (int) (closeKey << 16 >>> 32);
      int partLow = (int) (closeKey << 48 >>> 48);
      boolean debug = isDebugMode();

      try {
        // Reads the slot twice, once for the null test and once for the receiver, so a concurrent
        // replacement between the reads means the call goes to the newer child.
        if (debug && (ChildLogger) f.c(-3466893889474345375L, key).get(this) != null) {
          Object child = f.c(-3466893889474345375L, key).get(this);
          // The flag comes first here, followed by the three parts of the derived key.
          Object[] args = f.a(flag, (char) partHigh, partMiddle, partLow);
          Method method = f.d(-3467168234811725764L, key);
          try {
            method.invoke(child, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }

      // Clears the slot even when nothing was called, for example in release mode or when no child
      // existed.
      f.c(-3466893889474345375L, key).set(this, null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Logs an event with no value fields: get the event, turn it into a list with the three-part
   * sub-key, and log it under the static event id.
   */
  public void refreshState(long key) {
    try {
      long eventKey = key ^ 0x4bc2b55e5170L;
      long buildKey = key ^ 0x27475bb8d7b0L;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x4e35649ca8e4L;
      Object eventId = f.c(3424471841605017420L, key).get(null);
      Object[] args = f.a(eventKey);
      Method method = f.d(3426305264686556690L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(3426342900290113442L, key);
      Object pairs;
      try {
        pairs = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, eventId, pairs);
      method = f.d(3426470500129775646L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same field-free sequence as refreshState, with its own XOR constants and lookups.
   */
  public void syncState(long key) {
    try {
      long eventKey = key ^ 0x783d156c3ab6L;
      long buildKey = key ^ 0x14b8fb8abc76L;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7dcac4aec322L;
      Object eventId = f.c(4918007377875298493L, key).get(null);
      Object[] args = f.a(eventKey);
      Method method = f.d(4920918730994814420L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(4920995447579550820L, key);
      Object pairs;
      try {
        pairs = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, eventId, pairs);
      method = f.d(4921158115831139288L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Adds a boolean field and then an EventDetail field to the same event, both under one field
   * sub-key; the second result is cast to EventContext before the list is built from it.
   */
  public void logFlaggedEvent(boolean flag, long key, EventDetail detail) {
    try {
      long eventKey = key ^ 0x13eee06f1ee7L;
      long fieldKey = key ^ 0x5017b57296a6L;
      long buildKey = key ^ 0x7f6b0e899827L;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x161931ade773L;
      Object[] args = f.a(eventKey);
      Method method = f.d(6925399677424642437L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(f.c(6924494573992693039L, key).get(null), fieldKey, Boolean.valueOf(flag));
      method = f.d(6924419765320426485L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // detail is passed without a null check, and the cast on the result throws
      // ClassCastException if the call returns a different type.
      args = f.a(f.c(6925000793597513964L, key).get(null), fieldKey, detail);
      method = f.d(6924419765320426485L, key);
      EventContext context;
      try {
        context = (EventContext) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event id is read after both fields are added, just before the list is built.
      Object eventId = f.c(6923550922358447725L, key).get(null);
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(6925279049422471221L, key);
      Object pairs;
      try {
        pairs = method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, eventId, pairs);
      method = f.d(6924879161213742985L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Field-free event like refreshState, but the key arrives as three parts and is reassembled
   * before the sub-keys are derived.
   */
  public void logCountEvent(char high, int middle, int low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long eventKey = key ^ 0x73e1ee7c8e75L;
      long buildKey = key ^ 0x1f64009a08b5L;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x76163fbe77e1L;
      Object eventId = f.c(-1115839360390999711L, key).get(null);
      Object[] args = f.a(eventKey);
      Method method = f.d(-1114194095974926057L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(-1114103703979454297L, key);
      Object pairs;
      try {
        pairs = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, eventId, pairs);
      method = f.d(-1114503574673031397L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same reassemble-then-log sequence as logCountEvent, with separate constants for every sub-key
   * and lookup.
   */
  public void recordCount(char high, int middle, int low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long eventKey = key ^ 0x3a13b223241fL;
      long buildKey = key ^ 0x56965cc5a2dfL;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x3fe463e1dd8bL;
      Object eventId = f.c(6550945902744367350L, key).get(null);
      Object[] args = f.a(eventKey);
      Method method = f.d(6549324217900077949L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(6549255750588578509L, key);
      Object pairs;
      try {
        pairs = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, eventId, pairs);
      method = f.d(6548855172576728433L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Field-free event with a plain long key, following the same order as refreshState.
   */
  public void finishState(long key) {
    try {
      long eventKey = key ^ 0x68fe0c048853L;
      long buildKey = key ^ 0x47be2e20e93L;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x6d09ddc671c7L;
      Object eventId = f.c(-674344285590385841L, key).get(null);
      Object[] args = f.a(eventKey);
      Method method = f.d(-671162510871904463L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(-671050043760601471L, key);
      Object pairs;
      try {
        pairs = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, eventId, pairs);
      method = f.d(-671484976481568451L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Field-free event; the same order as finishState with its own constants.
   */
  public void stopState(long key) {
    try {
      long eventKey = key ^ 0x6db2676bd2eaL;
      long buildKey = key ^ 0x137898d542aL;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x6845b6a92b7eL;
      Object eventId = f.c(-6044601759862745144L, key).get(null);
      Object[] args = f.a(eventKey);
      Method method = f.d(-6046495860491754104L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(-6046374119295103944L, key);
      Object pairs;
      try {
        pairs = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, eventId, pairs);
      method = f.d(-6046255445937314940L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reassembles the key from its parts and logs one event with the ErrorCategory as its single
   * field; a null category is passed on unchecked.
   */
  public void logListEvent(ErrorCategory category, char high, int middle, int low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long eventKey = key ^ 0x13e257ea823cL;
      long fieldKey = key ^ 0x501b02f70a7dL;
      long buildKey = key ^ 0x7f67b90c04fcL;
      int partHigh = (int) (buildKey >>> 48);
      int partMiddle = (int) (buildKey << 16 >>> 32);
      int partLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x161586287ba8L;
      Object[] args = f.a(eventKey);
      Method method = f.d(-233916302353910434L, key);
      Object event;
      try {
        event = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(f.c(-230456004842772394L, key).get(null), fieldKey, category);
      method = f.d(-233207402682663122L, key);
      try {
        event = method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a((char) partHigh, partMiddle, partLow);
      method = f.d(-234037001843794706L, key);
      List pairs;
      try {
        pairs = (List) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = f.a(logKey, f.c(-230517933042343799L, key).get(null), pairs);
      method = f.d(-233873936257649838L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Always ends by throwing: codes 1 to 3 produce an IllegalArgumentException, and any other code
   * an IllegalStateException, whose message is a decrypted format string filled with decrypted
   * arguments. In debug mode, the default state, code 2 gives a three-element argument array:
   * element 0 is the code-2 string, element 1 is the string shared by codes 1 to 3, and element 2
   * is the code-2 string from the last switch.
   */
  private static void throwFormattedError(int code) {
    long key = 31431224346390L;
    boolean release = isReleaseMode();

    String format;
    try {
      // Codes 1, 2 and 3 share one format string, and every other code uses a second one.
      switch (code) {
        case 1:
        case 2:
        case 3:
          format = decodeString(-653646090 + -(char) -26927, -653646090 + -(char) -25528, (int) key);
          break;
        default:
          format = decodeString(-653646090 + -(char) -26926, -653646090 - 32534, (int) key);
      }
    } catch (IllegalStateException e) {
      throw wrapError(e);
    }

    int size;
    try {
      // In debug mode the array size is 3 for codes 1 to 3 and 2 otherwise, matching the number of
      // slots filled below.
      if (release) {
        size = code;
      } else {
        switch (code) {
          case 1:
          case 2:
          case 3:
            size = 3;
            break;
          default:
            size = 2;
        }
      }
    } catch (IllegalStateException e) {
      throw wrapError(e);
    }

    Object[] args;
    try {
      args = new Object[size];
      // Element 0 gets a string that depends on the code; codes outside 1 to 3 share the default
      // entry.
      if (!release) {
        switch (code) {
          case 1:
            args[0] = decodeString(-653646090 + -(char) -26929, -653646090 - 12273, (int) key);
            break;
          case 2:
            args[0] = decodeString(-653646090 + -(char) -26922, 653646090 + 10404, (int) key);
            break;
          case 3:
            args[0] = decodeString(-653646090 + -(char) -26923, -653646090 + -(char) -23267, (int) key);
            break;
          default:
            args[0] = decodeString(-653646090 + -(char) -26928, -653646090 - 23174, (int) key);
        }
      }
    } catch (IllegalStateException e) {
      throw wrapError(e);
    }

    // in release mode the cases fall through into the following ones
    try {
      // In debug mode the default code fills element 1 and breaks, and codes 1 to 3 fill element 1
      // with their shared string.
      switch (code) {
        default:
          args[1] = decodeString(-653646090 + -(char) -26924, 653646090 + 14494, (int) key);
          if (!release) {
            break;
          }
        case 1:
        case 2:
        case 3:
          args[1] = decodeString(-653646090 + -(char) -26925, 653646090 + 16486, (int) key);
      }
    } catch (IllegalStateException e) {
      throw wrapError(e);
    }

    // In debug mode, codes other than 1 to 3 break at once, so their two-element array is never
    // written at index 2, and each of codes 1 to 3 writes its own element 2 and breaks.
    try {
      switch (code) {
        default:
          if (!release) {
            break;
          }
        case 1:
          args[2] = decodeString(-653646090 + -(char) -26934, 653646090 + (char) -26632, (int) key);
          if (!release) {
            break;
          }
        case 2:
          args[2] = decodeString(-653646090 + -(char) -26935, -653646090 + -(char) -29586, (int) key);
          if (!release) {
            break;
          }
        case 3:
          args[2] = decodeString(-653646090 + -(char) -26936, 653646090 + 16197, (int) key);
      }
    } catch (IllegalStateException e) {
      throw wrapError(e);
    }

    RuntimeException error;
    try {
      String message = String.format(format, args);
      // String.format with the filled array; the exception type is chosen from the code, not from
      // the message.
      switch (code) {
        case 1:
        case 2:
        case 3:
          error = new IllegalArgumentException(message);
          break;
        default:
          error = new IllegalStateException(message);
      }
    } catch (IllegalStateException e) {
      throw wrapError(e);
    }

    // The exception is built inside the try and thrown outside it, so this throw is not caught by
    // the IllegalStateException handler above.
    throw error;
  }

  /**
   * Static, so it switches the null guards in the session methods and the branches in
   * throwFormattedError for every instance at once.
   */
  public static void setDebugMode(boolean enabled) {
    debugMode = enabled;
  }

  public static boolean isDebugMode() {
    return debugMode;
  }

  /**
   * Always the opposite of isDebugMode, so exactly one of the two is true at any time.
   */
  public static boolean isReleaseMode() {
    boolean debug = isDebugMode();

    try {
      return !debug;
    } catch (IllegalStateException e) {
      throw wrapError(e);
    }
  }

  /**
   * Returns the same instance, so each throw wrapError(e) rethrows the caught exception unchanged.
   */
  private static IllegalStateException wrapError(IllegalStateException error) {
    return error;
  }

  // Decrypts one entry of the string table on first use and caches it
  private static String decodeString(int slotKey, int seedKey, int salt) {
    // The mask keeps 16 bits, and the index must fall within the 11-entry tables, otherwise the
    // array access throws ArrayIndexOutOfBoundsException.
    int slot = (slotKey ^ salt ^ 0xffffd732) & 0xffff;
    // Decrypts only on first use; unsynchronized callers may both decrypt the same slot, and both
    // then store equal interned strings.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encrypted char picks the shift value from the table; the lookup
      // uses the char before it is decrypted.
      switch (chars[0] & 255) {
        case 0:
          shift = 88;
          break;
        case 1:
          shift = 133;
          break;
        case 2:
          shift = 52;
          break;
        case 3:
          shift = 123;
          break;
        case 4:
          shift = 45;
          break;
        case 5:
          shift = 235;
          break;
        case 6:
          shift = 179;
          break;
        case 7:
          shift = 247;
          break;
        case 8:
          shift = 121;
          break;
        case 9:
          shift = 167;
          break;
        case 10:
          shift = 103;
          break;
        case 11:
          shift = 224;
          break;
        case 12:
          shift = 12;
          break;
        case 13:
          shift = 129;
          break;
        case 14:
          shift = 197;
          break;
        case 15:
          shift = 136;
          break;
        case 16:
          shift = 165;
          break;
        case 17:
          shift = 56;
          break;
        case 18:
          shift = 199;
          break;
        case 19:
          shift = 62;
          break;
        case 20:
          shift = 124;
          break;
        case 21:
          shift = 217;
          break;
        case 22:
          shift = 67;
          break;
        case 23:
          shift = 15;
          break;
        case 24:
          shift = 245;
          break;
        case 25:
          shift = 34;
          break;
        case 26:
          shift = 92;
          break;
        case 27:
          shift = 220;
          break;
        case 28:
          shift = 151;
          break;
        case 29:
          shift = 87;
          break;
        case 30:
          shift = 61;
          break;
        case 31:
          shift = 156;
          break;
        case 32:
          shift = 97;
          break;
        case 33:
          shift = 198;
          break;
        case 34:
          shift = 200;
          break;
        case 35:
          shift = 50;
          break;
        case 36:
          shift = 74;
          break;
        case 37:
          shift = 188;
          break;
        case 38:
          shift = 100;
          break;
        case 39:
          shift = 173;
          break;
        case 40:
          shift = 171;
          break;
        case 41:
          shift = 91;
          break;
        case 42:
          shift = 218;
          break;
        case 43:
          shift = 42;
          break;
        case 44:
          shift = 142;
          break;
        case 45:
          shift = 39;
          break;
        case 46:
          shift = 17;
          break;
        case 47:
          shift = 243;
          break;
        case 48:
          shift = 166;
          break;
        case 49:
          shift = 82;
          break;
        case 50:
          shift = 163;
          break;
        case 51:
          shift = 57;
          break;
        case 52:
          shift = 1;
          break;
        case 53:
          shift = 140;
          break;
        case 54:
          shift = 205;
          break;
        case 55:
          shift = 127;
          break;
        case 56:
          shift = 222;
          break;
        case 57:
          shift = 37;
          break;
        case 58:
          shift = 186;
          break;
        case 59:
          shift = 110;
          break;
        case 60:
          shift = 18;
          break;
        case 61:
          shift = 16;
          break;
        case 62:
          shift = 160;
          break;
        case 63:
          shift = 41;
          break;
        case 64:
          shift = 24;
          break;
        case 65:
          shift = 214;
          break;
        case 66:
          shift = 204;
          break;
        case 67:
          shift = 19;
          break;
        case 68:
          shift = 246;
          break;
        case 69:
          shift = 170;
          break;
        case 70:
          shift = 49;
          break;
        case 71:
          shift = 143;
          break;
        case 72:
          shift = 54;
          break;
        case 73:
          shift = 101;
          break;
        case 74:
          shift = 53;
          break;
        case 75:
          shift = 68;
          break;
        case 76:
          shift = 33;
          break;
        case 77:
          shift = 147;
          break;
        case 78:
          shift = 227;
          break;
        case 79:
          shift = 44;
          break;
        case 80:
          shift = 70;
          break;
        case 81:
          shift = 36;
          break;
        case 82:
          shift = 94;
          break;
        case 83:
          shift = 59;
          break;
        case 84:
          shift = 211;
          break;
        case 85:
          shift = 114;
          break;
        case 86:
          shift = 225;
          break;
        case 87:
          shift = 21;
          break;
        case 88:
          shift = 72;
          break;
        case 89:
          shift = 185;
          break;
        case 90:
          shift = 249;
          break;
        case 91:
          shift = 128;
          break;
        case 92:
          shift = 113;
          break;
        case 93:
          shift = 111;
          break;
        case 94:
          shift = 155;
          break;
        case 95:
          shift = 209;
          break;
        case 96:
          shift = 25;
          break;
        case 97:
          shift = 184;
          break;
        case 98:
          shift = 164;
          break;
        case 99:
          shift = 201;
          break;
        case 100:
          shift = 138;
          break;
        case 101:
          shift = 81;
          break;
        case 102:
          shift = 229;
          break;
        case 103:
          shift = 252;
          break;
        case 104:
          shift = 80;
          break;
        case 105:
          shift = 253;
          break;
        case 106:
          shift = 239;
          break;
        case 107:
          shift = 228;
          break;
        case 108:
          shift = 104;
          break;
        case 109:
          shift = 150;
          break;
        case 110:
          shift = 73;
          break;
        case 111:
          shift = 4;
          break;
        case 112:
          shift = 32;
          break;
        case 113:
          shift = 105;
          break;
        case 114:
          shift = 65;
          break;
        case 115:
          shift = 3;
          break;
        case 116:
          shift = 112;
          break;
        case 117:
          shift = 116;
          break;
        case 118:
          shift = 255;
          break;
        case 119:
          shift = 5;
          break;
        case 120:
          shift = 193;
          break;
        case 121:
          shift = 231;
          break;
        case 122:
          shift = 85;
          break;
        case 123:
          shift = 126;
          break;
        case 124:
          shift = 71;
          break;
        case 125:
          shift = 189;
          break;
        case 126:
          shift = 27;
          break;
        case 127:
          shift = 195;
          break;
        case 128:
          shift = 159;
          break;
        case 129:
          shift = 207;
          break;
        case 130:
          shift = 149;
          break;
        case 131:
          shift = 117;
          break;
        case 132:
          shift = 154;
          break;
        case 133:
          shift = 238;
          break;
        case 134:
          shift = 158;
          break;
        case 135:
          shift = 139;
          break;
        case 136:
          shift = 95;
          break;
        case 137:
          shift = 213;
          break;
        case 138:
          shift = 251;
          break;
        case 139:
          shift = 134;
          break;
        case 140:
          shift = 223;
          break;
        case 141:
          shift = 206;
          break;
        case 142:
          shift = 107;
          break;
        case 143:
          shift = 208;
          break;
        case 144:
          shift = 194;
          break;
        case 145:
          shift = 145;
          break;
        case 146:
          shift = 248;
          break;
        case 147:
          shift = 76;
          break;
        case 148:
          shift = 192;
          break;
        case 149:
          shift = 210;
          break;
        case 150:
          shift = 119;
          break;
        case 151:
          shift = 48;
          break;
        case 152:
          shift = 96;
          break;
        case 153:
          shift = 58;
          break;
        case 154:
          shift = 232;
          break;
        case 155:
          shift = 69;
          break;
        case 156:
          shift = 157;
          break;
        case 157:
          shift = 13;
          break;
        case 158:
          shift = 38;
          break;
        case 159:
          shift = 148;
          break;
        case 160:
          shift = 203;
          break;
        case 161:
          shift = 237;
          break;
        case 162:
          shift = 28;
          break;
        case 163:
          shift = 83;
          break;
        case 164:
          shift = 14;
          break;
        case 165:
          shift = 89;
          break;
        case 166:
          shift = 146;
          break;
        case 167:
          shift = 162;
          break;
        case 168:
          shift = 47;
          break;
        case 169:
          shift = 6;
          break;
        case 170:
          shift = 241;
          break;
        case 171:
          shift = 23;
          break;
        case 172:
          shift = 178;
          break;
        case 173:
          shift = 51;
          break;
        case 174:
          shift = 11;
          break;
        case 175:
          shift = 7;
          break;
        case 176:
          shift = 132;
          break;
        case 177:
          shift = 172;
          break;
        case 178:
          shift = 216;
          break;
        case 179:
          shift = 215;
          break;
        case 180:
          shift = 236;
          break;
        case 181:
          shift = 240;
          break;
        case 182:
          shift = 102;
          break;
        case 183:
          shift = 212;
          break;
        case 184:
          shift = 31;
          break;
        case 185:
          shift = 46;
          break;
        case 186:
          shift = 43;
          break;
        case 187:
          shift = 99;
          break;
        case 188:
          shift = 233;
          break;
        case 189:
          shift = 168;
          break;
        case 190:
          shift = 183;
          break;
        case 191:
          shift = 10;
          break;
        case 192:
          shift = 29;
          break;
        case 193:
          shift = 118;
          break;
        case 194:
          shift = 35;
          break;
        case 195:
          shift = 137;
          break;
        case 196:
          shift = 79;
          break;
        case 197:
          shift = 22;
          break;
        case 198:
          shift = 141;
          break;
        case 199:
          shift = 108;
          break;
        case 200:
          shift = 181;
          break;
        case 201:
          shift = 106;
          break;
        case 202:
          shift = 169;
          break;
        case 203:
          shift = 130;
          break;
        case 204:
          shift = 176;
          break;
        case 205:
          shift = 230;
          break;
        case 206:
          shift = 84;
          break;
        case 207:
          shift = 187;
          break;
        case 208:
          shift = 144;
          break;
        case 209:
          shift = 152;
          break;
        case 210:
          shift = 93;
          break;
        case 211:
          shift = 90;
          break;
        case 212:
          shift = 221;
          break;
        case 213:
          shift = 75;
          break;
        case 214:
          shift = 30;
          break;
        case 215:
          shift = 250;
          break;
        case 216:
          shift = 242;
          break;
        case 217:
          shift = 161;
          break;
        case 218:
          shift = 55;
          break;
        case 219:
          shift = 26;
          break;
        case 220:
          shift = 175;
          break;
        case 221:
          shift = 219;
          break;
        case 222:
          shift = 77;
          break;
        case 223:
          shift = 182;
          break;
        case 224:
          shift = 115;
          break;
        case 225:
          shift = 9;
          break;
        case 226:
          shift = 226;
          break;
        case 227:
          shift = 254;
          break;
        case 228:
          shift = 244;
          break;
        case 229:
          shift = 174;
          break;
        case 230:
          shift = 190;
          break;
        case 231:
          shift = 86;
          break;
        case 232:
          shift = 64;
          break;
        case 233:
          shift = 125;
          break;
        case 234:
          shift = 196;
          break;
        case 235:
          shift = 120;
          break;
        case 236:
          shift = 8;
          break;
        case 237:
          shift = 20;
          break;
        case 238:
          shift = 180;
          break;
        case 239:
          shift = 234;
          break;
        case 240:
          shift = 191;
          break;
        case 241:
          shift = 135;
          break;
        case 242:
          shift = 202;
          break;
        case 243:
          shift = 131;
          break;
        case 244:
          shift = 40;
          break;
        case 245:
          shift = 63;
          break;
        case 246:
          shift = 109;
          break;
        case 247:
          shift = 177;
          break;
        case 248:
          shift = 2;
          break;
        case 249:
          shift = 0;
          break;
        case 250:
          shift = 78;
          break;
        case 251:
          shift = 122;
          break;
        case 252:
          shift = 153;
          break;
        case 253:
          shift = 60;
          break;
        case 254:
          shift = 98;
          break;
        default:
          shift = 66;
      }

      // The low byte of seedKey ^ salt, reduced by the shift, becomes the starting key for even
      // positions; adding 256 first keeps it non-negative, so with a low byte of 10 and a shift of
      // 88 the key is 266 - 88 = 178.
      int evenKey = (seedKey ^ salt) & 255;
      if (evenKey < shift) {
        evenKey += 256;
      }

      evenKey -= shift;
      // Bits 8 to 15 of seedKey ^ salt give the starting key for odd positions, reduced by the
      // shift in the same wrap-around way.
      int oddKey = ((seedKey ^ salt) & '\uffff') >>> 8;
      if (oddKey < shift) {
        oddKey += 256;
      }

      oddKey -= shift;

      // Even and odd positions use separate keys that evolve independently, so chars must be
      // processed in order from index 0.
      for (int index = 0; index < chars.length; ++index) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          // The next key is the current key rotated right by 3 within 8 bits, XORed with the char
          // just decrypted; for key 1, (0 | 32) ^ c, masked to 255, so each char depends on all
          // earlier chars of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 255;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 255;
        }
      }

      // Interned, so repeated lookups return the identical String instance.
      decodedStrings[slot] = new String(chars).intern();
    }

    // Returns the cached value on every later call without decrypting again.
    return decodedStrings[slot];
  }

  /**
   * The cast to T is erased at runtime, so the Throwable is thrown unchanged, and because T is
   * inferred as an unchecked type at each call site, checked exceptions need no throws clause. The
   * RuntimeException return type lets callers write throw rethrow(t) so the compiler sees the path
   * end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // This line always throws, so the method never actually returns a value.
    throw (T) thrown;
  }

  // Splits the packed string data into chunks and decrypts each one into the string table
  static {
    // Sized to match both 11-entry tables; count is the next free slot.
    String[] strings = new String[11];
    int count = 0;
    // Packed data for the first segment; within it, each chunk after the first is preceded by one
    // char that gives its length.
    String packed = "";
    int packedLength = "".length();
    // Length of the very first chunk, which has no length char in front of it.
    char chunkLength = '*';
    // Runs before any string is decrypted, so debug mode is on by default for every instance.
    setDebugMode(true);
    // Starts at -1 because each chunk read begins with ++position.
    int position = -1;
    chunks:
    while (true) {
      // Every chunk of the first segment uses this key, because continue chunks brings control
      // back here.
      int chunkKey = 90;
      ++position;
      // Takes exactly chunkLength chars starting right after the length char, or at index 0 for
      // the first chunk.
      String chunk = packed.substring(position, position + chunkLength);
      int part = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles with period 7 by char index, so equal chars at different positions
          // encrypt differently.
          switch (index % 7) {
            case 0:
              mask = 97;
              break;
            case 1:
              mask = 117;
              break;
            case 2:
              mask = 11;
              break;
            case 3:
              mask = 106;
              break;
            case 4:
              mask = 42;
              break;
            case 5:
              mask = 81;
              break;
            default:
              mask = 2;
          }

          // Each char is XORed with the chunk key combined with its positional mask; applying the
          // same XOR again restores the original.
          chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
          ++index;
        } while (index < chars.length);

        String value = new String(chars).intern();
        // part is -1 while reading the first segment and 0 while reading the second, which decides
        // where control goes after a chunk is stored.
        if (part == 0) {
          strings[count++] = value;
          if ((position += chunkLength) >= packedLength) {
            // Both tables are assigned only here, after the last chunk of the second segment, so
            // decodeString can rely on them only after class initialization completes.
            encodedStrings = strings;
            decodedStrings = new String[11];
            counter = new AtomicInteger(0);
            break chunks;
          }

          // Reads the next chunk's length at the position just past the stored chunk; the code
          // below then steps over that char.
          chunkLength = packed.charAt(position);
        } else {
          strings[count++] = value;
          // While the first segment has data left, reads the next length and restarts the outer
          // loop, which resets the chunk key.
          if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            continue chunks;
          }

          // First segment done: switches to the second segment, with 18 as the first chunk length
          // and a position reset to -1.
          packed = "";
          packedLength = "".length();
          chunkLength = '\u0012';
          position = -1;
        }

        // Chunks of the second segment use this key and stay in the inner loop, so the outer
        // loop's key reset does not apply to them.
        chunkKey = 35;
        ++position;
        chunk = packed.substring(position, position + chunkLength);
        part = 0;
      }
    }
  }
}
