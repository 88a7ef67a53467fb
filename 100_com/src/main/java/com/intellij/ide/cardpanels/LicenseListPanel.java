/*
 * Shows a selectable list of license entries beside a details area and keeps both in step with a
 * LicenseListModel. The model pushes ITEMS, SELECTED_ITEM and DETAILS to the panel through
 * subscriptions made in the constructor. The panel then refills the list, moves the selection or
 * rebuilds the details area. A list selection listener carries user selection back into
 * SELECTED_ITEM. Components built for the details share one Disposable that the panel releases
 * when it leaves the component hierarchy, and a small static string table is decoded lazily and
 * cached.
 */
package com.intellij.ide.cardpanels;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ui.Callback;
import com.intellij.ide.dialogs.ClientFactory;
import com.intellij.ide.dialogs.Context;
import com.intellij.ide.licensing.ui.model.LicenseDetails;
import com.intellij.ide.licensing.ui.model.LicenseListModel;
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
 * The panel is its own ListPresenter and installs its GroupLayout on itself, so the scroll pane
 * and the details panel are its two laid-out children.
 */
class LicenseListPanel extends ListPanelBase<LicenseListModel> implements ListPresenter {

  /**
   * Swing-side copy of the items the list shows. It is separate from the inherited super.model,
   * which is the LicenseListModel. Inside the constructor the bare name model means the parameter,
   * not this field.
   */
  @NotNull private final DefaultListModel<ActionContext> model = new DefaultListModel<>();
  @NotNull private final SelectableList list;
  @NotNull private final JPanel panel;
  /**
   * Parent for the components created in populateDetails. It is disposed in removeNotify, so
   * anything registered under it lives no longer than the panel's time in the hierarchy.
   */
  @NotNull private final Disposable disposable;
  /**
   * Kept only to hand on to LicenseFlags.create each time details are rebuilt.
   */
  @NotNull private final Context context;

  LicenseListPanel(@NotNull LicenseListModel model,
                   @NotNull Callback callback,
                   @NotNull Context context) {
    super(ClientFactory.DEFAULT, model);

    this.panel = createPanel();
    this.disposable = Disposer.newDisposable();
    this.context = context;
    // The list renders this.model, so setItems must change that field for the visible rows to
    // change.
    this.list = new SelectableList(this.model, callback);
    installActions(this.list);
    // One selection at a time matches SELECTED_ITEM, which holds a single value taken from
    // getSelectedValue.
    this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.list.setExpandableItemsEnabled(true);
    // The accessible name is the message for an entry of the static string table, decoded on first
    // use.
    this.list.getAccessibleContext().setAccessibleName(message(decodeString(1801109710, -1801095258, 0x2AD4)));

    JScrollPane pane = createScrollPane(this.list);
    // The list column has a fixed width, so long rows are not given a horizontal scroll bar.
    pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    // Lines of 1 pixel on the top, bottom and right of the list, plus 4 pixels of empty space
    // above the first row.
    pane.setBorder(
      JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
        JBUI.Borders.emptyTop(4)));

