package com.intellij.ide.actions.focus;

import com.intellij.ide.DataManager;
import com.intellij.ide.support.LicenseContext;
import com.intellij.ide.async.ActionHandler;
import com.intellij.ide.support.async.HolderType;
import com.intellij.ide.async.ObfuscatedDialog;
import com.intellij.ide.licensing.ReflectionHelper;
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

class FocusedDialogActionRunner extends PropertyHolder implements ActionOwner {

  private static final Logger logger;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: each part is a sequence of length-prefixed chunks xor-ed with a per-part key.
  static {
    String[] table = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001a';
    int offset = -1;
    int key = 102;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 61; break;
          case 1: mask = 122; break;
          case 2: mask = 35; break;
          case 3: mask = 127; break;
          case 4: mask = 117; break;
          case 5: mask = 116; break;
          default: mask = 84; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0015';
      offset = -1;
      key = 118;
      lastPart = true;
    }
    encodedStrings = table;
    decodedStrings = new String[12];
    logger = Logger.getInstance(FocusedDialogActionRunner.class);
  }

  FocusedDialogActionRunner(@NotNull long seed, @NotNull LicenseContext context, @NotNull ActionHandler handler) {
    super((HolderType) readStaticField(7285806964961447219L, seed), seed ^ 0xbd30baf1c03L);
    try {
      // The seed is split into int/short/int parts for the message lookups.
      long messageSeed = seed ^ 0x282cbf80a6e7L;
      int messageHigh = (int) (messageSeed >>> 32);
      int messageMiddle = (int) (messageSeed << 32 >>> 48);
      int messageLow = (int) (messageSeed << 48 >>> 48);
      long propertySeed = seed ^ 0x632cde23699bL;
      Object[] runnableArgs = ReflectionHelper.buildArgs(seed ^ 0x469593cb445fL,
          decodeString(1995802890 + 27990, -1995802890 - 29636, (int) seed));
      Method runnableFactory = ReflectionHelper.findMethod(7146247400777507265L, seed);
      Runnable runnable;
      try {
        runnable = (Runnable) runnableFactory.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionTask task;
      if (runnable != null) {
        Object[] labelArgs = ReflectionHelper.buildArgs(messageHigh, (short) messageMiddle, messageLow,
            decodeString(1995802890 + 27991, -1995802890 - 29430, (int) seed), new Object[0]);
        Method labelLookup = ReflectionHelper.findMethod(7398921527930347255L, seed);
        String label;
        try {
          label = (String) labelLookup.invoke(null, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        task = new ActionTask(label, argument -> {
          try {
            long hookSeed = 33922946090446L;
            long hookKey = hookSeed ^ 0x2d9db7cd69c7L;
            Object[] hookArgs = ReflectionHelper.buildArgs((int) (hookKey >>> 32), (short) (int) (hookKey << 32 >>> 48),
                (int) (hookKey << 48 >>> 48));
            Method hook = ReflectionHelper.findMethod(-4483415883761307639L, hookSeed);
            try {
              hook.invoke(null, hookArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            runnable.run();
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      } else {
        task = null;
      }
      ActionTask[] tasks = task != null ? new ActionTask[]{task} : new ActionTask[0];
      Object[] titleArgs = ReflectionHelper.buildArgs(messageHigh, (short) messageMiddle, messageLow,
          decodeString(1995802890 + 27992, -1995802890 - 7244, (int) seed), new Object[0]);
      Method titleLookup = ReflectionHelper.findMethod(7398921527930347255L, seed);
      String title;
      try {
        title = (String) titleLookup.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionConfig config = new ActionConfig(title, false, tasks);
      Object[] configArgs = ReflectionHelper.buildArgs(ReflectionHelper.findField(7322506380089553498L, seed).get(null),
          propertySeed, config);
      Method setConfig = ReflectionHelper.findMethod(7286057817110712559L, seed);
      try {
        setConfig.invoke(this, configArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.buildArgs(ReflectionHelper.findField(7319592955158722884L, seed).get(null),
          propertySeed, context);
      Method setContext = ReflectionHelper.findMethod(7286057817110712559L, seed);
      try {
        setContext.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object bindingTarget = ReflectionHelper.findField(7347403449771025129L, seed).get(null);
      Object bindingSource = ReflectionHelper.findField(7319592955158722884L, seed).get(null);
      Object[] handlerArgs = ReflectionHelper.buildArgs(handler);
      Method registerHandler = ReflectionHelper.findMethod(7279013697161140727L, seed);
      try {
        registerHandler.invoke(null, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bindingArgs = ReflectionHelper.buildArgs(bindingTarget, bindingSource,
          (Function<LicenseContext, String>) value -> handler.handle(value), seed ^ 0x2473156b96bdL);
      Method bind = ReflectionHelper.findMethod(7348828962819323180L, seed);
      try {
        bind.invoke(this, bindingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static Boolean isFocusedDialogOfType(int high, short middle, int low) {
    try {
      long seed = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long key = seed ^ 0x6ce17d4214f6L;
      int keyHigh = (int) (key >>> 32);
      int keyMiddle = (int) (key << 32 >>> 48);
      int keyLow = (int) (key << 48 >>> 48);
      int flag = ControlFlags.first();
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (flag == 0 && !(dialog instanceof ObfuscatedDialog)) {
        return null;
      }
      ObfuscatedDialog focused = (ObfuscatedDialog) dialog;
      Object[] args = ReflectionHelper.buildArgs(keyHigh, (short) keyMiddle, keyLow);
      Method query = ReflectionHelper.findMethod(-9106233109575975083L, seed);
      boolean result;
      try {
        result = (Boolean) query.invoke(focused, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void closeFocusedDialog(int high, short middle, int low) {
    try {
      long seed = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long key = seed ^ 0x313f896d29a1L;
      int keyHigh = (int) (key >>> 32);
      int keyMiddle = (int) (key << 32 >>> 48);
      int keyLow = (int) (key << 48 >>> 48);
      int flag = ControlFlags.second();
      Object[] args = ReflectionHelper.buildArgs(keyHigh, (short) keyMiddle, keyLow);
      Method check = ReflectionHelper.findMethod(-6340650275904290340L, seed);
      Boolean allowed;
      try {
        allowed = (Boolean) check.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (Boolean.FALSE.equals(allowed)) {
        return;
      }
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      int exitCode = flag;
      if (middle < 0) {
        if (exitCode != 0 && dialog == null) {
          return;
        }
        exitCode = 0;
      }
      dialog.close(exitCode, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static Runnable loadRunnable(@NotNull long seed, @NotNull String text) {
    try {
      try {
        Object[] args = ReflectionHelper.buildArgs(text, seed ^ 0x79b72d33c00dL);
        Method factory = ReflectionHelper.findMethod(2845444698069647203L, seed);
        try {
          return (Runnable) factory.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        ((Logger) ReflectionHelper.findField(2845527877219492330L, seed).get(null)).error(e);
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static Runnable createActionRunnable(@NotNull String actionId, long seed) {
    try {
      long key = seed ^ 0x79d2447466d1L;
      int keyHigh = (int) (key >>> 32);
      int keyMiddle = (int) (key << 32 >>> 48);
      int keyLow = (int) (key << 48 >>> 48);
      long contextKey = seed ^ 0x3c1291bc66a5L;
      int flag = ControlFlags.second();
      if (seed > 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      boolean skip = PlatformUtils.isJetBrainsClient();
      if (seed > 0L && flag != 0) {
        if (skip) {
          return null;
        }
        Object[] args = ReflectionHelper.buildArgs(keyHigh, (short) keyMiddle, keyLow);
        Method check = ReflectionHelper.findMethod(-1769575149836218708L, seed);
        Boolean allowed;
        try {
          allowed = (Boolean) check.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        skip = Boolean.FALSE.equals(allowed);
      }
      if (skip) {
        return null;
      }
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      if (seed >= 0L) {
        if (action == null) {
          return null;
        }
        Object[] contextArgs = ReflectionHelper.buildArgs(contextKey);
        Method contextLookup = ReflectionHelper.findMethod(-1769424483539920487L, seed);
        try {
          contextSource = contextLookup.invoke(null, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext) contextSource;
      if (dataContext == null) {
        return null;
      }
      AnActionEvent event = AnActionEvent.createEvent(action, dataContext, null,
          decodeString(-938592270 + -(char) -14911, -938592270 + -(char) -10982, (int) seed), ActionUiKind.NONE, null);
      if (seed <= 0L || flag != 0) {
        if (seed > 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      return () -> ActionUtil.performAction(action, event);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static DataContext getFocusedProjectContext(long seed) {
    try {
      Project project = null;
      int flag = ControlFlags.first();
      Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
      if (flag != 0) {
        project = (Project) focusedWindow;
      } else if (focusedWindow != null) {
        project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focusedWindow));
      }
      // Without a project from the focused window, fall back to the first open project.
      if (seed >= 0L && flag == 0 && project == null) {
        Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
        if (openProjects.length == 0) {
          return null;
        }
        project = openProjects[0];
      }
      if (flag == 0 && project.isDisposed()) {
        return null;
      }
      return SimpleDataContext.getProjectContext(project);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int salt, int seed) {
    int index = (id ^ seed ^ 0xffff914b) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 246; break;
        case 1: shift = 13; break;
        case 2: shift = 150; break;
        case 3: shift = 33; break;
        case 4: shift = 136; break;
        case 5: shift = 161; break;
        case 6: shift = 19; break;
        case 7: shift = 29; break;
        case 8: shift = 68; break;
        case 9: shift = 52; break;
        case 10: shift = 117; break;
        case 11: shift = 166; break;
        case 12: shift = 219; break;
        case 13: shift = 21; break;
        case 14: shift = 147; break;
        case 15: shift = 144; break;
        case 16: shift = 2; break;
        case 17: shift = 174; break;
        case 18: shift = 183; break;
        case 19: shift = 99; break;
        case 20: shift = 116; break;
        case 21: shift = 182; break;
        case 22: shift = 205; break;
        case 23: shift = 155; break;
        case 24: shift = 244; break;
        case 25: shift = 126; break;
        case 26: shift = 192; break;
        case 27: shift = 189; break;
        case 28: shift = 83; break;
        case 29: shift = 227; break;
        case 30: shift = 172; break;
        case 31: shift = 37; break;
        case 32: shift = 15; break;
        case 33: shift = 16; break;
        case 34: shift = 138; break;
        case 35: shift = 169; break;
        case 36: shift = 237; break;
        case 37: shift = 44; break;
        case 38: shift = 40; break;
        case 39: shift = 82; break;
        case 40: shift = 113; break;
        case 41: shift = 245; break;
        case 42: shift = 111; break;
        case 43: shift = 255; break;
        case 44: shift = 23; break;
        case 45: shift = 36; break;
        case 46: shift = 135; break;
        case 47: shift = 194; break;
        case 48: shift = 216; break;
        case 49: shift = 178; break;
        case 50: shift = 46; break;
        case 51: shift = 252; break;
        case 52: shift = 62; break;
        case 53: shift = 103; break;
        case 54: shift = 131; break;
        case 55: shift = 24; break;
        case 56: shift = 239; break;
        case 57: shift = 167; break;
        case 58: shift = 211; break;
        case 59: shift = 168; break;
        case 60: shift = 179; break;
        case 61: shift = 250; break;
        case 62: shift = 231; break;
        case 63: shift = 94; break;
        case 64: shift = 173; break;
        case 65: shift = 90; break;
        case 66: shift = 230; break;
        case 67: shift = 105; break;
        case 68: shift = 7; break;
        case 69: shift = 229; break;
        case 70: shift = 119; break;
        case 71: shift = 243; break;
        case 72: shift = 212; break;
        case 73: shift = 151; break;
        case 74: shift = 176; break;
        case 75: shift = 139; break;
        case 76: shift = 95; break;
        case 77: shift = 38; break;
        case 78: shift = 129; break;
        case 79: shift = 77; break;
        case 80: shift = 254; break;
        case 81: shift = 207; break;
        case 82: shift = 181; break;
        case 83: shift = 213; break;
        case 84: shift = 220; break;
        case 85: shift = 163; break;
        case 86: shift = 79; break;
        case 87: shift = 88; break;
        case 88: shift = 233; break;
        case 89: shift = 145; break;
        case 90: shift = 92; break;
        case 91: shift = 253; break;
        case 92: shift = 71; break;
        case 93: shift = 140; break;
        case 94: shift = 127; break;
        case 95: shift = 214; break;
        case 96: shift = 240; break;
        case 97: shift = 223; break;
        case 98: shift = 39; break;
        case 99: shift = 247; break;
        case 100: shift = 61; break;
        case 101: shift = 249; break;
        case 102: shift = 87; break;
        case 103: shift = 41; break;
        case 104: shift = 165; break;
        case 105: shift = 226; break;
        case 106: shift = 31; break;
        case 107: shift = 18; break;
        case 108: shift = 188; break;
        case 109: shift = 195; break;
        case 110: shift = 66; break;
        case 111: shift = 154; break;
        case 112: shift = 47; break;
        case 113: shift = 4; break;
        case 114: shift = 106; break;
        case 115: shift = 114; break;
        case 116: shift = 74; break;
        case 117: shift = 75; break;
        case 118: shift = 11; break;
        case 119: shift = 32; break;
        case 120: shift = 141; break;
        case 121: shift = 56; break;
        case 122: shift = 149; break;
        case 123: shift = 58; break;
        case 124: shift = 248; break;
        case 125: shift = 221; break;
        case 126: shift = 153; break;
        case 127: shift = 76; break;
        case 128: shift = 84; break;
        case 129: shift = 170; break;
        case 130: shift = 185; break;
        case 131: shift = 204; break;
        case 132: shift = 8; break;
        case 133: shift = 91; break;
        case 134: shift = 208; break;
        case 135: shift = 157; break;
        case 136: shift = 218; break;
        case 137: shift = 86; break;
        case 138: shift = 73; break;
        case 139: shift = 102; break;
        case 140: shift = 122; break;
        case 141: shift = 53; break;
        case 142: shift = 100; break;
        case 143: shift = 5; break;
        case 144: shift = 51; break;
        case 145: shift = 224; break;
        case 146: shift = 67; break;
        case 147: shift = 14; break;
        case 148: shift = 236; break;
        case 149: shift = 177; break;
        case 150: shift = 232; break;
        case 151: shift = 196; break;
        case 152: shift = 35; break;
        case 153: shift = 57; break;
        case 154: shift = 191; break;
        case 155: shift = 132; break;
        case 156: shift = 110; break;
        case 157: shift = 0; break;
        case 158: shift = 193; break;
        case 159: shift = 104; break;
        case 160: shift = 108; break;
        case 161: shift = 186; break;
        case 162: shift = 123; break;
        case 163: shift = 3; break;
        case 164: shift = 64; break;
        case 165: shift = 85; break;
        case 166: shift = 28; break;
        case 167: shift = 200; break;
        case 168: shift = 210; break;
        case 169: shift = 45; break;
        case 170: shift = 222; break;
        case 171: shift = 1; break;
        case 172: shift = 235; break;
        case 173: shift = 234; break;
        case 174: shift = 124; break;
        case 175: shift = 143; break;
        case 176: shift = 96; break;
        case 177: shift = 97; break;
        case 178: shift = 9; break;
        case 179: shift = 217; break;
        case 180: shift = 242; break;
        case 181: shift = 49; break;
        case 182: shift = 228; break;
        case 183: shift = 34; break;
        case 184: shift = 190; break;
        case 185: shift = 118; break;
        case 186: shift = 70; break;
        case 187: shift = 22; break;
        case 188: shift = 133; break;
        case 189: shift = 159; break;
        case 190: shift = 197; break;
        case 191: shift = 142; break;
        case 192: shift = 93; break;
        case 193: shift = 171; break;
        case 194: shift = 180; break;
        case 195: shift = 81; break;
        case 196: shift = 128; break;
        case 197: shift = 10; break;
        case 198: shift = 120; break;
        case 199: shift = 175; break;
        case 200: shift = 148; break;
        case 201: shift = 137; break;
        case 202: shift = 251; break;
        case 203: shift = 89; break;
        case 204: shift = 65; break;
        case 205: shift = 54; break;
        case 206: shift = 201; break;
        case 207: shift = 59; break;
        case 208: shift = 69; break;
        case 209: shift = 72; break;
        case 210: shift = 50; break;
        case 211: shift = 48; break;
        case 212: shift = 63; break;
        case 213: shift = 43; break;
        case 214: shift = 26; break;
        case 215: shift = 42; break;
        case 216: shift = 55; break;
        case 217: shift = 115; break;
        case 218: shift = 225; break;
        case 219: shift = 156; break;
        case 220: shift = 209; break;
        case 221: shift = 198; break;
        case 222: shift = 80; break;
        case 223: shift = 109; break;
        case 224: shift = 78; break;
        case 225: shift = 20; break;
        case 226: shift = 12; break;
        case 227: shift = 162; break;
        case 228: shift = 152; break;
        case 229: shift = 134; break;
        case 230: shift = 130; break;
        case 231: shift = 215; break;
        case 232: shift = 112; break;
        case 233: shift = 98; break;
        case 234: shift = 107; break;
        case 235: shift = 203; break;
        case 236: shift = 60; break;
        case 237: shift = 199; break;
        case 238: shift = 146; break;
        case 239: shift = 184; break;
        case 240: shift = 30; break;
        case 241: shift = 121; break;
        case 242: shift = 202; break;
        case 243: shift = 27; break;
        case 244: shift = 241; break;
        case 245: shift = 101; break;
        case 246: shift = 25; break;
        case 247: shift = 125; break;
        case 248: shift = 160; break;
        case 249: shift = 206; break;
        case 250: shift = 17; break;
        case 251: shift = 6; break;
        case 252: shift = 158; break;
        case 253: shift = 164; break;
        case 254: shift = 238; break;
        default: shift = 187; break;
      }
      int mixed = salt ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Reads a static field resolved by the reflection helper without declaring its checked exceptions.
  private static Object readStaticField(long id, long seed) {
    try {
      return ReflectionHelper.findField(id, seed).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
