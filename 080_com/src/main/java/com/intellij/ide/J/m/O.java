/*
 * Renders each entry of a Swing list as a row with a 40-pixel logo, a bold title and a smaller
 * status subtitle. Each row is wrapped in a selectable panel, and some rows get a group header
 * above them. The constructor fills a map from product code to plugin logo. It does this at once
 * when plugins are already initialized, or later on the Swing event thread once the enabled plugin
 * list arrives. getListCellRendererComponent derives a key and hands it to the private row
 * builder. The builder gets each entry's node, context and texts from the helper m and from
 * members reached through rd. Fixed texts and layout constraints come from a lazily filled string
 * table read through a(int, int, int). The flag h decides whether the produced panels paint their
 * own background.
 */
package com.intellij.ide.J.m;

import com.intellij.J.J.h;
import com.intellij.icons.AllIcons;
import com.intellij.ide.J.a.hV;
import com.intellij.ide.J.a.rd;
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

public final class O implements ListCellRenderer {
  // plugin logos by product code
  private final Map<String, Icon> J = new HashMap<>();
  /**
   * Helper given to the constructor; the title, node lookup and grouping check use it as the
   * receiver of their calls.
   */
  private final JN m;
  /**
   * Opacity flag for the row, header and group panels; it starts true and only J(long, boolean)
   * changes it, taking effect on the next render.
   */
  private boolean h;
  /**
   * Raw table of 18 entries filled by the static initializer; a(int, int, int) reads its entries
   * by index.
   */
  private static final String[] a;
  /**
   * Cache parallel to the raw table, also 18 slots, where each slot stays null until a(int, int,
   * int) first resolves it.
   */
  private static final String[] b_2;

