/*
 * Renders each ActionSession in a Swing list as a row with a logo, a bold title and a
 * licence-status subtitle, sometimes with a group header above it. getListCellRendererComponent
 * passes a fixed key to buildComponent, and buildComponent XORs that key with fixed constants to
 * make one key per collaborator. Some of these keys go out whole, and others are split into an
 * int, a byte and an int that the receiving helper joins back together. The constructor fills a
 * map of plugin logos keyed by product code, either at once or later on the Swing event thread,
 * and every row built afterwards reads from that map. Layout constraints, message keys and a
 * colour name come from a static table of strings that is decoded on first use and then cached.
 */
package com.intellij.ide.consent2;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.ActionSession;
import com.intellij.ide.license.LicenseState;
import com.intellij.ide.license.core.PerpetualLicense;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.licensing.model.ConfigProvider;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.accessibility.AccessibleContextUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Uses the raw ListCellRenderer type, so every list value must be an ActionSession:
 * getListCellRendererComponent casts without checking, and any other type throws
 * ClassCastException.
 */
public final class PluginListCellRenderer implements ListCellRenderer {

  /**
   * Keyed by plugin product code and filled by the constructor, possibly later on the event
   * thread. Until it is filled, lookups return null and getLogo falls back to the generic plugin
   * logo.
   */
  private final Map<String, Icon> logos;
  /**
   * Supplies the current entry, display names and licence state for each row.
   */
  private final TipsSource tipsSource;

  /**
   * Starts as true. When false, the row panel, any group wrapper and the group header box are all
   * built non-opaque, so the list background shows through.
   */
  private boolean highlight;

  // Encoded string table and the cache of its decoded entries.
  private static final String[] ENCODED_STRINGS;
  /**
   * Parallel to ENCODED_STRINGS with the same 18 slots. A slot stays null until decodeString first
   * asks for it.
   */
  private static final String[] DECODED_STRINGS;

  static {
    // The second unpack call starts at the slot count returned by the first, so the two chunks
    // fill the table one after the other, each with its own fixed key.
    String[] table = new String[18];
    int count = 0;
    count = unpack("", 4, 6, table, count);
    unpack("", 17, 105, table, count);
    ENCODED_STRINGS = table;
    DECODED_STRINGS = new String[18];
  }

  // Splits a length-prefixed chunk into table entries, unmasking each one with the given key.
  private static int unpack(String data, int length, int key, String[] table, int count) {
    // The length parameter is the size of only the first entry. Every later entry is preceded by
    // one char that holds its length, for example length 4 covers positions 0 to 3, the char at 4
    // gives the next length and that entry starts at 5.
    int position = 0;
    while (true) {
      char[] chars = data.substring(position, position + length).toCharArray();
      for (int index = 0; index < chars.length; index++) {
        // The mask repeats every seven chars through chunkMask(index % 7), so index 8 uses the
        // same mask as index 1, and the result is XORed with the chunk key.
        chars[index] = (char) (chars[index] ^ (key ^ chunkMask(index % 7)));
      }
      // Entries are interned and placed in consecutive slots, and count is returned as the first
      // free slot once position reaches the end of data.
      table[count++] = new String(chars).intern();
      position += length;
      if (position >= data.length()) {
        return count;
      }
      length = data.charAt(position);
      position++;
    }
  }

  /**
   * Chooses one of seven values by position, and any index of 6 or more takes the default.
   */
  private static int chunkMask(int index) {
    switch (index) {
      case 0: return 108;
      case 1: return 69;
      case 2: return 110;
      case 3: return 34;
      case 4: return 64;
      case 5: return 28;
      default: return 50;
    }
  }

  /**
   * Icons are requested at 40 by 40 (2 * 20), which matches the size getLogo uses for the
   * application icon. Plugins with a null product code are skipped, and for a duplicate product
   * code the last plugin seen wins in the map.
   */
  public PluginListCellRenderer(TipsSource tipsSource, long key) {
    this.logos = new HashMap<>();
    this.highlight = true;
    // When plugins are already initialised the lambda runs synchronously, before tipsSource is
    // assigned, which works only because the lambda touches logos and nothing else.
    forEachPlugin(plugins -> {
      Iterator<IdeaPluginDescriptor> iterator = plugins.iterator();
      while (iterator.hasNext()) {
        IdeaPluginDescriptor plugin = iterator.next();
        if (plugin.getProductCode() != null) {
          Icon icon = PluginLogoApi.getIcon(plugin, 2 * 20, 2 * 20, null);
          logos.put(plugin.getProductCode(), icon);
        }
      }
    });
    this.tipsSource = tipsSource;
  }
  
