/*
 * Builds the Swing panel for one license entry: a first row with a radio button or plain label
 * beside a status icon, then detail labels and, when expanded, a separator and an HTML details
 * pane. The setters only record state in fields, so they must all be called before buildPanel,
 * which creates a GroupLayout and passes its two root groups to buildButtonRow to fill. Row texts
 * come from reflective calls, mostly made on the dialog, each identified by a constant plus a key
 * derived from one long key by splitting and XOR. Style rules and property names for the HTML pane
 * are decoded on demand from a static string table and cached by slot.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.k.Q;
import com.intellij.ide.dialogs.U;
import com.intellij.ide.ui.laf.darcula.ui.DarculaRadioButtonUI;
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
import com.intellij.x.x.v;

import com.jetbrains.codeWithMe.model.k;

import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the rows of a license entry.
 * The {@code key} parameters seed the reflective member lookups and the string decoding.
 */
@SuppressWarnings({"DialogTitleCapitalization", "UnstableApiUsage"})
class LicenseItemBuilder {

  // Target of the instance calls made through invoke; the static calls pass null instead.
  private final @NotNull U dialog;
  // Applied only to the first-row component, and only when non-null; detail labels keep
  // JBFont.medium.
  private @Nullable Font font;
  // Unscaled vertical gap between the first row and the detail rows; stays 4 unless setSpacing
  // raises it to 16.
  private int spacing = 4;
  // When null, the first row gets empty text and no details section is built, even if expanded is
  // set.
  private @Nullable Q license;
  // Has an effect only together with a non-null license, because both are checked before the
  // details text is fetched.
  private boolean expanded;
  // Selects a radio button instead of a plain JLabel for the first row.
  private boolean visible = false;

  // Encoded entries filled once by the static initializer; decodeString reads them by slot.
  private static final String[] strings;
  // Decoded results, parallel to strings by slot; an entry stays null until decodeString first
  // asks for it.
  private static final String[] stringCache;

  static {
    // Holds at most 26 parts; a twenty-seventh part would overflow the array.
    String[] decoded = new String[26];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first part of the first pass, here 21; each later length is read from the char
    // that follows the previous part.
    char partLength = '\u0015';
    // Starts at -1 because the loop increments before reading, so the first part begins at index
    // 0.
    int position = -1;
    // Salt of the first pass, combined with a mask that cycles over 7 values: index 0 XORs with 40
    // ^ 111 = 71, and index 9 uses mask 55 (9 % 7 = 2), giving 40 ^ 55 = 31.
    int salt = 40;
    boolean lastPart = false;
    // Each iteration unmasks one part and stores it, then moves to the next part or, once a pass's
    // data runs out, starts the second pass; the loop ends after the second pass.
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int idx = 0;
      // The do-while touches chars[0] before any check, so every part must have at least one char.
      do {
        int mask;
        switch (idx % 7) {
          case 0: mask = 111; break;
          case 1: mask = 81; break;
          case 2: mask = 55; break;
          case 3: mask = 97; break;
          case 4: mask = 64; break;
          case 5: mask = 74; break;
          default: mask = 28; break;
        }
        chars[idx] = (char) (chars[idx] ^ (salt ^ mask));
        idx++;
      } while (idx < chars.length);
      // Interning lets equal decoded parts share one String instance.
      decoded[count++] = new String(chars).intern();
      // Position now points at the char after the part, which holds the next part's length; the
      // increment at the top of the loop then steps past that char.
      position += partLength;
      if (position < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      // Reached when a pass's data is used up: the first time it switches to the second pass's
      // data and salt, the second time it ends decoding.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      // Second pass starts again at position -1 with a first part length of 19 and salt 45, and
      // appends to the same decoded array after the first pass's parts.
      partLength = '\u0013';
      position = -1;
      salt = 45;
      lastPart = true;
    }
    strings = decoded;
    // Same length as strings, so any slot that is valid for one is valid for the other.
    stringCache = new String[26];
  }

  LicenseItemBuilder(@NotNull U dialog, long key) {
    // Other settings keep their field defaults until the builder setters change them.
    this.dialog = dialog;
  }

  /**
   * Set a license section.
   *
   * @param license license
   * @return Instance of builder
   */
  LicenseItemBuilder setLicense(long key, @Nullable Q license) {
    // Passing null clears the license, which removes both the title text and the details section.
    this.license = license;
    return this;
  }

