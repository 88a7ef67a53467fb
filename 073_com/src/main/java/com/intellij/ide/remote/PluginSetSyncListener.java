/*
 * Listens for dynamic plugin load and unload events and turns each affected plugin id into a set
 * that runs through a chain of reflective calls on this listener and its PluginCacheEntry. Both
 * callbacks split a 64-bit value into (int, byte, int) parts and make an instance call with those
 * parts and the set, the argument shape of handlePluginUpdate. handlePluginUpdate rebuilds the
 * value, gets a long from a method on one of this object's fields, and passes it on in the (long,
 * Set, long) shape of applyPluginUpdate. That method may hand a Runnable for flushPendingPlugins
 * to a static call, and flushPendingPlugins copies a shared set and passes the copy in the (Set,
 * long) shape of syncPlugins. syncPlugins gates its work on a busy flag and the entry's state, and
 * can re-enter the update path with the same set to retry.
 */
package com.intellij.ide.remote;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.jetbrains.codeWithMe.model.j;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

// Members are reached through reflective handles resolved from (id, key) pairs.
public class PluginSetSyncListener implements DynamicPluginListener {
  private final AtomicBoolean loadingFlag;
  private final AtomicBoolean unloadingFlag;
  /**
   * Assigned once in the constructor from a static call that receives a fresh HashSet, so its
   * contents and concrete type come from that call's result.
   */
  private final Set<PluginId> pluginIds;
  /**
   * Package-private and assigned before anything else in the constructor, so the reflective field
   * reads later in this class can already find it.
   */
  final PluginCacheEntry owner;
  /**
   * Filled by the static initializer with exactly five entries; decodeString indexes it by slot
   * and never writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache that runs parallel to encryptedStrings: null means the slot has not been
   * decoded yet, and a decoded value is kept for later calls.
   */
  private static final String[] decryptedStrings;

