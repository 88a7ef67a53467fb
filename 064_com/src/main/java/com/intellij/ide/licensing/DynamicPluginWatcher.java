/*
 * Keeps track of plugins being loaded and unloaded and gathers the affected plugins into a pending
 * collection that a scheduled task drains later. Each listener callback looks up plugins for the
 * event's plugin id and passes the result, with a key derived from its own constant, to an
 * instance method. reportState reads a value through a field holder and hands it, the set and a
 * key split into halves, to a method whose parameter order matches dispatchLater. dispatchLater
 * adds to the pending object and may schedule flushPending, which copies and clears the pending
 * set under its lock before handing the copy on. Every member access goes through ReflectiveAccess
 * with a long key, and checked throwables leave through sneakyThrow.
 */
package com.intellij.ide.licensing;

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
 * Listens for dynamic plugin loading and unloading.
 * Fields and methods are reached through {@link ReflectiveAccess}, which resolves them
 * from a numeric id and the caller's key.
 */
public class DynamicPluginWatcher implements DynamicPluginListener {

  /**
   * Filled once by the static initializer with five entries, and indexed by the slot that
   * decodeString computes.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; a slot stays null until decodeString first fills it, and
   * later calls return the cached value.
   */
  private static final String[] decodedStrings;
  /**
   * Created false in the constructor and never reassigned, so the reference stays fixed for the
   * object's life.
   */
  private final AtomicBoolean loading;
  private final AtomicBoolean unloading;
  /**
   * Holds whatever Set the reflective call in the constructor returns, not the HashSet passed to
   * that call.
   */
  private final Set<PluginId> pluginIds;
  /**
   * Set only from the constructor argument; processChange reads a FeatureFlags instance through a
   * reflective field lookup, not through this field directly.
   */
  final FeatureFlags featureFlags;

