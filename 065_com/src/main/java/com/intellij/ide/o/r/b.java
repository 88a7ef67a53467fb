/*
 * Records usage events, each through the same path of reflective steps. Most public methods obtain
 * a starting object by invoking a method on this. They add named values to it (booleans, r, i, H,
 * J, g, FusInputEvent and String values), turn it into a List of pairs, and pass that list with a
 * statically held event id to a static logging method. The caller's long key, or a key packed from
 * two chars and an int, is XORed with constants specific to each method to give the key each step
 * receives. Two pieces of per-instance state persist between calls: a c value (stored by the
 * five-argument b, used by H, cleared by J with four parameters) and a w value (stored by n, used
 * by J(long), r(long, boolean) and b_3, cleared by b(boolean, long)).
 */
package com.intellij.ide.o.r;

import com.intellij.ide.account.yd;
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
 * Every call below resolves its target fields and methods through {@code yd},
 * using a key that is passed in or packed from the char/int arguments.
 */
public class b {
  /**
   * Static, so one AtomicInteger starting at 0 is shared by every instance of b in the JVM; no
   * method here names it directly.
   */
  private static final AtomicInteger o = new AtomicInteger(0);

  /**
   * Set once in the constructor from the Long that a static no-argument reflective call returns.
   * It is the only long instance field, and b(long) subtracts a long read reflectively from this
   * instance.
   */
  private final long i;
  /**
   * Set once in the constructor to the Integer returned by a no-argument method invoked on a
   * statically held object. It is the only int instance field, and b(long) reads an int from this
   * instance with getInt(this).
   */
  private final int b;
  /**
   * The only c-typed field. It is volatile so that a value stored by the five-argument b on one
   * thread is seen by the reads in H and J(char, char, boolean, int) on another.
   */
  private volatile c r;
  /**
   * The only w-typed field. It is volatile so that the value n stores and b(boolean, long) clears
   * is seen consistently by J(long), r(long, boolean) and b_3(long) on any thread.
   */
  private volatile w J;

