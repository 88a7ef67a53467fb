/*
 * Runs a modal session and consent flow. runSessionFlow gets a project context and a main window,
 * then uses boolean results, the sign of its key k and a global flag to pick a path: dismiss the
 * window at once, show a SessionDialog and apply the snapshot it yields, or show a ResultCollector
 * and then dismiss. Most steps are reflective calls through CodeWithMeReflection.findMethod with
 * an id and a key, and their arguments carry keys made from k by XOR with a constant, some split
 * into three parts that the callee joins back together. The static helpers build and size dialogs,
 * fetch message strings, ask for quit confirmation and pass the callback on to other reflective
 * entry points. Text literals come from a small encoded table built in the static initializer and
 * decoded one entry at a time on first use.
 */
package com.intellij.ide.codewithme;

import com.intellij.ide.codewithme.ActionInfo;
import com.intellij.ide.codewithme.AssetHolder;
import com.intellij.ide.codewithme.ProjectContext;
import com.intellij.ide.eventlog.Provider;
import com.intellij.license.model.Asset;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Holds no instance state: every field and every method except runSessionFlow is static, so any
 * instance behaves like any other.
 */
@Deprecated(forRemoval = true, since = "2024.3")
public class SessionDialogs implements SessionHandler {

  // Every call below goes through a method looked up by id and key and invoked reflectively.
  @Override
  public void runSessionFlow(ConsentCallback callback, long k) {
    // One outer try covers the whole method, so any Throwable, including exceptions unwrapped from
    // reflective targets, leaves through rethrow without a throws clause.
    try {
      // Each derived key is k XORed with its own constant and is passed to the callee in place of
      // k. Changing k changes every derived key, so the constants and the ids given to findMethod
      // have to stay in step with what the callees expect.
      long contextKey = k ^ 0x7fa02ecc094eL;
      long windowKey = k ^ 0x3bda1abab7beL;
      // Splits a 64-bit key into its top 32 bits, bits 16 to 31, and the low 16 bits. For example,
      // windowKey 0x0000123456789ABC gives high 0x1234, mid 0x5678 and low 0x9ABC, which
      // createMainWindow-style code joins back into the same long.
      int windowKeyHigh = (int) (windowKey >>> 32);
      // Shifting left 32 and then unsigned right 48 keeps only bits 16 to 31, so this part is
      // always between 0 and 65535.
      int windowKeyMid = (int) (windowKey << 32 >>> 48);
      // Keeps the low 16 bits; the later cast to char holds them exactly because char is an
      // unsigned 16-bit type.
      int windowKeyLow = (int) (windowKey << 48 >>> 48);
      long closeKey = k ^ 0x3ab8616a48ffL;
      int closeKeyHigh = (int) (closeKey >>> 32);
      int closeKeyMid = (int) (closeKey << 32 >>> 48);
      int closeKeyLow = (int) (closeKey << 48 >>> 48);
      long dismissKey = k ^ 0x1e4c33296014L;
      long pendingKey = k ^ 0x1c793d17eba4L;
      int pendingKeyHigh = (int) (pendingKey >>> 32);
      int pendingKeyMid = (int) (pendingKey << 32 >>> 48);
      int pendingKeyLow = (int) (pendingKey << 48 >>> 48);
      long frameKey = k ^ 0x1c5f77bf6fc1L;
      long frameShowKey = k ^ 0x58e12fbdb982L;
      long promptKey = k ^ 0x202d6f77b581L;
      long exitStateKey = k ^ 0x3db1f5997219L;
      long actionKey = k ^ 0x1e444f8f5c71L;
      long resultCheckKey = k ^ 0x4decde5a0c4aL;
      int resultCheckKeyHigh = (int) (resultCheckKey >>> 32);
      int resultCheckKeyMid = (int) (resultCheckKey << 32 >>> 48);
      int resultCheckKeyLow = (int) (resultCheckKey << 48 >>> 48);
      long resultKey = k ^ 0x621b75843d3bL;

      // The flag is read once, so every branch below sees the same value even if the flag changes
      // while dialogs are open.
      boolean disabled = Flags.isDisabled();

      Object[] contextArgs = CodeWithMeReflection.args(contextKey);
      Method contextMethod = CodeWithMeReflection.findMethod(7194653309121930012L, k);
      ProjectContext context;
      try {
        // A null receiver means the method found must be static. The cast fails with
        // ClassCastException if it returns anything other than a ProjectContext.
        context = (ProjectContext) contextMethod.invoke(null, contextArgs);
      } catch (InvocationTargetException exception) {
        // getTargetException gives the exception the invoked method itself threw, so callers see
        // that instead of the reflective wrapper. The same pattern follows every invoke in this
        // file.
        throw exception.getTargetException();
      }

      // The callback sits between the key parts, which gives the same shape (int, int,
      // ConsentCallback, char) as createMainWindow. The argument order must match the target's
      // parameters exactly.
      Object[] windowArgs = CodeWithMeReflection.args(windowKeyHigh, windowKeyMid, callback, (char) windowKeyLow);
      Method windowMethod = CodeWithMeReflection.findMethod(7023237069717637753L, k);
      MainWindow window;
      try {
        window = (MainWindow) windowMethod.invoke(null, windowArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      Object[] closeArgs = CodeWithMeReflection.args(closeKeyHigh, closeKeyMid, (char) closeKeyLow);
      Method closeMethod = CodeWithMeReflection.findMethod(7144148322214406784L, k);
      boolean proceed;
      try {
        // Called on the context object, so the target is an instance method. Unboxing a null
        // result here would throw NullPointerException.
        proceed = (Boolean) closeMethod.invoke(context, closeArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      // When the flag is disabled, both the early dismiss and the second check are skipped, so
      // proceed keeps the value from the context call.
      if (!disabled) {
        if (proceed) {
          // A true result ends the flow early: the window is dismissed and nothing else runs.
          Object[] dismissArgs = CodeWithMeReflection.args(dismissKey);
          Method dismissMethod = CodeWithMeReflection.findMethod(7021210448079999668L, k);
          try {
            dismissMethod.invoke(window, dismissArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          return;
        }
        // When the context call returns false, this static check replaces proceed and decides
        // whether the SessionDialog path runs.
        Object[] pendingArgs = CodeWithMeReflection.args(pendingKeyHigh, pendingKeyMid, (char) pendingKeyLow);
        Method pendingMethod = CodeWithMeReflection.findMethod(6994607285469730117L, k);
        try {
          proceed = (Boolean) pendingMethod.invoke(null, pendingArgs);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }

      if (proceed) {
        // The (long, ConsentCallback) argument shape matches createFrame.
        Object[] frameArgs = CodeWithMeReflection.args(frameKey, callback);
        Method frameMethod = CodeWithMeReflection.findMethod(7021112057335838551L, k);
        SessionDialog frame;
        try {
          frame = (SessionDialog) frameMethod.invoke(null, frameArgs);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }

        Object[] frameShowArgs = CodeWithMeReflection.args(frameShowKey);
        Method frameShowMethod = CodeWithMeReflection.findMethod(7021339944525184422L, k);
        try {
          frameShowMethod.invoke(frame, frameShowArgs);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }

        // Uses the same id and the same (long, ConsentCallback) shape as hasPendingPrompt. The
        // lookup is repeated later in the method with the same key.
        Object[] promptArgs = CodeWithMeReflection.args(promptKey, callback);
        Method promptMethod = CodeWithMeReflection.findMethod(7021253846550013291L, k);
        int prompt;
        try {
          // The boolean becomes 1 or 0 so the branches below can compare it with the expected
          // values, some of which are dialog exit codes.
          prompt = ((Boolean) promptMethod.invoke(null, promptArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }

        // Chooses what to compare based on the sign of k, the flag and the prompt. If the compared
        // value equals the expected one, the method returns without dismissing the window;
        // otherwise it goes on to read the dialog's snapshot.
        int state;
        int expected;
        // For k of zero or less, the prompt is compared with 1 when the flag is disabled and with
        // 0 otherwise. For example, disabled with a true prompt gives 1 == 1, so the method
        // returns.
        if (k <= 0L) {
          state = prompt;
          expected = disabled ? 1 : 0;
        } else if (disabled) {
          state = prompt;
          expected = 3;
        } else if (prompt != 0) {
          return;
        } else {
          // Otherwise the dialog's exit code decides: 3 returns, any other code goes on to read
          // the snapshot.
          state = frame.getExitCode();
          expected = 3;
        }
        if (state == expected) {
          return;
        }

        Object[] exitStateArgs = CodeWithMeReflection.args(exitStateKey);
        Method exitStateMethod = CodeWithMeReflection.findMethod(7021476513997492140L, k);
        AssetSnapshot snapshot;
        try {
          // The snapshot is read from the frame and may be null; the null case is only checked on
          // the branch below.
          snapshot = (AssetSnapshot) exitStateMethod.invoke(frame, exitStateArgs);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }

        // When not disabled, positive k applies the snapshot and then dismisses the window, while
        // k of zero or less returns without dismissing. When disabled, control falls through to
        // the action section.
        if (!disabled) {
          if (k > 0L) {
            if (snapshot != null) {
              Object[] selectedArgs = CodeWithMeReflection.args(actionKey);
              Method selectedMethod = CodeWithMeReflection.findMethod(6968377815968374374L, k);
              Object selected;
              try {
                // Uses the same id as the action lookup in the fall-through section, so both paths
                // read the callback's action the same way.
                selected = selectedMethod.invoke(callback, selectedArgs);
              } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
              }

              Object[] wrapArgs = CodeWithMeReflection.args(selected);
              Method wrapMethod = CodeWithMeReflection.findMethod(6988316824809215532L, k);
              Object wrapped;
              try {
                // The value is wrapped by a static call, then a Function and then a Consumer are
                // passed to methods of the results. Whether either lambda runs depends on those
                // targets.
                wrapped = wrapMethod.invoke(null, wrapArgs);
              } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
              }

              Object[] mapArgs = CodeWithMeReflection.args((Function<ActionInfo, ConsentHandle>) info -> {
                try {
                  // Uses its own fixed key rather than the captured k, so the keys derived inside
                  // the lambda do not depend on the caller's key.
                  long lambdaKey = 24181374135499L;
                  long handleKey = lambdaKey ^ 0x7fc7a9af08f5L;
                  Object[] handleArgs = CodeWithMeReflection.args((int) (handleKey >>> 32), (int) (handleKey << 32 >>> 48),
                    (char) (int) (handleKey << 48 >>> 48), info);
                  Method handleMethod = CodeWithMeReflection.findMethod(3393106505132193660L, lambdaKey);
                  try {
                    // The handle comes from the main window built earlier, with the action info as
                    // the last argument.
                    return (ConsentHandle) handleMethod.invoke(window, handleArgs);
                  } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                  }
                } catch (Throwable thrown) {
                  // Function.apply cannot throw checked exceptions, so rethrow passes any
                  // Throwable through unchanged.
                  throw rethrow(thrown);
                }
              });
              Method mapMethod = CodeWithMeReflection.findMethod(6988209540421885034L, k);
              Object mapped;
              try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
              } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
              }

              Object[] consumeArgs = CodeWithMeReflection.args((Consumer<ConsentHandle>) handle -> {
                try {
                  long consumerKey = 134779613585718L;
                  // The snapshot is captured from the enclosing scope, which Java allows only
                  // because it is never reassigned after its declaration.
                  Object[] applyArgs = CodeWithMeReflection.args(snapshot, consumerKey ^ 0x44d63e393955L);
                  Method applyMethod = CodeWithMeReflection.findMethod(-6707227225065594082L, consumerKey);
                  try {
                    applyMethod.invoke(handle, applyArgs);
                  } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              Method consumeMethod = CodeWithMeReflection.findMethod(6988442464978816649L, k);
              try {
                consumeMethod.invoke(mapped, consumeArgs);
              } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
              }
            }

            // The window is dismissed whether or not a snapshot was present.
            Object[] dismissArgs = CodeWithMeReflection.args(dismissKey);
            Method dismissMethod = CodeWithMeReflection.findMethod(7021210448079999668L, k);
            try {
              dismissMethod.invoke(window, dismissArgs);
            } catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          }
          return;
        }
      }

      // Reached when proceed is false, or when the flag is disabled and the compared value did not
      // match the expected one.
      Object[] actionArgs = CodeWithMeReflection.args(actionKey);
      Method actionMethod = CodeWithMeReflection.findMethod(6968377815968374374L, k);
      ActionInfo action;
      try {
        action = (ActionInfo) actionMethod.invoke(callback, actionArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      Object[] pendingPromptArgs = CodeWithMeReflection.args(promptKey, callback);
      Method pendingPromptMethod = CodeWithMeReflection.findMethod(7021253846550013291L, k);
      boolean pendingPrompt;
      try {
        pendingPrompt = (Boolean) pendingPromptMethod.invoke(null, pendingPromptArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      // With the flag disabled, the prompt result is used directly. Otherwise a true prompt
      // suppresses the result, and a false one defers to a further static check that also receives
      // the action.
      boolean showResult;
      if (disabled) {
        showResult = pendingPrompt;
      } else if (pendingPrompt) {
        showResult = false;
      } else {
        Object[] resultCheckArgs = CodeWithMeReflection.args(resultCheckKeyHigh, action, resultCheckKeyMid, (char) resultCheckKeyLow);
        Method resultCheckMethod = CodeWithMeReflection.findMethod(6994554422525126481L, k);
        Boolean resultCheck;
        try {
          resultCheck = (Boolean) resultCheckMethod.invoke(null, resultCheckArgs);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        // Unboxing throws NullPointerException if the check returned null.
        showResult = resultCheck;
      }

      if (showResult) {
        Object[] titleArgs = CodeWithMeReflection.args(action);
        Method titleMethod = CodeWithMeReflection.findMethod(6962100517537244507L, k);
        String title;
        try {
          title = (String) titleMethod.invoke(callback, titleArgs);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        // The collector gets a title looked up from the callback for this action, along with its
        // own key derived from k.
        new ResultCollector(title, resultKey).show();
      }

      // Every path that reaches here dismisses the main window exactly once.
      Object[] dismissArgs = CodeWithMeReflection.args(dismissKey);
      Method dismissMethod = CodeWithMeReflection.findMethod(7021210448079999668L, k);
      try {
        dismissMethod.invoke(window, dismissArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable thrown) {
      // Also covers unchecked failures such as casts and unboxing, not just reflective targets.
      throw rethrow(thrown);
    }
  }


  /**
   * Builds a chain from the callback's actions. The same method id is applied three times in a
   * row, each time to the previous result, with Functions mapping an action to an AssetHolder, a
   * holder to an Asset, and an Asset to a Boolean. A final call receives false as its argument and
   * returns the answer.
   */
  private static boolean hasPendingPrompt(long k, ConsentCallback callback) {
    try {
      Object[] actionsArgs = CodeWithMeReflection.args(k ^ 0x3e6920f8e9f0L);
      Method actionsMethod = CodeWithMeReflection.findMethod(-3083410376248366105L, k);
      Object actions;
      try {
        // Fetches the action collection from the callback; its concrete type is known only to the
        // target.
        actions = actionsMethod.invoke(callback, actionsArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      Object[] streamArgs = CodeWithMeReflection.args(actions);
      // Turns the actions into the object on which the three Function calls are made.
      Method streamMethod = CodeWithMeReflection.findMethod(-3064034285790682195L, k);
      Object stream;
      try {
        stream = streamMethod.invoke(null, streamArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      Object[] holderArgs = CodeWithMeReflection.args((Function<ActionInfo, AssetHolder>) action -> {
        try {
          long lambdaKey = 122554204992655L;
          Object[] lookupArgs = CodeWithMeReflection.args(lambdaKey ^ 0x6a107a30134L, action);
          Method lookupMethod = CodeWithMeReflection.findMethod(-5290249497718106995L, lambdaKey);
          try {
            // Each action is resolved to its AssetHolder through the callback captured from the
            // parameter.
            return (AssetHolder) lookupMethod.invoke(callback, lookupArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // This id appears three times with different receivers, so the target is resolved at run
      // time on each call's receiver.
      Method holderMethod = CodeWithMeReflection.findMethod(-3064071037426587157L, k);
      Object holders;
      try {
        holders = holderMethod.invoke(stream, holderArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      Object[] assetArgs = CodeWithMeReflection.args((Function<AssetHolder, Asset>) holder -> {
        try {
          long lambdaKey = 37042483859202L;
          Object[] getterArgs = CodeWithMeReflection.args(lambdaKey ^ 0x1e174aa10de7L);
          Method getterMethod = CodeWithMeReflection.findMethod(-8179688070663379337L, lambdaKey);
          try {
            return (Asset) getterMethod.invoke(holder, getterArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method assetMethod = CodeWithMeReflection.findMethod(-3064071037426587157L, k);
      Object assets;
      try {
        assets = assetMethod.invoke(holders, assetArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      // Returns the asset's flag, inverted unless the global flag is disabled. For example, with
      // the flag on, an asset answering true maps to false.
      Object[] checkArgs = CodeWithMeReflection.args((Function<Asset, Boolean>) asset -> {
        try {
          long lambdaKey = 5516268577230L;
          long flagKey = lambdaKey ^ 0x29d6527e5998L;
          // The flag is read per asset, so assets checked at different times may see different
          // values if the flag changes.
          boolean disabled = Flags.isDisabled();
          boolean result;
          try {
            Object[] flagArgs = CodeWithMeReflection.args(flagKey);
            Method flagMethod = CodeWithMeReflection.findMethod(-6866629425737480249L, lambdaKey);
            try {
              result = (Boolean) flagMethod.invoke(asset, flagArgs);
            } catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
            if (!disabled) {
              result = !result;
            }
          } catch (IllegalStateException exception) {
            // unwrap returns the same exception, so an IllegalStateException from the flag call
            // propagates unchanged.
            throw unwrap(exception);
          }
          return result;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method checkMethod = CodeWithMeReflection.findMethod(-3064071037426587157L, k);
      Object checks;
      try {
        checks = checkMethod.invoke(assets, checkArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      // Boolean.FALSE is the only argument to the last call in the chain.
      Object[] fallbackArgs = CodeWithMeReflection.args(Boolean.valueOf(false));
      Method fallbackMethod = CodeWithMeReflection.findMethod(-3152937615117271990L, k);
      Object result;
      try {
        result = fallbackMethod.invoke(checks, fallbackArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // The cast and the unboxing at the return site fail if the final call returns null or a
      // non-Boolean.
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the SessionDialog with a split key, packs it, widens it to at least 670 pixels and
   * makes it modal and fixed-size.
   */
  private static SessionDialog createFrame(long k, ConsentCallback callback){
    long frameKey = k ^ 0x5ec9f06e4bbbL;

    // Same split as in runSessionFlow: top 32 bits, bits 16 to 31, then the low 16 bits as a char.
    SessionDialog frame = new SessionDialog((int) (frameKey >>> 32), (int) (frameKey << 32 >>> 48), callback,
      (char) (int) (frameKey << 48 >>> 48));
    // pack must come before getSize, because the size read next is the packed size.
    frame.pack();

    Dimension size = frame.getSize();
    // Only the width has a floor. A packed size of 600 by 400 becomes 670 by 400, while 720 by 400
    // stays unchanged.
    frame.setSize(Math.max(size.width, 670), size.height);
    frame.setModal(true);
    // A fixed size keeps the width set here from being changed by the user.
    frame.setResizable(false);

    return frame;
  }

  @NotNull
  private static MainWindow createMainWindow(int keyHigh, int keyMid, ConsentCallback callback, char keyLow) {
    try {
      // Joins the three parts back into one long. For example, 0x1234, 0x5678 and 0x9ABC give
      // 0x0000123456789ABC. The char and the left shifts drop any sign extension, so each part
      // fills only its own bit range.
      long k = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long windowKey = k ^ 0x1c315623c696L;
      int windowKeyHigh = (int) (windowKey >>> 32);
      int windowKeyMid = (int) (windowKey << 32 >>> 48);
      int windowKeyLow = (int) (windowKey << 48 >>> 48);
      long titleKey = k ^ 0x64d2889d9327L;

      MainWindow mainWindow = new MainWindow(callback, windowKeyHigh, windowKeyMid, (char) windowKeyLow);
      // Read before any sizing, so the branches below use this one value.
      boolean enabled = Flags.isEnabled();

      mainWindow.setModal(true);
      // The title is fetched by a static call that receives a decoded table entry, a key and an
      // empty varargs array.
      Object[] titleArgs = CodeWithMeReflection.args(decodeString(173405610 + 1631, -173405610 - -20748, (int) k), titleKey, new Object[0]);
      Method titleMethod = CodeWithMeReflection.findMethod(-3137203064580685676L, k);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      mainWindow.setTitle(title);

      // Packing first lets getPreferredSize reflect the window's laid-out content.
      mainWindow.pack();

      Dimension size = mainWindow.getPreferredSize();

      // The size floor is scaled for the screen, so it grows on HiDPI displays. At scale 1.0, a
      // preferred size of 700 by 600 becomes 800 by 600.
      size.width = Math.max(JBUI.scale(800), size.width);
      size.height = Math.max(JBUI.scale(540), size.height);

      // A negative middle part returns the window with no size applied.
      if (keyMid < 0) {
        return mainWindow;
      }

      if (enabled) {
        mainWindow.setSize(size.width, size.height);
        // JBDimension scales its values too, so the minimum matches the scaled floor above.
        mainWindow.getWindow().setMinimumSize(new JBDimension(800, 540));
        return mainWindow;
      }

      // When the flag is off, the computed width is passed to a static call instead of being
      // applied, and the window keeps its packed size.
      Object[] failArgs = CodeWithMeReflection.args(size.width);
      Method failMethod = CodeWithMeReflection.findMethod(-2969575016389646954L, k);
      try {
        failMethod.invoke(null, failArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      return mainWindow;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nls
  @NotNull
  static String getTitleText(long k, ConsentCallback callback) {
    try {
      // The key is derived once and passed to the text lookup together with the callback.
      long textKey = k ^ 0x68446a6cff75L;
      try {
        Object[] textArgs = CodeWithMeReflection.args(callback, textKey);
        Method textMethod = CodeWithMeReflection.findMethod(-412989968142191900L, k);
        String text;
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }

        // For k of zero or more, a null text also triggers a static call with the code 1. The
        // text, null or not, is still returned if that call returns normally.
        if (k >= 0L && text == null) {
          Object[] failArgs = CodeWithMeReflection.args(1);
          Method failMethod = CodeWithMeReflection.findMethod(-288823586704176990L, k);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        return text;
      } catch (IllegalStateException exception) {
        // Passes an IllegalStateException through unchanged before the outer rethrow.
        throw unwrap(exception);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Shows a two-button message dialog and returns true only if the confirm button was clicked.
   */
  private static boolean confirmQuit(int keyHigh, Component rootPane, int keyMid, char keyLow) {
    try {
      // Same reassembly of the split key as in createMainWindow.
      long k = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = k ^ 0x60dd345e254bL;

      String productName = ApplicationNamesInfo.getInstance().getFullProductName();

      // All four texts use the same method id and key, with different table entries, for the
      // message, the title and the two buttons.
      Object[] messageArgs = CodeWithMeReflection.args(decodeString(-1231664790 - -250, 1231664790 + 11067, (int) k), messageKey, new Object[0]);
      Method messageMethod = CodeWithMeReflection.findMethod(7069083926117316344L, k);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      Object[] titleArgs = CodeWithMeReflection.args(decodeString(-1231664790 - -253, 1231664790 + 6339, (int) k), messageKey, new Object[]{});
      Method titleMethod = CodeWithMeReflection.findMethod(7069083926117316344L, k);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      Object[] confirmArgs = CodeWithMeReflection.args(decodeString(-1231664790 - -252, -1231664790 - 234, (int) k), messageKey, new Object[0]);
      Method confirmMethod = CodeWithMeReflection.findMethod(7069083926117316344L, k);
      String confirmButtonText;
      try {
        confirmButtonText = (String) confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      Object[] cancelArgs = CodeWithMeReflection.args(decodeString(-1231664790 - -247, -1231664790 - 7409, (int) k), messageKey, new Object[0]);
      Method cancelMethod = CodeWithMeReflection.findMethod(7069083926117316344L, k);
      String cancelButtonText;
      try {
        cancelButtonText = (String) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      // Cancel is listed first and confirm second. The chosen button's text is compared with the
      // confirm text, and String.equals gives false if show returns null.
      return confirmButtonText.equals(new MessageDialogBuilder.Message(title, message)
        .buttons(new String[]{cancelButtonText, confirmButtonText})
        .show(null, rootPane));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }



  /**
   * Forwards the callback with a derived key to a static call and casts the result to Provider.
   */
  static Provider findProvider(long k, ConsentCallback callback) {
    try {
      Object[] providerArgs = CodeWithMeReflection.args(k ^ 0x28dc2f36e2aaL, callback);
      Method providerMethod = CodeWithMeReflection.findMethod(-5181912464916468854L, k);
      try {
        return (Provider) providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards the callback with a derived key to a static call and ignores any result.
   */
  static void dispatchAction(long k, ConsentCallback callback) {
    try {
      Object[] dispatchArgs = CodeWithMeReflection.args(k ^ 0x540cdbff2ec6L, callback);
      Method dispatchMethod = CodeWithMeReflection.findMethod(-6718099768165554203L, k);
      try {
        dispatchMethod.invoke(null, dispatchArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards the callback with a derived key to a static call and ignores any result.
   */
  static void notifyClosed(long k, ConsentCallback callback) {
    try {
      Object[] closedArgs = CodeWithMeReflection.args(k ^ 0x3c5beabf8219L, callback);
      Method closedMethod = CodeWithMeReflection.findMethod(1536235660608706856L, k);
      try {
        closedMethod.invoke(null, closedArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }


  /**
   * Always throws an IllegalStateException whose message is built from decoded table entries.
   */
  private static void throwFormattedError(int code) {
    long k = 114465033216758L;
    boolean disabled = Flags.isDisabled();

    String messageTemplate = decodeString(-140244900 - -(char) -15476, -140244900 - -(char) -3395, (int) k);
    Object[] args = new Object[2];
    // The first format argument is fixed; the second depends on the code and the flag.
    args[0] = decodeString(-140244900 - -(char) -15473, -140244900 - -31353, (int) k);

    // Code 1 picks one entry and any other code picks another. When the flag is disabled, args[1]
    // stays null, which String.format prints as "null".
    if (!disabled) {
      switch (code) {
        case 1:
          args[1] = decodeString(-140244900 - -(char) -15479, -140244900 - -(char) -32127, (int) k);
          break;
        default:
          args[1] = decodeString(-140244900 - -(char) -15474, -140244900 - -(char) -20060, (int) k);
          break;
      }
    }

    String errorMessage = String.format(messageTemplate, args);
    throw new IllegalStateException(errorMessage);
  }

  /**
   * Returns its argument unchanged, so a throw site using it rethrows the same exception.
   */
  private static IllegalStateException unwrap(IllegalStateException cause) {
    return cause;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int indexKey, int charKey, int classKey) {
    // The index comes from the XOR of two arguments and a constant, kept to 16 bits, so the
    // caller's key must match the one the table was built for.
    int index = (indexKey ^ classKey ^ 0x291B) & 0xFFFF;
    // Each entry is decoded once and then served from the cache. Concurrent first calls may decode
    // the same entry twice but store equal interned strings.
    if (stringCache[index] == null) {
      char[] decodedChars = encodedStrings[index].toCharArray();
      int class_load_decode_magic;
      // The low byte of the entry's first char picks a per-entry constant, which is subtracted
      // from both byte keys below.
      switch (decodedChars[0] & 0xFF) {
        case 0: class_load_decode_magic = 223; break;
        case 1: class_load_decode_magic = 95; break;
        case 2: class_load_decode_magic = 102; break;
        case 3: class_load_decode_magic = 96; break;
        case 4: class_load_decode_magic = 150; break;
        case 5: class_load_decode_magic = 87; break;
        case 6: class_load_decode_magic = 242; break;
        case 7: class_load_decode_magic = 164; break;
        case 8: class_load_decode_magic = 83; break;
        case 9: class_load_decode_magic = 206; break;
        case 10: class_load_decode_magic = 155; break;
        case 11: class_load_decode_magic = 159; break;
        case 12: class_load_decode_magic = 215; break;
        case 13: class_load_decode_magic = 13; break;
        case 14: class_load_decode_magic = 239; break;
        case 15: class_load_decode_magic = 176; break;
        case 16: class_load_decode_magic = 139; break;
        case 17: class_load_decode_magic = 189; break;
        case 18: class_load_decode_magic = 63; break;
        case 19: class_load_decode_magic = 21; break;
        case 20: class_load_decode_magic = 171; break;
        case 21: class_load_decode_magic = 62; break;
        case 22: class_load_decode_magic = 135; break;
        case 23: class_load_decode_magic = 141; break;
        case 24: class_load_decode_magic = 246; break;
        case 25: class_load_decode_magic = 44; break;
        case 26: class_load_decode_magic = 217; break;
        case 27: class_load_decode_magic = 40; break;
        case 28: class_load_decode_magic = 115; break;
        case 29: class_load_decode_magic = 196; break;
        case 30: class_load_decode_magic = 11; break;
        case 31: class_load_decode_magic = 137; break;
        case 32: class_load_decode_magic = 198; break;
        case 33: class_load_decode_magic = 127; break;
        case 34: class_load_decode_magic = 208; break;
        case 35: class_load_decode_magic = 79; break;
        case 36: class_load_decode_magic = 153; break;
        case 37: class_load_decode_magic = 225; break;
        case 38: class_load_decode_magic = 24; break;
        case 39: class_load_decode_magic = 181; break;
        case 40: class_load_decode_magic = 91; break;
        case 41: class_load_decode_magic = 136; break;
        case 42: class_load_decode_magic = 221; break;
        case 43: class_load_decode_magic = 191; break;
        case 44: class_load_decode_magic = 255; break;
        case 45: class_load_decode_magic = 247; break;
        case 46: class_load_decode_magic = 178; break;
        case 47: class_load_decode_magic = 75; break;
        case 48: class_load_decode_magic = 52; break;
        case 49: class_load_decode_magic = 232; break;
        case 50: class_load_decode_magic = 162; break;
        case 51: class_load_decode_magic = 185; break;
        case 52: class_load_decode_magic = 121; break;
        case 53: class_load_decode_magic = 32; break;
        case 54: class_load_decode_magic = 104; break;
        case 55: class_load_decode_magic = 103; break;
        case 56: class_load_decode_magic = 65; break;
        case 57: class_load_decode_magic = 253; break;
        case 58: class_load_decode_magic = 216; break;
        case 59: class_load_decode_magic = 238; break;
        case 60: class_load_decode_magic = 134; break;
        case 61: class_load_decode_magic = 60; break;
        case 62: class_load_decode_magic = 250; break;
        case 63: class_load_decode_magic = 144; break;
        case 64: class_load_decode_magic = 131; break;
        case 65: class_load_decode_magic = 118; break;
        case 66: class_load_decode_magic = 133; break;
        case 67: class_load_decode_magic = 9; break;
        case 68: class_load_decode_magic = 145; break;
        case 69: class_load_decode_magic = 112; break;
        case 70: class_load_decode_magic = 58; break;
        case 71: class_load_decode_magic = 227; break;
        case 72: class_load_decode_magic = 33; break;
        case 73: class_load_decode_magic = 226; break;
        case 74: class_load_decode_magic = 201; break;
        case 75: class_load_decode_magic = 98; break;
        case 76: class_load_decode_magic = 248; break;
        case 77: class_load_decode_magic = 28; break;
        case 78: class_load_decode_magic = 45; break;
        case 79: class_load_decode_magic = 48; break;
        case 80: class_load_decode_magic = 107; break;
        case 81: class_load_decode_magic = 42; break;
        case 82: class_load_decode_magic = 152; break;
        case 83: class_load_decode_magic = 6; break;
        case 84: class_load_decode_magic = 108; break;
        case 85: class_load_decode_magic = 192; break;
        case 86: class_load_decode_magic = 129; break;
        case 87: class_load_decode_magic = 25; break;
        case 88: class_load_decode_magic = 251; break;
        case 89: class_load_decode_magic = 122; break;
        case 90: class_load_decode_magic = 124; break;
        case 91: class_load_decode_magic = 49; break;
        case 92: class_load_decode_magic = 222; break;
        case 93: class_load_decode_magic = 147; break;
        case 94: class_load_decode_magic = 84; break;
        case 95: class_load_decode_magic = 113; break;
        case 96: class_load_decode_magic = 235; break;
        case 97: class_load_decode_magic = 78; break;
        case 98: class_load_decode_magic = 64; break;
        case 99: class_load_decode_magic = 207; break;
        case 100: class_load_decode_magic = 158; break;
        case 101: class_load_decode_magic = 240; break;
        case 102: class_load_decode_magic = 126; break;
        case 103: class_load_decode_magic = 51; break;
        case 104: class_load_decode_magic = 47; break;
        case 105: class_load_decode_magic = 69; break;
        case 106: class_load_decode_magic = 2; break;
        case 107: class_load_decode_magic = 59; break;
        case 108: class_load_decode_magic = 151; break;
        case 109: class_load_decode_magic = 174; break;
        case 110: class_load_decode_magic = 210; break;
        case 111: class_load_decode_magic = 165; break;
        case 112: class_load_decode_magic = 117; break;
        case 113: class_load_decode_magic = 18; break;
        case 114: class_load_decode_magic = 163; break;
        case 115: class_load_decode_magic = 220; break;
        case 116: class_load_decode_magic = 140; break;
        case 117: class_load_decode_magic = 15; break;
        case 118: class_load_decode_magic = 233; break;
        case 119: class_load_decode_magic = 128; break;
        case 120: class_load_decode_magic = 35; break;
        case 121: class_load_decode_magic = 100; break;
        case 122: class_load_decode_magic = 73; break;
        case 123: class_load_decode_magic = 142; break;
        case 124: class_load_decode_magic = 16; break;
        case 125: class_load_decode_magic = 105; break;
        case 126: class_load_decode_magic = 67; break;
        case 127: class_load_decode_magic = 53; break;
        case 128: class_load_decode_magic = 204; break;
        case 129: class_load_decode_magic = 179; break;
        case 130: class_load_decode_magic = 20; break;
        case 131: class_load_decode_magic = 5; break;
        case 132: class_load_decode_magic = 180; break;
        case 133: class_load_decode_magic = 236; break;
        case 134: class_load_decode_magic = 29; break;
        case 135: class_load_decode_magic = 120; break;
        case 136: class_load_decode_magic = 97; break;
        case 137: class_load_decode_magic = 66; break;
        case 138: class_load_decode_magic = 154; break;
        case 139: class_load_decode_magic = 188; break;
        case 140: class_load_decode_magic = 211; break;
        case 141: class_load_decode_magic = 237; break;
        case 142: class_load_decode_magic = 19; break;
        case 143: class_load_decode_magic = 37; break;
        case 144: class_load_decode_magic = 172; break;
        case 145: class_load_decode_magic = 203; break;
        case 146: class_load_decode_magic = 0; break;
        case 147: class_load_decode_magic = 138; break;
        case 148: class_load_decode_magic = 77; break;
        case 149: class_load_decode_magic = 252; break;
        case 150: class_load_decode_magic = 56; break;
        case 151: class_load_decode_magic = 161; break;
        case 152: class_load_decode_magic = 213; break;
        case 153: class_load_decode_magic = 4; break;
        case 154: class_load_decode_magic = 175; break;
        case 155: class_load_decode_magic = 27; break;
        case 156: class_load_decode_magic = 224; break;
        case 157: class_load_decode_magic = 166; break;
        case 158: class_load_decode_magic = 61; break;
        case 159: class_load_decode_magic = 195; break;
        case 160: class_load_decode_magic = 219; break;
        case 161: class_load_decode_magic = 74; break;
        case 162: class_load_decode_magic = 168; break;
        case 163: class_load_decode_magic = 157; break;
        case 164: class_load_decode_magic = 254; break;
        case 165: class_load_decode_magic = 55; break;
        case 166: class_load_decode_magic = 143; break;
        case 167: class_load_decode_magic = 10; break;
        case 168: class_load_decode_magic = 68; break;
        case 169: class_load_decode_magic = 183; break;
        case 170: class_load_decode_magic = 156; break;
        case 171: class_load_decode_magic = 182; break;
        case 172: class_load_decode_magic = 231; break;
        case 173: class_load_decode_magic = 114; break;
        case 174: class_load_decode_magic = 38; break;
        case 175: class_load_decode_magic = 88; break;
        case 176: class_load_decode_magic = 116; break;
        case 177: class_load_decode_magic = 218; break;
        case 178: class_load_decode_magic = 200; break;
        case 179: class_load_decode_magic = 81; break;
        case 180: class_load_decode_magic = 7; break;
        case 181: class_load_decode_magic = 89; break;
        case 182: class_load_decode_magic = 184; break;
        case 183: class_load_decode_magic = 244; break;
        case 184: class_load_decode_magic = 130; break;
        case 185: class_load_decode_magic = 148; break;
        case 186: class_load_decode_magic = 197; break;
        case 187: class_load_decode_magic = 149; break;
        case 188: class_load_decode_magic = 54; break;
        case 189: class_load_decode_magic = 132; break;
        case 190: class_load_decode_magic = 82; break;
        case 191: class_load_decode_magic = 17; break;
        case 192: class_load_decode_magic = 46; break;
        case 193: class_load_decode_magic = 119; break;
        case 194: class_load_decode_magic = 50; break;
        case 195: class_load_decode_magic = 14; break;
        case 196: class_load_decode_magic = 194; break;
        case 197: class_load_decode_magic = 106; break;
        case 198: class_load_decode_magic = 12; break;
        case 199: class_load_decode_magic = 76; break;
        case 200: class_load_decode_magic = 123; break;
        case 201: class_load_decode_magic = 202; break;
        case 202: class_load_decode_magic = 3; break;
        case 203: class_load_decode_magic = 90; break;
        case 204: class_load_decode_magic = 230; break;
        case 205: class_load_decode_magic = 234; break;
        case 206: class_load_decode_magic = 190; break;
        case 207: class_load_decode_magic = 186; break;
        case 208: class_load_decode_magic = 30; break;
        case 209: class_load_decode_magic = 205; break;
        case 210: class_load_decode_magic = 34; break;
        case 211: class_load_decode_magic = 39; break;
        case 212: class_load_decode_magic = 8; break;
        case 213: class_load_decode_magic = 36; break;
        case 214: class_load_decode_magic = 92; break;
        case 215: class_load_decode_magic = 111; break;
        case 216: class_load_decode_magic = 41; break;
        case 217: class_load_decode_magic = 86; break;
        case 218: class_load_decode_magic = 22; break;
        case 219: class_load_decode_magic = 214; break;
        case 220: class_load_decode_magic = 241; break;
        case 221: class_load_decode_magic = 229; break;
        case 222: class_load_decode_magic = 71; break;
        case 223: class_load_decode_magic = 243; break;
        case 224: class_load_decode_magic = 26; break;
        case 225: class_load_decode_magic = 125; break;
        case 226: class_load_decode_magic = 31; break;
        case 227: class_load_decode_magic = 169; break;
        case 228: class_load_decode_magic = 1; break;
        case 229: class_load_decode_magic = 80; break;
        case 230: class_load_decode_magic = 173; break;
        case 231: class_load_decode_magic = 245; break;
        case 232: class_load_decode_magic = 70; break;
        case 233: class_load_decode_magic = 57; break;
        case 234: class_load_decode_magic = 93; break;
        case 235: class_load_decode_magic = 94; break;
        case 236: class_load_decode_magic = 99; break;
        case 237: class_load_decode_magic = 85; break;
        case 238: class_load_decode_magic = 170; break;
        case 239: class_load_decode_magic = 72; break;
        case 240: class_load_decode_magic = 187; break;
        case 241: class_load_decode_magic = 167; break;
        case 242: class_load_decode_magic = 199; break;
        case 243: class_load_decode_magic = 209; break;
        case 244: class_load_decode_magic = 109; break;
        case 245: class_load_decode_magic = 212; break;
        case 246: class_load_decode_magic = 249; break;
        case 247: class_load_decode_magic = 43; break;
        case 248: class_load_decode_magic = 146; break;
        case 249: class_load_decode_magic = 177; break;
        case 250: class_load_decode_magic = 110; break;
        case 251: class_load_decode_magic = 193; break;
        case 252: class_load_decode_magic = 23; break;
        case 253: class_load_decode_magic = 101; break;
        case 254: class_load_decode_magic = 160; break;
        default:  class_load_decode_magic = 228; break;
      }
      int k0 = class_load_decode_magic;
      // Both running keys come from charKey XOR classKey: one from its low byte and one from its
      // next byte.
      int mixedKey = charKey ^ classKey;
      // Subtraction is kept within 0 to 255. For example, a byte of 16 minus a constant of 32
      // gives -16, which becomes 240.
      int randomByteKey = (mixedKey & 0xFF) - k0;
      if (randomByteKey < 0) randomByteKey += 0x100;
      int xorKey = ((mixedKey & 0xFFFF) >>> 8) - k0;
      if (xorKey < 0) xorKey += 0x100;
      // Even positions use one running key and odd positions the other, so decoding a char depends
      // on every earlier char at the same parity.
      for (int i = 0; i < decodedChars.length; ++i) {
        int parity = i % 2;
        if (parity == 0) {
          decodedChars[i] ^= randomByteKey;
          // The running key is rotated right by 3 within a byte and XORed with the decoded char,
          // keeping the low byte. For example, key 0x01 with char 0x41 becomes 0x20 ^ 0x41 = 0x61.
          randomByteKey = (((randomByteKey >>> 3) | (randomByteKey << 5)) ^ decodedChars[i]) & 0xFF;
        } else {
          decodedChars[i] ^= xorKey;
          xorKey = (((xorKey >>> 3) | (xorKey << 5)) ^ decodedChars[i]) & 0xFF;
        }
      }
      // Interning lets equal texts share one String instance.
      stringCache[index] = new String(decodedChars).intern();
    }
    return stringCache[index];
  }

  /**
   * Encoded entries in a fixed order; decodeString indexes into this table.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as the encoded table; a null slot means the entry has not been decoded yet.
   */
  private static final String[] stringCache;

  // Builds the encoded string table from two packed string blocks.
  static {
    // Room for nine entries across both blocks together.
    String[] decoded = new String[9];
    int e_cnt = 0;
    String e_data = "";
    int e_len = "".length();
    // The first segment's length is this initial value. Each later length is read from the char
    // just after the previous segment, which the next pass then skips.
    char key = 21;
    int j = -1;
    int seed = 5;
    boolean secondBlock = false;
    while (true) {
      // ++j steps over the length char, so each segment starts right after it.
      String current_str = e_data.substring(++j, j + key);
      char[] seq = current_str.toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0: mask = 108; break;
          case 1: mask = 7; break;
          case 2: mask = 74; break;
          case 3: mask = 92; break;
          case 4: mask = 35; break;
          case 5: mask = 83; break;
          default: mask = 74; break;
        }
        // Each char is XORed with the block's seed and a mask that repeats every 7 positions, so
        // position 7 reuses position 0's mask.
        seq[position] = (char) (seq[position] ^ (seed ^ mask));
        position++;
      } while (position < seq.length);
      decoded[e_cnt++] = new String(seq).intern();
      // Moves j to the char after the segment. If it is still inside the data, that char becomes
      // the next length.
      if ((j += key) < e_len) {
        key = e_data.charAt(j);
        continue;
      }
      // Stops after the second block; otherwise it switches to the second block with its own data,
      // first length and seed.
      if (secondBlock) {
        break;
      }
      e_data = "";
      e_len = "".length();
      key = 19;
      j = -1;
      seed = 25;
      secondBlock = true;
    }
    encodedStrings = decoded;
    stringCache = new String[9];
  }



  /**
   * T is inferred as an unchecked type at each call site, and the cast is erased, so the original
   * Throwable is thrown unchanged without a throws clause. The RuntimeException return type lets
   * callers write throw rethrow(...), but the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
