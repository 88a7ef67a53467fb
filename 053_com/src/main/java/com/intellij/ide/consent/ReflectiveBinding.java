/*
 * Connects a holder of a state model to observer and listener collections, builds localized
 * descriptions from bundle messages, and runs updates whose scheduled result is kept so a later
 * call can cancel it. Nearly every method follows one pattern: it asks Members for a field or a
 * Method by a long id plus a key, invokes it, unwraps InvocationTargetException so the target's
 * own exception surfaces, and rethrows any Throwable unchecked through sneakyThrow. Methods taking
 * a component, an id and a description id first pack the three into one long key, and XORs of that
 * key with per-call constants form the arguments of the looked-up calls. The array from
 * CardKey.getConfigs() is fetched at the start of most methods and chooses between branches.
 * Message texts come from an 18-entry encoded table built once by the static initializer and
 * decoded slot by slot on first use by decodeString; argument checks lead to throwError, which
 * formats such texts into an exception.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.core.model.StateModel;
import com.intellij.ide.core.support.Holder;
import com.intellij.ide.core.support.Members;
import com.intellij.ide.core.support.StateData;
import com.intellij.ide.core.support.StateRecord;
import com.intellij.ide.core.support.UpdateException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binding whose fields and methods are reached through reflective lookups keyed by numeric ids.
 */
public class ReflectiveBinding extends Binding {

  /**
   * Set once from the constructor's holder; a null holder makes the constructor throw before this
   * is assigned, so it is not null on any constructed object.
   */
  @NotNull
  private final Holder<StateModel> owner;

  /**
   * Copied as given from the constructor, as is label, which may be null.
   */
  private final boolean enabled;

  @Nullable
  private final String label;

  private boolean loaded;
  private Future<?> task;

  // encoded message table and its lazily decoded copies
  private static final String[] strings;
  /**
   * Parallel to strings: slot i stays null until decodeString first decodes strings[i], then holds
   * the interned result for every later call.
   */
  private static final String[] decoded;

