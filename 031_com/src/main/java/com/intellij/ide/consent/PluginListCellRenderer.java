package com.intellij.ide.consent;

import com.intellij.account.model.ActionContext;
import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.FeatureFlag;
import com.intellij.ide.licensing.ProductInfo;
import com.intellij.ide.licensing.ProductNode;
import com.intellij.ide.activation.EntryNode;
import com.intellij.ide.licensing.activation.ReflectionHelper;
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

public final class PluginListCellRenderer implements ListCellRenderer {
  private final Map<String, Icon> logoIcons = new HashMap<>();

  private final Owner owner;
  private boolean selectable;
  private static final String[] PACKED_STRINGS;
  private static final String[] STRING_CACHE;

  // Unpacks the encoded string table used by decodeString.
  static {
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int segmentLength = '\u0004';
    int position = -1;
    int mask = 104;
    boolean secondPass = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int charMask;
        switch (index % 7) {
          case 0:
            charMask = 95;
            break;
          case 1:
            charMask = 40;
            break;
          case 2:
            charMask = 81;
            break;
          case 3:
            charMask = 119;
            break;
          case 4:
            charMask = 117;
            break;
          case 5:
            charMask = 14;
            break;
          default:
            charMask = 38;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ charMask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (secondPass) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0011';
      position = -1;
      mask = 64;
      secondPass = true;
    }
    PACKED_STRINGS = strings;
    STRING_CACHE = new String[18];
  }

