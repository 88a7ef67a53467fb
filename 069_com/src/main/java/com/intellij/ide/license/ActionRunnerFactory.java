/*
 * Builds a dialog binder and provides static helpers that turn an action id into a runnable that
 * performs that action. The constructor rebuilds a 64-bit key from its char, short and int parts
 * and derives further keys from it by XOR. It resolves its collaborators, fields and methods
 * through ReflectionHelper by numeric key, then binds a caption-bearing Listener, the given
 * ActionContext and a text function built from the ConsentContext. The static helpers read or
 * close the focused dialog, and pick a project DataContext for an AnAction event. Strings come
 * from a table built once in the static initializer and decoded lazily, per entry, by
 * decodeString. Every method catches throwables and passes them to rethrow, so checked exceptions
 * leave unchanged without being declared.
 */
package com.intellij.ide.license;

import com.intellij.ide.DataManager;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.GuardFlag;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.intellij.ide.consent2.ConsentContext;
import com.intellij.ide.license.ui.DialogKind;
import com.intellij.ide.consent2.OptionDialog;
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
 * Builds on ReflectiveBinder, whose constructor takes the DialogKind and a derived key, and serves
 * as an ActionHandler; instance state lives in the superclass and is filled through the reflective
 * bind calls in the constructor.
 */
class ActionRunnerFactory extends ReflectiveBinder implements ActionHandler {
  private static final Logger LOG;
  /**
   * Holds the raw table entries produced by the static initializer, indexed by the ordinal that
   * decodeString computes.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazily filled, same size as ENCODED_STRINGS; a non-null slot means that entry was already
   * decoded and interned.
   */
  private static final String[] STRING_CACHE;

  static {
    // The table size of 12 must match STRING_CACHE, because decodeString indexes both arrays with
    // the same ordinal.
    String[] decoded = new String[12];
    int count = 0;
    // encrypted strings are stored as length-prefixed chunks in two blocks
    String data = "";
    int dataLength = "".length();
    // The first chunk length is given inline; each later length is read from the character that
    // follows the previous chunk.
    char chunkLength = '\u001a';
    int blockKey = 15;
    // Starts at -1 because the loop increments before reading, which also skips each length prefix
    // character after the first chunk.
    int offset = -1;
    boolean secondBlock = false;
    while (true) {
      offset++;
      // Takes exactly chunkLength characters after the current offset as one table entry.
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 and is combined with blockKey, so with blockKey 15 the
        // character at index 9 (9 % 7 = 2, mask 51) is XORed with 15 ^ 51 = 60.
        switch (index % 7) {
          case 0: mask = 44; break;
          case 1: mask = 15; break;
          case 2: mask = 51; break;
          case 3: mask = 23; break;
          case 4: mask = 68; break;
          case 5: mask = 34; break;
          default: mask = 38; break;
        }
        chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // Entries are appended in reading order, so an entry's position in the table is its order
      // across both blocks.
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      // More data remains in this block, so the character at the offset is the next chunk length.
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // Each block ends when its data is used up; the second block's end finishes the table.
      if (secondBlock) break;
      // Switches to the second block, which has its own first chunk length and key 9, while count
      // keeps growing so its entries follow the first block's.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0015';
      offset = -1;
      blockKey = 9;
      secondBlock = true;
    }
    ENCODED_STRINGS = decoded;
    STRING_CACHE = new String[12];
    // LOG is assigned after the table, so nothing in the static initializer can log.
    LOG = Logger.getInstance(ActionRunnerFactory.class);
  }

