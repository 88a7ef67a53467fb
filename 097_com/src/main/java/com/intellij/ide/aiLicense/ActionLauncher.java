/*
 * Builds a license notice that may carry one button, and that button runs an IDE action found
 * through static helpers. Other static helpers check or close the focused dialog and pick a
 * project data context. The constructor packs its two key parts into one long and derives a
 * separate key for each call by XOR. It then reaches methods and fields through ReflectionHelper
 * by numeric id. Each reflective call unwraps InvocationTargetException, and any failure is thrown
 * onward unchecked through rethrow. Display strings come from decrypt, which reads the ENCRYPTED
 * table filled by the static initialiser and caches each decoded entry in DECRYPTED.
 */
package com.intellij.ide.aiLicense;

import com.intellij.ide.DataManager;
import com.intellij.ide.license.Context2;
import com.intellij.ide.consent2.AppContext;
import com.intellij.ide.consent2.ConfirmationDialog;
import com.intellij.ide.license.consent.NoticeType;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PlatformUtils;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A notice that is also an OfflineLicense. Its item group, context and text binding are all
 * registered inside the constructor, so the object is fully wired as soon as construction returns.
 */
class ActionLauncher extends OfflineLicense implements LicenseNotice {
  private static final Logger LOG;
  private static final String[] ENCRYPTED;
  private static final String[] DECRYPTED;

