package com.intellij.ide.choice.ui;

import com.intellij.ide.license.ChoiceItem;
import com.intellij.ide.license.choice.ChoiceHost;
import com.intellij.ide.license.choice.ChoiceSettings;
import com.intellij.ide.license.choice.PanelKind;
import com.intellij.ide.license.choice.model.ChoiceContext;
import com.intellij.ide.license.choice.model.ContentModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ui.JBUI;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows a list of items with single selection next to a panel with the content of the selected item.
 */
class ItemListPanel extends AbstractPanel<ChoiceContext> implements Refreshable {
  @NotNull
  private final ChoiceHost host;

  @NotNull
  private final DefaultListModel<ChoiceItem> listModel = new DefaultListModel<>();
  @NotNull
  private final SelectableList list;
  @NotNull
  private final JPanel panel;
  @NotNull
  private final Disposable disposable;

  // key is used to decode the accessible name of the list
  ItemListPanel(@NotNull ChoiceContext context,
                @NotNull ChoiceSettings settings,
                @NotNull ChoiceHost host,
                long key) {
    super(PanelKind.LIST, context);

    panel = createContentPanel();
    disposable = Disposer.newDisposable();
    this.host = host;
    list = new SelectableList(listModel, settings);
    configureList(list);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setExpandableItemsEnabled(true);
    list.getAccessibleContext().setAccessibleName(message(decrypt(-1411361760 - 17806, 1411361760 + 1319, (int) key)));
    JScrollPane leftScrollPane = createScrollPane(list);
    leftScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    leftScrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
                                                   JBUI.Borders.emptyTop(4)));
    panel.setBorder(
      JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
                            JBUI.Borders.emptyRight(20)));
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
    GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    layout.setHorizontalGroup(hGroup);
    layout.setVerticalGroup(vGroup);
    hGroup.addComponent(leftScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(panel);
    vGroup.addComponent(leftScrollPane).addComponent(panel);

    list.getSelectionModel().addListSelectionListener(e -> context.set(ChoiceContext.SELECTED_ITEM, list.getSelectedValue()));

    context.add(ChoiceContext.ITEMS, (Consumer<List>)items -> setItems(items != null ? items : Collections.emptyList()));
    context.add(ChoiceContext.SELECTED_ITEM, (Consumer<ChoiceItem>)this::selectItem);
    context.add(ChoiceContext.CONTENT, (Consumer<ContentModel>)this::rebuildContent);
  }

  @Override
  void initialize() {
  }

  @Override
  public void removeNotify() {
    Disposer.dispose(disposable);
    super.removeNotify();
  }
  
  @Override
  public void refresh() {
    context.refresh();
  }

  private void setItems(@NotNull List items) {
    @Nullable ChoiceItem selectedItem = context.get(ChoiceContext.SELECTED_ITEM);
    listModel.clear();
    listModel.addAll(items);
    list.updateAccessibleName();

    if (selectedItem != null && items.contains(selectedItem)) {
      list.setSelectedValue(selectedItem, true);
      return;
    }
    if (!items.isEmpty()) {
      list.setSelectedIndex(0);
    }
  }

  private void selectItem(@Nullable ChoiceItem selectedItem) {
    if (selectedItem == null) {
      return;
    }
    list.setSelectedValue(selectedItem, true);
  }
  
  private void rebuildContent(@Nullable ContentModel model) {
    panel.removeAll();
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(hGroup);
    layout.setVerticalGroup(vGroup);

    hGroup.addGap(JBUI.scale(20));
    vGroup.addGap(JBUI.scale(20));

    if (model != null) {
      ItemViewer viewer = ItemViewer.create(model, host, disposable);
      hGroup.addComponent(viewer);
      vGroup.addComponent(viewer);
    }
    vGroup.addGap(JBUI.scale(8));

    panel.revalidate();
    panel.repaint();
  }

  // Decodes the string table used by decrypt
  static {
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '"';
    int offset = -1;
    int mask = 120;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int i = 0;
      do {
        int salt;
        switch (i % 7) {
          case 0:
            salt = 108;
            break;
          case 1:
            salt = 95;
            break;
          case 2:
            salt = 85;
            break;
          case 3:
            salt = 125;
            break;
          case 4:
            salt = 104;
            break;
          case 5:
            salt = 112;
            break;
          default:
            salt = 122;
            break;
        }
        chars[i] = (char) (chars[i] ^ (mask ^ salt));
        i++;
      }
      while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      mask = 98;
      lastBlock = true;
    }
    encodedStrings = decoded;
    decodedCache = new String[9];
  }
  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  private static String decrypt(int indexSeed, int keySeed, int key) {
    int index = (indexSeed ^ key ^ 0xffffa41c) & 0xffff;
    if (decodedCache[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int b;
      switch (chars[0] & 0xFF) {
        case 0:
          b = 62;
          break;
        case 1:
          b = 250;
          break;
        case 2:
          b = 10;
          break;
        case 3:
          b = 42;
          break;
        case 4:
          b = 2;
          break;
        case 5:
          b = 151;
          break;
        case 6:
          b = 184;
          break;
        case 7:
          b = 175;
          break;
        case 8:
          b = 234;
          break;
        case 9:
          b = 166;
          break;
        case 10:
          b = 118;
          break;
        case 11:
          b = 137;
          break;
        case 12:
          b = 208;
          break;
        case 13:
          b = 231;
          break;
        case 14:
          b = 48;
          break;
        case 15:
          b = 173;
          break;
        case 16:
          b = 124;
          break;
        case 17:
          b = 235;
          break;
        case 18:
          b = 245;
          break;
        case 19:
          b = 6;
          break;
        case 20:
          b = 213;
          break;
        case 21:
          b = 100;
          break;
        case 22:
          b = 102;
          break;
        case 23:
          b = 132;
          break;
        case 24:
          b = 191;
          break;
        case 25:
          b = 24;
          break;
        case 26:
          b = 172;
          break;
        case 27:
          b = 32;
          break;
        case 28:
          b = 105;
          break;
        case 29:
          b = 142;
          break;
        case 30:
          b = 167;
          break;
        case 31:
          b = 74;
          break;
        case 32:
          b = 200;
          break;
        case 33:
          b = 58;
          break;
        case 34:
          b = 50;
          break;
        case 35:
          b = 220;
          break;
        case 36:
          b = 199;
          break;
        case 37:
          b = 249;
          break;
        case 38:
          b = 63;
          break;
        case 39:
          b = 23;
          break;
        case 40:
          b = 217;
          break;
        case 41:
          b = 145;
          break;
        case 42:
          b = 61;
          break;
        case 43:
          b = 216;
          break;
        case 44:
          b = 130;
          break;
        case 45:
          b = 57;
          break;
        case 46:
          b = 37;
          break;
        case 47:
          b = 11;
          break;
        case 48:
          b = 56;
          break;
        case 49:
          b = 121;
          break;
        case 50:
          b = 89;
          break;
        case 51:
          b = 18;
          break;
        case 52:
          b = 38;
          break;
        case 53:
          b = 222;
          break;
        case 54:
          b = 146;
          break;
        case 55:
          b = 244;
          break;
        case 56:
          b = 111;
          break;
        case 57:
          b = 135;
          break;
        case 58:
          b = 178;
          break;
        case 59:
          b = 72;
          break;
        case 60:
          b = 148;
          break;
        case 61:
          b = 122;
          break;
        case 62:
          b = 40;
          break;
        case 63:
          b = 80;
          break;
        case 64:
          b = 198;
          break;
        case 65:
          b = 1;
          break;
        case 66:
          b = 5;
          break;
        case 67:
          b = 218;
          break;
        case 68:
          b = 44;
          break;
        case 69:
          b = 20;
          break;
        case 70:
          b = 242;
          break;
        case 71:
          b = 45;
          break;
        case 72:
          b = 147;
          break;
        case 73:
          b = 176;
          break;
        case 74:
          b = 108;
          break;
        case 75:
          b = 39;
          break;
        case 76:
          b = 85;
          break;
        case 77:
          b = 163;
          break;
        case 78:
          b = 154;
          break;
        case 79:
          b = 30;
          break;
        case 80:
          b = 113;
          break;
        case 81:
          b = 75;
          break;
        case 82:
          b = 255;
          break;
        case 83:
          b = 238;
          break;
        case 84:
          b = 246;
          break;
        case 85:
          b = 70;
          break;
        case 86:
          b = 165;
          break;
        case 87:
          b = 79;
          break;
        case 88:
          b = 179;
          break;
        case 89:
          b = 104;
          break;
        case 90:
          b = 43;
          break;
        case 91:
          b = 101;
          break;
        case 92:
          b = 197;
          break;
        case 93:
          b = 25;
          break;
        case 94:
          b = 253;
          break;
        case 95:
          b = 144;
          break;
        case 96:
          b = 171;
          break;
        case 97:
          b = 9;
          break;
        case 98:
          b = 16;
          break;
        case 99:
          b = 19;
          break;
        case 100:
          b = 47;
          break;
        case 101:
          b = 189;
          break;
        case 102:
          b = 17;
          break;
        case 103:
          b = 239;
          break;
        case 104:
          b = 149;
          break;
        case 105:
          b = 109;
          break;
        case 106:
          b = 29;
          break;
        case 107:
          b = 53;
          break;
        case 108:
          b = 153;
          break;
        case 109:
          b = 155;
          break;
        case 110:
          b = 78;
          break;
        case 111:
          b = 247;
          break;
        case 112:
          b = 190;
          break;
        case 113:
          b = 192;
          break;
        case 114:
          b = 82;
          break;
        case 115:
          b = 138;
          break;
        case 116:
          b = 110;
          break;
        case 117:
          b = 202;
          break;
        case 118:
          b = 161;
          break;
        case 119:
          b = 41;
          break;
        case 120:
          b = 35;
          break;
        case 121:
          b = 168;
          break;
        case 122:
          b = 106;
          break;
        case 123:
          b = 169;
          break;
        case 124:
          b = 159;
          break;
        case 125:
          b = 195;
          break;
        case 126:
          b = 116;
          break;
        case 127:
          b = 60;
          break;
        case 128:
          b = 252;
          break;
        case 129:
          b = 212;
          break;
        case 130:
          b = 187;
          break;
        case 131:
          b = 131;
          break;
        case 132:
          b = 156;
          break;
        case 133:
          b = 188;
          break;
        case 134:
          b = 226;
          break;
        case 135:
          b = 206;
          break;
        case 136:
          b = 86;
          break;
        case 137:
          b = 227;
          break;
        case 138:
          b = 69;
          break;
        case 139:
          b = 224;
          break;
        case 140:
          b = 28;
          break;
        case 141:
          b = 65;
          break;
        case 142:
          b = 14;
          break;
        case 143:
          b = 54;
          break;
        case 144:
          b = 83;
          break;
        case 145:
          b = 90;
          break;
        case 146:
          b = 158;
          break;
        case 147:
          b = 203;
          break;
        case 148:
          b = 177;
          break;
        case 149:
          b = 141;
          break;
        case 150:
          b = 150;
          break;
        case 151:
          b = 194;
          break;
        case 152:
          b = 228;
          break;
        case 153:
          b = 64;
          break;
        case 154:
          b = 96;
          break;
        case 155:
          b = 143;
          break;
        case 156:
          b = 182;
          break;
        case 157:
          b = 67;
          break;
        case 158:
          b = 22;
          break;
        case 159:
          b = 77;
          break;
        case 160:
          b = 204;
          break;
        case 161:
          b = 219;
          break;
        case 162:
          b = 129;
          break;
        case 163:
          b = 174;
          break;
        case 164:
          b = 215;
          break;
        case 165:
          b = 243;
          break;
        case 166:
          b = 152;
          break;
        case 167:
          b = 237;
          break;
        case 168:
          b = 123;
          break;
        case 169:
          b = 15;
          break;
        case 170:
          b = 76;
          break;
        case 171:
          b = 8;
          break;
        case 172:
          b = 233;
          break;
        case 173:
          b = 251;
          break;
        case 174:
          b = 52;
          break;
        case 175:
          b = 230;
          break;
        case 176:
          b = 33;
          break;
        case 177:
          b = 162;
          break;
        case 178:
          b = 12;
          break;
        case 179:
          b = 115;
          break;
        case 180:
          b = 210;
          break;
        case 181:
          b = 140;
          break;
        case 182:
          b = 186;
          break;
        case 183:
          b = 92;
          break;
        case 184:
          b = 95;
          break;
        case 185:
          b = 112;
          break;
        case 186:
          b = 98;
          break;
        case 187:
          b = 117;
          break;
        case 188:
          b = 7;
          break;
        case 189:
          b = 34;
          break;
        case 190:
          b = 73;
          break;
        case 191:
          b = 164;
          break;
        case 192:
          b = 68;
          break;
        case 193:
          b = 185;
          break;
        case 194:
          b = 209;
          break;
        case 195:
          b = 221;
          break;
        case 196:
          b = 4;
          break;
        case 197:
          b = 207;
          break;
        case 198:
          b = 127;
          break;
        case 199:
          b = 46;
          break;
        case 200:
          b = 49;
          break;
        case 201:
          b = 232;
          break;
        case 202:
          b = 128;
          break;
        case 203:
          b = 120;
          break;
        case 204:
          b = 84;
          break;
        case 205:
          b = 229;
          break;
        case 206:
          b = 241;
          break;
        case 207:
          b = 87;
          break;
        case 208:
          b = 133;
          break;
        case 209:
          b = 160;
          break;
        case 210:
          b = 170;
          break;
        case 211:
          b = 193;
          break;
        case 212:
          b = 201;
          break;
        case 213:
          b = 126;
          break;
        case 214:
          b = 134;
          break;
        case 215:
          b = 181;
          break;
        case 216:
          b = 97;
          break;
        case 217:
          b = 139;
          break;
        case 218:
          b = 254;
          break;
        case 219:
          b = 66;
          break;
        case 220:
          b = 225;
          break;
        case 221:
          b = 3;
          break;
        case 222:
          b = 88;
          break;
        case 223:
          b = 71;
          break;
        case 224:
          b = 205;
          break;
        case 225:
          b = 157;
          break;
        case 226:
          b = 94;
          break;
        case 227:
          b = 136;
          break;
        case 228:
          b = 211;
          break;
        case 229:
          b = 180;
          break;
        case 230:
          b = 36;
          break;
        case 231:
          b = 240;
          break;
        case 232:
          b = 236;
          break;
        case 233:
          b = 55;
          break;
        case 234:
          b = 0;
          break;
        case 235:
          b = 13;
          break;
        case 236:
          b = 196;
          break;
        case 237:
          b = 59;
          break;
        case 238:
          b = 91;
          break;
        case 239:
          b = 125;
          break;
        case 240:
          b = 81;
          break;
        case 241:
          b = 183;
          break;
        case 242:
          b = 27;
          break;
        case 243:
          b = 31;
          break;
        case 244:
          b = 99;
          break;
        case 245:
          b = 21;
          break;
        case 246:
          b = 103;
          break;
        case 247:
          b = 51;
          break;
        case 248:
          b = 214;
          break;
        case 249:
          b = 223;
          break;
        case 250:
          b = 107;
          break;
        case 251:
          b = 26;
          break;
        case 252:
          b = 114;
          break;
        case 253:
          b = 93;
          break;
        case 254:
          b = 248;
          break;
        default:
          b = 119;
          break;
      }
      int k0 = ((keySeed ^ key) & 0xFF) - b;
      if (k0 < 0)
        k0 += 256;
      int k1 = (((keySeed ^ key) & 0xFFFF) >>> 8) - b;
      if (k1 < 0)
        k1 += 256;
      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
          chars[i] = (char) (chars[i] ^ k0);
          k0 = (((k0 >>> 3) | (k0 << 5)) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char) (chars[i] ^ k1);
          k1 = (((k1 >>> 3) | (k1 << 5)) ^ chars[i]) & 0xFF;
        }
      }
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }
}
