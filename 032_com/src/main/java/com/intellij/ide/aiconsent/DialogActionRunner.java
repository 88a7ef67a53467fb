/*
 * Builds a consent dialog's action setup and provides static helpers that run IDE actions from it.
 * The constructor asks a looked-up factory for a Runnable and wraps it in an optional single
 * ActionItem under a titled ActionGroupEntry. It then stores that entry and the given
 * ActionContext on the inherited proxy and binds a text function taken from the ActionHandler. The
 * static helpers query or close the focused dialog, turn strings or action ids into Runnables, and
 * build a project data context. Members reached through MethodLookup are resolved by numeric id
 * with keyed longs, and failures they throw are unwrapped and rethrown unchecked. Text comes from
 * a string table that is filled once in the static initializer and decoded lazily into a cache.
 */
package com.intellij.ide.aiconsent;

import com.intellij.ide.DataManager;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.runtime.MethodLookup;
import com.intellij.ide.consent.ActionHandler;
import com.intellij.ide.consent.ActionKeys;
import com.intellij.ide.consent.ConfirmationDialog;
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
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DialogActionRunner extends ReflectiveProxy implements ActionRunnableSupplier {
  /**
   * Created last in the static initializer, after both string arrays are assigned.
   */
  private static final Logger LOG;
  /**
   * Encoded string table filled by the static initializer; decryptString reads entries by slot and
   * never writes here.
   */
  private static final String[] STRINGS;
  /**
   * Lazily filled decoded copies of STRINGS, indexed by the same slot; a null entry means that
   * slot has not been decoded yet.
   */
  private static final String[] CACHE;

  // Decodes the encrypted string table
  static {
    // Twelve slots, matching CACHE, so every slot that decryptString computes must fall in 0..11.
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first segment; each later segment's length is read from the character just
    // after the previous segment.
    char chunkLength = '\u001a';
    int offset = -1;
    int xorKey = 102;
    boolean lastBlock = false;
    // Each pass decodes one segment and appends it to strings; when the first source runs out, the
    // loop switches once to a second source with its own key and first length, and then stops.
    while (true) {
      offset++;
      // The offset was advanced past the length character on the previous pass, so this copies
      // exactly the segment's own characters.
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period seven over positions in the segment and is combined with the
        // per-source key, so every character of a segment is XORed with one of seven derived
        // values.
        switch (pos % 7) {
          case 0:
            mask = 113;
            break;
          case 1:
            mask = 114;
            break;
          case 2:
            mask = 81;
            break;
          case 3:
            mask = 28;
            break;
          case 4:
            mask = 62;
            break;
          case 5:
            mask = 46;
            break;
          default:
            mask = 104;
            break;
        }
        chars[pos] = (char)(chars[pos] ^ (xorKey ^ mask));
        pos++;
      }
      while (pos < chars.length);
      // Interning lets the decoded strings share the JVM string pool.
      strings[count++] = new String(chars).intern();
      // If more data follows, the character at the new offset becomes the next segment's length,
      // and the pre-increment at the top of the loop then skips over it.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The second source has been consumed, so decoding is finished.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0015';
      offset = -1;
      xorKey = 57;
      lastBlock = true;
    }
    STRINGS = strings;
    CACHE = new String[12];
    LOG = Logger.getInstance(DialogActionRunner.class);
  }

  /**
   * The long key is XORed with fixed constants to derive separate keys for the superclass, the
   * lookup call, the text calls, and the two groups of put and bind arguments.
   */
  DialogActionRunner(@NotNull long key, @NotNull ActionContext actionContext, @NotNull ActionHandler actionHandler) {
    long superKey = key ^ 0xa486913bd25L;
    long lookupKey = key ^ 0x29c908bf2d6L;
    long textKey = key ^ 0x59923a0c563cL;
    long putKey = key ^ 0x7624b887c06L;
    // putKey is split into three parts: the top 16 bits, the middle 32 bits and the bottom 16
    // bits. For example, 0x0001_00000002_0003L gives 1, 2 and 3, which are packed as a char and
    // two ints below.
    int putHigh = (int)(putKey >>> 48);
    int putMiddle = (int)(putKey << 16 >>> 32);
    int putLow = (int)(putKey << 48 >>> 48);
    long bindKey = key ^ 0x589745b02b83L;
    int bindHigh = (int)(bindKey >>> 48);
    int bindMiddle = (int)(bindKey << 16 >>> 32);
    int bindLow = (int)(bindKey << 48 >>> 48);
    // Null checks run before super(...) so that a missing argument fails with an
    // IllegalArgumentException built by throwArgumentError. Index 0 stands for the context and
    // index 1 for the handler.
    if (actionContext == null) {
      throwArgumentError(0);
    }
    if (actionHandler == null) {
      throwArgumentError(1);
    }
    // The superclass receives its own derived key and an ActionKeys value read from a static field
    // resolved by id.
    super(superKey, (ActionKeys)staticValue(MethodLookup.resolveField(411184978223097913L, key)));
    try {
      Object[] lookupArgs = MethodLookup.packArgs(decryptString(1299165840 - 6365, 1299165840 + 7020, (int)key), lookupKey);
      Method lookupMethod = MethodLookup.resolveMethod(253714212954618170L, key);
      Runnable runnable;
      try {
        // A static factory resolved by id and given a decoded string returns the Runnable for the
        // dialog's button. A null result means the dialog gets no action item.
        runnable = (Runnable)lookupMethod.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping means callers see the factory's own exception instead of the reflective
        // wrapper, and the outer catch rethrows it unchecked.
        throw e.getTargetException();
      }
      ActionItem actionItem;
      if (runnable != null) {
        Object[] textArgs = MethodLookup.packArgs(decryptString(1299165840 - 6366, -1299165840 - -6312, (int)key), textKey, new Object[0]);
        Method textMethod = MethodLookup.resolveMethod(434390699929790269L, key);
        String text;
        try {
          // Button text comes from the same resolved method as the title further down, called with
          // a different decoded string.
          text = (String)textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When clicked, the item first calls a resolved static method with a fixed key and then
        // runs the Runnable. If that first call throws, the Runnable is skipped.
        actionItem = new ActionItem(text, actionEvent -> {
          try {
            long lambdaKey = 47807479277308L;
            Object[] callArgs = MethodLookup.packArgs(lambdaKey ^ 0x291a084c284fL);
            Method callMethod = MethodLookup.resolveMethod(-2092798818479844642L, lambdaKey);
            try {
              callMethod.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            runnable.run();
          }
          catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
      }
      else {
        actionItem = null;
      }
      // The group always gets an array, either empty or holding one item, so consumers never have
      // to handle null.
      ActionItem[] actionItems;
      if (actionItem != null) {
        actionItems = new ActionItem[]{actionItem};
      }
      else {
        actionItems = new ActionItem[0];
      }
      Object[] titleArgs = MethodLookup.packArgs(decryptString(1299165840 - 6367, 1299165840 - 10596, (int)key), textKey, new Object[0]);
      Method titleMethod = MethodLookup.resolveMethod(434390699929790269L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The false flag and the title are handed to ActionGroupEntry; their meaning lies in that
      // class.
      ActionGroupEntry actionGroupEntry = new ActionGroupEntry(title, false, actionItems);
      // This uses the same resolved method and the same put-key parts as the context call below,
      // but a different static-field value, so the group entry and the ActionContext are stored on
      // this proxy under two separate keys.
      Object[] groupArgs = MethodLookup.packArgs((char)putHigh, putMiddle, putLow,
                                                 MethodLookup.resolveField(375675201859198810L, key).get(null), actionGroupEntry);
      Method groupMethod = MethodLookup.resolveMethod(412035005918647404L, key);
      try {
        // Invoked on this instance, so the entry is recorded in the inherited proxy state before
        // the bind step.
        groupMethod.invoke(this, groupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = MethodLookup.packArgs((char)putHigh, putMiddle, putLow,
                                                   MethodLookup.resolveField(377198355663541110L, key).get(null), actionContext);
      Method contextMethod = MethodLookup.resolveMethod(412035005918647404L, key);
      try {
        contextMethod.invoke(this, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char bindChar = (char)bindHigh;
      // Both field values are read up front; contextField is the same static value the context was
      // stored under, so the bind refers to that entry.
      Object bindTarget = MethodLookup.resolveField(385557427040602882L, key).get(null);
      Object contextField = MethodLookup.resolveField(377198355663541110L, key).get(null);
      Object[] handlerArgs = MethodLookup.packArgs(actionHandler);
      Method handlerMethod = MethodLookup.resolveMethod(408924016246303360L, key);
      try {
        // The handler is passed to a resolved static method before binding, which is the order
        // these calls run in here.
        handlerMethod.invoke(null, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The bound function defers to actionHandler.textFor for whatever ActionContext is supplied
      // later, so the text stays current and is not computed during construction.
      Object[] bindArgs = MethodLookup.packArgs(bindChar, bindTarget, bindMiddle, bindLow, contextField,
                                                (Function<ActionContext, String>)context -> actionHandler.textFor(context));
      Method bindMethod = MethodLookup.resolveMethod(383939396390967590L, key);
      try {
        bindMethod.invoke(this, bindArgs);
        // A normal return here skips the catch blocks; any unwrapped failure reaches the outer
        // catch and leaves the constructor as an unchecked throw.
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Reads a static field's value for use inside the super(...) argument. It rethrows any failure
   * unchecked because a constructor's super call cannot sit in a try block.
   */
  private static Object staticValue(Field field) {
    try {
      return field.get(null);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private static Boolean getFocusedDialogFlag(long key) {
    try {
      long callKey = key ^ 0x1ec1de227a43L;
      int flag = FlowState.primary();
      DialogWrapper dialogWrapper = DialogWrapper.findInstanceFromFocus();
      if (flag == 0 && !(dialogWrapper instanceof ConfirmationDialog)) {
        return null;
      }
      ConfirmationDialog dialog = (ConfirmationDialog)dialogWrapper;
      Object[] callArgs = MethodLookup.packArgs(callKey);
      Method callMethod = MethodLookup.resolveMethod(6118166889862531033L, key);
      boolean value;
      try {
        // Unboxing into a boolean before returning means a null from the target fails here with an
        // exception and is never passed on as null.
        value = (Boolean)callMethod.invoke(dialog, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return value;
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Closes the dialog that owns focus, but only when a resolved static check does not return
   * FALSE. A null result from the check counts as "not FALSE" and lets the close go ahead.
   */
  private static void closeFocusedDialog(long key) {
    try {
      long callKey = key ^ 0x66ad18329e5cL;
      int flag = FlowState.primary();
      Boolean expected = Boolean.FALSE;
      Object[] callArgs = MethodLookup.packArgs(callKey);
      Method callMethod = MethodLookup.resolveMethod(-3840258782569538001L, key);
      Boolean result;
      try {
        result = (Boolean)callMethod.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (expected.equals(result)) {
        return;
      }
      DialogWrapper dialogWrapper = DialogWrapper.findInstanceFromFocus();
      // For a non-negative key the exit code is forced to 0, and the method returns quietly if the
      // primary flag is zero and no dialog has focus. For a negative key the flag value itself is
      // used as the exit code.
      int exitCode = flag;
      if (key >= 0L) {
        if (exitCode == 0 && dialogWrapper == null) {
          return;
        }
        exitCode = 0;
      }
      // The second argument is passed as true to DialogWrapper.close.
      dialogWrapper.close(exitCode, true);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private static Runnable createRunnableFromString(@NotNull String action, long key) {
    try {
      long callKey = key ^ 0x67d78cf45adaL;
      int flag = FlowState.secondary();
      // A null action is reported through a resolved method with index 2, but only when the
      // secondary flag is non-zero.
      if (flag != 0 && action == null) {
        Object[] reportArgs = MethodLookup.packArgs(2);
        Method reportMethod = MethodLookup.resolveMethod(-1057355691159667774L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // This inner try catches only Exception. An Error thrown by the target passes it by and is
      // rethrown unchecked through the outer catch.
      try {
        Object[] callArgs = MethodLookup.packArgs(callKey, action);
        Method callMethod = MethodLookup.resolveMethod(-1054942204696512487L, key);
        try {
          return (Runnable)callMethod.invoke(null, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        ((Logger)MethodLookup.resolveField(-1054708709699149665L, key).get(null)).error(e);
        return null;
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private static Runnable createActionPerformer(@NotNull long key, @NotNull String actionId) {
    try {
      long checkKey = key ^ 0x53feb540ff61L;
      long contextKey = key ^ 0xffa04b4420eL;
      int flag = FlowState.primary();
      // A null id is reported through a resolved method with index 3, and execution then continues
      // with the null.
      if (actionId == null) {
        Object[] reportArgs = MethodLookup.packArgs(3);
        Method reportMethod = MethodLookup.resolveMethod(-6086083495795039976L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A positive key with no Application instance returns null before ActionManager is touched.
      if (key > 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      // The JetBrains client check is taken first. For a non-negative key with a zero flag, a true
      // result returns null immediately; otherwise the decision is replaced by a resolved check,
      // and a FALSE result from it means skip.
      boolean skip = PlatformUtils.isJetBrainsClient();
      if (key >= 0L && flag == 0) {
        if (skip) {
          return null;
        }
        Boolean expected = Boolean.FALSE;
        Object[] checkArgs = MethodLookup.packArgs(checkKey);
        Method checkMethod = MethodLookup.resolveMethod(-6086160074551836910L, key);
        Boolean result;
        try {
          result = (Boolean)checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        skip = expected.equals(result);
      }
      if (skip) {
        return null;
      }
      // The lookup can return null when no action is registered under the id; with a non-negative
      // key this leads to returning null below.
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextValue = action;
      if (key >= 0L) {
        if (contextValue == null) {
          return null;
        }
        // With a non-negative key the DataContext comes from a resolved static method, such as a
        // focused-project context, rather than from the action.
        Object[] contextArgs = MethodLookup.packArgs(contextKey);
        Method contextMethod = MethodLookup.resolveMethod(-6087138873122496673L, key);
        try {
          contextValue = contextMethod.invoke(null, contextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext)contextValue;
      if (dataContext == null) {
        return null;
      }
      // The place string is decoded from the table. No input event is supplied, and
      // ActionUiKind.NONE is passed.
      AnActionEvent actionEvent = AnActionEvent.createEvent(action, dataContext, null,
                                                            decryptString(1359982320 + (char)-32052, 1359982320 + (char)-20623, (int)key),
                                                            ActionUiKind.NONE, null);
      // The update and enablement checks are skipped only when the key is non-negative and the
      // flag is non-zero. With a negative key, the presentation is checked without calling update
      // first.
      if (!(key >= 0L && flag != 0)) {
        if (key >= 0L) {
          ActionUtil.updateAction(action, actionEvent);
        }
        if (!actionEvent.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      // The lambda captures the same event object, so any state that updateAction set on it is
      // what performAction sees.
      return () -> ActionUtil.performAction(action, actionEvent);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private static DataContext getFocusedProjectContext(long key) {
    int flag = FlowState.primary();
    Project project = null;
    // The most recently focused window is the first source; with a zero flag, the project is read
    // from that window's DataContext through CommonDataKeys.PROJECT.
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (flag != 0 || window != null) {
      Object candidate = window;
      if (flag == 0) {
        candidate = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
      }
      project = (Project)candidate;
    }
    // When focus gives no project and the key is positive, the first open project is used as a
    // fallback, and null is returned if no project is open.
    if (key > 0L && flag == 0 && project == null) {
      Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0) {
        return null;
      }
      project = openProjects[0];
    }
    // Stops a disposed project from being wrapped into a context.
    if (flag == 0 && project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Builds an IllegalArgumentException message from a decoded format string and three decoded
   * arguments chosen by index. Index 0 uses the default branch for both switches, index 1 changes
   * only the first argument, and indexes 2 and 3 share the first argument but differ in the third.
   */
  private static void throwArgumentError(int index) {
    long key = 1639759544122L;
    int flag = FlowState.primary();
    String format = decryptString(918014280 - 26681, -918014280 - -26587, (int)key);
    Object[] args = new Object[3];
    // With a non-zero primary flag, args[0] and args[2] stay null and String.format prints them as
    // "null".
    if (flag == 0) {
      switch (index) {
        case 1:
          args[0] = decryptString(918014280 - 26683, -918014280 - -31899, (int)key);
          break;
        case 2:
        case 3:
          args[0] = decryptString(918014280 - 26684, -918014280 - -27801, (int)key);
          break;
        default:
          args[0] = decryptString(918014280 - 26682, 918014280 - 19078, (int)key);
          break;
      }
    }
    args[1] = decryptString(918014280 - 26693, 918014280 - (char)-30183, (int)key);
    if (flag == 0) {
      switch (index) {
        case 2:
          args[2] = decryptString(918014280 - 26695, 918014280 - (char)-17053, (int)key);
          break;
        case 3:
          args[2] = decryptString(918014280 - 26696, 918014280 - (char)-22663, (int)key);
          break;
        default:
          args[2] = decryptString(918014280 - 26694, 918014280 - 23623, (int)key);
          break;
      }
    }
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns the given exception unchanged.
   */
  private static Exception wrapException(Exception exception) {
    return exception;
  }

  /**
   * Decodes a table entry on demand and caches it. The slot is the low 16 bits of index XOR key
   * XOR a constant and must land in 0..11 to be a valid position in STRINGS and CACHE.
   */
  private static String decryptString(int index, int salt, int key) {
    int slot = (index ^ key ^ 0xffff9e31) & 0xffff;
    if (CACHE[slot] == null) {
      char[] chars = STRINGS[slot].toCharArray();
      int shift;
      // The low byte of the entry's first character picks a shift value from a fixed 256-entry
      // permutation. Each possible byte maps to one distinct shift in 0..255.
      switch (chars[0] & 0xff) {
        case 0: shift = 74; break;
        case 1: shift = 129; break;
        case 2: shift = 122; break;
        case 3: shift = 213; break;
        case 4: shift = 93; break;
        case 5: shift = 85; break;
        case 6: shift = 32; break;
        case 7: shift = 254; break;
        case 8: shift = 167; break;
        case 9: shift = 87; break;
        case 10: shift = 48; break;
        case 11: shift = 68; break;
        case 12: shift = 219; break;
        case 13: shift = 150; break;
        case 14: shift = 166; break;
        case 15: shift = 214; break;
        case 16: shift = 160; break;
        case 17: shift = 165; break;
        case 18: shift = 226; break;
        case 19: shift = 137; break;
        case 20: shift = 109; break;
        case 21: shift = 126; break;
        case 22: shift = 19; break;
        case 23: shift = 17; break;
        case 24: shift = 67; break;
        case 25: shift = 206; break;
        case 26: shift = 89; break;
        case 27: shift = 147; break;
        case 28: shift = 184; break;
        case 29: shift = 235; break;
        case 30: shift = 27; break;
        case 31: shift = 95; break;
        case 32: shift = 208; break;
        case 33: shift = 234; break;
        case 34: shift = 242; break;
        case 35: shift = 71; break;
        case 36: shift = 144; break;
        case 37: shift = 222; break;
        case 38: shift = 195; break;
        case 39: shift = 211; break;
        case 40: shift = 125; break;
        case 41: shift = 198; break;
        case 42: shift = 190; break;
        case 43: shift = 221; break;
        case 44: shift = 197; break;
        case 45: shift = 225; break;
        case 46: shift = 28; break;
        case 47: shift = 12; break;
        case 48: shift = 8; break;
        case 49: shift = 159; break;
        case 50: shift = 69; break;
        case 51: shift = 218; break;
        case 52: shift = 50; break;
        case 53: shift = 229; break;
        case 54: shift = 153; break;
        case 55: shift = 174; break;
        case 56: shift = 200; break;
        case 57: shift = 217; break;
        case 58: shift = 245; break;
        case 59: shift = 83; break;
        case 60: shift = 244; break;
        case 61: shift = 199; break;
        case 62: shift = 212; break;
        case 63: shift = 178; break;
        case 64: shift = 239; break;
        case 65: shift = 247; break;
        case 66: shift = 128; break;
        case 67: shift = 131; break;
        case 68: shift = 11; break;
        case 69: shift = 130; break;
        case 70: shift = 164; break;
        case 71: shift = 78; break;
        case 72: shift = 123; break;
        case 73: shift = 103; break;
        case 74: shift = 106; break;
        case 75: shift = 82; break;
        case 76: shift = 134; break;
        case 77: shift = 170; break;
        case 78: shift = 238; break;
        case 79: shift = 40; break;
        case 80: shift = 169; break;
        case 81: shift = 49; break;
        case 82: shift = 243; break;
        case 83: shift = 107; break;
        case 84: shift = 202; break;
        case 85: shift = 18; break;
        case 86: shift = 151; break;
        case 87: shift = 60; break;
        case 88: shift = 101; break;
        case 89: shift = 230; break;
        case 90: shift = 209; break;
        case 91: shift = 38; break;
        case 92: shift = 249; break;
        case 93: shift = 181; break;
        case 94: shift = 63; break;
        case 95: shift = 179; break;
        case 96: shift = 250; break;
        case 97: shift = 182; break;
        case 98: shift = 15; break;
        case 99: shift = 161; break;
        case 100: shift = 86; break;
        case 101: shift = 117; break;
        case 102: shift = 240; break;
        case 103: shift = 43; break;
        case 104: shift = 30; break;
        case 105: shift = 59; break;
        case 106: shift = 185; break;
        case 107: shift = 61; break;
        case 108: shift = 6; break;
        case 109: shift = 31; break;
        case 110: shift = 113; break;
        case 111: shift = 207; break;
        case 112: shift = 64; break;
        case 113: shift = 20; break;
        case 114: shift = 141; break;
        case 115: shift = 138; break;
        case 116: shift = 73; break;
        case 117: shift = 176; break;
        case 118: shift = 189; break;
        case 119: shift = 188; break;
        case 120: shift = 77; break;
        case 121: shift = 70; break;
        case 122: shift = 108; break;
        case 123: shift = 241; break;
        case 124: shift = 51; break;
        case 125: shift = 92; break;
        case 126: shift = 3; break;
        case 127: shift = 216; break;
        case 128: shift = 58; break;
        case 129: shift = 139; break;
        case 130: shift = 187; break;
        case 131: shift = 255; break;
        case 132: shift = 55; break;
        case 133: shift = 22; break;
        case 134: shift = 133; break;
        case 135: shift = 251; break;
        case 136: shift = 205; break;
        case 137: shift = 162; break;
        case 138: shift = 154; break;
        case 139: shift = 79; break;
        case 140: shift = 91; break;
        case 141: shift = 231; break;
        case 142: shift = 152; break;
        case 143: shift = 76; break;
        case 144: shift = 196; break;
        case 145: shift = 252; break;
        case 146: shift = 172; break;
        case 147: shift = 140; break;
        case 148: shift = 157; break;
        case 149: shift = 148; break;
        case 150: shift = 29; break;
        case 151: shift = 210; break;
        case 152: shift = 16; break;
        case 153: shift = 116; break;
        case 154: shift = 180; break;
        case 155: shift = 33; break;
        case 156: shift = 24; break;
        case 157: shift = 253; break;
        case 158: shift = 4; break;
        case 159: shift = 14; break;
        case 160: shift = 119; break;
        case 161: shift = 115; break;
        case 162: shift = 97; break;
        case 163: shift = 111; break;
        case 164: shift = 163; break;
        case 165: shift = 132; break;
        case 166: shift = 135; break;
        case 167: shift = 0; break;
        case 168: shift = 248; break;
        case 169: shift = 220; break;
        case 170: shift = 37; break;
        case 171: shift = 223; break;
        case 172: shift = 54; break;
        case 173: shift = 2; break;
        case 174: shift = 65; break;
        case 175: shift = 142; break;
        case 176: shift = 66; break;
        case 177: shift = 224; break;
        case 178: shift = 177; break;
        case 179: shift = 104; break;
        case 180: shift = 246; break;
        case 181: shift = 121; break;
        case 182: shift = 127; break;
        case 183: shift = 90; break;
        case 184: shift = 52; break;
        case 185: shift = 186; break;
        case 186: shift = 191; break;
        case 187: shift = 1; break;
        case 188: shift = 143; break;
        case 189: shift = 112; break;
        case 190: shift = 34; break;
        case 191: shift = 155; break;
        case 192: shift = 201; break;
        case 193: shift = 98; break;
        case 194: shift = 193; break;
        case 195: shift = 39; break;
        case 196: shift = 136; break;
        case 197: shift = 36; break;
        case 198: shift = 156; break;
        case 199: shift = 110; break;
        case 200: shift = 175; break;
        case 201: shift = 53; break;
        case 202: shift = 215; break;
        case 203: shift = 102; break;
        case 204: shift = 25; break;
        case 205: shift = 183; break;
        case 206: shift = 62; break;
        case 207: shift = 100; break;
        case 208: shift = 84; break;
        case 209: shift = 9; break;
        case 210: shift = 7; break;
        case 211: shift = 44; break;
        case 212: shift = 118; break;
        case 213: shift = 10; break;
        case 214: shift = 171; break;
        case 215: shift = 81; break;
        case 216: shift = 203; break;
        case 217: shift = 42; break;
        case 218: shift = 57; break;
        case 219: shift = 21; break;
        case 220: shift = 114; break;
        case 221: shift = 204; break;
        case 222: shift = 124; break;
        case 223: shift = 26; break;
        case 224: shift = 56; break;
        case 225: shift = 236; break;
        case 226: shift = 5; break;
        case 227: shift = 46; break;
        case 228: shift = 168; break;
        case 229: shift = 228; break;
        case 230: shift = 35; break;
        case 231: shift = 173; break;
        case 232: shift = 45; break;
        case 233: shift = 149; break;
        case 234: shift = 232; break;
        case 235: shift = 80; break;
        case 236: shift = 227; break;
        case 237: shift = 145; break;
        case 238: shift = 72; break;
        case 239: shift = 75; break;
        case 240: shift = 47; break;
        case 241: shift = 96; break;
        case 242: shift = 146; break;
        case 243: shift = 233; break;
        case 244: shift = 23; break;
        case 245: shift = 99; break;
        case 246: shift = 41; break;
        case 247: shift = 192; break;
        case 248: shift = 237; break;
        case 249: shift = 194; break;
        case 250: shift = 88; break;
        case 251: shift = 120; break;
        case 252: shift = 94; break;
        case 253: shift = 158; break;
        case 254: shift = 13; break;
        default: shift = 105; break;
      }
      // Two starting keystream bytes come from salt XOR key, one from its low byte and one from
      // bits 8..15, each reduced by the shift modulo 256. For example, a low byte of 16 with shift
      // 74 gives 16 - 74 = -58, which wraps to 198.
      int combined = salt ^ key;
      int low = (combined & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((combined & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      // Even positions use the low keystream byte and odd positions use the high one. After each
      // character, its byte is rotated right by 3 within eight bits (0x01 becomes 0x20) and XORed
      // with the newly decoded character, so every later character depends on the ones before it.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char)(chars[pos] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char)(chars[pos] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Caching means each slot is decoded once; later calls with the same slot return the cached
      // string whatever salt they pass.
      CACHE[slot] = new String(chars).intern();
    }
    return CACHE[slot];
  }

  /**
   * Throws any Throwable, checked or not, without declaring it. The cast to T is erased and never
   * checked at runtime. The RuntimeException return type lets callers write "throw rethrow$(t)" so
   * the compiler sees that branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
