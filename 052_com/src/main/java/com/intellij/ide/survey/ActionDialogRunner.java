/*
 * Builds a component around an item and an action source: the constructor stores a header with an
 * optional action callback and the item in slots of the base component, then binds the item's text
 * from the source. Static helpers turn an action id into a deferred runnable, close the focused
 * dialog, pick a project data context and raise formatted argument errors. Most calls go through
 * ReflectionHelper, which resolves a field or method from a numeric id plus a key that each method
 * derives from its own key parameter by XOR with a constant. Text constants come from
 * decodeString, which reads the static strings table and fills cache lazily, so it relies on the
 * static initializer having run first. FeatureFlags.level() and mode() pick between branches in
 * several helpers.
 */
package com.intellij.ide.survey;

import com.intellij.ide.DataManager;
import com.intellij.ide.licensing.Item;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.browser.ActionSource;
import com.intellij.ide.licensing.ui.ComponentDescriptor;
import com.intellij.ide.licensing.ui.ConfirmFeedbackDialog;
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
 * Its only constructor does all the setup. The private static helpers share the strings and cache
 * tables and the rethrow idiom that lets checked throwables from reflective calls leave without
 * being declared.
 */
class ActionDialogRunner extends BaseComponent implements ActionHandler {
  private static final Logger log;

  /**
   * Holds the twelve encoded entries built in the static initializer; decodeString reads an entry
   * only on the first request for its index.
   */
  private static final String[] strings;

  /**
   * Holds the decoded text for each index of strings, filled on first use; a null slot means that
   * index has not been decoded yet.
   */
  private static final String[] cache;

