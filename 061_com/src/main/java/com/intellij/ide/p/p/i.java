/*
 * Handles plugin load and unload events by passing each plugin's id through reflective calls into
 * instance handlers, which can schedule a deferred pass that drains a shared set of ids. Every
 * call to another method goes the same way: vi.a packs the arguments, vi.d returns the Method for
 * a pair of longs, and vi.c returns a field accessor whose get supplies the receiver.
 * InvocationTargetException is unwrapped so the callee's own throwable propagates, and rethrow$
 * lets any checked Throwable leave methods that declare none. The per-method long constants and
 * values derived from them by XOR are passed along as the keys for these lookups. Strings for
 * error messages come from a table built once when the class initializes and then decoded lazily
 * per slot.
 */
package com.intellij.ide.p.p;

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
 * Instances are tied to an enclosing f9, and every field except the two static string tables is
 * final and set in the constructor.
 */
public class i implements DynamicPluginListener {

  private final AtomicBoolean f;

  private final AtomicBoolean x;

  /**
   * Holds whatever the reflective static call in the constructor returns when it is given a fresh
   * HashSet.
   */
  private final Set<PluginId> p;

  /**
   * Enclosing instance, taken from the constructor's second argument.
   */
  final f9 this$0;

  /**
   * Table filled once by the static initializer, with five slots; a(int, int, int) reads it by the
   * slot it computes.
   */
  private static final String[] a;

  /**
   * Per-slot cache with the same length as a; a slot stays null until its entry is first asked
   * for, and is then filled for good.
   */
  private static final String[] b;

