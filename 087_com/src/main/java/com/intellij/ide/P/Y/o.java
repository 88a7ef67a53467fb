/*
 * Holds the state of one session and drives its lifecycle, keeping almost all field access and
 * method calls behind reflective handles. The constructor packs three arguments into one 48-bit
 * key, derives a separate key for each collaborator from it, and stores the collaborators it
 * builds. The lifecycle overrides then work through field and method handles looked up by a
 * constant plus the caller's key. m prepares the session, publishes the entries, schedules
 * follow-up work and registers a callback. K and Q_3 pass a project state flag to a listener on
 * the UI thread, m_15 adds licensing notification to the superclass Deferred, and Y_3 clears a
 * flag and releases before calling the superclass.
 */
package com.intellij.ide.P.Y;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through keyed reflective lookups; every key is derived from the long passed in.
public class o extends Q {

  /**
   * Directory handed in as sessionDir; it is later read back through a field handle inside the
   * mapping step of m.
   */
  final private File storageDir;
  private final com.intellij.ide.P.W stateHolder;
  private final com.intellij.ide.P.l connector;
  private final com.intellij.ide.P.F sessionFactory;
  /**
   * Receives (project, state) from fireProjectEvent; it is only ever called on the UI thread.
   */
  private final BiConsumer<? super Project, Boolean> projectStateListener;
  /**
   * Receives (project, facade) from the value function in m_15; it is also called on the UI
   * thread, but with ModalityState.any().
   */
  private final BiConsumer<? super Project, ? super LicensingFacade> licensingListener;

  /**
   * Polled with a 10 ms timeout in fireProjectEvent, so an event fired before the project is ready
   * is dropped, not delayed.
   */
  private final Future<? extends Project> projectFuture;

  private final com.intellij.ide.P.i owner;
  private final String descriptor;
  /**
   * Set once in the constructor to the collection returned by the reflective copy of the paths
   * argument.
   */
  final private Collection<com.intellij.ide.P.Q.m> entries;
  private final String token;
  private volatile boolean running;

  /**
   * Table produced by the static initializer, holding 13 slots; decode reads the slot chosen by
   * its index key.
   */
  private static final String[] struct;
  /**
   * Lazily filled results of decode, one per struct slot; a slot stays null until its first
   * request.
   */
  private static final String[] cache;

  // Decodes the packed string table: each part is XOR-ed with the table key and a 7-step mask.
  static {
    // Exactly 13 results are stored; a table that yields more parts would overflow this array.
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Only the first part's length is fixed here; every later length is read from the table
    // itself.
    int partLength = 21;
    int position = -1;
    int key = 75;
    boolean lastTable = false;
    while (true) {
      position++;
      // The first pass of the loop raises position from -1 to 0, so the first part starts at the
      // table's first char.
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Masks repeat with period 7, so chars 0, 7 and 14 of a part share mask 63, chars 1, 8 and
        // 15 share 72, and so on.
        switch (index % 7) {
          case 0: {
            mask = 63;
            break;
          }
          case 1: {
            mask = 72;
            break;
          }
          case 2: {
            mask = 99;
            break;
          }
          case 3: {
            mask = 93;
            break;
          }
          case 4: {
            mask = 120;
            break;
          }
          case 5: {
            mask = 99;
            break;
          }
          default: {
            mask = 102;
            break;
          }
        }
        // Each char is XOR-ed with both the table key and the position mask; for the first table
        // and index 0 that is 75 ^ 63 = 116.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // After a part, position points at the char holding the next part's length, and the
      // increment at the loop top steps past it.
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      // The loop ends only after the second table has been consumed; the first table always leads
      // into the second.
      if (lastTable) {
        break;
      }
      // Switching tables resets position, part length and key, because the second table uses its
      // own key 32 and first length 6.
      packed = "";
      packedLength = "".length();
      partLength = 6;
      position = -1;
      key = 32;
      lastTable = true;
    }
    struct = decoded;
    // Same size as struct, so an index valid for one is valid for the other.
    cache = new String[13];
  }

