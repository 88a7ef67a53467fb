package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.ActionEventSource;
import com.intellij.ide.license.CacheResult;
import com.intellij.ide.license.LicenseBundle;
import com.intellij.ide.license.cache.UnlimitedActionResult;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.jbaccount.model.ActionResult;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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

public final class PluginListCellRenderer implements ListCellRenderer {
  private final Map<String, Icon> iconCache = new HashMap<>();

  private final ServiceProxy model;

  private boolean initialized;

  /**
   * Encoded strings.
   */
  private static final String[] encodedStrings;

  /**
   * Decoded strings.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    String[] strings = new String[18];
    int idx = 0;
    String packed = "";
    int packedLength = ""
            .length();
    char chunkLength = '\u0004';
    int position = -1;
    outer:
    while (true) {
      int xorKey = 41;
      String chunk = packed.substring(++position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int j = 0;
        do {
          int mask;
          switch (j % 7) {
            case 0:
              mask = 26;
              break;
            case 1:
              mask = 8;
              break;
            case 2:
              mask = 15;
              break;
            case 3:
              mask = 122;
              break;
            case 4:
              mask = 80;
              break;
            case 5:
              mask = 29;
              break;
            default:
              mask = 113;
              break;
          }
          chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
          j++;
        } while (j < chars.length);
        String decoded = new String(chars).intern();
        switch (mode) {
          case 0:
            strings[idx++] = decoded;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              break;
            }
            break outer;
          default:
            strings[idx++] = decoded;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              continue outer;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0011';
            position = -1;
            break;
        }
        xorKey = 2;
        chunk = packed.substring(++position, position + chunkLength);
        mode = 0;
      }
    }
    encodedStrings = strings;
    decodedStrings = new String[18];
  }

  private static void loadPlugins(Consumer<List<? extends IdeaPluginDescriptor>> consumer) {
    if (PluginManagerCore.arePluginsInitialized()) {
      consumer.accept(List.of(PluginManagerCore.getPlugins()));
      return;
    }
    PluginManagerCore.INSTANCE.getEnabledPluginRawList().thenAcceptAsync(consumer, SwingUtilities::invokeLater);
  }

  public PluginListCellRenderer(ServiceProxy model, long key) {
    initialized = true;

    loadPlugins(list -> {
      for (Iterator<? extends IdeaPluginDescriptor> it = list.iterator(); it.hasNext(); ) {
        IdeaPluginDescriptor plugin = it.next();

        if (plugin.getProductCode() == null) {
          continue;
        }

        Icon icon = PluginLogoApi.getIcon(plugin, 40, 40, null);
        iconCache.put(plugin.getProductCode(), icon);
      }
    });
    this.model = model;
  }

  public void setInitialized(long key, boolean initialized) { this.initialized = initialized; }

  public Component buildCellComponent(JList list, ActionEventSource value, int index, boolean isSelected, boolean hasFocus, long key) {
    JPanel wrapper = new JPanel(new BorderLayout());
    wrapper.setOpaque(false);

    Color foreground = UIUtil.getListForeground(isSelected, true);
    CacheResult cacheResult = model.getCacheResult(value);
    ActionResult actionResult = cacheResult == null ? null : cacheResult.getActionResult();

    boolean disabled = !ServiceProxy.isFree(value) && (actionResult == null || actionResult.isExpired());

    Icon icon = getPluginIcon(value, disabled);
    JLabel iconLabel = new JLabel(icon);
    iconLabel.setBorder(JBUI.Borders.empty(6, 10));
    wrapper.add(iconLabel, decodeString(106428840 - (char) -31659, 106428840 - (char) -22348, (int) key));

    Box centralPanel = new JBBox(BoxLayout.Y_AXIS);
    centralPanel.add(Box.createVerticalGlue());
    centralPanel.setBorder(JBUI.Borders.emptyRight(10));

    JLabel center1 = new JLabel(getDisplayName(key ^ 0x6f6d931fe8c7L, value));
    Font font = center1.getFont();
    center1.setFont(font.deriveFont(13f).deriveFont(Font.BOLD));
    center1.setForeground(foreground);
    centralPanel.add(center1);

    centralPanel.add(Box.createVerticalStrut(JBUI.scale(3)));

    JLabel center2 = new JLabel(getSubtitle(value, key ^ 0x759a85b69a05L));
    Color c2bg = actionResult != null && actionResult.isExpired()
                 ? isSelected ? getFallbackColor() : getListColor(key ^ 0x18adcea2e213L)
                 : foreground;
    center2.setForeground(c2bg);
    if (!SystemInfo.isWindows) {
      Font font1 = center2.getFont();
      center2.setFont(font1.deriveFont(font1.getSize() - 1f));
    }

    centralPanel.add(center2);

    centralPanel.add(Box.createVerticalGlue());
    wrapper.add(centralPanel, decodeString(106428840 - (char) -31658, -106428840 - -32340, (int) key));

    SelectablePanel component = SelectablePanel.wrap(wrapper);
    if (!initialized) {
      component.setOpaque(false);
    }
    if (isSelected) {
      component.setSelectionColor(UIUtil.getListBackground(isSelected, true));
    }
    component.setBackground(UIUtil.getListBackground());
    component.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
    JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    component.setSelectionInsets(insets);
    component.setBorder(JBUI.Borders.empty(insets));

    // The first plugin after the non-plugin items and a non-plugin item on top get a group header.
    JPanel result = component;
    if (isPlugin(value)) {
      if (index == 0 || !isPlugin((ActionEventSource) list.getModel().getElementAt(index - 1))) {
        result = createGroupHeader(list, component,
                                   LicenseBundle.message(decodeString(106428840 - (char) -31657, -106428840 - -(char) -18757, (int) key)),
                                   false, key ^ 0x455adb71ab12L);
      }
    }
    else if (index == 0) {
      result = createGroupHeader(list, component,
                                 LicenseBundle.message(decodeString(106428840 - (char) -31656, -106428840 - -(char) -5717, (int) key)),
                                 true, key ^ 0x455adb71ab12L);
    }

    result.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
      center1.getText(), decodeString(106428840 - (char) -31663, -106428840 - -(char) -4652, (int) key), center2.getText()));
    if (!initialized) {
      result.setOpaque(false);
    }
    return result;
  }

  @Nls
  private String getDisplayName(long key, ActionEventSource value) {
    if (value == ServiceProxy.AVAILABLE_PLUGINS_PROXY) {
      return LicenseBundle.message(decodeString(-1790416200 - -13017, -1790416200 - -17868, (int) key));
    }
    return model.getDisplayName(value);
  }

  private @NotNull JPanel createGroupHeader(JList list, SelectablePanel component, @Nls String caption, boolean hideLine, long key) {
    Box topLinePanel = new JBBox(BoxLayout.X_AXIS);

    topLinePanel.setOpaque(initialized);
    topLinePanel.setBackground(list.getBackground());

    var title = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    title.setCaption(caption);
    title.setHideLine(hideLine);
    title.setCaptionCentered(false);
    topLinePanel.add(title);

    JPanel header = new GroupHeaderPanel(this, new BorderLayout());
    header.add(component, decodeString(-584703270 - -(char) -17555, -584703270 - -(char) -23540, (int) key));
    header.add(topLinePanel, decodeString(-584703270 - -(char) -17556, -584703270 - -32550, (int) key));

    return header;
  }

  // Every item except the IDE product itself is a plugin.
  private boolean isPlugin(ActionEventSource value) {
    return !value.equals(model.getIdeProduct());
  }

  private @NlsContexts.Label String getSubtitle(ActionEventSource value, long key) {
    if (value == ServiceProxy.AVAILABLE_PLUGINS_PROXY) return " ";
    if (ServiceProxy.isFree(value)) return " ";

    CacheResult cacheResult = model.getCacheResult(value);
    ActionResult actionResult = cacheResult == null ? null : cacheResult.getActionResult();

    if (actionResult == null) {
      if (isPlugin(value)) {
        return LicenseBundle.message(decodeString(-2082309090 + -(char) -29504, -2082309090 + -(char) -20413, (int) key));
      }
      return LicenseBundle.message(decodeString(-2082309090 + -(char) -29505, 2082309090 + (char) -5342, (int) key));
    }

    if (actionResult.isExpired()) {
      return LicenseBundle.message(decodeString(-2082309090 + -(char) -29502, -2082309090 + -(char) -29592, (int) key));
    }

    Date expirationDate = actionResult.getExpirationDate();
    if (expirationDate == null || actionResult instanceof UnlimitedActionResult) {
      return LicenseBundle.message(decodeString(-2082309090 + -(char) -29503, 2082309090 + (char) -17234, (int) key));
    }
    return LicenseBundle.message(decodeString(-2082309090 + -(char) -29500, 2082309090 + (char) -12241, (int) key),
                                 NlsMessages.formatDateLong(expirationDate));
  }

  private Icon getPluginIcon(ActionEventSource value, boolean disabled) {
    Icon icon;
    if (isPlugin(value)) {
      icon = iconCache.get(value.getProductCode());
    }
    else {
      icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    }
    if (value == ServiceProxy.AVAILABLE_PLUGINS_PROXY) {
      icon = AllIcons.Plugins.PluginLogo;
    }
    if (icon == null) {
      icon = AllIcons.Plugins.PluginLogo;
    }
    if (disabled) {
      LayeredIcon layeredIcon = new LayeredIcon(2);
      layeredIcon.setIcon(icon, 0, 0);
      layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      icon = layeredIcon;
    }

    return icon;
  }

  private static @NotNull JBColor getListColor(long key) {
    JBColor result = JBColor.namedColor(decodeString(-923388150 + -(char) -24643, -923388150 - 15993, (int) key),
                                        new JBColor(new Color(13050413), DarculaColors.RED));
    return result;
  }

  private static JBColor getFallbackColor() { return JBColor.PINK; }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // the key the encoded strings of the rendered cell are decoded with
    return buildCellComponent(list, (ActionEventSource) value, index, isSelected, cellHasFocus, 87151322378482L ^ 0x359f863458d9L);
  }

  /**
   * Decodes the specified string and caches the result.
   *
   * @param index0 selects the encoded string together with callerId
   * @param index1 seeds the decoding together with callerId
   * @param callerId the key of the calling method
   * @return decoded string
   */
  private static String decodeString(int index0, int index1, int callerId) {
    int idx = (index0 ^ callerId ^ 0xFFFF9D78) & 0xFFFF;
    if (decodedStrings[idx] == null) {
      char[] chars = encodedStrings[idx].toCharArray();
      int key;
      switch (chars[0] & 0xFF) {
        case 0:
          key = 255;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 200;
          break;
        case 4:
          key = 125;
          break;
        case 5:
          key = 61;
          break;
        case 6:
          key = 59;
          break;
        case 7:
          key = 46;
          break;
        case 8:
          key = 201;
          break;
        case 9:
          key = 31;
          break;
        case 10:
          key = 98;
          break;
        case 11:
          key = 235;
          break;
        case 12:
          key = 50;
          break;
        case 13:
          key = 49;
          break;
        case 14:
          key = 236;
          break;
        case 15:
          key = 105;
          break;
        case 16:
          key = 115;
          break;
        case 17:
          key = 12;
          break;
        case 18:
          key = 202;
          break;
        case 19:
          key = 88;
          break;
        case 20:
          key = 237;
          break;
        case 21:
          key = 210;
          break;
        case 22:
          key = 161;
          break;
        case 23:
          key = 85;
          break;
        case 24:
          key = 246;
          break;
        case 25:
          key = 240;
          break;
        case 26:
          key = 248;
          break;
        case 27:
          key = 194;
          break;
        case 28:
          key = 220;
          break;
        case 29:
          key = 74;
          break;
        case 30:
          key = 224;
          break;
        case 31:
          key = 188;
          break;
        case 32:
          key = 104;
          break;
        case 33:
          key = 24;
          break;
        case 34:
          key = 96;
          break;
        case 35:
          key = 131;
          break;
        case 36:
          key = 127;
          break;
        case 37:
          key = 120;
          break;
        case 38:
          key = 149;
          break;
        case 39:
          key = 159;
          break;
        case 40:
          key = 116;
          break;
        case 41:
          key = 102;
          break;
        case 42:
          key = 21;
          break;
        case 43:
          key = 152;
          break;
        case 44:
          key = 6;
          break;
        case 45:
          key = 179;
          break;
        case 46:
          key = 84;
          break;
        case 47:
          key = 133;
          break;
        case 48:
          key = 36;
          break;
        case 49:
          key = 122;
          break;
        case 50:
          key = 154;
          break;
        case 51:
          key = 29;
          break;
        case 52:
          key = 130;
          break;
        case 53:
          key = 109;
          break;
        case 54:
          key = 245;
          break;
        case 55:
          key = 135;
          break;
        case 56:
          key = 5;
          break;
        case 57:
          key = 136;
          break;
        case 58:
          key = 41;
          break;
        case 59:
          key = 64;
          break;
        case 60:
          key = 1;
          break;
        case 61:
          key = 184;
          break;
        case 62:
          key = 70;
          break;
        case 63:
          key = 76;
          break;
        case 64:
          key = 134;
          break;
        case 65:
          key = 151;
          break;
        case 66:
          key = 251;
          break;
        case 67:
          key = 148;
          break;
        case 68:
          key = 153;
          break;
        case 69:
          key = 79;
          break;
        case 70:
          key = 226;
          break;
        case 71:
          key = 108;
          break;
        case 72:
          key = 92;
          break;
        case 73:
          key = 204;
          break;
        case 74:
          key = 75;
          break;
        case 75:
          key = 229;
          break;
        case 76:
          key = 158;
          break;
        case 77:
          key = 100;
          break;
        case 78:
          key = 3;
          break;
        case 79:
          key = 219;
          break;
        case 80:
          key = 35;
          break;
        case 81:
          key = 166;
          break;
        case 82:
          key = 132;
          break;
        case 83:
          key = 19;
          break;
        case 84:
          key = 190;
          break;
        case 85:
          key = 186;
          break;
        case 86:
          key = 103;
          break;
        case 87:
          key = 65;
          break;
        case 88:
          key = 141;
          break;
        case 89:
          key = 94;
          break;
        case 90:
          key = 83;
          break;
        case 91:
          key = 34;
          break;
        case 92:
          key = 72;
          break;
        case 93:
          key = 231;
          break;
        case 94:
          key = 7;
          break;
        case 95:
          key = 128;
          break;
        case 96:
          key = 9;
          break;
        case 97:
          key = 252;
          break;
        case 98:
          key = 18;
          break;
        case 99:
          key = 203;
          break;
        case 100:
          key = 33;
          break;
        case 101:
          key = 95;
          break;
        case 102:
          key = 249;
          break;
        case 103:
          key = 101;
          break;
        case 104:
          key = 250;
          break;
        case 105:
          key = 119;
          break;
        case 106:
          key = 137;
          break;
        case 107:
          key = 217;
          break;
        case 108:
          key = 93;
          break;
        case 109:
          key = 228;
          break;
        case 110:
          key = 164;
          break;
        case 111:
          key = 212;
          break;
        case 112:
          key = 142;
          break;
        case 113:
          key = 11;
          break;
        case 114:
          key = 183;
          break;
        case 115:
          key = 214;
          break;
        case 116:
          key = 189;
          break;
        case 117:
          key = 172;
          break;
        case 118:
          key = 178;
          break;
        case 119:
          key = 13;
          break;
        case 120:
          key = 218;
          break;
        case 121:
          key = 121;
          break;
        case 122:
          key = 195;
          break;
        case 123:
          key = 145;
          break;
        case 124:
          key = 205;
          break;
        case 125:
          key = 147;
          break;
        case 126:
          key = 22;
          break;
        case 127:
          key = 51;
          break;
        case 128:
          key = 193;
          break;
        case 129:
          key = 118;
          break;
        case 130:
          key = 171;
          break;
        case 131:
          key = 43;
          break;
        case 132:
          key = 86;
          break;
        case 133:
          key = 208;
          break;
        case 134:
          key = 60;
          break;
        case 135:
          key = 232;
          break;
        case 136:
          key = 106;
          break;
        case 137:
          key = 243;
          break;
        case 138:
          key = 213;
          break;
        case 139:
          key = 123;
          break;
        case 140:
          key = 56;
          break;
        case 141:
          key = 241;
          break;
        case 142:
          key = 58;
          break;
        case 143:
          key = 44;
          break;
        case 144:
          key = 91;
          break;
        case 145:
          key = 57;
          break;
        case 146:
          key = 68;
          break;
        case 147:
          key = 239;
          break;
        case 148:
          key = 0;
          break;
        case 149:
          key = 69;
          break;
        case 150:
          key = 129;
          break;
        case 151:
          key = 110;
          break;
        case 152:
          key = 114;
          break;
        case 153:
          key = 47;
          break;
        case 154:
          key = 160;
          break;
        case 155:
          key = 162;
          break;
        case 156:
          key = 227;
          break;
        case 157:
          key = 157;
          break;
        case 158:
          key = 77;
          break;
        case 159:
          key = 27;
          break;
        case 160:
          key = 242;
          break;
        case 161:
          key = 113;
          break;
        case 162:
          key = 2;
          break;
        case 163:
          key = 140;
          break;
        case 164:
          key = 233;
          break;
        case 165:
          key = 207;
          break;
        case 166:
          key = 191;
          break;
        case 167:
          key = 223;
          break;
        case 168:
          key = 87;
          break;
        case 169:
          key = 206;
          break;
        case 170:
          key = 170;
          break;
        case 171:
          key = 234;
          break;
        case 172:
          key = 254;
          break;
        case 173:
          key = 165;
          break;
        case 174:
          key = 156;
          break;
        case 175:
          key = 124;
          break;
        case 176:
          key = 99;
          break;
        case 177:
          key = 48;
          break;
        case 178:
          key = 247;
          break;
        case 179:
          key = 32;
          break;
        case 180:
          key = 90;
          break;
        case 181:
          key = 211;
          break;
        case 182:
          key = 40;
          break;
        case 183:
          key = 143;
          break;
        case 184:
          key = 16;
          break;
        case 185:
          key = 37;
          break;
        case 186:
          key = 126;
          break;
        case 187:
          key = 112;
          break;
        case 188:
          key = 30;
          break;
        case 189:
          key = 199;
          break;
        case 190:
          key = 17;
          break;
        case 191:
          key = 54;
          break;
        case 192:
          key = 168;
          break;
        case 193:
          key = 25;
          break;
        case 194:
          key = 187;
          break;
        case 195:
          key = 174;
          break;
        case 196:
          key = 175;
          break;
        case 197:
          key = 23;
          break;
        case 198:
          key = 53;
          break;
        case 199:
          key = 139;
          break;
        case 200:
          key = 81;
          break;
        case 201:
          key = 155;
          break;
        case 202:
          key = 8;
          break;
        case 203:
          key = 63;
          break;
        case 204:
          key = 196;
          break;
        case 205:
          key = 55;
          break;
        case 206:
          key = 230;
          break;
        case 207:
          key = 62;
          break;
        case 208:
          key = 150;
          break;
        case 209:
          key = 146;
          break;
        case 210:
          key = 66;
          break;
        case 211:
          key = 73;
          break;
        case 212:
          key = 80;
          break;
        case 213:
          key = 97;
          break;
        case 214:
          key = 39;
          break;
        case 215:
          key = 4;
          break;
        case 216:
          key = 222;
          break;
        case 217:
          key = 197;
          break;
        case 218:
          key = 15;
          break;
        case 219:
          key = 173;
          break;
        case 220:
          key = 45;
          break;
        case 221:
          key = 221;
          break;
        case 222:
          key = 182;
          break;
        case 223:
          key = 42;
          break;
        case 224:
          key = 169;
          break;
        case 225:
          key = 138;
          break;
        case 226:
          key = 177;
          break;
        case 227:
          key = 209;
          break;
        case 228:
          key = 181;
          break;
        case 229:
          key = 225;
          break;
        case 230:
          key = 52;
          break;
        case 231:
          key = 111;
          break;
        case 232:
          key = 14;
          break;
        case 233:
          key = 38;
          break;
        case 234:
          key = 67;
          break;
        case 235:
          key = 163;
          break;
        case 236:
          key = 192;
          break;
        case 237:
          key = 10;
          break;
        case 238:
          key = 89;
          break;
        case 239:
          key = 78;
          break;
        case 240:
          key = 216;
          break;
        case 241:
          key = 82;
          break;
        case 242:
          key = 253;
          break;
        case 243:
          key = 185;
          break;
        case 244:
          key = 144;
          break;
        case 245:
          key = 28;
          break;
        case 246:
          key = 215;
          break;
        case 247:
          key = 26;
          break;
        case 248:
          key = 117;
          break;
        case 249:
          key = 198;
          break;
        case 250:
          key = 176;
          break;
        case 251:
          key = 107;
          break;
        case 252:
          key = 167;
          break;
        case 253:
          key = 238;
          break;
        case 254:
          key = 180;
          break;
        default:
          key = 244;
          break;
      }
      int seed = index1 ^ callerId;
      int e0 = (seed & 0xFF) - key;
      if (e0 < 0) e0 += 256;
      int e1 = ((seed & 0xFFFF) >>> 8) - key;
      if (e1 < 0) e1 += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ e0);
          e0 = ((e0 >>> 3 | e0 << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char) (chars[i] ^ e1);
          e1 = ((e1 >>> 3 | e1 << 5) ^ chars[i]) & 0xFF;
        }
      }
      decodedStrings[idx] = new String(chars).intern();
    }
    return decodedStrings[idx];
  }
}
