package com.intellij.ide.dialogs;

import com.intellij.account.model.AccountEntry;
import com.intellij.icons.AllIcons;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.ide.products.ClientToken;
import com.intellij.ide.products.ProductItem;
import com.intellij.ide.products.RuntimeState;
import com.intellij.ide.cache.Group;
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
import com.jetbrains.codeWithMe.model.MethodLookup;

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

public final class PluginListCellRenderer implements ListCellRenderer {
  private final Map<String, Icon> iconCache;
  private final Callback owner;
  private boolean selectionVisible;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table from two length-prefixed blocks.
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0004';
    int position = -1;
    int chunkKey = 98;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 123;
            break;
          case 1:
            mask = 86;
            break;
          case 2:
            mask = 104;
            break;
          case 3:
            mask = 58;
            break;
          case 4:
            mask = 115;
            break;
          case 5:
            mask = 53;
            break;
          default:
            mask = 53;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0011';
      position = -1;
      chunkKey = 26;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  public PluginListCellRenderer(Callback owner, long key) {
    try {
      long collectKey = key ^ 0x32743f00c9aaL;
      iconCache = new HashMap<>();
      MethodLookup.field(6304265732586717239L, key).setBoolean(this, true);
      Object[] os = MethodLookup.pack((Consumer<List>) list -> {
        try {
          long lookupKey = 79293936090334L;
          String marker = Environment.getMarker();
          Object[] os1 = MethodLookup.noArgs();
          Method method1 = MethodLookup.method(-4784011124519994866L, lookupKey);
          Iterator iterator;
          try {
            iterator = (Iterator) method1.invoke(list, os1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          do {
            Object[] os2 = MethodLookup.noArgs();
            Method method2 = MethodLookup.method(-4783309128980371303L, lookupKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) method2.invoke(iterator, os2);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              return;
            }
            Object[] os3 = MethodLookup.noArgs();
            Method method3 = MethodLookup.method(-4783325598069521263L, lookupKey);
            Object next;
            try {
              next = method3.invoke(iterator, os3);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor plugin = (IdeaPluginDescriptor) next;
            if (marker != null && plugin.getProductCode() == null) {
              continue;
            }
            Icon icon = PluginLogoApi.getIcon(plugin, 40, 40, null);
            Object cache = MethodLookup.field(-4690519079301096539L, lookupKey).get(this);
            Object[] os4 = MethodLookup.pack(plugin.getProductCode(), icon);
            Method method4 = MethodLookup.method(-4784019761216244875L, lookupKey);
            try {
              method4.invoke(cache, os4);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } while (marker != null);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, collectKey);
      Method method = MethodLookup.method(6303751638528706823L, key);
      try {
        method.invoke(null, os);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.owner = owner;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void collectPlugins(Consumer consumer, long key) {
    try {
      String marker = Environment.getMarker();
      if (key > 0L && marker != null) {
        if (PluginManagerCore.arePluginsInitialized()) {
          Object[] os = MethodLookup.pack(PluginManagerCore.getPlugins());
          Method method = MethodLookup.method(-7119135814463487384L, key);
          Object result;
          try {
            result = method.invoke(null, os);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] os1 = MethodLookup.pack(result);
          Method method1 = MethodLookup.method(-7083529044873012807L, key);
          try {
            method1.invoke(consumer, os1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      } else if (key <= 0L || marker != null) {
        return;
      }
      // Plugins are not loaded yet: wait for the raw list on the UI thread.
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      Object[] os = MethodLookup.pack(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      Method method = MethodLookup.method(-7001211431920048582L, key);
      try {
        method.invoke(enabledPluginRawList, os);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void setSelectionVisible(char keyHigh, long keyLow, boolean visible) {
    try {
      MethodLookup.field(-2004525649412983964L, (long) keyHigh << 48 | keyLow << 16 >>> 16).setBoolean(this, visible);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public Component createCellComponent(char keyHigh, JList list, long keyLow, ProductItem rawItem, int index,
                                       boolean selected, boolean focused) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long tokenKey = key ^ 0x134de75a1e6dL;
      int tokenKeyHigh = (int) (tokenKey >>> 48);
      long tokenKeyLow = tokenKey << 16 >>> 16;
      long entryKey = key ^ 0x727971785130L;
      long flagKey = key ^ 0x3d55c50c936cL;
      int flagKeyHigh = (int) (flagKey >>> 48);
      long flagKeyLow = flagKey << 16 >>> 16;
      long iconKey = key ^ 0x392afb4216d2L;
      int iconKeyHigh = (int) (iconKey >>> 48);
      long iconKeyLow = iconKey << 16 >>> 16;
      long nameKey = key ^ 0x25cbfdb20711L;
      long dateKey = key ^ 0x62bf2285d9c1L;
      long colorKey = key ^ 0x621e0132bbe6L;
      long compareKey = key ^ 0x7a695a75725eL;
      long captionKey = key ^ 0x3ae14d38eb47L;
      long groupKey = key ^ 0x3d82e3f7d23L;
      JPanel panel = new JPanel(new BorderLayout());
      String marker = Environment.getMarker();
      panel.setOpaque(false);
      Color foreground = UIUtil.getListForeground(selected, true);

      Object ownerValue = MethodLookup.field(4342420471699722762L, key).get(this);
      Object[] os = MethodLookup.pack((char) tokenKeyHigh, rawItem, tokenKeyLow);
      Method method = MethodLookup.method(4580764566654276324L, key);
      ClientToken token;
      try {
        token = (ClientToken) method.invoke(ownerValue, os);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AccountEntry plugin;
      if (marker != null && token == null) {
        plugin = null;
      } else {
        Object[] os1 = MethodLookup.pack(entryKey);
        Method method1 = MethodLookup.method(4542834068576968061L, key);
        try {
          plugin = (AccountEntry) method1.invoke(token, os1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean incompatible;
      if (keyLow > 0L && marker != null && plugin == null) {
        incompatible = true;
      } else {
        Object flagValue = plugin;
        if (keyLow > 0L) {
          Object[] os1 = MethodLookup.pack((char) flagKeyHigh, flagKeyLow);
          Method method1 = MethodLookup.method(4542505406509565913L, key);
          try {
            flagValue = method1.invoke(plugin, os1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        incompatible = (Boolean) flagValue;
      }

      Object[] os2 = MethodLookup.pack((char) iconKeyHigh, rawItem, iconKeyLow, incompatible);
      Method method2 = MethodLookup.method(4342518471331105629L, key);
      Icon icon;
      try {
        icon = (Icon) method2.invoke(this, os2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel iconComponent = new JLabel(icon);
      iconComponent.setBorder(JBUI.Borders.empty(6, 10));
      panel.add(iconComponent, decodeString(-1736546430 - -28579, 1736546430 - 27113, (int) key));
      Box boxWithData = new JBBox(1);
      boxWithData.add(Box.createVerticalGlue());
      boxWithData.setBorder(JBUI.Borders.emptyRight(10));

      Object nameSource = MethodLookup.field(4342420471699722762L, key).get(this);
      Object[] os3 = MethodLookup.pack(nameKey, rawItem);
      Method method3 = MethodLookup.method(4358073524073319439L, key);
      String name;
      try {
        name = (String) method3.invoke(nameSource, os3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel nameLabel = new JLabel(name);
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(1));
      nameLabel.setForeground(foreground);
      boxWithData.add(nameLabel);
      boxWithData.add(Box.createVerticalStrut(JBUI.scale(3)));

      Object[] os4 = MethodLookup.pack(dateKey, rawItem);
      Method method4 = MethodLookup.method(4342543182040254301L, key);
      String dateText;
      try {
        dateText = (String) method4.invoke(this, os4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel dateLabel = new JLabel(dateText);
      Color color;
      if (marker != null && plugin == null) {
        color = foreground;
      } else {
        Object[] os5 = MethodLookup.pack((char) flagKeyHigh, flagKeyLow);
        Method method5 = MethodLookup.method(4542505406509565913L, key);
        boolean flagged;
        try {
          flagged = (Boolean) method5.invoke(plugin, os5);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null && !flagged) {
          color = foreground;
        } else if (marker != null ? selected : flagged) {
          Object[] os6 = MethodLookup.noArgs();
          Method method6 = MethodLookup.method(4342081561224402411L, key);
          try {
            color = (JBColor) method6.invoke(null, os6);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] os6 = MethodLookup.pack(colorKey);
          Method method6 = MethodLookup.method(4342129960900644699L, key);
          try {
            color = (JBColor) method6.invoke(null, os6);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      dateLabel.setForeground(color);
      if (marker != null) {
        if (!SystemInfo.isWindows) {
          Font font = dateLabel.getFont();
          dateLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
        }
        boxWithData.add(dateLabel);
        boxWithData.add(Box.createVerticalGlue());
        panel.add(boxWithData, decodeString(-1736546430 - -28578, -1736546430 - -22893, (int) key));
      }

      SelectablePanel wrappedPanel = SelectablePanel.wrap(panel);
      int verticalInset = MethodLookup.field(4342369269458512649L, key).getBoolean(this) ? 1 : 0;
      if (marker != null) {
        if (verticalInset == 0) {
          wrappedPanel.setOpaque(false);
        }
        if (selected) {
          wrappedPanel.setSelectionColor(UIUtil.getListBackground(selected, true));
        }
        wrappedPanel.setBackground(UIUtil.getListBackground());
        wrappedPanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
        verticalInset = 0;
      }
      JBInsets insets = JBUI.insets(verticalInset, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      wrappedPanel.setSelectionInsets(insets);
      wrappedPanel.setBorder(JBUI.Borders.empty(insets));

      Component component = wrappedPanel;
      Object[] os7 = MethodLookup.pack(rawItem, compareKey);
      Method method7 = MethodLookup.method(4341710891060611519L, key);
      boolean selectedPlugin;
      try {
        selectedPlugin = (Boolean) method7.invoke(this, os7);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean opaque;
      if (marker == null) {
        opaque = selectedPlugin;
      } else {
        boolean recheck = !selectedPlugin;
        if (selectedPlugin) {
          // A group header is shown above the first item of a group.
          boolean startsGroup = index == 0;
          if (!startsGroup && keyLow >= 0L) {
            Object[] os8 = MethodLookup.pack((ProductItem) list.getModel().getElementAt(index - 1), compareKey);
            Method method8 = MethodLookup.method(4341710891060611519L, key);
            try {
              startsGroup = !((Boolean) method8.invoke(this, os8));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (startsGroup) {
            Object[] os9 = MethodLookup.pack(decodeString(-1736546430 - -28581, -1736546430 - -24866, (int) key),
                captionKey, new Object[0]);
            Method method9 = MethodLookup.method(4551257020998699847L, key);
            Object caption;
            try {
              caption = method9.invoke(null, os9);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] os10 = MethodLookup.pack(list, groupKey, wrappedPanel, caption, false);
            Method method10 = MethodLookup.method(4342234027655912401L, key);
            try {
              component = (JPanel) method10.invoke(this, os10);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            recheck = true;
          }
        }
        if (recheck) {
          Object[] os8 = MethodLookup.pack(rawItem, compareKey);
          Method method8 = MethodLookup.method(4341710891060611519L, key);
          boolean stillSelected;
          try {
            stillSelected = (Boolean) method8.invoke(this, os8);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!stillSelected && index == 0) {
            Object[] os9 = MethodLookup.pack(decodeString(-1736546430 - -28580, 1736546430 - 11429, (int) key),
                captionKey, new Object[0]);
            Method method9 = MethodLookup.method(4551257020998699847L, key);
            Object caption;
            try {
              caption = method9.invoke(null, os9);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] os10 = MethodLookup.pack(list, groupKey, wrappedPanel, caption, true);
            Method method10 = MethodLookup.method(4342234027655912401L, key);
            try {
              component = (JPanel) method10.invoke(this, os10);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        ((JPanel) component).getAccessibleContext()
            .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(),
                decodeString(-1736546430 - -28575, -1736546430 - -26333, (int) key), dateLabel.getText()));
        opaque = MethodLookup.field(4342369269458512649L, key).getBoolean(this);
      }
      if (!opaque) {
        ((JPanel) component).setOpaque(false);
      }
      if (keyLow > 0L && RuntimeState.current() != null) {
        Environment.setMarker("");
      }
      return component;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JPanel createGroupPanel(JList list, long key, @Nls SelectablePanel wrappedPanel, @Nls String caption,
                                  boolean hideLine) {
    try {
      Box separatorWrapper = new JBBox(0);
      separatorWrapper.setOpaque(MethodLookup.field(4710820253785577002L, key).getBoolean(this));
      separatorWrapper.setBackground(list.getBackground());
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(caption);
      separator.setHideLine(hideLine);
      separator.setCaptionCentered(false);
      separatorWrapper.add(separator);

      JPanel panel = new TokenCheck(this, new BorderLayout());
      panel.add(wrappedPanel, decodeString(-1237169730 + -(char) -24645, -1237169730 + -(char) -14541, (int) key));
      panel.add(separatorWrapper, decodeString(-1237169730 + -(char) -24642, -1237169730 - 32136, (int) key));
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private boolean isSelectedPlugin(ProductItem item, long key) {
    try {
      long itemKey = key ^ 0x6d4003d19445L;
      String marker = Environment.getMarker();
      Object ownerValue = MethodLookup.field(5628683697315029076L, key).get(this);
      Object[] os = MethodLookup.pack(itemKey);
      Method method = MethodLookup.method(5606618002510779146L, key);
      ProductItem ownerItem;
      try {
        ownerItem = (ProductItem) method.invoke(ownerValue, os);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equals = item.equals(ownerItem);
      if (marker != null) {
        equals = !equals;
      }
      return equals;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsContexts.Label
  private String getPluginDateText(long key, ProductItem rawItem) {
    try {
      long tokenKey = key ^ 0x71f2c5dfc7acL;
      int tokenKeyHigh = (int) (tokenKey >>> 48);
      long tokenKeyLow = tokenKey << 16 >>> 16;
      long entryKey = key ^ 0x10c653fd88f1L;
      long compareKey = key ^ 0x18d678f0ab9fL;
      long messageKey = key ^ 0x585e6fbd3286L;
      long flagKey = key ^ 0x5feae7894aadL;
      int flagKeyHigh = (int) (flagKey >>> 48);
      long flagKeyLow = flagKey << 16 >>> 16;
      long dateKey = key ^ 0x1232bf489e77L;
      String marker = Environment.getMarker();
      if (rawItem == (ProductItem) MethodLookup.field(-1849652995749963826L, key).get(null)) {
        return " ";
      }

      Object ownerValue = MethodLookup.field(-1908960172503594037L, key).get(this);
      Object[] os = MethodLookup.pack((char) tokenKeyHigh, rawItem, tokenKeyLow);
      Method method = MethodLookup.method(-1850056246420698331L, key);
      ClientToken token;
      try {
        token = (ClientToken) method.invoke(ownerValue, os);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AccountEntry plugin;
      if (key <= 0L) {
        plugin = (AccountEntry) (Object) token;
      } else if (marker != null && token == null) {
        plugin = null;
      } else {
        Object[] os1 = MethodLookup.pack(entryKey);
        Method method1 = MethodLookup.method(-1816638146480749380L, key);
        try {
          plugin = (AccountEntry) method1.invoke(token, os1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (key > 0L && marker != null && plugin == null) {
        Object[] os1 = MethodLookup.pack(rawItem, compareKey);
        Method method1 = MethodLookup.method(-1909040590967205762L, key);
        boolean selectedPlugin;
        try {
          selectedPlugin = (Boolean) method1.invoke(this, os1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (selectedPlugin) {
          Object[] os2 = MethodLookup.pack(decodeString(-1158003450 - -(char) -13859,
              -1158003450 - -(char) -1186, (int) key), messageKey, new Object[0]);
          Method method2 = MethodLookup.method(-1808139611224632698L, key);
          try {
            return (String) method2.invoke(null, os2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] os2 = MethodLookup.pack(decodeString(-1158003450 - -(char) -13850, 1157872380 + (char) -8600,
            (int) key), messageKey, new Object[0]);
        Method method2 = MethodLookup.method(-1808139611224632698L, key);
        try {
          return (String) method2.invoke(null, os2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (marker != null) {
        Object[] os1 = MethodLookup.pack((char) flagKeyHigh, flagKeyLow);
        Method method1 = MethodLookup.method(-1816258902307725800L, key);
        boolean flagged;
        try {
          flagged = (Boolean) method1.invoke(plugin, os1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flagged) {
          Object[] os2 = MethodLookup.pack(decodeString(-1158003450 - -(char) -13849, 1158003450 - (char) -16245,
              (int) key), messageKey, new Object[0]);
          Method method2 = MethodLookup.method(-1808139611224632698L, key);
          try {
            return (String) method2.invoke(null, os2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object[] os1 = MethodLookup.pack(dateKey);
      Method method1 = MethodLookup.method(-1844771548199796455L, key);
      Date updated;
      try {
        updated = (Date) method1.invoke(plugin, os1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (key <= 0L) {
        return (String) (Object) updated;
      }
      if (updated == null || plugin instanceof Group) {
        Object[] os2 = MethodLookup.pack(decodeString(-1158003450 - -(char) -13848, 1158003450 - (char) -5837,
            (int) key), messageKey, new Object[0]);
        Method method2 = MethodLookup.method(-1808139611224632698L, key);
        try {
          return (String) method2.invoke(null, os2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] os2 = MethodLookup.pack(decodeString(-1158003450 - -(char) -13847, -1157872380 + -(char) -9032,
          (int) key), messageKey, new Object[]{});
      Method method2 = MethodLookup.method(-1808139611224632698L, key);
      try {
        return (String) method2.invoke(null, os2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private Icon getPluginIcon(char keyHigh, ProductItem item, long keyLow, boolean incompatible) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long compareKey = key ^ 0x4343a137648cL;
      long codeKey = key ^ 0x7e976521268bL;
      int codeKeyHigh = (int) (codeKey >>> 48);
      long codeKeyLow = codeKey << 16 >>> 16;
      String marker = Environment.getMarker();
      Icon pluginIcon;
      if (marker == null) {
        pluginIcon = (Icon) (Object) this;
      } else {
        Object[] os = MethodLookup.pack(item, compareKey);
        Method method = MethodLookup.method(3067762956149120877L, key);
        boolean selectedPlugin;
        try {
          selectedPlugin = (Boolean) method.invoke(this, os);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (selectedPlugin) {
          Object cache = MethodLookup.field(3067724595511906256L, key).get(this);
          Object[] os1 = MethodLookup.pack((char) codeKeyHigh, codeKeyLow);
          Method method1 = MethodLookup.method(3023198787823720633L, key);
          Object productCode;
          try {
            productCode = method1.invoke(item, os1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] os2 = MethodLookup.pack(productCode);
          Method method2 = MethodLookup.method(3019011484275201786L, key);
          try {
            pluginIcon = (Icon) method2.invoke(cache, os2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          pluginIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
        }
      }

      if (item == (ProductItem) MethodLookup.field(2974607709775714525L, key).get(null)) {
        pluginIcon = AllIcons.Plugins.PluginLogo;
      }
      if (pluginIcon == null) {
        return null;
      }
      if (incompatible) {
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon(pluginIcon, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        pluginIcon = layeredIcon;
      }
      return pluginIcon;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBColor getNamedColor(long key) {
    return JBColor.namedColor(decodeString(-1723046220 - -1563, -1723046220 - 3937, (int) key),
        new JBColor(new Color(13050413), DarculaColors.RED));
  }

  private static JBColor getSelectedColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object modelItem, int index, boolean selected, boolean hasFocus) {
    try {
      long key = 105594103361601L;
      long cellKey = key ^ 0x43c6ec844e38L;
      Object[] os = MethodLookup.pack((char) (int) (cellKey >>> 48), list, cellKey << 16 >>> 16,
          (ProductItem) modelItem, index, selected, hasFocus);
      Method method = MethodLookup.method(8192103479275932771L, key);
      try {
        return (Component) method.invoke(this, os);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffe95c) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 11;
          break;
        case 1:
          shift = 98;
          break;
        case 2:
          shift = 112;
          break;
        case 3:
          shift = 190;
          break;
        case 4:
          shift = 161;
          break;
        case 5:
          shift = 173;
          break;
        case 6:
          shift = 74;
          break;
        case 7:
          shift = 44;
          break;
        case 8:
          shift = 117;
          break;
        case 9:
          shift = 162;
          break;
        case 10:
          shift = 64;
          break;
        case 11:
          shift = 195;
          break;
        case 12:
          shift = 169;
          break;
        case 13:
          shift = 52;
          break;
        case 14:
          shift = 119;
          break;
        case 15:
          shift = 18;
          break;
        case 16:
          shift = 39;
          break;
        case 17:
          shift = 204;
          break;
        case 18:
          shift = 246;
          break;
        case 19:
          shift = 227;
          break;
        case 20:
          shift = 67;
          break;
        case 21:
          shift = 191;
          break;
        case 22:
          shift = 188;
          break;
        case 23:
          shift = 180;
          break;
        case 24:
          shift = 245;
          break;
        case 25:
          shift = 134;
          break;
        case 26:
          shift = 157;
          break;
        case 27:
          shift = 100;
          break;
        case 28:
          shift = 56;
          break;
        case 29:
          shift = 214;
          break;
        case 30:
          shift = 37;
          break;
        case 31:
          shift = 57;
          break;
        case 32:
          shift = 202;
          break;
        case 33:
          shift = 250;
          break;
        case 34:
          shift = 6;
          break;
        case 35:
          shift = 179;
          break;
        case 36:
          shift = 93;
          break;
        case 37:
          shift = 193;
          break;
        case 38:
          shift = 226;
          break;
        case 39:
          shift = 50;
          break;
        case 40:
          shift = 247;
          break;
        case 41:
          shift = 194;
          break;
        case 42:
          shift = 45;
          break;
        case 43:
          shift = 172;
          break;
        case 44:
          shift = 127;
          break;
        case 45:
          shift = 255;
          break;
        case 46:
          shift = 152;
          break;
        case 47:
          shift = 251;
          break;
        case 48:
          shift = 197;
          break;
        case 49:
          shift = 220;
          break;
        case 50:
          shift = 240;
          break;
        case 51:
          shift = 153;
          break;
        case 52:
          shift = 109;
          break;
        case 53:
          shift = 28;
          break;
        case 54:
          shift = 235;
          break;
        case 55:
          shift = 123;
          break;
        case 56:
          shift = 118;
          break;
        case 57:
          shift = 183;
          break;
        case 58:
          shift = 209;
          break;
        case 59:
          shift = 205;
          break;
        case 60:
          shift = 166;
          break;
        case 61:
          shift = 148;
          break;
        case 62:
          shift = 151;
          break;
        case 63:
          shift = 130;
          break;
        case 64:
          shift = 223;
          break;
        case 65:
          shift = 171;
          break;
        case 66:
          shift = 215;
          break;
        case 67:
          shift = 24;
          break;
        case 68:
          shift = 174;
          break;
        case 69:
          shift = 82;
          break;
        case 70:
          shift = 138;
          break;
        case 71:
          shift = 26;
          break;
        case 72:
          shift = 141;
          break;
        case 73:
          shift = 102;
          break;
        case 74:
          shift = 252;
          break;
        case 75:
          shift = 46;
          break;
        case 76:
          shift = 121;
          break;
        case 77:
          shift = 23;
          break;
        case 78:
          shift = 85;
          break;
        case 79:
          shift = 133;
          break;
        case 80:
          shift = 160;
          break;
        case 81:
          shift = 164;
          break;
        case 82:
          shift = 200;
          break;
        case 83:
          shift = 16;
          break;
        case 84:
          shift = 107;
          break;
        case 85:
          shift = 249;
          break;
        case 86:
          shift = 3;
          break;
        case 87:
          shift = 65;
          break;
        case 88:
          shift = 185;
          break;
        case 89:
          shift = 232;
          break;
        case 90:
          shift = 12;
          break;
        case 91:
          shift = 95;
          break;
        case 92:
          shift = 254;
          break;
        case 93:
          shift = 1;
          break;
        case 94:
          shift = 146;
          break;
        case 95:
          shift = 90;
          break;
        case 96:
          shift = 144;
          break;
        case 97:
          shift = 237;
          break;
        case 98:
          shift = 165;
          break;
        case 99:
          shift = 27;
          break;
        case 100:
          shift = 229;
          break;
        case 101:
          shift = 51;
          break;
        case 102:
          shift = 14;
          break;
        case 103:
          shift = 114;
          break;
        case 104:
          shift = 181;
          break;
        case 105:
          shift = 108;
          break;
        case 106:
          shift = 71;
          break;
        case 107:
          shift = 234;
          break;
        case 108:
          shift = 15;
          break;
        case 109:
          shift = 70;
          break;
        case 110:
          shift = 35;
          break;
        case 111:
          shift = 5;
          break;
        case 112:
          shift = 120;
          break;
        case 113:
          shift = 106;
          break;
        case 114:
          shift = 192;
          break;
        case 115:
          shift = 156;
          break;
        case 116:
          shift = 253;
          break;
        case 117:
          shift = 22;
          break;
        case 118:
          shift = 101;
          break;
        case 119:
          shift = 182;
          break;
        case 120:
          shift = 222;
          break;
        case 121:
          shift = 221;
          break;
        case 122:
          shift = 59;
          break;
        case 123:
          shift = 177;
          break;
        case 124:
          shift = 207;
          break;
        case 125:
          shift = 19;
          break;
        case 126:
          shift = 154;
          break;
        case 127:
          shift = 30;
          break;
        case 128:
          shift = 13;
          break;
        case 129:
          shift = 33;
          break;
        case 130:
          shift = 88;
          break;
        case 131:
          shift = 244;
          break;
        case 132:
          shift = 69;
          break;
        case 133:
          shift = 149;
          break;
        case 134:
          shift = 53;
          break;
        case 135:
          shift = 79;
          break;
        case 136:
          shift = 10;
          break;
        case 137:
          shift = 77;
          break;
        case 138:
          shift = 136;
          break;
        case 139:
          shift = 4;
          break;
        case 140:
          shift = 49;
          break;
        case 141:
          shift = 143;
          break;
        case 142:
          shift = 225;
          break;
        case 143:
          shift = 21;
          break;
        case 144:
          shift = 155;
          break;
        case 145:
          shift = 104;
          break;
        case 146:
          shift = 122;
          break;
        case 147:
          shift = 60;
          break;
        case 148:
          shift = 54;
          break;
        case 149:
          shift = 243;
          break;
        case 150:
          shift = 167;
          break;
        case 151:
          shift = 201;
          break;
        case 152:
          shift = 36;
          break;
        case 153:
          shift = 43;
          break;
        case 154:
          shift = 176;
          break;
        case 155:
          shift = 73;
          break;
        case 156:
          shift = 47;
          break;
        case 157:
          shift = 96;
          break;
        case 158:
          shift = 206;
          break;
        case 159:
          shift = 9;
          break;
        case 160:
          shift = 34;
          break;
        case 161:
          shift = 239;
          break;
        case 162:
          shift = 137;
          break;
        case 163:
          shift = 128;
          break;
        case 164:
          shift = 63;
          break;
        case 165:
          shift = 196;
          break;
        case 166:
          shift = 111;
          break;
        case 167:
          shift = 94;
          break;
        case 168:
          shift = 89;
          break;
        case 169:
          shift = 76;
          break;
        case 170:
          shift = 78;
          break;
        case 171:
          shift = 218;
          break;
        case 172:
          shift = 126;
          break;
        case 173:
          shift = 125;
          break;
        case 174:
          shift = 224;
          break;
        case 175:
          shift = 91;
          break;
        case 176:
          shift = 248;
          break;
        case 177:
          shift = 135;
          break;
        case 178:
          shift = 48;
          break;
        case 179:
          shift = 163;
          break;
        case 180:
          shift = 83;
          break;
        case 181:
          shift = 178;
          break;
        case 182:
          shift = 142;
          break;
        case 183:
          shift = 25;
          break;
        case 184:
          shift = 0;
          break;
        case 185:
          shift = 92;
          break;
        case 186:
          shift = 131;
          break;
        case 187:
          shift = 175;
          break;
        case 188:
          shift = 55;
          break;
        case 189:
          shift = 2;
          break;
        case 190:
          shift = 147;
          break;
        case 191:
          shift = 236;
          break;
        case 192:
          shift = 87;
          break;
        case 193:
          shift = 86;
          break;
        case 194:
          shift = 238;
          break;
        case 195:
          shift = 231;
          break;
        case 196:
          shift = 213;
          break;
        case 197:
          shift = 113;
          break;
        case 198:
          shift = 80;
          break;
        case 199:
          shift = 40;
          break;
        case 200:
          shift = 187;
          break;
        case 201:
          shift = 212;
          break;
        case 202:
          shift = 189;
          break;
        case 203:
          shift = 210;
          break;
        case 204:
          shift = 17;
          break;
        case 205:
          shift = 217;
          break;
        case 206:
          shift = 81;
          break;
        case 207:
          shift = 132;
          break;
        case 208:
          shift = 124;
          break;
        case 209:
          shift = 31;
          break;
        case 210:
          shift = 20;
          break;
        case 211:
          shift = 168;
          break;
        case 212:
          shift = 241;
          break;
        case 213:
          shift = 230;
          break;
        case 214:
          shift = 116;
          break;
        case 215:
          shift = 99;
          break;
        case 216:
          shift = 29;
          break;
        case 217:
          shift = 242;
          break;
        case 218:
          shift = 150;
          break;
        case 219:
          shift = 7;
          break;
        case 220:
          shift = 110;
          break;
        case 221:
          shift = 140;
          break;
        case 222:
          shift = 103;
          break;
        case 223:
          shift = 41;
          break;
        case 224:
          shift = 66;
          break;
        case 225:
          shift = 68;
          break;
        case 226:
          shift = 219;
          break;
        case 227:
          shift = 72;
          break;
        case 228:
          shift = 32;
          break;
        case 229:
          shift = 62;
          break;
        case 230:
          shift = 84;
          break;
        case 231:
          shift = 170;
          break;
        case 232:
          shift = 105;
          break;
        case 233:
          shift = 42;
          break;
        case 234:
          shift = 8;
          break;
        case 235:
          shift = 228;
          break;
        case 236:
          shift = 97;
          break;
        case 237:
          shift = 211;
          break;
        case 238:
          shift = 38;
          break;
        case 239:
          shift = 186;
          break;
        case 240:
          shift = 216;
          break;
        case 241:
          shift = 198;
          break;
        case 242:
          shift = 233;
          break;
        case 243:
          shift = 158;
          break;
        case 244:
          shift = 129;
          break;
        case 245:
          shift = 159;
          break;
        case 246:
          shift = 145;
          break;
        case 247:
          shift = 75;
          break;
        case 248:
          shift = 115;
          break;
        case 249:
          shift = 58;
          break;
        case 250:
          shift = 61;
          break;
        case 251:
          shift = 199;
          break;
        case 252:
          shift = 184;
          break;
        case 253:
          shift = 203;
          break;
        case 254:
          shift = 139;
          break;
        default:
          shift = 208;
          break;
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
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