  private static void dispatchPluginList(long flowKey, Consumer consumer) {
    try {
      FeatureFlag[] flags = NotificationHelper.getStates();
      try {
        if (flowKey <= 0L) {
          return;
        }
        if (flags == null && PluginManagerCore.arePluginsInitialized()) {
          Object[] pluginArgs = ReflectionHelper.args(PluginManagerCore.getPlugins());
          Method pluginMethod = ReflectionHelper.findMethod(7932246904676787609L, flowKey);
          Object plugins;
          try {
            plugins = pluginMethod.invoke(null, pluginArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] acceptArgs = ReflectionHelper.args(plugins);
          Method acceptMethod = ReflectionHelper.findMethod(7905482768481200784L, flowKey);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      } catch (IllegalStateException e) {
        throw unwrapState(e);
      }

      CompletableFuture enabledPlugins = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      Object[] callbackArgs = ReflectionHelper.args(consumer, (Executor) task -> SwingUtilities.invokeLater(task));
      Method callbackMethod = ReflectionHelper.findMethod(7997415470769134385L, flowKey);
      try {
        callbackMethod.invoke(enabledPlugins, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public PluginListCellRenderer(Owner owner, int keyHigh, int keyMid, byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long dispatchKey = key ^ 0x71e39cce58f0L;
      ReflectionHelper.findField(3896434794202567043L, key).setBoolean(this, true);
      Object[] dispatchArgs = ReflectionHelper.args(dispatchKey, (Consumer<List>) plugins -> {
        try {
          long lookupKey = 60776236356794L;
          FeatureFlag[] states = NotificationHelper.getStates();
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.findMethod(-7652367425599353042L, lookupKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          do {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.findMethod(-7651357911598254120L, lookupKey);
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
            Method nextMethod = ReflectionHelper.findMethod(-7651332651174688787L, lookupKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor plugin = (IdeaPluginDescriptor) next;

            try {
              if (states == null && plugin.getProductCode() == null) {
                continue;
              }
            } catch (IllegalStateException e) {
              throw unwrapState(e);
            }

            Icon logo = PluginLogoApi.getIcon(plugin, 40, 40, null);
            Object icons = ReflectionHelper.findField(-7632469155899662009L, lookupKey).get(this);
            Object[] putArgs = ReflectionHelper.args(plugin.getProductCode(), logo);
            Method putMethod = ReflectionHelper.findMethod(-7655262128346152173L, lookupKey);
            try {
              putMethod.invoke(icons, putArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } while (states == null);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method dispatchMethod = ReflectionHelper.findMethod(3894690476767290741L, key);
      try {
        dispatchMethod.invoke(null, dispatchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.owner = owner;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void setSelectable(boolean selectable, int keyHigh, int keyMid, byte keyLow) {
    try {
      ReflectionHelper.findField(3030508558532513183L, (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56)
        .setBoolean(this, selectable);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public Component createCellPanel(JList list, ProductNode value, int index, int keyHigh, int keyMid, boolean isSelected, boolean cellHasFocus, byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long infoKey = key ^ 0x5fb23884f152L;
      long contextKey = key ^ 0x3668693409bbL;
      long activeKey = key ^ 0x3fce9898bb95L;
      long stateKey = key ^ 0x4dd6d1bd2464L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 40);
      int stateLow = (int) (stateKey << 56 >>> 56);
      long iconKey = key ^ 0x3fa4f03ed52cL;
      int iconHigh = (int) (iconKey >>> 32);
      int iconMid = (int) (iconKey << 32 >>> 40);
      int iconLow = (int) (iconKey << 56 >>> 56);
      long titleKey = key ^ 0x7976f2238f49L;
      long statusKey = key ^ 0x18985e987874L;
      long colorKey = key ^ 0x11fefec10ebfL;
      int colorHigh = (int) (colorKey >>> 32);
      int colorMid = (int) (colorKey << 32 >>> 40);
      int colorLow = (int) (colorKey << 56 >>> 56);
      long currentKey = key ^ 0x6daef7251dbbL;
      long captionKey = key ^ 0x58c4400663caL;
      int captionHigh = (int) (captionKey >>> 32);
      int captionMid = (int) (captionKey << 32 >>> 40);
      int captionLow = (int) (captionKey << 56 >>> 56);
      long separatorKey = key ^ 0x79b15c2bf6bL;
      JPanel pluginPanel = new JPanel(new BorderLayout());
      pluginPanel.setOpaque(false);
      FeatureFlag[] flags = NotificationHelper.getStates();
      Color fg = UIUtil.getListForeground(isSelected, true);

      Object infoSource = ReflectionHelper.findField(-5546767036502988784L, key).get(this);
      Object[] infoArgs = ReflectionHelper.args(infoKey, value);
      Method infoMethod = ReflectionHelper.findMethod(-5489905235007570887L, key);
      ProductInfo info;
      try {
        info = (ProductInfo) infoMethod.invoke(infoSource, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ActionContext context;
      if (keyHigh < 0 || flags != null || info != null) {
        Object[] contextArgs = flags;
        if (keyHigh >= 0) {
          contextArgs = ReflectionHelper.args(contextKey);
        }
        Method contextMethod = ReflectionHelper.findMethod(-5763281722055334212L, key);
        try {
          context = (ActionContext) contextMethod.invoke(info, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        context = null;
      }

      Object[] activeArgs = ReflectionHelper.args(value, activeKey);
      Method activeMethod = ReflectionHelper.findMethod(-5483625763006879997L, key);
      boolean active;
      try {
        active = (Boolean) activeMethod.invoke(null, activeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean disabled;
      if (active) {
        disabled = false;
      } else if (keyHigh > 0 && flags == null && context == null) {
        disabled = true;
      } else {
        Object[] stateArgs = flags;
        if (keyHigh > 0) {
          stateArgs = ReflectionHelper.args(stateHigh, stateMid, (byte) stateLow);
        }
        Method stateMethod = ReflectionHelper.findMethod(-5756880391702060342L, key);
        try {
          disabled = (Boolean) stateMethod.invoke(context, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] iconArgs = ReflectionHelper.args(iconHigh, iconMid, value, (byte) iconLow, disabled);
      Method iconMethod = ReflectionHelper.findMethod(-5547303303197738743L, key);
      Icon icon;
      try {
        icon = (Icon) iconMethod.invoke(this, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      pluginPanel.add(iconLabel, decodeString(-784716090 - 10180, -784716090 - -15805, (int) key));
      Box center = new JBBox(1);
      center.add(Box.createVerticalGlue());
      center.setBorder(JBUI.Borders.emptyRight(10));

      Object[] titleArgs = ReflectionHelper.args(value, titleKey);
      Method titleMethod = ReflectionHelper.findMethod(-5547226170880650251L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(this, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(title);
      label.setFont(label.getFont().deriveFont(13.0F).deriveFont(1));
      label.setForeground(fg);
      center.add(label);
      center.add(Box.createVerticalStrut(JBUI.scale(3)));

      Object[] descriptionArgs = ReflectionHelper.args(statusKey, value);
      Method descriptionMethod = ReflectionHelper.findMethod(-5547128410316862240L, key);
      String description;
      try {
        description = (String) descriptionMethod.invoke(this, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel descriptionLabel = new JLabel(description);

      Color color;
      if (keyMid > 0 && flags == null && context == null) {
        color = fg;
      } else {
        Object[] stateArgs = flags;
        if (keyMid > 0) {
          stateArgs = ReflectionHelper.args(stateHigh, stateMid, (byte) stateLow);
        }
        Method stateMethod = ReflectionHelper.findMethod(-5756880391702060342L, key);
        int highlight;
        try {
          highlight = ((Boolean) stateMethod.invoke(context, stateArgs)) ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null && highlight == 0) {
          color = fg;
        } else {
          if (flags == null) {
            highlight = isSelected ? 1 : 0;
          }
          if (keyHigh > 0 && highlight != 0) {
            Object[] pinkArgs = ReflectionHelper.noArgs();
            Method pinkMethod = ReflectionHelper.findMethod(-5547075666225137043L, key);
            try {
              color = (JBColor) pinkMethod.invoke(null, pinkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            if (keyHigh > 0) {
              highlight = colorHigh;
            }
            Object[] colorArgs = ReflectionHelper.args(highlight, colorMid, (byte) colorLow);
            Method colorMethod = ReflectionHelper.findMethod(-5540798475760331681L, key);
            try {
              color = (JBColor) colorMethod.invoke(null, colorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }

      descriptionLabel.setForeground(color);
      if (flags == null) {
        if (!SystemInfo.isWindows) {
          Font font = descriptionLabel.getFont();
          descriptionLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
        }
        center.add(descriptionLabel);
        center.add(Box.createVerticalGlue());
        pluginPanel.add(center, decodeString(-784716090 - 10179, -784716090 - 10337, (int) key));
      }

      SelectablePanel wrapped = SelectablePanel.wrap(pluginPanel);
      int selectionState = ReflectionHelper.findField(-5546859668566109036L, key).getBoolean(this) ? 1 : 0;
      if (keyLow <= 0 && flags == null) {
        if (selectionState == 0) {
          wrapped.setOpaque(false);
        }
        selectionState = isSelected ? 1 : 0;
      }
      if (flags == null) {
        if (selectionState != 0) {
          wrapped.setSelectionColor(UIUtil.getListBackground(isSelected, true));
        }
        wrapped.setBackground(UIUtil.getListBackground());
        wrapped.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
        selectionState = 0;
      }
      JBInsets insets = JBUI.insets(selectionState, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      wrapped.setSelectionInsets(insets);
      wrapped.setBorder(JBUI.Borders.empty(insets));

      Component result = wrapped;
      Object[] currentArgs = ReflectionHelper.args(value, currentKey);
      Method currentMethod = ReflectionHelper.findMethod(-5546930059422441232L, key);
      int state;
      try {
        state = ((Boolean) currentMethod.invoke(this, currentArgs)) ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean plainHeader = false;
      boolean recheck = false;
      if (flags == null) {
        if (state == 0) {
          recheck = true;
        } else {
          state = index;
          if (keyHigh > 0 && index == 0) {
            plainHeader = true;
          } else {
            if (keyHigh > 0) {
              Object[] previousArgs = ReflectionHelper.args((ProductNode) list.getModel().getElementAt(index - 1), currentKey);
              Method previousMethod = ReflectionHelper.findMethod(-5546930059422441232L, key);
              try {
                state = ((Boolean) previousMethod.invoke(this, previousArgs)) ? 1 : 0;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (keyLow < 0) {
              if (state == 0) {
                plainHeader = true;
              } else {
                recheck = true;
              }
            }
          }
        }
      }

      finish: {
        applyOpaque: {
          if (plainHeader) {
            Object[] captionArgs = ReflectionHelper.args(captionHigh, captionMid, (byte) captionLow,
              decodeString(-784716090 - 10182, 784716090 - 12973, (int) key), new Object[0]);
            Method captionMethod = ReflectionHelper.findMethod(-5751637769728602880L, key);
            Object caption;
            try {
              caption = captionMethod.invoke(null, captionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] separatorArgs = ReflectionHelper.args(list, wrapped, caption, false, separatorKey);
            Method separatorMethod = ReflectionHelper.findMethod(-5540723109548035492L, key);
            try {
              result = (JPanel) separatorMethod.invoke(this, separatorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            if (recheck) {
              Object[] recheckArgs = ReflectionHelper.args(value, currentKey);
              Method recheckMethod = ReflectionHelper.findMethod(-5546930059422441232L, key);
              try {
                state = ((Boolean) recheckMethod.invoke(this, recheckArgs)) ? 1 : 0;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (flags != null) {
              break applyOpaque;
            }
            if (state == 0) {
              state = index;
              if (keyLow >= 0 || flags != null) {
                break applyOpaque;
              }
              if (state == 0) {
                Object[] captionArgs = ReflectionHelper.args(captionHigh, captionMid, (byte) captionLow,
                  decodeString(-784716090 - 10181, -784716090 - -13691, (int) key), new Object[0]);
                Method captionMethod = ReflectionHelper.findMethod(-5751637769728602880L, key);
                Object caption;
                try {
                  caption = captionMethod.invoke(null, captionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] separatorArgs = ReflectionHelper.args(list, wrapped, caption, true, separatorKey);
                Method separatorMethod = ReflectionHelper.findMethod(-5540723109548035492L, key);
                try {
                  result = (JPanel) separatorMethod.invoke(this, separatorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
          }

          if (keyMid < 0 || flags != null) {
            break finish;
          }
          ((JPanel) result).getAccessibleContext()
            .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(label.getText(),
              decodeString(-784716090 - 10176, -784716090 - -4136, (int) key), descriptionLabel.getText()));
          state = ReflectionHelper.findField(-5546859668566109036L, key).getBoolean(this) ? 1 : 0;
        }
        if (state == 0) {
          ((JPanel) result).setOpaque(false);
        }
      }

      if (keyLow <= 0 && FeatureFlag.current() != null) {
        NotificationHelper.setStates(new FeatureFlag[1]);
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nls
  private String describePlugin(ProductNode node, long flowKey) {
    try {
      long messageKey = flowKey ^ 0x21b2b225ec83L;
      int messageHigh = (int) (messageKey >>> 32);
      int messageMid = (int) (messageKey << 32 >>> 40);
      int messageLow = (int) (messageKey << 56 >>> 56);
      if (node == (ProductNode) ReflectionHelper.findField(4362530073806787396L, flowKey).get(null)) {
        Object[] messageArgs = ReflectionHelper.args(messageHigh, messageMid, (byte) messageLow,
          decodeString(588897510 - 21656, -588897510 - -1846, (int) flowKey), new Object[0]);
        Method messageMethod = ReflectionHelper.findMethod(4568737560686805577L, flowKey);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object nameSource = ReflectionHelper.findField(4345012333371139929L, flowKey).get(this);
      Object[] nameArgs = ReflectionHelper.args(node);
      Method nameMethod = ReflectionHelper.findMethod(4365639098158638363L, flowKey);
      try {
        return (String) nameMethod.invoke(nameSource, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JPanel createSeparatorPanel(JList list, SelectablePanel pluginPanel, @Nls String title, boolean hideSeparator, long flowKey) {
    try {
      Box separatorPanel = new JBBox(0);
      separatorPanel.setOpaque(ReflectionHelper.findField(895828327257844735L, flowKey).getBoolean(this));
      separatorPanel.setBackground(list.getBackground());
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(title);
      separator.setHideLine(hideSeparator);
      separator.setCaptionCentered(false);
      separatorPanel.add(separator);
      JPanel result = new GroupPanel(this, new BorderLayout());
      result.add(pluginPanel, decodeString(-990364920 - -32103, 990364920 - (char) -25575, (int) flowKey));
      result.add(separatorPanel, decodeString(-990364920 - -32102, -990364920 - -22458, (int) flowKey));
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private boolean isSelectedValue(ProductNode node, long flowKey) {
    try {
      long lookupKey = flowKey ^ 0x6b19e390c64eL;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMid = (int) (lookupKey << 32 >>> 40);
      int lookupLow = (int) (lookupKey << 56 >>> 56);
      FeatureFlag[] states = NotificationHelper.getStates();
      Object selection = ReflectionHelper.findField(-5855100172089838165L, flowKey).get(this);
      Object[] lookupArgs = ReflectionHelper.args(lookupHigh, lookupMid, (byte) lookupLow);
      Method lookupMethod = ReflectionHelper.findMethod(-5876133208591035859L, flowKey);
      ProductNode selectedValue;
      try {
        selectedValue = (ProductNode) lookupMethod.invoke(selection, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean isSelected = node.equals(selectedValue);
      if (states == null) {
        isSelected = !isSelected;
      }
      return isSelected;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsContexts.Label
  private String getStatusText(long flowKey, ProductNode node) {
    try {
      long hiddenKey = flowKey ^ 0x2756c600c3e1L;
      long infoKey = flowKey ^ 0x472a661c8926L;
      long contextKey = flowKey ^ 0x2ef037ac71cfL;
      long currentKey = flowKey ^ 0x7536a9bd65cfL;
      long messageKey = flowKey ^ 0x405c1e9e1bbeL;
      int messageHigh = (int) (messageKey >>> 32);
      int messageMid = (int) (messageKey << 32 >>> 40);
      int messageLow = (int) (messageKey << 56 >>> 56);
      long stateKey = flowKey ^ 0x554e8f255c10L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 40);
      int stateLow = (int) (stateKey << 56 >>> 56);
      long dateKey = flowKey ^ 0x3c45895749a1L;
      FeatureFlag[] flags = NotificationHelper.getStates();

      if (flags == null && node == (ProductNode) ReflectionHelper.findField(-3767348964810185607L, flowKey).get(null)) {
        return " ";
      }

      Object[] hiddenArgs = ReflectionHelper.args(node, hiddenKey);
      Method hiddenMethod = ReflectionHelper.findMethod(-3777913207070187657L, flowKey);
      boolean hidden;
      try {
        hidden = (Boolean) hiddenMethod.invoke(null, hiddenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (hidden) {
        return " ";
      }

      Object infoSource = ReflectionHelper.findField(-3786977131641384860L, flowKey).get(this);
      Object[] infoArgs = ReflectionHelper.args(infoKey, node);
      Method infoMethod = ReflectionHelper.findMethod(-3766160619589827507L, flowKey);
      ProductInfo info;
      try {
        info = (ProductInfo) infoMethod.invoke(infoSource, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ActionContext context;
      if (flowKey < 0L || flags != null || info != null) {
        Object[] contextArgs = flags;
        if (flowKey >= 0L) {
          contextArgs = ReflectionHelper.args(contextKey);
        }
        Method contextMethod = ReflectionHelper.findMethod(-4003509478367715640L, flowKey);
        try {
          context = (ActionContext) contextMethod.invoke(info, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        context = null;
      }

      if (flowKey > 0L && flags == null && context == null) {
        Object[] currentArgs = ReflectionHelper.args(node, currentKey);
        Method currentMethod = ReflectionHelper.findMethod(-3787174447930664828L, flowKey);
        boolean current;
        try {
          current = (Boolean) currentMethod.invoke(this, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (current) {
          Object[] messageArgs = ReflectionHelper.args(messageHigh, messageMid, (byte) messageLow,
            decodeString(-1885179810 - -3872, -1885179810 - 25491, (int) flowKey), new Object[0]);
          Method messageMethod = ReflectionHelper.findMethod(-4009879923832179340L, flowKey);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] messageArgs = ReflectionHelper.args(messageHigh, messageMid, (byte) messageLow,
          decodeString(-1885179810 - -3873, 1885179810 - 1671, (int) flowKey), new Object[0]);
        Method messageMethod = ReflectionHelper.findMethod(-4009879923832179340L, flowKey);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] dateArgs = flags;
      if (flowKey >= 0L) {
        if (flags == null) {
          Object[] stateArgs = ReflectionHelper.args(stateHigh, stateMid, (byte) stateLow);
          Method stateMethod = ReflectionHelper.findMethod(-4003863549536920898L, flowKey);
          boolean state;
          try {
            state = (Boolean) stateMethod.invoke(context, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (state) {
            Object[] messageArgs = ReflectionHelper.args(messageHigh, messageMid, (byte) messageLow,
              decodeString(-1885179810 - -3870, -1885179810 - -1485, (int) flowKey), new Object[0]);
            Method messageMethod = ReflectionHelper.findMethod(-4009879923832179340L, flowKey);
            try {
              return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        dateArgs = ReflectionHelper.args(dateKey);
      }
      Method dateMethod = ReflectionHelper.findMethod(-3780866043810089163L, flowKey);
      Date date;
      try {
        date = (Date) dateMethod.invoke(context, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object dateValue = date;
      if (flowKey < 0L) {
        return (String) dateValue;
      }
      if (date != null) {
        int messageArg = context instanceof EntryNode ? 1 : 0;
        if (flowKey <= 0L || messageArg == 0) {
          if (flowKey > 0L) {
            messageArg = messageHigh;
          }
          Object[] messageArgs = ReflectionHelper.args(messageArg, messageMid, (byte) messageLow,
            decodeString(-1885179810 - -3868, -1885179810 - 26787, (int) flowKey),
            new Object[]{NlsMessages.formatDateLong(date)});
          Method messageMethod = ReflectionHelper.findMethod(-4009879923832179340L, flowKey);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] messageArgs = ReflectionHelper.args(messageHigh, messageMid, (byte) messageLow,
        decodeString(-1885179810 - -3871, -1885179810 - -2320, (int) flowKey), new Object[0]);
      Method messageMethod = ReflectionHelper.findMethod(-4009879923832179340L, flowKey);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private Icon getPluginIcon(int keyHigh, int keyMid, ProductNode node, byte keyLow, boolean disabled) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long matchKey = key ^ 0x520a071bc897L;
      long codeKey = key ^ 0x7f7216b64c52L;
      int codeHigh = (int) (codeKey >>> 32);
      int codeMid = (int) (codeKey << 32 >>> 40);
      int codeLow = (int) (codeKey << 56 >>> 56);
      FeatureFlag[] flags = NotificationHelper.getStates();
      Object source = this;
      Icon logo;
      if (flags != null) {
        logo = (Icon) source;
      } else {
        Object[] matchArgs = ReflectionHelper.args(node, matchKey);
        Method matchMethod = ReflectionHelper.findMethod(7361529256310912476L, key);
        boolean matches;
        try {
          matches = (Boolean) matchMethod.invoke(source, matchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          Object icons = ReflectionHelper.findField(7361475717503668602L, key).get(this);
          Object[] codeArgs = ReflectionHelper.args(codeHigh, codeMid, (byte) codeLow);
          Method codeMethod = ReflectionHelper.findMethod(7280838613956093020L, key);
          Object code;
          try {
            code = codeMethod.invoke(node, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] logoArgs = ReflectionHelper.args(code);
          Method logoMethod = ReflectionHelper.findMethod(7300537813207223930L, key);
          try {
            source = logoMethod.invoke(icons, logoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          logo = (Icon) source;
        } else {
          logo = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
        }
      }

      Object result = logo;
      if (keyHigh >= 0 && node == (ProductNode) ReflectionHelper.findField(7417313339575568673L, key).get(null)) {
        result = AllIcons.Plugins.PluginLogo;
      }
      if (flags == null && result == null) {
        result = AllIcons.Plugins.PluginLogo;
      }
      if (disabled) {
        LayeredIcon layered = new LayeredIcon(2);
        layered.setIcon((Icon) result, 0, 0);
        layered.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        result = layered;
      }
      return (Icon) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBColor getNamedColor(int keyHigh, int keyMid, byte keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
    JBColor color = JBColor.namedColor(decodeString(805031940 - (char) -14764, -805031940 - -(char) -13817, (int) key),
      new JBColor(new Color(13050413), DarculaColors.RED));
    return color;
  }

  private static JBColor pinkColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    try {
      long key = 84286183884234L;
      long renderKey = key ^ 0x76de46c97461L;
      Object[] renderArgs = ReflectionHelper.args(list, (ProductNode) value, index, (int) (renderKey >>> 32),
        (int) (renderKey << 32 >>> 40), isSelected, cellHasFocus, (byte) (int) (renderKey << 56 >>> 56));
      Method renderMethod = ReflectionHelper.findMethod(-4061579206288372261L, key);
      try {
        return (Component) renderMethod.invoke(this, renderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static IllegalStateException unwrapState(IllegalStateException exception) {
    return exception;
  }

  // Decodes an entry of the packed string table and caches the result.
  private static String decodeString(int id, int mask, int key) {
    int slot = (id ^ key ^ 0xffffb6a9) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = PACKED_STRINGS[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 159; break;
        case 1: seed = 89; break;
        case 2: seed = 69; break;
        case 3: seed = 183; break;
        case 4: seed = 153; break;
        case 5: seed = 44; break;
        case 6: seed = 91; break;
        case 7: seed = 61; break;
        case 8: seed = 144; break;
        case 9: seed = 229; break;
        case 10: seed = 120; break;
        case 11: seed = 208; break;
        case 12: seed = 104; break;
        case 13: seed = 169; break;
        case 14: seed = 58; break;
        case 15: seed = 244; break;
        case 16: seed = 109; break;
        case 17: seed = 230; break;
        case 18: seed = 147; break;
        case 19: seed = 45; break;
        case 20: seed = 157; break;
        case 21: seed = 116; break;
        case 22: seed = 74; break;
        case 23: seed = 57; break;
        case 24: seed = 84; break;
        case 25: seed = 180; break;
        case 26: seed = 101; break;
        case 27: seed = 214; break;
        case 28: seed = 192; break;
        case 29: seed = 211; break;
        case 30: seed = 130; break;
        case 31: seed = 65; break;
        case 32: seed = 239; break;
        case 33: seed = 88; break;
        case 34: seed = 80; break;
        case 35: seed = 160; break;
        case 36: seed = 35; break;
        case 37: seed = 27; break;
        case 38: seed = 236; break;
        case 39: seed = 202; break;
        case 40: seed = 174; break;
        case 41: seed = 87; break;
        case 42: seed = 126; break;
        case 43: seed = 63; break;
        case 44: seed = 167; break;
        case 45: seed = 177; break;
        case 46: seed = 103; break;
        case 47: seed = 75; break;
        case 48: seed = 216; break;
        case 49: seed = 139; break;
        case 50: seed = 247; break;
        case 51: seed = 108; break;
        case 52: seed = 77; break;
        case 53: seed = 96; break;
        case 54: seed = 253; break;
        case 55: seed = 199; break;
        case 56: seed = 242; break;
        case 57: seed = 251; break;
        case 58: seed = 149; break;
        case 59: seed = 110; break;
        case 60: seed = 60; break;
        case 61: seed = 72; break;
        case 62: seed = 52; break;
        case 63: seed = 34; break;
        case 64: seed = 206; break;
        case 65: seed = 55; break;
        case 66: seed = 193; break;
        case 67: seed = 222; break;
        case 68: seed = 189; break;
        case 69: seed = 20; break;
        case 70: seed = 37; break;
        case 71: seed = 246; break;
        case 72: seed = 118; break;
        case 73: seed = 200; break;
        case 74: seed = 42; break;
        case 75: seed = 146; break;
        case 76: seed = 18; break;
        case 77: seed = 6; break;
        case 78: seed = 154; break;
        case 79: seed = 194; break;
        case 80: seed = 188; break;
        case 81: seed = 138; break;
        case 82: seed = 38; break;
        case 83: seed = 12; break;
        case 84: seed = 47; break;
        case 85: seed = 152; break;
        case 86: seed = 90; break;
        case 87: seed = 170; break;
        case 88: seed = 14; break;
        case 89: seed = 234; break;
        case 90: seed = 175; break;
        case 91: seed = 235; break;
        case 92: seed = 205; break;
        case 93: seed = 176; break;
        case 94: seed = 252; break;
        case 95: seed = 73; break;
        case 96: seed = 22; break;
        case 97: seed = 140; break;
        case 98: seed = 70; break;
        case 99: seed = 98; break;
        case 100: seed = 125; break;
        case 101: seed = 220; break;
        case 102: seed = 15; break;
        case 103: seed = 198; break;
        case 104: seed = 243; break;
        case 105: seed = 173; break;
        case 106: seed = 32; break;
        case 107: seed = 76; break;
        case 108: seed = 179; break;
        case 109: seed = 185; break;
        case 110: seed = 122; break;
        case 111: seed = 99; break;
        case 112: seed = 106; break;
        case 113: seed = 197; break;
        case 114: seed = 3; break;
        case 115: seed = 49; break;
        case 116: seed = 43; break;
        case 117: seed = 132; break;
        case 118: seed = 142; break;
        case 119: seed = 178; break;
        case 120: seed = 223; break;
        case 121: seed = 28; break;
        case 122: seed = 16; break;
        case 123: seed = 97; break;
        case 124: seed = 129; break;
        case 125: seed = 207; break;
        case 126: seed = 127; break;
        case 127: seed = 151; break;
        case 128: seed = 83; break;
        case 129: seed = 36; break;
        case 130: seed = 248; break;
        case 131: seed = 31; break;
        case 132: seed = 158; break;
        case 133: seed = 40; break;
        case 134: seed = 1; break;
        case 135: seed = 210; break;
        case 136: seed = 148; break;
        case 137: seed = 201; break;
        case 138: seed = 7; break;
        case 139: seed = 95; break;
        case 140: seed = 226; break;
        case 141: seed = 209; break;
        case 142: seed = 5; break;
        case 143: seed = 4; break;
        case 144: seed = 29; break;
        case 145: seed = 240; break;
        case 146: seed = 135; break;
        case 147: seed = 191; break;
        case 148: seed = 227; break;
        case 149: seed = 11; break;
        case 150: seed = 249; break;
        case 151: seed = 228; break;
        case 152: seed = 232; break;
        case 153: seed = 68; break;
        case 154: seed = 78; break;
        case 155: seed = 181; break;
        case 156: seed = 41; break;
        case 157: seed = 111; break;
        case 158: seed = 213; break;
        case 159: seed = 23; break;
        case 160: seed = 224; break;
        case 161: seed = 184; break;
        case 162: seed = 79; break;
        case 163: seed = 161; break;
        case 164: seed = 26; break;
        case 165: seed = 133; break;
        case 166: seed = 172; break;
        case 167: seed = 196; break;
        case 168: seed = 13; break;
        case 169: seed = 2; break;
        case 170: seed = 166; break;
        case 171: seed = 50; break;
        case 172: seed = 218; break;
        case 173: seed = 107; break;
        case 174: seed = 195; break;
        case 175: seed = 162; break;
        case 176: seed = 71; break;
        case 177: seed = 19; break;
        case 178: seed = 254; break;
        case 179: seed = 56; break;
        case 180: seed = 94; break;
        case 181: seed = 141; break;
        case 182: seed = 105; break;
        case 183: seed = 46; break;
        case 184: seed = 8; break;
        case 185: seed = 33; break;
        case 186: seed = 219; break;
        case 187: seed = 225; break;
        case 188: seed = 82; break;
        case 189: seed = 115; break;
        case 190: seed = 204; break;
        case 191: seed = 156; break;
        case 192: seed = 66; break;
        case 193: seed = 100; break;
        case 194: seed = 136; break;
        case 195: seed = 171; break;
        case 196: seed = 124; break;
        case 197: seed = 255; break;
        case 198: seed = 64; break;
        case 199: seed = 21; break;
        case 200: seed = 163; break;
        case 201: seed = 114; break;
        case 202: seed = 48; break;
        case 203: seed = 93; break;
        case 204: seed = 238; break;
        case 205: seed = 123; break;
        case 206: seed = 51; break;
        case 207: seed = 10; break;
        case 208: seed = 59; break;
        case 209: seed = 165; break;
        case 210: seed = 25; break;
        case 211: seed = 117; break;
        case 212: seed = 92; break;
        case 213: seed = 0; break;
        case 214: seed = 39; break;
        case 215: seed = 215; break;
        case 216: seed = 187; break;
        case 217: seed = 231; break;
        case 218: seed = 233; break;
        case 219: seed = 85; break;
        case 220: seed = 221; break;
        case 221: seed = 155; break;
        case 222: seed = 241; break;
        case 223: seed = 113; break;
        case 224: seed = 145; break;
        case 225: seed = 62; break;
        case 226: seed = 237; break;
        case 227: seed = 67; break;
        case 228: seed = 182; break;
        case 229: seed = 217; break;
        case 230: seed = 112; break;
        case 231: seed = 17; break;
        case 232: seed = 81; break;
        case 233: seed = 190; break;
        case 234: seed = 102; break;
        case 235: seed = 128; break;
        case 236: seed = 143; break;
        case 237: seed = 9; break;
        case 238: seed = 168; break;
        case 239: seed = 24; break;
        case 240: seed = 150; break;
        case 241: seed = 203; break;
        case 242: seed = 53; break;
        case 243: seed = 86; break;
        case 244: seed = 164; break;
        case 245: seed = 131; break;
        case 246: seed = 30; break;
        case 247: seed = 137; break;
        case 248: seed = 212; break;
        case 249: seed = 245; break;
        case 250: seed = 54; break;
        case 251: seed = 250; break;
        case 252: seed = 134; break;
        case 253: seed = 121; break;
        case 254: seed = 186; break;
        default: seed = 119; break;
      }
      int mixed = mask ^ key;
      int evenMask = (mixed & 0xff) - seed;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - seed;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
