/*
 * Renders each Channel as a list row: a 40-pixel logo beside a bold name and a one-line status
 * description, inside a rounded selectable wrapper. The constructor fills an icon cache keyed by
 * product code from the plugin descriptors, either at once or later on the Swing event thread, and
 * getPluginIcon reads that cache on every render. The host ItemSettings supplies the current
 * channel, each channel's remote item and its display name. The item's session event decides the
 * description text, its color and whether the logo gets a disabled overlay. Rows that open a group
 * are combined with a caption separator, and resource keys and layout constraints come from a
 * static string table that decodeString decodes lazily and caches.
 */
package com.intellij.ide.consent;

import com.intellij.account.session.SessionEvent;
import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.Channel;
import com.intellij.ide.consent.RemoteItem;
import com.intellij.ide.consent.status.ExtendedSessionEvent;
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

public final class PluginListRenderer implements ListCellRenderer<Channel> {
  /**
   * Product code to 40x40 logo, filled by the collectPlugins callback; until that callback has
   * run, lookups return null and getPluginIcon shows the generic plugin logo instead.
   */
  private final Map<String, Icon> iconCache = new HashMap<>();
  /**
   * Supplies the current channel, remote items and display names for every render; it is assigned
   * after collectPlugins starts, which works because the callback touches only iconCache.
   */
  private final ItemSettings host;
  /**
   * When false, the wrapper, any group panel and the caption strip behind it are all left
   * transparent.
   */
  private boolean opaque = true;

  public PluginListRenderer(ItemSettings host) {
    // With plugins already initialized this callback runs synchronously inside the constructor;
    // otherwise it runs later, so rows painted before then keep the fallback logo until the list
    // repaints.
    collectPlugins(plugins -> {
      for (IdeaPluginDescriptor plugin : plugins) {
        // Descriptors without a product code are skipped, so the map never holds a null key.
        if (plugin.getProductCode() == null) {
          continue;
        }
        // Requested at 40x40 to match the application icon that getPluginIcon loads for the
        // current channel.
        Icon icon = PluginLogoApi.getIcon(plugin, 40, 40, null);
        iconCache.put(plugin.getProductCode(), icon);
      }
    });
    this.host = host;
  }

  /**
   * Every render builds new components, so this takes effect only for rows rendered after the
   * call.
   */
  public void setOpaque(boolean opaque) {
    this.opaque = opaque;
  }

  @Override
  public Component getListCellRendererComponent(JList<? extends Channel> list, Channel value, int index, boolean isSelected, boolean cellHasFocus) {
    // A new component tree is built on each call rather than one reused component, so no state
    // from a previous row carries over.
    var panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);
    var textColor = UIUtil.getListForeground(isSelected, true);
    // A channel with no remote item and an item with no session event both end up as a null status
    // and are treated alike below.
    RemoteItem item = host.getRemoteItem(value);
    SessionEvent status;
    if (item == null) {
      status = null;
    }
    else {
      status = item.getSessionEvent();
    }

    // blank entries never get the disabled overlay; a missing or transient status does
    boolean highlighted;
    if (Channel.isBlank(value)) {
      highlighted = false;
    }
    else {
      // For example, a non-blank channel with no remote item gets the overlay, and so does one
      // whose event is transient; one with a non-transient event does not.
      highlighted = status == null || status.getTransient();
    }

    var icon = getPluginIcon(value, highlighted);
    var logo = new JLabel(icon);
    // Six scaled pixels above and below, ten left and right of the logo.
    logo.setBorder(JBUI.Borders.empty(6, 10));
    // The layout constraint comes from the string table; the text column uses a different entry,
    // so logo and text sit in separate regions of the BorderLayout.
    panel.add(logo, decodeString(-1682545590 + -(char) -24633, 1682545590 + (char) -15579, -1682572919));

    // Glue before and after the two labels keeps them vertically centred in the row's height.
    var info = new JBBox(BoxLayout.Y_AXIS);
    info.add(Box.createVerticalGlue());
    info.setBorder(JBUI.Borders.emptyRight(10));
    var name = getName(value);
    var infoName = new JLabel(name);
    // A fixed 13-point bold size, independent of the list font.
    infoName.setFont(infoName.getFont().deriveFont(13.0f).deriveFont(Font.BOLD));
    infoName.setForeground(textColor);
    info.add(infoName);
    // A scaled three-pixel gap between name and description.
    info.add(Box.createVerticalStrut(JBUI.scale(3)));

