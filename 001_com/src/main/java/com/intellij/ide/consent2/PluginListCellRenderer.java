package com.intellij.ide.consent2;

import com.intellij.account.source.AssetSource;
import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ActionItem;
import com.intellij.ide.consent.ActionTarget;
import com.intellij.ide.consent.ComponentEntry;
import com.intellij.ide.reflect.AssetInfo;
import com.intellij.ide.consent.reflect.ReflectionHelper;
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

public final class PluginListCellRenderer implements ListCellRenderer {

  private final ActionProvider controller;

  private final Map<String, Icon> iconCache = new HashMap<>();
  private boolean useOpaque;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  // Builds the encoded string table from length-prefixed chunks.
  static {
    String[] table = new String[18];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u0004';
    int position = -1;
    int seed = 65;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask = switch (j % 7) {
          case 0 -> 4;
          case 1 -> 47;
          case 2 -> 93;
          case 3 -> 73;
          case 4 -> 61;
          case 5 -> 48;
          default -> 80;
        };
        chars[j] = (char)(chars[j] ^ (seed ^ mask));
        j++;
      }
      while (j < chars.length);
      table[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0011';
      position = -1;
      seed = 74;
      lastBlock = true;
    }
    encodedStrings = table;
    decodedStrings = new String[18];
  }

  public PluginListCellRenderer(ActionProvider controller, long key) {
    try {
      long fetchKey = key ^ 0x3e3c37c052eaL;
      int fetchHigh = (int) (fetchKey >>> 56);
      int fetchMid = (int) (fetchKey << 8 >>> 32);
      int fetchLow = (int) (fetchKey << 40 >>> 40);
      ReflectionHelper.field(2221359220086057047L, key).setBoolean(this, true);
      Object[] fetchArgs = ReflectionHelper.args((byte) fetchHigh, fetchMid, fetchLow, (Consumer<List>) list -> {
        try {
          long listKey = 102033677150899L;
          int flag = NotificationBridge.getIdleCode();
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(-1457995641754953828L, listKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          do {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-1451953673716751038L, listKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              return;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-1452302873859715665L, listKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            if (flag == 0 && descriptor.getProductCode() == null) {
              continue;
            }
            Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
            Object cache = ReflectionHelper.field(-1721099284893119019L, listKey).get(this);
            Object[] putArgs = ReflectionHelper.args(descriptor.getProductCode(), icon);
            Method putMethod = ReflectionHelper.method(-1456276186775999319L, listKey);
            try {
              putMethod.invoke(cache, putArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          while (flag == 0);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method fetchMethod = ReflectionHelper.method(2219578827637845375L, key);
      try {
        fetchMethod.invoke(null, fetchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.controller = controller;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void setUseOpaque(byte keyHigh, int keyMid, boolean useOpaque, int keyLow) {
    try {
      ReflectionHelper.field(-400372419697750795L, (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40)
        .setBoolean(this, useOpaque);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public Component createCellComponent(byte keyHigh,
                                       int keyMid,
                                       JList list,
                                       ActionTarget action,
                                       int index,
                                       boolean selected,
                                       boolean hasFocus,
                                       int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long entryKey = key ^ 0x62c31d4ff841L;
      int entryHigh = (int) (entryKey >>> 56);
      int entryMid = (int) (entryKey << 8 >>> 32);
      int entryLow = (int) (entryKey << 40 >>> 40);
      long sourceKey = key ^ 0x4d010b56591bL;
      long disabledKey = key ^ 0x40e006790aa7L;
      long stateKey = key ^ 0x24bc8398979cL;
      long iconKey = key ^ 0x4a4dfd6c8907L;
      long titleKey = key ^ 0x74d56a20a3c8L;
      long subtitleKey = key ^ 0x6baf225c6c12L;
      int subtitleHigh = (int) (subtitleKey >>> 56);
      int subtitleMid = (int) (subtitleKey << 8 >>> 32);
      int subtitleLow = (int) (subtitleKey << 40 >>> 40);
      long colorKey = key ^ 0x424a06b28ba9L;
      long groupKey = key ^ 0x7377043e879dL;
      long messageKey = key ^ 0x5085baa83d31L;
      int messageHigh = (int) (messageKey >>> 56);
      int messageMid = (int) (messageKey << 8 >>> 32);
      int messageLow = (int) (messageKey << 40 >>> 40);
      long panelKey = key ^ 0x7e9228270be7L;
      int flag = NotificationBridge.getIdleCode();
      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);

      Color foreground = UIUtil.getListForeground(selected, true);

      Object entryProvider = ReflectionHelper.field(-8015983015033704776L, key).get(this);
      Object[] entryArgs = ReflectionHelper.args((byte) entryHigh, action, entryMid, entryLow);
      Method entryMethod = ReflectionHelper.method(-8067189423121102680L, key);
      ComponentEntry item;
      try {
        item = (ComponentEntry) entryMethod.invoke(entryProvider, entryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      AssetSource subtitle;
      if (keyLow < 0) {
        subtitle = (AssetSource) (Object) item;
      }
      else if (flag == 0 && item == null) {
        subtitle = null;
      }
      else {
        Object[] sourceArgs = ReflectionHelper.args(sourceKey);
        Method sourceMethod = ReflectionHelper.method(-7800005968498029476L, key);
        try {
          subtitle = (AssetSource) sourceMethod.invoke(item, sourceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      boolean disabled;
      Object[] excludedArgs = ReflectionHelper.args(action, disabledKey);
      Method excludedMethod = ReflectionHelper.method(-8060765047367814267L, key);
      boolean excluded;
      try {
        excluded = (Boolean) excludedMethod.invoke(null, excludedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (excluded) {
        disabled = false;
      }
      else if (keyLow > 0 && flag == 0 && subtitle == null) {
        disabled = true;
      }
      else {
        Object state = subtitle;
        if (keyLow > 0) {
          Object[] stateArgs = ReflectionHelper.args(stateKey);
          Method stateMethod = ReflectionHelper.method(-7791450056582963115L, key);
          try {
            state = stateMethod.invoke(subtitle, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        disabled = (Boolean) state;
      }

      Object[] iconArgs = ReflectionHelper.args(iconKey, action, disabled);
      Method iconMethod = ReflectionHelper.method(-8016288923010736365L, key);
      Icon icon;
      try {
        icon = (Icon) iconMethod.invoke(this, iconArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      panel.add(iconLabel, decodeString(347728710 - (char) -16148, 347728710 - 31334, (int) key));

      Box box = new JBBox(BoxLayout.Y_AXIS);
      box.add(Box.createVerticalGlue());
      box.setBorder(JBUI.Borders.emptyRight(10));

      Object[] titleArgs = ReflectionHelper.args(titleKey, action);
      Method titleMethod = ReflectionHelper.method(-8016359775998584596L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(this, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel titleLabel = new JLabel(title);
      titleLabel.setFont(titleLabel.getFont().deriveFont(13F).deriveFont(Font.BOLD));
      titleLabel.setForeground(foreground);
      box.add(titleLabel);

      box.add(Box.createVerticalStrut(JBUI.scale(3)));

      Object[] subtitleArgs = ReflectionHelper.args((byte) subtitleHigh, action, subtitleMid, subtitleLow);
      Method subtitleMethod = ReflectionHelper.method(-8016185131127699171L, key);
      String subtitleText;
      try {
        subtitleText = (String) subtitleMethod.invoke(this, subtitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel subtitleLabel = new JLabel(subtitleText);

      Color color;
      if (keyLow > 0 && flag == 0 && subtitle == null) {
        color = foreground;
      }
      else {
        Object state = subtitle;
        if (keyLow > 0) {
          Object[] stateArgs = ReflectionHelper.args(stateKey);
          Method stateMethod = ReflectionHelper.method(-7791450056582963115L, key);
          try {
            state = stateMethod.invoke(subtitle, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean highlighted = (Boolean) state;
        if (flag == 0 && !highlighted) {
          color = foreground;
        }
        else {
          if (flag == 0) {
            highlighted = selected;
          }
          if (highlighted) {
            Object[] colorArgs = ReflectionHelper.noArgs();
            Method colorMethod = ReflectionHelper.method(-8016230795158998127L, key);
            try {
              color = (JBColor) colorMethod.invoke(null, colorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            Object[] colorArgs = ReflectionHelper.args(colorKey);
            Method colorMethod = ReflectionHelper.method(-8007581607286643940L, key);
            try {
              color = (JBColor) colorMethod.invoke(null, colorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }

      subtitleLabel.setForeground(color);
      if (keyLow < 0 || flag == 0) {
        boolean keepFont = keyLow >= 0 ? SystemInfo.isWindows : flag != 0;
        if (!keepFont) {
          Font font = subtitleLabel.getFont();
          subtitleLabel.setFont(font.deriveFont(font.getSize() - 1F));
        }
        box.add(subtitleLabel);
        box.add(Box.createVerticalGlue());

        panel.add(box, decodeString(347728710 - (char) -16149, -347728710 - -(char) -11764, (int) key));
      }

      SelectablePanel selectable = SelectablePanel.wrap(panel);
      int top = ReflectionHelper.field(-8015911118406343099L, key).getBoolean(this) ? 1 : 0;
      if (keyHigh >= 0 && flag == 0) {
        if (top == 0) {
          selectable.setOpaque(false);
        }
        top = selected ? 1 : 0;
      }
      int side = flag;
      if (keyLow >= 0) {
        if (side == 0) {
          if (top != 0) {
            selectable.setSelectionColor(UIUtil.getListBackground(selected, true));
          }
          selectable.setBackground(UIUtil.getListBackground());
          selectable.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
          top = 0;
        }
        side = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
      }

      JBInsets insets = JBUI.insets(top, side);
      selectable.setSelectionInsets(insets);
      selectable.setBorder(JBUI.Borders.empty(insets));

      JPanel selectableHost = selectable;
      result:
      {
        int check;
        opacity:
        {
          accessibility:
          {
            Object[] groupArgs = ReflectionHelper.args(groupKey, action);
            Method groupMethod = ReflectionHelper.method(-8016087958416561903L, key);
            try {
              check = (Boolean) groupMethod.invoke(this, groupArgs) ? 1 : 0;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            header:
            {
              if (flag == 0) {
                if (check == 0) {
                  Object[] recheckArgs = ReflectionHelper.args(groupKey, action);
                  Method recheckMethod = ReflectionHelper.method(-8016087958416561903L, key);
                  try {
                    check = (Boolean) recheckMethod.invoke(this, recheckArgs) ? 1 : 0;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                else {
                  check = index;
                  if (keyMid > 0) {
                    if (index == 0) {
                      break header;
                    }
                    Object[] previousArgs =
                      ReflectionHelper.args(groupKey, (ActionTarget) list.getModel().getElementAt(index - 1));
                    Method previousMethod = ReflectionHelper.method(-8016087958416561903L, key);
                    try {
                      check = (Boolean) previousMethod.invoke(this, previousArgs) ? 1 : 0;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  if (keyLow > 0) {
                    if (check == 0) {
                      break header;
                    }
                    Object[] recheckArgs = ReflectionHelper.args(groupKey, action);
                    Method recheckMethod = ReflectionHelper.method(-8016087958416561903L, key);
                    try {
                      check = (Boolean) recheckMethod.invoke(this, recheckArgs) ? 1 : 0;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
              }
              if (flag != 0) {
                break opacity;
              }
              if (check != 0) {
                break accessibility;
              }
              if (keyMid <= 0) {
                check = index;
                break opacity;
              }
              if (index != 0) {
                break accessibility;
              }
              Object[] captionArgs = ReflectionHelper.args(decodeString(347728710 - (char) -16147, 347728710 - 32245, (int) key),
                                                           (byte) messageHigh, messageMid, messageLow, new Object[0]);
              Method captionMethod = ReflectionHelper.method(-7788311643166977468L, key);
              Object groupTitle;
              try {
                groupTitle = captionMethod.invoke(null, captionArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] panelArgs = ReflectionHelper.args(list, selectable, groupTitle, true, panelKey);
              Method panelMethod = ReflectionHelper.method(-8007627636131771285L, key);
              try {
                selectableHost = (JPanel) panelMethod.invoke(this, panelArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              break accessibility;
            }
            Object[] captionArgs = ReflectionHelper.args(decodeString(347728710 - (char) -16146, -347728710 - -(char) -16459, (int) key),
                                                         (byte) messageHigh, messageMid, messageLow, new Object[0]);
            Method captionMethod = ReflectionHelper.method(-7788311643166977468L, key);
            Object groupTitle;
            try {
              groupTitle = captionMethod.invoke(null, captionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] panelArgs = ReflectionHelper.args(list, selectable, groupTitle, false, panelKey);
            Method panelMethod = ReflectionHelper.method(-8007627636131771285L, key);
            try {
              selectableHost = (JPanel) panelMethod.invoke(this, panelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (keyLow <= 0 || flag != 0) {
            break result;
          }
          selectableHost.getAccessibleContext()
            .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(titleLabel.getText(),
                                                                              decodeString(347728710 - (char) -16152, 347728710 - (char) -16466, (int) key),
                                                                              subtitleLabel.getText()));
          check = ReflectionHelper.field(-8015911118406343099L, key).getBoolean(this) ? 1 : 0;
        }
        if (check == 0) {
          selectableHost.setOpaque(false);
        }
      }
      if (keyLow > 0 && ActionItem.getCurrent() == null) {
        flag++;
        NotificationBridge.setState(flag);
      }
      return selectableHost;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nls
  private String getDisplayName(long key, ActionTarget action) {
    try {
      long messageKey = key ^ 0x2450d0889ef9L;
      int messageHigh = (int) (messageKey >>> 56);
      int messageMid = (int) (messageKey << 8 >>> 32);
      int messageLow = (int) (messageKey << 40 >>> 40);
      try {
        if (action == (ActionTarget) ReflectionHelper.field(3733394271545851279L, key).get(null)) {
          Object[] messageArgs = ReflectionHelper.args(decodeString(2123989350 + 2097, -2123989350 - 14012, (int) key),
                                                       (byte) messageHigh, messageMid, messageLow, new Object[0]);
          Method messageMethod = ReflectionHelper.method(3468386367168246156L, key);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalStateException ise) {
        throw unwrapState(ise);
      }
      Object entryProvider = ReflectionHelper.field(3677740219466599792L, key).get(this);
      Object[] titleArgs = ReflectionHelper.args(action);
      Method titleMethod = ReflectionHelper.method(3733644123778673868L, key);
      try {
        return (String) titleMethod.invoke(entryProvider, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @NotNull
  private JPanel createGroupPanel(JList list, SelectablePanel panel, @Nls String title, boolean first, long key) {
    try {
      Box titleBox = new JBBox(BoxLayout.X_AXIS);
      titleBox.setOpaque(ReflectionHelper.field(-7266912191890182750L, key).getBoolean(this));
      titleBox.setBackground(list.getBackground());
      GroupHeaderSeparator titleSeparator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      titleSeparator.setCaption(title);
      titleSeparator.setHideLine(first);
      titleSeparator.setCaptionCentered(false);
      titleBox.add(titleSeparator);

      JPanel itemPanel = new PluginItemPanel(this, new BorderLayout());
      itemPanel.add(panel, decodeString(1016972130 + 24153, 1016972130 + (char) -32648, (int) key));
      itemPanel.add(titleBox, decodeString(1016972130 + 24152, -1016972130 - 16790, (int) key));
      return itemPanel;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private boolean isCurrentItem(long key, ActionTarget action) {
    try {
      long currentKey = key ^ 0x35fa0017502bL;
      int l = NotificationBridge.getIdleCode();
      try {
        Object provider = ReflectionHelper.field(1683487112884087077L, key).get(this);
        Object[] currentArgs = ReflectionHelper.args(currentKey);
        Method currentMethod = ReflectionHelper.method(1698284564725068570L, key);
        ActionTarget newItem;
        try {
          newItem = (ActionTarget) currentMethod.invoke(provider, currentArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean value = action.equals(newItem);
        return l == 0 ? !value : value;
      }
      catch (IllegalStateException ise) {
        throw unwrapState(ise);
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @NlsContexts.Label
  private String getSubtitle(byte keyHigh, ActionTarget action, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long pinnedKey = key ^ 0x2b4f242566b5L;
      long entryKey = key ^ 0x96c3f139453L;
      int entryHigh = (int) (entryKey >>> 56);
      int entryMid = (int) (entryKey << 8 >>> 32);
      int entryLow = (int) (entryKey << 40 >>> 40);
      long sourceKey = key ^ 0x26ae290a3509L;
      long groupKey = key ^ 0x18d82662eb8fL;
      long messageKey = key ^ 0x3b2a98f45123L;
      int messageHigh = (int) (messageKey >>> 56);
      int messageMid = (int) (messageKey << 8 >>> 32);
      int messageLow = (int) (messageKey << 40 >>> 40);
      long stateKey = key ^ 0x4f13a1c4fb8eL;
      long dateKey = key ^ 0x269cfd0226a6L;
      int flag = NotificationBridge.getIdleCode();
      if (flag == 0 && action == (ActionTarget) ReflectionHelper.field(-282124560289287595L, key).get(null)) {
        return " ";
      }
      Object[] pinnedArgs = ReflectionHelper.args(action, pinnedKey);
      Method pinnedMethod = ReflectionHelper.method(-274715958497648745L, key);
      boolean pinned;
      try {
        pinned = (Boolean) pinnedMethod.invoke(null, pinnedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (pinned) {
        return " ";
      }
      Object entryProvider = ReflectionHelper.field(-228581577397534038L, key).get(this);
      Object[] entryArgs = ReflectionHelper.args((byte) entryHigh, action, entryMid, entryLow);
      Method entryMethod = ReflectionHelper.method(-280913843506879302L, key);
      ComponentEntry item;
      try {
        item = (ComponentEntry) entryMethod.invoke(entryProvider, entryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AssetSource subtitle;
      if (keyLow < 0) {
        subtitle = (AssetSource) (Object) item;
      }
      else if (flag == 0 && item == null) {
        subtitle = null;
      }
      else {
        Object[] sourceArgs = ReflectionHelper.args(sourceKey);
        Method sourceMethod = ReflectionHelper.method(-12767206968139698L, key);
        try {
          subtitle = (AssetSource) sourceMethod.invoke(item, sourceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object dateValue = subtitle;
      if (keyHigh >= 0 && flag == 0 && subtitle == null) {
        Object[] groupArgs = ReflectionHelper.args(groupKey, action);
        Method groupMethod = ReflectionHelper.method(-228757971854228221L, key);
        boolean newGroup;
        try {
          newGroup = (Boolean) groupMethod.invoke(this, groupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String messageId = newGroup
                           ? decodeString(921028890 - (char) -32038, 921028890 - (char) -29163, (int) key)
                           : decodeString(921028890 - (char) -32039, -921028890 - -29549, (int) key);
        Object[] messageArgs = ReflectionHelper.args(messageId, (byte) messageHigh, messageMid, messageLow, new Object[0]);
        Method messageMethod = ReflectionHelper.method(-2198490568311210L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyHigh < 0 || keyLow >= 0) {
        if (flag == 0) {
          Object[] stateArgs = ReflectionHelper.args(stateKey);
          Method stateMethod = ReflectionHelper.method(-14250927134307257L, key);
          boolean state;
          try {
            state = (Boolean) stateMethod.invoke(subtitle, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (state) {
            Object[] messageArgs = ReflectionHelper.args(decodeString(921028890 - (char) -32040, 921028890 - (char) -27577, (int) key),
                                                         (byte) messageHigh, messageMid, messageLow, new Object[0]);
            Method messageMethod = ReflectionHelper.method(-2198490568311210L, key);
            try {
              return (String) messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        Object[] dateArgs = ReflectionHelper.args(dateKey);
        Method dateMethod = ReflectionHelper.method(-277608656181881961L, key);
        try {
          dateValue = dateMethod.invoke(subtitle, dateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Date date = (Date) dateValue;
      if (keyHigh < 0) {
        return (String) (Object) date;
      }
      if (date != null) {
        int stringId = subtitle instanceof AssetInfo ? 1 : 0;
        if (keyLow < 0 || stringId == 0) {
          if (keyLow >= 0) {
            stringId = 921028890 - (char) -32042;
          }
          Object[] messageArgs = ReflectionHelper.args(decodeString(stringId, 921028890 - 20207, (int) key),
                                                       (byte) messageHigh, messageMid, messageLow,
                                                       new Object[]{NlsMessages.formatDateLong(date)});
          Method messageMethod = ReflectionHelper.method(-2198490568311210L, key);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] messageArgs = ReflectionHelper.args(decodeString(921028890 - (char) -32041, -921028890 - -(char) -31226, (int) key),
                                                   (byte) messageHigh, messageMid, messageLow, new Object[0]);
      Method messageMethod = ReflectionHelper.method(-2198490568311210L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private Icon getPluginIcon(long key, ActionTarget action, boolean disabled) {
    try {
      long pluginKey = key ^ 0x393af9520e9aL;
      long codeKey = key ^ 0x4500de9939f5L;
      int check = NotificationBridge.getCheckCode();
      Icon icon;
      if (check == 0) {
        icon = (Icon) (Object) this;
      }
      else {
        Object[] pluginArgs = ReflectionHelper.args(pluginKey, action);
        Method pluginMethod = ReflectionHelper.method(1857286472963973142L, key);
        boolean plugin;
        try {
          plugin = (Boolean) pluginMethod.invoke(this, pluginArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (plugin) {
          Object cache = ReflectionHelper.field(1857186989724056590L, key).get(this);
          Object[] codeArgs = ReflectionHelper.args(codeKey);
          Method codeMethod = ReflectionHelper.method(1938147128872060421L, key);
          Object productCode;
          try {
            productCode = codeMethod.invoke(action, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] lookupArgs = ReflectionHelper.args(productCode);
          Method lookupMethod = ReflectionHelper.method(1927413306611003669L, key);
          try {
            icon = (Icon) lookupMethod.invoke(cache, lookupArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
        }
      }
      if (key >= 0L && action == (ActionTarget) ReflectionHelper.field(1801599107643201344L, key).get(null)) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      if (check == 0 || icon == null) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      if (disabled) {
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon(icon, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);

        icon = layeredIcon;
      }
      return icon;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @NotNull
  private static JBColor getNamedColor(long key) {
    return JBColor.namedColor(decodeString(302771700 - 19446, -302771700 - -4101, (int) key),
                              new JBColor(new Color(0xC7222D), DarculaColors.RED));
  }

  private static JBColor getPlaceholderColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int index,
                                                boolean selected,
                                                boolean hasFocus) {
    try {
      long a5 = 80213614504261L;
      long renderKey = a5 ^ 0x3e9ec4b93b2aL;
      Object[] renderArgs = ReflectionHelper.args((byte) (int) (renderKey >>> 56), (int) (renderKey << 8 >>> 32), list,
                                                  (ActionTarget) value, index, selected, hasFocus,
                                                  (int) (renderKey << 40 >>> 40));
      Method renderMethod = ReflectionHelper.method(-6112133605294837123L, a5);
      try {
        return (Component) renderMethod.invoke(this, renderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void fetchPlugins(byte keyHigh, int keyMid, int keyLow, Consumer consumer) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      int l = NotificationBridge.getIdleCode();
      if (l == 0 && PluginManagerCore.arePluginsInitialized()) {
        Object[] pluginArgs = ReflectionHelper.args(PluginManagerCore.getPlugins());
        Method listMethod = ReflectionHelper.method(5534440731089332287L, key);
        Object plugins;
        try {
          plugins = listMethod.invoke(null, pluginArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] acceptArgs = ReflectionHelper.args(plugins);
        Method acceptMethod = ReflectionHelper.method(5723668121318534931L, key);
        try {
          acceptMethod.invoke(consumer, acceptArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      Object[] asyncArgs = ReflectionHelper.args(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      Method asyncMethod = ReflectionHelper.method(5487615707873384846L, key);
      try {
        asyncMethod.invoke(enabledPluginRawList, asyncArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static IllegalStateException unwrapState(IllegalStateException ise) {
    return ise;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int salt, int key) {
    int i = (id ^ key ^ 0xffffb835) & 0xffff;
    if (decodedStrings[i] == null) {
      char[] chars = encodedStrings[i].toCharArray();
      int value = switch (chars[0] & 0xff) {
        case 0 -> 133;
        case 1 -> 243;
        case 2 -> 108;
        case 3 -> 186;
        case 4 -> 193;
        case 5 -> 124;
        case 6 -> 125;
        case 7 -> 128;
        case 8 -> 82;
        case 9 -> 38;
        case 10 -> 166;
        case 11 -> 145;
        case 12 -> 69;
        case 13 -> 221;
        case 14 -> 34;
        case 15 -> 252;
        case 16 -> 113;
        case 17 -> 134;
        case 18 -> 62;
        case 19 -> 42;
        case 20 -> 139;
        case 21 -> 219;
        case 22 -> 146;
        case 23 -> 2;
        case 24 -> 250;
        case 25 -> 31;
        case 26 -> 149;
        case 27 -> 164;
        case 28 -> 150;
        case 29 -> 169;
        case 30 -> 152;
        case 31 -> 95;
        case 32 -> 242;
        case 33 -> 51;
        case 34 -> 247;
        case 35 -> 71;
        case 36 -> 160;
        case 37 -> 245;
        case 38 -> 33;
        case 39 -> 144;
        case 40 -> 4;
        case 41 -> 224;
        case 42 -> 127;
        case 43 -> 16;
        case 44 -> 255;
        case 45 -> 35;
        case 46 -> 206;
        case 47 -> 147;
        case 48 -> 25;
        case 49 -> 111;
        case 50 -> 70;
        case 51 -> 74;
        case 52 -> 45;
        case 53 -> 249;
        case 54 -> 162;
        case 55 -> 229;
        case 56 -> 91;
        case 57 -> 14;
        case 58 -> 135;
        case 59 -> 29;
        case 60 -> 53;
        case 61 -> 9;
        case 62 -> 155;
        case 63 -> 93;
        case 64 -> 225;
        case 65 -> 199;
        case 66 -> 153;
        case 67 -> 80;
        case 68 -> 41;
        case 69 -> 191;
        case 70 -> 87;
        case 71 -> 170;
        case 72 -> 112;
        case 73 -> 40;
        case 74 -> 63;
        case 75 -> 54;
        case 76 -> 19;
        case 77 -> 194;
        case 78 -> 77;
        case 79 -> 26;
        case 80 -> 23;
        case 81 -> 106;
        case 82 -> 47;
        case 83 -> 159;
        case 84 -> 68;
        case 85 -> 76;
        case 86 -> 168;
        case 87 -> 227;
        case 88 -> 212;
        case 89 -> 59;
        case 90 -> 30;
        case 91 -> 27;
        case 92 -> 195;
        case 93 -> 10;
        case 94 -> 211;
        case 95 -> 218;
        case 96 -> 205;
        case 97 -> 116;
        case 98 -> 94;
        case 99 -> 232;
        case 100 -> 175;
        case 101 -> 43;
        case 102 -> 8;
        case 103 -> 178;
        case 104 -> 154;
        case 105 -> 115;
        case 106 -> 0;
        case 107 -> 196;
        case 108 -> 57;
        case 109 -> 39;
        case 110 -> 216;
        case 111 -> 143;
        case 112 -> 1;
        case 113 -> 228;
        case 114 -> 120;
        case 115 -> 98;
        case 116 -> 89;
        case 117 -> 173;
        case 118 -> 202;
        case 119 -> 254;
        case 120 -> 117;
        case 121 -> 72;
        case 122 -> 213;
        case 123 -> 65;
        case 124 -> 15;
        case 125 -> 237;
        case 126 -> 12;
        case 127 -> 104;
        case 128 -> 177;
        case 129 -> 48;
        case 130 -> 163;
        case 131 -> 151;
        case 132 -> 32;
        case 133 -> 114;
        case 134 -> 182;
        case 135 -> 11;
        case 136 -> 50;
        case 137 -> 201;
        case 138 -> 200;
        case 139 -> 137;
        case 140 -> 78;
        case 141 -> 156;
        case 142 -> 7;
        case 143 -> 6;
        case 144 -> 18;
        case 145 -> 92;
        case 146 -> 58;
        case 147 -> 107;
        case 148 -> 66;
        case 149 -> 248;
        case 150 -> 141;
        case 151 -> 100;
        case 152 -> 17;
        case 153 -> 198;
        case 154 -> 220;
        case 155 -> 223;
        case 156 -> 90;
        case 157 -> 233;
        case 158 -> 96;
        case 159 -> 239;
        case 160 -> 121;
        case 161 -> 181;
        case 162 -> 148;
        case 163 -> 188;
        case 164 -> 183;
        case 165 -> 131;
        case 166 -> 253;
        case 167 -> 49;
        case 168 -> 52;
        case 169 -> 56;
        case 170 -> 176;
        case 171 -> 171;
        case 172 -> 190;
        case 173 -> 61;
        case 174 -> 118;
        case 175 -> 180;
        case 176 -> 28;
        case 177 -> 126;
        case 178 -> 75;
        case 179 -> 105;
        case 180 -> 235;
        case 181 -> 130;
        case 182 -> 203;
        case 183 -> 84;
        case 184 -> 207;
        case 185 -> 238;
        case 186 -> 86;
        case 187 -> 140;
        case 188 -> 222;
        case 189 -> 102;
        case 190 -> 97;
        case 191 -> 230;
        case 192 -> 165;
        case 193 -> 158;
        case 194 -> 244;
        case 195 -> 99;
        case 196 -> 22;
        case 197 -> 204;
        case 198 -> 85;
        case 199 -> 214;
        case 200 -> 234;
        case 201 -> 209;
        case 202 -> 210;
        case 203 -> 60;
        case 204 -> 21;
        case 205 -> 73;
        case 206 -> 83;
        case 207 -> 179;
        case 208 -> 236;
        case 209 -> 5;
        case 210 -> 246;
        case 211 -> 161;
        case 212 -> 79;
        case 213 -> 122;
        case 214 -> 167;
        case 215 -> 20;
        case 216 -> 64;
        case 217 -> 142;
        case 218 -> 36;
        case 219 -> 208;
        case 220 -> 24;
        case 221 -> 217;
        case 222 -> 174;
        case 223 -> 132;
        case 224 -> 138;
        case 225 -> 44;
        case 226 -> 241;
        case 227 -> 129;
        case 228 -> 81;
        case 229 -> 13;
        case 230 -> 251;
        case 231 -> 123;
        case 232 -> 226;
        case 233 -> 197;
        case 234 -> 184;
        case 235 -> 119;
        case 236 -> 109;
        case 237 -> 55;
        case 238 -> 67;
        case 239 -> 88;
        case 240 -> 157;
        case 241 -> 172;
        case 242 -> 37;
        case 243 -> 103;
        case 244 -> 185;
        case 245 -> 231;
        case 246 -> 215;
        case 247 -> 46;
        case 248 -> 136;
        case 249 -> 192;
        case 250 -> 240;
        case 251 -> 189;
        case 252 -> 187;
        case 253 -> 101;
        case 254 -> 110;
        default -> 3;
      };
      int shift = value;
      int key1 = ((salt ^ key) & 0xff) - shift;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = ((((salt ^ key) & 0xffff) >>> 8) - shift);
      if (key2 < 0) {
        key2 += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        switch (j % 2) {
          case 0 -> {
            chars[j] = (char)(chars[j] ^ key1);
            key1 = ((key1 >>> 3 | key1 << 5) ^ chars[j]) & 0xFF;
          }
          default -> {
            chars[j] = (char)(chars[j] ^ key2);
            key2 = ((key2 >>> 3 | key2 << 5) ^ chars[j]) & 0xFF;
          }
        }
      }
      decodedStrings[i] = new String(chars).intern();
    }
    return decodedStrings[i];
  }

  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
    throw (E) e;
  }

}
