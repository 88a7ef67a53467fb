/*
 * Records statistics events through methods and fields that ReflectionHelper looks up at run time
 * from pairs of numeric ids and keys, so almost no call target appears by name in the code. A
 * typical log method derives several sub-keys from its key by XOR. It then gets an EventContext
 * from a (long)-shaped call on this object, adds values with chained put calls, builds a list of
 * pairs, and passes that list with an event id to a call shaped like logEvent, which wraps
 * eventId.log(pairs) in a Runnable. The static initializer fills the string table that reportNull
 * reads through decrypt, and it installs the bundle array whose non-null value picks the usual
 * branch in the guarded methods. Other methods create, run and clear a pending event and a pending
 * action held in instance fields resolved by id. Reflective failures and checked exceptions are
 * rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.statistics.events;

import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FusEventLogger {
  /**
   * Created as an AtomicInteger starting at zero, at the very end of the static initializer and
   * only after both string tables have been assigned.
   */
  private static final AtomicInteger idGenerator;
  /**
   * Set once in the constructor from the Long returned by a reflectively resolved static method
   * that takes no arguments.
   */
  private final long sessionId;
  /**
   * Set once in the constructor from the Integer returned by an instance method, which is invoked
   * on an object read from a static field. Subclasses can read it, and it never changes after
   * construction.
   */
  protected final int version;
  /**
   * Volatile, so a value written by one thread is visible to the next read in another thread. It
   * holds either a PendingEvent or null.
   */
  protected volatile PendingEvent activeListener;
  /**
   * Volatile holder for either a PendingAction or null, with the same cross-thread visibility as
   * activeListener.
   */
  protected volatile PendingAction pendingSink;
  /**
   * The static initializer sets this to a one-element array. Methods that call getBundles() take
   * their usual path while it is non-null and a different branch order when it is null.
   */
  private static CodeWithMeGuestBundle[] bundles;
  /**
   * Holds the 11 slots filled by the static initializer, in the order their chunks were read.
   * decrypt reads a slot here only the first time that slot is requested.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache of decrypt results, the same length as encryptedStrings. A null slot means that
   * slot has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Decodes the encrypted string table.
  static {
    // Both decoding passes write into this one array through the shared index, so the second pass
    // continues at the slot where the first pass stopped.
    String[] strings = new String[11];
    int index = 0;
    // The bundle array is installed before any decoding, so getBundles() is non-null as soon as
    // class initialization finishes.
    CodeWithMeGuestBundle[] initialBundles = new CodeWithMeGuestBundle[1];
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk only. Each later chunk's length is read from the single char that
    // sits just before that chunk in data.
    char chunkLength = '*';
    // Starts at -1 because each chunk read first increments position. For later chunks, that
    // increment steps over the length char in front of them.
    int position = -1;
    setBundles(initialBundles);
    // Each first-pass chunk restarts this loop. continue readChunks resets the seed to its
    // first-pass value and stage to -1 before cutting the next chunk.
    readChunks: while (true) {
      // XOR seed for the first pass. The second pass switches to a different seed at the bottom of
      // the loop.
      int seed = 55;
      position++;
      // Cuts exactly chunkLength chars starting at position. The chunk is copied to a char array
      // below, so data itself is never changed.
      String chunk = data.substring(position, position + chunkLength);
      // Stage -1 marks the first pass and stage 0 the second. Once a chunk is decoded, this value
      // decides whether to read on, switch passes or finish.
      int stage = -1;
      while (true) {
        // The stage is captured before decoding starts, so the switch at the end acts on the pass
        // this chunk belongs to, even though stage may change later.
        int currentStage = stage;
        int stageCopy = stage;
        // The chunk's chars are decoded in place in this array, and the array then becomes the
        // stored string.
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedValue = seed;
        int checkDone;
        // With more than one char, the end test runs first; with one char, the first XOR runs
        // first. Either way each char is XORed exactly once before the end test succeeds.
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = seedValue;
            limit = limitCopy;
            // Decoding is complete once charIndex reaches the chunk length. The buffer is then
            // turned into an interned string and stored in the next slot.
            if (limitCopy <= charIndex) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              // Stage 0 finishes initialization after its last chunk. Any other stage moves on to
              // the next chunk, or switches to the second pass when its data runs out.
              switch (currentStage) {
                case 0:
                  // Stores the decoded second-pass chunk and advances the shared index, so slots
                  // fill in reading order across both passes.
                  strings[index++] = decoded;
                  // Moves past the chunk just stored. If data remains, the char at the new
                  // position gives the next chunk's length, and the bottom of the loop steps over
                  // that char.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // After the last second-pass chunk, the shared array becomes the table, an empty
                  // cache of the same size is created, and the outer loop ends. These assignments
                  // happen only here.
                  encryptedStrings = strings;
                  decodedStrings = new String[11];
                  idGenerator = new AtomicInteger(0);
                  break readChunks;
                default:
                  // First pass: stores the chunk, then either continues with the next first-pass
                  // chunk or, when data is exhausted, falls to the switch to the second source
                  // below.
                  strings[index++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue readChunks;
                  }
                  // Switches to the second data source. It has its own first-chunk length, and
                  // position is reset so the common setup below starts reading at index 0.
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0012';
                  position = -1;
                  break;
              }
              // Second-pass setup: a new seed, a step over the length char, the next chunk cut
              // from data, and stage set to 0 before returning to the per-chunk loop.
              seed = 127;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              // This break leaves only the char loop. The per-chunk loop then decodes the new
              // chunk with the updated seed and stage.
              break;
            }
            // More chars remain, so the flag is cleared and control falls to the XOR step below.
            checkDone = 0;
            continue;
          }
          int xorSeed = seedValue;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int seedPart = xorSeed;
            char original = target[targetIndex];
            int mask;
            // The mask repeats every 7 chars of the chunk, so for example chars 0 and 7 of a chunk
            // are XORed with the same mask.
            switch (charIndex % 7) {
              case 0:
                mask = 125;
                break;
              case 1:
                mask = 18;
                break;
              case 2:
                mask = 37;
                break;
              case 3:
                mask = 24;
                break;
              case 4:
                mask = 70;
                break;
              case 5:
                mask = 40;
                break;
              default:
                mask = 39;
                break;
            }
            // Each char is XORed with seed ^ mask. For example, seed 55 with mask 125 gives 74, so
            // char c becomes c ^ 74. XOR is its own inverse, so applying the same value again
            // restores c.
            output[outputIndex] = (char) (original ^ (seedPart ^ mask));
            charIndex++;
            // The seed is non-zero in both passes, so after one XOR control goes straight back to
            // the end test with the flag set.
            if (seedValue != 0) {
              checkDone = 1;
              break;
            }
            xorSeed = seedValue;
            target = buffer;
            targetIndex = seedValue;
          }
        }
      }
    }
  }

  // Members are resolved reflectively from the given keys.
  FusEventLogger() {
    // Both values come from one fixed key, so every construction makes the same lookups. Any
    // failure, including one thrown inside an invoked method, leaves through sneakyThrow and no
    // instance is produced.
    try {
      long key = 26644880197608L;
      Object[] noArgs = ReflectionHelper.emptyArgs();
      // A static method invoked with an empty argument array. Its Long result becomes sessionId,
      // and the cast to Long unboxes it, so a null result raises NullPointerException.
      Method clockMethod = ReflectionHelper.method(-8768404043641959854L, key);
      long now;
      try {
        now = (Long) clockMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper, so the caller sees the exception the invoked method
        // threw instead of InvocationTargetException.
        throw e.getTargetException();
      }
      sessionId = now;
      // A static field read with a null receiver. Its value is the object on which the next method
      // is invoked.
      Object counter = ReflectionHelper.field(-8810160354613208437L, key).get(null);
      Object[] counterArgs = ReflectionHelper.emptyArgs();
      Method counterMethod = ReflectionHelper.method(-8810230839326090410L, key);
      int counterValue;
      try {
        // The Integer result is unboxed into version. As with the first call, a null result would
        // fail the unboxing.
        counterValue = (Integer) counterMethod.invoke(counter, counterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      version = counterValue;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Joins the three key parts, then passes the deferred call eventId.log(pairs) as a Runnable,
   * together with a derived key, to a reflectively resolved static method. The event is logged
   * only if and when that method runs the Runnable. The parameter list (int, int, char,
   * VarargEventId, List) matches the argument arrays the log methods below build for their final
   * call.
   */
  protected void logEvent(int keyHigh, int keyMid, char keyLow, VarargEventId eventId, List pairs) {
    try {
      // Bits 32 to 63 come from keyHigh, bits 16 to 31 from the low 16 bits of keyMid, and bits 0
      // to 15 from keyLow. For example, 1, 2, 3 join to 0x0000000100020003. The high, mid and low
      // splits elsewhere in this class reverse this exactly.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The lambda only captures eventId and pairs, so nothing is logged at this point. The
      // derived key is the first argument and the Runnable the second.
      Object[] args = ReflectionHelper.args(key ^ 0x62ed839dca23L, (Runnable) () -> eventId.log(pairs));
      // The method id is fixed and only the key varies, so a caller passing different key parts
      // reaches the lookup with a different key.
      Method method = ReflectionHelper.method(-4914657246650859462L, key);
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

  /**
   * Builds an EventContext with two entries, both added through one resolved add method. The first
   * is an int field of this instance under a key read from a static field. The second is the
   * result of a static no-argument long method minus a long field of this instance. The log
   * methods below start with a (long)-shaped call on this object and chain their puts on its
   * result.
   */
  @NotNull
  protected EventContext startEvent(long key) {
    try {
      // Each add call receives this derived key between the field key and the value, the same
      // argument layout the log methods use for their puts.
      long argKey = key ^ 0x4eb26f473666L;
      try {
        EventContext context = new EventContext();
        Object[] versionArgs = ReflectionHelper.args(ReflectionHelper.field(-2357560831262197032L, key).get(null), argKey,
            Integer.valueOf(ReflectionHelper.field(-2357368216589986725L, key).getInt(this)));
        Method addMethod = ReflectionHelper.method(-2357286361781077970L, key);
        Object withVersion;
        try {
          // The add method may return a different object than the one it was called on. The second
          // add is invoked on that returned object, so the chain must follow return values.
          withVersion = addMethod.invoke(context, versionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The cast to EventField requires the static field to hold one; any other type throws
        // ClassCastException before the second add.
        EventField durationField = (EventField) ReflectionHelper.field(-2357475151420198219L, key).get(null);
        Object[] noArgs = ReflectionHelper.emptyArgs();
        Method clockMethod = ReflectionHelper.method(-2547778318922084186L, key);
        long now;
        try {
          now = (Long) clockMethod.invoke(null, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] durationArgs = ReflectionHelper.args(durationField, argKey,
            Long.valueOf(now - ReflectionHelper.field(-2357261173226875989L, key).getLong(this)));
        Method addDurationMethod = ReflectionHelper.method(-2357286361781077970L, key);
        EventContext result;
        try {
          result = (EventContext) addDurationMethod.invoke(withVersion, durationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The null check runs only for a non-negative key. With a negative key, a null result goes
        // straight back to the caller.
        if (key >= 0L && result == null) {
          // Code 0 is this check's report code. setCallback, logWithSink and logWithGroup2 pass 1,
          // 2 and 3 to their own report calls.
          Object[] nullArgs = ReflectionHelper.args(0);
          Method reportMethod = ReflectionHelper.method(-2357205398879173986L, key);
          try {
            reportMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        // passThrough returns its argument, so this rethrows the same IllegalStateException
        // unchanged, and the outer catch then rethrows it again through sneakyThrow.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Its only action is a call to one resolved static method with the key XORed with a constant.
   * What that method does with the key is outside this class.
   */
  public void flush(long key) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x173f3928111bL);
      Method method = ReflectionHelper.method(-2156128767210928872L, key);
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

  /**
   * Logs three booleans as one event. It gets a context from a (long)-shaped call on this object,
   * adds first, second and third under three static field keys through the same put method, builds
   * the pair list, and passes it to a logEvent-shaped call.
   */
  public void logThreeFlags(boolean first, boolean second, boolean third, long key) {
    try {
      // Four sub-keys are cut from the one key by XOR with fixed constants, and each goes to
      // exactly one stage of the chain: context, put, build or log.
      long contextKey = key ^ 0x5d23c8057909L;
      long fieldKey = key ^ 0x1391a7424f6fL;
      long buildKey = key ^ 0x38ba41d5d0dL;
      // The build and log keys travel as int, int, char, the split that logEvent's key join
      // reverses. The later cast to char keeps only the low 16 bits.
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7724a3711ebdL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      // Invoked on this with a single long, the same shape as startEvent. The returned context
      // starts the chain, and each put is invoked on the previous put's result.
      Method contextMethod = ReflectionHelper.method(-6466085882470641707L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The field is read with a null receiver, so it must be static. Boolean.valueOf boxes the
      // flag for the Object[] that invoke takes.
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(-6466971497687601068L, key).get(null), fieldKey, Boolean.valueOf(first));
      Method firstPut = ReflectionHelper.method(-6467061687161781977L, key);
      Object withFirst;
      try {
        withFirst = firstPut.invoke(context, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(-6466252641389715133L, key).get(null), fieldKey, Boolean.valueOf(second));
      // Same method id as the first put. It is resolved again for this call, but the object it
      // runs on is the result of the first put.
      Method secondPut = ReflectionHelper.method(-6467061687161781977L, key);
      Object withSecond;
      try {
        withSecond = secondPut.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(ReflectionHelper.field(-6466312104812240203L, key).get(null), fieldKey, Boolean.valueOf(third));
      Method thirdPut = ReflectionHelper.method(-6467061687161781977L, key);
      Object withThird;
      try {
        withThird = thirdPut.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The build call gets the split buildKey, so the argument array holds two Integers and a
      // Character rather than one long.
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(-6466140534810129628L, key);
      List pairs;
      try {
        // Cast to List because logEvent's last parameter is a List. A build result of any other
        // type throws ClassCastException here.
        pairs = (List) buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order (high, mid, low char, event id, pairs) matches logEvent's parameters,
      // with the event id read from a static field while the array is built.
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, (char) logKeyLow, ReflectionHelper.field(-6466507921728583673L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(-6466536556635406318L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same chain as logThreeFlags with two booleans. The key arrives split between the flags and is
   * joined first, so callers must keep this exact parameter order.
   */
  public void logFlagged(boolean first, int keyHigh, int keyMid, char keyLow, boolean second) {
    try {
      // Joined exactly as in logEvent, so a caller holding a long key passes key >>> 32, the
      // middle 16 bits and the low 16 bits.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long contextKey = key ^ 0x21e34c6aee3dL;
      long fieldKey = key ^ 0x6f51232dd85bL;
      long buildKey = key ^ 0x7f4b2072ca39L;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0xbe4271e8989L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(3564500039835637985L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // first is added before second, and the second put is invoked on the object the first one
      // returned.
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(3564977367608468055L, key).get(null), fieldKey, Boolean.valueOf(first));
      Method firstPut = ReflectionHelper.method(3563505539017119251L, key);
      Object withFirst;
      try {
        withFirst = firstPut.invoke(context, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(3565077290626813659L, key).get(null), fieldKey, Boolean.valueOf(second));
      Method secondPut = ReflectionHelper.method(3563505539017119251L, key);
      Object withSecond;
      try {
        withSecond = secondPut.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(3564559186942286864L, key);
      List pairs;
      try {
        // The build runs on the object returned by the last put, so the list reflects both added
        // values.
        pairs = (List) buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event id is read from a static field while the log arguments are assembled, after the
      // list exists.
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, (char) logKeyLow, ReflectionHelper.field(3565149090125186719L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(3564110388432000806L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Logs one boolean with the key as the first parameter. Unlike logFlag, it reads the event id
   * field before any context work, so a failing lookup there stops the method before the context
   * call.
   */
  public void logMark(long key, boolean flag) {
    try {
      long contextKey = key ^ 0x369011c6b031L;
      long fieldKey = key ^ 0x78227e818657L;
      long buildKey = key ^ 0x68387dde9435L;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x1c977ab2d785L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      // The low part is cast to char here rather than at the log call, so it is already a
      // Character when boxed.
      char logKeyLow = (char) (int) (logKey << 48 >>> 48);
      Object eventId = ReflectionHelper.field(8031141835737133954L, key).get(null);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(8033210716752742125L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The flag is added under a static field key with fieldKey between key and value, as in the
      // other single-value methods.
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(8031049485966793073L, key).get(null), fieldKey, Boolean.valueOf(flag));
      Method putMethod = ReflectionHelper.method(8032181046729295903L, key);
      Object withFlag;
      try {
        withFlag = putMethod.invoke(context, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(8033239496275296796L, key);
      Object pairs;
      try {
        // Kept as Object because only invoke consumes it. If the log target's parameter is a List
        // and this result is not one, invoke rejects it with IllegalArgumentException.
        pairs = buildMethod.invoke(withFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event id was read at the start and is passed here together with the split logKey and
      // the built pairs.
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, logKeyLow, eventId, pairs);
      Method logMethod = ReflectionHelper.method(8032826277677795626L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Single-boolean variant with the flag first and the key second. Its event id is read while the
   * log arguments are built, after the pairs exist.
   */
  public void logFlag(boolean flag, long key) {
    try {
      long contextKey = key ^ 0x3b7c37664047L;
      long fieldKey = key ^ 0x75ce58217621L;
      long buildKey = key ^ 0x65d45b7e6443L;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x117b5c1227f3L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-6985716916555319653L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The flag is the only value added, so the built list carries whatever the context already
      // held plus this entry.
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(-6985410743950505702L, key).get(null), fieldKey, Boolean.valueOf(flag));
      Method putMethod = ReflectionHelper.method(-6985637213840328599L, key);
      Object withFlag;
      try {
        withFlag = putMethod.invoke(context, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(-6985715040758238614L, key);
      List pairs;
      try {
        // The build result is cast to List here, so a wrong type fails before the log call rather
        // than inside it.
        pairs = (List) buildMethod.invoke(withFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, (char) logKeyLow, ReflectionHelper.field(-6986044303939128847L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(-6986110942181820068L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rejects a null listener through a resolved static report call with code 1, before any event
   * lookups. It then logs the listener reference as the only put value.
   */
  public void setCallback(@NotNull long key, @NotNull EventListener listener) {
    try {
      long contextKey = key ^ 0x5fe36ce76c60L;
      long fieldKey = key ^ 0x115103a05a06L;
      long buildKey = key ^ 0x14b00ff4864L;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x75e407930bd4L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLowBits = (int) (logKey << 48 >>> 48);
      try {
        // Code 1 names this argument to the report call. The check comes before any field or
        // context lookup for the event.
        if (listener == null) {
          Object[] nullArgs = ReflectionHelper.args(1);
          Method reportMethod = ReflectionHelper.method(-5536654785173000450L, key);
          try {
            reportMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        // Rethrows the same IllegalStateException through passThrough, and the outer catch then
        // sends it on through sneakyThrow.
        throw passThrough(e);
      }
      // The low part of the log key is turned into a char only after the null check has passed.
      char logKeyLow = (char) logKeyLowBits;
      // The event id is read before the context, as in logMark.
      Object eventId = ReflectionHelper.field(-5537847962760413314L, key).get(null);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-5536371007976547652L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The listener reference goes straight into the argument array as the value for the put.
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-5537792814564793166L, key).get(null), fieldKey, listener);
      Method putMethod = ReflectionHelper.method(-5536784966655077298L, key);
      Object withListener;
      try {
        withListener = putMethod.invoke(context, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(-5536430608143524275L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withListener, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, logKeyLow, eventId, pairs);
      Method logMethod = ReflectionHelper.method(-5536263680141208197L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same structure as setCallback, with the sink as the value and report code 2 for a null sink.
   */
  public void logWithSink(@NotNull EventSink sink, long key) {
    try {
      long contextKey = key ^ 0x50fcec069df0L;
      long fieldKey = key ^ 0x1e4e8341ab96L;
      long buildKey = key ^ 0xe54801eb9f4L;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7afb8772fa44L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLowBits = (int) (logKey << 48 >>> 48);
      try {
        // Code 2 names this argument to the report call, and the check runs before any event
        // lookups.
        if (sink == null) {
          Object[] nullArgs = ReflectionHelper.args(2);
          Method reportMethod = ReflectionHelper.method(4808110271088959342L, key);
          try {
            reportMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      char logKeyLow = (char) logKeyLowBits;
      Object eventId = ReflectionHelper.field(4807209409271023006L, key).get(null);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(4808389718958451500L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The sink reference is the put value, keyed by a static field with fieldKey in the middle
      // position.
      Object[] sinkArgs = ReflectionHelper.args(ReflectionHelper.field(4807289260137034835L, key).get(null), fieldKey, sink);
      Method putMethod = ReflectionHelper.method(4807993339581097438L, key);
      Object withSink;
      try {
        withSink = putMethod.invoke(context, sinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(4808343218466893789L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSink, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, logKeyLow, eventId, pairs);
      Method logMethod = ReflectionHelper.method(4808492674533860587L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Logs a FusInputEvent that may be null. There is no null check, so a null event goes into the
   * put arguments as it is.
   */
  public void logInputEvent(@Nullable FusInputEvent event, long key) {
    try {
      long contextKey = key ^ 0x128902c657bfL;
      long fieldKey = key ^ 0x5c3b6d8161d9L;
      long buildKey = key ^ 0x4c216ede73bbL;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x388e69b2300bL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      char logKeyLow = (char) (int) (logKey << 48 >>> 48);
      // The event id is fetched first, before the context call, as in logMark.
      Object eventId = ReflectionHelper.field(-8576695307225776289L, key).get(null);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-8577784383544991389L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event may be null here. invoke passes null through to the put method for a reference
      // parameter.
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(-8576766760282668006L, key).get(null), fieldKey, event);
      Method putMethod = ReflectionHelper.method(-8577617853636923503L, key);
      Object withEvent;
      try {
        withEvent = putMethod.invoke(context, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(-8577693885409499758L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withEvent, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, logKeyLow, eventId, pairs);
      Method logMethod = ReflectionHelper.method(-8578107241982824796L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Invokes a resolved method on the PendingEvent held in an instance field of this, passing a
   * derived key. It returns without doing anything when that field is null.
   */
  public void releaseEvent(long key) {
    try {
      long releaseKey = key ^ 0x2f84c7c32147L;
      CodeWithMeGuestBundle[] currentBundles = getBundles();
      PendingEvent event;
      // With bundles set, the field is read, checked for null, then read again, and the second
      // read is the one used. With bundles null, the null check is skipped and the first read is
      // used.
      readEvent: {
        IllegalStateException failure;
        try {
          // get(this) reads an instance field, so the resolved field must belong to this object's
          // class or a superclass.
          event = (PendingEvent) ReflectionHelper.field(-3480804379039263044L, key).get(this);
          if (currentBundles == null) {
            break readEvent;
          }
          if (event == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            // passThrough returns its argument, so both nested throws raise the same caught
            // IllegalStateException.
            throw passThrough(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          event = (PendingEvent) ReflectionHelper.field(-3480804379039263044L, key).get(this);
          break readEvent;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      Object[] args = ReflectionHelper.args(releaseKey);
      Method method = ReflectionHelper.method(-3479163696190425458L, key);
      PendingEvent target = event;
      try {
        // The resolved method runs on the pending event with a single long argument, the key XORed
        // with a constant.
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Validates trigger with report code 3, then builds a PendingEvent from this, trigger, label,
   * event and a derived key, and stores it in an instance field of this. Any earlier value in that
   * field is replaced without being released.
   */
  public void logWithGroup2(@NotNull int keyHigh, @Nullable int keyMid, @Nullable char keyLow, @NotNull EventTrigger trigger,
      @Nullable String label, @Nullable FusInputEvent event) {
    try {
      // Joined as in logEvent, so the split parts must come from the same long the caller intends.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long eventKey = key ^ 0x78a5d3f15624L;
      try {
        if (trigger == null) {
          Object[] nullArgs = ReflectionHelper.args(3);
          Method reportMethod = ReflectionHelper.method(8996130659879821583L, key);
          try {
            reportMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      // label and event may be null and are passed on as given. Only trigger is checked.
      PendingEvent pendingEvent = new PendingEvent(this, trigger, label, event, eventKey);
      // set(this, ...) replaces the field's value, so a later releaseEvent or initPendingAction2
      // sees this new PendingEvent.
      ReflectionHelper.field(8995567421116392923L, key).set(this, pendingEvent);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Disposes the held PendingEvent, if there is one, by invoking a resolved method on it with
   * (high, mid, flag, low char). It then clears the field unless that call throws.
   */
  public void initPendingAction2(long key, boolean flag) {
    try {
      long disposeKey = key ^ 0x2140a809e87dL;
      int disposeKeyHigh = (int) (disposeKey >>> 32);
      int disposeKeyMid = (int) (disposeKey << 32 >>> 48);
      int disposeKeyLow = (int) (disposeKey << 48 >>> 48);
      CodeWithMeGuestBundle[] currentBundles = getBundles();
      FusEventLogger owner;
      // Three paths meet at the clear step: bundles null, field already null, or the dispose call
      // returned normally.
      clear: {
        dispose: {
          IllegalStateException failure;
          try {
            owner = this;
            if (currentBundles == null) {
              break clear;
            }
            // With bundles set, an empty field skips the dispose call but still reaches the clear
            // step.
            if ((PendingEvent) ReflectionHelper.field(7274038558398692863L, key).get(owner) == null) {
              break dispose;
            }
          } catch (IllegalStateException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object pendingEvent = ReflectionHelper.field(7274038558398692863L, key).get(this);
            // In this argument order, flag sits between the mid part and the char part of the
            // split dispose key.
            Object[] args = ReflectionHelper.args(disposeKeyHigh, disposeKeyMid, flag, (char) disposeKeyLow);
            Method method = ReflectionHelper.method(7274656109949335224L, key);
            try {
              method.invoke(pendingEvent, args);
              break dispose;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        owner = this;
      }
      // owner is this on every path that reaches here, so afterwards the field holds null.
      ReflectionHelper.field(7274038558398692863L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs the held PendingAction through a resolved method with a derived key. A null field means
   * nothing to run, although with bundles null the null check is skipped.
   */
  public void runDeferred(long key) {
    try {
      long runKey = key ^ 0x7a498bf1a779L;
      CodeWithMeGuestBundle[] currentBundles = getBundles();
      PendingAction action;
      readAction: {
        IllegalStateException failure;
        try {
          // With bundles set, this first read serves only the null check, and the value used is
          // the second read below.
          action = (PendingAction) ReflectionHelper.field(1819859069710701283L, key).get(this);
          if (currentBundles == null) {
            break readAction;
          }
          if (action == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          action = (PendingAction) ReflectionHelper.field(1819859069710701283L, key).get(this);
          break readAction;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      Object[] args = ReflectionHelper.args(runKey);
      Method method = ReflectionHelper.method(1819781990067741412L, key);
      PendingAction target = action;
      try {
        // The resolved method receives one long, the key XORed with this method's constant.
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Like runDeferred, except the key arrives split and is joined first, and the resolved call
   * receives flag before the derived key.
   */
  public void runDeferredWith(boolean flag, int keyHigh, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long runKey = key ^ 0x32f2411dcde3L;
      CodeWithMeGuestBundle[] currentBundles = getBundles();
      PendingAction action;
      readAction: {
        IllegalStateException failure;
        try {
          action = (PendingAction) ReflectionHelper.field(3268559389676939006L, key).get(this);
          if (currentBundles == null) {
            break readAction;
          }
          if (action == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          action = (PendingAction) ReflectionHelper.field(3268559389676939006L, key).get(this);
          break readAction;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      // flag is boxed by the varargs call and comes first, ahead of the derived long key.
      Object[] args = ReflectionHelper.args(flag, runKey);
      Method method = ReflectionHelper.method(3268764354238479207L, key);
      PendingAction target = action;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same read-check-invoke sequence on a PendingAction field, with its own key constant and method
   * id.
   */
  public void dispatchDeferred(long key) {
    try {
      long dispatchKey = key ^ 0x344f84001474L;
      CodeWithMeGuestBundle[] currentBundles = getBundles();
      PendingAction action;
      readAction: {
        IllegalStateException failure;
        try {
          action = (PendingAction) ReflectionHelper.field(-5083354648965565738L, key).get(this);
          if (currentBundles == null) {
            break readAction;
          }
          if (action == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          action = (PendingAction) ReflectionHelper.field(-5083354648965565738L, key).get(this);
          break readAction;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      // The single argument is the key XORed with this method's constant, and it is passed to the
      // method on the held action.
      Object[] args = ReflectionHelper.args(dispatchKey);
      Method method = ReflectionHelper.method(-5083245789422284940L, key);
      PendingAction target = action;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates a PendingAction whose constructor gets the split derived key around this, as (high,
   * mid, this, low char), and stores it in an instance field. An earlier action there is
   * overwritten without being disposed.
   */
  public void initPendingAction(long key) {
    try {
      long actionKey = key ^ 0x3f08018d0072L;
      // The action receives this logger, so it can call back into it; the split key follows the
      // same bit layout as everywhere else.
      PendingAction action = new PendingAction((int) (actionKey >>> 32), (int) (actionKey << 32 >>> 48), this,
          (char) (int) (actionKey << 48 >>> 48));
      ReflectionHelper.field(645735396238885716L, key).set(this, action);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Counterpart of initPendingAction. If the field holds an action, it invokes a resolved method
   * on it with flag and a derived key, then clears the field. The parameter order is keyHigh,
   * flag, keyMid, keyLow.
   */
  public void disposePendingAction(int keyHigh, boolean flag, int keyMid, char keyLow) {
    try {
      // Joined as in logEvent, even though flag sits between the high and mid parts in the
      // parameter list.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long disposeKey = key ^ 0x7004fb3b0e5bL;
      CodeWithMeGuestBundle[] currentBundles = getBundles();
      FusEventLogger owner;
      clear: {
        dispose: {
          IllegalStateException failure;
          try {
            owner = this;
            if (currentBundles == null) {
              break clear;
            }
            if ((PendingAction) ReflectionHelper.field(-1933074949150871922L, key).get(owner) == null) {
              break dispose;
            }
          } catch (IllegalStateException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object pendingAction = ReflectionHelper.field(-1933074949150871922L, key).get(this);
            // Unlike initPendingAction2, the derived key stays one long here and follows the flag.
            Object[] args = ReflectionHelper.args(flag, disposeKey);
            Method method = ReflectionHelper.method(-1932811110922635787L, key);
            try {
              method.invoke(pendingAction, args);
              break dispose;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        owner = this;
      }
      // Clears the field on every path that gets here, including when it was already null.
      ReflectionHelper.field(-1933074949150871922L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Logs an event without a put step: the context from the (long)-shaped call goes straight to the
   * build call.
   */
  public void logWithCounter(long key) {
    try {
      long contextKey = key ^ 0xa8717c0b09fL;
      long buildKey = key ^ 0x542f7bd8949bL;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x20807cb4d72bL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      char logKeyLow = (char) (int) (logKey << 48 >>> 48);
      // The event id is read before the context is built, so a failing field lookup stops the
      // method early.
      Object eventId = ReflectionHelper.field(8061180898438410818L, key).get(null);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(8058503800734778947L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(8058611908236182194L, key);
      Object pairs;
      try {
        // The build runs directly on the context, so the list holds only what the context call put
        // into it.
        pairs = buildMethod.invoke(context, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, logKeyLow, eventId, pairs);
      Method logMethod = ReflectionHelper.method(8058180977059334532L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same put-free chain as logWithCounter, except the key arrives in three parts and is joined
   * first.
   */
  public void logTriple(int keyHigh, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long contextKey = key ^ 0x198cf85727daL;
      long buildKey = key ^ 0x4724944f03deL;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x338b9323406eL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      char logKeyLow = (char) (int) (logKey << 48 >>> 48);
      Object eventId = ReflectionHelper.field(-533011144326287759L, key).get(null);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-535755143376203514L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(-535677811379071497L, key);
      Object pairs;
      try {
        // The build runs on the unmodified context returned by the first call.
        pairs = buildMethod.invoke(context, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, logKeyLow, eventId, pairs);
      Method logMethod = ReflectionHelper.method(-535510625007624511L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds handled, then group, under two static field keys through one put method. The second put's
   * result is cast to EventContext before building, so it must be one.
   */
  public void logAlt(long key, boolean handled, EventGroup group) {
    try {
      long contextKey = key ^ 0x26cdbb6b135dL;
      long fieldKey = key ^ 0x687fd42c253bL;
      long buildKey = key ^ 0x7865d7733759L;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0xccad01f74e9L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLowBits = (int) (logKey << 48 >>> 48);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-3740341983965272703L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handledArgs = ReflectionHelper.args(ReflectionHelper.field(-3741145205706892800L, key).get(null), fieldKey, Boolean.valueOf(handled));
      Method handledPut = ReflectionHelper.method(-3741336499681924237L, key);
      Object withHandled;
      try {
        withHandled = handledPut.invoke(context, handledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // group may be any reference, including null, and is passed to put as given.
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(-3740563588628623962L, key).get(null), fieldKey, group);
      Method groupPut = ReflectionHelper.method(-3741336499681924237L, key);
      EventContext withGroup;
      try {
        // A put result that is not an EventContext throws ClassCastException here, before the
        // build call.
        withGroup = (EventContext) groupPut.invoke(withHandled, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventContext builder = withGroup;
      // The low char and event id are prepared only after both puts, so a put failure skips those
      // lookups.
      char logKeyLow = (char) logKeyLowBits;
      Object eventId = ReflectionHelper.field(-3739894323860442873L, key).get(null);
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(-3740278389487099536L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, logKeyLow, eventId, pairs);
      Method logMethod = ReflectionHelper.method(-3740726929628255674L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Put-free chain with its own constants and method ids, built the same way as logDisposed and
   * logAlt(long).
   */
  public void logCount(long key) {
    try {
      long contextKey = key ^ 0x2e2e84f867abL;
      long buildKey = key ^ 0x7086e8e043afL;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x429ef8c001fL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      char logKeyLow = (char) (int) (logKey << 48 >>> 48);
      Object eventId = ReflectionHelper.field(-5121846069917998899L, key).get(null);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-5124627797753048713L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(-5124581271424576122L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(context, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, logKeyLow, eventId, pairs);
      Method logMethod = ReflectionHelper.method(-5125012478017249616L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Joined-key, put-free chain like logTriple, differing only in constants and method ids.
   */
  public void logTriple2(int keyHigh, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long contextKey = key ^ 0x5a31f9034af7L;
      long buildKey = key ^ 0x499951b6ef3L;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x703692772d43L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      char logKeyLow = (char) (int) (logKey << 48 >>> 48);
      Object eventId = ReflectionHelper.field(-7658496957274130845L, key).get(null);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-7656719475983680469L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(-7656787442721785638L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(context, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, logKeyLow, eventId, pairs);
      Method logMethod = ReflectionHelper.method(-7657183343751105556L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Put-free chain: context, build, then a logEvent-shaped call with an event id read from a
   * static field.
   */
  public void logDisposed(long key) {
    try {
      long contextKey = key ^ 0x50d2053caeb4L;
      long buildKey = key ^ 0xe7a69248ab0L;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7ad56e48c900L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      char logKeyLow = (char) (int) (logKey << 48 >>> 48);
      Object eventId = ReflectionHelper.field(8211555321025529942L, key).get(null);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(8214236793962403944L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(8214190239784803481L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(context, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, logKeyLow, eventId, pairs);
      Method logMethod = ReflectionHelper.method(8214339987640063919L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Overload of logAlt that adds no values: only the context, build and log steps.
   */
  public void logAlt(long key) {
    try {
      long contextKey = key ^ 0x3910bfce49f1L;
      long buildKey = key ^ 0x67b8d3d66df5L;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x1317d4ba2e45L;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      char logKeyLow = (char) (int) (logKey << 48 >>> 48);
      Object eventId = ReflectionHelper.field(-7588477129095235762L, key).get(null);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-7585261247740739795L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(-7585254458516800548L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(context, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, logKeyLow, eventId, pairs);
      Method logMethod = ReflectionHelper.method(-7585650084795092758L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * A single put carrying the record, with the key parts after it. The build result is cast to
   * List, as in logThreeFlags.
   */
  public void logWithRecord(EventRecord record, int keyHigh, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long contextKey = key ^ 0x1f2ec26e4b0bL;
      long fieldKey = key ^ 0x519cad297d6dL;
      long buildKey = key ^ 0x4186ae766f0fL;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x3529a91a2cbfL;
      int logKeyHigh = (int) (logKey >>> 32);
      int logKeyMid = (int) (logKey << 32 >>> 48);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-7763753673183691305L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The record may be null; it is passed as the put value without a check.
      Object[] recordArgs = ReflectionHelper.args(ReflectionHelper.field(-7760786640651554182L, key).get(null), fieldKey, record);
      Method putMethod = ReflectionHelper.method(-7763603612327726299L, key);
      Object withRecord;
      try {
        withRecord = putMethod.invoke(context, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, (char) buildKeyLow);
      Method buildMethod = ReflectionHelper.method(-7763671960385980122L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withRecord, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(logKeyHigh, logKeyMid, (char) logKeyLow, ReflectionHelper.field(-7760718666713810760L, key).get(null), pairs);
      Method logMethod = ReflectionHelper.method(-7764067982472351216L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds and throws the error for a null argument or result.
  private static void reportNull(int index) {
    // A fixed key whose int value is passed to each decrypt call below. Each call's id and salt
    // pick the table slot and the masks.
    long key = 26661248536814L;
    CodeWithMeGuestBundle[] currentBundles = getBundles();
    String format;
    pickFormat: {
      try {
        // Codes 1, 2 and 3 share one format string, and any other code uses another.
        switch (index) {
          case 1:
          case 2:
          case 3:
            break;
          default:
            format = decrypt(1908379200 + (char) -6883, 1908379200 + (char) -29972, (int) key);
            break pickFormat;
        }
      } catch (IllegalStateException caught) {
        throw passThrough(caught);
      }
      format = decrypt(1908379200 + (char) -6884, 1908379200 + (char) -10989, (int) key);
    }
    int argCount;
    pickCount: {
      IllegalStateException failure;
      try {
        // With bundles set, codes 1 to 3 need three format arguments and other codes need two.
        // With bundles null, the count is the code itself.
        argCount = index;
        if (currentBundles == null) {
          break pickCount;
        }
        switch (argCount) {
          case 1:
          case 2:
          case 3:
            argCount = 3;
            break pickCount;
          default:
            break;
        }
      } catch (IllegalStateException caught) {
        try {
          throw passThrough(caught);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      try {
        argCount = 2;
        break pickCount;
      } catch (IllegalStateException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    }
    Object[] formatArgs;
    fillFirst: {
      IllegalStateException caseThreeFailure;
      caseThree: {
        IllegalStateException caseTwoFailure;
        caseTwoFailed: {
          caseTwo: {
            IllegalStateException caseOneFailure;
            caseOneFailed: {
              caseOne: {
                IllegalStateException defaultFailure;
                defaultFailed: {
                  try {
                    // The array is sized by argCount. The fill steps below write slot 0, slot 1
                    // and, for codes 1 to 3, slot 2.
                    formatArgs = new Object[argCount];
                    if (currentBundles == null) {
                      break fillFirst;
                    }
                    // Each of codes 1 to 3 jumps to a labelled block holding its own first
                    // argument. The default case writes its value just below.
                    switch (index) {
                      case 1:
                        break caseOne;
                      case 2:
                        break caseTwo;
                      case 3:
                        break caseThree;
                      default:
                        break;
                    }
                  } catch (IllegalStateException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalStateException rethrown) {
                      defaultFailure = rethrown;
                      break defaultFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decrypt(1908379200 + (char) -6881, 1908379200 + (char) -26258, (int) key);
                      if (currentBundles == null) {
                        break caseOne;
                      }
                      // With bundles set, each branch leaves fillFirst right after its write. With
                      // bundles null, a write falls into the next code's block and overwrites slot
                      // 0.
                      break fillFirst;
                    } catch (IllegalStateException caught) {
                      defaultFailure = caught;
                    }
                  } catch (IllegalStateException caught) {
                    caseOneFailure = caught;
                    break caseOneFailed;
                  }
                }
                try {
                  // Failures travel outward through the nested labels as the same
                  // IllegalStateException instance, because passThrough returns its argument.
                  throw passThrough(defaultFailure);
                } catch (IllegalStateException caught) {
                  caseOneFailure = caught;
                  break caseOneFailed;
                }
              }
              try {
                try {
                  formatArgs[0] = decrypt(1908379200 + (char) -6882, 1908379200 + (char) -13948, (int) key);
                  if (currentBundles == null) {
                    break caseTwo;
                  }
                  break fillFirst;
                } catch (IllegalStateException caught) {
                  caseOneFailure = caught;
                }
              } catch (IllegalStateException caught) {
                caseTwoFailure = caught;
                break caseTwoFailed;
              }
            }
            try {
              throw passThrough(caseOneFailure);
            } catch (IllegalStateException caught) {
              caseTwoFailure = caught;
              break caseTwoFailed;
            }
          }
          try {
            try {
              formatArgs[0] = decrypt(1908379200 + (char) -6887, 1908379200 + (char) -27716, (int) key);
              if (currentBundles == null) {
                break caseThree;
              }
              break fillFirst;
            } catch (IllegalStateException caught) {
              caseTwoFailure = caught;
            }
          } catch (IllegalStateException caught) {
            caseThreeFailure = caught;
            throw passThrough(caseThreeFailure);
          }
        }
        try {
          throw passThrough(caseTwoFailure);
        } catch (IllegalStateException caught) {
          caseThreeFailure = caught;
          throw passThrough(caseThreeFailure);
        }
      }
      try {
        formatArgs[0] = decrypt(1908379200 + (char) -6888, 1908379200 + (char) -28812, (int) key);
        break fillFirst;
      } catch (IllegalStateException caught) {
        caseThreeFailure = caught;
      }
      throw passThrough(caseThreeFailure);
    }
    fillSecond: {
      IllegalStateException secondFailure;
      try {
        // Slot 1 gets one string for codes 1 to 3 and a different string for every other code.
        switch (index) {
          case 1:
          case 2:
          case 3:
            break;
          default:
            formatArgs[1] = decrypt(1908379200 + (char) -6885, -1908379200 + -(char) -27888, (int) key);
            if (currentBundles == null) {
              break;
            }
            break fillSecond;
        }
      } catch (IllegalStateException caught) {
        try {
          throw passThrough(caught);
        } catch (IllegalStateException rethrown) {
          secondFailure = rethrown;
          throw passThrough(secondFailure);
        }
      }
      try {
        formatArgs[1] = decrypt(1908379200 + (char) -6886, 1908379200 + (char) -26587, (int) key);
        break fillSecond;
      } catch (IllegalStateException caught) {
        secondFailure = caught;
      }
      throw passThrough(secondFailure);
    }
    fillThird: {
      IllegalStateException argCaseThreeFailure;
      argCaseThree: {
        IllegalStateException argCaseTwoFailure;
        argCaseTwoFailed: {
          argCaseTwo: {
            IllegalStateException argCaseOneFailure;
            argCaseOneFailed: {
              try {
                // With bundles set, slot 2 is written only for codes 1, 2 and 3, each with its own
                // string. The default case skips it because its array has two slots.
                switch (index) {
                  case 1:
                    break;
                  case 2:
                    break argCaseTwo;
                  case 3:
                    break argCaseThree;
                  default:
                    if (currentBundles == null) {
                      break;
                    }
                    break fillThird;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalStateException rethrown) {
                  argCaseOneFailure = rethrown;
                  break argCaseOneFailed;
                }
              }
              try {
                try {
                  formatArgs[2] = decrypt(1908379200 + (char) -6891, -1908379200 + -(char) -26842, (int) key);
                  if (currentBundles == null) {
                    break argCaseTwo;
                  }
                  break fillThird;
                } catch (IllegalStateException caught) {
                  argCaseOneFailure = caught;
                }
              } catch (IllegalStateException caught) {
                argCaseTwoFailure = caught;
                break argCaseTwoFailed;
              }
            }
            try {
              throw passThrough(argCaseOneFailure);
            } catch (IllegalStateException caught) {
              argCaseTwoFailure = caught;
              break argCaseTwoFailed;
            }
          }
          try {
            try {
              formatArgs[2] = decrypt(1908379200 + (char) -6892, -1908379200 + -(char) -32581, (int) key);
              if (currentBundles == null) {
                break argCaseThree;
              }
              break fillThird;
            } catch (IllegalStateException caught) {
              argCaseTwoFailure = caught;
            }
          } catch (IllegalStateException caught) {
            argCaseThreeFailure = caught;
            throw passThrough(argCaseThreeFailure);
          }
        }
        try {
          throw passThrough(argCaseTwoFailure);
        } catch (IllegalStateException caught) {
          argCaseThreeFailure = caught;
          throw passThrough(argCaseThreeFailure);
        }
      }
      try {
        formatArgs[2] = decrypt(1908379200 + (char) -6889, -1908379200 + -(char) -32140, (int) key);
        break fillThird;
      } catch (IllegalStateException caught) {
        argCaseThreeFailure = caught;
      }
      throw passThrough(argCaseThreeFailure);
    }
    RuntimeException error;
    buildError: {
      String message;
      try {
        // String.format fills the chosen format with the arguments. A format that needs more
        // arguments than supplied throws MissingFormatArgumentException.
        message = String.format(format, formatArgs);
        // Codes 1 to 3 become IllegalArgumentException and other codes become
        // IllegalStateException. In every case the error is thrown, never returned.
        switch (index) {
          case 1:
          case 2:
          case 3:
            break;
          default:
            error = new IllegalStateException(message);
            break buildError;
        }
      } catch (IllegalStateException caught) {
        throw passThrough(caught);
      }
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  /**
   * Replaces the shared bundle array that getBundles() returns. Passing null switches the guarded
   * methods to their bundles-null branches.
   */
  public static void setBundles(CodeWithMeGuestBundle[] bundles) {
    FusEventLogger.bundles = bundles;
  }

  /**
   * Returns the current array reference itself, not a copy.
   */
  public static CodeWithMeGuestBundle[] getBundles() {
    return bundles;
  }

  /**
   * Returns its argument unchanged. Callers write throw passThrough(e), which rethrows e itself.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decrypts an entry of the string table and caches the result.
  private static String decrypt(int id, int salt, int key) {
    // Only the low 16 bits of id ^ key ^ the constant pick the slot. The slot must be below 11, or
    // the array access throws ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0xffffe3b3) & 0xffff;
    // The cache is keyed by slot alone, so a later call for the same slot gets the first decoded
    // string whatever salt it passes.
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the stored first char selects an offset from this fixed table. The first
      // char is still decoded along with the rest below.
      switch (chars[0] & 0xff) {
        case 0: shift = 16; break;
        case 1: shift = 242; break;
        case 2: shift = 43; break;
        case 3: shift = 195; break;
        case 4: shift = 115; break;
        case 5: shift = 196; break;
        case 6: shift = 181; break;
        case 7: shift = 55; break;
        case 8: shift = 125; break;
        case 9: shift = 86; break;
        case 10: shift = 3; break;
        case 11: shift = 57; break;
        case 12: shift = 83; break;
        case 13: shift = 253; break;
        case 14: shift = 26; break;
        case 15: shift = 226; break;
        case 16: shift = 2; break;
        case 17: shift = 190; break;
        case 18: shift = 111; break;
        case 19: shift = 218; break;
        case 20: shift = 42; break;
        case 21: shift = 232; break;
        case 22: shift = 24; break;
        case 23: shift = 70; break;
        case 24: shift = 31; break;
        case 25: shift = 217; break;
        case 26: shift = 197; break;
        case 27: shift = 17; break;
        case 28: shift = 82; break;
        case 29: shift = 105; break;
        case 30: shift = 138; break;
        case 31: shift = 152; break;
        case 32: shift = 207; break;
        case 33: shift = 153; break;
        case 34: shift = 7; break;
        case 35: shift = 239; break;
        case 36: shift = 212; break;
        case 37: shift = 204; break;
        case 38: shift = 198; break;
        case 39: shift = 175; break;
        case 40: shift = 76; break;
        case 41: shift = 44; break;
        case 42: shift = 227; break;
        case 43: shift = 106; break;
        case 44: shift = 51; break;
        case 45: shift = 30; break;
        case 46: shift = 87; break;
        case 47: shift = 131; break;
        case 48: shift = 15; break;
        case 49: shift = 97; break;
        case 50: shift = 41; break;
        case 51: shift = 178; break;
        case 52: shift = 19; break;
        case 53: shift = 186; break;
        case 54: shift = 84; break;
        case 55: shift = 121; break;
        case 56: shift = 104; break;
        case 57: shift = 254; break;
        case 58: shift = 100; break;
        case 59: shift = 238; break;
        case 60: shift = 127; break;
        case 61: shift = 243; break;
        case 62: shift = 29; break;
        case 63: shift = 251; break;
        case 64: shift = 176; break;
        case 65: shift = 150; break;
        case 66: shift = 89; break;
        case 67: shift = 221; break;
        case 68: shift = 124; break;
        case 69: shift = 12; break;
        case 70: shift = 107; break;
        case 71: shift = 220; break;
        case 72: shift = 142; break;
        case 73: shift = 192; break;
        case 74: shift = 194; break;
        case 75: shift = 179; break;
        case 76: shift = 244; break;
        case 77: shift = 109; break;
        case 78: shift = 54; break;
        case 79: shift = 135; break;
        case 80: shift = 9; break;
        case 81: shift = 119; break;
        case 82: shift = 1; break;
        case 83: shift = 154; break;
        case 84: shift = 188; break;
        case 85: shift = 211; break;
        case 86: shift = 21; break;
        case 87: shift = 71; break;
        case 88: shift = 182; break;
        case 89: shift = 118; break;
        case 90: shift = 159; break;
        case 91: shift = 144; break;
        case 92: shift = 73; break;
        case 93: shift = 208; break;
        case 94: shift = 27; break;
        case 95: shift = 35; break;
        case 96: shift = 101; break;
        case 97: shift = 225; break;
        case 98: shift = 166; break;
        case 99: shift = 157; break;
        case 100: shift = 60; break;
        case 101: shift = 36; break;
        case 102: shift = 120; break;
        case 103: shift = 52; break;
        case 104: shift = 230; break;
        case 105: shift = 237; break;
        case 106: shift = 90; break;
        case 107: shift = 53; break;
        case 108: shift = 46; break;
        case 109: shift = 161; break;
        case 110: shift = 141; break;
        case 111: shift = 187; break;
        case 112: shift = 74; break;
        case 113: shift = 18; break;
        case 114: shift = 99; break;
        case 115: shift = 171; break;
        case 116: shift = 164; break;
        case 117: shift = 137; break;
        case 118: shift = 22; break;
        case 119: shift = 96; break;
        case 120: shift = 222; break;
        case 121: shift = 6; break;
        case 122: shift = 236; break;
        case 123: shift = 32; break;
        case 124: shift = 116; break;
        case 125: shift = 67; break;
        case 126: shift = 93; break;
        case 127: shift = 165; break;
        case 128: shift = 133; break;
        case 129: shift = 63; break;
        case 130: shift = 126; break;
        case 131: shift = 132; break;
        case 132: shift = 112; break;
        case 133: shift = 200; break;
        case 134: shift = 173; break;
        case 135: shift = 235; break;
        case 136: shift = 193; break;
        case 137: shift = 129; break;
        case 138: shift = 247; break;
        case 139: shift = 145; break;
        case 140: shift = 64; break;
        case 141: shift = 39; break;
        case 142: shift = 47; break;
        case 143: shift = 174; break;
        case 144: shift = 58; break;
        case 145: shift = 103; break;
        case 146: shift = 113; break;
        case 147: shift = 78; break;
        case 148: shift = 183; break;
        case 149: shift = 248; break;
        case 150: shift = 250; break;
        case 151: shift = 139; break;
        case 152: shift = 210; break;
        case 153: shift = 102; break;
        case 154: shift = 81; break;
        case 155: shift = 147; break;
        case 156: shift = 28; break;
        case 157: shift = 128; break;
        case 158: shift = 88; break;
        case 159: shift = 11; break;
        case 160: shift = 122; break;
        case 161: shift = 14; break;
        case 162: shift = 92; break;
        case 163: shift = 123; break;
        case 164: shift = 201; break;
        case 165: shift = 240; break;
        case 166: shift = 5; break;
        case 167: shift = 38; break;
        case 168: shift = 80; break;
        case 169: shift = 50; break;
        case 170: shift = 136; break;
        case 171: shift = 229; break;
        case 172: shift = 110; break;
        case 173: shift = 77; break;
        case 174: shift = 216; break;
        case 175: shift = 48; break;
        case 176: shift = 184; break;
        case 177: shift = 206; break;
        case 178: shift = 72; break;
        case 179: shift = 189; break;
        case 180: shift = 140; break;
        case 181: shift = 8; break;
        case 182: shift = 65; break;
        case 183: shift = 79; break;
        case 184: shift = 85; break;
        case 185: shift = 20; break;
        case 186: shift = 94; break;
        case 187: shift = 155; break;
        case 188: shift = 213; break;
        case 189: shift = 98; break;
        case 190: shift = 146; break;
        case 191: shift = 205; break;
        case 192: shift = 160; break;
        case 193: shift = 228; break;
        case 194: shift = 203; break;
        case 195: shift = 114; break;
        case 196: shift = 4; break;
        case 197: shift = 25; break;
        case 198: shift = 199; break;
        case 199: shift = 170; break;
        case 200: shift = 191; break;
        case 201: shift = 255; break;
        case 202: shift = 56; break;
        case 203: shift = 162; break;
        case 204: shift = 245; break;
        case 205: shift = 249; break;
        case 206: shift = 252; break;
        case 207: shift = 68; break;
        case 208: shift = 75; break;
        case 209: shift = 37; break;
        case 210: shift = 148; break;
        case 211: shift = 246; break;
        case 212: shift = 168; break;
        case 213: shift = 156; break;
        case 214: shift = 91; break;
        case 215: shift = 149; break;
        case 216: shift = 61; break;
        case 217: shift = 163; break;
        case 218: shift = 69; break;
        case 219: shift = 172; break;
        case 220: shift = 209; break;
        case 221: shift = 10; break;
        case 222: shift = 117; break;
        case 223: shift = 62; break;
        case 224: shift = 224; break;
        case 225: shift = 151; break;
        case 226: shift = 185; break;
        case 227: shift = 177; break;
        case 228: shift = 13; break;
        case 229: shift = 45; break;
        case 230: shift = 233; break;
        case 231: shift = 23; break;
        case 232: shift = 0; break;
        case 233: shift = 130; break;
        case 234: shift = 143; break;
        case 235: shift = 202; break;
        case 236: shift = 241; break;
        case 237: shift = 40; break;
        case 238: shift = 49; break;
        case 239: shift = 180; break;
        case 240: shift = 34; break;
        case 241: shift = 234; break;
        case 242: shift = 231; break;
        case 243: shift = 134; break;
        case 244: shift = 223; break;
        case 245: shift = 167; break;
        case 246: shift = 59; break;
        case 247: shift = 219; break;
        case 248: shift = 108; break;
        case 249: shift = 33; break;
        case 250: shift = 95; break;
        case 251: shift = 169; break;
        case 252: shift = 158; break;
        case 253: shift = 215; break;
        case 254: shift = 66; break;
        default: shift = 214; break;
      }
      int offset = shift;
      int mixed;
      // The low byte of salt ^ key minus the offset, wrapped into 0 to 255. For example, a low
      // byte of 10 with an offset of 20 gives -10 + 256 = 246, and one addition always suffices.
      int evenMask = ((mixed = salt ^ key) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      // The second byte of salt ^ key, shifted down, minus the same offset and wrapped the same
      // way.
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even positions use evenMask and odd positions use oddMask, so the two mask streams advance
      // independently.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int charPos = position;
        char current = chars[charPos];
        if (parity == 0) {
          chars[charPos] = (char) (current ^ evenMask);
          // After each use, the mask is rotated right by 3 within a byte and XORed with the low
          // byte of the char just decoded, so decoding must run in order from position 0. For
          // example, mask 1 rotates to 32, and after decoding 'A' (65) it becomes 32 ^ 65 = 97.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[charPos] = (char) (current ^ oddMask);
          // The odd stream changes the same way from the odd-position chars, so changing any
          // earlier odd char alters every later odd mask.
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance, like the interned entries the
      // static initializer stored.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the throwable is thrown exactly as it is. At call
    // sites T is inferred as an unchecked type, and the RuntimeException return type lets callers
    // write throw sneakyThrow(...) so the compiler sees the path end.
    throw (T) thrown;
  }
}