  /**
   * Set custom font.
   *
   * @param font font of the first row
   * @return Instance of builder
   */
  LicenseItemBuilder setFont(long key, @NotNull Font font) {
    // Only the first-row label or radio button takes this font.
    this.font = font;
    return this;
  }

  /**
   * Set the spacing between the button row and the detail rows to 16.
   *
   * @return Instance of builder
   */
  LicenseItemBuilder setSpacing(long key) {
    // Fixed value; JBUI.scale is applied when buildButtonRow adds the gap.
    this.spacing = 16;
    return this;
  }

  /**
   * Expand the license section.
   *
   * @return Instance of builder
   */
  @NotNull LicenseItemBuilder expand(long key) {
    // Takes effect in buildButtonRow only when a license is also set.
    this.expanded = true;
    return this;
  }

  /**
   * Show a radio button in the first row.
   *
   * @return Instance of builder
   */
  @NotNull LicenseItemBuilder show(long key) {
    // Makes buildButtonRow create and return a radio button instead of a plain label.
    this.visible = true;
    return this;
  }

  /**
   * Build a panel with a GroupLayout.
   * Only {@link LicenseItemBuilder#buildButtonRow(v, GroupLayout, GroupLayout.ParallelGroup, GroupLayout.SequentialGroup, long)} method
   * knows the structure of the panel and adds the rows to it.
   *
   * @return instance of panel.
   */
  @NotNull JComponent buildPanel(char keyPart, @NotNull v book, long key) {
    // Any throwable, including an exception thrown by a reflectively invoked method, leaves
    // through sneakyThrow unchanged and unwrapped.
    try {
      // the high 16 bits of the key are passed separately
      final long methodKey = (long) keyPart << 48 | key << 16 >>> 16;
      // Per-call keys are XOR offsets of methodKey; panelKey goes to the panel factory, and rowKey
      // becomes the base key from which buildButtonRow derives its own keys in the same way.
      final long panelKey = methodKey ^ 0x56528f264095L;
      final long rowKey = methodKey ^ 0x102580e77c68L;
      // Static call, since the target is null, whose result must be a JBPanel or the cast throws
      // ClassCastException.
      final var panel = (JBPanel<?>) invoke(k.d(3045085381057062481L, methodKey), null, k.a(panelKey));
      final var layout = new GroupLayout(panel);
      panel.setLayout(layout);
      final var horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      final var verticalGroup = layout.createSequentialGroup();

      // Groups are installed before they are filled; GroupLayout keeps these group objects, so
      // components that buildButtonRow adds later still take part in the layout.
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      // buildPanel discards the radio button that buildButtonRow returns.
      buildButtonRow(book, layout, horizontalGroup, verticalGroup, rowKey);
      return panel;
    } catch (Throwable t) {
      // sneakyThrow never returns; the throw keyword only gives the compiler a result for this
      // path.
      throw sneakyThrow(t);
    }
  }

