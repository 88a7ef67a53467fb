/*
 * Builds a banner with an optional click action and hands it to the superclass, and provides
 * static helpers that run IDE actions and close the focused dialog. The constructor rebuilds one
 * long key from three split parameters, derives sub-keys from it by XOR, and uses them to resolve
 * methods and fields through ReflectionHelper; the banner's texts come from those calls. Local
 * strings come from lookupString, which decodes entries of STRINGS, filled once by the static
 * initializer, into CACHE on first request. Several methods wrap their body so that any Throwable
 * is rethrown through sneakyThrow, after InvocationTargetException has been unwrapped to the
 * invoked method's own exception. The sign of the long key passed to createActionRunnable and
 * getProjectDataContext selects which checks they apply.
 */
package com.intellij.ide.actionlauncher;

import com.intellij.ide.DataManager;
import com.intellij.ide.support.Settings;
import com.intellij.ide.support.reflect.ReflectionHelper;
import com.intellij.ide.auth.ActionDialog;
import com.intellij.ide.auth.Provider;
import com.intellij.ide.support.ui.ViewKind;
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

class ReflectiveActionLauncher extends ReflectiveBroker implements ActionHost {
  /**
   * Assigned last in the static initializer, after both string tables exist.
   */
  private static final Logger LOG;
  /**
   * Packed string entries in twelve slots, filled by the static initializer and read only by
   * lookupString.
   */
  private static final String[] STRINGS;
  /**
   * Decoded strings, indexed like STRINGS; lookupString decodes a slot only while it is still
   * null.
   */
  private static final String[] CACHE;