  /**
   * Runs the consumer at once with every loaded plugin if plugin loading is finished. Otherwise it
   * waits for the enabled raw list to complete and then runs the consumer through
   * SwingUtilities.invokeLater, so the logo map is written on the event thread.
   */
  private static void forEachPlugin(Consumer<? super List<IdeaPluginDescriptor>> consumer) {
    if (PluginManagerCore.arePluginsInitialized()) {
      consumer.accept(Arrays.asList(PluginManagerCore.getPlugins()));
    }
    else {
      PluginManagerCore.INSTANCE.getEnabledPluginRawList().thenAcceptAsync(consumer, runnable -> SwingUtilities.invokeLater(runnable));
    }
  }

  /**
   * Affects only components built by later calls, since rows already returned keep the opacity
   * they were built with.
   */
  public void setHighlight(long key, boolean highlight) {
    this.highlight = highlight;
  }

  public Component buildComponent(long key, JList list, ActionSession selectedValue, int index, boolean isSelected, boolean cellHasFocus) {
    // Keys handed on to the other components are derived from the caller's key.
    long stateKey = key ^ 0x2d62ff9ec207L;
    long licenseKey = key ^ 0x2d64de6a409bL;
    long freeKey = key ^ 0x5dd74372b318L;
    long expiredKey = key ^ 0x62b69105657bL;
    long logoKey = key ^ 0x45ab1653d091L;
    long titleKey = key ^ 0x6b19665719ddL;
    long subtitleKey = key ^ 0x408d7cb9c9b5L;
    long colorKey = key ^ 0x1dffe5308d63L;
    long groupKey = key ^ 0x21a0c842540L;
    long messageKey = key ^ 0x11dfb58078c4L;
    long panelKey = key ^ 0x224b7496c114L;

    JPanel content = new JPanel(new BorderLayout());
    content.setOpaque(false);

    // The list is always treated as focused when choosing the text colour, so only the selection
    // state changes it.
    Color foreground = UIUtil.getListForeground(isSelected, true);
    LicenseState licenseState = tipsSource.findState(selectedValue, (int) (stateKey >>> 32),
                                                     (byte) (stateKey << 32 >>> 56), (int) (stateKey << 40 >>> 40));
    ConfigProvider configProvider = licenseState == null ? null : licenseState.asPlugin(licenseKey);
    // A row is shown disabled only when the session is not licence-free and it either has no
    // plugin config provider or that provider has expired. A paid session with a valid provider
    // therefore keeps its plain logo.
    boolean disabled = !ActionSession.isLicenseFree(freeKey, selectedValue)
                       && (configProvider == null || configProvider.isExpired(expiredKey));
    JLabel iconLabel = new JLabel(getLogo(selectedValue, disabled, (int) (logoKey >>> 32),
                                          (byte) (logoKey << 32 >>> 56), (int) (logoKey << 40 >>> 40)));
    iconLabel.setBorder(JBUI.Borders.empty(6, 10));
    // The icon and the text box each take their BorderLayout position from a decoded table entry.
    content.add(iconLabel,
                decodeString(-878037930 + -(char) -3515, -878037930 + -(char) -1552, (int) key));

    // Vertical glue above and below the two labels centres them vertically within the row height.
    Box vBox = new JBBox(1);
    vBox.add(Box.createVerticalGlue());
    vBox.setBorder(JBUI.Borders.emptyRight(10));
    
    JLabel topLabel = new JLabel(getTitle((int) (titleKey >>> 32), selectedValue,
                                          (byte) (titleKey << 32 >>> 56), (int) (titleKey << 40 >>> 40)));
    // The title is bold at 13 points and uses the same foreground as a selected or unselected list
    // item.
    topLabel.setFont(topLabel.getFont().deriveFont(13f).deriveFont(Font.BOLD));
    topLabel.setForeground(foreground);
    vBox.add(topLabel);
    vBox.add(Box.createVerticalStrut(JBUI.scale(3)));
    
    JLabel bottomLabel = new JLabel(getSubtitle(subtitleKey, selectedValue));
    // Only an expired provider recolours the subtitle: a selected row uses pink, and any other row
    // uses the theme colour from namedColor.
    Color bottomColor = foreground;
    if (configProvider != null && configProvider.isExpired(expiredKey)) {
      bottomColor = isSelected ? pinkColor() : namedColor(colorKey);
    }
    bottomLabel.setForeground(bottomColor);
    // On every platform except Windows the subtitle is one point smaller than the label's default
    // font.
    if (!SystemInfo.isWindows) {
      Font font = bottomLabel.getFont();
      bottomLabel.setFont(font.deriveFont(font.getSize() - 1f));
    }

    vBox.add(bottomLabel);
    vBox.add(Box.createVerticalGlue());

    content.add(vBox,
                decodeString(-878037930 + -(char) -3514, 878037930 + (char) -3139, (int) key));
    
    // The selection colour is set only for a selected row, while the background is always the
    // plain list background.
    SelectablePanel panel = SelectablePanel.wrap(content);

    if (!highlight) {
      panel.setOpaque(false);
    }
    if (isSelected) {
      panel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
    }
    panel.setBackground(UIUtil.getListBackground());
    panel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());

