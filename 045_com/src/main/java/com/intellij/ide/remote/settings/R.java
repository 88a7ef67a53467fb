package com.intellij.ide.remote.settings;

import com.intellij.ide.j.M.Gh;
import com.intellij.ide.j.M.j.G3;
import com.intellij.ide.j.M.j.Ge;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import com.jetbrains.codeWithMe.model.x;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

class R extends r<Ge> {
  private static final String[] d;
  private static final String[] h;

  // Splits the packed table into encrypted entries; each entry is decrypted on first use by d(int, int, int)
  static {
    String[] entries = new String[34];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u001b';
    int offset = -1;
    outer:
    while (true) {
      int mask = 19;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int currentMask = mask;
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= pos) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  entries[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  d = entries;
                  h = new String[34];
                  break outer;
                default:
                  entries[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0013';
                  offset = -1;
                  break;
              }
              mask = 90;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int maskValue = currentMask;
          char[] target = chars;
          int index = pos;
          while (true) {
            char current = target[index];
            int salt;
            switch (pos % 7) {
              case 0:
                salt = 6;
                break;
              case 1:
                salt = 39;
                break;
              case 2:
                salt = 109;
                break;
              case 3:
                salt = 3;
                break;
              case 4:
                salt = 57;
                break;
              case 5:
                salt = 115;
                break;
              default:
                salt = 104;
                break;
            }
            target[index] = (char) (current ^ (maskValue ^ salt));
            pos++;
            if (currentMask != 0) {
              checkEnd = true;
              break;
            }
            maskValue = currentMask;
            target = chars;
            index = currentMask;
          }
        }
      }
    }
  }

  R(@NotNull Ge model, long key) {
    super(model, key ^ 0x22f8db0d251aL,
          com.intellij.ide.j.y.G(d(2031585000 + (char) -31370, 2031585000 + (char) -4688, (int) key),
                                 (char) ((key ^ 0x5236dce64659L) >>> 48),
                                 (char) ((key ^ 0x5236dce64659L) << 16 >>> 48),
                                 (int) ((key ^ 0x5236dce64659L) << 32 >>> 32), new Object[0]));
  }

  @Override
  @NotNull
  JPanel G_6(long key) {
    try {
      long panelKey = key ^ 0x58e33a3e85ecL;
      long messageKey = key ^ 0x16a024a6cbe8L;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMid = (int) (messageKey << 16 >>> 48);
      int messageLow = (int) (messageKey << 32 >>> 32);
      long buttonKey = key ^ 0x2952f2c72fb3L;
      long progressKey = key ^ 0x4af5098a0153L;
      int progressHigh = (int) (progressKey >>> 48);
      int progressMid = (int) (progressKey << 16 >>> 48);
      int progressLow = (int) (progressKey << 32 >>> 32);
      long stopKey = key ^ 0x6a39c7ebf6cL;
      int stopHigh = (int) (stopKey >>> 48);
      int stopMid = (int) (stopKey << 16 >>> 48);
      int stopLow = (int) (stopKey << 32 >>> 32);
      long buttonsKey = key ^ 0x5ab36dcd559aL;
      long tryPanelKey = key ^ 0x1fdc35fdcbf9L;
      long rowKey = key ^ 0x6028a73ee441L;
      int rowHigh = (int) (rowKey >>> 48);
      int rowMid = (int) (rowKey << 16 >>> 48);
      int rowLow = (int) (rowKey << 32 >>> 32);
      long tryRowKey = key ^ 0x75b7ac20eefL;
      long optionsKey = key ^ 0x1c3bc73a3765L;
      int optionsHigh = (int) (optionsKey >>> 48);
      int optionsMid = (int) (optionsKey << 16 >>> 48);
      int optionsLow = (int) (optionsKey << 32 >>> 32);
      long linkedRowKey = key ^ 0x800cf2367a7L;

      Object[] rootArgs = x.a(new GridBagLayout(), panelKey);
      Method rootFactory = x.d(8472302546799505908L, key);
      JBPanel root;
      try {
        root = (JBPanel) rootFactory.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);

      Object[] titleArgs = x.a(d(-2124906840 - -838, 2124906840 - 32366, (int) key),
                               (char) messageHigh, (char) messageMid, messageLow, new Object[0]);
      Method titleFormatter = x.d(8532555211193247182L, key);
      Object title;
      try {
        title = titleFormatter.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ge model = (Ge) x.c(8472247669179179810L, key).get(this);
      Object[] modelArgs = x.a(model);
      Method modelInit = x.d(8470046205689284606L, key);
      try {
        modelInit.invoke(null, modelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = x.a(title, buttonKey, (Runnable) () -> model.w());
      Method buttonFactory = x.d(8361738405363112432L, key);
      JButton tryButton;
      try {
        tryButton = (JButton) buttonFactory.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-2124906840 - -837, -2124906840 - -25350, (int) key)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-2124906840 - -836, 2124906840 - 17411, (int) key)));
      description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      Object[] descriptionArgs = x.a(d(-2124906840 - -835, 2124906840 - 13740, (int) key),
                                     (char) messageHigh, (char) messageMid, messageLow, new Object[0]);
      Method descriptionFormatter = x.d(8532555211193247182L, key);
      String descriptionText;
      try {
        descriptionText = (String) descriptionFormatter.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      description.setText(descriptionText);
      Object[] progressArgs = x.a(d(-2124906840 - -834, 2124906840 - 17778, (int) key),
                                  (char) messageHigh, (char) messageMid, messageLow, new Object[0]);
      Method progressFormatter = x.d(8532555211193247182L, key);
      String progressText;
      try {
        progressText = (String) progressFormatter.invoke(null, progressArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      label.setBorder(JBUI.Borders.emptyTop(14));
      label.setVisible(false);

      // The progress label follows the share state of the model
      Ge stateModel = (Ge) x.c(8472247669179179810L, key).get(this);
      Object[] subscribeArgs = x.a((char) progressHigh, (char) progressMid,
                                   x.c(8465272811661466237L, key).get(null),
                                   (Consumer<com.intellij.ide.j.M.j.s>) state -> {
        try {
          long lambdaKey = 43550093360265L;
          long visibleKey = lambdaKey ^ 0x67ca7fdcf155L;
          int flag = f.j();
          boolean visible;
          if (flag == 0 && state == null) {
            visible = false;
          } else {
            Object[] visibleArgs = x.a(visibleKey);
            Method visibleGetter = x.d(4538417871676384503L, lambdaKey);
            try {
              visible = (Boolean) visibleGetter.invoke(state, visibleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          label.setVisible(visible);
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, progressLow);
      Method subscribe = x.d(8458390216421056769L, key);
      try {
        subscribe.invoke(stateModel, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] components = new JComponent[2];
      components[0] = tryButton;
      Object[] stopArgs = x.a((char) stopHigh, (char) stopMid, stopLow);
      Method stopFactory = x.d(8500016280896351657L, key);
      JButton stopButton;
      try {
        stopButton = (JButton) stopFactory.invoke(this, stopArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = stopButton;
      Object[] buttonsArgs = x.a(buttonsKey, components);
      Method buttonsFactory = x.d(8476489988837170041L, key);
      Object buttons;
      try {
        buttons = buttonsFactory.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tryPanelArgs = x.a(buttons, tryPanelKey, label);
      Method tryPanelFactory = x.d(8289447569464340586L, key);
      JPanel tryPanel;
      try {
        tryPanel = (JPanel) tryPanelFactory.invoke(null, tryPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object share = x.c(8471738511018317978L, key).get(this);
      com.intellij.ide.j.M.j.k context = (com.intellij.ide.j.M.j.k) x.c(8472247669179179810L, key).get(this);
      JBPanel rowPanel = new JBPanel();
      Object[] rowArgs = x.a((char) rowHigh, (char) rowMid,
                             (Ge) x.c(8472247669179179810L, key).get(this), tryButton, rowLow);
      Method rowFactory = x.d(8289563846996411799L, key);
      Object rowContent;
      try {
        rowContent = rowFactory.invoke(this, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tryRowArgs = x.a(share, context, rowPanel, rowContent, null, null, false, tryRowKey);
      Method tryRowFactory = x.d(8428792323963274184L, key);
      t tryRow;
      try {
        tryRow = (t) tryRowFactory.invoke(null, tryRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      root.add(description, bag.nextLine().next().coverLine());
      Object[] optionsArgs = x.a((char) optionsHigh, (char) optionsMid,
                                 (Ge) x.c(8472247669179179810L, key).get(this), optionsLow);
      Method optionsFactory = x.d(8289636008011838212L, key);
      JComponent options;
      try {
        options = (JComponent) optionsFactory.invoke(null, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      root.add(options, bag.nextLine().next());
      root.add(tryRow, bag.nextLine().next());

      com.intellij.ide.j.M.j.k linkedContext = (com.intellij.ide.j.M.j.k) x.c(8472247669179179810L, key).get(this);
      Object[] linkedTitleArgs = x.a(d(-2124906840 - -833, 2124906840 - 27050, (int) key),
                                     (char) messageHigh, (char) messageMid, messageLow, new Object[0]);
      Method linkedTitleFormatter = x.d(8532555211193247182L, key);
      Object linkedTitle;
      try {
        linkedTitle = linkedTitleFormatter.invoke(null, linkedTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkedTextArgs = x.a(d(-2124906840 - -832, 2124906840 - 28850, (int) key),
                                    (char) messageHigh, (char) messageMid, messageLow, new Object[0]);
      Method linkedTextFormatter = x.d(8532555211193247182L, key);
      Object linkedText;
      try {
        linkedText = linkedTextFormatter.invoke(null, linkedTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkedRowArgs = x.a(linkedContext, tryPanel, linkedTitle, linkedRowKey, false, linkedText, false, null,
                                   false);
      Method linkedRowFactory = x.d(8473053648180788754L, key);
      t row;
      try {
        row = (t) linkedRowFactory.invoke(this, linkedRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      root.add(row, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      return root;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JPanel G(@NotNull JComponent buttons, @NotNull long key, @NotNull JComponent progressLabel) {
    try {
      long panelKey = key ^ 0x7d134c277183L;
      int panelHigh = (int) (panelKey >>> 48);
      int panelMid = (int) (panelKey << 16 >>> 48);
      int panelLow = (int) (panelKey << 32 >>> 32);
      int flag = f.j();
      Object created = flag != 0 ? buttons : progressLabel;
      if (key > 0L) {
        Object[] panelArgs = x.a((char) panelHigh, (char) panelMid, panelLow);
        Method panelFactory = x.d(-4726459853673047575L, key);
        try {
          created = panelFactory.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) created;

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addComponent(buttons).addComponent(progressLabel);
      verticalGroup.addComponent(buttons).addComponent(progressLabel).addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent G(@NotNull char keyHigh, char keyMid, @NotNull Ge model, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long valueKey = key ^ 0x276a46c01b18L;
      int valueHigh = (int) (valueKey >>> 48);
      int valueMid = (int) (valueKey << 16 >>> 48);
      int valueLow = (int) (valueKey << 32 >>> 32);
      long labelKey = key ^ 0x6b0c4021207bL;
      Object[] valueArgs = x.a(x.c(4866878777404230955L, key).get(null), (char) valueHigh, (char) valueMid, valueLow);
      Method valueGetter = x.d(4758779668267004149L, key);
      Object value;
      try {
        value = valueGetter.invoke(model, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Gh((G3) value, labelKey);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent G(@NotNull char keyHigh, @NotNull char keyMid, @NotNull Ge model, @NotNull JButton tryButton,
                       int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long panelKey = key ^ 0x2e7dee45e3bL;
      int panelHigh = (int) (panelKey >>> 48);
      int panelMid = (int) (panelKey << 16 >>> 48);
      int panelLow = (int) (panelKey << 32 >>> 32);
      long enabledKey = key ^ 0x2addaeb4e512L;
      int enabledHigh = (int) (enabledKey >>> 48);
      int enabledMid = (int) (enabledKey << 16 >>> 48);
      int enabledLow = (int) (enabledKey << 32 >>> 32);
      long checkBoxRowKey = key ^ 0x5fc6ff4fa5c3L;
      long optionKey = key ^ 0x5b7926c4c83cL;
      int optionHigh = (int) (optionKey >>> 48);
      int optionMid = (int) (optionKey << 16 >>> 48);
      int optionLow = (int) (optionKey << 32 >>> 32);
      long optionRowKey = key ^ 0x5f7c5aae58dcL;

      Object[] panelArgs = x.a((char) panelHigh, (char) panelMid, panelLow);
      Method panelFactory = x.d(-7939773323990305199L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      panel.setLayout(layout);

      Object[] enabledArgs = x.a((char) enabledHigh, (char) enabledMid,
                                 x.c(-8021426724998445471L, key).get(null),
                                 (Consumer<Boolean>) enabled -> tryButton.setEnabled(enabled), enabledLow);
      Method subscribe = x.d(-7988438788955945664L, key);
      try {
        subscribe.invoke(model, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] checkBoxRowArgs = x.a(model, layout, horizontalGroup, verticalGroup, checkBoxRowKey);
      Method checkBoxRow = x.d(-7545210485479860985L, key);
      try {
        checkBoxRow.invoke(this, checkBoxRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] optionArgs = x.a(x.c(-8021690120773508309L, key).get(null), (char) optionHigh, (char) optionMid,
                                optionLow);
      Method optionGetter = x.d(-7985188944756923439L, key);
      Object optionValue;
      try {
        optionValue = optionGetter.invoke(model, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      G3 option = (G3) optionValue;
      if (keyLow < 0 && option != null) {
        Object[] optionRowArgs = x.a(model, layout, horizontalGroup, verticalGroup, option, optionRowKey);
        Method optionRow = x.d(-7545002000535592996L, key);
        try {
          optionRow.invoke(null, optionRowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void G(@NotNull Ge model, @NotNull GroupLayout layout, @NotNull GroupLayout.ParallelGroup horizontalGroup,
                 @NotNull GroupLayout.SequentialGroup verticalGroup, long key) {
    try {
      long textKey = key ^ 0x294e7cd78a6aL;
      int textHigh = (int) (textKey >>> 48);
      int textMid = (int) (textKey << 16 >>> 48);
      int textLow = (int) (textKey << 32 >>> 32);
      long checkBoxKey = key ^ 0x4d41e6c56405L;
      long selectedKey = key ^ 0x751b51fb40d1L;
      int selectedHigh = (int) (selectedKey >>> 48);
      int selectedMid = (int) (selectedKey << 16 >>> 48);
      int selectedLow = (int) (selectedKey << 32 >>> 32);
      long styleKey = key ^ 0x6a7ae6086d09L;
      long hintKey = key ^ 0x7668c48b1b10L;
      long badgeKey = key ^ 0x4bfd98b6dffL;
      int badgeHigh = (int) (badgeKey >>> 48);
      int badgeMid = (int) (badgeKey << 16 >>> 48);
      int badgeLow = (int) (badgeKey << 32 >>> 32);
      long labelKey = key ^ 0x48d9df6a569cL;
      long offsetKey = key ^ 0x15a308ae7a9L;

      Object textValue = verticalGroup;
      if (key >= 0L) {
        Object[] textArgs = x.a(d(-651548970 - 26225, 651548970 + 19697, (int) key),
                                (char) textHigh, (char) textMid, textLow, new Object[0]);
        Method textFormatter = x.d(4029461830415262796L, key);
        try {
          textValue = textFormatter.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String checkBoxText = (String) textValue;
      Object[] checkBoxArgs = x.a(checkBoxKey, checkBoxText + "");
      Method checkBoxFactory = x.d(3760303155926111772L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int hintIndex = -651548970 - 26226;
      Object[] selectedArgs = x.a((char) selectedHigh, (char) selectedMid,
                                  x.c(3849862047104443298L, key).get(null),
                                  (Consumer<Boolean>) selected -> checkBox.setSelected(selected), selectedLow);
      Method subscribe = x.d(3810048549016297603L, key);
      try {
        subscribe.invoke(model, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int hintSalt = -651548970 - 25987;
      int hintStringKey = (int) key;
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 128620548827549L;
          Object[] updateArgs = x.a(listenerKey ^ 0x79d0a9256a97L,
                                    x.c(-6163118505028567881L, listenerKey).get(null),
                                    Boolean.valueOf(checkBox.isSelected()));
          Method update = x.d(-6055937778580939510L, listenerKey);
          try {
            update.invoke(model, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Object[] styleArgs = x.a(checkBox, styleKey);
      Method style = x.d(3857525831237772015L, key);
      try {
        style.invoke(this, styleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hintTextArgs = x.a(d(hintIndex, hintSalt, hintStringKey), (char) textHigh, (char) textMid, textLow,
                                  new Object[0]);
      Method hintFormatter = x.d(4029461830415262796L, key);
      Object hintText;
      try {
        hintText = hintFormatter.invoke(null, hintTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hintArgs = x.a(hintKey, hintText, JBFont.medium());
      Method hintFactory = x.d(3869921212507094882L, key);
      JEditorPane hint;
      try {
        hint = (JEditorPane) hintFactory.invoke(null, hintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      hint.addHyperlinkListener(new BrowserHyperlinkListener());
      Object[] badgeArgs = x.a(x.c(3849975387010322363L, key).get(null), (char) badgeHigh, (char) badgeMid, badgeLow);
      Method badgeGetter = x.d(3813905879261808146L, key);
      Object badgeValue;
      try {
        badgeValue = badgeGetter.invoke(model, badgeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Gh badge = new Gh((G3) badgeValue, labelKey);
      GroupLayout.ParallelGroup rowGroup = horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox)
                                                                      .addComponent(badge));
      GroupLayout.SequentialGroup indentGroup = layout.createSequentialGroup();
      Object[] offsetArgs = x.a(checkBox, offsetKey);
      Method offsetGetter = x.d(3641466717752284686L, key);
      int textOffset;
      try {
        textOffset = (Integer) offsetGetter.invoke(null, offsetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Aligns the hint with the check box text
      rowGroup.addGroup(indentGroup.addGap(JBUI.scale(textOffset) - hint.getInsets().left).addComponent(hint));
      verticalGroup
        .addGap(JBUI.scale(14))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(checkBox)
                    .addComponent(badge))
        .addGap(JBUI.scale(1))
        .addComponent(hint);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static int G(@NotNull JCheckBox checkBox, long key) {
    int flag = f.G();
    ButtonUI buttonUI = checkBox.getUI();
    boolean darcula = buttonUI instanceof DarculaCheckBoxUI;
    if (flag == 0) {
      return darcula ? 1 : 0;
    }
    if (!darcula) {
      return 28;
    }
    return ((DarculaCheckBoxUI) buttonUI).getTextRect(checkBox).x;
  }

  private static void G(@NotNull Ge model, @NotNull GroupLayout layout,
                        @NotNull GroupLayout.ParallelGroup horizontalGroup,
                        @NotNull GroupLayout.SequentialGroup verticalGroup, @NotNull G3 option, long key) {
    try {
      long textKey = key ^ 0x29f4d9367775L;
      int textHigh = (int) (textKey >>> 48);
      int textMid = (int) (textKey << 16 >>> 48);
      int textLow = (int) (textKey << 32 >>> 32);
      long checkBoxKey = key ^ 0x4dfb4324991aL;
      long selectedKey = key ^ 0x75a1f41abdceL;
      int selectedHigh = (int) (selectedKey >>> 48);
      int selectedMid = (int) (selectedKey << 16 >>> 48);
      int selectedLow = (int) (selectedKey << 32 >>> 32);
      long labelKey = key ^ 0x48637a8bab83L;

      Object textValue = option;
      if (key >= 0L) {
        Object[] textArgs = x.a(d(2093450040 + (char) -17856, -2093450040 + -(char) -13635, (int) key),
                                (char) textHigh, (char) textMid, textLow, new Object[0]);
        Method textFormatter = x.d(-3822282208551085741L, key);
        try {
          textValue = textFormatter.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String checkBoxText = (String) textValue;
      Object[] checkBoxArgs = x.a(checkBoxKey, checkBoxText + "");
      Method checkBoxFactory = x.d(-3949578298838717693L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectedArgs = x.a((char) selectedHigh, (char) selectedMid,
                                  x.c(-4003415979659531935L, key).get(null),
                                  (Consumer<Boolean>) selected -> checkBox.setSelected(selected), selectedLow);
      Method subscribe = x.d(-3891389067832975972L, key);
      try {
        subscribe.invoke(model, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 126713153010066L;
          Object[] updateArgs = x.a(listenerKey ^ 0x7e14d343fa98L,
                                    x.c(4212066745957718884L, listenerKey).get(null),
                                    Boolean.valueOf(checkBox.isSelected()));
          Method update = x.d(4322324697656462597L, listenerKey);
          try {
            update.invoke(model, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Gh badge = new Gh(option, labelKey);
      horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(badge));
      verticalGroup
        .addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(checkBox)
                    .addComponent(badge));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decrypts a string table entry on first use and caches it in h
  private static String d(int index, int salt, int key) {
    int slot = (index ^ key ^ 0xfffff6e5) & 0xffff;
    if (h[slot] == null) {
      char[] chars = d[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 206;
          break;
        case 1:
          seed = 171;
          break;
        case 2:
          seed = 108;
          break;
        case 3:
          seed = 228;
          break;
        case 4:
          seed = 187;
          break;
        case 5:
          seed = 190;
          break;
        case 6:
          seed = 128;
          break;
        case 7:
          seed = 101;
          break;
        case 8:
          seed = 119;
          break;
        case 9:
          seed = 98;
          break;
        case 10:
          seed = 166;
          break;
        case 11:
          seed = 83;
          break;
        case 12:
          seed = 235;
          break;
        case 13:
          seed = 192;
          break;
        case 14:
          seed = 47;
          break;
        case 15:
          seed = 96;
          break;
        case 16:
          seed = 179;
          break;
        case 17:
          seed = 131;
          break;
        case 18:
          seed = 57;
          break;
        case 19:
          seed = 38;
          break;
        case 20:
          seed = 100;
          break;
        case 21:
          seed = 203;
          break;
        case 22:
          seed = 2;
          break;
        case 23:
          seed = 132;
          break;
        case 24:
          seed = 11;
          break;
        case 25:
          seed = 140;
          break;
        case 26:
          seed = 213;
          break;
        case 27:
          seed = 158;
          break;
        case 28:
          seed = 215;
          break;
        case 29:
          seed = 75;
          break;
        case 30:
          seed = 244;
          break;
        case 31:
          seed = 238;
          break;
        case 32:
          seed = 90;
          break;
        case 33:
          seed = 167;
          break;
        case 34:
          seed = 15;
          break;
        case 35:
          seed = 112;
          break;
        case 36:
          seed = 165;
          break;
        case 37:
          seed = 240;
          break;
        case 38:
          seed = 0;
          break;
        case 39:
          seed = 29;
          break;
        case 40:
          seed = 42;
          break;
        case 41:
          seed = 56;
          break;
        case 42:
          seed = 168;
          break;
        case 43:
          seed = 222;
          break;
        case 44:
          seed = 73;
          break;
        case 45:
          seed = 137;
          break;
        case 46:
          seed = 71;
          break;
        case 47:
          seed = 189;
          break;
        case 48:
          seed = 247;
          break;
        case 49:
          seed = 64;
          break;
        case 50:
          seed = 164;
          break;
        case 51:
          seed = 35;
          break;
        case 52:
          seed = 61;
          break;
        case 53:
          seed = 37;
          break;
        case 54:
          seed = 40;
          break;
        case 55:
          seed = 196;
          break;
        case 56:
          seed = 1;
          break;
        case 57:
          seed = 181;
          break;
        case 58:
          seed = 12;
          break;
        case 59:
          seed = 138;
          break;
        case 60:
          seed = 135;
          break;
        case 61:
          seed = 116;
          break;
        case 62:
          seed = 86;
          break;
        case 63:
          seed = 152;
          break;
        case 64:
          seed = 9;
          break;
        case 65:
          seed = 209;
          break;
        case 66:
          seed = 194;
          break;
        case 67:
          seed = 182;
          break;
        case 68:
          seed = 153;
          break;
        case 69:
          seed = 48;
          break;
        case 70:
          seed = 50;
          break;
        case 71:
          seed = 141;
          break;
        case 72:
          seed = 65;
          break;
        case 73:
          seed = 207;
          break;
        case 74:
          seed = 117;
          break;
        case 75:
          seed = 226;
          break;
        case 76:
          seed = 16;
          break;
        case 77:
          seed = 51;
          break;
        case 78:
          seed = 31;
          break;
        case 79:
          seed = 45;
          break;
        case 80:
          seed = 186;
          break;
        case 81:
          seed = 202;
          break;
        case 82:
          seed = 41;
          break;
        case 83:
          seed = 60;
          break;
        case 84:
          seed = 113;
          break;
        case 85:
          seed = 129;
          break;
        case 86:
          seed = 126;
          break;
        case 87:
          seed = 30;
          break;
        case 88:
          seed = 81;
          break;
        case 89:
          seed = 23;
          break;
        case 90:
          seed = 5;
          break;
        case 91:
          seed = 106;
          break;
        case 92:
          seed = 232;
          break;
        case 93:
          seed = 163;
          break;
        case 94:
          seed = 150;
          break;
        case 95:
          seed = 201;
          break;
        case 96:
          seed = 211;
          break;
        case 97:
          seed = 26;
          break;
        case 98:
          seed = 183;
          break;
        case 99:
          seed = 44;
          break;
        case 100:
          seed = 3;
          break;
        case 101:
          seed = 91;
          break;
        case 102:
          seed = 225;
          break;
        case 103:
          seed = 216;
          break;
        case 104:
          seed = 18;
          break;
        case 105:
          seed = 175;
          break;
        case 106:
          seed = 80;
          break;
        case 107:
          seed = 176;
          break;
        case 108:
          seed = 118;
          break;
        case 109:
          seed = 214;
          break;
        case 110:
          seed = 239;
          break;
        case 111:
          seed = 114;
          break;
        case 112:
          seed = 74;
          break;
        case 113:
          seed = 20;
          break;
        case 114:
          seed = 28;
          break;
        case 115:
          seed = 139;
          break;
        case 116:
          seed = 62;
          break;
        case 117:
          seed = 208;
          break;
        case 118:
          seed = 34;
          break;
        case 119:
          seed = 17;
          break;
        case 120:
          seed = 147;
          break;
        case 121:
          seed = 136;
          break;
        case 122:
          seed = 230;
          break;
        case 123:
          seed = 253;
          break;
        case 124:
          seed = 125;
          break;
        case 125:
          seed = 200;
          break;
        case 126:
          seed = 233;
          break;
        case 127:
          seed = 178;
          break;
        case 128:
          seed = 25;
          break;
        case 129:
          seed = 145;
          break;
        case 130:
          seed = 72;
          break;
        case 131:
          seed = 53;
          break;
        case 132:
          seed = 14;
          break;
        case 133:
          seed = 21;
          break;
        case 134:
          seed = 6;
          break;
        case 135:
          seed = 249;
          break;
        case 136:
          seed = 27;
          break;
        case 137:
          seed = 10;
          break;
        case 138:
          seed = 97;
          break;
        case 139:
          seed = 142;
          break;
        case 140:
          seed = 49;
          break;
        case 141:
          seed = 93;
          break;
        case 142:
          seed = 68;
          break;
        case 143:
          seed = 133;
          break;
        case 144:
          seed = 36;
          break;
        case 145:
          seed = 109;
          break;
        case 146:
          seed = 173;
          break;
        case 147:
          seed = 223;
          break;
        case 148:
          seed = 43;
          break;
        case 149:
          seed = 157;
          break;
        case 150:
          seed = 115;
          break;
        case 151:
          seed = 79;
          break;
        case 152:
          seed = 161;
          break;
        case 153:
          seed = 22;
          break;
        case 154:
          seed = 245;
          break;
        case 155:
          seed = 59;
          break;
        case 156:
          seed = 4;
          break;
        case 157:
          seed = 251;
          break;
        case 158:
          seed = 82;
          break;
        case 159:
          seed = 227;
          break;
        case 160:
          seed = 199;
          break;
        case 161:
          seed = 255;
          break;
        case 162:
          seed = 162;
          break;
        case 163:
          seed = 144;
          break;
        case 164:
          seed = 155;
          break;
        case 165:
          seed = 160;
          break;
        case 166:
          seed = 89;
          break;
        case 167:
          seed = 13;
          break;
        case 168:
          seed = 188;
          break;
        case 169:
          seed = 66;
          break;
        case 170:
          seed = 236;
          break;
        case 171:
          seed = 210;
          break;
        case 172:
          seed = 77;
          break;
        case 173:
          seed = 88;
          break;
        case 174:
          seed = 191;
          break;
        case 175:
          seed = 130;
          break;
        case 176:
          seed = 156;
          break;
        case 177:
          seed = 123;
          break;
        case 178:
          seed = 63;
          break;
        case 179:
          seed = 103;
          break;
        case 180:
          seed = 39;
          break;
        case 181:
          seed = 32;
          break;
        case 182:
          seed = 121;
          break;
        case 183:
          seed = 54;
          break;
        case 184:
          seed = 184;
          break;
        case 185:
          seed = 151;
          break;
        case 186:
          seed = 127;
          break;
        case 187:
          seed = 134;
          break;
        case 188:
          seed = 55;
          break;
        case 189:
          seed = 149;
          break;
        case 190:
          seed = 33;
          break;
        case 191:
          seed = 218;
          break;
        case 192:
          seed = 229;
          break;
        case 193:
          seed = 76;
          break;
        case 194:
          seed = 170;
          break;
        case 195:
          seed = 220;
          break;
        case 196:
          seed = 95;
          break;
        case 197:
          seed = 180;
          break;
        case 198:
          seed = 110;
          break;
        case 199:
          seed = 254;
          break;
        case 200:
          seed = 69;
          break;
        case 201:
          seed = 58;
          break;
        case 202:
          seed = 174;
          break;
        case 203:
          seed = 154;
          break;
        case 204:
          seed = 148;
          break;
        case 205:
          seed = 234;
          break;
        case 206:
          seed = 243;
          break;
        case 207:
          seed = 193;
          break;
        case 208:
          seed = 7;
          break;
        case 209:
          seed = 78;
          break;
        case 210:
          seed = 67;
          break;
        case 211:
          seed = 250;
          break;
        case 212:
          seed = 143;
          break;
        case 213:
          seed = 169;
          break;
        case 214:
          seed = 111;
          break;
        case 215:
          seed = 241;
          break;
        case 216:
          seed = 124;
          break;
        case 217:
          seed = 159;
          break;
        case 218:
          seed = 107;
          break;
        case 219:
          seed = 99;
          break;
        case 220:
          seed = 217;
          break;
        case 221:
          seed = 85;
          break;
        case 222:
          seed = 24;
          break;
        case 223:
          seed = 46;
          break;
        case 224:
          seed = 185;
          break;
        case 225:
          seed = 204;
          break;
        case 226:
          seed = 248;
          break;
        case 227:
          seed = 231;
          break;
        case 228:
          seed = 177;
          break;
        case 229:
          seed = 197;
          break;
        case 230:
          seed = 19;
          break;
        case 231:
          seed = 94;
          break;
        case 232:
          seed = 246;
          break;
        case 233:
          seed = 237;
          break;
        case 234:
          seed = 120;
          break;
        case 235:
          seed = 105;
          break;
        case 236:
          seed = 104;
          break;
        case 237:
          seed = 198;
          break;
        case 238:
          seed = 84;
          break;
        case 239:
          seed = 205;
          break;
        case 240:
          seed = 92;
          break;
        case 241:
          seed = 224;
          break;
        case 242:
          seed = 70;
          break;
        case 243:
          seed = 242;
          break;
        case 244:
          seed = 252;
          break;
        case 245:
          seed = 146;
          break;
        case 246:
          seed = 122;
          break;
        case 247:
          seed = 212;
          break;
        case 248:
          seed = 219;
          break;
        case 249:
          seed = 52;
          break;
        case 250:
          seed = 87;
          break;
        case 251:
          seed = 102;
          break;
        case 252:
          seed = 195;
          break;
        case 253:
          seed = 221;
          break;
        case 254:
          seed = 172;
          break;
        default:
          seed = 8;
          break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char current = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      h[slot] = new String(chars).intern();
    }
    return h[slot];
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
