/*
 * Builds a settings entry whose constructor looks up an IDE action by id, wraps it in a one-item
 * action section with a localized label and title, and stores that section and the given product
 * into the inherited store. It also registers a per-product description function taken from the
 * handler. Members reached through ReflectionHelper are picked by long constants combined with a
 * key rebuilt from three constructor arguments, so each call site gets its own derived key by XOR.
 * The action runnable can be withheld depending on platform state, the focused prompt dialog and
 * the action's presentation. When it runs, it first closes the focused dialog. Text comes from a
 * string table that is decoded lazily and cached, and every throwable from the reflective calls is
 * rethrown unchanged through sneakyThrow.
 */
package com.intellij.ide.settings.model;

import com.intellij.ide.DataManager;
import com.intellij.ide.addon.ProductInfo;
import com.intellij.ide.consent2.ActionHandler2;
import com.intellij.ide.addon.consent.EntryType;
import com.intellij.ide.consent2.PromptDialog;
import com.intellij.ide.addon.reflect.ReflectionHelper;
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

class ProjectActionItem extends ReflectiveStore implements ActionContributor {
  /**
   * Used only by lookupRunnable, which logs a failed action lookup before returning null.
   */
  private static final Logger LOG;
  /**
   * Holds the twelve raw entries produced by the static initializer; decode reads from it by slot
   * and never writes to it.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Cache parallel to ENCRYPTED_STRINGS: a slot stays null until decode first fills it, and later
   * calls return the cached string.
   */
  private static final String[] DECODED_STRINGS;

