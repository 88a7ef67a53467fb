/*
 * Runs a dialog flow through reflective calls: b(long, B) gets a com.intellij.ide.o.B object and a
 * bp dialog, asks for a Boolean, may show a modal bI dialog and read its exit code, maps a bU
 * result through Function and Consumer lambdas, may show a bv message, and closes the bp dialog.
 * Each call takes its Method from yd.d and its argument array from yd.a, keyed by values derived
 * from the caller's long. Static helpers size the dialogs, show a two-button message and build an
 * IllegalStateException message. Text comes from a table decoded in the static initializer and
 * cached per entry by a(int, int, int).
 */
package com.intellij.ide.o.i;

import com.intellij.b.b.o;
import com.intellij.ide.account.yd;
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
 * Deprecated for removal. The public entry point is the overriding b(long, B); every other method
 * is static and either private or package-private.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class K implements P {
  /**
   * Table of nine strings filled once by the static initializer. Only a(int, int, int) reads it,
   * and it decodes an entry again before returning it, so entries here are never handed out as
   * they are.
   */
  private static final String[] a;
  /**
   * Cache parallel to a, with one slot per entry; a null slot means that entry has not been
   * decoded yet. Both arrays have length nine, so every index a(int, int, int) computes must lie
   * in 0 to 8.
   */
  private static final String[] b;

  // Decodes the encoded string table into a; b caches the strings decoded by a(int, int, int).
  static {
    // Nine slots, matching the size later given to the cache b; index counts how many strings have
    // been stored so far.
    String[] decoded = new String[9];
    int index = 0;
    String source = "";
    int sourceLength = ""
      .length();
    // Length of the first chunk. Each later chunk length is read from the character right after
    // the previous chunk, so the source interleaves length characters and data.
    char chunkLength = '\u0015';
    int position = -1;
    nextChunk: while (true) {
      // Base XOR value while the first source is read; it becomes 124 once the second source is
      // started.
      int shift = 6;
      // position starts at -1 and is raised first, so a chunk always begins one character past the
      // length character just read.
      position++;
      String chunk = source.substring(position, position + chunkLength);
      // pass -1 makes stage select the default case below, which moves on to the second source
      // when the first is used up; pass 0 selects case 0, which publishes the arrays and leaves
      // the loop.
      int pass = -1;
      while (true) {
        int stage = pass;
        int stageCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int currentShift = shift;
        int decoding;
        // Chooses whether the loop first checks for completion or first decodes one character; a
        // chunk of length one or less goes straight to decoding.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limit = remaining;
            char[] bufferCopy = buffer;
            int shiftCopy = currentShift;
            remaining = limit;
            // All characters of the chunk are decoded, so the buffer becomes the next stored
            // string; intern lets equal entries share one instance.
            if (limit <= charIndex) {
              String value = new String(buffer).intern();
              int remainingCopy = remaining;
              switch (stage) {
                case 0:
                  decoded[index++] = value;
                  // Steps past the chunk. If data remains, the character there gives the next
                  // chunk length and reading goes on with the same pass.
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  // End of the second source: publish the decoded table, create an empty cache of
                  // the same length, and leave the initializer.
                  a = decoded;
                  b = new String[9];
                  break nextChunk;
                default:
                  decoded[index++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    // More data in the first source: continue nextChunk restarts the outer loop,
                    // which resets shift to 6 and pass to -1.
                    continue nextChunk;
                  }
                  // First source finished: switch to the second source, whose first chunk has
                  // length 0x13, and fall through to read that chunk with shift 124 and pass 0.
                  source = "";
                  sourceLength = ""
                    .length();
                  chunkLength = '\u0013';
                  position = -1;
                  break;
              }
              // Shared by both cases: the next chunk is cut and pass 0 is set, so the completion
              // check above now runs case 0.
              shift = 124;
              position++;
              chunk = source.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int keyShift = currentShift;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int xorShift = keyShift;
            char current = target[targetIndex];
            int mask;
            // The mask cycles through seven constants by position. Each character is XORed with
            // shift ^ mask, so with shift 6 the first character uses 6 ^ 50 = 52, and position 7
            // reuses mask 50.
            switch (charIndex % 7) {
              case 0:
                mask = 50;
                break;
              case 1:
                mask = 87;
                break;
              case 2:
                mask = 28;
                break;
              case 3:
                mask = 38;
                break;
              case 4:
                mask = 114;
                break;
              case 5:
                mask = 25;
                break;
              default:
                mask = 42;
                break;
            }
            // Decodes in place: output and target both refer to the chunk's own char array, which
            // the completion check then turns into a string.
            output[outputIndex] = (char) (current ^ (xorShift ^ mask));
            charIndex++;
            // shift is 6 or 124 and never zero, so after each single character control always
            // returns to the completion check.
            if (currentShift != 0) {
              decoding = 1;
              break;
            }
            keyShift = currentShift;
            target = buffer;
            targetIndex = currentShift;
          }
        }
      }
    }
  }

  /**
   * Runs the main flow. dialogParentWindow is never used as a window here; it seeds the keys and
   * the Method lookups, and its sign also picks branches further down. The return reached through
   * the finish block is the only normal exit that does not first run the close call on the bp
   * dialog.
   */
  @Override
  public void b(long dialogParentWindow, B app) {
    try {
      // Each key is the caller's value XORed with its own constant, so one input gives a distinct
      // key for each call; the keys go to yd.a along with the real arguments.
      long facadeKey = dialogParentWindow ^ 0x511a7f3e91c1L;
      long dialogKey = dialogParentWindow ^ 0x39ca79b0c1dL;
      long checkKey = dialogParentWindow ^ 0x6cf87e20836bL;
      long closeKey = dialogParentWindow ^ 0x65c9d4f555a9L;
      long recheckKey = dialogParentWindow ^ 0x5a4aaeaaca5eL;
      long processDialogKey = dialogParentWindow ^ 0x474a94558f7fL;
      long showSeed = dialogParentWindow ^ 0x550e3540652cL;
      // Splits showSeed into its top 16 bits, the next 16 bits and the low 32 bits, the same
      // layout that b(B, char, char, int) puts back together: 0x0001000200000003 gives 1, 2 and 3.
      int showHigh = (int) (showSeed >>> 48);
      int showMid = (int) (showSeed << 16 >>> 48);
      int showLow = (int) (showSeed << 32 >>> 32);
      long enabledKey = dialogParentWindow ^ 0x4a9eb1ca9144L;
      long resultKey = dialogParentWindow ^ 0x7cac8cd16448L;
      long settingsKey = dialogParentWindow ^ 0x3e6cea84213eL;
      long confirmSeed = dialogParentWindow ^ 0x3b8031c6384eL;
      // The same three-way split as for showSeed, used for the confirm call near the end.
      int confirmHigh = (int) (confirmSeed >>> 48);
      int confirmMid = (int) (confirmSeed << 16 >>> 48);
      int confirmLow = (int) (confirmSeed << 32 >>> 32);
      long messageKey = dialogParentWindow ^ 0x249048e4bb0bL;
      // Only whether this is null matters below. A non-null array makes several checks take an
      // early branch, and flagsCopy is also assigned to resultArgs and settingsValue.
      String[] flags = b4.b();
      Object[] facadeArgs = yd.a(facadeKey);
      // The null receiver in the invoke below makes this a static call; its result is the object
      // that receives the first Boolean check.
      Method facadeMethod = yd.d(2541758242994311384L, dialogParentWindow);
      com.intellij.ide.o.B facadeResult;
      try {
        facadeResult = (com.intellij.ide.o.B) facadeMethod.invoke(null, facadeArgs);
      } catch (InvocationTargetException invocationError) {
        // Unwraps the reflective wrapper so callers see the exception the target threw; the catch
        // at the end lets checked ones pass without a throws clause.
        throw invocationError.getTargetException();
      }
      com.intellij.ide.o.B facade = facadeResult;
      Object[] dialogArgs = yd.a(dialogKey, app);
      Method dialogMethod = yd.d(2400389465067999191L, dialogParentWindow);
      bp dialog;
      String[] flagsCopy;
      try {
        // dialog is assigned only once, which keeps it effectively final for the Function lambda
        // that later calls into it.
        dialog = (bp) dialogMethod.invoke(null, dialogArgs);
        flagsCopy = flags;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      boolean enabled;
      // The labelled blocks form a decision tree: leaving decided means enabled is settled,
      // recheck leads to a second Boolean, and handleError routes an IllegalStateException to be
      // thrown again.
      decided: {
        IllegalStateException failure;
        recheck: {
          IllegalStateException pending;
          handleError: {
            try {
              Object[] checkArgs = yd.a(checkKey);
              Method checkMethod = yd.d(2537407646115488651L, dialogParentWindow);
              try {
                // Instance call on facade. Assigning the Boolean to a primitive unboxes it, so a
                // null return throws NullPointerException.
                enabled = (Boolean) checkMethod.invoke(facade, checkArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              // With flags non-null the facade answer is used as it is. With flags null, a false
              // answer goes to the second check and a true answer closes the dialog and returns.
              if (flagsCopy != null) {
                break decided;
              }
              if (!enabled) {
                break recheck;
              }
            } catch (IllegalStateException stateError) {
              try {
                // a(IllegalStateException) returns its argument, so this throws the same
                // exception; catching it at once only moves it into pending, which the block after
                // handleError throws again.
                throw a(stateError);
              } catch (IllegalStateException rethrown) {
                pending = rethrown;
                break handleError;
              }
            }
            try {
              try {
                Object[] closeArgs = yd.a(closeKey);
                Method closeMethod = yd.d(2400342792697599392L, dialogParentWindow);
                try {
                  // Closes the bp dialog. The same Method id is looked up for each of the three
                  // close calls in this method.
                  closeMethod.invoke(dialog, closeArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                if (flagsCopy != null) {
                  break recheck;
                }
                // Normal exit for flags null with a true facade answer; the dialog has just been
                // closed.
                return;
              } catch (IllegalStateException stateError) {
                pending = stateError;
              }
            } catch (IllegalStateException stateError) {
              failure = stateError;
              throw a(failure);
            }
          }
          try {
            throw a(pending);
          } catch (IllegalStateException stateError) {
            failure = stateError;
            throw a(failure);
          }
        }
        try {
          Object[] recheckArgs = yd.a(recheckKey);
          Method recheckMethod = yd.d(2556288776634116118L, dialogParentWindow);
          try {
            // Second check, a static call with its own key; whatever it returns becomes enabled.
            enabled = (Boolean) recheckMethod.invoke(null, recheckArgs);
            break decided;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (IllegalStateException stateError) {
          failure = stateError;
        }
        // Reached only if the second check threw IllegalStateException; the same exception is
        // thrown on.
        throw a(failure);
      }
      Object settingsValue;
      InvocationTargetException targetError;
      settingsResolved: {
        // A false enabled skips the process dialog and goes straight to the fallback read of
        // settingsValue from app.
        if (enabled) {
          Object[] processArgs = yd.a(app, processDialogKey);
          Method processMethod = yd.d(2398240890388285646L, dialogParentWindow);
          bI processDialog;
          try {
            // The result is cast to bI, the type that b_3 builds as a modal dialog of fixed size.
            processDialog = (bI) processMethod.invoke(null, processArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          bI resultSource;
          Object[] resultArgs;
          resultArgsReady: {
            queryResult: {
              IllegalStateException finishError;
              finish: {
                int exitState;
                checkExitCode: {
                  IllegalStateException pending;
                  IllegalStateException failure;
                  processError: {
                    try {
                      // The three parts of showSeed travel as two chars and an int, the same
                      // parameter shape the static helpers of this class take.
                      Object[] showArgs = yd.a((char) showHigh, (char) showMid, showLow);
                      Method showMethod = yd.d(2398176880434023278L, dialogParentWindow);
                      try {
                        showMethod.invoke(processDialog, showArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      Object[] enabledArgs = yd.a(app, enabledKey);
                      Method enabledMethod = yd.d(2398429063870800466L, dialogParentWindow);
                      try {
                        // The Boolean becomes 1 or 0 so that exitState can also hold the dialog's
                        // exit code. With flags null, a value of 1 ends the method without closing
                        // the bp dialog.
                        exitState = ((Boolean) enabledMethod.invoke(null, enabledArgs)).booleanValue() ? 1
                          : 0;
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      if (flagsCopy != null) {
                        break checkExitCode;
                      }
                      if (exitState != 0) {
                        break finish;
                      }
                    } catch (IllegalStateException stateError) {
                      try {
                        throw a(stateError);
                      } catch (IllegalStateException rethrown) {
                        pending = rethrown;
                        // Moves the exception to pending so that one rethrow point after
                        // processError handles both sources of failure.
                        break processError;
                      }
                    }
                    try {
                      try {
                        resultSource = processDialog;
                        resultArgs = flagsCopy;
                        // A non-positive dialogParentWindow reaches the result call with
                        // resultArgs still equal to flagsCopy instead of a new array from yd.a.
                        if (dialogParentWindow <= 0L) {
                          break resultArgsReady;
                        }
                        if (resultArgs != null) {
                          break queryResult;
                        }
                      } catch (IllegalStateException stateError) {
                        pending = stateError;
                        break processError;
                      }
                      // Reads the bI dialog's exit code. Code 3 ends the method through the finish
                      // block; any other code goes on to the result call.
                      exitState = resultSource.getExitCode();
                      break checkExitCode;
                    } catch (IllegalStateException stateError) {
                      failure = stateError;
                      throw a(failure);
                    }
                  }
                  try {
                    throw a(pending);
                  } catch (IllegalStateException stateError) {
                    failure = stateError;
                  }
                  throw a(failure);
                }
                try {
                  // With flags non-null the 0 or 1 from the Boolean lands here as well; neither
                  // equals 3, so both go on to the result call.
                  if (exitState != 3) {
                    resultSource = processDialog;
                    break queryResult;
                  }
                } catch (IllegalStateException stateError) {
                  finishError = stateError;
                  throw a(finishError);
                }
              }
              try {
                // The return that leaves the bp dialog open; the catch around it only keeps the
                // pattern of the blocks above.
                return;
              } catch (IllegalStateException stateError) {
                finishError = stateError;
              }
              throw a(finishError);
            }
            // New argument array keyed by resultKey, built only on the queryResult path.
            resultArgs = yd.a(resultKey);
          }
          Method resultMethod = yd.d(2398359695792554064L, dialogParentWindow);
          bI resultDialog = resultSource;
          Object[] resultCallArgs = resultArgs;
          bU result;
          try {
            // Instance call on the bI dialog. Its bU result is captured by the Consumer below, so
            // it must stay effectively final.
            result = (bU) resultMethod.invoke(resultDialog, resultCallArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          afterApply: {
            skipApply: {
              closeDialog: {
                IllegalStateException applyError;
                try {
                  settingsValue = flagsCopy;
                  // A negative dialogParentWindow skips both the update and the close. Zero or
                  // non-null flags skip to the reassignment after skipApply. A null result closes
                  // the dialog without the update.
                  if (dialogParentWindow < 0L) {
                    break afterApply;
                  }
                  if (settingsValue != null || dialogParentWindow <= 0L) {
                    break skipApply;
                  }
                  if (result == null) {
                    break closeDialog;
                  }
                } catch (IllegalStateException stateError) {
                  try {
                    throw a(stateError);
                  } catch (IllegalStateException rethrown) {
                    applyError = rethrown;
                    throw a(applyError);
                  }
                }
                try {
                  Object[] settingsArgs = yd.a(settingsKey);
                  Method settingsMethod = yd.d(2368867767559856249L, dialogParentWindow);
                  Object current;
                  try {
                    // Reads a value from app with settingsKey; the fallback read further down uses
                    // the same Method id and key.
                    current = settingsMethod.invoke(app, settingsArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  Object[] wrapArgs = yd.a(current);
                  Method wrapMethod = yd.d(2316799451155493675L, dialogParentWindow);
                  Object wrapped;
                  try {
                    // The value read from app is passed to a static call, and the object that call
                    // returns receives the two chained calls that follow.
                    wrapped = wrapMethod.invoke(null, wrapArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  // Function from com.intellij.ide.o.l to r that hands each item to the captured
                  // bp dialog. Its key is a fixed literal, not derived from dialogParentWindow.
                  Object[] mapArgs = yd.a((Function<com.intellij.ide.o.l, r>) item -> {
                    try {
                      long lambdaKey = 25141831967735L;
                      Object[] lambdaArgs = yd.a(lambdaKey ^ 0x72dec9ccda34L, item);
                      Method lambdaMethod = yd.d(-6916865308383695425L, lambdaKey);
                      try {
                        return (r) lambdaMethod.invoke(dialog, lambdaArgs);
                      } catch (InvocationTargetException lambdaError) {
                        throw lambdaError.getTargetException();
                      }
                    } catch (Throwable thrown) {
                      // Exceptions inside the lambda are rethrown unchecked, because
                      // Function.apply declares none.
                      throw sneakyRethrow(thrown);
                    }
                  });
                  Method mapMethod = yd.d(2316705459092855572L, dialogParentWindow);
                  Object mapped;
                  try {
                    // Instance call on the object from the static call; the result, mapped,
                    // receives the Consumer next.
                    mapped = mapMethod.invoke(wrapped, mapArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  // Consumer that passes each r to one more reflective call, together with the
                  // captured result and three parts split from a fixed seed.
                  Object[] consumeArgs = yd.a((Consumer<r>) target -> {
                    try {
                      long lambdaKey = 86930356767601L;
                      long lambdaSeed = lambdaKey ^ 0x70e492f06b7cL;
                      Object[] lambdaArgs = yd.a((char) (int) (lambdaSeed >>> 48),
                        (char) (int) (lambdaSeed << 16 >>> 48), (int) (lambdaSeed << 32 >>> 32), result);
                      Method lambdaMethod = yd.d(613707170448752289L, lambdaKey);
                      try {
                        lambdaMethod.invoke(target, lambdaArgs);
                        return;
                      } catch (InvocationTargetException lambdaError) {
                        throw lambdaError.getTargetException();
                      }
                    } catch (Throwable thrown) {
                      throw sneakyRethrow(thrown);
                    }
                  });
                  Method consumeMethod = yd.d(2316906851935303383L, dialogParentWindow);
                  try {
                    consumeMethod.invoke(mapped, consumeArgs);
                    // Success jumps to closeDialog, so the bp dialog is closed after the update;
                    // an IllegalStateException goes instead to the rethrow below.
                    break closeDialog;
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                } catch (IllegalStateException stateError) {
                  applyError = stateError;
                }
                throw a(applyError);
              }
              // Close of the bp dialog shared by the null-result path and the successful update.
              Object[] closeArgs = yd.a(closeKey);
              Method closeMethod = yd.d(2400342792697599392L, dialogParentWindow);
              try {
                closeMethod.invoke(dialog, closeArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            // settingsValue returns to flagsCopy no matter which of the three paths led here.
            settingsValue = flagsCopy;
          }
          // A non-positive dialogParentWindow keeps settingsValue as flagsCopy, which may be null,
          // and skips the fallback read.
          if (dialogParentWindow <= 0L) {
            break settingsResolved;
          }
          // Null here means flags were null; the dialog was already closed on every path that
          // reaches this return.
          if (settingsValue == null) {
            return;
          }
        }
        // Fallback read, reached when enabled is false or when flags are non-null with a positive
        // dialogParentWindow; the value from app replaces settingsValue.
        Object[] fallbackArgs = yd.a(settingsKey);
        Method fallbackMethod = yd.d(2368867767559856249L, dialogParentWindow);
        try {
          settingsValue = fallbackMethod.invoke(app, fallbackArgs);
        } catch (InvocationTargetException invocationError) {
          targetError = invocationError;
          throw targetError.getTargetException();
        }
      }
      com.intellij.ide.o.l selected;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        // A null settingsValue passes this cast and reaches the later calls as a null selected.
        selected = (com.intellij.ide.o.l) settingsValue;
      } catch (InvocationTargetException invocationError) {
        targetError = invocationError;
        throw targetError.getTargetException();
      }
      messageShown: {
        boolean confirmNeeded;
        confirmChecked: {
          IllegalStateException confirmError;
          try {
            // Same static Boolean as the one after showing the process dialog, called again with
            // app and enabledKey.
            Object[] enabledArgs = yd.a(app, enabledKey);
            Method enabledMethod = yd.d(2398429063870800466L, dialogParentWindow);
            try {
              confirmNeeded = (Boolean) enabledMethod.invoke(null, enabledArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            // With flags non-null the first answer decides. With flags null, a true answer skips
            // the message entirely and a false one asks the confirm call, whose Boolean then
            // decides.
            if (flagsCopy != null) {
              break confirmChecked;
            }
            if (confirmNeeded) {
              break messageShown;
            }
          } catch (IllegalStateException stateError) {
            try {
              throw a(stateError);
            } catch (IllegalStateException rethrown) {
              confirmError = rethrown;
              throw a(confirmError);
            }
          }
          try {
            // The confirm call gets the split confirmSeed and the selected value.
            Object[] confirmArgs = yd.a((char) confirmHigh, (char) confirmMid, confirmLow, selected);
            Method confirmMethod = yd.d(2406045992987085166L, dialogParentWindow);
            Boolean confirmed;
            try {
              confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            confirmNeeded = confirmed;
            break confirmChecked;
          } catch (IllegalStateException stateError) {
            confirmError = stateError;
          }
          throw a(confirmError);
        }
        if (confirmNeeded) {
          Object[] messageArgs = yd.a(selected);
          Method messageMethod = yd.d(2363223955242867973L, dialogParentWindow);
          String message;
          try {
            // The message text comes from app for the selected value; it is shown in a bv built
            // with messageKey.
            message = (String) messageMethod.invoke(app, messageArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          new bv(message, messageKey).show();
        }
      }
      Object[] closeArgs = yd.a(closeKey);
      Method closeMethod = yd.d(2400342792697599392L, dialogParentWindow);
      try {
        // Last close of the bp dialog, reached whether or not the message was shown.
        closeMethod.invoke(dialog, closeArgs);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable undeclared) {
      // Any throwable, checked or not, leaves through sneakyRethrow, so the override needs no
      // throws clause.
      throw sneakyRethrow(undeclared);
    }
  }

  /**
   * Computes a Boolean for app by chaining calls: a value read from app goes to a static call,
   * then the same Method id is applied three times, each to the previous result with a new
   * Function, and a last call receives Boolean false. Its result is unboxed into the return value,
   * so a null there throws NullPointerException.
   */
  private static boolean b(B app, long dialogParentWindow) {
    try {
      Object[] settingsArgs = yd.a(dialogParentWindow ^ 0x74f25b4eb07aL);
      Method settingsMethod = yd.d(-5648742973105655491L, dialogParentWindow);
      Object settings;
      try {
        settings = settingsMethod.invoke(app, settingsArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] wrapArgs = yd.a(settings);
      Method wrapMethod = yd.d(-5664782527941057937L, dialogParentWindow);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // Maps each com.intellij.ide.o.l to a com.intellij.ide.o.n through a call on the captured
      // app.
      Object[] bindingArgs = yd.a((Function<com.intellij.ide.o.l, com.intellij.ide.o.n>) item -> {
        try {
          long lambdaKey = 45831942352202L;
          Object[] lambdaArgs = yd.a(lambdaKey ^ 0x44a2149dbd49L, item);
          Method lambdaMethod = yd.d(-5823460890287424519L, lambdaKey);
          try {
            return (com.intellij.ide.o.n) lambdaMethod.invoke(app, lambdaArgs);
          } catch (InvocationTargetException lambdaError) {
            throw lambdaError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      });
      Method bindingMethod = yd.d(-5664721523710457264L, dialogParentWindow);
      Object bindings;
      try {
        bindings = bindingMethod.invoke(wrapped, bindingArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // Maps each com.intellij.ide.o.n to an o through a call whose only argument besides the
      // receiver is the key.
      Object[] valueArgs = yd.a((Function<com.intellij.ide.o.n, o>) binding -> {
        try {
          long lambdaKey = 72946165135511L;
          Object[] lambdaArgs = yd.a(lambdaKey ^ 0x51b689a25101L);
          Method lambdaMethod = yd.d(-5100107080016536242L, lambdaKey);
          try {
            return (o) lambdaMethod.invoke(binding, lambdaArgs);
          } catch (InvocationTargetException lambdaError) {
            throw lambdaError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      });
      // Same Method id as the previous mapping step, applied to that step's result.
      Method valueMethod = yd.d(-5664721523710457264L, dialogParentWindow);
      Object values;
      try {
        values = valueMethod.invoke(bindings, valueArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // Maps each o to a Boolean. When b4.b() returns null inside the lambda, the answer is
      // inverted, so a true check yields false.
      Object[] flagArgs = yd.a((Function<o, Boolean>) value -> {
        try {
          long lambdaKey = 118896983061972L;
          long checkKey = lambdaKey ^ 0x2fbf4d62c91L;
          String[] flags = b4.b();
          boolean enabled;
          try {
            Object[] lambdaArgs = yd.a(checkKey);
            Method lambdaMethod = yd.d(-5448182151322434510L, lambdaKey);
            try {
              enabled = (Boolean) lambdaMethod.invoke(value, lambdaArgs);
            } catch (InvocationTargetException lambdaError) {
              throw lambdaError.getTargetException();
            }
            if (flags == null) {
              enabled = !enabled;
            }
          } catch (IllegalStateException stateError) {
            throw a(stateError);
          }
          return enabled;
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      });
      Method flagMethod = yd.d(-5664721523710457264L, dialogParentWindow);
      Object flagged;
      try {
        flagged = flagMethod.invoke(values, flagArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // The false value is boxed before the call because every argument travels in an Object
      // array.
      Object[] defaultArgs = yd.a(Boolean.valueOf(false));
      Method defaultMethod = yd.d(-5683042187895486477L, dialogParentWindow);
      Object outcome;
      try {
        outcome = defaultMethod.invoke(flagged, defaultArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      return (Boolean) outcome;
    } catch (Throwable undeclared) {
      throw sneakyRethrow(undeclared);
    }
  }

  /**
   * Builds the modal bI dialog. pack gives it its preferred size, then the width is raised to at
   * least 670 pixels with the height kept: 520 by 300 becomes 670 by 300, while 900 by 300 stays.
   * The 670 is not passed through JBUI.scale, unlike the sizes in b_4.
   */
  private static bI b_3(B app, long dialogParentWindow) {
    // The constructor gets a key derived from dialogParentWindow, not the value itself.
    bI dialog = new bI(app, dialogParentWindow ^ 0x5045de51f005L);
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    // Modal and not resizable, so the size set just above is the one the user sees.
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  /**
   * Builds the modal bp dialog with a title from a static call and a size of at least 800 by 540
   * scaled pixels. A non-positive dialogParentWindow returns it after packing without setting the
   * size; with flags non-null the width is handed to a static call instead.
   */
  @NotNull
  private static bp b_4(long dialogParentWindow, B app) {
    try {
      long dialogKey = dialogParentWindow ^ 0xe77e6db41b5L;
      long titleKey = dialogParentWindow ^ 0x2edd3ec22042L;
      bp dialog = new bp(app, dialogKey);
      dialog.setModal(true);
      // The title call receives the key, a table string from a(int, int, int) and an empty
      // argument array.
      Object[] titleArgs = yd.a(titleKey, a(-851299650 + -(char) -15583, 851299650 + (char) -17079, (int) dialogParentWindow), new Object[0]);
      Method titleMethod = yd.d(3396946744198565868L, dialogParentWindow);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      dialog.setTitle(title);
      dialog.pack();
      String[] flags = b4.b();
      Dimension dimension = dialog.getPreferredSize();
      // Width is at least JBUI.scale(800): at scale 1 a preferred 700 by 600 becomes 800 by 600,
      // and the height rule below keeps 600 because it exceeds 540.
      dimension.width = Math.max(JBUI.scale(800), dimension.width);
      String[] flagsCopy = flags;
      bp sizedDialog;
      int width;
      sized: {
        IllegalStateException failure;
        try {
          dimension.height = Math.max(JBUI.scale(540), dimension.height);
          sizedDialog = dialog;
          // Returns before setSize, so this dialog keeps its packed size and gets no minimum size.
          if (dialogParentWindow <= 0L) {
            return sizedDialog;
          }
          width = dimension.width;
          if (flagsCopy != null) {
            break sized;
          }
          sizedDialog.setSize(width, dimension.height);
          // The minimum of 800 by 540 is set on the underlying window, so the user cannot shrink
          // it below that.
          dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
          sizedDialog = dialog;
          if (sizedDialog != null) {
            return sizedDialog;
          }
        } catch (IllegalStateException stateError) {
          try {
            throw a(stateError);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          width = 0;
          break sized;
        } catch (IllegalStateException stateError) {
          failure = stateError;
        }
        throw a(failure);
      }
      // On the non-null flags path the computed width goes to a static call and the dialog keeps
      // its packed size.
      Object[] widthArgs = yd.a(width);
      Method widthMethod = yd.d(3265698057032703143L, dialogParentWindow);
      try {
        widthMethod.invoke(null, widthArgs);
        return sizedDialog;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyRethrow(undeclared);
    }
  }

  /**
   * Rebuilds a long from its three parts and asks a static call for an Nls message for app. When
   * timeout is positive and the message is null, a further static call runs with the argument 1;
   * the message is then returned.
   */
  @Nls
  @NotNull
  static String b(B app, char ch1, char ch2, int timeout) {
    try {
      // ch1 fills bits 48 to 63, ch2 bits 32 to 47 through << 48 >>> 16, and timeout the low 32
      // bits through << 32 >>> 32, so a negative int cannot spill into the upper bits; 1, 2 and 3
      // give 0x0001000200000003.
      long dialogParentWindow = (long) ch1 << 48 | (long) ch2 << 48 >>> 16 | (long) timeout << 32 >>> 32;
      long key = dialogParentWindow ^ 0x5b6401fd4cddL;
      try {
        Object[] messageArgs = yd.a(app, key);
        Method messageMethod = yd.d(-4720227142039655758L, dialogParentWindow);
        String message;
        try {
          message = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        if (timeout > 0 && message == null) {
          Object[] failArgs = yd.a(1);
          Method failMethod = yd.d(-4671912270042263841L, dialogParentWindow);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        return message;
      } catch (IllegalStateException stateError) {
        throw a(stateError);
      }
    } catch (Throwable undeclared) {
      throw sneakyRethrow(undeclared);
    }
  }

  /**
   * Shows a two-button message with ch2 as the parent component and returns true only if the ok
   * button is clicked. The long rebuilt from ch1, timeout and char2 keys four text lookups that
   * share one Method id.
   */
  private static boolean b(char ch1, Component ch2, char timeout, int char2) {
    try {
      long seed = (long) ch1 << 48 | (long) timeout << 48 >>> 16 | (long) char2 << 32 >>> 32;
      long key = seed ^ 0x4c300b9ec04cL;
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      // Each lookup passes the same key, a different table entry and a format argument array.
      Object[] messageArgs = yd.a(key, a(-132249630 - 30800, 132249630 + 32669, (int) seed), new Object[0]);
      Method messageMethod = yd.d(-3518995769954865182L, seed);
      String messageText;
      try {
        messageText = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      String message = messageText;
      // The title lookup is the only one that receives an argument, the full product name, to fill
      // into its text.
      Object[] titleArgs = yd.a(key, a(-132249630 - 30801, 132249630 + 12152, (int) seed), new Object[]{fullProductName});
      Method titleMethod = yd.d(-3518995769954865182L, seed);
      String titleText;
      try {
        titleText = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      String title = titleText;
      Object[] okArgs = yd.a(key, a(-132249630 - 30802, -132249630 - 29907, (int) seed), new Object[0]);
      Method okMethod = yd.d(-3518995769954865182L, seed);
      String okText;
      try {
        okText = (String) okMethod.invoke(null, okArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      String ok = okText;
      Object[] cancelArgs = yd.a(key, a(-132249630 - 30795, -132249630 - 5985, (int) seed), new Object[0]);
      Method cancelMethod = yd.d(-3518995769954865182L, seed);
      String cancel;
      try {
        cancel = (String) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // The buttons are given as cancel then ok. ok.equals yields false for any returned text
      // other than ok, including null.
      return ok.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{cancel, ok})
        .show(null, ch2));
    } catch (Throwable undeclared) {
      throw sneakyRethrow(undeclared);
    }
  }

  /**
   * Rebuilds the long from its three parts and returns the com.intellij.ide.stats.log.H that a
   * static call produces for app and a derived key.
   */
  static com.intellij.ide.stats.log.H b_5(B app, char ch1, char dateFormat, int timeFormat) {
    try {
      long seed = (long) ch1 << 48 | (long) dateFormat << 48 >>> 16 | (long) timeFormat << 32 >>> 32;
      Object[] settingsArgs = yd.a(app, seed ^ 0x145fa871d7bdL);
      Method settingsMethod = yd.d(6296288600874690092L, seed);
      try {
        return (com.intellij.ide.stats.log.H) settingsMethod.invoke(null, settingsArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyRethrow(undeclared);
    }
  }

  /**
   * Rebuilds the long from pageName, modifierType and statusClass, used here only as its three
   * parts, and runs a static call with app; nothing is returned.
   */
  static void o(char pageName, char modifierType, int statusClass, B app) {
    try {
      long seed = (long) pageName << 48 | (long) modifierType << 48 >>> 16 | (long) statusClass << 32 >>> 32;
      Object[] taskArgs = yd.a(app, seed ^ 0x6a30cc39ac61L);
      Method taskMethod = yd.d(-6339823033708900897L, seed);
      try {
        taskMethod.invoke(null, taskArgs);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyRethrow(undeclared);
    }
  }

  /**
   * Splits a key derived from configData into the char, char, int shape and passes it with app to
   * a static call. The Method lookup uses configData itself, not the derived key.
   */
  static void J(long configData, B app) {
    try {
      long seed = configData ^ 0xfd5d3c4d30L;
      Object[] actionArgs = yd.a((char) (int) (seed >>> 48), (char) (int) (seed << 16 >>> 48), (int) (seed << 32 >>> 32), app);
      Method actionMethod = yd.d(-2786808035419897037L, configData);
      try {
        actionMethod.invoke(null, actionArgs);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyRethrow(undeclared);
    }
  }

  /**
   * Always throws: the message is a table format string applied to two table strings. timeout 1
   * selects one second argument and any other value selects another; with flags non-null the
   * second argument stays null.
   */
  private static void b(int timeout) {
    // Fixed key, so the entries chosen below depend on no caller value.
    long key = 59225729365968L;
    String[] flags = b4.b();
    String format;
    Object[] args;
    formatted: {
      IllegalStateException failure;
      secondArgument: {
        IllegalStateException pending;
        handleError: {
          try {
            format = a(-1869713550 - -(char) -14473, -1869713550 - -(char) -4522, (int) key);
            args = new Object[2];
            args[0] = a(-1869713550 - -(char) -14472, 1869713550 - (char) -14856, (int) key);
            if (flags != null) {
              break formatted;
            }
            // Only the value 1 leads to the secondArgument block; every other value takes the
            // default case.
            switch (timeout) {
              case 1:
                break secondArgument;
              default:
                break;
            }
          } catch (IllegalStateException stateError) {
            try {
              throw a(stateError);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              break handleError;
            }
          }
          try {
            try {
              args[1] = a(-1869713550 - -(char) -14471, -1869582480 + -(char) -265, (int) key);
              if (flags != null) {
                break secondArgument;
              }
              break formatted;
            } catch (IllegalStateException stateError) {
              pending = stateError;
            }
          } catch (IllegalStateException stateError) {
            failure = stateError;
            throw a(failure);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalStateException stateError) {
          failure = stateError;
          throw a(failure);
        }
      }
      try {
        args[1] = a(-1869713550 - -(char) -14478, -1869713550 - -(char) -13843, (int) key);
        break formatted;
      } catch (IllegalStateException stateError) {
        failure = stateError;
      }
      throw a(failure);
    }
    String message = String.format(format, args);
    // Thrown on every path that gets this far, so the method never returns normally.
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so each throw a(e) above throws that very exception again.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes the table entry selected by seed and mixer once and caches it in b.
  private static String a(int seed, int key, int mixer) {
    // Index into both tables from the low 16 bits of seed ^ mixer ^ 0x413c; for any result of nine
    // or more the array access throws ArrayIndexOutOfBoundsException.
    int firstEncryptedField = (seed ^ mixer ^ 0x413c) & 0xffff;
    if (b[firstEncryptedField] == null) {
      // Decodes a copy, so the table entry in a stays as it was.
      char[] chars = a[firstEncryptedField].toCharArray();
      int decryptionCipher;
      // The low byte of the entry's first character, read before it is decoded, selects a value
      // from a fixed 256-way table; that value is taken off both halves of the key below.
      switch (chars[0] & 0xff) {
        case 0:
          decryptionCipher = 16;
          break;
        case 1:
          decryptionCipher = 253;
          break;
        case 2:
          decryptionCipher = 58;
          break;
        case 3:
          decryptionCipher = 170;
          break;
        case 4:
          decryptionCipher = 101;
          break;
        case 5:
          decryptionCipher = 70;
          break;
        case 6:
          decryptionCipher = 173;
          break;
        case 7:
          decryptionCipher = 2;
          break;
        case 8:
          decryptionCipher = 66;
          break;
        case 9:
          decryptionCipher = 158;
          break;
        case 10:
          decryptionCipher = 1;
          break;
        case 11:
          decryptionCipher = 234;
          break;
        case 12:
          decryptionCipher = 135;
          break;
        case 13:
          decryptionCipher = 37;
          break;
        case 14:
          decryptionCipher = 174;
          break;
        case 15:
          decryptionCipher = 36;
          break;
        case 16:
          decryptionCipher = 225;
          break;
        case 17:
          decryptionCipher = 4;
          break;
        case 18:
          decryptionCipher = 167;
          break;
        case 19:
          decryptionCipher = 50;
          break;
        case 20:
          decryptionCipher = 28;
          break;
        case 21:
          decryptionCipher = 3;
          break;
        case 22:
          decryptionCipher = 43;
          break;
        case 23:
          decryptionCipher = 254;
          break;
        case 24:
          decryptionCipher = 145;
          break;
        case 25:
          decryptionCipher = 188;
          break;
        case 26:
          decryptionCipher = 118;
          break;
        case 27:
          decryptionCipher = 53;
          break;
        case 28:
          decryptionCipher = 169;
          break;
        case 29:
          decryptionCipher = 210;
          break;
        case 30:
          decryptionCipher = 120;
          break;
        case 31:
          decryptionCipher = 229;
          break;
        case 32:
          decryptionCipher = 149;
          break;
        case 33:
          decryptionCipher = 11;
          break;
        case 34:
          decryptionCipher = 232;
          break;
        case 35:
          decryptionCipher = 17;
          break;
        case 36:
          decryptionCipher = 88;
          break;
        case 37:
          decryptionCipher = 179;
          break;
        case 38:
          decryptionCipher = 244;
          break;
        case 39:
          decryptionCipher = 139;
          break;
        case 40:
          decryptionCipher = 89;
          break;
        case 41:
          decryptionCipher = 27;
          break;
        case 42:
          decryptionCipher = 54;
          break;
        case 43:
          decryptionCipher = 129;
          break;
        case 44:
          decryptionCipher = 181;
          break;
        case 45:
          decryptionCipher = 203;
          break;
        case 46:
          decryptionCipher = 159;
          break;
        case 47:
          decryptionCipher = 13;
          break;
        case 48:
          decryptionCipher = 163;
          break;
        case 49:
          decryptionCipher = 144;
          break;
        case 50:
          decryptionCipher = 193;
          break;
        case 51:
          decryptionCipher = 84;
          break;
        case 52:
          decryptionCipher = 6;
          break;
        case 53:
          decryptionCipher = 51;
          break;
        case 54:
          decryptionCipher = 248;
          break;
        case 55:
          decryptionCipher = 127;
          break;
        case 56:
          decryptionCipher = 240;
          break;
        case 57:
          decryptionCipher = 214;
          break;
        case 58:
          decryptionCipher = 29;
          break;
        case 59:
          decryptionCipher = 133;
          break;
        case 60:
          decryptionCipher = 85;
          break;
        case 61:
          decryptionCipher = 15;
          break;
        case 62:
          decryptionCipher = 187;
          break;
        case 63:
          decryptionCipher = 121;
          break;
        case 64:
          decryptionCipher = 212;
          break;
        case 65:
          decryptionCipher = 157;
          break;
        case 66:
          decryptionCipher = 154;
          break;
        case 67:
          decryptionCipher = 161;
          break;
        case 68:
          decryptionCipher = 86;
          break;
        case 69:
          decryptionCipher = 151;
          break;
        case 70:
          decryptionCipher = 82;
          break;
        case 71:
          decryptionCipher = 175;
          break;
        case 72:
          decryptionCipher = 208;
          break;
        case 73:
          decryptionCipher = 111;
          break;
        case 74:
          decryptionCipher = 185;
          break;
        case 75:
          decryptionCipher = 182;
          break;
        case 76:
          decryptionCipher = 153;
          break;
        case 77:
          decryptionCipher = 83;
          break;
        case 78:
          decryptionCipher = 113;
          break;
        case 79:
          decryptionCipher = 239;
          break;
        case 80:
          decryptionCipher = 105;
          break;
        case 81:
          decryptionCipher = 97;
          break;
        case 82:
          decryptionCipher = 165;
          break;
        case 83:
          decryptionCipher = 231;
          break;
        case 84:
          decryptionCipher = 19;
          break;
        case 85:
          decryptionCipher = 194;
          break;
        case 86:
          decryptionCipher = 74;
          break;
        case 87:
          decryptionCipher = 247;
          break;
        case 88:
          decryptionCipher = 238;
          break;
        case 89:
          decryptionCipher = 100;
          break;
        case 90:
          decryptionCipher = 112;
          break;
        case 91:
          decryptionCipher = 116;
          break;
        case 92:
          decryptionCipher = 52;
          break;
        case 93:
          decryptionCipher = 125;
          break;
        case 94:
          decryptionCipher = 48;
          break;
        case 95:
          decryptionCipher = 59;
          break;
        case 96:
          decryptionCipher = 72;
          break;
        case 97:
          decryptionCipher = 152;
          break;
        case 98:
          decryptionCipher = 123;
          break;
        case 99:
          decryptionCipher = 172;
          break;
        case 100:
          decryptionCipher = 199;
          break;
        case 101:
          decryptionCipher = 141;
          break;
        case 102:
          decryptionCipher = 126;
          break;
        case 103:
          decryptionCipher = 115;
          break;
        case 104:
          decryptionCipher = 230;
          break;
        case 105:
          decryptionCipher = 47;
          break;
        case 106:
          decryptionCipher = 61;
          break;
        case 107:
          decryptionCipher = 73;
          break;
        case 108:
          decryptionCipher = 104;
          break;
        case 109:
          decryptionCipher = 228;
          break;
        case 110:
          decryptionCipher = 217;
          break;
        case 111:
          decryptionCipher = 30;
          break;
        case 112:
          decryptionCipher = 150;
          break;
        case 113:
          decryptionCipher = 110;
          break;
        case 114:
          decryptionCipher = 102;
          break;
        case 115:
          decryptionCipher = 46;
          break;
        case 116:
          decryptionCipher = 49;
          break;
        case 117:
          decryptionCipher = 117;
          break;
        case 118:
          decryptionCipher = 156;
          break;
        case 119:
          decryptionCipher = 197;
          break;
        case 120:
          decryptionCipher = 176;
          break;
        case 121:
          decryptionCipher = 34;
          break;
        case 122:
          decryptionCipher = 192;
          break;
        case 123:
          decryptionCipher = 195;
          break;
        case 124:
          decryptionCipher = 190;
          break;
        case 125:
          decryptionCipher = 130;
          break;
        case 126:
          decryptionCipher = 124;
          break;
        case 127:
          decryptionCipher = 0;
          break;
        case 128:
          decryptionCipher = 119;
          break;
        case 129:
          decryptionCipher = 143;
          break;
        case 130:
          decryptionCipher = 200;
          break;
        case 131:
          decryptionCipher = 5;
          break;
        case 132:
          decryptionCipher = 79;
          break;
        case 133:
          decryptionCipher = 32;
          break;
        case 134:
          decryptionCipher = 68;
          break;
        case 135:
          decryptionCipher = 222;
          break;
        case 136:
          decryptionCipher = 76;
          break;
        case 137:
          decryptionCipher = 211;
          break;
        case 138:
          decryptionCipher = 12;
          break;
        case 139:
          decryptionCipher = 9;
          break;
        case 140:
          decryptionCipher = 25;
          break;
        case 141:
          decryptionCipher = 227;
          break;
        case 142:
          decryptionCipher = 148;
          break;
        case 143:
          decryptionCipher = 109;
          break;
        case 144:
          decryptionCipher = 75;
          break;
        case 145:
          decryptionCipher = 237;
          break;
        case 146:
          decryptionCipher = 226;
          break;
        case 147:
          decryptionCipher = 206;
          break;
        case 148:
          decryptionCipher = 243;
          break;
        case 149:
          decryptionCipher = 246;
          break;
        case 150:
          decryptionCipher = 14;
          break;
        case 151:
          decryptionCipher = 224;
          break;
        case 152:
          decryptionCipher = 183;
          break;
        case 153:
          decryptionCipher = 178;
          break;
        case 154:
          decryptionCipher = 41;
          break;
        case 155:
          decryptionCipher = 90;
          break;
        case 156:
          decryptionCipher = 22;
          break;
        case 157:
          decryptionCipher = 196;
          break;
        case 158:
          decryptionCipher = 107;
          break;
        case 159:
          decryptionCipher = 250;
          break;
        case 160:
          decryptionCipher = 191;
          break;
        case 161:
          decryptionCipher = 204;
          break;
        case 162:
          decryptionCipher = 45;
          break;
        case 163:
          decryptionCipher = 31;
          break;
        case 164:
          decryptionCipher = 80;
          break;
        case 165:
          decryptionCipher = 249;
          break;
        case 166:
          decryptionCipher = 255;
          break;
        case 167:
          decryptionCipher = 33;
          break;
        case 168:
          decryptionCipher = 189;
          break;
        case 169:
          decryptionCipher = 164;
          break;
        case 170:
          decryptionCipher = 106;
          break;
        case 171:
          decryptionCipher = 69;
          break;
        case 172:
          decryptionCipher = 92;
          break;
        case 173:
          decryptionCipher = 137;
          break;
        case 174:
          decryptionCipher = 20;
          break;
        case 175:
          decryptionCipher = 81;
          break;
        case 176:
          decryptionCipher = 67;
          break;
        case 177:
          decryptionCipher = 221;
          break;
        case 178:
          decryptionCipher = 216;
          break;
        case 179:
          decryptionCipher = 215;
          break;
        case 180:
          decryptionCipher = 162;
          break;
        case 181:
          decryptionCipher = 21;
          break;
        case 182:
          decryptionCipher = 242;
          break;
        case 183:
          decryptionCipher = 57;
          break;
        case 184:
          decryptionCipher = 108;
          break;
        case 185:
          decryptionCipher = 44;
          break;
        case 186:
          decryptionCipher = 56;
          break;
        case 187:
          decryptionCipher = 233;
          break;
        case 188:
          decryptionCipher = 180;
          break;
        case 189:
          decryptionCipher = 63;
          break;
        case 190:
          decryptionCipher = 78;
          break;
        case 191:
          decryptionCipher = 98;
          break;
        case 192:
          decryptionCipher = 24;
          break;
        case 193:
          decryptionCipher = 166;
          break;
        case 194:
          decryptionCipher = 23;
          break;
        case 195:
          decryptionCipher = 40;
          break;
        case 196:
          decryptionCipher = 131;
          break;
        case 197:
          decryptionCipher = 10;
          break;
        case 198:
          decryptionCipher = 64;
          break;
        case 199:
          decryptionCipher = 103;
          break;
        case 200:
          decryptionCipher = 252;
          break;
        case 201:
          decryptionCipher = 251;
          break;
        case 202:
          decryptionCipher = 128;
          break;
        case 203:
          decryptionCipher = 241;
          break;
        case 204:
          decryptionCipher = 155;
          break;
        case 205:
          decryptionCipher = 42;
          break;
        case 206:
          decryptionCipher = 146;
          break;
        case 207:
          decryptionCipher = 198;
          break;
        case 208:
          decryptionCipher = 147;
          break;
        case 209:
          decryptionCipher = 99;
          break;
        case 210:
          decryptionCipher = 219;
          break;
        case 211:
          decryptionCipher = 39;
          break;
        case 212:
          decryptionCipher = 94;
          break;
        case 213:
          decryptionCipher = 122;
          break;
        case 214:
          decryptionCipher = 132;
          break;
        case 215:
          decryptionCipher = 38;
          break;
        case 216:
          decryptionCipher = 201;
          break;
        case 217:
          decryptionCipher = 134;
          break;
        case 218:
          decryptionCipher = 138;
          break;
        case 219:
          decryptionCipher = 136;
          break;
        case 220:
          decryptionCipher = 160;
          break;
        case 221:
          decryptionCipher = 96;
          break;
        case 222:
          decryptionCipher = 93;
          break;
        case 223:
          decryptionCipher = 209;
          break;
        case 224:
          decryptionCipher = 184;
          break;
        case 225:
          decryptionCipher = 236;
          break;
        case 226:
          decryptionCipher = 218;
          break;
        case 227:
          decryptionCipher = 202;
          break;
        case 228:
          decryptionCipher = 26;
          break;
        case 229:
          decryptionCipher = 60;
          break;
        case 230:
          decryptionCipher = 114;
          break;
        case 231:
          decryptionCipher = 18;
          break;
        case 232:
          decryptionCipher = 7;
          break;
        case 233:
          decryptionCipher = 168;
          break;
        case 234:
          decryptionCipher = 140;
          break;
        case 235:
          decryptionCipher = 205;
          break;
        case 236:
          decryptionCipher = 77;
          break;
        case 237:
          decryptionCipher = 171;
          break;
        case 238:
          decryptionCipher = 91;
          break;
        case 239:
          decryptionCipher = 71;
          break;
        case 240:
          decryptionCipher = 220;
          break;
        case 241:
          decryptionCipher = 186;
          break;
        case 242:
          decryptionCipher = 55;
          break;
        case 243:
          decryptionCipher = 223;
          break;
        case 244:
          decryptionCipher = 177;
          break;
        case 245:
          decryptionCipher = 213;
          break;
        case 246:
          decryptionCipher = 245;
          break;
        case 247:
          decryptionCipher = 87;
          break;
        case 248:
          decryptionCipher = 142;
          break;
        case 249:
          decryptionCipher = 207;
          break;
        case 250:
          decryptionCipher = 65;
          break;
        case 251:
          decryptionCipher = 8;
          break;
        case 252:
          decryptionCipher = 95;
          break;
        case 253:
          decryptionCipher = 235;
          break;
        case 254:
          decryptionCipher = 35;
          break;
        default:
          decryptionCipher = 62;
          break;
      }
      int secondEncryptedField = decryptionCipher;
      int combined;
      // Key for even positions: the low byte of key ^ mixer minus the table value, wrapped into 0
      // to 255, so 5 - 16 = -11 becomes 245.
      int evenKey = ((combined = key ^ mixer) & 0xff) - secondEncryptedField;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Key for odd positions, from bits 8 to 15 of key ^ mixer and wrapped in the same way;
      // despite its name it never bounds the loop.
      int loopLimit = ((combined & 0xffff) >>> 8) - secondEncryptedField;
      if (loopLimit < 0) {
        loopLimit += 256;
      }
      for (int loopCounter = 0; loopCounter < chars.length; loopCounter++) {
        int parity = loopCounter % 2;
        int charIndex = loopCounter;
        char keyByte = chars[charIndex];
        if (parity == 0) {
          chars[charIndex] = (char) (keyByte ^ evenKey);
          // The key rotates right by three within a byte and then takes in the character just
          // decoded, so each output depends on all earlier ones of the same parity; 0x10 rotates
          // to 0x02 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[loopCounter]) & 0xff;
        } else {
          chars[charIndex] = (char) (keyByte ^ loopLimit);
          loopLimit = ((loopLimit >>> 3 | loopLimit << 5) ^ chars[loopCounter]) & 0xff;
        }
      }
      // Later calls with the same index return this interned string without decoding again.
      b[firstEncryptedField] = new String(chars).intern();
    }
    return b[firstEncryptedField];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
    // The cast to T is unchecked and erased, so t is thrown as it is. Callers infer T as
    // RuntimeException, which lets checked exceptions leave methods that declare none; the method
    // never returns, and its return type only lets callers write throw in front.
    throw (T) t;
  }
}
