package com.intellij.ide.bootstrap;

import com.intellij.account.data.AgreementStore;
import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.AgreementState;
import com.intellij.ide.licensing.LicensingBundle;
import com.intellij.ide.licensing.asset.UndatedAgreementStore;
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

/**
 * Renders an {@link ActionRequest} entry with its logo, name and status line.
 */
public final class PluginListCellRenderer implements ListCellRenderer {

  /**
   * Buffer to hold logos of installed plugins based on their product code
   */
  private final Map<String, Icon> icons = new HashMap<>();
  private final ApplicationTarget host;

  private boolean ready = false;

  private static final String[] strings;
  private static final String[] cache;

  static {
    String[] decoded = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0004';
    int seed = 38;
    boolean lastPart = false;
    int position = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 38; break;
          case 1: mask = 3; break;
          case 2: mask = 38; break;
          case 3: mask = 59; break;
          case 4: mask = 40; break;
          case 5: mask = 18; break;
          default: mask = 106; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // second block of encoded strings
      data = "";
      dataLength = "".length();
      chunkLength = '\u0011';
      seed = 89;
      lastPart = true;
      position = -1;
    }
    strings = decoded;
    cache = new String[18];
  }

  public PluginListCellRenderer(ApplicationTarget target, long key) {
    ready = true;

    notifyPlugins(key ^ 0x357e01979bd7L, (Consumer<List<IdeaPluginDescriptor>>) plugins -> {
      for (IdeaPluginDescriptor pluginDescriptor : plugins) {
        if (pluginDescriptor.getProductCode() != null) {
          Icon icon = PluginLogoApi.getIcon(pluginDescriptor, 40, 40, null);
          icons.put(pluginDescriptor.getProductCode(), icon);
        }
      }
    });

    this.host = target;
  }

  private static void notifyPlugins(long key, Consumer consumer) {
    if (PluginManagerCore.arePluginsInitialized()) {
      consumer.accept(Arrays.asList(PluginManagerCore.getPlugins()));
      return;
    }
    // plugins are not loaded yet: deliver them on the EDT once available
    CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
    enabledPluginRawList.thenAcceptAsync(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
  }

  public void setReady(boolean value, short keyHigh, long keyLow) {
    ready = value;
  }

  public Component buildCellComponent(JList list, ActionRequest element, short keyHigh, int index, boolean isSelected, boolean cellHasFocus, long keyLow) {
    long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
    long stateKey = key ^ 0x4b8eb8c7f4b7L;
    long storeKey = key ^ 0x320409353753L;
    long hiddenKey = key ^ 0x6714eabf220bL;
    long expiredKey = key ^ 0x6ee10c5482ecL;
    long iconKey = key ^ 0x486b18681b3cL;
    long nameKey = key ^ 0x19203674fea5L;
    long subtitleKey = key ^ 0x73db253912a0L;
    long colorKey = key ^ 0x70f6672f767L;
    long currentKey = key ^ 0x6261ac8a1757L;
    long messageKey = key ^ 0x3dd82f207b8fL;
    long headerKey = key ^ 0x44caa442f3b9L;

    JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);

    Color fore = UIUtil.getListForeground(isSelected, true);

    AgreementState state = host.getState(element, stateKey);
    AgreementStore store = state != null ? state.getStore(storeKey) : null;
    boolean disabled = !ActionRequest.isLabelHidden(element, hiddenKey) && (store == null || store.isExpired(expiredKey));

    JLabel iconComponent = new JLabel(this.getPluginIcon(element, disabled, (short) (iconKey >>> 48), iconKey << 16 >>> 16));
    iconComponent.setBorder(JBUI.Borders.empty(6, 10));

    panel.add(iconComponent, decode(1188935970 - 22537, 1188935970 - 16427, (int) key));
    Box textBox = new JBBox(BoxLayout.Y_AXIS);
    textBox.add(Box.createVerticalGlue()); // to center align content
    textBox.setBorder(JBUI.Borders.emptyRight(10));

    JLabel titleComponent = new JLabel(this.getDisplayName(element, nameKey));
    titleComponent.setFont(titleComponent.getFont().deriveFont(13f).deriveFont(Font.BOLD));
    titleComponent.setForeground(fore);
    textBox.add(titleComponent);

    textBox.add(Box.createVerticalStrut(JBUI.scale(3)));

    String subtitle = this.getSubtitle((short) (subtitleKey >>> 48), subtitleKey << 16 >>> 16, element);
    JLabel subtitleComponent = new JLabel(subtitle);
    subtitleComponent.setForeground(store != null && store.isExpired(expiredKey)
                                    ? (isSelected ? getHighlightColor() : getNamedColor(colorKey))
                                    : fore);

    if (!SystemInfo.isWindows) {
      Font font = subtitleComponent.getFont();
      subtitleComponent.setFont(font.deriveFont((float) (font.getSize() - 1)));
    }
    textBox.add(subtitleComponent);
    textBox.add(Box.createVerticalGlue()); // to center align content
    panel.add(textBox, decode(1188935970 - 22538, 1188935970 - (char) -21075, (int) key));

    SelectablePanel selectable = SelectablePanel.wrap(panel);
    if (!ready) {
      selectable.setOpaque(false);
    }
    if (isSelected) {
      selectable.setSelectionColor(UIUtil.getListBackground(isSelected, true));
    }
    selectable.setBackground(UIUtil.getListBackground());
    selectable.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
    JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    selectable.setSelectionInsets(insets);
    selectable.setBorder(JBUI.Borders.empty(insets));

    JPanel result = selectable;
    if (differsFromCurrent(element, currentKey)) {
      // header above the first entry that follows the current one
      if (index == 0 || !differsFromCurrent((ActionRequest) list.getModel().getElementAt(index - 1), currentKey)) {
        String header = LicensingBundle.message(decode(1188935970 - 22535, 1188935970 - 18001, (int) key), messageKey);
        result = createGroupHeader(list, selectable, headerKey, header, false);
      }
    }
    else if (index == 0) {
      String header = LicensingBundle.message(decode(1188935970 - 22536, -1188935970 - -28480, (int) key), messageKey);
      result = createGroupHeader(list, selectable, headerKey, header, true);
    }

    result.getAccessibleContext().setAccessibleName(
      AccessibleContextUtil.combineAccessibleStrings(titleComponent.getText(),
                                                     decode(1188935970 - 22533, -1188935970 - -(char) -21502, (int) key),
                                                     subtitleComponent.getText()));
    if (!ready) {
      result.setOpaque(false);
    }
    return result;
  }

  private @Nls String getDisplayName(ActionRequest request, long key) {
    if (request == ActionRequest.AUTHORIZATION) {
      return LicensingBundle.message(decode(1890160470 + 4195, 1890160470 + 2211, (int) key), key ^ 0x24f81954852aL);
    }
    return host.getDisplayName(request);
  }

  @NotNull
  private JPanel createGroupHeader(JList list, SelectablePanel panel, @Nls long key, @Nls String caption, boolean hideLine) {
    Box hourglass = new JBBox(BoxLayout.X_AXIS);
    hourglass.setOpaque(ready);
    hourglass.setBackground(list.getBackground());
    GroupHeaderSeparator head_rule = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    head_rule.setCaption(caption);
    head_rule.setHideLine(hideLine);
    head_rule.setCaptionCentered(false);
    hourglass.add(head_rule);

    JPanel jPanel = new HeaderPanel(this, new BorderLayout());
    jPanel.add(panel, decode(-492823200 + -(char) -30022, -492823200 + -(char) -25730, (int) key));
    jPanel.add(hourglass, decode(-492823200 + -(char) -30023, 492823200 + 17084, (int) key));
    return jPanel;
  }

  private boolean differsFromCurrent(ActionRequest entry, long key) {
    ActionRequest current = host.getCurrent(key ^ 0x338fff576689L);
    return !entry.equals(current);
  }

  @NlsContexts.Label
  private String getSubtitle(short keyHigh, long keyLow, ActionRequest entry) {
    long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
    long hiddenKey = key ^ 0x14cfcf8630abL;
    long stateKey = key ^ 0x38559dfee617L;
    long storeKey = key ^ 0x41df2c0c25f3L;
    long currentKey = key ^ 0x11ba89b305f7L;
    long messageKey = key ^ 0x4e030a19692fL;
    long expiredKey = key ^ 0x1d3a296d904cL;
    long dateKey = key ^ 0x16e88def4334L;

    if (entry == ActionRequest.AUTHORIZATION) {
      return " ";
    }
    if (ActionRequest.isLabelHidden(entry, hiddenKey)) {
      return " ";
    }
    AgreementState state = host.getState(entry, stateKey);
    AgreementStore store = state != null ? state.getStore(storeKey) : null;
    if (store == null) {
      if (differsFromCurrent(entry, currentKey)) {
        return LicensingBundle.message(decode(1675861020 + (char) -10347, 1675861020 + 28137, (int) key), messageKey);
      }
      return LicensingBundle.message(decode(1675861020 + (char) -10348, -1675861020 + -(char) -26083, (int) key), messageKey);
    }
    if (store.isExpired(expiredKey)) {
      return LicensingBundle.message(decode(1675861020 + (char) -10345, -1675861020 + -(char) -8647, (int) key), messageKey);
    }
    Date expiration = store.getExpirationDate((short) (dateKey >>> 48), dateKey << 16 >>> 16);
    if (expiration != null && !(store instanceof UndatedAgreementStore)) {
      return LicensingBundle.message(decode(1675861020 + (char) -10343, 1675861020 + (char) -19100, (int) key), messageKey,
                                     NlsMessages.formatDateLong(expiration));
    }
    return LicensingBundle.message(decode(1675861020 + (char) -10346, 1675861020 + (char) -22730, (int) key), messageKey);
  }

  private Icon getPluginIcon(ActionRequest component, boolean disabled, short keyHigh, long keyLow) {
    long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
    Icon logo;
    if (differsFromCurrent(component, key ^ 0x2a0ab4e20c6bL)) {
      logo = icons.get(component.getProductCode(key ^ 0xf17058449f1L));
    }
    else {
      logo = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    }
    if (component == ActionRequest.AUTHORIZATION) {
      logo = AllIcons.Plugins.PluginLogo;
    }
    if (logo == null) {
      logo = AllIcons.Plugins.PluginLogo;
    }
    if (disabled) {
      LayeredIcon layeredIcon = new LayeredIcon(2);
      layeredIcon.setIcon(logo, 0, 0);
      layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      logo = layeredIcon;
    }
    return logo;
  }

  @NotNull
  private static JBColor getNamedColor(long key) {
    return JBColor.namedColor(decode(548396880 - 18653, -548396880 - -19766, (int) key),
                              new JBColor(new Color(13050413), DarculaColors.RED));
  }

  private static JBColor getHighlightColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    long key = 26309004767129L ^ 0x1b3cc3f59b5L;
    return buildCellComponent(list, (ActionRequest) value, (short) (key >>> 48), index, isSelected, cellHasFocus, key << 16 >>> 16);
  }

    private static String decode(int offset, int hidden_offset, int seed) {
      int s = ((offset ^ seed ^ 0x1735) & 0xffff);
      if (cache[s] != null) return cache[s];
      char[] chars = strings[s].toCharArray();
      int key = 0;
      switch((chars[0] & 0xff)){
      case 0: key=58;break;
      case 1: key=94;break;
      case 2: key=63;break;
      case 3: key=51;break;
      case 4: key=146;break;
      case 5: key=77;break;
      case 6: key=31;break;
      case 7: key=157;break;
      case 8: key=212;break;
      case 9: key=101;break;
      case 10: key=52;break;
      case 11: key=191;break;
      case 12: key=75;break;
      case 13: key=49;break;
      case 14: key=161;break;
      case 15: key=116;break;
      case 16: key=139;break;
      case 17: key=248;break;
      case 18: key=254;break;
      case 19: key=5;break;
      case 20: key=56;break;
      case 21: key=69;break;
      case 22: key=27;break;
      case 23: key=16;break;
      case 24: key=186;break;
      case 25: key=88;break;
      case 26: key=150;break;
      case 27: key=135;break;
      case 28: key=142;break;
      case 29: key=40;break;
      case 30: key=108;break;
      case 31: key=10;break;
      case 32: key=91;break;
      case 33: key=2;break;
      case 34: key=235;break;
      case 35: key=47;break;
      case 36: key=107;break;
      case 37: key=167;break;
      case 38: key=23;break;
      case 39: key=132;break;
      case 40: key=33;break;
      case 41: key=85;break;
      case 42: key=68;break;
      case 43: key=177;break;
      case 44: key=53;break;
      case 45: key=152;break;
      case 46: key=17;break;
      case 47: key=104;break;
      case 48: key=86;break;
      case 49: key=211;break;
      case 50: key=4;break;
      case 51: key=169;break;
      case 52: key=224;break;
      case 53: key=125;break;
      case 54: key=190;break;
      case 55: key=178;break;
      case 56: key=19;break;
      case 57: key=171;break;
      case 58: key=114;break;
      case 59: key=232;break;
      case 60: key=208;break;
      case 61: key=106;break;
      case 62: key=216;break;
      case 63: key=20;break;
      case 64: key=160;break;
      case 65: key=80;break;
      case 66: key=189;break;
      case 67: key=147;break;
      case 68: key=50;break;
      case 69: key=54;break;
      case 70: key=229;break;
      case 71: key=28;break;
      case 72: key=124;break;
      case 73: key=237;break;
      case 74: key=66;break;
      case 75: key=200;break;
      case 76: key=37;break;
      case 77: key=205;break;
      case 78: key=41;break;
      case 79: key=102;break;
      case 80: key=192;break;
      case 81: key=74;break;
      case 82: key=233;break;
      case 83: key=255;break;
      case 84: key=36;break;
      case 85: key=195;break;
      case 86: key=244;break;
      case 87: key=145;break;
      case 88: key=153;break;
      case 89: key=162;break;
      case 90: key=127;break;
      case 91: key=122;break;
      case 92: key=97;break;
      case 93: key=246;break;
      case 94: key=113;break;
      case 95: key=250;break;
      case 96: key=148;break;
      case 97: key=226;break;
      case 98: key=247;break;
      case 99: key=209;break;
      case 100: key=81;break;
      case 101: key=238;break;
      case 102: key=218;break;
      case 103: key=168;break;
      case 104: key=110;break;
      case 105: key=249;break;
      case 106: key=136;break;
      case 107: key=61;break;
      case 108: key=227;break;
      case 109: key=43;break;
      case 110: key=0;break;
      case 111: key=217;break;
      case 112: key=222;break;
      case 113: key=87;break;
      case 114: key=99;break;
      case 115: key=241;break;
      case 116: key=3;break;
      case 117: key=199;break;
      case 118: key=201;break;
      case 119: key=230;break;
      case 120: key=111;break;
      case 121: key=138;break;
      case 122: key=220;break;
      case 123: key=38;break;
      case 124: key=170;break;
      case 125: key=93;break;
      case 126: key=181;break;
      case 127: key=182;break;
      case 128: key=184;break;
      case 129: key=29;break;
      case 130: key=109;break;
      case 131: key=32;break;
      case 132: key=236;break;
      case 133: key=140;break;
      case 134: key=176;break;
      case 135: key=64;break;
      case 136: key=183;break;
      case 137: key=39;break;
      case 138: key=159;break;
      case 139: key=156;break;
      case 140: key=35;break;
      case 141: key=188;break;
      case 142: key=1;break;
      case 143: key=134;break;
      case 144: key=196;break;
      case 145: key=174;break;
      case 146: key=231;break;
      case 147: key=46;break;
      case 148: key=92;break;
      case 149: key=185;break;
      case 150: key=30;break;
      case 151: key=126;break;
      case 152: key=213;break;
      case 153: key=79;break;
      case 154: key=172;break;
      case 155: key=164;break;
      case 156: key=26;break;
      case 157: key=207;break;
      case 158: key=42;break;
      case 159: key=6;break;
      case 160: key=55;break;
      case 161: key=210;break;
      case 162: key=119;break;
      case 163: key=239;break;
      case 164: key=223;break;
      case 165: key=103;break;
      case 166: key=8;break;
      case 167: key=251;break;
      case 168: key=22;break;
      case 169: key=120;break;
      case 170: key=13;break;
      case 171: key=193;break;
      case 172: key=83;break;
      case 173: key=129;break;
      case 174: key=71;break;
      case 175: key=219;break;
      case 176: key=228;break;
      case 177: key=179;break;
      case 178: key=44;break;
      case 179: key=155;break;
      case 180: key=115;break;
      case 181: key=137;break;
      case 182: key=215;break;
      case 183: key=131;break;
      case 184: key=9;break;
      case 185: key=151;break;
      case 186: key=253;break;
      case 187: key=18;break;
      case 188: key=12;break;
      case 189: key=57;break;
      case 190: key=198;break;
      case 191: key=34;break;
      case 192: key=65;break;
      case 193: key=100;break;
      case 194: key=166;break;
      case 195: key=105;break;
      case 196: key=90;break;
      case 197: key=25;break;
      case 198: key=203;break;
      case 199: key=202;break;
      case 200: key=206;break;
      case 201: key=15;break;
      case 202: key=149;break;
      case 203: key=121;break;
      case 204: key=123;break;
      case 205: key=133;break;
      case 206: key=76;break;
      case 207: key=48;break;
      case 208: key=144;break;
      case 209: key=73;break;
      case 210: key=154;break;
      case 211: key=180;break;
      case 212: key=11;break;
      case 213: key=95;break;
      case 214: key=72;break;
      case 215: key=62;break;
      case 216: key=165;break;
      case 217: key=82;break;
      case 218: key=197;break;
      case 219: key=98;break;
      case 220: key=163;break;
      case 221: key=7;break;
      case 222: key=214;break;
      case 223: key=118;break;
      case 224: key=173;break;
      case 225: key=141;break;
      case 226: key=234;break;
      case 227: key=143;break;
      case 228: key=225;break;
      case 229: key=24;break;
      case 230: key=84;break;
      case 231: key=128;break;
      case 232: key=96;break;
      case 233: key=117;break;
      case 234: key=194;break;
      case 235: key=187;break;
      case 236: key=14;break;
      case 237: key=21;break;
      case 238: key=175;break;
      case 239: key=242;break;
      case 240: key=70;break;
      case 241: key=78;break;
      case 242: key=252;break;
      case 243: key=67;break;
      case 244: key=240;break;
      case 245: key=45;break;
      case 246: key=204;break;
      case 247: key=59;break;
      case 248: key=243;break;
      case 249: key=60;break;
      case 250: key=130;break;
      case 251: key=221;break;
      case 252: key=245;break;
      case 253: key=89;break;
      case 254: key=112;break;
      default: key=158;
    }
      int n = (hidden_offset ^ seed);
      int k1 = (n & 0xff) - key;
      if (k1 < 0) k1 += 256;
      int k2 = ((n & 0xffff) >>> 8) - key;
      if (k2 < 0) k2 += 256;
      for (int b = 0; b < chars.length; b++) {
        if (b % 2 == 0) {
          chars[b] ^= k1;
          k1 = ((k1 >>> 3 | k1 << 5) ^ chars[b]) & 0xff;
        } else {
          chars[b] ^= k2;
          k2 = ((k2 >>> 3 | k2 << 5) ^ chars[b]) & 0xff;
        }
      }
      return cache[s] = new String(chars).intern();
    }
}
