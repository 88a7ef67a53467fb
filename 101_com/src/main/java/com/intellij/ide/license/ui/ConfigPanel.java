package com.intellij.ide.license.ui;

import com.intellij.ide.consent.dialog.DebugFlags;
import com.intellij.ide.action.dialog.ConfigModel;
import com.intellij.ide.license.dialog.model.LicenseModel;
import com.intellij.ide.action.dialog.Option;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

// Members are reached through ReflectionHelper by id; every call passes a key derived from the caller's key.
class ConfigPanel extends BannerPanelBase<ConfigModel> {

  private JButton button;
  private static final String[] STRINGS;
  private static final String[] CACHE;

  ConfigPanel(@NotNull ConfigModel configModel, short keyHigh, int keyMiddle, short keyLow) {
    super(configModel, ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x78875c193338L);
  }

  @NotNull
  @Override
  JPanel createContent(long key) {
    try {
      long panelKey = key ^ 0x7b5cde2533c5L;
      long helpPanelKey = key ^ 0x55b2ff707cabL;
      long messageKey = key ^ 0x15e2a2a0cdcbL;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long actionButtonKey = key ^ 0x43e78a7a9a64L;
      long optionsPanelKey = key ^ 0xa21d16fd4d4L;
      long bindKey = key ^ 0x1c5c33c6cb08L;
      int bindKeyHigh = (int) (bindKey >>> 48);
      int bindKeyMiddle = (int) (bindKey << 16 >>> 32);
      int bindKeyLow = (int) (bindKey << 48 >>> 48);
      long listenerKey = key ^ 0x5ff20b077497L;
      int listenerKeyHigh = (int) (listenerKey >>> 48);
      int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long secondButtonKey = key ^ 0x6db0122dcc91L;
      long buttonRowKey = key ^ 0x318d4f1e418fL;
      long checkKey = key ^ 0x6087097c50fbL;
      long dialogKey = key ^ 0x77e5b8f1cb11L;
      long contentArgumentKey = key ^ 0x6ab4f812eeddL;
      long contentKey = key ^ 0x407b05a52c4cL;

      Object[] panelArgs = ReflectionHelper.pack(new GridBagLayout(), panelKey);
      Method createPanel = ReflectionHelper.method(8692909071902738533L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel panel = createdPanel;
      GridBag gb = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST)
                                .setDefaultWeightX(1.0d);

      Object[] helpPanelArgs = ReflectionHelper.pack(helpPanelKey);
      Method createHelp = ReflectionHelper.method(8733343144548832598L, key);
      JPanel createdHelpPanel;
      try {
        createdHelpPanel = (JPanel) createHelp.invoke(this, helpPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel helpPanel = createdHelpPanel;

      Object[] firstTextArgs = ReflectionHelper.pack(decodeString(184022280 - 30410, 184022280 - (char) -20290, (int) key),
                                                     (short) messageKeyHigh, messageKeyMiddle, (short) messageKeyLow, new Object[0]);
      Method firstMessage = ReflectionHelper.method(8933806673078082301L, key);
      Object firstText;
      try {
        firstText = firstMessage.invoke(null, firstTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondTextArgs = ReflectionHelper.pack(decodeString(184022280 - 30409, -184022280 - -(char) -7430, (int) key),
                                                      (short) messageKeyHigh, messageKeyMiddle, (short) messageKeyLow, new Object[0]);
      Method secondMessage = ReflectionHelper.method(8933806673078082301L, key);
      Object secondText;
      try {
        secondText = secondMessage.invoke(null, secondTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ConfigModel model = (ConfigModel) ReflectionHelper.field(8692742880906387260L, key).get(this);
      Object[] prepareArgs = ReflectionHelper.pack(model);
      Method prepareModel = ReflectionHelper.method(8669731602899520783L, key);
      try {
        prepareModel.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] actionButtonArgs = ReflectionHelper.pack(firstText, secondText, actionButtonKey,
                                                        (Supplier<CompletionStage>) () -> model.performAction());
      Method createActionButton = ReflectionHelper.method(9111454701148545954L, key);
      Object actionButton;
      try {
        actionButton = createActionButton.invoke(this, actionButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionHelper.field(8733446544667280027L, key).set(this, actionButton);

      ExpandableOptionsPanel optionsPanel =
        new ExpandableOptionsPanel(this, (ConfigModel) ReflectionHelper.field(8692742880906387260L, key).get(this), optionsPanelKey);

      Object[] bindArgs = ReflectionHelper.pack((short) bindKeyHigh,
                                                (ConfigModel) ReflectionHelper.field(8692742880906387260L, key).get(this),
                                                bindKeyMiddle, (short) bindKeyLow,
                                                ReflectionHelper.field(8733446544667280027L, key).get(this));
      Method bindButton = ReflectionHelper.method(9105967865609016490L, key);
      try {
        bindButton.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] holderArgs = ReflectionHelper.pack(new BorderLayout(), panelKey);
      Method createHolder = ReflectionHelper.method(8692909071902738533L, key);
      JBPanel expandableTextPanel;
      try {
        expandableTextPanel = (JBPanel) createHolder.invoke(null, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(expandableTextPanel, gb.nextLine());

      ConfigModel listenedModel = (ConfigModel) ReflectionHelper.field(8692742880906387260L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.pack(
        (short) listenerKeyHigh,
        listenerKeyMiddle,
        ReflectionHelper.field(8700170765030157572L, key).get(null),
        ReflectionHelper.field(8744943559277643294L, key).get(null),
        (short) listenerKeyLow,
        (Consumer<Pair>) pair -> {
          try {
            long lambdaKey = 80587824966542L;
            long flagsKey = lambdaKey ^ 0x74f37f157321L;
            expandableTextPanel.removeAll();
            Option option = (Option) pair.first;
            Boolean second = (Boolean) pair.second;
            Object[] flagsArgs = ReflectionHelper.pack(flagsKey);
            Method getFlags = ReflectionHelper.method(2971087566511669359L, lambdaKey);
            Object flagsResult;
            try {
              flagsResult = getFlags.invoke(option, flagsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            DebugFlags flags = (DebugFlags) flagsResult;
            if (flags != null) {
              JPanel shownPanel;
              if (flags == (DebugFlags) ReflectionHelper.field(2957100290612953293L, lambdaKey).get(null)) {
                shownPanel = optionsPanel;
              } else {
                shownPanel = second.booleanValue() ? helpPanel : null;
              }
              if (shownPanel != null) {
                expandableTextPanel.add(shownPanel, decodeString(1353559890 + (char) -32647, 1353559890 + (char) -28185, (int) lambdaKey));
              }
            }
            revalidate();
            repaint();
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method addListener = ReflectionHelper.method(8692711328355126045L, key);
      try {
        addListener.invoke(listenedModel, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] components = new JComponent[2];
      components[0] = (JButton) ReflectionHelper.field(8733446544667280027L, key).get(this);
      Object[] secondButtonArgs = ReflectionHelper.pack(secondButtonKey);
      Method createSecondButton = ReflectionHelper.method(8735474049148930557L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      Object[] buttonRowArgs = ReflectionHelper.pack(buttonRowKey, components);
      Method createButtonRow = ReflectionHelper.method(8689041394090990532L, key);
      JComponent buttonRow;
      try {
        buttonRow = (JComponent) createButtonRow.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(buttonRow, gb.nextLine().insetTop(22));
      panel.add(Box.createVerticalGlue(), gb.nextLine().weighty(1.0d).fillCell()); // For pushing components to the top

      ConfigModel checkedModel = (ConfigModel) ReflectionHelper.field(8692742880906387260L, key).get(this);
      Object[] checkArgs = ReflectionHelper.pack(checkKey);
      Method check = ReflectionHelper.method(9105900603385235794L, key);
      boolean checked;
      try {
        checked = (Boolean) check.invoke(checkedModel, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (checked) {
        LicenseModel licenseModel = (LicenseModel) ReflectionHelper.field(8692742880906387260L, key).get(this);
        Object[] confirmTextArgs = ReflectionHelper.pack(decodeString(184022280 - 30412, 184022280 - (char) -9350, (int) key),
                                                         (short) messageKeyHigh, messageKeyMiddle, (short) messageKeyLow, new Object[0]);
        Method confirmMessage = ReflectionHelper.method(8933806673078082301L, key);
        Object confirmText;
        try {
          confirmText = confirmMessage.invoke(null, confirmTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] cancelTextArgs = ReflectionHelper.pack(decodeString(184022280 - 30411, 184022280 - (char) -7282, (int) key),
                                                        (short) messageKeyHigh, messageKeyMiddle, (short) messageKeyLow, new Object[0]);
        Method cancelMessage = ReflectionHelper.method(8933806673078082301L, key);
        Object cancelText;
        try {
          cancelText = cancelMessage.invoke(null, cancelTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] dialogArgs = ReflectionHelper.pack(licenseModel, panel, confirmText, false, cancelText, dialogKey, false, null, true);
        Method createDialogContent = ReflectionHelper.method(8692097649848562980L, key);
        ContentPanel dialogContent;
        try {
          dialogContent = (ContentPanel) createDialogContent.invoke(this, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return dialogContent;
      }

      Object owner = ReflectionHelper.field(8693009915868170379L, key).get(this);
      LicenseModel licenseModel = (LicenseModel) ReflectionHelper.field(8692742880906387260L, key).get(this);
      Object[] contentArgumentArgs = ReflectionHelper.pack(contentArgumentKey,
                                                           (ConfigModel) ReflectionHelper.field(8692742880906387260L, key).get(this));
      Method createContentArgument = ReflectionHelper.method(9106087898712327353L, key);
      Object contentArgument;
      try {
        contentArgument = createContentArgument.invoke(null, contentArgumentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.pack(contentKey, owner, licenseModel, panel, panel, contentArgument, null, false);
      Method createContentPanel = ReflectionHelper.method(9110713526973031800L, key);
      ContentPanel content;
      try {
        content = (ContentPanel) createContentPanel.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return content;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }


  @NotNull
  private static JComponent createComponentPanel(@NotNull long key, @NotNull ConfigModel model) {
    try {
      long panelKey = key ^ 0x470b3ba11af8L;
      long componentKey = key ^ 0x50b050e2768aL;
      int componentKeyHigh = (int) (componentKey >>> 48);
      int componentKeyMiddle = (int) (componentKey << 16 >>> 32);
      int componentKeyLow = (int) (componentKey << 48 >>> 48);

      Object[] panelArgs = ReflectionHelper.pack(panelKey);
      Method createPanel = ReflectionHelper.method(-7602515326570111586L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel panel = createdPanel;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] componentArgs = ReflectionHelper.pack((short) componentKeyHigh, model, componentKeyMiddle, (short) componentKeyLow);
      Method createComponent = ReflectionHelper.method(-8033667965185741412L, key);
      JComponent component;
      try {
        component = (JComponent) createComponent.invoke(null, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontalGroup.addComponent(component, -1, -1, -2).addGap(0, 0, 32767);
      verticalGroup.addComponent(component, -1, -1, -2).addGap(0, 0, 32767);
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }


  @NotNull
  private JPanel createHelpPanel(long key) {
    try {
      long panelKey = key ^ 0x2eee21554f6eL;
      long listenerKey = key ^ 0x593942065084L;
      int listenerKeyHigh = (int) (listenerKey >>> 48);
      int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);

      Object[] panelArgs = ReflectionHelper.pack(new BorderLayout(), panelKey);
      Method createPanel = ReflectionHelper.method(290551499169789134L, key);
      JPanel createdPanel;
      try {
        createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel panel = createdPanel;
      JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();

      ConfigModel model = (ConfigModel) ReflectionHelper.field(290911169836442519L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.pack(
        (short) listenerKeyHigh,
        ReflectionHelper.field(290785198990623474L, key).get(null),
        (Consumer<String>) content -> {
          try {
            long lambdaKey = 21125422771579L;
            long builderKey = lambdaKey ^ 0x35c29f984a14L;
            long buildKey = lambdaKey ^ 0x74cb30e824baL;
            long renderKey = lambdaKey ^ 0x29903d467878L;
            Object[] builderArgs = ReflectionHelper.pack(builderKey);
            Method createBuilder = ReflectionHelper.method(-1404567067506494204L, lambdaKey);
            Object builder;
            try {
              builder = createBuilder.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.pack(buildKey);
            Method build = ReflectionHelper.method(-1377887211311793234L, lambdaKey);
            Object renderer;
            try {
              renderer = build.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] renderArgs = ReflectionHelper.pack(renderKey, content);
            Method render = ReflectionHelper.method(-1631800311000300891L, lambdaKey);
            String text;
            try {
              text = (String) render.invoke(renderer, renderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            editorPane.setText(text);
          } catch (Throwable t) {
            throw rethrow(t);
          }
        },
        listenerKeyMiddle,
        (short) listenerKeyLow);
      Method addListener = ReflectionHelper.method(322345221368693833L, key);
      try {
        addListener.invoke(model, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(editorPane, decodeString(-175764870 - -(char) -2025, -175633800 + -(char) -13274, (int) key));
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }


  // Returns the string with the given id from the decoded table, decoding it on first use.
  private static String decodeString(int stringId, int mask, int key) {
    int index = ((stringId ^ key) ^ 1088) & 65535;
    if (CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      int offset;
      switch (chars[0] & 255) {
        case 0:
          offset = 200;
          break;
        case 1:
          offset = 160;
          break;
        case 2:
          offset = 156;
          break;
        case 3:
          offset = 103;
          break;
        case 4:
          offset = 177;
          break;
        case 5:
          offset = 187;
          break;
        case 6:
          offset = 191;
          break;
        case 7:
          offset = 128;
          break;
        case 8:
          offset = 7;
          break;
        case 9:
          offset = 222;
          break;
        case 10:
          offset = 186;
          break;
        case 11:
          offset = 164;
          break;
        case 12:
          offset = 107;
          break;
        case 13:
          offset = 78;
          break;
        case 14:
          offset = 189;
          break;
        case 15:
          offset = 55;
          break;
        case 16:
          offset = 72;
          break;
        case 17:
          offset = 73;
          break;
        case 18:
          offset = 120;
          break;
        case 19:
          offset = 221;
          break;
        case 20:
          offset = 65;
          break;
        case 21:
          offset = 100;
          break;
        case 22:
          offset = 71;
          break;
        case 23:
          offset = 176;
          break;
        case 24:
          offset = 17;
          break;
        case 25:
          offset = 59;
          break;
        case 26:
          offset = 229;
          break;
        case 27:
          offset = 25;
          break;
        case 28:
          offset = 157;
          break;
        case 29:
          offset = 24;
          break;
        case 30:
          offset = 169;
          break;
        case 31:
          offset = 105;
          break;
        case 32:
          offset = 231;
          break;
        case 33:
          offset = 6;
          break;
        case 34:
          offset = 254;
          break;
        case 35:
          offset = 43;
          break;
        case 36:
          offset = 239;
          break;
        case 37:
          offset = 204;
          break;
        case 38:
          offset = 86;
          break;
        case 39:
          offset = 41;
          break;
        case 40:
          offset = 126;
          break;
        case 41:
          offset = 60;
          break;
        case 42:
          offset = 148;
          break;
        case 43:
          offset = 46;
          break;
        case 44:
          offset = 61;
          break;
        case 45:
          offset = 0;
          break;
        case 46:
          offset = 210;
          break;
        case 47:
          offset = 181;
          break;
        case 48:
          offset = 10;
          break;
        case 49:
          offset = 76;
          break;
        case 50:
          offset = 178;
          break;
        case 51:
          offset = 8;
          break;
        case 52:
          offset = 244;
          break;
        case 53:
          offset = 32;
          break;
        case 54:
          offset = 22;
          break;
        case 55:
          offset = 198;
          break;
        case 56:
          offset = 207;
          break;
        case 57:
          offset = 197;
          break;
        case 58:
          offset = 53;
          break;
        case 59:
          offset = 190;
          break;
        case 60:
          offset = 242;
          break;
        case 61:
          offset = 14;
          break;
        case 62:
          offset = 117;
          break;
        case 63:
          offset = 127;
          break;
        case 64:
          offset = 63;
          break;
        case 65:
          offset = 199;
          break;
        case 66:
          offset = 134;
          break;
        case 67:
          offset = 202;
          break;
        case 68:
          offset = 106;
          break;
        case 69:
          offset = 111;
          break;
        case 70:
          offset = 119;
          break;
        case 71:
          offset = 82;
          break;
        case 72:
          offset = 145;
          break;
        case 73:
          offset = 149;
          break;
        case 74:
          offset = 37;
          break;
        case 75:
          offset = 56;
          break;
        case 76:
          offset = 30;
          break;
        case 77:
          offset = 89;
          break;
        case 78:
          offset = 234;
          break;
        case 79:
          offset = 184;
          break;
        case 80:
          offset = 140;
          break;
        case 81:
          offset = 98;
          break;
        case 82:
          offset = 170;
          break;
        case 83:
          offset = 196;
          break;
        case 84:
          offset = 4;
          break;
        case 85:
          offset = 113;
          break;
        case 86:
          offset = 171;
          break;
        case 87:
          offset = 175;
          break;
        case 88:
          offset = 223;
          break;
        case 89:
          offset = 125;
          break;
        case 90:
          offset = 150;
          break;
        case 91:
          offset = 146;
          break;
        case 92:
          offset = 135;
          break;
        case 93:
          offset = 94;
          break;
        case 94:
          offset = 144;
          break;
        case 95:
          offset = 39;
          break;
        case 96:
          offset = 50;
          break;
        case 97:
          offset = 66;
          break;
        case 98:
          offset = 79;
          break;
        case 99:
          offset = 241;
          break;
        case 100:
          offset = 168;
          break;
        case 101:
          offset = 251;
          break;
        case 102:
          offset = 80;
          break;
        case 103:
          offset = 20;
          break;
        case 104:
          offset = 180;
          break;
        case 105:
          offset = 218;
          break;
        case 106:
          offset = 152;
          break;
        case 107:
          offset = 228;
          break;
        case 108:
          offset = 185;
          break;
        case 109:
          offset = 131;
          break;
        case 110:
          offset = 211;
          break;
        case 111:
          offset = 112;
          break;
        case 112:
          offset = 51;
          break;
        case 113:
          offset = 232;
          break;
        case 114:
          offset = 26;
          break;
        case 115:
          offset = 11;
          break;
        case 116:
          offset = 31;
          break;
        case 117:
          offset = 27;
          break;
        case 118:
          offset = 34;
          break;
        case 119:
          offset = 233;
          break;
        case 120:
          offset = 220;
          break;
        case 121:
          offset = 130;
          break;
        case 122:
          offset = 163;
          break;
        case 123:
          offset = 238;
          break;
        case 124:
          offset = 52;
          break;
        case 125:
          offset = 84;
          break;
        case 126:
          offset = 209;
          break;
        case 127:
          offset = 19;
          break;
        case 128:
          offset = 109;
          break;
        case 129:
          offset = 23;
          break;
        case 130:
          offset = 123;
          break;
        case 131:
          offset = 74;
          break;
        case 132:
          offset = 91;
          break;
        case 133:
          offset = 33;
          break;
        case 134:
          offset = 138;
          break;
        case 135:
          offset = 219;
          break;
        case 136:
          offset = 194;
          break;
        case 137:
          offset = 214;
          break;
        case 138:
          offset = 58;
          break;
        case 139:
          offset = 99;
          break;
        case 140:
          offset = 122;
          break;
        case 141:
          offset = 240;
          break;
        case 142:
          offset = 162;
          break;
        case 143:
          offset = 36;
          break;
        case 144:
          offset = 155;
          break;
        case 145:
          offset = 77;
          break;
        case 146:
          offset = 47;
          break;
        case 147:
          offset = 9;
          break;
        case 148:
          offset = 42;
          break;
        case 149:
          offset = 255;
          break;
        case 150:
          offset = 226;
          break;
        case 151:
          offset = 250;
          break;
        case 152:
          offset = 172;
          break;
        case 153:
          offset = 195;
          break;
        case 154:
          offset = 183;
          break;
        case 155:
          offset = 67;
          break;
        case 156:
          offset = 121;
          break;
        case 157:
          offset = 246;
          break;
        case 158:
          offset = 88;
          break;
        case 159:
          offset = 253;
          break;
        case 160:
          offset = 147;
          break;
        case 161:
          offset = 165;
          break;
        case 162:
          offset = 97;
          break;
        case 163:
          offset = 243;
          break;
        case 164:
          offset = 57;
          break;
        case 165:
          offset = 166;
          break;
        case 166:
          offset = 90;
          break;
        case 167:
          offset = 115;
          break;
        case 168:
          offset = 237;
          break;
        case 169:
          offset = 216;
          break;
        case 170:
          offset = 182;
          break;
        case 171:
          offset = 188;
          break;
        case 172:
          offset = 81;
          break;
        case 173:
          offset = 54;
          break;
        case 174:
          offset = 208;
          break;
        case 175:
          offset = 110;
          break;
        case 176:
          offset = 173;
          break;
        case 177:
          offset = 142;
          break;
        case 178:
          offset = 2;
          break;
        case 179:
          offset = 248;
          break;
        case 180:
          offset = 217;
          break;
        case 181:
          offset = 249;
          break;
        case 182:
          offset = 64;
          break;
        case 183:
          offset = 101;
          break;
        case 184:
          offset = 116;
          break;
        case 185:
          offset = 44;
          break;
        case 186:
          offset = 235;
          break;
        case 187:
          offset = 69;
          break;
        case 188:
          offset = 133;
          break;
        case 189:
          offset = 206;
          break;
        case 190:
          offset = 18;
          break;
        case 191:
          offset = 85;
          break;
        case 192:
          offset = 3;
          break;
        case 193:
          offset = 75;
          break;
        case 194:
          offset = 159;
          break;
        case 195:
          offset = 102;
          break;
        case 196:
          offset = 49;
          break;
        case 197:
          offset = 205;
          break;
        case 198:
          offset = 151;
          break;
        case 199:
          offset = 93;
          break;
        case 200:
          offset = 215;
          break;
        case 201:
          offset = 15;
          break;
        case 202:
          offset = 193;
          break;
        case 203:
          offset = 132;
          break;
        case 204:
          offset = 227;
          break;
        case 205:
          offset = 40;
          break;
        case 206:
          offset = 35;
          break;
        case 207:
          offset = 45;
          break;
        case 208:
          offset = 245;
          break;
        case 209:
          offset = 96;
          break;
        case 210:
          offset = 247;
          break;
        case 211:
          offset = 114;
          break;
        case 212:
          offset = 230;
          break;
        case 213:
          offset = 141;
          break;
        case 214:
          offset = 68;
          break;
        case 215:
          offset = 225;
          break;
        case 216:
          offset = 70;
          break;
        case 217:
          offset = 124;
          break;
        case 218:
          offset = 12;
          break;
        case 219:
          offset = 87;
          break;
        case 220:
          offset = 13;
          break;
        case 221:
          offset = 153;
          break;
        case 222:
          offset = 158;
          break;
        case 223:
          offset = 5;
          break;
        case 224:
          offset = 139;
          break;
        case 225:
          offset = 201;
          break;
        case 226:
          offset = 167;
          break;
        case 227:
          offset = 203;
          break;
        case 228:
          offset = 129;
          break;
        case 229:
          offset = 21;
          break;
        case 230:
          offset = 48;
          break;
        case 231:
          offset = 16;
          break;
        case 232:
          offset = 224;
          break;
        case 233:
          offset = 118;
          break;
        case 234:
          offset = 137;
          break;
        case 235:
          offset = 92;
          break;
        case 236:
          offset = 108;
          break;
        case 237:
          offset = 174;
          break;
        case 238:
          offset = 95;
          break;
        case 239:
          offset = 28;
          break;
        case 240:
          offset = 104;
          break;
        case 241:
          offset = 179;
          break;
        case 242:
          offset = 213;
          break;
        case 243:
          offset = 192;
          break;
        case 244:
          offset = 29;
          break;
        case 245:
          offset = 62;
          break;
        case 246:
          offset = 236;
          break;
        case 247:
          offset = 212;
          break;
        case 248:
          offset = 143;
          break;
        case 249:
          offset = 161;
          break;
        case 250:
          offset = 252;
          break;
        case 251:
          offset = 1;
          break;
        case 252:
          offset = 38;
          break;
        case 253:
          offset = 136;
          break;
        case 254:
          offset = 83;
          break;
        default:
          offset = 154;
          break;
      }
      int seed = mask ^ key;
      int evenKey = (seed & 255) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 65535) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[position]) & 255;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[position]) & 255;
        }
      }
      CACHE[index] = new String(chars).intern();
    }
    return CACHE[index];
  }

  // Unwraps checked exceptions thrown by reflective calls without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes the two length-prefixed blocks of the string table used by decodeString.
  static {
    String[] decoded = new String[16];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '\u000f';
    int position = -1;
    int key = 119;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (key ^ ((index % 7) != 0 ? (index % 7) != 1 ? (index % 7) != 2 ? (index % 7) != 3 ? (index % 7) != 4 ? (index % 7) != 5 ? 39 : 90 : 94 : 122 : 22 : 38 : 90)));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      length = data.length();
      chunkLength = '\u0006';
      position = -1;
      key = 86;
    }
    STRINGS = decoded;
    CACHE = new String[16];
  }

}
