/*
 * Reacts to dynamic plugin load and unload events by taking the plugin's ID and passing it through
 * a chain of reflective calls that collects IDs into a pending set and schedules a delayed flush.
 * Every call to another member goes through a Method or field object looked up with a long
 * constant and a per-method key. Each InvocationTargetException is unwrapped so the callee's own
 * exception propagates, and the result is then rethrown unchecked. The instance keeps a pending ID
 * set and two AtomicBoolean flags. flushPendingPlugins resets a flag, copies and clears a set
 * under that set's lock, and hands the copy on. A lambda for flushPendingPlugins is passed, with a
 * delay, to a static scheduling call. A static string table is unpacked lazily by decodeString,
 * which reportNullArgument uses to build an IllegalArgumentException message.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.jetbrains.codeWithMe.model.s;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Registered as a DynamicPluginListener, so load and unload callbacks arrive from the plugin
 * system; each callback only forwards the affected ID set, and batching happens in the later
 * steps.
 */
public class CodeWithMePluginListener implements
                                      DynamicPluginListener {
  /**
   * Created false in the constructor; it is the kind of flag a getAndSet-style call can use so
   * that one delayed flush is pending at a time.
   */
  private final AtomicBoolean scheduledFlag;
  /**
   * Created false in the constructor; it pairs with the set-true and reset-false calls around the
   * processing step.
   */
  private final AtomicBoolean runningFlag;
  /**
   * Holds the set returned by the static wrapping call in the constructor, not the raw HashSet, so
   * whatever behaviour that wrapper adds applies to every later add and clear.
   */
  private final Set<PluginId> pendingPluginIds;
  /**
   * FeatureFlags instance given to the constructor; it is assigned before any reflective call, so
   * a lookup that reads it during construction already sees it.
   */
  final FeatureFlags owner;
  /**
   * Packed entries produced by the static initializer; decodeString reads one slot per call and
   * never writes here.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings, also five slots; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  // Decodes the packed string table into encryptedStrings.
  static {
    // At most five chunks can be stored, because count indexes this five-slot pool.
    String[] pool = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    // The first chunk's length comes from this char (62); after each chunk, the char that follows
    // it in the packed string gives the next chunk's length.
    char chunkLength = '>';
    int offset = -1;
    int key = 30;
    boolean lastPart = false;
    // Reads chunks from the first packed string, then switches once to a second one with a new key
    // and a first chunk length of 12; lastPart stops the loop after the second string is used up.
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters, so index 9 uses the same mask as index 2 (9 % 7
        // = 2).
        switch (index % 7) {
        case 0:
          mask = 58;
          break;
        case 1:
          mask = 113;
          break;
        case 2:
          mask = 98;
          break;
        case 3:
          mask = 32;
          break;
        case 4:
          mask = 76;
          break;
        case 5:
          mask = 50;
          break;
        default:
          mask = 53;
          break;
        }
        // Each char is xored with key ^ mask; for key 30 at index 0 that is 30 ^ 58 = 36.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes every stored chunk share one canonical String instance.
      pool[count++] = new String(chars).intern();
      offset += chunkLength;
      // Skips past the chunk just read; the pre-increment at the top of the loop then moves over
      // the length char read here.
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // A second pass over the first string's end means both strings are done.
      if (lastPart) {
        break;
      }
      // Resets the read state for the second string: offset -1 so the pre-increment starts at 0,
      // and key 25 in place of 30.
      packed = "";
      packedLength = ""
              .length();
      chunkLength = '\f';
      offset = -1;
      key = 25;
      lastPart = true;
    }
    encryptedStrings = pool;
    decodedStrings = new String[5];
  }

  /**
   * Takes the 64-bit call key split into an int high part, an int whose low 16 bits give the
   * middle part, and a char for the low 16 bits. All three parts must be passed back exactly, or
   * the lookups get the wrong key.
   */
  protected CodeWithMePluginListener(int keyHigh, int keyMid, char keyLow, FeatureFlags owner) {
    try {
      // Reassembles the call key from its three parts.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      this.owner = owner;
      this.scheduledFlag = new AtomicBoolean(false);
      this.runningFlag = new AtomicBoolean(false);
      // Starts with an empty HashSet and stores whatever the static call returns, so
      // pendingPluginIds may be a wrapper around that set.
      Object[] setArgs = s.a(new HashSet<PluginId>());
      Method wrapMethod = s.d(4190449457041126918L, key);
      Set<PluginId> pluginIds;
      try {
        pluginIds = (Set<PluginId>) wrapMethod.invoke(null, setArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.pendingPluginIds = pluginIds;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The key is a fixed constant here; key0 is derived from it and passed on to the dispatch call.
   */
  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      long key = 5322134182918L;
      long key0 = key ^ 0x3d1cc0037166L;
      // A null descriptor first triggers a static reflective call with argument 0; pluginUnloaded
      // passes 1 to the same kind of call, so the two callbacks can be told apart.
      if (pluginDescriptor == null) {
        Object[] reportArgs = s.a(0);
        Method reportMethod = s.d(-2391580071081584357L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The plugin ID goes through a static wrapping call; its result, not the bare ID, is what
      // gets dispatched.
      Object[] idArgs = s.a(pluginDescriptor.getPluginId());
      Method wrapMethod = s.d(-2448783370326619176L, key);
      Object pluginIds;
      try {
        pluginIds = wrapMethod.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument pair of a set and a long matches dispatchPluginSet's parameters, and the call
      // is made on this instance.
      Object[] dispatchArgs = s.a(pluginIds, key0);
      Method dispatchMethod = s.d(-2395451926055359503L, key);
      try {
        dispatchMethod.invoke(this, dispatchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Follows the same steps as pluginLoaded with its own key constants; isUpdate is not consulted,
   * so an update unload is handled like any other unload.
   */
  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      long key = 34531994822800L;
      long key0 = key ^ 0x26a3fca145f0L;
      if (pluginDescriptor == null) {
        // Argument 1 marks the null as coming from the unload callback.
        Object[] reportArgs = s.a(1);
        Method reportMethod = s.d(-1560078187035791987L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] idArgs = s.a(pluginDescriptor.getPluginId());
      Method wrapMethod = s.d(-1544110422122135730L, key);
      Object pluginIds;
      try {
        pluginIds = wrapMethod.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dispatchArgs = s.a(pluginIds, key0);
      Method dispatchMethod = s.d(-1560569198527914137L, key);
      try {
        dispatchMethod.invoke(this, dispatchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Splits a derived key back into the three parts that notifyPluginsChanged's parameters expect,
   * asks an object read from a field for a delay for this set, and forwards the set with that
   * delay.
   */
  void dispatchPluginSet(Set<PluginId> pluginSet, long key) {
    try {
      // Worked split: for key0 = 0x0000ABCD12345678, key1 is the top 32 bits (0x0000ABCD), key2 is
      // bits 16–31 (0x1234), and key3 is bits 0–15 (0x5678). The constructor-style reassembly
      // turns these back into key0.
      long key0 = key ^ 0x429cbe355799L;
      int key1 = (int) (key0 >>> 32);
      int key2 = (int) (key0 << 32 >>> 48);
      int key3 = (int) (key0 << 48 >>> 48);
      // The delay is computed by the object in this field, so different plugin sets can get
      // different delays.
      Object target = s.c(-5789439981726045220L, key).get(this);
      Object[] setArgs = s.a(pluginSet);
      Method delayMethod = s.d(-5788937115800894402L, key);
      long delay;
      try {
        delay = (Long) delayMethod.invoke(target, setArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order (set, int, int, long, char) matches notifyPluginsChanged's parameter list.
      Object[] notifyArgs = s.a(pluginSet, key1, key2, delay, (char) key3);
      Method notifyMethod = s.d(-5808951383664193783L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds the IDs to a pending set read from a field and decides whether a flush must be scheduled.
   * The Boolean results of the add and mark calls drive that decision.
   */
  void notifyPluginsChanged(Set<PluginId> pluginIds, int keyHigh, int keyMid, long delay, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long scheduleKey = key ^ 0x69ae43291bcaL;
      // primaryFlag selects which branch handles scheduling.
      boolean flag = FeatureFlags.primaryFlag();
      boolean result;
      Object pending = s.c(-558513044821161243L, key).get(this);
      Object[] addArgs = s.a(pluginIds);
      Method addMethod = s.d(-558570196420145270L, key);
      try {
        // The Boolean from the add call on the pending set becomes result. For a Set add, false
        // means nothing new was added.
        result = (Boolean) addMethod.invoke(pending, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Without primaryFlag, an add that changed nothing returns at once. Otherwise the mark
      // call's Boolean replaces result, so only a false previous mark leads to scheduling. With
      // primaryFlag set, scheduling depends only on the add result.
      if (!flag) {
        if (!result) {
          return;
        }
        // Marking with true and reading the previous value in one call is what lets only the first
        // of several quick notifications schedule a flush.
        Object scheduled = s.c(-558928558500899505L, key).get(this);
        Object[] markArgs = s.a(true);
        Method markMethod = s.d(-318647990351864111L, key);
        try {
          result = (Boolean) markMethod.invoke(scheduled, markArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!result) {
        // Hands the delay, a Runnable bound to flushPendingPlugins on this instance, and a derived
        // key to a static call. The flush thus runs later, after further IDs may have joined the
        // pending set.
        Object[] scheduleArgs = s.a(delay, (Runnable) this::flushPendingPlugins, scheduleKey);
        Method scheduleMethod = s.d(-514433797310338268L, key);
        try {
          scheduleMethod.invoke(null, scheduleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Processes one snapshot of IDs under a running guard, applying them to an owner object when
   * checks pass. It decides through requeue and retry whether the same set is dispatched again.
   * keyHigh and keyLow both take part in the key and act as branch conditions.
   */
  private void processPendingPlugins(int keyHigh, int keyMid, Set<PluginId> pluginIds, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x6e2b7f6620dcL;
      long applyKey = key ^ 0x4cb4bc0f4fcaL;
      long dispatchKey = key ^ 0x15ab429fc06dL;
      // secondaryFlag gates the whole processing branch: without it, only the running-state call
      // is made, and its result alone decides re-dispatch.
      boolean flag = FeatureFlags.secondaryFlag();
      boolean requeue;
      // A no-argument Boolean call on the ID set; with secondaryFlag set, a true result ends the
      // method before anything else happens.
      Object[] emptyArgs = s.d();
      Method emptyMethod = s.d(7814627402186143128L, key);
      try {
        requeue = (Boolean) emptyMethod.invoke(pluginIds, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag) {
        if (requeue) {
          return;
        }
        requeue = false;
      }
      boolean retry;
      done: {
        afterRun: {
          try {
            boolean wasRunning;
            running: {
              alreadyRunning: {
                // The object from this field is set to true here and reset to false in the finally
                // block below, and the call's Boolean result is kept as wasRunning.
                Object runningState = s.c(8053853821867544866L, key).get(this);
                Object[] startArgs = s.a(true);
                Method startMethod = s.d(7811414804140509477L, key);
                try {
                  wasRunning = (Boolean) startMethod.invoke(runningState, startArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Without secondaryFlag, the previous running state becomes requeue, so a set that
                // met an active run is dispatched again.
                if (!flag) {
                  break running;
                }
                // When a run was already active, processing is skipped and requeue becomes true.
                // The set then goes back through dispatch rather than being processed twice at
                // once.
                if (wasRunning) {
                  break alreadyRunning;
                }
                processed: {
                  try {
                    boolean outcome;
                    result: {
                      needsRetry: {
                        skipApply: {
                          FeatureFlags target;
                          apply: {
                            // A static check with its own derived key; a false outcome skips the
                            // apply and marks the set for another dispatch.
                            Object[] checkArgs = s.a(checkKey);
                            Method checkMethod = s.d(8055365910245306936L, key);
                            try {
                              outcome = (Boolean) checkMethod.invoke(null, checkArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (!flag) {
                              break result;
                            }
                            if (!outcome) {
                              break needsRetry;
                            }
                            target = (FeatureFlags) s.c(8055482510728604593L, key).get(this);
                            // A keyHigh of zero or below skips the state check and the apply
                            // entirely; below zero, requeue takes the flag value.
                            if (keyHigh <= 0) {
                              break skipApply;
                            }
                            if (flag) {
                              // Reads a holder from the target, asks it for its current state, and
                              // compares that by reference with a static field value. A different
                              // state defers the set by marking it for retry.
                              Object holder = s.c(7838132348514345541L, key).get(target);
                              Object[] stateArgs = s.d();
                              Method stateMethod = s.d(7811144810586131507L, key);
                              Object state;
                              try {
                                state = stateMethod.invoke(holder, stateArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              // Reference comparison (!=), so the state must be the exact instance
                              // held by that static field.
                              if (state != s.c(7838029844183923572L, key).get(null)) {
                                break needsRetry;
                              }
                              target = (FeatureFlags) s.c(8055482510728604593L, key).get(this);
                            }
                          }
                          // Applies the ID set to the target with its own derived key; after a
                          // successful apply, requeue keeps the false set above.
                          Object[] applyArgs = s.a(applyKey, pluginIds);
                          Method applyMethod = s.d(8053947012157774146L, key);
                          try {
                            applyMethod.invoke(target, applyArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                        // Reached after the apply or its skip; with the flag set and keyHigh
                        // positive, processing ends without marking a retry.
                        outcome = flag;
                        if (keyHigh < 0) {
                          break result;
                        }
                        if (outcome) {
                          break processed;
                        }
                      }
                      // Reached from a failed check or a state mismatch: the set must be
                      // dispatched again.
                      outcome = true;
                    }
                    requeue = outcome;
                  } finally {
                    Object runningState2 = s.c(8053853821867544866L, key).get(this);
                    Object[] stopArgs = s.a(false);
                    Method stopMethod = s.d(7822609683824304994L, key);
                    try {
                      stopMethod.invoke(runningState2, stopArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                // With keyLow at zero or below, control jumps straight to the final dispatch test
                // with retry equal to the flag, not to requeue.
                retry = flag;
                if (keyLow <= '\0') {
                  break done;
                }
                if (retry) {
                  break afterRun;
                }
              }
              // Reached only from the already-running branch, so that case counts as needing a
              // retry.
              wasRunning = true;
            }
            requeue = wasRunning;
          } catch (Throwable e) {
            // On an exception, a set already marked for requeue is still dispatched again before
            // the exception is rethrown, so those IDs are passed on once more.
            if (keyLow > '\0' && requeue) {
              Object[] dispatchArgs = s.a(pluginIds, dispatchKey);
              Method dispatchMethod = s.d(8055406591982000890L, key);
              try {
                dispatchMethod.invoke(this, dispatchArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            throw e;
          }
        }
        // A keyLow of zero or below on this path ends the method without any dispatch.
        if (keyLow <= '\0') {
          return;
        }
        retry = requeue;
      }
      // The argument pair of a set and a long matches dispatchPluginSet, so a retried set goes
      // back through the delay and scheduling steps.
      if (retry) {
        Object[] dispatchArgs = s.a(pluginIds, dispatchKey);
        Method dispatchMethod = s.d(8055406591982000890L, key);
        try {
          dispatchMethod.invoke(this, dispatchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Run as the scheduled Runnable; its key is a fixed constant, split into the three parts that
   * processPendingPlugins' parameters expect.
   */
  private void flushPendingPlugins() {
    try {
      long key = 80653864758446L;
      long key0 = key ^ 0x653a158301a3L;
      int key1 = (int) (key0 >>> 32);
      int key2 = (int) (key0 << 32 >>> 48);
      int key3 = (int) (key0 << 48 >>> 48);
      // The flag is reset before the snapshot is taken, so IDs that arrive after this point can
      // schedule a new flush instead of waiting on this one.
      Object scheduled = s.c(7956025878076588824L, key).get(this);
      Object[] resetArgs = s.a(false);
      Method resetMethod = s.d(7866692566398526145L, key);
      try {
        resetMethod.invoke(scheduled, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet<PluginId> snapshot;
      // Copy and clear happen under the set object's own monitor, so no addition that locks the
      // same object can fall between them and be lost.
      synchronized ((Set) s.c(7955874091811658930L, key).get(this)) {
        snapshot = new HashSet<>((Set<PluginId>) s.c(7955874091811658930L, key).get(this));
        Object pending = s.c(7955874091811658930L, key).get(this);
        Object[] clearArgs = s.d();
        Method clearMethod = s.d(7955322083897404544L, key);
        try {
          clearMethod.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Argument order (int, int, set, char) matches processPendingPlugins' parameters; only the
      // copy is passed, so the shared set can refill at once.
      Object[] processArgs = s.a(key1, key2, snapshot, (char) key3);
      Method processMethod = s.d(7955236451626663081L, key);
      try {
        processMethod.invoke(this, processArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a message from decoded table entries and ends by throwing IllegalArgumentException with
   * it; it returns no value.
   */
  private static void reportNullArgument(int argumentIndex) {
    long key = 46161028640434L;
    boolean flag = FeatureFlags.primaryFlag();
    String format = decodeString(1279898550 - (char) -21527, -1279898550 - -27683, (int) key);
    Object[] args = new Object[3];
    args[0] = decodeString(1279898550 - (char) -21526, 1279898550 - 22661, (int) key);
    args[1] = decodeString(1279898550 - (char) -21529, -1279898550 - -(char) -21142, (int) key);
    // Without primaryFlag, the third format argument depends on whether index 1 (the unload
    // callback) or any other index was given; with primaryFlag set, args[2] stays null.
    if (!flag) {
      switch (argumentIndex) {
      case 1:
        args[2] = decodeString(1279898550 - (char) -21523, 1279898550 - 18910, (int) key);
        break;
      default:
        args[2] = decodeString(1279898550 - (char) -21528, 1279898550 - (char) -24130, (int) key);
      }
    }
    // Three arguments are passed; String.format ignores extra arguments but fails if the format
    // string needs more than three.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Maps index ^ key ^ 0xffffe97f, kept to 16 bits, to a slot that must fall within 0–4, or the
   * array read throws. It decodes that slot once and caches it.
   */
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffe97f) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the stored first character picks a shift value in 0–255 from this table.
      switch (chars[0] & 0xff) {
      case 0:
        shift = 57;
        break;
      case 1:
        shift = 85;
        break;
      case 2:
        shift = 210;
        break;
      case 3:
        shift = 89;
        break;
      case 4:
        shift = 36;
        break;
      case 5:
        shift = 33;
        break;
      case 6:
        shift = 244;
        break;
      case 7:
        shift = 73;
        break;
      case 8:
        shift = 242;
        break;
      case 9:
        shift = 127;
        break;
      case 10:
        shift = 126;
        break;
      case 11:
        shift = 52;
        break;
      case 12:
        shift = 7;
        break;
      case 13:
        shift = 76;
        break;
      case 14:
        shift = 197;
        break;
      case 15:
        shift = 45;
        break;
      case 16:
        shift = 250;
        break;
      case 17:
        shift = 151;
        break;
      case 18:
        shift = 99;
        break;
      case 19:
        shift = 12;
        break;
      case 20:
        shift = 118;
        break;
      case 21:
        shift = 75;
        break;
      case 22:
        shift = 231;
        break;
      case 23:
        shift = 144;
        break;
      case 24:
        shift = 46;
        break;
      case 25:
        shift = 80;
        break;
      case 26:
        shift = 234;
        break;
      case 27:
        shift = 10;
        break;
      case 28:
        shift = 189;
        break;
      case 29:
        shift = 79;
        break;
      case 30:
        shift = 214;
        break;
      case 31:
        shift = 63;
        break;
      case 32:
        shift = 178;
        break;
      case 33:
        shift = 69;
        break;
      case 34:
        shift = 175;
        break;
      case 35:
        shift = 42;
        break;
      case 36:
        shift = 177;
        break;
      case 37:
        shift = 129;
        break;
      case 38:
        shift = 87;
        break;
      case 39:
        shift = 233;
        break;
      case 40:
        shift = 6;
        break;
      case 41:
        shift = 196;
        break;
      case 42:
        shift = 157;
        break;
      case 43:
        shift = 0;
        break;
      case 44:
        shift = 184;
        break;
      case 45:
        shift = 1;
        break;
      case 46:
        shift = 237;
        break;
      case 47:
        shift = 243;
        break;
      case 48:
        shift = 115;
        break;
      case 49:
        shift = 149;
        break;
      case 50:
        shift = 65;
        break;
      case 51:
        shift = 19;
        break;
      case 52:
        shift = 28;
        break;
      case 53:
        shift = 220;
        break;
      case 54:
        shift = 198;
        break;
      case 55:
        shift = 226;
        break;
      case 56:
        shift = 172;
        break;
      case 57:
        shift = 232;
        break;
      case 58:
        shift = 16;
        break;
      case 59:
        shift = 211;
        break;
      case 60:
        shift = 136;
        break;
      case 61:
        shift = 140;
        break;
      case 62:
        shift = 202;
        break;
      case 63:
        shift = 251;
        break;
      case 64:
        shift = 83;
        break;
      case 65:
        shift = 205;
        break;
      case 66:
        shift = 44;
        break;
      case 67:
        shift = 174;
        break;
      case 68:
        shift = 164;
        break;
      case 69:
        shift = 187;
        break;
      case 70:
        shift = 62;
        break;
      case 71:
        shift = 38;
        break;
      case 72:
        shift = 158;
        break;
      case 73:
        shift = 207;
        break;
      case 74:
        shift = 221;
        break;
      case 75:
        shift = 209;
        break;
      case 76:
        shift = 74;
        break;
      case 77:
        shift = 17;
        break;
      case 78:
        shift = 104;
        break;
      case 79:
        shift = 108;
        break;
      case 80:
        shift = 43;
        break;
      case 81:
        shift = 228;
        break;
      case 82:
        shift = 93;
        break;
      case 83:
        shift = 50;
        break;
      case 84:
        shift = 200;
        break;
      case 85:
        shift = 224;
        break;
      case 86:
        shift = 121;
        break;
      case 87:
        shift = 241;
        break;
      case 88:
        shift = 238;
        break;
      case 89:
        shift = 109;
        break;
      case 90:
        shift = 170;
        break;
      case 91:
        shift = 53;
        break;
      case 92:
        shift = 48;
        break;
      case 93:
        shift = 117;
        break;
      case 94:
        shift = 14;
        break;
      case 95:
        shift = 227;
        break;
      case 96:
        shift = 182;
        break;
      case 97:
        shift = 191;
        break;
      case 98:
        shift = 163;
        break;
      case 99:
        shift = 131;
        break;
      case 100:
        shift = 100;
        break;
      case 101:
        shift = 185;
        break;
      case 102:
        shift = 254;
        break;
      case 103:
        shift = 66;
        break;
      case 104:
        shift = 107;
        break;
      case 105:
        shift = 72;
        break;
      case 106:
        shift = 96;
        break;
      case 107:
        shift = 31;
        break;
      case 108:
        shift = 188;
        break;
      case 109:
        shift = 223;
        break;
      case 110:
        shift = 123;
        break;
      case 111:
        shift = 147;
        break;
      case 112:
        shift = 137;
        break;
      case 113:
        shift = 169;
        break;
      case 114:
        shift = 61;
        break;
      case 115:
        shift = 59;
        break;
      case 116:
        shift = 81;
        break;
      case 117:
        shift = 105;
        break;
      case 118:
        shift = 116;
        break;
      case 119:
        shift = 156;
        break;
      case 120:
        shift = 153;
        break;
      case 121:
        shift = 204;
        break;
      case 122:
        shift = 49;
        break;
      case 123:
        shift = 125;
        break;
      case 124:
        shift = 20;
        break;
      case 125:
        shift = 130;
        break;
      case 126:
        shift = 41;
        break;
      case 127:
        shift = 219;
        break;
      case 128:
        shift = 183;
        break;
      case 129:
        shift = 86;
        break;
      case 130:
        shift = 208;
        break;
      case 131:
        shift = 84;
        break;
      case 132:
        shift = 206;
        break;
      case 133:
        shift = 51;
        break;
      case 134:
        shift = 162;
        break;
      case 135:
        shift = 39;
        break;
      case 136:
        shift = 60;
        break;
      case 137:
        shift = 82;
        break;
      case 138:
        shift = 236;
        break;
      case 139:
        shift = 148;
        break;
      case 140:
        shift = 213;
        break;
      case 141:
        shift = 203;
        break;
      case 142:
        shift = 168;
        break;
      case 143:
        shift = 68;
        break;
      case 144:
        shift = 34;
        break;
      case 145:
        shift = 2;
        break;
      case 146:
        shift = 253;
        break;
      case 147:
        shift = 29;
        break;
      case 148:
        shift = 245;
        break;
      case 149:
        shift = 176;
        break;
      case 150:
        shift = 139;
        break;
      case 151:
        shift = 166;
        break;
      case 152:
        shift = 145;
        break;
      case 153:
        shift = 133;
        break;
      case 154:
        shift = 138;
        break;
      case 155:
        shift = 230;
        break;
      case 156:
        shift = 112;
        break;
      case 157:
        shift = 102;
        break;
      case 158:
        shift = 134;
        break;
      case 159:
        shift = 110;
        break;
      case 160:
        shift = 32;
        break;
      case 161:
        shift = 30;
        break;
      case 162:
        shift = 248;
        break;
      case 163:
        shift = 239;
        break;
      case 164:
        shift = 27;
        break;
      case 165:
        shift = 160;
        break;
      case 166:
        shift = 154;
        break;
      case 167:
        shift = 9;
        break;
      case 168:
        shift = 35;
        break;
      case 169:
        shift = 13;
        break;
      case 170:
        shift = 132;
        break;
      case 171:
        shift = 26;
        break;
      case 172:
        shift = 229;
        break;
      case 173:
        shift = 101;
        break;
      case 174:
        shift = 165;
        break;
      case 175:
        shift = 122;
        break;
      case 176:
        shift = 152;
        break;
      case 177:
        shift = 94;
        break;
      case 178:
        shift = 58;
        break;
      case 179:
        shift = 225;
        break;
      case 180:
        shift = 124;
        break;
      case 181:
        shift = 216;
        break;
      case 182:
        shift = 37;
        break;
      case 183:
        shift = 78;
        break;
      case 184:
        shift = 3;
        break;
      case 185:
        shift = 40;
        break;
      case 186:
        shift = 67;
        break;
      case 187:
        shift = 255;
        break;
      case 188:
        shift = 247;
        break;
      case 189:
        shift = 23;
        break;
      case 190:
        shift = 15;
        break;
      case 191:
        shift = 25;
        break;
      case 192:
        shift = 246;
        break;
      case 193:
        shift = 141;
        break;
      case 194:
        shift = 167;
        break;
      case 195:
        shift = 77;
        break;
      case 196:
        shift = 103;
        break;
      case 197:
        shift = 181;
        break;
      case 198:
        shift = 192;
        break;
      case 199:
        shift = 195;
        break;
      case 200:
        shift = 95;
        break;
      case 201:
        shift = 190;
        break;
      case 202:
        shift = 146;
        break;
      case 203:
        shift = 194;
        break;
      case 204:
        shift = 92;
        break;
      case 205:
        shift = 56;
        break;
      case 206:
        shift = 90;
        break;
      case 207:
        shift = 173;
        break;
      case 208:
        shift = 235;
        break;
      case 209:
        shift = 180;
        break;
      case 210:
        shift = 199;
        break;
      case 211:
        shift = 64;
        break;
      case 212:
        shift = 249;
        break;
      case 213:
        shift = 119;
        break;
      case 214:
        shift = 135;
        break;
      case 215:
        shift = 97;
        break;
      case 216:
        shift = 179;
        break;
      case 217:
        shift = 217;
        break;
      case 218:
        shift = 8;
        break;
      case 219:
        shift = 150;
        break;
      case 220:
        shift = 201;
        break;
      case 221:
        shift = 98;
        break;
      case 222:
        shift = 111;
        break;
      case 223:
        shift = 22;
        break;
      case 224:
        shift = 159;
        break;
      case 225:
        shift = 120;
        break;
      case 226:
        shift = 4;
        break;
      case 227:
        shift = 252;
        break;
      case 228:
        shift = 128;
        break;
      case 229:
        shift = 114;
        break;
      case 230:
        shift = 113;
        break;
      case 231:
        shift = 186;
        break;
      case 232:
        shift = 88;
        break;
      case 233:
        shift = 47;
        break;
      case 234:
        shift = 24;
        break;
      case 235:
        shift = 5;
        break;
      case 236:
        shift = 21;
        break;
      case 237:
        shift = 106;
        break;
      case 238:
        shift = 143;
        break;
      case 239:
        shift = 55;
        break;
      case 240:
        shift = 171;
        break;
      case 241:
        shift = 91;
        break;
      case 242:
        shift = 218;
        break;
      case 243:
        shift = 161;
        break;
      case 244:
        shift = 155;
        break;
      case 245:
        shift = 11;
        break;
      case 246:
        shift = 212;
        break;
      case 247:
        shift = 215;
        break;
      case 248:
        shift = 18;
        break;
      case 249:
        shift = 240;
        break;
      case 250:
        shift = 70;
        break;
      case 251:
        shift = 142;
        break;
      case 252:
        shift = 222;
        break;
      case 253:
        shift = 71;
        break;
      case 254:
        shift = 54;
        break;
      default:
        shift = 193;
      }

      // The low byte of seed ^ key minus the shift gives evenKey, and bits 8–15 minus the shift
      // give oddKey. For a low byte of 10 and a shift of 57: (10 - 57) & 255 = 209.
      int mixed = seed ^ key;
      int evenKey = (mixed & 255) - shift & 255;
      int oddKey = ((mixed & 65535) >>> 8) - shift & 255;

      // Even and odd positions use separate running keys, each updated from the character just
      // produced, so every output char depends on those before it at the same parity.
      for (int position = 0; position < chars.length; ++position) {
        chars[position] = (char) (chars[position] ^ (position % 2 == 0 ? evenKey : oddKey));
        if (position % 2 == 0) {
          // Rotates the 8-bit key right by 3 and mixes in the new char. For key 0x81: 0x81 >>> 3 =
          // 0x10 and 0x81 << 5 = 0x1020, so the OR gives 0x1030; after the xor, &= 255 keeps only
          // the low byte.
          evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[position];
          evenKey &= 255;
        } else {
          oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[position];
          oddKey &= 255;
        }
      }

      // The cache is filled only after the whole string is decoded, so a slot holds either null or
      // a complete result.
      decodedStrings[slot] = String.valueOf(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so the compiler accepts any Throwable
    // here. The cast has no runtime effect, and the original object, checked or not, propagates
    // unchanged. The declared return type lets callers write throw rethrow(x), which marks the
    // path as ending.
    throw (T) thrown;
  }
}
