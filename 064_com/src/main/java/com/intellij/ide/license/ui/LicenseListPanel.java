package com.intellij.ide.license.ui;

import com.intellij.ide.license.ActionRequest;
import com.intellij.ide.startup.ActionCallback2;
import com.intellij.ide.startup.DialogHandler;
import com.intellij.ide.license.startup.StartupActionContext;
import com.intellij.ide.actionlauncher.ActionItem;
import com.intellij.ide.actionlauncher.LicenseItem;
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

class LicenseListPanel extends AbstractListPanel<LicenseItem> implements LicenseView {

  @NotNull
  private final LicenseItemList list;
  @NotNull
  private final Disposable disposable;
  @NotNull
  private final JPanel detailsPanel;

  @NotNull
  private final DialogHandler controller;
  @NotNull
  private final DefaultListModel<ActionRequest> items = new DefaultListModel<>();

  LicenseListPanel(@NotNull LicenseItem model, @NotNull ActionCallback2 callback, long jvmVersion, @NotNull DialogHandler dialogHandler) {
    super(StartupActionContext.INSTANCE, model);
    detailsPanel = UiHelper.createActionDetailsPanel();

    disposable = Disposer.newDisposable();
    this.controller = dialogHandler;

    list = new LicenseItemList(items, callback);
    UiHelper.setupList(list);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setExpandableItemsEnabled(true);
    list.getAccessibleContext().setAccessibleName(
        LicenseBundle.message(decodeString(-274853790 - -(char) -21924, 274853790 - (char) -9701, (int) jvmVersion)));
    JScrollPane scrollPane = UiHelper.createScrollPane(list);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setBorder(
        JBUI.Borders.compound(
            JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
            JBUI.Borders.emptyTop(4)));

    detailsPanel.setBorder(
        JBUI.Borders.compound(
            JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
            JBUI.Borders.emptyRight(20)));

    GroupLayout layout = new GroupLayout(this);

    setLayout(layout);

    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
    GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);

    horizontalGroup.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
    horizontalGroup.addComponent(detailsPanel);

    verticalGroup.addComponent(scrollPane);
    verticalGroup.addComponent(detailsPanel);

    list.getSelectionModel().addListSelectionListener(e -> {
      model.setSelected(StartupActionContext.INSTANCE, list.getSelectedValue());
    });

