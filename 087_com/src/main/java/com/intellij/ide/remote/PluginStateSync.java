/*
 * Reacts to dynamic plugin load and unload events by passing each plugin's id through a chain of
 * methods and fields that ReflectionIndex resolves from a numeric id and a long key, with each
 * stage deriving the next stage's key by XOR with a constant. pluginLoaded and pluginUnloaded turn
 * the id into an object and hand it to an instance method. syncPluginIds obtains a long stamp for
 * the ids and forwards them, and updatePlugins decides from one or two boolean results whether to
 * schedule flushPendingPlugins with that stamp. flushPendingPlugins drains a shared Set under its
 * own lock and passes a copy on, while applyPluginChanges either runs one call on a FeatureFlags
 * instance or resubmits the ids. Each method call resolved this way goes through invoke, and each
 * method with a try block rethrows whatever it catches unchanged through sneakyThrow.
 */
package com.intellij.ide.remote;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.jetbrains.codeWithMe.model.ReflectionIndex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

// Поля и методы разрешаются через ReflectionIndex по числовым ключам.
public class PluginStateSync implements DynamicPluginListener {

  /**
   * Both AtomicBoolean flags start false in the constructor, and together with pendingPluginIds
   * they hold the listener's changing state.
   */
  private final AtomicBoolean isSyncInProgress;
  private final AtomicBoolean isPendingUpdate;
  /**
   * Holds whatever the constructor's static reflective call returns when given a fresh empty
   * HashSet, cast unchecked to Set<PluginId>.
   */
  private final Set<PluginId> pendingPluginIds;
  final FeatureFlags featureFlags;
  /**
   * Filled by the static initializer with up to five strings; decodeString reads entries here by
   * offset and never writes to this array.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: an entry stays null until decodeString first computes
   * it, and later calls return the cached interned string.
   */
  private static final String[] decodedStrings;

