package com.intellij.ide.recent.remote.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.remote.Host;
import com.intellij.ide.recent.remote.PanelConfig;
import com.intellij.ide.recent.remote.model.PanelItem;
import com.intellij.ide.recent.remote.model.PanelModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionRegistry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class DetailPanel<T extends PanelModel> extends BasePanel<T> implements Reloadable {
  @NotNull
  private final Host model;
  @NotNull
  private final JComponent headerPanel;
  @NotNull
  private final JComponent footerPanel;
  @NotNull
  private final Disposable disposable;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the string tables read by lookupString.
  static {
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    int xorKey = 120;
    boolean secondTable = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 84; break;
          case 1: salt = 33; break;
          case 2: salt = 108; break;
          case 3: salt = 63; break;
          case 4: salt = 13; break;
          case 5: salt = 81; break;
          default: salt = 39; break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ salt));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondTable) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0012';
      position = -1;
      xorKey = 125;
      secondTable = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[11];
  }

  DetailPanel(@NotNull PanelModel data, @NotNull long key, @NotNull Host model) throws IllegalAccessException {
    super((PanelConfig)ReflectionRegistry.findField(5391043976514453718L, key).get(null), data, key ^ 0x2ae4685f82caL);
    try {
      long headerKey = key ^ 0x5e609cd5c1b6L;
      long footerKey = key ^ 0x1d244a937319L;
      long backButtonKey = key ^ 0x681f996f87daL;
      long detailKey = key ^ 0x17f8579db576L;

      Object[] headerArguments = ReflectionRegistry.packArguments(headerKey);
      Method createHeader = ReflectionRegistry.findMethod(5422499203781274411L, key);
      JComponent header;
      try {
        header = (JComponent)createHeader.invoke(null, headerArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      headerPanel = header;

      Object[] footerArguments = ReflectionRegistry.packArguments(footerKey);
      Method createFooter = ReflectionRegistry.findMethod(5422736482990010852L, key);
      JComponent footer;
      try {
        footer = (JComponent)createFooter.invoke(null, footerArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      footerPanel = footer;

      disposable = Disposer.newDisposable();

      this.model = model;

      ((JComponent)ReflectionRegistry.findField(5422588340047718236L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent)ReflectionRegistry.findField(5422683174655325452L, key).get(this)).setBorder(JBUI.Borders.empty(0, 4));


      GroupLayout groupLayout = new GroupLayout(this);
      setLayout(groupLayout);

      GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);

      Object[] backButtonArguments = ReflectionRegistry.packArguments(backButtonKey);
      Method installBack = ReflectionRegistry.findMethod(5422877767227761673L, key);
      try {
        installBack.invoke(this, backButtonArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] detailArguments = ReflectionRegistry.packArguments(detailKey);
      Method installDetail = ReflectionRegistry.findMethod(5422796816248132132L, key);
      try {
        installDetail.invoke(this, detailArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontalGroup
        .addGap(JBUI.scale(4))
        .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JComponent)ReflectionRegistry.findField(5422588340047718236L, key).get(this))
                    .addComponent((JComponent)ReflectionRegistry.findField(5422683174655325452L, key).get(this)))
        .addGap(JBUI.scale(4));

      verticalGroup
        .addComponent((JComponent)ReflectionRegistry.findField(5422588340047718236L, key).get(this),
                      GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent((JComponent)ReflectionRegistry.findField(5422683174655325452L, key).get(this));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void updateView(char keyHigh, int keyMiddle, int keyLow) {
    // Nothing to update here.
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable)ReflectionRegistry.findField(-8090076154481433816L, 138732469455946L).get(this));
      super.removeNotify();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void reload(long timeAvailableForLoading) {
    try {
      long modelKey = timeAvailableForLoading ^ 0x663283835808L;
      PanelModel data = (PanelModel)ReflectionRegistry.findField(5391647470760247328L, timeAvailableForLoading).get(this);
      Object[] arguments = ReflectionRegistry.packArguments(modelKey);
      Method reloadData = ReflectionRegistry.findMethod(5469779271631098825L, timeAvailableForLoading);
      try {
        reloadData.invoke(data, arguments);
        return;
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
  private static JComponent createHeaderPanel(long key) {
    try {
      long panelKey = key ^ 0x290ff903ccbeL;
      RemoteHandler[] handlers = FlagsHolder.getHandlers();
      Object[] arguments = ReflectionRegistry.packArguments(panelKey);
      Method createPanel = ReflectionRegistry.findMethod(-8394248898781304712L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (key < 0L) {
        return panel;
      }
      if (handlers == null) {
        // Hidden until a back action is available.
        panel.setVisible(false);
        return panel;
      }

      Object[] reportArguments = ReflectionRegistry.packArguments(0);
      Method report = ReflectionRegistry.findMethod(-8437279259852935928L, key);
      try {
        report.invoke(null, reportArguments);
        return panel;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void installBackButton(long key) {
    try {
      long splitKey = key ^ 0x20b76699c9c8L;
      int keyHigh = (int)(splitKey >>> 48);
      int keyMiddle = (int)(splitKey << 16 >>> 32);
      int keyLow = (int)(splitKey << 48 >>> 48);
      PanelModel data = (PanelModel)ReflectionRegistry.findField(-3610803133430118639L, key).get(this);
      Object[] arguments = ReflectionRegistry.packArguments(ReflectionRegistry.findField(-3607082403290720556L, key).get(null), (char)keyHigh, (Consumer<Runnable>)backAction -> {
        try {
          long lambdaKey = 85955424331804L;
          long messageKey = lambdaKey ^ 0x729e473c1980L;
          long buttonKey = lambdaKey ^ 0x75a6deead861L;
          int buttonKeyHigh = (int)(buttonKey >>> 48);
          int buttonKeyMiddle = (int)(buttonKey << 16 >>> 32);
          int buttonKeyLow = (int)(buttonKey << 48 >>> 48);

          JComponent backPanel = (JComponent)ReflectionRegistry.findField(-6056563964083582994L, lambdaKey).get(this);
          backPanel.removeAll();

          GroupLayout groupLayout = new GroupLayout(backPanel);
          backPanel.setLayout(groupLayout);

          RemoteHandler[] handlers = FlagsHolder.getHandlers();
          GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
          GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
          groupLayout.setHorizontalGroup(horizontalGroup);
          groupLayout.setVerticalGroup(verticalGroup);

          if (handlers == null && backAction == null) {
            backPanel.setVisible(false);
          }
          else {
            if (handlers == null) {
              backPanel.setVisible(true);
            }

            Object[] messageArguments = ReflectionRegistry.packArguments(lookupString(-243790200 + -(char)-4700, -243790200 + -(char)-13630, (int)lambdaKey), messageKey, new Object[0]);
            Method message = ReflectionRegistry.findMethod(-6235141360132974010L, lambdaKey);
            Object text;
            try {
              text = message.invoke(null, messageArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] buttonArguments = ReflectionRegistry.packArguments(text, (char)buttonKeyHigh, buttonKeyMiddle, buttonKeyLow);
            Method createButton = ReflectionRegistry.findMethod(-6115836001181122224L, lambdaKey);
            JButton button;
            try {
              button = (JButton)createButton.invoke(this, buttonArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            button.putClientProperty(lookupString(-243790200 + -(char)-4701, -243790200 + -(char)-4257, (int)lambdaKey), new JBColor(0x28000000, 0x33ffffff));
            button.setIcon(AllIcons.Actions.Back);
            button.addActionListener(event -> backAction.run());

            horizontalGroup
              .addComponent(button);
            verticalGroup
              .addComponent(button);

            if (handlers != null) {
              backPanel.setVisible(false);
            }
          }

          backPanel.revalidate();
          backPanel.repaint();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, keyMiddle, keyLow);
      Method subscribe = ReflectionRegistry.findMethod(-3669674862725503878L, key);
      try {
        subscribe.invoke(data, arguments);
        return;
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
  private static JComponent createFooterPanel(long key) {
    try {
      long panelKey = key ^ 0x6a4b2f457e11L;
      Object[] arguments = ReflectionRegistry.packArguments(panelKey);
      Method createPanel = ReflectionRegistry.findMethod(4120477399960492759L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, arguments);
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

  private void installDetailContent(long key) {
    try {
      long splitKey = key ^ 0x5f50a86bfb64L;
      int keyHigh = (int)(splitKey >>> 48);
      int keyMiddle = (int)(splitKey << 16 >>> 32);
      int keyLow = (int)(splitKey << 48 >>> 48);
      PanelModel data = (PanelModel)ReflectionRegistry.findField(-49638235848706627L, key).get(this);
      Object[] arguments = ReflectionRegistry.packArguments(ReflectionRegistry.findField(-46787072759221680L, key).get(null), (char)keyHigh, (Consumer<PanelItem>)item -> {
        try {
          long lambdaKey = 21184969240088L;
          long contentKey = lambdaKey ^ 0x4c3127320d61L;
          long bannerKey = lambdaKey ^ 0xd71446b9cd6L;

          JComponent detailPanel = (JComponent)ReflectionRegistry.findField(-1299494646695799878L, lambdaKey).get(this);
          detailPanel.removeAll();

          GroupLayout groupLayout = new GroupLayout(detailPanel);
          detailPanel.setLayout(groupLayout);

          RemoteHandler[] handlers = FlagsHolder.getHandlers();
          GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
          GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();

          groupLayout.setHorizontalGroup(horizontalGroup);
          groupLayout.setVerticalGroup(verticalGroup);

          if (handlers != null) {
            return;
          }

          if (item != null) {
            Object[] contentArguments = ReflectionRegistry.packArguments(item,
                                                                         ReflectionRegistry.findField(-1303701637174537897L, lambdaKey).get(this),
                                                                         ReflectionRegistry.findField(-1303743781939854982L, lambdaKey).get(this),
                                                                         contentKey);
            Method createContent = ReflectionRegistry.findMethod(-1348517807015036339L, lambdaKey);
            FlagsHolder panelComponent;
            try {
              panelComponent = (FlagsHolder)createContent.invoke(null, contentArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (panelComponent instanceof AbstractBannerPanel) {
              AbstractBannerPanel bannerPanel = (AbstractBannerPanel)panelComponent;
              Object[] bannerArguments = ReflectionRegistry.packArguments(bannerKey, true);
              Method configureBanner = ReflectionRegistry.findMethod(-1303586075430857134L, lambdaKey);
              try {
                configureBanner.invoke(bannerPanel, bannerArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            horizontalGroup
              .addComponent(panelComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
            verticalGroup
              .addComponent(panelComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
          }

          detailPanel.revalidate();
          detailPanel.repaint();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, keyMiddle, keyLow);
      Method subscribe = ReflectionRegistry.findMethod(-18351121917356330L, key);
      try {
        subscribe.invoke(data, arguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null value: indexes 2 and 3 throw IllegalStateException, the others IllegalArgumentException.
  private static void reportNull(int mode) {
    long stringKey = 136995178322779L;
    String template;
    switch (mode) {
      case 2:
      case 3:
        template = lookupString(1393536240 - (char)-26288, 1393536240 - 28345, (int)stringKey);
        break;
      default:
        template = lookupString(1393536240 - (char)-26289, -1393536240 - -22802, (int)stringKey);
    }

    Object[] arguments = new Object[mode == 2 || mode == 3 ? 2 : 3];

    switch (mode) {
      case 1:
        arguments[0] = lookupString(1393536240 - (char)-26294, 1393536240 - (char)-31930, (int)stringKey);
        break;
      case 2:
      case 3:
        arguments[0] = lookupString(1393536240 - (char)-26293, -1393536240 - -(char)-29590, (int)stringKey);
        break;
      default:
        arguments[0] = lookupString(1393536240 - (char)-26295, 1393536240 - 24922, (int)stringKey);
    }

    switch (mode) {
      case 2:
        arguments[1] = lookupString(1393536240 - (char)-26299, -1393536240 - -29474, (int)stringKey);
        break;
      case 3:
        arguments[1] = lookupString(1393536240 - (char)-26298, -1393536240 - -15957, (int)stringKey);
        break;
      default:
        arguments[1] = lookupString(1393536240 - (char)-26292, 1393536240 - 25050, (int)stringKey);
    }

    if (mode != 2 && mode != 3) {
      arguments[2] = lookupString(1393536240 - (char)-26297, 1393536240 - (char)-31419, (int)stringKey);
    }

    String message = String.format(template, arguments);
    switch (mode) {
      case 2:
      case 3:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String lookupString(int offset, int step, int policyId) {
    int index = (offset ^ policyId ^ 0xffff88f8) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] cachedString = encryptedStrings[index].toCharArray();
      int offset1;
      switch (cachedString[0] & 0xff) {
        case 0: offset1 = 203; break;
        case 1: offset1 = 118; break;
        case 2: offset1 = 173; break;
        case 3: offset1 = 48; break;
        case 4: offset1 = 230; break;
        case 5: offset1 = 101; break;
        case 6: offset1 = 204; break;
        case 7: offset1 = 13; break;
        case 8: offset1 = 237; break;
        case 9: offset1 = 243; break;
        case 10: offset1 = 120; break;
        case 11: offset1 = 145; break;
        case 12: offset1 = 92; break;
        case 13: offset1 = 128; break;
        case 14: offset1 = 61; break;
        case 15: offset1 = 184; break;
        case 16: offset1 = 143; break;
        case 17: offset1 = 6; break;
        case 18: offset1 = 27; break;
        case 19: offset1 = 191; break;
        case 20: offset1 = 198; break;
        case 21: offset1 = 2; break;
        case 22: offset1 = 190; break;
        case 23: offset1 = 115; break;
        case 24: offset1 = 161; break;
        case 25: offset1 = 87; break;
        case 26: offset1 = 249; break;
        case 27: offset1 = 125; break;
        case 28: offset1 = 71; break;
        case 29: offset1 = 108; break;
        case 30: offset1 = 53; break;
        case 31: offset1 = 218; break;
        case 32: offset1 = 12; break;
        case 33: offset1 = 1; break;
        case 34: offset1 = 24; break;
        case 35: offset1 = 167; break;
        case 36: offset1 = 25; break;
        case 37: offset1 = 179; break;
        case 38: offset1 = 227; break;
        case 39: offset1 = 148; break;
        case 40: offset1 = 233; break;
        case 41: offset1 = 219; break;
        case 42: offset1 = 98; break;
        case 43: offset1 = 110; break;
        case 44: offset1 = 146; break;
        case 45: offset1 = 131; break;
        case 46: offset1 = 178; break;
        case 47: offset1 = 62; break;
        case 48: offset1 = 60; break;
        case 49: offset1 = 127; break;
        case 50: offset1 = 160; break;
        case 51: offset1 = 199; break;
        case 52: offset1 = 149; break;
        case 53: offset1 = 212; break;
        case 54: offset1 = 20; break;
        case 55: offset1 = 189; break;
        case 56: offset1 = 141; break;
        case 57: offset1 = 47; break;
        case 58: offset1 = 242; break;
        case 59: offset1 = 228; break;
        case 60: offset1 = 3; break;
        case 61: offset1 = 18; break;
        case 62: offset1 = 186; break;
        case 63: offset1 = 183; break;
        case 64: offset1 = 68; break;
        case 65: offset1 = 7; break;
        case 66: offset1 = 89; break;
        case 67: offset1 = 26; break;
        case 68: offset1 = 252; break;
        case 69: offset1 = 29; break;
        case 70: offset1 = 4; break;
        case 71: offset1 = 122; break;
        case 72: offset1 = 45; break;
        case 73: offset1 = 33; break;
        case 74: offset1 = 215; break;
        case 75: offset1 = 107; break;
        case 76: offset1 = 114; break;
        case 77: offset1 = 188; break;
        case 78: offset1 = 106; break;
        case 79: offset1 = 185; break;
        case 80: offset1 = 196; break;
        case 81: offset1 = 105; break;
        case 82: offset1 = 241; break;
        case 83: offset1 = 55; break;
        case 84: offset1 = 172; break;
        case 85: offset1 = 46; break;
        case 86: offset1 = 213; break;
        case 87: offset1 = 72; break;
        case 88: offset1 = 67; break;
        case 89: offset1 = 164; break;
        case 90: offset1 = 239; break;
        case 91: offset1 = 221; break;
        case 92: offset1 = 79; break;
        case 93: offset1 = 36; break;
        case 94: offset1 = 58; break;
        case 95: offset1 = 229; break;
        case 96: offset1 = 210; break;
        case 97: offset1 = 137; break;
        case 98: offset1 = 250; break;
        case 99: offset1 = 238; break;
        case 100: offset1 = 223; break;
        case 101: offset1 = 133; break;
        case 102: offset1 = 14; break;
        case 103: offset1 = 102; break;
        case 104: offset1 = 182; break;
        case 105: offset1 = 30; break;
        case 106: offset1 = 170; break;
        case 107: offset1 = 176; break;
        case 108: offset1 = 65; break;
        case 109: offset1 = 231; break;
        case 110: offset1 = 234; break;
        case 111: offset1 = 41; break;
        case 112: offset1 = 240; break;
        case 113: offset1 = 251; break;
        case 114: offset1 = 216; break;
        case 115: offset1 = 73; break;
        case 116: offset1 = 255; break;
        case 117: offset1 = 245; break;
        case 118: offset1 = 201; break;
        case 119: offset1 = 123; break;
        case 120: offset1 = 75; break;
        case 121: offset1 = 94; break;
        case 122: offset1 = 121; break;
        case 123: offset1 = 247; break;
        case 124: offset1 = 16; break;
        case 125: offset1 = 159; break;
        case 126: offset1 = 140; break;
        case 127: offset1 = 52; break;
        case 128: offset1 = 66; break;
        case 129: offset1 = 244; break;
        case 130: offset1 = 109; break;
        case 131: offset1 = 77; break;
        case 132: offset1 = 81; break;
        case 133: offset1 = 211; break;
        case 134: offset1 = 139; break;
        case 135: offset1 = 10; break;
        case 136: offset1 = 235; break;
        case 137: offset1 = 54; break;
        case 138: offset1 = 119; break;
        case 139: offset1 = 76; break;
        case 140: offset1 = 157; break;
        case 141: offset1 = 8; break;
        case 142: offset1 = 9; break;
        case 143: offset1 = 39; break;
        case 144: offset1 = 69; break;
        case 145: offset1 = 57; break;
        case 146: offset1 = 197; break;
        case 147: offset1 = 21; break;
        case 148: offset1 = 147; break;
        case 149: offset1 = 138; break;
        case 150: offset1 = 154; break;
        case 151: offset1 = 124; break;
        case 152: offset1 = 91; break;
        case 153: offset1 = 180; break;
        case 154: offset1 = 34; break;
        case 155: offset1 = 214; break;
        case 156: offset1 = 63; break;
        case 157: offset1 = 43; break;
        case 158: offset1 = 171; break;
        case 159: offset1 = 236; break;
        case 160: offset1 = 116; break;
        case 161: offset1 = 195; break;
        case 162: offset1 = 193; break;
        case 163: offset1 = 207; break;
        case 164: offset1 = 208; break;
        case 165: offset1 = 162; break;
        case 166: offset1 = 93; break;
        case 167: offset1 = 44; break;
        case 168: offset1 = 82; break;
        case 169: offset1 = 174; break;
        case 170: offset1 = 166; break;
        case 171: offset1 = 86; break;
        case 172: offset1 = 200; break;
        case 173: offset1 = 28; break;
        case 174: offset1 = 158; break;
        case 175: offset1 = 232; break;
        case 176: offset1 = 224; break;
        case 177: offset1 = 156; break;
        case 178: offset1 = 74; break;
        case 179: offset1 = 59; break;
        case 180: offset1 = 84; break;
        case 181: offset1 = 226; break;
        case 182: offset1 = 136; break;
        case 183: offset1 = 97; break;
        case 184: offset1 = 31; break;
        case 185: offset1 = 64; break;
        case 186: offset1 = 100; break;
        case 187: offset1 = 168; break;
        case 188: offset1 = 37; break;
        case 189: offset1 = 17; break;
        case 190: offset1 = 153; break;
        case 191: offset1 = 23; break;
        case 192: offset1 = 163; break;
        case 193: offset1 = 248; break;
        case 194: offset1 = 103; break;
        case 195: offset1 = 112; break;
        case 196: offset1 = 19; break;
        case 197: offset1 = 38; break;
        case 198: offset1 = 155; break;
        case 199: offset1 = 80; break;
        case 200: offset1 = 187; break;
        case 201: offset1 = 104; break;
        case 202: offset1 = 175; break;
        case 203: offset1 = 194; break;
        case 204: offset1 = 22; break;
        case 205: offset1 = 254; break;
        case 206: offset1 = 11; break;
        case 207: offset1 = 144; break;
        case 208: offset1 = 50; break;
        case 209: offset1 = 51; break;
        case 210: offset1 = 220; break;
        case 211: offset1 = 151; break;
        case 212: offset1 = 40; break;
        case 213: offset1 = 130; break;
        case 214: offset1 = 169; break;
        case 215: offset1 = 206; break;
        case 216: offset1 = 111; break;
        case 217: offset1 = 0; break;
        case 218: offset1 = 113; break;
        case 219: offset1 = 42; break;
        case 220: offset1 = 134; break;
        case 221: offset1 = 15; break;
        case 222: offset1 = 85; break;
        case 223: offset1 = 152; break;
        case 224: offset1 = 202; break;
        case 225: offset1 = 88; break;
        case 226: offset1 = 90; break;
        case 227: offset1 = 135; break;
        case 228: offset1 = 78; break;
        case 229: offset1 = 132; break;
        case 230: offset1 = 253; break;
        case 231: offset1 = 129; break;
        case 232: offset1 = 70; break;
        case 233: offset1 = 126; break;
        case 234: offset1 = 95; break;
        case 235: offset1 = 165; break;
        case 236: offset1 = 225; break;
        case 237: offset1 = 32; break;
        case 238: offset1 = 192; break;
        case 239: offset1 = 99; break;
        case 240: offset1 = 56; break;
        case 241: offset1 = 35; break;
        case 242: offset1 = 96; break;
        case 243: offset1 = 217; break;
        case 244: offset1 = 205; break;
        case 245: offset1 = 222; break;
        case 246: offset1 = 142; break;
        case 247: offset1 = 150; break;
        case 248: offset1 = 181; break;
        case 249: offset1 = 83; break;
        case 250: offset1 = 246; break;
        case 251: offset1 = 49; break;
        case 252: offset1 = 209; break;
        case 253: offset1 = 177; break;
        case 254: offset1 = 5; break;
        default: offset1 = 117; break;
      }
      int k0 = offset1;
      int k1 = k0;
      int m = step ^ policyId;
      int k = ((m & 0xFF) - k0);
      if (k < 0) k += 256;

      k0 = (((m & 0xFFFF) >>> 8) - k1);
      if (k0 < 0) k0 += 256;

      for (int i0 = 0; i0 < cachedString.length; i0++) {
        if ((i0 % 2) == 0) {
          cachedString[i0] = (char)((cachedString[i0]) ^ k);
          k = (((k >>> 3) | (k << 5)) ^ cachedString[i0]) & 0xFF;
        }
        else {
          cachedString[i0] = (char)((cachedString[i0]) ^ k0);
          k0 = (((k0 >>> 3) | (k0 << 5)) ^ cachedString[i0]) & 0xFF;
        }
      }
      decryptedStrings[index] = new String(cachedString).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
