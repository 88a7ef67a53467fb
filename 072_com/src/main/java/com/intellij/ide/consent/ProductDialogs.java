/*
 * Runs a modal consent flow through reflection: `show` derives per-call keys from one long key by
 * XOR, resolves each collaborator method with ReflectionHelper.resolveMethod and calls it with
 * Method.invoke, unwrapping InvocationTargetException so the callee's own exception propagates.
 * Which dialogs appear depends on a settings flag, on whether FlowState.flags() returns null, on
 * the sign of key and on a confirmation check; most paths end by showing the ConsentDialog built
 * early on, and a few return before that. Static helpers build and size the two dialog kinds, look
 * up texts and ask for exit confirmation. Texts come from a table unmasked once in the static
 * initializer and decoded lazily per slot, and checked throwables leave undeclared through
 * sneakyThrow.
 */
package com.intellij.ide.consent;

import com.intellij.ide.privacy.ActionSource;
import com.intellij.ide.consent.ConsentAction;
import com.intellij.ide.privacy.FeatureFlags;
import com.intellij.ide.privacy.reflect.ReflectionHelper;
import com.intellij.ide.statistics.eventlog.ConsentLevel;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.remote.proxy.DateService;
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
 * Launcher whose only state is the two static string tables; the annotation marks the class for
 * removal, so new callers should not depend on it.
 */
