/*
 * Renders each row of a plugin or remote-context list as a Swing component with an icon, a bold
 * caption, a status or date line, and a group header above the first row of each group. Most work
 * goes through reflective calls: methods and fields are looked up from MethodAccessor by a numeric
 * id plus a seed, and each seed is passed down or XOR-derived for the next call. Row state comes
 * from the owner context (a Callback turned into a Condition) and from a static cached key in
 * NotificationHelper that nearly every branch tests for null. Icons come from a product-code map
 * that the constructor fills, either at once or later on the Swing event thread. Literal text
 * comes from an encoded string table that a static initializer fills and decodeString decodes on
 * demand.
 */
package com.intellij.ide.remote;

import com.intellij.account.state.Condition;
import com.intellij.icons.AllIcons;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.ide.recent.Callback;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.remote.proxy.Descriptor;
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
import com.jetbrains.codeWithMe.model.MethodAccessor;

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
 * Swing ListCellRenderer whose entry point, getListCellRendererComponent, splits a fixed seed into
 * a char and two ints and hands them to createCellComponent. Most private helpers rebuild the full
 * seed from those parts or take a derived one.
 */
public final class PluginListCellRenderer implements ListCellRenderer {
  /**
   * Boolean flag written reflectively by setCompact and the constructor; createCellComponent reads
   * a boolean field to pick the vertical selection inset and decide whether the row stays opaque.
   */
  private boolean compact;
  /**
   * Per-renderer icon cache keyed by plugin product code. The constructor's consumer fills it, and
   * getPluginIcon reads it for rows that pass the selection check.
   */
  private final Map<String, Icon> icons = new HashMap<>();
  /**
   * Context handed in by the creator and read reflectively by the helpers to look up callbacks,
   * captions and the current entry. It is assigned only after the plugin fetch has been started.
   */
  private final ClientContext owner;

