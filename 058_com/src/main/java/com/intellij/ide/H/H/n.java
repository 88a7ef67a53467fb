/*
 * Drives a modal flow in the IDE in which nearly every step is a reflective call: f6.d resolves a
 * Method from a constant and a seed, f6.a packs its arguments, and each key passed along is that
 * seed XORed with a fixed constant. The entry method U(long, x) reads a state object and creates
 * an o dialog. It may then show an Up dialog and apply the session that dialog yields, and may
 * show a Uk notice. It disposes the o dialog on most normal exits. User-facing text comes from a
 * nine-slot string table that the static initializer fills and a(int, int, int) decodes on demand
 * and caches. Each reflective failure is unwrapped from InvocationTargetException and rethrown
 * unchecked through rethrow$.
 */
package com.intellij.ide.H.H;

import com.intellij.ide.H.d.f6;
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

/**
 * Implements Ug with one instance method, U(long, x). The remaining methods are static helpers
 * that take either a seed or its three split parts, and the class holds no instance fields, so one
 * instance can serve any number of calls.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class n implements Ug {
  /**
   * Encoded form of the nine strings, filled once by the static initializer; slot i here pairs
   * with slot i of b.
   */
  private static final String[] a;
  /**
   * Decoded cache with the same nine slots as a; a null slot means that entry has not been decoded
   * yet, and a(int, int, int) fills it on first request.
   */
  private static final String[] b;

  // Builds the encrypted string table; entries are decrypted lazily by a(int, int, int)
  static {
    // Nine slots, matching the lengths of a and b; count is the next free slot, and each decoded
    // chunk is stored at table[count++] in the order it is read.
    String[] table = new String[9];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    // Only the first chunk length is given directly; each later length is read from the character
    // right after the previous chunk, so the source interleaves length characters with chunk
    // bodies.
    char chunkLength = '\u0015';
    int offset = -1;
    decode: while (true) {
      // Key 48 is used for every chunk of the first source; after that source runs out, the second
      // source is read with key 26 instead, and stage switches from -1 to 0 to tell the two apart.
      int key = 48;
      offset++;
      // offset starts at -1, so the first chunk begins at index 0; for later chunks the increment
      // steps over the length character that precedes each chunk, e.g. a 21-character first chunk
      // fills 0 to 20, its successor's length sits at 21 and the next body starts at 22.
      String chunk = encoded.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int bufferKey = key;
        int checkEnd;
        // Either setting ends up alternating between the end check and the XOR of one character; a
        // one-character chunk is simply XORed before its first end check.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int savedLimit = limit;
            char[] savedBuffer = buffer;
            int savedKey = bufferKey;
            limit = savedLimit;
            // Once every character of the chunk has been XORed, the chunk is interned and stored,
            // and what happens next depends on which source is being read.
            if (savedLimit <= position) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  // The next length character sits right after this chunk; running off the end of
                  // the second source instead publishes the finished table to a and an empty
                  // nine-slot cache to b, which ends the initializer.
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  a = table;
                  b = new String[9];
                  break decode;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue decode;
                  }
                  // The first source is exhausted, so reading restarts on the second source at
                  // offset -1 with a first chunk length of 19; its chunks keep filling table after
                  // the entries already stored.
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = '\u0013';
                  offset = -1;
                  break;
              }
              key = 26;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int mixKey = bufferKey;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] output = target;
            int outputIndex = index;
            int outputKey = mixKey;
            char current = target[index];
            int salt;
            // The salt repeats every seven characters, and each character is XORed with key ^
            // salt; with key 48 the character at position 0 is XORed with 48 ^ 115 = 67.
            switch (position % 7) {
              case 0:
                salt = 115;
                break;
              case 1:
                salt = 116;
                break;
              case 2:
                salt = 14;
                break;
              case 3:
                salt = 17;
                break;
              case 4:
                salt = 74;
                break;
              case 5:
                salt = 16;
                break;
              default:
                salt = 39;
                break;
            }
            output[outputIndex] = (char) (current ^ (outputKey ^ salt));
            position++;
            // The key here is always 48 or 26 and so never zero, which means every XORed character
            // hands control back to the end check.
            if (bufferKey != 0) {
              checkEnd = 1;
              break;
            }
            mixKey = bufferKey;
            target = buffer;
            index = bufferKey;
          }
        }
      }
    }
  }

  /**
   * Runs the whole flow for one handler. It reads a state object, creates the o dialog and
   * resolves a flag: from the state when z.U() yields non-null, otherwise from the state only when
   * false, via a fallback static call. A true flag shows an Up dialog and, unless the flow ends
   * there, applies the session it yields; a false flag reads the handler's context directly. That
   * context then decides whether a Uk notice appears, and the o dialog is disposed before
   * returning.
   */
  @Override
  public void U(long seed, x handler) {
    try {
      // Each key is the seed XORed with its own constant, so every reflective call below gets a
      // distinct argument derived from the one seed the caller supplies.
      long stateKey = seed ^ 0x4220ef400363L;
      long dialogKey = seed ^ 0x19a5514ae532L;
      long activeKey = seed ^ 0x649fd777d332L;
      long disposeKey = seed ^ 0xbb4cda0bff4L;
      long exitDialogKey = seed ^ 0x5550557a21adL;
      long showKey = seed ^ 0x6e03d17e7cbL;
      // A 48-bit key is split into three parts for calls that take them separately: bits 32 and
      // up, bits 16 to 31, and bits 0 to 15. For example 0x0001_0002_0003 splits into 1, 2 and 3.
      int showKeyHigh = (int) (showKey >>> 32);
      int showKeyMid = (int) (showKey << 32 >>> 48);
      int showKeyLow = (int) (showKey << 48 >>> 48);
      long checkKey = seed ^ 0x4afccd5560e5L;
      long resultKey = seed ^ 0x75234ea5e44dL;
      long contextKey = seed ^ 0x3fb744f3fc25L;
      long eligibleKey = seed ^ 0x796da463e412L;
      long noticeKey = seed ^ 0xcf2dfc2d4e7L;
      int noticeKeyHigh = (int) (noticeKey >>> 32);
      int noticeKeyMid = (int) (noticeKey << 32 >>> 48);
      int noticeKeyLow = (int) (noticeKey << 48 >>> 48);
      // The array from z.U() is only ever tested for null below; a non-null value sends several
      // decisions down alternate branches from the ones taken when it is null.
      String[] guard = z.U();
      Object[] stateArgs = f6.a(stateKey);
      Method stateMethod = f6.d(8395454260733604026L, seed);
      com.intellij.ide.H.T state;
      try {
        // Invoked with a null receiver, so the resolved method has to be static; an exception it
        // throws is unwrapped from InvocationTargetException so the original one propagates.
        state = (com.intellij.ide.H.T) stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.ide.H.T currentState = state;
      Object[] dialogArgs = f6.a(dialogKey, handler);
      Method dialogMethod = f6.d(8542230433453199615L, seed);
      o dialog;
      String[] guardCopy;
      try {
        // The o dialog is created here, before any branch, because the per-item mapping lambda and
        // each dispose call further down all use it as their receiver.
        dialog = (o) dialogMethod.invoke(null, dialogArgs);
        guardCopy = guard;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      boolean active;
      resolved: {
        IllegalStateException failure;
        inactive: {
          IllegalStateException pending;
          failed: {
            try {
              Object[] activeArgs = f6.a(activeKey);
              Method activeMethod = f6.d(8427161451710808813L, seed);
              try {
                // Reads the flag from the state object. With a non-null guard this value is used
                // as is; with a null guard, true disposes the dialog and returns at once, and
                // false falls back to the static call further down.
                active = (Boolean) activeMethod.invoke(currentState, activeArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (guardCopy != null) {
                break resolved;
              }
              if (!active) {
                break inactive;
              }
            } catch (IllegalStateException ex) {
              try {
                throw a(ex);
              } catch (IllegalStateException rethrown) {
                pending = rethrown;
                break failed;
              }
            }
            try {
              try {
                Object[] disposeArgs = f6.a(disposeKey);
                Method disposeMethod = f6.d(8542444477888373922L, seed);
                try {
                  // With the guard null this path always returns right after disposal, so a state
                  // that reports true never reaches the Up dialog.
                  disposeMethod.invoke(dialog, disposeArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (guardCopy != null) {
                  break inactive;
                }
                return;
              } catch (IllegalStateException ex) {
                pending = ex;
              }
            } catch (IllegalStateException ex) {
              failure = ex;
              throw a(failure);
            }
          }
          // IllegalStateException from the state read or the dispose ends up here;
          // a(IllegalStateException) returns its argument unchanged, so the original exception is
          // what propagates.
          try {
            throw a(pending);
          } catch (IllegalStateException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        try {
          // Fallback source of the flag when the state reports false: a static call with the
          // arguments from f6.d(), whose Boolean result replaces the state's value.
          Object[] fallbackArgs = f6.d();
          Method fallbackMethod = f6.d(8412265695838836503L, seed);
          try {
            active = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
            break resolved;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (IllegalStateException ex) {
          failure = ex;
        }
        throw a(failure);
      }
      Object result;
      InvocationTargetException invocationError;
      finish: {
        // A true flag goes through the Up dialog and session steps; a false flag skips straight to
        // reading the handler's context as the selection.
        if (active) {
          Object[] exitArgs = f6.a(handler, exitDialogKey);
          Method exitMethod = f6.d(8542354843735714200L, seed);
          Up exitDialog;
          try {
            // Builds the Up dialog for the handler through a static reflective call whose
            // arguments put the handler first and the key second.
            exitDialog = (Up) exitMethod.invoke(null, exitArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Up shownDialog;
          Object[] sessionArgs;
          prepared: {
            requested: {
              IllegalStateException failure;
              closed: {
                int outcome;
                decided: {
                  IllegalStateException pending;
                  IllegalStateException last;
                  failed: {
                    try {
                      Object[] showArgs = f6.a(showKeyHigh, (short) showKeyMid, showKeyLow);
                      Method showMethod = f6.d(8542555612938637366L, seed);
                      try {
                        // The Up dialog is shown before anything reads its exit code, so the code
                        // read further down reflects how the user closed it.
                        showMethod.invoke(exitDialog, showArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      Object[] checkArgs = f6.a(checkKey, handler);
                      Method checkMethod = f6.d(8542496449296772705L, seed);
                      try {
                        // The Boolean from the handler check is turned into 1 or 0 so it can share
                        // the outcome variable with the exit code read further down.
                        outcome = ((Boolean) checkMethod.invoke(null, checkArgs)).booleanValue() ? 1
                            : 0;
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      // With a non-null guard the check result itself becomes the outcome; since
                      // it is only 0 or 1 it never equals 3, so this path always continues to the
                      // session step.
                      if (guardCopy != null) {
                        break decided;
                      }
                      // With the guard null, a true check ends the method here, without reading
                      // the exit code and without disposing the o dialog.
                      if (outcome != 0) {
                        break closed;
                      }
                    } catch (IllegalStateException ex) {
                      try {
                        throw a(ex);
                      } catch (IllegalStateException rethrown) {
                        pending = rethrown;
                        break failed;
                      }
                    }
                    try {
                      try {
                        // The Up dialog and the guard are copied into the variables the session
                        // call reads, so the jumps below can leave the nested blocks with both
                        // already set.
                        shownDialog = exitDialog;
                        sessionArgs = guardCopy;
                        // A seed of zero or below skips the exit-code test and goes to the session
                        // call with sessionArgs still null, which Method.invoke accepts only for a
                        // method with no parameters.
                        if (seed <= 0L) {
                          break prepared;
                        }
                        if (sessionArgs != null) {
                          break requested;
                        }
                      } catch (IllegalStateException ex) {
                        pending = ex;
                        break failed;
                      }
                      // For a positive seed and a null guard, the Up dialog's own exit code
                      // becomes the outcome tested next.
                      outcome = shownDialog.getExitCode();
                      break decided;
                    } catch (IllegalStateException ex) {
                      last = ex;
                      throw a(last);
                    }
                  }
                  try {
                    throw a(pending);
                  } catch (IllegalStateException ex) {
                    last = ex;
                  }
                  throw a(last);
                }
                try {
                  // Outcome 3 ends the method without the session step and without disposing the o
                  // dialog; any other value, for example 0 or 1, continues with arguments built
                  // from resultKey.
                  if (outcome != 3) {
                    shownDialog = exitDialog;
                    break requested;
                  }
                } catch (IllegalStateException ex) {
                  failure = ex;
                  throw a(failure);
                }
              }
              try {
                return;
              } catch (IllegalStateException ex) {
                failure = ex;
              }
              throw a(failure);
            }
            sessionArgs = f6.a(resultKey);
          }
          // Asks the shown Up dialog for the session object that the apply step hands to each
          // entry.
          Method sessionMethod = f6.d(8542726871912683234L, seed);
          Up sessionDialog = shownDialog;
          Object[] sessionInput = sessionArgs;
          UT session;
          try {
            session = (UT) sessionMethod.invoke(sessionDialog, sessionInput);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          handled: {
            disposed: {
              applied: {
                IllegalStateException failure;
                try {
                  // result first holds the guard array so it can be tested. A negative seed leaves
                  // this block entirely, and a zero seed or a non-null guard skips both the apply
                  // and the dispose. A null session skips only the apply and goes straight to
                  // disposal.
                  result = guardCopy;
                  if (seed < 0L) {
                    break handled;
                  }
                  if (result != null || seed <= 0L) {
                    break disposed;
                  }
                  if (session == null) {
                    break applied;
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
                  Object[] contextArgs = f6.a(contextKey);
                  Method contextMethod = f6.d(8582772041343164183L, seed);
                  Object context;
                  try {
                    // The apply chain starts from the handler's context object, passes it through
                    // a static call, and then calls two methods in turn on the returned objects,
                    // each taking one of the lambdas built below.
                    context = contextMethod.invoke(handler, contextArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] wrapArgs = f6.a(context);
                  Method wrapMethod = f6.d(8638796588621208404L, seed);
                  Object wrapped;
                  try {
                    wrapped = wrapMethod.invoke(null, wrapArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  // For each item of type f, calls a method on the o dialog with that item and a
                  // key split into three parts, producing a UE; the lambda uses its own fixed
                  // seed, so its lookup does not depend on the method's seed.
                  Object[] mapArgs = f6.a((Function<com.intellij.ide.H.f, UE>) item -> {
                    try {
                      long lambdaSeed = 113578845394440L;
                      long lambdaKey = lambdaSeed ^ 0x3ac631e44c75L;
                      Object[] lambdaArgs = f6.a((int) (lambdaKey >>> 32), (short) (int) (lambdaKey << 32 >>> 48),
                          item, (int) (lambdaKey << 48 >>> 48));
                      Method lambdaMethod = f6.d(-3026850713149959095L, lambdaSeed);
                      try {
                        return (UE) lambdaMethod.invoke(dialog, lambdaArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    } catch (Throwable error) {
                      throw rethrow$(error);
                    }
                  });
                  Method mapMethod = f6.d(8639023757316785732L, seed);
                  Object mapped;
                  try {
                    mapped = mapMethod.invoke(wrapped, mapArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  // Hands the session taken from the Up dialog to each UE, again under a fixed
                  // seed of its own; session is assigned once, so the lambda can capture it.
                  Object[] applyArgs = f6.a((Consumer<UE>) entry -> {
                    try {
                      long lambdaSeed = 99266318037124L;
                      long lambdaKey = lambdaSeed ^ 0x7e438c5d1810L;
                      Object[] lambdaArgs = f6.a((int) (lambdaKey >>> 32), (short) (int) (lambdaKey << 32 >>> 48),
                          (int) (lambdaKey << 48 >>> 48), session);
                      Method lambdaMethod = f6.d(-904797042452562053L, lambdaSeed);
                      try {
                        lambdaMethod.invoke(entry, lambdaArgs);
                        return;
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    } catch (Throwable error) {
                      throw rethrow$(error);
                    }
                  });
                  Method applyMethod = f6.d(8638915806863102552L, seed);
                  try {
                    applyMethod.invoke(mapped, applyArgs);
                    break applied;
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (IllegalStateException ex) {
                  failure = ex;
                }
                throw a(failure);
              }
              // Reached both after a successful apply and when the session is null, so the o
              // dialog is disposed in either case.
              Object[] disposeArgs = f6.a(disposeKey);
              Method disposeMethod = f6.d(8542444477888373922L, seed);
              try {
                disposeMethod.invoke(dialog, disposeArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            result = guardCopy;
          }
          // A seed of zero or below leaves the finish block here without reading the handler's
          // context.
          if (seed <= 0L) {
            break finish;
          }
          // For a positive seed, a null guard ends the method here after the dispose above; a
          // non-null one falls through to read the handler's context.
          if (result == null) {
            return;
          }
        }
        // Reached directly when the flag is false: the handler's context object becomes the
        // selection checked below.
        Object[] contextArgs = f6.a(contextKey);
        Method contextMethod = f6.d(8582772041343164183L, seed);
        try {
          result = contextMethod.invoke(handler, contextArgs);
        } catch (InvocationTargetException ex) {
          invocationError = ex;
          throw invocationError.getTargetException();
        }
      }
      com.intellij.ide.H.f selection;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        // The value is cast to f with no further check, so a result of any other type fails here
        // with a ClassCastException.
        selection = (com.intellij.ide.H.f) result;
      } catch (InvocationTargetException ex) {
        invocationError = ex;
        throw invocationError.getTargetException();
      }
      shown: {
        boolean decision;
        checked: {
          IllegalStateException failure;
          try {
            Object[] checkArgs = f6.a(checkKey, handler);
            Method checkMethod = f6.d(8542496449296772705L, seed);
            try {
              // Repeats the static handler check used before the session step. With a non-null
              // guard its answer alone decides; with a null guard, true skips the notice and false
              // defers to the eligibility call on the selection.
              decision = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (guardCopy != null) {
              break checked;
            }
            if (decision) {
              break shown;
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
            // The eligibility call takes the selection and a key, and its Boolean alone decides
            // whether the notice appears.
            Object[] eligibleArgs = f6.a(selection, eligibleKey);
            Method eligibleMethod = f6.d(8545597121047120145L, seed);
            Boolean eligibleResult;
            try {
              eligibleResult = (Boolean) eligibleMethod.invoke(null, eligibleArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            decision = eligibleResult;
            break checked;
          } catch (IllegalStateException ex) {
            failure = ex;
          }
          throw a(failure);
        }
        if (decision) {
          Object[] messageArgs = f6.a(selection);
          Method messageMethod = f6.d(8574875716897654285L, seed);
          String message;
          try {
            // The notice text comes from a method on the handler that takes the selection, and the
            // Uk is built with the notice key split into its three parts.
            message = (String) messageMethod.invoke(handler, messageArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          new Uk(message, noticeKeyHigh, (short) noticeKeyMid, noticeKeyLow).show();
        }
      }
      // Disposal comes after the notice's show() call, so the o dialog still exists while the
      // notice is being shown.
      Object[] disposeArgs = f6.a(disposeKey);
      Method disposeMethod = f6.d(8542444477888373922L, seed);
      try {
        disposeMethod.invoke(dialog, disposeArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable error) {
      // Any Throwable, checked or not, leaves through rethrow$, so the method needs no throws
      // clause.
      throw rethrow$(error);
    }
  }

  /**
   * Computes a yes/no answer for the handler. Its context object goes through a static call, and
   * then three calls of the same resolved method, each with a lambda, map it to an X, then an r,
   * then a Boolean. A final call with false as its only argument yields the returned value.
   */
  private static boolean U_3(long seed, x handler) {
    try {
      Object[] contextArgs = f6.a(seed ^ 0x754b89a69cc0L);
      Method contextMethod = f6.d(1727529916791832562L, seed);
      Object context;
      try {
        context = contextMethod.invoke(handler, contextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] wrapArgs = f6.a(context);
      Method wrapMethod = f6.d(1659120469544729521L, seed);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] firstArgs = f6.a((Function<com.intellij.ide.H.f, com.intellij.ide.H.X>) item -> {
        try {
          long lambdaSeed = 93912195576354L;
          Object[] lambdaArgs = f6.a(lambdaSeed ^ 0x258c06b68694L, item);
          Method lambdaMethod = f6.d(-5744398506225478704L, lambdaSeed);
          try {
            // Looks up an X for each item through a method on the handler, with a key taken from
            // this lambda's own fixed seed.
            return (com.intellij.ide.H.X) lambdaMethod.invoke(handler, lambdaArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable error) {
          throw rethrow$(error);
        }
      });
      Method firstMapMethod = f6.d(1659207753573492385L, seed);
      Object firstMapped;
      try {
        firstMapped = firstMapMethod.invoke(wrapped, firstArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondArgs = f6.a((Function<com.intellij.ide.H.X, com.intellij.U.U.r>) entry -> {
        try {
          long lambdaSeed = 70547992920043L;
          Object[] lambdaArgs = f6.a(lambdaSeed ^ 0x591ad868ca48L);
          Method lambdaMethod = f6.d(-4736511544534817649L, lambdaSeed);
          try {
            return (com.intellij.U.U.r) lambdaMethod.invoke(entry, lambdaArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable error) {
          throw rethrow$(error);
        }
      });
      Method secondMapMethod = f6.d(1659207753573492385L, seed);
      Object secondMapped;
      try {
        secondMapped = secondMapMethod.invoke(firstMapped, secondArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] thirdArgs = f6.a((Function<com.intellij.U.U.r, Boolean>) value -> {
        try {
          long lambdaSeed = 30428187698334L;
          long lambdaKey = lambdaSeed ^ 0x6f2080f757c9L;
          String[] guard = z.U();
          boolean matches;
          try {
            Object[] lambdaArgs = f6.a(lambdaKey);
            Method lambdaMethod = f6.d(-6544120687809589678L, lambdaSeed);
            try {
              matches = (Boolean) lambdaMethod.invoke(value, lambdaArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // When z.U() returns null, the Boolean read from the r value is negated before the
            // lambda returns it.
            if (guard == null) {
              matches = !matches;
            }
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
          return matches;
        } catch (Throwable error) {
          throw rethrow$(error);
        }
      });
      Method thirdMapMethod = f6.d(1659207753573492385L, seed);
      Object thirdMapped;
      try {
        thirdMapped = thirdMapMethod.invoke(secondMapped, thirdArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Boolean.valueOf(false) is the only argument to the final call; its result is cast to
      // Boolean, and a null there would fail when unboxed to the primitive return type.
      Object[] defaultArgs = f6.a(Boolean.valueOf(false));
      Method defaultMethod = f6.d(1677467043437943708L, seed);
      Object outcome;
      try {
        outcome = defaultMethod.invoke(thirdMapped, defaultArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (Boolean) outcome;
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Builds the Up dialog for a handler: packs it, widens it to at least 670 pixels while keeping
   * the packed height, and makes it modal and non-resizable. A packed size of 500 by 300 becomes
   * 670 by 300, while 800 by 300 stays as it is.
   */
  private static Up U(x handler, long seed) {
    Up dialog = new Up(seed ^ 0x428b490a8dbcL, handler);
    // pack() must come first so getSize() returns the laid-out size that the minimum width is
    // compared with.
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  /**
   * Creates the modal o dialog for a handler, titles it with text fetched through a static
   * reflective call, packs it and raises its size to a floor of 800 by 540 scaled units. A
   * negative seed returns the dialog as soon as the floor is computed, without applying it; a
   * non-null guard also leaves it unapplied and passes the width to a static call instead.
   */
  @NotNull
  private static o U_4(long seed, x handler) {
    try {
      long dialogKey = seed ^ 0x711cae2f081cL;
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      int dialogKeyMid = (int) (dialogKey << 32 >>> 48);
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      long titleKey = seed ^ 0x2ba0ad565186L;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMid = (int) (titleKey << 32 >>> 48);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      String[] guard = z.U();
      o dialog = new o(handler, dialogKeyHigh, (short) dialogKeyMid, dialogKeyLow);
      String[] guardCopy = guard;
      dialog.setModal(true);
      Object[] titleArgs = f6.a(titleKeyHigh, (short) titleKeyMid, titleKeyLow,
          a(-1680055260 - -21341, -1680055260 - -14643, (int) seed), new Object[0]);
      Method titleMethod = f6.d(-7940061227977168490L, seed);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      dialog.setTitle(title);
      // Packing first gives a real preferred size, which is then raised to at least
      // JBUI.scale(800) by JBUI.scale(540); on a display scaled 2x a preferred 700 by 600 becomes
      // 1600 by 1080.
      dialog.pack();
      Dimension preferredSize = dialog.getPreferredSize();
      o result;
      int width;
      resized: {
        IllegalStateException failure;
        try {
          preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
          preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
          result = dialog;
          if (seed < 0L) {
            return result;
          }
          width = preferredSize.width;
          // With a non-null guard the raised size is not applied; only its width is passed to the
          // static call below.
          if (guardCopy != null) {
            break resized;
          }
          // With the guard null the dialog takes the raised size and its window gets a JBDimension
          // minimum, which applies the same UI scaling, so the window's minimum matches the
          // starting floor.
          result.setSize(width, preferredSize.height);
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
          break resized;
        } catch (IllegalStateException ex) {
          failure = ex;
        }
        throw a(failure);
      }
      Object[] reportArgs = f6.a(width);
      // Reached with a non-null guard, passing the raised preferred width to a static call before
      // the dialog is returned.
      Method reportMethod = f6.d(-7800675882258459520L, seed);
      try {
        reportMethod.invoke(null, reportArgs);
        return result;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Fetches a text for the handler. The seed is rebuilt from three parts: keyHigh gives bits 32
   * and up, keyMid bits 16 to 31 and keyLow bits 0 to 15, so 1, 2 and 3 give 0x1_0002_0003. If
   * keyMid is not negative and the lookup yields null, a static call is made with 1 before null is
   * returned.
   */
  @Nls
  @NotNull
  static String U(int keyHigh, x handler, short keyMid, int keyLow) {
    try {
      // Shifting through bit 48 removes sign extension, so a keyMid of -1 contributes 0xFFFF0000
      // rather than setting every upper bit, and a keyLow of -1 contributes 0xFFFF.
      long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long lookupKey = seed ^ 0x45b1a61d22d3L;
      int lookupKeyHigh = (int) (lookupKey >>> 32);
      int lookupKeyMid = (int) (lookupKey << 32 >>> 48);
      int lookupKeyLow = (int) (lookupKey << 48 >>> 48);
      try {
        Object[] lookupArgs = f6.a(lookupKeyHigh, (short) lookupKeyMid, handler, lookupKeyLow);
        Method lookupMethod = f6.d(-4866992466284324476L, seed);
        String text;
        try {
          text = (String) lookupMethod.invoke(null, lookupArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (keyMid >= 0 && text == null) {
          Object[] reportArgs = f6.a(1);
          Method reportMethod = f6.d(-4816864836399973863L, seed);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return text;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Asks the user a two-button question in a message dialog parented to the given component, and
   * returns true only when the accept button is chosen. The message, title, accept label and
   * reject label all come from the same static text call with different table entries. Only the
   * title gets a format argument, the product's full name.
   */
  private static boolean U(int keyHigh, short keyMid, Component parent, int keyLow) {
    try {
      long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = seed ^ 0x31c96c655d16L;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyMid = (int) (messageKey << 32 >>> 48);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] messageArgs = f6.a(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
          a(1525654800 + 5632, -1525654800 - -3320, (int) seed), new Object[0]);
      Method messageMethod = f6.d(-7106919869510933242L, seed);
      String messageText;
      try {
        messageText = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String message = messageText;
      Object[] titleArgs = f6.a(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
          a(1525654800 + 5635, 1525654800 - 7709, (int) seed), new Object[]{fullProductName});
      Method titleMethod = f6.d(-7106919869510933242L, seed);
      String titleText;
      try {
        titleText = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String title = titleText;
      Object[] acceptArgs = f6.a(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
          a(1525654800 + 5634, 1525654800 - 2451, (int) seed), new Object[0]);
      Method acceptMethod = f6.d(-7106919869510933242L, seed);
      String acceptText;
      try {
        acceptText = (String) acceptMethod.invoke(null, acceptArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String acceptLabel = acceptText;
      Object[] rejectArgs = f6.a(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
          a(1525654800 + 5637, -1525654800 - 18588, (int) seed), new Object[0]);
      Method rejectMethod = f6.d(-7106919869510933242L, seed);
      String rejectLabel;
      try {
        rejectLabel = (String) rejectMethod.invoke(null, rejectArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Buttons are listed reject first, accept second; equals is called on the accept label, so a
      // null answer from show yields false.
      return acceptLabel.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{rejectLabel, acceptLabel})
          .show(null, parent));
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Forwards the handler and a derived key to a static reflective call and returns its result as
   * an m.
   */
  static com.intellij.ide.H.W.m U_5(long seed, x handler) {
    try {
      Object[] args = f6.a(seed ^ 0x5901d54de348L, handler);
      Method method = f6.d(-579563237361342370L, seed);
      try {
        return (com.intellij.ide.H.W.m) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Forwards the handler and a key split into three parts to a static reflective call; any failure
   * is rethrown unchecked.
   */
  static void W(x handler, long seed) {
    try {
      long callKey = seed ^ 0x34bc49747d10L;
      Object[] args = f6.a(handler, (int) (callKey >>> 32), (short) (int) (callKey << 32 >>> 48), (int) (callKey << 48 >>> 48));
      Method method = f6.d(-8486024363149122878L, seed);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Rebuilds the seed from its three parts the same way U(int, x, short, int) does, then forwards
   * the handler and a derived key to a static reflective call.
   */
  static void H(int keyHigh, short keyMid, x handler, int keyLow) {
    try {
      long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = f6.a(handler, seed ^ 0xd2708326e29L);
      Method method = f6.d(-6802921143245730189L, seed);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  // Always throws an IllegalStateException whose message depends on the given index
  private static void U(int index) {
    long seed = 82606439405604L;
    String[] guard = z.U();
    String format;
    Object[] formatArgs;
    built: {
      IllegalStateException failure;
      second: {
        IllegalStateException pending;
        failed: {
          try {
            // The format string and the first argument come from fixed table entries; with a
            // non-null guard the second argument stays null when the message is built.
            format = a(1333375110 + (char) -28828, 1333375110 + (char) -27717, (int) seed);
            formatArgs = new Object[2];
            formatArgs[0] = a(1333375110 + (char) -28829, -1333375110 + -(char) -30323, (int) seed);
            if (guard != null) {
              break built;
            }
            // Index 1 picks one table entry for the second argument, and every other index picks a
            // different one.
            switch (index) {
              case 1:
                break second;
              default:
                break;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              break failed;
            }
          }
          try {
            try {
              formatArgs[1] = a(1333375110 + (char) -28830, 1333375110 + (char) -13126, (int) seed);
              if (guard != null) {
                break second;
              }
              break built;
            } catch (IllegalStateException ex) {
              pending = ex;
            }
          } catch (IllegalStateException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalStateException ex) {
          failure = ex;
          throw a(failure);
        }
      }
      try {
        formatArgs[1] = a(1333375110 + (char) -28831, 1333375110 + (char) -20592, (int) seed);
        break built;
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    String text = String.format(format, formatArgs);
    throw new IllegalStateException(text);
  }

  /**
   * Returns the exception it is given unchanged, so each throw a(ex) rethrows the original
   * instance with its own stack trace.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decrypts a string table entry on first use and caches it
  private static String a(int id, int mask, int seed) {
    // The slot must fall in 0 to 8, the length of a and b, or the lookup throws
    // ArrayIndexOutOfBoundsException; for example id 0x27C9 with seed 1 gives 0x27C9 ^ 1 ^ 0x27CB
    // = 3.
    int slot = (id ^ seed ^ 0x27cb) & 0xffff;
    // Each slot is decoded once; later calls return the cached interned string.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the entry's first character picks one of 256 offsets from a fixed table,
      // and that offset is subtracted from both starting keys.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 86;
          break;
        case 1:
          shift = 137;
          break;
        case 2:
          shift = 242;
          break;
        case 3:
          shift = 121;
          break;
        case 4:
          shift = 203;
          break;
        case 5:
          shift = 112;
          break;
        case 6:
          shift = 15;
          break;
        case 7:
          shift = 194;
          break;
        case 8:
          shift = 105;
          break;
        case 9:
          shift = 51;
          break;
        case 10:
          shift = 46;
          break;
        case 11:
          shift = 30;
          break;
        case 12:
          shift = 63;
          break;
        case 13:
          shift = 76;
          break;
        case 14:
          shift = 4;
          break;
        case 15:
          shift = 254;
          break;
        case 16:
          shift = 195;
          break;
        case 17:
          shift = 114;
          break;
        case 18:
          shift = 225;
          break;
        case 19:
          shift = 83;
          break;
        case 20:
          shift = 153;
          break;
        case 21:
          shift = 146;
          break;
        case 22:
          shift = 12;
          break;
        case 23:
          shift = 118;
          break;
        case 24:
          shift = 44;
          break;
        case 25:
          shift = 124;
          break;
        case 26:
          shift = 186;
          break;
        case 27:
          shift = 217;
          break;
        case 28:
          shift = 159;
          break;
        case 29:
          shift = 173;
          break;
        case 30:
          shift = 110;
          break;
        case 31:
          shift = 37;
          break;
        case 32:
          shift = 38;
          break;
        case 33:
          shift = 70;
          break;
        case 34:
          shift = 3;
          break;
        case 35:
          shift = 47;
          break;
        case 36:
          shift = 220;
          break;
        case 37:
          shift = 42;
          break;
        case 38:
          shift = 49;
          break;
        case 39:
          shift = 79;
          break;
        case 40:
          shift = 174;
          break;
        case 41:
          shift = 244;
          break;
        case 42:
          shift = 55;
          break;
        case 43:
          shift = 249;
          break;
        case 44:
          shift = 149;
          break;
        case 45:
          shift = 163;
          break;
        case 46:
          shift = 223;
          break;
        case 47:
          shift = 95;
          break;
        case 48:
          shift = 6;
          break;
        case 49:
          shift = 191;
          break;
        case 50:
          shift = 135;
          break;
        case 51:
          shift = 77;
          break;
        case 52:
          shift = 226;
          break;
        case 53:
          shift = 236;
          break;
        case 54:
          shift = 170;
          break;
        case 55:
          shift = 148;
          break;
        case 56:
          shift = 232;
          break;
        case 57:
          shift = 119;
          break;
        case 58:
          shift = 187;
          break;
        case 59:
          shift = 26;
          break;
        case 60:
          shift = 91;
          break;
        case 61:
          shift = 222;
          break;
        case 62:
          shift = 36;
          break;
        case 63:
          shift = 206;
          break;
        case 64:
          shift = 166;
          break;
        case 65:
          shift = 13;
          break;
        case 66:
          shift = 25;
          break;
        case 67:
          shift = 23;
          break;
        case 68:
          shift = 127;
          break;
        case 69:
          shift = 94;
          break;
        case 70:
          shift = 250;
          break;
        case 71:
          shift = 155;
          break;
        case 72:
          shift = 53;
          break;
        case 73:
          shift = 2;
          break;
        case 74:
          shift = 14;
          break;
        case 75:
          shift = 175;
          break;
        case 76:
          shift = 50;
          break;
        case 77:
          shift = 140;
          break;
        case 78:
          shift = 167;
          break;
        case 79:
          shift = 117;
          break;
        case 80:
          shift = 131;
          break;
        case 81:
          shift = 39;
          break;
        case 82:
          shift = 59;
          break;
        case 83:
          shift = 88;
          break;
        case 84:
          shift = 138;
          break;
        case 85:
          shift = 130;
          break;
        case 86:
          shift = 248;
          break;
        case 87:
          shift = 48;
          break;
        case 88:
          shift = 142;
          break;
        case 89:
          shift = 243;
          break;
        case 90:
          shift = 224;
          break;
        case 91:
          shift = 72;
          break;
        case 92:
          shift = 151;
          break;
        case 93:
          shift = 215;
          break;
        case 94:
          shift = 89;
          break;
        case 95:
          shift = 58;
          break;
        case 96:
          shift = 22;
          break;
        case 97:
          shift = 136;
          break;
        case 98:
          shift = 74;
          break;
        case 99:
          shift = 80;
          break;
        case 100:
          shift = 229;
          break;
        case 101:
          shift = 125;
          break;
        case 102:
          shift = 143;
          break;
        case 103:
          shift = 62;
          break;
        case 104:
          shift = 0;
          break;
        case 105:
          shift = 116;
          break;
        case 106:
          shift = 34;
          break;
        case 107:
          shift = 113;
          break;
        case 108:
          shift = 252;
          break;
        case 109:
          shift = 169;
          break;
        case 110:
          shift = 21;
          break;
        case 111:
          shift = 219;
          break;
        case 112:
          shift = 231;
          break;
        case 113:
          shift = 234;
          break;
        case 114:
          shift = 29;
          break;
        case 115:
          shift = 218;
          break;
        case 116:
          shift = 65;
          break;
        case 117:
          shift = 104;
          break;
        case 118:
          shift = 17;
          break;
        case 119:
          shift = 201;
          break;
        case 120:
          shift = 68;
          break;
        case 121:
          shift = 158;
          break;
        case 122:
          shift = 24;
          break;
        case 123:
          shift = 182;
          break;
        case 124:
          shift = 107;
          break;
        case 125:
          shift = 228;
          break;
        case 126:
          shift = 101;
          break;
        case 127:
          shift = 198;
          break;
        case 128:
          shift = 241;
          break;
        case 129:
          shift = 178;
          break;
        case 130:
          shift = 111;
          break;
        case 131:
          shift = 147;
          break;
        case 132:
          shift = 84;
          break;
        case 133:
          shift = 189;
          break;
        case 134:
          shift = 233;
          break;
        case 135:
          shift = 207;
          break;
        case 136:
          shift = 43;
          break;
        case 137:
          shift = 57;
          break;
        case 138:
          shift = 251;
          break;
        case 139:
          shift = 128;
          break;
        case 140:
          shift = 200;
          break;
        case 141:
          shift = 64;
          break;
        case 142:
          shift = 164;
          break;
        case 143:
          shift = 168;
          break;
        case 144:
          shift = 67;
          break;
        case 145:
          shift = 40;
          break;
        case 146:
          shift = 183;
          break;
        case 147:
          shift = 179;
          break;
        case 148:
          shift = 212;
          break;
        case 149:
          shift = 208;
          break;
        case 150:
          shift = 134;
          break;
        case 151:
          shift = 144;
          break;
        case 152:
          shift = 102;
          break;
        case 153:
          shift = 150;
          break;
        case 154:
          shift = 162;
          break;
        case 155:
          shift = 56;
          break;
        case 156:
          shift = 75;
          break;
        case 157:
          shift = 161;
          break;
        case 158:
          shift = 35;
          break;
        case 159:
          shift = 71;
          break;
        case 160:
          shift = 154;
          break;
        case 161:
          shift = 246;
          break;
        case 162:
          shift = 9;
          break;
        case 163:
          shift = 255;
          break;
        case 164:
          shift = 66;
          break;
        case 165:
          shift = 213;
          break;
        case 166:
          shift = 78;
          break;
        case 167:
          shift = 108;
          break;
        case 168:
          shift = 45;
          break;
        case 169:
          shift = 238;
          break;
        case 170:
          shift = 87;
          break;
        case 171:
          shift = 60;
          break;
        case 172:
          shift = 156;
          break;
        case 173:
          shift = 19;
          break;
        case 174:
          shift = 18;
          break;
        case 175:
          shift = 141;
          break;
        case 176:
          shift = 152;
          break;
        case 177:
          shift = 81;
          break;
        case 178:
          shift = 97;
          break;
        case 179:
          shift = 193;
          break;
        case 180:
          shift = 196;
          break;
        case 181:
          shift = 8;
          break;
        case 182:
          shift = 54;
          break;
        case 183:
          shift = 188;
          break;
        case 184:
          shift = 239;
          break;
        case 185:
          shift = 109;
          break;
        case 186:
          shift = 235;
          break;
        case 187:
          shift = 185;
          break;
        case 188:
          shift = 176;
          break;
        case 189:
          shift = 211;
          break;
        case 190:
          shift = 221;
          break;
        case 191:
          shift = 92;
          break;
        case 192:
          shift = 139;
          break;
        case 193:
          shift = 16;
          break;
        case 194:
          shift = 214;
          break;
        case 195:
          shift = 82;
          break;
        case 196:
          shift = 123;
          break;
        case 197:
          shift = 133;
          break;
        case 198:
          shift = 100;
          break;
        case 199:
          shift = 181;
          break;
        case 200:
          shift = 20;
          break;
        case 201:
          shift = 209;
          break;
        case 202:
          shift = 197;
          break;
        case 203:
          shift = 205;
          break;
        case 204:
          shift = 253;
          break;
        case 205:
          shift = 165;
          break;
        case 206:
          shift = 245;
          break;
        case 207:
          shift = 126;
          break;
        case 208:
          shift = 33;
          break;
        case 209:
          shift = 216;
          break;
        case 210:
          shift = 129;
          break;
        case 211:
          shift = 120;
          break;
        case 212:
          shift = 190;
          break;
        case 213:
          shift = 90;
          break;
        case 214:
          shift = 247;
          break;
        case 215:
          shift = 7;
          break;
        case 216:
          shift = 52;
          break;
        case 217:
          shift = 240;
          break;
        case 218:
          shift = 93;
          break;
        case 219:
          shift = 98;
          break;
        case 220:
          shift = 184;
          break;
        case 221:
          shift = 160;
          break;
        case 222:
          shift = 10;
          break;
        case 223:
          shift = 192;
          break;
        case 224:
          shift = 96;
          break;
        case 225:
          shift = 99;
          break;
        case 226:
          shift = 227;
          break;
        case 227:
          shift = 41;
          break;
        case 228:
          shift = 32;
          break;
        case 229:
          shift = 5;
          break;
        case 230:
          shift = 85;
          break;
        case 231:
          shift = 11;
          break;
        case 232:
          shift = 202;
          break;
        case 233:
          shift = 145;
          break;
        case 234:
          shift = 230;
          break;
        case 235:
          shift = 180;
          break;
        case 236:
          shift = 31;
          break;
        case 237:
          shift = 1;
          break;
        case 238:
          shift = 210;
          break;
        case 239:
          shift = 61;
          break;
        case 240:
          shift = 73;
          break;
        case 241:
          shift = 103;
          break;
        case 242:
          shift = 157;
          break;
        case 243:
          shift = 177;
          break;
        case 244:
          shift = 122;
          break;
        case 245:
          shift = 199;
          break;
        case 246:
          shift = 132;
          break;
        case 247:
          shift = 115;
          break;
        case 248:
          shift = 28;
          break;
        case 249:
          shift = 204;
          break;
        case 250:
          shift = 172;
          break;
        case 251:
          shift = 27;
          break;
        case 252:
          shift = 69;
          break;
        case 253:
          shift = 237;
          break;
        case 254:
          shift = 171;
          break;
        default:
          shift = 106;
          break;
      }
      int offset = shift;
      int mixed;
      // Both keys come from mask ^ seed: the even key from its low byte, the odd key from the byte
      // above it, each minus the offset and wrapped into 0 to 255. With mask ^ seed = 0x1234 and
      // offset 0x40, the even key is 0x34 - 0x40 + 256 = 0xF4 and the odd key is 0x12 - 0x40 + 256
      // = 0xD2.
      int evenKey = ((mixed = mask ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each character, the key just used is
      // rotated right by three bits within a byte and XORed with the decoded character, so 0xF4
      // becomes 0x9E before that XOR, and each output depends on the earlier ones of the same
      // parity.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Stored interned, so repeated lookups of a slot return the same String instance.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so checked exceptions pass through
    // unchecked; callers write throw rethrow$(...) so the statement still ends the path, though
    // this method never returns normally.
    throw (T) thrown;
  }
}
