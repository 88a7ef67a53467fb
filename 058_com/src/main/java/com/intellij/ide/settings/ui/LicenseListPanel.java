package com.intellij.ide.settings.ui;

import com.intellij.ide.licensing.LicenseContext;
import com.intellij.ide.async.ActionHandler;
import com.intellij.ide.async.Context;
import com.intellij.ide.licensing.settings.LicensePage;
import com.intellij.ide.actions.focus.Callback;
import com.intellij.ide.actions.focus.DetailsItem;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ui.JBUI;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseListPanel extends AbstractLicensePanel<Callback> implements ListView {
  private final @NotNull LicenseList list;
  private final @NotNull Context controller;
  private final @NotNull JPanel details;
  private final @NotNull DefaultListModel<LicenseContext> items = new DefaultListModel<>();
  private final @NotNull Disposable disposable;
  private static final String[] STRINGS;
  private static final String[] STRING_CACHE;

  // Splits the embedded encoded data into the string table; each entry is decoded lazily by decodeString.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = '"';
    int position = -1;
    int chunkKey = 18;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 65;
            break;
          case 1:
            mask = 8;
            break;
          case 2:
            mask = 92;
            break;
          case 3:
            mask = 17;
            break;
          case 4:
            mask = 100;
            break;
          case 5:
            mask = 3;
            break;
          default:
            mask = 22;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      position = -1;
      chunkKey = 56;
    }
    STRINGS = decoded;
    STRING_CACHE = new String[9];
  }

  LicenseListPanel(@NotNull Callback callback, long key, @NotNull ActionHandler handler, @NotNull Context controller) {
    super(key ^ 0x595094a462adL, LicensePage.LICENSES, callback);
    // per-call keys derived from the constructor key
    long panelKey = key ^ 0x4c53f1882ae8L;
    long listKey = key ^ 0x650a8d40ccf0L;
    long installKey = key ^ 0x1285d92e4237L;
    int installKeyHigh = (int) (installKey >>> 32);
    int installKeyMid = (int) (installKey << 32 >>> 48);
    int installKeyLow = (int) (installKey << 48 >>> 48);
    long messageKey = key ^ 0x4ad03fb3a5feL;
    int messageKeyHigh = (int) (messageKey >>> 32);
    int messageKeyMid = (int) (messageKey << 32 >>> 48);
    int messageKeyLow = (int) (messageKey << 48 >>> 48);
    long scrollKey = key ^ 0x716be92adbb8L;
    long listenerKey = key ^ 0x2dd7bde8171eL;
    this.details = LicenseUi.createPanel(panelKey);
    this.disposable = Disposer.newDisposable();
    this.controller = controller;
    this.list = new LicenseList(this.items, listKey, handler);
    LicenseUi.installListActions(this.list, installKeyHigh, (short) installKeyMid, installKeyLow);
    this.list.setSelectionMode(0);
    this.list.setExpandableItemsEnabled(true);
    AccessibleContext accessibleContext = this.list.getAccessibleContext();
    accessibleContext.setAccessibleName(LicenseBundle.message(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
        decodeString(-154793670 - -(char) -12823, 154793670 - (char) -21013, (int) key), new Object[0]));
    JScrollPane scrollPane = LicenseUi.createScrollPane(scrollKey, this.list);
    scrollPane.setHorizontalScrollBarPolicy(31);
    scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
    this.details.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    GroupLayout.SequentialGroup hor = layout.createSequentialGroup();
    GroupLayout.ParallelGroup ver = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    layout.setHorizontalGroup(hor);
    layout.setVerticalGroup(ver);
    hor.addComponent(scrollPane, -2, -2, -2).addComponent(this.details);
    ver.addComponent(scrollPane).addComponent(this.details);
    this.list.getSelectionModel().addListSelectionListener(event -> {
      long selectionKey = 132492240423563L;
      callback.setValue(LicenseListKeys.SELECTED_ITEM, selectionKey ^ 0x5f2417c4043bL, (LicenseContext) this.list.getSelectedValue());
    });
    callback.addListener(LicenseListKeys.ITEMS, listenerKey, (Consumer<List<LicenseContext>>) newItems -> {
      long itemsKey = 135629387907104L;
      setItems(newItems != null ? newItems : Collections.emptyList(), itemsKey ^ 0x43aef6738036L);
    });
    callback.addListener(LicenseListKeys.SELECTED_ITEM, listenerKey, (Consumer<LicenseContext>) item -> {
      long itemKey = 67373421875349L;
      this.selectItem(item, itemKey ^ 0x7ff1ff024803L);
    });
    callback.addListener(LicenseListKeys.DETAILS, listenerKey, (Consumer<DetailsItem>) detailsItem -> {
      long detailsKey = 123268835821819L;
      this.showDetails(detailsItem, detailsKey ^ 0x2ff646cf10f0L);
    });
  }

  @Override
  void onAttached(long key) {
  }

  @Override
  public void removeNotify() {
    Disposer.dispose(this.disposable);
    super.removeNotify();
  }

  @Override
  public void updateState(long key) {
    model.refresh(key ^ 0x5d4e6c4606e7L);
  }

  private void setItems(@NotNull List<LicenseContext> items, long key) {
    long selectedKey = key ^ 0x4f9f499cfff3L;
    int selectedKeyHigh = (int) (selectedKey >>> 32);
    int selectedKeyMid = (int) (selectedKey << 32 >>> 48);
    int selectedKeyLow = (int) (selectedKey << 48 >>> 48);
    long listKey = key ^ 0x180552ac0b21L;
    LicenseContext selected = (LicenseContext) model.getValue(LicenseListKeys.SELECTED_ITEM, selectedKeyHigh, (short) selectedKeyMid, selectedKeyLow);
    this.items.clear();
    this.items.addAll(items);
    list.setupListAndSelection(listKey);
    if (selected != null && items.contains(selected)) {
      list.setSelectedValue(selected, true);
      return;
    }

    if (!items.isEmpty()) {
      list.setSelectedIndex(0);
    }
  }

  private void selectItem(@Nullable LicenseContext model, long key) {
    if (model != null) {
      list.setSelectedValue(model, true);
    }
  }

  private void showDetails(@Nullable DetailsItem detailsItem, long key) {
    long panelKey = key ^ 0x58fff4522002L;
    details.removeAll();
    GroupLayout layout = new GroupLayout(this.details);
    this.details.setLayout(layout);
    GroupLayout.SequentialGroup hor = layout.createSequentialGroup();
    GroupLayout.SequentialGroup ver = layout.createSequentialGroup();
    layout.setHorizontalGroup(hor);
    layout.setVerticalGroup(ver);
    hor.addGap(JBUI.scale(20));
    ver.addGap(JBUI.scale(20));
    if (detailsItem != null) {
      DetailsPanel panel = DetailsPanel.newInstance(panelKey, detailsItem, controller, disposable);
      hor.addComponent(panel);
      ver.addComponent(panel);
    }

    ver.addGap(JBUI.scale(8));
    details.revalidate();
    details.repaint();
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffb311) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRINGS[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 175; break;
        case 1: offset = 59; break;
        case 2: offset = 168; break;
        case 3: offset = 119; break;
        case 4: offset = 18; break;
        case 5: offset = 230; break;
        case 6: offset = 132; break;
        case 7: offset = 249; break;
        case 8: offset = 155; break;
        case 9: offset = 54; break;
        case 10: offset = 252; break;
        case 11: offset = 64; break;
        case 12: offset = 164; break;
        case 13: offset = 207; break;
        case 14: offset = 68; break;
        case 15: offset = 100; break;
        case 16: offset = 128; break;
        case 17: offset = 217; break;
        case 18: offset = 179; break;
        case 19: offset = 192; break;
        case 20: offset = 66; break;
        case 21: offset = 0; break;
        case 22: offset = 39; break;
        case 23: offset = 33; break;
        case 24: offset = 122; break;
        case 25: offset = 142; break;
        case 26: offset = 114; break;
        case 27: offset = 140; break;
        case 28: offset = 91; break;
        case 29: offset = 76; break;
        case 30: offset = 134; break;
        case 31: offset = 153; break;
        case 32: offset = 57; break;
        case 33: offset = 235; break;
        case 34: offset = 98; break;
        case 35: offset = 220; break;
        case 36: offset = 210; break;
        case 37: offset = 185; break;
        case 38: offset = 202; break;
        case 39: offset = 31; break;
        case 40: offset = 117; break;
        case 41: offset = 116; break;
        case 42: offset = 110; break;
        case 43: offset = 14; break;
        case 44: offset = 104; break;
        case 45: offset = 145; break;
        case 46: offset = 187; break;
        case 47: offset = 181; break;
        case 48: offset = 70; break;
        case 49: offset = 169; break;
        case 50: offset = 158; break;
        case 51: offset = 136; break;
        case 52: offset = 148; break;
        case 53: offset = 75; break;
        case 54: offset = 92; break;
        case 55: offset = 184; break;
        case 56: offset = 125; break;
        case 57: offset = 152; break;
        case 58: offset = 234; break;
        case 59: offset = 83; break;
        case 60: offset = 183; break;
        case 61: offset = 227; break;
        case 62: offset = 2; break;
        case 63: offset = 27; break;
        case 64: offset = 197; break;
        case 65: offset = 233; break;
        case 66: offset = 21; break;
        case 67: offset = 151; break;
        case 68: offset = 35; break;
        case 69: offset = 219; break;
        case 70: offset = 108; break;
        case 71: offset = 127; break;
        case 72: offset = 228; break;
        case 73: offset = 248; break;
        case 74: offset = 20; break;
        case 75: offset = 226; break;
        case 76: offset = 93; break;
        case 77: offset = 133; break;
        case 78: offset = 236; break;
        case 79: offset = 23; break;
        case 80: offset = 94; break;
        case 81: offset = 9; break;
        case 82: offset = 17; break;
        case 83: offset = 131; break;
        case 84: offset = 159; break;
        case 85: offset = 213; break;
        case 86: offset = 109; break;
        case 87: offset = 195; break;
        case 88: offset = 212; break;
        case 89: offset = 194; break;
        case 90: offset = 139; break;
        case 91: offset = 78; break;
        case 92: offset = 167; break;
        case 93: offset = 231; break;
        case 94: offset = 124; break;
        case 95: offset = 72; break;
        case 96: offset = 144; break;
        case 97: offset = 85; break;
        case 98: offset = 69; break;
        case 99: offset = 74; break;
        case 100: offset = 189; break;
        case 101: offset = 149; break;
        case 102: offset = 215; break;
        case 103: offset = 45; break;
        case 104: offset = 36; break;
        case 105: offset = 223; break;
        case 106: offset = 99; break;
        case 107: offset = 112; break;
        case 108: offset = 180; break;
        case 109: offset = 28; break;
        case 110: offset = 53; break;
        case 111: offset = 29; break;
        case 112: offset = 253; break;
        case 113: offset = 218; break;
        case 114: offset = 113; break;
        case 115: offset = 157; break;
        case 116: offset = 49; break;
        case 117: offset = 171; break;
        case 118: offset = 143; break;
        case 119: offset = 52; break;
        case 120: offset = 250; break;
        case 121: offset = 30; break;
        case 122: offset = 63; break;
        case 123: offset = 225; break;
        case 124: offset = 37; break;
        case 125: offset = 123; break;
        case 126: offset = 55; break;
        case 127: offset = 229; break;
        case 128: offset = 177; break;
        case 129: offset = 147; break;
        case 130: offset = 216; break;
        case 131: offset = 101; break;
        case 132: offset = 80; break;
        case 133: offset = 24; break;
        case 134: offset = 96; break;
        case 135: offset = 56; break;
        case 136: offset = 46; break;
        case 137: offset = 138; break;
        case 138: offset = 188; break;
        case 139: offset = 73; break;
        case 140: offset = 237; break;
        case 141: offset = 174; break;
        case 142: offset = 245; break;
        case 143: offset = 196; break;
        case 144: offset = 154; break;
        case 145: offset = 26; break;
        case 146: offset = 107; break;
        case 147: offset = 25; break;
        case 148: offset = 79; break;
        case 149: offset = 10; break;
        case 150: offset = 103; break;
        case 151: offset = 160; break;
        case 152: offset = 244; break;
        case 153: offset = 170; break;
        case 154: offset = 176; break;
        case 155: offset = 186; break;
        case 156: offset = 222; break;
        case 157: offset = 34; break;
        case 158: offset = 191; break;
        case 159: offset = 165; break;
        case 160: offset = 239; break;
        case 161: offset = 232; break;
        case 162: offset = 32; break;
        case 163: offset = 95; break;
        case 164: offset = 166; break;
        case 165: offset = 203; break;
        case 166: offset = 82; break;
        case 167: offset = 201; break;
        case 168: offset = 102; break;
        case 169: offset = 105; break;
        case 170: offset = 15; break;
        case 171: offset = 6; break;
        case 172: offset = 19; break;
        case 173: offset = 211; break;
        case 174: offset = 7; break;
        case 175: offset = 241; break;
        case 176: offset = 50; break;
        case 177: offset = 58; break;
        case 178: offset = 40; break;
        case 179: offset = 60; break;
        case 180: offset = 135; break;
        case 181: offset = 206; break;
        case 182: offset = 67; break;
        case 183: offset = 3; break;
        case 184: offset = 208; break;
        case 185: offset = 115; break;
        case 186: offset = 224; break;
        case 187: offset = 84; break;
        case 188: offset = 44; break;
        case 189: offset = 121; break;
        case 190: offset = 161; break;
        case 191: offset = 214; break;
        case 192: offset = 61; break;
        case 193: offset = 199; break;
        case 194: offset = 129; break;
        case 195: offset = 77; break;
        case 196: offset = 156; break;
        case 197: offset = 97; break;
        case 198: offset = 5; break;
        case 199: offset = 51; break;
        case 200: offset = 120; break;
        case 201: offset = 38; break;
        case 202: offset = 209; break;
        case 203: offset = 130; break;
        case 204: offset = 65; break;
        case 205: offset = 8; break;
        case 206: offset = 182; break;
        case 207: offset = 90; break;
        case 208: offset = 242; break;
        case 209: offset = 86; break;
        case 210: offset = 190; break;
        case 211: offset = 81; break;
        case 212: offset = 4; break;
        case 213: offset = 118; break;
        case 214: offset = 240; break;
        case 215: offset = 163; break;
        case 216: offset = 71; break;
        case 217: offset = 198; break;
        case 218: offset = 88; break;
        case 219: offset = 22; break;
        case 220: offset = 200; break;
        case 221: offset = 162; break;
        case 222: offset = 247; break;
        case 223: offset = 172; break;
        case 224: offset = 13; break;
        case 225: offset = 48; break;
        case 226: offset = 111; break;
        case 227: offset = 255; break;
        case 228: offset = 106; break;
        case 229: offset = 238; break;
        case 230: offset = 254; break;
        case 231: offset = 42; break;
        case 232: offset = 12; break;
        case 233: offset = 173; break;
        case 234: offset = 43; break;
        case 235: offset = 16; break;
        case 236: offset = 150; break;
        case 237: offset = 87; break;
        case 238: offset = 178; break;
        case 239: offset = 47; break;
        case 240: offset = 243; break;
        case 241: offset = 221; break;
        case 242: offset = 205; break;
        case 243: offset = 11; break;
        case 244: offset = 146; break;
        case 245: offset = 204; break;
        case 246: offset = 62; break;
        case 247: offset = 141; break;
        case 248: offset = 246; break;
        case 249: offset = 137; break;
        case 250: offset = 193; break;
        case 251: offset = 126; break;
        case 252: offset = 41; break;
        case 253: offset = 89; break;
        case 254: offset = 251; break;
        default: offset = 1; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }
}