  /**
   * Build the first row (radio button or label with a status icon) and the detail rows below it
   * and add them to the groups of the main panel.
   *
   * @param horizontalGroup horizontal group of the main panel
   * @param verticalGroup   vertical group of the main panel
   * @return the radio button of the first row, {@code null} if the row has none.
   */
  @Nullable JRadioButton buildButtonRow(@NotNull v book,
                                        @NotNull GroupLayout layout,
                                        @NotNull GroupLayout.ParallelGroup horizontalGroup,
                                        @NotNull GroupLayout.SequentialGroup verticalGroup,
                                        long key) {
    // As in buildPanel, any throwable from the reflective calls is rethrown unchanged through
    // sneakyThrow.
    try {
      // keys of the members called below
      final long titleKeys = key ^ 0x11689f3f4c5fL;
      final long radioKey = key ^ 0x20da76180763L;
      final long statusKey = key ^ 0x33086785f2b6L;
      final long iconKeys = key ^ 0x20b1f9d62d31L;
      final long typeKey = key ^ 0x5eda97660d7aL;
      final long detailLabelKey = key ^ 0x6338465088e3L;
      final long leadingKeys = key ^ 0x563b482a7505L;
      final long idKey = key ^ 0x50d9d1aab6cbL;
      final long extraKeys = key ^ 0x634a37337bb0L;
      final long detailsKeys = key ^ 0x1a61f4a0af54L;
      final long separatorKey = key ^ 0x1b7043f7fec6L;
      final long htmlPaneKey = key ^ 0x2d4b8b8302dbL;
      final long textOffsetKey = key ^ 0x3f755152e3f0L;

      final String text;
      if (license != null) {
        // A key passed as (char) (x >>> 48) and x << 16 >>> 16 is split into its top 16 bits and
        // its low 48 bits; for x = 0x0001_0000_0000_0005 that gives char 1 and 5.
        text = (String) invoke(k.d(6266944069471587578L, key), dialog,
                               k.a((char) (titleKeys >>> 48), titleKeys << 16 >>> 16, license));
      } else {
        // Empty text rather than null, so the label or radio button always receives a string.
        text = "";
      }

      final JRadioButton radioGroup;
      if (visible) {
        // Static factory reached reflectively; when visible is false no radio button exists and
        // this method returns null.
        radioGroup = (JRadioButton) invoke(k.d(6208521565770633213L, key), null, k.a(text, radioKey));
      } else {
        radioGroup = null;
      }

      final JComponent registrar;
      // registrar is the first-row component on both layout axes, whichever type it has.
      if (radioGroup == null) {
        registrar = new JLabel(text);
      } else {
        registrar = radioGroup;
      }

      if (font != null) {
        registrar.setFont(font);
      }

      final var statusIcon = new JLabel();
      // When the status is null, statusIcon stays an empty JLabel but still takes its place beside
      // the first row.
      final var status = (String) invoke(k.d(6268788576516240168L, key), dialog, k.a(statusKey, book));

      if (status != null) {
        final TextIcon icon = (TextIcon) invoke(k.d(6267166718614508492L, key), null,
                                                k.a((char) (iconKeys >>> 48), status, iconKeys << 16 >>> 16));
        statusIcon.setIcon(icon);
      }

      final var typeText = (String) invoke(k.d(5828627159303439903L, key), dialog, k.a(book, typeKey));
      // The type label is always added, unlike the leading, id and extra labels, which are skipped
      // when their text is null.
      final JComponent licenseTypeLabel = createDetailLabel(detailLabelKey, typeText);

      final var leadingText = (String) invoke(k.d(5828758896127668622L, key), dialog,
                                              k.a(book, (char) (leadingKeys >>> 48), leadingKeys << 16 >>> 16));
      final JComponent leadingLabel;
      if (leadingText != null) {
        leadingLabel = createDetailLabel(detailLabelKey, leadingText);
      } else {
        leadingLabel = null;
      }

      final var licenseId = (String) invoke(k.d(5828282224410280205L, key), dialog, k.a(idKey, book));
      final JComponent licenseIdLabel;
      if (licenseId != null) {
        licenseIdLabel = createDetailLabel(detailLabelKey, licenseId);
        // Recoloured after createDetailLabel, so the id stands apart from the other detail labels,
        // which keep the details colour.
        licenseIdLabel.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseIdColor());
      } else {
        licenseIdLabel = null;
      }

      final var extraText = (String) invoke(k.d(5828293011378476112L, key), dialog,
                                            k.a((char) (extraKeys >>> 48), book, extraKeys << 16 >>> 16));
      final JComponent extraLabel;
      if (extraText != null) {
        extraLabel = createDetailLabel(detailLabelKey, extraText);
      } else {
        extraLabel = null;
      }

      final String detailsText;
      // Details need both conditions; expanded with a null license yields no separator and no
      // pane.
      if (expanded && license != null) {
        detailsText = (String) invoke(k.d(5828419091142166657L, key), dialog,
                                      k.a(book, (char) (detailsKeys >>> 48), detailsKeys << 16 >>> 16, license));
      } else {
        detailsText = null;
      }

      JSeparator separator = null;
      JComponent detailsPane = null;
      if (detailsText != null) {
        // Separator and pane are created together, so both are non-null wherever detailsText is
        // non-null, which the layout steps below rely on.
        separator = (JSeparator) invoke(k.d(6199713992770800356L, key), null, k.a(true, separatorKey));
        detailsPane = createHtmlPane(htmlPaneKey, detailsText);
      }

      // With a radio button, the gap is the x offset of its text, so the detail rows start under
      // the text and not under the button; with a plain label they start at 0.
      final int gap = radioGroup != null
                      ? getTextOffset(radioGroup, textOffsetKey)
                      : 0;

      // Horizontal axis: the detail rows share one leading-aligned column, with the leading and id
      // labels side by side in a nested sequence.
      final var rowsGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      rowsGroup.addComponent(licenseTypeLabel);

      final var idRowGroup = layout.createSequentialGroup();

      // The 12-pixel gap separates the leading label from the id label and is added only when a
      // leading label exists.
      if (leadingLabel != null) {
        idRowGroup
          .addComponent(leadingLabel)
          .addGap(JBUI.scale(12));
      }

      if (licenseIdLabel != null) {
        idRowGroup.addComponent(licenseIdLabel);
      }

      // Added even when both labels are null, matching the vertical idRowBaselineGroup, which is
      // also added unconditionally.
      rowsGroup.addGroup(idRowGroup);

      if (extraLabel != null) {
        rowsGroup.addComponent(extraLabel);
      }

      if (detailsText != null) {
        rowsGroup.addGap(JBUI.scale(16));
        // Minimum and preferred width 0 with an unbounded maximum let the separator stretch to the
        // column width.
        rowsGroup.addComponent(separator, 0, 0, Integer.MAX_VALUE);
        rowsGroup.addGap(JBUI.scale(16));
        rowsGroup.addComponent(detailsPane);
      }

      // First row across: registrar, 8 scaled pixels, then the status icon.
      horizontalGroup
        .addGroup(layout.createSequentialGroup()
                    .addComponent(registrar)
                    .addGap(JBUI.scale(8))
                    .addComponent(statusIcon));

      // detail rows are aligned with the text of the radio button
      if (gap != 0) {
        // The gap is passed through JBUI.scale, like the other gaps.
        horizontalGroup.addGroup(layout.createSequentialGroup()
                                   .addGap(JBUI.scale(gap))
                                   .addGroup(rowsGroup));
      } else {
        horizontalGroup.addGroup(rowsGroup);
      }

      // The vertical axis mirrors the horizontal one, so each component placed above appears once
      // on each axis, as GroupLayout requires.
      final var detailsGroup = layout.createSequentialGroup();
      detailsGroup.addComponent(licenseTypeLabel);

      // Baseline alignment lines up the text of the leading and id labels, which share one row.
      final var idRowBaselineGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      if (leadingLabel != null) {
        idRowBaselineGroup.addComponent(leadingLabel);
      }
      if (licenseIdLabel != null) {
        idRowBaselineGroup.addComponent(licenseIdLabel);
      }

      detailsGroup.addGroup(idRowBaselineGroup);

      if (extraLabel != null) {
        detailsGroup.addComponent(extraLabel);
      }

      if (detailsText != null) {
        detailsGroup.addGap(JBUI.scale(16));
        // On the vertical axis the separator is at most one scaled pixel tall.
        detailsGroup.addComponent(separator, 0, 0, JBUI.scale(1));
        detailsGroup.addGap(JBUI.scale(16));
        detailsGroup.addComponent(detailsPane);
      }

      // The first row centres registrar and icon against each other, then comes the scaled spacing
      // gap, then the detail rows.
      verticalGroup.addGroup(layout
                               .createParallelGroup(GroupLayout.Alignment.CENTER)
                               .addComponent(registrar)
                               .addComponent(statusIcon))
                   .addGap(JBUI.scale(spacing))
                   .addGroup(detailsGroup);

      // null when show was not called.
      return radioGroup;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static int getTextOffset(@NotNull JRadioButton rb, long key) {
    final var ui = rb.getUI();
    if (ui instanceof DarculaRadioButtonUI) {
      // The Darcula UI reports where the text starts, which accounts for the button icon and its
      // gap.
      return (int) ((DarculaRadioButtonUI) ui).getTextRect(rb).getX();
    }
    // Fixed fallback offset for any other radio button UI.
    return 28;
  }

  private static @NotNull JComponent createDetailLabel(long key, @NlsSafe @NotNull String text) {
    final var label = new JLabel(text);
    // All detail labels share the medium font and the details colour; callers may change the
    // colour afterwards, as buildButtonRow does for the id label.
    label.setFont(JBFont.medium());
    label.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor());
    return label;
  }

