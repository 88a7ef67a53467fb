/*
 * Renders each RemoteContext entry of a Swing list as a row with a 40-pixel logo, a bold name and
 * a smaller date or status line, and adds group header separators where the run of rows matching
 * the selected context starts or where the list begins. The constructor starts loading plugin
 * descriptors and fills logoIcons with per-product logos, possibly later on the Swing event
 * thread. getListCellRendererComponent hands each row to buildCellComponent, which calls
 * getPluginIcon, getNameText, getDateText, matchesSelection and createGroupPanel; all of them
 * query pluginModel. Most lookups go through ReflectionBridge calls picked by numeric ids, using
 * long handles that each method derives by XOR and splits into a byte, an int and a 24-bit part.
 * Literal texts and layout constraints come from decodeString.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialogs.NotificationBridge;
import com.intellij.ide.remote.RemoteContext;
import com.intellij.ide.remote.RemoteFactory;
import com.intellij.ide.remote.ConfigRecord;
import com.intellij.jba.activity.ActivityEntry;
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
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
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

@SuppressWarnings({"CStyleArrayDeclaration","SpellCheckingInspection","UseJBColor","IncorrectParentDisposable","UnusedDeclaration","UseDPIAwareInsets"})
public final class PluginListCellRenderer implements ListCellRenderer {
  // Model that reflected calls query for a context's session, its display name and the currently
  // selected context; it is assigned after loading starts, and the load callback does not read it.
  private final ClientHandle pluginModel;
  // Logos keyed by plugin product code, filled by the constructor's load callback and read by
  // getPluginIcon; it is created before loading begins because the callback can run synchronously
  // inside the constructor.
  private final Map<String, Icon> logoIcons;
  // Starts true and changes only through setInitialized; it feeds the vertical selection inset and
  // the opacity of the selectable and group panels.
  private boolean initialized;
  // Encoded entries built by the static initializer; decodeString reads one by index and never
  // changes them.
  private static final String[] strings;
  // Decoded cache parallel to strings: a null slot means that index has not been decoded yet.
  private static final String[] __strings;
  // Builds the encoded string table from its packed segments.
  static {
    // The two passes below fill this array in order, so more than 18 segments would overflow it.
    final String[] decoded = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first segment; each later segment length is read from the char just after the
    // previous segment.
    char segmentLength = 4;
    // Starts at -1 because the loop pre-increments it, so the first segment begins at offset 0 and
    // later segments start just past their length char.
    int position = -1;
    int xorKey = 43;
    boolean lastPart = false;
    while (true) {
      position++;
      final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        // Each char is XORed with the pass key combined with one of seven masks chosen by its
        // offset in the segment, so the mask cycles every seven chars.
        switch (index % 7) {
          case 0: mask = 40; break;
          case 1: mask = 94; break;
          case 2: mask = 14; break;
          case 3: mask = 50; break;
          case 4: mask = 77; break;
          case 5: mask = 74; break;
          default: mask = 109; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so equal decoded texts share one instance.
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // Once the first packed run is used up, a second pass runs once with its own first length
      // and key; lastPart ends the loop after it.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = 17;
      position = -1;
      xorKey = 84;
      lastPart = true;
    }
    strings = decoded;
    // Starts with every slot null; decodeString fills slots on demand.
    __strings = new String[18];
  }
  // Delivers installed plugin descriptors to consumer by one of two routes: synchronously from the
  // already initialized plugin set, or through PluginManagerCore's enabled-plugin list future with
  // callbacks posted to the Swing event thread. Under the check flag, a non-positive handle
  // returns without loading anything.
  private static void loadPluginList(final Consumer consumer, final long handle) {
    try {
      final boolean flag = ControlFlags.check();
      if (flag) {
        if (handle > 0L && PluginManagerCore.arePluginsInitialized()) {
          // The current plugin set goes through a reflected call and the result is handed straight
          // to consumer, so the callback runs on the caller's thread before the constructor
          // returns.
          final Object[] installed = ReflectionBridge.args(PluginManagerCore.getPlugins());
          final Object list = ReflectionBridge.method(4408831045142203278L, handle).invoke(null, installed);
          ReflectionBridge.method(4496275101876075245L, handle).invoke(consumer, ReflectionBridge.args(list));
          return;
        }
        if (handle <= 0L) {
          return;
        }
      }
      // Reached when plugins are not initialized yet or the check flag is off; the consumer is
      // registered on the future instead of being called here.
      final CompletableFuture future = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      // The executor forwards every task to SwingUtilities.invokeLater, so the consumer writes
      // logoIcons on the Swing event thread.
      final Object[] callbackArgs = ReflectionBridge.args(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      ReflectionBridge.method(4417008671461542159L, handle).invoke(future, callbackArgs);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
  // The logo map and the initialized flag are set up before the plugin load starts, because the
  // load callback may run at once and writes to logoIcons.
  public PluginListCellRenderer(final long pluginOpaque, final ClientHandle model) {
    // The handle given to loadPluginList is pluginOpaque XORed with a constant mask; its sign
    // chooses the loading route.
    final long loadHandle = pluginOpaque ^ 0x4a14ddc3bdaaL;
    logoIcons = new HashMap<>();
    initialized = true;
    // Callback for the loaded descriptor list: it walks the list with a reflected iterator and
    // stores one 40x40 logo per product code.
    loadPluginList((Consumer<List>) lst -> {
      try {
        final long handle = 102304719871060L;
        final boolean state = ControlFlags.state();
        final Iterator iterator = (Iterator) ReflectionBridge.method(-7132645923029355926L, handle).invoke(lst, ReflectionBridge.noArgs());
        // The do-while stops after the first descriptor when state is true; when state is false it
        // runs until the iterator reports no more elements.
        do {
          final boolean hasNext = (Boolean) ReflectionBridge.method(-7131896807552269362L, handle).invoke(iterator, ReflectionBridge.noArgs());
          if (!hasNext) {
            return;
          }
          final IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) ReflectionBridge.method(-7131962003862919139L, handle).invoke(iterator, ReflectionBridge.noArgs());
          // When state is false, descriptors without a product code are skipped, since that code
          // is the map key getPluginIcon uses.
          if (!state && descriptor.getProductCode() == null) {
            continue;
          }
          // Requested at 40x40, the same size as the application icon getPluginIcon uses for other
          // rows.
          Icon logo = PluginLogoApi.getIcon(descriptor, 40, 40, null);
          ReflectionBridge.method(-7076427979826426949L, handle).invoke(logoIcons, ReflectionBridge.args(descriptor.getProductCode(), logo));
        } while (!state);
      }
      catch (InvocationTargetException e) {
        throw rethrow(e.getTargetException());
      }
      catch (Throwable t) {
        throw rethrow(t);
      }
    }, loadHandle);
    // Assigned last; the load callback above reads only logoIcons, not this field.
    this.pluginModel = model;
  }
  // pluginOpaque is not used. The new value affects only cells built after this call, since every
  // render creates new components.
  public void setInitialized(final long pluginOpaque, boolean b) {
    initialized = b;
  }
  @Override
  public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
    final long handle = 129496245337692L;
    return buildCellComponent(list, (RemoteContext) value, index, isSelected, handle ^ 0x17df673a86f3L, cellHasFocus);
  }
  // Builds a new component tree for one row on every call: a BorderLayout panel holding the logo
  // label and a vertical box with name and date labels, wrapped in a SelectablePanel that paints
  // the selection, and sometimes also in a group panel carrying a header. The sign of handle and
  // the check flag both steer branches, and the flag is updated at the end.
  public Component buildCellComponent(final JList list, final RemoteContext context, final int index, boolean selected, final long handle, boolean focused) {
    try {
      // Each XOR with a constant mask derives a separate key from handle. Keys for helpers that
      // take a byte and two ints are split here into the top 8 bits, bits 24 to 55 and the low 24
      // bits; matchesSelection and getDateText put them back together.
      final long sessionKey = handle ^ 0x60e23ff49af3L;
      // For a key of 0x0102030405060708 the split gives 0x01, 0x02030405 and 0x060708, and
      // shifting them back produces the same key.
      final int sessionHigh = (int) (sessionKey >>> 56);
      final int sessionMid = (int) (sessionKey << 8 >>> 32);
      final int sessionLow = (int) (sessionKey << 40 >>> 40);
      final long activityKey = handle ^ 0x1b342a8f0f7L;
      final long pendingKey = handle ^ 0x46a1215e9687L;
      final long stateKey = handle ^ 0x326c9d0d1a07L;
      final long iconKey = handle ^ 0x7c4928acbc72L;
      final long nameKey = handle ^ 0x603f73818299L;
      final long dateKey = handle ^ 0x53147108c94bL;
      final int dateHigh = (int) (dateKey >>> 56);
      final int dateMid = (int) (dateKey << 8 >>> 32);
      final int dateLow = (int) (dateKey << 40 >>> 40);
      final long colorKey = handle ^ 0x62049a8d8492L;
      final long selectionKey = handle ^ 0x61e69db9eca0L;
      final int selectionHigh = (int) (selectionKey >>> 56);
      final int selectionMid = (int) (selectionKey << 8 >>> 32);
      final int selectionLow = (int) (selectionKey << 40 >>> 40);
      final long captionKey = handle ^ 0x42f1fbe0dfbcL;
      final long groupKey = handle ^ 0x2c754aa968dL;
      String s;
      final boolean flag = ControlFlags.check();
      final JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);
      final Color nameForeground = UIUtil.getListForeground(selected, true);
      // Session for this context, looked up on pluginModel with the split session key; it may be
      // null.
      final RemoteFactory session = (RemoteFactory) ReflectionBridge.method(8777713843039412508L, handle).invoke(pluginModel, ReflectionBridge.args((byte) sessionHigh, sessionMid, sessionLow, context));
      Object activity;
      // A negative handle uses the session object itself as the activity entry; otherwise a
      // missing session under the check flag gives no entry, and every other case asks the session
      // for its entry.
      if (handle < 0L) {
        activity = session;
      }
      else if (flag && session == null) {
        activity = null;
      }
      else {
        activity = ReflectionBridge.method(8731956532906506431L, handle).invoke(session, ReflectionBridge.args(activityKey));
      }
      final ActivityEntry entry = (ActivityEntry) activity;
      boolean disabled;
      // A true result from this reflected check on the context marks the row enabled without
      // looking at the entry. With no entry under the check flag the row counts as disabled.
      // Otherwise the boolean comes from the entry, or is the entry itself for a negative handle.
      if ((Boolean) ReflectionBridge.method(8838338905247239879L, handle).invoke(null, ReflectionBridge.args(context, pendingKey))) {
        disabled = false;
      }
      else if (handle >= 0L && flag && entry == null) {
        disabled = true;
      }
      else {
        final Object value = handle < 0L ? entry : ReflectionBridge.method(8778408743485910103L, handle).invoke(entry, ReflectionBridge.args(stateKey));
        disabled = (Boolean) value;
      }
      // A disabled row gets a badge overlay inside getPluginIcon.
      Icon icon = getPluginIcon(iconKey, context, disabled);
      final JLabel logoLabel = new JLabel(icon);
      // 6 px above and below and 10 px left and right of the logo.
      logoLabel.setBorder(JBUI.Borders.empty(6, 10));
      // The layout constraint is a decoded string, so the string table fixes the logo's region.
      panel.add(logoLabel, decodeString(-695588490 + -(char) -19302, -695588490 + -(char) -18579, (int) handle));
      final Box infoPanel = new JBBox(BoxLayout.Y_AXIS);
      // Glue before and after the labels keeps the name and date vertically centred in the row.
      infoPanel.add(Box.createVerticalGlue());
      infoPanel.setBorder(JBUI.Borders.emptyRight(10));
      s = getNameText(context, nameKey);
      final JLabel nameLabel = new JLabel(s);
      // The name is 13 pt bold; deriveFont(1) sets the style to Font.BOLD.
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0f).deriveFont(1));
      nameLabel.setForeground(nameForeground);
      infoPanel.add(nameLabel);
      // A 3 px gap, scaled for the screen's DPI.
      infoPanel.add(Box.createVerticalStrut(JBUI.scale(3)));
      // The date key is passed split into byte, int and 24-bit parts, and getDateText also
      // branches on their signs.
      s = getDateText((byte) dateHigh, context, dateMid, dateLow);
      final JLabel dateLabel = new JLabel(s);
      Color dateForeground;
      // Date colour under the check flag: the name colour when there is no entry or the entry's
      // flag is false, pink for selected rows and the named highlight colour for the rest. Without
      // the flag, the entry flag alone picks pink or the highlight colour.
      if (handle > 0L && flag && entry == null) {
        dateForeground = nameForeground;
      }
      else {
        final Object value = handle <= 0L ? entry : ReflectionBridge.method(8778408743485910103L, handle).invoke(entry, ReflectionBridge.args(stateKey));
        final boolean highlighted = (Boolean) value;
        if (flag && !highlighted) {
          dateForeground = nameForeground;
        }
        else if (flag ? selected : highlighted) {
          dateForeground = getPlaceholderColor();
        }
        else {
          dateForeground = getHighlightColor(colorKey);
        }
      }
      dateLabel.setForeground(dateForeground);
      // The info box is added only for a non-positive handle or under the check flag. The date
      // font shrinks by one point on systems other than Windows when the handle is positive, and
      // when the flag is off otherwise.
      if (handle <= 0L || flag) {
        if (handle > 0L ? !SystemInfo.isWindows : !flag) {
          final Font font = dateLabel.getFont();
          dateLabel.setFont(font.deriveFont(font.getSize() - 1.0f));
        }
        infoPanel.add(dateLabel);
        infoPanel.add(Box.createVerticalGlue());
        panel.add(infoPanel, decodeString(-695588490 + -(char) -19303, -695719560 - -(char) -3876, (int) handle));
      }
      // The SelectablePanel's selection insets are also applied as an empty border, so the content
      // and the selection background line up.
      final SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
      // By default the vertical gap follows initialized and the horizontal gap follows the check
      // flag. A non-negative handle replaces the horizontal gap with the popup theme's left-right
      // inset; under the flag it also zeroes the vertical gap and uses the popup selection arc.
      int vGap = initialized ? 1 : 0;
      int hGap = flag ? 1 : 0;
      if (handle >= 0L) {
        if (flag) {
          if (!initialized) {
            selectablePanel.setOpaque(false);
          }
          if (selected) {
            // The selection colour is set only for selected rows; the background is set for every
            // row.
            selectablePanel.setSelectionColor(UIUtil.getListBackground(selected, true));
          }
          selectablePanel.setBackground(UIUtil.getListBackground());
          selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
          vGap = 0;
        }
        hGap = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
      }
      final JBInsets insets = JBUI.insets(vGap, hGap);
      selectablePanel.setSelectionInsets(insets);
      selectablePanel.setBorder(JBUI.Borders.empty(insets));
      Component component = selectablePanel;
      // Whether this row's context equals the model's current selection decides the headers and
      // opacity below.
      final boolean current = matchesSelection((byte) selectionHigh, context, selectionMid, selectionLow);
      // described: the accessible name is set; otherwise keepOpaque decides whether the panel stays opaque
      boolean described = true;
      boolean keepOpaque = false;
      if (!flag) {
        described = false;
        keepOpaque = current;
      }
      else if (current && handle > 0L && (index == 0 || !matchesSelection((byte) selectionHigh, (RemoteContext) list.getModel().getElementAt(index - 1), selectionMid, selectionLow))) {
        final Object itemTitle = ReflectionBridge.method(8788330571649779816L, handle).invoke(null, ReflectionBridge.args(captionKey, decodeString(-695588490 + -(char) -19304, -695588490 + -(char) -14230, (int) handle), new Object[0]));
        component = createGroupPanel(list, selectablePanel, (String) itemTitle, false, groupKey);
      }
      else {
        // For a current row with a non-positive handle this is just whether the row is past the
        // first; otherwise the selection test is run again.
        final boolean matched = current && handle <= 0L ? index != 0 : matchesSelection((byte) selectionHigh, context, selectionMid, selectionLow);
        if (!matched) {
          if (handle < 0L) {
            described = false;
            keepOpaque = index != 0;
          }
          else if (index == 0) {
            final Object itemTitle = ReflectionBridge.method(8788330571649779816L, handle).invoke(null, ReflectionBridge.args(captionKey, decodeString(-695588490 + -(char) -19305, 695588490 + (char) -10187, (int) handle), new Object[0]));
            component = createGroupPanel(list, selectablePanel, (String) itemTitle, true, groupKey);
          }
        }
      }
      // Group panels and SelectablePanel are both JPanels, so the casts below hold for either
      // component.
      if (described) {
        // Screen readers get the name and date texts joined with a decoded separator string.
        if (handle > 0L && flag) {
          ((JPanel) component).getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(), decodeString(-695588490 + -(char) -19298, -695588490 + -(char) -17035, (int) handle), dateLabel.getText()));
          if (!initialized) {
            ((JPanel) component).setOpaque(false);
          }
        }
      }
      else if (!keepOpaque) {
        ((JPanel) component).setOpaque(false);
      }
      // The flag update below is skipped while a notification is current.
      if (NotificationBridge.current() != null) {
        return component;
      }
      // Stores the negation of the flag read at the start of this call.
      ControlFlags.update(!flag);
      return component;
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
  @Nls
  private String getNameText(final RemoteContext context, final long handle) {
    try {
      final long messageKey = handle ^ 0x22ce88615d25L;
      // An identity comparison, so only that exact instance takes this branch.
      if (context == (RemoteContext) ReflectionBridge.field(-542999746949779240L, handle).get(null)) {
        String s = decodeString(-1526179080 - -(char) -25784, -1526179080 - -32577, (int) handle);

        return (String) ReflectionBridge.method(-329030878340216079L, handle).invoke(null, ReflectionBridge.args(messageKey, s, new Object[0]));
      }
      return (String) ReflectionBridge.method(-549090559239993663L, handle).invoke(pluginModel, ReflectionBridge.args(context));
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
  @NotNull
  private JPanel createGroupPanel(final JList list, final SelectablePanel panel, @Nls final String title, final boolean alignAsReset, final long handle) {
    final Box groupPanel = new JBBox(BoxLayout.X_AXIS);
    // The header is opaque only while initialized is true, and takes the list background so it
    // blends with the rows.
    groupPanel.setOpaque(initialized);
    groupPanel.setBackground(list.getBackground());
    // Indents the caption 20 px from the left and leaves 8 px below it.
    final GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(title);
    // alignAsReset hides the separator line and leaves only the caption.
    separator.setHideLine(alignAsReset);
    separator.setCaptionCentered(false);
    groupPanel.add(separator);
    final JPanel wrapperBox = new GroupItemPanel(this, new BorderLayout());
    wrapperBox.add(panel, decodeString(-2111537700 + -(char) -25723, 2111537700 + 32551, (int) handle));
    wrapperBox.add(groupPanel, decodeString(-2111537700 + -(char) -25722, -2111537700 + -(char) -4103, (int) handle));
    return wrapperBox;
  }
  // Compares context with the selection pluginModel reports, and inverts the answer when state is
  // false. context must not be null, since equals is called on it.
  private boolean matchesSelection(final byte b, final RemoteContext context, final int i1, final int i2) {
    try {
      // Reverses the callers' split: i1 lands in bits 24 to 55, the low 24 bits of i2 in bits 0 to
      // 23, and the sign extension of b is shifted out.
      final long handle = (long) b << 56 | (long) i1 << 32 >>> 8 | (long) i2 << 40 >>> 40;
      final long selectionKey = handle ^ 0x1ef6ea8d155cL;
      final boolean state = ControlFlags.state();
      final RemoteContext selection = (RemoteContext) ReflectionBridge.method(-7682193717884518342L, handle).invoke(pluginModel, ReflectionBridge.args(selectionKey));
      boolean equals = context.equals(selection);
      if (!state) {
        equals = !equals;
      }
      return equals;
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
  @NlsContexts.Label
  private String getDateText(final byte b, final RemoteContext context, final int i1, final int i2) {
    try {
      final long handle = (long) b << 56 | (long) i1 << 32 >>> 8 | (long) i2 << 40 >>> 40;
      final long pendingKey = handle ^ 0x15b550565fccL;
      final long sessionKey = handle ^ 0x33f64efc53b8L;
      final int sessionHigh = (int) (sessionKey >>> 56);
      final int sessionMid = (int) (sessionKey << 8 >>> 32);
      final int sessionLow = (int) (sessionKey << 40 >>> 40);
      final long activityKey = handle ^ 0x52a733a039bcL;
      final long selectionKey = handle ^ 0x32f2ecb125ebL;
      final int selectionHigh = (int) (selectionKey >>> 56);
      final int selectionMid = (int) (selectionKey << 8 >>> 32);
      final int selectionLow = (int) (selectionKey << 40 >>> 40);
      final long messageKey = handle ^ 0x11e58ae816f7L;
      final long updatedKey = handle ^ 0x6178ec05d34cL;
      final long timeKey = handle ^ 0x6a81cd00baa6L;
      final boolean state = ControlFlags.state();
      if (!state && context == (RemoteContext) ReflectionBridge.field(-5502040090070271222L, handle).get(null))
        return " ";
      if ((Boolean) ReflectionBridge.method(-5484463520939636852L, handle).invoke(null, ReflectionBridge.args(context, pendingKey)))
        return " ";
      final RemoteFactory session = (RemoteFactory) ReflectionBridge.method(-5720724710121248681L, handle).invoke(pluginModel, ReflectionBridge.args((byte) sessionHigh, sessionMid, sessionLow, context));
      Object activity;
      // b, i1 and i2 are the key parts and also pick branches by their sign, as handle's sign does
      // in buildCellComponent.
      if (b < 0) {
        activity = session;
      }
      else if (!state && session == null) {
        activity = null;
      }
      else {
        activity = ReflectionBridge.method(-5736047538398301708L, handle).invoke(session, ReflectionBridge.args(activityKey));
      }
      ActivityEntry activityEntry = (ActivityEntry) activity;
      // With no activity entry, the selected context gets one message and every other context gets
      // another.
      if (i1 > 0 && !state && activityEntry == null) {
        if (matchesSelection((byte) selectionHigh, context, selectionMid, selectionLow)) {
          return (String) ReflectionBridge.method(-5711339466779737821L, handle).invoke(null, ReflectionBridge.args(messageKey, decodeString(-1484629890 + -(char) -25889, -1484629890 + -(char) -19459, (int) handle), new Object[0]));
        }
        return (String) ReflectionBridge.method(-5711339466779737821L, handle).invoke(null, ReflectionBridge.args(messageKey, decodeString(-1484629890 + -(char) -25888, 1484629890 + (char) -18283, (int) handle), new Object[0]));
      }
      Object timeValue;
      // With positive i1 and non-positive i2 the entry itself becomes the time value. Otherwise,
      // under state false, an entry whose updated check is true returns its own message, and in
      // the remaining cases the time is read from the entry.
      if (i1 > 0 && i2 <= 0) {
        timeValue = activityEntry;
      }
      else {
        if (!state && (Boolean) ReflectionBridge.method(-5721683506302425828L, handle).invoke(activityEntry, ReflectionBridge.args(updatedKey))) {
          return (String) ReflectionBridge.method(-5711339466779737821L, handle).invoke(null, ReflectionBridge.args(messageKey, decodeString(-1484629890 + -(char) -25887, 1484629890 + 29548, (int) handle), new Object[0]));
        }
        timeValue = ReflectionBridge.method(-5726876980142932721L, handle).invoke(activityEntry, ReflectionBridge.args(timeKey));
      }
      Date time = (Date) timeValue;
      Object result;
      // Final text: the time object itself for non-positive i2; a set message for a missing time
      // or, with non-negative b, a ConfigRecord entry; the entry for negative b; any other case
      // gets a message built with an empty argument array.
      if (i2 <= 0) {
        result = time;
      }
      else if (time == null || (b >= 0 && activityEntry instanceof ConfigRecord)) {
        result = ReflectionBridge.method(-5711339466779737821L, handle).invoke(null, ReflectionBridge.args(messageKey, decodeString(-1484629890 + -(char) -25886, -1484629890 - 31070, (int) handle), new Object[0]));
      }
      else if (b < 0) {
        result = activityEntry;
      }
      else {
        result = ReflectionBridge.method(-5711339466779737821L, handle).invoke(null, ReflectionBridge.args(messageKey, decodeString(-1484629890 + -(char) -25885, -1484629890 + -(char) -30571, (int) handle), new Object[]{}));
      }
      return (String) result;
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
  // Chooses the row logo: the cached plugin logo for the selected context, otherwise the 40 px
  // application icon; the generic plugin logo replaces it for one special context, and a disabled
  // badge is laid over it when isDisabled is true. It returns null when there is no base icon.
  private Icon getPluginIcon(final long handle, final RemoteContext context, final boolean isDisabled) {
    try {
      final long selectionKey = handle ^ 0x1dafb51550d2L;
      final int selectionHigh = (int) (selectionKey >>> 56);
      final int selectionMid = (int) (selectionKey << 8 >>> 32);
      final int selectionLow = (int) (selectionKey << 40 >>> 40);
      final long productKey = handle ^ 0x1647c0622a46L;
      final boolean state = ControlFlags.state();
      Object iconSource;
      if (state) {
        iconSource = this;
      }
      else if (matchesSelection((byte) selectionHigh, context, selectionMid, selectionLow)) {
        // The product code is read from the context; it is the same key the constructor's load
        // callback used when filling logoIcons.
        final Object productCode = ReflectionBridge.method(-4226187763132211790L, handle).invoke(context, ReflectionBridge.args(productKey));
        iconSource = ReflectionBridge.method(-4216837837505429302L, handle).invoke(logoIcons, ReflectionBridge.args(productCode));
      }
      else {
        iconSource = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      }
      Icon iconBase = (Icon) iconSource;
      // Checked only for a non-negative handle; the special context is compared by identity.
      if (handle >= 0L && context == (RemoteContext) ReflectionBridge.field(-4134870787167138253L, handle).get(null)) {
        iconBase = AllIcons.Plugins.PluginLogo;
      }
      if (iconBase == null) {
        return null;
      }
      if (isDisabled) {
        // Layer 0 holds the base icon and layer 1 the disabled badge, which paints over it.
        LayeredIcon disabledIcon = new LayeredIcon(2);
        disabledIcon.setIcon(iconBase, 0, 0);
        disabledIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        iconBase = disabledIcon;
      }
      return iconBase;
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
  @NotNull
  private static JBColor getHighlightColor(final long handle) {
    return JBColor.namedColor(decodeString(1275442170 - (char) -15433, -1275442170 - -(char) -826, (int) handle), new JBColor(new Color(13050413), DarculaColors.RED));
  }
  // The same pink in every theme.
  private static JBColor getPlaceholderColor() {
    return JBColor.PINK;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String
  decodeString(int i,int r,int key){

    // The index must fall inside the 18-entry table; for example, i = 5 with key = 3187 gives (5 ^
    // 3187 ^ 3187) & 65535 = 5.
    i = (i^key^3187)&65535;

    if(null == __strings[i]){

      char[] __s=strings[i].toCharArray();

      int chomp,ib, bitshift;

      // Only the low byte of the first char counts, so every value from 0 to 255 maps to one entry
      // below, with default covering 255.
      switch(__s[0]& 0xFF){
        case    0:bitshift    = 161;break;
        case    1:bitshift    = 170;break;
        case    2:bitshift    = 186;break;
        case    3:bitshift    = 200;break;
        case    4:bitshift    = 135;break;
        case    5:bitshift    = 194;break;
        case    6:bitshift    = 49;break;
        case    7:bitshift    = 166;break;
        case    8:bitshift    = 224;break;
        case    9:bitshift    = 10;break;
        case    10:bitshift   = 231;break;
        case    11:bitshift   = 180;break;
        case    12:bitshift   = 128;break;
        case    13:bitshift   = 216;break;
        case    14:bitshift   = 33;break;
        case    15:bitshift   = 144;break;
        case    16:bitshift   = 151;break;
        case    17:bitshift   = 18;break;
        case    18:bitshift   = 13;break;
        case    19:bitshift   = 184;break;
        case    20:bitshift   = 7;break;
        case    21:bitshift   = 138;break;
        case    22:bitshift   = 50;break;
        case    23:bitshift   = 197;break;
        case    24:bitshift   = 140;break;
        case    25:bitshift   = 209;break;
        case    26:bitshift   = 62;break;
        case    27:bitshift   = 191;break;
        case    28:bitshift   = 23;break;
        case    29:bitshift   = 146;break;
        case    30:bitshift   = 11;break;
        case    31:bitshift   = 106;break;
        case    32:bitshift   = 143;break;
        case    33:bitshift   = 226;break;
        case    34:bitshift   = 153;break;
        case    35:bitshift   = 32;break;
        case    36:bitshift   = 195;break;
        case    37:bitshift   = 139;break;
        case    38:bitshift   = 21;break;
        case    39:bitshift   = 64;break;
        case    40:bitshift   = 53;break;
        case    41:bitshift   = 230;break;
        case    42:bitshift   = 123;break;
        case    43:bitshift   = 227;break;
        case    44:bitshift   = 102;break;
        case    45:bitshift   = 193;break;
        case    46:bitshift   = 48;break;
        case    47:bitshift   = 78;break;
        case    48:bitshift   = 205;break;
        case    49:bitshift   = 124;break;
        case    50:bitshift   = 86;break;
        case    51:bitshift   = 246;break;
        case    52:bitshift   = 239;break;
        case    53:bitshift   = 96;break;
        case    54:bitshift   = 130;break;
        case    55:bitshift   = 175;break;
        case    56:bitshift   = 57;break;
        case    57:bitshift   = 149;break;
        case    58:bitshift   = 90;break;
        case    59:bitshift   = 83;break;
        case    60:bitshift   = 46;break;
        case    61:bitshift   = 155;break;
        case    62:bitshift   = 63;break;
        case    63:bitshift   = 42;break;
        case    64:bitshift   = 119;break;
        case    65:bitshift   = 235;break;
        case    66:bitshift   = 9;break;
        case    67:bitshift   = 179;break;
        case    68:bitshift   = 61;break;
        case    69:bitshift   = 82;break;
        case    70:bitshift   = 208;break;
        case    71:bitshift   = 214;break;
        case    72:bitshift   = 108;break;
        case    73:bitshift   = 44;break;
        case    74:bitshift   = 15;break;
        case    75:bitshift   = 182;break;
        case    76:bitshift   = 202;break;
        case    77:bitshift   = 127;break;
        case    78:bitshift   = 217;break;
        case    79:bitshift   = 142;break;
        case    80:bitshift   = 98;break;
        case    81:bitshift   = 59;break;
        case    82:bitshift   = 157;break;
        case    83:bitshift   = 60;break;
        case    84:bitshift   = 159;break;
        case    85:bitshift   = 1;break;
        case    86:bitshift   = 136;break;
        case    87:bitshift   = 88;break;
        case    88:bitshift   = 169;break;
        case    89:bitshift   = 116;break;
        case    90:bitshift   = 137;break;
        case    91:bitshift   = 14;break;
        case    92:bitshift   = 55;break;
        case    93:bitshift   = 67;break;
        case    94:bitshift   = 41;break;
        case    95:bitshift   = 221;break;
        case    96:bitshift   = 104;break;
        case    97:bitshift   = 215;break;
        case    98:bitshift   = 218;break;
        case    99:bitshift   = 113;break;
        case    100:bitshift  = 118;break;
        case    101:bitshift  = 213;break;
        case    102:bitshift  = 29;break;
        case    103:bitshift  = 99;break;
        case    104:bitshift  = 79;break;
        case    105:bitshift  = 68;break;
        case    106:bitshift  = 167;break;
        case    107:bitshift  = 100;break;
        case    108:bitshift  = 110;break;
        case    109:bitshift  = 26;break;
        case    110:bitshift  = 158;break;
        case    111:bitshift  = 132;break;
        case    112:bitshift  = 120;break;
        case    113:bitshift  = 37;break;
        case    114:bitshift  = 56;break;
        case    115:bitshift  = 250;break;
        case    116:bitshift  = 160;break;
        case    117:bitshift  = 199;break;
        case    118:bitshift  = 173;break;
        case    119:bitshift  = 3;break;
        case    120:bitshift  = 243;break;
        case    121:bitshift  = 228;break;
        case    122:bitshift  = 97;break;
        case    123:bitshift  = 203;break;
        case    124:bitshift  = 112;break;
        case    125:bitshift  = 150;break;
        case    126:bitshift  = 92;break;
        case    127:bitshift  = 39;break;
        case    128:bitshift  = 252;break;
        case    129:bitshift  = 114;break;
        case    130:bitshift  = 77;break;
        case    131:bitshift  = 236;break;
        case    132:bitshift  = 70;break;
        case    133:bitshift  = 241;break;
        case    134:bitshift  = 198;break;
        case    135:bitshift  = 31;break;
        case    136:bitshift  = 201;break;
        case    137:bitshift  = 189;break;
        case    138:bitshift  = 16;break;
        case    139:bitshift  = 212;break;
        case    140:bitshift  = 171;break;
        case    141:bitshift  = 163;break;
        case    142:bitshift  = 233;break;
        case    143:bitshift  = 196;break;
        case    144:bitshift  = 245;break;
        case    145:bitshift  = 207;break;
        case    146:bitshift  = 219;break;
        case    147:bitshift  = 188;break;
        case    148:bitshift  = 80;break;
        case    149:bitshift  = 187;break;
        case    150:bitshift  = 232;break;
        case    151:bitshift  = 154;break;
        case    152:bitshift  = 238;break;
        case    153:bitshift  = 40;break;
        case    154:bitshift  = 240;break;
        case    155:bitshift  = 176;break;
        case    156:bitshift  = 131;break;
        case    157:bitshift  = 34;break;
        case    158:bitshift  = 54;break;
        case    159:bitshift  = 156;break;
        case    160:bitshift  = 76;break;
        case    161:bitshift  = 4;break;
        case    162:bitshift  = 22;break;
        case    163:bitshift  = 38;break;
        case    164:bitshift  = 35;break;
        case    165:bitshift  = 165;break;
        case    166:bitshift  = 85;break;
        case    167:bitshift  = 147;break;
        case    168:bitshift  = 89;break;
        case    169:bitshift  = 190;break;
        case    170:bitshift  = 43;break;
        case    171:bitshift  = 183;break;
        case    172:bitshift  = 168;break;
        case    173:bitshift  = 107;break;
        case    174:bitshift  = 134;break;
        case    175:bitshift  = 103;break;
        case    176:bitshift  = 24;break;
        case    177:bitshift  = 255;break;
        case    178:bitshift  = 45;break;
        case    179:bitshift  = 222;break;
        case    180:bitshift  = 17;break;
        case    181:bitshift  = 20;break;
        case    182:bitshift  = 51;break;
        case    183:bitshift  = 75;break;
        case    184:bitshift  = 254;break;
        case    185:bitshift  = 109;break;
        case    186:bitshift  = 249;break;
        case    187:bitshift  = 162;break;
        case    188:bitshift  = 242;break;
        case    189:bitshift  = 185;break;
        case    190:bitshift  = 204;break;
        case    191:bitshift  = 251;break;
        case    192:bitshift  = 81;break;
        case    193:bitshift  = 2;break;
        case    194:bitshift  = 72;break;
        case    195:bitshift  = 111;break;
        case    196:bitshift  = 164;break;
        case    197:bitshift  = 133;break;
        case    198:bitshift  = 223;break;
        case    199:bitshift  = 84;break;
        case    200:bitshift  = 122;break;
        case    201:bitshift  = 0;break;
        case    202:bitshift  = 47;break;
        case    203:bitshift  = 8;break;
        case    204:bitshift  = 121;break;
        case    205:bitshift  = 248;break;
        case    206:bitshift  = 95;break;
        case    207:bitshift  = 30;break;
        case    208:bitshift  = 152;break;
        case    209:bitshift  = 253;break;
        case    210:bitshift  = 94;break;
        case    211:bitshift  = 5;break;
        case    212:bitshift  = 58;break;
        case    213:bitshift  = 234;break;
        case    214:bitshift  = 93;break;
        case    215:bitshift  = 125;break;
        case    216:bitshift  = 141;break;
        case    217:bitshift  = 69;break;
        case    218:bitshift  = 148;break;
        case    219:bitshift  = 220;break;
        case    220:bitshift  = 145;break;
        case    221:bitshift  = 181;break;
        case    222:bitshift  = 177;break;
        case    223:bitshift  = 25;break;
        case    224:bitshift  = 19;break;
        case    225:bitshift  = 192;break;
        case    226:bitshift  = 115;break;
        case    227:bitshift  = 66;break;
        case    228:bitshift  = 211;break;
        case    229:bitshift  = 91;break;
        case    230:bitshift  = 178;break;
        case    231:bitshift  = 247;break;
        case    232:bitshift  = 52;break;
        case    233:bitshift  = 237;break;
        case    234:bitshift  = 244;break;
        case    235:bitshift  = 73;break;
        case    236:bitshift  = 105;break;
        case    237:bitshift  = 117;break;
        case    238:bitshift  = 206;break;
        case    239:bitshift  = 36;break;
        case    240:bitshift  = 28;break;
        case    241:bitshift  = 71;break;
        case    242:bitshift  = 229;break;
        case    243:bitshift  = 12;break;
        case    244:bitshift  = 225;break;
        case    245:bitshift  = 129;break;
        case    246:bitshift  = 27;break;
        case    247:bitshift  = 101;break;
        case    248:bitshift  = 172;break;
        case    249:bitshift  = 174;break;
        case    250:bitshift  = 126;break;
        case    251:bitshift  = 74;break;
        case    252:bitshift  = 210;break;
        case    253:bitshift  = 65;break;
        case    254:bitshift  = 87;break;
        default: bitshift     = 6;break;
      }

      // The low byte of r ^ key minus bitshift, wrapped into 0..255, seeds the key for even
      // positions, and the high byte seeds odd positions. For example, r ^ key = 0x1234 with
      // bitshift 0x10 gives 0x24 and 0x02.
      chomp         = r^key;
      chomp         &=65535;
      ib            = (chomp    & 255) - bitshift;
      if (ib < 0) ib += 256;
      chomp       >>>=8;
      r      = (chomp)       - bitshift;
      if (r < 0) r += 256;

      for(int index = 0;index< __s.length;index++){

        // Each char is XORed with its running key. That key then becomes its old value rotated
        // right by 3 bits within a byte (0x01 becomes 0x20), XORed with the decoded char and
        // masked to 8 bits, so each output depends on the earlier ones of the same parity.
        if( (index&1)==0){

          __s[index]^=ib;

          ib=((ib>>> 3)|(ib<<(8- 3)))^__s[index];	ib&=255;
        } else {

          __s[index]^=r;

          r=( ((r>>> 3)|(r<<(8- 3))) )^__s[index];

          r&=0xFF;
        }
      }
      // Interned and cached, so later calls with the same index return this text without decoding
      // again.
      __strings[i] =new String(__s).intern();
    }

    return __strings[i] ;
  }

  // Throws x unchecked: T is inferred as an unchecked type at call sites, so checked exceptions
  // pass out of methods that do not declare them. It never returns; callers write throw
  // rethrow(...) so the compiler treats that path as ending there.
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T) x;
  }

}