    // Top and bottom lines only, plus 20 pixels of empty space on the right edge of the details
    // area.
    this.panel.setBorder(
      JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
        JBUI.Borders.emptyRight(20)));

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);

    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
    GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);

    // Min, preferred and max are all PREFERRED_SIZE, so the list never stretches and any extra
    // width goes to the details panel.
    horizontalGroup
      .addComponent(pane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
      .addComponent(this.panel);

    // A parallel vertical group gives both columns the same full height.
    verticalGroup
      .addComponent(pane)
      .addComponent(this.panel);

    // Each selection change, including a cleared selection, is written into SELECTED_ITEM. Here
    // model is the constructor's LicenseListModel parameter, not the list field.
    this.list.getSelectionModel().addListSelectionListener(
      event -> model.setValue(LicenseListModel.SELECTED_ITEM, this.list.getSelectedValue()));

    // A null ITEMS value is treated as an empty list, which clears the rows instead of failing.
    model.subscribe(LicenseListModel.ITEMS,
                    (Consumer<List<ActionContext>>) items -> setItems(items != null ? items : Collections.emptyList()));
    model.subscribe(LicenseListModel.SELECTED_ITEM, (Consumer<ActionContext>) this::selectItem);
    model.subscribe(LicenseListModel.DETAILS, (Consumer<LicenseDetails>) this::populateDetails);
  }

  @Override
  void onRefresh() {
  }

  @Override
  public void removeNotify() {
    // The details components are released before the superclass finishes removal.
    Disposer.dispose(this.disposable);
    super.removeNotify();
  }

  @Override
  public void onActivated() {
    // Forwards activation to the LicenseListModel; the panel itself keeps no state for it.
    super.model.onActivated();
  }

  private void setItems(@NotNull List<ActionContext> items) {
    // Read the stored selection before clear(). Emptying the list can change its selection, and
    // the listener writes each change back into SELECTED_ITEM.
    ActionContext item = super.model.getValue(LicenseListModel.SELECTED_ITEM);
    this.model.clear();
    this.model.addAll(items);
    this.list.onModelChanged();

    // If the old choice survives the refill it stays selected, otherwise the first row is chosen.
    // With items [A, B], a stored B keeps B, a stored C selects A, and an empty list leaves
    // nothing selected.
    if (item != null && items.contains(item)) {
      this.list.setSelectedValue(item, true);
    }
    else if (!items.isEmpty()) {
      this.list.setSelectedIndex(0);
    }
  }


  private void selectItem(@Nullable ActionContext item) {
    // A null item is ignored, so the current list selection stays as it is.
    if (item != null) {
      this.list.setSelectedValue(item, true);
    }
  }

  private void populateDetails(@Nullable LicenseDetails details) {
    // The details area is rebuilt from scratch on each call, with a new GroupLayout, rather than
    // being updated in place.
    this.panel.removeAll();

    GroupLayout layout = new GroupLayout(this.panel);
    this.panel.setLayout(layout);

    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);

    // JBUI.scale sizes the 20-pixel left and top margins for the display scale.
    horizontalGroup.addGap(JBUI.scale(20));
    verticalGroup.addGap(JBUI.scale(20));

    // With null details only the gaps are laid out, so the area shows empty.
    if (details != null) {
      // The new flags component is registered under the panel's disposable, so it is released in
      // removeNotify.
      LicenseFlags flags = LicenseFlags.create(details, this.disposable, this.context);
      horizontalGroup
        .addComponent(flags);

      verticalGroup
        .addComponent(flags);
    }

    // 8 scaled pixels of space below the flags close the vertical sequence.
    verticalGroup.addGap(JBUI.scale(8));

    // The children changed after the last layout, so the panel must lay out and paint again to
    // show them.
    this.panel.revalidate();
    this.panel.repaint();
  }

  /**
   * Encoded entries, filled once by the static initializer, with 9 slots.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazily filled cache parallel to ENCODED_STRINGS; a null slot means that entry is not decoded
   * yet.
   */
  private static final String[] DECODED_STRINGS;

  // Decodes and caches one entry of the encoded string table.
  private static String decodeString(int i, int j, int k) {
    // Only the low 16 bits of i ^ k ^ 0xffffea1a pick the slot, so callers must pass values that
    // land inside the 9-entry table.
    int slot = (i ^ k ^ 0xffffea1a) & 65535;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int seed;
      // The low byte of the entry's first char picks a seed from a 256-way table, and 255 falls to
      // the default.
      switch(chars[0] & 255) {
        case 0: seed = 114; break;
        case 1: seed = 11; break;
        case 2: seed = 214; break;
        case 3: seed = 50; break;
        case 4: seed = 231; break;
        case 5: seed = 238; break;
        case 6: seed = 48; break;
        case 7: seed = 197; break;
        case 8: seed = 248; break;
        case 9: seed = 173; break;
        case 10: seed = 85; break;
        case 11: seed = 132; break;
        case 12: seed = 128; break;
        case 13: seed = 154; break;
        case 14: seed = 106; break;
        case 15: seed = 75; break;
        case 16: seed = 126; break;
        case 17: seed = 249; break;
        case 18: seed = 205; break;
        case 19: seed = 10; break;
        case 20: seed = 253; break;
        case 21: seed = 170; break;
        case 22: seed = 101; break;
        case 23: seed = 66; break;
        case 24: seed = 77; break;
        case 25: seed = 133; break;
        case 26: seed = 90; break;
        case 27: seed = 148; break;
        case 28: seed = 96; break;
        case 29: seed = 53; break;
        case 30: seed = 92; break;
        case 31: seed = 4; break;
        case 32: seed = 68; break;
        case 33: seed = 37; break;
        case 34: seed = 215; break;
        case 35: seed = 168; break;
        case 36: seed = 119; break;
        case 37: seed = 150; break;
        case 38: seed = 241; break;
        case 39: seed = 45; break;
        case 40: seed = 21; break;
        case 41: seed = 201; break;
        case 42: seed = 39; break;
        case 43: seed = 252; break;
        case 44: seed = 209; break;
        case 45: seed = 13; break;
        case 46: seed = 210; break;
        case 47: seed = 107; break;
        case 48: seed = 115; break;
        case 49: seed = 200; break;
        case 50: seed = 125; break;
        case 51: seed = 71; break;
        case 52: seed = 36; break;
        case 53: seed = 63; break;
        case 54: seed = 67; break;
        case 55: seed = 62; break;
        case 56: seed = 6; break;
        case 57: seed = 121; break;
        case 58: seed = 70; break;
        case 59: seed = 245; break;
        case 60: seed = 87; break;
        case 61: seed = 40; break;
        case 62: seed = 222; break;
        case 63: seed = 20; break;
        case 64: seed = 51; break;
        case 65: seed = 207; break;
        case 66: seed = 220; break;
        case 67: seed = 140; break;
        case 68: seed = 221; break;
        case 69: seed = 8; break;
        case 70: seed = 180; break;
        case 71: seed = 38; break;
        case 72: seed = 34; break;
        case 73: seed = 93; break;
        case 74: seed = 99; break;
        case 75: seed = 216; break;
        case 76: seed = 76; break;
        case 77: seed = 43; break;
        case 78: seed = 109; break;
        case 79: seed = 167; break;
        case 80: seed = 166; break;
        case 81: seed = 228; break;
        case 82: seed = 7; break;
        case 83: seed = 113; break;
        case 84: seed = 191; break;
        case 85: seed = 23; break;
        case 86: seed = 116; break;
        case 87: seed = 165; break;
        case 88: seed = 42; break;
        case 89: seed = 27; break;
        case 90: seed = 58; break;
        case 91: seed = 219; break;
        case 92: seed = 12; break;
        case 93: seed = 227; break;
        case 94: seed = 73; break;
        case 95: seed = 55; break;
        case 96: seed = 217; break;
        case 97: seed = 2; break;
        case 98: seed = 160; break;
        case 99: seed = 176; break;
        case 100: seed = 146; break;
        case 101: seed = 162; break;
        case 102: seed = 26; break;
        case 103: seed = 181; break;
        case 104: seed = 49; break;
        case 105: seed = 29; break;
        case 106: seed = 169; break;
        case 107: seed = 110; break;
        case 108: seed = 124; break;
        case 109: seed = 91; break;
        case 110: seed = 112; break;
        case 111: seed = 130; break;
        case 112: seed = 14; break;
        case 113: seed = 187; break;
        case 114: seed = 25; break;
        case 115: seed = 244; break;
        case 116: seed = 80; break;
        case 117: seed = 139; break;
        case 118: seed = 9; break;
        case 119: seed = 159; break;
        case 120: seed = 203; break;
        case 121: seed = 236; break;
        case 122: seed = 149; break;
        case 123: seed = 30; break;
        case 124: seed = 135; break;
        case 125: seed = 153; break;
        case 126: seed = 185; break;
        case 127: seed = 105; break;
        case 128: seed = 88; break;
        case 129: seed = 103; break;
        case 130: seed = 175; break;
        case 131: seed = 94; break;
        case 132: seed = 28; break;
        case 133: seed = 182; break;
        case 134: seed = 213; break;
        case 135: seed = 186; break;
        case 136: seed = 199; break;
        case 137: seed = 117; break;
        case 138: seed = 78; break;
        case 139: seed = 81; break;
        case 140: seed = 255; break;
        case 141: seed = 223; break;
        case 142: seed = 5; break;
        case 143: seed = 198; break;
        case 144: seed = 239; break;
        case 145: seed = 136; break;
        case 146: seed = 211; break;
        case 147: seed = 177; break;
        case 148: seed = 242; break;
        case 149: seed = 161; break;
        case 150: seed = 108; break;
        case 151: seed = 171; break;
        case 152: seed = 104; break;
        case 153: seed = 100; break;
        case 154: seed = 120; break;
        case 155: seed = 164; break;
        case 156: seed = 147; break;
        case 157: seed = 111; break;
        case 158: seed = 178; break;
        case 159: seed = 16; break;
        case 160: seed = 235; break;
        case 161: seed = 141; break;
        case 162: seed = 52; break;
        case 163: seed = 183; break;
        case 164: seed = 157; break;
        case 165: seed = 74; break;
        case 166: seed = 122; break;
        case 167: seed = 184; break;
        case 168: seed = 83; break;
        case 169: seed = 46; break;
        case 170: seed = 22; break;
        case 171: seed = 79; break;
        case 172: seed = 89; break;
        case 173: seed = 240; break;
        case 174: seed = 95; break;
        case 175: seed = 86; break;
        case 176: seed = 72; break;
        case 177: seed = 59; break;
        case 178: seed = 246; break;
        case 179: seed = 65; break;
        case 180: seed = 82; break;
        case 181: seed = 123; break;
        case 182: seed = 19; break;
        case 183: seed = 232; break;
        case 184: seed = 3; break;
        case 185: seed = 44; break;
        case 186: seed = 1; break;
        case 187: seed = 64; break;
        case 188: seed = 234; break;
        case 189: seed = 131; break;
        case 190: seed = 118; break;
        case 191: seed = 204; break;
        case 192: seed = 97; break;
        case 193: seed = 212; break;
        case 194: seed = 127; break;
        case 195: seed = 251; break;
        case 196: seed = 237; break;
        case 197: seed = 102; break;
        case 198: seed = 35; break;
        case 199: seed = 233; break;
        case 200: seed = 250; break;
        case 201: seed = 18; break;
        case 202: seed = 247; break;
        case 203: seed = 143; break;
        case 204: seed = 84; break;
        case 205: seed = 54; break;
        case 206: seed = 218; break;
        case 207: seed = 138; break;
        case 208: seed = 69; break;
        case 209: seed = 142; break;
        case 210: seed = 208; break;
        case 211: seed = 225; break;
        case 212: seed = 33; break;
        case 213: seed = 158; break;
        case 214: seed = 145; break;
        case 215: seed = 31; break;
        case 216: seed = 202; break;
        case 217: seed = 57; break;
        case 218: seed = 189; break;
        case 219: seed = 226; break;
        case 220: seed = 152; break;
        case 221: seed = 179; break;
        case 222: seed = 193; break;
        case 223: seed = 56; break;
        case 224: seed = 98; break;
        case 225: seed = 188; break;
        case 226: seed = 190; break;
        case 227: seed = 144; break;
        case 228: seed = 172; break;
        case 229: seed = 163; break;
        case 230: seed = 47; break;
        case 231: seed = 194; break;
        case 232: seed = 155; break;
        case 233: seed = 151; break;
        case 234: seed = 60; break;
        case 235: seed = 229; break;
        case 236: seed = 17; break;
        case 237: seed = 32; break;
        case 238: seed = 192; break;
        case 239: seed = 61; break;
        case 240: seed = 254; break;
        case 241: seed = 174; break;
        case 242: seed = 134; break;
        case 243: seed = 196; break;
        case 244: seed = 195; break;
        case 245: seed = 224; break;
        case 246: seed = 24; break;
        case 247: seed = 0; break;
        case 248: seed = 137; break;
        case 249: seed = 206; break;
        case 250: seed = 243; break;
        case 251: seed = 156; break;
        case 252: seed = 230; break;
        case 253: seed = 129; break;
        case 254: seed = 15; break;
        default: seed = 41; break;
      }
      // Two 8-bit starting keys come from j ^ k: the low byte minus the seed and the next byte
      // minus the seed, each wrapped into 0..255. For example, a low byte of 10 with a seed of 30
      // gives 10 - 30 + 256 = 236.
      int mixed = j ^ k;
      int evenKey = (mixed & 255) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 65535) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. Each key evolves from the chars already decoded
      // at its own parity, so the chars must be processed in order.
      for (int b = 0; b < chars.length; b++) {
        if ((b % 2) == 0) {
          chars[b] = (char)(chars[b] ^ evenKey);
          // The key is mixed as (key << 5) | (key >>> 3), XORed with the decoded char, then cut
          // back to 8 bits by the mask below.
          evenKey = ((evenKey << 5) | (evenKey >>> 3)) ^ chars[b];
          evenKey &= 255;
        }
        else {
          chars[b] = (char)(chars[b] ^ oddKey);
          oddKey = ((oddKey << 5) | (oddKey >>> 3)) ^ chars[b];
          oddKey &= 255;
        }
      }
      // Interning and caching mean later calls for the same slot return the identical String
      // without decoding again.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // Unpacks two length-prefixed string blobs, the first with key 101, the second with key 80.
  static {
    // The result array has 9 slots, the same size as DECODED_STRINGS, so each unpacked segment has
    // a cache slot.
    String[] strings = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int index = (-1);
    // The first segment's length is a char constant. Each later length is read from the char right
    // after the previous segment.
    int segmentLength = '"';
    int xorKey = 101;
    boolean secondPass = false;
    while (true) {
      index++;
      // index++ steps past the length char, so the substring starts at the segment's first encoded
      // char.
      char[] chars = packed.substring(index, index + segmentLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        // The per-char mask repeats every 7 positions and is combined with the current pass's
        // xorKey before the XOR.
        switch(i % 7) {
          case 0: { mask = 88; break; }
          case 1: { mask = 73; break; }
          case 2: { mask = 89; break; }
          case 3: { mask = 81; break; }
          case 4: { mask = 66; break; }
          case 5: { mask = 29; break; }
          default: { mask = 54; }
        }
        chars[i] = (char)(chars[i] ^ (xorKey ^ mask));
      }
      String decoded = new String(chars);
      strings[count++] = decoded.intern();
      index += segmentLength;
      // If more chars remain, the next char gives the next segment's length and the loop continues
      // within the same blob.
      if (index < packedLength) {
        segmentLength = packed.charAt(index);
        continue;
      }
      if (secondPass) {
        break;
      }
      // When the first blob is used up, the loop switches to the second blob with segment length 6
      // and key 80. The next exhaustion ends the loop.
      secondPass = true;
      packed = "";
      packedLength = packed.length();
      segmentLength = 6;
      index = (-1);
      xorKey = 80;
    }
    // Both tables are set only after unpacking completes, leaving every decoded slot null until
    // decodeString first fills it.
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[9];
  }
}
