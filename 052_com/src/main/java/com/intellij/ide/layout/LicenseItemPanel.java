package com.intellij.ide.layout;

import com.intellij.ide.license.FeedbackSource;
import com.intellij.ide.browser.ActionOwner;
import com.intellij.ide.browser.ComponentContext;
import com.intellij.ide.license.browser.SubscriptionInfo;
import com.intellij.ide.license.browser.survey.Item;
import com.intellij.ide.survey.LicenseItem;
import com.intellij.ide.licensing.AssetResponse;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseItemPanel extends BaseListPanel<LicenseItem> {

  // Encoded string constants; entries are decoded lazily by decryptString.
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  static {
    String[] strings = new String[38];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0006';
    int offset = -1;
    int xorKey = 90;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chunk = data.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        chunk[position] = (char)(chunk[position] ^ (xorKey ^ chunkMask(position % 7)));
        position++;
      }
      while (position < chunk.length);
      strings[count++] = new String(chunk).intern();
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
      chunkLength = '\n';
      offset = -1;
      xorKey = 24;
      lastBlock = true;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[38];
  }

  @NotNull
  private final ComponentContext context;

  private static int getPaddingUnit() {
    return 8;
  }

  LicenseItemPanel(@NotNull ActionOwner actionOwner,
                   @NotNull LicenseItem item,
                   @NotNull ComponentContext context) {
    super(item);
    setLayout(new BorderLayout());
    this.context = context;
    setBorder(createListBorder());

    Consumer<Pair> listener = pair -> {
      setBorder(createInsetBorder());
      Item survey = (Item)pair.getFirst();
      FeedbackSource feedback = (FeedbackSource)pair.getSecond();
      if (survey == null || survey.isLoading()) {
        setContent(createHeader(survey));
        return;
      }
      List<AssetResponse> responses = survey.getResponses();
      if (responses == null) {
        return;
      }
      if (responses.isEmpty()) {
        setContent(createItemPanel());
        return;
      }
      if (responses.size() == 1) {
        setContent(createLicenseRow(responses.get(0), feedback));
        return;
      }
      setContent(createRadioGroup(responses, feedback));
    };

    item.addListener(LicenseItem.SURVEY, LicenseItem.FEEDBACK, listener);
  }

  @NotNull
  private Border createInsetBorder() {
    return JBUI.Borders.empty(computeInsets());
  }

  @NotNull
  private JBInsets computeInsets() {
    int top = JBUI.scale(getPaddingUnit());
    int left = getHorizontalInset();
    int right = getHorizontalInset();
    return new JBInsets(top,
                        left, 0, right);
  }

  @NotNull
  private Border createListBorder() {
    int inset = getHorizontalInset() - getPaddingUnit();
    return JBUI.Borders.empty(4, inset, 8, inset);
  }

  private static int getLargeGap() {
    return 16;
  }

  @Override
  void updateLayout() {
  }

  private void setContent(@NotNull JComponent component) {
    removeAll();
    add(component, decryptString(1654234470 - 7741, -1654234470 - -22167, 0x9D66EBF0));
    revalidate();
    repaint();
  }

  @NotNull
  private static JComponent createHeader(Item survey) {
    JBPanel panel = createPanel();
    panel.setBorder(
      createHeaderBorder()
    );
    GroupLayout groupLayout = new GroupLayout(panel);
    panel.setLayout(groupLayout);
    GroupLayout.SequentialGroup horizontal = groupLayout.createSequentialGroup();
    GroupLayout.SequentialGroup vertical = groupLayout.createSequentialGroup();
    groupLayout.setHorizontalGroup(horizontal);
    groupLayout.setVerticalGroup(vertical);

    JLabel headerLabel = new JLabel(
      LicenseBundle.message(decryptString(1128643770 + 26206, -1128643770 - 26680, 0xBCB9B7C0)));
    headerLabel.setIcon(AnimatedIcon.Default.INSTANCE);

    ActionLink EDIT_SURVEY = createLink(
      LicenseBundle.message(decryptString(1128643770 + 26209, 1128643770 + (char) -21814, 0xBCB9B7C0)),
      e -> survey.edit());
    horizontal.addComponent(headerLabel)
      .addGap(JBUI.scale(getLargeGap()))
      .addComponent(EDIT_SURVEY)
      .addGap(0, 0, Short.MAX_VALUE);
    vertical.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(headerLabel)
                        .addComponent(EDIT_SURVEY))
      .addGap(0, 0, Short.MAX_VALUE);
    return panel;
  }

  @NotNull
  private static JBEmptyBorder createHeaderBorder() {
    JBEmptyBorder emptyBorder = JBUI.Borders.empty(15, 0, 18, 0);
    return emptyBorder;
  }

  @NotNull
  private JComponent createItemPanel() {
    Item survey = (Item)item.getValue(LicenseItem.SURVEY);
    SubscriptionInfo subscription = survey != null ? survey.getSubscription() : null;

    String subscriptionOfTheDay = subscription != null
                                  ? subscription.getSubscriptionLabel() : null;

    JLabel subscriptionLabel = new JLabel(
      LicenseBundle.message(decryptString(332524590 + (char) -13786, -332524590 + -(char) -21657, 0xEC2D228E),
                            StringUtil.notNullize(subscriptionOfTheDay))
    );

    JButton previewButton =
      createButton(
        LicenseBundle.message(decryptString(332524590 + (char) -13787, -332524590 + -(char) -5896, 0xEC2D228E)),
        context);

    previewButton.addActionListener(actionEvent -> item.reload());
    configureButton(previewButton);
    setDefaultButton(previewButton);

    JComponent[] components = new JComponent[3];
    components[0] = previewButton;
    components[1] = createSecondaryButton();
    components[2] = createActionLink();

    return createPairPanel(subscriptionLabel, createHorizontalGrid(components));
  }

  @NotNull
  private JComponent createLicenseRow(@NotNull AssetResponse assetResponse,
                                      @Nullable FeedbackSource feedback) {
    ItemRenderer itemRenderer = createRenderer(feedback);
    JBBox horizontalBox = JBBox.createHorizontalBox();
    horizontalBox.add(itemRenderer.renderItem(assetResponse, false));
    horizontalBox.add(Box.createHorizontalGlue());
    JComponent[] components = new JComponent[3];
    components[0] = createTransferButton(() -> assetResponse);
    components[1] = createSecondaryButton();
    components[2] = createActionLink();
    return createPairPanel(horizontalBox,
                           createHorizontalGrid(components)
    );
  }

  private ItemRenderer createRenderer(@Nullable FeedbackSource feedback) {
    return new ItemRenderer(
      context
    ).bindBottomPanel(feedback)
      .bindToolingButtons()
      .bindRenameDialog();
  }

  @NotNull
  private JComponent createRadioGroup(@NotNull List<AssetResponse> assetResponses,
                                      @Nullable FeedbackSource feedbackSource) {
    ItemRenderer itemRenderer = createRenderer(feedbackSource).selectable();

    JBPanel panel = createPanel();
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);
    ButtonGroup buttonGroup = new ButtonGroup();
    AtomicReference<AssetResponse> currentResource = new AtomicReference<>();
    for (int i = 0; i < assetResponses.size(); ++i) {
      AssetResponse oneAssetResponse = assetResponses.get(i);
      verticalGroup.addGap(JBUI.scale(getPaddingUnit()));
      JRadioButton radioButton = (JRadioButton)Objects.requireNonNull(
        itemRenderer.addRadioRow(oneAssetResponse, layout, horizontalGroup, verticalGroup, false));
      buttonGroup.add(radioButton);
      if (i == 0) {
        // select the first radio button
        radioButton.setSelected(true);
        currentResource.set(oneAssetResponse);
      }

      radioButton.addActionListener(actionEvent ->
                                      currentResource.set(oneAssetResponse));

      verticalGroup.addGap(JBUI.scale(getPaddingUnit()));
    }
    JComponent[] components = new JComponent[3];
    components[0] = createTransferButton(currentResource::get);
    components[1] = createSecondaryButton();
    components[2] = createActionLink();
    JComponent horizontalGrid = createHorizontalGrid(components);
    JComponent scrollLayout = createScrollLayout(createScrollPane(panel), horizontalGrid);
    return createPairPanel(scrollLayout, horizontalGrid);
  }

  @NotNull
  private JComponent createScrollLayout(@NotNull JScrollPane pane, @NotNull JComponent component) {
    JBPanel panel = createPanel();
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);

    JScrollBar jScrollBar = pane.getVerticalScrollBar();
    JSeparator licensePreSeparator = createSeparator(jScrollBar.isVisible());
    JSeparator licensePostSeparator = createSeparator(jScrollBar.isVisible());
    int separatorHeight = JBUI.scale(1);
    JBEmptyBorder emptyBorder = JBUI.Borders.emptyTop(getLargeGap() - getPaddingUnit());

    setBorder(jScrollBar.isVisible() ? createListBorder() : createInsetBorder());
    setViewportBorder(pane, jScrollBar.isVisible() ? emptyBorder : null);
    pane.setBorder(jScrollBar.isVisible() ? JBUI.Borders.empty(0, getScrollBarPadding()) : null);
    component.setBorder(jScrollBar.isVisible() ? JBUI.Borders.empty(0, getScrollBarPadding()) : null);

    jScrollBar.addComponentListener(
      new ScrollSyncListener(
        this,
        licensePreSeparator,
        licensePostSeparator,
        pane,
        emptyBorder,
        component)
    );

    horizontalGroup.addComponent(licensePreSeparator)
      .addComponent(pane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(licensePostSeparator);

    verticalGroup.addComponent(
      licensePreSeparator,
      separatorHeight,
      separatorHeight,
      separatorHeight
    ).addComponent(pane).addComponent(
      licensePostSeparator,
      separatorHeight,
      separatorHeight,
      separatorHeight);
    return panel;
  }

  private static void setViewportBorder(@NotNull JScrollPane component, @Nullable Border emptyBorder) {
    Component view = component.getViewport().getView();
    if (!(view instanceof JComponent)) {
      return;
    }

    ((JComponent)view).setBorder(emptyBorder);
  }

  @NotNull
  static JSeparator createSeparator(boolean isMultiScroll) {
    JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
    separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
    separator.setVisible(isMultiScroll);
    separator.setOpaque(true);
    return separator;
  }

  @NotNull
  private static JComponent createPairPanel(@NotNull JComponent lhs, @NotNull JComponent rhs) {
    JBPanel panel = createPanel();
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);
    horizontalGroup.addComponent(lhs).addComponent(rhs);
    verticalGroup
      .addComponent(lhs, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addGap(JBUI.scale(16))
      .addComponent(rhs, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
    if (!(lhs instanceof JScrollPane)) {
      verticalGroup.addGap(0, 0, Short.MAX_VALUE);
    }
    return panel;
  }

  @NotNull
  private JButton createTransferButton(@NotNull Supplier<AssetResponse> assetResponseSupplier) {
    JButton button = createActionButton(
      LicenseBundle.message(decryptString(-666097740 - -674, 666097740 - 16826, 0x27B3BE8A)),
      () -> {
        AssetResponse assetResponse = assetResponseSupplier.get();
        item.transferResource(assetResponse);
      });
    configureButton(button);
    return button;
  }

  @NotNull
  private JComponent createActionLink() {
    return createLink(LicenseBundle.message(decryptString(135395310 - 15780, -135395310 - -20021, 0xF7EE2E95)),
                      actionEvent -> item.goToInformationAboutProduct());
  }

  private static String decryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffff94d9) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift = substitution(chars[0] & 0xff);
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  private static int chunkMask(int position) {
    switch (position) {
      case 0:
        return 91;
      case 1:
        return 92;
      case 2:
        return 23;
      case 3:
        return 102;
      case 4:
        return 46;
      case 5:
        return 115;
      default:
        return 71;
    }
  }

  private static int substitution(int value) {
    switch (value) {
      case 0: return 224;
      case 1: return 63;
      case 2: return 172;
      case 3: return 62;
      case 4: return 233;
      case 5: return 148;
      case 6: return 238;
      case 7: return 29;
      case 8: return 243;
      case 9: return 2;
      case 10: return 143;
      case 11: return 165;
      case 12: return 140;
      case 13: return 142;
      case 14: return 145;
      case 15: return 11;
      case 16: return 105;
      case 17: return 49;
      case 18: return 48;
      case 19: return 113;
      case 20: return 107;
      case 21: return 126;
      case 22: return 183;
      case 23: return 147;
      case 24: return 195;
      case 25: return 170;
      case 26: return 244;
      case 27: return 158;
      case 28: return 98;
      case 29: return 101;
      case 30: return 51;
      case 31: return 96;
      case 32: return 85;
      case 33: return 215;
      case 34: return 205;
      case 35: return 191;
      case 36: return 34;
      case 37: return 0;
      case 38: return 141;
      case 39: return 254;
      case 40: return 168;
      case 41: return 222;
      case 42: return 110;
      case 43: return 20;
      case 44: return 198;
      case 45: return 50;
      case 46: return 163;
      case 47: return 102;
      case 48: return 210;
      case 49: return 25;
      case 50: return 206;
      case 51: return 245;
      case 52: return 130;
      case 53: return 211;
      case 54: return 103;
      case 55: return 43;
      case 56: return 193;
      case 57: return 78;
      case 58: return 47;
      case 59: return 55;
      case 60: return 52;
      case 61: return 68;
      case 62: return 64;
      case 63: return 53;
      case 64: return 118;
      case 65: return 192;
      case 66: return 232;
      case 67: return 116;
      case 68: return 108;
      case 69: return 7;
      case 70: return 129;
      case 71: return 17;
      case 72: return 46;
      case 73: return 112;
      case 74: return 219;
      case 75: return 174;
      case 76: return 221;
      case 77: return 97;
      case 78: return 13;
      case 79: return 197;
      case 80: return 132;
      case 81: return 178;
      case 82: return 22;
      case 83: return 75;
      case 84: return 89;
      case 85: return 77;
      case 86: return 71;
      case 87: return 249;
      case 88: return 177;
      case 89: return 144;
      case 90: return 188;
      case 91: return 79;
      case 92: return 255;
      case 93: return 213;
      case 94: return 6;
      case 95: return 166;
      case 96: return 236;
      case 97: return 41;
      case 98: return 138;
      case 99: return 235;
      case 100: return 190;
      case 101: return 5;
      case 102: return 231;
      case 103: return 26;
      case 104: return 131;
      case 105: return 155;
      case 106: return 111;
      case 107: return 30;
      case 108: return 135;
      case 109: return 179;
      case 110: return 201;
      case 111: return 151;
      case 112: return 60;
      case 113: return 27;
      case 114: return 164;
      case 115: return 133;
      case 116: return 167;
      case 117: return 4;
      case 118: return 157;
      case 119: return 88;
      case 120: return 37;
      case 121: return 69;
      case 122: return 189;
      case 123: return 106;
      case 124: return 35;
      case 125: return 104;
      case 126: return 28;
      case 127: return 220;
      case 128: return 87;
      case 129: return 159;
      case 130: return 99;
      case 131: return 230;
      case 132: return 8;
      case 133: return 115;
      case 134: return 146;
      case 135: return 251;
      case 136: return 72;
      case 137: return 150;
      case 138: return 246;
      case 139: return 212;
      case 140: return 109;
      case 141: return 203;
      case 142: return 225;
      case 143: return 82;
      case 144: return 173;
      case 145: return 33;
      case 146: return 39;
      case 147: return 40;
      case 148: return 169;
      case 149: return 186;
      case 150: return 207;
      case 151: return 223;
      case 152: return 200;
      case 153: return 73;
      case 154: return 171;
      case 155: return 3;
      case 156: return 154;
      case 157: return 226;
      case 158: return 23;
      case 159: return 247;
      case 160: return 58;
      case 161: return 15;
      case 162: return 134;
      case 163: return 216;
      case 164: return 122;
      case 165: return 31;
      case 166: return 153;
      case 167: return 182;
      case 168: return 194;
      case 169: return 248;
      case 170: return 76;
      case 171: return 1;
      case 172: return 74;
      case 173: return 234;
      case 174: return 70;
      case 175: return 54;
      case 176: return 128;
      case 177: return 252;
      case 178: return 61;
      case 179: return 149;
      case 180: return 84;
      case 181: return 93;
      case 182: return 44;
      case 183: return 117;
      case 184: return 196;
      case 185: return 137;
      case 186: return 209;
      case 187: return 80;
      case 188: return 66;
      case 189: return 139;
      case 190: return 42;
      case 191: return 227;
      case 192: return 127;
      case 193: return 242;
      case 194: return 239;
      case 195: return 202;
      case 196: return 119;
      case 197: return 208;
      case 198: return 18;
      case 199: return 180;
      case 200: return 67;
      case 201: return 199;
      case 202: return 114;
      case 203: return 124;
      case 204: return 91;
      case 205: return 9;
      case 206: return 237;
      case 207: return 214;
      case 208: return 81;
      case 209: return 21;
      case 210: return 24;
      case 211: return 19;
      case 212: return 152;
      case 213: return 175;
      case 214: return 65;
      case 215: return 250;
      case 216: return 156;
      case 217: return 136;
      case 218: return 38;
      case 219: return 185;
      case 220: return 92;
      case 221: return 100;
      case 222: return 162;
      case 223: return 253;
      case 224: return 16;
      case 225: return 94;
      case 226: return 181;
      case 227: return 218;
      case 228: return 176;
      case 229: return 241;
      case 230: return 57;
      case 231: return 36;
      case 232: return 121;
      case 233: return 83;
      case 234: return 187;
      case 235: return 240;
      case 236: return 90;
      case 237: return 160;
      case 238: return 14;
      case 239: return 95;
      case 240: return 204;
      case 241: return 45;
      case 242: return 86;
      case 243: return 56;
      case 244: return 12;
      case 245: return 10;
      case 246: return 120;
      case 247: return 32;
      case 248: return 229;
      case 249: return 59;
      case 250: return 123;
      case 251: return 184;
      case 252: return 228;
      case 253: return 217;
      case 254: return 161;
      default: return 125;
    }
  }
}
