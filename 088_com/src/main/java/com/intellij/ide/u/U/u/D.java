/*
 * Builds a component extending H and wires its content through methods looked up by key and
 * invoked reflectively. The constructor obtains an optional Runnable and, if one exists, wraps it
 * in a single Z item with a text label. It puts the item into an lU group, passes the group and
 * then the given scope to the same method key, passes termsStore to a static call, and hands over
 * a function that maps each T through termsStore.u. The static helpers build Runnables that
 * perform IDE actions through ActionManager and ActionUtil, find a project DataContext, and query
 * or close the focused DialogWrapper. String constants come from an encoded table that is unpacked
 * in the static initializer and decoded lazily by a. Every reflective failure is unwrapped and
 * rethrown unchanged through sneakyThrow0.
 */
package com.intellij.ide.u.U.u;

import com.intellij.ide.DataManager;
import com.intellij.ide.licensing.mj;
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
 * All instance setup happens in the constructor. Every other member is static, and the only
 * mutable state is the decoded-string cache b.
 */
class D extends H implements lN {
  /**
   * Assigned once in the static initializer, after the string tables.
   */
  private static final Logger U;

  /**
   * classId is XORed with a constant and then split into three fields for super: bits 48 to 63
   * become a char, bits 32 to 47 a short, and bits 0 to 31 an int. For example, if the XOR result
   * is 0x0001000200000003L, super receives char 1, short 2 and int 3.
   */
  D(@NotNull long classId, @NotNull com.intellij.ide.u.T scope, @NotNull com.intellij.ide.u.U.C termsStore) {
    super((char) ((classId ^ 0x1b1c9563b99L) >>> 48),
          (short) ((classId ^ 0x1b1c9563b99L) << 16 >>> 48),
          (com.intellij.ide.u.U.q) mj.c(-3104286229464540578L, classId).get(null),
          (int) ((classId ^ 0x1b1c9563b99L) << 32 >>> 32));
    // The null checks follow super because Java requires the super call first. l(int) always
    // throws, so the constructor never continues past a null scope (code 0) or a null termsStore
    // (code 1).
    if (scope == null) {
      l(0);
    }
    if (termsStore == null) {
      l(1);
    }

    // Wraps the whole body so that checked exceptions from reflective calls escape through
    // sneakyThrow0 without being declared.
    try {
      // Every per-call key is classId XORed with its own constant, so a single value from the
      // caller drives all the lookups below.
      long actionFactoryCid = (classId) ^ 0x1e4e0619bc28L;
      long uiCid = (classId) ^ 0x6c209994f68bL;
      long actionDispatcherCid = (classId) ^ 0x3389874d475eL;
      // Splits actionDispatcherCid the same way the super call splits classId: the top 16 bits
      // become a char, the next 16 a short and the low 32 an int. The (long)(int) casts only
      // narrow and do not change these bits.
      char exclusive = (char) ((long) (int) (actionDispatcherCid >>> 48));
      short shared = (short) ((long) (int) (actionDispatcherCid << 16 >>> 48));
      int listener = (int) ((long) (int) (actionDispatcherCid << 32 >>> 32));
      long changeStampCid = (classId) ^ 0x7b8ee55d6205L;
      char changeChar = (char) ((long) (int) (changeStampCid >>> 48));
      short changeCode = (short) ((long) (int) (changeStampCid << 16 >>> 48));
      int strobe = (int) ((long) (int) (changeStampCid << 32 >>> 32));

      // The Runnable returned here may be null, and that decides whether the group gets an item.
      Object[] runnableArgs = mj.a(a(-1606000710 - -31887, -1606000710 - -(char) -28040, (int) classId), actionFactoryCid);
      Method runnableMethod = mj.d(-3252847387927353360L, classId);
      Runnable action;
      try {
        action = (Runnable) runnableMethod.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Z action2;
      // When action is null no Z is built, but the group is still created, with an empty item
      // array.
      if (action != null) {
        Object[] itemTextArgs = mj.a(uiCid, a(-1606000710 - -31886, 1606000710 - (char) -25169, (int) classId), new Object[0]);
        Method itemTextMethod = mj.d(-2929278179895339110L, classId);
        String itemText;
        try {
          itemText = (String) itemTextMethod.invoke(null, itemTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The lambda ignores its argument. Before running action it makes a reflective call whose
        // key is the fixed literal, not one derived from classId. If that call throws, action does
        // not run.
        action2 = new Z(itemText, __ -> {
          try {
            long lambdaKey = 10034736114535L;
            Object[] lambdaArgs = mj.a(lambdaKey ^ 0x4ed7aeab584eL);
            Method lambdaMethod = mj.d(-5805531930113709408L, lambdaKey);
            try {
              lambdaMethod.invoke(null, lambdaArgs);
            } catch (InvocationTargetException lambdaError) {
              throw lambdaError.getTargetException();
            }
            action.run();
          } catch (Throwable lambdaThrown) {
            // A lambda cannot declare checked exceptions, so sneakyThrow0 lets them leave
            // unwrapped.
            throw sneakyThrow0(lambdaThrown);
          }
        });
      } else {
        action2 = null;
      }
      // Holds either zero or one item, depending on whether a Runnable was found.
      Z[] actions = (action2 != null) ? new Z[]{action2} : new Z[0];
      Object[] groupTextArgs = mj.a(uiCid, a(-1606000710 - -31889, -1606000710 - -16003, (int) classId), new Object[0]);
      // Uses the same method key as the item text lookup; only the table entry passed in args
      // differs.
      Method groupTextMethod = mj.d(-2929278179895339110L, classId);
      String groupText;
      try {
        groupText = (String) groupTextMethod.invoke(null, groupTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      lU actionGroup = new lU(groupText, false, actions);
      // Passes the char, short and int split from actionDispatcherCid, a static field value and
      // the group, in that order.
      Object[] groupArgs = mj.a(exclusive, shared, mj.c(-3140720438240007954L, classId).get(null), actionGroup, listener);
      Method groupMethod = mj.d(-3104561160915022366L, classId);
      try {
        groupMethod.invoke(this, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses the same method key as the group call but a different field value and scope as the
      // payload. The group call runs first.
      Object[] scopeArgs = mj.a(exclusive, shared, mj.c(-3142555439119983161L, classId).get(null), scope, listener);
      Method scopeMethod = mj.d(-3104561160915022366L, classId);
      try {
        scopeMethod.invoke(this, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object computers = mj.c(-3170467767839178079L, classId).get(null);
      // Reads the same field key that the scope call used and passes it on to the page call.
      Object joinBinding = mj.c(-3142555439119983161L, classId).get(null);
      // This static call receives termsStore and runs before pageMethod.
      Object[] storeArgs = mj.a(termsStore);
      Method storeMethod = mj.d(-3102063605800582906L, classId);
      try {
        storeMethod.invoke(null, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Function captures termsStore and calls its u method only when the receiver applies it
      // to a T.
      Object[] pageArgs = mj.a(changeChar, computers, changeCode, joinBinding, strobe,
                               (Function<com.intellij.ide.u.T, String>) __ -> termsStore.u(__));
      Method pageMethod = mj.d(-3167336109317059162L, classId);
      try {
        pageMethod.invoke(this, pageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow0(thrown);
    }
  }

  /**
   * Returns null when flag is 0 and the focused DialogWrapper is not an I. Because null fails
   * instanceof, this also covers the case where no dialog has focus. Otherwise it returns the
   * Boolean from a reflective call on that dialog, with key ^ constant as the argument.
   */
  @Nullable
  private static Boolean l_3(long key) {
    try {
      long key4 = key ^ 0x33307196c5dL;
      int flag = v.l();
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (flag == 0 && !(dialog instanceof com.intellij.ide.u.U.I)) {
        return null;
      }
      com.intellij.ide.u.U.I focusedDialog = (com.intellij.ide.u.U.I) dialog;
      Object[] args = mj.a(key4);
      Method method = mj.d(6828985488984087980L, key);
      boolean value;
      try {
        value = (Boolean) method.invoke(focusedDialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return value;
    } catch (Throwable thrown) {
      throw sneakyThrow0(thrown);
    }
  }

  /**
   * Closes the focused DialogWrapper unless a reflective check returns Boolean.FALSE. The exit
   * code comes from v.u() but is forced to 0 for a positive key.
   */
  private static void l_4(long key) {
    try {
      long key4 = key ^ 0x2f6f6df0a9e4L;
      int exitCode = v.u();
      Object[] args = mj.a(key4);
      Method method = mj.d(-639204217006671541L, key);
      Boolean focused;
      try {
        focused = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops here; TRUE and null both continue.
      if (Boolean.FALSE.equals(focused)) {
        return;
      }
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      // For a positive key, a nonzero exit code with no focused dialog returns early; otherwise
      // the code becomes 0. For example, with key 5, v.u() returning 1 and a dialog present, the
      // result is close(0, true). For a key of 0 or less, v.u() is used as it is.
      if (key > 0L) {
        if (exitCode != 0 && dialog == null) {
          return;
        }
        exitCode = 0;
      }
      // The second argument is DialogWrapper's isOk flag, passed as true here.
      dialog.close(exitCode, true);
    } catch (Throwable thrown) {
      throw sneakyThrow0(thrown);
    }
  }

  /**
   * Returns the Runnable built by a reflective static call for actionId, using key ^ constant as
   * the first argument. Any Exception along the way is logged and turned into null.
   */
  private static @Nullable Runnable l(@NotNull String actionId, long key) {
    try {
      long key4 = key ^ 0x27e6121e2c9dL;
      int flag = v.l();
      // The null check on actionId runs only when flag is 0. It passes code 2 to a reflective
      // call.
      if (flag == 0 && actionId == null) {
        Object[] args = mj.a(2);
        Method method = mj.d(7997545403431765837L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // This inner try catches every Exception, including ones unwrapped from
      // InvocationTargetException. They are logged through a Logger read from a static field, and
      // the method returns null so the caller simply gets no action. Errors fall through to the
      // outer catch and are rethrown.
      try {
        Object[] args = mj.a(key4, actionId);
        Method method = mj.d(7997673173639635517L, key);
        try {
          return (Runnable) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        ((Logger) mj.c(7997572970627714562L, key).get(null)).error(e);
        return null;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow0(thrown);
    }
  }

  /**
   * Builds a Runnable that performs the registered action named actionId. It returns null instead
   * if the application, client check, focus check, lookup, data context or presentation rules out
   * running it.
   */
  private static @Nullable Runnable u(@NotNull long shared, @NotNull String actionId) {
    try {
      long key2 = shared ^ 0x3cb413fb1ca4L;
      long key3 = shared ^ 0x62dbca282034L;
      int flag = v.l();
      if (actionId == null) {
        Object[] args = mj.a(3);
        Method method = mj.d(4783344857483963344L, shared);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For shared of 0 or more, returns null when no Application instance exists, before any
      // ActionManager access.
      if (shared >= 0 && ApplicationManager.getApplication() == null) {
        return null;
      }
      // skip starts as the result of the PlatformUtils client check and stays that way unless the
      // next block replaces it.
      final boolean remote = PlatformUtils.isJetBrainsClient();
      boolean skip = remote;
      // For a positive shared with flag 0, a client process returns null at once. Otherwise the
      // reflective Boolean decides, and only an explicit FALSE skips, so null lets the action
      // proceed.
      if (shared > 0L && flag == 0) {
        if (remote) {
          return null;
        }
        Object[] args = mj.a(key2);
        Method method = mj.d(4783109767212633099L, shared);
        Boolean focused;
        try {
          focused = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        skip = Boolean.FALSE.equals(focused);
      }
      if (skip) {
        return null;
      }
      // ActionManager returns null for an id that is not registered.
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object context = action;
      // For shared of 0 or more, an unknown id ends with null. The DataContext then comes from a
      // reflective static call with key3.
      if (shared >= 0L) {
        if (action == null) {
          return null;
        }
        Object[] args = mj.a(key3);
        Method method = mj.d(4783311346186037767L, shared);
        try {
          context = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext) context;
      // Without a DataContext no event can be built, so the method gives up.
      if (dataContext == null) {
        return null;
      }
      // Creates the event with no presentation argument, a place string taken from the string
      // table, ActionUiKind.NONE and no input event.
      AnActionEvent event = AnActionEvent.createEvent(action, dataContext, null,
                                                      a(-1270723650 + -(char) -321, 1270723650 + (char) -12894, (int) shared),
                                                      ActionUiKind.NONE, null);

      // A positive shared with flag 0 runs ActionUtil.updateAction before the enabled-and-visible
      // check. Shared of 0 or less checks the presentation without updating. A positive shared
      // with a nonzero flag skips the check.
      if (shared <= 0L || flag == 0) {
        if (shared > 0L) ActionUtil.updateAction(action, event);

        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }

      AnAction finalAction = action;
      AnActionEvent finalEvent = event;
      // The event is created once and captured, so every run performs the action with the
      // DataContext as it stood when this method ran, not when the Runnable runs.
      return () -> {
        ActionUtil.performAction(finalAction, finalEvent);
      };
    } catch (Throwable thrown) {
      throw sneakyThrow0(thrown);
    }
  }

  /**
   * Finds a project and returns its project DataContext. It prefers the project of the most
   * recently focused window and, for a positive cid, falls back to the first open project.
   */
  private static @Nullable DataContext l_5(long cid) {
    int flag = v.l();
    Project project = null;

    // WindowManager returns null when no window has had focus.
    Window activeWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (flag != 0) {
      project = (Project) activeWindow;
    } else if (activeWindow != null) {
      // Reads the project from the DataContext of that window; the result is null if the window
      // has none.
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(activeWindow));
    }

    // The fallback applies only to a positive cid with flag 0. It takes index 0 of
    // getOpenProjects, and with no open projects there is nothing to return.
    if (cid > 0L && flag == 0 && project == null) {
      Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0) return null;
      project = openProjects[0];
    }

    // A disposed project gives null instead of a context built on it.
    if (flag == 0 && project.isDisposed()) return null;
    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Throws the error for a null argument passed to a {@code @NotNull} parameter.
   */
  private static void l(int i) {
    // A fixed key, so the format and its arguments always select the same table entries.
    long key = 56579182500711L;
    int flag = v.l();
    String format = a(1578344940 - (char) -28682, -1578344940 - -21477, (int) key);

    final Object[] args = new Object[3];
    // args[0] depends on i: code 1 has its own entry, codes 2 and 3 share one, and every other
    // code, including 0, uses the default. When flag is not 0, args[0] and args[2] stay null.
    if (flag == 0) {
      switch (i) {
        case 1:
          args[0] = a(1578344940 - (char) -28680, -1578344940 - -30258, (int) key);
          break;
        case 2:
        case 3:
          args[0] = a(1578344940 - (char) -28681, 1578344940 - 17737, (int) key);
          break;
        default:
          args[0] = a(1578344940 - (char) -28683, -1578344940 - -25759, (int) key);
          break;
      }
    }
    // args[1] is the same entry for every code.
    args[1] = a(1578344940 - (char) -28686, -1578344940 - -20393, (int) key);
    // args[2] has separate entries for codes 2 and 3 and a default for all others.
    if (flag == 0) {
      switch (i) {
        case 2:
          args[2] = a(1578344940 - (char) -28684, -1578344940 - -(char) -27805, (int) key);
          break;
        case 3:
          args[2] = a(1578344940 - (char) -28685, -1578344940 - -19738, (int) key);
          break;
        default:
          args[2] = a(1578344940 - (char) -28687, -1578344940 - -12153, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    // Always throws, so a call to this method never returns to its caller.
    throw new IllegalArgumentException(message);
  }

  /**
   * The unchecked cast to T lets a checked Throwable be thrown without a throws clause. The
   * RuntimeException return type lets callers write throw sneakyThrow0(e) so the compiler sees the
   * branch end, although the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow0(Throwable throwable)
  throws T {
    throw (T) throwable;
  }

  /**
   * Decodes an entry of the string table and caches the result.
   */
  private static String a(int ordinal, int salt, int obfuscated) {
    // The three arguments are folded into an index, which must land in 0 to 11 because a and b
    // both have 12 slots. Each index is decoded at most once, and later calls return the cached
    // string.
    int cacheIndex = (ordinal ^ obfuscated ^ 0xa95) & 65535;
    if (b[cacheIndex] == null) {
      char[] buffer = a[cacheIndex].toCharArray();
      int keyA;
      // The low byte of the entry's first char picks keyA. Cases 0 to 254 are listed and the
      // default covers 255.
      switch (buffer[0] & 255) {
        case 0:
          keyA = 209;
          break;
        case 1:
          keyA = 0;
          break;
        case 2:
          keyA = 137;
          break;
        case 3:
          keyA = 156;
          break;
        case 4:
          keyA = 38;
          break;
        case 5:
          keyA = 25;
          break;
        case 6:
          keyA = 51;
          break;
        case 7:
          keyA = 118;
          break;
        case 8:
          keyA = 85;
          break;
        case 9:
          keyA = 168;
          break;
        case 10:
          keyA = 4;
          break;
        case 11:
          keyA = 91;
          break;
        case 12:
          keyA = 186;
          break;
        case 13:
          keyA = 36;
          break;
        case 14:
          keyA = 206;
          break;
        case 15:
          keyA = 96;
          break;
        case 16:
          keyA = 29;
          break;
        case 17:
          keyA = 234;
          break;
        case 18:
          keyA = 188;
          break;
        case 19:
          keyA = 78;
          break;
        case 20:
          keyA = 24;
          break;
        case 21:
          keyA = 253;
          break;
        case 22:
          keyA = 151;
          break;
        case 23:
          keyA = 179;
          break;
        case 24:
          keyA = 142;
          break;
        case 25:
          keyA = 130;
          break;
        case 26:
          keyA = 73;
          break;
        case 27:
          keyA = 124;
          break;
        case 28:
          keyA = 149;
          break;
        case 29:
          keyA = 207;
          break;
        case 30:
          keyA = 80;
          break;
        case 31:
          keyA = 43;
          break;
        case 32:
          keyA = 33;
          break;
        case 33:
          keyA = 194;
          break;
        case 34:
          keyA = 101;
          break;
        case 35:
          keyA = 148;
          break;
        case 36:
          keyA = 144;
          break;
        case 37:
          keyA = 66;
          break;
        case 38:
          keyA = 172;
          break;
        case 39:
          keyA = 216;
          break;
        case 40:
          keyA = 108;
          break;
        case 41:
          keyA = 133;
          break;
        case 42:
          keyA = 54;
          break;
        case 43:
          keyA = 99;
          break;
        case 44:
          keyA = 191;
          break;
        case 45:
          keyA = 119;
          break;
        case 46:
          keyA = 88;
          break;
        case 47:
          keyA = 200;
          break;
        case 48:
          keyA = 233;
          break;
        case 49:
          keyA = 126;
          break;
        case 50:
          keyA = 214;
          break;
        case 51:
          keyA = 70;
          break;
        case 52:
          keyA = 145;
          break;
        case 53:
          keyA = 202;
          break;
        case 54:
          keyA = 111;
          break;
        case 55:
          keyA = 84;
          break;
        case 56:
          keyA = 177;
          break;
        case 57:
          keyA = 193;
          break;
        case 58:
          keyA = 238;
          break;
        case 59:
          keyA = 166;
          break;
        case 60:
          keyA = 7;
          break;
        case 61:
          keyA = 49;
          break;
        case 62:
          keyA = 122;
          break;
        case 63:
          keyA = 103;
          break;
        case 64:
          keyA = 173;
          break;
        case 65:
          keyA = 155;
          break;
        case 66:
          keyA = 153;
          break;
        case 67:
          keyA = 97;
          break;
        case 68:
          keyA = 20;
          break;
        case 69:
          keyA = 139;
          break;
        case 70:
          keyA = 16;
          break;
        case 71:
          keyA = 164;
          break;
        case 72:
          keyA = 18;
          break;
        case 73:
          keyA = 162;
          break;
        case 74:
          keyA = 181;
          break;
        case 75:
          keyA = 183;
          break;
        case 76:
          keyA = 201;
          break;
        case 77:
          keyA = 79;
          break;
        case 78:
          keyA = 167;
          break;
        case 79:
          keyA = 10;
          break;
        case 80:
          keyA = 127;
          break;
        case 81:
          keyA = 226;
          break;
        case 82:
          keyA = 212;
          break;
        case 83:
          keyA = 236;
          break;
        case 84:
          keyA = 237;
          break;
        case 85:
          keyA = 9;
          break;
        case 86:
          keyA = 61;
          break;
        case 87:
          keyA = 98;
          break;
        case 88:
          keyA = 28;
          break;
        case 89:
          keyA = 205;
          break;
        case 90:
          keyA = 210;
          break;
        case 91:
          keyA = 195;
          break;
        case 92:
          keyA = 217;
          break;
        case 93:
          keyA = 3;
          break;
        case 94:
          keyA = 21;
          break;
        case 95:
          keyA = 109;
          break;
        case 96:
          keyA = 254;
          break;
        case 97:
          keyA = 242;
          break;
        case 98:
          keyA = 55;
          break;
        case 99:
          keyA = 63;
          break;
        case 100:
          keyA = 160;
          break;
        case 101:
          keyA = 64;
          break;
        case 102:
          keyA = 227;
          break;
        case 103:
          keyA = 115;
          break;
        case 104:
          keyA = 165;
          break;
        case 105:
          keyA = 158;
          break;
        case 106:
          keyA = 169;
          break;
        case 107:
          keyA = 86;
          break;
        case 108:
          keyA = 235;
          break;
        case 109:
          keyA = 231;
          break;
        case 110:
          keyA = 154;
          break;
        case 111:
          keyA = 72;
          break;
        case 112:
          keyA = 161;
          break;
        case 113:
          keyA = 143;
          break;
        case 114:
          keyA = 81;
          break;
        case 115:
          keyA = 211;
          break;
        case 116:
          keyA = 67;
          break;
        case 117:
          keyA = 8;
          break;
        case 118:
          keyA = 185;
          break;
        case 119:
          keyA = 75;
          break;
        case 120:
          keyA = 245;
          break;
        case 121:
          keyA = 74;
          break;
        case 122:
          keyA = 65;
          break;
        case 123:
          keyA = 107;
          break;
        case 124:
          keyA = 178;
          break;
        case 125:
          keyA = 251;
          break;
        case 126:
          keyA = 229;
          break;
        case 127:
          keyA = 182;
          break;
        case 128:
          keyA = 204;
          break;
        case 129:
          keyA = 12;
          break;
        case 130:
          keyA = 136;
          break;
        case 131:
          keyA = 159;
          break;
        case 132:
          keyA = 42;
          break;
        case 133:
          keyA = 129;
          break;
        case 134:
          keyA = 82;
          break;
        case 135:
          keyA = 252;
          break;
        case 136:
          keyA = 40;
          break;
        case 137:
          keyA = 100;
          break;
        case 138:
          keyA = 95;
          break;
        case 139:
          keyA = 37;
          break;
        case 140:
          keyA = 104;
          break;
        case 141:
          keyA = 131;
          break;
        case 142:
          keyA = 240;
          break;
        case 143:
          keyA = 41;
          break;
        case 144:
          keyA = 250;
          break;
        case 145:
          keyA = 48;
          break;
        case 146:
          keyA = 219;
          break;
        case 147:
          keyA = 241;
          break;
        case 148:
          keyA = 197;
          break;
        case 149:
          keyA = 121;
          break;
        case 150:
          keyA = 125;
          break;
        case 151:
          keyA = 146;
          break;
        case 152:
          keyA = 175;
          break;
        case 153:
          keyA = 228;
          break;
        case 154:
          keyA = 1;
          break;
        case 155:
          keyA = 147;
          break;
        case 156:
          keyA = 199;
          break;
        case 157:
          keyA = 114;
          break;
        case 158:
          keyA = 106;
          break;
        case 159:
          keyA = 187;
          break;
        case 160:
          keyA = 221;
          break;
        case 161:
          keyA = 203;
          break;
        case 162:
          keyA = 15;
          break;
        case 163:
          keyA = 190;
          break;
        case 164:
          keyA = 46;
          break;
        case 165:
          keyA = 135;
          break;
        case 166:
          keyA = 77;
          break;
        case 167:
          keyA = 116;
          break;
        case 168:
          keyA = 105;
          break;
        case 169:
          keyA = 196;
          break;
        case 170:
          keyA = 230;
          break;
        case 171:
          keyA = 76;
          break;
        case 172:
          keyA = 52;
          break;
        case 173:
          keyA = 59;
          break;
        case 174:
          keyA = 11;
          break;
        case 175:
          keyA = 239;
          break;
        case 176:
          keyA = 94;
          break;
        case 177:
          keyA = 17;
          break;
        case 178:
          keyA = 157;
          break;
        case 179:
          keyA = 128;
          break;
        case 180:
          keyA = 150;
          break;
        case 181:
          keyA = 14;
          break;
        case 182:
          keyA = 141;
          break;
        case 183:
          keyA = 255;
          break;
        case 184:
          keyA = 152;
          break;
        case 185:
          keyA = 189;
          break;
        case 186:
          keyA = 132;
          break;
        case 187:
          keyA = 92;
          break;
        case 188:
          keyA = 23;
          break;
        case 189:
          keyA = 44;
          break;
        case 190:
          keyA = 110;
          break;
        case 191:
          keyA = 87;
          break;
        case 192:
          keyA = 225;
          break;
        case 193:
          keyA = 35;
          break;
        case 194:
          keyA = 224;
          break;
        case 195:
          keyA = 58;
          break;
        case 196:
          keyA = 45;
          break;
        case 197:
          keyA = 60;
          break;
        case 198:
          keyA = 2;
          break;
        case 199:
          keyA = 71;
          break;
        case 200:
          keyA = 83;
          break;
        case 201:
          keyA = 223;
          break;
        case 202:
          keyA = 112;
          break;
        case 203:
          keyA = 31;
          break;
        case 204:
          keyA = 22;
          break;
        case 205:
          keyA = 62;
          break;
        case 206:
          keyA = 198;
          break;
        case 207:
          keyA = 134;
          break;
        case 208:
          keyA = 32;
          break;
        case 209:
          keyA = 120;
          break;
        case 210:
          keyA = 218;
          break;
        case 211:
          keyA = 208;
          break;
        case 212:
          keyA = 222;
          break;
        case 213:
          keyA = 47;
          break;
        case 214:
          keyA = 89;
          break;
        case 215:
          keyA = 39;
          break;
        case 216:
          keyA = 69;
          break;
        case 217:
          keyA = 19;
          break;
        case 218:
          keyA = 246;
          break;
        case 219:
          keyA = 56;
          break;
        case 220:
          keyA = 5;
          break;
        case 221:
          keyA = 248;
          break;
        case 222:
          keyA = 213;
          break;
        case 223:
          keyA = 220;
          break;
        case 224:
          keyA = 247;
          break;
        case 225:
          keyA = 232;
          break;
        case 226:
          keyA = 192;
          break;
        case 227:
          keyA = 174;
          break;
        case 228:
          keyA = 34;
          break;
        case 229:
          keyA = 180;
          break;
        case 230:
          keyA = 184;
          break;
        case 231:
          keyA = 50;
          break;
        case 232:
          keyA = 176;
          break;
        case 233:
          keyA = 68;
          break;
        case 234:
          keyA = 27;
          break;
        case 235:
          keyA = 30;
          break;
        case 236:
          keyA = 123;
          break;
        case 237:
          keyA = 163;
          break;
        case 238:
          keyA = 171;
          break;
        case 239:
          keyA = 90;
          break;
        case 240:
          keyA = 138;
          break;
        case 241:
          keyA = 170;
          break;
        case 242:
          keyA = 26;
          break;
        case 243:
          keyA = 140;
          break;
        case 244:
          keyA = 249;
          break;
        case 245:
          keyA = 6;
          break;
        case 246:
          keyA = 53;
          break;
        case 247:
          keyA = 93;
          break;
        case 248:
          keyA = 243;
          break;
        case 249:
          keyA = 102;
          break;
        case 250:
          keyA = 113;
          break;
        case 251:
          keyA = 57;
          break;
        case 252:
          keyA = 117;
          break;
        case 253:
          keyA = 13;
          break;
        case 254:
          keyA = 244;
          break;
        default:
          keyA = 215;
          break;
      }
      int mixed = salt ^ obfuscated;
      int evenKey = (mixed & 0xff) - keyA;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - keyA;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char; for example, a key of 0x01
      // rotates to 0x20. So every char depends on all earlier chars of the same parity, and an
      // entry can only be decoded from its start.
      for (int index = 0; index < buffer.length; index++) {
        if (index % 2 == 0) {
          buffer[index] = (char) (buffer[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ buffer[index]) & 0xff;
        } else {
          buffer[index] = (char) (buffer[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ buffer[index]) & 0xff;
        }
      }
      // Decoding is deterministic, so if two threads decode the same index at once, both store
      // equal interned strings.
      b[cacheIndex] = new String(buffer).intern();
    }
    return b[cacheIndex];
  }

  /**
   * a holds the encoded entries and b their decoded forms, at the same indexes.
   */
  private static final String[] a;
  private static final String[] b;

  // Unpacks the two packed string blocks into the encoded string table.
  static {
    String[] encoded = new String[12];
    int encodedIndex = 0;
    String encodedString = "";
    int encodedLength = encodedString.length();
    // The first chunk's length is given here; every later chunk is preceded by one char holding
    // its length.
    char chunkLength = '\u001a';
    // Starts at -1 so that the increment at the top of the loop lands on 0 for the first chunk and
    // steps past each length char after that.
    int offset = -1;
    int key = 14;
    boolean secondBlock = false;

    while (true) {
      offset++;
      char[] buffer = encodedString.substring(offset, offset + chunkLength).toCharArray();
      int k = 0;
      do {
        int mask;
        // The mask repeats every 7 positions within a chunk and is XORed with the block key. For
        // example, at k = 8 the mask is 43, and with key 14 the char is XORed with 37.
        switch (k % 7) {
          case 0:
            mask = 114;
            break;
          case 1:
            mask = 43;
            break;
          case 2:
            mask = 27;
            break;
          case 3:
            mask = 111;
            break;
          case 4:
            mask = 110;
            break;
          case 5:
            mask = 7;
            break;
          default:
            mask = 94;
            break;
        }
        buffer[k] = (char) (buffer[k] ^ (key ^ mask));
        // The do-while touches buffer[0] before testing the length, so every chunk must hold at
        // least one char.
        k++;
      } while (k < buffer.length);

      encoded[encodedIndex++] = new String(buffer).intern();
      // offset now points at the next chunk's length char, which is read only while it is still
      // inside the block.
      if ((offset += chunkLength) < encodedLength) {
        chunkLength = encodedString.charAt(offset);
        continue;
      }
      // Two blocks are unpacked and then the loop ends; together their chunks fill the 12 slots of
      // encoded.
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      encodedString = "";
      encodedLength = encodedString.length();
      // The second block uses its own first-chunk length and key 24.
      chunkLength = '\u0015';
      offset = -1;
      key = 24;
    }

    a = encoded;
    // Starts empty, with one slot per encoded entry, and is filled on demand by a.
    b = new String[12];
    U = Logger.getInstance(D.class);
  }
}
