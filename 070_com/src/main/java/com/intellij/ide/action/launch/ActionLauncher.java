/*
 * Builds a launcher whose constructor resolves a runnable and its label through reflected methods,
 * which are chosen by numeric ids and a per-instance cookie. It wraps them in an action entry
 * inside a group and registers that group, the action context and a controller-based title
 * provider on the base launcher. The static helpers query or close the focused dialog, turn an
 * action id into a runnable that performs the action against a data context, and find a project
 * data context. Most steps derive keys by XOR-ing the cookie or k with constants and pass them to
 * ReflectionHelper together with a method or field id. Reflected calls go through invoke, so the
 * called method's own exception surfaces, and each checked throwable is rethrown unchecked through
 * sneakyThrow. Strings come from decryptString, which decodes a static table entry once and then
 * caches it.
 */
package com.intellij.ide.action.launch;

import com.intellij.ide.DataManager;
import com.intellij.ide.core.ActionContext;
import com.intellij.ide.dialogs.DialogController;
import com.intellij.ide.core.dialogs.LauncherHost;
import com.intellij.ide.dialogs.OptionDialog;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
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
 * All setup happens in the constructor; the class declares no instance fields, only the static
 * tables and whatever the base class keeps.
 */
class ActionLauncher extends LauncherBase implements Launchable {
  private static final Logger LOG = Logger.getInstance(ActionLauncher.class);

  /**
   * Encoded entries filled once by the static initializer; decryptString reads them by slot.
   */
  private static final String[] ENCRYPTED_STRINGS;

  /**
   * Lazy cache parallel to ENCRYPTED_STRINGS: a slot stays null until decryptString first decodes
   * it, then holds the interned result.
   */
  private static final String[] DECODED_STRINGS;

  // Unpacks the string table read by decryptString.
  static {
    // Room for twelve entries; count advances by one for each decoded chunk.
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u001a';
    int position = -1;
    int key = 113;
    boolean lastPart = false;
    // Each pass handles one chunk: position is pre-incremented past the length char, the chunk is
    // read, then position jumps to the char that holds the next chunk's length.
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over the chunk's characters and is XOR-ed with the
        // current part's key, so equal input characters decode differently depending on their
        // position modulo seven.
        switch (index % 7) {
          case 0:
            mask = 45;
            break;
          case 1:
            mask = 97;
            break;
          case 2:
            mask = 59;
            break;
          case 3:
            mask = 118;
            break;
          case 4:
            mask = 80;
            break;
          case 5:
            mask = 127;
            break;
          default:
            mask = 69;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // Characters remain in this part, so the char at position gives the next chunk's length.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Both parts are done, so the loop ends here.
      if (lastPart) {
        break;
      }
      // the second part of the table uses another key
      lastPart = true;
      // Position goes back to -1 so that the pre-increment starts the second part at index 0, with
      // its own first chunk length and key.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0015';
      position = -1;
      key = 104;
    }
    ENCRYPTED_STRINGS = strings;
    // The cache is sized like the table, so any slot valid for one array is valid for the other.
    DECODED_STRINGS = new String[12];
  }

