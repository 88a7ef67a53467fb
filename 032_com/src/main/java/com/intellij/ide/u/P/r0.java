/*
 * Receives dynamic plugin load and unload events and passes the affected plugin ids through
 * reflective calls toward the owning ua instance. Each event method resolves the descriptor's id
 * and hands it with a derived key to a (long, Set) method, shaped like u. u gets a delay and
 * splits its key for r(char, int, Set, int, long), which can schedule the no-argument r() as a
 * Runnable. r() copies and empties a shared Set under its lock and passes the copy to r(Set,
 * long), which guards its work with a flag, calls a method on the owner and can send the ids back
 * for another pass. Exceptions from reflective targets are unwrapped and rethrown unchecked
 * through rethrow, and message strings come from a table filled by the static initializer.
 */
package com.intellij.ide.u.P;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * The listener keeps state in two flags, a set of plugin ids and the owner reference, all assigned
 * once in the constructor; most other reads of its state go through reflective field access by
 * key.
 */
public class r0 implements DynamicPluginListener {

  /**
   * Flag created in the false state by the constructor; the reference is final, but its value can
   * change.
   */
  private final AtomicBoolean r;

  /**
   * Second flag, also created false; it is separate from r, so the two can hold different values.
   */
  private final AtomicBoolean Z;

  /**
   * Id set produced by the constructor's reflective static call on a new empty HashSet; final, so
   * this instance lasts as long as the listener.
   */
  private final Set<PluginId> u;

  /**
   * Owning ua instance, stored first in the constructor so it is set before anything else can
   * fail.
   */
  final ua this$0;

  protected r0(long key, ua owner) {
    try {
      this$0 = owner;
      r = new AtomicBoolean(false);
      Z = new AtomicBoolean(false);
      // The argument array for the reflective call holds one new, empty HashSet.
      Object[] args = xd.a(new HashSet());
      Method method = xd.d(5505074538283477442L, key);
      Set set;
      try {
        // A null receiver makes this a static call; if the result is not a Set the cast throws
        // ClassCastException, which leaves through rethrow.
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Method.invoke wraps whatever the target throws in InvocationTargetException; unwrapping
        // it lets callers see the original exception, not the reflection wrapper.
        throw e.getTargetException();
      }
      u = set;
    } catch (Throwable throwable) {
      // A constructor cannot declare Throwable, so rethrow lets checked exceptions escape without
      // wrapping.
      throw rethrow(throwable);
    }
  }

