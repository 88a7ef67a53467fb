package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.connection.Helper;
import com.intellij.ide.license.ui.PanelKind;
import com.intellij.ide.links.Presenter;
import com.intellij.ide.license.ui.flow.Step;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class NavigationPanel<T extends Presenter> extends BasePanel<T> implements Navigable {
  @NotNull private final Helper model;
  @NotNull private final JComponent content;
  @NotNull private final JComponent toolbar;
  @NotNull private final Disposable lifetime;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table; entries are decoded lazily by decrypt().
  static {
    String[] strings = new String[11];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    int key = 115;
    boolean lastSource = false;
    while (true) {
      position++;
      String chunk = source.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 25;
            break;
          case 1:
            mask = 107;
            break;
          case 2:
            mask = 113;
            break;
          case 3:
            mask = 117;
            break;
          case 4:
            mask = 60;
            break;
          case 5:
            mask = 41;
            break;
          default:
            mask = 84;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < sourceLength) {
        chunkLength = source.charAt(position);
        continue;
      }
      if (lastSource) {
        break;
      }
      source = "";
      sourceLength = "".length();
      chunkLength = '\u0012';
      position = -1;
      key = 56;
      lastSource = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[11];
  }

  NavigationPanel(int keyHigh,
                  byte keyByte,
                  int keyLow,
                  @NotNull Presenter presenter,
                  @NotNull Helper model) {
    super(((long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40) ^ 0x576e41719eefL,
          PanelKind.NAVIGATION, presenter);
    // The three call parameters are packed back into one long key.
    long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    this.content = createContent();
    this.toolbar = createHeader();
    this.lifetime = Disposer.newDisposable();

    this.model = model;
    toolbar.setBorder(JBUI.Borders.empty(8, 40, 0, 40));
    content.setBorder(JBUI.Borders.empty(0, 4));

    final GroupLayout layout = new GroupLayout(this);
    setLayout(layout);

    final GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
    final GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontal);
    layout.setVerticalGroup(vertical);

    rebuildButtons(key ^ 0x122737efd175L);
    populateItems(key ^ 0x2adb22c78f7L);

    horizontal.addGap(JBUI.scale(4))
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(toolbar)
                  .addComponent(content))
      .addGap(JBUI.scale(4));

    vertical.addComponent(toolbar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addComponent(content);
  }

  @Override
  void onInit(int keyHigh, byte keyByte, int keyLow) {
  }

  @Override
  public void removeNotify() {
    Disposer.dispose(lifetime);
    super.removeNotify();
  }

  @Override
  public void dispatch(int keyHigh, byte keyByte, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    presenter.dispatch(key ^ 0x71c63745bf14L);
  }

  @NotNull
  private static JComponent createHeader() {
    JBPanel<?> panel = new JBPanel<>(false);
    // Hidden until a back action becomes available.
    panel.setVisible(false);
    return panel;
  }

  private void rebuildButtons(long key) {
    long subscribeKey = key ^ 0x38a98b72b26eL;
    int subscribeHigh = (int) (subscribeKey >>> 32);
    int subscribeByte = (int) (subscribeKey << 32 >>> 56);
    int subscribeLow = (int) (subscribeKey << 40 >>> 40);
    presenter.subscribe(subscribeHigh, (byte) subscribeByte, Presenter.BACK_ACTION, (Consumer<Runnable>) item -> {
      long seed = 100592772907166L;
      long messageKey = seed ^ 0x2b32285a0d0cL;
      int messageHigh = (int) (messageKey >>> 32);
      int messageByte = (int) (messageKey << 32 >>> 56);
      int messageLow = (int) (messageKey << 40 >>> 40);
      long buttonKey = seed ^ 0x740d24bb3d64L;
      toolbar.removeAll();
      GroupLayout layout = new GroupLayout(toolbar);
      toolbar.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      if (item != null) {
        toolbar.setVisible(true);
        JButton button = createButton(buttonKey, Strings.message(messageHigh, (byte) messageByte, messageLow,
                                                                 decrypt(343927680 - (char) -27569, -343927680 - -(char) -19906, (int) seed),
                                                                 new Object[0]));
        button.putClientProperty(decrypt(343927680 - (char) -27568, 343927680 - (char) -31742, (int) seed),
                                 new JBColor(671088640, 872415231));
        button.setIcon(AllIcons.Actions.Back);
        button.addActionListener(e -> item.run());
        horizontal.addComponent(button);
        vertical.addComponent(button);
      } else {
        toolbar.setVisible(false);
      }
      toolbar.revalidate();
      toolbar.repaint();
    }, subscribeLow);
  }

  @NotNull
  private static JComponent createContent() {
    JBPanel<?> panel = new JBPanel<>(null);
    panel.setOpaque(false);
    return panel;
  }

  private void populateItems(long key) {
    long subscribeKey = key ^ 0x28230eb11becL;
    int subscribeHigh = (int) (subscribeKey >>> 32);
    int subscribeByte = (int) (subscribeKey << 32 >>> 56);
    int subscribeLow = (int) (subscribeKey << 40 >>> 40);
    presenter.subscribe(subscribeHigh, (byte) subscribeByte, Presenter.CURRENT_STEP, (Consumer<Step>) item -> {
      long seed = 38898340149750L;
      long panelKey = seed ^ 0x97983b691edL;
      long attachKey = seed ^ 0x3e1cb38a8fc7L;
      content.removeAll();
      GroupLayout layout = new GroupLayout(content);
      content.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      if (item != null) {
        StepPanel next = StepPanel.create(item, panelKey, model, lifetime);
        if (next instanceof BannerPanel) {
          ((BannerPanel)next).attachPrevious(attachKey, true);
        }
        horizontal.addComponent(next, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        vertical.addComponent(next, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
      }
      content.revalidate();
      content.repaint();
    }, subscribeLow);
  }

  // Decodes and caches one entry of the encoded string table.
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0x57af) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 132;
          break;
        case 1:
          offset = 65;
          break;
        case 2:
          offset = 20;
          break;
        case 3:
          offset = 22;
          break;
        case 4:
          offset = 206;
          break;
        case 5:
          offset = 137;
          break;
        case 6:
          offset = 39;
          break;
        case 7:
          offset = 63;
          break;
        case 8:
          offset = 178;
          break;
        case 9:
          offset = 68;
          break;
        case 10:
          offset = 93;
          break;
        case 11:
          offset = 31;
          break;
        case 12:
          offset = 163;
          break;
        case 13:
          offset = 121;
          break;
        case 14:
          offset = 172;
          break;
        case 15:
          offset = 173;
          break;
        case 16:
          offset = 100;
          break;
        case 17:
          offset = 17;
          break;
        case 18:
          offset = 203;
          break;
        case 19:
          offset = 227;
          break;
        case 20:
          offset = 224;
          break;
        case 21:
          offset = 168;
          break;
        case 22:
          offset = 175;
          break;
        case 23:
          offset = 219;
          break;
        case 24:
          offset = 145;
          break;
        case 25:
          offset = 177;
          break;
        case 26:
          offset = 42;
          break;
        case 27:
          offset = 79;
          break;
        case 28:
          offset = 187;
          break;
        case 29:
          offset = 179;
          break;
        case 30:
          offset = 165;
          break;
        case 31:
          offset = 253;
          break;
        case 32:
          offset = 222;
          break;
        case 33:
          offset = 122;
          break;
        case 34:
          offset = 140;
          break;
        case 35:
          offset = 208;
          break;
        case 36:
          offset = 108;
          break;
        case 37:
          offset = 24;
          break;
        case 38:
          offset = 191;
          break;
        case 39:
          offset = 78;
          break;
        case 40:
          offset = 216;
          break;
        case 41:
          offset = 174;
          break;
        case 42:
          offset = 123;
          break;
        case 43:
          offset = 59;
          break;
        case 44:
          offset = 229;
          break;
        case 45:
          offset = 209;
          break;
        case 46:
          offset = 171;
          break;
        case 47:
          offset = 75;
          break;
        case 48:
          offset = 254;
          break;
        case 49:
          offset = 244;
          break;
        case 50:
          offset = 61;
          break;
        case 51:
          offset = 14;
          break;
        case 52:
          offset = 98;
          break;
        case 53:
          offset = 230;
          break;
        case 54:
          offset = 94;
          break;
        case 55:
          offset = 40;
          break;
        case 56:
          offset = 131;
          break;
        case 57:
          offset = 248;
          break;
        case 58:
          offset = 46;
          break;
        case 59:
          offset = 150;
          break;
        case 60:
          offset = 105;
          break;
        case 61:
          offset = 23;
          break;
        case 62:
          offset = 193;
          break;
        case 63:
          offset = 136;
          break;
        case 64:
          offset = 205;
          break;
        case 65:
          offset = 201;
          break;
        case 66:
          offset = 211;
          break;
        case 67:
          offset = 16;
          break;
        case 68:
          offset = 162;
          break;
        case 69:
          offset = 197;
          break;
        case 70:
          offset = 4;
          break;
        case 71:
          offset = 200;
          break;
        case 72:
          offset = 181;
          break;
        case 73:
          offset = 182;
          break;
        case 74:
          offset = 90;
          break;
        case 75:
          offset = 192;
          break;
        case 76:
          offset = 88;
          break;
        case 77:
          offset = 112;
          break;
        case 78:
          offset = 128;
          break;
        case 79:
          offset = 251;
          break;
        case 80:
          offset = 0;
          break;
        case 81:
          offset = 89;
          break;
        case 82:
          offset = 250;
          break;
        case 83:
          offset = 15;
          break;
        case 84:
          offset = 66;
          break;
        case 85:
          offset = 213;
          break;
        case 86:
          offset = 107;
          break;
        case 87:
          offset = 44;
          break;
        case 88:
          offset = 18;
          break;
        case 89:
          offset = 55;
          break;
        case 90:
          offset = 111;
          break;
        case 91:
          offset = 126;
          break;
        case 92:
          offset = 115;
          break;
        case 93:
          offset = 13;
          break;
        case 94:
          offset = 158;
          break;
        case 95:
          offset = 84;
          break;
        case 96:
          offset = 161;
          break;
        case 97:
          offset = 52;
          break;
        case 98:
          offset = 48;
          break;
        case 99:
          offset = 243;
          break;
        case 100:
          offset = 95;
          break;
        case 101:
          offset = 238;
          break;
        case 102:
          offset = 153;
          break;
        case 103:
          offset = 99;
          break;
        case 104:
          offset = 234;
          break;
        case 105:
          offset = 194;
          break;
        case 106:
          offset = 148;
          break;
        case 107:
          offset = 91;
          break;
        case 108:
          offset = 180;
          break;
        case 109:
          offset = 221;
          break;
        case 110:
          offset = 57;
          break;
        case 111:
          offset = 96;
          break;
        case 112:
          offset = 156;
          break;
        case 113:
          offset = 247;
          break;
        case 114:
          offset = 185;
          break;
        case 115:
          offset = 77;
          break;
        case 116:
          offset = 233;
          break;
        case 117:
          offset = 196;
          break;
        case 118:
          offset = 45;
          break;
        case 119:
          offset = 25;
          break;
        case 120:
          offset = 199;
          break;
        case 121:
          offset = 215;
          break;
        case 122:
          offset = 101;
          break;
        case 123:
          offset = 110;
          break;
        case 124:
          offset = 54;
          break;
        case 125:
          offset = 151;
          break;
        case 126:
          offset = 135;
          break;
        case 127:
          offset = 7;
          break;
        case 128:
          offset = 210;
          break;
        case 129:
          offset = 169;
          break;
        case 130:
          offset = 32;
          break;
        case 131:
          offset = 38;
          break;
        case 132:
          offset = 166;
          break;
        case 133:
          offset = 154;
          break;
        case 134:
          offset = 190;
          break;
        case 135:
          offset = 29;
          break;
        case 136:
          offset = 155;
          break;
        case 137:
          offset = 170;
          break;
        case 138:
          offset = 252;
          break;
        case 139:
          offset = 146;
          break;
        case 140:
          offset = 62;
          break;
        case 141:
          offset = 87;
          break;
        case 142:
          offset = 82;
          break;
        case 143:
          offset = 138;
          break;
        case 144:
          offset = 83;
          break;
        case 145:
          offset = 2;
          break;
        case 146:
          offset = 120;
          break;
        case 147:
          offset = 143;
          break;
        case 148:
          offset = 176;
          break;
        case 149:
          offset = 71;
          break;
        case 150:
          offset = 97;
          break;
        case 151:
          offset = 225;
          break;
        case 152:
          offset = 9;
          break;
        case 153:
          offset = 231;
          break;
        case 154:
          offset = 21;
          break;
        case 155:
          offset = 133;
          break;
        case 156:
          offset = 217;
          break;
        case 157:
          offset = 116;
          break;
        case 158:
          offset = 228;
          break;
        case 159:
          offset = 70;
          break;
        case 160:
          offset = 241;
          break;
        case 161:
          offset = 28;
          break;
        case 162:
          offset = 147;
          break;
        case 163:
          offset = 35;
          break;
        case 164:
          offset = 124;
          break;
        case 165:
          offset = 255;
          break;
        case 166:
          offset = 10;
          break;
        case 167:
          offset = 130;
          break;
        case 168:
          offset = 69;
          break;
        case 169:
          offset = 109;
          break;
        case 170:
          offset = 67;
          break;
        case 171:
          offset = 149;
          break;
        case 172:
          offset = 41;
          break;
        case 173:
          offset = 214;
          break;
        case 174:
          offset = 86;
          break;
        case 175:
          offset = 92;
          break;
        case 176:
          offset = 249;
          break;
        case 177:
          offset = 204;
          break;
        case 178:
          offset = 167;
          break;
        case 179:
          offset = 218;
          break;
        case 180:
          offset = 56;
          break;
        case 181:
          offset = 189;
          break;
        case 182:
          offset = 127;
          break;
        case 183:
          offset = 80;
          break;
        case 184:
          offset = 117;
          break;
        case 185:
          offset = 8;
          break;
        case 186:
          offset = 202;
          break;
        case 187:
          offset = 232;
          break;
        case 188:
          offset = 207;
          break;
        case 189:
          offset = 212;
          break;
        case 190:
          offset = 47;
          break;
        case 191:
          offset = 239;
          break;
        case 192:
          offset = 114;
          break;
        case 193:
          offset = 37;
          break;
        case 194:
          offset = 73;
          break;
        case 195:
          offset = 240;
          break;
        case 196:
          offset = 11;
          break;
        case 197:
          offset = 102;
          break;
        case 198:
          offset = 49;
          break;
        case 199:
          offset = 246;
          break;
        case 200:
          offset = 164;
          break;
        case 201:
          offset = 6;
          break;
        case 202:
          offset = 119;
          break;
        case 203:
          offset = 129;
          break;
        case 204:
          offset = 125;
          break;
        case 205:
          offset = 195;
          break;
        case 206:
          offset = 34;
          break;
        case 207:
          offset = 223;
          break;
        case 208:
          offset = 103;
          break;
        case 209:
          offset = 184;
          break;
        case 210:
          offset = 242;
          break;
        case 211:
          offset = 237;
          break;
        case 212:
          offset = 160;
          break;
        case 213:
          offset = 26;
          break;
        case 214:
          offset = 188;
          break;
        case 215:
          offset = 60;
          break;
        case 216:
          offset = 198;
          break;
        case 217:
          offset = 33;
          break;
        case 218:
          offset = 106;
          break;
        case 219:
          offset = 142;
          break;
        case 220:
          offset = 139;
          break;
        case 221:
          offset = 19;
          break;
        case 222:
          offset = 236;
          break;
        case 223:
          offset = 51;
          break;
        case 224:
          offset = 30;
          break;
        case 225:
          offset = 183;
          break;
        case 226:
          offset = 27;
          break;
        case 227:
          offset = 72;
          break;
        case 228:
          offset = 5;
          break;
        case 229:
          offset = 157;
          break;
        case 230:
          offset = 58;
          break;
        case 231:
          offset = 104;
          break;
        case 232:
          offset = 12;
          break;
        case 233:
          offset = 85;
          break;
        case 234:
          offset = 64;
          break;
        case 235:
          offset = 113;
          break;
        case 236:
          offset = 186;
          break;
        case 237:
          offset = 1;
          break;
        case 238:
          offset = 3;
          break;
        case 239:
          offset = 43;
          break;
        case 240:
          offset = 50;
          break;
        case 241:
          offset = 134;
          break;
        case 242:
          offset = 118;
          break;
        case 243:
          offset = 76;
          break;
        case 244:
          offset = 144;
          break;
        case 245:
          offset = 53;
          break;
        case 246:
          offset = 36;
          break;
        case 247:
          offset = 159;
          break;
        case 248:
          offset = 235;
          break;
        case 249:
          offset = 74;
          break;
        case 250:
          offset = 81;
          break;
        case 251:
          offset = 220;
          break;
        case 252:
          offset = 226;
          break;
        case 253:
          offset = 245;
          break;
        case 254:
          offset = 141;
          break;
        default:
          offset = 152;
          break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
