package com.intellij.ide.about;

import com.intellij.ide.DataManager;
import com.intellij.ide.consent.ErrorSource;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.trace.Context;
import com.intellij.ide.consent.trace.OptionDialog;
import com.intellij.ide.consent.trace.SettingsStore;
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

class ActionInvoker extends ReflectiveMessageBus implements ActionOwner {
  private static final Logger logger;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    // Unpacks the two encoded string blocks into the table read by decryptString2
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '\u001a';
    int index = -1;
    int blockKey = 69;
    boolean lastBlock = false;
    while (true) {
      index++;
      String segment = data.substring(index, index + segmentLength);
      char[] chars = segment.toCharArray();
      int position = 0;
      do {
        int mix;
        switch (position % 7) {
          case 0:
            mix = 27;
            break;
          case 1:
            mix = 50;
            break;
          case 2:
            mix = 33;
            break;
          case 3:
            mix = 20;
            break;
          case 4:
            mix = 46;
            break;
          case 5:
            mix = 18;
            break;
          default:
            mix = 87;
            break;
        }
        chars[position] = (char) (chars[position] ^ (blockKey ^ mix));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      if ((index += segmentLength) < dataLength) {
        segmentLength = data.charAt(index);
        continue;
      }
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      data = "";
      dataLength = "".length();
      segmentLength = '\u0015';
      index = -1;
      blockKey = 38;
    }
    encodedStrings = strings;
    decodedStrings = new String[12];
    logger = Logger.getInstance(ActionInvoker.class);
  }

