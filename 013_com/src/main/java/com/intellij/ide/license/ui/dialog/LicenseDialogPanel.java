package com.intellij.ide.license.ui.dialog;

import com.intellij.ide.license.Item2;
import com.intellij.ide.dialogs.Callback;
import com.intellij.ide.dialogs.DialogState;
import com.intellij.ide.license.ui.PanelType;
import com.intellij.ide.bridge.reflect.DialogModel;
import com.intellij.ide.license.ui.model.DialogTopic;
import com.intellij.ide.bridge.reflect.Item;
import com.intellij.ide.license.ui.model.Section;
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

class LicenseDialogPanel extends BasePanel2<DialogModel> implements LicensePresenter {

  private final @NotNull DialogState context;
  private final @NotNull ItemList list;
  private final @NotNull DefaultListModel<Item2> items = new DefaultListModel<>();
  private final @NotNull JPanel panel;
  private final @NotNull Disposable disposable;

  LicenseDialogPanel(long permit, @NotNull DialogModel model, @NotNull Callback callback,
                     @NotNull DialogState context) throws IllegalAccessException {
    super(PanelType.LICENSES, model, permit ^ 0x7ff7014c751cL);

    // Every callee receives its own key derived from the permit.
    this.panel = LicenseUiUtil.createPanel(permit ^ 0x11c25b54e066L);

    this.disposable = Disposer.newDisposable();
    this.context = context;

    list = new ItemList(items, callback, permit ^ 0x24fa3bfed321L);

    LicenseUiUtil.installList(permit ^ 0x46b1913665fcL, list);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setExpandableItemsEnabled(true);
    list.getAccessibleContext().setAccessibleName(LicenseBundle.message(
      decodeString(-993772740 - -(char) -355, 993772740 - (char) -1772, (int) permit), permit ^ 0x4c4211835dd6L));
    JScrollPane listScrollPane = LicenseUiUtil.createScrollPane(list, permit ^ 0x7bd05cba7cbdL);
    listScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    listScrollPane.setBorder(JBUI.Borders.compound(
      JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
      JBUI.Borders.emptyTop(4)
    ));
    panel.setBorder(JBUI.Borders.compound(
      JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
      JBUI.Borders.emptyRight(20)
    ));

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    GroupLayout.SequentialGroup horizontalLayout = layout.createSequentialGroup();
    GroupLayout.ParallelGroup verticalLayout = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    layout.setHorizontalGroup(horizontalLayout);
    layout.setVerticalGroup(verticalLayout);
    horizontalLayout.addComponent(listScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
      .addComponent(panel);
    verticalLayout.addComponent(listScrollPane)
      .addComponent(panel);

    list.getSelectionModel().addListSelectionListener(e -> {
      model.publish(DialogTopic.ITEM_CLICKED, 12951490766063L ^ 0x11366b6d41e5L, list.getSelectedValue());
    });

    long listenerPermit = permit ^ 0x3d866fdffac3L;
    model.subscribe(DialogTopic.ITEMS, listenerPermit, (Consumer<List<Item2>>) newItems ->
      setItems(48770759964768L ^ 0x374f78304df0L, newItems != null ? newItems : Collections.emptyList()));
    model.subscribe(DialogTopic.SELECTED_ITEM, listenerPermit, (Consumer<Item2>) value ->
      selectItem(57074929821364L ^ 0x3cb1e231ac0L, value));
    model.subscribe(DialogTopic.FORM, listenerPermit, (Consumer<Section>) section ->
      buildSections(section, 117012796004268L ^ 0x62a06259d448L));
  }

  @Override
  void onAttach(long permit) {

  }

  @Override
  public void removeNotify() {
    Disposer.dispose(disposable);
    super.removeNotify();
  }

  @Override
  public void invokePresenter(long permit) {
    myModel.invokePresenter(permit ^ 0x19621eab4e85L);
  }

  private void setItems(long permit, @NotNull List<Item2> items) {
    Item2 prevSelectedValue = (Item2) myModel.getValue(permit ^ 0x3d4049b7f996L, DialogTopic.SELECTED_ITEM);
    this.items.clear();
    this.items.addAll(items);
    this.list.refresh(permit ^ 0x1073dfe63c79L);
    if (prevSelectedValue != null && items.contains(prevSelectedValue)) {
      list.setSelectedValue(prevSelectedValue, true);
      return;
    }
    if (!items.isEmpty())
      list.setSelectedIndex(0);
  }

  private void selectItem(long permit, @Nullable Item2 value) {
    if (value == null) {
      return;
    }
    list.setSelectedValue(value, true);
  }

  private void buildSections(@Nullable Item section, long permit) {
    panel.removeAll();
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    GroupLayout.SequentialGroup horizontalLayout = layout.createSequentialGroup();
    GroupLayout.SequentialGroup verticalLayout = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontalLayout);
    layout.setVerticalGroup(verticalLayout);
    horizontalLayout.addGap(JBUI.scale(20));
    verticalLayout.addGap(JBUI.scale(20));
    if (section != null) {
      FieldComponent groupLayout = FieldComponent.render(section, disposable, permit ^ 0x652bce713291L, context);
      horizontalLayout.addComponent(groupLayout);
      verticalLayout.addComponent(groupLayout);
    }
    verticalLayout.addGap(JBUI.scale(8));
    panel.revalidate();
    panel.repaint();
  }

