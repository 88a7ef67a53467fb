/*
 * Builds an ActionTask for an Info and AppSettings pair and registers both with the
 * ServiceDispatcher base through reflectively resolved methods, passing along a function that
 * describes each Info through the settings. The task holds at most one ActionRunnableHolder, whose
 * callback runs a static hook and then a Runnable fetched during construction. Static helpers turn
 * an IDE action id into a deferred Runnable bound to a project DataContext, and read or close the
 * dialog that has focus. Each reflective method call unwraps InvocationTargetException and leaves
 * through rethrow, so checked exceptions reach callers undeclared. Text used here comes from
 * decodeString4, which decodes entries of the table built in the static block once and caches
 * them.
 */
package com.intellij.ide.ai.license;

import com.intellij.ide.DataManager;
import com.intellij.ide.ai.Info;
import com.intellij.ide.dialogs.AppSettings;
import com.intellij.ide.dialogs.CheckerFactory;
import com.intellij.ide.dialogs.ConfirmDialog;
import com.intellij.ide.P.security.ReflectionHelper;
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
 * Each instance is fully wired by its constructor; the static helpers need no instance and each
 * derives its own keys from the cookie it receives by XOR with a fixed constant.
 */
class ActionRunner extends ServiceDispatcher implements ActionHost {
  /**
   * Created at the end of the static initializer, after both string tables exist.
   */
  private static final Logger LOG;
  /**
   * Twelve encoded entries built by the static block; decodeString4 reads the entry at its
   * computed slot and uses the low byte of that entry's first char to pick a key.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a slot is null until decodeString4 first decodes it, then
   * holds the interned result for every later call.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table read by decodeString4.
  static {
    // Twelve slots: count grows by one per decoded chunk, so the two passes together must yield at
    // most twelve chunks.
    String[] table = new String[12];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk; each later length is read from the char that follows the previous
    // chunk.
    char chunkLength = '\u001a';
    int position = -1;
    // Base value XORed with the seven-step mask cycle; the second pass switches it to another
    // value.
    int seed = 92;
    boolean lastPart = false;
    while (true) {
      // Steps past the length char, or on entry from -1 to 0, so the substring starts at the
      // chunk's first char.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over the position in the chunk, so chars 0, 7, 14 and
        // so on share one mask.
        switch (index % 7) {
          case 0:
            mask = 64;
            break;
          case 1:
            mask = 10;
            break;
          case 2:
            mask = 76;
            break;
          case 3:
            mask = 6;
            break;
          case 4:
            mask = 101;
            break;
          case 5:
            mask = 124;
            break;
          default:
            mask = 50;
            break;
        }
        // Each char is XORed with seed ^ mask; XOR is its own inverse, so applying the same step
        // again restores the input.
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so equal decoded strings share one instance.
      table[count++] = new String(chars).intern();
      // Moves to the char after the chunk; if that is still inside data, it is the next chunk
      // length and the loop stays on the same pass.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Once the second pass runs out of data, the table is complete.
      if (lastPart) {
        break;
      }
      // Switches to the second data block with its own start length and seed; lastPart makes this
      // switch happen only once.
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\u0015';
      position = -1;
      seed = 22;
      lastPart = true;
    }
    // The decoded cache is sized to match the twelve encoded slots.
    encodedStrings = table;
    decodedStrings = new String[12];
    LOG = Logger.getInstance(ActionRunner.class);
  }

  /**
   * Validates info and settings, hands a CheckerFactory and a split key to the superclass, then
   * builds and registers the task; an exception from any step leaves the constructor unchanged in
   * type through rethrow.
   */
  ActionRunner(@NotNull Info info, @NotNull long cookie, @NotNull AppSettings settings) {
    // superKeyHigh takes bits 32 to 63, superKeyMiddle bits 16 to 31 and superKeyLow bits 0 to 15;
    // for 0x123456789ABC they are 0x1234, 0x5678 and 0x9ABC.
    long superKey = cookie ^ 0x1cf19e0ecd0dL;
    int superKeyHigh = (int) (superKey >>> 32);
    int superKeyMiddle = (int) (superKey << 32 >>> 48);
    int superKeyLow = (int) (superKey << 48 >>> 48);
    long runnableKey = cookie ^ 0x46ec2cd31147L;
    long textKey = cookie ^ 0x6467fd7ef777L;
    long registerKey = cookie ^ 0x1fdf83c80462L;
    long supplierKey = cookie ^ 0x7cce2dfbf2c8L;
    // Null checks come first, so a missing argument fails with IllegalArgumentException (mode 0
    // for info, 1 for settings) before any reflective work.
    if (info == null) {
      throwFormattedError2(0);
    }
    if (settings == null) {
      throwFormattedError2(1);
    }
    CheckerFactory checkerFactory;
    try {
      // A static field read with no instance; its value is the CheckerFactory the superclass
      // receives.
      checkerFactory = (CheckerFactory) ReflectionHelper.field(-2329846290104500395L, cookie).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
    // The middle part is narrowed to short, so a value with bit 15 set, such as 0x9ABC, arrives as
    // a negative number.
    super(superKeyHigh, checkerFactory, (short) superKeyMiddle, superKeyLow);
    try {
      Object[] runnableArgs = ReflectionHelper.args(
          decodeString4(1646108130 + (char) -28665, -1646108130 - 29952, (int) cookie), runnableKey);
      Method runnableMethod = ReflectionHelper.method(-2766595557224339951L, cookie);
      Runnable runnable;
      try {
        // The static method returns the Runnable the task may run; a null result means the task
        // gets no holder.
        runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping makes callers see the callee's own exception instead of the reflection
        // wrapper; the outer catch then passes it on through rethrow, the same as at every later
        // invoke site.
        throw e.getTargetException();
      }

      ActionRunnableHolder holder;
      // Only a non-null runnable gets a holder, labelled with a name fetched from a reflective
      // text lookup.
      if (runnable != null) {
        Object[] nameArgs = ReflectionHelper.args(
            decodeString4(1646108130 + (char) -28666, -1646108130 + -(char) -31607, (int) cookie), textKey,
            new Object[0]);
        Method nameMethod = ReflectionHelper.method(-2586991294947206529L, cookie);
        String name;
        try {
          name = (String) nameMethod.invoke(null, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback ignores its input: it first invokes a fixed static hook and only then runs
        // the runnable, so if the hook throws, the runnable is not run.
        holder = new ActionRunnableHolder(name, input -> {
          try {
            long hookKey = 19806066431948L;
            Object[] hookArgs = ReflectionHelper.args(hookKey ^ 0x7d96f2fee573L);
            Method hookMethod = ReflectionHelper.method(-3187140460741775839L, hookKey);
            try {
              hookMethod.invoke(null, hookArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            runnable.run();
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      } else {
        holder = null;
      }

      // The task always gets an array, holding zero or one holder, never null.
      ActionRunnableHolder[] holders = holder != null
          ? new ActionRunnableHolder[]{holder}
          : new ActionRunnableHolder[0];

      Object[] titleArgs = ReflectionHelper.args(
          decodeString4(1646108130 + (char) -28663, 1646108130 + (char) -13299, (int) cookie), textKey,
          new Object[0]);
      Method titleMethod = ReflectionHelper.method(-2586991294947206529L, cookie);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The false flag and the holders array are fixed when the task is created.
      ActionTask task = new ActionTask(title, false, holders);

      // Task and info are registered through the same instance method on this, each paired with
      // its own static field value, task first and info second.
      Object[] taskArgs = ReflectionHelper.args(registerKey,
          ReflectionHelper.field(-2366286791916969727L, cookie).get(null), task);
      Method registerTaskMethod = ReflectionHelper.method(-2330188745412362273L, cookie);
      try {
        registerTaskMethod.invoke(this, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] infoArgs = ReflectionHelper.args(registerKey,
          ReflectionHelper.field(-2368055125796483233L, cookie).get(null), info);
      Method registerInfoMethod = ReflectionHelper.method(-2330188745412362273L, cookie);
      try {
        registerInfoMethod.invoke(this, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Both field values are read before the settings call below, so a reassignment of those
      // fields by that call would not change the values passed on.
      Object firstValue = ReflectionHelper.field(-2357767990838496107L, cookie).get(null);
      Object secondValue = ReflectionHelper.field(-2368055125796483233L, cookie).get(null);
      Object[] settingsArgs = ReflectionHelper.args(settings);
      Method settingsMethod = ReflectionHelper.method(-2327595157947455207L, cookie);
      try {
        settingsMethod.invoke(null, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The function defers to settings.describe for each Info, so the receiving method can
      // describe items later through the settings captured here.
      Object[] supplierArgs = ReflectionHelper.args(firstValue, secondValue, supplierKey,
          (Function<Info, String>) item -> settings.describe(item));
      Method supplierMethod = ReflectionHelper.method(-2356858373511290999L, cookie);
      try {
        supplierMethod.invoke(this, supplierArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the Boolean read from the focused ConfirmDialog, or null when StringTable.getTable()
   * returns null and the focused dialog is not a ConfirmDialog, which includes the case where no
   * dialog has focus.
   */
  @Nullable
  private static Boolean findFocusedDialogState(long cookie) {
    try {
      long stateKey = cookie ^ 0x3d59c70f4574L;
      String[] sstrs = StringTable.getTable();
      DialogWrapper dw = DialogWrapper.findInstanceFromFocus();
      if (sstrs == null && !(dw instanceof ConfirmDialog)) {
        return null;
      }
      ConfirmDialog confirmDialog = (ConfirmDialog) dw;
      Object[] args = ReflectionHelper.args(stateKey);
      Method method = ReflectionHelper.method(7941189268047297676L, cookie);
      boolean state;
      try {
        // The reflective result is unboxed into a boolean, so a null result would throw
        // NullPointerException here.
        state = (Boolean) method.invoke(confirmDialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return state;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Closes the focused dialog through its OK path unless the reflective static check returns
   * FALSE.
   */
  private static void closeFocusedDialog(long cookie) {
    try {
      long checkKey = cookie ^ 0x18c9e2a9588cL;
      String[] sstrs = StringTable.getTable();
      Object[] args = ReflectionHelper.args(checkKey);
      Method method = ReflectionHelper.method(3943111890212302616L, cookie);
      Boolean enabled;
      try {
        enabled = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops here; a null or TRUE result goes on to close the dialog.
      if (Boolean.FALSE.equals(enabled)) {
        return;
      }

      DialogWrapper dw = DialogWrapper.findInstanceFromFocus();
      if (sstrs == null && dw == null) {
        return;
      }
      // Exit code 0 is DialogWrapper.OK_EXIT_CODE, and true marks the close as an OK close.
      dw.close(0, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves a Runnable for key through a reflective static lookup; an Exception from that lookup
   * is logged and turns into null, while an Error leaves through the outer rethrow.
   */
  @Nullable
  private static Runnable loadRunnable(@NotNull String key, long cookie) {
    try {
      long loadKey = cookie ^ 0x7d8d7c06d4dfL;
      String[] sstrs = StringTable.getTable();
      // A null key is reported with argument 2 when the table is absent; unless that report call
      // throws, the lookup below still runs.
      if (sstrs == null && key == null) {
        Object[] reportArgs = ReflectionHelper.args(2);
        Method reportMethod = ReflectionHelper.method(-3975812502112485398L, cookie);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        Object[] args = ReflectionHelper.args(key, loadKey);
        Method method = ReflectionHelper.method(-3975652128786723695L, cookie);
        try {
          return (Runnable) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception ex) {
        ((Logger) ReflectionHelper.field(-3975565629889819732L, cookie).get(null)).error(ex);
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Turns an action id into a Runnable that performs the action with an event built now, or
   * returns null when a guard fails; the cookie's sign and StringTable.getTable() decide which
   * guards run.
   */
  @Nullable
  private static Runnable createActionRunnable(@NotNull String id, long cookie) {
    try {
      long clientKey = cookie ^ 0x1e1da8ee7237L;
      long contextKey = cookie ^ 0x6bb8d806ee5bL;
      // Split the same way as the constructor's key into high 32, middle 16 and low 16 bits, the
      // int, short, int shape that findDataContext takes.
      int contextKeyHigh = (int) (contextKey >>> 32);
      int contextKeyMiddle = (int) (contextKey << 32 >>> 48);
      int contextKeyLow = (int) (contextKey << 48 >>> 48);
      String[] sstrs = StringTable.getTable();

      // A null id is reported with argument 3; as in loadRunnable, the method goes on afterwards
      // unless that call throws.
      if (id == null) {
        Object[] reportArgs = ReflectionHelper.args(3);
        Method reportMethod = ReflectionHelper.method(2021111371034389301L, cookie);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // With a positive cookie and no Application instance, returns null before touching
      // ActionManager.
      if (cookie > 0L && ApplicationManager.getApplication() == null) {
        return null;
      }

      boolean unavailable = PlatformUtils.isJetBrainsClient();
      // For a non-negative cookie with no table, returns null at once when
      // PlatformUtils.isJetBrainsClient() is true; otherwise the reflective check decides, and
      // only an explicit FALSE marks the action unavailable.
      if (cookie >= 0L && sstrs == null) {
        if (unavailable) {
          return null;
        }
        Object[] clientArgs = ReflectionHelper.args(clientKey);
        Method clientMethod = ReflectionHelper.method(2018661065448883619L, cookie);
        Boolean enabled;
        try {
          enabled = (Boolean) clientMethod.invoke(null, clientArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        unavailable = Boolean.FALSE.equals(enabled);
      }
      if (unavailable) {
        return null;
      }

      AnAction action = ActionManager.getInstance().getAction(id);

      Object contextSource = action;
      // With a non-negative cookie a missing action returns null, and the data context comes from
      // the reflective static call built from the split context key.
      if (cookie >= 0L) {
        if (action == null) {
          return null;
        }
        Object[] contextArgs = ReflectionHelper.args(contextKeyHigh, (short) contextKeyMiddle, contextKeyLow);
        Method contextMethod = ReflectionHelper.method(2021020093801921104L, cookie);
        try {
          contextSource = contextMethod.invoke(null, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext) contextSource;
      // A null context returns null, whether the call gave none or there was nothing to cast.
      if (dataContext == null) {
        return null;
      }

      // The event is created once here with ActionUiKind.NONE and no input event, so the returned
      // Runnable reuses this context and presentation rather than reading fresh ones when it runs.
      AnActionEvent actionEvent = AnActionEvent.createEvent(
          action,
          dataContext, null,
          decodeString4(852217140 + 6974, -852217140 - -7217, (int) cookie),
          ActionUiKind.NONE, null);

      // Unless the cookie is positive and the table is present, the presentation must be enabled
      // and visible; only a positive cookie refreshes it with updateAction first, a non-positive
      // one checks it as created.
      if (cookie <= 0L || sstrs == null) {
        if (cookie > 0L) {
          ActionUtil.updateAction(action, actionEvent);
        }
        if (!actionEvent.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }

      // Nothing is performed yet; the caller decides when ActionUtil.performAction runs.
      return () -> ActionUtil.performAction(
          action,
          actionEvent
      );
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a project DataContext from the most recently focused window, falling back to the first
   * open project; keyLow and StringTable.getTable() decide whether the fallback and the disposal
   * check apply.
   */
  @Nullable
  private static DataContext findDataContext(int keyHigh, short keyMiddle, int keyLow) {
    long cookie = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    String[] sstrs = StringTable.getTable();
    Project project = null;
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (sstrs != null) {
      project = (Project) window;
    } else if (window != null) {
      // The project comes from the window's own data context, so a focused window that belongs to
      // no project leaves it null.
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
    }

    // The fallback applies only for a non-negative keyLow; openProjects[0] is whichever project
    // ProjectManager lists first, and an empty list returns null.
    if (keyLow >= 0 && sstrs == null && project == null) {
      Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0) {
        return null;
      }
      project = openProjects[0];
    }

    // When the table is absent, a disposed project is rejected so the returned context never
    // refers to a closed project.
    if (sstrs == null && project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  // Reports a missing required argument by its position.
  private static void throwFormattedError2(int mode) {
    long cookie = 46017917286535L;
    String[] sstrs = StringTable.getTable();
    // The format template goes through the same cache; the fixed local cookie makes every slot
    // index in this method a constant.
    String nm = decodeString4(-1637719650 - -(char) -22696, 1637719650 - (char) -6394, (int) cookie);
    Object[] args = new Object[3];
    // The first argument depends on mode: 1 gets its own text, 2 and 3 share one, and any other
    // value, including 0, falls to the default.
    if (sstrs == null) {
      switch (mode) {
        case 1:
          args[0] = decodeString4(-1637719650 - -(char) -22698, -1637719650 - -(char) -3589, (int) cookie);
          break;
        case 2:
        case 3:
          args[0] = decodeString4(-1637719650 - -(char) -22697, -1637719650 - -(char) -12695, (int) cookie);
          break;
        default:
          args[0] = decodeString4(-1637719650 - -(char) -22695, 1637719650 - (char) -24590, (int) cookie);
          break;
      }
    }

    // The middle argument is the same for every mode.
    args[1] = decodeString4(-1637719650 - -(char) -22692, 1637719650 - (char) -22669, (int) cookie);
    if (sstrs == null) {
      // The third argument separates 2 from 3; 0, 1 and any other value share the default.
      switch (mode) {
        case 2:
          args[2] = decodeString4(-1637719650 - -(char) -22694, 1637719650 - (char) -14029, (int) cookie);
          break;
        case 3:
          args[2] = decodeString4(-1637719650 - -(char) -22693, -1637719650 - -(char) -23734, (int) cookie);
          break;
        default:
          args[2] = decodeString4(-1637719650 - -(char) -22691, 1637719650 - (char) -7122, (int) cookie);
          break;
      }
    }

    // The arguments are filled into the template by String.format and the result is always thrown,
    // so the method never returns normally.
    String message = String.format(nm, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns the cached string for the slot picked by seed0 and seed2, decoding it on first use
   * with key streams seeded from seed1 ^ seed2.
   */
  private static String decodeString4(int seed0, int seed1, int seed2) {
    // seed1 plays no part in the slot; the masked result must land in 0 to 11, or the array access
    // throws ArrayIndexOutOfBoundsException.
    int hashMap = (seed0 ^ seed2 ^ 0xfffff075) & 0xffff;
    if (decodedStrings[hashMap] == null) {
      char[] encText = encodedStrings[hashMap].toCharArray();
      int key;
      // The low byte of the first encoded char selects a byte from a fixed 256-entry table, and
      // that byte is subtracted from both start keys below.
      switch (encText[0] & 0xff) {
        case 0:
          key = 152;
          break;
        case 1:
          key = 63;
          break;
        case 2:
          key = 156;
          break;
        case 3:
          key = 95;
          break;
        case 4:
          key = 18;
          break;
        case 5:
          key = 245;
          break;
        case 6:
          key = 49;
          break;
        case 7:
          key = 126;
          break;
        case 8:
          key = 197;
          break;
        case 9:
          key = 84;
          break;
        case 10:
          key = 244;
          break;
        case 11:
          key = 111;
          break;
        case 12:
          key = 185;
          break;
        case 13:
          key = 78;
          break;
        case 14:
          key = 162;
          break;
        case 15:
          key = 188;
          break;
        case 16:
          key = 66;
          break;
        case 17:
          key = 116;
          break;
        case 18:
          key = 176;
          break;
        case 19:
          key = 54;
          break;
        case 20:
          key = 198;
          break;
        case 21:
          key = 178;
          break;
        case 22:
          key = 227;
          break;
        case 23:
          key = 51;
          break;
        case 24:
          key = 193;
          break;
        case 25:
          key = 42;
          break;
        case 26:
          key = 122;
          break;
        case 27:
          key = 61;
          break;
        case 28:
          key = 86;
          break;
        case 29:
          key = 235;
          break;
        case 30:
          key = 39;
          break;
        case 31:
          key = 226;
          break;
        case 32:
          key = 203;
          break;
        case 33:
          key = 140;
          break;
        case 34:
          key = 43;
          break;
        case 35:
          key = 57;
          break;
        case 36:
          key = 233;
          break;
        case 37:
          key = 8;
          break;
        case 38:
          key = 106;
          break;
        case 39:
          key = 136;
          break;
        case 40:
          key = 168;
          break;
        case 41:
          key = 131;
          break;
        case 42:
          key = 201;
          break;
        case 43:
          key = 159;
          break;
        case 44:
          key = 110;
          break;
        case 45:
          key = 7;
          break;
        case 46:
          key = 211;
          break;
        case 47:
          key = 253;
          break;
        case 48:
          key = 207;
          break;
        case 49:
          key = 79;
          break;
        case 50:
          key = 212;
          break;
        case 51:
          key = 242;
          break;
        case 52:
          key = 31;
          break;
        case 53:
          key = 142;
          break;
        case 54:
          key = 34;
          break;
        case 55:
          key = 108;
          break;
        case 56:
          key = 97;
          break;
        case 57:
          key = 100;
          break;
        case 58:
          key = 217;
          break;
        case 59:
          key = 72;
          break;
        case 60:
          key = 121;
          break;
        case 61:
          key = 73;
          break;
        case 62:
          key = 149;
          break;
        case 63:
          key = 165;
          break;
        case 64:
          key = 9;
          break;
        case 65:
          key = 187;
          break;
        case 66:
          key = 1;
          break;
        case 67:
          key = 139;
          break;
        case 68:
          key = 71;
          break;
        case 69:
          key = 65;
          break;
        case 70:
          key = 35;
          break;
        case 71:
          key = 150;
          break;
        case 72:
          key = 38;
          break;
        case 73:
          key = 89;
          break;
        case 74:
          key = 213;
          break;
        case 75:
          key = 96;
          break;
        case 76:
          key = 58;
          break;
        case 77:
          key = 69;
          break;
        case 78:
          key = 53;
          break;
        case 79:
          key = 15;
          break;
        case 80:
          key = 90;
          break;
        case 81:
          key = 221;
          break;
        case 82:
          key = 205;
          break;
        case 83:
          key = 55;
          break;
        case 84:
          key = 92;
          break;
        case 85:
          key = 74;
          break;
        case 86:
          key = 134;
          break;
        case 87:
          key = 214;
          break;
        case 88:
          key = 247;
          break;
        case 89:
          key = 99;
          break;
        case 90:
          key = 209;
          break;
        case 91:
          key = 29;
          break;
        case 92:
          key = 118;
          break;
        case 93:
          key = 68;
          break;
        case 94:
          key = 155;
          break;
        case 95:
          key = 255;
          break;
        case 96:
          key = 93;
          break;
        case 97:
          key = 229;
          break;
        case 98:
          key = 146;
          break;
        case 99:
          key = 45;
          break;
        case 100:
          key = 206;
          break;
        case 101:
          key = 228;
          break;
        case 102:
          key = 177;
          break;
        case 103:
          key = 180;
          break;
        case 104:
          key = 199;
          break;
        case 105:
          key = 132;
          break;
        case 106:
          key = 249;
          break;
        case 107:
          key = 120;
          break;
        case 108:
          key = 30;
          break;
        case 109:
          key = 127;
          break;
        case 110:
          key = 208;
          break;
        case 111:
          key = 52;
          break;
        case 112:
          key = 5;
          break;
        case 113:
          key = 107;
          break;
        case 114:
          key = 218;
          break;
        case 115:
          key = 204;
          break;
        case 116:
          key = 230;
          break;
        case 117:
          key = 3;
          break;
        case 118:
          key = 238;
          break;
        case 119:
          key = 222;
          break;
        case 120:
          key = 62;
          break;
        case 121:
          key = 87;
          break;
        case 122:
          key = 160;
          break;
        case 123:
          key = 82;
          break;
        case 124:
          key = 236;
          break;
        case 125:
          key = 191;
          break;
        case 126:
          key = 175;
          break;
        case 127:
          key = 173;
          break;
        case 128:
          key = 192;
          break;
        case 129:
          key = 77;
          break;
        case 130:
          key = 88;
          break;
        case 131:
          key = 138;
          break;
        case 132:
          key = 14;
          break;
        case 133:
          key = 21;
          break;
        case 134:
          key = 101;
          break;
        case 135:
          key = 231;
          break;
        case 136:
          key = 246;
          break;
        case 137:
          key = 143;
          break;
        case 138:
          key = 166;
          break;
        case 139:
          key = 225;
          break;
        case 140:
          key = 23;
          break;
        case 141:
          key = 105;
          break;
        case 142:
          key = 202;
          break;
        case 143:
          key = 59;
          break;
        case 144:
          key = 25;
          break;
        case 145:
          key = 151;
          break;
        case 146:
          key = 102;
          break;
        case 147:
          key = 145;
          break;
        case 148:
          key = 40;
          break;
        case 149:
          key = 220;
          break;
        case 150:
          key = 137;
          break;
        case 151:
          key = 16;
          break;
        case 152:
          key = 157;
          break;
        case 153:
          key = 189;
          break;
        case 154:
          key = 109;
          break;
        case 155:
          key = 112;
          break;
        case 156:
          key = 130;
          break;
        case 157:
          key = 123;
          break;
        case 158:
          key = 164;
          break;
        case 159:
          key = 6;
          break;
        case 160:
          key = 114;
          break;
        case 161:
          key = 196;
          break;
        case 162:
          key = 103;
          break;
        case 163:
          key = 147;
          break;
        case 164:
          key = 252;
          break;
        case 165:
          key = 46;
          break;
        case 166:
          key = 115;
          break;
        case 167:
          key = 98;
          break;
        case 168:
          key = 13;
          break;
        case 169:
          key = 183;
          break;
        case 170:
          key = 174;
          break;
        case 171:
          key = 219;
          break;
        case 172:
          key = 232;
          break;
        case 173:
          key = 167;
          break;
        case 174:
          key = 241;
          break;
        case 175:
          key = 2;
          break;
        case 176:
          key = 94;
          break;
        case 177:
          key = 200;
          break;
        case 178:
          key = 117;
          break;
        case 179:
          key = 237;
          break;
        case 180:
          key = 190;
          break;
        case 181:
          key = 19;
          break;
        case 182:
          key = 67;
          break;
        case 183:
          key = 24;
          break;
        case 184:
          key = 10;
          break;
        case 185:
          key = 129;
          break;
        case 186:
          key = 171;
          break;
        case 187:
          key = 32;
          break;
        case 188:
          key = 83;
          break;
        case 189:
          key = 12;
          break;
        case 190:
          key = 20;
          break;
        case 191:
          key = 141;
          break;
        case 192:
          key = 75;
          break;
        case 193:
          key = 113;
          break;
        case 194:
          key = 184;
          break;
        case 195:
          key = 153;
          break;
        case 196:
          key = 224;
          break;
        case 197:
          key = 48;
          break;
        case 198:
          key = 254;
          break;
        case 199:
          key = 243;
          break;
        case 200:
          key = 47;
          break;
        case 201:
          key = 104;
          break;
        case 202:
          key = 239;
          break;
        case 203:
          key = 163;
          break;
        case 204:
          key = 128;
          break;
        case 205:
          key = 56;
          break;
        case 206:
          key = 119;
          break;
        case 207:
          key = 148;
          break;
        case 208:
          key = 85;
          break;
        case 209:
          key = 154;
          break;
        case 210:
          key = 60;
          break;
        case 211:
          key = 64;
          break;
        case 212:
          key = 17;
          break;
        case 213:
          key = 44;
          break;
        case 214:
          key = 182;
          break;
        case 215:
          key = 240;
          break;
        case 216:
          key = 248;
          break;
        case 217:
          key = 81;
          break;
        case 218:
          key = 181;
          break;
        case 219:
          key = 144;
          break;
        case 220:
          key = 194;
          break;
        case 221:
          key = 170;
          break;
        case 222:
          key = 91;
          break;
        case 223:
          key = 36;
          break;
        case 224:
          key = 70;
          break;
        case 225:
          key = 179;
          break;
        case 226:
          key = 223;
          break;
        case 227:
          key = 186;
          break;
        case 228:
          key = 161;
          break;
        case 229:
          key = 216;
          break;
        case 230:
          key = 4;
          break;
        case 231:
          key = 215;
          break;
        case 232:
          key = 124;
          break;
        case 233:
          key = 158;
          break;
        case 234:
          key = 251;
          break;
        case 235:
          key = 27;
          break;
        case 236:
          key = 210;
          break;
        case 237:
          key = 50;
          break;
        case 238:
          key = 26;
          break;
        case 239:
          key = 28;
          break;
        case 240:
          key = 133;
          break;
        case 241:
          key = 169;
          break;
        case 242:
          key = 125;
          break;
        case 243:
          key = 135;
          break;
        case 244:
          key = 37;
          break;
        case 245:
          key = 195;
          break;
        case 246:
          key = 41;
          break;
        case 247:
          key = 76;
          break;
        case 248:
          key = 234;
          break;
        case 249:
          key = 11;
          break;
        case 250:
          key = 250;
          break;
        case 251:
          key = 80;
          break;
        case 252:
          key = 22;
          break;
        case 253:
          key = 33;
          break;
        case 254:
          key = 0;
          break;
        default:
          key = 172;
          break;
      }
      int mixedSeed = seed1 ^ seed2;
      // The even start key is the low byte of mixedSeed minus the table byte, wrapped into 0 to
      // 255; low byte 10 and table byte 60 give 10 - 60 + 256 = 206.
      int evenKey = (mixedSeed & 0xff) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd start key uses the second byte of mixedSeed, taken by masking to 16 bits and
      // shifting right by 8, with the same subtraction and wrap.
      int oddKey = ((mixedSeed & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Two key streams alternate by position, so chars 0, 2, 4 use evenKey and chars 1, 3, 5 use
      // oddKey.
      for (int i = 0; i < encText.length; i++) {
        if (i % 2 == 0) {
          encText[i] = (char) (encText[i] ^ evenKey);
          // After each char the key is rotated right by 3 within 8 bits and XORed with the decoded
          // char, so each key depends on all earlier text in its stream; key 1 rotates to 32 and,
          // with decoded char 0x41, becomes 0x61.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encText[i]) & 0xff;
        } else {
          encText[i] = (char) (encText[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encText[i]) & 0xff;
        }
      }
      // The slot is stored only after the whole loop, so a later call in the same thread never
      // sees a half-decoded string.
      decodedStrings[hashMap] = new String(encText).intern();
    }

    return decodedStrings[hashMap];
  }

  /**
   * Throws x unchanged: T is erased, so the cast does no check and a checked exception escapes
   * without being declared; the RuntimeException return type only lets callers write throw
   * rethrow(t), and no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T) x;
  }
}