  static {
    // Holds the decoded chunks; count indexes the next free slot, so more than twelve chunks
    // across both blocks would overflow this array.
    String[] decoded = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk; each later chunk's length is the character that directly follows
    // the previous chunk in packed.
    char chunkLength = '\u001a';
    // Starts at -1 because the loop increments before reading, so the first chunk starts at 0.
    // Trace with length 26: characters 0 to 25 are read, position becomes 26, the next length is
    // read there, and the increment moves the next start to 27.
    int position = -1;
    // Combined with a mask that cycles through seven values by character index, so the same
    // character is changed differently at different offsets within a chunk.
    int key = 61;
    // The loop handles two packed blocks in turn; this flag is set when the second block starts,
    // so the loop ends after that block's last chunk.
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // Each chunk is decoded at least once, even when it holds a single character.
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 71; break;
          case 1: mask = 58; break;
          case 2: mask = 90; break;
          case 3: mask = 47; break;
          case 4: mask = 7; break;
          case 5: mask = 109; break;
          default: mask = 25; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded chunks share one String instance.
      decoded[count++] = new String(chars).intern();
      // position now points at the length character of the next chunk; while that is still inside
      // the block, decoding continues with the new length.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // The second block gets its own packed text, first chunk length and key, while count keeps
      // advancing, so its chunks follow the first block's in decoded.
      lastBlock = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      key = 81;
    }
    STRINGS = decoded;
    CACHE = new String[12];
    LOG = Logger.getInstance(ReflectiveActionLauncher.class);
  }

  /**
   * keyHigh, keyMid and keyLow are the three parts of one key joined by packKey; the same key is
   * rebuilt for both superclass arguments and again for local use.
   */
  ReflectiveActionLauncher(@NotNull int keyHigh, @NotNull Settings settings, @NotNull Provider authService, char keyMid, short keyLow) {
    // checkedKind runs while the super call's arguments are evaluated, so a null settings or
    // authService is reported before the superclass constructor runs.
    super(checkedKind(packKey(keyHigh, keyMid, keyLow), settings, authService),
          packKey(keyHigh, keyMid, keyLow) ^ 0x42253a045c20L);
    long key = packKey(keyHigh, keyMid, keyLow);
    try {
      // Each sub-key is the main key XORed with its own constant; the text, value and bind keys
      // are then split back into high, middle and low parts, the inverse of packKey: 0x100020003
      // splits into 1, 2 and 3.
      long runnableKey = key ^ 0x4a6197c50be9L;
      long textKey = key ^ 0x34a08d9983ddL;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMid = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long valueKey = key ^ 0x6b710cfa7d86L;
      int valueKeyHigh = (int) (valueKey >>> 32);
      int valueKeyMid = (int) (valueKey << 32 >>> 48);
      int valueKeyLow = (int) (valueKey << 48 >>> 48);
      long bindKey = key ^ 0x4fbd3cecbd47L;
      int bindKeyHigh = (int) (bindKey >>> 32);
      int bindKeyMid = (int) (bindKey << 32 >>> 48);
      int bindKeyLow = (int) (bindKey << 48 >>> 48);

      // Fetches a Runnable from a static method; a null result means the banner gets no clickable
      // action at all.
      Object[] runnableArgs = ReflectionHelper.pack(runnableKey, lookupString(-1960413990 - 23373, -1960413990 - -2640, (int) key));
      Method runnableMethod = ReflectionHelper.method(89742509713087854L, key);
      Runnable runnable;
      try {
        runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping hands the invoked method's own exception to the outer catch instead of the
        // reflection wrapper; every reflective invoke in this class follows the same pattern.
        throw e.getTargetException();
      }

      BannerAction bannerAction;
      if (runnable != null) {
        // The action label comes from the same static method that later supplies the title, called
        // with a different looked-up string.
        Object[] textArgs = ReflectionHelper.pack(textKeyHigh, (char) textKeyMid, lookupString(-1960413990 - 23374, -1960413990 - 7426, (int) key),
                                                  (short) textKeyLow, new Object[0]);
        Method textMethod = ReflectionHelper.method(341218368432417423L, key);
        String actionText;
        try {
          actionText = (String) textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handler captures runnable and runs it on each click, not during construction.
        bannerAction = new BannerAction(actionText, click -> {
          try {
            // Close the focused dialog first, then run the action.
            long closeKey = 122981737534129L;
            Object[] closeArgs = ReflectionHelper.pack(closeKey ^ 0x4b353ab101e2L);
            Method closeMethod = ReflectionHelper.method(-7586067722464311784L, closeKey);
            try {
              closeMethod.invoke(null, closeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Reached only when the close call returned normally; a failure there skips the
            // action.
            runnable.run();
          }
          catch (Throwable thrown) {
            // Checked throwables from the click path leave the lambda without being declared.
            throw sneakyThrow(thrown);
          }
        });
      }
      else {
        bannerAction = null;
      }

      // The banner gets either exactly one action or an empty array, never a null element.
      BannerAction[] bannerActions = bannerAction != null ? new BannerAction[]{bannerAction} : new BannerAction[0];

      Object[] titleArgs = ReflectionHelper.pack(textKeyHigh, (char) textKeyMid, lookupString(-1960413990 - 23371, 1960413990 + 11451, (int) key),
                                                 (short) textKeyLow, new Object[0]);
      Method titleMethod = ReflectionHelper.method(341218368432417423L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Built only after the title is fetched, so a failure while fetching text leaves no banner
      // set.
      Banner banner = new Banner(title, false, bannerActions);

      // One instance method, resolved by a single id, is invoked twice on this: first with the
      // banner, then with settings, each paired with a value read from a different static field
      // and the value sub-key parts.
      Object[] bannerValueArgs = ReflectionHelper.pack(valueKeyHigh, ReflectionHelper.field(544001748096515668L, key).get(null), (char) valueKeyMid,
                                                       (short) valueKeyLow, banner);
      Method bannerValueMethod = ReflectionHelper.method(508666226244164082L, key);
      try {
        bannerValueMethod.invoke(this, bannerValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] settingsValueArgs = ReflectionHelper.pack(valueKeyHigh, ReflectionHelper.field(542177624243672401L, key).get(null), (char) valueKeyMid,
                                                         (short) valueKeyLow, settings);
      Method settingsValueMethod = ReflectionHelper.method(508666226244164082L, key);
      try {
        settingsValueMethod.invoke(this, settingsValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // source and target are read before the provider call; target comes from the same static
      // field that accompanied settings above.
      Object source = ReflectionHelper.field(568962987105495279L, key).get(null);
      Object target = ReflectionHelper.field(542177624243672401L, key).get(null);
      // authService goes to a static method ahead of the bind call.
      Object[] providerArgs = ReflectionHelper.pack(authService);
      Method providerMethod = ReflectionHelper.method(510612473538176369L, key);
      try {
        providerMethod.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Links source and target on this with a function that turns a Settings value into text
      // through authService.textFor; the function runs per value, not now.
      Object[] bindArgs = ReflectionHelper.pack(source, target, bindKeyHigh,
                                                (Function<Settings, String>) value -> authService.textFor(value),
                                                (char) bindKeyMid, (short) bindKeyLow);
      Method bindMethod = ReflectionHelper.method(571400092322425347L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Any failure during construction propagates with its own type, undeclared.
      throw sneakyThrow(thrown);
    }
  }

  // Joins the split constructor key back into one value.
  private static long packKey(int high, char mid, short low) {
    // high fills bits 32 and up, mid bits 16 to 31, low bits 0 to 15; the shift pair on low drops
    // its sign extension, so a low of -1 becomes 0xFFFF. Example: (1, 2, 3) gives 0x100020003.
    return (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  // Checks the constructor arguments and resolves the kind handed to the superclass.
  private static ViewKind checkedKind(long key, Settings settings, Provider authService) {
    // reportNullArgument always throws, so a null settings stops here and authService is never
    // checked in that case.
    if (settings == null) {
      reportNullArgument(0);
    }
    if (authService == null) {
      reportNullArgument(1);
    }
    try {
      // The kind handed to the superclass is read from a static field resolved with the key.
      return (ViewKind) ReflectionHelper.field(508368915626936921L, key).get(null);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns null when the focused DialogWrapper is not an ActionDialog, including when nothing has
   * focus, since instanceof is false for null; otherwise returns the Boolean from an instance
   * method invoked on that dialog.
   */
  private static @Nullable Boolean isFocusedWrapperApplicable(long uninterruptibles) {
    try {
      long argKey = uninterruptibles ^ 0x219868794b01L;
      DialogWrapper focusedWrapper = DialogWrapper.findInstanceFromFocus();
      if (!(focusedWrapper instanceof ActionDialog)) {
        return null;
      }
      ActionDialog actionDialog = (ActionDialog) focusedWrapper;
      Object[] args = ReflectionHelper.pack(argKey);
      Method method = ReflectionHelper.method(3425836011959495508L, uninterruptibles);
      boolean result;
      try {
        result = (Boolean) method.invoke(actionDialog, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Closes the focused dialog unless a static check reports FALSE.
   */
  private static void closeFocusedDialog(long uninterruptibles) {
    try {
      long argKey = uninterruptibles ^ 0x238aa15ab8d0L;
      Object[] args = ReflectionHelper.pack(argKey);
      Method method = ReflectionHelper.method(-7540351830689603072L, uninterruptibles);
      Boolean applicable;
      try {
        applicable = (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops here; null and TRUE both go on to close the dialog.
      if (Boolean.FALSE.equals(applicable)) {
        return;
      }

      DialogWrapper focusedWrapper = DialogWrapper.findInstanceFromFocus();
      // No focused DialogWrapper means there is nothing to close.
      if (focusedWrapper == null) {
        return;
      }
      // Closes with the OK exit code and isOk set to true.
      focusedWrapper.close(DialogWrapper.OK_EXIT_CODE, true);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a Runnable for actionId through a static method; an Exception from the lookup is
   * logged and turns into a null result.
   */
  private static @Nullable Runnable findRunnable(@NotNull long uninterruptibles, @NotNull String actionId) {
    try {
      long argKey = uninterruptibles ^ 0x7e211459780cL;
      // Despite @NotNull, null is checked at run time: a static method is called with 2, and if it
      // returns normally the lookup still goes on with the null id.
      if (actionId == null) {
        Object[] args = ReflectionHelper.pack(2);
        Method method = ReflectionHelper.method(781649286187212804L, uninterruptibles);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Exception failure;
      try {
        Object[] args = ReflectionHelper.pack(argKey, actionId);
        Method method = ReflectionHelper.method(781751591770896626L, uninterruptibles);
        try {
          return (Runnable) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        // Only Exception is caught here; an unwrapped target that is an Error skips logging and
        // reaches the outer sneakyThrow.
        failure = e;
      }
      ((Logger) ReflectionHelper.field(781691196872557500L, uninterruptibles).get(null)).error(failure);
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a Runnable that performs the IDE action with id actionId, or returns null when the
   * application, client mode, a flag, the action, its context or its presentation rules it out. A
   * positive key applies every check; zero skips the application, flag, action and context-call
   * steps but still updates the action; a negative key also skips the update.
   */
  private static @Nullable Runnable createActionRunnable(@NotNull long uninterruptibles, @NotNull String actionId) {
    try {
      long flagKey = uninterruptibles ^ 0x193e79965d5fL;
      long contextKey = uninterruptibles ^ 0x208d75429ab8L;
      // Same run-time null handling as in findRunnable, here passing 3 to a static method before
      // going on.
      if (actionId == null) {
        Object[] args = ReflectionHelper.pack(3);
        Method method = ReflectionHelper.method(8274387689096681480L, uninterruptibles);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Without a running application the action system cannot be queried, so a positive key
      // returns null here.
      if (uninterruptibles > 0L && ApplicationManager.getApplication() == null) return null;

      // Running as a JetBrains Client blocks the action for every key: positive keys return at
      // once, the others reach the check below with blocked still true.
      boolean blocked = PlatformUtils.isJetBrainsClient();
      if (uninterruptibles > 0L) {
        if (blocked) return null;

        Object[] args = ReflectionHelper.pack(flagKey);
        Method method = ReflectionHelper.method(8274365139378718607L, uninterruptibles);
        Boolean enabled;
        try {
          enabled = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only an explicit FALSE from the flag method blocks; null or TRUE leaves the action
        // allowed.
        blocked = Boolean.FALSE.equals(enabled);
      }
      if (blocked) return null;

      // getAction returns null for an id that is not registered.
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      if (uninterruptibles > 0L) {
        if (action == null) return null;

        Object[] args = ReflectionHelper.pack(contextKey);
        Method method = ReflectionHelper.method(8274475253789656835L, uninterruptibles);
        try {
          // For positive keys the data context comes from a static method rather than from the
          // action.
          contextSource = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext) contextSource;
      // Without a data context there is nothing to update or perform against.
      if (dataContext == null) return null;

      // The event gets no presentation and no input event, uses ActionUiKind.NONE, and takes its
      // place string from lookupString.
      AnActionEvent anActionEvent = AnActionEvent.createEvent(
        action, dataContext, null, lookupString(146405190 + 29477, 146405190 + 23447, (int) uninterruptibles), ActionUiKind.NONE, null);
      if (uninterruptibles >= 0L) {
        // updateAction sets the presentation's enabled and visible state that the return line
        // reads.
        ActionUtil.updateAction(action, anActionEvent);
      }

      // The returned Runnable reuses this event, so performing it later uses the context captured
      // now.
      return anActionEvent.getPresentation().isEnabledAndVisible() ? () -> ActionUtil.performAction(action, anActionEvent) : null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resolves a DataContext for a project: first the project of the most recently focused window,
   * then, for non-negative keys, the first open project.
   */
  private static @Nullable DataContext getProjectDataContext(long uninterruptibles) {
    Project project = null;

    // Find the currently focused window, if any.
    Window focussedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (focussedWindow != null) {
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focussedWindow));
    }

    // Fall back to the first open project if the focused window gave none.
    if (uninterruptibles >= 0L) {
      if (project == null) {
        Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
        if (openProjects.length != 0) {
          project = openProjects[0];
        }
        else {
          // With no project from focus and none open, there is no context to build.
          return null;
        }
      }
    }
    // A disposed project yields null instead of a context.
    if (project.isDisposed()) {
      return null;
    }

    return SimpleDataContext.getProjectContext(project);
  }

  // Throws the error for a null argument at the given parameter position.
  private static void reportNullArgument(int data) {
    long key = 60458689895345L;
    String format = lookupString(-1564713660 - 22083, 1564713660 + 18305, (int) key);
    Object[] formatArgs = new Object[3];
    // First part: position 1 has its own text, 2 and 3 share one, and anything else, including 0,
    // uses the default. Example: checkedKind passes 0 for settings, taking the default here and in
    // the third part; 1 for authService takes case 1 here and the default below.
    switch (data) {
      case 1: formatArgs[0] = lookupString(-1564713660 - 22081, -1564713660 - 8228, (int) key); break;
      case 2:
      case 3: formatArgs[0] = lookupString(-1564713660 - 22082, -1564713660 - -441, (int) key); break;
      default: formatArgs[0] = lookupString(-1564713660 - 22084, -1564713660 - 4378, (int) key);
    }
    // The middle part is the same for every position.
    formatArgs[1] = lookupString(-1564713660 - 22071, 1564713660 + 12811, (int) key);
    // Third part: positions 2 and 3 each have their own text; everything else uses the default.
    switch (data) {
      case 2: formatArgs[2] = lookupString(-1564713660 - 22069, -1564713660 - 7701, (int) key); break;
      case 3: formatArgs[2] = lookupString(-1564713660 - 22070, -1564713660 - -1525, (int) key); break;
      default: formatArgs[2] = lookupString(-1564713660 - 22072, -1564713660 - -5686, (int) key);
    }
    // Throwing IllegalArgumentException is the only way out of this method.
    throw new IllegalArgumentException(String.format(format, formatArgs));
  }

  /**
   * Returns the decoded string for a slot, decoding and caching it on first request. slot XOR key
   * XOR 0x1cb4, masked to 16 bits, must land in 0 to 11, the size of both tables, or the array
   * access throws.
   */
  private static String lookupString(int slot, int mask, int key) {
    int index = (slot ^ key ^ 0x1cb4) & 0xffff;
    if (CACHE[index] == null) {
      char[] c = STRINGS[index].toCharArray();
      int decryptionKey;
      // The low byte of the first packed character selects a per-string seed; cases 0 to 254 plus
      // default give every byte value exactly one seed.
      switch (c[0] & 0xFF) {
        case 0: decryptionKey = 73; break;
        case 1: decryptionKey = 239; break;
        case 2: decryptionKey = 43; break;
        case 3: decryptionKey = 103; break;
        case 4: decryptionKey = 64; break;
        case 5: decryptionKey = 143; break;
        case 6: decryptionKey = 58; break;
        case 7: decryptionKey = 236; break;
        case 8: decryptionKey = 157; break;
        case 9: decryptionKey = 252; break;
        case 10: decryptionKey = 38; break;
        case 11: decryptionKey = 190; break;
        case 12: decryptionKey = 126; break;
        case 13: decryptionKey = 123; break;
        case 14: decryptionKey = 144; break;
        case 15: decryptionKey = 50; break;
        case 16: decryptionKey = 81; break;
        case 17: decryptionKey = 211; break;
        case 18: decryptionKey = 23; break;
        case 19: decryptionKey = 155; break;
        case 20: decryptionKey = 188; break;
        case 21: decryptionKey = 159; break;
        case 22: decryptionKey = 118; break;
        case 23: decryptionKey = 80; break;
        case 24: decryptionKey = 158; break;
        case 25: decryptionKey = 35; break;
        case 26: decryptionKey = 75; break;
        case 27: decryptionKey = 165; break;
        case 28: decryptionKey = 60; break;
        case 29: decryptionKey = 254; break;
        case 30: decryptionKey = 140; break;
        case 31: decryptionKey = 113; break;
        case 32: decryptionKey = 107; break;
        case 33: decryptionKey = 34; break;
        case 34: decryptionKey = 149; break;
        case 35: decryptionKey = 89; break;
        case 36: decryptionKey = 26; break;
        case 37: decryptionKey = 135; break;
        case 38: decryptionKey = 197; break;
        case 39: decryptionKey = 9; break;
        case 40: decryptionKey = 198; break;
        case 41: decryptionKey = 233; break;
        case 42: decryptionKey = 229; break;
        case 43: decryptionKey = 225; break;
        case 44: decryptionKey = 151; break;
        case 45: decryptionKey = 116; break;
        case 46: decryptionKey = 250; break;
        case 47: decryptionKey = 147; break;
        case 48: decryptionKey = 230; break;
        case 49: decryptionKey = 90; break;
        case 50: decryptionKey = 25; break;
        case 51: decryptionKey = 0; break;
        case 52: decryptionKey = 121; break;
        case 53: decryptionKey = 232; break;
        case 54: decryptionKey = 146; break;
        case 55: decryptionKey = 110; break;
        case 56: decryptionKey = 184; break;
        case 57: decryptionKey = 142; break;
        case 58: decryptionKey = 189; break;
        case 59: decryptionKey = 215; break;
        case 60: decryptionKey = 68; break;
        case 61: decryptionKey = 95; break;
        case 62: decryptionKey = 98; break;
        case 63: decryptionKey = 88; break;
        case 64: decryptionKey = 251; break;
        case 65: decryptionKey = 117; break;
        case 66: decryptionKey = 247; break;
        case 67: decryptionKey = 96; break;
        case 68: decryptionKey = 14; break;
        case 69: decryptionKey = 129; break;
        case 70: decryptionKey = 205; break;
        case 71: decryptionKey = 202; break;
        case 72: decryptionKey = 181; break;
        case 73: decryptionKey = 55; break;
        case 74: decryptionKey = 79; break;
        case 75: decryptionKey = 72; break;
        case 76: decryptionKey = 99; break;
        case 77: decryptionKey = 150; break;
        case 78: decryptionKey = 119; break;
        case 79: decryptionKey = 145; break;
        case 80: decryptionKey = 130; break;
        case 81: decryptionKey = 133; break;
        case 82: decryptionKey = 137; break;
        case 83: decryptionKey = 4; break;
        case 84: decryptionKey = 105; break;
        case 85: decryptionKey = 172; break;
        case 86: decryptionKey = 139; break;
        case 87: decryptionKey = 100; break;
        case 88: decryptionKey = 115; break;
        case 89: decryptionKey = 56; break;
        case 90: decryptionKey = 234; break;
        case 91: decryptionKey = 7; break;
        case 92: decryptionKey = 200; break;
        case 93: decryptionKey = 3; break;
        case 94: decryptionKey = 46; break;
        case 95: decryptionKey = 148; break;
        case 96: decryptionKey = 59; break;
        case 97: decryptionKey = 108; break;
        case 98: decryptionKey = 186; break;
        case 99: decryptionKey = 112; break;
        case 100: decryptionKey = 170; break;
        case 101: decryptionKey = 83; break;
        case 102: decryptionKey = 16; break;
        case 103: decryptionKey = 201; break;
        case 104: decryptionKey = 213; break;
        case 105: decryptionKey = 154; break;
        case 106: decryptionKey = 243; break;
        case 107: decryptionKey = 161; break;
        case 108: decryptionKey = 206; break;
        case 109: decryptionKey = 85; break;
        case 110: decryptionKey = 209; break;
        case 111: decryptionKey = 218; break;
        case 112: decryptionKey = 74; break;
        case 113: decryptionKey = 78; break;
        case 114: decryptionKey = 226; break;
        case 115: decryptionKey = 248; break;
        case 116: decryptionKey = 24; break;
        case 117: decryptionKey = 101; break;
        case 118: decryptionKey = 76; break;
        case 119: decryptionKey = 67; break;
        case 120: decryptionKey = 84; break;
        case 121: decryptionKey = 1; break;
        case 122: decryptionKey = 41; break;
        case 123: decryptionKey = 6; break;
        case 124: decryptionKey = 104; break;
        case 125: decryptionKey = 30; break;
        case 126: decryptionKey = 93; break;
        case 127: decryptionKey = 49; break;
        case 128: decryptionKey = 15; break;
        case 129: decryptionKey = 242; break;
        case 130: decryptionKey = 62; break;
        case 131: decryptionKey = 156; break;
        case 132: decryptionKey = 69; break;
        case 133: decryptionKey = 22; break;
        case 134: decryptionKey = 28; break;
        case 135: decryptionKey = 168; break;
        case 136: decryptionKey = 171; break;
        case 137: decryptionKey = 122; break;
        case 138: decryptionKey = 45; break;
        case 139: decryptionKey = 13; break;
        case 140: decryptionKey = 66; break;
        case 141: decryptionKey = 160; break;
        case 142: decryptionKey = 131; break;
        case 143: decryptionKey = 132; break;
        case 144: decryptionKey = 109; break;
        case 145: decryptionKey = 65; break;
        case 146: decryptionKey = 255; break;
        case 147: decryptionKey = 193; break;
        case 148: decryptionKey = 77; break;
        case 149: decryptionKey = 63; break;
        case 150: decryptionKey = 136; break;
        case 151: decryptionKey = 178; break;
        case 152: decryptionKey = 195; break;
        case 153: decryptionKey = 91; break;
        case 154: decryptionKey = 222; break;
        case 155: decryptionKey = 224; break;
        case 156: decryptionKey = 32; break;
        case 157: decryptionKey = 87; break;
        case 158: decryptionKey = 82; break;
        case 159: decryptionKey = 152; break;
        case 160: decryptionKey = 240; break;
        case 161: decryptionKey = 5; break;
        case 162: decryptionKey = 175; break;
        case 163: decryptionKey = 204; break;
        case 164: decryptionKey = 187; break;
        case 165: decryptionKey = 173; break;
        case 166: decryptionKey = 169; break;
        case 167: decryptionKey = 228; break;
        case 168: decryptionKey = 39; break;
        case 169: decryptionKey = 223; break;
        case 170: decryptionKey = 176; break;
        case 171: decryptionKey = 11; break;
        case 172: decryptionKey = 177; break;
        case 173: decryptionKey = 127; break;
        case 174: decryptionKey = 227; break;
        case 175: decryptionKey = 44; break;
        case 176: decryptionKey = 27; break;
        case 177: decryptionKey = 51; break;
        case 178: decryptionKey = 164; break;
        case 179: decryptionKey = 203; break;
        case 180: decryptionKey = 86; break;
        case 181: decryptionKey = 36; break;
        case 182: decryptionKey = 42; break;
        case 183: decryptionKey = 163; break;
        case 184: decryptionKey = 235; break;
        case 185: decryptionKey = 212; break;
        case 186: decryptionKey = 249; break;
        case 187: decryptionKey = 141; break;
        case 188: decryptionKey = 52; break;
        case 189: decryptionKey = 61; break;
        case 190: decryptionKey = 166; break;
        case 191: decryptionKey = 10; break;
        case 192: decryptionKey = 174; break;
        case 193: decryptionKey = 253; break;
        case 194: decryptionKey = 40; break;
        case 195: decryptionKey = 245; break;
        case 196: decryptionKey = 167; break;
        case 197: decryptionKey = 208; break;
        case 198: decryptionKey = 185; break;
        case 199: decryptionKey = 179; break;
        case 200: decryptionKey = 237; break;
        case 201: decryptionKey = 183; break;
        case 202: decryptionKey = 194; break;
        case 203: decryptionKey = 196; break;
        case 204: decryptionKey = 102; break;
        case 205: decryptionKey = 153; break;
        case 206: decryptionKey = 106; break;
        case 207: decryptionKey = 47; break;
        case 208: decryptionKey = 70; break;
        case 209: decryptionKey = 97; break;
        case 210: decryptionKey = 207; break;
        case 211: decryptionKey = 33; break;
        case 212: decryptionKey = 12; break;
        case 213: decryptionKey = 54; break;
        case 214: decryptionKey = 48; break;
        case 215: decryptionKey = 114; break;
        case 216: decryptionKey = 124; break;
        case 217: decryptionKey = 162; break;
        case 218: decryptionKey = 244; break;
        case 219: decryptionKey = 220; break;
        case 220: decryptionKey = 182; break;
        case 221: decryptionKey = 238; break;
        case 222: decryptionKey = 246; break;
        case 223: decryptionKey = 180; break;
        case 224: decryptionKey = 29; break;
        case 225: decryptionKey = 219; break;
        case 226: decryptionKey = 138; break;
        case 227: decryptionKey = 20; break;
        case 228: decryptionKey = 111; break;
        case 229: decryptionKey = 37; break;
        case 230: decryptionKey = 241; break;
        case 231: decryptionKey = 21; break;
        case 232: decryptionKey = 125; break;
        case 233: decryptionKey = 53; break;
        case 234: decryptionKey = 128; break;
        case 235: decryptionKey = 71; break;
        case 236: decryptionKey = 192; break;
        case 237: decryptionKey = 8; break;
        case 238: decryptionKey = 134; break;
        case 239: decryptionKey = 199; break;
        case 240: decryptionKey = 94; break;
        case 241: decryptionKey = 19; break;
        case 242: decryptionKey = 231; break;
        case 243: decryptionKey = 92; break;
        case 244: decryptionKey = 57; break;
        case 245: decryptionKey = 191; break;
        case 246: decryptionKey = 214; break;
        case 247: decryptionKey = 31; break;
        case 248: decryptionKey = 17; break;
        case 249: decryptionKey = 221; break;
        case 250: decryptionKey = 120; break;
        case 251: decryptionKey = 2; break;
        case 252: decryptionKey = 217; break;
        case 253: decryptionKey = 210; break;
        case 254: decryptionKey = 216; break;
        default: decryptionKey = 18;
      }
      // Two byte streams start from the low and second bytes of mask ^ key, each minus the seed
      // and wrapped into 0 to 255: a low byte of 10 with seed 20 gives -10, then 246.
      int mix = mask ^ key;
      int pos = (mix & 0xff) - decryptionKey;
      if (pos < 0) {
        pos += 256;
      }
      int last = ((mix & 0xffff) >>> 8) - decryptionKey;
      if (last < 0) {
        last += 256;
      }
      // Even indices use the first stream and odd indices the second; after each character its
      // stream is rotated right by 3 within the byte and mixed with the decoded character, so each
      // output depends on every earlier one in its stream. Example: 9 rotates to 33 before that
      // XOR.
      for (int i = 0; i < c.length; i++) {
        switch (i % 2) {
          case 0:
            c[i] = (char) (c[i] ^ pos);
            pos = ((pos >>> 3 | pos << 5) ^ c[i]) & 0xff;
            break;
          default:
            c[i] = (char) (c[i] ^ last);
            last = ((last >>> 3 | last << 5) ^ c[i]) & 0xff;
        }
      }
      // Interned and stored, so later calls whose arguments map to this index return the same
      // instance without decoding again.
      CACHE[index] = new String(c).intern();
    }
    return CACHE[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
