/*
 * Builds the Swing panel for one license entry: a product name shown as a radio button or a plain
 * label, an optional text icon, and detail lines laid out with GroupLayout. Builder-style setters
 * configure the instance first, then createPanel creates the root panel and lays out the row
 * through createRadioRow. The texts come from the owner through methods resolved by MemberLookup
 * and invoked via call. Any failure is rethrown unchanged through rethrow. The HTML pane's style
 * rules and attribute names come from a lazily filled string cache that the static initializer
 * prepares.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.LicensedProduct;
import com.intellij.ide.license.ui.LicenseTextProvider;
import com.intellij.ide.ui.laf.darcula.ui.DarculaRadioButtonUI;
import com.intellij.licensing.model.License;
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
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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

class LicenseAgreementPanel {
  @NotNull
  private final LicenseTextProvider owner;
  @Nullable
  private Font font;
  /**
   * Vertical gap, before JBUI scaling, between the product name row and the details column: 4
   * after construction, 16 after setPadding.
   */
  private int gap;
  @Nullable
  private LicensedProduct model;
  // Toggled by setBold/setItalic and read in createRadioRow through MemberLookup.
  private boolean enabled;
  private boolean selected;

  /**
   * Lookup table for decodeString, indexed by the low byte of an encoded string's first char to
   * give the shift subtracted from both running keys.
   */
  private static final int[] KEY_TABLE = {
    181, 9, 248, 77, 68, 156, 253, 138, 37, 44, 84, 111, 243, 139, 160, 33,
    149, 29, 65, 79, 167, 59, 89, 101, 105, 159, 109, 151, 86, 106, 97, 39,
    83, 180, 218, 144, 26, 130, 140, 191, 220, 82, 3, 207, 200, 10, 188, 72,
    95, 78, 142, 47, 92, 217, 166, 67, 242, 60, 244, 117, 225, 238, 19, 143,
    118, 5, 222, 233, 251, 231, 162, 18, 237, 202, 6, 108, 201, 146, 69, 245,
    129, 55, 41, 70, 31, 40, 155, 249, 131, 196, 107, 227, 35, 7, 85, 66,
    22, 246, 230, 193, 171, 214, 14, 57, 74, 52, 240, 178, 164, 119, 239, 126,
    38, 163, 173, 186, 170, 11, 125, 64, 219, 54, 48, 158, 235, 110, 34, 134,
    81, 99, 189, 32, 91, 30, 124, 45, 169, 94, 49, 133, 232, 176, 104, 165,
    128, 175, 25, 43, 152, 204, 212, 252, 71, 103, 182, 187, 20, 90, 215, 197,
    120, 183, 116, 80, 98, 58, 51, 192, 184, 154, 247, 4, 28, 199, 250, 50,
    113, 145, 172, 226, 221, 8, 185, 13, 12, 236, 46, 194, 17, 213, 241, 234,
    206, 23, 190, 15, 24, 96, 42, 73, 150, 195, 122, 254, 179, 76, 100, 56,
    27, 228, 203, 127, 115, 137, 0, 16, 2, 205, 75, 161, 157, 102, 21, 123,
    36, 177, 112, 88, 93, 53, 114, 208, 216, 211, 210, 255, 229, 87, 153, 168,
    174, 141, 62, 198, 224, 223, 132, 147, 148, 209, 1, 61, 63, 121, 136, 135
  };

  /**
   * Seven values cycled by char position (j % 7) in unpack, each combined with the salt before the
   * XOR.
   */
  private static final int[] MASK = {66, 115, 12, 18, 98, 35, 62};

  /**
   * Filled once by the static initializer and indexed by the slot computed in decodeString.
   */
  private static final String[] encodedStrings;

  /**
   * Cache parallel to encodedStrings, so each entry is decoded at most once and then served from
   * here.
   */
  private static final String[] decodedStrings;

  static {
    // The two unpack calls together fill the 26 slots, and the second appends at the count
    // returned by the first.
    String[] strings = new String[26];
    int count = unpack("", 21, 23, strings, 0);
    unpack("", 19, 3, strings, count);
    encodedStrings = strings;
    decodedStrings = new String[26];
  }

  /**
   * Starts with the narrow 4-unit gap and the flag cleared, so the row shows a plain label until
   * setBold or setItalic turns it on.
   */
  LicenseAgreementPanel(long key, @NotNull LicenseTextProvider owner) {
    gap = 4;
    enabled = false;
    this.owner = owner;
  }

  /**
   * Returns this, so the setters can be chained before createPanel.
   */
  LicenseAgreementPanel setModel(long key, @Nullable LicensedProduct model) {
    this.model = model;
    return this;
  }

  LicenseAgreementPanel setFont(long key, @NotNull Font font) {
    this.font = font;
    return this;
  }

  /**
   * Only widens the vertical gap used in createRadioRow from 4 to 16.
   */
  LicenseAgreementPanel setPadding(long key) {
    gap = 16;
    return this;
  }

  @NotNull
  LicenseAgreementPanel setBold(long key) {
    try {
      // Writes true into a boolean field of this instance that is resolved by MemberLookup from
      // the constant and the caller's key.
      MemberLookup.field(-7269311141370527068L, key).setBoolean(this, true);
      return this;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  LicenseAgreementPanel setItalic(long key) {
    try {
      MemberLookup.field(3434541735093138807L, key).setBoolean(this, true);
      return this;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  JComponent createPanel(long key, @NotNull License license) {
    try {
      // Derives separate keys for the root panel call and for the row, and the row key is then
      // split into three parts for createRadioRow.
      long panelKey = key ^ 0x3df149708cefL;
      long rowKey = key ^ 0x4cef4716ad43L;
      // Target is null, so the resolved method is static, and its result must be a JBPanel or the
      // cast fails.
      JBPanel rootPanel = (JBPanel) call(MemberLookup.method(718665232953187188L, key), null, MemberLookup.args(panelKey));
      GroupLayout groupLayout = new GroupLayout(rootPanel);
      rootPanel.setLayout(groupLayout);
      GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      // Splits the 64-bit row key into its top 16 bits (char), its middle 32 bits and its low 16
      // bits. For example, 0x0001000000020003 gives 1, 2 and 3, which createRadioRow puts back
      // together.
      createRadioRow(license, groupLayout, (char) (rowKey >>> 48), (int) (rowKey << 16 >>> 32), horizontalGroup,
                     (int) (rowKey << 48 >>> 48), verticalGroup);
      return rootPanel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  JRadioButton createRadioRow(@NotNull License license,
                              @NotNull GroupLayout groupLayout,
                              char keyHigh,
                              int keyMiddle,
                              @NotNull GroupLayout.ParallelGroup horizontalGroup,
                              int keyLow,
                              @NotNull GroupLayout.SequentialGroup verticalGroup) {
    try {
      // Rebuilds the 64-bit key from its three parts. The middle int is shifted left 32 to drop
      // sign extension, then right 16 into bits 16 to 47, and the low part keeps its own 16 bits.
      // For example, 1, 2 and 3 give 0x0001000000020003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long productNameKey = key ^ 0x27c183658384L;
      long radioButtonKey = key ^ 0x55896e7b012cL;
      long iconTextKey = key ^ 0x312925d62475L;
      long iconKey = key ^ 0xd4c298ff30bL;
      long displayNameKey = key ^ 0x261dd4178d89L;
      long detailLabelKey = key ^ 0x614886bc539L;
      long versionKey = key ^ 0x5bdd35ece650L;
      long licenseIdKey = key ^ 0x16aa8b342d0cL;
      long backTextKey = key ^ 0x2b99d6db7eaeL;
      long userInfoKey = key ^ 0x2fb3f1175b43L;
      long separatorKey = key ^ 0x7aa3e40b0d54L;
      long htmlKey = key ^ 0x6b450b7b9c51L;
      long textOffsetKey = key ^ 0x2391510cb01fL;

      String rawProductName = model == null
                              ? ""
                              : (String) call(MemberLookup.method(-6599874950291558371L, key), owner,
                                              MemberLookup.args(productNameKey, model));
      JRadioButton radioButton = null;
      // A boolean field read through MemberLookup decides between a radio button and a label, and
      // the method returns null when the label is used.
      if (MemberLookup.field(-6742977209849136170L, key).getBoolean(this)) {
        radioButton = (JRadioButton) call(MemberLookup.method(-6577187381396898795L, key), null,
                                          MemberLookup.args(rawProductName, radioButtonKey));
      }

      JComponent component = radioButton != null ? radioButton : new JLabel(rawProductName);
      if (font != null) {
        component.setFont(font);
      }

      JLabel iconLabel = new JLabel();
      String iconText = (String) call(MemberLookup.method(-6597996002352056626L, key), owner,
                                      MemberLookup.args(license, iconTextKey));
      // No icon is set when the owner returns null, but iconLabel still takes part in the layout.
      if (iconText != null) {
        TextIcon icon = (TextIcon) call(MemberLookup.method(-6599651131562384750L, key), null,
                                        MemberLookup.args(iconKey, iconText));
        iconLabel.setIcon(icon);
      }
      String displayName = (String) call(MemberLookup.method(-6740951844488917658L, key), owner,
                                         MemberLookup.args(license, displayNameKey));
      JComponent productDisplayNameComp = createDetailLabel(detailLabelKey, displayName);

      String versionText = (String) call(MemberLookup.method(-6740825267236701489L, key), owner,
                                         MemberLookup.args(license, versionKey));
      JComponent productVersionOrEdition = versionText != null ? createDetailLabel(detailLabelKey, versionText) : null;

      String licenseIdText = (String) call(MemberLookup.method(-6741320763938912032L, key), owner,
                                           MemberLookup.args(licenseIdKey, license));
      JComponent licenseDetail = null;
      if (licenseIdText != null) {
        licenseDetail = createDetailLabel(detailLabelKey, licenseIdText);
        // The license id alone gets its own theme color, while the other detail labels keep the
        // details color from createDetailLabel.
        licenseDetail.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseIdColor());
      }

      String backText = (String) call(MemberLookup.method(-6741227465062576509L, key), owner,
                                      MemberLookup.args(backTextKey, license));
      JComponent licenseDetailBackText = backText != null ? createDetailLabel(detailLabelKey, backText) : null;

      String userInfoHtml = null;
      // User info needs both a second boolean flag and a non-null model, because the model is
      // passed to the owner's method.
      if (MemberLookup.field(-6742755981645809486L, key).getBoolean(this) && model != null) {
        userInfoHtml = (String) call(MemberLookup.method(-6741129772161405832L, key), owner,
                                     MemberLookup.args(license, model, userInfoKey));
      }
      JSeparator userInfoSeparator = null;
      JComponent userInfoComp_Vertical = null;
      if (userInfoHtml != null) {
        // The separator key is split the same way as the row key, into char, middle int and low 16
        // bits, with true passed between them.
        userInfoSeparator = (JSeparator) call(MemberLookup.method(-6586016379345195388L, key), null,
                                              MemberLookup.args((char) (separatorKey >>> 48),
                                                                (int) (separatorKey << 16 >>> 32),
                                                                true,
                                                                (int) (separatorKey << 48 >>> 48)));
        userInfoComp_Vertical = createHtmlPane(userInfoHtml, htmlKey);
      }

      // Without a radio button the details are not indented. With one, a UI other than Darcula
      // gives 28, which is later scaled by JBUI.scale.
      int textOffset = radioButton != null
                       ? getTextOffset(radioButton, (char) (textOffsetKey >>> 48), (int) (textOffsetKey << 16 >>> 32),
                                       (int) (textOffsetKey << 48 >>> 48))
                       : 0;

      // Horizontally, the details are stacked left-aligned, and version and license id share one
      // sequential row separated by 12 scaled units.
      GroupLayout.ParallelGroup detailsGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      detailsGroup.addComponent(productDisplayNameComp);
      GroupLayout.SequentialGroup detailsRow = groupLayout.createSequentialGroup();
      if (productVersionOrEdition != null) {
        detailsRow.addComponent(productVersionOrEdition).addGap(JBUI.scale(12));
      }
      if (licenseDetail != null) {
        detailsRow.addComponent(licenseDetail);
      }
      detailsGroup.addGroup(detailsRow);
      if (licenseDetailBackText != null) {
        detailsGroup.addComponent(licenseDetailBackText);
      }
      if (userInfoHtml != null) {
        detailsGroup.addGap(JBUI.scale(16));
        // Maximum size Integer.MAX_VALUE lets the separator stretch across the full width of the
        // details group.
        detailsGroup.addComponent(userInfoSeparator, 0, 0, Integer.MAX_VALUE);
        detailsGroup.addGap(JBUI.scale(16));
        detailsGroup.addComponent(userInfoComp_Vertical);
      }

      horizontalGroup.addGroup(groupLayout.createSequentialGroup()
                                 .addComponent(component)
                                 .addGap(JBUI.scale(8))
                                 .addComponent(iconLabel));
      // Details are indented to line up with the radio button text.
      horizontalGroup.addGroup(textOffset != 0
                               ? groupLayout.createSequentialGroup().addGap(JBUI.scale(textOffset)).addGroup(detailsGroup)
                               : detailsGroup);

      // Vertically, the details mirror the horizontal groups: display name, then the baseline row,
      // then back text and user info.
      GroupLayout.SequentialGroup detailsColumn = groupLayout.createSequentialGroup();
      detailsColumn.addComponent(productDisplayNameComp);
      // BASELINE alignment keeps the version and license id text on one line even though the
      // license id has a different color.
      GroupLayout.ParallelGroup baselineRow = groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      if (productVersionOrEdition != null) {
        baselineRow.addComponent(productVersionOrEdition);
      }
      if (licenseDetail != null) {
        baselineRow.addComponent(licenseDetail);
      }
      detailsColumn.addGroup(baselineRow);
      if (licenseDetailBackText != null) {
        detailsColumn.addComponent(licenseDetailBackText);
      }
      if (userInfoHtml != null) {
        detailsColumn.addGap(JBUI.scale(16));
        // Limits the separator's height to one scaled pixel while its width stretches
        // horizontally.
        detailsColumn.addComponent(userInfoSeparator, 0, 0, JBUI.scale(1));
        detailsColumn.addGap(JBUI.scale(16));
        detailsColumn.addComponent(userInfoComp_Vertical);
      }

      // Product name and icon are centered against each other, then come the configured gap and
      // the details column.
      verticalGroup.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                               .addComponent(component)
                               .addComponent(iconLabel))
                   .addGap(JBUI.scale(gap))
                   .addGroup(detailsColumn);
      return radioButton;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Uses the real x of the text rectangle from DarculaRadioButtonUI so the details start under the
   * button text, with 28 as the fallback for any other UI.
   */
  private static int getTextOffset(@NotNull JRadioButton radioButton, char keyHigh, int keyMiddle, int keyLow) {
    ButtonUI uiObject = radioButton.getUI();
    if (uiObject instanceof DarculaRadioButtonUI) {
      return ((DarculaRadioButtonUI) uiObject).getTextRect(radioButton).x;
    }
    return 28;
  }

  @NotNull
  private static JComponent createDetailLabel(long key, @NlsSafe @NotNull String text) {
    // Every detail line uses the medium font and the theme's license details color.
    JLabel label = new JLabel(text);
    label.setFont(JBFont.medium());
    label.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor());
    return label;
  }

  @NotNull
  private static JComponent createHtmlPane(@NlsSafe String html, long key) {
    // Two style rules from the decoded string cache are added to a fresh kit for each pane, so
    // panes do not share a style sheet.
    HTMLEditorKit kit = new HTMLEditorKitBuilder().build();
    kit.getStyleSheet().addRule(decodeString(-46267710 + -(char) -19350, -46267710 + -(char) -27361, (int) key));
    kit.getStyleSheet().addRule(decodeString(-46267710 + -(char) -19351, 46267710 + (char) -541, (int) key));
    // DslLabel of type LABEL renders the HTML as label text, and BrowserHyperlinkListener opens
    // any clicked link in the browser.
    JEditorPane htmlPane = new DslLabel(DslLabelType.LABEL);
    htmlPane.setFont(JBFont.medium());
    htmlPane.setEditorKit(kit);
    htmlPane.addHyperlinkListener(BrowserHyperlinkListener.INSTANCE);
    // Wraps the raw HTML in a div whose attribute value is the hex form of the details color, so
    // the text matches the plain detail labels.
    HtmlChunk.Element chunk = HtmlChunk.raw(html).wrapWith(HtmlChunk.div())
      .attr(decodeString(-46267710 + -(char) -19352, -46267710 + -(char) -14437, (int) key),
            "" + ColorUtil.toHex(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor()));
    HtmlBuilder builder = new HtmlBuilder();
    builder.append(chunk);
    htmlPane.setText(builder.toString());
    // Stores the pane's text with its tags replaced by spaces as a client property, so a
    // plain-text form of the HTML stays available on the component.
    htmlPane.putClientProperty(decodeString(-46267710 + -(char) -19353, -46267710 + -(char) -30421, (int) key),
                               StringUtil.stripHtml(htmlPane.getText(), " "));
    return htmlPane;
  }

  // Invokes a member resolved through MemberLookup and surfaces the exception thrown inside it.
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * The unchecked cast lets any Throwable, checked ones included, leave a method that does not
   * declare it. The RuntimeException return type only lets callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Splits a length-prefixed blob into pieces and unmasks each piece with the given salt.
  private static int unpack(String blob, int firstLength, int salt, String[] out, int count) {
    // The first piece's length comes from the caller, and each later length is the char stored
    // right after the previous piece.
    int length = firstLength;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        // Every char is XORed with the salt combined with MASK at its position modulo 7, and XOR
        // makes the step its own inverse.
        chars[j] = (char) (chars[j] ^ (salt ^ MASK[j % 7]));
        j++;
      } while (j < chars.length);
      out[count++] = new String(chars).intern();
      pos += length;
      if (pos >= blob.length()) {
        return count;
      }
      length = blob.charAt(pos);
    }
  }

  private static String decodeString(int slot, int seed, int key) {
    // Keeps only the low 16 bits of slot, key and the constant XORed together, so each (slot, key)
    // pair maps to one cache entry.
    int index = (slot ^ key ^ 0x74ea) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift = KEY_TABLE[chars[0] & 0xff];
      int state = seed ^ key;
      // Subtracts the table shift from the low byte of seed ^ key and wraps it into 0 to 255. For
      // example, 10 minus 30 gives -20, which becomes 236.
      int evenKey = (state & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Same as for the even key but from the second byte of the state, and odd positions use this
      // key.
      int oddKey = ((state & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // Rotates the 8-bit key right by 3 (0x01 becomes 0x20) and mixes in the char just
          // decoded, so each later char depends on all earlier even ones.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          // Odd positions chain the same way as even ones, but through their own key.
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