@Deprecated(forRemoval = true, since = "2024.3")
public class ProductDialogs implements Launcher {
  /**
   * Entry point of the flow; actionRegistry is passed to almost every step, and key seeds every
   * derived key below, so the same key must reach every step of one run.
   */
  @Override
  public void show(long key, ActionRegistry actionRegistry) {
    // The whole body sits in one try so that any Throwable, checked or not, leaves through
    // sneakyThrow without a throws clause on an interface method.
    try {
      // Each derived key is key XOR a distinct constant, so every callee receives its own value; a
      // constant can only change together with whatever the callee expects.
      long settingsKey = key ^ 0x736dd4dbb130L;
      long consentDialogKey = key ^ 0x2649d7f058afL;
      long flagKey = key ^ 0x1332cddf4b22L;
      long showKey = key ^ 0x5ba2ff2dfecfL;
      long productDialogKey = key ^ 0x3c1103c41eccL;
      long packedKey = key ^ 0x54205b1861afL;
      // packedKey is split into two halves: `>>> 32` gives the high 32 bits as a non-negative
      // long, and `<< 32 >>> 32` clears them so the cast keeps only the low 32 bits. For packedKey
      // 0x1_8000_0000 the halves are 1 and (int)0x80000000, which is -2147483648.
      long packedHigh = packedKey >>> 32;
      int packedLow = (int)(packedKey << 32 >>> 32);
      long confirmKey = key ^ 0x2e5df5be002bL;
      long resultKey = key ^ 0x37f5eeca6d5cL;
      long actionsKey = key ^ 0x7c294dff6051L;
      long actionCheckKey = key ^ 0x31b93a55c831L;
      long noticeKey = key ^ 0x7949e8dc7741L;
      // flow may be null, and most later branches test it, so the null and non-null cases follow
      // different routes through the method.
      String[] flow = FlowState.flags();

      // First step: a static call, given only its derived key, returns the FeatureFlags object
      // that the enabled check below runs on.
      Object[] args = ReflectionHelper.packArgs(settingsKey);
      Method method = ReflectionHelper.resolveMethod(-895149838605925783L, key);
      FeatureFlags settings;
      try {
        settings = (FeatureFlags)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // getTargetException rethrows what the invoked method threw, not the reflection wrapper,
        // so callers see the same exception a direct call would raise; the same pattern follows
        // every invoke below.
        throw e.getTargetException();
      }

      // The ConsentDialog is built up front because nearly every path, including early returns,
      // ends by showing this same instance.
      args = ReflectionHelper.packArgs(actionRegistry, consentDialogKey);
      method = ReflectionHelper.resolveMethod(-1036590228587136727L, key);
      ConsentDialog dialog;
      try {
        dialog = (ConsentDialog)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Instance call on settings; the result is unboxed into a primitive, so the callee must
      // return a non-null Boolean.
      args = ReflectionHelper.packArgs(flagKey);
      method = ReflectionHelper.resolveMethod(-872705378549350840L, key);
      boolean enabled;
      try {
        enabled = (Boolean)method.invoke(settings, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With flow non-null, an enabled flag shows the ConsentDialog at once and skips the rest; a
      // disabled flag is replaced by the answer of a separate no-argument static call.
      if (flow != null) {
        if (enabled) {
          args = ReflectionHelper.packArgs(showKey);
          method = ReflectionHelper.resolveMethod(-1036617732159284217L, key);
          try {
            method.invoke(dialog, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.resolveMethod(-888155000885073424L, key);
        try {
          enabled = (Boolean)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // actionValue keeps the flow array unless the registry fetch further down replaces it; that
      // fetch is skipped only when key is zero or negative.
      Object actionValue = flow;
      boolean fetchActions = true;
      if (enabled) {
        // Only an enabled flag reaches the product dialog, which is built by a static call from
        // the registry and its own derived key.
        args = ReflectionHelper.packArgs(actionRegistry, productDialogKey);
        method = ReflectionHelper.resolveMethod(-1036451295108460190L, key);
        ProductDialog productDialog;
        try {
          productDialog = (ProductDialog)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The two halves split from packedKey are handed to the product dialog together, in
        // high-then-low order.
        args = ReflectionHelper.packArgs(packedHigh, packedLow);
        method = ReflectionHelper.resolveMethod(-1036506047961910564L, key);
        try {
          method.invoke(productDialog, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Static confirmation check over the registry; the same method id is evaluated again near
        // the end of show.
        args = ReflectionHelper.packArgs(actionRegistry, confirmKey);
        method = ReflectionHelper.resolveMethod(-1036872661868666744L, key);
        boolean confirmed;
        try {
          confirmed = (Boolean)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Choosing the arguments: a null flow always uses resultKey; otherwise a confirmed state
        // returns, a non-positive key passes flow itself, exit code 3 returns, and anything else
        // uses resultKey. Example: flow non-null, not confirmed, key 5, exit code 0 gives
        // [resultKey].
        Object[] resultArgs;
        if (flow == null) {
          resultArgs = ReflectionHelper.packArgs(resultKey);
        }
        else if (confirmed) {
          return;
        }
        else if (key <= 0L) {
          // A String[] is an Object[] through array covariance, so each element of flow becomes
          // one argument of the invoked method.
          resultArgs = flow;
        }
        else if (productDialog.getExitCode() == 3) {
          return;
        }
        else {
          resultArgs = ReflectionHelper.packArgs(resultKey);
        }

        // The call on the product dialog may yield a null ExecutionInfo, which skips the
        // per-action update below.
        method = ReflectionHelper.resolveMethod(-1036941086708605744L, key);
        ExecutionInfo executionInfo;
        try {
          executionInfo = (ExecutionInfo)method.invoke(productDialog, resultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // A non-positive key only turns off the later registry fetch and falls through to the
        // shared tail; a null flow falls through with fetching still on.
        if (key <= 0L) {
          fetchActions = false;
        }
        else if (flow != null) {
          // With an ExecutionInfo, the registry's actions go through three calls in a fixed order:
          // a static call wraps them, the result receives a Function that turns each action into a
          // view, and that result receives a Consumer applied to each view.
          if (executionInfo != null) {
            args = ReflectionHelper.packArgs(actionsKey);
            method = ReflectionHelper.resolveMethod(-1149174710182559078L, key);
            Object actions;
            try {
              actions = method.invoke(actionRegistry, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            args = ReflectionHelper.packArgs(actions);
            method = ReflectionHelper.resolveMethod(-1084680984971341334L, key);
            Object stream;
            try {
              stream = method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // The mapping lambda uses its own fixed key instead of key, splits it into halves
            // exactly as above, and calls a method on the captured ConsentDialog with those halves
            // and the action.
            args = ReflectionHelper.packArgs((Function<ConsentAction, ConsentActionView>)action -> {
              try {
                long lambdaKey = 72593790894454L;
                long packedLambdaKey = lambdaKey ^ 0x77e1cdc9f5cL;
                Object[] lambdaArgs =
                  ReflectionHelper.packArgs(packedLambdaKey >>> 32, (int)(packedLambdaKey << 32 >>> 32), action);
                Method lambdaMethod = ReflectionHelper.resolveMethod(-9042216330767291954L, lambdaKey);
                try {
                  return (ConsentActionView)lambdaMethod.invoke(dialog, lambdaArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable throwable) {
                // Function.apply cannot declare checked exceptions, so anything thrown inside the
                // lambda leaves through sneakyThrow unchanged.
                throw sneakyThrow(throwable);
              }
            });
            method = ReflectionHelper.resolveMethod(-1084781789330486926L, key);
            Object views;
            try {
              views = method.invoke(stream, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Each view receives its own derived key and the ExecutionInfo captured from the
            // enclosing scope, which is effectively final and therefore capturable.
            args = ReflectionHelper.packArgs((Consumer<ConsentActionView>)view -> {
              try {
                long lambdaKey = 82066871308601L;
                Object[] lambdaArgs = ReflectionHelper.packArgs(lambdaKey ^ 0x6beaf5da3b7eL, executionInfo);
                Method lambdaMethod = ReflectionHelper.resolveMethod(5966381440272350220L, lambdaKey);
                try {
                  lambdaMethod.invoke(view, lambdaArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable throwable) {
                throw sneakyThrow(throwable);
              }
            });
            method = ReflectionHelper.resolveMethod(-1084558100337809467L, key);
            try {
              method.invoke(views, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          // On this non-null-flow path the ConsentDialog is shown whether or not the views were
          // updated, and show returns here instead of reaching the shared tail.
          args = ReflectionHelper.packArgs(showKey);
          method = ReflectionHelper.resolveMethod(-1036617732159284217L, key);
          try {
            method.invoke(dialog, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }

      // Shared tail: unless a non-positive key turned fetching off, the selected action is read
      // from the registry.
      if (fetchActions) {
        args = ReflectionHelper.packArgs(actionsKey);
        method = ReflectionHelper.resolveMethod(-1149174710182559078L, key);
        try {
          actionValue = method.invoke(actionRegistry, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The cast fails with ClassCastException unless actionValue holds a ConsentAction.
      ConsentAction selectedAction = (ConsentAction)actionValue;

      // Second evaluation of the confirmation check; paths that skipped the product dialog reach
      // only this one.
      args = ReflectionHelper.packArgs(actionRegistry, confirmKey);
      method = ReflectionHelper.resolveMethod(-1036872661868666744L, key);
      boolean confirmedNow;
      try {
        confirmedNow = (Boolean)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The notice decision: with a null flow it follows the confirmation, with a non-null flow a
      // confirmed state suppresses it, and otherwise a static check on the selected action
      // decides.
      boolean showNotice;
      if (flow == null) {
        showNotice = confirmedNow;
      }
      else if (confirmedNow) {
        showNotice = false;
      }
      else {
        args = ReflectionHelper.packArgs(actionCheckKey, selectedAction);
        method = ReflectionHelper.resolveMethod(-1042230510239447552L, key);
        try {
          showNotice = (Boolean)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (showNotice) {
        // The notice text comes from the registry for the selected action and is displayed in a
        // ConsentNotice built with noticeKey, before the main dialog.
        args = ReflectionHelper.packArgs(selectedAction);
        method = ReflectionHelper.resolveMethod(-1148010049689684097L, key);
        String noticeText;
        try {
          noticeText = (String)method.invoke(actionRegistry, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        new ConsentNotice(noticeText, noticeKey).show();
      }

      // Final step of the shared tail: the ConsentDialog built at the start is shown.
      args = ReflectionHelper.packArgs(showKey);
      method = ReflectionHelper.resolveMethod(-1036617732159284217L, key);
      try {
        method.invoke(dialog, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      // Any failure in any step ends up here and is rethrown unchanged.
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Reduces the registry's actions to one Boolean: actions are wrapped, mapped to ActionSource,
   * then to DateService, then to a Boolean, and the last call receives Boolean false as its only
   * argument. The three mapping steps use the same method id.
   */
  private static boolean isConfirmed(ActionRegistry actionRegistry, long key) {
    try {
      // The actions lookup takes key XOR a constant of its own, separate from the keys derived in
      // show.
      Object[] args = ReflectionHelper.packArgs(key ^ 0x5274b841607aL);
      Method method = ReflectionHelper.resolveMethod(-1142117782892395855L, key);
      Object actions;
      try {
        actions = method.invoke(actionRegistry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.packArgs(actions);
      method = ReflectionHelper.resolveMethod(-1091737831835463231L, key);
      Object stream;
      try {
        stream = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // First mapping: each action is passed, with the lambda's fixed derived key, to a method on
      // the captured registry that returns its ActionSource.
      args = ReflectionHelper.packArgs((Function<ConsentAction, ActionSource>)action -> {
        try {
          long lambdaKey = 76077170059514L;
          Object[] lambdaArgs = ReflectionHelper.packArgs(lambdaKey ^ 0x35df7636aa40L, action);
          Method lambdaMethod = ReflectionHelper.resolveMethod(7682881519503843172L, lambdaKey);
          try {
            return (ActionSource)lambdaMethod.invoke(actionRegistry, lambdaArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      method = ReflectionHelper.resolveMethod(-1091776665721583271L, key);
      Object sources;
      try {
        sources = method.invoke(stream, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Second mapping: each ActionSource is asked, with a derived key, for its DateService.
      args = ReflectionHelper.packArgs((Function<ActionSource, DateService>)source -> {
        try {
          long lambdaKey = 113143563549805L;
          Object[] lambdaArgs = ReflectionHelper.packArgs(lambdaKey ^ 0x5c778f1d2352L);
          Method lambdaMethod = ReflectionHelper.resolveMethod(-161353884110852297L, lambdaKey);
          try {
            return (DateService)lambdaMethod.invoke(source, lambdaArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      method = ReflectionHelper.resolveMethod(-1091776665721583271L, key);
      Object services;
      try {
        services = method.invoke(sources, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Third mapping: each DateService gives a Boolean, and FlowState.flags() is read again for
      // every element, so the inversion can differ between elements if that result changes
      // mid-run.
      args = ReflectionHelper.packArgs((Function<DateService, Boolean>)service -> {
        try {
          long lambdaKey = 46396876670839L;
          long checkKey = lambdaKey ^ 0x680751d35f6cL;
          String[] flow = FlowState.flags();
          boolean value;
          try {
            Object[] lambdaArgs = ReflectionHelper.packArgs(checkKey);
            Method lambdaMethod = ReflectionHelper.resolveMethod(5100139674162263814L, lambdaKey);
            try {
              value = (Boolean)lambdaMethod.invoke(service, lambdaArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flow != null) {
              // A non-null flow inverts the value, so the same service answer counts oppositely in
              // the two flow states.
              value = !value;
            }
          }
          catch (IllegalStateException e) {
            // passThrough returns its argument, so the same IllegalStateException instance is
            // rethrown and then reaches sneakyThrow unchanged.
            throw passThrough(e);
          }
          return value;
        }
        catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      method = ReflectionHelper.resolveMethod(-1091776665721583271L, key);
      Object values;
      try {
        values = method.invoke(services, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Boolean false is the only argument of the last call, whose result is cast and unboxed as
      // the method's return value.
      args = ReflectionHelper.packArgs(Boolean.valueOf(false));
      method = ReflectionHelper.resolveMethod(-1110134598651988314L, key);
      Object result;
      try {
        result = method.invoke(values, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean)result;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Builds the modal, non-resizable product dialog; the size is read after pack so it reflects the
   * laid-out content.
   */
  private static ProductDialog createDialog(ActionRegistry actionRegistry, long key) {
    ProductDialog dialog = new ProductDialog(key ^ 0x19223f3dbec6L, actionRegistry);
    dialog.pack();
    Dimension size = dialog.getSize();
    // Only the width is raised, to at least 670 unscaled pixels, and the height is kept: a packed
    // 520x300 becomes 670x300, while 800x300 stays as it is.
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  /**
   * Builds the ConsentDialog from the two halves of a derived key, sets it modal and titles it
   * with text looked up by a decoded key.
   */
  @NotNull
  private static ConsentDialog createWindow(ActionRegistry actionRegistry, long key) {
    try {
      long dialogKey = key ^ 0x66c9dc6d45d3L;
      long dialogKeyHigh = dialogKey >>> 32;
      int dialogKeyLow = (int)(dialogKey << 32 >>> 32);
      long titleKey = key ^ 0x61fe21b3e819L;
      String[] flow = FlowState.flags();
      ConsentDialog dialog = new ConsentDialog(dialogKeyHigh, dialogKeyLow, actionRegistry);
      dialog.setModal(true);
      // The decoded string's slot depends on the low 32 bits of key through the cast, so a
      // different key can select a different table entry.
      Object[] args = ReflectionHelper.packArgs(titleKey,
                                                decodeString(1715444160 + (char) -7907, 1715444160 + (char) -22514, (int) key),
                                                new Object[0]);
      Method method = ReflectionHelper.resolveMethod(-6105953648081085151L, key);
      String title;
      try {
        title = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      // pack runs before reading the preferred size, so the minimum checks below compare against
      // laid-out dimensions.
      dialog.pack();
      Dimension dimension = dialog.getPreferredSize();
      // Both dimensions are raised to at least 800x540 after DPI scaling; at scale 1 a preferred
      // 700x600 becomes 800x600.
      dimension.width = Math.max(JBUI.scale(800), dimension.width);
      dimension.height = Math.max(JBUI.scale(540), dimension.height);
      // A non-positive key returns the dialog without applying the computed size.
      if (key <= 0L) {
        return dialog;
      }
      int width = dimension.width;
      if (flow != null) {
        // With a non-null flow the size is set directly and the minimum is fixed at 800x540;
        // JBDimension applies the same UI scaling as JBUI.scale above.
        dialog.setSize(width, dimension.height);
        dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        return dialog;
      }
      // With a null flow only the width is passed on, to a static call, and the height computed
      // above goes unused.
      args = ReflectionHelper.packArgs(width);
      method = ReflectionHelper.resolveMethod(-6253908199729617872L, key);
      try {
        method.invoke(null, args);
        return dialog;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Looks up the title text for the registry; when key is non-negative and no title is found, a
   * static call runs with argument 1 before the null is returned.
   */
  @NotNull
  @Nls
  static String getTitle(long key, ActionRegistry actionRegistry) {
    try {
      long titleKey = key ^ 0x55aca84b1bdaL;
      try {
        Object[] args = ReflectionHelper.packArgs(actionRegistry, titleKey);
        Method method = ReflectionHelper.resolveMethod(-1547321838219758154L, key);
        String title;
        try {
          title = (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && title == null) {
          args = ReflectionHelper.packArgs(1);
          method = ReflectionHelper.resolveMethod(-1453918372589345065L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return title;
      }
      catch (IllegalStateException e) {
        // The same IllegalStateException instance is rethrown, then passed unchanged by the outer
        // sneakyThrow.
        throw passThrough(e);
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Asks for confirmation in a two-button message dialog; all four texts come from the same lookup
   * method with the same messageKey, differing only in the decoded key and its format arguments.
   */
  private static boolean confirmExit(Component parent, long key) {
    try {
      long messageKey = key ^ 0x1f2da25acdf5L;
      // The full product name is the only format argument, used for the title text.
      String productName = ApplicationNamesInfo.getInstance().getFullProductName();

      Object[] args = ReflectionHelper.packArgs(messageKey,
                                                decodeString(-441836970 + -(char) -17626, 441968040 - (char) -4673, (int) key),
                                                new Object[0]);
      Method method = ReflectionHelper.resolveMethod(-8165248971002251059L, key);
      String message;
      try {
        message = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.packArgs(messageKey,
                                       decodeString(-441836970 + -(char) -17629, 441836970 + (char) -2954, (int) key),
                                       new Object[]{productName});
      method = ReflectionHelper.resolveMethod(-8165248971002251059L, key);
      String title;
      try {
        title = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.packArgs(messageKey,
                                       decodeString(-441836970 + -(char) -17628, 441836970 + (char) -10963, (int) key),
                                       new Object[0]);
      method = ReflectionHelper.resolveMethod(-8165248971002251059L, key);
      String ok;
      try {
        ok = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.packArgs(messageKey,
                                       decodeString(-441836970 + -(char) -17631, 441836970 + (char) -12163, (int) key),
                                       new Object[0]);
      method = ReflectionHelper.resolveMethod(-8165248971002251059L, key);
      String cancel;
      try {
        cancel = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Buttons are given as cancel then OK, and the result is true only when the returned label
      // equals ok; a null result makes equals return false.
      return ok.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{cancel, ok})
                         .show(null, parent));
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Thin wrapper: a static call with a derived key and the registry, in that order, returns the
   * ConsentLevel directly.
   */
  static ConsentLevel getOptions(ActionRegistry actionRegistry, long key) {
    try {
      Object[] args = ReflectionHelper.packArgs(key ^ 0x26fd9c619446L, actionRegistry);
      Method method = ReflectionHelper.resolveMethod(2617813146336504235L, key);
      try {
        return (ConsentLevel)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Thin wrapper around a static call; unlike getOptions and dispatch, the registry comes before
   * the derived key in the argument list.
   */
  static void invokeAction(long key, ActionRegistry actionRegistry) {
    try {
      Object[] args = ReflectionHelper.packArgs(actionRegistry, key ^ 0x6857bb13288dL);
      Method method = ReflectionHelper.resolveMethod(-2065866663668246680L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Thin wrapper passing a derived key and the registry, in that order, to a static call that
   * returns nothing.
   */
  static void dispatch(ActionRegistry actionRegistry, long key) {
    try {
      Object[] args = ReflectionHelper.packArgs(key ^ 0x24e52f6bb39cL, actionRegistry);
      Method method = ReflectionHelper.resolveMethod(15905439913654837L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Always throws IllegalStateException whose message comes from a decoded format string and two
   * decoded arguments, using a fixed key independent of any caller.
   */
  private static void reportIllegalState(int reason) {
    long key = 87557893091814L;
    String[] flow = FlowState.flags();
    String format = decodeString(-689821410 - -30938, -689821410 - -(char) -11179, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decodeString(-689821410 - -30941, -689821410 - -(char) -19128, (int) key);
    // With a null flow the second format argument stays null, and String.format renders it as the
    // text "null".
    if (flow != null) {
      switch (reason) {
        // Reason 1 selects one decoded text and every other reason shares a second.
        case 1:
          formatArgs[1] = decodeString(-689821410 - -30935, 689821410 - (char) -16894, (int) key);
          break;
        default:
          formatArgs[1] = decodeString(-689821410 - -30940, 689821410 - 28708, (int) key);
          break;
      }
    }
    throw new IllegalStateException(String.format(format, formatArgs));
  }

  /**
   * Returns its argument unchanged, so `throw passThrough(e)` rethrows the same instance with its
   * original stack trace.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decodes the string at the slot derived from index and key, caching the result.
  private static String decodeString(int index, int seed, int key) {

    // The slot is masked to 16 bits, giving 0 to 65535; it depends on index and key, never on
    // seed.
    int slot = (index ^ key ^ 0xffffd01b) & 0xffff;

    // Only the slot keys the cache, so seed influences a slot's text only on the first decode of
    // that slot; later calls return the cached string.
    if (ourDecodedStrings[slot] == null) {

      char[] chars = ourEncodedStrings[slot].toCharArray();

      int keyVal;

      // The low 8 bits of the first char choose one table value; cases 0 to 254 are listed and the
      // default covers 255, so each possible byte is handled.
      switch(chars[0] & 0xff) {

        case 0:
          keyVal = 249;
        break;
        case 1:
          keyVal = 94;
        break;
        case 2:
          keyVal = 144;
        break;
        case 3:
          keyVal = 161;
        break;
        case 4:
          keyVal = 247;
        break;
        case 5:
          keyVal = 224;
        break;
        case 6:
          keyVal = 97;
        break;
        case 7:
          keyVal = 253;
        break;
        case 8:
          keyVal = 42;
        break;
        case 9:
          keyVal = 22;
        break;
        case 10:
          keyVal = 194;
        break;
        case 11:
          keyVal = 217;
        break;
        case 12:
          keyVal = 1;
        break;
        case 13:
          keyVal = 233;
        break;
        case 14:
          keyVal = 174;
        break;
        case 15:
          keyVal = 118;
        break;
        case 16:
          keyVal = 20;
        break;
        case 17:
          keyVal = 212;
        break;
        case 18:
          keyVal = 134;
        break;
        case 19:
          keyVal = 115;
        break;
        case 20:
          keyVal = 226;
        break;
        case 21:
          keyVal = 119;
        break;
        case 22:
          keyVal = 248;
        break;
        case 23:
          keyVal = 25;
        break;
        case 24:
          keyVal = 74;
        break;
        case 25:
          keyVal = 208;
        break;
        case 26:
          keyVal = 132;
        break;
        case 27:
          keyVal = 221;
        break;
        case 28:
          keyVal = 254;
        break;
        case 29:
          keyVal = 122;
        break;
        case 30:
          keyVal = 78;
        break;
        case 31:
          keyVal = 158;
        break;
        case 32:
          keyVal = 51;
        break;
        case 33:
          keyVal = 145;
        break;
        case 34:
          keyVal = 200;
        break;
        case 35:
          keyVal = 59;
        break;
        case 36:
          keyVal = 66;
        break;
        case 37:
          keyVal = 8;
        break;
        case 38:
          keyVal = 60;
        break;
        case 39:
          keyVal = 127;
        break;
        case 40:
          keyVal = 187;
        break;
        case 41:
          keyVal = 120;
        break;
        case 42:
          keyVal = 84;
        break;
        case 43:
          keyVal = 106;
        break;
        case 44:
          keyVal = 47;
        break;
        case 45:
          keyVal = 40;
        break;
        case 46:
          keyVal = 77;
        break;
        case 47:
          keyVal = 30;
        break;
        case 48:
          keyVal = 160;
        break;
        case 49:
          keyVal = 139;
        break;
        case 50:
          keyVal = 39;
        break;
        case 51:
          keyVal = 48;
        break;
        case 52:
          keyVal = 108;
        break;
        case 53:
          keyVal = 100;
        break;
        case 54:
          keyVal = 146;
        break;
        case 55:
          keyVal = 170;
        break;
        case 56:
          keyVal = 56;
        break;
        case 57:
          keyVal = 50;
        break;
        case 58:
          keyVal = 232;
        break;
        case 59:
          keyVal = 250;
        break;
        case 60:
          keyVal = 89;
        break;
        case 61:
          keyVal = 135;
        break;
        case 62:
          keyVal = 9;
        break;
        case 63:
          keyVal = 189;
        break;
        case 64:
          keyVal = 148;
        break;
        case 65:
          keyVal = 229;
        break;
        case 66:
          keyVal = 87;
        break;
        case 67:
          keyVal = 72;
        break;
        case 68:
          keyVal = 184;
        break;
        case 69:
          keyVal = 16;
        break;
        case 70:
          keyVal = 63;
        break;
        case 71:
          keyVal = 34;
        break;
        case 72:
          keyVal = 113;
        break;
        case 73:
          keyVal = 130;
        break;
        case 74:
          keyVal = 136;
        break;
        case 75:
          keyVal = 190;
        break;
        case 76:
          keyVal = 150;
        break;
        case 77:
          keyVal = 204;
        break;
        case 78:
          keyVal = 234;
        break;
        case 79:
          keyVal = 255;
        break;
        case 80:
          keyVal = 21;
        break;
        case 81:
          keyVal = 57;
        break;
        case 82:
          keyVal = 96;
        break;
        case 83:
          keyVal = 18;
        break;
        case 84:
          keyVal = 218;
        break;
        case 85:
          keyVal = 183;
        break;
        case 86:
          keyVal = 147;
        break;
        case 87:
          keyVal = 168;
        break;
        case 88:
          keyVal = 220;
        break;
        case 89:
          keyVal = 7;
        break;
        case 90:
          keyVal = 102;
        break;
        case 91:
          keyVal = 203;
        break;
        case 92:
          keyVal = 154;
        break;
        case 93:
          keyVal = 227;
        break;
        case 94:
          keyVal = 54;
        break;
        case 95:
          keyVal = 197;
        break;
        case 96:
          keyVal = 156;
        break;
        case 97:
          keyVal = 86;
        break;
        case 98:
          keyVal = 240;
        break;
        case 99:
          keyVal = 111;
        break;
        case 100:
          keyVal = 23;
        break;
        case 101:
          keyVal = 105;
        break;
        case 102:
          keyVal = 6;
        break;
        case 103:
          keyVal = 163;
        break;
        case 104:
          keyVal = 37;
        break;
        case 105:
          keyVal = 13;
        break;
        case 106:
          keyVal = 107;
        break;
        case 107:
          keyVal = 82;
        break;
        case 108:
          keyVal = 45;
        break;
        case 109:
          keyVal = 99;
        break;
        case 110:
          keyVal = 43;
        break;
        case 111:
          keyVal = 76;
        break;
        case 112:
          keyVal = 199;
        break;
        case 113:
          keyVal = 19;
        break;
        case 114:
          keyVal = 138;
        break;
        case 115:
          keyVal = 205;
        break;
        case 116:
          keyVal = 192;
        break;
        case 117:
          keyVal = 238;
        break;
        case 118:
          keyVal = 198;
        break;
        case 119:
          keyVal = 104;
        break;
        case 120:
          keyVal = 91;
        break;
        case 121:
          keyVal = 246;
        break;
        case 122:
          keyVal = 191;
        break;
        case 123:
          keyVal = 141;
        break;
        case 124:
          keyVal = 176;
        break;
        case 125:
          keyVal = 67;
        break;
        case 126:
          keyVal = 44;
        break;
        case 127:
          keyVal = 171;
        break;
        case 128:
          keyVal = 223;
        break;
        case 129:
          keyVal = 126;
        break;
        case 130:
          keyVal = 109;
        break;
        case 131:
          keyVal = 169;
        break;
        case 132:
          keyVal = 93;
        break;
        case 133:
          keyVal = 243;
        break;
        case 134:
          keyVal = 155;
        break;
        case 135:
          keyVal = 53;
        break;
        case 136:
          keyVal = 110;
        break;
        case 137:
          keyVal = 70;
        break;
        case 138:
          keyVal = 143;
        break;
        case 139:
          keyVal = 202;
        break;
        case 140:
          keyVal = 177;
        break;
        case 141:
          keyVal = 69;
        break;
        case 142:
          keyVal = 133;
        break;
        case 143:
          keyVal = 125;
        break;
        case 144:
          keyVal = 140;
        break;
        case 145:
          keyVal = 38;
        break;
        case 146:
          keyVal = 181;
        break;
        case 147:
          keyVal = 83;
        break;
        case 148:
          keyVal = 46;
        break;
        case 149:
          keyVal = 28;
        break;
        case 150:
          keyVal = 239;
        break;
        case 151:
          keyVal = 55;
        break;
        case 152:
          keyVal = 214;
        break;
        case 153:
          keyVal = 62;
        break;
        case 154:
          keyVal = 228;
        break;
        case 155:
          keyVal = 213;
        break;
        case 156:
          keyVal = 231;
        break;
        case 157:
          keyVal = 92;
        break;
        case 158:
          keyVal = 58;
        break;
        case 159:
          keyVal = 235;
        break;
        case 160:
          keyVal = 206;
        break;
        case 161:
          keyVal = 73;
        break;
        case 162:
          keyVal = 149;
        break;
        case 163:
          keyVal = 33;
        break;
        case 164:
          keyVal = 80;
        break;
        case 165:
          keyVal = 142;
        break;
        case 166:
          keyVal = 241;
        break;
        case 167:
          keyVal = 188;
        break;
        case 168:
          keyVal = 237;
        break;
        case 169:
          keyVal = 129;
        break;
        case 170:
          keyVal = 15;
        break;
        case 171:
          keyVal = 65;
        break;
        case 172:
          keyVal = 71;
        break;
        case 173:
          keyVal = 152;
        break;
        case 174:
          keyVal = 117;
        break;
        case 175:
          keyVal = 137;
        break;
        case 176:
          keyVal = 153;
        break;
        case 177:
          keyVal = 131;
        break;
        case 178:
          keyVal = 123;
        break;
        case 179:
          keyVal = 49;
        break;
        case 180:
          keyVal = 12;
        break;
        case 181:
          keyVal = 211;
        break;
        case 182:
          keyVal = 114;
        break;
        case 183:
          keyVal = 185;
        break;
        case 184:
          keyVal = 17;
        break;
        case 185:
          keyVal = 124;
        break;
        case 186:
          keyVal = 35;
        break;
        case 187:
          keyVal = 182;
        break;
        case 188:
          keyVal = 230;
        break;
        case 189:
          keyVal = 85;
        break;
        case 190:
          keyVal = 121;
        break;
        case 191:
          keyVal = 196;
        break;
        case 192:
          keyVal = 14;
        break;
        case 193:
          keyVal = 222;
        break;
        case 194:
          keyVal = 172;
        break;
        case 195:
          keyVal = 5;
        break;
        case 196:
          keyVal = 95;
        break;
        case 197:
          keyVal = 68;
        break;
        case 198:
          keyVal = 103;
        break;
        case 199:
          keyVal = 90;
        break;
        case 200:
          keyVal = 209;
        break;
        case 201:
          keyVal = 88;
        break;
        case 202:
          keyVal = 216;
        break;
        case 203:
          keyVal = 186;
        break;
        case 204:
          keyVal = 244;
        break;
        case 205:
          keyVal = 2;
        break;
        case 206:
          keyVal = 27;
        break;
        case 207:
          keyVal = 157;
        break;
        case 208:
          keyVal = 215;
        break;
        case 209:
          keyVal = 252;
        break;
        case 210:
          keyVal = 29;
        break;
        case 211:
          keyVal = 165;
        break;
        case 212:
          keyVal = 245;
        break;
        case 213:
          keyVal = 151;
        break;
        case 214:
          keyVal = 79;
        break;
        case 215:
          keyVal = 164;
        break;
        case 216:
          keyVal = 173;
        break;
        case 217:
          keyVal = 64;
        break;
        case 218:
          keyVal = 210;
        break;
        case 219:
          keyVal = 116;
        break;
        case 220:
          keyVal = 61;
        break;
        case 221:
          keyVal = 24;
        break;
        case 222:
          keyVal = 180;
        break;
        case 223:
          keyVal = 236;
        break;
        case 224:
          keyVal = 128;
        break;
        case 225:
          keyVal = 178;
        break;
        case 226:
          keyVal = 10;
        break;
        case 227:
          keyVal = 242;
        break;
        case 228:
          keyVal = 193;
        break;
        case 229:
          keyVal = 98;
        break;
        case 230:
          keyVal = 179;
        break;
        case 231:
          keyVal = 11;
        break;
        case 232:
          keyVal = 166;
        break;
        case 233:
          keyVal = 36;
        break;
        case 234:
          keyVal = 159;
        break;
        case 235:
          keyVal = 41;
        break;
        case 236:
          keyVal = 52;
        break;
        case 237:
          keyVal = 195;
        break;
        case 238:
          keyVal = 225;
        break;
        case 239:
          keyVal = 101;
        break;
        case 240:
          keyVal = 4;
        break;
        case 241:
          keyVal = 0;
        break;
        case 242:
          keyVal = 251;
        break;
        case 243:
          keyVal = 201;
        break;
        case 244:
          keyVal = 175;
        break;
        case 245:
          keyVal = 32;
        break;
        case 246:
          keyVal = 3;
        break;
        case 247:
          keyVal = 26;
        break;
        case 248:
          keyVal = 167;
        break;
        case 249:
          keyVal = 31;
        break;
        case 250:
          keyVal = 81;
        break;
        case 251:
          keyVal = 207;
        break;
        case 252:
          keyVal = 219;
        break;
        case 253:
          keyVal = 162;
        break;
        case 254:
          keyVal = 112;
        break;
        default:
          keyVal = 75;
      }

      // Both starting key bytes come from seed XOR key minus the table value, wrapped into 0 to
      // 255. With mixed 0x1234 and table value 0x40: low 0x34 - 0x40 = -12 becomes 244, and high
      // 0x12 - 0x40 = -46 becomes 210.
      int mixed = seed ^ key;
      int loByte = (mixed & 0xff) - keyVal;
      if(loByte < 0) { loByte+= 256; }
      int hiByte = ((mixed & 0xffff) >>> 8) - keyVal;
      if(hiByte < 0) { hiByte+= 256; }

      // Even positions use the low-byte stream and odd positions the high-byte stream; each XOR
      // changes only the low 8 bits of a char.
      for(int idx = 0; idx < chars.length; idx++) {
        if(idx % 2 == 0) {
          chars[idx] = (char)(chars[idx] ^ loByte);
          // After each char, its stream rotates right by 3 within 8 bits (0x01 becomes 0x20) and
          // mixes in the decoded char, so every position depends on all earlier positions of the
          // same parity.
          loByte = ((loByte >>> 3 | loByte << 5) ^ chars[idx]) & 0xff;
        } else {
          chars[idx] = (char)(chars[idx] ^ hiByte);
          hiByte = ((hiByte >>> 3 | hiByte << 5) ^ chars[idx]) & 0xff;
        }
      }

      // Interning lets equal decoded texts share one instance across slots.
      ourDecodedStrings[slot] = new String(chars).intern();
    }

    return ourDecodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so any Throwable passes through; callers write `throw
    // sneakyThrow(x)` only to satisfy flow analysis, because this method never returns.
    throw (T)thrown;
  }

  /**
   * Filled by the static initializer with the unmasked but still encoded entries that decodeString
   * reads by slot.
   */
  private static final String[] ourEncodedStrings;
  /**
   * Cache with the same length as the encoded table; every entry stays null until decodeString
   * first fills its slot.
   */
  private static final String[] ourDecodedStrings;

  // Unmasks the length-prefixed string table, which is stored in two blocks with different masks.
  static {
    // Capacity is 9, and each unmasked entry takes the next index through count.
    String[] strings = new String[9];
    int count = 0;

    String data = "";

    int dataLen = "".length();
    // The first entry's length is given here; later lengths are read from the single char right
    // after each entry, which the pre-increment of offs then skips.
    char size = '\u0015';
    // Starting at -1 lets the increment at the top of the loop land on 0 for the first entry and
    // step past each length char afterwards.
    int offs = -1;
    int mask = 68;
    boolean lastBlock = false;

    while(true) {
      offs++;
      char[] charArr = data.substring(offs, offs + size).toCharArray();

      int idx = 0;
      // strings of at most one character are unmasked once before the length is checked
      boolean checkFirst = charArr.length > 1;
      while(!checkFirst || idx < charArr.length) {
        checkFirst = true;
        int salt;
        // The salt cycles through seven values by position, and the applied XOR is mask ^ salt; at
        // index 9, 9 % 7 = 2 picks 103, and with mask 68 the XOR is 35.
        switch(idx % 7) {
          case 0:
            salt = 62;
          break;
          case 1:
            salt = 16;
          break;
          case 2:
            salt = 103;
          break;
          case 3:
            salt = 112;
          break;
          case 4:
            salt = 38;
          break;
          case 5:
            salt = 66;
          break;
          default:
            salt = 51;
        }
        charArr[idx] = (char)(charArr[idx] ^ (mask ^ salt));
        idx++;
      }

      strings[count++] = new String(charArr).intern();

      // offs now points at the length char of the next entry, or at or past the end of the block.
      offs += size;
      if(offs < dataLen) {
        size = data.charAt(offs);
        continue;
      }
      // The first exhausted block switches to the second one below; exhausting the second ends the
      // loop.
      if(lastBlock) {
        break;
      }

      // The second block starts with its own first length of 19 and mask 25, and offs is reset to
      // -1 so its first entry begins at 0.
      data = "";
      dataLen = "".length();
      size = '\u0013';
      offs = -1;
      mask = 25;
      lastBlock = true;
    }

    // Fields are assigned only after both blocks are processed, so decodeString never sees a
    // partial table.
    ourEncodedStrings = strings;
    ourDecodedStrings = new String[9];
  }
}
