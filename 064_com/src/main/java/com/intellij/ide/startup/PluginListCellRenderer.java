/*
 * Builds the Swing row component for each ActionRequest in a list: an icon, a bold title and a
 * status line, wrapped in a SelectablePanel, with a group header added on some rows.
 * getListCellRendererComponent passes one fixed 64-bit key to createCellComponent, which passes
 * keys derived from it to the helper methods; most data comes from reflective Method and Field
 * objects looked up through ReflectionHelper by numeric id and that key. Layout constraints and
 * message keys come from decodeString, which reads a string table built once by the static
 * initializer and caches each entry it produces. The constructor starts filling a map of plugin
 * logos by product code, either at once or later on the Swing event thread, and getPluginIcon
 * reads that map. The opaque flag set by setOpaque is read each time a row is built.
 */
package com.intellij.ide.startup;

import com.intellij.icons.AllIcons;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.BuildInfoRecord;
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
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.Channel;
import com.intellij.licensing.model.ActivationRecord;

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

/**
 * Builds a new component tree on every call instead of reusing one; every list value is cast to
 * ActionRequest without a check, so the model must hold only that type.
 */
public final class PluginListCellRenderer implements ListCellRenderer {
  /**
   * Maps descriptor product codes to 40x40 plugin logos for getPluginIcon; if two descriptors
   * share a product code, the later one replaces the earlier icon.
   */
  private final Map<String, Icon> iconsByProductCode;
  /**
   * Target of the reflective lookups for channels, title text and the request that isCurrentItem
   * compares against; it is assigned after notifyPluginsLoaded, so the icon consumer does not use
   * it.
   */
  private final ActionCallback2 context;
  /**
   * Starts true; when false, the SelectablePanel, the group header box and the returned component
   * are all made non-opaque.
   */
  private boolean opaque;
  /**
   * Eighteen entries filled by the static initializer in the order they are read; decodeString
   * reads an entry by index and never changes it.
   */
  private static final String[] decodedStrings;
  /**
   * Same size and indexing as decodedStrings; a null slot means decodeString has not yet produced
   * that entry.
   */
  private static final String[] stringCache;

  // Unpacks the encrypted string table.
  static {
    // Reads the packed text in two passes, each with its own starting chunk length and XOR key;
    // within a chunk, each character's mask cycles through seven values by its index modulo 7.
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 4;
    int position = -1;
    int xorKey = 42;
    boolean secondPart = false;
    while (true) {
      // position starts at -1, so this step moves to 0 for the first chunk; for later chunks it
      // steps past the length character read at the end of the previous chunk.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 6;
            break;
          case 1:
            mask = 83;
            break;
          case 2:
            mask = 117;
            break;
          case 3:
            mask = 68;
            break;
          case 4:
            mask = 64;
            break;
          case 5:
            mask = 11;
            break;
          default:
            mask = 67;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Entries are stored in read order, first pass then second, so each entry's index depends
      // only on its position in the packed text.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // The character right after a chunk holds the next chunk's length; for example, a chunk of
      // length 4 starting at 0 covers characters 0 to 3, and character 4 gives the next length.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Stops after the second pass is used up; the first time this point is reached, the state is
      // reset to read the second part.
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = 17;
      position = -1;
      xorKey = 46;
    }
    decodedStrings = strings;
    stringCache = new String[18];
  }

  /**
   * Derives the notification key from the caller's key and registers the icon consumer before
   * storing context. If plugins are already initialized, the map is filled before the constructor
   * returns; otherwise it is filled later on the event thread, and rows built before then get
   * icons through the fallbacks in getPluginIcon.
   */
  public PluginListCellRenderer(ActionCallback2 context, long key) {
    long notifyKey = key ^ 0x4e8a68aab48fL;
    iconsByProductCode = new HashMap<>();
    opaque = true;

    notifyPluginsLoaded(notifyKey, (Consumer<List<IdeaPluginDescriptor>>) plugins -> {
      for (Iterator<IdeaPluginDescriptor> iterator = plugins.iterator(); iterator.hasNext(); ) {
        IdeaPluginDescriptor descriptor = iterator.next();
        // Descriptors without a product code are skipped, so only descriptors that have one get a
        // cached logo.
        if (descriptor.getProductCode() != null) {
          Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
          iconsByProductCode.put(descriptor.getProductCode(), icon);
        }
      }
    });

    this.context = context;
  }

