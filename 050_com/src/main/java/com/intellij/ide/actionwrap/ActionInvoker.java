/*
 * Builds a one-entry action group around an IDE action and hands it to the inherited dispatcher,
 * together with static helpers that turn an action id into a runnable, pick a project data
 * context, and inspect or close the focused dialog. Most collaborators are reached through
 * ReflectionHelper, with keys made by XOR-ing the perturbation argument with fixed constants, and
 * each reflective call unwraps InvocationTargetException so that the callee's own exception is the
 * one that propagates. Several helpers take a long key split into three ints and rebuild it with
 * shifts. Literal strings come from a per-slot cache that decodeString4 fills from a table
 * unpacked once in the static initializer.
 */
package com.intellij.ide.actionwrap;

import com.intellij.ide.DataManager;
import com.intellij.ide.plugin.ActionContext;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.async.ActionNameResolver;
import com.intellij.ide.async.ActionOwner;
import com.intellij.ide.async.ConfirmationDialog;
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
 * Extends ReflectiveDispatcher, so the constructor's reflective store and bind calls are made on
 * this instance. Everything else here is static and shares only the three static fields.
 */
class ActionInvoker extends ReflectiveDispatcher implements ActionSource {
  
  /**
   * Assigned last in the static initializer, after both string tables, so any code that runs
   * during table unpacking must not log.
   */
  private static final Logger logger;
  /**
   * Holds the twelve still-encoded entries produced by the static initializer. decodeString4 reads
   * one entry per slot the first time that slot is asked for.
   */
  private static final String[] encodedStrings;
  /**
   * A lazy cache that lines up index for index with encodedStrings. A null slot means the slot has
   * not been decoded yet.
   */
  private static final String[] decodedStrings2;
  
  static {
    // Unpacks the encoded string table in two parts, each with its own key
    String[] unpacked = new String[12];
    // Counts the entries written so far. Both passes share it, so entries from the second pass
    // follow those of the first in the same twelve-slot array.
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Sets the length of the first segment. After that segment, each later length is read from the
    // packed text itself.
    int segmentLength = '\u001a';
    // Sets the base XOR key for the first pass. The second pass sets its own key when it resets.
    int key = 97;
    // Starts one below the first segment because the loop increments it before reading, which
    // skips the length character in front of every segment.
    int index = -1;
    boolean lastPart = false;
    while (true) {
      index++;
      // Copies one segment of segmentLength characters that starts just after its length
      // character.
      char[] chars = packed.substring(index, index + segmentLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // Picks one of six masks by position modulo 7. Position 6 falls to the default, which
        // repeats the mask used at position 0.
        switch (position % 7) {
          case 0:
            mask = 16;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 101;
            break;
          case 3:
            mask = 89;
            break;
          case 4:
            mask = 61;
            break;
          case 5:
            mask = 112;
            break;
          default:
            mask = 16;
            break;
        }
        // Each character is XOR-ed with the pass key combined with the position mask. For example,
        // with key 97 at position 1 the character is XOR-ed with 97 ^ 32 = 65.
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);
      unpacked[count++] = new String(chars).intern();
      // Moves past the segment. If more packed text remains, the character found there becomes the
      // next segment length and the loop goes on.
      if ((index += segmentLength) < packedLength) {
        segmentLength = packed.charAt(index);
        continue;
      }
      // The loop ends only after the second pass has used up its packed text.
      if (lastPart) {
        break;
      }
      // Resets the cursor, length and key so the second pass can unpack its own text into the same
      // array.
      lastPart = true;
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0015';
      key = 12;
      index = -1;
    }
    encodedStrings = unpacked;
    // Sized to match encodedStrings, so any slot that decodeString4 computes must fall in the
    // range 0 to 11.
    decodedStrings2 = new String[12];
    logger = Logger.getInstance(ActionInvoker.class);
  }
  