  // Decodes the string table used by a(int, int, int)
  static {
    // Holds one string per chunk; count advances once per chunk across both passes, so the two
    // passes together produce the entries in order.
    String[] decoded = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = 4;
    int position = -1;
    int seed = 34;
    boolean secondPart = false;
    while (true) {
      position++;
      // Each chunk starts just after the length character that precedes it, so the position is
      // pre-incremented before slicing.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 24; break;
          case 1: mask = 15; break;
          case 2: mask = 116; break;
          case 3: mask = 124; break;
          case 4: mask = 26; break;
          case 5: mask = 92; break;
          default: mask = 120; break;
        }
        // Each character is XORed with the pass seed combined with a mask that repeats every seven
        // characters, so the same character value yields different output at different offsets.
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // The character right after a chunk gives the next chunk's length; the pass ends when the
      // position runs past the data.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The loop runs two passes with separate data, seed and first chunk length, and stops after
      // the second one.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = 17;
      position = -1;
      seed = 103;
      secondPart = true;
    }
    a = decoded;
    // The cache starts empty so each entry is resolved only when first requested.
    b_2 = new String[18];
  }

  /**
   * Passes a plugin list to the consumer in one of two ways. If plugins are already initialized,
   * the consumer runs at once on the calling thread with the result of an rd call on getPlugins().
   * Otherwise it runs later, when the enabled raw list completes, through an executor that posts
   * to SwingUtilities.invokeLater, so it always runs on the event thread in that case.
   */
  private static void J(Consumer consumer, long key) {
    try {
      if (PluginManagerCore.arePluginsInitialized()) {
        consumer.accept(rd.d(7148110022783060157L, key).invoke(null, rd.a(PluginManagerCore.getPlugins())));
        return;
      }
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      enabledPluginRawList.thenAcceptAsync(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
    }
    catch (InvocationTargetException e) {
      // Unwraps the reflective wrapper so callers see the callee's own exception, rethrown
      // unchecked.
      throw sneakyRethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  public O(long key, JN m) {
    // Derives the key for the plugin call by XOR with a fixed constant; every method here passes
    // such derived keys to its callees.
    long pluginsKey = key ^ 0x1da55fdd21L;
    // Rows paint opaque until J(long, boolean) says otherwise.
    h = true;

    // Collects the logos of plugins that have a product code
    J((Consumer<List>) plugins -> {
      for (Object plugin : plugins) {
        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) plugin;
        // The map is keyed by product code, so descriptors without one cannot be looked up and are
        // skipped.
        if (descriptor.getProductCode() == null) {
          continue;
        }
        // Logos are requested at 40 by 40 pixels to match the application icon size used for other
        // rows.
        Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
        // If two descriptors share a product code, the later one in the list replaces the earlier
        // logo.
        J.put(descriptor.getProductCode(), icon);
      }
    }, pluginsKey);

    // The consumer touches only the logo map, so assigning m after J(...) is fine even when the
    // consumer runs synchronously.
    this.m = m;
  }

  /**
   * Only the boolean matters; the key argument is not used.
   */
  public void J(long key, boolean value) {
    h = value;
  }

  /**
   * Builds one row for a list entry. Each callee gets its own key, made by XORing the incoming key
   * with a fixed constant. Until plugin logos arrive, rows that look up a logo show the generic
   * plugin logo.
   */
  public Component J(JList list, com.intellij.ide.J.y value, int index, long key, boolean isSelected, boolean cellHasFocus) {
    try {
      long nodeKey = key ^ 0x3298c5a2a2e1L;
      long contextKey = key ^ 0x587e3855c73aL;
      long checkKey = key ^ 0x157775cb14b2L;
      long stateKey = key ^ 0x181f3ac85af5L;
      long iconKey = key ^ 0x635edbcdd440L;
      long titleKey = key ^ 0x721b0a3ab9fcL;
      long subtitleKey = key ^ 0x5634f793d110L;
      long colorKey = key ^ 0x18ff25fd55a5L;
      // The colour key is split into its high 32 bits and two 16-bit parts; for 0x0000123456789ABC
      // the parts are 0x00001234, 0x5678 and 0x9ABC, which h(int, short, short) joins back
      // together.
      int colorKeyHigh = (int) (colorKey >>> 32);
      int colorKeyMiddle = (int) (colorKey << 32 >>> 48);
      int colorKeyLow = (int) (colorKey << 48 >>> 48);
      long groupCheckKey = key ^ 0x49d35b782755L;
      long messageKey = key ^ 0x47804c278b82L;
      long groupKey = key ^ 0x7b3cda93be79L;

      JPanel main = new JPanel(new BorderLayout());
      main.setOpaque(false);
      // Uses the focused variant of the list foreground for both title and default subtitle
      // colour.
      Color foregroundColor = UIUtil.getListForeground(isSelected, true);

      // The node may be null; the context is looked up only when a node exists, otherwise it stays
      // null.
      com.intellij.ide.J.u node = (com.intellij.ide.J.u) rd.d(-8012168727205172263L, key).invoke(m, rd.a(value, nodeKey));
      h context = node == null ? null : (h) rd.d(-7852602750287343165L, key).invoke(node, rd.a(contextKey));

      // A row counts as disabled when the static check on the value fails and there is either no
      // context or the context's state check holds; the same state check later picks the subtitle
      // colour.
      boolean disabled = !((Boolean) rd.d(-8005300021149972866L, key).invoke(null, rd.a(value, checkKey)))
                         && (context == null || (Boolean) rd.d(-7846790542594920344L, key).invoke(context, rd.a(stateKey)));

      // Logo
      JLabel iconLabel = new JLabel(J(value, iconKey, disabled));
      // Six pixels of space above and below the logo and ten on each side.
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      // The border-layout constraint for the logo is read from the string table.
      main.add(iconLabel, a(-539877330 - 24367, -539877330 + -(char) -24997, (int) key));

      // Axis 1 stacks the title and subtitle vertically; the glue added before and after centres
      // them against the logo.
      Box textBox = new JBBox(1);
      textBox.add(Box.createVerticalGlue());
      textBox.setBorder(JBUI.Borders.emptyRight(10));

      JLabel titleLabel = new JLabel(J(value, titleKey));
      // The title uses a fixed 13-point bold font, whatever the list font size.
      titleLabel.setFont(titleLabel.getFont().deriveFont(13f).deriveFont(Font.BOLD));
      titleLabel.setForeground(foregroundColor);
      textBox.add(titleLabel);
      // A scaled 3-pixel gap separates title and subtitle.
      textBox.add(Box.createVerticalStrut(JBUI.scale(3)));

      JLabel subtitleLabel = new JLabel(h(value, subtitleKey));
      Color subtitleColor;
      // When the context's state check holds, the subtitle gets a warning colour, pink on a
      // selected row and the named colour otherwise; in every other case it uses the row
      // foreground.
      if (context != null && (Boolean) rd.d(-7846790542594920344L, key).invoke(context, rd.a(stateKey))) {
        subtitleColor = isSelected ? J() : h(colorKeyHigh, (short) colorKeyMiddle, (short) colorKeyLow);
      }
      else {
        subtitleColor = foregroundColor;
      }
      subtitleLabel.setForeground(subtitleColor);

      // Outside Windows the subtitle is one point smaller than the default label font.
      if (!SystemInfo.isWindows) {
        Font font = subtitleLabel.getFont();
        subtitleLabel.setFont(font.deriveFont(font.getSize() - 1f));
      }

      textBox.add(subtitleLabel);
      textBox.add(Box.createVerticalGlue());
      main.add(textBox, a(-539877330 - 24368, 539877330 + 9849, (int) key));

      // The wrapper paints the rounded selection background behind the row content.
      SelectablePanel panel = SelectablePanel.wrap(main);
      // With the opacity flag cleared, the wrapper lets the list background show through.
      if (!h) {
        panel.setOpaque(false);
      }
      // Only selected rows get a selection colour; the plain background is set for all rows.
      if (isSelected) {
        panel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
      }
      panel.setBackground(UIUtil.getListBackground());
      // Arc and side insets come from the popup theme, and the same insets become the border so
      // the content lines up inside the selection shape.
      panel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
      JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      panel.setSelectionInsets(insets);
      panel.setBorder(JBUI.Borders.empty(insets));

      // A group header goes above the first row of each group
      JPanel res = panel;
      // Rows for which J_3 holds form one group: a header with a line goes above the first such
      // row and above any such row that follows a row outside the group. Rows outside the group
      // get a header, with its line hidden, only at index 0. For entries [P, A, B] where only P
      // fails J_3, row 0 gets the hidden-line header, row 1 a lined header and row 2 none.
      if (J_3(value, groupCheckKey)) {
        // The previous list element is cast to the entry type, so the model must hold only such
        // entries.
        if (index == 0 || !J_3((com.intellij.ide.J.y) list.getModel().getElementAt(index - 1), groupCheckKey)) {
          res = J(list, groupKey, panel,
                  (String) rd.d(-7840929709674121067L, key).invoke(null, rd.a(messageKey, a(-539877330 - 24369, -539877330 - 19335, (int) key), new Object[0])),
                  false);
        }
      }
      else if (index == 0) {
        res = J(list, groupKey, panel,
                (String) rd.d(-7840929709674121067L, key).invoke(null, rd.a(messageKey, a(-539877330 - 24370, -539877330 - 11488, (int) key), new Object[0])),
                true);
      }

      // Sets the name on the returned component, which may be the header wrapper, joining title
      // and subtitle with a separator from the string table.
      res.getAccessibleContext().setAccessibleName(
        AccessibleContextUtil.combineAccessibleStrings(titleLabel.getText(), a(-539877330 - 24371, -539877330 - 22898, (int) key), subtitleLabel.getText()));

      // Repeated here because res may be the group panel rather than the row wrapper set
      // transparent above.
      if (!h) {
        res.setOpaque(false);
      }
      return res;
    }
    catch (InvocationTargetException e) {
      throw sneakyRethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  /**
   * Returns the title text: a bundle message when the value is the very instance held in the
   * static field reached through rd.c (compared with ==, not equals), and otherwise the name the
   * helper m gives for the value.
   */
  @Nls
  private String J(com.intellij.ide.J.y value, long key) {
    try {
      long messageKey = key ^ 0x359b461d327eL;
      if (value == (com.intellij.ide.J.y) rd.c(2972006317002434631L, key).get(null)) {
        return (String) rd.d(3085838635919704425L, key)
          .invoke(null, rd.a(messageKey, a(-705943020 + -(char) -20210, -705943020 + -(char) -18648, (int) key), new Object[0]));
      }
      return (String) rd.d(2963846480731111882L, key).invoke(m, rd.a(value));
    }
    catch (InvocationTargetException e) {
      throw sneakyRethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  /**
   * Wraps a row panel with a group header above it. The header is a horizontal box whose opacity
   * follows h and whose background matches the list. Its separator has no top inset, 20 pixels on
   * the left and 8 at the bottom, a left-aligned caption, and a line hidden or shown as asked.
   * Both parts go into an E panel created with this renderer, placed by layout constraints read
   * from the string table.
   */
  @NotNull
  private JPanel J(JList list, long key, @Nls SelectablePanel contentPanel, @Nls String title, boolean hideLine) {
    Box header = new JBBox(0);
    header.setOpaque(h);
    header.setBackground(list.getBackground());
    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(title);
    separator.setHideLine(hideLine);
    separator.setCaptionCentered(false);
    header.add(separator);

    JPanel groupPanel = new com.intellij.ide.J.m.E(this, new BorderLayout());
    groupPanel.add(contentPanel, a(88210110 + (char) -31806, -88210110 - 4923, (int) key));
    groupPanel.add(header, a(88210110 + (char) -31805, -88210110 - 21819, (int) key));
    return groupPanel;
  }

  /**
   * Holds when the value differs, by equals, from the entry the helper m returns for the rebuilt
   * key parts; the value must not be null, or equals throws NullPointerException.
   */
  private boolean J_3(com.intellij.ide.J.y value, long key) {
    try {
      long selectionKey = key ^ 0x7e9f5c2f3675L;
      // Splits the derived key into 32-, 16- and 16-bit parts for the call to m, in the same way
      // as the colour key in the row builder.
      int first = (int) (selectionKey >>> 32);
      int second = (int) (selectionKey << 32 >>> 48);
      int third = (int) (selectionKey << 48 >>> 48);
      com.intellij.ide.J.y other = (com.intellij.ide.J.y) rd.d(-5216106405221019707L, key).invoke(m, rd.a(first, (short) second, (short) third));
      return !value.equals(other);
    }
    catch (InvocationTargetException e) {
      throw sneakyRethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  /**
   * Returns the subtitle text, chosen in order. The special static value and values passing the
   * static check get a single space, which keeps the label one text line tall so rows stay
   * aligned. Without a context, J_3 picks between two messages. When the context's state check
   * holds, a third message is used. When the context has no date or is an hV, a fourth message is
   * used. Otherwise a fifth message gets the date in long format.
   */
  @NlsContexts.Label
  private String h(com.intellij.ide.J.y value, long key) {
    try {
      long checkKey = key ^ 0x43438258c5a2L;
      long nodeKey = key ^ 0x64ac323173f1L;
      long contextKey = key ^ 0xe4acfc6162aL;
      long selectionKey = key ^ 0x1fe7acebf645L;
      long messageKey = key ^ 0x11b4bbb45a92L;
      long stateKey = key ^ 0x4e2bcd5b8be5L;
      long dateKey = key ^ 0x2c476219f77aL;

      if (value == (com.intellij.ide.J.y) rd.c(4743007084227641515L, key).get(null)) {
        return " ";
      }
      if ((Boolean) rd.d(4753303389243053934L, key).invoke(null, rd.a(value, checkKey))) {
        return " ";
      }

      com.intellij.ide.J.u node = (com.intellij.ide.J.u) rd.d(4746610160533961417L, key).invoke(m, rd.a(value, nodeKey));
      h context = node == null ? null : (h) rd.d(4761893960091025619L, key).invoke(node, rd.a(contextKey));

      if (context == null) {
        if (J_3(value, selectionKey)) {
          return (String) rd.d(4773602077182192005L, key)
            .invoke(null, rd.a(messageKey, a(675403710 + 14889, 675403710 + 23551, (int) key), new Object[0]));
        }
        return (String) rd.d(4773602077182192005L, key)
          .invoke(null, rd.a(messageKey, a(675403710 + 14888, -675403710 - 26576, (int) key), new Object[0]));
      }

      if ((Boolean) rd.d(4758844275359211896L, key).invoke(context, rd.a(stateKey))) {
        return (String) rd.d(4773602077182192005L, key)
          .invoke(null, rd.a(messageKey, a(675403710 + 14887, -675403710 + -(char) -32020, (int) key), new Object[0]));
      }

      Date date = (Date) rd.d(4747549897550227673L, key).invoke(context, rd.a(dateKey));
      if (date == null || context instanceof hV) {
        return (String) rd.d(4773602077182192005L, key)
          .invoke(null, rd.a(messageKey, a(675403710 + 14886, -675403710 - 20727, (int) key), new Object[0]));
      }
      return (String) rd.d(4773602077182192005L, key)
        .invoke(null, rd.a(messageKey, a(675403710 + 14885, -675403710 - 26471, (int) key), new Object[]{NlsMessages.formatDateLong(date)}));
    }
    catch (InvocationTargetException e) {
      throw sneakyRethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  /**
   * Chooses the logo. Values for which J_3 holds use the logo stored under their product code, and
   * all others use the 40-pixel application icon. The special static value, or a lookup that finds
   * nothing, falls back to the generic plugin logo. A disabled row gets the disabled mark layered
   * over that logo.
   */
  private Icon J(com.intellij.ide.J.y value, long key, boolean disabled) {
    try {
      long selectionKey = key ^ 0x2a8d80b5f315L;
      long codeKey = key ^ 0x1e4d4127f74fL;

      Icon icon;
      if (J_3(value, selectionKey)) {
        icon = J.get(rd.d(5145238491496825065L, key).invoke(value, rd.a(codeKey)));
      }
      else {
        icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      }

      if (value == (com.intellij.ide.J.y) rd.c(4936717849416877563L, key).get(null)) {
        icon = AllIcons.Plugins.PluginLogo;
      }

      if (icon == null) {
        icon = AllIcons.Plugins.PluginLogo;
      }

      // Adds the disabled mark
      if (disabled) {
        // Two layers: the chosen logo first, then the disabled mark drawn over it.
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon(icon, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        icon = layeredIcon;
      }

      return icon;
    }
    catch (InvocationTargetException e) {
      throw sneakyRethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  /**
   * Rebuilds the key from its parts: the shorts sign-extend when widened, and the shift left by 48
   * then unsigned right shift drops those extra bits. For parts 0x00001234, 0x5678 and 0x9ABC the
   * result is 0x0000123456789ABC. The colour name comes from the string table, and the fallback
   * pairs a fixed light-theme colour with the dark-theme red.
   */
  @NotNull
  private static JBColor h(int first, short second, short third) {
    long key = (long) first << 32 | (long) second << 48 >>> 32 | (long) third << 48 >>> 48;
    return JBColor.namedColor(a(-97778220 - -(char) -28797, -97778220 - -(char) -17151, (int) key),
                              new JBColor(new Color(13050413), DarculaColors.RED));
  }

  /**
   * Subtitle warning colour for selected rows.
   */
  private static JBColor J() {
    return JBColor.PINK;
  }

  /**
   * Starts from a fixed key XORed with a constant and hands off to the row builder; the value must
   * be of the entry type, or the cast throws ClassCastException.
   */
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    long key = 137485628465988L;
    return J(list, (com.intellij.ide.J.y) value, index, key ^ 0x473c01da71eeL, isSelected, cellHasFocus);
  }

  // Returns the decoded string for the given table slot, caching it
  private static String a(int slot, int seed, int key) {
    int index = (slot ^ key ^ 0x5255) & 0xffff;
    if (b_2[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 87; break;
        case 1: shift = 49; break;
        case 2: shift = 131; break;
        case 3: shift = 76; break;
        case 4: shift = 128; break;
        case 5: shift = 236; break;
        case 6: shift = 81; break;
        case 7: shift = 21; break;
        case 8: shift = 82; break;
        case 9: shift = 151; break;
        case 10: shift = 58; break;
        case 11: shift = 230; break;
        case 12: shift = 189; break;
        case 13: shift = 33; break;
        case 14: shift = 234; break;
        case 15: shift = 204; break;
        case 16: shift = 232; break;
        case 17: shift = 244; break;
        case 18: shift = 167; break;
        case 19: shift = 18; break;
        case 20: shift = 80; break;
        case 21: shift = 168; break;
        case 22: shift = 156; break;
        case 23: shift = 25; break;
        case 24: shift = 152; break;
        case 25: shift = 157; break;
        case 26: shift = 4; break;
        case 27: shift = 165; break;
        case 28: shift = 66; break;
        case 29: shift = 50; break;
        case 30: shift = 227; break;
        case 31: shift = 173; break;
        case 32: shift = 16; break;
        case 33: shift = 209; break;
        case 34: shift = 194; break;
        case 35: shift = 17; break;
        case 36: shift = 111; break;
        case 37: shift = 142; break;
        case 38: shift = 215; break;
        case 39: shift = 241; break;
        case 40: shift = 27; break;
        case 41: shift = 137; break;
        case 42: shift = 148; break;
        case 43: shift = 191; break;
        case 44: shift = 185; break;
        case 45: shift = 47; break;
        case 46: shift = 65; break;
        case 47: shift = 19; break;
        case 48: shift = 210; break;
        case 49: shift = 208; break;
        case 50: shift = 136; break;
        case 51: shift = 228; break;
        case 52: shift = 23; break;
        case 53: shift = 129; break;
        case 54: shift = 95; break;
        case 55: shift = 0; break;
        case 56: shift = 235; break;
        case 57: shift = 178; break;
        case 58: shift = 202; break;
        case 59: shift = 106; break;
        case 60: shift = 243; break;
        case 61: shift = 201; break;
        case 62: shift = 133; break;
        case 63: shift = 40; break;
        case 64: shift = 239; break;
        case 65: shift = 52; break;
        case 66: shift = 79; break;
        case 67: shift = 224; break;
        case 68: shift = 61; break;
        case 69: shift = 213; break;
        case 70: shift = 219; break;
        case 71: shift = 8; break;
        case 72: shift = 153; break;
        case 73: shift = 155; break;
        case 74: shift = 3; break;
        case 75: shift = 125; break;
        case 76: shift = 187; break;
        case 77: shift = 245; break;
        case 78: shift = 251; break;
        case 79: shift = 113; break;
        case 80: shift = 44; break;
        case 81: shift = 199; break;
        case 82: shift = 200; break;
        case 83: shift = 75; break;
        case 84: shift = 206; break;
        case 85: shift = 154; break;
        case 86: shift = 105; break;
        case 87: shift = 144; break;
        case 88: shift = 169; break;
        case 89: shift = 77; break;
        case 90: shift = 83; break;
        case 91: shift = 253; break;
        case 92: shift = 102; break;
        case 93: shift = 48; break;
        case 94: shift = 118; break;
        case 95: shift = 163; break;
        case 96: shift = 22; break;
        case 97: shift = 74; break;
        case 98: shift = 216; break;
        case 99: shift = 26; break;
        case 100: shift = 5; break;
        case 101: shift = 42; break;
        case 102: shift = 72; break;
        case 103: shift = 237; break;
        case 104: shift = 195; break;
        case 105: shift = 56; break;
        case 106: shift = 108; break;
        case 107: shift = 134; break;
        case 108: shift = 207; break;
        case 109: shift = 198; break;
        case 110: shift = 226; break;
        case 111: shift = 2; break;
        case 112: shift = 115; break;
        case 113: shift = 63; break;
        case 114: shift = 124; break;
        case 115: shift = 32; break;
        case 116: shift = 135; break;
        case 117: shift = 174; break;
        case 118: shift = 10; break;
        case 119: shift = 107; break;
        case 120: shift = 51; break;
        case 121: shift = 159; break;
        case 122: shift = 130; break;
        case 123: shift = 218; break;
        case 124: shift = 233; break;
        case 125: shift = 231; break;
        case 126: shift = 164; break;
        case 127: shift = 7; break;
        case 128: shift = 172; break;
        case 129: shift = 196; break;
        case 130: shift = 188; break;
        case 131: shift = 53; break;
        case 132: shift = 13; break;
        case 133: shift = 242; break;
        case 134: shift = 28; break;
        case 135: shift = 15; break;
        case 136: shift = 119; break;
        case 137: shift = 175; break;
        case 138: shift = 162; break;
        case 139: shift = 12; break;
        case 140: shift = 34; break;
        case 141: shift = 249; break;
        case 142: shift = 116; break;
        case 143: shift = 71; break;
        case 144: shift = 183; break;
        case 145: shift = 99; break;
        case 146: shift = 38; break;
        case 147: shift = 221; break;
        case 148: shift = 143; break;
        case 149: shift = 250; break;
        case 150: shift = 177; break;
        case 151: shift = 39; break;
        case 152: shift = 88; break;
        case 153: shift = 100; break;
        case 154: shift = 211; break;
        case 155: shift = 166; break;
        case 156: shift = 92; break;
        case 157: shift = 78; break;
        case 158: shift = 176; break;
        case 159: shift = 223; break;
        case 160: shift = 170; break;
        case 161: shift = 35; break;
        case 162: shift = 179; break;
        case 163: shift = 203; break;
        case 164: shift = 140; break;
        case 165: shift = 101; break;
        case 166: shift = 160; break;
        case 167: shift = 240; break;
        case 168: shift = 132; break;
        case 169: shift = 59; break;
        case 170: shift = 89; break;
        case 171: shift = 117; break;
        case 172: shift = 120; break;
        case 173: shift = 6; break;
        case 174: shift = 248; break;
        case 175: shift = 171; break;
        case 176: shift = 222; break;
        case 177: shift = 220; break;
        case 178: shift = 29; break;
        case 179: shift = 147; break;
        case 180: shift = 246; break;
        case 181: shift = 30; break;
        case 182: shift = 90; break;
        case 183: shift = 20; break;
        case 184: shift = 190; break;
        case 185: shift = 24; break;
        case 186: shift = 94; break;
        case 187: shift = 229; break;
        case 188: shift = 46; break;
        case 189: shift = 158; break;
        case 190: shift = 45; break;
        case 191: shift = 149; break;
        case 192: shift = 37; break;
        case 193: shift = 255; break;
        case 194: shift = 121; break;
        case 195: shift = 252; break;
        case 196: shift = 67; break;
        case 197: shift = 109; break;
        case 198: shift = 97; break;
        case 199: shift = 86; break;
        case 200: shift = 205; break;
        case 201: shift = 41; break;
        case 202: shift = 69; break;
        case 203: shift = 225; break;
        case 204: shift = 1; break;
        case 205: shift = 64; break;
        case 206: shift = 126; break;
        case 207: shift = 122; break;
        case 208: shift = 14; break;
        case 209: shift = 161; break;
        case 210: shift = 197; break;
        case 211: shift = 60; break;
        case 212: shift = 73; break;
        case 213: shift = 70; break;
        case 214: shift = 214; break;
        case 215: shift = 96; break;
        case 216: shift = 43; break;
        case 217: shift = 145; break;
        case 218: shift = 62; break;
        case 219: shift = 193; break;
        case 220: shift = 104; break;
        case 221: shift = 114; break;
        case 222: shift = 84; break;
        case 223: shift = 141; break;
        case 224: shift = 103; break;
        case 225: shift = 238; break;
        case 226: shift = 54; break;
        case 227: shift = 85; break;
        case 228: shift = 110; break;
        case 229: shift = 36; break;
        case 230: shift = 98; break;
        case 231: shift = 212; break;
        case 232: shift = 180; break;
        case 233: shift = 11; break;
        case 234: shift = 217; break;
        case 235: shift = 55; break;
        case 236: shift = 254; break;
        case 237: shift = 112; break;
        case 238: shift = 31; break;
        case 239: shift = 192; break;
        case 240: shift = 91; break;
        case 241: shift = 93; break;
        case 242: shift = 138; break;
        case 243: shift = 146; break;
        case 244: shift = 57; break;
        case 245: shift = 139; break;
        case 246: shift = 123; break;
        case 247: shift = 181; break;
        case 248: shift = 247; break;
        case 249: shift = 182; break;
        case 250: shift = 150; break;
        case 251: shift = 9; break;
        case 252: shift = 127; break;
        case 253: shift = 186; break;
        case 254: shift = 68; break;
        default: shift = 184; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Each running key is rotated right by three bits within a byte and mixed with the
          // character just produced, so every output character depends on the ones before it at
          // the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The result is interned and cached, so later calls for the same index skip the whole
      // computation.
      b_2[index] = new String(chars).intern();
    }
    return b_2[index];
  }

  /**
   * The unchecked cast to a type variable erases to Throwable, so checked exceptions leave without
   * being declared; the RuntimeException return type lets callers write throw and satisfy
   * definite-return rules.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
