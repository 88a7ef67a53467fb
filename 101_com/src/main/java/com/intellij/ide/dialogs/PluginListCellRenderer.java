/*
 * Renders each list entry as a row holding an icon, a bold name and a smaller status line, and can
 * wrap the row under a group header with a caption. getListCellRendererComponent is the Swing
 * entry point. It reaches createComponent through ReflectionHelper. createComponent then fetches
 * the icon, title, status text and "current" flag through further reflective calls, and their
 * argument shapes match getPluginIcon, getStatusText and isCurrentItem. Every reflective call
 * needs a long key built from three split parts and XORed with a per-call constant. Layout
 * constraint and caption strings come from the static table through decodeString, which caches
 * each slot after its first use.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.AppState;
import com.intellij.ide.licensing.Environment;
import com.intellij.ide.licensing.HistoryDescriptor;
import com.intellij.ide.licensing.LicenseTicket;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.licensing.model.Result;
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
import java.util.Iterator;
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
 * Renders product entries. Most members are reached through {@link ReflectionHelper}
 * by numeric ids combined with keys derived from the caller's key arguments.
 */
public final class PluginListCellRenderer implements ListCellRenderer {

  /**
   * Created empty at the start of the constructor, before any reflective call runs; a HashMap, so
   * a null product code is still a usable key.
   */
  private final Map<String, Icon> productIcons;

  /**
   * Assigned only after the reflective call in the constructor returns, so code running inside
   * that call would still see this final field as null.
   */
  private final ComponentHost pluginModel;

  /**
   * Never named directly in the shown code; booleans here are read and written only through
   * ReflectionHelper.field lookups.
   */
  private boolean highlightEnabled;

  /**
   * Holds the 18 masked parts filled by the static initializer, indexed by the slot that
   * decodeString computes.
   */
  private static final String[] encodedStrings;

