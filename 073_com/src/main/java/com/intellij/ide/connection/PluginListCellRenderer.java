package com.intellij.ide.connection;

import com.intellij.icons.AllIcons;
import com.intellij.ide.connection.ConnectionBundle;
import com.intellij.ide.connection.ProductItem;
import com.intellij.ide.connection.ProductState;
import com.intellij.ide.connection.status.StatusVariant;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.product.status.ProductStatus;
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

public final class PluginListCellRenderer implements ListCellRenderer {

  private final ActionContext controller;
  private final Map<String, Icon> iconCache = new HashMap<>();
  private boolean enabled;

  static {
    String[] ss = new String[18];
    int i = 0;
    String s = "";
    int l = "".length();
    char c = '\u0004';
    int m = -1;
    int xorKey = 121;
    boolean secondPart = false;
    while (true) {
      m++;
      char[] chars = s.substring(m, m + c).toCharArray();
      int k = 0;
      do {
        int mask;
        switch (k % 7) {
          case 0:
            mask = 22;
            break;
          case 1:
            mask = 88;
            break;
          case 2:
            mask = 113;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 102;
            break;
          case 5:
            mask = 38;
            break;
          default:
            mask = 51;
            break;
        }
        chars[k] = (char) (chars[k] ^ (xorKey ^ mask));
        k++;
      } while (k < chars.length);
      ss[i++] = new String(chars).intern();
      if ((m += c) < l) {
        c = s.charAt(m);
        continue;
      }
      if (secondPart) {
        break;
      }
      s = "";
      l = "".length();
      c = '\u0011';
      m = -1;
      xorKey = 113;
      secondPart = true;
    }
    encodedStrings = ss;
    decodedStrings = new String[18];
  }

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  public PluginListCellRenderer(long clientId, ActionContext controller) {
    long key = clientId ^ 0x5586c5e93779L;
    this.enabled = true;
    loadPlugins((int) (key >>> 32), (byte) (key << 32 >>> 56), (Consumer<List>) list -> {
      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
        IdeaPluginDescriptor plugin = (IdeaPluginDescriptor) iterator.next();

        if (plugin.getProductCode() == null) {
          continue;
        }
        Icon candidate = PluginLogoApi.getIcon(plugin, 40, 40, null);
        iconCache.put(plugin.getProductCode(), candidate);
      }
    }, (int) (key << 40 >>> 40));
    this.controller = controller;
  }

  // Passes the plugin descriptors to the consumer, on the EDT once plugin loading is done if it is still running.
  private static void loadPlugins(int keyHigh, byte keyMid, Consumer consumer, int keyLow) {
    if (PluginManagerCore.arePluginsInitialized()) {
      consumer.accept(Arrays.asList(PluginManagerCore.getPlugins()));
      return;
    }

    CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
    enabledPluginRawList.thenAcceptAsync(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
  }

  public void setEnabled(boolean enabled, int keyHigh, byte keyMid, int keyLow) {
    this.enabled = enabled;
  }

  // The long key parameters seed the encrypted string table; callees receive it split into int/byte/int parts.
  public Component createCellComponent(long clientId, JList list, ProductItem value, int index, boolean isSelected, boolean cellHasFocus) {
    long groupKey = clientId ^ 0x54bb9055f510L;
    long statusKey = clientId ^ 0x45b70b2845f4L;
    long noStatusKey = clientId ^ 0x58206f7d5c6fL;
    long invalidKey = clientId ^ 0x4a927bd647daL;
    long iconKey = clientId ^ 0xd740b591cceL;
    long captionKey = clientId ^ 0x42d6ff236615L;
    long titleKey = clientId ^ 0x18b40348386eL;
    long colorKey = clientId ^ 0x42af23249269L;
    long otherKey = clientId ^ 0x339bb1e7b668L;
    long messageKey = clientId ^ 0x26e110daa25bL;
    long headerKey = clientId ^ 0x711bd4887b9dL;

    JPanel listLayout = new JPanel(new BorderLayout());
    listLayout.setOpaque(false);
    var fg = UIUtil.getListForeground(isSelected, true);
    ProductState group;
    group = this.controller.providePluginGroup(groupKey, value);
    ProductStatus status = group == null ? null
      : group.getStatus((int) (statusKey >>> 32), (byte) (statusKey << 32 >>> 56), (int) (statusKey << 40 >>> 40));

    boolean needRenderHeader = !ProductItem.hasNoStatus(value, noStatusKey)
      && (status == null || status.isInvalid((int) (invalidKey >>> 32), (byte) (invalidKey << 32 >>> 56), (int) (invalidKey << 40 >>> 40)));

    Icon icon = this.getPluginIcon(value, iconKey, needRenderHeader);
    final var iconLabel = new JLabel(icon);
    iconLabel.setBorder(JBUI.Borders.empty(6, 10));
    listLayout.add(iconLabel, decodeString(-754963200 - 8718, -754963200 - -4064, (int) clientId));

    Box infoPanel = new JBBox(BoxLayout.Y_AXIS);
    infoPanel.add(Box.createVerticalGlue());
    infoPanel.setBorder(JBUI.Borders.emptyRight(10));

    var name = getCaption(value, captionKey);

    var nameLabel = new JLabel(name);
    nameLabel.setFont(nameLabel.getFont().deriveFont(13f).deriveFont(Font.BOLD));
    nameLabel.setForeground(fg);
    infoPanel.add(nameLabel);
    infoPanel.add(Box.createVerticalStrut(JBUI.scale(3)));

    String text;
    text = this.getGroupTitle(titleKey, value);
    var desc = new JLabel(text);
    Color descColor;
    if (status != null && status.isInvalid((int) (invalidKey >>> 32), (byte) (invalidKey << 32 >>> 56), (int) (invalidKey << 40 >>> 40))) {
      descColor = isSelected ? getPinkColor()
        : getNamedColor((int) (colorKey >>> 32), (byte) (colorKey << 32 >>> 56), (int) (colorKey << 40 >>> 40));
    } else {
      descColor = fg;
    }
    desc.setForeground(descColor);
    if (!SystemInfo.isWindows) {
      var font = desc.getFont();
      desc.setFont(font.deriveFont(font.getSize() - 1f));
    }

    infoPanel.add(desc);
    infoPanel.add(Box.createVerticalGlue());
    listLayout.add(infoPanel, decodeString(-754963200 - 8717, -754963200 - -13833, (int) clientId));
    var panel = SelectablePanel.wrap(listLayout);
    if (!this.enabled) {
      panel.setOpaque(false);
    }

    if (isSelected) {
      panel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
    }
    panel.setBackground(UIUtil.getListBackground());
    panel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
    JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    panel.setSelectionInsets(insets);
    panel.setBorder(JBUI.Borders.empty(insets));
    listLayout = panel;

    int messageHigh = (int) (messageKey >>> 32);
    byte messageMid = (byte) (messageKey << 32 >>> 56);
    int messageLow = (int) (messageKey << 40 >>> 40);
    int otherHigh = (int) (otherKey >>> 32);
    byte otherMid = (byte) (otherKey << 32 >>> 56);
    int otherLow = (int) (otherKey << 40 >>> 40);

    // The first item of the list and the first item of another product get a group header.
    if (this.isOtherProduct(otherHigh, otherMid, value, otherLow)) {
      if (index == 0 || !this.isOtherProduct(otherHigh, otherMid, (ProductItem) list.getModel().getElementAt(index - 1), otherLow)) {
        var groupTitle = ConnectionBundle.message(messageHigh, messageMid, messageLow,
          decodeString(-754963200 - 8720, -754963200 - 10243, (int) clientId));
        listLayout = createHeaderPanel(list, panel, headerKey, groupTitle, false);
      }
    } else if (index == 0) {
      var groupTitle = ConnectionBundle.message(messageHigh, messageMid, messageLow,
        decodeString(-754963200 - 8719, -754963200 - 9587, (int) clientId));
      listLayout = createHeaderPanel(list, panel, headerKey, groupTitle, true);
    }

    listLayout.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(),
      decodeString(-754963200 - 8714, -754963200 - 5094, (int) clientId), desc.getText()));

    if (!this.enabled) {
      listLayout.setOpaque(false);
    }

    return listLayout;
  }

  private @Nls
  String getCaption(ProductItem compatibility, long clientId) {
    long messageKey = clientId ^ 0x6437eff9c44eL;
    if (compatibility == ProductItem.PLUGINS) {
      return ConnectionBundle.message((int) (messageKey >>> 32), (byte) (messageKey << 32 >>> 56), (int) (messageKey << 40 >>> 40),
        decodeString(740545500 - 26362, 740545500 - 27309, (int) clientId));
    }
    return this.controller.getDisplayName(compatibility);
  }

  private @NotNull
  JPanel createHeaderPanel(JList list, SelectablePanel panel, long clientId, @Nls String text, boolean hideLine) {
    Box separatorPanel = new JBBox(BoxLayout.X_AXIS);

    separatorPanel.setOpaque(this.enabled);
    separatorPanel.setBackground(list.getBackground());

    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));

    separator.setCaption(text);
    separator.setHideLine(hideLine);
    separator.setCaptionCentered(false);
    separatorPanel.add(separator);

    JPanel container = new PluginGroupPanel(this, new BorderLayout());
    container.add(panel, decodeString(126351480 + 30961, -126351480 - 8461, (int) clientId));
    container.add(separatorPanel, decodeString(126351480 + 30960, 126351480 + 32468, (int) clientId));

    return container;
  }

  private boolean isOtherProduct(int keyHigh, byte keyMid, ProductItem value, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    ProductItem current = this.controller.getCurrentItem(key ^ 0x17509d2dc7a9L);
    return !value.equals(current);
  }

  @NlsContexts.Label
  private String getGroupTitle(long clientId, ProductItem value) {
    long noStatusKey = clientId ^ 0x40946c356401L;
    long groupKey = clientId ^ 0x4c0f931dcd7eL;
    long statusKey = clientId ^ 0x5d0308607d9aL;
    long otherKey = clientId ^ 0x2b2fb2af8e06L;
    long messageKey = clientId ^ 0x3e5513929a35L;
    long invalidKey = clientId ^ 0x5226789e7fb4L;
    long dateKey = clientId ^ 0x109d65eaaa5dL;
    int messageHigh = (int) (messageKey >>> 32);
    byte messageMid = (byte) (messageKey << 32 >>> 56);
    int messageLow = (int) (messageKey << 40 >>> 40);

    if (value == ProductItem.PLUGINS || ProductItem.hasNoStatus(value, noStatusKey)) {
      return " ";
    }
    ProductState group;
    group = this.controller.providePluginGroup(groupKey, value);
    ProductStatus status = group == null ? null
      : group.getStatus((int) (statusKey >>> 32), (byte) (statusKey << 32 >>> 56), (int) (statusKey << 40 >>> 40));

    if (status == null) {
      if (this.isOtherProduct((int) (otherKey >>> 32), (byte) (otherKey << 32 >>> 56), value, (int) (otherKey << 40 >>> 40))) {
        return ConnectionBundle.message(messageHigh, messageMid, messageLow,
          decodeString(-800575560 - -732, -800575560 - -13601, (int) clientId));
      }
      return ConnectionBundle.message(messageHigh, messageMid, messageLow,
        decodeString(-800575560 - -733, 800575560 + 3543, (int) clientId));
    }

    if (status.isInvalid((int) (invalidKey >>> 32), (byte) (invalidKey << 32 >>> 56), (int) (invalidKey << 40 >>> 40))) {
      return ConnectionBundle.message(messageHigh, messageMid, messageLow,
        decodeString(-800575560 - -734, 800575560 - 8410, (int) clientId));
    }

    Date date = status.getDate(dateKey);
    if (date == null || status instanceof StatusVariant) {
      return ConnectionBundle.message(messageHigh, messageMid, messageLow,
        decodeString(-800575560 - -735, -800575560 - 7016, (int) clientId));
    }

    return ConnectionBundle.message(messageHigh, messageMid, messageLow,
      decodeString(-800575560 - -728, 800575560 - 12049, (int) clientId));
  }

  private Icon getPluginIcon(ProductItem value, long clientId, boolean todoCompatibleWithIds) {
    long otherKey = clientId ^ 0x3eefbabeaaa6L;
    long codeKey = clientId ^ 0x3779d2a2cf3eL;
    Icon icon;
    if (this.isOtherProduct((int) (otherKey >>> 32), (byte) (otherKey << 32 >>> 56), value, (int) (otherKey << 40 >>> 40))) {
      icon = this.iconCache.get(value.getProductCode((int) (codeKey >>> 32), (byte) (codeKey << 32 >>> 56), (int) (codeKey << 40 >>> 40)));
    } else {
      icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    }
    if (value == ProductItem.PLUGINS) {
      icon = AllIcons.Plugins.PluginLogo;
    }
    icon = icon != null ? icon : AllIcons.Plugins.PluginLogo;

    if (todoCompatibleWithIds) {
      LayeredIcon productIcon = new LayeredIcon(2);
      productIcon.setIcon(icon, 0, 0);
      productIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      icon = productIcon;
    }

    return icon;
  }

  private static @NotNull JBColor getNamedColor(int keyHigh, byte keyMid, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    return JBColor.namedColor(PluginListCellRenderer.decodeString(-266072100 - -(char) -30534, 266072100 - (char) -24629, (int) key),
      new JBColor(new Color(13050413), DarculaColors.RED));
  }

  private static JBColor getPinkColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    long clientId = 63385407790989L;
    return createCellComponent(clientId ^ 0x6f083c48b044L, list, (ProductItem) value, index, isSelected, cellHasFocus);
  }

  // Decrypts and caches an entry of the encrypted string table.
  private static String decodeString(int i, int j, int k) {
    int hashcode = (i ^ k ^ 0xffffa53b) & 0xffff;
    if (decodedStrings[hashcode] == null) {
      final char[] chars = encodedStrings[hashcode].toCharArray();
      int seed = 0;
      switch (chars[0] & 255) {
        case 0:
          seed = -31;
          break;
        case 1:
          seed = -34;
          break;
        case 2:
          seed = 9;
          break;
        case 3:
          seed = -76;
          break;
        case 4:
          seed = 37;
          break;
        case 5:
          seed = -75;
          break;
        case 6:
          seed = -87;
          break;
        case 7:
          seed = 73;
          break;
        case 8:
          seed = -91;
          break;
        case 9:
          seed = -95;
          break;
        case 10:
          seed = -55;
          break;
        case 11:
          seed = 1;
          break;
        case 12:
          seed = 33;
          break;
        case 13:
          seed = 101;
          break;
        case 14:
          seed = 110;
          break;
        case 15:
          seed = -94;
          break;
        case 16:
          seed = 40;
          break;
        case 17:
          seed = 45;
          break;
        case 18:
          seed = 54;
          break;
        case 19:
          seed = 58;
          break;
        case 20:
          seed = -39;
          break;
        case 21:
          seed = -72;
          break;
        case 22:
          seed = 100;
          break;
        case 23:
          seed = -84;
          break;
        case 24:
          seed = -62;
          break;
        case 25:
          seed = -82;
          break;
        case 26:
          seed = 15;
          break;
        case 27:
          seed = 91;
          break;
        case 28:
          seed = 28;
          break;
        case 29:
          seed = 105;
          break;
        case 30:
          seed = 60;
          break;
        case 31:
          seed = 120;
          break;
        case 32:
          seed = -99;
          break;
        case 33:
          seed = 65;
          break;
        case 34:
          seed = 115;
          break;
        case 35:
          seed = -81;
          break;
        case 36:
          seed = 6;
          break;
        case 37:
          seed = -47;
          break;
        case 38:
          seed = 108;
          break;
        case 39:
          seed = -32;
          break;
        case 40:
          seed = 113;
          break;
        case 41:
          seed = 34;
          break;
        case 42:
          seed = 74;
          break;
        case 43:
          seed = 80;
          break;
        case 44:
          seed = 76;
          break;
        case 45:
          seed = 66;
          break;
        case 46:
          seed = -7;
          break;
        case 47:
          seed = -56;
          break;
        case 48:
          seed = 22;
          break;
        case 49:
          seed = 51;
          break;
        case 50:
          seed = 18;
          break;
        case 51:
          seed = -16;
          break;
        case 52:
          seed = 55;
          break;
        case 53:
          seed = 41;
          break;
        case 54:
          seed = 43;
          break;
        case 55:
          seed = -1;
          break;
        case 56:
          seed = 114;
          break;
        case 57:
          seed = 99;
          break;
        case 58:
          seed = -73;
          break;
        case 59:
          seed = -22;
          break;
        case 60:
          seed = -102;
          break;
        case 61:
          seed = -110;
          break;
        case 62:
          seed = 31;
          break;
        case 63:
          seed = -5;
          break;
        case 64:
          seed = 8;
          break;
        case 65:
          seed = -107;
          break;
        case 66:
          seed = 56;
          break;
        case 67:
          seed = 36;
          break;
        case 68:
          seed = 109;
          break;
        case 69:
          seed = 5;
          break;
        case 70:
          seed = -53;
          break;
        case 71:
          seed = -127;
          break;
        case 72:
          seed = -44;
          break;
        case 73:
          seed = -67;
          break;
        case 74:
          seed = -30;
          break;
        case 75:
          seed = 83;
          break;
        case 76:
          seed = 70;
          break;
        case 77:
          seed = -8;
          break;
        case 78:
          seed = -70;
          break;
        case 79:
          seed = -23;
          break;
        case 80:
          seed = -18;
          break;
        case 81:
          seed = 64;
          break;
        case 82:
          seed = -38;
          break;
        case 83:
          seed = 0;
          break;
        case 84:
          seed = -100;
          break;
        case 85:
          seed = 14;
          break;
        case 86:
          seed = 86;
          break;
        case 87:
          seed = -68;
          break;
        case 88:
          seed = 117;
          break;
        case 89:
          seed = -37;
          break;
        case 90:
          seed = -19;
          break;
        case 91:
          seed = 94;
          break;
        case 92:
          seed = 112;
          break;
        case 93:
          seed = 79;
          break;
        case 94:
          seed = -60;
          break;
        case 95:
          seed = 3;
          break;
        case 96:
          seed = 88;
          break;
        case 97:
          seed = 63;
          break;
        case 98:
          seed = -79;
          break;
        case 99:
          seed = 57;
          break;
        case 100:
          seed = -45;
          break;
        case 101:
          seed = -116;
          break;
        case 102:
          seed = 47;
          break;
        case 103:
          seed = 27;
          break;
        case 104:
          seed = -42;
          break;
        case 105:
          seed = 121;
          break;
        case 106:
          seed = -25;
          break;
        case 107:
          seed = -77;
          break;
        case 108:
          seed = -63;
          break;
        case 109:
          seed = 118;
          break;
        case 110:
          seed = -15;
          break;
        case 111:
          seed = 62;
          break;
        case 112:
          seed = -108;
          break;
        case 113:
          seed = 32;
          break;
        case 114:
          seed = -36;
          break;
        case 115:
          seed = -74;
          break;
        case 116:
          seed = -12;
          break;
        case 117:
          seed = 72;
          break;
        case 118:
          seed = -65;
          break;
        case 119:
          seed = -51;
          break;
        case 120:
          seed = 95;
          break;
        case 121:
          seed = 126;
          break;
        case 122:
          seed = 116;
          break;
        case 123:
          seed = -83;
          break;
        case 124:
          seed = -64;
          break;
        case 125:
          seed = 42;
          break;
        case 126:
          seed = 21;
          break;
        case 127:
          seed = -89;
          break;
        case 128:
          seed = 23;
          break;
        case 129:
          seed = -118;
          break;
        case 130:
          seed = 97;
          break;
        case 131:
          seed = 82;
          break;
        case 132:
          seed = -58;
          break;
        case 133:
          seed = -61;
          break;
        case 134:
          seed = 48;
          break;
        case 135:
          seed = -24;
          break;
        case 136:
          seed = -114;
          break;
        case 137:
          seed = -109;
          break;
        case 138:
          seed = -50;
          break;
        case 139:
          seed = -20;
          break;
        case 140:
          seed = 87;
          break;
        case 141:
          seed = 19;
          break;
        case 142:
          seed = 103;
          break;
        case 143:
          seed = -3;
          break;
        case 144:
          seed = -14;
          break;
        case 145:
          seed = 11;
          break;
        case 146:
          seed = -128;
          break;
        case 147:
          seed = -93;
          break;
        case 148:
          seed = 59;
          break;
        case 149:
          seed = -96;
          break;
        case 150:
          seed = 98;
          break;
        case 151:
          seed = -46;
          break;
        case 152:
          seed = 53;
          break;
        case 153:
          seed = -92;
          break;
        case 154:
          seed = 12;
          break;
        case 155:
          seed = -86;
          break;
        case 156:
          seed = -90;
          break;
        case 157:
          seed = -71;
          break;
        case 158:
          seed = 26;
          break;
        case 159:
          seed = 39;
          break;
        case 160:
          seed = -35;
          break;
        case 161:
          seed = 92;
          break;
        case 162:
          seed = 93;
          break;
        case 163:
          seed = -6;
          break;
        case 164:
          seed = -80;
          break;
        case 165:
          seed = -124;
          break;
        case 166:
          seed = 16;
          break;
        case 167:
          seed = 106;
          break;
        case 168:
          seed = -66;
          break;
        case 169:
          seed = 17;
          break;
        case 170:
          seed = 7;
          break;
        case 171:
          seed = 89;
          break;
        case 172:
          seed = 102;
          break;
        case 173:
          seed = 71;
          break;
        case 174:
          seed = 111;
          break;
        case 175:
          seed = 49;
          break;
        case 176:
          seed = 52;
          break;
        case 177:
          seed = -78;
          break;
        case 178:
          seed = 29;
          break;
        case 179:
          seed = 123;
          break;
        case 180:
          seed = 4;
          break;
        case 181:
          seed = -17;
          break;
        case 182:
          seed = -40;
          break;
        case 183:
          seed = -59;
          break;
        case 184:
          seed = -52;
          break;
        case 185:
          seed = -111;
          break;
        case 186:
          seed = 69;
          break;
        case 187:
          seed = 2;
          break;
        case 188:
          seed = 81;
          break;
        case 189:
          seed = -119;
          break;
        case 190:
          seed = 107;
          break;
        case 191:
          seed = -48;
          break;
        case 192:
          seed = -123;
          break;
        case 193:
          seed = -11;
          break;
        case 194:
          seed = -49;
          break;
        case 195:
          seed = -101;
          break;
        case 196:
          seed = 38;
          break;
        case 197:
          seed = 35;
          break;
        case 198:
          seed = -121;
          break;
        case 199:
          seed = 96;
          break;
        case 200:
          seed = -115;
          break;
        case 201:
          seed = 84;
          break;
        case 202:
          seed = -21;
          break;
        case 203:
          seed = -98;
          break;
        case 204:
          seed = -112;
          break;
        case 205:
          seed = -10;
          break;
        case 206:
          seed = 122;
          break;
        case 207:
          seed = -29;
          break;
        case 208:
          seed = -113;
          break;
        case 209:
          seed = 85;
          break;
        case 210:
          seed = -43;
          break;
        case 211:
          seed = -97;
          break;
        case 212:
          seed = 24;
          break;
        case 213:
          seed = 20;
          break;
        case 214:
          seed = 75;
          break;
        case 215:
          seed = -85;
          break;
        case 216:
          seed = -27;
          break;
        case 217:
          seed = 104;
          break;
        case 218:
          seed = -106;
          break;
        case 219:
          seed = 67;
          break;
        case 220:
          seed = 30;
          break;
        case 221:
          seed = 78;
          break;
        case 222:
          seed = -103;
          break;
        case 223:
          seed = -28;
          break;
        case 224:
          seed = -9;
          break;
        case 225:
          seed = -54;
          break;
        case 226:
          seed = -26;
          break;
        case 227:
          seed = 90;
          break;
        case 228:
          seed = 44;
          break;
        case 229:
          seed = -126;
          break;
        case 230:
          seed = -117;
          break;
        case 231:
          seed = 46;
          break;
        case 232:
          seed = 127;
          break;
        case 233:
          seed = -33;
          break;
        case 234:
          seed = 61;
          break;
        case 235:
          seed = -69;
          break;
        case 236:
          seed = -122;
          break;
        case 237:
          seed = 124;
          break;
        case 238:
          seed = -88;
          break;
        case 239:
          seed = -4;
          break;
        case 240:
          seed = -13;
          break;
        case 241:
          seed = -104;
          break;
        case 242:
          seed = 13;
          break;
        case 243:
          seed = 68;
          break;
        case 244:
          seed = 50;
          break;
        case 245:
          seed = -120;
          break;
        case 246:
          seed = 125;
          break;
        case 247:
          seed = 25;
          break;
        case 248:
          seed = -41;
          break;
        case 249:
          seed = -2;
          break;
        case 250:
          seed = 10;
          break;
        case 251:
          seed = -57;
          break;
        case 252:
          seed = 77;
          break;
        case 253:
          seed = 119;
          break;
        case 254:
          seed = -105;
          break;
        default:
          seed = -125;
          break;
      }
      int m = (((j ^ k) & 255) - seed) & 255;
      int n = ((((j ^ k) & 0xffff) >>> 8) - seed) & 255;
      for (int o = 0; o < chars.length; o++) {
        chars[o] = (char) ((chars[o] ^ ((o % 2 == 1) ? n : m)) & 0x0ffff);
        if (o % 2 == 1) {
          n = (n >>> 3 | n << 5) & 255;
          n = (n ^ chars[o]) & 255;
        }
        else {
          m = (m >>> 3 | m << 5) & 255;
          m = (m ^ chars[o]) & 255;
        }
      }
      decodedStrings[hashcode] = new String(chars).intern();
    }
    return decodedStrings[hashcode];
  }
}
