/*
 * Renders each ActionContext in a JList as a row with a product icon, a bold title and a status
 * subtitle, wrapped in a SelectablePanel and, for the first row of a group, topped with a
 * captioned GroupHeaderSeparator. The constructor fills an icon cache keyed by product code from
 * plugin descriptors, either at once or later on the Swing event thread once plugins load. Swing
 * calls getListCellRendererComponent, which casts the value and delegates to buildCellComponent.
 * That method asks the ActionNameResolver owner for the Item and its AgreementComponent, whose
 * expiry drives the disabled icon overlay, the subtitle text and its color. Layout constraints and
 * message keys come from a static string table that decodeString unmasks lazily, with each caller
 * passing an id, a seed and a key derived from RENDER_KEY.
 */
package com.intellij.ide.async;

import com.intellij.account.agreement.AgreementComponent;
import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.Item;
import com.intellij.ide.license.DateAware;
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
  // Selects this renderer's entries in the string table
  private static final long RENDER_KEY = 92697022100388L ^ 0x57e9d98950f4L;

  /**
   * Masked entries built once by the static block below, in chunk order across both blocks, so a
   * decodeString index points at the same slot here and in DECODED_STRINGS.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazily filled cache parallel to ENCODED_STRINGS; a null slot means that entry has not been
   * requested yet.
   */
  private static final String[] DECODED_STRINGS;

  // Splits the packed string data into chunks and unmasks each of them
  static {
    // Eighteen slots, matching DECODED_STRINGS; count is the next free slot.
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk of each block has a fixed length set here; every later chunk's length is
    // read from the character just before it.
    int chunkLength = 4;
    // Starts at -1 because each pass increments position first, which also steps over the length
    // character read at the end of the previous pass.
    int position = -1;
    // Combined with the per-position mask below; the second block switches it, so the two blocks
    // are masked differently.
    int salt = 27;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles with period seven over positions within a chunk, so positions 0 and 7
        // are XORed with the same value.
        switch (i % 7) {
          case 0: mask = 72; break;
          case 1: mask = 30; break;
          case 2: mask = 97; break;
          case 3: mask = 24; break;
          case 4: mask = 113; break;
          case 5: mask = 18; break;
          default: mask = 56; break;
        }
        // XOR with the same value twice restores a character, so this one step both masks and
        // unmasks.
        chars[i] = (char) (chars[i] ^ (salt ^ mask));
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      // After a chunk, position lands on the next chunk's length character; if that is still
      // inside the data, read the length and loop, letting the next increment skip it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The second time the data runs out, both blocks are done.
      if (lastBlock) {
        break;
      }
      // Switch to the second block with its own first-chunk length and salt, resetting position to
      // -1 for the same reason as above.
      lastBlock = true;
      data = "";
      dataLength = data.length();
      chunkLength = 17;
      position = -1;
      salt = 16;
    }
    ENCODED_STRINGS = strings;
    // Starts all null, so the first request for each entry triggers its decoding in decodeString.
    DECODED_STRINGS = new String[18];
  }

  /**
   * Product code to logo; written by the constructor's callback, possibly after rows were already
   * drawn, and read by getPluginIcon, where a missing key falls back to the generic plugin logo.
   */
  private final Map<String, Icon> iconCache = new HashMap<>();
  /**
   * Supplies the Item for a context, product names and the IDE's own context used by isPlugin.
   */
  private final ActionNameResolver owner;
  /**
   * When false, the row wrapper, group panel and header box are left non-opaque so the list
   * background shows through.
   */
  private boolean selectable = true;

  public PluginListRenderer(ActionNameResolver owner) {
    // If plugins are not initialized yet, the callback runs later on the event thread; it only
    // fills the cache and triggers no repaint, so rows drawn earlier keep the fallback logo until
    // redrawn.
    runAfterPluginsLoaded((Consumer<List<? extends IdeaPluginDescriptor>>) callback -> {
      for (IdeaPluginDescriptor descriptor : callback) {
        String productCode = descriptor.getProductCode();
        // Descriptors without a product code are skipped, since getPluginIcon looks icons up by
        // product code.
        if (productCode != null) {
          Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
          iconCache.put(productCode, icon);
        }
      }
    });
    this.owner = owner;
  }

  /**
   * Affects only cells built after the call, since each cell reads the flag while being built.
   */
  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  /**
   * Builds a fresh component tree for every call: icon on one side, title and subtitle stacked
   * beside it, then wrapping and optional group header.
   */
  public Component buildCellComponent(JList list, ActionContext actionContext, int index, boolean isSelected, boolean hasFocus) {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);
    Color fg = UIUtil.getListForeground(isSelected, true);

    // The owner may return null, in which case component is null and the entry is treated as
    // having no agreement.
    Item item = owner.apply(actionContext);
    AgreementComponent component = item == null ? null : item.getDisplayName();

    // Free contexts are never inactive; otherwise a missing or expired agreement marks the row,
    // e.g. a paid plugin whose agreement reports isExpired() gets the disabled overlay.
    boolean inactive =
      !ActionContextUtil.isFree(actionContext) &&
      (component == null || component.isExpired());

    Icon icon = getPluginIcon(actionContext, inactive);
    JLabel icons = new JLabel(icon);
    icons.setBorder(JBUI.Borders.empty(6, 10));
    // The constraint string comes from the string table; the id, seed and key arguments pick and
    // unmask the entry.
    panel.add(icons, decodeString(1822135140 + 10253, -1822135140 - 11636, (int) RENDER_KEY));

    // Glue before the title and after the subtitle keeps the pair vertically centered when the row
    // is taller than the text.
    Box info = new JBBox(BoxLayout.Y_AXIS);
    info.add(Box.createVerticalGlue());
    info.setBorder(JBUI.Borders.emptyRight(10));

    JLabel title = new JLabel(getTitle(actionContext));
    // Fixed 13 point bold, derived from the label's current font.
    title.setFont(title.getFont().deriveFont(13F).deriveFont(Font.BOLD));
    title.setForeground(fg);
    info.add(title);
    info.add(Box.createVerticalStrut(JBUI.scale(3)));

    JLabel subtitle = new JLabel(getSubtitle(actionContext));

    // Only an expired agreement changes the color; a missing agreement also makes the row inactive
    // but keeps the normal foreground.
    Color subtitleColor = fg;
    if (component != null && component.isExpired()) {
      // Selected expired rows use the pink placeholder color, unselected ones the themed named
      // color from getDefaultColor.
      if (isSelected) {
        subtitleColor = getPlaceholderColor();
      } else {
        subtitleColor = getDefaultColor();
      }
    }
    subtitle.setForeground(subtitleColor);
    // Outside Windows the subtitle is one point smaller than the default label font.
    if (!SystemInfo.isWindows) {
      Font font = subtitle.getFont();
      subtitle.setFont(font.deriveFont(font.getSize() - 1f));
    }

    info.add(subtitle);
    info.add(Box.createVerticalGlue());
    panel.add(info, decodeString(1822135140 + 10252, -1822135140 - -1318, (int) RENDER_KEY));

    SelectablePanel wrappedPanel = SelectablePanel.wrap(panel);
    if (!selectable) {
      wrappedPanel.setOpaque(false);
    }
    // The selection color is set only for selected rows; the plain background is set for all.
    if (isSelected) {
      wrappedPanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
    }
    wrappedPanel.setBackground(UIUtil.getListBackground());
    wrappedPanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
    // Horizontal-only insets, reused as the border so the content lines up with the rounded
    // selection highlight.
    JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    wrappedPanel.setSelectionInsets(insets);
    wrappedPanel.setBorder(JBUI.Borders.empty(insets));

    JPanel result = wrappedPanel;
    // Grouping: a plugin row gets a header with a visible line when it starts a run of plugin
    // rows, and a non-plugin row gets one with a hidden line only at index 0; for a model [IDE,
    // pluginA, pluginB], rows 0 and 1 get headers and row 2 does not.
    if (isPlugin(actionContext)) {
      // The plugin header goes above the first plugin entry only
      if (index == 0 || !isPlugin((ActionContext) list.getModel().getElementAt(index - 1))) {
        result = createGroupPanel(list, wrappedPanel,
                                  LicensingBundle.message(decodeString(1822135140 + 10255, -1822135140 - 15512, (int) RENDER_KEY)),
                                  false);
      }
    } else if (index == 0) {
      result = createGroupPanel(list, wrappedPanel,
                                LicensingBundle.message(decodeString(1822135140 + 10254, 1822135140 + 25805, (int) RENDER_KEY)),
                                true);
    }

    // Set on the returned component, which is either the wrapper or the group panel, so screen
    // readers get title, a separator string from the table and subtitle together.
    result.getAccessibleContext().setAccessibleName(
      AccessibleContextUtil.combineAccessibleStrings(title.getText(),
                                                     decodeString(1822135140 + 10257, 1822135140 + 14355, (int) RENDER_KEY),
                                                     subtitle.getText()));
    // The group panel is a new object, so opacity is cleared here as well as on the wrapper.
    if (!selectable) {
      result.setOpaque(false);
    }
    return result;
  }

  @Nls
  private String getTitle(ActionContext actionContext) {
    // Compared by identity; the core context gets a bundle message instead of asking the owner for
    // a name.
    if (actionContext == ActionContextUtil.CORE_CONTEXT) {
      return LicensingBundle.message(
        decodeString(-1377283560 - -15006, -1377283560 - -11781, (int) (RENDER_KEY ^ 0x1bdac17337c2L)));
    }
    return owner.getProductName(actionContext);
  }

  @NlsContexts.Label
  private String getSubtitle(ActionContext actionContext) {
    // Each method derives its own key from RENDER_KEY for its string-table lookups.
    int key = (int) (RENDER_KEY ^ 0x3497e3b1dcd8L);
    // A single space rather than empty text, so the subtitle label still takes a line's height and
    // rows stay aligned.
    if (actionContext == ActionContextUtil.CORE_CONTEXT || ActionContextUtil.isFree(actionContext)) {
      return " ";
    }
    Item item = owner.apply(actionContext);
    AgreementComponent component = item == null ? null : item.getDisplayName();
    // With no agreement, plugins and the IDE's own entry get different messages.
    if (component == null) {
      if (isPlugin(actionContext)) {
        return LicensingBundle.message(decodeString(-1893044010 - 2357, 1893044010 + 10626, key));
      }
      return LicensingBundle.message(decodeString(-1893044010 - 2358, -1893044010 - 2428, key));
    }
    // Expiry is checked before the date, so an expired agreement never shows a date.
    if (component.isExpired()) {
      return LicensingBundle.message(decodeString(-1893044010 - 2355, -1893044010 - 23716, key));
    }
    Date expiration = component.getExpirationDate();
    // No date, or a DateAware agreement, gives the dateless message.
    if (expiration == null || component instanceof DateAware) {
      return LicensingBundle.message(decodeString(-1893044010 - 2356, -1893044010 - -2946, key));
    }
    // Otherwise the message receives the expiration date in long format as its argument.
    return LicensingBundle.message(decodeString(-1893044010 - 2353, -1893044010 - -798, key),
                                   NlsMessages.formatDateLong(expiration));
  }

  // Every entry except the IDE's own one counts as a plugin
  private boolean isPlugin(ActionContext actionContext) {
    return !actionContext.equals(owner.getIdeContext());
  }

  /**
   * Picks the base icon, then optionally layers a disabled badge over it.
   */
  private Icon getPluginIcon(ActionContext actionContext, boolean disabled) {
    // Plugins take the cached logo, which may be null on a cache miss; the IDE's own entry loads
    // the application icon at size 40.
    Icon appIcon =
      isPlugin(actionContext) ?
      iconCache.get(actionContext.getProductCode()) :
      AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    // The core context always shows the generic plugin logo, overriding either choice above.
    if (actionContext == ActionContextUtil.CORE_CONTEXT) {
      appIcon = AllIcons.Plugins.PluginLogo;
    }
    // Covers a cache miss or a null application icon.
    if (appIcon == null) {
      appIcon = AllIcons.Plugins.PluginLogo;
    }
    Icon icon = appIcon;
    if (disabled) {
      // Two layers: the base icon in layer 0 and the disabled badge in layer 1.
      LayeredIcon layered = new LayeredIcon(2);
      layered.setIcon(icon, 0, 0);
      layered.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      icon = layered;
    }
    return icon;
  }

  @NotNull
  private JPanel createGroupPanel(JList list, SelectablePanel component, @Nls String title, boolean invisible) {
    int key = (int) (RENDER_KEY ^ 0x919e5082f87L);
    Box box = new JBBox(BoxLayout.X_AXIS);
    // The header box is opaque only for selectable lists, matching the row wrapper.
    box.setOpaque(selectable);
    box.setBackground(list.getBackground());
    // Insets leave 20 on the left and 8 below the caption line.
    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(title);
    // The invisible flag hides only the line; the caption is still drawn.
    separator.setHideLine(invisible);
    separator.setCaptionCentered(false);
    box.add(separator);

    // ItemPanel receives this renderer; the entry and header are added with string-table
    // constraints.
    JPanel result = new ItemPanel(this, new BorderLayout());
    result.add(component, decodeString(-1986759060 + -(char) -7812, 1986759060 + (char) -24806, key));
    result.add(box, decodeString(-1986759060 + -(char) -7813, 1986759060 + (char) -31460, key));

    return result;
  }

  @NotNull
  private static JBColor getDefaultColor() {
    // Looks up a themed named color, falling back to a light RGB value and DarculaColors.RED for
    // dark themes.
    return JBColor.namedColor(decodeString(1488824130 - 23148, 1488824130 - 20985, (int) (RENDER_KEY ^ 0x2ce33426f7aaL)),
                              new JBColor(new Color(13050413), DarculaColors.RED));
  }

  /**
   * Used for the subtitle of selected rows with an expired agreement.
   */
  private static JBColor getPlaceholderColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // The model must hold ActionContext values; anything else fails the cast.
    return buildCellComponent(list, (ActionContext) value, index, isSelected, cellHasFocus);
  }

  /**
   * Raw Consumer: the initialized branch passes all plugins synchronously on the caller's thread,
   * while the other passes the enabled raw list once the future completes, dispatched through
   * invokeLater.
   */
  private static void runAfterPluginsLoaded(Consumer consumer) {
    if (PluginManagerCore.arePluginsInitialized()) {
      consumer.accept(Arrays.asList(PluginManagerCore.getPlugins()));
    } else {
      PluginManagerCore.INSTANCE.getEnabledPluginRawList().thenAcceptAsync(consumer, runnable -> SwingUtilities.invokeLater(runnable));
    }
  }

  // Unmasks a string-table entry on first use and caches the result
  private static String decodeString(int id, int seed, int key) {
    // Only the low 16 bits are kept; callers pick id and key so the result lands inside the
    // eighteen-slot table.
    int index = (id ^ key ^ 0x1821) & 0xffff;
    // Each entry is decoded at most once; later calls return the cached string.
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int offset;
      // The low byte of the first masked character selects an offset from this 256-entry table.
      switch (chars[0] & 0xff) {
        case 0: offset = 69; break;
        case 1: offset = 86; break;
        case 2: offset = 247; break;
        case 3: offset = 140; break;
        case 4: offset = 128; break;
        case 5: offset = 170; break;
        case 6: offset = 43; break;
        case 7: offset = 51; break;
        case 8: offset = 8; break;
        case 9: offset = 123; break;
        case 10: offset = 3; break;
        case 11: offset = 149; break;
        case 12: offset = 253; break;
        case 13: offset = 176; break;
        case 14: offset = 118; break;
        case 15: offset = 7; break;
        case 16: offset = 132; break;
        case 17: offset = 186; break;
        case 18: offset = 141; break;
        case 19: offset = 103; break;
        case 20: offset = 117; break;
        case 21: offset = 194; break;
        case 22: offset = 93; break;
        case 23: offset = 207; break;
        case 24: offset = 209; break;
        case 25: offset = 100; break;
        case 26: offset = 192; break;
        case 27: offset = 142; break;
        case 28: offset = 163; break;
        case 29: offset = 234; break;
        case 30: offset = 120; break;
        case 31: offset = 171; break;
        case 32: offset = 47; break;
        case 33: offset = 174; break;
        case 34: offset = 58; break;
        case 35: offset = 68; break;
        case 36: offset = 177; break;
        case 37: offset = 215; break;
        case 38: offset = 255; break;
        case 39: offset = 124; break;
        case 40: offset = 2; break;
        case 41: offset = 157; break;
        case 42: offset = 232; break;
        case 43: offset = 91; break;
        case 44: offset = 61; break;
        case 45: offset = 143; break;
        case 46: offset = 72; break;
        case 47: offset = 222; break;
        case 48: offset = 196; break;
        case 49: offset = 213; break;
        case 50: offset = 198; break;
        case 51: offset = 206; break;
        case 52: offset = 210; break;
        case 53: offset = 229; break;
        case 54: offset = 144; break;
        case 55: offset = 238; break;
        case 56: offset = 40; break;
        case 57: offset = 50; break;
        case 58: offset = 125; break;
        case 59: offset = 254; break;
        case 60: offset = 165; break;
        case 61: offset = 98; break;
        case 62: offset = 236; break;
        case 63: offset = 131; break;
        case 64: offset = 159; break;
        case 65: offset = 119; break;
        case 66: offset = 138; break;
        case 67: offset = 227; break;
        case 68: offset = 83; break;
        case 69: offset = 0; break;
        case 70: offset = 16; break;
        case 71: offset = 145; break;
        case 72: offset = 19; break;
        case 73: offset = 204; break;
        case 74: offset = 94; break;
        case 75: offset = 60; break;
        case 76: offset = 199; break;
        case 77: offset = 21; break;
        case 78: offset = 29; break;
        case 79: offset = 166; break;
        case 80: offset = 89; break;
        case 81: offset = 13; break;
        case 82: offset = 175; break;
        case 83: offset = 237; break;
        case 84: offset = 12; break;
        case 85: offset = 190; break;
        case 86: offset = 102; break;
        case 87: offset = 92; break;
        case 88: offset = 27; break;
        case 89: offset = 246; break;
        case 90: offset = 63; break;
        case 91: offset = 216; break;
        case 92: offset = 95; break;
        case 93: offset = 200; break;
        case 94: offset = 121; break;
        case 95: offset = 219; break;
        case 96: offset = 195; break;
        case 97: offset = 156; break;
        case 98: offset = 201; break;
        case 99: offset = 26; break;
        case 100: offset = 231; break;
        case 101: offset = 154; break;
        case 102: offset = 84; break;
        case 103: offset = 34; break;
        case 104: offset = 212; break;
        case 105: offset = 252; break;
        case 106: offset = 79; break;
        case 107: offset = 14; break;
        case 108: offset = 64; break;
        case 109: offset = 10; break;
        case 110: offset = 155; break;
        case 111: offset = 126; break;
        case 112: offset = 221; break;
        case 113: offset = 181; break;
        case 114: offset = 4; break;
        case 115: offset = 32; break;
        case 116: offset = 160; break;
        case 117: offset = 205; break;
        case 118: offset = 49; break;
        case 119: offset = 57; break;
        case 120: offset = 249; break;
        case 121: offset = 139; break;
        case 122: offset = 75; break;
        case 123: offset = 108; break;
        case 124: offset = 113; break;
        case 125: offset = 152; break;
        case 126: offset = 80; break;
        case 127: offset = 182; break;
        case 128: offset = 18; break;
        case 129: offset = 73; break;
        case 130: offset = 202; break;
        case 131: offset = 241; break;
        case 132: offset = 37; break;
        case 133: offset = 134; break;
        case 134: offset = 114; break;
        case 135: offset = 31; break;
        case 136: offset = 87; break;
        case 137: offset = 178; break;
        case 138: offset = 179; break;
        case 139: offset = 226; break;
        case 140: offset = 224; break;
        case 141: offset = 36; break;
        case 142: offset = 70; break;
        case 143: offset = 35; break;
        case 144: offset = 15; break;
        case 145: offset = 56; break;
        case 146: offset = 223; break;
        case 147: offset = 147; break;
        case 148: offset = 112; break;
        case 149: offset = 220; break;
        case 150: offset = 185; break;
        case 151: offset = 24; break;
        case 152: offset = 240; break;
        case 153: offset = 96; break;
        case 154: offset = 55; break;
        case 155: offset = 191; break;
        case 156: offset = 164; break;
        case 157: offset = 193; break;
        case 158: offset = 228; break;
        case 159: offset = 107; break;
        case 160: offset = 167; break;
        case 161: offset = 173; break;
        case 162: offset = 169; break;
        case 163: offset = 129; break;
        case 164: offset = 67; break;
        case 165: offset = 211; break;
        case 166: offset = 28; break;
        case 167: offset = 230; break;
        case 168: offset = 78; break;
        case 169: offset = 233; break;
        case 170: offset = 5; break;
        case 171: offset = 71; break;
        case 172: offset = 77; break;
        case 173: offset = 244; break;
        case 174: offset = 133; break;
        case 175: offset = 127; break;
        case 176: offset = 137; break;
        case 177: offset = 183; break;
        case 178: offset = 105; break;
        case 179: offset = 148; break;
        case 180: offset = 74; break;
        case 181: offset = 225; break;
        case 182: offset = 11; break;
        case 183: offset = 20; break;
        case 184: offset = 54; break;
        case 185: offset = 9; break;
        case 186: offset = 90; break;
        case 187: offset = 44; break;
        case 188: offset = 46; break;
        case 189: offset = 203; break;
        case 190: offset = 111; break;
        case 191: offset = 217; break;
        case 192: offset = 115; break;
        case 193: offset = 97; break;
        case 194: offset = 250; break;
        case 195: offset = 81; break;
        case 196: offset = 101; break;
        case 197: offset = 161; break;
        case 198: offset = 109; break;
        case 199: offset = 153; break;
        case 200: offset = 172; break;
        case 201: offset = 88; break;
        case 202: offset = 6; break;
        case 203: offset = 62; break;
        case 204: offset = 53; break;
        case 205: offset = 130; break;
        case 206: offset = 30; break;
        case 207: offset = 65; break;
        case 208: offset = 150; break;
        case 209: offset = 189; break;
        case 210: offset = 48; break;
        case 211: offset = 17; break;
        case 212: offset = 41; break;
        case 213: offset = 187; break;
        case 214: offset = 242; break;
        case 215: offset = 168; break;
        case 216: offset = 188; break;
        case 217: offset = 45; break;
        case 218: offset = 85; break;
        case 219: offset = 122; break;
        case 220: offset = 52; break;
        case 221: offset = 235; break;
        case 222: offset = 245; break;
        case 223: offset = 42; break;
        case 224: offset = 59; break;
        case 225: offset = 76; break;
        case 226: offset = 1; break;
        case 227: offset = 243; break;
        case 228: offset = 33; break;
        case 229: offset = 22; break;
        case 230: offset = 180; break;
        case 231: offset = 38; break;
        case 232: offset = 248; break;
        case 233: offset = 135; break;
        case 234: offset = 208; break;
        case 235: offset = 162; break;
        case 236: offset = 66; break;
        case 237: offset = 146; break;
        case 238: offset = 99; break;
        case 239: offset = 197; break;
        case 240: offset = 23; break;
        case 241: offset = 136; break;
        case 242: offset = 184; break;
        case 243: offset = 214; break;
        case 244: offset = 116; break;
        case 245: offset = 25; break;
        case 246: offset = 110; break;
        case 247: offset = 82; break;
        case 248: offset = 106; break;
        case 249: offset = 39; break;
        case 250: offset = 251; break;
        case 251: offset = 158; break;
        case 252: offset = 218; break;
        case 253: offset = 239; break;
        case 254: offset = 104; break;
        default: offset = 151; break;
      }
      // The low byte of seed^key starts the even-position key and the next byte the odd one, each
      // reduced by offset and wrapped into 0..255; e.g. a low byte of 10 with offset 30 gives -20,
      // then 236.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys; after each character its key is rotated right by
      // three bits within a byte and XORed with the decoded character, e.g. key 1 rotates to 32,
      // so decoding must run left to right.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored so the slot is no longer null on later calls.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }
}
