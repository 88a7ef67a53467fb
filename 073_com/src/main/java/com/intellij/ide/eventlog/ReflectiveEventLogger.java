package com.intellij.ide.eventlog;

import com.intellij.ide.eventlog.ProjectContext;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Only this package can create instances, since the constructor is package-private. Every call
 * below depends on the resolved member accepting the exact arguments passed, so reordering or
 * retyping an argument at any call site must be matched by that member's signature; otherwise
 * Method.invoke fails with IllegalArgumentException, which rethrow passes through.
 */
public class ReflectiveEventLogger {
  /**
   * Shared by all instances. It is created at zero as the last step of the static initializer,
   * after the string pool and its cache exist.
   */
  private static final AtomicInteger counter;

  /**
   * Fixed for the life of the instance: the constructor unboxes the Long returned by a static,
   * argument-free bridged method and stores it here.
   */
  private final long sessionKey;
  /**
   * Fixed at construction: an object is first read from a static field, then a no-argument method
   * is invoked on that object and its Integer result is unboxed into this field.
   */
  private final int sessionId;
  /**
   * Volatile, so a state object stored by one thread is seen by another thread without extra
   * locking. startSession stores a SessionState through a reflectively resolved field, and
   * closeSession and clearHandler read one back; null means no state is present.
   */
  private volatile SessionState handler;
  /**
   * Volatile for the same visibility reason. initState stores ListenerState values, notifyHandler,
   * setEnabled and clearState read them, and setActive also writes null.
   */
  private volatile ListenerState listener;

  /**
   * Both final fields must be definitely assigned before the constructor ends. If either bridged
   * call fails, the exception leaves through rethrow and no instance is produced.
   */
  ReflectiveEventLogger() {
    // This constant only selects bridge entries for the three lookups below; it is not stored.
    long key = 20225298354988L;
    try {
      // A null receiver marks the target as static. The cast to Long and the unboxing throw
      // NullPointerException if the method returns null, and the Throwable handler below catches
      // it.
      this.sessionKey = (Long) ReflectionBridge.method(5955965650754155263L, key).invoke(null, ReflectionBridge.noArgs());
      // Evaluation order: the static field is read first (null receiver), then the method is
      // invoked on the object it holds, and its Integer result is unboxed into the int field.
      this.sessionId = (Integer) ReflectionBridge.method(5892697164215637590L, key).invoke(ReflectionBridge.field(5892781299757125010L, key).get(null), ReflectionBridge.noArgs());
    } catch (InvocationTargetException ex) {
      // InvocationTargetException is caught before Throwable, so the exception thrown inside the
      // invoked method reaches the caller instead of the reflection wrapper. Every method here
      // that calls the bridge repeats this pair of handlers.
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      // Catches lookup, access and argument failures from the bridge and from Method or Field
      // calls. rethrow never returns; putting throw in front of it lets the compiler treat the
      // path as ending, which the final-field assignment rules require.
      throw rethrow(ex);
    }
  }

