package com.intellij.ide.codewithme;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.ActionInfo;
import com.intellij.ide.codewithme.Consent;
import com.intellij.ide.licensing.LocalContext;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.license.assets.Asset;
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
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

public final class PluginListRenderer implements ListCellRenderer {
  public PluginListRenderer(int keyHigh, int keyMiddle, ConsentCallback model, char keyLow) {
    // the key is packed into the two int parameters and the char parameter
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long fetchKey = key ^ 0xd0df28c9b41L;
    // ensure that plugin logos are loaded and cached
    fetchPlugins(fetchKey, plugins -> {
      for (Iterator<IdeaPluginDescriptor> iter = plugins.iterator(); iter.hasNext() ;) {
        IdeaPluginDescriptor descriptor = iter.next();
        if (descriptor.getProductCode() != null) {
           Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);

           iconCache.put(descriptor.getProductCode(), icon);
         }
      }
    });
    this.model = model;
  }

  public void setShowIcons(long key, boolean showIcons) {
    this.showIcons = showIcons;
  }

  public Component buildCellPanel(JList list, ActionInfo action, int index, long key, boolean selected, boolean isGroup) {
    try {
      long permissionsKey = key ^ 0x417e7a16b8c7L;
      long assetKey = key ^ 0x170ec8d98f99L;
      long readOnlyKey = key ^ 0x2dcfb44e8e67L;
      long disabledKey = key ^ 0x47b2b2bf52aL;
      long iconKey = key ^ 0x5537a175837fL;
      int iconKeyHigh = (int) (iconKey >>> 32);
      int iconKeyMiddle = (int) (iconKey << 32 >>> 48);
      int iconKeyLow = (int) (iconKey << 48 >>> 48);
      long nameKey = key ^ 0x453677d172a7L;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMiddle = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long statusKey = key ^ 0x3295df2d5661L;
      long colorKey = key ^ 0x72d9705c8fc2L;
      long pluginKey = key ^ 0x37f7e63cf3d6L;
      long messageKey = key ^ 0x36d5a0a74b49L;
      long groupKey = key ^ 0x4d8e5f903908L;

      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);

      Color foreground = UIUtil.getListForeground(selected, true);
      Consent consent = model.getPermissions(permissionsKey, action);
      Asset asset = consent == null ? null : consent.asset(assetKey);
      Method readOnlyCheck = CodeWithMeReflection.findMethod(912826981658860232L, key);
      boolean readOnly;
      try {
        readOnly = (Boolean) readOnlyCheck.invoke(null, CodeWithMeReflection.args(action, readOnlyKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean disabled = readOnly ?
                         false : (asset == null || asset.isDisabled(disabledKey));
      Icon icon = getPluginIcon(action, iconKeyHigh, iconKeyMiddle, (char) iconKeyLow, disabled);
      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      panel.add(iconLabel, decodeString(577756560 - (char) -19381, 577756560 - (char) -10372, (int) key));

      Box box = new JBBox(BoxLayout.Y_AXIS);
      box.add(Box.createVerticalGlue());
      box.setBorder(JBUI.Borders.emptyRight(10));
      String name = getDisplayName(nameKeyHigh, nameKeyMiddle, action, (char) nameKeyLow);
      JLabel nameLabel = new JLabel(name);
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0f).deriveFont(Font.BOLD));
      nameLabel.setForeground(foreground);
      box.add(nameLabel);
      box.add(Box.createVerticalStrut(JBUI.scale(3)));
      String statusText = getStatusLabel(statusKey, action);
      JLabel statusLabel = new JLabel(statusText);
      Color textColor = foreground;

      if (asset != null && asset.isDisabled(disabledKey)) {
        textColor = selected ? getHighlightColor() : getNamedColor(colorKey);
      }
      statusLabel.setForeground(textColor);

      if (!SystemInfo.isWindows) {
        Font font = statusLabel.getFont();
        statusLabel.setFont(font.deriveFont(font.getSize() - 1f));
      }
      box.add(statusLabel);
      box.add(Box.createVerticalGlue());
      panel.add(box, decodeString(577756560 - (char) -19380, 577756560 - (char) -10085, (int) key));

      SelectablePanel selectableFrame = SelectablePanel.wrap(panel);
      if (!showIcons) {
        selectableFrame.setOpaque(false);
      }
      if (selected) {
        selectableFrame.setSelectionColor(UIUtil.getListBackground(selected, true));
      }
      selectableFrame.setBackground(UIUtil.getListBackground());
      selectableFrame.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());

      JBInsets inset = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      selectableFrame.setSelectionInsets(inset);
      selectableFrame.setBorder(JBUI.Borders.empty(inset));

      JPanel component = selectableFrame;
      if (isSelectedItem(pluginKey, action)) {
        // header above the first plugin entry
        if (index == 0 || !isSelectedItem(pluginKey, (ActionInfo) list.getModel().getElementAt(index - 1))) {
          Method message = CodeWithMeReflection.findMethod(871508547682965754L, key);
          String groupTitle;
          try {
            groupTitle = (String) message.invoke(null, CodeWithMeReflection.args(
              decodeString(577756560 - (char) -19383, -577756560 - -(char) -32455, (int) key), messageKey, new Object[0]));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          component = createGroupPanel(groupKey, list, selectableFrame, groupTitle, false);
        }
      }
      else if (index == 0) {
        Method message = CodeWithMeReflection.findMethod(871508547682965754L, key);
        String groupTitle;
        try {
          groupTitle = (String) message.invoke(null, CodeWithMeReflection.args(
            decodeString(577756560 - (char) -19382, 577756560 - (char) -30238, (int) key), messageKey, new Object[0]));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        component = createGroupPanel(groupKey, list, selectableFrame, groupTitle, true);
      }
      component.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(), decodeString(577756560 - (char) -19377, 577756560 - (char) -10166, (int) key), statusLabel.getText()));
      if (!showIcons) component.setOpaque(false);
      return component;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private final Map<String, Icon> iconCache = new HashMap<>();
  private boolean showIcons = true;
  private final ConsentCallback model;

  private boolean isSelectedItem(long key, ActionInfo action) {
    long productKey = key ^ 0x406e9b33c077L;
    boolean b = action.equals(model.getProduct(productKey));
    return !b;
  }

  @Nls
  private String getDisplayName(int keyHigh, int keyMiddle, ActionInfo action, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x73e3d77639eeL;
      if (action == (ActionInfo) CodeWithMeReflection.findField(9063063012193909080L, key).get(null)) {
        Method message = CodeWithMeReflection.findMethod(9133156413832260189L, key);
        try {
          return (String) message.invoke(null, CodeWithMeReflection.args(
            decodeString(1438493250 + (char) -20059, -1438493250 + -(char) -25940, (int) key), messageKey, new Object[0]));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return model.getName(action);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JPanel createGroupPanel(long key, JList list, @Nls SelectablePanel selectableFrame, @Nls String groupTitle, boolean hideLine) {
    Box bar = new JBBox(BoxLayout.X_AXIS);
    bar.setOpaque(showIcons);
    bar.setBackground(list.getBackground());
    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(/* top */ 0, /* left */ 20,  /* bottom */ 8,/* right */ 0));
    separator.setCaption(groupTitle);
    separator.setHideLine(hideLine);
    separator.setCaptionCentered(false);
    bar.add(separator);
    JPanel groupPanel = new GroupPanel(this, new BorderLayout());
    groupPanel.add(selectableFrame, decodeString(2113896960 - 29109, 2113896960 - 8600, (int) key));
    groupPanel.add(bar, decodeString(2113896960 - 29110, -2113896960 - -1651, (int) key));
    return groupPanel;
  }

  @NlsContexts.Label
  private String getStatusLabel(long key, ActionInfo action) {
    try {
      long readOnlyKey = key ^ 0x1f5a6b63d806L;
      long permissionsKey = key ^ 0x73eba53beea6L;
      long assetKey = key ^ 0x259b17f4d9f8L;
      long pluginKey = key ^ 0x5623911a5b7L;
      long messageKey = key ^ 0x4407f8a1d28L;
      long disabledKey = key ^ 0x36eef406a34bL;
      long expirationKey = key ^ 0x37d0f0046ca5L;
      if (action == (ActionInfo) CodeWithMeReflection.findField(6413126321189199262L, key).get(null)) {
        return " ";
      }
      Method readOnlyCheck = CodeWithMeReflection.findMethod(6542096214371224745L, key);
      boolean readOnly;
      try {
        readOnly = (Boolean) readOnlyCheck.invoke(null, CodeWithMeReflection.args(action, readOnlyKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (readOnly) {
        return " ";
      }

      Consent consent = model.getPermissions(permissionsKey, action);
      Asset asset = consent == null ? null : consent.asset(assetKey);
      String bundleKey;
      if (asset == null) {
        if (isSelectedItem(pluginKey, action)) {
          bundleKey = decodeString(-46005570 - -31854, -46005570 - -17911, (int) key);
        } else {
          bundleKey = decodeString(-46005570 - -31855, 46005570 - 16046, (int) key);
        }
      } else if (asset.isDisabled(disabledKey)) {
        bundleKey = decodeString(-46005570 - -31856, -46005570 - -29910, (int) key);
      } else {
        Date date = asset.getExpiration(expirationKey);
        if (date == null || asset instanceof LocalContext) {
          bundleKey = decodeString(-46005570 - -31857, -46005570 - -19944, (int) key);
        } else {
          bundleKey = decodeString(-46005570 - -31850, 46005570 - 14703, (int) key);
        }
      }
      Method message = CodeWithMeReflection.findMethod(6519254020634267291L, key);
      try {
        return (String) message.invoke(null, CodeWithMeReflection.args(bundleKey, messageKey, new Object[0]));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private Icon getPluginIcon(ActionInfo action, int keyHigh, int keyMiddle, char keyLow, boolean broken) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long pluginKey = key ^ 0x62c0474970a9L;
      long idKey = key ^ 0x1585aa8355b6L;
      int idKeyHigh = (int) (idKey >>> 32);
      int idKeyMiddle = (int) (idKey << 32 >>> 48);
      int idKeyLow = (int) (idKey << 48 >>> 48);
      Icon icon;
      if (isSelectedItem(pluginKey, action)) {
        icon = iconCache.get(action.getActionId(idKeyHigh, idKeyMiddle, (char) idKeyLow));
      } else {
        icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      }
      if (action == (ActionInfo) CodeWithMeReflection.findField(-8350122536240396160L, key).get(null)) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      if (icon == null) {
        icon = AllIcons.Plugins.PluginLogo;
      }

      if (broken) {
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon(icon, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        icon = layeredIcon;
      }
      return icon;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBColor getNamedColor(long key) {
    JBColor jBColor = JBColor.namedColor(decodeString(1379118540 - 1858, 1379118540 - 6919, (int) key), new JBColor(new Color(13050413), DarculaColors.RED));
    return jBColor;
  }

  private static JBColor getHighlightColor() {
    return JBColor.PINK;
  }
  
  @Override
  public Component getListCellRendererComponent(JList jList, Object actionInfo, int index, boolean groupTitle, boolean cellHasFocus) {
    long key = 37542569355836L;
    return buildCellPanel(jList, (ActionInfo)actionInfo, index, key ^ 0xa8c2deda740L, groupTitle, cellHasFocus);
  }

  private static void fetchPlugins(long key, Consumer<List> callback) {
    try {
      if (PluginManagerCore.arePluginsInitialized()) {
        Method toList = CodeWithMeReflection.findMethod(-4913607676200894252L, key);
        Object plugins;
        try {
          plugins = toList.invoke(null, CodeWithMeReflection.args(PluginManagerCore.getPlugins()));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        callback.accept((List) plugins);
        return;
      }

      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      enabledPluginRawList.thenAcceptAsync(callback, (Executor)SwingUtilities::invokeLater);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decodeString(int key, int callCount, int count) {
    int keyLength = (key ^ count ^ 0x2439) & 0xFFFF;
    if (decryptedStrings[keyLength] == null) {
      char[] chars = encryptedStrings[keyLength].toCharArray();

      int constant = switch (chars[0x0] & 0xFF) {
            case 0 -> 131;
            case 1 -> 237;
            case 2 -> 36;
            case 3 -> 116;
            case 4 -> 111;
            case 5 -> 110;
            case 6 -> 96;
            case 7 -> 170;
            case 8 -> 21;
            case 9 -> 212;
            case 10 -> 81;
            case 11 -> 122;
            case 12 -> 224;
            case 13 -> 101;
            case 14 -> 42;
            case 15 -> 184;
            case 16 -> 7;
            case 17 -> 216;
            case 18 -> 203;
            case 19 -> 177;
            case 20 -> 238;
            case 21 -> 43;
            case 22 -> 102;
            case 23 -> 228;
            case 24 -> 115;
            case 25 -> 159;
            case 26 -> 158;
            case 27 -> 236;
            case 28 -> 195;
            case 29 -> 62;
            case 30 -> 30;
            case 31 -> 49;
            case 32 -> 251;
            case 33 -> 118;
            case 34 -> 244;
            case 35 -> 51;
            case 36 -> 76;
            case 37 -> 189;
            case 38 -> 136;
            case 39 -> 182;
            case 40 -> 2;
            case 41 -> 139;
            case 42 -> 48;
            case 43 -> 169;
            case 44 -> 141;
            case 45 -> 223;
            case 46 -> 119;
            case 47 -> 142;
            case 48 -> 69;
            case 49 -> 208;
            case 50 -> 63;
            case 51 -> 138;
            case 52 -> 55;
            case 53 -> 149;
            case 54 -> 84;
            case 55 -> 22;
            case 56 -> 99;
            case 57 -> 226;
            case 58 -> 38;
            case 59 -> 57;
            case 60 -> 91;
            case 61 -> 150;
            case 62 -> 20;
            case 63 -> 54;
            case 64 -> 14;
            case 65 -> 47;
            case 66 -> 193;
            case 67 -> 15;
            case 68 -> 233;
            case 69 -> 64;
            case 70 -> 34;
            case 71 -> 174;
            case 72 -> 75;
            case 73 -> 73;
            case 74 -> 12;
            case 75 -> 204;
            case 76 -> 213;
            case 77 -> 29;
            case 78 -> 59;
            case 79 -> 214;
            case 80 -> 242;
            case 81 -> 207;
            case 82 -> 5;
            case 83 -> 205;
            case 84 -> 240;
            case 85 -> 176;
            case 86 -> 19;
            case 87 -> 67;
            case 88 -> 235;
            case 89 -> 156;
            case 90 -> 114;
            case 91 -> 165;
            case 92 -> 120;
            case 93 -> 65;
            case 94 -> 163;
            case 95 -> 58;
            case 96 -> 250;
            case 97 -> 88;
            case 98 -> 254;
            case 99 -> 71;
            case 100 -> 147;
            case 101 -> 192;
            case 102 -> 246;
            case 103 -> 107;
            case 104 -> 166;
            case 105 -> 32;
            case 106 -> 243;
            case 107 -> 100;
            case 108 -> 164;
            case 109 -> 83;
            case 110 -> 231;
            case 111 -> 211;
            case 112 -> 125;
            case 113 -> 113;
            case 114 -> 181;
            case 115 -> 172;
            case 116 -> 222;
            case 117 -> 27;
            case 118 -> 145;
            case 119 -> 218;
            case 120 -> 78;
            case 121 -> 77;
            case 122 -> 26;
            case 123 -> 162;
            case 124 -> 1;
            case 125 -> 220;
            case 126 -> 143;
            case 127 -> 148;
            case 128 -> 31;
            case 129 -> 40;
            case 130 -> 124;
            case 131 -> 161;
            case 132 -> 210;
            case 133 -> 3;
            case 134 -> 185;
            case 135 -> 93;
            case 136 -> 234;
            case 137 -> 249;
            case 138 -> 132;
            case 139 -> 154;
            case 140 -> 104;
            case 141 -> 85;
            case 142 -> 152;
            case 143 -> 56;
            case 144 -> 206;
            case 145 -> 24;
            case 146 -> 106;
            case 147 -> 74;
            case 148 -> 227;
            case 149 -> 230;
            case 150 -> 167;
            case 151 -> 121;
            case 152 -> 140;
            case 153 -> 16;
            case 154 -> 253;
            case 155 -> 94;
            case 156 -> 87;
            case 157 -> 160;
            case 158 -> 178;
            case 159 -> 186;
            case 160 -> 248;
            case 161 -> 221;
            case 162 -> 97;
            case 163 -> 103;
            case 164 -> 127;
            case 165 -> 252;
            case 166 -> 33;
            case 167 -> 133;
            case 168 -> 190;
            case 169 -> 155;
            case 170 -> 23;
            case 171 -> 86;
            case 172 -> 60;
            case 173 -> 4;
            case 174 -> 46;
            case 175 -> 198;
            case 176 -> 0;
            case 177 -> 241;
            case 178 -> 135;
            case 179 -> 53;
            case 180 -> 66;
            case 181 -> 180;
            case 182 -> 134;
            case 183 -> 191;
            case 184 -> 90;
            case 185 -> 179;
            case 186 -> 35;
            case 187 -> 215;
            case 188 -> 13;
            case 189 -> 108;
            case 190 -> 144;
            case 191 -> 25;
            case 192 -> 37;
            case 193 -> 6;
            case 194 -> 95;
            case 195 -> 8;
            case 196 -> 245;
            case 197 -> 151;
            case 198 -> 105;
            case 199 -> 89;
            case 200 -> 79;
            case 201 -> 225;
            case 202 -> 219;
            case 203 -> 98;
            case 204 -> 157;
            case 205 -> 196;
            case 206 -> 239;
            case 207 -> 80;
            case 208 -> 39;
            case 209 -> 128;
            case 210 -> 109;
            case 211 -> 50;
            case 212 -> 92;
            case 213 -> 82;
            case 214 -> 9;
            case 215 -> 18;
            case 216 -> 188;
            case 217 -> 247;
            case 218 -> 229;
            case 219 -> 72;
            case 220 -> 68;
            case 221 -> 173;
            case 222 -> 10;
            case 223 -> 11;
            case 224 -> 168;
            case 225 -> 137;
            case 226 -> 232;
            case 227 -> 217;
            case 228 -> 17;
            case 229 -> 197;
            case 230 -> 52;
            case 231 -> 171;
            case 232 -> 183;
            case 233 -> 146;
            case 234 -> 199;
            case 235 -> 70;
            case 236 -> 201;
            case 237 -> 129;
            case 238 -> 117;
            case 239 -> 255;
            case 240 -> 112;
            case 241 -> 28;
            case 242 -> 126;
            case 243 -> 187;
            case 244 -> 202;
            case 245 -> 44;
            case 246 -> 175;
            case 247 -> 200;
            case 248 -> 123;
            case 249 -> 45;
            case 250 -> 130;
            case 251 -> 209;
            case 252 -> 61;
            case 253 -> 194;
            case 254 -> 41;
            default -> 153;
          };

      int number = callCount ^ count;

      // First byte
      int s0 = (number & 0xFF) - constant;
      s0 = s0 < 0 ? (s0 + 0x100) : s0;

      // Second byte
      int s1 = ((number & 0xFFFF) >>> 0x08) - constant;
      s1 = s1 < 0 ? (s1 + 0x100) : s1;

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= s0;
          s0 = (((s0 << 0x05) | (s0 >>> 0x03)) ^ chars[i]) & 0xFF;
        } else {
          chars[i] ^= s1;
          s1 = (((s1 << 0x05) | (s1 >>> 0x03)) ^ chars[i]) & 0xFF;
        }
      }

      decryptedStrings[keyLength] = new String(chars).intern();
    }

    return decryptedStrings[keyLength];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T)x;
  }

  private static final String[] encryptedStrings;
  // unpacks the string table read by decodeString
  static {
    String[] strings = new String[18];
    int i = 0;
    String s = "";
    int dataLength = "".length();
    char constant = '\u0004';
    int index = -1;
    int key = 81;
    boolean lastBlock = false;
    while (true) {
      index++;
      char[] chars1 = s.substring(index, index + constant).toCharArray();
      int j = 0;
      do {
        int mask = switch (j % 7) {
          case 0 -> 70;
          case 1 -> 16;
          case 2 -> 46;
          case 3 -> 50;
          case 4 -> 112;
          case 5 -> 115;
          default -> 64;
        };
        chars1[j] = (char)(chars1[j] ^ (key ^ mask));
        j++;
      } while (j < chars1.length);
      strings[i++] = (new String(chars1)).intern();
      if ((index += constant) < dataLength) {
        constant = s.charAt(index);
        continue;
      }
      if (lastBlock) {
        break;
      }
      s = "";
      dataLength = "".length();
      constant = '\u0011';
      index = -1;
      key = 17;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[18];
  }

  private static final String[] decryptedStrings;
}