  /**
   * Same size as encodedStrings; a slot stays null until decodeString first asks for it, and then
   * it holds the interned result.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: each part is xor-masked and prefixed by its length.
  static {
    // The array size must match the number of parts in both data blocks, because count is never
    // checked against it.
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int partLength = 4;
    int key = 27;
    // Starts at -1 so that the increment at the top of the loop makes the first substring begin at
    // index 0.
    int position = -1;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over the character index, so index 7 reuses the mask
        // of index 0; each mask is XORed with the block's key before it is applied.
        switch (index % 7) {
          case 0:
            mask = 74;
            break;
          case 1:
            mask = 55;
            break;
          case 2:
            mask = 38;
            break;
          case 3:
            mask = 84;
            break;
          case 4:
            mask = 37;
            break;
          case 5:
            mask = 3;
            break;
          default:
            mask = 52;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Moves position onto the character that stores the next part's length; the increment at the
      // loop top then skips past that length character.
      position += partLength;
      // While data remains, the stored character's code becomes the next part length, so each part
      // is self-delimiting.
      if (position < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      // The first exhausted block switches to the second one with its own start length and key;
      // the loop stops only after the second block runs out.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = 17;
      key = 3;
      position = -1;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[18];
  }

  /**
   * Has three paths. With a positive key and the flag off, it runs synchronously when plugins are
   * already initialized: the plugin list is transformed by one reflective call and handed to the
   * consumer by another. A non-positive key with the flag off returns without touching the
   * consumer. Every other case, including uninitialized plugins, falls through to the asynchronous
   * path.
   */
  private static void loadPlugins(Consumer consumer, long key) {
    try {
      boolean live = RuntimeFlags.isLive();
      if (key > 0L && !live) {
        if (PluginManagerCore.arePluginsInitialized()) {
          Object plugins = invoke(null, ReflectionHelper.args(PluginManagerCore.getPlugins()),
                                  ReflectionHelper.method(-3638142571676642221L, key));
          invoke(consumer, ReflectionHelper.args(plugins), ReflectionHelper.method(-3593489038271105992L, key));
          return;
        }
      }
      else if (!live) {
        return;
      }
      CompletableFuture enabledPlugins = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      // The executor forwards each task to SwingUtilities.invokeLater, so in this path the
      // consumer runs later on the event dispatch thread and not inside this call.
      invoke(enabledPlugins, ReflectionHelper.args(consumer, (Executor)runnable -> SwingUtilities.invokeLater(runnable)),
             ReflectionHelper.method(-3644991645429028220L, key));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public PluginListCellRenderer(ComponentHost pluginModel, short keyHigh, int keyMiddle, short keyLow) {
    try {
      // Bits 48–63 come from keyHigh, bits 16–47 from keyMiddle, and bits 0–15 from keyLow; the
      // shifts discard sign extension. For example, parts 1, 2 and 3 give 0x0001000000020003.
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long loadKey = key ^ 0x6a6029b8bfc7L;
      productIcons = new HashMap<>();
      // Sets a boolean field on this to true before the plugin list is requested.
      ReflectionHelper.field(8265013154664117712L, key).setBoolean(this, true);
      // The consumer walks the incoming list through reflective iterator calls. For each
      // descriptor it stores a 40×40 logo under its product code in a map read from a field.
      Object[] arguments = ReflectionHelper.args((Consumer<List>)list -> {
        try {
          long iterationKey = 39378483382524L;
          boolean testMode = RuntimeFlags.isTestMode();
          Iterator iterator = (Iterator)invoke(list, ReflectionHelper.noArgs(), ReflectionHelper.method(-8535527143939085489L, iterationKey));
          do {
            if (!(Boolean)invoke(iterator, ReflectionHelper.noArgs(), ReflectionHelper.method(-8532309896850478012L, iterationKey))) {
              return;
            }
            IdeaPluginDescriptor descriptor =
              (IdeaPluginDescriptor)invoke(iterator, ReflectionHelper.noArgs(), ReflectionHelper.method(-8532267270330693971L, iterationKey));
            // In test mode, descriptors without a product code are skipped, so no null key is
            // stored from them.
            if (testMode && descriptor.getProductCode() == null) {
              continue;
            }
            Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
            Object icons = ReflectionHelper.field(-8479464717919599177L, iterationKey).get(this);
            invoke(icons, ReflectionHelper.args(descriptor.getProductCode(), icon), ReflectionHelper.method(-8537323976292672762L, iterationKey));
          }
          while (testMode);
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, loadKey);
      invoke(null, arguments, ReflectionHelper.method(8263542362938115985L, key));
      this.pluginModel = pluginModel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * The key picks which boolean field is written; the caller must pass the key that matches the
   * intended field.
   */
  public void setHighlightEnabled(long key, boolean highlightEnabled) {
    try {
      ReflectionHelper.field(-5121935456260210808L, key).setBoolean(this, highlightEnabled);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public Component createComponent(JList list, Environment value, int index, boolean isSelected,
                                   short keyHigh, int keyMiddle, short keyLow, boolean cellHasFocus) {
    try {
      // Builds the key the same way as the constructor, so createComponent depends on the three
      // split parts given by getListCellRendererComponent.
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      // Each reflective call gets its own key, derived as the base key XOR a fixed constant, so
      // one caller key yields all of them.
      long stateKey = key ^ 0x53aabeedf870L;
      long resultKey = key ^ 0xa2948d090b6L;
      long checkKey = key ^ 0x7b3f823f4db9L;
      long flagKey = key ^ 0x7752a0d7ad3dL;
      long iconKey = key ^ 0x784c5abacadeL;
      long titleKey = key ^ 0x3771d38ec2adL;
      long statusKey = key ^ 0x31b162f3405L;
      long colorKey = key ^ 0x28e0aae9bc14L;
      long currentKey = key ^ 0x280ecc60e0c7L;
      long messageKey = key ^ 0x1bce6ab34b74L;
      // Splits messageKey back into the three-part form that the message lookups take. It is the
      // inverse of the assembly above: 0x0001000000020003 gives 1, 2 and 3.
      int messageHigh = (int)(messageKey >>> 48);
      int messageMiddle = (int)(messageKey << 16 >>> 32);
      int messageLow = (int)(messageKey << 48 >>> 48);
      long headerKey = key ^ 0x41037aedeb71L;
      JPanel namePanel = new JPanel(new BorderLayout());
      namePanel.setOpaque(false);
      boolean testMode = RuntimeFlags.isTestMode();
      // The text color follows the selection state and treats the list as focused.
      Color foreground = UIUtil.getListForeground(isSelected, true);
      Object model = ReflectionHelper.field(-112991136770583580L, key).get(this);
      HistoryDescriptor descriptor =
        (HistoryDescriptor)invoke(model, ReflectionHelper.args(stateKey, value), ReflectionHelper.method(-97789592993556344L, key));

      Result result;
      // With a non-negative keyLow the descriptor itself is used as the result. In test mode a
      // null descriptor gives a null result, and otherwise the result is fetched from the
      // descriptor.
      if (keyLow >= 0) {
        result = (Result)(Object)descriptor;
      }
      else if (testMode && descriptor == null) {
        result = null;
      }
      else {
        result = (Result)invoke(descriptor, ReflectionHelper.args(resultKey), ReflectionHelper.method(-184956184807979259L, key));
      }

      boolean disabled;
      // A true static check marks the entry enabled at once. In test mode with a non-positive
      // keyLow, a null result marks it disabled. Otherwise the disabled flag is read either from
      // the result itself or through a reflective call on it.
      if ((Boolean)invoke(null, ReflectionHelper.args(value, checkKey), ReflectionHelper.method(-104498724622002716L, key))) {
        disabled = false;
      }
      else if (keyLow <= 0 && testMode && result == null) {
        disabled = true;
      }
      else {
        Object flag = keyLow > 0
                      ? result
                      : invoke(result, ReflectionHelper.args(flagKey), ReflectionHelper.method(-184167786064115651L, key));
        disabled = (Boolean)flag;
      }

      // The disabled flag is passed on so the icon lookup can overlay the disabled badge.
      Icon icon = (Icon)invoke(this, ReflectionHelper.args(value, iconKey, disabled), ReflectionHelper.method(-112877188331180581L, key));
      JLabel iconLabel = new JLabel(icon);
      // Adds 6 pixels above and below and 10 on each side, scaled by JBUI for the screen.
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      namePanel.add(iconLabel, decodeString(-1025229540 - -(char)-25124, 1025229540 - (char)-19329, (int)key));
      // Axis 1 makes the box stack vertically; the glue added before and after the labels centers
      // them in the row height.
      Box section = new JBBox(1);
      section.add(Box.createVerticalGlue());
      section.setBorder(JBUI.Borders.emptyRight(10));
      String title = (String)invoke(this, ReflectionHelper.args(value, titleKey), ReflectionHelper.method(-112299934873716879L, key));
      JLabel nameLabel = new JLabel(title);
      // Derives a 13-point font, and style 1 is bold, so the name stands out from the smaller
      // details line.
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(1));
      nameLabel.setForeground(foreground);
      section.add(nameLabel);
      section.add(Box.createVerticalStrut(JBUI.scale(3)));
      String text = (String)invoke(this, ReflectionHelper.args(statusKey, value), ReflectionHelper.method(-112195660302691727L, key));
      JLabel details = new JLabel(text);

      Color detailsForeground;
      // In test mode with a non-negative keyMiddle, a null result keeps the normal foreground and
      // avoids calling methods on null.
      if (keyMiddle >= 0 && testMode && result == null) {
        detailsForeground = foreground;
      }
      else {
        Object flag = keyMiddle >= 0
                      ? invoke(result, ReflectionHelper.args(flagKey), ReflectionHelper.method(-184167786064115651L, key))
                      : result;
        boolean highlighted = (Boolean)flag;
        // In test mode a false flag keeps the normal color; a true flag is replaced by the
        // selection state, so the highlight color is used only on selected rows.
        if (testMode && !highlighted) {
          detailsForeground = foreground;
        }
        else {
          if (testMode) {
            highlighted = isSelected;
          }
          // A highlighted row takes the color from the no-argument lookup, and any other row takes
          // the color from the keyed lookup.
          detailsForeground = highlighted
                              ? (JBColor)invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-112125219730629089L, key))
                              : (JBColor)invoke(null, ReflectionHelper.args(colorKey), ReflectionHelper.method(-112087973610599421L, key));
        }
      }

      details.setForeground(detailsForeground);
      // The text section is attached only when keyHigh is negative or test mode is on; otherwise
      // the row shows just the icon.
      if (keyHigh < 0 || testMode) {
        // When keyHigh is non-negative this branch runs only in test mode, and the font is kept on
        // Windows. When keyHigh is negative the font is kept exactly when test mode is on. In
        // every other case the details shrink by one point.
        boolean keepFont = keyHigh >= 0 ? SystemInfo.isWindows : testMode;
        if (!keepFont) {
          Font font = details.getFont();
          details.setFont(font.deriveFont(font.getSize() - 1.0F));
        }
        section.add(details);
        section.add(Box.createVerticalGlue());
        namePanel.add(section, decodeString(-1025229540 - -(char)-25123, -1025229540 - -32588, (int)key));
      }

      // The wrapper paints the selection background behind the name panel, and that panel stays
      // non-opaque.
      SelectablePanel panel = SelectablePanel.wrap(namePanel);
      boolean highlight = ReflectionHelper.field(-113035881548744435L, key).getBoolean(this);
      // The top inset is 1 when the boolean field read just above is set. JBUI.insets(topBottom,
      // leftRight) applies it to the bottom as well.
      int topInset = highlight ? 1 : 0;
      int selectionHorizontalInset = testMode ? 1 : 0;
      // A positive keyMiddle switches to the popup theme's horizontal selection inset. In test
      // mode it also sets the selection color, background and arc, and drops the top inset to 0.
      if (keyMiddle > 0) {
        if (testMode) {
          if (!highlight) {
            panel.setOpaque(false);
          }
          if (isSelected) {
            panel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
          }
          panel.setBackground(UIUtil.getListBackground());
          panel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
          topInset = 0;
        }
        selectionHorizontalInset = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
      }
      // The same insets go to the selection and to the empty border, so the painted selection and
      // the content keep the same margins.
      JBInsets insets = JBUI.insets(topInset, selectionHorizontalInset);
      panel.setSelectionInsets(insets);
      panel.setBorder(JBUI.Borders.empty(insets));

      JPanel component = panel;
      // A marker of 1 means the entry is the current item; later branches may reuse marker to hold
      // the row index.
      int marker = (Boolean)invoke(this, ReflectionHelper.args(value, currentKey), ReflectionHelper.method(-113114043531332841L, key)) ? 1 : 0;
      boolean grouped = false;
      if (testMode) {
        boolean headerWithLine = false;
        boolean recheck = false;
        if (marker != 0) {
          marker = index;
          // With a non-negative keyHigh, row 0 gets a header with a line. Any other row takes its
          // marker from the previous model element, which must also be an Environment or the cast
          // fails.
          if (keyHigh >= 0) {
            if (index == 0) {
              headerWithLine = true;
            }
            else {
              marker = (Boolean)invoke(this, ReflectionHelper.args((Environment)list.getModel().getElementAt(index - 1), currentKey),
                                       ReflectionHelper.method(-113114043531332841L, key)) ? 1 : 0;
            }
          }
          // With a negative keyLow and no header chosen yet, a marker of 0 forces a header and a
          // non-zero marker sends the row to the recheck below.
          if (!headerWithLine && keyLow < 0) {
            if (marker == 0) {
              headerWithLine = true;
            }
            else {
              recheck = true;
            }
          }
        }
        else {
          recheck = true;
        }
        // Recomputes the marker from this row's own entry, replacing any index or previous-row
        // value stored earlier.
        if (recheck) {
          marker = (Boolean)invoke(this, ReflectionHelper.args(value, currentKey), ReflectionHelper.method(-113114043531332841L, key)) ? 1 : 0;
        }

        if (headerWithLine) {
          // Fetches a localized caption through a static message call, then wraps the row with a
          // header whose line is shown because the last argument is false.
          Object caption = invoke(null, ReflectionHelper.args(decodeString(-1025229540 - -(char)-25122, -1025229540 - -29989, (int)key),
                                                              (short)messageHigh, messageMiddle, (short)messageLow, new Object[0]),
                                  ReflectionHelper.method(-196944552013669310L, key));
          component = (JPanel)invoke(this, ReflectionHelper.args(list, panel, headerKey, caption, false),
                                     ReflectionHelper.method(-112564249012265972L, key));
          grouped = true;
        }
        else if (marker != 0) {
          grouped = true;
        }
        else {
          // With a non-positive keyLow the row counts as grouped, but only row 0 gets a header,
          // and its line is hidden because the last argument is true.
          marker = index;
          if (keyLow <= 0) {
            grouped = true;
            if (index == 0) {
              Object caption = invoke(null, ReflectionHelper.args(decodeString(-1025229540 - -(char)-25121, -1025229540 - -(char)-25426, (int)key),
                                                                  (short)messageHigh, messageMiddle, (short)messageLow, new Object[0]),
                                      ReflectionHelper.method(-196944552013669310L, key));
              component = (JPanel)invoke(this, ReflectionHelper.args(list, panel, headerKey, caption, true),
                                         ReflectionHelper.method(-112564249012265972L, key));
            }
          }
        }
      }

      boolean checkOpacity = !grouped;
      if (grouped && keyLow < 0 && testMode) {
        // Joins name, separator and details into one accessible name, so a screen reader announces
        // the whole grouped row.
        component.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
          nameLabel.getText(), decodeString(-1025229540 - -(char)-25120, 1025229540 - (char)-15710, (int)key), details.getText()));
        // The opacity decision below then depends on the boolean field rather than on the row
        // marker.
        marker = ReflectionHelper.field(-113035881548744435L, key).getBoolean(this) ? 1 : 0;
        checkOpacity = true;
      }
      // Only rows that are ungrouped or re-checked, with a zero marker, become non-opaque.
      if (checkOpacity && marker == 0) {
        component.setOpaque(false);
      }

      // When AppState has no current value, the global test-mode flag is flipped before returning,
      // which changes how every later row is rendered.
      if (AppState.getCurrent() != null) {
        return component;
      }
      RuntimeFlags.setTestMode(!testMode);
      return component;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Nls
  private String getGroupTitle(Environment descriptor, long key) {
    try {
      long messageKey = key ^ 0x2cbfb93d89d9L;
      int messageHigh = (int)(messageKey >>> 48);
      int messageMiddle = (int)(messageKey << 16 >>> 32);
      int messageLow = (int)(messageKey << 48 >>> 48);
      if (descriptor == (Environment)ReflectionHelper.field(4325000166895328519L, key).get(null)) {
        return (String)invoke(null, ReflectionHelper.args(decodeString(292155030 + 10682, 292155030 + 29134, (int)key),
                                                          (short)messageHigh, messageMiddle, (short)messageLow, new Object[0]),
                              ReflectionHelper.method(4605344623287082735L, key));
      }
      Object model = ReflectionHelper.field(4378523965791621449L, key).get(this);
      return (String)invoke(model, ReflectionHelper.args(descriptor), ReflectionHelper.method(4329185777174360353L, key));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JPanel createGroupHeader(JList list, SelectablePanel panel, @Nls long key, @Nls String title, boolean wrapHeaderTitle) {
    try {
      Box header = new JBBox(0);
      // The header's opacity follows a boolean field, and its background matches the list so an
      // opaque header blends with the list.
      header.setOpaque(ReflectionHelper.field(1521982982926373500L, key).getBoolean(this));
      header.setBackground(list.getBackground());
      // Insets of 20 on the left and 8 at the bottom keep the caption clear of the row below.
      // setHideLine lets the caller drop the rule line, and createComponent does this for the
      // row-0 header.
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(title);
      separator.setHideLine(wrapHeaderTitle);
      separator.setCaptionCentered(false);

      header.add(separator);

      JPanel groupPanel = new AccessiblePanel(this, new BorderLayout());
      groupPanel.add(panel, decodeString(-1207416840 - -(char)-5737, -1207285770 + -(char)-6685, (int)key));
      groupPanel.add(header, decodeString(-1207416840 - -(char)-5738, -1207285770 + -(char)-12940, (int)key));
      return groupPanel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Compares the entry with the model's current entry using equals, so pluginBean must not be
   * null. The answer is inverted when the runtime flag is off.
   */
  private boolean isCurrentItem(Environment pluginBean, long key) {
    try {
      long currentKey = key ^ 0x23803ff2c647L;
      int currentHigh = (int)(currentKey >>> 48);
      int currentMiddle = (int)(currentKey << 16 >>> 32);
      int currentLow = (int)(currentKey << 48 >>> 48);
      boolean live = RuntimeFlags.isLive();
      Object model = ReflectionHelper.field(2209502864796381987L, key).get(this);
      Environment current = (Environment)invoke(model, ReflectionHelper.args((short)currentHigh, currentMiddle, (short)currentLow),
                                                ReflectionHelper.method(2189437781493463909L, key));
      boolean isCurrent = pluginBean.equals(current);
      if (!live) {
        isCurrent = !isCurrent;
      }
      return isCurrent;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NlsContexts.Label
  private String getStatusText(long key, Environment pluginDescriptor) {
    try {
      long checkKey = key ^ 0x7824941079bcL;
      long stateKey = key ^ 0x50b1a8c2cc75L;
      long resultKey = key ^ 0x9325effa4b3L;
      long entryKey = key ^ 0x2b15da4fd4c2L;
      long messageKey = key ^ 0x18d57c9c7f71L;
      int messageHigh = (int)(messageKey >>> 48);
      int messageMiddle = (int)(messageKey << 16 >>> 32);
      int messageLow = (int)(messageKey << 48 >>> 48);
      long flagKey = key ^ 0x7449b6f89938L;
      long dateKey = key ^ 0xe02ec1c57eL;
      int dateHigh = (int)(dateKey >>> 48);
      int dateMiddle = (int)(dateKey << 16 >>> 32);
      int dateLow = (int)(dateKey << 48 >>> 48);
      boolean live = RuntimeFlags.isLive();

      // With the flag off, a descriptor identical to the static field value shows only a blank.
      if (!live && pluginDescriptor == (Environment)ReflectionHelper.field(-3842334821289497681L, key).get(null)) {
        return " ";
      }

      if ((Boolean)invoke(null, ReflectionHelper.args(pluginDescriptor, checkKey), ReflectionHelper.method(-3852339177525632543L, key))) {
        return " ";
      }

      Object model = ReflectionHelper.field(-3860833702793009183L, key).get(this);
      HistoryDescriptor descriptor =
        (HistoryDescriptor)invoke(model, ReflectionHelper.args(stateKey, pluginDescriptor), ReflectionHelper.method(-3845625510947410803L, key));

      Result result;
      // Uses the same result choice as createComponent, here keyed on the sign of key. A
      // non-positive key uses the descriptor directly, and a missing descriptor with the flag off
      // gives a null result.
      if (key <= 0L) {
        result = (Result)(Object)descriptor;
      }
      else if (!live && descriptor == null) {
        result = null;
      }
      else {
        result = (Result)invoke(descriptor, ReflectionHelper.args(resultKey), ReflectionHelper.method(-3932798819885026560L, key));
      }

      // A null result picks one of two messages, depending on a reflective check on the
      // descriptor; neither message carries a date.
      if (key > 0L && !live && result == null) {
        if ((Boolean)invoke(this, ReflectionHelper.args(pluginDescriptor, entryKey), ReflectionHelper.method(-3860956541173905646L, key))) {
          return (String)invoke(null, ReflectionHelper.args(decodeString(-724817100 - 15423, 724817100 + 31399, (int)key),
                                                            (short)messageHigh, messageMiddle, (short)messageLow, new Object[0]),
                                ReflectionHelper.method(-3944787264400660409L, key));
        }
        return (String)invoke(null, ReflectionHelper.args(decodeString(-724817100 - 15424, 724817100 + (char)-27932, (int)key),
                                                          (short)messageHigh, messageMiddle, (short)messageLow, new Object[0]),
                              ReflectionHelper.method(-3944787264400660409L, key));
      }

      // datePart begins as 1 or 0 from the runtime flag. A non-negative key replaces it with the
      // high part of dateKey, unless a true flag on the result returns another message first.
      int datePart = live ? 1 : 0;
      if (key >= 0L) {
        if (!live && (Boolean)invoke(result, ReflectionHelper.args(flagKey), ReflectionHelper.method(-3930315068834890696L, key))) {
          return (String)invoke(null, ReflectionHelper.args(decodeString(-724817100 - 15421, -724817100 + -(char)-32269, (int)key),
                                                            (short)messageHigh, messageMiddle, (short)messageLow, new Object[0]),
                                ReflectionHelper.method(-3944787264400660409L, key));
        }
        datePart = (short)dateHigh;
      }

      // Asks the result for a date, passing the three key parts. If key is non-positive the value
      // goes back to the caller as it is.
      Date releaseDate = (Date)invoke(result, ReflectionHelper.args((short)datePart, dateMiddle, (short)dateLow),
                                      ReflectionHelper.method(-3846866695637470574L, key));
      if (key <= 0L) {
        return (String)(Object)releaseDate;
      }
      // Both a missing date and a LicenseTicket result get the message without a date.
      if (releaseDate == null || result instanceof LicenseTicket) {
        return (String)invoke(null, ReflectionHelper.args(decodeString(-724817100 - 15422, -724817100 - 32048, (int)key),
                                                          (short)messageHigh, messageMiddle, (short)messageLow, new Object[0]),
                              ReflectionHelper.method(-3944787264400660409L, key));
      }
      // Formats the date with NlsMessages.formatDateLong and passes it as the only message
      // argument.
      return (String)invoke(null, ReflectionHelper.args(decodeString(-724817100 - 15427, -724817100 - 26020, (int)key),
                                                        (short)messageHigh, messageMiddle, (short)messageLow,
                                                        new Object[]{NlsMessages.formatDateLong(releaseDate)}),
                            ReflectionHelper.method(-3944787264400660409L, key));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * With the flag off, a passing check looks up the icon by product code in a map read from a
   * field, and a failing check uses the 40-pixel application icon. The static-field descriptor,
   * the live case and a missing icon all fall back to the generic plugin logo. If requested, a
   * disabled badge is then layered over the result.
   */
  private Icon getPluginIcon(Environment descriptor, long key, boolean wrapDisabled) {
    try {
      long checkKey = key ^ 0x504296da2a19L;
      long codeKey = key ^ 0x7ecfecc8be5fL;
      int codeHigh = (int)(codeKey >>> 48);
      int codeMiddle = (int)(codeKey << 16 >>> 32);
      int codeLow = (int)(codeKey << 48 >>> 48);
      boolean live = RuntimeFlags.isLive();

      Icon icon;
      if (live) {
        icon = (Icon)(Object)this;
      }
      else if ((Boolean)invoke(this, ReflectionHelper.args(descriptor, checkKey), ReflectionHelper.method(3796634731123980745L, key))) {
        Object icons = ReflectionHelper.field(3797012571537308500L, key).get(this);
        Object productCode = invoke(descriptor, ReflectionHelper.args((short)codeHigh, codeMiddle, (short)codeLow),
                                    ReflectionHelper.method(4004432480047342935L, key));
        icon = (Icon)invoke(icons, ReflectionHelper.args(productCode), ReflectionHelper.method(4019292766591007644L, key));
      }
      else {
        icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      }

      if (key > 0L && descriptor == (Environment)ReflectionHelper.field(3780265566912714100L, key).get(null)) {
        icon = AllIcons.Plugins.PluginLogo;
      }

      if (live || icon == null) {
        icon = AllIcons.Plugins.PluginLogo;
      }

      if (wrapDisabled) {
        // Layer 0 holds the base icon and layer 1 draws the disabled badge over it.
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon(icon, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        icon = layeredIcon;
      }

      return icon;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private static JBColor getNamedColor(long key) {
    return JBColor.namedColor(decodeString(1745721330 - 12561, -1745721330 - -28789, (int)key),
                              new JBColor(new Color(13050413), DarculaColors.RED));
  }

  private static JBColor getDefaultColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    try {
      long key = 123538622184218L;
      long renderKey = key ^ 0x7ad4515407dbL;
      return (Component)invoke(this, ReflectionHelper.args(list, (Environment)value, index, isSelected,
                                                           (short)(int)(renderKey >>> 48), (int)(renderKey << 16 >>> 32),
                                                           (short)(int)(renderKey << 48 >>> 48), cellHasFocus),
                               ReflectionHelper.method(-472115268079791418L, key));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Invokes reflectively and rethrows the target's own exception.
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwraps the reflective wrapper, so callers and the catch blocks see the exception the
      // target method threw.
      throw e.getTargetException();
    }
  }

  /**
   * The slot is the low 16 bits of id XOR key XOR a constant, and it must land in 0–17 or the
   * array access fails. Results are cached per slot, so later calls with the same slot return the
   * cached string even if seed differs.
   */
  private static String decodeString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x2639) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character chooses a shift from the fixed table; the
      // default case covers 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 117; break;
        case 1: shift = 15; break;
        case 2: shift = 206; break;
        case 3: shift = 142; break;
        case 4: shift = 43; break;
        case 5: shift = 194; break;
        case 6: shift = 31; break;
        case 7: shift = 128; break;
        case 8: shift = 73; break;
        case 9: shift = 226; break;
        case 10: shift = 81; break;
        case 11: shift = 190; break;
        case 12: shift = 107; break;
        case 13: shift = 207; break;
        case 14: shift = 178; break;
        case 15: shift = 208; break;
        case 16: shift = 123; break;
        case 17: shift = 215; break;
        case 18: shift = 233; break;
        case 19: shift = 84; break;
        case 20: shift = 175; break;
        case 21: shift = 75; break;
        case 22: shift = 112; break;
        case 23: shift = 49; break;
        case 24: shift = 160; break;
        case 25: shift = 74; break;
        case 26: shift = 110; break;
        case 27: shift = 179; break;
        case 28: shift = 111; break;
        case 29: shift = 156; break;
        case 30: shift = 236; break;
        case 31: shift = 150; break;
        case 32: shift = 50; break;
        case 33: shift = 54; break;
        case 34: shift = 5; break;
        case 35: shift = 245; break;
        case 36: shift = 1; break;
        case 37: shift = 181; break;
        case 38: shift = 87; break;
        case 39: shift = 46; break;
        case 40: shift = 19; break;
        case 41: shift = 7; break;
        case 42: shift = 222; break;
        case 43: shift = 22; break;
        case 44: shift = 225; break;
        case 45: shift = 159; break;
        case 46: shift = 62; break;
        case 47: shift = 198; break;
        case 48: shift = 158; break;
        case 49: shift = 2; break;
        case 50: shift = 17; break;
        case 51: shift = 91; break;
        case 52: shift = 4; break;
        case 53: shift = 221; break;
        case 54: shift = 95; break;
        case 55: shift = 71; break;
        case 56: shift = 59; break;
        case 57: shift = 169; break;
        case 58: shift = 90; break;
        case 59: shift = 171; break;
        case 60: shift = 36; break;
        case 61: shift = 77; break;
        case 62: shift = 108; break;
        case 63: shift = 200; break;
        case 64: shift = 114; break;
        case 65: shift = 85; break;
        case 66: shift = 124; break;
        case 67: shift = 69; break;
        case 68: shift = 141; break;
        case 69: shift = 122; break;
        case 70: shift = 11; break;
        case 71: shift = 239; break;
        case 72: shift = 83; break;
        case 73: shift = 154; break;
        case 74: shift = 8; break;
        case 75: shift = 89; break;
        case 76: shift = 135; break;
        case 77: shift = 61; break;
        case 78: shift = 224; break;
        case 79: shift = 210; break;
        case 80: shift = 204; break;
        case 81: shift = 188; break;
        case 82: shift = 56; break;
        case 83: shift = 161; break;
        case 84: shift = 216; break;
        case 85: shift = 88; break;
        case 86: shift = 106; break;
        case 87: shift = 133; break;
        case 88: shift = 217; break;
        case 89: shift = 232; break;
        case 90: shift = 218; break;
        case 91: shift = 151; break;
        case 92: shift = 47; break;
        case 93: shift = 109; break;
        case 94: shift = 230; break;
        case 95: shift = 134; break;
        case 96: shift = 241; break;
        case 97: shift = 27; break;
        case 98: shift = 52; break;
        case 99: shift = 6; break;
        case 100: shift = 164; break;
        case 101: shift = 251; break;
        case 102: shift = 20; break;
        case 103: shift = 29; break;
        case 104: shift = 101; break;
        case 105: shift = 202; break;
        case 106: shift = 185; break;
        case 107: shift = 78; break;
        case 108: shift = 155; break;
        case 109: shift = 104; break;
        case 110: shift = 191; break;
        case 111: shift = 60; break;
        case 112: shift = 100; break;
        case 113: shift = 103; break;
        case 114: shift = 165; break;
        case 115: shift = 113; break;
        case 116: shift = 127; break;
        case 117: shift = 176; break;
        case 118: shift = 116; break;
        case 119: shift = 205; break;
        case 120: shift = 125; break;
        case 121: shift = 28; break;
        case 122: shift = 65; break;
        case 123: shift = 136; break;
        case 124: shift = 80; break;
        case 125: shift = 152; break;
        case 126: shift = 13; break;
        case 127: shift = 79; break;
        case 128: shift = 223; break;
        case 129: shift = 67; break;
        case 130: shift = 102; break;
        case 131: shift = 252; break;
        case 132: shift = 30; break;
        case 133: shift = 51; break;
        case 134: shift = 12; break;
        case 135: shift = 203; break;
        case 136: shift = 115; break;
        case 137: shift = 253; break;
        case 138: shift = 247; break;
        case 139: shift = 98; break;
        case 140: shift = 189; break;
        case 141: shift = 97; break;
        case 142: shift = 228; break;
        case 143: shift = 163; break;
        case 144: shift = 96; break;
        case 145: shift = 235; break;
        case 146: shift = 248; break;
        case 147: shift = 55; break;
        case 148: shift = 25; break;
        case 149: shift = 243; break;
        case 150: shift = 177; break;
        case 151: shift = 167; break;
        case 152: shift = 212; break;
        case 153: shift = 144; break;
        case 154: shift = 193; break;
        case 155: shift = 45; break;
        case 156: shift = 249; break;
        case 157: shift = 82; break;
        case 158: shift = 32; break;
        case 159: shift = 209; break;
        case 160: shift = 214; break;
        case 161: shift = 201; break;
        case 162: shift = 180; break;
        case 163: shift = 76; break;
        case 164: shift = 162; break;
        case 165: shift = 172; break;
        case 166: shift = 18; break;
        case 167: shift = 234; break;
        case 168: shift = 26; break;
        case 169: shift = 166; break;
        case 170: shift = 41; break;
        case 171: shift = 153; break;
        case 172: shift = 118; break;
        case 173: shift = 220; break;
        case 174: shift = 148; break;
        case 175: shift = 24; break;
        case 176: shift = 39; break;
        case 177: shift = 149; break;
        case 178: shift = 199; break;
        case 179: shift = 0; break;
        case 180: shift = 213; break;
        case 181: shift = 131; break;
        case 182: shift = 120; break;
        case 183: shift = 57; break;
        case 184: shift = 140; break;
        case 185: shift = 192; break;
        case 186: shift = 229; break;
        case 187: shift = 70; break;
        case 188: shift = 126; break;
        case 189: shift = 211; break;
        case 190: shift = 244; break;
        case 191: shift = 119; break;
        case 192: shift = 35; break;
        case 193: shift = 63; break;
        case 194: shift = 186; break;
        case 195: shift = 174; break;
        case 196: shift = 139; break;
        case 197: shift = 255; break;
        case 198: shift = 33; break;
        case 199: shift = 94; break;
        case 200: shift = 195; break;
        case 201: shift = 173; break;
        case 202: shift = 38; break;
        case 203: shift = 138; break;
        case 204: shift = 72; break;
        case 205: shift = 168; break;
        case 206: shift = 250; break;
        case 207: shift = 187; break;
        case 208: shift = 23; break;
        case 209: shift = 99; break;
        case 210: shift = 143; break;
        case 211: shift = 93; break;
        case 212: shift = 92; break;
        case 213: shift = 157; break;
        case 214: shift = 170; break;
        case 215: shift = 105; break;
        case 216: shift = 42; break;
        case 217: shift = 34; break;
        case 218: shift = 121; break;
        case 219: shift = 137; break;
        case 220: shift = 86; break;
        case 221: shift = 21; break;
        case 222: shift = 58; break;
        case 223: shift = 129; break;
        case 224: shift = 219; break;
        case 225: shift = 242; break;
        case 226: shift = 231; break;
        case 227: shift = 53; break;
        case 228: shift = 40; break;
        case 229: shift = 48; break;
        case 230: shift = 183; break;
        case 231: shift = 184; break;
        case 232: shift = 130; break;
        case 233: shift = 196; break;
        case 234: shift = 16; break;
        case 235: shift = 182; break;
        case 236: shift = 14; break;
        case 237: shift = 227; break;
        case 238: shift = 37; break;
        case 239: shift = 147; break;
        case 240: shift = 254; break;
        case 241: shift = 146; break;
        case 242: shift = 9; break;
        case 243: shift = 145; break;
        case 244: shift = 132; break;
        case 245: shift = 237; break;
        case 246: shift = 3; break;
        case 247: shift = 68; break;
        case 248: shift = 246; break;
        case 249: shift = 197; break;
        case 250: shift = 10; break;
        case 251: shift = 66; break;
        case 252: shift = 44; break;
        case 253: shift = 240; break;
        case 254: shift = 238; break;
        default: shift = 64; break;
      }
      int mixed = seed ^ key;
      // The even and odd stream keys come from the low and second bytes of seed XOR key, minus the
      // shift, wrapped into 0–255. For example, a byte of 10 with a shift of 20 gives -10, which
      // becomes 246.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char)(chars[index] ^ evenKey);
          // Each key is rotated right by 3 within 8 bits and then XORed with the character just
          // produced, so it depends on the decoded text; 1 rotates to 32.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char)(chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * T is inferred as an unchecked type at each call site, so checked throwables pass out without a
   * throws clause. The method never returns; its return type only lets callers write throw
   * sneakyThrow(e).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