  // Hands the plugin list to the consumer, directly when plugins are initialized, otherwise once loaded, on the EDT
  private static void fetchPluginList(Consumer consumer, long seed) {
    try {
      // A null cached key makes a later branch return early without loading anything, so it is
      // read once up front.
      String cachedKey = NotificationHelper.getCachedKey();
      // Positive seed with a known key: try the synchronous path first, and fall through to the
      // asynchronous load only when plugins are not yet initialized.
      if (seed > 0L && cachedKey != null) {
        if (PluginManagerCore.arePluginsInitialized()) {
          // Already-loaded descriptors are passed through one reflective static call, and its
          // result is handed straight to the consumer, so the consumer runs on the calling thread
          // before this method returns.
          Object[] pluginArgs = MethodAccessor.args(PluginManagerCore.getPlugins());
          Method listMethod = MethodAccessor.method(-6561625242219039913L, seed);
          Object plugins;
          try {
            plugins = listMethod.invoke(null, pluginArgs);
          } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the callee's own exception reaches the outer
            // handler instead of an InvocationTargetException.
            throw e.getTargetException();
          }
          Object[] acceptArgs = MethodAccessor.args(plugins);
          Method acceptMethod = MethodAccessor.method(-6374476491707899829L, seed);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      } else if (seed < 0L || cachedKey != null) {
        return;
      }
      // The enabled-plugin list is a CompletableFuture, so this call does not block on plugin
      // loading.
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      // The executor posts each task with SwingUtilities.invokeLater, so the consumer, and with it
      // any change to the icon map, runs on the event dispatch thread.
      Object[] args = MethodAccessor.args(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      Method method = MethodAccessor.method(-6586811647540472803L, seed);
      try {
        method.invoke(enabledPluginRawList, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any failure, checked or not, is rethrown unchanged without being wrapped; see sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts the icon preload through fetchPluginList, then stores the owner. The seed selects which
   * members the reflective lookups resolve; fetchPluginList receives seed XOR a constant rather
   * than the seed itself.
   */
  public PluginListCellRenderer(ClientContext owner, long seed) {
    try {
      long fetchSeed = seed ^ 0x1e50f5b13d07L;
      // Sets a boolean field on this instance to true before any rendering happens.
      MethodAccessor.field(-7380331090365930172L, seed).setBoolean(this, true);
      // The consumer receives the descriptor list and stores one 40x40 logo per product code. It
      // uses its own fixed iteration seed, because it may run later on the event thread with no
      // access to the constructor's seed.
      Object[] fetchArgs = MethodAccessor.args((Consumer<List>) list -> {
        try {
          long iterationSeed = 137904303027851L;
          // The key is read once per delivery, so the skip rule and the loop condition see the
          // same value for the whole pass.
          String flowKey = NotificationHelper.getCachedKey();
          Object[] iteratorArgs = MethodAccessor.noArgs();
          Method iteratorMethod = MethodAccessor.method(-5197963890557897090L, iterationSeed);
          Iterator iterator;
          try {
            // The list is walked through reflectively obtained iterator, hasNext and next calls,
            // in that order, for each element.
            iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          do {
            Object[] hasNextArgs = MethodAccessor.noArgs();
            Method hasNextMethod = MethodAccessor.method(-5197503497456485838L, iterationSeed);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // An exhausted iterator ends the consumer normally; this is the loop's only normal
            // exit.
            if (!hasNext) {
              return;
            }
            Object[] nextArgs = MethodAccessor.noArgs();
            Method nextMethod = MethodAccessor.method(-5197529961203048786L, iterationSeed);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            // With a key present, descriptors that have no product code are skipped, because the
            // product code is the map key later used to find an icon.
            if (flowKey != null && descriptor.getProductCode() == null) continue;
            // The logo is requested at 40 by 40 with a null fourth argument, the same size that
            // getPluginIcon uses for the application icon fallback.
            Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
            // The target map is read from a field on each pass rather than kept in a local, so the
            // consumer always writes to the instance's current map.
            Object iconMap = MethodAccessor.field(-5412638777963940739L, iterationSeed).get(this);
            Object[] putArgs = MethodAccessor.args(descriptor.getProductCode(), icon);
            Method putMethod = MethodAccessor.method(-5197743259856695396L, iterationSeed);
            try {
              // A second descriptor with the same product code replaces the earlier icon under
              // that key, as a map put does.
              putMethod.invoke(iconMap, putArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } while (flowKey != null);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, fetchSeed);
      // Invoked statically with the consumer and the derived seed; depending on plugin state this
      // may run the consumer right away or only schedule it.
      Method fetchMethod = MethodAccessor.method(-7380938024518917030L, seed);
      try {
        fetchMethod.invoke(null, fetchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Assigned after the fetch has started, so a consumer that runs synchronously must not
      // depend on this field.
      this.owner = owner;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reflectively writes the given value into a boolean field chosen by the seed; the row layout
   * reads a compact flag on the next render.
   */
  public void setCompact(long seed, boolean value) {
    try {
      MethodAccessor.field(-2401886393927212419L, seed).setBoolean(this, value);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds one row. The seed is reassembled from the three key parts, and every helper seed is
   * that value XOR a fixed constant. The signs of keyMiddle and keyLow act as switches for several
   * branches. The order is: look up the row's condition, derive the disabled state, then icon,
   * caption, status text and its colour, then wrap the row and possibly add a group header.
   */
  public Component createCellComponent(JList list, RemoteContext item, int index, char keyHigh, boolean isSelected, boolean cellHasFocus, int keyMiddle, int keyLow) {
    try {
      // Packs the parts back into one long: keyHigh fills bits 48 to 63, keyMiddle bits 16 to 47,
      // and keyLow bits 0 to 15. For example, parts 0x0001, 0x23456789 and 0xABCD give
      // 0x000123456789ABCD. The left shift by 32 drops the sign extension of a negative keyMiddle.
      long seed = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long lookupSeed = seed ^ 0x1a680454c516L;
      long conditionSeed = seed ^ 0x3272b2e8a6cL;
      long activeSeed = seed ^ 0x6e09d6601b7aL;
      long stateSeed = seed ^ 0x79728ce39d89L;
      long iconSeed = seed ^ 0x73338a11f249L;
      long captionSeed = seed ^ 0x2e6e71d72de9L;
      // The caption seed is split back into a char and two ints in the same layout the packing
      // above expects, because the caption helper takes split parts rather than a long.
      int captionHigh = (int) (captionSeed >>> 48);
      int captionMiddle = (int) (captionSeed << 16 >>> 32);
      int captionLow = (int) (captionSeed << 48 >>> 48);
      long dateSeed = seed ^ 0x35e1e53b66f2L;
      long colorSeed = seed ^ 0x4eb7029d29b2L;
      long groupCheckSeed = seed ^ 0x6b9dadfc3a25L;
      int groupCheckHigh = (int) (groupCheckSeed >>> 48);
      int groupCheckMiddle = (int) (groupCheckSeed << 16 >>> 32);
      int groupCheckLow = (int) (groupCheckSeed << 48 >>> 48);
      long messageSeed = seed ^ 0x3351c53c927aL;
      long groupSeed = seed ^ 0x44cbda5d82b0L;
      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);
      String cachedKey = NotificationHelper.getCachedKey();
      Color listForeground = UIUtil.getListForeground(isSelected, true);
      // The owner is read reflectively and asked for the item's Callback. A null result is
      // possible and is handled below.
      Object ownerValue = MethodAccessor.field(2418420574678817646L, seed).get(this);
      Object[] lookupArgs = MethodAccessor.args(item, lookupSeed);
      Method lookupMethod = MethodAccessor.method(2449952090146801848L, seed);
      Callback callback;
      try {
        callback = (Callback) lookupMethod.invoke(ownerValue, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object conditionValue = callback;
      Condition condition;
      // With a positive keyMiddle and a known key, a missing callback gives a null condition
      // instead of calling a method on null.
      if (keyMiddle > 0 && cachedKey != null && conditionValue == null) {
        condition = null;
      } else {
        // Only a positive keyMiddle converts the callback into a Condition by a further call.
        // Otherwise the callback object itself is cast to Condition.
        if (keyMiddle > 0) {
          Object[] conditionArgs = MethodAccessor.args(conditionSeed);
          Method conditionMethod = MethodAccessor.method(2494942244242113413L, seed);
          try {
            conditionValue = conditionMethod.invoke(conditionValue, conditionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        condition = (Condition) conditionValue;
      }
      // The static check runs first; when it reports the item as always enabled, the condition is
      // never consulted.
      Object[] activeArgs = MethodAccessor.args(activeSeed, item);
      Method activeMethod = MethodAccessor.method(2463779860194596696L, seed);
      boolean alwaysEnabled;
      try {
        alwaysEnabled = (Boolean) activeMethod.invoke(null, activeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean disabled;
      if (alwaysEnabled) {
        disabled = false;
      } else if (cachedKey != null && condition == null) {
        disabled = true;
      } else {
        Object[] stateArgs = MethodAccessor.args(stateSeed);
        Method stateMethod = MethodAccessor.method(2494083256467540377L, seed);
        try {
          disabled = (Boolean) stateMethod.invoke(condition, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The disabled flag goes to the icon helper, which overlays the disabled badge when it is
      // true.
      Object[] iconArgs = MethodAccessor.args(item, disabled, iconSeed);
      Method iconMethod = MethodAccessor.method(2417325640862000752L, seed);
      Icon icon;
      try {
        icon = (Icon) iconMethod.invoke(this, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel jLabel = new JLabel(icon);
      jLabel.setBorder(JBUI.Borders.empty(6, 10));
      // The icon label takes one BorderLayout region whose constraint name comes from the string
      // table; the text box takes another, below.
      panel.add(jLabel, PluginListCellRenderer.decodeString(-1937214600 - 20039, 1937214600 + 27454, (int) seed));
      // Axis 1 stacks the caption and status vertically. The glue before the caption and the glue
      // after the status keep the text block centred in the row's height.
      Box box = new JBBox(1);
      box.add(Box.createVerticalGlue());
      box.setBorder(JBUI.Borders.emptyRight(10));
      // The caption helper takes split key parts, while the date helper below takes a single long
      // seed.
      Object[] captionArgs = MethodAccessor.args(item, (char) captionHigh, captionMiddle, captionLow);
      Method captionMethod = MethodAccessor.method(2417421467884759209L, seed);
      String label;
      try {
        label = (String) captionMethod.invoke(this, captionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel jLabel2 = new JLabel(label);
      // The caption is shown at 13 points in bold (style 1), in the list's foreground colour for
      // the current selection state.
      jLabel2.setFont(jLabel2.getFont().deriveFont(13.0F).deriveFont(1));
      jLabel2.setForeground(listForeground);
      box.add(jLabel2);
      // The 3-pixel gap is scaled by JBUI so it keeps its size on HiDPI screens.
      box.add(Box.createVerticalStrut(JBUI.scale(3)));
      Object[] dateArgs = MethodAccessor.args(item, dateSeed);
      Method dateMethod = MethodAccessor.method(2417495649334377632L, seed);
      String string;
      try {
        string = (String) dateMethod.invoke(this, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel jLabel3 = new JLabel(string);
      Color labelColor;
      Object stateValue = condition;
      // Mirrors the keyMiddle guard above, but keyed on keyLow. A null condition with a known key
      // keeps the normal foreground; otherwise the condition's state, or the condition object
      // itself when keyLow is not positive, is unboxed as the highlight flag.
      if (keyLow > 0 && cachedKey != null && stateValue == null) {
        labelColor = listForeground;
      } else {
        if (keyLow > 0) {
          Object[] stateArgs = MethodAccessor.args(stateSeed);
          Method stateMethod = MethodAccessor.method(2494083256467540377L, seed);
          try {
            stateValue = stateMethod.invoke(stateValue, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean highlighted = (Boolean) stateValue;
        // With a known key, a false state uses the plain foreground. A true state then defers to
        // the row's selection, so only selected rows get the first reflective colour.
        if (cachedKey != null && !highlighted) {
          labelColor = listForeground;
        } else {
          if (cachedKey != null) {
            highlighted = isSelected;
          }
          if (highlighted) {
            Object[] colorArgs = MethodAccessor.noArgs();
            Method colorMethod = MethodAccessor.method(2417541803365724997L, seed);
            try {
              labelColor = (JBColor) colorMethod.invoke(null, colorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            Object[] colorArgs = MethodAccessor.args(colorSeed);
            Method colorMethod = MethodAccessor.method(2417635974766276373L, seed);
            try {
              labelColor = (JBColor) colorMethod.invoke(null, colorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      jLabel3.setForeground(labelColor);
      if (cachedKey != null) {
        // The status text is shrunk by one point everywhere except on Windows.
        if (!SystemInfo.isWindows) {
          Font font = jLabel3.getFont();
          jLabel3.setFont(font.deriveFont(font.getSize() - 1.0F));
        }
        box.add(jLabel3);
        box.add(Box.createVerticalGlue());
        // The text box is added to the panel only when the cached key is known; otherwise the row
        // shows only its icon.
        panel.add(box, PluginListCellRenderer.decodeString(-1937214600 - 20040, 1937214600 + 18995, (int) seed));
      }
      SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
      // Compact mode adds one pixel of vertical inset, but a known key resets it to zero below.
      boolean compactMode = MethodAccessor.field(2418318190070734168L, seed).getBoolean(this);
      int topInset = compactMode ? 1 : 0;
      if (cachedKey != null) {
        // A known key switches to a popup look: the wrapper becomes transparent unless compact,
        // takes the list background, and gets the theme's rounded selection arc.
        if (!compactMode) selectablePanel.setOpaque(false);
        if (isSelected) selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
        selectablePanel.setBackground(UIUtil.getListBackground());
        selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
        topInset = 0;
      }
      // The same insets feed both the selection insets and the empty border, so the highlight
      // lines up with the padding and uses the theme's horizontal popup inset.
      JBInsets jBInsets = JBUI.insets(topInset, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      selectablePanel.setSelectionInsets(jBInsets);
      selectablePanel.setBorder(JBUI.Borders.empty(jBInsets));
      Component component = selectablePanel;
      // The group check takes split parts, so the derived seed is split into char, int and int
      // before being passed on.
      Object[] groupCheckArgs = MethodAccessor.args((char) groupCheckHigh, groupCheckMiddle, groupCheckLow, item);
      Method groupCheckMethod = MethodAccessor.method(2418281697992434105L, seed);
      boolean grouped;
      try {
        grouped = (Boolean) groupCheckMethod.invoke(this, groupCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (cachedKey != null) {
        // a header is placed above the first row of each group
        boolean firstHeader = false;
        // Example: rows 0 to 2 with group flags true, true, false. Row 0 gets a header because it
        // is at index 0; row 1 does not, because row 0 is also grouped. This needs a positive
        // keyLow.
        if (grouped && keyLow > 0) {
          if (index == 0) {
            firstHeader = true;
          } else {
            Object[] previousArgs = MethodAccessor.args((char) groupCheckHigh, groupCheckMiddle, groupCheckLow,
                    (RemoteContext) list.getModel().getElementAt(index - 1));
            Method previousMethod = MethodAccessor.method(2418281697992434105L, seed);
            boolean previousGrouped;
            try {
              previousGrouped = (Boolean) previousMethod.invoke(this, previousArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A header is added only where the group starts, that is, where the previous row is
            // not grouped.
            firstHeader = !previousGrouped;
          }
        }
        if (firstHeader) {
          Object[] messageArgs = MethodAccessor.args(PluginListCellRenderer.decodeString(-1937214600 - 20037, -1937214600 - 11208, (int) seed), messageSeed, new Object[0]);
          Method messageMethod = MethodAccessor.method(2486569977514889660L, seed);
          Object header;
          try {
            header = messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The last argument false keeps the separator line drawn above this header.
          Object[] groupArgs = MethodAccessor.args(list, selectablePanel, header, groupSeed, false);
          Method groupMethod = MethodAccessor.method(2417677719128472139L, seed);
          try {
            component = (JPanel) groupMethod.invoke(this, groupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          boolean stillGrouped;
          // With a grouped item and keyLow not positive the row counts as ungrouped; otherwise the
          // same group check runs again on this item.
          if (grouped && keyLow <= 0) {
            stillGrouped = false;
          } else {
            Object[] recheckArgs = MethodAccessor.args((char) groupCheckHigh, groupCheckMiddle, groupCheckLow, item);
            Method recheckMethod = MethodAccessor.method(2418281697992434105L, seed);
            try {
              stillGrouped = (Boolean) recheckMethod.invoke(this, recheckArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // An ungrouped first row gets its own header, passing true so the separator line is
          // hidden because nothing is above it.
          if (!stillGrouped && index == 0) {
            Object[] messageArgs = MethodAccessor.args(PluginListCellRenderer.decodeString(-1937214600 - 20038, -1937214600 - 9134, (int) seed), messageSeed, new Object[0]);
            Method messageMethod = MethodAccessor.method(2486569977514889660L, seed);
            Object header;
            try {
              header = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] groupArgs = MethodAccessor.args(list, selectablePanel, header, groupSeed, true);
            Method groupMethod = MethodAccessor.method(2417677719128472139L, seed);
            try {
              component = (JPanel) groupMethod.invoke(this, groupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        ((JPanel) component).getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(jLabel2.getText(), PluginListCellRenderer.decodeString(-1937214600 - 20035, 1937214600 + 20247, (int) seed), jLabel3.getText()));
        // The compact flag is read again here, so a transparent non-compact row also covers the
        // group panel that may have replaced the wrapper.
        if (!MethodAccessor.field(2418318190070734168L, seed).getBoolean(this)) ((JPanel) component).setOpaque(false);
      } else if (!grouped) {
        ((JPanel) component).setOpaque(false);
      }
      // Once a remote handler exists and keyLow is positive, the shared key is set to a non-null
      // value, so later renders and every helper take their non-null branches.
      if (keyLow > 0 && RemoteHandler.current() != null) {
        NotificationHelper.setCachedKey("");
      }
      return component;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the row caption. A single item held in a static field, compared by identity, gets a
   * fixed localized message; every other item's caption is asked from the owner, which receives
   * the item.
   */
  @org.jetbrains.annotations.Nls
  private String getCaption(RemoteContext item, char keyHigh, int keyMiddle, int keyLow) {
    try {
      long seed = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageSeed = seed ^ 0x1d3fb4ebbf93L;
      // Identity comparison with ==, so only that exact instance gets the fixed message, not
      // merely an equal item.
      if (item == (RemoteContext) MethodAccessor.field(870278792549179488L, seed).get(null)) {
        Object[] args = MethodAccessor.args(PluginListCellRenderer.decodeString(-44039520 + -(char) -1597, 44039520 + (char) -1586, (int) seed), messageSeed, new Object[0]);
        Method method = MethodAccessor.method(1111048073867050069L, seed);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The owner is read reflectively and asked for the item's text; its result is returned as
      // is.
      Object ownerValue = MethodAccessor.field(893642220797507207L, seed).get(this);
      Object[] args = MethodAccessor.args(item);
      Method method = MethodAccessor.method(882406664791875006L, seed);
      try {
        return (String) method.invoke(ownerValue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Puts a GroupHeaderSeparator with the given caption in a box next to the row inside a
   * GroupedCellPanel, so the header paints as part of the row. The seed resolves the opacity field
   * and the two layout constraint names.
   */
  @NotNull
  private JPanel createGroupPanel(JList list, SelectablePanel selectablePanel, @Nls String captionText, long seed, boolean hideLine) {
    try {
      // Axis 0 lays the header box out horizontally; it takes the list background and becomes
      // opaque only if the boolean field read here is set.
      Box box = new JBBox(0);
      box.setOpaque(MethodAccessor.field(-6683390916560576536L, seed).getBoolean(this));
      box.setBackground(list.getBackground());
      // Insets of 20 on the left and 8 at the bottom indent the header caption and leave a gap
      // before the row; the caption is left-aligned, not centred.
      GroupHeaderSeparator groupHeaderSeparator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      groupHeaderSeparator.setCaption(captionText);
      groupHeaderSeparator.setHideLine(hideLine);
      groupHeaderSeparator.setCaptionCentered(false);
      box.add(groupHeaderSeparator);
      // The row and the header go into two BorderLayout regions named from the string table; the
      // current instance is passed to GroupedCellPanel.
      JPanel jPanel = new GroupedCellPanel(this, new BorderLayout());
      jPanel.add(selectablePanel, PluginListCellRenderer.decodeString(1456843050 - 419, 1456843050 + 3236, (int) seed));
      jPanel.add(box, PluginListCellRenderer.decodeString(1456843050 - 420, -1456843050 - 9038, (int) seed));
      return jPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Compares the item with the owner's current entry using equals. With a null cached key it
   * returns that match, and with a known key it returns the opposite, so the same item flips
   * result when the key becomes non-null.
   */
  private boolean isSelectedPlugin(char keyHigh, int keyMiddle, int keyLow, RemoteContext item) {
    try {
      long seed = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long lookupSeed = seed ^ 0xc645716511aL;
      String s = NotificationHelper.getCachedKey();
      Object ownerValue = MethodAccessor.field(1993580807847289163L, seed).get(this);
      Object[] args = MethodAccessor.args(lookupSeed);
      Method method = MethodAccessor.method(2007463030305013312L, seed);
      RemoteContext current;
      try {
        current = (RemoteContext) method.invoke(ownerValue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean b = item.equals(current);
      // Example: item equal to the current entry with a known key returns false; with a null key
      // it returns true.
      return s == null ? b : !b;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the second-line text for a row. Special and always-enabled items get a single space so
   * the label keeps its height. Rows with no condition get a message chosen by the selection
   * check, rows whose state is true get a fixed message, and otherwise the condition's Date
   * selects between two messages.
   */
  @NlsContexts.Label
  private String getDateText(RemoteContext item, long seed) {
    try {
      long activeSeed = seed ^ 0x5be8335b7d88L;
      long lookupSeed = seed ^ 0x2f89e16fa3e4L;
      long conditionSeed = seed ^ 0x36c6ce15ec9eL;
      long selectionSeed = seed ^ 0x5e7c48c75cd7L;
      int selectionHigh = (int) (selectionSeed >>> 48);
      int selectionMiddle = (int) (selectionSeed << 16 >>> 32);
      int selectionLow = (int) (selectionSeed << 48 >>> 48);
      long messageSeed = seed ^ 0x6b02007f488L;
      long stateSeed = seed ^ 0x4c9369d8fb7bL;
      long dateSeed = seed ^ 0x743ffeb32d3cL;
      String cachedKey = NotificationHelper.getCachedKey();
      // With a known key, the item held in a static field, compared by identity, returns early
      // with a blank line.
      if (cachedKey != null && item == (RemoteContext) MethodAccessor.field(5118554818526276475L, seed).get(null)) {
        return " ";
      }
      Object[] activeArgs = MethodAccessor.args(activeSeed, item);
      Method activeMethod = MethodAccessor.method(4954856084244427178L, seed);
      boolean alwaysEnabled;
      try {
        alwaysEnabled = (Boolean) activeMethod.invoke(null, activeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Always-enabled items return blank before any owner lookup, so they never need a callback.
      if (alwaysEnabled) {
        return " ";
      }
      Object ownerValue = MethodAccessor.field(5151486110504943004L, seed).get(this);
      Object[] lookupArgs = MethodAccessor.args(item, lookupSeed);
      Method lookupMethod = MethodAccessor.method(5119976585764957770L, seed);
      Callback callback;
      try {
        callback = (Callback) lookupMethod.invoke(ownerValue, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object conditionValue = callback;
      Condition condition;
      // Same conversion as in the row builder but keyed on the seed's sign. A positive seed with a
      // known key and no callback gives a null condition instead of a call on null.
      if (seed > 0L && cachedKey != null && conditionValue == null) {
        condition = null;
      } else {
        if (seed > 0L) {
          Object[] conditionArgs = MethodAccessor.args(conditionSeed);
          Method conditionMethod = MethodAccessor.method(4930849099052328311L, seed);
          try {
            conditionValue = conditionMethod.invoke(conditionValue, conditionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        condition = (Condition) conditionValue;
      }
      Object dateValue = condition;
      // No condition with a known key and a seed of zero or more: the text depends only on the
      // selection check, with one message for each outcome.
      if (seed >= 0L && cachedKey != null && dateValue == null) {
        Object[] selectionArgs = MethodAccessor.args((char) selectionHigh, selectionMiddle, selectionLow, item);
        Method selectionMethod = MethodAccessor.method(5151347790018873163L, seed);
        boolean selected;
        try {
          selected = (Boolean) selectionMethod.invoke(this, selectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (selected) {
          Object[] messageArgs = MethodAccessor.args(PluginListCellRenderer.decodeString(1773377100 - 21121, 1773377100 - 22166, (int) seed), messageSeed, new Object[0]);
          Method messageMethod = MethodAccessor.method(4931485408150583118L, seed);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] messageArgs = MethodAccessor.args(PluginListCellRenderer.decodeString(1773377100 - 21122, -1773377100 - -19161, (int) seed), messageSeed, new Object[0]);
        Method messageMethod = MethodAccessor.method(4931485408150583118L, seed);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A known key lets a true state short-circuit with its own message before the date is
      // fetched.
      if (cachedKey != null) {
        Object[] stateArgs = MethodAccessor.args(stateSeed);
        Method stateMethod = MethodAccessor.method(4931149534341640043L, seed);
        boolean state;
        try {
          state = (Boolean) stateMethod.invoke(dateValue, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state) {
          Object[] messageArgs = MethodAccessor.args(PluginListCellRenderer.decodeString(1773377100 - 21123, 1773377100 - 27482, (int) seed), messageSeed, new Object[0]);
          Method messageMethod = MethodAccessor.method(4931485408150583118L, seed);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The date is read reflectively from the condition, which must not be null here.
      Object[] dateArgs = MethodAccessor.args(dateSeed);
      Method dateMethod = MethodAccessor.method(5122986484237112041L, seed);
      try {
        dateValue = dateMethod.invoke(dateValue, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date date = (Date) dateValue;
      Object text = date;
      // A seed of zero or less returns the fetched value directly, skipping both messages below.
      if (seed <= 0L) {
        return (String) text;
      }
      // A missing date, or a condition that is a Descriptor, uses the fallback message instead of
      // the date message.
      if (date == null || condition instanceof Descriptor) {
        Object[] messageArgs = MethodAccessor.args(PluginListCellRenderer.decodeString(1773377100 - 21124, 1773377100 - 5916, (int) seed), messageSeed, new Object[0]);
        Method messageMethod = MethodAccessor.method(4931485408150583118L, seed);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] messageArgs = MethodAccessor.args(PluginListCellRenderer.decodeString(1773377100 - 21117, 1773377100 - 5782, (int) seed), messageSeed, new Object[]{});
      Method messageMethod = MethodAccessor.method(4931485408150583118L, seed);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Picks the row icon. With a known key, rows that pass the selection check use the cached logo
   * for their product code and the rest use the application icon. A special static item and any
   * null result fall back to the generic plugin logo, and the disabled flag adds a badge layer on
   * top.
   */
  private Icon getPluginIcon(RemoteContext item, boolean disabled, long seed) {
    try {
      long selectionSeed = seed ^ 0x18ae27edc86cL;
      int selectionHigh = (int) (selectionSeed >>> 48);
      int selectionMiddle = (int) (selectionSeed << 16 >>> 32);
      int selectionLow = (int) (selectionSeed << 48 >>> 48);
      long productCodeSeed = seed ^ 0x218a246f58d0L;
      String cachedKey = NotificationHelper.getCachedKey();
      Object source = this;
      Icon icon;
      // The null-key branch keeps a value that the fallback below always replaces with the plugin
      // logo.
      if (cachedKey == null) {
        icon = (Icon) source;
      } else {
        Object[] selectionArgs = MethodAccessor.args((char) selectionHigh, selectionMiddle, selectionLow, item);
        Method selectionMethod = MethodAccessor.method(-3186853811646163984L, seed);
        boolean selected;
        try {
          selected = (Boolean) selectionMethod.invoke(source, selectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The product code is read from the item reflectively and used as the map key. A code with
        // no entry yields null, which the fallback below replaces.
        if (selected) {
          Object iconMap = MethodAccessor.field(-3186736505924938919L, seed).get(this);
          Object[] productCodeArgs = MethodAccessor.args(productCodeSeed);
          Method productCodeMethod = MethodAccessor.method(-3397116484541392622L, seed);
          Object productCode;
          try {
            productCode = productCodeMethod.invoke(item, productCodeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] getArgs = MethodAccessor.args(productCode);
          Method getMethod = MethodAccessor.method(-3401250959766687295L, seed);
          try {
            icon = (Icon) getMethod.invoke(iconMap, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // Rows that fail the selection check show the application icon at 40, scaled for the
          // current screen.
          icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
        }
      }
      // Only with a positive seed is the special static item, compared by identity, forced to the
      // generic plugin logo.
      if (seed > 0L && item == (RemoteContext) MethodAccessor.field(-3192061825487863872L, seed).get(null)) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      // This fallback runs after the cases above, so no path returns a null icon.
      if (cachedKey == null || icon == null) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      // The base icon sits on layer 0 and the disabled badge on layer 1 of a two-layer icon, so
      // the badge is painted over it.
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

  /**
   * Looks up a theme colour whose key name comes from the string table, falling back to RGB
   * 0xC7222D (13050413) in light themes and DarculaColors.RED in dark ones.
   */
  @NotNull
  private static JBColor getNamedColor(long seed) {
    JBColor jBColor = JBColor.namedColor(PluginListCellRenderer.decodeString(-1911262740 - -(char) -25950, 1911262740 - (char) -17999, (int) seed), new JBColor(new Color(13050413), DarculaColors.RED));
    return jBColor;
  }

  /**
   * Fixed pink colour; it does not depend on the theme.
   */
  private static JBColor getPlaceholderColor() {
    return JBColor.PINK;
  }

  /**
   * Swing entry point. It casts the value to RemoteContext, so any other element type fails with a
   * ClassCastException that is rethrown unchecked, and forwards the call to createCellComponent.
   */
  @Override public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
    try {
      // The fixed seed resolves the target method; XORed with a constant, it gives the parts that
      // createCellComponent reassembles into its own seed.
      long seed = 44020361308250L;
      long keyParts = seed ^ 0x27ebc5778bbcL;
      // The split uses the layout the callee undoes: the top 16 bits become a char, bits 16 to 47
      // an int, and the low 16 bits an int. The high part, the middle part and the low part travel
      // in the fourth, seventh and eighth argument positions.
      Object[] arguments = MethodAccessor.args(list, (RemoteContext) value, index, (char) (int) (keyParts >>> 48), isSelected, cellHasFocus, (int) (keyParts << 16 >>> 32), (int) (keyParts << 48 >>> 48));
      Method method = MethodAccessor.method(-6177328948057175791L, seed);
      try {
        return (Component) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // decodes and caches the table entry picked by the packed key
  private static String decodeString(int slot, int salt, int key) {
    // Folds slot and key into a table index. Only the low 16 bits are kept, so callers must pick
    // slot and key so the index lands inside the 18-entry table.
    int index = (slot ^ key ^ 0x6d7) & 0xFFFF;
    // Each entry is decoded once and cached; later calls with the same index return the cached
    // string without decoding again.
    if (PluginListCellRenderer.decodedStrings[index] == null) {
      int keyBase;
      char[] chars = PluginListCellRenderer.strings[index].toCharArray();
      // The low byte of the entry's first char selects the base value that offsets both rolling
      // keys; values 255 and above in the low byte take the default.
      switch (chars[0] & 0xFF) {
        case 0: keyBase = 103; break;
        case 1: keyBase = 248; break;
        case 2: keyBase = 234; break;
        case 3: keyBase = 29; break;
        case 4: keyBase = 133; break;
        case 5: keyBase = 151; break;
        case 6: keyBase = 150; break;
        case 7: keyBase = 213; break;
        case 8: keyBase = 143; break;
        case 9: keyBase = 20; break;
        case 10: keyBase = 153; break;
        case 11: keyBase = 97; break;
        case 12: keyBase = 187; break;
        case 13: keyBase = 105; break;
        case 14: keyBase = 246; break;
        case 15: keyBase = 126; break;
        case 16: keyBase = 202; break;
        case 17: keyBase = 168; break;
        case 18: keyBase = 228; break;
        case 19: keyBase = 183; break;
        case 20: keyBase = 24; break;
        case 21: keyBase = 226; break;
        case 22: keyBase = 3; break;
        case 23: keyBase = 170; break;
        case 24: keyBase = 42; break;
        case 25: keyBase = 104; break;
        case 26: keyBase = 174; break;
        case 27: keyBase = 72; break;
        case 28: keyBase = 212; break;
        case 29: keyBase = 242; break;
        case 30: keyBase = 176; break;
        case 31: keyBase = 23; break;
        case 32: keyBase = 154; break;
        case 33: keyBase = 185; break;
        case 34: keyBase = 222; break;
        case 35: keyBase = 38; break;
        case 36: keyBase = 16; break;
        case 37: keyBase = 139; break;
        case 38: keyBase = 163; break;
        case 39: keyBase = 66; break;
        case 40: keyBase = 204; break;
        case 41: keyBase = 130; break;
        case 42: keyBase = 81; break;
        case 43: keyBase = 93; break;
        case 44: keyBase = 191; break;
        case 45: keyBase = 166; break;
        case 46: keyBase = 107; break;
        case 47: keyBase = 65; break;
        case 48: keyBase = 111; break;
        case 49: keyBase = 14; break;
        case 50: keyBase = 0; break;
        case 51: keyBase = 124; break;
        case 52: keyBase = 237; break;
        case 53: keyBase = 169; break;
        case 54: keyBase = 247; break;
        case 55: keyBase = 94; break;
        case 56: keyBase = 13; break;
        case 57: keyBase = 236; break;
        case 58: keyBase = 122; break;
        case 59: keyBase = 73; break;
        case 60: keyBase = 160; break;
        case 61: keyBase = 162; break;
        case 62: keyBase = 180; break;
        case 63: keyBase = 77; break;
        case 64: keyBase = 51; break;
        case 65: keyBase = 127; break;
        case 66: keyBase = 1; break;
        case 67: keyBase = 56; break;
        case 68: keyBase = 18; break;
        case 69: keyBase = 231; break;
        case 70: keyBase = 96; break;
        case 71: keyBase = 137; break;
        case 72: keyBase = 61; break;
        case 73: keyBase = 89; break;
        case 74: keyBase = 188; break;
        case 75: keyBase = 251; break;
        case 76: keyBase = 59; break;
        case 77: keyBase = 2; break;
        case 78: keyBase = 167; break;
        case 79: keyBase = 74; break;
        case 80: keyBase = 79; break;
        case 81: keyBase = 54; break;
        case 82: keyBase = 238; break;
        case 83: keyBase = 199; break;
        case 84: keyBase = 30; break;
        case 85: keyBase = 190; break;
        case 86: keyBase = 15; break;
        case 87: keyBase = 91; break;
        case 88: keyBase = 6; break;
        case 89: keyBase = 17; break;
        case 90: keyBase = 198; break;
        case 91: keyBase = 144; break;
        case 92: keyBase = 115; break;
        case 93: keyBase = 64; break;
        case 94: keyBase = 244; break;
        case 95: keyBase = 208; break;
        case 96: keyBase = 76; break;
        case 97: keyBase = 177; break;
        case 98: keyBase = 31; break;
        case 99: keyBase = 12; break;
        case 100: keyBase = 50; break;
        case 101: keyBase = 48; break;
        case 102: keyBase = 135; break;
        case 103: keyBase = 95; break;
        case 104: keyBase = 10; break;
        case 105: keyBase = 32; break;
        case 106: keyBase = 5; break;
        case 107: keyBase = 181; break;
        case 108: keyBase = 60; break;
        case 109: keyBase = 98; break;
        case 110: keyBase = 131; break;
        case 111: keyBase = 108; break;
        case 112: keyBase = 100; break;
        case 113: keyBase = 45; break;
        case 114: keyBase = 211; break;
        case 115: keyBase = 224; break;
        case 116: keyBase = 9; break;
        case 117: keyBase = 27; break;
        case 118: keyBase = 136; break;
        case 119: keyBase = 230; break;
        case 120: keyBase = 8; break;
        case 121: keyBase = 83; break;
        case 122: keyBase = 229; break;
        case 123: keyBase = 197; break;
        case 124: keyBase = 214; break;
        case 125: keyBase = 25; break;
        case 126: keyBase = 121; break;
        case 127: keyBase = 161; break;
        case 128: keyBase = 157; break;
        case 129: keyBase = 101; break;
        case 130: keyBase = 225; break;
        case 131: keyBase = 171; break;
        case 132: keyBase = 21; break;
        case 133: keyBase = 155; break;
        case 134: keyBase = 232; break;
        case 135: keyBase = 62; break;
        case 136: keyBase = 26; break;
        case 137: keyBase = 158; break;
        case 138: keyBase = 117; break;
        case 139: keyBase = 36; break;
        case 140: keyBase = 210; break;
        case 141: keyBase = 245; break;
        case 142: keyBase = 40; break;
        case 143: keyBase = 186; break;
        case 144: keyBase = 85; break;
        case 145: keyBase = 250; break;
        case 146: keyBase = 233; break;
        case 147: keyBase = 70; break;
        case 148: keyBase = 179; break;
        case 149: keyBase = 201; break;
        case 150: keyBase = 57; break;
        case 151: keyBase = 219; break;
        case 152: keyBase = 43; break;
        case 153: keyBase = 63; break;
        case 154: keyBase = 132; break;
        case 155: keyBase = 239; break;
        case 156: keyBase = 68; break;
        case 157: keyBase = 149; break;
        case 158: keyBase = 80; break;
        case 159: keyBase = 112; break;
        case 160: keyBase = 53; break;
        case 161: keyBase = 134; break;
        case 162: keyBase = 87; break;
        case 163: keyBase = 114; break;
        case 164: keyBase = 205; break;
        case 165: keyBase = 39; break;
        case 166: keyBase = 110; break;
        case 167: keyBase = 241; break;
        case 168: keyBase = 37; break;
        case 169: keyBase = 82; break;
        case 170: keyBase = 221; break;
        case 171: keyBase = 71; break;
        case 172: keyBase = 164; break;
        case 173: keyBase = 141; break;
        case 174: keyBase = 92; break;
        case 175: keyBase = 192; break;
        case 176: keyBase = 147; break;
        case 177: keyBase = 255; break;
        case 178: keyBase = 125; break;
        case 179: keyBase = 44; break;
        case 180: keyBase = 118; break;
        case 181: keyBase = 243; break;
        case 182: keyBase = 11; break;
        case 183: keyBase = 34; break;
        case 184: keyBase = 106; break;
        case 185: keyBase = 49; break;
        case 186: keyBase = 152; break;
        case 187: keyBase = 200; break;
        case 188: keyBase = 33; break;
        case 189: keyBase = 223; break;
        case 190: keyBase = 249; break;
        case 191: keyBase = 52; break;
        case 192: keyBase = 209; break;
        case 193: keyBase = 7; break;
        case 194: keyBase = 217; break;
        case 195: keyBase = 41; break;
        case 196: keyBase = 84; break;
        case 197: keyBase = 86; break;
        case 198: keyBase = 140; break;
        case 199: keyBase = 113; break;
        case 200: keyBase = 35; break;
        case 201: keyBase = 119; break;
        case 202: keyBase = 148; break;
        case 203: keyBase = 145; break;
        case 204: keyBase = 215; break;
        case 205: keyBase = 99; break;
        case 206: keyBase = 203; break;
        case 207: keyBase = 235; break;
        case 208: keyBase = 142; break;
        case 209: keyBase = 216; break;
        case 210: keyBase = 22; break;
        case 211: keyBase = 218; break;
        case 212: keyBase = 109; break;
        case 213: keyBase = 19; break;
        case 214: keyBase = 67; break;
        case 215: keyBase = 173; break;
        case 216: keyBase = 207; break;
        case 217: keyBase = 195; break;
        case 218: keyBase = 47; break;
        case 219: keyBase = 46; break;
        case 220: keyBase = 175; break;
        case 221: keyBase = 138; break;
        case 222: keyBase = 75; break;
        case 223: keyBase = 146; break;
        case 224: keyBase = 254; break;
        case 225: keyBase = 128; break;
        case 226: keyBase = 194; break;
        case 227: keyBase = 4; break;
        case 228: keyBase = 156; break;
        case 229: keyBase = 206; break;
        case 230: keyBase = 240; break;
        case 231: keyBase = 220; break;
        case 232: keyBase = 178; break;
        case 233: keyBase = 58; break;
        case 234: keyBase = 227; break;
        case 235: keyBase = 189; break;
        case 236: keyBase = 129; break;
        case 237: keyBase = 159; break;
        case 238: keyBase = 69; break;
        case 239: keyBase = 88; break;
        case 240: keyBase = 253; break;
        case 241: keyBase = 182; break;
        case 242: keyBase = 193; break;
        case 243: keyBase = 28; break;
        case 244: keyBase = 123; break;
        case 245: keyBase = 120; break;
        case 246: keyBase = 252; break;
        case 247: keyBase = 196; break;
        case 248: keyBase = 184; break;
        case 249: keyBase = 116; break;
        case 250: keyBase = 172; break;
        case 251: keyBase = 55; break;
        case 252: keyBase = 90; break;
        case 253: keyBase = 78; break;
        case 254: keyBase = 165; break;
        default: keyBase = 102; break;
      }
      // Salt and key are mixed so that the same table entry needs a matching pair to decode.
      int mixed = salt ^ key;
      // The even-position key is the low byte of the mix minus the base, wrapped into 0 to 255.
      // For example, 0x10 minus 0x20 is -16, which becomes 240.
      int evenKey = (mixed & 0xFF) - keyBase;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key comes the same way from bits 8 to 15 of the mix, wrapped into 0 to
      // 255.
      int oddKey = ((mixed & 0xFFFF) >>> 8) - keyBase;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters alternate between the two keys, starting with the even key at position 0, so
      // the selector char itself is also transformed.
      for (int j = 0; j < chars.length; ++j) {
        if (j % 2 == 0) {
          chars[j] = (char)(chars[j] ^ evenKey);
          // After each char, its key is rotated right by three bits within one byte and XORed with
          // the new char. For example, 0x01 rotates to 0x20, so every output depends on all the
          // chars before it.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xFF;
          continue;
        }
        chars[j] = (char)(chars[j] ^ oddKey);
        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xFF;
      }
      // The result is interned and stored, so repeated lookups return the same String instance.
      PluginListCellRenderer.decodedStrings[index] = new String(chars).intern();
    }
    return PluginListCellRenderer.decodedStrings[index];
  }

  /**
   * Holds the transformed but not yet decoded entries, filled once by the static initializer.
   */
  private static final String[] strings = new String[18];
  /**
   * Parallel lazy cache of decoded strings, indexed the same way as the table above.
   */
  private static final String[] decodedStrings = new String[strings.length];

  // fills the encoded string table from two length-prefixed blocks
  static {
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk length is given here; after that, each chunk's length is the char that
    // follows it in the data.
    int chunkLength = 4;
    int position = -1;
    int keyBase = 9;
    boolean secondBlock = false;
    while (true) {
      // position is pre-incremented, so each chunk starts one char after the previous length
      // marker.
      String chunk = data.substring(++position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles through seven values by character position and is XORed with the block's
        // base before being applied.
        switch (j % 7) {
          case 0: mask = 126; break;
          case 1: mask = 32; break;
          case 2: mask = 65; break;
          case 3: mask = 61; break;
          case 4: mask = 63; break;
          case 5: mask = 48; break;
          default: mask = 121; break;
        }
        chars[j] = (char)(chars[j] ^ (keyBase ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      // Advancing past the chunk lands on the next length char; if that is still inside the data,
      // the loop reads it as the next chunk length.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // After the second block is used up, the loop exits; the entries it wrote are all that
      // strings holds.
      if (secondBlock) {
        break;
      }
      // Resets the reader for the second block with its own starting chunk length and base value,
      // and marks that block as current.
      data = "";
      dataLength = "".length();
      chunkLength = 17;
      position = -1;
      keyBase = 49;
      secondBlock = true;
    }
  }

  /**
   * Throws any Throwable without declaring it. Inference makes T an unchecked type at each call
   * site, and the erased cast never checks, so checked exceptions pass through unchanged.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The method never returns normally. Its return type only lets callers write throw
    // sneakyThrow(...) so the compiler treats that path as ended.
    throw (T) thrown;
  }

}
