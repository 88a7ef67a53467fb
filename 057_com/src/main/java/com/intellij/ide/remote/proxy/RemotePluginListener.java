/*
 * Reacts to dynamic plugin load and unload events by resolving the descriptor's plugin id through
 * reflective calls and passing the result on, with a key derived by XOR, to an instance method of
 * this listener. handlePluginIds obtains a Long delay for a set. syncPlugins may schedule
 * flushPluginIds to run after that delay. flushPluginIds copies a shared set under that set's lock
 * before handing the copy on. The state these steps share is two AtomicBoolean flags, a set of
 * PluginId values and the session. Every reflective failure is unwrapped from
 * InvocationTargetException and rethrown unchecked.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.jetbrains.codeWithMe.model.y;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

// Members are reached through keyed reflective lookups; each long key selects the target field or method.
public class RemotePluginListener implements DynamicPluginListener {
  private final AtomicBoolean updating;
  private final AtomicBoolean pendingSync;
  /**
   * Assigned from the Set returned by a static reflective call that receives a fresh empty
   * HashSet; being final, it must be assigned before the constructor completes.
   */
  private final Set<PluginId> loadedPluginIds;
  final BaseSession session;

  /**
   * The key argument selects the static method that supplies loadedPluginIds; if that call fails,
   * the unwrapped cause escapes the constructor through sneakyThrow and no instance is produced.
   */
  protected RemotePluginListener(long key, BaseSession session) {
    try {
      this.session = session;
      this.updating = new AtomicBoolean(false);
      this.pendingSync = new AtomicBoolean(false);
      Object[] args = y.a(new HashSet());
      Method method = y.d(1449996648865173810L, key);
      Set set;
      try {
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception lets callers see the real cause instead of the
        // reflection wrapper; the same pattern follows every reflective invoke below.
        throw e.getTargetException();
      }
      this.loadedPluginIds = set;
    } catch (Throwable thrown) {
      // sneakyThrow lets checked Throwables pass without a throws clause; its return value is
      // never used because it always throws.
      throw sneakyThrow(thrown);
    }
  }

  public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
    try {
      // Each handler has its own fixed key; derivedKey is that key XORed with a constant, and only
      // the second call receives it.
      long key = 132474087344241L;
      long derivedKey = key ^ 0x4eb09dbc5f00L;
      // The plugin id is the only input; the static call's result is kept as an Object and handed
      // on unchanged.
      Object[] args = y.a(descriptor.getPluginId());
      Method method = y.d(753071591762399442L, key);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nextArgs = y.a(derivedKey, pluginIds);
      Method next = y.d(772345950428202839L, key);
      try {
        // Invoked on this, so the instance method works on this listener's own fields.
        next.invoke(this, nextArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
    try {
      // Same two-step shape as pluginLoaded, with its own key constants.
      long key = 12682789969353L;
      long derivedKey = key ^ 0x3d446a678ab8L;
      Object[] args = y.a(descriptor.getPluginId());
      Method method = y.d(-2320759621310724758L, key);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nextArgs = y.a(derivedKey, pluginIds);
      Method next = y.d(-2373503139964267793L, key);
      try {
        next.invoke(this, nextArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void handlePluginIds(long key, Set set) {
    try {
      // The key parameter both selects the field and methods and, XORed with a constant, yields
      // the key passed on.
      long derivedKey = key ^ 0x3e84753c6e14L;
      Object target = y.c(6176635547187533625L, key).get(this);
      Object[] args = y.a(set);
      Method method = y.d(6177170882468211123L, key);
      long delay;
      try {
        // The field's object is the receiver; its method takes the set and returns a Long that is
        // unboxed into delay, so a null result would throw NullPointerException.
        delay = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments go on in the order set, delay, derived key.
      Object[] nextArgs = y.a(set, delay, derivedKey);
      Method next = y.d(6157355675737081957L, key);
      try {
        next.invoke(this, nextArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void syncPlugins(Set set, long delay, long key) {
    try {
      long derivedKey = key ^ 0x6f390848f61dL;
      // Whether flags is null decides which branch of the check block runs.
      int[] flags = BaseSession.flags();
      boolean result;
      check: {
        IllegalArgumentException error;
        try {
          Object target = y.c(4296602921511421213L, key).get(this);
          Object[] args = y.a(set);
          Method method = y.d(4296660152629258046L, key);
          try {
            result = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With flags null, the first call's result alone decides: false leads to a scheduled
          // flush, true to nothing.
          if (flags == null) {
            break check;
          }
          // With flags non-null, a false first result ends the method with nothing scheduled.
          if (!result) {
            return;
          }
        } catch (IllegalArgumentException e) {
          try {
            // passThrough returns its argument unchanged, so these catch blocks rethrow the same
            // IllegalArgumentException object.
            throw passThrough(e);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        try {
          Object target = y.c(4297336465008451348L, key).get(this);
          // Reached only with flags non-null and a true first result; this call gets true, and its
          // Boolean replaces result, so a false answer here leads to the flush being scheduled.
          Object[] args = y.a(true);
          Method method = y.d(4039634942218060822L, key);
          try {
            result = (Boolean) method.invoke(target, args);
            break check;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          error = e;
        }
        throw passThrough(error);
      }
      try {
        // The static call receives delay, derivedKey and a method reference, which keeps a
        // reference to this listener until the Runnable runs.
        if (!result) {
          // Schedules a later flush of the collected plugin ids.
          Object[] args = y.a(delay, derivedKey, (Runnable) this::flushPluginIds);
          Method method = y.d(4269930524465676671L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void syncPluginsInternal(long key, Set set) {
    try {
      // Three keys come from the one parameter: checkKey for the proceed check, sessionKey for the
      // call on owner, and notifyKey for the closing call on this.
      long checkKey = key ^ 0x4097ce2d6885L;
      long sessionKey = key ^ 0x571693e7f46fL;
      long notifyKey = key ^ 0x7786d7e99613L;
      int[] flags = BaseSession.flags();
      boolean result;
      try {
        Object[] args = y.d();
        Method method = y.d(-4603676193545513766L, key);
        try {
          // This no-arg call runs on the set itself; with flags non-null, a true result returns at
          // once, and otherwise result is forced to false, so updated starts false.
          result = (Boolean) method.invoke(set, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          if (result) {
            return;
          }
          result = false;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      boolean updated = result;
      syncBlock: {
        try {
          boolean busy;
          busyResult: {
            IllegalArgumentException busyError;
            alreadyBusy: {
              try {
                Object target = y.c(-4348960139871326071L, key).get(this);
                Object[] args = y.a(true);
                Method method = y.d(-4609184006234424303L, key);
                try {
                  // busy comes from calling the field's method with true; with flags null it is
                  // copied straight into updated, and a true busy jumps to alreadyBusy, which also
                  // ends with updated true.
                  busy = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags == null) {
                  break busyResult;
                }
                if (busy) {
                  break alreadyBusy;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              released: {
                unlocked: {
                  try {
                    boolean proceed;
                    proceedResult: {
                      IllegalArgumentException proceedError;
                      skipped: {
                        afterSync: {
                          BaseSession owner;
                          doSync: {
                            IllegalArgumentException sessionError;
                            sessionFailure: {
                              IllegalArgumentException checkError;
                              checkFailure: {
                                IllegalArgumentException readError;
                                try {
                                  Object[] args = y.a(checkKey);
                                  Method method = y.d(-4349285667941263343L, key);
                                  try {
                                    // proceed comes from a static call with checkKey; with flags
                                    // null it is used directly as updated.
                                    proceed = (Boolean) method.invoke(null, args);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (flags == null) {
                                    break proceedResult;
                                  }
                                  try {
                                    if (proceed) {
                                      try {
                                        owner = (BaseSession) y.c(-4349167958874898134L, key).get(this);
                                        // The call on owner runs only when key is non-negative; a
                                        // negative key leaves for afterSync without it.
                                        if (key >= 0L) {
                                          if (flags != null) {
                                            try {
                                              Object state = y.c(-4563867218219021341L, key).get(owner);
                                              Object[] stateArgs = y.d();
                                              Method stateMethod = y.d(-4609002506953502854L, key);
                                              Object current;
                                              try {
                                                current = stateMethod.invoke(state, stateArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              // The comparison is by reference: if the current
                                              // state read from owner is not the same object as
                                              // the static field's value, the call on owner is
                                              // skipped.
                                              if (current != y.c(-4564110810386150593L, key).get(null)) {
                                                break skipped;
                                              }
                                              owner = (BaseSession) y.c(-4349167958874898134L, key).get(this);
                                            } catch (IllegalArgumentException e) {
                                              sessionError = e;
                                              break sessionFailure;
                                            }
                                          }
                                          break doSync;
                                        }
                                        break afterSync;
                                      } catch (IllegalArgumentException e) {
                                        checkError = e;
                                        break checkFailure;
                                      }
                                    }
                                    // A false proceed also reaches skipped, which sets proceed to
                                    // true, so updated ends up true whether or not the call on
                                    // owner ran.
                                    break skipped;
                                  } catch (IllegalArgumentException e) {
                                    readError = e;
                                  }
                                } catch (IllegalArgumentException e) {
                                  try {
                                    throw passThrough(e);
                                  } catch (IllegalArgumentException rethrown) {
                                    readError = rethrown;
                                  }
                                }
                                try {
                                  throw passThrough(readError);
                                } catch (IllegalArgumentException e) {
                                  checkError = e;
                                }
                              }
                              try {
                                throw passThrough(checkError);
                              } catch (IllegalArgumentException e) {
                                sessionError = e;
                              }
                            }
                            throw passThrough(sessionError);
                          }
                          try {
                            Object[] args = y.a(sessionKey, set);
                            Method method = y.d(-4349027769223737543L, key);
                            try {
                              // The call on owner receives sessionKey and the set.
                              method.invoke(owner, args);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          } catch (IllegalArgumentException e) {
                            proceedError = e;
                            throw passThrough(proceedError);
                          }
                        }
                        try {
                          if (key < 0L) {
                            break released;
                          }
                          // With flags non-null, control leaves unlocked and reaches the release
                          // below.
                          if (flags != null) {
                            break unlocked;
                          }
                        } catch (IllegalArgumentException e) {
                          proceedError = e;
                          throw passThrough(proceedError);
                        }
                      }
                      try {
                        proceed = true;
                        break proceedResult;
                      } catch (IllegalArgumentException e) {
                        proceedError = e;
                      }
                      throw passThrough(proceedError);
                    }
                    updated = proceed;
                  } catch (Throwable failure) {
                    Object busyFlag = y.c(-4348960139871326071L, key).get(this);
                    Object[] releaseArgs = y.a(false);
                    Method releaseMethod = y.d(-4548600087414504088L, key);
                    try {
                      releaseMethod.invoke(busyFlag, releaseArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    throw failure;
                  }
                }
                // Normal-path release: the field object used for the busy check receives false,
                // through a different method key than the earlier call with true.
                Object busyFlag = y.c(-4348960139871326071L, key).get(this);
                Object[] releaseArgs = y.a(false);
                Method releaseMethod = y.d(-4548600087414504088L, key);
                try {
                  releaseMethod.invoke(busyFlag, releaseArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              try {
                // Leaving syncBlock goes straight to the notify step, with updated as set above.
                if (key < 0L || flags != null) {
                  break syncBlock;
                }
              } catch (IllegalArgumentException e) {
                busyError = e;
                throw passThrough(busyError);
              }
            }
            try {
              busy = true;
              break busyResult;
            } catch (IllegalArgumentException e) {
              busyError = e;
            }
            throw passThrough(busyError);
          }
          updated = busy;
        } catch (Throwable failure) {
          try {
            if (key > 0L && updated) {
              Object[] args = y.a(notifyKey, set);
              Method method = y.d(-4349116342999593404L, key);
              try {
                method.invoke(this, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          throw failure;
        }
      }
      try {
        // The notify call on this gets notifyKey and the set; a zero or negative key, or a false
        // updated, skips it.
        if (key > 0L && updated) {
          Object[] args = y.a(notifyKey, set);
          Method method = y.d(-4349116342999593404L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void flushPluginIds() {
    try {
      long key = 5927777212993L;
      long derivedKey = key ^ 0x442e67b0db23L;
      Object target = y.c(1767444686052293680L, key).get(this);
      // The field's object is called with false before the shared set is touched.
      Object[] args = y.a(false);
      Method method = y.d(2000553158453616203L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet pluginIdsCopy;
      // Locks on the shared set object itself, so the copy and the following no-arg call cannot
      // interleave with other code that synchronizes on the same set.
      synchronized ((Set) y.c(1766700486745728569L, key).get(this)) {
        // new HashSet<>(collection) copies the elements, so the later call works on this copy, not
        // on the live set.
        pluginIdsCopy = new HashSet<>((Set) y.c(1766700486745728569L, key).get(this));
        Object pluginIds = y.c(1766700486745728569L, key).get(this);
        Object[] innerArgs = y.d();
        Method innerMethod = y.d(1767242294942808344L, key);
        try {
          innerMethod.invoke(pluginIds, innerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The copy and derivedKey are passed on only after the lock is released, so that call does
      // not hold the set's lock.
      Object[] nextArgs = y.a(derivedKey, pluginIdsCopy);
      Method next = y.d(1767365963602705020L, key);
      try {
        next.invoke(this, nextArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged; every use sits in a throw expression, so each one rethrows the
   * same exception.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException var0) {
    return var0;
  }

  /**
   * The cast to an unchecked type parameter lets any Throwable, checked or not, be thrown without
   * being wrapped or declared; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T) t; }
}
