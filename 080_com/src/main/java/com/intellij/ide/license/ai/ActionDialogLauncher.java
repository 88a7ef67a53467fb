/*
 * Builds the model behind an action dialog and provides static helpers that look up and run IDE
 * actions, close the focused dialog and resolve a project data context. The constructor finds a
 * handler Runnable, wraps it in at most one DialogAction, stores an ActionButtonModel and the
 * Context on the instance through reflective setters, and binds a describing Function taken from
 * the Descriptor. Most members take a long key, XOR it with a constant and split the result into
 * an int and two shorts to derive keys for reflective calls. When FlowFlag.current() returns null,
 * the helpers take their normal null, enabled and disposal checks. Text comes from a two-stage
 * string table that is decoded lazily and cached.
 */
package com.intellij.ide.license.ai;

import com.intellij.ide.DataManager;
import com.intellij.ide.license.Context;
import com.intellij.ide.consent2.BannerType;
import com.intellij.ide.license.consent.ConsentDialog;
import com.intellij.ide.consent2.Descriptor;
import com.intellij.ide.reflect.ReflectionHelper;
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

class ActionDialogLauncher extends ReflectiveBus implements DialogActionHandler {
  private static final Logger LOG;
  /**
   * First-stage strings produced by the static initializer; decodeString reads entries from it by
   * index and decodes them further.
   */
  private static final String[] STRINGS;
  /**
   * Second-stage results indexed like STRINGS; a null slot means that index has not been decoded
   * yet.
   */
  private static final String[] DECODED_CACHE;

  // Unpacks the encoded string table, first block with key 6, second block with key 77
  static {
    String[] decoded = new String[12];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first part; the length of each later part is read from the char just before
    // that part.
    int partLength = 26;
    int offset = -1;
    int key = 6;
    boolean secondBlock = false;
    while (true) {
      offset++;
      // offset is pre-incremented past the length char, so each substring starts right after it.
      char[] chars = data.substring(offset, offset + partLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with the position modulo 7, and each char is XORed with key ^ mask, so
        // the same char decodes differently at different positions.
        switch (pos % 7) {
          case 0:
            mask = 33;
            break;
          case 1:
            mask = 110;
            break;
          case 2:
            mask = 80;
            break;
          case 3:
            mask = 3;
            break;
          case 4:
            mask = 9;
            break;
          case 5:
            mask = 80;
            break;
          default:
            mask = 88;
            break;
        }
        chars[pos] = (char)(chars[pos] ^ (key ^ mask));
        pos++;
      }
      while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += partLength;
      if (offset < dataLength) {
        partLength = data.charAt(offset);
        continue;
      }
      // After the first block the loop reloads data, an initial part length of 21 and key 77, and
      // sets secondBlock so that the end of the second block exits the loop.
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = 21;
      offset = -1;
      key = 77;
      secondBlock = true;
    }
    STRINGS = decoded;
    // Sized like STRINGS, so decodeString indexes must fall in 0..11.
    DECODED_CACHE = new String[12];
    // Set last, after both tables are filled.
    LOG = Logger.getInstance(ActionDialogLauncher.class);
  }