  static {
      // Sized to 18 entries; count is the next free slot and grows by one per decoded chunk.
      String[] table = new String[18];
      int count = 0;
      // packed holds the current block; each chunk after the first is preceded by one char whose
      // value is that chunk's length, while the first length starts in chunkLength.
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '$';
      // Starting at -1 lets the pre-increment in the substring call begin the first chunk at index
      // 0.
      int position = -1;
      // the first block is decoded with key 31, the second one with key 107
      blocks:
      while (true) {
          int blockKey = 31;
          // ++position is evaluated before position + chunkLength, so the chunk starts one past
          // the previous length char and spans chunkLength chars; with position -1 and '$' (36) it
          // covers indices 0 to 36 exclusive.
          String chunk = packed.substring(++position, position + chunkLength);
          boolean secondBlock = false;
          while (true) {
              char[] chars = chunk.toCharArray();
              int index = 0;
              do {
                  int mask;
                  // The mask repeats every seven characters, so indices 0, 7, 14 and so on share
                  // one mask; XORing it with the block key gives each block its own sequence of
                  // values.
                  switch (index % 7) {
                      case 0:
                          mask = 51;
                          break;
                      case 1:
                          mask = 46;
                          break;
                      case 2:
                          mask = 120;
                          break;
                      case 3:
                          mask = 44;
                          break;
                      case 4:
                          mask = 89;
                          break;
                      case 5:
                          mask = 6;
                          break;
                      default:
                          mask = 65;
                          break;
                  }
                  // toCharArray returns a copy, so the XOR changes only chars and leaves chunk and
                  // packed as they are.
                  chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
                  index++;
              } while (index < chars.length);
              // Interned so equal texts share one instance with other interned strings.
              table[count++] = new String(chars).intern();
              // Step past the chunk; if data remains, the char found there is the next chunk's
              // length, and the next substring skips that char through its pre-increment.
              if ((position += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(position);
                  if (!secondBlock) {
                      // In the first block, restarting the outer loop resets blockKey to 31 and
                      // secondBlock to false before the next chunk is cut.
                      continue blocks;
                  }
              } else if (secondBlock) {
                  strings = table;
                  decoded = new String[18];
                  break blocks;
              } else {
                  // The first block is used up: switch to the second block, reset position to -1
                  // with an initial chunk length of 17, then fall through to read its first chunk.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0011';
                  position = -1;
              }
              // Reached once on the switch from the first block and after each chunk of the
              // second; the inner loop then handles the second block without going back to the
              // outer loop.
              blockKey = 107;
              chunk = packed.substring(++position, position + chunkLength);
              secondBlock = true;
          }
      }
  }

    /**
     * The long first argument is not used; a null holder goes to throwError with code 0, which
     * ends by throwing, so the fields below are assigned only for a non-null holder.
     */
    @SuppressWarnings("unchecked")
    public ReflectiveBinding(long __cardKey, @NotNull Context cfg, @NotNull Holder u, @Nullable boolean enabled, @Nullable String label) {

        super(cfg);
        if (u == null) {
            ReflectiveBinding.throwError(0);
        }

        owner = u;
        this.enabled = enabled;
        this.label = label;
    }

  /**
   * Reads a field found by one id from this object, then calls a method found by a second id on
   * that value, passing arguments built from the key XORed with a constant; a return value that is
   * not a String fails the cast with ClassCastException.
   */
  @Nullable
  public String callStringMethod(long __cardKey) {
      try {
          long argKey = __cardKey ^ 0x6576d0b21e03L;
          Object target = Members.field(-3607838287651098383L, __cardKey).get(this);
          Object[] __method_args = Members.args(argKey);
          Method __reflex_method = Members.method(-3651002784264965085L, __cardKey);
          try {
              return (String) __reflex_method.invoke(target, __method_args);
          } catch (InvocationTargetException __ex_var) {
              // Rethrowing the target exception makes callers see what the called method threw
              // rather than the reflection wrapper around it.
              throw __ex_var.getTargetException();
          }
      } catch (Throwable __throwable) {
          // sneakyThrow throws the caught throwable itself, checked or not; the cast and throw
          // only satisfy the compiler and are never reached.
          throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
      }
  }

  /**
   * Rejects a null record through a static method looked up by id and given code 1, then hands a
   * derived key, the record and false to a method on this found by another id.
   */
  @Override
  protected void bind(@NotNull StateRecord s, long __cardKey) {
    try {
        long argKey = __cardKey ^ 0x162bf056c0a6L;
        try {
            if (s == null) {
                Object[] __error_args = Members.args(1);
                Method __error_method = Members.method(4035675637061571041L, __cardKey);
                try {
                    // A null receiver in Method.invoke works only for a static method, so the
                    // looked-up error method must be static.
                    __error_method.invoke(null, __error_args);
                } catch (InvocationTargetException __ex_var) {
                    throw __ex_var.getTargetException();
                }
            }
        } catch (IllegalArgumentException __runtime_var) {
            // passThrough returns the same exception, and the outer handler rethrows it unchanged
            // again, so a caller receives the original IllegalArgumentException.
            throw ReflectiveBinding.passThrough(__runtime_var);
        }
        Object[] __method_args = Members.args(argKey, s, false);
        Method __reflex_method = Members.method(4035393938487941808L, __cardKey);
        try {
            __reflex_method.invoke(this, __method_args);
        } catch (InvocationTargetException __ex_var) {
            throw __ex_var.getTargetException();
        }
    } catch (Throwable __throwable) {
        throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
    }
  }

    /**
     * Queries a boolean on the record, notifies observers and listeners depending on it, and ends
     * by calling each listener with the parts of a fixed key and the given flag, unless the record
     * reports true at the decisive query.
     */
    private void fireChange(@NotNull long __cardKey, @NotNull StateRecord s, boolean flag) {
        try {
            long argKey = __cardKey ^ 0x3fbe86eb78ffL;
            com.intellij.ide.core.Config[] __call_hooks = CardKey.getConfigs();
            // The null-record check runs only when getConfigs returns null; code 2 is passed to a
            // static method found by id.
            if (__call_hooks == null && s == null) {
                Object[] __error_args = Members.args(2);
                Method __error_method = Members.method(-529296411434020537L, __cardKey);
                try {
                    __error_method.invoke(null, __error_args);
                } catch (InvocationTargetException __ex_var) {
                    throw __ex_var.getTargetException();
                }
            }
            Object[] __state_args = Members.args(argKey);
            Method __state_method = Members.method(-189688321432823548L, __cardKey);
            boolean entered;
            try {
                // The cast unboxes the result, so the looked-up method must return a Boolean.
                entered = (Boolean) __state_method.invoke(s, __state_args);
            } catch (InvocationTargetException __ex_var) {
                throw __ex_var.getTargetException();
            }
            // listeners starts as the config array and is replaced by a listener collection
            // whenever reload stays true.
            Object listeners = __call_hooks;
            boolean reload = true;
            if (__call_hooks == null) {
                // Observers are notified only when the record's boolean was false at the first
                // query.
                if (!entered) {
                    ((Collection) Members.field(-62005364215092946L, __cardKey).get(this)).forEach((Consumer<Observer>) (observer -> {
                        try {
                            // The lambdas use fixed keys of their own instead of the method's key,
                            // so their lookups do not depend on the caller.
                            long innerKey = 102444878887793L;
                            long innerArgKey = innerKey ^ 0x4b3b3a977450L;
                            // The field and the value are fetched again for each observer, so
                            // every observer receives a value computed at its own turn.
                            Object state = Members.field(9220196108955052671L, innerKey).get(this);
                            Object[] __inner_args = Members.args(innerArgKey);
                            Method __inner_method = Members.method(8782838199472851786L, innerKey);
                            Object value;
                            try {
                                value = __inner_method.invoke(state, __inner_args);
                            } catch (InvocationTargetException __ex_var) {
                                throw __ex_var.getTargetException();
                            }
                            Object[] __notify_args = Members.args(value);
                            Method __notify_method = Members.method(8679110741352315742L, innerKey);
                            try {
                                __notify_method.invoke(observer, __notify_args);
                            } catch (InvocationTargetException __ex_var) {
                                throw __ex_var.getTargetException();
                            }
                        } catch (Throwable __throwable) {
                            throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
                        }
                    }));
                }
                ((Collection) Members.field(-62129442400620135L, __cardKey).get(this)).forEach((Consumer<Listener>) (listener -> {
                    try {
                        long innerKey = 17729812183448L;
                        // Each listener of this round receives the record and a key derived from
                        // the lambda's fixed key.
                        Object[] __inner_args = Members.args(s, innerKey ^ 0x7e57c81b0d6eL);
                        Method __inner_method = Members.method(4404431007358747031L, innerKey);
                        try {
                            __inner_method.invoke(listener, __inner_args);
                        } catch (InvocationTargetException __ex_var) {
                            throw __ex_var.getTargetException();
                        }
                    } catch (Throwable __throwable) {
                        throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
                    }
                }));
                // A key of zero or less skips the second query and clears reload; otherwise the
                // boolean is queried again, so its value after the listener calls decides what
                // follows.
                if (__cardKey <= 0L) {
                    reload = false;
                } else {
                    Object[] __recheck_args = Members.args(argKey);
                    Method __recheck_method = Members.method(-189688321432823548L, __cardKey);
                    try {
                        entered = (Boolean) __recheck_method.invoke(s, __recheck_args);
                    } catch (InvocationTargetException __ex_var) {
                        throw __ex_var.getTargetException();
                    }
                }
            }
            if (reload) {
                // A record that now reports true ends the method without marking the field or
                // calling the last round.
                if (entered) {
                    return;
                }
                // Marks a boolean field first, then reads the collection under the same field id
                // as the earlier listener round for the final calls.
                Members.field(-529602994043241010L, __cardKey).setBoolean(this, true);
                listeners = Members.field(-62129442400620135L, __cardKey).get(this);
            }
            ((Collection) listeners).forEach((Consumer<Listener>) (listener -> {
                try {
                    long innerKey = 119806073403979L;
                    long innerArgKey = innerKey ^ 0xa20cd9c92a1L;
                    // The fixed key is split the way describe packs its parts: bits 32 to 63 as an
                    // int, bits 16 to 31 as a short, the flag, then bits 0 to 15 as an int from 0
                    // to 65535.
                    Object[] __inner_args = Members.args((int) (innerArgKey >>> 32), (short) (int) (innerArgKey << 32 >>> 48), flag, (int) (innerArgKey << 48 >>> 48));
                    Method __inner_method = Members.method(9136678841199863838L, innerKey);
                    try {
                        __inner_method.invoke(listener, __inner_args);
                    } catch (InvocationTargetException __ex_var) {
                        throw __ex_var.getTargetException();
                    }
                } catch (Throwable __throwable) {
                    throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
                }
            }));
        } catch (Throwable __throwable) {
            throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
        }
    }

    /**
     * Produces a localized description, either from a pattern filled with a detail text and two
     * decoded texts or from one of two patterns filled with the name, depending on the config
     * array, the signs of component and id, and a looked-up boolean.
     */
    @NotNull
    @Nls
    public String describe(int component, short id, int descriptionId) {
        try {
            // The shifts keep only the low 16 bits of id and descriptionId, so id -1 adds
            // 0xFFFF0000 rather than all ones and only component's sign reaches the top bit;
            // component 1, id 2 and descriptionId 3 give 0x100020003.
            long __cardKey = (long) component << 32 | (long) id << 48 >>> 32 | (long) descriptionId << 48 >>> 48;
            long nameKey = __cardKey ^ 0x2706ca39b534L;
            long flagKey = __cardKey ^ 0x7bc01cbda59fL;
            com.intellij.ide.core.Config[] __call_hooks = CardKey.getConfigs();
            Object[] __name_args = Members.args(nameKey);
            Method __name_method = Members.method(8707758085187214666L, __cardKey);
            String name;
            try {
                name = (String) __name_method.invoke(this, __name_args);
            } catch (InvocationTargetException __ex_var) {
                throw __ex_var.getTargetException();
            }
            String desc = null;
            boolean checkState;
            // With a non-negative id, null configs and a known name, message building is skipped
            // and only the flag check below can set desc.
            if (id >= 0 && __call_hooks == null && name != null) {
                checkState = true;
            } else {
                String messageKey = name;
                // Inside this branch these conditions mean the name was null, so the key is read
                // from a field instead.
                if (id >= 0 && __call_hooks == null) {
                    messageKey = (String) Members.field(8707847201462513483L, __cardKey).get(this);
                }
                Object[] messageArgs = __call_hooks;
                String detail;
                // A non-positive component formats the key with the config array as arguments; a
                // positive one with null configs and a key takes the field text as it is;
                // otherwise a decoded key, or the name when configs exist, is formatted without
                // arguments.
                if (component <= 0) {
                    detail = IdeBundle.message(messageKey, messageArgs);
                } else if (__call_hooks == null && messageKey != null) {
                    detail = (String) Members.field(8707847201462513483L, __cardKey).get(this);
                } else {
                    if (__call_hooks == null) {
                        // Casting a negative literal to char yields 65536 minus its magnitude, so
                        // each argument is an ordinary int; decodeString reduces the first to a
                        // table slot and mixes the second with the seed.
                        messageKey = ReflectiveBinding.decodeString(117307650 - (char) -15963, 117307650 - (char) -14917, (int) __cardKey);
                    }
                    detail = IdeBundle.message(messageKey, new Object[0]);
                }
                // The detail text and two more decoded texts fill a decoded pattern to give the
                // description.
                desc = IdeBundle.message(ReflectiveBinding.decodeString(117307650 - (char) -15962, -117307650 - -(char) -8785, (int) __cardKey),
                        new Object[]{detail,
                                ReflectiveBinding.decodeString(117307650 - (char) -15965, -117307650 - -(char) -22621, (int) __cardKey),
                                ReflectiveBinding.decodeString(117307650 - (char) -15964, 117307650 - (char) -6103, (int) __cardKey)});
                // Once a message has been built, the flag check below runs only for a non-negative
                // component with configs present.
                checkState = component >= 0 && __call_hooks != null;
            }

            if (checkState) {
                Object[] __flag_args = Members.args(flagKey);
                Method __flag_method = Members.method(8707856087982381943L, __cardKey);
                boolean flagged;
                try {
                    // The looked-up boolean on this chooses between two decoded patterns, each
                    // filled with the name.
                    flagged = (Boolean) __flag_method.invoke(this, __flag_args);
                } catch (InvocationTargetException __ex_var) {
                    throw __ex_var.getTargetException();
                }
                if (flagged) {
                    desc = IdeBundle.message(ReflectiveBinding.decodeString(117307650 - (char) -15959, 117307650 - (char) -30048, (int) __cardKey), new Object[]{name});
                }
                // The second pattern also replaces the first when id is non-negative and configs
                // exist, so a flagged result keeps the first pattern only otherwise.
                if (!flagged || id >= 0 && __call_hooks != null) {
                    desc = IdeBundle.message(ReflectiveBinding.decodeString(117307650 - (char) -15958, 117307650 - (char) -5340, (int) __cardKey), new Object[]{name});
                }
            }

            // Only a positive component turns a missing description into code 3 for a static error
            // method; for other components desc is returned as it stands.
            if (component > 0 && desc == null) {
                Object[] __error_args = Members.args(3);
                Method __error_method = Members.method(8708453867893920058L, __cardKey);
                try {
                    __error_method.invoke(null, __error_args);
                } catch (InvocationTargetException __ex_var) {
                    throw __ex_var.getTargetException();
                }
            }
            return desc;
        } catch (Throwable __throwable) {
            throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
        }
    }

    /**
     * Packs the parts like describe, reads a field by id from this, and calls a method found by id
     * on that value with the packed key XORed with a constant; the Boolean result is unboxed.
     */
    public boolean checkFlag(int component, short id, int descriptionId) {
        try {
            long __cardKey = (long) component << 32 | (long) id << 48 >>> 32 | (long) descriptionId << 48 >>> 48;
            long argKey = __cardKey ^ 0x648753008bf5L;
            Object target = Members.field(3252794008318267451L, __cardKey).get(this);
            Object[] __method_args = Members.args(argKey);
            Method __reflex_method = Members.method(3064415229980754992L, __cardKey);
            try {
                return (Boolean) __reflex_method.invoke(target, __method_args);
            } catch (InvocationTargetException __ex_var) {
                throw __ex_var.getTargetException();
            }
        } catch (Throwable __throwable) {
            throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
        }
    }

    /**
     * Validates the description, may stop the task stored by an earlier call, applies the
     * description through a looked-up call returning StateData, schedules that data and stores the
     * scheduled result; an UpdateException from those steps produces a report instead.
     */
    public void update(@NotNull int component, short id, @NotNull String description, int descriptionId) {
        try {
            long __cardKey = (long) component << 32 | (long) id << 48 >>> 32 | (long) descriptionId << 48 >>> 48;
            long valueKey = __cardKey ^ 0x2f632526ec9dL;
            long scheduleKey = __cardKey ^ 0x6fed9125c93fL;
            long errorKey = __cardKey ^ 0x366d275d5064L;
            long reportKey = __cardKey ^ 0x3193cda77ecaL;
            com.intellij.ide.core.Config[] __call_hooks = CardKey.getConfigs();
            try {
                // A null description sends code 4 to a static error method; an UpdateException
                // raised there is rethrown unchanged.
                if (description == null) {
                    Object[] __error_args = Members.args(4);
                    Method __error_method = Members.method(5101355789237858091L, __cardKey);
                    try {
                        __error_method.invoke(null, __error_args);
                    } catch (InvocationTargetException __ex_var) {
                        throw __ex_var.getTargetException();
                    }
                }
            } catch (UpdateException pt1) {
                throw ReflectiveBinding.passThrough(pt1);
            }

            Object target = this;
            Object[] updateArgs = __call_hooks;
            boolean direct = false;
            // The task check runs for a negative descriptionId or for null configs.
            if (descriptionId < 0 || __call_hooks == null) {
                Object current = this;
                // For a non-negative descriptionId current becomes the stored task field; for a
                // negative one it stays this, which is not null, so the branch below is entered.
                if (descriptionId >= 0) {
                    current = Members.field(5101412870539183820L, __cardKey).get(current);
                }
                if ((Future) current != null) {
                    // A negative component selects direct mode: the update method is then called
                    // on this with the config array as its arguments, not on a field value with
                    // the description.
                    if (component < 0) {
                        direct = true;
                    } else if (__call_hooks == null) {
                        // stop the previous task unless it has already finished
                        Object runningTask = Members.field(5101412870539183820L, __cardKey).get(this);
                        Object[] __done_args = Members.noArgs();
                        Method __done_method = Members.method(4884277272066232448L, __cardKey);
                        boolean done;
                        try {
                            done = (Boolean) __done_method.invoke(runningTask, __done_args);
                        } catch (InvocationTargetException __ex_var) {
                            throw __ex_var.getTargetException();
                        }
                        if (!done) {
                            Object pendingTask = Members.field(5101412870539183820L, __cardKey).get(this);
                            Object[] __cancel_args = Members.args(true);
                            Method __cancel_method = Members.method(4877209680331449865L, __cardKey);
                            try {
                                __cancel_method.invoke(pendingTask, __cancel_args);
                            } catch (InvocationTargetException __ex_var) {
                                throw __ex_var.getTargetException();
                            }
                        }
                    }
                }
            }

            UpdateException PtError;
            try {
                if (!direct) {
                    // In normal mode the update target is a field read from this, and the
                    // arguments are the value key and the description.
                    target = Members.field(5101251950770338772L, __cardKey).get(target);
                    updateArgs = Members.args(valueKey, description);
                }
                Method __update_method = Members.method(4886200465995010554L, __cardKey);
                StateData data;
                try {
                    data = (StateData) __update_method.invoke(target, updateArgs);
                } catch (InvocationTargetException __ex_var) {
                    throw __ex_var.getTargetException();
                }
                Object[] __schedule_args = Members.args(data, scheduleKey);
                Method __schedule_method = Members.method(5101197602780029233L, __cardKey);
                Object scheduled;
                try {
                    scheduled = __schedule_method.invoke(this, __schedule_args);
                } catch (InvocationTargetException __ex_var) {
                    throw __ex_var.getTargetException();
                }
                // The scheduled result goes into the same field id that the task check reads and
                // cancels, so the next update can stop it.
                Members.field(5101412870539183820L, __cardKey).set(this, scheduled);
                return;
            } catch (UpdateException pt1) {
                // Only an UpdateException from the update and scheduling steps reaches the report
                // path; any other throwable goes to the outer handler.
                PtError = pt1;
            }

            // A static method turns the key and the exception into a report, which a method on
            // this then receives; no task is stored on this path.
            Object[] __error_args = Members.args(errorKey, PtError);
            Method __error_method = Members.method(4713958724173371492L, __cardKey);
            Object report;
            try {
                report = __error_method.invoke(null, __error_args);
            } catch (InvocationTargetException __ex_var) {
                throw __ex_var.getTargetException();
            }
            Object[] __report_args = Members.args(report, reportKey);
            Method __report_method = Members.method(5100935122357102409L, __cardKey);
            try {
                __report_method.invoke(this, __report_args);
            } catch (InvocationTargetException __ex_var) {
                throw __ex_var.getTargetException();
            }
        } catch (Throwable __throwable) {
            throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
        }
    }

    /**
     * Reads a boolean field by id with the given key as is, without packing.
     */
    public boolean isModified(long __cardKey) {
        try {
            return Members.field(-2501883389724731777L, __cardKey).getBoolean(this);
        } catch (Throwable __throwable) {
            throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
        }
    }

    /**
     * Packs the three parts the same way as describe and reads a boolean field by id with the
     * result.
     */
    @Override
    public boolean isReady(int component, short id, int descriptionId) {
        try {
            return Members.field(8064827398048787076L, (long) component << 32 | (long) id << 48 >>> 32 | (long) descriptionId << 48 >>> 48).getBoolean(this);
        } catch (Throwable __throwable) {
            throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
        }
    }

    /**
     * Stops a stored task that has not finished, obtains a new value from a static no-argument
     * method and passes a derived key, that value and true to a method on this.
     */
    @Override
    public void refresh(long __cardKey) {
        try {
            long argKey = __cardKey ^ 0x4cb403778a45L;
            com.intellij.ide.core.Config[] __call_hooks = CardKey.getConfigs();
            Object created = __call_hooks;
            boolean create = true;
            // The task check needs null configs and a stored non-null value; a negative key then
            // skips both cancelling and creating, and created keeps the config array, which is
            // null on that path.
            if (__call_hooks == null && (Future) Members.field(8278373635930862309L, __cardKey).get(this) != null) {
                if (__cardKey < 0L) {
                    create = false;
                } else {
                    // stop the previous task unless it has already finished
                    Object currentTask = Members.field(8278373635930862309L, __cardKey).get(this);
                    Object[] __done_args = Members.noArgs();
                    Method __done_method = Members.method(8638215527141188777L, __cardKey);
                    boolean done;
                    try {
                        done = (Boolean) __done_method.invoke(currentTask, __done_args);
                    } catch (InvocationTargetException __ex_var) {
                        throw __ex_var.getTargetException();
                    }
                    if (!done) {
                        Object pendingTask = Members.field(8278373635930862309L, __cardKey).get(this);
                        Object[] __cancel_args = Members.args(true);
                        Method __cancel_method = Members.method(8612640955151323680L, __cardKey);
                        try {
                            __cancel_method.invoke(pendingTask, __cancel_args);
                        } catch (InvocationTargetException __ex_var) {
                            throw __ex_var.getTargetException();
                        }
                    }
                }
            }
            if (create) {
                Object[] __create_args = Members.noArgs();
                Method __create_method = Members.method(8452095037160938021L, __cardKey);
                try {
                    // A null receiver again means the looked-up creator must be a static method.
                    created = __create_method.invoke(null, __create_args);
                } catch (InvocationTargetException __ex_var) {
                    throw __ex_var.getTargetException();
                }
            }
            Object[] __method_args = Members.args(argKey, created, true);
            Method __reflex_method = Members.method(8278676009611939923L, __cardKey);
            try {
                __reflex_method.invoke(this, __method_args);
            } catch (InvocationTargetException __ex_var) {
                throw __ex_var.getTargetException();
            }
        } catch (Throwable __throwable) {
            throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
        }
    }

    /**
     * Calls each listener in a collection field with this binding and a fixed key; an exception
     * from any listener stops the loop and propagates unchanged.
     */
    @Override
    void fireEvent(long __cardKey) {
        try {
            ((Collection) Members.field(-7398765647962089496L, __cardKey).get(this)).forEach((Consumer<Listener>) (listener -> {
                try {
                    long innerKey = 39771369837440L;
                    Object[] __inner_args = Members.args(this, innerKey ^ 0x4932fbad70f9L);
                    Method __inner_method = Members.method(1659345928529566002L, innerKey);
                    try {
                        __inner_method.invoke(listener, __inner_args);
                    } catch (InvocationTargetException __ex_var) {
                        throw __ex_var.getTargetException();
                    }
                } catch (Throwable __throwable) {
                    throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
                }
            }));
        } catch (Throwable __throwable) {
            throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
        }
    }

    /**
     * Formats an error message from decoded texts and throws it; with null configs, code 3 gives
     * IllegalStateException and codes 0, 1, 2 and 4 give IllegalArgumentException.
     */
    private static void throwError(int __error_key) {
        try {
            // One fixed seed serves every decodeString call in this method; the int cast keeps its
            // low 32 bits.
            long __cardKey = 117391469353020L;

            com.intellij.ide.core.Config[] configs = CardKey.getConfigs();
            String __message;
            if (__error_key == 3) {
                __message = ReflectiveBinding.decodeString(1423289130 - (char) -10254, 1423289130 - (char) -7146, (int) __cardKey);
            } else {
                __message = ReflectiveBinding.decodeString(1423289130 - (char) -10255, -1423289130 - -(char) -8296, (int) __cardKey);
            }
            // With null configs the array has two slots for code 3 and three otherwise, matching
            // what the switches fill: code 3 sets slot 0, slot 1 through case 3, and its third
            // switch breaks before slot 2; code 4 sets slot 0, slot 1 through default and slot 2
            // through case 4.
            int size;
            if (configs != null) {
                size = __error_key;
            } else if (__error_key == 3) {
                size = 2;
            } else {
                size = 3;
            }
            Object[] __args = new Object[size];
            if (configs == null) {
                switch (__error_key) {
                    case 1:
                    case 2:
                        __args[0] = decodeString(1423289130 - (char) -10252, -1423289130 - -(char) -12893, (int) __cardKey);
                        break;
                    case 3:
                        __args[0] = decodeString(1423289130 - (char) -10251, 1423289130 - (char) -14991, (int) __cardKey);
                        break;
                    case 4:
                        __args[0] = decodeString(1423289130 - (char) -10250, -1423289130 - -(char) -1796, (int) __cardKey);
                        break;
                    default:
                        __args[0] = decodeString(1423289130 - (char) -10253, 1423289130 - (char) -15251, (int) __cardKey);
                        break;
                }
            }
            // with configs present every case falls through to the next one
            switch (__error_key) {
                default:
                    __args[1] = decodeString(1423289130 - (char) -10249, -1423289130 - -(char) -20312, (int) __cardKey);
                    if (configs == null) {
                        break;
                    }
                case 3:
                    __args[1] = decodeString(1423289130 - (char) -10248, -1423289130 - -(char) -5932, (int) __cardKey);
            }
            switch (__error_key) {
                default:
                    __args[2] = decodeString(1423289130 - (char) -10247, -1423158060 + -(char) -2541, (int) __cardKey);
                    if (configs == null) {
                        break;
                    }
                case 1:
                    __args[2] = decodeString(1423289130 - (char) -10246, -1423289130 - -(char) -15208, (int) __cardKey);
                    if (configs == null) {
                        break;
                    }
                case 2:
                    __args[2] = decodeString(1423289130 - (char) -10245, -1423158060 + -(char) -8969, (int) __cardKey);
                    if (configs == null) {
                        break;
                    }
                case 3:
                    if (configs == null) {
                        break;
                    }
                case 4:
                    __args[2] = decodeString(1423289130 - (char) -10244, -1423289130 - -(char) -2679, (int) __cardKey);
            }
            // String.format fills the chosen pattern from the collected texts in slot order.
            String message = String.format(__message, __args);
            RuntimeException throwable_instance;
            if (__error_key == 3) {
                throwable_instance = new IllegalStateException(message);
            } else {
                throwable_instance = new IllegalArgumentException(message);
            }
            // The throw lands in the catch below, which rethrows this same exception through
            // sneakyThrow.
            throw throwable_instance;
        } catch (Throwable __throwable) {
            throw (RuntimeException) ReflectiveBinding.sneakyThrow(__throwable);
        }
    }

    /**
     * Returns its argument unchanged; callers throw the result, so the thrown exception is the one
     * they caught.
     */
    private static Exception passThrough(Exception __wrongided_exception) {
        return __wrongided_exception;
    }

    /**
     * Decodes one table entry on first use and caches it, with seed mixed into both the slot
     * choice and the character keys.
     */
    private static String decodeString(int key1, int key2, int seed) {
        int magic = 0x4b03;
        // The slot is key1 XOR 0x4b03 XOR seed, kept to 16 bits, and it must fall inside the 18
        // table entries.
        int keys = key1 ^ magic;
        keys ^= seed;
        keys &= 65535;
        // Concurrent first calls may both decode a slot, but they compute equal strings and intern
        // them, so either write leaves the same value.
        if (ReflectiveBinding.decoded[keys] == null) {
            char[] arrayOfChar = ReflectiveBinding.strings[keys].toCharArray();
            // The first encoded char, masked to a byte, selects a base through baseKey that is
            // subtracted from both key bytes.
            int baseValue = ReflectiveBinding.baseKey(arrayOfChar[0] & 255);
            int key = key2 ^ seed;
            // Differences below zero wrap by adding 256: a key byte of 10 with a base of 34 gives
            // -24, then 232.
            int high = (key & 255) - baseValue;
            if (high < 0)
                high += 256;
            // Bits 8 to 15 of the key give the starting key for odd positions.
            int low = ((key & 65535) >>> 8) - baseValue;
            if (low < 0)
                low += 256;
            int i;
            for (i = 0; i < arrayOfChar.length; i++) {
                // Even and odd positions keep separate rolling keys; after each char its key is
                // rotated right by 3 within 8 bits and XORed with the char just decoded, so each
                // char depends on all earlier chars of the same parity.
                if (i % 2 == 0) {
                    arrayOfChar[i] = (char)(arrayOfChar[i] ^ high);
                    high = high >>> 3 | high << 5;
                    high = (high ^ arrayOfChar[i]) & 255;
                } else {
                    arrayOfChar[i] = (char)(arrayOfChar[i] ^ low);
                    low = low >>> 3 | low << 5;
                    low = (low ^ arrayOfChar[i]) & 255;
                }
            }
            // Interned like the table entries, so repeated decodes share one instance.
            ReflectiveBinding.decoded[keys] = new String(arrayOfChar).intern();
        }
        return ReflectiveBinding.decoded[keys];
    }

    // substitution table for the first character of an encoded string
    private static int baseKey(int i) {
        // Callers pass a value from 0 to 255; cases 0 to 254 are listed, so the default serves
        // 255.
        switch (i) {
            case 0: return 34;
            case 1: return 198;
            case 2: return 19;
            case 3: return 217;
            case 4: return 228;
            case 5: return 25;
            case 6: return 71;
            case 7: return 77;
            case 8: return 49;
            case 9: return 142;
            case 10: return 106;
            case 11: return 170;
            case 12: return 186;
            case 13: return 53;
            case 14: return 18;
            case 15: return 95;
            case 16: return 15;
            case 17: return 92;
            case 18: return 152;
            case 19: return 113;
            case 20: return 0;
            case 21: return 210;
            case 22: return 81;
            case 23: return 194;
            case 24: return 67;
            case 25: return 98;
            case 26: return 208;
            case 27: return 144;
            case 28: return 108;
            case 29: return 3;
            case 30: return 226;
            case 31: return 169;
            case 32: return 191;
            case 33: return 48;
            case 34: return 250;
            case 35: return 237;
            case 36: return 248;
            case 37: return 160;
            case 38: return 139;
            case 39: return 253;
            case 40: return 254;
            case 41: return 167;
            case 42: return 64;
            case 43: return 55;
            case 44: return 172;
            case 45: return 12;
            case 46: return 91;
            case 47: return 87;
            case 48: return 171;
            case 49: return 247;
            case 50: return 145;
            case 51: return 224;
            case 52: return 154;
            case 53: return 246;
            case 54: return 138;
            case 55: return 117;
            case 56: return 135;
            case 57: return 122;
            case 58: return 157;
            case 59: return 119;
            case 60: return 184;
            case 61: return 88;
            case 62: return 65;
            case 63: return 102;
            case 64: return 231;
            case 65: return 23;
            case 66: return 115;
            case 67: return 252;
            case 68: return 90;
            case 69: return 220;
            case 70: return 201;
            case 71: return 41;
            case 72: return 42;
            case 73: return 215;
            case 74: return 47;
            case 75: return 58;
            case 76: return 52;
            case 77: return 84;
            case 78: return 38;
            case 79: return 124;
            case 80: return 238;
            case 81: return 27;
            case 82: return 17;
            case 83: return 222;
            case 84: return 212;
            case 85: return 100;
            case 86: return 211;
            case 87: return 206;
            case 88: return 9;
            case 89: return 229;
            case 90: return 162;
            case 91: return 188;
            case 92: return 204;
            case 93: return 31;
            case 94: return 165;
            case 95: return 239;
            case 96: return 26;
            case 97: return 105;
            case 98: return 159;
            case 99: return 50;
            case 100: return 175;
            case 101: return 234;
            case 102: return 79;
            case 103: return 57;
            case 104: return 205;
            case 105: return 126;
            case 106: return 213;
            case 107: return 80;
            case 108: return 233;
            case 109: return 75;
            case 110: return 72;
            case 111: return 7;
            case 112: return 236;
            case 113: return 43;
            case 114: return 203;
            case 115: return 11;
            case 116: return 5;
            case 117: return 180;
            case 118: return 189;
            case 119: return 133;
            case 120: return 156;
            case 121: return 214;
            case 122: return 255;
            case 123: return 111;
            case 124: return 143;
            case 125: return 110;
            case 126: return 218;
            case 127: return 35;
            case 128: return 78;
            case 129: return 134;
            case 130: return 73;
            case 131: return 193;
            case 132: return 164;
            case 133: return 176;
            case 134: return 227;
            case 135: return 109;
            case 136: return 2;
            case 137: return 195;
            case 138: return 155;
            case 139: return 56;
            case 140: return 13;
            case 141: return 230;
            case 142: return 20;
            case 143: return 66;
            case 144: return 68;
            case 145: return 128;
            case 146: return 153;
            case 147: return 116;
            case 148: return 178;
            case 149: return 24;
            case 150: return 101;
            case 151: return 251;
            case 152: return 74;
            case 153: return 104;
            case 154: return 89;
            case 155: return 70;
            case 156: return 16;
            case 157: return 140;
            case 158: return 173;
            case 159: return 8;
            case 160: return 207;
            case 161: return 107;
            case 162: return 183;
            case 163: return 249;
            case 164: return 14;
            case 165: return 148;
            case 166: return 99;
            case 167: return 120;
            case 168: return 209;
            case 169: return 44;
            case 170: return 151;
            case 171: return 196;
            case 172: return 94;
            case 173: return 225;
            case 174: return 177;
            case 175: return 33;
            case 176: return 131;
            case 177: return 149;
            case 178: return 192;
            case 179: return 235;
            case 180: return 30;
            case 181: return 114;
            case 182: return 240;
            case 183: return 147;
            case 184: return 137;
            case 185: return 219;
            case 186: return 232;
            case 187: return 112;
            case 188: return 221;
            case 189: return 40;
            case 190: return 163;
            case 191: return 121;
            case 192: return 51;
            case 193: return 223;
            case 194: return 245;
            case 195: return 93;
            case 196: return 243;
            case 197: return 242;
            case 198: return 29;
            case 199: return 96;
            case 200: return 168;
            case 201: return 82;
            case 202: return 199;
            case 203: return 241;
            case 204: return 161;
            case 205: return 46;
            case 206: return 141;
            case 207: return 62;
            case 208: return 59;
            case 209: return 179;
            case 210: return 174;
            case 211: return 125;
            case 212: return 97;
            case 213: return 185;
            case 214: return 150;
            case 215: return 197;
            case 216: return 200;
            case 217: return 190;
            case 218: return 103;
            case 219: return 21;
            case 220: return 32;
            case 221: return 4;
            case 222: return 181;
            case 223: return 158;
            case 224: return 1;
            case 225: return 216;
            case 226: return 39;
            case 227: return 28;
            case 228: return 45;
            case 229: return 10;
            case 230: return 118;
            case 231: return 127;
            case 232: return 146;
            case 233: return 60;
            case 234: return 22;
            case 235: return 130;
            case 236: return 85;
            case 237: return 182;
            case 238: return 129;
            case 239: return 86;
            case 240: return 136;
            case 241: return 202;
            case 242: return 61;
            case 243: return 244;
            case 244: return 187;
            case 245: return 132;
            case 246: return 63;
            case 247: return 36;
            case 248: return 69;
            case 249: return 76;
            case 250: return 6;
            case 251: return 166;
            case 252: return 37;
            case 253: return 54;
            case 254: return 123;
            default: return 83;
        }
    }

    /**
     * At the call sites T is inferred as RuntimeException; the cast to a type variable is
     * unchecked and erased, so the original throwable leaves unchanged, checked or not, and the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable __propagation_error) throws T {
        throw (T) __propagation_error;
    }

}
