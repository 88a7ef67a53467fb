/*
 * Renders each row of a JList as a panel holding a 40-pixel logo, a bold name and a status line,
 * and may put a group header above the row. The constructor fills iconCache with plugin logos
 * keyed by product code, either at once or later on the event dispatch thread, and getPluginIcon
 * reads that cache. The rendering method derives a separate long key for each helper by XOR and
 * passes it on, sometimes split into char, int and short parts. Members are resolved through
 * ReflectionBridge and called through invoke, and text constants come from decodeString's lazily
 * filled table. The initialized flag controls whether the returned components are opaque.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.products.ProductEntry;
import com.intellij.ide.products.ProductItem;
import com.intellij.ide.products.status.ExtendedProductStatus;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.products.status.ProductStatus;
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
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Field;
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

public final class PluginListCellRenderer implements ListCellRenderer {
  /**
   * Maps product code to logo icon. It is created at declaration, so it already exists if the
   * constructor's callback runs synchronously, before owner is assigned.
   */
  private final Map<String, Icon> iconCache = new HashMap<>();
  /**
   * Target of the reflective calls that supply the entry, the name and the item each row is
   * compared with in isNotSelectedItem.
   */
  private final ActionContext owner;

  /**
   * When false, the wrapped panel and the returned component are made transparent, and
   * createGroupHeader makes its box non-opaque. The constructor sets it to true; setInitialized
   * changes it for later renders.
   */
  private boolean initialized;

  /**
   * Filled once by the static initializer with 18 entries; decodeString picks one by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Same length as encryptedStrings and starts with every slot null; decodeString fills a slot on
   * first use and returns the cached string after that.
   */
  private static final String[] decryptedStrings;

  // Builds the table of encrypted string constants read by decodeString.
  static {
    // Both passes write into this one array through count, so the second pass continues where the
    // first stopped; together they must produce no more than 18 chunks.
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk's length is fixed here; each later chunk's length is read from the char just
    // before it.
    int chunkLength = 4;
    // Starting at -1 lets the increment at the loop head land on 0 for the first chunk; on later
    // rounds the same increment steps past the length char.
    int index = -1;
    while (true) {
      index++;
      strings[count++] = decryptChunk(data.substring(index, index + chunkLength), 58);
      if ((index += chunkLength) >= dataLength) {
        break;
      }
      // For example, after a first chunk of 4 chars, index is 4, the length is read from char 4,
      // and the next chunk starts at 5.
      chunkLength = data.charAt(index);
    }
    // The second pass uses the same length-prefixed layout, with a first chunk of 17 chars and key
    // 28.
    data = "";
    dataLength = "".length();
    chunkLength = 17;
    index = -1;
    while (true) {
      index++;
      strings[count++] = decryptChunk(data.substring(index, index + chunkLength), 28);
      if ((index += chunkLength) >= dataLength) {
        break;
      }
      chunkLength = data.charAt(index);
    }
    encryptedStrings = strings;
    decryptedStrings = new String[18];
  }

  /**
   * XORs each char with key ^ mask, where mask cycles through seven values by position % 7, so
   * position 8 uses the same mask as position 1. The do-while touches position 0 before it checks
   * the length, so the chunk must hold at least one char.
   */
  private static String decryptChunk(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int position = 0;
    do {
      int mask;
      switch (position % 7) {
        case 0:
          mask = 127;
          break;
        case 1:
          mask = 70;
          break;
        case 2:
          mask = 34;
          break;
        case 3:
          mask = 17;
          break;
        case 4:
          mask = 56;
          break;
        case 5:
          mask = 126;
          break;
        default:
          mask = 43;
          break;
      }
      chars[position] = (char) (chars[position] ^ (key ^ mask));
      position++;
    } while (position < chars.length);
    // Interning returns the canonical instance, so equal results share one String object.
    return new String(chars).intern();
  }

  // Publishes the plugin descriptors to the consumer, right away if plugins are loaded, else once the enabled list is ready.
  private static void dispatchPluginList(long key, Consumer updaterCallback) {
    // If the plugins are already loaded, the callback is reached synchronously inside the
    // constructor; otherwise the work is deferred.
    if (PluginManagerCore.arePluginsInitialized()) {
      // A static call (null target) takes the array from getPlugins, and its result is handed to a
      // call made on the callback itself.
      Object enabledPlugins = invoke(ReflectionBridge.method(3090820489651370805L, key), null,
              ReflectionBridge.args(PluginManagerCore.getPlugins()));
      invoke(ReflectionBridge.method(2998563313730326113L, key), updaterCallback,
              ReflectionBridge.args(enabledPlugins));
    } else {
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      // The executor passes each task to SwingUtilities.invokeLater, so any work the future
      // schedules through it runs on the event dispatch thread.
      invoke(ReflectionBridge.method(3063933865251171590L, key), enabledPluginRawList,
              ReflectionBridge.args(updaterCallback, (Executor) runnable -> SwingUtilities.invokeLater(runnable)));
    }
  }

  public PluginListCellRenderer(ActionContext owner, long key) {
    // The key for the dispatch helper is derived from the caller's key, never passed through
    // unchanged.
    long dispatchKey = key ^ 0x4c88bd17c52dL;
    // Set before dispatching, so the flag is already true if the callback runs synchronously.
    initialized = true;

    // Caches a logo for every plugin that has a product code.
    dispatchPluginList(dispatchKey, (Consumer<List>) list -> {
      // This key is a fixed literal, so the lookups inside the callback do not depend on the
      // constructor's key.
      long iterationKey = 87653078703964L;
      // The iterator comes from one resolved call on the list; the loop runs while a second call
      // returns true and takes each descriptor from a third call.
      Iterator iterator = (Iterator) invoke(ReflectionBridge.method(-7058556940452797892L, iterationKey), list,
              ReflectionBridge.noArgs());
      while ((Boolean) invoke(ReflectionBridge.method(-7058964764709692361L, iterationKey), iterator,
              ReflectionBridge.noArgs())) {
        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) invoke(
                ReflectionBridge.method(-7058743683562502471L, iterationKey), iterator, ReflectionBridge.noArgs());
        // Descriptors with no product code are skipped because the product code is the cache key.
        if (descriptor.getProductCode() == null) {
          continue;
        }

        // Requests 40x40, the same size that getPluginIcon asks loadApplicationIcon for, so both
        // icon branches give logos of one size.
        Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
        invoke(ReflectionBridge.method(-7058645678769028574L, iterationKey), iconCache,
                ReflectionBridge.args(descriptor.getProductCode(), icon));
      }
    });

    // Assigned after the dispatch; the callback only touches iconCache, so it does not need owner.
    this.owner = owner;
  }

  /**
   * The new value applies to components built by later render calls; components already returned
   * keep their opacity.
   */
  public void setInitialized(boolean initialized, long key) {
    this.initialized = initialized;
  }

  /**
   * Builds one row: it looks up the entry and status, chooses the disabled state and icon, stacks
   * the name and date labels, wraps the result in a SelectablePanel and may add a group header.
   * Each helper gets its own key, derived below.
   */
  public Component getListCellRendererComponent(
          JList list,
          ProductItem item,
          int index,
          long key,
          boolean isSelected,
          boolean cellHasFocus) {
    long entryKey = key ^ 0x6b34998f995bL;
    long statusKey = key ^ 0x43e0a9e348a9L;
    long checkKey = key ^ 0x6a9bbd1ac08cL;
    long flagKey = key ^ 0x33249302728bL;
    long iconKey = key ^ 0x45fcc2456122L;
    long nameKey = key ^ 0x414ae2219622L;
    long dateKey = key ^ 0xd9b4df590e5L;
    long colorKey = key ^ 0x4ecfff044f97L;
    long itemKey = key ^ 0x367be70a8752L;
    long captionKey = key ^ 0x79eb1e97d402L;
    long headerKey = key ^ 0x5a32e135fdf1L;

    JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);

    // This selection-aware foreground is used for the name and is the default date colour.
    Color fg = UIUtil.getListForeground(isSelected, true);

    // The entry may be null; status then stays null and the row counts as disabled unless the
    // static check below passes.
    ProductEntry entry = (ProductEntry) invoke(ReflectionBridge.method(1124070260336874536L, key), owner,
            ReflectionBridge.args(item, entryKey));
    // The derived key is split into three parts: the top 16 bits as a char, the middle 32 as an
    // int and the low 16 as a short. isNotSelectedItem shows how the parts are joined back
    // together.
    ProductStatus status = entry == null ? null
            : (ProductStatus) invoke(ReflectionBridge.method(934799902892888276L, key), entry,
                    ReflectionBridge.args((char) (statusKey >>> 48), (int) (statusKey << 16 >>> 32),
                            (short) (statusKey << 48 >>> 48)));

    boolean isDisabled;
    // A true result from this static check forces the row to enabled before status is looked at;
    // otherwise a missing status or a true flag call marks it disabled.
    if ((Boolean) invoke(ReflectionBridge.method(888431155005291520L, key), null,
            ReflectionBridge.args(checkKey, item))) {
      isDisabled = false;
    } else {
      isDisabled = status == null || (Boolean) invoke(ReflectionBridge.method(934552523806223218L, key), status,
              ReflectionBridge.args((char) (flagKey >>> 48), (int) (flagKey << 16 >>> 32),
                      (short) (flagKey << 48 >>> 48)));
    }
    Icon icon = getPluginIcon(item, isDisabled, iconKey);

    JLabel label = new JLabel(icon);
    // Empty border of 6 pixels above and below and 10 at the sides around the logo.
    label.setBorder(JBUI.Borders.empty(6, 10));
    // The layout constraint string comes from decodeString.
    panel.add(label, decodeString(1994492190 - (char) -28405, 1994492190 - (char) -13612, (int) key));

    Box box = new JBBox(BoxLayout.Y_AXIS);
    // Glue at the top and at the bottom of the box centres the two labels vertically.
    box.add(Box.createVerticalGlue());
    box.setBorder(JBUI.Borders.emptyRight(10));

    @Nls String name = getPluginName(item, nameKey);
    JLabel nameLabel = new JLabel(name);
    // The name is drawn 13pt bold.
    nameLabel.setFont(nameLabel.getFont().deriveFont(13f).deriveFont(Font.BOLD));
    nameLabel.setForeground(fg);
    box.add(nameLabel);
    // Scaled 3-pixel gap between the name and the date line.
    box.add(Box.createVerticalStrut(JBUI.scale(3)));

    @Nls String date = getDateText((char) (dateKey >>> 48), (int) (dateKey << 16 >>> 32), item,
            (short) (dateKey << 48 >>> 48));
    JLabel dateLabel = new JLabel(date);
    Color dateFg;
    // Uses the same flag call as the disabled check. When it is true, the date is pink on a
    // selected row and the named colour otherwise; in every other case it keeps the list
    // foreground.
    if (status != null && (Boolean) invoke(ReflectionBridge.method(934552523806223218L, key), status,
            ReflectionBridge.args((char) (flagKey >>> 48), (int) (flagKey << 16 >>> 32),
                    (short) (flagKey << 48 >>> 48)))) {
      dateFg = isSelected ? getPinkColor() : getNamedColor(colorKey);
    } else {
      dateFg = fg;
    }

    dateLabel.setForeground(dateFg);
    // Outside Windows, the date font is one point smaller than the label default.
    if (!SystemInfo.isWindows) {
      Font font = dateLabel.getFont();
      dateLabel.setFont(font.deriveFont(font.getSize() - 1f));
    }
    box.add(dateLabel);
    box.add(Box.createVerticalGlue());
    panel.add(box, decodeString(1994492190 - (char) -28404, 1994492190 - (char) -10677, (int) key));

    SelectablePanel selectablePanel = SelectablePanel.wrap(panel);

    if (!initialized) {
      selectablePanel.setOpaque(false);
    }
    // The selection colour is set only for selected rows, while the plain list background is set
    // for every row.
    if (isSelected) {
      selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
    }
    selectablePanel.setBackground(UIUtil.getListBackground());
    selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());

    // Selection insets and border use the same horizontal theme inset, so the painted selection
    // lines up with the padded content.
    JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    selectablePanel.setSelectionInsets(insets);
    selectablePanel.setBorder(JBUI.Borders.empty(insets));

    // This holds the wrapped panel; it is returned as is unless a group header replaces it.
    JPanel component3 = selectablePanel;

    // A group header precedes the first item of each group.
    if (isNotSelectedItem(item, (char) (itemKey >>> 48), (int) (itemKey << 16 >>> 32), (short) (itemKey << 48 >>> 48))
            && (index == 0 || !isNotSelectedItem((ProductItem) list.getModel().getElementAt(index - 1),
                    (char) (itemKey >>> 48), (int) (itemKey << 16 >>> 32), (short) (itemKey << 48 >>> 48)))) {
      // The caption comes from a static call given a string from decodeString, captionKey and an
      // empty argument array.
      String caption = (String) invoke(ReflectionBridge.method(929812433789806579L, key), null,
              ReflectionBridge.args(decodeString(1994492190 - (char) -28403, -1994361120 + -(char) -1295, (int) key),
                      captionKey, new Object[0]));
      component3 = createGroupHeader(list, selectablePanel, caption, false, headerKey);
    } else if (!isNotSelectedItem(item, (char) (itemKey >>> 48), (int) (itemKey << 16 >>> 32),
            (short) (itemKey << 48 >>> 48)) && index == 0) {
      String caption = (String) invoke(ReflectionBridge.method(929812433789806579L, key), null,
              ReflectionBridge.args(decodeString(1994492190 - (char) -28402, 1994361120 + (char) -994, (int) key),
                      captionKey, new Object[0]));
      // Passing true hides the separator line, so a header on the very first row draws only its
      // caption.
      component3 = createGroupHeader(list, selectablePanel, caption, true, headerKey);
    }

    // The accessible name joins the name text and the date text with a separator string from
    // decodeString.
    component3.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
            nameLabel.getText(),
            decodeString(1994492190 - (char) -28409, 1994492190 - (char) -24133, (int) key),
            dateLabel.getText()));
    // Repeated for the outer component because a header panel may have replaced the
    // SelectablePanel.
    if (!initialized) {
      component3.setOpaque(false);
    }

    return component3;
  }

  /**
   * Compares the item by reference (==) with a static field's value and returns a message for that
   * case; for any other item it asks owner for the name.
   */
  @Nls
  private String getPluginName(ProductItem item, long key) {
    long messageKey = key ^ 0x38a1fcb64220L;

    if (item == (ProductItem) readStaticField(ReflectionBridge.field(-7369001125646931727L, key))) {
      return (String) invoke(ReflectionBridge.method(-7294395221320011311L, key), null,
              ReflectionBridge.args(
                      decodeString(-1799197890 + -(char) -758, -1799328960 - -(char) -13688, (int) key),
                      messageKey, new Object[0]));
    }

    return (String) invoke(ReflectionBridge.method(-7380528662295227405L, key), owner, ReflectionBridge.args(item));
  }

  @NotNull
  private JPanel createGroupHeader(JList list, SelectablePanel panel, @Nls String text, boolean isFirst, long key) {
    // The box's opacity follows initialized, and its background matches the list, so the header
    // area blends with the list.
    Box rightBox = new JBBox(BoxLayout.X_AXIS);
    rightBox.setOpaque(initialized);
    rightBox.setBackground(list.getBackground());

    // The separator's insets are 0 top, 20 left, 8 bottom and 0 right.
    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(text);
    separator.setHideLine(isFirst);
    separator.setCaptionCentered(false);

    rightBox.add(separator);

    // The row panel and the header box go into a BorderLayout panel under constraint strings from
    // decodeString.
    JPanel main = new PluginPanel(this, new BorderLayout());
    main.add(panel, decodeString(-1747687380 - -(char) -25160, -1747687380 - -(char) -15961, (int) key));
    main.add(rightBox, decodeString(-1747687380 - -(char) -25159, 1747687380 - (char) -22140, (int) key));

    return main;
  }

  /**
   * Returns true when item differs from the item that owner returns, and also when owner returns
   * null. The item must be non-null because equals is called on it.
   */
  private boolean isNotSelectedItem(ProductItem item, char keyHigh, int keyMiddle, short keyLow) {
    // Joins the parts back into one key: with key 0x0001000000020003, the parts are char 1, int 2
    // and short 3, and 1<<48 | 2<<16 | 3 gives the original key again.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long selectionKey = key ^ 0x53f938900838L;

    ProductItem selected = (ProductItem) invoke(ReflectionBridge.method(-8590547537059712111L, key), owner,
            ReflectionBridge.args(selectionKey));
    return !item.equals(selected);
  }

  @NotNull
  private static JBColor getNamedColor(long key) {
    return JBColor.namedColor(
            decodeString(-1981516260 - -16749, -1981516260 - -16246, (int) key),
            new JBColor(new Color(13050413), DarculaColors.RED));
  }

  private static JBColor getPinkColor() {
    return JBColor.PINK;
  }

  @NlsContexts.Label
  private String getDateText(char keyHigh, int keyMiddle, ProductItem item, short keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long checkKey = key ^ 0x6700f0ef5069L;
    long entryKey = key ^ 0x66afd47a09beL;
    long statusKey = key ^ 0x4e7be416d84cL;
    long itemKey = key ^ 0x3be0aaff17b7L;
    long messageKey = key ^ 0x7470536244e7L;
    long flagKey = key ^ 0x3ebfdef7e26eL;
    long dateKey = key ^ 0x6c386324690fL;

    // Returns a single space rather than an empty string, so the date label still takes one line
    // of height and the row keeps its height.
    if (item == (ProductItem) readStaticField(ReflectionBridge.field(-6954894463654662602L, key))) {
      return " ";
    }
    if ((Boolean) invoke(ReflectionBridge.method(-7155838316471948059L, key), null,
            ReflectionBridge.args(checkKey, item))) {
      return " ";
    }

    ProductEntry entry = (ProductEntry) invoke(ReflectionBridge.method(-6954557927323581235L, key), owner,
            ReflectionBridge.args(item, entryKey));
    ProductStatus status = entry == null ? null
            : (ProductStatus) invoke(ReflectionBridge.method(-7197845031687454671L, key), entry,
                    ReflectionBridge.args((char) (statusKey >>> 48), (int) (statusKey << 16 >>> 32),
                            (short) (statusKey << 48 >>> 48)));

    if (status == null) {
      // Without a status, the message depends on whether the item differs from the owner's item.
      if (isNotSelectedItem(item, (char) (itemKey >>> 48), (int) (itemKey << 16 >>> 32),
              (short) (itemKey << 48 >>> 48))) {
        return (String) invoke(ReflectionBridge.method(-7205100933192222954L, key), null,
                ReflectionBridge.args(decodeString(991282410 - 23532, -991282410 - -(char) -29897, (int) key),
                        messageKey, new Object[0]));
      }
      return (String) invoke(ReflectionBridge.method(-7205100933192222954L, key), null,
              ReflectionBridge.args(decodeString(991282410 - 23531, 991282410 - (char) -26025, (int) key),
                      messageKey, new Object[0]));
    }

    if ((Boolean) invoke(ReflectionBridge.method(-7197527313383179369L, key), status,
            ReflectionBridge.args((char) (flagKey >>> 48), (int) (flagKey << 16 >>> 32),
                    (short) (flagKey << 48 >>> 48)))) {
      return (String) invoke(ReflectionBridge.method(-7205100933192222954L, key), null,
              ReflectionBridge.args(decodeString(991282410 - 23534, -991282410 - -(char) -27162, (int) key),
                      messageKey, new Object[0]));
    }

    Date date = (Date) invoke(ReflectionBridge.method(-6959466900070014721L, key), status,
            ReflectionBridge.args(dateKey));
    // A null date and an ExtendedProductStatus lead to the same message.
    if (date == null || status instanceof ExtendedProductStatus) {
      return (String) invoke(ReflectionBridge.method(-7205100933192222954L, key), null,
              ReflectionBridge.args(decodeString(991282410 - 23533, -991282410 - -(char) -28394, (int) key),
                      messageKey, new Object[0]));
    }

    return (String) invoke(ReflectionBridge.method(-7205100933192222954L, key), null,
            ReflectionBridge.args(decodeString(991282410 - 23536, -991282410 - -(char) -29900, (int) key),
                    messageKey, new Object[]{}));
  }

  /**
   * Items that differ from the owner's item take their logo from iconCache by product code; the
   * owner's item gets the application icon at size 40. Then fallbacks and the disabled badge are
   * applied.
   */
  private Icon getPluginIcon(ProductItem item, boolean isDisabled, long key) {
    long selectionKey = key ^ 0x7387254fe670L;
    long productCodeKey = key ^ 0x7e059d59c419L;

    Icon icon;
    if (isNotSelectedItem(item, (char) (selectionKey >>> 48), (int) (selectionKey << 16 >>> 32),
            (short) (selectionKey << 48 >>> 48))) {
      Object productCode = invoke(ReflectionBridge.method(7914477178166860732L, key), item,
              ReflectionBridge.args(productCodeKey));
      icon = (Icon) invoke(ReflectionBridge.method(7908905190887924610L, key), iconCache,
              ReflectionBridge.args(productCode));
    } else {
      icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    }

    // The static sentinel item always shows the generic plugin logo, even if a cached icon exists.
    if (item == (ProductItem) readStaticField(ReflectionBridge.field(7979261654732414961L, key))) {
      icon = AllIcons.Plugins.PluginLogo;
    }
    // Covers items with no cache entry, for example before the deferred fill has run.
    if (icon == null) {
      icon = AllIcons.Plugins.PluginLogo;
    }

    if (isDisabled) {
      // The fallback runs first, so the badge always has a base icon; the badge is drawn as the
      // second layer, offset by (1, 6).
      LayeredIcon disabledIcon = new LayeredIcon(2);
      disabledIcon.setIcon(icon, 0, 0);
      disabledIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      icon = disabledIcon;
    }

    return icon;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                boolean cellHasFocus) {
    // The key is fixed, so every render through the Swing interface starts from the same derived
    // key.
    long key = 43479745910157L;
    // Any value that is not a ProductItem fails this cast with a ClassCastException.
    return getListCellRendererComponent(list, (ProductItem) value, index, key ^ 0x3241e3d0580eL, isSelected,
            cellHasFocus);
  }

  // Calls a reflectively resolved member and rethrows whatever the target throws.
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // The target's own exception is rethrown, not the InvocationTargetException wrapper.
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * A null receiver is used because only static fields are read through this method.
   */
  private static Object readStaticField(Field field) {
    try {
      return field.get(null);
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Type erasure lets checked exceptions escape without being declared. Callers write throw
   * sneakyThrow(...) so the compiler sees the path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Returns the cached string for the slot, decoding it on first use from encryptedStrings with a
   * rolling XOR keyed by seed and key.
   */
  private static String decodeString(int index, int seed, int key) {
    // Only the low 16 bits choose the slot, and they must fall within the 18 entries.
    int slot = (index ^ key ^ 0xfffff590) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The offset is chosen by the stored first char's low byte, read before the loop changes
      // chars.
      switch (chars[0] & 0xff) {
        case 0: offset = 12; break;
        case 1: offset = 5; break;
        case 2: offset = 170; break;
        case 3: offset = 27; break;
        case 4: offset = 90; break;
        case 5: offset = 215; break;
        case 6: offset = 152; break;
        case 7: offset = 20; break;
        case 8: offset = 106; break;
        case 9: offset = 32; break;
        case 10: offset = 124; break;
        case 11: offset = 183; break;
        case 12: offset = 138; break;
        case 13: offset = 253; break;
        case 14: offset = 55; break;
        case 15: offset = 146; break;
        case 16: offset = 30; break;
        case 17: offset = 40; break;
        case 18: offset = 167; break;
        case 19: offset = 172; break;
        case 20: offset = 35; break;
        case 21: offset = 245; break;
        case 22: offset = 115; break;
        case 23: offset = 190; break;
        case 24: offset = 70; break;
        case 25: offset = 199; break;
        case 26: offset = 212; break;
        case 27: offset = 192; break;
        case 28: offset = 221; break;
        case 29: offset = 198; break;
        case 30: offset = 135; break;
        case 31: offset = 126; break;
        case 32: offset = 208; break;
        case 33: offset = 49; break;
        case 34: offset = 201; break;
        case 35: offset = 231; break;
        case 36: offset = 28; break;
        case 37: offset = 234; break;
        case 38: offset = 219; break;
        case 39: offset = 176; break;
        case 40: offset = 104; break;
        case 41: offset = 11; break;
        case 42: offset = 78; break;
        case 43: offset = 18; break;
        case 44: offset = 164; break;
        case 45: offset = 173; break;
        case 46: offset = 128; break;
        case 47: offset = 8; break;
        case 48: offset = 31; break;
        case 49: offset = 187; break;
        case 50: offset = 246; break;
        case 51: offset = 51; break;
        case 52: offset = 195; break;
        case 53: offset = 161; break;
        case 54: offset = 188; break;
        case 55: offset = 61; break;
        case 56: offset = 98; break;
        case 57: offset = 112; break;
        case 58: offset = 184; break;
        case 59: offset = 79; break;
        case 60: offset = 133; break;
        case 61: offset = 206; break;
        case 62: offset = 220; break;
        case 63: offset = 207; break;
        case 64: offset = 62; break;
        case 65: offset = 169; break;
        case 66: offset = 57; break;
        case 67: offset = 136; break;
        case 68: offset = 155; break;
        case 69: offset = 41; break;
        case 70: offset = 217; break;
        case 71: offset = 102; break;
        case 72: offset = 118; break;
        case 73: offset = 24; break;
        case 74: offset = 251; break;
        case 75: offset = 47; break;
        case 76: offset = 243; break;
        case 77: offset = 175; break;
        case 78: offset = 196; break;
        case 79: offset = 224; break;
        case 80: offset = 86; break;
        case 81: offset = 177; break;
        case 82: offset = 131; break;
        case 83: offset = 141; break;
        case 84: offset = 149; break;
        case 85: offset = 247; break;
        case 86: offset = 222; break;
        case 87: offset = 123; break;
        case 88: offset = 34; break;
        case 89: offset = 182; break;
        case 90: offset = 3; break;
        case 91: offset = 23; break;
        case 92: offset = 105; break;
        case 93: offset = 137; break;
        case 94: offset = 64; break;
        case 95: offset = 153; break;
        case 96: offset = 15; break;
        case 97: offset = 174; break;
        case 98: offset = 107; break;
        case 99: offset = 48; break;
        case 100: offset = 216; break;
        case 101: offset = 116; break;
        case 102: offset = 71; break;
        case 103: offset = 67; break;
        case 104: offset = 101; break;
        case 105: offset = 225; break;
        case 106: offset = 248; break;
        case 107: offset = 163; break;
        case 108: offset = 58; break;
        case 109: offset = 145; break;
        case 110: offset = 255; break;
        case 111: offset = 147; break;
        case 112: offset = 239; break;
        case 113: offset = 160; break;
        case 114: offset = 241; break;
        case 115: offset = 130; break;
        case 116: offset = 93; break;
        case 117: offset = 7; break;
        case 118: offset = 37; break;
        case 119: offset = 4; break;
        case 120: offset = 213; break;
        case 121: offset = 134; break;
        case 122: offset = 122; break;
        case 123: offset = 96; break;
        case 124: offset = 150; break;
        case 125: offset = 33; break;
        case 126: offset = 240; break;
        case 127: offset = 186; break;
        case 128: offset = 229; break;
        case 129: offset = 46; break;
        case 130: offset = 189; break;
        case 131: offset = 110; break;
        case 132: offset = 88; break;
        case 133: offset = 120; break;
        case 134: offset = 202; break;
        case 135: offset = 237; break;
        case 136: offset = 56; break;
        case 137: offset = 165; break;
        case 138: offset = 157; break;
        case 139: offset = 200; break;
        case 140: offset = 117; break;
        case 141: offset = 52; break;
        case 142: offset = 6; break;
        case 143: offset = 17; break;
        case 144: offset = 244; break;
        case 145: offset = 209; break;
        case 146: offset = 125; break;
        case 147: offset = 249; break;
        case 148: offset = 114; break;
        case 149: offset = 81; break;
        case 150: offset = 197; break;
        case 151: offset = 91; break;
        case 152: offset = 109; break;
        case 153: offset = 0; break;
        case 154: offset = 181; break;
        case 155: offset = 194; break;
        case 156: offset = 203; break;
        case 157: offset = 168; break;
        case 158: offset = 191; break;
        case 159: offset = 89; break;
        case 160: offset = 144; break;
        case 161: offset = 22; break;
        case 162: offset = 185; break;
        case 163: offset = 85; break;
        case 164: offset = 151; break;
        case 165: offset = 210; break;
        case 166: offset = 26; break;
        case 167: offset = 156; break;
        case 168: offset = 214; break;
        case 169: offset = 252; break;
        case 170: offset = 54; break;
        case 171: offset = 100; break;
        case 172: offset = 166; break;
        case 173: offset = 72; break;
        case 174: offset = 103; break;
        case 175: offset = 205; break;
        case 176: offset = 50; break;
        case 177: offset = 97; break;
        case 178: offset = 59; break;
        case 179: offset = 180; break;
        case 180: offset = 148; break;
        case 181: offset = 65; break;
        case 182: offset = 69; break;
        case 183: offset = 39; break;
        case 184: offset = 254; break;
        case 185: offset = 143; break;
        case 186: offset = 233; break;
        case 187: offset = 80; break;
        case 188: offset = 238; break;
        case 189: offset = 13; break;
        case 190: offset = 108; break;
        case 191: offset = 132; break;
        case 192: offset = 140; break;
        case 193: offset = 242; break;
        case 194: offset = 16; break;
        case 195: offset = 171; break;
        case 196: offset = 227; break;
        case 197: offset = 142; break;
        case 198: offset = 121; break;
        case 199: offset = 119; break;
        case 200: offset = 92; break;
        case 201: offset = 43; break;
        case 202: offset = 73; break;
        case 203: offset = 193; break;
        case 204: offset = 38; break;
        case 205: offset = 127; break;
        case 206: offset = 218; break;
        case 207: offset = 75; break;
        case 208: offset = 211; break;
        case 209: offset = 111; break;
        case 210: offset = 162; break;
        case 211: offset = 21; break;
        case 212: offset = 42; break;
        case 213: offset = 10; break;
        case 214: offset = 230; break;
        case 215: offset = 29; break;
        case 216: offset = 158; break;
        case 217: offset = 25; break;
        case 218: offset = 77; break;
        case 219: offset = 232; break;
        case 220: offset = 179; break;
        case 221: offset = 74; break;
        case 222: offset = 250; break;
        case 223: offset = 53; break;
        case 224: offset = 66; break;
        case 225: offset = 159; break;
        case 226: offset = 113; break;
        case 227: offset = 60; break;
        case 228: offset = 76; break;
        case 229: offset = 68; break;
        case 230: offset = 154; break;
        case 231: offset = 139; break;
        case 232: offset = 82; break;
        case 233: offset = 99; break;
        case 234: offset = 63; break;
        case 235: offset = 44; break;
        case 236: offset = 87; break;
        case 237: offset = 84; break;
        case 238: offset = 95; break;
        case 239: offset = 226; break;
        case 240: offset = 45; break;
        case 241: offset = 1; break;
        case 242: offset = 36; break;
        case 243: offset = 235; break;
        case 244: offset = 94; break;
        case 245: offset = 236; break;
        case 246: offset = 2; break;
        case 247: offset = 129; break;
        case 248: offset = 223; break;
        case 249: offset = 204; break;
        case 250: offset = 178; break;
        case 251: offset = 228; break;
        case 252: offset = 14; break;
        case 253: offset = 9; break;
        case 254: offset = 19; break;
        default: offset = 83; break;
      }
      // The low byte of seed ^ key starts the key for even positions and the next byte starts the
      // key for odd positions, each reduced by offset modulo 256; a byte of 10 with offset 12
      // gives -2, wrapped to 254.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // Rotates the key right by 3 within 8 bits (1 becomes 32) and mixes in the decoded char,
          // so each output depends on earlier output at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded string is interned and stored, so later calls for this slot skip decoding.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }
}