    var descriptionString = getDescription(value);
    var description = new JLabel(descriptionString);
    Color color;
    // Only a transient status recolours the description: the themed error colour on unselected
    // rows, pink on selected ones. A null status keeps the normal text colour even though it still
    // gets the overlay.
    if (status != null && status.getTransient()) {
      color = isSelected ? getFallbackColor() : getNamedColor();
    }
    else {
      color = textColor;
    }
    description.setForeground(color);
    // Outside Windows the description is one point smaller than the label's default font.
    if (!SystemInfo.isWindows) {
      Font font = description.getFont();
      description.setFont(font.deriveFont(font.getSize() - 1.0f));
    }
    info.add(description);
    info.add(Box.createVerticalGlue());
    panel.add(info, decodeString(-1682545590 + -(char) -24632, -1682545590 - 26065, -1682572919));

    // The wrapper paints selection as a rounded shape using the arc and insets set below.
    var wrap = SelectablePanel.wrap(panel);
    if (!opaque) {
      wrap.setOpaque(false);
    }
    // The selection colour is set only for selected rows, while the background is always the
    // list's unselected colour.
    if (isSelected) {
      wrap.setSelectionColor(UIUtil.getListBackground(isSelected, true));
    }
    wrap.setBackground(UIUtil.getListBackground());
    wrap.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
    // Zero top and bottom, with the popup theme's horizontal inset; the same insets serve as the
    // selection insets and as the empty border, so the content lines up with the highlight.
    var insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    wrap.setSelectionInsets(insets);