  /**
   * keyHigh carries the upper bits of the working key and keyLow its low 16 bits. A null context
   * or appContext is rejected before any other work, because noticeType runs as part of the super
   * call.
   */
  ActionLauncher(@NotNull final long keyHigh, @NotNull final short keyLow, @NotNull final Context2 context, @NotNull final AppContext appContext) {
    // The key is rebuilt inline here because no local variable can exist before super(). The
    // superclass receives the key XORed with a constant, while noticeType receives the plain key.
    super((keyHigh << 16 | (long) keyLow << 48 >>> 48) ^ 0x52068d768dc3L,
      noticeType(keyHigh << 16 | (long) keyLow << 48 >>> 48, context, appContext));
    try {
      // The low half is masked to 16 bits, so a negative short does not sign-extend into the high
      // part. Example: keyHigh 1 and keyLow -1 give (1 << 16) | 0xFFFF = 0x1FFFF.
      final long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      final long runnableKey = key ^ 0x2fa6f546f259L;
      final long textKey = key ^ 0x45ae27325f2eL;
      final long putKey = key ^ 0x61997fe12b37L;
      final long bindKey = key ^ 0x37078e39ff9dL;
      // Builds the arguments for the reflective call that supplies the button's Runnable, from a
      // decoded string and runnableKey. A null result means the notice gets no button.
      final Object[] runnableArgs = ReflectionHelper.args(decrypt(156104370 + 5651, -156104370 - 14893, (int) key), runnableKey);
      final Method runnableMethod = ReflectionHelper.method(-1073402607476967705L, key);
      final Runnable runnable;
      try {
        runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        // Throwing the target exception instead of the wrapper lets the outer catch rethrow the
        // real cause. The same pattern follows every reflective invoke in this class.
        throw e.getTargetException();
      }
      final ActionItem actionItem;
      if (runnable != null) {
        // The label text comes from a reflected static method given textKey, a decoded string and
        // an empty argument array. The group title below uses the same method id.
        final Object[] textArgs = ReflectionHelper.args(textKey, decrypt(156104370 + 5650, -156104370 - 7665, (int) key), new Object[0]);
        final Method textMethod = ReflectionHelper.method(-821840842937153605L, key);
        final String text;
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The click handler first makes a reflected static call keyed from its own constant, then
        // runs the Runnable. Any failure escapes unchecked through rethrow, because the lambda
        // cannot throw checked exceptions.
        actionItem = new ActionItem(text, clicked -> {
          try {
            final long closeKey = 15918739552781L;
            final Object[] closeArgs = ReflectionHelper.args(closeKey ^ 0x60e717973dc0L);
            final Method closeMethod = ReflectionHelper.method(-142794724820440010L, closeKey);
            try {
              closeMethod.invoke(null, closeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            runnable.run();
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      }
      else {
        actionItem = null;
      }
      // The item array has one entry when a Runnable was found, otherwise zero entries. The group
      // is therefore still built and shown when no action is available.
      final ActionItem[] array;
      if (actionItem != null) {
        array = new ActionItem[]{actionItem};
      }
      else {
        array = new ActionItem[0];
      }
      final Object[] groupTextArgs = ReflectionHelper.args(textKey, decrypt(156104370 + 5653, 156104370 + 10602, (int) key), new Object[0]);
      final Method groupTextMethod = ReflectionHelper.method(-821840842937153605L, key);
      final String groupText;
      try {
        groupText = (String) groupTextMethod.invoke(null, groupTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second argument is passed as false. The group holds either the single action item or
      // nothing.
      final ActionGroupItem actionGroupItem = new ActionGroupItem(groupText, false, array);
      // The same reflected instance method on this is called twice with the same putKey: here it
      // receives the group item, and below it receives the context. In each call the first
      // argument is the value of a static field looked up by id.
      final Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(-600990302257667755L, key).get(null), actionGroupItem, putKey);
      final Method groupMethod = ReflectionHelper.method(-636319200138531097L, key);
      try {
        groupMethod.invoke(this, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This static field is read again just below as the source for the binding call, so both
      // steps refer to the same entry.
      final Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-602810049344852009L, key).get(null), context, putKey);
      final Method contextMethod = ReflectionHelper.method(-636319200138531097L, key);
      try {
        contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object target = ReflectionHelper.field(-594178746384991397L, key).get(null);
      final Object source = ReflectionHelper.field(-602810049344852009L, key).get(null);
      // appContext is handed to a reflected static method before the binding is made. The
      // binding's function then relies on that same appContext.
      final Object[] appContextArgs = ReflectionHelper.args(appContext);
      final Method appContextMethod = ReflectionHelper.method(-634336634294142074L, key);
      try {
        appContextMethod.invoke(null, appContextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Binds the target entry to the source entry with bindKey. The function renders any Context2
      // value through appContext.describe, so the text follows whatever the source entry holds.
      final Object[] bindArgs = ReflectionHelper.args(target, source, bindKey,
        (Function<Context2, String>) item -> appContext.describe(item));
      final Method bindMethod = ReflectionHelper.method(-591540556627645821L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any Throwable, checked or not, leaves the constructor unchanged and unwrapped.
      throw rethrow(t);
    }
  }

  // Checks the constructor arguments and reads the notice type before the superclass is initialised.
  private static NoticeType noticeType(final long key, final Context2 context, final AppContext appContext) {
    if (context == null) {
      reportNullArgument(0);
    }
    if (appContext == null) {
      reportNullArgument(1);
    }
    try {
      // The NoticeType is the value of a static field resolved by id from the plain, un-XORed key.
      // Any failure during the lookup is rethrown unchecked.
      return (NoticeType) ReflectionHelper.field(-636583486107985181L, key).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null when StackGuard reports no flags and the focused dialog is not a
   * ConfirmationDialog. Otherwise it returns the boolean produced by a reflected method called on
   * that dialog.
   */
  @Nullable
  private static Boolean isFocusedDialogModal(final long key) {
    try {
      final long argumentKey = key ^ 0x4ee393a3d30aL;
      final int[] flags = StackGuard.flags();
      final DialogWrapper instanceFromFocus = DialogWrapper.findInstanceFromFocus();
      // Both conditions must hold for the early null return. When flags are present, the code
      // carries on even if no ConfirmationDialog has focus.
      if (flags == null && !(instanceFromFocus instanceof ConfirmationDialog)) {
        return null;
      }
      final ConfirmationDialog confirmationDialog = (ConfirmationDialog) instanceFromFocus;
      final Object[] args = ReflectionHelper.args(argumentKey);
      final Method method = ReflectionHelper.method(8481981358058927686L, key);
      final boolean result;
      try {
        // The reflected result is unboxed into a primitive boolean, and then boxed again as the
        // method's Boolean return value.
        result = (Boolean) method.invoke(confirmationDialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Closes the focused dialog unless a reflected check reports Boolean.FALSE. A null result from
   * that check does not stop the close.
   */
  private static void closeFocusedDialog(final long key) {
    try {
      final long argumentKey = key ^ 0x5c99e0cab673L;
      final int[] flags = StackGuard.flags();
      final Object[] args = ReflectionHelper.args(argumentKey);
      final Method method = ReflectionHelper.method(-4340049648590025629L, key);
      final Boolean modal;
      try {
        modal = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE skips the close. Both TRUE and null go on to look up the focused
      // dialog.
      if (Boolean.FALSE.equals(modal)) {
        return;
      }
      final DialogWrapper instanceFromFocus = DialogWrapper.findInstanceFromFocus();
      // With no flags and no focused DialogWrapper there is nothing to close, so the method
      // returns quietly.
      if (flags == null && instanceFromFocus == null) {
        return;
      }
      // Closes with exit code 0 and isOk set to true, so the dialog ends as if it had been
      // confirmed.
      instanceFromFocus.close(0, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves a Runnable for actionId through a reflected static call. Any Exception from that call
   * is logged and the method returns null, while Errors still propagate.
   */
  @Nullable
  private static Runnable loadRunnable(@NotNull final String actionId, final long key) {
    try {
      final long argumentKey = key ^ 0x223f98d3c840L;
      final int[] flags = StackGuard.flags();
      // A null actionId with no flags first triggers a reflected call with the argument 2. The
      // lookup below is attempted afterwards in either case.
      if (flags == null && actionId == null) {
        final Object[] args = ReflectionHelper.args(2);
        final Method method = ReflectionHelper.method(237844298702877655L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // This inner try catches Exception only. An unwrapped target that is an Exception is logged,
      // but an Error reaches the outer catch and is rethrown.
      try {
        final Object[] args = ReflectionHelper.args(argumentKey, actionId);
        final Method method = ReflectionHelper.method(237956207815704437L, key);
        try {
          return (Runnable) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        ((Logger) ReflectionHelper.field(237891453914078184L, key).get(null)).error(e);
        // Returning null after logging leaves the constructor to build a notice with no button.
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a Runnable that performs the action registered under actionId, with an event created
   * now. The sign of key decides which checks apply: a positive key checks the Application, the
   * client and the dialog; a non-negative key requires the action and a context.
   */
  @Nullable
  private static Runnable createActionRunnable(@NotNull final long key, @NotNull final String actionId) {
    try {
      final long dialogKey = key ^ 0x50e232a9bebaL;
      final long contextKey = key ^ 0x47ed2478cea9L;
      final int[] flags = StackGuard.flags();
      if (actionId == null) {
        final Object[] args = ReflectionHelper.args(3);
        final Method method = ReflectionHelper.method(-3815432759915398249L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Without a running Application there is no ActionManager to ask, so a positive key returns
      // null early.
      if (key > 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      // blocked starts out as whether this is a JetBrains Client. The modal check below can only
      // turn it on, and it runs only when the key is positive and no flags are set.
      boolean blocked = PlatformUtils.isJetBrainsClient();
      if (key > 0L && flags == null) {
        if (blocked) {
          return null;
        }
        final Object[] args = ReflectionHelper.args(dialogKey);
        final Method method = ReflectionHelper.method(-3815666344572451670L, key);
        final Boolean modal;
        try {
          modal = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Example: a reflected result of Boolean.FALSE blocks the action, while TRUE or null lets
        // it continue.
        blocked = Boolean.FALSE.equals(modal);
      }
      if (blocked) {
        return null;
      }
      // action may be null here. For a non-negative key a null action returns at once; otherwise
      // the value is carried into the cast below.
      final AnAction action = ActionManager.getInstance().getAction(actionId);
      Object found = action;
      // For a non-negative key, found is replaced by the DataContext that a reflected static call
      // returns, so the action itself is never cast to DataContext.
      if (key >= 0L) {
        if (found == null) {
          return null;
        }
        final Object[] args = ReflectionHelper.args(contextKey);
        final Method method = ReflectionHelper.method(-3815495830608964622L, key);
        try {
          found = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final DataContext context = (DataContext) found;
      if (context == null) {
        return null;
      }
      // The event is created once, with no input event, a decoded place string and
      // ActionUiKind.NONE. The returned Runnable reuses this same event each time it runs.
      final AnActionEvent event = AnActionEvent.createEvent(action, context, null,
        decrypt(1692113700 - 25669, 1692113700 - 14250, (int) key), ActionUiKind.NONE, null);
      // The enabled-and-visible check applies when the key is not positive or no flags are set.
      // Only a positive key calls updateAction first, so a non-positive key judges the
      // presentation as it already stands.
      if (key <= 0L || flags == null) {
        if (key > 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      // The action is performed only when the Runnable is run, for example from the notice
      // button's click handler.
      return () -> ActionUtil.performAction(action, event);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Picks the project of the most recently focused window and wraps it in a project DataContext.
   * Returns null when no project can be found or the project has been disposed.
   */
  @Nullable
  private static DataContext findProjectDataContext(final long key) {
    final int[] flags = StackGuard.flags();
    final Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    Object found = window;
    // When flags are present or no window is focused, found keeps the window value and is cast to
    // Project as it is.
    if (flags == null && window != null) {
      found = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
    }
    Project project = (Project) found;
    // Without a focused project fall back to the first open one.
    if (key >= 0L && flags == null && project == null) {
      final Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0) {
        return null;
      }
      project = openProjects[0];
    }
    // A disposed project would give a context over released services, so without flags it yields
    // null instead.
    if (flags == null && project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Always throws IllegalArgumentException. Its message is a decoded format filled with three
   * decoded parts, chosen by index.
   */
  private static void reportNullArgument(final int index) {
    final long key = 18018879625868L;
    final int[] flags = StackGuard.flags();
    final String format = decrypt(-1491838740 - -19044, 1491838740 - (char) -28251, (int) key);
    final Object[] array = new Object[3];
    // The index only picks the first and third message parts, and only when no flags are set;
    // otherwise those slots stay null. Example: index 0, used for context, falls to both defaults,
    // while index 1, used for appContext, takes case 1 and then the third-part default.
    if (flags == null) {
      switch (index) {
        case 1: {
          array[0] = decrypt(-1491838740 - -19046, 1491838740 - 11205, (int) key);
          break;
        }
        case 2:
        case 3: {
          array[0] = decrypt(-1491838740 - -19047, -1491838740 - -(char) -30825, (int) key);
          break;
        }
        default: {
          array[0] = decrypt(-1491838740 - -19045, -1491838740 - -26090, (int) key);
          break;
        }
      }
    }
    // The middle message part is the same for every index.
    array[1] = decrypt(-1491838740 - -19056, 1491838740 - 14361, (int) key);
    if (flags == null) {
      switch (index) {
        case 2: {
          array[2] = decrypt(-1491838740 - -19058, 1491838740 - 21988, (int) key);
          break;
        }
        case 3: {
          array[2] = decrypt(-1491838740 - -19059, 1491838740 - 23524, (int) key);
          break;
        }
        default: {
          array[2] = decrypt(-1491838740 - -19057, 1491838740 - 27704, (int) key);
          break;
        }
      }
    }
    throw new IllegalArgumentException(String.format(format, array));
  }

  /**
   * Returns its argument unchanged.
   */
  private static Exception unwrapException(Exception exception) {
    return exception;
  }

  /**
   * Returns the cached, interned string for a table slot, decoding it on first use. The slot
   * number comes from id, key and a constant, so the same id gives different slots under different
   * keys.
   */
  private static String decrypt(int id, final int salt, final int key) {
    // Only the low 16 bits survive the mask, and the result must be less than 12, the size of the
    // cache array.
    id ^= key ^ 0xFFFFF9D8;
    // DECRYPTED acts as a lazy cache. Each slot is decoded at most once per value, and later calls
    // return the stored string.
    if (DECRYPTED[id &= 0xFFFF] == null) {
      final char[] charArray = ENCRYPTED[id].toCharArray();
      int offset = 0;
      // The low byte of the first character picks an offset from a fixed 256-entry table. That
      // first character is then also decoded by the loop below.
      switch (charArray[0] & 0xFF) {
        case 0: {
          offset = 153;
          break;
        }
        case 1: {
          offset = 166;
          break;
        }
        case 2: {
          offset = 22;
          break;
        }
        case 3: {
          offset = 154;
          break;
        }
        case 4: {
          offset = 127;
          break;
        }
        case 5: {
          offset = 5;
          break;
        }
        case 6: {
          offset = 25;
          break;
        }
        case 7: {
          offset = 80;
          break;
        }
        case 8: {
          offset = 210;
          break;
        }
        case 9: {
          offset = 238;
          break;
        }
        case 10: {
          offset = 224;
          break;
        }
        case 11: {
          offset = 225;
          break;
        }
        case 12: {
          offset = 106;
          break;
        }
        case 13: {
          offset = 55;
          break;
        }
        case 14: {
          offset = 19;
          break;
        }
        case 15: {
          offset = 8;
          break;
        }
        case 16: {
          offset = 178;
          break;
        }
        case 17: {
          offset = 6;
          break;
        }
        case 18: {
          offset = 144;
          break;
        }
        case 19: {
          offset = 131;
          break;
        }
        case 20: {
          offset = 14;
          break;
        }
        case 21: {
          offset = 211;
          break;
        }
        case 22: {
          offset = 165;
          break;
        }
        case 23: {
          offset = 163;
          break;
        }
        case 24: {
          offset = 150;
          break;
        }
        case 25: {
          offset = 199;
          break;
        }
        case 26: {
          offset = 115;
          break;
        }
        case 27: {
          offset = 212;
          break;
        }
        case 28: {
          offset = 93;
          break;
        }
        case 29: {
          offset = 174;
          break;
        }
        case 30: {
          offset = 194;
          break;
        }
        case 31: {
          offset = 239;
          break;
        }
        case 32: {
          offset = 52;
          break;
        }
        case 33: {
          offset = 250;
          break;
        }
        case 34: {
          offset = 99;
          break;
        }
        case 35: {
          offset = 64;
          break;
        }
        case 36: {
          offset = 24;
          break;
        }
        case 37: {
          offset = 95;
          break;
        }
        case 38: {
          offset = 86;
          break;
        }
        case 39: {
          offset = 67;
          break;
        }
        case 40: {
          offset = 40;
          break;
        }
        case 41: {
          offset = 47;
          break;
        }
        case 42: {
          offset = 183;
          break;
        }
        case 43: {
          offset = 38;
          break;
        }
        case 44: {
          offset = 118;
          break;
        }
        case 45: {
          offset = 252;
          break;
        }
        case 46: {
          offset = 96;
          break;
        }
        case 47: {
          offset = 29;
          break;
        }
        case 48: {
          offset = 214;
          break;
        }
        case 49: {
          offset = 233;
          break;
        }
        case 50: {
          offset = 75;
          break;
        }
        case 51: {
          offset = 145;
          break;
        }
        case 52: {
          offset = 200;
          break;
        }
        case 53: {
          offset = 33;
          break;
        }
        case 54: {
          offset = 81;
          break;
        }
        case 55: {
          offset = 112;
          break;
        }
        case 56: {
          offset = 62;
          break;
        }
        case 57: {
          offset = 221;
          break;
        }
        case 58: {
          offset = 120;
          break;
        }
        case 59: {
          offset = 159;
          break;
        }
        case 60: {
          offset = 173;
          break;
        }
        case 61: {
          offset = 185;
          break;
        }
        case 62: {
          offset = 248;
          break;
        }
        case 63: {
          offset = 28;
          break;
        }
        case 64: {
          offset = 142;
          break;
        }
        case 65: {
          offset = 69;
          break;
        }
        case 66: {
          offset = 134;
          break;
        }
        case 67: {
          offset = 152;
          break;
        }
        case 68: {
          offset = 125;
          break;
        }
        case 69: {
          offset = 232;
          break;
        }
        case 70: {
          offset = 49;
          break;
        }
        case 71: {
          offset = 164;
          break;
        }
        case 72: {
          offset = 71;
          break;
        }
        case 73: {
          offset = 12;
          break;
        }
        case 74: {
          offset = 247;
          break;
        }
        case 75: {
          offset = 198;
          break;
        }
        case 76: {
          offset = 223;
          break;
        }
        case 77: {
          offset = 108;
          break;
        }
        case 78: {
          offset = 143;
          break;
        }
        case 79: {
          offset = 182;
          break;
        }
        case 80: {
          offset = 242;
          break;
        }
        case 81: {
          offset = 20;
          break;
        }
        case 82: {
          offset = 3;
          break;
        }
        case 83: {
          offset = 195;
          break;
        }
        case 84: {
          offset = 243;
          break;
        }
        case 85: {
          offset = 85;
          break;
        }
        case 86: {
          offset = 23;
          break;
        }
        case 87: {
          offset = 56;
          break;
        }
        case 88: {
          offset = 83;
          break;
        }
        case 89: {
          offset = 251;
          break;
        }
        case 90: {
          offset = 123;
          break;
        }
        case 91: {
          offset = 76;
          break;
        }
        case 92: {
          offset = 241;
          break;
        }
        case 93: {
          offset = 113;
          break;
        }
        case 94: {
          offset = 129;
          break;
        }
        case 95: {
          offset = 169;
          break;
        }
        case 96: {
          offset = 111;
          break;
        }
        case 97: {
          offset = 167;
          break;
        }
        case 98: {
          offset = 1;
          break;
        }
        case 99: {
          offset = 61;
          break;
        }
        case 100: {
          offset = 187;
          break;
        }
        case 101: {
          offset = 203;
          break;
        }
        case 102: {
          offset = 206;
          break;
        }
        case 103: {
          offset = 57;
          break;
        }
        case 104: {
          offset = 16;
          break;
        }
        case 105: {
          offset = 151;
          break;
        }
        case 106: {
          offset = 17;
          break;
        }
        case 107: {
          offset = 236;
          break;
        }
        case 108: {
          offset = 161;
          break;
        }
        case 109: {
          offset = 41;
          break;
        }
        case 110: {
          offset = 175;
          break;
        }
        case 111: {
          offset = 77;
          break;
        }
        case 112: {
          offset = 213;
          break;
        }
        case 113: {
          offset = 133;
          break;
        }
        case 114: {
          offset = 35;
          break;
        }
        case 115: {
          offset = 215;
          break;
        }
        case 116: {
          offset = 11;
          break;
        }
        case 117: {
          offset = 186;
          break;
        }
        case 118: {
          offset = 197;
          break;
        }
        case 119: {
          offset = 110;
          break;
        }
        case 120: {
          offset = 58;
          break;
        }
        case 121: {
          offset = 43;
          break;
        }
        case 122: {
          offset = 226;
          break;
        }
        case 123: {
          offset = 253;
          break;
        }
        case 124: {
          offset = 230;
          break;
        }
        case 125: {
          offset = 37;
          break;
        }
        case 126: {
          offset = 157;
          break;
        }
        case 127: {
          offset = 107;
          break;
        }
        case 128: {
          offset = 237;
          break;
        }
        case 129: {
          offset = 227;
          break;
        }
        case 130: {
          offset = 146;
          break;
        }
        case 131: {
          offset = 53;
          break;
        }
        case 132: {
          offset = 119;
          break;
        }
        case 133: {
          offset = 54;
          break;
        }
        case 134: {
          offset = 26;
          break;
        }
        case 135: {
          offset = 68;
          break;
        }
        case 136: {
          offset = 190;
          break;
        }
        case 137: {
          offset = 59;
          break;
        }
        case 138: {
          offset = 42;
          break;
        }
        case 139: {
          offset = 188;
          break;
        }
        case 140: {
          offset = 155;
          break;
        }
        case 141: {
          offset = 44;
          break;
        }
        case 142: {
          offset = 219;
          break;
        }
        case 143: {
          offset = 229;
          break;
        }
        case 144: {
          offset = 255;
          break;
        }
        case 145: {
          offset = 7;
          break;
        }
        case 146: {
          offset = 105;
          break;
        }
        case 147: {
          offset = 245;
          break;
        }
        case 148: {
          offset = 208;
          break;
        }
        case 149: {
          offset = 140;
          break;
        }
        case 150: {
          offset = 100;
          break;
        }
        case 151: {
          offset = 92;
          break;
        }
        case 152: {
          offset = 97;
          break;
        }
        case 153: {
          offset = 117;
          break;
        }
        case 154: {
          offset = 205;
          break;
        }
        case 155: {
          offset = 179;
          break;
        }
        case 156: {
          offset = 32;
          break;
        }
        case 157: {
          offset = 216;
          break;
        }
        case 158: {
          offset = 184;
          break;
        }
        case 159: {
          offset = 2;
          break;
        }
        case 160: {
          offset = 122;
          break;
        }
        case 161: {
          offset = 220;
          break;
        }
        case 162: {
          offset = 9;
          break;
        }
        case 163: {
          offset = 72;
          break;
        }
        case 164: {
          offset = 101;
          break;
        }
        case 165: {
          offset = 84;
          break;
        }
        case 166: {
          offset = 70;
          break;
        }
        case 167: {
          offset = 45;
          break;
        }
        case 168: {
          offset = 82;
          break;
        }
        case 169: {
          offset = 50;
          break;
        }
        case 170: {
          offset = 121;
          break;
        }
        case 171: {
          offset = 74;
          break;
        }
        case 172: {
          offset = 39;
          break;
        }
        case 173: {
          offset = 149;
          break;
        }
        case 174: {
          offset = 246;
          break;
        }
        case 175: {
          offset = 209;
          break;
        }
        case 176: {
          offset = 222;
          break;
        }
        case 177: {
          offset = 168;
          break;
        }
        case 178: {
          offset = 137;
          break;
        }
        case 179: {
          offset = 13;
          break;
        }
        case 180: {
          offset = 126;
          break;
        }
        case 181: {
          offset = 192;
          break;
        }
        case 182: {
          offset = 30;
          break;
        }
        case 183: {
          offset = 235;
          break;
        }
        case 184: {
          offset = 181;
          break;
        }
        case 185: {
          offset = 204;
          break;
        }
        case 186: {
          offset = 10;
          break;
        }
        case 187: {
          offset = 136;
          break;
        }
        case 188: {
          offset = 160;
          break;
        }
        case 189: {
          offset = 148;
          break;
        }
        case 190: {
          offset = 103;
          break;
        }
        case 191: {
          offset = 138;
          break;
        }
        case 192: {
          offset = 21;
          break;
        }
        case 193: {
          offset = 124;
          break;
        }
        case 194: {
          offset = 218;
          break;
        }
        case 195: {
          offset = 79;
          break;
        }
        case 196: {
          offset = 88;
          break;
        }
        case 197: {
          offset = 98;
          break;
        }
        case 198: {
          offset = 34;
          break;
        }
        case 199: {
          offset = 177;
          break;
        }
        case 200: {
          offset = 217;
          break;
        }
        case 201: {
          offset = 128;
          break;
        }
        case 202: {
          offset = 91;
          break;
        }
        case 203: {
          offset = 191;
          break;
        }
        case 204: {
          offset = 193;
          break;
        }
        case 205: {
          offset = 18;
          break;
        }
        case 206: {
          offset = 189;
          break;
        }
        case 207: {
          offset = 180;
          break;
        }
        case 208: {
          offset = 196;
          break;
        }
        case 209: {
          offset = 132;
          break;
        }
        case 210: {
          offset = 4;
          break;
        }
        case 211: {
          offset = 170;
          break;
        }
        case 212: {
          offset = 228;
          break;
        }
        case 213: {
          offset = 31;
          break;
        }
        case 214: {
          offset = 202;
          break;
        }
        case 215: {
          offset = 139;
          break;
        }
        case 216: {
          offset = 176;
          break;
        }
        case 217: {
          offset = 147;
          break;
        }
        case 218: {
          offset = 207;
          break;
        }
        case 219: {
          offset = 15;
          break;
        }
        case 220: {
          offset = 249;
          break;
        }
        case 221: {
          offset = 104;
          break;
        }
        case 222: {
          offset = 90;
          break;
        }
        case 223: {
          offset = 162;
          break;
        }
        case 224: {
          offset = 89;
          break;
        }
        case 225: {
          offset = 0;
          break;
        }
        case 226: {
          offset = 135;
          break;
        }
        case 227: {
          offset = 65;
          break;
        }
        case 228: {
          offset = 63;
          break;
        }
        case 229: {
          offset = 102;
          break;
        }
        case 230: {
          offset = 172;
          break;
        }
        case 231: {
          offset = 156;
          break;
        }
        case 232: {
          offset = 60;
          break;
        }
        case 233: {
          offset = 158;
          break;
        }
        case 234: {
          offset = 48;
          break;
        }
        case 235: {
          offset = 87;
          break;
        }
        case 236: {
          offset = 254;
          break;
        }
        case 237: {
          offset = 234;
          break;
        }
        case 238: {
          offset = 201;
          break;
        }
        case 239: {
          offset = 130;
          break;
        }
        case 240: {
          offset = 114;
          break;
        }
        case 241: {
          offset = 66;
          break;
        }
        case 242: {
          offset = 231;
          break;
        }
        case 243: {
          offset = 244;
          break;
        }
        case 244: {
          offset = 171;
          break;
        }
        case 245: {
          offset = 240;
          break;
        }
        case 246: {
          offset = 78;
          break;
        }
        case 247: {
          offset = 116;
          break;
        }
        case 248: {
          offset = 109;
          break;
        }
        case 249: {
          offset = 51;
          break;
        }
        case 250: {
          offset = 94;
          break;
        }
        case 251: {
          offset = 27;
          break;
        }
        case 252: {
          offset = 141;
          break;
        }
        case 253: {
          offset = 46;
          break;
        }
        case 254: {
          offset = 73;
          break;
        }
        case 255: {
          offset = 36;
          break;
        }
      }
      final int base = offset;
      // The even-position key is the low byte of key XOR salt minus the offset, wrapped into
      // 0..255. Example: a low byte of 10 with offset 22 gives -12, which wraps to 244.
      int evenKey = (key ^ salt) & 0xFF;
      if ((evenKey -= base) < 0) {
        evenKey += 256;
      }
      // The odd-position key works the same way but starts from the second byte of key XOR salt.
      int oddKey = ((key ^ salt) & 0xFFFF) >>> 8;
      if ((oddKey -= base) < 0) {
        oddKey += 256;
      }
      // Characters alternate between the two keys: even indexes use evenKey and odd indexes use
      // oddKey. Each key then changes based on the character just decoded, so every character
      // depends on the ones before it at the same parity.
      for (int i = 0; i < charArray.length; ++i) {
        if (i % 2 == 0) {
          charArray[i] ^= (char) evenKey;
          // Rotates the 8-bit key right by 3 and XORs in the decoded character. Example: a key of
          // 1 rotates to 32 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
        }
        else {
          charArray[i] ^= (char) oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
        }
      }
      // Interning makes repeated reads return one shared String instance.
      DECRYPTED[id] = new String(charArray).intern();
    }
    return DECRYPTED[id];
  }

  /**
   * Throws any Throwable without declaring it, by casting it to the inferred type T. The
   * RuntimeException return type lets callers write throw rethrow(t), yet the method never returns
   * normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // decoded receives every chunk from both blobs in order and becomes ENCRYPTED, and DECRYPTED
    // is later sized to match it.
    final String[] decoded = new String[12];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u001a';
    // position starts at -1 so that the first increment lands on index 0. From then on each
    // increment steps past a length character and onto its chunk.
    int position = -1;
    int key = 39;
    boolean secondBlob = false;
    // Two blobs of length-prefixed chunks, each chunk masked with the blob key and a seven-entry table.
    while (true) {
      // Example: with a first length of 26 the chunk covers indexes 0 to 25. position then moves
      // to 26, where the next length is read, and the next pass starts its chunk at 27.
      position++;
      final char[] charArray = blob.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        final int mask;
        // Character i of a chunk is XORed with the blob key and with the mask at i mod 7. Example:
        // i = 8 uses the mask for case 1.
        switch (i % 7) {
          case 0: {
            mask = 51;
            break;
          }
          case 1: {
            mask = 58;
            break;
          }
          case 2: {
            mask = 42;
            break;
          }
          case 3: {
            mask = 125;
            break;
          }
          case 4: {
            mask = 8;
            break;
          }
          case 5: {
            mask = 110;
            break;
          }
          default: {
            mask = 86;
            break;
          }
        }
        charArray[i] = (char) (charArray[i] ^ (key ^ mask));
        ++i;
      } while (i < charArray.length);
      decoded[count++] = new String(charArray).intern();
      // After a chunk, position points at the character holding the next chunk's length, if one
      // exists.
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // ENCRYPTED, DECRYPTED and LOG are assigned only after the second blob, so they are all set
      // together once decoding is complete.
      if (secondBlob) {
        ENCRYPTED = decoded;
        DECRYPTED = new String[12];
        LOG = Logger.getInstance(ActionLauncher.class);
        break;
      }
      // Switching to the second blob resets position to -1 and sets a new first chunk length and
      // key. Chunks keep filling decoded after the first blob's entries.
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      key = 90;
      secondBlob = true;
    }
  }
}
