/*
 * Reacts to dynamic plugin load and unload callbacks by sending the plugin id through reflectively
 * resolved calls whose argument lists match pluginsChanged, then scheduleUpdate, and finally a
 * Runnable for refreshPluginSet, which hands a snapshot of a shared set on with argument lists
 * matching syncPluginSet. Every field read and method call between the instance methods goes
 * through MemberResolver, keyed by a long id and a seed. A seed crosses method boundaries split
 * into a short, an int and a short and is rebuilt bit for bit, so one altered constant changes
 * every later lookup. Exception text comes from decodeString, reading a table the static
 * initializer builds once.
 */
package com.intellij.ide.cache;

import com.intellij.ide.core.Marker;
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
 * Only the two listener callbacks are public; pluginsChanged and scheduleUpdate are
 * package-private and the rest private. Inside this class, calls between the instance methods go
 * through MemberResolver lookups, except the method reference to refreshPluginSet built in
 * scheduleUpdate, so a changed parameter list has to stay in step with the argument arrays shown
 * at each invoke.
 */
public class DynamicPluginTracker implements DynamicPluginListener {

  /**
   * Both flags start false in the constructor and are not referenced by name anywhere else in this
   * class.
   */
  private final AtomicBoolean loading;
  private final AtomicBoolean unloading;

  /**
   * Assigned last in the constructor from the Set returned by a reflective call that receives a
   * fresh HashSet; it is not referenced by name afterwards.
   */
  private final Set<PluginId> pluginIds;
  /**
   * Owner passed to the constructor; final, so it is set once per tracker.
   */
  final Bootstrap bootstrap;