  /**
   * Builds the action group and binds it into the dispatcher. It finds an optional runnable, wraps
   * it in a handler with a label, makes a group with its own label, stores the group and the
   * context under two field-supplied keys, checks the resolver, and finally binds a label function
   * that delegates to the resolver. Any throwable from these steps, including checked ones, is
   * rethrown unchanged through rethrow$.
   */
  ActionInvoker(@NotNull ActionContext context, @NotNull long perturbation, @NotNull ActionNameResolver resolver) {
    // Each reflective step is given its own key, made by XOR-ing perturbation with a fixed
    // constant. This keeps the same perturbation from yielding the same key twice.
    long superKey = perturbation ^ 0x747944541E27L;
    long lookupKey = perturbation ^ 0x182E1076C5FCL;
    long labelKey = perturbation ^ 0x69AAA4F1458FL;
    long storeKey = perturbation ^ 0x6CCFC6EEAE35L;
    long bindKey = perturbation ^ 0x7AD761FE41A3L;
    // The owner passed to the superclass is read from a static field found through
    // ReflectionHelper. This has to happen before the try block because the super call must come
    // first.
    super((ActionOwner) ReflectionHelper.field(-7452744623427387928L, perturbation).get(null), superKey);
    try {
      Object[] lookupArgs = ReflectionHelper.args(decodeString4(-1284617070 + -(char) -28499, -1284617070 + -(char) -18952, (int) perturbation), lookupKey);
      Method lookup = ReflectionHelper.method(-7015695315058165574L, perturbation);
      Runnable actionRunnable;
      try {
        // A null runnable is allowed here. It leads to an empty group further down.
        actionRunnable = (Runnable) lookup.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionHandler handler;
      // A handler is built only when a runnable exists. Otherwise the group is created with no
      // entries.
      if (actionRunnable != null) {
        Object[] handlerLabelArgs = ReflectionHelper.args(decodeString4(-1284617070 + -(char) -28498, 1284617070 + 29832, (int) perturbation), labelKey, new Object[0]);
        Method handlerLabelLookup = ReflectionHelper.method(-7268501349390712079L, perturbation);
        String handlerLabel;
        try {
          handlerLabel = (String) handlerLabelLookup.invoke(null, handlerLabelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handler ignores the value it receives. On each invocation it first makes one
        // reflective static call and only then runs the captured runnable.
        handler = new ActionHandler(handlerLabel, ignored -> {
          try {
            // Uses a fixed seed instead of the constructor's perturbation, so the lambda's key is
            // the same every time it runs.
            long closeSeed = 41574911568336L;
            long closeKey = closeSeed ^ 0x126FFD35B929L;
            // Splits the 48-bit key into three ints: the bits above 32, bits 16 to 31, and bits 0
            // to 15. For example, 0x000100020003 gives 1, 2 and 3.
            Object[] closeArgs = ReflectionHelper.args((int) (closeKey >>> 32), (int) (closeKey << 32 >>> 48), (int) (closeKey << 48 >>> 48));
            Method close = ReflectionHelper.method(-1308037899851822670L, closeSeed);
            try {
              close.invoke(null, closeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            actionRunnable.run();
          } catch (Throwable thrown) {
            // Checked exceptions from the reflective call or from the runnable leave the lambda
            // unwrapped, which a Function body could not otherwise do.
            throw rethrow$(thrown);
          }
        });
      } else {
        handler = null;
      }
      // Holds either the single handler or nothing, so ActionGroupItem always receives a non-null
      // array.
      ActionHandler[] allActions = handler != null ? new ActionHandler[] { handler } : new ActionHandler[0];
      // Fetches the group label through the same reflective method and key as the handler label,
      // but with a different decoded string as the argument.
      Object[] groupLabelArgs = ReflectionHelper.args(decodeString4(-1284617070 + -(char) -28501, -1284617070 - 32146, (int) perturbation), labelKey, new Object[0]);
      Method groupLabelLookup = ReflectionHelper.method(-7268501349390712079L, perturbation);
      String groupLabel;
      try {
        groupLabel = (String) groupLabelLookup.invoke(null, groupLabelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The false flag is passed as-is. Its meaning belongs to ActionGroupItem.
      ActionGroupItem actionGroup = new ActionGroupItem(groupLabel, false, allActions);
      // Stores the group on this instance under a key read from a static field. The later context
      // store uses the same method and storeKey, and only the field and the value differ.
      Object[] groupStoreArgs = ReflectionHelper.args(ReflectionHelper.field(-7489209387139130645L, perturbation).get(null), actionGroup, storeKey);
      Method groupStore = ReflectionHelper.method(-7452975847481970655L, perturbation);
      try {
        groupStore.invoke(this, groupStoreArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The field read here is read again as bindSource below, so the context and the bind step
      // share one key object.
      Object[] contextStoreArgs = ReflectionHelper.args(ReflectionHelper.field(-7486573819819333523L, perturbation).get(null), context, storeKey);
      Method contextStore = ReflectionHelper.method(-7452975847481970655L, perturbation);
      try {
        contextStore.invoke(this, contextStoreArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object bindTarget = ReflectionHelper.field(-7458088519432360054L, perturbation).get(null);
      Object bindSource = ReflectionHelper.field(-7486573819819333523L, perturbation).get(null);
      Object[] resolverArgs = ReflectionHelper.args(resolver);
      // Passes the resolver alone to a static reflective check before binding. An exception thrown
      // there stops construction before the bind happens.
      Method resolverCheck = ReflectionHelper.method(-7454951619085947578L, perturbation);
      try {
        resolverCheck.invoke(null, resolverArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Wraps the resolver in a Function so the bind target takes a label that is worked out from
      // each ActionContext when needed, not computed now.
      Object[] bindArgs = ReflectionHelper.args(bindTarget, bindKey, bindSource, (Function<ActionContext, String>) (v) -> resolver.resolve(v));
      Method bind = ReflectionHelper.method(-7461778206128443940L, perturbation);
      try {
        bind.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any failure in the steps above, checked or not, leaves the constructor as thrown, without
      // an added wrapper.
      throw rethrow$(thrown);
    }
  }
  
  /**
   * Rebuilds a 48-bit key from three ints and asks the focused dialog for a Boolean through a
   * reflective instance call. It returns null when StringTable.get() is non-null and the focused
   * dialog is not a ConfirmationDialog.
   */
  @Nullable
  private static Boolean checkFocusedDialog(int keyHigh, int keyMiddle, int keyLow) {
    try {
      // Reassembles the key from its parts: keyHigh above bit 32, the low 16 bits of keyMiddle at
      // bits 16 to 31, and the low 16 bits of keyLow at bits 0 to 15. For example, 1, 2 and 3 give
      // 0x000100020003.
      long perturbation = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long dialogKey = perturbation ^ 0x3C562F331FA4L;
      String[] strings = StringTable.get();
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      // The type check applies only when the string table is present. Without it, the dialog is
      // cast directly.
      if (strings != null) {
        if (!(dialog instanceof ConfirmationDialog)) {
          return null;
        }
      }
      ConfirmationDialog confirmationDialog = (ConfirmationDialog) dialog;
      Object[] confirmArgs = ReflectionHelper.args(dialogKey);
      Method confirm = ReflectionHelper.method(-5295039573765865460L, perturbation);
      boolean confirmed;
      try {
        confirmed = (Boolean) confirm.invoke(confirmationDialog, confirmArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Boolean from the reflective call is unboxed and then boxed again, so a null from that
      // call would fail here rather than be returned.
      return confirmed;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }
  
  /**
   * Closes the dialog that has focus, with exit code 0 (DialogWrapper.OK_EXIT_CODE), unless a
   * reflective static check first returns FALSE.
   */
  private static void closeFocusedDialog(int keyHigh, int keyMiddle, int keyLow) {
    try {
      long perturbation = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = perturbation ^ 0x49D9DAD1E27AL;
      // Splits the derived check key back into the same three-int form this method takes, so the
      // check receives its key in that layout too.
      int k1 = (int) (checkKey >>> 32);
      int k2 = (int) (checkKey << 32 >>> 48);
      int k3 = (int) (checkKey << 48 >>> 48);
      String[] strings = StringTable.get();
      Object[] checkArgs = ReflectionHelper.args(k1, k2, k3);
      Method check = ReflectionHelper.method(6124488622743643696L, perturbation);
      Boolean checkResult;
      try {
        checkResult = (Boolean) check.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops the close. Both TRUE and null let it go on.
      if (Boolean.FALSE.equals(checkResult)) {
        return;
      }
      // The dialog is looked up after the check, so the dialog that gets closed is whichever has
      // focus at that moment.
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      // Returns quietly when no dialog has focus, but this guard applies only when the string
      // table is present.
      if (strings != null) {
        if (dialog == null) {
          return;
        }
      }
      // Closes with exit code 0, the OK exit code. The true argument asks DialogWrapper to dispose
      // the dialog as well.
      dialog.close(0, true);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }
  
  /**
   * Gets a runnable for actionId through a reflective static factory keyed from perturbation. If
   * the factory throws an Exception, it logs the error through a Logger read from a reflected
   * field and returns null. Errors and other throwables still propagate through rethrow$.
   */
  @Nullable
  private static Runnable findRunnable(@NotNull String actionId, long perturbation) {
    try {
      long runnableKey = perturbation ^ 0x59942C4B0D2L;
      String[] strings = StringTable.get();
      try {
        // The key comes before the id here, which is the reverse of createActionRunnable's
        // parameter order.
        Object[] createArgs = ReflectionHelper.args(runnableKey, actionId);
        Method create = ReflectionHelper.method(6579857524315429710L, perturbation);
        try {
          return (Runnable) create.invoke(null, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        ((Logger) ReflectionHelper.field(6579963469188336134L, perturbation).get(null)).error(e);
      }
      // Reached only when the factory threw an Exception, because a normal call returns from
      // inside the try.
      return null;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }
  
  /**
   * Returns a runnable that performs the action with this id, or null when any gate rejects it.
   * The application must exist, the client check must pass, the action and a data context must be
   * found, and the presentation must be enabled and visible. Which gates apply depends on the sign
   * of perturbation and on whether StringTable.get() is null.
   */
  @Nullable
  private static Runnable createActionRunnable(@NotNull long perturbation, @NotNull String actionId) {
    try {
      long checkKey = perturbation ^ 0x7A972FEE5D09L;
      int k1 = (int) (checkKey >>> 32);
      int k2 = (int) (checkKey << 32 >>> 48);
      int k3 = (int) (checkKey << 48 >>> 48);
      long contextKey = perturbation ^ 0x37A7F60EEB1EL;
      String[] strings = StringTable.get();
      // With a positive perturbation, returns null before any action lookup if no application
      // instance exists yet.
      if (perturbation > 0 && ApplicationManager.getApplication() == null) {
        return null;
      }
      // Starts as the platform's client flag. It ends up true when the runnable must be refused.
      boolean cross = PlatformUtils.isJetBrainsClient();
      // When perturbation is at least zero and the table is present, a client platform is refused
      // at once. Otherwise a reflective check decides.
      if (perturbation >= 0 && strings != null) {
        if (cross) {
          return null;
        }
        Object[] checkArgs = ReflectionHelper.args(k1, k2, k3);
        Method check = ReflectionHelper.method(-1473311793237337789L, perturbation);
        Boolean checkResult;
        try {
          checkResult = (Boolean) check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only an explicit FALSE from the check refuses the runnable. A null result is treated
        // like TRUE.
        cross = Boolean.FALSE.equals(checkResult);
      }
      if (cross) {
        return null;
      }
      // A null action is rejected only on the positive-perturbation path.
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object context = action;
      // For a positive perturbation, the data context comes from a reflective static lookup keyed
      // by contextKey. On other paths the action object itself is used as the context.
      if (perturbation > 0) {
        if (action == null) {
          return null;
        }
        Object[] contextArgs = ReflectionHelper.args(contextKey);
        Method contextLookup = ReflectionHelper.method(-1476609397691808462L, perturbation);
        try {
          context = contextLookup.invoke(null, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null context ends the method with null before an event is built.
      DataContext dataContext = (DataContext) context;
      if (dataContext == null) {
        return null;
      }
      // Builds a detached event with no input event, a place string taken from decodeString4, and
      // no UI kind, so it does not depend on any component.
      AnActionEvent event = AnActionEvent.createEvent(action, dataContext, null, decodeString4(-505405920 - 20312, -505405920 - 27873, (int) perturbation), ActionUiKind.NONE, null);
      // The enabled-and-visible check is skipped only when perturbation is positive and the table
      // is null. The update step runs only when perturbation is positive.
      if (perturbation <= 0 || strings != null) {
        if (perturbation > 0) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      // Captures the event built now, so running the runnable later performs the action with this
      // data context and presentation.
      return () -> ActionUtil.performAction(action, event);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }
  
  /**
   * Returns a project-scoped data context, choosing the project from the most recently focused
   * window. With a positive perturbation and the table present, it falls back to the first open
   * project. It returns null when there are no open projects or the chosen project is disposed.
   */
  @Nullable
  private static DataContext getProjectDataContext(long perturbation) {
    String[] strings = StringTable.get();
    Project currentProject = null;
    Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
    // When the table is null, the window is cast directly to Project without a data lookup.
    if (strings == null) {
      currentProject = (Project) focusedWindow;
    } else if (focusedWindow != null) {
      currentProject = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focusedWindow));
    }
    if (perturbation > 0) {
      if (strings != null) {
        if (currentProject == null) {
          // The fallback uses the first entry of the open-projects array. An empty array gives
          // null rather than a context.
          Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
          if (openProjects.length == 0) {
            return null;
          }
          currentProject = openProjects[0];
        }
      }
    }
    // A disposed project is rejected only when the table is present.
    if (strings != null) {
      if (currentProject.isDisposed()) {
        return null;
      }
    }
    // Wraps the chosen project in a simple context through SimpleDataContext.getProjectContext.
    return SimpleDataContext.getProjectContext(currentProject);
  }

  private static Exception wrapException(Exception e) {
    return e;
  }

  /**
   * Returns the string for one slot, decoding and interning it on first use and then reading it
   * from decodedStrings2. The slot and both rolling keys are worked out from the caller's three
   * ints, so each call site passes its own constants together with its perturbation value.
   */
  private static String decodeString4(int slotKey, int seed, int perturbation) {
    // Takes the low 16 bits of slotKey XOR perturbation XOR 0x2141 as the slot. Callers must pick
    // values whose result falls in 0 to 11, or the array access throws.
    int slot = (slotKey ^ perturbation ^ 0x2141) & 0xFFFF;
    // The null check makes decoding happen once per slot. Later calls return the cached interned
    // string.
    if (decodedStrings2[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The first encoded character, masked to a byte, picks a starting offset from a 256-entry
      // substitution table. Values above 254 use the default.
      switch (chars[0] & 0xFF) {
        case 0: offset = 85; break;
        case 1: offset = 150; break;
        case 2: offset = 148; break;
        case 3: offset = 63; break;
        case 4: offset = 191; break;
        case 5: offset = 215; break;
        case 6: offset = 172; break;
        case 7: offset = 238; break;
        case 8: offset = 218; break;
        case 9: offset = 46; break;
        case 10: offset = 237; break;
        case 11: offset = 130; break;
        case 12: offset = 222; break;
        case 13: offset = 66; break;
        case 14: offset = 228; break;
        case 15: offset = 211; break;
        case 16: offset = 39; break;
        case 17: offset = 80; break;
        case 18: offset = 125; break;
        case 19: offset = 58; break;
        case 20: offset = 71; break;
        case 21: offset = 72; break;
        case 22: offset = 79; break;
        case 23: offset = 216; break;
        case 24: offset = 143; break;
        case 25: offset = 115; break;
        case 26: offset = 226; break;
        case 27: offset = 7; break;
        case 28: offset = 217; break;
        case 29: offset = 169; break;
        case 30: offset = 22; break;
        case 31: offset = 193; break;
        case 32: offset = 74; break;
        case 33: offset = 167; break;
        case 34: offset = 32; break;
        case 35: offset = 114; break;
        case 36: offset = 227; break;
        case 37: offset = 106; break;
        case 38: offset = 151; break;
        case 39: offset = 179; break;
        case 40: offset = 254; break;
        case 41: offset = 34; break;
        case 42: offset = 35; break;
        case 43: offset = 212; break;
        case 44: offset = 250; break;
        case 45: offset = 183; break;
        case 46: offset = 245; break;
        case 47: offset = 153; break;
        case 48: offset = 110; break;
        case 49: offset = 36; break;
        case 50: offset = 176; break;
        case 51: offset = 87; break;
        case 52: offset = 42; break;
        case 53: offset = 83; break;
        case 54: offset = 225; break;
        case 55: offset = 109; break;
        case 56: offset = 162; break;
        case 57: offset = 134; break;
        case 58: offset = 156; break;
        case 59: offset = 26; break;
        case 60: offset = 224; break;
        case 61: offset = 0; break;
        case 62: offset = 27; break;
        case 63: offset = 67; break;
        case 64: offset = 1; break;
        case 65: offset = 108; break;
        case 66: offset = 208; break;
        case 67: offset = 146; break;
        case 68: offset = 136; break;
        case 69: offset = 8; break;
        case 70: offset = 175; break;
        case 71: offset = 82; break;
        case 72: offset = 116; break;
        case 73: offset = 6; break;
        case 74: offset = 244; break;
        case 75: offset = 235; break;
        case 76: offset = 141; break;
        case 77: offset = 181; break;
        case 78: offset = 124; break;
        case 79: offset = 62; break;
        case 80: offset = 113; break;
        case 81: offset = 247; break;
        case 82: offset = 231; break;
        case 83: offset = 4; break;
        case 84: offset = 60; break;
        case 85: offset = 50; break;
        case 86: offset = 205; break;
        case 87: offset = 48; break;
        case 88: offset = 19; break;
        case 89: offset = 16; break;
        case 90: offset = 121; break;
        case 91: offset = 95; break;
        case 92: offset = 68; break;
        case 93: offset = 185; break;
        case 94: offset = 252; break;
        case 95: offset = 41; break;
        case 96: offset = 57; break;
        case 97: offset = 10; break;
        case 98: offset = 70; break;
        case 99: offset = 47; break;
        case 100: offset = 126; break;
        case 101: offset = 149; break;
        case 102: offset = 160; break;
        case 103: offset = 200; break;
        case 104: offset = 219; break;
        case 105: offset = 207; break;
        case 106: offset = 246; break;
        case 107: offset = 236; break;
        case 108: offset = 129; break;
        case 109: offset = 20; break;
        case 110: offset = 89; break;
        case 111: offset = 206; break;
        case 112: offset = 86; break;
        case 113: offset = 249; break;
        case 114: offset = 196; break;
        case 115: offset = 88; break;
        case 116: offset = 61; break;
        case 117: offset = 144; break;
        case 118: offset = 44; break;
        case 119: offset = 203; break;
        case 120: offset = 199; break;
        case 121: offset = 189; break;
        case 122: offset = 77; break;
        case 123: offset = 43; break;
        case 124: offset = 111; break;
        case 125: offset = 138; break;
        case 126: offset = 2; break;
        case 127: offset = 198; break;
        case 128: offset = 174; break;
        case 129: offset = 133; break;
        case 130: offset = 157; break;
        case 131: offset = 163; break;
        case 132: offset = 171; break;
        case 133: offset = 90; break;
        case 134: offset = 25; break;
        case 135: offset = 195; break;
        case 136: offset = 96; break;
        case 137: offset = 145; break;
        case 138: offset = 51; break;
        case 139: offset = 81; break;
        case 140: offset = 12; break;
        case 141: offset = 105; break;
        case 142: offset = 49; break;
        case 143: offset = 184; break;
        case 144: offset = 119; break;
        case 145: offset = 194; break;
        case 146: offset = 152; break;
        case 147: offset = 17; break;
        case 148: offset = 210; break;
        case 149: offset = 161; break;
        case 150: offset = 241; break;
        case 151: offset = 118; break;
        case 152: offset = 180; break;
        case 153: offset = 232; break;
        case 154: offset = 209; break;
        case 155: offset = 97; break;
        case 156: offset = 9; break;
        case 157: offset = 93; break;
        case 158: offset = 45; break;
        case 159: offset = 53; break;
        case 160: offset = 204; break;
        case 161: offset = 21; break;
        case 162: offset = 166; break;
        case 163: offset = 197; break;
        case 164: offset = 73; break;
        case 165: offset = 117; break;
        case 166: offset = 122; break;
        case 167: offset = 255; break;
        case 168: offset = 64; break;
        case 169: offset = 132; break;
        case 170: offset = 3; break;
        case 171: offset = 24; break;
        case 172: offset = 104; break;
        case 173: offset = 92; break;
        case 174: offset = 52; break;
        case 175: offset = 78; break;
        case 176: offset = 30; break;
        case 177: offset = 5; break;
        case 178: offset = 158; break;
        case 179: offset = 15; break;
        case 180: offset = 101; break;
        case 181: offset = 155; break;
        case 182: offset = 220; break;
        case 183: offset = 56; break;
        case 184: offset = 229; break;
        case 185: offset = 38; break;
        case 186: offset = 243; break;
        case 187: offset = 213; break;
        case 188: offset = 18; break;
        case 189: offset = 234; break;
        case 190: offset = 94; break;
        case 191: offset = 142; break;
        case 192: offset = 165; break;
        case 193: offset = 190; break;
        case 194: offset = 192; break;
        case 195: offset = 75; break;
        case 196: offset = 242; break;
        case 197: offset = 40; break;
        case 198: offset = 107; break;
        case 199: offset = 178; break;
        case 200: offset = 139; break;
        case 201: offset = 230; break;
        case 202: offset = 135; break;
        case 203: offset = 188; break;
        case 204: offset = 154; break;
        case 205: offset = 112; break;
        case 206: offset = 248; break;
        case 207: offset = 29; break;
        case 208: offset = 201; break;
        case 209: offset = 131; break;
        case 210: offset = 103; break;
        case 211: offset = 65; break;
        case 212: offset = 140; break;
        case 213: offset = 147; break;
        case 214: offset = 251; break;
        case 215: offset = 84; break;
        case 216: offset = 221; break;
        case 217: offset = 187; break;
        case 218: offset = 13; break;
        case 219: offset = 28; break;
        case 220: offset = 102; break;
        case 221: offset = 11; break;
        case 222: offset = 31; break;
        case 223: offset = 37; break;
        case 224: offset = 123; break;
        case 225: offset = 91; break;
        case 226: offset = 69; break;
        case 227: offset = 100; break;
        case 228: offset = 137; break;
        case 229: offset = 23; break;
        case 230: offset = 164; break;
        case 231: offset = 240; break;
        case 232: offset = 98; break;
        case 233: offset = 173; break;
        case 234: offset = 59; break;
        case 235: offset = 54; break;
        case 236: offset = 159; break;
        case 237: offset = 182; break;
        case 238: offset = 55; break;
        case 239: offset = 253; break;
        case 240: offset = 128; break;
        case 241: offset = 120; break;
        case 242: offset = 214; break;
        case 243: offset = 76; break;
        case 244: offset = 202; break;
        case 245: offset = 33; break;
        case 246: offset = 99; break;
        case 247: offset = 14; break;
        case 248: offset = 239; break;
        case 249: offset = 170; break;
        case 250: offset = 223; break;
        case 251: offset = 233; break;
        case 252: offset = 168; break;
        case 253: offset = 127; break;
        case 254: offset = 177; break;
        default: offset = 186; break;
      }
      // Both rolling keys come from seed XOR perturbation: the low byte feeds the even-position
      // key and the next byte feeds the odd-position key.
      int mixed = seed ^ perturbation;
      // Subtracts the offset and wraps into 0 to 255. For example, a low byte of 10 with offset 20
      // gives -10, which wraps to 246.
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Works on bits 8 to 15 of the mixed value, with the same subtraction and wrap as the even
      // key.
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys, each fed by the decoded character
      for (int i = 0; i < chars.length; i++) {
        // After each XOR, the key is rotated right by 3 within 8 bits and then XOR-ed with the
        // character just decoded. For example, a key of 0x01 rotates to 0x20 before that XOR.
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interning makes repeated decodes of equal text share one String instance. Caching per slot
      // means later calls ignore the seed and perturbation they pass.
      decodedStrings2[slot] = new String(chars).intern();
    }
    return decodedStrings2[slot];
  }

  /**
   * Throws any Throwable, checked or not, without declaring it, because the cast to the erased
   * type parameter is not checked at run time. The RuntimeException return type lets callers write
   * throw rethrow$(t), so the compiler sees that the branch ends there.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
