/*
 * Handles dynamic plugin load and unload callbacks by passing each plugin's id through a chain of
 * calls that ReflectionBridge resolves from a long constant plus a per-method key. Each callback
 * converts the id with one static call, then calls an instance method on this with the result and
 * an XOR-derived key; that argument list has the (Set, long) shape of dispatchUnload.
 * dispatchUnload runs up to three checks on objects held in fields and may pass
 * this::flushPluginIds to a static call along with a Long it obtained. flushPluginIds snapshots a
 * Set under its monitor and hands the snapshot to an instance call whose (long, Set) shape matches
 * unloadPlugins. unloadPlugins brackets its work between flag calls with true and false, and can
 * send the batch back through the (Set, long) call. Messages come from decodeString, which lazily
 * decodes entries of the table that the static initializer fills.
 */
package com.intellij.ide.remote;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;

/**
 * Every instance method and the constructor catches each Throwable and rethrows it through
 * sneakyThrow, so none declares checked exceptions. Reflective calls unwrap
 * InvocationTargetException first, so callers see the callee's own exception rather than the
 * wrapper.
 */
public class PluginEventForwarder implements DynamicPluginListener {
  private final AtomicBoolean initialized;
  private final AtomicBoolean running;
  private final Set<PluginId> pluginIds;
  final FeatureFlags featureFlags;
  /**
   * Filled once by the static initializer with the five XOR-transformed chunks. decodeString reads
   * each entry as encoded input for its second decoding stage and never changes it.
   */
  private static final String[] decodedStrings;
  /**
   * Has one slot per decodedStrings entry. decodeString fills a slot on first request with the
   * interned result, so a later lookup of the same index returns the stored instance without
   * decoding again.
   */
  private static final String[] stringCache;

  // Builds the encrypted string table used by decodeString.
  static {
    // Five slots; partIndex counts stored chunks and rises by one per chunk, so the two texts
    // together must hold exactly five chunks for the table to fill without overflow.
    String[] parts = new String[5];
    int partIndex = 0;
    String text = "";
    int textLength = text.length();
    // span is the length of the next chunk, held as a char, so '>' gives 62 characters for the
    // first chunk.
    char span = '>';
    // start begins at -1 so the start++ at the top of the loop reads from index 0. After a chunk,
    // start += span lands on the next length character, which becomes span, and the following
    // start++ steps past it to that chunk's first character.
    int start = -1;

    block1: while (true) {
      int keyByte = 116;
      start++;
      String chunk = text.substring(start, start + span);
      int mode = -1;

      while (true) {
        int branch = mode;
        int unusedBranch = mode;
        char[] chars = chunk.toCharArray();
        int charsLength = chars.length;
        int pos = 0;
        int limit = charsLength;
        char[] chars1 = chars;
        int keyCopy = keyByte;
        int more;
        // The loop alternates a bounds test and a one-character XOR step. more picks which runs
        // first: for a chunk of one character the XOR runs at once, otherwise the bound is tested
        // first.
        if (charsLength <= 1) {
          more = 0;
        } else {
          more = 1;
        }

        while (true) {
          if (more != 0) {
            int limit1 = limit;
            char[] chars2 = chars1;
            int keyCopy1 = keyCopy;
            limit = limit1;
            // Once pos reaches the chunk length, every character has been transformed exactly
            // once, so the array becomes an interned String.
            if (limit1 <= pos) {
              String decoded = new String(chars1).intern();
              int limit2 = limit;
              // Each case stores the chunk and, if text has characters left, reads the next length
              // and continues. When the text runs out, the default case switches to the second
              // text and case 0 publishes the table.
              switch (branch) {
                case 0:
                  parts[partIndex++] = decoded;
                  if ((start += span) < textLength) {
                    span = text.charAt(start);
                    break;
                  }

                  // Publishing happens only after the second text is exhausted; the cache is sized
                  // to match the five entries, and break block1 ends the initializer.
                  decodedStrings = parts;
                  stringCache = new String[5];
                  break block1;
                default:
                  parts[partIndex++] = decoded;
                  if ((start += span) < textLength) {
                    span = text.charAt(start);
                    continue block1;
                  }

                  text = "";
                  textLength = text.length();
                  span = '\f';
                  start = -1;
                  break;
              }

              keyByte = 60;
              start++;
              chunk = text.substring(start, start + span);
              mode = 0;
              break;
            }

            more = 0;
            continue;
          }

          int keyCopy2 = keyCopy;
          char[] chars3 = chars1;
          int pos1 = pos;

          while (true) {
            char[] chars4 = chars3;
            int pos2 = pos1;
            int keyCopy3 = keyCopy2;
            char ch = chars3[pos1];
            int mask;
            // The mask repeats every seven positions, so pos 9 uses 9 % 7 = 2 and the mask of case
            // 2, the same as pos 2. Each character is XORed with keyByte ^ mask.
            switch (pos % 7) {
              case 0:
                mask = 84;
                break;
              case 1:
                mask = 75;
                break;
              case 2:
                mask = 43;
                break;
              case 3:
                mask = 53;
                break;
              case 4:
                mask = 48;
                break;
              case 5:
                mask = 86;
                break;
              default:
                mask = 30;
            }

            chars4[pos2] = (char)(ch ^ (keyCopy3 ^ mask));
            pos++;
            if (keyCopy != 0) {
              more = 1;
              break;
            }

            keyCopy2 = keyCopy;
            chars3 = chars1;
            pos1 = keyCopy;
          }
        }
      }
    }
  }