  // Decrypts the string table: two blocks of length-prefixed segments, each XORed with its own base key.
  static {
    // Twelve slots are allocated; count is the next free slot, advanced once per segment across
    // both blocks.
    String[] strings = new String[12];
    int count = 0;
    String block = "";
    int blockLength = block.length();
    // The first segment's length is given here. Each later length is read from the character that
    // follows the previous segment.
    int segmentLength = 26;
    int xorBase = 54;
    boolean lastBlock = false;
    int index = -1;
    while (true) {
      index++;
      // index starts at -1 and is bumped first, so slicing begins right after the length
      // character. With length 26, the slice covers positions 0 to 25, position 26 holds the next
      // length, and the next slice starts at 27.
      char[] chars = block.substring(index, index + segmentLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the position within the segment and is combined with
        // the block's base. For example, position 0 in the first block uses 54 ^ 37 = 19, and
        // position 8 uses 54 ^ 53 = 3.
        switch (pos % 7) {
          case 0:
            mask = 37;
            break;
          case 1:
            mask = 53;
            break;
          case 2:
            mask = 91;
            break;
          case 3:
            mask = 23;
            break;
          case 4:
            mask = 15;
            break;
          case 5:
            mask = 49;
            break;
          default:
            mask = 61;
            break;
        }
        // Applying the same XOR twice restores the input, so one routine serves both directions.
        chars[pos] = (char) (chars[pos] ^ (xorBase ^ mask));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      index += segmentLength;
      // More characters remain in this block, so the character at index is the next segment's
      // length.
      if (index < blockLength) {
        segmentLength = block.charAt(index);
        continue;
      }
      // Ends the loop after the second block. The flag limits the table to exactly two blocks.
      if (lastBlock) {
        break;
      }
      // Switches to the second block with its own starting length of 21 and base of 107. Resetting
      // index to -1 restarts the bump-then-slice pattern.
      block = "";
      blockLength = block.length();
      segmentLength = 21;
      xorBase = 107;
      index = -1;
      lastBlock = true;
    }
    ENCRYPTED_STRINGS = strings;
    DECODED_STRINGS = new String[12];
    LOG = Logger.getInstance(ProjectActionItem.class);
  }

  /**
   * The key arrives split into a char, an int and a char, and is rebuilt with combineKey. The
   * superclass receives an entry type read by key and a key derived by XOR.
   */
  ProjectActionItem(char keyHigh, int keyMiddle, @NotNull ProductInfo product, @NotNull ActionHandler2 handler, char keyLow) {
    super(entryType(combineKey(keyHigh, keyMiddle, keyLow)), combineKey(keyHigh, keyMiddle, keyLow) ^ 0x249b8cf663e4L);
    try {
      long key = combineKey(keyHigh, keyMiddle, keyLow);
      // Each derived key serves one group of calls: the runnable lookup, the message lookups, the
      // store writes and the binding.
      long lookupKey = key ^ 0x248931309321L;
      long messageKey = key ^ 0x792afe76e9a1L;
      long registerKey = key ^ 0x23e96b2c59fdL;
      long bindKey = key ^ 0x6089082f1c52L;

      // lookupKey is split back into the same layout combineKey builds: the top 16 bits, the
      // middle 32 bits and the low 16 bits.
      Runnable runnable = lookupRunnable((char) (lookupKey >>> 48), (int) (lookupKey << 16 >>> 32),
          (char) (lookupKey << 48 >>> 48), decode(-681170790 + -(char) -5620, 681170790 + (char) -12209, (int) key));

      // Stays null when no runnable could be built, which leaves the section empty rather than
      // failing construction.
      ActionItem2 item = null;
      if (runnable != null) {
        Object[] labelArgs = ReflectionHelper.args(messageKey,
            decode(-681170790 + -(char) -5621, -681170790 + -(char) -9768, (int) key), new Object[0]);
        // The same method handle serves both the label here and the title below; only the message
        // id argument differs.
        Method labelMethod = ReflectionHelper.method(-5507789223686387417L, key);
        String label;
        try {
          // Static call. InvocationTargetException is unwrapped so the callee's own throwable
          // reaches the outer catch, and this pattern repeats for each reflective call.
          label = (String) labelMethod.invoke(null, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handle argument is ignored, and running the item always closes the focused dialog
        // before the action.
        item = new ActionItem2(label, handle -> {
          // the focused dialog is closed before the action runs
          closeFocusedDialog(35599038418367L ^ 0x6593eb6f9aa8L);
          runnable.run();
        });
      }
      // The section therefore holds either zero items or exactly one.
      ActionItem2[] items = item != null ? new ActionItem2[]{item} : new ActionItem2[0];

      Object[] titleArgs = ReflectionHelper.args(messageKey,
          decode(-681170790 + -(char) -5618, -681301860 - -(char) -9983, (int) key), new Object[0]);
      Method titleMethod = ReflectionHelper.method(-5507789223686387417L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionSection section = new ActionSection(title, false, items);

      // The slot object comes from a static field chosen by key. The same put method stores the
      // product at the next step under a different slot.
      Object[] sectionArgs = ReflectionHelper.args(ReflectionHelper.field(-5719140170081394074L, key).get(null), section, registerKey);
      Method putSection = ReflectionHelper.method(-5755373974827147120L, key);
      try {
        putSection.invoke(this, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] productArgs = ReflectionHelper.args(ReflectionHelper.field(-5716425402165981941L, key).get(null), product, registerKey);
      Method putProduct = ReflectionHelper.method(-5755373974827147120L, key);
      try {
        putProduct.invoke(this, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // bindKey is split into its three parts, and these are passed as separate arguments to the
      // bind call.
      char bindHigh = (char) (bindKey >>> 48);
      Object sourceSlot = ReflectionHelper.field(-5706354853699685678L, key).get(null);
      Object productSlot = ReflectionHelper.field(-5716425402165981941L, key).get(null);
      // The handler is passed to a static check before binding. Anything that check throws aborts
      // construction.
      Object[] handlerArgs = ReflectionHelper.args(handler);
      Method checkHandler = ReflectionHelper.method(-5747749836597339871L, key);
      try {
        checkHandler.invoke(null, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The function defers to the handler for each product at call time, not once at
      // construction.
      Object[] bindArgs = ReflectionHelper.args(bindHigh, sourceSlot, (int) (bindKey << 16 >>> 32), productSlot,
          (Function<ProductInfo, String>) p -> handler.describe(p), (char) (bindKey << 48 >>> 48));
      Method bind = ReflectionHelper.method(-5709689327173319665L, key);
      try {
        bind.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Packs the three key parts into one long.
  private static long combineKey(char high, int middle, char low) {
    // The sign extension of middle is cleared by the shift pair, and low keeps only its 16 bits.
    // For example, high 0x0001, middle 0x00000002 and low 0x0003 give 0x0001000000020003.
    return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  /**
   * Reads a static field selected by a constant and the key, then casts it to EntryType. Lookup
   * failures are rethrown unchecked.
   */
  private static EntryType entryType(long key) {
    try {
      return (EntryType) ReflectionHelper.field(-5754490306010217437L, key).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns null when the guard state is set and the focused dialog is not a PromptDialog.
   * Otherwise it returns the Boolean from a reflective call on the focused prompt.
   */
  @Nullable
  private static Boolean isFocusedDialogReady(char keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = combineKey(keyHigh, keyMiddle, keyLow);
      long readyKey = key ^ 0x6611f8caa0c6L;
      String[] guard = FlowGuard.state();
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (guard != null && !(dialog instanceof PromptDialog)) return null;
      PromptDialog prompt = (PromptDialog) dialog;
      Object[] readyArgs = ReflectionHelper.args(readyKey);
      Method readyMethod = ReflectionHelper.method(-8779645738864785068L, key);
      boolean ready;
      try {
        // Unboxes the reflective result, which is boxed again on return.
        ready = (Boolean) readyMethod.invoke(prompt, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return ready;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Only an explicit FALSE from isFocusedDialogReady skips closing. Both null and TRUE continue.
   */
  private static void closeFocusedDialog(long key) {
    long dialogKey = key ^ 0x5fbd2d451538L;
    String[] guard = FlowGuard.state();
    if (Boolean.FALSE.equals(isFocusedDialogReady((char) (dialogKey >>> 48), (int) (dialogKey << 16 >>> 32),
        (char) (dialogKey << 48 >>> 48)))) {
      return;
    }
    // The focused dialog is looked up again rather than reused from the readiness check.
    DialogWrapper w = DialogWrapper.findInstanceFromFocus();
    if (guard != null && w == null) return;
    // Closes with exit code 0, which DialogWrapper treats as the OK exit code, and passes true as
    // its isOk flag.
    w.close(0, true);
  }

  /**
   * Any Exception while building the runnable is logged and turned into null, so the constructor
   * builds an empty section. Errors still propagate.
   */
  @Nullable
  private static Runnable lookupRunnable(char keyHigh, int keyMiddle, char keyLow, @NotNull String actionId) {
    long key = combineKey(keyHigh, keyMiddle, keyLow);
    try {
      return createActionRunnable(actionId, key ^ 0x2df486bdf91fL);
    } catch (Exception ex) {
      LOG.error(ex);
      return null;
    }
  }

  /**
   * The sign of the key selects the branches. A non-negative key enables the application and guard
   * checks, and a positive key also requires the action and a project context.
   */
  @Nullable
  private static Runnable createActionRunnable(@NotNull String actionId, long key) {
    long dialogKey = key ^ 0x683ad5375a04L;
    long contextKey = key ^ 0x10e221b8b190L;
    String[] guard = FlowGuard.state();
    // With a non-negative key and no running application, nothing can be resolved, so no runnable
    // is produced.
    if (key >= 0L && ApplicationManager.getApplication() == null) return null;
    boolean skip = PlatformUtils.isJetBrainsClient();
    // With the guard state set, a client process yields null outright. Otherwise, an explicit
    // FALSE from the focused prompt's readiness check suppresses the runnable.
    if (key >= 0L && guard != null) {
      if (skip) return null;
      skip = Boolean.FALSE.equals(isFocusedDialogReady((char) (dialogKey >>> 48), (int) (dialogKey << 16 >>> 32),
          (char) (dialogKey << 48 >>> 48)));
    }
    if (skip) return null;
    // Returns null when no action is registered under the id.
    final AnAction action = ActionManager.getInstance().getAction(actionId);
    Object contextSource = action;
    // For a positive key, a missing action yields null and the context comes from the current
    // project.
    if (key > 0L) {
      if (action == null) return null;
      contextSource = getProjectDataContext(contextKey);
    }
    DataContext context = (DataContext) contextSource;
    // A missing context yields null instead of an event with no data.
    if (context == null) return null;
    // The event is built once with a decoded place string and no UI kind. Each later run of the
    // returned runnable reuses this same event.
    final AnActionEvent event = AnActionEvent.createEvent(
        action, context, null, decode(1625792280 + (char) -19045, -1625792280 - 32345, (int) key), ActionUiKind.NONE, null);
    if (key >= 0L) {
      // Without the guard state, a non-negative key returns here, so the presentation is never
      // updated or checked.
      if (guard == null) return () -> ActionUtil.performAction(action, event);
      // Refreshes the presentation so the enabled and visible check below reflects the current
      // context.
      ActionUtil.updateAction(action, event);
    }
    // A disabled or hidden action yields null, so no item is shown for it.
    if (!event.getPresentation().isEnabledAndVisible()) {
      return null;
    }
    return () -> ActionUtil.performAction(action, event);
  }

  @Nullable
  private static DataContext getProjectDataContext(long key) {
    String[] guard = FlowGuard.state();
    Project p = null;
    Window w = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (guard == null || w != null) {
      Object source = w;
      // With the guard state set, the project is read from the most recently focused window's data
      // context.
      if (guard != null) {
        source = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(w));
      }
      p = (Project) source;
    }
    // When no project was found, it falls back to the first open project. With no open projects,
    // it returns null.
    if (key >= 0L && guard != null && p == null) {
      Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0) return null;
      p = openProjects[0];
    }
    // A disposed project yields null, so no context is built on it.
    if (guard != null && p.isDisposed()) return null;
    return SimpleDataContext.getProjectContext(p);
  }

  // Decodes an entry of the string table once and caches it.
  private static String decode(int selector, int seed, int key) {
    // The slot is the low 16 bits of selector ^ key ^ constant and must land within the twelve
    // table entries.
    int slot = (selector ^ key ^ 0xffff8c9b) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift;
      // The low byte of the entry's first character picks a value from a fixed 256-entry table.
      switch (chars[0] & 0xff) {
        case 0: shift = 242; break;
        case 1: shift = 161; break;
        case 2: shift = 73; break;
        case 3: shift = 223; break;
        case 4: shift = 139; break;
        case 5: shift = 2; break;
        case 6: shift = 79; break;
        case 7: shift = 118; break;
        case 8: shift = 226; break;
        case 9: shift = 52; break;
        case 10: shift = 85; break;
        case 11: shift = 119; break;
        case 12: shift = 49; break;
        case 13: shift = 152; break;
        case 14: shift = 254; break;
        case 15: shift = 213; break;
        case 16: shift = 241; break;
        case 17: shift = 251; break;
        case 18: shift = 147; break;
        case 19: shift = 167; break;
        case 20: shift = 178; break;
        case 21: shift = 182; break;
        case 22: shift = 145; break;
        case 23: shift = 214; break;
        case 24: shift = 217; break;
        case 25: shift = 51; break;
        case 26: shift = 189; break;
        case 27: shift = 243; break;
        case 28: shift = 127; break;
        case 29: shift = 28; break;
        case 30: shift = 123; break;
        case 31: shift = 70; break;
        case 32: shift = 6; break;
        case 33: shift = 204; break;
        case 34: shift = 61; break;
        case 35: shift = 34; break;
        case 36: shift = 166; break;
        case 37: shift = 8; break;
        case 38: shift = 109; break;
        case 39: shift = 17; break;
        case 40: shift = 185; break;
        case 41: shift = 26; break;
        case 42: shift = 58; break;
        case 43: shift = 190; break;
        case 44: shift = 84; break;
        case 45: shift = 35; break;
        case 46: shift = 121; break;
        case 47: shift = 64; break;
        case 48: shift = 160; break;
        case 49: shift = 20; break;
        case 50: shift = 125; break;
        case 51: shift = 18; break;
        case 52: shift = 24; break;
        case 53: shift = 250; break;
        case 54: shift = 200; break;
        case 55: shift = 50; break;
        case 56: shift = 72; break;
        case 57: shift = 212; break;
        case 58: shift = 219; break;
        case 59: shift = 1; break;
        case 60: shift = 122; break;
        case 61: shift = 132; break;
        case 62: shift = 54; break;
        case 63: shift = 38; break;
        case 64: shift = 48; break;
        case 65: shift = 174; break;
        case 66: shift = 88; break;
        case 67: shift = 135; break;
        case 68: shift = 117; break;
        case 69: shift = 63; break;
        case 70: shift = 113; break;
        case 71: shift = 0; break;
        case 72: shift = 201; break;
        case 73: shift = 47; break;
        case 74: shift = 183; break;
        case 75: shift = 69; break;
        case 76: shift = 55; break;
        case 77: shift = 131; break;
        case 78: shift = 97; break;
        case 79: shift = 30; break;
        case 80: shift = 42; break;
        case 81: shift = 105; break;
        case 82: shift = 106; break;
        case 83: shift = 203; break;
        case 84: shift = 126; break;
        case 85: shift = 199; break;
        case 86: shift = 59; break;
        case 87: shift = 244; break;
        case 88: shift = 45; break;
        case 89: shift = 209; break;
        case 90: shift = 77; break;
        case 91: shift = 255; break;
        case 92: shift = 236; break;
        case 93: shift = 220; break;
        case 94: shift = 86; break;
        case 95: shift = 104; break;
        case 96: shift = 253; break;
        case 97: shift = 175; break;
        case 98: shift = 7; break;
        case 99: shift = 13; break;
        case 100: shift = 142; break;
        case 101: shift = 62; break;
        case 102: shift = 148; break;
        case 103: shift = 120; break;
        case 104: shift = 252; break;
        case 105: shift = 108; break;
        case 106: shift = 4; break;
        case 107: shift = 218; break;
        case 108: shift = 198; break;
        case 109: shift = 163; break;
        case 110: shift = 168; break;
        case 111: shift = 177; break;
        case 112: shift = 211; break;
        case 113: shift = 40; break;
        case 114: shift = 234; break;
        case 115: shift = 29; break;
        case 116: shift = 143; break;
        case 117: shift = 179; break;
        case 118: shift = 186; break;
        case 119: shift = 31; break;
        case 120: shift = 196; break;
        case 121: shift = 66; break;
        case 122: shift = 150; break;
        case 123: shift = 194; break;
        case 124: shift = 133; break;
        case 125: shift = 107; break;
        case 126: shift = 96; break;
        case 127: shift = 16; break;
        case 128: shift = 116; break;
        case 129: shift = 36; break;
        case 130: shift = 171; break;
        case 131: shift = 164; break;
        case 132: shift = 184; break;
        case 133: shift = 235; break;
        case 134: shift = 89; break;
        case 135: shift = 153; break;
        case 136: shift = 156; break;
        case 137: shift = 207; break;
        case 138: shift = 181; break;
        case 139: shift = 83; break;
        case 140: shift = 114; break;
        case 141: shift = 187; break;
        case 142: shift = 81; break;
        case 143: shift = 41; break;
        case 144: shift = 173; break;
        case 145: shift = 21; break;
        case 146: shift = 249; break;
        case 147: shift = 100; break;
        case 148: shift = 111; break;
        case 149: shift = 136; break;
        case 150: shift = 44; break;
        case 151: shift = 137; break;
        case 152: shift = 155; break;
        case 153: shift = 39; break;
        case 154: shift = 43; break;
        case 155: shift = 176; break;
        case 156: shift = 129; break;
        case 157: shift = 233; break;
        case 158: shift = 140; break;
        case 159: shift = 224; break;
        case 160: shift = 130; break;
        case 161: shift = 110; break;
        case 162: shift = 216; break;
        case 163: shift = 115; break;
        case 164: shift = 75; break;
        case 165: shift = 76; break;
        case 166: shift = 124; break;
        case 167: shift = 134; break;
        case 168: shift = 239; break;
        case 169: shift = 5; break;
        case 170: shift = 67; break;
        case 171: shift = 60; break;
        case 172: shift = 74; break;
        case 173: shift = 229; break;
        case 174: shift = 232; break;
        case 175: shift = 9; break;
        case 176: shift = 65; break;
        case 177: shift = 68; break;
        case 178: shift = 98; break;
        case 179: shift = 238; break;
        case 180: shift = 95; break;
        case 181: shift = 158; break;
        case 182: shift = 149; break;
        case 183: shift = 165; break;
        case 184: shift = 101; break;
        case 185: shift = 90; break;
        case 186: shift = 151; break;
        case 187: shift = 197; break;
        case 188: shift = 94; break;
        case 189: shift = 71; break;
        case 190: shift = 210; break;
        case 191: shift = 188; break;
        case 192: shift = 170; break;
        case 193: shift = 11; break;
        case 194: shift = 193; break;
        case 195: shift = 91; break;
        case 196: shift = 195; break;
        case 197: shift = 56; break;
        case 198: shift = 57; break;
        case 199: shift = 102; break;
        case 200: shift = 99; break;
        case 201: shift = 246; break;
        case 202: shift = 157; break;
        case 203: shift = 141; break;
        case 204: shift = 215; break;
        case 205: shift = 169; break;
        case 206: shift = 33; break;
        case 207: shift = 144; break;
        case 208: shift = 248; break;
        case 209: shift = 231; break;
        case 210: shift = 92; break;
        case 211: shift = 159; break;
        case 212: shift = 78; break;
        case 213: shift = 230; break;
        case 214: shift = 14; break;
        case 215: shift = 112; break;
        case 216: shift = 225; break;
        case 217: shift = 237; break;
        case 218: shift = 172; break;
        case 219: shift = 93; break;
        case 220: shift = 222; break;
        case 221: shift = 245; break;
        case 222: shift = 32; break;
        case 223: shift = 206; break;
        case 224: shift = 80; break;
        case 225: shift = 103; break;
        case 226: shift = 10; break;
        case 227: shift = 208; break;
        case 228: shift = 138; break;
        case 229: shift = 46; break;
        case 230: shift = 15; break;
        case 231: shift = 19; break;
        case 232: shift = 221; break;
        case 233: shift = 202; break;
        case 234: shift = 25; break;
        case 235: shift = 205; break;
        case 236: shift = 247; break;
        case 237: shift = 228; break;
        case 238: shift = 192; break;
        case 239: shift = 27; break;
        case 240: shift = 37; break;
        case 241: shift = 22; break;
        case 242: shift = 146; break;
        case 243: shift = 227; break;
        case 244: shift = 3; break;
        case 245: shift = 82; break;
        case 246: shift = 128; break;
        case 247: shift = 53; break;
        case 248: shift = 191; break;
        case 249: shift = 180; break;
        case 250: shift = 154; break;
        case 251: shift = 12; break;
        case 252: shift = 87; break;
        case 253: shift = 23; break;
        case 254: shift = 240; break;
        default: shift = 162; break;
      }
      // Two running keys are taken from the low byte and the second byte of seed ^ key, each
      // reduced by the chosen value modulo 256. For example, a low byte of 16 with a value of 20
      // gives -4, which wraps to 252.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by 3 within a byte and mixed with the decoded character, so each output depends on the
      // characters decoded before it.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned so repeated lookups return the same instance, then cached so the work runs once
      // per slot.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
