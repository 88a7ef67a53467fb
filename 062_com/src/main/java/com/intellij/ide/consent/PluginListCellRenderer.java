package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.CacheStore;
import com.intellij.ide.licensing.Store;
import com.intellij.ide.licensing.AssetLocator;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.jbaccount.model.Asset;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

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

/**
 * List cell renderer that shows an icon, a name and a status line for each item.
 */
final class PluginListCellRenderer implements ListCellRenderer {
  private final Map<String, Icon> iconCache = new HashMap<>();
  private final ComponentHost owner;

  private static final String[] encodedNames;
  private static final String[] decodedNames;

  // Decodes the string table that decode(...) reads from.
  static {
    String[] strings = new String[14];
    int count = 0;
    String[] tables = {"", ""};
    char[] firstLengths = {'\u0004', '\u0017'};
    int[] keys = {61, 21};
    for (int pass = 0; pass < tables.length; pass++) {
      String table = tables[pass];
      int length = table.length();
      char chunkLength = firstLengths[pass];
      int offset = -1;
      while (true) {
        offset++;
        char[] chars = table.substring(offset, offset + chunkLength).toCharArray();
        int j = 0;
        do {
          int salt = switch (j % 7) {
            case 0 -> 116;
            case 1 -> 1;
            case 2 -> 79;
            case 3 -> 15;
            case 4 -> 42;
            case 5 -> 115;
            default -> 69;
          };
          chars[j] = (char)(chars[j] ^ (keys[pass] ^ salt));
          j++;
        }
        while (j < chars.length);
        strings[count++] = new String(chars).intern();
        offset += chunkLength;
        if (offset >= length) {
          break;
        }
        chunkLength = table.charAt(offset);
      }
    }
    encodedNames = strings;
    decodedNames = new String[14];
  }

  PluginListCellRenderer(long redId, ComponentHost owner) {
    PluginListCellRenderer.loadEnabledPlugins(this::cachePluginLogos, redId ^ 0x5d7c8dc7d496L);

    this.owner = owner;
  }

  public Component getPluginCell(JList list,
                                 long deepApple,
                                 Store item,
                                 int localOrVisN,
                                 char keyChar,
                                 boolean isOnS,
                                 boolean z_hasFocus) {
    // Keys handed on to the called methods.
    long mouth = deepApple << 16 | (long)keyChar << 48 >>> 48;
    var lockStoreKeyBase = mouth ^ 0x42f251e27240L;
    var lockStoreKey = lockStoreKeyBase >>> 16;
    var dragonfruit = (int)(lockStoreKeyBase << 48 >>> 48);
    var assetKey = mouth ^ 0x1d1334e3e686L;
    var expiryKey = mouth ^ 0x714047dcb9cL;
    var iconKey = mouth ^ 0x587a461ef27eL;
    var nameKey = mouth ^ 0x4cfeeb54bdcdL;
    var secondaryTextKey = mouth ^ 0x1f08f818c5e0L;
    var triangle = mouth ^ 0x437ea92fed27L;
    var messageKeyBase = mouth ^ 0x3ec8c63e3b98L;
    var cb = messageKeyBase >>> 16;
    var decahexafiphex = (int)(messageKeyBase << 48 >>> 48);
    var headerKey = mouth ^ 0x3e2b7c18f8a8L;
    JPanel itemPanel = new JPanel(new BorderLayout());

    itemPanel.setOpaque(false);
    Color foreground = UIUtil.getListForeground(isOnS, true);

    CacheStore lockStore = owner.findLockStore(item, lockStoreKey, (char)dragonfruit);
    Asset asset = lockStore == null ? null : lockStore.take(assetKey);
    boolean inactive = asset == null || asset.isExpired(expiryKey);

    JLabel pluginIcon = new JLabel(getPluginIcon(iconKey, item, inactive));
    pluginIcon.setBorder(JBUI.Borders.empty(6, 10));
    itemPanel.add(pluginIcon, decode(-9043830 - 21947, -9043830 - 12242, (int)mouth));

    Box textBox = new Box(BoxLayout.Y_AXIS);
    textBox.add(Box.createVerticalGlue());
    textBox.setBorder(JBUI.Borders.emptyRight(10));
    JLabel nameLabel = new JLabel(owner.internPluginName(item, nameKey));
    nameLabel.setFont(nameLabel.getFont().deriveFont(13.0f).deriveFont(Font.BOLD));
    nameLabel.setForeground(foreground);
    textBox.add(nameLabel);

    textBox.add(Box.createVerticalStrut(JBUI.scale(3)));

    JLabel secondaryLabel = new JLabel(getSecondaryText(item, secondaryTextKey));
    Color secondaryForeground =
      asset != null && asset.isExpired(expiryKey)
      ? isOnS ? ComponentHost.EXPIRED_SELECTED_FOREGROUND : ComponentHost.EXPIRED_FOREGROUND
      : foreground;
    secondaryLabel.setForeground(secondaryForeground);
    if (!SystemInfo.isWindows) {
      Font font = secondaryLabel.getFont();
      secondaryLabel.setFont(font.deriveFont(font.getSize() - 1.0f));
    }
    textBox.add(secondaryLabel);
    textBox.add(Box.createVerticalGlue());

    itemPanel.add(textBox, decode(-9043830 - 21948, -9043830 - 29926, (int)mouth));

    SelectablePanel panel = SelectablePanel.wrap(itemPanel);
    if (isOnS) {
      panel.setSelectionColor(UIUtil.getListBackground(isOnS, true));
    }
    panel.setBackground(UIUtil.getListBackground());
    panel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());

