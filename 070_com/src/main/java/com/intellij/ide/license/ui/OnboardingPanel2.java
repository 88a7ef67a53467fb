/*
 * Builds the body of an onboarding notification: a centred column with the application icon, a
 * title and a description above a stack of action buttons and a skip button. Both halves start as
 * empty panels and are rebuilt from scratch each time the content provider fires its TITLE or
 * ACTIONS listener, so the layout follows whatever the provider publishes later. createBodyPanel
 * places the two halves in an outer GroupLayout with flexible gaps on every side, which keeps the
 * column centred as the panel resizes. The description text comes from a lookup key that
 * decryptString expands on first use from tables filled by the static initializer.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.action.launch.ActionItem;
import com.intellij.ide.action.launch.ContentProvider;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

/**
 * Draws all title and action data from the inherited myContentProvider; the provider given to the
 * constructor is only handed to the superclass.
 */
class OnboardingPanel2 extends NotificationPanel<ContentProvider> {

  OnboardingPanel2(@NotNull ContentProvider provider) {
    super(provider);
  }

  @Override
  protected boolean isBannerEnabled() {
    // Returns true unconditionally, whatever the provider holds.
    return true;
  }

  @Override
  @NotNull
  JPanel createBodyPanel() {
    JBPanel panel = new JBPanel();

    // The outer layout places exactly two children, the info panel and the button panel, and never
    // changes after this method returns; only their contents are rebuilt.
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

    layout.setHorizontalGroup(hGroup);
    layout.setVerticalGroup(vGroup);

    // Each of these calls registers a listener on the provider, so every call to createBodyPanel
    // adds another pair of listeners and another pair of panels that they update.
    JComponent myInfoPanel = createInfoPanel();
    JComponent myBtnPanel = createButtonList();

    // The two unbounded gaps, from 0 to Short.MAX_VALUE, absorb spare width on both sides, and the
    // CENTER parallel group lines up both children on a shared vertical axis, so the column stays
    // centred however wide the panel gets.
    hGroup
      .addGap(0, 0, Short.MAX_VALUE)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
        .addComponent(myInfoPanel)
        .addComponent(myBtnPanel))
      .addGap(0, 0, Short.MAX_VALUE);

    // Flexible gaps at the top and bottom centre the block vertically. The fixed gaps are scaled
    // for the screen: at a scale of 2, the 40-unit gap becomes 80 pixels. Because the 14-unit gap
    // under the buttons is fixed, it counts as part of the centred block.
    vGroup
      .addGap(0, 0, Short.MAX_VALUE)
      .addComponent(myInfoPanel)
      .addGap(JBUI.scale(40))
      .addComponent(myBtnPanel)
      .addGap(JBUI.scale(14))
      .addGap(0, 0, Short.MAX_VALUE);