  @Nullable
  private static Runnable findRunnableByName(@NotNull String handlerClassName, long key) {
    try {
      // Key passed along with the name to the reflective lookup, derived so each call site gets
      // its own value.
      long nameKey = key ^ 0x7069494b4853L;
      String flag = FlowFlag.current();
      // A reflective error routine runs only when both the flag and the name are null; it receives
      // the argument 2.
      if (flag == null && handlerClassName == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method errorMethod = ReflectionHelper.method(8059319062213470997L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          // Unwrapping the reflective failure lets the underlying exception reach the catch below
          // instead of the wrapper.
          throw e.getTargetException();
        }
      }
      Exception error;
      try {
        Object[] lookupArgs = ReflectionHelper.args(handlerClassName, nameKey);
        Method lookup = ReflectionHelper.method(8059448611480390474L, key);
        try {
          // The lookup result is returned directly; a null result from the lookup passes through
          // as null.
          return (Runnable)lookup.invoke(null, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        // Any Exception from the lookup is kept and logged below, and the method then returns
        // null. An Error instead reaches the outer catch and is rethrown.
        error = e;
      }
      ((Logger)ReflectionHelper.field(8059353528390980619L, key).get(null)).error(error);
      return null;
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  @Nullable
  private static Runnable createActionRunnable(@NotNull String actionId, long key) {
    try {
      long enabledKey = key ^ 0x5d2411b914b8L;
      long contextKey = key ^ 0x1d452633ce75L;
      // contextKey is split into its top 32 bits and two 16-bit pieces; for contextKey
      // 0x123456789ABC these are 0x1234, 0x5678 and 0x9ABC.
      int contextId = (int)(contextKey >>> 32);
      int contextMid = (int)(contextKey << 32 >>> 48);
      int contextLow = (int)(contextKey << 48 >>> 48);
      String flag = FlowFlag.current();
      if (actionId == null) {
        // A null actionId triggers the reflective error routine with argument 3 before anything
        // else runs.
        Object[] errorArgs = ReflectionHelper.args(3);
        Method errorMethod = ReflectionHelper.method(2849375131544838982L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // With a positive key the method gives up when no Application exists yet.
      if (key > 0L && ApplicationManager.getApplication() == null) {
        return null;
      }

      // blocked starts as the client check. With a non-negative key and no flag, a client returns
      // null immediately; otherwise the reflective check decides, and only an explicit FALSE
      // blocks, so a null answer lets the action through.
      boolean blocked = PlatformUtils.isJetBrainsClient();
      if (key >= 0L && flag == null) {
        if (blocked) {
          return null;
        }
        Object[] enabledArgs = ReflectionHelper.args(enabledKey);
        Method enabledCheck = ReflectionHelper.method(2847671262664558032L, key);
        Boolean enabled;
        try {
          enabled = (Boolean)enabledCheck.invoke(null, enabledArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        blocked = Boolean.FALSE.equals(enabled);
      }
      if (blocked) {
        return null;
      }

      // A missing action is tolerated only when the key is not positive.
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      if (key > 0L) {
        if (action == null) {
          return null;
        }
        // With a positive key the data context comes from a reflective call given the three pieces
        // of contextKey.
        Object[] contextArgs = ReflectionHelper.args(contextId, (short)contextMid, (short)contextLow);
        Method contextLookup = ReflectionHelper.method(2849508709278012757L, key);
        try {
          contextSource = contextLookup.invoke(null, contextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext context = (DataContext)contextSource;
      // No data context means no event can be built, so null is returned.
      if (context == null) {
        return null;
      }
      // The event's place string is decoded from the string table; ActionUiKind.NONE marks an
      // event that does not come from a visible UI element.
      AnActionEvent event = AnActionEvent.createEvent(action, context, null,
                                                      decodeString(-893635260 + -(char)-16641, 893635260 + (char)-13412, (int)key),
                                                      ActionUiKind.NONE, null);
      // When the flag is absent, or the key is not positive, the presentation must be enabled and
      // visible. With a positive key it is refreshed first through updateAction, so the check
      // reflects the current state.
      if (key <= 0L || flag == null) {
        if (key > 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      // The action is not performed here: the caller receives a Runnable that performs it later
      // with the event prepared above.
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  @Nullable
  private static Boolean isFocusedDialogOfType(long key) {
    try {
      long resultKey = key ^ 0x6ef9856ddb8eL;
      String flag = FlowFlag.current();
      // The dialog is searched from the current keyboard focus, not from a window argument.
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      // Without the flag, focus on anything other than a ConsentDialog, or on no dialog at all,
      // yields null rather than false.
      if (flag == null && !(wrapper instanceof ConsentDialog)) {
        return null;
      }
      ConsentDialog dialog = (ConsentDialog)wrapper;
      Object[] resultArgs = ReflectionHelper.args(resultKey);
      Method resultMethod = ReflectionHelper.method(3692096464064463759L, key);
      boolean result;
      try {
        // The reflective call is made on the dialog instance and its Boolean is unboxed; a null
        // answer would throw here.
        result = (Boolean)resultMethod.invoke(dialog, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  private static void closeFocusedDialog(int key, short int_arr1, short int_arr2) {
    try {
      // Rebuilds the 48-bit key from its three pieces. Shifting each short left by 48 and back
      // drops the sign extension, so (short)0x9ABC contributes only 0x9ABC. For example, 0x1234,
      // 0x5678 and 0x9ABC rebuild 0x123456789ABC.
      long fullKey = (long)key << 32 | (long)int_arr1 << 48 >>> 32 | (long)int_arr2 << 48 >>> 48;
      long checkKey = fullKey ^ 0x5ac919ae39dfL;
      String flag = FlowFlag.current();
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method check = ReflectionHelper.method(784736842043009207L, fullKey);
      Boolean allowed;
      try {
        allowed = (Boolean)check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE from the reflective check cancels the close; null proceeds.
      if (Boolean.FALSE.equals(allowed)) {
        return;
      }
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      if (flag == null && wrapper == null) {
        return;
      }
      // Exit code 0 with isOk true closes the dialog as if it were confirmed.
      wrapper.close(0, true);
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  @Nullable
  private static DataContext getProjectDataContext(int key, short int_arr1, short int_arr2) {
    long key1 = (long)key << 32 | (long)int_arr1 << 48 >>> 32 | (long)int_arr2 << 48 >>> 48;
    String flag = FlowFlag.current();
    // The project is taken first from the data context of the most recently focused window.
    Window focused = WindowManager.getInstance().getMostRecentFocusedWindow();
    Object projectSource = focused;
    if (flag == null && focused != null) {
      projectSource = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focused));
    }
    Project project = (Project)projectSource;
    // With a positive key and no flag, a missing project falls back to the first open project, and
    // null is returned when none are open.
    if (key > 0 && flag == null && project == null) {
      Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0) {
        return null;
      }
      project = openProjects[0];
    }
    // A disposed project gives null instead of a context that points at it.
    if (flag == null && project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Always throws. The level chooses the decoded strings placed in the first and third format
   * slots, while the middle slot is fixed. checkArguments passes 0 for a null context and 1 for a
   * null descriptor.
   */
  private static void throwFormattedError(int level) {
    long key = 73646636301279L;
    String flag = FlowFlag.current();
    String messageTemplate = decodeString(832032360 + 24502, -832032360 - 32422, (int)key);
    Object[] formatArgs = new Object[3];
    if (flag == null) {
      // Level 1 has its own first argument, 2 and 3 share one, and every other level, including 0,
      // uses the default.
      switch (level) {
        case 1:
          formatArgs[0] = decodeString(832032360 + 24500, 832032360 + 16150, (int)key);
          break;
        case 2:
        case 3:
          formatArgs[0] = decodeString(832032360 + 24501, 832032360 + 17886, (int)key);
          break;
        default:
          formatArgs[0] = decodeString(832032360 + 24503, 832032360 + (char)-31046, (int)key);
          break;
      }
    }
    formatArgs[1] = decodeString(832032360 + 24490, -832032360 - 13168, (int)key);
    if (flag == null) {
      // Levels 2 and 3 each have their own third argument, and all other levels use the default.
      switch (level) {
        case 2:
          formatArgs[2] = decodeString(832032360 + 24488, 832032360 + 17055, (int)key);
          break;
        case 3:
          formatArgs[2] = decodeString(832032360 + 24489, -832032360 + -(char)-26896, (int)key);
          break;
        default:
          formatArgs[2] = decodeString(832032360 + 24491, 832032360 + 31366, (int)key);
          break;
      }
    }
    String message = String.format(messageTemplate, formatArgs);
    throw new IllegalArgumentException(message);
  }

  ActionDialogLauncher(@NotNull long key,
                       @NotNull Context context,
                       @NotNull Descriptor contaminatedDescription) {
    // Both the superclass key pieces and checkArguments are evaluated as constructor arguments, so
    // the null checks run before the superclass is built.
    super((int)((key ^ 0x72a11a04aa9cL) >>> 32),
          checkArguments(key, context, contaminatedDescription),
          (short)(int)((key ^ 0x72a11a04aa9cL) << 32 >>> 48),
          (short)(int)((key ^ 0x72a11a04aa9cL) << 48 >>> 48));
    long handlerKey = key ^ 0xbfd0ec0ed87L;
    long textKey = key ^ 0x15a71ec69f7fL;
    long propertyKey = key ^ 0x2d46443b62deL;
    long bindingKey = key ^ 0x1ef90d814c0eL;
    int bindingId = (int)(bindingKey >>> 32);
    int bindingMid = (int)(bindingKey << 32 >>> 48);
    int bindingLow = (int)(bindingKey << 48 >>> 48);
    try {
      // The handler is looked up by a decoded name; a null result leaves the dialog without an
      // action button.
      Object[] handlerArgs = ReflectionHelper.args(decodeString(-1926204720 - -24770, -1926204720 - -30252, (int)key), handlerKey);
      Method handlerLookup = ReflectionHelper.method(-9056730087725419406L, key);
      Runnable closeHandler;
      try {
        closeHandler = (Runnable)handlerLookup.invoke(null, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      DialogAction closeAction;
      if (closeHandler != null) {
        // The label is fetched with textKey, a decoded key string and an empty varargs array.
        Object[] labelArgs = ReflectionHelper.args(textKey, decodeString(-1926204720 - -24771, 1926204720 - 27236, (int)key), new Object[0]);
        Method labelLookup = ReflectionHelper.method(-8659795501242110872L, key);
        String label;
        try {
          label = (String)labelLookup.invoke(null, labelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When clicked, the action first runs a reflective step with the pieces of a fixed key,
        // independent of the constructor's key, and only then runs the handler.
        closeAction = new DialogAction(label, ignored -> {
          try {
            long lambdaKey = 101332942823738L;
            long closeKey = lambdaKey ^ 0x4841a8a3afdeL;
            Object[] closeArgs = ReflectionHelper.args((int)(closeKey >>> 32), (short)(int)(closeKey << 32 >>> 48),
                                                       (short)(int)(closeKey << 48 >>> 48));
            Method closeMethod = ReflectionHelper.method(-6542809614906450351L, lambdaKey);
            try {
              closeMethod.invoke(null, closeArgs);
            }
            catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
            closeHandler.run();
          }
          catch (Throwable failure) {
            throw rethrowUnchecked(failure);
          }
        });
      }
      else {
        closeAction = null;
      }
      // The model gets either exactly one action or an empty array, never a null entry.
      DialogAction[] actions = closeAction != null ? new DialogAction[]{closeAction} : new DialogAction[0];

      Object[] titleArgs = ReflectionHelper.args(textKey, decodeString(-1926204720 - -24768, 1926204720 - 28763, (int)key), new Object[0]);
      Method titleLookup = ReflectionHelper.method(-8659795501242110872L, key);
      String title;
      try {
        title = (String)titleLookup.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The title comes from the same reflective text lookup as the label, with a different
      // decoded key string.
      ActionButtonModel model = new ActionButtonModel(title, false, actions);

      // The model and the context are stored through the same reflective setter on this, each
      // under a property identifier read from a static field.
      Object[] modelArgs = ReflectionHelper.args(propertyKey, ReflectionHelper.field(-8871438123120134375L, key).get(null), model);
      Method modelSetter = ReflectionHelper.method(-8907407159016165792L, key);
      try {
        modelSetter.invoke(this, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] contextArgs = ReflectionHelper.args(propertyKey, ReflectionHelper.field(-8869311715556591865L, key).get(null), context);
      Method contextSetter = ReflectionHelper.method(-8907407159016165792L, key);
      try {
        contextSetter.invoke(this, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object bindingSource = ReflectionHelper.field(-8895530082880423449L, key).get(null);
      Object bindingTarget = ReflectionHelper.field(-8869311715556591865L, key).get(null);
      Object[] descriptorArgs = ReflectionHelper.args(contaminatedDescription);
      // The descriptor is passed to a static reflective hook before the binding below is
      // installed.
      Method descriptorHook = ReflectionHelper.method(-8900886624743558289L, key);
      try {
        descriptorHook.invoke(null, descriptorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The argument order interleaves the int, the two static fields, the two shorts and the
      // Function, and must match the parameter order of the reflected method.
      Object[] bindArgs = ReflectionHelper.args(bindingId, bindingSource, bindingTarget, (short)bindingMid,
                                                (Function<Context, String>)given -> contaminatedDescription.describe(given),
                                                (short)bindingLow);
      Method bind = ReflectionHelper.method(-8898594799898901657L, key);
      try {
        bind.invoke(this, bindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  // Runs the null checks before the superclass is built and supplies its banner type
  private static BannerType checkArguments(long key, Context context, Descriptor descriptor) {
    if (context == null) {
      throwFormattedError(0);
    }
    if (descriptor == null) {
      throwFormattedError(1);
    }
    try {
      // Reached only when both arguments are non-null, because throwFormattedError never returns.
      return (BannerType)ReflectionHelper.field(-8907652496919471359L, key).get(null);
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  private static String decodeString(int id, int salt, int seed) {
    // The index comes from the low 16 bits of id ^ seed ^ 0x55c5 and must land within the 12 table
    // slots.
    int index = (id ^ seed ^ 0x55c5) & 0xffff;
    if (DECODED_CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      int offset;
      // The low byte of the entry's first char selects an offset from a fixed 256-entry table,
      // with 255 falling to the default.
      switch (chars[0] & 0xff) {
        case 0: offset = 178; break;
        case 1: offset = 96; break;
        case 2: offset = 237; break;
        case 3: offset = 192; break;
        case 4: offset = 25; break;
        case 5: offset = 242; break;
        case 6: offset = 65; break;
        case 7: offset = 2; break;
        case 8: offset = 233; break;
        case 9: offset = 165; break;
        case 10: offset = 159; break;
        case 11: offset = 238; break;
        case 12: offset = 77; break;
        case 13: offset = 127; break;
        case 14: offset = 239; break;
        case 15: offset = 67; break;
        case 16: offset = 244; break;
        case 17: offset = 29; break;
        case 18: offset = 161; break;
        case 19: offset = 117; break;
        case 20: offset = 253; break;
        case 21: offset = 18; break;
        case 22: offset = 8; break;
        case 23: offset = 62; break;
        case 24: offset = 199; break;
        case 25: offset = 201; break;
        case 26: offset = 101; break;
        case 27: offset = 22; break;
        case 28: offset = 13; break;
        case 29: offset = 147; break;
        case 30: offset = 30; break;
        case 31: offset = 151; break;
        case 32: offset = 218; break;
        case 33: offset = 176; break;
        case 34: offset = 60; break;
        case 35: offset = 81; break;
        case 36: offset = 232; break;
        case 37: offset = 235; break;
        case 38: offset = 213; break;
        case 39: offset = 116; break;
        case 40: offset = 130; break;
        case 41: offset = 27; break;
        case 42: offset = 236; break;
        case 43: offset = 112; break;
        case 44: offset = 5; break;
        case 45: offset = 204; break;
        case 46: offset = 74; break;
        case 47: offset = 35; break;
        case 48: offset = 4; break;
        case 49: offset = 92; break;
        case 50: offset = 1; break;
        case 51: offset = 106; break;
        case 52: offset = 243; break;
        case 53: offset = 86; break;
        case 54: offset = 9; break;
        case 55: offset = 120; break;
        case 56: offset = 221; break;
        case 57: offset = 223; break;
        case 58: offset = 50; break;
        case 59: offset = 139; break;
        case 60: offset = 10; break;
        case 61: offset = 145; break;
        case 62: offset = 177; break;
        case 63: offset = 90; break;
        case 64: offset = 36; break;
        case 65: offset = 205; break;
        case 66: offset = 196; break;
        case 67: offset = 118; break;
        case 68: offset = 132; break;
        case 69: offset = 229; break;
        case 70: offset = 38; break;
        case 71: offset = 119; break;
        case 72: offset = 82; break;
        case 73: offset = 58; break;
        case 74: offset = 16; break;
        case 75: offset = 64; break;
        case 76: offset = 187; break;
        case 77: offset = 217; break;
        case 78: offset = 113; break;
        case 79: offset = 136; break;
        case 80: offset = 173; break;
        case 81: offset = 241; break;
        case 82: offset = 195; break;
        case 83: offset = 250; break;
        case 84: offset = 240; break;
        case 85: offset = 39; break;
        case 86: offset = 154; break;
        case 87: offset = 100; break;
        case 88: offset = 189; break;
        case 89: offset = 26; break;
        case 90: offset = 19; break;
        case 91: offset = 202; break;
        case 92: offset = 137; break;
        case 93: offset = 224; break;
        case 94: offset = 75; break;
        case 95: offset = 248; break;
        case 96: offset = 179; break;
        case 97: offset = 94; break;
        case 98: offset = 128; break;
        case 99: offset = 153; break;
        case 100: offset = 99; break;
        case 101: offset = 254; break;
        case 102: offset = 207; break;
        case 103: offset = 133; break;
        case 104: offset = 14; break;
        case 105: offset = 91; break;
        case 106: offset = 72; break;
        case 107: offset = 88; break;
        case 108: offset = 214; break;
        case 109: offset = 31; break;
        case 110: offset = 219; break;
        case 111: offset = 115; break;
        case 112: offset = 164; break;
        case 113: offset = 70; break;
        case 114: offset = 80; break;
        case 115: offset = 3; break;
        case 116: offset = 246; break;
        case 117: offset = 157; break;
        case 118: offset = 57; break;
        case 119: offset = 182; break;
        case 120: offset = 103; break;
        case 121: offset = 198; break;
        case 122: offset = 210; break;
        case 123: offset = 168; break;
        case 124: offset = 149; break;
        case 125: offset = 111; break;
        case 126: offset = 150; break;
        case 127: offset = 226; break;
        case 128: offset = 45; break;
        case 129: offset = 225; break;
        case 130: offset = 97; break;
        case 131: offset = 46; break;
        case 132: offset = 63; break;
        case 133: offset = 79; break;
        case 134: offset = 160; break;
        case 135: offset = 152; break;
        case 136: offset = 44; break;
        case 137: offset = 156; break;
        case 138: offset = 98; break;
        case 139: offset = 95; break;
        case 140: offset = 228; break;
        case 141: offset = 249; break;
        case 142: offset = 184; break;
        case 143: offset = 52; break;
        case 144: offset = 222; break;
        case 145: offset = 230; break;
        case 146: offset = 169; break;
        case 147: offset = 234; break;
        case 148: offset = 114; break;
        case 149: offset = 190; break;
        case 150: offset = 102; break;
        case 151: offset = 191; break;
        case 152: offset = 180; break;
        case 153: offset = 15; break;
        case 154: offset = 171; break;
        case 155: offset = 109; break;
        case 156: offset = 206; break;
        case 157: offset = 174; break;
        case 158: offset = 89; break;
        case 159: offset = 48; break;
        case 160: offset = 37; break;
        case 161: offset = 20; break;
        case 162: offset = 123; break;
        case 163: offset = 215; break;
        case 164: offset = 146; break;
        case 165: offset = 212; break;
        case 166: offset = 134; break;
        case 167: offset = 255; break;
        case 168: offset = 32; break;
        case 169: offset = 158; break;
        case 170: offset = 11; break;
        case 171: offset = 163; break;
        case 172: offset = 220; break;
        case 173: offset = 76; break;
        case 174: offset = 247; break;
        case 175: offset = 59; break;
        case 176: offset = 0; break;
        case 177: offset = 251; break;
        case 178: offset = 56; break;
        case 179: offset = 203; break;
        case 180: offset = 55; break;
        case 181: offset = 216; break;
        case 182: offset = 138; break;
        case 183: offset = 227; break;
        case 184: offset = 71; break;
        case 185: offset = 47; break;
        case 186: offset = 148; break;
        case 187: offset = 155; break;
        case 188: offset = 252; break;
        case 189: offset = 34; break;
        case 190: offset = 93; break;
        case 191: offset = 162; break;
        case 192: offset = 166; break;
        case 193: offset = 172; break;
        case 194: offset = 141; break;
        case 195: offset = 40; break;
        case 196: offset = 17; break;
        case 197: offset = 28; break;
        case 198: offset = 185; break;
        case 199: offset = 209; break;
        case 200: offset = 135; break;
        case 201: offset = 73; break;
        case 202: offset = 142; break;
        case 203: offset = 167; break;
        case 204: offset = 231; break;
        case 205: offset = 87; break;
        case 206: offset = 208; break;
        case 207: offset = 84; break;
        case 208: offset = 200; break;
        case 209: offset = 61; break;
        case 210: offset = 121; break;
        case 211: offset = 104; break;
        case 212: offset = 54; break;
        case 213: offset = 126; break;
        case 214: offset = 69; break;
        case 215: offset = 66; break;
        case 216: offset = 175; break;
        case 217: offset = 68; break;
        case 218: offset = 245; break;
        case 219: offset = 140; break;
        case 220: offset = 7; break;
        case 221: offset = 170; break;
        case 222: offset = 131; break;
        case 223: offset = 125; break;
        case 224: offset = 12; break;
        case 225: offset = 183; break;
        case 226: offset = 24; break;
        case 227: offset = 124; break;
        case 228: offset = 105; break;
        case 229: offset = 23; break;
        case 230: offset = 53; break;
        case 231: offset = 42; break;
        case 232: offset = 129; break;
        case 233: offset = 197; break;
        case 234: offset = 33; break;
        case 235: offset = 188; break;
        case 236: offset = 194; break;
        case 237: offset = 143; break;
        case 238: offset = 78; break;
        case 239: offset = 107; break;
        case 240: offset = 51; break;
        case 241: offset = 49; break;
        case 242: offset = 108; break;
        case 243: offset = 21; break;
        case 244: offset = 211; break;
        case 245: offset = 144; break;
        case 246: offset = 85; break;
        case 247: offset = 41; break;
        case 248: offset = 83; break;
        case 249: offset = 122; break;
        case 250: offset = 186; break;
        case 251: offset = 43; break;
        case 252: offset = 6; break;
        case 253: offset = 110; break;
        case 254: offset = 193; break;
        default: offset = 181; break;
      }
      int mixed = salt ^ seed;
      // Two starting keys come from the low and second bytes of salt ^ seed minus the offset,
      // wrapped into 0..255. For example, a low byte of 16 with offset 65 gives 16 - 65 + 256 =
      // 207.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char ch = chars[pos];
        // Even and odd positions use separate keys. After each char is XORed, its key is rotated
        // right by 3 within 8 bits and XORed with the decoded char, so every later char depends on
        // earlier results. For example, 207 rotates to 249 before the XOR.
        if (pos % 2 == 0) {
          chars[pos] = (char)(ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The decoded text is interned and cached, so later calls with the same index skip decoding.
      DECODED_CACHE[index] = new String(chars).intern();
    }
    return DECODED_CACHE[index];
  }

  /**
   * The unchecked cast lets the compiler infer RuntimeException for T at the call site, so callers
   * can write throw rethrowUnchecked(e) for checked throwables without declaring them. The
   * original throwable is rethrown unchanged, and the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
