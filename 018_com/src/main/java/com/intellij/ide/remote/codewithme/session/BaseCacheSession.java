/*
 * Builds a session object whose constructor wires an optional close handle, a looked-up title and
 * the given ActionInfo into the superclass through reflective calls, then binds a function that
 * turns an ActionInfo into text through the ApplicationContext. Static helpers build Runnables
 * that perform IDE actions, read or act on the focused dialog, and pick a project DataContext;
 * each branches on whether ControlFlags.current() is null. Most helpers take a long time value and
 * derive their XOR keys from it. Strings come from a table filled in the static block and decoded
 * lazily by decodeString. Reflective failures are unwrapped from InvocationTargetException and
 * rethrown unchecked through rethrow.
 */
package com.intellij.ide.remote.codewithme.session;

import com.intellij.ide.DataManager;
import com.intellij.ide.remote.ActionInfo;
import com.intellij.ide.codewithme.ApplicationContext;
import com.intellij.ide.codewithme.CollaborationDialog;
import com.intellij.ide.codewithme.ItemFactory;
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
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each reflective call below follows one pattern: build arguments, look up a Method by a numeric
 * id and the time value, invoke it, and unwrap InvocationTargetException so the caller sees the
 * exception the target method threw.
 */
class BaseCacheSession extends ReflectiveBridge implements LaunchCallback {