  /**
   * Does not call logger.log directly. The call is wrapped in a Runnable and passed to a static
   * bridged method together with a key-derived value, so that method decides when and on which
   * thread the log call runs. The raw List is passed on as received.
   */
  private static void logVarargs(VarargEventId logger, List data, long key) {
    try {
      // The lambda captures logger and data by reference. If the caller changes data before the
      // Runnable runs, the logged contents reflect those changes.
      ReflectionBridge.method(4239291158981279435L, key).invoke(null, ReflectionBridge.args(key ^ 0x3be88ee507d7L, (Runnable) () -> logger.log(data)));
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Builds a handle through two chained calls of the same bridged instance method. The first call
   * runs on a new EventHandle and returns the object the second call runs on. The null check below
   * covers only non-negative keys; with a negative key, whatever the second call returns, null
   * included, is cast and returned.
   */
  @NotNull
  private EventHandle createHandle(long key) {
    try {
      // Computed once and reused, so both chained calls get the same number. XOR with a constant
      // is its own inverse, so XORing marker with that constant again gives back key.
      long marker = key ^ 0x304aed2825fcL;
      try {
        // The first added value pairs a static field value with an int that getInt reads from this
        // object. getInt throws IllegalArgumentException if the resolved field does not belong to
        // this class or cannot be widened to int.
        Object handle = ReflectionBridge.method(-5890190898617285163L, key).invoke(
          new EventHandle(),
          ReflectionBridge.args(
            marker,
            ReflectionBridge.field(-5889948890570673041L, key).get(null),
            ReflectionBridge.field(-5889272202599598707L, key).getInt(this)
          )
        );
        // The second value is an elapsed amount: the Long from a static no-argument method minus a
        // long read from this object. For example, 5000 minus a stored 1200 passes 3800. The
        // static field value is cast to EventField first, so a value of another type fails with
        // ClassCastException.
        Object result = ReflectionBridge.method(-5890190898617285163L, key).invoke(
          handle,
          ReflectionBridge.args(
            marker,
            (EventField) ReflectionBridge.field(-5889864986732159807L, key).get(null),
            (Long) ReflectionBridge.method(-5970996172687815302L, key).invoke(null, ReflectionBridge.noArgs())
              - ReflectionBridge.field(-5889203563460764879L, key).getLong(this)
          )
        );
        // With a non-negative key and a null result, a static bridged method receives 0. If that
        // call returns instead of throwing, the null is still returned by the next line.
        if (key >= 0L && result == null) {
          ReflectionBridge.method(-5889090065649569162L, key).invoke(null, ReflectionBridge.args(0));
        }
        // Casting null to EventHandle succeeds, so a null result passes through unchanged.
        return (EventHandle) result;
      } catch (IllegalStateException ex) {
        // unwrap returns the same exception, so the caught exception is thrown again from this
        // inner handler. Because that happens inside the outer try, the outer Throwable handler
        // catches it and rethrows it once more, unchanged.
        throw unwrap(ex);
      }
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Makes one static bridged call with the key XORed by a constant; no field of this object is
   * read or written here.
   */
  public void reset(long key) {
    try {
      ReflectionBridge.method(2532700309317943993L, key).invoke(null, ReflectionBridge.args(key ^ 0x6593e03fcfe3L));
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * entityId does two jobs: it selects the bridge entries, and XORed with fixed constants it
   * supplies the number passed to each call. The three booleans are added in the order flag3,
   * flag2, rawValue, and each add call runs on the result of the one before.
   */
  public void setFlags(long entityId, boolean flag3, boolean flag2, boolean rawValue) {
    try {
      // Starting point: an instance method on this returns the object the first value is added to.
      Object options = ReflectionBridge.method(-5345164776009826044L, entityId).invoke(
        this,
        ReflectionBridge.args(entityId ^ 0x3816983b1b92L)
      );
      // Each add call passes the same derived number, a static field value and the flag. The
      // returned object, not options, is the receiver of the next add.
      Object phase1 = ReflectionBridge.method(-5344666085065580985L, entityId).invoke(
        options,
        ReflectionBridge.args(
          entityId ^ 0x85c75133e6eL,
          ReflectionBridge.field(-5343524812668542594L, entityId).get(null),
          flag3
        )
      );
      Object phase2 = ReflectionBridge.method(-5344666085065580985L, entityId).invoke(
        phase1,
        ReflectionBridge.args(
          entityId ^ 0x85c75133e6eL,
          ReflectionBridge.field(-5344031688665832537L, entityId).get(null),
          flag2
        )
      );
      Object stageValue = ReflectionBridge.method(-5344666085065580985L, entityId).invoke(
        phase2,
        ReflectionBridge.args(
          entityId ^ 0x85c75133e6eL,
          ReflectionBridge.field(-5343975370129070501L, entityId).get(null),
          rawValue
        )
      );
      // Conversion step: the raw List cast throws ClassCastException if the returned object is not
      // a List; a null result passes the cast.
      List data = (List) ReflectionBridge.method(-5345082933236743020L, entityId).invoke(
        stageValue,
        ReflectionBridge.args(entityId ^ 0x543416c6ff31L)
      );
      // Sending: the static target gets, in this order, a static field value, the list and another
      // key-derived number.
      ReflectionBridge.method(-5345023815846491797L, entityId).invoke(
        null,
        ReflectionBridge.args(
          ReflectionBridge.field(-5343879801187608375L, entityId).get(null),
          data,
          entityId ^ 0x14bfbf908feeL
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Follows setFlags's build, add, convert and send path, adding only flag1 then flag2, with its
   * own bridge entries. eventId is never stored; it only selects entries and derives arguments.
   */
  public void updateFlags(boolean flag1, boolean flag2, long eventId) {
    try {
      Object set = ReflectionBridge.method(-4810390450870482456L, eventId).invoke(
        this,
        ReflectionBridge.args(eventId ^ 0x1fbd44d5137eL)
      );
      Object point1 = ReflectionBridge.method(-4809904700948703573L, eventId).invoke(
        set,
        ReflectionBridge.args(
          eventId ^ 0x2ff7a9fd3682L,
          ReflectionBridge.field(-4816861279586099895L, eventId).get(null),
          flag1
        )
      );
      Object point2 = ReflectionBridge.method(-4809904700948703573L, eventId).invoke(
        point1,
        ReflectionBridge.args(
          eventId ^ 0x2ff7a9fd3682L,
          ReflectionBridge.field(-4816772587962389392L, eventId).get(null),
          flag2
        )
      );
      // The converted result must be a List or null for this cast to succeed.
      List context = (List) ReflectionBridge.method(-4810314101374464904L, eventId).invoke(
        point2,
        ReflectionBridge.args(eventId ^ 0x739fca28f7ddL)
      );
      ReflectionBridge.method(-4810250657609449081L, eventId).invoke(
        null,
        ReflectionBridge.args(
          ReflectionBridge.field(-4816697990246237009L, eventId).get(null),
          context,
          eventId ^ 0x3314637e8702L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * The shortest path: nothing is added between building and converting. The static sink value is
   * read first, then the builder is obtained from this, then the conversion runs as an argument
   * expression just before the static send, so a failure at any step prevents the send.
   */
  public void logSimple(long traceId) {
    try {
      Object logger = ReflectionBridge.field(4956219388331092141L, traceId).get(null);
      Object target = ReflectionBridge.method(4959916700776394755L, traceId).invoke(
        this,
        ReflectionBridge.args(traceId ^ 0x3917b577ea95L)
      );
      ReflectionBridge.method(4960055461639059564L, traceId).invoke(
        null,
        ReflectionBridge.args(
          logger,
          ReflectionBridge.method(4959996344483132819L, traceId).invoke(
            target,
            ReflectionBridge.args(traceId ^ 0x55353b8a0e36L)
          ),
          traceId ^ 0x15be92dc7ee9L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Same three-step shape as logSimple with its own bridge entries: a static value, a builder from
   * this, and a conversion nested inside the send's argument list.
   */
  public void logTiming(long operationId) {
    try {
      Object logger = ReflectionBridge.field(5287789020123027571L, operationId).get(null);
      Object builder = ReflectionBridge.method(5296031844889460137L, operationId).invoke(
        this,
        ReflectionBridge.args(operationId ^ 0x58051df0e73fL)
      );
      ReflectionBridge.method(5296172942483027398L, operationId).invoke(
        null,
        ReflectionBridge.args(
          logger,
          ReflectionBridge.method(5295973091864754233L, operationId).invoke(
            builder,
            ReflectionBridge.args(operationId ^ 0x3427930d039cL)
          ),
          operationId ^ 0x74ac3a5b7343L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Follows the logSimple shape.
   */
  public void logCount(long metricId) {
    try {
      // This local is a static field value. It shadows the class's static counter field inside
      // this method and is unrelated to it.
      Object counter = ReflectionBridge.field(7807448027066329023L, metricId).get(null);
      Object eventBuilder = ReflectionBridge.method(7801363443597891730L, metricId).invoke(
        this,
        ReflectionBridge.args(metricId ^ 0x1255af64c204L)
      );
      ReflectionBridge.method(7801504952968827133L, metricId).invoke(
        null,
        ReflectionBridge.args(
          counter,
          ReflectionBridge.method(7801458480467156226L, metricId).invoke(
            eventBuilder,
            ReflectionBridge.args(metricId ^ 0x7e77219926a7L)
          ),
          metricId ^ 0x3efc88cf5678L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Same path as logSimple, except the conversion result is held in a local before the send
   * instead of being computed inside the argument list; the calls still happen in the same order.
   */
  public void logMeta(long metaId) {
    try {
      Object formatter = ReflectionBridge.field(4243689997028527638L, metaId).get(null);
      Object details = ReflectionBridge.method(4249528184857333295L, metaId).invoke(
        this,
        ReflectionBridge.args(metaId ^ 0x4bbcdd5494b9L)
      );
      Object formatted = ReflectionBridge.method(4249428608164318143L, metaId).invoke(
        details,
        ReflectionBridge.args(metaId ^ 0x279e53a9701aL)
      );
      ReflectionBridge.method(4249667978923607616L, metaId).invoke(
        null,
        ReflectionBridge.args(
          formatter,
          formatted,
          metaId ^ 0x6715faff00c5L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Packs three values into one 64-bit key: major fills bits 63–32, the low 8 bits of minor fill
   * bits 31–24, and the low 24 bits of patch fill bits 23–0. For example, major 1, minor 2 and
   * patch 3 give 0x0000000102000003. A minor of -1 contributes 0xFF000000, because shifting left
   * by 56 drops its sign-extension bits before the unsigned shift right.
   */
  public void logFlags(boolean flag1, int major, byte minor, int patch, boolean flag2) {
    try {
      // Each part is cut to size by shifting it to the top and back down with >>>, which clears
      // the bits above it without a mask. A patch value above 0xFFFFFF loses its high bits.
      long version = (long) major << 32 | (long) minor << 56 >>> 32 | (long) patch << 40 >>> 40;
      // A single instance call on this with both flags, the derived number and null as the fourth
      // argument. Unlike most methods here, nothing is built or sent directly.
      ReflectionBridge.method(-4925978712052630060L, version).invoke(
        this,
        ReflectionBridge.args(
          flag1,
          flag2,
          version ^ 0xd59ba6ebdfbL,
          null
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * id is a primitive long, so it can never be null whatever its annotation says. Both booleans
   * are added before any check; the filter-derived values and the send happen only in the branches
   * below.
   */
  public void logWithFilter(boolean primary, boolean secondary, @Nullable long id, @Nullable Set filterKeys) {
    try {
      // Fetched once and only tested for null; its contents are not read.
      String[] values = EventKeys.keys();
      // Nested call: the builder is obtained from this inside the argument list, then primary is
      // added to it.
      Object step = ReflectionBridge.method(452273955848859090L, id).invoke(
        ReflectionBridge.method(452342054561755793L, id).invoke(
          this,
          ReflectionBridge.args(id ^ 0x1a51eb25a807L)
        ),
        ReflectionBridge.args(
          id ^ 0x2a1b060d8dfbL,
          ReflectionBridge.field(452996836143057061L, id).get(null),
          primary
        )
      );
      // Adding secondary returns the handle that later steps use; the cast needs the result to be
      // an EventHandle or null.
      EventHandle handle = (EventHandle) ReflectionBridge.method(452273955848859090L, id).invoke(
        step,
        ReflectionBridge.args(
          id ^ 0x2a1b060d8dfbL,
          ReflectionBridge.field(453062794427524919L, id).get(null),
          secondary
        )
      );
      // When keys() returns null, the method ends after building the handle, without converting or
      // sending it.
      if (values != null) {
        // with a negative key the filter set itself is reported
        Object target = filterKeys;
        // Non-negative id: optional filter values are added first, then the target of the send is
        // replaced by a static field value.
        if (id >= 0L) {
          if (filterKeys != null) {
            // Four values are added to handle. Each is the Boolean returned by invoking the same
            // bridged method on filterKeys with a different static field value. The add results
            // are discarded and the later conversion is invoked on handle itself. The Boolean cast
            // throws ClassCastException for a non-Boolean result.
            ReflectionBridge.method(452273955848859090L, id).invoke(
              handle,
              ReflectionBridge.args(
                id ^ 0x2a1b060d8dfbL,
                ReflectionBridge.field(453126402505074154L, id).get(null),
                (Boolean) ReflectionBridge.method(390935076010056986L, id).invoke(
                  filterKeys,
                  ReflectionBridge.args(
                    ReflectionBridge.field(452590523949091165L, id).get(null)
                  )
                )
              )
            );
            ReflectionBridge.method(452273955848859090L, id).invoke(
              handle,
              ReflectionBridge.args(
                id ^ 0x2a1b060d8dfbL,
                ReflectionBridge.field(452110297654581347L, id).get(null),
                (Boolean) ReflectionBridge.method(390935076010056986L, id).invoke(
                  filterKeys,
                  ReflectionBridge.args(
                    ReflectionBridge.field(451540495872516428L, id).get(null)
                  )
                )
              )
            );
            ReflectionBridge.method(452273955848859090L, id).invoke(
              handle,
              ReflectionBridge.args(
                id ^ 0x2a1b060d8dfbL,
                ReflectionBridge.field(452182013407316900L, id).get(null),
                (Boolean) ReflectionBridge.method(390935076010056986L, id).invoke(
                  filterKeys,
                  ReflectionBridge.args(
                    ReflectionBridge.field(451575575802426085L, id).get(null)
                  )
                )
              )
            );
            ReflectionBridge.method(452273955848859090L, id).invoke(
              handle,
              ReflectionBridge.args(
                id ^ 0x2a1b060d8dfbL,
                ReflectionBridge.field(452211877347166309L, id).get(null),
                (Boolean) ReflectionBridge.method(390935076010056986L, id).invoke(
                  filterKeys,
                  ReflectionBridge.args(
                    ReflectionBridge.field(451649126470012937L, id).get(null)
                  )
                )
              )
            );
          }
          // This assignment runs even when filterKeys is null, so with a non-negative id the send
          // target is always this static value.
          target = ReflectionBridge.field(451709636570121288L, id).get(null);
        }
        // Conversion and send run for ids of either sign, provided keys() is non-null.
        Object data = ReflectionBridge.method(452419499253397249L, id).invoke(
          handle,
          ReflectionBridge.args(id ^ 0x767365d84ca4L)
        );
        ReflectionBridge.method(452483600448305918L, id).invoke(
          null,
          ReflectionBridge.args(
            target,
            data,
            id ^ 0x36f8cc8e3c7bL
          )
        );
      }
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Builds, adds flag, converts and sends in one nested expression. The builder call on this runs
   * first and the add call second; the conversion to List runs as an argument of the send, after
   * the static sink field has been read.
   */
  public void logEnabled(long payloadId, boolean flag) {
    try {
      Object value = ReflectionBridge.method(8262919537814034751L, payloadId).invoke(
        ReflectionBridge.method(8262434049887159932L, payloadId).invoke(
          this,
          ReflectionBridge.args(payloadId ^ 0x1f1fa7a7dceaL)
        ),
        ReflectionBridge.args(
          payloadId ^ 0x2f554a8ff916L,
          ReflectionBridge.field(8264065146536273414L, payloadId).get(null),
          flag
        )
      );
      ReflectionBridge.method(8262572741499768339L, payloadId).invoke(
        null,
        ReflectionBridge.args(
          ReflectionBridge.field(8263761094551670968L, payloadId).get(null),
          (List) ReflectionBridge.method(8262509295555773420L, payloadId).invoke(
            value,
            ReflectionBridge.args(payloadId ^ 0x733d295a3849L)
          ),
          payloadId ^ 0x33b6800c4896L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * The null check on callback does not return. It passes 1 to a static bridged method, and if
   * that call returns normally, the null callback is still added below. callback is added before
   * data, and data may be null.
   */
  public void logDetails(@NotNull Callback callback, @Nullable EventData data, long eventId) {
    try {
      if (callback == null) {
        // Each null-argument check in the class passes its own number to a bridged static method:
        // 1 here, 2 in logGroup, 3 in logGroupData, 4 in logFullEvent, 5 in startSession, 6 and 7
        // in recordEvent, and 8 in recordCount. throwFailure also picks its message by the numbers
        // 1 to 8.
        ReflectionBridge.method(-2435112741372919289L, eventId).invoke(null, ReflectionBridge.args(1));
      }

      Object metadata = ReflectionBridge.method(-2436145074973283609L, eventId).invoke(
        this,
        ReflectionBridge.args(eventId ^ 0x21474dc7071L)
      );
      Object phase1 = ReflectionBridge.method(-2436213745199745628L, eventId).invoke(
        metadata,
        ReflectionBridge.args(
          eventId ^ 0x325e99f4558dL,
          ReflectionBridge.field(-2434729170361836411L, eventId).get(null),
          callback
        )
      );
      Object phase2 = ReflectionBridge.method(-2436213745199745628L, eventId).invoke(
        phase1,
        ReflectionBridge.args(
          eventId ^ 0x325e99f4558dL,
          ReflectionBridge.field(-2434295535283150316L, eventId).get(null),
          data
        )
      );
      // The converted payload is sent without a List cast, so it need not be a List.
      Object payload = ReflectionBridge.method(-2436085218150666377L, eventId).invoke(
        phase2,
        ReflectionBridge.args(eventId ^ 0x6e36fa2194d2L)
      );
      ReflectionBridge.method(-2436004112944274808L, eventId).invoke(
        null,
        ReflectionBridge.args(
          ReflectionBridge.field(-2438432093580842552L, eventId).get(null),
          payload,
          eventId ^ 0x2ebd5377e40dL
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * The same sequence as logDetails without the data value: only callback is added before
   * conversion and send.
   */
  public void logGroup(@NotNull Callback callback, long groupId) {
    try {
      if (callback == null) {
        ReflectionBridge.method(-7053527057841208785L, groupId).invoke(null, ReflectionBridge.args(2));
      }

      Object logger = ReflectionBridge.method(-7054473578010236209L, groupId).invoke(
        this,
        ReflectionBridge.args(groupId ^ 0x694a6d683059L)
      );
      Object payload = ReflectionBridge.method(-7054677848660527732L, groupId).invoke(
        logger,
        ReflectionBridge.args(
          groupId ^ 0x5900804015a5L,
          ReflectionBridge.field(-7053074732719448915L, groupId).get(null),
          callback
        )
      );
      Object stage = ReflectionBridge.method(-7054569714429137057L, groupId).invoke(
        payload,
        ReflectionBridge.args(groupId ^ 0x568e395d4faL)
      );
      ReflectionBridge.method(-7054334162435267936L, groupId).invoke(
        null,
        ReflectionBridge.args(
          ReflectionBridge.field(-7061272210451255777L, groupId).get(null),
          stage,
          groupId ^ 0x45e34ac3a425L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * The same sequence as logDetails, with its own bridge entries and check number. callback is
   * added first, then data, to the object returned by the builder method on this.
   */
  public void logGroupData(@NotNull Callback callback, @Nullable long groupId, @Nullable EventData data) {
    try {
      if (callback == null) {
        ReflectionBridge.method(-8023473084475192171L, groupId).invoke(null, ReflectionBridge.args(3));
      }

      Object service = ReflectionBridge.method(-8024488101858237323L, groupId).invoke(
        this,
        ReflectionBridge.args(groupId ^ 0x5a741c5e3ee3L)
      );
      Object payload = ReflectionBridge.method(-8024696684653855946L, groupId).invoke(
        service,
        ReflectionBridge.args(
          groupId ^ 0x6a3ef1761b1fL,
          ReflectionBridge.field(-8024215139298356713L, groupId).get(null),
          callback
        )
      );
      Object enriched = ReflectionBridge.method(-8024696684653855946L, groupId).invoke(
        payload,
        ReflectionBridge.args(
          groupId ^ 0x6a3ef1761b1fL,
          ReflectionBridge.field(-8023728453052093306L, groupId).get(null),
          data
        )
      );
      Object part = ReflectionBridge.method(-8024551390337637915L, groupId).invoke(
        enriched,
        ReflectionBridge.args(groupId ^ 0x365692a3da40L)
      );
      ReflectionBridge.method(-8024346591952196582L, groupId).invoke(
        null,
        ReflectionBridge.args(
          ReflectionBridge.field(-8017758853660221986L, groupId).get(null),
          part,
          groupId ^ 0x76dd3bf5aa9fL
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Packs major, minor and seq into the key the same way logFlags does (bits 63–32, 31–24, 23–0).
   * It then checks callback and adds inputEvent, data and callback in that order before converting
   * and sending. Major 2, minor 0 and seq 7 give 0x0000000200000007.
   */
  public void logFullEvent(@Nullable FusInputEvent inputEvent, @Nullable int major, @NotNull byte minor, @Nullable EventData data, @NotNull Callback callback, int seq) {
    try {
      long eventId = (long) major << 32 | (long) minor << 56 >>> 32 | (long) seq << 40 >>> 40;
      if (callback == null) {
        ReflectionBridge.method(250416494770609994L, eventId).invoke(null, ReflectionBridge.args(4));
      }

      Object context = ReflectionBridge.method(251083730379454378L, eventId).invoke(
        this,
        ReflectionBridge.args(eventId ^ 0x17b0d21fad3cL)
      );
      Object attributes = ReflectionBridge.method(251569518972905705L, eventId).invoke(
        context,
        ReflectionBridge.args(
          eventId ^ 0x27fa3f3788c0L,
          ReflectionBridge.field(244496930330766024L, eventId).get(null),
          inputEvent
        )
      );
      Object meta = ReflectionBridge.method(251569518972905705L, eventId).invoke(
        attributes,
        ReflectionBridge.args(
          eventId ^ 0x27fa3f3788c0L,
          ReflectionBridge.field(250707063857168217L, eventId).get(null),
          data
        )
      );
      Object handler = ReflectionBridge.method(251569518972905705L, eventId).invoke(
        meta,
        ReflectionBridge.args(
          eventId ^ 0x27fa3f3788c0L,
          ReflectionBridge.field(250810819373089224L, eventId).get(null),
          callback
        )
      );
      Object payload = ReflectionBridge.method(251177667776180794L, eventId).invoke(
        handler,
        ReflectionBridge.args(eventId ^ 0x7b925ce2499fL)
      );
      ReflectionBridge.method(251223627265163205L, eventId).invoke(
        null,
        ReflectionBridge.args(
          ReflectionBridge.field(244575697108567170L, eventId).get(null),
          payload,
          eventId ^ 0x3b19f5b43940L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Derives packedId from the argument and unpacks it into an int, a byte and an int, reversing
   * the logFlags packing: bits 63–32, bits 31–24 and bits 23–0. A null state ends the call early
   * only when keys() is non-null; otherwise the stored value is used as read.
   */
  public void closeSession(long sessionId) {
    try {
      long packedId = sessionId ^ 0x19c6d4f46731L;
      String[] values = EventKeys.keys();
      SessionState state = (SessionState) ReflectionBridge.field(2304809557092729735L, sessionId).get(this);
      if (values != null) {
        if (state == null) {
          return;
        }
        // Reads the volatile field a second time after the null check, so the call uses the latest
        // stored value rather than the first read.
        state = (SessionState) ReflectionBridge.field(2304809557092729735L, sessionId).get(this);
      }
      // Unpacking example: a packedId of 0x0000000102000003 yields 1, (byte) 2 and 3. The byte
      // cast is signed, so 0xFF in bits 31–24 becomes -1.
      ReflectionBridge.method(2303795173177742123L, sessionId).invoke(
        state,
        ReflectionBridge.args(
          (int) (packedId >>> 32),
          (byte) (packedId << 32 >>> 56),
          (int) (packedId << 40 >>> 40)
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Stores a new SessionState before building the event, so the state is in place even if a later
   * step fails. The event adds data, source, inputEvent and callback in that order. Afterwards,
   * the global keys are replaced only if the key is strictly positive and the ProjectContext
   * instance is non-null.
   */
  public void startSession(@NotNull Callback callback, @Nullable long key, @Nullable EventData data, @Nullable String source, @Nullable FusInputEvent inputEvent) {
    try {
      EventKeys.keys();
      if (callback == null) {
        ReflectionBridge.method(-7059810465449000395L, key).invoke(null, ReflectionBridge.args(5));
      }

      // The state receives this logger, the callback, a key-derived number and the three optional
      // values, so it holds references to the same objects that go into the event.
      ReflectionBridge.field(-7054758150783139229L, key).set(
        this,
        new SessionState(this, callback, key ^ 0x1c2dedac76efL, data, source, inputEvent)
      );
      Object builder = ReflectionBridge.method(-7060750439871599915L, key).invoke(
        this,
        ReflectionBridge.args(key ^ 0x3c003bff3043L)
      );
      Object withData = ReflectionBridge.method(-7060823336077314666L, key).invoke(
        builder,
        ReflectionBridge.args(
          key ^ 0xc4ad6d715bfL,
          ReflectionBridge.field(-7060066348314680794L, key).get(null),
          data
        )
      );
      Object withSource = ReflectionBridge.method(-7060823336077314666L, key).invoke(
        withData,
        ReflectionBridge.args(
          key ^ 0xc4ad6d715bfL,
          ReflectionBridge.field(-7054847768021681259L, key).get(null),
          source
        )
      );
      Object withInput = ReflectionBridge.method(-7060823336077314666L, key).invoke(
        withSource,
        ReflectionBridge.args(
          key ^ 0xc4ad6d715bfL,
          ReflectionBridge.field(-7053891450766264393L, key).get(null),
          inputEvent
        )
      );
      Object withCallback = ReflectionBridge.method(-7060823336077314666L, key).invoke(
        withInput,
        ReflectionBridge.args(
          key ^ 0xc4ad6d715bfL,
          ReflectionBridge.field(-7060477992854725449L, key).get(null),
          callback
        )
      );
      List fields = (List) ReflectionBridge.method(-7060668455406538939L, key).invoke(
        withCallback,
        ReflectionBridge.args(key ^ 0x5022b502d4e0L)
      );
      ReflectionBridge.method(-7060609307918490950L, key).invoke(
        null,
        ReflectionBridge.args(
          ReflectionBridge.field(-7054687727241128212L, key).get(null),
          fields,
          key ^ 0x10a91c54a43fL
        )
      );
      // key > 0 excludes zero as well as negative keys. The new array has three null entries; the
      // other methods here test only whether keys() is null, never what it contains.
      if (key > 0L && ProjectContext.getInstance() != null) {
        EventKeys.setKeys(new String[3]);
      }
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Notifies the stored SessionState with flag1 and a derived number, but only when keys() is
   * non-null and a state exists; then it always nulls the field. If the notification throws, the
   * field stays set, because the clearing write comes after it.
   */
  public void clearHandler(long scopeId, boolean flag1) {
    try {
      String[] values = EventKeys.keys();
      // The field is read once for the null test and again for the receiver; a write from another
      // thread between the two reads changes which object is notified.
      if (values != null && (SessionState) ReflectionBridge.field(6864333997763347256L, scopeId).get(this) != null) {
        ReflectionBridge.method(6865656421884678892L, scopeId).invoke(
          ReflectionBridge.field(6864333997763347256L, scopeId).get(this),
          ReflectionBridge.args(flag1, scopeId ^ 0x18f8e32eff61L)
        );
      }

      // Runs whether or not the notification happened, including when keys() is null.
      ReflectionBridge.field(6864333997763347256L, scopeId).set(this, null);
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Builds handlerId from the three parts using the logFlags packing. handlerId both selects the
   * bridge entries and, XORed, becomes the single argument passed to the stored ListenerState. As
   * in closeSession, a missing state ends the call early only when keys() is non-null.
   */
  public void notifyHandler(int majorFlag, byte minorFlag, int patchFlag) {
    try {
      long handlerId = (long) majorFlag << 32 | (long) minorFlag << 56 >>> 32 | (long) patchFlag << 40 >>> 40;
      String[] values = EventKeys.keys();
      ListenerState state = (ListenerState) ReflectionBridge.field(8805453383962649900L, handlerId).get(this);
      if (values != null) {
        if (state == null) {
          return;
        }
        state = (ListenerState) ReflectionBridge.field(8805453383962649900L, handlerId).get(this);
      }
      ReflectionBridge.method(8805446952220639470L, handlerId).invoke(
        state,
        ReflectionBridge.args(handlerId ^ 0x2fe58d01ee9cL)
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Same guard as notifyHandler; passes the derived number and flag to the stored ListenerState,
   * with no packing.
   */
  public void setEnabled(boolean flag, long enabledId) {
    try {
      String[] values = EventKeys.keys();
      ListenerState state = (ListenerState) ReflectionBridge.field(74978932066917909L, enabledId).get(this);
      if (values != null) {
        if (state == null) {
          return;
        }
        state = (ListenerState) ReflectionBridge.field(74978932066917909L, enabledId).get(this);
      }
      ReflectionBridge.method(75111788859759873L, enabledId).invoke(
        state,
        ReflectionBridge.args(enabledId ^ 0x691b342ed6e9L, flag)
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Same guard again, with one derived argument. Although its shape resembles setActive, this
   * method leaves the stored state in place.
   */
  public void clearState(long rawId) {
    try {
      String[] values = EventKeys.keys();
      ListenerState state = (ListenerState) ReflectionBridge.field(-3802152253842631645L, rawId).get(this);
      if (values != null) {
        if (state == null) {
          return;
        }
        state = (ListenerState) ReflectionBridge.field(-3802152253842631645L, rawId).get(this);
      }
      ReflectionBridge.method(-3801928917061427479L, rawId).invoke(
        state,
        ReflectionBridge.args(rawId ^ 0x34b86573d1d5L)
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Replaces whatever ListenerState was stored with a new one built from this logger and a derived
   * number; the previous state is not notified first.
   */
  public void initState(long configId) {
    try {
      ReflectionBridge.field(2027761695593431867L, configId).set(
        this,
        new ListenerState(this, configId ^ 0x20b7e4024d30L)
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * The ListenerState counterpart of clearHandler: a conditional notification with value and a
   * derived number, then an unconditional null write.
   */
  public void setActive(long handlerId, boolean value) {
    try {
      String[] values = EventKeys.keys();
      if (values != null && (ListenerState) ReflectionBridge.field(2797068018400016846L, handlerId).get(this) != null) {
        ReflectionBridge.method(2800699292301353938L, handlerId).invoke(
          ReflectionBridge.field(2797068018400016846L, handlerId).get(this),
          ReflectionBridge.args(value, handlerId ^ 0x2cf0dd0eefa1L)
        );
      }

      ReflectionBridge.field(2797068018400016846L, handlerId).set(this, null);
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * For a non-negative sessionId, both callback and record are checked (numbers 6 and 7) and the
   * send target is a static field value; for a negative one, only callback is checked. Four values
   * are added in the order primary, callback, record, fallback, so a null record is still added if
   * the check's call returns normally.
   */
  public void recordEvent(boolean primary, @NotNull Callback callback, @NotNull ConsentRecord record, @Nullable ConfigValue fallback, long sessionId) {
    try {
      if (callback == null) {
        ReflectionBridge.method(97256869383134570L, sessionId).invoke(null, ReflectionBridge.args(6));
      }

      // with a negative key the record itself is reported
      Object backup = record;
      if (sessionId >= 0L) {
        if (record == null) {
          ReflectionBridge.method(97256869383134570L, sessionId).invoke(null, ReflectionBridge.args(7));
        }
        backup = ReflectionBridge.field(97944870294864781L, sessionId).get(null);
      }

      Object container = ReflectionBridge.method(97999129281213834L, sessionId).invoke(
        this,
        ReflectionBridge.args(sessionId ^ 0x39520520af1cL)
      );
      Object step1 = ReflectionBridge.method(98498408365238985L, sessionId).invoke(
        container,
        ReflectionBridge.args(
          sessionId ^ 0x918e8088ae0L,
          ReflectionBridge.field(97387296298128880L, sessionId).get(null),
          primary
        )
      );
      Object step2 = ReflectionBridge.method(98498408365238985L, sessionId).invoke(
        step1,
        ReflectionBridge.args(
          sessionId ^ 0x918e8088ae0L,
          ReflectionBridge.field(97709193161720808L, sessionId).get(null),
          callback
        )
      );
      Object step3 = ReflectionBridge.method(98498408365238985L, sessionId).invoke(
        step2,
        ReflectionBridge.args(
          sessionId ^ 0x918e8088ae0L,
          ReflectionBridge.field(97784235157342679L, sessionId).get(null),
          record
        )
      );
      Object step4 = ReflectionBridge.method(98498408365238985L, sessionId).invoke(
        step3,
        ReflectionBridge.args(
          sessionId ^ 0x918e8088ae0L,
          ReflectionBridge.field(97837560212163167L, sessionId).get(null),
          fallback
        )
      );
      // The result goes to the send uncast, so it need not be a List.
      Object lookup = ReflectionBridge.method(98078777291075610L, sessionId).invoke(
        step4,
        ReflectionBridge.args(sessionId ^ 0x55708bdd4bbfL)
      );
      ReflectionBridge.method(98138473729113573L, sessionId).invoke(
        null,
        ReflectionBridge.args(
          backup,
          lookup,
          sessionId ^ 0x15fb228b3b60L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Reads the static sink value before anything else, then adds flag and resolver. The resolver
   * check uses number 8 and does not by itself stop execution.
   */
  public void recordCount(boolean flag, @NotNull Callback resolver, long recordId) {
    try {
      if (resolver == null) {
        ReflectionBridge.method(2022373929792192547L, recordId).invoke(null, ReflectionBridge.args(8));
      }

      Object cache = ReflectionBridge.field(2023097399909409002L, recordId).get(null);
      Object builder = ReflectionBridge.method(2023599976098080963L, recordId).invoke(
        this,
        ReflectionBridge.args(recordId ^ 0x5596b2eab255L)
      );
      Object step1 = ReflectionBridge.method(2023386183220279168L, recordId).invoke(
        builder,
        ReflectionBridge.args(
          recordId ^ 0x65dc5fc297a9L,
          ReflectionBridge.field(2022276754251860153L, recordId).get(null),
          flag
        )
      );
      Object step2 = ReflectionBridge.method(2023386183220279168L, recordId).invoke(
        step1,
        ReflectionBridge.args(
          recordId ^ 0x65dc5fc297a9L,
          ReflectionBridge.field(2022764097945984673L, recordId).get(null),
          resolver
        )
      );
      Object part = ReflectionBridge.method(2023557574048771411L, recordId).invoke(
        step2,
        ReflectionBridge.args(recordId ^ 0x39b43c1756f6L)
      );
      ReflectionBridge.method(2023739836470796460L, recordId).invoke(
        null,
        ReflectionBridge.args(
          cache,
          part,
          recordId ^ 0x793f95412629L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * No null checks: value and record are added to a builder from this, the second result is cast
   * to EventHandle, and the sink static field is read after building but before conversion.
   */
  public void recordState(boolean value, ConsentRecord record, long entryId) {
    try {
      Object item = ReflectionBridge.method(8046439482863010878L, entryId).invoke(
        ReflectionBridge.method(8046653133720247165L, entryId).invoke(
          this,
          ReflectionBridge.args(entryId ^ 0x64863e17c1ebL)
        ),
        ReflectionBridge.args(
          entryId ^ 0x54ccd33fe417L,
          ReflectionBridge.field(8047546531882679047L, entryId).get(null),
          value
        )
      );
      EventHandle refreshed = (EventHandle) ReflectionBridge.method(8046439482863010878L, entryId).invoke(
        item,
        ReflectionBridge.args(
          entryId ^ 0x54ccd33fe417L,
          ReflectionBridge.field(8046872511789967136L, entryId).get(null),
          record
        )
      );
      Object target = ReflectionBridge.field(8047145054004966113L, entryId).get(null);
      Object step = ReflectionBridge.method(8046577888059137773L, entryId).invoke(
        refreshed,
        ReflectionBridge.args(entryId ^ 0x8a4b0ea2548L)
      );
      ReflectionBridge.method(8046795330829374226L, entryId).invoke(
        null,
        ReflectionBridge.args(
          target,
          step,
          entryId ^ 0x482f19bc5597L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * The builder from this goes through three calls of the same add method, innermost first: raw,
   * then record, then data. flags selects the entries and derives each call's number; it is never
   * combined with the boolean.
   */
  public void recordWithData(long flags, boolean raw, @Nullable ConsentRecord record, @Nullable EventData data) {
    try {
      Object event = ReflectionBridge.method(-4775856530990131668L, flags).invoke(
        ReflectionBridge.method(-4775856530990131668L, flags).invoke(
          ReflectionBridge.method(-4775652071077770897L, flags).invoke(
            this,
            ReflectionBridge.args(flags ^ 0x695c30b713f9L)
          ),
          ReflectionBridge.args(
            flags ^ 0x5916dd9f3605L,
            ReflectionBridge.field(-4774751062497433323L, flags).get(null),
            raw
          )
        ),
        ReflectionBridge.args(
          flags ^ 0x5916dd9f3605L,
          ReflectionBridge.field(-4774318973624224462L, flags).get(null),
          record
        )
      );
      // Only the last add result is cast to EventHandle; the intermediate results are used as
      // plain objects.
      EventHandle handle = (EventHandle) ReflectionBridge.method(-4775856530990131668L, flags).invoke(
        event,
        ReflectionBridge.args(
          flags ^ 0x5916dd9f3605L,
          ReflectionBridge.field(-4773870220197789284L, flags).get(null),
          data
        )
      );
      Object combination = ReflectionBridge.method(-4775748344894468865L, flags).invoke(
        handle,
        ReflectionBridge.args(flags ^ 0x57ebe4af75aL)
      );
      ReflectionBridge.method(-4775512829170319104L, flags).invoke(
        null,
        ReflectionBridge.args(
          ReflectionBridge.field(-4773913732349494150L, flags).get(null),
          combination,
          flags ^ 0x45f5171c8785L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Same path as logSimple: a static sink value, a builder from this, and the conversion evaluated
   * inside the send's argument list after the sink value has been read.
   */
  public void logTotals(long id) {
    try {
      Object value = ReflectionBridge.field(-1882708550424973079L, id).get(null);
      Object builder = ReflectionBridge.method(-1890548377697693419L, id).invoke(
        this,
        ReflectionBridge.args(id ^ 0x7ca600994b83L)
      );
      ReflectionBridge.method(-1890406181393540742L, id).invoke(
        null,
        ReflectionBridge.args(
          value,
          ReflectionBridge.method(-1890606031171906427L, id).invoke(
            builder,
            ReflectionBridge.args(id ^ 0x10848e64af20L)
          ),
          id ^ 0x500f2732dfffL
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Adds one possibly null data value between building and converting. The sink static field is
   * read at the start, before the builder exists.
   */
  public void logPayload(@Nullable EventData data, long payloadId) {
    try {
      Object logger = ReflectionBridge.field(119036421459980265L, payloadId).get(null);
      Object builder = ReflectionBridge.method(125294423135466859L, payloadId).invoke(
        this,
        ReflectionBridge.args(payloadId ^ 0x327f7369affdL)
      );
      Object enriched = ReflectionBridge.method(125226586147662376L, payloadId).invoke(
        builder,
        ReflectionBridge.args(
          payloadId ^ 0x2359e418a01L,
          ReflectionBridge.field(124857725813603736L, payloadId).get(null),
          data
        )
      );
      Object part = ReflectionBridge.method(125389464300777723L, payloadId).invoke(
        enriched,
        ReflectionBridge.args(payloadId ^ 0x5e5dfd944b5eL)
      );
      ReflectionBridge.method(125435866203372804L, payloadId).invoke(
        null,
        ReflectionBridge.args(
          logger,
          part,
          payloadId ^ 0x1ed654c23b81L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Adds no values: the builder's conversion result goes straight to the send, so all the event's
   * data comes from the object returned for this.
   */
  public void logSummary(long summaryId) {
    try {
      Object logger = ReflectionBridge.field(-5633301008773995794L, summaryId).get(null);
      Object builder = ReflectionBridge.method(-5634564499429391080L, summaryId).invoke(
        this,
        ReflectionBridge.args(summaryId ^ 0x1192bf461f8eL)
      );
      ReflectionBridge.method(-5634424604433150601L, summaryId).invoke(
        null,
        ReflectionBridge.args(
          logger,
          ReflectionBridge.method(-5634466164029079416L, summaryId).invoke(
            builder,
            ReflectionBridge.args(summaryId ^ 0x7db031bbfb2dL)
          ),
          summaryId ^ 0x3d3b98ed8bf2L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Same structure as logSummary; only the bridge entries and XOR constants differ.
   */
  public void logPercent(long id) {
    try {
      Object context = ReflectionBridge.field(4882968701303817074L, id).get(null);
      Object builder = ReflectionBridge.method(4890750865385453321L, id).invoke(
        this,
        ReflectionBridge.args(id ^ 0x7f1dac01ed9fL)
      );
      ReflectionBridge.method(4890889557262565222L, id).invoke(
        null,
        ReflectionBridge.args(
          context,
          ReflectionBridge.method(4890685373594808985L, id).invoke(
            builder,
            ReflectionBridge.args(id ^ 0x133f22fc093cL)
          ),
          id ^ 0x53b48baa79e3L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Same structure as logSummary; errorId only selects entries and derives the three numbers
   * passed along.
   */
  public void logError(long errorId) {
    try {
      Object logger = ReflectionBridge.field(6337313029939177296L, errorId).get(null);
      Object handler = ReflectionBridge.method(6336104146932261688L, errorId).invoke(
        this,
        ReflectionBridge.args(errorId ^ 0x4dc495fcf9aeL)
      );
      ReflectionBridge.method(6336244694501059415L, errorId).invoke(
        null,
        ReflectionBridge.args(
          logger,
          ReflectionBridge.method(6336009105729922728L, errorId).invoke(
            handler,
            ReflectionBridge.args(errorId ^ 0x21e61b011d0dL)
          ),
          errorId ^ 0x616db2576dd2L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Same structure as logSummary, with the conversion invoked on the object returned from this.
   */
  public void logStart(long startId) {
    try {
      Object logger = ReflectionBridge.field(-6660420288718090279L, startId).get(null);
      Object tracker = ReflectionBridge.method(-6661282655345174696L, startId).invoke(
        this,
        ReflectionBridge.args(startId ^ 0x4e5597940dceL)
      );
      ReflectionBridge.method(-6661141145699442889L, startId).invoke(
        null,
        ReflectionBridge.args(
          logger,
          ReflectionBridge.method(-6661381132518108472L, startId).invoke(
            tracker,
            ReflectionBridge.args(startId ^ 0x22771969e96dL)
          ),
          startId ^ 0x62fcb03f99b2L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Packs major, minor and patch as logFlags does, adds result, converts to List and sends. Major
   * 0, minor -128 and patch 0 give 0x0000000080000000, since only the low eight bits of -128,
   * 0x80, are kept.
   */
  public void logResult(int major, byte minor, int patch, EventResult result) {
    try {
      long requestId = (long) major << 32 | (long) minor << 56 >>> 32 | (long) patch << 40 >>> 40;
      Object context = ReflectionBridge.method(3985813078072591238L, requestId).invoke(
        this,
        ReflectionBridge.args(
          requestId ^ 0x63022fa59910L
        )
      );
      Object step = ReflectionBridge.method(3986166809555901637L, requestId).invoke(
        context,
        ReflectionBridge.args(
          requestId ^ 0x5348c28dbcecL,
          ReflectionBridge.field(3983999025912980276L, requestId).get(null),
          result
        )
      );
      List payload = (List) ReflectionBridge.method(3985730135800497686L, requestId).invoke(
        step,
        ReflectionBridge.args(requestId ^ 0xf20a1587db3L)
      );
      ReflectionBridge.method(3985952010471541737L, requestId).invoke(
        null,
        ReflectionBridge.args(
          ReflectionBridge.field(3984212182733584816L, requestId).get(null),
          payload,
          requestId ^ 0x4fab080e0d6cL
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Adds one nullable payload between building and conversion; the converted value is cast to List
   * before the send.
   */
  public void logData(@Nullable long dataId, @Nullable EventData payload) {
    try {
      Object config = ReflectionBridge.method(-5357025139313016450L, dataId).invoke(
        this,
        ReflectionBridge.args(dataId ^ 0x16e6e2531be8L)
      );
      Object enriched = ReflectionBridge.method(-5356538680704065987L, dataId).invoke(
        config,
        ReflectionBridge.args(
          dataId ^ 0x26ac0f7b3e14L,
          ReflectionBridge.field(-5355147291610084979L, dataId).get(null),
          payload
        )
      );
      List piped = (List) ReflectionBridge.method(-5356928865463450386L, dataId).invoke(
        enriched,
        ReflectionBridge.args(dataId ^ 0x7ac46caeff4bL)
      );
      ReflectionBridge.method(-5356882391113692911L, dataId).invoke(
        null,
        ReflectionBridge.args(
          ReflectionBridge.field(-5354184276069891386L, dataId).get(null),
          piped,
          dataId ^ 0x3a4fc5f88f94L
        )
      );
    } catch (InvocationTargetException ex) {
      throw rethrow(ex.getTargetException());
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Always ends by throwing: IllegalArgumentException for types 1 to 8 and IllegalStateException
   * for any other type, unless String.format fails first. The message template and up to three
   * format arguments come from decodeString with a fixed key, chosen by type and by whether
   * EventKeys.keys() is null.
   */
  private static void throwFailure(int type) {
    // A fixed key, so none of the decodeString calls here depend on a caller's value.
    long key = 74360378453045L;
    // Fetched once; whether it is null steers all four switches below.
    String[] keys = EventKeys.keys();
    String message;
    switch (type) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        // Types 1 to 8 share one template; every other type uses the second one.
        message = decodeString(-1609670670 - -26123, -1609670670 - -29323, (int)key);
        break;
      default:
        message = decodeString(-1609670670 - -26122, -1609670670 - -21247, (int)key);
    }

    // Array length: with non-null keys, 3 for types 1 to 8 and 2 otherwise; with null keys the
    // length equals type itself, so the writes to indexes 1 and 2 below require type to be at
    // least 3.
    Object[] arguments = new Object[keys == null ? type : (type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 7 || type == 8 ? 3 : 2)];
    // Index 0 is set only when keys is non-null: types 1, 4, 5, 6 and 8 share one string, types 2
    // and 3 a second, type 7 a third, and all other types a fourth.
    if (keys != null) {
      switch (type) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          arguments[0] = decodeString(-1609670670 - -26125, 1609670670 - 26027, (int)key);
          break;
        case 2:
        case 3:
          arguments[0] = decodeString(-1609670670 - -26118, -1609670670 - -(char) -31842, (int)key);
          break;
        case 7:
          arguments[0] = decodeString(-1609670670 - -26119, -1609670670 - -(char) -30693, (int)key);
          break;
        default:
          arguments[0] = decodeString(-1609670670 - -26124, 1609670670 - (char) -27052, (int)key);
      }
    }

    // without keys the later cases fall through and overwrite the value
    switch (type) {
      // With non-null keys, types outside 1 to 8 keep this string at index 1, and types 1 to 8 get
      // the one assigned in the shared cases below.
      default:
        arguments[1] = decodeString(-1609670670 - -26120, -1609670670 - -21742, (int)key);
        if (keys != null) {
          break;
        }
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        arguments[1] = decodeString(-1609670670 - -26121, 1609670670 - 27489, (int)key);
    }

    // Index 2 with non-null keys: types 1 to 5 and type 8 each get their own string, types 6 and 7
    // share one, and other types leave it unset because their array has only two slots. With null
    // keys every path falls through to case 8, so that string is the one left.
    switch (type) {
      default:
        if (keys != null) {
          break;
        }
      case 1:
        arguments[2] = decodeString(-1609670670 - -26114, 1609670670 - 9412, (int)key);
        if (keys != null) {
          break;
        }
      case 2:
        arguments[2] = decodeString(-1609670670 - -26115, -1609670670 - -9615, (int)key);
        if (keys != null) {
          break;
        }
      case 3:
        arguments[2] = decodeString(-1609670670 - -26116, 1609670670 - 22758, (int)key);
        if (keys != null) {
          break;
        }
      case 4:
        arguments[2] = decodeString(-1609670670 - -26117, -1609670670 - -9546, (int)key);
        if (keys != null) {
          break;
        }
      case 5:
        arguments[2] = decodeString(-1609670670 - -26110, -1609670670 - -(char) -29075, (int)key);
        if (keys != null) {
          break;
        }
      case 6:
      case 7:
        arguments[2] = decodeString(-1609670670 - -26111, -1609670670 - -31415, (int)key);
        if (keys != null) {
          break;
        }
      case 8:
        arguments[2] = decodeString(-1609670670 - -26112, -1609670670 - -23280, (int)key);
    }

    // For type 3 with non-null keys: the shared template for types 1 to 8, index 0 from the types
    // 2 and 3 string, index 1 from the types 1 to 8 string, index 2 from the case 3 string, then
    // IllegalArgumentException. For type 9: the other template, two arguments, then
    // IllegalStateException.
    String msg = String.format(message, arguments);
    switch (type) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        throw new IllegalArgumentException(msg);
      default:
        throw new IllegalStateException(msg);
    }
  }

  /**
   * Stores the given array reference itself, not a copy, so later changes by the caller show
   * through getKeyTable. The static field is not volatile and no lock is taken.
   */
  public static void setKeyTable(int[] keys) {
    keyTable = keys;
  }

  /**
   * Returns the stored reference, so callers can change the shared table in place.
   */
  public static int[] getKeyTable() {
    return keyTable;
  }

  /**
   * Returns its argument as is, with no wrapping or added message.
   */
  private static IllegalStateException unwrap(IllegalStateException ex) {
    return ex;
  }

  /**
   * Throws any Throwable, checked or not, without declaring it: the cast to the type variable is
   * unchecked and erased, and at call sites T is inferred as RuntimeException. The
   * RuntimeException return type only lets callers write throw rethrow(ex); the method itself
   * never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
    throw (T)ex;
  }

  /**
   * Set by the static initializer to a new five-element array of zeros, and replaceable through
   * setKeyTable.
   */
  private static int[] keyTable;
  /**
   * The fifteen encoded entries produced by the static initializer; decodeString reads them by
   * index and never changes them.
   */
  private static final String[] strings;
  /**
   * Decoded values, one slot per pool entry, filled lazily by decodeString; null means the slot
   * has not been decoded yet.
   */
  private static final String[] cache;
  static {
    // The pool size limits the encoded source to fifteen chunks in total; any more would overflow
    // it.
    String[] pool = new String[15];
    int index = 0;
    int[] table = new int[5];
    String source = "";
    // The char '*' is used as a number, its char code, for the first chunk's length. Later lengths
    // come from a length char stored in the source just before each chunk.
    char offset = '*';
    // Starts at -1 because the loop increments it before reading; the same increment later skips
    // each length char.
    int nextIndex = -1;
    // keyTable is installed before any decoding, with all five entries zero.
    setKeyTable(table);

    // two blocks of length-prefixed chunks, each chunk masked with its block's shift
    int shift = 75;
    boolean lastBlock = false;
    // One pass per block. After the first block's last chunk, the variables are reset for the
    // second block, and lastBlock makes the loop stop after that block.
    while (true) {
      nextIndex++;
      // Copies one chunk. The do-while below always handles at least one char, so every chunk must
      // be at least one char long.
      char[] buffer = source.substring(nextIndex, nextIndex + offset).toCharArray();
      int position = 0;
      do {
        char currentChar = buffer[position];
        char transformed;
        // The mask cycles through seven constants by position, each combined with the block's
        // shift. With the shift and all the constants below 128, every mask is below 128, so only
        // the low seven bits of a char change.
        switch (position % 7) {
          case 0:
            transformed = (char)(currentChar ^ (shift ^ 99));
            break;
          case 1:
            transformed = (char)(currentChar ^ (shift ^ 3));
            break;
          case 2:
            transformed = (char)(currentChar ^ (shift ^ 122));
            break;
          case 3:
            transformed = (char)(currentChar ^ (shift ^ 11));
            break;
          case 4:
            transformed = (char)(currentChar ^ (shift ^ 13));
            break;
          case 5:
            transformed = (char)(currentChar ^ (shift ^ 96));
            break;
          default:
            transformed = (char)(currentChar ^ (shift ^ 53));
        }

        buffer[position] = transformed;
        position++;
      } while (position < buffer.length);

      // Interning makes equal decoded chunks share one String instance.
      pool[index++] = new String(buffer).intern();
      nextIndex += offset;
      // If source remains, the char at the new position is the next chunk's length, and the loop's
      // increment then steps past it.
      if (nextIndex < source.length()) {
        offset = source.charAt(nextIndex);
        continue;
      }

      if (lastBlock) {
        break;
      }

      // The second block starts with a chunk length of 15 and uses a different shift, so each
      // block must be encoded with its own shift.
      source = "";
      offset = 15;
      nextIndex = -1;
      shift = 122;
      lastBlock = true;
    }

    // The pool is published only after both blocks are processed; the cache and counter are
    // created after it.
    strings = pool;
    cache = new String[15];
    counter = new AtomicInteger(0);
  }

  // decrypts the pooled string at the derived slot once and caches it
  private static String decodeString(int slot, int seed, int key) {
    // The slot is combined with the key and a constant, then masked to 16 bits, giving 0 to 65535.
    // Only results below 15 index the arrays, so each slot passed in must suit the key used with
    // it.
    int index = (slot ^ key ^ 0xffffa9c9) & 65535;
    // Each index is decoded once. No lock is held, so concurrent first calls can each decode the
    // same entry before one of them stores its result.
    if (cache[index] == null) {
      // Works on a copy, so the pooled string is never changed.
      char[] buffer = strings[index].toCharArray();
      int shift;
      // The low byte of the entry's first char, read before that char is decoded, selects a shift
      // from a fixed 256-way table; the value 255 takes the default.
      switch (buffer[0] & 255) {
        case 0:
          shift = 183;
          break;
        case 1:
          shift = 10;
          break;
        case 2:
          shift = 227;
          break;
        case 3:
          shift = 30;
          break;
        case 4:
          shift = 209;
          break;
        case 5:
          shift = 164;
          break;
        case 6:
          shift = 217;
          break;
        case 7:
          shift = 187;
          break;
        case 8:
          shift = 0;
          break;
        case 9:
          shift = 45;
          break;
        case 10:
          shift = 244;
          break;
        case 11:
          shift = 31;
          break;
        case 12:
          shift = 113;
          break;
        case 13:
          shift = 122;
          break;
        case 14:
          shift = 141;
          break;
        case 15:
          shift = 235;
          break;
        case 16:
          shift = 226;
          break;
        case 17:
          shift = 233;
          break;
        case 18:
          shift = 77;
          break;
        case 19:
          shift = 111;
          break;
        case 20:
          shift = 97;
          break;
        case 21:
          shift = 215;
          break;
        case 22:
          shift = 55;
          break;
        case 23:
          shift = 222;
          break;
        case 24:
          shift = 118;
          break;
        case 25:
          shift = 71;
          break;
        case 26:
          shift = 254;
          break;
        case 27:
          shift = 89;
          break;
        case 28:
          shift = 47;
          break;
        case 29:
          shift = 18;
          break;
        case 30:
          shift = 102;
          break;
        case 31:
          shift = 159;
          break;
        case 32:
          shift = 197;
          break;
        case 33:
          shift = 103;
          break;
        case 34:
          shift = 67;
          break;
        case 35:
          shift = 249;
          break;
        case 36:
          shift = 173;
          break;
        case 37:
          shift = 8;
          break;
        case 38:
          shift = 76;
          break;
        case 39:
          shift = 206;
          break;
        case 40:
          shift = 40;
          break;
        case 41:
          shift = 99;
          break;
        case 42:
          shift = 4;
          break;
        case 43:
          shift = 131;
          break;
        case 44:
          shift = 38;
          break;
        case 45:
          shift = 240;
          break;
        case 46:
          shift = 199;
          break;
        case 47:
          shift = 119;
          break;
        case 48:
          shift = 80;
          break;
        case 49:
          shift = 153;
          break;
        case 50:
          shift = 245;
          break;
        case 51:
          shift = 1;
          break;
        case 52:
          shift = 5;
          break;
        case 53:
          shift = 203;
          break;
        case 54:
          shift = 83;
          break;
        case 55:
          shift = 106;
          break;
        case 56:
          shift = 218;
          break;
        case 57:
          shift = 22;
          break;
        case 58:
          shift = 62;
          break;
        case 59:
          shift = 86;
          break;
        case 60:
          shift = 56;
          break;
        case 61:
          shift = 63;
          break;
        case 62:
          shift = 28;
          break;
        case 63:
          shift = 46;
          break;
        case 64:
          shift = 12;
          break;
        case 65:
          shift = 250;
          break;
        case 66:
          shift = 74;
          break;
        case 67:
          shift = 156;
          break;
        case 68:
          shift = 70;
          break;
        case 69:
          shift = 138;
          break;
        case 70:
          shift = 175;
          break;
        case 71:
          shift = 107;
          break;
        case 72:
          shift = 81;
          break;
        case 73:
          shift = 213;
          break;
        case 74:
          shift = 152;
          break;
        case 75:
          shift = 2;
          break;
        case 76:
          shift = 105;
          break;
        case 77:
          shift = 3;
          break;
        case 78:
          shift = 128;
          break;
        case 79:
          shift = 242;
          break;
        case 80:
          shift = 43;
          break;
        case 81:
          shift = 73;
          break;
        case 82:
          shift = 6;
          break;
        case 83:
          shift = 41;
          break;
        case 84:
          shift = 19;
          break;
        case 85:
          shift = 121;
          break;
        case 86:
          shift = 37;
          break;
        case 87:
          shift = 247;
          break;
        case 88:
          shift = 69;
          break;
        case 89:
          shift = 88;
          break;
        case 90:
          shift = 162;
          break;
        case 91:
          shift = 166;
          break;
        case 92:
          shift = 174;
          break;
        case 93:
          shift = 158;
          break;
        case 94:
          shift = 39;
          break;
        case 95:
          shift = 221;
          break;
        case 96:
          shift = 151;
          break;
        case 97:
          shift = 181;
          break;
        case 98:
          shift = 177;
          break;
        case 99:
          shift = 49;
          break;
        case 100:
          shift = 205;
          break;
        case 101:
          shift = 93;
          break;
        case 102:
          shift = 232;
          break;
        case 103:
          shift = 157;
          break;
        case 104:
          shift = 82;
          break;
        case 105:
          shift = 178;
          break;
        case 106:
          shift = 136;
          break;
        case 107:
          shift = 161;
          break;
        case 108:
          shift = 239;
          break;
        case 109:
          shift = 243;
          break;
        case 110:
          shift = 91;
          break;
        case 111:
          shift = 253;
          break;
        case 112:
          shift = 241;
          break;
        case 113:
          shift = 204;
          break;
        case 114:
          shift = 193;
          break;
        case 115:
          shift = 11;
          break;
        case 116:
          shift = 212;
          break;
        case 117:
          shift = 20;
          break;
        case 118:
          shift = 104;
          break;
        case 119:
          shift = 201;
          break;
        case 120:
          shift = 33;
          break;
        case 121:
          shift = 186;
          break;
        case 122:
          shift = 58;
          break;
        case 123:
          shift = 198;
          break;
        case 124:
          shift = 26;
          break;
        case 125:
          shift = 24;
          break;
        case 126:
          shift = 78;
          break;
        case 127:
          shift = 246;
          break;
        case 128:
          shift = 225;
          break;
        case 129:
          shift = 110;
          break;
        case 130:
          shift = 200;
          break;
        case 131:
          shift = 165;
          break;
        case 132:
          shift = 72;
          break;
        case 133:
          shift = 64;
          break;
        case 134:
          shift = 140;
          break;
        case 135:
          shift = 35;
          break;
        case 136:
          shift = 252;
          break;
        case 137:
          shift = 15;
          break;
        case 138:
          shift = 29;
          break;
        case 139:
          shift = 124;
          break;
        case 140:
          shift = 125;
          break;
        case 141:
          shift = 21;
          break;
        case 142:
          shift = 237;
          break;
        case 143:
          shift = 190;
          break;
        case 144:
          shift = 146;
          break;
        case 145:
          shift = 248;
          break;
        case 146:
          shift = 234;
          break;
        case 147:
          shift = 16;
          break;
        case 148:
          shift = 44;
          break;
        case 149:
          shift = 143;
          break;
        case 150:
          shift = 100;
          break;
        case 151:
          shift = 36;
          break;
        case 152:
          shift = 130;
          break;
        case 153:
          shift = 142;
          break;
        case 154:
          shift = 155;
          break;
        case 155:
          shift = 126;
          break;
        case 156:
          shift = 182;
          break;
        case 157:
          shift = 210;
          break;
        case 158:
          shift = 216;
          break;
        case 159:
          shift = 108;
          break;
        case 160:
          shift = 230;
          break;
        case 161:
          shift = 96;
          break;
        case 162:
          shift = 238;
          break;
        case 163:
          shift = 134;
          break;
        case 164:
          shift = 127;
          break;
        case 165:
          shift = 219;
          break;
        case 166:
          shift = 120;
          break;
        case 167:
          shift = 57;
          break;
        case 168:
          shift = 66;
          break;
        case 169:
          shift = 129;
          break;
        case 170:
          shift = 123;
          break;
        case 171:
          shift = 109;
          break;
        case 172:
          shift = 223;
          break;
        case 173:
          shift = 220;
          break;
        case 174:
          shift = 224;
          break;
        case 175:
          shift = 7;
          break;
        case 176:
          shift = 188;
          break;
        case 177:
          shift = 251;
          break;
        case 178:
          shift = 208;
          break;
        case 179:
          shift = 27;
          break;
        case 180:
          shift = 34;
          break;
        case 181:
          shift = 75;
          break;
        case 182:
          shift = 192;
          break;
        case 183:
          shift = 154;
          break;
        case 184:
          shift = 189;
          break;
        case 185:
          shift = 25;
          break;
        case 186:
          shift = 95;
          break;
        case 187:
          shift = 87;
          break;
        case 188:
          shift = 114;
          break;
        case 189:
          shift = 184;
          break;
        case 190:
          shift = 191;
          break;
        case 191:
          shift = 231;
          break;
        case 192:
          shift = 255;
          break;
        case 193:
          shift = 60;
          break;
        case 194:
          shift = 14;
          break;
        case 195:
          shift = 42;
          break;
        case 196:
          shift = 115;
          break;
        case 197:
          shift = 214;
          break;
        case 198:
          shift = 79;
          break;
        case 199:
          shift = 170;
          break;
        case 200:
          shift = 202;
          break;
        case 201:
          shift = 168;
          break;
        case 202:
          shift = 98;
          break;
        case 203:
          shift = 145;
          break;
        case 204:
          shift = 150;
          break;
        case 205:
          shift = 116;
          break;
        case 206:
          shift = 228;
          break;
        case 207:
          shift = 147;
          break;
        case 208:
          shift = 176;
          break;
        case 209:
          shift = 132;
          break;
        case 210:
          shift = 50;
          break;
        case 211:
          shift = 17;
          break;
        case 212:
          shift = 13;
          break;
        case 213:
          shift = 236;
          break;
        case 214:
          shift = 68;
          break;
        case 215:
          shift = 112;
          break;
        case 216:
          shift = 207;
          break;
        case 217:
          shift = 149;
          break;
        case 218:
          shift = 185;
          break;
        case 219:
          shift = 53;
          break;
        case 220:
          shift = 117;
          break;
        case 221:
          shift = 85;
          break;
        case 222:
          shift = 84;
          break;
        case 223:
          shift = 94;
          break;
        case 224:
          shift = 90;
          break;
        case 225:
          shift = 61;
          break;
        case 226:
          shift = 23;
          break;
        case 227:
          shift = 148;
          break;
        case 228:
          shift = 135;
          break;
        case 229:
          shift = 101;
          break;
        case 230:
          shift = 211;
          break;
        case 231:
          shift = 48;
          break;
        case 232:
          shift = 171;
          break;
        case 233:
          shift = 32;
          break;
        case 234:
          shift = 52;
          break;
        case 235:
          shift = 172;
          break;
        case 236:
          shift = 54;
          break;
        case 237:
          shift = 194;
          break;
        case 238:
          shift = 65;
          break;
        case 239:
          shift = 144;
          break;
        case 240:
          shift = 9;
          break;
        case 241:
          shift = 51;
          break;
        case 242:
          shift = 92;
          break;
        case 243:
          shift = 133;
          break;
        case 244:
          shift = 59;
          break;
        case 245:
          shift = 196;
          break;
        case 246:
          shift = 229;
          break;
        case 247:
          shift = 137;
          break;
        case 248:
          shift = 163;
          break;
        case 249:
          shift = 179;
          break;
        case 250:
          shift = 167;
          break;
        case 251:
          shift = 160;
          break;
        case 252:
          shift = 169;
          break;
        case 253:
          shift = 180;
          break;
        case 254:
          shift = 139;
          break;
        default:
          shift = 195;
      }

      char[] buf = buffer;
      int seed1 = shift;

      // Both running keys come from seed XOR key, one from its low byte and one from its second
      // byte; each is reduced by shift and wrapped back into 0 to 255. With seed ^ key equal to
      // 0x1234 and shift 0x20, the first is 0x34 - 0x20 = 0x14 and the second is 0x12 - 0x20 + 256
      // = 0xF2.
      int step2 = seed ^ key;
      int result1 = (step2 & 255) - seed1;
      if (result1 < 0) {
        result1 += 256;
      }

      int result2 = (((step2 & 65535) >>> 8)) - seed1;
      if (result2 < 0) {
        result2 += 256;
      }

      // Even positions use the first running key and odd positions the second. After each char,
      // the key just used is rotated left by five within eight bits and mixed with the decoded
      // char, so each output depends on all earlier chars of the same parity. For example, key
      // 0x14 with decoded 'A' (0x41): 0x14 rotates to 0x82, and 0x82 ^ 0x41 = 0xC3.
      for (int charIdx = 0; charIdx < buf.length; charIdx++) {
        int seedIdx = charIdx % 2;
        int targetIdx = charIdx;
        if (seedIdx == 0) {
          buf[targetIdx] = (char)(buf[targetIdx] ^ result1);
          result1 = (result1 << 5 | result1 >>> 3) ^ buf[charIdx];
          result1 &= 255;
        } else {
          buf[targetIdx] = (char)(buf[targetIdx] ^ result2);
          result2 = (result2 << 5 | result2 >>> 3) ^ buf[charIdx];
          result2 &= 255;
        }
      }

      // The interned result is cached by index alone, so later calls for the same index return it
      // without decoding, whatever seed and key they pass.
      cache[index] = new String(buf).intern();
    }
    return cache[index];
  }
}
