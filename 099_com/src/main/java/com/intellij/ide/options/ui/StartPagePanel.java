package com.intellij.ide.options.ui;

import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.license.ui.ai.AsyncPageAction;
import com.intellij.ide.license.ui.ai.CountedPageState;
import com.intellij.ide.license.ui.ai.FixedPageState;
import com.intellij.ide.license.ui.ai.FullPageState;
import com.intellij.ide.license.ui.ai.ListenerPageAction;
import com.intellij.ide.license.ai.NodeSpec;
import com.intellij.ide.license.ui.ai.PageAction;
import com.intellij.ide.license.ui.ai.PageState;
import com.intellij.ide.license.ui.ai.SimplePageAction;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.Field;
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

class StartPagePanel extends BasePanel<NodeSpec> {
  private static final String[] STRING_TABLE;
  private static final String[] STRING_CACHE;

  // Builds the encoded string table that decodeString reads from.
  static {
    String[] table = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u001f';
    int offset = -1;
    outer:
    while (true) {
      int key = 51;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int position = 0;
        do {
          int mask;
          switch (position % 7) {
            case 0:
              mask = 10;
              break;
            case 1:
              mask = 120;
              break;
            case 2:
              mask = 124;
              break;
            case 3:
              mask = 100;
              break;
            case 4:
              mask = 42;
              break;
            case 5:
              mask = 101;
              break;
            default:
              mask = 117;
              break;
          }
          chars[position] = (char)(chars[position] ^ (key ^ mask));
          position++;
        }
        while (position < chars.length);
        String decoded = new String(chars).intern();
        table[count++] = decoded;
        offset += chunkLength;
        if (stage == 0) {
          if (offset >= dataLength) {
            break outer;
          }
          chunkLength = data.charAt(offset);
        }
        else {
          if (offset < dataLength) {
            chunkLength = data.charAt(offset);
            continue outer;
          }
          data = "";
          dataLength = "".length();
          chunkLength = '\u0006';
          offset = -1;
        }
        key = 84;
        offset++;
        chunk = data.substring(offset, offset + chunkLength);
        stage = 0;
      }
    }
    STRING_TABLE = table;
    STRING_CACHE = new String[17];
  }

  StartPagePanel(@NotNull NodeSpec page, long key) {
    super(page, key ^ 0x2e097b645dc8L);
  }

  @Override
  protected boolean shouldShowBanner() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    long panelKey = key ^ 0x1e8d267839a4L;
    long headerKey = key ^ 0x4a8c6837e167L;
    long buttonsKey = key ^ 0x447ed072b27cL;
    final JBPanel<?> contentPanel = (JBPanel<?>)invoke(null, ReflectionHelper.args((int)(panelKey >>> 32), (short)(int)(panelKey << 32 >>> 48), (int)(panelKey << 48 >>> 48)),
                                                       ReflectionHelper.method(-6422005368217798777L, key));
    final GroupLayout layout = new GroupLayout(contentPanel);
    contentPanel.setLayout(layout);
    final GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
    final GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);
    final JComponent header = createHeaderPanel(headerKey);
    final JComponent buttons = createButtonPanel(buttonsKey);
    horizontalGroup.addGap(0, 0, Short.MAX_VALUE)
                   .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                   .addComponent(header)
                                   .addComponent(buttons))
                   .addGap(0, 0, Short.MAX_VALUE);
    verticalGroup.addGap(0, 0, Short.MAX_VALUE)
                 .addComponent(header)
                 .addGap(JBUI.scale(40))
                 .addComponent(buttons)
                 .addGap(JBUI.scale(14))
                 .addGap(0, 0, Short.MAX_VALUE);
    return contentPanel;
  }

  @Override
  int getLayoutMode(long key) {
    return 0;
  }

  @NotNull
  private JComponent createHeaderPanel(long key) {
    final long panelKey = key ^ 0x54014e4fd8c3L;
    final long listenerKey = key ^ 0xb7ef7586f56L;
    final JBPanel<?> panel = (JBPanel<?>)invoke(null, ReflectionHelper.args((int)(panelKey >>> 32), (short)(int)(panelKey << 32 >>> 48), (int)(panelKey << 48 >>> 48)),
                                                ReflectionHelper.method(5154157194011088608L, key));
    final NodeSpec page = (NodeSpec)readField(ReflectionHelper.field(5154057929511994076L, key), this);
    Object[] arguments = ReflectionHelper.args(readField(ReflectionHelper.field(5153898602750236709L, key), null), listenerKey,
                                               readField(ReflectionHelper.field(5051888362899323414L, key), null),
                                               (Consumer<Pair<String, PageState>>)pair -> {
      long lambdaKey = 64317553136874L;
      long formatKey = lambdaKey ^ 0x19995864c6acL;
      long subHeadingKey = lambdaKey ^ 0x24d3919d3379L;
      final boolean disabled = Env.isDisabled();
      panel.removeAll();
      final GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      final GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      final GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      final String heading = pair.first;
      final PageState subject = pair.second;
      if (disabled) {
        return;
      }
      if (heading != null && subject != null) {
        final JLabel imageLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
        final boolean full = subject instanceof FullPageState;
        JLabel headingLabel = new JLabel(full ? heading : formatStatusText((int)(formatKey >>> 32), subject, (short)(int)(formatKey << 32 >>> 48), (int)(formatKey << 48 >>> 48)));
        final JLabel subHeadingLabel = full
                                       ? new JLabel((String)invoke(null, ReflectionHelper.args(decodeString(-417851160 - 32248, -417851160 - 20522, (int)lambdaKey), subHeadingKey, new Object[0]),
                                                                   ReflectionHelper.method(6156265926184759767L, lambdaKey)))
                                       : null;
        JBFont defaultFont = JBFont.regular();
        defaultFont = full ? defaultFont.biggerOn(17.0f) : defaultFont.biggerOn(11.0f);
        headingLabel.setFont(defaultFont.asBold());
        horizontalGroup.addComponent(imageLabel)
                       .addComponent(headingLabel);
        if (subHeadingLabel != null) {
          horizontalGroup.addComponent(subHeadingLabel);
        }
        verticalGroup.addGap(JBUI.scale(8))
                     .addComponent(imageLabel)
                     .addGap(JBUI.scale(14))
                     .addComponent(headingLabel);
        if (subHeadingLabel != null) {
          verticalGroup.addGap(JBUI.scale(6))
                       .addComponent(subHeadingLabel);
        }
      }
      panel.revalidate();
      panel.repaint();
    });
    invoke(page, arguments, ReflectionHelper.method(5153978868034471184L, key));
    return panel;
  }

  @NlsSafe
  private static String formatStatusText(int keyHigh, PageState subject, short keyMiddle, int keyLow) {
    final long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
    final long messageKey = key ^ 0x3d4ac9f9f5d5L;
    final long countKey = key ^ 0x60d6ef60102fL;
    final boolean enabled = Env.isEnabled();
    boolean matches = subject instanceof FixedPageState;
    if (enabled) {
      if (matches) {
        return (String)invoke(null, ReflectionHelper.args(decodeString(-1082900340 + -(char)-7116, 1083031410 - (char)-5973, (int)key), messageKey, new Object[0]),
                              ReflectionHelper.method(-7799272863085512837L, key));
      }
      matches = subject instanceof CountedPageState;
    }
    if (!matches) {
      return decodeString(-1082900340 + -(char)-7118, 1082900340 + (char)-14539, (int)key);
    }
    final CountedPageState countedState = (CountedPageState)subject;
    final String pattern = decodeString(-1082900340 + -(char)-7117, -1082900340 + -(char)-7343, (int)key);
    final Object[] formatArguments = new Object[1];
    final int count = (Integer)invoke(countedState, ReflectionHelper.args(countKey), ReflectionHelper.method(-7996700591793697370L, key));
    formatArguments[0] = count;
    return (String)invoke(null, ReflectionHelper.args(pattern, messageKey, formatArguments), ReflectionHelper.method(-7799272863085512837L, key));
  }

  @NotNull
  private JComponent createButtonPanel(long key) {
    final long panelKey = key ^ 0x5af3f60a8bd8L;
    final long listenerKey = key ^ 0x627ca8905c22L;
    final JBPanel<?> buttons = (JBPanel<?>)invoke(null, ReflectionHelper.args((int)(panelKey >>> 32), (short)(int)(panelKey << 32 >>> 48), (int)(panelKey << 48 >>> 48)),
                                                  ReflectionHelper.method(1485115141334451707L, key));
    final NodeSpec page = (NodeSpec)readField(ReflectionHelper.field(1485601371600998855L, key), this);
    Object[] arguments = ReflectionHelper.args(listenerKey, readField(ReflectionHelper.field(1481658536953602056L, key), null), (Consumer<List<PageAction>>)actions -> {
      long lambdaKey = 56560590414460L;
      long actionKey = lambdaKey ^ 0x334e90f0ad3bL;
      long firstButtonKey = lambdaKey ^ 0x23894b119e1L;
      long firstButtonExtraKey = lambdaKey ^ 0x417feccc961L;
      long trailingButtonKey = lambdaKey ^ 0x65b6479f1fd3L;
      final JPanel panel = buttons;
      panel.removeAll();
      final GroupLayout layout = new GroupLayout(panel);
      final boolean enabled = Env.isEnabled();
      panel.setLayout(layout);
      final GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      final GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      final List<JButton> buttonList = new ArrayList<>();
      if (!enabled) {
        return;
      }
      if (actions != null) {
        for (int index = 0; index < actions.size(); index++) {
          final PageAction action = actions.get(index);
          final JButton button = this.createActionButton(actionKey, action);
          if (index == 0) {
            invoke(this, ReflectionHelper.args(firstButtonKey, button), ReflectionHelper.method(6960152769279647838L, lambdaKey));
            invoke(this, ReflectionHelper.args(button, firstButtonExtraKey), ReflectionHelper.method(7008502022437658720L, lambdaKey));
          }
          buttonList.add(button);
          final int width = JBUI.scale(286);
          final int height = JBUI.scale(46);
          horizontalGroup.addComponent(button, -1, width, width);
          verticalGroup.addComponent(button, -1, height, height);
          if (index < actions.size() - 1) {
            verticalGroup.addGap(JBUI.scale(6));
          }
        }
        verticalGroup.addGap(JBUI.scale(24));
        final JButton trailingButton = (JButton)invoke(null, ReflectionHelper.args(trailingButtonKey), ReflectionHelper.method(7008611429670129771L, lambdaKey));
        horizontalGroup.addComponent(trailingButton);
        verticalGroup.addComponent(trailingButton);
        verticalGroup.addGap(JBUI.scale(8));
      }
      if (!buttonList.isEmpty()) {
        layout.linkSize(0, buttonList.toArray(new JButton[0]));
      }
      panel.revalidate();
      panel.repaint();
    });
    invoke(page, arguments, ReflectionHelper.method(1507974016077254234L, key));
    return buttons;
  }

  @NotNull
  private JButton createActionButton(@NotNull long key, @NotNull PageAction action) {
    final long textKey = key ^ 0x5dd427e4cef5L;
    final long listenerButtonKey = key ^ 0x47bbe8035372L;
    final long descriptionKey = key ^ 0x2e95e32b8a8dL;
    final long asyncButtonKey = key ^ 0x6e43013ed0d1L;
    final long simpleButtonKey = key ^ 0x158be79acd2aL;
    final boolean enabled = Env.isEnabled();
    final String text = (String)invoke(action, ReflectionHelper.args(textKey), ReflectionHelper.method(-3745277591910353782L, key));
    boolean matches = action instanceof ListenerPageAction;
    if (key > 0L && enabled) {
      if (matches) {
        final ListenerPageAction listenerAction = (ListenerPageAction)action;
        final JButton button = (JButton)invoke(this, ReflectionHelper.args(text, (int)(listenerButtonKey >>> 32), (short)(int)(listenerButtonKey << 32 >>> 48),
                                                                           (int)(listenerButtonKey << 48 >>> 48)),
                                               ReflectionHelper.method(-3744835228190907257L, key));
        button.addActionListener(event -> {
          long eventKey = 57673845589934L;
          long splitKey = eventKey ^ 0x77b1c8f816e6L;
          invoke(listenerAction, ReflectionHelper.args((int)(splitKey >>> 32), (short)(int)(splitKey << 32 >>> 48), (int)(splitKey << 48 >>> 48)),
                 ReflectionHelper.method(4966598661918886629L, eventKey));
        });
        return button;
      }
      matches = action instanceof AsyncPageAction;
    }
    if (enabled) {
      if (matches) {
        final AsyncPageAction asyncAction = (AsyncPageAction)action;
        final String description = (String)invoke(asyncAction, ReflectionHelper.args(descriptionKey), ReflectionHelper.method(-3745230921679268883L, key));
        invoke(null, ReflectionHelper.args(asyncAction), ReflectionHelper.method(-3645623059752769388L, key));
        return (JButton)invoke(this, ReflectionHelper.args(text, description, asyncButtonKey, (Supplier<CompletionStage>)() -> asyncAction.perform()),
                               ReflectionHelper.method(-3745131512069847322L, key));
      }
      matches = action instanceof SimplePageAction;
    }
    if (!matches) {
      final String description = String.valueOf(action);
      throw new IllegalArgumentException(decodeString(1726585110 - (char)-26692, 1726585110 - 26512, (int)key) + description);
    }
    final SimplePageAction simpleAction = (SimplePageAction)action;
    final JButton button = (JButton)invoke(null, ReflectionHelper.args(text, readField(ReflectionHelper.field(-3631314443570551047L, key), this), simpleButtonKey),
                                           ReflectionHelper.method(-3628843885859086642L, key));
    button.addActionListener(event -> {
      long eventKey = 18245046540564L;
      invoke(simpleAction, ReflectionHelper.args(eventKey ^ 0x45dfc375b5feL), ReflectionHelper.method(-7325500364882955431L, eventKey));
    });
    return button;
  }

  // Arguments come before the method so they are evaluated first.
  private static Object invoke(Object target, Object[] arguments, Method method) {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static Object readField(Field field, Object target) {
    try {
      return field.get(target);
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffce1e) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRING_TABLE[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 255; break;
        case 1: shift = 42; break;
        case 2: shift = 119; break;
        case 3: shift = 239; break;
        case 4: shift = 10; break;
        case 5: shift = 199; break;
        case 6: shift = 21; break;
        case 7: shift = 241; break;
        case 8: shift = 100; break;
        case 9: shift = 139; break;
        case 10: shift = 79; break;
        case 11: shift = 37; break;
        case 12: shift = 181; break;
        case 13: shift = 227; break;
        case 14: shift = 171; break;
        case 15: shift = 185; break;
        case 16: shift = 29; break;
        case 17: shift = 54; break;
        case 18: shift = 218; break;
        case 19: shift = 253; break;
        case 20: shift = 31; break;
        case 21: shift = 28; break;
        case 22: shift = 216; break;
        case 23: shift = 113; break;
        case 24: shift = 132; break;
        case 25: shift = 93; break;
        case 26: shift = 16; break;
        case 27: shift = 17; break;
        case 28: shift = 20; break;
        case 29: shift = 180; break;
        case 30: shift = 190; break;
        case 31: shift = 148; break;
        case 32: shift = 155; break;
        case 33: shift = 170; break;
        case 34: shift = 95; break;
        case 35: shift = 249; break;
        case 36: shift = 129; break;
        case 37: shift = 122; break;
        case 38: shift = 232; break;
        case 39: shift = 156; break;
        case 40: shift = 110; break;
        case 41: shift = 62; break;
        case 42: shift = 228; break;
        case 43: shift = 77; break;
        case 44: shift = 147; break;
        case 45: shift = 247; break;
        case 46: shift = 83; break;
        case 47: shift = 114; break;
        case 48: shift = 203; break;
        case 49: shift = 56; break;
        case 50: shift = 46; break;
        case 51: shift = 158; break;
        case 52: shift = 4; break;
        case 53: shift = 104; break;
        case 54: shift = 55; break;
        case 55: shift = 115; break;
        case 56: shift = 53; break;
        case 57: shift = 179; break;
        case 58: shift = 111; break;
        case 59: shift = 143; break;
        case 60: shift = 145; break;
        case 61: shift = 224; break;
        case 62: shift = 41; break;
        case 63: shift = 23; break;
        case 64: shift = 63; break;
        case 65: shift = 14; break;
        case 66: shift = 126; break;
        case 67: shift = 1; break;
        case 68: shift = 243; break;
        case 69: shift = 164; break;
        case 70: shift = 159; break;
        case 71: shift = 36; break;
        case 72: shift = 252; break;
        case 73: shift = 9; break;
        case 74: shift = 30; break;
        case 75: shift = 195; break;
        case 76: shift = 81; break;
        case 77: shift = 205; break;
        case 78: shift = 118; break;
        case 79: shift = 236; break;
        case 80: shift = 22; break;
        case 81: shift = 242; break;
        case 82: shift = 69; break;
        case 83: shift = 133; break;
        case 84: shift = 76; break;
        case 85: shift = 19; break;
        case 86: shift = 142; break;
        case 87: shift = 26; break;
        case 88: shift = 52; break;
        case 89: shift = 75; break;
        case 90: shift = 140; break;
        case 91: shift = 157; break;
        case 92: shift = 167; break;
        case 93: shift = 47; break;
        case 94: shift = 73; break;
        case 95: shift = 102; break;
        case 96: shift = 240; break;
        case 97: shift = 64; break;
        case 98: shift = 12; break;
        case 99: shift = 96; break;
        case 100: shift = 117; break;
        case 101: shift = 120; break;
        case 102: shift = 245; break;
        case 103: shift = 154; break;
        case 104: shift = 153; break;
        case 105: shift = 161; break;
        case 106: shift = 2; break;
        case 107: shift = 94; break;
        case 108: shift = 43; break;
        case 109: shift = 160; break;
        case 110: shift = 244; break;
        case 111: shift = 197; break;
        case 112: shift = 25; break;
        case 113: shift = 108; break;
        case 114: shift = 169; break;
        case 115: shift = 48; break;
        case 116: shift = 123; break;
        case 117: shift = 144; break;
        case 118: shift = 89; break;
        case 119: shift = 103; break;
        case 120: shift = 237; break;
        case 121: shift = 71; break;
        case 122: shift = 231; break;
        case 123: shift = 99; break;
        case 124: shift = 217; break;
        case 125: shift = 61; break;
        case 126: shift = 213; break;
        case 127: shift = 8; break;
        case 128: shift = 11; break;
        case 129: shift = 215; break;
        case 130: shift = 172; break;
        case 131: shift = 107; break;
        case 132: shift = 150; break;
        case 133: shift = 220; break;
        case 134: shift = 106; break;
        case 135: shift = 162; break;
        case 136: shift = 45; break;
        case 137: shift = 84; break;
        case 138: shift = 97; break;
        case 139: shift = 198; break;
        case 140: shift = 202; break;
        case 141: shift = 33; break;
        case 142: shift = 34; break;
        case 143: shift = 248; break;
        case 144: shift = 254; break;
        case 145: shift = 27; break;
        case 146: shift = 222; break;
        case 147: shift = 35; break;
        case 148: shift = 91; break;
        case 149: shift = 219; break;
        case 150: shift = 127; break;
        case 151: shift = 18; break;
        case 152: shift = 235; break;
        case 153: shift = 225; break;
        case 154: shift = 250; break;
        case 155: shift = 44; break;
        case 156: shift = 24; break;
        case 157: shift = 165; break;
        case 158: shift = 66; break;
        case 159: shift = 187; break;
        case 160: shift = 78; break;
        case 161: shift = 183; break;
        case 162: shift = 233; break;
        case 163: shift = 134; break;
        case 164: shift = 3; break;
        case 165: shift = 174; break;
        case 166: shift = 50; break;
        case 167: shift = 201; break;
        case 168: shift = 196; break;
        case 169: shift = 131; break;
        case 170: shift = 98; break;
        case 171: shift = 128; break;
        case 172: shift = 130; break;
        case 173: shift = 178; break;
        case 174: shift = 194; break;
        case 175: shift = 168; break;
        case 176: shift = 38; break;
        case 177: shift = 208; break;
        case 178: shift = 112; break;
        case 179: shift = 210; break;
        case 180: shift = 229; break;
        case 181: shift = 166; break;
        case 182: shift = 7; break;
        case 183: shift = 230; break;
        case 184: shift = 177; break;
        case 185: shift = 125; break;
        case 186: shift = 6; break;
        case 187: shift = 90; break;
        case 188: shift = 49; break;
        case 189: shift = 40; break;
        case 190: shift = 15; break;
        case 191: shift = 146; break;
        case 192: shift = 109; break;
        case 193: shift = 141; break;
        case 194: shift = 186; break;
        case 195: shift = 0; break;
        case 196: shift = 59; break;
        case 197: shift = 221; break;
        case 198: shift = 74; break;
        case 199: shift = 137; break;
        case 200: shift = 138; break;
        case 201: shift = 136; break;
        case 202: shift = 82; break;
        case 203: shift = 68; break;
        case 204: shift = 173; break;
        case 205: shift = 101; break;
        case 206: shift = 149; break;
        case 207: shift = 39; break;
        case 208: shift = 32; break;
        case 209: shift = 72; break;
        case 210: shift = 189; break;
        case 211: shift = 58; break;
        case 212: shift = 65; break;
        case 213: shift = 80; break;
        case 214: shift = 124; break;
        case 215: shift = 182; break;
        case 216: shift = 226; break;
        case 217: shift = 87; break;
        case 218: shift = 60; break;
        case 219: shift = 200; break;
        case 220: shift = 163; break;
        case 221: shift = 57; break;
        case 222: shift = 184; break;
        case 223: shift = 212; break;
        case 224: shift = 70; break;
        case 225: shift = 211; break;
        case 226: shift = 175; break;
        case 227: shift = 209; break;
        case 228: shift = 13; break;
        case 229: shift = 204; break;
        case 230: shift = 246; break;
        case 231: shift = 214; break;
        case 232: shift = 105; break;
        case 233: shift = 223; break;
        case 234: shift = 121; break;
        case 235: shift = 238; break;
        case 236: shift = 188; break;
        case 237: shift = 116; break;
        case 238: shift = 207; break;
        case 239: shift = 151; break;
        case 240: shift = 5; break;
        case 241: shift = 234; break;
        case 242: shift = 135; break;
        case 243: shift = 193; break;
        case 244: shift = 192; break;
        case 245: shift = 88; break;
        case 246: shift = 176; break;
        case 247: shift = 206; break;
        case 248: shift = 92; break;
        case 249: shift = 251; break;
        case 250: shift = 86; break;
        case 251: shift = 191; break;
        case 252: shift = 67; break;
        case 253: shift = 85; break;
        case 254: shift = 51; break;
        default: shift = 152; break;
      }
      int mixed = seed ^ key;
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
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