  /**
   * Only value is used; the two key parameters are ignored. Because the flag is read while each
   * row is built, the change applies to rows built after this call.
   */
  public void setOpaque(long keyHigh, int keyLow, boolean value) {
    opaque = value;
  }

  /**
   * Builds one row: a BorderLayout panel holding the icon label and a vertical text box, wrapped
   * in a SelectablePanel and possibly wrapped again with a group header. keyHigh and keyLow are
   * the two halves of one 64-bit key.
   */
  public Component createCellComponent(JList list, ActionRequest item, long keyHigh, int index,
                                       boolean isSelected, boolean hasFocus, int keyLow) {
    try {
      // Joins the halves: shifting keyLow left and then unsigned-right by 32 zero-extends it, so a
      // negative keyLow cannot fill the high half with sign bits; keyHigh 1 with keyLow -1 gives
      // 0x1FFFFFFFF.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // Each step gets its own key by XOR with a fixed constant; callees that take two parts
      // receive x >>> 32 and the low 32 bits, the same split used by getListCellRendererComponent.
      long channelKey = key ^ 0x30af2f525740L;
      long recordKey = key ^ 0x3a3f49c3fbf1L;
      long excludedKey = key ^ 0x7485cc5de42cL;
      long activeKey = key ^ 0x5c924259a18fL;
      long iconKey = key ^ 0x75396f2a81a6L;
      long titleKey = key ^ 0x508e4a51f618L;
      long statusKey = key ^ 0x677ab99b61adL;
      long colorKey = key ^ 0x1fe4fcace29dL;
      long currentItemKey = key ^ 0x25feda56cd3bL;
      long captionKey = key ^ 0xdb4147d4ec2L;
      long headerKey = key ^ 0x5389b9b87072L;

      final JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);

      // Computed once so the title and the status fallback color share the same selection-aware
      // foreground.
      final Color textForeground = UIUtil.getListForeground(isSelected, true);

      final Channel channel = (Channel) invoke(ReflectionHelper.method(-5022825144374394082L, key), context,
        ReflectionHelper.args(item, channelKey >>> 32, (int) (channelKey << 32 >>> 32)));

      // With no channel, record stays null without a second reflective call.
      final ActivationRecord record = channel != null
        ? (ActivationRecord) invoke(ReflectionHelper.method(-5079579554240769715L, key), channel,
                                    ReflectionHelper.args(recordKey))
        : null;

      // A three-way choice: a true excluded test leaves the row enabled; otherwise a missing
      // record disables it; otherwise the result of the record's reflective check is used as the
      // disabled flag.
      boolean disabled;
      if ((Boolean) invoke(ReflectionHelper.method(-5016047097138999765L, key), null,
                           ReflectionHelper.args(excludedKey, item))) {
        disabled = false;
      }
      else if (record == null) {
        disabled = true;
      }
      else {
        disabled = (Boolean) invoke(ReflectionHelper.method(-5071489551375673844L, key), record,
                                    ReflectionHelper.args(activeKey >>> 32, (int) (activeKey << 32 >>> 32)));
      }

      // disabled affects only the icon overlay; the title and status text are built the same way
      // either way.
      final Icon icon = getPluginIcon(iconKey, item, disabled);

      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      // The constraint comes from decodeString using the low 32 bits of key as the caller value,
      // so the table entry it picks depends on the key passed in.
      panel.add(iconLabel, decodeString(-1591845150 - -11964, 1591845150 - 14401, (int) key));

      Box textBox = new JBBox(BoxLayout.Y_AXIS);
      // Glue before the title and after the status keeps the two labels vertically centered in the
      // text box.
      textBox.add(Box.createVerticalGlue());
      textBox.setBorder(JBUI.Borders.emptyRight(10));

      JLabel label = new JLabel(getPluginDetailText(titleKey, item));
      label.setFont(label.getFont().deriveFont(13.0F).deriveFont(Font.BOLD));
      label.setForeground(textForeground);
      textBox.add(label);

      textBox.add(Box.createVerticalStrut(JBUI.scale(3)));

      JLabel statusLabel = new JLabel(getPluginStatusLabel(statusKey, item));

      // This repeats the record check that set disabled. When it returns true, the status is pink
      // on a selected row and the named theme color otherwise; a missing record or a false result
      // uses the plain list foreground.
      final Color statusColor = record != null
                                && (Boolean) invoke(ReflectionHelper.method(-5071489551375673844L, key), record,
                                                    ReflectionHelper.args(activeKey >>> 32, (int) (activeKey << 32 >>> 32)))
                                ? (isSelected ? getPinkColor() : getNamedColor(colorKey))
                                : textForeground;

      statusLabel.setForeground(statusColor);

      // On platforms other than Windows, the status font is one point smaller than the label's
      // default.
      if (!SystemInfo.isWindows) {
        Font font = statusLabel.getFont();
        statusLabel.setFont(font.deriveFont(font.getSize() - 1f));
      }

      textBox.add(statusLabel);
      textBox.add(Box.createVerticalGlue());

      panel.add(textBox, decodeString(-1591845150 - -11965, -1591845150 - -(char) -31071, (int) key));

      // Every row gets this wrapper; the code below sets its selection color only for selected
      // rows, but always sets its background to the plain list background.
      final SelectablePanel selectablePanel = SelectablePanel.wrap(panel);

      if (!opaque) {
        selectablePanel.setOpaque(false);
      }

      if (isSelected) {
        selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
      }

      selectablePanel.setBackground(UIUtil.getListBackground());

      selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());