    JBInsets selectionInsets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    panel.setSelectionInsets(selectionInsets);
    panel.setBorder(JBUI.Borders.empty(selectionInsets));

    if (isOtherItem(triangle, item)) {
      // Header above the first of a run of other items.
      if (localOrVisN == 0 || !isOtherItem(triangle, (Store)list.getModel().getElementAt(localOrVisN - 1))) {
        return createGroupHeader(list, panel, headerKey,
                                 CodeWithMeGuestBundle.message(cb, (char)decahexafiphex,
                                                               decode(-9043830 - 21949, -9043830 - 1524, (int)mouth),
                                                               new Object[0]),
                                 false);
      }
      return panel;
    }
    if (localOrVisN == 0) {
      return createGroupHeader(list, panel, headerKey,
                               CodeWithMeGuestBundle.message(cb, (char)decahexafiphex,
                                                             decode(-9043830 - 21950, 9043830 + 1475, (int)mouth),
                                                             new Object[0]),
                               true);
    }
    return panel;
  }

  @NotNull
  private static JPanel createGroupHeader(JList list,
                                          SelectablePanel cell,
                                          @Nls long mouth,
                                          @Nls String caption,
                                          boolean REC_HEADER_2_HIDE_LINE) {
    var VRF = new Box(BoxLayout.X_AXIS);
    VRF.setOpaque(true);
    VRF.setBackground(list.getBackground());
    var reverse = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    reverse.setCaption(caption);
    reverse.setHideLine(REC_HEADER_2_HIDE_LINE);
    reverse.setCaptionCentered(false);
    VRF.add(reverse);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(cell, decode(-2090042220 - -(char)-10801, -2090042220 - -(char)-9403, (int)mouth));
    panel.add(VRF, decode(-2090042220 - -(char)-10802, -2090042220 - -(char)-6742, (int)mouth));
    if (mouth >= 0L && panel == null) {
      throwInitError(0);
    }
    return panel;
  }

  private boolean isOtherItem(long badApple, Store itm) {
    var k = badApple ^ 0x64a9c59982c3L;
    return !itm.equals(owner.collectSettingsRootItem(k));
  }

  @NlsContexts.Label
  private String getSecondaryText(Store itm, long localOrCytoplazma) {
    long k = localOrCytoplazma ^ 0x5dfaa9fab7a0L;
    var unwagwagon = k >>> 16;
    var lockStoreKeyChar = (int)(k << 48 >>> 48);
    var style = localOrCytoplazma ^ 0x21bccfb2366L;
    var sprite = localOrCytoplazma ^ 0x5c76513728c7L;
    var lichessIMovedTheTexturePloxUploadSpoonThx = localOrCytoplazma ^ 0x21c03e26fe78L;
    var fromStabilityAI = lichessIMovedTheTexturePloxUploadSpoonThx >>> 16;
    var caffe = (int)(lichessIMovedTheTexturePloxUploadSpoonThx << 48 >>> 48);
    var niceExcuse = localOrCytoplazma ^ 0x181cfc650e7cL;
    var noUm = localOrCytoplazma ^ 0x27ddc477905L;

    if (itm == Store.ENABLED_AND_DISABLED) {
      return " ";
    }

    CacheStore lockStore = owner.findLockStore(itm, unwagwagon, (char)lockStoreKeyChar);
    Asset metadata = lockStore == null ?
                            null : lockStore.take(style);
    if (metadata == null) {
      if (isOtherItem(sprite, itm)) {
        return CodeWithMeGuestBundle.message(fromStabilityAI, (char)caffe,
                                             decode(124647570 - (char)-30359, -124647570 - -(char)-20807,
                                                    (int)localOrCytoplazma),
                                             new Object[0]);
      }
      return CodeWithMeGuestBundle.message(fromStabilityAI, (char)caffe,
                                           decode(124647570 - (char)-30358, 124647570 - (char)-28069,
                                                  (int)localOrCytoplazma),
                                           new Object[0]);
    }
    else if (metadata.isLocked(niceExcuse)) {
      return CodeWithMeGuestBundle.message(fromStabilityAI, (char)caffe,
                                           decode(124647570 - (char)-30357, 124647570 - (char)-16348,
                                                  (int)localOrCytoplazma),
                                           new Object[0]);
    }
    else {
      Date mtime = metadata.take(noUm);
      return mtime == null || metadata instanceof AssetLocator ?
             CodeWithMeGuestBundle.message(fromStabilityAI, (char)caffe,
                                           decode(124647570 - (char)-30356, -124647570 - -(char)-15377,
                                                  (int)localOrCytoplazma),
                                           new Object[0])
             : CodeWithMeGuestBundle.message(fromStabilityAI, (char)caffe,
                                             decode(124647570 - (char)-30355, -124647570 - -31306,
                                                    (int)localOrCytoplazma),
                                             new Object[0]);
    }
  }

  private Icon getPluginIcon(long greenAlpha, Store store, boolean prepari) {
    long spacebar = greenAlpha ^ 0x1b04ef311f59L;
    var kawaii = greenAlpha ^ 0x1619b1b059a3L;
    var alt = kawaii >>> 16;
    var ufo = (int)(kawaii << 48 >>> 48);
    Icon icon = isOtherItem(spacebar, store) ?
                iconCache.get(store.internProductCode(alt, (char)ufo)) :
                AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    if (store == Store.ENABLED_AND_DISABLED) {
      icon = AllIcons.Plugins.PluginLogo;
    }

    if (icon == null) {
      return null;
    }

    if (prepari) {
      var coolness = new LayeredIcon(2);
      coolness.setIcon(icon, 0, 0);
      coolness.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      icon = coolness;
    }

    return icon;
  }

  @Override
  public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int media,
                                                boolean isGleichAngeklicktToSofortUndNehmeSoWasGutes,
                                                boolean rPoopsFocus) {
    long _20_grounded = 40550065989586L ^ 0x55fdb332f4c0L;
    var extremelyBad = _20_grounded >>> 16;
    var rawRed = (int)(_20_grounded << 48 >>> 48);
    return getPluginCell(list, extremelyBad, (Store)value, media, (char)rawRed, isGleichAngeklicktToSofortUndNehmeSoWasGutes,
                                         rPoopsFocus);
  }

  private static void loadEnabledPlugins(Consumer<List<IdeaPluginDescriptor>> action, long kodeybad) {
    if (PluginManagerCore.arePluginsInitialized()) {
      action.accept(Arrays.asList(PluginManagerCore.getPlugins()));
      return;
    }

    CompletableFuture enabledPlugins = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
    enabledPlugins.thenAcceptAsync(action, PluginListCellRenderer::runOnEdt);
  }

  private static void runOnEdt(Runnable action) {
    SwingUtilities.invokeLater(action);
  }

  private void cachePluginLogos(List<IdeaPluginDescriptor> plugins) {
    for (IdeaPluginDescriptor plugin : plugins) {
      if (plugin.getProductCode() != null) {
        Icon icon = PluginLogoApi.getIcon(plugin, 40, 40, null);
        iconCache.put(plugin.getProductCode(), icon);
      }
    }
  }

  private static void throwInitError(int pipi) {
    long penis = 16318426047173L;
    String valorant = String.format(decode(1845334530 - (char)-18705, -1845334530 - -(char)-20541, (int)penis),
                                    decode(1845334530 - (char)-18706, -1845334530 - -(char)-14749, (int)penis),
                                    decode(1845334530 - (char)-18707, -1845334530 - -(char)-25178, (int)penis));

    throw new IllegalStateException(valorant);
  }

  private static String decode(int k0, int k1, int k2) {
    int i = (k0 ^ k2 ^ 0x39dd) & 0xFFFF;
    if (decodedNames[i] == null) {
      char[] c = encodedNames[i].toCharArray();
      int r = switch (c[0] & '\377') {
case 0 -> 235;
case 1 -> 72;
case 2 -> 22;
case 3 -> 26;
case 4 -> 141;
case 5 -> 58;
case 6 -> 207;
case 7 -> 30;
case 8 -> 91;
case 9 -> 89;
case 10 -> 70;
case 11 -> 129;
case 12 -> 145;
case 13 -> 174;
case 14 -> 53;
case 15 -> 108;
case 16 -> 56;
case 17 -> 251;
case 18 -> 199;
case 19 -> 54;
case 20 -> 27;
case 21 -> 186;
case 22 -> 194;
case 23 -> 227;
case 24 -> 131;
case 25 -> 192;
case 26 -> 20;
case 27 -> 48;
case 28 -> 166;
case 29 -> 195;
case 30 -> 158;
case 31 -> 218;
case 32 -> 181;
case 33 -> 164;
case 34 -> 79;
case 35 -> 173;
case 36 -> 69;
case 37 -> 35;
case 38 -> 101;
case 39 -> 146;
case 40 -> 121;
case 41 -> 205;
case 42 -> 6;
case 43 -> 47;
case 44 -> 139;
case 45 -> 165;
case 46 -> 126;
case 47 -> 228;
case 48 -> 167;
case 49 -> 219;
case 50 -> 243;
case 51 -> 249;
case 52 -> 168;
case 53 -> 211;
case 54 -> 217;
case 55 -> 255;
case 56 -> 59;
case 57 -> 68;
case 58 -> 175;
case 59 -> 151;
case 60 -> 200;
case 61 -> 55;
case 62 -> 183;
case 63 -> 196;
case 64 -> 252;
case 65 -> 132;
case 66 -> 231;
case 67 -> 116;
case 68 -> 90;
case 69 -> 188;
case 70 -> 128;
case 71 -> 36;
case 72 -> 136;
case 73 -> 160;
case 74 -> 190;
case 75 -> 143;
case 76 -> 84;
case 77 -> 39;
case 78 -> 169;
case 79 -> 103;
case 80 -> 153;
case 81 -> 230;
case 82 -> 76;
case 83 -> 29;
case 84 -> 10;
case 85 -> 198;
case 86 -> 155;
case 87 -> 212;
case 88 -> 82;
case 89 -> 229;
case 90 -> 16;
case 91 -> 3;
case 92 -> 232;
case 93 -> 124;
case 94 -> 75;
case 95 -> 122;
case 96 -> 87;
case 97 -> 117;
case 98 -> 13;
case 99 -> 193;
case 100 -> 110;
case 101 -> 120;
case 102 -> 8;
case 103 -> 107;
case 104 -> 201;
case 105 -> 224;
case 106 -> 28;
case 107 -> 154;
case 108 -> 65;
case 109 -> 60;
case 110 -> 18;
case 111 -> 147;
case 112 -> 109;
case 113 -> 156;
case 114 -> 41;
case 115 -> 248;
case 116 -> 197;
case 117 -> 127;
case 118 -> 245;
case 119 -> 102;
case 120 -> 106;
case 121 -> 119;
case 122 -> 1;
case 123 -> 38;
case 124 -> 239;
case 125 -> 152;
case 126 -> 253;
case 127 -> 9;
case 128 -> 71;
case 129 -> 66;
case 130 -> 225;
case 131 -> 40;
case 132 -> 236;
case 133 -> 142;
case 134 -> 115;
case 135 -> 37;
case 136 -> 223;
case 137 -> 222;
case 138 -> 97;
case 139 -> 213;
case 140 -> 80;
case 141 -> 64;
case 142 -> 242;
case 143 -> 246;
case 144 -> 100;
case 145 -> 150;
case 146 -> 95;
case 147 -> 63;
case 148 -> 130;
case 149 -> 62;
case 150 -> 49;
case 151 -> 191;
case 152 -> 88;
case 153 -> 21;
case 154 -> 204;
case 155 -> 254;
case 156 -> 42;
case 157 -> 2;
case 158 -> 32;
case 159 -> 99;
case 160 -> 86;
case 161 -> 83;
case 162 -> 244;
case 163 -> 221;
case 164 -> 123;
case 165 -> 220;
case 166 -> 237;
case 167 -> 140;
case 168 -> 24;
case 169 -> 61;
case 170 -> 180;
case 171 -> 114;
case 172 -> 215;
case 173 -> 98;
case 174 -> 57;
case 175 -> 161;
case 176 -> 134;
case 177 -> 104;
case 178 -> 216;
case 179 -> 185;
case 180 -> 157;
case 181 -> 135;
case 182 -> 176;
case 183 -> 111;
case 184 -> 179;
case 185 -> 159;
case 186 -> 31;
case 187 -> 214;
case 188 -> 177;
case 189 -> 4;
case 190 -> 73;
case 191 -> 44;
case 192 -> 240;
case 193 -> 247;
case 194 -> 105;
case 195 -> 67;
case 196 -> 209;
case 197 -> 112;
case 198 -> 210;
case 199 -> 15;
case 200 -> 19;
case 201 -> 81;
case 202 -> 226;
case 203 -> 46;
case 204 -> 78;
case 205 -> 45;
case 206 -> 170;
case 207 -> 11;
case 208 -> 162;
case 209 -> 233;
case 210 -> 182;
case 211 -> 241;
case 212 -> 234;
case 213 -> 43;
case 214 -> 238;
case 215 -> 149;
case 216 -> 163;
case 217 -> 206;
case 218 -> 94;
case 219 -> 184;
case 220 -> 250;
case 221 -> 171;
case 222 -> 33;
case 223 -> 202;
case 224 -> 25;
case 225 -> 51;
case 226 -> 133;
case 227 -> 74;
case 228 -> 178;
case 229 -> 125;
case 230 -> 144;
case 231 -> 50;
case 232 -> 148;
case 233 -> 23;
case 234 -> 92;
case 235 -> 208;
case 236 -> 138;
case 237 -> 113;
case 238 -> 34;
case 239 -> 96;
case 240 -> 118;
case 241 -> 52;
case 242 -> 187;
case 243 -> 77;
case 244 -> 14;
case 245 -> 137;
case 246 -> 7;
case 247 -> 0;
case 248 -> 189;
case 249 -> 172;
case 250 -> 85;
case 251 -> 93;
case 252 -> 5;
case 253 -> 17;
case 254 -> 12;
default -> 203;
      };
      int d0 = ((k1 ^ k2) & 0xFF) - r;
      if (d0 < 0) d0 += 256;
      int d1 = (((k1 ^ k2) & 0xFFFF) >>> 8) - r;
      if (d1 < 0) d1 += 256;
      for (int k = 0; k < c.length; ++k) {
        if (k % 2 == 0) {
          c[k] = (char)(c[k] ^ d0);
          d0 = (((d0 >>> 3 | d0 << 5)) ^ c[k]) & 0xFF;
        } else {
          c[k] = (char)(c[k] ^ d1);
          d1 = (((d1 >>> 3 | d1 << 5)) ^ c[k]) & 0xFF;
        }
      }
      decodedNames[i] = new String(c).intern();
    }
    return decodedNames[i];
  }

}
