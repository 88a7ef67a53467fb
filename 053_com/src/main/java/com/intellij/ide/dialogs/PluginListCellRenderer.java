package com.intellij.ide.dialogs;

import com.intellij.account.core.CommandOwner;
import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.Config;
import com.intellij.ide.licensing.ProductEntry;
import com.intellij.ide.licensing.ProductStatus;
import com.intellij.ide.P.security.ConfirmablePanel;
import com.intellij.ide.P.security.ReflectionHelper;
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
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through ReflectionHelper lookups keyed by numbers.
public final class PluginListCellRenderer implements ListCellRenderer {
  private final Map<String, Icon> icons;
  private final AppSettings model;
  private boolean initialized;
  private static final String[] stringTable;
  private static final String[] stringCache;

  // Unpacks the encoded string table.
  static {
    String[] table = new String[18];
    int count = 0;
    String code = "";
    int codeLength = "".length();
    char segmentLength = '\u0004';
    int pos = -1;
    int seed = 27;
    boolean lastPart = false;
    while (true) {
      char[] ca = code.substring(++pos, pos + segmentLength).toCharArray();
      int idx = 0;
      do {
        int mask;
        switch (idx % 7) {
          case 0: mask = 97; break;
          case 1: mask = 32; break;
          case 2: mask = 77; break;
          case 3: mask = 77; break;
          case 4: mask = 34; break;
          case 5: mask = 19; break;
          default: mask = 83; break;
        }
        ca[idx] = (char) (ca[idx] ^ (seed ^ mask));
        idx++;
      } while (idx < ca.length);
      table[count++] = new String(ca).intern();
      if ((pos += segmentLength) < codeLength) {
        segmentLength = code.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      code = "";
      codeLength = "".length();
      segmentLength = '\u0011';
      pos = -1;
      seed = 73;
    }
    stringTable = table;
    stringCache = new String[18];
  }

  private static void requestPluginList(Consumer consumer, long serial) {
    try {
      String key = InProductNotifier.getKey();
      if (serial > 0L && key != null && PluginManagerCore.arePluginsInitialized()) {
        Object[] args = ReflectionHelper.args(PluginManagerCore.getPlugins());
        Method method = ReflectionHelper.method(-2026804819078065619L, serial);
        Object plugins;
        try {
          plugins = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(plugins);
        method = ReflectionHelper.method(-2270936379518480543L, serial);
        try {
          method.invoke(consumer, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      if (serial < 0L || serial == 0L && key != null) {
        return;
      }

      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      Object[] args = ReflectionHelper.args(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      Method method = ReflectionHelper.method(-2074199269698635287L, serial);
      try {
        method.invoke(enabledPluginRawList, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public PluginListCellRenderer(AppSettings model, long serial) {
    try {
      long requestKey = serial ^ 0x138375e944c5L;
      icons = new HashMap<>();
      ReflectionHelper.field(-6346177981441538845L, serial).setBoolean(this, true);
      Object[] args = ReflectionHelper.args((Consumer<List>) plugins -> {
        try {
          long lookup = 115978043227376L;
          String key = InProductNotifier.getKey();
          Object[] noArgs = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.method(9045427273865856546L, lookup);
          Iterator iterator;
          try {
            iterator = (Iterator) method.invoke(plugins, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          do {
            noArgs = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(9050940423831051708L, lookup);
            boolean hasNext;
            try {
              hasNext = (Boolean) method.invoke(iterator, noArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              return;
            }
            noArgs = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(9050878910747113648L, lookup);
            Object next;
            try {
              next = method.invoke(iterator, noArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            if (key != null && descriptor.getProductCode() == null) {
              continue;
            }
            Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
            Object iconMap = ReflectionHelper.field(9105722731733251797L, lookup).get(this);
            Object[] putArgs = ReflectionHelper.args(descriptor.getProductCode(), icon);
            method = ReflectionHelper.method(9045769625163009913L, lookup);
            try {
              method.invoke(iconMap, putArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } while (key != null);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, requestKey);
      Method method = ReflectionHelper.method(-6344980092028044479L, serial);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.model = model;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void setInitialized(boolean initialized, long serial) {
    try {
      ReflectionHelper.field(3862625294847776404L, serial).setBoolean(this, initialized);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public Component renderPluginCell(
      JList list,
      long serial,
      ProductEntry entry,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {
    try {
      long infoKey = serial ^ 0x18f5e1980efbL;
      long stateKey = serial ^ 0x25c8517f56b1L;
      long checkKey = serial ^ 0x38d2842b87a5L;
      long flagKey = serial ^ 0x66b979d2ecf1L;
      long iconKey = serial ^ 0x27b39ff962c0L;
      long nameKey = serial ^ 0x7864d4a5a160L;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMiddle = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long statusKey = serial ^ 0x6b1bc312c944L;
      long alertKey = serial ^ 0x7a4fa11315b7L;
      long selectionKey = serial ^ 0x96bb9a11001L;
      long messageKey = serial ^ 0xa6f54bdccf3L;
      long headerKey = serial ^ 0xe97efb0d840L;

      String key = InProductNotifier.getKey();

      JPanel mainPanel = new JPanel(new BorderLayout());
      mainPanel.setOpaque(false);

      Color fg = UIUtil.getListForeground(isSelected, true);

      Object statusSource = ReflectionHelper.field(-1966061824725922721L, serial).get(this);
      Object[] args = ReflectionHelper.args(entry, infoKey);
      Method method = ReflectionHelper.method(-1982390689756587427L, serial);
      ProductStatus info;
      try {
        info = (ProductStatus) method.invoke(statusSource, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CommandOwner state;
      if (serial <= 0L) {
        state = (CommandOwner) (Object) info;
      } else if (key != null && info == null) {
        state = null;
      } else {
        args = ReflectionHelper.args(stateKey);
        method = ReflectionHelper.method(-1749691506956049422L, serial);
        try {
          state = (CommandOwner) method.invoke(info, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      args = ReflectionHelper.args(checkKey, entry);
      method = ReflectionHelper.method(-1993555416734684096L, serial);
      boolean checked;
      try {
        checked = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean disabled;
      if (checked) {
        disabled = false;
      } else if (serial <= 0L) {
        disabled = (Boolean) (Object) state;
      } else if (key != null && state == null) {
        disabled = true;
      } else {
        args = ReflectionHelper.args(flagKey);
        method = ReflectionHelper.method(-1753986407681692067L, serial);
        try {
          disabled = (Boolean) method.invoke(state, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      args = ReflectionHelper.args(entry, iconKey, disabled);
      method = ReflectionHelper.method(-1966009628319903018L, serial);
      Icon pluginIcon;
      try {
        pluginIcon = (Icon) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel iconLabel = new JLabel(pluginIcon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      mainPanel.add(iconLabel, decodeString(874630110 + (char) -12432, 874630110 + (char) -13923, (int) serial));

      Box nameAndDescriptionPanel = new JBBox(BoxLayout.Y_AXIS);
      nameAndDescriptionPanel.add(Box.createVerticalGlue());
      nameAndDescriptionPanel.setBorder(JBUI.Borders.emptyRight(10));

      args = ReflectionHelper.args(nameKeyHigh, entry, (short) nameKeyMiddle, nameKeyLow);
      method = ReflectionHelper.method(-1965938035183892280L, serial);
      String pluginName;
      try {
        pluginName = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel nameLabel = new JLabel(pluginName);
      nameLabel.setFont(nameLabel.getFont().deriveFont(13f).deriveFont(Font.BOLD));
      nameLabel.setForeground(fg);
      nameAndDescriptionPanel.add(nameLabel);
      nameAndDescriptionPanel.add(Box.createVerticalStrut(JBUI.scale(3)));

      args = ReflectionHelper.args(statusKey, entry);
      method = ReflectionHelper.method(-1965872939449238799L, serial);
      String statusText;
      try {
        statusText = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel descriptionLabel = new JLabel(statusText);

      Color grayFg;
      if (serial >= 0L && key != null && state == null) {
        grayFg = fg;
      } else {
        Object flag = state;
        if (serial >= 0L) {
          args = ReflectionHelper.args(flagKey);
          method = ReflectionHelper.method(-1753986407681692067L, serial);
          try {
            flag = method.invoke(state, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean highlighted = (Boolean) flag;
        if (key != null && !highlighted) {
          grayFg = fg;
        } else {
          if (key != null) {
            highlighted = isSelected;
          }
          if (highlighted) {
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(-1970296291541130657L, serial);
          } else {
            args = ReflectionHelper.args(alertKey);
            method = ReflectionHelper.method(-1970186135373073954L, serial);
          }
          try {
            grayFg = (JBColor) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      descriptionLabel.setForeground(grayFg);
      if (key != null) {
        if (!SystemInfo.isWindows) {
          Font labelFont = descriptionLabel.getFont();
          descriptionLabel.setFont(labelFont.deriveFont(labelFont.getSize() - 1f));
        }
        nameAndDescriptionPanel.add(descriptionLabel);
        nameAndDescriptionPanel.add(Box.createVerticalGlue());
        mainPanel.add(nameAndDescriptionPanel, decodeString(874630110 + (char) -12431, 874761180 - (char) -12009, (int) serial));
      }

      SelectablePanel selectablePanel = SelectablePanel.wrap(mainPanel);

      boolean isEnabled = ReflectionHelper.field(-1966127047700133960L, serial).getBoolean(this);
      int topInset = isEnabled ? 1 : 0;
      if (serial > 0L && key != null) {
        if (!isEnabled) {
          selectablePanel.setOpaque(false);
        }
        topInset = isSelected ? 1 : 0;
      }
      if (key != null) {
        if (topInset != 0) {
          selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
        }
        selectablePanel.setBackground(UIUtil.getListBackground());
        selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
        topInset = 0;
      }
      JBInsets selectionInsets = JBUI.insets(topInset, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      selectablePanel.setSelectionInsets(selectionInsets);
      selectablePanel.setBorder(JBUI.Borders.empty(selectionInsets));

      JPanel resultComponent = selectablePanel;

      args = ReflectionHelper.args(entry, selectionKey);
      method = ReflectionHelper.method(-1966243187203033088L, serial);
      boolean selectedPlugin;
      try {
        selectedPlugin = (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Whether the cell went through the grouping step.
      boolean grouped = false;
      if (key != null) {
        boolean newGroup = false;
        boolean recheck = false;
        if (!selectedPlugin) {
          recheck = true;
        } else if (serial < 0L) {
          selectedPlugin = index != 0;
        } else if (index == 0) {
          newGroup = true;
        } else {
          args = ReflectionHelper.args((ProductEntry) list.getModel().getElementAt(index - 1), selectionKey);
          method = ReflectionHelper.method(-1966243187203033088L, serial);
          boolean previousSelected;
          try {
            previousSelected = (Boolean) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!previousSelected) {
            newGroup = true;
          } else {
            recheck = true;
          }
        }
        if (recheck) {
          args = ReflectionHelper.args(entry, selectionKey);
          method = ReflectionHelper.method(-1966243187203033088L, serial);
          try {
            selectedPlugin = (Boolean) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (newGroup) {
          args = ReflectionHelper.args(decodeString(874630110 + (char) -12434, -874630110 + -(char) -18970, (int) serial),
              messageKey, new Object[0]);
          method = ReflectionHelper.method(-1757170115454443013L, serial);
          Object caption;
          try {
            caption = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(list, headerKey, selectablePanel, caption, false);
          method = ReflectionHelper.method(-1970171045480599183L, serial);
          try {
            resultComponent = (JPanel) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          grouped = true;
        } else if (selectedPlugin) {
          grouped = true;
        } else {
          selectedPlugin = index != 0;
          if (serial >= 0L) {
            if (index == 0) {
              args = ReflectionHelper.args(decodeString(874630110 + (char) -12433, -874630110 + -(char) -13368, (int) serial),
                  messageKey, new Object[0]);
              method = ReflectionHelper.method(-1757170115454443013L, serial);
              Object caption;
              try {
                caption = method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              args = ReflectionHelper.args(list, headerKey, selectablePanel, caption, true);
              method = ReflectionHelper.method(-1970171045480599183L, serial);
              try {
                resultComponent = (JPanel) method.invoke(this, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            grouped = true;
          }
        }
      }

      if (grouped) {
        if (serial >= 0L && key != null) {
          resultComponent.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
              nameLabel.getText(), decodeString(874630110 + (char) -12436, 874761180 - (char) -552, (int) serial),
              descriptionLabel.getText()));

          isEnabled = ReflectionHelper.field(-1966127047700133960L, serial).getBoolean(this);
          if (!isEnabled) {
            resultComponent.setOpaque(false);
          }
        }
      } else if (!selectedPlugin) {
        resultComponent.setOpaque(false);
      }

      if (serial >= 0L && Config.current() != null) {
        InProductNotifier.setKey("");
      }
      return resultComponent;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nls
  private String getPluginName(int high, ProductEntry entry, short middle, int low) {
    try {
      long serial = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long messageKey = serial ^ 0x720b80186d93L;
      if (entry == (ProductEntry) ReflectionHelper.field(4976664587515731384L, serial).get(null)) {
        Object[] args = ReflectionHelper.args(decodeString(-527949960 + -(char) -6835, -527949960 + -(char) -21275, (int) serial),
            messageKey, new Object[0]);
        Method method = ReflectionHelper.method(5115314518519595163L, serial);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object names = ReflectionHelper.field(5032593686226332991L, serial).get(this);
      Object[] args = ReflectionHelper.args(entry);
      Method method = ReflectionHelper.method(4976363515090181545L, serial);
      try {
        return (String) method.invoke(names, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JPanel createGroupHeader(JList list,
    long serial,
    @Nls SelectablePanel panel,
    @Nls String category,
    boolean hideLine) {
    try {
      Box headerBox = new JBBox(BoxLayout.X_AXIS);
      headerBox.setOpaque(ReflectionHelper.field(4392952791916290040L, serial).getBoolean(this));
      headerBox.setBackground(list.getBackground());

      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(category);
      separator.setHideLine(hideLine);
      separator.setCaptionCentered(false);

      headerBox.add(separator);

      JPanel result = new ValueBox(this, new BorderLayout());
      result.add(panel, decodeString(-611179410 - -7834, 611179410 + 3873, (int) serial));
      result.add(headerBox, decodeString(-611179410 - -7835, -611179410 - 7887, (int) serial));
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private boolean isSelectedPlugin(ProductEntry entry, long serial) {
    try {
      long lookupKey = serial ^ 0x28fe6845385L;
      int high = (int) (lookupKey >>> 32);
      int middle = (int) (lookupKey << 32 >>> 48);
      int low = (int) (lookupKey << 48 >>> 48);
      String key = InProductNotifier.getKey();
      Object selection = ReflectionHelper.field(-813414010591355810L, serial).get(this);
      Object[] args = ReflectionHelper.args(high, (short) middle, low);
      Method method = ReflectionHelper.method(-830085414906133386L, serial);
      ProductEntry selected;
      try {
        selected = (ProductEntry) method.invoke(selection, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean owner = entry.equals(selected);
      if (key != null) {
        owner = !owner;
      }
      return owner;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsContexts.Label
  private String getStatusText(long serial, ProductEntry entry) {
    try {
      long checkKey = serial ^ 0x53c947394ee1L;
      long infoKey = serial ^ 0x73ee228ac7bfL;
      long stateKey = serial ^ 0x4ed3926d9ff5L;
      long pendingKey = serial ^ 0x62707ab3d945L;
      long messageKey = serial ^ 0x617497af05b7L;
      long flagKey = serial ^ 0xda2bac025b5L;
      long dateKey = serial ^ 0x1b7730af5d66L;
      String key = InProductNotifier.getKey();
      if (key != null && entry == (ProductEntry) ReflectionHelper.field(3257432305053169052L, serial).get(null)) {
        return " ";
      }

      Object[] args = ReflectionHelper.args(checkKey, entry);
      Method method = ReflectionHelper.method(3247408635951441156L, serial);
      boolean hidden;
      try {
        hidden = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (hidden) {
        return " ";
      }

      Object statusSource = ReflectionHelper.field(3311076136860222747L, serial).get(this);
      args = ReflectionHelper.args(entry, infoKey);
      method = ReflectionHelper.method(3258716277901267737L, serial);
      ProductStatus info;
      try {
        info = (ProductStatus) method.invoke(statusSource, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CommandOwner state;
      if (serial < 0L) {
        state = (CommandOwner) (Object) info;
      } else if (key != null && info == null) {
        state = null;
      } else {
        args = ReflectionHelper.args(stateKey);
        method = ReflectionHelper.method(3383245399451970230L, serial);
        try {
          state = (CommandOwner) method.invoke(info, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (key != null && serial >= 0L && state == null) {
        args = ReflectionHelper.args(entry, pendingKey);
        method = ReflectionHelper.method(3310967228398694724L, serial);
        boolean pending;
        try {
          pending = (Boolean) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (pending) {
          args = ReflectionHelper.args(decodeString(-147846960 - -18738, 147846960 - 26719, (int) serial), messageKey,
              new Object[0]);
        } else {
          args = ReflectionHelper.args(decodeString(-147846960 - -18739, -147846960 - -271, (int) serial), messageKey,
              new Object[0]);
        }
        method = ReflectionHelper.method(3375777828987807935L, serial);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (key != null) {
        args = ReflectionHelper.args(flagKey);
        method = ReflectionHelper.method(3381356406263654169L, serial);
        boolean flagged;
        try {
          flagged = (Boolean) method.invoke(state, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flagged) {
          args = ReflectionHelper.args(decodeString(-147846960 - -18736, -147846960 - -3868, (int) serial), messageKey,
              new Object[0]);
          method = ReflectionHelper.method(3375777828987807935L, serial);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      args = ReflectionHelper.args(dateKey);
      method = ReflectionHelper.method(3243858988733968726L, serial);
      Object dateValue;
      try {
        dateValue = method.invoke(state, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date date = (Date) dateValue;

      if (serial < 0L) {
        return (String) (Object) date;
      }
      if (date != null) {
        int cipherId = state instanceof ConfirmablePanel ? 1 : 0;
        if (serial <= 0L || cipherId == 0) {
          if (serial > 0L) {
            cipherId = -147846960 - -18742;
          }
          args = ReflectionHelper.args(decodeString(cipherId, -147846960 - -24825, (int) serial), messageKey,
              new Object[]{NlsMessages.formatDateLong(date)});
          method = ReflectionHelper.method(3375777828987807935L, serial);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      args = ReflectionHelper.args(decodeString(-147846960 - -18737, -147846960 - -18486, (int) serial), messageKey,
          new Object[0]);
      method = ReflectionHelper.method(3375777828987807935L, serial);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private Icon getPluginIcon(ProductEntry entry, long serial, boolean disabled) {
    try {
      long localKey = serial ^ 0x2ed8265872c1L;
      long codeKey = serial ^ 0x2b87fc124505L;
      int codeKeyHigh = (int) (codeKey >>> 32);
      int codeKeyMiddle = (int) (codeKey << 32 >>> 48);
      int codeKeyLow = (int) (codeKey << 48 >>> 48);
      String key = InProductNotifier.getKey();
      Icon icon;
      if (key == null) {
        icon = (Icon) (Object) this;
      } else {
        Object[] args = ReflectionHelper.args(entry, localKey);
        Method method = ReflectionHelper.method(-8757628193906468160L, serial);
        boolean hasOwnLogo;
        try {
          hasOwnLogo = (Boolean) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasOwnLogo) {
          Object iconMap = ReflectionHelper.field(-8757684383711621379L, serial).get(this);
          args = ReflectionHelper.args(codeKeyHigh, (short) codeKeyMiddle, codeKeyLow);
          method = ReflectionHelper.method(-8838877687445589103L, serial);
          Object productCode;
          try {
            productCode = method.invoke(entry, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(productCode);
          method = ReflectionHelper.method(-8858607492129145709L, serial);
          try {
            icon = (Icon) method.invoke(iconMap, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
        }
      }

      Icon pluginIcon = icon;
      if (serial > 0L && entry == (ProductEntry) ReflectionHelper.field(-8741216652911649256L, serial).get(null)) {
        pluginIcon = AllIcons.Plugins.PluginLogo;
      }
      if (key == null || pluginIcon == null) {
        pluginIcon = AllIcons.Plugins.PluginLogo;
      }

      if (disabled) {
        LayeredIcon layered = new LayeredIcon(2);
        layered.setIcon(pluginIcon, 0, 0);
        layered.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        pluginIcon = layered;
      }
      return pluginIcon;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBColor getAlertColor(long alertId) {
    return JBColor.namedColor(decodeString(-1791857970 + -(char) -9254, 1791857970 + (char) -14466, (int) alertId),
                              new JBColor(new Color(13050413), DarculaColors.RED));
  }

  private static JBColor getHighlightColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {
    try {
      long serial = 125752309593448L;
      Object[] args = ReflectionHelper.args(list, serial ^ 0x4e76c99cd370L, (ProductEntry) value, index, isSelected, cellHasFocus);
      Method method = ReflectionHelper.method(3963205645540306849L, serial);
      try {
        return (Component) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int cipher, int recipe, int k) {
    int hash = (cipher ^ k ^ 0x7d56) & 0xffff;

    if (stringCache[hash] == null) {
      char[] aToDechipher = stringTable[hash].toCharArray();
      int shift;
      switch (aToDechipher[0] & 0xff) {
        case 0: shift = 28; break;
        case 1: shift = 132; break;
        case 2: shift = 7; break;
        case 3: shift = 165; break;
        case 4: shift = 203; break;
        case 5: shift = 71; break;
        case 6: shift = 35; break;
        case 7: shift = 53; break;
        case 8: shift = 128; break;
        case 9: shift = 33; break;
        case 10: shift = 82; break;
        case 11: shift = 175; break;
        case 12: shift = 27; break;
        case 13: shift = 182; break;
        case 14: shift = 187; break;
        case 15: shift = 171; break;
        case 16: shift = 200; break;
        case 17: shift = 168; break;
        case 18: shift = 139; break;
        case 19: shift = 19; break;
        case 20: shift = 228; break;
        case 21: shift = 61; break;
        case 22: shift = 235; break;
        case 23: shift = 48; break;
        case 24: shift = 100; break;
        case 25: shift = 117; break;
        case 26: shift = 184; break;
        case 27: shift = 42; break;
        case 28: shift = 39; break;
        case 29: shift = 130; break;
        case 30: shift = 108; break;
        case 31: shift = 253; break;
        case 32: shift = 248; break;
        case 33: shift = 2; break;
        case 34: shift = 56; break;
        case 35: shift = 135; break;
        case 36: shift = 131; break;
        case 37: shift = 146; break;
        case 38: shift = 8; break;
        case 39: shift = 241; break;
        case 40: shift = 186; break;
        case 41: shift = 111; break;
        case 42: shift = 170; break;
        case 43: shift = 79; break;
        case 44: shift = 166; break;
        case 45: shift = 58; break;
        case 46: shift = 112; break;
        case 47: shift = 66; break;
        case 48: shift = 246; break;
        case 49: shift = 206; break;
        case 50: shift = 211; break;
        case 51: shift = 126; break;
        case 52: shift = 195; break;
        case 53: shift = 123; break;
        case 54: shift = 167; break;
        case 55: shift = 93; break;
        case 56: shift = 13; break;
        case 57: shift = 234; break;
        case 58: shift = 254; break;
        case 59: shift = 57; break;
        case 60: shift = 196; break;
        case 61: shift = 94; break;
        case 62: shift = 181; break;
        case 63: shift = 180; break;
        case 64: shift = 214; break;
        case 65: shift = 47; break;
        case 66: shift = 43; break;
        case 67: shift = 142; break;
        case 68: shift = 102; break;
        case 69: shift = 11; break;
        case 70: shift = 154; break;
        case 71: shift = 89; break;
        case 72: shift = 83; break;
        case 73: shift = 201; break;
        case 74: shift = 119; break;
        case 75: shift = 41; break;
        case 76: shift = 18; break;
        case 77: shift = 64; break;
        case 78: shift = 164; break;
        case 79: shift = 60; break;
        case 80: shift = 87; break;
        case 81: shift = 255; break;
        case 82: shift = 193; break;
        case 83: shift = 44; break;
        case 84: shift = 51; break;
        case 85: shift = 225; break;
        case 86: shift = 32; break;
        case 87: shift = 31; break;
        case 88: shift = 84; break;
        case 89: shift = 238; break;
        case 90: shift = 169; break;
        case 91: shift = 252; break;
        case 92: shift = 67; break;
        case 93: shift = 136; break;
        case 94: shift = 129; break;
        case 95: shift = 209; break;
        case 96: shift = 62; break;
        case 97: shift = 116; break;
        case 98: shift = 202; break;
        case 99: shift = 217; break;
        case 100: shift = 205; break;
        case 101: shift = 104; break;
        case 102: shift = 25; break;
        case 103: shift = 63; break;
        case 104: shift = 125; break;
        case 105: shift = 0; break;
        case 106: shift = 227; break;
        case 107: shift = 229; break;
        case 108: shift = 88; break;
        case 109: shift = 10; break;
        case 110: shift = 232; break;
        case 111: shift = 153; break;
        case 112: shift = 75; break;
        case 113: shift = 17; break;
        case 114: shift = 185; break;
        case 115: shift = 90; break;
        case 116: shift = 134; break;
        case 117: shift = 176; break;
        case 118: shift = 115; break;
        case 119: shift = 183; break;
        case 120: shift = 174; break;
        case 121: shift = 45; break;
        case 122: shift = 54; break;
        case 123: shift = 3; break;
        case 124: shift = 109; break;
        case 125: shift = 210; break;
        case 126: shift = 247; break;
        case 127: shift = 158; break;
        case 128: shift = 145; break;
        case 129: shift = 239; break;
        case 130: shift = 92; break;
        case 131: shift = 133; break;
        case 132: shift = 226; break;
        case 133: shift = 160; break;
        case 134: shift = 155; break;
        case 135: shift = 26; break;
        case 136: shift = 222; break;
        case 137: shift = 215; break;
        case 138: shift = 124; break;
        case 139: shift = 118; break;
        case 140: shift = 240; break;
        case 141: shift = 150; break;
        case 142: shift = 237; break;
        case 143: shift = 161; break;
        case 144: shift = 20; break;
        case 145: shift = 59; break;
        case 146: shift = 244; break;
        case 147: shift = 137; break;
        case 148: shift = 15; break;
        case 149: shift = 192; break;
        case 150: shift = 224; break;
        case 151: shift = 55; break;
        case 152: shift = 103; break;
        case 153: shift = 207; break;
        case 154: shift = 250; break;
        case 155: shift = 190; break;
        case 156: shift = 22; break;
        case 157: shift = 230; break;
        case 158: shift = 198; break;
        case 159: shift = 34; break;
        case 160: shift = 151; break;
        case 161: shift = 16; break;
        case 162: shift = 78; break;
        case 163: shift = 68; break;
        case 164: shift = 107; break;
        case 165: shift = 30; break;
        case 166: shift = 110; break;
        case 167: shift = 81; break;
        case 168: shift = 80; break;
        case 169: shift = 101; break;
        case 170: shift = 21; break;
        case 171: shift = 86; break;
        case 172: shift = 77; break;
        case 173: shift = 74; break;
        case 174: shift = 148; break;
        case 175: shift = 172; break;
        case 176: shift = 143; break;
        case 177: shift = 24; break;
        case 178: shift = 122; break;
        case 179: shift = 1; break;
        case 180: shift = 242; break;
        case 181: shift = 219; break;
        case 182: shift = 29; break;
        case 183: shift = 188; break;
        case 184: shift = 189; break;
        case 185: shift = 152; break;
        case 186: shift = 91; break;
        case 187: shift = 98; break;
        case 188: shift = 213; break;
        case 189: shift = 105; break;
        case 190: shift = 69; break;
        case 191: shift = 162; break;
        case 192: shift = 179; break;
        case 193: shift = 113; break;
        case 194: shift = 243; break;
        case 195: shift = 191; break;
        case 196: shift = 97; break;
        case 197: shift = 220; break;
        case 198: shift = 149; break;
        case 199: shift = 72; break;
        case 200: shift = 120; break;
        case 201: shift = 5; break;
        case 202: shift = 76; break;
        case 203: shift = 216; break;
        case 204: shift = 144; break;
        case 205: shift = 9; break;
        case 206: shift = 106; break;
        case 207: shift = 4; break;
        case 208: shift = 95; break;
        case 209: shift = 221; break;
        case 210: shift = 46; break;
        case 211: shift = 14; break;
        case 212: shift = 233; break;
        case 213: shift = 251; break;
        case 214: shift = 40; break;
        case 215: shift = 73; break;
        case 216: shift = 52; break;
        case 217: shift = 70; break;
        case 218: shift = 223; break;
        case 219: shift = 204; break;
        case 220: shift = 178; break;
        case 221: shift = 141; break;
        case 222: shift = 159; break;
        case 223: shift = 231; break;
        case 224: shift = 245; break;
        case 225: shift = 197; break;
        case 226: shift = 50; break;
        case 227: shift = 49; break;
        case 228: shift = 157; break;
        case 229: shift = 12; break;
        case 230: shift = 194; break;
        case 231: shift = 212; break;
        case 232: shift = 121; break;
        case 233: shift = 218; break;
        case 234: shift = 173; break;
        case 235: shift = 36; break;
        case 236: shift = 156; break;
        case 237: shift = 163; break;
        case 238: shift = 96; break;
        case 239: shift = 147; break;
        case 240: shift = 99; break;
        case 241: shift = 127; break;
        case 242: shift = 23; break;
        case 243: shift = 65; break;
        case 244: shift = 37; break;
        case 245: shift = 38; break;
        case 246: shift = 85; break;
        case 247: shift = 140; break;
        case 248: shift = 6; break;
        case 249: shift = 236; break;
        case 250: shift = 114; break;
        case 251: shift = 177; break;
        case 252: shift = 208; break;
        case 253: shift = 249; break;
        case 254: shift = 138; break;
        default: shift = 199; break;
      }
      int baseAdd = recipe ^ k;
      int magicAdd = (baseAdd & 0xff) - shift;
      if (magicAdd < 0) magicAdd += 256;
      int flyAdd = ((baseAdd & 0xffff) >>> 8) - shift;
      if (flyAdd < 0) flyAdd += 256;
      for (int i = 0; i < aToDechipher.length; ++i) {
        int pivot = 0;

        int idx = i % 2;
        if (idx == 0) {
          aToDechipher[i] ^= magicAdd;
          pivot = magicAdd;
          magicAdd = pivot >>> 3 | pivot << 5;
          magicAdd ^= aToDechipher[i];
          magicAdd &= 0xff;
        } else {
          aToDechipher[i] ^= flyAdd;
          pivot = flyAdd;
          flyAdd = pivot >>> 3 | pivot << 5;
          flyAdd ^= aToDechipher[i];
          flyAdd &= 0xff;
        }
      }
      String decodedString = new String(aToDechipher);
      stringCache[hash] = decodedString.intern();
    }

    return stringCache[hash];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