  private static @NotNull JComponent createHtmlPane(long key, @NlsSafe String html) {
    // A new kit for each pane, so the rules added here affect only this pane's style sheet.
    final var ruleBuilder = new HTMLEditorKitBuilder();
    final var kit = ruleBuilder.build();
    // The four decodeString calls in this method use consecutive index offsets, so for any key
    // they resolve to four different cache slots.
    kit.getStyleSheet().addRule(decodeString(466871340 - 23123, 466871340 + 3840, (int) key));
    kit.getStyleSheet().addRule(decodeString(466871340 - 23124, 466871340 - 15755, (int) key));

    // DslLabel renders the HTML, and hyperlinks are handled by BrowserHyperlinkListener.
    final var pane = new DslLabel(DslLabelType.LABEL);
    pane.setFont(JBFont.medium());
    pane.setEditorKit(kit);
    pane.addHyperlinkListener(BrowserHyperlinkListener.INSTANCE);

    // The details HTML is wrapped in a div whose attribute, named by a decoded string, holds the
    // details colour as hex.
    final var htmlWrapper = HtmlChunk.raw(html)
                                     .wrapWith(HtmlChunk.div())
                                     .attr(
                                       decodeString(466871340 - 23121, -466871340 - -5317, (int) key),
                                       ColorUtil.toHex(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor()));
    final var htmlBuilder = new HtmlBuilder().append(htmlWrapper);
    pane.setText(htmlBuilder.toString());

    // Set after setText so that getText returns the HTML the pane now holds; the property value is
    // that text with its markup stripped.
    pane.putClientProperty(
      decodeString(466871340 - 23122, -466871340 - -9648, (int) key),
      StringUtil.stripHtml(pane.getText(), " "));

    return pane;
  }

  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    // A null target invokes a static method; unwrapping InvocationTargetException lets callers see
    // the invoked method's own exception, while other reflective failures pass through as they
    // are.
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // The generic cast is erased, so any Throwable, checked or not, is thrown without being declared
  // or wrapped; the RuntimeException return type lets callers write throw sneakyThrow(t).
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static String decodeString(int index, int seed, int key) {
    // Only the low 16 bits of index ^ key ^ constant pick the slot, and that slot must be below
    // 26, the array length, or the lookups throw ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0xffffdf71) & 0xffff;
    // A slot is decoded on its first request, and later calls return the cached string.
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();

      int key1;
      // key1 is taken from a 256-entry table indexed by the low byte of the entry's first char, so
      // that char steers the key before it is itself decoded.
      switch (chars[0] & 0xff) {
        case 0: key1 = 170; break;
        case 1: key1 = 203; break;
        case 2: key1 = 215; break;
        case 3: key1 = 161; break;
        case 4: key1 = 55; break;
        case 5: key1 = 174; break;
        case 6: key1 = 118; break;
        case 7: key1 = 249; break;
        case 8: key1 = 107; break;
        case 9: key1 = 42; break;
        case 10: key1 = 67; break;
        case 11: key1 = 198; break;
        case 12: key1 = 60; break;
        case 13: key1 = 101; break;
        case 14: key1 = 178; break;
        case 15: key1 = 255; break;
        case 16: key1 = 94; break;
        case 17: key1 = 111; break;
        case 18: key1 = 204; break;
        case 19: key1 = 70; break;
        case 20: key1 = 36; break;
        case 21: key1 = 43; break;
        case 22: key1 = 79; break;
        case 23: key1 = 1; break;
        case 24: key1 = 157; break;
        case 25: key1 = 210; break;
        case 26: key1 = 18; break;
        case 27: key1 = 77; break;
        case 28: key1 = 154; break;
        case 29: key1 = 238; break;
        case 30: key1 = 110; break;
        case 31: key1 = 61; break;
        case 32: key1 = 142; break;
        case 33: key1 = 209; break;
        case 34: key1 = 88; break;
        case 35: key1 = 4; break;
        case 36: key1 = 158; break;
        case 37: key1 = 10; break;
        case 38: key1 = 168; break;
        case 39: key1 = 145; break;
        case 40: key1 = 180; break;
        case 41: key1 = 21; break;
        case 42: key1 = 54; break;
        case 43: key1 = 47; break;
        case 44: key1 = 8; break;
        case 45: key1 = 227; break;
        case 46: key1 = 196; break;
        case 47: key1 = 146; break;
        case 48: key1 = 124; break;
        case 49: key1 = 115; break;
        case 50: key1 = 137; break;
        case 51: key1 = 183; break;
        case 52: key1 = 35; break;
        case 53: key1 = 71; break;
        case 54: key1 = 199; break;
        case 55: key1 = 63; break;
        case 56: key1 = 253; break;
        case 57: key1 = 206; break;
        case 58: key1 = 173; break;
        case 59: key1 = 16; break;
        case 60: key1 = 51; break;
        case 61: key1 = 31; break;
        case 62: key1 = 138; break;
        case 63: key1 = 123; break;
        case 64: key1 = 250; break;
        case 65: key1 = 254; break;
        case 66: key1 = 237; break;
        case 67: key1 = 177; break;
        case 68: key1 = 135; break;
        case 69: key1 = 53; break;
        case 70: key1 = 102; break;
        case 71: key1 = 78; break;
        case 72: key1 = 189; break;
        case 73: key1 = 84; break;
        case 74: key1 = 190; break;
        case 75: key1 = 211; break;
        case 76: key1 = 99; break;
        case 77: key1 = 246; break;
        case 78: key1 = 193; break;
        case 79: key1 = 245; break;
        case 80: key1 = 93; break;
        case 81: key1 = 165; break;
        case 82: key1 = 75; break;
        case 83: key1 = 228; break;
        case 84: key1 = 109; break;
        case 85: key1 = 126; break;
        case 86: key1 = 235; break;
        case 87: key1 = 197; break;
        case 88: key1 = 20; break;
        case 89: key1 = 150; break;
        case 90: key1 = 162; break;
        case 91: key1 = 28; break;
        case 92: key1 = 7; break;
        case 93: key1 = 221; break;
        case 94: key1 = 195; break;
        case 95: key1 = 224; break;
        case 96: key1 = 103; break;
        case 97: key1 = 163; break;
        case 98: key1 = 89; break;
        case 99: key1 = 39; break;
        case 100: key1 = 179; break;
        case 101: key1 = 136; break;
        case 102: key1 = 140; break;
        case 103: key1 = 15; break;
        case 104: key1 = 87; break;
        case 105: key1 = 96; break;
        case 106: key1 = 25; break;
        case 107: key1 = 234; break;
        case 108: key1 = 220; break;
        case 109: key1 = 98; break;
        case 110: key1 = 23; break;
        case 111: key1 = 106; break;
        case 112: key1 = 83; break;
        case 113: key1 = 65; break;
        case 114: key1 = 233; break;
        case 115: key1 = 12; break;
        case 116: key1 = 0; break;
        case 117: key1 = 59; break;
        case 118: key1 = 108; break;
        case 119: key1 = 225; break;
        case 120: key1 = 26; break;
        case 121: key1 = 2; break;
        case 122: key1 = 91; break;
        case 123: key1 = 133; break;
        case 124: key1 = 130; break;
        case 125: key1 = 72; break;
        case 126: key1 = 40; break;
        case 127: key1 = 131; break;
        case 128: key1 = 159; break;
        case 129: key1 = 231; break;
        case 130: key1 = 113; break;
        case 131: key1 = 73; break;
        case 132: key1 = 129; break;
        case 133: key1 = 143; break;
        case 134: key1 = 14; break;
        case 135: key1 = 201; break;
        case 136: key1 = 41; break;
        case 137: key1 = 22; break;
        case 138: key1 = 81; break;
        case 139: key1 = 95; break;
        case 140: key1 = 117; break;
        case 141: key1 = 218; break;
        case 142: key1 = 248; break;
        case 143: key1 = 148; break;
        case 144: key1 = 128; break;
        case 145: key1 = 29; break;
        case 146: key1 = 172; break;
        case 147: key1 = 32; break;
        case 148: key1 = 19; break;
        case 149: key1 = 147; break;
        case 150: key1 = 207; break;
        case 151: key1 = 49; break;
        case 152: key1 = 100; break;
        case 153: key1 = 13; break;
        case 154: key1 = 125; break;
        case 155: key1 = 185; break;
        case 156: key1 = 122; break;
        case 157: key1 = 58; break;
        case 158: key1 = 82; break;
        case 159: key1 = 239; break;
        case 160: key1 = 252; break;
        case 161: key1 = 230; break;
        case 162: key1 = 64; break;
        case 163: key1 = 57; break;
        case 164: key1 = 68; break;
        case 165: key1 = 212; break;
        case 166: key1 = 186; break;
        case 167: key1 = 86; break;
        case 168: key1 = 33; break;
        case 169: key1 = 208; break;
        case 170: key1 = 240; break;
        case 171: key1 = 66; break;
        case 172: key1 = 200; break;
        case 173: key1 = 85; break;
        case 174: key1 = 236; break;
        case 175: key1 = 11; break;
        case 176: key1 = 214; break;
        case 177: key1 = 27; break;
        case 178: key1 = 121; break;
        case 179: key1 = 151; break;
        case 180: key1 = 127; break;
        case 181: key1 = 62; break;
        case 182: key1 = 76; break;
        case 183: key1 = 144; break;
        case 184: key1 = 191; break;
        case 185: key1 = 132; break;
        case 186: key1 = 243; break;
        case 187: key1 = 24; break;
        case 188: key1 = 104; break;
        case 189: key1 = 119; break;
        case 190: key1 = 5; break;
        case 191: key1 = 176; break;
        case 192: key1 = 112; break;
        case 193: key1 = 202; break;
        case 194: key1 = 97; break;
        case 195: key1 = 216; break;
        case 196: key1 = 156; break;
        case 197: key1 = 222; break;
        case 198: key1 = 182; break;
        case 199: key1 = 194; break;
        case 200: key1 = 244; break;
        case 201: key1 = 9; break;
        case 202: key1 = 37; break;
        case 203: key1 = 166; break;
        case 204: key1 = 223; break;
        case 205: key1 = 184; break;
        case 206: key1 = 134; break;
        case 207: key1 = 188; break;
        case 208: key1 = 229; break;
        case 209: key1 = 160; break;
        case 210: key1 = 213; break;
        case 211: key1 = 114; break;
        case 212: key1 = 56; break;
        case 213: key1 = 205; break;
        case 214: key1 = 247; break;
        case 215: key1 = 232; break;
        case 216: key1 = 175; break;
        case 217: key1 = 48; break;
        case 218: key1 = 192; break;
        case 219: key1 = 3; break;
        case 220: key1 = 69; break;
        case 221: key1 = 52; break;
        case 222: key1 = 141; break;
        case 223: key1 = 139; break;
        case 224: key1 = 46; break;
        case 225: key1 = 164; break;
        case 226: key1 = 90; break;
        case 227: key1 = 241; break;
        case 228: key1 = 80; break;
        case 229: key1 = 171; break;
        case 230: key1 = 105; break;
        case 231: key1 = 169; break;
        case 232: key1 = 149; break;
        case 233: key1 = 181; break;
        case 234: key1 = 152; break;
        case 235: key1 = 6; break;
        case 236: key1 = 45; break;
        case 237: key1 = 226; break;
        case 238: key1 = 120; break;
        case 239: key1 = 116; break;
        case 240: key1 = 242; break;
        case 241: key1 = 50; break;
        case 242: key1 = 153; break;
        case 243: key1 = 217; break;
        case 244: key1 = 17; break;
        case 245: key1 = 155; break;
        case 246: key1 = 30; break;
        case 247: key1 = 74; break;
        case 248: key1 = 38; break;
        case 249: key1 = 219; break;
        case 250: key1 = 187; break;
        case 251: key1 = 92; break;
        case 252: key1 = 44; break;
        case 253: key1 = 251; break;
        case 254: key1 = 167; break;
        default: key1 = 34; break;
      }

      // Only bits 0-15 of seed ^ key matter: the low byte seeds evenKey and the next byte seeds
      // oddKey, each reduced by key1 modulo 256; with a low byte of 16 and key1 of 170, evenKey =
      // 16 - 170 + 256 = 102.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - key1;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - key1;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys; after each XOR, the key is rotated right
      // by 3 bits within a byte (102 becomes 204) and then XORed with the decoded char, so the
      // chars must be processed in order.
      for (int idx = 0; idx < chars.length; idx++) {
        if (idx % 2 == 0) {
          chars[idx] = (char) (chars[idx] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[idx]) & 0xff;
        } else {
          chars[idx] = (char) (chars[idx] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[idx]) & 0xff;
        }
      }
      // The interned result is stored so later calls for this slot skip decoding.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }
}