  // Decrypts an entry of encodedStrings once and caches the result.
  private static String decodeString(int indexKey, int charKey, int seed) {
    int index = (indexKey ^ seed ^ 0xFFFFb131) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] decodedChars = encodedStrings[index].toCharArray();
      int key1 = 0;
      switch ((decodedChars[0] & 0xFF)) {
        case 0:
          key1 = 0xe8;
          break;
        case 1:
          key1 = 0x92;
          break;
        case 2:
          key1 = 0xae;
          break;
        case 3:
          key1 = 0x65;
          break;
        case 4:
          key1 = 0x75;
          break;
        case 5:
          key1 = 0x32;
          break;
        case 6:
          key1 = 0x63;
          break;
        case 7:
          key1 = 0x52;
          break;
        case 8:
          key1 = 0x2f;
          break;
        case 9:
          key1 = 0xc3;
          break;
        case 10:
          key1 = 0xb;
          break;
        case 11:
          key1 = 0xc9;
          break;
        case 12:
          key1 = 0xf6;
          break;
        case 13:
          key1 = 0x8e;
          break;
        case 14:
          key1 = 0x68;
          break;
        case 15:
          key1 = 0xa3;
          break;
        case 16:
          key1 = 0x69;
          break;
        case 17:
          key1 = 0xc4;
          break;
        case 18:
          key1 = 0x73;
          break;
        case 19:
          key1 = 0xda;
          break;
        case 20:
          key1 = 0xf7;
          break;
        case 21:
          key1 = 0x6f;
          break;
        case 22:
          key1 = 0xf1;
          break;
        case 23:
          key1 = 0x2e;
          break;
        case 24:
          key1 = 0xd5;
          break;
        case 25:
          key1 = 0xe5;
          break;
        case 26:
          key1 = 0x8b;
          break;
        case 27:
          key1 = 0x94;
          break;
        case 28:
          key1 = 0xd0;
          break;
        case 29:
          key1 = 0x2b;
          break;
        case 30:
          key1 = 0x05;
          break;
        case 31:
          key1 = 0x7f;
          break;
        case 32:
          key1 = 0x50;
          break;
        case 33:
          key1 = 0x0f;
          break;
        case 34:
          key1 = 0x51;
          break;
        case 35:
          key1 = 0x01;
          break;
        case 36:
          key1 = 0x58;
          break;
        case 37:
          key1 = 0xa8;
          break;
        case 38:
          key1 = 0x39;
          break;
        case 39:
          key1 = 0x29;
          break;
        case 40:
          key1 = 0xa9;
          break;
        case 41:
          key1 = 0x13;
          break;
        case 42:
          key1 = 0xa7;
          break;
        case 43:
          key1 = 0xeb;
          break;
        case 44:
          key1 = 0x4f;
          break;
        case 45:
          key1 = 0xdf;
          break;
        case 46:
          key1 = 0xbf;
          break;
        case 47:
          key1 = 0xbc;
          break;
        case 48:
          key1 = 0x3c;
          break;
        case 49:
          key1 = 0x81;
          break;
        case 50:
          key1 = 0x34;
          break;
        case 51:
          key1 = 0x7e;
          break;
        case 52:
          key1 = 0xfb;
          break;
        case 53:
          key1 = 0x89;
          break;
        case 54:
          key1 = 0x82;
          break;
        case 55:
          key1 = 0x5e;
          break;
        case 56:
          key1 = 0xcd;
          break;
        case 57:
          key1 = 0x1e;
          break;
        case 58:
          key1 = 0xb8;
          break;
        case 59:
          key1 = 0xad;
          break;
        case 60:
          key1 = 0xb9;
          break;
        case 61:
          key1 = 0x78;
          break;
        case 62:
          key1 = 0xd2;
          break;
        case 63:
          key1 = 0x8c;
          break;
        case 64:
          key1 = 0x60;
          break;
        case 65:
          key1 = 0x55;
          break;
        case 66:
          key1 = 0x3f;
          break;
        case 67:
          key1 = 0x9f;
          break;
        case 68:
          key1 = 0x27;
          break;
        case 69:
          key1 = 0xdc;
          break;
        case 70:
          key1 = 0x04;
          break;
        case 71:
          key1 = 0x83;
          break;
        case 72:
          key1 = 0xac;
          break;
        case 73:
          key1 = 0x38;
          break;
        case 74:
          key1 = 0x5b;
          break;
        case 75:
          key1 = 0xc5;
          break;
        case 76:
          key1 = 0x85;
          break;
        case 77:
          key1 = 0xe3;
          break;
        case 78:
          key1 = 0x07;
          break;
        case 79:
          key1 = 0x14;
          break;
        case 80:
          key1 = 0xb6;
          break;
        case 81:
          key1 = 0x9c;
          break;
        case 82:
          key1 = 0x3a;
          break;
        case 83:
          key1 = 0x67;
          break;
        case 84:
          key1 = 0x6a;
          break;
        case 85:
          key1 = 0x80;
          break;
        case 86:
          key1 = 0x36;
          break;
        case 87:
          key1 = 0x66;
          break;
        case 88:
          key1 = 0xb5;
          break;
        case 89:
          key1 = 0xc2;
          break;
        case 90:
          key1 = 0xe6;
          break;
        case 91:
          key1 = 0x37;
          break;
        case 92:
          key1 = 0x5d;
          break;
        case 93:
          key1 = 0x79;
          break;
        case 94:
          key1 = 0xab;
          break;
        case 95:
          key1 = 0x0d;
          break;
        case 96:
          key1 = 0xd6;
          break;
        case 97:
          key1 = 0x9b;
          break;
        case 98:
          key1 = 0x96;
          break;
        case 99:
          key1 = 0xfa;
          break;
        case 100:
          key1 = 0xba;
          break;
        case 101:
          key1 = 0x6d;
          break;
        case 102:
          key1 = 0xde;
          break;
        case 103:
          key1 = 0xcc;
          break;
        case 104:
          key1 = 0x46;
          break;
        case 105:
          key1 = 0x64;
          break;
        case 106:
          key1 = 0x30;
          break;
        case 107:
          key1 = 0x71;
          break;
        case 108:
          key1 = 0x3e;
          break;
        case 109:
          key1 = 0x20;
          break;
        case 110:
          key1 = 0xb0;
          break;
        case 111:
          key1 = 0x44;
          break;
        case 112:
          key1 = 0x6c;
          break;
        case 113:
          key1 = 0x1f;
          break;
        case 114:
          key1 = 0xe4;
          break;
        case 115:
          key1 = 0xf5;
          break;
        case 116:
          key1 = 0xef;
          break;
        case 117:
          key1 = 0x35;
          break;
        case 118:
          key1 = 0x86;
          break;
        case 119:
          key1 = 0x59;
          break;
        case 120:
          key1 = 0x4b;
          break;
        case 121:
          key1 = 0xf4;
          break;
        case 122:
          key1 = 0xa0;
          break;
        case 123:
          key1 = 0xf9;
          break;
        case 124:
          key1 = 0xdd;
          break;
        case 125:
          key1 = 0xd3;
          break;
        case 126:
          key1 = 0x48;
          break;
        case 127:
          key1 = 0xee;
          break;
        case 128:
          key1 = 0xfd;
          break;
        case 129:
          key1 = 0x3d;
          break;
        case 130:
          key1 = 0x08;
          break;
        case 131:
          key1 = 0x10;
          break;
        case 132:
          key1 = 0x99;
          break;
        case 133:
          key1 = 0x41;
          break;
        case 134:
          key1 = 0x2a;
          break;
        case 135:
          key1 = 0xb1;
          break;
        case 136:
          key1 = 0x7b;
          break;
        case 137:
          key1 = 0x8f;
          break;
        case 138:
          key1 = 0x5f;
          break;
        case 139:
          key1 = 0x17;
          break;
        case 140:
          key1 = 0x97;
          break;
        case 141:
          key1 = 0xcf;
          break;
        case 142:
          key1 = 0x3b;
          break;
        case 143:
          key1 = 0x5a;
          break;
        case 144:
          key1 = 0xaa;
          break;
        case 145:
          key1 = 0x6b;
          break;
        case 146:
          key1 = 0xaf;
          break;
        case 147:
          key1 = 0x11;
          break;
        case 148:
          key1 = 0xec;
          break;
        case 149:
          key1 = 0xf3;
          break;
        case 150:
          key1 = 0x18;
          break;
        case 151:
          key1 = 0x76;
          break;
        case 152:
          key1 = 0xbe;
          break;
        case 153:
          key1 = 0xa4;
          break;
        case 154:
          key1 = 0xd1;
          break;
        case 155:
          key1 = 0xd8;
          break;
        case 156:
          key1 = 0x0a;
          break;
        case 157:
          key1 = 0xd9;
          break;
        case 158:
          key1 = 0x49;
          break;
        case 159:
          key1 = 0x77;
          break;
        case 160:
          key1 = 0x7a;
          break;
        case 161:
          key1 = 0x56;
          break;
        case 162:
          key1 = 0x47;
          break;
        case 163:
          key1 = 0x4e;
          break;
        case 164:
          key1 = 0xf0;
          break;
        case 165:
          key1 = 0xed;
          break;
        case 166:
          key1 = 0x53;
          break;
        case 167:
          key1 = 0x72;
          break;
        case 168:
          key1 = 0x22;
          break;
        case 169:
          key1 = 0x91;
          break;
        case 170:
          key1 = 0x02;
          break;
        case 171:
          key1 = 0xb3;
          break;
        case 172:
          key1 = 0xd7;
          break;
        case 173:
          key1 = 0x03;
          break;
        case 174:
          key1 = 0xe0;
          break;
        case 175:
          key1 = 0x70;
          break;
        case 176:
          key1 = 0xb2;
          break;
        case 177:
          key1 = 0x8d;
          break;
        case 178:
          key1 = 0xd4;
          break;
        case 179:
          key1 = 0xb7;
          break;
        case 180:
          key1 = 0x87;
          break;
        case 181:
          key1 = 0x15;
          break;
        case 182:
          key1 = 0x42;
          break;
        case 183:
          key1 = 0x0c;
          break;
        case 184:
          key1 = 0x54;
          break;
        case 185:
          key1 = 0x21;
          break;
        case 186:
          key1 = 0x7d;
          break;
        case 187:
          key1 = 0x33;
          break;
        case 188:
          key1 = 0x4a;
          break;
        case 189:
          key1 = 0xa1;
          break;
        case 190:
          key1 = 0x19;
          break;
        case 191:
          key1 = 0x74;
          break;
        case 192:
          key1 = 0xbd;
          break;
        case 193:
          key1 = 0x61;
          break;
        case 194:
          key1 = 0xc8;
          break;
        case 195:
          key1 = 0x1a;
          break;
        case 196:
          key1 = 0x2c;
          break;
        case 197:
          key1 = 0x09;
          break;
        case 198:
          key1 = 0x9e;
          break;
        case 199:
          key1 = 0xce;
          break;
        case 200:
          key1 = 0xbb;
          break;
        case 201:
          key1 = 0x40;
          break;
        case 202:
          key1 = 0xc1;
          break;
        case 203:
          key1 = 0xe9;
          break;
        case 204:
          key1 = 0xa5;
          break;
        case 205:
          key1 = 0x93;
          break;
        case 206:
          key1 = 0x26;
          break;
        case 207:
          key1 = 0x43;
          break;
        case 208:
          key1 = 0xca;
          break;
        case 209:
          key1 = 0x1d;
          break;
        case 210:
          key1 = 0x06;
          break;
        case 211:
          key1 = 0xb4;
          break;
        case 212:
          key1 = 0x90;
          break;
        case 213:
          key1 = 0xe7;
          break;
        case 214:
          key1 = 0xc7;
          break;
        case 215:
          key1 = 0xf2;
          break;
        case 216:
          key1 = 0x2d;
          break;
        case 217:
          key1 = 0x16;
          break;
        case 218:
          key1 = 0x62;
          break;
        case 219:
          key1 = 0x5c;
          break;
        case 220:
          key1 = 0x25;
          break;
        case 221:
          key1 = 0x7c;
          break;
        case 222:
          key1 = 0x9d;
          break;
        case 223:
          key1 = 0xe2;
          break;
        case 224:
          key1 = 0x00;
          break;
        case 225:
          key1 = 0xa6;
          break;
        case 226:
          key1 = 0x1b;
          break;
        case 227:
          key1 = 0xc0;
          break;
        case 228:
          key1 = 0x95;
          break;
        case 229:
          key1 = 0x8a;
          break;
        case 230:
          key1 = 0x98;
          break;
        case 231:
          key1 = 0xdb;
          break;
        case 232:
          key1 = 0x45;
          break;
        case 233:
          key1 = 0x9a;
          break;
        case 234:
          key1 = 0xa2;
          break;
        case 235:
          key1 = 0x4d;
          break;
        case 236:
          key1 = 0x12;
          break;
        case 237:
          key1 = 0xf8;
          break;
        case 238:
          key1 = 0x31;
          break;
        case 239:
          key1 = 0x0e;
          break;
        case 240:
          key1 = 0xfe;
          break;
        case 241:
          key1 = 0x23;
          break;
        case 242:
          key1 = 0xe1;
          break;
        case 243:
          key1 = 0x84;
          break;
        case 244:
          key1 = 0xfc;
          break;
        case 245:
          key1 = 0xcb;
          break;
        case 246:
          key1 = 0x28;
          break;
        case 247:
          key1 = 0x57;
          break;
        case 248:
          key1 = 0xea;
          break;
        case 249:
          key1 = 0x6e;
          break;
        case 250:
          key1 = 0xc6;
          break;
        case 251:
          key1 = 0xff;
          break;
        case 252:
          key1 = 0x4c;
          break;
        case 253:
          key1 = 0x88;
          break;
        case 254:
          key1 = 0x1c;
          break;
        default:
          key1 = 0x24;
      }

