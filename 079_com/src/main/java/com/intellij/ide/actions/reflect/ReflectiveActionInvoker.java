/*
 * Builds a banner model whose optional single button runs a prepared action, plus static helpers
 * that check or close the focused dialog, load a runnable by class name, build an action runnable,
 * and pick a project data context. The constructor derives one 64-bit key from the checksum and
 * display policy. With that key it resolves methods and fields through ReflectionHelper, then
 * stores the banner action and the asset context into the inherited store and binds text from the
 * confirm callback. Strings come from a table unpacked once in the static initializer and decoded
 * lazily by decode. Every reflective call unwraps InvocationTargetException and lets any throwable
 * escape unchecked through rethrow.
 */
package com.intellij.ide.actions.reflect;

import com.intellij.ide.DataManager;
import com.intellij.ide.notices.AssetContext;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.ai.BannerSeverity;
import com.intellij.ide.ai.ConfirmCallback;
import com.intellij.ide.ai.OptionDialog;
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
 * Extends ObservableStore so the constructor can write properties into this instance through
 * reflectively resolved setters; the instance is also an ActionHandler.
 */
class ReflectiveActionInvoker extends ObservableStore implements ActionHandler {

  /**
   * Assigned last in the static initializer, after the string table is ready.
   */
  private static final Logger LOG;
  /**
   * Twelve packed entries filled by the static initializer; decode picks one by a computed index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache with the same twelve slots as encodedStrings; a null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: each segment is a sequence of chunks, every chunk after the first
  // is preceded by its length; chunk characters are xored with the segment key and a fixed mask.
  static {
    // Capacity 12 must match decodedStrings, because decode indexes both arrays with the same
    // value.
    String[] strings = new String[12];
    int count = 0;
    String[] segments = {"", ""};
    int[] firstLengths = {26, 21};
    int[] segmentKeys = {108, 5};
    int[] mask = {60, 38, 121, 45, 21, 123, 121};
    for (int segment = 0; segment < segments.length; segment++) {
      String data = segments[segment];
      int length = firstLengths[segment];
      // Starts at -1 because the loop increments before reading, so the first chunk is read from
      // position 0.
      int position = -1;
      while (true) {
        position++;
        char[] chars = data.substring(position, position + length).toCharArray();
        int index = 0;
        do {
          // The per-character key combines the segment key with a seven-entry mask that repeats,
          // so character 7 reuses the mask value of character 0.
          chars[index] = (char) (chars[index] ^ (segmentKeys[segment] ^ mask[index % 7]));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        // After the chunk, position lands on the character that holds the next chunk's length; the
        // increment at the loop top then steps past it.
        position += length;
        if (position >= data.length()) {
          break;
        }
        // The length is taken from the character code itself, so a chunk can be up to 65535
        // characters long.
        length = data.charAt(position);
      }
    }
    encodedStrings = strings;
    decodedStrings = new String[12];
    LOG = Logger.getInstance(ReflectiveActionInvoker.class);
  }

  ReflectiveActionInvoker(@NotNull AssetContext context, @NotNull long checksum, @NotNull ConfirmCallback confirmCallback, short displayPolicy) {

    // The key is checksum shifted up 16 bits, ORed with the display policy masked to its low 16
    // bits; the shift pair keeps a negative short from sign-extending. For example, checksum 1 and
    // policy -1 give 0x1FFFF. The superclass receives the high 48 bits and the low 16 bits of that
    // key XORed with a constant.
    super(((checksum << 16 | (long) displayPolicy << 48 >>> 48) ^ 0x1ac8924e0623L) >>> 16,
          (short) (int) (((checksum << 16 | (long) displayPolicy << 48 >>> 48) ^ 0x1ac8924e0623L) << 48 >>> 48),
          (BannerSeverity) ReflectionHelper.field(-8021752814082950534L, checksum << 16 | (long) displayPolicy << 48 >>> 48).get(null));

    // Everything runs inside one try so that checked exceptions from reflection or from invoked
    // targets leave the constructor unchecked through rethrow.
    try {
      // the checksum and the display policy together form the key for all reflective lookups
      long key = checksum << 16 | (long) displayPolicy << 48 >>> 48;
      // Each derived key is the base key XORed with its own constant and passed as an argument to
      // one group of lookups: runnable, message text, property write and binding.
      long runnableKey = key ^ 0x3289f1466e8aL;
      long messageKey = key ^ 0x5f7024327972L;
      long propertyKey = key ^ 0x5104c6242e63L;
      long bindingKey = key ^ 0x13157b19b5caL;

      // The resolved static method gets a decoded string and runnableKey and returns the Runnable
      // for the button; a null result means the banner has no button.
      Object[] runnableArgs = ReflectionHelper.args(runnableKey, decode(-1462216920 + -(char) -3364, -1462347990 - -(char) -8719, (int) key));
      Method runnableMethod = ReflectionHelper.method(-7969030087558259391L, key);
      Runnable runnable;
      try {
        runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      }
      catch (InvocationTargetException e) {
        // Throwing the target instead of the wrapper lets callers see the exception raised inside
        // the invoked method.
        throw e.getTargetException();
      }

      BannerActionItem actionItem;
      if (runnable != null) {
        // The label and the title below resolve the same method identifier with the same key and
        // differ only in the decoded string argument, so both texts come from one message lookup.
        Object[] labelArgs = ReflectionHelper.args(decode(-1462216920 + -(char) -3365, 1462216920 + (char) -1069, (int) key), messageKey, new Object[0]);
        Method labelMethod = ReflectionHelper.method(-7790637871336782515L, key);
        String label;
        try {
          label = (String) labelMethod.invoke(null, labelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The click handler first invokes a second static method and only then runs the runnable;
        // if that first call throws, the runnable is skipped.
        actionItem = new BannerActionItem(label, actionEvent -> {
          try {
            // This key is a fixed literal, not derived from the constructor key, so this lookup is
            // the same for every instance.
            long closeKey = 85578265073673L;
            Object[] closeArgs = ReflectionHelper.args(closeKey ^ 0x14e6d2fd06L);
            Method closeMethod = ReflectionHelper.method(2012927610609260953L, closeKey);
            try {
              closeMethod.invoke(null, closeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            runnable.run();
          }
          catch (Throwable t) {
            // The handler's functional interface cannot declare checked exceptions, so rethrow
            // lets them pass out unchanged.
            throw rethrow(t);
          }
        });
      }
      else {
        actionItem = null;
      }
      // The banner gets zero or one action item, depending only on whether a runnable was
      // returned.
      BannerActionItem[] actionItems = actionItem != null ? new BannerActionItem[]{actionItem} : new BannerActionItem[0];

      Object[] titleArgs = ReflectionHelper.args(decode(-1462216920 + -(char) -3366, -1462216920 + -(char) -3669, (int) key), messageKey, new Object[0]);
      Method titleMethod = ReflectionHelper.method(-7790637871336782515L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BannerAction bannerAction = new BannerAction(title, false, actionItems);

      // The property identifier is read from a static field and, with propertyKey and the banner
      // action, passed to a setter invoked on this instance.
      Object[] bannerArgs = ReflectionHelper.args(ReflectionHelper.field(-8064953127919642406L, key).get(null), propertyKey, bannerAction);
      Method bannerSetter = ReflectionHelper.method(-8021996288310414135L, key);
      try {
        bannerSetter.invoke(this, bannerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-8059976991677552693L, key).get(null), propertyKey, context);
      // Same setter identifier as above; only the static field read for the property differs, so
      // one method writes both the banner and the context property.
      Method contextSetter = ReflectionHelper.method(-8021996288310414135L, key);
      try {
        contextSetter.invoke(this, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Source and target identifiers are read before the callback registration; the target is the
      // same field used as the context property above.
      Object bindingSource = ReflectionHelper.field(-8049531523555601617L, key).get(null);
      Object bindingTarget = ReflectionHelper.field(-8059976991677552693L, key).get(null);
      Object[] callbackArgs = ReflectionHelper.args(confirmCallback);
      // A static method receives the confirm callback alone before the binding is installed.
      Method callbackMethod = ReflectionHelper.method(-8028480591899782553L, key);
      try {
        callbackMethod.invoke(null, callbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The binding maps the stored AssetContext to display text by asking the confirm callback,
      // so the text follows the context property.
      Object[] bindingArgs = ReflectionHelper.args(bindingKey, bindingSource, bindingTarget,
              (Function<AssetContext, String>) value -> confirmCallback.getText(value));
      Method bindingMethod = ReflectionHelper.method(-8048720220260045878L, key);
      try {
        bindingMethod.invoke(this, bindingArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null only when the dialog check passes and the focused dialog is not an OptionDialog;
   * otherwise the focused dialog is cast and asked for a boolean through a reflective call.
   */
  private static @Nullable Boolean isFocusedDialogFlagged(long checksum) {
    try {
      long key = checksum ^ 0x49434e02e71fL;
      // Splits the derived key into its high 48 bits and its low 16 bits; for example,
      // 0x123456789ABC gives 0x12345678 and 0x9ABC, and the low part is later passed as a short.
      long keyHigh = key >>> 16;
      int keyLow = (int) (key << 48 >>> 48);
      boolean flag = BannerCallback.dialogCheck();
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (flag && !(dialog instanceof OptionDialog)) {
        return null;
      }
      OptionDialog optionDialog = (OptionDialog) dialog;
      Object[] args = ReflectionHelper.args(keyHigh, (short) keyLow);
      Method method = ReflectionHelper.method(1451732545269983179L, checksum);
      boolean optionResult;
      try {
        optionResult = (Boolean) method.invoke(optionDialog, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return optionResult;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Closes the focused dialog unless a reflective check returns exactly FALSE; a null or TRUE
   * result proceeds.
   */
  private static void closeFocusedDialog(long check) {
    try {
      long key = check ^ 0x73e3cc68f2ceL;
      // The exit code starts as 1 when the dialog check passes and 0 otherwise.
      int exitCode = BannerCallback.dialogCheck() ? 1 : 0;
      Object[] args = ReflectionHelper.args(key);
      Method method = ReflectionHelper.method(-1807187646488757811L, check);
      Boolean flagged;
      try {
        flagged = (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (Boolean.FALSE.equals(flagged)) {
        return;
      }
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      // For a positive check the exit code is forced to 0, except that the method returns early
      // when the code was 1 and no dialog has focus. For example, check 5 with a focused dialog
      // closes with code 0, while check -5 keeps the code from the dialog check.
      if (check > 0L) {
        if (exitCode != 0 && dialog == null) {
          return;
        }
        exitCode = 0;
      }
      // The second argument passed to close is always true.
      dialog.close(exitCode, true);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks a reflective static method to produce a Runnable for the class name, keyed by the derived
   * key.
   */
  private static @Nullable Runnable loadRunnable(@NotNull long check, @NotNull String className) {
    try {
      long key = check ^ 0x35d69c615a6dL;
      try {
        Object[] args = ReflectionHelper.args(className, key);
        Method method = ReflectionHelper.method(-7954360009300476L, check);
        try {
          return (Runnable) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        ((Logger) ReflectionHelper.field(-7882813951418074L, check).get(null)).error(e);
        return null;
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a runnable that performs the action with this id, or returns null when any check below
   * fails.
   */
  private static @Nullable Runnable createActionRunnable(@NotNull String actionId, long check) {
    try {
      long dialogKey = check ^ 0x13e12ea2b1aaL;
      long contextKey = check ^ 0x8395baa067fL;
      long contextKeyHigh = contextKey >>> 16;
      int contextKeyLow = (int) (contextKey << 48 >>> 48);
      boolean flag = BannerCallback.actionCheck();
      // A positive check with no running application gives no runnable.
      if (check > 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      boolean jbClient = PlatformUtils.isJetBrainsClient();
      // In a JetBrains Client session the result is always null. Otherwise, for a non-negative
      // check with the action check false, a reflective flag decides: only an explicit FALSE
      // blocks the action, and null or TRUE lets it continue.
      if (check >= 0L && !flag && !jbClient) {
        Object[] args = ReflectionHelper.args(dialogKey);
        Method method = ReflectionHelper.method(-6516721391317124439L, check);
        Boolean dialogFlag;
        try {
          dialogFlag = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        jbClient = Boolean.FALSE.equals(dialogFlag);
      }
      if (jbClient) {
        return null;
      }
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      // For a positive check a missing action ends here, and the data context comes from a
      // reflective call fed the split context key.
      if (check > 0L) {
        if (contextSource == null) {
          return null;
        }
        Object[] args = ReflectionHelper.args(contextKeyHigh, (short) contextKeyLow);
        Method method = ReflectionHelper.method(-6517172846707554118L, check);
        try {
          contextSource = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext) contextSource;
      if (dataContext == null) {
        return null;
      }
      // The event is built once here with a decoded place string and no UI kind, and that event is
      // the one later passed to performAction.
      AnActionEvent event = AnActionEvent.createEvent(action, dataContext, null,
              decode(-974112240 - -5784, 974112240 - 11235, (int) check), ActionUiKind.NONE, null);
      // The update and enabled-visible check is skipped only when check is non-negative and the
      // action check passes. For a negative check the presentation is tested without calling
      // updateAction first.
      if (check < 0L || !flag) {
        if (check >= 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      // The returned runnable captures the action and the event prepared above, so performing it
      // later does not rebuild the context.
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Chooses a project for a data context, preferring the project of the most recently focused
   * window.
   */
  private static @Nullable DataContext getProjectDataContext(long check, short xsum) {
    try {
      int flag = BannerCallback.actionCheck() ? 1 : 0;
      Project project = null;
      Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
      if (flag != 0 || focusedWindow != null) {
        Object projectSource = focusedWindow;
        if (flag == 0) {
          // Only when the action check fails is the project read from the focused window's data
          // context.
          projectSource = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focusedWindow));
        }
        project = (Project) projectSource;
      }
      // For a positive check with no project found, falls back to the first open project; a
      // negative xsum with no open projects returns null instead.
      if (check > 0L && flag == 0 && project == null) {
        Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
        if (xsum < 0 && openProjects.length == 0) {
          return null;
        }
        project = openProjects[0];
      }
      // A disposed project gives no context when the action check fails.
      if (flag == 0 && project.isDisposed()) {
        return null;
      }
      return SimpleDataContext.getProjectContext(project);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decode(int hashCode, int hashCodeFix, int key) {
    // Only the low 16 bits of the mixed value form the index, and it must fall within the twelve
    // table slots.
    int index = (hashCode ^ key ^ 0xfffff6c0) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] result_chars = encodedStrings[index].toCharArray();
      int qp;
      // The low byte of the entry's first character picks a per-entry offset from a fixed 256-case
      // table.
      switch (result_chars[0] & 0xff) {
        case 0 : qp = 39; break;
        case 1 : qp = 229; break;
        case 2 : qp = 196; break;
        case 3 : qp = 147; break;
        case 4 : qp = 249; break;
        case 5 : qp = 59; break;
        case 6 : qp = 161; break;
        case 7 : qp = 52; break;
        case 8 : qp = 138; break;
        case 9 : qp = 79; break;
        case 10 : qp = 211; break;
        case 11 : qp = 241; break;
        case 12 : qp = 18; break;
        case 13 : qp = 180; break;
        case 14 : qp = 99; break;
        case 15 : qp = 158; break;
        case 16 : qp = 146; break;
        case 17 : qp = 200; break;
        case 18 : qp = 209; break;
        case 19 : qp = 101; break;
        case 20 : qp = 57; break;
        case 21 : qp = 120; break;
        case 22 : qp = 139; break;
        case 23 : qp = 253; break;
        case 24 : qp = 68; break;
        case 25 : qp = 163; break;
        case 26 : qp = 78; break;
        case 27 : qp = 212; break;
        case 28 : qp = 45; break;
        case 29 : qp = 15; break;
        case 30 : qp = 185; break;
        case 31 : qp = 151; break;
        case 32 : qp = 47; break;
        case 33 : qp = 64; break;
        case 34 : qp = 250; break;
        case 35 : qp = 221; break;
        case 36 : qp = 97; break;
        case 37 : qp = 132; break;
        case 38 : qp = 33; break;
        case 39 : qp = 228; break;
        case 40 : qp = 8; break;
        case 41 : qp = 14; break;
        case 42 : qp = 41; break;
        case 43 : qp = 88; break;
        case 44 : qp = 2; break;
        case 45 : qp = 170; break;
        case 46 : qp = 113; break;
        case 47 : qp = 203; break;
        case 48 : qp = 198; break;
        case 49 : qp = 248; break;
        case 50 : qp = 66; break;
        case 51 : qp = 205; break;
        case 52 : qp = 111; break;
        case 53 : qp = 21; break;
        case 54 : qp = 104; break;
        case 55 : qp = 237; break;
        case 56 : qp = 152; break;
        case 57 : qp = 240; break;
        case 58 : qp = 77; break;
        case 59 : qp = 31; break;
        case 60 : qp = 236; break;
        case 61 : qp = 92; break;
        case 62 : qp = 16; break;
        case 63 : qp = 193; break;
        case 64 : qp = 3; break;
        case 65 : qp = 109; break;
        case 66 : qp = 214; break;
        case 67 : qp = 184; break;
        case 68 : qp = 175; break;
        case 69 : qp = 37; break;
        case 70 : qp = 87; break;
        case 71 : qp = 134; break;
        case 72 : qp = 215; break;
        case 73 : qp = 121; break;
        case 74 : qp = 244; break;
        case 75 : qp = 188; break;
        case 76 : qp = 136; break;
        case 77 : qp = 32; break;
        case 78 : qp = 27; break;
        case 79 : qp = 172; break;
        case 80 : qp = 46; break;
        case 81 : qp = 108; break;
        case 82 : qp = 4; break;
        case 83 : qp = 84; break;
        case 84 : qp = 83; break;
        case 85 : qp = 206; break;
        case 86 : qp = 70; break;
        case 87 : qp = 202; break;
        case 88 : qp = 118; break;
        case 89 : qp = 0; break;
        case 90 : qp = 11; break;
        case 91 : qp = 207; break;
        case 92 : qp = 24; break;
        case 93 : qp = 50; break;
        case 94 : qp = 197; break;
        case 95 : qp = 242; break;
        case 96 : qp = 225; break;
        case 97 : qp = 93; break;
        case 98 : qp = 243; break;
        case 99 : qp = 76; break;
        case 100 : qp = 162; break;
        case 101 : qp = 112; break;
        case 102 : qp = 204; break;
        case 103 : qp = 171; break;
        case 104 : qp = 1; break;
        case 105 : qp = 177; break;
        case 106 : qp = 23; break;
        case 107 : qp = 36; break;
        case 108 : qp = 187; break;
        case 109 : qp = 143; break;
        case 110 : qp = 219; break;
        case 111 : qp = 42; break;
        case 112 : qp = 17; break;
        case 113 : qp = 29; break;
        case 114 : qp = 210; break;
        case 115 : qp = 5; break;
        case 116 : qp = 218; break;
        case 117 : qp = 166; break;
        case 118 : qp = 173; break;
        case 119 : qp = 89; break;
        case 120 : qp = 164; break;
        case 121 : qp = 192; break;
        case 122 : qp = 245; break;
        case 123 : qp = 85; break;
        case 124 : qp = 255; break;
        case 125 : qp = 230; break;
        case 126 : qp = 67; break;
        case 127 : qp = 238; break;
        case 128 : qp = 48; break;
        case 129 : qp = 75; break;
        case 130 : qp = 167; break;
        case 131 : qp = 247; break;
        case 132 : qp = 62; break;
        case 133 : qp = 142; break;
        case 134 : qp = 43; break;
        case 135 : qp = 30; break;
        case 136 : qp = 54; break;
        case 137 : qp = 98; break;
        case 138 : qp = 190; break;
        case 139 : qp = 95; break;
        case 140 : qp = 137; break;
        case 141 : qp = 169; break;
        case 142 : qp = 160; break;
        case 143 : qp = 25; break;
        case 144 : qp = 38; break;
        case 145 : qp = 157; break;
        case 146 : qp = 222; break;
        case 147 : qp = 176; break;
        case 148 : qp = 153; break;
        case 149 : qp = 55; break;
        case 150 : qp = 40; break;
        case 151 : qp = 107; break;
        case 152 : qp = 128; break;
        case 153 : qp = 125; break;
        case 154 : qp = 140; break;
        case 155 : qp = 7; break;
        case 156 : qp = 58; break;
        case 157 : qp = 116; break;
        case 158 : qp = 90; break;
        case 159 : qp = 80; break;
        case 160 : qp = 122; break;
        case 161 : qp = 179; break;
        case 162 : qp = 102; break;
        case 163 : qp = 208; break;
        case 164 : qp = 49; break;
        case 165 : qp = 149; break;
        case 166 : qp = 124; break;
        case 167 : qp = 165; break;
        case 168 : qp = 148; break;
        case 169 : qp = 12; break;
        case 170 : qp = 56; break;
        case 171 : qp = 183; break;
        case 172 : qp = 9; break;
        case 173 : qp = 51; break;
        case 174 : qp = 133; break;
        case 175 : qp = 34; break;
        case 176 : qp = 96; break;
        case 177 : qp = 199; break;
        case 178 : qp = 65; break;
        case 179 : qp = 174; break;
        case 180 : qp = 220; break;
        case 181 : qp = 145; break;
        case 182 : qp = 201; break;
        case 183 : qp = 106; break;
        case 184 : qp = 73; break;
        case 185 : qp = 53; break;
        case 186 : qp = 195; break;
        case 187 : qp = 233; break;
        case 188 : qp = 154; break;
        case 189 : qp = 114; break;
        case 190 : qp = 234; break;
        case 191 : qp = 119; break;
        case 192 : qp = 69; break;
        case 193 : qp = 182; break;
        case 194 : qp = 103; break;
        case 195 : qp = 141; break;
        case 196 : qp = 194; break;
        case 197 : qp = 117; break;
        case 198 : qp = 127; break;
        case 199 : qp = 135; break;
        case 200 : qp = 181; break;
        case 201 : qp = 74; break;
        case 202 : qp = 216; break;
        case 203 : qp = 94; break;
        case 204 : qp = 254; break;
        case 205 : qp = 251; break;
        case 206 : qp = 231; break;
        case 207 : qp = 130; break;
        case 208 : qp = 226; break;
        case 209 : qp = 72; break;
        case 210 : qp = 13; break;
        case 211 : qp = 28; break;
        case 212 : qp = 129; break;
        case 213 : qp = 159; break;
        case 214 : qp = 10; break;
        case 215 : qp = 82; break;
        case 216 : qp = 178; break;
        case 217 : qp = 252; break;
        case 218 : qp = 126; break;
        case 219 : qp = 86; break;
        case 220 : qp = 100; break;
        case 221 : qp = 186; break;
        case 222 : qp = 239; break;
        case 223 : qp = 26; break;
        case 224 : qp = 189; break;
        case 225 : qp = 224; break;
        case 226 : qp = 156; break;
        case 227 : qp = 155; break;
        case 228 : qp = 22; break;
        case 229 : qp = 91; break;
        case 230 : qp = 35; break;
        case 231 : qp = 105; break;
        case 232 : qp = 61; break;
        case 233 : qp = 123; break;
        case 234 : qp = 235; break;
        case 235 : qp = 63; break;
        case 236 : qp = 110; break;
        case 237 : qp = 81; break;
        case 238 : qp = 131; break;
        case 239 : qp = 20; break;
        case 240 : qp = 232; break;
        case 241 : qp = 213; break;
        case 242 : qp = 144; break;
        case 243 : qp = 227; break;
        case 244 : qp = 19; break;
        case 245 : qp = 150; break;
        case 246 : qp = 60; break;
        case 247 : qp = 168; break;
        case 248 : qp = 6; break;
        case 249 : qp = 223; break;
        case 250 : qp = 246; break;
        case 251 : qp = 44; break;
        case 252 : qp = 115; break;
        case 253 : qp = 217; break;
        case 254 : qp = 191; break;
        default: qp = 71;
      }

      // Two 8-bit stream values come from the low and second bytes of the seed minus the offset,
      // wrapped into 0 to 255. For example, a low byte of 10 with offset 39 gives -29, which
      // becomes 227.
      int seed = hashCodeFix ^ key;
      int xor1 = (seed & 0xff) - qp;
      if (xor1 < 0) {
        xor1 += 256;
      }
      int xor2 = ((seed & 0xffff) >>> 8) - qp;
      if (xor2 < 0) {
        xor2 += 256;
      }

      // Even positions use the first stream and odd positions the second. After each character the
      // stream is rotated right by 3 within 8 bits and XORed with the decoded character, so each
      // key byte depends on earlier output of the same parity.
      for (int i = 0; i < result_chars.length; i++) {
        if (i % 2 == 0) {
          result_chars[i] = (char) (result_chars[i] ^ xor1);
          xor1 = ((xor1 >>> 3 | xor1 << 5) ^ result_chars[i]) & 0xff;
        }
        else {
          result_chars[i] = (char) (result_chars[i] ^ xor2);
          xor2 = ((xor2 >>> 3 | xor2 << 5) ^ result_chars[i]) & 0xff;
        }
      }

      // The decoded value is interned and stored so later calls with the same index skip decoding.
      decodedStrings[index] = new String(result_chars).intern();
    }
    return decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
