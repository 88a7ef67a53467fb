/*
 * Turns statistics calls into reflective work through ReflectionBridge. Each call derives long
 * keys from a timestamp, and sometimes also a char suffix, then uses them to resolve methods and
 * fields by id and invoke them. Most log methods run the same pipeline: a creation call on this
 * recorder, zero or more chained add calls, a build or list step, and finally a log call on this
 * recorder with a split key, an event id read from a static field, and the collected value.
 * Session and state methods read an instance field by id, call into the object it holds, and for
 * close and release they clear the field afterwards. Static state is the mode value set during
 * class initialization, plus the string tables that the static block fills and lookup caches. The
 * constructor and every instance method rethrow failures unchecked through sneakyThrow.
 */
package com.intellij.ide.eventlog;

import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Records statistics events. Calls and field accesses are resolved reflectively
 * through the encoded ids of {@link ReflectionBridge}.
 */
public class EventRecorder {
  /**
   * Shared by all instances. It is created as zero at the end of the static block, after both
   * string tables are assigned.
   */
  private static final AtomicInteger counter;
  /**
   * Set once in the constructor from the Long returned by a resolved static call. Unboxing means a
   * null return fails construction with NullPointerException.
   */
  private final long sessionId;
  /**
   * Set once in the constructor from the Integer returned by a resolved call on an object read
   * from a static field. It is protected, so subclasses can read it.
   */
  protected final int level;
  /**
   * Volatile, so a write from one thread, reflective or direct, is seen by later reads on other
   * threads without locking.
   */
  protected volatile EventSession session;
  /**
   * Follows the same visibility rule as session. Its value is replaced by whole assignment, never
   * changed in place here.
   */
  protected volatile EventState state;
  /**
   * Not volatile. The static block sets it to 109 before the tables are built, and flowFlag and
   * the session and state guards branch only on whether it is zero.
   */
  private static int mode;
  /**
   * Holds the eleven entries produced by the static block. lookup reads them by slot and never
   * writes to them.
   */
  private static final String[] encoded;
  /**
   * Cache that parallels encoded: slot i stays null until lookup first decodes encoded[i], then
   * holds the interned result.
   */
  private static final String[] decoded;

