/*
 * Builds the Swing panel for one license entry with a GroupLayout. The top row holds a title,
 * which is a radio button or a label, with a badge icon beside it. Below it sits an indented
 * column with an optional note, the description, a line for plan and license id, and optionally a
 * separator followed by an HTML details pane. The chained setters only store flags, the model and
 * the font, so they must run before buildPanel or addRadioRow, which read these fields while
 * building. Every text shown comes from the LicenseHost owner. A static table of encoded strings
 * is decoded lazily and cached for the details pane's style rules and attribute names.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.RemoteContext;
import com.intellij.ide.dialogs.LicenseHost;
import com.intellij.ide.ui.laf.darcula.ui.DarculaRadioButtonUI;
import com.intellij.jba.model.ActivityEntry;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.TextIcon;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.dsl.builder.components.DslLabel;
import com.intellij.ui.dsl.builder.components.DslLabelType;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.HTMLEditorKit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseItemPanel {
  /**
   * Source of every text the row displays (title, badge, description, plan, license id, note,
   * details); fixed at construction.
   */
  private final @NotNull LicenseHost owner;
  /**
   * Applied only to the title component; while null the title keeps its look-and-feel font.
   */
  private @Nullable Font font;
  /**
   * Unscaled vertical gap between the title row and the text column, passed through JBUI.scale in
   * addRadioRow; 1 by default, 13 after setLabelGap.
   */
  private int rowIndex = 1;
  /**
   * While null the title is the empty string and the details text is never requested.
   */
  private @Nullable RemoteContext model;
  /**
   * When true the title is a JRadioButton, which addRadioRow returns so a caller can group it;
   * otherwise the title is a plain JLabel and addRadioRow returns null.
   */
  private boolean selected;
  /**
   * Read only when the note exists, to paint the note in the license details color.
   */
  private boolean wrapText;
  /**
   * When true, every label made by createLabel uses JBFont.medium().
   */
  private boolean bold;
  /**
   * Together with a non-null model, makes addRadioRow fetch details text and add the separator and
   * HTML pane.
   */
  private boolean visible;
  /**
   * Filled once by the static initializer and indexed by the hash computed in decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings with the same 28 slots; a slot stays null until decodeString
   * first resolves it.
   */
  private static final String[] decodedStrings;

  /**
   * Only the owner is kept; everything else arrives through the chained setters, each of which
   * returns this.
   */
  LicenseItemPanel(long key, @NotNull LicenseHost owner) {
    this.owner = owner;
  }

  /**
   * Passing null empties the title and suppresses the details section for rows built afterwards.
   */
  LicenseItemPanel setModel(@Nullable RemoteContext model, byte keyHigh, int keyMid, int keyLow) {
    this.model = model;
    return this;
  }

  LicenseItemPanel setFont(long key, @NotNull Font font) {
    this.font = font;
    return this;
  }

  /**
   * Sets the vertical gap between the title row and the text below it.
   */
  LicenseItemPanel setLabelGap(long key) {
    // The value is unscaled; addRadioRow scales it when it adds the gap between title row and text
    // column.
    this.rowIndex = 13;
    return this;
  }

  /**
   * This setter only turns on wrapText, and nothing resets it, so the note stays in the details
   * color for every later build.
   */
  @NotNull LicenseItemPanel setEnabled(byte keyHigh, int keyMid, int keyLow) {
    this.wrapText = true;
    return this;
  }

  /**
   * Like the other flag setters this is one-way; once set, details are requested whenever a model
   * is present.
   */
  @NotNull LicenseItemPanel setVisible(long key) {
    this.visible = true;
    return this;
  }

  @NotNull LicenseItemPanel setBold(long key) {
    this.bold = true;
    return this;
  }

  @NotNull LicenseItemPanel setSelected(long key) {
    this.selected = true;
    return this;
  }

  /**
   * Builds the panel holding the row for the given entry.
   */
  @NotNull JComponent buildPanel(@NotNull ActivityEntry activityLog, long key) {
    // rowKey is split into a top byte, the 32 bits at positions 24..55 and the low 24 bits, which
    // addRadioRow reassembles; for rowKey 0x0102030405060708 the pieces are 0x01, 0x02030405 and
    // 0x060708.
    long rowKey = key ^ 0x5f7f89d8da7eL;
    JBPanel panel = new JBPanel();
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    // A leading-aligned parallel group stacks the title row and the text block horizontally so
    // that both start at the panel's left edge, while the sequential vertical group places them
    // one under the other.
    GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);
    // The key pieces are interleaved with the layout arguments, following the parameter order of
    // addRadioRow.
    addRadioRow(activityLog, (byte) (rowKey >>> 56), layout, horizontalGroup, (int) (rowKey << 8 >>> 32), verticalGroup,
                (int) (rowKey << 40 >>> 40));
    return panel;
  }

  @Nullable JRadioButton addRadioRow(@NotNull ActivityEntry activityLog, byte keyHigh, @NotNull GroupLayout layout,
                                     @NotNull GroupLayout.ParallelGroup hG, int keyMid,
                                     @NotNull GroupLayout.SequentialGroup sequentialGroup, int keyLow) {
    // Rebuilds the 64-bit key: shifting keyMid left by 32 and then right by 8 places it at bits
    // 24..55, which also drops the sign-extended upper bits of the int, and the low 24 bits are
    // masked the same way.
    long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    long labelKey = key ^ 0x7ea5a6147574L;
    String text = model == null ? "" : owner.getTitle(key ^ 0x371c0e9eb303L, model);
    // A radio button exists only when selected is set, and the title component is then that button
    // itself.
    JRadioButton radioButton = selected ? new JRadioButton(text) : null;
    JComponent label = radioButton != null ? radioButton : new JLabel(text);
    if (font != null) {
      label.setFont(font);
    }
    JLabel marketingName = new JLabel();
    // The badge is drawn as a TextIcon in the label's foreground color read at this moment; a null
    // badge text leaves an empty JLabel that still takes part in the layout.
    String badgeText = owner.getBadgeText(key ^ 0x6d0e2bbabb1L, activityLog);
    if (badgeText != null) {
      marketingName.setIcon(new TextIcon(badgeText, marketingName.getForeground(), null, 0));
    }
    // The description is always shown, so contents is the one text component that can never be
    // null.
    JComponent contents = createLabel(owner.getDescriptionText(key ^ 0x2f72966ef9ccL, activityLog), labelKey);
    String planText = owner.getPlanText(key ^ 0x4fe72dfdbc76L, activityLog);
    JComponent plan = planText != null ? createLabel(planText, labelKey) : null;
    long licenseIdKey = key ^ 0x62317ce375bdL;
    String licenseIdText = owner.getLicenseIdText(activityLog, (byte) (licenseIdKey >>> 56), (int) (licenseIdKey << 8 >>> 32),
                                                  (int) (licenseIdKey << 40 >>> 40));
    JComponent license = null;
    if (licenseIdText != null) {
      license = createLabel(licenseIdText, labelKey);
      // The license id is recolored after createLabel, so the bold font setting still applies to
      // it.
      license.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseIdColor());
    }
    long noteKey = key ^ 0x7ba48dabba2dL;
    String noteText = owner.getNoteText(activityLog, (byte) (noteKey >>> 56), (int) (noteKey << 8 >>> 32),
                                        (int) (noteKey << 40 >>> 40));
    JComponent note = null;
    if (noteText != null) {
      note = createLabel(noteText, labelKey);
      if (wrapText) {
        note.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor());
      }
    }
    // Details are fetched only when visible is set and a model exists; any other case leaves
    // separator and detailsPane null, and later steps check detail before using them.
    String detail = visible && model != null ? owner.getDetailsText(activityLog, key ^ 0x30e6bf70bb0eL, model) : null;
    JSeparator separator = null;
    JComponent detailsPane = null;
    if (detail != null) {
      separator = new JSeparator();
      long paneKey = key ^ 0x6c835bc4d95bL;
      detailsPane = createDetailsPane(detail, (byte) (paneKey >>> 56), (int) (paneKey << 8 >>> 32), (int) (paneKey << 40 >>> 40));
    }

    long textKey = key ^ 0x6cefc98da9d0L;
    // Without a radio button the text column is not indented, so textX stays 0.
    int textX = radioButton != null
                ? getRadioTextX((byte) (textKey >>> 56), (int) (textKey << 8 >>> 32), radioButton, (int) (textKey << 40 >>> 40))
                : 0;

    GroupLayout.ParallelGroup textGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    if (note != null) {
      textGroup.addComponent(note);
    }
    textGroup.addComponent(contents);
    GroupLayout.SequentialGroup licenseRow = layout.createSequentialGroup();
    if (plan != null) {
      // A 12px scaled gap separates plan and license id only when a plan is present.
      licenseRow.addComponent(plan).addGap(JBUI.scale(12));
    }
    if (license != null) {
      licenseRow.addComponent(license);
    }
    // The license row is added even when it holds neither plan nor license id, and then it takes
    // no space.
    textGroup.addGroup(licenseRow);
    if (detail != null) {
      textGroup.addGap(JBUI.scale(16));
      // With minimum and preferred width 0 and an unbounded maximum, the separator stretches to
      // the widest component of the text group and never widens the group itself.
      textGroup.addComponent(separator, 0, 0, Integer.MAX_VALUE);
      textGroup.addGap(JBUI.scale(16));
      textGroup.addComponent(detailsPane);
    }
    // The title and the badge sit side by side with an 8px scaled gap between them.
    hG.addGroup(layout.createSequentialGroup().addComponent(label).addGap(JBUI.scale(8)).addComponent(marketingName));
    // align the text block with the radio button's text
    GroupLayout.Group indentedTextGroup = textX == 0
                                          ? textGroup
                                          : layout.createSequentialGroup().addGap(JBUI.scale(textX)).addGroup(textGroup);
    // With textX 28, for example, the text block starts JBUI.scale(28) to the right of the title's
    // left edge, under the radio button's text instead of its circle.
    hG.addGroup(indentedTextGroup);

    // GroupLayout needs each component in both dimensions, so the vertical side repeats the same
    // components: note above the description, above the plan and license id line.
    GroupLayout.SequentialGroup textColumn = layout.createSequentialGroup();
    if (note != null) {
      textColumn.addComponent(note);
    }
    textColumn.addComponent(contents);
    // Baseline alignment keeps the text of the plan and the license id on one line even if their
    // labels differ in height.
    GroupLayout.ParallelGroup licenseLine = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
    if (plan != null) {
      licenseLine.addComponent(plan);
    }
    if (license != null) {
      licenseLine.addComponent(license);
    }
    textColumn.addGroup(licenseLine);
    if (detail != null) {
      textColumn.addGap(JBUI.scale(16));
      // Vertically the separator is limited to at most one scaled pixel.
      textColumn.addComponent(separator, 0, 0, JBUI.scale(1));
      textColumn.addGap(JBUI.scale(16));
      textColumn.addComponent(detailsPane);
    }
    // The title and badge are centered against each other; the rowIndex gap follows, and then the
    // text column.
    sequentialGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                               .addComponent(label).addComponent(marketingName))
      .addGap(JBUI.scale(rowIndex))
      .addGroup(textColumn);

    return radioButton;
  }

  private static int getRadioTextX(byte keyHigh, int keyMid, @NotNull JRadioButton radioButton, int keyLow) {
    // Under a Darcula radio button UI the x of its text rectangle gives the indent; any other UI
    // falls back to a fixed 28.
    ButtonUI ui = radioButton.getUI();
    return ui instanceof DarculaRadioButtonUI ? ((DarculaRadioButtonUI)ui).getTextRect(radioButton).x : 28;
  }

  private @NotNull JComponent createLabel(@NlsSafe @NotNull String text, long key) {
    JLabel label = new JLabel(text);
    if (this.bold) {
      label.setFont(JBFont.medium());
    }
    // The empty border adds 3px above and below, with no side padding, so stacked labels do not
    // touch.
    label.setBorder(JBUI.Borders.empty(3, 0));
    return label;
  }

  private static @NotNull JComponent createDetailsPane(@NlsSafe String details, byte keyHigh, int keyMid, int keyLow) {
    // Reassembles the 64-bit key from its three pieces in the same way as addRadioRow; only its
    // low 32 bits go on to decodeString.
    long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    // Two decoded style rules go into this kit's stylesheet before the kit is installed on the
    // pane.
    HTMLEditorKit htmlEditorKit = new HTMLEditorKitBuilder().build();
    htmlEditorKit.getStyleSheet().addRule(decodeString(424142520 + 14564, 424142520 + (char) -31751, (int) key));
    htmlEditorKit.getStyleSheet().addRule(decodeString(424142520 + 14565, -424142520 - 19760, (int) key));

    JEditorPane area = new DslLabel(DslLabelType.LABEL);
    area.setFont(JBFont.medium());
    area.setEditorKit(htmlEditorKit);
    // Clicking a link in the details opens it through BrowserHyperlinkListener.
    area.addHyperlinkListener(BrowserHyperlinkListener.INSTANCE);
    // The raw details HTML is wrapped in a div that carries one decoded attribute, whose value is
    // the hex form of the theme's license details color.
    HtmlChunk.Element p = HtmlChunk.raw(details).wrapWith(HtmlChunk.div()).attr(decodeString(424142520 + 14566, 424142520 + 32586, (int) key),
                                                                               String.valueOf(ColorUtil.toHex(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor())));
    HtmlBuilder rtb = new HtmlBuilder();
    rtb.append(p);
    area.setText(rtb.toString());
    // The text stored in the client property is the pane's HTML with its tags replaced by spaces,
    // which gives a plain-text version of the details.
    area.putClientProperty(decodeString(424142520 + 14567, -424142520 + -(char) -28091, (int) key), StringUtil.stripHtml(area.getText(), " "));

    return area;
  }

  /**
   * Decodes and caches an entry of {@link #encodedStrings}.
   */
  private static String decodeString(int key1, int key2, int key3) {
    // The low 16 bits of key1 ^ key3 ^ constant choose the slot, which must lie within the 28
    // entries of both arrays.
    int hash = (key1 ^ key3 ^ 0xffff991b) & 0xFFFF;
    if (decodedStrings[hash] == null) {
      char[] data = encodedStrings[hash].toCharArray();
      // The low byte of the entry's first character is mapped through a fixed 256-case table to a
      // decryptKey value between 0 and 255.
      int decryptKey = switch (data[0] & 0xFF) {
        case 0 -> 160;
        case 1 -> 240;
        case 2 -> 20;
        case 3 -> 174;
        case 4 -> 52;
        case 5 -> 108;
        case 6 -> 137;
        case 7 -> 250;
        case 8 -> 254;
        case 9 -> 150;
        case 10 -> 117;
        case 11 -> 24;
        case 12 -> 132;
        case 13 -> 243;
        case 14 -> 147;
        case 15 -> 40;
        case 16 -> 177;
        case 17 -> 157;
        case 18 -> 169;
        case 19 -> 58;
        case 20 -> 17;
        case 21 -> 76;
        case 22 -> 87;
        case 23 -> 89;
        case 24 -> 16;
        case 25 -> 55;
        case 26 -> 195;
        case 27 -> 79;
        case 28 -> 193;
        case 29 -> 182;
        case 30 -> 91;
        case 31 -> 103;
        case 32 -> 120;
        case 33 -> 161;
        case 34 -> 166;
        case 35 -> 246;
        case 36 -> 100;
        case 37 -> 145;
        case 38 -> 126;
        case 39 -> 0;
        case 40 -> 60;
        case 41 -> 143;
        case 42 -> 194;
        case 43 -> 207;
        case 44 -> 162;
        case 45 -> 186;
        case 46 -> 233;
        case 47 -> 101;
        case 48 -> 229;
        case 49 -> 124;
        case 50 -> 119;
        case 51 -> 12;
        case 52 -> 15;
        case 53 -> 176;
        case 54 -> 5;
        case 55 -> 27;
        case 56 -> 105;
        case 57 -> 73;
        case 58 -> 48;
        case 59 -> 200;
        case 60 -> 121;
        case 61 -> 68;
        case 62 -> 88;
        case 63 -> 14;
        case 64 -> 111;
        case 65 -> 252;
        case 66 -> 39;
        case 67 -> 115;
        case 68 -> 181;
        case 69 -> 141;
        case 70 -> 30;
        case 71 -> 142;
        case 72 -> 102;
        case 73 -> 152;
        case 74 -> 94;
        case 75 -> 47;
        case 76 -> 247;
        case 77 -> 116;
        case 78 -> 69;
        case 79 -> 136;
        case 80 -> 110;
        case 81 -> 62;
        case 82 -> 28;
        case 83 -> 202;
        case 84 -> 210;
        case 85 -> 54;
        case 86 -> 231;
        case 87 -> 192;
        case 88 -> 171;
        case 89 -> 78;
        case 90 -> 244;
        case 91 -> 56;
        case 92 -> 1;
        case 93 -> 86;
        case 94 -> 10;
        case 95 -> 57;
        case 96 -> 253;
        case 97 -> 180;
        case 98 -> 97;
        case 99 -> 2;
        case 100 -> 158;
        case 101 -> 221;
        case 102 -> 211;
        case 103 -> 156;
        case 104 -> 77;
        case 105 -> 34;
        case 106 -> 204;
        case 107 -> 45;
        case 108 -> 242;
        case 109 -> 219;
        case 110 -> 74;
        case 111 -> 7;
        case 112 -> 109;
        case 113 -> 168;
        case 114 -> 228;
        case 115 -> 191;
        case 116 -> 82;
        case 117 -> 215;
        case 118 -> 80;
        case 119 -> 113;
        case 120 -> 51;
        case 121 -> 159;
        case 122 -> 128;
        case 123 -> 227;
        case 124 -> 187;
        case 125 -> 208;
        case 126 -> 239;
        case 127 -> 44;
        case 128 -> 43;
        case 129 -> 201;
        case 130 -> 3;
        case 131 -> 13;
        case 132 -> 125;
        case 133 -> 63;
        case 134 -> 170;
        case 135 -> 203;
        case 136 -> 245;
        case 137 -> 123;
        case 138 -> 224;
        case 139 -> 206;
        case 140 -> 155;
        case 141 -> 234;
        case 142 -> 241;
        case 143 -> 217;
        case 144 -> 237;
        case 145 -> 83;
        case 146 -> 255;
        case 147 -> 213;
        case 148 -> 144;
        case 149 -> 197;
        case 150 -> 90;
        case 151 -> 71;
        case 152 -> 188;
        case 153 -> 148;
        case 154 -> 95;
        case 155 -> 50;
        case 156 -> 133;
        case 157 -> 163;
        case 158 -> 139;
        case 159 -> 225;
        case 160 -> 38;
        case 161 -> 70;
        case 162 -> 96;
        case 163 -> 75;
        case 164 -> 41;
        case 165 -> 67;
        case 166 -> 21;
        case 167 -> 31;
        case 168 -> 199;
        case 169 -> 131;
        case 170 -> 138;
        case 171 -> 216;
        case 172 -> 175;
        case 173 -> 198;
        case 174 -> 184;
        case 175 -> 220;
        case 176 -> 49;
        case 177 -> 167;
        case 178 -> 235;
        case 179 -> 66;
        case 180 -> 222;
        case 181 -> 179;
        case 182 -> 129;
        case 183 -> 251;
        case 184 -> 173;
        case 185 -> 114;
        case 186 -> 85;
        case 187 -> 19;
        case 188 -> 35;
        case 189 -> 33;
        case 190 -> 107;
        case 191 -> 99;
        case 192 -> 154;
        case 193 -> 165;
        case 194 -> 22;
        case 195 -> 32;
        case 196 -> 238;
        case 197 -> 146;
        case 198 -> 6;
        case 199 -> 18;
        case 200 -> 81;
        case 201 -> 196;
        case 202 -> 164;
        case 203 -> 53;
        case 204 -> 214;
        case 205 -> 134;
        case 206 -> 226;
        case 207 -> 36;
        case 208 -> 190;
        case 209 -> 93;
        case 210 -> 218;
        case 211 -> 178;
        case 212 -> 209;
        case 213 -> 185;
        case 214 -> 151;
        case 215 -> 64;
        case 216 -> 26;
        case 217 -> 172;
        case 218 -> 205;
        case 219 -> 104;
        case 220 -> 112;
        case 221 -> 11;
        case 222 -> 106;
        case 223 -> 230;
        case 224 -> 248;
        case 225 -> 118;
        case 226 -> 37;
        case 227 -> 183;
        case 228 -> 122;
        case 229 -> 61;
        case 230 -> 72;
        case 231 -> 65;
        case 232 -> 153;
        case 233 -> 130;
        case 234 -> 135;
        case 235 -> 59;
        case 236 -> 189;
        case 237 -> 232;
        case 238 -> 212;
        case 239 -> 23;
        case 240 -> 249;
        case 241 -> 9;
        case 242 -> 127;
        case 243 -> 84;
        case 244 -> 46;
        case 245 -> 25;
        case 246 -> 29;
        case 247 -> 98;
        case 248 -> 4;
        case 249 -> 42;
        case 250 -> 149;
        case 251 -> 236;
        case 252 -> 140;
        case 253 -> 92;
        case 254 -> 8;
        default -> 223;
      };

      // Two seeds come from the low and high bytes of key2 ^ key3, each reduced by decryptKey and
      // wrapped into 0..255; for example 10 - 20 = -10 becomes 246.
      int mixedKey = key2 ^ key3;
      int evenKey = (mixedKey & 0xFF) - decryptKey;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xFFFF) >>> 8) - decryptKey;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions each use their own running key. After each character is XORed, its
      // key is rotated right by 3 within 8 bits and mixed with the decoded character, so every
      // character depends on the earlier ones of the same parity and must be processed in order.
      for (int index = 0; index < data.length; ++index) {
        if (index % 2 == 0) {
          data[index] = (char)(data[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[index]) & 0xFF;
        } else {
          data[index] = (char)(data[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[index]) & 0xFF;
        }
      }

      // The interned result is cached, and later calls with the same slot return it without
      // decoding again.
      decodedStrings[hash] = new String(data).intern();
    }

    return decodedStrings[hash];
  }

  static {
    // The table is filled from a packed source string, one piece at a time. Each character of a
    // piece is XORed with mask ^ a value that cycles every 7 positions. The string is read twice,
    // with different starting lengths and masks, and lastBlock marks the second pass.
    String[] data = new String[28];
    int index = 0;
    String str = "";
    int length = "".length();
    int pieceLength = 21;
    int position = -1;
    int mask = 107;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = str.substring(position, position + pieceLength).toCharArray();
      int charIndex = 0;
      do {
        int shift = switch (charIndex % 7) {
          case 0 -> 29;
          case 1 -> 38;
          case 2 -> 67;
          case 3 -> 64;
          case 4 -> 116;
          case 5 -> 29;
          default -> 10;
        };
        chars[charIndex] = (char)(chars[charIndex] ^ (mask ^ shift));
        charIndex++;
      }
      while (charIndex < chars.length);
      data[index++] = new String(chars).intern();
      // Moving past the piece leaves position on the character that holds the next piece's length:
      // with pieceLength 21 and position 0, charAt(21) gives the length, and the loop's position++
      // then starts the next piece at 22.
      position += pieceLength;
      if (position < length) {
        pieceLength = str.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      str = "";
      length = "".length();
      pieceLength = 19;
      position = -1;
      mask = 16;
      lastBlock = true;
    }
    // The decoded-string cache is created with the same 28 slots as the encoded table.
    encodedStrings = data;
    decodedStrings = new String[28];
  }
}