    return panel;
  }

  @Override
  int computeColumnWidth() {
    // Reports zero. This body sets its own button width through the fixed 286-unit size in
    // createButtonList.
    return 0;
  }

  @NotNull
  private JComponent createInfoPanel() {
    // Returned empty. It gets its children only when the TITLE listener runs.
    JPanel myInfoPanel = new JBPanel();
    myContentProvider.addListener(ContentProvider.TITLE, data -> {
      // A GroupLayout holds references to the components it arranges, so the panel is cleared and
      // given a new layout on each update rather than having labels added to the old one.
      myInfoPanel.removeAll();
      GroupLayout layout = new GroupLayout(myInfoPanel);
      myInfoPanel.setLayout(layout);

      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      // Null data leaves the panel with a fresh, empty layout, so clearing the title also removes
      // the icon and the description.
      if(data != null) {

        // The icon is loaded at size 48 with a scale context taken from this panel, so it matches
        // the panel's own display scale.
        JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(myInfoPanel), 48));

        JLabel title = new JLabel(data);

        // The arguments are constant expressions that decryptString combines into a slot of its
        // string table. The decoded string is a key for StringTable.message, not the text that is
        // shown.
        JLabel description = new JLabel(StringTable.message(
          decryptString(-2145353760 - -8307, 2145353760 - 31822, (int) 79991620536527L)));
        // Only the title gets a custom font: the regular font enlarged by biggerOn(17) and made
        // bold.
        title.setFont(JBFont.regular().biggerOn(17).asBold());

        // All three labels sit in one CENTER parallel group, so each one is centred against the
        // widest.
        hGroup
          .addComponent(icon)
          .addComponent(title)
          .addComponent(description);

        // Top to bottom: 8 units of space, icon, 14, title, 6, then description, each gap scaled
        // for the display.
        vGroup
          .addGap(JBUI.scale(8))
          .addComponent(icon)
          .addGap(JBUI.scale(14))
          .addComponent(title)
          .addGap(JBUI.scale(6))
          .addComponent(description);
      }
      // Components are added after the panel may already be showing, so it has to be revalidated
      // to lay them out again and repainted to show them.
      myInfoPanel.revalidate();
      myInfoPanel.repaint();
    });
    return myInfoPanel;
  }

  @NotNull
  private JComponent createButtonList() {
    // Returned empty and filled only by the ACTIONS listener. Its contents are replaced as a whole
    // on each update.
    JPanel container = new JBPanel();

    myContentProvider.addListener(ContentProvider.ACTIONS, data -> {
      container.removeAll();

      GroupLayout layout = new GroupLayout(container);
      container.setLayout(layout);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      // Collects only the action buttons, so linkSize can give them one shared width while the
      // skip button keeps its own.
      List<JButton> buttons = new ArrayList<>();
      if (data != null) {
        for (int i = 0; i < data.size(); i++) {
          // actionItem is a new variable on each pass, so each button's callback runs the
          // ActionItem it was created for.
          ActionItem actionItem = data.get(i);
          String title = actionItem.getTitle();
          String subTitle = actionItem.getDescription();

          // perform is deferred until createButton runs the callback, and its return value is
          // handed back to createButton.
          JButton button = createButton(title, subTitle, () -> {
            return actionItem.perform();
          });

          // Only the first action is made the default button and given focus. A later item never
          // is, even if the first one is removed on a later update.
          if (i == 0) {
            makeDefaultButton(button);
            focusButton(button);
          }
          buttons.add(button);

          // The minimum size stays at the default (-1), while the preferred and maximum sizes are
          // both 286 scaled units, so buttons never grow wider: at a scale of 1.5 that is 429
          // pixels.
          int width = JBUI.scale(286);

          hGroup.addComponent(button, -1, width, width);
          // Height is fixed at 46 scaled units, so a long title or subtitle cannot make a button
          // taller.
          vGroup.addComponent(button, -1, JBUI.scale(46), JBUI.scale(46));
          // Gaps go only between buttons. With three items there are two 6-unit gaps and none
          // after the last, which leaves the 24-unit gap below as the only space before the skip
          // button.
          if (i < data.size() - 1) {
            vGroup.addGap(JBUI.scale(6));
          }
        }
        // The skip button is added whenever data is non-null, even for an empty list. In that case
        // the container holds only the 24-unit gap, the skip button and the 8-unit gap.
        vGroup.addGap(JBUI.scale(24));
        JButton skip = createSkipButton();
        hGroup.addComponent(skip);
        vGroup.addComponent(skip);
        vGroup.addGap(JBUI.scale(8));
      }
      // Links the widths of the action buttons only. For null data, or a list with no items, the
      // array passed is empty.
      layout.linkSize(SwingConstants.HORIZONTAL, buttons.toArray(new JButton[0]));
      container.revalidate();
      container.repaint();
    });

    return container;
  }
  /**
   * Packed entries unpacked by the static initializer. decryptString reads from this table through
   * an index it computes itself.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings and of the same length. A slot stays null until the first
   * request for that index decodes it.
   */
  private static final String[] decryptedStrings;

  // Decodes an entry of the string table on first use and caches it.
  private static String decryptString(int index, int seed, int key) {
    // The index comes from the first and third arguments XORed with a constant and masked to 16
    // bits, giving 0 to 65535. It indexes both 10-slot tables, so it must come out below 10.
    index = (index ^ key ^ 0x289c) & 0xffff;
    // The decode runs only on the first request for an index; later calls return the cached
    // string.
    if (decryptedStrings[index] == null) {
      char[] data = encryptedStrings[index].toCharArray();
      // The first char is narrowed to a signed byte and widened again, and the switch masks it
      // with 255, so only values 0 to 255 reach the table. Value 255 is the only one that falls to
      // the default branch.
      int hi = (short)((byte)data[0]);
      switch (hi & 255) {
      case 0: {
          hi = 79; break;
      }
      case 1: {
          hi = 161; break;
      }
      case 2: {
          hi = 165; break;
      }
      case 3: {
          hi = 202; break;
      }
      case 4: {
          hi = 157; break;
      }
      case 5: {
          hi = 251; break;
      }
      case 6: {
          hi = 59; break;
      }
      case 7: {
          hi = 146; break;
      }
      case 8: {
          hi = 55; break;
      }
      case 9: {
          hi = 2; break;
      }
      case 10: {
          hi = 205; break;
      }
      case 11: {
          hi = 91; break;
      }
      case 12: {
          hi = 124; break;
      }
      case 13: {
          hi = 219; break;
      }
      case 14: {
          hi = 172; break;
      }
      case 15: {
          hi = 82; break;
      }
      case 16: {
          hi = 176; break;
      }
      case 17: {
          hi = 234; break;
      }
      case 18: {
          hi = 177; break;
      }
      case 19: {
          hi = 199; break;
      }
      case 20: {
          hi = 160; break;
      }
      case 21: {
          hi = 138; break;
      }
      case 22: {
          hi = 61; break;
      }
      case 23: {
          hi = 151; break;
      }
      case 24: {
          hi = 182; break;
      }
      case 25: {
          hi = 50; break;
      }
      case 26: {
          hi = 166; break;
      }
      case 27: {
          hi = 104; break;
      }
      case 28: {
          hi = 162; break;
      }
      case 29: {
          hi = 220; break;
      }
      case 30: {
          hi = 4; break;
      }
      case 31: {
          hi = 113; break;
      }
      case 32: {
          hi = 213; break;
      }
      case 33: {
          hi = 37; break;
      }
      case 34: {
          hi = 238; break;
      }
      case 35: {
          hi = 150; break;
      }
      case 36: {
          hi = 83; break;
      }
      case 37: {
          hi = 109; break;
      }
      case 38: {
          hi = 78; break;
      }
      case 39: {
          hi = 208; break;
      }
      case 40: {
          hi = 32; break;
      }
      case 41: {
          hi = 155; break;
      }
      case 42: {
          hi = 107; break;
      }
      case 43: {
          hi = 180; break;
      }
      case 44: {
          hi = 71; break;
      }
      case 45: {
          hi = 135; break;
      }
      case 46: {
          hi = 56; break;
      }
      case 47: {
          hi = 101; break;
      }
      case 48: {
          hi = 70; break;
      }
      case 49: {
          hi = 35; break;
      }
      case 50: {
          hi = 231; break;
      }
      case 51: {
          hi = 198; break;
      }
      case 52: {
          hi = 232; break;
      }
      case 53: {
          hi = 225; break;
      }
      case 54: {
          hi = 10; break;
      }
      case 55: {
          hi = 164; break;
      }
      case 56: {
          hi = 57; break;
      }
      case 57: {
          hi = 239; break;
      }
      case 58: {
          hi = 0; break;
      }
      case 59: {
          hi = 248; break;
      }
      case 60: {
          hi = 125; break;
      }
      case 61: {
          hi = 132; break;
      }
      case 62: {
          hi = 195; break;
      }
      case 63: {
          hi = 201; break;
      }
      case 64: {
          hi = 207; break;
      }
      case 65: {
          hi = 6; break;
      }
      case 66: {
          hi = 227; break;
      }
      case 67: {
          hi = 147; break;
      }
      case 68: {
          hi = 210; break;
      }
      case 69: {
          hi = 120; break;
      }
      case 70: {
          hi = 36; break;
      }
      case 71: {
          hi = 121; break;
      }
      case 72: {
          hi = 81; break;
      }
      case 73: {
          hi = 142; break;
      }
      case 74: {
          hi = 46; break;
      }
      case 75: {
          hi = 90; break;
      }
      case 76: {
          hi = 181; break;
      }
      case 77: {
          hi = 89; break;
      }
      case 78: {
          hi = 123; break;
      }
      case 79: {
          hi = 175; break;
      }
      case 80: {
          hi = 3; break;
      }
      case 81: {
          hi = 218; break;
      }
      case 82: {
          hi = 62; break;
      }
      case 83: {
          hi = 99; break;
      }
      case 84: {
          hi = 18; break;
      }
      case 85: {
          hi = 215; break;
      }
      case 86: {
          hi = 229; break;
      }
      case 87: {
          hi = 26; break;
      }
      case 88: {
          hi = 196; break;
      }
      case 89: {
          hi = 228; break;
      }
      case 90: {
          hi = 244; break;
      }
      case 91: {
          hi = 115; break;
      }
      case 92: {
          hi = 95; break;
      }
      case 93: {
          hi = 13; break;
      }
      case 94: {
          hi = 52; break;
      }
      case 95: {
          hi = 204; break;
      }
      case 96: {
          hi = 72; break;
      }
      case 97: {
          hi = 235; break;
      }
      case 98: {
          hi = 242; break;
      }
      case 99: {
          hi = 110; break;
      }
      case 100: {
          hi = 100; break;
      }
      case 101: {
          hi = 106; break;
      }
      case 102: {
          hi = 214; break;
      }
      case 103: {
          hi = 98; break;
      }
      case 104: {
          hi = 80; break;
      }
      case 105: {
          hi = 236; break;
      }
      case 106: {
          hi = 158; break;
      }
      case 107: {
          hi = 249; break;
      }
      case 108: {
          hi = 19; break;
      }
      case 109: {
          hi = 245; break;
      }
      case 110: {
          hi = 185; break;
      }
      case 111: {
          hi = 169; break;
      }
      case 112: {
          hi = 17; break;
      }
      case 113: {
          hi = 53; break;
      }
      case 114: {
          hi = 12; break;
      }
      case 115: {
          hi = 192; break;
      }
      case 116: {
          hi = 45; break;
      }
      case 117: {
          hi = 253; break;
      }
      case 118: {
          hi = 76; break;
      }
      case 119: {
          hi = 118; break;
      }
      case 120: {
          hi = 66; break;
      }
      case 121: {
          hi = 190; break;
      }
      case 122: {
          hi = 163; break;
      }
      case 123: {
          hi = 41; break;
      }
      case 124: {
          hi = 191; break;
      }
      case 125: {
          hi = 154; break;
      }
      case 126: {
          hi = 30; break;
      }
      case 127: {
          hi = 108; break;
      }
      case 128: {
          hi = 241; break;
      }
      case 129: {
          hi = 221; break;
      }
      case 130: {
          hi = 74; break;
      }
      case 131: {
          hi = 58; break;
      }
      case 132: {
          hi = 127; break;
      }
      case 133: {
          hi = 1; break;
      }
      case 134: {
          hi = 65; break;
      }
      case 135: {
          hi = 200; break;
      }
      case 136: {
          hi = 212; break;
      }
      case 137: {
          hi = 197; break;
      }
      case 138: {
          hi = 77; break;
      }
      case 139: {
          hi = 141; break;
      }
      case 140: {
          hi = 28; break;
      }
      case 141: {
          hi = 48; break;
      }
      case 142: {
          hi = 7; break;
      }
      case 143: {
          hi = 116; break;
      }
      case 144: {
          hi = 114; break;
      }
      case 145: {
          hi = 103; break;
      }
      case 146: {
          hi = 137; break;
      }
      case 147: {
          hi = 139; break;
      }
      case 148: {
          hi = 131; break;
      }
      case 149: {
          hi = 240; break;
      }
      case 150: {
          hi = 16; break;
      }
      case 151: {
          hi = 224; break;
      }
      case 152: {
          hi = 211; break;
      }
      case 153: {
          hi = 193; break;
      }
      case 154: {
          hi = 222; break;
      }
      case 155: {
          hi = 203; break;
      }
      case 156: {
          hi = 40; break;
      }
      case 157: {
          hi = 252; break;
      }
      case 158: {
          hi = 189; break;
      }
      case 159: {
          hi = 42; break;
      }
      case 160: {
          hi = 174; break;
      }
      case 161: {
          hi = 145; break;
      }
      case 162: {
          hi = 9; break;
      }
      case 163: {
          hi = 254; break;
      }
      case 164: {
          hi = 130; break;
      }
      case 165: {
          hi = 75; break;
      }
      case 166: {
          hi = 51; break;
      }
      case 167: {
          hi = 27; break;
      }
      case 168: {
          hi = 11; break;
      }
      case 169: {
          hi = 88; break;
      }
      case 170: {
          hi = 237; break;
      }
      case 171: {
          hi = 136; break;
      }
      case 172: {
          hi = 167; break;
      }
      case 173: {
          hi = 112; break;
      }
      case 174: {
          hi = 94; break;
      }
      case 175: {
          hi = 140; break;
      }
      case 176: {
          hi = 31; break;
      }
      case 177: {
          hi = 8; break;
      }
      case 178: {
          hi = 153; break;
      }
      case 179: {
          hi = 216; break;
      }
      case 180: {
          hi = 171; break;
      }
      case 181: {
          hi = 14; break;
      }
      case 182: {
          hi = 230; break;
      }
      case 183: {
          hi = 148; break;
      }
      case 184: {
          hi = 134; break;
      }
      case 185: {
          hi = 226; break;
      }
      case 186: {
          hi = 93; break;
      }
      case 187: {
          hi = 84; break;
      }
      case 188: {
          hi = 188; break;
      }
      case 189: {
          hi = 129; break;
      }
      case 190: {
          hi = 255; break;
      }
      case 191: {
          hi = 250; break;
      }
      case 192: {
          hi = 170; break;
      }
      case 193: {
          hi = 128; break;
      }
      case 194: {
          hi = 47; break;
      }
      case 195: {
          hi = 173; break;
      }
      case 196: {
          hi = 22; break;
      }
      case 197: {
          hi = 194; break;
      }
      case 198: {
          hi = 156; break;
      }
      case 199: {
          hi = 102; break;
      }
      case 200: {
          hi = 184; break;
      }
      case 201: {
          hi = 247; break;
      }
      case 202: {
          hi = 209; break;
      }
      case 203: {
          hi = 179; break;
      }
      case 204: {
          hi = 38; break;
      }
      case 205: {
          hi = 126; break;
      }
      case 206: {
          hi = 33; break;
      }
      case 207: {
          hi = 29; break;
      }
      case 208: {
          hi = 119; break;
      }
      case 209: {
          hi = 168; break;
      }
      case 210: {
          hi = 21; break;
      }
      case 211: {
          hi = 5; break;
      }
      case 212: {
          hi = 25; break;
      }
      case 213: {
          hi = 60; break;
      }
      case 214: {
          hi = 111; break;
      }
      case 215: {
          hi = 86; break;
      }
      case 216: {
          hi = 159; break;
      }
      case 217: {
          hi = 15; break;
      }
      case 218: {
          hi = 144; break;
      }
      case 219: {
          hi = 39; break;
      }
      case 220: {
          hi = 64; break;
      }
      case 221: {
          hi = 105; break;
      }
      case 222: {
          hi = 85; break;
      }
      case 223: {
          hi = 23; break;
      }
      case 224: {
          hi = 149; break;
      }
      case 225: {
          hi = 96; break;
      }
      case 226: {
          hi = 87; break;
      }
      case 227: {
          hi = 20; break;
      }
      case 228: {
          hi = 97; break;
      }
      case 229: {
          hi = 233; break;
      }
      case 230: {
          hi = 187; break;
      }
      case 231: {
          hi = 122; break;
      }
      case 232: {
          hi = 92; break;
      }
      case 233: {
          hi = 24; break;
      }
      case 234: {
          hi = 44; break;
      }
      case 235: {
          hi = 246; break;
      }
      case 236: {
          hi = 68; break;
      }
      case 237: {
          hi = 243; break;
      }
      case 238: {
          hi = 178; break;
      }
      case 239: {
          hi = 67; break;
      }
      case 240: {
          hi = 186; break;
      }
      case 241: {
          hi = 54; break;
      }
      case 242: {
          hi = 73; break;
      }
      case 243: {
          hi = 152; break;
      }
      case 244: {
          hi = 69; break;
      }
      case 245: {
          hi = 49; break;
      }
      case 246: {
          hi = 217; break;
      }
      case 247: {
          hi = 143; break;
      }
      case 248: {
          hi = 133; break;
      }
      case 249: {
          hi = 223; break;
      }
      case 250: {
          hi = 206; break;
      }
      case 251: {
          hi = 183; break;
      }
      case 252: {
          hi = 63; break;
      }
      case 253: {
          hi = 43; break;
      }
      case 254: {
          hi = 34; break;
      }
      default: {
        hi = 117; break;
      }
      }

      // Both keys come from seed XOR key, shifted by the table value in hi. key1 uses the low byte
      // and key2 uses bits 8 to 15, each reduced to 0 to 255 by the final mask.
      int lo = seed ^ key;
      int key1 = ((short)(lo & 255)) - ((byte)hi) & 255;
      int key2 = ((int)((short)lo) >>> 8) - (byte)hi & 255;

      // Even positions use key1 and odd positions use key2. Each key is rotated right by 3 bits
      // within a byte and then mixed with the low byte of the char just decoded, so every later
      // char depends on the ones before it and the pass must run in order from position 0. As an
      // example of the rotation, 1 becomes 32 and 128 becomes 16. The XOR touches only the low
      // byte of each char, and position 0 is decoded too, after it has served as the table lookup.
      for(int i = 0; i < data.length; ++i) {
        if(i % 2 == 0) {
          data[i] = (char)(data[i] ^ key1);
          key1 = (key1 >>> 3 | key1 << 5);
          key1 ^= (byte)data[i];
          key1 &= 255;
        } else {
          data[i] = (char)(data[i] ^ key2);
          key2 = (key2 >>> 3 | key2 << 5);
          key2 ^= (byte)data[i];
          key2 &= 255;
        }
      }
      // Interning returns a canonical instance, so every caller asking for the same index gets the
      // same String object.
      decryptedStrings[index] = (new String(data)).intern();
    }

    return decryptedStrings[index];
  }

  // Unpacks the two length-prefixed blobs into the string table.
  static {
    // Both blobs share this one 10-slot array, so together they may hold at most ten segments.
    String[] strings = new String[10];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int segmentLength = 21;
    int xorKey = 21;
    // pos starts at -1 because the loop increments it before each read. The first segment then
    // starts at offset 0, and each later read skips the one-char length prefix.
    int pos = -1;
    boolean secondBlob = false;
    while (true) {
      pos++;
      // The first segment's length comes from segmentLength, which is set before the loop; each
      // later segment's length is the char just before it.
      char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the segment and is XORed with
        // the blob's own key. Both blobs use the same cycle but different keys, 21 and 118.
        switch (j % 7) {
          case 0:
            mask = 66;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 31;
            break;
          case 3:
            mask = 38;
            break;
          case 4:
            mask = 79;
            break;
          case 5:
            mask = 66;
            break;
          default:
            mask = 88;
            break;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      pos += segmentLength;
      // If chars remain, the char at pos is the length of the next segment, and the next pass
      // steps past it.
      if (pos < blobLength) {
        segmentLength = blob.charAt(pos);
        continue;
      }
      // Reaching the end of the second blob ends the loop. Reaching the end of the first resets
      // every cursor for the second, which has its own starting length and key.
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      segmentLength = 18;
      xorKey = 118;
      pos = -1;
      secondBlob = true;
    }

    encryptedStrings = strings;
    // The cache starts empty and has the same ten slots as encryptedStrings, which is what the
    // shared index in decryptString needs.
    decryptedStrings = new String[10];
  }
}
