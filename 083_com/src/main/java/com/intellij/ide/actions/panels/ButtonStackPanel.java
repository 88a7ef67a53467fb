package com.intellij.ide.actions.panels;

import com.intellij.icons.AllIcons;
import com.intellij.ide.about.ConsentScope;
import com.intellij.ide.about.Controller;
import com.intellij.ide.action.dialog.ListItem;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import javax.swing.GroupLayout;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class ButtonStackPanel<T extends ListItem>
  extends BaseItemPanel<T> implements Decorated{
  private final @NotNull Controller controller;
  private final @NotNull JComponent headerPanel;
  private final @NotNull JComponent contentPanel;
  private final @NotNull Disposable disposable;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Fills the encoded string table from two chunked blobs, each chunk xor-masked with the blob's key
  static {
    String[] strings = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u000b';
    int key = 80;
    boolean secondBlob = false;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 89;
            break;
          case 1:
            mask = 26;
            break;
          case 2:
            mask = 5;
            break;
          case 3:
            mask = 50;
            break;
          case 4:
            mask = 5;
            break;
          case 5:
            mask = 72;
            break;
          default:
            mask = 35;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (chars.length > index);
      strings[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (secondBlob) {
        break;
      }
      secondBlob = true;
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0012';
      pos = -1;
      key = 45;
    }
    encodedStrings = strings;
    decodedStrings = new String[11];
  }

  ButtonStackPanel(@NotNull T item,
                   @NotNull Controller controller) throws IllegalAccessException {
    super(ConsentScope.DEFAULT, item);
    this.headerPanel = createPanel();
    this.contentPanel = createFallbackPanel();
    this.disposable = Disposer.newDisposable();
    this.controller = controller;
    headerPanel.setBorder(JBUI.Borders.empty(8, 40, 0, 40));
    contentPanel.setBorder(JBUI.Borders.empty(0, 4));

    final var layout = new GroupLayout(this);
    setLayout(layout);

    var horizontal = layout.createSequentialGroup();
    var vertical = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontal);
    layout.setVerticalGroup(vertical);

    rebuildButtons();
    rebuildItems();

    horizontal
      .addGap(JBUI.scale(4))
      .addGroup(
        layout
          .createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(headerPanel)
          .addComponent(contentPanel))
      .addGap(JBUI.scale(4));

    vertical
      .addComponent(headerPanel, -1, -1, -2)
      .addComponent(contentPanel);
  }

  @Override
  void applyState() {

  }

  @Override
  public void removeNotify() {
    Disposer.dispose(disposable);
    super.removeNotify();
  }

  @Override
  public void dispatchAction() {
    item.dispatchAction();
  }

  private static @NotNull JComponent createPanel() {
    var panel = new JBPanel<>();
    panel.setVisible(false);
    return panel;
  }

  private void rebuildButtons() {
    item.rebuildButtons(StyleConsumer.INSTANCE, button -> {
      headerPanel.removeAll();
      GroupLayout layout = new GroupLayout(headerPanel);
      headerPanel.setLayout(layout);
      var horizontal = layout.createSequentialGroup();
      var vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      if (button != null) {
        headerPanel.setVisible(true);
        var backButton = createButton(
          PanelBundle.message(decodeString(1211611080 + 6236, 1211611080 + 16838, (int) 109580583983775L)));
        backButton.putClientProperty(decodeString(1211611080 + 6237, -1211611080 - 5633, (int) 109580583983775L),
                                     new JBColor(0x28000000, 0x33ffffff));
        backButton.setIcon(AllIcons.Actions.Back);
        backButton.addActionListener(e -> button.run());
        horizontal.addComponent(backButton);
        vertical.addComponent(backButton);
      }
      else {
        headerPanel.setVisible(false);
      }

      headerPanel.revalidate();
      headerPanel.repaint();
    });
  }

  private static @NotNull JComponent createFallbackPanel() {
    var panel = new JBPanel<>();
    return panel;
  }

  private void rebuildItems() {
    item.rebuildItems(StyleConsumer.INSTANCE, action -> {
      contentPanel.removeAll();
      GroupLayout layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);
      var horizontal = layout.createSequentialGroup();
      var vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      if (action != null) {
        var panel = BaseItemPanel.createPanel(action, controller, disposable);

        if (panel instanceof AbstractBannerPanel) {
          AbstractBannerPanel banner = (AbstractBannerPanel) panel;
          banner.forceUnevenWidthSupport(true);
        }

        horizontal.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        vertical.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
      }

      contentPanel.revalidate();
      contentPanel.repaint();
    });
  }

  // Decodes and caches one entry of the encoded string table
  private static String decodeString(int rep, int gid, int pid) {
    int table = (rep ^ pid ^ 0xffff8abb) & 0xffff;
    if (decodedStrings[table] == null) {
      char[] c = encodedStrings[table].toCharArray();

      int seed4;
      switch (c[0] & 0xff)
      {
        case 0:
          seed4 = 116;
          break;
        case 1:
          seed4 = 183;
          break;
        case 2:
          seed4 = 97;
          break;
        case 3:
          seed4 = 121;
          break;
        case 4:
          seed4 = 182;
          break;
        case 5:
          seed4 = 130;
          break;
        case 6:
          seed4 = 215;
          break;
        case 7:
          seed4 = 155;
          break;
        case 8:
          seed4 = 81;
          break;
        case 9:
          seed4 = 47;
          break;
        case 10:
          seed4 = 217;
          break;
        case 11:
          seed4 = 15;
          break;
        case 12:
          seed4 = 70;
          break;
        case 13:
          seed4 = 138;
          break;
        case 14:
          seed4 = 133;
          break;
        case 15:
          seed4 = 61;
          break;
        case 16:
          seed4 = 125;
          break;
        case 17:
          seed4 = 164;
          break;
        case 18:
          seed4 = 171;
          break;
        case 19:
          seed4 = 214;
          break;
        case 20:
          seed4 = 198;
          break;
        case 21:
          seed4 = 165;
          break;
        case 22:
          seed4 = 93;
          break;
        case 23:
          seed4 = 112;
          break;
        case 24:
          seed4 = 26;
          break;
        case 25:
          seed4 = 54;
          break;
        case 26:
          seed4 = 200;
          break;
        case 27:
          seed4 = 89;
          break;
        case 28:
          seed4 = 194;
          break;
        case 29:
          seed4 = 3;
          break;
        case 30:
          seed4 = 216;
          break;
        case 31:
          seed4 = 44;
          break;
        case 32:
          seed4 = 80;
          break;
        case 33:
          seed4 = 72;
          break;
        case 34:
          seed4 = 223;
          break;
        case 35:
          seed4 = 172;
          break;
        case 36:
          seed4 = 185;
          break;
        case 37:
          seed4 = 7;
          break;
        case 38:
          seed4 = 69;
          break;
        case 39:
          seed4 = 34;
          break;
        case 40:
          seed4 = 0;
          break;
        case 41:
          seed4 = 220;
          break;
        case 42:
          seed4 = 189;
          break;
        case 43:
          seed4 = 210;
          break;
        case 44:
          seed4 = 247;
          break;
        case 45:
          seed4 = 209;
          break;
        case 46:
          seed4 = 191;
          break;
        case 47:
          seed4 = 92;
          break;
        case 48:
          seed4 = 13;
          break;
        case 49:
          seed4 = 71;
          break;
        case 50:
          seed4 = 153;
          break;
        case 51:
          seed4 = 52;
          break;
        case 52:
          seed4 = 142;
          break;
        case 53:
          seed4 = 40;
          break;
        case 54:
          seed4 = 151;
          break;
        case 55:
          seed4 = 35;
          break;
        case 56:
          seed4 = 2;
          break;
        case 57:
          seed4 = 4;
          break;
        case 58:
          seed4 = 159;
          break;
        case 59:
          seed4 = 254;
          break;
        case 60:
          seed4 = 50;
          break;
        case 61:
          seed4 = 127;
          break;
        case 62:
          seed4 = 27;
          break;
        case 63:
          seed4 = 102;
          break;
        case 64:
          seed4 = 236;
          break;
        case 65:
          seed4 = 222;
          break;
        case 66:
          seed4 = 205;
          break;
        case 67:
          seed4 = 38;
          break;
        case 68:
          seed4 = 42;
          break;
        case 69:
          seed4 = 11;
          break;
        case 70:
          seed4 = 213;
          break;
        case 71:
          seed4 = 131;
          break;
        case 72:
          seed4 = 218;
          break;
        case 73:
          seed4 = 33;
          break;
        case 74:
          seed4 = 46;
          break;
        case 75:
          seed4 = 233;
          break;
        case 76:
          seed4 = 240;
          break;
        case 77:
          seed4 = 79;
          break;
        case 78:
          seed4 = 166;
          break;
        case 79:
          seed4 = 51;
          break;
        case 80:
          seed4 = 137;
          break;
        case 81:
          seed4 = 207;
          break;
        case 82:
          seed4 = 235;
          break;
        case 83:
          seed4 = 48;
          break;
        case 84:
          seed4 = 156;
          break;
        case 85:
          seed4 = 230;
          break;
        case 86:
          seed4 = 141;
          break;
        case 87:
          seed4 = 190;
          break;
        case 88:
          seed4 = 57;
          break;
        case 89:
          seed4 = 66;
          break;
        case 90:
          seed4 = 88;
          break;
        case 91:
          seed4 = 154;
          break;
        case 92:
          seed4 = 202;
          break;
        case 93:
          seed4 = 193;
          break;
        case 94:
          seed4 = 17;
          break;
        case 95:
          seed4 = 225;
          break;
        case 96:
          seed4 = 149;
          break;
        case 97:
          seed4 = 196;
          break;
        case 98:
          seed4 = 187;
          break;
        case 99:
          seed4 = 211;
          break;
        case 100:
          seed4 = 160;
          break;
        case 101:
          seed4 = 139;
          break;
        case 102:
          seed4 = 124;
          break;
        case 103:
          seed4 = 107;
          break;
        case 104:
          seed4 = 147;
          break;
        case 105:
          seed4 = 85;
          break;
        case 106:
          seed4 = 98;
          break;
        case 107:
          seed4 = 232;
          break;
        case 108:
          seed4 = 219;
          break;
        case 109:
          seed4 = 75;
          break;
        case 110:
          seed4 = 74;
          break;
        case 111:
          seed4 = 174;
          break;
        case 112:
          seed4 = 248;
          break;
        case 113:
          seed4 = 21;
          break;
        case 114:
          seed4 = 226;
          break;
        case 115:
          seed4 = 31;
          break;
        case 116:
          seed4 = 208;
          break;
        case 117:
          seed4 = 120;
          break;
        case 118:
          seed4 = 228;
          break;
        case 119:
          seed4 = 82;
          break;
        case 120:
          seed4 = 62;
          break;
        case 121:
          seed4 = 227;
          break;
        case 122:
          seed4 = 25;
          break;
        case 123:
          seed4 = 221;
          break;
        case 124:
          seed4 = 167;
          break;
        case 125:
          seed4 = 245;
          break;
        case 126:
          seed4 = 86;
          break;
        case 127:
          seed4 = 39;
          break;
        case 128:
          seed4 = 192;
          break;
        case 129:
          seed4 = 188;
          break;
        case 130:
          seed4 = 146;
          break;
        case 131:
          seed4 = 136;
          break;
        case 132:
          seed4 = 58;
          break;
        case 133:
          seed4 = 170;
          break;
        case 134:
          seed4 = 87;
          break;
        case 135:
          seed4 = 109;
          break;
        case 136:
          seed4 = 114;
          break;
        case 137:
          seed4 = 129;
          break;
        case 138:
          seed4 = 175;
          break;
        case 139:
          seed4 = 119;
          break;
        case 140:
          seed4 = 168;
          break;
        case 141:
          seed4 = 14;
          break;
        case 142:
          seed4 = 63;
          break;
        case 143:
          seed4 = 143;
          break;
        case 144:
          seed4 = 186;
          break;
        case 145:
          seed4 = 59;
          break;
        case 146:
          seed4 = 32;
          break;
        case 147:
          seed4 = 145;
          break;
        case 148:
          seed4 = 249;
          break;
        case 149:
          seed4 = 135;
          break;
        case 150:
          seed4 = 118;
          break;
        case 151:
          seed4 = 28;
          break;
        case 152:
          seed4 = 100;
          break;
        case 153:
          seed4 = 150;
          break;
        case 154:
          seed4 = 8;
          break;
        case 155:
          seed4 = 18;
          break;
        case 156:
          seed4 = 238;
          break;
        case 157:
          seed4 = 134;
          break;
        case 158:
          seed4 = 43;
          break;
        case 159:
          seed4 = 176;
          break;
        case 160:
          seed4 = 9;
          break;
        case 161:
          seed4 = 234;
          break;
        case 162:
          seed4 = 99;
          break;
        case 163:
          seed4 = 239;
          break;
        case 164:
          seed4 = 10;
          break;
        case 165:
          seed4 = 64;
          break;
        case 166:
          seed4 = 251;
          break;
        case 167:
          seed4 = 224;
          break;
        case 168:
          seed4 = 41;
          break;
        case 169:
          seed4 = 250;
          break;
        case 170:
          seed4 = 161;
          break;
        case 171:
          seed4 = 78;
          break;
        case 172:
          seed4 = 128;
          break;
        case 173:
          seed4 = 45;
          break;
        case 174:
          seed4 = 108;
          break;
        case 175:
          seed4 = 177;
          break;
        case 176:
          seed4 = 20;
          break;
        case 177:
          seed4 = 56;
          break;
        case 178:
          seed4 = 22;
          break;
        case 179:
          seed4 = 67;
          break;
        case 180:
          seed4 = 5;
          break;
        case 181:
          seed4 = 144;
          break;
        case 182:
          seed4 = 157;
          break;
        case 183:
          seed4 = 95;
          break;
        case 184:
          seed4 = 83;
          break;
        case 185:
          seed4 = 243;
          break;
        case 186:
          seed4 = 231;
          break;
        case 187:
          seed4 = 106;
          break;
        case 188:
          seed4 = 90;
          break;
        case 189:
          seed4 = 30;
          break;
        case 190:
          seed4 = 178;
          break;
        case 191:
          seed4 = 37;
          break;
        case 192:
          seed4 = 84;
          break;
        case 193:
          seed4 = 212;
          break;
        case 194:
          seed4 = 195;
          break;
        case 195:
          seed4 = 105;
          break;
        case 196:
          seed4 = 65;
          break;
        case 197:
          seed4 = 244;
          break;
        case 198:
          seed4 = 16;
          break;
        case 199:
          seed4 = 206;
          break;
        case 200:
          seed4 = 23;
          break;
        case 201:
          seed4 = 110;
          break;
        case 202:
          seed4 = 53;
          break;
        case 203:
          seed4 = 111;
          break;
        case 204:
          seed4 = 36;
          break;
        case 205:
          seed4 = 77;
          break;
        case 206:
          seed4 = 181;
          break;
        case 207:
          seed4 = 68;
          break;
        case 208:
          seed4 = 197;
          break;
        case 209:
          seed4 = 24;
          break;
        case 210:
          seed4 = 117;
          break;
        case 211:
          seed4 = 73;
          break;
        case 212:
          seed4 = 204;
          break;
        case 213:
          seed4 = 246;
          break;
        case 214:
          seed4 = 126;
          break;
        case 215:
          seed4 = 6;
          break;
        case 216:
          seed4 = 199;
          break;
        case 217:
          seed4 = 152;
          break;
        case 218:
          seed4 = 163;
          break;
        case 219:
          seed4 = 162;
          break;
        case 220:
          seed4 = 60;
          break;
        case 221:
          seed4 = 104;
          break;
        case 222:
          seed4 = 19;
          break;
        case 223:
          seed4 = 94;
          break;
        case 224:
          seed4 = 1;
          break;
        case 225:
          seed4 = 91;
          break;
        case 226:
          seed4 = 203;
          break;
        case 227:
          seed4 = 123;
          break;
        case 228:
          seed4 = 252;
          break;
        case 229:
          seed4 = 29;
          break;
        case 230:
          seed4 = 12;
          break;
        case 231:
          seed4 = 132;
          break;
        case 232:
          seed4 = 148;
          break;
        case 233:
          seed4 = 169;
          break;
        case 234:
          seed4 = 229;
          break;
        case 235:
          seed4 = 76;
          break;
        case 236:
          seed4 = 241;
          break;
        case 237:
          seed4 = 158;
          break;
        case 238:
          seed4 = 184;
          break;
        case 239:
          seed4 = 253;
          break;
        case 240:
          seed4 = 180;
          break;
        case 241:
          seed4 = 49;
          break;
        case 242:
          seed4 = 255;
          break;
        case 243:
          seed4 = 122;
          break;
        case 244:
          seed4 = 201;
          break;
        case 245:
          seed4 = 179;
          break;
        case 246:
          seed4 = 140;
          break;
        case 247:
          seed4 = 103;
          break;
        case 248:
          seed4 = 113;
          break;
        case 249:
          seed4 = 237;
          break;
        case 250:
          seed4 = 242;
          break;
        case 251:
          seed4 = 96;
          break;
        case 252:
          seed4 = 55;
          break;
        case 253:
          seed4 = 173;
          break;
        case 254:
          seed4 = 115;
          break;
        default:
          seed4 = 101;
          break;
      }
      int base = seed4;

      int mask = gid ^ pid;

      int b3 = (mask & 0xff) - base;
      if (b3 < 0) {
        b3 += 256;
      }
      int b2 = ((mask & 0xffff) >>> 8) - base;
      if (b2 < 0) {
        b2 += 256;
      }

      for (int i = 0; i < c.length; i++) {
        switch (i % 2) {
          case 0: {
            c[i] = (char) (c[i] ^ b3);
            b3 = ((b3 >>> 3 | b3 << 5) ^ c[i]) & 0xff;
            break;
          }
          case 1: {
            c[i] = (char) (c[i] ^ b2);
            b2 = ((b2 >>> 3 | b2 << 5) ^ c[i]) & 0xff;
            break;
          }
        }
      }

      decodedStrings[table] = new String(c).intern();
    }

    return decodedStrings[table];
  }

}