    model.subscribe(LicenseItem.ITEMS, (Consumer<List<ActionRequest>>) actions ->
        updateItems(actions != null ? actions : Collections.emptyList()));
    model.subscribe(LicenseItem.SELECTION, (Consumer<ActionRequest>) selected -> selectItem(selected));
    model.subscribe(LicenseItem.DETAILS, (Consumer<ActionItem>) item -> rebuildDetails(item));
  }

  @Override
  void onLoaded() {
  }

  @Override
  public void removeNotify() {
    Disposer.dispose(disposable);
    super.removeNotify();
  }

  @Override
  public void onAction() {
    model.reload();
  }

  private void updateItems(@NotNull List<ActionRequest> items) {
    ActionRequest previous = model.getSelected(StartupActionContext.INSTANCE);
    this.items.clear();
    this.items.addAll(items);

    list.updateEmptyText();
    if (previous != null) {
      boolean contains = items.contains(previous);
      if (contains) {
        list.setSelectedValue(previous, true);
        return;
      }
    }
    if (!items.isEmpty()) {
      list.setSelectedIndex(0);
    }
  }

  private void selectItem(@Nullable ActionRequest selected) {
    if (selected != null) {
      list.setSelectedValue(selected, true);
    }
  }

  private void rebuildDetails(@Nullable ActionItem item) {
    detailsPanel.removeAll();
    GroupLayout layout = new GroupLayout(detailsPanel);
    detailsPanel.setLayout(layout);

    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);

    horizontalGroup.addGap(JBUI.scale(20));
    verticalGroup.addGap(JBUI.scale(20));

    if (item != null) {
      FeatureFlags actionDetails = ActionDetailsElement.get(item, controller, disposable);
      horizontalGroup.addComponent(actionDetails);
      verticalGroup.addComponent(actionDetails);
    }

    verticalGroup.addGap(JBUI.scale(8));
    detailsPanel.revalidate();
    detailsPanel.repaint();
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int high, int low, int key) {
    int idx = (high ^ key ^ 0x50d) & 0xFFFF;
    if (decodedStrings[idx] == null) {
      char[] chars = encodedStrings[idx].toCharArray();
      int mask;
      switch (chars[0] & 0xFF) {
        case 0: mask = 191; break;
        case 1: mask = 135; break;
        case 2: mask = 194; break;
        case 3: mask = 79; break;
        case 4: mask = 22; break;
        case 5: mask = 182; break;
        case 6: mask = 59; break;
        case 7: mask = 58; break;
        case 8: mask = 174; break;
        case 9: mask = 106; break;
        case 10: mask = 198; break;
        case 11: mask = 247; break;
        case 12: mask = 125; break;
        case 13: mask = 188; break;
        case 14: mask = 238; break;
        case 15: mask = 178; break;
        case 16: mask = 0; break;
        case 17: mask = 76; break;
        case 18: mask = 8; break;
        case 19: mask = 203; break;
        case 20: mask = 240; break;
        case 21: mask = 180; break;
        case 22: mask = 221; break;
        case 23: mask = 179; break;
        case 24: mask = 71; break;
        case 25: mask = 156; break;
        case 26: mask = 177; break;
        case 27: mask = 54; break;
        case 28: mask = 110; break;
        case 29: mask = 152; break;
        case 30: mask = 119; break;
        case 31: mask = 49; break;
        case 32: mask = 116; break;
        case 33: mask = 234; break;
        case 34: mask = 226; break;
        case 35: mask = 186; break;
        case 36: mask = 50; break;
        case 37: mask = 213; break;
        case 38: mask = 20; break;
        case 39: mask = 90; break;
        case 40: mask = 219; break;
        case 41: mask = 141; break;
        case 42: mask = 107; break;
        case 43: mask = 23; break;
        case 44: mask = 138; break;
        case 45: mask = 80; break;
        case 46: mask = 95; break;
        case 47: mask = 12; break;
        case 48: mask = 19; break;
        case 49: mask = 207; break;
        case 50: mask = 63; break;
        case 51: mask = 206; break;
        case 52: mask = 10; break;
        case 53: mask = 193; break;
        case 54: mask = 151; break;
        case 55: mask = 28; break;
        case 56: mask = 214; break;
        case 57: mask = 189; break;
        case 58: mask = 158; break;
        case 59: mask = 5; break;
        case 60: mask = 248; break;
        case 61: mask = 55; break;
        case 62: mask = 66; break;
        case 63: mask = 170; break;
        case 64: mask = 159; break;
        case 65: mask = 21; break;
        case 66: mask = 35; break;
        case 67: mask = 84; break;
        case 68: mask = 139; break;
        case 69: mask = 99; break;
        case 70: mask = 228; break;
        case 71: mask = 96; break;
        case 72: mask = 77; break;
        case 73: mask = 91; break;
        case 74: mask = 181; break;
        case 75: mask = 208; break;
        case 76: mask = 44; break;
        case 77: mask = 117; break;
        case 78: mask = 51; break;
        case 79: mask = 33; break;
        case 80: mask = 255; break;
        case 81: mask = 245; break;
        case 82: mask = 166; break;
        case 83: mask = 27; break;
        case 84: mask = 136; break;
        case 85: mask = 45; break;
        case 86: mask = 82; break;
        case 87: mask = 130; break;
        case 88: mask = 209; break;
        case 89: mask = 74; break;
        case 90: mask = 222; break;
        case 91: mask = 176; break;
        case 92: mask = 98; break;
        case 93: mask = 94; break;
        case 94: mask = 236; break;
        case 95: mask = 254; break;
        case 96: mask = 223; break;
        case 97: mask = 127; break;
        case 98: mask = 147; break;
        case 99: mask = 192; break;
        case 100: mask = 25; break;
        case 101: mask = 121; break;
        case 102: mask = 57; break;
        case 103: mask = 171; break;
        case 104: mask = 134; break;
        case 105: mask = 190; break;
        case 106: mask = 52; break;
        case 107: mask = 162; break;
        case 108: mask = 113; break;
        case 109: mask = 56; break;
        case 110: mask = 150; break;
        case 111: mask = 26; break;
        case 112: mask = 101; break;
        case 113: mask = 167; break;
        case 114: mask = 229; break;
        case 115: mask = 148; break;
        case 116: mask = 17; break;
        case 117: mask = 18; break;
        case 118: mask = 24; break;
        case 119: mask = 114; break;
        case 120: mask = 61; break;
        case 121: mask = 72; break;
        case 122: mask = 142; break;
        case 123: mask = 239; break;
        case 124: mask = 128; break;
        case 125: mask = 103; break;
        case 126: mask = 30; break;
        case 127: mask = 42; break;
        case 128: mask = 237; break;
        case 129: mask = 224; break;
        case 130: mask = 163; break;
        case 131: mask = 250; break;
        case 132: mask = 89; break;
        case 133: mask = 249; break;
        case 134: mask = 195; break;
        case 135: mask = 11; break;
        case 136: mask = 2; break;
        case 137: mask = 168; break;
        case 138: mask = 122; break;
        case 139: mask = 242; break;
        case 140: mask = 34; break;
        case 141: mask = 212; break;
        case 142: mask = 235; break;
        case 143: mask = 132; break;
        case 144: mask = 172; break;
        case 145: mask = 83; break;
        case 146: mask = 37; break;
        case 147: mask = 104; break;
        case 148: mask = 210; break;
        case 149: mask = 4; break;
        case 150: mask = 13; break;
        case 151: mask = 131; break;
        case 152: mask = 1; break;
        case 153: mask = 153; break;
        case 154: mask = 164; break;
        case 155: mask = 109; break;
        case 156: mask = 38; break;
        case 157: mask = 118; break;
        case 158: mask = 225; break;
        case 159: mask = 200; break;
        case 160: mask = 185; break;
        case 161: mask = 161; break;
        case 162: mask = 73; break;
        case 163: mask = 43; break;
        case 164: mask = 75; break;
        case 165: mask = 246; break;
        case 166: mask = 244; break;
        case 167: mask = 67; break;
        case 168: mask = 3; break;
        case 169: mask = 32; break;
        case 170: mask = 64; break;
        case 171: mask = 231; break;
        case 172: mask = 204; break;
        case 173: mask = 145; break;
        case 174: mask = 46; break;
        case 175: mask = 169; break;
        case 176: mask = 16; break;
        case 177: mask = 197; break;
        case 178: mask = 232; break;
        case 179: mask = 105; break;
        case 180: mask = 216; break;
        case 181: mask = 62; break;
        case 182: mask = 81; break;
        case 183: mask = 100; break;
        case 184: mask = 230; break;
        case 185: mask = 115; break;
        case 186: mask = 112; break;
        case 187: mask = 70; break;
        case 188: mask = 215; break;
        case 189: mask = 133; break;
        case 190: mask = 40; break;
        case 191: mask = 6; break;
        case 192: mask = 41; break;
        case 193: mask = 184; break;
        case 194: mask = 129; break;
        case 195: mask = 65; break;
        case 196: mask = 78; break;
        case 197: mask = 146; break;
        case 198: mask = 173; break;
        case 199: mask = 201; break;
        case 200: mask = 218; break;
        case 201: mask = 183; break;
        case 202: mask = 126; break;
        case 203: mask = 29; break;
        case 204: mask = 14; break;
        case 205: mask = 68; break;
        case 206: mask = 31; break;
        case 207: mask = 7; break;
        case 208: mask = 120; break;
        case 209: mask = 60; break;
        case 210: mask = 241; break;
        case 211: mask = 144; break;
        case 212: mask = 92; break;
        case 213: mask = 252; break;
        case 214: mask = 154; break;
        case 215: mask = 251; break;
        case 216: mask = 15; break;
        case 217: mask = 48; break;
        case 218: mask = 187; break;
        case 219: mask = 88; break;
        case 220: mask = 9; break;
        case 221: mask = 165; break;
        case 222: mask = 36; break;
        case 223: mask = 149; break;
        case 224: mask = 140; break;
        case 225: mask = 111; break;
        case 226: mask = 155; break;
        case 227: mask = 87; break;
        case 228: mask = 199; break;
        case 229: mask = 220; break;
        case 230: mask = 97; break;
        case 231: mask = 253; break;
        case 232: mask = 157; break;
        case 233: mask = 205; break;
        case 234: mask = 123; break;
        case 235: mask = 124; break;
        case 236: mask = 93; break;
        case 237: mask = 137; break;
        case 238: mask = 85; break;
        case 239: mask = 217; break;
        case 240: mask = 47; break;
        case 241: mask = 53; break;
        case 242: mask = 233; break;
        case 243: mask = 108; break;
        case 244: mask = 211; break;
        case 245: mask = 39; break;
        case 246: mask = 143; break;
        case 247: mask = 202; break;
        case 248: mask = 160; break;
        case 249: mask = 196; break;
        case 250: mask = 243; break;
        case 251: mask = 227; break;
        case 252: mask = 86; break;
        case 253: mask = 69; break;
        case 254: mask = 175; break;
        default: mask = 102; break;
      }
      int msb = mask;
      int seed = low ^ key;
      int phase1 = (seed & 0xFF) - msb;
      if (phase1 < 0) {
        phase1 += 256;
      }
      int phase2 = ((seed >>> 8) & 0xFF) - msb;
      if (phase2 < 0) {
        phase2 += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ phase1);
          phase1 = ((phase1 >>> 3) | (phase1 << 5)) ^ chars[i];
          phase1 &= 0xFF;
        } else {
          chars[i] = (char)(chars[i] ^ phase2);
          phase2 = ((phase2 >>> 3) | (phase2 << 5)) ^ chars[i];
          phase2 &= 0xFF;
        }
      }
      decodedStrings[idx] = new String(chars).intern();
    }
    return decodedStrings[idx];
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
  // Builds the string table from two length-prefixed blocks, each segment XOR-masked with its block key.
  static {
    String[] strings = new String[9];
    int count = 0;
    String rawSegment = "";
    int rawLength = "".length();
    char segmentLength = '"';
    int cursor = -1;
    int blockKey = 107;
    boolean lastBlock = false;
    while (true) {
      cursor++;
      char[] destination = rawSegment.substring(cursor, cursor + segmentLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 20; break;
          case 1: salt = 55; break;
          case 2: salt = 123; break;
          case 3: salt = 78; break;
          case 4: salt = 108; break;
          case 5: salt = 12; break;
          default: salt = 96; break;
        }
        destination[index] = (char)(destination[index] ^ (blockKey ^ salt));
        index++;
      } while (index < destination.length);
      strings[count++] = new String(destination).intern();
      if ((cursor += segmentLength) < rawLength) {
        segmentLength = rawSegment.charAt(cursor);
        continue;
      }
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      rawSegment = "";
      rawLength = "".length();
      segmentLength = '\u0006';
      cursor = -1;
      blockKey = 125;
    }
    encodedStrings = strings;
    decodedStrings = new String[9];
  }
}