  /**
   * encodedStrings holds the table the static initializer fills; decodedStrings starts with every
   * slot null and caches each entry the first time decodeString produces it, so both arrays share
   * the same five-slot indexing.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table read by decodeString.
  static {
    // Five slots; count is the next free slot and grows by one per stored chunk, across both
    // passes.
    String[] table = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk; after each chunk, the character that follows it is read as the
    // length of the next one, and offset++ then steps past that length character before the
    // substring is taken.
    char chunkLength = '>';
    int offset = -1;
    // This labelled loop restarts once per chunk of the first pass and resets key to 31 each time;
    // the second pass never returns here and instead reloads chunk, key and mode at the bottom of
    // the switch.
    unpack: while (true) {
      int key = 31;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentKey = key;
        int pending;
        // A chunk of one character is transformed before the first bound check, a longer one is
        // checked first; for any non-empty chunk both orders transform each position exactly once
        // before the string is stored.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int newLimit = limit;
            char[] bufferCopy = buffer;
            int keyCopy = currentKey;
            limit = newLimit;
            // Once every position is transformed the buffer becomes the stored string; currentMode
            // tells the first pass (-1) from the second (0).
            if (newLimit <= position) {
              String value = new String(buffer).intern();
              int limitCopy = limit;
              switch (currentMode) {
                // Second pass: after storing, the switch break drops to the reload below for the
                // next chunk; when the text runs out, both tables are published and the whole
                // initializer loop ends.
                case 0:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[5];
                  break unpack;
                // First pass: further chunks restart the outer loop; when the first text is
                // exhausted, the source switches to the second packed text with its own starting
                // length, and the code after the switch loads its first chunk with key 10 and mode
                // 0.
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue unpack;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\f';
                  offset = -1;
                  break;
              }
              key = 10;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int seedKey = currentKey;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int xorKey = seedKey;
            char current = target[targetIndex];
            int mask;
            // The mask cycles with period 7, so positions 0 and 7 use the same mask; each
            // character is XORed with key ^ mask.
            switch (position % 7) {
              case 0:
                mask = 43;
                break;
              case 1:
                mask = 28;
                break;
              case 2:
                mask = 2;
                break;
              case 3:
                mask = 86;
                break;
              case 4:
                mask = 116;
                break;
              case 5:
                mask = 67;
                break;
              default:
                mask = 115;
                break;
            }
            out[outIndex] = (char) (current ^ (xorKey ^ mask));
            position++;
            // The keys used in this initializer are 31 and 10, both non-zero, so each pass through
            // here transforms one character and returns to the bound check.
            if (currentKey != 0) {
              pending = 1;
              break;
            }
            seedKey = currentKey;
            target = buffer;
            targetIndex = currentKey;
          }
        }
      }
    }
  }

  /**
   * Stores the owner and creates both flags before the reflective call; a fresh HashSet goes to a
   * static method resolved from seed, and its result, cast to Set, becomes pluginIds.
   */
  protected DynamicPluginTracker(final long seed, final Bootstrap owner) {
    try {
      bootstrap = owner;
      loading = new AtomicBoolean(false);
      unloading = new AtomicBoolean(false);
      // args supplies the Object[] for invoke; the receiver is null, so the resolved method has to
      // be static.
      Object[] arguments = MemberResolver.args(new HashSet());
      Method method = MemberResolver.method(-1583719313545048975L, seed);
      Set set;
      try {
        set = (Set) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        // Rethrowing the target rather than the wrapper keeps the exception raised inside the
        // called method visible to callers; every reflective invoke below follows the same
        // pattern, and the outer catch passes any Throwable, checked or not, through sneakyThrow
        // undeclared.
        throw e.getTargetException();
      }
      pluginIds = set;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Handles a load event: a null descriptor is first reported through a resolved static call given
   * 0, then the plugin id goes to a resolved static method, and whatever that returns is passed
   * with the split seed to an instance method whose argument list (short, int, short, value)
   * matches pluginsChanged.
   */
  @Override
  public void pluginLoaded(@NotNull final IdeaPluginDescriptor descriptor) {
    try {
      long seed = 67018648749788L;
      long derived = seed ^ 0x909e53918aeL;
      // derived >>> 48 keeps bits 48-63, derived << 16 >>> 32 keeps bits 16-47 and derived << 48
      // >>> 48 keeps bits 0-15; for derived 0x0001_00000002_0003 that gives high 1, middle 2, low
      // 3, and the short casts below keep the same 16 bits, so the callee can rebuild the value
      // exactly.
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 32);
      int low = (int) (derived << 48 >>> 48);
      try {
        // pluginUnloaded passes 1 at the same point where this passes 0.
        if (descriptor == null) {
          Object[] arguments = MemberResolver.args(0);
          Method method = MemberResolver.method(-8856720218379489393L, seed);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // unwrapException returns its argument unchanged, so this rethrows the same
        // IllegalArgumentException.
        throw unwrapException(e);
      }
      // The plugin id is read only after the null branch; it is the sole argument of the resolved
      // static method.
      Object[] arguments = MemberResolver.args(descriptor.getPluginId());
      Method method = MemberResolver.method(-8713433434722927874L, seed);
      Object ids;
      try {
        ids = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] changeArguments = MemberResolver.args((short) high, middle, (short) low, ids);
      Method change = MemberResolver.method(-8857423920398039201L, seed);
      try {
        // Invoked with this as receiver, so the resolved method has to be an instance method of
        // this class or one of its supertypes.
        change.invoke(this, changeArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same sequence as pluginLoaded with its own seed, XOR constant and member ids; isUpdate is
   * never read, so an unload that is part of an update takes the same path as any other.
   */
  @Override
  public void pluginUnloaded(@NotNull final IdeaPluginDescriptor descriptor, final boolean isUpdate) {
    try {
      long seed = 49309981321838L;
      long derived = seed ^ 0x1922c412341cL;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 32);
      int low = (int) (derived << 48 >>> 48);
      try {
        if (descriptor == null) {
          Object[] arguments = MemberResolver.args(1);
          Method method = MemberResolver.method(-6222695086403927235L, seed);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      Object[] arguments = MemberResolver.args(descriptor.getPluginId());
      Method method = MemberResolver.method(-6079373101224110516L, seed);
      Object ids;
      try {
        ids = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] changeArguments = MemberResolver.args((short) high, middle, (short) low, ids);
      Method change = MemberResolver.method(-6222272690979623955L, seed);
      try {
        change.invoke(this, changeArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads an object from a field of this, calls a resolved method on it with the set and takes the
   * returned Long as a delay, then forwards the set, that delay and a newly derived split seed to
   * an instance method whose parameters match scheduleUpdate; a null return ends in a
   * NullPointerException during unboxing.
   */
  void pluginsChanged(final short high, final int middle, final short low, final Set set) {
    try {
      // (long) high << 48 puts the short in bits 48-63, (long) middle << 32 >>> 16 moves the int
      // into bits 16-47 with the top cleared, and (long) low << 48 >>> 48 keeps low's 16 bits
      // unsigned, so high 1, middle 2, low 3 yields 0x0001_00000002_0003 again; the sign extension
      // of each cast is discarded by these shifts.
      long seed = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long derived = seed ^ 0x63dd8e4298a9L;
      int derivedHigh = (int) (derived >>> 48);
      int derivedMiddle = (int) (derived << 16 >>> 32);
      int derivedLow = (int) (derived << 48 >>> 48);
      // field(...).get(this) reads the current value of an instance field; the resolved method is
      // then called on that object, not on this.
      Object target = MemberResolver.field(-7081265786763924124L, seed).get(this);
      Object[] arguments = MemberResolver.args(set);
      Method method = MemberResolver.method(-7081678276387440880L, seed);
      long delay;
      try {
        delay = (Long) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The derived seed is split again because the next callee takes it in the same three-part
      // form and rebuilds it.
      Object[] scheduleArguments = MemberResolver.args(set, delay, (short) derivedHigh, derivedMiddle, (short) derivedLow);
      Method schedule = MemberResolver.method(-6936106829696958466L, seed);
      try {
        schedule.invoke(this, scheduleArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decides whether to queue a refresh for the set. With Bootstrap.markers() null, a first call on
   * one field object with the set must return true and a second call on another field object with
   * true must return false before a Runnable for refreshPluginSet is handed, with delay and a
   * derived seed, to a resolved static method; any other outcome returns without scheduling. With
   * markers non-null the second call is skipped and the first result alone decides, scheduling
   * when it is false.
   */
  void scheduleUpdate(final Set set, final long delay, final short high, final int middle, final short low) {
    try {
      long seed = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      // derived is not split here; it travels whole as the third argument of the scheduling call.
      long derived = seed ^ 0x1b11d6b6df10L;
      final Marker[] markers = Bootstrap.markers();
      boolean flag;
      evaluate: {
        IllegalArgumentException e;
        try {
          Object target = MemberResolver.field(365482717540649949L, seed).get(this);
          Object[] arguments = MemberResolver.args(set);
          Method method = MemberResolver.method(365372972694254452L, seed);
          try {
            flag = (Boolean) method.invoke(target, arguments);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          if (markers != null) {
            break evaluate;
          }
          // A false first result ends the method before the second field object is touched, so
          // that object is left as it was.
          if (!flag) {
            return;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw unwrapException(e1);
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw unwrapException(e);
          }
        }
        try {
          Object target = MemberResolver.field(365588906454267632L, seed).get(this);
          Object[] arguments = MemberResolver.args(true);
          Method method = MemberResolver.method(539961928334227262L, seed);
          try {
            // flag now holds the second call's result; false is the only value that leads to
            // scheduling below.
            flag = (Boolean) method.invoke(target, arguments);
            break evaluate;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalArgumentException e1) {
          e = e1;
        }
        throw unwrapException(e);
      }
      try {
        if (!flag) {
          // The method reference binds this, so the Runnable runs refreshPluginSet on this same
          // tracker whenever the resolved callee executes it.
          Object[] arguments = MemberResolver.args(delay, (Runnable) this::refreshPluginSet, derived);
          Method method = MemberResolver.method(511956472331653774L, seed);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Applies a snapshot set to the owning Bootstrap under a guard held on a field object of this;
   * the three XORs derive the seeds for the check call, the owner call and a possible re-run. With
   * Bootstrap.markers() null and a positive seed: a true first call on the set returns at once;
   * the set is re-run through a call shaped like pluginsChanged when the guard was already taken,
   * the check call returns false, or the owner's state differs from a static value; otherwise the
   * set goes to the owner and no re-run follows.
   */
  private void syncPluginSet(final long seed, final Set set) {
    try {
      long checkSeed = seed ^ 0x7f9eae178983L;
      long applySeed = seed ^ 0x522e718b509L;
      long nextSeed = seed ^ 0x3cfb253a954fL;
      int high = (int) (nextSeed >>> 48);
      int middle = (int) (nextSeed << 16 >>> 32);
      int low = (int) (nextSeed << 48 >>> 48);
      final Marker[] markers = Bootstrap.markers();
      boolean flag;
      try {
        Object[] arguments = MemberResolver.noArgs();
        Method method = MemberResolver.method(788669167198405204L, seed);
        try {
          // Called on the set itself with no arguments; with markers null a true result returns at
          // once, so nothing is guarded or rescheduled.
          flag = (Boolean) method.invoke(set, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (markers == null) {
          if (flag) {
            return;
          }
          flag = false;
        }
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      // On the markers-null path flag was just forced to false, so reschedule starts false and
      // only later branches raise it.
      boolean reschedule = flag;
      finished: {
        try {
          boolean busy;
          assignBusy: {
            IllegalArgumentException e;
            alreadyBusy: {
              try {
                // With markers null and a positive seed, once this call returns false the same
                // field object is called again with false before the method leaves, whether the
                // owner call completes or throws.
                Object target = MemberResolver.field(645569395446508228L, seed).get(this);
                Object[] arguments = MemberResolver.args(true);
                Method method = MemberResolver.method(763372944329063128L, seed);
                try {
                  busy = (Boolean) method.invoke(target, arguments);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                if (markers != null) {
                  break assignBusy;
                }
                // True means the guard was not obtained here, so the work is skipped, no reset is
                // made, and busy later becomes true, which re-runs the set.
                if (busy) {
                  break alreadyBusy;
                }
              } catch (IllegalArgumentException e1) {
                throw unwrapException(e1);
              }
              releasedEarly: {
                released: {
                  try {
                    boolean result;
                    assignResult: {
                      IllegalArgumentException e1;
                      skipCall: {
                        Bootstrap owner;
                        Object[] callArguments;
                        invoke: {
                          withArguments: {
                            IllegalArgumentException e2;
                            failedLookup: {
                              IllegalArgumentException e3;
                              failedCheck: {
                                IllegalArgumentException e4;
                                try {
                                  // The check call receives checkSeed; a false result skips the
                                  // owner call and sets result to true, which later re-runs the
                                  // set.
                                  Object[] checkArguments = MemberResolver.args(checkSeed);
                                  Method method = MemberResolver.method(582501473996150066L, seed);
                                  try {
                                    result = (Boolean) method.invoke(null, checkArguments);
                                  } catch (InvocationTargetException e5) {
                                    throw e5.getTargetException();
                                  }
                                  if (markers != null) {
                                    break assignResult;
                                  }
                                  try {
                                    if (result) {
                                      try {
                                        owner = (Bootstrap) MemberResolver.field(645552636509403179L, seed).get(this);
                                        callArguments = markers;
                                        // Only a positive seed reaches the state comparison and
                                        // the two-argument owner call; a seed of zero or below
                                        // makes the owner call with callArguments equal to markers
                                        // instead.
                                        if (seed > 0L) {
                                          if (callArguments == null) {
                                            try {
                                              Object state = MemberResolver.field(761485336749516946L, seed).get(owner);
                                              Object[] noArguments = MemberResolver.noArgs();
                                              Method getter = MemberResolver.method(776057305000308523L, seed);
                                              Object current;
                                              try {
                                                current = (Object) getter.invoke(state, noArguments);
                                              } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                              }
                                              // Reference comparison: the owner's current value
                                              // must be the very object held in the static field;
                                              // any other object, even an equal one, jumps to
                                              // skipCall and a later re-run.
                                              if (current != (State) MemberResolver.field(763042379926999370L, seed)
                                                  .get(null)) {
                                                break skipCall;
                                              }
                                              owner = (Bootstrap) MemberResolver.field(645552636509403179L, seed).get(this);
                                            } catch (IllegalArgumentException e5) {
                                              e2 = e5;
                                              break failedLookup;
                                            }
                                          }
                                          break withArguments;
                                        }
                                        break invoke;
                                      } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break failedCheck;
                                      }
                                    }
                                    break skipCall;
                                  } catch (IllegalArgumentException e5) {
                                    e4 = e5;
                                  }
                                } catch (IllegalArgumentException e5) {
                                  try {
                                    throw unwrapException(e5);
                                  } catch (IllegalArgumentException e6) {
                                    e4 = e6;
                                  }
                                }
                                try {
                                  throw unwrapException(e4);
                                } catch (IllegalArgumentException e5) {
                                  e3 = e5;
                                }
                              }
                              try {
                                throw unwrapException(e3);
                              } catch (IllegalArgumentException e4) {
                                e2 = e4;
                              }
                            }
                            throw unwrapException(e2);
                          }
                          try {
                            // applySeed and the snapshot set form the arguments of the call made
                            // on the owner below.
                            callArguments = MemberResolver.args(applySeed, set);
                          } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw unwrapException(e1);
                          }
                        }
                        try {
                          Method method = MemberResolver.method(645639416813133482L, seed);
                          Bootstrap receiver = owner;
                          Object[] receiverArguments = callArguments;
                          try {
                            // This owner call is the step the guard protects; after it returns
                            // with markers null the code leaves through released, so reschedule
                            // keeps its false value.
                            method.invoke(receiver, receiverArguments);
                          } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                          }
                          if (seed < 0L) {
                            break releasedEarly;
                          }
                          if (markers == null) {
                            break released;
                          }
                        } catch (IllegalArgumentException e2) {
                          e1 = e2;
                          throw unwrapException(e1);
                        }
                      }
                      try {
                        // Reached from every skipCall exit: a true result marks the set for
                        // another attempt once the guard is reset.
                        result = true;
                        break assignResult;
                      } catch (IllegalArgumentException e2) {
                        e1 = e2;
                      }
                      throw unwrapException(e1);
                    }
                    reschedule = result;
                  } catch (Throwable e1) {
                    Object busyFlag = MemberResolver.field(645569395446508228L, seed).get(this);
                    Object[] resetArguments = MemberResolver.args(false);
                    Method reset = MemberResolver.method(766476904216439092L, seed);
                    try {
                      reset.invoke(busyFlag, resetArguments);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    throw e1;
                  }
                }
                // Normal exit of the guarded section, reached by the released break and by the
                // skipCall path; both clear the guard with the same call as the failure path
                // above.
                Object busyFlag = MemberResolver.field(645569395446508228L, seed).get(this);
                Object[] resetArguments = MemberResolver.args(false);
                Method reset = MemberResolver.method(766476904216439092L, seed);
                try {
                  reset.invoke(busyFlag, resetArguments);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              try {
                // With markers null this always leaves through finished, carrying whatever
                // reschedule holds at this point.
                if (seed < 0L || markers == null) {
                  break finished;
                }
              } catch (IllegalArgumentException e1) {
                e = e1;
                throw unwrapException(e);
              }
            }
            try {
              // Reached when the guard was already taken; busy is forced true so the set is tried
              // again.
              busy = true;
              break assignBusy;
            } catch (IllegalArgumentException e1) {
              e = e1;
            }
            throw unwrapException(e);
          }
          reschedule = busy;
        } catch (Throwable e) {
          try {
            // On failure a re-run is made only for a positive seed and a reschedule already
            // raised, and the original throwable is rethrown afterwards either way.
            if (seed > 0L && reschedule) {
              Object[] rescheduleArguments = MemberResolver.args((short) high, middle, (short) low, set);
              Method schedule = MemberResolver.method(645472895621073598L, seed);
              try {
                schedule.invoke(this, rescheduleArguments);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
          } catch (IllegalArgumentException e1) {
            throw unwrapException(e1);
          }
          throw e;
        }
      }
      try {
        // Re-runs the set through a call shaped like pluginsChanged with the parts of nextSeed, so
        // the full chain from pluginsChanged is repeated for the same snapshot.
        if (seed >= 0L && reschedule) {
          Object[] rescheduleArguments = MemberResolver.args((short) high, middle, (short) low, set);
          Method schedule = MemberResolver.method(645472895621073598L, seed);
          try {
            schedule.invoke(this, rescheduleArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Body of the Runnable queued by scheduleUpdate. A field object is first called with false, then
   * a Set field is copied and cleared while holding that set's monitor, and the copy goes with
   * syncSeed to a call shaped like syncPluginSet. Because copy and clear happen under one lock,
   * identifiers added by code that also locks the set land either in this snapshot or in a later
   * one; the sync itself runs outside the lock.
   */
  private void refreshPluginSet() {
    try {
      long seed = 93342190095316L;
      long syncSeed = seed ^ 0x5de5d2d640e9L;
      Object flag = MemberResolver.field(5196546967067032575L, seed).get(this);
      Object[] arguments = MemberResolver.args(false);
      Method method = MemberResolver.method(5353178291271035357L, seed);
      try {
        method.invoke(flag, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set;
      // The lock is taken on the object the field holds on entry; the copy and the clear read the
      // field again through the same id and seed.
      synchronized ((Set) MemberResolver.field(5196439678925948626L, seed).get(this)) {
        // The copy is a new HashSet, so clearing the shared set right after does not empty the
        // snapshot passed on.
        set = new HashSet<>((Set) MemberResolver.field(5196439678925948626L, seed).get(this));
        Object ids = MemberResolver.field(5196439678925948626L, seed).get(this);
        Object[] clearArguments = MemberResolver.noArgs();
        Method clear = MemberResolver.method(5196457160733149227L, seed);
        try {
          clear.invoke(ids, clearArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // syncSeed is the fixed seed XORed with a constant, so every refresh passes the same value
      // on.
      Object[] syncArguments = MemberResolver.args(syncSeed, set);
      Method sync = MemberResolver.method(5196699580265161395L, seed);
      try {
        sync.invoke(this, syncArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an IllegalArgumentException message by formatting a decoded pattern with three decoded
   * arguments and throws it on every path. The third argument depends on index: 1 selects one
   * table entry and any other value another; when Bootstrap.markers() is non-null the switch is
   * not reached and the third argument stays null.
   */
  private static void throwFailure(final int index) {
    final long seed = 89153512694883L;
    final Marker[] markers = Bootstrap.markers();
    String format;
    Object[] arguments;
    build: {
      IllegalArgumentException e;
      second: {
        IllegalArgumentException e1;
        failed: {
          try {
            // The id arguments are written as sums around one shared number; only the value
            // reaching decodeString matters, and that value combined with seed selects the table
            // slot.
            format = decodeString(1418439540 - 9810, 1418439540 + 11975, (int) seed);
            arguments = new Object[3];
            arguments[0] = decodeString(1418439540 - 9809, 1418439540 + 15451, (int) seed);
            arguments[1] = decodeString(1418439540 - 9812, -1418439540 - 2982, (int) seed);
            if (markers != null) {
              break build;
            }
            // Index 1 skips the default third argument and takes the one assigned after the second
            // label instead.
            switch (index) {
              case 1:
                break second;
              default:
                break;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw unwrapException(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break failed;
            }
          }
          try {
            try {
              arguments[2] = decodeString(1418439540 - 9811, 1418439540 + 13401, (int) seed);
              if (markers != null) {
                break second;
              }
              break build;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw unwrapException(e);
          }
        }
        try {
          throw unwrapException(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw unwrapException(e);
        }
      }
      try {
        arguments[2] = decodeString(1418439540 - 9806, -1418439540 - 16376, (int) seed);
        break build;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw unwrapException(e);
    }
    final String message = String.format(format, arguments);
    throw new IllegalArgumentException(message);
  }

  /**
   * Identity function: any catch block that throws its result rethrows the very exception it
   * caught, so the nested catch chains around its calls change no behaviour.
   */
  private static IllegalArgumentException unwrapException(final IllegalArgumentException ex) {
    return ex;
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decodeString(final int id, final int keyPart, final int seed) {
    // The slot is the low 16 bits of id ^ seed ^ 0xFFFFE141; a slot outside the five-entry arrays
    // fails with ArrayIndexOutOfBoundsException.
    final int index = (id ^ seed ^ 0xFFFFE141) & 0xFFFF;
    if (decodedStrings[index] == null) {
      final char[] charArray = encodedStrings[index].toCharArray();
      int base;
      // charArray[0] & 0xFF ranges over 0-255; cases 0-254 are listed and 255 takes the default.
      // The first character picks the base and is still decoded by the loop below like every other
      // one.
      switch (charArray[0] & 0xFF) {
        default: {
          base = 246;
          break;
        }
        case 0: {
          base = 60;
          break;
        }
        case 1: {
          base = 195;
          break;
        }
        case 2: {
          base = 24;
          break;
        }
        case 3: {
          base = 57;
          break;
        }
        case 4: {
          base = 152;
          break;
        }
        case 5: {
          base = 29;
          break;
        }
        case 6: {
          base = 54;
          break;
        }
        case 7: {
          base = 15;
          break;
        }
        case 8: {
          base = 125;
          break;
        }
        case 9: {
          base = 16;
          break;
        }
        case 10: {
          base = 52;
          break;
        }
        case 11: {
          base = 164;
          break;
        }
        case 12: {
          base = 219;
          break;
        }
        case 13: {
          base = 168;
          break;
        }
        case 14: {
          base = 169;
          break;
        }
        case 15: {
          base = 167;
          break;
        }
        case 16: {
          base = 34;
          break;
        }
        case 17: {
          base = 132;
          break;
        }
        case 18: {
          base = 205;
          break;
        }
        case 19: {
          base = 187;
          break;
        }
        case 20: {
          base = 133;
          break;
        }
        case 21: {
          base = 58;
          break;
        }
        case 22: {
          base = 165;
          break;
        }
        case 23: {
          base = 202;
          break;
        }
        case 24: {
          base = 78;
          break;
        }
        case 25: {
          base = 238;
          break;
        }
        case 26: {
          base = 251;
          break;
        }
        case 27: {
          base = 197;
          break;
        }
        case 28: {
          base = 36;
          break;
        }
        case 29: {
          base = 66;
          break;
        }
        case 30: {
          base = 179;
          break;
        }
        case 31: {
          base = 81;
          break;
        }
        case 32: {
          base = 252;
          break;
        }
        case 33: {
          base = 121;
          break;
        }
        case 34: {
          base = 5;
          break;
        }
        case 35: {
          base = 73;
          break;
        }
        case 36: {
          base = 185;
          break;
        }
        case 37: {
          base = 232;
          break;
        }
        case 38: {
          base = 209;
          break;
        }
        case 39: {
          base = 88;
          break;
        }
        case 40: {
          base = 166;
          break;
        }
        case 41: {
          base = 253;
          break;
        }
        case 42: {
          base = 39;
          break;
        }
        case 43: {
          base = 233;
          break;
        }
        case 44: {
          base = 135;
          break;
        }
        case 45: {
          base = 244;
          break;
        }
        case 46: {
          base = 79;
          break;
        }
        case 47: {
          base = 96;
          break;
        }
        case 48: {
          base = 20;
          break;
        }
        case 49: {
          base = 17;
          break;
        }
        case 50: {
          base = 68;
          break;
        }
        case 51: {
          base = 163;
          break;
        }
        case 52: {
          base = 239;
          break;
        }
        case 53: {
          base = 162;
          break;
        }
        case 54: {
          base = 140;
          break;
        }
        case 55: {
          base = 157;
          break;
        }
        case 56: {
          base = 247;
          break;
        }
        case 57: {
          base = 65;
          break;
        }
        case 58: {
          base = 170;
          break;
        }
        case 59: {
          base = 149;
          break;
        }
        case 60: {
          base = 38;
          break;
        }
        case 61: {
          base = 103;
          break;
        }
        case 62: {
          base = 220;
          break;
        }
        case 63: {
          base = 98;
          break;
        }
        case 64: {
          base = 28;
          break;
        }
        case 65: {
          base = 26;
          break;
        }
        case 66: {
          base = 180;
          break;
        }
        case 67: {
          base = 175;
          break;
        }
        case 68: {
          base = 172;
          break;
        }
        case 69: {
          base = 249;
          break;
        }
        case 70: {
          base = 231;
          break;
        }
        case 71: {
          base = 174;
          break;
        }
        case 72: {
          base = 18;
          break;
        }
        case 73: {
          base = 47;
          break;
        }
        case 74: {
          base = 63;
          break;
        }
        case 75: {
          base = 193;
          break;
        }
        case 76: {
          base = 250;
          break;
        }
        case 77: {
          base = 171;
          break;
        }
        case 78: {
          base = 112;
          break;
        }
        case 79: {
          base = 136;
          break;
        }
        case 80: {
          base = 146;
          break;
        }
        case 81: {
          base = 227;
          break;
        }
        case 82: {
          base = 151;
          break;
        }
        case 83: {
          base = 207;
          break;
        }
        case 84: {
          base = 206;
          break;
        }
        case 85: {
          base = 222;
          break;
        }
        case 86: {
          base = 147;
          break;
        }
        case 87: {
          base = 110;
          break;
        }
        case 88: {
          base = 189;
          break;
        }
        case 89: {
          base = 198;
          break;
        }
        case 90: {
          base = 158;
          break;
        }
        case 91: {
          base = 230;
          break;
        }
        case 92: {
          base = 192;
          break;
        }
        case 93: {
          base = 31;
          break;
        }
        case 94: {
          base = 176;
          break;
        }
        case 95: {
          base = 104;
          break;
        }
        case 96: {
          base = 139;
          break;
        }
        case 97: {
          base = 32;
          break;
        }
        case 98: {
          base = 183;
          break;
        }
        case 99: {
          base = 237;
          break;
        }
        case 100: {
          base = 50;
          break;
        }
        case 101: {
          base = 160;
          break;
        }
        case 102: {
          base = 224;
          break;
        }
        case 103: {
          base = 41;
          break;
        }
        case 104: {
          base = 212;
          break;
        }
        case 105: {
          base = 188;
          break;
        }
        case 106: {
          base = 97;
          break;
        }
        case 107: {
          base = 107;
          break;
        }
        case 108: {
          base = 201;
          break;
        }
        case 109: {
          base = 64;
          break;
        }
        case 110: {
          base = 124;
          break;
        }
        case 111: {
          base = 75;
          break;
        }
        case 112: {
          base = 23;
          break;
        }
        case 113: {
          base = 72;
          break;
        }
        case 114: {
          base = 51;
          break;
        }
        case 115: {
          base = 218;
          break;
        }
        case 116: {
          base = 99;
          break;
        }
        case 117: {
          base = 46;
          break;
        }
        case 118: {
          base = 196;
          break;
        }
        case 119: {
          base = 116;
          break;
        }
        case 120: {
          base = 53;
          break;
        }
        case 121: {
          base = 67;
          break;
        }
        case 122: {
          base = 214;
          break;
        }
        case 123: {
          base = 173;
          break;
        }
        case 124: {
          base = 242;
          break;
        }
        case 125: {
          base = 120;
          break;
        }
        case 126: {
          base = 221;
          break;
        }
        case 127: {
          base = 106;
          break;
        }
        case 128: {
          base = 84;
          break;
        }
        case 129: {
          base = 61;
          break;
        }
        case 130: {
          base = 2;
          break;
        }
        case 131: {
          base = 69;
          break;
        }
        case 132: {
          base = 3;
          break;
        }
        case 133: {
          base = 211;
          break;
        }
        case 134: {
          base = 62;
          break;
        }
        case 135: {
          base = 235;
          break;
        }
        case 136: {
          base = 7;
          break;
        }
        case 137: {
          base = 234;
          break;
        }
        case 138: {
          base = 215;
          break;
        }
        case 139: {
          base = 190;
          break;
        }
        case 140: {
          base = 4;
          break;
        }
        case 141: {
          base = 49;
          break;
        }
        case 142: {
          base = 119;
          break;
        }
        case 143: {
          base = 9;
          break;
        }
        case 144: {
          base = 129;
          break;
        }
        case 145: {
          base = 93;
          break;
        }
        case 146: {
          base = 248;
          break;
        }
        case 147: {
          base = 137;
          break;
        }
        case 148: {
          base = 27;
          break;
        }
        case 149: {
          base = 144;
          break;
        }
        case 150: {
          base = 37;
          break;
        }
        case 151: {
          base = 108;
          break;
        }
        case 152: {
          base = 111;
          break;
        }
        case 153: {
          base = 186;
          break;
        }
        case 154: {
          base = 216;
          break;
        }
        case 155: {
          base = 194;
          break;
        }
        case 156: {
          base = 14;
          break;
        }
        case 157: {
          base = 225;
          break;
        }
        case 158: {
          base = 191;
          break;
        }
        case 159: {
          base = 70;
          break;
        }
        case 160: {
          base = 1;
          break;
        }
        case 161: {
          base = 255;
          break;
        }
        case 162: {
          base = 45;
          break;
        }
        case 163: {
          base = 33;
          break;
        }
        case 164: {
          base = 182;
          break;
        }
        case 165: {
          base = 8;
          break;
        }
        case 166: {
          base = 200;
          break;
        }
        case 167: {
          base = 76;
          break;
        }
        case 168: {
          base = 141;
          break;
        }
        case 169: {
          base = 6;
          break;
        }
        case 170: {
          base = 85;
          break;
        }
        case 171: {
          base = 56;
          break;
        }
        case 172: {
          base = 109;
          break;
        }
        case 173: {
          base = 134;
          break;
        }
        case 174: {
          base = 25;
          break;
        }
        case 175: {
          base = 177;
          break;
        }
        case 176: {
          base = 123;
          break;
        }
        case 177: {
          base = 142;
          break;
        }
        case 178: {
          base = 159;
          break;
        }
        case 179: {
          base = 138;
          break;
        }
        case 180: {
          base = 126;
          break;
        }
        case 181: {
          base = 0;
          break;
        }
        case 182: {
          base = 153;
          break;
        }
        case 183: {
          base = 184;
          break;
        }
        case 184: {
          base = 13;
          break;
        }
        case 185: {
          base = 154;
          break;
        }
        case 186: {
          base = 199;
          break;
        }
        case 187: {
          base = 131;
          break;
        }
        case 188: {
          base = 91;
          break;
        }
        case 189: {
          base = 48;
          break;
        }
        case 190: {
          base = 229;
          break;
        }
        case 191: {
          base = 210;
          break;
        }
        case 192: {
          base = 143;
          break;
        }
        case 193: {
          base = 87;
          break;
        }
        case 194: {
          base = 10;
          break;
        }
        case 195: {
          base = 74;
          break;
        }
        case 196: {
          base = 90;
          break;
        }
        case 197: {
          base = 223;
          break;
        }
        case 198: {
          base = 213;
          break;
        }
        case 199: {
          base = 30;
          break;
        }
        case 200: {
          base = 236;
          break;
        }
        case 201: {
          base = 86;
          break;
        }
        case 202: {
          base = 150;
          break;
        }
        case 203: {
          base = 80;
          break;
        }
        case 204: {
          base = 118;
          break;
        }
        case 205: {
          base = 240;
          break;
        }
        case 206: {
          base = 83;
          break;
        }
        case 207: {
          base = 117;
          break;
        }
        case 208: {
          base = 113;
          break;
        }
        case 209: {
          base = 203;
          break;
        }
        case 210: {
          base = 217;
          break;
        }
        case 211: {
          base = 43;
          break;
        }
        case 212: {
          base = 94;
          break;
        }
        case 213: {
          base = 71;
          break;
        }
        case 214: {
          base = 22;
          break;
        }
        case 215: {
          base = 226;
          break;
        }
        case 216: {
          base = 77;
          break;
        }
        case 217: {
          base = 241;
          break;
        }
        case 218: {
          base = 148;
          break;
        }
        case 219: {
          base = 44;
          break;
        }
        case 220: {
          base = 161;
          break;
        }
        case 221: {
          base = 55;
          break;
        }
        case 222: {
          base = 130;
          break;
        }
        case 223: {
          base = 95;
          break;
        }
        case 224: {
          base = 128;
          break;
        }
        case 225: {
          base = 254;
          break;
        }
        case 226: {
          base = 243;
          break;
        }
        case 227: {
          base = 178;
          break;
        }
        case 228: {
          base = 82;
          break;
        }
        case 229: {
          base = 101;
          break;
        }
        case 230: {
          base = 42;
          break;
        }
        case 231: {
          base = 12;
          break;
        }
        case 232: {
          base = 21;
          break;
        }
        case 233: {
          base = 122;
          break;
        }
        case 234: {
          base = 245;
          break;
        }
        case 235: {
          base = 89;
          break;
        }
        case 236: {
          base = 155;
          break;
        }
        case 237: {
          base = 11;
          break;
        }
        case 238: {
          base = 145;
          break;
        }
        case 239: {
          base = 59;
          break;
        }
        case 240: {
          base = 115;
          break;
        }
        case 241: {
          base = 102;
          break;
        }
        case 242: {
          base = 105;
          break;
        }
        case 243: {
          base = 156;
          break;
        }
        case 244: {
          base = 208;
          break;
        }
        case 245: {
          base = 92;
          break;
        }
        case 246: {
          base = 19;
          break;
        }
        case 247: {
          base = 100;
          break;
        }
        case 248: {
          base = 127;
          break;
        }
        case 249: {
          base = 204;
          break;
        }
        case 250: {
          base = 35;
          break;
        }
        case 251: {
          base = 40;
          break;
        }
        case 252: {
          base = 114;
          break;
        }
        case 253: {
          base = 181;
          break;
        }
        case 254: {
          base = 228;
          break;
        }
      }
      int shift = base;
      int mixed = keyPart ^ seed;
      int even;
      int odd;
      // even starts from the low byte of keyPart ^ seed and odd from the next byte, each minus
      // base and wrapped into 0-255: a byte of 10 with a base of 20 gives 10 - 20 + 256 = 246.
      if ((even = ((mixed & 0xFF) - shift)) < 0) {
        even += 256;
      }
      if ((odd = ((mixed & 0xFFFF) >>> 8) - shift) < 0) {
        odd += 256;
      }
      // Even positions use the even key, odd positions the odd key; after each XOR the key is
      // rotated right by 3 within 8 bits and XORed with the character just produced, so each
      // output depends on every earlier one of the same parity. Rotating 1 gives 32, since its low
      // bit moves to bit 5.
      for (int i = 0; i < charArray.length; ++i) {
        if (i % 2 == 0) {
          charArray[i] ^= (char)even;
          even = (((even >>> 3 | even << 5) ^ charArray[i]) & 0xFF);
        }
        else {
          charArray[i] ^= (char)odd;
          odd = (((odd >>> 3 | odd << 5) ^ charArray[i]) & 0xFF);
        }
      }
      // Interned and cached, so later calls that reach the same slot return the same String
      // instance without running the loop again.
      decodedStrings[index] = new String(charArray).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
