package com.intellij.ide.codewithme.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.ActionHandler;
import com.intellij.ide.codewithme.ItemFactory;
import com.intellij.ide.remote.ContentBuilder;
import com.intellij.ide.remote.PanelModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class WizardStepPanel<T extends PanelModel> extends BaseLicensePanel<T> implements Notifiable {
  @NotNull private final ActionHandler owner;
  @NotNull private final JComponent titlePanel;
  @NotNull private final JComponent bodyPanel;
  @NotNull private final Disposable disposable;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the encrypted string table
  static {
    String[] decoded = new String[11];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    char chunkLength = '\u000b';
    int position = -1;
  readChunks:
    while (true) {
      int seed = 38;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkDone = length > 1;
        while (true) {
          if (checkDone && length <= index) {
            String value = new String(chars).intern();
            if (pass == 0) {
              decoded[count++] = value;
              if ((position += chunkLength) < sourceLength) {
                chunkLength = source.charAt(position);
              }
              else {
                break readChunks;
              }
            }
            else {
              decoded[count++] = value;
              if ((position += chunkLength) < sourceLength) {
                chunkLength = source.charAt(position);
                continue readChunks;
              }
              source = "";
              sourceLength = ""
                .length();
              chunkLength = '\u0012';
              position = -1;
            }
            seed = 49;
            position++;
            chunk = source.substring(position, position + chunkLength);
            pass = 0;
            break;
          }
          int mask;
          switch (index % 7) {
            case 0:
              mask = 29;
              break;
            case 1:
              mask = 48;
              break;
            case 2:
              mask = 102;
              break;
            case 3:
              mask = 104;
              break;
            case 4:
              mask = 17;
              break;
            case 5:
              mask = 82;
              break;
            default:
              mask = 55;
              break;
          }
          chars[index] = (char)(chars[index] ^ (seed ^ mask));
          index++;
          checkDone = true;
        }
      }
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[11];
  }

  WizardStepPanel(@NotNull PanelModel model, @NotNull ActionHandler owner, long key) throws IllegalAccessException {
    super((int)((key ^ 0x46977f3d3192L) >>> 32), (int)((key ^ 0x46977f3d3192L) << 32 >>> 48),
          (ItemFactory)CodeWithMeReflection.field(-7260584765954389286L, key).get(null),
          model, (char)((key ^ 0x46977f3d3192L) << 48 >>> 48));
    if (model == null) {
      reportNull(0);
    }
    if (owner == null) {
      reportNull(1);
    }
    long titleKey = key ^ 0x6761e6d41e8L;
    long bodyKey = key ^ 0x717a768fa9a8L;
    long backButtonKey = key ^ 0xeeeb6f8c6d4L;
    long contentKey = key ^ 0x5e8864f96dfaL;
    int contentKeyHigh = (int)(contentKey >>> 32);
    int contentKeyMiddle = (int)(contentKey << 32 >>> 48);
    int contentKeyLow = (int)(contentKey << 48 >>> 48);
    try {
      Object[] titleArgs = CodeWithMeReflection.args(titleKey);
      Method createTitle = CodeWithMeReflection.method(-7299323789835840636L, key);
      JComponent title;
      try {
        title = (JComponent)createTitle.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      titlePanel = title;
      Object[] bodyArgs = CodeWithMeReflection.args(bodyKey);
      Method createBody = CodeWithMeReflection.method(-7299220342949212677L, key);
      JComponent body;
      try {
        body = (JComponent)createBody.invoke(null, bodyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      bodyPanel = body;
      disposable = Disposer.newDisposable();
      this.owner = owner;
      ((JComponent)CodeWithMeReflection.field(-7299406690600674217L, key).get(this))
        .setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent)CodeWithMeReflection.field(-7300276161574336607L, key).get(this))
        .setBorder(JBUI.Borders.empty(0, 4));
      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      GroupLayout.SequentialGroup hor = layout.createSequentialGroup();
      GroupLayout.SequentialGroup ver = layout.createSequentialGroup();
      layout.setHorizontalGroup(hor);
      layout.setVerticalGroup(ver);
      Object[] backButtonArgs = CodeWithMeReflection.args(backButtonKey);
      Method showBackButton = CodeWithMeReflection.method(-7300241782299706080L, key);
      try {
        showBackButton.invoke(this, backButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = CodeWithMeReflection.args(contentKeyHigh, contentKeyMiddle, (char)contentKeyLow);
      Method buildContent = CodeWithMeReflection.method(-7300150163433863714L, key);
      try {
        buildContent.invoke(this, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      hor.addGap(JBUI.scale(4))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JComponent)CodeWithMeReflection.field(-7299406690600674217L, key).get(this))
                    .addComponent((JComponent)CodeWithMeReflection.field(-7300276161574336607L, key).get(this)))
        .addGap(JBUI.scale(4));
      ver.addComponent((JComponent)CodeWithMeReflection.field(-7299406690600674217L, key).get(this),
                       GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent((JComponent)CodeWithMeReflection.field(-7300276161574336607L, key).get(this));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void initialize(long key) {

  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable)CodeWithMeReflection.field(3512231760815060764L, 27234723967823L).get(this));
      super.removeNotify();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void apply(long key) {
    try {
      long argKey = key ^ 0x4fe6401cda01L;
      PanelModel model = (PanelModel)CodeWithMeReflection.field(-2119208229063887936L, key).get(this);
      Object[] applyArgs = CodeWithMeReflection.args(argKey);
      Method apply = CodeWithMeReflection.method(-2044161822714893137L, key);
      try {
        apply.invoke(model, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createPanel(long key) {
    try {
      long argKey = key ^ 0x7d5e8235d35cL;
      int state = RuntimeGuard.currentState();
      Object[] panelArgs = CodeWithMeReflection.args(argKey);
      Method createMethod = CodeWithMeReflection.method(-2724610276826455997L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key < 0L) {
        return panel;
      }
      int nullIndex = 0;
      if (state == 0) {
        panel.setVisible(false);
        if (panel != null) {
          return panel;
        }
        nullIndex = 2;
      }
      Object[] reportArgs = CodeWithMeReflection.args(nullIndex);
      Method report = CodeWithMeReflection.method(-2640869856222831089L, key);
      try {
        report.invoke(null, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void showBackButton(long key) {
    try {
      long argKey = key ^ 0xe924afdbe8cL;
      PanelModel model = (PanelModel)CodeWithMeReflection.field(6705378968854219865L, key).get(this);
      Object[] modelArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(6706901731474959723L, key).get(null), (Consumer<Runnable>)runnable -> {
        try {
          long innerKey = 41745415176403L;
          long messageKey = innerKey ^ 0x3b8b1e6cc6e6L;
          long buttonKey = innerKey ^ 0x67d931a4b677L;
          int buttonKeyHigh = (int)(buttonKey >>> 32);
          int buttonKeyMiddle = (int)(buttonKey << 32 >>> 48);
          int buttonKeyLow = (int)(buttonKey << 48 >>> 48);
          ((JComponent)CodeWithMeReflection.field(-8997557515550718522L, innerKey).get(this)).removeAll();

          GroupLayout panelLayout = new GroupLayout((JComponent)CodeWithMeReflection.field(-8997557515550718522L, innerKey).get(this));
          ((JComponent)CodeWithMeReflection.field(-8997557515550718522L, innerKey).get(this)).setLayout(panelLayout);
          GroupLayout.SequentialGroup hor = panelLayout.createSequentialGroup();
          int mode = RuntimeGuard.currentMode();
          GroupLayout.SequentialGroup ver = panelLayout.createSequentialGroup();
          panelLayout.setHorizontalGroup(hor);
          panelLayout.setVerticalGroup(ver);

          if (mode != 0 && runnable == null) {
            ((JComponent)CodeWithMeReflection.field(-8997557515550718522L, innerKey).get(this)).setVisible(false);
          }
          else {
            if (mode != 0) {
              ((JComponent)CodeWithMeReflection.field(-8997557515550718522L, innerKey).get(this)).setVisible(true);
            }
            Object[] messageArgs = CodeWithMeReflection.args(decryptString(-1666948260 - -(char)-31160,
                                                                           1666948260 - (char)-26947, (int)innerKey), messageKey, new Object[0]);
            Method messageMethod = CodeWithMeReflection.method(-9099746013256116907L, innerKey);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buttonArgs = CodeWithMeReflection.args(buttonKeyHigh, message, buttonKeyMiddle, (char)buttonKeyLow);
            Method createButton = CodeWithMeReflection.method(-8940030703450445713L, innerKey);
            JButton button;
            try {
              button = (JButton)createButton.invoke(this, buttonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            button.putClientProperty(decryptString(-1666948260 - -(char)-31159, 1666948260 - (char)-25942, (int)innerKey),
                                     new JBColor(0x28000000, 0x33ffffff));
            button.setIcon(AllIcons.Actions.Back);
            button.addActionListener(event -> runnable.run());

            hor.addComponent(button);
            ver.addComponent(button);
            if (mode == 0) {
              ((JComponent)CodeWithMeReflection.field(-8997557515550718522L, innerKey).get(this)).setVisible(false);
            }
          }

          ((JComponent)CodeWithMeReflection.field(-8997557515550718522L, innerKey).get(this)).revalidate();
          ((JComponent)CodeWithMeReflection.field(-8997557515550718522L, innerKey).get(this)).repaint();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, argKey);
      Method showMethod = CodeWithMeReflection.method(6769249103191363426L, key);
      try {
        showMethod.invoke(model, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createBasePanel(long key) {
    try {
      long argKey = key ^ 0xa52ead73b1cL;
      Object[] panelArgs = CodeWithMeReflection.args(argKey);
      Method createMethod = CodeWithMeReflection.method(3634486743690086403L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && panel == null) {
        Object[] reportArgs = CodeWithMeReflection.args(3);
        Method report = CodeWithMeReflection.method(3682196099787912783L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void buildContent(int keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long argKey = key ^ 0x5ef498fc15a2L;
      PanelModel model = (PanelModel)CodeWithMeReflection.field(-711539313871952009L, key).get(this);
      Object[] modelArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-704164851794548527L, key).get(null), (Consumer<ContentBuilder>)content -> {
        try {
          long innerKey = 32205353836319L;
          long panelKey = innerKey ^ 0x11fafc8a5cd0L;
          long initKey = innerKey ^ 0x2371d0c8ca8L;
          int initKeyHigh = (int)(initKey >>> 32);
          int initKeyMiddle = (int)(initKey << 32 >>> 48);
          int initKeyLow = (int)(initKey << 48 >>> 48);
          int mode = RuntimeGuard.currentMode();
          ((JComponent)CodeWithMeReflection.field(-2527363359750012420L, innerKey).get(this)).removeAll();

          GroupLayout layout = new GroupLayout((JComponent)CodeWithMeReflection.field(-2527363359750012420L, innerKey).get(this));
          ((JComponent)CodeWithMeReflection.field(-2527363359750012420L, innerKey).get(this)).setLayout(layout);
          GroupLayout.SequentialGroup hor = layout.createSequentialGroup();
          GroupLayout.SequentialGroup ver = layout.createSequentialGroup();
          layout.setHorizontalGroup(hor);
          layout.setVerticalGroup(ver);
          if (mode == 0) {
            return;
          }

          if (content != null) {
            Object[] panelArgs = CodeWithMeReflection.args(content,
                                                           CodeWithMeReflection.field(-2527623954183065265L, innerKey).get(this),
                                                           CodeWithMeReflection.field(-2527098133627200692L, innerKey).get(this), panelKey);
            Method createPanel = CodeWithMeReflection.method(-2572327381704821496L, innerKey);
            RuntimeGuard panel;
            try {
              panel = (RuntimeGuard)createPanel.invoke(null, panelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (panel instanceof BasePanel) {
              BasePanel basePanel = (BasePanel)panel;
              Object[] initArgs = CodeWithMeReflection.args(initKeyHigh, true, initKeyMiddle, (char)initKeyLow);
              Method initialize = CodeWithMeReflection.method(-2527516749457921670L, innerKey);
              try {
                initialize.invoke(basePanel, initArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            hor.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
            ver.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
          }

          ((JComponent)CodeWithMeReflection.field(-2527363359750012420L, innerKey).get(this)).revalidate();
          ((JComponent)CodeWithMeReflection.field(-2527363359750012420L, innerKey).get(this)).repaint();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, argKey);
      Method buildMethod = CodeWithMeReflection.method(-657696693904743348L, key);
      try {
        buildMethod.invoke(model, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void reportNull(int index) {
    long key = 60179119808804L;
    int state = RuntimeGuard.currentState();
    String format;
    switch (index) {
      case 2:
      case 3:
        format = decryptString(-1961986830 - -(char)-11426, 1961986830 - (char)-12038, (int)key);
        break;
      default:
        format = decryptString(-1961986830 - -(char)-11425, 1961986830 - (char)-29451, (int)key);
        break;
    }
    int size = index;
    if (state == 0) {
      switch (index) {
        case 2:
        case 3:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    if (state == 0) {
      switch (index) {
        case 1:
          args[0] = decryptString(-1961986830 - -(char)-11420, -1961986830 - -(char)-22970, (int)key);
          break;
        case 2:
        case 3:
          args[0] = decryptString(-1961986830 - -(char)-11421, -1961986830 - -(char)-27306, (int)key);
          break;
        default:
          args[0] = decryptString(-1961986830 - -(char)-11419, 1961855760 + (char)-221, (int)key);
          break;
      }
    }
    switch (index) {
      case 2:
        args[1] = decryptString(-1961986830 - -(char)-11415, 1961986830 - (char)-17094, (int)key);
        if (state != 0) {
          args[1] = decryptString(-1961986830 - -(char)-11416, 1961986830 - (char)-1552, (int)key);
        }
        break;
      case 3:
        args[1] = decryptString(-1961986830 - -(char)-11416, 1961986830 - (char)-1552, (int)key);
        break;
      default:
        args[1] = decryptString(-1961986830 - -(char)-11422, 1961986830 - (char)-11212, (int)key);
        if (state != 0) {
          args[1] = decryptString(-1961986830 - -(char)-11415, 1961986830 - (char)-17094, (int)key);
          args[1] = decryptString(-1961986830 - -(char)-11416, 1961986830 - (char)-1552, (int)key);
        }
        break;
    }
    switch (index) {
      case 2:
      case 3:
        break;
      default:
        args[2] = decryptString(-1961986830 - -(char)-11417, 1961986830 - (char)-18687, (int)key);
        break;
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 2:
      case 3:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Lazily decrypts and caches an entry of the string table
  private static String decryptString(int id, int salt, int key) {
    int index = (id ^ key ^ 0x6977) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 246; break;
        case 1: shift = 32; break;
        case 2: shift = 215; break;
        case 3: shift = 224; break;
        case 4: shift = 245; break;
        case 5: shift = 92; break;
        case 6: shift = 45; break;
        case 7: shift = 191; break;
        case 8: shift = 164; break;
        case 9: shift = 14; break;
        case 10: shift = 28; break;
        case 11: shift = 76; break;
        case 12: shift = 251; break;
        case 13: shift = 202; break;
        case 14: shift = 73; break;
        case 15: shift = 136; break;
        case 16: shift = 190; break;
        case 17: shift = 176; break;
        case 18: shift = 86; break;
        case 19: shift = 128; break;
        case 20: shift = 188; break;
        case 21: shift = 54; break;
        case 22: shift = 119; break;
        case 23: shift = 184; break;
        case 24: shift = 214; break;
        case 25: shift = 94; break;
        case 26: shift = 155; break;
        case 27: shift = 200; break;
        case 28: shift = 102; break;
        case 29: shift = 10; break;
        case 30: shift = 101; break;
        case 31: shift = 178; break;
        case 32: shift = 196; break;
        case 33: shift = 89; break;
        case 34: shift = 70; break;
        case 35: shift = 206; break;
        case 36: shift = 121; break;
        case 37: shift = 183; break;
        case 38: shift = 9; break;
        case 39: shift = 30; break;
        case 40: shift = 177; break;
        case 41: shift = 152; break;
        case 42: shift = 64; break;
        case 43: shift = 241; break;
        case 44: shift = 172; break;
        case 45: shift = 204; break;
        case 46: shift = 0; break;
        case 47: shift = 117; break;
        case 48: shift = 97; break;
        case 49: shift = 3; break;
        case 50: shift = 18; break;
        case 51: shift = 77; break;
        case 52: shift = 59; break;
        case 53: shift = 91; break;
        case 54: shift = 103; break;
        case 55: shift = 93; break;
        case 56: shift = 213; break;
        case 57: shift = 135; break;
        case 58: shift = 229; break;
        case 59: shift = 228; break;
        case 60: shift = 141; break;
        case 61: shift = 247; break;
        case 62: shift = 84; break;
        case 63: shift = 42; break;
        case 64: shift = 20; break;
        case 65: shift = 209; break;
        case 66: shift = 211; break;
        case 67: shift = 134; break;
        case 68: shift = 110; break;
        case 69: shift = 157; break;
        case 70: shift = 218; break;
        case 71: shift = 146; break;
        case 72: shift = 56; break;
        case 73: shift = 115; break;
        case 74: shift = 169; break;
        case 75: shift = 167; break;
        case 76: shift = 223; break;
        case 77: shift = 205; break;
        case 78: shift = 36; break;
        case 79: shift = 107; break;
        case 80: shift = 124; break;
        case 81: shift = 187; break;
        case 82: shift = 194; break;
        case 83: shift = 147; break;
        case 84: shift = 144; break;
        case 85: shift = 234; break;
        case 86: shift = 131; break;
        case 87: shift = 113; break;
        case 88: shift = 1; break;
        case 89: shift = 85; break;
        case 90: shift = 40; break;
        case 91: shift = 217; break;
        case 92: shift = 193; break;
        case 93: shift = 222; break;
        case 94: shift = 207; break;
        case 95: shift = 158; break;
        case 96: shift = 118; break;
        case 97: shift = 129; break;
        case 98: shift = 4; break;
        case 99: shift = 83; break;
        case 100: shift = 161; break;
        case 101: shift = 13; break;
        case 102: shift = 186; break;
        case 103: shift = 160; break;
        case 104: shift = 179; break;
        case 105: shift = 198; break;
        case 106: shift = 227; break;
        case 107: shift = 250; break;
        case 108: shift = 38; break;
        case 109: shift = 61; break;
        case 110: shift = 106; break;
        case 111: shift = 233; break;
        case 112: shift = 87; break;
        case 113: shift = 185; break;
        case 114: shift = 19; break;
        case 115: shift = 66; break;
        case 116: shift = 116; break;
        case 117: shift = 126; break;
        case 118: shift = 232; break;
        case 119: shift = 7; break;
        case 120: shift = 180; break;
        case 121: shift = 53; break;
        case 122: shift = 143; break;
        case 123: shift = 242; break;
        case 124: shift = 100; break;
        case 125: shift = 170; break;
        case 126: shift = 88; break;
        case 127: shift = 11; break;
        case 128: shift = 90; break;
        case 129: shift = 148; break;
        case 130: shift = 67; break;
        case 131: shift = 71; break;
        case 132: shift = 162; break;
        case 133: shift = 171; break;
        case 134: shift = 210; break;
        case 135: shift = 140; break;
        case 136: shift = 203; break;
        case 137: shift = 96; break;
        case 138: shift = 34; break;
        case 139: shift = 149; break;
        case 140: shift = 78; break;
        case 141: shift = 137; break;
        case 142: shift = 80; break;
        case 143: shift = 235; break;
        case 144: shift = 199; break;
        case 145: shift = 65; break;
        case 146: shift = 12; break;
        case 147: shift = 31; break;
        case 148: shift = 95; break;
        case 149: shift = 46; break;
        case 150: shift = 237; break;
        case 151: shift = 208; break;
        case 152: shift = 74; break;
        case 153: shift = 25; break;
        case 154: shift = 219; break;
        case 155: shift = 173; break;
        case 156: shift = 22; break;
        case 157: shift = 60; break;
        case 158: shift = 230; break;
        case 159: shift = 35; break;
        case 160: shift = 195; break;
        case 161: shift = 23; break;
        case 162: shift = 181; break;
        case 163: shift = 69; break;
        case 164: shift = 132; break;
        case 165: shift = 51; break;
        case 166: shift = 109; break;
        case 167: shift = 17; break;
        case 168: shift = 72; break;
        case 169: shift = 52; break;
        case 170: shift = 47; break;
        case 171: shift = 120; break;
        case 172: shift = 240; break;
        case 173: shift = 111; break;
        case 174: shift = 163; break;
        case 175: shift = 182; break;
        case 176: shift = 15; break;
        case 177: shift = 8; break;
        case 178: shift = 127; break;
        case 179: shift = 68; break;
        case 180: shift = 220; break;
        case 181: shift = 254; break;
        case 182: shift = 249; break;
        case 183: shift = 29; break;
        case 184: shift = 236; break;
        case 185: shift = 6; break;
        case 186: shift = 26; break;
        case 187: shift = 244; break;
        case 188: shift = 5; break;
        case 189: shift = 82; break;
        case 190: shift = 151; break;
        case 191: shift = 16; break;
        case 192: shift = 24; break;
        case 193: shift = 238; break;
        case 194: shift = 225; break;
        case 195: shift = 99; break;
        case 196: shift = 114; break;
        case 197: shift = 197; break;
        case 198: shift = 138; break;
        case 199: shift = 81; break;
        case 200: shift = 122; break;
        case 201: shift = 201; break;
        case 202: shift = 50; break;
        case 203: shift = 62; break;
        case 204: shift = 221; break;
        case 205: shift = 57; break;
        case 206: shift = 166; break;
        case 207: shift = 231; break;
        case 208: shift = 27; break;
        case 209: shift = 153; break;
        case 210: shift = 98; break;
        case 211: shift = 123; break;
        case 212: shift = 39; break;
        case 213: shift = 175; break;
        case 214: shift = 154; break;
        case 215: shift = 243; break;
        case 216: shift = 189; break;
        case 217: shift = 142; break;
        case 218: shift = 192; break;
        case 219: shift = 58; break;
        case 220: shift = 33; break;
        case 221: shift = 174; break;
        case 222: shift = 43; break;
        case 223: shift = 226; break;
        case 224: shift = 21; break;
        case 225: shift = 159; break;
        case 226: shift = 150; break;
        case 227: shift = 139; break;
        case 228: shift = 255; break;
        case 229: shift = 41; break;
        case 230: shift = 212; break;
        case 231: shift = 2; break;
        case 232: shift = 79; break;
        case 233: shift = 253; break;
        case 234: shift = 49; break;
        case 235: shift = 216; break;
        case 236: shift = 252; break;
        case 237: shift = 239; break;
        case 238: shift = 168; break;
        case 239: shift = 63; break;
        case 240: shift = 145; break;
        case 241: shift = 55; break;
        case 242: shift = 108; break;
        case 243: shift = 130; break;
        case 244: shift = 44; break;
        case 245: shift = 104; break;
        case 246: shift = 165; break;
        case 247: shift = 125; break;
        case 248: shift = 48; break;
        case 249: shift = 156; break;
        case 250: shift = 248; break;
        case 251: shift = 75; break;
        case 252: shift = 105; break;
        case 253: shift = 112; break;
        case 254: shift = 37; break;
        default: shift = 133; break;
      }
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E)thrown;
  }
}