  /**
   * The three key parameters are one 64-bit key split into parts; the same split is undone below
   * and in createActionRunnable.
   */
  ActionRunnerFactory(@NotNull ActionContext factory, @NotNull char keyHigh, short keyMiddle, int keyLow, @NotNull ConsentContext consentContext) {
    // keyHigh fills bits 48 to 63. keyMiddle is shifted left 48, then unsigned right 16 into bits
    // 32 to 47, which drops its sign extension. keyLow is zero-extended into bits 0 to 31. For
    // example, 1, 2 and 3 give 0x0001000200000003.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    long binderKey = key ^ 0x7751f2e9d2f0L;
    long runnerKey = key ^ 0x48ca43c806c3L;
    long captionKey = key ^ 0x7c12ff47bad2L;
    int captionHigh = (int) (captionKey >>> 48), captionMiddle = (int) (captionKey << 16 >>> 48), captionLow = (int) (captionKey << 32 >>> 32);
    long bindKey = key ^ 0x7fd115b84b82L;
    long textKey = key ^ 0x2b38a0064237L;
    int textHigh = (int) (textKey >>> 48), textMiddle = (int) (textKey << 16 >>> 48), textLow = (int) (textKey << 32 >>> 32);
    // Argument checks come after the key derivation but before any reflective call; indexes 0 and
    // 1 select the parameter-specific parts of the message in throwInvalidArgument.
    if (factory == null) throwInvalidArgument(0);
    if (consentContext == null) throwInvalidArgument(1);
    DialogKind kind;
    try {
      // The DialogKind is read from a static field resolved by key and passed with binderKey to
      // the superclass constructor.
      kind = (DialogKind) ReflectionHelper.field(4630847232922632729L, key).get(null);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
    super(kind, binderKey);
    try {
      // members used here are resolved by key through ReflectionHelper
      Object[] runnerArgs = ReflectionHelper.args(decodeString(1846615830, -1846624431, (int) key), runnerKey);
      Method runnerMethod = ReflectionHelper.method(5076953526295499122L, key);
      Runnable exitRunner;
      try {
        exitRunner = (Runnable) runnerMethod.invoke(null, runnerArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        // Unwrapping the reflective wrapper makes the callee's own throwable reach the outer catch
        // and rethrow; the same pattern follows every reflective invoke in this class.
        throw invocationTargetException.getTargetException();
      }
      Marker exitMarker = null;
      if (exitRunner != null) {
        // Caption lookups pass the caption key parts with a decoded string and an empty varargs
        // array, and the resolved method returns the caption text.
        Object[] captionArgs = ReflectionHelper.args((char) captionHigh, (short) captionMiddle, decodeString(1846615831, 1846620765, (int) key), captionLow,
                                                     new Object[0]);
        Method captionMethod = ReflectionHelper.method(4897213383724631715L, key);
        String exitMarkerCaption;
        try {
          exitMarkerCaption = (String) captionMethod.invoke(null, captionArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        // The marker's action first invokes a resolved static method and then runs exitRunner, so
        // an exception from the first call keeps the runner from running.
        exitMarker = new Marker(exitMarkerCaption, ignored -> {
          try {
            // The marker's action uses its own fixed key rather than the constructor key, so the
            // action does not depend on the instance's key.
            long closeKey = 121927449957591L;
            Object[] closeArgs = ReflectionHelper.args(closeKey ^ 0xf9e63fdd681L);
            Method closeMethod = ReflectionHelper.method(-3396013528242105383L, closeKey);
            try {
              closeMethod.invoke(null, closeArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            exitRunner.run();
          }
          catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        });
      }
      // The Listener always gets an array, empty when there is no exit runner, rather than null.
      Marker[] array = exitMarker != null ? new Marker[] {exitMarker} : new Marker[] {};
      Object[] listenerCaptionArgs = ReflectionHelper.args((char) captionHigh, (short) captionMiddle, decodeString(1846615828, 1846613237, (int) key), captionLow,
                                                           new Object[0]);
      Method listenerCaptionMethod = ReflectionHelper.method(4897213383724631715L, key);
      String listenerCaption;
      try {
        listenerCaption = (String) listenerCaptionMethod.invoke(null, listenerCaptionArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // The Listener pairs the second caption with the flag false and the markers built above.
      Listener li = new Listener(
        listenerCaption,
        false,
        array
      );
      // Binds the Listener into a slot read from a static field, using bindKey; the same method
      // key binds the factory next, with a different slot.
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(4667570632662916662L, key).get(null), bindKey, li);
      Method listenerBindMethod = ReflectionHelper.method(4631170022062612539L, key);
      try {
        listenerBindMethod.invoke(this, listenerArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] factoryArgs = ReflectionHelper.args(ReflectionHelper.field(4669156541359275040L, key).get(null), bindKey, factory);
      Method factoryBindMethod = ReflectionHelper.method(4631170022062612539L, key);
      try {
        factoryBindMethod.invoke(this, factoryArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // Both slots are read before the check call, and contextSlot is the same field the factory
      // was bound into.
      Object textSlot = ReflectionHelper.field(4661048564535892885L, key).get(null);
      Object contextSlot = ReflectionHelper.field(4669156541359275040L, key).get(null);
      Object[] checkArgs = ReflectionHelper.args(consentContext);
      Method checkMethod = ReflectionHelper.method(4637592939786153613L, key);
      try {
        // The check receives only the ConsentContext and runs before the text function is bound.
        checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // The text is produced by applying this function to an ActionContext, so
      // consentContext.describe is called with that context each time the function is applied, not
      // once here.
      Object[] textArgs = ReflectionHelper.args(textSlot, (char) textHigh, (short) textMiddle, contextSlot, textLow,
                                                (Function<ActionContext, String>) context -> consentContext.describe(context));
      Method textMethod = ReflectionHelper.method(4657875289977402022L, key);
      try {
        textMethod.invoke(this, textArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns the state reported by the focused OptionDialog, or null when there is no such dialog
   * and the flags are null.
   */
  private static @Nullable Boolean findFocusedDialogState(long locatorToken) {
    try {
      long stateKey = locatorToken ^ 0x21220f2d3ebL;
      // Throughout this class, a null result from FlowGuard.flags() is the case in which the guard
      // checks run.
      GuardFlag[] flags = FlowGuard.flags();
      DialogWrapper focusedDialog = DialogWrapper.findInstanceFromFocus();
      if (flags == null && !(focusedDialog instanceof OptionDialog)) {
        return null;
      }
      OptionDialog dialog = (OptionDialog) focusedDialog;
      Object[] stateArgs = ReflectionHelper.args(stateKey);
      Method stateMethod = ReflectionHelper.method(-7897241283370825959L, locatorToken);
      boolean state;
      try {
        // The reflective result is cast to Boolean and unboxed, and the boxed value is returned as
        // the method result.
        state = (Boolean) stateMethod.invoke(dialog, stateArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      return state;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Closes the dialog that currently has focus, unless the resolved state check reports false.
   */
  private static void closeFocusedDialog(long locationToken) {
    try {
      long stateKey = locationToken ^ 0xaf7fad19439L;
      GuardFlag[] flags = FlowGuard.flags();
      Object[] stateArgs = ReflectionHelper.args(stateKey);
      Method stateMethod = ReflectionHelper.method(458841295063935681L, locationToken);
      Boolean state;
      try {
        state = (Boolean) stateMethod.invoke(null, stateArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // Boolean.FALSE.equals treats a null state as not false, so a null state still leads to the
      // close.
      if (Boolean.FALSE.equals(state)) {
        return;
      }
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (flags == null && dialog == null) return;
      // close with OK_EXIT_CODE and isOk set to true closes the dialog as if it had been
      // confirmed.
      dialog.close(DialogWrapper.OK_EXIT_CODE, true);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Splits a key derived from locationToken into char, short and int parts and passes them, with
   * the name, in createActionRunnable's parameter order: char, String, short, int.
   */
  private static @Nullable Runnable loadRunnableByName(@NotNull String commandName, long locationToken) {
    try {
      long runnableKey = locationToken ^ 0x749e1c353938L;
      char keyHigh = (char) (runnableKey >>> 48);
      short keyMiddle = (short) (runnableKey << 16 >>> 48);
      int keyLow = (int) (runnableKey << 32 >>> 32);
      GuardFlag[] flags = FlowGuard.flags();

      // The null-name check runs only when the flags are null, and passes the index 2 to a
      // resolved static method.
      if (flags == null && commandName == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method errorMethod = ReflectionHelper.method(4663702044188604663L, locationToken);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }

      try {
        Object[] runnableArgs = ReflectionHelper.args(keyHigh, commandName, keyMiddle, keyLow);
        Method runnableMethod = ReflectionHelper.method(4663871862127370851L, locationToken);
        try {
          return (Runnable) runnableMethod.invoke(null, runnableArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      catch (Exception err) {
        ((Logger) ReflectionHelper.field(4663793285892163848L, locationToken).get(null)).error(err);
        // Any Exception from the lookup or the call, including one unwrapped from
        // InvocationTargetException, is logged as an error above and ends as null; other
        // throwables, such as errors, reach the outer catch and rethrow.
        return null;
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static @Nullable Runnable createActionRunnable(@NotNull char keyHigh, @NotNull String name, short keyMiddle, int keyLow) {
    try {
      // Rebuilds the same 64-bit layout as the constructor from the three parts.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long stateKey = key ^ 0x5e68da97ebe7L;
      long contextKey = key ^ 0xfd85e332dc2L;
      GuardFlag[] flags = FlowGuard.flags();
      // A null name is reported to a resolved static method with the index 3 before any action
      // lookup.
      if (name == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method errorMethod = ReflectionHelper.method(8755200891418231247L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      // A char is never negative, so the first test always holds and this returns null whenever
      // there is no Application.
      if (keyHigh >= '\0' && ApplicationManager.getApplication() == null) return null;
      boolean unavailable = PlatformUtils.isJetBrainsClient();
      // For a positive keyLow with null flags, a client platform returns at once; otherwise the
      // resolved state decides, and only an explicit false marks the action unavailable.
      if (keyLow > 0 && flags == null) {
        if (unavailable) return null;
        Object[] stateArgs = ReflectionHelper.args(stateKey);
        Method stateMethod = ReflectionHelper.method(8755126478201853215L, key);
        Boolean state;
        try {
          state = (Boolean) stateMethod.invoke(null, stateArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        unavailable = Boolean.FALSE.equals(state);
      }
      if (unavailable) return null;

      // Looks up the registered action by id; the result may be null when no action has that id.
      AnAction action = ActionManager.getInstance().getAction(name);
      Object contextSource = action;
      // With keyLow of zero or more, a missing action returns null and the DataContext comes from
      // a resolved static method given contextKey; otherwise contextSource keeps the action
      // object.
      if (keyLow >= 0) {
        if (action == null) return null;
        Object[] contextArgs = ReflectionHelper.args(contextKey);
        Method contextMethod = ReflectionHelper.method(8755279140192341413L, key);
        try {
          contextSource = contextMethod.invoke(null, contextArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      DataContext context = (DataContext) contextSource;
      if (context == null) return null;
      // The event uses a decoded place string, ActionUiKind.NONE and no input event, and the
      // returned runnable reuses this same event.
      AnActionEvent event = AnActionEvent.createEvent(action, context, null,
                                                      decodeString(837558510, -837562009, (int) key),
                                                      ActionUiKind.NONE, null);
      // With keyMiddle positive, non-null flags return a performer without updating. Otherwise
      // updateAction refreshes the presentation, so the enabled check below sees current state;
      // with keyMiddle of zero or less the presentation is left as created.
      if (keyMiddle > 0) {
        if (flags != null) return () -> ActionUtil.performAction(action, event);
        ActionUtil.updateAction(action, event);
      }
      // A disabled or hidden action yields null, so callers can offer only runnables that will
      // perform.
      if (!event.getPresentation().isEnabledAndVisible()) return null;
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Picks the project of the most recently focused window. When locationToken is positive it falls
   * back to the first open project, and it gives null if no project is open or the project is
   * disposed.
   */
  private static @Nullable DataContext getProjectDataContext(long locationToken) {
    GuardFlag[] flags = FlowGuard.flags();
    Project project = null;
    Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
    // When the flags are non-null, the window object itself is taken as the project source without
    // a data-context lookup.
    if (flags != null || focusedWindow != null) {
      Object projectSource = focusedWindow;
      if (flags == null) {
        projectSource = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focusedWindow));
      }
      project = (Project) projectSource;
    }
    if (locationToken > 0L && flags == null && project == null) {
      // The fallback takes element 0 of whatever order ProjectManager returns.
      Project[] projects = ProjectManager.getInstance().getOpenProjects();
      if (projects.length == 0) return null;
      project = projects[0];
    }
    if (flags == null && project.isDisposed()) return null;
    // Wraps the chosen project in a minimal DataContext that carries only the project.
    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Builds and throws an IllegalArgumentException from a decoded format string and three decoded
   * parts chosen by the argument index.
   */
  private static void throwInvalidArgument(int i0) {
    long key = 117098719150537L;
    GuardFlag[] flags = FlowGuard.flags();
    String format = decodeString(730815656, -730810610, (int) key);
    Object[] args = new Object[3];
    // Indexes 2 and 3 share the first part and 0 and 1 each get their own; when the flags are
    // non-null, parts 0 and 2 stay null and String.format prints them as null.
    if (flags == null) {
      switch (i0) {
        case 1:
          args[0] = decodeString(730815658, 730823894, (int) key);
          break;
        case 2:
        case 3:
          args[0] = decodeString(730815659, 730796174, (int) key);
          break;
        default:
          args[0] = decodeString(730815657, 730813041, (int) key);
          break;
      }
    }
    args[1] = decodeString(730815652, 730813325, (int) key);
    if (flags == null) {
      // Indexes 2 and 3 each select their own third part; any other index, including 0 and 1, uses
      // the default.
      switch (i0) {
        case 2:
          args[2] = decodeString(730815654, 730798489, (int) key);
          break;
        case 3:
          args[2] = decodeString(730815655, 730816111, (int) key);
          break;
        default:
          args[2] = decodeString(730815653, -730807019, (int) key);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  // Decodes an entry of the encrypted string table and caches the result.
  private static String decodeString(int k1, int k2, int k3)
  {
    // Only k1 and k3 choose the entry: for example, if k1 ^ k3 equals 0x5d63, the ordinal is
    // 0x5d63 ^ 0x5d65 = 6, and it must be below 12.
    int const0 = 0x5d65;
    int ordinal = (k1 ^ k3 ^ const0) & 0xFFFF;
    // Only the first call for an ordinal decodes; later calls return the cached string whatever
    // their k2 is.
    if (STRING_CACHE[ordinal] == null) {
      char[] chars1 = ENCODED_STRINGS[ordinal].toCharArray();
      int seed = 0xB8;
      // The seed is picked by the low byte of the entry's first character; only 0xFF has no case
      // and keeps the starting seed 0xB8.
      switch (chars1[0] & 0xFF) {
        //@formatter:off
        case 0x00: seed = 0xE6; break;      case 0x01: seed = 0xE4; break;      case 0x02: seed = 0x0B; break;
        case 0x03: seed = 0xFF; break;      case 0x04: seed = 0xCB; break;      case 0x05: seed = 0xF9; break;
        case 0x06: seed = 0x27; break;      case 0x07: seed = 0x61; break;      case 0x08: seed = 0x2C; break;
        case 0x09: seed = 0xF7; break;      case 0x0A: seed = 0x73; break;      case 0x0B: seed = 0x3D; break;
        case 0x0C: seed = 0xC1; break;      case 0x0D: seed = 0xB2; break;      case 0x0E: seed = 0x62; break;
        case 0x0F: seed = 0xA9; break;      case 0x10: seed = 0xB1; break;      case 0x11: seed = 0xB9; break;
        case 0x12: seed = 0x20; break;      case 0x13: seed = 0x10; break;      case 0x14: seed = 0x0D; break;
        case 0x15: seed = 0x11; break;      case 0x16: seed = 0xD0; break;      case 0x17: seed = 0x95; break;
        case 0x18: seed = 0xF2; break;      case 0x19: seed = 0x40; break;      case 0x1A: seed = 0xD1; break;
        case 0x1B: seed = 0x21; break;      case 0x1C: seed = 0xDC; break;      case 0x1D: seed = 0xFD; break;
        case 0x1E: seed = 0x97; break;      case 0x1F: seed = 0x6A; break;      case 0x20: seed = 0xB0; break;
        case 0x21: seed = 0x5C; break;      case 0x22: seed = 0xDF; break;      case 0x23: seed = 0xC2; break;
        case 0x24: seed = 0x29; break;      case 0x25: seed = 0x0E; break;      case 0x26: seed = 0x01; break;
        case 0x27: seed = 0xBA; break;      case 0x28: seed = 0x55; break;      case 0x29: seed = 0x9C; break;
        case 0x2A: seed = 0xC8; break;      case 0x2B: seed = 0xEC; break;      case 0x2C: seed = 0xFC; break;
        case 0x2D: seed = 0x12; break;      case 0x2E: seed = 0x6B; break;      case 0x2F: seed = 0xEF; break;
        case 0x30: seed = 0x2D; break;      case 0x31: seed = 0xE1; break;      case 0x32: seed = 0x08; break;
        case 0x33: seed = 0x05; break;      case 0x34: seed = 0xA5; break;      case 0x35: seed = 0x35; break;
        case 0x36: seed = 0x3C; break;      case 0x37: seed = 0x9F; break;      case 0x38: seed = 0xE5; break;
        case 0x39: seed = 0xB6; break;      case 0x3A: seed = 0x14; break;      case 0x3B: seed = 0x69; break;
        case 0x3C: seed = 0xD3; break;      case 0x3D: seed = 0x52; break;      case 0x3E: seed = 0x6C; break;
        case 0x3F: seed = 0x18; break;      case 0x40: seed = 0x17; break;      case 0x41: seed = 0x85; break;
        case 0x42: seed = 0xA7; break;      case 0x43: seed = 0x7D; break;      case 0x44: seed = 0x74; break;
        case 0x45: seed = 0xD6; break;      case 0x46: seed = 0xA8; break;      case 0x47: seed = 0x1C; break;
        case 0x48: seed = 0x22; break;      case 0x49: seed = 0x58; break;      case 0x4A: seed = 0x2E; break;
        case 0x4B: seed = 0xE8; break;      case 0x4C: seed = 0x96; break;      case 0x4D: seed = 0x3E; break;
        case 0x4E: seed = 0x99; break;      case 0x4F: seed = 0x1B; break;      case 0x50: seed = 0xC0; break;
        case 0x51: seed = 0x1D; break;      case 0x52: seed = 0x1A; break;      case 0x53: seed = 0x8D; break;
        case 0x54: seed = 0xCE; break;      case 0x55: seed = 0x28; break;      case 0x56: seed = 0x0C; break;
        case 0x57: seed = 0x77; break;      case 0x58: seed = 0x3F; break;      case 0x59: seed = 0x9A; break;
        case 0x5A: seed = 0x7C; break;      case 0x5B: seed = 0x5A; break;      case 0x5C: seed = 0xEA; break;
        case 0x5D: seed = 0xAB; break;      case 0x5E: seed = 0x59; break;      case 0x5F: seed = 0xE3; break;
        case 0x60: seed = 0xF1; break;      case 0x61: seed = 0xA4; break;      case 0x62: seed = 0x6E; break;
        case 0x63: seed = 0xF0; break;      case 0x64: seed = 0x5B; break;      case 0x65: seed = 0x8F; break;
        case 0x66: seed = 0x34; break;      case 0x67: seed = 0x2A; break;      case 0x68: seed = 0xFA; break;
        case 0x69: seed = 0x6D; break;      case 0x6A: seed = 0x15; break;      case 0x6B: seed = 0x98; break;
        case 0x6C: seed = 0x5E; break;      case 0x6D: seed = 0xDD; break;      case 0x6E: seed = 0x04; break;
        case 0x6F: seed = 0x32; break;      case 0x70: seed = 0x4E; break;      case 0x71: seed = 0x03; break;
        case 0x72: seed = 0x90; break;      case 0x73: seed = 0x33; break;      case 0x74: seed = 0xC9; break;
        case 0x75: seed = 0x07; break;      case 0x76: seed = 0x44; break;      case 0x77: seed = 0xBD; break;
        case 0x78: seed = 0x9D; break;      case 0x79: seed = 0xB3; break;      case 0x7A: seed = 0xA1; break;
        case 0x7B: seed = 0x82; break;      case 0x7C: seed = 0xE0; break;      case 0x7D: seed = 0x72; break;
        case 0x7E: seed = 0x3B; break;      case 0x7F: seed = 0xAE; break;      case 0x80: seed = 0x7E; break;
        case 0x81: seed = 0x0A; break;      case 0x82: seed = 0x5D; break;      case 0x83: seed = 0x8B; break;
        case 0x84: seed = 0xDA; break;      case 0x85: seed = 0x65; break;      case 0x86: seed = 0x60; break;
        case 0x87: seed = 0x1F; break;      case 0x88: seed = 0x6F; break;      case 0x89: seed = 0x48; break;
        case 0x8A: seed = 0x68; break;      case 0x8B: seed = 0x25; break;      case 0x8C: seed = 0xCA; break;
        case 0x8D: seed = 0x4C; break;      case 0x8E: seed = 0x76; break;      case 0x8F: seed = 0x02; break;
        case 0x90: seed = 0x09; break;      case 0x91: seed = 0x26; break;      case 0x92: seed = 0x51; break;
        case 0x93: seed = 0x75; break;      case 0x94: seed = 0x8C; break;      case 0x95: seed = 0xF3; break;
        case 0x96: seed = 0xE7; break;      case 0x97: seed = 0xDE; break;      case 0x98: seed = 0x06; break;
        case 0x99: seed = 0x13; break;      case 0x9A: seed = 0xEE; break;      case 0x9B: seed = 0x93; break;
        case 0x9C: seed = 0x31; break;      case 0x9D: seed = 0xD8; break;      case 0x9E: seed = 0x5F; break;
        case 0x9F: seed = 0x64; break;      case 0xA0: seed = 0x50; break;      case 0xA1: seed = 0xD4; break;
        case 0xA2: seed = 0xED; break;      case 0xA3: seed = 0x83; break;      case 0xA4: seed = 0x4B; break;
        case 0xA5: seed = 0x88; break;      case 0xA6: seed = 0x3A; break;      case 0xA7: seed = 0xC5; break;
        case 0xA8: seed = 0x9E; break;      case 0xA9: seed = 0xBE; break;      case 0xAA: seed = 0x37; break;
        case 0xAB: seed = 0x70; break;      case 0xAC: seed = 0x79; break;      case 0xAD: seed = 0xE9; break;
        case 0xAE: seed = 0x23; break;      case 0xAF: seed = 0xE2; break;      case 0xB0: seed = 0x9B; break;
        case 0xB1: seed = 0x8E; break;      case 0xB2: seed = 0xB7; break;      case 0xB3: seed = 0xA6; break;
        case 0xB4: seed = 0x49; break;      case 0xB5: seed = 0x89; break;      case 0xB6: seed = 0x42; break;
        case 0xB7: seed = 0xBF; break;      case 0xB8: seed = 0xD5; break;      case 0xB9: seed = 0x2F; break;
        case 0xBA: seed = 0x66; break;      case 0xBB: seed = 0x7A; break;      case 0xBC: seed = 0xD2; break;
        case 0xBD: seed = 0xAD; break;      case 0xBE: seed = 0x30; break;      case 0xBF: seed = 0x71; break;
        case 0xC0: seed = 0x39; break;      case 0xC1: seed = 0xF5; break;      case 0xC2: seed = 0x41; break;
        case 0xC3: seed = 0x47; break;      case 0xC4: seed = 0x36; break;      case 0xC5: seed = 0x16; break;
        case 0xC6: seed = 0x46; break;      case 0xC7: seed = 0xFB; break;      case 0xC8: seed = 0x43; break;
        case 0xC9: seed = 0x94; break;      case 0xCA: seed = 0x84; break;      case 0xCB: seed = 0xD7; break;
        case 0xCC: seed = 0x4F; break;      case 0xCD: seed = 0x38; break;      case 0xCE: seed = 0x57; break;
        case 0xCF: seed = 0x00; break;      case 0xD0: seed = 0x91; break;      case 0xD1: seed = 0x4A; break;
        case 0xD2: seed = 0x63; break;      case 0xD3: seed = 0x1E; break;      case 0xD4: seed = 0x80; break;
        case 0xD5: seed = 0x7B; break;      case 0xD6: seed = 0x81; break;      case 0xD7: seed = 0xF6; break;
        case 0xD8: seed = 0x53; break;      case 0xD9: seed = 0xCC; break;      case 0xDA: seed = 0xA0; break;
        case 0xDB: seed = 0x24; break;      case 0xDC: seed = 0xCD; break;      case 0xDD: seed = 0x8A; break;
        case 0xDE: seed = 0xDB; break;      case 0xDF: seed = 0x56; break;      case 0xE0: seed = 0xFE; break;
        case 0xE1: seed = 0x92; break;      case 0xE2: seed = 0x78; break;      case 0xE3: seed = 0xCF; break;
        case 0xE4: seed = 0x54; break;      case 0xE5: seed = 0x87; break;      case 0xE6: seed = 0xA3; break;
        case 0xE7: seed = 0x4D; break;      case 0xE8: seed = 0x7F; break;      case 0xE9: seed = 0xAA; break;
        case 0xEA: seed = 0x67; break;      case 0xEB: seed = 0xAF; break;      case 0xEC: seed = 0xAC; break;
        case 0xED: seed = 0x86; break;      case 0xEE: seed = 0xF8; break;      case 0xEF: seed = 0xB5; break;
        case 0xF0: seed = 0xB4; break;      case 0xF1: seed = 0xBB; break;      case 0xF2: seed = 0xD9; break;
        case 0xF3: seed = 0xA2; break;      case 0xF4: seed = 0xC7; break;      case 0xF5: seed = 0xBC; break;
        case 0xF6: seed = 0x2B; break;      case 0xF7: seed = 0x45; break;      case 0xF8: seed = 0xF4; break;
        case 0xF9: seed = 0x0F; break;      case 0xFA: seed = 0xC3; break;      case 0xFB: seed = 0xC4; break;
        case 0xFC: seed = 0xEB; break;      case 0xFD: seed = 0x19; break;      case 0xFE: seed = 0xC6; break;
        default:                   break;
        //@formatter:on
      }

      // Two 8-bit keys come from k2 ^ k3 minus the seed, modulo 256: with a low 16 bits of 0x1234
      // and a seed of 0x40, k1 = 0x34 - 0x40 + 256 = 244 and k2 = 0x12 - 0x40 + 256 = 210.
      int k2k3 = k2 ^ k3;
      k1 = (k2k3 & 0xFF) - seed; // low bits
      if (k1 < 0) k1 += 256;
      k2 = ((k2k3 & 0xFFFF) >>> 8) - seed;
      if (k2 < 0) k2 += 256;
      // Even and odd positions use separate rolling keys. After each character the key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so every character depends
      // on the earlier ones of the same parity.
      for (int i = 0; i < chars1.length; i++) {
        if (i % 2 == 0) {
          chars1[i] ^= k1;
          k1 = ((k1 >>> 3 | k1 << 5) ^ chars1[i]) & 0xFF;
        }
        else {
          chars1[i] ^= k2;
          k2 = ((k2 >>> 3 | k2 << 5) ^ chars1[i]) & 0xFF;
        }
      }
      // Interning and caching happen together, so the decoded text for an ordinal is fixed after
      // the first call.
      STRING_CACHE[ordinal] = new String(chars1).intern();
    }
    return STRING_CACHE[ordinal];
  }

  /**
   * The unchecked cast lets T be inferred as RuntimeException at call sites, so checked throwables
   * leave undeclared; it never returns, and the return type lets callers write throw rethrow(...)
   * so the compiler sees that branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