    // There are no top or bottom insets, and the theme's left-right inset is used both for
    // painting the selection and as the border, so the highlight lines up with the content
    // padding.
    JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    panel.setSelectionInsets(insets);
    panel.setBorder(JBUI.Borders.empty(insets));

    // A group header goes above the first item of each group.
    JPanel component = panel;
    // isSelected is true for entries that are not the current one. A header is placed over the
    // first entry of each run of non-current entries, and the current entry gets one only at index
    // 0, with its line hidden. For example, with [A current, B, C], A gets a header without a
    // line, B gets one because A is current, and C gets none.
    if (isSelected(selectedValue, groupKey)) {
      if (index == 0 || !isSelected((ActionSession) list.getModel().getElementAt(index - 1), groupKey)) {
        String groupName = LicensingBundle.message(messageKey,
                                                   decodeString(-878037930 + -(char) -3517, -878037930 + -(char) -9252, (int) key),
                                                   new Object[0]);
        component = createGroupPanel(list, panel, groupName, panelKey, false);
      }
    }
    else if (index == 0) {
      String groupName = LicensingBundle.message(messageKey,
                                                 decodeString(-878037930 + -(char) -3516, -878037930 + -(char) -6957, (int) key),
                                                 new Object[0]);
      component = createGroupPanel(list, panel, groupName, panelKey, true);
    }