  // Decodes the packed string table into a; b caches the decoded entries.
  static {
    // Five slots here must match the length of b, since a(int, int, int) uses one slot index for
    // both arrays.
    String[] decoded = new String[5];
    int index = 0;
    String source = "";
    int length = ""
        .length();
    // Each chunk is preceded by a char giving its length; this first length is supplied directly,
    // and later ones are read from the source at the current offset.
    char chunkLength = '>';
    int offset = -1;
    next:
    while (true) {
      // Every chunk in this pass is masked with this key; the second pass switches to another key
      // at the point where stage becomes 0.
      int key = 107;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int mask = key;
        int pending;
        // A chunk of more than one char enters the length check first; a chunk of at most one char
        // goes straight to the masking loop.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limit = remaining;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            remaining = limit;
            // The chunk is complete once position has reached the char count, so it is interned
            // and stored.
            if (limit <= position) {
              String text = new String(buffer).intern();
              int remainingCopy = remaining;
              // Stage -1 means the first source is still being read; stage 0 means the second
              // source is in progress, and when it runs out the table is published.
              switch (currentStage) {
                case 0:
                  decoded[index++] = text;
                  if ((offset += chunkLength) < length) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  // The table and its cache are published only after both sources have been
                  // consumed, so a is never seen partly filled.
                  a = decoded;
                  b = new String[5];
                  break next;
                default:
                  decoded[index++] = text;
                  if ((offset += chunkLength) < length) {
                    chunkLength = source.charAt(offset);
                    continue next;
                  }
                  // With the first source used up, reading restarts at offset -1 on a second
                  // source whose first chunk length is given directly.
                  source = "";
                  length = ""
                      .length();
                  chunkLength = '\f';
                  offset = -1;
                  break;
              }
              // Entries from the second source use key 79 and stage 0, so the next completed chunk
              // goes down case 0.
              key = 79;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorKey = mask;
          char[] target = buffer;
          int current = position;
          while (true) {
            char[] out = target;
            int at = current;
            int keyPart = xorKey;
            char original = target[current];
            // The salt cycles through seven values by position; position 9 gives 9 % 7 = 2 and so
            // salt 92, and with key 107 the mask is 107 ^ 92 = 55.
            int salt =
                switch (position % 7) {
                  case 0 -> 60;
                  case 1 -> 67;
                  case 2 -> 92;
                  case 3 -> 65;
                  case 4 -> 104;
                  case 5 -> 120;
                  default -> 40;
                };
            out[at] = (char) (original ^ (keyPart ^ salt));
            position++;
            // Because the mask is never zero, the loop handles one char, then returns to the
            // length check that ends the chunk or comes back for the next char.
            if (mask != 0) {
              pending = 1;
              break;
            }
            xorKey = mask;
            target = buffer;
            current = mask;
          }
        }
      }
    }
  }

  /**
   * All three final fields must be assigned here; any failure, checked or not, leaves through
   * rethrow$ with no wrapping.
   */
  protected i(long seed, f9 outer) {
    try {
      this$0 = outer;
      f = new AtomicBoolean(false);
      x = new AtomicBoolean(false);
      Object[] args = vi.a(new HashSet());
      Method method = vi.d(4351756260294296323L, seed);
      Set set;
      try {
        // The reflective call is static (null receiver) and receives only the new empty HashSet;
        // its result, cast to Set, becomes p.
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping means callers see the target method's own exception rather than the
        // reflection wrapper.
        throw e.getTargetException();
      }
      p = set;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
    try {
      // Each handler carries its own fixed seed, so the lookup keys here differ from those in
      // pluginUnloaded even where the called targets match in shape.
      long seed = 17969041941843L;
      // The XOR-derived key is not used for a lookup here; it is passed on as the first argument
      // of the instance handler.
      long setKey = seed ^ 0x70cbcf2aac93L;
      try {
        // A null descriptor triggers a static call with index 0; pluginUnloaded passes 1, in line
        // with f(int)'s handling of index 1.
        if (descriptor == null) {
          Object[] args = vi.a(0);
          Method method = vi.d(-6442055736038453273L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // a(IllegalArgumentException) returns its argument unchanged, so this rethrows the same
        // exception object.
        throw a(e);
      }
      // The plugin id is turned, by a static call, into the object handed to the instance handler.
      Object[] args = vi.a(descriptor.getPluginId());
      Method method = vi.d(-6585269091774581283L, seed);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments are a long and then the object, the same order as the parameters of p(long,
      // Set).
      Object[] handleArgs = vi.a(setKey, pluginIds);
      Method handle = vi.d(-6443316647238687039L, seed);
      try {
        handle.invoke(this, handleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
    try {
      long seed = 17550036980539L;
      long setKey = seed ^ 0x6f6a5ece5afbL;
      try {
        if (descriptor == null) {
          // The index differs from pluginLoaded's 0, which lets the reporting method tell the two
          // callbacks apart; isUpdate is not read anywhere in this method.
          Object[] args = vi.a(1);
          Method method = vi.d(5832486771422525839L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object[] args = vi.a(descriptor.getPluginId());
      Method method = vi.d(5977529080060199861L, seed);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same hand-off as in pluginLoaded: the derived key first, then the object from the id
      // lookup.
      Object[] handleArgs = vi.a(setKey, pluginIds);
      Method handle = vi.d(5835717356573085865L, seed);
      try {
        handle.invoke(this, handleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  void p(long seed, Set set) {
    try {
      // The mixed value is split into top 16 bits, middle 32 bits and low 16 bits; for mixed =
      // 0x0001_00000002_0003 this gives high = 1, middle = 2 and low = 3.
      long mixed = seed ^ 0x7fb9cbaae793L;
      int high = (int) (mixed >>> 48);
      int middle = (int) (mixed << 16 >>> 32);
      int low = (int) (mixed << 48 >>> 48);
      char keyHigh = (char) high;
      // The receiver comes from a field of this instance, and the call on it with the set must
      // return a Long, or the cast fails.
      Object target = vi.c(722699260914100560L, seed).get(this);
      Object[] args = vi.a(set);
      Method method = vi.d(723431274862085161L, seed);
      long value;
      try {
        value = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The three key parts travel separately and are rebuilt by f(char, Set, long, int, short)
      // into the same 64-bit value.
      Object[] nextArgs = vi.a(keyHigh, set, value, middle, (short) low);
      Method next = vi.d(580904182105113638L, seed);
      try {
        next.invoke(this, nextArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  void f(char keyHigh, Set set, long value, int keyMiddle, short keyLow) {
    try {
      // This reassembles the split from p: the char fills bits 48 to 63, the int's low 32 bits
      // fill bits 16 to 47, and the short's 16 bits fill bits 0 to 15. The masking shifts drop
      // sign extension, so high = 1, middle = 2, low = 3 rebuild to 0x0001_00000002_0003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // The derived key is split again in the same 16/32/16 layout to feed the scheduling call
      // below.
      long derived = key ^ 0x2ddb0e7f8cd6L;
      int nextHigh = (int) (derived >>> 48);
      int nextMiddle = (int) (derived << 16 >>> 32);
      int nextLow = (int) (derived << 48 >>> 48);
      // The f9.W() result changes which branches run; when it is true, the second reflective check
      // is skipped and the first call's result decides alone.
      boolean flag = f9.W();
      boolean result;
      check: {
        IllegalArgumentException error;
        try {
          Object target = vi.c(-1325288798175322157L, key).get(this);
          Object[] args = vi.a(set);
          Method method = vi.d(-1325234432678778795L, key);
          try {
            result = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag) {
            break check;
          }
          // With the flag off, a false result from the first call ends the method before the
          // second call and any scheduling.
          if (!result) {
            return;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw a(e);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          Object target = vi.c(-1325687107554058391L, key).get(this);
          // The second call passes true to a field-held receiver and must return a Boolean; its
          // result then decides whether to schedule.
          Object[] args = vi.a(true);
          Method method = vi.d(-1155705909400834607L, key);
          try {
            result = (Boolean) method.invoke(target, args);
            break check;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          error = e;
        }
        throw a(error);
      }
      try {
        // Only a false result leads to scheduling: the long from p, the derived key parts and the
        // no-argument f() as a Runnable go to a static call.
        if (!result) {
          Object[] args = vi.a(value, (char) nextHigh, nextMiddle, (Runnable) this::f, (short) nextLow);
          Method method = vi.d(-1183776527805382920L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Receives a set of ids and a key; it returns early when the set's own check is true, and
   * otherwise pairs a true-then-false call on one field-held object around work that may hand the
   * set to an owner or to a retry call.
   */
  private void f(Set set, long seed) {
    try {
      // Three keys are derived from the seed; the check, the owner call and the retry call each
      // take their own.
      long checkKey = seed ^ 0x784dda54c9d7L;
      long planKey = seed ^ 0x7002fadd0aa7L;
      long reloadKey = seed ^ 0x2ca1be159bL;
      boolean flag = f9.W();
      boolean empty;
      try {
        Object[] args = vi.d();
        Method method = vi.d(2132441037642821799L, seed);
        try {
          // The zero-argument call has the set as its receiver; with the flag off, a true result
          // ends the method before anything else runs.
          empty = (Boolean) method.invoke(set, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!flag) {
          if (empty) {
            return;
          }
          empty = false;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // reloadAfter starts as the empty result (false once past the early return) and is later
      // raised on paths that route through a fallback label.
      boolean reloadAfter = empty;
      boolean reload;
      IllegalArgumentException error;
      finish: {
        release: {
          try {
            boolean busy;
            busyDone: {
              IllegalArgumentException busyError;
              busyFallback: {
                try {
                  // This call with true is matched by the finally block's call with false on an
                  // object read from the same field key, so the pair is completed on every exit
                  // from the guarded block.
                  Object target = vi.c(2275266995939128960L, seed).get(this);
                  Object[] args = vi.a(true);
                  Method method = vi.d(2161274875350818777L, seed);
                  try {
                    busy = (Boolean) method.invoke(target, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flag) {
                    break busyDone;
                  }
                  // A true result skips the guarded block entirely; the fallback sets busy, which
                  // raises reloadAfter, and with a positive seed the method ends in the retry call
                  // with the set.
                  if (busy) {
                    break busyFallback;
                  }
                } catch (IllegalArgumentException e) {
                  throw a(e);
                }
                guarded: {
                  try {
                    boolean allowed;
                    allowDone: {
                      IllegalArgumentException allowError;
                      allowFallback: {
                        afterPlan: {
                          f9 owner;
                          planCall: {
                            IllegalArgumentException ownerError;
                            ownerFailed: {
                              IllegalArgumentException readError;
                              readFailed: {
                                IllegalArgumentException checkError;
                                try {
                                  // A static check on the derived check key; a false result goes
                                  // to the allow fallback, which leads to the retry call.
                                  Object[] args = vi.a(checkKey);
                                  Method method = vi.d(2268837774167140380L, seed);
                                  try {
                                    allowed = (Boolean) method.invoke(null, args);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (flag) {
                                    break allowDone;
                                  }
                                  try {
                                    if (allowed) {
                                      try {
                                        owner = (f9) vi.c(2277848389687639243L, seed).get(this);
                                        // Only a non-negative seed reads the owner's state; the
                                        // seed from f() is built from two positive constants and
                                        // so takes this path.
                                        if (seed >= 0L) {
                                          if (!flag) {
                                            try {
                                              Object state = vi.c(2159245283614676226L, seed).get(owner);
                                              Object[] stateArgs = vi.d();
                                              Method stateMethod = vi.d(2138230367096503074L, seed);
                                              Object current;
                                              try {
                                                current = (Object) stateMethod.invoke(state, stateArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              // When the state value differs from the static pk
                                              // field, control goes to the allow fallback and then
                                              // the retry; only a match goes on to the owner call.
                                              if (current != (pk) vi.c(2157409043524091586L, seed)
                                                  .get(null)) {
                                                break allowFallback;
                                              }
                                              owner = (f9) vi.c(2277848389687639243L, seed).get(this);
                                            } catch (IllegalArgumentException e) {
                                              ownerError = e;
                                              break ownerFailed;
                                            }
                                          }
                                          break planCall;
                                        }
                                        break afterPlan;
                                      } catch (IllegalArgumentException e) {
                                        readError = e;
                                        break readFailed;
                                      }
                                    }
                                    break allowFallback;
                                  } catch (IllegalArgumentException e) {
                                    checkError = e;
                                  }
                                } catch (IllegalArgumentException e) {
                                  try {
                                    throw a(e);
                                  } catch (IllegalArgumentException rethrown) {
                                    checkError = rethrown;
                                  }
                                }
                                try {
                                  throw a(checkError);
                                } catch (IllegalArgumentException e) {
                                  readError = e;
                                }
                              }
                              try {
                                throw a(readError);
                              } catch (IllegalArgumentException e) {
                                ownerError = e;
                              }
                            }
                            throw a(ownerError);
                          }
                          try {
                            // The owner gets the set and the plan key; after a normal return the
                            // guarded block is left without raising reloadAfter, so no retry
                            // follows.
                            Object[] args = vi.a(set, planKey);
                            Method method = vi.d(2275199673668140277L, seed);
                            f9 receiver = owner;
                            try {
                              method.invoke(receiver, args);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          } catch (IllegalArgumentException e) {
                            allowError = e;
                            throw a(allowError);
                          }
                        }
                        try {
                          allowed = flag;
                          if (seed <= 0L) {
                            break allowDone;
                          }
                          if (!allowed) {
                            break guarded;
                          }
                        } catch (IllegalArgumentException e) {
                          allowError = e;
                          throw a(allowError);
                        }
                      }
                      try {
                        allowed = true;
                        break allowDone;
                      } catch (IllegalArgumentException e) {
                        allowError = e;
                      }
                      throw a(allowError);
                    }
                    reloadAfter = allowed;
                  } finally {
                    // Runs whether the guarded block completes or throws, so the matching false
                    // call is made even after a failure.
                    Object target = vi.c(2275266995939128960L, seed).get(this);
                    Object[] args = vi.a(false);
                    Method method = vi.d(2145237864963658001L, seed);
                    try {
                      method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                // With the flag off and a non-negative seed, control leaves here through the
                // release label, and reloadAfter alone then decides the retry.
                try {
                  reload = flag;
                  if (seed < 0L) {
                    break finish;
                  }
                  if (!reload) {
                    break release;
                  }
                } catch (IllegalArgumentException e) {
                  busyError = e;
                  throw a(busyError);
                }
              }
              try {
                busy = true;
                break busyDone;
              } catch (IllegalArgumentException e) {
                busyError = e;
              }
              throw a(busyError);
            }
            reloadAfter = busy;
          } catch (Throwable failure) {
            try {
              // If reloadAfter was already raised when something threw, the retry runs first and
              // the original throwable is rethrown after it.
              if (seed >= 0L && reloadAfter) {
                Object[] args = vi.a(reloadKey, set);
                Method method = vi.d(2277921197837426633L, seed);
                try {
                  method.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
            throw failure;
          }
        }
        // A non-positive seed ends here with no retry at all.
        try {
          if (seed <= 0L) {
            return;
          }
          reload = reloadAfter;
        } catch (IllegalArgumentException e) {
          error = e;
          throw a(error);
        }
      }
      try {
        // The retry goes to an instance method with the reload key and the same set, so ids not
        // handled this time are handed on.
        if (reload) {
          Object[] args = vi.a(reloadKey, set);
          Method method = vi.d(2277921197837426633L, seed);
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
      throw a(error);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void f() {
    try {
      // This is the Runnable that f(char, Set, long, int, short) schedules; its seed is fixed and
      // its plan key is derived from it.
      long seed = 71107630733466L;
      long planKey = seed ^ 0x201cd9da04c1L;
      // The first call passes false to a field-held receiver before the set is drained.
      Object flagTarget = vi.c(1969032982838782368L, seed).get(this);
      Object[] args = vi.a(false);
      Method method = vi.d(1802647545189127632L, seed);
      try {
        method.invoke(flagTarget, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet pending;
      // Copying and then clearing under one lock on the set means that, for any writer locking the
      // same set, no id can land between the copy and the clear.
      synchronized ((Set) vi.c(1968916730406922522L, seed).get(this)) {
        pending = new HashSet<>((Set) vi.c(1968916730406922522L, seed).get(this));
        Object ids = vi.c(1968916730406922522L, seed).get(this);
        Object[] clearArgs = vi.d();
        Method clear = vi.d(1968930557188333632L, seed);
        try {
          clear.invoke(ids, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The copy, not the live set, goes to the plan method, so ids added after the clear wait for
      // a later pass.
      Object[] planArgs = vi.a(pending, planKey);
      Method plan = vi.d(1969128998011041265L, seed);
      try {
        plan.invoke(this, planArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Reports a null argument for the parameter at the given index.
  private static void f(int parameterIndex) {
    // The seed's low 32 bits are the third argument of every a(int, int, int) call in this method.
    long seed = 32135238256831L;
    // With f9.H() false, the build ends after two arguments and formatArgs[2] stays null.
    boolean flag = f9.H();
    String format;
    Object[] formatArgs;
    build: {
      IllegalArgumentException error;
      pick: {
        IllegalArgumentException pickError;
        fail: {
          try {
            format = a(292941450 + 19304, 292941450 + 8270, (int) seed);
            formatArgs = new Object[3];
            formatArgs[0] = a(292941450 + 19305, 292941450 + 29613, (int) seed);
            formatArgs[1] = a(292941450 + 19302, -292941450 + -(char) -32320, (int) seed);
            if (!flag) {
              break build;
            }
            // Index 1 selects one third argument; any other index selects another, and then the
            // build ends because the flag is true.
            switch (parameterIndex) {
              case 1:
                break pick;
              default:
                break;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw a(e);
            } catch (IllegalArgumentException rethrown) {
              pickError = rethrown;
              break fail;
            }
          }
          try {
            try {
              formatArgs[2] = a(292941450 + 19303, 292941450 + 14563, (int) seed);
              if (!flag) {
                break pick;
              }
              break build;
            } catch (IllegalArgumentException e) {
              pickError = e;
            }
          } catch (IllegalArgumentException e) {
            error = e;
            throw a(error);
          }
        }
        try {
          throw a(pickError);
        } catch (IllegalArgumentException e) {
          error = e;
          throw a(error);
        }
      }
      try {
        formatArgs[2] = a(292941450 + 19308, 292941450 + 8483, (int) seed);
        break build;
      } catch (IllegalArgumentException e) {
        error = e;
      }
      throw a(error);
    }
    // The format and its arguments are all taken from the decoded table, and the result is always
    // thrown, never returned.
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so each `throw a(e)` rethrows the same exception object.
   */
  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decodes and caches one entry of the string table.
  private static String a(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0x314d form the slot, and it must be below five to fit a
    // and b.
    int slot = (id ^ key ^ 0x314d) & 0xffff;
    // Decoding runs only on the first request for a slot; later calls return the interned cached
    // string.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      // The low byte of the first char selects one of 256 offsets, so the same ciphertext can be
      // decoded with different keys.
      int shift =
          switch (chars[0] & 0xff) {
            case 0 -> 156;
            case 1 -> 53;
            case 2 -> 76;
            case 3 -> 251;
            case 4 -> 49;
            case 5 -> 147;
            case 6 -> 175;
            case 7 -> 65;
            case 8 -> 198;
            case 9 -> 138;
            case 10 -> 250;
            case 11 -> 182;
            case 12 -> 54;
            case 13 -> 5;
            case 14 -> 233;
            case 15 -> 108;
            case 16 -> 202;
            case 17 -> 244;
            case 18 -> 219;
            case 19 -> 179;
            case 20 -> 64;
            case 21 -> 122;
            case 22 -> 132;
            case 23 -> 84;
            case 24 -> 153;
            case 25 -> 146;
            case 26 -> 3;
            case 27 -> 215;
            case 28 -> 52;
            case 29 -> 63;
            case 30 -> 78;
            case 31 -> 136;
            case 32 -> 12;
            case 33 -> 9;
            case 34 -> 44;
            case 35 -> 161;
            case 36 -> 104;
            case 37 -> 204;
            case 38 -> 152;
            case 39 -> 30;
            case 40 -> 142;
            case 41 -> 140;
            case 42 -> 126;
            case 43 -> 216;
            case 44 -> 116;
            case 45 -> 17;
            case 46 -> 249;
            case 47 -> 38;
            case 48 -> 106;
            case 49 -> 225;
            case 50 -> 10;
            case 51 -> 151;
            case 52 -> 188;
            case 53 -> 254;
            case 54 -> 74;
            case 55 -> 75;
            case 56 -> 172;
            case 57 -> 194;
            case 58 -> 121;
            case 59 -> 69;
            case 60 -> 211;
            case 61 -> 150;
            case 62 -> 22;
            case 63 -> 238;
            case 64 -> 100;
            case 65 -> 7;
            case 66 -> 148;
            case 67 -> 51;
            case 68 -> 232;
            case 69 -> 203;
            case 70 -> 105;
            case 71 -> 130;
            case 72 -> 239;
            case 73 -> 29;
            case 74 -> 23;
            case 75 -> 168;
            case 76 -> 112;
            case 77 -> 255;
            case 78 -> 235;
            case 79 -> 97;
            case 80 -> 20;
            case 81 -> 214;
            case 82 -> 88;
            case 83 -> 236;
            case 84 -> 50;
            case 85 -> 209;
            case 86 -> 110;
            case 87 -> 167;
            case 88 -> 163;
            case 89 -> 89;
            case 90 -> 193;
            case 91 -> 2;
            case 92 -> 60;
            case 93 -> 92;
            case 94 -> 91;
            case 95 -> 101;
            case 96 -> 83;
            case 97 -> 39;
            case 98 -> 47;
            case 99 -> 93;
            case 100 -> 186;
            case 101 -> 41;
            case 102 -> 185;
            case 103 -> 57;
            case 104 -> 253;
            case 105 -> 61;
            case 106 -> 26;
            case 107 -> 125;
            case 108 -> 32;
            case 109 -> 134;
            case 110 -> 169;
            case 111 -> 248;
            case 112 -> 224;
            case 113 -> 27;
            case 114 -> 208;
            case 115 -> 62;
            case 116 -> 120;
            case 117 -> 131;
            case 118 -> 155;
            case 119 -> 158;
            case 120 -> 154;
            case 121 -> 67;
            case 122 -> 149;
            case 123 -> 222;
            case 124 -> 180;
            case 125 -> 145;
            case 126 -> 200;
            case 127 -> 189;
            case 128 -> 55;
            case 129 -> 34;
            case 130 -> 221;
            case 131 -> 205;
            case 132 -> 162;
            case 133 -> 21;
            case 134 -> 133;
            case 135 -> 79;
            case 136 -> 252;
            case 137 -> 33;
            case 138 -> 213;
            case 139 -> 37;
            case 140 -> 128;
            case 141 -> 56;
            case 142 -> 82;
            case 143 -> 119;
            case 144 -> 58;
            case 145 -> 117;
            case 146 -> 190;
            case 147 -> 143;
            case 148 -> 94;
            case 149 -> 24;
            case 150 -> 102;
            case 151 -> 129;
            case 152 -> 109;
            case 153 -> 223;
            case 154 -> 166;
            case 155 -> 197;
            case 156 -> 16;
            case 157 -> 4;
            case 158 -> 231;
            case 159 -> 40;
            case 160 -> 114;
            case 161 -> 118;
            case 162 -> 165;
            case 163 -> 228;
            case 164 -> 184;
            case 165 -> 68;
            case 166 -> 95;
            case 167 -> 246;
            case 168 -> 127;
            case 169 -> 217;
            case 170 -> 59;
            case 171 -> 170;
            case 172 -> 178;
            case 173 -> 220;
            case 174 -> 113;
            case 175 -> 181;
            case 176 -> 124;
            case 177 -> 66;
            case 178 -> 96;
            case 179 -> 247;
            case 180 -> 85;
            case 181 -> 196;
            case 182 -> 35;
            case 183 -> 28;
            case 184 -> 207;
            case 185 -> 243;
            case 186 -> 48;
            case 187 -> 174;
            case 188 -> 36;
            case 189 -> 210;
            case 190 -> 73;
            case 191 -> 72;
            case 192 -> 164;
            case 193 -> 80;
            case 194 -> 237;
            case 195 -> 45;
            case 196 -> 187;
            case 197 -> 183;
            case 198 -> 87;
            case 199 -> 192;
            case 200 -> 240;
            case 201 -> 245;
            case 202 -> 227;
            case 203 -> 14;
            case 204 -> 195;
            case 205 -> 157;
            case 206 -> 90;
            case 207 -> 201;
            case 208 -> 159;
            case 209 -> 135;
            case 210 -> 6;
            case 211 -> 144;
            case 212 -> 13;
            case 213 -> 212;
            case 214 -> 226;
            case 215 -> 191;
            case 216 -> 115;
            case 217 -> 199;
            case 218 -> 1;
            case 219 -> 42;
            case 220 -> 177;
            case 221 -> 206;
            case 222 -> 86;
            case 223 -> 99;
            case 224 -> 160;
            case 225 -> 171;
            case 226 -> 15;
            case 227 -> 137;
            case 228 -> 11;
            case 229 -> 107;
            case 230 -> 46;
            case 231 -> 98;
            case 232 -> 43;
            case 233 -> 218;
            case 234 -> 8;
            case 235 -> 77;
            case 236 -> 71;
            case 237 -> 111;
            case 238 -> 230;
            case 239 -> 70;
            case 240 -> 176;
            case 241 -> 103;
            case 242 -> 25;
            case 243 -> 0;
            case 244 -> 241;
            case 245 -> 234;
            case 246 -> 18;
            case 247 -> 229;
            case 248 -> 141;
            case 249 -> 19;
            case 250 -> 173;
            case 251 -> 31;
            case 252 -> 123;
            case 253 -> 81;
            case 254 -> 139;
            default -> 242;
          };
      int offset = shift;
      int mixed;
      // Each key is a byte of seed ^ key minus the offset, wrapped into 0 to 255; a low byte of 16
      // with offset 20 gives -4, which becomes 252.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each key advances only on every
      // second char.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then mixed with the char just decoded;
          // key 1 rotates to 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning means repeated lookups for one slot yield the identical String instance.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  /**
   * The type parameter is inferred as RuntimeException at each call site, so checked throwables
   * pass through undeclared; the return type lets callers write `throw rethrow$(...)`, which ends
   * the path although nothing is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
