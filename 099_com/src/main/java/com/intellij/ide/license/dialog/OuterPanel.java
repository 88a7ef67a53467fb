package com.intellij.ide.license.dialog;

import com.intellij.consent.state.ConsentState;
import com.intellij.icons.AllIcons;
import com.intellij.ide.license.ComponentDescriptor;
import com.intellij.ide.license.ConfigRegistry;
import com.intellij.ide.license.PluginNode;
import com.intellij.ide.reflect.CommercialPluginMarker;
import com.intellij.ide.license.reflect.ReflectionHelper;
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

public final class OuterPanel implements ListCellRenderer {

  private final Map<String, Icon> pluginIcons;
  private final ActionSource host;
  private boolean initialized;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table from two encoded segments.
  static {
    String[] decoded = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0004';
    int pos = -1;
    int key = 17;
    boolean secondSegment = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 82;
            break;
          case 1:
            mask = 58;
            break;
          case 2:
            mask = 102;
            break;
          case 3:
            mask = 64;
            break;
          case 4:
            mask = 5;
            break;
          case 5:
            mask = 81;
            break;
          default:
            mask = 62;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      if (secondSegment) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0011';
      pos = -1;
      key = 63;
      secondSegment = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[18];
  }

  private static void loadPluginsAsync(int keyHigh, short keyMid, Consumer consumer, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      boolean disabled = NotificationHelper.isDisabled();
      if (disabled && PluginManagerCore.arePluginsInitialized()) {
        Object[] args = ReflectionHelper.args(PluginManagerCore.getPlugins());
        Method method = ReflectionHelper.method(-6850544277799774377L, key);
        Object plugins;
        try {
          plugins = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        consumer.accept(plugins);
        return;
      }

      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      enabledPluginRawList.thenAcceptAsync(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public OuterPanel(long key, ActionSource host) {
    long loadKey = key ^ 0x7e7a78adc2beL;
    int keyHigh = (int) (loadKey >>> 32);
    int keyMid = (int) (loadKey << 32 >>> 48);
    int keyLow = (int) (loadKey << 48 >>> 48);
    pluginIcons = new HashMap<>();
    initialized = true;
    loadPluginsAsync(keyHigh, (short) keyMid, (Consumer<List>) plugins -> {
      boolean debug = NotificationHelper.isDebugMode();
      Iterator iterator = plugins.iterator();
      do {
        if (!iterator.hasNext()) {
          return;
        }
        IdeaPluginDescriptor node = (IdeaPluginDescriptor) iterator.next();
        if (!debug && node.getProductCode() == null) {
          continue;
        }

        Icon icon = PluginLogoApi.getIcon(node, 40, 40, null);
        pluginIcons.put(node.getProductCode(), icon);
      } while (!debug);
    }, keyLow);
    this.host = host;
  }

  public void setInitialized(boolean initialized, int keyHigh, short keyMid, int keyLow) {
    this.initialized = initialized;
  }

  public Component createCellComponent(JList list, PluginNode plugin, int index, boolean selected, long key, boolean focused) {
    try {
      long componentKey = key ^ 0x2c1896f1c0ebL;
      long stateKey = key ^ 0x3ea9355d6954L;
      long checkKey = key ^ 0x14f333a12ba8L;
      long flagKey = key ^ 0x598526c29685L;
      long iconKey = key ^ 0x582fbe72d543L;
      long nameKey = key ^ 0x9c15b345350L;
      long dateKey = key ^ 0x199402971145L;
      long colorKey = key ^ 0x170b6b5d59aeL;
      long currentKey = key ^ 0x7b6155c3a05eL;
      long messageKey = key ^ 0x2c01f9fcc110L;
      long headerKey = key ^ 0x6d3a46d00681L;
      JPanel inner = new JPanel(new BorderLayout());
      inner.setOpaque(false);
      boolean disabled = NotificationHelper.isDisabled();
      Color nameColor = UIUtil.getListForeground(selected, true);
      Object[] componentArgs = ReflectionHelper.args(plugin, componentKey);
      Method componentMethod = ReflectionHelper.method(-6564369278206741647L, key);
      ComponentDescriptor component;
      try {
        component = (ComponentDescriptor) componentMethod.invoke(host, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object consentValue = component;
      ConsentState consentState;
      if (key <= 0L) {
        consentState = (ConsentState) consentValue;
      } else if (!disabled || component != null) {
        Object[] args = ReflectionHelper.args(stateKey);
        Method method = ReflectionHelper.method(-6400502267428990511L, key);
        try {
          consentState = (ConsentState) method.invoke(component, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        consentState = null;
      }

      Object[] checkArgs = ReflectionHelper.args(plugin, checkKey);
      Method checkMethod = ReflectionHelper.method(-6571134913756383637L, key);
      boolean skipOverlay;
      try {
        skipOverlay = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean plural;
      if (skipOverlay) {
        plural = false;
      } else if (key >= 0L && disabled && consentState == null) {
        plural = true;
      } else {
        Object value = consentState;
        if (key >= 0L) {
          Object[] args = ReflectionHelper.args(flagKey);
          Method method = ReflectionHelper.method(-6398591665084485105L, key);
          try {
            value = method.invoke(consentState, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        plural = (Boolean) value;
      }

      Icon icon = getPluginIcon(plugin, plural, iconKey);
      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      inner.add(iconLabel, decodeString(1888063350 + 19287, 1888063350 + 27403, (int) key));
      JBBox textBox = new JBBox(1);
      textBox.add(Box.createVerticalGlue());
      textBox.setBorder(JBUI.Borders.emptyRight(10));
      String nodeDisplayName = getDisplayName(nameKey, plugin);
      JLabel nameLabel = new JLabel(nodeDisplayName);
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(1));
      nameLabel.setForeground(nameColor);
      textBox.add(nameLabel);
      textBox.add(Box.createVerticalStrut(JBUI.scale(3)));
      String dateText = getDateText(dateKey, plugin);
      JLabel dateLabel = new JLabel(dateText);

      Color dateColor;
      if (key >= 0L && disabled && consentState == null) {
        dateColor = nameColor;
      } else {
        Object value = consentState;
        if (key >= 0L) {
          Object[] args = ReflectionHelper.args(flagKey);
          Method method = ReflectionHelper.method(-6398591665084485105L, key);
          try {
            value = method.invoke(consentState, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean highlighted = (Boolean) value;
        if (disabled && !highlighted) {
          dateColor = nameColor;
        } else if (disabled ? selected : highlighted) {
          dateColor = getSelectedHighlightColor();
        } else {
          dateColor = getHighlightColor(colorKey);
        }
      }

      dateLabel.setForeground(dateColor);
      if (key < 0L || disabled) {
        boolean keepFont = key < 0L ? disabled : SystemInfo.isWindows;
        if (!keepFont) {
          Font font = dateLabel.getFont();
          dateLabel.setFont(font.deriveFont((float) (font.getSize() - 1)));
        }

        textBox.add(dateLabel);
        textBox.add(Box.createVerticalGlue());
        inner.add(textBox, decodeString(1888063350 + 19286, -1888063350 - 3105, (int) key));
      }

      SelectablePanel panel = SelectablePanel.wrap(inner);
      int top = initialized ? 1 : 0;
      int side = disabled ? 1 : 0;
      if (key > 0L) {
        if (disabled) {
          if (!initialized) {
            panel.setOpaque(false);
          }
          if (selected) {
            panel.setSelectionColor(UIUtil.getListBackground(selected, true));
          }
          panel.setBackground(UIUtil.getListBackground());
          panel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
          top = 0;
        }
        side = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
      }

      JBInsets insets = JBUI.insets(top, side);
      panel.setSelectionInsets(insets);
      panel.setBorder(JBUI.Borders.empty(insets));
      JPanel result = panel;

      // A header goes above the first entry of each group.
      int state = isCurrentPlugin(plugin, currentKey) ? 1 : 0;
      boolean groupStart = false;
      if (disabled && state != 0) {
        state = index;
        if (key >= 0L) {
          groupStart = state == 0;
          if (!groupStart) {
            state = isCurrentPlugin((PluginNode) list.getModel().getElementAt(index - 1), currentKey) ? 1 : 0;
            if (key > 0L) {
              groupStart = state == 0;
              if (!groupStart) {
                state = isCurrentPlugin(plugin, currentKey) ? 1 : 0;
              }
            }
          }
        }
      } else if (disabled) {
        state = isCurrentPlugin(plugin, currentKey) ? 1 : 0;
      }

      boolean decorate;
      if (groupStart) {
        Object[] args = ReflectionHelper.args(decodeString(1888063350 + 19289, 1888063350 + 13824, (int) key), messageKey,
          new Object[0]);
        Method method = ReflectionHelper.method(-6411300764069362754L, key);
        String caption;
        try {
          caption = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        result = createHeaderPanel(headerKey, list, panel, caption, false);
        decorate = true;
      } else if (!disabled) {
        decorate = false;
      } else if (state != 0) {
        decorate = true;
      } else {
        state = index;
        if (key <= 0L) {
          decorate = false;
        } else {
          if (state == 0) {
            Object[] args = ReflectionHelper.args(decodeString(1888063350 + 19288, 1888063350 + 9079, (int) key), messageKey,
              new Object[0]);
            Method method = ReflectionHelper.method(-6411300764069362754L, key);
            String caption;
            try {
              caption = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            result = createHeaderPanel(headerKey, list, panel, caption, true);
          }
          decorate = true;
        }
      }

      boolean refresh;
      if (decorate && key < 0L) {
        refresh = disabled;
      } else {
        if (decorate) {
          if (disabled) {
            result.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(),
              decodeString(1888063350 + 19283, -1888063350 - 17728, (int) key), dateLabel.getText()));
            if (!initialized) {
              result.setOpaque(false);
            }
          }
        } else if (state == 0) {
          result.setOpaque(false);
        }
        refresh = ConfigRegistry.isEnabled();
      }

      if (key > 0L) {
        if (!refresh) {
          return result;
        }
        refresh = disabled;
      }
      NotificationHelper.setDisabled(!refresh);
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nls
  private String getDisplayName(long key, PluginNode plugin) {
    try {
      long messageKey = key ^ 0x25c0a2c89240L;
      if (plugin == (PluginNode) ReflectionHelper.field(-596026917952669619L, key).get(null)) {
        Object[] args = ReflectionHelper.args(decodeString(733860930 - 19114, -733860930 - -15048, (int) key), messageKey,
          new Object[0]);
        Method method = ReflectionHelper.method(-840358742150033170L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] args = ReflectionHelper.args(plugin);
      Method method = ReflectionHelper.method(-600276611172570614L, key);
      try {
        return (String) method.invoke(host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private @NotNull JPanel createHeaderPanel(long key, JList list, @Nls SelectablePanel inner, @Nls String name, boolean first) {
    Box buttons = new JBBox(0);
    buttons.setOpaque(this.initialized);
    buttons.setBackground(list.getBackground());
    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(name);
    separator.setHideLine(first);
    separator.setCaptionCentered(false);
    buttons.add(separator);
    JPanel panel = new SelectionPanel(this, new BorderLayout());
    panel.add(inner, decodeString(911853990 + 4772, 911853990 + 1184, (int) key));
    panel.add(buttons, decodeString(911853990 + 4773, 911853990 - 6012, (int) key));
    return panel;
  }

  private boolean isCurrentPlugin(PluginNode plugin, long key) {
    try {
      long selectionKey = key ^ 0xf98a5452124L;
      boolean disabled = NotificationHelper.isDisabled();
      Object[] args = ReflectionHelper.args(selectionKey);
      Method method = ReflectionHelper.method(340350474267292231L, key);
      PluginNode selectedPlugin;
      try {
        selectedPlugin = (PluginNode) method.invoke(this.host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean result = plugin.equals(selectedPlugin);
      if (disabled) {
        return !result;
      } else {
        return result;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NlsContexts.Label
  private String getDateText(long key, PluginNode plugin) {
    try {
      long checkKey = key ^ 0xd6731363aedL;
      long componentKey = key ^ 0x358c9466d1aeL;
      long stateKey = key ^ 0x273d37ca7811L;
      long currentKey = key ^ 0x62f55754b11bL;
      long messageKey = key ^ 0x3595fb6bd055L;
      long flagKey = key ^ 0x4011245587c0L;
      long dateKey = key ^ 0x736eb2e21f54L;
      int dateKeyHigh = (int) (dateKey >>> 32);
      int dateKeyMid = (int) (dateKey << 32 >>> 48);
      int dateKeyLow = (int) (dateKey << 48 >>> 48);
      int debug = NotificationHelper.isDebugMode() ? 1 : 0;
      if (debug == 0 && plugin == (PluginNode) ReflectionHelper.field(-5354941618044569000L, key).get(null)) {
        return " ";
      }

      Object[] checkArgs = ReflectionHelper.args(plugin, checkKey);
      Method checkMethod = ReflectionHelper.method(-5364989985462868178L, key);
      boolean skip;
      try {
        skip = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (skip) {
        return " ";
      }

      Object[] componentArgs = ReflectionHelper.args(plugin, componentKey);
      Method componentMethod = ReflectionHelper.method(-5358239571229744588L, key);
      ComponentDescriptor component;
      try {
        component = (ComponentDescriptor) componentMethod.invoke(host, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object consentValue = component;
      ConsentState consentState;
      if (key <= 0L) {
        consentState = (ConsentState) consentValue;
      } else if (debug != 0 || component != null) {
        Object[] args = ReflectionHelper.args(stateKey);
        Method method = ReflectionHelper.method(-5302495372830637932L, key);
        try {
          consentState = (ConsentState) method.invoke(component, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        consentState = null;
      }

      if (key >= 0L && debug == 0 && consentState == null) {
        Object[] args;
        if (isCurrentPlugin(plugin, currentKey)) {
          args = ReflectionHelper.args(decodeString(1914670560 - (char) -15776, -1914670560 - -(char) -9274, (int) key),
            messageKey, new Object[0]);
        } else {
          args = ReflectionHelper.args(decodeString(1914670560 - (char) -15777, 1914539490 + (char) -1986, (int) key),
            messageKey, new Object[0]);
        }
        Method method = ReflectionHelper.method(-5313294865887161605L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      int dateKeyFirst = debug;
      if (key >= 0L) {
        if (debug == 0) {
          Object[] args = ReflectionHelper.args(flagKey);
          Method method = ReflectionHelper.method(-5298841907184917686L, key);
          boolean flagged;
          try {
            flagged = (Boolean) method.invoke(consentState, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flagged) {
            Object[] messageArgs = ReflectionHelper.args(
              decodeString(1914670560 - (char) -15778, -1914670560 - -(char) -15813, (int) key), messageKey, new Object[0]);
            Method message = ReflectionHelper.method(-5313294865887161605L, key);
            try {
              return (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        dateKeyFirst = dateKeyHigh;
      }

      Object[] dateArgs = ReflectionHelper.args(dateKeyFirst, (short) dateKeyMid, dateKeyLow);
      Method dateMethod = ReflectionHelper.method(-5359495723318545301L, key);
      Date pluginReleaseDate;
      try {
        pluginReleaseDate = (Date) dateMethod.invoke(consentState, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (key <= 0L) {
        return (String) (Object) pluginReleaseDate;
      }

      Object[] args;
      if (pluginReleaseDate != null && !(consentState instanceof CommercialPluginMarker)) {
        args = ReflectionHelper.args(decodeString(1914670560 - (char) -15780, 1914670560 - (char) -18074, (int) key), messageKey,
          new Object[]{NlsMessages.formatDateLong(pluginReleaseDate)});
      } else {
        args = ReflectionHelper.args(decodeString(1914670560 - (char) -15779, -1914670560 - -(char) -24515, (int) key),
          messageKey, new Object[0]);
      }
      Method method = ReflectionHelper.method(-5313294865887161605L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private Icon getPluginIcon(PluginNode plugin, boolean plural, long key) {
    try {
      long currentKey = key ^ 0x234eebb1751dL;
      long codeKey = key ^ 0x5fef6eac2f93L;
      boolean debug = NotificationHelper.isDebugMode();
      Icon icon;
      if (debug) {
        icon = (Icon) (Object) this;
      } else if (isCurrentPlugin(plugin, currentKey)) {
        Object[] args = ReflectionHelper.args(codeKey);
        Method method = ReflectionHelper.method(8236381304999432572L, key);
        Object productCode;
        try {
          productCode = method.invoke(plugin, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        icon = pluginIcons.get(productCode);
      } else {
        icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      }

      if (key >= 0L && plugin == (PluginNode) ReflectionHelper.field(8190127167088803422L, key).get(null)) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      if (debug || icon == null) {
        icon = AllIcons.Plugins.PluginLogo;
      }

      if (plural) {
        LayeredIcon fullIcon = new LayeredIcon(2);
        fullIcon.setIcon(icon, 0, 0);
        fullIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        icon = fullIcon;
      }

      return icon;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBColor getHighlightColor(long key) {
    JBColor color = JBColor.namedColor(decodeString(466871340 + (char) -24766, -466871340 + -(char) -16065, (int) key),
      new JBColor(new Color(13050413), DarculaColors.RED));
    return color;
  }

  private static JBColor getSelectedHighlightColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
    long key = 2914734428299L;
    return createCellComponent(list, (PluginNode) value, index, selected, key ^ 0x300bd33c7608L, focused);
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0x7c4e) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 30;
          break;
        case 1:
          seed = 172;
          break;
        case 2:
          seed = 31;
          break;
        case 3:
          seed = 4;
          break;
        case 4:
          seed = 90;
          break;
        case 5:
          seed = 77;
          break;
        case 6:
          seed = 98;
          break;
        case 7:
          seed = 92;
          break;
        case 8:
          seed = 137;
          break;
        case 9:
          seed = 80;
          break;
        case 10:
          seed = 189;
          break;
        case 11:
          seed = 190;
          break;
        case 12:
          seed = 187;
          break;
        case 13:
          seed = 224;
          break;
        case 14:
          seed = 53;
          break;
        case 15:
          seed = 239;
          break;
        case 16:
          seed = 119;
          break;
        case 17:
          seed = 49;
          break;
        case 18:
          seed = 181;
          break;
        case 19:
          seed = 35;
          break;
        case 20:
          seed = 68;
          break;
        case 21:
          seed = 227;
          break;
        case 22:
          seed = 133;
          break;
        case 23:
          seed = 13;
          break;
        case 24:
          seed = 204;
          break;
        case 25:
          seed = 107;
          break;
        case 26:
          seed = 51;
          break;
        case 27:
          seed = 184;
          break;
        case 28:
          seed = 89;
          break;
        case 29:
          seed = 175;
          break;
        case 30:
          seed = 211;
          break;
        case 31:
          seed = 20;
          break;
        case 32:
          seed = 168;
          break;
        case 33:
          seed = 36;
          break;
        case 34:
          seed = 29;
          break;
        case 35:
          seed = 240;
          break;
        case 36:
          seed = 79;
          break;
        case 37:
          seed = 228;
          break;
        case 38:
          seed = 87;
          break;
        case 39:
          seed = 247;
          break;
        case 40:
          seed = 217;
          break;
        case 41:
          seed = 223;
          break;
        case 42:
          seed = 231;
          break;
        case 43:
          seed = 71;
          break;
        case 44:
          seed = 145;
          break;
        case 45:
          seed = 192;
          break;
        case 46:
          seed = 207;
          break;
        case 47:
          seed = 210;
          break;
        case 48:
          seed = 61;
          break;
        case 49:
          seed = 226;
          break;
        case 50:
          seed = 27;
          break;
        case 51:
          seed = 158;
          break;
        case 52:
          seed = 104;
          break;
        case 53:
          seed = 95;
          break;
        case 54:
          seed = 82;
          break;
        case 55:
          seed = 74;
          break;
        case 56:
          seed = 123;
          break;
        case 57:
          seed = 146;
          break;
        case 58:
          seed = 232;
          break;
        case 59:
          seed = 12;
          break;
        case 60:
          seed = 203;
          break;
        case 61:
          seed = 102;
          break;
        case 62:
          seed = 156;
          break;
        case 63:
          seed = 213;
          break;
        case 64:
          seed = 191;
          break;
        case 65:
          seed = 75;
          break;
        case 66:
          seed = 185;
          break;
        case 67:
          seed = 174;
          break;
        case 68:
          seed = 182;
          break;
        case 69:
          seed = 124;
          break;
        case 70:
          seed = 244;
          break;
        case 71:
          seed = 147;
          break;
        case 72:
          seed = 248;
          break;
        case 73:
          seed = 101;
          break;
        case 74:
          seed = 40;
          break;
        case 75:
          seed = 157;
          break;
        case 76:
          seed = 162;
          break;
        case 77:
          seed = 112;
          break;
        case 78:
          seed = 121;
          break;
        case 79:
          seed = 11;
          break;
        case 80:
          seed = 212;
          break;
        case 81:
          seed = 234;
          break;
        case 82:
          seed = 252;
          break;
        case 83:
          seed = 47;
          break;
        case 84:
          seed = 116;
          break;
        case 85:
          seed = 194;
          break;
        case 86:
          seed = 81;
          break;
        case 87:
          seed = 111;
          break;
        case 88:
          seed = 69;
          break;
        case 89:
          seed = 134;
          break;
        case 90:
          seed = 18;
          break;
        case 91:
          seed = 105;
          break;
        case 92:
          seed = 52;
          break;
        case 93:
          seed = 28;
          break;
        case 94:
          seed = 106;
          break;
        case 95:
          seed = 144;
          break;
        case 96:
          seed = 135;
          break;
        case 97:
          seed = 67;
          break;
        case 98:
          seed = 46;
          break;
        case 99:
          seed = 127;
          break;
        case 100:
          seed = 73;
          break;
        case 101:
          seed = 236;
          break;
        case 102:
          seed = 209;
          break;
        case 103:
          seed = 50;
          break;
        case 104:
          seed = 9;
          break;
        case 105:
          seed = 220;
          break;
        case 106:
          seed = 202;
          break;
        case 107:
          seed = 117;
          break;
        case 108:
          seed = 83;
          break;
        case 109:
          seed = 165;
          break;
        case 110:
          seed = 19;
          break;
        case 111:
          seed = 163;
          break;
        case 112:
          seed = 128;
          break;
        case 113:
          seed = 253;
          break;
        case 114:
          seed = 197;
          break;
        case 115:
          seed = 214;
          break;
        case 116:
          seed = 91;
          break;
        case 117:
          seed = 198;
          break;
        case 118:
          seed = 45;
          break;
        case 119:
          seed = 22;
          break;
        case 120:
          seed = 142;
          break;
        case 121:
          seed = 64;
          break;
        case 122:
          seed = 149;
          break;
        case 123:
          seed = 254;
          break;
        case 124:
          seed = 76;
          break;
        case 125:
          seed = 118;
          break;
        case 126:
          seed = 230;
          break;
        case 127:
          seed = 246;
          break;
        case 128:
          seed = 221;
          break;
        case 129:
          seed = 193;
          break;
        case 130:
          seed = 242;
          break;
        case 131:
          seed = 200;
          break;
        case 132:
          seed = 37;
          break;
        case 133:
          seed = 205;
          break;
        case 134:
          seed = 179;
          break;
        case 135:
          seed = 152;
          break;
        case 136:
          seed = 97;
          break;
        case 137:
          seed = 140;
          break;
        case 138:
          seed = 72;
          break;
        case 139:
          seed = 0;
          break;
        case 140:
          seed = 59;
          break;
        case 141:
          seed = 63;
          break;
        case 142:
          seed = 235;
          break;
        case 143:
          seed = 54;
          break;
        case 144:
          seed = 14;
          break;
        case 145:
          seed = 23;
          break;
        case 146:
          seed = 109;
          break;
        case 147:
          seed = 206;
          break;
        case 148:
          seed = 6;
          break;
        case 149:
          seed = 195;
          break;
        case 150:
          seed = 85;
          break;
        case 151:
          seed = 243;
          break;
        case 152:
          seed = 229;
          break;
        case 153:
          seed = 164;
          break;
        case 154:
          seed = 216;
          break;
        case 155:
          seed = 99;
          break;
        case 156:
          seed = 249;
          break;
        case 157:
          seed = 86;
          break;
        case 158:
          seed = 15;
          break;
        case 159:
          seed = 160;
          break;
        case 160:
          seed = 183;
          break;
        case 161:
          seed = 42;
          break;
        case 162:
          seed = 125;
          break;
        case 163:
          seed = 114;
          break;
        case 164:
          seed = 225;
          break;
        case 165:
          seed = 245;
          break;
        case 166:
          seed = 151;
          break;
        case 167:
          seed = 84;
          break;
        case 168:
          seed = 159;
          break;
        case 169:
          seed = 255;
          break;
        case 170:
          seed = 167;
          break;
        case 171:
          seed = 7;
          break;
        case 172:
          seed = 143;
          break;
        case 173:
          seed = 251;
          break;
        case 174:
          seed = 150;
          break;
        case 175:
          seed = 26;
          break;
        case 176:
          seed = 233;
          break;
        case 177:
          seed = 171;
          break;
        case 178:
          seed = 70;
          break;
        case 179:
          seed = 250;
          break;
        case 180:
          seed = 44;
          break;
        case 181:
          seed = 132;
          break;
        case 182:
          seed = 126;
          break;
        case 183:
          seed = 32;
          break;
        case 184:
          seed = 96;
          break;
        case 185:
          seed = 148;
          break;
        case 186:
          seed = 43;
          break;
        case 187:
          seed = 177;
          break;
        case 188:
          seed = 153;
          break;
        case 189:
          seed = 56;
          break;
        case 190:
          seed = 16;
          break;
        case 191:
          seed = 176;
          break;
        case 192:
          seed = 65;
          break;
        case 193:
          seed = 180;
          break;
        case 194:
          seed = 88;
          break;
        case 195:
          seed = 208;
          break;
        case 196:
          seed = 24;
          break;
        case 197:
          seed = 215;
          break;
        case 198:
          seed = 41;
          break;
        case 199:
          seed = 222;
          break;
        case 200:
          seed = 120;
          break;
        case 201:
          seed = 241;
          break;
        case 202:
          seed = 57;
          break;
        case 203:
          seed = 219;
          break;
        case 204:
          seed = 141;
          break;
        case 205:
          seed = 139;
          break;
        case 206:
          seed = 8;
          break;
        case 207:
          seed = 33;
          break;
        case 208:
          seed = 48;
          break;
        case 209:
          seed = 103;
          break;
        case 210:
          seed = 131;
          break;
        case 211:
          seed = 55;
          break;
        case 212:
          seed = 130;
          break;
        case 213:
          seed = 178;
          break;
        case 214:
          seed = 5;
          break;
        case 215:
          seed = 237;
          break;
        case 216:
          seed = 155;
          break;
        case 217:
          seed = 2;
          break;
        case 218:
          seed = 34;
          break;
        case 219:
          seed = 39;
          break;
        case 220:
          seed = 196;
          break;
        case 221:
          seed = 93;
          break;
        case 222:
          seed = 100;
          break;
        case 223:
          seed = 138;
          break;
        case 224:
          seed = 199;
          break;
        case 225:
          seed = 3;
          break;
        case 226:
          seed = 1;
          break;
        case 227:
          seed = 58;
          break;
        case 228:
          seed = 94;
          break;
        case 229:
          seed = 60;
          break;
        case 230:
          seed = 238;
          break;
        case 231:
          seed = 186;
          break;
        case 232:
          seed = 218;
          break;
        case 233:
          seed = 17;
          break;
        case 234:
          seed = 188;
          break;
        case 235:
          seed = 122;
          break;
        case 236:
          seed = 115;
          break;
        case 237:
          seed = 166;
          break;
        case 238:
          seed = 169;
          break;
        case 239:
          seed = 201;
          break;
        case 240:
          seed = 21;
          break;
        case 241:
          seed = 173;
          break;
        case 242:
          seed = 154;
          break;
        case 243:
          seed = 10;
          break;
        case 244:
          seed = 38;
          break;
        case 245:
          seed = 62;
          break;
        case 246:
          seed = 25;
          break;
        case 247:
          seed = 110;
          break;
        case 248:
          seed = 161;
          break;
        case 249:
          seed = 113;
          break;
        case 250:
          seed = 129;
          break;
        case 251:
          seed = 170;
          break;
        case 252:
          seed = 66;
          break;
        case 253:
          seed = 108;
          break;
        case 254:
          seed = 136;
          break;
        default:
          seed = 78;
          break;
      }

      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char value = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (value ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (value ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
