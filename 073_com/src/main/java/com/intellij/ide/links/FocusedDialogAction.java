/*
 * Builds a link action whose constructor gets a runnable and two display strings through reflected
 * calls, wraps the runnable in an ActionTask, and registers the resulting ActionDescriptor, the
 * session and a describe function on the superclass. Helpers find the focused DialogWrapper, turn
 * an action id into a runnable backed by ActionManager and ActionUtil, and pick a project
 * DataContext from the focused window. A long key passed into each method is XORed with constants
 * or split into high, middle and low parts to form the extra arguments of every reflected call.
 * Strings come from a table unpacked once in the static initializer and decoded on demand by
 * decryptString, which caches each entry. Failures leave each method unchanged through rethrow.
 */
package com.intellij.ide.links;

import com.intellij.ide.DataManager;
import com.intellij.ide.session.Session;
import com.intellij.ide.connection.ActionHandlerBase;
import com.intellij.ide.connection.ConfirmDialog;
import com.intellij.ide.connection.SessionListener;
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
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class FocusedDialogAction
  extends LinkHandlerBase
  implements ActionHandle {
  private final static Logger LOGGER;
  /**
   * Encoded entries filled by the static initializer; decryptString reads a slot from it and works
   * on a char copy, so the table itself is not changed.
   */
  private final static String[] STRINGS;
  /**
   * Per-slot cache of decoded strings, the same size as STRINGS; a null entry means that slot has
   * not been decoded yet.
   */
  private final static String[] STRING_CACHE;

  // Unpacks the encoded string table used by decryptString.
  static {
    // Holds at most 12 pieces; count is the next free index.
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first piece only; each later length is read from the char just before its
    // piece.
    char pieceLength = '\u001a';
    // Starts at -1 because every piece read first advances position, which for later pieces steps
    // over their length char.
    int position = -1;
    outer:
    while (true) {
      // Pieces of the first packed string are unmasked with key 33; the second string switches to
      // 124 below.
      int xorKey = 33;
      position++;
      String piece = packed.substring(position, position + pieceLength);
      // -1 marks the first packed string and 0 the second; the switch below uses it to decide
      // whether running out of input loads the second string or ends the loop.
      int mode = -1;
      while (true) {
        char[] chars = piece.toCharArray();
        int index = 0;
        do {
          int mask;
          // Each char is XORed with xorKey ^ mask, the mask cycling through seven values by
          // position; e.g. index 8 gives 8 % 7 = 1, mask 18, and with key 33 the char is XORed
          // with 33 ^ 18 = 51.
          switch (index % 7) {
            case 0:
              mask = 118;
              break;
            case 1:
              mask = 18;
              break;
            case 2:
              mask = 47;
              break;
            case 3:
              mask = 82;
              break;
            case 4:
              mask = 11;
              break;
            case 5:
              mask = 61;
              break;
            default:
              mask = 67;
              break;
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        }
        while (index < chars.length);
        // Interned so equal values share one instance.
        String value = new String(chars).intern();
        switch (mode) {
          // Second string: store the piece, then either read the next length and loop again with
          // key 124, or leave the outer loop.
          case 0:
            strings[count++] = value;
            if ((position += pieceLength) < packedLength) {
              pieceLength = packed.charAt(position);
              break;
            }
            break outer;
          // First string: store the piece and continue the outer loop with the next one, or move
          // on to the second string once this one is used up.
          default:
            strings[count++] = value;
            if ((position += pieceLength) < packedLength) {
              pieceLength = packed.charAt(position);
              continue outer;
            }
            // Loads the second packed string and its first piece length; position is reset so the
            // increment below lands on its first char.
            packed = "";
            packedLength = "".length();
            pieceLength = '\u0015';
            position = -1;
            break;
        }
        xorKey = 124;
        position++;
        piece = packed.substring(position, position + pieceLength);
        mode = 0;
      }
    }
    // Assigned only after both strings are unpacked, so decryptString always sees a filled table.
    STRINGS = strings;
    STRING_CACHE = new String[12];
    LOGGER = Logger.getInstance(FocusedDialogAction.class);
  }

  /**
   * The superclass receives checkedHandler's result, which runs before super and so rejects a null
   * session or listener first, plus key ^ 0x22F37058F743.
   */
  FocusedDialogAction(@NotNull Session session, @NotNull long key, @NotNull SessionListener listener) {
    super(checkedHandler(session, listener, key), key ^ 0x22F37058F743L);
    long runnableKey = key ^ 0x779AA45FB09DL;
    long textKey = key ^ 0x2D0719A0CCA1L;
    // Splits textKey into bits 32 to 63, bits 24 to 31 (passed as a byte) and the low 24 bits;
    // e.g. 0x123456789ABC gives 0x1234, 0x56 and 0x789ABC, the same three parts
    // isFocusedDialogActive joins back together.
    int textKeyHigh = (int) (textKey >>> 32);
    int textKeyMid = (int) (textKey << 32 >>> 56);
    int textKeyLow = (int) (textKey << 40 >>> 40);
    // putKey is split the same way for the two calls that store values on this instance.
    long putKey = key ^ 0x30406F5AED8CL;
    int putKeyHigh = (int) (putKey >>> 32);
    int putKeyMid = (int) (putKey << 32 >>> 56);
    int putKeyLow = (int) (putKey << 40 >>> 40);
    long describeKey = key ^ 0x249DDBA036EEL;
    try {
      // Gets the runnable for the task; a null result leaves the descriptor with no ActionTask at
      // all.
      Object[] runnableArgs = ReflectionBridge.createArgs(runnableKey,
                                                          decryptString(-629529210 - -18585, -629529210 - -12963, (int) key));
      Method method = ReflectionBridge.getMethod(-4405631598636452318L, key);
      Runnable preActionRunnable;
      try {
        preActionRunnable = (Runnable) method.invoke(null, runnableArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective failure so the outer catch rethrows the callee's own exception
        // instead of InvocationTargetException; every reflected call below does the same.
        throw e.getTargetException();
      }
      ActionTask action;
      if (preActionRunnable != null) {
        // Text for the task, looked up with a table string and an empty Object[] as the last
        // argument.
        Object[] textArgs = ReflectionBridge.createArgs(textKeyHigh, (byte) textKeyMid, textKeyLow,
                                                        decryptString(-629529210 - -18584, 629529210 - 2088, (int) key),
                                                        new Object[0]);
        Method method1 = ReflectionBridge.getMethod(-4587101573653119672L, key);
        String s0;
        try {
          s0 = (String) method1.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The task first makes its own reflected call and only then runs preActionRunnable; if
        // that call throws, the runnable is skipped and the failure is rethrown.
        action = new ActionTask(s0, it -> {
          try {
            long closeKey = 36738584389064L;
            // Uses its own fixed key, computed when the task runs, rather than the constructor's
            // key.
            Object[] closeArgs = ReflectionBridge.createArgs(closeKey ^ 0x107685CE366EL);
            Method closeMethod = ReflectionBridge.getMethod(-6469106731900576742L, closeKey);
            try {
              closeMethod.invoke(null, closeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            preActionRunnable.run();
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
      }
      else {
        action = null;
      }
      // Second text lookup with the same key parts, this time for the descriptor itself.
      Object[] textArgs = ReflectionBridge.createArgs(textKeyHigh, (byte) textKeyMid, textKeyLow,
                                                      decryptString(-629529210 - -18583, -629529210 - -8311, (int) key),
                                                      new Object[0]);
      Method method2 = ReflectionBridge.getMethod(-4587101573653119672L, key);
      String s0;
      try {
        s0 = (String) method2.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The task array has zero or one element, depending on whether a runnable was found.
      ActionDescriptor actionDescriptor = new ActionDescriptor(s0, false, action == null ? new ActionTask[0] : new ActionTask[]{action});
      // Stores the descriptor on this instance under a value read from a static field; the next
      // call uses the same method id for the session, so the two differ only in the field read and
      // the value stored.
      Object[] descriptorArgs = ReflectionBridge.createArgs(putKeyHigh, ReflectionBridge.get(-4376604579415544188L, key).get(null),
                                                            actionDescriptor, (byte) putKeyMid, putKeyLow);
      Method method3 = ReflectionBridge.getMethod(-4394668609253511459L, key);
      try {
        method3.invoke(this, descriptorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sessionArgs = ReflectionBridge.createArgs(putKeyHigh, ReflectionBridge.get(-4374491336089642440L, key).get(null),
                                                         session, (byte) putKeyMid, putKeyLow);
      Method method4 = ReflectionBridge.getMethod(-4394668609253511459L, key);
      try {
        method4.invoke(this, sessionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both values are read before the listener call below; sessionKey is the same static value
      // the session was just stored under.
      Object targetKey = ReflectionBridge.get(-4347447455501360191L, key).get(null);
      Object sessionKey = ReflectionBridge.get(-4374491336089642440L, key).get(null);
      Object[] listenerArgs = ReflectionBridge.createArgs(listener);
      // Static call that receives only the listener, made after the descriptor and session are
      // stored and before the describe function is registered.
      Method method5 = ReflectionBridge.getMethod(-4344876081704775147L, key);
      try {
        method5.invoke(null, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers a function that hands each Session it gets to listener.describe, together with
      // the two values read above.
      Object[] describeArgs = ReflectionBridge.createArgs(describeKey, targetKey, sessionKey,
                                                          (Function<Session, String>) next -> listener.describe(next));
      Method method6 = ReflectionBridge.getMethod(-4350259236562707167L, key);
      try {
        method6.invoke(this, describeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // Any failure, including the unwrapped callee exceptions, leaves the constructor through
      // rethrow without wrapping.
      throw rethrow(t);
    }
  }

  // Validates the constructor arguments and resolves the handler passed to the superclass.
  private static ActionHandlerBase checkedHandler(Session session, SessionListener listener, long key) {
    // Index 0 stands for session and 1 for listener in throwInvalidArguments.
    if (session == null) {
      throwInvalidArguments(0);
    }
    if (listener == null) {
      throwInvalidArguments(1);
    }
    try {
      // The handler itself is a static value read through ReflectionBridge with the caller's key.
      return (ActionHandlerBase) ReflectionBridge.get(-4344665637396561478L, key).get(null);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Answers through a reflected instance call on the focused ConfirmDialog; returns null when no
   * dialog has focus or the focused one is another DialogWrapper type, so callers must tell null
   * apart from false.
   */
  private static @Nullable Boolean isFocusedDialogActive(int keyHigh, byte keyMid, int keyLow) {
    try {
      // Joins the parts back into 64 bits: keyMid's byte is moved to bits 24 to 31 and keyLow
      // masked to 24 bits, e.g. 0x1234, 0x56 and 0x789ABC give 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long dialogKey = key ^ 0x4C9705EE5C9BL;
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      int dialogKeyMid = (int) (dialogKey << 32 >>> 56);
      int dialogKeyLow = (int) (dialogKey << 40 >>> 40);
      DialogWrapper dialogWrapper = DialogWrapper.findInstanceFromFocus();
      // instanceof is also false for null, which covers the case with no focused dialog.
      if (!(dialogWrapper instanceof ConfirmDialog)) return null;
      ConfirmDialog confirmDialog = (ConfirmDialog) dialogWrapper;
      Object[] args = ReflectionBridge.createArgs(dialogKeyHigh, (byte) dialogKeyMid, dialogKeyLow);
      Method method = ReflectionBridge.getMethod(-452621879163907545L, key);
      boolean active;
      try {
        active = (Boolean) method.invoke(confirmDialog, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return active;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Closes the dialog that owns focus unless a reflected check answers false; a null answer
   * proceeds just like true.
   */
  private static void closeFocusedDialog(long key) {
    try {
      long activeKey = key ^ 0x72E6765669FEL;
      int activeKeyHigh = (int) (activeKey >>> 32);
      int activeKeyMid = (int) (activeKey << 32 >>> 56);
      int activeKeyLow = (int) (activeKey << 40 >>> 40);
      Object[] args = ReflectionBridge.createArgs(activeKeyHigh, (byte) activeKeyMid, activeKeyLow);
      Method method = ReflectionBridge.getMethod(-8049648172880114073L, key);
      Boolean active;
      try {
        active = (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (Boolean.FALSE.equals(active)) {
        return;
      }
      DialogWrapper dialogWrapper = DialogWrapper.findInstanceFromFocus();
      // No focused dialog means nothing to close.
      if (dialogWrapper == null) {
        return;
      }
      // Closes with OK_EXIT_CODE and passes true as DialogWrapper.close's isOk flag.
      dialogWrapper.close(DialogWrapper.OK_EXIT_CODE, true);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Turns an action id into a runnable through a reflected lookup; a lookup failure that is an
   * Exception is logged and gives null, while an Error escapes through rethrow.
   */
  private static @Nullable Runnable findActionRunnable(@NotNull long key, @NotNull String actionId) {
    try {
      long lookupKey = key ^ 0x60DF03E03A90L;
      // A null actionId passes the value 2 to a reflected static call before the lookup runs.
      if (actionId == null) {
        Object[] args = ReflectionBridge.createArgs(2);
        Method method = ReflectionBridge.getMethod(8241068774030544941L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        Object[] args = ReflectionBridge.createArgs(actionId, lookupKey);
        Method method = ReflectionBridge.getMethod(8241204142778088608L, key);
        try {
          return (Runnable) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        ((Logger) ReflectionBridge.get(8241253219670389213L, key).get(null)).error(e);
        // null tells the caller no runnable was found; the failure was logged through a Logger
        // read from a static field.
        return null;
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a deferred runnable for an ActionManager action, or null when it cannot run now. The
   * sign of key picks the checks: key >= 0 needs a running Application and calls updateAction,
   * while key > 0 also asks a reflected check and takes the DataContext from a reflected call.
   */
  private static @Nullable Runnable getActionRunnable(@NotNull String actionId, long key) {
    try {
      long activeKey = key ^ 0x9F4AFE7B166L;
      int activeKeyHigh = (int) (activeKey >>> 32);
      int activeKeyMid = (int) (activeKey << 32 >>> 56);
      int activeKeyLow = (int) (activeKey << 40 >>> 40);
      long contextKey = key ^ 0x440DCAD7F7E4L;
      // A null actionId passes the value 3 to a reflected static call.
      if (actionId == null) {
        Object[] args = ReflectionBridge.createArgs(3);
        Method method = ReflectionBridge.getMethod(5246210588463835837L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With key >= 0, no running Application means no runnable.
      if (key >= 0 && ApplicationManager.getApplication() == null) return null;
      // On a JetBrains Client the reflected check is not asked and the method returns null.
      boolean skip = PlatformUtils.isJetBrainsClient();
      if (key > 0 && !skip) {
        Object[] args = ReflectionBridge.createArgs(activeKeyHigh, (byte) activeKeyMid, activeKeyLow);
        Method method = ReflectionBridge.getMethod(5247147322221663999L, key);
        Boolean active;
        try {
          active = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only an explicit FALSE blocks the action; a null answer lets it go on.
        skip = Boolean.FALSE.equals(active);
      }
      if (skip) return null;
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object context = action;
      // For key > 0 an unknown action id gives null, and the context comes from a reflected static
      // call with contextKey.
      if (key > 0) {
        if (action == null) return null;
        Object[] args = ReflectionBridge.createArgs(contextKey);
        Method method2 = ReflectionBridge.getMethod(5246138215958547214L, key);
        try {
          context = method2.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext) context;
      // A missing context gives null rather than an event without data.
      if (dataContext == null) return null;
      // The place string comes from the table; ActionUiKind.NONE is passed as the UI kind and no
      // InputEvent is attached.
      AnActionEvent anActionEvent = AnActionEvent.createEvent(action, dataContext, null,
                                                              decryptString(2110095930 + 25047, -2110095930 - 9942, (int) key),
                                                              ActionUiKind.NONE, null);
      // updateAction refreshes the presentation for this context; with key < 0 the presentation is
      // checked as it stands.
      if (key >= 0) {
        ActionUtil.updateAction(action, anActionEvent);
      }
      // A disabled or hidden action gives null, so callers never get a runnable for it.
      if (!anActionEvent.getPresentation().isEnabledAndVisible()) return null;
      // The event is built now and reused when the runnable runs, so it carries the data context
      // captured here.
      return () -> ActionUtil.performAction(action, anActionEvent);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Picks the project of the most recently focused window; with key >= 0 it falls back to the
   * first open project. Returns null when no project is open or the chosen one is disposed.
   */
  private static @Nullable DataContext getFocusedProjectContext(long key) {
    Project project = null;
    Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (focusedWindow != null) {
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focusedWindow));
    }
    // e.g. focus on a window with no project while two projects are open yields the first one in
    // getOpenProjects order.
    if (key >= 0 && (project == null)) {
      Project[] projects = ProjectManager.getInstance().getOpenProjects();
      if (projects.length == 0) {
        return null;
      }
      project = projects[0];
    }
    if (project.isDisposed()) return null;
    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Builds the IllegalArgumentException message from a table format string and three table
   * arguments picked by parameterIndex.
   */
  private static void throwInvalidArguments(int parameterIndex) {
    long key = 23352467186462L;
    String format = decryptString(-729928830 + -(char) -8372, 729928830 + (char) -17217, (int) key);
    Object[] args = new Object[3];
    // First argument: index 1 has its own string, 2 and 3 share one, and every other index, 0
    // included, uses the default.
    switch (parameterIndex) {
      case 1:
        args[0] = decryptString(-729928830 + -(char) -8370, 730059900 - (char) -10208, (int) key);
        break;
      case 2:
      case 3:
        args[0] = decryptString(-729928830 + -(char) -8371, 729928830 + (char) -4005, (int) key);
        break;
      default:
        args[0] = decryptString(-729928830 + -(char) -8373, -729928830 + -(char) -14278, (int) key);
        break;
    }
    // The second argument is the same for every index.
    args[1] = decryptString(-729928830 + -(char) -8376, 729928830 + (char) -7138, (int) key);
    // Third argument: 2 and 3 each have their own, others use the default; so index 0 gets
    // default, shared, default and index 1 gets its own, shared, default.
    switch (parameterIndex) {
      case 2:
        args[2] = decryptString(-729928830 + -(char) -8374, -730059900 - -(char) -8981, (int) key);
        break;
      case 3:
        args[2] = decryptString(-729928830 + -(char) -8375, 730059900 - (char) -2286, (int) key);
        break;
      default:
        args[2] = decryptString(-729928830 + -(char) -8377, 730059900 - (char) -2721, (int) key);
        break;
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  // Decodes an entry of the string table once and caches it.
  private static String decryptString(int index, int seed, int key) {
    // The low 16 bits of index ^ key ^ 0xFFFFAF2C pick the slot, and the result must be below 12,
    // the table size, or the array access fails.
    int slot = (index ^ key ^ 0xFFFFAF2C) & 0xFFFF;
    // Each slot is decoded once; later calls return the cached string whatever seed they pass.
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRINGS[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a fixed value from this 256-case table, which
      // offsets both starting keys.
      switch (chars[0] & 0xFF) {
        case 0: shift = 192; break;
        case 1: shift = 236; break;
        case 2: shift = 184; break;
        case 3: shift = 29; break;
        case 4: shift = 170; break;
        case 5: shift = 245; break;
        case 6: shift = 37; break;
        case 7: shift = 224; break;
        case 8: shift = 254; break;
        case 9: shift = 94; break;
        case 10: shift = 99; break;
        case 11: shift = 9; break;
        case 12: shift = 193; break;
        case 13: shift = 243; break;
        case 14: shift = 158; break;
        case 15: shift = 191; break;
        case 16: shift = 65; break;
        case 17: shift = 143; break;
        case 18: shift = 225; break;
        case 19: shift = 72; break;
        case 20: shift = 199; break;
        case 21: shift = 46; break;
        case 22: shift = 220; break;
        case 23: shift = 6; break;
        case 24: shift = 55; break;
        case 25: shift = 201; break;
        case 26: shift = 171; break;
        case 27: shift = 119; break;
        case 28: shift = 60; break;
        case 29: shift = 86; break;
        case 30: shift = 117; break;
        case 31: shift = 211; break;
        case 32: shift = 240; break;
        case 33: shift = 91; break;
        case 34: shift = 217; break;
        case 35: shift = 122; break;
        case 36: shift = 242; break;
        case 37: shift = 166; break;
        case 38: shift = 187; break;
        case 39: shift = 58; break;
        case 40: shift = 105; break;
        case 41: shift = 73; break;
        case 42: shift = 95; break;
        case 43: shift = 153; break;
        case 44: shift = 109; break;
        case 45: shift = 209; break;
        case 46: shift = 214; break;
        case 47: shift = 203; break;
        case 48: shift = 42; break;
        case 49: shift = 90; break;
        case 50: shift = 251; break;
        case 51: shift = 177; break;
        case 52: shift = 183; break;
        case 53: shift = 93; break;
        case 54: shift = 222; break;
        case 55: shift = 52; break;
        case 56: shift = 23; break;
        case 57: shift = 106; break;
        case 58: shift = 8; break;
        case 59: shift = 30; break;
        case 60: shift = 241; break;
        case 61: shift = 210; break;
        case 62: shift = 154; break;
        case 63: shift = 227; break;
        case 64: shift = 123; break;
        case 65: shift = 194; break;
        case 66: shift = 69; break;
        case 67: shift = 92; break;
        case 68: shift = 17; break;
        case 69: shift = 204; break;
        case 70: shift = 96; break;
        case 71: shift = 131; break;
        case 72: shift = 87; break;
        case 73: shift = 64; break;
        case 74: shift = 125; break;
        case 75: shift = 85; break;
        case 76: shift = 142; break;
        case 77: shift = 44; break;
        case 78: shift = 25; break;
        case 79: shift = 66; break;
        case 80: shift = 75; break;
        case 81: shift = 83; break;
        case 82: shift = 180; break;
        case 83: shift = 202; break;
        case 84: shift = 207; break;
        case 85: shift = 237; break;
        case 86: shift = 40; break;
        case 87: shift = 235; break;
        case 88: shift = 84; break;
        case 89: shift = 230; break;
        case 90: shift = 253; break;
        case 91: shift = 219; break;
        case 92: shift = 104; break;
        case 93: shift = 10; break;
        case 94: shift = 148; break;
        case 95: shift = 67; break;
        case 96: shift = 16; break;
        case 97: shift = 250; break;
        case 98: shift = 68; break;
        case 99: shift = 144; break;
        case 100: shift = 39; break;
        case 101: shift = 114; break;
        case 102: shift = 136; break;
        case 103: shift = 48; break;
        case 104: shift = 97; break;
        case 105: shift = 221; break;
        case 106: shift = 118; break;
        case 107: shift = 126; break;
        case 108: shift = 179; break;
        case 109: shift = 198; break;
        case 110: shift = 121; break;
        case 111: shift = 195; break;
        case 112: shift = 111; break;
        case 113: shift = 43; break;
        case 114: shift = 174; break;
        case 115: shift = 21; break;
        case 116: shift = 186; break;
        case 117: shift = 138; break;
        case 118: shift = 145; break;
        case 119: shift = 146; break;
        case 120: shift = 103; break;
        case 121: shift = 15; break;
        case 122: shift = 182; break;
        case 123: shift = 190; break;
        case 124: shift = 159; break;
        case 125: shift = 156; break;
        case 126: shift = 12; break;
        case 127: shift = 172; break;
        case 128: shift = 113; break;
        case 129: shift = 139; break;
        case 130: shift = 32; break;
        case 131: shift = 155; break;
        case 132: shift = 165; break;
        case 133: shift = 80; break;
        case 134: shift = 147; break;
        case 135: shift = 218; break;
        case 136: shift = 20; break;
        case 137: shift = 34; break;
        case 138: shift = 89; break;
        case 139: shift = 13; break;
        case 140: shift = 226; break;
        case 141: shift = 239; break;
        case 142: shift = 18; break;
        case 143: shift = 132; break;
        case 144: shift = 247; break;
        case 145: shift = 157; break;
        case 146: shift = 41; break;
        case 147: shift = 101; break;
        case 148: shift = 76; break;
        case 149: shift = 108; break;
        case 150: shift = 124; break;
        case 151: shift = 0; break;
        case 152: shift = 14; break;
        case 153: shift = 63; break;
        case 154: shift = 189; break;
        case 155: shift = 233; break;
        case 156: shift = 53; break;
        case 157: shift = 135; break;
        case 158: shift = 200; break;
        case 159: shift = 26; break;
        case 160: shift = 115; break;
        case 161: shift = 38; break;
        case 162: shift = 11; break;
        case 163: shift = 102; break;
        case 164: shift = 22; break;
        case 165: shift = 164; break;
        case 166: shift = 110; break;
        case 167: shift = 161; break;
        case 168: shift = 3; break;
        case 169: shift = 151; break;
        case 170: shift = 1; break;
        case 171: shift = 98; break;
        case 172: shift = 88; break;
        case 173: shift = 196; break;
        case 174: shift = 167; break;
        case 175: shift = 175; break;
        case 176: shift = 252; break;
        case 177: shift = 149; break;
        case 178: shift = 79; break;
        case 179: shift = 56; break;
        case 180: shift = 176; break;
        case 181: shift = 51; break;
        case 182: shift = 5; break;
        case 183: shift = 160; break;
        case 184: shift = 185; break;
        case 185: shift = 231; break;
        case 186: shift = 244; break;
        case 187: shift = 234; break;
        case 188: shift = 238; break;
        case 189: shift = 2; break;
        case 190: shift = 181; break;
        case 191: shift = 137; break;
        case 192: shift = 140; break;
        case 193: shift = 168; break;
        case 194: shift = 27; break;
        case 195: shift = 152; break;
        case 196: shift = 188; break;
        case 197: shift = 47; break;
        case 198: shift = 163; break;
        case 199: shift = 162; break;
        case 200: shift = 112; break;
        case 201: shift = 45; break;
        case 202: shift = 57; break;
        case 203: shift = 35; break;
        case 204: shift = 129; break;
        case 205: shift = 150; break;
        case 206: shift = 78; break;
        case 207: shift = 28; break;
        case 208: shift = 134; break;
        case 209: shift = 61; break;
        case 210: shift = 232; break;
        case 211: shift = 249; break;
        case 212: shift = 206; break;
        case 213: shift = 127; break;
        case 214: shift = 130; break;
        case 215: shift = 212; break;
        case 216: shift = 255; break;
        case 217: shift = 4; break;
        case 218: shift = 24; break;
        case 219: shift = 213; break;
        case 220: shift = 246; break;
        case 221: shift = 82; break;
        case 222: shift = 62; break;
        case 223: shift = 223; break;
        case 224: shift = 49; break;
        case 225: shift = 248; break;
        case 226: shift = 74; break;
        case 227: shift = 216; break;
        case 228: shift = 81; break;
        case 229: shift = 197; break;
        case 230: shift = 31; break;
        case 231: shift = 116; break;
        case 232: shift = 19; break;
        case 233: shift = 100; break;
        case 234: shift = 120; break;
        case 235: shift = 71; break;
        case 236: shift = 77; break;
        case 237: shift = 7; break;
        case 238: shift = 228; break;
        case 239: shift = 54; break;
        case 240: shift = 133; break;
        case 241: shift = 50; break;
        case 242: shift = 107; break;
        case 243: shift = 178; break;
        case 244: shift = 215; break;
        case 245: shift = 229; break;
        case 246: shift = 33; break;
        case 247: shift = 128; break;
        case 248: shift = 36; break;
        case 249: shift = 173; break;
        case 250: shift = 169; break;
        case 251: shift = 208; break;
        case 252: shift = 70; break;
        case 253: shift = 205; break;
        case 254: shift = 141; break;
        default: shift = 59; break;
      }
      // Starting keys come from seed ^ key: the low byte for even positions and the next byte for
      // odd ones, each minus shift and wrapped into 0 to 255; e.g. a low byte of 16 with shift 29
      // gives 16 - 29 + 256 = 243.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys; after each char its key is rotated right
      // by three within 8 bits, e.g. 243 becomes 126, then XORed with the decoded char, so each
      // char depends on the earlier ones of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Stored only after the whole string is decoded.
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T lets checked exceptions pass without a throws clause; callers write
    // throw rethrow(t) so the compiler sees that branch end, though rethrow itself never returns.
    throw (T) thrown;
  }
}
