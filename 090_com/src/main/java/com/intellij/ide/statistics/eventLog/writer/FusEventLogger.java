/*
 * Builds and records statistics events through reflective calls. Each public log method derives
 * per-step keys from its key, has an instance method create a builder, adds values under static
 * field keys, builds an event list, and passes that list with an event id and a log key to a
 * static method. startSession and initializeSession store a new EventSession or EventBatch in a
 * field of this. Other methods forward calls to the object held in such a field, and
 * logSessionFlag and closeSession then clear that field. CallGuard's counter and mode gate several
 * of these paths. Messages for failed null checks come from a string table that decrypt decodes on
 * first use.
 */
package com.intellij.ide.statistics.eventLog.writer;

import com.intellij.ide.statistics.licensing.ReflectionHelper;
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
 * Every public method takes a key, either as one long or split into an int high part, a char
 * middle part and a short low part. That key is passed to ReflectionHelper to resolve each field
 * and method used. It is also XORed with a fixed constant per step to give the key values handed
 * on to those members. Every public method catches Throwable and rethrows it through
 * rethrowUnchecked, so callers see the original exception, checked or not, without any wrapper.
 */
public class FusEventLogger {
  /**
   * Static and shared by all instances. It is set to zero only at the end of the static
   * initializer, after both string tables exist. No statement in this class names it again, so any
   * other use goes through ReflectionHelper lookups.
   */
  private static final AtomicInteger sequenceCounter;

  /**
   * Final long fixed once in the constructor from the value returned by a static no-argument
   * method resolved through ReflectionHelper.
   */
  private final long startTime;
  /**
   * Final int fixed once in the constructor. It comes from a no-argument method invoked on the
   * object stored in a static field.
   */
  private final int sessionId;

  /**
   * Volatile, so a reference written by one thread is seen by later reads on other threads.
   * Assignment of the reference itself needs no lock.
   */
  private volatile EventSession currentSession;
  /**
   * Volatile for the same reason as the session reference above. One thread may store a batch
   * while another reads it.
   */
  private volatile EventBatch currentBatch;

  /**
   * Encoded strings in the order the static initializer reads its chunks. decrypt picks one by
   * slot and decodes a copy, so entries here are never changed after initialization.
   */
  private static final String[] ENCRYPTED;
  /**
   * Lazily filled cache of decoded strings, the same length as the encoded table. A slot stays
   * null until decrypt first decodes it, and it then holds the interned result for all later
   * calls.
   */
  private static final String[] DECRYPTED;

  // Decodes the encrypted string table in two passes; each chunk is prefixed by its length.
  static {
    // Fixed at 15 entries. count is the next free index across both passes, so the two passes
    // together may produce at most 15 chunks before decoded[count++] runs past the end.
    String[] decoded = new String[15];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk's length is given here. Every later length is read from the data char that
    // follows the previous chunk.
    int chunkLength = 42;
    // Starts at -1 because each loop turn increments position before taking a chunk. For the first
    // chunk this lands on index 0. For later chunks it steps past the length char just read.
    int position = -1;
    // Per-pass XOR key. The first pass uses 96 and the second switches to 108, so the same mask
    // cycle gives different values in each pass.
    int key = 96;
    boolean secondPart = false;
    while (true) {
      position++;
      // substring copies exactly chunkLength chars starting at position, and toCharArray gives a
      // private array that is then overwritten in place.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven fixed values by index modulo 7. For example, char 8 has 8
        // % 7 = 1 and gets mask 53; with key 96 it is XORed with 96 ^ 53 = 85.
        switch (index % 7) {
          case 0:
            mask = 117;
            break;
          case 1:
            mask = 53;
            break;
          case 2:
            mask = 100;
            break;
          case 3:
            mask = 114;
            break;
          case 4:
            mask = 79;
            break;
          case 5:
            mask = 74;
            break;
          default:
            mask = 35;
            break;
        }
        // XOR with key ^ mask: applying the same value twice restores a char, so this decoding
        // step is its own inverse.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so that equal strings from this table and elsewhere share one instance.
      decoded[count++] = new String(chars).intern();
      // Moves position onto the char just after the chunk. While data remains, that char is read
      // as the next chunk's length.
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Running out of data the second time ends the loop. Running out the first time resets
      // position, switches to the second data string, and sets its own first-chunk length of 15
      // and key 108.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = 15;
      position = -1;
      key = 108;
      secondPart = true;
    }
    // The array is published only after both passes finish, so decrypt never sees a half-filled
    // table.
    ENCRYPTED = decoded;
    // Same length as the encoded table, so any slot below 15 has both an encoded entry and a cache
    // cell.
    DECRYPTED = new String[15];
    // Initialised last, after both string tables are in place.
    sequenceCounter = new AtomicInteger(0);
  }