  /**
   * Package-private, so only code in this package can create instances. It captures two values, a
   * Long from a static call for i and an Integer from a call on a static object for b, using one
   * local key for all four lookups.
   */
  b() {
    try {
      long key = 60644279353545L;
      Object[] args = yd.d();
      Method method = yd.d(-9099143077194500763L, key);
      long startTime;
      try {
        // The cast assumes the resolved method returns a Long; any other type throws
        // ClassCastException, which the outer handler passes on.
        startTime = (Long)method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the target itself threw, not
        // InvocationTargetException; every reflective call in this class does the same.
        throw e.getTargetException();
      }
      i = startTime;
      // get(null) reads a static value, so no instance is needed; the next method is invoked on
      // the object read here.
      Object counter = yd.c(-8949077252875015765L, key).get(null);
      args = yd.d();
      method = yd.d(-8949042524037199222L, key);
      int sequence;
      try {
        sequence = (Integer)method.invoke(counter, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      b = sequence;
    } catch (Throwable t) {
      // rethrow always throws, so this throw never completes. It exists so that Java's
      // definite-assignment rules accept that the final fields i and b are set on every path that
      // finishes normally.
      throw rethrow(t);
    }
  }

  /**
   * Wraps eventId.log(pairs) in a Runnable instead of calling it directly. It hands that Runnable,
   * with a key derived by XOR, to a static reflective method, so the event is recorded only when
   * that Runnable is run. Its parameters match the (event id, pairs, key) shape the public methods
   * pass to their final static invoke.
   */
  private static void o(VarargEventId eventId, List pairs, long key) {
    try {
      // The lambda captures the pairs list itself, so later changes to that list are seen by the
      // log call if the Runnable runs afterward.
      Object[] args = yd.a(key ^ 0x34c8c74fd850L, (Runnable)() -> eventId.log(pairs));
      Method method = yd.d(5437706570815769532L, key);
      try {
        // invoke(null, ...) calls a static method, so no receiver object is involved.
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Starts from a new B and adds two entries. The first is a static value paired with the int read
   * from this instance. The second is a static field paired with a static Long reading minus a
   * long read from this instance; a reading of 5000 and a stored long of 1200 give 3800. The
   * second add is invoked on the object the first one returned, and that result is returned.
   */
  @NotNull
  private B b(long key) {
    try {
      // Shared by both adds; flipping any bit of key flips the same bit here, because XOR with a
      // fixed constant is bitwise.
      long addKey = key ^ 0x7e6852704443L;
      try {
        B data = new B();
        // The int is boxed with Integer.valueOf because reflective argument arrays hold objects.
        Object[] args = yd.a(yd.c(1476259905366523781L, key).get(null),
                             Integer.valueOf(yd.c(1473539837522982894L, key).getInt(this)), addKey);
        Method method = yd.d(1476707043752569094L, key);
        Object builder;
        try {
          // The first add is invoked on the new B, and its return value, not data, is what the
          // second add runs on.
          builder = method.invoke(data, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField field = (EventField)yd.c(1473656337704723038L, key).get(null);
        args = yd.d();
        method = yd.d(1588399517949715159L, key);
        long now;
        try {
          now = (Long)method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The difference is boxed as a Long for the argument array; Java long subtraction wraps on
        // overflow rather than failing.
        args = yd.a(field, Long.valueOf(now - yd.c(1473779548539525237L, key).getLong(this)), addKey);
        method = yd.d(1476707043752569094L, key);
        B result;
        try {
          result = (B)method.invoke(builder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Makes one static reflective call with arguments built from a derived key. It reads and writes
   * nothing on this instance.
   */
  public void r(long key) {
    try {
      Object[] args = yd.a(key ^ 0x5803c14f06d2L);
      Method method = yd.d(-2937443731834053060L, key);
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
   * Logs one event carrying three booleans. A starting object comes from a method invoked on this,
   * and each flag is added beside its own static value. The result becomes a List of pairs, logged
   * with a static event id. Each add runs on the object the previous add returned, so reordering
   * or dropping a builder assignment would add to a stale object.
   */
  public void b(long key, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
    try {
      // One derived key per kind of step: the starting call, the adds, the build and the log. All
      // three adds share addKey.
      long baseKey = key ^ 0x38ce71a0dbc1L;
      long addKey = key ^ 0x46a623d09f82L;
      long buildKey = key ^ 0x7e1bb708ad15L;
      long logKey = key ^ 0x2a9b13f18602L;
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-3477043172181762338L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The static value read with get(null) is paired with firstFlag in one argument array, which
      // is passed to the add step with addKey.
      args = yd.a(yd.c(-3480320027311087696L, key).get(null), Boolean.valueOf(firstFlag), addKey);
      method = yd.d(-3476943886091242809L, key);
      try {
        // builder is reassigned after every add so that the chain continues on the returned
        // object.
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-3480374267660866075L, key).get(null), Boolean.valueOf(secondFlag), addKey);
      method = yd.d(-3476943886091242809L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-3480179942413984907L, key).get(null), Boolean.valueOf(thirdFlag), addKey);
      method = yd.d(-3476943886091242809L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The build step takes only a key and returns the List of pairs that the log step consumes.
      args = yd.a(buildKey);
      method = yd.d(-3476802838480215114L, key);
      List pairs;
      try {
        pairs = (List)method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A static invoke with the event id, the pairs and logKey, the same argument shape as the
      // private static o(VarargEventId, List, long).
      args = yd.a(yd.c(-3480261013522547896L, key).get(null), pairs, logKey);
      method = yd.d(-3476907653011455977L, key);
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
   * Same flow as b(long, boolean, boolean, boolean) with two flags, but the key arrives split into
   * three parts and is packed first.
   */
  public void o(char keyHigh, boolean firstFlag, char keyMid, int keyLow, boolean secondFlag) {
    try {
      // keyHigh fills bits 63 to 48, keyMid bits 47 to 32 and keyLow bits 31 to 0. The shift pair
      // on keyLow removes the sign extension of the int cast, so keyHigh 0x0001, keyMid 0x0002 and
      // keyLow -1 give 0x00010002FFFFFFFF rather than all ones.
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long baseKey = key ^ 0xd8f322da55aL;
      long addKey = key ^ 0x73e7605de119L;
      long buildKey = key ^ 0x4b5af485d38eL;
      long logKey = key ^ 0x1fda507cf899L;
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-5682352055438155707L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-5679873011644344899L, key).get(null), Boolean.valueOf(firstFlag), addKey);
      method = yd.d(-5682314900360278948L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-5679625971249373653L, key).get(null), Boolean.valueOf(secondFlag), addKey);
      method = yd.d(-5682314900360278948L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-5682171106134565587L, key);
      List pairs;
      try {
        pairs = (List)method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-5679702931019472271L, key).get(null), pairs, logKey);
      method = yd.d(-5682206099497337204L, key);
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
   * Logs an event with no added values: starting object, build, log. The event id is read into a
   * local first, so the log uses that reference even if the static value changes during the other
   * steps.
   */
  public void i(long key) {
    try {
      long baseKey = key ^ 0xde4cf81a78bL;
      long buildKey = key ^ 0x4b310929d15fL;
      long logKey = key ^ 0x1fb1add0fa48L;
      Object eventId = yd.c(-5485340449082113006L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-5479409039269305708L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-5479228077513875460L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(-5479262525116957603L, key);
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
   * The same three-step flow as i(long). Only the constants, and so the derived keys and lookups,
   * differ.
   */
  public void y(long key) {
    try {
      long baseKey = key ^ 0x3f19fe59d189L;
      long buildKey = key ^ 0x79cc38f1a75dL;
      long logKey = key ^ 0x2d4c9c088c4aL;
      Object eventId = yd.c(-4187550505957580612L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-4181864384306244458L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-4181612136261735938L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(-4181718428499621281L, key);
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
   * A no-value event like i(long), but the key arrives in three parts and is packed as in o(char,
   * boolean, char, int, boolean).
   */
  public void c(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long baseKey = key ^ 0xcd5ebbc649aL;
      long buildKey = key ^ 0x4a002d14124eL;
      long logKey = key ^ 0x1e8089ed3959L;
      Object eventId = yd.c(8138483302640594637L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(8134692469866766725L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(8134871085357047021L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(8134836776271806284L, key);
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
   * Another no-value event. Its starting, build and log steps each use their own derived key.
   */
  public void A(long key) {
    try {
      long baseKey = key ^ 0x15eb5c161b10L;
      long buildKey = key ^ 0x533e9abe6dc4L;
      long logKey = key ^ 0x7be3e4746d3L;
      Object eventId = yd.c(1115325795194854702L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(1111864147410050575L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(1112045065777701735L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(1112010652972253382L, key);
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
   * Packs the key and forwards both flags and a derived key to a method on this. The argument
   * shape matches b(boolean, long, boolean, Set) with null for the set. With a null set that
   * method adds no set-derived entries.
   */
  public void b(boolean firstFlag, char keyHigh, char keyMid, int keyLow, boolean secondFlag) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      Object[] args = yd.a(firstFlag, key ^ 0x66e9dfad5ba9L, secondFlag, null);
      Method method = yd.d(-4075605299720772512L, key);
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
   * Adds two flags and then, when flags is non-null and key is non-negative, four booleans, each
   * set from a lookup in flags. The result is then built and logged. The second flag add's result
   * is kept as data. The four later adds are invoked on data with their results ignored, so they
   * rely on data changing in place.
   */
  public void b(boolean firstFlag, long key, boolean secondFlag, @Nullable Set flags) {
    try {
      long baseKey = key ^ 0x3db25f5a88b0L;
      long addKey = key ^ 0x43da0d2accf3L;
      long buildKey = key ^ 0x7b6799f2fe64L;
      long logKey = key ^ 0x2fe73d0bd573L;
      // guard's type is com.intellij.ide.o.B, a different class from the B in this package that
      // the adds return.
      com.intellij.ide.o.B[] guard = n.b();
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-7147763652478448209L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-7149206567651742993L, key).get(null), Boolean.valueOf(firstFlag), addKey);
      method = yd.d(-7147656222329871946L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-7149308212743709212L, key).get(null), Boolean.valueOf(secondFlag), addKey);
      method = yd.d(-7147656222329871946L, key);
      B data;
      try {
        data = (B)method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId;
      try {
        // A non-null array from n.b() ends the method after the two flag adds, so nothing is built
        // or logged and the work on data is dropped.
        if (guard != null) {
          return;
        }
        eventId = flags;
        // A negative key skips both the set entries and the static event-id read below.
        if (key >= 0L) {
          // With a null set no entries are added here, so the event carries only the two flags.
          if (eventId != null) {
            // each field records whether the matching entry is in the set
            Object field = yd.c(-7147372495413431246L, key).get(null);
            args = yd.a(yd.c(-7147924472583655689L, key).get(null));
            method = yd.d(-7007985961991568930L, key);
            boolean present;
            try {
              present = (Boolean)method.invoke(flags, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = yd.a(field, Boolean.valueOf(present), addKey);
            method = yd.d(-7147656222329871946L, key);
            try {
              // The return value is discarded, unlike in the chained adds above; data must already
              // hold the entry after this call.
              method.invoke(data, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The same lookup-then-add pattern repeats for the second, third and fourth fields,
            // each with its own static entry and field.
            field = yd.c(-7147460650252346161L, key).get(null);
            args = yd.a(yd.c(-7148050567769273728L, key).get(null));
            method = yd.d(-7007985961991568930L, key);
            try {
              present = (Boolean)method.invoke(flags, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = yd.a(field, Boolean.valueOf(present), addKey);
            method = yd.d(-7147656222329871946L, key);
            try {
              method.invoke(data, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            field = yd.c(-7147281058847124329L, key).get(null);
            args = yd.a(yd.c(-7147779457117668673L, key).get(null));
            method = yd.d(-7007985961991568930L, key);
            try {
              present = (Boolean)method.invoke(flags, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = yd.a(field, Boolean.valueOf(present), addKey);
            method = yd.d(-7147656222329871946L, key);
            try {
              method.invoke(data, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            field = yd.c(-7147329095556588628L, key).get(null);
            args = yd.a(yd.c(-7147872387240632063L, key).get(null));
            method = yd.d(-7007985961991568930L, key);
            try {
              present = (Boolean)method.invoke(flags, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = yd.a(field, Boolean.valueOf(present), addKey);
            method = yd.d(-7147656222329871946L, key);
            try {
              method.invoke(data, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Reached for any non-negative key, whether or not flags was null, so both cases log
          // under this static event id.
          eventId = yd.c(-7148216474896787920L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // The build runs on data after all the optional entries, so the pairs include whichever
      // set-derived entries were added.
      args = yd.a(buildKey);
      method = yd.d(-7147512494315310905L, key);
      Object pairs;
      try {
        pairs = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(-7147617688082181274L, key);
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
   * The one-flag version of the build-and-log flow; flag is paired with a single static value.
   */
  public void o(long key, boolean flag) {
    try {
      long baseKey = key ^ 0x29fe30a78adL;
      long addKey = key ^ 0x7cf7b17a3ceeL;
      long buildKey = key ^ 0x444a25a20e79L;
      long logKey = key ^ 0x10ca815b256eL;
      Object[] args = yd.a(baseKey);
      Method method = yd.d(7841670722559819186L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(7845078198518512860L, key).get(null), Boolean.valueOf(flag), addKey);
      method = yd.d(7841703342693290411L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(7841840541963354330L, key);
      List pairs;
      try {
        pairs = (List)method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(7844234038449938050L, key).get(null), pairs, logKey);
      method = yd.d(7841805683384181627L, key);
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
   * Adds source and then info under separate static values, builds, and logs under an event id
   * read before the starting call. info may be null and is passed to the add step as it is.
   */
  public void b(@NotNull r source, long key, @Nullable i info) {
    try {
      long baseKey = key ^ 0x7df35a66a74cL;
      long addKey = key ^ 0x39b0816e30fL;
      long buildKey = key ^ 0x3b269cced198L;
      long logKey = key ^ 0x6fa63837fa8fL;
      Object eventId = yd.c(-5532063912468570068L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-5534278987759558061L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // source is annotated @NotNull but is not checked here; it goes to the add step as given.
      args = yd.a(yd.c(-5531171835701207083L, key).get(null), source, addKey);
      method = yd.d(-5534311753936613814L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-5531293177884394703L, key).get(null), info, addKey);
      method = yd.d(-5534311753936613814L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-5534168575778529477L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(-5534132482331624294L, key);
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
   * The source-only variant: one add, then build and log.
   */
  public void b(@NotNull r source, long key) {
    try {
      long baseKey = key ^ 0x25ddcdf8cb89L;
      long addKey = key ^ 0x5bb59f888fcaL;
      long buildKey = key ^ 0x63080b50bd5dL;
      long logKey = key ^ 0x3788afa9964aL;
      Object eventId = yd.c(-2306117462914852249L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-2308355687334244714L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-2308080877177130224L, key).get(null), source, addKey);
      method = yd.d(-2308247749830073713L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-2308104502801517570L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(-2308209181771804577L, key);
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
   * Adds the same kinds of entries as b(r, long, i), source then info, but every lookup uses this
   * method's own constants.
   */
  public void o(long key, @NotNull r source, @Nullable i info) {
    try {
      long baseKey = key ^ 0x21ac6c1d2625L;
      long addKey = key ^ 0x5fc43e6d6266L;
      long buildKey = key ^ 0x6779aab550f1L;
      long logKey = key ^ 0x33f90e4c7be6L;
      Object eventId = yd.c(3626500841496894581L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(3628518982301344570L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(3626533333998624444L, key).get(null), source, addKey);
      method = yd.d(3628617718890843939L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(3627010091184765528L, key).get(null), info, addKey);
      method = yd.d(3628617718890843939L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(3628761515733868114L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(3628656150604922355L, key);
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
   * Adds inputEvent, info and source in that order; the first two may be null and are passed along
   * without checks.
   */
  public void b(long key, @Nullable FusInputEvent inputEvent, @Nullable i info, @NotNull r source) {
    try {
      long baseKey = key ^ 0x7b027701367L;
      long addKey = key ^ 0x79d875005724L;
      long buildKey = key ^ 0x4165e1d865b3L;
      long logKey = key ^ 0x15e545214ea4L;
      Object eventId = yd.c(509563003078478391L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(511493730037421688L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(509362087376458587L, key).get(null), inputEvent, addKey);
      method = yd.d(511535189214657121L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(511049063332712218L, key).get(null), info, addKey);
      method = yd.d(511535189214657121L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(510647036370283518L, key).get(null), source, addKey);
      method = yd.d(511535189214657121L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(511674516766845712L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(511639694702446769L, key);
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
   * Forwards a call to the c value stored on this instance, passing a derived key split into the
   * char, char, int form the target takes. When n.b() returns null and no c value is stored, it
   * returns without calling.
   */
  public void H(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long innerKey = key ^ 0x12b52c9f84c5L;
      // Reverses the packing: for innerKey 0x0001000200000003, innerHigh is 1, innerMid is 2 and
      // innerLow is 3.
      int innerHigh = (int)(innerKey >>> 48);
      int innerMid = (int)(innerKey << 16 >>> 48);
      int innerLow = (int)(innerKey << 32 >>> 32);
      com.intellij.ide.o.B[] guard = n.b();
      c current;
      try {
        current = (c)yd.c(8382872625035809520L, key).get(this);
        if (guard == null) {
          if (current == null) {
            return;
          }
          current = (c)yd.c(8382872625035809520L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // The target receives the three parts separately, not the packed long.
      Object[] args = yd.a((char)innerHigh, (char)innerMid, innerLow);
      Method method = yd.d(8379433850043299473L, key);
      try {
        method.invoke(current, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Stores a new c built from this, source, info, text, inputEvent and a derived key split in
   * three. It then logs an event with info, text, inputEvent and source. Because the store comes
   * first, H and J(char, char, boolean, int) find the c value even if logging throws. A previously
   * stored c value is replaced without being passed to J.
   */
  public void b(@NotNull r source, @Nullable i info, @Nullable String text, @Nullable FusInputEvent inputEvent, long key) {
    try {
      long innerKey = key ^ 0x1550ae4b6e7fL;
      int innerHigh = (int)(innerKey >>> 48);
      int innerMid = (int)(innerKey << 16 >>> 48);
      int innerLow = (int)(innerKey << 32 >>> 32);
      long baseKey = key ^ 0x3bd47296ec0bL;
      long addKey = key ^ 0x45bc20e6a848L;
      long buildKey = key ^ 0x7d01b43e9adfL;
      long logKey = key ^ 0x298110c7b1c8L;
      // Called only for any effect it has; its result is ignored here.
      n.b();
      c pending = new c((char)innerHigh, (char)innerMid, this, source, info, innerLow, text, inputEvent);
      // set(this, ...) writes on this instance before any builder step runs.
      yd.c(-540727628983984421L, key).set(this, pending);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-543514220472391404L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-541663347920539530L, key).get(null), info, addKey);
      method = yd.d(-543410605052754675L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-540949868514443782L, key).get(null), text, addKey);
      method = yd.d(-543410605052754675L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-541097731087209417L, key).get(null), inputEvent, addKey);
      method = yd.d(-543410605052754675L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-542100316043996014L, key).get(null), source, addKey);
      method = yd.d(-543410605052754675L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-543271825218005892L, key);
      List pairs;
      try {
        pairs = (List)method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // The log and the array update share one IllegalStateException handler, so that exception
        // from either is rethrown through a().
        args = yd.a(yd.c(-540806728425697924L, key).get(null), pairs, logKey);
        method = yd.d(-543376502279079971L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only after a log that did not throw, and only for non-negative keys: when
        // com.intellij.ide.o.B.b() is non-null, a new three-element array, with every element
        // null, is handed to n.b.
        if (key >= 0L && com.intellij.ide.o.B.b() != null) {
          n.b(new com.intellij.ide.o.B[3]);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Ends the c lifecycle. When n.b() returns null and a c value is stored, it passes flag and a
   * derived key to a method on that value, then clears the stored value. Because the clear does
   * not depend on the call, a second consecutive call makes no inner call.
   */
  public void J(char keyHigh, char keyMid, boolean flag, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long callKey = key ^ 0x4e286dbc29cL;
      com.intellij.ide.o.B[] guard = n.b();
      try {
        if (guard == null && (c)yd.c(-6714587565099334539L, key).get(this) != null) {
          Object current = yd.c(-6714587565099334539L, key).get(this);
          // flag comes first, then the derived key.
          Object[] args = yd.a(flag, callKey);
          Method method = yd.d(-6715584799074408098L, key);
          try {
            method.invoke(current, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // If the inner call throws, this clear is skipped and the c value stays stored.
      yd.c(-6714587565099334539L, key).set(this, null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Passes a derived key to a method on the stored w value, returning without a call when n.b() is
   * null and nothing is stored. Unlike b(boolean, long), it leaves the stored value in place, so
   * it can be called repeatedly.
   */
  public void J(long key) {
    try {
      long callKey = key ^ 0x4f6dd6bb9001L;
      com.intellij.ide.o.B[] guard = n.b();
      w current;
      try {
        current = (w)yd.c(-8908597595583293949L, key).get(this);
        if (guard == null) {
          if (current == null) {
            return;
          }
          current = (w)yd.c(-8908597595583293949L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] args = yd.a(callKey);
      Method method = yd.d(-8908480268817237057L, key);
      try {
        method.invoke(current, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Like J(long), with flag passed after the derived key, the reverse of the order in b(boolean,
   * long).
   */
  public void r(long key, boolean flag) {
    try {
      long callKey = key ^ 0x58c21e0e766fL;
      com.intellij.ide.o.B[] guard = n.b();
      w current;
      try {
        current = (w)yd.c(-8539552062414595296L, key).get(this);
        if (guard == null) {
          if (current == null) {
            return;
          }
          current = (w)yd.c(-8539552062414595296L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] args = yd.a(callKey, flag);
      Method method = yd.d(-8539402425283809470L, key);
      try {
        method.invoke(current, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Another single-key call on the stored w value, with the same null check as J(long) and
   * constants of its own.
   */
  public void b_3(long key) {
    try {
      long callKey = key ^ 0x56913afc30f7L;
      com.intellij.ide.o.B[] guard = n.b();
      w current;
      try {
        current = (w)yd.c(1622207212408620254L, key).get(this);
        if (guard == null) {
          if (current == null) {
            return;
          }
          current = (w)yd.c(1622207212408620254L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] args = yd.a(callKey);
      Method method = yd.d(1622539938308501923L, key);
      try {
        method.invoke(current, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Creates a w from this and the three parts of a derived key and stores it, replacing any
   * earlier w without calling into it. J(long), r(long, boolean) and b_3(long) act on the stored w
   * until b(boolean, long) clears it.
   */
  public void n(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long innerKey = key ^ 0x3392fd893332L;
      // The casts keep the packed layout: bits 63 to 48 and 47 to 32 become chars and bits 31 to 0
      // the int.
      w created = new w((char)(int)(innerKey >>> 48), this, (char)(int)(innerKey << 16 >>> 48), (int)(innerKey << 32 >>> 32));
      // Reached only if the w constructor returns normally; if it throws, the stored value is left
      // as it was.
      yd.c(-2716509641135519728L, key).set(this, created);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Ends the w lifecycle as J(char, char, boolean, int) ends the c one: if n.b() is null and a w
   * value is stored, call it with flag and a derived key, then clear.
   */
  public void b(boolean flag, long key) {
    try {
      long callKey = key ^ 0x7e590a295077L;
      com.intellij.ide.o.B[] guard = n.b();
      try {
        if (guard == null && (w)yd.c(-6528689956543137992L, key).get(this) != null) {
          Object current = yd.c(-6528689956543137992L, key).get(this);
          Object[] args = yd.a(flag, callKey);
          Method method = yd.d(-6529577954416342311L, key);
          try {
            method.invoke(current, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // Skipped when the inner call throws, so a failing call leaves the w value stored.
      yd.c(-6528689956543137992L, key).set(this, null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Adds flag, source, state and extra in that order, builds, and logs. extra may be null. For a
   * non-negative key the event id is read from a static value before any builder step.
   */
  public void b(long key, boolean flag, @NotNull r source, @NotNull H state, @Nullable J extra) {
    try {
      long baseKey = key ^ 0x54bd1e0091eeL;
      long addKey = key ^ 0x2ad54c70d5adL;
      long buildKey = key ^ 0x1268d8a8e73aL;
      long logKey = key ^ 0x46e87c51cc2dL;
      Object eventId = state;
      if (key >= 0L) {
        eventId = yd.c(-8818568535231560939L, key).get(null);
      }
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-8822441876246702863L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-8819166082509990497L, key).get(null), Boolean.valueOf(flag), addKey);
      method = yd.d(-8822545595287668504L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-8818191234250806921L, key).get(null), source, addKey);
      method = yd.d(-8822545595287668504L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-8818184475711733123L, key).get(null), state, addKey);
      method = yd.d(-8822545595287668504L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-8818063327825842697L, key).get(null), extra, addKey);
      method = yd.d(-8822545595287668504L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-8822403999682434663L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(-8822298119463368136L, key);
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
   * Adds flag and then source, builds and logs, with the event id read before the starting call.
   */
  public void b(boolean flag, @NotNull r source, long key) {
    try {
      long baseKey = key ^ 0x474eb8253929L;
      long addKey = key ^ 0x3926ea557d6aL;
      long buildKey = key ^ 0x19b7e8d4ffdL;
      long logKey = key ^ 0x551bda7464eaL;
      Object eventId = yd.c(3267752697047586993L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(3267203376025009206L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(3268228903184121176L, key).get(null), Boolean.valueOf(flag), addKey);
      method = yd.d(3267104749737300015L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(3267482719526961584L, key).get(null), source, addKey);
      method = yd.d(3267104749737300015L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(3267244696007917918L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(3267349890043192063L, key);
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
   * Adds flag and state. The cast shows the add step returns a B, and that B is what gets built
   * into pairs. The event id is read after the adds.
   */
  public void b(boolean flag, H state, long key) {
    try {
      long baseKey = key ^ 0x4b0d811777f3L;
      long addKey = key ^ 0x3565d36733b0L;
      long buildKey = key ^ 0xdd847bf0127L;
      long logKey = key ^ 0x5958e3462a30L;
      Object[] args = yd.a(baseKey);
      Method method = yd.d(7173526583794152172L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(7170039140510495618L, key).get(null), Boolean.valueOf(flag), addKey);
      method = yd.d(7173418604948823797L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(7170465356329346144L, key).get(null), state, addKey);
      method = yd.d(7173418604948823797L, key);
      B data;
      try {
        // The cast throws ClassCastException if the add returns anything other than a B; the outer
        // handler passes that on.
        data = (B)method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = yd.c(7170723685702214906L, key).get(null);
      args = yd.a(buildKey);
      method = yd.d(7173559100673265540L, key);
      Object pairs;
      try {
        pairs = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(7173663743641775141L, key);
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
   * Adds flag, state and info, where state and info may be null, then builds and logs. The key
   * arrives in three parts and is packed first.
   */
  public void b(char keyHigh, boolean flag, @Nullable H state, @Nullable i info, char keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long baseKey = key ^ 0x45a651b596f4L;
      long addKey = key ^ 0x3bce03c5d2b7L;
      long buildKey = key ^ 0x373971de020L;
      long logKey = key ^ 0x57f333e4cb37L;
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-9040287132672994325L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-9041514773008313723L, key).get(null), Boolean.valueOf(flag), addKey);
      method = yd.d(-9040390636686671886L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-9041659134987762329L, key).get(null), state, addKey);
      method = yd.d(-9040390636686671886L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-9041857526949508471L, key).get(null), info, addKey);
      method = yd.d(-9040390636686671886L, key);
      B data;
      try {
        data = (B)method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = yd.c(-9042319238236111234L, key).get(null);
      args = yd.a(buildKey);
      method = yd.d(-9040246909016183165L, key);
      Object pairs;
      try {
        pairs = method.invoke(data, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(-9040141168142250718L, key);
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
   * Another no-value event: starting object, build, log, each step with a key derived here.
   */
  public void o(long key) {
    try {
      long baseKey = key ^ 0x601f11aadcabL;
      long buildKey = key ^ 0x26cad702aa7fL;
      long logKey = key ^ 0x724a73fb8168L;
      Object eventId = yd.c(-3980821299882067913L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-3975174917449410124L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-3975074368826170148L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(-3975039956625111171L, key);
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
   * Adds only info, which may be null, before building and logging.
   */
  public void b(@Nullable i info, long key) {
    try {
      long baseKey = key ^ 0x3afade0c525dL;
      long addKey = key ^ 0x44928c7c161eL;
      long buildKey = key ^ 0x7c2f18a42489L;
      long logKey = key ^ 0x28afbc5d0f9eL;
      Object eventId = yd.c(5055686191917832045L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(5053898173102430018L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(5056875118165380640L, key).get(null), info, addKey);
      method = yd.d(5054001686234544987L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(5054138336185002538L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(5054033692138588555L, key);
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
   * A no-value event whose key is packed from three parts before any lookup.
   */
  public void w(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long baseKey = key ^ 0x5cdaaf97e51fL;
      long buildKey = key ^ 0x1a0f693f93cbL;
      long logKey = key ^ 0x4e8fcdc6b8dcL;
      Object eventId = yd.c(-1047789717138610958L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-1053442378681049088L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-1053404528459244184L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(-1053298063552184631L, key);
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
   * The same packed-key, no-value flow as w(char, char, int), with constants of its own.
   */
  public void g(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long baseKey = key ^ 0x78d950c5c466L;
      long buildKey = key ^ 0x3e0c966db2b2L;
      long logKey = key ^ 0x6a8c329499a5L;
      Object eventId = yd.c(-3455150395132365826L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-3451921432285707911L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-3451822015349769199L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(-3451785921705320528L, key);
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
   * A no-value event taking the full long key directly.
   */
  public void B(long key) {
    try {
      long baseKey = key ^ 0x46601e9afc93L;
      long buildKey = key ^ 0xb5d8328a47L;
      long logKey = key ^ 0x54357ccba150L;
      Object eventId = yd.c(-1658945033209610362L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-1662548415330731636L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-1662509327586753308L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(-1662404100201879739L, key);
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
   * A no-value event like B(long); only its constants differ.
   */
  public void L(long key) {
    try {
      long baseKey = key ^ 0x30e020960fcaL;
      long buildKey = key ^ 0x7635e63e791eL;
      long logKey = key ^ 0x22b542c75209L;
      Object eventId = yd.c(1991493995228837725L, key).get(null);
      Object[] args = yd.a(baseKey);
      Method method = yd.d(1996228808622885589L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(1996469106389809085L, key);
      Object pairs;
      try {
        pairs = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(eventId, pairs, logKey);
      method = yd.d(1996364327792972828L, key);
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
   * Adds a single g value, which carries no null annotation, then builds and logs. The key arrives
   * in three parts.
   */
  public void b(char keyHigh, g group, char keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long baseKey = key ^ 0xa7697159b4dL;
      long addKey = key ^ 0x741ec565df0eL;
      long buildKey = key ^ 0x4ca351bded99L;
      long logKey = key ^ 0x1823f544c68eL;
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-8128085759990309294L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-8126188644294582317L, key).get(null), group, addKey);
      method = yd.d(-8128052512257871285L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-8127914833964932294L, key);
      List pairs;
      try {
        pairs = (List)method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-8126309083868322527L, key).get(null), pairs, logKey);
      method = yd.d(-8127950240685817701L, key);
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
   * Adds only the nullable info, then builds and logs, with the key packed from three parts.
   */
  public void o(char keyHigh, @Nullable i info, char keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long baseKey = key ^ 0x796360e9f779L;
      long addKey = key ^ 0x70b3299b33aL;
      long buildKey = key ^ 0x3fb6a64181adL;
      long logKey = key ^ 0x6b3602b8aabaL;
      Object[] args = yd.a(baseKey);
      Method method = yd.d(-2087614118274944410L, key);
      Object builder;
      try {
        builder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-2086887667623531772L, key).get(null), info, addKey);
      method = yd.d(-2087655543356678529L, key);
      try {
        builder = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(buildKey);
      method = yd.d(-2087511265905209586L, key);
      List pairs;
      try {
        pairs = (List)method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(yd.c(-2085905698506718554L, key).get(null), pairs, logKey);
      method = yd.d(-2087476408671310673L, key);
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
   * Returns its argument unchanged, so throw a(e) rethrows the original exception with its
   * original stack trace.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Lets checked exceptions from reflective targets pass through unchanged.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at run time, so this throws thrown itself whatever its
    // type. The RuntimeException return type lets callers write throw rethrow(t).
    throw (T)thrown;
  }
}
