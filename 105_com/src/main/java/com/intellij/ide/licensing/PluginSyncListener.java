/*
 * Listens for dynamic plugin load and unload events and routes each plugin id, through members
 * that ReflectionAccess looks up by numeric key, into instance methods that work on a set of
 * plugin ids, two atomic flags and a ProxyKeys owner. Each handler XORs a constant key with a
 * second constant, splits the result into an int, a byte and a 24-bit int, and passes those parts
 * on, so the callee rebuilds the same long while the raw key keeps choosing members. The chain
 * runs from a handler to a forwardPluginSet-shaped call, then to a syncPluginSet-shaped call that
 * can hand snapshotPluginSet onward as a Runnable. The snapshot in turn passes a locked copy of
 * the shared set to an updatePluginSet-shaped call. A string table unpacked at class load feeds
 * the null-argument message, and the instance methods send every failure out through rethrow.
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

import com.jetbrains.codeWithMe.model.ReflectionAccess;

// Members are reached reflectively through keyed lookups in ReflectionAccess.
public class PluginSyncListener implements DynamicPluginListener {
  /**
   * Starts false in the constructor; final, so the AtomicBoolean object stays fixed while only its
   * value can change through calls on it.
   */
  private final AtomicBoolean activeFlag;
  /**
   * Second flag, also created false and final like activeFlag.
   */
  private final AtomicBoolean pendingFlag;
  /**
   * Assigned once in the constructor from the set that a keyed static method returns when given a
   * new empty HashSet; being final, the field never points at another set afterwards.
   */
  private final Set<PluginId> loadedPluginIds;
  /**
   * The ProxyKeys passed to the constructor; updatePluginSet reads a ProxyKeys from a keyed field
   * of this object and calls methods on it.
   */
  final ProxyKeys owner;
  /**
   * Five packed entries, filled by the static block in the order they are unpacked; $decodeString
   * turns one of them into text when it is first asked for.
   */
  private static final String[] encryptedStrings;
  /**
   * Same length as encryptedStrings; a slot stays null until $decodeString first decodes that
   * entry, and after that it holds the interned result.
   */
  private static final String[] decryptedStrings;

  // Unpacks the packed string table.
  static {
    // Holds the unpacked entries; count is the next free index, so the packed sources must yield
    // no more than five chunks in total.
    String[] strings = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk length comes from this char constant; every later length is the char stored
    // right after the previous chunk in the source.
    char chunkLength = '>';
    int offset = -1;
    // Each pass of this loop takes one chunk: offset is moved past the length char, the chunk is
    // cut out, and seed is reset to 23 for chunks of the first source.
    outer: while (true) {
      int seed = 23;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // pass -1 marks the first source and is handled by the default branch below, while case 0
      // handles the second source, whose chunks are decoded with seed 41.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSeed = seed;
        int decoding;
        // decoding works as a state switch: 0 means the char at position still has to be XORed, 1
        // means check whether the whole chunk is done.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = currentSeed;
            limit = limitCopy;
            // The chunk is finished once position reaches its length; the decoded chars are then
            // interned and stored in the next free slot.
            if (limitCopy <= position) {
              String decoded = new String(buffer).intern();
              int limitAtEnd = limit;
              switch (currentPass) {
                case 0:
                  strings[count++] = decoded;
                  // Skip over the finished chunk; if the source has more, the char at the new
                  // offset gives the length of the next chunk.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Second source exhausted: publish the unpacked entries together with an empty
                  // cache of the same size, then leave the block.
                  encryptedStrings = strings;
                  decryptedStrings = new String[5];
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  // First source exhausted: switch to the second source with its own first length,
                  // and restart offset at -1 so the increment below lands on 0.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\f';
                  offset = -1;
                  break;
              }
              // Chunks of the second source use seed 41 instead of 23, and pass 0 routes their
              // result to the case-0 branch above.
              seed = 41;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          // The key for the char at position is the seed XORed with one of seven constants picked
          // by position modulo 7; for example, position 9 uses the case-2 constant.
          int keyPart = currentSeed;
          char[] target = buffer;
          int at = position;
          while (true) {
            char[] targetCopy = target;
            int atCopy = at;
            int keyCopy = keyPart;
            char ch = target[at];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 78;
                break;
              case 1:
                mask = 11;
                break;
              case 2:
                mask = 64;
                break;
              case 3:
                mask = 58;
                break;
              case 4:
                mask = 35;
                break;
              case 5:
                mask = 76;
                break;
              default:
                mask = 74;
                break;
            }
            // XOR in place; applying the same seed and constant a second time would restore the
            // char.
            targetCopy[atCopy] = (char) (ch ^ (keyCopy ^ mask));
            position++;
            // The seed here is only ever 23 or 41, never zero, so each char is XORed exactly once
            // before control returns to the finish check.
            if (currentSeed != 0) {
              decoding = 1;
              break;
            }
            keyPart = currentSeed;
            target = buffer;
            at = currentSeed;
          }
        }
      }
    }
  }

  /**
   * Rebuilds one long key from three parts: keyHigh fills bits 32-63, keyByte bits 24-31 and
   * keyLow bits 0-23, which undoes the split done in the handlers. For parts 0x1122, 0x33 and
   * 0x445566 the key is 0x1122_33445566. Shifting keyByte left by 56 first drops its sign
   * extension, so a byte such as 0x80 lands only in bits 24-31.
   */
  protected PluginSyncListener(int keyHigh, ProxyKeys proxyKeys, byte keyByte, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      this.owner = proxyKeys;
      this.activeFlag = new AtomicBoolean(false);
      this.pendingFlag = new AtomicBoolean(false);
      // The keyed static method receives a new empty HashSet, and its return value becomes
      // loadedPluginIds, so the class keeps whatever set that method hands back.
      Object[] args = ReflectionAccess.args(new HashSet());
      Method method = ReflectionAccess.method(8070636693484579363L, key);
      Set set;
      try {
        // A null receiver means the looked-up method must be static.
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the target itself threw.
        throw e.getTargetException();
      }
      this.loadedPluginIds = set;
    } catch (Throwable thrown) {
      // Every throwable, checked ones included, leaves the constructor as itself through rethrow.
      throw rethrow(thrown);
    }
  }

  /**
   * Handles a plugin that has just been loaded. The constant key is XORed with a second constant
   * and split into the three parts that forwardPluginSet-shaped methods rebuild, while the raw key
   * still selects the reflective members. The plugin id goes to a keyed static method, and that
   * method's result goes, with the three parts, to an instance method called on this.
   */
  @Override // com.intellij.ide.plugins.DynamicPluginListener
  public void pluginLoaded(@NotNull IdeaPluginDescriptor ideaPluginDescriptor) {
    try {
      long key = 32049506518112L;
      long derivedKey = key ^ 0x7c4fe1ee4feaL;
      int keyHigh = (int) (derivedKey >>> 32);
      int keyByte = (int) (derivedKey << 32 >>> 56);
      int keyLow = (int) (derivedKey << 40 >>> 40);
      try {
        // A null descriptor is reported through a keyed static method with argument 0;
        // pluginUnloaded passes 1 for the same case, which matches the int index taken by
        // reportNullArgument.
        if (ideaPluginDescriptor == null) {
          Object[] args = ReflectionAccess.args(0);
          Method method = ReflectionAccess.method(-8743479893847957475L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // $handleException returns its argument, so this throws the very same
        // IllegalArgumentException.
        throw $handleException(e);
      }
      // The plugin id is the only data this method takes from the descriptor.
      Object[] args = ReflectionAccess.args(ideaPluginDescriptor.getPluginId());
      Method method = ReflectionAccess.method(-8763392254802363183L, key);
      Object result;
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order (int, byte, int, result) matches forwardPluginSet's parameters, with
      // the result filling the Set position.
      Object[] args1 = ReflectionAccess.args(keyHigh, (byte) keyByte, keyLow, result);
      Method method1 = ReflectionAccess.method(-8744004270220500344L, key);
      try {
        method1.invoke(this, args1);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Handles plugin unloading the same way pluginLoaded handles loading, with its own constants and
   * lookup keys and index 1 for a null descriptor.
   */
  @Override // com.intellij.ide.plugins.DynamicPluginListener
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor ideaPluginDescriptor, boolean isUpdate) {
    try {
      long key = 100942607255159L;
      long derivedKey = key ^ 0x3aa772a24dfdL;
      // keyHigh takes bit 32 and above; the next two lines keep bits 24-31 and bits 0-23, and the
      // byte cast at the call keeps only those eight bits.
      int keyHigh = (int) (derivedKey >>> 32);
      int keyByte = (int) (derivedKey << 32 >>> 56);
      int keyLow = (int) (derivedKey << 40 >>> 40);
      try {
        if (ideaPluginDescriptor == null) {
          Object[] args = ReflectionAccess.args(1);
          Method method = ReflectionAccess.method(-8881188951124073974L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw $handleException(e);
      }
      Object[] args = ReflectionAccess.args(ideaPluginDescriptor.getPluginId());
      Method method = ReflectionAccess.method(-8902090598159974714L, key);
      Object result;
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same argument shape as in pluginLoaded, so the callee rebuilds this method's derived key
      // rather than the raw key used for lookups.
      Object[] args1 = ReflectionAccess.args(keyHigh, (byte) keyByte, keyLow, result);
      Method method1 = ReflectionAccess.method(-8885522241957257057L, key);
      try {
        method1.invoke(this, args1);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the caller's derived key from its three parts, then asks a keyed field's object for a
   * long computed from the set. It passes the set, that long and a further derived key to an
   * instance method whose argument shape matches syncPluginSet.
   */
  void forwardPluginSet(int keyHigh, byte keyByte, int keyLow, Set set) {
    try {
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long derivedKey = key ^ 0x76acaac13b60L;
      Object target = ReflectionAccess.field(-3941477500715326758L, key).get(this);
      Object[] args = ReflectionAccess.args(set);
      Method method = ReflectionAccess.method(-3944236462934281331L, key);
      long longValue;
      try {
        // The boxed result is unboxed to long, so a null return would raise NullPointerException
        // at this line.
        longValue = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionAccess.args(set, longValue, derivedKey);
      Method method1 = ReflectionAccess.method(-3924859110510211946L, key);
      try {
        method1.invoke(this, args1);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Decides whether to hand snapshotPluginSet on as a Runnable, based on two boolean calls on
   * keyed fields, the sign of key and the table from ProxyKeys. When it does, it passes the
   * derived key's parts and token along with it.
   */
  void syncPluginSet(Set set, long token, long key) {
    try {
      // The parts of this derived key are used only in the scheduling call at the end; key itself
      // keeps selecting the members.
      long derivedKey = key ^ 0x20a68f806c45L;
      int keyHigh = (int) (derivedKey >>> 32);
      int keyByte = (int) (derivedKey << 32 >>> 56);
      int keyLow = (int) (derivedKey << 40 >>> 40);
      // A null table skips both the early return on a false first result and the second flag call.
      int[] table = ProxyKeys.loadTable();
      int state;
      query: {
        IllegalArgumentException e;
        try {
          Object target = ReflectionAccess.field(-996408469872167684L, key).get(this);
          Object[] args = ReflectionAccess.args(set);
          Method method = ReflectionAccess.method(-996346558377066099L, key);
          try {
            // The first boolean comes from a keyed field's object given the set; with a non-null
            // table, a false result ends the method here.
            state = ((Boolean) method.invoke(target, args)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          if (table == null) {
            break query;
          }
          if (state == 0) {
            return;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw $handleException(e1);
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw $handleException(e);
          }
        }
        try {
          // Otherwise a second keyed field's object is called with true, and its boolean replaces
          // state.
          Object target = ReflectionAccess.field(-996259673815680724L, key).get(this);
          Object[] args = ReflectionAccess.args(true);
          Method method = ReflectionAccess.method(-1044660022186877830L, key);
          try {
            state = ((Boolean) method.invoke(target, args)).booleanValue() ? 1 : 0;
            break query;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalArgumentException e1) {
          e = e1;
        }
        throw $handleException(e);
      }
      try {
        // With a positive key, a true state ends the method, while a false one is replaced by
        // keyHigh, so the int slot of the next call carries the key part. For example, if the
        // second call returns false, state becomes keyHigh and the Runnable is handed on; if it
        // returns true, nothing is scheduled.
        if (key > 0L) {
          if (state != 0) {
            return;
          }
          state = keyHigh;
        }
        // snapshotPluginSet is passed as a Runnable next to token instead of being called, so when
        // it runs is left to the keyed static method.
        Object[] args = ReflectionAccess.args(state, (byte) keyByte, keyLow, token, (Runnable) this::snapshotPluginSet);
        Method method = ReflectionAccess.method(-950561564653227250L, key);
        try {
          method.invoke(null, args);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw $handleException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Applies a set of plugin ids while a flag held by a keyed field is in use. Three derived keys
   * are split into parts for three separate calls. The set's own keyed no-arg boolean is checked
   * first; then the flag is called with true, and on the paths through guarded it is called with
   * false again before leaving. The changed flag decides whether the last call, with the third
   * parts and the set, runs.
   */
  private void updatePluginSet(Set set, long key) {
    try {
      long firstKey = key ^ 0x23d45c883af6L;
      int firstHigh = (int) (firstKey >>> 32);
      int firstByte = (int) (firstKey << 32 >>> 56);
      int firstLow = (int) (firstKey << 40 >>> 40);
      long secondKey = key ^ 0x41a0e21b2f3eL;
      int secondHigh = (int) (secondKey >>> 32);
      int secondByte = (int) (secondKey << 32 >>> 56);
      int secondLow = (int) (secondKey << 40 >>> 40);
      long thirdKey = key ^ 0x28090a7b477bL;
      int thirdHigh = (int) (thirdKey >>> 32);
      int thirdByte = (int) (thirdKey << 32 >>> 56);
      int thirdLow = (int) (thirdKey << 40 >>> 40);
      int[] table = ProxyKeys.loadTable();
      boolean empty;
      try {
        // A keyed no-arg boolean method on the set itself; with a non-null table, true returns
        // early and false leaves changed false.
        Object[] args = ReflectionAccess.noArgs();
        Method method = ReflectionAccess.method(-8246257832508464411L, key);
        try {
          empty = (Boolean) method.invoke(set, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (table != null) {
          if (empty) {
            return;
          }
          empty = false;
        }
      } catch (IllegalArgumentException e) {
        throw $handleException(e);
      }
      boolean changed = empty;
      body: {
        try {
          boolean wasActive;
          assignActive: {
            IllegalArgumentException e;
            alreadyActive: {
              try {
                // The flag field's object is called with true; the same field is later called with
                // false both in the catch and after guarded, so the two calls pair up.
                Object target = ReflectionAccess.field(-8199096598115886771L, key).get(this);
                Object[] args = ReflectionAccess.args(true);
                Method method = ReflectionAccess.method(-8242781821460963231L, key);
                try {
                  wasActive = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                if (table == null) {
                  break assignActive;
                }
                // If that call returned true, everything up to the end of alreadyActive is
                // skipped: changed becomes true and no false call is made on the flag.
                if (wasActive) {
                  break alreadyActive;
                }
              } catch (IllegalArgumentException e1) {
                throw $handleException(e1);
              }
              releaseScope: {
                guarded: {
                  try {
                    boolean ready;
                    assignReady: {
                      IllegalArgumentException e1;
                      markReady: {
                        afterUpdate: {
                          ProxyKeys proxyKeys;
                          applyUpdate: {
                            IllegalArgumentException e2;
                            statusFailure: {
                              IllegalArgumentException e3;
                              ownerFailure: {
                                IllegalArgumentException e4;
                                try {
                                  // A keyed static boolean built from the first key parts decides
                                  // whether the owner is consulted; false, like a status mismatch
                                  // below, falls through to ready = true.
                                  Object[] args = ReflectionAccess.args(firstHigh,
                                      (byte) firstByte, firstLow);
                                  Method method = ReflectionAccess.method(-8198914330278841232L,
                                      key);
                                  try {
                                    ready = (Boolean) method.invoke(null,
                                        args);
                                  } catch (InvocationTargetException e5) {
                                    throw e5.getTargetException();
                                  }
                                  if (table == null) {
                                    break assignReady;
                                  }
                                  try {
                                    if (ready) {
                                      try {
                                        // The ProxyKeys read here is the receiver of the update
                                        // call; it is read again after the status check.
                                        proxyKeys = (ProxyKeys) ReflectionAccess.field(-8199323115368454751L,
                                            key).get(this);
                                        // A negative key skips the status check and the update and
                                        // leaves through releaseScope, which also skips the false
                                        // call on the flag.
                                        if (key >= 0L) {
                                          if (table != null) {
                                            try {
                                              Object target = ReflectionAccess.field(-8270050661989775198L,
                                                  key).get(proxyKeys);
                                              Object[] args1 = ReflectionAccess.noArgs();
                                              Method method1 = ReflectionAccess.method(-8243066680651274674L,
                                                  key);
                                              Object status;
                                              try {
                                                status = (Object) method1.invoke(target, args1);
                                              } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                              }
                                              // The update runs only when the owner's status is
                                              // the same object as the ProxyState read from a
                                              // keyed static field, since the comparison is by
                                              // reference.
                                              if (status != (ProxyState) ReflectionAccess.field(-8270292875416600358L,
                                                  key).get(null)) {
                                                break markReady;
                                              }
                                              proxyKeys = (ProxyKeys) ReflectionAccess.field(-8199323115368454751L,
                                                  key).get(this);
                                            } catch (IllegalArgumentException e5) {
                                              e2 = e5;
                                              break statusFailure;
                                            }
                                          }
                                          break applyUpdate;
                                        }
                                        break afterUpdate;
                                      } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break ownerFailure;
                                      }
                                    }
                                    break markReady;
                                  } catch (IllegalArgumentException e5) {
                                    e4 = e5;
                                  }
                                } catch (IllegalArgumentException e5) {
                                  try {
                                    throw $handleException(e5);
                                  } catch (IllegalArgumentException e6) {
                                    e4 = e6;
                                  }
                                }
                                try {
                                  throw $handleException(e4);
                                } catch (IllegalArgumentException e5) {
                                  e3 = e5;
                                }
                              }
                              try {
                                throw $handleException(e3);
                              } catch (IllegalArgumentException e4) {
                                e2 = e4;
                              }
                            }
                            throw $handleException(e2);
                          }
                          // Applies the set through the ProxyKeys, passing the second key parts.
                          try {
                            Object[] args = ReflectionAccess.args(set, secondHigh,
                                (byte) secondByte, secondLow);
                            Method method = ReflectionAccess.method(-8199165761033634733L,
                                key);
                            ProxyKeys receiver = proxyKeys;
                            try {
                              method.invoke(receiver, args);
                            } catch (InvocationTargetException e2) {
                              throw e2.getTargetException();
                            }
                          } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw $handleException(e1);
                          }
                        }
                        try {
                          // After the update, a non-positive key leaves through releaseScope and a
                          // non-null table through guarded; both skip changed = ready, so changed
                          // keeps its earlier false.
                          if (key <= 0L) {
                            break releaseScope;
                          }
                          if (table != null) {
                            break guarded;
                          }
                        } catch (IllegalArgumentException e2) {
                          e1 = e2;
                          throw $handleException(e1);
                        }
                      }
                      // Reached when ready was false, when the status did not match, or when the
                      // update path falls through; in each case changed becomes true.
                      try {
                        ready = true;
                        break assignReady;
                      } catch (IllegalArgumentException e2) {
                        e1 = e2;
                      }
                      throw $handleException(e1);
                    }
                    changed = ready;
                  } catch (Throwable e1) {
                    // Any throwable inside guarded first calls the flag field with false and is
                    // then thrown again, so the false call still happens on failure.
                    Object target = ReflectionAccess.field(-8199096598115886771L, key)
                        .get(this);
                    Object[] args = ReflectionAccess.args(false);
                    Method method = ReflectionAccess.method(-8254240523312599050L, key);
                    try {
                      method.invoke(target, args);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    throw e1;
                  }
                }
                // A normal exit from guarded makes the same false call.
                Object target = ReflectionAccess.field(-8199096598115886771L, key).get(this);
                Object[] args = ReflectionAccess.args(false);
                Method method = ReflectionAccess.method(-8254240523312599050L, key);
                try {
                  method.invoke(target, args);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              try {
                // A negative key or a non-null table ends the body; otherwise changed is forced to
                // true.
                if (key < 0L || table != null) {
                  break body;
                }
              } catch (IllegalArgumentException e1) {
                e = e1;
                throw $handleException(e);
              }
            }
            try {
              wasActive = true;
              break assignActive;
            } catch (IllegalArgumentException e1) {
              e = e1;
            }
            throw $handleException(e);
          }
          changed = wasActive;
        } catch (Throwable e) {
          try {
            // On failure the third-parts call still runs when key is positive and changed is set,
            // and then the original throwable carries on.
            if (key > 0L && changed) {
              Object[] args = ReflectionAccess.args(thirdHigh, (byte) thirdByte, thirdLow, set);
              Method method = ReflectionAccess.method(-8199266878026733031L, key);
              try {
                method.invoke(this, args);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
          } catch (IllegalArgumentException e1) {
            throw $handleException(e1);
          }
          throw e;
        }
      }
      try {
        // Worked path: a positive key, non-null table, non-empty set, a false flag result and a
        // false ready give changed true, so the instance method receives the third parts and the
        // set.
        if (key >= 0L && changed) {
          Object[] args = ReflectionAccess.args(thirdHigh, (byte) thirdByte, thirdLow, set);
          Method method = ReflectionAccess.method(-8199266878026733031L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw $handleException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes a snapshot of the shared plugin-id set and passes it on. It first calls a keyed field's
   * object with false, then copies the shared set and makes a no-arg call on it while holding its
   * lock. Finally it hands the copy and a derived key to an instance method.
   */
  private void snapshotPluginSet() {
    try {
      long key = 136482596232464L;
      // derivedKey travels with the copy to the next instance method, whose argument shape matches
      // updatePluginSet.
      long derivedKey = key ^ 0x3541a44c11e1L;
      Object target = ReflectionAccess.field(-6929077203051408170L, key).get(this);
      Object[] args = ReflectionAccess.args(false);
      Method method = ReflectionAccess.method(-7164595081341731305L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set;
      // Locks on the set object itself, so the copy and the following no-arg call happen together
      // with respect to any code that also synchronizes on it; the field is looked up afresh for
      // each use.
      synchronized ((Set) ReflectionAccess.field(-6929245274919249658L, key).get(this)) {
        set = new HashSet<>((Set) ReflectionAccess.field(-6929245274919249658L, key).get(this));
        Object target1 = ReflectionAccess.field(-6929245274919249658L, key).get(this);
        Object[] args1 = ReflectionAccess.noArgs();
        Method method1 = ReflectionAccess.method(-6928655289959158685L, key);
        try {
          method1.invoke(target1, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The copy, not the shared set, is what gets passed on, so later changes to the shared set
      // don't reach it.
      Object[] args1 = ReflectionAccess.args(set, derivedKey);
      Method method1 = ReflectionAccess.method(-6928775616588302249L, key);
      try {
        method1.invoke(this, args1);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws for a null argument; the index tells which method received it.
  private static void reportNullArgument(int index) {
    // Builds a format string and three arguments from decoded table entries and always ends by
    // throwing IllegalArgumentException; only the third argument depends on index.
    long key = 128494867417911L;
    int[] table = ProxyKeys.loadTable();
    String format;
    Object[] formatArgs;
    build: {
      IllegalArgumentException e;
      unloadedCase: {
        IllegalArgumentException e1;
        failure: {
          try {
            format = $decodeString(1964083950 + (char) -15145, -1964083950 + -(char) -21782, (int) key);
            formatArgs = new Object[3];
            formatArgs[0] = $decodeString(1964083950 + (char) -15146, -1964083950 + -(char) -27429, (int) key);
            formatArgs[1] = $decodeString(1964083950 + (char) -15143, -1964083950 + -(char) -12870, (int) key);
            // With a null table, the third argument is left null and the message is formatted
            // straight away.
            if (table == null) {
              break build;
            }
            // Index 1 takes the unloadedCase entry; every other index takes the entry decoded just
            // below.
            switch (index) {
              case 1:
                break unloadedCase;
              default:
                break;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw $handleException(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break failure;
            }
          }
          try {
            try {
              formatArgs[2] = $decodeString(1964083950 + (char) -15144, 1964083950 + (char) -12097, (int) key);
              if (table == null) {
                break unloadedCase;
              }
              break build;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw $handleException(e);
          }
        }
        try {
          throw $handleException(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw $handleException(e);
        }
      }
      try {
        formatArgs[2] = $decodeString(1964083950 + (char) -15149, 1964083950 + (char) -11327, (int) key);
        break build;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw $handleException(e);
    }
    // String.format fills the pattern with the three arguments, and the result becomes the
    // exception message.
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument, so each throw $handleException(e) rethrows e itself.
   */
  private static IllegalArgumentException $handleException(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decodes an entry of the string table once and caches it.
  private static String $decodeString(int id, int salt, int key) {
    // The low 16 bits of id XOR key XOR a constant select the slot, and only slots 0 to 4 exist in
    // the table.
    int slot = (id ^ key ^ 0xffffc4f2) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char selects shift from a 256-way table; the value 255
      // takes the default branch.
      switch (chars[0] & 0xff) {
        case 0: shift = 100; break;
        case 1: shift = 162; break;
        case 2: shift = 72; break;
        case 3: shift = 171; break;
        case 4: shift = 45; break;
        case 5: shift = 158; break;
        case 6: shift = 238; break;
        case 7: shift = 126; break;
        case 8: shift = 181; break;
        case 9: shift = 139; break;
        case 10: shift = 207; break;
        case 11: shift = 157; break;
        case 12: shift = 46; break;
        case 13: shift = 184; break;
        case 14: shift = 120; break;
        case 15: shift = 48; break;
        case 16: shift = 22; break;
        case 17: shift = 212; break;
        case 18: shift = 186; break;
        case 19: shift = 242; break;
        case 20: shift = 75; break;
        case 21: shift = 131; break;
        case 22: shift = 152; break;
        case 23: shift = 118; break;
        case 24: shift = 220; break;
        case 25: shift = 215; break;
        case 26: shift = 24; break;
        case 27: shift = 155; break;
        case 28: shift = 20; break;
        case 29: shift = 233; break;
        case 30: shift = 232; break;
        case 31: shift = 249; break;
        case 32: shift = 52; break;
        case 33: shift = 56; break;
        case 34: shift = 95; break;
        case 35: shift = 114; break;
        case 36: shift = 91; break;
        case 37: shift = 170; break;
        case 38: shift = 134; break;
        case 39: shift = 54; break;
        case 40: shift = 133; break;
        case 41: shift = 73; break;
        case 42: shift = 62; break;
        case 43: shift = 55; break;
        case 44: shift = 17; break;
        case 45: shift = 193; break;
        case 46: shift = 172; break;
        case 47: shift = 159; break;
        case 48: shift = 85; break;
        case 49: shift = 174; break;
        case 50: shift = 13; break;
        case 51: shift = 63; break;
        case 52: shift = 81; break;
        case 53: shift = 3; break;
        case 54: shift = 197; break;
        case 55: shift = 225; break;
        case 56: shift = 210; break;
        case 57: shift = 241; break;
        case 58: shift = 202; break;
        case 59: shift = 18; break;
        case 60: shift = 102; break;
        case 61: shift = 145; break;
        case 62: shift = 19; break;
        case 63: shift = 57; break;
        case 64: shift = 10; break;
        case 65: shift = 96; break;
        case 66: shift = 206; break;
        case 67: shift = 179; break;
        case 68: shift = 228; break;
        case 69: shift = 23; break;
        case 70: shift = 146; break;
        case 71: shift = 231; break;
        case 72: shift = 84; break;
        case 73: shift = 183; break;
        case 74: shift = 137; break;
        case 75: shift = 41; break;
        case 76: shift = 115; break;
        case 77: shift = 192; break;
        case 78: shift = 142; break;
        case 79: shift = 144; break;
        case 80: shift = 109; break;
        case 81: shift = 201; break;
        case 82: shift = 116; break;
        case 83: shift = 140; break;
        case 84: shift = 97; break;
        case 85: shift = 78; break;
        case 86: shift = 40; break;
        case 87: shift = 44; break;
        case 88: shift = 68; break;
        case 89: shift = 196; break;
        case 90: shift = 138; break;
        case 91: shift = 130; break;
        case 92: shift = 165; break;
        case 93: shift = 123; break;
        case 94: shift = 14; break;
        case 95: shift = 200; break;
        case 96: shift = 244; break;
        case 97: shift = 29; break;
        case 98: shift = 177; break;
        case 99: shift = 4; break;
        case 100: shift = 143; break;
        case 101: shift = 224; break;
        case 102: shift = 182; break;
        case 103: shift = 176; break;
        case 104: shift = 245; break;
        case 105: shift = 236; break;
        case 106: shift = 218; break;
        case 107: shift = 229; break;
        case 108: shift = 119; break;
        case 109: shift = 169; break;
        case 110: shift = 88; break;
        case 111: shift = 189; break;
        case 112: shift = 240; break;
        case 113: shift = 98; break;
        case 114: shift = 227; break;
        case 115: shift = 211; break;
        case 116: shift = 121; break;
        case 117: shift = 217; break;
        case 118: shift = 203; break;
        case 119: shift = 89; break;
        case 120: shift = 161; break;
        case 121: shift = 1; break;
        case 122: shift = 149; break;
        case 123: shift = 148; break;
        case 124: shift = 64; break;
        case 125: shift = 221; break;
        case 126: shift = 42; break;
        case 127: shift = 83; break;
        case 128: shift = 255; break;
        case 129: shift = 79; break;
        case 130: shift = 253; break;
        case 131: shift = 74; break;
        case 132: shift = 175; break;
        case 133: shift = 168; break;
        case 134: shift = 125; break;
        case 135: shift = 147; break;
        case 136: shift = 101; break;
        case 137: shift = 11; break;
        case 138: shift = 151; break;
        case 139: shift = 65; break;
        case 140: shift = 199; break;
        case 141: shift = 47; break;
        case 142: shift = 127; break;
        case 143: shift = 103; break;
        case 144: shift = 39; break;
        case 145: shift = 108; break;
        case 146: shift = 124; break;
        case 147: shift = 122; break;
        case 148: shift = 43; break;
        case 149: shift = 53; break;
        case 150: shift = 191; break;
        case 151: shift = 226; break;
        case 152: shift = 50; break;
        case 153: shift = 106; break;
        case 154: shift = 82; break;
        case 155: shift = 132; break;
        case 156: shift = 195; break;
        case 157: shift = 164; break;
        case 158: shift = 113; break;
        case 159: shift = 166; break;
        case 160: shift = 38; break;
        case 161: shift = 70; break;
        case 162: shift = 69; break;
        case 163: shift = 167; break;
        case 164: shift = 104; break;
        case 165: shift = 234; break;
        case 166: shift = 247; break;
        case 167: shift = 51; break;
        case 168: shift = 8; break;
        case 169: shift = 254; break;
        case 170: shift = 58; break;
        case 171: shift = 209; break;
        case 172: shift = 180; break;
        case 173: shift = 223; break;
        case 174: shift = 188; break;
        case 175: shift = 163; break;
        case 176: shift = 25; break;
        case 177: shift = 187; break;
        case 178: shift = 219; break;
        case 179: shift = 117; break;
        case 180: shift = 129; break;
        case 181: shift = 93; break;
        case 182: shift = 128; break;
        case 183: shift = 178; break;
        case 184: shift = 86; break;
        case 185: shift = 92; break;
        case 186: shift = 77; break;
        case 187: shift = 37; break;
        case 188: shift = 153; break;
        case 189: shift = 237; break;
        case 190: shift = 112; break;
        case 191: shift = 252; break;
        case 192: shift = 243; break;
        case 193: shift = 248; break;
        case 194: shift = 216; break;
        case 195: shift = 16; break;
        case 196: shift = 246; break;
        case 197: shift = 250; break;
        case 198: shift = 214; break;
        case 199: shift = 31; break;
        case 200: shift = 7; break;
        case 201: shift = 59; break;
        case 202: shift = 60; break;
        case 203: shift = 205; break;
        case 204: shift = 30; break;
        case 205: shift = 160; break;
        case 206: shift = 99; break;
        case 207: shift = 0; break;
        case 208: shift = 26; break;
        case 209: shift = 49; break;
        case 210: shift = 198; break;
        case 211: shift = 111; break;
        case 212: shift = 190; break;
        case 213: shift = 6; break;
        case 214: shift = 173; break;
        case 215: shift = 110; break;
        case 216: shift = 66; break;
        case 217: shift = 185; break;
        case 218: shift = 28; break;
        case 219: shift = 107; break;
        case 220: shift = 34; break;
        case 221: shift = 61; break;
        case 222: shift = 204; break;
        case 223: shift = 90; break;
        case 224: shift = 208; break;
        case 225: shift = 5; break;
        case 226: shift = 87; break;
        case 227: shift = 213; break;
        case 228: shift = 21; break;
        case 229: shift = 12; break;
        case 230: shift = 194; break;
        case 231: shift = 2; break;
        case 232: shift = 80; break;
        case 233: shift = 94; break;
        case 234: shift = 135; break;
        case 235: shift = 136; break;
        case 236: shift = 67; break;
        case 237: shift = 154; break;
        case 238: shift = 15; break;
        case 239: shift = 235; break;
        case 240: shift = 9; break;
        case 241: shift = 105; break;
        case 242: shift = 71; break;
        case 243: shift = 150; break;
        case 244: shift = 36; break;
        case 245: shift = 156; break;
        case 246: shift = 35; break;
        case 247: shift = 239; break;
        case 248: shift = 32; break;
        case 249: shift = 251; break;
        case 250: shift = 141; break;
        case 251: shift = 230; break;
        case 252: shift = 33; break;
        case 253: shift = 222; break;
        case 254: shift = 27; break;
        default: shift = 76; break;
      }
      int shiftValue = shift;
      int mixed;
      // evenKey is the low byte of salt XOR key minus shift, wrapped into 0-255: a low byte of
      // 0x10 with a shift of 0x20 gives -16, which becomes 240.
      int evenKey = ((mixed = salt ^ key) & 0xff) - shiftValue;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey works the same way, using the second byte of salt XOR key.
      int oddKey = ((mixed & 0xffff) >>> 8) - shiftValue;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd ones use oddKey; after each char its key is rotated
      // right by three within eight bits and XORed with the decoded char, so each output depends
      // on the earlier chars of the same parity. For example, key 0x01 rotates to 0x20 before the
      // XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot skip the decoding.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so checked throwables pass through
    // without a throws clause. The erased cast never fails, and the RuntimeException return type
    // lets callers write throw rethrow(x) to end that path.
    throw (T) thrown;
  }
}
