/*
 * Builds a dialog entry that can run an IDE action and close the focused dialog, reaching many of
 * its collaborators through methods and fields resolved by ReflectionHelper. The constructor looks
 * up an optional Runnable and wraps it in an Action2 whose handler makes one reflected call before
 * running it. It puts that Action2 in an ActionEventHolder, hands the holder and the given node to
 * a reflected instance method, and binds a function that labels nodes through the
 * ComponentContext. Static helpers turn an IDE action id into a runnable that fires a prepared
 * AnActionEvent, pick a project-level DataContext from the focused window or the first open
 * project, and query or close the focused dialog. Long keys are split into an int, a short and a
 * 16-bit int for calls, and the receiving helpers rejoin them. Text comes from an encoded string
 * table that is decoded lazily into a cache.
 */
package com.intellij.ide.action.dialog;

import com.intellij.ide.assist.Node2;
import com.intellij.ide.about.ComponentContext;
import com.intellij.ide.about.ConsentScope;
import com.intellij.ide.about.SettingsDialog;
import com.intellij.ide.assist.cache.ReflectionHelper;
import com.intellij.ide.DataManager;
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

class DialogActionRunner extends CacheBridge implements ActionRunnable {
  private static final Logger LOG = Logger.getInstance(DialogActionRunner.class);
  /**
   * Entries unpacked by the static initializer, still encoded one by one; decryptString reads them
   * by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] decryptedStrings;

  DialogActionRunner(@NotNull Node2 node, @NotNull ComponentContext context, long customScope) {
    // The long key is XORed with a constant and split into three pieces for the superclass: bits
    // 63..32 as an int, bits 31..16 as a short, and bits 15..0 as an int in 0..65535. A masked
    // value of 0x0000123456789ABC gives 0x1234, 0x5678 and 0x9ABC, and the helpers below rejoin
    // such pieces with shifts that invert this split.
    super((int)((customScope ^ 0x762f9b0886caL) >>> 32), (short)(int)((customScope ^ 0x762f9b0886caL) << 32 >>> 48), sharedScope(customScope), (int)((customScope ^ 0x762f9b0886caL) << 48 >>> 48));
    // Each derived key is the scope XORed with its own constant, so one scope value yields
    // separate keys for the runner lookup, the text lookups, the two hand-off calls and the
    // binding call.
    long runnerKey = customScope ^ 0x185a81870ab6L;
    long textKey = customScope ^ 0x2f24c29aa888L;
    long registerKey = customScope ^ 0x7f10936e6822L;
    long bindKey = customScope ^ 0x767f9e7c9ecbL;
    // Any failure in the reflective steps, checked or not, is rethrown unchanged through
    // sneakyThrow, so construction stops at the first failing step with the original exception.
    try {
      // The runnable comes from a reflected static call given a decoded string plus the three
      // parts of runnerKey; a null result means no run action is offered.
      Runnable runnable = (Runnable)invokeUnwrapped(ReflectionHelper.method(7817964193939425097L, customScope), null, ReflectionHelper.args(decryptString(1477814250 + 12203, -1477814250 - 2526, (int)customScope), (int)(runnerKey >>> 32), (short)(int)(runnerKey << 32 >>> 48), (int)(runnerKey << 48 >>> 48)));
      Action2 action;
      if (runnable != null) {
        // Button text is fetched only when a runnable exists. It uses the same reflected text
        // method that later supplies the close label, each time with textKey and a decoded string.
        String runnerText = (String)invokeUnwrapped(ReflectionHelper.method(7637075437971681128L, customScope), null, ReflectionHelper.args(textKey, decryptString(1477814250 + 12202, -1477814250 - -1736, (int)customScope), new Object[0]));
        action = new Action2(runnerText, (cr) -> {
          try {
            // This key is built from fixed constants, not from the constructor's scope. The
            // reflected call runs before runnable.run(), and if it throws, the runnable is not
            // run.
            long closeKey = 16391488425511L ^ 0x16900b9ef95bL;
            invokeUnwrapped(ReflectionHelper.method(5345390912633175396L, 16391488425511L), null, ReflectionHelper.args((int)(closeKey >>> 32), (short)(int)(closeKey << 32 >>> 48), (int)(closeKey << 48 >>> 48)));
            runnable.run();
          }
          catch (Throwable t) {
            // sneakyThrow lets a checked Throwable leave the handler body without being wrapped.
            throw sneakyThrow(t);
          }
        });
      }
      else {
        action = null;
      }
      // The holder always gets an array, holding zero or one action, and is never given null.
      Action2[] runnerActions = action != null ? new Action2[]{action} : new Action2[0];
      String closeText = (String)invokeUnwrapped(ReflectionHelper.method(7637075437971681128L, customScope), null, ReflectionHelper.args(textKey, decryptString(1477814250 + 12205, -1477814250 - 14208, (int)customScope), new Object[0]));
      ActionEventHolder closeAction = new ActionEventHolder(closeText, false, runnerActions);
      Object cArgs = ReflectionHelper.field(7695716165898215529L, customScope).get(null);
      // The holder and then the node are each passed to the same reflected instance method on
      // this, paired with a value read from a static field and with registerKey; the holder goes
      // first.
      invokeUnwrapped(ReflectionHelper.method(7660402769687400808L, customScope), this, ReflectionHelper.args(cArgs, closeAction, registerKey));

      Object nArgs = ReflectionHelper.field(7693906918547906268L, customScope).get(null);
      invokeUnwrapped(ReflectionHelper.method(7660402769687400808L, customScope), this, ReflectionHelper.args(nArgs, node, registerKey));

      Object dArgs = ReflectionHelper.field(7684630646226537566L, customScope).get(null);
      // rArgs is read with the same arguments as nArgs above.
      Object rArgs = ReflectionHelper.field(7693906918547906268L, customScope).get(null);
      // The context is handed to a reflected static method before the binding call runs. The bound
      // function defers to context.textFor for each node's label.
      invokeUnwrapped(ReflectionHelper.method(7662353638127488915L, customScope), null, ReflectionHelper.args(context));
      invokeUnwrapped(ReflectionHelper.method(7687083984785231724L, customScope), this, ReflectionHelper.args(dArgs, rArgs, (Function<Node2, String>)(n) -> context.textFor(n), bindKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the ConsentScope the superclass receives from a static field found through
   * ReflectionHelper. Being static, it can run inside the super(...) argument list before the
   * instance exists.
   */
  private static ConsentScope sharedScope(long customScope) {
    try {
      return (ConsentScope)ReflectionHelper.field(7660067315956226161L, customScope).get(null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null when AiFlags.isEnabled() is false and the focused dialog is not a SettingsDialog,
   * which includes the case where no dialog has focus. Otherwise it returns the Boolean produced
   * by a reflected instance method on the dialog, called with the three parts of flagKey.
   */
  @Nullable
  private static Boolean focusedDialogFlag(long customScope) {
    try {
      long flagKey = customScope ^ 0x31b165b33294L;
      boolean c = AiFlags.isEnabled();
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (!c) {
        if (!(dialog instanceof SettingsDialog)) {
          return null;
        }
      }

      SettingsDialog settingsDialog = (SettingsDialog)dialog;
      boolean value = (Boolean)invokeUnwrapped(ReflectionHelper.method(726257168191580847L, customScope), settingsDialog, ReflectionHelper.args((int)(flagKey >>> 32), (short)(int)(flagKey << 32 >>> 48), (int)(flagKey << 48 >>> 48)));
      return value;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rejoins the three key parts into one long and stops if a reflected check returns
   * Boolean.FALSE. A null or TRUE result lets it go on to close the dialog found from focus.
   */
  private static void closeFocusedDialog(int key, short key2, int key3) {
    try {
      // The short is sign-extended when widened, but shifting it left 48 and then right 32
      // unsigned keeps only its 16 bits, placed at bits 31..16; the third part likewise keeps only
      // its low 16 bits.
      long keyCombined = (long)key << 32 | (long)key2 << 48 >>> 32 | (long)key3 << 48 >>> 48;
      long checkKey = keyCombined ^ 0x155b8e0cb960L;
      boolean ownFocus = AiFlags.isActive();
      if (Boolean.FALSE.equals((Boolean)invokeUnwrapped(ReflectionHelper.method(-5515667068452674848L, keyCombined), null, ReflectionHelper.args(checkKey)))) {
        return;
      }
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      // For a positive key the exit code always ends at 0; otherwise it is 1 when
      // AiFlags.isActive() is true and 0 when false. For key 5 with the flag set and a dialog
      // found, close(0, true) runs; for key -1 with the flag set, close(1, true) runs. In
      // DialogWrapper, 0 is the OK exit code and 1 the cancel exit code.
      int exitCode = ownFocus ? 1 : 0;
      if (key > 0) {
        if (ownFocus) {
          // Only a positive key with the flag set returns early when no dialog has focus.
          if (dialog == null) {
            return;
          }
        }

        exitCode = 0;
      }

      dialog.close(exitCode, true);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rejoins the key parts, then asks a reflected static method for a runnable by title. An
   * Exception from that call or its lookup is logged through a Logger read from a static field and
   * becomes null. An Error is not caught there and reaches the outer sneakyThrow.
   */
  @Nullable
  private static Runnable findActionRunnable(@NotNull String title, int key, short key2, int key3) {
    try {
      long customScope = (long)key << 32 | (long)key2 << 48 >>> 32 | (long)key3 << 48 >>> 48;
      long lookupKey = customScope ^ 0x4b2a00fc3878L;
      try {
        return (Runnable)invokeUnwrapped(ReflectionHelper.method(7405644716823573259L, customScope), null, ReflectionHelper.args(title, lookupKey));
      }
      catch (Exception e) {
        ((Logger)ReflectionHelper.field(7405678470577642475L, customScope).get(null)).error(e);
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The String parameter is used as an action id for ActionManager.getAction. The long key both
   * feeds the derived check keys and selects branches by its sign. The method returns null
   * whenever a guard fails, and otherwise a runnable that performs the action with an event built
   * now.
   */
  @Nullable
  private static Runnable createActionRunnable(@NotNull String customScope, long key) {
    try {
      long checkKey = key ^ 0x7193d3db54abL;
      long dataKey = key ^ 0x31f62abe6088L;
      boolean ownFocus = AiFlags.isActive();
      // For a non-negative key, a missing Application instance means nothing is built.
      if (key >= 0L && ApplicationManager.getApplication() == null) {
        return null;
      }

      // Running in the JetBrains Client always blocks the action. With a positive key and
      // AiFlags.isActive(), a reflected check returning Boolean.FALSE blocks it as well, while a
      // null or TRUE result does not.
      boolean blocked = PlatformUtils.isJetBrainsClient();
      if (key > 0L && ownFocus) {
        if (blocked) {
          return null;
        }

        blocked = Boolean.FALSE.equals((Boolean)invokeUnwrapped(ReflectionHelper.method(6827191838451502891L, key), null, ReflectionHelper.args(checkKey)));
      }
      if (blocked) {
        return null;
      }

      AnAction action = ActionManager.getInstance().getAction(customScope);
      Object dataCtx = action;
      // With a non-negative key, an unknown action id yields null, and the data context comes from
      // a reflected static call given dataKey; a null context then yields null.
      if (key >= 0L) {
        if (action == null) {
          return null;
        }

        dataCtx = invokeUnwrapped(ReflectionHelper.method(6827338661067234347L, key), null, ReflectionHelper.args(dataKey));
      }

      DataContext context = (DataContext)dataCtx;
      if (context == null) {
        return null;
      }

      // The event carries a decoded place string and ActionUiKind.NONE. It is built once, so the
      // same instance is updated, checked and later passed to performAction.
      AnActionEvent event = AnActionEvent.createEvent(action, context, null, decryptString(-647092590 - -(char)-16698, -647092590 - -(char)-18330, (int)key), ActionUiKind.NONE, null);
      // A positive key with the flag off skips both the update and the check. A positive key with
      // the flag on calls updateAction first and then requires isEnabledAndVisible. Zero or
      // negative keys check the presentation as created, without an update. For key 7 with the
      // flag on, an action that updates to disabled returns null.
      checkPresentation: {
        if (key > 0L) {
          if (!ownFocus) {
            break checkPresentation;
          }

          ActionUtil.updateAction(action, event);
        }

        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }

      // The returned runnable reuses the event built above, with its data context and
      // presentation, instead of building a new one when it runs.
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Picks the project for a project-scoped DataContext. When AiFlags.isEnabled() is false it takes
   * the project of the most recently focused window; otherwise it casts that window to Project.
   * With no project from a window and a non-negative scope, it falls back to the first open
   * project. A positive scope with no open projects gives null, and with the flag off a disposed
   * project gives null too.
   */
  @Nullable
  private static DataContext currentDataContext(long customScope) {
    boolean ownFocus = AiFlags.isEnabled();
    Project project = null;
    Window frame = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (ownFocus) {
      project = (Project)frame;
    }
    else if (frame != null) {
      // The project is read from the DataContext that DataManager builds for that window.
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(frame));
    }

    if (customScope >= 0L && !ownFocus && project == null) {
      Project[] projects = ProjectManager.getInstance().getOpenProjects();
      if (customScope > 0L && projects.length == 0) {
        return null;
      }

      // The first entry of getOpenProjects is taken as is; no choice among several open projects
      // is made here.
      project = projects[0];
    }

    if (!ownFocus && project.isDisposed()) {
      return null;
    }

    return SimpleDataContext.getProjectContext(project);
  }

  // Invokes a looked-up method and rethrows the exception raised by the method itself.
  private static Object invokeUnwrapped(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Callers therefore catch the invoked method's own exception type rather than
      // InvocationTargetException; access and argument errors from Method.invoke pass through
      // unchanged.
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decryptString(int seedA, int seedB, int seedC) {
    // The cache slot is the low 16 bits of seedA ^ seedC ^ a constant, so the same seeds always
    // reach the same slot.
    int cacheIndex = (seedA ^ seedC ^ 0xffffbfec) & 0xffff;
    String cached = DialogActionRunner.decryptedStrings[cacheIndex];
    if (cached != null) {
      return cached;
    }
    else {
      // The low byte of the first character selects baseKey in the switch below; only the value
      // 255 falls to the default branch.
      char[] data = DialogActionRunner.encryptedStrings[cacheIndex].toCharArray();
      int baseKey;
      switch (data[0] & 255) {
        case 0 -> baseKey = 3;
        case 1 -> baseKey = 232;
        case 2 -> baseKey = 22;
        case 3 -> baseKey = 87;
        case 4 -> baseKey = 23;
        case 5 -> baseKey = 223;
        case 6 -> baseKey = 84;
        case 7 -> baseKey = 82;
        case 8 -> baseKey = 183;
        case 9 -> baseKey = 255;
        case 10 -> baseKey = 132;
        case 11 -> baseKey = 203;
        case 12 -> baseKey = 170;
        case 13 -> baseKey = 69;
        case 14 -> baseKey = 175;
        case 15 -> baseKey = 197;
        case 16 -> baseKey = 83;
        case 17 -> baseKey = 171;
        case 18 -> baseKey = 169;
        case 19 -> baseKey = 107;
        case 20 -> baseKey = 120;
        case 21 -> baseKey = 112;
        case 22 -> baseKey = 178;
        case 23 -> baseKey = 49;
        case 24 -> baseKey = 28;
        case 25 -> baseKey = 110;
        case 26 -> baseKey = 190;
        case 27 -> baseKey = 85;
        case 28 -> baseKey = 253;
        case 29 -> baseKey = 99;
        case 30 -> baseKey = 10;
        case 31 -> baseKey = 114;
        case 32 -> baseKey = 147;
        case 33 -> baseKey = 9;
        case 34 -> baseKey = 182;
        case 35 -> baseKey = 105;
        case 36 -> baseKey = 29;
        case 37 -> baseKey = 159;
        case 38 -> baseKey = 236;
        case 39 -> baseKey = 155;
        case 40 -> baseKey = 63;
        case 41 -> baseKey = 187;
        case 42 -> baseKey = 204;
        case 43 -> baseKey = 139;
        case 44 -> baseKey = 72;
        case 45 -> baseKey = 30;
        case 46 -> baseKey = 224;
        case 47 -> baseKey = 212;
        case 48 -> baseKey = 225;
        case 49 -> baseKey = 36;
        case 50 -> baseKey = 46;
        case 51 -> baseKey = 94;
        case 52 -> baseKey = 31;
        case 53 -> baseKey = 142;
        case 54 -> baseKey = 68;
        case 55 -> baseKey = 177;
        case 56 -> baseKey = 51;
        case 57 -> baseKey = 247;
        case 58 -> baseKey = 188;
        case 59 -> baseKey = 160;
        case 60 -> baseKey = 74;
        case 61 -> baseKey = 96;
        case 62 -> baseKey = 252;
        case 63 -> baseKey = 195;
        case 64 -> baseKey = 101;
        case 65 -> baseKey = 123;
        case 66 -> baseKey = 217;
        case 67 -> baseKey = 2;
        case 68 -> baseKey = 100;
        case 69 -> baseKey = 150;
        case 70 -> baseKey = 146;
        case 71 -> baseKey = 172;
        case 72 -> baseKey = 27;
        case 73 -> baseKey = 65;
        case 74 -> baseKey = 37;
        case 75 -> baseKey = 229;
        case 76 -> baseKey = 122;
        case 77 -> baseKey = 227;
        case 78 -> baseKey = 208;
        case 79 -> baseKey = 98;
        case 80 -> baseKey = 241;
        case 81 -> baseKey = 254;
        case 82 -> baseKey = 58;
        case 83 -> baseKey = 238;
        case 84 -> baseKey = 7;
        case 85 -> baseKey = 237;
        case 86 -> baseKey = 102;
        case 87 -> baseKey = 117;
        case 88 -> baseKey = 66;
        case 89 -> baseKey = 137;
        case 90 -> baseKey = 124;
        case 91 -> baseKey = 189;
        case 92 -> baseKey = 168;
        case 93 -> baseKey = 53;
        case 94 -> baseKey = 179;
        case 95 -> baseKey = 198;
        case 96 -> baseKey = 245;
        case 97 -> baseKey = 5;
        case 98 -> baseKey = 119;
        case 99 -> baseKey = 111;
        case 100 -> baseKey = 242;
        case 101 -> baseKey = 35;
        case 102 -> baseKey = 209;
        case 103 -> baseKey = 21;
        case 104 -> baseKey = 130;
        case 105 -> baseKey = 164;
        case 106 -> baseKey = 221;
        case 107 -> baseKey = 61;
        case 108 -> baseKey = 32;
        case 109 -> baseKey = 91;
        case 110 -> baseKey = 181;
        case 111 -> baseKey = 148;
        case 112 -> baseKey = 18;
        case 113 -> baseKey = 17;
        case 114 -> baseKey = 79;
        case 115 -> baseKey = 149;
        case 116 -> baseKey = 200;
        case 117 -> baseKey = 60;
        case 118 -> baseKey = 125;
        case 119 -> baseKey = 145;
        case 120 -> baseKey = 59;
        case 121 -> baseKey = 185;
        case 122 -> baseKey = 246;
        case 123 -> baseKey = 174;
        case 124 -> baseKey = 249;
        case 125 -> baseKey = 250;
        case 126 -> baseKey = 202;
        case 127 -> baseKey = 186;
        case 128 -> baseKey = 54;
        case 129 -> baseKey = 134;
        case 130 -> baseKey = 4;
        case 131 -> baseKey = 127;
        case 132 -> baseKey = 15;
        case 133 -> baseKey = 166;
        case 134 -> baseKey = 244;
        case 135 -> baseKey = 25;
        case 136 -> baseKey = 38;
        case 137 -> baseKey = 90;
        case 138 -> baseKey = 215;
        case 139 -> baseKey = 12;
        case 140 -> baseKey = 103;
        case 141 -> baseKey = 156;
        case 142 -> baseKey = 24;
        case 143 -> baseKey = 106;
        case 144 -> baseKey = 41;
        case 145 -> baseKey = 89;
        case 146 -> baseKey = 97;
        case 147 -> baseKey = 163;
        case 148 -> baseKey = 86;
        case 149 -> baseKey = 16;
        case 150 -> baseKey = 162;
        case 151 -> baseKey = 231;
        case 152 -> baseKey = 6;
        case 153 -> baseKey = 42;
        case 154 -> baseKey = 153;
        case 155 -> baseKey = 39;
        case 156 -> baseKey = 56;
        case 157 -> baseKey = 108;
        case 158 -> baseKey = 57;
        case 159 -> baseKey = 34;
        case 160 -> baseKey = 220;
        case 161 -> baseKey = 165;
        case 162 -> baseKey = 205;
        case 163 -> baseKey = 95;
        case 164 -> baseKey = 67;
        case 165 -> baseKey = 154;
        case 166 -> baseKey = 173;
        case 167 -> baseKey = 234;
        case 168 -> baseKey = 129;
        case 169 -> baseKey = 77;
        case 170 -> baseKey = 76;
        case 171 -> baseKey = 26;
        case 172 -> baseKey = 19;
        case 173 -> baseKey = 116;
        case 174 -> baseKey = 141;
        case 175 -> baseKey = 70;
        case 176 -> baseKey = 143;
        case 177 -> baseKey = 50;
        case 178 -> baseKey = 73;
        case 179 -> baseKey = 88;
        case 180 -> baseKey = 167;
        case 181 -> baseKey = 230;
        case 182 -> baseKey = 13;
        case 183 -> baseKey = 201;
        case 184 -> baseKey = 64;
        case 185 -> baseKey = 192;
        case 186 -> baseKey = 135;
        case 187 -> baseKey = 214;
        case 188 -> baseKey = 33;
        case 189 -> baseKey = 152;
        case 190 -> baseKey = 248;
        case 191 -> baseKey = 136;
        case 192 -> baseKey = 55;
        case 193 -> baseKey = 20;
        case 194 -> baseKey = 115;
        case 195 -> baseKey = 0;
        case 196 -> baseKey = 93;
        case 197 -> baseKey = 144;
        case 198 -> baseKey = 121;
        case 199 -> baseKey = 62;
        case 200 -> baseKey = 222;
        case 201 -> baseKey = 218;
        case 202 -> baseKey = 80;
        case 203 -> baseKey = 184;
        case 204 -> baseKey = 219;
        case 205 -> baseKey = 140;
        case 206 -> baseKey = 211;
        case 207 -> baseKey = 251;
        case 208 -> baseKey = 109;
        case 209 -> baseKey = 133;
        case 210 -> baseKey = 239;
        case 211 -> baseKey = 92;
        case 212 -> baseKey = 196;
        case 213 -> baseKey = 161;
        case 214 -> baseKey = 176;
        case 215 -> baseKey = 47;
        case 216 -> baseKey = 216;
        case 217 -> baseKey = 113;
        case 218 -> baseKey = 71;
        case 219 -> baseKey = 157;
        case 220 -> baseKey = 44;
        case 221 -> baseKey = 194;
        case 222 -> baseKey = 40;
        case 223 -> baseKey = 8;
        case 224 -> baseKey = 11;
        case 225 -> baseKey = 1;
        case 226 -> baseKey = 235;
        case 227 -> baseKey = 45;
        case 228 -> baseKey = 243;
        case 229 -> baseKey = 158;
        case 230 -> baseKey = 191;
        case 231 -> baseKey = 14;
        case 232 -> baseKey = 210;
        case 233 -> baseKey = 206;
        case 234 -> baseKey = 75;
        case 235 -> baseKey = 240;
        case 236 -> baseKey = 78;
        case 237 -> baseKey = 118;
        case 238 -> baseKey = 207;
        case 239 -> baseKey = 138;
        case 240 -> baseKey = 81;
        case 241 -> baseKey = 48;
        case 242 -> baseKey = 193;
        case 243 -> baseKey = 233;
        case 244 -> baseKey = 52;
        case 245 -> baseKey = 43;
        case 246 -> baseKey = 128;
        case 247 -> baseKey = 228;
        case 248 -> baseKey = 180;
        case 249 -> baseKey = 199;
        case 250 -> baseKey = 126;
        case 251 -> baseKey = 104;
        case 252 -> baseKey = 131;
        case 253 -> baseKey = 226;
        case 254 -> baseKey = 213;
        default -> baseKey = 151;
      }

      // Two starting keys come from seedB ^ seedC: its low byte and its second byte, each minus
      // baseKey and wrapped into 0..255. For mixedSeed 0x1234 and baseKey 0x40, key is 0x34 - 0x40
      // + 256 = 244, and highKey is 0x12 - 0x40 + 256 = 210.
      int mixedSeed = seedB ^ seedC;
      int key = (mixedSeed & 255) - baseKey;
      if (key < 0) {
        key += 256;
      }

      int highKey = ((mixedSeed & 0xffff) >>> 8) - baseKey;
      if (highKey < 0) {
        highKey += 256;
      }

      // Characters at even positions use key and odd ones use highKey. After each step that key is
      // rotated right by 3 bits within a byte and XORed with the character just produced, so each
      // output depends on the earlier ones in its own stream. A key of 1 rotates to 32.
      for (int i = 0; i < data.length; ++i) {
        if (i % 2 == 0) {
          data[i] = (char)(data[i] ^ key);
          key = ((key >>> 3 | key << 5) ^ data[i]) & 255;
        } else {
          data[i] = (char)(data[i] ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ data[i]) & 255;
        }
      }

      // The result is interned and stored, so later calls that reach this slot return it without
      // decoding again.
      DialogActionRunner.decryptedStrings[cacheIndex] = (new String(data)).intern();
      return DialogActionRunner.decryptedStrings[cacheIndex];
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  // Unpacks the two length-prefixed blocks of the encoded string table.
  static {
    // Holds the unpacked entries; its 12 slots match the cache created at the end.
    String[] internalArray = new String[12];
    int stringCount = 0;
    String operationsString = "";
    int operationsLength = operationsString.length();
    // The first entry's length is given here. Each later entry is preceded in the data by a
    // character holding its length, which the ++stringBegin in the substring call steps past.
    char part = '\u001a';
    int stringBegin = -1;
    int blockKey = 120;
    boolean secondBlock = false;

    while (true) {
      char[] intermData = operationsString.substring(++stringBegin, stringBegin + part).toCharArray();
      int i = 0;
      do {
        int keystreamByte;
        // Each character is XORed with blockKey combined with a keystream byte that repeats every
        // 7 positions, restarting at position 0 for each entry.
        switch (i % 7) {
          case 0 -> keystreamByte = 41;
          case 1 -> keystreamByte = 124;
          case 2 -> keystreamByte = 109;
          case 3 -> keystreamByte = 43;
          case 4 -> keystreamByte = 114;
          case 5 -> keystreamByte = 109;
          default -> keystreamByte = 67;
        }

        intermData[i] = (char)(intermData[i] ^ (blockKey ^ keystreamByte));
        i++;
      } while (i < intermData.length);

      internalArray[stringCount++] = (new String(intermData)).intern();
      stringBegin += part;
      // When the first block ends, the loop switches once to the second block with its own first
      // length and key, and it exits after that block ends.
      if (stringBegin < operationsLength) {
        part = operationsString.charAt(stringBegin);
        continue;
      }

      if (secondBlock) {
        break;
      }

      operationsString = "";
      operationsLength = operationsString.length();
      part = '\u0015';
      stringBegin = -1;
      blockKey = 123;
      secondBlock = true;
    }

    // encryptedStrings keeps the unpacked but still encoded entries, while decryptedStrings starts
    // empty and is filled on demand by decryptString.
    encryptedStrings = internalArray;
    decryptedStrings = new String[12];
  }
}
