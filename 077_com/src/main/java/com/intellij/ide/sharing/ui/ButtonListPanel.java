package com.intellij.ide.sharing.ui;

import com.intellij.ide.about.ActionTarget;
import com.intellij.ide.about.ChoiceTarget;
import com.intellij.ide.sharing.session.about.CountTarget;
import com.intellij.ide.about.ErrorNotice;
import com.intellij.ide.about.InfoNotice;
import com.intellij.ide.about.Notice;
import com.intellij.ide.about.ObserverTask;
import com.intellij.ide.about.RunTarget;
import com.intellij.ide.about.ToggleTarget;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

class ButtonListPanel extends PanelBase<ObserverTask> {
  private static final String[] encodedStrings;
  private static final String[] strings;

  // Unpacks the encrypted string table; single entries are decrypted on demand by decode()
  static {
    String[] values = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u001f';
    int position = -1;
    int key = 49;
    boolean lastBlock = false;
    while (true) {
      position++;
      String part = data.substring(position, position + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 85;
          case 1 -> 87;
          case 2 -> 56;
          case 3 -> 114;
          case 4 -> 108;
          case 5 -> 58;
          default -> 79;
        };
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      values[count++] = new String(chars).intern();
      position += partLength;
      if (position < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0006';
      position = -1;
      key = 64;
      lastBlock = true;
    }
    encodedStrings = values;
    strings = new String[17];
  }

  ButtonListPanel(@NotNull ObserverTask task, long key) {
    super(key ^ 0x3c8f2b698f88L, task);
  }

  @Override
  protected boolean isCompact() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x5bd15750aa7bL;
      long infoKey = key ^ 0x524c65a03d71L;
      int infoKeyHigh = (int)(infoKey >>> 48);
      int infoKeyMiddle = (int)(infoKey << 16 >>> 32);
      int infoKeyLow = (int)(infoKey << 48 >>> 48);
      long listKey = key ^ 0x74e5e513f647L;
      Object[] panelArgs = CodeWithMeReflection.args(panelKey);
      Method createPanel = CodeWithMeReflection.method(-7892239273757618569L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] infoArgs = CodeWithMeReflection.args((char)infoKeyHigh, infoKeyMiddle, infoKeyLow);
      Method createInfo = CodeWithMeReflection.method(-7792419448065006331L, key);
      JComponent infoPanel;
      try {
        infoPanel = (JComponent)createInfo.invoke(this, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.args(listKey);
      Method createList = CodeWithMeReflection.method(-7793473079841317413L, key);
      JComponent panelList;
      try {
        panelList = (JComponent)createList.invoke(this, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(infoPanel)
                    .addComponent(panelList))
        .addGap(0, 0, Short.MAX_VALUE);
      verticalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(infoPanel)
        .addGap(JBUI.scale(40))
        .addComponent(panelList)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  int getDefaultGap(long key) {
    return 0;
  }

  private @NotNull JComponent createInfoPanel(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long panelKey = key ^ 0x99d32f0970aL;
      long observerKey = key ^ 0x7722ce9658b8L;
      Object[] panelArgs = CodeWithMeReflection.args(panelKey);
      Method createPanel = CodeWithMeReflection.method(-5834289629164309754L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ObserverTask task = (ObserverTask)CodeWithMeReflection.field(-5833812543477504235L, key).get(this);
      Object[] observeArgs = CodeWithMeReflection.args(
        CodeWithMeReflection.field(-5833897142060805108L, key).get(null),
        CodeWithMeReflection.field(-5860612585708935819L, key).get(null),
        observerKey,
        (Consumer<Pair>)result -> {
          try {
            long callKey = 41185729055801L;
            long describeKey = callKey ^ 0x4efd968355c0L;
            long formatKey = callKey ^ 0x7afdc5cf8cd4L;
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            int exitFlag = FlowGuard.exitFlag();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            String header = (String)result.first;
            Notice notice = (Notice)result.second;
            if (exitFlag != 0) {
              return;
            }
            if (header != null && notice != null) {
              JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));

              boolean informational = notice instanceof InfoNotice;
              String text;
              if (informational) {
                text = header;
              }
              else {
                Object[] describeArgs = CodeWithMeReflection.args(describeKey, notice);
                Method describe = CodeWithMeReflection.method(1081168234283088162L, callKey);
                try {
                  text = (String)describe.invoke(null, describeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              JLabel headerLabel = new JLabel(text);

              JLabel descriptionLabel;
              if (informational) {
                Object[] formatArgs = CodeWithMeReflection.args(decode(-1287631680 - 24330,
                                                                       1287631680 + 29913, (int)callKey), formatKey, new Object[0]);
                Method format = CodeWithMeReflection.method(962266243814635171L, callKey);
                String description;
                try {
                  description = (String)format.invoke(null, formatArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                descriptionLabel = new JLabel(description);
              }
              else {
                descriptionLabel = null;
              }

              JBFont font = JBFont.regular();
              float size = informational ? 17.0F : 11.0F;
              headerLabel.setFont(font.biggerOn(size).asBold());

              horizontalGroup
                .addComponent(iconLabel)
                .addComponent(headerLabel);
              if (descriptionLabel != null) {
                horizontalGroup.addComponent(descriptionLabel);
              }
              verticalGroup
                .addGap(JBUI.scale(8))
                .addComponent(iconLabel)
                .addGap(JBUI.scale(14))
                .addComponent(headerLabel);
              if (descriptionLabel != null) {
                verticalGroup
                  .addGap(JBUI.scale(6))
                  .addComponent(descriptionLabel);
              }
            }

            panel.revalidate();
            panel.repaint();
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method observe = CodeWithMeReflection.method(-5833961868817165510L, key);
      try {
        observe.invoke(task, observeArgs);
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

  @NlsSafe
  private static String describeNotice(long key, Notice notice) {
    try {
      long formatKey = key ^ 0x3400534cd914L;
      long countKey = key ^ 0x4a17c238e0bbL;
      int exitFlag = FlowGuard.exitFlag();
      boolean matched = notice instanceof ErrorNotice;
      if (exitFlag == 0) {
        if (matched) {
          Object[] errorArgs = CodeWithMeReflection.args(decode(633068100 + (char) -8658,
                                                                -633068100 + -(char) -13244, (int)key), formatKey, new Object[0]);
          Method errorFormat = CodeWithMeReflection.method(6384669346650186595L, key);
          try {
            return (String)errorFormat.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matched = notice instanceof CountTarget;
      }
      if (!matched) {
        return decode(633068100 + (char) -8660, -633199170 - -(char) -6357, (int)key);
      }

      CountTarget countNotice = (CountTarget)notice;
      String pattern = decode(633068100 + (char) -8657, 633068100 + (char) -941, (int)key);
      Object[] formatValues = new Object[1];
      Object[] countArgs = CodeWithMeReflection.args(countKey);
      Method getCount = CodeWithMeReflection.method(6543354684752689728L, key);
      int count;
      try {
        count = (Integer)getCount.invoke(countNotice, countArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatValues[0] = count;
      Object[] formatArgs = CodeWithMeReflection.args(pattern, formatKey, formatValues);
      Method format = CodeWithMeReflection.method(6384669346650186595L, key);
      try {
        return (String)format.invoke(null, formatArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JComponent createButtonListPanel(long key) {
    try {
      long panelKey = key ^ 0x2f34b2435c3cL;
      long observerKey = key ^ 0x53d07c0ff0aL;
      int observerKeyHigh = (int)(observerKey >>> 48);
      int observerKeyMiddle = (int)(observerKey << 16 >>> 32);
      int observerKeyLow = (int)(observerKey << 48 >>> 48);
      Object[] panelArgs = CodeWithMeReflection.args(panelKey);
      Method createPanel = CodeWithMeReflection.method(7223306337530787888L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ObserverTask task = (ObserverTask)CodeWithMeReflection.field(7222653189692976163L, key).get(this);
      Object[] observeArgs = CodeWithMeReflection.args(
        (char)observerKeyHigh,
        CodeWithMeReflection.field(7217361807448406593L, key).get(null),
        observerKeyMiddle,
        observerKeyLow,
        (Consumer<List>)list -> {
          try {
            long callKey = 29540056966364L;
            long buttonKey = callKey ^ 0x2760591e04e9L;
            long firstButtonKey = callKey ^ 0x5e876a3afb22L;
            long firstButtonSetupKey = callKey ^ 0x45c679dde228L;
            long footerKey = callKey ^ 0x705025db0516L;
            int footerKeyHigh = (int)(footerKey >>> 48);
            int footerKeyMiddle = (int)(footerKey << 16 >>> 32);
            int footerKeyLow = (int)(footerKey << 48 >>> 48);
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            int exitFlag = FlowGuard.exitFlag();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            ArrayList<JButton> buttons = new ArrayList<>();
            if (exitFlag != 0) {
              return;
            }
            if (list != null) {
              int index = 0;
              while (true) {
                Object[] sizeArgs = CodeWithMeReflection.noArgs();
                Method size = CodeWithMeReflection.method(2719986225594805344L, callKey);
                int count;
                try {
                  count = (Integer)size.invoke(list, sizeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (index >= count) {
                  break;
                }

                Object[] itemArgs = CodeWithMeReflection.args(index);
                Method getItem = CodeWithMeReflection.method(2718204725831881835L, callKey);
                Object item;
                try {
                  item = getItem.invoke(list, itemArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] buttonArgs = CodeWithMeReflection.args((ActionTarget)item, buttonKey);
                Method createButton = CodeWithMeReflection.method(2876445160636469496L, callKey);
                JButton button;
                try {
                  button = (JButton)createButton.invoke(this, buttonArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // the first button gets extra setup
                if (index == 0) {
                  Object[] prepareArgs = CodeWithMeReflection.args(button, firstButtonKey);
                  Method prepare = CodeWithMeReflection.method(2770976310447420408L, callKey);
                  try {
                    prepare.invoke(this, prepareArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] setupArgs = CodeWithMeReflection.args(firstButtonSetupKey, button);
                  Method setup = CodeWithMeReflection.method(2872316203124563080L, callKey);
                  try {
                    setup.invoke(this, setupArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }

                Object[] addArgs = CodeWithMeReflection.args(button);
                Method add = CodeWithMeReflection.method(2774351188324290983L, callKey);
                try {
                  add.invoke(buttons, addArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                int width = JBUI.scale(286);
                int height = JBUI.scale(46);
                horizontalGroup.addComponent(button, -1, width, width);
                verticalGroup.addComponent(button, -1, height, height);

                Object[] lastSizeArgs = CodeWithMeReflection.noArgs();
                Method lastSize = CodeWithMeReflection.method(2719986225594805344L, callKey);
                int lastCount;
                try {
                  lastCount = (Integer)lastSize.invoke(list, lastSizeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (index < lastCount - 1) {
                  verticalGroup.addGap(JBUI.scale(6));
                }
                index++;
              }
              verticalGroup
                .addGap(JBUI.scale(24));

              Object[] footerArgs = CodeWithMeReflection.args((char)footerKeyHigh, footerKeyMiddle, footerKeyLow);
              Method createFooter = CodeWithMeReflection.method(2876468387057351315L, callKey);
              JButton footerButton;
              try {
                footerButton = (JButton)createFooter.invoke(null, footerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              horizontalGroup.addComponent(footerButton);
              verticalGroup.addComponent(footerButton);
              verticalGroup
                .addGap(JBUI.scale(8));
            }

            Object[] toArrayArgs = CodeWithMeReflection.args(new JButton[0]);
            Method toArray = CodeWithMeReflection.method(2876594207007622234L, callKey);
            Object buttonArray;
            try {
              buttonArray = toArray.invoke(buttons, toArrayArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            layout.linkSize(SwingConstants.HORIZONTAL, (Component[])buttonArray);

            panel.revalidate();
            panel.repaint();
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method observe = CodeWithMeReflection.method(7263544146474686927L, key);
      try {
        observe.invoke(task, observeArgs);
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

  private @NotNull JButton createActionButton(@NotNull ActionTarget action, long key) {
    try {
      long textKey = key ^ 0x9a4e43ec09dL;
      long toggleKey = key ^ 0x36e2b1da0e5bL;
      long descriptionKey = key ^ 0x58ab2e8c4444L;
      int descriptionKeyHigh = (int)(descriptionKey >>> 48);
      int descriptionKeyMiddle = (int)(descriptionKey << 16 >>> 32);
      int descriptionKeyLow = (int)(descriptionKey << 48 >>> 48);
      long choiceKey = key ^ 0x62ef8760bf2fL;
      long runKey = key ^ 0x6926188c6e60L;
      int checkFlag = FlowGuard.checkFlag();

      Object[] textArgs = CodeWithMeReflection.args(textKey);
      Method getText = CodeWithMeReflection.method(2525895600948981974L, key);
      String text;
      try {
        text = (String)getText.invoke(action, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean matched = action instanceof ToggleTarget;
      if (key >= 0L && checkFlag != 0) {
        if (matched) {
          ToggleTarget toggleTarget = (ToggleTarget)action;
          Object[] buttonArgs = CodeWithMeReflection.args(toggleKey, text);
          Method createButton = CodeWithMeReflection.method(2525762161941447930L, key);
          JButton button;
          try {
            button = (JButton)createButton.invoke(this, buttonArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          button.addActionListener(event -> {
            try {
              long listenerKey = 110721975871332L;
              long toggleRunKey = listenerKey ^ 0x5122578a1568L;
              Object[] toggleArgs = CodeWithMeReflection.args((char)(int)(toggleRunKey >>> 48),
                                                              (int)(toggleRunKey << 16 >>> 32), (int)(toggleRunKey << 48 >>> 48));
              Method toggle = CodeWithMeReflection.method(7232449112350832856L, listenerKey);
              try {
                toggle.invoke(toggleTarget, toggleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          return button;
        }
        matched = action instanceof ChoiceTarget;
      }

      if (checkFlag != 0) {
        if (matched) {
          ChoiceTarget choiceTarget = (ChoiceTarget)action;
          Object[] descriptionArgs = CodeWithMeReflection.args((char)descriptionKeyHigh, descriptionKeyMiddle, descriptionKeyLow);
          Method getDescription = CodeWithMeReflection.method(2525429100192617606L, key);
          String description;
          try {
            description = (String)getDescription.invoke(choiceTarget, descriptionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] registerArgs = CodeWithMeReflection.args(choiceTarget);
          Method register = CodeWithMeReflection.method(2500770227598116838L, key);
          try {
            register.invoke(null, registerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] buttonArgs = CodeWithMeReflection.args(choiceKey, text, description,
                                                          (Supplier<CompletionStage>)() -> choiceTarget.run());
          Method createButton = CodeWithMeReflection.method(2525485883053280614L, key);
          JButton button;
          try {
            button = (JButton)createButton.invoke(this, buttonArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return button;
        }
        matched = action instanceof RunTarget;
      }

      if (!matched) {
        String actionText = String.valueOf(action);
        throw new IllegalArgumentException(decode(1920699780 + 13369, -1920699780 - 14690, (int)key) + actionText);
      }

      RunTarget runTarget = (RunTarget)action;
      Object[] buttonArgs = CodeWithMeReflection.args(runKey, text,
                                                      CodeWithMeReflection.field(2499087045714079863L, key).get(this));
      Method createButton = CodeWithMeReflection.method(2491845719136961703L, key);
      JButton button;
      try {
        button = (JButton)createButton.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.addActionListener(event -> {
        try {
          long listenerKey = 72509382942394L;
          Object[] runArgs = CodeWithMeReflection.args(listenerKey ^ 0x73230943017aL);
          Method run = CodeWithMeReflection.method(6737401413470760372L, listenerKey);
          try {
            run.invoke(runTarget, runArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      return button;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Returns the cached string selected by the key triple, decrypting it on first use
  private static String decode(int indexSeed, int keySeed, int callerKey) {
    int index = (indexSeed ^ callerKey ^ 0xffffe18b) & 0xffff;
    if (strings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 214;
        case 1 -> 82;
        case 2 -> 149;
        case 3 -> 166;
        case 4 -> 69;
        case 5 -> 252;
        case 6 -> 96;
        case 7 -> 226;
        case 8 -> 30;
        case 9 -> 251;
        case 10 -> 34;
        case 11 -> 183;
        case 12 -> 78;
        case 13 -> 1;
        case 14 -> 14;
        case 15 -> 210;
        case 16 -> 253;
        case 17 -> 179;
        case 18 -> 134;
        case 19 -> 47;
        case 20 -> 99;
        case 21 -> 224;
        case 22 -> 63;
        case 23 -> 57;
        case 24 -> 92;
        case 25 -> 64;
        case 26 -> 182;
        case 27 -> 130;
        case 28 -> 155;
        case 29 -> 16;
        case 30 -> 217;
        case 31 -> 23;
        case 32 -> 86;
        case 33 -> 39;
        case 34 -> 195;
        case 35 -> 136;
        case 36 -> 121;
        case 37 -> 209;
        case 38 -> 135;
        case 39 -> 254;
        case 40 -> 249;
        case 41 -> 132;
        case 42 -> 48;
        case 43 -> 114;
        case 44 -> 168;
        case 45 -> 27;
        case 46 -> 3;
        case 47 -> 184;
        case 48 -> 126;
        case 49 -> 10;
        case 50 -> 167;
        case 51 -> 65;
        case 52 -> 94;
        case 53 -> 22;
        case 54 -> 8;
        case 55 -> 61;
        case 56 -> 73;
        case 57 -> 11;
        case 58 -> 58;
        case 59 -> 31;
        case 60 -> 201;
        case 61 -> 236;
        case 62 -> 119;
        case 63 -> 247;
        case 64 -> 144;
        case 65 -> 246;
        case 66 -> 75;
        case 67 -> 40;
        case 68 -> 116;
        case 69 -> 91;
        case 70 -> 147;
        case 71 -> 133;
        case 72 -> 81;
        case 73 -> 71;
        case 74 -> 55;
        case 75 -> 17;
        case 76 -> 127;
        case 77 -> 243;
        case 78 -> 255;
        case 79 -> 18;
        case 80 -> 68;
        case 81 -> 124;
        case 82 -> 193;
        case 83 -> 173;
        case 84 -> 170;
        case 85 -> 70;
        case 86 -> 113;
        case 87 -> 177;
        case 88 -> 172;
        case 89 -> 242;
        case 90 -> 120;
        case 91 -> 117;
        case 92 -> 12;
        case 93 -> 108;
        case 94 -> 106;
        case 95 -> 122;
        case 96 -> 240;
        case 97 -> 222;
        case 98 -> 0;
        case 99 -> 24;
        case 100 -> 66;
        case 101 -> 237;
        case 102 -> 21;
        case 103 -> 36;
        case 104 -> 199;
        case 105 -> 202;
        case 106 -> 139;
        case 107 -> 196;
        case 108 -> 56;
        case 109 -> 4;
        case 110 -> 223;
        case 111 -> 206;
        case 112 -> 89;
        case 113 -> 140;
        case 114 -> 41;
        case 115 -> 128;
        case 116 -> 175;
        case 117 -> 171;
        case 118 -> 188;
        case 119 -> 194;
        case 120 -> 110;
        case 121 -> 145;
        case 122 -> 163;
        case 123 -> 83;
        case 124 -> 6;
        case 125 -> 123;
        case 126 -> 164;
        case 127 -> 218;
        case 128 -> 189;
        case 129 -> 112;
        case 130 -> 158;
        case 131 -> 227;
        case 132 -> 221;
        case 133 -> 42;
        case 134 -> 228;
        case 135 -> 205;
        case 136 -> 233;
        case 137 -> 49;
        case 138 -> 100;
        case 139 -> 176;
        case 140 -> 204;
        case 141 -> 85;
        case 142 -> 138;
        case 143 -> 231;
        case 144 -> 45;
        case 145 -> 137;
        case 146 -> 37;
        case 147 -> 191;
        case 148 -> 103;
        case 149 -> 207;
        case 150 -> 125;
        case 151 -> 20;
        case 152 -> 162;
        case 153 -> 239;
        case 154 -> 156;
        case 155 -> 46;
        case 156 -> 84;
        case 157 -> 232;
        case 158 -> 129;
        case 159 -> 143;
        case 160 -> 219;
        case 161 -> 141;
        case 162 -> 5;
        case 163 -> 248;
        case 164 -> 174;
        case 165 -> 250;
        case 166 -> 192;
        case 167 -> 77;
        case 168 -> 35;
        case 169 -> 229;
        case 170 -> 60;
        case 171 -> 186;
        case 172 -> 146;
        case 173 -> 215;
        case 174 -> 111;
        case 175 -> 198;
        case 176 -> 150;
        case 177 -> 169;
        case 178 -> 235;
        case 179 -> 80;
        case 180 -> 230;
        case 181 -> 148;
        case 182 -> 165;
        case 183 -> 98;
        case 184 -> 190;
        case 185 -> 160;
        case 186 -> 44;
        case 187 -> 118;
        case 188 -> 2;
        case 189 -> 15;
        case 190 -> 203;
        case 191 -> 211;
        case 192 -> 241;
        case 193 -> 225;
        case 194 -> 93;
        case 195 -> 157;
        case 196 -> 59;
        case 197 -> 72;
        case 198 -> 213;
        case 199 -> 187;
        case 200 -> 95;
        case 201 -> 152;
        case 202 -> 74;
        case 203 -> 79;
        case 204 -> 178;
        case 205 -> 151;
        case 206 -> 200;
        case 207 -> 38;
        case 208 -> 220;
        case 209 -> 180;
        case 210 -> 197;
        case 211 -> 7;
        case 212 -> 161;
        case 213 -> 29;
        case 214 -> 13;
        case 215 -> 131;
        case 216 -> 43;
        case 217 -> 105;
        case 218 -> 67;
        case 219 -> 62;
        case 220 -> 245;
        case 221 -> 32;
        case 222 -> 102;
        case 223 -> 53;
        case 224 -> 9;
        case 225 -> 238;
        case 226 -> 28;
        case 227 -> 88;
        case 228 -> 185;
        case 229 -> 234;
        case 230 -> 153;
        case 231 -> 154;
        case 232 -> 25;
        case 233 -> 52;
        case 234 -> 33;
        case 235 -> 208;
        case 236 -> 90;
        case 237 -> 97;
        case 238 -> 216;
        case 239 -> 76;
        case 240 -> 244;
        case 241 -> 104;
        case 242 -> 26;
        case 243 -> 212;
        case 244 -> 142;
        case 245 -> 181;
        case 246 -> 159;
        case 247 -> 115;
        case 248 -> 51;
        case 249 -> 109;
        case 250 -> 19;
        case 251 -> 107;
        case 252 -> 50;
        case 253 -> 101;
        case 254 -> 54;
        default -> 87;
      };

      int combined = keySeed ^ callerKey;
      int evenKey = (combined & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - shift;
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
      strings[index] = new String(chars).intern();
    }
    return strings[index];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
