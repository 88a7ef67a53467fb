package com.intellij.ide.dialogs;

import com.intellij.activation.model.LicenseInfo;
import com.intellij.icons.AllIcons;
import com.intellij.ide.activation.ActivationClient;
import com.intellij.ide.activation.ActivationHost;
import com.intellij.ide.activation.reflect.BuildRecord;
import com.intellij.ide.activation.reflect.MethodLookup;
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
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
 * Renders the product and plugin entries of a list: icon, title and status line.
 * Members of other classes are resolved through {@link MethodLookup} with the passed keys.
 */
public final class PluginListCellRenderer implements ListCellRenderer {
  private final Map<String, Icon> iconsByProductCode = new HashMap<>();

  private final Binding owner;
  private boolean enabled;

  private static final String[] stringTable;
  private static final String[] stringCache;

  static {
    String[] table = new String[18];
    int arrayIndex = 0;
    String encodedString = "";
    int stringLength = "".length();
    char paramChar = '\u0004';
    int index = -1;
    int key = 99;
    boolean secondPart = false;
    while (true) {
      index++;
      String segment = encodedString.substring(index, index + paramChar);
      char[] charArray = segment.toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 117;
            break;
          case 1:
            mask = 59;
            break;
          case 2:
            mask = 94;
            break;
          case 3:
            mask = 49;
            break;
          case 4:
            mask = 28;
            break;
          case 5:
            mask = 104;
            break;
          default:
            mask = 46;
            break;
        }
        charArray[j] = (char) (charArray[j] ^ (key ^ mask));
        j++;
      } while (j < charArray.length);
      table[arrayIndex++] = new String(charArray).intern();
      if ((index += paramChar) < stringLength) {
        paramChar = encodedString.charAt(index);
        continue;
      }
      if (secondPart) {
        break;
      }
      // the second encoded block uses another segment length and key
      encodedString = "";
      stringLength = "".length();
      paramChar = '\u0011';
      index = -1;
      key = 51;
      secondPart = true;
    }
    stringTable = table;
    stringCache = new String[18];
  }

  private static void dispatchPluginList(int keyHigh, Consumer consumer, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      if (PluginManagerCore.arePluginsInitialized()) {
        Object plugins = invoke(MethodLookup.method(4502309111522920595L, key), null,
                MethodLookup.args(PluginManagerCore.getPlugins()));
        consumer.accept(plugins);
        return;
      }
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      enabledPluginRawList.thenAcceptAsync(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public PluginListCellRenderer(long key, Binding owner) {
    long pluginsKey = key ^ 0xf1f0df2057cL;
    int pluginsKeyHigh = (int) (pluginsKey >>> 32);
    int pluginsKeyMiddle = (int) (pluginsKey << 32 >>> 48);
    int pluginsKeyLow = (int) (pluginsKey << 48 >>> 48);
    this.enabled = true;
    dispatchPluginList(pluginsKeyHigh, (Consumer<List>) plugins -> {
      for (Object plugin : plugins) {
        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) plugin;
        if (descriptor.getProductCode() == null) {
          continue;
        }
        Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
        iconsByProductCode.put(descriptor.getProductCode(), icon);
      }
    }, pluginsKeyMiddle, (short) pluginsKeyLow);
    this.owner = owner;
  }

  public void setEnabled(long key, boolean enabled) {
    this.enabled = enabled;
  }

  public Component createCellComponent(long key, JList list, ActivationClient item, int index, boolean isSelected,
                                       boolean cellHasFocus) {
    try {
      long hostKey = key ^ 0x3623c30d28e9L;
      int hostKeyHigh = (int) (hostKey >>> 32);
      int hostKeyMiddle = (int) (hostKey << 32 >>> 48);
      int hostKeyLow = (int) (hostKey << 48 >>> 48);
      long licenseKey = key ^ 0x7065c59b1567L;
      long itemCheckKey = key ^ 0x96983ad5ad1L;
      long licenseStateKey = key ^ 0x54172e051dc4L;
      int licenseStateKeyHigh = (int) (licenseStateKey >>> 32);
      int licenseStateKeyMiddle = (int) (licenseStateKey << 32 >>> 48);
      int licenseStateKeyLow = (int) (licenseStateKey << 48 >>> 48);
      long iconKey = key ^ 0x2b5b71456a2aL;
      long titleKey = key ^ 0x42bbf27ead64L;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMiddle = (int) (titleKey << 32 >>> 48);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long statusKey = key ^ 0x709446aa4114L;
      long colorKey = key ^ 0x31a4b11fff58L;
      long pluginItemKey = key ^ 0x685a87118c16L;
      int pluginItemKeyHigh = (int) (pluginItemKey >>> 32);
      int pluginItemKeyMiddle = (int) (pluginItemKey << 32 >>> 48);
      int pluginItemKeyLow = (int) (pluginItemKey << 48 >>> 48);
      long messageKey = key ^ 0x4e84bbbf10c1L;
      long groupKey = key ^ 0x4c1c2dd9ec8aL;

      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);
      Color listForeground = UIUtil.getListForeground(isSelected, true);
      ActivationHost host = (ActivationHost) invoke(MethodLookup.method(3492551824167100330L, key), owner,
              MethodLookup.args(hostKeyHigh, hostKeyMiddle, (short) hostKeyLow, item));
      LicenseInfo license = host == null ? null
              : (LicenseInfo) invoke(MethodLookup.method(3725273709156851861L, key), host,
              MethodLookup.args(licenseKey));

      boolean showDisabled;
      if ((Boolean) invoke(MethodLookup.method(3481361883421899390L, key), null,
              MethodLookup.args(itemCheckKey, item))) {
        showDisabled = false;
      } else if (license == null) {
        showDisabled = true;
      } else {
        showDisabled = (Boolean) invoke(MethodLookup.method(3723835272036324614L, key), license,
                MethodLookup.args(licenseStateKeyHigh, licenseStateKeyMiddle, (short) licenseStateKeyLow));
      }

      Icon icon = getPluginIcon(iconKey, item, showDisabled);
      JLabel label = new JLabel(icon);
      label.setBorder(JBUI.Borders.empty(6, 10));
      panel.add(label, lookupString(-2137358490 - 5741, -2137358490 - 30084, (int) key));

      Box box = new JBBox(1);
      box.add(Box.createVerticalGlue());
      box.setBorder(JBUI.Borders.emptyRight(10));
      String title = getTitle(titleKeyHigh, item, titleKeyMiddle, (short) titleKeyLow);
      JLabel nameLabel = new JLabel(title);
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(1));
      nameLabel.setForeground(listForeground);
      box.add(nameLabel);
      box.add(Box.createVerticalStrut(JBUI.scale(3)));
      String statusText = getStatusText(statusKey, item);
      JLabel statusLabel = new JLabel(statusText);

      Color statusColor;
      if (license == null || !(Boolean) invoke(MethodLookup.method(3723835272036324614L, key), license,
              MethodLookup.args(licenseStateKeyHigh, licenseStateKeyMiddle, (short) licenseStateKeyLow))) {
        statusColor = listForeground;
      } else {
        statusColor = isSelected ? getFallbackColor() : getNamedColor(colorKey);
      }
      statusLabel.setForeground(statusColor);
      if (!SystemInfo.isWindows) {
        Font font = statusLabel.getFont();
        statusLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
      }
      box.add(statusLabel);
      box.add(Box.createVerticalGlue());
      panel.add(box, lookupString(-2137358490 - 5742, -2137358490 - 28566, (int) key));

      SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
      if (!enabled) {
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

      // a group header goes above the first entry of each section
      JPanel component = selectablePanel;
      if (isPluginItem(pluginItemKeyHigh, pluginItemKeyMiddle, item, (short) pluginItemKeyLow)
              && (index == 0 || !isPluginItem(pluginItemKeyHigh, pluginItemKeyMiddle,
              (ActivationClient) list.getModel().getElementAt(index - 1), (short) pluginItemKeyLow))) {
        String caption = (String) invoke(MethodLookup.method(3717827211617426804L, key), null,
                MethodLookup.args(messageKey, lookupString(-2137358490 - 5739, 2137358490 + 24166, (int) key),
                        new Object[0]));
        component = createGroupPanel(list, groupKey, selectablePanel, caption, false);
      } else if (!isPluginItem(pluginItemKeyHigh, pluginItemKeyMiddle, item, (short) pluginItemKeyLow)
              && index == 0) {
        String caption = (String) invoke(MethodLookup.method(3717827211617426804L, key), null,
                MethodLookup.args(messageKey, lookupString(-2137358490 - 5740, 2137358490 + 12335, (int) key),
                        new Object[0]));
        component = createGroupPanel(list, groupKey, selectablePanel, caption, true);
      }

      component.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
              nameLabel.getText(), lookupString(-2137358490 - 5737, -2137358490 - 7332, (int) key),
              statusLabel.getText()));
      if (!enabled) {
        component.setOpaque(false);
      }
      return component;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nls
  private String getTitle(int keyHigh, ActivationClient item, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0xc3f49c1bda5L;
      if (item == (ActivationClient) MethodLookup.field(-7128732004705270997L, key).get(null)) {
        return (String) invoke(MethodLookup.method(-6990674462290841584L, key), null,
                MethodLookup.args(messageKey,
                        lookupString(1927646490 - (char) -14462, -1927646490 - -(char) -27172, (int) key),
                        new Object[0]));
      }
      return (String) invoke(MethodLookup.method(-7129578104249086505L, key), owner, MethodLookup.args(item));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JPanel createGroupPanel(JList list, long key, @Nls SelectablePanel panel, @Nls String caption,
                                  boolean hideLine) {
    Box box = new JBBox(0);
    box.setOpaque(enabled);
    box.setBackground(list.getBackground());
    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(caption);
    separator.setHideLine(hideLine);
    separator.setCaptionCentered(false);
    box.add(separator);
    JPanel groupPanel = new GroupHeaderPanel(this, new BorderLayout());
    groupPanel.add(panel, lookupString(-1388031300 + -(char) -12729, -1388031300 + -(char) -21316, (int) key));
    groupPanel.add(box, lookupString(-1388031300 + -(char) -12728, 1388031300 + (char) -24128, (int) key));
    return groupPanel;
  }

  /** Tells whether the item differs from the owner's product item. */
  private boolean isPluginItem(int keyHigh, int keyMiddle, ActivationClient item, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long productItemKey = key ^ 0x1269d4277a56L;
      ActivationClient productItem = (ActivationClient) invoke(MethodLookup.method(-4870461785099118292L, key),
              owner, MethodLookup.args(productItemKey));
      return !item.equals(productItem);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsContexts.Label
  private String getStatusText(long key, ActivationClient item) {
    try {
      long itemCheckKey = key ^ 0x79fdc5071bc5L;
      long hostKey = key ^ 0x46b785a769fdL;
      int hostKeyHigh = (int) (hostKey >>> 32);
      int hostKeyMiddle = (int) (hostKey << 32 >>> 48);
      int hostKeyLow = (int) (hostKey << 48 >>> 48);
      long licenseKey = key ^ 0xf183315473L;
      long pluginItemKey = key ^ 0x18cec1bbcd02L;
      int pluginItemKeyHigh = (int) (pluginItemKey >>> 32);
      int pluginItemKeyMiddle = (int) (pluginItemKey << 32 >>> 48);
      int pluginItemKeyLow = (int) (pluginItemKey << 48 >>> 48);
      long messageKey = key ^ 0x3e10fd1551d5L;
      long licenseStateKey = key ^ 0x248368af5cd0L;
      int licenseStateKeyHigh = (int) (licenseStateKey >>> 32);
      int licenseStateKeyMiddle = (int) (licenseStateKey << 32 >>> 48);
      int licenseStateKeyLow = (int) (licenseStateKey << 48 >>> 48);
      long dateKey = key ^ 0x714a1cd5178L;

      if (item == (ActivationClient) MethodLookup.field(8169980718638788443L, key).get(null)) {
        return " ";
      }
      if ((Boolean) invoke(MethodLookup.method(8161710703294036842L, key), null,
              MethodLookup.args(itemCheckKey, item))) {
        return " ";
      }
      ActivationHost host = (ActivationHost) invoke(MethodLookup.method(8173041518852251326L, key), owner,
              MethodLookup.args(hostKeyHigh, hostKeyMiddle, (short) hostKeyLow, item));
      LicenseInfo license = host == null ? null
              : (LicenseInfo) invoke(MethodLookup.method(8261471054871863681L, key), host,
              MethodLookup.args(licenseKey));

      if (license == null) {
        if (isPluginItem(pluginItemKeyHigh, pluginItemKeyMiddle, item, (short) pluginItemKeyLow)) {
          return (String) invoke(MethodLookup.method(8253990577680850016L, key), null,
                  MethodLookup.args(messageKey, lookupString(-969918000 - 4075, -969918000 - 5427, (int) key),
                          new Object[0]));
        }
        return (String) invoke(MethodLookup.method(8253990577680850016L, key), null,
                MethodLookup.args(messageKey, lookupString(-969918000 - 4076, -969918000 - -1026, (int) key),
                        new Object[0]));
      }
      if ((Boolean) invoke(MethodLookup.method(8266859487514711058L, key), license,
              MethodLookup.args(licenseStateKeyHigh, licenseStateKeyMiddle, (short) licenseStateKeyLow))) {
        return (String) invoke(MethodLookup.method(8253990577680850016L, key), null,
                MethodLookup.args(messageKey, lookupString(-969918000 - 4073, -969918000 - -7192, (int) key),
                        new Object[0]));
      }
      Date date = (Date) invoke(MethodLookup.method(8165498655518200741L, key), license,
              MethodLookup.args(dateKey));
      if (date == null || license instanceof BuildRecord) {
        return (String) invoke(MethodLookup.method(8253990577680850016L, key), null,
                MethodLookup.args(messageKey, lookupString(-969918000 - 4074, -969918000 - -9736, (int) key),
                        new Object[0]));
      }
      return (String) invoke(MethodLookup.method(8253990577680850016L, key), null,
              MethodLookup.args(messageKey, lookupString(-969918000 - 4079, -969918000 - -12113, (int) key),
                      new Object[]{NlsMessages.formatDateLong(date)}));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private Icon getPluginIcon(long key, ActivationClient item, boolean disabled) {
    try {
      long pluginItemKey = key ^ 0x4301f654e63cL;
      int pluginItemKeyHigh = (int) (pluginItemKey >>> 32);
      int pluginItemKeyMiddle = (int) (pluginItemKey << 32 >>> 48);
      int pluginItemKeyLow = (int) (pluginItemKey << 48 >>> 48);
      long productCodeKey = key ^ 0x5ae3c83c0cebL;

      Icon icon;
      if (isPluginItem(pluginItemKeyHigh, pluginItemKeyMiddle, item, (short) pluginItemKeyLow)) {
        Object productCode = invoke(MethodLookup.method(6465732442628122345L, key), item,
                MethodLookup.args(productCodeKey));
        icon = iconsByProductCode.get(productCode);
      } else {
        icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      }
      if (item == (ActivationClient) MethodLookup.field(6512136764414379109L, key).get(null)) {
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
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBColor getNamedColor(long key) {
    JBColor color = JBColor.namedColor(lookupString(830852730 - 14030, -830852730 - 8049, (int) key),
            new JBColor(new Color(13050413), DarculaColors.RED));
    return color;
  }

  private static JBColor getFallbackColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                boolean cellHasFocus) {
    long key = 97779205196627L;
    return createCellComponent(key ^ 0x723c7e50f94eL, list, (ActivationClient) value, index, isSelected,
            cellHasFocus);
  }

  /** Calls the method and rethrows what the called method threw. */
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String lookupString(int id, int salt, int key) {
    int slot = (id ^ key ^ 0x5ae4) & 0xFFFF;
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int lowMask = switch (chars[0] & 0xff) {
        case 0 -> 0;
        case 1 -> 249;
        case 2 -> 197;
        case 3 -> 84;
        case 4 -> 2;
        case 5 -> 97;
        case 6 -> 81;
        case 7 -> 4;
        case 8 -> 12;
        case 9 -> 122;
        case 10 -> 94;
        case 11 -> 3;
        case 12 -> 15;
        case 13 -> 218;
        case 14 -> 118;
        case 15 -> 138;
        case 16 -> 103;
        case 17 -> 86;
        case 18 -> 199;
        case 19 -> 167;
        case 20 -> 116;
        case 21 -> 234;
        case 22 -> 14;
        case 23 -> 1;
        case 24 -> 101;
        case 25 -> 99;
        case 26 -> 217;
        case 27 -> 254;
        case 28 -> 35;
        case 29 -> 39;
        case 30 -> 166;
        case 31 -> 114;
        case 32 -> 82;
        case 33 -> 123;
        case 34 -> 147;
        case 35 -> 130;
        case 36 -> 169;
        case 37 -> 237;
        case 38 -> 233;
        case 39 -> 91;
        case 40 -> 5;
        case 41 -> 129;
        case 42 -> 229;
        case 43 -> 154;
        case 44 -> 221;
        case 45 -> 58;
        case 46 -> 238;
        case 47 -> 41;
        case 48 -> 244;
        case 49 -> 13;
        case 50 -> 105;
        case 51 -> 149;
        case 52 -> 156;
        case 53 -> 230;
        case 54 -> 131;
        case 55 -> 184;
        case 56 -> 65;
        case 57 -> 111;
        case 58 -> 231;
        case 59 -> 159;
        case 60 -> 186;
        case 61 -> 148;
        case 62 -> 80;
        case 63 -> 182;
        case 64 -> 121;
        case 65 -> 27;
        case 66 -> 128;
        case 67 -> 32;
        case 68 -> 36;
        case 69 -> 213;
        case 70 -> 175;
        case 71 -> 92;
        case 72 -> 219;
        case 73 -> 89;
        case 74 -> 241;
        case 75 -> 226;
        case 76 -> 239;
        case 77 -> 141;
        case 78 -> 235;
        case 79 -> 210;
        case 80 -> 173;
        case 81 -> 46;
        case 82 -> 160;
        case 83 -> 59;
        case 84 -> 31;
        case 85 -> 55;
        case 86 -> 157;
        case 87 -> 232;
        case 88 -> 225;
        case 89 -> 8;
        case 90 -> 66;
        case 91 -> 205;
        case 92 -> 19;
        case 93 -> 132;
        case 94 -> 133;
        case 95 -> 127;
        case 96 -> 251;
        case 97 -> 174;
        case 98 -> 139;
        case 99 -> 236;
        case 100 -> 240;
        case 101 -> 52;
        case 102 -> 208;
        case 103 -> 224;
        case 104 -> 155;
        case 105 -> 181;
        case 106 -> 172;
        case 107 -> 253;
        case 108 -> 113;
        case 109 -> 190;
        case 110 -> 165;
        case 111 -> 248;
        case 112 -> 78;
        case 113 -> 228;
        case 114 -> 6;
        case 115 -> 51;
        case 116 -> 115;
        case 117 -> 22;
        case 118 -> 108;
        case 119 -> 85;
        case 120 -> 77;
        case 121 -> 44;
        case 122 -> 151;
        case 123 -> 185;
        case 124 -> 119;
        case 125 -> 179;
        case 126 -> 125;
        case 127 -> 142;
        case 128 -> 10;
        case 129 -> 200;
        case 130 -> 164;
        case 131 -> 215;
        case 132 -> 53;
        case 133 -> 137;
        case 134 -> 126;
        case 135 -> 45;
        case 136 -> 196;
        case 137 -> 87;
        case 138 -> 247;
        case 139 -> 98;
        case 140 -> 109;
        case 141 -> 120;
        case 142 -> 69;
        case 143 -> 21;
        case 144 -> 158;
        case 145 -> 100;
        case 146 -> 220;
        case 147 -> 124;
        case 148 -> 209;
        case 149 -> 180;
        case 150 -> 136;
        case 151 -> 67;
        case 152 -> 189;
        case 153 -> 60;
        case 154 -> 153;
        case 155 -> 88;
        case 156 -> 203;
        case 157 -> 146;
        case 158 -> 246;
        case 159 -> 222;
        case 160 -> 201;
        case 161 -> 70;
        case 162 -> 211;
        case 163 -> 83;
        case 164 -> 49;
        case 165 -> 26;
        case 166 -> 214;
        case 167 -> 192;
        case 168 -> 104;
        case 169 -> 193;
        case 170 -> 255;
        case 171 -> 37;
        case 172 -> 194;
        case 173 -> 72;
        case 174 -> 64;
        case 175 -> 90;
        case 176 -> 162;
        case 177 -> 75;
        case 178 -> 93;
        case 179 -> 25;
        case 180 -> 20;
        case 181 -> 34;
        case 182 -> 245;
        case 183 -> 95;
        case 184 -> 135;
        case 185 -> 161;
        case 186 -> 243;
        case 187 -> 202;
        case 188 -> 102;
        case 189 -> 16;
        case 190 -> 9;
        case 191 -> 187;
        case 192 -> 96;
        case 193 -> 107;
        case 194 -> 223;
        case 195 -> 17;
        case 196 -> 110;
        case 197 -> 206;
        case 198 -> 171;
        case 199 -> 7;
        case 200 -> 117;
        case 201 -> 56;
        case 202 -> 33;
        case 203 -> 140;
        case 204 -> 176;
        case 205 -> 68;
        case 206 -> 242;
        case 207 -> 23;
        case 208 -> 143;
        case 209 -> 62;
        case 210 -> 195;
        case 211 -> 252;
        case 212 -> 63;
        case 213 -> 112;
        case 214 -> 28;
        case 215 -> 204;
        case 216 -> 191;
        case 217 -> 24;
        case 218 -> 178;
        case 219 -> 227;
        case 220 -> 73;
        case 221 -> 48;
        case 222 -> 76;
        case 223 -> 183;
        case 224 -> 18;
        case 225 -> 152;
        case 226 -> 43;
        case 227 -> 198;
        case 228 -> 216;
        case 229 -> 144;
        case 230 -> 40;
        case 231 -> 207;
        case 232 -> 170;
        case 233 -> 50;
        case 234 -> 188;
        case 235 -> 134;
        case 236 -> 54;
        case 237 -> 250;
        case 238 -> 163;
        case 239 -> 150;
        case 240 -> 74;
        case 241 -> 57;
        case 242 -> 38;
        case 243 -> 30;
        case 244 -> 106;
        case 245 -> 61;
        case 246 -> 47;
        case 247 -> 168;
        case 248 -> 177;
        case 249 -> 212;
        case 250 -> 29;
        case 251 -> 79;
        case 252 -> 11;
        case 253 -> 42;
        case 254 -> 71;
        default -> 145;
      };
      int lowShift = lowMask;
      int seed = salt ^ key;
      int lowValue = (seed & 0xff) - lowShift;
      if (lowValue < 0) {
        lowValue += 256;
      }
      int highSeed = ((seed & 0xffff) >>> 8) - lowShift;
      if (highSeed < 0) {
        highSeed += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int switchIndex = position % 2;
        if (switchIndex == 0) {
          chars[position] ^= lowValue;
          lowValue = ((lowValue >>> 3 | lowValue << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] ^= highSeed;
          highSeed = ((highSeed >>> 3 | highSeed << 5) ^ chars[position]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