    wrap.setBorder(JBUI.Borders.empty(insets));
    JPanel theComponent = wrap;
    // the current channel heads the list; the first of the other channels opens a second group
    if (isOtherChannel(value) && (index == 0 || !isOtherChannel(list.getModel().getElementAt(index - 1)))) {
      theComponent = createGroupPanel(list, wrap, ClientUiBundle.message(
        decodeString(-1682545590 + -(char) -24631, -1682545590 - 32384, -1682572919)), false);
    }
    else if (!isOtherChannel(value) && index == 0) {
      theComponent = createGroupPanel(list, wrap, ClientUiBundle.message(
        decodeString(-1682545590 + -(char) -24630, -1682545590 + -(char) -20850, -1682572919)), true);
    }
    // The accessible name joins the name and description with a separator from the string table
    // and is set on the outer component, whichever of the three it is.
    theComponent.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(infoName.getText(), decodeString(-1682545590 + -(char) -24637, 1682545590 + (char) -22332, -1682572919), description.getText()));

    if (!opaque) {
      // The wrapper was already cleared above; this clears the group panel when one replaced it.
      theComponent.setOpaque(false);
    }
    return theComponent;
  }

  /**
   * Calls back with the plugin descriptors either at once or later. Before plugin initialisation
   * the raw enabled list arrives as a completion stage, and the executor given to thenAcceptAsync
   * hands the callback to SwingUtilities.invokeLater, so it runs on the event dispatch thread.
   * After initialisation the array from getPlugins is wrapped as a list and passed straight in.
   */
  private static void collectPlugins(Consumer<List<? extends IdeaPluginDescriptor>> callback) {
    if (!PluginManagerCore.arePluginsInitialized()) {
      PluginManagerCore.INSTANCE.getEnabledPluginRawList()
        .thenAcceptAsync(callback, runnable -> SwingUtilities.invokeLater(runnable));
    }
    else {
      callback.accept(Arrays.asList(PluginManagerCore.getPlugins()));
    }
  }

  /**
   * Builds a SessionNode holding the row wrapper and a strip with a caption separator, each placed
   * by a BorderLayout constraint from the string table. The separator has 20 pixels of left inset
   * and 8 of bottom inset, and hideLine is true only for the current-channel header so that the
   * first group shows no rule. The strip takes the list's background and follows the opaque flag.
   */
  private @NotNull JPanel createGroupPanel(JList<? extends Channel> list,
                                           SelectablePanel wrap,
                                           @Nls String groupName,
                                           boolean hideLine) {
    var bottomPanel = new JBBox(BoxLayout.X_AXIS);
    bottomPanel.setOpaque(opaque);
    bottomPanel.setBackground(list.getBackground());
    var separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(groupName);
    separator.setHideLine(hideLine);
    separator.setCaptionCentered(false);
    bottomPanel.add(separator);

    JPanel theComponent = new SessionNode(this, new BorderLayout());
    theComponent.add(wrap, decodeString(359787150 + 22715, 359787150 + 7318, 359824965));
    theComponent.add(bottomPanel, decodeString(359787150 + 22714, 359787150 + 32614, 359824965));
    return theComponent;
  }

  /**
   * Plain equality against the host's current channel; value must not be null, and Channel.EMPTY
   * counts as another channel unless it is the current one.
   */
  private boolean isOtherChannel(Channel value) {
    return !value.equals(host.getCurrentChannel());
  }

  /**
   * Checks run in a fixed order: empty or blank channels first, then no session event, then
   * transient, then a missing date or extended event, and finally the dated case. Because
   * transient is tested before the date, a transient event that also has a date still gets the
   * transient message.
   */
  private @NlsContexts.Label String getDescription(Channel value) {
    // A single space rather than empty text keeps the label one line tall, so blank rows keep the
    // same height as others.
    if (value == Channel.EMPTY) return " ";
    if (Channel.isBlank(value)) return " ";

    var remoteItem = host.getRemoteItem(value);
    var se = (remoteItem == null) ? null : remoteItem.getSessionEvent();
    // Without an event, other channels and the current channel each get their own message.
    if (se == null) {
      return isOtherChannel(value)
             ? ClientUiBundle.message(decodeString(1999997130 + 21567, 1999997130 - 1181, 2000019467))
             : ClientUiBundle.message(decodeString(1999997130 + 21566, -1999997130 - 14474, 2000019467));
    }
    if (se.getTransient()) {
      return ClientUiBundle.message(decodeString(1999997130 + 21569, -1999997130 - 1917, 2000019467));
    }
    Date date = se.getDate();
    // An ExtendedSessionEvent takes this message even when it carries a date.
    if (date == null || se instanceof ExtendedSessionEvent) {
      return ClientUiBundle.message(decodeString(1999997130 + 21568, 1999997130 + 26299, 2000019467));
    }
    return ClientUiBundle.message(decodeString(1999997130 + 21571, -1999997130 - 20767, 2000019467));
  }


  /**
   * Other channels look up the cached logo by product code, while the current channel loads the
   * application icon at size 40. Channel.EMPTY always gets the generic plugin logo, and so does
   * any channel whose lookup returns null. When highlighted, the chosen icon becomes the first
   * layer of a two-layer icon with the disabled badge drawn on the second layer.
   */
  private Icon getPluginIcon(Channel value, boolean highlighted) {
    Icon iconName;
    if (isOtherChannel(value)) {
      iconName = iconCache.get(value.getProductCode());
    }
    else {
      iconName = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    }
    if (value == Channel.EMPTY)
      iconName = AllIcons.Plugins.PluginLogo;
    var icon = iconName == null ? AllIcons.Plugins.PluginLogo : iconName;
    if (highlighted) {
      LayeredIcon icon1 = new LayeredIcon(2);
      icon1.setIcon(icon, 0, 0);
      icon1.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      icon = icon1;
    }
    return icon;
  }
  /**
   * The colour key comes from the string table, so themes can override it; otherwise it is
   * 0xC7222D in light themes and DarculaColors.RED in dark ones.
   */
  private static @NotNull JBColor getNamedColor() {
    return JBColor.namedColor(decodeString(904907280 + 5238, -904907280 - -14759, 904913793),
                              new JBColor(new Color(0xC7222D), DarculaColors.RED));
  }

  /**
   * Used for transient descriptions on selected rows, in place of the themed colour.
   */
  private static  JBColor getFallbackColor() {
    return JBColor.PINK;
  }

  @Nls
  private String getName(Channel value) {
    // The empty channel has no host entry and gets a localised placeholder; every other channel
    // asks the host.
    if (value == Channel.EMPTY) {
      return ClientUiBundle.message(decodeString(528474240 - 6031, -528474240 - 2763, 528479742));
    }
    return host.getDisplayName(value);
  }

  /**
   * Unpacks the encrypted string table.
   */
  static {
    // Fills 18 slots from two sources read one after the other, each cut into chunks whose lengths
    // are stored inline.
    String[] data = new String[18];
    int count = 0;
    String source = "";
    int sourceLength = source.length();
    int chunkLength = 4;
    int position = -1;
    int salt = 93;
    boolean secondSource = false;
    while (true) {
      position++;
      // The first chunk's length is preset; position was -1 and is incremented first, so this
      // reads from index 0.
      char[] chars = source.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 74;
            break;
          case 1:
            mask = 25;
            break;
          case 2:
            mask = 63;
            break;
          case 3:
            mask = 61;
            break;
          case 4:
            mask = 124;
            break;
          case 5:
            mask = 64;
            break;
          default:
            mask = 39;
            break;
        }
        // Each char is XORed with salt ^ mask, where the mask cycles through seven values by
        // index; for example, index 0 and index 7 in the first source both use 93 ^ 74 = 23.
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interned so equal entries share one instance.
      data[count++] = new String(chars).intern();
      // After a chunk, the char at the new position holds the next chunk's length, and the
      // increment at the top of the loop then skips over that length char.
      if ((position += chunkLength) < sourceLength) {
        chunkLength = source.charAt(position);
        continue;
      }
      if (secondSource) {
        break;
      }
      // The second source is read exactly once, with its own first chunk length and salt; the flag
      // ends the loop when it is used up.
      secondSource = true;
      source = "";
      sourceLength = source.length();
      chunkLength = 17;
      position = -1;
      salt = 52;
    }
    encodedStrings = data;
    // All null at first; decodeString fills a slot the first time it is asked for.
    decodedStrings = new String[18];
  }
  /**
   * Entries XORed by the static block but still keyed; decodeString removes the second layer.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; a non-null slot is returned without further work.
   */
  private static final String[] decodedStrings;

  /**
   * Decodes one entry of the string table on first use and caches it.
   */
  private static String decodeString(int keyNumber, int callerNumber, int encodeNumber) {
    // The slot index is the XOR of the two arguments with 0x3D0A, kept to 16 bits; it must fall in
    // 0 to 17, the size of both arrays.
    int key = ((keyNumber ^ encodeNumber) ^ 0x3D0A) & 0xFFFF;
    if (decodedStrings[key] == null) {
      char[] chars = encodedStrings[key].toCharArray();
      // The low byte of the still-encoded first char picks one of 256 fillers: 0 to 254 are
      // listed, and 255 falls to the default.
      int filler = chars[0] & 0xFF;

      // get filler
      switch (filler) {
        case 0:
          filler = 0x43;
          break;
        case 1:
          filler = 0xBC;
          break;
        case 2:
          filler = 0x7C;
          break;
        case 3:
          filler = 0xA5;
          break;
        case 4:
          filler = 0x4E;
          break;
        case 5:
          filler = 0xCB;
          break;
        case 6:
          filler = 0x3;
          break;
        case 7:
          filler = 0xEE;
          break;
        case 8:
          filler = 0x72;
          break;
        case 9:
          filler = 0x70;
          break;
        case 10:
          filler = 0x6E;
          break;
        case 11:
          filler = 0x34;
          break;
        case 12:
          filler = 0x7D;
          break;
        case 13:
          filler = 0x98;
          break;
        case 14:
          filler = 0x21;
          break;
        case 15:
          filler = 0xF2;
          break;
        case 16:
          filler = 0xE;
          break;
        case 17:
          filler = 0xA7;
          break;
        case 18:
          filler = 0x19;
          break;
        case 19:
          filler = 0x4A;
          break;
        case 20:
          filler = 0xE3;
          break;
        case 21:
          filler = 0x37;
          break;
        case 22:
          filler = 0x1B;
          break;
        case 23:
          filler = 0x7A;
          break;
        case 24:
          filler = 0xEA;
          break;
        case 25:
          filler = 0x12;
          break;
        case 26:
          filler = 0x27;
          break;
        case 27:
          filler = 0x5A;
          break;
        case 28:
          filler = 0xF5;
          break;
        case 29:
          filler = 0xA;
          break;
        case 30:
          filler = 0xA1;
          break;
        case 31:
          filler = 0xDA;
          break;
        case 32:
          filler = 0x8;
          break;
        case 33:
          filler = 0x40;
          break;
        case 34:
          filler = 0x91;
          break;
        case 35:
          filler = 0x46;
          break;
        case 36:
          filler = 0xE4;
          break;
        case 37:
          filler = 0xAD;
          break;
        case 38:
          filler = 0x23;
          break;
        case 39:
          filler = 0xCC;
          break;
        case 40:
          filler = 0xD8;
          break;
        case 41:
          filler = 0xE2;
          break;
        case 42:
          filler = 0x76;
          break;
        case 43:
          filler = 0x92;
          break;
        case 44:
          filler = 0x62;
          break;
        case 45:
          filler = 0x9E;
          break;
        case 46:
          filler = 0xCF;
          break;
        case 47:
          filler = 0xA8;
          break;
        case 48:
          filler = 0xA9;
          break;
        case 49:
          filler = 0x97;
          break;
        case 50:
          filler = 0xC8;
          break;
        case 51:
          filler = 0x5B;
          break;
        case 52:
          filler = 0x44;
          break;
        case 53:
          filler = 0x63;
          break;
        case 54:
          filler = 0x32;
          break;
        case 55:
          filler = 0xD0;
          break;
        case 56:
          filler = 0xB8;
          break;
        case 57:
          filler = 0xA4;
          break;
        case 58:
          filler = 0xCE;
          break;
        case 59:
          filler = 0x35;
          break;
        case 60:
          filler = 0xFB;
          break;
        case 61:
          filler = 0xEC;
          break;
        case 62:
          filler = 0xC;
          break;
        case 63:
          filler = 0xC7;
          break;
        case 64:
          filler = 0xAC;
          break;
        case 65:
          filler = 0x14;
          break;
        case 66:
          filler = 0x4;
          break;
        case 67:
          filler = 0x5F;
          break;
        case 68:
          filler = 0x2D;
          break;
        case 69:
          filler = 0xB1;
          break;
        case 70:
          filler = 0xBB;
          break;
        case 71:
          filler = 0x31;
          break;
        case 72:
          filler = 0x1F;
          break;
        case 73:
          filler = 0xDC;
          break;
        case 74:
          filler = 0x3B;
          break;
        case 75:
          filler = 0xE8;
          break;
        case 76:
          filler = 0x26;
          break;
        case 77:
          filler = 0x96;
          break;
        case 78:
          filler = 0x29;
          break;
        case 79:
          filler = 0xBA;
          break;
        case 80:
          filler = 0x77;
          break;
        case 81:
          filler = 0xE9;
          break;
        case 82:
          filler = 0x6D;
          break;
        case 83:
          filler = 0x52;
          break;
        case 84:
          filler = 0x69;
          break;
        case 85:
          filler = 0x56;
          break;
        case 86:
          filler = 0x17;
          break;
        case 87:
          filler = 0xFE;
          break;
        case 88:
          filler = 0xE7;
          break;
        case 89:
          filler = 0x25;
          break;
        case 90:
          filler = 0x30;
          break;
        case 91:
          filler = 0x78;
          break;
        case 92:
          filler = 0x5E;
          break;
        case 93:
          filler = 0x80;
          break;
        case 94:
          filler = 0x1D;
          break;
        case 95:
          filler = 0xE5;
          break;
        case 96:
          filler = 0xAA;
          break;
        case 97:
          filler = 0x41;
          break;
        case 98:
          filler = 0x75;
          break;
        case 99:
          filler = 0xE1;
          break;
        case 100:
          filler = 0x11;
          break;
        case 101:
          filler = 0x86;
          break;
        case 102:
          filler = 0x15;
          break;
        case 103:
          filler = 0x3C;
          break;
        case 104:
          filler = 0x2;
          break;
        case 105:
          filler = 0xA6;
          break;
        case 106:
          filler = 0x85;
          break;
        case 107:
          filler = 0xCD;
          break;
        case 108:
          filler = 0x4B;
          break;
        case 109:
          filler = 0x1A;
          break;
        case 110:
          filler = 0x2B;
          break;
        case 111:
          filler = 0xC1;
          break;
        case 112:
          filler = 0x6B;
          break;
        case 113:
          filler = 0xF9;
          break;
        case 114:
          filler = 0xD5;
          break;
        case 115:
          filler = 0x53;
          break;
        case 116:
          filler = 0x9;
          break;
        case 117:
          filler = 0x8F;
          break;
        case 118:
          filler = 0xA2;
          break;
        case 119:
          filler = 0xF0;
          break;
        case 120:
          filler = 0xF;
          break;
        case 121:
          filler = 0x3A;
          break;
        case 122:
          filler = 0x5;
          break;
        case 123:
          filler = 0x95;
          break;
        case 124:
          filler = 0xB7;
          break;
        case 125:
          filler = 0x9C;
          break;
        case 126:
          filler = 0xC9;
          break;
        case 127:
          filler = 0xCA;
          break;
        case 128:
          filler = 0x48;
          break;
        case 129:
          filler = 0x8B;
          break;
        case 130:
          filler = 0xBE;
          break;
        case 131:
          filler = 0x7E;
          break;
        case 132:
          filler = 0x42;
          break;
        case 133:
          filler = 0x89;
          break;
        case 134:
          filler = 0x61;
          break;
        case 135:
          filler = 0xBF;
          break;
        case 136:
          filler = 0xB;
          break;
        case 137:
          filler = 0x6C;
          break;
        case 138:
          filler = 0x79;
          break;
        case 139:
          filler = 0x1E;
          break;
        case 140:
          filler = 0xD9;
          break;
        case 141:
          filler = 0x9B;
          break;
        case 142:
          filler = 0xDB;
          break;
        case 143:
          filler = 0x3D;
          break;
        case 144:
          filler = 0xB5;
          break;
        case 145:
          filler = 0xF4;
          break;
        case 146:
          filler = 0x18;
          break;
        case 147:
          filler = 0x45;
          break;
        case 148:
          filler = 0x84;
          break;
        case 149:
          filler = 0xD6;
          break;
        case 150:
          filler = 0xA0;
          break;
        case 151:
          filler = 0xB4;
          break;
        case 152:
          filler = 0x38;
          break;
        case 153:
          filler = 0x59;
          break;
        case 154:
          filler = 0x1;
          break;
        case 155:
          filler = 0x0;
          break;
        case 156:
          filler = 0xC2;
          break;
        case 157:
          filler = 0x16;
          break;
        case 158:
          filler = 0x22;
          break;
        case 159:
          filler = 0x55;
          break;
        case 160:
          filler = 0xFF;
          break;
        case 161:
          filler = 0x82;
          break;
        case 162:
          filler = 0xB6;
          break;
        case 163:
          filler = 0xE0;
          break;
        case 164:
          filler = 0xB9;
          break;
        case 165:
          filler = 0xED;
          break;
        case 166:
          filler = 0x94;
          break;
        case 167:
          filler = 0x28;
          break;
        case 168:
          filler = 0x2C;
          break;
        case 169:
          filler = 0xA3;
          break;
        case 170:
          filler = 0x9F;
          break;
        case 171:
          filler = 0xAF;
          break;
        case 172:
          filler = 0x3E;
          break;
        case 173:
          filler = 0xDE;
          break;
        case 174:
          filler = 0xD3;
          break;
        case 175:
          filler = 0x3F;
          break;
        case 176:
          filler = 0x8E;
          break;
        case 177:
          filler = 0xEB;
          break;
        case 178:
          filler = 0x6A;
          break;
        case 179:
          filler = 0xDF;
          break;
        case 180:
          filler = 0x71;
          break;
        case 181:
          filler = 0x5C;
          break;
        case 182:
          filler = 0x73;
          break;
        case 183:
          filler = 0x65;
          break;
        case 184:
          filler = 0x33;
          break;
        case 185:
          filler = 0xD2;
          break;
        case 186:
          filler = 0xC6;
          break;
        case 187:
          filler = 0x4F;
          break;
        case 188:
          filler = 0xDD;
          break;
        case 189:
          filler = 0x99;
          break;
        case 190:
          filler = 0x68;
          break;
        case 191:
          filler = 0xF3;
          break;
        case 192:
          filler = 0x57;
          break;
        case 193:
          filler = 0xBD;
          break;
        case 194:
          filler = 0xD7;
          break;
        case 195:
          filler = 0x4C;
          break;
        case 196:
          filler = 0x74;
          break;
        case 197:
          filler = 0x36;
          break;
        case 198:
          filler = 0x5D;
          break;
        case 199:
          filler = 0x39;
          break;
        case 200:
          filler = 0x7F;
          break;
        case 201:
          filler = 0x8C;
          break;
        case 202:
          filler = 0x58;
          break;
        case 203:
          filler = 0xB3;
          break;
        case 204:
          filler = 0x1C;
          break;
        case 205:
          filler = 0xFC;
          break;
        case 206:
          filler = 0x50;
          break;
        case 207:
          filler = 0x7B;
          break;
        case 208:
          filler = 0x24;
          break;
        case 209:
          filler = 0xB0;
          break;
        case 210:
          filler = 0x81;
          break;
        case 211:
          filler = 0x9D;
          break;
        case 212:
          filler = 0xC5;
          break;
        case 213:
          filler = 0xD;
          break;
        case 214:
          filler = 0x51;
          break;
        case 215:
          filler = 0x49;
          break;
        case 216:
          filler = 0x64;
          break;
        case 217:
          filler = 0x90;
          break;
        case 218:
          filler = 0x20;
          break;
        case 219:
          filler = 0x93;
          break;
        case 220:
          filler = 0xF7;
          break;
        case 221:
          filler = 0x9A;
          break;
        case 222:
          filler = 0x2F;
          break;
        case 223:
          filler = 0xF6;
          break;
        case 224:
          filler = 0x6F;
          break;
        case 225:
          filler = 0x83;
          break;
        case 226:
          filler = 0x67;
          break;
        case 227:
          filler = 0xC4;
          break;
        case 228:
          filler = 0xC0;
          break;
        case 229:
          filler = 0xAE;
          break;
        case 230:
          filler = 0xFA;
          break;
        case 231:
          filler = 0xD1;
          break;
        case 232:
          filler = 0xD4;
          break;
        case 233:
          filler = 0x10;
          break;
        case 234:
          filler = 0x8D;
          break;
        case 235:
          filler = 0xFD;
          break;
        case 236:
          filler = 0xF8;
          break;
        case 237:
          filler = 0x13;
          break;
        case 238:
          filler = 0xE6;
          break;
        case 239:
          filler = 0x4D;
          break;
        case 240:
          filler = 0x8A;
          break;
        case 241:
          filler = 0x6;
          break;
        case 242:
          filler = 0x54;
          break;
        case 243:
          filler = 0x88;
          break;
        case 244:
          filler = 0x2A;
          break;
        case 245:
          filler = 0xEF;
          break;
        case 246:
          filler = 0xC3;
          break;
        case 247:
          filler = 0xAB;
          break;
        case 248:
          filler = 0x47;
          break;
        case 249:
          filler = 0x2E;
          break;
        case 250:
          filler = 0xB2;
          break;
        case 251:
          filler = 0x7;
          break;
        case 252:
          filler = 0x87;
          break;
        case 253:
          filler = 0xF1;
          break;
        case 254:
          filler = 0x60;
          break;
        default:
          filler = 0x66;
          break;
      }
      // Only the low 16 bits of callerNumber ^ encodeNumber are used: the low byte seeds the key
      // for even positions and the next byte seeds the key for odd ones.
      int keyBits = callerNumber ^ encodeNumber;
      // The subtraction wraps into 0 to 255; for example, a low byte of 0x10 with filler 0x43
      // gives 16 - 67 = -51, which becomes 205.
      int firstKey = (keyBits & 0xFF) - filler;
      if (firstKey < 0) {
        firstKey += 256;
      }
      int secondKey = ((keyBits & 0xFFFF) >>> 8) - filler;
      if (secondKey < 0) {
        secondKey += 256;
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by
      // three bits within a byte and XORed with the char just decoded, so every later char at that
      // parity depends on all earlier ones. For example, 205 rotates to 185 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (((i % 2) == 0)) {
          chars[i] = (char) (chars[i] ^ firstKey);
          firstKey = (((firstKey >>> 3) | (firstKey << 5)) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char) (chars[i] ^ secondKey);
          secondKey = (((secondKey >>> 3) | (secondKey << 5)) ^ chars[i]) & 0xFF;
        }
      }
      decodedStrings[key] = new String(chars);
      // Interned like the table entries, so callers share one instance per text.
      decodedStrings[key] = decodedStrings[key].intern();
    }
    return decodedStrings[key];
  }


}
