package com.intellij.ide.cards;

import com.intellij.ide.intro.asset.ReflectionHelper;
import com.intellij.ide.about.ActionItem;
import com.intellij.ide.about.CommandItem;
import com.intellij.ide.intro.panels.about.Element;
import com.intellij.ide.about.HeaderItem;
import com.intellij.ide.about.Item;
import com.intellij.ide.about.LinkItem2;
import com.intellij.ide.about.ListItem;
import com.intellij.ide.about.PageState;
import com.intellij.ide.about.PluginItem;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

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

import org.jetbrains.annotations.NotNull;

class WelcomePanelPage extends NotificationBannerPanel<PageState> {
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[17];
    int count = unpack("", '\u001f', 123, strings, 0);
    unpack("", '\u0006', 11, strings, count);
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  WelcomePanelPage(@NotNull long l, @NotNull PageState state) {
    super(state, (l ^ 0x223b44b651bL) >>> 32, (int) ((l ^ 0x223b44b651bL) << 32 >>> 32));
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  @NotNull
  JPanel createMainPanel(long l) {
    try {
      long panelKey = l ^ 0x6c490da3ca49L;
      long infoKey = l ^ 0x7b492296f02fL;
      long buttonsKey = l ^ 0x417c66b31243L;
      JBPanel mainPanel = (JBPanel) call(null, ReflectionHelper.args(panelKey), ReflectionHelper.method(-7939937384035091155L, l));
      GroupLayout groupLayout = new GroupLayout(mainPanel);
      mainPanel.setLayout(groupLayout);

      GroupLayout.SequentialGroup sequentialHorizontalGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup sequentialVerticalGroup = groupLayout.createSequentialGroup();

      groupLayout.setHorizontalGroup(sequentialHorizontalGroup);
      groupLayout.setVerticalGroup(sequentialVerticalGroup);

      JComponent infoPanel = (JComponent) call(this, ReflectionHelper.args(infoKey >>> 32, (int) (infoKey << 32 >>> 32)),
                                               ReflectionHelper.method(-8047226381942911581L, l));
      JComponent buttonsPanel = (JComponent) call(this, ReflectionHelper.args(buttonsKey), ReflectionHelper.method(-8047557925295307446L, l));

      sequentialHorizontalGroup.addGap(0, 0, Short.MAX_VALUE)
        .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(infoPanel)
                    .addComponent(buttonsPanel))
        .addGap(0, 0, Short.MAX_VALUE);

      sequentialVerticalGroup.addGap(0, 0, Short.MAX_VALUE)
        .addComponent(infoPanel)
        .addGap(JBUI.scale(40))
        .addComponent(buttonsPanel)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      return mainPanel;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  int getPageIndex(long l) {
    return 0;
  }

  private @NotNull JComponent createInfoPanel(long l, int i) {
    try {
      long key = l << 32 | (long) i << 32 >>> 32;
      long panelKey = key ^ 0x17002f353a66L;
      long updaterKey = key ^ 0x1997768e0420L;
      JBPanel panel = (JBPanel) call(null, ReflectionHelper.args(panelKey), ReflectionHelper.method(7052872644527951106L, key));

      PageState state = (PageState) ReflectionHelper.field(7052784094053793815L, key).get(this);
      Object[] updaterArgs = ReflectionHelper.args(updaterKey, ReflectionHelper.field(7052697982805547182L, key).get(null),
                                                   ReflectionHelper.field(6952854928727380261L, key).get(null), (Consumer<Pair>) pair -> {
        try {
          long updateKey = 17735169692882L;
          long textKey = updateKey ^ 0x5d2d897eb0a3L;
          long messageKey = updateKey ^ 0x2a6ef271160dL;
          panel.removeAll();
          GroupLayout parallelHorizontalGroup = new GroupLayout(panel);
          panel.setLayout(parallelHorizontalGroup);
          GroupLayout.ParallelGroup parallelHorizontalGroup2 = parallelHorizontalGroup.createParallelGroup(GroupLayout.Alignment.CENTER);
          String[] keys = ControlKeys.current();
          GroupLayout.SequentialGroup sequentialGroup = parallelHorizontalGroup.createSequentialGroup();
          parallelHorizontalGroup.setHorizontalGroup(parallelHorizontalGroup2);
          parallelHorizontalGroup.setVerticalGroup(sequentialGroup);
          String first = (String) pair.first;
          Item second = (Item) pair.second;
          if (keys == null) {
            return;
          }
          if (first != null && second != null) {
            JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
            boolean header = second instanceof HeaderItem;
            String string = header ? first
                                   : (String) call(null, ReflectionHelper.args(second, textKey), ReflectionHelper.method(6310160202275214021L, updateKey));
            JLabel largeLabel = new JLabel(string);
            JLabel smallLabel = header ? new JLabel((String) call(null, ReflectionHelper.args(messageKey,
                                                                                              decryptString(-1249752450 - -15493, -1249752450 - -28178, (int) updateKey),
                                                                                              new Object[0]),
                                                                  ReflectionHelper.method(6149383889965196085L, updateKey))) : null;
            largeLabel.setFont(JBFont.regular().biggerOn(header ? 17.0F : 11.0F).asBold());
            parallelHorizontalGroup2.addComponent(icon).addComponent(largeLabel);
            if (smallLabel != null) {
              parallelHorizontalGroup2.addComponent(smallLabel);
            }
            sequentialGroup.addGap(JBUI.scale(8)).addComponent(icon).addGap(JBUI.scale(14)).addComponent(largeLabel);
            if (smallLabel != null) {
              sequentialGroup.addGap(JBUI.scale(6)).addComponent(smallLabel);
            }
          }
          panel.revalidate();
          panel.repaint();
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      call(state, updaterArgs, ReflectionHelper.method(7052747244755130758L, key));
      return panel;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static @NlsSafe String getItemText(Item item, long l) {
    try {
      long messageKey = l ^ 0x77437b0fa6aeL;
      long countKey = l ^ 0x55eb8947120bL;
      String[] keys = ControlKeys.current();
      boolean plugin = item instanceof PluginItem;
      if (keys != null) {
        if (plugin) {
          return (String) call(null, ReflectionHelper.args(messageKey, decryptString(1023132420 + 29856, 1023132420 + (char) -19131, (int) l),
                                                           new Object[0]),
                               ReflectionHelper.method(-1876772629648764010L, l));
        }
        if (!(item instanceof ListItem)) {
          return decryptString(1023132420 + 29858, 1023132420 + 31503, (int) l);
        }
      }
      else if (!plugin) {
        return decryptString(1023132420 + 29858, 1023132420 + 31503, (int) l);
      }
      ListItem listItem = (ListItem) item;
      String pattern = decryptString(1023132420 + 29857, -1023132420 + -(char) -19470, (int) l);
      Object[] params = new Object[1];
      int count = (Integer) call(listItem, ReflectionHelper.args(countKey), ReflectionHelper.method(-1779310659473528445L, l));
      params[0] = count;
      return (String) call(null, ReflectionHelper.args(messageKey, pattern, params), ReflectionHelper.method(-1876772629648764010L, l));
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private @NotNull JComponent createButtonsPanel(long l) {
    try {
      long panelKey = l ^ 0x2d356b10d80aL;
      long updaterKey = l ^ 0xdc0b2443b58L;
      JBPanel panel = (JBPanel) call(null, ReflectionHelper.args(panelKey), ReflectionHelper.method(-8967532757138968722L, l));

      PageState state = (PageState) ReflectionHelper.field(-8967581714318630277L, l).get(this);
      Object[] updaterArgs = ReflectionHelper.args(ReflectionHelper.field(-8962546242113780314L, l).get(null), (Consumer<List>) list -> {
        try {
          long updateKey = 97385991344878L;
          long buttonKey = updateKey ^ 0x297ea6f4d2a7L;
          long firstButtonKey = updateKey ^ 0x542d43784e71L;
          long secondFirstButtonKey = updateKey ^ 0x30c23f4d7fa5L;
          long extraButtonKey = updateKey ^ 0x5c069cb4afadL;
          String[] keys = ControlKeys.current();

          panel.removeAll();
          GroupLayout parallelHorizontalGroup = new GroupLayout(panel);
          panel.setLayout(parallelHorizontalGroup);
          GroupLayout.ParallelGroup horizontalGroup = parallelHorizontalGroup.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup parallelVerticalGroup = parallelHorizontalGroup.createSequentialGroup();
          parallelHorizontalGroup.setHorizontalGroup(horizontalGroup);
          parallelHorizontalGroup.setVerticalGroup(parallelVerticalGroup);

          ArrayList buttons = new ArrayList<>();
          if (keys == null) {
            return;
          }

          if (list != null) {
            for (int index = 0;
                 index < (Integer) call(list, ReflectionHelper.noArgs(), ReflectionHelper.method(-7818112528654561312L, updateKey));
                 index++) {
              Object item = call(list, ReflectionHelper.args(index), ReflectionHelper.method(-7817153572801878864L, updateKey));
              JButton newActionButton = (JButton) call(this, ReflectionHelper.args((Element) item, buttonKey >>> 32, (int) (buttonKey << 32 >>> 32)),
                                                       ReflectionHelper.method(-7939466024188352244L, updateKey));
              // the first button gets two extra setup calls
              if (index == 0) {
                call(this, ReflectionHelper.args(newActionButton, firstButtonKey), ReflectionHelper.method(-8068939984065818709L, updateKey));
                call(this, ReflectionHelper.args(newActionButton, secondFirstButtonKey), ReflectionHelper.method(-7939696873290800855L, updateKey));
              }
              call(buttons, ReflectionHelper.args(newActionButton), ReflectionHelper.method(-8033670135146854319L, updateKey));
              int width = JBUI.scale(286);
              int buttonHeight = JBUI.scale(46);
              horizontalGroup.addComponent(newActionButton, -1, width, width);
              parallelVerticalGroup.addComponent(newActionButton, -1, buttonHeight, buttonHeight);
              if (index < (Integer) call(list, ReflectionHelper.noArgs(), ReflectionHelper.method(-7818112528654561312L, updateKey)) - 1) {
                parallelVerticalGroup.addGap(JBUI.scale(6));
              }
            }
            parallelVerticalGroup.addGap(JBUI.scale(24));

            JButton button = (JButton) call(null, ReflectionHelper.args(extraButtonKey), ReflectionHelper.method(-7939509254144996547L, updateKey));

            horizontalGroup.addComponent(button);
            parallelVerticalGroup.addComponent(button);
            parallelVerticalGroup.addGap(JBUI.scale(8));
          }

          Object buttonArray = call(buttons, ReflectionHelper.args(new JButton[0]), ReflectionHelper.method(-7939316529299101378L, updateKey));
          if (((Component[]) buttonArray).length > 0) {
            parallelHorizontalGroup.linkSize(0, (Component[]) buttonArray);
          }

          panel.revalidate();
          panel.repaint();
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }, updaterKey);
      call(state, updaterArgs, ReflectionHelper.method(-8936264265421733167L, l));

      return panel;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private @NotNull JButton createActionButton(@NotNull Element element, long l, int i) {
    try {
      long key = l << 32 | (long) i << 32 >>> 32;
      long textKey = key ^ 0x5e9807f1fdbeL;
      long actionKey = key ^ 0x6077ce6c329L;
      long linkTextKey = key ^ 0x4c29deea7df7L;
      long linkButtonKey = key ^ 0x610c14a681a0L;
      long commandKey = key ^ 0x57ba22e9372L;
      String[] keys = ControlKeys.current();

      String string = (String) call(element, ReflectionHelper.args(textKey), ReflectionHelper.method(4830541711360128542L, key));
      boolean matches = element instanceof ActionItem;
      if (l > 0L) {
        if (keys != null && matches) {
          ActionItem actionItem = (ActionItem) element;
          JButton actionButton = (JButton) call(this, ReflectionHelper.args(string, actionKey >>> 32, (int) (actionKey << 32 >>> 32)),
                                                ReflectionHelper.method(4830449322869985793L, key));
          actionButton.addActionListener((actionEvent) -> {
            try {
              long eventKey = 16270380596150L;
              Object[] eventArgs = ReflectionHelper.args(eventKey ^ 0x4a69195522aeL);
              call(actionItem, eventArgs, ReflectionHelper.method(8715750129021169748L, eventKey));
            } catch (Throwable throwable) {
              throw sneakyThrow(throwable);
            }
          });
          return actionButton;
        }
        matches = element instanceof LinkItem2;
      }
      if (keys != null) {
        if (matches) {
          LinkItem2 linkItem = (LinkItem2) element;
          String string2 = (String) call(linkItem, ReflectionHelper.args(linkTextKey), ReflectionHelper.method(4830182230303004232L, key));
          call(null, ReflectionHelper.args(linkItem), ReflectionHelper.method(4784977103498398291L, key));
          return (JButton) call(this, ReflectionHelper.args(linkButtonKey, string, string2, (Supplier<CompletionStage>) () -> linkItem.activate()),
                                ReflectionHelper.method(4830138318975788839L, key));
        }
        matches = element instanceof CommandItem;
      }
      if (!matches) {
        String value = String.valueOf(element);
        throw new IllegalArgumentException(decryptString(677369760 + (char) -17409, -677500830 - -(char) -2218, (int) key) + value);
      }
      CommandItem commandItem = (CommandItem) element;
      JButton actionButton = (JButton) call(null, ReflectionHelper.args(string, commandKey >>> 32, (int) (commandKey << 32 >>> 32),
                                                                        ReflectionHelper.field(4797676183224506325L, key).get(this)),
                                            ReflectionHelper.method(4804727241347678942L, key));
      actionButton.addActionListener((actionEvent) -> {
        try {
          long eventKey = 103315391794174L;
          long commandArgsKey = eventKey ^ 0x4196569da1aL;
          Object[] eventArgs = ReflectionHelper.args(commandArgsKey >>> 32, (int) (commandArgsKey << 32 >>> 32));
          call(commandItem, eventArgs, ReflectionHelper.method(5241074752168675710L, eventKey));
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      return actionButton;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Invokes a reflectively resolved method and rethrows the exception thrown by its body.
  private static Object call(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Splits a length-prefixed segment into chunks and decodes each into the string table.
  private static int unpack(String data, int chunkLength, int key, String[] out, int count) {
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 88; break;
          case 1: mask = 43; break;
          case 2: mask = 8; break;
          case 3: mask = 101; break;
          case 4: mask = 20; break;
          case 5: mask = 19; break;
          default: mask = 58; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      out[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= data.length()) {
        return count;
      }
      chunkLength = data.charAt(pos);
    }
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decryptString(int first, int second, int third) {
    int index = (first ^ third ^ 0xffffd3d5) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 26; break;
        case 1: shift = 88; break;
        case 2: shift = 6; break;
        case 3: shift = 61; break;
        case 4: shift = 233; break;
        case 5: shift = 217; break;
        case 6: shift = 111; break;
        case 7: shift = 71; break;
        case 8: shift = 213; break;
        case 9: shift = 12; break;
        case 10: shift = 203; break;
        case 11: shift = 36; break;
        case 12: shift = 10; break;
        case 13: shift = 188; break;
        case 14: shift = 4; break;
        case 15: shift = 31; break;
        case 16: shift = 7; break;
        case 17: shift = 230; break;
        case 18: shift = 43; break;
        case 19: shift = 243; break;
        case 20: shift = 238; break;
        case 21: shift = 8; break;
        case 22: shift = 49; break;
        case 23: shift = 248; break;
        case 24: shift = 178; break;
        case 25: shift = 144; break;
        case 26: shift = 70; break;
        case 27: shift = 131; break;
        case 28: shift = 124; break;
        case 29: shift = 247; break;
        case 30: shift = 114; break;
        case 31: shift = 165; break;
        case 32: shift = 68; break;
        case 33: shift = 18; break;
        case 34: shift = 163; break;
        case 35: shift = 24; break;
        case 36: shift = 167; break;
        case 37: shift = 184; break;
        case 38: shift = 93; break;
        case 39: shift = 92; break;
        case 40: shift = 67; break;
        case 41: shift = 123; break;
        case 42: shift = 162; break;
        case 43: shift = 252; break;
        case 44: shift = 161; break;
        case 45: shift = 20; break;
        case 46: shift = 182; break;
        case 47: shift = 17; break;
        case 48: shift = 100; break;
        case 49: shift = 201; break;
        case 50: shift = 106; break;
        case 51: shift = 245; break;
        case 52: shift = 205; break;
        case 53: shift = 69; break;
        case 54: shift = 72; break;
        case 55: shift = 96; break;
        case 56: shift = 174; break;
        case 57: shift = 190; break;
        case 58: shift = 130; break;
        case 59: shift = 141; break;
        case 60: shift = 175; break;
        case 61: shift = 152; break;
        case 62: shift = 177; break;
        case 63: shift = 200; break;
        case 64: shift = 34; break;
        case 65: shift = 79; break;
        case 66: shift = 253; break;
        case 67: shift = 15; break;
        case 68: shift = 139; break;
        case 69: shift = 116; break;
        case 70: shift = 228; break;
        case 71: shift = 99; break;
        case 72: shift = 148; break;
        case 73: shift = 118; break;
        case 74: shift = 207; break;
        case 75: shift = 66; break;
        case 76: shift = 246; break;
        case 77: shift = 204; break;
        case 78: shift = 251; break;
        case 79: shift = 11; break;
        case 80: shift = 107; break;
        case 81: shift = 214; break;
        case 82: shift = 77; break;
        case 83: shift = 185; break;
        case 84: shift = 244; break;
        case 85: shift = 35; break;
        case 86: shift = 32; break;
        case 87: shift = 2; break;
        case 88: shift = 226; break;
        case 89: shift = 195; break;
        case 90: shift = 194; break;
        case 91: shift = 219; break;
        case 92: shift = 120; break;
        case 93: shift = 121; break;
        case 94: shift = 117; break;
        case 95: shift = 104; break;
        case 96: shift = 19; break;
        case 97: shift = 59; break;
        case 98: shift = 55; break;
        case 99: shift = 33; break;
        case 100: shift = 209; break;
        case 101: shift = 48; break;
        case 102: shift = 216; break;
        case 103: shift = 192; break;
        case 104: shift = 166; break;
        case 105: shift = 143; break;
        case 106: shift = 128; break;
        case 107: shift = 225; break;
        case 108: shift = 193; break;
        case 109: shift = 65; break;
        case 110: shift = 73; break;
        case 111: shift = 240; break;
        case 112: shift = 236; break;
        case 113: shift = 108; break;
        case 114: shift = 181; break;
        case 115: shift = 237; break;
        case 116: shift = 135; break;
        case 117: shift = 45; break;
        case 118: shift = 98; break;
        case 119: shift = 125; break;
        case 120: shift = 210; break;
        case 121: shift = 28; break;
        case 122: shift = 22; break;
        case 123: shift = 172; break;
        case 124: shift = 127; break;
        case 125: shift = 198; break;
        case 126: shift = 169; break;
        case 127: shift = 103; break;
        case 128: shift = 44; break;
        case 129: shift = 221; break;
        case 130: shift = 227; break;
        case 131: shift = 168; break;
        case 132: shift = 74; break;
        case 133: shift = 39; break;
        case 134: shift = 76; break;
        case 135: shift = 212; break;
        case 136: shift = 134; break;
        case 137: shift = 122; break;
        case 138: shift = 62; break;
        case 139: shift = 50; break;
        case 140: shift = 202; break;
        case 141: shift = 145; break;
        case 142: shift = 140; break;
        case 143: shift = 40; break;
        case 144: shift = 206; break;
        case 145: shift = 41; break;
        case 146: shift = 220; break;
        case 147: shift = 94; break;
        case 148: shift = 255; break;
        case 149: shift = 84; break;
        case 150: shift = 189; break;
        case 151: shift = 109; break;
        case 152: shift = 249; break;
        case 153: shift = 159; break;
        case 154: shift = 234; break;
        case 155: shift = 57; break;
        case 156: shift = 126; break;
        case 157: shift = 250; break;
        case 158: shift = 142; break;
        case 159: shift = 89; break;
        case 160: shift = 149; break;
        case 161: shift = 60; break;
        case 162: shift = 129; break;
        case 163: shift = 37; break;
        case 164: shift = 156; break;
        case 165: shift = 42; break;
        case 166: shift = 222; break;
        case 167: shift = 91; break;
        case 168: shift = 86; break;
        case 169: shift = 119; break;
        case 170: shift = 254; break;
        case 171: shift = 223; break;
        case 172: shift = 53; break;
        case 173: shift = 110; break;
        case 174: shift = 101; break;
        case 175: shift = 147; break;
        case 176: shift = 30; break;
        case 177: shift = 138; break;
        case 178: shift = 183; break;
        case 179: shift = 171; break;
        case 180: shift = 239; break;
        case 181: shift = 87; break;
        case 182: shift = 52; break;
        case 183: shift = 25; break;
        case 184: shift = 191; break;
        case 185: shift = 82; break;
        case 186: shift = 46; break;
        case 187: shift = 218; break;
        case 188: shift = 154; break;
        case 189: shift = 151; break;
        case 190: shift = 158; break;
        case 191: shift = 155; break;
        case 192: shift = 208; break;
        case 193: shift = 146; break;
        case 194: shift = 136; break;
        case 195: shift = 51; break;
        case 196: shift = 241; break;
        case 197: shift = 14; break;
        case 198: shift = 170; break;
        case 199: shift = 224; break;
        case 200: shift = 0; break;
        case 201: shift = 132; break;
        case 202: shift = 150; break;
        case 203: shift = 64; break;
        case 204: shift = 1; break;
        case 205: shift = 187; break;
        case 206: shift = 137; break;
        case 207: shift = 186; break;
        case 208: shift = 13; break;
        case 209: shift = 157; break;
        case 210: shift = 232; break;
        case 211: shift = 5; break;
        case 212: shift = 242; break;
        case 213: shift = 83; break;
        case 214: shift = 47; break;
        case 215: shift = 113; break;
        case 216: shift = 16; break;
        case 217: shift = 164; break;
        case 218: shift = 81; break;
        case 219: shift = 173; break;
        case 220: shift = 153; break;
        case 221: shift = 115; break;
        case 222: shift = 231; break;
        case 223: shift = 56; break;
        case 224: shift = 78; break;
        case 225: shift = 9; break;
        case 226: shift = 80; break;
        case 227: shift = 180; break;
        case 228: shift = 3; break;
        case 229: shift = 133; break;
        case 230: shift = 211; break;
        case 231: shift = 179; break;
        case 232: shift = 90; break;
        case 233: shift = 95; break;
        case 234: shift = 29; break;
        case 235: shift = 54; break;
        case 236: shift = 215; break;
        case 237: shift = 85; break;
        case 238: shift = 197; break;
        case 239: shift = 75; break;
        case 240: shift = 63; break;
        case 241: shift = 38; break;
        case 242: shift = 23; break;
        case 243: shift = 196; break;
        case 244: shift = 199; break;
        case 245: shift = 229; break;
        case 246: shift = 235; break;
        case 247: shift = 58; break;
        case 248: shift = 102; break;
        case 249: shift = 27; break;
        case 250: shift = 21; break;
        case 251: shift = 112; break;
        case 252: shift = 97; break;
        case 253: shift = 176; break;
        case 254: shift = 105; break;
        default: shift = 160; break;
      }
      int seed = second ^ third;
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
