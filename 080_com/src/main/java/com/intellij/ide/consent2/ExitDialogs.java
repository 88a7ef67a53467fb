/*
 * Shows a consent dialog and, depending on state that reflective calls return, an exit dialog and
 * then a message dialog, before finishing the consent dialog. Most steps call a Method that
 * ReflectionHelper.method resolves from a constant and the caller's key. The arguments come from
 * that key XORed with fixed constants, sometimes split into an int and two shorts that dispatch
 * later joins back together. Many branches turn on whether ControlFlags.get() returns null and on
 * the sign of the key. Text comes from decodeString, which decodes entries of the static strings
 * table on first use into stringCache. invoke unwraps reflection failures, and rethrow passes any
 * Throwable on unchanged, so no method here declares checked exceptions.
 */
package com.intellij.ide.consent2;

import com.intellij.consent.model.BuildContext;
import com.intellij.ide.consent.CatalogHost;
import com.intellij.ide.consent.Context;
import com.intellij.ide.consent.Node2;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.consent.settings.ExitSettings;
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
 * Handles the consent and exit dialogs; most steps are reflective calls resolved by id and key.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class ExitDialogs implements DialogHandler {

  /**
   * Runs the consent and exit dialog flow.
   *
   * @param tag the object the dialogs are shown for
   * @param key the key the call ids and arguments are derived from
   */
  @Override public void show2(TAG tag, long key) {
    // Every Throwable, checked or not, reaches rethrow and is thrown again as is; callers see what
    // the reflective target threw, not a wrapper.
    try {
      // Each derived key is the incoming key XORed with its own fixed constant, so one key always
      // yields the same derived values. Several are later split into three parts: bits 63..32 as
      // an int, 31..16 and 15..0 as shorts. For hostKey 0x123456789ABC the parts are 0x1234,
      // 0x5678 and 0x9ABC, and the last cast to short becomes -25924.
      long hostKey = key ^ 0x67f38085f506L;
      long mainDialogKey = key ^ 0x69ba4de23419L;
      long stateKey = key ^ 0x7b16e05bedc4L;
      long finishKey = key ^ 0x93a4b5c16e1L;
      long exitDialogKey = key ^ 0x50bc7eae6e8eL;
      long showKey = key ^ 0x14d1528a3727L;
      long answeredKey = key ^ 0x7da364f71e54L;
      long actionKey = key ^ 0x5b2200bdaec8L;
      long contextKey = key ^ 0x183bab34c93cL;
      long confirmKey = key ^ 0x73e0ec56ba93L;
      long messageKey = key ^ 0x4f95f74cc154L;
      // Read once here and reused for every branch in this method; the helper methods below read
      // it again for themselves.
      String[] flags = ControlFlags.get();

      // Retrieve the CatalogHost instance
      CatalogHost catalogHost = (CatalogHost) invoke(null,
        ReflectionHelper.args((int) (hostKey >>> 32), (short) (int) (hostKey << 32 >>> 48), (short) (int) (hostKey << 48 >>> 48)),
        ReflectionHelper.method(5425881565718703988L, key));

      // Made before any branch, because the finish call with finishKey is made on it at three of
      // the exits. The two early returns inside the exit branch leave it unfinished.
      var consentDialog = (ConsentDialog) invoke(null,
        ReflectionHelper.args(tag, mainDialogKey),
        ReflectionHelper.method(5279891235939187271L, key));

      // When flags is non-null, a true result finishes the consent dialog and returns at once. A
      // false result is replaced by a no-argument static call, which decides whether the exit
      // branch runs.
      boolean showExitDialog = (Boolean) invoke(catalogHost,
        ReflectionHelper.args((int) (stateKey >>> 32), (short) (int) (stateKey << 32 >>> 48), (short) (int) (stateKey << 48 >>> 48)),
        ReflectionHelper.method(5421546466622623172L, key));
      if (flags != null) {
        if (showExitDialog) {
          invoke(consentDialog, ReflectionHelper.args(finishKey), ReflectionHelper.method(5278812486368533843L, key));
          return;
        }
        showExitDialog = (Boolean) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(5436924728261297360L, key));
      }

      // The labelled block lets the exit branch set context and break past the tag lookup at the
      // end of the block; every other path that reaches the end of the block gets its context from
      // that lookup.
      Object context;
      resolveContext: {
        if (showExitDialog) {
          // Create and display the exit dialog
          var exitDialog = (ExitDialog) invoke(null,
            ReflectionHelper.args(tag, exitDialogKey),
            ReflectionHelper.method(5278904752071218657L, key));
          // The dialog is shown before its answer is read, so the answered check and getExitCode
          // below see the state after the user acted.
          invoke(exitDialog, ReflectionHelper.args(showKey), ReflectionHelper.method(5278992511010868381L, key));

          // The boolean result maps to 1 for true and 0 for false. With non-null flags, 1 returns
          // at once without finishing the consent dialog.
          int exitCode = (Boolean) invoke(null,
            ReflectionHelper.args(tag, answeredKey),
            ReflectionHelper.method(5279060425208610361L, key)) ? 1 : 0;
          // Stays null unless key is negative and flags is non-null; in that case the flags array
          // itself becomes the argument list for the action call.
          Object[] actionArgs = null;
          if (flags != null) {
            if (exitCode != 0) {
              return;
            }
            if (key < 0L) {
              actionArgs = flags;
            } else {
              // This is the only place exitCode can leave the 0/1 range, so the check for 3 below
              // can only fire after getExitCode. For example, a non-null flags, key 5 and an exit
              // code of 3 return here without building an action.
              exitCode = exitDialog.getExitCode();
            }
          }
          if (actionArgs == null) {
            if (exitCode == 3) {
              return;
            }
            // Reached when flags is null, or when key is non-negative and the exit code is not 3;
            // the action call then gets actionKey as its only argument.
            actionArgs = ReflectionHelper.args(actionKey);
          }
          ExitAction exitAction = (ExitAction) invoke(exitDialog, actionArgs, ReflectionHelper.method(5279076710924742847L, key));

          // A zero or negative key stores the flags array as the context and skips the tag lookup;
          // a key of 0 still got actionKey as the action argument above.
          if (key <= 0L) {
            context = flags;
            break resolveContext;
          }
          // Only a positive key with non-null flags gets here. It passes a non-null action on,
          // finishes the consent dialog and returns before the message step. With null flags the
          // flow falls through to the tag lookup.
          if (flags != null) {
            if (exitAction != null) {
              // Hand the chosen action to the view of the current context, if there is one
              Object current = invoke(tag,
                ReflectionHelper.args((int) (contextKey >>> 32), (short) (int) (contextKey << 32 >>> 48), (short) (int) (contextKey << 48 >>> 48)),
                ReflectionHelper.method(5248325759645429900L, key));
              // The current context is wrapped by a static call. The result is given a Function,
              // then that result a Consumer, so the view is reached only through these objects and
              // not by a direct call.
              Object optionalContext = invoke(null, ReflectionHelper.args(current), ReflectionHelper.method(5200757240048984323L, key));
              Object optionalView = invoke(optionalContext,
                ReflectionHelper.args((Function<Context, ConsentView>) item -> {
                  try {
                    // The lambda resolves its method with its own fixed key, not the key passed to
                    // show2, so its call stays the same for every caller.
                    long lambdaKey = 122108602704014L;
                    return (ConsentView) invoke(consentDialog,
                      ReflectionHelper.args(item, lambdaKey ^ 0x5656e0be3366L),
                      ReflectionHelper.method(7168592790571955738L, lambdaKey));
                  } catch (Throwable thrown) {
                    // Function.apply cannot declare checked exceptions, so the throwable goes
                    // through rethrow to leave the lambda unchanged.
                    throw rethrow(thrown);
                  }
                }),
                ReflectionHelper.method(5200882267569817063L, key));
              invoke(optionalView,
                ReflectionHelper.args((Consumer<ConsentView>) view -> {
                  try {
                    long lambdaKey = 135872434132388L;
                    // Hands the chosen exitAction, captured from the enclosing scope, to the view
                    // together with a key derived from the lambda's fixed key.
                    invoke(view,
                      ReflectionHelper.args(exitAction, lambdaKey ^ 0xf33b692689aL),
                      ReflectionHelper.method(-3003560973979784346L, lambdaKey));
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                }),
                ReflectionHelper.method(5200932942535732044L, key));
            }
            // Finishes the consent dialog on this path, as at the other finishing exits.
            invoke(consentDialog, ReflectionHelper.args(finishKey), ReflectionHelper.method(5278812486368533843L, key));
            return;
          }
        }
        // Same lookup and key split as the one inside the exit branch; it runs whenever the block
        // ends without the break above.
        context = invoke(tag,
          ReflectionHelper.args((int) (contextKey >>> 32), (short) (int) (contextKey << 32 >>> 48), (short) (int) (contextKey << 48 >>> 48)),
          ReflectionHelper.method(5248325759645429900L, key));
      }

      // From here on the value is used as a Context argument for the confirm and message calls.
      Context currentContext = (Context) context;

      // Determine whether to show the message dialog
      boolean userAgreed = (Boolean) invoke(null,
        ReflectionHelper.args(tag, answeredKey),
        ReflectionHelper.method(5279060425208610361L, key));
      if (flags != null) {
        userAgreed = !userAgreed && (Boolean) invoke(null,
          ReflectionHelper.args(currentContext, confirmKey),
          ReflectionHelper.method(5289971920647256441L, key));
      }
      if (userAgreed) {
        // The message text comes from the tag for the current context. MessageDialog gets the
        // three parts of messageKey around it, in the same split as the other keys.
        String message = (String) invoke(tag, ReflectionHelper.args(currentContext), ReflectionHelper.method(5242735081002131498L, key));
        new MessageDialog(
          (int) (messageKey >>> 32),
          message,
          (short) (int) (messageKey << 32 >>> 48),
          (short) (int) (messageKey << 48 >>> 48)).show();
      }
      // The usual exit: the consent dialog is finished whether or not the message dialog was
      // shown.
      invoke(consentDialog, ReflectionHelper.args(finishKey), ReflectionHelper.method(5278812486368533843L, key));
    } catch (Throwable thrown) {
      // Throwables thrown by the dialogs or by the reflective calls end up here.
      throw rethrow(thrown);
    }
  }

  // Follows the current context of the tag down to its build context; empty yields false
  private static boolean shouldShowDialog(TAG tag, long key) {
    // Reads the tag's current context and wraps it. Three mapping calls then lead to a Node2, its
    // BuildContext and a Boolean, and a final call supplies the fallback. All three mapping steps
    // use the same method constant, so they resolve to the same method.
    try {
      long contextKey = key ^ 0x6598cfc3d768L;
      Object current = invoke(tag,
        ReflectionHelper.args((int) (contextKey >>> 32), (short) (int) (contextKey << 32 >>> 48), (short) (int) (contextKey << 48 >>> 48)),
        ReflectionHelper.method(6233458917134151384L, key));
      Object optionalContext = invoke(null, ReflectionHelper.args(current), ReflectionHelper.method(6230924169020587863L, key));

      // Each lambda resolves its method from its own fixed key; a failure inside passes through
      // rethrow, because Function cannot declare checked throwables.
      Function<Context, Node2> getNode = item -> {
        try {
          long lambdaKey = 114225906106330L;
          return (Node2) invoke(tag,
            ReflectionHelper.args(item, lambdaKey ^ 0x6f4d50fd8f91L),
            ReflectionHelper.method(-4774005632700381527L, lambdaKey));
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      Object optionalNode = invoke(optionalContext, ReflectionHelper.args(getNode), ReflectionHelper.method(6231085770201340851L, key));

      Function<Node2, BuildContext> getBuildContext = node -> {
        try {
          long lambdaKey = 19556939531324L;
          return (BuildContext) invoke(node,
            ReflectionHelper.args(lambdaKey ^ 0x738193eb51acL),
            ReflectionHelper.method(401902942893934421L, lambdaKey));
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      Object optionalBuildContext = invoke(optionalNode, ReflectionHelper.args(getBuildContext), ReflectionHelper.method(6231085770201340851L, key));

      Function<BuildContext, Boolean> buildContextFunction = buildContext -> {
        try {
          long lambdaKey = 15843143039034L;
          long stateKey = lambdaKey ^ 0x2c4121f07065L;
          // ControlFlags is read when the lambda runs, not when shouldShowDialog starts. A
          // non-null result inverts the BuildContext's answer, so true becomes false.
          String[] flags = ControlFlags.get();
          boolean result = (Boolean) invoke(buildContext,
            ReflectionHelper.args(stateKey),
            ReflectionHelper.method(-5077054532810958088L, lambdaKey));
          if (flags != null) {
            result = !result;
          }
          return result;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      Object optionalResult = invoke(optionalBuildContext, ReflectionHelper.args(buildContextFunction), ReflectionHelper.method(6231085770201340851L, key));

      // Boolean.FALSE is the argument here, the value given back when no earlier step produced a
      // result; the returned object is unboxed as the method result.
      return (Boolean) invoke(optionalResult, ReflectionHelper.args(Boolean.valueOf(false)), ReflectionHelper.method(6212838418874793559L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Creates a modal, non-resizable ExitDialog that is at least 670 pixels wide.
   *
   * @param component the object the dialog is created for
   * @param key the key the dialog arguments are derived from
   */
  private static ExitDialog createExitDialog(TAG component, long key) {
    // The names do not match the values: both are parts of the key XORed with one constant, the
    // int from bits 63..32 and the short from bits 31..16. The dialog's last argument uses bits
    // 15..0 of the same value.
    int screenWidth = (int) ((0x52f380e3fce2L ^ key) >>> 32);
    short screenHeight = (short) (((0x52f380e3fce2L ^ key) << 32) >>> 48);

    ExitDialog dialog = new ExitDialog(screenWidth, screenHeight, component, (short) (((0x52f380e3fce2L ^ key) << 48) >>> 48));
    // pack must come before getSize, or the size read below would not reflect the laid-out
    // components.
    dialog.pack(); // Adjust the dialog's size to fit its components

    // Set the dialog size to ensure it has at least a width of 670
    Dimension screenFrame = dialog.getSize();
    // Only the width is raised, and with the raw value 670 unscaled. A packed 520x300 dialog
    // becomes 670x300, while a packed 720x300 keeps its size.
    dialog.setSize(Math.max(screenFrame.width, 670), screenFrame.height);

    dialog.setModal(true); // Ensure the dialog is modal
    dialog.setResizable(false); // Prevent resizing of the dialog
    return dialog;
  }

  /**
   * Creates the modal consent dialog with its title and a size of at least 800 x 540.
   *
   * @param component the object the dialog is created for
   * @param key the key the dialog arguments are derived from
   * @return the configured dialog
   */
  @NotNull
  private static ConsentDialog createMainDialog(TAG component, long key) {
    try {
      // The dialog receives the key XORed with its own constant; modality is set right after,
      // before the title and sizing.
      ConsentDialog dialog = new ConsentDialog(component, 0xcb40d8ddb33L ^ key);
      dialog.setModal(true);

      // The title is fetched by a static call with a key-derived value, a decoded string and an
      // empty argument array.
      dialog.setTitle((String) invoke(null,
        ReflectionHelper.args(0x14dada66787L ^ key, decodeString(1045414320 + 30748, 1045414320 + (char) -20330, (int) key), new Object[0]),
        ReflectionHelper.method(9163186098494559376L, key))); // Set the dialog title

      String[] flags = ControlFlags.get();
      // pack runs before getPreferredSize, so the minimum sizes below start from the laid-out
      // size.
      dialog.pack();

      Dimension consentViewPreferredSize = dialog.getPreferredSize();
      // JBUI.scale applies the UI scale. At scale 1.5 the floors are 1200 x 810, so a preferred
      // size of 1000 x 900 becomes 1200 x 900.
      consentViewPreferredSize.width = Math.max(JBUI.scale(800), consentViewPreferredSize.width); // Ensure the dialog width is at least 800 pixels
      consentViewPreferredSize.height = Math.max(JBUI.scale(540), consentViewPreferredSize.height); // Ensure the dialog height is at least 540 pixels

      // A zero or negative key returns the packed dialog without applying the size worked out
      // above.
      if (key <= 0L) {
        return dialog;
      }
      // With non-null flags the scaled size is applied directly. JBDimension also scales its 800 x
      // 540, so the window cannot be shrunk below the floor.
      if (flags != null) {
        dialog.setSize(consentViewPreferredSize.width, consentViewPreferredSize.height); // Set the dialog total size
        dialog.getWindow().setMinimumSize(new JBDimension(800, 540)); // Set the minimum dialog frame size
        return dialog;
      }
      // With null flags only the width goes to a static call; the dialog is returned at its packed
      // size.
      invoke(null, ReflectionHelper.args(consentViewPreferredSize.width), ReflectionHelper.method(9033332211440271096L, key));

      return dialog; // Return the configured dialog
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Retrieves the title of the dialog for the given component.
   * If no title is found, a failure is reported through a reflective call.
   *
   * @param component the component to retrieve the title for
   * @return the title of the dialog
   */
  @Nls
  @NotNull
  static String getTitle(long key, TAG component) {
    // The component and a key-derived value go to one static call; its result is the return value.
    try {
      String title = (String) invoke(null,
        ReflectionHelper.args(component, key ^ 0x2f3b001b16c9L),
        ReflectionHelper.method(2019364160826901810L, key));

      // Only a positive key with a null title makes the extra call with argument 1. A zero or
      // negative key returns the null as is.
      if (key > 0L && title == null) {
        invoke(null, ReflectionHelper.args(1), ReflectionHelper.method(2113013232405110518L, key));
      }

      return title;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns true only when the user's choice matches the second label fetched below.
   */
  private static boolean showConfirmation(long key, Component component) {
    try {
      // The product name is the one format argument, used only for the title.
      String productName = ApplicationNamesInfo.getInstance().getFullProductName();
      // All four strings come from one method with one key-derived value and differ only in the
      // decoded string passed in.
      String dialogBody = (String) invoke(null,
        ReflectionHelper.args(0x6662576492cL ^ key, decodeString(-1233106560 - 12826, -1233106560 - (-4280), (int) key), new Object[0]),
        ReflectionHelper.method(5873021700412602939L, key));

      // The dialog title includes the product name
      String dialogTitle = (String) invoke(null,
        ReflectionHelper.args(0x6662576492cL ^ key, decodeString(-1233106560 - 12827, 1233106560 + 2776, (int) key), new Object[]{productName}),
        ReflectionHelper.method(5873021700412602939L, key));

      String button1Text = (String) invoke(null,
        ReflectionHelper.args(0x6662576492cL ^ key, decodeString(-1233106560 - 12828, -1233106560 - 11688, (int) key), new Object[0]),
        ReflectionHelper.method(5873021700412602939L, key)); // Button 1 label
      String button2Text = (String) invoke(null,
        ReflectionHelper.args(0x6662576492cL ^ key, decodeString(-1233106560 - 12829, -1233106560 - (-597), (int) key), new Object[0]),
        ReflectionHelper.method(5873021700412602939L, key)); // Button 2 label

      // Build a message with the specified title, message, and buttons
      MessageDialogBuilder.Message messageDialog = new MessageDialogBuilder.Message(dialogTitle, dialogBody)
        .buttons(new String[]{button2Text, button1Text}); // Set button labels

      // A null project is passed, so the component is what the dialog is placed against.
      String result = messageDialog.show(null, component); // Show confirmation dialog (no project)

      // Comparing from button1Text means a null result from show gives false, not an exception.
      return button1Text.equals(result);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Gets the exit settings for the given component.
   *
   * @param component the component to get the exit settings for
   * @return the exit settings object
   */
  static ExitSettings getExitSettings(long key, TAG component) {
    try {
      // A single static call with a key-derived value and the component; its result is cast and
      // returned with no null check.
      return (ExitSettings) invoke(null,
        ReflectionHelper.args(0x386ce167ec2bL ^ key, component),
        ReflectionHelper.method(9161802107547309223L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rebuilds the key from its three parts and forwards the tag
  static void dispatch(TAG tag, int keyHigh, short keyMid, short keyLow) {
    try {
      // Reverses the split used in show2. The shifts through bit 63 remove the sign extension of
      // negative shorts, so 0x1234, (short) 0x5678 and (short) 0x9ABC, which is -25924, rebuild
      // 0x123456789ABC.
      long convertedKey = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Both the argument key and the method lookup use the rebuilt key, so all three parts must
      // come from one split.
      invoke(null, ReflectionHelper.args(tag, 0x1f31a0ef1719L ^ convertedKey), ReflectionHelper.method(2776840896683660011L, convertedKey));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Method to handle an action using a key and an object
  static void handleAction(long key, TAG tag) {
    try {
      // The tag goes second here, after the key-derived value; the order must match the resolved
      // method's parameters.
      invoke(null, ReflectionHelper.args(0x58e41c8b9ed4L ^ key, tag), ReflectionHelper.method(5966927080991672923L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Never returns normally: every path ends in the IllegalStateException below.
   */
  private static void fail(int i) {
    long key = 117207246197008L;
    String[] flags = ControlFlags.get();
    String format = decodeString(1883606970 + (char) -31044, 1883606970 + (char) -18135, (int) key);
    Object[] args = new Object[2];
    // args[1] is set only when flags is non-null, case 1 and every other value of i each choosing
    // their own string. With null flags it stays null, which String.format writes as "null".
    args[0] = decodeString(1883606970 + (char) -31045, -1883606970 + -(char) -24918, (int) key);
    if (flags != null) {
      switch (i) {
        case 1:
          args[1] = decodeString(1883606970 + (char) -31039, -1883606970 - 29582, (int) key);
          break;
        default:
          args[1] = decodeString(1883606970 + (char) -31046, 1883606970 + (char) -15692, (int) key);
          break;
      }
    }
    // The exception message is the decoded format filled with the two arguments.
    throw new IllegalStateException(String.format(format, args));
  }

  /**
   * strings holds the entries after the first decoding pass in the static block. stringCache
   * holds, by the same index, the results of decodeString, filled on first request.
   */
  private static final String[] strings, stringCache;

  static {
    // The buffer has room for nine entries in total across both blocks, and the same size is used
    // for stringCache.
    String[] buffer = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first part of a block has no length prefix; its length is this starting value. Every
    // later part is preceded by one char that holds its length.
    char limit = '\u0015';
    int index = -1;
    int xorKey = 77;
    boolean secondBlock = false;
    while (true) {
      // Each part is prefixed by its length
      String part = data.substring(++index, index + limit);
      char[] array = part.toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask repeats every seven positions and is combined with the block's xorKey. Position
        // 8 uses the mask for 8 % 7 = 1, so with xorKey 77 the char is XORed with 77 ^ 91 = 22.
        switch (i % 7) {
          case 0: mask = 88; break;
          case 1: mask = 91; break;
          case 2: mask = 53; break;
          case 3: mask = 26; break;
          case 4: mask = 3; break;
          case 5: mask = 54; break;
          default: mask = 118; break;
        }
        array[i] = (char) (array[i] ^ (xorKey ^ mask));
        i++;
      } while (i < array.length);
      // Entries are stored in the order they occur, first block then second, so an entry's
      // position in the data decides its index.
      buffer[count++] = new String(array).intern();
      if ((index += limit) < dataLength) {
        limit = data.charAt(index);
        continue;
      }
      // After the first block is used up, the loop restarts on the second block with its own
      // starting length and xorKey; running out of the second block ends the loop.
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      limit = '\u0013';
      index = -1;
      xorKey = 97;
      secondBlock = true;
    }
    strings = buffer;
    // Starts empty; decodeString fills each slot once and reuses it after that.
    stringCache = new String[9];
  }

  private static String decodeString(final int time, final int e, final int key) {
    // Only the low 16 bits of time ^ key ^ 0x4763 are kept; the result must fall inside the nine
    // entries of strings and stringCache.
    int index = (time ^ key ^ 0x4763) & 0xffff;
    // A slot is decoded only once; later calls for the same index return the cached interned
    // string.
    if (stringCache[index] == null) {
      char[] data = strings[index].toCharArray();
      int alpha;
      // The starting value comes from a 256-entry table, chosen by the low byte of the entry's
      // first char, which is read before anything is decoded.
      switch (data[0] & 0xff) {
        case 0: alpha = 28; break;
        case 1: alpha = 42; break;
        case 2: alpha = 78; break;
        case 3: alpha = 209; break;
        case 4: alpha = 4; break;
        case 5: alpha = 95; break;
        case 6: alpha = 18; break;
        case 7: alpha = 203; break;
        case 8: alpha = 208; break;
        case 9: alpha = 255; break;
        case 10: alpha = 247; break;
        case 11: alpha = 122; break;
        case 12: alpha = 24; break;
        case 13: alpha = 32; break;
        case 14: alpha = 142; break;
        case 15: alpha = 72; break;
        case 16: alpha = 36; break;
        case 17: alpha = 199; break;
        case 18: alpha = 188; break;
        case 19: alpha = 14; break;
        case 20: alpha = 104; break;
        case 21: alpha = 55; break;
        case 22: alpha = 227; break;
        case 23: alpha = 59; break;
        case 24: alpha = 182; break;
        case 25: alpha = 164; break;
        case 26: alpha = 97; break;
        case 27: alpha = 69; break;
        case 28: alpha = 64; break;
        case 29: alpha = 128; break;
        case 30: alpha = 121; break;
        case 31: alpha = 242; break;
        case 32: alpha = 19; break;
        case 33: alpha = 231; break;
        case 34: alpha = 22; break;
        case 35: alpha = 156; break;
        case 36: alpha = 252; break;
        case 37: alpha = 187; break;
        case 38: alpha = 112; break;
        case 39: alpha = 222; break;
        case 40: alpha = 67; break;
        case 41: alpha = 225; break;
        case 42: alpha = 71; break;
        case 43: alpha = 213; break;
        case 44: alpha = 221; break;
        case 45: alpha = 215; break;
        case 46: alpha = 120; break;
        case 47: alpha = 204; break;
        case 48: alpha = 111; break;
        case 49: alpha = 10; break;
        case 50: alpha = 235; break;
        case 51: alpha = 126; break;
        case 52: alpha = 100; break;
        case 53: alpha = 68; break;
        case 54: alpha = 216; break;
        case 55: alpha = 61; break;
        case 56: alpha = 49; break;
        case 57: alpha = 74; break;
        case 58: alpha = 233; break;
        case 59: alpha = 52; break;
        case 60: alpha = 116; break;
        case 61: alpha = 81; break;
        case 62: alpha = 110; break;
        case 63: alpha = 63; break;
        case 64: alpha = 66; break;
        case 65: alpha = 237; break;
        case 66: alpha = 123; break;
        case 67: alpha = 38; break;
        case 68: alpha = 29; break;
        case 69: alpha = 129; break;
        case 70: alpha = 172; break;
        case 71: alpha = 251; break;
        case 72: alpha = 144; break;
        case 73: alpha = 115; break;
        case 74: alpha = 169; break;
        case 75: alpha = 101; break;
        case 76: alpha = 90; break;
        case 77: alpha = 217; break;
        case 78: alpha = 93; break;
        case 79: alpha = 143; break;
        case 80: alpha = 218; break;
        case 81: alpha = 11; break;
        case 82: alpha = 196; break;
        case 83: alpha = 8; break;
        case 84: alpha = 226; break;
        case 85: alpha = 2; break;
        case 86: alpha = 108; break;
        case 87: alpha = 23; break;
        case 88: alpha = 141; break;
        case 89: alpha = 124; break;
        case 90: alpha = 13; break;
        case 91: alpha = 239; break;
        case 92: alpha = 119; break;
        case 93: alpha = 82; break;
        case 94: alpha = 87; break;
        case 95: alpha = 99; break;
        case 96: alpha = 189; break;
        case 97: alpha = 210; break;
        case 98: alpha = 117; break;
        case 99: alpha = 223; break;
        case 100: alpha = 176; break;
        case 101: alpha = 186; break;
        case 102: alpha = 47; break;
        case 103: alpha = 53; break;
        case 104: alpha = 9; break;
        case 105: alpha = 56; break;
        case 106: alpha = 46; break;
        case 107: alpha = 7; break;
        case 108: alpha = 178; break;
        case 109: alpha = 163; break;
        case 110: alpha = 232; break;
        case 111: alpha = 134; break;
        case 112: alpha = 224; break;
        case 113: alpha = 26; break;
        case 114: alpha = 109; break;
        case 115: alpha = 201; break;
        case 116: alpha = 243; break;
        case 117: alpha = 162; break;
        case 118: alpha = 206; break;
        case 119: alpha = 173; break;
        case 120: alpha = 79; break;
        case 121: alpha = 105; break;
        case 122: alpha = 39; break;
        case 123: alpha = 192; break;
        case 124: alpha = 138; break;
        case 125: alpha = 92; break;
        case 126: alpha = 83; break;
        case 127: alpha = 190; break;
        case 128: alpha = 220; break;
        case 129: alpha = 6; break;
        case 130: alpha = 170; break;
        case 131: alpha = 114; break;
        case 132: alpha = 84; break;
        case 133: alpha = 154; break;
        case 134: alpha = 205; break;
        case 135: alpha = 245; break;
        case 136: alpha = 244; break;
        case 137: alpha = 125; break;
        case 138: alpha = 51; break;
        case 139: alpha = 118; break;
        case 140: alpha = 229; break;
        case 141: alpha = 85; break;
        case 142: alpha = 73; break;
        case 143: alpha = 34; break;
        case 144: alpha = 191; break;
        case 145: alpha = 157; break;
        case 146: alpha = 130; break;
        case 147: alpha = 50; break;
        case 148: alpha = 151; break;
        case 149: alpha = 45; break;
        case 150: alpha = 214; break;
        case 151: alpha = 98; break;
        case 152: alpha = 80; break;
        case 153: alpha = 37; break;
        case 154: alpha = 219; break;
        case 155: alpha = 146; break;
        case 156: alpha = 158; break;
        case 157: alpha = 228; break;
        case 158: alpha = 133; break;
        case 159: alpha = 150; break;
        case 160: alpha = 183; break;
        case 161: alpha = 153; break;
        case 162: alpha = 236; break;
        case 163: alpha = 27; break;
        case 164: alpha = 197; break;
        case 165: alpha = 181; break;
        case 166: alpha = 75; break;
        case 167: alpha = 31; break;
        case 168: alpha = 246; break;
        case 169: alpha = 131; break;
        case 170: alpha = 165; break;
        case 171: alpha = 198; break;
        case 172: alpha = 241; break;
        case 173: alpha = 160; break;
        case 174: alpha = 139; break;
        case 175: alpha = 1; break;
        case 176: alpha = 152; break;
        case 177: alpha = 35; break;
        case 178: alpha = 44; break;
        case 179: alpha = 5; break;
        case 180: alpha = 248; break;
        case 181: alpha = 175; break;
        case 182: alpha = 76; break;
        case 183: alpha = 41; break;
        case 184: alpha = 253; break;
        case 185: alpha = 179; break;
        case 186: alpha = 70; break;
        case 187: alpha = 137; break;
        case 188: alpha = 212; break;
        case 189: alpha = 202; break;
        case 190: alpha = 94; break;
        case 191: alpha = 240; break;
        case 192: alpha = 96; break;
        case 193: alpha = 89; break;
        case 194: alpha = 0; break;
        case 195: alpha = 15; break;
        case 196: alpha = 200; break;
        case 197: alpha = 207; break;
        case 198: alpha = 58; break;
        case 199: alpha = 106; break;
        case 200: alpha = 174; break;
        case 201: alpha = 161; break;
        case 202: alpha = 21; break;
        case 203: alpha = 33; break;
        case 204: alpha = 147; break;
        case 205: alpha = 136; break;
        case 206: alpha = 86; break;
        case 207: alpha = 25; break;
        case 208: alpha = 166; break;
        case 209: alpha = 177; break;
        case 210: alpha = 103; break;
        case 211: alpha = 254; break;
        case 212: alpha = 145; break;
        case 213: alpha = 62; break;
        case 214: alpha = 168; break;
        case 215: alpha = 159; break;
        case 216: alpha = 250; break;
        case 217: alpha = 91; break;
        case 218: alpha = 171; break;
        case 219: alpha = 127; break;
        case 220: alpha = 88; break;
        case 221: alpha = 180; break;
        case 222: alpha = 148; break;
        case 223: alpha = 77; break;
        case 224: alpha = 113; break;
        case 225: alpha = 140; break;
        case 226: alpha = 30; break;
        case 227: alpha = 185; break;
        case 228: alpha = 48; break;
        case 229: alpha = 3; break;
        case 230: alpha = 17; break;
        case 231: alpha = 132; break;
        case 232: alpha = 193; break;
        case 233: alpha = 107; break;
        case 234: alpha = 211; break;
        case 235: alpha = 234; break;
        case 236: alpha = 12; break;
        case 237: alpha = 43; break;
        case 238: alpha = 238; break;
        case 239: alpha = 54; break;
        case 240: alpha = 102; break;
        case 241: alpha = 230; break;
        case 242: alpha = 155; break;
        case 243: alpha = 57; break;
        case 244: alpha = 65; break;
        case 245: alpha = 167; break;
        case 246: alpha = 184; break;
        case 247: alpha = 195; break;
        case 248: alpha = 16; break;
        case 249: alpha = 135; break;
        case 250: alpha = 20; break;
        case 251: alpha = 149; break;
        case 252: alpha = 249; break;
        case 253: alpha = 60; break;
        case 254: alpha = 40; break;
        default: alpha = 194; break;
      }
      int r = alpha;
      // The low byte of e ^ key seeds the even positions and the next byte the odd ones, each
      // reduced by alpha modulo 256. A low byte of 16 with alpha 28 gives 16 - 28 = -12, then 244.
      int mix = e ^ key;
      int even = (mix & 0xff) - r;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mix & 0xffff) >>> 8) - r;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded chars
      for (int p = 0; p < data.length; p++) {
        if (p % 2 == 0) {
          data[p] = (char) (data[p] ^ even);
          // After each char is decoded, the key for that parity is rotated right by three bits
          // within one byte and XORed with the decoded char. A wrong char therefore spoils every
          // later char of the same parity.
          even = ((even >>> 3 | even << 5) ^ data[p]) & 0xff;
        } else {
          data[p] = (char) (data[p] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ data[p]) & 0xff;
        }
      }
      stringCache[index] = new String(data).intern();
    }
    return stringCache[index];
  }

  // Invokes the method and passes on what the invoked code threw
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      // target is null for static methods, as in most calls above; args must match the resolved
      // method's parameters in count and order.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // The exception thrown by the invoked code is passed on itself instead of the reflection
      // wrapper, so callers and rethrow see the original type.
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T lets a checked Throwable be thrown without being declared. The
    // RuntimeException return type is never reached; it lets callers write throw rethrow(thrown)
    // so the compiler sees the path end.
    throw (T) thrown;
  }
}
