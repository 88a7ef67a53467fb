package com.intellij.ide.J.w;

import com.intellij.ide.J.f.y7;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

@Deprecated(since = "2024.3", forRemoval = true)
public class J0 implements P {
  /**
   * Nine strings filled once by the static initializer; a(int, int, int) reads a[slot] only the
   * first time that slot is asked for.
   */
  private static final String[] a;
  /**
   * Per-slot cache matching a: each entry stays null until a(int, int, int) fills it, and later
   * calls return the stored string without recomputing it.
   */
  private static final String[] b;

  // Decodes the encoded string table into a.
  static {
    // count is the next free slot and grows by one per stored chunk, so the two runs together must
    // yield at most nine chunks or the store throws ArrayIndexOutOfBoundsException.
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int length = ""
        .length();
    // Only the first chunk's length is given here; each later length is the char right after the
    // previous chunk. For example, the first chunk spans 0 to 21, offset then becomes 21,
    // charAt(21) gives the next length, and the offset++ at the loop head moves the start to 22.
    char chunkLength = '\u0015';
    int offset = -1;
    outer: while (true) {
      // Reset on every pass of the outer loop, so each chunk of the first run is mixed with 28;
      // the second run sets 7 below and stays in the inner loop, so its chunks keep 7.
      int keyBase = 28;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // -1 sends finished chunks of the first run to the default branch of the switch below; the
      // second run sets 0, which selects case 0.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = keyBase;
        int ready;
        // ready picks between the end-of-chunk check and the mixing step; the two alternate so
        // each char is mixed exactly once before the chunk is stored. A one-char chunk starts with
        // the mixing step, while longer chunks start with the check.
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = limitCopy;
            // position counts chars already mixed, so reaching limit means the whole chunk is done
            // and can be stored.
            if (limitCopy <= position) {
              // intern makes equal table entries share one String instance.
              String decoded = new String(buffer).intern();
              int limitValue = limit;
              switch (currentMode) {
                case 0:
                  strings[count++] = decoded;
                  // More data remains in the second run: read the next length and fall through to
                  // the setup below, which cuts the next chunk with key 7.
                  if ((offset += chunkLength) < length) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // The second run is exhausted, so the table is published and the cache gets the
                  // same nine slots; breaking the outer label ends the initializer.
                  a = strings;
                  b = new String[9];
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < length) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  // The first run is exhausted: switch to the second data string, whose first
                  // chunk is 19 chars long, and reset offset to -1 so the offset++ below starts it
                  // at 0.
                  data = "";
                  length = ""
                      .length();
                  chunkLength = '\u0013';
                  offset = -1;
                  break;
              }
              // Setup for the next chunk of the second run; mode 0 routes its result to case 0 of
              // the switch above.
              keyBase = 7;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int mixKey = key;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetChars = target;
            int slot = index;
            int keyValue = mixKey;
            char original = target[index];
            int salt;
            // The salt cycles through seven values by position, and each char becomes char ^ (key
            // ^ salt). For example, position 9 gives 9 % 7 = 2, salt 41, and with key 28 the char
            // is XORed with 28 ^ 41 = 53.
            switch (position % 7) {
              case 0:
                salt = 23;
                break;
              case 1:
                salt = 78;
                break;
              case 2:
                salt = 41;
                break;
              case 3:
                salt = 83;
                break;
              case 4:
                salt = 47;
                break;
              case 5:
                salt = 111;
                break;
              default:
                salt = 95;
                break;
            }
            targetChars[slot] = (char) (original ^ (keyValue ^ salt));
            position++;
            // key is 28 or 7, never 0, so the loop always leaves after one char and hands control
            // back to the end-of-chunk check.
            if (key != 0) {
              ready = 1;
              break;
            }
            mixKey = key;
            target = buffer;
            index = key;
          }
        }
      }
    }
  }

  // All calls below go through reflective methods looked up by key.
  @Override
  public void J(O context, long key) {
    // A Throwable from any step lands in the outer catch and is rethrown unchanged through
    // rethrow$, so callers see the target's own exception type.
    try {
      // Each step gets its own key by XORing the method key with a constant, so one incoming key
      // yields a distinct value for every reflective call.
      long stateKey = key ^ 0x24c75552ed20L;
      long dialogKey = key ^ 0x15937b9829dcL;
      // The split parts are the top 16 bits, the middle 32 bits and the low 16 bits; the receiving
      // method rebuilds the same long with shifts and OR.
      int dialogKeyHigh = (int) (dialogKey >>> 48);
      int dialogKeyMiddle = (int) (dialogKey << 16 >>> 32);
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      long enabledKey = key ^ 0x1b0b39ef0a0L;
      long closeKey = key ^ 0x4da0868b6820L;
      long windowKey = key ^ 0x2028869521f6L;
      long showKey = key ^ 0x7fc879521964L;
      long checkKey = key ^ 0x13aa0e9aafc6L;
      int checkKeyHigh = (int) (checkKey >>> 48);
      int checkKeyMiddle = (int) (checkKey << 16 >>> 32);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long resultKey = key ^ 0x368e4a3e2e9aL;
      long itemsKey = key ^ 0x204e5819fa91L;
      long infoCheckKey = key ^ 0x48e675a60377L;
      long infoKey = key ^ 0x46461fd6fa4bL;
      // Read once and reused: null or non-null changes the branch taken at the enabled check, the
      // exit-code check, the result step and the info check.
      String[] flags = J2.J();
      Object[] stateArgs = y7.a(stateKey);
      // A null receiver in the invoke below means the looked-up method is static; the result is
      // cast to the U state used for the enabled check.
      Method stateMethod = y7.d(1778820161262621646L, key);
      com.intellij.ide.J.U state;
      try {
        state = (com.intellij.ide.J.U) stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping keeps the callee's real exception instead of the reflection wrapper; every
        // invoke in this class does the same.
        throw e.getTargetException();
      }
      com.intellij.ide.J.U currentState = state;
      String[] currentFlags = flags;
      // The char, O, int, char order matches the private JE factory below, and the split lets that
      // factory rebuild dialogKey bit for bit.
      Object[] dialogArgs = y7.a((char) dialogKeyHigh, context, dialogKeyMiddle, (char) dialogKeyLow);
      Method dialogMethod = y7.d(1918837800204204454L, key);
      JE dialog;
      try {
        dialog = (JE) dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean enabled;
      enabledCheck: {
        IllegalStateException failure;
        fallback: {
          IllegalStateException cause;
          failed: {
            try {
              // The enabled flag is read from the state object; the outcome below depends on both
              // this flag and the J2.J() result.
              Object[] args = y7.a(enabledKey);
              Method call = y7.d(1792371069111595088L, key);
              try {
                enabled = (Boolean) call.invoke(currentState, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // With a non-null J2.J() result, the flag read from the state is used as it is.
              if (currentFlags != null) {
                break enabledCheck;
              }
              // With a null J2.J() result, a false flag is re-read from a static no-argument call,
              // while a true flag closes the JE and ends the method at once.
              if (!enabled) {
                break fallback;
              }
            } catch (IllegalStateException ex) {
              try {
                throw a(ex);
              } catch (IllegalStateException rethrown) {
                cause = rethrown;
                break failed;
              }
            }
            try {
              try {
                Object[] args = y7.a(closeKey);
                Method call = y7.d(1918929536891665970L, key);
                try {
                  // The same closeKey and lookup id are used for every close of the JE in this
                  // method.
                  call.invoke(dialog, args);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (currentFlags != null) {
                  break fallback;
                }
                return;
              } catch (IllegalStateException ex) {
                cause = ex;
              }
            } catch (IllegalStateException ex) {
              failure = ex;
              throw a(failure);
            }
          }
          try {
            throw a(cause);
          } catch (IllegalStateException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        // The static answer replaces enabled and decides whether the show-and-apply branch runs.
        try {
          Object[] args = y7.d();
          Method call = y7.d(1770157953897010603L, key);
          try {
            enabled = (Boolean) call.invoke(null, args);
            break enabledCheck;
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
        } catch (IllegalStateException cause) {
          failure = cause;
        }
        throw a(failure);
      }
      // value later carries either the J2.J() result or the items object into the cast to T.
      Object value;
      InvocationTargetException failure;
      confirm: {
        // Only an enabled state reaches the o instance; otherwise control goes straight to the
        // items lookup after this block.
        if (enabled) {
          // The O and long arguments match J_3, which builds a modal, fixed-size o whose width is
          // at least 670.
          Object[] args = y7.a(context, windowKey);
          Method call = y7.d(1918974106172905320L, key);
          o window;
          try {
            window = (o) call.invoke(null, args);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
          o resultWindow;
          Object[] resultArgs;
          resultLookup: {
            checkResult: {
              IllegalStateException cause;
              skip: {
                int exitCode;
                exitCheck: {
                  IllegalStateException ex;
                  IllegalStateException rethrown;
                  checkFailed: {
                    try {
                      // The o instance is shown before the check runs, so the check and the exit
                      // code are read after the show call returns.
                      Object[] showArgs = y7.a(showKey);
                      Method showCall = y7.d(1919065578947973122L, key);
                      try {
                        showCall.invoke(window, showArgs);
                      } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                      }
                      // The same split checkKey is used again in the info step; the argument shape
                      // matches the private boolean method that walks the context items.
                      Object[] checkArgs = y7.a(context, (char) checkKeyHigh, checkKeyMiddle, (char) checkKeyLow);
                      Method checkCall = y7.d(1918545404273798510L, key);
                      try {
                        // The Boolean is turned into 1 or 0 so exitCode can hold it before the
                        // real exit code is read.
                        exitCode = ((Boolean) checkCall.invoke(null, checkArgs)).booleanValue() ? 1
                            : 0;
                      } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                      }
                      // With a non-null J2.J() result the exit code is not read: exitCode stays 0
                      // or 1, never 3, so the result is always fetched.
                      if (currentFlags != null) {
                        break exitCheck;
                      }
                      // With a null J2.J() result, a true check ends the method here, before any
                      // result is fetched or the JE is closed.
                      if (exitCode != 0) {
                        break skip;
                      }
                    } catch (IllegalStateException error) {
                      try {
                        throw a(error);
                      } catch (IllegalStateException wrapped) {
                        ex = wrapped;
                        break checkFailed;
                      }
                    }
                    try {
                      try {
                        resultWindow = window;
                        resultArgs = currentFlags;
                        // A negative key fetches the result with resultArgs taken from J2.J(),
                        // which is null on this path.
                        if (key < 0L) {
                          break resultLookup;
                        }
                        if (resultArgs != null) {
                          break checkResult;
                        }
                      } catch (IllegalStateException error) {
                        ex = error;
                        break checkFailed;
                      }
                      // The o instance's own exit code now decides the next step.
                      exitCode = resultWindow.getExitCode();
                      break exitCheck;
                    } catch (IllegalStateException error) {
                      rethrown = error;
                      throw a(rethrown);
                    }
                  }
                  try {
                    throw a(ex);
                  } catch (IllegalStateException error) {
                    rethrown = error;
                  }
                  throw a(rethrown);
                }
                try {
                  // Exit code 3 ends the method; any other code, for example 0, fetches the result
                  // with arguments built from resultKey.
                  if (exitCode != 3) {
                    resultWindow = window;
                    break checkResult;
                  }
                } catch (IllegalStateException ex) {
                  cause = ex;
                  throw a(cause);
                }
              }
              try {
                return;
              } catch (IllegalStateException ex) {
                cause = ex;
              }
              throw a(cause);
            }
            resultArgs = y7.a(resultKey);
          }
          Method resultCall = y7.d(1918653958062984384L, key);
          o windowCopy = resultWindow;
          Object[] callArgs = resultArgs;
          Jj result;
          try {
            // The looked-up method is called on the o instance and must return a Jj, which may be
            // null.
            result = (Jj) resultCall.invoke(windowCopy, callArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
          afterResult: {
            afterClose: {
              applyResult: {
                IllegalStateException cause;
                try {
                  // value gets the J2.J() result so the checks after this block can route on it. A
                  // key of zero or below skips applying and closing and goes on to the items
                  // lookup.
                  value = currentFlags;
                  if (key <= 0L) {
                    break afterResult;
                  }
                  // A non-null J2.J() result skips both applying the result and closing the JE.
                  if (value != null || key < 0L) {
                    break afterClose;
                  }
                  // A null result skips the mapping and only closes the JE.
                  if (result == null) {
                    break applyResult;
                  }
                } catch (IllegalStateException ex) {
                  try {
                    throw a(ex);
                  } catch (IllegalStateException rethrown) {
                    cause = rethrown;
                    throw a(cause);
                  }
                }
                try {
                  // Items come from the context, a static call turns them into a source, the
                  // function below maps each T to a JP, and the consumer passes the Jj result to
                  // each JP.
                  Object[] itemsArgs = y7.a(itemsKey);
                  Method itemsCall = y7.d(1959363469131381685L, key);
                  Object items;
                  try {
                    items = itemsCall.invoke(context, itemsArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] sourceArgs = y7.a(items);
                  Method sourceCall = y7.d(2003540763113989991L, key);
                  Object source;
                  try {
                    source = sourceCall.invoke(null, sourceArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  // The lambda works from its own constant key instead of the method key, splits
                  // it the same way, and asks the JE for the JP of each element.
                  Object[] mapArgs = y7.a((Function<com.intellij.ide.J.T, JP>) element -> {
                    try {
                      long lambdaKey = 114410782017437L;
                      long panelKey = lambdaKey ^ 0x2e8e39dc5446L;
                      Object[] panelArgs = y7.a(element, (char) (int) (panelKey >>> 48), (int) (panelKey << 16 >>> 32),
                          (char) (int) (panelKey << 48 >>> 48));
                      Method panelCall = y7.d(4929333055710169087L, lambdaKey);
                      try {
                        return (JP) panelCall.invoke(dialog, panelArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                    } catch (Throwable thrown) {
                      // Lambdas cannot throw checked exceptions, so rethrow$ lets the target's
                      // exception pass through the Function unchanged.
                      throw rethrow$(thrown);
                    }
                  });
                  Method mapCall = y7.d(2003653330430942457L, key);
                  Object mapped;
                  try {
                    mapped = mapCall.invoke(source, mapArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  // Each JP receives the same Jj result through one reflective call keyed by the
                  // lambda's own constant.
                  Object[] actionArgs = y7.a((Consumer<JP>) panel -> {
                    try {
                      long lambdaKey = 46603769545329L;
                      Object[] bindArgs = y7.a(lambdaKey ^ 0x377bbff3a367L, result);
                      Method bindCall = y7.d(109402139730393923L, lambdaKey);
                      try {
                        bindCall.invoke(panel, bindArgs);
                        return;
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                    } catch (Throwable thrown) {
                      throw rethrow$(thrown);
                    }
                  });
                  Method actionCall = y7.d(2003679664847987080L, key);
                  try {
                    actionCall.invoke(mapped, actionArgs);
                    break applyResult;
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (IllegalStateException ex) {
                  cause = ex;
                }
                throw a(cause);
              }
              // Runs after the result is applied to every JP, or when the result is null.
              Object[] closeArgs = y7.a(closeKey);
              Method closeCall = y7.d(1918929536891665970L, key);
              try {
                closeCall.invoke(dialog, closeArgs);
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
            }
            value = currentFlags;
          }
          // A key of zero or below leaves the block for the items lookup; with a positive key a
          // null value ends the method, as in the normal apply path.
          if (key <= 0L) {
            break confirm;
          }
          if (value == null) {
            return;
          }
        }
        // Reached when the state is not enabled, when the key is zero or below, or when J2.J()
        // returned non-null; the items object fetched here becomes value.
        Object[] args = y7.a(itemsKey);
        Method call = y7.d(1959363469131381685L, key);
        try {
          value = call.invoke(context, args);
        } catch (InvocationTargetException cause) {
          failure = cause;
          throw failure.getTargetException();
        }
      }
      com.intellij.ide.J.T entry;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        // value must be a T here, or the cast throws ClassCastException, which the outer catch
        // passes on.
        entry = (com.intellij.ide.J.T) value;
      } catch (InvocationTargetException cause) {
        failure = cause;
        throw failure.getTargetException();
      }
      infoCheck: {
        boolean showInfo;
        infoDecided: {
          IllegalStateException cause;
          try {
            // The same check as in the show branch, rerun with the same split key.
            Object[] args = y7.a(context, (char) checkKeyHigh, checkKeyMiddle, (char) checkKeyLow);
            Method call = y7.d(1918545404273798510L, key);
            try {
              showInfo = (Boolean) call.invoke(null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // With a non-null J2.J() result the check's own answer decides whether the info is
            // shown.
            if (currentFlags != null) {
              break infoDecided;
            }
            // With a null J2.J() result, a true check skips the info and goes straight to the
            // closing call.
            if (showInfo) {
              break infoCheck;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException rethrown) {
              cause = rethrown;
              throw a(cause);
            }
          }
          try {
            // A false check asks a static method whether this entry qualifies, and that answer
            // decides whether the info is shown.
            Object[] args = y7.a(infoCheckKey, entry);
            Method call = y7.d(1924478283631817897L, key);
            Boolean accepted;
            try {
              accepted = (Boolean) call.invoke(null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            showInfo = accepted;
            break infoDecided;
          } catch (IllegalStateException ex) {
            cause = ex;
          }
          throw a(cause);
        }
        if (showInfo) {
          Object[] args = y7.a(entry);
          Method call = y7.d(1958286066863264394L, key);
          String message;
          try {
            message = (String) call.invoke(context, args);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
          new I(message, infoKey).show();
        }
      }
      // Every path that gets this far closes the JE once before returning.
      Object[] args = y7.a(closeKey);
      Method call = y7.d(1918929536891665970L, key);
      try {
        call.invoke(dialog, args);
        return;
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns the final Boolean of a chain of reflective calls over the context's items, with each
   * call looked up by key.
   */
  private static boolean J(O context, char keyHigh, int keyMiddle, char keyLow) {
    try {
      // Joins the three parts back into one long. For example, 0x0001, 0x00020003 and 0x0004 give
      // 0x0001000200030004: shifting the int left 32 and then right 16 drops any sign extension
      // and places it in bits 16 to 47.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] args = y7.a(key ^ 0x33e456835557L);
      Method method = y7.d(-5406820823050136461L, key);
      Object items;
      try {
        // Items are read from the context, and a static call turns them into the object the three
        // chained calls below work on.
        items = method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sequenceArgs = y7.a(items);
      Method sequenceMethod = y7.d(-5474105420686161759L, key);
      Object sequence;
      try {
        sequence = sequenceMethod.invoke(null, sequenceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first step maps each T to an E through the context, using the lambda's own constant
      // key.
      Object[] entriesArgs = y7.a((Function<com.intellij.ide.J.T, com.intellij.ide.J.E>) element -> {
        try {
          long lambdaKey = 111325207175966L;
          Object[] lambdaArgs = y7.a(element, lambdaKey ^ 0x4793dda2f360L);
          Method lambdaMethod = y7.d(-6810846696641081805L, lambdaKey);
          try {
            return (com.intellij.ide.J.E) lambdaMethod.invoke(context, lambdaArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      // The same lookup id is used for all three chained calls, each given a different Function.
      Method entriesMethod = y7.d(-5473989297071197377L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(sequence, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second step asks each E for a w, passing a constant key split into char, int and char
      // parts.
      Object[] valuesArgs = y7.a((Function<com.intellij.ide.J.E, com.intellij.J.k.w>) entry -> {
        try {
          long lambdaKey = 125155540239931L;
          long partKey = lambdaKey ^ 0x5cf1d40dd176L;
          Object[] lambdaArgs = y7.a((char) (int) (partKey >>> 48), (int) (partKey << 16 >>> 32),
              (char) (int) (partKey << 48 >>> 48));
          Method lambdaMethod = y7.d(-8677093884272853544L, lambdaKey);
          try {
            return (com.intellij.J.k.w) lambdaMethod.invoke(entry, lambdaArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method valuesMethod = y7.d(-5473989297071197377L, key);
      Object values;
      try {
        values = valuesMethod.invoke(entries, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each w answers a Boolean; when J2.J() returns null the answer is inverted, so the same
      // call serves both modes.
      Object[] filterArgs = y7.a((Function<com.intellij.J.k.w, Boolean>) item -> {
        try {
          long lambdaKey = 17932621729262L;
          long checkKey = lambdaKey ^ 0x10e5d57fd9ffL;
          String[] flags = J2.J();
          boolean matches;
          try {
            Object[] lambdaArgs = y7.a(checkKey);
            Method lambdaMethod = y7.d(5502927991271294362L, lambdaKey);
            try {
              matches = (Boolean) lambdaMethod.invoke(item, lambdaArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (flags == null) {
              matches = !matches;
            }
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
          return matches;
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method filterMethod = y7.d(-5473989297071197377L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(values, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last call receives false and must return a Boolean, which becomes this method's
      // result.
      Object[] foundArgs = y7.a(Boolean.valueOf(false));
      Method foundMethod = y7.d(-5455726565301047836L, key);
      Object found;
      try {
        found = foundMethod.invoke(filtered, foundArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) found;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds a modal o that cannot be resized: after pack it keeps the packed height and widens to
   * at least 670, so a packed 500 by 300 becomes 670 by 300 while 800 by 300 stays as it is.
   */
  private static o J_3(O context, long key) {
    o window = new o(context, key ^ 0x4a89e2815361L);
    window.pack();
    Dimension size = window.getSize();
    window.setSize(Math.max(size.width, 670), size.height);
    window.setModal(true);
    window.setResizable(false);
    return window;
  }

  /**
   * Creates the modal JE, sets its title from a looked-up string and sizes it to at least 800 by
   * 540 scaled pixels.
   */
  @NotNull
  private static JE J(char keyHigh, O context, int keyMiddle, char keyLow) {
    try {
      // The same join as in the other split-key methods, so dialogKey and titleKey derive from the
      // caller's original long.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x790d77aea56bL;
      long titleKey = key ^ 0xdb60b2a6645L;
      String[] flags = J2.J();
      JE dialog = new JE(dialogKey, context);
      String[] currentFlags = flags;
      dialog.setModal(true);
      // The title comes from a static call given titleKey, a string from the cached table and an
      // empty format-argument array.
      Object[] titleArgs = y7.a(titleKey, a(1693031190 - 18006, -1693031190 - -7371, (int) key), new Object[0]);
      Method titleMethod = y7.d(3534269033381176669L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      // pack runs before reading the preferred size, so the minimums below are compared with the
      // laid-out size.
      dialog.pack();
      Dimension preferredSize = dialog.getPreferredSize();
      JE result;
      int width;
      sizing: {
        IllegalStateException failure;
        try {
          // JBUI.scale adapts the 800 and 540 minimums to the current UI scale; larger preferred
          // sizes are kept.
          preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
          preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
          result = dialog;
          if (keyLow < '\0') {
            return result;
          }
          width = preferredSize.width;
          // With a non-null J2.J() result, the JE is not resized; the width is passed to a static
          // call below and the JE is returned.
          if (currentFlags != null) {
            break sizing;
          }
          result.setSize(width, preferredSize.height);
          // The minimum size keeps the user from shrinking the window below 800 by 540.
          dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
          result = dialog;
          if (result != null) {
            return result;
          }
        } catch (IllegalStateException ex) {
          try {
            throw a(ex);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          width = 0;
          break sizing;
        } catch (IllegalStateException ex) {
          failure = ex;
        }
        throw a(failure);
      }
      // Only the non-null J2.J() path reaches this call.
      Object[] widthArgs = y7.a(width);
      Method widthMethod = y7.d(3709525661435709108L, key);
      try {
        widthMethod.invoke(null, widthArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nls
  @NotNull
  static String J(long key, O context) {
    try {
      // The name key is split into char, int and char parts so the callee can rebuild it exactly.
      long nameKey = key ^ 0x3b7327d7bc4fL;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      try {
        Object[] args = y7.a((char) nameKeyHigh, context, nameKeyMiddle, (char) nameKeyLow);
        Method method = y7.d(-1995498537232005523L, key);
        String message;
        try {
          message = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The check only runs for positive keys; with a key of zero or below a null message is
        // returned without that call.
        if (key > 0L && message == null) {
          Object[] errorArgs = y7.a(1);
          Method errorMethod = y7.d(-1937978658794336044L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return message;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Shows a two-button confirmation over the given component and returns true only when the
   * confirm button is chosen.
   */
  private static boolean J(char keyHigh, Component component, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long bundleKey = key ^ 0x21fece304367L;
      // The product name is passed as the single format argument of the title string.
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      // All four strings come from the same static lookup with bundleKey, each picked by its own
      // entry from the cached table.
      Object[] messageArgs = y7.a(bundleKey, a(-1577820660 + -(char) -5079, 1577951730 - (char) -19440, (int) key), new Object[0]);
      Method messageMethod = y7.d(1454120333287293055L, key);
      String messageText;
      try {
        messageText = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message = messageText;
      Object[] titleArgs = y7.a(bundleKey, a(-1577820660 + -(char) -5076, -1577951730 - -(char) -17826, (int) key),
          new Object[]{fullProductName});
      Method titleMethod = y7.d(1454120333287293055L, key);
      String titleText;
      try {
        titleText = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title = titleText;
      Object[] confirmArgs = y7.a(bundleKey, a(-1577820660 + -(char) -5077, 1577820660 + (char) -3528, (int) key), new Object[0]);
      Method confirmMethod = y7.d(1454120333287293055L, key);
      String confirmText;
      try {
        confirmText = (String) confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String confirmLabel = confirmText;
      Object[] cancelArgs = y7.a(bundleKey, a(-1577820660 + -(char) -5082, 1577820660 + (char) -6538, (int) key), new Object[0]);
      Method cancelMethod = y7.d(1454120333287293055L, key);
      String cancelLabel;
      try {
        cancelLabel = (String) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Buttons are ordered cancel, then confirm; show returns the chosen label, so any other
      // outcome, including the cancel label, yields false.
      return confirmLabel.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{cancelLabel, confirmLabel})
          .show(null, component));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Forwards the context and a derived key to one static call and casts its result to r.
   */
  static com.intellij.ide.J.H.r J_4(long key, O context) {
    try {
      Object[] args = y7.a(context, key ^ 0xd75f408dc8aL);
      Method method = y7.d(1293503235796419940L, key);
      try {
        return (com.intellij.ide.J.H.r) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Passes a derived key and the context to one static call; exceptions from it pass out unchanged
   * through rethrow$.
   */
  static void H(O context, long key) {
    try {
      Object[] args = y7.a(key ^ 0x30f632472c60L, context);
      Method method = y7.d(2103172271330501876L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same pattern as H with a different key constant and lookup id.
   */
  static void k(O context, long key) {
    try {
      Object[] args = y7.a(key ^ 0x6bc1affbb7ccL, context);
      Method method = y7.d(9152880638670672438L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Always ends by throwing IllegalStateException with a message formatted from cached strings;
   * the code picks the string used as the second format argument.
   */
  private static void J(int code) {
    long key = 134377873117502L;
    String[] flags = J2.J();
    String format;
    Object[] formatArgs;
    formatted: {
      IllegalStateException failure;
      secondArgument: {
        IllegalStateException cause;
        failed: {
          try {
            // The format string and the first argument come from the cached table, decoded with
            // the method's constant key.
            format = a(1231402650 - (char) -16088, -1231271580 + -(char) -13311, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = a(1231402650 - (char) -16087, -1231402650 - -(char) -6054, (int) key);
            // With a non-null J2.J() result the second argument is left null and the message is
            // formatted at once.
            if (flags != null) {
              break formatted;
            }
            // Code 1 jumps to the second-argument setup after this block; every other code uses
            // the string set just below.
            switch (code) {
              case 1:
                break secondArgument;
              default:
                break;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException rethrown) {
              cause = rethrown;
              break failed;
            }
          }
          try {
            try {
              // Used for every code except 1.
              formatArgs[1] = a(1231402650 - (char) -16086, -1231271580 + -(char) -256, (int) key);
              if (flags != null) {
                break secondArgument;
              }
              break formatted;
            } catch (IllegalStateException ex) {
              cause = ex;
            }
          } catch (IllegalStateException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        try {
          throw a(cause);
        } catch (IllegalStateException ex) {
          failure = ex;
          throw a(failure);
        }
      }
      try {
        // Used only for code 1.
        formatArgs[1] = a(1231402650 - (char) -16101, -1231271580 + -(char) -3722, (int) key);
        break formatted;
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    // String.format fills the format with both arguments, and the result becomes the exception
    // message.
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged; callers use it in throw statements so each catch rethrows the
   * same exception.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes and caches the string with the given id.
  private static String a(int id, int seed, int key) {
    // The slot is id ^ key ^ 0x6449 masked to 16 bits; for example, when id ^ key is 0x644B the
    // slot is 2. Because a and b have nine entries, callers must pass values that land in 0 to 8.
    int slot = (id ^ key ^ 0x6449) & 0xffff;
    // The slot is computed only once; later calls for the same slot return the cached string.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The base is picked by the low byte of the first char, read before any char is changed,
      // through a fixed table; values the cases do not list fall to the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 202;
          break;
        case 1:
          shift = 48;
          break;
        case 2:
          shift = 58;
          break;
        case 3:
          shift = 50;
          break;
        case 4:
          shift = 210;
          break;
        case 5:
          shift = 63;
          break;
        case 6:
          shift = 49;
          break;
        case 7:
          shift = 57;
          break;
        case 8:
          shift = 232;
          break;
        case 9:
          shift = 218;
          break;
        case 10:
          shift = 252;
          break;
        case 11:
          shift = 104;
          break;
        case 12:
          shift = 54;
          break;
        case 13:
          shift = 29;
          break;
        case 14:
          shift = 76;
          break;
        case 15:
          shift = 137;
          break;
        case 16:
          shift = 88;
          break;
        case 17:
          shift = 149;
          break;
        case 18:
          shift = 240;
          break;
        case 19:
          shift = 209;
          break;
        case 20:
          shift = 212;
          break;
        case 21:
          shift = 127;
          break;
        case 22:
          shift = 124;
          break;
        case 23:
          shift = 248;
          break;
        case 24:
          shift = 244;
          break;
        case 25:
          shift = 181;
          break;
        case 26:
          shift = 23;
          break;
        case 27:
          shift = 91;
          break;
        case 28:
          shift = 188;
          break;
        case 29:
          shift = 167;
          break;
        case 30:
          shift = 86;
          break;
        case 31:
          shift = 135;
          break;
        case 32:
          shift = 198;
          break;
        case 33:
          shift = 43;
          break;
        case 34:
          shift = 7;
          break;
        case 35:
          shift = 30;
          break;
        case 36:
          shift = 6;
          break;
        case 37:
          shift = 159;
          break;
        case 38:
          shift = 28;
          break;
        case 39:
          shift = 160;
          break;
        case 40:
          shift = 8;
          break;
        case 41:
          shift = 251;
          break;
        case 42:
          shift = 196;
          break;
        case 43:
          shift = 60;
          break;
        case 44:
          shift = 106;
          break;
        case 45:
          shift = 145;
          break;
        case 46:
          shift = 42;
          break;
        case 47:
          shift = 253;
          break;
        case 48:
          shift = 143;
          break;
        case 49:
          shift = 222;
          break;
        case 50:
          shift = 113;
          break;
        case 51:
          shift = 153;
          break;
        case 52:
          shift = 83;
          break;
        case 53:
          shift = 71;
          break;
        case 54:
          shift = 117;
          break;
        case 55:
          shift = 190;
          break;
        case 56:
          shift = 0;
          break;
        case 57:
          shift = 186;
          break;
        case 58:
          shift = 182;
          break;
        case 59:
          shift = 255;
          break;
        case 60:
          shift = 93;
          break;
        case 61:
          shift = 233;
          break;
        case 62:
          shift = 134;
          break;
        case 63:
          shift = 226;
          break;
        case 64:
          shift = 246;
          break;
        case 65:
          shift = 189;
          break;
        case 66:
          shift = 162;
          break;
        case 67:
          shift = 61;
          break;
        case 68:
          shift = 235;
          break;
        case 69:
          shift = 228;
          break;
        case 70:
          shift = 175;
          break;
        case 71:
          shift = 78;
          break;
        case 72:
          shift = 142;
          break;
        case 73:
          shift = 200;
          break;
        case 74:
          shift = 5;
          break;
        case 75:
          shift = 139;
          break;
        case 76:
          shift = 111;
          break;
        case 77:
          shift = 126;
          break;
        case 78:
          shift = 94;
          break;
        case 79:
          shift = 101;
          break;
        case 80:
          shift = 211;
          break;
        case 81:
          shift = 170;
          break;
        case 82:
          shift = 213;
          break;
        case 83:
          shift = 227;
          break;
        case 84:
          shift = 67;
          break;
        case 85:
          shift = 41;
          break;
        case 86:
          shift = 133;
          break;
        case 87:
          shift = 234;
          break;
        case 88:
          shift = 62;
          break;
        case 89:
          shift = 32;
          break;
        case 90:
          shift = 144;
          break;
        case 91:
          shift = 194;
          break;
        case 92:
          shift = 243;
          break;
        case 93:
          shift = 187;
          break;
        case 94:
          shift = 24;
          break;
        case 95:
          shift = 1;
          break;
        case 96:
          shift = 176;
          break;
        case 97:
          shift = 216;
          break;
        case 98:
          shift = 25;
          break;
        case 99:
          shift = 180;
          break;
        case 100:
          shift = 112;
          break;
        case 101:
          shift = 16;
          break;
        case 102:
          shift = 164;
          break;
        case 103:
          shift = 2;
          break;
        case 104:
          shift = 79;
          break;
        case 105:
          shift = 250;
          break;
        case 106:
          shift = 224;
          break;
        case 107:
          shift = 141;
          break;
        case 108:
          shift = 191;
          break;
        case 109:
          shift = 47;
          break;
        case 110:
          shift = 247;
          break;
        case 111:
          shift = 107;
          break;
        case 112:
          shift = 183;
          break;
        case 113:
          shift = 151;
          break;
        case 114:
          shift = 9;
          break;
        case 115:
          shift = 205;
          break;
        case 116:
          shift = 245;
          break;
        case 117:
          shift = 220;
          break;
        case 118:
          shift = 178;
          break;
        case 119:
          shift = 85;
          break;
        case 120:
          shift = 51;
          break;
        case 121:
          shift = 36;
          break;
        case 122:
          shift = 110;
          break;
        case 123:
          shift = 131;
          break;
        case 124:
          shift = 236;
          break;
        case 125:
          shift = 130;
          break;
        case 126:
          shift = 223;
          break;
        case 127:
          shift = 108;
          break;
        case 128:
          shift = 206;
          break;
        case 129:
          shift = 219;
          break;
        case 130:
          shift = 214;
          break;
        case 131:
          shift = 90;
          break;
        case 132:
          shift = 193;
          break;
        case 133:
          shift = 96;
          break;
        case 134:
          shift = 77;
          break;
        case 135:
          shift = 119;
          break;
        case 136:
          shift = 242;
          break;
        case 137:
          shift = 92;
          break;
        case 138:
          shift = 171;
          break;
        case 139:
          shift = 230;
          break;
        case 140:
          shift = 109;
          break;
        case 141:
          shift = 75;
          break;
        case 142:
          shift = 103;
          break;
        case 143:
          shift = 4;
          break;
        case 144:
          shift = 254;
          break;
        case 145:
          shift = 199;
          break;
        case 146:
          shift = 201;
          break;
        case 147:
          shift = 20;
          break;
        case 148:
          shift = 44;
          break;
        case 149:
          shift = 118;
          break;
        case 150:
          shift = 72;
          break;
        case 151:
          shift = 114;
          break;
        case 152:
          shift = 3;
          break;
        case 153:
          shift = 59;
          break;
        case 154:
          shift = 38;
          break;
        case 155:
          shift = 208;
          break;
        case 156:
          shift = 207;
          break;
        case 157:
          shift = 174;
          break;
        case 158:
          shift = 68;
          break;
        case 159:
          shift = 165;
          break;
        case 160:
          shift = 19;
          break;
        case 161:
          shift = 241;
          break;
        case 162:
          shift = 129;
          break;
        case 163:
          shift = 125;
          break;
        case 164:
          shift = 138;
          break;
        case 165:
          shift = 116;
          break;
        case 166:
          shift = 148;
          break;
        case 167:
          shift = 152;
          break;
        case 168:
          shift = 154;
          break;
        case 169:
          shift = 177;
          break;
        case 170:
          shift = 168;
          break;
        case 171:
          shift = 74;
          break;
        case 172:
          shift = 121;
          break;
        case 173:
          shift = 80;
          break;
        case 174:
          shift = 46;
          break;
        case 175:
          shift = 204;
          break;
        case 176:
          shift = 158;
          break;
        case 177:
          shift = 146;
          break;
        case 178:
          shift = 33;
          break;
        case 179:
          shift = 39;
          break;
        case 180:
          shift = 163;
          break;
        case 181:
          shift = 45;
          break;
        case 182:
          shift = 161;
          break;
        case 183:
          shift = 99;
          break;
        case 184:
          shift = 31;
          break;
        case 185:
          shift = 95;
          break;
        case 186:
          shift = 12;
          break;
        case 187:
          shift = 122;
          break;
        case 188:
          shift = 64;
          break;
        case 189:
          shift = 132;
          break;
        case 190:
          shift = 70;
          break;
        case 191:
          shift = 166;
          break;
        case 192:
          shift = 156;
          break;
        case 193:
          shift = 27;
          break;
        case 194:
          shift = 37;
          break;
        case 195:
          shift = 184;
          break;
        case 196:
          shift = 73;
          break;
        case 197:
          shift = 155;
          break;
        case 198:
          shift = 173;
          break;
        case 199:
          shift = 215;
          break;
        case 200:
          shift = 89;
          break;
        case 201:
          shift = 13;
          break;
        case 202:
          shift = 128;
          break;
        case 203:
          shift = 150;
          break;
        case 204:
          shift = 21;
          break;
        case 205:
          shift = 22;
          break;
        case 206:
          shift = 172;
          break;
        case 207:
          shift = 221;
          break;
        case 208:
          shift = 147;
          break;
        case 209:
          shift = 82;
          break;
        case 210:
          shift = 11;
          break;
        case 211:
          shift = 237;
          break;
        case 212:
          shift = 169;
          break;
        case 213:
          shift = 98;
          break;
        case 214:
          shift = 15;
          break;
        case 215:
          shift = 84;
          break;
        case 216:
          shift = 17;
          break;
        case 217:
          shift = 217;
          break;
        case 218:
          shift = 18;
          break;
        case 219:
          shift = 102;
          break;
        case 220:
          shift = 140;
          break;
        case 221:
          shift = 238;
          break;
        case 222:
          shift = 52;
          break;
        case 223:
          shift = 195;
          break;
        case 224:
          shift = 40;
          break;
        case 225:
          shift = 185;
          break;
        case 226:
          shift = 239;
          break;
        case 227:
          shift = 35;
          break;
        case 228:
          shift = 81;
          break;
        case 229:
          shift = 115;
          break;
        case 230:
          shift = 69;
          break;
        case 231:
          shift = 53;
          break;
        case 232:
          shift = 87;
          break;
        case 233:
          shift = 100;
          break;
        case 234:
          shift = 179;
          break;
        case 235:
          shift = 197;
          break;
        case 236:
          shift = 10;
          break;
        case 237:
          shift = 65;
          break;
        case 238:
          shift = 203;
          break;
        case 239:
          shift = 97;
          break;
        case 240:
          shift = 66;
          break;
        case 241:
          shift = 231;
          break;
        case 242:
          shift = 14;
          break;
        case 243:
          shift = 56;
          break;
        case 244:
          shift = 229;
          break;
        case 245:
          shift = 157;
          break;
        case 246:
          shift = 225;
          break;
        case 247:
          shift = 120;
          break;
        case 248:
          shift = 249;
          break;
        case 249:
          shift = 192;
          break;
        case 250:
          shift = 55;
          break;
        case 251:
          shift = 136;
          break;
        case 252:
          shift = 26;
          break;
        case 253:
          shift = 105;
          break;
        case 254:
          shift = 34;
          break;
        default:
          shift = 123;
          break;
      }
      int base = shift;
      int mixed;
      // Two rolling keys start from the low and high bytes of seed ^ key minus the base, wrapped
      // into 0 to 255. For example, a low byte of 5 with base 20 gives -15, and adding 256 gives
      // 241.
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey, so the two halves of the string
      // roll independently.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int current = position;
        char ch = chars[current];
        if (parity == 0) {
          chars[current] = (char) (ch ^ evenKey);
          // After each char the key rotates right by 3 within 8 bits and mixes in the char just
          // written. For example, 0x01 rotates to 0x20 before the XOR; the mask drops the bits
          // pushed above 8.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[current] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The finished string is interned and stored, so every later call for this slot returns the
      // same instance.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // Because of erasure the cast to T checks nothing, so the original Throwable propagates even
    // when it is checked. The RuntimeException return type lets callers write throw rethrow$(...)
    // so the code after the call needs no return.
    throw (T) thrown;
  }
}