      int mask = charKey ^ seed;
      int evenKey = (mask & 0xFF) - key1;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mask & 0xFFFF) >>> 8) - key1;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < decodedChars.length; i++) {

        switch ((i % 2)) {
          case 0:
            decodedChars[i] = (char)(decodedChars[i] ^ evenKey);
            evenKey = ((evenKey >>> 3) | (evenKey << 5)) & 0xFF;
            evenKey ^= decodedChars[i];
            evenKey &= 0xFF;
            break;
          case 1:
            decodedChars[i] = (char)(decodedChars[i] ^ oddKey);
            oddKey = ((oddKey >>> 3) | (oddKey << 5)) & 0xFF;
            oddKey ^= decodedChars[i];
            oddKey &= 0xFF;
            break;
        }
      }
      decodedStrings[index] = new String(decodedChars).intern();
    }
    return decodedStrings[index];
  }

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  // Unpacks the encrypted string table read by decodeString.
  static {
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int segmentLength = '"';
    int pos = -1;
    int xorKey = 26;
    boolean lastBlock = false;
    while (true) {
      String segment = data.substring(++pos, pos + segmentLength);
      char[] chars = segment.toCharArray();
      int charIndex = 0;
      do {
        int shift;
        switch (charIndex % 7) {
          case 0:
            shift = 18;
            break;
          case 1:
            shift = 93;
            break;
          case 2:
            shift = 28;
            break;
          case 3:
            shift = 126;
            break;
          case 4:
            shift = 104;
            break;
          case 5:
            shift = 48;
            break;
          default:
            shift = 87;
            break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ shift));
        charIndex++;
      } while (charIndex < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += segmentLength) < dataLength) {
        segmentLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      segmentLength = '\u0006';
      pos = -1;
      xorKey = 14;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[9];
  }

}