  /**
   * Resolves the loaded plugin's id, turns it into an id collection through a static reflective
   * call, and passes that with eventKey to an instance method of this listener.
   */
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      long key = 64747654713396L;
      // eventKey is a fixed XOR of the local key and is what the instance method receives, not key
      // itself.
      long eventKey = key ^ 0x7a1d2d40b04eL;
      try {
        // @NotNull is only an annotation, so null is tested at run time; the reflective static
        // call with 0 runs before getPluginId would touch the descriptor.
        if (pluginDescriptor == null) {
          Object[] args = xd.a(0);
          Method method = xd.d(-7782805667484414029L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // a returns its argument, so this rethrows the same IllegalArgumentException unchanged.
        throw a(e);
      }
      // The descriptor's PluginId is the only input taken from the event.
      Object[] idArgs = xd.a(pluginDescriptor.getPluginId());
      Method method = xd.d(-7927686152378990922L, key);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The (long, id collection) argument pair matches the shape of u(long, Set).
      Object[] args = xd.a(eventKey, pluginIds);
      Method handler = xd.d(-7785748531973304041L, key);
      try {
        // The return inside the try ends the method once the handler completes, so only the catch
        // can reach the outer handler.
        handler.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Mirrors pluginLoaded with its own keys; isUiDialogShowing is never passed on, so unload
   * handling takes the same path whether or not a dialog is showing.
   */
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUiDialogShowing) {
    try {
      long key = 55537719535272L;
      // Like pluginLoaded, the handler receives this XOR of the local key, and the two methods use
      // different constants.
      long eventKey = key ^ 0x727cf3be46d2L;
      try {
        if (pluginDescriptor == null) {
          Object[] args = xd.a(1);
          Method method = xd.d(7305369775126821167L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // As in pluginLoaded, only the PluginId of the unloaded plugin goes further.
      Object[] idArgs = xd.a(pluginDescriptor.getPluginId());
      Method method = xd.d(7450989064155842602L, key);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The handler gets eventKey and the id collection, the same argument shape as in
      // pluginLoaded.
      Object[] args = xd.a(eventKey, pluginIds);
      Method handler = xd.d(7309199895033325451L, key);
      try {
        handler.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Gets a long delay from a call on a field value given the ids, then passes the ids, the delay
   * and its own mixed key split into three parts to a method whose argument shape matches r(char,
   * int, Set, int, long).
   */
  void u(long key, Set pluginIds) {
    try {
      // mixedKey, not key, is what gets split and later rebuilt by the receiving method.
      long mixedKey = key ^ 0x4f62f3986cb1L;
      // The split takes the top 16 bits, the middle 32 and the bottom 16: for 0x0001000200030004
      // it gives high 0x0001, middle 0x00020003 and low 0x0004.
      int high = (int) (mixedKey >>> 48);
      int middle = (int) (mixedKey << 16 >>> 32);
      int low = (int) (mixedKey << 48 >>> 48);
      // high comes from >>> 48, so it lies in 0..65535 and the char cast keeps every bit.
      char keyChar = (char) high;
      // The field value is read from this instance before the call, so the call acts on its
      // current value.
      Object pending = xd.c(2575451639873915618L, key).get(this);
      Object[] args = xd.a(pluginIds);
      Method method = xd.d(2571683510221300376L, key);
      long delay;
      try {
        // Unboxing to long throws NullPointerException if the call returns null, and
        // ClassCastException for a non-Long.
        delay = (Long) method.invoke(pending, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The five values go in the order char, int, Set, int, long, which the receiving parameter
      // list must follow exactly.
      Object[] scheduleArgs = xd.a(keyChar, middle, pluginIds, low, delay);
      Method schedule = xd.d(2428896536685593997L, key);
      try {
        schedule.invoke(this, scheduleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Runs one call on a field value with the ids and a second boolean call with true; a false final
   * result schedules r() with the delay, and any other outcome returns without scheduling.
   */
  void r(char keyHigh, int keyMiddle, Set pluginIds, int keyLow, long delay) {
    try {
      // Rebuilds the key split up by the caller
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // scheduleKey is passed along with the delay and the Runnable to the static scheduling call.
      long scheduleKey = key ^ 0x3b8bcbb3d9caL;
      // Several branches test contexts for null, so the result of ua.r_19 decides which checks
      // run.
      com.intellij.ide.u.z[] contexts = ua.r_19();
      boolean flag;
      check: {
        IllegalArgumentException failure;
        try {
          Object pending = xd.c(5693518107122655509L, key).get(this);
          Object[] args = xd.a(pluginIds);
          Method method = xd.d(5693590698426084156L, key);
          try {
            // The first boolean comes from a call on a field value given the ids.
            flag = (Boolean) method.invoke(pending, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With contexts null, the early return is skipped and flag goes straight to the
          // scheduling test; otherwise a false result ends the method here.
          if (contexts == null) {
            break check;
          }
          if (!flag) {
            return;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw a(e);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          // flag is then replaced by the result of a call with true on another field value.
          Object scheduled = xd.c(5693619856204568426L, key).get(this);
          Object[] args = xd.a(true);
          Method method = xd.d(5579930065609282351L, key);
          try {
            flag = (Boolean) method.invoke(scheduled, args);
            break check;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw a(failure);
      }
      try {
        // Only a false flag schedules; this::r resolves to the no-argument r() because
        // Runnable.run takes no arguments.
        if (!flag) {
          Object[] args = xd.a(delay, scheduleKey, (Runnable) this::r);
          Method method = xd.d(5551295700954788095L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Receives a copy of pending ids. It returns early on a true check when contexts is non-null,
   * holds a flag while it checks and may call the owner, releases the flag, and can pass the ids
   * back for another pass.
   */
  private void r(Set pluginIds, long key) {
    try {
      // The three derived keys go to the static check, to the owner call and to the retry call.
      long checkKey = key ^ 0x39463a195536L;
      long unloadKey = key ^ 0x22dd02b9c1aL;
      long retryKey = key ^ 0x69e798751e85L;
      com.intellij.ide.u.z[] contexts = ua.r_19();
      boolean flag;
      try {
        Object[] noArgs = xd.d();
        Method method = xd.d(4554103768013654865L, key);
        try {
          // A no-argument boolean call on the id set; with contexts non-null, true returns at once
          // and false resets flag, so retry starts false.
          flag = (Boolean) method.invoke(pluginIds, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (contexts != null) {
          if (flag) {
            return;
          }
          flag = false;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // retry decides whether the ids are passed on again after the guarded section, on success or
      // failure.
      boolean retry = flag;
      finish: {
        try {
          boolean running;
          storeRunning: {
            IllegalArgumentException failure;
            alreadyRunning: {
              try {
                Object runningFlag = xd.c(4411495129053358517L, key).get(this);
                Object[] args = xd.a(true);
                Method method = xd.d(4565456303971148059L, key);
                try {
                  // A call with true on the flag field returns a boolean; with contexts null the
                  // guard is skipped and retry takes that result directly.
                  running = (Boolean) method.invoke(runningFlag, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (contexts == null) {
                  break storeRunning;
                }
                // If running is already true, another pass holds the flag: control skips the owner
                // step, running is set true and retry becomes true, so the ids go to the retry
                // call.
                if (running) {
                  break alreadyRunning;
                }
              } catch (IllegalArgumentException e) {
                throw a(e);
              }
              afterRelease: {
                release: {
                  try {
                    boolean handled;
                    storeHandled: {
                      IllegalArgumentException ownerFailure;
                      finished: {
                        ua owner;
                        Object[] ownerArgs;
                        callOwner: {
                          buildArgs: {
                            IllegalArgumentException stateFailure;
                            stateFailed: {
                              IllegalArgumentException checkFailure;
                              checkFailed: {
                                IllegalArgumentException lookupFailure;
                                try {
                                  Object[] checkArgs = xd.a(checkKey);
                                  Method method = xd.d(4456516431058990267L, key);
                                  try {
                                    // A static boolean check keyed by checkKey; a false result
                                    // jumps to finished, which sets handled, and so retry, to
                                    // true.
                                    handled = (Boolean) method.invoke(null, checkArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  // With contexts null, handled becomes retry directly and the
                                  // owner is never called.
                                  if (contexts == null) {
                                    break storeHandled;
                                  }
                                  try {
                                    if (handled) {
                                      try {
                                        // The owner comes from a field of this listener, cast to
                                        // ua.
                                        owner = (ua) xd.c(4411485260208198759L, key).get(this);
                                        ownerArgs = contexts;
                                        // With a negative key, the state check and the unloadKey
                                        // argument list are skipped, and owner is invoked with
                                        // contexts as its argument array.
                                        if (key >= 0L) {
                                          if (ownerArgs != null) {
                                            try {
                                              Object state = xd.c(4563046038999077531L, key).get(owner);
                                              Object[] noArgs = xd.d();
                                              Method stateMethod = xd.d(4542042701974933980L, key);
                                              Object current;
                                              try {
                                                current = stateMethod.invoke(state, noArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              // If the owner's current state is not the static rR
                                              // value, the owner call is skipped and retry becomes
                                              // true; only a match goes on, after owner is read
                                              // again.
                                              if (current != (rR) xd.c(4563439289741235624L, key).get(null)) {
                                                break finished;
                                              }
                                              owner = (ua) xd.c(4411485260208198759L, key).get(this);
                                            } catch (IllegalArgumentException e) {
                                              stateFailure = e;
                                              break stateFailed;
                                            }
                                          }
                                          break buildArgs;
                                        }
                                        break callOwner;
                                      } catch (IllegalArgumentException e) {
                                        checkFailure = e;
                                        break checkFailed;
                                      }
                                    }
                                    break finished;
                                  } catch (IllegalArgumentException e) {
                                    lookupFailure = e;
                                  }
                                } catch (IllegalArgumentException e) {
                                  try {
                                    throw a(e);
                                  } catch (IllegalArgumentException rethrown) {
                                    lookupFailure = rethrown;
                                  }
                                }
                                try {
                                  throw a(lookupFailure);
                                } catch (IllegalArgumentException e) {
                                  checkFailure = e;
                                }
                              }
                              try {
                                throw a(checkFailure);
                              } catch (IllegalArgumentException e) {
                                stateFailure = e;
                              }
                            }
                            throw a(stateFailure);
                          }
                          try {
                            // The owner call receives unloadKey followed by the ids.
                            ownerArgs = xd.a(unloadKey, pluginIds);
                          } catch (IllegalArgumentException e) {
                            ownerFailure = e;
                            throw a(ownerFailure);
                          }
                        }
                        try {
                          Method method = xd.d(4411033794175725928L, key);
                          ua target = owner;
                          Object[] targetArgs = ownerArgs;
                          try {
                            // The call on the owner with the chosen argument array.
                            method.invoke(target, targetArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // A negative key leaves through afterRelease and skips the release call
                          // below; a non-null contexts leaves release early, reaching that call
                          // with retry still false.
                          if (key < 0L) {
                            break afterRelease;
                          }
                          if (contexts != null) {
                            break release;
                          }
                        } catch (IllegalArgumentException e) {
                          ownerFailure = e;
                          throw a(ownerFailure);
                        }
                      }
                      try {
                        // Reaching finished means the check failed or the state did not match, so
                        // handled is forced true to ask for another pass.
                        handled = true;
                        break storeHandled;
                      } catch (IllegalArgumentException e) {
                        ownerFailure = e;
                      }
                      throw a(ownerFailure);
                    }
                    // retry records whether this pass asked for the ids to be passed on again.
                    retry = handled;
                  } catch (Throwable error) {
                    // Clears the running flag before the failure propagates
                    Object runningFlag = xd.c(4411495129053358517L, key).get(this);
                    Object[] args = xd.a(false);
                    Method method = xd.d(4567479131839805186L, key);
                    try {
                      method.invoke(runningFlag, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    throw error;
                  }
                }
                // Normal-path release with the same field and method keys as the failure path; if
                // it were skipped, later passes would find the flag set and only pass the ids on
                // again.
                Object runningFlag = xd.c(4411495129053358517L, key).get(this);
                Object[] args = xd.a(false);
                Method method = xd.d(4567479131839805186L, key);
                try {
                  method.invoke(runningFlag, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              try {
                // A non-positive key or non-null contexts goes to the final retry test; otherwise
                // control falls into the already-running tail, which forces retry true.
                if (key <= 0L || contexts != null) {
                  break finish;
                }
              } catch (IllegalArgumentException e) {
                failure = e;
                throw a(failure);
              }
            }
            try {
              // Reached when the flag was already held, or from the fall-through above; either way
              // retry becomes true.
              running = true;
              break storeRunning;
            } catch (IllegalArgumentException e) {
              failure = e;
            }
            throw a(failure);
          }
          // retry now holds the flag's earlier value or true, depending on the path taken.
          retry = running;
        } catch (Throwable error) {
          try {
            // On failure, if retry is set and the key is positive, the ids are still passed to the
            // retry call before the original error is rethrown.
            if (key > 0L && retry) {
              Object[] args = xd.a(retryKey, pluginIds);
              Method method = xd.d(4411386951383646172L, key);
              try {
                method.invoke(this, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
          throw error;
        }
      }
      try {
        // For a non-negative key, a true retry passes retryKey and the ids to an instance method
        // shaped like u(long, Set).
        if (key >= 0L && retry) {
          Object[] args = xd.a(retryKey, pluginIds);
          Method method = xd.d(4411386951383646172L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Callback scheduled by r(char, int, Set, int, long): a call with false on a field value, then a
   * snapshot of the shared id set, then processing of that copy.
   */
  private void r() {
    try {
      long key = 134374240243082L;
      long unloadEventKey = key ^ 0x532ff91b7375L;
      // The call with false on this field value comes before the snapshot is taken.
      Object scheduled = xd.c(5639272806481466923L, key).get(this);
      Object[] args = xd.a(false);
      Method method = xd.d(5483028358424511607L, key);
      try {
        method.invoke(scheduled, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set;
      // Takes a snapshot of the pending plugin ids and empties the shared set
      synchronized ((Set) xd.c(5639075348948377684L, key).get(this)) {
        // Copying and clearing inside one lock on the Set means that, for threads locking the same
        // Set, an id lands either in this copy or in the set left for later, never in neither.
        set = new HashSet<>((Set) xd.c(5639075348948377684L, key).get(this));
        Object pending = xd.c(5639075348948377684L, key).get(this);
        Object[] noArgs = xd.d();
        Method clear = xd.d(5639428904352899668L, key);
        try {
          clear.invoke(pending, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The HashSet copy, not the shared set, goes with unloadEventKey to an instance method
      // shaped like r(Set, long), so new ids can keep arriving while it works.
      Object[] unloadArgs = xd.a(set, unloadEventKey);
      Method unload = xd.d(5639352939389236118L, key);
      try {
        unload.invoke(this, unloadArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Reports a null value passed to a @NotNull parameter
  private static void r(int parameterIndex) {
    // The key is fixed, and (int) key keeps only its low 32 bits for the string lookups.
    long key = 36393724517871L;
    // Whether contexts is null decides whether args[2] gets filled.
    com.intellij.ide.u.z[] contexts = ua.r_19();
    String format;
    Object[] args;
    done: {
      IllegalArgumentException failure;
      otherParameter: {
        IllegalArgumentException pending;
        failed: {
          try {
            // format and the first two arguments always come from the string table, before any
            // branch.
            format = a(-1828295430 + -(char) -21048, 1828295430 + (char) -31538, (int) key);
            args = new Object[3];
            args[0] = a(-1828295430 + -(char) -21049, -1828295430 + -(char) -28788, (int) key);
            args[1] = a(-1828295430 + -(char) -21046, 1828295430 + (char) -25835, (int) key);
            // With contexts null, args[2] is never filled, so String.format sees null there.
            if (contexts == null) {
              break done;
            }
            // parameterIndex 1 picks one table entry for args[2]; every other index, including 0,
            // picks another.
            switch (parameterIndex) {
              case 1:
                break otherParameter;
              default:
                break;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw a(e);
            } catch (IllegalArgumentException rethrown) {
              pending = rethrown;
              break failed;
            }
          }
          try {
            try {
              args[2] = a(-1828295430 + -(char) -21047, -1828295430 + -(char) -10562, (int) key);
              if (contexts == null) {
                break otherParameter;
              }
              break done;
            } catch (IllegalArgumentException e) {
              pending = e;
            }
          } catch (IllegalArgumentException e) {
            failure = e;
            throw a(failure);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalArgumentException e) {
          failure = e;
          throw a(failure);
        }
      }
      try {
        args[2] = a(-1828295430 + -(char) -21052, -1828295430 + -(char) -19519, (int) key);
        break done;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw a(failure);
    }
    // The formatted message is thrown as IllegalArgumentException, so this method never returns
    // normally.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so throw a(e) rethrows the very same exception object.
   */
  private static IllegalArgumentException a(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * T is erased to Throwable at run time, so the cast never fails and any Throwable, checked or
   * not, is thrown as is; the RuntimeException return type lets callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  /**
   * Encoded string table, filled once by the static initializer; a(int, int, int) reads it but
   * never writes to it.
   */
  private static final String[] a;

  /**
   * Cache parallel to a with the same length; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] b;

  // Decrypts an entry of the string table once and caches it
  private static String a(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0x22dd form the index, and it must be below the table
    // length or the array access throws.
    int index = (id ^ key ^ 0x22dd) & 0xffff;
    // Each entry is decoded at most once per slot, and later calls return the cached String.
    if (b[index] == null) {
      // toCharArray gives a fresh copy, so decoding in place leaves the encoded table unchanged;
      // the entry must not be empty, because sequence[0] is read next.
      char[] sequence = a[index].toCharArray();
      int offset;
      // The first encoded character, masked to 0..255, picks an offset before any character is
      // decoded.
      switch (sequence[0] & 0xff) {
        case 0:
          offset = 82;
          break;
        case 1:
          offset = 158;
          break;
        case 2:
          offset = 64;
          break;
        case 3:
          offset = 54;
          break;
        case 4:
          offset = 132;
          break;
        case 5:
          offset = 12;
          break;
        case 6:
          offset = 1;
          break;
        case 7:
          offset = 112;
          break;
        case 8:
          offset = 16;
          break;
        case 9:
          offset = 115;
          break;
        case 10:
          offset = 15;
          break;
        case 11:
          offset = 203;
          break;
        case 12:
          offset = 7;
          break;
        case 13:
          offset = 193;
          break;
        case 14:
          offset = 248;
          break;
        case 15:
          offset = 204;
          break;
        case 16:
          offset = 156;
          break;
        case 17:
          offset = 127;
          break;
        case 18:
          offset = 61;
          break;
        case 19:
          offset = 56;
          break;
        case 20:
          offset = 133;
          break;
        case 21:
          offset = 58;
          break;
        case 22:
          offset = 247;
          break;
        case 23:
          offset = 238;
          break;
        case 24:
          offset = 90;
          break;
        case 25:
          offset = 208;
          break;
        case 26:
          offset = 6;
          break;
        case 27:
          offset = 137;
          break;
        case 28:
          offset = 170;
          break;
        case 29:
          offset = 13;
          break;
        case 30:
          offset = 123;
          break;
        case 31:
          offset = 146;
          break;
        case 32:
          offset = 217;
          break;
        case 33:
          offset = 96;
          break;
        case 34:
          offset = 219;
          break;
        case 35:
          offset = 40;
          break;
        case 36:
          offset = 128;
          break;
        case 37:
          offset = 14;
          break;
        case 38:
          offset = 92;
          break;
        case 39:
          offset = 81;
          break;
        case 40:
          offset = 31;
          break;
        case 41:
          offset = 139;
          break;
        case 42:
          offset = 228;
          break;
        case 43:
          offset = 249;
          break;
        case 44:
          offset = 240;
          break;
        case 45:
          offset = 48;
          break;
        case 46:
          offset = 174;
          break;
        case 47:
          offset = 164;
          break;
        case 48:
          offset = 0;
          break;
        case 49:
          offset = 187;
          break;
        case 50:
          offset = 108;
          break;
        case 51:
          offset = 63;
          break;
        case 52:
          offset = 65;
          break;
        case 53:
          offset = 27;
          break;
        case 54:
          offset = 184;
          break;
        case 55:
          offset = 167;
          break;
        case 56:
          offset = 84;
          break;
        case 57:
          offset = 151;
          break;
        case 58:
          offset = 233;
          break;
        case 59:
          offset = 199;
          break;
        case 60:
          offset = 11;
          break;
        case 61:
          offset = 105;
          break;
        case 62:
          offset = 157;
          break;
        case 63:
          offset = 135;
          break;
        case 64:
          offset = 206;
          break;
        case 65:
          offset = 67;
          break;
        case 66:
          offset = 213;
          break;
        case 67:
          offset = 226;
          break;
        case 68:
          offset = 80;
          break;
        case 69:
          offset = 136;
          break;
        case 70:
          offset = 145;
          break;
        case 71:
          offset = 176;
          break;
        case 72:
          offset = 109;
          break;
        case 73:
          offset = 104;
          break;
        case 74:
          offset = 183;
          break;
        case 75:
          offset = 186;
          break;
        case 76:
          offset = 205;
          break;
        case 77:
          offset = 140;
          break;
        case 78:
          offset = 216;
          break;
        case 79:
          offset = 215;
          break;
        case 80:
          offset = 60;
          break;
        case 81:
          offset = 73;
          break;
        case 82:
          offset = 95;
          break;
        case 83:
          offset = 165;
          break;
        case 84:
          offset = 33;
          break;
        case 85:
          offset = 227;
          break;
        case 86:
          offset = 191;
          break;
        case 87:
          offset = 85;
          break;
        case 88:
          offset = 252;
          break;
        case 89:
          offset = 50;
          break;
        case 90:
          offset = 150;
          break;
        case 91:
          offset = 229;
          break;
        case 92:
          offset = 69;
          break;
        case 93:
          offset = 77;
          break;
        case 94:
          offset = 134;
          break;
        case 95:
          offset = 111;
          break;
        case 96:
          offset = 93;
          break;
        case 97:
          offset = 29;
          break;
        case 98:
          offset = 38;
          break;
        case 99:
          offset = 138;
          break;
        case 100:
          offset = 110;
          break;
        case 101:
          offset = 88;
          break;
        case 102:
          offset = 121;
          break;
        case 103:
          offset = 23;
          break;
        case 104:
          offset = 143;
          break;
        case 105:
          offset = 39;
          break;
        case 106:
          offset = 68;
          break;
        case 107:
          offset = 211;
          break;
        case 108:
          offset = 236;
          break;
        case 109:
          offset = 243;
          break;
        case 110:
          offset = 223;
          break;
        case 111:
          offset = 20;
          break;
        case 112:
          offset = 28;
          break;
        case 113:
          offset = 179;
          break;
        case 114:
          offset = 173;
          break;
        case 115:
          offset = 35;
          break;
        case 116:
          offset = 246;
          break;
        case 117:
          offset = 202;
          break;
        case 118:
          offset = 178;
          break;
        case 119:
          offset = 155;
          break;
        case 120:
          offset = 126;
          break;
        case 121:
          offset = 44;
          break;
        case 122:
          offset = 113;
          break;
        case 123:
          offset = 180;
          break;
        case 124:
          offset = 53;
          break;
        case 125:
          offset = 177;
          break;
        case 126:
          offset = 124;
          break;
        case 127:
          offset = 18;
          break;
        case 128:
          offset = 42;
          break;
        case 129:
          offset = 99;
          break;
        case 130:
          offset = 2;
          break;
        case 131:
          offset = 214;
          break;
        case 132:
          offset = 72;
          break;
        case 133:
          offset = 19;
          break;
        case 134:
          offset = 34;
          break;
        case 135:
          offset = 198;
          break;
        case 136:
          offset = 188;
          break;
        case 137:
          offset = 3;
          break;
        case 138:
          offset = 83;
          break;
        case 139:
          offset = 149;
          break;
        case 140:
          offset = 160;
          break;
        case 141:
          offset = 122;
          break;
        case 142:
          offset = 201;
          break;
        case 143:
          offset = 52;
          break;
        case 144:
          offset = 97;
          break;
        case 145:
          offset = 192;
          break;
        case 146:
          offset = 239;
          break;
        case 147:
          offset = 163;
          break;
        case 148:
          offset = 89;
          break;
        case 149:
          offset = 116;
          break;
        case 150:
          offset = 103;
          break;
        case 151:
          offset = 224;
          break;
        case 152:
          offset = 70;
          break;
        case 153:
          offset = 62;
          break;
        case 154:
          offset = 242;
          break;
        case 155:
          offset = 79;
          break;
        case 156:
          offset = 254;
          break;
        case 157:
          offset = 106;
          break;
        case 158:
          offset = 37;
          break;
        case 159:
          offset = 36;
          break;
        case 160:
          offset = 91;
          break;
        case 161:
          offset = 230;
          break;
        case 162:
          offset = 78;
          break;
        case 163:
          offset = 119;
          break;
        case 164:
          offset = 118;
          break;
        case 165:
          offset = 17;
          break;
        case 166:
          offset = 209;
          break;
        case 167:
          offset = 46;
          break;
        case 168:
          offset = 182;
          break;
        case 169:
          offset = 8;
          break;
        case 170:
          offset = 66;
          break;
        case 171:
          offset = 221;
          break;
        case 172:
          offset = 100;
          break;
        case 173:
          offset = 51;
          break;
        case 174:
          offset = 125;
          break;
        case 175:
          offset = 153;
          break;
        case 176:
          offset = 148;
          break;
        case 177:
          offset = 195;
          break;
        case 178:
          offset = 102;
          break;
        case 179:
          offset = 250;
          break;
        case 180:
          offset = 94;
          break;
        case 181:
          offset = 218;
          break;
        case 182:
          offset = 237;
          break;
        case 183:
          offset = 225;
          break;
        case 184:
          offset = 30;
          break;
        case 185:
          offset = 74;
          break;
        case 186:
          offset = 251;
          break;
        case 187:
          offset = 101;
          break;
        case 188:
          offset = 185;
          break;
        case 189:
          offset = 194;
          break;
        case 190:
          offset = 253;
          break;
        case 191:
          offset = 196;
          break;
        case 192:
          offset = 172;
          break;
        case 193:
          offset = 234;
          break;
        case 194:
          offset = 144;
          break;
        case 195:
          offset = 161;
          break;
        case 196:
          offset = 57;
          break;
        case 197:
          offset = 22;
          break;
        case 198:
          offset = 117;
          break;
        case 199:
          offset = 152;
          break;
        case 200:
          offset = 141;
          break;
        case 201:
          offset = 197;
          break;
        case 202:
          offset = 168;
          break;
        case 203:
          offset = 120;
          break;
        case 204:
          offset = 114;
          break;
        case 205:
          offset = 220;
          break;
        case 206:
          offset = 4;
          break;
        case 207:
          offset = 76;
          break;
        case 208:
          offset = 59;
          break;
        case 209:
          offset = 55;
          break;
        case 210:
          offset = 21;
          break;
        case 211:
          offset = 169;
          break;
        case 212:
          offset = 98;
          break;
        case 213:
          offset = 241;
          break;
        case 214:
          offset = 147;
          break;
        case 215:
          offset = 10;
          break;
        case 216:
          offset = 142;
          break;
        case 217:
          offset = 45;
          break;
        case 218:
          offset = 210;
          break;
        case 219:
          offset = 5;
          break;
        case 220:
          offset = 32;
          break;
        case 221:
          offset = 245;
          break;
        case 222:
          offset = 87;
          break;
        case 223:
          offset = 26;
          break;
        case 224:
          offset = 47;
          break;
        case 225:
          offset = 41;
          break;
        case 226:
          offset = 154;
          break;
        case 227:
          offset = 244;
          break;
        case 228:
          offset = 232;
          break;
        case 229:
          offset = 131;
          break;
        case 230:
          offset = 49;
          break;
        case 231:
          offset = 190;
          break;
        case 232:
          offset = 222;
          break;
        case 233:
          offset = 166;
          break;
        case 234:
          offset = 159;
          break;
        case 235:
          offset = 200;
          break;
        case 236:
          offset = 207;
          break;
        case 237:
          offset = 255;
          break;
        case 238:
          offset = 181;
          break;
        case 239:
          offset = 75;
          break;
        case 240:
          offset = 25;
          break;
        case 241:
          offset = 130;
          break;
        case 242:
          offset = 9;
          break;
        case 243:
          offset = 129;
          break;
        case 244:
          offset = 231;
          break;
        case 245:
          offset = 24;
          break;
        case 246:
          offset = 235;
          break;
        case 247:
          offset = 189;
          break;
        case 248:
          offset = 86;
          break;
        case 249:
          offset = 43;
          break;
        case 250:
          offset = 175;
          break;
        case 251:
          offset = 107;
          break;
        case 252:
          offset = 71;
          break;
        case 253:
          offset = 171;
          break;
        case 254:
          offset = 212;
          break;
        // Masking with 0xff limits the selector to 0..255, and 0 through 254 have their own cases,
        // so only 255 reaches default.
        default:
          offset = 162;
          break;
      }
      // Only the low 16 bits of seed ^ key feed the two start keys: the low byte for even
      // positions, the next byte for odd ones.
      int mixed = seed ^ key;
      // Subtracting offset can go negative, and adding 256 wraps it into 0..255: a low byte of 10
      // with offset 20 gives -10, then 246.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0)
        evenKey += 256;
      // The odd-position key takes bits 8 to 15 and wraps the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0)
        oddKey += 256;
      int k = 0;
      // Each lane XORs its character, then rotates its key right by 3 within 8 bits and XORs in
      // the decoded character; a key of 1 rotates to 32, so each character depends on the earlier
      // ones in its lane.
      while (k < sequence.length) {
        if (k % 2 == 0) {
          sequence[k] = (char) (sequence[k] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ sequence[k]) & 0xff;
        } else {
          sequence[k] = (char) (sequence[k] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ sequence[k]) & 0xff;
        }
        k++;
      }
      // intern() makes equal results share one String instance, so concurrent first calls that
      // each decode and store leave the same value.
      b[index] = new String(sequence).intern();
    }
    return b[index];
  }

  // Decodes the encrypted string table
  static {
    // Five slots receive decoded chunks in order; more than five chunks would overflow this array.
    String[] decoded = new String[5];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // chunkLength holds the first chunk's length as a char: '>' is 62.
    char chunkLength = '>';
    // position is incremented before each substring: with length 62, the first chunk covers 0 to
    // 61, position then becomes 62 where the next length is read, and the next chunk starts at 63.
    int position = -1;
    outer:
    while (true) {
      int chunkKey = 121;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        char[] charArray = chunk.toCharArray();
        int k = 0;
        // The do-while touches index 0 before testing the length, so every chunk must hold at
        // least one character.
        do {
          int mask;
          // The mask cycles with period 7 over the position within the chunk, and each character
          // is XORed with chunkKey ^ mask.
          switch (k % 7) {
            case 0:
              mask = 19;
              break;
            case 1:
              mask = 117;
              break;
            case 2:
              mask = 52;
              break;
            case 3:
              mask = 8;
              break;
            case 4:
              mask = 83;
              break;
            case 5:
              mask = 63;
              break;
            default:
              mask = 84;
              break;
          }
          charArray[k] = (char) (charArray[k] ^ (chunkKey ^ mask));
          k++;
        } while (k < charArray.length);
        String str = new String(charArray).intern();
        // phase -1 handles the first data string and resets chunkKey to 121 for each chunk via
        // continue outer; phase 0 handles the second with chunkKey 119.
        switch (phase) {
          case 0:
            decoded[count++] = str;
            if ((position += chunkLength) < dataLength) {
              chunkLength = data.charAt(position);
              break;
            }
            // When the second data string runs out, a receives the decoded table, b gets an empty
            // cache of the same size, and the loop ends.
            a = decoded;
            b = new String[5];
            break outer;
          default:
            decoded[count++] = str;
            if ((position += chunkLength) < dataLength) {
              chunkLength = data.charAt(position);
              continue outer;
            }
            // After the first string runs out, state is reset for the second: its first chunk
            // length is '\f', that is 12, and position starts again at -1.
            data = "";
            dataLength = "".length();
            chunkLength = '\f';
            position = -1;
            break;
        }
        // From here the inner loop handles the second string's chunks, staying in phase 0 until
        // the table is stored.
        chunkKey = 119;
        position++;
        chunk = data.substring(position, position + chunkLength);
        phase = 0;
      }
    }
  }
}