  /**
   * Packs three arguments into one 64-bit key for ReflectionBridge. keyHigh fills bits 56 to 63,
   * keyMiddle fills bits 24 to 55, and the low 24 bits of keyLow fill the rest. unloadPlugins
   * splits keys back into the same three parts.
   */
  protected PluginEventForwarder(byte keyHigh, int keyMiddle, FeatureFlags featureFlags, int keyLow) {
    try {
      // Shifting keyHigh left by 56 drops any sign-extended bits, <<32 >>>8 moves keyMiddle into
      // bits 24 to 55, and <<40 >>>40 keeps only keyLow's low 24 bits. Example: keyHigh 1,
      // keyMiddle 2, keyLow 3 give 0x0100000002000003.
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      this.featureFlags = featureFlags;
      this.initialized = new AtomicBoolean(false);
      this.running = new AtomicBoolean(false);
      // A fresh HashSet is the only argument to a static call, and whatever Set that call returns
      // is stored in pluginIds, so the field need not be this HashSet instance.
      Object[] args = ReflectionBridge.args(new HashSet());
      Method method = ReflectionBridge.method(-5771845138702997423L, key);
      Set set;
      try {
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.pluginIds = set;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resolves its calls with one key constant: a guard for a null descriptor, a static call that
   * converts the plugin id, and an instance call on this with (converted value, dispatchKey).
   */
  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
    try {
      long key = 48732876091441L;
      long dispatchKey = key ^ 0x525214486613L;
      try {
        // A null descriptor, despite @NotNull, triggers a static call with the int 0, the
        // descriptor's parameter position. pluginUnloaded passes 1 for the same guard.
        if (descriptor == null) {
          Object[] args = ReflectionBridge.args(0);
          Method method = ReflectionBridge.method(-5553069690293306239L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // The plugin id is the only argument. The result is kept as Object and forwarded untouched
      // as the first argument of the dispatch call.
      Object[] args = ReflectionBridge.args(descriptor.getPluginId());
      Method method = ReflectionBridge.method(-5612464765994053422L, key);
      Object pluginIdSet;
      try {
        pluginIdSet = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The dispatch call is invoked on this, so it reaches an instance method of this object,
      // with dispatchKey as its second argument.
      Object[] dispatchArgs = ReflectionBridge.args(pluginIdSet, dispatchKey);
      Method dispatchMethod = ReflectionBridge.method(-5612349406930333540L, key);
      try {
        dispatchMethod.invoke(this, dispatchArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Mirrors pluginLoaded step for step, with its own key constant, lookup constants and XOR
   * constant, and index 1 for the null guard.
   */
  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
    try {
      long key = 42139997627951L;
      long dispatchKey = key ^ 0x5853ee1a300dL;
      try {
        if (descriptor == null) {
          Object[] args = ReflectionBridge.args(1);
          Method method = ReflectionBridge.method(-1949633642053080417L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      Object[] args = ReflectionBridge.args(descriptor.getPluginId());
      Method method = ReflectionBridge.method(-2016892410149927220L, key);
      Object pluginIdSet;
      try {
        pluginIdSet = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dispatchArgs = ReflectionBridge.args(pluginIdSet, dispatchKey);
      Method dispatchMethod = ReflectionBridge.method(-2016794652935895422L, key);
      try {
        dispatchMethod.invoke(this, dispatchArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void dispatchUnload(Set set, long key) {
    try {
      long addKey = key ^ 0x1a9e52f3e88dL;
      long scheduleKey = key ^ 0x7eacc77acf12L;
      boolean primaryFlow = FeatureFlags.isPrimaryFlow();
      Object target;
      delayReady: {
        addPending: {
          boolean changed;
          checked: {
            IllegalArgumentException firstError;
            IllegalArgumentException secondError;
            checkError: {
              try {
                // First step: the set is passed to a method of a field's object. Outside the
                // primary flow, a false result ends the method with nothing scheduled.
                Object receiver = ReflectionBridge.field(-3098864646842928395L, key).get(this);
                Object[] args = ReflectionBridge.args(set);
                Method method = ReflectionBridge.method(-3098655291572288628L, key);
                try {
                  changed = (Boolean) method.invoke(receiver, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (primaryFlow) {
                  break checked;
                }
                if (!changed) {
                  return;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw unwrap(e);
                } catch (IllegalArgumentException rethrown) {
                  firstError = rethrown;
                  break checkError;
                }
              }
              try {
                try {
                  target = this;
                  if (key < 0L) {
                    break delayReady;
                  }
                  if (primaryFlow) {
                    break addPending;
                  }
                } catch (IllegalArgumentException e) {
                  firstError = e;
                  break checkError;
                }
                Object receiver = ReflectionBridge.field(-3098707685737495423L, key).get(target);
                Object[] args = ReflectionBridge.args(true);
                Method method = ReflectionBridge.method(-2913658702452606734L, key);
                try {
                  changed = (Boolean) method.invoke(receiver, args);
                  break checked;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                secondError = e;
                throw unwrap(secondError);
              }
            }
            try {
              throw unwrap(firstError);
            } catch (IllegalArgumentException e) {
              secondError = e;
            }
            throw unwrap(secondError);
          }
          // In the primary flow, changed still holds the first step's result here, because the
          // second step was skipped.
          if (changed) {
            return;
          }
          target = this;
        }
        Object receiver = ReflectionBridge.field(-3098927672936632169L, key).get(target);
        Object[] args = ReflectionBridge.args(addKey, set);
        Method method = ReflectionBridge.method(-3098501879677814419L, key);
        try {
          target = method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      long delay = (Long) target;
      // The static call receives the Long, scheduleKey and a Runnable bound to this, so when the
      // Runnable runs, flushPluginIds acts on this instance's fields.
      Object[] args = ReflectionBridge.args(delay, scheduleKey, (Runnable) this::flushPluginIds);
      Method method = ReflectionBridge.method(-3141136862540901353L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Processes one batch. It asks the set a no-argument question, calls a flag object with true,
   * runs the main work in a block whose finally calls the flag with false, and may resend the
   * batch through an instance call with (set, rescheduleKey), the shape of dispatchUnload.
   */
  private void unloadPlugins(long key, Set set) {
    try {
      // Splits the derived keys with the inverse of the constructor's packing: >>>56 gives the top
      // byte, <<8 >>>32 gives bits 24 to 55, and <<40 >>>40 gives the low 24 bits. Example:
      // 0x0100000002000003 yields 1, 2 and 3.
      long checkKey = key ^ 0x6d9958ac37c2L;
      int checkKeyHigh = (int) (checkKey >>> 56);
      int checkKeyMiddle = (int) (checkKey << 8 >>> 32);
      int checkKeyLow = (int) (checkKey << 40 >>> 40);
      long applyKey = key ^ 0x4831a1301ce7L;
      int applyKeyHigh = (int) (applyKey >>> 56);
      int applyKeyMiddle = (int) (applyKey << 8 >>> 32);
      int applyKeyLow = (int) (applyKey << 40 >>> 40);
      long rescheduleKey = key ^ 0x6cb8da4267d2L;
      // Read once; every later branch on secondaryFlow uses this one value.
      boolean secondaryFlow = FeatureFlags.isSecondaryFlow();
      boolean empty;
      try {
        // The no-argument call is made on the set itself. In the secondary flow, a true result
        // ends the method, and otherwise empty is forced to false so reschedule starts false.
        Object[] args = ReflectionBridge.noArgs();
        Method method = ReflectionBridge.method(-5750445356821202172L, key);
        try {
          empty = (Boolean) method.invoke(set, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (secondaryFlow) {
          if (empty) {
            return;
          }
          empty = false;
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      boolean reschedule = empty;
      boolean rescheduleNow;
      IllegalArgumentException error;
      rescheduleCheck: {
        afterWork: {
          try {
            boolean acquireResult;
            acquireDone: {
              IllegalArgumentException acquireError;
              alreadyRunning: {
                try {
                  Object runningFlag = ReflectionBridge.field(-5535974982176549664L, key).get(this);
                  Object[] args = ReflectionBridge.args(true);
                  Method method = ReflectionBridge.method(-5745759281558036704L, key);
                  try {
                    acquireResult = (Boolean) method.invoke(runningFlag, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!secondaryFlow) {
                    break acquireDone;
                  }
                  if (acquireResult) {
                    break alreadyRunning;
                  }
                } catch (IllegalArgumentException e) {
                  throw unwrap(e);
                }
                workSkipped: {
                  try {
                    boolean pendingResult;
                    pendingDone: {
                      IllegalArgumentException workError;
                      markPending: {
                        afterApply: {
                          FeatureFlags flags;
                          applyUpdate: {
                            IllegalArgumentException stateFailure;
                            stateError: {
                              IllegalArgumentException fetchFailure;
                              fetchError: {
                                IllegalArgumentException checkFailure;
                                try {
                                  // The static check receives the checkKey parts. A false result
                                  // jumps to markPending, which sets pendingResult true and so
                                  // marks the batch for resending.
                                  Object[] args = ReflectionBridge.args((byte) checkKeyHigh, checkKeyMiddle, checkKeyLow);
                                  Method method = ReflectionBridge.method(-5536060214339218055L, key);
                                  try {
                                    pendingResult = (Boolean) method.invoke(null, args);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (!secondaryFlow) {
                                    break pendingDone;
                                  }
                                  try {
                                    if (pendingResult) {
                                      try {
                                        // A passing check reads a FeatureFlags field and, for a
                                        // positive key, a state from one of its fields. That state
                                        // is compared by identity with a static SessionState
                                        // field, and a mismatch also marks the batch for
                                        // resending.
                                        flags = (FeatureFlags) ReflectionBridge.field(-5536039896416151739L, key).get(this);
                                        if (key > 0L) {
                                          if (secondaryFlow) {
                                            try {
                                              Object receiver = ReflectionBridge.field(-5761646998798326865L, key).get(flags);
                                              Object[] stateArgs = ReflectionBridge.noArgs();
                                              Method stateMethod = ReflectionBridge.method(-5739658017781178370L, key);
                                              Object state;
                                              try {
                                                state = stateMethod.invoke(receiver, stateArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              if (state != (SessionState) ReflectionBridge.field(-5761674166160152236L, key).get(null)) {
                                                break markPending;
                                              }
                                              flags = (FeatureFlags) ReflectionBridge.field(-5536039896416151739L, key).get(this);
                                            } catch (IllegalArgumentException e) {
                                              stateFailure = e;
                                              break stateError;
                                            }
                                          }
                                          break applyUpdate;
                                        }
                                        break afterApply;
                                      } catch (IllegalArgumentException e) {
                                        fetchFailure = e;
                                        break fetchError;
                                      }
                                    }
                                    break markPending;
                                  } catch (IllegalArgumentException e) {
                                    checkFailure = e;
                                  }
                                } catch (IllegalArgumentException e) {
                                  try {
                                    throw unwrap(e);
                                  } catch (IllegalArgumentException rethrown) {
                                    checkFailure = rethrown;
                                  }
                                }
                                try {
                                  throw unwrap(checkFailure);
                                } catch (IllegalArgumentException e) {
                                  fetchFailure = e;
                                }
                              }
                              try {
                                throw unwrap(fetchFailure);
                              } catch (IllegalArgumentException e) {
                                stateFailure = e;
                              }
                            }
                            throw unwrap(stateFailure);
                          }
                          try {
                            // Apply step: the whole batch and the applyKey parts go to a method
                            // invoked on the FeatureFlags object read from this.
                            Object[] args = ReflectionBridge.args(set, (byte) applyKeyHigh, applyKeyMiddle, applyKeyLow);
                            Method method = ReflectionBridge.method(-5535899870805906928L, key);
                            FeatureFlags target = flags;
                            try {
                              method.invoke(target, args);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          } catch (IllegalArgumentException e) {
                            workError = e;
                            throw unwrap(workError);
                          }
                        }
                        // After applying, pendingResult is true, so the break to workSkipped
                        // leaves reschedule false and the batch is not resent. A negative key
                        // breaks to pendingDone instead, which marks it for resending.
                        try {
                          pendingResult = secondaryFlow;
                          if (key < 0L) {
                            break pendingDone;
                          }
                          if (pendingResult) {
                            break workSkipped;
                          }
                        } catch (IllegalArgumentException e) {
                          workError = e;
                          throw unwrap(workError);
                        }
                      }
                      try {
                        pendingResult = true;
                        break pendingDone;
                      } catch (IllegalArgumentException e) {
                        workError = e;
                      }
                      throw unwrap(workError);
                    }
                    reschedule = pendingResult;
                  } finally {
                    Object runningFlag = ReflectionBridge.field(-5535974982176549664L, key).get(this);
                    Object[] args = ReflectionBridge.args(false);
                    Method method = ReflectionBridge.method(-5724334835796524209L, key);
                    try {
                      method.invoke(runningFlag, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                try {
                  rescheduleNow = secondaryFlow;
                  if (key <= 0L) {
                    break rescheduleCheck;
                  }
                  if (rescheduleNow) {
                    break afterWork;
                  }
                } catch (IllegalArgumentException e) {
                  acquireError = e;
                  throw unwrap(acquireError);
                }
              }
              try {
                acquireResult = true;
                break acquireDone;
              } catch (IllegalArgumentException e) {
                acquireError = e;
              }
              throw unwrap(acquireError);
            }
            reschedule = acquireResult;
          } catch (Throwable failure) {
            try {
              if (key >= 0L && reschedule) {
                Object[] args = ReflectionBridge.args(set, rescheduleKey);
                Method method = ReflectionBridge.method(-5485996662939643555L, key);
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
        }
        try {
          if (key <= 0L) {
            return;
          }
          rescheduleNow = reschedule;
        } catch (IllegalArgumentException e) {
          error = e;
          throw unwrap(error);
        }
      }
      try {
        // The resend passes the same set with rescheduleKey to an instance call on this.
        if (rescheduleNow) {
          Object[] args = ReflectionBridge.args(set, rescheduleKey);
          Method method = ReflectionBridge.method(-5485996662939643555L, key);
          try {
            method.invoke(this, args);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        error = e;
      }
      throw unwrap(error);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * This is the Runnable that dispatchUnload schedules. It calls a flag object with false,
   * snapshots a Set field, makes a no-argument call on that Set, then passes (unloadKey, snapshot)
   * to an instance call whose (long, Set) shape matches unloadPlugins.
   */
  private void flushPluginIds() {
    try {
      long key = 17800099985015L;
      long unloadKey = key ^ 0x288276c4787L;
      // The flag call with false comes before the snapshot is taken.
      Object runningFlag = ReflectionBridge.field(-816765650151791404L, key).get(this);
      Object[] args = ReflectionBridge.args(false);
      Method method = ReflectionBridge.method(-646247564523862840L, key);
      try {
        method.invoke(runningFlag, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet snapshot;
      // The copy and the no-argument call happen under one hold of the set's monitor, so other
      // code that synchronizes on the same set cannot act between them. The field is read three
      // times, and all three reads must yield the same object for that to hold.
      synchronized ((Set) ReflectionBridge.field(-816293696146828640L, key).get(this)) {
        snapshot = new HashSet<>((Set) ReflectionBridge.field(-816293696146828640L, key).get(this));
        Object ids = ReflectionBridge.field(-816293696146828640L, key).get(this);
        Object[] clearArgs = ReflectionBridge.noArgs();
        Method clearMethod = ReflectionBridge.method(-816618308984191168L, key);
        try {
          clearMethod.invoke(ids, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The snapshot is a separate HashSet handed on after the lock is released, so the call does
      // not hold the monitor, and later changes to the field's set do not reach the batch.
      Object[] unloadArgs = ReflectionBridge.args(unloadKey, snapshot);
      Method unloadMethod = ReflectionBridge.method(-817104305791689622L, key);
      try {
        unloadMethod.invoke(this, unloadArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the error reported for a null @NotNull argument at the given position.
  private static void reportNullArgument(int index) {
    // Builds a three-argument message with String.format and throws it as an
    // IllegalArgumentException. The long key, truncated to int, is the seed shared by every
    // decodeString call here.
    long key = 64490370647056L;
    boolean primaryFlow = FeatureFlags.isPrimaryFlow();
    String format;
    Object[] args;
    formatReady: {
      IllegalArgumentException error;
      secondArgument: {
        IllegalArgumentException firstError;
        rethrow: {
          try {
            // Each decodeString call passes an offset that selects the table slot, a second offset
            // that feeds the character keys, and the shared seed.
            format = decodeString(-1436658270 - 28327, 1436658270 + (char) -21123, (int) key);
            args = new Object[3];
            args[0] = decodeString(-1436658270 - 28328, -1436658270 + -(char) -32585, (int) key);
            args[1] = decodeString(-1436658270 - 28329, -1436658270 - 28557, (int) key);
            if (primaryFlow) {
              break formatReady;
            }
            switch (index) {
              case 1:
                break secondArgument;
              default:
                break;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw unwrap(e);
            } catch (IllegalArgumentException rethrown) {
              firstError = rethrown;
              break rethrow;
            }
          }
          try {
            try {
              args[2] = decodeString(-1436658270 - 28330, 1436658270 + 30678, (int) key);
              if (primaryFlow) {
                break secondArgument;
              }
              break formatReady;
            } catch (IllegalArgumentException e) {
              firstError = e;
            }
          } catch (IllegalArgumentException e) {
            error = e;
            throw unwrap(error);
          }
        }
        try {
          throw unwrap(firstError);
        } catch (IllegalArgumentException e) {
          error = e;
          throw unwrap(error);
        }
      }
      try {
        args[2] = decodeString(-1436658270 - 28323, 1436658270 + (char) -24699, (int) key);
        break formatReady;
      } catch (IllegalArgumentException e) {
        error = e;
      }
      throw unwrap(error);
    }
    // The three arguments fill the format's placeholders in order.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so every throw unwrap(e) rethrows the same exception object
   * with its original type and stack trace.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException error) {
     return error;
  }

  // Decodes the string at the derived index once and caches it.
  private static String decodeString(int offsetA, int offsetB, int seed) {
     // XORing with the seed and 0xffffa2eb, then masking to 16 bits, gives an index from 0 to
     // 65535. Only 0 to 4 exist in both arrays, so each caller's offset and seed must combine to
     // one of those.
     final int index = (offsetA ^ seed ^ 0xffffa2eb) & 65535;
     // A null slot means that entry has not been decoded yet. Otherwise the stored string is
     // returned without further work.
     if (stringCache[index] == null) {
       final char[] encrypted = decodedStrings[index].toCharArray();
       // The low byte of the first character picks shiftBase. The switch covers bytes 0 to 254,
       // and default covers 255, the only other value the mask allows.
       final int key = encrypted[0] & 255;
       int shiftBase;
       switch (key) {
       case 0:
         shiftBase = 247;
         break;
       case 1:
         shiftBase = 63;
         break;
       case 2:
         shiftBase = 216;
         break;
       case 3:
         shiftBase = 108;
         break;
       case 4:
         shiftBase = 93;
         break;
       case 5:
         shiftBase = 99;
         break;
       case 6:
         shiftBase = 54;
         break;
       case 7:
         shiftBase = 157;
         break;
       case 8:
         shiftBase = 16;
         break;
       case 9:
         shiftBase = 180;
         break;
       case 10:
         shiftBase = 128;
         break;
       case 11:
         shiftBase = 52;
         break;
       case 12:
         shiftBase = 191;
         break;
       case 13:
         shiftBase = 147;
         break;
       case 14:
         shiftBase = 40;
         break;
       case 15:
         shiftBase = 116;
         break;
       case 16:
         shiftBase = 121;
         break;
       case 17:
         shiftBase = 12;
         break;
       case 18:
         shiftBase = 176;
         break;
       case 19:
         shiftBase = 125;
         break;
       case 20:
         shiftBase = 104;
         break;
       case 21:
         shiftBase = 155;
         break;
       case 22:
         shiftBase = 203;
         break;
       case 23:
         shiftBase = 239;
         break;
       case 24:
         shiftBase = 34;
         break;
       case 25:
         shiftBase = 71;
         break;
       case 26:
         shiftBase = 2;
         break;
       case 27:
         shiftBase = 124;
         break;
       case 28:
         shiftBase = 123;
         break;
       case 29:
         shiftBase = 100;
         break;
       case 30:
         shiftBase = 246;
         break;
       case 31:
         shiftBase = 251;
         break;
       case 32:
         shiftBase = 143;
         break;
       case 33:
         shiftBase = 231;
         break;
       case 34:
         shiftBase = 105;
         break;
       case 35:
         shiftBase = 76;
         break;
       case 36:
         shiftBase = 234;
         break;
       case 37:
         shiftBase = 115;
         break;
       case 38:
         shiftBase = 171;
         break;
       case 39:
         shiftBase = 13;
         break;
       case 40:
         shiftBase = 49;
         break;
       case 41:
         shiftBase = 1;
         break;
       case 42:
         shiftBase = 59;
         break;
       case 43:
         shiftBase = 178;
         break;
       case 44:
         shiftBase = 91;
         break;
       case 45:
         shiftBase = 19;
         break;
       case 46:
         shiftBase = 252;
         break;
       case 47:
         shiftBase = 44;
         break;
       case 48:
         shiftBase = 136;
         break;
       case 49:
         shiftBase = 8;
         break;
       case 50:
         shiftBase = 23;
         break;
       case 51:
         shiftBase = 10;
         break;
       case 52:
         shiftBase = 119;
         break;
       case 53:
         shiftBase = 141;
         break;
       case 54:
         shiftBase = 81;
         break;
       case 55:
         shiftBase = 192;
         break;
       case 56:
         shiftBase = 148;
         break;
       case 57:
         shiftBase = 187;
         break;
       case 58:
         shiftBase = 27;
         break;
       case 59:
         shiftBase = 179;
         break;
       case 60:
         shiftBase = 224;
         break;
       case 61:
         shiftBase = 55;
         break;
       case 62:
         shiftBase = 139;
         break;
       case 63:
         shiftBase = 21;
         break;
       case 64:
         shiftBase = 137;
         break;
       case 65:
         shiftBase = 84;
         break;
       case 66:
         shiftBase = 110;
         break;
       case 67:
         shiftBase = 151;
         break;
       case 68:
         shiftBase = 47;
         break;
       case 69:
         shiftBase = 66;
         break;
       case 70:
         shiftBase = 140;
         break;
       case 71:
         shiftBase = 198;
         break;
       case 72:
         shiftBase = 43;
         break;
       case 73:
         shiftBase = 26;
         break;
       case 74:
         shiftBase = 107;
         break;
       case 75:
         shiftBase = 7;
         break;
       case 76:
         shiftBase = 0;
         break;
       case 77:
         shiftBase = 127;
         break;
       case 78:
         shiftBase = 199;
         break;
       case 79:
         shiftBase = 228;
         break;
       case 80:
         shiftBase = 70;
         break;
       case 81:
         shiftBase = 166;
         break;
       case 82:
         shiftBase = 186;
         break;
       case 83:
         shiftBase = 254;
         break;
       case 84:
         shiftBase = 233;
         break;
       case 85:
         shiftBase = 102;
         break;
       case 86:
         shiftBase = 75;
         break;
       case 87:
         shiftBase = 133;
         break;
       case 88:
         shiftBase = 4;
         break;
       case 89:
         shiftBase = 200;
         break;
       case 90:
         shiftBase = 255;
         break;
       case 91:
         shiftBase = 35;
         break;
       case 92:
         shiftBase = 25;
         break;
       case 93:
         shiftBase = 189;
         break;
       case 94:
         shiftBase = 181;
         break;
       case 95:
         shiftBase = 138;
         break;
       case 96:
         shiftBase = 163;
         break;
       case 97:
         shiftBase = 73;
         break;
       case 98:
         shiftBase = 173;
         break;
       case 99:
         shiftBase = 206;
         break;
       case 100:
         shiftBase = 248;
         break;
       case 101:
         shiftBase = 129;
         break;
       case 102:
         shiftBase = 6;
         break;
       case 103:
         shiftBase = 149;
         break;
       case 104:
         shiftBase = 161;
         break;
       case 105:
         shiftBase = 158;
         break;
       case 106:
         shiftBase = 41;
         break;
       case 107:
         shiftBase = 60;
         break;
       case 108:
         shiftBase = 235;
         break;
       case 109:
         shiftBase = 193;
         break;
       case 110:
         shiftBase = 33;
         break;
       case 111:
         shiftBase = 56;
         break;
       case 112:
         shiftBase = 170;
         break;
       case 113:
         shiftBase = 17;
         break;
       case 114:
         shiftBase = 220;
         break;
       case 115:
         shiftBase = 229;
         break;
       case 116:
         shiftBase = 222;
         break;
       case 117:
         shiftBase = 154;
         break;
       case 118:
         shiftBase = 244;
         break;
       case 119:
         shiftBase = 96;
         break;
       case 120:
         shiftBase = 103;
         break;
       case 121:
         shiftBase = 83;
         break;
       case 122:
         shiftBase = 131;
         break;
       case 123:
         shiftBase = 78;
         break;
       case 124:
         shiftBase = 218;
         break;
       case 125:
         shiftBase = 61;
         break;
       case 126:
         shiftBase = 226;
         break;
       case 127:
         shiftBase = 86;
         break;
       case 128:
         shiftBase = 152;
         break;
       case 129:
         shiftBase = 156;
         break;
       case 130:
         shiftBase = 57;
         break;
       case 131:
         shiftBase = 37;
         break;
       case 132:
         shiftBase = 195;
         break;
       case 133:
         shiftBase = 164;
         break;
       case 134:
         shiftBase = 36;
         break;
       case 135:
         shiftBase = 98;
         break;
       case 136:
         shiftBase = 249;
         break;
       case 137:
         shiftBase = 241;
         break;
       case 138:
         shiftBase = 204;
         break;
       case 139:
         shiftBase = 88;
         break;
       case 140:
         shiftBase = 238;
         break;
       case 141:
         shiftBase = 5;
         break;
       case 142:
         shiftBase = 30;
         break;
       case 143:
         shiftBase = 145;
         break;
       case 144:
         shiftBase = 28;
         break;
       case 145:
         shiftBase = 51;
         break;
       case 146:
         shiftBase = 113;
         break;
       case 147:
         shiftBase = 182;
         break;
       case 148:
         shiftBase = 130;
         break;
       case 149:
         shiftBase = 174;
         break;
       case 150:
         shiftBase = 196;
         break;
       case 151:
         shiftBase = 14;
         break;
       case 152:
         shiftBase = 29;
         break;
       case 153:
         shiftBase = 77;
         break;
       case 154:
         shiftBase = 160;
         break;
       case 155:
         shiftBase = 62;
         break;
       case 156:
         shiftBase = 172;
         break;
       case 157:
         shiftBase = 159;
         break;
       case 158:
         shiftBase = 190;
         break;
       case 159:
         shiftBase = 58;
         break;
       case 160:
         shiftBase = 205;
         break;
       case 161:
         shiftBase = 39;
         break;
       case 162:
         shiftBase = 94;
         break;
       case 163:
         shiftBase = 22;
         break;
       case 164:
         shiftBase = 188;
         break;
       case 165:
         shiftBase = 153;
         break;
       case 166:
         shiftBase = 42;
         break;
       case 167:
         shiftBase = 236;
         break;
       case 168:
         shiftBase = 68;
         break;
       case 169:
         shiftBase = 72;
         break;
       case 170:
         shiftBase = 109;
         break;
       case 171:
         shiftBase = 168;
         break;
       case 172:
         shiftBase = 169;
         break;
       case 173:
         shiftBase = 53;
         break;
       case 174:
         shiftBase = 219;
         break;
       case 175:
         shiftBase = 221;
         break;
       case 176:
         shiftBase = 242;
         break;
       case 177:
         shiftBase = 225;
         break;
       case 178:
         shiftBase = 11;
         break;
       case 179:
         shiftBase = 67;
         break;
       case 180:
         shiftBase = 9;
         break;
       case 181:
         shiftBase = 211;
         break;
       case 182:
         shiftBase = 253;
         break;
       case 183:
         shiftBase = 134;
         break;
       case 184:
         shiftBase = 144;
         break;
       case 185:
         shiftBase = 207;
         break;
       case 186:
         shiftBase = 69;
         break;
       case 187:
         shiftBase = 202;
         break;
       case 188:
         shiftBase = 162;
         break;
       case 189:
         shiftBase = 80;
         break;
       case 190:
         shiftBase = 243;
         break;
       case 191:
         shiftBase = 201;
         break;
       case 192:
         shiftBase = 97;
         break;
       case 193:
         shiftBase = 46;
         break;
       case 194:
         shiftBase = 31;
         break;
       case 195:
         shiftBase = 15;
         break;
       case 196:
         shiftBase = 112;
         break;
       case 197:
         shiftBase = 50;
         break;
       case 198:
         shiftBase = 210;
         break;
       case 199:
         shiftBase = 146;
         break;
       case 200:
         shiftBase = 32;
         break;
       case 201:
         shiftBase = 212;
         break;
       case 202:
         shiftBase = 89;
         break;
       case 203:
         shiftBase = 64;
         break;
       case 204:
         shiftBase = 135;
         break;
       case 205:
         shiftBase = 74;
         break;
       case 206:
         shiftBase = 237;
         break;
       case 207:
         shiftBase = 111;
         break;
       case 208:
         shiftBase = 38;
         break;
       case 209:
         shiftBase = 126;
         break;
       case 210:
         shiftBase = 117;
         break;
       case 211:
         shiftBase = 185;
         break;
       case 212:
         shiftBase = 177;
         break;
       case 213:
         shiftBase = 213;
         break;
       case 214:
         shiftBase = 95;
         break;
       case 215:
         shiftBase = 85;
         break;
       case 216:
         shiftBase = 82;
         break;
       case 217:
         shiftBase = 87;
         break;
       case 218:
         shiftBase = 194;
         break;
       case 219:
         shiftBase = 240;
         break;
       case 220:
         shiftBase = 101;
         break;
       case 221:
         shiftBase = 18;
         break;
       case 222:
         shiftBase = 175;
         break;
       case 223:
         shiftBase = 132;
         break;
       case 224:
         shiftBase = 167;
         break;
       case 225:
         shiftBase = 245;
         break;
       case 226:
         shiftBase = 106;
         break;
       case 227:
         shiftBase = 230;
         break;
       case 228:
         shiftBase = 214;
         break;
       case 229:
         shiftBase = 120;
         break;
       case 230:
         shiftBase = 65;
         break;
       case 231:
         shiftBase = 223;
         break;
       case 232:
         shiftBase = 92;
         break;
       case 233:
         shiftBase = 197;
         break;
       case 234:
         shiftBase = 142;
         break;
       case 235:
         shiftBase = 183;
         break;
       case 236:
         shiftBase = 114;
         break;
       case 237:
         shiftBase = 165;
         break;
       case 238:
         shiftBase = 48;
         break;
       case 239:
         shiftBase = 232;
         break;
       case 240:
         shiftBase = 217;
         break;
       case 241:
         shiftBase = 45;
         break;
       case 242:
         shiftBase = 208;
         break;
       case 243:
         shiftBase = 90;
         break;
       case 244:
         shiftBase = 24;
         break;
       case 245:
         shiftBase = 209;
         break;
       case 246:
         shiftBase = 79;
         break;
       case 247:
         shiftBase = 118;
         break;
       case 248:
         shiftBase = 184;
         break;
       case 249:
         shiftBase = 150;
         break;
       case 250:
         shiftBase = 227;
         break;
       case 251:
         shiftBase = 215;
         break;
       case 252:
         shiftBase = 250;
         break;
       case 253:
         shiftBase = 3;
         break;
       case 254:
         shiftBase = 122;
         break;
       default:
         shiftBase = 20;
       }

       // offsetB ^ seed gives two bytes: the low byte and the second byte, each minus shiftBase
       // and wrapped into 0 to 255, seed the two running keys. Example: a low byte of 16 with
       // shiftBase 20 gives -4, which becomes 252.
       int mixed = offsetB ^ seed;
       int keyLow = (mixed & 0xff) - shiftBase;
       if (keyLow < 0) {
         keyLow += 256;
       }
       int keyHigh = ((mixed & 0xffff) >>> 8) - shiftBase;
       if (keyHigh < 0) {
         keyHigh += 256;
       }

       // Even positions, including the first character, use keyLow and odd positions use keyHigh.
       // After each XOR, the key rotates right by 3 within 8 bits and is XORed with the decoded
       // character. Example: a key of 1 rotates to 32, since 1 >>> 3 is 0 and 1 << 5 is 32.
       for(int  i  = 0; i < encrypted.length; i++) {
         label109: {
           if (i % 2 == 0) {
             encrypted[i] = (char)(encrypted[i] ^ keyLow);
             keyLow = ((keyLow >>> 3 | keyLow << 5) ^ encrypted[i]) & 255;
             break label109;
           }

           encrypted[i] = (char)(encrypted[i] ^ keyHigh);
           keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ encrypted[i]) & 255;
         }
       }

       // The interned result is stored so that this call and later calls for the same index return
       // the same instance.
       stringCache[index] = (new String(encrypted)).intern();
     }

     return stringCache[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic erasure means the cast to T is not checked at run time, so any Throwable is thrown
    // as is. The declared RuntimeException return type lets callers write throw sneakyThrow(e),
    // and the method never returns normally.
    throw (T) thrown;
  }
}
