/*
 * Receives plugin load and unload callbacks and turns each into a chain of reflective calls. Each
 * member is fetched from ReflectiveAccess by a constant paired with a long key and then invoked.
 * Any InvocationTargetException is unwrapped so the underlying cause escapes unchecked through
 * rethrow. The load and unload callbacks pass the plugin id to a static method and hand its
 * result, with a derived key, to a method on this. refreshPlugins splits its key into char, short
 * and int parts in the order of scheduleSync's parameters. scheduleSync rebuilds the key and may
 * schedule snapshotAndSync as a Runnable, which copies and empties a set under its lock and passes
 * the copy on.
 */
package com.intellij.ide.dynamicplugins;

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
 * Listens for dynamic plugin loading and unloading. Members are reached through keyed
 * reflective lookups, where the long keys select the target field or method.
 */
public class DynamicPluginTracker implements DynamicPluginListener {
  private final FeedbackUtil feedbackUtil;
  /**
   * Both flags start false in the constructor.
   */
  private final AtomicBoolean loadedFlag;
  private final AtomicBoolean unloadedFlag;
  /**
   * Set returned by the static call made in the constructor, which is given a fresh empty HashSet;
   * it need not be that same HashSet.
   */
  private final Set<PluginId> pluginIds;

  /**
   * Keeps owner and starts both flags false. It then asks a static method, found with key, for the
   * set to track. The cast checks only that the result is a Set, not its element type.
   */
  protected DynamicPluginTracker(long key, FeedbackUtil owner) {
    try {
      this.feedbackUtil = owner;
      this.loadedFlag = new AtomicBoolean(false);
      this.unloadedFlag = new AtomicBoolean(false);
      Object[] args = ReflectiveAccess.args(new HashSet<PluginId>());
      Method method = ReflectiveAccess.method(3432026837107377041L, key);
      Set<PluginId> ids;
      try {
        ids = (Set<PluginId>) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping makes callers see the exception the invoked method threw instead of the
        // reflection wrapper; every invoke below follows the same pattern.
        throw e.getTargetException();
      }
      this.pluginIds = ids;
    } catch (Throwable t) {
      // Any throwable, checked or not and including one from a lookup, leaves the constructor
      // unchanged through rethrow.
      throw rethrow(t);
    }
  }

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
    try {
      // The key is fixed here, and the second call receives it XORed with another constant rather
      // than the lookup key itself.
      long key = 112339444773186L;
      long refreshKey = key ^ 0x14f466b003a8L;
      Object[] args = ReflectiveAccess.args(descriptor.getPluginId());
      Method method = ReflectiveAccess.method(3498727216296522943L, key);
      Object plugins;
      try {
        plugins = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first call's result is passed as is, without a cast, together with refreshKey to an
      // instance method found under the same lookup key.
      Object[] refreshArgs = ReflectiveAccess.args(plugins, refreshKey);
      Method refreshMethod = ReflectiveAccess.method(3641802703365520950L, key);
      try {
        refreshMethod.invoke(this, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
    try {
      // Mirrors pluginLoaded with its own key and lookup constants; isUpdate does not change which
      // calls are made.
      long key = 67722126350783L;
      long refreshKey = key ^ 0x4f4fbf4beb55L;
      Object[] args = ReflectiveAccess.args(descriptor.getPluginId());
      Method method = ReflectiveAccess.method(-2850600003466716094L, key);
      Object plugins;
      try {
        plugins = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] refreshArgs = ReflectiveAccess.args(plugins, refreshKey);
      Method refreshMethod = ReflectiveAccess.method(-2704671092557785397L, key);
      try {
        refreshMethod.invoke(this, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void refreshPlugins(Set<PluginId> set, long key) {
    try {
      // The packed key is split into three parts and reassembled by scheduleSync
      long packed = key ^ 0x580edc88f62fL;
      // For packed 0x0001000200000003 the shifts give high 1, middle 2 and low 3; casting high to
      // char and middle to short keeps their 16 bits, and low keeps the lower 32.
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 48);
      int low = (int) (packed << 32 >>> 32);
      char highPart = (char) high;
      // The target comes from a field of this, and a method on it turns the set into a long that
      // is forwarded unchanged as value.
      Object target = ReflectiveAccess.field(3540412971867332274L, key).get(this);
      Object[] args = ReflectiveAccess.args(set);
      Method method = ReflectiveAccess.method(3540038007074371524L, key);
      long value;
      try {
        value = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments are ordered char, set, short, long, int, matching scheduleSync's parameter list.
      Object[] scheduleArgs = ReflectiveAccess.args(highPart, set, (short) middle, value, low);
      Method scheduleMethod = ReflectiveAccess.method(3685559271920440336L, key);
      try {
        scheduleMethod.invoke(this, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void scheduleSync(char high, Set<PluginId> set, short middle, long value, int low) {
    try {
      // Shifting middle left 48 then unsigned right 16 drops the short's sign extension, and low
      // is masked the same way, so high 1, middle 2, low 3 give back 0x0001000200000003, the
      // packed value from refreshPlugins.
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      long runKey = key ^ 0x78a4533fc7f5L;
      boolean flow = FeedbackUtil.isFlowEnabled();
      boolean result;
      Object target = ReflectiveAccess.field(-4103865153483707926L, key).get(this);
      Object[] args = ReflectiveAccess.args(set);
      Method method = ReflectiveAccess.method(-4103771154586197786L, key);
      try {
        result = (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With flow enabled, a false first result ends the method, and otherwise a second call with
      // true replaces result.
      if (flow) {
        if (!result) {
          return;
        }
        Object flagTarget = ReflectiveAccess.field(-4103745523238516459L, key).get(this);
        Object[] flagArgs = ReflectiveAccess.args(true);
        Method flagMethod = ReflectiveAccess.method(-4224345124442081219L, key);
        try {
          result = (Boolean) flagMethod.invoke(flagTarget, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Scheduling happens only when the last boolean obtained is false; the static method
      // receives value, snapshotAndSync as a Runnable and runKey.
      if (!result) {
        Object[] runArgs = ReflectiveAccess.args(value, (Runnable) this::snapshotAndSync, runKey);
        Method runMethod = ReflectiveAccess.method(-4250121520563507861L, key);
        try {
          runMethod.invoke(null, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Decides whether the retry call under retryKey runs for set. After a no-argument check on set,
   * a call with true on a field of this comes before a permission check and an update through the
   * owner object. In that path, a matching call with false in the finally block runs whether the
   * check or update completes or throws.
   */
  private void disposePlugins(Set<PluginId> set, long key) {
    try {
      long packed = key ^ 0x663e75df4ba5L;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 48);
      int low = (int) (packed << 32 >>> 32);
      // ownerKey goes to the owner update and retryKey to the retry call; each is a distinct XOR
      // of key.
      long ownerKey = key ^ 0x7fd8f35e456cL;
      long retryKey = key ^ 0x220c6107f431L;
      boolean flow = FeedbackUtil.isFlowEnabled();
      Object[] emptyArgs = ReflectiveAccess.noArgs();
      Method emptyMethod = ReflectiveAccess.method(-4100614431182807878L, key);
      boolean empty;
      try {
        empty = (Boolean) emptyMethod.invoke(set, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With flow enabled a true answer ends the method at once, and pending then starts false.
      if (flow) {
        if (empty) {
          return;
        }
        empty = false;
      }
      boolean pending = empty;
      boolean retry;
      finish:
      {
        try {
          Object busyTarget = ReflectiveAccess.field(-4245789621573144292L, key).get(this);
          Object[] busyArgs = ReflectiveAccess.args(true);
          Method busyMethod = ReflectiveAccess.method(-4071704317089351133L, key);
          boolean busy;
          try {
            busy = (Boolean) busyMethod.invoke(busyTarget, busyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // If flow is off or the busy call returns true, pending takes that result and the check,
          // update and release are skipped.
          if (!flow || busy) {
            pending = busy;
          } else {
            try {
              // The check receives the three parts of packed as char, short and int, the same
              // split refreshPlugins uses.
              Object[] checkArgs = ReflectiveAccess.args((char) high, (short) middle, low);
              Method checkMethod = ReflectiveAccess.method(-4182987831549015803L, key);
              boolean allowed;
              try {
                allowed = (Boolean) checkMethod.invoke(null, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!flow) {
                pending = allowed;
              } else if (!allowed) {
                pending = true;
              } else {
                update:
                {
                  FeedbackUtil owner = (FeedbackUtil) ReflectiveAccess.field(-4245996304723760509L, key).get(this);
                  // The owner call runs only for a non-negative key. With flow on, it first
                  // compares a state object from owner with a static field by reference. When they
                  // differ, it marks pending and leaves the block without calling owner.
                  if (key >= 0L) {
                    if (flow) {
                      Object stateSource = ReflectiveAccess.field(-4073744100115596430L, key).get(owner);
                      Object[] stateArgs = ReflectiveAccess.noArgs();
                      Method stateMethod = ReflectiveAccess.method(-4097332996358093596L, key);
                      Object state;
                      try {
                        state = stateMethod.invoke(stateSource, stateArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (state != ReflectiveAccess.field(-4075565772866456394L, key).get(null)) {
                        pending = true;
                        break update;
                      }
                      // owner is read again from the field, so the call uses the field's current
                      // value after the state check.
                      owner = (FeedbackUtil) ReflectiveAccess.field(-4245996304723760509L, key).get(this);
                    }
                    Object[] ownerArgs = ReflectiveAccess.args(set, ownerKey);
                    Method ownerMethod = ReflectiveAccess.method(-4245843744217737055L, key);
                    try {
                      ownerMethod.invoke(owner, ownerArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  if (key < 0L) {
                    pending = flow;
                  } else if (!flow) {
                    pending = true;
                  }
                }
              }
            } finally {
              // Being in finally, the call with false follows the earlier call with true even when
              // the check or update throws.
              Object releaseTarget = ReflectiveAccess.field(-4245789621573144292L, key).get(this);
              Object[] releaseArgs = ReflectiveAccess.args(false);
              Method releaseMethod = ReflectiveAccess.method(-4087788890133517555L, key);
              try {
                releaseMethod.invoke(releaseTarget, releaseArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // A key of zero or below jumps to the final retry test with retry equal to flow,
            // skipping the negative-key return.
            retry = flow;
            if (key <= 0L) {
              break finish;
            }
            if (!retry) {
              pending = true;
            }
          }
        } catch (Throwable t) {
          // On failure the retry call still runs for a non-negative key when pending is set, and
          // then the original throwable is rethrown.
          if (key >= 0L && pending) {
            Object[] retryArgs = ReflectiveAccess.args(set, retryKey);
            Method retryMethod = ReflectiveAccess.method(-4245910679982224977L, key);
            try {
              retryMethod.invoke(this, retryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          throw t;
        }
        // Reached when the try ends normally without the jump; a negative key stops here with no
        // retry, otherwise retry follows pending.
        if (key < 0L) {
          return;
        }
        retry = pending;
      }
      if (retry) {
        Object[] retryArgs = ReflectiveAccess.args(set, retryKey);
        Method retryMethod = ReflectiveAccess.method(-4245910679982224977L, key);
        try {
          retryMethod.invoke(this, retryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Clears a flag through a call with false, then copies and empties a set field while holding
   * that set's monitor. Code that also synchronizes on the set therefore cannot change it between
   * the copy and the clear. The copy is then passed on with syncKey.
   */
  private void snapshotAndSync() {
    try {
      long key = 19470063584462L;
      long syncKey = key ^ 0x41612d3d8215L;
      Object flag = ReflectiveAccess.field(5118246779258030366L, key).get(this);
      Object[] flagArgs = ReflectiveAccess.args(false);
      Method flagMethod = ReflectiveAccess.method(4994492848900417816L, key);
      try {
        flagMethod.invoke(flag, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet<PluginId> snapshot;
      // The lock is taken on the object the field holds at this moment; the copy and the clear
      // read the field again.
      synchronized ((Set<PluginId>) ReflectiveAccess.field(5118093591906707937L, key).get(this)) {
        snapshot = new HashSet<>((Set<PluginId>) ReflectiveAccess.field(5118093591906707937L, key).get(this));
        Object ids = ReflectiveAccess.field(5118093591906707937L, key).get(this);
        Object[] clearArgs = ReflectiveAccess.noArgs();
        Method clearMethod = ReflectiveAccess.method(5118285271695666155L, key);
        try {
          clearMethod.invoke(ids, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The sync call runs outside the lock on the private copy, so clearing the shared set does
      // not change what is passed.
      Object[] syncArgs = ReflectiveAccess.args(snapshot, syncKey);
      Method syncMethod = ReflectiveAccess.method(5117249967851028461L, key);
      try {
        syncMethod.invoke(this, syncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The return type lets callers write throw rethrow(t), so the compiler treats the call as
    // ending control flow; the cast to T is unchecked, so the original throwable propagates with
    // its own type.
    throw (T) thrown;
  }
}