  // Decodes the encoded string table: two blobs of length-prefixed chunks, each XOR-masked.
  static {
    // Sized to twelve to match cache; each finished chunk adds one entry, in order.
    String[] decoded = new String[12];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The first chunk of the first blob is 26 characters long; every later length is read from the
    // character that follows the previous chunk.
    char chunkLength = '\u001a';
    int pos = -1;
    int mask = 32;
    boolean lastBlob = false;
    while (true) {
      pos++;
      // pos was just incremented past the length character, so the chunk starts right after it. On
      // the first pass pos moves from -1 to 0 and the chunk is characters 0 to 25.
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int n = 0;
      do {
        int salt;
        // The salt cycles through seven values by position within the chunk, so characters 0 and 7
        // share a salt. It is combined with the blob-wide mask before the XOR.
        switch (n % 7) {
          case 0:
            salt = 13;
            break;
          case 1:
            salt = 1;
            break;
          case 2:
            salt = 123;
            break;
          case 3:
            salt = 55;
            break;
          case 4:
            salt = 69;
            break;
          case 5:
            salt = 77;
            break;
          default:
            salt = 87;
            break;
        }
        // Applying the same XOR again gives back the original character, so each chunk is unmasked
        // in place.
        chars[n] = (char) (chars[n] ^ (mask ^ salt));
        n++;
      } while (n < chars.length);
      // Entries are interned, so equal decoded chunks share one String instance.
      decoded[count++] = new String(chars).intern();
      // After the chunk, pos points at the next length character. For a 26-character chunk
      // starting at 0, pos becomes 26, and if the blob is longer the character at 26 gives the
      // next length, then the loop steps pos to 27.
      if ((pos += chunkLength) < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      // Reaching the end of the second blob ends the loop. Reaching the end of the first one
      // switches to the second blob with its own first length and mask.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0015';
      pos = -1;
      mask = 87;
      lastBlob = true;
    }
    // The array is published only after every chunk is decoded, so decodeString never sees a
    // partly filled table.
    strings = decoded;
    cache = new String[12];
    // Created last in the initializer, after both string tables are in place.
    log = Logger.getInstance(ActionDialogRunner.class);
  }

  /**
   * item and source must not be null; each null check raises an IllegalArgumentException through
   * throwFormattedError. key seeds every reflective lookup in this constructor, including the one
   * made before the super call.
   */
  ActionDialogRunner(@NotNull Item item, @NotNull long key, @NotNull ActionSource source) {
    // The descriptor passed to the base class is a static field read through fieldValue, because a
    // try block cannot appear inside the arguments of a super call.
    super((ComponentDescriptor) fieldValue(-8556694911111434638L, key), key ^ 0x2905d49c7c01L);
    // Each reflective call gets its own key, made by XORing key with a fixed constant. The same
    // key always gives the same four derived keys.
    long runnableKey = key ^ 0x31ae14ad29a3L;
    long messageKey = key ^ 0x5c28351c1d98L;
    long putKey = key ^ 0x142712f857cL;
    long bindKey = key ^ 0x7646594e0a83L;
    // The checks run after the super call, because Java requires that call first; the base class
    // is already built when a null argument is reported.
    if (item == null) {
      throwFormattedError(0);
    }

    if (source == null) {
      throwFormattedError(1);
    }

    // Every reflective call in this block unwraps InvocationTargetException and rethrows its
    // cause, so callers see the invoked method's own exception. The outer catch passes it on
    // unchanged as unchecked.
    try {
      Object[] runnableArgs = ReflectionHelper.args(runnableKey,
          decodeString(-1045283250 - 26966, -1045283250 + -(char) -20619, (int) key));
      Method runnableMethod = ReflectionHelper.method(-8110696643367571153L, key);
      Runnable runnable;
      try {
        // The returned Runnable may be null, and then no callback is attached to the header.
        runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ActionCallback callback;
      if (runnable != null) {
        Object[] callbackTextArgs = ReflectionHelper.args(messageKey,
            decodeString(-1045283250 - 26965, -1045283250 + -(char) -25025, (int) key), new Object[0]);
        // The same method id resolves both this callback text and the header text below; only the
        // decoded string argument differs.
        Method callbackTextMethod = ReflectionHelper.method(-8434379092897178557L, key);
        String callbackText;
        try {
          callbackText = (String) callbackTextMethod.invoke(null, callbackTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback's argument is ignored. The callback runs a reflective step first and then
        // the runnable captured from the lookup above.
        callback = new ActionCallback(callbackText, ignored -> {
          try {
            // Runs the reflected pre-step, then the resolved runnable.
            long lambdaKey = 40944617257299L;
            // The packed key is split into a high int, a middle short and a low int. For example,
            // 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC. This is the same layout that
            // closeFocusedDialog rebuilds into a long.
            long packedKey = lambdaKey ^ 0xf50a805768fL;
            Object[] stepArgs = ReflectionHelper.args((int) (packedKey >>> 32), (short) (int) (packedKey << 32 >>> 48),
                (int) (packedKey << 48 >>> 48));
            Method stepMethod = ReflectionHelper.method(-190837744277457240L, lambdaKey);
            try {
              stepMethod.invoke(null, stepArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Runs only if the step above returned normally. An exception from the step skips the
            // runnable.
            runnable.run();
          } catch (Throwable t) {
            // rethrow lets a checked throwable leave the lambda even though the functional
            // interface does not declare it.
            throw rethrow(t);
          }
        });
      } else {
        callback = null;
      }

      // The header always gets an array, empty when there is no runnable, so Annotated never
      // receives null callbacks.
      ActionCallback[] callbacks = callback != null ? new ActionCallback[]{callback} : new ActionCallback[0];

      Object[] headerTextArgs = ReflectionHelper.args(messageKey,
          decodeString(-1045283250 - 26964, -1045283250 + -(char) -16986, (int) key), new Object[0]);
      Method headerTextMethod = ReflectionHelper.method(-8434379092897178557L, key);
      String headerText;
      try {
        headerText = (String) headerTextMethod.invoke(null, headerTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The false flag and the callbacks go to Annotated as given. The header is stored before the
      // item.
      Annotated annotated = new Annotated(headerText, false, callbacks);
      // The first argument is the derived put key, the second a slot object read from a static
      // field, and the third the value to store in that slot.
      Object[] annotatedArgs = ReflectionHelper.args(putKey,
          ReflectionHelper.field(-8519895155631651041L, key).get(null), annotated);
      Method putAnnotatedMethod = ReflectionHelper.method(-8555788989884927236L, key);
      try {
        putAnnotatedMethod.invoke(this, annotatedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The same put method stores the item in a different static slot. The bind call below reads
      // that slot again.
      Object[] itemArgs = ReflectionHelper.args(putKey,
          ReflectionHelper.field(-8518341575141258727L, key).get(null), item);
      Method putItemMethod = ReflectionHelper.method(-8555788989884927236L, key);
      try {
        putItemMethod.invoke(this, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Both objects are read before the source call, and the bind call uses them unchanged.
      Object bindTarget = ReflectionHelper.field(-8525988651417840243L, key).get(null);
      Object itemSlot = ReflectionHelper.field(-8518341575141258727L, key).get(null);
      // The source is passed alone to a static reflective method before binding, so it is
      // processed before any text is requested from it.
      Object[] sourceArgs = ReflectionHelper.args(source);
      Method sourceMethod = ReflectionHelper.method(-8549911985772580321L, key);
      try {
        sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The bound function asks the source for the text of whichever item it is given. It does not
      // always use the constructor's item.
      Object[] bindArgs = ReflectionHelper.args(bindKey, bindTarget, itemSlot,
          (Function<Item, String>) given -> source.getText(given));
      Method bindMethod = ReflectionHelper.method(-8529576345709498256L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Reads a static field value for the super constructor call.
  private static Object fieldValue(long id, long key) {
    // Wraps the reflective read so its checked exceptions are rethrown unchecked. That allows the
    // call to sit inside the super call's argument list.
    try {
      return ReflectionHelper.field(id, key).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null when level is 0 and the focused dialog is not a ConfirmFeedbackDialog. Otherwise
   * it returns the Boolean that a reflected method reports for the focused dialog.
   */
  @Nullable
  private static Boolean getFocusedDialogFlag(long key) {
    try {
      long flagKey = key ^ 0x747209a2ecf6L;
      int level = FeatureFlags.level();
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      // Both conditions must hold to return null. With a nonzero level, the code goes on to use
      // the focused dialog without the type check.
      if (level == 0 && !(dialog instanceof ConfirmFeedbackDialog)) {
        return null;
      }

      ConfirmFeedbackDialog confirmDialog = (ConfirmFeedbackDialog) dialog;
      Object[] flagArgs = ReflectionHelper.args(flagKey);
      Method flagMethod = ReflectionHelper.method(-4915690295290084590L, key);
      boolean value;
      try {
        // The reflective result is unboxed to a primitive boolean and boxed again on return.
        value = (Boolean) flagMethod.invoke(confirmDialog, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The key arrives split into three parts so it fits the (int, short, int) arguments built by the
   * constructor's callback. The sign of keyMiddle also selects the exit code.
   */
  private static void closeFocusedDialog(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // Each shift pair clears sign extension: keyMiddle is shifted into bits 16 to 31 and keyLow
      // into bits 0 to 15. With 0x1234, 0x5678 and 0x9ABC the result is 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x78dc5e9a301cL;
      int mode = FeatureFlags.mode();
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method checkMethod = ReflectionHelper.method(-8368862325244930716L, key);
      Boolean allowed;
      try {
        allowed = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops the close. A null result goes on to close the dialog, just
      // like TRUE.
      if (Boolean.FALSE.equals(allowed)) {
        return;
      }

      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      // A positive keyMiddle closes the dialog with the mode value as the exit code. Otherwise the
      // code is 0, which is DialogWrapper.OK_EXIT_CODE.
      int code = mode;
      // With a nonpositive middle part and a nonzero mode, a missing focused dialog ends the
      // method quietly instead of reaching close.
      if (keyMiddle <= 0) {
        if (mode != 0 && dialog == null) {
          return;
        }
        code = 0;
      }

      // The second argument marks the close as OK, whichever exit code was chosen.
      dialog.close(code, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves a Runnable for actionId through a reflected static lookup. It returns null and logs
   * when the lookup throws an Exception, or when the lookup itself returns null.
   */
  @Nullable
  private static Runnable createRunnable(@NotNull long key, @NotNull String actionId) {
    try {
      long lookupKey = key ^ 0x6e2bb0cb5c05L;
      int level = FeatureFlags.level();
      // With level 0 a null id triggers a reflected call with kind 2, which matches a kind that
      // throwFormattedError distinguishes. With any other level, a null id goes on to the lookup.
      if (level == 0 && actionId == null) {
        Object[] nullArgs = ReflectionHelper.args(2);
        Method nullMethod = ReflectionHelper.method(-6422864183928518872L, key);
        try {
          nullMethod.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Only Exceptions, including causes unwrapped from the invocation, are logged and turned
      // into null. Errors pass this catch and reach the outer rethrow.
      try {
        Object[] lookupArgs = ReflectionHelper.args(lookupKey, actionId);
        Method lookupMethod = ReflectionHelper.method(-6422712959002098321L, key);
        try {
          return (Runnable) lookupMethod.invoke(null, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        ((Logger) ReflectionHelper.field(-6422772959715596880L, key).get(null)).error(e);
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Turns an action id into a Runnable that performs the action with an event prepared now. It
   * returns null whenever a guard fails. The sign of key decides which guards run: with a positive
   * key and level 0, every check below applies.
   */
  @Nullable
  private static Runnable createActionRunnable(@NotNull long key, @NotNull String actionId) {
    try {
      long availabilityKey = key ^ 0x6250ba154110L;
      long contextKey = key ^ 0x7715072ccf49L;
      int level = FeatureFlags.level();
      // A null id triggers a reflected call with kind 3, whatever the level.
      if (actionId == null) {
        Object[] nullArgs = ReflectionHelper.args(3);
        Method nullMethod = ReflectionHelper.method(-371536909293855955L, key);
        try {
          nullMethod.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Without a running application there is nothing to look the action up in, so a nonnegative
      // key returns null here.
      if (key >= 0L && ApplicationManager.getApplication() == null) {
        return null;
      }

      // Starts as the PlatformUtils client check. With a nonnegative key and level 0, a true value
      // returns early; otherwise a reflected availability check replaces it.
      boolean unavailable = PlatformUtils.isJetBrainsClient();
      if (key >= 0L && level == 0) {
        if (unavailable) {
          return null;
        }
        Object[] availabilityArgs = ReflectionHelper.args(availabilityKey);
        Method availabilityMethod = ReflectionHelper.method(-371601383051287448L, key);
        Boolean available;
        try {
          available = (Boolean) availabilityMethod.invoke(null, availabilityArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only an explicit FALSE makes the action unavailable; null counts as available.
        unavailable = Boolean.FALSE.equals(available);
      }

      if (unavailable) {
        return null;
      }

      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      // Only a positive key requires a registered action and fetches its DataContext through a
      // reflected static call. With key 0 or below, the action object itself stands as the context
      // source.
      if (key > 0L) {
        if (action == null) {
          return null;
        }
        Object[] contextArgs = ReflectionHelper.args(contextKey);
        Method contextMethod = ReflectionHelper.method(-371475528826410005L, key);
        try {
          contextSource = contextMethod.invoke(null, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // A missing context gives null instead of an event with no data.
      DataContext context = (DataContext) contextSource;
      if (context == null) {
        return null;
      }

      // The event is built once here, with a decoded place string and ActionUiKind.NONE, and the
      // returned lambda captures it.
      AnActionEvent event = AnActionEvent.createEvent(action, context, null,
          decodeString(1708628520 + 1845, 1708628520 + 5913, (int) key), ActionUiKind.NONE, null);
      // With a positive key and level 0 the action is updated and must be enabled and visible. A
      // negative key skips the update but still checks the presentation. A nonnegative key with a
      // nonzero level skips both.
      if (key < 0L || level == 0) {
        if (key >= 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }

      // Running the lambda later performs the action with the event and context captured above;
      // the checks are not repeated.
      return () -> ActionUtil.performAction(action, event);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks for the project of the most recently focused window and wraps it in a project
   * DataContext. With a positive key and level 0, it falls back to the first open project.
   */
  @Nullable
  private static DataContext getFocusedProjectContext(long key) {
    int level = FeatureFlags.level();
    Project project = null;
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    // With level 0, a missing window leaves project null. With a focused window, the project comes
    // from that window's data context.
    if (level != 0 || window != null) {
      Object found = window;
      if (level == 0) {
        found = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
      }
      project = (Project) found;
    }

    // Falls back to the first open project when the focused window has none.
    if (key > 0L && level == 0 && project == null) {
      Project[] projects = ProjectManager.getInstance().getOpenProjects();
      // No open projects means there is no context to offer, so null is returned.
      if (projects.length == 0) {
        return null;
      }
      project = projects[0];
    }

    // With level 0, a disposed project gives null instead of a context for it.
    if (level == 0 && project.isDisposed()) {
      return null;
    }

    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Never returns normally. It always ends by throwing IllegalArgumentException, built from a
   * decoded format and three decoded arguments chosen by kind.
   */
  private static void throwFormattedError(int kind) {
    // A fixed key, so the same kind and mode always select the same decoded strings.
    long key = 129980279658170L;
    int mode = FeatureFlags.mode();
    String format = decodeString(1684380570 + 11670, 1684380570 + 545, (int) key);
    Object[] formatArgs = new Object[3];
    // With mode 0, arguments 0 and 2 stay null and only argument 1 is filled. For example, with a
    // nonzero mode, kind 1 takes the case 1 text for argument 0 and the default text for argument
    // 2.
    if (mode != 0) {
      switch (kind) {
        case 1:
          formatArgs[0] = decodeString(1684380570 + 11672, -1684380570 - 16212, (int) key);
          break;
        // Kinds 2 and 3 share the first argument, and the second switch tells them apart in the
        // third.
        case 2:
        case 3:
          formatArgs[0] = decodeString(1684380570 + 11673, -1684380570 - 21003, (int) key);
          break;
        default:
          formatArgs[0] = decodeString(1684380570 + 11671, 1684380570 + 25124, (int) key);
          break;
      }
    }

    // The middle argument is always the same string, whatever the kind and mode.
    formatArgs[1] = decodeString(1684380570 + 11682, 1684380570 + 244, (int) key);
    if (mode != 0) {
      switch (kind) {
        case 2:
          formatArgs[2] = decodeString(1684380570 + 11684, 1684380570 - 1682, (int) key);
          break;
        case 3:
          formatArgs[2] = decodeString(1684380570 + 11685, -1684380570 - -3222, (int) key);
          break;
        default:
          formatArgs[2] = decodeString(1684380570 + 11683, -1684380570 - 3813, (int) key);
          break;
      }
    }

    throw new IllegalArgumentException(String.format(format, formatArgs));
  }

  /**
   * Returns the decoded text for the table entry picked by id and key, decoding it on first use
   * and returning the cached string afterwards. seed and key together form the two starting keys
   * for the character loop.
   */
  private static String decodeString(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0x5f8e pick the entry, so callers must supply values
    // whose result falls inside the twelve-entry table.
    int index = (id ^ key ^ 0x5f8e) & 0xffff;
    if (cache[index] == null) {
      char[] arr = strings[index].toCharArray();
      int shift;
      // The low byte of the entry's first, still encoded, character selects one of 256 offsets.
      // The offset is subtracted from both starting keys below.
      switch (arr[0] & 0xff) {
        case 0:
          shift = 144;
          break;
        case 1:
          shift = 17;
          break;
        case 2:
          shift = 1;
          break;
        case 3:
          shift = 153;
          break;
        case 4:
          shift = 122;
          break;
        case 5:
          shift = 46;
          break;
        case 6:
          shift = 135;
          break;
        case 7:
          shift = 78;
          break;
        case 8:
          shift = 126;
          break;
        case 9:
          shift = 220;
          break;
        case 10:
          shift = 52;
          break;
        case 11:
          shift = 9;
          break;
        case 12:
          shift = 148;
          break;
        case 13:
          shift = 130;
          break;
        case 14:
          shift = 37;
          break;
        case 15:
          shift = 30;
          break;
        case 16:
          shift = 212;
          break;
        case 17:
          shift = 39;
          break;
        case 18:
          shift = 185;
          break;
        case 19:
          shift = 18;
          break;
        case 20:
          shift = 237;
          break;
        case 21:
          shift = 180;
          break;
        case 22:
          shift = 120;
          break;
        case 23:
          shift = 194;
          break;
        case 24:
          shift = 229;
          break;
        case 25:
          shift = 147;
          break;
        case 26:
          shift = 143;
          break;
        case 27:
          shift = 40;
          break;
        case 28:
          shift = 158;
          break;
        case 29:
          shift = 246;
          break;
        case 30:
          shift = 80;
          break;
        case 31:
          shift = 85;
          break;
        case 32:
          shift = 216;
          break;
        case 33:
          shift = 74;
          break;
        case 34:
          shift = 53;
          break;
        case 35:
          shift = 11;
          break;
        case 36:
          shift = 93;
          break;
        case 37:
          shift = 32;
          break;
        case 38:
          shift = 152;
          break;
        case 39:
          shift = 224;
          break;
        case 40:
          shift = 228;
          break;
        case 41:
          shift = 26;
          break;
        case 42:
          shift = 223;
          break;
        case 43:
          shift = 172;
          break;
        case 44:
          shift = 22;
          break;
        case 45:
          shift = 198;
          break;
        case 46:
          shift = 108;
          break;
        case 47:
          shift = 187;
          break;
        case 48:
          shift = 131;
          break;
        case 49:
          shift = 219;
          break;
        case 50:
          shift = 213;
          break;
        case 51:
          shift = 94;
          break;
        case 52:
          shift = 99;
          break;
        case 53:
          shift = 107;
          break;
        case 54:
          shift = 124;
          break;
        case 55:
          shift = 243;
          break;
        case 56:
          shift = 209;
          break;
        case 57:
          shift = 241;
          break;
        case 58:
          shift = 59;
          break;
        case 59:
          shift = 139;
          break;
        case 60:
          shift = 60;
          break;
        case 61:
          shift = 66;
          break;
        case 62:
          shift = 33;
          break;
        case 63:
          shift = 24;
          break;
        case 64:
          shift = 167;
          break;
        case 65:
          shift = 98;
          break;
        case 66:
          shift = 116;
          break;
        case 67:
          shift = 204;
          break;
        case 68:
          shift = 119;
          break;
        case 69:
          shift = 171;
          break;
        case 70:
          shift = 170;
          break;
        case 71:
          shift = 68;
          break;
        case 72:
          shift = 117;
          break;
        case 73:
          shift = 142;
          break;
        case 74:
          shift = 197;
          break;
        case 75:
          shift = 183;
          break;
        case 76:
          shift = 75;
          break;
        case 77:
          shift = 50;
          break;
        case 78:
          shift = 151;
          break;
        case 79:
          shift = 155;
          break;
        case 80:
          shift = 140;
          break;
        case 81:
          shift = 43;
          break;
        case 82:
          shift = 92;
          break;
        case 83:
          shift = 203;
          break;
        case 84:
          shift = 16;
          break;
        case 85:
          shift = 128;
          break;
        case 86:
          shift = 31;
          break;
        case 87:
          shift = 97;
          break;
        case 88:
          shift = 251;
          break;
        case 89:
          shift = 100;
          break;
        case 90:
          shift = 35;
          break;
        case 91:
          shift = 121;
          break;
        case 92:
          shift = 21;
          break;
        case 93:
          shift = 114;
          break;
        case 94:
          shift = 19;
          break;
        case 95:
          shift = 2;
          break;
        case 96:
          shift = 20;
          break;
        case 97:
          shift = 38;
          break;
        case 98:
          shift = 177;
          break;
        case 99:
          shift = 247;
          break;
        case 100:
          shift = 254;
          break;
        case 101:
          shift = 84;
          break;
        case 102:
          shift = 239;
          break;
        case 103:
          shift = 235;
          break;
        case 104:
          shift = 210;
          break;
        case 105:
          shift = 137;
          break;
        case 106:
          shift = 154;
          break;
        case 107:
          shift = 95;
          break;
        case 108:
          shift = 82;
          break;
        case 109:
          shift = 88;
          break;
        case 110:
          shift = 115;
          break;
        case 111:
          shift = 161;
          break;
        case 112:
          shift = 195;
          break;
        case 113:
          shift = 102;
          break;
        case 114:
          shift = 42;
          break;
        case 115:
          shift = 87;
          break;
        case 116:
          shift = 166;
          break;
        case 117:
          shift = 205;
          break;
        case 118:
          shift = 44;
          break;
        case 119:
          shift = 54;
          break;
        case 120:
          shift = 47;
          break;
        case 121:
          shift = 56;
          break;
        case 122:
          shift = 156;
          break;
        case 123:
          shift = 86;
          break;
        case 124:
          shift = 196;
          break;
        case 125:
          shift = 110;
          break;
        case 126:
          shift = 211;
          break;
        case 127:
          shift = 182;
          break;
        case 128:
          shift = 215;
          break;
        case 129:
          shift = 201;
          break;
        case 130:
          shift = 230;
          break;
        case 131:
          shift = 61;
          break;
        case 132:
          shift = 207;
          break;
        case 133:
          shift = 15;
          break;
        case 134:
          shift = 181;
          break;
        case 135:
          shift = 23;
          break;
        case 136:
          shift = 8;
          break;
        case 137:
          shift = 101;
          break;
        case 138:
          shift = 165;
          break;
        case 139:
          shift = 125;
          break;
        case 140:
          shift = 71;
          break;
        case 141:
          shift = 72;
          break;
        case 142:
          shift = 250;
          break;
        case 143:
          shift = 163;
          break;
        case 144:
          shift = 69;
          break;
        case 145:
          shift = 36;
          break;
        case 146:
          shift = 51;
          break;
        case 147:
          shift = 81;
          break;
        case 148:
          shift = 231;
          break;
        case 149:
          shift = 103;
          break;
        case 150:
          shift = 240;
          break;
        case 151:
          shift = 192;
          break;
        case 152:
          shift = 206;
          break;
        case 153:
          shift = 252;
          break;
        case 154:
          shift = 96;
          break;
        case 155:
          shift = 202;
          break;
        case 156:
          shift = 191;
          break;
        case 157:
          shift = 90;
          break;
        case 158:
          shift = 242;
          break;
        case 159:
          shift = 214;
          break;
        case 160:
          shift = 164;
          break;
        case 161:
          shift = 123;
          break;
        case 162:
          shift = 134;
          break;
        case 163:
          shift = 175;
          break;
        case 164:
          shift = 67;
          break;
        case 165:
          shift = 106;
          break;
        case 166:
          shift = 159;
          break;
        case 167:
          shift = 63;
          break;
        case 168:
          shift = 55;
          break;
        case 169:
          shift = 169;
          break;
        case 170:
          shift = 226;
          break;
        case 171:
          shift = 186;
          break;
        case 172:
          shift = 193;
          break;
        case 173:
          shift = 146;
          break;
        case 174:
          shift = 105;
          break;
        case 175:
          shift = 200;
          break;
        case 176:
          shift = 70;
          break;
        case 177:
          shift = 7;
          break;
        case 178:
          shift = 178;
          break;
        case 179:
          shift = 249;
          break;
        case 180:
          shift = 141;
          break;
        case 181:
          shift = 62;
          break;
        case 182:
          shift = 129;
          break;
        case 183:
          shift = 176;
          break;
        case 184:
          shift = 89;
          break;
        case 185:
          shift = 29;
          break;
        case 186:
          shift = 232;
          break;
        case 187:
          shift = 225;
          break;
        case 188:
          shift = 162;
          break;
        case 189:
          shift = 160;
          break;
        case 190:
          shift = 111;
          break;
        case 191:
          shift = 6;
          break;
        case 192:
          shift = 104;
          break;
        case 193:
          shift = 65;
          break;
        case 194:
          shift = 184;
          break;
        case 195:
          shift = 199;
          break;
        case 196:
          shift = 10;
          break;
        case 197:
          shift = 57;
          break;
        case 198:
          shift = 244;
          break;
        case 199:
          shift = 238;
          break;
        case 200:
          shift = 28;
          break;
        case 201:
          shift = 174;
          break;
        case 202:
          shift = 0;
          break;
        case 203:
          shift = 41;
          break;
        case 204:
          shift = 34;
          break;
        case 205:
          shift = 76;
          break;
        case 206:
          shift = 190;
          break;
        case 207:
          shift = 83;
          break;
        case 208:
          shift = 255;
          break;
        case 209:
          shift = 245;
          break;
        case 210:
          shift = 64;
          break;
        case 211:
          shift = 27;
          break;
        case 212:
          shift = 157;
          break;
        case 213:
          shift = 222;
          break;
        case 214:
          shift = 136;
          break;
        case 215:
          shift = 138;
          break;
        case 216:
          shift = 218;
          break;
        case 217:
          shift = 5;
          break;
        case 218:
          shift = 236;
          break;
        case 219:
          shift = 112;
          break;
        case 220:
          shift = 188;
          break;
        case 221:
          shift = 77;
          break;
        case 222:
          shift = 173;
          break;
        case 223:
          shift = 227;
          break;
        case 224:
          shift = 79;
          break;
        case 225:
          shift = 12;
          break;
        case 226:
          shift = 253;
          break;
        case 227:
          shift = 145;
          break;
        case 228:
          shift = 113;
          break;
        case 229:
          shift = 217;
          break;
        case 230:
          shift = 49;
          break;
        case 231:
          shift = 13;
          break;
        case 232:
          shift = 168;
          break;
        case 233:
          shift = 73;
          break;
        case 234:
          shift = 150;
          break;
        case 235:
          shift = 179;
          break;
        case 236:
          shift = 3;
          break;
        case 237:
          shift = 127;
          break;
        case 238:
          shift = 58;
          break;
        case 239:
          shift = 221;
          break;
        case 240:
          shift = 248;
          break;
        case 241:
          shift = 14;
          break;
        case 242:
          shift = 149;
          break;
        case 243:
          shift = 118;
          break;
        case 244:
          shift = 234;
          break;
        case 245:
          shift = 4;
          break;
        case 246:
          shift = 25;
          break;
        case 247:
          shift = 233;
          break;
        case 248:
          shift = 133;
          break;
        case 249:
          shift = 48;
          break;
        case 250:
          shift = 109;
          break;
        case 251:
          shift = 132;
          break;
        case 252:
          shift = 45;
          break;
        case 253:
          shift = 189;
          break;
        case 254:
          shift = 208;
          break;
        default:
          shift = 91;
          break;
      }

      // The low byte of seed ^ key starts the key for even positions, and the next byte starts the
      // key for odd positions.
      int mixed = seed ^ key;
      // The subtraction wraps into the range 0 to 255. For example, a low byte of 16 with an
      // offset of 20 gives -4, which becomes 252.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int n = 0; n < arr.length; n++) {
        if (n % 2 == 0) {
          arr[n] = (char) (arr[n] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ arr[n]) & 0xff;
        } else {
          arr[n] = (char) (arr[n] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ arr[n]) & 0xff;
        }
      }
      // The decoded text is interned and cached, so later calls for the same index skip decoding
      // and return the same instance.
      cache[index] = new String(arr).intern();
    }
    return cache[index];
  }

  /**
   * Throws the given throwable unchanged, checked or not, without declaring it. The cast to T is
   * erased, so no wrapping or conversion happens.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