  /**
   * Package-private constructor. It captures a start time and an int id before the instance can
   * log anything. If either reflective step fails, the exception is rethrown unchanged and no
   * instance is produced.
   */
  FusEventLogger() {
    try {
      // One key resolves all three members used here, so every lookup in this constructor depends
      // on the same value.
      long key = 3811442227693L;
      Object[] args = ReflectionHelper.noArgs();
      // Resolves a static method; invoke is given null as the receiver and an empty argument
      // array.
      Method method = ReflectionHelper.method(-532086108444405721L, key);
      long time;
      try {
        // The result is cast to Long and unboxed. A null return would fail here with a
        // NullPointerException before startTime is set.
        time = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      startTime = time;
      // A static field, so get receives null as the receiver. Its value becomes the object the
      // next method is invoked on.
      Object counter = ReflectionHelper.field(-367853478067445272L, key).get(null);
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(-367791752887989464L, key);
      int id;
      try {
        // Invoked on the object read above, not on this. The Integer result is unboxed, so a null
        // return would also throw here.
        id = (Integer) method.invoke(counter, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = id;
    } catch (Throwable thrown) {
      // Rethrows whatever either reflective step or the invoked methods threw, including checked
      // exceptions, without wrapping it.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Defers the actual id.log(list) call. It wraps that call in a Runnable and hands it, with the
   * three parts of argKey, to a static method resolved from the key, which alone decides whether
   * and when the Runnable runs. The list is captured as given, so later changes to it before the
   * Runnable runs are what log sees.
   */
  private static void logVarargEvent(VarargEventId id, List list, long key) {
    try {
      // argKey is the caller's key XORed with a fixed constant. XOR with the same constant again
      // would recover the key.
      long argKey = key ^ 0x253d05f35c7bL;
      // The casts split argKey into bits 32 and up, bits 16 to 31, and bits 0 to 15. For argKey
      // 0x123456789ABC these are 0x1234, 0x5678 and 0x9ABC; the short holds 0x9ABC as a negative
      // value but keeps its bits.
      Object[] args = ReflectionHelper.args((Runnable) () -> id.log(list), (int) (argKey >>> 32), (char) (int) (argKey << 32 >>> 48),
                                            (short) (int) (argKey << 48 >>> 48));
      Method method = ReflectionHelper.method(3697266883925052554L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  private EventBuilder createEvent(long key) {
    try {
      // Derived once and split into three parts that both add calls share.
      long argKey = key ^ 0x8e56f0b251cL;
      int high = (int) (argKey >>> 32);
      int mid = (int) (argKey << 32 >>> 48);
      int low = (int) (argKey << 48 >>> 48);
      try {
        EventBuilder builder = new EventBuilder();
        // The argument order (high part, middle part, field key, low part, value) is the order
        // every log method in this class uses for its add calls.
        Object[] args = ReflectionHelper.args(high, (char) mid, ReflectionHelper.field(-4828786168376822554L, key).get(null), (short) low,
                                              Integer.valueOf(ReflectionHelper.field(-4828688734715745155L, key).getInt(this)));
        Method method = ReflectionHelper.method(-4831866044344402535L, key);
        Object withSession;
        try {
          // Invoked on the fresh builder. The returned object, not the builder, receives the
          // second add, so each call works on whatever the previous one gave back.
          withSession = method.invoke(builder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The key for the second value is a static field read as an EventField; a field of another
        // type would fail the cast here.
        EventField field = (EventField) ReflectionHelper.field(-4828712629270984394L, key).get(null);
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-4718482092815018434L, key);
        long timestamp;
        try {
          // A static no-argument method whose Long result is unboxed. Its value is read anew on
          // each call, unlike the long field of this it is compared with.
          timestamp = (Long) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(high, (char) mid, field, (short) low,
                                     Long.valueOf(timestamp - ReflectionHelper.field(-4828587824104167369L, key).getLong(this)));
        method = ReflectionHelper.method(-4831866044344402535L, key);
        EventBuilder result;
        try {
          result = (EventBuilder) method.invoke(withSession, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only positive keys reach the extra call. A zero or negative key returns a null result
        // without it.
        if (key > 0L && result == null) {
          // Passes 0 as the single argument. The null checks in the log methods below call a
          // static method the same way with the numbers 1 to 8.
          args = ReflectionHelper.args(0);
          method = ReflectionHelper.method(-4828545436152840245L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        // An IllegalStateException from the steps above passes through unwrapState, which returns
        // it unchanged, so the caller gets the same object.
        throw unwrapState(e);
      }
    } catch (Throwable thrown) {
      // Everything else, checked exceptions included, leaves through rethrowUnchecked unwrapped.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Forwards one derived key to a single static method resolved from the key. This method itself
   * reads and writes no field of this.
   */
  public void flush(long key) {
    try {
      // The argument is the key XORed with a fixed constant, boxed as a single long argument.
      Object[] args = ReflectionHelper.args(key ^ 0xf83c95ff5feL);
      Method method = ReflectionHelper.method(-5608164734960892371L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs one event carrying three booleans. It creates a builder through an instance method
   * invoked on this, then adds withFileType, withModifiers and withKeyCode, each under its own
   * static field key. It then builds the event list with the build key parts and passes the list,
   * an event id read from a static field and logKey to a static method. The three adds share one
   * set of key parts, and each add's result becomes the builder for the next step.
   */
  public void logShortEvent(int keyHigh, char keyMid, boolean withFileType, boolean withModifiers, boolean withKeyCode, short keyLow) {
    try {
      // the three key parts form one 48-bit key
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Each step gets its own key: the base key XORed with a step-specific constant. create, add,
      // build and log each receive a different value.
      long createKey = key ^ 0x3b60942e5e09L;
      long withKey = key ^ 0x3385fb257b15L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x33ad512151f1L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x1f57672ad37dL;
      Object[] args = ReflectionHelper.args(createKey);
      // Resolved for this key and invoked on this with the create key as its one argument. The
      // returned object becomes the builder.
      Method method = ReflectionHelper.method(-2091021110381973520L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The static field read with a null receiver supplies the key the value is stored under. The
      // boolean is boxed for the reflective call.
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-2092820401947006514L, key).get(null), (short) withLow,
                                   Boolean.valueOf(withFileType));
      // The same method id is resolved before each of the three adds, so all three go through one
      // builder method.
      method = ReflectionHelper.method(-2091649286613097584L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-2092173304776227887L, key).get(null), (short) withLow,
                                   Boolean.valueOf(withModifiers));
      method = ReflectionHelper.method(-2091649286613097584L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-2092131184464158763L, key).get(null), (short) withLow,
                                   Boolean.valueOf(withKeyCode));
      method = ReflectionHelper.method(-2091649286613097584L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The build call receives only the three parts of the build key and returns the list of
      // events built so far.
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-2090956331642604129L, key);
      List events;
      try {
        // The raw List cast fails with ClassCastException if the build method returns a non-list.
        events = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order is event id, events and logKey, as in every log method here. The event id
      // comes from a static field read just before the call.
      args = ReflectionHelper.args(ReflectionHelper.field(-2092041878958434799L, key).get(null), events, logKey);
      method = ReflectionHelper.method(-2090909137080138287L, key);
      try {
        // Static, so the receiver is null; what happens to the events from here on is up to the
        // resolved method.
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Same flow as logShortEvent, with two booleans and a single long key instead of split parts.
   * flag1 and flag2 are added in that order under two different static field keys.
   */
  public void logTwoFlagEvent(long key, boolean flag1, boolean flag2) {
    try {
      long createKey = key ^ 0x5784c77c05c3L;
      long withKey = key ^ 0x5f61a87720dfL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x5f4902730a3bL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x73b3347888b7L;
      Object[] args = ReflectionHelper.args(createKey);
      // Resolved with the caller's key but invoked with the derived create key; the other lookups
      // in this method also use the caller's key.
      Method method = ReflectionHelper.method(-5102191879432915910L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-5099624495434161045L, key).get(null), (short) withLow,
                                   Boolean.valueOf(flag1));
      method = ReflectionHelper.method(-5101851694578763686L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-5099754789724539047L, key).get(null), (short) withLow,
                                   Boolean.valueOf(flag2));
      method = ReflectionHelper.method(-5101851694578763686L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The build key parts are split from their own derived key, separate from the parts used by
      // the two adds.
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-5102293951641751979L, key);
      List events;
      try {
        events = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event id is read only now, after the list is built, so a failing field read here comes
      // after the builder work is done.
      args = ReflectionHelper.args(ReflectionHelper.field(-5099491129247425314L, key).get(null), events, logKey);
      method = ReflectionHelper.method(-5102026613664899557L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with no added values. It reads an event id from a static field, creates a
   * builder through an instance method on this, builds it with the build key parts, and passes id,
   * list and logKey to a static method.
   */
  public void logIntEvent(int keyHigh, char keyMid, short keyLow) {
    try {
      // Rebuilds the 48-bit key from its three parts, as in logShortEvent.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x5a8810d3dcdfL;
      long buildKey = key ^ 0x5245d5dcd327L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7ebfe3d751abL;
      // Read before any builder call, so a failing static field access stops the method before a
      // builder is created.
      Object eventId = ReflectionHelper.field(6933960845892354577L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(6930286147762089254L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(6930212598498146121L, key);
      // Kept as Object rather than List, so no cast is made and the build result goes to the log
      // call as returned.
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(6930469039567652615L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Same three steps as logIntEvent: create, build and log, with no added values. Its own
   * constants give different derived keys and member ids.
   */
  public void logCountEvent(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x1bac18d0097bL;
      long buildKey = key ^ 0x1361dddf0683L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x3f9bebd4840fL;
      // The event id is read first here too, before the builder is created.
      Object eventId = ReflectionHelper.field(-5359722786379120127L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-5365735849614329726L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-5365671135022619923L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(-5365552992168308061L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Like logIntEvent, but the key comes as a single long. The event id is read from a static field
   * before the builder exists.
   */
  public void logStartEvent(long key) {
    try {
      // The create, build and log keys are each the caller's key XORed with a fixed constant; the
      // log key is not split into parts.
      long createKey = key ^ 0x2f2af09484a1L;
      long buildKey = key ^ 0x27e7359b8b59L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0xb1d039009d5L;
      Object eventId = ReflectionHelper.field(4054515587707940277L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(4058630753174173016L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(4058721834293292855L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(4058743260120784761L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Takes the key in three parts like logIntEvent and follows the same create, build and log
   * sequence without added values.
   */
  public void logEndEvent(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x32bd69e32672L;
      long buildKey = key ^ 0x3a70acec298aL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x168a9ae7ab06L;
      // Read up front, like the other methods that add nothing to the builder.
      Object eventId = ReflectionHelper.field(-7307091054442842997L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-7313781211357538421L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-7313731898518549020L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(-7313686459222508118L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Forwards to an instance method of this with withFileType, withModifiers, a null third argument
   * and a derived key. That argument list has the same types and order as logSetEvent's
   * parameters. The target is whatever ReflectionHelper resolves for this key.
   */
  public void logFlagEvent(boolean withFileType, long key, boolean withModifiers) {
    try {
      // The null goes in the position of a nullable object argument. The last argument is the key
      // XORed with a constant, boxed as a long.
      Object[] args = ReflectionHelper.args(withFileType, withModifiers, null, key ^ 0x33afae85d403L);
      Method method = ReflectionHelper.method(2540964316997806856L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with two booleans and, for keys of zero or more with a non-null set, four more
   * booleans taken from the set. When CallGuard's mode is 0 it stops after the first two adds and
   * logs nothing.
   */
  public void logSetEvent(boolean withFileType,
                          boolean flag,
                          @Nullable Set linesAdded,
                          long key) {
    try {
      long createKey = key ^ 0x325335be4ba7L;
      long withKey = key ^ 0x3ab65ab56ebbL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x3a9ef0b1445fL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x1664c6bac6d3L;
      // Mode is read once at entry; later changes to it during this call have no effect here.
      int mode = CallGuard.getMode();
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-624528843683202466L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-623939931568875990L, key).get(null), (short) withLow,
                                   Boolean.valueOf(withFileType));
      method = ReflectionHelper.method(-624046250069969346L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-623872985923900508L, key).get(null), (short) withLow,
                                   Boolean.valueOf(flag));
      method = ReflectionHelper.method(-624046250069969346L, key);
      // The builder returned by the second add is kept under its own name because later adds and
      // the build step all run on it.
      EventBuilder eventWithFlags;
      try {
        eventWithFlags = (EventBuilder) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A mode of 0 ends the call here: the builder is dropped and no static log method runs.
      if (mode == 0) {
        return;
      }
      // For a negative key the set itself stays as the event id passed to the final log call. For
      // a key of zero or more it is replaced below with a static field's value.
      Object eventId = linesAdded;
      if (key >= 0L) {
        // A null set skips the four membership adds, but the static event id is still chosen for
        // keys of zero or more.
        if (linesAdded != null) {
          // Each of the four blocks reads a value from one static field, asks the set about it
          // through the same resolved method, and adds the Boolean answer under a key read from
          // another static field.
          Object field = ReflectionHelper.field(-623760001010448929L, key).get(null);
          args = ReflectionHelper.args(ReflectionHelper.field(-624361060277976601L, key).get(null));
          method = ReflectionHelper.method(-782183895616156340L, key);
          boolean contained;
          try {
            // The result is cast to Boolean and unboxed, so the resolved method must return a
            // non-null Boolean.
            contained = (Boolean) method.invoke(linesAdded, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(withHigh, (char) withMid, field, (short) withLow, Boolean.valueOf(contained));
          method = ReflectionHelper.method(-624046250069969346L, key);
          try {
            // Called on eventWithFlags; the returned value is not kept, and later steps keep using
            // eventWithFlags.
            method.invoke(eventWithFlags, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Second membership value; the pattern repeats with a different pair of static fields.
          field = ReflectionHelper.field(-624242838933525461L, key).get(null);
          args = ReflectionHelper.args(ReflectionHelper.field(-624867144306386218L, key).get(null));
          method = ReflectionHelper.method(-782183895616156340L, key);
          try {
            contained = (Boolean) method.invoke(linesAdded, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(withHigh, (char) withMid, field, (short) withLow, Boolean.valueOf(contained));
          method = ReflectionHelper.method(-624046250069969346L, key);
          try {
            method.invoke(eventWithFlags, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Third membership value, added to eventWithFlags in the same way.
          field = ReflectionHelper.field(-624204414412095301L, key).get(null);
          args = ReflectionHelper.args(ReflectionHelper.field(-624783831600066263L, key).get(null));
          method = ReflectionHelper.method(-782183895616156340L, key);
          try {
            contained = (Boolean) method.invoke(linesAdded, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(withHigh, (char) withMid, field, (short) withLow, Boolean.valueOf(contained));
          method = ReflectionHelper.method(-624046250069969346L, key);
          try {
            method.invoke(eventWithFlags, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Fourth membership value, the last add before the event id is settled.
          field = ReflectionHelper.field(-624114169338481458L, key).get(null);
          args = ReflectionHelper.args(ReflectionHelper.field(-624691838525548376L, key).get(null));
          method = ReflectionHelper.method(-782183895616156340L, key);
          try {
            contained = (Boolean) method.invoke(linesAdded, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(withHigh, (char) withMid, field, (short) withLow, Boolean.valueOf(contained));
          method = ReflectionHelper.method(-624046250069969346L, key);
          try {
            method.invoke(eventWithFlags, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Replaces the set with the event id read from a static field. This runs for keys of zero
        // or more, with or without a set.
        eventId = ReflectionHelper.field(-624637671711564592L, key).get(null);
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      // The build runs on eventWithFlags, so the four membership adds are included only if they
      // changed that same object.
      method = ReflectionHelper.method(-624479204703559631L, key);
      Object events;
      try {
        events = method.invoke(eventWithFlags, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      // Called with null as the receiver, as in the other log methods.
      method = ReflectionHelper.method(-624434624668872577L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with one boolean added under a static field key. It follows the same create,
   * add, build and log steps as logShortEvent.
   */
  public void logStateChange(boolean withFileType, long key) {
    try {
      long createKey = key ^ 0x47a24c3f3db8L;
      long withKey = key ^ 0x4f47233418a4L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x4f6f89303240L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x6395bf3bb0ccL;
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-9130397736770237375L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The only add in this method; its key parts come from the with key derived above.
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-9131696766917064065L, key).get(null), (short) withLow,
                                   Boolean.valueOf(withFileType));
      method = ReflectionHelper.method(-9130620755314524127L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-9130464912042633682L, key);
      List events;
      try {
        events = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event id is read at the moment of the log call, not at the start of the method.
      args = ReflectionHelper.args(ReflectionHelper.field(-9131403913391051377L, key).get(null), events, logKey);
      method = ReflectionHelper.method(-9130232453797435808L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with a context and optional data. A null context first invokes a static method
   * with 1. If that call returns normally, the method goes on and adds the null context like any
   * other value. data is added as given, null included.
   */
  public void logContextEvent(@NotNull EventContext context,
                              @Nullable ContextData data,
                              long key) {
    try {
      long createKey = key ^ 0x61ebea5b8060L;
      long withKey = key ^ 0x690e8550a57cL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x69262f548f98L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x45dc195f0d14L;
      try {
        // The numbers 1 to 8 passed in these null checks fall in the range that buildMessage
        // treats as argument errors.
        if (context == null) {
          Object[] args = ReflectionHelper.args(1);
          Method method = ReflectionHelper.method(4367909352017575851L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        // Only an IllegalStateException is caught here; any other exception from the check goes
        // straight to the outer catch.
        throw unwrapState(e);
      }
      // The event id is read after the null check, so a failed check stops the method before this
      // read.
      Object eventId = ReflectionHelper.field(4366718923103672893L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(4364667449189282201L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The context is added first, then data, each under its own static field key, using the same
      // with key parts.
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(4368326093049644159L, key).get(null), (short) withLow, context);
      method = ReflectionHelper.method(4364448206865563129L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(4366463063549968021L, key).get(null), (short) withLow, data);
      method = ReflectionHelper.method(4364448206865563129L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(4364608988346805238L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(4364766204130073528L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with a context only. A null context triggers a static call with 2 before the
   * event is built. The key comes first in the parameter list, unlike logContextEvent.
   */
  public void logEventContext(@NotNull long key,
                              @NotNull EventContext context) {
    try {
      long createKey = key ^ 0x38ba10e224a4L;
      long withKey = key ^ 0x305f7fe901b8L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x3077d5ed2b5cL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x1c8de3e6a9d0L;
      try {
        // Runs before anything else uses the key-derived members, so the check comes ahead of the
        // event id read.
        if (context == null) {
          Object[] args = ReflectionHelper.args(2);
          Method method = ReflectionHelper.method(-7468737055323546769L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrapState(e);
      }
      Object eventId = ReflectionHelper.field(-7467461813037773729L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-7469729354426444451L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The single add stores the context under a static field key.
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-7468322513849491269L, key).get(null), (short) withLow, context);
      method = ReflectionHelper.method(-7469787515609261763L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-7469662458259779790L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(-7469612587933220996L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Same as logContextEvent, with the key first and 3 as the null-check number. The context is
   * then added before data.
   */
  public void logEventContextWithData(@NotNull long key,
                                      @NotNull @Nullable EventContext context,
                                      @Nullable ContextData data) {
    try {
      long createKey = key ^ 0x7769af1fbca2L;
      long withKey = key ^ 0x7f8cc01499beL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x7fa46a10b35aL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x535e5c1b31d6L;
      try {
        // A null context calls the static method with 3. If that returns normally, execution
        // continues with the null context.
        if (context == null) {
          Object[] args = ReflectionHelper.args(3);
          Method method = ReflectionHelper.method(27013813661926249L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrapState(e);
      }
      Object eventId = ReflectionHelper.field(24788850516453503L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(22658090355068251L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(26317831571208381L, key).get(null), (short) withLow, context);
      method = ReflectionHelper.method(23560367230402875L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // data may be null; it is passed on to the builder as given.
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(25576323393405527L, key).get(null), (short) withLow, data);
      method = ReflectionHelper.method(23560367230402875L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(22555666218964788L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(22752464453871482L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with an input event, optional data and a context, added in that order. A null
   * context triggers the static call with 4 before anything is built.
   */
  public void logInputEvent(@Nullable FusInputEvent event,
                            @Nullable ContextData data,
                            @NotNull long key,
                            @NotNull EventContext context) {
    try {
      long createKey = key ^ 0x1ccbf83fa7b9L;
      long withKey = key ^ 0x142e973482a5L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x14063d30a841L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x38fc0b3b2acdL;
      try {
        // Only the context is checked. A null event or null data goes to the builder as given.
        if (context == null) {
          Object[] args = ReflectionHelper.args(4);
          Method method = ReflectionHelper.method(1964857282545653874L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrapState(e);
      }
      Object eventId = ReflectionHelper.field(1964654189429136934L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(1966688526901122624L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first of three adds that share the with key parts; each add's returned object becomes
      // the builder for the next.
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(1964618607724805064L, key).get(null), (short) withLow, event);
      method = ReflectionHelper.method(1966067137657952800L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(1964051184715454796L, key).get(null), (short) withLow, data);
      method = ReflectionHelper.method(1966067137657952800L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(1965280621176513446L, key).get(null), (short) withLow, context);
      method = ReflectionHelper.method(1966067137657952800L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(1966746889227815983L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(1966875242297670753L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Forwards a derived key to a method on the object held in a field of this. With CallGuard's
   * counter at 0, a null field makes the call return quietly. With a nonzero counter, the null
   * check is skipped and the call is made on whatever value was read.
   */
  public void endSession(long key) {
    try {
      long sessionKey = key ^ 0x4ab07b806d17L;
      int counter = CallGuard.getCounter();
      // Read through ReflectionHelper with this as the receiver; the cast needs the field to hold
      // an EventSession or null.
      EventSession session = (EventSession) ReflectionHelper.field(-6004954470322073764L, key).get(this);
      if (counter == 0) {
        if (session == null) {
          return;
        }
        // Reads the same field again, so a value stored by another thread between the two reads is
        // the one used.
        session = (EventSession) ReflectionHelper.field(-6004954470322073764L, key).get(this);
      }
      Object[] args = ReflectionHelper.args(sessionKey);
      Method method = ReflectionHelper.method(-6001347655059837700L, key);
      try {
        // Invoked with the session as the receiver and the derived session key as the only
        // argument.
        method.invoke(session, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Starts a session. It checks the context (number 5), stores a new EventSession built from this,
   * the context, a derived key, data, template and event, then logs an event carrying data,
   * template, event and context. After a successful log call with a key of zero or more and a
   * non-null ConsentScope instance, it raises CallGuard's counter by one.
   */
  public void startSession(@NotNull EventContext context,
                           @Nullable ContextData data,
                           @Nullable String template,
                           @Nullable long key,
                           @Nullable FusInputEvent event) {
    try {
      long sessionKey = key ^ 0x4a8c80409011L;
      long createKey = key ^ 0x5c1649022038L;
      long withKey = key ^ 0x54f326090524L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x54db8c0d2fc0L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7821ba06ad4cL;
      // The counter is read at entry, and the value written back later is this reading plus one.
      int counter = CallGuard.getCounter();
      try {
        if (context == null) {
          Object[] args = ReflectionHelper.args(5);
          Method method = ReflectionHelper.method(-7150076198737633293L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrapState(e);
      }
      // Built before the field is set, and the field is set before any event work. If building or
      // logging fails afterwards, the new session stays stored.
      EventSession session = new EventSession(this, context, sessionKey, data, template, event);
      // Stores the session in a field of this through ReflectionHelper, replacing any earlier
      // value without calling into it.
      ReflectionHelper.field(-7150824597431042251L, key).set(this, session);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-7148809004410826303L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The four adds run in the order data, template, event, context, all with the same with key
      // parts.
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-7151444662436503859L, key).get(null), (short) withLow, data);
      method = ReflectionHelper.method(-7149007593286509151L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-7150800394269062908L, key).get(null), (short) withLow, template);
      method = ReflectionHelper.method(-7149007593286509151L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-7150877369850217399L, key).get(null), (short) withLow, event);
      method = ReflectionHelper.method(-7149007593286509151L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-7149652896109108185L, key).get(null), (short) withLow, context);
      method = ReflectionHelper.method(-7149007593286509151L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-7148891297968108626L, key);
      List events;
      try {
        events = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        args = ReflectionHelper.args(ReflectionHelper.field(-7150612485329432884L, key).get(null), events, logKey);
        method = ReflectionHelper.method(-7148621902975321120L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Runs only if the log call above returned without throwing. Both conditions must hold,
        // and for a negative key ConsentScope is not consulted at all.
        if (key >= 0L && com.intellij.ide.statistics.ConsentScope.getInstance() != null) {
          counter++;
          // Writes back the entry reading plus one, so a change another caller made to the counter
          // in between is overwritten.
          CallGuard.setCounter(counter);
        }
      } catch (IllegalStateException e) {
        // IllegalStateException from the log call or the counter update is passed on unchanged
        // through unwrapState.
        throw unwrapState(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Passes a flag and the three parts of a derived key to the object in a field of this, but only
   * when CallGuard's counter is 0 and the field is non-null. The field is then set to null in
   * every case that reaches that line, so a second call finds nothing to notify. If the forwarded
   * call throws, the field is not cleared.
   */
  public void logSessionFlag(long key, boolean flag) {
    try {
      long sessionKey = key ^ 0x1c1197457c2cL;
      int high = (int) (sessionKey >>> 32);
      int mid = (int) (sessionKey << 32 >>> 48);
      int low = (int) (sessionKey << 48 >>> 48);
      int counter = CallGuard.getCounter();
      // The field is read twice, once for the null test and once for the call, so another thread's
      // write in between decides which object receives the flag.
      if (counter == 0 && (EventSession) ReflectionHelper.field(8672930823235099562L, key).get(this) != null) {
        Object session = ReflectionHelper.field(8672930823235099562L, key).get(this);
        // Argument order is flag, high part, middle part, low part.
        Object[] args = ReflectionHelper.args(flag, high, (char) mid, (short) low);
        Method method = ReflectionHelper.method(8665193550802857522L, key);
        try {
          method.invoke(session, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Cleared even when the counter is nonzero and no call was made.
      ReflectionHelper.field(8672930823235099562L, key).set(this, null);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Works like endSession, but on the batch held in a field of this and with its own derived key.
   * With counter 0, a null batch makes it return. With a nonzero counter, the call is made on the
   * value read, null or not.
   */
  public void notifyBatch(long key) {
    try {
      long batchKey = key ^ 0x24235ff94f95L;
      int counter = CallGuard.getCounter();
      EventBatch batch = (EventBatch) ReflectionHelper.field(-1475711993172296244L, key).get(this);
      if (counter == 0) {
        if (batch == null) {
          return;
        }
        // A second read of the same field, so a batch stored after the first read is the one used.
        batch = (EventBatch) ReflectionHelper.field(-1475711993172296244L, key).get(this);
      }
      Object[] args = ReflectionHelper.args(batchKey);
      Method method = ReflectionHelper.method(-1475681524822619784L, key);
      try {
        method.invoke(batch, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Forwards the three parts of a derived key and a flag to the batch in a field of this. Unlike
   * notifyBatch, it is gated by CallGuard's mode. A nonzero mode with a null batch returns early;
   * a mode of 0 skips the null check.
   */
  public void logEventFlag(long key, boolean flag) {
    try {
      long batchKey = key ^ 0x5eb091ba864aL;
      int high = (int) (batchKey >>> 32);
      int mid = (int) (batchKey << 32 >>> 48);
      int low = (int) (batchKey << 48 >>> 48);
      // Mode, not counter, decides the early return here.
      int mode = CallGuard.getMode();
      EventBatch batch = (EventBatch) ReflectionHelper.field(779470028139437208L, key).get(this);
      if (mode != 0) {
        if (batch == null) {
          return;
        }
        batch = (EventBatch) ReflectionHelper.field(779470028139437208L, key).get(this);
      }
      // Argument order is high part, middle part, low part, then the flag, unlike logSessionFlag,
      // which puts the flag first.
      Object[] args = ReflectionHelper.args(high, (char) mid, (short) low, flag);
      Method method = ReflectionHelper.method(779594729882548732L, key);
      try {
        method.invoke(batch, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Like notifyBatch, with the key in three parts. It forwards only the three parts of a derived
   * key to the batch, and returns early when the counter is 0 and no batch is stored.
   */
  public void logBatchEvent(int keyHigh, char keyMid, short keyLow) {
    try {
      // Rebuilds the 48-bit key from its three parts before deriving the batch key.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long batchKey = key ^ 0x5f3e783076c7L;
      int high = (int) (batchKey >>> 32);
      int mid = (int) (batchKey << 32 >>> 48);
      int low = (int) (batchKey << 48 >>> 48);
      int counter = CallGuard.getCounter();
      EventBatch batch = (EventBatch) ReflectionHelper.field(-7388928556718747844L, key).get(this);
      if (counter == 0) {
        if (batch == null) {
          return;
        }
        batch = (EventBatch) ReflectionHelper.field(-7388928556718747844L, key).get(this);
      }
      // The batch method receives only the key parts, with no other value.
      Object[] args = ReflectionHelper.args(high, (char) mid, (short) low);
      Method method = ReflectionHelper.method(-7388790112363530212L, key);
      try {
        method.invoke(batch, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Creates a new EventBatch for this with a derived key and stores it in a field of this,
   * replacing any earlier batch without calling into it.
   */
  public void initializeSession(long key) {
    try {
      // The batch gets the key XORed with a fixed constant, not the caller's key itself.
      EventBatch batch = new EventBatch(this, key ^ 0x5b4f314f04fcL);
      ReflectionHelper.field(-3301568276058127257L, key).set(this, batch);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Mirror of logSessionFlag for the batch. With counter 0 and a stored batch, it passes the flag
   * and a derived key to it; the field is then set to null whether or not that call was made.
   */
  public void closeSession(long key, boolean flag) {
    try {
      long batchKey = key ^ 0x1029e41b5e36L;
      int counter = CallGuard.getCounter();
      if (counter == 0 && (EventBatch) ReflectionHelper.field(-8176145530299672383L, key).get(this) != null) {
        Object batch = ReflectionHelper.field(-8176145530299672383L, key).get(this);
        // Unlike logSessionFlag, the derived key is passed whole as a long, not split into parts.
        Object[] args = ReflectionHelper.args(flag, batchKey);
        Method method = ReflectionHelper.method(-8175886900056866900L, key);
        try {
          method.invoke(batch, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reached only if the forwarded call did not throw; after it, the field holds null.
      ReflectionHelper.field(-8176145530299672383L, key).set(this, null);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with a flag, a context, a consent source and a listener. A null context triggers
   * the static call with 6 and a null source the call with 7. The event id then comes from a
   * static field.
   */
  public void logFullEvent(boolean flag, @NotNull EventContext context, @NotNull ConsentSource source, @Nullable int keyHigh, char keyMid,
                           @Nullable Listener listener, short keyLow) {
    try {
      // The key parts sit among the other parameters; their order here does not follow the
      // positions in the parameter list.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x6422ee617676L;
      long withKey = key ^ 0x6cc7816a536aL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x6cef2b6e798eL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x40151d65fb02L;
      try {
        if (context == null) {
          Object[] args = ReflectionHelper.args(6);
          Method method = ReflectionHelper.method(-3851725980130883139L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrapState(e);
      }
      Object eventId = source;
      // keyMid is a char and chars are never negative, so this branch runs for every key. The
      // source check and the event id read always happen.
      if (keyMid >= '\0') {
        try {
          if (source == null) {
            Object[] args = ReflectionHelper.args(7);
            Method method = ReflectionHelper.method(-3851725980130883139L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw unwrapState(e);
        }
        // Replaces the source set as the event id at the start with the value of a static field.
        eventId = ReflectionHelper.field(-3852405859779903247L, key).get(null);
      }
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-3853836485629720689L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-3851824885260287567L, key).get(null), (short) withLow,
                                   Boolean.valueOf(flag));
      method = ReflectionHelper.method(-3852927010410787857L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The context is added after the flag, then the source and the listener, all with the same
      // with key parts.
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-3852428542068280727L, key).get(null), (short) withLow, context);
      method = ReflectionHelper.method(-3852927010410787857L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-3852538928111157237L, key).get(null), (short) withLow, source);
      method = ReflectionHelper.method(-3852927010410787857L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // listener may be null and is passed to the builder as given.
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-3852307788634355424L, key).get(null), (short) withLow, listener);
      method = ReflectionHelper.method(-3852927010410787857L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-3853901466232578592L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(-3853737172339823186L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with a flag and a context. A null context triggers the static call with 8, the
   * highest number these checks use.
   */
  public void logFlaggedEvent(int keyHigh, @NotNull boolean flag, @NotNull EventContext context, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x285eaae91863L;
      long withKey = key ^ 0x20bbc5e23d7fL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x20936fe6179bL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0xc6959ed9517L;
      try {
        if (context == null) {
          Object[] args = ReflectionHelper.args(8);
          Method method = ReflectionHelper.method(-6584641039239239768L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrapState(e);
      }
      // Read after the null check and before the builder is created.
      Object eventId = ReflectionHelper.field(-6585641529441403967L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-6588449188427486822L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The flag is added first, then the context.
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-6584581715492769884L, key).get(null), (short) withLow,
                                   Boolean.valueOf(flag));
      method = ReflectionHelper.method(-6587944711577836038L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-6585352431495160708L, key).get(null), (short) withLow, context);
      method = ReflectionHelper.method(-6587944711577836038L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-6588346837104462859L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(-6588333004505021509L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with a flag and a consent source. It has no null check, so a null source goes to
   * the builder as given.
   */
  public void logTypedEvent(boolean flag, int keyHigh, ConsentSource source, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x42d85d4e0290L;
      long withKey = key ^ 0x4a3d3245278cL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x4a1598410d68L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x66efae4a8fe4L;
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-4728134366394928279L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-4724918853876681385L, key).get(null), (short) withLow,
                                   Boolean.valueOf(flag));
      method = ReflectionHelper.method(-4728355512832590071L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-4724506102962752275L, key).get(null), (short) withLow, source);
      method = ReflectionHelper.method(-4728355512832590071L, key);
      // The result of the last add is kept as an EventBuilder, so that add must return one or the
      // cast fails.
      EventBuilder typed;
      try {
        typed = (EventBuilder) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event id is read after the adds and before the build, unlike the methods that read it
      // first.
      Object eventId = ReflectionHelper.field(-4726462322023092009L, key).get(null);
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-4728190323204364026L, key);
      Object events;
      try {
        events = method.invoke(typed, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(-4727969753936160440L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Like logTypedEvent, with data added after the source. None of the values is checked for null.
   */
  public void logTypedEventWithData(int keyHigh, boolean flag, @Nullable ConsentSource source, @Nullable ContextData data, char keyMid,
                                    short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x1f713cd6ef87L;
      long withKey = key ^ 0x179453ddca9bL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x17bcf9d9e07fL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x3b46cfd262f3L;
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(6013738652883902078L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(6015378635051669568L, key).get(null), (short) withLow,
                                   Boolean.valueOf(flag));
      method = ReflectionHelper.method(6014236381931541022L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(6014683825515633146L, key).get(null), (short) withLow, source);
      method = ReflectionHelper.method(6014236381931541022L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(6016727322857509234L, key).get(null), (short) withLow, data);
      method = ReflectionHelper.method(6014236381931541022L, key);
      // Cast to EventBuilder as in logTypedEvent; the build step runs on this object.
      EventBuilder typed;
      try {
        typed = (EventBuilder) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionHelper.field(6016785052957303252L, key).get(null);
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(6013794631512097809L, key);
      Object events;
      try {
        events = method.invoke(typed, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(6013920849977996383L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with no added values, taking the key as one long. The event id is read before
   * the builder is created.
   */
  public void logDurationEventKey(long key) {
    try {
      long createKey = key ^ 0x384d6cdee15fL;
      long buildKey = key ^ 0x3080a9d1eea7L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x1c7a9fda6c2bL;
      // Read first, as in the other methods that add nothing.
      Object eventId = ReflectionHelper.field(6753485731985498949L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(6750104523788144806L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(6750171703691053769L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(6750220853801712263L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with one value, data, which may be null. It takes the key in three parts and
   * reads the event id before creating the builder.
   */
  public void logContextualData(@Nullable int keyHigh, char keyMid, @Nullable ContextData data, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x5162fb0dc0eeL;
      long withKey = key ^ 0x59879406e5f2L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x59af3e02cf16L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x755508094d9aL;
      Object eventId = ReflectionHelper.field(8941233062904373097L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(8943121240025297175L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The only add; data is stored under a static field key using the with key parts.
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(8941610691095445019L, key).get(null), (short) withLow, data);
      method = ReflectionHelper.method(8944027965815635319L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(8943027672111721336L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(8943290371788233526L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with no added values, with the same create, build and log steps as
   * logDurationEventKey but its own constants.
   */
  public void logWarning(long key) {
    try {
      long createKey = key ^ 0x685873cb7845L;
      long buildKey = key ^ 0x6095b6c477bdL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x4c6f80cff531L;
      Object eventId = ReflectionHelper.field(-4277566416288080184L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-4271839789957527108L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-4271878154916490285L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(-4271723555003210851L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Same shape as logWarning, with the key given in three parts.
   */
  public void logHint(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x6fb442877ceeL;
      long buildKey = key ^ 0x677987887316L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x4b83b183f19aL;
      Object eventId = ReflectionHelper.field(-4609191060484280542L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-4603690695490810601L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-4603740261732870280L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(-4603578343767316682L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Same three steps again: event id from a static field, create, build, log. Nothing is added
   * between create and build.
   */
  public void logAction(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x19d744132a9aL;
      long buildKey = key ^ 0x111a811c2562L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x3de0b717a7eeL;
      Object eventId = ReflectionHelper.field(-7602970703078460928L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-7608811954623505565L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-7608746922481041140L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(-7608625411567308478L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Same flow as logWarning, with the key as one long.
   */
  public void logVersion(long key) {
    try {
      long createKey = key ^ 0xb51405efb22L;
      long buildKey = key ^ 0x39c8551f4daL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x2f66b35a7656L;
      Object eventId = ReflectionHelper.field(5171548433429402027L, key).get(null);
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(5174639619041807067L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(5174739852744593588L, key);
      Object events;
      try {
        events = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(eventId, events, logKey);
      method = ReflectionHelper.method(5174821815600079098L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with one value, kind, added under a static field key. The event id is read from
   * a static field at the moment of the log call.
   */
  public void logWrappedEvent(MessageKind kind, long key) {
    try {
      long createKey = key ^ 0x2eda27fe5f36L;
      long withKey = key ^ 0x263f48f57a2aL;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x2617e2f150ceL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0xaedd4fad242L;
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-2034458412677927217L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // kind is passed as given; this method does no null check.
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-2030435559230147564L, key).get(null), (short) withLow, kind);
      method = ReflectionHelper.method(-2033395345099447633L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-2034364853421427552L, key);
      List events;
      try {
        events = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-2030358994909835487L, key).get(null), events, logKey);
      method = ReflectionHelper.method(-2034346592409467666L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Logs an event with optional data added under a static field key. It follows the same create,
   * add, build and log steps as logWrappedEvent.
   */
  public void logContextOnly(@Nullable ContextData data, long key) {
    try {
      long createKey = key ^ 0x849af40155cL;
      long withKey = key ^ 0xacc04b3040L;
      int withHigh = (int) (withKey >>> 32);
      int withMid = (int) (withKey << 32 >>> 48);
      int withLow = (int) (withKey << 48 >>> 48);
      long buildKey = key ^ 0x846a4f1aa4L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 48);
      int buildLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x2c7e5c449828L;
      Object[] args = ReflectionHelper.args(createKey);
      Method method = ReflectionHelper.method(-6220033718552583003L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(withHigh, (char) withMid, ReflectionHelper.field(-6222669943371338839L, key).get(null), (short) withLow, data);
      method = ReflectionHelper.method(-6220092139954214715L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buildHigh, (char) buildMid, (short) buildLow);
      method = ReflectionHelper.method(-6219931358639620406L, key);
      List events;
      try {
        events = (List) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // As in logWrappedEvent, the event id is read only when the log call is assembled.
      args = ReflectionHelper.args(ReflectionHelper.field(-6217167636421115439L, key).get(null), events, logKey);
      method = ReflectionHelper.method(-6219846985468998012L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Throws the exception for a failed null check: ids 1 to 8 raise IllegalArgumentException, any other id IllegalStateException.
  private static void buildMessage(int id) {
    // Cast to int for every decrypt call below, so only the low 32 bits of this value act as the
    // salt.
    long key = 38706828266307L;
    int counter = CallGuard.getCounter();
    // Numbers 1 to 8 count as argument checks and select an IllegalArgumentException; every other
    // number, including 0, selects an IllegalStateException.
    boolean parameterCheck = id >= 1 && id <= 8;
    String format;
    if (parameterCheck) {
      // The format string is decoded from the table; its placeholders are filled from parts below.
      format = decrypt(-582999360 - -5780, 582999360 - 23492, (int) key);
    } else {
      format = decrypt(-582999360 - -5781, -582999360 - -7922, (int) key);
    }
    // With counter 0, the array has three slots for numbers 1 to 8 and two otherwise. With a
    // nonzero counter, its length is the number itself.
    int size;
    if (counter != 0) {
      size = id;
    } else {
      size = parameterCheck ? 3 : 2;
    }
    Object[] parts = new Object[size];
    // parts[0] is filled only when the counter is 0. For example, numbers 1, 4, 5, 6 and 8 share
    // one entry, 2 and 3 share another, 7 has its own, and any other number uses the default
    // entry.
    if (counter == 0) {
      switch (id) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          parts[0] = decrypt(-582999360 - -5782, 582999360 - 11643, (int) key);
          break;
        case 2:
        case 3:
          parts[0] = decrypt(-582999360 - -5777, -582999360 - -14890, (int) key);
          break;
        case 7:
          parts[0] = decrypt(-582999360 - -5776, 582999360 - 1873, (int) key);
          break;
        default:
          parts[0] = decrypt(-582999360 - -5783, 582999360 + 1287, (int) key);
          break;
      }
    }
    // Argument checks always use one entry for parts[1]. Other numbers use a different entry,
    // unless the counter is nonzero, in which case they switch to the argument-check entry.
    if (parameterCheck) {
      parts[1] = decrypt(-582999360 - -5778, -582999360 - 1014, (int) key);
    } else {
      parts[1] = decrypt(-582999360 - -5779, -582999360 - 8472, (int) key);
      if (counter != 0) {
        parts[1] = decrypt(-582999360 - -5778, -582999360 - 1014, (int) key);
      }
    }
    // With counter 0, each case writes parts[2] and breaks, and the default writes nothing. This
    // matches the two-slot array for numbers outside 1 to 8. For example, number 4 gets the case 4
    // entry. With a nonzero counter, no break is taken, so execution falls through to case 8,
    // whose entry is written last.
    switch (id) {
      default:
        if (counter == 0) {
          break;
        }
      case 1:
        parts[2] = decrypt(-582999360 - -5789, 582999360 - 13641, (int) key);
        if (counter == 0) {
          break;
        }
      case 2:
        parts[2] = decrypt(-582999360 - -5788, -582999360 - 7943, (int) key);
        if (counter == 0) {
          break;
        }
      case 3:
        parts[2] = decrypt(-582999360 - -5791, -582999360 - -22551, (int) key);
        if (counter == 0) {
          break;
        }
      case 4:
        parts[2] = decrypt(-582999360 - -5790, -582999360 - 3778, (int) key);
        if (counter == 0) {
          break;
        }
      case 5:
        parts[2] = decrypt(-582999360 - -5785, 582999360 - 4832, (int) key);
        if (counter == 0) {
          break;
        }
      case 6:
      case 7:
        parts[2] = decrypt(-582999360 - -5784, -582999360 - -1759, (int) key);
        if (counter == 0) {
          break;
        }
      case 8:
        parts[2] = decrypt(-582999360 - -5787, 582999360 - 23386, (int) key);
    }
    // String.format fills the decoded format from parts in order. For counter 0 and an argument
    // check, that is three values.
    String message = String.format(format, parts);
    RuntimeException exception;
    if (parameterCheck) {
      exception = new IllegalArgumentException(message);
    } else {
      exception = new IllegalStateException(message);
    }
    // Always throws; this method never returns normally.
    throw exception;
  }

  private static IllegalStateException unwrapState(IllegalStateException exception) {
    // Returns its argument unchanged, so throw unwrapState(e) rethrows the very exception that was
    // caught.
    return exception;
  }

  // Decodes one entry of the string table and caches the result.
  private static String decrypt(int id, int seed, int salt) {
    // The slot mixes id, salt and a fixed constant and keeps the low 16 bits. It must fall below
    // 15 to index the two tables.
    int slot = (id ^ salt ^ 0xfffff216) & 0xffff;
    // A cached slot returns at once; only the first request for a slot does the decoding work.
    if (DECRYPTED[slot] == null) {
      char[] chars = ENCRYPTED[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a shift from a fixed 256-entry table. The
      // first char is then decoded by the loop like every other char.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 254;
          break;
        case 1:
          shift = 70;
          break;
        case 2:
          shift = 54;
          break;
        case 3:
          shift = 17;
          break;
        case 4:
          shift = 167;
          break;
        case 5:
          shift = 102;
          break;
        case 6:
          shift = 199;
          break;
        case 7:
          shift = 28;
          break;
        case 8:
          shift = 211;
          break;
        case 9:
          shift = 68;
          break;
        case 10:
          shift = 19;
          break;
        case 11:
          shift = 185;
          break;
        case 12:
          shift = 148;
          break;
        case 13:
          shift = 126;
          break;
        case 14:
          shift = 125;
          break;
        case 15:
          shift = 212;
          break;
        case 16:
          shift = 11;
          break;
        case 17:
          shift = 140;
          break;
        case 18:
          shift = 62;
          break;
        case 19:
          shift = 221;
          break;
        case 20:
          shift = 194;
          break;
        case 21:
          shift = 111;
          break;
        case 22:
          shift = 124;
          break;
        case 23:
          shift = 123;
          break;
        case 24:
          shift = 1;
          break;
        case 25:
          shift = 61;
          break;
        case 26:
          shift = 142;
          break;
        case 27:
          shift = 133;
          break;
        case 28:
          shift = 135;
          break;
        case 29:
          shift = 103;
          break;
        case 30:
          shift = 224;
          break;
        case 31:
          shift = 227;
          break;
        case 32:
          shift = 219;
          break;
        case 33:
          shift = 143;
          break;
        case 34:
          shift = 189;
          break;
        case 35:
          shift = 44;
          break;
        case 36:
          shift = 3;
          break;
        case 37:
          shift = 215;
          break;
        case 38:
          shift = 22;
          break;
        case 39:
          shift = 45;
          break;
        case 40:
          shift = 36;
          break;
        case 41:
          shift = 71;
          break;
        case 42:
          shift = 50;
          break;
        case 43:
          shift = 115;
          break;
        case 44:
          shift = 128;
          break;
        case 45:
          shift = 131;
          break;
        case 46:
          shift = 223;
          break;
        case 47:
          shift = 59;
          break;
        case 48:
          shift = 51;
          break;
        case 49:
          shift = 64;
          break;
        case 50:
          shift = 24;
          break;
        case 51:
          shift = 144;
          break;
        case 52:
          shift = 0;
          break;
        case 53:
          shift = 155;
          break;
        case 54:
          shift = 171;
          break;
        case 55:
          shift = 184;
          break;
        case 56:
          shift = 217;
          break;
        case 57:
          shift = 99;
          break;
        case 58:
          shift = 196;
          break;
        case 59:
          shift = 48;
          break;
        case 60:
          shift = 79;
          break;
        case 61:
          shift = 118;
          break;
        case 62:
          shift = 127;
          break;
        case 63:
          shift = 168;
          break;
        case 64:
          shift = 85;
          break;
        case 65:
          shift = 158;
          break;
        case 66:
          shift = 160;
          break;
        case 67:
          shift = 129;
          break;
        case 68:
          shift = 80;
          break;
        case 69:
          shift = 33;
          break;
        case 70:
          shift = 72;
          break;
        case 71:
          shift = 101;
          break;
        case 72:
          shift = 96;
          break;
        case 73:
          shift = 46;
          break;
        case 74:
          shift = 47;
          break;
        case 75:
          shift = 139;
          break;
        case 76:
          shift = 30;
          break;
        case 77:
          shift = 241;
          break;
        case 78:
          shift = 5;
          break;
        case 79:
          shift = 52;
          break;
        case 80:
          shift = 218;
          break;
        case 81:
          shift = 108;
          break;
        case 82:
          shift = 109;
          break;
        case 83:
          shift = 8;
          break;
        case 84:
          shift = 252;
          break;
        case 85:
          shift = 210;
          break;
        case 86:
          shift = 84;
          break;
        case 87:
          shift = 151;
          break;
        case 88:
          shift = 206;
          break;
        case 89:
          shift = 195;
          break;
        case 90:
          shift = 236;
          break;
        case 91:
          shift = 183;
          break;
        case 92:
          shift = 87;
          break;
        case 93:
          shift = 163;
          break;
        case 94:
          shift = 137;
          break;
        case 95:
          shift = 176;
          break;
        case 96:
          shift = 37;
          break;
        case 97:
          shift = 2;
          break;
        case 98:
          shift = 165;
          break;
        case 99:
          shift = 75;
          break;
        case 100:
          shift = 159;
          break;
        case 101:
          shift = 88;
          break;
        case 102:
          shift = 35;
          break;
        case 103:
          shift = 55;
          break;
        case 104:
          shift = 239;
          break;
        case 105:
          shift = 67;
          break;
        case 106:
          shift = 117;
          break;
        case 107:
          shift = 25;
          break;
        case 108:
          shift = 121;
          break;
        case 109:
          shift = 42;
          break;
        case 110:
          shift = 177;
          break;
        case 111:
          shift = 77;
          break;
        case 112:
          shift = 16;
          break;
        case 113:
          shift = 110;
          break;
        case 114:
          shift = 82;
          break;
        case 115:
          shift = 114;
          break;
        case 116:
          shift = 78;
          break;
        case 117:
          shift = 180;
          break;
        case 118:
          shift = 31;
          break;
        case 119:
          shift = 14;
          break;
        case 120:
          shift = 81;
          break;
        case 121:
          shift = 178;
          break;
        case 122:
          shift = 170;
          break;
        case 123:
          shift = 147;
          break;
        case 124:
          shift = 234;
          break;
        case 125:
          shift = 202;
          break;
        case 126:
          shift = 154;
          break;
        case 127:
          shift = 106;
          break;
        case 128:
          shift = 207;
          break;
        case 129:
          shift = 162;
          break;
        case 130:
          shift = 190;
          break;
        case 131:
          shift = 214;
          break;
        case 132:
          shift = 107;
          break;
        case 133:
          shift = 69;
          break;
        case 134:
          shift = 230;
          break;
        case 135:
          shift = 112;
          break;
        case 136:
          shift = 20;
          break;
        case 137:
          shift = 73;
          break;
        case 138:
          shift = 232;
          break;
        case 139:
          shift = 113;
          break;
        case 140:
          shift = 179;
          break;
        case 141:
          shift = 191;
          break;
        case 142:
          shift = 95;
          break;
        case 143:
          shift = 94;
          break;
        case 144:
          shift = 216;
          break;
        case 145:
          shift = 15;
          break;
        case 146:
          shift = 60;
          break;
        case 147:
          shift = 86;
          break;
        case 148:
          shift = 10;
          break;
        case 149:
          shift = 116;
          break;
        case 150:
          shift = 220;
          break;
        case 151:
          shift = 41;
          break;
        case 152:
          shift = 66;
          break;
        case 153:
          shift = 120;
          break;
        case 154:
          shift = 97;
          break;
        case 155:
          shift = 29;
          break;
        case 156:
          shift = 132;
          break;
        case 157:
          shift = 23;
          break;
        case 158:
          shift = 153;
          break;
        case 159:
          shift = 205;
          break;
        case 160:
          shift = 43;
          break;
        case 161:
          shift = 161;
          break;
        case 162:
          shift = 74;
          break;
        case 163:
          shift = 38;
          break;
        case 164:
          shift = 181;
          break;
        case 165:
          shift = 242;
          break;
        case 166:
          shift = 40;
          break;
        case 167:
          shift = 231;
          break;
        case 168:
          shift = 204;
          break;
        case 169:
          shift = 156;
          break;
        case 170:
          shift = 150;
          break;
        case 171:
          shift = 228;
          break;
        case 172:
          shift = 240;
          break;
        case 173:
          shift = 63;
          break;
        case 174:
          shift = 157;
          break;
        case 175:
          shift = 229;
          break;
        case 176:
          shift = 193;
          break;
        case 177:
          shift = 203;
          break;
        case 178:
          shift = 13;
          break;
        case 179:
          shift = 213;
          break;
        case 180:
          shift = 152;
          break;
        case 181:
          shift = 226;
          break;
        case 182:
          shift = 18;
          break;
        case 183:
          shift = 182;
          break;
        case 184:
          shift = 39;
          break;
        case 185:
          shift = 201;
          break;
        case 186:
          shift = 244;
          break;
        case 187:
          shift = 141;
          break;
        case 188:
          shift = 104;
          break;
        case 189:
          shift = 188;
          break;
        case 190:
          shift = 233;
          break;
        case 191:
          shift = 192;
          break;
        case 192:
          shift = 208;
          break;
        case 193:
          shift = 122;
          break;
        case 194:
          shift = 173;
          break;
        case 195:
          shift = 49;
          break;
        case 196:
          shift = 65;
          break;
        case 197:
          shift = 245;
          break;
        case 198:
          shift = 136;
          break;
        case 199:
          shift = 138;
          break;
        case 200:
          shift = 93;
          break;
        case 201:
          shift = 105;
          break;
        case 202:
          shift = 255;
          break;
        case 203:
          shift = 57;
          break;
        case 204:
          shift = 225;
          break;
        case 205:
          shift = 4;
          break;
        case 206:
          shift = 186;
          break;
        case 207:
          shift = 198;
          break;
        case 208:
          shift = 92;
          break;
        case 209:
          shift = 222;
          break;
        case 210:
          shift = 235;
          break;
        case 211:
          shift = 187;
          break;
        case 212:
          shift = 58;
          break;
        case 213:
          shift = 149;
          break;
        case 214:
          shift = 253;
          break;
        case 215:
          shift = 90;
          break;
        case 216:
          shift = 6;
          break;
        case 217:
          shift = 130;
          break;
        case 218:
          shift = 83;
          break;
        case 219:
          shift = 27;
          break;
        case 220:
          shift = 98;
          break;
        case 221:
          shift = 166;
          break;
        case 222:
          shift = 164;
          break;
        case 223:
          shift = 146;
          break;
        case 224:
          shift = 247;
          break;
        case 225:
          shift = 249;
          break;
        case 226:
          shift = 246;
          break;
        case 227:
          shift = 134;
          break;
        case 228:
          shift = 251;
          break;
        case 229:
          shift = 34;
          break;
        case 230:
          shift = 7;
          break;
        case 231:
          shift = 12;
          break;
        case 232:
          shift = 172;
          break;
        case 233:
          shift = 56;
          break;
        case 234:
          shift = 26;
          break;
        case 235:
          shift = 248;
          break;
        case 236:
          shift = 9;
          break;
        case 237:
          shift = 89;
          break;
        case 238:
          shift = 237;
          break;
        case 239:
          shift = 21;
          break;
        case 240:
          shift = 197;
          break;
        case 241:
          shift = 250;
          break;
        case 242:
          shift = 91;
          break;
        case 243:
          shift = 145;
          break;
        case 244:
          shift = 32;
          break;
        case 245:
          shift = 174;
          break;
        case 246:
          shift = 243;
          break;
        case 247:
          shift = 209;
          break;
        case 248:
          shift = 53;
          break;
        case 249:
          shift = 76;
          break;
        case 250:
          shift = 175;
          break;
        case 251:
          shift = 200;
          break;
        case 252:
          shift = 238;
          break;
        case 253:
          shift = 100;
          break;
        case 254:
          shift = 169;
          break;
        default:
          shift = 119;
          break;
      }
      // For example, seed ^ salt = 0x1234 with shift 4 gives evenKey 0x34 - 4 = 0x30 and oddKey
      // 0x12 - 4 = 0x0E.
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      // A negative difference wraps into 0 to 255. For example, low byte 16 with shift 64 gives
      // -48, which becomes 208.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own running key. A key depends on every char already
      // decoded at its position class, so one wrong char changes all later ones of that class.
      for (int index = 0; index < chars.length; index++) {
        char c = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (c ^ evenKey);
          // Rotates the 8-bit key right by 3, then XORs in the decoded char. For example, 0x30
          // rotates to 0x06, and with a decoded 0x41 the next even key is 0x47.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned and cached. Decoding works on a copy of the encoded chars, so ENCRYPTED keeps its
      // original contents.
      DECRYPTED[slot] = new String(chars).intern();
    }
    return DECRYPTED[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so no check happens at run time and the throwable
    // leaves as it is, checked or not. The RuntimeException return type lets callers write throw
    // rethrowUnchecked(...), which tells the compiler the branch ends there; no value is ever
    // returned.
    throw (T) thrown;
  }
}
