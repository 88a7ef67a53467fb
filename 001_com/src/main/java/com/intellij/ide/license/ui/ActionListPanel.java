package com.intellij.ide.license.ui;

import com.intellij.ide.actionlauncher.ActionModel;
import com.intellij.ide.license.ui.model.CallbackAction;
import com.intellij.ide.license.ui.model.CountedItem;
import com.intellij.ide.actionlauncher.GroupActionModel;
import com.intellij.ide.license.ui.model.LinkAction;
import com.intellij.ide.actionlauncher.ListItem;
import com.intellij.ide.actionlauncher.PanelModel;
import com.intellij.ide.license.ui.model.SectionItem;
import com.intellij.ide.license.ui.model.TitledItem;
import com.intellij.openapi.util.NlsSafe;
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

class ActionListPanel extends NotificationPanel<PanelModel> {
  private static final String[] ENCODED_STRINGS;
  private static final String[] STRING_CACHE;

  // Per-character key offsets used by decodeString, selected by the first character of an entry
  private static final int[] DECODE_TABLE = {
    62, 3, 219, 61, 45, 8, 63, 136, 177, 92, 173, 130, 75, 67, 141, 218,
    176, 225, 166, 252, 199, 226, 192, 29, 203, 239, 233, 208, 127, 147, 51, 229,
    117, 104, 83, 65, 125, 107, 112, 77, 30, 181, 227, 19, 99, 167, 129, 97,
    36, 90, 72, 240, 146, 246, 22, 155, 102, 154, 138, 25, 98, 15, 184, 66,
    238, 185, 35, 100, 128, 232, 163, 27, 32, 187, 111, 210, 17, 237, 115, 64,
    135, 10, 4, 214, 70, 172, 11, 122, 48, 151, 13, 53, 121, 116, 158, 91,
    209, 20, 152, 89, 132, 188, 95, 9, 57, 234, 222, 197, 47, 248, 244, 224,
    212, 31, 207, 171, 56, 14, 23, 139, 76, 150, 34, 161, 93, 201, 235, 82,
    5, 24, 170, 149, 182, 120, 243, 250, 189, 126, 217, 216, 88, 159, 78, 231,
    114, 12, 124, 69, 81, 16, 7, 190, 145, 118, 119, 206, 204, 220, 179, 33,
    87, 241, 134, 255, 109, 73, 85, 223, 191, 140, 113, 228, 168, 60, 96, 215,
    37, 249, 165, 186, 230, 80, 178, 198, 6, 110, 251, 1, 143, 84, 18, 242,
    46, 28, 156, 245, 213, 94, 254, 108, 221, 52, 169, 205, 180, 131, 39, 43,
    162, 58, 247, 253, 54, 55, 236, 193, 79, 160, 202, 123, 153, 101, 42, 26,
    195, 157, 137, 200, 38, 148, 41, 211, 103, 71, 44, 196, 175, 74, 133, 49,
    174, 105, 21, 68, 2, 50, 59, 142, 164, 106, 0, 144, 194, 40, 183, 86
  };

