/*
 * Drives a chain of modal dialogs for one action, with almost every step run through reflection.
 * The execute method XORs one long key with fixed constants to get a separate key for each step.
 * It looks up each target with ReflectionHelper.findMethod from a numeric id and that key, invokes
 * it, and rethrows the cause of any InvocationTargetException. A status code, read once from
 * NotificationHelper, decides whether the flow closes early, shows an exit-code dialog, runs a
 * mapping pipeline or shows a notice dialog. The static helpers build and size dialogs, read
 * titles, show a confirmation message and forward calls with derived keys. Their text comes from
 * decodeString, which decodes entries of a table unpacked by the static initializer and caches the
 * results.
 */
package com.intellij.ide.async;

import com.intellij.account.agreement.AgreementComponent;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.ActionContext2;
import com.intellij.ide.license.Item;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.statlog.Metadata;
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
 * Apart from the two string arrays set up in the static initializer, the class keeps no state.
 * Every member except execute is static, and execute reads no instance fields, so separate
 * instances behave the same.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class ProductDialogs implements DialogAction {
  /**
   * The table filled by the static initializer, indexed by the slot that decodeString computes.
   * Each entry is still encoded until decodeString processes it.
   */
  private static final String[] encodedStrings;
  /**
   * A cache parallel to encodedStrings, created with 9 slots. A slot stays null until decodeString
   * first decodes the matching entry, and after that the interned result is reused.
   */
  private static final String[] decodedStrings;

  /**
   * Runs the whole flow with a single ProxyNoticeDialog, which is closed through the reflective
   * call keyed by closeKey. Depending on status, proceed and the exit code, the method returns
   * either straight after that close or at a point where no close has happened.
   */
  @Override
  public void execute(ActionNameResolver resolver, long key) {
    try {
      // Each step key is the caller's key XORed with its own constant, so a single incoming key
      // decides every key passed below.
      long stateKey = key ^ 0x5736895332c4L;
      // Splits a 64-bit key into three ints: the top 32 bits, bits 16 to 31 and the low 16 bits.
      // For 0x123456789ABC these are 0x1234, 0x5678 and 0x9ABC. handleEvent packs the same three
      // parts back into one long.
      int stateHigh = (int) (stateKey >>> 32);
      int stateMiddle = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long dialogKey = key ^ 0x7f53940eb6f4L;
      long checkKey = key ^ 0x425a8eb19aeeL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long closeKey = key ^ 0x7a106ccd0d5eL;
      long exitDialogKey = key ^ 0x7ae48814715cL;
      long showKey = key ^ 0x4b7f2b169754L;
      long enabledKey = key ^ 0x8bc406b7627L;
      long presentationKey = key ^ 0x47f54d6e67c6L;
      long contextKey = key ^ 0x44fc4aa18ec4L;
      long acceptKey = key ^ 0x1aaa04e7d173L;
      long noticeKey = key ^ 0x4fbb407128c6L;
      // Read once and reused at every branch below. A later change to the status code has no
      // effect on a flow that has already started.
      int status = NotificationHelper.getStatusCode();
      Object[] args = ReflectionHelper.args(stateHigh, stateMiddle, stateLow);
      // Each lookup takes its numeric id plus the caller's key, not the derived step key. The
      // derived keys go only into the argument arrays.
      Method method = ReflectionHelper.findMethod(9055743474033507673L, key);
      ActionContext2 state;

      try {
        // A null receiver makes this a static invocation. Each invoke below that passes null works
        // the same way, while the others pass state, dialog, exitDialog or resolver as the
        // receiver.
        state = (ActionContext2) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Throws the exception raised inside the invoked method instead of the reflection wrapper,
        // so callers see the original failure. Every invoke in the class follows this pattern.
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(dialogKey, resolver);
      method = ReflectionHelper.findMethod(9197914156230344292L, key);
      ProxyNoticeDialog dialog;

      try {
        dialog = (ProxyNoticeDialog) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean proceed;

      try {
        args = ReflectionHelper.args(checkHigh, checkMiddle, checkLow);
        method = ReflectionHelper.findMethod(9069394781036932617L, key);

        try {
          // The three ints from checkKey go to a method on the state object, and its Boolean
          // result is unboxed into proceed.
          proceed = (Boolean) method.invoke(state, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // When status is nonzero, a true proceed closes the main dialog and ends the method at
        // once. A false proceed is replaced by the result of a no-argument static call. When
        // status is zero, the value from the state check is kept.
        if (status != 0) {
          if (proceed) {
            args = ReflectionHelper.args(closeKey);
            method = ReflectionHelper.findMethod(9197975820958557858L, key);

            try {
              method.invoke(dialog, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            return;
          }

          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.findMethod(9048729336839321889L, key);

          try {
            proceed = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        // wrapException returns its argument unchanged, so the same IllegalStateException goes on
        // to the outer catch, where rethrow throws it again.
        throw wrapException(e);
      }

      // A false proceed skips the exit-dialog part and goes straight to the context and notice
      // steps.
      if (proceed) {
        args = ReflectionHelper.args(exitDialogKey, resolver);
        method = ReflectionHelper.findMethod(9196926889607745218L, key);
        ExitCodeDialog exitDialog;

        try {
          exitDialog = (ExitCodeDialog) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Starts as the exit dialog itself. The lookup block may replace it with the result of a
        // reflective call on it, and later it is cast to ActionPresentation.
        Object presentation = exitDialog;

        try {
          args = ReflectionHelper.args(showKey);
          method = ReflectionHelper.findMethod(9197041338785860527L, key);

          try {
            // A call keyed by showKey is made on the exit dialog before its exit code is read.
            method.invoke(exitDialog, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          args = ReflectionHelper.args(resolver, enabledKey);
          method = ReflectionHelper.findMethod(9197076175607927467L, key);
          int exitCode;

          try {
            // The Boolean from the static check is mapped to 1 for true and 0 for false. Before
            // the lookup block replaces it with getExitCode, this value is only ever 0 or 1.
            exitCode = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // With a non-negative key, expected becomes 3. With a negative key, expected stays equal
          // to status. For example, with a positive key and status 0, exitCode is 0 or 1 and never
          // 3, so the presentation is always replaced. With a positive key, a nonzero status and a
          // false check, getExitCode is read and a result of 3 returns early.
          lookup: {
            int expected = status;
            if (key >= 0L) {
              if (expected != 0) {
                if (exitCode != 0) {
                  // Ends execute without closing the main dialog and without reaching the notice
                  // step.
                  return;
                }

                // a zero key keeps the exit dialog itself as the presentation
                if (key <= 0L) {
                  break lookup;
                }

                // Replaces the 0/1 value with the dialog's real exit code, so the comparison with
                // 3 below tests the code the exit dialog reports.
                exitCode = exitDialog.getExitCode();
              }

              expected = 3;
            }

            if (exitCode == expected) {
              return;
            }

            args = ReflectionHelper.args(presentationKey);
            method = ReflectionHelper.findMethod(9197186718602360233L, key);

            try {
              presentation = method.invoke(presentation, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw wrapException(e);
        }

        ActionPresentation current = (ActionPresentation) presentation;

        // Only a positive key together with a nonzero status runs this part. With status 0 the
        // flow goes on to the context and notice steps.
        if (key > 0L && status != 0) {
          if (current != null) {
            try {
              args = ReflectionHelper.args(contextKey);
              method = ReflectionHelper.findMethod(9094345601150177270L, key);
              Object contextValue;

              try {
                // The context value comes from the resolver. A static call then turns it into the
                // object that the mapping and consuming calls below work on.
                contextValue = method.invoke(resolver, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              args = ReflectionHelper.args(contextValue);
              method = ReflectionHelper.findMethod(9136855213445545687L, key);
              Object optional;

              try {
                optional = method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // The mapping function sends each ActionContext to a call on the main dialog and
              // returns the Result it produces. Because a Function cannot throw checked
              // exceptions, failures pass through rethrow.
              args = ReflectionHelper.args((Function<ActionContext, Result>) actionContext -> {
                try {
                  // The lambda uses its own fixed key for the lookup and the argument instead of
                  // execute's key, so its target does not depend on the caller's key.
                  long callKey = 38390314147244L;
                  Object[] callArgs = ReflectionHelper.args(callKey ^ 0x58bfd0b8a2adL, actionContext);
                  Method call = ReflectionHelper.findMethod(-7036511361596115622L, callKey);

                  try {
                    return (Result) call.invoke(dialog, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              method = ReflectionHelper.findMethod(9136951511960722199L, key);
              Object mapped;

              try {
                mapped = method.invoke(optional, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // The consumer hands each Result to a call that receives three ints split from a
              // fixed mixed key, plus the captured presentation. That presentation is final and
              // non-null here because of the check above.
              args = ReflectionHelper.args((Consumer<Result>) result -> {
                try {
                  long callKey = 45364357778554L;
                  long mixed = callKey ^ 0x19fd490d6d92L;
                  Object[] callArgs = ReflectionHelper.args((int) (mixed >>> 32), (int) (mixed << 32 >>> 48),
                      (int) (mixed << 48 >>> 48), current);
                  Method call = ReflectionHelper.findMethod(5732841527576881009L, callKey);

                  try {
                    call.invoke(result, callArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              method = ReflectionHelper.findMethod(9136994235913540770L, key);

              try {
                // Runs the consumer on the mapped value. After this the main dialog is closed
                // whether or not a presentation was present.
                method.invoke(mapped, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              throw wrapException(e);
            }
          }

          args = ReflectionHelper.args(closeKey);
          method = ReflectionHelper.findMethod(9197975820958557858L, key);

          try {
            method.invoke(dialog, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // With a nonzero status the method ends here. With status 0, even after the exit dialog,
        // the flow also runs the context and notice steps below.
        if (status != 0) {
          return;
        }
      }

      args = ReflectionHelper.args(contextKey);
      method = ReflectionHelper.findMethod(9094345601150177270L, key);
      ActionContext context;

      try {
        // The context is fetched again here with the same method id and contextKey used in the
        // pipeline. This path can be reached without passing through the pipeline.
        context = (ActionContext) method.invoke(resolver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The break leaves only this labelled block, so the final close of the main dialog still
      // runs when the notice is skipped.
      notice: {
        boolean showNotice;

        try {
          args = ReflectionHelper.args(resolver, enabledKey);
          method = ReflectionHelper.findMethod(9197076175607927467L, key);

          try {
            // The same enabled check, with the same id and enabledKey, that produced the exit code
            // earlier. Here its Boolean is used directly.
            showNotice = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // With a nonzero status, a true check skips the notice, and a false check lets the
          // acceptance call on the context decide instead. With status 0, a true check always
          // shows the notice.
          if (status != 0) {
            if (showNotice) {
              break notice;
            }

            args = ReflectionHelper.args(context, acceptKey);
            method = ReflectionHelper.findMethod(9190031021560232854L, key);
            Boolean accepted;

            try {
              accepted = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // The acceptance result replaces the enabled check, so in the nonzero-status path the
            // notice appears only when this call returns true.
            showNotice = accepted;
          }
        } catch (IllegalStateException e) {
          throw wrapException(e);
        }

        if (showNotice) {
          args = ReflectionHelper.args(context);
          method = ReflectionHelper.findMethod(9088747498457332289L, key);
          String title;

          try {
            // The notice title is read through the resolver using the context, and the dialog is
            // shown with noticeKey.
            title = (String) method.invoke(resolver, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          new NoticeDialog(title, noticeKey).show();
        }
      }

      args = ReflectionHelper.args(closeKey);
      method = ReflectionHelper.findMethod(9197975820958557858L, key);

      try {
        // The last close of the main dialog. It runs on every path that reaches the context step.
        method.invoke(dialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves execute without being declared, because rethrow
      // throws it as it is.
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a chain that starts from a value read from the resolver and is wrapped by a static
   * call. The same method id is then applied three times, each time with a function: context to
   * Item, Item to AgreementComponent, and component to Boolean. A final call given Boolean false
   * produces the result.
   */
  private static boolean isAvailable(ActionNameResolver resolver, long key) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x4c400acaf8e3L);
      Method method = ReflectionHelper.findMethod(581689615901669841L, key);
      Object value;

      try {
        value = method.invoke(resolver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(value);
      method = ReflectionHelper.findMethod(642794100129761520L, key);
      Object optional;

      try {
        optional = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The context-to-Item function calls the resolver with three ints split from its own fixed
      // mixed key plus the context.
      args = ReflectionHelper.args((Function<ActionContext, Item>) context -> {
        try {
          long callKey = 55640378140208L;
          long mixed = callKey ^ 0x2c67f6c7deb4L;
          Object[] callArgs = ReflectionHelper.args((int) (mixed >>> 32), (int) (mixed << 32 >>> 48),
              (int) (mixed << 48 >>> 48), context);
          Method call = ReflectionHelper.findMethod(7229670163711169213L, callKey);

          try {
            return (Item) call.invoke(resolver, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // All three stages look up this same method id, each time on the object the previous stage
      // returned, so the functions run in the order they are added.
      method = ReflectionHelper.findMethod(642871537284181296L, key);

      try {
        optional = method.invoke(optional, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The Item-to-AgreementComponent function makes a call on the item with a fixed derived key.
      args = ReflectionHelper.args((Function<Item, AgreementComponent>) item -> {
        try {
          long callKey = 82172536992183L;
          Object[] callArgs = ReflectionHelper.args(callKey ^ 0x4bc08fa118e6L);
          Method call = ReflectionHelper.findMethod(-5757573032359581319L, callKey);

          try {
            return (AgreementComponent) call.invoke(item, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = ReflectionHelper.findMethod(642871537284181296L, key);

      try {
        optional = method.invoke(optional, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args((Function<AgreementComponent, Boolean>) component -> {
        try {
          long callKey = 76081982663764L;
          long mixed = callKey ^ 0x1459d30f417fL;
          int high = (int) (mixed >>> 32);
          int middle = (int) (mixed << 32 >>> 48);
          int low = (int) (mixed << 48 >>> 48);
          // The status is read inside the function, so it is taken at the moment the chain runs
          // that function, not when isAvailable starts.
          int status = NotificationHelper.getStatusCode();
          boolean available;

          try {
            Object[] callArgs = ReflectionHelper.args(high, middle, low);
            Method call = ReflectionHelper.findMethod(-1304894807367274169L, callKey);

            try {
              available = (Boolean) call.invoke(component, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (status != 0) {
              // With a nonzero status the component's answer is inverted. A true availability
              // check then yields false, and the reverse.
              available = !available;
            }
          } catch (IllegalStateException e) {
            throw wrapException(e);
          }

          return available;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = ReflectionHelper.findMethod(642871537284181296L, key);

      try {
        optional = method.invoke(optional, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The last step receives Boolean false as its argument, and whatever it returns is cast to
      // Boolean and unboxed as the method's result.
      args = ReflectionHelper.args(Boolean.valueOf(false));
      method = ReflectionHelper.findMethod(623965348647914005L, key);
      Object result;

      try {
        result = method.invoke(optional, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the exit-code dialog from a derived key, packs it, then widens it to at least 670
   * pixels while keeping the packed height. A packed width of 540 becomes 670, and 800 stays 800.
   * Unlike the main dialog's minimum, 670 is not passed through JBUI.scale.
   */
  private static ExitCodeDialog createDialog(long key, ActionNameResolver resolver) {
    ExitCodeDialog dialog = new ExitCodeDialog(key ^ 0x3bcadafb2968L, resolver);
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    // Modal, so showing it blocks until it closes, and not resizable, so the width set above stays
    // fixed.
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  /**
   * Creates the modal ProxyNoticeDialog and sets a title read through a reflective call from a
   * decoded string and titleKey. It then raises the preferred size to at least 800 by 540 scaled
   * units. How that size is applied depends on the key's sign and on NotificationHelper.getState.
   */
  private static @NotNull ProxyNoticeDialog createMainDialog(long key, ActionNameResolver resolver) {
    try {
      long dialogKey = key ^ 0x72387661e8d6L;
      long titleKey = key ^ 0x3d2fbe8b1589L;
      ProxyNoticeDialog dialog = new ProxyNoticeDialog(resolver, dialogKey);
      dialog.setModal(true);
      // Reads getState, not the getStatusCode used in execute. Only this value chooses between
      // setting the size directly and the reflective width call.
      int state = NotificationHelper.getState();
      Object[] args = ReflectionHelper.args(decodeString(-1458022680 - 28585, -1458022680 + -(char) -18953, (int) key),
          titleKey, new Object[0]);
      Method method = ReflectionHelper.findMethod(-3807991339213860105L, key);
      String title;

      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      dialog.setTitle(title);
      dialog.pack();
      Dimension size = dialog.getPreferredSize();
      int width;

      try {
        // Works on the returned preferred-size object. At scale 1, a preferred size of 700 by 600
        // becomes 800 by 600.
        size.width = Math.max(JBUI.scale(800), size.width);
        size.height = Math.max(JBUI.scale(540), size.height);
        // A zero or negative key returns the dialog after pack and the title, with the adjusted
        // size never applied.
        if (key <= 0L) {
          return dialog;
        }

        width = size.width;
        if (state == 0) {
          dialog.setSize(width, size.height);
          // The minimum is a JBDimension of 800 by 540, so the user cannot shrink the window below
          // the scaled minimum that was applied to the size.
          dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
          return dialog;
        }
      } catch (IllegalStateException e) {
        throw wrapException(e);
      }

      // For a nonzero state the dialog's size is not set here. Only the adjusted width goes to a
      // static call.
      args = ReflectionHelper.args(width);
      method = ReflectionHelper.findMethod(-3940346722818844591L, key);

      try {
        method.invoke(null, args);
        return dialog;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nls
  static @NotNull String readTitle(long key, ActionNameResolver resolver) {
    try {
      long titleKey = key ^ 0x23635fdf3de6L;

      try {
        Object[] args = ReflectionHelper.args(resolver, titleKey);
        Method method = ReflectionHelper.findMethod(4148991018770999058L, key);
        String title;

        try {
          title = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (key > 0L && title == null) {
          args = ReflectionHelper.args(1);
          method = ReflectionHelper.findMethod(4089393442754718144L, key);

          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return title;
      } catch (IllegalStateException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Shows a two-button message and returns true only when the value that show returns equals the
   * confirm button text. Choosing the cancel text, or any other result, gives false.
   */
  private static boolean confirmProductAction(Component parent, long key) {
    try {
      long messageKey = key ^ 0x19ae84e4eeeL;
      // The product name is only used as the single format argument for the title lookup below.
      // The message and both button texts get empty argument arrays.
      String productName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] args = ReflectionHelper.args(decodeString(-3014610 - -(char) -17365, -3014610 - -(char) -4700, (int) key),
          messageKey, new Object[0]);
      // All four texts go through the same method id with the same messageKey and differ only in
      // the decoded first argument.
      Method method = ReflectionHelper.findMethod(-8052312197614696048L, key);
      String message;

      try {
        message = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(decodeString(-3014610 - -(char) -17364, 3014610 - (char) -30421, (int) key),
          messageKey, new Object[]{productName});
      method = ReflectionHelper.findMethod(-8052312197614696048L, key);
      String title;

      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(decodeString(-3014610 - -(char) -17363, -3014610 - -(char) -14453, (int) key),
          messageKey, new Object[0]);
      method = ReflectionHelper.findMethod(-8052312197614696048L, key);
      String confirmText;

      try {
        confirmText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(decodeString(-3014610 - -(char) -17362, 3014610 - (char) -7353, (int) key),
          messageKey, new Object[0]);
      method = ReflectionHelper.findMethod(-8052312197614696048L, key);
      String cancelText;

      try {
        cancelText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The cancel text is listed first and the confirm text second. The Message gets no project,
      // only the parent component.
      return confirmText.equals(new MessageDialogBuilder.Message(title, message)
          .buttons(new String[]{cancelText, confirmText})
          .show(null, parent));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards to a static call that takes a derived key and the resolver, and returns its result
   * cast to Metadata.
   */
  static Metadata getSettings(ActionNameResolver resolver, long key) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x2c272f1f96cL, resolver);
      Method method = ReflectionHelper.findMethod(4687839326525004241L, key);

      try {
        return (Metadata) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards to a static call that takes a derived key and the resolver. It returns nothing and
   * passes any failure through rethrow.
   */
  static void applyChanges(ActionNameResolver resolver, long key) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x17a0c7b395a4L, resolver);
      Method method = ReflectionHelper.findMethod(8011393790963462131L, key);

      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes a key split into three ints, as produced by the shifts in execute, and rebuilds the long
   * before deriving the call key.
   */
  static void handleEvent(ActionNameResolver resolver, int high, int middle, int low) {
    try {
      // Puts the high part in the top 32 bits, middle in bits 16 to 31 and low in bits 0 to 15.
      // The shifts left by 48 and then right keep only 16 bits of middle and of low. For 0x1234,
      // 0x5678 and 0x9ABC the result is 0x123456789ABC.
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      Object[] args = ReflectionHelper.args(resolver, key ^ 0x3379b7d5a18fL);
      Method method = ReflectionHelper.findMethod(1398733475464461898L, key);

      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always ends by throwing an IllegalStateException whose message comes from a decoded format
   * string and two decoded arguments.
   */
  private static void throwError(int code) {
    long key = 14478061370582L;
    int state = NotificationHelper.getState();
    String format;
    Object[] formatArgs;

    try {
      format = decodeString(-273412020 - -16642, -273412020 - 2923, (int) key);
      formatArgs = new Object[2];
      formatArgs[0] = decodeString(-273412020 - -16641, 273412020 - 11436, (int) key);
      // The second argument is filled only when getState returns 0. Code 1 picks one entry, and
      // any other code picks another. With a nonzero state it stays null, which String.format
      // prints as null.
      if (state == 0) {
        switch (code) {
          case 1:
            formatArgs[1] = decodeString(-273412020 - -16631, 273412020 - 8061, (int) key);
            break;
          default:
            formatArgs[1] = decodeString(-273412020 - -16640, 273412020 - 8591, (int) key);
            break;
        }
      }
    } catch (IllegalStateException e) {
      throw wrapException(e);
    }

    throw new IllegalStateException(String.format(format, formatArgs));
  }

  /**
   * An identity hook. Every catch of IllegalStateException passes through it and rethrows the same
   * object.
   */
  private static IllegalStateException wrapException(IllegalStateException exception) {
    return exception;
  }

  // Decodes the table entry selected by id and seed once and caches it.
  private static String decodeString(int id, int mask, int seed) {
    // The slot must fall within the 9 entries of the table. It comes only from the low 16 bits of
    // id XOR seed XOR 0x2d9d, so callers must pass id and seed values that land inside that range.
    int slot = (id ^ seed ^ 0x2d9d) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded char selects an offset between 0 and 255. Values 0 to
      // 254 are listed, and 255 falls to the default.
      switch (chars[0] & 0xff) {
      case 0:
        offset = 67;
        break;
      case 1:
        offset = 124;
        break;
      case 2:
        offset = 159;
        break;
      case 3:
        offset = 68;
        break;
      case 4:
        offset = 4;
        break;
      case 5:
        offset = 50;
        break;
      case 6:
        offset = 120;
        break;
      case 7:
        offset = 153;
        break;
      case 8:
        offset = 246;
        break;
      case 9:
        offset = 223;
        break;
      case 10:
        offset = 56;
        break;
      case 11:
        offset = 41;
        break;
      case 12:
        offset = 194;
        break;
      case 13:
        offset = 148;
        break;
      case 14:
        offset = 39;
        break;
      case 15:
        offset = 94;
        break;
      case 16:
        offset = 205;
        break;
      case 17:
        offset = 232;
        break;
      case 18:
        offset = 6;
        break;
      case 19:
        offset = 215;
        break;
      case 20:
        offset = 206;
        break;
      case 21:
        offset = 155;
        break;
      case 22:
        offset = 102;
        break;
      case 23:
        offset = 73;
        break;
      case 24:
        offset = 193;
        break;
      case 25:
        offset = 26;
        break;
      case 26:
        offset = 136;
        break;
      case 27:
        offset = 141;
        break;
      case 28:
        offset = 210;
        break;
      case 29:
        offset = 116;
        break;
      case 30:
        offset = 8;
        break;
      case 31:
        offset = 37;
        break;
      case 32:
        offset = 161;
        break;
      case 33:
        offset = 113;
        break;
      case 34:
        offset = 103;
        break;
      case 35:
        offset = 233;
        break;
      case 36:
        offset = 140;
        break;
      case 37:
        offset = 72;
        break;
      case 38:
        offset = 87;
        break;
      case 39:
        offset = 5;
        break;
      case 40:
        offset = 18;
        break;
      case 41:
        offset = 76;
        break;
      case 42:
        offset = 20;
        break;
      case 43:
        offset = 236;
        break;
      case 44:
        offset = 60;
        break;
      case 45:
        offset = 198;
        break;
      case 46:
        offset = 184;
        break;
      case 47:
        offset = 239;
        break;
      case 48:
        offset = 237;
        break;
      case 49:
        offset = 173;
        break;
      case 50:
        offset = 174;
        break;
      case 51:
        offset = 90;
        break;
      case 52:
        offset = 185;
        break;
      case 53:
        offset = 183;
        break;
      case 54:
        offset = 213;
        break;
      case 55:
        offset = 182;
        break;
      case 56:
        offset = 180;
        break;
      case 57:
        offset = 9;
        break;
      case 58:
        offset = 44;
        break;
      case 59:
        offset = 163;
        break;
      case 60:
        offset = 203;
        break;
      case 61:
        offset = 243;
        break;
      case 62:
        offset = 131;
        break;
      case 63:
        offset = 25;
        break;
      case 64:
        offset = 188;
        break;
      case 65:
        offset = 145;
        break;
      case 66:
        offset = 171;
        break;
      case 67:
        offset = 149;
        break;
      case 68:
        offset = 221;
        break;
      case 69:
        offset = 165;
        break;
      case 70:
        offset = 65;
        break;
      case 71:
        offset = 3;
        break;
      case 72:
        offset = 229;
        break;
      case 73:
        offset = 130;
        break;
      case 74:
        offset = 154;
        break;
      case 75:
        offset = 241;
        break;
      case 76:
        offset = 137;
        break;
      case 77:
        offset = 117;
        break;
      case 78:
        offset = 245;
        break;
      case 79:
        offset = 187;
        break;
      case 80:
        offset = 10;
        break;
      case 81:
        offset = 123;
        break;
      case 82:
        offset = 212;
        break;
      case 83:
        offset = 112;
        break;
      case 84:
        offset = 17;
        break;
      case 85:
        offset = 69;
        break;
      case 86:
        offset = 218;
        break;
      case 87:
        offset = 58;
        break;
      case 88:
        offset = 89;
        break;
      case 89:
        offset = 156;
        break;
      case 90:
        offset = 222;
        break;
      case 91:
        offset = 64;
        break;
      case 92:
        offset = 11;
        break;
      case 93:
        offset = 160;
        break;
      case 94:
        offset = 157;
        break;
      case 95:
        offset = 59;
        break;
      case 96:
        offset = 249;
        break;
      case 97:
        offset = 22;
        break;
      case 98:
        offset = 7;
        break;
      case 99:
        offset = 93;
        break;
      case 100:
        offset = 99;
        break;
      case 101:
        offset = 208;
        break;
      case 102:
        offset = 126;
        break;
      case 103:
        offset = 111;
        break;
      case 104:
        offset = 48;
        break;
      case 105:
        offset = 51;
        break;
      case 106:
        offset = 88;
        break;
      case 107:
        offset = 121;
        break;
      case 108:
        offset = 227;
        break;
      case 109:
        offset = 200;
        break;
      case 110:
        offset = 216;
        break;
      case 111:
        offset = 167;
        break;
      case 112:
        offset = 115;
        break;
      case 113:
        offset = 42;
        break;
      case 114:
        offset = 79;
        break;
      case 115:
        offset = 55;
        break;
      case 116:
        offset = 226;
        break;
      case 117:
        offset = 32;
        break;
      case 118:
        offset = 49;
        break;
      case 119:
        offset = 176;
        break;
      case 120:
        offset = 81;
        break;
      case 121:
        offset = 250;
        break;
      case 122:
        offset = 118;
        break;
      case 123:
        offset = 191;
        break;
      case 124:
        offset = 253;
        break;
      case 125:
        offset = 35;
        break;
      case 126:
        offset = 209;
        break;
      case 127:
        offset = 138;
        break;
      case 128:
        offset = 66;
        break;
      case 129:
        offset = 224;
        break;
      case 130:
        offset = 38;
        break;
      case 131:
        offset = 13;
        break;
      case 132:
        offset = 201;
        break;
      case 133:
        offset = 114;
        break;
      case 134:
        offset = 179;
        break;
      case 135:
        offset = 45;
        break;
      case 136:
        offset = 240;
        break;
      case 137:
        offset = 231;
        break;
      case 138:
        offset = 122;
        break;
      case 139:
        offset = 178;
        break;
      case 140:
        offset = 74;
        break;
      case 141:
        offset = 150;
        break;
      case 142:
        offset = 105;
        break;
      case 143:
        offset = 248;
        break;
      case 144:
        offset = 158;
        break;
      case 145:
        offset = 207;
        break;
      case 146:
        offset = 151;
        break;
      case 147:
        offset = 147;
        break;
      case 148:
        offset = 225;
        break;
      case 149:
        offset = 70;
        break;
      case 150:
        offset = 169;
        break;
      case 151:
        offset = 144;
        break;
      case 152:
        offset = 129;
        break;
      case 153:
        offset = 146;
        break;
      case 154:
        offset = 132;
        break;
      case 155:
        offset = 107;
        break;
      case 156:
        offset = 75;
        break;
      case 157:
        offset = 168;
        break;
      case 158:
        offset = 170;
        break;
      case 159:
        offset = 235;
        break;
      case 160:
        offset = 28;
        break;
      case 161:
        offset = 91;
        break;
      case 162:
        offset = 100;
        break;
      case 163:
        offset = 31;
        break;
      case 164:
        offset = 189;
        break;
      case 165:
        offset = 196;
        break;
      case 166:
        offset = 54;
        break;
      case 167:
        offset = 97;
        break;
      case 168:
        offset = 85;
        break;
      case 169:
        offset = 47;
        break;
      case 170:
        offset = 14;
        break;
      case 171:
        offset = 186;
        break;
      case 172:
        offset = 230;
        break;
      case 173:
        offset = 192;
        break;
      case 174:
        offset = 202;
        break;
      case 175:
        offset = 133;
        break;
      case 176:
        offset = 16;
        break;
      case 177:
        offset = 92;
        break;
      case 178:
        offset = 61;
        break;
      case 179:
        offset = 106;
        break;
      case 180:
        offset = 78;
        break;
      case 181:
        offset = 33;
        break;
      case 182:
        offset = 128;
        break;
      case 183:
        offset = 255;
        break;
      case 184:
        offset = 204;
        break;
      case 185:
        offset = 175;
        break;
      case 186:
        offset = 197;
        break;
      case 187:
        offset = 63;
        break;
      case 188:
        offset = 234;
        break;
      case 189:
        offset = 21;
        break;
      case 190:
        offset = 46;
        break;
      case 191:
        offset = 190;
        break;
      case 192:
        offset = 71;
        break;
      case 193:
        offset = 29;
        break;
      case 194:
        offset = 254;
        break;
      case 195:
        offset = 34;
        break;
      case 196:
        offset = 53;
        break;
      case 197:
        offset = 96;
        break;
      case 198:
        offset = 214;
        break;
      case 199:
        offset = 98;
        break;
      case 200:
        offset = 247;
        break;
      case 201:
        offset = 199;
        break;
      case 202:
        offset = 101;
        break;
      case 203:
        offset = 15;
        break;
      case 204:
        offset = 82;
        break;
      case 205:
        offset = 125;
        break;
      case 206:
        offset = 19;
        break;
      case 207:
        offset = 143;
        break;
      case 208:
        offset = 152;
        break;
      case 209:
        offset = 211;
        break;
      case 210:
        offset = 57;
        break;
      case 211:
        offset = 172;
        break;
      case 212:
        offset = 77;
        break;
      case 213:
        offset = 12;
        break;
      case 214:
        offset = 238;
        break;
      case 215:
        offset = 244;
        break;
      case 216:
        offset = 251;
        break;
      case 217:
        offset = 27;
        break;
      case 218:
        offset = 24;
        break;
      case 219:
        offset = 84;
        break;
      case 220:
        offset = 23;
        break;
      case 221:
        offset = 95;
        break;
      case 222:
        offset = 139;
        break;
      case 223:
        offset = 40;
        break;
      case 224:
        offset = 109;
        break;
      case 225:
        offset = 134;
        break;
      case 226:
        offset = 219;
        break;
      case 227:
        offset = 83;
        break;
      case 228:
        offset = 2;
        break;
      case 229:
        offset = 30;
        break;
      case 230:
        offset = 166;
        break;
      case 231:
        offset = 228;
        break;
      case 232:
        offset = 181;
        break;
      case 233:
        offset = 220;
        break;
      case 234:
        offset = 36;
        break;
      case 235:
        offset = 242;
        break;
      case 236:
        offset = 217;
        break;
      case 237:
        offset = 135;
        break;
      case 238:
        offset = 164;
        break;
      case 239:
        offset = 104;
        break;
      case 240:
        offset = 195;
        break;
      case 241:
        offset = 127;
        break;
      case 242:
        offset = 86;
        break;
      case 243:
        offset = 110;
        break;
      case 244:
        offset = 177;
        break;
      case 245:
        offset = 1;
        break;
      case 246:
        offset = 62;
        break;
      case 247:
        offset = 252;
        break;
      case 248:
        offset = 80;
        break;
      case 249:
        offset = 142;
        break;
      case 250:
        offset = 43;
        break;
      case 251:
        offset = 52;
        break;
      case 252:
        offset = 162;
        break;
      case 253:
        offset = 0;
        break;
      case 254:
        offset = 108;
        break;
      default:
        offset = 119;
      }

      // Both starting keys come from mask XOR seed: the even key from its low byte and the odd key
      // from its second byte, each minus the offset.
      int mixed = mask ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      // Wraps a negative difference back into 0 to 255. A low byte of 16 with an offset of 67
      // gives 16 minus 67, which is minus 51, and adding 256 gives 205.
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Chars at even and odd positions use two independent running keys, so each half of the
      // string depends only on the earlier chars at the same parity.
      for (int index = 0; index < chars.length; index++) {
        char current = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (current ^ evenKey);
          // Rotates the 8-bit key right by 3 and then XORs it with the char just produced. For 205
          // (11001101) the rotation gives 185 (10111001) before the XOR. The mask keeps the key in
          // 0 to 255.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }

      // Interning makes repeated decodes of equal text share one String, and storing it here means
      // later calls return it without decoding again.
      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Unpacks the encoded string table and prepares the decode cache.
  static {
    // Fills a 9-slot table from two packed sources, one after the other. Each chunk is read with
    // the length given by the char just before it, XORed char by char, interned and appended. When
    // the second source is used up, the table becomes encodedStrings and an empty 9-slot cache
    // becomes decodedStrings.
    String[] table = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Sets the length of the first chunk. After each chunk, the char that follows it gives the
    // length of the next one.
    char chunkLength = '\u0015';
    int position = -1;
    unpack:
    while (true) {
      // The first source is decoded with seed 83. The second source, entered through the stage 0
      // branch, uses seed 10.
      int seed = 83;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] buffer = chunk.toCharArray();
        int length = buffer.length;
        int index = 0;
        int key = seed;
        int mixing;
        if (length <= 1) {
          mixing = 0;
        } else {
          mixing = 1;
        }
        while (true) {
          if (mixing != 0) {
            if (length <= index) {
              String value = new String(buffer).intern();
              // The default stage belongs to the first source. Once that source runs out, this
              // branch switches packed, the chunk length and position to the second source. Stage
              // 0 ends unpacking once its own source runs out.
              switch (currentStage) {
                case 0:
                  table[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[9];
                  // The cache arrays are assigned only here, once the second source is used up, so
                  // decodeString depends on this block having run.
                  break unpack;
                default:
                  table[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue unpack;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0013';
                  position = -1;
                  break;
              }
              seed = 10;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            mixing = 0;
            continue;
          }
          int mixKey = key;
          char[] target = buffer;
          int at = index;
          while (true) {
            char current = target[at];
            int mask;
            // The mask repeats with a period of 7 chars and is XORed with the seed. With seed 83,
            // index 0 uses 83 XOR 64, which is 19, and index 1 uses 83 XOR 111, which is 60.
            switch (index % 7) {
              case 0:
                mask = 64;
                break;
              case 1:
                mask = 111;
                break;
              case 2:
                mask = 78;
                break;
              case 3:
                mask = 72;
                break;
              case 4:
                mask = 126;
                break;
              case 5:
                mask = 41;
                break;
              default:
                mask = 29;
                break;
            }
            target[at] = (char) (current ^ (mixKey ^ mask));
            index++;
            // Key holds the seed, 83 or 10, both nonzero, so each pass XORs one char and then
            // returns to the length check until the whole chunk is done.
            if (key != 0) {
              mixing = 1;
              break;
            }
            mixKey = key;
            target = buffer;
            at = key;
          }
        }
      }
    }
  }
}