      // The horizontal inset is used both for the selection insets and for the empty border, so
      // the painted selection area matches the space around the content.
      JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      selectablePanel.setSelectionInsets(insets);
      selectablePanel.setBorder(JBUI.Borders.empty(insets));

      // The first item of each group gets a group header above it
      JPanel component = selectablePanel;
      // isCurrentItem is true when the item is not equal to the context's request. Such a row gets
      // a header, with its line shown, at index 0 or right after a row that equals that request; a
      // row that equals the request gets a header, with its line hidden, only at index 0.
      if (isCurrentItem(item, currentItemKey)) {
        // The index check comes first, so getElementAt is never called with -1.
        if (index == 0
            || !isCurrentItem((ActionRequest) list.getModel().getElementAt(index - 1), currentItemKey)) {
          String head = (String) invoke(ReflectionHelper.method(-5067911231651708865L, key), null,
            ReflectionHelper.args(captionKey >>> 32,
                                  decodeString(-1591845150 - -11962, 1591845150 - (char) -28796, (int) key),
                                  (int) (captionKey << 32 >>> 32), new Object[0]));
          component = createGroupHeader(headerKey, list, selectablePanel, head, false);
        }
      }
      else if (index == 0) {
        String head = (String) invoke(ReflectionHelper.method(-5067911231651708865L, key), null,
          ReflectionHelper.args(captionKey >>> 32,
                                decodeString(-1591845150 - -11963, -1591845150 - -(char) -26732, (int) key),
                                (int) (captionKey << 32 >>> 32), new Object[0]));
        component = createGroupHeader(headerKey, list, selectablePanel, head, true);
      }