  public o(int sessionId, com.intellij.ide.P.i channel, int pathType, String descriptor, Collection paths,
           String superToken, Future projectFuture, BiConsumer projectStateListener,
           @NotNull BiConsumer licensingListener, short duration, int sizeX, @NotNull File sessionDir) {
    // Java needs the super call first, so the packed key is built inline here. For sessionId 1,
    // duration 2 and sizeX 3 it is 0x0000_0001_0002_0003: the int lands in bits 32 to 63, the
    // short in bits 16 to 31, and the low 16 bits of sizeX in bits 0 to 15.
    super(((long) sessionId << 32 | (long) duration << 48 >>> 32 | (long) sizeX << 48 >>> 48) ^ 0x126792742893L,
          new mM(() -> null));
    try {
      // The same packed key is computed again because no local can be declared before the super
      // call.
      long key = (long) sessionId << 32 | (long) duration << 48 >>> 32 | (long) sizeX << 48 >>> 48;
      long connectorKey = key ^ 0x4f3d45767d50L;
      long stateKey = key ^ 0x7b77ea6fc105L;
      long nameKey = key ^ 0x213a6f927a15L;
      // Splits the derived key back into the int, short and int parts that the three-part methods
      // expect; the >>> 32, << 32 >>> 48 and << 48 >>> 48 shifts undo the packing.
      int nameHigh = (int) (nameKey >>> 32);
      int nameMiddle = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long locatorKey = key ^ 0x6667468c7b86L;
      long factoryKey = key ^ 0x6d4b4b55f6d0L;
      int factoryHigh = (int) (factoryKey >>> 32);
      int factoryMiddle = (int) (factoryKey << 32 >>> 48);
      int factoryLow = (int) (factoryKey << 48 >>> 48);
      // A boolean field is set true before any other field is assigned, so it is already true when
      // the later reflective calls run.
      com.jetbrains.codeWithMe.model.g.c(-8646388099657187353L, key).setBoolean(this, true);
      this.owner = channel;
      this.token = superToken;
      // Wraps the caller's collection into the argument array for the static copy call below; its
      // result, not paths itself, becomes entries.
      Object[] pathArguments = com.jetbrains.codeWithMe.model.g.a(paths);
      Method copy = com.jetbrains.codeWithMe.model.g.d(-8428535728839340902L, key);
      Collection copied;
      try {
        copied = (Collection) copy.invoke(null, pathArguments);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the copy's own exception, not
        // InvocationTargetException; every reflective call below does the same.
        throw e.getTargetException();
      }
      this.entries = copied;
      this.projectFuture = projectFuture;
      this.descriptor = descriptor;
      this.storageDir = sessionDir;
      // Built after channel and descriptor are stored, using the derived connector key and the
      // path type passed in.
      this.connector = new Y7(channel, connectorKey, descriptor, pathType);
      this.stateHolder = new com.intellij.ide.P.W(stateKey, channel);
      Object[] nameArguments = com.jetbrains.codeWithMe.model.g.a(nameHigh, (short) nameMiddle, nameLow);
      Method name = com.jetbrains.codeWithMe.model.g.d(-8417432839108223630L, key);
      String resolvedName;
      try {
        // The name is resolved by calling a method on channel itself, with the split name key as
        // arguments.
        resolvedName = (String) name.invoke(channel, nameArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The name must be resolved first, because it is wrapped together with the locator key into
      // the factory's second argument.
      this.sessionFactory = new com.intellij.ide.P.P.mb(factoryHigh, (short) factoryMiddle, factoryLow,
          new com.intellij.ide.P.Q.c(resolvedName, locatorKey));
      this.projectStateListener = projectStateListener;
      this.licensingListener = licensingListener;
    } catch (Throwable t) {
      // Any failure, checked or not, leaves the constructor unchanged and unwrapped; rethrow only
      // bypasses Java's checked-exception rule.
      throw rethrow(t);
    }
  }

  @Override
  protected boolean D(long key) {
    try {
      // Returns the current value of a boolean field picked by the constant and the caller's key,
      // with no caching.
      return com.jetbrains.codeWithMe.model.g.c(3428353729592760437L, key).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public com.intellij.ide.P.F m_10(long key) {
    try {
      // Reads the field selected by the constant and the key and casts it to the return type; a
      // handle of the wrong type fails at the cast.
      return (com.intellij.ide.P.F) com.jetbrains.codeWithMe.model.g.c(-4687671181683464354L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.P.W m_3(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // Packs the three parts exactly as the constructor does, so callers that hold a split key
      // reach the same handle as callers with a long.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      try {
        return (com.intellij.ide.P.W) com.jetbrains.codeWithMe.model.g.c(5752132533644034743L, key).get(this);
      } catch (IllegalArgumentException e) {
        // wrap returns its argument, so this throws the same IllegalArgumentException, which the
        // outer catch passes on unchanged.
        throw wrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String m_16(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The argument array holds a decoded string, a key derived by XOR, and an empty Object
      // array, in that order.
      Object[] arguments = com.jetbrains.codeWithMe.model.g.a(decode(-1110425040 - 29294, 1110425040 + 18211, (int) key),
          key ^ 0x3dcd7f76e129L,
          new Object[]{});
      Method method = com.jetbrains.codeWithMe.model.g.d(3150557808756897631L, key);
      try {
        // The target is static, so null is the receiver and the result is cast to String.
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.P.l m_7(long key) {
    try {
      try {
        // Same field-read pattern as m_3, but the key arrives already packed.
        return (com.intellij.ide.P.l) com.jetbrains.codeWithMe.model.g.c(1369831358204486605L, key).get(this);
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final boolean E(long key) {
    // Fixed false for every key; the final modifier keeps subclasses from changing it.
    return false;
  }

  @Override
  public void m(@NotNull com.intellij.ide.P.U session, long key) {
    try {
      // All later keys in this method are the caller's key XOR a fixed constant, computed up front
      // so the finally block can use them.
      long entriesKey = key ^ 0x5865723d3f46L;
      long collectKey = key ^ 0x2e6f594e4f09L;
      int collectHigh = (int) (collectKey >>> 32);
      int collectMiddle = (int) (collectKey << 32 >>> 48);
      int collectLow = (int) (collectKey << 48 >>> 48);
      long emptyKey = key ^ 0x514e74c8e293L;
      int emptyHigh = (int) (emptyKey >>> 32);
      int emptyMiddle = (int) (emptyKey << 32 >>> 48);
      int emptyLow = (int) (emptyKey << 48 >>> 48);
      long delayKey = key ^ 0x3472d24b6585L;
      long scheduleKey = key ^ 0x66055156e25fL;
      long targetKey = key ^ 0x529fdcef1d9cL;
      int targetHigh = (int) (targetKey >>> 32);
      int targetMiddle = (int) (targetKey << 32 >>> 48);
      int targetLow = (int) (targetKey << 48 >>> 48);
      long registerKey = key ^ 0x420e82756befL;
      // Captured once before any work; it is never reassigned, so both !flag tests below see the
      // same value.
      boolean flag = Q.X();
      try {
        Object[] noArguments = com.jetbrains.codeWithMe.model.g.d();
        Method prepare = com.jetbrains.codeWithMe.model.g.d(3343238580341115765L, key);
        try {
          // Preparation runs on the session argument; whatever it throws, the finally block still
          // runs next.
          prepare.invoke(session, noArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        // Runs whether or not preparing the session failed; a failure is rethrown afterwards.
        finish:
        {
          // The Iterable builds a fresh iterator on each call, so the source field is re-read and
          // every entry is mapped again each time it is iterated.
          Object[] iterableArguments = com.jetbrains.codeWithMe.model.g.a((Iterable<Object>) () -> {
            try {
              // Lambdas use fixed keys instead of the method's key, so their lookups do not depend
              // on what the caller passed.
              long iterableKey = 130216430566377L;
              Object[] sourceArguments = com.jetbrains.codeWithMe.model.g.a(
                  com.jetbrains.codeWithMe.model.g.c(8738397460310667587L, iterableKey).get(this),
                  iterableKey ^ 0x1517d1400089L);
              Method source = com.jetbrains.codeWithMe.model.g.d(8791119923530071722L, iterableKey);
              Object sourceEntries;
              try {
                sourceEntries = source.invoke(null, sourceArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] mapArguments = com.jetbrains.codeWithMe.model.g.a(sourceEntries,
                  (Function<com.intellij.ide.P.Q.m, O>) entry -> {
                    try {
                      long entryKey = 33486610309495L;
                      return new O(this, entry, entryKey ^ 0x1ffe56fe3552L,
                          new com.intellij.ide.P.Q.Q(entry,
                              (String) com.jetbrains.codeWithMe.model.g.c(2583854223139011526L, entryKey).get(this),
                              (File) com.jetbrains.codeWithMe.model.g.c(2583875342905627077L, entryKey).get(this),
                              entryKey ^ 0x6cce9e8ea736L));
                    } catch (Throwable t) {
                      throw rethrow(t);
                    }
                  });
              // The static map call takes the source entries and the mapping function; its result
              // is returned as the iterator.
              Method map = com.jetbrains.codeWithMe.model.g.d(8812837997808406706L, iterableKey);
              try {
                return (Iterator) map.invoke(null, mapArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, entriesKey);
          Method setEntries = com.jetbrains.codeWithMe.model.g.d(3329528407481273337L, key);
          try {
            // The entries must be set before the collect call below, which runs on this object
            // afterwards.
            setEntries.invoke(this, iterableArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The arguments are true, the split collect key, and null, in that order.
          Object[] collectArguments = com.jetbrains.codeWithMe.model.g.a(true, collectHigh, (short) collectMiddle,
              collectLow, null);
          Method collect = com.jetbrains.codeWithMe.model.g.d(3343444351119918297L, key);
          Collection collection;
          try {
            collection = (Collection) collect.invoke(this, collectArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A boolean field is set true once the collection exists, even if the collection turns
          // out to be empty.
          com.jetbrains.codeWithMe.model.g.c(3343326865805836167L, key).setBoolean(this, true);
          Object result = collection;
          // The empty check, scheduling, first-entry lookup and target resolution all run only for
          // a positive key.
          if (key > 0L) {
            if (!flag) {
              Object[] emptyArguments = com.jetbrains.codeWithMe.model.g.d();
              Method isEmpty = com.jetbrains.codeWithMe.model.g.d(3347598703211858477L, key);
              boolean empty;
              try {
                // Calls isEmpty on the collection through its handle; the result is unboxed
                // directly, so a null Boolean would throw here.
                empty = (Boolean) isEmpty.invoke(result, emptyArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (empty) {
                // The no-entries call gets the split empty key and the current value of a static
                // field; a null receiver in get marks the field as static.
                Object[] noEntriesArguments = com.jetbrains.codeWithMe.model.g.a(emptyHigh, (short) emptyMiddle,
                    emptyLow, com.jetbrains.codeWithMe.model.g.c(3343962603627201303L, key).get(null));
                Method noEntries = com.jetbrains.codeWithMe.model.g.d(3329433852689040288L, key);
                try {
                  noEntries.invoke(this, noEntriesArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // flag cannot change inside this branch, so this test is true and an empty
                // collection always leaves the block, skipping scheduling and registration.
                if (!flag) {
                  break finish;
                }
              }
              // The scheduler is read from a field on this object, and this object itself is
              // passed as the scheduled task.
              Object scheduler = com.jetbrains.codeWithMe.model.g.c(3343399173667501046L, key).get(this);
              Object[] delayArguments = com.jetbrains.codeWithMe.model.g.a(delayKey);
              Method delay = com.jetbrains.codeWithMe.model.g.d(3343628716191013134L, key);
              long delayValue;
              try {
                delayValue = (Long) delay.invoke(null, delayArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The delay is kept between 5 seconds and 15 minutes.
              Object[] scheduleArguments = com.jetbrains.codeWithMe.model.g.a(Math.min(Math.max(5000L, delayValue),
                  900000L), this, scheduleKey);
              Method schedule = com.jetbrains.codeWithMe.model.g.d(3349785050733698606L, key);
              try {
                schedule.invoke(scheduler, scheduleArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] iteratorArguments = com.jetbrains.codeWithMe.model.g.d();
              // Only the first element is used; it exists because the empty case has already left
              // the block.
              Method iterator = com.jetbrains.codeWithMe.model.g.d(3360757589918528016L, key);
              Object entryIterator;
              try {
                entryIterator = iterator.invoke(collection, iteratorArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nextArguments = com.jetbrains.codeWithMe.model.g.d();
              Method next = com.jetbrains.codeWithMe.model.g.d(3362590245874226521L, key);
              try {
                result = next.invoke(entryIterator, nextArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            O firstEntry = (O) result;
            Object[] targetArguments = com.jetbrains.codeWithMe.model.g.a(targetHigh, (short) targetMiddle, targetLow);
            Method resolveTarget = com.jetbrains.codeWithMe.model.g.d(3344199712735305396L, key);
            try {
              // The target passed to the registered callback comes from a method on that first
              // entry, called with the split target key.
              result = resolveTarget.invoke(firstEntry, targetArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Copied into a final local so the callback lambda below can capture it.
          final com.intellij.ide.P.i target = (com.intellij.ide.P.i) result;
          // The registration arguments are a field value from this object, the register key, and a
          // callback that passes each application and the target back into this object.
          Object[] registerArguments = com.jetbrains.codeWithMe.model.g.a(
              com.jetbrains.codeWithMe.model.g.c(3266869787608192317L, key).get(this), registerKey,
              (com.intellij.ide.P.P.mg) application -> {
                try {
                  // The callback uses a fixed key, so later calls reach the same handle whatever
                  // key m received.
                  long callKey = 98198891594111L;
                  Object[] callArguments = com.jetbrains.codeWithMe.model.g.a(application, target,
                      callKey ^ 0x78f6e8c4d65bL, null);
                  Method call = com.jetbrains.codeWithMe.model.g.d(49025348887605962L, callKey);
                  try {
                    call.invoke(this, callArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              });
          Method register = com.jetbrains.codeWithMe.model.g.d(3321813854499045260L, key);
          try {
            register.invoke(null, registerArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Sends false as the state, with the event key split into int, short and int around it; that is
   * the argument order of fireProjectEvent.
   */
  @Override
  protected final void K(long key) {
    try {
      long eventKey = key ^ 0x24a301bddd51L;
      Object[] arguments = com.jetbrains.codeWithMe.model.g.a((int) (eventKey >>> 32), (short) (int) (eventKey << 32 >>> 48),
          false, (int) (eventKey << 48 >>> 48));
      Method method = com.jetbrains.codeWithMe.model.g.d(443105843123488290L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Mirror of K that sends true instead of false, under its own XOR constant and method handle.
   */
  @Override
  protected final void Q_3(long key) {
    try {
      long eventKey = key ^ 0x646476630180L;
      Object[] arguments = com.jetbrains.codeWithMe.model.g.a((int) (eventKey >>> 32), (short) (int) (eventKey << 32 >>> 48),
          true, (int) (eventKey << 48 >>> 48));
      Method method = com.jetbrains.codeWithMe.model.g.d(-2668529367011271949L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Passes a boolean project state to the project state listener on the UI thread. Every failure
   * is swallowed, so callers never see an exception from here.
   */
  private void fireProjectEvent(int keyHigh, short keyMiddle, boolean state, int keyLow) {
    // Rebuilds the packed key from its parts so the field and method handles can be looked up.
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    boolean flag = Q.y();
    try {
      Object future = com.jetbrains.codeWithMe.model.g.c(-2634260519153671398L, key).get(this);
      // Waits at most 10 ms; a project not ready by then raises a timeout inside the reflective
      // call, which the final catch swallows, so the event is lost.
      Object[] getArguments = com.jetbrains.codeWithMe.model.g.a(10L, TimeUnit.MILLISECONDS);
      Method get = com.jetbrains.codeWithMe.model.g.d(-2864585659554510737L, key);
      Object loaded;
      try {
        loaded = get.invoke(future, getArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) loaded;
      // A null project returns early only when flag is set; otherwise the isDisposed call below
      // throws and the failure is swallowed.
      if (flag && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        // A non-positive high part of the key stops delivery after the project checks.
        if (keyHigh <= 0) {
          return;
        }
        if (flag && application == null) {
          return;
        }
        // The task runs later on the UI thread, so it captures project and state instead of
        // re-reading them.
        Object[] laterArguments = com.jetbrains.codeWithMe.model.g.a((Runnable) () -> {
          try {
            long listenerKey = 63672695093930L;
            try {
              // Checked again because the project can be disposed between posting this task and
              // running it.
              if (!project.isDisposed()) {
                Object listener = com.jetbrains.codeWithMe.model.g.c(8647229392847507859L, listenerKey).get(this);
                Object[] acceptArguments = com.jetbrains.codeWithMe.model.g.a(project, Boolean.valueOf(state));
                Method accept = com.jetbrains.codeWithMe.model.g.d(8920604977375730688L, listenerKey);
                try {
                  accept.invoke(listener, acceptArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalArgumentException e) {
              throw wrap(e);
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, ModalityState.nonModal());
        Method invokeLater = com.jetbrains.codeWithMe.model.g.d(-2862118163879491519L, key);
        try {
          invokeLater.invoke(application, laterArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable ignored) {
      // a project that is not available yet, or any failure while notifying, is ignored
    }
  }

  /**
   * Returns the superclass Deferred itself or a transformed copy whose values also trigger
   * licensing notification; the values passed along are never changed.
   */
  @Override
  @NotNull
  public Deferred m_15(long key) {
    try {
      // XOR with zero leaves the key unchanged, so the superclass receives the same key.
      long superKey = key ^ 0L;
      long transformKey = key ^ 0x8c5d275f651L;
      boolean flag = Q.X();
      Deferred deferred = super.m_15(superKey);
      boolean condition;
      try {
        // The holder is read from a field on each check, so the second check sees any value stored
        // between the two reads.
        Object holder = com.jetbrains.codeWithMe.model.g.c(3456339355209602972L, key).get(this);
        Object[] firstArguments = com.jetbrains.codeWithMe.model.g.d();
        Method firstCheck = com.jetbrains.codeWithMe.model.g.d(3184329423603423559L, key);
        try {
          condition = (Boolean) firstCheck.invoke(holder, firstArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Without flag, a false first check returns the plain Deferred at once, and a true one
        // lets the second check decide; with flag the first check alone decides.
        if (!flag) {
          if (!condition) {
            return deferred;
          }
          holder = com.jetbrains.codeWithMe.model.g.c(3456339355209602972L, key).get(this);
          Object[] secondArguments = com.jetbrains.codeWithMe.model.g.d();
          Method secondCheck = com.jetbrains.codeWithMe.model.g.d(3221703936912129297L, key);
          try {
            condition = (Boolean) secondCheck.invoke(holder, secondArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
      // A true result returns the superclass Deferred untransformed, so no licensing notification
      // is attached.
      if (condition) {
        return deferred;
      }
      try {
        // The transform gets GlobalScope, the original Deferred, a derived key and the value
        // function, and returns the Deferred that this method hands back.
        Object[] transformArguments = com.jetbrains.codeWithMe.model.g.a(GlobalScope.INSTANCE, deferred, transformKey,
            (Function<Object, Object>) value -> {
              try {
                long licenseKey = 27953163105772L;
                // When Q.y() is false the value passes through and no notification is sent.
                boolean enabled = Q.y();
                if (!enabled) {
                  return value;
                }
                // Only LicensingFacade values start a notification; other values pass through at
                // once.
                if (value instanceof LicensingFacade) {
                  try {
                    Object future = com.jetbrains.codeWithMe.model.g.c(8594593693425258285L, licenseKey).get(this);
                    Object[] getArguments = com.jetbrains.codeWithMe.model.g.d();
                    Method get = com.jetbrains.codeWithMe.model.g.d(8361530338618020012L, licenseKey);
                    Object loaded;
                    try {
                      // The project is fetched through a reflective call on the stored future; any
                      // failure there is caught below and the value is still returned.
                      loaded = get.invoke(future, getArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Project project = (Project) loaded;
                    Application application = ApplicationManager.getApplication();
                    // Notification happens later on the UI thread, so the transformed Deferred
                    // does not wait for the listener.
                    Object[] laterArguments = com.jetbrains.codeWithMe.model.g.a((Runnable) () -> {
                      try {
                        long listenerKey = 110471708236540L;
                        Object listener = com.jetbrains.codeWithMe.model.g.c(6365449481392387887L, listenerKey)
                            .get(this);
                        Object[] acceptArguments = com.jetbrains.codeWithMe.model.g.a(project,
                            (LicensingFacade) value);
                        Method accept = com.jetbrains.codeWithMe.model.g.d(6600596344652299350L, listenerKey);
                        try {
                          accept.invoke(listener, acceptArguments);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } catch (Throwable t) {
                        throw rethrow(t);
                      }
                    }, ModalityState.any());
                    Method invokeLater = com.jetbrains.codeWithMe.model.g.d(8390397282900223094L, licenseKey);
                    try {
                      invokeLater.invoke(application, laterArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable ignored) {
                    // failing to notify the licensing listener does not change the result
                  }
                }
                // The value is returned unchanged whether or not notification was attempted or
                // failed.
                return value;
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
        Method transform = com.jetbrains.codeWithMe.model.g.d(3221668649597292635L, key);
        try {
          return (Deferred) transform.invoke(null, transformArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shuts the session down: a boolean field is cleared first, then a static release call runs, and
   * the superclass teardown always runs last.
   */
  @Override
  protected void Y_3(long key) {
    try {
      long releaseKey = key ^ 0x5160c60b701dL;
      int releaseHigh = (int) (releaseKey >>> 32);
      int releaseMiddle = (int) (releaseKey << 32 >>> 48);
      int releaseLow = (int) (releaseKey << 48 >>> 48);
      long superKey = key ^ 0L;
      try {
        // The flag is cleared before the release, so it is already false if the release fails.
        com.jetbrains.codeWithMe.model.g.c(-7076940013218911697L, key).setBoolean(this, false);
        // The release arguments are the high part of the split key, a field value from this
        // object, the middle part, and the low part, in that order.
        Object[] releaseArguments = com.jetbrains.codeWithMe.model.g.a(releaseHigh,
            com.jetbrains.codeWithMe.model.g.c(-6991205193911103241L, key).get(this), (short) releaseMiddle, releaseLow);
        Method release = com.jetbrains.codeWithMe.model.g.d(-7016501256136245536L, key);
        try {
          release.invoke(null, releaseArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        // Runs even when the release throws, so the superclass teardown always happens.
        super.Y_3(superKey);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the same throwable with no change, so throw wrap(e) throws e itself.
   */
  private static Throwable wrap(final Throwable t) {
    return t;
  }

  // Decodes and caches the string whose index and stream keys are derived from the arguments.
  private static String decode(final int indexKey, final int streamKey, final int salt) {
    // The low 16 bits of indexKey ^ salt ^ 0xffffe51f give the slot; a slot of 13 or more would be
    // out of bounds for struct and cache.
    final int n = (indexKey ^ salt ^ 0xffffe51f) & 0xFFFF;
    if (cache[n] == null) {
      final char[] chars = struct[n].toCharArray();
      int kb;
      // The low byte of the slot's first char selects a base value kb from a fixed 256-entry
      // table; any value above 254 falls to the default.
      switch (chars[0] & 0xFF) {
        case 0: {
          kb = 60;
          break;
        }
        case 1: {
          kb = 74;
          break;
        }
        case 2: {
          kb = 75;
          break;
        }
        case 3: {
          kb = 222;
          break;
        }
        case 4: {
          kb = 143;
          break;
        }
        case 5: {
          kb = 168;
          break;
        }
        case 6: {
          kb = 66;
          break;
        }
        case 7: {
          kb = 87;
          break;
        }
        case 8: {
          kb = 142;
          break;
        }
        case 9: {
          kb = 188;
          break;
        }
        case 10: {
          kb = 7;
          break;
        }
        case 11: {
          kb = 176;
          break;
        }
        case 12: {
          kb = 59;
          break;
        }
        case 13: {
          kb = 134;
          break;
        }
        case 14: {
          kb = 67;
          break;
        }
        case 15: {
          kb = 40;
          break;
        }
        case 16: {
          kb = 65;
          break;
        }
        case 17: {
          kb = 175;
          break;
        }
        case 18: {
          kb = 43;
          break;
        }
        case 19: {
          kb = 58;
          break;
        }
        case 20: {
          kb = 81;
          break;
        }
        case 21: {
          kb = 180;
          break;
        }
        case 22: {
          kb = 225;
          break;
        }
        case 23: {
          kb = 24;
          break;
        }
        case 24: {
          kb = 167;
          break;
        }
        case 25: {
          kb = 250;
          break;
        }
        case 26: {
          kb = 210;
          break;
        }
        case 27: {
          kb = 196;
          break;
        }
        case 28: {
          kb = 243;
          break;
        }
        case 29: {
          kb = 23;
          break;
        }
        case 30: {
          kb = 78;
          break;
        }
        case 31: {
          kb = 32;
          break;
        }
        case 32: {
          kb = 16;
          break;
        }
        case 33: {
          kb = 95;
          break;
        }
        case 34: {
          kb = 121;
          break;
        }
        case 35: {
          kb = 197;
          break;
        }
        case 36: {
          kb = 27;
          break;
        }
        case 37: {
          kb = 186;
          break;
        }
        case 38: {
          kb = 232;
          break;
        }
        case 39: {
          kb = 223;
          break;
        }
        case 40: {
          kb = 101;
          break;
        }
        case 41: {
          kb = 190;
          break;
        }
        case 42: {
          kb = 30;
          break;
        }
        case 43: {
          kb = 236;
          break;
        }
        case 44: {
          kb = 46;
          break;
        }
        case 45: {
          kb = 37;
          break;
        }
        case 46: {
          kb = 62;
          break;
        }
        case 47: {
          kb = 151;
          break;
        }
        case 48: {
          kb = 218;
          break;
        }
        case 49: {
          kb = 248;
          break;
        }
        case 50: {
          kb = 91;
          break;
        }
        case 51: {
          kb = 13;
          break;
        }
        case 52: {
          kb = 162;
          break;
        }
        case 53: {
          kb = 205;
          break;
        }
        case 54: {
          kb = 133;
          break;
        }
        case 55: {
          kb = 80;
          break;
        }
        case 56: {
          kb = 3;
          break;
        }
        case 57: {
          kb = 242;
          break;
        }
        case 58: {
          kb = 203;
          break;
        }
        case 59: {
          kb = 124;
          break;
        }
        case 60: {
          kb = 155;
          break;
        }
        case 61: {
          kb = 251;
          break;
        }
        case 62: {
          kb = 149;
          break;
        }
        case 63: {
          kb = 185;
          break;
        }
        case 64: {
          kb = 54;
          break;
        }
        case 65: {
          kb = 29;
          break;
        }
        case 66: {
          kb = 106;
          break;
        }
        case 67: {
          kb = 107;
          break;
        }
        case 68: {
          kb = 19;
          break;
        }
        case 69: {
          kb = 50;
          break;
        }
        case 70: {
          kb = 139;
          break;
        }
        case 71: {
          kb = 115;
          break;
        }
        case 72: {
          kb = 28;
          break;
        }
        case 73: {
          kb = 51;
          break;
        }
        case 74: {
          kb = 36;
          break;
        }
        case 75: {
          kb = 230;
          break;
        }
        case 76: {
          kb = 152;
          break;
        }
        case 77: {
          kb = 220;
          break;
        }
        case 78: {
          kb = 244;
          break;
        }
        case 79: {
          kb = 70;
          break;
        }
        case 80: {
          kb = 194;
          break;
        }
        case 81: {
          kb = 234;
          break;
        }
        case 82: {
          kb = 2;
          break;
        }
        case 83: {
          kb = 45;
          break;
        }
        case 84: {
          kb = 252;
          break;
        }
        case 85: {
          kb = 86;
          break;
        }
        case 86: {
          kb = 93;
          break;
        }
        case 87: {
          kb = 140;
          break;
        }
        case 88: {
          kb = 166;
          break;
        }
        case 89: {
          kb = 187;
          break;
        }
        case 90: {
          kb = 132;
          break;
        }
        case 91: {
          kb = 26;
          break;
        }
        case 92: {
          kb = 154;
          break;
        }
        case 93: {
          kb = 173;
          break;
        }
        case 94: {
          kb = 0;
          break;
        }
        case 95: {
          kb = 212;
          break;
        }
        case 96: {
          kb = 184;
          break;
        }
        case 97: {
          kb = 128;
          break;
        }
        case 98: {
          kb = 208;
          break;
        }
        case 99: {
          kb = 249;
          break;
        }
        case 100: {
          kb = 198;
          break;
        }
        case 101: {
          kb = 64;
          break;
        }
        case 102: {
          kb = 88;
          break;
        }
        case 103: {
          kb = 96;
          break;
        }
        case 104: {
          kb = 57;
          break;
        }
        case 105: {
          kb = 108;
          break;
        }
        case 106: {
          kb = 111;
          break;
        }
        case 107: {
          kb = 245;
          break;
        }
        case 108: {
          kb = 55;
          break;
        }
        case 109: {
          kb = 76;
          break;
        }
        case 110: {
          kb = 44;
          break;
        }
        case 111: {
          kb = 122;
          break;
        }
        case 112: {
          kb = 114;
          break;
        }
        case 113: {
          kb = 17;
          break;
        }
        case 114: {
          kb = 177;
          break;
        }
        case 115: {
          kb = 135;
          break;
        }
        case 116: {
          kb = 10;
          break;
        }
        case 117: {
          kb = 195;
          break;
        }
        case 118: {
          kb = 201;
          break;
        }
        case 119: {
          kb = 14;
          break;
        }
        case 120: {
          kb = 206;
          break;
        }
        case 121: {
          kb = 224;
          break;
        }
        case 122: {
          kb = 164;
          break;
        }
        case 123: {
          kb = 112;
          break;
        }
        case 124: {
          kb = 159;
          break;
        }
        case 125: {
          kb = 171;
          break;
        }
        case 126: {
          kb = 56;
          break;
        }
        case 127: {
          kb = 192;
          break;
        }
        case 128: {
          kb = 170;
          break;
        }
        case 129: {
          kb = 102;
          break;
        }
        case 130: {
          kb = 147;
          break;
        }
        case 131: {
          kb = 83;
          break;
        }
        case 132: {
          kb = 172;
          break;
        }
        case 133: {
          kb = 181;
          break;
        }
        case 134: {
          kb = 41;
          break;
        }
        case 135: {
          kb = 136;
          break;
        }
        case 136: {
          kb = 189;
          break;
        }
        case 137: {
          kb = 22;
          break;
        }
        case 138: {
          kb = 82;
          break;
        }
        case 139: {
          kb = 49;
          break;
        }
        case 140: {
          kb = 239;
          break;
        }
        case 141: {
          kb = 110;
          break;
        }
        case 142: {
          kb = 254;
          break;
        }
        case 143: {
          kb = 126;
          break;
        }
        case 144: {
          kb = 18;
          break;
        }
        case 145: {
          kb = 97;
          break;
        }
        case 146: {
          kb = 21;
          break;
        }
        case 147: {
          kb = 11;
          break;
        }
        case 148: {
          kb = 68;
          break;
        }
        case 149: {
          kb = 94;
          break;
        }
        case 150: {
          kb = 38;
          break;
        }
        case 151: {
          kb = 103;
          break;
        }
        case 152: {
          kb = 129;
          break;
        }
        case 153: {
          kb = 150;
          break;
        }
        case 154: {
          kb = 109;
          break;
        }
        case 155: {
          kb = 178;
          break;
        }
        case 156: {
          kb = 233;
          break;
        }
        case 157: {
          kb = 79;
          break;
        }
        case 158: {
          kb = 8;
          break;
        }
        case 159: {
          kb = 253;
          break;
        }
        case 160: {
          kb = 5;
          break;
        }
        case 161: {
          kb = 144;
          break;
        }
        case 162: {
          kb = 246;
          break;
        }
        case 163: {
          kb = 217;
          break;
        }
        case 164: {
          kb = 33;
          break;
        }
        case 165: {
          kb = 179;
          break;
        }
        case 166: {
          kb = 213;
          break;
        }
        case 167: {
          kb = 85;
          break;
        }
        case 168: {
          kb = 127;
          break;
        }
        case 169: {
          kb = 72;
          break;
        }
        case 170: {
          kb = 202;
          break;
        }
        case 171: {
          kb = 48;
          break;
        }
        case 172: {
          kb = 240;
          break;
        }
        case 173: {
          kb = 228;
          break;
        }
        case 174: {
          kb = 9;
          break;
        }
        case 175: {
          kb = 211;
          break;
        }
        case 176: {
          kb = 238;
          break;
        }
        case 177: {
          kb = 199;
          break;
        }
        case 178: {
          kb = 125;
          break;
        }
        case 179: {
          kb = 247;
          break;
        }
        case 180: {
          kb = 39;
          break;
        }
        case 181: {
          kb = 105;
          break;
        }
        case 182: {
          kb = 204;
          break;
        }
        case 183: {
          kb = 209;
          break;
        }
        case 184: {
          kb = 1;
          break;
        }
        case 185: {
          kb = 77;
          break;
        }
        case 186: {
          kb = 200;
          break;
        }
        case 187: {
          kb = 20;
          break;
        }
        case 188: {
          kb = 71;
          break;
        }
        case 189: {
          kb = 117;
          break;
        }
        case 190: {
          kb = 4;
          break;
        }
        case 191: {
          kb = 219;
          break;
        }
        case 192: {
          kb = 165;
          break;
        }
        case 193: {
          kb = 137;
          break;
        }
        case 194: {
          kb = 215;
          break;
        }
        case 195: {
          kb = 104;
          break;
        }
        case 196: {
          kb = 235;
          break;
        }
        case 197: {
          kb = 130;
          break;
        }
        case 198: {
          kb = 52;
          break;
        }
        case 199: {
          kb = 229;
          break;
        }
        case 200: {
          kb = 148;
          break;
        }
        case 201: {
          kb = 227;
          break;
        }
        case 202: {
          kb = 231;
          break;
        }
        case 203: {
          kb = 99;
          break;
        }
        case 204: {
          kb = 221;
          break;
        }
        case 205: {
          kb = 226;
          break;
        }
        case 206: {
          kb = 216;
          break;
        }
        case 207: {
          kb = 158;
          break;
        }
        case 208: {
          kb = 182;
          break;
        }
        case 209: {
          kb = 161;
          break;
        }
        case 210: {
          kb = 15;
          break;
        }
        case 211: {
          kb = 89;
          break;
        }
        case 212: {
          kb = 12;
          break;
        }
        case 213: {
          kb = 61;
          break;
        }
        case 214: {
          kb = 63;
          break;
        }
        case 215: {
          kb = 193;
          break;
        }
        case 216: {
          kb = 116;
          break;
        }
        case 217: {
          kb = 123;
          break;
        }
        case 218: {
          kb = 207;
          break;
        }
        case 219: {
          kb = 183;
          break;
        }
        case 220: {
          kb = 119;
          break;
        }
        case 221: {
          kb = 42;
          break;
        }
        case 222: {
          kb = 53;
          break;
        }
        case 223: {
          kb = 118;
          break;
        }
        case 224: {
          kb = 156;
          break;
        }
        case 225: {
          kb = 169;
          break;
        }
        case 226: {
          kb = 69;
          break;
        }
        case 227: {
          kb = 98;
          break;
        }
        case 228: {
          kb = 241;
          break;
        }
        case 229: {
          kb = 141;
          break;
        }
        case 230: {
          kb = 6;
          break;
        }
        case 231: {
          kb = 160;
          break;
        }
        case 232: {
          kb = 35;
          break;
        }
        case 233: {
          kb = 214;
          break;
        }
        case 234: {
          kb = 145;
          break;
        }
        case 235: {
          kb = 47;
          break;
        }
        case 236: {
          kb = 25;
          break;
        }
        case 237: {
          kb = 90;
          break;
        }
        case 238: {
          kb = 84;
          break;
        }
        case 239: {
          kb = 73;
          break;
        }
        case 240: {
          kb = 237;
          break;
        }
        case 241: {
          kb = 92;
          break;
        }
        case 242: {
          kb = 100;
          break;
        }
        case 243: {
          kb = 163;
          break;
        }
        case 244: {
          kb = 120;
          break;
        }
        case 245: {
          kb = 255;
          break;
        }
        case 246: {
          kb = 138;
          break;
        }
        case 247: {
          kb = 146;
          break;
        }
        case 248: {
          kb = 174;
          break;
        }
        case 249: {
          kb = 113;
          break;
        }
        case 250: {
          kb = 157;
          break;
        }
        case 251: {
          kb = 31;
          break;
        }
        case 252: {
          kb = 191;
          break;
        }
        case 253: {
          kb = 153;
          break;
        }
        case 254: {
          kb = 34;
          break;
        }
        default: {
          kb = 131;
          break;
        }
      }
      final int value = kb;
      // Both stream keys come from streamKey ^ salt, so the same slot decodes differently under
      // different stream keys.
      final int mixed = streamKey ^ salt;
      // Each stream key subtracts kb modulo 256. For mixed 0x1234 and kb 64, evenKey is 0x34 - 64
      // + 256 = 244, and oddKey is 0x12 - 64 + 256 = 210.
      int evenKey = (mixed & 0xFF) - value;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - value;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, so each stream depends only on the chars of its
      // own parity.
      for (int i = 0; i < chars.length; i++) {
        final char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // The key is rotated right by 3 within 8 bits and XOR-ed with the char just decoded, so
          // each char's result depends on every earlier char of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interning makes repeated calls return the same String instance.
      cache[n] = new String(chars).intern();
    }
    return cache[n];
  }

  /**
   * Since T is inferred as an unchecked type at each call, checked throwables pass through without
   * being declared. This method never returns, and callers write throw rethrow(t) only so the
   * compiler sees that control ends there.
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
