package com.intellij.ide.dialog;

import com.intellij.features.actions.ActionNode;
import com.intellij.icons.AllIcons;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.products.ComponentDescriptor;
import com.intellij.ide.products.Marker;
import com.intellij.ide.products.ProductInfo;
import com.intellij.ide.model.BundledPlugin;
import com.intellij.ide.model.ReflectionHelper;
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

public final class PluginCellRenderer implements ListCellRenderer {
  private final Map<String, Icon> logos = new HashMap<String, Icon>();
  private final ActionHandler context;
  private boolean opaque;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table from two packed blobs.
  static {
    String[] table = new String[18];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char partLength = '\u0004';
    int position = -1;
    int key = 119;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0: mask = 91; break;
          case 1: mask = 122; break;
          case 2: mask = 19; break;
          case 3: mask = 61; break;
          case 4: mask = 104; break;
          case 5: mask = 60; break;
          default: mask = 99; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += partLength) < blobLength) {
        partLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      partLength = '\u0011';
      position = -1;
      key = 83;
      lastBlob = true;
    }
    encodedStrings = table;
    decodedStrings = new String[18];
  }

  private static void scheduleRefresh(Consumer consumer, long context) {
    try {
      Marker[] markers = NotificationBridge.getEntries();
      if (context <= 0L) {
        return;
      }
      if (markers != null && PluginManagerCore.arePluginsInitialized()) {
        Object[] pluginArgs = ReflectionHelper.args(PluginManagerCore.getPlugins());
        Method listMethod = ReflectionHelper.method(-362983733971342711L, context);
        Object plugins;
        try {
          plugins = listMethod.invoke(null, pluginArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] acceptArgs = ReflectionHelper.args(plugins);
        Method acceptMethod = ReflectionHelper.method(-480426053009033911L, context);
        try {
          acceptMethod.invoke(consumer, acceptArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      Object[] thenArgs = ReflectionHelper.args(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      Method thenMethod = ReflectionHelper.method(-423402844053829068L, context);
      try {
        thenMethod.invoke(enabledPluginRawList, thenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public PluginCellRenderer(final long context, ActionHandler handler) {
    try {
      long refreshKey = context ^ 0x3a614162a648L;
      // Fields and methods are resolved by key through ReflectionHelper.
      ReflectionHelper.field(6650062896589647941L, context).setBoolean(this, true);
      Object[] refreshArgs = ReflectionHelper.args((Consumer<List>) list -> {
        try {
          long key = 107648331996624L;
          Marker[] markers = NotificationBridge.getEntries();
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(-2546831810271467563L, key);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          do {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-2541343365212617588L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              return;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-2541434078683157591L, key);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            if (markers != null && descriptor.getProductCode() == null) {
              continue;
            }
            Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
            Object icons = ReflectionHelper.field(-2342393541517237230L, key).get(this);
            Object[] putArgs = ReflectionHelper.args(descriptor.getProductCode(), icon);
            Method putMethod = ReflectionHelper.method(-2546469925476706439L, key);
            try {
              putMethod.invoke(icons, putArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } while (markers != null);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, refreshKey);
      Method refreshMethod = ReflectionHelper.method(6653522993696932029L, context);
      try {
        refreshMethod.invoke(null, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.context = handler;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void setOpaque2(boolean b, long context) {
    try {
      ReflectionHelper.field(-3962338623068592882L, context).setBoolean(this, b);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Cell layout: icon, name and a status line.
   */
  public Component createCellComponent(JList list, ProductInfo productInfo, int i, boolean isSelected, boolean cellHasFocus, long context) {
    try {
      long descriptorKey = context ^ 0x412692109839L;
      long actionKey = context ^ 0x6285ca571f45L;
      int actionKeyHigh = (int) (actionKey >>> 48);
      int actionKeyMid = (int) (actionKey << 16 >>> 32);
      int actionKeyLow = (int) (actionKey << 48 >>> 48);
      long statusKey = context ^ 0x1ddf55165913L;
      long validityKey = context ^ 0x18cc7f1db975L;
      long iconKey = context ^ 0x721ee2be23dL;
      long nameKey = context ^ 0x1e0fd24d71cL;
      long dateKey = context ^ 0x38f7618716feL;
      long colorKey = context ^ 0x214198b1bd2L;
      long currentKey = context ^ 0x5f3ae75cfaf8L;
      long messageKey = context ^ 0x19b0b99b5040L;
      long groupKey = context ^ 0x384d1a8caab8L;
      int groupKeyHigh = (int) (groupKey >>> 48);
      int groupKeyMid = (int) (groupKey << 16 >>> 32);
      int groupKeyLow = (int) (groupKey << 48 >>> 48);
      JPanel panel = new JPanel(new BorderLayout());
      Marker[] markers = NotificationBridge.getEntries();
      panel.setOpaque(false);
      Color foreground = UIUtil.getListForeground(isSelected, true);

      Object handler = ReflectionHelper.field(6650423471942046711L, context).get(this);
      Object[] descriptorArgs = ReflectionHelper.args(productInfo, descriptorKey);
      Method descriptorMethod = ReflectionHelper.method(6665610872796416324L, context);
      ComponentDescriptor componentDescriptor;
      try {
        componentDescriptor = (ComponentDescriptor) descriptorMethod.invoke(handler, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ActionNode actionNode;
      if (context >= 0L && markers != null && componentDescriptor == null) {
        actionNode = null;
      } else {
        Object[] actionArgs = context < 0L
                              ? markers
                              : ReflectionHelper.args((char) actionKeyHigh, actionKeyMid, (short) actionKeyLow);
        Method actionMethod = ReflectionHelper.method(6866830219002235863L, context);
        try {
          actionNode = (ActionNode) actionMethod.invoke(componentDescriptor, actionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] statusArgs = ReflectionHelper.args(productInfo, statusKey);
      Method statusMethod = ReflectionHelper.method(6676983793792840555L, context);
      boolean status;
      try {
        status = (Boolean) statusMethod.invoke(null, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean disabled;
      if (status) {
        disabled = false;
      } else if (context >= 0L && markers != null && actionNode == null) {
        disabled = true;
      } else {
        Object[] validityArgs = context < 0L ? markers : ReflectionHelper.args(validityKey);
        Method validityMethod = ReflectionHelper.method(6869269443588688463L, context);
        try {
          disabled = (Boolean) validityMethod.invoke(actionNode, validityArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] iconArgs = ReflectionHelper.args(productInfo, disabled, iconKey);
      Method iconMethod = ReflectionHelper.method(6650498080333211678L, context);
      Icon icon0;
      try {
        icon0 = (Icon) iconMethod.invoke(this, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel iconLabel = new JLabel(icon0);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      panel.add(iconLabel, decode(-14417700 - -(char) -16792, -14417700 - -(char) -31400, (int) context));
      Box box = new JBBox(1);
      box.add(Box.createVerticalGlue());
      box.setBorder(JBUI.Borders.emptyRight(10));
      Object[] nameArgs = ReflectionHelper.args(productInfo, nameKey);
      Method nameMethod = ReflectionHelper.method(6650580856831488140L, context);
      String displayName;
      try {
        displayName = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel nameLabel = new JLabel(displayName);
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(Font.BOLD));
      nameLabel.setForeground(foreground);
      box.add(nameLabel);
      box.add(Box.createVerticalStrut(JBUI.scale(3)));
      Object[] dateArgs = ReflectionHelper.args(dateKey, productInfo);
      Method dateMethod = ReflectionHelper.method(6650673659674034148L, context);
      String dateText;
      try {
        dateText = (String) dateMethod.invoke(this, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel dateLabel = new JLabel(dateText);

      Color dateColor;
      if (context >= 0L && markers != null && actionNode == null) {
        dateColor = foreground;
      } else {
        Object[] validityArgs = context < 0L ? markers : ReflectionHelper.args(validityKey);
        Method validityMethod = ReflectionHelper.method(6869269443588688463L, context);
        boolean highlighted;
        try {
          highlighted = (Boolean) validityMethod.invoke(actionNode, validityArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (markers != null && !highlighted) {
          dateColor = foreground;
        } else {
          if (markers != null) {
            highlighted = isSelected;
          }
          if (highlighted) {
            Object[] pinkArgs = ReflectionHelper.noArgs();
            Method pinkMethod = ReflectionHelper.method(6653010515523602009L, context);
            try {
              dateColor = (JBColor) pinkMethod.invoke(null, pinkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            Object[] errorArgs = ReflectionHelper.args(colorKey);
            Method errorMethod = ReflectionHelper.method(6653076331902716884L, context);
            try {
              dateColor = (JBColor) errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      dateLabel.setForeground(dateColor);
      if (markers != null) {
        if (!SystemInfo.isWindows) {
          Font font = dateLabel.getFont();
          dateLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
        }
        box.add(dateLabel);
        box.add(Box.createVerticalGlue());
        panel.add(box, decode(-14417700 - -(char) -16791, 14417700 - (char) -23865, (int) context));
      }
      SelectablePanel selectablePanel = SelectablePanel.wrap(panel);

      // starts as the opaque flag and ends up as the top selection inset
      int insetTop = ReflectionHelper.field(6650341654216781894L, context).getBoolean(this) ? 1 : 0;
      if (context >= 0L && markers != null) {
        if (insetTop == 0) {
          selectablePanel.setOpaque(false);
        }
        insetTop = isSelected ? 1 : 0;
      }
      if (markers != null) {
        if (insetTop != 0) {
          selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
        }
        selectablePanel.setBackground(UIUtil.getListBackground());
        selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
        insetTop = 0;
      }

      JBInsets selectionInsets = JBUI.insets(insetTop, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      selectablePanel.setSelectionInsets(selectionInsets);
      selectablePanel.setBorder(JBUI.Borders.empty(selectionInsets));

      Component c5 = selectablePanel;

      Object[] currentArgs = ReflectionHelper.args(productInfo, currentKey);
      Method currentMethod = ReflectionHelper.method(6650283721547539490L, context);
      boolean current;
      try {
        current = (Boolean) currentMethod.invoke(this, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean describe = true;
      if (markers == null) {
        describe = false;
      } else if (!current) {
        Object[] againArgs = ReflectionHelper.args(productInfo, currentKey);
        Method againMethod = ReflectionHelper.method(6650283721547539490L, context);
        try {
          current = (Boolean) againMethod.invoke(this, againArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!current) {
          current = i != 0;
          if (context < 0L) {
            describe = false;
          } else if (i == 0) {
            Object[] captionArgs = ReflectionHelper.args(
              decode(-14417700 - -(char) -16789, 14417700 - (char) -371, (int) context), messageKey, new Object[0]);
            Method captionMethod = ReflectionHelper.method(6872871470262086498L, context);
            Object caption;
            try {
              caption = captionMethod.invoke(null, captionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] groupArgs = ReflectionHelper.args((char) groupKeyHigh, list, selectablePanel, groupKeyMid, caption,
                                                       (short) groupKeyLow, true);
            Method groupMethod = ReflectionHelper.method(6653106078217399270L, context);
            try {
              c5 = (JPanel) groupMethod.invoke(this, groupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } else if (context < 0L) {
        current = i != 0;
        if (i == 0) {
          describe = false;
        }
      } else {
        boolean startsGroup = i == 0;
        if (!startsGroup && context > 0L) {
          Object[] previousArgs = ReflectionHelper.args((ProductInfo) list.getModel().getElementAt(i - 1), currentKey);
          Method previousMethod = ReflectionHelper.method(6650283721547539490L, context);
          boolean previous;
          try {
            previous = (Boolean) previousMethod.invoke(this, previousArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          startsGroup = !previous;
        }
        if (startsGroup) {
          Object[] captionArgs = ReflectionHelper.args(
            decode(-14417700 - -(char) -16790, 14417700 - (char) -9296, (int) context), messageKey, new Object[0]);
          Method captionMethod = ReflectionHelper.method(6872871470262086498L, context);
          Object caption;
          try {
            caption = captionMethod.invoke(null, captionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] groupArgs = ReflectionHelper.args((char) groupKeyHigh, list, selectablePanel, groupKeyMid, caption,
                                                     (short) groupKeyLow, false);
          Method groupMethod = ReflectionHelper.method(6653106078217399270L, context);
          try {
            c5 = (JPanel) groupMethod.invoke(this, groupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] againArgs = ReflectionHelper.args(productInfo, currentKey);
          Method againMethod = ReflectionHelper.method(6650283721547539490L, context);
          try {
            current = (Boolean) againMethod.invoke(this, againArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      if (describe) {
        if (context <= 0L) {
          NotificationBridge.setEntries(markers);
          return c5;
        }
        String text = nameLabel.getText();
        ((JPanel) c5).getAccessibleContext()
          .setAccessibleName(
            AccessibleContextUtil.combineAccessibleStrings(
              text, decode(-14417700 - -(char) -16796, -14417700 - -(char) -24123, (int) context), dateLabel.getText()));
        current = ReflectionHelper.field(6650341654216781894L, context).getBoolean(this);
      }
      if (!current) {
        ((JPanel) c5).setOpaque(false);
      }
      Marker[] entries = Marker.current();
      if (context > 0L) {
        if (entries == null) {
          return c5;
        }
        entries = new Marker[5];
      }
      NotificationBridge.setEntries(entries);
      return c5;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @Nls String getDisplayName(ProductInfo productInfo, long context) {
    try {
      long messageKey = context ^ 0x185044bf875cL;
      if (productInfo == (ProductInfo) ReflectionHelper.field(-8389927578236084139L, context).get(null)) {
        Object[] messageArgs = ReflectionHelper.args(decode(33553920 + 27229, 33553920 + 24573, (int) context), messageKey,
                                                     new Object[0]);
        Method messageMethod = ReflectionHelper.method(-8611628158971036546L, context);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object handler = ReflectionHelper.field(-8406235845175917333L, context).get(this);
      Object[] nameArgs = ReflectionHelper.args(productInfo);
      Method nameMethod = ReflectionHelper.method(-8390272350978199039L, context);
      try {
        return (String) nameMethod.invoke(handler, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JPanel createGroupPanel(char index, JList list, @Nls SelectablePanel panel, int groupIndex, @Nls String text, short firstIndex, boolean hideLine) {
    try {
      long context = (long) index << 48 | (long) groupIndex << 32 >>> 16 | (long) firstIndex << 48 >>> 48;

      Box topBox = new JBBox(0);
      topBox.setOpaque(ReflectionHelper.field(-652183900069586178L, context).getBoolean(this));
      topBox.setBackground(list.getBackground());
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(text);
      separator.setHideLine(hideLine);
      separator.setCaptionCentered(false);
      topBox.add(separator);
      JPanel main = new CellPanel(this, new BorderLayout());
      main.add(panel, decode(-441968040 - 1118, 441968040 + 6106, (int) context));
      main.add(topBox, decode(-441968040 - 1117, 441968040 - 19962, (int) context));
      return main;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private boolean isSelected(ProductInfo productInfo, long context) {
    try {
      long currentKey = context ^ 0x7f9da7bae646L;
      Marker[] markers = NotificationBridge.getEntries();
      Object handler = ReflectionHelper.field(-6434707275061237489L, context).get(this);
      Object[] currentArgs = ReflectionHelper.args(currentKey);
      Method currentMethod = ReflectionHelper.method(-6449256834966037481L, context);
      ProductInfo currentProduct;
      try {
        currentProduct = (ProductInfo) currentMethod.invoke(handler, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equals = productInfo.equals(currentProduct);
      if (markers != null) {
        equals = !equals;
      }
      return equals;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsContexts.Label
  private String getDateText(long context, ProductInfo productInfo) {
    try {
      long statusKey = context ^ 0x252834914fedL;
      long descriptorKey = context ^ 0x79d1f3978ec7L;
      long actionKey = context ^ 0x5a72abd009bbL;
      int actionKeyHigh = (int) (actionKey >>> 48);
      int actionKeyMid = (int) (actionKey << 16 >>> 32);
      int actionKeyLow = (int) (actionKey << 48 >>> 48);
      long currentKey = context ^ 0x67cd86dbec06L;
      long messageKey = context ^ 0x2147d81c46beL;
      long checkKey = context ^ 0x203b1e9aaf8bL;
      long dateKey = context ^ 0x3c737f78e59L;
      Marker[] markers = NotificationBridge.getEntries();

      if (markers != null && productInfo == (ProductInfo) ReflectionHelper.field(5364565911671923127L, context).get(null)) {
        return " ";
      }
      Object[] statusArgs = ReflectionHelper.args(productInfo, statusKey);
      Method statusMethod = ReflectionHelper.method(5356839982198220181L, context);
      boolean status;
      try {
        status = (Boolean) statusMethod.invoke(null, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (status) {
        return " ";
      }

      Object handler = ReflectionHelper.field(5383266236979315977L, context).get(this);
      Object[] descriptorArgs = ReflectionHelper.args(productInfo, descriptorKey);
      Method descriptorMethod = ReflectionHelper.method(5368072170939621306L, context);
      ComponentDescriptor componentDescriptor;
      try {
        componentDescriptor = (ComponentDescriptor) descriptorMethod.invoke(handler, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ActionNode node;
      if (context >= 0L && markers != null && componentDescriptor == null) {
        node = null;
      } else {
        Object[] actionArgs = context < 0L
                              ? markers
                              : ReflectionHelper.args((char) actionKeyHigh, actionKeyMid, (short) actionKeyLow);
        Method actionMethod = ReflectionHelper.method(5311390224336346409L, context);
        try {
          node = (ActionNode) actionMethod.invoke(componentDescriptor, actionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] dateArgs;
      if (context <= 0L) {
        dateArgs = markers;
      } else if (markers == null) {
        dateArgs = ReflectionHelper.args(dateKey);
      } else if (node == null) {
        Object[] currentArgs = ReflectionHelper.args(productInfo, currentKey);
        Method currentMethod = ReflectionHelper.method(5383126707809055452L, context);
        boolean current;
        try {
          current = (Boolean) currentMethod.invoke(this, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] messageArgs;
        if (current) {
          messageArgs = ReflectionHelper.args(decode(-1633394340 + -(char) -18518, 1633394340 + (char) -27777, (int) context),
                                              messageKey, new Object[0]);
        } else {
          messageArgs = ReflectionHelper.args(decode(-1633394340 + -(char) -18519, -1633394340 + -(char) -12913, (int) context),
                                              messageKey, new Object[0]);
        }
        Method messageMethod = ReflectionHelper.method(5305065295128591772L, context);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] checkArgs = ReflectionHelper.args(checkKey);
        Method checkMethod = ReflectionHelper.method(5308253978969742513L, context);
        boolean check;
        try {
          check = (Boolean) checkMethod.invoke(node, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (check) {
          Object[] messageArgs = ReflectionHelper.args(
            decode(-1633394340 + -(char) -18516, 1633394340 + (char) -32258, (int) context), messageKey, new Object[0]);
          Method messageMethod = ReflectionHelper.method(5305065295128591772L, context);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        dateArgs = ReflectionHelper.args(dateKey);
      }

      Method dateMethod = ReflectionHelper.method(5351063705452917705L, context);
      Date date;
      try {
        date = (Date) dateMethod.invoke(node, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (context < 0L) {
        Object value = date;
        return (String) value;
      }
      if (date != null) {
        int messageId = node instanceof BundledPlugin ? 1 : 0;
        if (context == 0L || messageId == 0) {
          if (context > 0L) {
            messageId = -1633394340 + -(char) -18522;
          }
          Object[] messageArgs = ReflectionHelper.args(decode(messageId, -1633394340 + -(char) -21527, (int) context), messageKey,
                                                       new Object[]{NlsMessages.formatDateLong(date)});
          Method messageMethod = ReflectionHelper.method(5305065295128591772L, context);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] messageArgs = ReflectionHelper.args(decode(-1633394340 + -(char) -18517, 1633394340 + (char) -27571, (int) context),
                                                   messageKey, new Object[0]);
      Method messageMethod = ReflectionHelper.method(5305065295128591772L, context);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private Icon getLogoIcon(ProductInfo productInfo, boolean isBroken, long context) {
    try {
      long currentKey = context ^ 0x581b097718c5L;
      long codeKey = context ^ 0x55152e1cf810L;
      int codeKeyHigh = (int) (codeKey >>> 48);
      int codeKeyMid = (int) (codeKey << 16 >>> 32);
      int codeKeyLow = (int) (codeKey << 48 >>> 48);
      Marker[] markers = NotificationBridge.getEntries();

      Icon icon;
      if (markers == null) {
        icon = (Icon) (Object) this;
      } else {
        Object[] currentArgs = ReflectionHelper.args(productInfo, currentKey);
        Method currentMethod = ReflectionHelper.method(-4722152926510021089L, context);
        boolean selected;
        try {
          selected = (Boolean) currentMethod.invoke(this, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (selected) {
          Object icons = ReflectionHelper.field(-4722224469868526309L, context).get(this);
          Object[] codeArgs = ReflectionHelper.args((char) codeKeyHigh, codeKeyMid, (short) codeKeyLow);
          Method codeMethod = ReflectionHelper.method(-4803985131438198323L, context);
          Object code;
          try {
            code = codeMethod.invoke(productInfo, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] getArgs = ReflectionHelper.args(code);
          Method getMethod = ReflectionHelper.method(-4823679608078386271L, context);
          try {
            icon = (Icon) getMethod.invoke(icons, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
        }
      }

      Icon logo = icon;
      if (context > 0L && productInfo == (ProductInfo) ReflectionHelper.field(-4705703536829983372L, context).get(null)) {
        logo = AllIcons.Plugins.PluginLogo;
      }
      if (markers == null || logo == null) {
        logo = AllIcons.Plugins.PluginLogo;
      }

      if (isBroken) {
        LayeredIcon layered = new LayeredIcon(2);
        layered.setIcon(logo, 0, 0);
        layered.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        logo = layered;
      }
      return logo;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull JBColor getErrorColor(long context) {
    JBColor color = JBColor.namedColor(decode(-424666800 - 29877, 424666800 + 23410, (int) context),
                                       new JBColor(new Color(13050413), DarculaColors.RED));
    return color;
  }

  private static JBColor getPinkColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int i, boolean isSelected, boolean cellHasFocus) {
    try {
      long context = 107129300266272L;
      Object[] cellArgs = ReflectionHelper.args(list, (ProductInfo) value, i, isSelected, cellHasFocus, context ^ 0x6b09fb3873c4L);
      Method cellMethod = ReflectionHelper.method(3406974432108529221L, context);
      try {
        return (Component) cellMethod.invoke(this, cellArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes one entry of the string table and caches the result.
  private static String decode(int id, int key, int seed) {
    int bucket = (id ^ seed ^ 0xffffe1a0) & 0xffff;
    if (decodedStrings[bucket] == null) {
      char[] chars = encodedStrings[bucket].toCharArray();

      int aInt;
      switch (chars[0] & 0xFF) {
        case 0: aInt = 61; break;
        case 1: aInt = 64; break;
        case 2: aInt = 22; break;
        case 3: aInt = 227; break;
        case 4: aInt = 184; break;
        case 5: aInt = 85; break;
        case 6: aInt = 253; break;
        case 7: aInt = 113; break;
        case 8: aInt = 248; break;
        case 9: aInt = 114; break;
        case 10: aInt = 170; break;
        case 11: aInt = 208; break;
        case 12: aInt = 0; break;
        case 13: aInt = 116; break;
        case 14: aInt = 246; break;
        case 15: aInt = 213; break;
        case 16: aInt = 111; break;
        case 17: aInt = 215; break;
        case 18: aInt = 207; break;
        case 19: aInt = 18; break;
        case 20: aInt = 193; break;
        case 21: aInt = 63; break;
        case 22: aInt = 143; break;
        case 23: aInt = 242; break;
        case 24: aInt = 204; break;
        case 25: aInt = 72; break;
        case 26: aInt = 130; break;
        case 27: aInt = 107; break;
        case 28: aInt = 235; break;
        case 29: aInt = 234; break;
        case 30: aInt = 15; break;
        case 31: aInt = 11; break;
        case 32: aInt = 176; break;
        case 33: aInt = 168; break;
        case 34: aInt = 222; break;
        case 35: aInt = 109; break;
        case 36: aInt = 159; break;
        case 37: aInt = 209; break;
        case 38: aInt = 221; break;
        case 39: aInt = 229; break;
        case 40: aInt = 91; break;
        case 41: aInt = 127; break;
        case 42: aInt = 14; break;
        case 43: aInt = 54; break;
        case 44: aInt = 13; break;
        case 45: aInt = 216; break;
        case 46: aInt = 49; break;
        case 47: aInt = 154; break;
        case 48: aInt = 200; break;
        case 49: aInt = 38; break;
        case 50: aInt = 164; break;
        case 51: aInt = 239; break;
        case 52: aInt = 78; break;
        case 53: aInt = 146; break;
        case 54: aInt = 231; break;
        case 55: aInt = 56; break;
        case 56: aInt = 230; break;
        case 57: aInt = 226; break;
        case 58: aInt = 141; break;
        case 59: aInt = 81; break;
        case 60: aInt = 98; break;
        case 61: aInt = 120; break;
        case 62: aInt = 136; break;
        case 63: aInt = 245; break;
        case 64: aInt = 10; break;
        case 65: aInt = 252; break;
        case 66: aInt = 218; break;
        case 67: aInt = 112; break;
        case 68: aInt = 180; break;
        case 69: aInt = 1; break;
        case 70: aInt = 197; break;
        case 71: aInt = 62; break;
        case 72: aInt = 33; break;
        case 73: aInt = 102; break;
        case 74: aInt = 67; break;
        case 75: aInt = 75; break;
        case 76: aInt = 217; break;
        case 77: aInt = 52; break;
        case 78: aInt = 69; break;
        case 79: aInt = 124; break;
        case 80: aInt = 166; break;
        case 81: aInt = 157; break;
        case 82: aInt = 153; break;
        case 83: aInt = 140; break;
        case 84: aInt = 51; break;
        case 85: aInt = 32; break;
        case 86: aInt = 189; break;
        case 87: aInt = 40; break;
        case 88: aInt = 125; break;
        case 89: aInt = 171; break;
        case 90: aInt = 150; break;
        case 91: aInt = 177; break;
        case 92: aInt = 210; break;
        case 93: aInt = 108; break;
        case 94: aInt = 87; break;
        case 95: aInt = 110; break;
        case 96: aInt = 233; break;
        case 97: aInt = 37; break;
        case 98: aInt = 59; break;
        case 99: aInt = 65; break;
        case 100: aInt = 203; break;
        case 101: aInt = 119; break;
        case 102: aInt = 89; break;
        case 103: aInt = 132; break;
        case 104: aInt = 45; break;
        case 105: aInt = 249; break;
        case 106: aInt = 92; break;
        case 107: aInt = 142; break;
        case 108: aInt = 196; break;
        case 109: aInt = 19; break;
        case 110: aInt = 123; break;
        case 111: aInt = 241; break;
        case 112: aInt = 186; break;
        case 113: aInt = 144; break;
        case 114: aInt = 50; break;
        case 115: aInt = 47; break;
        case 116: aInt = 41; break;
        case 117: aInt = 93; break;
        case 118: aInt = 5; break;
        case 119: aInt = 155; break;
        case 120: aInt = 183; break;
        case 121: aInt = 198; break;
        case 122: aInt = 86; break;
        case 123: aInt = 219; break;
        case 124: aInt = 206; break;
        case 125: aInt = 201; break;
        case 126: aInt = 199; break;
        case 127: aInt = 77; break;
        case 128: aInt = 36; break;
        case 129: aInt = 147; break;
        case 130: aInt = 156; break;
        case 131: aInt = 188; break;
        case 132: aInt = 178; break;
        case 133: aInt = 237; break;
        case 134: aInt = 173; break;
        case 135: aInt = 68; break;
        case 136: aInt = 3; break;
        case 137: aInt = 46; break;
        case 138: aInt = 162; break;
        case 139: aInt = 88; break;
        case 140: aInt = 175; break;
        case 141: aInt = 149; break;
        case 142: aInt = 29; break;
        case 143: aInt = 82; break;
        case 144: aInt = 151; break;
        case 145: aInt = 73; break;
        case 146: aInt = 30; break;
        case 147: aInt = 21; break;
        case 148: aInt = 152; break;
        case 149: aInt = 31; break;
        case 150: aInt = 100; break;
        case 151: aInt = 17; break;
        case 152: aInt = 212; break;
        case 153: aInt = 105; break;
        case 154: aInt = 48; break;
        case 155: aInt = 58; break;
        case 156: aInt = 214; break;
        case 157: aInt = 90; break;
        case 158: aInt = 96; break;
        case 159: aInt = 182; break;
        case 160: aInt = 185; break;
        case 161: aInt = 79; break;
        case 162: aInt = 44; break;
        case 163: aInt = 117; break;
        case 164: aInt = 128; break;
        case 165: aInt = 205; break;
        case 166: aInt = 76; break;
        case 167: aInt = 71; break;
        case 168: aInt = 179; break;
        case 169: aInt = 160; break;
        case 170: aInt = 135; break;
        case 171: aInt = 240; break;
        case 172: aInt = 251; break;
        case 173: aInt = 254; break;
        case 174: aInt = 26; break;
        case 175: aInt = 129; break;
        case 176: aInt = 122; break;
        case 177: aInt = 250; break;
        case 178: aInt = 118; break;
        case 179: aInt = 220; break;
        case 180: aInt = 191; break;
        case 181: aInt = 12; break;
        case 182: aInt = 20; break;
        case 183: aInt = 27; break;
        case 184: aInt = 106; break;
        case 185: aInt = 228; break;
        case 186: aInt = 211; break;
        case 187: aInt = 134; break;
        case 188: aInt = 169; break;
        case 189: aInt = 192; break;
        case 190: aInt = 104; break;
        case 191: aInt = 232; break;
        case 192: aInt = 172; break;
        case 193: aInt = 148; break;
        case 194: aInt = 158; break;
        case 195: aInt = 137; break;
        case 196: aInt = 70; break;
        case 197: aInt = 101; break;
        case 198: aInt = 103; break;
        case 199: aInt = 34; break;
        case 200: aInt = 243; break;
        case 201: aInt = 80; break;
        case 202: aInt = 9; break;
        case 203: aInt = 39; break;
        case 204: aInt = 53; break;
        case 205: aInt = 4; break;
        case 206: aInt = 190; break;
        case 207: aInt = 83; break;
        case 208: aInt = 23; break;
        case 209: aInt = 60; break;
        case 210: aInt = 202; break;
        case 211: aInt = 99; break;
        case 212: aInt = 181; break;
        case 213: aInt = 43; break;
        case 214: aInt = 165; break;
        case 215: aInt = 255; break;
        case 216: aInt = 6; break;
        case 217: aInt = 8; break;
        case 218: aInt = 55; break;
        case 219: aInt = 145; break;
        case 220: aInt = 16; break;
        case 221: aInt = 94; break;
        case 222: aInt = 35; break;
        case 223: aInt = 115; break;
        case 224: aInt = 95; break;
        case 225: aInt = 187; break;
        case 226: aInt = 236; break;
        case 227: aInt = 195; break;
        case 228: aInt = 139; break;
        case 229: aInt = 126; break;
        case 230: aInt = 131; break;
        case 231: aInt = 161; break;
        case 232: aInt = 7; break;
        case 233: aInt = 25; break;
        case 234: aInt = 194; break;
        case 235: aInt = 2; break;
        case 236: aInt = 167; break;
        case 237: aInt = 57; break;
        case 238: aInt = 42; break;
        case 239: aInt = 244; break;
        case 240: aInt = 97; break;
        case 241: aInt = 74; break;
        case 242: aInt = 238; break;
        case 243: aInt = 163; break;
        case 244: aInt = 247; break;
        case 245: aInt = 174; break;
        case 246: aInt = 223; break;
        case 247: aInt = 84; break;
        case 248: aInt = 24; break;
        case 249: aInt = 225; break;
        case 250: aInt = 138; break;
        case 251: aInt = 224; break;
        case 252: aInt = 28; break;
        case 253: aInt = 121; break;
        case 254: aInt = 133; break;
        default: aInt = 66; break;
      }
      int combined = key ^ seed;
      int state = (combined & 0xff) - aInt;
      if (state < 0) state += 256;
      int inc = ((combined & 0xffff) >>> 8) - aInt;
      if (inc < 0) inc += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ state);
          state = ((state >>> 3 | state << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ inc);
          inc = ((inc >>> 3 | inc << 5) ^ chars[i]) & 0xff;
        }
      }

      decodedStrings[bucket] = new String(chars).intern();
    }
    return decodedStrings[bucket];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
