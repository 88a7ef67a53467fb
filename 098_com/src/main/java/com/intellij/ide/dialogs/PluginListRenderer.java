package com.intellij.ide.dialogs;

import com.intellij.account.status.ActionCallback2;
import com.intellij.icons.AllIcons;
import com.intellij.ide.dialogs.ComponentModel;
import com.intellij.ide.dialogs.ProductItem;
import com.intellij.ide.remote.Descriptor;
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
  private static final String[] encodedStrings;

  private static final String[] decodedStrings;
  private final Map<String, Icon> logoCache = new HashMap<>();
  private final BindingSpec model;

  private boolean selected;

  public PluginListRenderer(BindingSpec model) {
    selected = true;

    updatePluginList((Consumer<List>)list -> {
      for (Object plugin : list) {
        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor)plugin;
        if (descriptor.getProductCode() == null) {
          continue;
        }

        Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);

        logoCache.put(descriptor.getProductCode(), icon);
      }
    });
    this.model = model;
  }

  public void setSelected(boolean z) {
    selected = z;
  }

  @Override
  public Component getListCellRendererComponent(final JList list,
                                                Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {
    ProductItem item = (ProductItem)value;
    return buildRendererComponent(list, item, index, isSelected, cellHasFocus);
  }

  public Component buildRendererComponent(JList list,
                                          ProductItem item,
                                          int index,
                                          boolean isSelected, boolean cellHasFocus) {
    // key of the encoded strings used by this method
    int stringKey = 1735084622;
    JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);
    Color mainTextColor = UIUtil.getListForeground(isSelected, true);
    final ComponentModel artifactModel = model.getComponentModel(item);
    final ActionCallback2 logoCallback = artifactModel == null ? null : artifactModel.getLogoCallback();
    final boolean disabled = logoCallback == null || logoCallback.isInactive();
    final Icon icon = getPluginIcon(item, disabled);
    JLabel logoLabel = new JLabel(icon);
    logoLabel.setBorder(JBUI.Borders.empty(6, 10));
    panel.add(logoLabel, decodeString(1735104660 - 16677, 1735104660 - 10533, stringKey));

    Box vBox = new JBBox(BoxLayout.Y_AXIS);
    vBox.add(Box.createVerticalGlue());
    vBox.setBorder(JBUI.Borders.emptyRight(10));

    String title = model.getTitle(item);
    JLabel titleLabel = new JLabel(title);
    titleLabel.setFont(titleLabel.getFont().deriveFont(13.0f).deriveFont(Font.BOLD));
    titleLabel.setForeground(mainTextColor);
    vBox.add(titleLabel);
    vBox.add(Box.createVerticalStrut(JBUI.scale(3)));

    String description = getDescriptionText(item);
    JLabel descriptionLabel = new JLabel(description);

    boolean highlight = logoCallback != null && logoCallback.isInactive();
    Color descriptionTextColor = highlight ? (isSelected ? getPinkColor() : getNamedColor()) : mainTextColor;
    descriptionLabel.setForeground(descriptionTextColor);
    if (!SystemInfo.isWindows) {
      Font font = descriptionLabel.getFont();
      float size = font.getSize() - 1.0f;
      descriptionLabel.setFont(font.deriveFont(size));
    }

    vBox.add(descriptionLabel);
    vBox.add(Box.createVerticalGlue());

    panel.add(vBox, decodeString(1735104660 - 16678, -1735104660 - -19266, stringKey));

    SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
    if (!selected) {
      selectablePanel.setOpaque(false);
    }
    if (isSelected) {
      selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
    }
    selectablePanel.setBackground(UIUtil.getListBackground());
    selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
    JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    selectablePanel.setSelectionInsets(insets);
    selectablePanel.setBorder(JBUI.Borders.empty(insets));

    // group headers: one above the first item of each run of items
    JPanel component = selectablePanel;
    if (isCurrentItem(item)) {
      if (index == 0 || !isCurrentItem((ProductItem)list.getModel().getElementAt(index - 1))) {
        String caption = JBUIEx.message(decodeString(1735104660 - 16679, -1735104660 - -6429, stringKey));
        component = createGroupPanel(list, selectablePanel, caption, false);
      }
    }
    else if (index == 0) {
      String caption = JBUIEx.message(decodeString(1735104660 - 16680, 1735104660 - 16107, stringKey));
      component = createGroupPanel(list, selectablePanel, caption, true);
    }

    component.getAccessibleContext().setAccessibleName(
      AccessibleContextUtil.combineAccessibleStrings(titleLabel.getText(),
                                                     decodeString(1735104660 - 16681, -1735104660 - -7475, stringKey),
                                                     descriptionLabel.getText()));
    if (!selected) {
      component.setOpaque(false);
    }
    return component;
  }

  @NlsContexts.Label
  private String getDescriptionText(ProductItem item) {
    // key of the encoded strings used by this method
    int stringKey = -553894314;
    if (item == ProductItem.LOADING_NODE) {
      return " ";
    }

    ComponentModel artifactModel = model.getComponentModel(item);
    ActionCallback2 logoCallback = artifactModel == null ? null : artifactModel.getLogoCallback();
    if (logoCallback == null) {
      if (isCurrentItem(item)) {
        return JBUIEx.message(decodeString(-553901820 - -620, 553901820 - 14404, stringKey));
      }
      return JBUIEx.message(decodeString(-553901820 - -635, -553901820 - -10841, stringKey));
    }

    if (logoCallback.isInactive()) {
      return JBUIEx.message(decodeString(-553901820 - -634, -553901820 - -22447, stringKey));
    }

    Date date = logoCallback.getDate();
    if (date != null && !(logoCallback instanceof Descriptor)) {
      return JBUIEx.message(decodeString(-553901820 - -632, -553901820 - -4042, stringKey),
                            NlsMessages.formatDateLong(date));
    }
    return JBUIEx.message(decodeString(-553901820 - -633, -553901820 - -19356, stringKey));
  }

  private Icon getPluginIcon(final ProductItem item, boolean disabled) {
    Icon icon;
    if (isCurrentItem(item)) {
      icon = logoCache.get(item.getProductCode());
    }
    else {
      icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    }
    if (item == ProductItem.LOADING_NODE) {
      icon = AllIcons.Plugins.PluginLogo;
    }
    if (icon == null) return null;
    if (disabled) {
      LayeredIcon layeredIcon = new LayeredIcon(2);
      layeredIcon.setIcon(icon, 0, 0);
      layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      return layeredIcon;
    }
    return icon;
  }

  @NotNull
  private JPanel createGroupPanel(final JList list,
                                  @Nls final SelectablePanel component,
                                  @Nls final String title,
                                  boolean hideLine) {
    // key of the encoded strings used by this method
    int stringKey = 707891701;
    final Box box = new JBBox(BoxLayout.X_AXIS);

    box.setOpaque(selected);
    box.setBackground(list.getBackground());
    GroupHeaderSeparator gs = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    gs.setCaption(title);
    gs.setHideLine(hideLine);
    gs.setCaptionCentered(false);
    box.add(gs);

    JPanel panel = new RendererPanel(this, new BorderLayout());
    panel.add(component, decodeString(707909070 - 18685, 707909070 - 4635, stringKey));
    panel.add(box, decodeString(707909070 - 18684, -707909070 - -6277, stringKey));

    return panel;
  }

  private boolean isCurrentItem(ProductItem pair) {
    return !pair.equals(model.getActiveItem());
  }

  @NotNull
  private static JBColor getNamedColor() {
    return JBColor.namedColor(decodeString(1190115600 + 5182, -1190115600 - 15915, 1190121571),
                              new JBColor(new Color(13050413), DarculaColors.RED));
  }

  private static void updatePluginList(Consumer consumer) {
    if (PluginManagerCore.arePluginsInitialized()) {
      consumer.accept(Arrays.asList(PluginManagerCore.getPlugins()));
    }
    else {
      CompletableFuture enabledPlugins = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      enabledPlugins.thenAcceptAsync(consumer, (Executor)runnable -> SwingUtilities.invokeLater(runnable));
    }
  }

  private static JBColor getPinkColor() {
    return JBColor.PINK;
  }

  // Decodes the encoded string table.
  static {
    String[] strings = new String[17];
    int count = 0;
    String keyToDecode = "";
    int dataLength = "".length();
    char chunkLength = '\u0004';
    int position = -1;
    int xorKey = 25;
    boolean lastPart = false;
    while (true) {
      String encodedString = keyToDecode.substring(++position, position + chunkLength);
      char[] encodedChars = encodedString.toCharArray();
      int i = 0;
      do {
        int keyChar;
        switch (i % 7) {
          case 0:
            keyChar = 83;
            break;
          case 1:
            keyChar = 67;
            break;
          case 2:
            keyChar = 75;
            break;
          case 3:
            keyChar = 95;
            break;
          case 4:
            keyChar = 5;
            break;
          case 5:
            keyChar = 85;
            break;
          default:
            keyChar = 51;
            break;
        }
        encodedChars[i] = (char)(encodedChars[i] ^ (xorKey ^ keyChar));
        i++;
      }
      while (i < encodedChars.length);
      strings[count++] = new String(encodedChars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = keyToDecode.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      keyToDecode = "";
      dataLength = "".length();
      chunkLength = '\u0011';
      position = -1;
      xorKey = 113;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  private static int decodeByte(int bValue) {
    switch (bValue & 0xFF) {
      case 0:
        return 31;
      case 1:
        return 140;
      case 2:
        return 17;
      case 3:
        return 68;
      case 4:
        return 204;
      case 5:
        return 131;
      case 6:
        return 9;
      case 7:
        return 230;
      case 8:
        return 8;
      case 9:
        return 72;
      case 10:
        return 243;
      case 11:
        return 244;
      case 12:
        return 161;
      case 13:
        return 113;
      case 14:
        return 184;
      case 15:
        return 73;
      case 16:
        return 177;
      case 17:
        return 167;
      case 18:
        return 87;
      case 19:
        return 132;
      case 20:
        return 216;
      case 21:
        return 146;
      case 22:
        return 125;
      case 23:
        return 108;
      case 24:
        return 188;
      case 25:
        return 176;
      case 26:
        return 50;
      case 27:
        return 255;
      case 28:
        return 195;
      case 29:
        return 102;
      case 30:
        return 159;
      case 31:
        return 160;
      case 32:
        return 53;
      case 33:
        return 3;
      case 34:
        return 122;
      case 35:
        return 136;
      case 36:
        return 6;
      case 37:
        return 249;
      case 38:
        return 186;
      case 39:
        return 237;
      case 40:
        return 238;
      case 41:
        return 19;
      case 42:
        return 23;
      case 43:
        return 70;
      case 44:
        return 35;
      case 45:
        return 117;
      case 46:
        return 133;
      case 47:
        return 169;
      case 48:
        return 196;
      case 49:
        return 0;
      case 50:
        return 116;
      case 51:
        return 118;
      case 52:
        return 158;
      case 53:
        return 227;
      case 54:
        return 69;
      case 55:
        return 128;
      case 56:
        return 162;
      case 57:
        return 130;
      case 58:
        return 163;
      case 59:
        return 81;
      case 60:
        return 231;
      case 61:
        return 218;
      case 62:
        return 89;
      case 63:
        return 88;
      case 64:
        return 37;
      case 65:
        return 80;
      case 66:
        return 27;
      case 67:
        return 248;
      case 68:
        return 185;
      case 69:
        return 209;
      case 70:
        return 25;
      case 71:
        return 194;
      case 72:
        return 242;
      case 73:
        return 183;
      case 74:
        return 207;
      case 75:
        return 253;
      case 76:
        return 153;
      case 77:
        return 90;
      case 78:
        return 94;
      case 79:
        return 137;
      case 80:
        return 18;
      case 81:
        return 111;
      case 82:
        return 10;
      case 83:
        return 78;
      case 84:
        return 250;
      case 85:
        return 236;
      case 86:
        return 200;
      case 87:
        return 32;
      case 88:
        return 7;
      case 89:
        return 222;
      case 90:
        return 156;
      case 91:
        return 46;
      case 92:
        return 62;
      case 93:
        return 149;
      case 94:
        return 203;
      case 95:
        return 79;
      case 96:
        return 217;
      case 97:
        return 190;
      case 98:
        return 77;
      case 99:
        return 178;
      case 100:
        return 152;
      case 101:
        return 30;
      case 102:
        return 38;
      case 103:
        return 74;
      case 104:
        return 145;
      case 105:
        return 179;
      case 106:
        return 193;
      case 107:
        return 127;
      case 108:
        return 91;
      case 109:
        return 49;
      case 110:
        return 135;
      case 111:
        return 36;
      case 112:
        return 171;
      case 113:
        return 199;
      case 114:
        return 67;
      case 115:
        return 147;
      case 116:
        return 124;
      case 117:
        return 93;
      case 118:
        return 1;
      case 119:
        return 20;
      case 120:
        return 198;
      case 121:
        return 202;
      case 122:
        return 51;
      case 123:
        return 120;
      case 124:
        return 173;
      case 125:
        return 180;
      case 126:
        return 225;
      case 127:
        return 187;
      case 128:
        return 119;
      case 129:
        return 220;
      case 130:
        return 240;
      case 131:
        return 109;
      case 132:
        return 235;
      case 133:
        return 211;
      case 134:
        return 164;
      case 135:
        return 5;
      case 136:
        return 154;
      case 137:
        return 66;
      case 138:
        return 57;
      case 139:
        return 252;
      case 140:
        return 29;
      case 141:
        return 95;
      case 142:
        return 234;
      case 143:
        return 254;
      case 144:
        return 13;
      case 145:
        return 60;
      case 146:
        return 86;
      case 147:
        return 84;
      case 148:
        return 114;
      case 149:
        return 41;
      case 150:
        return 22;
      case 151:
        return 205;
      case 152:
        return 92;
      case 153:
        return 150;
      case 154:
        return 206;
      case 155:
        return 75;
      case 156:
        return 45;
      case 157:
        return 126;
      case 158:
        return 104;
      case 159:
        return 251;
      case 160:
        return 26;
      case 161:
        return 181;
      case 162:
        return 197;
      case 163:
        return 175;
      case 164:
        return 64;
      case 165:
        return 224;
      case 166:
        return 110;
      case 167:
        return 97;
      case 168:
        return 85;
      case 169:
        return 155;
      case 170:
        return 107;
      case 171:
        return 129;
      case 172:
        return 58;
      case 173:
        return 4;
      case 174:
        return 28;
      case 175:
        return 192;
      case 176:
        return 44;
      case 177:
        return 100;
      case 178:
        return 210;
      case 179:
        return 121;
      case 180:
        return 215;
      case 181:
        return 34;
      case 182:
        return 76;
      case 183:
        return 112;
      case 184:
        return 138;
      case 185:
        return 21;
      case 186:
        return 24;
      case 187:
        return 134;
      case 188:
        return 143;
      case 189:
        return 228;
      case 190:
        return 96;
      case 191:
        return 239;
      case 192:
        return 98;
      case 193:
        return 229;
      case 194:
        return 148;
      case 195:
        return 201;
      case 196:
        return 233;
      case 197:
        return 170;
      case 198:
        return 245;
      case 199:
        return 11;
      case 200:
        return 71;
      case 201:
        return 54;
      case 202:
        return 103;
      case 203:
        return 226;
      case 204:
        return 99;
      case 205:
        return 42;
      case 206:
        return 246;
      case 207:
        return 56;
      case 208:
        return 168;
      case 209:
        return 39;
      case 210:
        return 219;
      case 211:
        return 191;
      case 212:
        return 174;
      case 213:
        return 48;
      case 214:
        return 212;
      case 215:
        return 208;
      case 216:
        return 15;
      case 217:
        return 14;
      case 218:
        return 144;
      case 219:
        return 214;
      case 220:
        return 33;
      case 221:
        return 232;
      case 222:
        return 151;
      case 223:
        return 83;
      case 224:
        return 2;
      case 225:
        return 40;
      case 226:
        return 189;
      case 227:
        return 166;
      case 228:
        return 123;
      case 229:
        return 139;
      case 230:
        return 223;
      case 231:
        return 165;
      case 232:
        return 221;
      case 233:
        return 16;
      case 234:
        return 141;
      case 235:
        return 247;
      case 236:
        return 61;
      case 237:
        return 241;
      case 238:
        return 52;
      case 239:
        return 65;
      case 240:
        return 106;
      case 241:
        return 105;
      case 242:
        return 157;
      case 243:
        return 63;
      case 244:
        return 12;
      case 245:
        return 43;
      case 246:
        return 172;
      case 247:
        return 47;
      case 248:
        return 182;
      case 249:
        return 213;
      case 250:
        return 59;
      case 251:
        return 142;
      case 252:
        return 55;
      case 253:
        return 115;
      case 254:
        return 101;
    }
    return 82;
  }

  private static String decodeString(int b1, int b2, int index) {
    int xorKeyValueV1 = 0x1D21 ^ b1 ^ index;
    xorKeyValueV1 &= 0xFFFF;
    if (decodedStrings[xorKeyValueV1] == null) {
      char[] encodedStr = encodedStrings[xorKeyValueV1].toCharArray();
      int shift = PluginListRenderer.decodeByte(encodedStr[0] & 0xFF);
      int key2_int = b2 ^ index;
      int key1 = (key2_int & 0xFF) - shift;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = ((key2_int & 0xFFFF) >>> 8) - shift;
      if (key2 < 0) {
        key2 += 256;
      }
      for (int j = 0; j < encodedStr.length; j++) {
        if (j % 2 == 0) {
          encodedStr[j] = (char)(encodedStr[j] ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ encodedStr[j]) & 0xFF;
        }
        else {
          encodedStr[j] = (char)(encodedStr[j] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ encodedStr[j]) & 0xFF;
        }
      }
      decodedStrings[xorKeyValueV1] = (new String(encodedStr)).intern();
    }
    return decodedStrings[xorKeyValueV1];
  }
}
