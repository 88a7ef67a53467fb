/*
 * Listens for dynamic plugin load and unload events and passes each plugin's id, after a
 * reflective static call, into a chain of methods on this object. O(long, Set) hands the set to a
 * helper object read from a field, and Z(Set, long, long) then decides whether to pass a Runnable
 * bound to Z() to a static call along with a long value. Z() calls one field's object with false,
 * then, under a lock on a set field, copies that set and calls a no-argument method on it, and
 * passes the copy to Z(long, Set). Z(long, Set) calls a guard with true and later false, consults
 * the owner Op, and either dispatches the set to it or passes it back to this for another round.
 * Every step is a reflective call: methods and fields are found by numeric id plus a per-call long
 * key, InvocationTargetException is unwrapped so the callee's own exception escapes, and any
 * throwable is rethrown unchecked.
 */
package com.intellij.ide.Z.O;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class OP implements DynamicPluginListener {
  /**
   * Both flags start false. No method below reads them by name; they are reached through the
   * reflective field reads.
   */
  private final AtomicBoolean Z;
  private final AtomicBoolean p;
  /**
   * Filled once in the constructor from a static call that receives a new empty HashSet, and never
   * reassigned.
   */
  private final Set<PluginId> O;
  /**
   * Owning Op. Z(long, Set) reads an Op from a field and dispatches the set to it.
   */
  final Op this$0;
  /**
   * Encoded entries built by the static initializer, indexed by the slot that a(int, int, int)
   * computes.
   */
  private static final String[] a;
  /**
   * Lazily filled cache of decoded strings, one per slot of a. All five entries start null.
   */
  private static final String[] b;

  // Builds the encoded string table used by a(int, int, int)
  static {
    // Both passes write into this one array with a running index, so together they must produce at
    // most five chunks.
    String[] parts = new String[5];
    int index = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // Length of the first chunk. Each later chunk's length is the character stored just before
    // that chunk in source.
    char chunkLength = '>';
    int position = -1;
    outer: while (true) {
      // The first pass uses salt 91 and the second uses 105. Each character is XORed with salt ^
      // mix, so with salt 91 and mix 101 the key is 0b1011011 ^ 0b1100101 = 62.
      int salt = 91;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltValue = salt;
        int pending;
        // A chunk longer than one character begins with the completion check. A one-character
        // chunk goes straight to the XOR step.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int remaining = limit;
            char[] pendingBuffer = buffer;
            int pendingSalt = saltValue;
            limit = remaining;
            // The chunk is finished once charIndex reaches its length. Its XORed characters then
            // become an interned string.
            if (remaining <= charIndex) {
              String decoded = new String(buffer).intern();
              int limitCopy = limit;
              // Mode is -1 during the first pass, which takes the default branch, and 0 during the
              // second pass.
              switch (currentMode) {
                case 0:
                  parts[index++] = decoded;
                  // Moves past the chunk just finished. If input remains, the character there is
                  // the next chunk's length and decoding continues.
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  // Only the end of the second pass publishes the table. It also creates the cache
                  // b with the same five slots.
                  a = parts;
                  b = new String[5];
                  break outer;
                default:
                  parts[index++] = decoded;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue outer;
                  }
                  // When the first pass runs out of input, control switches to the second source
                  // with chunk length 12.
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\f';
                  position = -1;
                  break;
              }
              // Restarts with the second salt in mode 0, so finishing this source takes the
              // publishing branch.
              salt = 105;
              position++;
              chunk = source.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorBase = saltValue;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] targetRef = target;
            int slot = targetIndex;
            int base = xorBase;
            char original = target[targetIndex];
            int mix;
            // The mix value repeats every seven characters. For example, character 9 has 9 % 7 = 2
            // and gets 101.
            switch (charIndex % 7) {
              case 0:
                mix = 72;
                break;
              case 1:
                mix = 59;
                break;
              case 2:
                mix = 101;
                break;
              case 3:
                mix = 2;
                break;
              case 4:
                mix = 17;
                break;
              case 5:
                mix = 75;
                break;
              default:
                mix = 77;
                break;
            }
            targetRef[slot] = (char) (original ^ (base ^ mix));
            charIndex++;
            // Neither salt is zero, so each round XORs exactly one character and then returns to
            // the completion check.
            if (saltValue != 0) {
              pending = 1;
              break;
            }
            xorBase = saltValue;
            target = buffer;
            targetIndex = saltValue;
          }
        }
      }
    }
  }

  protected OP(Op owner, long key) {
    try {
      // The owner is stored first. The reflective lookups below take only the key parameter, not
      // the owner.
      this$0 = owner;
      Z = new AtomicBoolean(false);
      p = new AtomicBoolean(false);
      // co.a packs its arguments into the Object[] that Method.invoke expects. Here that is a
      // single fresh HashSet.
      Object[] args = co.a(new HashSet());
      // co.d resolves a Method from a numeric id and the key. The same id gives the intended
      // method only with the matching key passed by the caller.
      Method method = co.d(-3376800938268419276L, key);
      Set set;
      try {
        // A null target means a static method. The result is cast to Set, so any other return type
        // fails with ClassCastException.
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping here lets the callee's own exception reach the outer handler instead of the
        // reflection wrapper.
        throw e.getTargetException();
      }
      O = set;
    } catch (Throwable thrown) {
      // Whatever is thrown leaves the constructor as the same throwable, checked or not, without
      // wrapping.
      throw rethrow$(thrown);
    }
  }

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      // A fixed key for this method. forwardKey is derived from it by XOR and becomes the key
      // argument of the next method in the chain.
      long key = 23976164990790L;
      long forwardKey = key ^ 0x795af7f45e69L;
      try {
        // @NotNull is not enforced at run time here, so null is checked explicitly. The int
        // argument is 0 here and 1 in pluginUnloaded, the two cases that the static Z(int) tells
        // apart.
        if (pluginDescriptor == null) {
          Object[] args = co.a(0);
          Method method = co.d(2057125339074141655L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // a(e) returns its argument, so the same IllegalArgumentException propagates unchanged.
        throw a(e);
      }
      // The plugin id goes to a static call. Its result is kept as a plain Object and forwarded
      // without inspection.
      Object[] args = co.a(pluginDescriptor.getPluginId());
      Method method = co.d(2200390366537615316L, key);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The target is this and the arguments are a long followed by the result, the same shape as
      // O(long, Set).
      Object[] forwardArgs = co.a(forwardKey, pluginIds);
      Method forwardMethod = co.d(2054140395601809536L, key);
      try {
        forwardMethod.invoke(this, forwardArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      // Same flow as pluginLoaded, but with its own fixed key and XOR constant. isUpdate is not
      // consulted, so updates and removals are handled the same way.
      long key = 95716785028345L;
      long forwardKey = key ^ 0x3b9959c03dd6L;
      try {
        // A null descriptor leads to a static call with 1 before the id is read.
        if (pluginDescriptor == null) {
          Object[] args = co.a(1);
          Method method = co.d(9165707442675023464L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object[] args = co.a(pluginDescriptor.getPluginId());
      Method method = co.d(9022427091263480939L, key);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result from the id lookup is forwarded with forwardKey, as in pluginLoaded.
      Object[] forwardArgs = co.a(forwardKey, pluginIds);
      Method forwardMethod = co.d(9168914384910824255L, key);
      try {
        forwardMethod.invoke(this, forwardArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  void O(long key, Set set) {
    try {
      // nextKey is derived from this call's key and becomes the key parameter of the next step.
      long nextKey = key ^ 0x5e53861ae101L;
      // Reads a helper object from a field of this and calls it with the set. The return value is
      // cast to Long and unboxed into result.
      Object target = co.c(4820953744721347288L, key).get(this);
      Object[] args = co.a(set);
      Method method = co.d(4820479464183573642L, key);
      long result;
      try {
        result = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order (Set, long, long) matches Z(Set, long, long): the set, the helper's
      // long result, then the derived key.
      Object[] nextArgs = co.a(set, result, nextKey);
      Method nextMethod = co.d(4674985151550183551L, key);
      try {
        nextMethod.invoke(this, nextArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  void Z(Set set, long value, long key) {
    try {
      long mixedKey = key ^ 0x50f280a4b2f7L;
      // Splits the derived key into two 32-bit halves. For 0x0000123456789ABC, keyHigh is 0x1234
      // and keyLow is 0x56789ABC; a low half with bit 31 set becomes a negative int.
      long keyHigh = mixedKey >>> 32;
      int keyLow = (int) (mixedKey << 32 >>> 32);
      // When this value is 0, only the first call's result is used. The early return and the
      // second call are both skipped.
      int flag = Op.O();
      boolean result;
      checked: {
        IllegalArgumentException error;
        try {
          // First call: a field's object receives the set and answers a Boolean.
          Object target = co.c(-6636402918063472148L, key).get(this);
          Object[] args = co.a(set);
          Method method = co.d(-6636334186194798535L, key);
          try {
            result = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag == 0) {
            break checked;
          }
          // With a nonzero flag, a false answer ends the method without handing anything off.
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
          // Second call: another field's object receives true. Its Boolean answer replaces result.
          Object target = co.c(-6636260864832788676L, key).get(this);
          Object[] args = co.a(true);
          Method method = co.d(-6806401685176018860L, key);
          try {
            result = (Boolean) method.invoke(target, args);
            break checked;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          error = e;
        }
        throw a(error);
      }
      try {
        // Only a false result hands off. The method reference this::Z becomes a Runnable, so it
        // binds to the no-argument Z(), passed with value and both key halves to a static call.
        if (!result) {
          Object[] args = co.a(value, (Runnable) this::Z, keyHigh, keyLow);
          Method method = co.d(-6778084941196228124L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        // IllegalArgumentException from the hand-off propagates unchanged through a(e).
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void Z(long key, Set set) {
    try {
      // Derives three keys. The first two are each split into a high part and a low 32-bit part
      // for the static check and the dispatch; retryKey is used only when the set is passed back
      // to this.
      long firstMix = key ^ 0x140aa71d0615L;
      long firstHigh = firstMix >>> 32;
      int firstLow = (int) (firstMix << 32 >>> 32);
      long secondMix = key ^ 0x7190a444610bL;
      long secondHigh = secondMix >>> 32;
      int secondLow = (int) (secondMix << 32 >>> 32);
      long retryKey = key ^ 0xe207c02ebf5L;
      // When this value is nonzero, the early return on the first check is skipped and the guard's
      // answer becomes retry directly, with no dispatch.
      int state = Op.p();
      int empty;
      try {
        Object[] args = co.d();
        Method method = co.d(-6118438794777760297L, key);
        try {
          // A no-argument Boolean call on the set, stored as 1 or 0.
          empty = ((Boolean) method.invoke(set, args)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With state 0, a true answer returns at once, before the guard is touched.
        if (state == 0) {
          if (empty != 0) {
            return;
          }
          empty = 0;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // retry starts from that answer, which is always 0 on the state-0 path. It keeps this value
      // if a failure happens before a decision is reached, and the catch block below reads it
      // then.
      int retry = empty;
      int shouldRetry;
      IllegalArgumentException error;
      retryCheck: {
        finalCheck: {
          try {
            int acquiredFlag;
            acquired: {
              IllegalArgumentException innerError;
              busy: {
                try {
                  // Calls the guard object with true. Its answer decides whether this call
                  // proceeds to dispatch.
                  Object guard = co.c(-6263935283818142701L, key).get(this);
                  Object[] args = co.a(true);
                  Method method = co.d(-6089256158094257504L, key);
                  try {
                    acquiredFlag = ((Boolean) method.invoke(guard, args)).booleanValue() ? 1 : 0;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (state != 0) {
                    break acquired;
                  }
                  // A true answer counts as busy. Nothing is dispatched, retry becomes 1, and with
                  // a non-negative key the set is passed back to this for another round.
                  if (acquiredFlag != 0) {
                    break busy;
                  }
                } catch (IllegalArgumentException e) {
                  throw a(e);
                }
                released: {
                  try {
                    int decision;
                    decided: {
                      IllegalArgumentException stepError;
                      skip: {
                        afterDispatch: {
                          Op owner;
                          dispatch: {
                            IllegalArgumentException dispatchError;
                            failInner: {
                              IllegalArgumentException middleError;
                              failMiddle: {
                                IllegalArgumentException outerError;
                                try {
                                  // A static check using the first split key. A false answer skips
                                  // the dispatch and sets decision to 1, so the set is passed
                                  // back.
                                  Object[] args = co.a(firstHigh, firstLow);
                                  Method method = co.d(-6200816723820382052L, key);
                                  try {
                                    decision = ((Boolean) method.invoke(null,
                                        args)).booleanValue() ? 1 : 0;
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (state != 0) {
                                    break decided;
                                  }
                                  try {
                                    if (decision != 0) {
                                      try {
                                        // Reads the owner Op from a field of this. A negative key
                                        // jumps past both the state comparison and the dispatch.
                                        owner = (Op) co.c(-6263810252945856211L, key)
                                            .get(this);
                                        if (key >= 0L) {
                                          if (state == 0) {
                                            try {
                                              // Reads an object from the owner and asks it for its
                                              // current value. That value is compared by reference
                                              // with a static field of type q.
                                              Object manager = co.c(-6091569957347943288L, key)
                                                  .get(owner);
                                              Object[] stateArgs = co.d();
                                              Method stateMethod = co.d(-6112072644409106239L, key);
                                              Object current;
                                              try {
                                                current = stateMethod.invoke(manager, stateArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              // On a mismatch the set is not dispatched. decision
                                              // becomes 1, so the set is passed back to this.
                                              if (current != (q) co.c(-6092839217602883196L, key)
                                                  .get(null)) {
                                                break skip;
                                              }
                                              // The owner is read again right before the dispatch
                                              // call.
                                              owner = (Op) co.c(-6263810252945856211L, key)
                                                  .get(this);
                                            } catch (IllegalArgumentException e) {
                                              dispatchError = e;
                                              break failInner;
                                            }
                                          }
                                          break dispatch;
                                        }
                                        break afterDispatch;
                                      } catch (IllegalArgumentException e) {
                                        middleError = e;
                                        break failMiddle;
                                      }
                                    }
                                    break skip;
                                  } catch (IllegalArgumentException e) {
                                    outerError = e;
                                  }
                                } catch (IllegalArgumentException e) {
                                  try {
                                    throw a(e);
                                  } catch (IllegalArgumentException rethrown) {
                                    outerError = rethrown;
                                  }
                                }
                                try {
                                  throw a(outerError);
                                } catch (IllegalArgumentException e) {
                                  middleError = e;
                                }
                              }
                              try {
                                throw a(middleError);
                              } catch (IllegalArgumentException e) {
                                dispatchError = e;
                              }
                            }
                            throw a(dispatchError);
                          }
                          try {
                            // Dispatches to the owner with the second split key around the set:
                            // high part, set, low part.
                            Object[] args = co.a(secondHigh, set, secondLow);
                            Method method = co.d(-6263712165181303587L, key);
                            Op target = owner;
                            try {
                              method.invoke(target, args);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          } catch (IllegalArgumentException e) {
                            stepError = e;
                            throw a(stepError);
                          }
                        }
                        try {
                          // After a dispatch with state 0, control leaves the released block and
                          // retry keeps its starting value of 0, so nothing is passed back.
                          decision = state;
                          if (key < 0L) {
                            break decided;
                          }
                          if (decision == 0) {
                            break released;
                          }
                        } catch (IllegalArgumentException e) {
                          stepError = e;
                          throw a(stepError);
                        }
                      }
                      try {
                        decision = 1;
                        break decided;
                      } catch (IllegalArgumentException e) {
                        stepError = e;
                      }
                      throw a(stepError);
                    }
                    retry = decision;
                  } finally {
                    Object guard = co.c(-6263935283818142701L, key).get(this);
                    Object[] args = co.a(false);
                    Method method = co.d(-6104730702187292183L, key);
                    try {
                      method.invoke(guard, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                try {
                  // With state 0, the retry decision made above is what the final step acts on.
                  shouldRetry = state;
                  if (key < 0L) {
                    break retryCheck;
                  }
                  if (shouldRetry == 0) {
                    break finalCheck;
                  }
                } catch (IllegalArgumentException e) {
                  innerError = e;
                  throw a(innerError);
                }
              }
              try {
                acquiredFlag = 1;
                break acquired;
              } catch (IllegalArgumentException e) {
                innerError = e;
              }
              throw a(innerError);
            }
            retry = acquiredFlag;
          } catch (Throwable failure) {
            try {
              // On failure, a positive key and a nonzero retry pass the set back before the same
              // throwable is rethrown. A key of exactly 0 skips this.
              if (key > 0L && retry != 0) {
                Object[] args = co.a(retryKey, set);
                Method method = co.d(-6260651416560933604L, key);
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
        try {
          // A negative key ends the method without passing the set back.
          if (key < 0L) {
            return;
          }
          shouldRetry = retry;
        } catch (IllegalArgumentException e) {
          error = e;
          throw a(error);
        }
      }
      try {
        // The arguments (long, Set) have the shape of O(long, Set). Trace: non-empty set, guard
        // false, check true, values equal, dispatch done, retry 0, so no call; check false gives
        // retry 1 and the call is made.
        if (shouldRetry != 0) {
          Object[] args = co.a(retryKey, set);
          Method method = co.d(-6260651416560933604L, key);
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

  private void Z() {
    try {
      long key = 121586641717702L;
      // nextKey becomes the key parameter of the method that processes the copied set.
      long nextKey = key ^ 0xc21f1ac631cL;
      // Calls one field's object with false before the copy step, so this happens even if copying
      // later fails.
      Object flag = co.c(-3886853089379692844L, key).get(this);
      Object[] args = co.a(false);
      Method method = co.d(-4009417646384022795L, key);
      try {
        method.invoke(flag, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set;
      // Locks on the set object itself, so other code that synchronizes on the same set waits
      // while the copy and the following call run.
      synchronized ((Set) co.c(-3886994713370007548L, key).get(this)) {
        // The copy is a new HashSet. The processing below works on it after the lock is released,
        // independent of later changes to the field's set.
        set = new HashSet<>((Set) co.c(-3886994713370007548L, key).get(this));
        Object queued = co.c(-3886994713370007548L, key).get(this);
        Object[] clearArgs = co.d();
        // A no-argument method is called on the field's set while still inside the lock, directly
        // after the copy.
        Method clearMethod = co.d(-3886652713613755770L, key);
        try {
          clearMethod.invoke(queued, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The arguments (long, Set) match private Z(long, Set). This call runs outside the lock.
      Object[] nextArgs = co.a(nextKey, set);
      Method nextMethod = co.d(-3886720209360291677L, key);
      try {
        nextMethod.invoke(this, nextArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static void Z(int parameterIndex) {
    long key = 62478598808935L;
    // When this value is 0, the message is formatted right after the first two arguments are set,
    // with args[2] still unset.
    int flag = Op.O();
    String format;
    Object[] args;
    build: {
      IllegalArgumentException error;
      second: {
        IllegalArgumentException pendingError;
        fail: {
          try {
            // The format string and the first two arguments are fetched from the string table.
            // Each call's two int arguments fold into a constant at compile time.
            format = a(-290451120 - -25747, -290451120 - -14723, (int) key);
            args = new Object[3];
            args[0] = a(-290451120 - -25746, 290451120 - 17105, (int) key);
            args[1] = a(-290451120 - -25745, 290451120 - 1944, (int) key);
            if (flag == 0) {
              break build;
            }
            // The third argument depends on parameterIndex. A value of 1 selects one table entry,
            // and every other value selects another.
            switch (parameterIndex) {
              case 1:
                break second;
              default:
                break;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw a(e);
            } catch (IllegalArgumentException rethrown) {
              pendingError = rethrown;
              break fail;
            }
          }
          try {
            try {
              args[2] = a(-290451120 - -25744, -290451120 - -5061, (int) key);
              if (flag == 0) {
                break second;
              }
              break build;
            } catch (IllegalArgumentException e) {
              pendingError = e;
            }
          } catch (IllegalArgumentException e) {
            error = e;
            throw a(error);
          }
        }
        try {
          throw a(pendingError);
        } catch (IllegalArgumentException e) {
          error = e;
          throw a(error);
        }
      }
      try {
        args[2] = a(-290451120 - -25751, -290451120 - -6828, (int) key);
        break build;
      } catch (IllegalArgumentException e) {
        error = e;
      }
      throw a(error);
    }
    // Every path either throws from inside the blocks or reaches this point, so the method never
    // returns normally.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException a(IllegalArgumentException e) {
    // Returns its argument unchanged, so each throw a(e) rethrows the same exception with its
    // stack trace intact.
    return e;
  }

  private static String a(int id, int salt, int key) {
    // The slot must fall in 0 to 4, or the array access throws. For example, if id ^ key has low
    // 16 bits 0x5086, the slot is 0x5086 ^ 0x5084 = 2.
    int slot = (id ^ key ^ 0x5084) & 0xffff;
    // Each entry is decoded on first use and then served from b. Two threads arriving at once may
    // both decode, but they store equal interned strings.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The starting offset comes from the low byte of the entry's first character. Cases 0 to 254
      // list it directly, and 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 51;
          break;
        case 1:
          shift = 22;
          break;
        case 2:
          shift = 213;
          break;
        case 3:
          shift = 43;
          break;
        case 4:
          shift = 129;
          break;
        case 5:
          shift = 90;
          break;
        case 6:
          shift = 200;
          break;
        case 7:
          shift = 228;
          break;
        case 8:
          shift = 64;
          break;
        case 9:
          shift = 201;
          break;
        case 10:
          shift = 86;
          break;
        case 11:
          shift = 189;
          break;
        case 12:
          shift = 223;
          break;
        case 13:
          shift = 217;
          break;
        case 14:
          shift = 10;
          break;
        case 15:
          shift = 197;
          break;
        case 16:
          shift = 249;
          break;
        case 17:
          shift = 9;
          break;
        case 18:
          shift = 68;
          break;
        case 19:
          shift = 203;
          break;
        case 20:
          shift = 222;
          break;
        case 21:
          shift = 157;
          break;
        case 22:
          shift = 25;
          break;
        case 23:
          shift = 107;
          break;
        case 24:
          shift = 121;
          break;
        case 25:
          shift = 89;
          break;
        case 26:
          shift = 16;
          break;
        case 27:
          shift = 96;
          break;
        case 28:
          shift = 66;
          break;
        case 29:
          shift = 124;
          break;
        case 30:
          shift = 194;
          break;
        case 31:
          shift = 114;
          break;
        case 32:
          shift = 71;
          break;
        case 33:
          shift = 218;
          break;
        case 34:
          shift = 146;
          break;
        case 35:
          shift = 91;
          break;
        case 36:
          shift = 161;
          break;
        case 37:
          shift = 245;
          break;
        case 38:
          shift = 12;
          break;
        case 39:
          shift = 185;
          break;
        case 40:
          shift = 113;
          break;
        case 41:
          shift = 98;
          break;
        case 42:
          shift = 75;
          break;
        case 43:
          shift = 202;
          break;
        case 44:
          shift = 83;
          break;
        case 45:
          shift = 28;
          break;
        case 46:
          shift = 248;
          break;
        case 47:
          shift = 170;
          break;
        case 48:
          shift = 145;
          break;
        case 49:
          shift = 97;
          break;
        case 50:
          shift = 1;
          break;
        case 51:
          shift = 57;
          break;
        case 52:
          shift = 37;
          break;
        case 53:
          shift = 243;
          break;
        case 54:
          shift = 253;
          break;
        case 55:
          shift = 6;
          break;
        case 56:
          shift = 54;
          break;
        case 57:
          shift = 84;
          break;
        case 58:
          shift = 235;
          break;
        case 59:
          shift = 48;
          break;
        case 60:
          shift = 204;
          break;
        case 61:
          shift = 60;
          break;
        case 62:
          shift = 109;
          break;
        case 63:
          shift = 3;
          break;
        case 64:
          shift = 32;
          break;
        case 65:
          shift = 34;
          break;
        case 66:
          shift = 52;
          break;
        case 67:
          shift = 187;
          break;
        case 68:
          shift = 88;
          break;
        case 69:
          shift = 150;
          break;
        case 70:
          shift = 2;
          break;
        case 71:
          shift = 136;
          break;
        case 72:
          shift = 190;
          break;
        case 73:
          shift = 15;
          break;
        case 74:
          shift = 133;
          break;
        case 75:
          shift = 17;
          break;
        case 76:
          shift = 110;
          break;
        case 77:
          shift = 140;
          break;
        case 78:
          shift = 214;
          break;
        case 79:
          shift = 178;
          break;
        case 80:
          shift = 147;
          break;
        case 81:
          shift = 208;
          break;
        case 82:
          shift = 176;
          break;
        case 83:
          shift = 123;
          break;
        case 84:
          shift = 151;
          break;
        case 85:
          shift = 241;
          break;
        case 86:
          shift = 211;
          break;
        case 87:
          shift = 173;
          break;
        case 88:
          shift = 67;
          break;
        case 89:
          shift = 141;
          break;
        case 90:
          shift = 42;
          break;
        case 91:
          shift = 78;
          break;
        case 92:
          shift = 215;
          break;
        case 93:
          shift = 26;
          break;
        case 94:
          shift = 206;
          break;
        case 95:
          shift = 56;
          break;
        case 96:
          shift = 61;
          break;
        case 97:
          shift = 234;
          break;
        case 98:
          shift = 100;
          break;
        case 99:
          shift = 225;
          break;
        case 100:
          shift = 237;
          break;
        case 101:
          shift = 158;
          break;
        case 102:
          shift = 4;
          break;
        case 103:
          shift = 45;
          break;
        case 104:
          shift = 209;
          break;
        case 105:
          shift = 85;
          break;
        case 106:
          shift = 192;
          break;
        case 107:
          shift = 232;
          break;
        case 108:
          shift = 138;
          break;
        case 109:
          shift = 153;
          break;
        case 110:
          shift = 142;
          break;
        case 111:
          shift = 231;
          break;
        case 112:
          shift = 13;
          break;
        case 113:
          shift = 196;
          break;
        case 114:
          shift = 152;
          break;
        case 115:
          shift = 127;
          break;
        case 116:
          shift = 191;
          break;
        case 117:
          shift = 135;
          break;
        case 118:
          shift = 72;
          break;
        case 119:
          shift = 36;
          break;
        case 120:
          shift = 120;
          break;
        case 121:
          shift = 106;
          break;
        case 122:
          shift = 160;
          break;
        case 123:
          shift = 105;
          break;
        case 124:
          shift = 226;
          break;
        case 125:
          shift = 212;
          break;
        case 126:
          shift = 238;
          break;
        case 127:
          shift = 125;
          break;
        case 128:
          shift = 92;
          break;
        case 129:
          shift = 236;
          break;
        case 130:
          shift = 104;
          break;
        case 131:
          shift = 18;
          break;
        case 132:
          shift = 240;
          break;
        case 133:
          shift = 144;
          break;
        case 134:
          shift = 255;
          break;
        case 135:
          shift = 148;
          break;
        case 136:
          shift = 227;
          break;
        case 137:
          shift = 93;
          break;
        case 138:
          shift = 149;
          break;
        case 139:
          shift = 216;
          break;
        case 140:
          shift = 168;
          break;
        case 141:
          shift = 95;
          break;
        case 142:
          shift = 181;
          break;
        case 143:
          shift = 55;
          break;
        case 144:
          shift = 20;
          break;
        case 145:
          shift = 169;
          break;
        case 146:
          shift = 247;
          break;
        case 147:
          shift = 186;
          break;
        case 148:
          shift = 24;
          break;
        case 149:
          shift = 118;
          break;
        case 150:
          shift = 193;
          break;
        case 151:
          shift = 143;
          break;
        case 152:
          shift = 65;
          break;
        case 153:
          shift = 244;
          break;
        case 154:
          shift = 210;
          break;
        case 155:
          shift = 77;
          break;
        case 156:
          shift = 94;
          break;
        case 157:
          shift = 171;
          break;
        case 158:
          shift = 182;
          break;
        case 159:
          shift = 172;
          break;
        case 160:
          shift = 205;
          break;
        case 161:
          shift = 159;
          break;
        case 162:
          shift = 155;
          break;
        case 163:
          shift = 40;
          break;
        case 164:
          shift = 69;
          break;
        case 165:
          shift = 103;
          break;
        case 166:
          shift = 126;
          break;
        case 167:
          shift = 174;
          break;
        case 168:
          shift = 195;
          break;
        case 169:
          shift = 53;
          break;
        case 170:
          shift = 99;
          break;
        case 171:
          shift = 131;
          break;
        case 172:
          shift = 73;
          break;
        case 173:
          shift = 188;
          break;
        case 174:
          shift = 154;
          break;
        case 175:
          shift = 166;
          break;
        case 176:
          shift = 219;
          break;
        case 177:
          shift = 137;
          break;
        case 178:
          shift = 180;
          break;
        case 179:
          shift = 139;
          break;
        case 180:
          shift = 7;
          break;
        case 181:
          shift = 39;
          break;
        case 182:
          shift = 79;
          break;
        case 183:
          shift = 183;
          break;
        case 184:
          shift = 11;
          break;
        case 185:
          shift = 21;
          break;
        case 186:
          shift = 224;
          break;
        case 187:
          shift = 102;
          break;
        case 188:
          shift = 177;
          break;
        case 189:
          shift = 101;
          break;
        case 190:
          shift = 167;
          break;
        case 191:
          shift = 38;
          break;
        case 192:
          shift = 254;
          break;
        case 193:
          shift = 62;
          break;
        case 194:
          shift = 14;
          break;
        case 195:
          shift = 179;
          break;
        case 196:
          shift = 229;
          break;
        case 197:
          shift = 63;
          break;
        case 198:
          shift = 5;
          break;
        case 199:
          shift = 175;
          break;
        case 200:
          shift = 111;
          break;
        case 201:
          shift = 59;
          break;
        case 202:
          shift = 8;
          break;
        case 203:
          shift = 30;
          break;
        case 204:
          shift = 122;
          break;
        case 205:
          shift = 130;
          break;
        case 206:
          shift = 162;
          break;
        case 207:
          shift = 112;
          break;
        case 208:
          shift = 242;
          break;
        case 209:
          shift = 87;
          break;
        case 210:
          shift = 134;
          break;
        case 211:
          shift = 23;
          break;
        case 212:
          shift = 115;
          break;
        case 213:
          shift = 19;
          break;
        case 214:
          shift = 29;
          break;
        case 215:
          shift = 251;
          break;
        case 216:
          shift = 156;
          break;
        case 217:
          shift = 233;
          break;
        case 218:
          shift = 119;
          break;
        case 219:
          shift = 199;
          break;
        case 220:
          shift = 81;
          break;
        case 221:
          shift = 164;
          break;
        case 222:
          shift = 250;
          break;
        case 223:
          shift = 76;
          break;
        case 224:
          shift = 108;
          break;
        case 225:
          shift = 47;
          break;
        case 226:
          shift = 46;
          break;
        case 227:
          shift = 246;
          break;
        case 228:
          shift = 58;
          break;
        case 229:
          shift = 132;
          break;
        case 230:
          shift = 163;
          break;
        case 231:
          shift = 116;
          break;
        case 232:
          shift = 128;
          break;
        case 233:
          shift = 70;
          break;
        case 234:
          shift = 184;
          break;
        case 235:
          shift = 252;
          break;
        case 236:
          shift = 230;
          break;
        case 237:
          shift = 49;
          break;
        case 238:
          shift = 33;
          break;
        case 239:
          shift = 80;
          break;
        case 240:
          shift = 198;
          break;
        case 241:
          shift = 117;
          break;
        case 242:
          shift = 207;
          break;
        case 243:
          shift = 82;
          break;
        case 244:
          shift = 221;
          break;
        case 245:
          shift = 50;
          break;
        case 246:
          shift = 165;
          break;
        case 247:
          shift = 0;
          break;
        case 248:
          shift = 35;
          break;
        case 249:
          shift = 239;
          break;
        case 250:
          shift = 74;
          break;
        case 251:
          shift = 41;
          break;
        case 252:
          shift = 44;
          break;
        case 253:
          shift = 27;
          break;
        case 254:
          shift = 31;
          break;
        default:
          shift = 220;
          break;
      }
      int offset = shift;
      int mixed;
      // Subtracts modulo 256. If (salt ^ key) has low byte 16 and the offset is 51, then 16 - 51 =
      // -35, which becomes 221.
      int evenMask = ((mixed = salt ^ key) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      // The odd-position mask is built the same way from bits 8 to 15 of salt ^ key.
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        // Even and odd positions use separate masks. After each character, its mask is rotated
        // right by 3 within 8 bits and XORed with the character just produced, so each mask
        // depends on every earlier result at its parity.
        if (parity == 0) {
          chars[position] = (char) (current ^ evenMask);
          // Rotation example: 221 is 0b11011101. 221 >>> 3 gives 27, and (221 << 5) & 0xff gives
          // 160, so the rotated value is 187 before the XOR.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        }
      }
      // The decoded string is interned and cached, so later calls for the same slot skip the
      // decode.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased at run time, so it never fails and the same throwable is thrown as
    // is. Callers write throw rethrow$(...) only so the compiler sees that the path ends.
    throw (T) thrown;
  }
}