    // The accessible name is the title and subtitle text joined with a decoded table entry between
    // them.
    component.getAccessibleContext().setAccessibleName(
      AccessibleContextUtil.combineAccessibleStrings(topLabel.getText(),
                                                     decodeString(-878037930 + -(char) -3519, -878169000 - -(char) -10098, (int) key),
                                                     bottomLabel.getText()));
    // The panel was already made non-opaque above, but when a group wrapper was built it must be
    // cleared as well.
    if (!highlight) {
      component.setOpaque(false);
    }
    return component;
  }

  /**
   * Joins the three key parts back into one 64-bit value. The byte is sign-extended first, but the
   * shifts keep only its low 8 bits, in bits 24 to 31.
   */
  @Nls
  private String getTitle(int keyHigh, ActionSession node, byte keyMiddle, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    long messageKey = key ^ 0x7ac6d3d76119L;
    // The PLUGINS entry takes its title from the message bundle, and every other entry uses the
    // display name from tipsSource.
    if (node == ActionSession.PLUGINS) {
      return LicensingBundle.message(messageKey, decodeString(-1375841790 - -2503, -1375841790 - 15197, (int) key),
                                     new Object[0]);
    }
    return tipsSource.getDisplayName(node);
  }

  /**
   * Builds a horizontal header box with the same opacity as the row and the list's background
   * colour. Inside it is a left-aligned caption separator with 20 pixels of left inset and 8 of
   * bottom inset. The row panel and the header are placed in a GroupedItemPanel that belongs to
   * this renderer, each at a BorderLayout position taken from a decoded entry.
   */
  private @NotNull JPanel createGroupPanel(JList list,
                                           SelectablePanel panel,
                                           @Nls String caption,
                                           long key,
                                           boolean hideLine) {
    Box groupHeader = new JBBox(0);
    groupHeader.setOpaque(highlight);
    groupHeader.setBackground(list.getBackground());
    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(caption);
    // hideLine is true only for the current entry at index 0, as buildComponent passes it.
    separator.setHideLine(hideLine);
    separator.setCaptionCentered(false);
    groupHeader.add(separator);
    JPanel result = new GroupedItemPanel(this, new BorderLayout());
    result.add(panel, decodeString(-1086308160 + -(char) -16963, 1086308160 + 31458, (int) key));
    result.add(groupHeader, decodeString(-1086308160 + -(char) -16962, 1086308160 + (char) -29690, (int) key));
    return result;
  }

  /**
   * Takes the same three-part key as getTitle and joins it the same way before deriving its own
   * keys.
   */
  private Icon getLogo(ActionSession node, boolean disabled, int keyHigh, byte keyMiddle, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    long selectionKey = key ^ 0x47b11ad7f5d1L;
    long codeKey = key ^ 0x7a9b833aa4a4L;

    Icon logo;
    // Entries that are not current look up their plugin logo by product code, while the current
    // entry shows the application icon at 40 pixels.
    if (isSelected(node, selectionKey)) {
      logo = logos.get(node.getProductCode((int) (codeKey >>> 32), (byte) (codeKey << 32 >>> 56),
                                           (int) (codeKey << 40 >>> 40)));
    }
    else {
      logo = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    }
    // PLUGINS always shows the generic plugin logo, whichever branch ran above.
    if (node == ActionSession.PLUGINS) {
      logo = AllIcons.Plugins.PluginLogo;
    }
    // A missing map entry or a null application icon also falls back to the generic plugin logo,
    // so the result is never null.
    if (logo == null) {
      logo = AllIcons.Plugins.PluginLogo;
    }
    if (disabled) {
      // When disabled, the logo is wrapped in a two-layer icon with the disabled badge as the
      // second layer.
      LayeredIcon layeredIcon = new LayeredIcon(2);
      layeredIcon.setIcon(logo, 0, 0);
      layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      logo = layeredIcon;
    }
    return logo;
  }

  /**
   * Returns true when the node differs from tipsSource's current entry, which includes every
   * non-null node when getCurrent returns null. A null node throws NullPointerException.
   */
  private boolean isSelected(ActionSession node, long key) {
    long currentKey = key ^ 0x1f1a7e0bb472L;
    return !node.equals(tipsSource.getCurrent(currentKey));
  }

  private @NlsContexts.Label String getSubtitle(long key, ActionSession node) {
    long freeKey = key ^ 0x1d5a3fcb7aadL;
    long stateKey = key ^ 0x6def83270bb2L;
    long licenseKey = key ^ 0x6de9a2d3892eL;
    long selectionKey = key ^ 0x4297703decf5L;
    long messageKey = key ^ 0x5152c939b171L;
    long expiredKey = key ^ 0x223bedbcacceL;
    long dateKey = key ^ 0x54f420572945L;

    // Checks run in a fixed order. PLUGINS and licence-free sessions get a single-space text, and
    // the other cases are no provider, expired, no end date or perpetual, and finally a dated
    // licence.
    if (node == ActionSession.PLUGINS) {
      return " ";
    }
    if (ActionSession.isLicenseFree(freeKey, node)) {
      return " ";
    }

    LicenseState licenseState = tipsSource.findState(node, (int) (stateKey >>> 32),
                                                     (byte) (stateKey << 32 >>> 56), (int) (stateKey << 40 >>> 40));
    ConfigProvider configProvider = licenseState == null ? null : licenseState.asPlugin(licenseKey);
    if (configProvider == null) {
      // Without a provider the message depends only on whether the entry is the current one.
      if (isSelected(node, selectionKey)) {
        return LicensingBundle.message(messageKey, decodeString(-1223669520 - -17084, 1223669520 - 19204, (int) key),
                                       new Object[0]);
      }
      return LicensingBundle.message(messageKey, decodeString(-1223669520 - -17085, 1223669520 - 15579, (int) key),
                                     new Object[0]);
    }
    if (configProvider.isExpired(expiredKey)) {
      return LicensingBundle.message(messageKey, decodeString(-1223669520 - -17086, -1223669520 - -17712, (int) key),
                                     new Object[0]);
    }

    Date date = configProvider.getExpirationDate(dateKey);
    // A perpetual licence gets the same message as one with no expiration date, even when a date
    // is present.
    if (date == null || configProvider instanceof PerpetualLicense) {
      return LicensingBundle.message(messageKey, decodeString(-1223669520 - -17087, -1223669520 - -31414, (int) key),
                                     new Object[0]);
    }
    // Only this last case passes an argument, the expiration date formatted in the long style.
    return LicensingBundle.message(messageKey, decodeString(-1223669520 - -17080, 1223669520 - 15288, (int) key),
                                   new Object[]{NlsMessages.formatDateLong(date)});
  }

  /**
   * Looks up a theme colour by a decoded name. If the theme has none, it falls back to a fixed
   * light-theme colour and DarculaColors.RED for dark themes.
   */
  private static @NotNull JBColor namedColor(long key) {
    return JBColor.namedColor(decodeString(781832550 - 487, 781832550 - 6797, (int) key),
                              new JBColor(new Color(13050413), DarculaColors.RED));
  }

  private static JBColor pinkColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {
    // Each call sends the same derived key into buildComponent, so every row derives the same set
    // of collaborator keys.
    long key = 69701016924723L;
    return buildComponent(key ^ 0xea843f3b1ffL, list, (ActionSession) value, index, isSelected, cellHasFocus);
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(int index, int seed, int key) {
    // The 16-bit slot must land in 0 to 17, the table size, or the array access throws.
    int slot = (index ^ key ^ 0x41dd) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      // The first char's low byte, run through substitute, gives a shift that both running keys
      // subtract.
      int shift = substitute(chars[0] & 0xff);
      int mixedSeed = seed ^ key;
      // The even key starts from the low byte of seed ^ key and the odd key from its second byte,
      // each minus the shift and wrapped into 0 to 255. For example, a low byte of 20 with a shift
      // of 50 gives -30, which becomes 226.
      int evenKey = (mixedSeed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedSeed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          // Even and odd positions keep separate running keys. After each char, its key is rotated
          // right by 3 within 8 bits and XORed with the decoded char, so 16 rotates to 2 before
          // the XOR, and every char depends on the ones before it at the same parity.
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded string is interned and cached, so later calls for the same slot skip decoding,
      // even if they pass a different seed.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  /**
   * Maps a byte value to another value from 0 to 255. decodeString masks its input to 0 to 255, so
   * the default case is reached only for 255.
   */
  private static int substitute(int value) {
    switch (value) {
      case 0: return 51;
      case 1: return 168;
      case 2: return 104;
      case 3: return 166;
      case 4: return 139;
      case 5: return 94;
      case 6: return 96;
      case 7: return 69;
      case 8: return 25;
      case 9: return 250;
      case 10: return 224;
      case 11: return 75;
      case 12: return 21;
      case 13: return 152;
      case 14: return 157;
      case 15: return 45;
      case 16: return 145;
      case 17: return 81;
      case 18: return 98;
      case 19: return 72;
      case 20: return 150;
      case 21: return 206;
      case 22: return 4;
      case 23: return 132;
      case 24: return 37;
      case 25: return 183;
      case 26: return 48;
      case 27: return 9;
      case 28: return 36;
      case 29: return 55;
      case 30: return 236;
      case 31: return 10;
      case 32: return 147;
      case 33: return 121;
      case 34: return 1;
      case 35: return 172;
      case 36: return 74;
      case 37: return 13;
      case 38: return 207;
      case 39: return 254;
      case 40: return 245;
      case 41: return 225;
      case 42: return 43;
      case 43: return 66;
      case 44: return 83;
      case 45: return 124;
      case 46: return 97;
      case 47: return 214;
      case 48: return 32;
      case 49: return 20;
      case 50: return 144;
      case 51: return 169;
      case 52: return 143;
      case 53: return 24;
      case 54: return 101;
      case 55: return 155;
      case 56: return 220;
      case 57: return 199;
      case 58: return 235;
      case 59: return 60;
      case 60: return 153;
      case 61: return 193;
      case 62: return 73;
      case 63: return 5;
      case 64: return 231;
      case 65: return 19;
      case 66: return 243;
      case 67: return 23;
      case 68: return 86;
      case 69: return 89;
      case 70: return 226;
      case 71: return 134;
      case 72: return 221;
      case 73: return 233;
      case 74: return 204;
      case 75: return 179;
      case 76: return 87;
      case 77: return 49;
      case 78: return 135;
      case 79: return 117;
      case 80: return 64;
      case 81: return 252;
      case 82: return 242;
      case 83: return 102;
      case 84: return 217;
      case 85: return 38;
      case 86: return 173;
      case 87: return 234;
      case 88: return 128;
      case 89: return 34;
      case 90: return 79;
      case 91: return 14;
      case 92: return 46;
      case 93: return 213;
      case 94: return 184;
      case 95: return 26;
      case 96: return 92;
      case 97: return 106;
      case 98: return 170;
      case 99: return 53;
      case 100: return 56;
      case 101: return 41;
      case 102: return 176;
      case 103: return 146;
      case 104: return 165;
      case 105: return 59;
      case 106: return 7;
      case 107: return 103;
      case 108: return 3;
      case 109: return 71;
      case 110: return 200;
      case 111: return 68;
      case 112: return 171;
      case 113: return 180;
      case 114: return 198;
      case 115: return 84;
      case 116: return 58;
      case 117: return 111;
      case 118: return 238;
      case 119: return 197;
      case 120: return 6;
      case 121: return 219;
      case 122: return 163;
      case 123: return 107;
      case 124: return 203;
      case 125: return 181;
      case 126: return 29;
      case 127: return 174;
      case 128: return 122;
      case 129: return 154;
      case 130: return 113;
      case 131: return 248;
      case 132: return 251;
      case 133: return 253;
      case 134: return 142;
      case 135: return 57;
      case 136: return 35;
      case 137: return 223;
      case 138: return 190;
      case 139: return 126;
      case 140: return 27;
      case 141: return 191;
      case 142: return 119;
      case 143: return 192;
      case 144: return 133;
      case 145: return 187;
      case 146: return 110;
      case 147: return 77;
      case 148: return 93;
      case 149: return 156;
      case 150: return 232;
      case 151: return 228;
      case 152: return 195;
      case 153: return 44;
      case 154: return 67;
      case 155: return 211;
      case 156: return 230;
      case 157: return 90;
      case 158: return 105;
      case 159: return 208;
      case 160: return 194;
      case 161: return 175;
      case 162: return 244;
      case 163: return 47;
      case 164: return 249;
      case 165: return 118;
      case 166: return 112;
      case 167: return 137;
      case 168: return 210;
      case 169: return 158;
      case 170: return 40;
      case 171: return 18;
      case 172: return 202;
      case 173: return 161;
      case 174: return 209;
      case 175: return 127;
      case 176: return 240;
      case 177: return 237;
      case 178: return 162;
      case 179: return 205;
      case 180: return 16;
      case 181: return 85;
      case 182: return 189;
      case 183: return 120;
      case 184: return 62;
      case 185: return 185;
      case 186: return 0;
      case 187: return 50;
      case 188: return 201;
      case 189: return 82;
      case 190: return 109;
      case 191: return 177;
      case 192: return 222;
      case 193: return 91;
      case 194: return 78;
      case 195: return 229;
      case 196: return 17;
      case 197: return 182;
      case 198: return 247;
      case 199: return 129;
      case 200: return 63;
      case 201: return 12;
      case 202: return 246;
      case 203: return 114;
      case 204: return 149;
      case 205: return 178;
      case 206: return 30;
      case 207: return 52;
      case 208: return 218;
      case 209: return 188;
      case 210: return 70;
      case 211: return 115;
      case 212: return 241;
      case 213: return 80;
      case 214: return 54;
      case 215: return 196;
      case 216: return 216;
      case 217: return 95;
      case 218: return 8;
      case 219: return 255;
      case 220: return 2;
      case 221: return 148;
      case 222: return 99;
      case 223: return 160;
      case 224: return 140;
      case 225: return 15;
      case 226: return 108;
      case 227: return 239;
      case 228: return 116;
      case 229: return 151;
      case 230: return 227;
      case 231: return 31;
      case 232: return 159;
      case 233: return 33;
      case 234: return 215;
      case 235: return 136;
      case 236: return 61;
      case 237: return 76;
      case 238: return 42;
      case 239: return 28;
      case 240: return 22;
      case 241: return 167;
      case 242: return 39;
      case 243: return 164;
      case 244: return 212;
      case 245: return 88;
      case 246: return 100;
      case 247: return 123;
      case 248: return 138;
      case 249: return 130;
      case 250: return 125;
      case 251: return 11;
      case 252: return 186;
      case 253: return 141;
      case 254: return 65;
      default: return 131;
    }
  }
}