  /**
   * The key argument is passed together with a fixed id to pick the static method that builds
   * pluginIds. Any Throwable, checked or not, leaves through sneakyThrow without being wrapped.
   */
  protected PluginSetSyncListener(PluginCacheEntry owner, long key) {
    try {
      this.owner = owner;
      loadingFlag = new AtomicBoolean(false);
      unloadingFlag = new AtomicBoolean(false);
      Object[] args = j.a(new HashSet());
      Method method = j.d(-7404697531086526550L, key);
      Set set;
      try {
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Rethrows the exception raised inside the invoked method rather than the reflection
        // wrapper, so callers see the real cause; every invoke in this class follows the same
        // pattern.
        throw e.getTargetException();
      }
      pluginIds = set;
    } catch (Throwable thrown) {
      // sneakyThrow lets a checked exception escape a constructor that declares none.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Handles a plugin load by forwarding the plugin's id set into the update path with a value
   * derived from this method's own fixed key.
   */
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      long key = 105998213612363L;
      // Splitting updateKey into three parts lets it travel through an (int, byte, int) signature.
      // For example, 0xABCD123456 gives keyHigh 0xAB, keyByte 0xCD and keyLow 0x123456.
      long updateKey = key ^ 0x9f7605500ebL;
      int keyHigh = (int) (updateKey >>> 32);
      // Shifting left by 32 and then logically right by 56 isolates bits 24 to 31.
      int keyByte = (int) (updateKey << 32 >>> 56);
      int keyLow = (int) (updateKey << 40 >>> 40);
      try {
        // @NotNull is not enforced at run time, so a null descriptor is reported explicitly by the
        // static call below.
        if (pluginDescriptor == null) {
          // The argument 0 separates this callback from pluginUnloaded, which passes 1.
          Object[] args = j.a(0);
          Method method = j.d(-9114704504962409812L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // unwrap returns its argument unchanged, so the same exception is rethrown.
        throw unwrap(e);
      }
      // Only the plugin id is used from the descriptor; the static call converts it into the
      // object that is passed on as the set.
      Object[] idArgs = j.a(pluginDescriptor.getPluginId());
      Method idMethod = j.d(-9130676445365008885L, key);
      Object pluginIdSet;
      try {
        pluginIdSet = idMethod.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The three key parts come before the set, which matches handlePluginUpdate's parameter
      // order; the byte cast keeps only the low 8 bits of keyByte.
      Object[] updateArgs = j.a(keyHigh, (byte) keyByte, keyLow, pluginIdSet);
      Method updateMethod = j.d(-9111688220542339215L, key);
      try {
        // Invoked on this, so the chosen method runs against this listener's fields.
        updateMethod.invoke(this, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Follows the same steps as pluginLoaded, but with its own key constants and the argument 1 for
   * a null descriptor.
   */
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      long key = 111782923393748L;
      long updateKey = key ^ 0xc3abcfb5974L;
      int keyHigh = (int) (updateKey >>> 32);
      int keyByte = (int) (updateKey << 32 >>> 56);
      int keyLow = (int) (updateKey << 40 >>> 40);
      try {
        if (pluginDescriptor == null) {
          // 1 marks the unload case, where pluginLoaded passes 0.
          Object[] args = j.a(1);
          Method method = j.d(-2874117593684360397L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      Object[] idArgs = j.a(pluginDescriptor.getPluginId());
      Method idMethod = j.d(-2821971445808078956L, key);
      Object pluginIdSet;
      try {
        pluginIdSet = idMethod.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The set derived from the unloaded plugin's id goes through the same (int, byte, int, Set)
      // update path as a loaded one.
      Object[] updateArgs = j.a(keyHigh, (byte) keyByte, keyLow, pluginIdSet);
      Method updateMethod = j.d(-2876742315557769490L, key);
      try {
        updateMethod.invoke(this, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the 64-bit value from its three parts, gets a long by calling a method on one of this
   * object's fields with the set, then forwards the set and that long.
   */
  void handlePluginUpdate(int keyHigh, byte keyByte, int keyLow, Set set) {
    try {
      // The shifts cancel the sign extension of each part. A byte 0xCD widens to 0xFF..CD, but
      // shifting left 56 and then logically right 32 leaves just 0xCD000000, and keyLow is masked
      // to 24 bits. Parts 0xAB, 0xCD and 0x123456 therefore give back 0xABCD123456.
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      // applyKey is the value passed to the next step, which derives its own keys from it by
      // further XORs.
      long applyKey = key ^ 0x314dc47f1211L;
      Object target = j.c(-9122122152605637790L, key).get(this);
      Object[] args = j.a(set);
      Method method = j.d(-9121543962730301852L, key);
      long result;
      try {
        // A null return would fail here on unboxing to Long.
        result = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The (long, Set, long) order matches applyPluginUpdate's parameters.
      Object[] applyArgs = j.a(applyKey, set, result);
      Method applyMethod = j.d(-9105707027509854933L, key);
      try {
        applyMethod.invoke(this, applyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks a field-held object about the set, and when the answer allows, hands a Runnable for
   * flushPendingPlugins to a static call together with result.
   */
  void applyPluginUpdate(long key, Set set, long result) {
    try {
      // scheduleKey travels with the Runnable into the static call.
      long scheduleKey = key ^ 0x7934a92f8e91L;
      // When stateFlags() returns null the extra checks below run; otherwise the first boolean
      // decides on its own.
      int[] flags = PluginCacheEntry.stateFlags();
      boolean flagValue;
      try {
        Object target = j.c(-7820544421320651235L, key).get(this);
        Object[] args = j.a(set);
        Method method = j.d(-7820636700397885111L, key);
        try {
          // The first boolean comes from a method on a field of this listener called with the set.
          flagValue = (Boolean) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          // A false answer ends the update at once, before the second flag is touched.
          if (!flagValue) {
            return;
          }
          // The second boolean comes from calling a method with true on another field of this
          // listener.
          Object flag = j.c(-7820992647084770820L, key).get(this);
          Object[] flagArgs = j.a(true);
          Method flagMethod = j.d(-8008592621954409894L, key);
          try {
            flagValue = (Boolean) flagMethod.invoke(flag, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      try {
        // The Runnable is handed over only when flagValue is false; a true value returns without
        // handing anything over.
        if (!flagValue) {
          // The method reference binds this listener, so the Runnable later runs
          // flushPendingPlugins on this same instance.
          Object[] args = j.a(result, (Runnable) this::flushPendingPlugins, scheduleKey);
          Method method = j.d(-7812487560811002282L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Works on the set while holding a busy flag, and re-enters the update path with the same set
   * when the flag is taken, readiness fails or the state does not match.
   */
  private void syncPlugins(Set set, long key) {
    try {
      // Each of the three keys is key XORed with its own constant and serves a different later
      // step: the readiness check, the apply call and the retry call.
      long checkKey = key ^ 0xb29920ab31eL;
      long applyKey = key ^ 0x34f523f02989L;
      long updateKey = key ^ 0x3d37ba1639b4L;
      int keyHigh = (int) (updateKey >>> 32);
      int keyByte = (int) (updateKey << 32 >>> 56);
      int keyLow = (int) (updateKey << 40 >>> 40);
      // The null case runs the full checks below; a non-null result skips the readiness and state
      // checks and only records whether the flag was busy.
      int[] flags = PluginCacheEntry.stateFlags();
      boolean empty;
      try {
        Object[] args = j.d();
        Method method = j.d(-4942029994040040922L, key);
        try {
          // This boolean comes from a no-argument call on the set itself.
          empty = (Boolean) method.invoke(set, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          // With true from that call the method returns with no retry.
          if (empty) {
            return;
          }
          empty = false;
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // retry starts from the set check; on the null-flags path it is always false here because
      // true returned early.
      boolean retry = empty;
      try {
        Object busyFlag = j.c(-5126121863100134792L, key).get(this);
        Object[] busyArgs = j.a(true);
        Method busyMethod = j.d(-4936280493520915969L, key);
        boolean busy;
        try {
          // The busy flag is called with true, and a true answer means the work is already held
          // elsewhere.
          busy = (Boolean) busyMethod.invoke(busyFlag, busyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          retry = busy;
        } else if (busy) {
          retry = true;
        } else {
          // With a non-positive key the busy flag is left set
          boolean release = true;
          try {
            // The readiness check is a static call keyed by checkKey; false schedules a retry and
            // leaves the entry untouched.
            Object[] readyArgs = j.a(checkKey);
            Method readyMethod = j.d(-5128750654138273066L, key);
            boolean ready;
            try {
              ready = (Boolean) readyMethod.invoke(null, readyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!ready) {
              retry = true;
            } else {
              PluginCacheEntry entry = (PluginCacheEntry) j.c(-5128602666952418602L, key).get(this);
              // Only a positive key reaches the state check; zero or negative keys skip both
              // applying and releasing.
              if (key > 0L) {
                Object stateHolder = j.c(-4908965160244486362L, key).get(entry);
                Object[] stateArgs = j.d();
                Method stateMethod = j.d(-4936082173708595682L, key);
                Object state;
                try {
                  state = stateMethod.invoke(stateHolder, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Compared by reference with a static SyncState field, so the set is applied only
                // when the entry's state is that same instance.
                if (state != (SyncState) j.c(-4909150428874281873L, key).get(null)) {
                  retry = true;
                } else {
                  // The entry field is read again just before the apply call, so the apply uses
                  // the value current at that moment.
                  entry = (PluginCacheEntry) j.c(-5128602666952418602L, key).get(this);
                  // The set and applyKey go to a method on the entry itself.
                  Object[] applyArgs = j.a(set, applyKey);
                  Method applyMethod = j.d(-5126188344034302596L, key);
                  try {
                    applyMethod.invoke(entry, applyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } else {
                release = false;
              }
            }
          } catch (Throwable failure) {
            Object flag = j.c(-5126121863100134792L, key).get(this);
            Object[] resetArgs = j.a(false);
            Method resetMethod = j.d(-4929703343926802674L, key);
            try {
              resetMethod.invoke(flag, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw failure;
          }
          // release is false only when key is not positive.
          if (release) {
            Object flag = j.c(-5126121863100134792L, key).get(this);
            Object[] resetArgs = j.a(false);
            Method resetMethod = j.d(-4929703343926802674L, key);
            try {
              resetMethod.invoke(flag, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (Throwable failure) {
        try {
          // Retrying needs both a positive key and a true retry; the (int, byte, int, Set)
          // arguments rebuild updateKey in handlePluginUpdate.
          if (key > 0L && retry) {
            Object[] args = j.a(keyHigh, (byte) keyByte, keyLow, set);
            Method method = j.d(-5128488274625212882L, key);
            try {
              method.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        throw failure;
      }
      try {
        // The normal exit repeats the same retry check as the failure path, so both routes send a
        // pending set around again.
        if (key > 0L && retry) {
          Object[] args = j.a(keyHigh, (byte) keyByte, keyLow, set);
          Method method = j.d(-5128488274625212882L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Clears a flag by calling it with false, takes a copy of a shared set, makes a no-argument call
   * on that set and passes the copy to the (Set, long) method.
   */
  private void flushPendingPlugins() {
    try {
      long key = 53704673278401L;
      long syncKey = key ^ 0x647f6c6483d5L;
      Object flag = j.c(4253131543840313740L, key).get(this);
      Object[] args = j.a(false);
      Method method = j.d(4054163881555428571L, key);
      try {
        // The flag is reset before the copy is taken, so work added after this point can hand over
        // a new Runnable.
        method.invoke(flag, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set;
      // The monitor is the set object read when the block is entered; the copy and the no-argument
      // call both happen under it.
      synchronized ((Set) j.c(4253562220971599469L, key).get(this)) {
        // Copying into a new HashSet before the call below means the later sync works on a
        // snapshot that no longer depends on the shared set.
        set = new HashSet<>((Set) j.c(4253562220971599469L, key).get(this));
        Object pending = j.c(4253562220971599469L, key).get(this);
        Object[] clearArgs = j.d();
        Method clearMethod = j.d(4254111769347300550L, key);
        try {
          clearMethod.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // syncKey is this method's key XORed with a constant and becomes the key argument of the
      // sync step.
      Object[] syncArgs = j.a(set, syncKey);
      Method syncMethod = j.d(4254159561059033054L, key);
      try {
        syncMethod.invoke(this, syncArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an IllegalArgumentException message from decoded strings and always throws it; index
   * selects the third argument.
   */
  private static void throwInvalidAction(int index) {
    long key = 102641142361675L;
    int[] flags = PluginCacheEntry.stateFlags();
    String format;
    Object[] args;
    try {
      // Every decodeString call here passes the low 32 bits of this method's key, so all four
      // strings share the same key input.
      format = decodeString(13893420 + 9044, -13893420 - 13194, (int) key);
      args = new Object[3];
      args[0] = decodeString(13893420 + 9045, -13893420 - 30960, (int) key);
      args[1] = decodeString(13893420 + 9046, 13893420 + 10650, (int) key);
      // If stateFlags() is not null, args[2] stays null and String.format receives null for that
      // argument.
      if (flags == null) {
        // index 1 selects its own string; every other value uses the default.
        switch (index) {
          default: {
            args[2] = decodeString(13893420 + 9047, -13893420 - 6049, (int) key);
            break;
          }
          case 1: {
            args[2] = decodeString(13893420 + 9048, -13893420 - 25982, (int) key);
          }
        }
      }
    } catch (IllegalArgumentException e) {
      throw unwrap(e);
    }
    // This is the only exit from the method: it never returns normally.
    throw new IllegalArgumentException(String.format(format, args));
  }

  /**
   * Returns the same exception object, so a throw of its result behaves like a plain rethrow.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * Decodes and caches one string on first request; later calls for the same slot return the
   * cached interned value.
   */
  private static String decodeString(int index, int seed, int key) {
    // The slot can be anywhere from 0 to 65535, but both arrays have five entries, so only inputs
    // that land in 0 to 4 avoid an ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0x4ccb) & 0xFFFF;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift = 23;
      // The low byte of the first stored character picks a shift from this table; the value 255
      // has no case and keeps the initial 23.
      switch (chars[0] & 0xFF) {
        case 0: {
          shift = 186;
          break;
        }
        case 1: {
          shift = 56;
          break;
        }
        case 2: {
          shift = 61;
          break;
        }
        case 3: {
          shift = 211;
          break;
        }
        case 4: {
          shift = 169;
          break;
        }
        case 5: {
          shift = 87;
          break;
        }
        case 6: {
          shift = 138;
          break;
        }
        case 7: {
          shift = 172;
          break;
        }
        case 8: {
          shift = 167;
          break;
        }
        case 9: {
          shift = 74;
          break;
        }
        case 10: {
          shift = 219;
          break;
        }
        case 11: {
          shift = 255;
          break;
        }
        case 12: {
          shift = 46;
          break;
        }
        case 13: {
          shift = 140;
          break;
        }
        case 14: {
          shift = 52;
          break;
        }
        case 15: {
          shift = 176;
          break;
        }
        case 16: {
          shift = 133;
          break;
        }
        case 17: {
          shift = 192;
          break;
        }
        case 18: {
          shift = 86;
          break;
        }
        case 19: {
          shift = 210;
          break;
        }
        case 20: {
          shift = 118;
          break;
        }
        case 21: {
          shift = 226;
          break;
        }
        case 22: {
          shift = 175;
          break;
        }
        case 23: {
          shift = 201;
          break;
        }
        case 24: {
          shift = 180;
          break;
        }
        case 25: {
          shift = 230;
          break;
        }
        case 26: {
          shift = 93;
          break;
        }
        case 27: {
          shift = 89;
          break;
        }
        case 28: {
          shift = 92;
          break;
        }
        case 29: {
          shift = 209;
          break;
        }
        case 30: {
          shift = 165;
          break;
        }
        case 31: {
          shift = 39;
          break;
        }
        case 32: {
          shift = 8;
          break;
        }
        case 33: {
          shift = 220;
          break;
        }
        case 34: {
          shift = 168;
          break;
        }
        case 35: {
          shift = 205;
          break;
        }
        case 36: {
          shift = 215;
          break;
        }
        case 37: {
          shift = 90;
          break;
        }
        case 38: {
          shift = 37;
          break;
        }
        case 39: {
          shift = 27;
          break;
        }
        case 40: {
          shift = 202;
          break;
        }
        case 41: {
          shift = 240;
          break;
        }
        case 42: {
          shift = 96;
          break;
        }
        case 43: {
          shift = 108;
          break;
        }
        case 44: {
          shift = 50;
          break;
        }
        case 45: {
          shift = 116;
          break;
        }
        case 46: {
          shift = 79;
          break;
        }
        case 47: {
          shift = 101;
          break;
        }
        case 48: {
          shift = 29;
          break;
        }
        case 49: {
          shift = 128;
          break;
        }
        case 50: {
          shift = 170;
          break;
        }
        case 51: {
          shift = 223;
          break;
        }
        case 52: {
          shift = 28;
          break;
        }
        case 53: {
          shift = 17;
          break;
        }
        case 54: {
          shift = 103;
          break;
        }
        case 55: {
          shift = 199;
          break;
        }
        case 56: {
          shift = 20;
          break;
        }
        case 57: {
          shift = 203;
          break;
        }
        case 58: {
          shift = 64;
          break;
        }
        case 59: {
          shift = 16;
          break;
        }
        case 60: {
          shift = 217;
          break;
        }
        case 61: {
          shift = 114;
          break;
        }
        case 62: {
          shift = 24;
          break;
        }
        case 63: {
          shift = 244;
          break;
        }
        case 64: {
          shift = 197;
          break;
        }
        case 65: {
          shift = 157;
          break;
        }
        case 66: {
          shift = 139;
          break;
        }
        case 67: {
          shift = 239;
          break;
        }
        case 68: {
          shift = 55;
          break;
        }
        case 69: {
          shift = 109;
          break;
        }
        case 70: {
          shift = 66;
          break;
        }
        case 71: {
          shift = 206;
          break;
        }
        case 72: {
          shift = 154;
          break;
        }
        case 73: {
          shift = 88;
          break;
        }
        case 74: {
          shift = 232;
          break;
        }
        case 75: {
          shift = 127;
          break;
        }
        case 76: {
          shift = 158;
          break;
        }
        case 77: {
          shift = 124;
          break;
        }
        case 78: {
          shift = 183;
          break;
        }
        case 79: {
          shift = 59;
          break;
        }
        case 80: {
          shift = 95;
          break;
        }
        case 81: {
          shift = 77;
          break;
        }
        case 82: {
          shift = 185;
          break;
        }
        case 83: {
          shift = 82;
          break;
        }
        case 84: {
          shift = 251;
          break;
        }
        case 85: {
          shift = 106;
          break;
        }
        case 86: {
          shift = 100;
          break;
        }
        case 87: {
          shift = 178;
          break;
        }
        case 88: {
          shift = 242;
          break;
        }
        case 89: {
          shift = 131;
          break;
        }
        case 90: {
          shift = 22;
          break;
        }
        case 91: {
          shift = 248;
          break;
        }
        case 92: {
          shift = 41;
          break;
        }
        case 93: {
          shift = 228;
          break;
        }
        case 94: {
          shift = 249;
          break;
        }
        case 95: {
          shift = 200;
          break;
        }
        case 96: {
          shift = 254;
          break;
        }
        case 97: {
          shift = 120;
          break;
        }
        case 98: {
          shift = 233;
          break;
        }
        case 99: {
          shift = 134;
          break;
        }
        case 100: {
          shift = 191;
          break;
        }
        case 101: {
          shift = 163;
          break;
        }
        case 102: {
          shift = 43;
          break;
        }
        case 103: {
          shift = 38;
          break;
        }
        case 104: {
          shift = 245;
          break;
        }
        case 105: {
          shift = 126;
          break;
        }
        case 106: {
          shift = 252;
          break;
        }
        case 107: {
          shift = 237;
          break;
        }
        case 108: {
          shift = 194;
          break;
        }
        case 109: {
          shift = 72;
          break;
        }
        case 110: {
          shift = 159;
          break;
        }
        case 111: {
          shift = 182;
          break;
        }
        case 112: {
          shift = 224;
          break;
        }
        case 113: {
          shift = 68;
          break;
        }
        case 114: {
          shift = 143;
          break;
        }
        case 115: {
          shift = 125;
          break;
        }
        case 116: {
          shift = 193;
          break;
        }
        case 117: {
          shift = 45;
          break;
        }
        case 118: {
          shift = 152;
          break;
        }
        case 119: {
          shift = 221;
          break;
        }
        case 120: {
          shift = 235;
          break;
        }
        case 121: {
          shift = 198;
          break;
        }
        case 122: {
          shift = 62;
          break;
        }
        case 123: {
          shift = 42;
          break;
        }
        case 124: {
          shift = 99;
          break;
        }
        case 125: {
          shift = 189;
          break;
        }
        case 126: {
          shift = 60;
          break;
        }
        case 127: {
          shift = 7;
          break;
        }
        case 128: {
          shift = 97;
          break;
        }
        case 129: {
          shift = 110;
          break;
        }
        case 130: {
          shift = 222;
          break;
        }
        case 131: {
          shift = 102;
          break;
        }
        case 132: {
          shift = 196;
          break;
        }
        case 133: {
          shift = 40;
          break;
        }
        case 134: {
          shift = 115;
          break;
        }
        case 135: {
          shift = 104;
          break;
        }
        case 136: {
          shift = 25;
          break;
        }
        case 137: {
          shift = 6;
          break;
        }
        case 138: {
          shift = 84;
          break;
        }
        case 139: {
          shift = 243;
          break;
        }
        case 140: {
          shift = 238;
          break;
        }
        case 141: {
          shift = 75;
          break;
        }
        case 142: {
          shift = 161;
          break;
        }
        case 143: {
          shift = 204;
          break;
        }
        case 144: {
          shift = 156;
          break;
        }
        case 145: {
          shift = 177;
          break;
        }
        case 146: {
          shift = 236;
          break;
        }
        case 147: {
          shift = 49;
          break;
        }
        case 148: {
          shift = 247;
          break;
        }
        case 149: {
          shift = 160;
          break;
        }
        case 150: {
          shift = 121;
          break;
        }
        case 151: {
          shift = 151;
          break;
        }
        case 152: {
          shift = 147;
          break;
        }
        case 153: {
          shift = 150;
          break;
        }
        case 154: {
          shift = 36;
          break;
        }
        case 155: {
          shift = 12;
          break;
        }
        case 156: {
          shift = 54;
          break;
        }
        case 157: {
          shift = 76;
          break;
        }
        case 158: {
          shift = 65;
          break;
        }
        case 159: {
          shift = 19;
          break;
        }
        case 160: {
          shift = 71;
          break;
        }
        case 161: {
          shift = 44;
          break;
        }
        case 162: {
          shift = 129;
          break;
        }
        case 163: {
          shift = 31;
          break;
        }
        case 164: {
          shift = 57;
          break;
        }
        case 165: {
          shift = 91;
          break;
        }
        case 166: {
          shift = 111;
          break;
        }
        case 167: {
          shift = 21;
          break;
        }
        case 168: {
          shift = 32;
          break;
        }
        case 169: {
          shift = 250;
          break;
        }
        case 170: {
          shift = 144;
          break;
        }
        case 171: {
          shift = 81;
          break;
        }
        case 172: {
          shift = 47;
          break;
        }
        case 173: {
          shift = 155;
          break;
        }
        case 174: {
          shift = 63;
          break;
        }
        case 175: {
          shift = 117;
          break;
        }
        case 176: {
          shift = 51;
          break;
        }
        case 177: {
          shift = 69;
          break;
        }
        case 178: {
          shift = 80;
          break;
        }
        case 179: {
          shift = 214;
          break;
        }
        case 180: {
          shift = 141;
          break;
        }
        case 181: {
          shift = 234;
          break;
        }
        case 182: {
          shift = 94;
          break;
        }
        case 183: {
          shift = 174;
          break;
        }
        case 184: {
          shift = 35;
          break;
        }
        case 185: {
          shift = 208;
          break;
        }
        case 186: {
          shift = 164;
          break;
        }
        case 187: {
          shift = 145;
          break;
        }
        case 188: {
          shift = 212;
          break;
        }
        case 189: {
          shift = 70;
          break;
        }
        case 190: {
          shift = 98;
          break;
        }
        case 191: {
          shift = 181;
          break;
        }
        case 192: {
          shift = 149;
          break;
        }
        case 193: {
          shift = 1;
          break;
        }
        case 194: {
          shift = 123;
          break;
        }
        case 195: {
          shift = 9;
          break;
        }
        case 196: {
          shift = 241;
          break;
        }
        case 197: {
          shift = 78;
          break;
        }
        case 198: {
          shift = 132;
          break;
        }
        case 199: {
          shift = 48;
          break;
        }
        case 200: {
          shift = 15;
          break;
        }
        case 201: {
          shift = 112;
          break;
        }
        case 202: {
          shift = 119;
          break;
        }
        case 203: {
          shift = 213;
          break;
        }
        case 204: {
          shift = 148;
          break;
        }
        case 205: {
          shift = 225;
          break;
        }
        case 206: {
          shift = 3;
          break;
        }
        case 207: {
          shift = 33;
          break;
        }
        case 208: {
          shift = 187;
          break;
        }
        case 209: {
          shift = 67;
          break;
        }
        case 210: {
          shift = 105;
          break;
        }
        case 211: {
          shift = 4;
          break;
        }
        case 212: {
          shift = 34;
          break;
        }
        case 213: {
          shift = 11;
          break;
        }
        case 214: {
          shift = 107;
          break;
        }
        case 215: {
          shift = 2;
          break;
        }
        case 216: {
          shift = 166;
          break;
        }
        case 217: {
          shift = 26;
          break;
        }
        case 218: {
          shift = 85;
          break;
        }
        case 219: {
          shift = 73;
          break;
        }
        case 220: {
          shift = 229;
          break;
        }
        case 221: {
          shift = 207;
          break;
        }
        case 222: {
          shift = 195;
          break;
        }
        case 223: {
          shift = 135;
          break;
        }
        case 224: {
          shift = 218;
          break;
        }
        case 225: {
          shift = 153;
          break;
        }
        case 226: {
          shift = 130;
          break;
        }
        case 227: {
          shift = 53;
          break;
        }
        case 228: {
          shift = 137;
          break;
        }
        case 229: {
          shift = 122;
          break;
        }
        case 230: {
          shift = 13;
          break;
        }
        case 231: {
          shift = 231;
          break;
        }
        case 232: {
          shift = 136;
          break;
        }
        case 233: {
          shift = 0;
          break;
        }
        case 234: {
          shift = 246;
          break;
        }
        case 235: {
          shift = 14;
          break;
        }
        case 236: {
          shift = 10;
          break;
        }
        case 237: {
          shift = 5;
          break;
        }
        case 238: {
          shift = 113;
          break;
        }
        case 239: {
          shift = 83;
          break;
        }
        case 240: {
          shift = 253;
          break;
        }
        case 241: {
          shift = 216;
          break;
        }
        case 242: {
          shift = 188;
          break;
        }
        case 243: {
          shift = 58;
          break;
        }
        case 244: {
          shift = 162;
          break;
        }
        case 245: {
          shift = 30;
          break;
        }
        case 246: {
          shift = 227;
          break;
        }
        case 247: {
          shift = 190;
          break;
        }
        case 248: {
          shift = 171;
          break;
        }
        case 249: {
          shift = 184;
          break;
        }
        case 250: {
          shift = 18;
          break;
        }
        case 251: {
          shift = 142;
          break;
        }
        case 252: {
          shift = 179;
          break;
        }
        case 253: {
          shift = 146;
          break;
        }
        case 254: {
          shift = 173;
        }
      }
      // seed and key are mixed once, and its two low bytes become the starting keys for the even
      // and odd positions.
      int mixedKey = seed ^ key;
      // Subtracting the shift can go negative, so 256 is added to stay in 0 to 255; for example, a
      // byte of 20 with a shift of 50 gives -30 and then 226.
      int evenKey = (mixedKey & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      int position = 0;
      while (position < chars.length) {
        // Even and odd positions use separate rolling keys, so the two interleaved character
        // streams are decoded independently.
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then mixed with the character just
          // decoded, so each later character depends on the earlier output; a key of 1 rotates to
          // 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
        }
        ++position;
      }
      // Interning means repeated lookups of a slot return the same String instance.
      PluginSetSyncListener.decryptedStrings[slot] = new String(chars).intern();
    }
    return PluginSetSyncListener.decryptedStrings[slot];
  }

  /**
   * Erasure turns the cast to T into a no-op, so any Throwable, checked or not, is thrown without
   * being declared. The RuntimeException return type lets callers write throw sneakyThrow(t) as a
   * terminating statement, but the method never actually returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // The array holds at most five chunks in total across both data sources; any more would
    // overflow it.
    String[] strings = new String[5];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '>';
    // offset starts at -1 because the loop increments it before the first read, so the first chunk
    // begins at 0; later increments step past each chunk's length character.
    int offset = -1;
    int chunkKey = 86;
    boolean secondPart = false;
    while (true) {
      offset++;
      // The source must hold a full chunk from offset onward, otherwise substring throws during
      // class initialization.
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      // The first character is always decoded, even for an empty chunk
      do {
        int mask;
        // The mask cycles through seven values by position, so equal characters at different
        // positions are changed differently.
        switch (position % 7) {
          case 0: {
            mask = 44;
            break;
          }
          case 1: {
            mask = 67;
            break;
          }
          case 2: {
            mask = 9;
            break;
          }
          case 3: {
            mask = 63;
            break;
          }
          case 4: {
            mask = 74;
            break;
          }
          case 5: {
            mask = 2;
            break;
          }
          default: {
            mask = 5;
          }
        }
        // Each character is XORed with chunkKey combined with the positional mask.
        chars[position] = (char) (chars[position] ^ (chunkKey ^ mask));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      // After a chunk, offset points at the character that gives the next chunk's length; reaching
      // the end of the data moves on to the next source.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The second source is the last, so running out of it ends the loop.
      if (secondPart) {
        break;
      }
      // Switching sources resets offset, chunk length and chunk key for the second pass.
      data = "";
      dataLength = data.length();
      chunkLength = '\f';
      offset = -1;
      chunkKey = 12;
      secondPart = true;
    }
    encryptedStrings = strings;
    // The cache gets a fresh five-slot array with every slot null, so each string is decoded only
    // on its first request.
    decryptedStrings = new String[5];
  }
}