  /**
   * The base launcher's key and four local keys come from XOR-ing cookie with fixed constants; the
   * same cookie also selects the host and keys every ReflectionHelper lookup below.
   */
  ActionLauncher(@NotNull ActionContext context, @NotNull DialogController controller, long cookie) {
    // host(cookie) runs before the super call completes, so the host is read from a static field
    // before any instance state exists.
    super(host(cookie), cookie ^ 0x6ad0b93558beL);
    long k2 = cookie ^ 0x57a336cb9cefL;
    long k3 = cookie ^ 0x389afff51ee1L;
    long k4 = cookie ^ 0x5e977f283916L;
    long k5 = cookie ^ 0x1cf6b797fc1cL;
    try {
      // A reflected static call, given a decoded string and k2, yields the runnable the menu entry
      // will run; null means no entry is added.
      Object[] lookupArgs = ReflectionHelper.args(
        decryptString(1793168670 - (char) -15591, -1793168670 - -(char) -9095, (int) cookie), k2);
      Method lookup = ReflectionHelper.method(-7401432279377431237L, cookie);
      Runnable runnable = (Runnable) invoke(lookup, null, lookupArgs);

      ActionEntry entry = null;
      // The label is fetched and the entry built only when a runnable exists; otherwise the group
      // below ends up empty.
      if (runnable != null) {
        Object[] textArgs = ReflectionHelper.args(
          decryptString(1793168670 - (char) -15590, 1793168670 - (char) -7220, (int) cookie), k3, new Object[0]);
        Method textLookup = ReflectionHelper.method(-7148822497734518246L, cookie);
        String text = (String) invoke(textLookup, null, textArgs);
        // When the entry fires, a reflected call keyed by a fixed value rather than one derived
        // from cookie runs first, then the runnable; a throwable from either escapes unchecked.
        entry = new ActionEntry(text, e -> {
          try {
            long lambdaKey = 99363955710184L;
            Object[] launchArgs = ReflectionHelper.args(lambdaKey ^ 0x6ef93f4b1e98L);
            Method launch = ReflectionHelper.method(-7142166289054988814L, lambdaKey);
            invoke(launch, null, launchArgs);
            runnable.run();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }

      // A missing runnable gives an empty array rather than null, so the group is still built.
      ActionEntry[] items = entry != null ? new ActionEntry[]{entry} : new ActionEntry[]{};
      // The same reflected method that produced the entry label supplies the group name, selected
      // by a different decoded string.
      Object[] nameArgs = ReflectionHelper.args(
        decryptString(1793168670 - (char) -15593, 1793037600 + (char) -301, (int) cookie), k3, new Object[0]);
      Method nameLookup = ReflectionHelper.method(-7148822497734518246L, cookie);
      String actionsName = (String) invoke(nameLookup, null, nameArgs);
      ActionGroupEntry actionsGroup = new ActionGroupEntry(actionsName, false, items);

      // Two calls to one reflected instance method on this, both keyed by k4, each store a value
      // under a key read from a static field: first the group, then the context.
      Object[] groupArgs = ReflectionHelper.args(k4, ReflectionHelper.field(-6919020664078247285L, cookie).get(null),
        actionsGroup);
      invoke(ReflectionHelper.method(-6955507108378967977L, cookie), this, groupArgs);
      Object[] contextArgs = ReflectionHelper.args(k4, ReflectionHelper.field(-6921967740544405610L, cookie).get(null),
        context);
      invoke(ReflectionHelper.method(-6955507108378967977L, cookie), this, contextArgs);

      // contextKey comes from the same field used for the context above, so the title provider is
      // registered against the stored context.
      Object ownerKey = ReflectionHelper.field(-6948079952044295541L, cookie).get(null);
      Object contextKey = ReflectionHelper.field(-6921967740544405610L, cookie).get(null);
      Object[] controllerArgs = ReflectionHelper.args(controller);
      // A static reflected call receives the controller before the provider is registered.
      invoke(ReflectionHelper.method(-6962557134405083918L, cookie), null, controllerArgs);
      // The provider asks the controller for a title each time it is applied to an ActionContext,
      // instead of fixing the title now.
      Object[] providerArgs = ReflectionHelper.args(ownerKey, contextKey,
        (Function<ActionContext, String>) c -> controller.getTitle(c), k5);
      invoke(ReflectionHelper.method(-6946752114968210728L, cookie), this, providerArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the LauncherHost from a static field selected by cookie; a lookup or cast failure
   * propagates unchecked out of the constructor's super call.
   */
  private static LauncherHost host(long cookie) {
    try {
      return (LauncherHost) ReflectionHelper.field(-6955771164161587214L, cookie).get(null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Asks the focused dialog for a boolean through a reflected instance method. It returns null
   * when ControlFlag gives no id and the focused DialogWrapper is not an OptionDialog; otherwise
   * it calls the method and boxes the primitive result on return.
   */
  @Nullable
  private static Boolean queryFocusedDialog(long k) {
    try {
      // k selects the method, while the call's own argument is k XOR a constant.
      long k1 = k ^ 0x572b979ee66fL;
      String id = ControlFlag.get();
      DialogWrapper target = DialogWrapper.findInstanceFromFocus();
      if (id == null && !(target instanceof OptionDialog)) {
        return null;
      }
      OptionDialog dialog = (OptionDialog) target;
      Object[] args = ReflectionHelper.args(k1);
      Method method = ReflectionHelper.method(-6702067394158727962L, k);
      boolean answer = (Boolean) invoke(method, dialog, args);
      return answer;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Closes the focused dialog unless a reflected static check returns FALSE; a null answer does
   * not block closing, because only an explicit FALSE returns early.
   */
  private static void closeFocusedDialog(long k) {
    try {
      long k1 = k ^ 0x4e57bcf52085L;
      String id = ControlFlag.get();
      Object[] args = ReflectionHelper.args(k1);
      Method method = ReflectionHelper.method(-9045355502807068448L, k);
      Boolean allowed = (Boolean) invoke(method, null, args);
      if (Boolean.FALSE.equals(allowed)) {
        return;
      }
      DialogWrapper dw = DialogWrapper.findInstanceFromFocus();
      // With no id and no focused dialog there is nothing to close.
      if (id == null && dw == null) {
        return;
      }
      // Exit code 0 is DialogWrapper.OK_EXIT_CODE, and true marks the close as OK.
      dw.close(0, true);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Resolves a runnable for actionId through a reflected static call. An Exception from that call
   * is logged at error level through a Logger read from a static field and becomes null; an Error,
   * or a failure fetching the logger, escapes unchecked through the outer catch.
   */
  @Nullable
  private static Runnable findLaunchRunnable(@NotNull String actionId, long k) {
    try {
      long k1 = k ^ 0x3aa3383ac68aL;
      try {
        Object[] args = ReflectionHelper.args(actionId, k1);
        Method method = ReflectionHelper.method(407940988647134568L, k);
        return (Runnable) invoke(method, null, args);
      }
      catch (Exception e) {
        ((Logger) ReflectionHelper.field(407868422261806006L, k).get(null)).error(e);
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Turns an action id into a runnable that performs the action, or null when it should not run.
   * The sign of k selects the checks: with k > 0 it needs a running application, consults a
   * reflected gate, requires a registered action and takes the data context from a reflected call;
   * with k <= 0 those checks are skipped.
   */
  @Nullable
  private static Runnable createActionRunnable(@NotNull String actionId, long k) {
    try {
      long k1 = k ^ 0x10a31ee761dfL;
      long k2 = k ^ 0x77e70b5ac0daL;
      String id = ControlFlag.get();

      if (k > 0 && ApplicationManager.getApplication() == null) {
        return null;
      }
      // In a JetBrains Client process the result starts suppressed. The reflected gate runs only
      // when k > 0 and there is no id, and only FALSE suppresses, so a null answer lets the action
      // through.
      boolean suppressed = PlatformUtils.isJetBrainsClient();
      if (k > 0 && id == null) {
        if (suppressed) {
          return null;
        }
        Object[] args = ReflectionHelper.args(k1);
        Method method = ReflectionHelper.method(-4385890393928166982L, k);
        Boolean allowed = (Boolean) invoke(method, null, args);
        suppressed = Boolean.FALSE.equals(allowed);
      }
      if (suppressed) {
        return null;
      }
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      if (k > 0) {
        if (action == null) {
          return null;
        }
        Object[] args = ReflectionHelper.args(k2);
        Method method = ReflectionHelper.method(-4385772213830530984L, k);
        contextSource = invoke(method, null, args);
      }
      DataContext dataContext = (DataContext) contextSource;
      if (dataContext == null) {
        return null;
      }
      AnActionEvent e = AnActionEvent.createEvent(action,
        dataContext,
        null,
        decryptString(1678875630 - 5003, 1678875630 - 5849, (int) k),
        ActionUiKind.NONE,
        null);
      // The enabled-and-visible check runs unless both k > 0 and an id is present, and
      // updateAction runs first only for k > 0. Example: k = 5 with no id updates and checks; k =
      // 5 with an id skips both; k = 0 checks without updating.
      if (k <= 0 || id == null) {
        if (k > 0) {
          ActionUtil.updateAction(action, e);
        }
        Presentation presentation = e.getPresentation();
        if (!presentation.isEnabledAndVisible()) {
          return null;
        }
      }
      // The event is built once and captured, so the runnable performs the action with this data
      // context even when it runs later.
      return () -> {
        ActionUtil.performAction(action, e);
      };
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a project data context. Without an id, the project comes from the data context of the
   * most recently focused window; when k > 0 it falls back to the first open project. Null is
   * returned when no project is open or the chosen one is disposed.
   */
  @Nullable
  private static DataContext findProjectContext(long k) {
    String id = ControlFlag.get();
    Project project = null;
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (id != null) {
      project = (Project) window;
    }
    else if (window != null) {
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
    }
    if (k > 0 && id == null && project == null) {
      // The fallback is projects[0], the first entry in getOpenProjects order.
      Project[] projects = ProjectManager.getInstance().getOpenProjects();
      if (projects.length == 0) {
        return null;
      }
      project = projects[0];
    }
    if (id == null && project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  // Calls a reflected method and rethrows whatever the called method threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Callers pass a null target for static methods and this or a dialog for instance methods.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets the callers' catch blocks see the called method's own exception;
      // findLaunchRunnable, for example, logs that Exception rather than the wrapper.
      throw e.getTargetException();
    }
  }

  /**
   * Decodes table entry slot on first request and caches it. slot is index XOR key XOR 0x4f4a,
   * masked to 16 bits; seed XOR key gives two starting bytes, the low one for even positions and
   * the high one for odd, each reduced by a shift chosen from the entry's first character.
   */
  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x4f4a) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift;
      // Only the low byte of the first character picks the shift, so entries whose first
      // characters share that byte share the shift; byte 255 takes the default branch.
      switch (chars[0] & 0xff) {
        case 0: shift = 207; break;
        case 1: shift = 147; break;
        case 2: shift = 204; break;
        case 3: shift = 212; break;
        case 4: shift = 210; break;
        case 5: shift = 187; break;
        case 6: shift = 121; break;
        case 7: shift = 60; break;
        case 8: shift = 82; break;
        case 9: shift = 2; break;
        case 10: shift = 33; break;
        case 11: shift = 70; break;
        case 12: shift = 226; break;
        case 13: shift = 168; break;
        case 14: shift = 254; break;
        case 15: shift = 75; break;
        case 16: shift = 13; break;
        case 17: shift = 23; break;
        case 18: shift = 228; break;
        case 19: shift = 241; break;
        case 20: shift = 198; break;
        case 21: shift = 190; break;
        case 22: shift = 137; break;
        case 23: shift = 130; break;
        case 24: shift = 242; break;
        case 25: shift = 141; break;
        case 26: shift = 64; break;
        case 27: shift = 151; break;
        case 28: shift = 149; break;
        case 29: shift = 199; break;
        case 30: shift = 246; break;
        case 31: shift = 90; break;
        case 32: shift = 31; break;
        case 33: shift = 21; break;
        case 34: shift = 124; break;
        case 35: shift = 217; break;
        case 36: shift = 53; break;
        case 37: shift = 194; break;
        case 38: shift = 67; break;
        case 39: shift = 56; break;
        case 40: shift = 7; break;
        case 41: shift = 167; break;
        case 42: shift = 112; break;
        case 43: shift = 185; break;
        case 44: shift = 27; break;
        case 45: shift = 61; break;
        case 46: shift = 47; break;
        case 47: shift = 32; break;
        case 48: shift = 16; break;
        case 49: shift = 136; break;
        case 50: shift = 92; break;
        case 51: shift = 57; break;
        case 52: shift = 245; break;
        case 53: shift = 253; break;
        case 54: shift = 224; break;
        case 55: shift = 78; break;
        case 56: shift = 26; break;
        case 57: shift = 45; break;
        case 58: shift = 138; break;
        case 59: shift = 118; break;
        case 60: shift = 12; break;
        case 61: shift = 193; break;
        case 62: shift = 76; break;
        case 63: shift = 202; break;
        case 64: shift = 170; break;
        case 65: shift = 42; break;
        case 66: shift = 9; break;
        case 67: shift = 36; break;
        case 68: shift = 255; break;
        case 69: shift = 188; break;
        case 70: shift = 129; break;
        case 71: shift = 41; break;
        case 72: shift = 152; break;
        case 73: shift = 22; break;
        case 74: shift = 94; break;
        case 75: shift = 191; break;
        case 76: shift = 251; break;
        case 77: shift = 30; break;
        case 78: shift = 214; break;
        case 79: shift = 184; break;
        case 80: shift = 8; break;
        case 81: shift = 252; break;
        case 82: shift = 1; break;
        case 83: shift = 145; break;
        case 84: shift = 161; break;
        case 85: shift = 65; break;
        case 86: shift = 71; break;
        case 87: shift = 205; break;
        case 88: shift = 189; break;
        case 89: shift = 127; break;
        case 90: shift = 73; break;
        case 91: shift = 0; break;
        case 92: shift = 18; break;
        case 93: shift = 231; break;
        case 94: shift = 17; break;
        case 95: shift = 86; break;
        case 96: shift = 125; break;
        case 97: shift = 146; break;
        case 98: shift = 117; break;
        case 99: shift = 174; break;
        case 100: shift = 250; break;
        case 101: shift = 28; break;
        case 102: shift = 126; break;
        case 103: shift = 186; break;
        case 104: shift = 203; break;
        case 105: shift = 192; break;
        case 106: shift = 243; break;
        case 107: shift = 83; break;
        case 108: shift = 177; break;
        case 109: shift = 69; break;
        case 110: shift = 55; break;
        case 111: shift = 88; break;
        case 112: shift = 103; break;
        case 113: shift = 108; break;
        case 114: shift = 181; break;
        case 115: shift = 84; break;
        case 116: shift = 240; break;
        case 117: shift = 48; break;
        case 118: shift = 14; break;
        case 119: shift = 139; break;
        case 120: shift = 77; break;
        case 121: shift = 225; break;
        case 122: shift = 111; break;
        case 123: shift = 213; break;
        case 124: shift = 248; break;
        case 125: shift = 239; break;
        case 126: shift = 144; break;
        case 127: shift = 25; break;
        case 128: shift = 179; break;
        case 129: shift = 15; break;
        case 130: shift = 153; break;
        case 131: shift = 68; break;
        case 132: shift = 38; break;
        case 133: shift = 101; break;
        case 134: shift = 211; break;
        case 135: shift = 63; break;
        case 136: shift = 134; break;
        case 137: shift = 24; break;
        case 138: shift = 109; break;
        case 139: shift = 249; break;
        case 140: shift = 164; break;
        case 141: shift = 233; break;
        case 142: shift = 54; break;
        case 143: shift = 95; break;
        case 144: shift = 175; break;
        case 145: shift = 4; break;
        case 146: shift = 232; break;
        case 147: shift = 122; break;
        case 148: shift = 62; break;
        case 149: shift = 148; break;
        case 150: shift = 37; break;
        case 151: shift = 156; break;
        case 152: shift = 128; break;
        case 153: shift = 135; break;
        case 154: shift = 72; break;
        case 155: shift = 115; break;
        case 156: shift = 46; break;
        case 157: shift = 3; break;
        case 158: shift = 120; break;
        case 159: shift = 221; break;
        case 160: shift = 74; break;
        case 161: shift = 59; break;
        case 162: shift = 166; break;
        case 163: shift = 158; break;
        case 164: shift = 244; break;
        case 165: shift = 66; break;
        case 166: shift = 96; break;
        case 167: shift = 227; break;
        case 168: shift = 196; break;
        case 169: shift = 93; break;
        case 170: shift = 230; break;
        case 171: shift = 34; break;
        case 172: shift = 178; break;
        case 173: shift = 201; break;
        case 174: shift = 132; break;
        case 175: shift = 131; break;
        case 176: shift = 123; break;
        case 177: shift = 171; break;
        case 178: shift = 104; break;
        case 179: shift = 247; break;
        case 180: shift = 51; break;
        case 181: shift = 155; break;
        case 182: shift = 116; break;
        case 183: shift = 39; break;
        case 184: shift = 222; break;
        case 185: shift = 119; break;
        case 186: shift = 81; break;
        case 187: shift = 140; break;
        case 188: shift = 43; break;
        case 189: shift = 173; break;
        case 190: shift = 160; break;
        case 191: shift = 133; break;
        case 192: shift = 220; break;
        case 193: shift = 165; break;
        case 194: shift = 105; break;
        case 195: shift = 172; break;
        case 196: shift = 180; break;
        case 197: shift = 143; break;
        case 198: shift = 19; break;
        case 199: shift = 195; break;
        case 200: shift = 58; break;
        case 201: shift = 5; break;
        case 202: shift = 91; break;
        case 203: shift = 110; break;
        case 204: shift = 169; break;
        case 205: shift = 216; break;
        case 206: shift = 40; break;
        case 207: shift = 159; break;
        case 208: shift = 163; break;
        case 209: shift = 102; break;
        case 210: shift = 209; break;
        case 211: shift = 150; break;
        case 212: shift = 97; break;
        case 213: shift = 237; break;
        case 214: shift = 79; break;
        case 215: shift = 99; break;
        case 216: shift = 206; break;
        case 217: shift = 219; break;
        case 218: shift = 200; break;
        case 219: shift = 154; break;
        case 220: shift = 11; break;
        case 221: shift = 183; break;
        case 222: shift = 238; break;
        case 223: shift = 162; break;
        case 224: shift = 52; break;
        case 225: shift = 142; break;
        case 226: shift = 182; break;
        case 227: shift = 6; break;
        case 228: shift = 80; break;
        case 229: shift = 234; break;
        case 230: shift = 35; break;
        case 231: shift = 106; break;
        case 232: shift = 236; break;
        case 233: shift = 218; break;
        case 234: shift = 208; break;
        case 235: shift = 29; break;
        case 236: shift = 100; break;
        case 237: shift = 107; break;
        case 238: shift = 113; break;
        case 239: shift = 176; break;
        case 240: shift = 49; break;
        case 241: shift = 10; break;
        case 242: shift = 50; break;
        case 243: shift = 223; break;
        case 244: shift = 87; break;
        case 245: shift = 20; break;
        case 246: shift = 229; break;
        case 247: shift = 215; break;
        case 248: shift = 98; break;
        case 249: shift = 235; break;
        case 250: shift = 157; break;
        case 251: shift = 89; break;
        case 252: shift = 44; break;
        case 253: shift = 85; break;
        case 254: shift = 197; break;
        default: shift = 114; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      // Wraps the value into 0..255: a low byte of 10 with shift 20 gives -10, which becomes 246.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys. After each character is decoded, its
      // key rotates right by three within a byte and is XOR-ed with that decoded character, so
      // each output depends on every earlier one of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Later calls that map to the same slot return this cached string without decoding again.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable propagates unchanged; the
    // declared RuntimeException return type lets callers write throw sneakyThrow(t) to end a path.
    throw (T) thrown;
  }
}
