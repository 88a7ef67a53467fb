/*
 * Builds a message card for a product, links it to an action handler, and provides static helpers
 * that find and run IDE actions, close the focused dialog and pick a project data context. Most
 * calls go through ReflectionHelper: a numeric id plus a 64-bit key resolves a Method or static
 * field, which is then invoked or read. Any InvocationTargetException is unwrapped, and rethrow
 * passes the real cause on. The key is packed from a char, an int and a short, and helpers derive
 * call keys by XORing it with fixed constants. Text comes from a twelve-entry table filled in the
 * static initializer and converted lazily by decryptString. Branches depend on
 * FlowFlags.isPrimary, FlowFlags.isSecondary and the sign of the key.
 */
package com.intellij.ide.actionrunner;

import com.intellij.ide.DataManager;
import com.intellij.ide.plugin.ProductInfo;
import com.intellij.ide.model.ReflectionHelper;
import com.intellij.ide.dialog.ActionHandler;
import com.intellij.ide.dialog.ConfirmDialog;
import com.intellij.ide.plugin.ui.PanelType;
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
 * Extends EventBus and implements ActionHolder; all work happens in the constructor and static
 * helpers, since the class declares no instance fields of its own.
 */
class ActionRunner extends EventBus implements ActionHolder {

  /**
   * Class logger, assigned last in the static initializer, after both string tables exist.
   */
  private static final Logger LOG;
  /**
   * Raw entries produced by the static initializer, twelve slots; decryptString reads them by
   * index and never writes them.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Cache parallel to ENCRYPTED_STRINGS: a null slot means the entry has not been converted yet,
   * and a filled slot is returned as is on later calls.
   */
  private static final String[] DECRYPTED_STRINGS;

  // Builds the encrypted string table from two chunked blocks.
  static {
    // count grows by one per chunk across both blocks, so the two blocks together can hold at most
    // twelve chunks.
    String[] decoded = new String[12];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first chunk only; every later length is read from the data itself, at the
    // character right after the previous chunk.
    char chunkLength = '\u001a';
    // Starts at -1 because the loop pre-increments it, so the first chunk begins at 0 and each
    // later chunk begins one past its length character.
    int position = -1;
    // Per-block XOR seed, combined with the rotating mask below; the second block switches to its
    // own seed.
    int key = 71;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over the character index within a chunk, so indexes 2
        // and 9 share the case-2 mask; each character is XORed with key ^ mask.
        switch (index % 7) {
        case 0:
          mask = 82;
          break;
        case 1:
          mask = 108;
          break;
        case 2:
          mask = 59;
          break;
        case 3:
          mask = 40;
          break;
        case 4:
          mask = 38;
          break;
        case 5:
          mask = 77;
          break;
        default:
          mask = 65;
          break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so that equal entries share one instance.
      decoded[count++] = new String(chars).intern();
      // Advances past the chunk; if data remains, the character there gives the next chunk length,
      // and the next pass pre-increments past it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // At the end of the data the loop stops after the second block; after the first block, the
      // state is reset with the second block's first length and seed.
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0015';
      position = -1;
      key = 44;
    }
    // Both tables are published only after both blocks are processed.
    ENCRYPTED_STRINGS = decoded;
    DECRYPTED_STRINGS = new String[12];
    LOG = Logger.getInstance(ActionRunner.class);
  }