  private static final Logger LOG;
  /**
   * Encoded string table with 12 entries, filled once by the static block below and read only by
   * decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings; a null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Decodes the string table in chunks; each chunk is prefixed by its length.
  static {
    // Sized to 12 to match decodedStrings; count is the next free slot, and slots fill in the
    // order the chunks appear.
    String[] strings = new String[12];
    int count = 0;
    String encoded = "";
    int length = ""
            .length();
    // The first chunk length is given here; every later length is read as the char that follows
    // the previous chunk.
    char chunkLength = '\u001a';
    int position = -1;
    chunks:
    while (true) {
      // The first encoded string uses key 83; once it runs out, the loop switches to the second
      // string and key 125.
      int key = 83;
      position++;
      // position was just moved past the length char, so the chunk covers exactly chunkLength
      // chars after it.
      String chunk = encoded.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles through seven fixed values by char index, so index 7 uses the same
          // mask as index 0.
          switch (index % 7) {
            case 0:
              mask = 11;
              break;
            case 1:
              mask = 68;
              break;
            case 2:
              mask = 69;
              break;
            case 3:
              mask = 84;
              break;
            case 4:
              mask = 18;
              break;
            case 5:
              mask = 50;
              break;
            default:
              mask = 59;
              break;
          }
          // Each char is XORed with key ^ mask; the XOR key does not depend on earlier chars in
          // the chunk.
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        // mode is -1 while the first string is read and 0 for the second; finishing the second
        // string ends the whole block.
        if (mode == 0) {
          strings[count++] = value;
          if ((position += chunkLength) >= length) {
            break chunks;
          }
          chunkLength = encoded.charAt(position);
        } else {
          strings[count++] = value;
          // When chunks remain in the first string, control returns to the outer loop, which
          // resets key to 83 before the next chunk.
          if ((position += chunkLength) < length) {
            chunkLength = encoded.charAt(position);
            continue chunks;
          }
          // The first string is used up, so decoding moves on to the second string, starting again
          // at position -1 with its own first length.
          encoded = "";
          length = ""
                  .length();
          chunkLength = '\u0015';
          position = -1;
        }
        key = 125;
        position++;
        chunk = encoded.substring(position, position + chunkLength);
        mode = 0;
      }
    }
    encodedStrings = strings;
    decodedStrings = new String[12];
    // LOG is assigned last, so nothing in the block above may log.
    LOG = Logger.getInstance(BaseCacheSession.class);
  }

  BaseCacheSession(@NotNull ActionInfo actionInfo, @NotNull ApplicationContext applicationContext, long time) {
    // The time value, XORed with a constant, is split into its top 32 bits, bits 16 to 31 and its
    // low 16 bits. For 0x1122334455667788 that gives 0x11223344, 0x5566 and 0x7788.
    // checkedItemFactory runs as an argument expression, so null arguments are rejected before the
    // superclass constructor starts.
    super((int) ((time ^ 0x5b4a50e72aaL) >>> 32),
            (int) ((time ^ 0x5b4a50e72aaL) << 32 >>> 48),
            checkedItemFactory(actionInfo, applicationContext, time),
            (char) (int) ((time ^ 0x5b4a50e72aaL) << 48 >>> 48));
    // Each key is time XORed with its own constant, so one time value drives every reflective
    // lookup in this constructor.
    long resolveKey = time ^ 0x64bea2b9281eL;
    long textKey = time ^ 0xeb2a53fb938L;
    long propertyKey = time ^ 0x428c2a58f7b0L;
    long bindingKey = time ^ 0x626a2a057b47L;
    // bindingKey is split the same way as the super arguments; the three parts are passed to
    // setActionName further down.
    int bindingHigh = (int) (bindingKey >>> 32);
    int bindingMiddle = (int) (bindingKey << 32 >>> 48);
    int bindingLow = (int) (bindingKey << 48 >>> 48);
    try {
      Object[] resolveArgs = CodeWithMeReflection.arguments(
              decodeString(670554120 - 20538, 670554120 + 5467, (int) time), resolveKey);
      Method resolve = CodeWithMeReflection.method(-224540754842627428L, time);
      Runnable closeDialog;
      try {
        // A null result is allowed and means no close handle is built, so handles ends up empty.
        closeDialog = (Runnable) resolve.invoke(null, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Handle handle;
      if (closeDialog != null) {
        Object[] textArgs = CodeWithMeReflection.arguments(
                decodeString(670554120 - 20537, 670554120 + 2938, (int) time), textKey, new Object[0]);
        Method textLookup = CodeWithMeReflection.method(-114560250580505973L, time);
        String handleText;
        try {
          handleText = (String) textLookup.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handle callback ignores its source argument. It first invokes a reflected static
        // method, then runs closeDialog, so that method always runs before the resolved Runnable.
        handle = new Handle(handleText, source -> {
          try {
            // The key here is a fixed constant and not derived from the constructor's time. The
            // packed value is split into the same int, int, char shape that closeFocusedDialog
            // reassembles.
            long closeKey = 127270813269055L;
            long packed = closeKey ^ 0x1f879892519L;
            Object[] closeArgs = CodeWithMeReflection.arguments((int) (packed >>> 32), (int) (packed << 32 >>> 48),
                    (char) (int) (packed << 48 >>> 48));
            Method close = CodeWithMeReflection.method(9209399541911520396L, closeKey);
            try {
              close.invoke(null, closeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closeDialog.run();
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      } else {
        handle = null;
      }

      // The holder always gets an array, never null: one entry when a handle exists and none
      // otherwise.
      Handle[] handles = handle != null ? new Handle[]{handle} : new Handle[0];

      Object[] titleArgs = CodeWithMeReflection.arguments(
              decodeString(670554120 - 20540, 670554120 - 15123, (int) time), textKey, new Object[0]);
      // The title uses the same method id as the handle text above and differs only in the decoded
      // string argument.
      Method titleLookup = CodeWithMeReflection.method(-114560250580505973L, time);
      String title;
      try {
        title = (String) titleLookup.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The second argument is a constant false.
      ActionGroupHolder actionGroupHolder = new ActionGroupHolder(title, false, handles);

      Object[] groupArgs = CodeWithMeReflection.arguments(
              CodeWithMeReflection.field(-180874316422373693L, time).get(null), propertyKey, actionGroupHolder);
      Method putGroup = CodeWithMeReflection.method(-198930566331518417L, time);
      try {
        // Invoked on this, not statically, so the value is stored against this instance under the
        // property object read from the static field.
        putGroup.invoke(this, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Uses the same method id as putGroup, but with a different property field and the
      // ActionInfo as the value.
      Object[] infoArgs = CodeWithMeReflection.arguments(
              CodeWithMeReflection.field(-183266588602907996L, time).get(null), propertyKey, actionInfo);
      Method putInfo = CodeWithMeReflection.method(-198930566331518417L, time);
      try {
        putInfo.invoke(this, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object nameProperty = CodeWithMeReflection.field(-174373651227030426L, time).get(null);
      char bindingChar = (char) bindingLow;
      // Reads the same static field that putInfo used as its key, so the binding below refers to
      // the property that now holds actionInfo.
      Object infoProperty = CodeWithMeReflection.field(-183266588602907996L, time).get(null);

      Object[] contextArgs = CodeWithMeReflection.arguments(applicationContext);
      Method checkContext = CodeWithMeReflection.method(-176293345318578754L, time);
      try {
        // The ApplicationContext is passed to a static reflected method before the binding that
        // captures it.
        checkContext.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] bindArgs = CodeWithMeReflection.arguments(nameProperty, bindingHigh, bindingMiddle, bindingChar, infoProperty,
              (Function<ActionInfo, String>) info -> applicationContext.getText(info));
      Method setActionName = CodeWithMeReflection.method(-171534880870526775L, time);
      try {
        setActionName.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any failure in the constructor, checked or not, leaves through here unchanged in type and
      // is never wrapped.
      throw rethrow(t);
    }
  }

  // Validates the constructor arguments, then reads the factory passed to the superclass.
  private static ItemFactory checkedItemFactory(ActionInfo actionInfo, ApplicationContext applicationContext, long time) {
    // Null actionInfo raises code 0 and null applicationContext raises code 1. Both throw
    // IllegalArgumentException through throwFormattedError.
    if (actionInfo == null) {
      throwFormattedError(0);
    }
    if (applicationContext == null) {
      throwFormattedError(1);
    }
    try {
      // Reached only with both arguments non-null; the factory comes from a static field located
      // by id.
      return (ItemFactory) CodeWithMeReflection.field(-177108084003996618L, time).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null when flags are present and the focused DialogWrapper is not a
   * CollaborationDialog, which includes the case where no dialog has focus.
   */
  @Nullable
  private static Boolean isFocusedDialogFlagSet(long time) {
    try {
      long flagKey = time ^ 0x30a5a3b33684L;
      String[] flags = ControlFlags.current();
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      if (flags != null && !(wrapper instanceof CollaborationDialog)) {
        return null;
      }
      CollaborationDialog dialog = (CollaborationDialog) wrapper;
      Object[] args = CodeWithMeReflection.arguments(flagKey);
      Method flagLookup = CodeWithMeReflection.method(7067219882853239979L, time);
      boolean flagSet;
      try {
        // Invoked on the focused dialog instance, with a key derived from time; the Boolean result
        // is returned as is.
        flagSet = (Boolean) flagLookup.invoke(dialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return flagSet;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void closeFocusedDialog(int i, int j, char c) {
    try {
      // Rebuilds the 64-bit time from the three parts. With i = 0x11223344, j = 0x5566 and c =
      // 0x7788, the result is 0x1122334455667788. The shifts on j drop any sign extension from the
      // int.
      long time = (long) i << 32 | (long) j << 48 >>> 32 | (long) c << 48 >>> 48;
      long flagKey = time ^ 0x8acb7838daL;
      String[] flags = ControlFlags.current();
      Boolean notSet = Boolean.FALSE;
      Object[] args = CodeWithMeReflection.arguments(flagKey);
      Method flagLookup = CodeWithMeReflection.method(6541928349002489053L, time);
      Boolean flagSet;
      try {
        flagSet = (Boolean) flagLookup.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops here. A null result fails equals, so the method goes on to
      // close the dialog.
      if (notSet.equals(flagSet)) {
        return;
      }
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      // With flags present, having no focused dialog is a quiet no-op.
      if (flags != null && wrapper == null) {
        return;
      }
      // Closes the dialog with exit code 0 and isOk true, the same result as pressing OK.
      wrapper.close(0, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static Runnable resolveRunnable(@NotNull String str, long time) {
    try {
      long resolveKey = time ^ 0x4d4f2bfa9a59L;
      String[] flags = ControlFlags.current();
      // A null str is reported with code 2 only when flags are present; the lookup below still
      // runs in both cases.
      if (flags != null && str == null) {
        Object[] errorArgs = CodeWithMeReflection.arguments(2);
        Method reportError = CodeWithMeReflection.method(-3106516965533573006L, time);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        Object[] args = CodeWithMeReflection.arguments(resolveKey, str);
        Method resolve = CodeWithMeReflection.method(-3106361658284562784L, time);
        try {
          // A target Exception rethrown here is caught just below and logged, and the method then
          // returns null. A target Error skips that catch and reaches the outer rethrow.
          return (Runnable) resolve.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        ((Logger) CodeWithMeReflection.field(-3106496232360331114L, time).get(null)).error(e);
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static Runnable createActionRunnable(@NotNull long time, @NotNull String name) {
    try {
      long clientKey = time ^ 0x4b8d97d82cb6L;
      long contextKey = time ^ 0x7791cd3b3333L;
      String[] flags = ControlFlags.current();
      // A null name is reported with code 3 whatever the flags are.
      if (name == null) {
        Object[] errorArgs = CodeWithMeReflection.arguments(3);
        Method reportError = CodeWithMeReflection.method(5672884099713284651L, time);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // With a positive time and no Application instance there is nothing to act on, so no
      // Runnable is returned.
      if (time > 0L && ApplicationManager.getApplication() == null) {
        return null;
      }

      boolean jetBrainsClient = PlatformUtils.isJetBrainsClient();
      // With flags present, the platform client check is backed by a reflected check. An explicit
      // FALSE from that check also counts as the client case, and the method returns null.
      if (time > 0L && flags != null) {
        if (jetBrainsClient) {
          return null;
        }
        Boolean notSet = Boolean.FALSE;
        Object[] clientArgs = CodeWithMeReflection.arguments(clientKey);
        Method clientCheck = CodeWithMeReflection.method(5667166789868046513L, time);
        Boolean result;
        try {
          result = (Boolean) clientCheck.invoke(null, clientArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        jetBrainsClient = notSet.equals(result);
      }
      if (jetBrainsClient) {
        return null;
      }

      // getAction looks up the action by id and returns null for an unknown id; the null check
      // below applies only when time is not negative.
      AnAction action = ActionManager.getInstance().getAction(name);
      Object context = action;
      if (time >= 0L) {
        if (context == null) {
          return null;
        }
        Object[] contextArgs = CodeWithMeReflection.arguments(contextKey);
        // For time >= 0 the event's DataContext comes from this reflected lookup, and a null
        // result ends the method below.
        Method contextLookup = CodeWithMeReflection.method(5672954375605912638L, time);
        try {
          context = contextLookup.invoke(null, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext) context;
      if (dataContext == null) {
        return null;
      }
      // The event gets no input event and no presentation of its own, a decoded place string and
      // ActionUiKind.NONE.
      final AnActionEvent event =
              AnActionEvent.createEvent(
                      action,
                      dataContext,
                      null,
                      decodeString(-1363914420 - 7106, -1363914420 - -755, (int) time),
                      ActionUiKind.NONE,
                      null);
      // The enabled-and-visible check is skipped only when time is positive and flags are null.
      // updateAction runs before the presentation is read so that the check sees the current
      // state.
      if (time <= 0L || flags != null) {
        if (time > 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      // The returned Runnable reuses this same event, so the action runs in the DataContext
      // captured when the Runnable was built.
      return () -> ActionUtil.performAction(action, event);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static DataContext getProjectDataContext(long time) {
    Project project = null;
    String[] flags = ControlFlags.current();
    // The most recently focused window is the first source of a project; getOpenProjects below is
    // only the fallback.
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (flags == null) {
      project = (Project) window;
    } else if (window != null) {
      // The project is read from the DataContext of that window through CommonDataKeys.PROJECT.
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
    }
    // Fall back to the first open project when no window provides one.
    if (time > 0L && flags != null && project == null) {
      Project[] projects = ProjectManager.getInstance().getOpenProjects();
      if (projects.length == 0) {
        return null;
      }
      project = projects[0];
    }
    // A disposed project gives null instead of a context built on it.
    if (flags != null && project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  private static void throwFormattedError(int maskFlags) {
    // Uses a fixed key, so the messages decode the same way whichever caller reports the error.
    long key = 62946184723058L;
    String[] flags = ControlFlags.current();

    // Decoded format template that String.format below fills with three arguments.
    String oppositeIdentifier = decodeString(-856018170 - -20399, -856018170 - -31389, (int) key);
    Object[] format = new Object[3];

    // Codes 2 and 3 share the first argument, and any code other than 1, 2 or 3 falls to the
    // default. Without flags, format[0] stays null.
    if (flags != null) {
      switch (maskFlags) {
        case 1:
          format[0] = decodeString(-856018170 - -20401, -856018170 - -(char) -31286, (int) key);
          break;
        case 2:
        case 3:
          format[0] = decodeString(-856018170 - -20400, 856018170 - (char) -31862, (int) key);
          break;
        default:
          format[0] = decodeString(-856018170 - -20398, -856018170 - -(char) -29511, (int) key);
          break;
      }
    }

    // The second argument is the same for every code.
    format[1] = decodeString(-856018170 - -20403, 856018170 - 25684, (int) key);

    // Here codes 2 and 3 differ, and every other code uses the default. Without flags, format[2]
    // stays null.
    if (flags != null) {
      switch (maskFlags) {
        case 2:
          format[2] = decodeString(-856018170 - -20405, 856018170 - (char) -24845, (int) key);
          break;
        case 3:
          format[2] = decodeString(-856018170 - -20404, 856018170 - (char) -31712, (int) key);
          break;
        default:
          format[2] = decodeString(-856018170 - -20402, -856018170 - -21681, (int) key);
          break;
      }
    }

    String message = String.format(oppositeIdentifier, format);
    // Always throws; callers never get control back from this method.
    throw new IllegalArgumentException(message);
  }

  private static Exception passThrough(Exception x) {
    // Returns its argument unchanged.
    return x;
  }

  // Decodes the string at the slot derived from the arguments and caches the result.
  private static String decodeString(int index, int seed, int key) {
    // The slot must fall between 0 and 11, since both tables hold 12 entries; each call site
    // passes arguments chosen to land on a fixed slot.
    int slot = (index ^ key ^ 0x78c3) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded char selects an offset from a fixed 256-entry table.
      switch (chars[0] & 0xff) {
        case 0: offset = 206; break;
        case 1: offset = 114; break;
        case 2: offset = 178; break;
        case 3: offset = 90; break;
        case 4: offset = 141; break;
        case 5: offset = 255; break;
        case 6: offset = 89; break;
        case 7: offset = 200; break;
        case 8: offset = 160; break;
        case 9: offset = 239; break;
        case 10: offset = 66; break;
        case 11: offset = 111; break;
        case 12: offset = 158; break;
        case 13: offset = 78; break;
        case 14: offset = 57; break;
        case 15: offset = 84; break;
        case 16: offset = 86; break;
        case 17: offset = 9; break;
        case 18: offset = 51; break;
        case 19: offset = 213; break;
        case 20: offset = 43; break;
        case 21: offset = 16; break;
        case 22: offset = 116; break;
        case 23: offset = 152; break;
        case 24: offset = 170; break;
        case 25: offset = 124; break;
        case 26: offset = 47; break;
        case 27: offset = 155; break;
        case 28: offset = 186; break;
        case 29: offset = 150; break;
        case 30: offset = 97; break;
        case 31: offset = 221; break;
        case 32: offset = 13; break;
        case 33: offset = 36; break;
        case 34: offset = 204; break;
        case 35: offset = 156; break;
        case 36: offset = 211; break;
        case 37: offset = 126; break;
        case 38: offset = 125; break;
        case 39: offset = 72; break;
        case 40: offset = 11; break;
        case 41: offset = 179; break;
        case 42: offset = 75; break;
        case 43: offset = 194; break;
        case 44: offset = 143; break;
        case 45: offset = 233; break;
        case 46: offset = 45; break;
        case 47: offset = 131; break;
        case 48: offset = 110; break;
        case 49: offset = 62; break;
        case 50: offset = 8; break;
        case 51: offset = 61; break;
        case 52: offset = 169; break;
        case 53: offset = 22; break;
        case 54: offset = 39; break;
        case 55: offset = 29; break;
        case 56: offset = 17; break;
        case 57: offset = 254; break;
        case 58: offset = 227; break;
        case 59: offset = 208; break;
        case 60: offset = 105; break;
        case 61: offset = 214; break;
        case 62: offset = 146; break;
        case 63: offset = 168; break;
        case 64: offset = 67; break;
        case 65: offset = 115; break;
        case 66: offset = 183; break;
        case 67: offset = 65; break;
        case 68: offset = 139; break;
        case 69: offset = 222; break;
        case 70: offset = 58; break;
        case 71: offset = 220; break;
        case 72: offset = 191; break;
        case 73: offset = 249; break;
        case 74: offset = 195; break;
        case 75: offset = 60; break;
        case 76: offset = 118; break;
        case 77: offset = 232; break;
        case 78: offset = 96; break;
        case 79: offset = 167; break;
        case 80: offset = 94; break;
        case 81: offset = 238; break;
        case 82: offset = 154; break;
        case 83: offset = 164; break;
        case 84: offset = 33; break;
        case 85: offset = 3; break;
        case 86: offset = 37; break;
        case 87: offset = 81; break;
        case 88: offset = 217; break;
        case 89: offset = 122; break;
        case 90: offset = 207; break;
        case 91: offset = 71; break;
        case 92: offset = 104; break;
        case 93: offset = 216; break;
        case 94: offset = 231; break;
        case 95: offset = 91; break;
        case 96: offset = 229; break;
        case 97: offset = 162; break;
        case 98: offset = 223; break;
        case 99: offset = 134; break;
        case 100: offset = 165; break;
        case 101: offset = 35; break;
        case 102: offset = 23; break;
        case 103: offset = 15; break;
        case 104: offset = 130; break;
        case 105: offset = 197; break;
        case 106: offset = 83; break;
        case 107: offset = 27; break;
        case 108: offset = 172; break;
        case 109: offset = 53; break;
        case 110: offset = 98; break;
        case 111: offset = 49; break;
        case 112: offset = 63; break;
        case 113: offset = 196; break;
        case 114: offset = 107; break;
        case 115: offset = 93; break;
        case 116: offset = 132; break;
        case 117: offset = 148; break;
        case 118: offset = 100; break;
        case 119: offset = 52; break;
        case 120: offset = 145; break;
        case 121: offset = 103; break;
        case 122: offset = 246; break;
        case 123: offset = 147; break;
        case 124: offset = 133; break;
        case 125: offset = 140; break;
        case 126: offset = 138; break;
        case 127: offset = 244; break;
        case 128: offset = 48; break;
        case 129: offset = 201; break;
        case 130: offset = 243; break;
        case 131: offset = 182; break;
        case 132: offset = 109; break;
        case 133: offset = 251; break;
        case 134: offset = 166; break;
        case 135: offset = 153; break;
        case 136: offset = 228; break;
        case 137: offset = 226; break;
        case 138: offset = 112; break;
        case 139: offset = 215; break;
        case 140: offset = 7; break;
        case 141: offset = 247; break;
        case 142: offset = 127; break;
        case 143: offset = 189; break;
        case 144: offset = 55; break;
        case 145: offset = 26; break;
        case 146: offset = 202; break;
        case 147: offset = 163; break;
        case 148: offset = 28; break;
        case 149: offset = 184; break;
        case 150: offset = 224; break;
        case 151: offset = 218; break;
        case 152: offset = 77; break;
        case 153: offset = 181; break;
        case 154: offset = 250; break;
        case 155: offset = 108; break;
        case 156: offset = 235; break;
        case 157: offset = 68; break;
        case 158: offset = 113; break;
        case 159: offset = 151; break;
        case 160: offset = 177; break;
        case 161: offset = 180; break;
        case 162: offset = 240; break;
        case 163: offset = 190; break;
        case 164: offset = 236; break;
        case 165: offset = 79; break;
        case 166: offset = 245; break;
        case 167: offset = 59; break;
        case 168: offset = 50; break;
        case 169: offset = 230; break;
        case 170: offset = 82; break;
        case 171: offset = 123; break;
        case 172: offset = 188; break;
        case 173: offset = 74; break;
        case 174: offset = 24; break;
        case 175: offset = 85; break;
        case 176: offset = 225; break;
        case 177: offset = 210; break;
        case 178: offset = 136; break;
        case 179: offset = 203; break;
        case 180: offset = 171; break;
        case 181: offset = 129; break;
        case 182: offset = 41; break;
        case 183: offset = 234; break;
        case 184: offset = 193; break;
        case 185: offset = 102; break;
        case 186: offset = 212; break;
        case 187: offset = 99; break;
        case 188: offset = 101; break;
        case 189: offset = 21; break;
        case 190: offset = 14; break;
        case 191: offset = 73; break;
        case 192: offset = 25; break;
        case 193: offset = 149; break;
        case 194: offset = 106; break;
        case 195: offset = 198; break;
        case 196: offset = 128; break;
        case 197: offset = 4; break;
        case 198: offset = 69; break;
        case 199: offset = 121; break;
        case 200: offset = 175; break;
        case 201: offset = 19; break;
        case 202: offset = 32; break;
        case 203: offset = 237; break;
        case 204: offset = 42; break;
        case 205: offset = 173; break;
        case 206: offset = 0; break;
        case 207: offset = 44; break;
        case 208: offset = 56; break;
        case 209: offset = 20; break;
        case 210: offset = 92; break;
        case 211: offset = 159; break;
        case 212: offset = 117; break;
        case 213: offset = 70; break;
        case 214: offset = 209; break;
        case 215: offset = 88; break;
        case 216: offset = 157; break;
        case 217: offset = 205; break;
        case 218: offset = 40; break;
        case 219: offset = 253; break;
        case 220: offset = 1; break;
        case 221: offset = 5; break;
        case 222: offset = 34; break;
        case 223: offset = 120; break;
        case 224: offset = 38; break;
        case 225: offset = 142; break;
        case 226: offset = 12; break;
        case 227: offset = 54; break;
        case 228: offset = 161; break;
        case 229: offset = 252; break;
        case 230: offset = 10; break;
        case 231: offset = 119; break;
        case 232: offset = 135; break;
        case 233: offset = 185; break;
        case 234: offset = 187; break;
        case 235: offset = 174; break;
        case 236: offset = 64; break;
        case 237: offset = 192; break;
        case 238: offset = 242; break;
        case 239: offset = 241; break;
        case 240: offset = 95; break;
        case 241: offset = 199; break;
        case 242: offset = 87; break;
        case 243: offset = 31; break;
        case 244: offset = 219; break;
        case 245: offset = 76; break;
        case 246: offset = 80; break;
        case 247: offset = 2; break;
        case 248: offset = 137; break;
        case 249: offset = 248; break;
        case 250: offset = 46; break;
        case 251: offset = 6; break;
        case 252: offset = 30; break;
        case 253: offset = 144; break;
        case 254: offset = 18; break;
        default: offset = 176; break;
      }
      // seed ^ key gives two starting states: its low byte for even positions and bits 8 to 15 for
      // odd positions, each reduced by the offset.
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - offset;
      // Wraps the subtraction into 0 to 255; a low byte of 10 with offset 30 gives -20, which
      // becomes 236.
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          // The state is rotated right by 3 within 8 bits and mixed with the char just decoded, so
          // each char depends on every earlier char at the same parity.
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls with the same slot return the same String instance
      // without decoding again.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The unchecked cast to T lets any Throwable, checked or not, leave without a throws clause. The
   * RuntimeException return type lets callers write throw rethrow(t), although the method never
   * returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
