package com.C.z.C.remote;

import com.app.core.product.AssetContext;
import com.app.core.product.Messages;
import com.app.core.product.ProductState;
import com.app.vfs.core.CustomPlugin;
import com.app.shared.license.Asset;
import com.intellij.icons.AllIcons;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class PluginListRenderer implements ListCellRenderer {
  private final AccountState source;

  private final Map<String, Icon> iconCache;

  private boolean selectionEnabled;

  private static final String[] ENCODED_STRINGS;

  private static final String[] DECODED_STRINGS;

  static {
    // unpacks the string table: two blocks of chunks, each chunk masked per character
    final String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0004';
    int offset = -1;
    int mask = 30;
    boolean lastBlock = false;
    while (true) {
      offset++;
      final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      for (int position = 0; position < chars.length; position++) {
        chars[position] = (char) (chars[position] ^ (mask ^ chunkKey(position % 7)));
      }
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      data = "";
      dataLength = "".length();
      chunkLength = '\u0011';
      offset = -1;
      mask = 64;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[18];
  }

  public PluginListRenderer(final AccountState source) {
    iconCache = new HashMap<>();

    selectionEnabled = true;

    // caches the logos of installed plugins by product code
    loadPlugins(plugins -> {
      for (final IdeaPluginDescriptor plugin : plugins) {
        final String vendorCode = plugin.getProductCode();
        if (vendorCode == null) {
          continue;
        }

        iconCache.put(vendorCode, PluginLogoApi.getIcon(plugin, 40, 40, null));
      }
    });

    this.source = source;
  }

  private static void loadPlugins(final Consumer<List<IdeaPluginDescriptor>> pluginListConsumer) {
    if (PluginManagerCore.arePluginsInitialized()) {
      pluginListConsumer.accept(Arrays.asList(PluginManagerCore.getPlugins()));
      return;
    }

    final CompletableFuture enabledPlugins = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
    enabledPlugins.thenAcceptAsync(pluginListConsumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
  }

  public void setSelectionEnabled(final boolean selectionEnabled) {
    this.selectionEnabled = selectionEnabled;
  }

  private Component createRendererComponent(final JList list,
                                            final long key,
                                            final AssetContext value,
                                            final int index,
                                            final boolean isSelected,
                                            @SuppressWarnings("unused") final boolean cellHasFocus) {
    final JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);

    final Color titleColor = UIUtil.getListForeground(isSelected, true);

    final ProductState state = source.getState(value);
    final Asset plugin = state == null ? null : state.getAsset();
    final boolean isInvalid = LicenseChecks.isFreeProduct(value) ? false : plugin == null || plugin.isExpired();

    // icon
    final Icon icon = getPluginIcon(value, isInvalid);
    final JLabel iconLabel = new JLabel(icon);
    iconLabel.setBorder(JBUI.Borders.empty(6, 10));
    panel.add(iconLabel, decrypt(952223550 - 8265, 952223550 - 12986, (int) key));

    final JBBox rightPanel = new JBBox(BoxLayout.Y_AXIS);
    rightPanel.add(Box.createVerticalGlue());
    rightPanel.setBorder(JBUI.Borders.emptyRight(10));

    // title
    final JLabel titleLabel = new JLabel(getTitle(value, key ^ 0x12a86b0d21f5L));
    titleLabel.setFont(titleLabel.getFont().deriveFont(13f).deriveFont(Font.BOLD));
    titleLabel.setForeground(titleColor);
    rightPanel.add(titleLabel);

    rightPanel.add(Box.createVerticalStrut(JBUI.scale(3)));

    // date
    final JLabel dateLabel = new JLabel(getDateText(value, key ^ 0x72792ecc7ffaL));
    dateLabel.setForeground(plugin == null || !plugin.isExpired() ? titleColor : !isSelected ? getWarningColor(key ^ 0x6be342470adbL) : getAccentColor());

    if (!SystemInfo.isWindows) {
      final Font font = dateLabel.getFont();
      dateLabel.setFont(font.deriveFont(font.getSize() - 1f));
    }
    rightPanel.add(dateLabel);

    rightPanel.add(Box.createVerticalGlue());

    panel.add(rightPanel, decrypt(952223550 - 8266, 952223550 - 1988, (int) key));

    final SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
    if (!selectionEnabled) {
      selectablePanel.setOpaque(false);
    }
    if (isSelected) {
      selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
    }
    selectablePanel.setBackground(UIUtil.getListBackground());
    selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());

    final JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    selectablePanel.setSelectionInsets(insets);
    selectablePanel.setBorder(JBUI.Borders.empty(insets));

    JPanel result = selectablePanel;
    if (isCurrentPlugin(value)) {
      if (index == 0 || !isCurrentPlugin((AssetContext) list.getModel().getElementAt(index - 1))) {
        result = createGroupPanel(list, selectablePanel, Messages.message(decrypt(952223550 - 8263, -952223550 - -817, (int) key)), false, key ^ 0x11ea0023cffbL);
      }
    }
    else if (index == 0) {
      result = createGroupPanel(list, selectablePanel, Messages.message(decrypt(952223550 - 8264, 952223550 - 18156, (int) key)), true, key ^ 0x11ea0023cffbL);
    }

    // accessible name combines the title and the date
    result.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(titleLabel.getText(), decrypt(952223550 - 8269, -952223550 - 7020, (int) key), dateLabel.getText()));
    if (!selectionEnabled) {
      result.setOpaque(false);
    }

    return result;
  }

  @Nls
  private String getTitle(final AssetContext value, final long key) {
    if (value == LicenseChecks.product) {
      return Messages.message(decrypt(1405856820 + (char) -9519, -1405987890 - -(char) -1730, (int) key));
    }

    return source.getDisplayName(value);
  }

  private @NotNull JPanel createGroupPanel(final JList list, final SelectablePanel selectablePanel, final @Nls String groupTitle, final boolean hideLine, final long key) {
    final Box groupComponent = new JBBox(BoxLayout.X_AXIS);
    groupComponent.setOpaque(selectionEnabled);
    groupComponent.setBackground(list.getBackground());

    final GroupHeaderSeparator groupSeparator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    groupSeparator.setCaption(groupTitle);
    groupSeparator.setHideLine(hideLine);
    groupSeparator.setCaptionCentered(false);
    groupComponent.add(groupSeparator);

    final JPanel group = new GroupPanel(this, new BorderLayout());
    group.add(selectablePanel, decrypt(954320670 + (char) -24086, 954320670 + 23965, (int) key));
    group.add(groupComponent, decrypt(954320670 + (char) -24085, -954320670 - 16402, (int) key));

    return group;
  }

  private boolean isCurrentPlugin(final AssetContext value) {
    return !value.equals(source.getIdeProduct());
  }

  @NlsContexts.Label
  private String getDateText(final AssetContext value, final long key) {
    if (value == LicenseChecks.product || LicenseChecks.isFreeProduct(value)) {
      return " ";
    }

    final ProductState state = source.getState(value);
    final Asset plugin = state == null ? null : state.getAsset();
    if (plugin == null) {
      if (isCurrentPlugin(value)) {
        return Messages.message(decrypt(370010610 - 4331, 370010610 - 11098, (int) key));
      }
      return Messages.message(decrypt(370010610 - 4332, 370010610 - 16500, (int) key));
    }
    else if (plugin.isExpired()) {
      return Messages.message(decrypt(370010610 - 4333, 370010610 + 1, (int) key));
    }

    final Date date = plugin.getExpirationDate();
    if (date == null || plugin instanceof CustomPlugin) {
      return Messages.message(decrypt(370010610 - 4334, 370010610 - 4492, (int) key));
    }
    return Messages.message(decrypt(370010610 - 4335, -370010610 - -6252, (int) key), NlsMessages.formatDateLong(date));
  }

  private Icon getPluginIcon(final AssetContext descriptor, final boolean isInvalid) {
    Icon icon = isCurrentPlugin(descriptor) ?
                iconCache.get(descriptor.getProductCode()) :
                AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    if (descriptor == LicenseChecks.product) {
      icon = AllIcons.Plugins.PluginLogo;
    }
    if (icon == null) {
      icon = AllIcons.Plugins.PluginLogo;
    }
    if (isInvalid) {
      final LayeredIcon layeredIcon = new LayeredIcon(2);
      layeredIcon.setIcon(icon, 0, 0);
      layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      return layeredIcon;
    }
    return icon;
  }

  private static @NotNull JBColor getWarningColor(final long key) {
    return JBColor.namedColor(decrypt(2055701880 - (char) -9899, 2055701880 - (char) -29421, (int) key), new JBColor(new Color(13050413), DarculaColors.RED));
  }

  private static JBColor getAccentColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(final JList list,
                                                final Object value,
                                                final int index,
                                                final boolean isSelected,
                                                final boolean cellHasFocus) {
    return createRendererComponent(list, 0xb7401619299L ^ 0x7b58c65fafc5L, (AssetContext) value, index, isSelected, cellHasFocus);
  }

  private static int chunkKey(final int position) {
    switch (position) {
      case 0: return 124;
      case 1: return 96;
      case 2: return 21;
      case 3: return 99;
      case 4: return 10;
      case 5: return 62;
      default: return 20;
    }
  }

  // decodes an entry of the string table on first use and caches it
  private static String decrypt(final int id, final int seed, final int key) {
    final int slot = (id ^ key ^ 0xffff9ba9) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      final char[] chars = ENCODED_STRINGS[slot].toCharArray();
      final int shift = substitution(chars[0] & 0xff);
      final int mixed = seed ^ key;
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
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  private static int substitution(final int value) {
    switch (value) {
      case 0: return 73;
      case 1: return 120;
      case 2: return 227;
      case 3: return 239;
      case 4: return 34;
      case 5: return 115;
      case 6: return 237;
      case 7: return 176;
      case 8: return 140;
      case 9: return 118;
      case 10: return 216;
      case 11: return 70;
      case 12: return 125;
      case 13: return 153;
      case 14: return 100;
      case 15: return 171;
      case 16: return 253;
      case 17: return 56;
      case 18: return 182;
      case 19: return 235;
      case 20: return 13;
      case 21: return 166;
      case 22: return 200;
      case 23: return 85;
      case 24: return 158;
      case 25: return 142;
      case 26: return 37;
      case 27: return 179;
      case 28: return 29;
      case 29: return 187;
      case 30: return 16;
      case 31: return 107;
      case 32: return 206;
      case 33: return 14;
      case 34: return 97;
      case 35: return 51;
      case 36: return 95;
      case 37: return 66;
      case 38: return 87;
      case 39: return 30;
      case 40: return 60;
      case 41: return 28;
      case 42: return 41;
      case 43: return 198;
      case 44: return 244;
      case 45: return 74;
      case 46: return 199;
      case 47: return 234;
      case 48: return 44;
      case 49: return 160;
      case 50: return 82;
      case 51: return 178;
      case 52: return 248;
      case 53: return 36;
      case 54: return 223;
      case 55: return 124;
      case 56: return 133;
      case 57: return 93;
      case 58: return 130;
      case 59: return 247;
      case 60: return 147;
      case 61: return 232;
      case 62: return 114;
      case 63: return 136;
      case 64: return 7;
      case 65: return 52;
      case 66: return 10;
      case 67: return 99;
      case 68: return 225;
      case 69: return 53;
      case 70: return 229;
      case 71: return 19;
      case 72: return 38;
      case 73: return 191;
      case 74: return 168;
      case 75: return 202;
      case 76: return 103;
      case 77: return 109;
      case 78: return 213;
      case 79: return 18;
      case 80: return 186;
      case 81: return 50;
      case 82: return 79;
      case 83: return 5;
      case 84: return 175;
      case 85: return 243;
      case 86: return 92;
      case 87: return 80;
      case 88: return 75;
      case 89: return 132;
      case 90: return 64;
      case 91: return 194;
      case 92: return 163;
      case 93: return 156;
      case 94: return 255;
      case 95: return 174;
      case 96: return 185;
      case 97: return 169;
      case 98: return 27;
      case 99: return 59;
      case 100: return 105;
      case 101: return 81;
      case 102: return 49;
      case 103: return 86;
      case 104: return 88;
      case 105: return 210;
      case 106: return 150;
      case 107: return 117;
      case 108: return 146;
      case 109: return 143;
      case 110: return 165;
      case 111: return 113;
      case 112: return 148;
      case 113: return 0;
      case 114: return 96;
      case 115: return 209;
      case 116: return 155;
      case 117: return 8;
      case 118: return 173;
      case 119: return 218;
      case 120: return 181;
      case 121: return 9;
      case 122: return 154;
      case 123: return 54;
      case 124: return 69;
      case 125: return 131;
      case 126: return 40;
      case 127: return 195;
      case 128: return 228;
      case 129: return 159;
      case 130: return 203;
      case 131: return 25;
      case 132: return 193;
      case 133: return 89;
      case 134: return 214;
      case 135: return 68;
      case 136: return 205;
      case 137: return 144;
      case 138: return 91;
      case 139: return 32;
      case 140: return 23;
      case 141: return 215;
      case 142: return 17;
      case 143: return 12;
      case 144: return 183;
      case 145: return 188;
      case 146: return 45;
      case 147: return 123;
      case 148: return 26;
      case 149: return 219;
      case 150: return 98;
      case 151: return 221;
      case 152: return 84;
      case 153: return 4;
      case 154: return 2;
      case 155: return 83;
      case 156: return 24;
      case 157: return 233;
      case 158: return 226;
      case 159: return 170;
      case 160: return 31;
      case 161: return 106;
      case 162: return 197;
      case 163: return 39;
      case 164: return 116;
      case 165: return 250;
      case 166: return 22;
      case 167: return 172;
      case 168: return 46;
      case 169: return 1;
      case 170: return 67;
      case 171: return 249;
      case 172: return 119;
      case 173: return 94;
      case 174: return 104;
      case 175: return 145;
      case 176: return 164;
      case 177: return 43;
      case 178: return 112;
      case 179: return 126;
      case 180: return 65;
      case 181: return 152;
      case 182: return 251;
      case 183: return 129;
      case 184: return 162;
      case 185: return 128;
      case 186: return 190;
      case 187: return 212;
      case 188: return 33;
      case 189: return 245;
      case 190: return 55;
      case 191: return 161;
      case 192: return 48;
      case 193: return 127;
      case 194: return 231;
      case 195: return 134;
      case 196: return 90;
      case 197: return 240;
      case 198: return 122;
      case 199: return 21;
      case 200: return 101;
      case 201: return 102;
      case 202: return 222;
      case 203: return 76;
      case 204: return 201;
      case 205: return 157;
      case 206: return 242;
      case 207: return 11;
      case 208: return 189;
      case 209: return 3;
      case 210: return 184;
      case 211: return 192;
      case 212: return 61;
      case 213: return 47;
      case 214: return 111;
      case 215: return 20;
      case 216: return 149;
      case 217: return 71;
      case 218: return 246;
      case 219: return 252;
      case 220: return 236;
      case 221: return 78;
      case 222: return 35;
      case 223: return 138;
      case 224: return 220;
      case 225: return 62;
      case 226: return 241;
      case 227: return 57;
      case 228: return 254;
      case 229: return 137;
      case 230: return 77;
      case 231: return 177;
      case 232: return 63;
      case 233: return 211;
      case 234: return 141;
      case 235: return 72;
      case 236: return 217;
      case 237: return 180;
      case 238: return 207;
      case 239: return 151;
      case 240: return 196;
      case 241: return 208;
      case 242: return 238;
      case 243: return 224;
      case 244: return 58;
      case 245: return 110;
      case 246: return 15;
      case 247: return 204;
      case 248: return 42;
      case 249: return 108;
      case 250: return 167;
      case 251: return 139;
      case 252: return 6;
      case 253: return 230;
      case 254: return 121;
      default: return 135;
    }
  }
}