  // Unpacks the length-prefixed string table; the two parts use different XOR keys
  static {
    int[] mask = {34, 38, 18, 4, 47, 5, 26};
    String[] decoded = new String[17];
    int count = 0;
    String data = "";
    int length = data.length();
    int chunkLength = '\u001f';
    int key = 111;
    int pos = -1;
    boolean lastPart = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int k = 0;
      do {
        chars[k] = (char)(chars[k] ^ (key ^ mask[k % 7]));
        k++;
      }
      while (k < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < length) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      data = "";
      length = data.length();
      chunkLength = '\u0006';
      pos = -1;
      key = 109;
    }
    ENCODED_STRINGS = decoded;
    STRING_CACHE = new String[17];
  }

  @Override
  protected boolean isBannerEnabled() {
    return true;
  }

  ActionListPanel(@NotNull PanelModel model) { super(model); }

  @Override
  int getRowHeight() {
    return 0;
  }

  @Override
  @NotNull
  JPanel createContentPanel() {
    JBPanel panel = createPanel();
    GroupLayout groupLayout = new GroupLayout(panel);
    panel.setLayout(groupLayout);

    GroupLayout.SequentialGroup hGroup = groupLayout.createSequentialGroup();
    GroupLayout.SequentialGroup vGroup = groupLayout.createSequentialGroup();

    groupLayout.setHorizontalGroup(hGroup);
    groupLayout.setVerticalGroup(vGroup);

    JComponent detailsPanel = createDetailsPanel();
    JComponent buttonPanel = createButtonsPanel();

    hGroup.addGap(0, 0, Short.MAX_VALUE)
      .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                  .addComponent(detailsPanel)
                  .addComponent(buttonPanel))
      .addGap(0, 0, Short.MAX_VALUE);

    vGroup.addGap(0, 0, Short.MAX_VALUE)
      .addComponent(detailsPanel)
      .addGap(JBUI.scale(40))
      .addComponent(buttonPanel)
      .addGap(JBUI.scale(14))
      .addGap(0, 0, Short.MAX_VALUE);

    return panel;
  }

  @NotNull
  private JComponent createDetailsPanel() {
    JBPanel panel = createPanel();

    model.subscribe(PanelModel.TITLE, PanelModel.ITEM, (pair) -> {
      panel.removeAll();

      GroupLayout groupLayout = new GroupLayout(panel);
      panel.setLayout(groupLayout);

      GroupLayout.ParallelGroup hGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup vGroup = groupLayout.createSequentialGroup();

      groupLayout.setHorizontalGroup(hGroup);
      groupLayout.setVerticalGroup(vGroup);

      String productName = (String)pair.first;
      ListItem listItem = (ListItem)pair.second;
      if (productName == null || listItem == null) {
        panel.revalidate();
        panel.repaint();
        return;
      }

      JLabel picLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));

      boolean isSection = listItem instanceof TitledItem;

      String title = isSection ? productName : describeItem(listItem);
      JLabel titleLabel = new JLabel(title);

      JLabel textLabel = isSection ? new JLabel(message(decodeString(-1564975800 - 8932, 1564975800 - 6746, 1564977062))) : null;

      titleLabel.setFont(JBFont.regular().biggerOn(isSection ? 17.0F : 11.0F).asBold());

      hGroup.addComponent(picLabel).addComponent(titleLabel);
      if (textLabel != null) hGroup.addComponent(textLabel);

      vGroup.addGap(JBUI.scale(8)).addComponent(picLabel).addGap(JBUI.scale(14)).addComponent(titleLabel);
      if (textLabel != null) vGroup.addGap(JBUI.scale(6)).addComponent(textLabel);

      panel.revalidate();
      panel.repaint();
    });

    return panel;
  }

  @NlsSafe
  private static String describeItem(ListItem listItem) {
    if (listItem instanceof SectionItem) {
      return message(decodeString(-910281150 - -(char) -24883, 910281150 - 22543, 910248137));
    }
    else if (listItem instanceof CountedItem) {
      CountedItem countedItem = (CountedItem)listItem;
      return message(decodeString(-910281150 - -(char) -24884, 910281150 - 29504, 910248137), countedItem.getCount());
    }
    return decodeString(-910281150 - -(char) -24885, -910281150 - -(char) -23341, 910248137);
  }

  @NotNull
  private JComponent createButtonsPanel() {
    JBPanel panel = createPanel();

    model.subscribe(PanelModel.ACTIONS, (actions) -> {
      panel.removeAll();

      GroupLayout groupLayout = new GroupLayout(panel);
      panel.setLayout(groupLayout);

      GroupLayout.ParallelGroup hGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup vGroup = groupLayout.createSequentialGroup();

      groupLayout.setHorizontalGroup(hGroup);
      groupLayout.setVerticalGroup(vGroup);

      List<JButton> buttons = new ArrayList<>();
      if (actions != null) {
        for (int i = 0; i < actions.size(); i++) {
          JButton button = createActionButton((ActionModel)actions.get(i));
          if (i == 0) {
            registerMnemonic(button);
            makeDefault(button);
          }
          buttons.add(button);

          int buttonWidth = JBUI.scale(286);
          int buttonHeight = JBUI.scale(46);
          hGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, buttonWidth, buttonWidth);
          vGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, buttonHeight, buttonHeight);
          if (i < actions.size() - 1) vGroup.addGap(JBUI.scale(6));
        }

        vGroup.addGap(JBUI.scale(24));

        // negative interface button:
        JButton closeButton = createCancelButton();
        hGroup.addComponent(closeButton);
        vGroup.addComponent(closeButton);
        vGroup.addGap(JBUI.scale(8));
      }

      groupLayout.linkSize(SwingConstants.HORIZONTAL, buttons.toArray(new JButton[0]));

      panel.revalidate();
      panel.repaint();
    });

    return panel;
  }

  @NotNull
  private JButton createActionButton(@NotNull ActionModel model) {
    String title = model.getTitle$intellij_ide_license_impl();
    JButton button;
    if (model instanceof LinkAction) {
      LinkAction link = (LinkAction)model;
      button = createButton(title);
      button.addActionListener((e) -> link.execute());
    }
    else if (model instanceof GroupActionModel) {
      GroupActionModel groupModel = (GroupActionModel)model;
      String description = groupModel.getDescription();
      button = createGroupButton(title, description, groupModel::getModels$intellij_ide_license_impl);
    }
    else if (model instanceof CallbackAction) {
      CallbackAction callback = (CallbackAction)model;
      button = createCommandButton(title, root);
      button.addActionListener((e) -> callback.execute());
    }
    else {
      throw new IllegalArgumentException(decodeString(-123599010 - -(char) -24941, 123599010 - (char) -3846, 123549748) + model);
    }
    return button;
  }

  // Decodes an entry of the string table and caches the result
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffff9dc6) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int offset = DECODE_TABLE[chars[0] & 0xff];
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
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }
}