  // Расшифровка таблицы строк.
  static {
    // Each chunk of a source becomes one entry, so the two sources together must yield no more
    // than five chunks or strings[count++] throws ArrayIndexOutOfBoundsException.
    String[] strings = new String[5];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    // The first chunk's length comes from this constant; every later chunk's length is read from
    // the character just before it, at the position reached after the previous chunk.
    int chunkLength = '>';
    int position = -1;
    int xorKey = 20;
    boolean lastSource = false;
    while (true) {
      // Incrementing here steps past the length character just read, so substring starts at the
      // chunk's first payload character.
      position++;
      char[] chars = source.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the character index within the chunk, and each
        // character is XORed with xorKey ^ mask, so the pattern restarts at index 0 for every
        // chunk.
        switch (index % 7) {
          case 0:
            mask = 94;
            break;
          case 1:
            mask = 99;
            break;
          case 2:
            mask = 5;
            break;
          case 3:
            mask = 48;
            break;
          case 4:
            mask = 86;
            break;
          case 5:
            mask = 112;
            break;
          default:
            mask = 94;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // intern() makes equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // After a chunk is consumed, position lands on the next length character; once it reaches or
      // passes the source's end, that source is finished.
      if ((position += chunkLength) < sourceLength) {
        chunkLength = source.charAt(position);
        continue;
      }
      // Only two passes happen: the first time a source runs out the loop switches to the second
      // source, and the second time it ends.
      if (lastSource) {
        break;
      }
      lastSource = true;
      source = "";
      sourceLength = "".length();
      // The second source starts with its own first-chunk length and a different xorKey, so its
      // characters are unmasked with other values than the first source's.
      chunkLength = '\f';
      position = -1;
      xorKey = 38;
    }
    encodedStrings = strings;
    // The cache starts empty and has the same length as encodedStrings, so any offset valid for
    // one is valid for the other.
    decodedStrings = new String[5];
  }

  @SuppressWarnings("unchecked")
  protected PluginStateSync(int keyHigh, FeatureFlags featureFlags, short keyMid, int keyLow) {
    try {
      // Packs three parts into one long: keyHigh fills bits 63 to 32, the low 16 bits of keyMid
      // fill bits 31 to 16 and the low 16 bits of keyLow fill bits 15 to 0, and the shifts drop
      // any sign extension. Example: keyHigh 1, keyMid 2, keyLow 3 give 0x0000000100020003;
      // updatePlugins splits a key back into exactly these three parts.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      this.featureFlags = featureFlags;
      isSyncInProgress = new AtomicBoolean(false);
      isPendingUpdate = new AtomicBoolean(false);
      // The static call, made with a null target, receives a new HashSet, and its result becomes
      // the pending set.
      pendingPluginIds = (Set<PluginId>) invoke(ReflectionIndex.method(1189002411557385211L, key), null,
                                                ReflectionIndex.args(new HashSet<>()));
    } catch (Throwable t) {
      // Any Throwable from setup or the reflective call leaves the constructor unchanged, checked
      // exceptions included.
      throw sneakyThrow(t);
    }
  }

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      // The fixed key selects which ReflectionIndex entries this method resolves; the XORed value
      // is what the next stage receives as its own key.
      long key = 92731016166092L;
      long forwardKey = key ^ 0x746ff597dbcL;
      // Although the parameter is annotated @NotNull, a null descriptor still reaches this check
      // and triggers a static call with 0; pluginUnloaded passes 1 at the same point, so the
      // argument tells the two callers apart.
      if (pluginDescriptor == null) {
        invoke(ReflectionIndex.method(4036889948770839031L, key), null, ReflectionIndex.args(0));
      }
      // The plugin id is turned into an object by a static call, and that object, not the id,
      // travels on with forwardKey.
      Object pluginIds = invoke(ReflectionIndex.method(4093247778359504655L, key), null,
                                ReflectionIndex.args(pluginDescriptor.getPluginId()));
      // The instance call on this receives the converted ids plus the derived key, so the called
      // method resolves its own members with a key different from this one.
      invoke(ReflectionIndex.method(4038522529254693547L, key), this, ReflectionIndex.args(pluginIds, forwardKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      // Same shape as pluginLoaded, with its own fixed key and XOR constant, so load and unload
      // events resolve separate ReflectionIndex entries.
      long key = 16020611128378L;
      long forwardKey = key ^ 0x5d8276cb9b4aL;
      if (pluginDescriptor == null) {
        invoke(ReflectionIndex.method(-2381365432150503679L, key), null, ReflectionIndex.args(1));
      }
      Object pluginIds = invoke(ReflectionIndex.method(-2434061534019417607L, key), null,
                                ReflectionIndex.args(pluginDescriptor.getPluginId()));
      invoke(ReflectionIndex.method(-2378485460018021283L, key), this, ReflectionIndex.args(pluginIds, forwardKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The caller-supplied key resolves this method's own field and methods, and XORed with a
   * constant it becomes the key for the next call.
   */
  void syncPluginIds(Set<PluginId> pluginIds, long key) {
    try {
      long forwardKey = key ^ 0x19d5b4b79439L;
      Object target = ReflectionIndex.field(5023848255249157944L, key).get(this);
      // The result is cast to Long and unboxed, so a non-Long reply raises ClassCastException.
      long stamp = (Long) invoke(ReflectionIndex.method(5024240936452477754L, key), target,
                                 ReflectionIndex.args(pluginIds));
      // Passes the ids, the stamp just obtained and the derived key, in that order.
      invoke(ReflectionIndex.method(5004279605855864412L, key), this,
             ReflectionIndex.args(pluginIds, stamp, forwardKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Decides whether to schedule flushPendingPlugins; the stamp is not inspected here and only
   * reaches the scheduling call.
   */
  void updatePlugins(Set<PluginId> pluginIds, long stamp, long key) {
    try {
      long packedKey = key ^ 0x1c097a420431L;
      // Inverse of the constructor's packing: the top 32 bits give keyHigh, bits 31 to 16 give
      // keyMid and bits 15 to 0 give keyLow, so the three parts rebuild packedKey exactly.
      int keyHigh = (int) (packedKey >>> 32);
      int keyMid = (int) (packedKey << 32 >>> 48);
      int keyLow = (int) (packedKey << 48 >>> 48);
      // Read once before any other step, so a flag change during the method does not change which
      // branch is taken.
      boolean bypassed = FeatureFlags.isBypassed();
      Object target = ReflectionIndex.field(-3346273859278172483L, key).get(this);
      boolean result = (Boolean) invoke(ReflectionIndex.method(-3346645304449259665L, key), target,
                                        ReflectionIndex.args(pluginIds));
      // Case table: not bypassed with a false first result returns at once; not bypassed with a
      // true first result schedules only if the second call returns false; bypassed skips the
      // second call and schedules exactly when the first result is false.
      if (!bypassed) {
        if (!result) {
          return;
        }
        Object flag = ReflectionIndex.field(-3346713291927384089L, key).get(this);
        // The second call passes true to the object held in another field, and its boolean reply
        // replaces result.
        result = (Boolean) invoke(ReflectionIndex.method(-3304605229784055619L, key), flag,
                                  ReflectionIndex.args(true));
      }
      // Планирование отложенной обработки накопленных плагинов.
      if (!result) {
        // The static scheduling call receives the stamp, the three key parts in the constructor's
        // argument order with keyMid narrowed to short, and a Runnable bound to this instance's
        // flushPendingPlugins.
        invoke(ReflectionIndex.method(-3356258429134882721L, key), null,
               ReflectionIndex.args(stamp, keyHigh, (short) keyMid, (Runnable) this::flushPendingPlugins, keyLow));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Labeled blocks with break statements carry the control flow, and besides the replaying flag
   * the sign of key chooses between branches; the traces below follow each path to whether the set
   * is applied, resubmitted with resubmitKey, or neither.
   */
  private void applyPluginChanges(long key, Set<PluginId> pluginIds) {
    try {
      long checkKey = key ^ 0x42992f039801L;
      long applyKey = key ^ 0xd499863f73bL;
      long resubmitKey = key ^ 0x1f9b3b5a9e53L;
      // Read once, so every later replaying test in this method sees the same value.
      boolean replaying = FeatureFlags.isReplayingState();
      boolean empty = (Boolean) invoke(ReflectionIndex.method(-2856076696382448543L, key), pluginIds,
                                       ReflectionIndex.noArgs());
      // In replay, a true reply from the set's no-argument query ends the method with no other
      // call; otherwise empty is reset to false, so resubmit starts false in replay and starts as
      // that reply outside it.
      if (replaying) {
        if (empty) {
          return;
        }
        empty = false;
      }
      boolean resubmit = empty;
      boolean shouldResubmit;
      resubmitCheck:
      {
        afterSync:
        {
          try {
            boolean wasRunning;
            storeRunning:
            {
              alreadyRunning:
              {
                Object running = ReflectionIndex.field(-2599916233542305288L, key).get(this);
                // The call passes true to the object in one field, and its boolean reply becomes
                // wasRunning.
                wasRunning = (Boolean) invoke(ReflectionIndex.method(-2861569979294168361L, key), running,
                                              ReflectionIndex.args(true));
                // Outside replay the rest is skipped: resubmit becomes wasRunning, and with key at
                // least zero the set is resubmitted exactly when wasRunning is true, while a
                // negative key returns without resubmitting.
                if (!replaying) {
                  break storeRunning;
                }
                // In replay with wasRunning true, resubmit is forced to true, and the set is
                // resubmitted when key is at least zero.
                if (wasRunning) {
                  break alreadyRunning;
                }
                finished:
                {
                  try {
                    boolean applyResult;
                    storeApply:
                    {
                      retry:
                      {
                        afterApply:
                        {
                          FeatureFlags flags;
                          apply:
                          {
                            // Replay with wasRunning false reaches this call; a false result
                            // breaks to retry, which sets resubmit to true, so the set is
                            // resubmitted for either sign of key.
                            applyResult = (Boolean) invoke(ReflectionIndex.method(-2601697942088965722L, key), null,
                                                           ReflectionIndex.args(checkKey));
                            if (!replaying) {
                              break storeApply;
                            }
                            if (applyResult) {
                              flags = (FeatureFlags) ReflectionIndex.field(-2599891151153720981L, key).get(this);
                              // With a negative key the apply call below is skipped, resubmit
                              // becomes true and the set is resubmitted.
                              if (key >= 0L) {
                                if (replaying) {
                                  Object stateHolder = ReflectionIndex.field(-2816803102350136567L, key).get(flags);
                                  Object state = invoke(ReflectionIndex.method(-2859989865769235987L, key), stateHolder,
                                                        ReflectionIndex.noArgs());
                                  // When the state read from the FeatureFlags holder differs from
                                  // the reference held in a static field, the apply call is
                                  // skipped and the set is resubmitted; flags is reread only when
                                  // they match.
                                  if (state != (SessionState) ReflectionIndex.field(-2816782680970422821L, key).get(null)) {
                                    break retry;
                                  }
                                  flags = (FeatureFlags) ReflectionIndex.field(-2599891151153720981L, key).get(this);
                                }
                                break apply;
                              }
                              break afterApply;
                            }
                            break retry;
                          }
                          // Reached only in replay with the check true, key at least zero and the
                          // state matching; the call applies pluginIds to flags with applyKey.
                          invoke(ReflectionIndex.method(-2599707153959179731L, key), flags,
                                 ReflectionIndex.args(pluginIds, applyKey));
                        }
                        // After the apply with key above zero, the break to finished skips the
                        // assignment to resubmit, which is still false, so nothing is resubmitted;
                        // with key exactly zero resubmit is set true instead.
                        applyResult = replaying;
                        if (key <= 0L) {
                          break storeApply;
                        }
                        if (applyResult) {
                          break finished;
                        }
                      }
                      applyResult = true;
                      break storeApply;
                    }
                    resubmit = applyResult;
                  } finally {
                    // The finally block passes false to the same field's object on every exit from
                    // this branch, normal or exceptional, once wasRunning has come back false.
                    Object runningFlag = ReflectionIndex.field(-2599916233542305288L, key).get(this);
                    invoke(ReflectionIndex.method(-2836760544989643581L, key), runningFlag, ReflectionIndex.args(false));
                  }
                }
                // In replay shouldResubmit starts true; a non-positive key goes straight to the
                // final check and resubmits, while a positive key takes shouldResubmit from
                // resubmit instead.
                shouldResubmit = replaying;
                if (key <= 0L) {
                  break resubmitCheck;
                }
                if (shouldResubmit) {
                  break afterSync;
                }
              }
              wasRunning = true;
              break storeRunning;
            }
            resubmit = wasRunning;
          } catch (Throwable failure) {
            // On a failure the set is resubmitted only when key is at least zero and resubmit is
            // already true at that moment; the failure is rethrown either way.
            if (key >= 0L && resubmit) {
              invoke(ReflectionIndex.method(-2601763326176216764L, key), this,
                     ReflectionIndex.args(pluginIds, resubmitKey));
            }
            throw failure;
          }
        }
        // Paths that leave afterSync with a negative key end here without resubmitting.
        if (key < 0L) {
          return;
        }
        shouldResubmit = resubmit;
      }
      if (shouldResubmit) {
        // Resubmission passes this, pluginIds and resubmitKey, so the resubmitted run resolves its
        // members with a key different from this method's.
        invoke(ReflectionIndex.method(-2601763326176216764L, key), this, ReflectionIndex.args(pluginIds, resubmitKey));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private void flushPendingPlugins() {
    try {
      long key = 114650235414886L;
      long forwardKey = key ^ 0x24cd4dcaf045L;
      Object flag = ReflectionIndex.field(3143855028644672968L, key).get(this);
      // Passes false to the object in one field before the set is drained.
      invoke(ReflectionIndex.method(2946736917376830598L, key), flag, ReflectionIndex.args(false));
      Set<PluginId> pending;
      // The copy and the following no-argument call both happen while holding the set's monitor,
      // so other code that locks the same set cannot change it between the two.
      synchronized ((Set<?>) ReflectionIndex.field(3143661129711711378L, key).get(this)) {
        // The new HashSet is a separate collection, so the later no-argument call on the shared
        // set does not alter the snapshot.
        pending = new HashSet<>((Set<PluginId>) ReflectionIndex.field(3143661129711711378L, key).get(this));
        Object ids = ReflectionIndex.field(3143661129711711378L, key).get(this);
        invoke(ReflectionIndex.method(3147660157476255920L, key), ids, ReflectionIndex.noArgs());
      }
      // Runs outside the lock, with the derived key first and the snapshot second.
      invoke(ReflectionIndex.method(3147853670181793159L, key), this, ReflectionIndex.args(forwardKey, pending));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always ends by throwing IllegalArgumentException whose message is formatted from strings taken
   * through decodeString.
   */
  private static void reportNullArgument(int index) {
    long key = 67681917507698L;
    boolean bypassed = FeatureFlags.isBypassed();
    // Every call passes the low 32 bits of key as keyB, and the first argument picks the cache
    // slot through decodeString's offset formula.
    String format = decodeString(1822790490 + (char) -4776, -1822921560 - -(char) -19811, (int) key);
    Object[] formatArgs = new Object[3];
    formatArgs[0] = decodeString(1822790490 + (char) -4775, 1822921560 - (char) -11220, (int) key);
    formatArgs[1] = decodeString(1822790490 + (char) -4778, -1822921560 - -(char) -703, (int) key);
    // When bypassed, formatArgs[2] stays null and String.format writes it as null; otherwise index
    // 1 selects one string and every other index another.
    if (!bypassed) {
      if (index == 1) {
        formatArgs[2] = decodeString(1822790490 + (char) -4772, -1822921560 - -(char) -6123, (int) key);
      } else {
        formatArgs[2] = decodeString(1822790490 + (char) -4777, -1822921560 - -(char) -5374, (int) key);
      }
    }
    throw new IllegalArgumentException(String.format(format, formatArgs));
  }

  // Вызывает метод и пробрасывает исключение, брошенное внутри него.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // A null target serves static methods; IllegalAccessException and IllegalArgumentException
      // from Method.invoke propagate as they are.
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwrapping means callers see the callee's own exception rather than the reflective
      // wrapper.
      throw e.getTargetException();
    }
  }

  /**
   * Returns the cached string for a slot, computing it on first use from encodedStrings, the
   * entry's first character and keyA ^ keyB.
   */
  private static String decodeString(int escapeKey, int keyA, int keyB) {
    // Only the low 16 bits of escapeKey ^ keyB ^ 0x18c0 survive, and the result must fall within 0
    // to 4 or the array reads throw ArrayIndexOutOfBoundsException.
    int offset = (escapeKey ^ keyB ^ 0x18c0) & 0xffff;
    if (decodedStrings[offset] == null) {
      char[] cArray = encodedStrings[offset].toCharArray();
      int seed;
      // The low byte of the entry's first character picks a seed from a 256-way table; the value
      // 255 falls to the default branch.
      switch (cArray[0] & 0xff) {
        case 0: seed = 77; break;
        case 1: seed = 136; break;
        case 2: seed = 19; break;
        case 3: seed = 134; break;
        case 4: seed = 117; break;
        case 5: seed = 245; break;
        case 6: seed = 208; break;
        case 7: seed = 250; break;
        case 8: seed = 165; break;
        case 9: seed = 230; break;
        case 10: seed = 198; break;
        case 11: seed = 2; break;
        case 12: seed = 187; break;
        case 13: seed = 103; break;
        case 14: seed = 182; break;
        case 15: seed = 240; break;
        case 16: seed = 189; break;
        case 17: seed = 211; break;
        case 18: seed = 233; break;
        case 19: seed = 143; break;
        case 20: seed = 161; break;
        case 21: seed = 181; break;
        case 22: seed = 157; break;
        case 23: seed = 58; break;
        case 24: seed = 95; break;
        case 25: seed = 252; break;
        case 26: seed = 236; break;
        case 27: seed = 124; break;
        case 28: seed = 238; break;
        case 29: seed = 111; break;
        case 30: seed = 50; break;
        case 31: seed = 33; break;
        case 32: seed = 85; break;
        case 33: seed = 232; break;
        case 34: seed = 112; break;
        case 35: seed = 145; break;
        case 36: seed = 82; break;
        case 37: seed = 201; break;
        case 38: seed = 108; break;
        case 39: seed = 135; break;
        case 40: seed = 62; break;
        case 41: seed = 42; break;
        case 42: seed = 40; break;
        case 43: seed = 131; break;
        case 44: seed = 235; break;
        case 45: seed = 55; break;
        case 46: seed = 4; break;
        case 47: seed = 196; break;
        case 48: seed = 132; break;
        case 49: seed = 199; break;
        case 50: seed = 94; break;
        case 51: seed = 190; break;
        case 52: seed = 73; break;
        case 53: seed = 43; break;
        case 54: seed = 70; break;
        case 55: seed = 137; break;
        case 56: seed = 251; break;
        case 57: seed = 212; break;
        case 58: seed = 24; break;
        case 59: seed = 67; break;
        case 60: seed = 32; break;
        case 61: seed = 175; break;
        case 62: seed = 30; break;
        case 63: seed = 100; break;
        case 64: seed = 64; break;
        case 65: seed = 27; break;
        case 66: seed = 155; break;
        case 67: seed = 179; break;
        case 68: seed = 115; break;
        case 69: seed = 81; break;
        case 70: seed = 78; break;
        case 71: seed = 86; break;
        case 72: seed = 51; break;
        case 73: seed = 249; break;
        case 74: seed = 123; break;
        case 75: seed = 246; break;
        case 76: seed = 114; break;
        case 77: seed = 83; break;
        case 78: seed = 226; break;
        case 79: seed = 248; break;
        case 80: seed = 109; break;
        case 81: seed = 61; break;
        case 82: seed = 7; break;
        case 83: seed = 28; break;
        case 84: seed = 205; break;
        case 85: seed = 127; break;
        case 86: seed = 184; break;
        case 87: seed = 220; break;
        case 88: seed = 129; break;
        case 89: seed = 154; break;
        case 90: seed = 174; break;
        case 91: seed = 8; break;
        case 92: seed = 168; break;
        case 93: seed = 158; break;
        case 94: seed = 91; break;
        case 95: seed = 118; break;
        case 96: seed = 142; break;
        case 97: seed = 203; break;
        case 98: seed = 44; break;
        case 99: seed = 75; break;
        case 100: seed = 254; break;
        case 101: seed = 170; break;
        case 102: seed = 234; break;
        case 103: seed = 54; break;
        case 104: seed = 192; break;
        case 105: seed = 63; break;
        case 106: seed = 159; break;
        case 107: seed = 92; break;
        case 108: seed = 13; break;
        case 109: seed = 215; break;
        case 110: seed = 223; break;
        case 111: seed = 176; break;
        case 112: seed = 10; break;
        case 113: seed = 147; break;
        case 114: seed = 138; break;
        case 115: seed = 222; break;
        case 116: seed = 169; break;
        case 117: seed = 218; break;
        case 118: seed = 105; break;
        case 119: seed = 164; break;
        case 120: seed = 130; break;
        case 121: seed = 87; break;
        case 122: seed = 162; break;
        case 123: seed = 104; break;
        case 124: seed = 12; break;
        case 125: seed = 65; break;
        case 126: seed = 195; break;
        case 127: seed = 5; break;
        case 128: seed = 244; break;
        case 129: seed = 163; break;
        case 130: seed = 97; break;
        case 131: seed = 116; break;
        case 132: seed = 88; break;
        case 133: seed = 121; break;
        case 134: seed = 89; break;
        case 135: seed = 149; break;
        case 136: seed = 76; break;
        case 137: seed = 171; break;
        case 138: seed = 207; break;
        case 139: seed = 3; break;
        case 140: seed = 47; break;
        case 141: seed = 219; break;
        case 142: seed = 36; break;
        case 143: seed = 166; break;
        case 144: seed = 120; break;
        case 145: seed = 69; break;
        case 146: seed = 144; break;
        case 147: seed = 178; break;
        case 148: seed = 35; break;
        case 149: seed = 98; break;
        case 150: seed = 74; break;
        case 151: seed = 68; break;
        case 152: seed = 243; break;
        case 153: seed = 59; break;
        case 154: seed = 141; break;
        case 155: seed = 17; break;
        case 156: seed = 96; break;
        case 157: seed = 153; break;
        case 158: seed = 57; break;
        case 159: seed = 34; break;
        case 160: seed = 84; break;
        case 161: seed = 197; break;
        case 162: seed = 60; break;
        case 163: seed = 26; break;
        case 164: seed = 29; break;
        case 165: seed = 148; break;
        case 166: seed = 183; break;
        case 167: seed = 237; break;
        case 168: seed = 156; break;
        case 169: seed = 16; break;
        case 170: seed = 14; break;
        case 171: seed = 194; break;
        case 172: seed = 167; break;
        case 173: seed = 21; break;
        case 174: seed = 125; break;
        case 175: seed = 191; break;
        case 176: seed = 72; break;
        case 177: seed = 25; break;
        case 178: seed = 122; break;
        case 179: seed = 9; break;
        case 180: seed = 71; break;
        case 181: seed = 204; break;
        case 182: seed = 150; break;
        case 183: seed = 202; break;
        case 184: seed = 38; break;
        case 185: seed = 255; break;
        case 186: seed = 139; break;
        case 187: seed = 247; break;
        case 188: seed = 217; break;
        case 189: seed = 110; break;
        case 190: seed = 48; break;
        case 191: seed = 213; break;
        case 192: seed = 31; break;
        case 193: seed = 231; break;
        case 194: seed = 242; break;
        case 195: seed = 37; break;
        case 196: seed = 41; break;
        case 197: seed = 15; break;
        case 198: seed = 152; break;
        case 199: seed = 172; break;
        case 200: seed = 128; break;
        case 201: seed = 20; break;
        case 202: seed = 185; break;
        case 203: seed = 11; break;
        case 204: seed = 206; break;
        case 205: seed = 228; break;
        case 206: seed = 49; break;
        case 207: seed = 46; break;
        case 208: seed = 101; break;
        case 209: seed = 177; break;
        case 210: seed = 146; break;
        case 211: seed = 22; break;
        case 212: seed = 93; break;
        case 213: seed = 188; break;
        case 214: seed = 113; break;
        case 215: seed = 193; break;
        case 216: seed = 180; break;
        case 217: seed = 225; break;
        case 218: seed = 45; break;
        case 219: seed = 56; break;
        case 220: seed = 79; break;
        case 221: seed = 253; break;
        case 222: seed = 66; break;
        case 223: seed = 119; break;
        case 224: seed = 221; break;
        case 225: seed = 99; break;
        case 226: seed = 160; break;
        case 227: seed = 39; break;
        case 228: seed = 229; break;
        case 229: seed = 216; break;
        case 230: seed = 186; break;
        case 231: seed = 227; break;
        case 232: seed = 210; break;
        case 233: seed = 23; break;
        case 234: seed = 52; break;
        case 235: seed = 80; break;
        case 236: seed = 107; break;
        case 237: seed = 53; break;
        case 238: seed = 173; break;
        case 239: seed = 200; break;
        case 240: seed = 90; break;
        case 241: seed = 102; break;
        case 242: seed = 6; break;
        case 243: seed = 133; break;
        case 244: seed = 126; break;
        case 245: seed = 151; break;
        case 246: seed = 0; break;
        case 247: seed = 239; break;
        case 248: seed = 1; break;
        case 249: seed = 18; break;
        case 250: seed = 209; break;
        case 251: seed = 241; break;
        case 252: seed = 224; break;
        case 253: seed = 214; break;
        case 254: seed = 140; break;
        default: seed = 106; break;
      }
      // keyA and keyB are combined once; the lowest byte feeds the even-index key and the second
      // byte the odd-index key.
      int mixed = keyA ^ keyB;
      // Subtraction can go negative, and adding 256 wraps it back into 0 to 255; for example a low
      // byte of 16 with seed 40 gives -24, then 232.
      int char0 = (mixed & 0xff) - seed;
      if (char0 < 0) {
        char0 += 256;
      }
      int char1 = ((mixed & 0xffff) >>> 8) - seed;
      if (char1 < 0) {
        char1 += 256;
      }
      // Even positions use char0 and odd positions char1, and each key advances after every use,
      // so a character's result depends on all earlier characters of the same parity.
      for (int i = 0; i < cArray.length; i++) {
        if (i % 2 == 0) {
          cArray[i] = (char) (cArray[i] ^ char0);
          // The 8-bit key is rotated right by 3 and XORed with the character just produced, masked
          // to one byte; for example 1 rotates to 32. Because each key stays below 256, only the
          // low byte of a char changes.
          char0 = ((char0 >>> 3 | char0 << 5) ^ cArray[i]) & 0xff;
        } else {
          cArray[i] = (char) (cArray[i] ^ char1);
          char1 = ((char1 >>> 3 | char1 << 5) ^ cArray[i]) & 0xff;
        }
      }
      // Stored interned, so repeated calls for one slot return the same instance.
      decodedStrings[offset] = new String(cArray).intern();
    }
    return decodedStrings[offset];
  }

  // Пробрасывает проверяемое исключение без объявления в сигнатуре.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so it never fails and the original throwable is
    // thrown as is; the declared return type only lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
