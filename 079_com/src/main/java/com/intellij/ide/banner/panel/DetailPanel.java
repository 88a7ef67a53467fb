package com.intellij.ide.banner.panel;

import com.intellij.icons.AllIcons;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.ai.BannerSeverity;
import com.intellij.ide.ai.ConfigModel;
import com.intellij.ide.actions.reflect.BannerData;
import com.intellij.ide.actions.reflect.Callback;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class DetailPanel<T extends Callback> extends BasePanel2<T> implements ActionReceiver {
  @NotNull
  private final ConfigModel model;
  @NotNull
  private final JComponent titlePanel;
  @NotNull
  private final JComponent contentPanel;
  @NotNull
  private final Disposable disposable;

  // Fields and methods are resolved by numeric key through ReflectionHelper.
  DetailPanel(@NotNull Callback callback, @NotNull long key, @NotNull ConfigModel model, short keyPart)
      throws IllegalAccessException {
    super((BannerSeverity) ReflectionHelper.field(-5069569001608371439L, key << 16 | (long) keyPart << 48 >>> 48).get(null),
        (key << 16 | (long) keyPart << 48 >>> 48) ^ 0x41e09c4beaf7L, callback);
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      long titleKey = seed ^ 0x2f37f681fdf5L;
      long contentKey = seed ^ 0x554acd4f8422L;
      long contentKeyHigh = contentKey >>> 16;
      int contentKeyLow = (int) (contentKey << 48 >>> 48);
      long backButtonKey = seed ^ 0x245b37a34781L;
      long itemsKey = seed ^ 0x66439cf1968fL;

      Object[] titleArgs = ReflectionHelper.args(titleKey);
      Method titleFactory = ReflectionHelper.method(-5121257513374431440L, seed);
      JComponent title;
      try {
        title = (JComponent) titleFactory.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.titlePanel = title;

      Object[] contentArgs = ReflectionHelper.args(contentKeyHigh, (short) contentKeyLow);
      Method contentFactory = ReflectionHelper.method(-5121155860872215439L, seed);
      JComponent content;
      try {
        content = (JComponent) contentFactory.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.contentPanel = content;
      this.disposable = Disposer.newDisposable();
      this.model = model;

      ((JComponent) ReflectionHelper.field(-5121306640075020202L, seed).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent) ReflectionHelper.field(-5121697365463039617L, seed).get(this)).setBorder(JBUI.Borders.empty(0, 4));

      GroupLayout groupLayout = new GroupLayout(this);
      this.setLayout(groupLayout);
      GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);

      Object[] backButtonArgs = ReflectionHelper.args(backButtonKey);
      Method backButtonBuilder = ReflectionHelper.method(-5121606309824056950L, seed);
      try {
        backButtonBuilder.invoke(this, backButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemsArgs = ReflectionHelper.args(itemsKey);
      Method itemsBuilder = ReflectionHelper.method(-5121542995995123562L, seed);
      try {
        itemsBuilder.invoke(this, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontalGroup.addGap(JBUI.scale(4))
          .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent((JComponent) ReflectionHelper.field(-5121306640075020202L, seed).get(this))
              .addComponent((JComponent) ReflectionHelper.field(-5121697365463039617L, seed).get(this)))
          .addGap(JBUI.scale(4));
      verticalGroup.addComponent((JComponent) ReflectionHelper.field(-5121306640075020202L, seed).get(this), -1, -1, -2)
          .addComponent((JComponent) ReflectionHelper.field(-5121697365463039617L, seed).get(this));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void onRefresh(long param) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) ReflectionHelper.field(-3641571286333287502L, 104518998019729L).get(this));
      super.removeNotify();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void dispatchCommand(long key, short keyPart) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      long commandKey = seed ^ 0x57e8ac1be6beL;
      Callback callback = (Callback) ReflectionHelper.field(-8825208626076541785L, seed).get(this);
      Object[] commandArgs = ReflectionHelper.args(commandKey);
      Method command = ReflectionHelper.method(-8868057493489687745L, seed);
      try {
        command.invoke(callback, commandArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createPanel(long key) {
    try {
      long factoryKey = key ^ 0x26cbed181ae7L;
      Object[] factoryArgs = ReflectionHelper.args(factoryKey);
      Method factory = ReflectionHelper.method(4916007546934143235L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hidden until a back button is shown.
      panel.setVisible(false);
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void rebuildWithBackButton(long key) {
    try {
      long registerKey = key ^ 0x1e3d8d8f6766L;
      Callback callback = (Callback) ReflectionHelper.field(-122494751100049555L, key).get(this);
      Object[] registerArgs = ReflectionHelper.args(ReflectionHelper.field(-126480014688726851L, key).get(null), registerKey,
          (Consumer<Runnable>) onBack -> {
            try {
              long seed = 125538346049361L;
              long messageKey = seed ^ 0x7c15f9f74afL;
              long buttonKey = seed ^ 0x3e0c1d91117cL;
              long buttonKeyHigh = buttonKey >>> 16;
              int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
              ((JComponent) ReflectionHelper.field(-7154192256613643252L, seed).get(this)).removeAll();
              GroupLayout groupLayout = new GroupLayout((JComponent) ReflectionHelper.field(-7154192256613643252L, seed).get(this));
              ((JComponent) ReflectionHelper.field(-7154192256613643252L, seed).get(this)).setLayout(groupLayout);
              GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
              GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
              groupLayout.setHorizontalGroup(horizontalGroup);
              groupLayout.setVerticalGroup(verticalGroup);
              if (onBack == null) {
                ((JComponent) ReflectionHelper.field(-7154192256613643252L, seed).get(this)).setVisible(false);
              } else {
                ((JComponent) ReflectionHelper.field(-7154192256613643252L, seed).get(this)).setVisible(true);
                Object[] messageArgs = ReflectionHelper.args(decryptString(-746967930 - -7270, 746967930 - 6958, (int) seed),
                    messageKey, new Object[0]);
                Method messageLookup = ReflectionHelper.method(-7043840302634170224L, seed);
                Object text;
                try {
                  text = messageLookup.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] buttonArgs = ReflectionHelper.args(text, buttonKeyHigh, (short) buttonKeyLow);
                Method buttonFactory = ReflectionHelper.method(-7184690558196581359L, seed);
                JButton button;
                try {
                  button = (JButton) buttonFactory.invoke(this, buttonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                button.putClientProperty(decryptString(-746967930 - -7271, -746967930 - -107, (int) seed),
                    new JBColor(671088640, 872415231));
                button.setIcon(AllIcons.Actions.Back);
                button.addActionListener(event -> onBack.run());
                horizontalGroup.addComponent(button);
                verticalGroup.addComponent(button);
              }
              ((JComponent) ReflectionHelper.field(-7154192256613643252L, seed).get(this)).revalidate();
              ((JComponent) ReflectionHelper.field(-7154192256613643252L, seed).get(this)).repaint();
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      Method register = ReflectionHelper.method(-136163195434800211L, key);
      try {
        register.invoke(callback, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createFooterPanel(long key, short keyPart) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      long factoryKey = seed ^ 0x5cb6d6d66330L;
      Object[] factoryArgs = ReflectionHelper.args(factoryKey);
      Method factory = ReflectionHelper.method(4462592982178615508L, seed);
      JBPanel panel;
      try {
        panel = (JBPanel) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void rebuildItems(long key) {
    try {
      long registerKey = key ^ 0x5c2526ddb668L;
      Callback callback = (Callback) ReflectionHelper.field(3405440076413810275L, key).get(this);
      Object[] registerArgs = ReflectionHelper.args(ReflectionHelper.field(3401728347812262943L, key).get(null), registerKey,
          (Consumer<BannerData>) data -> {
            try {
              long seed = 113566915787199L;
              long itemKey = seed ^ 0x5efa4dc24419L;
              long itemKeyHigh = itemKey >>> 16;
              int itemKeyLow = (int) (itemKey << 48 >>> 48);
              long expandKey = seed ^ 0x21a2506a5f9L;
              ((JComponent) ReflectionHelper.field(8815871825736582091L, seed).get(this)).removeAll();
              GroupLayout groupLayout = new GroupLayout((JComponent) ReflectionHelper.field(8815871825736582091L, seed).get(this));
              ((JComponent) ReflectionHelper.field(8815871825736582091L, seed).get(this)).setLayout(groupLayout);
              GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
              GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
              groupLayout.setHorizontalGroup(horizontalGroup);
              groupLayout.setVerticalGroup(verticalGroup);
              if (data != null) {
                Object[] itemArgs = ReflectionHelper.args(data, itemKeyHigh, ReflectionHelper.field(8815646242755844639L, seed).get(this),
                    (short) itemKeyLow, ReflectionHelper.field(8815992480249160860L, seed).get(this));
                Method itemFactory = ReflectionHelper.method(8829256331770702292L, seed);
                ItemPanel item;
                try {
                  item = (ItemPanel) itemFactory.invoke(null, itemArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (item instanceof ExpandableItemPanel) {
                  ExpandableItemPanel expandable = (ExpandableItemPanel) item;
                  Object[] expandArgs = ReflectionHelper.args(true, expandKey);
                  Method expand = ReflectionHelper.method(8815548512937885454L, seed);
                  try {
                    expand.invoke(expandable, expandArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                horizontalGroup.addComponent(item, -1, -1, 32767);
                verticalGroup.addComponent(item, -1, -1, 32767);
              }
              ((JComponent) ReflectionHelper.field(8815871825736582091L, seed).get(this)).revalidate();
              ((JComponent) ReflectionHelper.field(8815871825736582091L, seed).get(this)).repaint();
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      Method register = ReflectionHelper.method(3391776025874709155L, key);
      try {
        register.invoke(callback, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String[] strings;
  private static String[] decodedCache;

  // Decodes the string table read by decryptString.
  static {
    String[] values = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u000b';
    int offset = -1;
    int partKey = 125;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 57;
            break;
          case 2:
            mask = 44;
            break;
          case 3:
            mask = 9;
            break;
          case 4:
            mask = 91;
            break;
          case 5:
            mask = 78;
            break;
          default:
            mask = 21;
            break;
        }
        chars[index] = (char) (chars[index] ^ (partKey ^ mask));
        index++;
      } while (index < chars.length);
      values[count++] = new String(chars).intern();
      if ((offset += partLength) < dataLength) {
        partLength = data.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0012';
      offset = -1;
      partKey = 88;
      secondBlock = true;
    }
    strings = values;
    decodedCache = new String[11];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Returns the string-table entry chosen by the arguments, decoding and caching it on first use.
  private static String decryptString(int selector, int key, int seed) {
    int slot = (selector ^ seed ^ 0xffffd7bd) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 89;
          break;
        case 1:
          offset = 219;
          break;
        case 2:
          offset = 213;
          break;
        case 3:
          offset = 215;
          break;
        case 4:
          offset = 242;
          break;
        case 5:
          offset = 87;
          break;
        case 6:
          offset = 65;
          break;
        case 7:
          offset = 2;
          break;
        case 8:
          offset = 76;
          break;
        case 9:
          offset = 131;
          break;
        case 10:
          offset = 93;
          break;
        case 11:
          offset = 22;
          break;
        case 12:
          offset = 21;
          break;
        case 13:
          offset = 23;
          break;
        case 14:
          offset = 176;
          break;
        case 15:
          offset = 18;
          break;
        case 16:
          offset = 208;
          break;
        case 17:
          offset = 247;
          break;
        case 18:
          offset = 181;
          break;
        case 19:
          offset = 157;
          break;
        case 20:
          offset = 117;
          break;
        case 21:
          offset = 139;
          break;
        case 22:
          offset = 91;
          break;
        case 23:
          offset = 236;
          break;
        case 24:
          offset = 217;
          break;
        case 25:
          offset = 164;
          break;
        case 26:
          offset = 186;
          break;
        case 27:
          offset = 210;
          break;
        case 28:
          offset = 225;
          break;
        case 29:
          offset = 199;
          break;
        case 30:
          offset = 58;
          break;
        case 31:
          offset = 193;
          break;
        case 32:
          offset = 75;
          break;
        case 33:
          offset = 114;
          break;
        case 34:
          offset = 244;
          break;
        case 35:
          offset = 43;
          break;
        case 36:
          offset = 227;
          break;
        case 37:
          offset = 145;
          break;
        case 38:
          offset = 74;
          break;
        case 39:
          offset = 32;
          break;
        case 40:
          offset = 218;
          break;
        case 41:
          offset = 53;
          break;
        case 42:
          offset = 253;
          break;
        case 43:
          offset = 69;
          break;
        case 44:
          offset = 115;
          break;
        case 45:
          offset = 17;
          break;
        case 46:
          offset = 194;
          break;
        case 47:
          offset = 195;
          break;
        case 48:
          offset = 77;
          break;
        case 49:
          offset = 35;
          break;
        case 50:
          offset = 44;
          break;
        case 51:
          offset = 19;
          break;
        case 52:
          offset = 137;
          break;
        case 53:
          offset = 209;
          break;
        case 54:
          offset = 85;
          break;
        case 55:
          offset = 122;
          break;
        case 56:
          offset = 33;
          break;
        case 57:
          offset = 9;
          break;
        case 58:
          offset = 107;
          break;
        case 59:
          offset = 31;
          break;
        case 60:
          offset = 136;
          break;
        case 61:
          offset = 29;
          break;
        case 62:
          offset = 147;
          break;
        case 63:
          offset = 251;
          break;
        case 64:
          offset = 6;
          break;
        case 65:
          offset = 143;
          break;
        case 66:
          offset = 189;
          break;
        case 67:
          offset = 220;
          break;
        case 68:
          offset = 78;
          break;
        case 69:
          offset = 178;
          break;
        case 70:
          offset = 150;
          break;
        case 71:
          offset = 71;
          break;
        case 72:
          offset = 116;
          break;
        case 73:
          offset = 102;
          break;
        case 74:
          offset = 16;
          break;
        case 75:
          offset = 49;
          break;
        case 76:
          offset = 146;
          break;
        case 77:
          offset = 232;
          break;
        case 78:
          offset = 130;
          break;
        case 79:
          offset = 46;
          break;
        case 80:
          offset = 174;
          break;
        case 81:
          offset = 72;
          break;
        case 82:
          offset = 0;
          break;
        case 83:
          offset = 20;
          break;
        case 84:
          offset = 39;
          break;
        case 85:
          offset = 172;
          break;
        case 86:
          offset = 237;
          break;
        case 87:
          offset = 13;
          break;
        case 88:
          offset = 14;
          break;
        case 89:
          offset = 155;
          break;
        case 90:
          offset = 166;
          break;
        case 91:
          offset = 10;
          break;
        case 92:
          offset = 120;
          break;
        case 93:
          offset = 105;
          break;
        case 94:
          offset = 119;
          break;
        case 95:
          offset = 86;
          break;
        case 96:
          offset = 140;
          break;
        case 97:
          offset = 231;
          break;
        case 98:
          offset = 240;
          break;
        case 99:
          offset = 95;
          break;
        case 100:
          offset = 212;
          break;
        case 101:
          offset = 48;
          break;
        case 102:
          offset = 160;
          break;
        case 103:
          offset = 198;
          break;
        case 104:
          offset = 202;
          break;
        case 105:
          offset = 179;
          break;
        case 106:
          offset = 228;
          break;
        case 107:
          offset = 170;
          break;
        case 108:
          offset = 241;
          break;
        case 109:
          offset = 200;
          break;
        case 110:
          offset = 190;
          break;
        case 111:
          offset = 141;
          break;
        case 112:
          offset = 108;
          break;
        case 113:
          offset = 138;
          break;
        case 114:
          offset = 92;
          break;
        case 115:
          offset = 99;
          break;
        case 116:
          offset = 142;
          break;
        case 117:
          offset = 201;
          break;
        case 118:
          offset = 254;
          break;
        case 119:
          offset = 250;
          break;
        case 120:
          offset = 110;
          break;
        case 121:
          offset = 30;
          break;
        case 122:
          offset = 125;
          break;
        case 123:
          offset = 7;
          break;
        case 124:
          offset = 55;
          break;
        case 125:
          offset = 127;
          break;
        case 126:
          offset = 205;
          break;
        case 127:
          offset = 173;
          break;
        case 128:
          offset = 109;
          break;
        case 129:
          offset = 118;
          break;
        case 130:
          offset = 56;
          break;
        case 131:
          offset = 90;
          break;
        case 132:
          offset = 154;
          break;
        case 133:
          offset = 239;
          break;
        case 134:
          offset = 159;
          break;
        case 135:
          offset = 84;
          break;
        case 136:
          offset = 64;
          break;
        case 137:
          offset = 66;
          break;
        case 138:
          offset = 38;
          break;
        case 139:
          offset = 42;
          break;
        case 140:
          offset = 123;
          break;
        case 141:
          offset = 79;
          break;
        case 142:
          offset = 177;
          break;
        case 143:
          offset = 153;
          break;
        case 144:
          offset = 222;
          break;
        case 145:
          offset = 148;
          break;
        case 146:
          offset = 235;
          break;
        case 147:
          offset = 184;
          break;
        case 148:
          offset = 27;
          break;
        case 149:
          offset = 175;
          break;
        case 150:
          offset = 104;
          break;
        case 151:
          offset = 223;
          break;
        case 152:
          offset = 5;
          break;
        case 153:
          offset = 61;
          break;
        case 154:
          offset = 25;
          break;
        case 155:
          offset = 165;
          break;
        case 156:
          offset = 73;
          break;
        case 157:
          offset = 121;
          break;
        case 158:
          offset = 126;
          break;
        case 159:
          offset = 4;
          break;
        case 160:
          offset = 169;
          break;
        case 161:
          offset = 151;
          break;
        case 162:
          offset = 70;
          break;
        case 163:
          offset = 163;
          break;
        case 164:
          offset = 192;
          break;
        case 165:
          offset = 54;
          break;
        case 166:
          offset = 216;
          break;
        case 167:
          offset = 161;
          break;
        case 168:
          offset = 180;
          break;
        case 169:
          offset = 101;
          break;
        case 170:
          offset = 28;
          break;
        case 171:
          offset = 182;
          break;
        case 172:
          offset = 183;
          break;
        case 173:
          offset = 24;
          break;
        case 174:
          offset = 63;
          break;
        case 175:
          offset = 132;
          break;
        case 176:
          offset = 3;
          break;
        case 177:
          offset = 11;
          break;
        case 178:
          offset = 233;
          break;
        case 179:
          offset = 67;
          break;
        case 180:
          offset = 238;
          break;
        case 181:
          offset = 40;
          break;
        case 182:
          offset = 168;
          break;
        case 183:
          offset = 124;
          break;
        case 184:
          offset = 134;
          break;
        case 185:
          offset = 60;
          break;
        case 186:
          offset = 81;
          break;
        case 187:
          offset = 15;
          break;
        case 188:
          offset = 162;
          break;
        case 189:
          offset = 51;
          break;
        case 190:
          offset = 45;
          break;
        case 191:
          offset = 68;
          break;
        case 192:
          offset = 98;
          break;
        case 193:
          offset = 255;
          break;
        case 194:
          offset = 8;
          break;
        case 195:
          offset = 47;
          break;
        case 196:
          offset = 133;
          break;
        case 197:
          offset = 41;
          break;
        case 198:
          offset = 12;
          break;
        case 199:
          offset = 97;
          break;
        case 200:
          offset = 88;
          break;
        case 201:
          offset = 214;
          break;
        case 202:
          offset = 113;
          break;
        case 203:
          offset = 50;
          break;
        case 204:
          offset = 82;
          break;
        case 205:
          offset = 144;
          break;
        case 206:
          offset = 83;
          break;
        case 207:
          offset = 252;
          break;
        case 208:
          offset = 187;
          break;
        case 209:
          offset = 149;
          break;
        case 210:
          offset = 152;
          break;
        case 211:
          offset = 206;
          break;
        case 212:
          offset = 234;
          break;
        case 213:
          offset = 197;
          break;
        case 214:
          offset = 128;
          break;
        case 215:
          offset = 230;
          break;
        case 216:
          offset = 204;
          break;
        case 217:
          offset = 203;
          break;
        case 218:
          offset = 243;
          break;
        case 219:
          offset = 1;
          break;
        case 220:
          offset = 36;
          break;
        case 221:
          offset = 226;
          break;
        case 222:
          offset = 245;
          break;
        case 223:
          offset = 111;
          break;
        case 224:
          offset = 196;
          break;
        case 225:
          offset = 167;
          break;
        case 226:
          offset = 229;
          break;
        case 227:
          offset = 37;
          break;
        case 228:
          offset = 207;
          break;
        case 229:
          offset = 34;
          break;
        case 230:
          offset = 185;
          break;
        case 231:
          offset = 135;
          break;
        case 232:
          offset = 103;
          break;
        case 233:
          offset = 224;
          break;
        case 234:
          offset = 158;
          break;
        case 235:
          offset = 248;
          break;
        case 236:
          offset = 156;
          break;
        case 237:
          offset = 26;
          break;
        case 238:
          offset = 57;
          break;
        case 239:
          offset = 221;
          break;
        case 240:
          offset = 96;
          break;
        case 241:
          offset = 246;
          break;
        case 242:
          offset = 211;
          break;
        case 243:
          offset = 188;
          break;
        case 244:
          offset = 191;
          break;
        case 245:
          offset = 94;
          break;
        case 246:
          offset = 100;
          break;
        case 247:
          offset = 171;
          break;
        case 248:
          offset = 52;
          break;
        case 249:
          offset = 62;
          break;
        case 250:
          offset = 249;
          break;
        case 251:
          offset = 80;
          break;
        case 252:
          offset = 112;
          break;
        case 253:
          offset = 59;
          break;
        case 254:
          offset = 129;
          break;
        default:
          offset = 106;
          break;
      }
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }
}
