package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialogs.DialogOptions;
import com.intellij.ide.dialogs.LicenseContext;
import com.intellij.ide.about.ActionTarget;
import com.intellij.ide.about.DialogFactory;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.u;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class BackPanel extends BasePanel<DialogFactory> implements Callback {
  @NotNull
  private final DialogOptions owner;
  @NotNull
  private final JComponent topComponent;
  @NotNull
  private final JComponent bottomComponent;
  @NotNull
  private final Disposable disposable;
  // Packed string table and its lazily decoded counterpart, see decryptString
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u000b';
    int position = -1;
    outer:
    while (true) {
      int seed = 125;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int table = -1;
      while (true) {
        int currentTable = table;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        }
        else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentTable) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[11];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0012';
                  position = -1;
                  break;
              }
              seed = 75;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              table = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int currentMask = mask;
          char[] target = buffer;
          int slot = index;
          while (true) {
            char original = target[slot];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 23;
                break;
              case 1:
                salt = 6;
                break;
              case 2:
                salt = 57;
                break;
              case 3:
                salt = 13;
                break;
              case 4:
                salt = 84;
                break;
              case 5:
                salt = 29;
                break;
              default:
                salt = 83;
                break;
            }
            target[slot] = (char)(original ^ (currentMask ^ salt));
            index++;
            if (mask != 0) {
              checkDone = 1;
              break;
            }
            currentMask = mask;
            target = buffer;
            slot = mask;
          }
        }
      }
    }
  }

  BackPanel(@NotNull DialogFactory uiFactory, @NotNull long key, @NotNull DialogOptions dialogOptions)
    throws IllegalAccessException {
    super((LicenseContext)u.c(2132553837359565018L, key).get(null), key ^ 0x1eadf20fe2a6L, uiFactory);
    long topKey = key ^ 0x46db2ce05e15L;
    long bottomKey = key ^ 0x2abf3c22e342L;
    int bottomKeyHigh = (int)(bottomKey >>> 48);
    int bottomKeyMid = (int)(bottomKey << 16 >>> 32);
    int bottomKeyLow = (int)(bottomKey << 48 >>> 48);
    long firstSetupKey = key ^ 0x7bbd3eaee0efL;
    long secondSetupKey = key ^ 0x1a834729fb2dL;

    if (uiFactory == null) {
      reportError(0);
    }
    if (dialogOptions == null) {
      reportError(1);
    }

    try {
      Object[] topArgs = u.a(topKey);
      Method createTop = u.d(2037851677420678270L, key);
      JComponent top;
      try {
        top = (JComponent)createTop.invoke(null, topArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      topComponent = top;

      Object[] bottomArgs = u.a((char)bottomKeyHigh, bottomKeyMid, bottomKeyLow);
      Method createBottom = u.d(2042432817499025176L, key);
      JComponent bottom;
      try {
        bottom = (JComponent)createBottom.invoke(null, bottomArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      bottomComponent = bottom;

      disposable = Disposer.newDisposable();

      owner = dialogOptions;

      ((JComponent)u.c(2037743075928798456L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent)u.c(2042491501760314140L, key).get(this)).setBorder(JBUI.Borders.empty(0, 4));

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] firstSetupArgs = u.a(firstSetupKey);
      Method firstSetup = u.d(2042566121192020001L, key);
      try {
        firstSetup.invoke(this, firstSetupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] secondSetupArgs = u.a(secondSetupKey);
      Method secondSetup = u.d(2042597617029564590L, key);
      try {
        secondSetup.invoke(this, secondSetupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontal
        .addGap(JBUI.scale(4))
        .addGroup(
          layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent((JComponent)u.c(2037743075928798456L, key).get(this))
            .addComponent((JComponent)u.c(2042491501760314140L, key).get(this)))
        .addGap(JBUI.scale(4));
      vertical
        .addComponent((JComponent)u.c(2037743075928798456L, key).get(this), GroupLayout.DEFAULT_SIZE,
                      GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent((JComponent)u.c(2042491501760314140L, key).get(this));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void onAction(char keyHigh, int keyMid, int keyLow) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable)u.c(-3857391043951880116L, 8836036807142L).get(this));
      super.removeNotify();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void sendAction(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long callKey = key ^ 0x55f8a94269f9L;
      DialogFactory uiFactory = (DialogFactory)u.c(-6646311937000156460L, key).get(this);
      Object[] args = u.a(callKey);
      Method action = u.d(-6771350931646983589L, key);
      try {
        action.invoke(uiFactory, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createContents(long key) {
    try {
      long callKey = key ^ 0x1093367c692L;
      String wait = AbstractLicensePanel.getLoadingText();
      Object[] args = u.a(callKey);
      Method create = u.d(4865025320313311497L, key);
      JBPanel containerCustom;
      try {
        containerCustom = (JBPanel)create.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key < 0L) {
        return containerCustom;
      }
      int errorType = 0;
      if (wait != null) {
        containerCustom.setVisible(false);
        if (containerCustom != null) {
          return containerCustom;
        }
        errorType = 2;
      }
      Object[] errorArgs = u.a(errorType);
      Method report = u.d(4777253662736799999L, key);
      try {
        report.invoke(null, errorArgs);
        return containerCustom;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void rebuildWithBackButton(long key) {
    try {
      long callKey = key ^ 0x6b42d4ad04d2L;
      DialogFactory uiFactory = (DialogFactory)u.c(-183930638516908955L, key).get(this);
      Object[] callArgs = u.a(u.c(-184073952394776988L, key).get(null), callKey, (Consumer<Runnable>)runnable -> {
        try {
          long lambdaKey = 62048990997831L;
          long textKey = lambdaKey ^ 0x27d45b2e3c3fL;
          long buttonKey = lambdaKey ^ 0x6dca5725e4b6L;
          ((JComponent)u.c(3371149770705421943L, lambdaKey).get(this)).removeAll();
          GroupLayout layout = new GroupLayout((JComponent)u.c(3371149770705421943L, lambdaKey).get(this));
          String wait = AbstractLicensePanel.getLoadingText();
          ((JComponent)u.c(3371149770705421943L, lambdaKey).get(this)).setLayout(layout);
          GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);
          if (wait != null && runnable == null) {
            ((JComponent)u.c(3371149770705421943L, lambdaKey).get(this)).setVisible(false);
          }
          else {
            if (wait != null) {
              ((JComponent)u.c(3371149770705421943L, lambdaKey).get(this)).setVisible(true);
            }
            Object[] textArgs = u.a(decryptString(-401467410 + -(char)-18805, -401467410 + -(char)-25192, (int)lambdaKey),
                                    textKey, new Object[0]);
            Method textLookup = u.d(3177130131945802389L, lambdaKey);
            Object text;
            try {
              text = textLookup.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buttonArgs = u.a(text, buttonKey);
            Method createButton = u.d(3393860987749463550L, lambdaKey);
            JButton button;
            try {
              button = (JButton)createButton.invoke(null, buttonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            button.putClientProperty(decryptString(-401467410 + -(char)-18804, 401467410 + (char)-20612, (int)lambdaKey),
                                     new JBColor(0x28000000, 0x33FFFFFF));
            button.setIcon(AllIcons.Actions.Back);
            button.addActionListener(event -> runnable.run());
            horizontal.addComponent(button);
            vertical.addComponent(button);
            if (wait == null) {
              ((JComponent)u.c(3371149770705421943L, lambdaKey).get(this)).setVisible(false);
            }
          }
          ((JComponent)u.c(3371149770705421943L, lambdaKey).get(this)).revalidate();
          ((JComponent)u.c(3371149770705421943L, lambdaKey).get(this)).repaint();
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method register = u.d(-211114575527815090L, key);
      try {
        register.invoke(uiFactory, callArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createContainer(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long callKey = key ^ 0x6d6d23a57bc5L;
      Object[] args = u.a(callKey);
      Method create = u.d(-84611110605624226L, key);
      JBPanel component;
      try {
        component = (JBPanel)create.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyMid >= 0 && component == null) {
        Object[] errorArgs = u.a(3);
        Method report = u.d(-64358259005397592L, key);
        try {
          report.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return component;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void rebuildContent(long key) {
    try {
      long callKey = key ^ 0xa7cad2a1f10L;
      DialogFactory factory = (DialogFactory)u.c(-1823697052456675417L, key).get(this);
      Object[] callArgs = u.a(u.c(-1822175725912884515L, key).get(null), callKey, (Consumer<ActionTarget>)source -> {
        try {
          long lambdaKey = 25774195469787L;
          long panelKey = lambdaKey ^ 0x14c56c3ad4f7L;
          long gapKey = lambdaKey ^ 0x21e7aa5b012dL;
          String wait = AbstractLicensePanel.getLoadingText();
          ((JComponent)u.c(-1275800235992839921L, lambdaKey).get(this)).removeAll();
          GroupLayout layout = new GroupLayout((JComponent)u.c(-1275800235992839921L, lambdaKey).get(this));
          ((JComponent)u.c(-1275800235992839921L, lambdaKey).get(this)).setLayout(layout);
          GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);
          if (wait == null) {
            return;
          }
          if (source != null) {
            Object[] panelArgs = u.a(source, u.c(-1276448826422452151L, lambdaKey).get(this), panelKey,
                                     u.c(-1275974241238401935L, lambdaKey).get(this));
            Method createPanel = u.d(-1200322524516653138L, lambdaKey);
            AbstractLicensePanel panel;
            try {
              panel = (AbstractLicensePanel)createPanel.invoke(null, panelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (wait != null) {
              if (panel instanceof NotificationBannerPanel) {
                NotificationBannerPanel bannerPanel = (NotificationBannerPanel)panel;
                Object[] gapArgs = u.a(true, gapKey);
                Method setGap = u.d(-1276039582478741635L, lambdaKey);
                try {
                  setGap.invoke(bannerPanel, gapArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              horizontal.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
            }
            vertical.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
          }
          ((JComponent)u.c(-1275800235992839921L, lambdaKey).get(this)).revalidate();
          ((JComponent)u.c(-1275800235992839921L, lambdaKey).get(this)).repaint();
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method register = u.d(-1813937625836895348L, key);
      try {
        register.invoke(factory, callArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds and throws the exception for a null argument or a null result
  private static void reportError(int type) {
    long key = 11005497408230L;
    String wait = AbstractLicensePanel.getLoadingText();
    final String format;
    switch (type) {
      case 2:
      case 3:
        format = decryptString(1791202620 - 24187, 1791202620 - 22823, (int)key);
        break;
      default:
        format = decryptString(1791202620 - 24188, 1791202620 - (char)-28602, (int)key);
        break;
    }

    final int length = wait == null ? type : ((type == 2 || type == 3) ? 2 : 3);
    final Object[] args = new Object[length];

    if (wait != null) {
      switch (type) {
        default:
          args[0] = decryptString(1791202620 - 24182, -1791202620 - -11397, (int)key);
          if (wait != null) break;
        case 1:
          args[0] = decryptString(1791202620 - 24181, 1791202620 - 27623, (int)key);
          if (wait != null) break;
        case 2:
        case 3:
          args[0] = decryptString(1791202620 - 24184, -1791202620 - -22573, (int)key);
          break;
      }
    }
    switch (type) {
      default:
        args[1] = decryptString(1791202620 - 24183, 1791202620 - 6690, (int)key);
        if (wait != null) break;
      case 2:
        args[1] = decryptString(1791202620 - 24178, 1791202620 - 15924, (int)key);
        if (wait != null) break;
      case 3:
        args[1] = decryptString(1791202620 - 24177, 1791202620 - (char)-29838, (int)key);
        break;
    }
    switch (type) {
      case 2:
      case 3:
        break;
      default:
        args[2] = decryptString(1791202620 - 24180, 1791202620 - 26231, (int)key);
        break;
    }

    final String msg = String.format(format, args);
    throw (type == 2 || type == 3) ? new IllegalStateException(msg) : new IllegalArgumentException(msg);
  }

  // Decodes an entry of the packed string table once and caches it
  private static String decryptString(int slotCode, int maskCode, int key) {
    int slot = (slotCode ^ key ^ 0x4c24) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 75; break;
        case 1: offset = 53; break;
        case 2: offset = 59; break;
        case 3: offset = 188; break;
        case 4: offset = 76; break;
        case 5: offset = 196; break;
        case 6: offset = 148; break;
        case 7: offset = 179; break;
        case 8: offset = 205; break;
        case 9: offset = 192; break;
        case 10: offset = 180; break;
        case 11: offset = 146; break;
        case 12: offset = 1; break;
        case 13: offset = 89; break;
        case 14: offset = 43; break;
        case 15: offset = 210; break;
        case 16: offset = 48; break;
        case 17: offset = 155; break;
        case 18: offset = 38; break;
        case 19: offset = 61; break;
        case 20: offset = 182; break;
        case 21: offset = 116; break;
        case 22: offset = 151; break;
        case 23: offset = 90; break;
        case 24: offset = 62; break;
        case 25: offset = 233; break;
        case 26: offset = 5; break;
        case 27: offset = 145; break;
        case 28: offset = 209; break;
        case 29: offset = 52; break;
        case 30: offset = 157; break;
        case 31: offset = 138; break;
        case 32: offset = 31; break;
        case 33: offset = 255; break;
        case 34: offset = 251; break;
        case 35: offset = 190; break;
        case 36: offset = 226; break;
        case 37: offset = 15; break;
        case 38: offset = 141; break;
        case 39: offset = 71; break;
        case 40: offset = 41; break;
        case 41: offset = 230; break;
        case 42: offset = 121; break;
        case 43: offset = 223; break;
        case 44: offset = 173; break;
        case 45: offset = 55; break;
        case 46: offset = 25; break;
        case 47: offset = 172; break;
        case 48: offset = 44; break;
        case 49: offset = 17; break;
        case 50: offset = 83; break;
        case 51: offset = 84; break;
        case 52: offset = 249; break;
        case 53: offset = 118; break;
        case 54: offset = 126; break;
        case 55: offset = 236; break;
        case 56: offset = 181; break;
        case 57: offset = 6; break;
        case 58: offset = 16; break;
        case 59: offset = 220; break;
        case 60: offset = 252; break;
        case 61: offset = 149; break;
        case 62: offset = 80; break;
        case 63: offset = 232; break;
        case 64: offset = 221; break;
        case 65: offset = 114; break;
        case 66: offset = 11; break;
        case 67: offset = 82; break;
        case 68: offset = 244; break;
        case 69: offset = 219; break;
        case 70: offset = 7; break;
        case 71: offset = 123; break;
        case 72: offset = 189; break;
        case 73: offset = 214; break;
        case 74: offset = 242; break;
        case 75: offset = 29; break;
        case 76: offset = 229; break;
        case 77: offset = 22; break;
        case 78: offset = 211; break;
        case 79: offset = 69; break;
        case 80: offset = 20; break;
        case 81: offset = 24; break;
        case 82: offset = 60; break;
        case 83: offset = 39; break;
        case 84: offset = 187; break;
        case 85: offset = 134; break;
        case 86: offset = 81; break;
        case 87: offset = 13; break;
        case 88: offset = 184; break;
        case 89: offset = 197; break;
        case 90: offset = 120; break;
        case 91: offset = 186; break;
        case 92: offset = 0; break;
        case 93: offset = 241; break;
        case 94: offset = 50; break;
        case 95: offset = 171; break;
        case 96: offset = 54; break;
        case 97: offset = 40; break;
        case 98: offset = 14; break;
        case 99: offset = 122; break;
        case 100: offset = 70; break;
        case 101: offset = 228; break;
        case 102: offset = 63; break;
        case 103: offset = 133; break;
        case 104: offset = 74; break;
        case 105: offset = 212; break;
        case 106: offset = 174; break;
        case 107: offset = 28; break;
        case 108: offset = 88; break;
        case 109: offset = 224; break;
        case 110: offset = 26; break;
        case 111: offset = 202; break;
        case 112: offset = 245; break;
        case 113: offset = 254; break;
        case 114: offset = 115; break;
        case 115: offset = 152; break;
        case 116: offset = 42; break;
        case 117: offset = 57; break;
        case 118: offset = 217; break;
        case 119: offset = 95; break;
        case 120: offset = 12; break;
        case 121: offset = 33; break;
        case 122: offset = 215; break;
        case 123: offset = 164; break;
        case 124: offset = 144; break;
        case 125: offset = 117; break;
        case 126: offset = 206; break;
        case 127: offset = 73; break;
        case 128: offset = 162; break;
        case 129: offset = 185; break;
        case 130: offset = 32; break;
        case 131: offset = 105; break;
        case 132: offset = 161; break;
        case 133: offset = 222; break;
        case 134: offset = 86; break;
        case 135: offset = 110; break;
        case 136: offset = 98; break;
        case 137: offset = 107; break;
        case 138: offset = 2; break;
        case 139: offset = 18; break;
        case 140: offset = 239; break;
        case 141: offset = 198; break;
        case 142: offset = 87; break;
        case 143: offset = 4; break;
        case 144: offset = 234; break;
        case 145: offset = 246; break;
        case 146: offset = 34; break;
        case 147: offset = 208; break;
        case 148: offset = 218; break;
        case 149: offset = 108; break;
        case 150: offset = 240; break;
        case 151: offset = 35; break;
        case 152: offset = 176; break;
        case 153: offset = 36; break;
        case 154: offset = 124; break;
        case 155: offset = 169; break;
        case 156: offset = 250; break;
        case 157: offset = 23; break;
        case 158: offset = 238; break;
        case 159: offset = 3; break;
        case 160: offset = 131; break;
        case 161: offset = 64; break;
        case 162: offset = 100; break;
        case 163: offset = 147; break;
        case 164: offset = 97; break;
        case 165: offset = 67; break;
        case 166: offset = 94; break;
        case 167: offset = 225; break;
        case 168: offset = 119; break;
        case 169: offset = 27; break;
        case 170: offset = 137; break;
        case 171: offset = 103; break;
        case 172: offset = 91; break;
        case 173: offset = 247; break;
        case 174: offset = 178; break;
        case 175: offset = 165; break;
        case 176: offset = 201; break;
        case 177: offset = 204; break;
        case 178: offset = 111; break;
        case 179: offset = 156; break;
        case 180: offset = 113; break;
        case 181: offset = 58; break;
        case 182: offset = 200; break;
        case 183: offset = 160; break;
        case 184: offset = 93; break;
        case 185: offset = 170; break;
        case 186: offset = 132; break;
        case 187: offset = 10; break;
        case 188: offset = 92; break;
        case 189: offset = 101; break;
        case 190: offset = 136; break;
        case 191: offset = 46; break;
        case 192: offset = 19; break;
        case 193: offset = 68; break;
        case 194: offset = 47; break;
        case 195: offset = 153; break;
        case 196: offset = 163; break;
        case 197: offset = 66; break;
        case 198: offset = 125; break;
        case 199: offset = 216; break;
        case 200: offset = 30; break;
        case 201: offset = 9; break;
        case 202: offset = 56; break;
        case 203: offset = 191; break;
        case 204: offset = 140; break;
        case 205: offset = 77; break;
        case 206: offset = 102; break;
        case 207: offset = 37; break;
        case 208: offset = 166; break;
        case 209: offset = 135; break;
        case 210: offset = 175; break;
        case 211: offset = 65; break;
        case 212: offset = 49; break;
        case 213: offset = 235; break;
        case 214: offset = 78; break;
        case 215: offset = 128; break;
        case 216: offset = 154; break;
        case 217: offset = 207; break;
        case 218: offset = 129; break;
        case 219: offset = 142; break;
        case 220: offset = 143; break;
        case 221: offset = 243; break;
        case 222: offset = 130; break;
        case 223: offset = 112; break;
        case 224: offset = 96; break;
        case 225: offset = 21; break;
        case 226: offset = 139; break;
        case 227: offset = 99; break;
        case 228: offset = 227; break;
        case 229: offset = 168; break;
        case 230: offset = 183; break;
        case 231: offset = 104; break;
        case 232: offset = 193; break;
        case 233: offset = 8; break;
        case 234: offset = 203; break;
        case 235: offset = 213; break;
        case 236: offset = 177; break;
        case 237: offset = 194; break;
        case 238: offset = 237; break;
        case 239: offset = 51; break;
        case 240: offset = 106; break;
        case 241: offset = 72; break;
        case 242: offset = 85; break;
        case 243: offset = 199; break;
        case 244: offset = 45; break;
        case 245: offset = 167; break;
        case 246: offset = 127; break;
        case 247: offset = 159; break;
        case 248: offset = 231; break;
        case 249: offset = 109; break;
        case 250: offset = 150; break;
        case 251: offset = 79; break;
        case 252: offset = 253; break;
        case 253: offset = 158; break;
        case 254: offset = 248; break;
        default: offset = 195; break;
      }
      int combined = maskCode ^ key;
      int evenMask = (combined & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((combined & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char original = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(original ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(original ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Throws a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
