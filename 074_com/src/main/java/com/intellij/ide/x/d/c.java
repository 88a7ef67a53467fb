/*
 * Builds and runs a modal dialog flow for a target of type L and reports startup, window and state
 * checks through reflective calls. Most steps are a Method.invoke whose Method and argument array
 * come from com.jetbrains.codeWithMe.model.s, keyed by a 64-bit value that is packed from short,
 * short and int parameters and XORed with a constant for each call. InvocationTargetException is
 * always unwrapped, so callers see the invoked method's own throwable, and rethrow$ lets checked
 * throwables leave undeclared. Strings come from a six-entry table decoded in two stages: the
 * static initializer fills a, and a(int, int, int) finishes one entry on first use and caches it
 * in b. Many branches depend on whether xd.x() returned null and on the sign of the key parts, so
 * one method can take different paths for different keys.
 */
package com.intellij.ide.x.d;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

public final class c {
  /**
   * Six encoded table entries, filled only by the static initializer; a(int, int, int) reads them
   * by index and does not write them.
   */
  private static final String[] a;
  /**
   * Cache of fully decoded strings, one slot per entry of a; a null slot means that entry has not
   * been requested yet.
   */
  private static final String[] b;

  // Decodes the packed string table; entries are finished lazily by a(int, int, int).
  static {
    // Holds the decoded chunks in order, and count is the next free slot, so more than six chunks
    // across both sources would overflow the array.
    String[] parts = new String[6];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first chunk; each later length is read from the data, from the char that
    // follows the chunk just taken.
    char chunkLength = '\u0015';
    // Starts at -1 so that the increment at the top of the loop yields offset 0 for the first
    // chunk.
    int offset = -1;
    decode:
    while (true) {
      // XOR seed for the first source; the switch to the second source changes it to 107 below.
      int seed = 23;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // -1 marks chunks of the first source and 0 marks those of the second; the switch below
      // reads it to decide where control goes once a chunk is fully decoded.
      int stage = -1;
      while (true) {
        int mode = stage;
        int modeCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = seed;
        int ready;
        // A chunk of length 1 goes straight to decoding its single character; a longer chunk first
        // passes the end-of-chunk check, which falls through on the first visit because index is
        // still 0.
        if (charCount <= 1) {
          ready = 0;
        }
        else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltCopy = salt;
            limit = limitCopy;
            // Once every char has been XORed, the buffer holds the decoded chunk; interning lets
            // equal entries share one String.
            if (limitCopy <= index) {
              String text = new String(buffer).intern();
              int limitAgain = limit;
              // Case 0 (second source) stores the chunk; when that source runs out it publishes
              // the table into a, allocates the cache b and leaves the initializer.
              switch (mode) {
                case 0:
                  parts[count++] = text;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  a = parts;
                  b = new String[6];
                  break decode;
                // Case -1 (first source) stores the chunk and keeps decoding; when the first
                // source runs out it switches data, sets the first length to 22 and resets offset
                // to -1, then falls through to reseed.
                default:
                  parts[count++] = text;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue decode;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0016';
                  offset = -1;
                  break;
              }
              // Continuation after the first source ends: seed 107 and stage 0 route every later
              // chunk to case 0.
              seed = 107;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            // Not finished yet, so the flag is cleared and the next pass decodes the character at
            // index.
            ready = 0;
            continue;
          }
          int saltValue = salt;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetRef = target;
            int slot = position;
            int keyValue = saltValue;
            char ch = target[position];
            int mask;
            // The mask repeats with period 7 and is combined with the seed; with seed 23 at index
            // 3 the mask is 62, so the char is XORed with 23 ^ 62 = 41, and index 10 uses the same
            // 41.
            switch (index % 7) {
              case 0:
                mask = 52;
                break;
              case 1:
                mask = 115;
                break;
              case 2:
                mask = 104;
                break;
              case 3:
                mask = 62;
                break;
              case 4:
                mask = 63;
                break;
              case 5:
                mask = 24;
                break;
              default:
                mask = 28;
                break;
            }
            // Decodes in place; buffer, target and targetRef name the same array, so the result
            // lands in the chunk's own buffer.
            targetRef[slot] = (char)(ch ^ (keyValue ^ mask));
            index++;
            // A nonzero seed (both 23 and 107 are) sends control back to the end-of-chunk check
            // after each character.
            if (salt != 0) {
              ready = 1;
              break;
            }
            saltValue = salt;
            target = buffer;
            position = salt;
          }
        }
      }
    }
  }

  // Members are resolved reflectively by id through com.jetbrains.codeWithMe.model.s.
  public static void x(L target, short keyHigh, boolean option, short keyMid, int keyLow) {
    try {
      // Packs three parts into one key: keyHigh fills bits 48 to 63, keyMid bits 32 to 47 and
      // keyLow bits 0 to 31, and the shifts drop sign extension, so keyHigh=1, keyMid=-1, keyLow=3
      // gives 0x0001FFFF00000003.
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      // Each call gets its own key by XOR with a fixed constant; keys passed as three parts are
      // split back with the inverse shifts into the high 16 bits, middle 16 bits and low 32 bits.
      long enterKey = key ^ 0x58b130c94751L;
      int enterHigh = (int)(enterKey >>> 48);
      int enterMid = (int)(enterKey << 16 >>> 48);
      int enterLow = (int)(enterKey << 32 >>> 32);
      long serviceKey = key ^ 0x66dd3d66b632L;
      int serviceHigh = (int)(serviceKey >>> 48);
      int serviceMid = (int)(serviceKey << 16 >>> 48);
      int serviceLow = (int)(serviceKey << 32 >>> 32);
      long dialogKey = key ^ 0x7a7818bc2f3L;
      int dialogHigh = (int)(dialogKey >>> 48);
      int dialogMid = (int)(dialogKey << 16 >>> 48);
      int dialogLow = (int)(dialogKey << 32 >>> 32);
      long checkKey = key ^ 0x21bb9b28f486L;
      long serviceCheckKey = key ^ 0x3481e84c0557L;
      long wrapperKey = key ^ 0x16c1fd829e67L;
      long resultKey = key ^ 0x2d9cb6723bd3L;
      long applyKey = key ^ 0xe442c0eaf9cL;
      long exitKey = key ^ 0x79f024354ff0L;
      // Whether this array is null steers several branches below; it is copied into activeGuard
      // only after the first enter call returns.
      ThinClientLineBreakpointType[] guard = xd.x();
      // First static enter call, with the same id and arguments as the re-enter and failure-path
      // calls below; its return value is not kept.
      Object[] enterArgs = com.jetbrains.codeWithMe.model.s.a((short)enterHigh, (short)enterMid, enterLow);
      Method enterMethod = com.jetbrains.codeWithMe.model.s.d(5877223674442253665L, key);
      ThinClientLineBreakpointType[] activeGuard;
      try {
        enterMethod.invoke(null, enterArgs);
        activeGuard = guard;
      }
      catch (InvocationTargetException error) {
        // Unwraps reflection so the invoked method's own throwable propagates; every invoke in
        // this class handles InvocationTargetException this way.
        throw error.getTargetException();
      }
      Object token;
      // Leaving this block through break release jumps straight to the exit call with token
      // already set; leaving reacquire first obtains a fresh token from a re-enter call.
      release:
      {
        reacquire:
        {
          try {
            // Obtains a K instance, whose own method serves later as the second check.
            Object[] serviceArgs = com.jetbrains.codeWithMe.model.s.a((short)serviceHigh, (short)serviceMid, serviceLow);
            Method serviceMethod = com.jetbrains.codeWithMe.model.s.d(5870579863534557686L, key);
            com.intellij.ide.x.K service;
            try {
              service = (com.intellij.ide.x.K)serviceMethod.invoke(null, serviceArgs);
            }
            catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            com.intellij.ide.x.K serviceRef = service;
            // The static dialog call takes its arguments in the same order as this class's
            // x(short, L, short, int, boolean), which returns an xU.
            Object[] dialogArgs = com.jetbrains.codeWithMe.model.s.a((short)dialogHigh, target, (short)dialogMid, dialogLow, option);
            Method dialogMethod = com.jetbrains.codeWithMe.model.s.d(5933502738118623419L, key);
            xU dialog;
            try {
              dialog = (xU)dialogMethod.invoke(null, dialogArgs);
            }
            catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            IllegalStateException error;
            skipped:
            {
              boolean ready;
              checked:
              {
                IllegalStateException failure;
                try {
                  // The first check is static and takes a single long, the same shape as P(long).
                  Object[] checkArgs = com.jetbrains.codeWithMe.model.s.a(checkKey);
                  Method checkMethod = com.jetbrains.codeWithMe.model.s.d(5933772644637296365L, key);
                  try {
                    ready = (Boolean)checkMethod.invoke(null, checkArgs);
                  }
                  catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                  }
                  // With a non-null array the first check alone decides; with null, a true result
                  // is refined by the K check, and a false result skips the wrapper and goes to
                  // the apply step.
                  if (activeGuard != null) {
                    break checked;
                  }
                  try {
                    if (ready) {
                      Object[] serviceCheckArgs = com.jetbrains.codeWithMe.model.s.a(serviceCheckKey);
                      Method serviceCheckMethod = com.jetbrains.codeWithMe.model.s.d(5843757694603249443L, key);
                      try {
                        // Invoked on the K instance; its result replaces ready, and false leads to
                        // the wrapper dialog below.
                        ready = (Boolean)serviceCheckMethod.invoke(serviceRef, serviceCheckArgs);
                        break checked;
                      }
                      catch (InvocationTargetException cause) {
                        throw cause.getTargetException();
                      }
                    }
                    break skipped;
                  }
                  catch (IllegalStateException cause) {
                    failure = cause;
                  }
                }
                catch (IllegalStateException cause) {
                  // a(IllegalStateException) returns its argument, so these nested catches end up
                  // rethrowing the same exception object.
                  try {
                    throw a(cause);
                  }
                  catch (IllegalStateException nested) {
                    failure = nested;
                  }
                }
                throw a(failure);
              }
              // The DialogWrapper is built and shown only when the checks came out false;
              // otherwise control falls through to the apply step after this block.
              if (!ready) {
                Object[] wrapperArgs = com.jetbrains.codeWithMe.model.s.a(wrapperKey, target);
                Method wrapperMethod = com.jetbrains.codeWithMe.model.s.d(5933699747952474201L, key);
                DialogWrapper wrapper;
                try {
                  // Static call taking a long and the target, the same shape as x_3(long, L),
                  // which returns a DialogWrapper.
                  wrapper = (DialogWrapper)wrapperMethod.invoke(null, wrapperArgs);
                }
                catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
                applied:
                {
                  int status;
                  statusKnown:
                  {
                    IllegalStateException failure;
                    try {
                      // For a modal DialogWrapper, show() returns only after the dialog closes, so
                      // the exit code read below is final.
                      wrapper.show();
                      Object[] resultArgs = com.jetbrains.codeWithMe.model.s.a(resultKey, target);
                      Method resultMethod = com.jetbrains.codeWithMe.model.s.d(5934451591836877918L, key);
                      try {
                        // The boolean result is coded as status 1 for true and 0 for false, so it
                        // can share one int with the exit code read below.
                        status = ((Boolean)resultMethod.invoke(null, resultArgs)).booleanValue() ? 1 : 0;
                      }
                      catch (InvocationTargetException cause) {
                        throw cause.getTargetException();
                      }
                      // With a non-null array, status stays 0 or 1 and goes straight to the apply
                      // test; with null, a true result skips applying, and a false one is replaced
                      // by the wrapper's exit code.
                      if (activeGuard != null) {
                        break statusKnown;
                      }
                      try {
                        if (status == 0) {
                          // In DialogWrapper, OK_EXIT_CODE is 0 and CANCEL_EXIT_CODE is 1; any
                          // status other than 3 leads to the apply call.
                          status = wrapper.getExitCode();
                          break statusKnown;
                        }
                        break applied;
                      }
                      catch (IllegalStateException cause) {
                        failure = cause;
                      }
                    }
                    catch (IllegalStateException cause) {
                      try {
                        throw a(cause);
                      }
                      catch (IllegalStateException nested) {
                        failure = nested;
                      }
                    }
                    throw a(failure);
                  }
                  try {
                    // Applies on the xU dialog; for example, an exit code of 1 still applies here,
                    // and only 3 skips it.
                    if (status != 3) {
                      Object[] applyArgs = com.jetbrains.codeWithMe.model.s.a(applyKey);
                      Method applyMethod = com.jetbrains.codeWithMe.model.s.d(5934360053107978314L, key);
                      try {
                        applyMethod.invoke(dialog, applyArgs);
                      }
                      catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                      }
                    }
                  }
                  catch (IllegalStateException failure) {
                    throw a(failure);
                  }
                }
                // After the wrapper path, a negative keyMid uses activeGuard itself as the exit
                // token and skips re-entering; otherwise a null activeGuard re-enters, and a
                // non-null one falls through to the apply call below.
                try {
                  token = activeGuard;
                  if (keyMid < 0) {
                    break release;
                  }
                  if (token == null) {
                    break reacquire;
                  }
                }
                catch (IllegalStateException failure) {
                  error = failure;
                  throw a(error);
                }
              }
            }
            // Reached when the first check is false, when the checks pass, or from the wrapper
            // path with a non-null activeGuard; it applies on the dialog and then re-enters to get
            // the exit token.
            try {
              Object[] fallbackArgs = com.jetbrains.codeWithMe.model.s.a(applyKey);
              Method fallbackMethod = com.jetbrains.codeWithMe.model.s.d(5934360053107978314L, key);
              try {
                fallbackMethod.invoke(dialog, fallbackArgs);
                break reacquire;
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            }
            catch (IllegalStateException failure) {
              error = failure;
            }
            throw a(error);
          }
          catch (Throwable error) {
            Object[] failedEnterArgs = com.jetbrains.codeWithMe.model.s.a((short)enterHigh, (short)enterMid, enterLow);
            Method failedEnterMethod = com.jetbrains.codeWithMe.model.s.d(5877223674442253665L, key);
            Object failedToken;
            try {
              failedToken = failedEnterMethod.invoke(null, failedEnterArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object[] failedExitArgs = com.jetbrains.codeWithMe.model.s.a(exitKey);
            Method failedExitMethod = com.jetbrains.codeWithMe.model.s.d(5878175168109638630L, key);
            try {
              failedExitMethod.invoke(failedToken, failedExitArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            throw error;
          }
        }
        // Normal completion path: the exit token comes from this enter call, which uses the same
        // arguments as the first one.
        Object[] reenterArgs = com.jetbrains.codeWithMe.model.s.a((short)enterHigh, (short)enterMid, enterLow);
        Method reenterMethod = com.jetbrains.codeWithMe.model.s.d(5877223674442253665L, key);
        try {
          token = reenterMethod.invoke(null, reenterArgs);
        }
        catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      }
      // The final exit call is invoked with the token as its receiver.
      Object[] exitArgs = com.jetbrains.codeWithMe.model.s.a(exitKey);
      Method exitMethod = com.jetbrains.codeWithMe.model.s.d(5878175168109638630L, key);
      Object exitToken = token;
      try {
        exitMethod.invoke(exitToken, exitArgs);
        return;
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
    }
    catch (Throwable unexpected) {
      // Any throwable, checked or not, leaves the method unchanged through rethrow$.
      throw rethrow$(unexpected);
    }
  }

  private static boolean P(long key) {
    ThinClientLineBreakpointType[] guard = xd.x();
    // StartupUtil.isInitialStart is a kotlinx CompletableDeferred, and isCompleted() is true once
    // it has completed in any way.
    CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
    ThinClientLineBreakpointType[] activeGuard = guard;
    boolean completed;
    checked:
    {
      CompletableDeferred deferred;
      try {
        deferred = isInitialStart;
        // With a positive key and a null array from xd.x(), a null deferred yields false without
        // being touched.
        if (key > 0L && activeGuard == null) {
          if (deferred == null) {
            break checked;
          }
          deferred = isInitialStart;
        }
      }
      catch (IllegalStateException error) {
        throw a(error);
      }
      try {
        completed = deferred.isCompleted();
        // With a non-null array the completion state is returned as it is; with null it is
        // inverted, so a deferred that has not completed gives true and a completed one gives
        // false.
        if (activeGuard != null) {
          return completed;
        }
        if (!completed) {
          return true;
        }
      }
      catch (IllegalStateException error) {
        throw a(error);
      }
    }
    // Reached for a null deferred or, with a null array, for a completed one.
    completed = false;
    return completed;
  }

  private static boolean x(long key, L target) {
    try {
      // The lambdas below use their own fixed keys instead of this method's key, so only the outer
      // calls vary with key.
      long sourceKey = key ^ 0x6d22faff1429L;
      Object[] sourceArgs = com.jetbrains.codeWithMe.model.s.a((short)(int)(sourceKey >>> 48), (short)(int)(sourceKey << 16 >>> 48),
                                                               (int)(sourceKey << 32 >>> 32));
      Method sourceMethod = com.jetbrains.codeWithMe.model.s.d(7690819407235158228L, key);
      Object source;
      try {
        // Each step takes the previous result: the source comes from target, is passed to a static
        // wrap call, and then goes through three calls that each receive one Function.
        source = sourceMethod.invoke(target, sourceArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      Object[] wrapArgs = com.jetbrains.codeWithMe.model.s.a(source);
      Method wrapMethod = com.jetbrains.codeWithMe.model.s.d(7646014811073948869L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      // Maps each o to a v by invoking a member of target with the item and a fixed derived key;
      // because a Function cannot throw checked exceptions, failures leave through rethrow$.
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.s.a((Function<com.intellij.ide.x.o, com.intellij.ide.x.v>)item -> {
        try {
          long lambdaKey = 88226746691593L;
          Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(item, lambdaKey ^ 0x71cf021266beL);
          Method callMethod = com.jetbrains.codeWithMe.model.s.d(8196786511777919204L, lambdaKey);
          try {
            return (com.intellij.ide.x.v)callMethod.invoke(target, callArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable unexpected) {
          throw rethrow$(unexpected);
        }
      });
      Method lookupMethod = com.jetbrains.codeWithMe.model.s.d(7646205555517213716L, key);
      Object looked;
      try {
        looked = lookupMethod.invoke(wrapped, lookupArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      // Maps each v to a t with a call on the value that takes only a key.
      Object[] detailArgs = com.jetbrains.codeWithMe.model.s.a((Function<com.intellij.ide.x.v, com.intellij.x.v.t>)value -> {
        try {
          long lambdaKey = 67965583082505L;
          Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(lambdaKey ^ 0x3b7a7eb36dc1L);
          Method callMethod = com.jetbrains.codeWithMe.model.s.d(-4237781946481602036L, lambdaKey);
          try {
            return (com.intellij.x.v.t)callMethod.invoke(value, callArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable unexpected) {
          throw rethrow$(unexpected);
        }
      });
      Method detailMethod = com.jetbrains.codeWithMe.model.s.d(7646205555517213716L, key);
      Object detailed;
      try {
        detailed = detailMethod.invoke(looked, detailArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      // Tests each t; when xd.x() returns null inside the lambda the result is negated, so the
      // array's state at the time of the test decides which way the test reads.
      Object[] testArgs = com.jetbrains.codeWithMe.model.s.a((Function<com.intellij.x.v.t, Boolean>)entry -> {
        try {
          long lambdaKey = 71795081162407L;
          long flagKey = lambdaKey ^ 0x2200eabdc7acL;
          ThinClientLineBreakpointType[] guard = xd.x();
          boolean result;
          try {
            Object[] callArgs = com.jetbrains.codeWithMe.model.s.a(flagKey);
            Method callMethod = com.jetbrains.codeWithMe.model.s.d(3439255433771038099L, lambdaKey);
            try {
              result = (Boolean)callMethod.invoke(entry, callArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            if (guard == null) {
              result = !result;
            }
          }
          catch (IllegalStateException failure) {
            throw a(failure);
          }
          return result;
        }
        catch (Throwable unexpected) {
          throw rethrow$(unexpected);
        }
      });
      // All three Function-taking calls resolve the same id 7646205555517213716L with the method
      // key, each on the previous call's result.
      Method testMethod = com.jetbrains.codeWithMe.model.s.d(7646205555517213716L, key);
      Object tested;
      try {
        tested = testMethod.invoke(detailed, testArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      // The last call gets Boolean false as its only argument, and its result, cast to Boolean and
      // unboxed, is the return value, so a null result would throw NullPointerException.
      Object[] fallbackArgs = com.jetbrains.codeWithMe.model.s.a(Boolean.valueOf(false));
      Method fallbackMethod = com.jetbrains.codeWithMe.model.s.d(7676686614128207836L, key);
      Object outcome;
      try {
        outcome = fallbackMethod.invoke(tested, fallbackArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      return (Boolean)outcome;
    }
    catch (Throwable unexpected) {
      throw rethrow$(unexpected);
    }
  }

  private static DialogWrapper x_3(long key, L target) {
    // The dialog gets its own key, derived from this one by XOR.
    V dialog = new V(target, key ^ 0x77f64deded8bL);
    // The size is given as literal ints with no JBUI.scale applied here, unlike the xU dialog
    // built below.
    dialog.setSize(670, 520);
    // Modal, so show() on the returned wrapper blocks its caller until the dialog closes.
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  public static boolean x(long key) {
    // Window.getWindows() returns all windows created by this application, owned and ownerless,
    // hidden ones included, which is why visibility is checked separately.
    Window[] windows = Window.getWindows();
    ThinClientLineBreakpointType[] guard = xd.x();
    int count = windows.length;
    ThinClientLineBreakpointType[] activeGuard = guard;
    int index = 0;
    boolean isFrame;
    // Scans until a visible Frame is found; an empty array, or one with no visible Frame, gives
    // false.
    while (index < count) {
      Window window = windows[index];
      ThinClientLineBreakpointType[] current;
      next:
      {
        advanced:
        {
          IllegalStateException error;
          IllegalStateException failure;
          failed:
          {
            IllegalStateException cause;
            caught:
            {
              try {
                current = activeGuard;
                // A negative key skips every window without inspecting it, so the result is false.
                if (key < 0L) {
                  index++;
                  break next;
                }
                // A non-null array from xd.x() leaves the loop at the first window, which also
                // returns false.
                if (current != null) {
                  break advanced;
                }
                // JFrame is a Frame, but JDialog and other non-Frame windows are not, so they are
                // passed over.
                isFrame = window instanceof Frame;
                if (activeGuard != null) {
                  return isFrame;
                }
              }
              catch (IllegalStateException nested) {
                try {
                  throw a(nested);
                }
                catch (IllegalStateException inner) {
                  cause = inner;
                  break caught;
                }
              }
              notFrame:
              {
                boolean visible;
                try {
                  try {
                    if (!isFrame) {
                      break notFrame;
                    }
                  }
                  catch (IllegalStateException nested) {
                    cause = nested;
                    break caught;
                  }
                  visible = window.isVisible();
                  if (activeGuard != null) {
                    return visible;
                  }
                }
                catch (IllegalStateException nested) {
                  error = nested;
                  break failed;
                }
                try {
                  // For example, windows [visible JDialog, hidden JFrame, visible JFrame] return
                  // true at the third window.
                  if (visible) {
                    return true;
                  }
                }
                catch (IllegalStateException nested) {
                  failure = nested;
                  throw a(failure);
                }
              }
              // Moves on after a non-Frame or a hidden Frame.
              index++;
              break advanced;
            }
            try {
              throw a(cause);
            }
            catch (IllegalStateException nested) {
              error = nested;
            }
          }
          try {
            throw a(error);
          }
          catch (IllegalStateException cause) {
            failure = cause;
          }
          throw a(failure);
        }
        current = activeGuard;
      }
      if (current != null) {
        break;
      }
    }
    isFrame = false;
    return isFrame;
  }

  @NotNull
  private static xU x(short keyHigh, L target, short keyMid, int keyLow, boolean option) {
    try {
      // Same packing as the public entry: keyHigh goes to bits 48 to 63, keyMid to 32 to 47 and
      // keyLow to 0 to 31.
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long dialogKey = key ^ 0x53820ada25bcL;
      long titleKey = key ^ 0x7423735563dfL;
      int titleHigh = (int)(titleKey >>> 48);
      int titleMid = (int)(titleKey << 16 >>> 48);
      int titleLow = (int)(titleKey << 32 >>> 32);
      // Builds the p dialog with a derived key and the option flag; it is returned as an xU.
      p dialog = new p(target, dialogKey, option);
      dialog.setModal(true);
      // The first argument is a table entry decoded by a(int, int, int) with the low 32 bits of
      // key as its seed; it is passed with the split title key and an empty Object array to a
      // static call that returns the title String.
      Object[] titleArgs = com.jetbrains.codeWithMe.model.s.a(a(-1160755920 - 19038, -1160755920 + -(char)-22002,
                                                                (int)key), (short)titleHigh, (short)titleMid, titleLow, new Object[0]);
      Method titleMethod = com.jetbrains.codeWithMe.model.s.d(-7793582238936749120L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      dialog.setTitle(title);
      ThinClientLineBreakpointType[] guard = xd.x();
      // pack() lays out the dialog before getPreferredSize() is read.
      dialog.pack();
      Dimension preferredSize = dialog.getPreferredSize();
      ThinClientLineBreakpointType[] activeGuard = guard;
      p result;
      int width;
      sized:
      {
        IllegalStateException error;
        try {
          // Floors the preferred size at 800 by 480 scaled through JBUI.scale; for example, 650 by
          // 700 at scale 1 becomes 800 by 700, and at scale 2 the floor is 1600 by 960.
          preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
          preferredSize.height = Math.max(JBUI.scale(480), preferredSize.height);
          result = dialog;
          // A non-negative keyLow returns the dialog here, before setSize and the minimum size are
          // applied.
          if (keyLow >= 0) {
            return result;
          }
          width = preferredSize.width;
          // With a non-null array, the width goes to a static call instead of setSize, and the
          // dialog is returned after that call.
          if (activeGuard != null) {
            break sized;
          }
          // Applies the floored size and a minimum of 800 by 480; JBDimension scales its values,
          // so the minimum follows the UI scale the same way the floor does.
          result.setSize(width, preferredSize.height);
          dialog.getWindow().setMinimumSize(new JBDimension(800, 480));
          result = dialog;
          if (result != null) {
            return result;
          }
        }
        catch (IllegalStateException failure) {
          try {
            throw a(failure);
          }
          catch (IllegalStateException cause) {
            error = cause;
            throw a(error);
          }
        }
        try {
          width = 0;
          break sized;
        }
        catch (IllegalStateException failure) {
          error = failure;
        }
        throw a(error);
      }
      // The width is passed alone to a static call, and the dialog is returned once the call
      // completes.
      Object[] widthArgs = com.jetbrains.codeWithMe.model.s.a(width);
      Method widthMethod = com.jetbrains.codeWithMe.model.s.d(-8023812429178675239L, key);
      try {
        widthMethod.invoke(null, widthArgs);
        return result;
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
    }
    catch (Throwable unexpected) {
      throw rethrow$(unexpected);
    }
  }

  private static com.intellij.ide.statistics.R x(short keyHigh, short keyMid, int keyLow, L target) {
    try {
      // Same packing; the sign of keyLow also chooses branches below, and keyLow >= 0 skips the
      // second call on target.
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long sessionKey = key ^ 0x678dc10a9540L;
      int sessionHigh = (int)(sessionKey >>> 48);
      int sessionMid = (int)(sessionKey << 16 >>> 48);
      int sessionLow = (int)(sessionKey << 32 >>> 32);
      long valueKey = key ^ 0x4f7d5734fc3cL;
      long checkKey = key ^ 0x37acb756479dL;
      long detailKey = key ^ 0x6825b01f4343L;
      long firstFlagKey = key ^ 0x23f533d61515L;
      int firstHigh = (int)(firstFlagKey >>> 48);
      int firstMid = (int)(firstFlagKey << 16 >>> 48);
      int firstLow = (int)(firstFlagKey << 32 >>> 32);
      long secondFlagKey = key ^ 0x7a54a7a297eaL;
      int secondHigh = (int)(secondFlagKey >>> 48);
      int secondMid = (int)(secondFlagKey << 16 >>> 48);
      int secondLow = (int)(secondFlagKey << 32 >>> 32);
      ThinClientLineBreakpointType[] guard = xd.x();
      Object[] sessionArgs = com.jetbrains.codeWithMe.model.s.a((short)sessionHigh, (short)sessionMid, sessionLow);
      Method sessionMethod = com.jetbrains.codeWithMe.model.s.d(-1454014861333032515L, key);
      com.intellij.ide.x.o session;
      ThinClientLineBreakpointType[] activeGuard;
      try {
        // The first call on target yields an o, which is null when nothing is present.
        session = (com.intellij.ide.x.o)sessionMethod.invoke(target, sessionArgs);
        activeGuard = guard;
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      Object resolved;
      InvocationTargetException error;
      lookup:
      {
        try {
          resolved = session;
          if (keyLow >= 0) {
            break lookup;
          }
          // The null checks in this method run only for a negative keyLow and a null array from
          // xd.x(); each missing link (a null o, v or t) returns the value read under id
          // -1665404873910304759L.
          if (resolved == null) {
            return (com.intellij.ide.statistics.R)com.jetbrains.codeWithMe.model.s.c(-1665404873910304759L, key)
              .get(null);
          }
        }
        catch (IllegalStateException failure) {
          throw a(failure);
        }
        // The second call on target takes the o and a key and gives the v checked below.
        Object[] valueArgs = com.jetbrains.codeWithMe.model.s.a(session, valueKey);
        Method valueMethod = com.jetbrains.codeWithMe.model.s.d(-1494373375037216154L, key);
        try {
          resolved = valueMethod.invoke(target, valueArgs);
        }
        catch (InvocationTargetException failure) {
          error = failure;
          throw error.getTargetException();
        }
      }
      com.intellij.ide.x.v value;
      try {
        if (false) {
          throw (InvocationTargetException)null;
        }
        value = (com.intellij.ide.x.v)resolved;
      }
      catch (InvocationTargetException failure) {
        error = failure;
        throw error.getTargetException();
      }
      IllegalStateException failure;
      IllegalStateException cause;
      failed:
      {
        com.intellij.ide.x.v current;
        Object[] pending;
        guarded:
        {
          bypass:
          {
            present:
            {
              IllegalStateException problem;
              try {
                current = value;
                pending = activeGuard;
                // A positive keyLow or a non-null array skips the null check on the v.
                if (keyLow > 0) {
                  break guarded;
                }
                if (pending != null) {
                  break bypass;
                }
                if (current != null) {
                  break present;
                }
              }
              catch (IllegalStateException fault) {
                try {
                  throw a(fault);
                }
                catch (IllegalStateException issue) {
                  problem = issue;
                  throw a(problem);
                }
              }
              try {
                return (com.intellij.ide.statistics.R)com.jetbrains.codeWithMe.model.s.c(-1665404873910304759L,
                                                                                  key).get(null);
              }
              catch (IllegalStateException fault) {
                problem = fault;
              }
              throw a(problem);
            }
            current = value;
          }
          try {
            pending = activeGuard;
          }
          catch (IllegalStateException problem) {
            failure = problem;
            break failed;
          }
        }
        fetch:
        {
          skipCheck:
          {
            notChecked:
            {
              try {
                // keyMid <= 0 or a non-null array skips the flag check on the v and goes on to the
                // t lookup.
                if (keyMid <= 0) {
                  break fetch;
                }
                if (pending != null) {
                  break skipCheck;
                }
                Object[] queryArgs = com.jetbrains.codeWithMe.model.s.a(checkKey);
                Method query = com.jetbrains.codeWithMe.model.s.d(-1504716120399587900L, key);
                com.intellij.ide.x.v receiver = current;
                boolean flag;
                try {
                  flag = (Boolean)query.invoke(receiver, queryArgs);
                }
                catch (InvocationTargetException problem) {
                  throw problem.getTargetException();
                }
                // A true flag from the v short-circuits to the value read under id
                // -1665471301837875415L.
                if (!flag) {
                  break notChecked;
                }
              }
              catch (IllegalStateException problem) {
                failure = problem;
                break failed;
              }
              try {
                return (com.intellij.ide.statistics.R)com.jetbrains.codeWithMe.model.s.c(-1665471301837875415L,
                                                                                  key).get(null);
              }
              catch (IllegalStateException problem) {
                cause = problem;
                throw a(cause);
              }
            }
            current = value;
          }
          pending = com.jetbrains.codeWithMe.model.s.a(detailKey);
        }
        // Obtains the t from the v; the two probes on it below choose among three more results.
        Method query = com.jetbrains.codeWithMe.model.s.d(-1463093071451603826L, key);
        com.intellij.ide.x.v receiver = current;
        Object[] queryArgs = pending;
        com.intellij.x.v.t detail;
        try {
          detail = (com.intellij.x.v.t)query.invoke(receiver, queryArgs);
        }
        catch (InvocationTargetException problem) {
          throw problem.getTargetException();
        }
        IllegalStateException problem;
        IllegalStateException fault;
        detailFailed:
        {
          com.intellij.x.v.t currentDetail;
          Object[] detailArgs;
          detailGuarded:
          {
            detailBypass:
            {
              detailPresent:
              {
                IllegalStateException issue;
                try {
                  currentDetail = detail;
                  detailArgs = activeGuard;
                  // A non-negative keyLow or a non-null array skips the null check on the t.
                  if (keyLow >= 0) {
                    break detailGuarded;
                  }
                  if (detailArgs != null) {
                    break detailBypass;
                  }
                  if (currentDetail != null) {
                    break detailPresent;
                  }
                }
                catch (IllegalStateException caught) {
                  try {
                    throw a(caught);
                  }
                  catch (IllegalStateException thrown) {
                    issue = thrown;
                    throw a(issue);
                  }
                }
                try {
                  return (com.intellij.ide.statistics.R)com.jetbrains.codeWithMe.model.s.c(-1665404873910304759L,
                                                                                    key).get(null);
                }
                catch (IllegalStateException caught) {
                  issue = caught;
                }
                throw a(issue);
              }
              currentDetail = detail;
            }
            try {
              detailArgs = com.jetbrains.codeWithMe.model.s.a((short)firstHigh, (short)firstMid, firstLow);
            }
            catch (IllegalStateException issue) {
              problem = issue;
              break detailFailed;
            }
          }
          boolean flag;
          decided:
          {
            notFirst:
            {
              try {
                Method probe = com.jetbrains.codeWithMe.model.s.d(-1454481532144843459L, key);
                com.intellij.x.v.t probeTarget = currentDetail;
                Object[] probeArgs = detailArgs;
                try {
                  flag = (Boolean)probe.invoke(probeTarget, probeArgs);
                }
                catch (InvocationTargetException issue) {
                  throw issue.getTargetException();
                }
                // With a non-null array the first probe alone decides between the ids ending in
                // 547 and 638.
                if (activeGuard != null) {
                  break decided;
                }
                // A true first probe returns the value under id -1665252176244158003L; a false one
                // runs a second probe, whose true result returns the value under id
                // -1665666776862218547L.
                if (!flag) {
                  break notFirst;
                }
              }
              catch (IllegalStateException issue) {
                problem = issue;
                break detailFailed;
              }
              try {
                return (com.intellij.ide.statistics.R)com.jetbrains.codeWithMe.model.s.c(-1665252176244158003L,
                                                                                  key).get(null);
              }
              catch (IllegalStateException issue) {
                fault = issue;
                throw a(fault);
              }
            }
            Object[] probeArgs = com.jetbrains.codeWithMe.model.s.a((short)secondHigh, (short)secondMid, secondLow);
            Method probe = com.jetbrains.codeWithMe.model.s.d(-1452658631123333227L, key);
            try {
              flag = (Boolean)probe.invoke(detail, probeArgs);
            }
            catch (InvocationTargetException issue) {
              throw issue.getTargetException();
            }
          }
          try {
            if (flag) {
              return (com.intellij.ide.statistics.R)com.jetbrains.codeWithMe.model.s.c(-1665666776862218547L,
                                                                                key).get(null);
            }
          }
          catch (IllegalStateException issue) {
            throw a(issue);
          }
          // Reached when both probes are false, for example a t for which both checks return
          // false.
          return (com.intellij.ide.statistics.R)com.jetbrains.codeWithMe.model.s.c(-1665324009781105638L, key)
            .get(null);
        }
        try {
          throw a(problem);
        }
        catch (IllegalStateException issue) {
          fault = issue;
        }
        throw a(fault);
      }
      try {
        throw a(failure);
      }
      catch (IllegalStateException problem) {
        cause = problem;
      }
      throw a(cause);
    }
    catch (Throwable unexpected) {
      throw rethrow$(unexpected);
    }
  }

  private static boolean x(Component component, long key) {
    try {
      // Message and title share one split key and one member id; only the table entry differs
      // between them.
      long messageKey = key ^ 0x1862a40f30aeL;
      int messageHigh = (int)(messageKey >>> 48);
      int messageMid = (int)(messageKey << 16 >>> 48);
      int messageLow = (int)(messageKey << 32 >>> 32);
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      // The table entries are decoded by a(int, int, int) with the low 32 bits of key as the seed.
      Object[] messageArgs = com.jetbrains.codeWithMe.model.s.a(a(1838518890 + 5944, 1838518890 + 17276, (int)key),
                                                                (short)messageHigh, (short)messageMid, messageLow, new Object[]{});
      Method messageMethod = com.jetbrains.codeWithMe.model.s.d(-4564734126779008847L, key);
      String message;
      try {
        message = (String)messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      String question = message;
      Object[] titleArgs = com.jetbrains.codeWithMe.model.s.a(a(1838518890 + 5943, -1838518890 - 22445, (int)key),
                                                              (short)messageHigh, (short)messageMid, messageLow, new Object[0]);
      Method titleMethod = com.jetbrains.codeWithMe.model.s.d(-4564734126779008847L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      // yesNo(title, question).ask(component) shows a modal Yes/No dialog over component and
      // returns true only for Yes.
      return MessageDialogBuilder.yesNo(title, question).ask(component);
    }
    catch (Throwable unexpected) {
      throw rethrow$(unexpected);
    }
  }

  private static void x(L target, short keyHigh, short keyMid, int keyLow) {
    try {
      // Same key packing as the public entry.
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long holderKey = key ^ 0x7bd8236729d5L;
      long enabledKey = key ^ 0x31c5993cb2eL;
      int enabledHigh = (int)(enabledKey >>> 48);
      int enabledMid = (int)(enabledKey << 16 >>> 48);
      int enabledLow = (int)(enabledKey << 32 >>> 32);
      long presentKey = key ^ 0x5a03a439c428L;
      int presentHigh = (int)(presentKey >>> 48);
      int presentMid = (int)(presentKey << 16 >>> 48);
      int presentLow = (int)(presentKey << 32 >>> 32);
      long containerKey = key ^ 0x4a2a5cf50ac5L;
      long receiverKey = key ^ 0x420cd87dac83L;
      int receiverHigh = (int)(receiverKey >>> 48);
      int receiverMid = (int)(receiverKey << 16 >>> 48);
      int receiverLow = (int)(receiverKey << 32 >>> 32);
      long applyKey = key ^ 0x41818b7e23c9L;
      int applyHigh = (int)(applyKey >>> 48);
      int applyMid = (int)(applyKey << 16 >>> 48);
      int applyLow = (int)(applyKey << 32 >>> 32);
      ThinClientLineBreakpointType[] guard = xd.x();
      Object[] holderArgs = com.jetbrains.codeWithMe.model.s.a(holderKey);
      Method holderMethod = com.jetbrains.codeWithMe.model.s.d(-5005082953946301160L, key);
      Object holder;
      try {
        // Reads an object from target and then asks it for the enabled flag.
        holder = holderMethod.invoke(target, holderArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      Object[] enabledArgs = com.jetbrains.codeWithMe.model.s.a((short)enabledHigh, (short)enabledMid, enabledLow);
      Method enabledMethod = com.jetbrains.codeWithMe.model.s.d(-4987135390696119983L, key);
      boolean enabled;
      ThinClientLineBreakpointType[] activeGuard;
      try {
        enabled = (Boolean)enabledMethod.invoke(holder, enabledArgs);
        activeGuard = guard;
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      boolean present;
      try {
        Object[] presentArgs = com.jetbrains.codeWithMe.model.s.a((short)presentHigh, (short)presentMid, presentLow);
        Method presentMethod = com.jetbrains.codeWithMe.model.s.d(-4991553397759393579L, key);
        try {
          // present is true when target yields a non-null o; the o itself is not kept.
          present = (com.intellij.ide.x.o)presentMethod.invoke(target, presentArgs) != null;
        }
        catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      }
      catch (IllegalStateException error) {
        throw a(error);
      }
      boolean available;
      try {
        Object[] containerArgs = com.jetbrains.codeWithMe.model.s.a(containerKey);
        Method containerMethod = com.jetbrains.codeWithMe.model.s.d(-4991610616275310832L, key);
        Object container;
        try {
          container = containerMethod.invoke(target, containerArgs);
        }
        catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        // s.c() supplies the argument array for a call that takes no key.
        Object[] emptyArgs = com.jetbrains.codeWithMe.model.s.c();
        Method stateMethod = com.jetbrains.codeWithMe.model.s.d(-4975992107812477791L, key);
        try {
          available = (Boolean)stateMethod.invoke(container, emptyArgs);
        }
        catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        // With a null array from xd.x(), the state is inverted before use.
        if (activeGuard == null) {
          available = !available;
        }
      }
      catch (IllegalStateException error) {
        throw a(error);
      }
      boolean availableFlag = available;
      Object[] receiverArgs = com.jetbrains.codeWithMe.model.s.a((short)receiverHigh, (short)receiverMid, receiverLow);
      Method receiverMethod = com.jetbrains.codeWithMe.model.s.d(-5025439429774184781L, key);
      Object receiver;
      try {
        receiver = receiverMethod.invoke(null, receiverArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      // The three flags go in the order enabled, present, available, placed between the split
      // apply key's two short parts and its int part; the callee receives them by position, so
      // reordering changes their meaning.
      Object[] applyArgs = com.jetbrains.codeWithMe.model.s.a((short)applyHigh, (short)applyMid, enabled, present, availableFlag, applyLow);
      Method applyMethod = com.jetbrains.codeWithMe.model.s.d(-5077255805945473327L, key);
      try {
        applyMethod.invoke(receiver, applyArgs);
        return;
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
    }
    catch (Throwable unexpected) {
      throw rethrow$(unexpected);
    }
  }

  private static void P(long key, L target) {
    try {
      // Same pattern as x(L, short, short, int), but only the enabled flag and a value built from
      // target are passed on.
      long holderKey = key ^ 0x6f08f5fbb664L;
      long enabledKey = key ^ 0x17cc8f0f549fL;
      int enabledHigh = (int)(enabledKey >>> 48);
      int enabledMid = (int)(enabledKey << 16 >>> 48);
      int enabledLow = (int)(enabledKey << 32 >>> 32);
      long receiverKey = key ^ 0x56dc0ee13332L;
      int receiverHigh = (int)(receiverKey >>> 48);
      int receiverMid = (int)(receiverKey << 16 >>> 48);
      int receiverLow = (int)(receiverKey << 32 >>> 32);
      long valueKey = key ^ 0x295eb3afced9L;
      int valueHigh = (int)(valueKey >>> 48);
      int valueMid = (int)(valueKey << 16 >>> 48);
      int valueLow = (int)(valueKey << 32 >>> 32);
      long applyKey = key ^ 0x3b27ccefc110L;
      Object[] holderArgs = com.jetbrains.codeWithMe.model.s.a(holderKey);
      Method holderMethod = com.jetbrains.codeWithMe.model.s.d(2682820752489996969L, key);
      Object holder;
      try {
        holder = holderMethod.invoke(target, holderArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      Object[] enabledArgs = com.jetbrains.codeWithMe.model.s.a((short)enabledHigh, (short)enabledMid, enabledLow);
      Method enabledMethod = com.jetbrains.codeWithMe.model.s.d(2700811878922976992L, key);
      boolean enabled;
      try {
        enabled = (Boolean)enabledMethod.invoke(holder, enabledArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      boolean flag = enabled;
      Object[] receiverArgs = com.jetbrains.codeWithMe.model.s.a((short)receiverHigh, (short)receiverMid, receiverLow);
      Method receiverMethod = com.jetbrains.codeWithMe.model.s.d(2734557600481669378L, key);
      Object receiver;
      try {
        receiver = receiverMethod.invoke(null, receiverArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      // Static call that receives the split value key and then the target, last.
      Object[] valueArgs = com.jetbrains.codeWithMe.model.s.a((short)valueHigh, (short)valueMid, valueLow, target);
      Method valueMethod = com.jetbrains.codeWithMe.model.s.d(2754135427824075530L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      // The apply call receives its key, the enabled flag and the value, in that order, on the
      // static receiver.
      Object[] applyArgs = com.jetbrains.codeWithMe.model.s.a(applyKey, flag, value);
      Method applyMethod = com.jetbrains.codeWithMe.model.s.d(2754312706862082373L, key);
      try {
        applyMethod.invoke(receiver, applyArgs);
        return;
      }
      catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
    }
    catch (Throwable unexpected) {
      throw rethrow$(unexpected);
    }
  }

  private static void x(int code) {
    // The key is fixed, so the message is the same on every call; String.format fills the first
    // table entry with the other two.
    long key = 127922949127466L;
    String message = String.format(a(1643093520 + (char)-2263, 1643224590 - (char)-11006, (int)key),
                                   a(1643093520 + (char)-2258, -1643093520 + -(char)-3237, (int)key),
                                   a(1643093520 + (char)-2257, -1643224590 - -(char)-10193, (int)key));
    // Always ends with an IllegalStateException; this method never returns normally.
    throw new IllegalStateException(message);
  }

  private static IllegalStateException a(IllegalStateException e) {
    // Returns its argument unchanged, so each throw a(e) throws the same exception object e.
    return e;
  }

  // Decodes a string-table entry on first use and caches it in b.
  private static String a(int selector, int keyPart, int seed) {
    // Index into the six-entry table; selector ^ seed ^ 0x6810, masked to 16 bits, must land in 0
    // to 5 or the array access throws.
    int index = (selector ^ seed ^ 0x6810) & 0xffff;
    // Each entry is decoded once; later calls return the cached string.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      // Picks an offset by the low byte of the entry's still-encoded first char, so entries must
      // be non-empty; bytes 0 to 254 have their own case and 255 takes the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 42; break;
        case 1: shift = 78; break;
        case 2: shift = 226; break;
        case 3: shift = 182; break;
        case 4: shift = 45; break;
        case 5: shift = 60; break;
        case 6: shift = 41; break;
        case 7: shift = 233; break;
        case 8: shift = 36; break;
        case 9: shift = 160; break;
        case 10: shift = 67; break;
        case 11: shift = 155; break;
        case 12: shift = 107; break;
        case 13: shift = 9; break;
        case 14: shift = 23; break;
        case 15: shift = 21; break;
        case 16: shift = 87; break;
        case 17: shift = 38; break;
        case 18: shift = 154; break;
        case 19: shift = 188; break;
        case 20: shift = 151; break;
        case 21: shift = 144; break;
        case 22: shift = 111; break;
        case 23: shift = 181; break;
        case 24: shift = 194; break;
        case 25: shift = 222; break;
        case 26: shift = 195; break;
        case 27: shift = 40; break;
        case 28: shift = 24; break;
        case 29: shift = 255; break;
        case 30: shift = 132; break;
        case 31: shift = 175; break;
        case 32: shift = 22; break;
        case 33: shift = 162; break;
        case 34: shift = 202; break;
        case 35: shift = 163; break;
        case 36: shift = 72; break;
        case 37: shift = 143; break;
        case 38: shift = 177; break;
        case 39: shift = 82; break;
        case 40: shift = 103; break;
        case 41: shift = 199; break;
        case 42: shift = 3; break;
        case 43: shift = 93; break;
        case 44: shift = 185; break;
        case 45: shift = 172; break;
        case 46: shift = 109; break;
        case 47: shift = 250; break;
        case 48: shift = 165; break;
        case 49: shift = 43; break;
        case 50: shift = 39; break;
        case 51: shift = 106; break;
        case 52: shift = 173; break;
        case 53: shift = 220; break;
        case 54: shift = 244; break;
        case 55: shift = 79; break;
        case 56: shift = 119; break;
        case 57: shift = 176; break;
        case 58: shift = 46; break;
        case 59: shift = 219; break;
        case 60: shift = 192; break;
        case 61: shift = 69; break;
        case 62: shift = 90; break;
        case 63: shift = 77; break;
        case 64: shift = 135; break;
        case 65: shift = 88; break;
        case 66: shift = 29; break;
        case 67: shift = 241; break;
        case 68: shift = 156; break;
        case 69: shift = 198; break;
        case 70: shift = 208; break;
        case 71: shift = 89; break;
        case 72: shift = 4; break;
        case 73: shift = 70; break;
        case 74: shift = 26; break;
        case 75: shift = 205; break;
        case 76: shift = 121; break;
        case 77: shift = 86; break;
        case 78: shift = 239; break;
        case 79: shift = 174; break;
        case 80: shift = 246; break;
        case 81: shift = 247; break;
        case 82: shift = 252; break;
        case 83: shift = 238; break;
        case 84: shift = 47; break;
        case 85: shift = 210; break;
        case 86: shift = 50; break;
        case 87: shift = 179; break;
        case 88: shift = 63; break;
        case 89: shift = 133; break;
        case 90: shift = 11; break;
        case 91: shift = 108; break;
        case 92: shift = 122; break;
        case 93: shift = 157; break;
        case 94: shift = 55; break;
        case 95: shift = 227; break;
        case 96: shift = 206; break;
        case 97: shift = 152; break;
        case 98: shift = 127; break;
        case 99: shift = 136; break;
        case 100: shift = 120; break;
        case 101: shift = 1; break;
        case 102: shift = 170; break;
        case 103: shift = 80; break;
        case 104: shift = 253; break;
        case 105: shift = 178; break;
        case 106: shift = 191; break;
        case 107: shift = 207; break;
        case 108: shift = 84; break;
        case 109: shift = 116; break;
        case 110: shift = 242; break;
        case 111: shift = 254; break;
        case 112: shift = 13; break;
        case 113: shift = 49; break;
        case 114: shift = 230; break;
        case 115: shift = 105; break;
        case 116: shift = 184; break;
        case 117: shift = 249; break;
        case 118: shift = 56; break;
        case 119: shift = 148; break;
        case 120: shift = 147; break;
        case 121: shift = 34; break;
        case 122: shift = 59; break;
        case 123: shift = 85; break;
        case 124: shift = 128; break;
        case 125: shift = 110; break;
        case 126: shift = 44; break;
        case 127: shift = 99; break;
        case 128: shift = 180; break;
        case 129: shift = 92; break;
        case 130: shift = 51; break;
        case 131: shift = 53; break;
        case 132: shift = 33; break;
        case 133: shift = 101; break;
        case 134: shift = 5; break;
        case 135: shift = 35; break;
        case 136: shift = 139; break;
        case 137: shift = 243; break;
        case 138: shift = 7; break;
        case 139: shift = 153; break;
        case 140: shift = 161; break;
        case 141: shift = 214; break;
        case 142: shift = 100; break;
        case 143: shift = 2; break;
        case 144: shift = 16; break;
        case 145: shift = 186; break;
        case 146: shift = 211; break;
        case 147: shift = 237; break;
        case 148: shift = 140; break;
        case 149: shift = 95; break;
        case 150: shift = 30; break;
        case 151: shift = 14; break;
        case 152: shift = 17; break;
        case 153: shift = 65; break;
        case 154: shift = 131; break;
        case 155: shift = 138; break;
        case 156: shift = 221; break;
        case 157: shift = 167; break;
        case 158: shift = 142; break;
        case 159: shift = 32; break;
        case 160: shift = 213; break;
        case 161: shift = 141; break;
        case 162: shift = 98; break;
        case 163: shift = 159; break;
        case 164: shift = 149; break;
        case 165: shift = 52; break;
        case 166: shift = 0; break;
        case 167: shift = 158; break;
        case 168: shift = 203; break;
        case 169: shift = 125; break;
        case 170: shift = 130; break;
        case 171: shift = 112; break;
        case 172: shift = 129; break;
        case 173: shift = 68; break;
        case 174: shift = 91; break;
        case 175: shift = 134; break;
        case 176: shift = 62; break;
        case 177: shift = 123; break;
        case 178: shift = 228; break;
        case 179: shift = 61; break;
        case 180: shift = 168; break;
        case 181: shift = 19; break;
        case 182: shift = 236; break;
        case 183: shift = 218; break;
        case 184: shift = 146; break;
        case 185: shift = 117; break;
        case 186: shift = 15; break;
        case 187: shift = 232; break;
        case 188: shift = 37; break;
        case 189: shift = 64; break;
        case 190: shift = 171; break;
        case 191: shift = 18; break;
        case 192: shift = 54; break;
        case 193: shift = 231; break;
        case 194: shift = 164; break;
        case 195: shift = 124; break;
        case 196: shift = 76; break;
        case 197: shift = 71; break;
        case 198: shift = 6; break;
        case 199: shift = 209; break;
        case 200: shift = 225; break;
        case 201: shift = 212; break;
        case 202: shift = 137; break;
        case 203: shift = 248; break;
        case 204: shift = 66; break;
        case 205: shift = 28; break;
        case 206: shift = 150; break;
        case 207: shift = 223; break;
        case 208: shift = 115; break;
        case 209: shift = 196; break;
        case 210: shift = 193; break;
        case 211: shift = 183; break;
        case 212: shift = 215; break;
        case 213: shift = 224; break;
        case 214: shift = 8; break;
        case 215: shift = 216; break;
        case 216: shift = 166; break;
        case 217: shift = 114; break;
        case 218: shift = 81; break;
        case 219: shift = 58; break;
        case 220: shift = 189; break;
        case 221: shift = 20; break;
        case 222: shift = 12; break;
        case 223: shift = 48; break;
        case 224: shift = 190; break;
        case 225: shift = 126; break;
        case 226: shift = 104; break;
        case 227: shift = 83; break;
        case 228: shift = 118; break;
        case 229: shift = 10; break;
        case 230: shift = 31; break;
        case 231: shift = 75; break;
        case 232: shift = 102; break;
        case 233: shift = 113; break;
        case 234: shift = 25; break;
        case 235: shift = 245; break;
        case 236: shift = 201; break;
        case 237: shift = 204; break;
        case 238: shift = 145; break;
        case 239: shift = 94; break;
        case 240: shift = 197; break;
        case 241: shift = 169; break;
        case 242: shift = 187; break;
        case 243: shift = 74; break;
        case 244: shift = 96; break;
        case 245: shift = 234; break;
        case 246: shift = 200; break;
        case 247: shift = 97; break;
        case 248: shift = 240; break;
        case 249: shift = 57; break;
        case 250: shift = 251; break;
        case 251: shift = 73; break;
        case 252: shift = 229; break;
        case 253: shift = 27; break;
        case 254: shift = 235; break;
        default: shift = 217; break;
      }
      int offset = shift;
      int mixed;
      // Two byte keys come from keyPart ^ seed: its low byte and its second byte, each minus the
      // offset and wrapped into 0 to 255; for example, 0x1234 with offset 60 gives 52 - 60 + 256 =
      // 248 and 18 - 60 + 256 = 214.
      int evenKey = ((mixed = keyPart ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey, so each key advances only over
      // its own half of the chars.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int slot = pos;
        char ch = chars[slot];
        if (parity == 0) {
          chars[slot] = (char)(ch ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the just-decoded char, so each char's
          // key depends on the earlier decoded chars of the same parity; for example, 248 rotates
          // to 31 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[slot] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned so repeated lookups and equal texts share one String instance.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so checked throwables get past the
    // compiler, and callers write throw rethrow$(e) to end that path.
    throw (T)thrown;
  }
}