      // The accessible name joins the title text, a string from decodeString and the status text.
      component.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
        label.getText(), decodeString(-1591845150 - -11960, 1591845150 - (char) -29370, (int) key), statusLabel.getText()));

      // Applied again because a group header returns a new ItemPanel instead of the
      // SelectablePanel made non-opaque above.
      if (!opaque) {
        component.setOpaque(false);
      }
      return component;
    }
    catch (Throwable t) {
      // Every failure, including those from reflective calls, is rethrown unchanged through
      // sneakyThrow.
      throw sneakyThrow(t);
    }
  }

  /**
   * Compares the item by identity with a static field read reflectively. That one request gets a
   * fixed message fetched through a static method with a key from decodeString and no arguments;
   * every other request gets its title from the context.
   */
  @Nls
  private String getPluginDetailText(long key, ActionRequest item) {
    try {
      long messageKey = key ^ 0x5d3a5e2cb8daL;

      if (item == (ActionRequest) ReflectionHelper.field(5503239567362638771L, key).get(null)) {
        return (String) invoke(ReflectionHelper.method(5743067109892683303L, key), null,
          ReflectionHelper.args(messageKey >>> 32,
                                decodeString(-347073360 + -(char) -26323, -347073360 + -(char) -25545, (int) key),
                                (int) (messageKey << 32 >>> 32), new Object[0]));
      }

      return (String) invoke(ReflectionHelper.method(5498435802381102867L, key), context, ReflectionHelper.args(item));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Puts the row panel and a box holding a GroupHeaderSeparator into a new ItemPanel. topBorder
   * true hides the separator line; the caption is left-aligned, with 20 pixels of left inset and 8
   * of bottom inset. The box's opacity follows the opaque flag, and its background is the list
   * background.
   */
  @NotNull
  private JPanel createGroupHeader(long key, JList list, @Nls SelectablePanel panel, @Nls String title,
                                   boolean topBorder) {
    Box box = new JBBox(BoxLayout.X_AXIS);
    box.setOpaque(opaque);
    box.setBackground(list.getBackground());

    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(title);
    separator.setHideLine(topBorder);
    separator.setCaptionCentered(false);

    box.add(separator);
    JPanel groupPanel = new ItemPanel(this, new BorderLayout());
    groupPanel.add(panel, decodeString(413656920 - (char) -5778, 413525850 + (char) -5609, (int) key));
    groupPanel.add(box, decodeString(413656920 - (char) -5779, -413656920 - -(char) -4162, (int) key));

    return groupPanel;
  }

  /**
   * Fetches the context's request on every call and returns true when item is not equal to it.
   * equals is called on item, so item must be non-null; a single row calls this several times, so
   * the context is asked more than once per row.
   */
  private boolean isCurrentItem(ActionRequest item, long key) {
    try {
      long currentKey = key ^ 0xd0f34a3e8e3L;
      final ActionRequest currentItem = (ActionRequest) invoke(ReflectionHelper.method(8606713948509076982L, key),
                                                               context, ReflectionHelper.args(currentKey));
      return !item.equals(currentItem);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Chooses the status text in a fixed order: identity sentinel, excluded test, missing record,
   * the record's check, then the date. Each message except the two single-space cases is fetched
   * through one static method, using a key from decodeString and the split messageKey.
   */
  private @NlsContexts.Label String getPluginStatusLabel(long key, ActionRequest item) {
    try {
      long excludedKey = key ^ 0x13ff75c68581L;
      long channelKey = key ^ 0x57d596c936edL;
      long recordKey = key ^ 0x5d45f0589a5cL;
      long currentItemKey = key ^ 0x428463cdac96L;
      long messageKey = key ^ 0x6aceade62f6fL;
      long activeKey = key ^ 0x3be8fbc2c022L;
      long dateKey = key ^ 0x2c0557ecb75eL;

      if (item == (ActionRequest) ReflectionHelper.field(-2600168191635434490L, key).get(null)) {
        // Returns a single space instead of empty text, both for the sentinel request and for
        // excluded items.
        return " ";
      }

      if ((Boolean) invoke(ReflectionHelper.method(-2608133083215564922L, key), null,
                           ReflectionHelper.args(excludedKey, item))) {
        return " ";
      }

      final Channel channel = (Channel) invoke(ReflectionHelper.method(-2601338554119265613L, key), context,
        ReflectionHelper.args(item, channelKey >>> 32, (int) (channelKey << 32 >>> 32)));

      final ActivationRecord record = channel != null
        ? (ActivationRecord) invoke(ReflectionHelper.method(-2869687740205682464L, key), channel,
                                    ReflectionHelper.args(recordKey))
        : null;

      // With no record, the message key depends on whether isCurrentItem is true for this item.
      if (record == null) {
        if (isCurrentItem(item, currentItemKey)) {
          return (String) invoke(ReflectionHelper.method(-2880528121949625966L, key), null,
            ReflectionHelper.args(messageKey >>> 32, decodeString(411428730 + 1217, 411428730 - 20737, (int) key),
                                  (int) (messageKey << 32 >>> 32), new Object[0]));
        }
        else {
          return (String) invoke(ReflectionHelper.method(-2880528121949625966L, key), null,
            ReflectionHelper.args(messageKey >>> 32, decodeString(411428730 + 1216, -411428730 - 4379, (int) key),
                                  (int) (messageKey << 32 >>> 32), new Object[0]));
        }
      }

      // When the record's check returns true, a fixed message without a date is returned and the
      // date is never read.
      if ((Boolean) invoke(ReflectionHelper.method(-2867926110430120031L, key), record,
                           ReflectionHelper.args(activeKey >>> 32, (int) (activeKey << 32 >>> 32)))) {
        return (String) invoke(ReflectionHelper.method(-2880528121949625966L, key), null,
          ReflectionHelper.args(messageKey >>> 32, decodeString(411428730 + 1215, 411428730 - 14795, (int) key),
                                (int) (messageKey << 32 >>> 32), new Object[0]));
      }

      Date date = (Date) invoke(ReflectionHelper.method(-2604281508519078850L, key), record,
                                ReflectionHelper.args(dateKey));

      // A BuildInfoRecord always gets the no-date message, even when its date is non-null.
      if (date == null || record instanceof BuildInfoRecord) {
        return (String) invoke(ReflectionHelper.method(-2880528121949625966L, key), null,
          ReflectionHelper.args(messageKey >>> 32, decodeString(411428730 + 1214, 411428730 - 22884, (int) key),
                                (int) (messageKey << 32 >>> 32), new Object[0]));
      }
      else {
        // The date, formatted by NlsMessages.formatDateLong, is the only message argument.
        return (String) invoke(ReflectionHelper.method(-2880528121949625966L, key), null,
          ReflectionHelper.args(messageKey >>> 32, decodeString(411428730 + 1221, -411428730 - -8494, (int) key),
                                (int) (messageKey << 32 >>> 32), new Object[]{NlsMessages.formatDateLong(date)}));
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Picks a base icon, lets the sentinel request and a null result fall back to the plugin logo,
   * then adds the disabled badge when asked. The result is 40 pixels in size unless a fallback
   * logo is used.
   */
  private Icon getPluginIcon(long key, ActionRequest item, boolean disabled) {
    try {
      long currentItemKey = key ^ 0x50c7b57c4c9dL;
      long productCodeKey = key ^ 0x4f152a354227L;

      Icon icon;
      if (isCurrentItem(item, currentItemKey)) {
        Object productCode = invoke(ReflectionHelper.method(4036901354848056342L, key), item,
          ReflectionHelper.args(productCodeKey >>> 32, (int) (productCodeKey << 32 >>> 32)));
        // May be null if the plugin list has not arrived yet or no descriptor has this product
        // code; the null check below covers both cases.
        icon = iconsByProductCode.get(productCode);
      }
      else {
        icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      }

      // This override comes after the first choice, so the sentinel request always shows the
      // plugin logo.
      if (item == (ActionRequest) ReflectionHelper.field(4314811889662899213L, key).get(null)) {
        icon = AllIcons.Plugins.PluginLogo;
      }

      if (icon == null) {
        icon = AllIcons.Plugins.PluginLogo;
      }

      if (disabled) {
        // Two layers: the chosen icon on layer 0 and the disabled badge drawn over it on layer 1.
        final LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon(icon, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        icon = layeredIcon;
      }

      return icon;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Looks up a theme color by a name from decodeString; if the theme does not define it, the
   * fallback is the fixed RGB value in light themes and DarculaColors.RED in dark ones.
   */
  @NotNull
  private static JBColor getNamedColor(long key) {
    return JBColor.namedColor(decodeString(1571922510 + (char) -13120, -1571922510 - 28216, (int) key),
                              new JBColor(new Color(13050413), DarculaColors.RED));
  }

  /**
   * Used for the status text of a selected row when the record's check returns true.
   */
  private static JBColor getPinkColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                boolean hasFocus) {
    // The key is the same on every call, so every row derives the same step keys and decodeString
    // picks the same table entries.
    long renderKey = 91621776350008L ^ 0x7d43fa706316L;
    return createCellComponent(list, (ActionRequest) value, renderKey >>> 32, index, isSelected, hasFocus,
                               (int) (renderKey << 32 >>> 32));
  }

  /**
   * Hands the plugin list to consumer once. If plugins are already initialized, the call happens
   * right away on the calling thread; otherwise it happens after the enabled-plugin future
   * completes. The consumer's code casts its argument to a List of descriptors.
   */
  private static void notifyPluginsLoaded(long key, Consumer consumer) {
    try {
      if (PluginManagerCore.arePluginsInitialized()) {
        // getPlugins is passed through a static method found reflectively, and its result is what
        // the consumer receives.
        Object plugins = invoke(ReflectionHelper.method(-2461771582881402132L, key), null,
                                ReflectionHelper.args(PluginManagerCore.getPlugins()));
        consumer.accept(plugins);
        return;
      }

      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      // The executor posts each task with SwingUtilities.invokeLater, so the consumer fills the
      // icon map on the event thread.
      enabledPluginRawList.thenAcceptAsync(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Calls the method and rethrows whatever the called method threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * The unchecked cast to T lets any Throwable, checked or not, leave without being declared;
   * returning RuntimeException lets callers write throw sneakyThrow(t), so the compiler treats
   * that branch as ending the method.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }

  // Decrypts the string table entry selected by the keys and caches it.
  private static String decodeString(int offset, int num, int caller) {
    // The table index is (offset ^ caller ^ 0x35b0) in its low 16 bits; it must fall in 0 to 17,
    // the size of both arrays, or the array read fails.
    final int hash = 0x35b0;
    int hashOfCaller = (offset ^ caller ^ hash) & 0x0000ffff;
    if (stringCache[hashOfCaller] == null) {
      char[] chars = decodedStrings[hashOfCaller].toCharArray();
      int decodeValue;
      // The low byte of the entry's first character picks decodeValue from a case for each of the
      // 256 byte values.
      switch (chars[0] & 0xff) {
        case 0: decodeValue = 87; break;
        case 1: decodeValue = 85; break;
        case 2: decodeValue = 97; break;
        case 3: decodeValue = 181; break;
        case 4: decodeValue = 187; break;
        case 5: decodeValue = 164; break;
        case 6: decodeValue = 109; break;
        case 7: decodeValue = 221; break;
        case 8: decodeValue = 186; break;
        case 9: decodeValue = 138; break;
        case 10: decodeValue = 220; break;
        case 11: decodeValue = 18; break;
        case 12: decodeValue = 20; break;
        case 13: decodeValue = 192; break;
        case 14: decodeValue = 28; break;
        case 15: decodeValue = 56; break;
        case 16: decodeValue = 65; break;
        case 17: decodeValue = 4; break;
        case 18: decodeValue = 31; break;
        case 19: decodeValue = 197; break;
        case 20: decodeValue = 82; break;
        case 21: decodeValue = 179; break;
        case 22: decodeValue = 27; break;
        case 23: decodeValue = 158; break;
        case 24: decodeValue = 211; break;
        case 25: decodeValue = 124; break;
        case 26: decodeValue = 236; break;
        case 27: decodeValue = 78; break;
        case 28: decodeValue = 99; break;
        case 29: decodeValue = 216; break;
        case 30: decodeValue = 76; break;
        case 31: decodeValue = 67; break;
        case 32: decodeValue = 50; break;
        case 33: decodeValue = 19; break;
        case 34: decodeValue = 132; break;
        case 35: decodeValue = 145; break;
        case 36: decodeValue = 12; break;
        case 37: decodeValue = 149; break;
        case 38: decodeValue = 0; break;
        case 39: decodeValue = 17; break;
        case 40: decodeValue = 41; break;
        case 41: decodeValue = 117; break;
        case 42: decodeValue = 250; break;
        case 43: decodeValue = 42; break;
        case 44: decodeValue = 226; break;
        case 45: decodeValue = 195; break;
        case 46: decodeValue = 135; break;
        case 47: decodeValue = 156; break;
        case 48: decodeValue = 7; break;
        case 49: decodeValue = 54; break;
        case 50: decodeValue = 140; break;
        case 51: decodeValue = 100; break;
        case 52: decodeValue = 69; break;
        case 53: decodeValue = 223; break;
        case 54: decodeValue = 166; break;
        case 55: decodeValue = 240; break;
        case 56: decodeValue = 217; break;
        case 57: decodeValue = 103; break;
        case 58: decodeValue = 239; break;
        case 59: decodeValue = 55; break;
        case 60: decodeValue = 10; break;
        case 61: decodeValue = 160; break;
        case 62: decodeValue = 178; break;
        case 63: decodeValue = 198; break;
        case 64: decodeValue = 126; break;
        case 65: decodeValue = 32; break;
        case 66: decodeValue = 77; break;
        case 67: decodeValue = 16; break;
        case 68: decodeValue = 34; break;
        case 69: decodeValue = 93; break;
        case 70: decodeValue = 33; break;
        case 71: decodeValue = 123; break;
        case 72: decodeValue = 115; break;
        case 73: decodeValue = 112; break;
        case 74: decodeValue = 152; break;
        case 75: decodeValue = 105; break;
        case 76: decodeValue = 79; break;
        case 77: decodeValue = 227; break;
        case 78: decodeValue = 167; break;
        case 79: decodeValue = 134; break;
        case 80: decodeValue = 196; break;
        case 81: decodeValue = 13; break;
        case 82: decodeValue = 171; break;
        case 83: decodeValue = 172; break;
        case 84: decodeValue = 29; break;
        case 85: decodeValue = 242; break;
        case 86: decodeValue = 25; break;
        case 87: decodeValue = 74; break;
        case 88: decodeValue = 71; break;
        case 89: decodeValue = 151; break;
        case 90: decodeValue = 255; break;
        case 91: decodeValue = 142; break;
        case 92: decodeValue = 133; break;
        case 93: decodeValue = 120; break;
        case 94: decodeValue = 30; break;
        case 95: decodeValue = 90; break;
        case 96: decodeValue = 15; break;
        case 97: decodeValue = 191; break;
        case 98: decodeValue = 130; break;
        case 99: decodeValue = 184; break;
        case 100: decodeValue = 203; break;
        case 101: decodeValue = 225; break;
        case 102: decodeValue = 111; break;
        case 103: decodeValue = 62; break;
        case 104: decodeValue = 66; break;
        case 105: decodeValue = 170; break;
        case 106: decodeValue = 222; break;
        case 107: decodeValue = 161; break;
        case 108: decodeValue = 169; break;
        case 109: decodeValue = 92; break;
        case 110: decodeValue = 3; break;
        case 111: decodeValue = 182; break;
        case 112: decodeValue = 243; break;
        case 113: decodeValue = 51; break;
        case 114: decodeValue = 237; break;
        case 115: decodeValue = 253; break;
        case 116: decodeValue = 235; break;
        case 117: decodeValue = 201; break;
        case 118: decodeValue = 143; break;
        case 119: decodeValue = 14; break;
        case 120: decodeValue = 106; break;
        case 121: decodeValue = 136; break;
        case 122: decodeValue = 208; break;
        case 123: decodeValue = 193; break;
        case 124: decodeValue = 45; break;
        case 125: decodeValue = 2; break;
        case 126: decodeValue = 98; break;
        case 127: decodeValue = 163; break;
        case 128: decodeValue = 212; break;
        case 129: decodeValue = 11; break;
        case 130: decodeValue = 44; break;
        case 131: decodeValue = 26; break;
        case 132: decodeValue = 189; break;
        case 133: decodeValue = 219; break;
        case 134: decodeValue = 84; break;
        case 135: decodeValue = 119; break;
        case 136: decodeValue = 43; break;
        case 137: decodeValue = 21; break;
        case 138: decodeValue = 247; break;
        case 139: decodeValue = 64; break;
        case 140: decodeValue = 116; break;
        case 141: decodeValue = 244; break;
        case 142: decodeValue = 176; break;
        case 143: decodeValue = 209; break;
        case 144: decodeValue = 205; break;
        case 145: decodeValue = 48; break;
        case 146: decodeValue = 254; break;
        case 147: decodeValue = 89; break;
        case 148: decodeValue = 245; break;
        case 149: decodeValue = 102; break;
        case 150: decodeValue = 234; break;
        case 151: decodeValue = 94; break;
        case 152: decodeValue = 104; break;
        case 153: decodeValue = 80; break;
        case 154: decodeValue = 165; break;
        case 155: decodeValue = 194; break;
        case 156: decodeValue = 68; break;
        case 157: decodeValue = 22; break;
        case 158: decodeValue = 88; break;
        case 159: decodeValue = 35; break;
        case 160: decodeValue = 188; break;
        case 161: decodeValue = 199; break;
        case 162: decodeValue = 129; break;
        case 163: decodeValue = 59; break;
        case 164: decodeValue = 213; break;
        case 165: decodeValue = 224; break;
        case 166: decodeValue = 141; break;
        case 167: decodeValue = 174; break;
        case 168: decodeValue = 175; break;
        case 169: decodeValue = 9; break;
        case 170: decodeValue = 238; break;
        case 171: decodeValue = 144; break;
        case 172: decodeValue = 252; break;
        case 173: decodeValue = 75; break;
        case 174: decodeValue = 57; break;
        case 175: decodeValue = 86; break;
        case 176: decodeValue = 157; break;
        case 177: decodeValue = 38; break;
        case 178: decodeValue = 231; break;
        case 179: decodeValue = 107; break;
        case 180: decodeValue = 23; break;
        case 181: decodeValue = 206; break;
        case 182: decodeValue = 83; break;
        case 183: decodeValue = 61; break;
        case 184: decodeValue = 147; break;
        case 185: decodeValue = 177; break;
        case 186: decodeValue = 5; break;
        case 187: decodeValue = 37; break;
        case 188: decodeValue = 24; break;
        case 189: decodeValue = 73; break;
        case 190: decodeValue = 58; break;
        case 191: decodeValue = 49; break;
        case 192: decodeValue = 60; break;
        case 193: decodeValue = 110; break;
        case 194: decodeValue = 159; break;
        case 195: decodeValue = 148; break;
        case 196: decodeValue = 153; break;
        case 197: decodeValue = 40; break;
        case 198: decodeValue = 91; break;
        case 199: decodeValue = 113; break;
        case 200: decodeValue = 207; break;
        case 201: decodeValue = 248; break;
        case 202: decodeValue = 210; break;
        case 203: decodeValue = 229; break;
        case 204: decodeValue = 36; break;
        case 205: decodeValue = 128; break;
        case 206: decodeValue = 155; break;
        case 207: decodeValue = 137; break;
        case 208: decodeValue = 251; break;
        case 209: decodeValue = 233; break;
        case 210: decodeValue = 39; break;
        case 211: decodeValue = 46; break;
        case 212: decodeValue = 127; break;
        case 213: decodeValue = 180; break;
        case 214: decodeValue = 154; break;
        case 215: decodeValue = 96; break;
        case 216: decodeValue = 150; break;
        case 217: decodeValue = 125; break;
        case 218: decodeValue = 185; break;
        case 219: decodeValue = 168; break;
        case 220: decodeValue = 63; break;
        case 221: decodeValue = 214; break;
        case 222: decodeValue = 249; break;
        case 223: decodeValue = 53; break;
        case 224: decodeValue = 122; break;
        case 225: decodeValue = 70; break;
        case 226: decodeValue = 72; break;
        case 227: decodeValue = 121; break;
        case 228: decodeValue = 146; break;
        case 229: decodeValue = 183; break;
        case 230: decodeValue = 139; break;
        case 231: decodeValue = 202; break;
        case 232: decodeValue = 1; break;
        case 233: decodeValue = 114; break;
        case 234: decodeValue = 95; break;
        case 235: decodeValue = 173; break;
        case 236: decodeValue = 190; break;
        case 237: decodeValue = 200; break;
        case 238: decodeValue = 81; break;
        case 239: decodeValue = 218; break;
        case 240: decodeValue = 52; break;
        case 241: decodeValue = 101; break;
        case 242: decodeValue = 232; break;
        case 243: decodeValue = 215; break;
        case 244: decodeValue = 246; break;
        case 245: decodeValue = 230; break;
        case 246: decodeValue = 8; break;
        case 247: decodeValue = 162; break;
        case 248: decodeValue = 118; break;
        case 249: decodeValue = 108; break;
        case 250: decodeValue = 47; break;
        case 251: decodeValue = 228; break;
        case 252: decodeValue = 204; break;
        case 253: decodeValue = 6; break;
        case 254: decodeValue = 241; break;
        default: decodeValue = 131; break;
      }
      // num XOR caller gives two seed bytes: the low byte starts the even-position stream and the
      // next byte starts the odd-position stream.
      int x = num ^ caller;
      // Each seed is lowered by decodeValue modulo 256; for example, a byte of 10 with decodeValue
      // 20 gives -10, which becomes 246.
      int src = (x & 0x000000ff) - decodeValue;
      if (src < 0) src = src + 256;
      int dst = ((x & 0x0000ffff) >>> 8) - decodeValue;
      if (dst < 0) dst = dst + 256;
      // Even and odd positions use separate running values, and each step feeds in the character
      // just produced, so every character depends on all earlier ones of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= src;
          // Rotates the running byte right by 3 within 8 bits, XORs in the new character and masks
          // back to one byte.
          src = (src >>> 3 | src << 5) ^ chars[i];
          src = src & 0x000000ff;
        } else {
          chars[i] ^= dst;
          dst = (dst >>> 3 | dst << 5) ^ chars[i];
          dst = dst & 0x000000ff;
        }
      }
      // Interned and stored, so later calls with the same index return the cached string without
      // repeating the work.
      stringCache[hashOfCaller] = new String(chars).intern();
    }
    return stringCache[hashOfCaller];
  }
}