  /**
   * The tk argument is only the key used to resolve the static method that produces pluginIds.
   */
  protected DynamicPluginWatcher(FeatureFlags flags, long tk) {
    try {
      this.featureFlags = flags;

      loading = new AtomicBoolean(false);
      unloading = new AtomicBoolean(false);
      // A fresh empty HashSet is passed to a static method, and the returned object, cast to a raw
      // Set, becomes pluginIds.
      Object[] args = ReflectiveAccess.args(new HashSet());
      Method method = ReflectiveAccess.method(5419036427731957897L, tk);
      Set set;
      try {
        // Passing null as the target means the resolved method must be static.
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping rethrows the target method's own exception instead of the reflection wrapper,
        // so callers see the same failure as a direct call; every reflective call here follows
        // this pattern.
        throw e.getTargetException();
      }
      this.pluginIds = set;
    } catch (Throwable undeclared) {
      // Lets checked throwables escape a constructor and listener methods that declare none,
      // without wrapping them.
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      // Fixed key for this callback; tk resolves members, and tk2 is only passed on as the first
      // argument of the report call.
      long tk = 45866488797814L;
      long tk2 = (tk ^ 0x202a37ecf655L);
      try {
        // Checked at runtime despite @NotNull, which the compiler does not enforce; the static
        // call receives 0, where pluginUnloaded passes 1, so the callee can tell the two callbacks
        // apart.
        if (pluginDescriptor == null) {
          Object[] args = ReflectiveAccess.args(0);
          Method method = ReflectiveAccess.method(-7368878685234291275L, tk);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // passThrough returns its argument unchanged, so an IllegalArgumentException from the
        // check propagates as is.
        throw passThrough(e);
      }
      // The plugin id of the event is the single argument of a static lookup whose result is
      // passed on untyped as plugins.
      Object[] args = ReflectiveAccess.args(pluginDescriptor.getPluginId());
      Method method = ReflectiveAccess.method(-7225648068741437567L, tk);
      Object plugins;
      try {
        plugins = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectiveAccess.args(tk2, plugins);
      Method report = ReflectiveAccess.method(-7371867404376791258L, tk);
      try {
        // Invoked on this, so the resolved method is an instance method taking the derived key and
        // the lookup result.
        report.invoke(this, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      // Same flow as pluginLoaded with its own key and constants; the isUpdate flag is not read
      // anywhere in this method.
      long tk = 51967138765062L;
      long tk2 = (tk ^ 0x26dea2f1f525L);
      try {
        if (pluginDescriptor == null) {
          // Passes 1 instead of 0, the only difference in the null path from pluginLoaded.
          Object[] args = ReflectiveAccess.args(1);
          Method method = ReflectiveAccess.method(-7292316171218149691L, tk);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectiveAccess.args(pluginDescriptor.getPluginId());
      Method method = ReflectiveAccess.method(-7437323520051190543L, tk);
      Object plugins;
      try {
        plugins = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectiveAccess.args(tk2, plugins);
      Method report = ReflectiveAccess.method(-7295308768147266474L, tk);
      try {
        report.invoke(this, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  void reportState(long k, Set plugins) {
    try {
      // Example of the split: if k1 were 0x0000123456789ABC, k2 becomes 0x1234 and k3 the int
      // 0x56789ABC; a low half with its top bit set becomes a negative int.
      long k1 = k ^ 0x105207649916L;
      // the derived key is passed on split into its high and low halves
      long k2 = k1 >>> 32;
      // Shifting left then unsigned right by 32 keeps only the low 32 bits before the narrowing
      // cast.
      int k3 = (int) (k1 << 32 >>> 32);
      // The field and method are resolved with the incoming k, not with the derived k1.
      Object holder = ReflectiveAccess.field(8064554934558484193L, k).get(this);
      Object[] args = ReflectiveAccess.args(plugins);
      Method method = ReflectiveAccess.method(8064173689756408764L, k);
      long value;
      try {
        // The result is unboxed from Long, so a null return would raise NullPointerException here.
        value = (Long) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order (high half, set, low half, value) matches dispatchLater's parameters.
      Object[] dispatchArgs = ReflectiveAccess.args(k2, plugins, k3, value);
      Method dispatch = ReflectiveAccess.method(7920900226611942891L, k);
      try {
        dispatch.invoke(this, dispatchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  void dispatchLater(long k, Set plugins, int keyLow, long scheduleArg) {
    try {
      // Rebuilds the 64-bit key; the shift pair on keyLow removes sign extension. Example: keyLow
      // 0x89ABCDEF widens to 0xFFFFFFFF89ABCDEF, the shifts reduce it to 0x0000000089ABCDEF, and
      // ORing with k<<32 restores the full value.
      long key = k << 32 | (long) keyLow << 32 >>> 32;
      long tk = key ^ 0x6a79dcd770f8L;
      // The flag picks the path: when it is true only the add result decides scheduling, and the
      // scheduled-mark step is skipped.
      boolean flag = FeatureFlags.flowFlag();
      Object pending = ReflectiveAccess.field(-649107355005282166L, key).get(this);
      Object[] args = ReflectiveAccess.args(plugins);
      Method add = ReflectiveAccess.method(-649620807565139954L, key);
      boolean result;
      try {
        // The Boolean result is reused below as the schedule condition.
        result = (Boolean) add.invoke(pending, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!flag) {
        // With the flag false, a false result from add ends the method without scheduling
        // anything.
        if (!result) {
          return;
        }
        Object scheduled = ReflectiveAccess.field(-649557769975668667L, key).get(this);
        Object[] markArgs = ReflectiveAccess.args(true);
        Method mark = ReflectiveAccess.method(-823647326219455769L, key);
        try {
          // The result is replaced by the mark call's return, so with the flag false scheduling
          // happens only when add returned true and this call returned false.
          result = (Boolean) mark.invoke(scheduled, markArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Scheduling runs only on a false result: with the flag true that means add returned false,
      // with it false it means the mark call returned false.
      if (!result) {
        // flushPending is passed as a Runnable together with the caller's scheduleArg and a key
        // derived from the rebuilt key, all to a static method.
        Object[] runArgs = ReflectiveAccess.args(scheduleArg, (Runnable) this::flushPending, tk);
        Method schedule = ReflectiveAccess.method(-795919838544282734L, key);
        try {
          schedule.invoke(null, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * The sign of key steers the paths below: a negative key returns after releasing the guard, zero
   * skips the normal follow-up, and only a non-negative key runs it on an exception.
   */
  private void processChange(final long key, final Set suspicious) {
    try {
      final long tk = key ^ 0x13a5329dd058L;
      final long tk2 = key ^ 0x64a5f7a6d2d2L;
      final long tk3 = key ^ 0x5369c6200601L;
      // Read once, so one call sees a single flag value throughout.
      boolean flag = FeatureFlags.flowFlag();
      boolean state;
      Object[] emptyArgs = ReflectiveAccess.noArgs();
      Method isEmpty = ReflectiveAccess.method(7777407769797897723L, key);
      try {
        // The emptiness result starts the follow-up decision below.
        state = (Boolean) isEmpty.invoke(suspicious, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!flag) {
        // With the flag false, an empty set ends the method at once; otherwise state is set to
        // false, so the follow-up starts off.
        if (state) {
          return;
        }
        state = false;
      }
      // decides whether the follow-up call runs, also when an exception escapes
      boolean followUp = state;
      try {
        Object guard = ReflectiveAccess.field(7631933578031491257L, key).get(this);
        Object[] acquireArgs = ReflectiveAccess.args(true);
        Method acquire = ReflectiveAccess.method(7748040897173499376L, key);
        boolean busy;
        try {
          // The guard is invoked with true and the returned boolean is treated as busy; only a
          // false return with the flag off enters the checking branch and, with it, the release in
          // its finally block.
          busy = (Boolean) acquire.invoke(guard, acquireArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag || busy) {
          // When the flag is set or the guard was busy, no checks run and the follow-up decision
          // equals the busy result.
          followUp = busy;
        } else {
          try {
            Object[] checkArgs = ReflectiveAccess.args(tk);
            Method check = ReflectiveAccess.method(7568959708978231141L, key);
            boolean checked;
            try {
              // Static check keyed with tk; a false answer asks for the follow-up without reading
              // the status.
              checked = (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!checked) {
              followUp = true;
            } else {
              FeatureFlags outer = (FeatureFlags) ReflectiveAccess.field(7632016516734214368L, key).get(this);
              // A zero key does neither branch, so followUp keeps its earlier value.
              if (key > 0L) {
                Object source = ReflectiveAccess.field(7750212900330489972L, key).get(outer);
                Object[] readArgs = ReflectiveAccess.noArgs();
                Method read = ReflectiveAccess.method(7770275061315096158L, key);
                Object current;
                try {
                  current = read.invoke(source, readArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Compares by reference with a static Status field, not with equals; any different
                // object, including null, requests the follow-up.
                if (current != (Status) ReflectiveAccess.field(7748936490935175460L, key).get(null)) {
                  followUp = true;
                } else {
                  // The FeatureFlags field is read again rather than reusing outer before the
                  // apply call receives the set and tk2.
                  outer = (FeatureFlags) ReflectiveAccess.field(7632016516734214368L, key).get(this);
                  Object[] applyArgs = ReflectiveAccess.args(suspicious, tk2);
                  Method apply = ReflectiveAccess.method(7632193785184075609L, key);
                  try {
                    apply.invoke(outer, applyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } else if (key < 0L) {
                // A negative key clears the follow-up, and the return after the finally block ends
                // the method for that case anyway.
                followUp = false;
              }
            }
          } finally {
            // Runs on every exit from the checking branch, including exceptions, and invokes the
            // guard with false after the acquire that returned false.
            Object released = ReflectiveAccess.field(7631933578031491257L, key).get(this);
            Object[] releaseArgs = ReflectiveAccess.args(false);
            Method release = ReflectiveAccess.method(7764118600628838879L, key);
            try {
              release.invoke(released, releaseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (key < 0L) {
            return;
          }
        }
      } catch (Throwable a) {
        // On an exception the follow-up runs first for a non-negative key, including zero, and the
        // original throwable is rethrown afterwards.
        if (key >= 0L && followUp) {
          Object[] followArgs = ReflectiveAccess.args(tk3, suspicious);
          Method follow = ReflectiveAccess.method(7630697441131222898L, key);
          try {
            follow.invoke(this, followArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        throw a;
      }
      // On the normal path a zero or negative key returns here, so only a positive key reaches the
      // follow-up.
      if (key <= 0L) {
        return;
      }
      if (followUp) {
        Object[] followArgs = ReflectiveAccess.args(tk3, suspicious);
        Method follow = ReflectiveAccess.method(7630697441131222898L, key);
        try {
          follow.invoke(this, followArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void flushPending() {
    try {
      // Fixed key for this task; tk2 is only passed on as the key argument of the processing call.
      long tk = 799278911884L;
      long tk2 = (tk ^ 0x5a4ef6b53baeL);
      Object scheduled = ReflectiveAccess.field(5928241049937954044L, tk).get(this);
      Object[] resetArgs = ReflectiveAccess.args(false);
      Method reset = ReflectiveAccess.method(5769650938961271409L, tk);
      try {
        // Invoked with false before the pending set is copied.
        reset.invoke(scheduled, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet copy;
      // Copy and clear happen inside one synchronized block on the set's monitor, so no thread
      // that locks the same set can add an entry between them.
      synchronized ((Set) ReflectiveAccess.field(5928128238992800819L, tk).get(this)) {
        // The copy is a new HashSet, so the later processing does not work on the live set or hold
        // its monitor.
        copy = new HashSet<>((Set) ReflectiveAccess.field(5928128238992800819L, tk).get(this));
        Object pending = ReflectiveAccess.field(5928128238992800819L, tk).get(this);
        Object[] clearArgs = ReflectiveAccess.noArgs();
        Method clear = ReflectiveAccess.method(5928339597548571218L, tk);
        try {
          clear.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] processArgs = ReflectiveAccess.args(tk2, copy);
      Method process = ReflectiveAccess.method(5928377811937433239L, tk);
      try {
        // Processing runs on the copy after the lock is released.
        process.invoke(this, processArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Always ends by throwing IllegalArgumentException whose message is built from decoded strings.
   */
  private static void throwBadArgument(int arg) {
    long tk = 69361197198038L;
    boolean flag = FeatureFlags.reportFlag();
    // The key's narrowed value becomes decodeString's len argument; the first two arguments select
    // the entry.
    String t1 = decodeString(-1770335158, -1770353383, (int) tk);
    Object[] formatArgs = new Object[3];
    formatArgs[0] = decodeString(-1770335157, -1770332314, (int) tk);
    formatArgs[1] = decodeString(-1770335160, 1770349315, (int) tk);
    // The third format argument is filled only when reportFlag is true; otherwise it stays null,
    // and arg 1 selects a different entry than any other value.
    if (flag) {
      if (arg == 1) {
        formatArgs[2] = decodeString(-1770335154, 1770351625, (int) tk);
      } else {
        formatArgs[2] = decodeString(-1770335159, 1770328571, (int) tk);
      }
    }
    t1 = String.format(t1, formatArgs);
    throw new IllegalArgumentException((t1));
  }

  /**
   * Returns its argument so callers can write throw passThrough(e) and rethrow the same exception
   * object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  private static String decodeString(int var, int tk, int len) {
    // The slot comes from XORing the selector with len and a constant, then keeping the low 16
    // bits; it must fall inside the five-entry arrays.
    int bound = (var ^ len ^ 0xFFFFFE9C);
    bound &= 0xFFFF;
    if(decodedStrings[bound] != null) {
      return decodedStrings[bound];
    }

    char[] token = encodedStrings[bound].toCharArray();
    // Only the low byte of the first character picks the per-entry key from the switch; the switch
    // does not depend on tk or len.
    int key = token[0];
    key &= 0xFF;
    switch(key) {
      case 0:
        key = 0x4c;
        break;
      case 1: 
        key = 0xbc;
        break;
      case 2: 
        key = 0x79;
        break;
      case 3: 
        key = 0x82;
        break;
      case 4: 
        key = 0xc7;
        break;
      case 5: 
        key = 0x84;
        break;
      case 6: 
        key = 0x37;
        break;
      case 7: 
        key = 0x18;
        break;
      case 8: 
        key = 0x19;
        break;
      case 9: 
        key = 0x95;
        break;
      case 10: 
        key = 0xbe;
        break;
      case 11: 
        key = 0x3e;
        break;
      case 12: 
        key = 0xe7;
        break;
      case 13: 
        key = 0x63;
        break;
      case 14: 
        key = 0xd4;
        break;
      case 15: 
        key = 0xa6;
        break;
      case 16: 
        key = 0xb2;
        break;
      case 17: 
        key = 0xcf;
        break;
      case 18: 
        key = 0x25;
        break;
      case 19: 
        key = 0x6a;
        break;
      case 20: 
        key = 0x17;
        break;
      case 21: 
        key = 0x78;
        break;
      case 22: 
        key = 0xaa;
        break;
      case 23: 
        key = 0xca;
        break;
      case 24: 
        key = 0x41;
        break;
      case 25: 
        key = 0x3d;
        break;
      case 26: 
        key = 0x76;
        break;
      case 27: 
        key = 0x52;
        break;
      case 28: 
        key = 0x85;
        break;
      case 29: 
        key = 0xab;
        break;
      case 30: 
        key = 0xfe;
        break;
      case 31: 
        key = 0xd6;
        break;
      case 32: 
        key = 0x80;
        break;
      case 33: 
        key = 0x34;
        break;
      case 34: 
        key = 0x70;
        break;
      case 35: 
        key = 0x9b;
        break;
      case 36: 
        key = 0x05;
        break;
      case 37: 
        key = 0x94;
        break;
      case 38: 
        key = 0xd9;
        break;
      case 39: 
        key = 0x5e;
        break;
      case 40: 
        key = 0x42;
        break;
      case 41: 
        key = 0xa7;
        break;
      case 42: 
        key = 0x66;
        break;
      case 43: 
        key = 0x1f;
        break;
      case 44: 
        key = 0xc4;
        break;
      case 45: 
        key = 0x3f;
        break;
      case 46: 
        key = 0xa3;
        break;
      case 47: 
        key = 0x39;
        break;
      case 48: 
        key = 0xf7;
        break;
      case 49: 
        key = 0xcb;
        break;
      case 50: 
        key = 0xf4;
        break;
      case 51: 
        key = 0x5b;
        break;
      case 52: 
        key = 0xf9;
        break;
      case 53: 
        key = 0x5a;
        break;
      case 54: 
        key = 0x2b;
        break;
      case 55: 
        key = 0xc2;
        break;
      case 56: 
        key = 0x93;
        break;
      case 57: 
        key = 0x24;
        break;
      case 58: 
        key = 0xdb;
        break;
      case 59: 
        key = 0x46;
        break;
      case 60: 
        key = 0xc1;
        break;
      case 61: 
        key = 0x2a;
        break;
      case 62: 
        key = 0xe0;
        break;
      case 63: 
        key = 0x98;
        break;
      case 64: 
        key = 0xde;
        break;
      case 65: 
        key = 0x6d;
        break;
      case 66: 
        key = 0x10;
        break;
      case 67: 
        key = 0xbb;
        break;
      case 68: 
        key = 0x68;
        break;
      case 69: 
        key = 0x11;
        break;
      case 70: 
        key = 0x45;
        break;
      case 71: 
        key = 0x1d;
        break;
      case 72: 
        key = 0xb6;
        break;
      case 73: 
        key = 0xa5;
        break;
      case 74: 
        key = 0xf3;
        break;
      case 75: 
        key = 0xf2;
        break;
      case 76: 
        key = 0xa2;
        break;
      case 77: 
        key = 0x1a;
        break;
      case 78: 
        key = 0x8a;
        break;
      case 79: 
        key = 0xe5;
        break;
      case 80: 
        key = 0x4f;
        break;
      case 81: 
        key = 0x02;
        break;
      case 82: 
        key = 0xa1;
        break;
      case 83: 
        key = 0xbf;
        break;
      case 84: 
        key = 0x65;
        break;
      case 85: 
        key = 0x08;
        break;
      case 86: 
        key = 0x01;
        break;
      case 87: 
        key = 0x26;
        break;
      case 88: 
        key = 0x7a;
        break;
      case 89: 
        key = 0x04;
        break;
      case 90: 
        key = 0xdc;
        break;
      case 91: 
        key = 0xf5;
        break;
      case 92: 
        key = 0x73;
        break;
      case 93: 
        key = 0x27;
        break;
      case 94: 
        key = 0x8b;
        break;
      case 95: 
        key = 0x8d;
        break;
      case 96: 
        key = 0x92;
        break;
      case 97: 
        key = 0xae;
        break;
      case 98: 
        key = 0xe1;
        break;
      case 99: 
        key = 0x9d;
        break;
      case 100: 
        key = 0x83;
        break;
      case 101: 
        key = 0xac;
        break;
      case 102: 
        key = 0xb0;
        break;
      case 103: 
        key = 0x36;
        break;
      case 104: 
        key = 0x16;
        break;
      case 105: 
        key = 0x67;
        break;
      case 106: 
        key = 0x4d;
        break;
      case 107: 
        key = 0x6b;
        break;
      case 108: 
        key = 0xb5;
        break;
      case 109: 
        key = 0xf6;
        break;
      case 110: 
        key = 0xfb;
        break;
      case 111: 
        key = 0x06;
        break;
      case 112: 
        key = 0x4b;
        break;
      case 113: 
        key = 0xc9;
        break;
      case 114: 
        key = 0x15;
        break;
      case 115: 
        key = 0x9f;
        break;
      case 116: 
        key = 0xd1;
        break;
      case 117: 
        key = 0x0b;
        break;
      case 118: 
        key = 0xf1;
        break;
      case 119: 
        key = 0x31;
        break;
      case 120: 
        key = 0xfa;
        break;
      case 121: 
        key = 0xe3;
        break;
      case 122: 
        key = 0x23;
        break;
      case 123: 
        key = 0x5d;
        break;
      case 124: 
        key = 0x14;
        break;
      case 125: 
        key = 0xb7;
        break;
      case 126: 
        key = 0x0a;
        break;
      case 127: 
        key = 0x8e;
        break;
      case 128: 
        key = 0xf0;
        break;
      case 129: 
        key = 0xed;
        break;
      case 130: 
        key = 0xb4;
        break;
      case 131: 
        key = 0x0d;
        break;
      case 132: 
        key = 0xef;
        break;
      case 133: 
        key = 0xb1;
        break;
      case 134: 
        key = 0x3a;
        break;
      case 135: 
        key = 0x55;
        break;
      case 136: 
        key = 0x1b;
        break;
      case 137: 
        key = 0x13;
        break;
      case 138: 
        key = 0x59;
        break;
      case 139: 
        key = 0x86;
        break;
      case 140: 
        key = 0x6e;
        break;
      case 141: 
        key = 0x54;
        break;
      case 142: 
        key = 0x81;
        break;
      case 143: 
        key = 0x87;
        break;
      case 144: 
        key = 0x64;
        break;
      case 145: 
        key = 0x4a;
        break;
      case 146: 
        key = 0xad;
        break;
      case 147: 
        key = 0xa9;
        break;
      case 148: 
        key = 0xb9;
        break;
      case 149: 
        key = 0x7b;
        break;
      case 150: 
        key = 0x28;
        break;
      case 151: 
        key = 0x07;
        break;
      case 152: 
        key = 0x8c;
        break;
      case 153: 
        key = 0x12;
        break;
      case 154: 
        key = 0x56;
        break;
      case 155: 
        key = 0xe4;
        break;
      case 156: 
        key = 0x50;
        break;
      case 157: 
        key = 0xc3;
        break;
      case 158: 
        key = 0x35;
        break;
      case 159: 
        key = 0xc8;
        break;
      case 160: 
        key = 0x57;
        break;
      case 161: 
        key = 0x2c;
        break;
      case 162: 
        key = 0x9e;
        break;
      case 163: 
        key = 0x20;
        break;
      case 164: 
        key = 0xf8;
        break;
      case 165: 
        key = 0x53;
        break;
      case 166: 
        key = 0xbd;
        break;
      case 167: 
        key = 0x1e;
        break;
      case 168: 
        key = 0x1c;
        break;
      case 169: 
        key = 0x62;
        break;
      case 170: 
        key = 0x71;
        break;
      case 171: 
        key = 0xe8;
        break;
      case 172: 
        key = 0xda;
        break;
      case 173: 
        key = 0xd0;
        break;
      case 174: 
        key = 0xd2;
        break;
      case 175: 
        key = 0x0e;
        break;
      case 176: 
        key = 0x4e;
        break;
      case 177: 
        key = 0xa8;
        break;
      case 178: 
        key = 0xb3;
        break;
      case 179: 
        key = 0xce;
        break;
      case 180: 
        key = 0x9a;
        break;
      case 181: 
        key = 0xd3;
        break;
      case 182: 
        key = 0x77;
        break;
      case 183: 
        key = 0x7e;
        break;
      case 184: 
        key = 0x44;
        break;
      case 185: 
        key = 0xeb;
        break;
      case 186: 
        key = 0xc5;
        break;
      case 187: 
        key = 0xc0;
        break;
      case 188: 
        key = 0x2f;
        break;
      case 189: 
        key = 0xff;
        break;
      case 190: 
        key = 0x51;
        break;
      case 191: 
        key = 0x33;
        break;
      case 192: 
        key = 0xdd;
        break;
      case 193: 
        key = 0x88;
        break;
      case 194: 
        key = 0x2d;
        break;
      case 195: 
        key = 0xa0;
        break;
      case 196: 
        key = 0x29;
        break;
      case 197: 
        key = 0x00;
        break;
      case 198: 
        key = 0x74;
        break;
      case 199: 
        key = 0xec;
        break;
      case 200: 
        key = 0xd5;
        break;
      case 201: 
        key = 0x6f;
        break;
      case 202: 
        key = 0xcd;
        break;
      case 203: 
        key = 0x2e;
        break;
      case 204: 
        key = 0xa4;
        break;
      case 205: 
        key = 0x48;
        break;
      case 206: 
        key = 0x22;
        break;
      case 207: 
        key = 0x96;
        break;
      case 208: 
        key = 0x6c;
        break;
      case 209: 
        key = 0xb8;
        break;
      case 210: 
        key = 0x3b;
        break;
      case 211: 
        key = 0x89;
        break;
      case 212: 
        key = 0x32;
        break;
      case 213: 
        key = 0xfd;
        break;
      case 214: 
        key = 0x47;
        break;
      case 215: 
        key = 0x09;
        break;
      case 216: 
        key = 0x97;
        break;
      case 217: 
        key = 0xc6;
        break;
      case 218: 
        key = 0xe2;
        break;
      case 219: 
        key = 0xea;
        break;
      case 220: 
        key = 0x58;
        break;
      case 221: 
        key = 0x90;
        break;
      case 222: 
        key = 0xba;
        break;
      case 223: 
        key = 0x5c;
        break;
      case 224: 
        key = 0x60;
        break;
      case 225: 
        key = 0x8f;
        break;
      case 226: 
        key = 0xe6;
        break;
      case 227: 
        key = 0x9c;
        break;
      case 228: 
        key = 0x43;
        break;
      case 229: 
        key = 0xaf;
        break;
      case 230: 
        key = 0x91;
        break;
      case 231: 
        key = 0x0f;
        break;
      case 232: 
        key = 0xcc;
        break;
      case 233: 
        key = 0x3c;
        break;
      case 234: 
        key = 0x5f;
        break;
      case 235: 
        key = 0x40;
        break;
      case 236: 
        key = 0x75;
        break;
      case 237: 
        key = 0x69;
        break;
      case 238: 
        key = 0x49;
        break;
      case 239: 
        key = 0x7c;
        break;
      case 240: 
        key = 0xd8;
        break;
      case 241: 
        key = 0xe9;
        break;
      case 242: 
        key = 0x72;
        break;
      case 243: 
        key = 0x7f;
        break;
      case 244: 
        key = 0xd7;
        break;
      case 245: 
        key = 0x0c;
        break;
      case 246: 
        key = 0x30;
        break;
      case 247: 
        key = 0x7d;
        break;
      case 248: 
        key = 0x61;
        break;
      case 249: 
        key = 0xdf;
        break;
      case 250: 
        key = 0x38;
        break;
      case 251: 
        key = 0x03;
        break;
      case 252: 
        key = 0x21;
        break;
      case 253: 
        key = 0xfc;
        break;
      case 254: 
        key = 0xee;
        break;
      default: 
        key = 0x99;
        break;
    }

     // Two starting keys come from the low byte and the second byte of tk ^ len, each minus the
     // table key. Example: a low byte 0x10 and a table key 0x20 give -0x10, which the wrap below
     // turns into 0xF0.
     int token1 = ((tk ^ len) & 0xFF)-key;
     int token2 = ((tk ^ len) & 0xFFFF) >>> 8;

    token2 -= key;
    // Adding 0x100 once keeps each running key in 0 to 255, because both operands are bytes.
    if(token1 < 0) token1 += 0x100;
    if(token2 < 0) token2 += 0x100;

    int p = 0;
    // Even positions use the first running key and odd positions the second; after each XOR that
    // key is rotated right by three within eight bits and mixed with the character just produced,
    // so every character depends on those before it.
    while(p < token.length) {
      int an = p % 2;
      if(an == 0) {
        token[p] ^= token1;
        token1 = ((token1 >>> 3 | token1 << 5) ^ token[p]) & 0xFF;
      } else {
        token[p] ^= token2;
        token2 = ((token2 >>> 3 | token2 << 5) ^ token[p]) & 0xFF;
      }
      p++;
    }
    // The decoded text is interned and stored, so later calls for the same slot skip the loop.
    decodedStrings[bound] = new String(token).intern();
    return decodedStrings[bound];
  }

  /**
   * The cast to the type variable is unchecked and erased, so the original throwable is thrown
   * unwrapped; the RuntimeException return type lets callers write throw sneakyThrow(x) to end a
   * path.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    String token = "";
    String[] key = new String[5];
    int count = 0;
    int bound = "".length();
    // The char is used as a number; its code gives the first chunk length, 62.
    char step = '>';
    int p = -1;
    // The XOR mask for the first pass; the second pass uses 11.
    int mask = 88;
    boolean lastPass = false;
    // the packed text is split into chunks; each chunk's length is read from the character after it
    while (true) {
      p++;
      // p has been advanced past the length character, so the chunk starts just after it.
      char[] an = token.substring(p, p + step).toCharArray();
      int i = 0;
      do {
        int salt;
        switch (i % 7) {
          case 0:
            salt = 118;
            break;
          case 1:
            salt = 18;
            break;
          case 2:
            salt = 52;
            break;
          case 3:
            salt = 113;
            break;
          case 4:
            salt = 15;
            break;
          case 5:
            salt = 125;
            break;
          default:
            salt = 35;
            break;
        }
        // Each character is XORed with the pass mask combined with a salt that cycles through
        // seven values by position in the chunk.
        an[i] = (char) (an[i] ^ (mask ^ salt));
        i++;
      } while (i < an.length);
      // count goes up once per chunk over both passes, so the array's five slots limit the total
      // number of chunks.
      key[count++] = new String(an).intern();
      p += step;
      if (p < bound) {
        step = token.charAt(p);
        continue;
      }
      if (lastPass) {
        break;
      }
      // The second pass restarts with a new text, a first chunk length of 12 and another mask, and
      // adds to the same array.
      token = "";
      bound = "".length();
      step = '\f';
      p = -1;
      mask = 11;
      lastPass = true;
    }
    encodedStrings = key;
    // The cache is the same size as encodedStrings so both share decodeString's slot numbers.
    decodedStrings = new String[5];
  }

}
