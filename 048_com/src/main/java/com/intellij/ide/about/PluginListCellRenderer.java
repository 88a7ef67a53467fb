package com.intellij.ide.about;

import com.intellij.account.model.Asset;
import com.intellij.icons.AllIcons;
import com.intellij.ide.about.AboutContext;
import com.intellij.ide.about.AboutLine;
import com.intellij.ide.about.assets.UndatedAsset;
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

import com.jetbrains.codeWithMe.model.ReflectionHelper;

public final class PluginListCellRenderer implements ListCellRenderer {
  private final ProxyListener owner;
  private boolean active;
  private final Map<String, Icon> logoCache = new HashMap<>();

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] decoded = new String[17];
    int count = 0;
    String data = "";
    int length = ""
      .length();
    char chunkLength = '\u0004';
    int position = -1;
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      decoded[count++] = unmask(chunk, 98);
      if ((position += chunkLength) < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      break;
    }
    data = "";
    length = ""
      .length();
    chunkLength = '\u0011';
    position = -1;
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      decoded[count++] = unmask(chunk, 63);
      if ((position += chunkLength) < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      break;
    }
    encodedStrings = decoded;
    decodedStrings = new String[17];
  }

  // Unmasks one chunk of the string table
  private static String unmask(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0: mask = 25; break;
        case 1: mask = 77; break;
        case 2: mask = 10; break;
        case 3: mask = 5; break;
        case 4: mask = 101; break;
        case 5: mask = 7; break;
        default: mask = 39; break;
      }
      chars[index] = (char)(chars[index] ^ (key ^ mask));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  @SuppressWarnings("unchecked")
  private static void loadPluginsInto(long type, Consumer consumer) {
    if (PluginManagerCore.arePluginsInitialized()) {
      Object plugins = invoke(4014419186725561773L, type, null, ReflectionHelper.args(PluginManagerCore.getPlugins()));
      consumer.accept(plugins);
      return;
    }
    CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
    enabledPluginRawList.thenAcceptAsync(consumer, (Executor)command -> SwingUtilities.invokeLater(command));
  }

  public PluginListCellRenderer(ProxyListener owner, short keyHigh, int keyMid, int keyLow) {
    // Rebuilds the key from its three parts
    long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    long loadKey = key ^ 0x51aa9ab6fb75L;
    active = true;
    loadPluginsInto(loadKey, (Consumer<List<IdeaPluginDescriptor>>)list -> {
      for (IdeaPluginDescriptor descriptor : list) {
        if (descriptor.getProductCode() == null) continue;
        Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
        logoCache.put(descriptor.getProductCode(), icon);
      }
    });
    this.owner = owner;
  }

  public void setSelectionActive(long type, boolean active) {
    this.active = active;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    long type = 118631446540373L;
    return renderItem(list, (AboutContext)value, type ^ 0x4412c0ad3447L, index, isSelected, cellHasFocus);
  }

  public Component renderItem(JList list, AboutContext item, long type, int index, boolean isSelected, boolean cellHasFocus) {
    long entryKey = type ^ 0x36d8e58610c7L;
    int entryKeyHigh = (int)(entryKey >>> 48);
    int entryKeyMid = (int)(entryKey << 16 >>> 32);
    int entryKeyLow = (int)(entryKey << 48 >>> 48);
    long assetKey = type ^ 0x16c0d1c18148L;
    int assetKeyHigh = (int)(assetKey >>> 48);
    int assetKeyMid = (int)(assetKey << 16 >>> 32);
    int assetKeyLow = (int)(assetKey << 48 >>> 48);
    long assetCheckKey = type ^ 0x3e065c71483fL;
    long iconKey = type ^ 0x48d69f987a8fL;
    long nameKey = type ^ 0x7fdf996cbfacL;
    int nameKeyHigh = (int)(nameKey >>> 48);
    int nameKeyMid = (int)(nameKey << 16 >>> 32);
    int nameKeyLow = (int)(nameKey << 48 >>> 48);
    long commentKey = type ^ 0x59998a34c624L;
    long colorKey = type ^ 0x6ab0f72929f4L;
    long pluginKey = type ^ 0xf4969a97a09L;
    int pluginKeyHigh = (int)(pluginKey >>> 48);
    int pluginKeyMid = (int)(pluginKey << 16 >>> 32);
    int pluginKeyLow = (int)(pluginKey << 48 >>> 48);
    long messageKey = type ^ 0x455fdbd53238L;
    long sectionKey = type ^ 0x4f77f970e7b1L;

    final JPanel itemComponent = new JPanel(new BorderLayout());
    itemComponent.setOpaque(false);

    Color fg = UIUtil.getListForeground(isSelected, true);

    AboutLine entryData = (AboutLine)invoke(-4181159987641632633L, type, owner,
                                            ReflectionHelper.args((short)entryKeyHigh, entryKeyMid, item, entryKeyLow));
    Asset license = entryData == null ? null : (Asset)invoke(-4224095100495315717L, type, entryData,
                                                             ReflectionHelper.args((short)assetKeyHigh, assetKeyMid, assetKeyLow));
    boolean disabled = license == null || (Boolean)invoke(-4223928430986107927L, type, license, ReflectionHelper.args(assetCheckKey));

    // Logo
    Icon logo = getItemIcon(item, iconKey, disabled);
    JLabel iconLabel = new JLabel(logo);
    iconLabel.setBorder(JBUI.Borders.empty(6, 10));
    itemComponent.add(iconLabel, decodeString(912771480 + 16072, -912771480 - 16559, (int)type));

    // Creating linePanel
    Box linePanel = new JBBox(BoxLayout.Y_AXIS);
    linePanel.add(Box.createVerticalGlue());
    linePanel.setBorder(JBUI.Borders.emptyRight(10));

    // First line - name
    String pluginName = (String)invoke(-4173046280358702415L, type, owner,
                                       ReflectionHelper.args((short)nameKeyHigh, item, nameKeyMid, nameKeyLow));
    JLabel nameLabel = new JLabel(pluginName);
    nameLabel.setFont(nameLabel.getFont().deriveFont((float)13).deriveFont(Font.BOLD));
    nameLabel.setForeground(fg);
    linePanel.add(nameLabel);
    linePanel.add(Box.createVerticalStrut(JBUI.scale(3)));

    // Second line
    String message = getItemText(item, commentKey);
    JLabel commentLabel = new JLabel(message);
    Color vendorColor = license != null && (Boolean)invoke(-4223928430986107927L, type, license, ReflectionHelper.args(assetCheckKey))
                        ? (isSelected ? getPinkColor() : getNamedColor(colorKey)) : fg;
    commentLabel.setForeground(vendorColor);
    if (SystemInfo.isWindows) {
      linePanel.add(commentLabel);
    }
    else {
      Font font = commentLabel.getFont();
      commentLabel.setFont(font.deriveFont(font.getSize() - 1f));
      linePanel.add(commentLabel);
    }
    linePanel.add(Box.createVerticalGlue());
    itemComponent.add(linePanel, decodeString(912771480 + 16073, 912771480 + (char)-28588, (int)type));

    SelectablePanel wrappedPanel = SelectablePanel.wrap(itemComponent);
    if (!active) {
      wrappedPanel.setOpaque(false);
    }
    if (isSelected) {
      wrappedPanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
    }
    wrappedPanel.setBackground(UIUtil.getListBackground());
    wrappedPanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
    JBInsets selectionInsets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    wrappedPanel.setSelectionInsets(selectionInsets);
    wrappedPanel.setBorder(JBUI.Borders.empty(selectionInsets));

    JPanel result = wrappedPanel;
    if (isPluginItem(item, (short)pluginKeyHigh, pluginKeyMid, pluginKeyLow)) {
      final boolean header = index == 0 ||
                             !isPluginItem((AboutContext)list.getModel().getElementAt(index - 1), (short)pluginKeyHigh, pluginKeyMid, pluginKeyLow);
      if (header) {
        String title = (String)invoke(-4232584201132385917L, type, null, ReflectionHelper.args(
          messageKey, decodeString(912771480 + 16074, 912771480 + (char)-26864, (int)type), new Object[0]));
        result = createSectionPanel(list, wrappedPanel, title, false, sectionKey);
      }
    }
    else if (index == 0) {
      String title = (String)invoke(-4232584201132385917L, type, null, ReflectionHelper.args(
        messageKey, decodeString(912771480 + 16075, 912771480 + 26255, (int)type), new Object[0]));
      result = createSectionPanel(list, wrappedPanel, title, true, sectionKey);
    }

    result.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
      nameLabel.getText(), decodeString(912771480 + 16076, -912771480 + -(char)-21672, (int)type), commentLabel.getText()));
    if (!active) {
      result.setOpaque(false);
    }
    return result;
  }

  @NotNull
  private JPanel createSectionPanel(JList list, SelectablePanel wrappedPanel, @Nls String title, boolean headerWithHorizon, long type)
  {
    Box invisibleHeaderPlaceholder = new JBBox(BoxLayout.X_AXIS);
    invisibleHeaderPlaceholder.setOpaque(this.active);
    invisibleHeaderPlaceholder.setBackground(list.getBackground());

    GroupHeaderSeparator header = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    header.setCaption(title);
    header.setHideLine(headerWithHorizon);
    header.setCaptionCentered(false);
    invisibleHeaderPlaceholder.add(header);

    JPanel parent = new SectionPanel(this, new BorderLayout());
    parent.add(wrappedPanel, decodeString(-820498200 - -(char)-16660, 820498200 - (char)-28645, (int)type));
    parent.add(invisibleHeaderPlaceholder, decodeString(-820498200 - -(char)-16657, 820498200 - 32299, (int)type));

    return parent;
  }

  private boolean isPluginItem(AboutContext item, short keyHigh, int keyMid, int keyLow) {
    long type = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    long ownerItemKey = type ^ 0x73f75b251e94L;
    AboutContext ownerItem = (AboutContext)invoke(-4615799568257713611L, type, owner, ReflectionHelper.args(ownerItemKey));
    return !item.equals(ownerItem);
  }

  @NlsContexts.Label
  private String getItemText(final AboutContext item, long type) {
    long entryKey = type ^ 0x6f416fb2d6e3L;
    int entryKeyHigh = (int)(entryKey >>> 48);
    int entryKeyMid = (int)(entryKey << 16 >>> 32);
    int entryKeyLow = (int)(entryKey << 48 >>> 48);
    long assetKey = type ^ 0x4f595bf5476cL;
    int assetKeyHigh = (int)(assetKey >>> 48);
    int assetKeyMid = (int)(assetKey << 16 >>> 32);
    int assetKeyLow = (int)(assetKey << 48 >>> 48);
    long pluginKey = type ^ 0x56d0e39dbc2dL;
    int pluginKeyHigh = (int)(pluginKey >>> 48);
    int pluginKeyMid = (int)(pluginKey << 16 >>> 32);
    int pluginKeyLow = (int)(pluginKey << 48 >>> 48);
    long messageKey = type ^ 0x1cc651e1f41cL;
    long assetCheckKey = type ^ 0x679fd6458e1bL;
    long dateKey = type ^ 0x862651e775L;

    if (item == (AboutContext)readStatic(277885047442521859L, type)) {
      return " ";
    }
    AboutLine entryData = (AboutLine)invoke(278608263505772195L, type, this.owner,
                                            ReflectionHelper.args((short)entryKeyHigh, entryKeyMid, item, entryKeyLow));
    Asset license = entryData == null ? null : (Asset)invoke(235496129615559391L, type, entryData,
                                                             ReflectionHelper.args((short)assetKeyHigh, assetKeyMid, assetKeyLow));
    if (license == null) {
      if (isPluginItem(item, (short)pluginKeyHigh, pluginKeyMid, pluginKeyLow)) {
        return (String)invoke(245039917319987111L, type, null, ReflectionHelper.args(
          messageKey, decodeString(-1134804060 - -(char)-30049, 1134804060 - (char)-29940, (int)type), new Object[0]));
      }
      return (String)invoke(245039917319987111L, type, null, ReflectionHelper.args(
        messageKey, decodeString(-1134804060 - -(char)-30040, 1134804060 - 27163, (int)type), new Object[0]));
    }
    if ((Boolean)invoke(235822021812069837L, type, license, ReflectionHelper.args(assetCheckKey))) {
      return (String)invoke(245039917319987111L, type, null, ReflectionHelper.args(
        messageKey, decodeString(-1134804060 - -(char)-30039, 1134804060 - 23609, (int)type), new Object[0]));
    }
    Date date = (Date)invoke(281641797067008947L, type, license, ReflectionHelper.args(dateKey));
    if (date == null || license instanceof UndatedAsset) {
      return (String)invoke(245039917319987111L, type, null, ReflectionHelper.args(
        messageKey, decodeString(-1134804060 - -(char)-30038, -1134804060 - -16172, (int)type), new Object[0]));
    }
    return (String)invoke(245039917319987111L, type, null, ReflectionHelper.args(
      messageKey, decodeString(-1134804060 - -(char)-30037, 1134804060 - 25000, (int)type), new Object[]{}));
  }

  private Icon getItemIcon(AboutContext item, long type, boolean disabled) {
    long pluginKey = type ^ 0x479ff6310086L;
    int pluginKeyHigh = (int)(pluginKey >>> 48);
    int pluginKeyMid = (int)(pluginKey << 16 >>> 32);
    int pluginKeyLow = (int)(pluginKey << 48 >>> 48);
    long codeKey = type ^ 0x4f42fc68cb88L;
    int codeKeyHigh = (int)(codeKey >>> 48);
    int codeKeyMid = (int)(codeKey << 16 >>> 32);
    int codeKeyLow = (int)(codeKey << 48 >>> 48);

    Icon baseIcon;
    if (isPluginItem(item, (short)pluginKeyHigh, pluginKeyMid, pluginKeyLow)) {
      Object productCode = invoke(-4612418027225008305L, type, item, ReflectionHelper.args((short)codeKeyHigh, codeKeyMid, codeKeyLow));
      baseIcon = this.logoCache.get(productCode);
    }
    else {
      baseIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    }
    if (item == (AboutContext)readStatic(-4652165959017528408L, type)) {
      baseIcon = AllIcons.Plugins.PluginLogo;
    }
    if (baseIcon == null) {
      return null;
    }

    if (disabled) {
      final LayeredIcon layeredIcon = new LayeredIcon(2);
      layeredIcon.setIcon(baseIcon, 0, 0);
      layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      baseIcon = layeredIcon;
    }
    return baseIcon;
  }

  @NotNull
  private static JBColor getNamedColor(long mode) {
    final JBColor result = JBColor.namedColor(decodeString(-1052754240 - -(char)-7464, 1052754240 - (char)-6516, (int)mode),
                                              new JBColor(new Color(0xC7222D), DarculaColors.RED));
    return result;
  }

  private static JBColor getPinkColor() {
    return JBColor.PINK;
  }

  // Calls the method that ReflectionHelper resolves for the given key, rethrowing the target's own exception
  private static Object invoke(long methodKey, long type, Object target, Object[] args) {
    try {
      return ReflectionHelper.method(methodKey, type).invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static Object readStatic(long fieldKey, long type) {
    try {
      return ReflectionHelper.field(fieldKey, type).get(null);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  private static String decodeString(int order_id, int zoineCode, int mode) {
    int hash = (order_id ^ mode ^ 0xFFFFCC72) & 0xFFFF;

    if (decodedStrings[hash] == null) {
      String src = encodedStrings[hash];
      char[] chars = src.toCharArray();
      // prepare the seed value
      int seed_value = 0;
      switch (chars[0] & 0xFF)
      {
        case 0: seed_value = 106; break;
        case 1: seed_value = 68; break;
        case 2: seed_value = 248; break;
        case 3: seed_value = 12; break;
        case 4: seed_value = 16; break;
        case 5: seed_value = 205; break;
        case 6: seed_value = 35; break;
        case 7: seed_value = 157; break;
        case 8: seed_value = 130; break;
        case 9: seed_value = 107; break;
        case 10: seed_value = 249; break;
        case 11: seed_value = 30; break;
        case 12: seed_value = 78; break;
        case 13: seed_value = 111; break;
        case 14: seed_value = 4; break;
        case 15: seed_value = 247; break;
        case 16: seed_value = 207; break;
        case 17: seed_value = 131; break;
        case 18: seed_value = 59; break;
        case 19: seed_value = 90; break;
        case 20: seed_value = 150; break;
        case 21: seed_value = 47; break;
        case 22: seed_value = 153; break;
        case 23: seed_value = 24; break;
        case 24: seed_value = 133; break;
        case 25: seed_value = 224; break;
        case 26: seed_value = 225; break;
        case 27: seed_value = 187; break;
        case 28: seed_value = 42; break;
        case 29: seed_value = 232; break;
        case 30: seed_value = 194; break;
        case 31: seed_value = 186; break;
        case 32: seed_value = 11; break;
        case 33: seed_value = 86; break;
        case 34: seed_value = 88; break;
        case 35: seed_value = 196; break;
        case 36: seed_value = 6; break;
        case 37: seed_value = 50; break;
        case 38: seed_value = 91; break;
        case 39: seed_value = 234; break;
        case 40: seed_value = 231; break;
        case 41: seed_value = 143; break;
        case 42: seed_value = 67; break;
        case 43: seed_value = 193; break;
        case 44: seed_value = 137; break;
        case 45: seed_value = 17; break;
        case 46: seed_value = 61; break;
        case 47: seed_value = 250; break;
        case 48: seed_value = 127; break;
        case 49: seed_value = 118; break;
        case 50: seed_value = 99; break;
        case 51: seed_value = 83; break;
        case 52: seed_value = 60; break;
        case 53: seed_value = 128; break;
        case 54: seed_value = 51; break;
        case 55: seed_value = 40; break;
        case 56: seed_value = 112; break;
        case 57: seed_value = 148; break;
        case 58: seed_value = 217; break;
        case 59: seed_value = 179; break;
        case 60: seed_value = 195; break;
        case 61: seed_value = 177; break;
        case 62: seed_value = 26; break;
        case 63: seed_value = 167; break;
        case 64: seed_value = 14; break;
        case 65: seed_value = 7; break;
        case 66: seed_value = 146; break;
        case 67: seed_value = 87; break;
        case 68: seed_value = 149; break;
        case 69: seed_value = 140; break;
        case 70: seed_value = 39; break;
        case 71: seed_value = 115; break;
        case 72: seed_value = 66; break;
        case 73: seed_value = 56; break;
        case 74: seed_value = 73; break;
        case 75: seed_value = 253; break;
        case 76: seed_value = 169; break;
        case 77: seed_value = 53; break;
        case 78: seed_value = 208; break;
        case 79: seed_value = 31; break;
        case 80: seed_value = 172; break;
        case 81: seed_value = 254; break;
        case 82: seed_value = 75; break;
        case 83: seed_value = 159; break;
        case 84: seed_value = 10; break;
        case 85: seed_value = 85; break;
        case 86: seed_value = 57; break;
        case 87: seed_value = 19; break;
        case 88: seed_value = 174; break;
        case 89: seed_value = 192; break;
        case 90: seed_value = 101; break;
        case 91: seed_value = 38; break;
        case 92: seed_value = 82; break;
        case 93: seed_value = 142; break;
        case 94: seed_value = 54; break;
        case 95: seed_value = 22; break;
        case 96: seed_value = 203; break;
        case 97: seed_value = 222; break;
        case 98: seed_value = 5; break;
        case 99: seed_value = 3; break;
        case 100: seed_value = 162; break;
        case 101: seed_value = 121; break;
        case 102: seed_value = 178; break;
        case 103: seed_value = 34; break;
        case 104: seed_value = 182; break;
        case 105: seed_value = 226; break;
        case 106: seed_value = 21; break;
        case 107: seed_value = 251; break;
        case 108: seed_value = 252; break;
        case 109: seed_value = 100; break;
        case 110: seed_value = 218; break;
        case 111: seed_value = 204; break;
        case 112: seed_value = 49; break;
        case 113: seed_value = 9; break;
        case 114: seed_value = 171; break;
        case 115: seed_value = 27; break;
        case 116: seed_value = 20; break;
        case 117: seed_value = 46; break;
        case 118: seed_value = 189; break;
        case 119: seed_value = 211; break;
        case 120: seed_value = 136; break;
        case 121: seed_value = 129; break;
        case 122: seed_value = 79; break;
        case 123: seed_value = 33; break;
        case 124: seed_value = 72; break;
        case 125: seed_value = 125; break;
        case 126: seed_value = 158; break;
        case 127: seed_value = 240; break;
        case 128: seed_value = 126; break;
        case 129: seed_value = 236; break;
        case 130: seed_value = 71; break;
        case 131: seed_value = 18; break;
        case 132: seed_value = 36; break;
        case 133: seed_value = 152; break;
        case 134: seed_value = 135; break;
        case 135: seed_value = 104; break;
        case 136: seed_value = 98; break;
        case 137: seed_value = 237; break;
        case 138: seed_value = 93; break;
        case 139: seed_value = 230; break;
        case 140: seed_value = 170; break;
        case 141: seed_value = 134; break;
        case 142: seed_value = 8; break;
        case 143: seed_value = 69; break;
        case 144: seed_value = 76; break;
        case 145: seed_value = 139; break;
        case 146: seed_value = 210; break;
        case 147: seed_value = 244; break;
        case 148: seed_value = 45; break;
        case 149: seed_value = 180; break;
        case 150: seed_value = 238; break;
        case 151: seed_value = 233; break;
        case 152: seed_value = 173; break;
        case 153: seed_value = 219; break;
        case 154: seed_value = 188; break;
        case 155: seed_value = 15; break;
        case 156: seed_value = 197; break;
        case 157: seed_value = 25; break;
        case 158: seed_value = 165; break;
        case 159: seed_value = 114; break;
        case 160: seed_value = 175; break;
        case 161: seed_value = 70; break;
        case 162: seed_value = 246; break;
        case 163: seed_value = 227; break;
        case 164: seed_value = 132; break;
        case 165: seed_value = 48; break;
        case 166: seed_value = 199; break;
        case 167: seed_value = 122; break;
        case 168: seed_value = 214; break;
        case 169: seed_value = 97; break;
        case 170: seed_value = 63; break;
        case 171: seed_value = 44; break;
        case 172: seed_value = 255; break;
        case 173: seed_value = 202; break;
        case 174: seed_value = 13; break;
        case 175: seed_value = 144; break;
        case 176: seed_value = 94; break;
        case 177: seed_value = 119; break;
        case 178: seed_value = 243; break;
        case 179: seed_value = 55; break;
        case 180: seed_value = 37; break;
        case 181: seed_value = 181; break;
        case 182: seed_value = 176; break;
        case 183: seed_value = 220; break;
        case 184: seed_value = 241; break;
        case 185: seed_value = 245; break;
        case 186: seed_value = 92; break;
        case 187: seed_value = 213; break;
        case 188: seed_value = 154; break;
        case 189: seed_value = 191; break;
        case 190: seed_value = 123; break;
        case 191: seed_value = 32; break;
        case 192: seed_value = 89; break;
        case 193: seed_value = 77; break;
        case 194: seed_value = 223; break;
        case 195: seed_value = 113; break;
        case 196: seed_value = 109; break;
        case 197: seed_value = 156; break;
        case 198: seed_value = 120; break;
        case 199: seed_value = 52; break;
        case 200: seed_value = 110; break;
        case 201: seed_value = 198; break;
        case 202: seed_value = 84; break;
        case 203: seed_value = 206; break;
        case 204: seed_value = 41; break;
        case 205: seed_value = 2; break;
        case 206: seed_value = 29; break;
        case 207: seed_value = 117; break;
        case 208: seed_value = 215; break;
        case 209: seed_value = 108; break;
        case 210: seed_value = 151; break;
        case 211: seed_value = 184; break;
        case 212: seed_value = 102; break;
        case 213: seed_value = 164; break;
        case 214: seed_value = 145; break;
        case 215: seed_value = 185; break;
        case 216: seed_value = 155; break;
        case 217: seed_value = 168; break;
        case 218: seed_value = 229; break;
        case 219: seed_value = 64; break;
        case 220: seed_value = 95; break;
        case 221: seed_value = 62; break;
        case 222: seed_value = 138; break;
        case 223: seed_value = 160; break;
        case 224: seed_value = 161; break;
        case 225: seed_value = 163; break;
        case 226: seed_value = 96; break;
        case 227: seed_value = 221; break;
        case 228: seed_value = 58; break;
        case 229: seed_value = 242; break;
        case 230: seed_value = 166; break;
        case 231: seed_value = 201; break;
        case 232: seed_value = 183; break;
        case 233: seed_value = 190; break;
        case 234: seed_value = 209; break;
        case 235: seed_value = 43; break;
        case 236: seed_value = 147; break;
        case 237: seed_value = 200; break;
        case 238: seed_value = 228; break;
        case 239: seed_value = 1; break;
        case 240: seed_value = 212; break;
        case 241: seed_value = 80; break;
        case 242: seed_value = 116; break;
        case 243: seed_value = 216; break;
        case 244: seed_value = 103; break;
        case 245: seed_value = 74; break;
        case 246: seed_value = 124; break;
        case 247: seed_value = 141; break;
        case 248: seed_value = 65; break;
        case 249: seed_value = 23; break;
        case 250: seed_value = 28; break;
        case 251: seed_value = 239; break;
        case 252: seed_value = 0; break;
        case 253: seed_value = 81; break;
        case 254: seed_value = 235; break;
        default: seed_value = 105; break;
      }

      mode ^= zoineCode;

      int low = mode & 0xFF;
      int high = (mode & 0xFFFF) >>> 8;
      low = (low - seed_value) & 0xFF;
      high = (high - seed_value) & 0xFF;

      for (int index = 0; index < chars.length; index++)
      {
        if ((index % 2) == 0)
        {
          chars[index] = (char)(chars[index] ^ low);
          low = (low << 5) | (low >>> 3);
          low = (low ^ chars[index]) & 0xFF;
        }
        else
        {
          chars[index] = (char)(chars[index] ^ high);
          high = (high << 5) | (high >>> 3);
          high = (high ^ chars[index]) & 0xFF;
        }
      }

      decodedStrings[hash] = new String(chars).intern();
    }
    return decodedStrings[hash];
  }

}