  // Decodes the encoded string table.
  static {
    // index moves forward by one for each finished chunk, so the decode can store at most eleven
    // chunks in this array.
    String[] table = new String[11];
    int index = 0;
    String source = "";
    int sourceLength = "".length();
    // The first chunk's length is this char's code, 42. Every later length is read from the source
    // char that comes right after the previous chunk.
    char chunkLength = '*';
    // Runs during class initialization, so by the time any instance exists the mode is non-zero,
    // flowFlag returns 0, and the null guards in the session and state methods are active.
    setMode(109);
    // Starts at -1 because the increment at the top of the loop moves past a length char. For the
    // first chunk it simply lands on 0.
    int offset = -1;
    decode:
    while (true) {
      // Seed for the first source. The code after the switch switches to 117 for the second pass,
      // and every chunk read there keeps 117.
      int seed = 43;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      // -1 marks the first source, which the switch below handles as its default case. 0 marks the
      // second source.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] target = chars;
        int currentSeed = seed;
        int checkDone;
        // Either way, the XOR step below handles position 0 before any end test passes. The flag
        // only decides whether one end test runs first, so each char is transformed exactly once.
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            // Every char of the chunk is transformed. The chunk is interned and stored, and the
            // pass decides whether to read another chunk or switch sources.
            if (limit <= position) {
              String decodedChunk = new String(target).intern();
              switch (currentPass) {
                // In the second pass, a further chunk is read by the code after the switch, still
                // with seed 117. Running out of source ends the whole decode.
                case 0:
                  table[index++] = decodedChunk;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  break decode;
                // In the first pass, a further chunk restarts the outer loop, which resets the
                // seed to 43. Running out resets source, offset and a first length of 18, then
                // falls through to seed 117 and pass 0.
                default:
                  table[index++] = decodedChunk;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue decode;
                  }
                  source = "";
                  sourceLength = "".length();
                  chunkLength = '\u0012';
                  offset = -1;
                  break;
              }
              // Reached only from a pass switch or from a second-pass chunk. The next chunk is
              // read here, so the seed stays 117 for the rest of the decode.
              seed = 117;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int mixSeed = currentSeed;
          char[] buffer = target;
          int at = position;
          while (true) {
            char original = buffer[at];
            int step;
            // step cycles through seven constants by position mod 7. For example, position 9 takes
            // case 2, step 76, and with seed 43 that char is XORed with 43 ^ 76 = 103.
            switch (position % 7) {
              case 0:
                step = 49;
                break;
              case 1:
                step = 45;
                break;
              case 2:
                step = 76;
                break;
              case 3:
                step = 19;
                break;
              case 4:
                step = 47;
                break;
              case 5:
                step = 4;
                break;
              default:
                step = 87;
                break;
            }
            // XOR undoes itself, so applying the same seed and step a second time would give back
            // the original char.
            buffer[at] = (char) (original ^ (mixSeed ^ step));
            position++;
            // The seeds used here are 43 and 117, neither of them zero, so this loop transforms
            // one char and hands control back to the end test.
            if (currentSeed != 0) {
              checkDone = 1;
              break;
            }
            mixSeed = currentSeed;
            buffer = target;
            at = currentSeed;
          }
        }
      }
    }
    // Assigned only after the loop has finished, so lookup never sees a partly filled table.
    encoded = table;
    // Same size as encoded, so any slot index valid in one array is valid in the other.
    decoded = new String[11];
    counter = new AtomicInteger(0);
  }

  /**
   * Resolves everything with a fixed key. The Long from a static no-argument call becomes
   * sessionId. Then a no-argument call on the object held in a static field yields level. A null
   * from either call fails on unboxing.
   */
  EventRecorder() {
    try {
      long key = 73654978626791L;
      // noArgs supplies the argument array for a zero-parameter reflective call. invoke still
      // needs an array even when the method takes nothing.
      Object[] sessionArgs = ReflectionBridge.noArgs();
      Method sessionGetter = ReflectionBridge.method(5026185114978071771L, key);
      long sessionValue;
      try {
        sessionValue = (Long) sessionGetter.invoke(null, sessionArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception makes the caller see the invoked method's own failure
        // instead of the reflection wrapper. The outer catch then passes it on unchecked.
        throw e.getTargetException();
      }
      sessionId = sessionValue;
      // get(null) reads a static field. The object it returns is the receiver of the level call
      // below, so the two steps must stay in this order.
      Object owner = ReflectionBridge.field(5105039091102548556L, key).get(null);
      Object[] levelArgs = ReflectionBridge.noArgs();
      Method levelGetter = ReflectionBridge.method(5091173012258953441L, key);
      int levelValue;
      try {
        levelValue = (Integer) levelGetter.invoke(owner, levelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      level = levelValue;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a key from timestamp and suffix and gives a static method, resolved by id, a Runnable
   * that logs list under eventId. The logging happens only if and when that method runs the
   * Runnable. For example, timestamp 5 with suffix 'A' (65) gives key 5 << 16 | 65 = 327745.
   */
  protected void logEvent(long timestamp, char suffix, VarargEventId eventId, List list) {
    try {
      // Shifting left then unsigned right by 48 keeps the suffix's low 16 bits, which go under the
      // timestamp shifted up by 16. Timestamp bits above bit 47 drop out of the key.
      long key = timestamp << 16 | (long) suffix << 48 >>> 48;
      long runKey = key ^ 0x1a169a3f8cb4L;
      // The derived key travels split: its upper 48 bits as a long and its low 16 bits as a char,
      // the same form this method receives. For runKey 0x123456789ABC the parts are 0x12345678 and
      // 0x9ABC.
      Object[] runArgs = ReflectionBridge.args(runKey >>> 16, (char) (int) (runKey << 48 >>> 48),
                                               (Runnable) () -> eventId.log(list));
      Method runner = ReflectionBridge.method(-3437782637772188912L, key);
      try {
        runner.invoke(null, runArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns an EventData with two entries added by reflective calls. The first pairs a static
   * field value with an int read from this instance. The second pairs a static EventField with the
   * difference between a static clock reading and a long read from this instance. The second add
   * is invoked on the first add's result, so that result must be the object to chain on.
   */
  @NotNull
  protected EventData createData(long timestamp) {
    try {
      // Both add calls receive this same derived key as their first argument. Only the field and
      // the value differ between them.
      long addKey = timestamp ^ 0x743c0d203889L;
      try {
        EventData data = new EventData();
        // The int field is boxed to Integer because Method.invoke takes Object arguments.
        // getInt(this) reads the resolved field from this recorder.
        Object[] levelArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(1664984508095881922L, timestamp).get(null),
                                                   Integer.valueOf(ReflectionBridge.field(1665111276148473420L, timestamp).getInt(this)));
        Method addLevel = ReflectionBridge.method(1664730327019602764L, timestamp);
        Object partial;
        try {
          partial = addLevel.invoke(data, levelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Cast to EventField here, so a field holding another type fails at this line before the
        // clock is read.
        EventField elapsedField = (EventField) ReflectionBridge.field(1665188360401596125L, timestamp).get(null);
        Object[] clockArgs = ReflectionBridge.noArgs();
        Method clock = ReflectionBridge.method(1476196540459967847L, timestamp);
        long current;
        try {
          current = (Long) clock.invoke(null, clockArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Example of the elapsed value: a clock reading of 1500 with a stored 1000 is passed as
        // Long 500.
        Object[] elapsedArgs = ReflectionBridge.args(addKey, elapsedField,
                                                     Long.valueOf(current - ReflectionBridge.field(1664643417440499278L, timestamp).getLong(this)));
        Method addElapsed = ReflectionBridge.method(1664730327019602764L, timestamp);
        EventData result;
        try {
          result = (EventData) addElapsed.invoke(partial, elapsedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The null-result check applies only to a positive timestamp, in which case index 0 goes
        // to the resolved report method. With a timestamp of 0 or below, a null result is returned
        // as is.
        if (timestamp > 0L && result == null) {
          Object[] reportArgs = ReflectionBridge.args(0);
          Method reportNull = ReflectionBridge.method(1664862012873013562L, timestamp);
          try {
            reportNull.invoke(null, reportArgs);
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

  /**
   * Delegates entirely to a static method resolved by id, passing only the timestamp XORed with a
   * constant. Any failure from that method surfaces unchecked.
   */
  public void reset(long timestamp) {
    try {
      Object[] resetArgs = ReflectionBridge.args(timestamp ^ 0x69af2a5ec6acL);
      Method resetter = ReflectionBridge.method(-876817997099587835L, timestamp);
      try {
        resetter.invoke(null, resetArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Records three booleans as one event. It creates a builder on this recorder, adds each flag
   * against its own static field in the order classified, validated, ignored, turns the result
   * into a List, and logs that list on this recorder.
   */
  public void recordFlags(long timestamp, boolean classified, boolean validated, boolean ignored) {
    try {
      // Four derived keys, one for each reflective step. Only the log key is split into a high
      // long and a char, the argument layout every log call in this class uses.
      long createKey = timestamp ^ 0x26b8e1352d33L;
      long addKey = timestamp ^ 0x5284ec1515baL;
      long listKey = timestamp ^ 0x2383704336bbL;
      long logKey = timestamp ^ 0x503d0fc3e942L;
      long logHigh = logKey >>> 16;
      // (logKey << 48 >>> 48) keeps the low 16 bits. For example, 0xABCD1234 yields 0x1234, which
      // fits the char cast used below.
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(4191397344016718855L, timestamp);
      Object created;
      try {
        // Invoked on this, so the resolved method must belong to a type that this recorder is an
        // instance of, or invoke throws IllegalArgumentException.
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The three adds all reuse addKey. Only the static field and the boxed flag change from one
      // call to the next.
      Object[] firstArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(4191044618734798949L, timestamp).get(null), Boolean.valueOf(classified));
      Method addFirst = ReflectionBridge.method(4190997276457954943L, timestamp);
      Object withFirst;
      try {
        // Each invoke runs on the previous call's result. If an add returned null, the next
        // instance call would throw NullPointerException.
        withFirst = addFirst.invoke(created, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(4191294260131247747L, timestamp).get(null), Boolean.valueOf(validated));
      Method addSecond = ReflectionBridge.method(4190997276457954943L, timestamp);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(4191168161711923214L, timestamp).get(null), Boolean.valueOf(ignored));
      Method addThird = ReflectionBridge.method(4190997276457954943L, timestamp);
      Object withThird;
      try {
        withThird = addThird.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(4191334351406454343L, timestamp);
      List pairs;
      try {
        // Cast to a raw List. A non-List result fails here with ClassCastException, before
        // anything is logged.
        pairs = (List) listMethod.invoke(withThird, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, (char) logLow, ReflectionBridge.field(4191546955934196330L, timestamp).get(null), pairs);
      Method logMethod = ReflectionBridge.method(4191450751962042733L, timestamp);
      try {
        // The log call comes last, after all values are collected, so a failure in any earlier
        // step means nothing is logged.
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
   * Same pipeline as recordFlags with two booleans, ignored then disabled. It uses its own key
   * constants and ids.
   */
  public void recordPair(long timestamp, boolean ignored, boolean disabled) {
    try {
      long createKey = timestamp ^ 0x282c715ad75bL;
      long addKey = timestamp ^ 0x5c107c7aefd2L;
      long listKey = timestamp ^ 0x2d17e02cccd3L;
      long logKey = timestamp ^ 0x5ea99fac132aL;
      long logHigh = logKey >>> 16;
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(-4592867627897051537L, timestamp);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(-4592521893570113051L, timestamp).get(null), Boolean.valueOf(ignored));
      Method addFirst = ReflectionBridge.method(-4593276594637237225L, timestamp);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(created, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(-4592323311937804304L, timestamp).get(null), Boolean.valueOf(disabled));
      Method addSecond = ReflectionBridge.method(-4593276594637237225L, timestamp);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-4592947083126330321L, timestamp);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(withSecond, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event id is read from its static field while the argument array is being built, right
      // before the log call. A failing field read stops the call at this point.
      Object[] logArgs = ReflectionBridge.args(logHigh, (char) logLow, ReflectionBridge.field(-4592395170118136788L, timestamp).get(null), pairs);
      Method logMethod = ReflectionBridge.method(-4592817484128441595L, timestamp);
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
   * Logs one boolean. The event id is read before the builder exists, and the last step is a build
   * call whose plain Object result, not a List, goes to the log call. Note that the flag comes
   * before the timestamp in this method's parameters.
   */
  public void putFlag(boolean flag, long timestamp) {
    try {
      long createKey = timestamp ^ 0x364708c6dba8L;
      long addKey = timestamp ^ 0x427b05e6e321L;
      long buildKey = timestamp ^ 0x337c99b0c020L;
      long logKey = timestamp ^ 0x40c2e6301fd9L;
      long logHigh = logKey >>> 16;
      // Casting the long straight to char keeps the same low 16 bits that the int-then-char path
      // in other methods gives.
      char logChar = (char) (int) (logKey << 48 >>> 48);
      // Read first, so a failing field access stops the call before any builder is created.
      Object eventId = ReflectionBridge.field(-3695748349777532134L, timestamp).get(null);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(-3696956860913276260L, timestamp);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(-3695694557668120146L, timestamp).get(null), Boolean.valueOf(flag));
      Method addMethod = ReflectionBridge.method(-3696759103426389788L, timestamp);
      Object added;
      try {
        added = addMethod.invoke(created, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.method(-3697019212493315876L, timestamp);
      Object built;
      try {
        built = buildMethod.invoke(added, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, logChar, eventId, built);
      Method logMethod = ReflectionBridge.method(-3697430282231732234L, timestamp);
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
   * One-flag form of recordFlags: a single add, then a List, then the log call with the event id
   * read from a static field.
   */
  public void recordFlag(long timestamp, boolean flag) {
    try {
      long createKey = timestamp ^ 0x326fb0850ef7L;
      long addKey = timestamp ^ 0x4653bda5367eL;
      long listKey = timestamp ^ 0x375421f3157fL;
      long logKey = timestamp ^ 0x44ea5e73ca86L;
      long logHigh = logKey >>> 16;
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(1868643626126540739L, timestamp);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(1868290396156603297L, timestamp).get(null), Boolean.valueOf(flag));
      Method addMethod = ReflectionBridge.method(1868286886164286907L, timestamp);
      Object added;
      try {
        added = addMethod.invoke(created, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(1868581209056572803L, timestamp);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(added, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, (char) logLow, ReflectionBridge.field(1868947362655964125L, timestamp).get(null), pairs);
      Method logMethod = ReflectionBridge.method(1868732811164119721L, timestamp);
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
   * A null group is reported first, by invoking the resolved report method with index 1. Then the
   * group is added to a fresh builder, built and logged.
   */
  public void logGroup(@NotNull long timestamp, @NotNull EventGroup group) {
    try {
      long createKey = timestamp ^ 0xe6dd5999d6fL;
      long addKey = timestamp ^ 0x7a51d8b9a5e6L;
      long buildKey = timestamp ^ 0xb5644ef86e7L;
      long logKey = timestamp ^ 0x78e83b6f591eL;
      long logHigh = logKey >>> 16;
      int logLow = (int) (logKey << 48 >>> 48);
      try {
        // Checked at run time, since the annotation alone does not stop a null argument.
        // logPayload passes index 2 and startSession index 3 for their own checks.
        if (group == null) {
          Object[] reportArgs = ReflectionBridge.args(1);
          Method reportNull = ReflectionBridge.method(-8469642230962854827L, timestamp);
          try {
            reportNull.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      char logChar = (char) logLow;
      Object eventId = ReflectionBridge.field(-8470809159207389622L, timestamp).get(null);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(-8469303355807798181L, timestamp);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The group object itself is the added value. It is passed unconverted.
      Object[] addArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(-8470720684033899067L, timestamp).get(null), group);
      Method addMethod = ReflectionBridge.method(-8469792037266563549L, timestamp);
      Object added;
      try {
        added = addMethod.invoke(created, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.method(-8469383346943302117L, timestamp);
      Object built;
      try {
        built = buildMethod.invoke(added, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, logChar, eventId, built);
      Method logMethod = ReflectionBridge.method(-8469249355276000975L, timestamp);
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
   * Same steps as logGroup for a payload. Every id is resolved with the combined timestamp/suffix
   * key, and a null payload is reported with index 2.
   */
  public void logPayload(@NotNull long timestamp, char suffix, @NotNull EventPayload payload) {
    try {
      // Same packing as logEvent. For example, timestamp 1 with suffix 2 gives key 65538.
      long key = timestamp << 16 | (long) suffix << 48 >>> 48;
      long createKey = key ^ 0x365c62f7c192L;
      long addKey = key ^ 0x42606fd7f91bL;
      long buildKey = key ^ 0x3367f381da1aL;
      long logKey = key ^ 0x40d98c0105e3L;
      long logHigh = logKey >>> 16;
      int logLow = (int) (logKey << 48 >>> 48);
      try {
        if (payload == null) {
          Object[] reportArgs = ReflectionBridge.args(2);
          Method reportNull = ReflectionBridge.method(-2987872878958888792L, key);
          try {
            reportNull.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      char logChar = (char) logLow;
      Object eventId = ReflectionBridge.field(-2985994974056858724L, key).get(null);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(-2987077006591315802L, key);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The payload is passed through unchanged as the added value.
      Object[] addArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(-2985919284656695883L, key).get(null), payload);
      Method addMethod = ReflectionBridge.method(-2988005080224693538L, key);
      Object added;
      try {
        added = addMethod.invoke(created, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.method(-2987139419372537114L, key);
      Object built;
      try {
        built = buildMethod.invoke(added, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, logChar, eventId, built);
      Method logMethod = ReflectionBridge.method(-2987550505149973044L, key);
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

  public void logInput(@Nullable FusInputEvent event, long timestamp) {
    try {
      long createKey = timestamp ^ 0x759b055c92f7L;
      long addKey = timestamp ^ 0x1a7087caa7eL;
      long buildKey = timestamp ^ 0x70a0942a897fL;
      long logKey = timestamp ^ 0x31eebaa5686L;
      long logHigh = logKey >>> 16;
      char logChar = (char) (int) (logKey << 48 >>> 48);
      Object eventId = ReflectionBridge.field(-8797115890095607072L, timestamp).get(null);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(-8795945075369024573L, timestamp);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event is handed over as is, together with the value read from the static field
      // resolved by id.
      Object[] addArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(-8797163369740284910L, timestamp).get(null), event);
      Method addMethod = ReflectionBridge.method(-8796309683820408389L, timestamp);
      Object added;
      try {
        added = addMethod.invoke(created, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.method(-8795865143422424701L, timestamp);
      Object built;
      try {
        built = buildMethod.invoke(added, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, logChar, eventId, built);
      Method logMethod = ReflectionBridge.method(-8795717661253931351L, timestamp);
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
   * Calls a method on the EventSession held in an instance field, passing the key split into a
   * high long and a low char. With mode non-zero, a null field returns without a call. With mode
   * zero, the null check is skipped.
   */
  public void resetState(long timestamp, char suffix) {
    try {
      long key = timestamp << 16 | (long) suffix << 48 >>> 48;
      long callKey = key ^ 0x173f7c0cd57L;
      long callHigh = callKey >>> 16;
      int callLow = (int) (callKey << 48 >>> 48);
      // flowFlag gives a non-zero value only when mode is 0, so the break below happens only in
      // that mode.
      int flag = flowFlag();
      EventSession current;
      resolve:
      {
        IllegalStateException failure;
        try {
          current = (EventSession) ReflectionBridge.field(-1794687453411811768L, key).get(this);
          if (flag != 0) {
            break resolve;
          }
          // A null session means there is nothing to reset, and the method returns quietly.
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw passThrough(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          // The field is read a second time and the call goes to this read, so a concurrent change
          // between the two reads decides which object is called.
          current = (EventSession) ReflectionBridge.field(-1794687453411811768L, key).get(this);
          break resolve;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      Object[] callArgs = ReflectionBridge.args(callHigh, (char) callLow);
      Method callMethod = ReflectionBridge.method(-1794178757471189017L, key);
      try {
        callMethod.invoke(current, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stores a new EventSession built from this recorder, the sink, a derived key, the params and
   * the start event in the instance field resolved by id. A null sink is reported with index 3
   * first. Any object already in that field is overwritten without a call on it.
   */
  public void startSession(@NotNull EventSink sink, @Nullable long recorderId, @Nullable String params,
                           @Nullable FusInputEvent startEvent) {
    try {
      // The XORed id is the key the new session receives. The raw recorderId is used only to
      // resolve ids.
      long sessionKey = recorderId ^ 0x5b24a3d42e78L;
      try {
        if (sink == null) {
          Object[] reportArgs = ReflectionBridge.args(3);
          Method reportNull = ReflectionBridge.method(1938951567900243144L, recorderId);
          try {
            reportNull.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      // Built before the field is written, so if construction throws, the old field value stays.
      EventSession created = new EventSession(this, sink, sessionKey, params, startEvent);
      ReflectionBridge.field(1940663190363906993L, recorderId).set(this, created);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Closes and clears the session field. With mode non-zero, a held session is called with (ok,
   * closeKey) and a null one is skipped. With mode zero, the call is skipped entirely. Every path
   * that does not throw ends by setting the field to null.
   */
  public void closeSession(long recorderId, boolean ok) {
    try {
      long closeKey = recorderId ^ 0x70eb1a658058L;
      int currentMode = getMode();
      EventRecorder owner;
      clear:
      {
        close:
        {
          IllegalStateException failure;
          try {
            owner = this;
            // Mode zero jumps straight to the clearing step, without reading the field or calling
            // close.
            if (currentMode == 0) {
              break clear;
            }
            // A null session breaks straight to clearing, so calling closeSession again after a
            // close only clears the field once more.
            if ((EventSession) ReflectionBridge.field(-6060839408127143236L, recorderId).get(owner) == null) {
              break close;
            }
          } catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object current = ReflectionBridge.field(-6060839408127143236L, recorderId).get(this);
            // The argument order here is (ok, key). releaseState passes (key, ok).
            Object[] closeArgs = ReflectionBridge.args(ok, closeKey);
            Method closeMethod = ReflectionBridge.method(-6057960625943272976L, recorderId);
            try {
              closeMethod.invoke(current, closeArgs);
              break close;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        owner = this;
      }
      // Clearing happens after the close call returns. If close throws, control leaves through the
      // catch and the field keeps its session.
      ReflectionBridge.field(-6060839408127143236L, recorderId).set(owner, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same guard shape as resetState, applied to the EventState field. With mode non-zero, a null
   * state returns early; otherwise the state is read again and called with the key split into a
   * long and a char. It tests getMode() directly where resetState uses flowFlag, with the same
   * outcome.
   */
  public void finishState(long timestamp) {
    try {
      long callKey = timestamp ^ 0x33a85c777396L;
      long callHigh = callKey >>> 16;
      int callLow = (int) (callKey << 48 >>> 48);
      int currentMode = getMode();
      EventState current;
      resolve:
      {
        IllegalStateException failure;
        try {
          current = (EventState) ReflectionBridge.field(-3481181216065105892L, timestamp).get(this);
          if (currentMode == 0) {
            break resolve;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw passThrough(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          current = (EventState) ReflectionBridge.field(-3481181216065105892L, timestamp).get(this);
          break resolve;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      Object[] callArgs = ReflectionBridge.args(callHigh, (char) callLow);
      Method callMethod = ReflectionBridge.method(-3481249600512765517L, timestamp);
      try {
        callMethod.invoke(current, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes the whole call key, not a split one, plus the boolean result to a method on the current
   * EventState. The null guard and the mode handling match finishState.
   */
  public void updateState(long timestamp, char suffix, boolean result) {
    try {
      long key = timestamp << 16 | (long) suffix << 48 >>> 48;
      long callKey = key ^ 0x7dd2d2e93210L;
      int currentMode = getMode();
      EventState current;
      resolve:
      {
        IllegalStateException failure;
        try {
          current = (EventState) ReflectionBridge.field(4016758402104731666L, key).get(this);
          if (currentMode == 0) {
            break resolve;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw passThrough(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          current = (EventState) ReflectionBridge.field(4016758402104731666L, key).get(this);
          break resolve;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      // The key comes first and the boolean second. This key is derived from the combined
      // timestamp/suffix key.
      Object[] callArgs = ReflectionBridge.args(callKey, result);
      Method callMethod = ReflectionBridge.method(4016925277838237357L, key);
      try {
        callMethod.invoke(current, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a method on the current EventState with only the derived key. When mode is non-zero and
   * there is no state, no call is made. Unlike releaseState, it leaves the field set.
   */
  public void clearState(long timestamp) {
    try {
      long callKey = timestamp ^ 0x4f69aa2ffe2cL;
      int currentMode = getMode();
      EventState current;
      resolve:
      {
        IllegalStateException failure;
        try {
          current = (EventState) ReflectionBridge.field(1411700643112455227L, timestamp).get(this);
          if (currentMode == 0) {
            break resolve;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw passThrough(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          current = (EventState) ReflectionBridge.field(1411700643112455227L, timestamp).get(this);
          break resolve;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      Object[] callArgs = ReflectionBridge.args(callKey);
      Method callMethod = ReflectionBridge.method(1411744177445711669L, timestamp);
      try {
        callMethod.invoke(current, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a new EventState from the derived key and this recorder and stores it in the instance
   * field resolved by id. Any earlier object in that field is replaced without a call on it.
   */
  public void createState(long timestamp, char suffix) {
    try {
      long key = timestamp << 16 | (long) suffix << 48 >>> 48;
      EventState created = new EventState(key ^ 0x63712644675cL, this);
      ReflectionBridge.field(-1204952484846407445L, key).set(this, created);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Release counterpart of createState. With mode non-zero, a held state is called with
   * (releaseKey, ok) and then the field is cleared. A null state, or mode zero, goes straight to
   * clearing. A failing release call leaves the field as it was.
   */
  public void releaseState(boolean ok, long timestamp) {
    try {
      long releaseKey = timestamp ^ 0x7853adf74009L;
      int currentMode = getMode();
      EventRecorder owner;
      clear:
      {
        release:
        {
          IllegalStateException failure;
          try {
            owner = this;
            if (currentMode == 0) {
              break clear;
            }
            if ((EventState) ReflectionBridge.field(-450235375096142228L, timestamp).get(owner) == null) {
              break release;
            }
          } catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object current = ReflectionBridge.field(-450235375096142228L, timestamp).get(this);
            Object[] releaseArgs = ReflectionBridge.args(releaseKey, ok);
            Method releaseMethod = ReflectionBridge.method(-449962461388570209L, timestamp);
            try {
              releaseMethod.invoke(current, releaseArgs);
              break release;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        owner = this;
      }
      // Runs on every path that does not throw, including the mode-zero path. The field is then
      // null until createState stores a new state.
      ReflectionBridge.field(-450235375096142228L, timestamp).set(owner, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Logs an event without adding any values: create on this recorder, build that builder as is,
   * then log it with the static event id. The key is packed from timestamp and suffix, as in
   * logEvent.
   */
  public void logCount(long timestamp, char suffix) {
    try {
      long key = timestamp << 16 | (long) suffix << 48 >>> 48;
      long createKey = key ^ 0x1fca7793f8a8L;
      long buildKey = key ^ 0x1af1e6e5e320L;
      long logKey = key ^ 0x694f99653cd9L;
      long logHigh = logKey >>> 16;
      char logChar = (char) (int) (logKey << 48 >>> 48);
      // The event id is read from its static field before anything is created.
      Object eventId = ReflectionBridge.field(-1172252684555662141L, key).get(null);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(-1174897581016807012L, key);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.method(-1174976538137885732L, key);
      Object built;
      try {
        built = buildMethod.invoke(created, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, logChar, eventId, built);
      Method logMethod = ReflectionBridge.method(-1175370014558321418L, key);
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
   * Timestamp-only form of logCount. Every id is resolved with the raw timestamp, and each step
   * key is the timestamp XORed with its own constant.
   */
  public void logOnce(long timestamp) {
    try {
      long createKey = timestamp ^ 0x57a956427322L;
      long buildKey = timestamp ^ 0x5292c73468aaL;
      long logKey = timestamp ^ 0x212cb8b4b753L;
      long logHigh = logKey >>> 16;
      char logChar = (char) (int) (logKey << 48 >>> 48);
      Object eventId = ReflectionBridge.field(7219632771737501838L, timestamp).get(null);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(7222547558501351958L, timestamp);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.method(7222627507626707030L, timestamp);
      Object built;
      try {
        built = buildMethod.invoke(created, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, logChar, eventId, built);
      Method logMethod = ReflectionBridge.method(7222216145897164668L, timestamp);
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
   * Adds two values, the boolean pair and the filter object, both with addKey. It then reads the
   * event id, builds and logs. Here the event id is read after the adds, so a failing add stops
   * the call before that field is touched.
   */
  public void logFilter(long timestamp, boolean pair, char suffix, EventFilter filter) {
    try {
      long key = timestamp << 16 | (long) suffix << 48 >>> 48;
      long createKey = key ^ 0x37a2bda954c4L;
      long addKey = key ^ 0x439eb0896c4dL;
      long buildKey = key ^ 0x32992cdf4f4cL;
      long logKey = key ^ 0x4127535f90b5L;
      long logHigh = logKey >>> 16;
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(4890281061562295792L, key);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both adds use the same resolved add method and key. The values are added in the order
      // pair, then filter.
      Object[] pairArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(4890493556124053906L, key).get(null), Boolean.valueOf(pair));
      Method addPair = ReflectionBridge.method(4890479059474814856L, key);
      Object withPair;
      try {
        withPair = addPair.invoke(created, pairArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(4889952811540057366L, key).get(null), filter);
      Method addFilter = ReflectionBridge.method(4890479059474814856L, key);
      EventData withFilter;
      try {
        // Cast to EventData, so the second add must return that type or the call fails with
        // ClassCastException before the build step.
        withFilter = (EventData) addFilter.invoke(withPair, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char logChar = (char) logLow;
      Object eventId = ReflectionBridge.field(4889587319577189949L, key).get(null);
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.method(4890220319394312112L, key);
      Object built;
      try {
        built = buildMethod.invoke(withFilter, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, logChar, eventId, built);
      Method logMethod = ReflectionBridge.method(4889808971547912346L, key);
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
   * Same create, build and log shape as logOnce, with its own constants and its own event id
   * field.
   */
  public void logTotal(long timestamp) {
    try {
      long createKey = timestamp ^ 0x72d841c376f8L;
      long buildKey = timestamp ^ 0x77e3d0b56d70L;
      long logKey = timestamp ^ 0x45daf35b289L;
      long logHigh = logKey >>> 16;
      char logChar = (char) (int) (logKey << 48 >>> 48);
      Object eventId = ReflectionBridge.field(7055921954849863568L, timestamp).get(null);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(7053061212301920204L, timestamp);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.method(7053138404209266060L, timestamp);
      Object built;
      try {
        built = buildMethod.invoke(created, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, logChar, eventId, built);
      Method logMethod = ReflectionBridge.method(7052727317290519206L, timestamp);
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
   * Same shape as logCount, using the timestamp/suffix key. Its ids resolve its own event id field
   * and methods.
   */
  public void logRate(long timestamp, char suffix) {
    try {
      long key = timestamp << 16 | (long) suffix << 48 >>> 48;
      long createKey = key ^ 0x1ef637669ebfL;
      long buildKey = key ^ 0x1bcda6108537L;
      long logKey = key ^ 0x6873d9905aceL;
      long logHigh = logKey >>> 16;
      char logChar = (char) (int) (logKey << 48 >>> 48);
      Object eventId = ReflectionBridge.field(-8526245517874821404L, key).get(null);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(-8527867281996091509L, key);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.method(-8527948335088474677L, key);
      Object built;
      try {
        built = buildMethod.invoke(created, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, logChar, eventId, built);
      Method logMethod = ReflectionBridge.method(-8527779136424484127L, key);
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
   * Another create, build and log method keyed by timestamp and suffix. Apart from the constants
   * and ids, the steps and their order match logRate.
   */
  public void logValue(long timestamp, char suffix) {
    try {
      long key = timestamp << 16 | (long) suffix << 48 >>> 48;
      long createKey = key ^ 0x350fdda1d05dL;
      long buildKey = key ^ 0x30344cd7cbd5L;
      long logKey = key ^ 0x438a3357142cL;
      long logHigh = logKey >>> 16;
      char logChar = (char) (int) (logKey << 48 >>> 48);
      Object eventId = ReflectionBridge.field(-4084938466433205315L, key).get(null);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(-4087924745327795863L, key);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.method(-4087984412679099607L, key);
      Object built;
      try {
        built = buildMethod.invoke(created, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, logChar, eventId, built);
      Method logMethod = ReflectionBridge.method(-4087836934814487549L, key);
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
   * Timestamp-only create, build and log method. A failure in any step stops the call before
   * logging.
   */
  public void logNamed(long timestamp) {
    try {
      long createKey = timestamp ^ 0x4db82611fbdfL;
      long buildKey = timestamp ^ 0x4883b767e057L;
      long logKey = timestamp ^ 0x3b3dc8e73faeL;
      long logHigh = logKey >>> 16;
      char logChar = (char) (int) (logKey << 48 >>> 48);
      Object eventId = ReflectionBridge.field(-1383339590206274240L, timestamp).get(null);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(-1385210182220051733L, timestamp);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.method(-1385147834933870421L, timestamp);
      Object built;
      try {
        built = buildMethod.invoke(created, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, logChar, eventId, built);
      Method logMethod = ReflectionBridge.method(-1385018235877259391L, timestamp);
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
   * Like recordFlag, but it adds a bundle object instead of a boolean and uses a timestamp/suffix
   * key. The added value becomes a List before logging, and the bundle is not checked for null.
   */
  public void logBundle(long timestamp, char suffix, EventBundle bundle) {
    try {
      long key = timestamp << 16 | (long) suffix << 48 >>> 48;
      long createKey = key ^ 0x544b5bb7aed6L;
      long addKey = key ^ 0x20775697965fL;
      long listKey = key ^ 0x5170cac1b55eL;
      long logKey = key ^ 0x22ceb5416aa7L;
      long logHigh = logKey >>> 16;
      int logLow = (int) (logKey << 48 >>> 48);
      Object[] createArgs = ReflectionBridge.args(createKey);
      Method createMethod = ReflectionBridge.method(-5057639830853034014L, key);
      Object created;
      try {
        created = createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The bundle is passed unchanged as the added value, paired with the static field resolved
      // by id.
      Object[] addArgs = ReflectionBridge.args(addKey, ReflectionBridge.field(-5059171735677570477L, key).get(null), bundle);
      Method addMethod = ReflectionBridge.method(-5058638444987322982L, key);
      Object added;
      try {
        added = addMethod.invoke(created, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionBridge.args(listKey);
      Method listMethod = ReflectionBridge.method(-5057561548013447774L, key);
      List pairs;
      try {
        pairs = (List) listMethod.invoke(added, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logHigh, (char) logLow, ReflectionBridge.field(-5059135882017683472L, key).get(null), pairs);
      Method logMethod = ReflectionBridge.method(-5057977015739657592L, key);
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

  // Builds and throws the error for a null argument (1..3) or a null result (any other index).
  private static void throwError(int index) {
    // Fixed key shared by every lookup in this method. lookup mixes it with each id to choose a
    // table slot.
    long key = 104920322976683L;
    // With mode set, as it is after class initialization, this is 0 and the branches below follow
    // index alone. The flag checks change the path only when mode is 0.
    int flag = flowFlag();
    String pattern;
    selectPattern:
    {
      try {
        // Indices 1 to 3 share one format pattern. Any other index gets a second pattern.
        switch (index) {
          case 1:
          case 2:
          case 3:
            break;
          default:
            pattern = lookup(1433119380 - 15665, 1433119380 - (char) -22939, (int) key);
            break selectPattern;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      pattern = lookup(1433119380 - 15666, -1433119380 - -11410, (int) key);
    }
    int size;
    sizing:
    {
      IllegalStateException failure;
      try {
        // The array size matches the pattern: three format values for indices 1 to 3, two for any
        // other index. For example, index 0 gives size 2.
        size = index;
        if (flag != 0) {
          break sizing;
        }
        switch (size) {
          case 1:
          case 2:
          case 3:
            size = 3;
            break sizing;
          default:
            break;
        }
      } catch (IllegalStateException e) {
        try {
          throw passThrough(e);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      try {
        size = 2;
        break sizing;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    Object[] values;
    firstArg:
    {
      IllegalStateException outer;
      firstArgCase3:
      {
        IllegalStateException middle;
        firstArgFailedLate:
        {
          firstArgCase2:
          {
            IllegalStateException inner;
            firstArgFailed:
            {
              firstArgCase1:
              {
                IllegalStateException innermost;
                firstArgFailedAtStart:
                {
                  try {
                    // Allocated before the switch on index. Each index case then fills values[0]
                    // from its own table entry.
                    values = new Object[size];
                    if (flag != 0) {
                      break firstArg;
                    }
                    // Indices 1, 2 and 3 each break out to the block holding their own lookup. Any
                    // other index falls through to the lookup just below.
                    switch (index) {
                      case 1:
                        break firstArgCase1;
                      case 2:
                        break firstArgCase2;
                      case 3:
                        break firstArgCase3;
                      default:
                        break;
                    }
                  } catch (IllegalStateException caught) {
                    try {
                      // passThrough returns its argument, so these nested catch-and-throw steps
                      // end with the same IllegalStateException leaving the method.
                      throw passThrough(caught);
                    } catch (IllegalStateException rethrown) {
                      innermost = rethrown;
                      break firstArgFailedAtStart;
                    }
                  }
                  try {
                    try {
                      values[0] = lookup(1433119380 - 15667, 1433119380 - 29611, (int) key);
                      if (flag != 0) {
                        break firstArgCase1;
                      }
                      break firstArg;
                    } catch (IllegalStateException caught) {
                      innermost = caught;
                    }
                  } catch (IllegalStateException caught) {
                    inner = caught;
                    break firstArgFailed;
                  }
                }
                try {
                  throw passThrough(innermost);
                } catch (IllegalStateException caught) {
                  inner = caught;
                  break firstArgFailed;
                }
              }
              try {
                try {
                  values[0] = lookup(1433119380 - 15668, 1433119380 - 17212, (int) key);
                  if (flag != 0) {
                    break firstArgCase2;
                  }
                  break firstArg;
                } catch (IllegalStateException caught) {
                  inner = caught;
                }
              } catch (IllegalStateException caught) {
                middle = caught;
                break firstArgFailedLate;
              }
            }
            try {
              throw passThrough(inner);
            } catch (IllegalStateException caught) {
              middle = caught;
              break firstArgFailedLate;
            }
          }
          try {
            try {
              values[0] = lookup(1433119380 - 15661, 1433119380 - 17192, (int) key);
              if (flag != 0) {
                break firstArgCase3;
              }
              break firstArg;
            } catch (IllegalStateException caught) {
              middle = caught;
            }
          } catch (IllegalStateException caught) {
            outer = caught;
            throw passThrough(outer);
          }
        }
        try {
          throw passThrough(middle);
        } catch (IllegalStateException caught) {
          outer = caught;
          throw passThrough(outer);
        }
      }
      try {
        values[0] = lookup(1433119380 - 15662, 1433119380 - (char) -31226, (int) key);
        break firstArg;
      } catch (IllegalStateException caught) {
        outer = caught;
      }
      throw passThrough(outer);
    }
    secondArg:
    {
      IllegalStateException failure;
      try {
        // Every index fills values[1] when mode is non-zero. Indices 1 to 3 take one table entry
        // and every other index takes a different one.
        switch (index) {
          case 1:
          case 2:
          case 3:
            break;
          default:
            values[1] = lookup(1433119380 - 15663, 1433119380 - 15999, (int) key);
            if (flag != 0) {
              break;
            }
            break secondArg;
        }
      } catch (IllegalStateException e) {
        try {
          throw passThrough(e);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      try {
        values[1] = lookup(1433119380 - 15664, -1433119380 - -18642, (int) key);
        break secondArg;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    thirdArg:
    {
      IllegalStateException outer;
      thirdArgCase3:
      {
        IllegalStateException middle;
        thirdArgFailedLate:
        {
          thirdArgCase2:
          {
            IllegalStateException inner;
            thirdArgFailedAtStart:
            {
              try {
                // Only indices 1 to 3 get a third value. Any other index leaves the block at once,
                // which matches its size of 2.
                switch (index) {
                  case 1:
                    break;
                  case 2:
                    break thirdArgCase2;
                  case 3:
                    break thirdArgCase3;
                  default:
                    if (flag != 0) {
                      break;
                    }
                    break thirdArg;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalStateException rethrown) {
                  inner = rethrown;
                  break thirdArgFailedAtStart;
                }
              }
              try {
                try {
                  values[2] = lookup(1433119380 - 15657, -1433119380 - -20785, (int) key);
                  if (flag != 0) {
                    break thirdArgCase2;
                  }
                  break thirdArg;
                } catch (IllegalStateException caught) {
                  inner = caught;
                }
              } catch (IllegalStateException caught) {
                middle = caught;
                break thirdArgFailedLate;
              }
            }
            try {
              throw passThrough(inner);
            } catch (IllegalStateException caught) {
              middle = caught;
              break thirdArgFailedLate;
            }
          }
          try {
            try {
              values[2] = lookup(1433119380 - 15658, 1433119380 - 17479, (int) key);
              if (flag != 0) {
                break thirdArgCase3;
              }
              break thirdArg;
            } catch (IllegalStateException caught) {
              middle = caught;
            }
          } catch (IllegalStateException caught) {
            outer = caught;
            throw passThrough(outer);
          }
        }
        try {
          throw passThrough(middle);
        } catch (IllegalStateException caught) {
          outer = caught;
          throw passThrough(outer);
        }
      }
      try {
        values[2] = lookup(1433119380 - 15659, 1433119380 - 17320, (int) key);
        break thirdArg;
      } catch (IllegalStateException caught) {
        outer = caught;
      }
      throw passThrough(outer);
    }
    RuntimeException error;
    build:
    {
      String message;
      try {
        // String.format takes the array as its varargs, so the array size must cover every
        // specifier in the chosen pattern.
        message = String.format(pattern, values);
        // Indices 1 to 3 produce IllegalArgumentException; others produce IllegalStateException.
        // The error is thrown, never returned.
        switch (index) {
          case 1:
          case 2:
          case 3:
            break;
          default:
            error = new IllegalStateException(message);
            break build;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      error = new IllegalArgumentException(message);
    }
    // Every path ends in a throw, so a call to this method never returns normally.
    throw error;
  }

  /**
   * Writes the shared mode without synchronization. The static block calls this with 109, and a
   * later 0 switches flowFlag and the session and state methods to their alternate branches.
   */
  public static void setMode(int value) {
    mode = value;
  }

  /**
   * The shown callers only ever compare this value with zero.
   */
  public static int getMode() {
    return mode;
  }

  // Returns 96 while no mode is set, otherwise 0.
  public static int flowFlag() {
    // Callers only test the result against zero, so 96 serves as a plain true value. After class
    // initialization the result is 0 until setMode(0) is called.
    int current = getMode();
    try {
      if (current == 0) {
        return 96;
      }
      return 0;
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
  }

  /**
   * Returns its argument unchanged. Callers write throw passThrough(e), so the throw site takes an
   * expression and rethrows the same object.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decodes and caches an entry of the string table.
  private static String lookup(int id, int seed, int key) {
    // Only the low 16 bits pick the slot, and the result must fall in 0..10, the table size, or
    // the array access throws.
    int slot = (id ^ key ^ 0xffffc6c8) & 0xffff;
    // Each slot is decoded once and later calls return the cached string. The check and the store
    // are not synchronized, so two threads may both decode a slot, and each stores an equal
    // interned string.
    if (decoded[slot] == null) {
      char[] chars = encoded[slot].toCharArray();
      int shift;
      // The shift comes from the low byte of the first char, through a fixed 256-way table. That
      // first char is still decoded below as position 0.
      switch (chars[0] & 0xff) {
        case 0: shift = 95; break;
        case 1: shift = 254; break;
        case 2: shift = 10; break;
        case 3: shift = 173; break;
        case 4: shift = 96; break;
        case 5: shift = 81; break;
        case 6: shift = 210; break;
        case 7: shift = 164; break;
        case 8: shift = 171; break;
        case 9: shift = 211; break;
        case 10: shift = 152; break;
        case 11: shift = 118; break;
        case 12: shift = 159; break;
        case 13: shift = 155; break;
        case 14: shift = 30; break;
        case 15: shift = 199; break;
        case 16: shift = 57; break;
        case 17: shift = 150; break;
        case 18: shift = 87; break;
        case 19: shift = 6; break;
        case 20: shift = 89; break;
        case 21: shift = 125; break;
        case 22: shift = 255; break;
        case 23: shift = 40; break;
        case 24: shift = 241; break;
        case 25: shift = 215; break;
        case 26: shift = 144; break;
        case 27: shift = 178; break;
        case 28: shift = 248; break;
        case 29: shift = 190; break;
        case 30: shift = 34; break;
        case 31: shift = 189; break;
        case 32: shift = 221; break;
        case 33: shift = 49; break;
        case 34: shift = 198; break;
        case 35: shift = 46; break;
        case 36: shift = 201; break;
        case 37: shift = 132; break;
        case 38: shift = 85; break;
        case 39: shift = 36; break;
        case 40: shift = 97; break;
        case 41: shift = 244; break;
        case 42: shift = 64; break;
        case 43: shift = 105; break;
        case 44: shift = 135; break;
        case 45: shift = 225; break;
        case 46: shift = 14; break;
        case 47: shift = 111; break;
        case 48: shift = 219; break;
        case 49: shift = 24; break;
        case 50: shift = 38; break;
        case 51: shift = 151; break;
        case 52: shift = 80; break;
        case 53: shift = 133; break;
        case 54: shift = 231; break;
        case 55: shift = 184; break;
        case 56: shift = 236; break;
        case 57: shift = 50; break;
        case 58: shift = 79; break;
        case 59: shift = 21; break;
        case 60: shift = 117; break;
        case 61: shift = 209; break;
        case 62: shift = 197; break;
        case 63: shift = 202; break;
        case 64: shift = 76; break;
        case 65: shift = 163; break;
        case 66: shift = 16; break;
        case 67: shift = 175; break;
        case 68: shift = 1; break;
        case 69: shift = 193; break;
        case 70: shift = 71; break;
        case 71: shift = 83; break;
        case 72: shift = 250; break;
        case 73: shift = 252; break;
        case 74: shift = 253; break;
        case 75: shift = 68; break;
        case 76: shift = 70; break;
        case 77: shift = 222; break;
        case 78: shift = 156; break;
        case 79: shift = 90; break;
        case 80: shift = 98; break;
        case 81: shift = 180; break;
        case 82: shift = 191; break;
        case 83: shift = 142; break;
        case 84: shift = 107; break;
        case 85: shift = 139; break;
        case 86: shift = 91; break;
        case 87: shift = 158; break;
        case 88: shift = 176; break;
        case 89: shift = 31; break;
        case 90: shift = 138; break;
        case 91: shift = 162; break;
        case 92: shift = 99; break;
        case 93: shift = 196; break;
        case 94: shift = 102; break;
        case 95: shift = 63; break;
        case 96: shift = 44; break;
        case 97: shift = 56; break;
        case 98: shift = 212; break;
        case 99: shift = 227; break;
        case 100: shift = 47; break;
        case 101: shift = 243; break;
        case 102: shift = 240; break;
        case 103: shift = 101; break;
        case 104: shift = 177; break;
        case 105: shift = 11; break;
        case 106: shift = 235; break;
        case 107: shift = 205; break;
        case 108: shift = 27; break;
        case 109: shift = 32; break;
        case 110: shift = 183; break;
        case 111: shift = 146; break;
        case 112: shift = 42; break;
        case 113: shift = 18; break;
        case 114: shift = 185; break;
        case 115: shift = 84; break;
        case 116: shift = 124; break;
        case 117: shift = 220; break;
        case 118: shift = 15; break;
        case 119: shift = 126; break;
        case 120: shift = 148; break;
        case 121: shift = 143; break;
        case 122: shift = 167; break;
        case 123: shift = 141; break;
        case 124: shift = 169; break;
        case 125: shift = 122; break;
        case 126: shift = 55; break;
        case 127: shift = 216; break;
        case 128: shift = 4; break;
        case 129: shift = 26; break;
        case 130: shift = 53; break;
        case 131: shift = 149; break;
        case 132: shift = 182; break;
        case 133: shift = 123; break;
        case 134: shift = 120; break;
        case 135: shift = 112; break;
        case 136: shift = 43; break;
        case 137: shift = 204; break;
        case 138: shift = 194; break;
        case 139: shift = 77; break;
        case 140: shift = 245; break;
        case 141: shift = 224; break;
        case 142: shift = 181; break;
        case 143: shift = 9; break;
        case 144: shift = 39; break;
        case 145: shift = 153; break;
        case 146: shift = 67; break;
        case 147: shift = 165; break;
        case 148: shift = 131; break;
        case 149: shift = 161; break;
        case 150: shift = 127; break;
        case 151: shift = 233; break;
        case 152: shift = 37; break;
        case 153: shift = 45; break;
        case 154: shift = 217; break;
        case 155: shift = 160; break;
        case 156: shift = 188; break;
        case 157: shift = 154; break;
        case 158: shift = 229; break;
        case 159: shift = 234; break;
        case 160: shift = 51; break;
        case 161: shift = 110; break;
        case 162: shift = 17; break;
        case 163: shift = 65; break;
        case 164: shift = 41; break;
        case 165: shift = 109; break;
        case 166: shift = 23; break;
        case 167: shift = 129; break;
        case 168: shift = 29; break;
        case 169: shift = 121; break;
        case 170: shift = 0; break;
        case 171: shift = 48; break;
        case 172: shift = 114; break;
        case 173: shift = 20; break;
        case 174: shift = 3; break;
        case 175: shift = 60; break;
        case 176: shift = 134; break;
        case 177: shift = 172; break;
        case 178: shift = 147; break;
        case 179: shift = 2; break;
        case 180: shift = 108; break;
        case 181: shift = 186; break;
        case 182: shift = 115; break;
        case 183: shift = 128; break;
        case 184: shift = 93; break;
        case 185: shift = 251; break;
        case 186: shift = 94; break;
        case 187: shift = 72; break;
        case 188: shift = 88; break;
        case 189: shift = 246; break;
        case 190: shift = 66; break;
        case 191: shift = 13; break;
        case 192: shift = 230; break;
        case 193: shift = 174; break;
        case 194: shift = 247; break;
        case 195: shift = 103; break;
        case 196: shift = 170; break;
        case 197: shift = 54; break;
        case 198: shift = 62; break;
        case 199: shift = 28; break;
        case 200: shift = 113; break;
        case 201: shift = 106; break;
        case 202: shift = 8; break;
        case 203: shift = 74; break;
        case 204: shift = 5; break;
        case 205: shift = 206; break;
        case 206: shift = 237; break;
        case 207: shift = 73; break;
        case 208: shift = 249; break;
        case 209: shift = 228; break;
        case 210: shift = 19; break;
        case 211: shift = 116; break;
        case 212: shift = 166; break;
        case 213: shift = 213; break;
        case 214: shift = 59; break;
        case 215: shift = 192; break;
        case 216: shift = 179; break;
        case 217: shift = 136; break;
        case 218: shift = 157; break;
        case 219: shift = 69; break;
        case 220: shift = 242; break;
        case 221: shift = 78; break;
        case 222: shift = 140; break;
        case 223: shift = 145; break;
        case 224: shift = 82; break;
        case 225: shift = 200; break;
        case 226: shift = 104; break;
        case 227: shift = 232; break;
        case 228: shift = 86; break;
        case 229: shift = 130; break;
        case 230: shift = 168; break;
        case 231: shift = 119; break;
        case 232: shift = 25; break;
        case 233: shift = 58; break;
        case 234: shift = 223; break;
        case 235: shift = 33; break;
        case 236: shift = 195; break;
        case 237: shift = 12; break;
        case 238: shift = 226; break;
        case 239: shift = 203; break;
        case 240: shift = 61; break;
        case 241: shift = 52; break;
        case 242: shift = 75; break;
        case 243: shift = 208; break;
        case 244: shift = 137; break;
        case 245: shift = 207; break;
        case 246: shift = 238; break;
        case 247: shift = 100; break;
        case 248: shift = 35; break;
        case 249: shift = 218; break;
        case 250: shift = 214; break;
        case 251: shift = 22; break;
        case 252: shift = 7; break;
        case 253: shift = 187; break;
        case 254: shift = 239; break;
        default: shift = 92; break;
      }
      // Seed and key combine into two 8-bit starting masks: the low byte for even positions and
      // the next byte for odd ones, each reduced by shift and wrapped into 0..255. For example,
      // mixed 0x1234 with shift 10 gives even 0x34 - 10 = 42 and odd 0x12 - 10 = 8. With shift 60,
      // even is 52 - 60 = -8, which wraps to 248.
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      // Each mask is renewed after every use from its rotated value and the freshly decoded char,
      // so a char's output depends on all earlier chars of the same parity. For example, mask 1
      // rotates to 32, which is then XORed with the decoded char and cut to 8 bits.
      for (int pos = 0; pos < chars.length; pos++) {
        char current = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (current ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning means every lookup of this slot, and any other equal interned string, share one
      // String object.
      decoded[slot] = new String(chars).intern();
    }
    return decoded[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased at run time, so the throwable is thrown as is, checked or
    // not. The RuntimeException return type only lets callers write throw sneakyThrow(...); no
    // value is ever returned.
    throw (T) thrown;
  }
}
