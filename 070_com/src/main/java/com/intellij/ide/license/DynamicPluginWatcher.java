/*
 * Listens for dynamic plugin load and unload events and turns each event into deferred work on a
 * set of plugin ids. Each listener method passes the descriptor's id to a static call, then hands
 * the result to refreshPlugins, which asks a helper object for a delay and passes the set and
 * delay to scheduleRefresh. scheduleRefresh may register snapshotPlugins as a Runnable, and
 * snapshotPlugins copies and clears a shared set under that set's own monitor before passing the
 * copy on, in the shape handlePluginChange takes. Each method derives the key for the next call by
 * XORing its own key with a constant, so a key and its constants must change together. Text for
 * error messages comes from decodeString, which reads the table the static initializer builds.
 */
package com.intellij.ide.license;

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
 * Collects the ids of dynamically loaded and unloaded plugins and schedules their processing.
 * Calls go through {@link ReflectionHelper}, which resolves methods and fields from numeric keys.
 */
public class DynamicPluginWatcher implements DynamicPluginListener {
  /**
   * Both flags are created false by the constructor and, being final, are never replaced; any
   * change of state happens through calls on the AtomicBoolean objects themselves.
   */
  private final AtomicBoolean started;
  private final AtomicBoolean stopped;
  /**
   * Holds whatever Set the reflectively resolved static call in the constructor returns when given
   * a fresh HashSet, so its concrete type and whether it tolerates concurrent use depend on that
   * call, not on this class.
   */
  private final Set<PluginId> pluginIds;
  /**
   * Package-private and set only from the constructor argument, so code in the same package can
   * read it directly.
   */
  final StringHelper helper;
  /**
   * Filled exactly once by the static initializer with five entries; decodeString indexes it by
   * slot, and any slot outside 0 to 4 throws ArrayIndexOutOfBoundsException.
   */
  private static final String[] encodedStrings;
  /**
   * A cache the same length as encodedStrings: a slot stays null until decodeString first decodes
   * it, and later calls with the same slot return the stored interned string without decoding
   * again.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table; entries are decoded lazily by decodeString.
  static {
    String[] strings = new String[5];
    int index = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // The char literal '>' has the value 62 and serves as the length of the first chunk; after
    // each chunk the next length is read from the source char that follows it.
    char chunkLength = '>';
    int offset = -1;
    // The labelled loop lets the inner switch either start a new chunk with the first key
    // (continue decode) or end the whole initializer (break decode) after the last chunk of the
    // second pass.
    decode: while (true) {
      int key = 27;
      offset++;
      // The pre-increment of offset at the line before skips the length char, so each chunk starts
      // just after its own length marker.
      String chunk = source.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorKey = key;
        int checkBounds;
        // For chunks longer than one char the bounds check runs first; for shorter ones the first
        // char is transformed before any check, because checkBounds starts at 0.
        if (charCount <= 1) {
          checkBounds = 0;
        } else {
          checkBounds = 1;
        }
        while (true) {
          if (checkBounds != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = xorKey;
            limit = limitCopy;
            // Once position reaches the chunk length, every char has been transformed in place and
            // the buffer becomes an interned String.
            if (limitCopy <= position) {
              String decoded = new String(buffer).intern();
              int limitAfter = limit;
              // currentPass is -1 while the first source is read and 0 during the second; only
              // pass 0 publishes the finished tables, so encodedStrings stays unset until both
              // sources are consumed.
              switch (currentPass) {
                case 0:
                  strings[index++] = decoded;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  // Both static tables are assigned together at this single point, which keeps
                  // decodeString from ever seeing one table without the other.
                  encodedStrings = strings;
                  decodedStrings = new String[5];
                  break decode;
                default:
                  strings[index++] = decoded;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue decode;
                  }
                  // When the first source runs out, the loop switches to a second source with a
                  // first chunk length of 12 ('\f'), and offset is reset to -1 so the increment
                  // below lands on index 0.
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\f';
                  offset = -1;
                  break;
              }
              // Reached both when pass 0 has more chunks and right after the switch to the second
              // source, so every chunk of the second pass uses key 54 while every chunk of the
              // first uses 27.
              key = 54;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checkBounds = 0;
            continue;
          }
          int keyCopy = xorKey;
          char[] bufferCopy = buffer;
          int cursor = position;
          while (true) {
            char[] target = bufferCopy;
            int targetIndex = cursor;
            int mask = keyCopy;
            char encoded = bufferCopy[cursor];
            int salt;
            // The salt cycles over seven values by position within the chunk; position restarts at
            // 0 for each chunk, so the cycle restarts with it.
            switch (position % 7) {
              case 0:
                salt = 1;
                break;
              case 1:
                salt = 41;
                break;
              case 2:
                salt = 9;
                break;
              case 3:
                salt = 57;
                break;
              case 4:
                salt = 8;
                break;
              case 5:
                salt = 47;
                break;
              default:
                salt = 16;
                break;
            }
            // Each char is XORed with the key combined with the salt; for example with key 27 at
            // position 3 the salt is 57 and the mask is 27 ^ 57 = 34.
            target[targetIndex] = (char) (encoded ^ (mask ^ salt));
            position++;
            // With the keys used here (27 and 54) this test always succeeds, so exactly one char
            // is transformed before control returns to the bounds check.
            if (xorKey != 0) {
              checkBounds = 1;
              break;
            }
            keyCopy = xorKey;
            bufferCopy = buffer;
            cursor = xorKey;
          }
        }
      }
    }
  }

  /**
   * Stores the helper, creates both flags false, and fills pluginIds from a static call given a
   * new HashSet; any Throwable, including the one a failed reflective call wraps, leaves through
   * rethrow without being declared.
   */
  protected DynamicPluginWatcher(StringHelper helper, long key) {
    try {
      this.helper = helper;
      started = new AtomicBoolean(false);
      stopped = new AtomicBoolean(false);
      Object[] args = ReflectionHelper.args(new HashSet());
      // The second argument is the caller-supplied key, so the method that is resolved depends on
      // what the creator passes in.
      Method method = ReflectionHelper.method(4873862541435511427L, key);
      Set set;
      try {
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e1) {
        // Unwrapping InvocationTargetException makes the failure of the invoked method itself
        // propagate, rather than the reflection wrapper.
        throw e1.getTargetException();
      }
      // The final field is assigned inside the try; this compiles because the catch always ends in
      // a throw, so no path leaves the constructor with the field unset.
      pluginIds = set;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Resolves the plugin id into a result through a static call and hands that result, with a key
   * derived from this method's own, to an instance method on this whose arguments have the shape
   * refreshPlugins(long, Set) takes.
   */
  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      long key = 73477269238281L;
      // The derived key is handed on to the next call, so the constant here is tied to the key the
      // receiving method expects.
      long refreshKey = key ^ 0x500bc5bc7e09L;
      try {
        // The parameter is annotated @NotNull, yet null is still tested at run time and a null
        // descriptor leads to a static call with argument 0; pluginUnloaded makes the same call
        // with 1.
        if (pluginDescriptor == null) {
          Object[] args = ReflectionHelper.args(0);
          Method method = ReflectionHelper.method(3585925440769218950L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      Object[] args = ReflectionHelper.args(pluginDescriptor.getPluginId());
      Method method = ReflectionHelper.method(3730940704883488697L, key);
      Object plugins;
      try {
        plugins = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] refreshArgs = ReflectionHelper.args(refreshKey, plugins);
      Method refreshMethod = ReflectionHelper.method(3585275361403665890L, key);
      try {
        refreshMethod.invoke(this, refreshArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Follows the same three steps as pluginLoaded with its own key constants: a null check, a
   * static call on the plugin id, then an instance call on this with the derived key and the
   * result.
   */
  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      long key = 14000612064636L;
      long refreshKey = key ^ 0x1e63c2b6717cL;
      try {
        if (pluginDescriptor == null) {
          Object[] args = ReflectionHelper.args(1);
          Method method = ReflectionHelper.method(4518951388807419635L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      Object[] args = ReflectionHelper.args(pluginDescriptor.getPluginId());
      Method method = ReflectionHelper.method(4374042685265819852L, key);
      Object plugins;
      try {
        plugins = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result of the static call goes on as the second argument without a cast here; the
      // receiving method's parameter type decides whether it is accepted.
      Object[] refreshArgs = ReflectionHelper.args(refreshKey, plugins);
      Method refreshMethod = ReflectionHelper.method(4518300759617893015L, key);
      try {
        refreshMethod.invoke(this, refreshArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks the object held in one reflectively read field of this for a delay based on the plugins,
   * then passes the plugins and that delay on with a derived key, in the argument shape
   * scheduleRefresh(long, Set, long) takes.
   */
  void refreshPlugins(long key, Set plugins) {
    try {
      long scheduleKey = key ^ 0x292e0afb6904L;
      Object target = ReflectionHelper.field(5748937940159808118L, key).get(this);
      Object[] args = ReflectionHelper.args(plugins);
      Method method = ReflectionHelper.method(5749647287598268545L, key);
      long delay;
      try {
        // The result is cast to Long and unboxed, so a null return throws NullPointerException,
        // and a non-Long return throws ClassCastException; both leave through rethrow.
        delay = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scheduleArgs = ReflectionHelper.args(scheduleKey, plugins, delay);
      Method scheduleMethod = ReflectionHelper.method(5606927734319446039L, key);
      try {
        scheduleMethod.invoke(this, scheduleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Decides from two boolean queries whether to schedule snapshotPlugins, then registers it
   * through a static call together with the delay and three numbers unpacked from a derived key.
   */
  void scheduleRefresh(long key, Set plugins, long delay) {
    try {
      long packed = key ^ 0x56629fb11172L;
      // The derived long is split into a high 16-bit part, a middle 16-bit part and a low 32-bit
      // part; for packed 0x0001000200000003 the shifts give high 1, middle 2 and low 3.
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 48);
      int low = (int) (packed << 32 >>> 32);
      // The branches below depend on whether getMarker returns null; a non-null marker keeps the
      // first query's result and goes straight to scheduling.
      String marker = StringHelper.getMarker();
      int flag;
      resolved: {
        IllegalArgumentException e;
        try {
          Object target = ReflectionHelper.field(2795897372798395534L, key).get(this);
          Object[] args = ReflectionHelper.args(plugins);
          Method method = ReflectionHelper.method(2795978889838699704L, key);
          try {
            // The Boolean result is turned into 0 or 1 so the same int can later be replaced by
            // the high part of the key.
            flag = ((Boolean) method.invoke(target, args)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          if (marker != null) {
            break resolved;
          }
          // With a null marker, a false result from the first query ends the method without
          // scheduling anything.
          if (flag == 0) {
            return;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw unwrapIllegalArgument(e1);
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw unwrapIllegalArgument(e);
          }
        }
        try {
          Object target = ReflectionHelper.field(2796034918813582281L, key).get(this);
          // The second query passes true; its result replaces flag, so with a null marker and a
          // positive key scheduling only happens when the first query returns true and this one
          // returns false.
          Object[] args = ReflectionHelper.args(true);
          Method method = ReflectionHelper.method(2639407525482801754L, key);
          try {
            flag = ((Boolean) method.invoke(target, args)).booleanValue() ? 1 : 0;
            break resolved;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalArgumentException e1) {
          e = e1;
        }
        throw unwrapIllegalArgument(e);
      }
      try {
        // For a positive key, a set flag ends the method; otherwise flag takes the high 16 bits,
        // so the first short passed on is high for positive keys and 0 or 1 for keys of zero or
        // below.
        if (key > 0L) {
          if (flag != 0) {
            return;
          }
          flag = (short) high;
        }
        // The method reference binds this, so the scheduled Runnable runs snapshotPlugins on this
        // same instance whenever the static call chooses to run it.
        Object[] args = ReflectionHelper.args((short) flag, (short) middle, delay, (Runnable) this::snapshotPlugins, low);
        Method method = ReflectionHelper.method(2649673556868047911L, key);
        try {
          method.invoke(null, args);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Handles one batch of plugin ids. It returns at once for a batch the first query reports as
   * empty, sets a guard flag, and either passes the batch to an owner object or marks it for a
   * retry, which is a further call on this with the same plugins.
   */
  private void handlePluginChange(long key, Set plugins) {
    try {
      // Uses the same high, middle and low split as scheduleRefresh, but with its own XOR
      // constant, so the three parts differ for the same key.
      long packed = key ^ 0x163e0430c4daL;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 48);
      int low = (int) (packed << 32 >>> 32);
      // ownerKey goes to the owner's method and refreshKey to the retry call; each comes from its
      // own constant.
      long ownerKey = key ^ 0x1d077b438512L;
      long refreshKey = key ^ 0x7f0eb5120188L;
      String marker = StringHelper.getMarker();
      boolean empty;
      try {
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(5495675401789690401L, key);
        try {
          // A no-argument call on the set itself gives a Boolean; with a null marker a true result
          // ends the method before the guard flag is touched.
          empty = (Boolean) method.invoke(plugins, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker == null) {
          if (empty) {
            return;
          }
          empty = false;
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      // retry starts false whenever the marker is null, because empty was reset just above, and
      // only the branches below can set it true.
      boolean retry = empty;
      finished: {
        try {
          boolean busy;
          assignBusy: {
            IllegalArgumentException e;
            busyAlready: {
              try {
                Object lockFlag = ReflectionHelper.field(5638728719923904314L, key).get(this);
                Object[] args = ReflectionHelper.args(true);
                Method method = ReflectionHelper.method(5489141419145446102L, key);
                try {
                  // The guard field receives a call with true; the returned Boolean is kept as
                  // busy, and a true result skips all processing and sets retry.
                  busy = (Boolean) method.invoke(lockFlag, args);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                // With a non-null marker the busy result goes straight into retry, skipping the
                // batch check and the owner call.
                if (marker != null) {
                  break assignBusy;
                }
                if (busy) {
                  break busyAlready;
                }
              } catch (IllegalArgumentException e1) {
                throw unwrapIllegalArgument(e1);
              }
              released: {
                unlocked: {
                  try {
                    boolean checked;
                    assignChecked: {
                      IllegalArgumentException e1;
                      markChecked: {
                        ownerSkipped: {
                          StringHelper owner;
                          ownerReady: {
                            IllegalArgumentException e3;
                            failedOwnerState: {
                              IllegalArgumentException e4;
                              failedOwner: {
                                IllegalArgumentException e5;
                                try {
                                  // A static check receives the high and middle parts as shorts
                                  // and the low part as an int; a false result marks the batch for
                                  // retry without calling the owner.
                                  Object[] args = ReflectionHelper.args((short) high, (short) middle, low);
                                  Method method = ReflectionHelper.method(5665568977181364179L, key);
                                  try {
                                    checked = (Boolean) method.invoke(null,
                                        args);
                                  } catch (InvocationTargetException e6) {
                                    throw e6.getTargetException();
                                  }
                                  // With a non-null marker the raw check result becomes retry, and
                                  // the owner object is not consulted.
                                  if (marker != null) {
                                    break assignChecked;
                                  }
                                  try {
                                    if (checked) {
                                      try {
                                        // The owner is read from a field of this and cast to
                                        // StringHelper, so a value of another type throws
                                        // ClassCastException.
                                        owner = (StringHelper) ReflectionHelper.field(5638554658255389694L, key).get(this);
                                        if (key >= 0L) {
                                          if (marker == null) {
                                            try {
                                              // A no-argument call on a field of the owner yields
                                              // its current state, which is compared by identity
                                              // with a static LicenseState field.
                                              Object ownerState = ReflectionHelper.field(5486546593702302251L, key).get(owner);
                                              Object[] stateArgs = ReflectionHelper.noArgs();
                                              Method stateMethod = ReflectionHelper.method(5507988527083690358L, key);
                                              Object current;
                                              try {
                                                current = stateMethod.invoke(ownerState, stateArgs);
                                              } catch (InvocationTargetException e6) {
                                                throw e6.getTargetException();
                                              }
                                              // Because the comparison uses != on references, only
                                              // the very same object counts as a match; any other
                                              // state, even an equal one, takes the retry path.
                                              if (current != (LicenseState) ReflectionHelper.field(5486382361412368718L, key)
                                                  .get(null)) {
                                                break markChecked;
                                              }
                                              // The owner field is read again before use, so the
                                              // object called below is whatever the field holds at
                                              // this point.
                                              owner = (StringHelper) ReflectionHelper.field(5638554658255389694L, key).get(this);
                                            } catch (IllegalArgumentException e6) {
                                              e3 = e6;
                                              break failedOwnerState;
                                            }
                                          }
                                          break ownerReady;
                                        }
                                        break ownerSkipped;
                                      } catch (IllegalArgumentException e6) {
                                        e4 = e6;
                                        break failedOwner;
                                      }
                                    }
                                    break markChecked;
                                  } catch (IllegalArgumentException e6) {
                                    e5 = e6;
                                  }
                                } catch (IllegalArgumentException e6) {
                                  try {
                                    throw unwrapIllegalArgument(e6);
                                  } catch (IllegalArgumentException e7) {
                                    e5 = e7;
                                  }
                                }
                                try {
                                  throw unwrapIllegalArgument(e5);
                                } catch (IllegalArgumentException e6) {
                                  e4 = e6;
                                }
                              }
                              try {
                                throw unwrapIllegalArgument(e4);
                              } catch (IllegalArgumentException e5) {
                                e3 = e5;
                              }
                            }
                            throw unwrapIllegalArgument(e3);
                          }
                          try {
                            // The owner receives the whole batch and ownerKey; this is the only
                            // path that passes the plugins to the owner, and it leaves retry
                            // false.
                            Object[] args = ReflectionHelper.args(plugins, ownerKey);
                            Method method = ReflectionHelper.method(5638705123992257502L, key);
                            StringHelper receiver = owner;
                            try {
                              method.invoke(receiver, args);
                            } catch (InvocationTargetException e4) {
                              throw e4.getTargetException();
                            }
                          } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw unwrapIllegalArgument(e1);
                          }
                        }
                        try {
                          // After the owner call, a negative key leaves through the released label
                          // and a null marker through unlocked, which then reaches the call that
                          // clears the guard.
                          if (key < 0L) {
                            break released;
                          }
                          if (marker == null) {
                            break unlocked;
                          }
                        } catch (IllegalArgumentException e2) {
                          e1 = e2;
                          throw unwrapIllegalArgument(e1);
                        }
                      }
                      try {
                        // Reached when the check fails or the owner state does not match; checked
                        // is forced true so the batch is retried.
                        checked = true;
                        break assignChecked;
                      } catch (IllegalArgumentException e2) {
                        e1 = e2;
                      }
                      throw unwrapIllegalArgument(e1);
                    }
                    retry = checked;
                  } catch (Throwable e1) {
                    // If the guarded section throws, the guard field gets a call with false before
                    // the exception is rethrown, so an exception does not leave the guard set.
                    Object lockFlag = ReflectionHelper.field(5638728719923904314L, key).get(this);
                    Object[] args = ReflectionHelper.args(false);
                    Method method = ReflectionHelper.method(5482640194042664904L, key);
                    try {
                      method.invoke(lockFlag, args);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    throw e1;
                  }
                }
                // The same false call as in the catch block above; it runs after the guarded
                // section finishes through its usual exit.
                Object lockFlag = ReflectionHelper.field(5638728719923904314L, key).get(this);
                Object[] args = ReflectionHelper.args(false);
                Method method = ReflectionHelper.method(5482640194042664904L, key);
                try {
                  method.invoke(lockFlag, args);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              try {
                // A negative key or a null marker skips the busy assignment below and goes
                // straight to the retry test, keeping whatever retry the guarded section set.
                if (key < 0L || marker == null) {
                  break finished;
                }
              } catch (IllegalArgumentException e1) {
                e = e1;
                throw unwrapIllegalArgument(e);
              }
            }
            try {
              // Reached when the guard was already set, or when a non-null marker and a
              // non-negative key fall through; either way retry becomes true.
              busy = true;
              break assignBusy;
            } catch (IllegalArgumentException e1) {
              e = e1;
            }
            throw unwrapIllegalArgument(e);
          }
          retry = busy;
        } catch (Throwable e) {
          try {
            // On failure the retry call is made only for a strictly positive key, then the
            // original Throwable is rethrown.
            if (key > 0L && retry) {
              Object[] args = ReflectionHelper.args(refreshKey, plugins);
              Method method = ReflectionHelper.method(5638607851539825251L, key);
              try {
                method.invoke(this, args);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
          } catch (IllegalArgumentException e1) {
            throw unwrapIllegalArgument(e1);
          }
          throw e;
        }
      }
      try {
        // On normal exit the retry call uses key >= 0, unlike the failure path's key > 0, so a
        // zero key retries only when nothing threw.
        if (key >= 0L && retry) {
          Object[] args = ReflectionHelper.args(refreshKey, plugins);
          Method method = ReflectionHelper.method(5638607851539825251L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs as the Runnable that scheduleRefresh registers: it clears a flag, takes the pending ids,
   * and passes that copy with a derived key to an instance call whose shape matches
   * handlePluginChange(long, Set).
   */
  private void snapshotPlugins() {
    try {
      long key = 53473985136185L;
      long processKey = key ^ 0x5d74d3c5cbb1L;
      Object flagField = ReflectionHelper.field(-8795378727281991436L, key).get(this);
      Object[] args = ReflectionHelper.args(false);
      Method method = ReflectionHelper.method(-8671930389801673607L, key);
      try {
        // The flag is cleared before the set is drained, so ids added once it is cleared can lead
        // to a new schedule rather than being missed.
        method.invoke(flagField, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet snapshot;
      // Copying and clearing happen under the set's own monitor, so any writer that also locks
      // that set cannot add an entry between the copy and the clear.
      synchronized ((Set) ReflectionHelper.field(-8795514075477702733L, key).get(this)) {
        // The copy is a new HashSet, so later changes to the shared set do not affect the batch
        // being processed.
        snapshot = new HashSet<>((Set) ReflectionHelper.field(-8795514075477702733L, key).get(this));
        Object pending = ReflectionHelper.field(-8795514075477702733L, key).get(this);
        Object[] clearArgs = ReflectionHelper.noArgs();
        Method clearMethod = ReflectionHelper.method(-8795316340021668426L, key);
        try {
          clearMethod.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Processing happens after the monitor is released, so slow work on the batch does not block
      // writers to the shared set.
      Object[] processArgs = ReflectionHelper.args(processKey, snapshot);
      Method processMethod = ReflectionHelper.method(-8794624109567819288L, key);
      try {
        processMethod.invoke(this, processArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Reports a null @NotNull argument; index selects the method that received it.
  private static void reportNullArgument(int index) {
    // The int casts below keep only the low 32 bits of this key, which is all decodeString
    // receives.
    long key = 44325662761621L;
    String marker = StringHelper.getMarker();
    String format;
    Object[] formatArgs;
    build: {
      IllegalArgumentException e;
      secondMethod: {
        IllegalArgumentException e1;
        failed: {
          try {
            // Casting a negative int to char yields 65536 plus that value, for example (char)
            // -22988 is 42548, so each id and salt is an int sum computed at run time.
            format = decodeString(1600233630 + (char) -22988, 1600233630 + (char) -10709, (int) key);
            formatArgs = new Object[3];
            formatArgs[0] = decodeString(1600233630 + (char) -22987, -1600233630 - 26744, (int) key);
            formatArgs[1] = decodeString(1600233630 + (char) -22990, -1600233630 + -(char) -10934, (int) key);
            // With a non-null marker the third format argument is left null and the message is
            // built from the first two.
            if (marker != null) {
              break build;
            }
            // Index 1 takes its third argument from one table slot and every other index from
            // another; with either choice the method ends by throwing.
            switch (index) {
              case 1:
                break secondMethod;
              default:
                break;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw unwrapIllegalArgument(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break failed;
            }
          }
          try {
            try {
              formatArgs[2] = decodeString(1600233630 + (char) -22989, 1600233630 + (char) -25854, (int) key);
              if (marker != null) {
                break secondMethod;
              }
              break build;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw unwrapIllegalArgument(e);
          }
        }
        try {
          throw unwrapIllegalArgument(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw unwrapIllegalArgument(e);
        }
      }
      try {
        formatArgs[2] = decodeString(1600233630 + (char) -22984, -1600233630 - 30395, (int) key);
        break build;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw unwrapIllegalArgument(e);
    }
    // The message is built with String.format, so the decoded format text controls how many of the
    // three arguments appear.
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns the same instance it is given, so each throw unwrapIllegalArgument(e) in the callers
   * rethrows e unchanged, and their nested catch-and-rethrow chains deliver the original exception
   * to the outer catch.
   */
  private static IllegalArgumentException unwrapIllegalArgument(IllegalArgumentException e) {
    return e;
  }

  private static String decodeString(int id, int salt, int key) {
    // Only the low 16 bits of id ^ key ^ 0x6447 are kept, and the result must fall in 0 to 4 or
    // the table lookup throws.
    int slot = (id ^ key ^ 0x6447) & 0xffff;
    // The cache check and store are not synchronized; two threads may both decode an empty slot,
    // and the last store wins.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      // The seed is chosen from the low byte of the still-encoded first char, before that char is
      // itself decoded below.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 101;
          break;
        case 1:
          seed = 227;
          break;
        case 2:
          seed = 57;
          break;
        case 3:
          seed = 194;
          break;
        case 4:
          seed = 244;
          break;
        case 5:
          seed = 53;
          break;
        case 6:
          seed = 64;
          break;
        case 7:
          seed = 99;
          break;
        case 8:
          seed = 11;
          break;
        case 9:
          seed = 121;
          break;
        case 10:
          seed = 151;
          break;
        case 11:
          seed = 71;
          break;
        case 12:
          seed = 179;
          break;
        case 13:
          seed = 55;
          break;
        case 14:
          seed = 18;
          break;
        case 15:
          seed = 23;
          break;
        case 16:
          seed = 214;
          break;
        case 17:
          seed = 153;
          break;
        case 18:
          seed = 92;
          break;
        case 19:
          seed = 29;
          break;
        case 20:
          seed = 94;
          break;
        case 21:
          seed = 213;
          break;
        case 22:
          seed = 118;
          break;
        case 23:
          seed = 247;
          break;
        case 24:
          seed = 187;
          break;
        case 25:
          seed = 44;
          break;
        case 26:
          seed = 10;
          break;
        case 27:
          seed = 127;
          break;
        case 28:
          seed = 49;
          break;
        case 29:
          seed = 225;
          break;
        case 30:
          seed = 168;
          break;
        case 31:
          seed = 17;
          break;
        case 32:
          seed = 252;
          break;
        case 33:
          seed = 9;
          break;
        case 34:
          seed = 134;
          break;
        case 35:
          seed = 157;
          break;
        case 36:
          seed = 21;
          break;
        case 37:
          seed = 208;
          break;
        case 38:
          seed = 192;
          break;
        case 39:
          seed = 97;
          break;
        case 40:
          seed = 132;
          break;
        case 41:
          seed = 69;
          break;
        case 42:
          seed = 112;
          break;
        case 43:
          seed = 122;
          break;
        case 44:
          seed = 41;
          break;
        case 45:
          seed = 61;
          break;
        case 46:
          seed = 210;
          break;
        case 47:
          seed = 91;
          break;
        case 48:
          seed = 100;
          break;
        case 49:
          seed = 27;
          break;
        case 50:
          seed = 73;
          break;
        case 51:
          seed = 59;
          break;
        case 52:
          seed = 222;
          break;
        case 53:
          seed = 161;
          break;
        case 54:
          seed = 4;
          break;
        case 55:
          seed = 115;
          break;
        case 56:
          seed = 245;
          break;
        case 57:
          seed = 237;
          break;
        case 58:
          seed = 175;
          break;
        case 59:
          seed = 190;
          break;
        case 60:
          seed = 205;
          break;
        case 61:
          seed = 156;
          break;
        case 62:
          seed = 231;
          break;
        case 63:
          seed = 33;
          break;
        case 64:
          seed = 235;
          break;
        case 65:
          seed = 8;
          break;
        case 66:
          seed = 116;
          break;
        case 67:
          seed = 74;
          break;
        case 68:
          seed = 96;
          break;
        case 69:
          seed = 154;
          break;
        case 70:
          seed = 163;
          break;
        case 71:
          seed = 90;
          break;
        case 72:
          seed = 75;
          break;
        case 73:
          seed = 111;
          break;
        case 74:
          seed = 37;
          break;
        case 75:
          seed = 47;
          break;
        case 76:
          seed = 35;
          break;
        case 77:
          seed = 206;
          break;
        case 78:
          seed = 95;
          break;
        case 79:
          seed = 5;
          break;
        case 80:
          seed = 104;
          break;
        case 81:
          seed = 81;
          break;
        case 82:
          seed = 48;
          break;
        case 83:
          seed = 147;
          break;
        case 84:
          seed = 174;
          break;
        case 85:
          seed = 200;
          break;
        case 86:
          seed = 2;
          break;
        case 87:
          seed = 12;
          break;
        case 88:
          seed = 254;
          break;
        case 89:
          seed = 253;
          break;
        case 90:
          seed = 139;
          break;
        case 91:
          seed = 218;
          break;
        case 92:
          seed = 82;
          break;
        case 93:
          seed = 28;
          break;
        case 94:
          seed = 108;
          break;
        case 95:
          seed = 201;
          break;
        case 96:
          seed = 20;
          break;
        case 97:
          seed = 178;
          break;
        case 98:
          seed = 238;
          break;
        case 99:
          seed = 119;
          break;
        case 100:
          seed = 6;
          break;
        case 101:
          seed = 211;
          break;
        case 102:
          seed = 165;
          break;
        case 103:
          seed = 164;
          break;
        case 104:
          seed = 185;
          break;
        case 105:
          seed = 135;
          break;
        case 106:
          seed = 114;
          break;
        case 107:
          seed = 14;
          break;
        case 108:
          seed = 13;
          break;
        case 109:
          seed = 221;
          break;
        case 110:
          seed = 199;
          break;
        case 111:
          seed = 189;
          break;
        case 112:
          seed = 226;
          break;
        case 113:
          seed = 0;
          break;
        case 114:
          seed = 106;
          break;
        case 115:
          seed = 124;
          break;
        case 116:
          seed = 32;
          break;
        case 117:
          seed = 142;
          break;
        case 118:
          seed = 22;
          break;
        case 119:
          seed = 76;
          break;
        case 120:
          seed = 137;
          break;
        case 121:
          seed = 34;
          break;
        case 122:
          seed = 250;
          break;
        case 123:
          seed = 109;
          break;
        case 124:
          seed = 65;
          break;
        case 125:
          seed = 251;
          break;
        case 126:
          seed = 191;
          break;
        case 127:
          seed = 152;
          break;
        case 128:
          seed = 31;
          break;
        case 129:
          seed = 24;
          break;
        case 130:
          seed = 89;
          break;
        case 131:
          seed = 143;
          break;
        case 132:
          seed = 141;
          break;
        case 133:
          seed = 195;
          break;
        case 134:
          seed = 207;
          break;
        case 135:
          seed = 169;
          break;
        case 136:
          seed = 39;
          break;
        case 137:
          seed = 66;
          break;
        case 138:
          seed = 248;
          break;
        case 139:
          seed = 249;
          break;
        case 140:
          seed = 224;
          break;
        case 141:
          seed = 80;
          break;
        case 142:
          seed = 236;
          break;
        case 143:
          seed = 15;
          break;
        case 144:
          seed = 155;
          break;
        case 145:
          seed = 136;
          break;
        case 146:
          seed = 172;
          break;
        case 147:
          seed = 133;
          break;
        case 148:
          seed = 40;
          break;
        case 149:
          seed = 26;
          break;
        case 150:
          seed = 167;
          break;
        case 151:
          seed = 19;
          break;
        case 152:
          seed = 68;
          break;
        case 153:
          seed = 230;
          break;
        case 154:
          seed = 93;
          break;
        case 155:
          seed = 242;
          break;
        case 156:
          seed = 42;
          break;
        case 157:
          seed = 170;
          break;
        case 158:
          seed = 87;
          break;
        case 159:
          seed = 62;
          break;
        case 160:
          seed = 58;
          break;
        case 161:
          seed = 129;
          break;
        case 162:
          seed = 3;
          break;
        case 163:
          seed = 125;
          break;
        case 164:
          seed = 204;
          break;
        case 165:
          seed = 46;
          break;
        case 166:
          seed = 77;
          break;
        case 167:
          seed = 128;
          break;
        case 168:
          seed = 166;
          break;
        case 169:
          seed = 25;
          break;
        case 170:
          seed = 180;
          break;
        case 171:
          seed = 228;
          break;
        case 172:
          seed = 70;
          break;
        case 173:
          seed = 30;
          break;
        case 174:
          seed = 184;
          break;
        case 175:
          seed = 182;
          break;
        case 176:
          seed = 219;
          break;
        case 177:
          seed = 85;
          break;
        case 178:
          seed = 233;
          break;
        case 179:
          seed = 212;
          break;
        case 180:
          seed = 140;
          break;
        case 181:
          seed = 51;
          break;
        case 182:
          seed = 54;
          break;
        case 183:
          seed = 45;
          break;
        case 184:
          seed = 107;
          break;
        case 185:
          seed = 160;
          break;
        case 186:
          seed = 220;
          break;
        case 187:
          seed = 145;
          break;
        case 188:
          seed = 197;
          break;
        case 189:
          seed = 148;
          break;
        case 190:
          seed = 171;
          break;
        case 191:
          seed = 78;
          break;
        case 192:
          seed = 232;
          break;
        case 193:
          seed = 158;
          break;
        case 194:
          seed = 149;
          break;
        case 195:
          seed = 88;
          break;
        case 196:
          seed = 56;
          break;
        case 197:
          seed = 239;
          break;
        case 198:
          seed = 98;
          break;
        case 199:
          seed = 193;
          break;
        case 200:
          seed = 234;
          break;
        case 201:
          seed = 36;
          break;
        case 202:
          seed = 150;
          break;
        case 203:
          seed = 79;
          break;
        case 204:
          seed = 131;
          break;
        case 205:
          seed = 203;
          break;
        case 206:
          seed = 176;
          break;
        case 207:
          seed = 209;
          break;
        case 208:
          seed = 130;
          break;
        case 209:
          seed = 186;
          break;
        case 210:
          seed = 198;
          break;
        case 211:
          seed = 105;
          break;
        case 212:
          seed = 126;
          break;
        case 213:
          seed = 123;
          break;
        case 214:
          seed = 215;
          break;
        case 215:
          seed = 63;
          break;
        case 216:
          seed = 177;
          break;
        case 217:
          seed = 196;
          break;
        case 218:
          seed = 255;
          break;
        case 219:
          seed = 159;
          break;
        case 220:
          seed = 138;
          break;
        case 221:
          seed = 146;
          break;
        case 222:
          seed = 223;
          break;
        case 223:
          seed = 16;
          break;
        case 224:
          seed = 86;
          break;
        case 225:
          seed = 120;
          break;
        case 226:
          seed = 50;
          break;
        case 227:
          seed = 202;
          break;
        case 228:
          seed = 60;
          break;
        case 229:
          seed = 43;
          break;
        case 230:
          seed = 67;
          break;
        case 231:
          seed = 183;
          break;
        case 232:
          seed = 162;
          break;
        case 233:
          seed = 110;
          break;
        case 234:
          seed = 84;
          break;
        case 235:
          seed = 240;
          break;
        case 236:
          seed = 216;
          break;
        case 237:
          seed = 144;
          break;
        case 238:
          seed = 83;
          break;
        case 239:
          seed = 38;
          break;
        case 240:
          seed = 1;
          break;
        case 241:
          seed = 229;
          break;
        case 242:
          seed = 243;
          break;
        case 243:
          seed = 113;
          break;
        case 244:
          seed = 217;
          break;
        case 245:
          seed = 173;
          break;
        case 246:
          seed = 52;
          break;
        case 247:
          seed = 188;
          break;
        case 248:
          seed = 102;
          break;
        case 249:
          seed = 103;
          break;
        case 250:
          seed = 72;
          break;
        case 251:
          seed = 117;
          break;
        case 252:
          seed = 7;
          break;
        case 253:
          seed = 181;
          break;
        case 254:
          seed = 246;
          break;
        default:
          seed = 241;
          break;
      }
      // Two 8-bit keys start from salt ^ key: the even-position key from bits 0 to 7 and the
      // odd-position key from bits 8 to 15, each minus the seed.
      int shift = seed;
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
      // Adding 256 wraps a negative difference back into 0 to 255; for a low byte of 10 and a seed
      // of 101 the key is 10 - 101 + 256 = 165.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int current = pos;
        char ch = chars[current];
        if (parity == 0) {
          chars[current] = (char) (ch ^ evenKey);
          // (k >>> 3 | k << 5) & 0xff rotates an 8-bit key right by three, so 165 becomes 180; the
          // new key is then XORed with the just-decoded char, so each output char changes the key
          // for the next char of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[current] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning means later callers receive the identical String instance for the slot.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