  ActionInvoker(@NotNull long part1,
                @NotNull ErrorSource errorSource, @NotNull SettingsStore settingsStore) throws Throwable {
    long part2 = part1 ^ 0x39dd1dc9ec83L;
    long part3 = part1 ^ 0x222f8381bfedL;
    long part4 = part1 ^ 0x12206903427eL;
    long part5 = part1 ^ 0x393d0fbffb8cL;
    long part6 = part1 ^ 0x7fa8e979371fL;
    if (errorSource == null) {
      throwFormattedError(0);
    }

    if (settingsStore == null) {
      throwFormattedError(1);
    }

    super((Context)
            ReflectionHelper.findField(-8226400217340080504L, part1).get(null), part2);
    try {
      Object[] arguments = ReflectionHelper.arguments(part3,
          decryptString2(-887081760 - -(char) -11718, -886950690 + -(char) -14435, (int) part1));
      Method method = ReflectionHelper.findMethod(-8366391528263356474L, part1);
      Runnable showDialogTask;
      try {
        showDialogTask = (Runnable)
                method.invoke(null, arguments);
      } catch (InvocationTargetException error) {
        throw error.getTargetException();
      }

      ActionTask showDialogAction;
      try {
        if (showDialogTask != null) {
          Object[] captionArguments = ReflectionHelper.arguments(part4,
              decryptString2(-887081760 - -(char) -11717, 886950690 + (char) -2326, (int) part1),
              new Object[0]);
          Method captionMethod = ReflectionHelper.findMethod(-8185814871350947194L, part1);
          String dialogCaption;
          try {
            dialogCaption = (String) captionMethod.invoke(null, captionArguments);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          showDialogAction = new ActionTask(dialogCaption, dialogTitle -> {
            try {
              long dialogCaptionKey = 121340394989394L;
              Object[] methodArguments = ReflectionHelper.arguments(dialogCaptionKey ^ 0x522080966032L);
              Method methodShowCaption = ReflectionHelper.findMethod(-2064041966611602573L, dialogCaptionKey);
              try {
                methodShowCaption.invoke(null, methodArguments);
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }

              showDialogTask.run();
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          });
        } else {
          showDialogAction = null;
        }
      } catch (IllegalArgumentException error) {
        throw passThrough(error);
      }

      ActionTask[] copyTaskShowDialog;
      try {
        copyTaskShowDialog = showDialogAction != null ? new ActionTask[]{showDialogAction} : new ActionTask[0];
      } catch (IllegalArgumentException error) {
        throw passThrough(error);
      }

      Object[] titleArguments = ReflectionHelper.arguments(part4,
          decryptString2(-887081760 - -(char) -11720, 886950690 + (char) -11139, (int) part1),
          new Object[0]);
      Method methodOpenCaption = ReflectionHelper.findMethod(-8185814871350947194L, part1);
      String configTitle;
      try {
        configTitle = (String) methodOpenCaption.invoke(null, titleArguments);
      } catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      ActionConfig config = new ActionConfig(configTitle, false, copyTaskShowDialog);

      Object[] openDialogArguments = ReflectionHelper.arguments(
          ReflectionHelper.findField(-8262300042776760583L, part1).get(null), config, part5);
      method = ReflectionHelper.findMethod(-8226110492013213119L, part1);
      try {
        method.invoke(this, openDialogArguments);
      } catch (InvocationTargetException error) {
        throw error.getTargetException();
      }

      Object[] errorSourceArguments = ReflectionHelper.arguments(
          ReflectionHelper.findField(-8260165605922933124L, part1).get(null), errorSource, part5);
      method = ReflectionHelper.findMethod(-8226110492013213119L, part1);
      try {
        method.invoke(this, errorSourceArguments);
      } catch (InvocationTargetException error) {
        throw error.getTargetException();
      }

      Object stateSource = ReflectionHelper.findField(-8268886883055468465L, part1).get(null);
      Object errorSourceCopy = ReflectionHelper.findField(-8260165605922933124L, part1).get(null);
      arguments = ReflectionHelper.arguments(settingsStore);
      method = ReflectionHelper.findMethod(-8228670563520087910L, part1);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException error) {
        throw error.getTargetException();
      }

      arguments = ReflectionHelper.arguments(stateSource, errorSourceCopy, part6,
          (Function<ErrorSource, String>) error -> settingsStore.describe(error));
      method = ReflectionHelper.findMethod(-8271491018526181555L, part1);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private static Boolean isFocusedDialogActive(long fixedKey) {
    try {
      long part1 = fixedKey ^ 0x48ceaa223ef8L;
      int targetId = (int) (part1 >>> 32);
      int dialogIdentity = (int) (part1 << 32 >>> 32);
      int mode = Flags.mode();
      DialogWrapper focusedDialog = DialogWrapper.findInstanceFromFocus();
      try {
        if (mode == 0 && !(focusedDialog instanceof OptionDialog)) {
          return null;
        }
      } catch (IllegalArgumentException error) {
        throw passThrough(error);
      }

      OptionDialog activeDialog = (OptionDialog) focusedDialog;
      Object[] methodArguments = ReflectionHelper.arguments(targetId, dialogIdentity);
      Method method = ReflectionHelper.findMethod(6804358824583691945L, fixedKey);
      boolean active;
      try {
        active = (Boolean) method.invoke(activeDialog, methodArguments);
      } catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      return active;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static void closeFocusedDialog(long dialogId) {
    try {
      long timestamp = dialogId ^ 0x80dcb59dd0aL;
      int state = Flags.state();
      try {
        Object[] arguments = ReflectionHelper.arguments(timestamp);
        Method method = ReflectionHelper.findMethod(-8977875723909165048L, dialogId);
        Boolean check;
        try {
          check = (Boolean) method.invoke(null, arguments);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        if (Boolean.FALSE.equals(check)) {
          return;
        }
      } catch (IllegalArgumentException error) {
        throw passThrough(error);
      }

      DialogWrapper activeDialog = DialogWrapper.findInstanceFromFocus();
      int exitFlags = state;
      try {
        if (dialogId >= 0L) {
          if (state != 0 && activeDialog == null) {
            return;
          }
          exitFlags = 0;
        }
      } catch (IllegalArgumentException error) {
        throw passThrough(error);
      }

      activeDialog.close(exitFlags, true);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private static Runnable loadRunnable(@NotNull long dataId, @NotNull String resourceSource) {
    try {
      long token = dataId ^ 0x4ba148bbb793L;
      int highBits = (int) (token >>> 32);
      int lowBits = (int) (token << 32 >>> 32);
      int state = Flags.state();
      if (state != 0 && resourceSource == null) {
        Object[] arguments = ReflectionHelper.arguments(2);
        Method method = ReflectionHelper.findMethod(3748808812925960636L, dataId);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      }

      Exception failure;
      try {
        Object[] arguments = ReflectionHelper.arguments(highBits, lowBits, resourceSource);
        Method method = ReflectionHelper.findMethod(3748906756390843325L, dataId);
        try {
          return (Runnable)
                  method.invoke(null, arguments);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      } catch (Exception error) {
        failure = error;
      }
      ((Logger) ReflectionHelper.findField(3748999851103182330L, dataId).get(null)).error(failure);
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private static Runnable createActionRunnable(@NotNull int targetMask, int actionMask, @NotNull String actionName) {
    try {
      long combinedTargetName = (long) targetMask << 32 | (long) actionMask << 32 >>> 32;
      long longValue = combinedTargetName ^ 0x41ad7708ddf7L;
      long longValue1 = combinedTargetName ^ 0x2ddc73042834L;
      int state = Flags.state();
      if (actionName == null) {
        Object[] arguments = ReflectionHelper.arguments(3);
        Method method = ReflectionHelper.findMethod(-8965195292476049873L, combinedTargetName);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      }

      if (targetMask >= 0 && ApplicationManager.getApplication() == null) {
        return null;
      }

      boolean blocked = PlatformUtils.isJetBrainsClient();
      if (targetMask > 0 && state != 0) {
        if (blocked) {
          return null;
        }
        Object[] arguments = ReflectionHelper.arguments(longValue);
        Method method = ReflectionHelper.findMethod(-8965149290681102091L, combinedTargetName);
        Boolean allowed;
        try {
          allowed = (Boolean) method.invoke(null, arguments);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        blocked = Boolean.FALSE.equals(allowed);
      }

      if (blocked) {
        return null;
      }

      AnAction action = ActionManager.getInstance().getAction(actionName);
      Object contextSource = action;
      if (targetMask >= 0) {
        if (action == null) {
          return null;
        }
        Object[] arguments = ReflectionHelper.arguments(longValue1);
        Method method = ReflectionHelper.findMethod(-8965028054149272305L, combinedTargetName);
        try {
          contextSource = method.invoke(null, arguments);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      }

      DataContext dataContext = (DataContext) contextSource;
      if (dataContext == null) {
        return null;
      }

      AnActionEvent event = AnActionEvent.createEvent(action, dataContext, null,
          decryptString2(1834980 - (char) -3971, -1834980 - -(char) -29815, (int) combinedTargetName),
          ActionUiKind.NONE, null);
      if (targetMask < 0 || state != 0) {
        if (targetMask >= 0) {
          ActionUtil.updateAction(action, event);
        }

        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }

      return () -> ActionUtil.performAction(action, event);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private static DataContext findProjectContext(long port) {
    try {
      int state = Flags.state();
      Project project = null;
      Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
      if (state == 0) {
        project = (Project) focusedWindow;
      } else if (focusedWindow != null) {
        project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focusedWindow));
      }

      if (port >= 0L && state != 0 && project == null) {
        Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
        if (openProjects.length == 0) {
          return null;
        }
        project = openProjects[0];
      }

      if (state != 0 && project.isDisposed()) {
        return null;
      }
      return SimpleDataContext.getProjectContext(project);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Throws the error for a null argument, formatted with the argument's position
  private static void throwFormattedError(int operationCode) {
    try {
      long operationMask = 55173143091032L;
      int state = Flags.state();
      String errorMessage = decryptString2(6815640 - 8179, -6815640 - -282, (int) operationMask);
      Object[] format = new Object[3];
      if (state != 0) {
        switch (operationCode) {
          case 1:
            format[0] = decryptString2(6815640 - 8177, 6815640 - 27286, (int) operationMask);
            break;
          case 2:
          case 3:
            format[0] = decryptString2(6815640 - 8178, 6815640 - 3018, (int) operationMask);
            break;
          default:
            format[0] = decryptString2(6815640 - 8180, -6815640 - -26389, (int) operationMask);
            break;
        }
      }

      format[1] = decryptString2(6815640 - 8175, 6815640 - 8650, (int) operationMask);
      if (state != 0) {
        switch (operationCode) {
          case 2:
            format[2] = decryptString2(6815640 - 8173, -6815640 - -2538, (int) operationMask);
            break;
          case 3:
            format[2] = decryptString2(6815640 - 8174, -6815640 - -12359, (int) operationMask);
            break;
          default:
            format[2] = decryptString2(6815640 - 8176, 6815640 - 18196, (int) operationMask);
            break;
        }
      }

      errorMessage = String.format(errorMessage, format);
      throw new IllegalArgumentException(errorMessage);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static Exception passThrough(Exception exception) {
    return exception;
  }

  // Decodes the table entry selected by the arguments once and caches it
  private static String decryptString2(int intVal1, int p1, int p2) {
    int intVal_ = (intVal1 ^ p2 ^ 0xFFFF88F9) & 0xFFFF;
    if (decodedStrings[intVal_] == null) {
      char[] encrypted = encodedStrings[intVal_].toCharArray();
      int key_;
      switch (encrypted[0] & 0xFF) {
        case 0:
          key_ = 132;
          break;
        case 1:
          key_ = 190;
          break;
        case 2:
          key_ = 197;
          break;
        case 3:
          key_ = 12;
          break;
        case 4:
          key_ = 68;
          break;
        case 5:
          key_ = 134;
          break;
        case 6:
          key_ = 250;
          break;
        case 7:
          key_ = 196;
          break;
        case 8:
          key_ = 37;
          break;
        case 9:
          key_ = 243;
          break;
        case 10:
          key_ = 174;
          break;
        case 11:
          key_ = 77;
          break;
        case 12:
          key_ = 135;
          break;
        case 13:
          key_ = 105;
          break;
        case 14:
          key_ = 24;
          break;
        case 15:
          key_ = 102;
          break;
        case 16:
          key_ = 71;
          break;
        case 17:
          key_ = 225;
          break;
        case 18:
          key_ = 117;
          break;
        case 19:
          key_ = 13;
          break;
        case 20:
          key_ = 36;
          break;
        case 21:
          key_ = 19;
          break;
        case 22:
          key_ = 129;
          break;
        case 23:
          key_ = 144;
          break;
        case 24:
          key_ = 176;
          break;
        case 25:
          key_ = 42;
          break;
        case 26:
          key_ = 127;
          break;
        case 27:
          key_ = 231;
          break;
        case 28:
          key_ = 185;
          break;
        case 29:
          key_ = 188;
          break;
        case 30:
          key_ = 246;
          break;
        case 31:
          key_ = 209;
          break;
        case 32:
          key_ = 90;
          break;
        case 33:
          key_ = 49;
          break;
        case 34:
          key_ = 203;
          break;
        case 35:
          key_ = 15;
          break;
        case 36:
          key_ = 118;
          break;
        case 37:
          key_ = 142;
          break;
        case 38:
          key_ = 212;
          break;
        case 39:
          key_ = 224;
          break;
        case 40:
          key_ = 75;
          break;
        case 41:
          key_ = 61;
          break;
        case 42:
          key_ = 211;
          break;
        case 43:
          key_ = 48;
          break;
        case 44:
          key_ = 148;
          break;
        case 45:
          key_ = 43;
          break;
        case 46:
          key_ = 205;
          break;
        case 47:
          key_ = 237;
          break;
        case 48:
          key_ = 195;
          break;
        case 49:
          key_ = 123;
          break;
        case 50:
          key_ = 47;
          break;
        case 51:
          key_ = 170;
          break;
        case 52:
          key_ = 166;
          break;
        case 53:
          key_ = 58;
          break;
        case 54:
          key_ = 80;
          break;
        case 55:
          key_ = 214;
          break;
        case 56:
          key_ = 11;
          break;
        case 57:
          key_ = 25;
          break;
        case 58:
          key_ = 201;
          break;
        case 59:
          key_ = 78;
          break;
        case 60:
          key_ = 60;
          break;
        case 61:
          key_ = 99;
          break;
        case 62:
          key_ = 8;
          break;
        case 63:
          key_ = 106;
          break;
        case 64:
          key_ = 62;
          break;
        case 65:
          key_ = 218;
          break;
        case 66:
          key_ = 44;
          break;
        case 67:
          key_ = 202;
          break;
        case 68:
          key_ = 14;
          break;
        case 69:
          key_ = 3;
          break;
        case 70:
          key_ = 158;
          break;
        case 71:
          key_ = 152;
          break;
        case 72:
          key_ = 23;
          break;
        case 73:
          key_ = 153;
          break;
        case 74:
          key_ = 207;
          break;
        case 75:
          key_ = 222;
          break;
        case 76:
          key_ = 109;
          break;
        case 77:
          key_ = 41;
          break;
        case 78:
          key_ = 141;
          break;
        case 79:
          key_ = 95;
          break;
        case 80:
          key_ = 233;
          break;
        case 81:
          key_ = 6;
          break;
        case 82:
          key_ = 235;
          break;
        case 83:
          key_ = 9;
          break;
        case 84:
          key_ = 22;
          break;
        case 85:
          key_ = 67;
          break;
        case 86:
          key_ = 76;
          break;
        case 87:
          key_ = 155;
          break;
        case 88:
          key_ = 87;
          break;
        case 89:
          key_ = 81;
          break;
        case 90:
          key_ = 194;
          break;
        case 91:
          key_ = 232;
          break;
        case 92:
          key_ = 101;
          break;
        case 93:
          key_ = 200;
          break;
        case 94:
          key_ = 245;
          break;
        case 95:
          key_ = 229;
          break;
        case 96:
          key_ = 65;
          break;
        case 97:
          key_ = 103;
          break;
        case 98:
          key_ = 33;
          break;
        case 99:
          key_ = 46;
          break;
        case 100:
          key_ = 115;
          break;
        case 101:
          key_ = 181;
          break;
        case 102:
          key_ = 59;
          break;
        case 103:
          key_ = 70;
          break;
        case 104:
          key_ = 183;
          break;
        case 105:
          key_ = 239;
          break;
        case 106:
          key_ = 147;
          break;
        case 107:
          key_ = 164;
          break;
        case 108:
          key_ = 252;
          break;
        case 109:
          key_ = 139;
          break;
        case 110:
          key_ = 230;
          break;
        case 111:
          key_ = 137;
          break;
        case 112:
          key_ = 173;
          break;
        case 113:
          key_ = 100;
          break;
        case 114:
          key_ = 104;
          break;
        case 115:
          key_ = 175;
          break;
        case 116:
          key_ = 17;
          break;
        case 117:
          key_ = 216;
          break;
        case 118:
          key_ = 92;
          break;
        case 119:
          key_ = 149;
          break;
        case 120:
          key_ = 16;
          break;
        case 121:
          key_ = 160;
          break;
        case 122:
          key_ = 5;
          break;
        case 123:
          key_ = 126;
          break;
        case 124:
          key_ = 255;
          break;
        case 125:
          key_ = 217;
          break;
        case 126:
          key_ = 35;
          break;
        case 127:
          key_ = 50;
          break;
        case 128:
          key_ = 32;
          break;
        case 129:
          key_ = 97;
          break;
        case 130:
          key_ = 228;
          break;
        case 131:
          key_ = 227;
          break;
        case 132:
          key_ = 219;
          break;
        case 133:
          key_ = 112;
          break;
        case 134:
          key_ = 168;
          break;
        case 135:
          key_ = 30;
          break;
        case 136:
          key_ = 180;
          break;
        case 137:
          key_ = 178;
          break;
        case 138:
          key_ = 82;
          break;
        case 139:
          key_ = 234;
          break;
        case 140:
          key_ = 171;
          break;
        case 141:
          key_ = 145;
          break;
        case 142:
          key_ = 159;
          break;
        case 143:
          key_ = 51;
          break;
        case 144:
          key_ = 94;
          break;
        case 145:
          key_ = 124;
          break;
        case 146:
          key_ = 29;
          break;
        case 147:
          key_ = 4;
          break;
        case 148:
          key_ = 162;
          break;
        case 149:
          key_ = 108;
          break;
        case 150:
          key_ = 253;
          break;
        case 151:
          key_ = 31;
          break;
        case 152:
          key_ = 186;
          break;
        case 153:
          key_ = 138;
          break;
        case 154:
          key_ = 192;
          break;
        case 155:
          key_ = 96;
          break;
        case 156:
          key_ = 156;
          break;
        case 157:
          key_ = 187;
          break;
        case 158:
          key_ = 240;
          break;
        case 159:
          key_ = 66;
          break;
        case 160:
          key_ = 83;
          break;
        case 161:
          key_ = 193;
          break;
        case 162:
          key_ = 54;
          break;
        case 163:
          key_ = 39;
          break;
        case 164:
          key_ = 143;
          break;
        case 165:
          key_ = 177;
          break;
        case 166:
          key_ = 122;
          break;
        case 167:
          key_ = 74;
          break;
        case 168:
          key_ = 251;
          break;
        case 169:
          key_ = 28;
          break;
        case 170:
          key_ = 52;
          break;
        case 171:
          key_ = 73;
          break;
        case 172:
          key_ = 91;
          break;
        case 173:
          key_ = 150;
          break;
        case 174:
          key_ = 247;
          break;
        case 175:
          key_ = 213;
          break;
        case 176:
          key_ = 208;
          break;
        case 177:
          key_ = 72;
          break;
        case 178:
          key_ = 21;
          break;
        case 179:
          key_ = 204;
          break;
        case 180:
          key_ = 27;
          break;
        case 181:
          key_ = 26;
          break;
        case 182:
          key_ = 151;
          break;
        case 183:
          key_ = 172;
          break;
        case 184:
          key_ = 84;
          break;
        case 185:
          key_ = 38;
          break;
        case 186:
          key_ = 130;
          break;
        case 187:
          key_ = 140;
          break;
        case 188:
          key_ = 40;
          break;
        case 189:
          key_ = 53;
          break;
        case 190:
          key_ = 249;
          break;
        case 191:
          key_ = 215;
          break;
        case 192:
          key_ = 116;
          break;
        case 193:
          key_ = 167;
          break;
        case 194:
          key_ = 86;
          break;
        case 195:
          key_ = 161;
          break;
        case 196:
          key_ = 169;
          break;
        case 197:
          key_ = 89;
          break;
        case 198:
          key_ = 210;
          break;
        case 199:
          key_ = 241;
          break;
        case 200:
          key_ = 179;
          break;
        case 201:
          key_ = 57;
          break;
        case 202:
          key_ = 136;
          break;
        case 203:
          key_ = 0;
          break;
        case 204:
          key_ = 18;
          break;
        case 205:
          key_ = 165;
          break;
        case 206:
          key_ = 236;
          break;
        case 207:
          key_ = 55;
          break;
        case 208:
          key_ = 199;
          break;
        case 209:
          key_ = 85;
          break;
        case 210:
          key_ = 98;
          break;
        case 211:
          key_ = 56;
          break;
        case 212:
          key_ = 113;
          break;
        case 213:
          key_ = 69;
          break;
        case 214:
          key_ = 64;
          break;
        case 215:
          key_ = 220;
          break;
        case 216:
          key_ = 254;
          break;
        case 217:
          key_ = 119;
          break;
        case 218:
          key_ = 157;
          break;
        case 219:
          key_ = 223;
          break;
        case 220:
          key_ = 121;
          break;
        case 221:
          key_ = 182;
          break;
        case 222:
          key_ = 244;
          break;
        case 223:
          key_ = 221;
          break;
        case 224:
          key_ = 7;
          break;
        case 225:
          key_ = 189;
          break;
        case 226:
          key_ = 131;
          break;
        case 227:
          key_ = 146;
          break;
        case 228:
          key_ = 125;
          break;
        case 229:
          key_ = 206;
          break;
        case 230:
          key_ = 110;
          break;
        case 231:
          key_ = 114;
          break;
        case 232:
          key_ = 184;
          break;
        case 233:
          key_ = 93;
          break;
        case 234:
          key_ = 34;
          break;
        case 235:
          key_ = 133;
          break;
        case 236:
          key_ = 79;
          break;
        case 237:
          key_ = 107;
          break;
        case 238:
          key_ = 120;
          break;
        case 239:
          key_ = 198;
          break;
        case 240:
          key_ = 191;
          break;
        case 241:
          key_ = 242;
          break;
        case 242:
          key_ = 128;
          break;
        case 243:
          key_ = 154;
          break;
        case 244:
          key_ = 45;
          break;
        case 245:
          key_ = 163;
          break;
        case 246:
          key_ = 2;
          break;
        case 247:
          key_ = 88;
          break;
        case 248:
          key_ = 20;
          break;
        case 249:
          key_ = 63;
          break;
        case 250:
          key_ = 10;
          break;
        case 251:
          key_ = 111;
          break;
        case 252:
          key_ = 238;
          break;
        case 253:
          key_ = 1;
          break;
        case 254:
          key_ = 226;
          break;
        default:
          key_ = 248;
          break;
      }

      int enableFlag = p2 ^ p1;
      int startIndex = (enableFlag & 0xFF) - key_;
      if (startIndex < 0)
        startIndex += 256;

      int maskedIndex = ((enableFlag & 0xFFFF) >>> 8) - key_;
      if (maskedIndex < 0)
        maskedIndex += 256;

      for (int i = 0; i < encrypted.length; i++) {
        int j = i % 2;
        int currentIndex = i;
        char currentChar = encrypted[currentIndex];
        if (j == 0) {
          encrypted[currentIndex] = (char) (currentChar ^ startIndex);
          startIndex = ((startIndex >>> 3 | startIndex << 5) ^ encrypted[i]) & 0xFF;
        } else {
          encrypted[currentIndex] = (char) (currentChar ^ maskedIndex);
          maskedIndex = ((maskedIndex >>> 3 | maskedIndex << 5) ^ encrypted[i]) & 0xFF;
        }
      }
      decodedStrings[intVal_] = new String(encrypted).intern();
    }
    return decodedStrings[intVal_];
  }

  // Throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
