package com.intellij.ide.actionlauncher;

import com.intellij.ide.DataManager;
import com.intellij.ide.plugin.ActionTarget;
import com.intellij.ide.consent2.ActionProvider;
import com.intellij.ide.consent2.BaseActionHolder;
import com.intellij.ide.consent2.ChoiceDialog;
import com.intellij.ide.plugin.reflect.ReflectionHelper;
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

class ActionLauncher extends ReflectiveEventBus implements LauncherCallback {

  private static final Logger myLogger;
  private static final String[] decodedStrings3;
  private static final String[] stringCache;

  // Unpacks the string table that decodeString3 reads from.
  static {
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001a';
    int position = -1;
    int seed = 82;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 37;
            break;
          case 1:
            mask = 50;
            break;
          case 2:
            mask = 82;
            break;
          case 3:
            mask = 17;
            break;
          case 4:
            mask = 80;
            break;
          case 5:
            mask = 46;
            break;
          default:
            mask = 56;
            break;
        }
        chars[index] = (char)(chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      seed = 14;
      lastBlock = true;
    }
    decodedStrings3 = strings;
    stringCache = new String[12];
    myLogger = Logger.getInstance(ActionLauncher.class);
  }

  ActionLauncher(@NotNull byte window, @NotNull int tool,
                 @NotNull ActionTarget target,
                 @NotNull ActionProvider actionProvider, int id) {
    super((BaseActionHolder)staticField(
        625932352520961396L, (long)window << 56 | (long)tool << 32 >>> 8 | (long)id << 40 >>> 40),
        ((long)window << 56 | (long)tool << 32 >>> 8 | (long)id << 40 >>> 40) ^ 0xd169b2a7c29L);
    if (target == null) {
      throwFormattedError(0);
    }

    if (actionProvider == null) {
      throwFormattedError(1);
    }

    long key = (long)window << 56 | (long)tool << 32 >>> 8 | (long)id << 40 >>> 40;
    long runnableKey = key ^ 0x5ab6c2abf17L;
    long nameKey = key ^ 0x5880b801a5c7L;
    long registerKey = key ^ 0x59d1391f5501L;
    long bindKey = key ^ 0x16ad8e21a788L;
    try {
      Runnable startup = (Runnable)invoke(1053409290230057292L, key, null, ReflectionHelper.packArgs(
          (byte)(runnableKey >>> 56), (int)(runnableKey << 8 >>> 32), (int)(runnableKey << 40 >>> 40),
          decodeString3(-370208082, 370189234, (int)key)));
      NamedRunnable startupEntry;
      if (startup != null) {
        String startupName = (String)invoke(800607012996500146L, key, null, ReflectionHelper.packArgs(
            decodeString3(-370208081, -370193098, (int)key),
            (byte)(nameKey >>> 56), (int)(nameKey << 8 >>> 32), (int)(nameKey << 40 >>> 40), new Object[0]));
        startupEntry = new NamedRunnable(startupName, ignored -> {
          try {
            long closeKey = 46971279647953L;
            // closes the focused dialog before running the action
            invoke(2367169158993482524L, closeKey, null, ReflectionHelper.packArgs(closeKey ^ 0x57257e4868f0L));
            startup.run();
          }
          catch (Throwable e) {
            throw rethrow(e);
          }
        });
      }
      else {
        startupEntry = null;
      }
      NamedRunnable[] shutdown = (startupEntry != null ? new NamedRunnable[]{startupEntry} : new NamedRunnable[0]);
      String entryName = (String)invoke(800607012996500146L, key, null, ReflectionHelper.packArgs(
          decodeString3(-370208084, -370180174, (int)key),
          (byte)(nameKey >>> 56), (int)(nameKey << 8 >>> 32), (int)(nameKey << 40 >>> 40), new Object[0]));
      ActionEntry entry = new ActionEntry(entryName, false, shutdown);
      invoke(625137576483803693L, key, this, ReflectionHelper.packArgs(
          ReflectionHelper.field(589336049233635839L, key).get(null), entry, registerKey));
      invoke(625137576483803693L, key, this, ReflectionHelper.packArgs(
          ReflectionHelper.field(587451086741105526L, key).get(null), target, registerKey));
      Object bindSource = ReflectionHelper.field(595311666016377504L, key).get(null);
      byte bindTag = (byte)(bindKey >>> 56);
      Object bindTarget = ReflectionHelper.field(587451086741105526L, key).get(null);
      invoke(628246948546654428L, key, null, ReflectionHelper.packArgs(actionProvider));
      invoke(598761587139659038L, key, this, ReflectionHelper.packArgs(
          bindSource, bindTag, (int)(bindKey << 8 >>> 32), bindTarget, (int)(bindKey << 40 >>> 40),
          (Function<ActionTarget, String>)t -> actionProvider.describe(t)));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static @Nullable Boolean isFocusedDialogMatching(long key) {
    try {
      long dialogKey = key ^ 0x3ef1a26f0e18L;
      String focusedId = ConfigResolver.resolve();
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (focusedId != null && !(dialog instanceof ChoiceDialog)) {
        return null;
      }
      boolean matching = (Boolean)invoke(-260845632725235407L, key, (ChoiceDialog)dialog, ReflectionHelper.packArgs(
          (byte)(dialogKey >>> 56), (int)(dialogKey << 8 >>> 32), (int)(dialogKey << 40 >>> 40)));
      return matching;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void closeFocusedDialog(long key) {
    try {
      long matchKey = key ^ 0x5eace339b447L;
      String focusedId = ConfigResolver.resolve();
      if (Boolean.FALSE.equals((Boolean)invoke(5199066589458769503L, key, null, ReflectionHelper.packArgs(matchKey)))) {
        return;
      }
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (focusedId != null && dialog == null) {
        return;
      }
      dialog.close(DialogWrapper.OK_EXIT_CODE, true);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static @Nullable Runnable createRunnable(@NotNull byte keyTag, int keyMiddle, int keyLow, @NotNull String actionId) {
    try {
      long key = (long)keyTag << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      long actionKey = key ^ 0x24e7b33ccd1bL;
      String focusedId = ConfigResolver.resolve();
      if (focusedId != null && actionId == null) {
        invoke(-5653812479429669989L, key, null, ReflectionHelper.packArgs(2));
      }
      try {
        return (Runnable)invoke(-5654807231611186106L, key, null, ReflectionHelper.packArgs(actionId, actionKey));
      }
      catch (Exception e) {
        ((Logger)ReflectionHelper.field(-5654563785310885930L, key).get(null)).error(e);
      }
      return null;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static @Nullable Runnable createActionRunnable(@NotNull String actionId, long key) {
    try {
      long dialogKey = key ^ 0x7c12f1f880f3L;
      long contextKey = key ^ 0x32ca3cbaf7b3L;
      String focusedId = ConfigResolver.resolve();
      if (actionId == null) {
        invoke(8976443057885955712L, key, null, ReflectionHelper.packArgs(3));
      }
      if (key > 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      boolean blocked = PlatformUtils.isJetBrainsClient();
      if (key > 0L && focusedId != null) {
        if (blocked) {
          return null;
        }
        blocked = Boolean.FALSE.equals((Boolean)invoke(8976493444743271147L, key, null, ReflectionHelper.packArgs(dialogKey)));
      }
      if (blocked) {
        return null;
      }
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      if (key > 0L) {
        if (action == null) {
          return null;
        }
        contextSource = invoke(8979426791292368616L, key, null, ReflectionHelper.packArgs(contextKey));
      }
      DataContext context = (DataContext)contextSource;
      if (context == null) {
        return null;
      }
      AnActionEvent event = AnActionEvent.createEvent(
          action, context, null, decodeString3(922312865, 922304484, (int)key), ActionUiKind.NONE,
          null);
      if (key <= 0L || focusedId != null) {
        if (key > 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static @Nullable DataContext getFocusedProjectContext(long key) {
    try {
      String focusedId = ConfigResolver.resolve();
      Project project = null;
      Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
      if (focusedId == null) {
        project = (Project)focusedWindow;
      }
      else if (focusedWindow != null) {
        project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focusedWindow));
      }
      if (key >= 0L && focusedId != null && project == null) {
        Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
        if (openProjects.length == 0) {
          return null;
        }
        project = openProjects[0];
      }
      if (focusedId != null && project.isDisposed()) {
        return null;
      }
      return SimpleDataContext.getProjectContext(project);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void throwFormattedError(int parameterIndex) {
    String localName = ConfigResolver.resolve();
    String format = decodeString3(-455494602, -455504506, -455496699);
    Object[] formatArgs = new Object[3];
    if (localName != null) {
      switch (parameterIndex) {
        case 1:
          formatArgs[0] = decodeString3(-455494604, -455484072, -455496699);
          break;
        case 2:
        case 3:
          formatArgs[0] = decodeString3(-455494603, -455493465, -455496699);
          break;
        default:
          formatArgs[0] = decodeString3(-455494601, 455506919, -455496699);
          break;
      }
    }
    formatArgs[1] = decodeString3(-455494598, 455479887, -455496699);
    if (localName != null) {
      switch (parameterIndex) {
        case 2:
          formatArgs[2] = decodeString3(-455494600, -455480739, -455496699);
          break;
        case 3:
          formatArgs[2] = decodeString3(-455494599, -455506537, -455496699);
          break;
        default:
          formatArgs[2] = decodeString3(-455494597, -455501628, -455496699);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, formatArgs));
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  private static Object staticField(long fieldId, long key) {
    try {
      return ReflectionHelper.field(fieldId, key).get(null);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // Looks up the method after its arguments are built and rethrows what the target threw.
  private static Object invoke(long methodId, long key, Object receiver, Object[] args) throws Throwable {
    Method method = ReflectionHelper.method(methodId, key);
    try {
      return method.invoke(receiver, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  private static String decodeString3(int id, int seed, int key) {
    int index = (id ^ key ^ 0x1837) & 0xFFFF;
    if (ActionLauncher.stringCache[index] == null) {
      char[] chars = ActionLauncher.decodedStrings3[index].toCharArray();
      int shift = ((chars[0] & 0xFF) == 0 ? 116 : (chars[0] & 0xFF) == 1 ? 58 : (chars[0] & 0xFF) == 2 ? 232 : (chars[0] & 0xFF) == 3 ? 0 : (chars[0] & 0xFF) == 4 ? 51 : (chars[0] & 0xFF) == 5 ? 230 : (chars[0] & 0xFF) == 6 ? 223 : (chars[0] & 0xFF) == 7 ? 85 : (chars[0] & 0xFF) == 8 ? 38 : (chars[0] & 0xFF) == 9 ? 127 : (chars[0] & 0xFF) == 10 ? 66 : (chars[0] & 0xFF) == 11 ? 36 : (chars[0] & 0xFF) == 12 ? 172 : (chars[0] & 0xFF) == 13 ? 29 : (chars[0] & 0xFF) == 14 ? 96 : (chars[0] & 0xFF) == 15 ? 65 : (chars[0] & 0xFF) == 16 ? 71 : (chars[0] & 0xFF) == 17 ? 75 : (chars[0] & 0xFF) == 18 ? 115 : (chars[0] & 0xFF) == 19 ? 87 : (chars[0] & 0xFF) == 20 ? 157 : (chars[0] & 0xFF) == 21 ? 92 : (chars[0] & 0xFF) == 22 ? 210 : (chars[0] & 0xFF) == 23 ? 57 : (chars[0] & 0xFF) == 24 ? 8 : (chars[0] & 0xFF) == 25 ? 34 : (chars[0] & 0xFF) == 26 ? 138 : (chars[0] & 0xFF) == 27 ? 192 : (chars[0] & 0xFF) == 28 ? 195 : (chars[0] & 0xFF) == 29 ? 179 : (chars[0] & 0xFF) == 30 ? 72 : (chars[0] & 0xFF) == 31 ? 158 : (chars[0] & 0xFF) == 32 ? 145 : (chars[0] & 0xFF) == 33 ? 167 : (chars[0] & 0xFF) == 34 ? 165 : (chars[0] & 0xFF) == 35 ? 112 : (chars[0] & 0xFF) == 36 ? 154 : (chars[0] & 0xFF) == 37 ? 30 : (chars[0] & 0xFF) == 38 ? 50 : (chars[0] & 0xFF) == 39 ? 234 : (chars[0] & 0xFF) == 40 ? 226 : (chars[0] & 0xFF) == 41 ? 217 : (chars[0] & 0xFF) == 42 ? 80 : (chars[0] & 0xFF) == 43 ? 176 : (chars[0] & 0xFF) == 44 ? 86 : (chars[0] & 0xFF) == 45 ? 5 : (chars[0] & 0xFF) == 46 ? 23 : (chars[0] & 0xFF) == 47 ? 113 : (chars[0] & 0xFF) == 48 ? 31 : (chars[0] & 0xFF) == 49 ? 14 : (chars[0] & 0xFF) == 50 ? 180 : (chars[0] & 0xFF) == 51 ? 224 : (chars[0] & 0xFF) == 52 ? 84 : (chars[0] & 0xFF) == 53 ? 213 : (chars[0] & 0xFF) == 54 ? 186 : (chars[0] & 0xFF) == 55 ? 99 : (chars[0] & 0xFF) == 56 ? 155 : (chars[0] & 0xFF) == 57 ? 12 : (chars[0] & 0xFF) == 58 ? 218 : (chars[0] & 0xFF) == 59 ? 90 : (chars[0] & 0xFF) == 60 ? 253 : (chars[0] & 0xFF) == 61 ? 141 : (chars[0] & 0xFF) == 62 ? 193 : (chars[0] & 0xFF) == 63 ? 241 : (chars[0] & 0xFF) == 64 ? 126 : (chars[0] & 0xFF) == 65 ? 239 : (chars[0] & 0xFF) == 66 ? 41 : (chars[0] & 0xFF) == 67 ? 242 : (chars[0] & 0xFF) == 68 ? 185 : (chars[0] & 0xFF) == 69 ? 61 : (chars[0] & 0xFF) == 70 ? 77 : (chars[0] & 0xFF) == 71 ? 49 : (chars[0] & 0xFF) == 72 ? 79 : (chars[0] & 0xFF) == 73 ? 56 : (chars[0] & 0xFF) == 74 ? 52 : (chars[0] & 0xFF) == 75 ? 88 : (chars[0] & 0xFF) == 76 ? 233 : (chars[0] & 0xFF) == 77 ? 53 : (chars[0] & 0xFF) == 78 ? 140 : (chars[0] & 0xFF) == 79 ? 243 : (chars[0] & 0xFF) == 80 ? 28 : (chars[0] & 0xFF) == 81 ? 161 : (chars[0] & 0xFF) == 82 ? 166 : (chars[0] & 0xFF) == 83 ? 120 : (chars[0] & 0xFF) == 84 ? 76 : (chars[0] & 0xFF) == 85 ? 199 : (chars[0] & 0xFF) == 86 ? 78 : (chars[0] & 0xFF) == 87 ? 43 : (chars[0] & 0xFF) == 88 ? 190 : (chars[0] & 0xFF) == 89 ? 236 : (chars[0] & 0xFF) == 90 ? 37 : (chars[0] & 0xFF) == 91 ? 125 : (chars[0] & 0xFF) == 92 ? 7 : (chars[0] & 0xFF) == 93 ? 10 : (chars[0] & 0xFF) == 94 ? 153 : (chars[0] & 0xFF) == 95 ? 122 : (chars[0] & 0xFF) == 96 ? 139 : (chars[0] & 0xFF) == 97 ? 1 : (chars[0] & 0xFF) == 98 ? 117 : (chars[0] & 0xFF) == 99 ? 19 : (chars[0] & 0xFF) == 100 ? 211 : (chars[0] & 0xFF) == 101 ? 135 : (chars[0] & 0xFF) == 102 ? 194 : (chars[0] & 0xFF) == 103 ? 121 : (chars[0] & 0xFF) == 104 ? 170 : (chars[0] & 0xFF) == 105 ? 108 : (chars[0] & 0xFF) == 106 ? 246 : (chars[0] & 0xFF) == 107 ? 163 : (chars[0] & 0xFF) == 108 ? 94 : (chars[0] & 0xFF) == 109 ? 152 : (chars[0] & 0xFF) == 110 ? 9 : (chars[0] & 0xFF) == 111 ? 208 : (chars[0] & 0xFF) == 112 ? 237 : (chars[0] & 0xFF) == 113 ? 174 : (chars[0] & 0xFF) == 114 ? 70 : (chars[0] & 0xFF) == 115 ? 48 : (chars[0] & 0xFF) == 116 ? 6 : (chars[0] & 0xFF) == 117 ? 35 : (chars[0] & 0xFF) == 118 ? 169 : (chars[0] & 0xFF) == 119 ? 201 : (chars[0] & 0xFF) == 120 ? 17 : (chars[0] & 0xFF) == 121 ? 240 : (chars[0] & 0xFF) == 122 ? 15 : (chars[0] & 0xFF) == 123 ? 150 : (chars[0] & 0xFF) == 124 ? 177 : (chars[0] & 0xFF) == 125 ? 254 : (chars[0] & 0xFF) == 126 ? 146 : (chars[0] & 0xFF) == 127 ? 203 : (chars[0] & 0xFF) == 128 ? 220 : (chars[0] & 0xFF) == 129 ? 16 : (chars[0] & 0xFF) == 130 ? 69 : (chars[0] & 0xFF) == 131 ? 2 : (chars[0] & 0xFF) == 132 ? 198 : (chars[0] & 0xFF) == 133 ? 44 : (chars[0] & 0xFF) == 134 ? 100 : (chars[0] & 0xFF) == 135 ? 252 : (chars[0] & 0xFF) == 136 ? 156 : (chars[0] & 0xFF) == 137 ? 189 : (chars[0] & 0xFF) == 138 ? 171 : (chars[0] & 0xFF) == 139 ? 143 : (chars[0] & 0xFF) == 140 ? 207 : (chars[0] & 0xFF) == 141 ? 124 : (chars[0] & 0xFF) == 142 ? 73 : (chars[0] & 0xFF) == 143 ? 105 : (chars[0] & 0xFF) == 144 ? 225 : (chars[0] & 0xFF) == 145 ? 178 : (chars[0] & 0xFF) == 146 ? 110 : (chars[0] & 0xFF) == 147 ? 231 : (chars[0] & 0xFF) == 148 ? 25 : (chars[0] & 0xFF) == 149 ? 45 : (chars[0] & 0xFF) == 150 ? 24 : (chars[0] & 0xFF) == 151
          ? 168 : (chars[0] & 0xFF) == 152 ? 206 : (chars[0] & 0xFF) == 153 ? 3 : (chars[0] & 0xFF) == 154 ? 235 : (chars[0] & 0xFF) == 155 ? 62 : (chars[0] & 0xFF) == 156 ? 20 : (chars[0] & 0xFF) == 157 ? 144 : (chars[0] & 0xFF) == 158 ? 136 : (chars[0] & 0xFF) == 159 ? 60 : (chars[0] & 0xFF) == 160 ? 215 : (chars[0] & 0xFF) == 161 ? 55 : (chars[0] & 0xFF) == 162 ? 97 : (chars[0] & 0xFF) == 163 ? 67 : (chars[0] & 0xFF) == 164 ? 91 : (chars[0] & 0xFF) == 165 ? 132 : (chars[0] & 0xFF) == 166 ? 68 : (chars[0] & 0xFF) == 167 ? 251 : (chars[0] & 0xFF) == 168 ? 148 : (chars[0] & 0xFF) == 169 ? 42 : (chars[0] & 0xFF) == 170 ? 11 : (chars[0] & 0xFF) == 171 ? 93 : (chars[0] & 0xFF) == 172 ? 106 : (chars[0] & 0xFF) == 173 ? 33 : (chars[0] & 0xFF) == 174 ? 196 : (chars[0] & 0xFF) == 175 ? 13 : (chars[0] & 0xFF) == 176 ? 162 : (chars[0] & 0xFF) == 177 ? 147 : (chars[0] & 0xFF) == 178 ? 151 : (chars[0] & 0xFF) == 179 ? 98 : (chars[0] & 0xFF) == 180 ? 229 : (chars[0] & 0xFF) == 181 ? 103 : (chars[0] & 0xFF) == 182 ? 137 : (chars[0] & 0xFF) == 183 ? 222 : (chars[0] & 0xFF) == 184 ? 40 : (chars[0] & 0xFF) == 185 ? 102 : (chars[0] & 0xFF) == 186 ? 164 : (chars[0] & 0xFF) == 187 ? 123 : (chars[0] & 0xFF) == 188 ? 111 : (chars[0] & 0xFF) == 189 ? 82 : (chars[0] & 0xFF) == 190 ? 214 : (chars[0] & 0xFF) == 191 ? 18 : (chars[0] & 0xFF) == 192 ? 197 : (chars[0] & 0xFF) == 193 ? 27 : (chars[0] & 0xFF) == 194 ? 188 : (chars[0] & 0xFF) == 195 ? 183 : (chars[0] & 0xFF) == 196 ? 244 : (chars[0] & 0xFF) == 197 ? 59 : (chars[0] & 0xFF) == 198 ? 250 : (chars[0] & 0xFF) == 199 ? 101 : (chars[0] & 0xFF) == 200 ? 32 : (chars[0] & 0xFF) == 201 ? 74 : (chars[0] & 0xFF) == 202 ? 205 : (chars[0] & 0xFF) == 203 ? 130 : (chars[0] & 0xFF) == 204 ? 173 : (chars[0] & 0xFF) == 205 ? 149 : (chars[0] & 0xFF) == 206 ? 22 : (chars[0] & 0xFF) == 207 ? 129 : (chars[0] & 0xFF) == 208 ? 184 : (chars[0] & 0xFF) == 209 ? 248 : (chars[0] & 0xFF) == 210 ? 133 : (chars[0] & 0xFF) == 211 ? 200 : (chars[0] & 0xFF) == 212 ? 204 : (chars[0] & 0xFF) == 213 ? 118 : (chars[0] & 0xFF) == 214 ? 47 : (chars[0] & 0xFF) == 215 ? 134 : (chars[0] & 0xFF) == 216 ? 104
          : (chars[0] & 0xFF) == 217 ? 238 : (chars[0] & 0xFF) == 218 ? 131 : (chars[0] & 0xFF) == 219 ? 4 : (chars[0] & 0xFF) == 220 ? 247 : (chars[0] & 0xFF) == 221 ? 182 : (chars[0] & 0xFF) == 222 ? 245 : (chars[0] & 0xFF) == 223 ? 142 : (chars[0] & 0xFF) == 224 ? 109 : (chars[0] & 0xFF) == 225 ? 202 : (chars[0] & 0xFF) == 226 ? 89 : (chars[0] & 0xFF) == 227 ? 114 : (chars[0] & 0xFF) == 228 ? 228 : (chars[0] & 0xFF) == 229 ? 227 : (chars[0] & 0xFF) == 230 ? 212 : (chars[0] & 0xFF) == 231 ? 21 : (chars[0] & 0xFF) == 232 ? 64 : (chars[0] & 0xFF) == 233 ? 216 : (chars[0] & 0xFF) == 234 ? 255 : (chars[0] & 0xFF) == 235 ? 46 : (chars[0] & 0xFF) == 236 ? 119 : (chars[0] & 0xFF) == 237 ? 81 : (chars[0] & 0xFF) == 238 ? 54 : (chars[0] & 0xFF) == 239 ? 128 : (chars[0] & 0xFF) == 240 ? 63 : (chars[0] & 0xFF) == 241 ? 83 : (chars[0] & 0xFF) == 242 ? 221 : (chars[0] & 0xFF) == 243 ? 95 : (chars[0] & 0xFF) == 244 ? 159 : (chars[0] & 0xFF) == 245 ? 219 : (chars[0] & 0xFF) == 246 ? 209 : (chars[0] & 0xFF) == 247 ? 191 : (chars[0] & 0xFF) == 248 ? 160 : (chars[0] & 0xFF) == 249 ? 175 : (chars[0] & 0xFF) == 250 ? 187 : (chars[0] & 0xFF) == 251 ? 249 : (chars[0] & 0xFF) == 252 ? 26 : (chars[0] & 0xFF) == 253 ? 181 : (chars[0] & 0xFF) == 254 ? 39 : 107);
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) oddKey += 256;
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
        }
      }
      ActionLauncher.stringCache[index] = (new String(chars)).intern();
    }
    return ActionLauncher.stringCache[index];
  }
}
