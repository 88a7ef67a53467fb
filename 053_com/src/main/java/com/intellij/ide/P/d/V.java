/*
 * Reacts to plugin load and unload events by turning each into a set of plugin ids and passing it
 * down a chain of calls on this listener, all made through java.lang.reflect.Method objects. Each
 * callback maps the descriptor's plugin id to a set and hands it on, together with a 64-bit key
 * split into three pieces. unloadPlugins rebuilds that key, gets a delay for the set and passes
 * both on; unloadWithCheck may then schedule flushPendingPlugins after that delay.
 * flushPendingPlugins copies and empties a shared set under its lock and passes the copy on.
 * unloadPluginsSafely processes a set only while it holds an atomic guard, and hands the set over
 * again when it cannot.
 */
package com.intellij.ide.P.d;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class V implements DynamicPluginListener {
  /**
   * Both flags start false; the methods below reach atomic flags only through reflective field
   * reads, flipping them with calls that take true or false.
   */
  private final AtomicBoolean loadedFlag;
  private final AtomicBoolean unloadingFlag;
  /**
   * Assigned once, in the constructor, from the Set that a static reflective call returns when
   * given a fresh HashSet.
   */
  private final Set<PluginId> pluginIds;
  /**
   * Owner passed to the constructor; unloadPluginsSafely reads a Pu-typed field and invokes
   * methods on it and on one of its fields.
   */
  final Pu host;
  /**
   * Filled by the static initializer; decodeString reads it by slot and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; decodeString fills each slot lazily and serves every later call
   * from it.
   */
  private static final String[] decodedStrings;

  /**
   * Stores the host and creates both flags unset before obtaining the id set, so a failing
   * reflective call leaves the constructor by throwing. Every Throwable, checked ones included, is
   * rethrown unchanged through sneakyThrow, and for an InvocationTargetException that means the
   * underlying cause.
   */
  protected V(long key, Pu host) {
    try {
      this.host = host;
      this.loadedFlag = new AtomicBoolean(false);
      this.unloadingFlag = new AtomicBoolean(false);
      Object[] args = ii.args(new HashSet());
      Method method = ii.method(6932903870158702742L, key);
      Set set;
      try {
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping makes the callee's own exception propagate instead of the reflection wrapper;
        // every reflective call below does the same.
        throw e.getTargetException();
      }
      this.pluginIds = set;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * XORs a constant into the key, then splits the result into high (bits 63..32), middle (bits
   * 31..16) and low (bits 15..0). For example, 0x0000_1234_5678_9ABC gives high 0x1234, middle
   * 0x5678 and low 0x9ABC. A null descriptor is reported through a static call with argument 0
   * before getPluginId is reached. The id is then mapped to a set, and an instance method on this
   * gets the three pieces and the set.
   */
  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor ideaPluginDescriptor) {
    try {
      long key = 85552219980738L;
      long packed = key ^ 0x2af750d3fd24L;
      int high = (int) (packed >>> 32);
      int middle = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      try {
        if (ideaPluginDescriptor == null) {
          Object[] reportArgs = ii.args(0);
          Method report = ii.method(-9221014229321308192L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // passThrough returns the same exception, so it is rethrown exactly as caught.
        throw passThrough(e);
      }
      Object[] idArgs = ii.args(ideaPluginDescriptor.getPluginId());
      Method idMapper = ii.method(-9075589339251875797L, key);
      Object pluginSet;
      try {
        pluginSet = idMapper.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments have the (int, Set, short, int) shape of unloadPlugins; middle fits in 16
      // bits, so the short cast loses no bits that the receiver keeps.
      Object[] updateArgs = ii.args(high, pluginSet, (short) middle, low);
      Method update = ii.method(-9221749216376407414L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes the same steps as pluginLoaded with its own key and constants; a null descriptor is
   * reported with argument 1 instead of 0.
   */
  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor ideaPluginDescriptor, boolean isUpdate) {
    try {
      long key = 57959332927595L;
      long packed = key ^ 0x538ec80e268dL;
      int high = (int) (packed >>> 32);
      int middle = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      try {
        if (ideaPluginDescriptor == null) {
          Object[] reportArgs = ii.args(1);
          Method report = ii.method(6602586086296714313L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] idArgs = ii.args(ideaPluginDescriptor.getPluginId());
      Method idMapper = ii.method(6459427321967033218L, key);
      Object pluginSet;
      try {
        pluginSet = idMapper.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ii.args(high, pluginSet, (short) middle, low);
      Method update = ii.method(6605859863081279779L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from its pieces. For example, high 0x1, middle 0x2 and low 0x3 give
   * 0x0000_0001_0002_0003. Shifting the short left by 48 and then right by 32 with zero fill
   * throws away its sign extension. An object held in a field turns the set into a long delay, and
   * a method on this, with the (long, Set, long) shape of unloadWithCheck, gets a second key
   * derived by XOR, the set and the delay.
   */
  void unloadPlugins(int high, Set<PluginId> set, short middle, int low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long checkKey = key ^ 0x4f583acb8e57L;
      Object target = ii.field(9016672395726620817L, key).get(this);
      Object[] args = ii.args(set);
      Method method = ii.method(9019630927105376597L, key);
      long delay;
      try {
        // Unboxing the returned Long throws NullPointerException if the callee returns null.
        delay = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ii.args(checkKey, set, delay);
      Method check = ii.method(9163122600810273950L, key);
      try {
        check.invoke(this, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks a field-held object for a Boolean about the set. When flags is null, that answer alone
   * decides: false schedules the flush. Otherwise, a false answer ends the call at once, and a
   * true answer sets a field-held flag to true and uses the flag's previous value instead. So only
   * the first caller after the flag was cleared schedules a flush, and later calls schedule
   * nothing until the flag goes back to false.
   */
  void unloadWithCheck(long key, Set<PluginId> set, long delay) {
    try {
      long flushKey = key ^ 0x28da23690b2L;
      // Only compared with null here; it chooses between the two ways of deciding result.
      int[] flags = Pu.stateFlags();
      boolean result;
      try {
        Object target = ii.field(-902512237795121812L, key).get(this);
        Object[] args = ii.args(set);
        Method method = ii.method(-902420597111932170L, key);
        try {
          result = (Boolean) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          if (!result) {
            return;
          }
          Object flag = ii.field(-902936446138663848L, key).get(this);
          Object[] flagArgs = ii.args(true);
          Method getAndSet = ii.method(-1075166969488195371L, key);
          try {
            result = (Boolean) getAndSet.invoke(flag, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      try {
        if (!result) {
          // The method reference captures this, so the scheduled task runs flushPendingPlugins on
          // this same listener once the delay passes.
          Object[] scheduleArgs = ii.args(delay, (Runnable) this::flushPendingPlugins, flushKey);
          Method schedule = ii.method(-1049230563339030905L, key);
          try {
            schedule.invoke(null, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Derives a ready-check key plus process and retry keys, each split like in the callbacks. It
   * leaves early for a set reported empty, and processes the set only while it holds the guard
   * flag and both checks pass. The finally block decides whether to hand the set over again, and
   * that decision depends on a non-negative key and on retry.
   */
  private void unloadPluginsSafely(long key, Set<PluginId> set) {
    try {
      long readyKey = key ^ 0x59a20bf6a1d7L;
      long processKey = key ^ 0x6d620fd40c49L;
      int processHigh = (int) (processKey >>> 32);
      int processMiddle = (int) (processKey << 32 >>> 48);
      int processLow = (int) (processKey << 48 >>> 48);
      long retryKey = key ^ 0x3b82bf4b2883L;
      int retryHigh = (int) (retryKey >>> 32);
      int retryMiddle = (int) (retryKey << 32 >>> 48);
      int retryLow = (int) (retryKey << 48 >>> 48);
      int[] flags = Pu.stateFlags();
      boolean empty;
      try {
        Object[] args = ii.noArgs();
        Method method = ii.method(6316850668220503507L, key);
        try {
          // A no-argument Boolean method invoked on the set itself. When flags is non-null, a true
          // result returns before the guard is touched, and a false one leaves retry starting out
          // false.
          empty = (Boolean) method.invoke(set, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          if (empty) {
            return;
          }
          empty = false;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // Set whenever the plugins have to be handed over again afterwards
      boolean retry = empty;
      try {
        Object guard = ii.field(6173727164356217978L, key).get(this);
        Object[] guardArgs = ii.args(true);
        Method getAndSet = ii.method(6323134746514482689L, key);
        boolean busy;
        try {
          // The guard's previous value decides. True means another run already holds it, so this
          // run only marks retry and does not reset it. False means this run now owns the guard
          // and must set it back to false on every way out.
          busy = (Boolean) getAndSet.invoke(guard, guardArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          retry = busy;
        } else if (busy) {
          retry = true;
        } else {
          // Leaving this block early skips resetting the guard
          releasing: {
            try {
              Object[] readyArgs = ii.args(readyKey);
              Method readyCheck = ii.method(6143679068201939823L, key);
              boolean ready;
              try {
                // A static Boolean check with the ready key; when it fails, retry is set and the
                // guard is still reset below.
                ready = (Boolean) readyCheck.invoke(null, readyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flags == null) {
                retry = ready;
              } else if (!ready) {
                retry = true;
              } else {
                processed: {
                  Pu owner = (Pu) ii.field(6170666269215301650L, key).get(this);
                  if (key >= 0L) {
                    if (flags != null) {
                      Object service = ii.field(6325607883261855730L, key).get(owner);
                      Object[] stateArgs = ii.noArgs();
                      Method stateGetter = ii.method(6310247345301120835L, key);
                      Object state;
                      try {
                        state = stateGetter.invoke(service, stateArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // A reference comparison: processing goes on only when the service returns
                      // the exact object stored in a static So field. Any other value, null
                      // included, sets retry and leaves the processed block, yet still reaches the
                      // guard reset.
                      if (state != (So) ii.field(6327188147608302242L, key).get(null)) {
                        retry = true;
                        break processed;
                      }
                      // The owner field is read again after the state check, so the process call
                      // uses its current value.
                      owner = (Pu) ii.field(6170666269215301650L, key).get(this);
                    }
                    // The set goes to the owner with the process key split into high, middle (as a
                    // short) and low, the same shape used throughout.
                    Object[] processArgs = ii.args(processHigh, set, (short) processMiddle, processLow);
                    Method process = ii.method(6173635715377898431L, key);
                    try {
                      process.invoke(owner, processArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  if (key < 0L) {
                    break releasing;
                  }
                  if (flags == null) {
                    retry = true;
                  }
                }
              }
            } catch (Throwable e) {
              // A failure while the guard is held clears it before the exception is rethrown, so
              // an error during processing cannot leave the guard stuck at true.
              Object resetGuard = ii.field(6173727164356217978L, key).get(this);
              Object[] resetArgs = ii.args(false);
              Method reset = ii.method(6339797792204075534L, key);
              try {
                reset.invoke(resetGuard, resetArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              throw e;
            }
            // Normal exit from the guarded section: the guard is cleared so the next run can take
            // it.
            Object resetGuard = ii.field(6173727164356217978L, key).get(this);
            Object[] resetArgs = ii.args(false);
            Method reset = ii.method(6339797792204075534L, key);
            try {
              reset.invoke(resetGuard, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (key >= 0L && flags == null) {
            retry = true;
          }
        }
      } finally {
        try {
          // Runs whether the body returned, threw or took the busy path. With a non-negative key
          // and retry set, the set goes to a method on this with the split retry key, so a set
          // that was not processed is handed over again.
          if (key >= 0L && retry) {
            Object[] retryArgs = ii.args(retryHigh, set, (short) retryMiddle, retryLow);
            Method method = ii.method(6170725919829618477L, key);
            try {
              method.invoke(this, retryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs as the task scheduled by unloadWithCheck. A field-held flag is set false first. Then,
   * while holding the lock of the set held in a field, the set is copied into a new HashSet and
   * cleared, so no writer that takes the same lock can add an entry between the copy and the
   * clear. The copy, not the live set, goes with a derived key to a method on this, so that work
   * runs after the lock is released.
   */
  private void flushPendingPlugins() {
    try {
      long key = 28426692463864L;
      long unloadKey = key ^ 0x456058de5a9dL;
      Object flag = ii.field(1094675618290221073L, key).get(this);
      Object[] flagArgs = ii.args(false);
      Method setFlag = ii.method(965522807590971539L, key);
      try {
        setFlag.invoke(flag, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet snapshot;
      // The set is read from the field three times, once for the lock, once for the copy and once
      // for the clear; all three must be the same object for the lock to cover the copy and the
      // clear.
      synchronized ((Set) ii.field(1094533434691918117L, key).get(this)) {
        snapshot = new HashSet<>((Set) ii.field(1094533434691918117L, key).get(this));
        Object pending = ii.field(1094533434691918117L, key).get(this);
        Object[] clearArgs = ii.noArgs();
        Method clear = ii.method(1094755856482605598L, key);
        try {
          clear.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] unloadArgs = ii.args(unloadKey, snapshot);
      Method unload = ii.method(1094846590150033754L, key);
      try {
        unload.invoke(this, unloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from a decoded format string and three decoded arguments, then throws
   * IllegalArgumentException; it never returns normally. Index 1 selects one third argument and
   * any other index selects another. When flags is null the switch is skipped, args[2] stays null,
   * and String.format prints it as null.
   */
  private static void throwIllegalArgument(int index) {
    long key = 63378029781798L;
    int[] flags = Pu.stateFlags();
    String format = decodeString(1492363020 - 2399, 1492363020 + 3536, (int) key);
    Object[] args = new Object[3];
    args[0] = decodeString(1492363020 - 2400, -1492363020 - 14824, (int) key);
    args[1] = decodeString(1492363020 - 2397, -1492363020 - -7313, (int) key);
    if (flags != null) {
      switch (index) {
        case 1:
          args[2] = decodeString(1492363020 - 2403, 1492363020 + 4900, (int) key);
          break;
        default:
          args[2] = decodeString(1492363020 - 2398, -1492363020 - -946, (int) key);
          if (flags == null) {
            args[2] = decodeString(1492363020 - 2403, 1492363020 + 4900, (int) key);
          }
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  /**
   * Returns its argument unchanged so callers can write throw passThrough(e).
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decodes the string at the slot derived from the arguments once and caches it
  private static String decodeString(int index, int seed, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0x3e8b, so for example 0x10002 gives slot 2. It
    // must fall in 0..4, the size of both tables, or the array access throws.
    int slot = (index ^ key ^ 0x3e8b) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] charArray = encodedStrings[slot].toCharArray();
      // The first char, masked to its low byte, picks an offset from the fixed getModulo table;
      // that char is itself decoded in the loop below.
      int offset = getModulo(charArray[0]);
      int mixed = seed ^ key;
      // The low byte of seed ^ key minus the offset, wrapped into 0..255. For example, low byte
      // 0x10 and offset 0x20 give -16, and adding 256 makes 240.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The same step on the second byte of seed ^ key seeds the key for odd positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < charArray.length; i++) {
        if (i % 2 == 0) {
          charArray[i] = (char) (charArray[i] ^ evenKey);
          // Each key rotates right by 3 within a byte, so for example 0x01 becomes 0x20, and then
          // mixes in the char just decoded. Every char therefore depends on all earlier chars at
          // positions of the same parity, and even and odd positions keep separate key chains.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xff;
        } else {
          charArray[i] = (char) (charArray[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xff;
        }
      }
      // Not synchronized: threads that decode the same slot at the same time compute the same
      // string, and either one's write stays.
      decodedStrings[slot] = new String(charArray).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Maps the low byte of c through a fixed table; masking with 255 keeps chars above 255 inside
   * it, and 255 itself falls to the default.
   */
  private static int getModulo(char c) {
    switch (c & 255) {
      case 0: 
        return 242;
      case 1: 
        return 165;
      case 2: 
        return 77;
      case 3: 
        return 49;
      case 4: 
        return 245;
      case 5: 
        return 136;
      case 6: 
        return 56;
      case 7: 
        return 121;
      case 8: 
        return 180;
      case 9: 
        return 34;
      case 10: 
        return 222;
      case 11: 
        return 112;
      case 12: 
        return 44;
      case 13: 
        return 78;
      case 14: 
        return 231;
      case 15: 
        return 144;
      case 16: 
        return 42;
      case 17: 
        return 40;
      case 18: 
        return 187;
      case 19: 
        return 97;
      case 20: 
        return 167;
      case 21: 
        return 13;
      case 22: 
        return 6;
      case 23: 
        return 107;
      case 24: 
        return 47;
      case 25: 
        return 29;
      case 26: 
        return 185;
      case 27: 
        return 248;
      case 28: 
        return 189;
      case 29: 
        return 232;
      case 30: 
        return 210;
      case 31: 
        return 114;
      case 32: 
        return 150;
      case 33: 
        return 224;
      case 34: 
        return 160;
      case 35: 
        return 104;
      case 36: 
        return 163;
      case 37: 
        return 168;
      case 38: 
        return 155;
      case 39: 
        return 249;
      case 40: 
        return 130;
      case 41: 
        return 100;
      case 42: 
        return 154;
      case 43: 
        return 183;
      case 44: 
        return 25;
      case 45: 
        return 176;
      case 46: 
        return 45;
      case 47: 
        return 138;
      case 48: 
        return 64;
      case 49: 
        return 178;
      case 50: 
        return 113;
      case 51: 
        return 162;
      case 52: 
        return 190;
      case 53: 
        return 12;
      case 54: 
        return 135;
      case 55: 
        return 181;
      case 56: 
        return 129;
      case 57: 
        return 238;
      case 58: 
        return 24;
      case 59: 
        return 72;
      case 60: 
        return 139;
      case 61: 
        return 105;
      case 62: 
        return 1;
      case 63: 
        return 33;
      case 64: 
        return 36;
      case 65: 
        return 173;
      case 66: 
        return 158;
      case 67: 
        return 127;
      case 68: 
        return 206;
      case 69: 
        return 0;
      case 70: 
        return 169;
      case 71: 
        return 147;
      case 72: 
        return 71;
      case 73: 
        return 213;
      case 74: 
        return 239;
      case 75: 
        return 215;
      case 76: 
        return 18;
      case 77: 
        return 68;
      case 78: 
        return 55;
      case 79: 
        return 253;
      case 80: 
        return 103;
      case 81: 
        return 81;
      case 82: 
        return 94;
      case 83: 
        return 142;
      case 84: 
        return 202;
      case 85: 
        return 70;
      case 86: 
        return 51;
      case 87: 
        return 3;
      case 88: 
        return 110;
      case 89: 
        return 106;
      case 90: 
        return 9;
      case 91: 
        return 17;
      case 92: 
        return 16;
      case 93: 
        return 250;
      case 94: 
        return 101;
      case 95: 
        return 58;
      case 96: 
        return 227;
      case 97: 
        return 99;
      case 98: 
        return 38;
      case 99: 
        return 252;
      case 100: 
        return 7;
      case 101: 
        return 2;
      case 102: 
        return 247;
      case 103: 
        return 57;
      case 104: 
        return 220;
      case 105: 
        return 69;
      case 106: 
        return 43;
      case 107: 
        return 218;
      case 108: 
        return 211;
      case 109: 
        return 37;
      case 110: 
        return 205;
      case 111: 
        return 184;
      case 112: 
        return 53;
      case 113: 
        return 74;
      case 114: 
        return 48;
      case 115: 
        return 91;
      case 116: 
        return 152;
      case 117: 
        return 172;
      case 118: 
        return 198;
      case 119: 
        return 119;
      case 120: 
        return 89;
      case 121: 
        return 196;
      case 122: 
        return 195;
      case 123: 
        return 208;
      case 124: 
        return 122;
      case 125: 
        return 214;
      case 126: 
        return 92;
      case 127: 
        return 132;
      case 128: 
        return 75;
      case 129: 
        return 235;
      case 130: 
        return 197;
      case 131: 
        return 23;
      case 132: 
        return 93;
      case 133: 
        return 226;
      case 134: 
        return 123;
      case 135: 
        return 66;
      case 136: 
        return 67;
      case 137: 
        return 4;
      case 138: 
        return 236;
      case 139: 
        return 241;
      case 140: 
        return 59;
      case 141: 
        return 201;
      case 142: 
        return 221;
      case 143: 
        return 60;
      case 144: 
        return 41;
      case 145: 
        return 191;
      case 146: 
        return 233;
      case 147: 
        return 73;
      case 148: 
        return 102;
      case 149: 
        return 117;
      case 150: 
        return 219;
      case 151: 
        return 86;
      case 152: 
        return 131;
      case 153: 
        return 156;
      case 154: 
        return 46;
      case 155: 
        return 87;
      case 156: 
        return 118;
      case 157: 
        return 171;
      case 158: 
        return 141;
      case 159: 
        return 50;
      case 160: 
        return 159;
      case 161: 
        return 35;
      case 162: 
        return 203;
      case 163: 
        return 146;
      case 164: 
        return 31;
      case 165: 
        return 161;
      case 166: 
        return 79;
      case 167: 
        return 83;
      case 168: 
        return 126;
      case 169: 
        return 26;
      case 170: 
        return 63;
      case 171: 
        return 149;
      case 172: 
        return 177;
      case 173: 
        return 212;
      case 174: 
        return 194;
      case 175: 
        return 22;
      case 176: 
        return 170;
      case 177: 
        return 174;
      case 178: 
        return 19;
      case 179: 
        return 120;
      case 180: 
        return 193;
      case 181: 
        return 182;
      case 182: 
        return 217;
      case 183: 
        return 116;
      case 184: 
        return 54;
      case 185: 
        return 52;
      case 186: 
        return 244;
      case 187: 
        return 166;
      case 188: 
        return 109;
      case 189: 
        return 27;
      case 190: 
        return 137;
      case 191: 
        return 62;
      case 192: 
        return 153;
      case 193: 
        return 8;
      case 194: 
        return 237;
      case 195: 
        return 39;
      case 196: 
        return 134;
      case 197: 
        return 192;
      case 198: 
        return 200;
      case 199: 
        return 96;
      case 200: 
        return 246;
      case 201: 
        return 20;
      case 202: 
        return 228;
      case 203: 
        return 76;
      case 204: 
        return 209;
      case 205: 
        return 175;
      case 206: 
        return 230;
      case 207: 
        return 255;
      case 208: 
        return 108;
      case 209: 
        return 148;
      case 210: 
        return 225;
      case 211: 
        return 199;
      case 212: 
        return 186;
      case 213: 
        return 207;
      case 214: 
        return 240;
      case 215: 
        return 140;
      case 216: 
        return 179;
      case 217: 
        return 143;
      case 218: 
        return 157;
      case 219: 
        return 145;
      case 220: 
        return 204;
      case 221: 
        return 98;
      case 222: 
        return 125;
      case 223: 
        return 15;
      case 224: 
        return 95;
      case 225: 
        return 133;
      case 226: 
        return 243;
      case 227: 
        return 32;
      case 228: 
        return 151;
      case 229: 
        return 229;
      case 230: 
        return 30;
      case 231: 
        return 5;
      case 232: 
        return 14;
      case 233: 
        return 115;
      case 234: 
        return 254;
      case 235: 
        return 21;
      case 236: 
        return 128;
      case 237: 
        return 80;
      case 238: 
        return 65;
      case 239: 
        return 164;
      case 240: 
        return 61;
      case 241: 
        return 28;
      case 242: 
        return 84;
      case 243: 
        return 216;
      case 244: 
        return 90;
      case 245: 
        return 10;
      case 246: 
        return 82;
      case 247: 
        return 234;
      case 248: 
        return 223;
      case 249: 
        return 85;
      case 250: 
        return 88;
      case 251: 
        return 124;
      case 252: 
        return 11;
      case 253: 
        return 251;
      case 254: 
        return 188;
      default: 
        return 111;
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T has no effect at run time because of erasure, so the throwable leaves
    // unchanged. The RuntimeException return type exists only so that callers can write throw
    // sneakyThrow(x) and the compiler sees the path end there.
    throw (T) thrown;
  }

  // Unpacks the length-prefixed string table, first with key 5, then with key 14
  static {
    // Both parts together fill these five entries in order, matching the five slots that
    // decodeString can reach.
    String[] strArr = new String[5];
    int count = 0;
    String str = "";
    int length = "".length();
    char chunkLength = '>';
    int position = -1;
    int key = 5;
    boolean secondPart = false;
    while (true) {
      position++;
      // position has just stepped past a length char, so the chunk starts at the next char and
      // runs for chunkLength chars.
      char[] charArray = str.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 chars of the chunk and is combined with the current part's key
        // before the XOR.
        switch (index % 7) {
          case 0:
            mask = 101;
            break;
          case 1:
            mask = 64;
            break;
          case 2:
            mask = 51;
            break;
          case 3:
            mask = 30;
            break;
          case 4:
            mask = 86;
            break;
          case 5:
            mask = 1;
            break;
          default:
            mask = 86;
            break;
        }
        charArray[index] = (char) (charArray[index] ^ (key ^ mask));
        index++;
      } while (index < charArray.length);
      strArr[count++] = new String(charArray).intern();
      // After this, position points at the next chunk's length char; reading it here and letting
      // the loop's increment step past it keeps lengths out of the decoded text.
      if ((position += chunkLength) < length) {
        chunkLength = str.charAt(position);
        continue;
      }
      // The first time a part runs out, the loop starts once more on the second part with its own
      // starting length and key; when that part runs out, the loop ends.
      if (secondPart) {
        break;
      }
      str = "";
      length = "".length();
      chunkLength = '\f';
      position = -1;
      key = 14;
      secondPart = true;
    }
    encodedStrings = strArr;
    // Created empty; decodeString fills a slot on first request.
    decodedStrings = new String[5];
  }
}
