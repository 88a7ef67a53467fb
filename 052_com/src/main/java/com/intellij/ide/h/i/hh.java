/*
 * Reacts to dynamic plugin load and unload events. Each real step is a Method returned by nh.d for
 * a long constant and a key, invoked with an argument array built by nh.a or nh.d, with instance
 * state read through objects returned by nh.c. pluginLoaded and pluginUnloaded each turn the
 * plugin id into a value and hand it, with a key derived by XOR, to a method invoked on this
 * listener. h() takes a snapshot of a set read from this and empties it under that set's lock,
 * then passes the snapshot on. Error text comes from a five-entry string table, unmasked once in
 * the static initializer and decoded lazily, slot by slot, by decodeString. Every throwable,
 * including the target of an InvocationTargetException, leaves through sneakyThrow unwrapped.
 */
package com.intellij.ide.h.i;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class hh implements DynamicPluginListener {
  /**
   * Starts false; it and the next flag are set only here.
   */
  private final AtomicBoolean B;
  private final AtomicBoolean h;
  /**
   * Holds whatever Set the constructor's reflective static call returns when given a fresh empty
   * HashSet.
   */
  private final Set<PluginId> b;
  final B_ this$0;
  /**
   * Five masked entries filled by the static initializer; decodeString reads them by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a null entry means that slot has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unmasks the encoded string table.
  static {
    String[] table = new String[5];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Length of the first segment; the length of each later segment is the char stored just after
    // the previous one.
    char segmentLength = '>';
    // Starts at -1 because the loop increments it before reading, so the first segment begins at
    // 0.
    int offset = -1;
    int key = 122;
    boolean secondBlob = false;
    while (true) {
      offset++;
      // For a first length of 62: offset becomes 0 and chars 0 to 61 are taken; offset then moves
      // to 62, the char there gives the next length, and the next pass starts at 63.
      String segment = blob.substring(offset, offset + segmentLength);
      char[] chars = segment.toCharArray();
      int pos = 0;
      do {
        int mix;
        switch (pos % 7) {
          case 0:
            mix = 126;
            break;
          case 1:
            mix = 9;
            break;
          case 2:
            mix = 110;
            break;
          case 3:
            mix = 19;
            break;
          case 4:
            mix = 24;
            break;
          case 5:
            mix = 111;
            break;
          default:
            mix = 77;
            break;
        }
        // The mask is key XOR a per-position constant that cycles every seven chars, so the same
        // key unmasks differently at positions 0 through 6.
        chars[pos] = (char) (chars[pos] ^ (key ^ mix));
        pos++;
      } while (pos < chars.length);
      // Entries go into the table in the order their segments appear, first blob then second.
      table[count++] = new String(chars).intern();
      // While the advanced offset is still inside the blob, the char at it is the length of the
      // next segment.
      if ((offset += segmentLength) < blobLength) {
        segmentLength = blob.charAt(offset);
        continue;
      }
      // The second blob is the last; once it is exhausted the loop stops.
      if (secondBlob) {
        break;
      }
      // Switches to the second blob with its own first length and key, resetting offset to -1 for
      // the same pre-increment reason.
      blob = "";
      blobLength = "".length();
      segmentLength = '\f';
      offset = -1;
      key = 46;
      secondBlob = true;
    }
    encodedStrings = table;
    // Same size as the masked table so a slot index is valid in both.
    decodedStrings = new String[5];
  }

  /**
   * steerY is the key that picks each Method from nh.d during construction.
   */
  protected hh(B_ owner, long steerY){
    try {
      this$0 = owner;

      B = new AtomicBoolean(false);
      h = new AtomicBoolean(false);
      // The new empty HashSet is the only argument; the returned Set becomes b.
      Object[] args = nh.a(new HashSet());
      Method method = nh.d(-5868869312983301322L, steerY);
      Set set;
      try {
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the invoked method's own exception.
        throw e.getTargetException();
      }
      b = set;
    } catch (Throwable thrown) {
      // Any failure, checked or not, escapes unwrapped and the instance is never created.
      throw sneakyThrow(thrown);
    }
  }

  public void pluginLoaded(@NotNull IdeaPluginDescriptor plugin) {
    try {
      // Fixed key for this callback; every nh.d lookup below uses it.
      long steerY = 65795295158368L;
      // Derived key handed as the first argument of the final call, not used for lookups here.
      long nextKey = steerY ^ 0x6c2b592c6acfL;
      try {
        // The annotation alone does not stop a null at run time, so a null descriptor is routed to
        // a reflective static call with 0.
        if (plugin == null) {
          Object[] args = nh.a(0);
          Method method = nh.d(2569929694053215684L, steerY);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // Rethrows the same exception object unchanged.
        throw passThrough(e);
      }

      // The plugin id is the only input taken from the descriptor; the static call's result goes,
      // after nextKey, to an instance method.
      Object[] args = nh.a(plugin.getPluginId());
      Method method = nh.d(2427257760170222278L, steerY);
      Object pluginIdSet;
      try {
        pluginIdSet = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = nh.a(nextKey, pluginIdSet);
      method = nh.d(2569217592626523307L, steerY);
      try {
        // Invoked on this, so the next step runs against this listener's own state.
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * steerY selects every lookup here; updatedIds is passed through to both calls.
   */
  void h(long steerY, Set<PluginId> updatedIds) {
    try {
      // Derived key given as the last argument of the second call.
      long nextKey = steerY ^ 0x50729369e6f4L;
      // Reads an object from this and calls a method on it with the ids; its long result feeds the
      // next call.
      Object pluginLicensingFacade = nh.c(5289621108196600692L, steerY).get(this);
      Object[] args = nh.a(updatedIds);
      Method method = nh.d(5288682448291802323L, steerY);
      long timeMillis;
      try {
        timeMillis = (Long) method.invoke(pluginLicensingFacade, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order is ids, that long, then the derived key.
      args = nh.a(updatedIds, timeMillis, nextKey);
      method = nh.d(5431598183866717030L, steerY);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void pluginUnloaded(@NotNull IdeaPluginDescriptor plugin, boolean isUpdate) {
    try {
      // Different fixed key from pluginLoaded, so the same call shape resolves to different
      // methods.
      long steerY = 123984013372635L;
      long nextKey = steerY ^ 0x273f370d6674L;
      try {
        if (plugin == null) {
          // Passes 1 where pluginLoaded passes 0, so the null case is reported with a different
          // code.
          Object[] args = nh.a(1);
          Method method = nh.d(3391617770925072767L, steerY);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      // As in pluginLoaded, only the plugin id is used; isUpdate does not change the path taken.
      Object[] args = nh.a(plugin.getPluginId());
      Method method = nh.d(3248239952791645821L, steerY);
      Object pluginLicensingFacade;
      try {
        pluginLicensingFacade = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = nh.a(nextKey, pluginLicensingFacade);
      method = nh.d(3394864049061699600L, steerY);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * addTiming picks every lookup; steerY is only forwarded to the scheduling call.
   */
  void h(Set<PluginId> updatedIds, long steerY, long addTiming) {
    try {
      // Key given as the last argument of the scheduling call.
      long scheduleKey = addTiming ^ 0x5a03adb2a523L;
      // Every branch below depends on whether B_.B() returns null.
      String[] marker = B_.B();
      boolean updatePossible;
      Object target = nh.c(-5795125738226326276L, addTiming).get(this);
      Object[] args = nh.a(updatedIds);
      Method method = nh.d(-5795043304429941006L, addTiming);
      try {
        // First Boolean, computed from the ids by a method on an object read from this.
        updatePossible = (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When marker is null, a false first result ends the call; a true one is replaced by the
      // result of a second call made with true.
      if (marker == null) {
        if (!updatePossible) {
          return;
        }
        target = nh.c(-5795547638636240019L, addTiming).get(this);
        args = nh.a(true);
        method = nh.d(-5909283694319499597L, addTiming);
        try {
          updatePossible = (Boolean) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // Example with marker null: first result true, second result false, so the static call
        // runs with steerY, a Runnable for the no-argument h() and scheduleKey. With marker
        // non-null, only the first result decides.
        if (!updatePossible) {
          args = nh.a(steerY, (Runnable) this::h, scheduleKey);
          method = nh.d(-5937349244677999207L, addTiming);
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

  /**
   * addTiming picks every lookup and also steers the branches by its sign.
   */
  private void B(Set<PluginId> updatedIds, long addTiming) {
    try {
      // Three derived keys: one for the readiness check, one for the dispatch call and one for the
      // requeue call.
      long readyKey = addTiming ^ 0xd7a78d480dbL;
      long dispatchKey = addTiming ^ 0x664c8bec1b81L;
      long requeueKey = addTiming ^ 0x508263f67220L;
      String[] marker = B_.B();
      boolean empty;
      try {
        Object[] args = nh.d();
        Method method = nh.d(4126300327083930249L, addTiming);
        try {
          // A no-argument method invoked on the ids; when marker is null and it returns true,
          // nothing else happens.
          empty = (Boolean) method.invoke(updatedIds, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker == null) {
          if (empty) {
            return;
          }
          // With marker null, changed therefore starts false here; with marker non-null it keeps
          // the Boolean just read.
          empty = false;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      // when set, the ids are handed to h(long, Set) again at the end
      boolean changed = empty;
      try {
        // The same nh.c constant is used for every read of this object, so the later calls with
        // false reach the object that was called here with true.
        Object guard = nh.c(4271406843238041569L, addTiming).get(this);
        Object[] args = nh.a(true);
        Method method = nh.d(4119106153970635367L, addTiming);
        boolean busy;
        try {
          busy = (Boolean) method.invoke(guard, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Busy when marker is null means the ids are not processed now and changed is set so they
        // are queued again at the end.
        if (marker != null) {
          changed = busy;
        } else if (busy) {
          changed = true;
        } else {
          // Cleared only when addTiming is negative after a dispatch, which leaves the object
          // unreset by the call with false.
          boolean keepGuard = false;
          try {
            args = nh.a(readyKey);
            method = nh.d(4298905380804087450L, addTiming);
            boolean ready;
            try {
              // Static readiness check keyed by readyKey; a false result marks the ids for requeue
              // without dispatching.
              ready = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (marker != null) {
              changed = ready;
            } else if (!ready) {
              changed = true;
            } else {
              B_ owner = (B_) nh.c(4271896093953956180L, addTiming).get(this);
              // When addTiming is not positive, the dispatch arguments stay whatever marker holds.
              Object[] dispatchArgs = marker;
              boolean stateMatches = true;
              // The state comparison runs only for a positive addTiming and a null marker.
              if (addTiming > 0L) {
                if (dispatchArgs == null) {
                  Object holder = nh.c(4117243786669835372L, addTiming).get(owner);
                  args = nh.d();
                  method = nh.d(4141322938871382080L, addTiming);
                  Object state;
                  try {
                    state = method.invoke(holder, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // An identity comparison against a value read statically through nh.c, so an
                  // equal but distinct object does not match.
                  stateMatches = state == (hV) nh.c(4117691752836707109L, addTiming).get(null);
                  if (stateMatches) {
                    owner = (B_) nh.c(4271896093953956180L, addTiming).get(this);
                  }
                }
                if (stateMatches) {
                  dispatchArgs = nh.a(dispatchKey, updatedIds);
                }
              }
              // A mismatch skips the dispatch and requeues the ids instead.
              if (!stateMatches) {
                changed = true;
              } else {
                // Example: marker null, ids non-empty, not busy, ready, addTiming positive, state
                // matches; owner is called with dispatchKey and the ids, the object is reset with
                // false, changed stays false and nothing is requeued.
                method = nh.d(4271490096312119362L, addTiming);
                try {
                  method.invoke(owner, dispatchArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (addTiming < 0L) {
                  keepGuard = true;
                } else if (marker != null) {
                  changed = true;
                }
              }
            }
          } catch (Throwable t) {
            Object resetTarget = nh.c(4271406843238041569L, addTiming).get(this);
            Object[] resetArgs = nh.a(false);
            Method resetMethod = nh.d(4112111735450959269L, addTiming);
            try {
              resetMethod.invoke(resetTarget, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw t;
          }
          // Normal-path reset; skipped only when keepGuard was set.
          if (!keepGuard) {
            Object resetTarget = nh.c(4271406843238041569L, addTiming).get(this);
            Object[] resetArgs = nh.a(false);
            Method resetMethod = nh.d(4112111735450959269L, addTiming);
            try {
              resetMethod.invoke(resetTarget, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (addTiming >= 0L && marker != null) {
            changed = true;
          }
        }
      } catch (Throwable t) {
        // Even when processing fails, ids marked as changed are requeued before the error is
        // rethrown.
        try {
          if (addTiming >= 0L && changed) {
            Object[] requeueArgs = nh.a(requeueKey, updatedIds);
            Method requeueMethod = nh.d(4271819694277276740L, addTiming);
            try {
              requeueMethod.invoke(this, requeueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        throw t;
      }

      try {
        // Requeue only for a non-negative addTiming; with a negative one, changed ids are not
        // handed on.
        if (addTiming >= 0L && changed) {
          Object[] requeueArgs = nh.a(requeueKey, updatedIds);
          Method requeueMethod = nh.d(4271819694277276740L, addTiming);
          try {
            requeueMethod.invoke(this, requeueArgs);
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

  /**
   * No arguments, so it can serve as the Runnable scheduled by h(Set, long, long); its keys are
   * fixed here.
   */
  private void h() {
    try {
      long key = 12537647259458L;
      long nextKey = key ^ 0xc1935eae7cdL;
      // Calls a method with false on an object read from this before the snapshot is taken.
      Object pluginLicensingFacade = nh.c(-2554921111006556044L, key).get(this);
      Object[] args = nh.a(false);
      Method method = nh.d(-2387985534058358168L, key);
      try {
        method.invoke(pluginLicensingFacade, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set<PluginId> changedPlugins;
      // Copy and clear happen under the lock of the set itself, so an addition made under the same
      // lock falls either in this snapshot or in the emptied set, never between them.
      synchronized((Set)nh.c(-2555054803273213979L, key).get(this)) {
        // The copy is what gets processed; the shared set is emptied so later calls start from
        // nothing.
        changedPlugins = new HashSet<>((Set)nh.c(-2555054803273213979L, key).get(this));
        pluginLicensingFacade = nh.c(-2555054803273213979L, key).get(this);
        Object[] clearArgs = nh.d();
        Method clearMethod = nh.d(-2554815125833036701L, key);
        try {
          clearMethod.invoke(pluginLicensingFacade, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Processing runs outside the lock, so other threads are not blocked while the snapshot is
      // handled.
      args = nh.a(changedPlugins, nextKey);
      method = nh.d(-2554800325183670272L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never returns normally; it always ends by throwing IllegalArgumentException.
   */
  private static void h(int n) {
    long key = 35085122811983L;
    String[] marker = B_.B();
    // Format string and its first two arguments come from decodeString with the same salt.
    String format = decodeString(-465036360 - 2677, -465036360 - -17159, (int) key);
    Object[] formatArgs = new Object[3];
    formatArgs[0] = decodeString(-465036360 - 2678, -465036360 - -5836, (int) key);
    formatArgs[1] = decodeString(-465036360 - 2679, -465036360 - -4028, (int) key);
    // The third argument is set only when marker is null, with n equal to 1 and any other n
    // choosing different entries.
    if (marker == null) {
      switch (n) {
        case 1:
          formatArgs[2] = decodeString(-465036360 - 2673, -465036360 - -23175, (int) key);
          break;
        default:
          formatArgs[2] = decodeString(-465036360 - 2680, -465036360 - -4537, (int) key);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, formatArgs));
  }

  /**
   * Returns its argument unchanged so callers can write throw passThrough(e).
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException loxP) {
    return loxP;
  }

  // Decodes and caches the string at the slot derived from index and salt.
  private static String decodeString(int index, int seed, int salt) {
    // Keeps the low 16 bits of index XOR salt XOR 0x290c; the result must fall in 0 to 4 or the
    // table lookups throw ArrayIndexOutOfBoundsException.
    int slot = (index ^ salt ^ 0x290c) & 0xffff;
    // Decoding happens once per slot; later calls return the cached string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char picks the shift from this switch.
      switch (chars[0] & 0xff) {
        case 0: shift = 120; break;
        case 1: shift = 44; break;
        case 2: shift = 169; break;
        case 3: shift = 156; break;
        case 4: shift = 212; break;
        case 5: shift = 50; break;
        case 6: shift = 121; break;
        case 7: shift = 252; break;
        case 8: shift = 74; break;
        case 9: shift = 145; break;
        case 10: shift = 90; break;
        case 11: shift = 162; break;
        case 12: shift = 222; break;
        case 13: shift = 92; break;
        case 14: shift = 228; break;
        case 15: shift = 241; break;
        case 16: shift = 88; break;
        case 17: shift = 214; break;
        case 18: shift = 9; break;
        case 19: shift = 13; break;
        case 20: shift = 80; break;
        case 21: shift = 235; break;
        case 22: shift = 223; break;
        case 23: shift = 197; break;
        case 24: shift = 99; break;
        case 25: shift = 208; break;
        case 26: shift = 165; break;
        case 27: shift = 10; break;
        case 28: shift = 138; break;
        case 29: shift = 226; break;
        case 30: shift = 79; break;
        case 31: shift = 3; break;
        case 32: shift = 151; break;
        case 33: shift = 244; break;
        case 34: shift = 75; break;
        case 35: shift = 101; break;
        case 36: shift = 255; break;
        case 37: shift = 111; break;
        case 38: shift = 139; break;
        case 39: shift = 95; break;
        case 40: shift = 27; break;
        case 41: shift = 218; break;
        case 42: shift = 94; break;
        case 43: shift = 253; break;
        case 44: shift = 8; break;
        case 45: shift = 227; break;
        case 46: shift = 200; break;
        case 47: shift = 152; break;
        case 48: shift = 84; break;
        case 49: shift = 194; break;
        case 50: shift = 201; break;
        case 51: shift = 185; break;
        case 52: shift = 91; break;
        case 53: shift = 17; break;
        case 54: shift = 81; break;
        case 55: shift = 34; break;
        case 56: shift = 234; break;
        case 57: shift = 108; break;
        case 58: shift = 242; break;
        case 59: shift = 73; break;
        case 60: shift = 236; break;
        case 61: shift = 61; break;
        case 62: shift = 113; break;
        case 63: shift = 250; break;
        case 64: shift = 28; break;
        case 65: shift = 70; break;
        case 66: shift = 39; break;
        case 67: shift = 174; break;
        case 68: shift = 237; break;
        case 69: shift = 126; break;
        case 70: shift = 109; break;
        case 71: shift = 57; break;
        case 72: shift = 2; break;
        case 73: shift = 155; break;
        case 74: shift = 12; break;
        case 75: shift = 54; break;
        case 76: shift = 33; break;
        case 77: shift = 239; break;
        case 78: shift = 100; break;
        case 79: shift = 18; break;
        case 80: shift = 38; break;
        case 81: shift = 248; break;
        case 82: shift = 105; break;
        case 83: shift = 31; break;
        case 84: shift = 56; break;
        case 85: shift = 11; break;
        case 86: shift = 130; break;
        case 87: shift = 35; break;
        case 88: shift = 67; break;
        case 89: shift = 48; break;
        case 90: shift = 26; break;
        case 91: shift = 182; break;
        case 92: shift = 135; break;
        case 93: shift = 181; break;
        case 94: shift = 122; break;
        case 95: shift = 123; break;
        case 96: shift = 16; break;
        case 97: shift = 251; break;
        case 98: shift = 229; break;
        case 99: shift = 129; break;
        case 100: shift = 149; break;
        case 101: shift = 206; break;
        case 102: shift = 157; break;
        case 103: shift = 171; break;
        case 104: shift = 86; break;
        case 105: shift = 210; break;
        case 106: shift = 211; break;
        case 107: shift = 40; break;
        case 108: shift = 187; break;
        case 109: shift = 254; break;
        case 110: shift = 71; break;
        case 111: shift = 41; break;
        case 112: shift = 60; break;
        case 113: shift = 112; break;
        case 114: shift = 238; break;
        case 115: shift = 83; break;
        case 116: shift = 133; break;
        case 117: shift = 58; break;
        case 118: shift = 220; break;
        case 119: shift = 63; break;
        case 120: shift = 107; break;
        case 121: shift = 148; break;
        case 122: shift = 191; break;
        case 123: shift = 103; break;
        case 124: shift = 240; break;
        case 125: shift = 42; break;
        case 126: shift = 87; break;
        case 127: shift = 183; break;
        case 128: shift = 216; break;
        case 129: shift = 140; break;
        case 130: shift = 143; break;
        case 131: shift = 102; break;
        case 132: shift = 114; break;
        case 133: shift = 196; break;
        case 134: shift = 176; break;
        case 135: shift = 19; break;
        case 136: shift = 89; break;
        case 137: shift = 209; break;
        case 138: shift = 29; break;
        case 139: shift = 68; break;
        case 140: shift = 64; break;
        case 141: shift = 224; break;
        case 142: shift = 104; break;
        case 143: shift = 20; break;
        case 144: shift = 15; break;
        case 145: shift = 150; break;
        case 146: shift = 131; break;
        case 147: shift = 221; break;
        case 148: shift = 166; break;
        case 149: shift = 97; break;
        case 150: shift = 21; break;
        case 151: shift = 1; break;
        case 152: shift = 217; break;
        case 153: shift = 23; break;
        case 154: shift = 6; break;
        case 155: shift = 124; break;
        case 156: shift = 192; break;
        case 157: shift = 243; break;
        case 158: shift = 118; break;
        case 159: shift = 204; break;
        case 160: shift = 233; break;
        case 161: shift = 203; break;
        case 162: shift = 188; break;
        case 163: shift = 62; break;
        case 164: shift = 142; break;
        case 165: shift = 65; break;
        case 166: shift = 7; break;
        case 167: shift = 85; break;
        case 168: shift = 231; break;
        case 169: shift = 32; break;
        case 170: shift = 37; break;
        case 171: shift = 134; break;
        case 172: shift = 98; break;
        case 173: shift = 5; break;
        case 174: shift = 177; break;
        case 175: shift = 93; break;
        case 176: shift = 246; break;
        case 177: shift = 125; break;
        case 178: shift = 116; break;
        case 179: shift = 119; break;
        case 180: shift = 219; break;
        case 181: shift = 232; break;
        case 182: shift = 170; break;
        case 183: shift = 247; break;
        case 184: shift = 77; break;
        case 185: shift = 69; break;
        case 186: shift = 49; break;
        case 187: shift = 154; break;
        case 188: shift = 22; break;
        case 189: shift = 179; break;
        case 190: shift = 213; break;
        case 191: shift = 184; break;
        case 192: shift = 4; break;
        case 193: shift = 128; break;
        case 194: shift = 198; break;
        case 195: shift = 45; break;
        case 196: shift = 167; break;
        case 197: shift = 82; break;
        case 198: shift = 207; break;
        case 199: shift = 127; break;
        case 200: shift = 249; break;
        case 201: shift = 225; break;
        case 202: shift = 175; break;
        case 203: shift = 202; break;
        case 204: shift = 158; break;
        case 205: shift = 14; break;
        case 206: shift = 147; break;
        case 207: shift = 178; break;
        case 208: shift = 186; break;
        case 209: shift = 180; break;
        case 210: shift = 153; break;
        case 211: shift = 106; break;
        case 212: shift = 36; break;
        case 213: shift = 146; break;
        case 214: shift = 25; break;
        case 215: shift = 136; break;
        case 216: shift = 168; break;
        case 217: shift = 51; break;
        case 218: shift = 159; break;
        case 219: shift = 55; break;
        case 220: shift = 96; break;
        case 221: shift = 141; break;
        case 222: shift = 76; break;
        case 223: shift = 115; break;
        case 224: shift = 137; break;
        case 225: shift = 161; break;
        case 226: shift = 132; break;
        case 227: shift = 199; break;
        case 228: shift = 215; break;
        case 229: shift = 230; break;
        case 230: shift = 173; break;
        case 231: shift = 46; break;
        case 232: shift = 59; break;
        case 233: shift = 245; break;
        case 234: shift = 66; break;
        case 235: shift = 43; break;
        case 236: shift = 193; break;
        case 237: shift = 205; break;
        case 238: shift = 52; break;
        case 239: shift = 47; break;
        case 240: shift = 78; break;
        case 241: shift = 195; break;
        case 242: shift = 172; break;
        case 243: shift = 190; break;
        case 244: shift = 72; break;
        case 245: shift = 117; break;
        case 246: shift = 163; break;
        case 247: shift = 110; break;
        case 248: shift = 0; break;
        case 249: shift = 53; break;
        case 250: shift = 24; break;
        case 251: shift = 164; break;
        case 252: shift = 160; break;
        case 253: shift = 30; break;
        case 254: shift = 189; break;
        default: shift = 144; break;
      }
      int mixed;
      // Low byte of seed XOR salt minus the shift, wrapped into 0 to 255: a low byte of 10 with a
      // shift of 120 gives -110, then 146.
      int evenKey = ((mixed = seed ^ salt) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Same wrap for the second byte of seed XOR salt, used for odd positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        // Even and odd positions use separate running keys.
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          // Rotates the 8-bit key right by three and mixes in the char just decoded, so each char
          // depends on the earlier ones of its parity; a key of 1 rotates to 32.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning makes repeated lookups of a slot return one shared instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable is thrown as is; the
    // RuntimeException return type only lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