  /**
   * Takes the three key parts interleaved with the product and handler and packs them into one
   * 64-bit key; for example, keyHigh 1, keyMiddle 2 and keyLow 3 give 0x0001_0000_0002_0003.
   */
  ActionRunner(
    @NotNull char keyHigh,
    @NotNull ProductInfo product,
    int keyMiddle,
    @NotNull ActionHandler handler,
    short keyLow) {
    // The superclass receives the panel type from resolvePanelType, which runs first and rejects a
    // null product or handler, plus the packed key XOR a constant; the packing is repeated inline
    // because no statement may come before super.
    super(resolvePanelType(keyHigh, product, keyMiddle, handler, keyLow),
      ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x29af01d828deL);
    try {
      // Same packing as in the super call; the shift pair masks keyLow to 16 bits so a negative
      // short cannot spill upward, and shifting keyMiddle left by 32 drops its sign extension.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Call keys derived from the packed key, one per kind of reflected call; textKey serves both
      // the label and the title lookups.
      long runnableKey = key ^ 0x744459cff8bdL;
      long textKey = key ^ 0x58762b0cf99aL;
      long registerKey = key ^ 0x8d77fe25db6L;
      long bindKey = key ^ 0x60c53815862dL;
      // Fetches the Runnable for the card's button through a reflected static call whose first
      // argument is a string from the table.
      Object[] runnableArgs = ReflectionHelper.args(decryptString(1840484940 - 27889, 1840484940 - 18606, (int) key), runnableKey);
      Method runnableMethod = ReflectionHelper.method(-920688303875029584L, key);
      Runnable runnable;
      try {
        runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so that the outer catch rethrows the target's own
        // exception rather than InvocationTargetException.
        throw e.getTargetException();
      }
      CardAction action;
      // Without a Runnable the card gets no button, and actions ends up empty.
      if (runnable != null) {
        // Label text comes from a reflected static call with the same method id as the title
        // lookup below, but with a different table string.
        Object[] labelArgs = ReflectionHelper.args(decryptString(1840484940 - 27890, 1840484940 - (char) -30852, (int) key), textKey, new Object[0]);
        Method labelMethod = ReflectionHelper.method(-667911572270300488L, key);
        String label;
        try {
          label = (String) labelMethod.invoke(null, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Click handler: first invokes another reflected static call keyed by a fixed constant,
        // independent of the constructor's key, then runs the Runnable; a failure in the first
        // call means the Runnable never runs.
        action = new CardAction(label, clicked -> {
          try {
            long closeKey = 73831235344114L;
            Object[] closeArgs = ReflectionHelper.args(closeKey ^ 0x1683a78c326bL);
            Method closeMethod = ReflectionHelper.method(5979486933202730336L, closeKey);
            try {
              closeMethod.invoke(null, closeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            runnable.run();
          } catch (Throwable t) {
            // A lambda cannot throw checked exceptions, so rethrow lets any Throwable out
            // unchanged.
            throw rethrow(t);
          }
        });
      } else {
        action = null;
      }
      // The card always gets an array, either empty or holding one action, never null.
      CardAction[] actions = action != null ? new CardAction[]{action} : new CardAction[0];
      Object[] titleArgs = ReflectionHelper.args(decryptString(1840484940 - 27891, -1840484940 - -9837, (int) key), textKey, new Object[0]);
      Method titleMethod = ReflectionHelper.method(-667911572270300488L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The card is built with the fetched title, a false flag and the actions chosen above.
      MessageCard card = new MessageCard(title, false, actions);
      // Registers the card on this instance under a slot read from a static field; the next call
      // uses the same method id to register the product under another slot, and both pass
      // registerKey.
      Object[] cardArgs = ReflectionHelper.args(ReflectionHelper.field(-753422214074170833L, key).get(null), card, registerKey);
      Method cardMethod = ReflectionHelper.method(-789346407372132819L, key);
      try {
        cardMethod.invoke(this, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = ReflectionHelper.args(ReflectionHelper.field(-756335625079801017L, key).get(null), product, registerKey);
      Method productMethod = ReflectionHelper.method(-789346407372132819L, key);
      try {
        productMethod.invoke(this, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads two slots for the binding; secondSlot uses the same field id as the product
      // registration above.
      Object firstSlot = ReflectionHelper.field(-728029418977600749L, key).get(null);
      Object secondSlot = ReflectionHelper.field(-756335625079801017L, key).get(null);
      // Hands the handler to a reflected static call before the binding step below.
      Object[] handlerArgs = ReflectionHelper.args(handler);
      Method handlerMethod = ReflectionHelper.method(-787954848703271717L, key);
      try {
        handlerMethod.invoke(null, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The function calls handler.describe each time it is applied, not during construction.
      Object[] bindArgs = ReflectionHelper.args(bindKey, firstSlot, secondSlot, (Function<ProductInfo, String>) info -> handler.describe(info));
      Method bindMethod = ReflectionHelper.method(-727102405246826062L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any failure, checked or not, aborts construction with its original cause.
      throw rethrow(t);
    }
  }

  // Checks the arguments and resolves the panel type passed to the superclass.
  private static PanelType resolvePanelType(char keyHigh, ProductInfo product, int keyMiddle, ActionHandler handler, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Runs inside the super call, before the instance exists; a null product fails with format
      // index 0 and a null handler with index 1, both as IllegalArgumentException from
      // failWithFormat.
      if (product == null) {
        failWithFormat(0);
      }
      if (handler == null) {
        failWithFormat(1);
      }
      // The PanelType is read reflectively from a static field chosen by id and key.
      return (PanelType) ReflectionHelper.field(-790221447705049043L, key).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null when FlowFlags.isPrimary() holds and the focused dialog is not a ConfirmDialog;
   * otherwise it returns the Boolean result of a reflected instance method called on that dialog.
   * The key parts are packed as in the constructor.
   */
  @Nullable
  private static Boolean invokeOnFocusedDialog(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long callKey = key ^ 0x7567a42d3c3aL;
      boolean primary = FlowFlags.isPrimary();
      // findInstanceFromFocus may return null, which also fails the instanceof test and yields
      // null in the primary case.
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      if (primary && !(wrapper instanceof ConfirmDialog)) {
        return null;
      }

      ConfirmDialog dialog = (ConfirmDialog) wrapper;
      Object[] args = ReflectionHelper.args(callKey);
      Method method = ReflectionHelper.method(-8259356915566166342L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(dialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Splits key ^ constant back into the char, int and short that the packing expects, asks a
   * reflected static call whether to go on, then closes the focused DialogWrapper; for example,
   * 0x0001_0000_0002_0003 splits into high 1, middle 2 and low 3.
   */
  private static void closeFocusedDialog(long key) {
    try {
      long splitKey = key ^ 0x1421156aedfeL;
      int high = (int) (splitKey >>> 48);
      int middle = (int) (splitKey << 16 >>> 32);
      int low = (int) (splitKey << 48 >>> 48);
      // In DialogWrapper, exit code 0 means OK and 1 means cancel; secondary mode starts with
      // cancel.
      int exitCode = FlowFlags.isSecondary() ? 1 : 0;
      Object[] args = ReflectionHelper.args((char) high, middle, (short) low);
      Method method = ReflectionHelper.method(6962191887336915909L, key);
      Boolean answer;
      try {
        answer = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops here; TRUE and null both go on to close the dialog.
      if (Boolean.FALSE.equals(answer)) {
        return;
      }
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      // For a positive key: with exit code 0 and no focused dialog there is nothing to close;
      // otherwise the exit code is forced to 0, overriding the cancel code from secondary mode.
      if (key > 0L) {
        if (exitCode == 0 && wrapper == null) {
          return;
        }
        exitCode = 0;
      }
      wrapper.close(exitCode, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up a Runnable for actionId through a reflected static call; an Exception from the lookup
   * is logged and becomes null, while Errors still propagate through the outer rethrow.
   */
  @Nullable
  private static Runnable findRunnable(@NotNull String actionId, long key) {
    try {
      long callKey = key ^ 0x14c663aef03bL;
      // A null id outside secondary mode triggers a reflected static call with index 2 before the
      // lookup goes on.
      if (!FlowFlags.isSecondary() && actionId == null) {
        Object[] args = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(831823965882181619L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        Object[] args = ReflectionHelper.args(callKey, actionId);
        Method method = ReflectionHelper.method(831903200047092378L, key);
        try {
          return (Runnable) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        ((Logger) ReflectionHelper.field(831969703209607221L, key).get(null)).error(e);
        // The Logger comes from a static field; a null result here looks the same to callers as a
        // lookup that found nothing.
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a Runnable that performs the action registered under actionId with a prepared
   * AnActionEvent, or returns null at the first failed check: no application, JetBrains Client,
   * the reflected gate call, an unknown action, no data context, then the action's presentation.
   */
  @Nullable
  private static Runnable createActionRunnable(@NotNull long key, @NotNull String actionId) {
    try {
      // Same split as in closeFocusedDialog, giving the parts for the gate call below.
      long splitKey = key ^ 0x6aa7364576dfL;
      int high = (int) (splitKey >>> 48);
      int middle = (int) (splitKey << 16 >>> 32);
      int low = (int) (splitKey << 48 >>> 48);
      long contextKey = key ^ 0x3f532b3b5d27L;
      boolean primary = FlowFlags.isPrimary();
      // A null id triggers a reflected static call with index 3; the code goes on afterward if
      // that call returns.
      if (actionId == null) {
        Object[] args = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(-310695894053906488L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A non-negative key with no running Application yields null before ActionManager is
      // touched.
      if (key >= 0L && ApplicationManager.getApplication() == null) {
        return null;
      }

      // skip starts true on JetBrains Client; in the primary branch with key >= 0 that returns
      // null at once, and otherwise the gate answer replaces it.
      boolean skip = PlatformUtils.isJetBrainsClient();
      if (key >= 0L && primary) {
        if (skip) {
          return null;
        }
        Object[] args = ReflectionHelper.args((char) high, middle, (short) low);
        Method method = ReflectionHelper.method(-306295195463493404L, key);
        Boolean answer;
        try {
          answer = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only an explicit FALSE answer skips; TRUE and null both count as go ahead.
        skip = Boolean.FALSE.equals(answer);
      }
      if (skip) {
        return null;
      }

      // getAction returns null for an unknown id.
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      // For a positive key, an unknown action ends here, and the DataContext comes from a
      // reflected static call keyed by contextKey.
      if (key > 0L) {
        if (contextSource == null) {
          return null;
        }
        Object[] args = ReflectionHelper.args(contextKey);
        Method method = ReflectionHelper.method(-310662675808169363L, key);
        try {
          contextSource = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      DataContext context = (DataContext) contextSource;
      if (context == null) {
        return null;
      }

      // The event is created once, with place text from the table and ActionUiKind.NONE; the
      // returned Runnable reuses this same event on every run.
      AnActionEvent event = AnActionEvent.createEvent(action, context, null,
        decryptString(1473357870 + (char) -31312, -1473357870 - 23449, (int) key), ActionUiKind.NONE, null);
      // The presentation check runs when key <= 0 or in primary mode, and updateAction refreshes
      // the presentation first only for a positive key; with key -5 and primary false there is no
      // update, but the check still runs, while key 5 with primary false skips both.
      if (key <= 0L || primary) {
        if (key > 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }

      // Performing is deferred until the caller runs the Runnable, so the checks above reflect the
      // state at creation time.
      return () -> ActionUtil.performAction(action, event);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * In primary mode it takes the project of the most recently focused window, falling back to the
   * first open project when the key is non-negative, and wraps the project in a project
   * DataContext; it returns null when that fallback finds no open project.
   */
  @Nullable
  private static DataContext getFocusedProjectContext(long key) {
    Project project = null;
    boolean primary = FlowFlags.isPrimary();
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (!primary) {
      project = (Project) window;
    } else if (window != null) {
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
    }

    if (key >= 0L && primary && project == null) {
      Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0) {
        return null;
      }
      project = openProjects[0];
    }

    // Disposed projects are rejected in primary mode only.
    if (primary && project.isDisposed()) {
      return null;
    }

    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Always throws IllegalArgumentException from a table format string and three arguments. Index
   * 0, or any unlisted value, uses the defaults; 1 changes only the first argument; 2 and 3 share
   * a first argument but differ in the third. In secondary mode the first and third arguments stay
   * null.
   */
  private static void failWithFormat(int index) {
    // A fixed key, so the strings picked here never depend on any caller's key.
    long key = 72581196498041L;
    boolean secondary = FlowFlags.isSecondary();
    String format = decryptString(-544202640 - -30120, 544202640 - 25398, (int) key);
    Object[] args = new Object[3];
    if (!secondary) {
      switch (index) {
      case 1:
        args[0] = decryptString(-544202640 - -30122, 544202640 - 32183, (int) key);
        break;
      case 2:
      case 3:
        args[0] = decryptString(-544202640 - -30123, 544202640 - (char) -31324, (int) key);
        break;
      default:
        args[0] = decryptString(-544202640 - -30121, 544202640 - 31214, (int) key);
        break;
      }
    }

    // The middle argument is set in every mode and for every index.
    args[1] = decryptString(-544202640 - -30116, -544202640 - -24583, (int) key);
    if (!secondary) {
      switch (index) {
      case 2:
        args[2] = decryptString(-544202640 - -30118, -544202640 - -(char) -15755, (int) key);
        break;
      case 3:
        args[2] = decryptString(-544202640 - -30119, -544202640 - -(char) -23829, (int) key);
        break;
      default:
        args[2] = decryptString(-544202640 - -30117, -544202640 - -(char) -12639, (int) key);
        break;
      }
    }

    throw new IllegalArgumentException(String.format(format, args));
  }

  /**
   * Hands back its argument as is, with no wrapping or logging.
   */
  private static Exception passThrough(Exception exception) {
    return exception;
  }

  // Decrypts and caches an entry of the string table.
  private static String decryptString(int slot, int seed, int key) {
    // The table index is the low 16 bits of slot ^ key ^ a constant, so slot and key must be
    // chosen together to land on one of the twelve entries; callers pass the 64-bit key cast to
    // int.
    int index = (slot ^ key ^ 0xffffd265) & 0xffff;
    // On a cache hit the stored string is returned at once; only the first call for an index does
    // the work below.
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int shift;
      // The low byte of the entry's first character picks a shift from a fixed 256-case switch,
      // with one case per byte value and 255 falling to default.
      switch (chars[0] & 0xff) {
      case 0:
        shift = 27;
        break;
      case 1:
        shift = 144;
        break;
      case 2:
        shift = 8;
        break;
      case 3:
        shift = 133;
        break;
      case 4:
        shift = 253;
        break;
      case 5:
        shift = 146;
        break;
      case 6:
        shift = 169;
        break;
      case 7:
        shift = 226;
        break;
      case 8:
        shift = 190;
        break;
      case 9:
        shift = 16;
        break;
      case 10:
        shift = 175;
        break;
      case 11:
        shift = 255;
        break;
      case 12:
        shift = 186;
        break;
      case 13:
        shift = 81;
        break;
      case 14:
        shift = 5;
        break;
      case 15:
        shift = 0;
        break;
      case 16:
        shift = 211;
        break;
      case 17:
        shift = 120;
        break;
      case 18:
        shift = 202;
        break;
      case 19:
        shift = 204;
        break;
      case 20:
        shift = 125;
        break;
      case 21:
        shift = 176;
        break;
      case 22:
        shift = 162;
        break;
      case 23:
        shift = 164;
        break;
      case 24:
        shift = 86;
        break;
      case 25:
        shift = 102;
        break;
      case 26:
        shift = 53;
        break;
      case 27:
        shift = 65;
        break;
      case 28:
        shift = 1;
        break;
      case 29:
        shift = 90;
        break;
      case 30:
        shift = 246;
        break;
      case 31:
        shift = 234;
        break;
      case 32:
        shift = 177;
        break;
      case 33:
        shift = 141;
        break;
      case 34:
        shift = 148;
        break;
      case 35:
        shift = 214;
        break;
      case 36:
        shift = 34;
        break;
      case 37:
        shift = 119;
        break;
      case 38:
        shift = 208;
        break;
      case 39:
        shift = 118;
        break;
      case 40:
        shift = 167;
        break;
      case 41:
        shift = 172;
        break;
      case 42:
        shift = 56;
        break;
      case 43:
        shift = 9;
        break;
      case 44:
        shift = 168;
        break;
      case 45:
        shift = 147;
        break;
      case 46:
        shift = 4;
        break;
      case 47:
        shift = 149;
        break;
      case 48:
        shift = 197;
        break;
      case 49:
        shift = 224;
        break;
      case 50:
        shift = 233;
        break;
      case 51:
        shift = 227;
        break;
      case 52:
        shift = 48;
        break;
      case 53:
        shift = 123;
        break;
      case 54:
        shift = 158;
        break;
      case 55:
        shift = 40;
        break;
      case 56:
        shift = 191;
        break;
      case 57:
        shift = 114;
        break;
      case 58:
        shift = 87;
        break;
      case 59:
        shift = 97;
        break;
      case 60:
        shift = 59;
        break;
      case 61:
        shift = 220;
        break;
      case 62:
        shift = 142;
        break;
      case 63:
        shift = 217;
        break;
      case 64:
        shift = 159;
        break;
      case 65:
        shift = 240;
        break;
      case 66:
        shift = 100;
        break;
      case 67:
        shift = 94;
        break;
      case 68:
        shift = 182;
        break;
      case 69:
        shift = 163;
        break;
      case 70:
        shift = 239;
        break;
      case 71:
        shift = 140;
        break;
      case 72:
        shift = 229;
        break;
      case 73:
        shift = 129;
        break;
      case 74:
        shift = 228;
        break;
      case 75:
        shift = 69;
        break;
      case 76:
        shift = 222;
        break;
      case 77:
        shift = 62;
        break;
      case 78:
        shift = 95;
        break;
      case 79:
        shift = 219;
        break;
      case 80:
        shift = 156;
        break;
      case 81:
        shift = 54;
        break;
      case 82:
        shift = 12;
        break;
      case 83:
        shift = 152;
        break;
      case 84:
        shift = 128;
        break;
      case 85:
        shift = 6;
        break;
      case 86:
        shift = 206;
        break;
      case 87:
        shift = 160;
        break;
      case 88:
        shift = 23;
        break;
      case 89:
        shift = 136;
        break;
      case 90:
        shift = 231;
        break;
      case 91:
        shift = 85;
        break;
      case 92:
        shift = 138;
        break;
      case 93:
        shift = 107;
        break;
      case 94:
        shift = 165;
        break;
      case 95:
        shift = 76;
        break;
      case 96:
        shift = 134;
        break;
      case 97:
        shift = 242;
        break;
      case 98:
        shift = 58;
        break;
      case 99:
        shift = 28;
        break;
      case 100:
        shift = 189;
        break;
      case 101:
        shift = 170;
        break;
      case 102:
        shift = 249;
        break;
      case 103:
        shift = 196;
        break;
      case 104:
        shift = 80;
        break;
      case 105:
        shift = 109;
        break;
      case 106:
        shift = 30;
        break;
      case 107:
        shift = 47;
        break;
      case 108:
        shift = 183;
        break;
      case 109:
        shift = 52;
        break;
      case 110:
        shift = 238;
        break;
      case 111:
        shift = 26;
        break;
      case 112:
        shift = 184;
        break;
      case 113:
        shift = 232;
        break;
      case 114:
        shift = 42;
        break;
      case 115:
        shift = 225;
        break;
      case 116:
        shift = 103;
        break;
      case 117:
        shift = 218;
        break;
      case 118:
        shift = 46;
        break;
      case 119:
        shift = 84;
        break;
      case 120:
        shift = 244;
        break;
      case 121:
        shift = 78;
        break;
      case 122:
        shift = 155;
        break;
      case 123:
        shift = 17;
        break;
      case 124:
        shift = 112;
        break;
      case 125:
        shift = 198;
        break;
      case 126:
        shift = 21;
        break;
      case 127:
        shift = 20;
        break;
      case 128:
        shift = 38;
        break;
      case 129:
        shift = 68;
        break;
      case 130:
        shift = 71;
        break;
      case 131:
        shift = 108;
        break;
      case 132:
        shift = 194;
        break;
      case 133:
        shift = 106;
        break;
      case 134:
        shift = 181;
        break;
      case 135:
        shift = 98;
        break;
      case 136:
        shift = 22;
        break;
      case 137:
        shift = 105;
        break;
      case 138:
        shift = 188;
        break;
      case 139:
        shift = 60;
        break;
      case 140:
        shift = 121;
        break;
      case 141:
        shift = 15;
        break;
      case 142:
        shift = 25;
        break;
      case 143:
        shift = 124;
        break;
      case 144:
        shift = 33;
        break;
      case 145:
        shift = 150;
        break;
      case 146:
        shift = 36;
        break;
      case 147:
        shift = 179;
        break;
      case 148:
        shift = 92;
        break;
      case 149:
        shift = 50;
        break;
      case 150:
        shift = 79;
        break;
      case 151:
        shift = 251;
        break;
      case 152:
        shift = 67;
        break;
      case 153:
        shift = 77;
        break;
      case 154:
        shift = 2;
        break;
      case 155:
        shift = 137;
        break;
      case 156:
        shift = 24;
        break;
      case 157:
        shift = 7;
        break;
      case 158:
        shift = 13;
        break;
      case 159:
        shift = 241;
        break;
      case 160:
        shift = 153;
        break;
      case 161:
        shift = 70;
        break;
      case 162:
        shift = 72;
        break;
      case 163:
        shift = 195;
        break;
      case 164:
        shift = 210;
        break;
      case 165:
        shift = 3;
        break;
      case 166:
        shift = 39;
        break;
      case 167:
        shift = 57;
        break;
      case 168:
        shift = 178;
        break;
      case 169:
        shift = 237;
        break;
      case 170:
        shift = 185;
        break;
      case 171:
        shift = 171;
        break;
      case 172:
        shift = 213;
        break;
      case 173:
        shift = 215;
        break;
      case 174:
        shift = 247;
        break;
      case 175:
        shift = 111;
        break;
      case 176:
        shift = 63;
        break;
      case 177:
        shift = 74;
        break;
      case 178:
        shift = 64;
        break;
      case 179:
        shift = 235;
        break;
      case 180:
        shift = 200;
        break;
      case 181:
        shift = 193;
        break;
      case 182:
        shift = 44;
        break;
      case 183:
        shift = 29;
        break;
      case 184:
        shift = 221;
        break;
      case 185:
        shift = 143;
        break;
      case 186:
        shift = 113;
        break;
      case 187:
        shift = 43;
        break;
      case 188:
        shift = 135;
        break;
      case 189:
        shift = 49;
        break;
      case 190:
        shift = 236;
        break;
      case 191:
        shift = 10;
        break;
      case 192:
        shift = 126;
        break;
      case 193:
        shift = 248;
        break;
      case 194:
        shift = 99;
        break;
      case 195:
        shift = 131;
        break;
      case 196:
        shift = 32;
        break;
      case 197:
        shift = 91;
        break;
      case 198:
        shift = 203;
        break;
      case 199:
        shift = 41;
        break;
      case 200:
        shift = 223;
        break;
      case 201:
        shift = 254;
        break;
      case 202:
        shift = 101;
        break;
      case 203:
        shift = 230;
        break;
      case 204:
        shift = 154;
        break;
      case 205:
        shift = 252;
        break;
      case 206:
        shift = 157;
        break;
      case 207:
        shift = 45;
        break;
      case 208:
        shift = 250;
        break;
      case 209:
        shift = 192;
        break;
      case 210:
        shift = 173;
        break;
      case 211:
        shift = 132;
        break;
      case 212:
        shift = 245;
        break;
      case 213:
        shift = 145;
        break;
      case 214:
        shift = 14;
        break;
      case 215:
        shift = 55;
        break;
      case 216:
        shift = 161;
        break;
      case 217:
        shift = 201;
        break;
      case 218:
        shift = 117;
        break;
      case 219:
        shift = 61;
        break;
      case 220:
        shift = 11;
        break;
      case 221:
        shift = 93;
        break;
      case 222:
        shift = 104;
        break;
      case 223:
        shift = 83;
        break;
      case 224:
        shift = 187;
        break;
      case 225:
        shift = 116;
        break;
      case 226:
        shift = 110;
        break;
      case 227:
        shift = 82;
        break;
      case 228:
        shift = 209;
        break;
      case 229:
        shift = 66;
        break;
      case 230:
        shift = 216;
        break;
      case 231:
        shift = 199;
        break;
      case 232:
        shift = 180;
        break;
      case 233:
        shift = 166;
        break;
      case 234:
        shift = 73;
        break;
      case 235:
        shift = 122;
        break;
      case 236:
        shift = 89;
        break;
      case 237:
        shift = 151;
        break;
      case 238:
        shift = 130;
        break;
      case 239:
        shift = 212;
        break;
      case 240:
        shift = 243;
        break;
      case 241:
        shift = 35;
        break;
      case 242:
        shift = 37;
        break;
      case 243:
        shift = 207;
        break;
      case 244:
        shift = 115;
        break;
      case 245:
        shift = 174;
        break;
      case 246:
        shift = 31;
        break;
      case 247:
        shift = 139;
        break;
      case 248:
        shift = 88;
        break;
      case 249:
        shift = 127;
        break;
      case 250:
        shift = 51;
        break;
      case 251:
        shift = 19;
        break;
      case 252:
        shift = 205;
        break;
      case 253:
        shift = 75;
        break;
      case 254:
        shift = 96;
        break;
      default:
        shift = 18;
        break;
      }
      // Two starting keys come from seed ^ key: its low byte and its second byte, each reduced by
      // shift modulo 256; for example, a low byte of 16 with shift 32 gives -16, which wraps to
      // 240.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys. After each character, the key is rotated
      // right by three bits within a byte and XORed with the character just produced, so each
      // output depends on all earlier ones of the same parity; a key of 1 rotates to 32 before
      // that XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interned and stored, so later calls for this index skip the transformation.
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }

    return DECRYPTED_STRINGS[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so it never fails, and the original throwable leaves
    // unchanged. T is inferred as RuntimeException at call sites, and the RuntimeException return
    // type lets callers write throw rethrow(t) so the compiler sees the path end.
    throw (T) thrown;
  }

}
