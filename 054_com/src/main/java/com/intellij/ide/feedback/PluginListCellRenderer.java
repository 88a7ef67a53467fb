package com.intellij.ide.feedback;

import com.intellij.account.model.ClientResult;
import com.intellij.icons.AllIcons;
import com.intellij.ide.feedback.ClientId;
import com.intellij.ide.feedback.Entity;
import com.intellij.ide.feedback.LicenseUiUtil;
import com.intellij.ide.remote.DirectEntry;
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

// Members and fields are reached through ReflectionBridge using per-call keys.
public final class PluginListCellRenderer implements ListCellRenderer {
  private final PluginListSource listSource;
  private final Map<String, Icon> pluginLogos;
  private boolean highlighted;

  public PluginListCellRenderer(long key, PluginListSource listSource) {
    try {
      long loadKey = key ^ 0x4facf80c1d07L;
      pluginLogos = new HashMap<>();
      ReflectionBridge.field(-4554760008820973497L, key).setBoolean(this, true);

      Object[] loadArgs = ReflectionBridge.args(loadKey, (Consumer<List>) plugins -> {
        try {
          long lambdaKey = 90489785538928L;
          int[] flags = FlowState.current();
          Object[] iteratorArgs = ReflectionBridge.noArgs();
          Method iteratorMethod = ReflectionBridge.method(-2871124119013173323L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          do {
            Object[] hasNextArgs = ReflectionBridge.noArgs();
            Method hasNextMethod = ReflectionBridge.method(-2872675579035367168L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              return;
            }
            Object[] nextArgs = ReflectionBridge.noArgs();
            Method nextMethod = ReflectionBridge.method(-2872484313197988388L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor plugin = (IdeaPluginDescriptor) next;
            if (flags != null && plugin.getProductCode() == null) {
              continue;
            }
            Icon logo = PluginLogoApi.getIcon(plugin, 40, 40, null);
            Object logos = ReflectionBridge.field(-2655816891338398700L, lambdaKey).get(this);
            Object[] putArgs = ReflectionBridge.args(plugin.getProductCode(), logo);
            Method putMethod = ReflectionBridge.method(-2815022162807952013L, lambdaKey);
            try {
              putMethod.invoke(logos, putArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } while (flags != null);
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method loadMethod = ReflectionBridge.method(-4555212921783480073L, key);
      try {
        loadMethod.invoke(null, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.listSource = listSource;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void setHighlighted(long key, boolean highlighted) {
    try {
      ReflectionBridge.field(6224107484639508205L, key).setBoolean(this, highlighted);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public Component buildCellComponent(JList list, ClientId value, int index, boolean isSelected, boolean cellHasFocus, long key) {
    try {
      long entityKey = key ^ 0x4b1f8fc08445L;
      long resultKey = key ^ 0x5e5142d16186L;
      long performedKey = key ^ 0x72d027ea15aaL;
      long flagKey = key ^ 0x3bbb228db159L;
      long iconKey = key ^ 0x50a4e1e6a651L;
      long nameKey = key ^ 0x637f63acb75eL;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long statusKey = key ^ 0x20f009020695L;
      int statusKeyHigh = (int) (statusKey >>> 32);
      int statusKeyMid = (int) (statusKey << 32 >>> 48);
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long colorKey = key ^ 0x4edeb6207580L;
      int colorKeyHigh = (int) (colorKey >>> 32);
      int colorKeyMid = (int) (colorKey << 32 >>> 48);
      int colorKeyLow = (int) (colorKey << 48 >>> 48);
      long currentKey = key ^ 0x691114b6e823L;
      long bundleKey = key ^ 0x707b3774928eL;
      long headerKey = key ^ 0x62cf2186875bL;
      int headerKeyHigh = (int) (headerKey >>> 32);
      int headerKeyMid = (int) (headerKey << 32 >>> 48);
      int headerKeyLow = (int) (headerKey << 48 >>> 48);

      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);
      int[] flags = FlowState.current();
      Color textForeground = UIUtil.getListForeground(isSelected, true);

      Object source = ReflectionBridge.field(5678441517103382991L, key).get(this);
      Object[] entityArgs = ReflectionBridge.args(entityKey, value);
      Method entityMethod = ReflectionBridge.method(5555273305312732174L, key);
      Entity entity;
      try {
        entity = (Entity) entityMethod.invoke(source, entityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object resultValue = entity;
      if (key > 0L) {
        if (flags != null && entity == null) {
          resultValue = null;
        } else {
          Object[] resultArgs = ReflectionBridge.args(resultKey);
          Method resultMethod = ReflectionBridge.method(5555691935115042817L, key);
          try {
            resultValue = resultMethod.invoke(entity, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      ClientResult result = (ClientResult) resultValue;

      Object[] performedArgs = ReflectionBridge.args(performedKey, value);
      Method performedMethod = ReflectionBridge.method(5665501346590130754L, key);
      boolean performed;
      try {
        performed = (Boolean) performedMethod.invoke(null, performedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean highlight;
      if (performed) {
        highlight = false;
      } else if (key >= 0L && flags != null && result == null) {
        highlight = true;
      } else {
        Object flagValue = result;
        if (key >= 0L) {
          Object[] flagArgs = ReflectionBridge.args(flagKey);
          Method flagMethod = ReflectionBridge.method(5612839365831298875L, key);
          try {
            flagValue = flagMethod.invoke(result, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        highlight = (Boolean) flagValue;
      }

      Object[] iconArgs = ReflectionBridge.args(iconKey, value, highlight);
      Method iconMethod = ReflectionBridge.method(5678339371709300598L, key);
      Icon pluginIcon;
      try {
        pluginIcon = (Icon) iconMethod.invoke(this, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel iconLabel = new JLabel(pluginIcon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      panel.add(iconLabel, decryptString(828100260 - 24883, -828100260 - -(char) -29421, (int) key));

      Box namePanel = new JBBox(1);
      namePanel.add(Box.createVerticalGlue());
      namePanel.setBorder(JBUI.Borders.emptyRight(10));
      Object[] nameArgs = ReflectionBridge.args(value, nameKeyHigh, (short) nameKeyMid, nameKeyLow);
      Method nameMethod = ReflectionBridge.method(5678606955309230485L, key);
      String pluginName;
      try {
        pluginName = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel nameLabel = new JLabel(pluginName);
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(1));
      nameLabel.setForeground(textForeground);
      namePanel.add(nameLabel);
      namePanel.add(Box.createVerticalStrut(JBUI.scale(3)));

      Object[] statusArgs = ReflectionBridge.args(statusKeyHigh, value, (short) statusKeyMid, statusKeyLow);
      Method statusMethod = ReflectionBridge.method(5678545286894551950L, key);
      String statusString;
      try {
        statusString = (String) statusMethod.invoke(this, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel statusLabel = new JLabel(statusString);

      Color foreground;
      statusColor:
      {
        Object activeValue = result;
        if (key >= 0L) {
          if (flags != null && result == null) {
            foreground = textForeground;
            break statusColor;
          }
          Object[] flagArgs = ReflectionBridge.args(flagKey);
          Method flagMethod = ReflectionBridge.method(5612839365831298875L, key);
          try {
            activeValue = flagMethod.invoke(result, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        int colorArg = ((Boolean) activeValue).booleanValue() ? 1 : 0;
        if (flags != null) {
          if (colorArg == 0) {
            foreground = textForeground;
            break statusColor;
          }
          colorArg = isSelected ? 1 : 0;
        }
        if (key > 0L) {
          if (colorArg != 0) {
            Object[] fallbackArgs = ReflectionBridge.noArgs();
            Method fallbackMethod = ReflectionBridge.method(5678716838313534948L, key);
            try {
              foreground = (JBColor) fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break statusColor;
          }
          colorArg = colorKeyHigh;
        }
        Object[] accentArgs = ReflectionBridge.args(colorArg, (short) colorKeyMid, colorKeyLow);
        Method accentMethod = ReflectionBridge.method(5678649135588595777L, key);
        try {
          foreground = (JBColor) accentMethod.invoke(null, accentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      statusLabel.setForeground(foreground);
      if (flags != null) {
        if (!SystemInfo.isWindows) {
          Font font = statusLabel.getFont();
          statusLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
        }
        namePanel.add(statusLabel);
        namePanel.add(Box.createVerticalGlue());
        panel.add(namePanel, decryptString(828100260 - 24884, -828100260 - -(char) -19914, (int) key));
      }

      SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
      int selectionFlag = ReflectionBridge.field(5678236312108379712L, key).getBoolean(this) ? 1 : 0;
      if (key > 0L && flags != null) {
        if (selectionFlag == 0) {
          selectablePanel.setOpaque(false);
        }
        selectionFlag = isSelected ? 1 : 0;
      }
      if (flags != null) {
        if (selectionFlag != 0) {
          selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
        }
        selectablePanel.setBackground(UIUtil.getListBackground());
        selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
        selectionFlag = 0;
      }
      JBInsets insets = JBUI.insets(selectionFlag, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      selectablePanel.setSelectionInsets(insets);
      selectablePanel.setBorder(JBUI.Borders.empty(insets));

      Component cellComponent = selectablePanel;
      Component rendered;
      done:
      {
        int opaqueFlag;
        opacity:
        {
          decorate:
          {
            Object[] currentArgs = ReflectionBridge.args(value, currentKey);
            Method currentMethod = ReflectionBridge.method(5678277117301826854L, key);
            int current;
            try {
              current = ((Boolean) currentMethod.invoke(this, currentArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags == null) {
              opaqueFlag = current;
              break opacity;
            }
            int check = index;
            if (current == 0 || key > 0L) {
              if (current != 0) {
                int previous = index;
                if (previous != 0) {
                  Object[] previousArgs = ReflectionBridge.args((ClientId) list.getModel().getElementAt(index - 1), currentKey);
                  Method previousMethod = ReflectionBridge.method(5678277117301826854L, key);
                  try {
                    previous = ((Boolean) previousMethod.invoke(this, previousArgs)).booleanValue() ? 1 : 0;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                if (previous == 0) {
                  Object[] captionArgs = ReflectionBridge.args(decryptString(828100260
                      - 24881, 828100260 - (char) -13641, (int) key), bundleKey, new Object[0]);
                  Method captionMethod = ReflectionBridge.method(5602817336658131698L, key);
                  Object caption;
                  try {
                    caption = captionMethod.invoke(null, captionArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] headerArgs = ReflectionBridge.args(list, selectablePanel, headerKeyHigh, (short) headerKeyMid,
                      caption, headerKeyLow, false);
                  Method headerMethod = ReflectionBridge.method(5678845480440710489L, key);
                  try {
                    cellComponent = (JPanel) headerMethod.invoke(this, headerArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  break decorate;
                }
              }
              Object[] recheckArgs = ReflectionBridge.args(value, currentKey);
              Method recheckMethod = ReflectionBridge.method(5678277117301826854L, key);
              try {
                check = ((Boolean) recheckMethod.invoke(this, recheckArgs)).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (check != 0) {
              break decorate;
            }
            opaqueFlag = index;
            if (key <= 0L) {
              break opacity;
            }
            if (index != 0) {
              break decorate;
            }
            Object[] captionArgs = ReflectionBridge.args(decryptString(828100260 - 24882,
                828100260 - 23634, (int) key), bundleKey, new Object[0]);
            Method captionMethod = ReflectionBridge.method(5602817336658131698L, key);
            Object caption;
            try {
              caption = captionMethod.invoke(null, captionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] headerArgs = ReflectionBridge.args(list, selectablePanel, headerKeyHigh, (short) headerKeyMid,
                caption, headerKeyLow, true);
            Method headerMethod = ReflectionBridge.method(5678845480440710489L, key);
            try {
              cellComponent = (JPanel) headerMethod.invoke(this, headerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          rendered = cellComponent;
          if (key < 0L || flags == null) {
            break done;
          }
          ((JPanel) rendered).getAccessibleContext()
              .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(),
                  decryptString(828100260 - 24879, -828100260 - -22640, (int) key), statusLabel.getText()));
          opaqueFlag = ReflectionBridge.field(5678236312108379712L, key).getBoolean(this) ? 1 : 0;
        }
        if (opaqueFlag == 0) {
          ((JPanel) cellComponent).setOpaque(false);
        }
        rendered = cellComponent;
      }

      if (key >= 0L && LicenseUiUtil.getState() == null) {
        FlowState.update(new int[5]);
      }
      return rendered;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nls
  private String getPluginName(ClientId value, int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long bundleKey = key ^ 0x130454d825d0L;
      if (value == (ClientId) ReflectionBridge.field(-466356083072549131L, key).get(null)) {
        Object[] messageArgs = ReflectionBridge.args(decryptString(1391963400 + 11554, 1391963400 + 21222, (int) key),
            bundleKey, new Object[0]);
        Method messageMethod = ReflectionBridge.method(-387494484964487764L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object source = ReflectionBridge.field(-462882274838595951L, key).get(this);
      Object[] nameArgs = ReflectionBridge.args(value);
      Method nameMethod = ReflectionBridge.method(-463498986350815505L, key);
      try {
        return (String) nameMethod.invoke(source, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JPanel createGroupHeader(JList list, SelectablePanel component, @Nls int keyHigh, short keyMid, @Nls String groupName, int keyLow, boolean hideLine) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Box header = new JBBox(0);
      header.setOpaque(ReflectionBridge.field(-3920868255086466789L, key).getBoolean(this));
      header.setBackground(list.getBackground());
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(groupName);
      separator.setHideLine(hideLine);
      separator.setCaptionCentered(false);
      header.add(separator);
      JPanel panel = new HeaderPanel(this, new BorderLayout());
      panel.add(component, decryptString(282980130 - 1270, 282980130 - 12190, (int) key));
      panel.add(header, decryptString(282980130 - 1269, 282980130 + 1296, (int) key));
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private boolean isCurrentPlugin(ClientId value, long key) {
    try {
      long sessionKey = key ^ 0x39d7ad2bc546L;
      int[] flags = FlowState.current();
      Object source = ReflectionBridge.field(-6418041337233151508L, key).get(this);
      Object[] sessionArgs = ReflectionBridge.args(sessionKey);
      Method sessionMethod = ReflectionBridge.method(-6496557587561397334L, key);
      ClientId session;
      try {
        session = (ClientId) sessionMethod.invoke(source, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equals = value.equals(session);
      if (flags != null) {
        equals = !equals;
      }
      return equals;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NlsContexts.Label
  private String getStatusText(int keyHigh, ClientId value, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long performedKey = key ^ 0x52202ee8133fL;
      long entityKey = key ^ 0x6bef86c282d0L;
      long resultKey = key ^ 0x7ea14bd36713L;
      long currentKey = key ^ 0x49e11db4eeb6L;
      long bundleKey = key ^ 0x508b3e76941bL;
      long pendingKey = key ^ 0x1b4b2b8fb7ccL;
      long dateKey = key ^ 0x7665df49b720L;
      int[] flags = FlowState.current();

      if (flags != null && value == (ClientId) ReflectionBridge.field(5209653297277865790L, key).get(null)) {
        return " ";
      }
      Object[] performedArgs = ReflectionBridge.args(performedKey, value);
      Method performedMethod = ReflectionBridge.method(5191180895331189975L, key);
      boolean performed;
      try {
        performed = (Boolean) performedMethod.invoke(null, performedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (performed) {
        return " ";
      }

      Object source = ReflectionBridge.field(5213128265098921818L, key).get(this);
      Object[] entityArgs = ReflectionBridge.args(entityKey, value);
      Method entityMethod = ReflectionBridge.method(5444125530135863963L, key);
      Entity entity;
      try {
        entity = (Entity) entityMethod.invoke(source, entityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object resultValue = entity;
      if (keyHigh >= 0) {
        if (flags != null && entity == null) {
          resultValue = null;
        } else {
          Object[] resultArgs = ReflectionBridge.args(resultKey);
          Method resultMethod = ReflectionBridge.method(5443981760042559124L, key);
          try {
            resultValue = resultMethod.invoke(entity, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      ClientResult result = (ClientResult) resultValue;

      Object dateValue = result;
      dateLookup:
      {
        if (keyLow > 0) {
          if (flags != null && result == null) {
            Object[] currentArgs = ReflectionBridge.args(value, currentKey);
            Method currentMethod = ReflectionBridge.method(5213033134496621491L, key);
            boolean current;
            try {
              current = (Boolean) currentMethod.invoke(this, currentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (current) {
              Object[] messageArgs = ReflectionBridge.args(decryptString(945407910 - 23482,
                  945407910 - 19641, (int) key), bundleKey, new Object[0]);
              Method messageMethod = ReflectionBridge.method(5427985848302468199L, key);
              try {
                return (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] messageArgs = ReflectionBridge.args(decryptString(945407910 - 23481,
                945407910 - 21882, (int) key), bundleKey, new Object[0]);
            Method messageMethod = ReflectionBridge.method(5427985848302468199L, key);
            try {
              return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (keyMid <= 0) {
            break dateLookup;
          }
        }
        if (flags != null) {
          Object[] pendingArgs = ReflectionBridge.args(pendingKey);
          Method pendingMethod = ReflectionBridge.method(5436389396325992878L, key);
          boolean pending;
          try {
            pending = (Boolean) pendingMethod.invoke(result, pendingArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (pending) {
            Object[] messageArgs = ReflectionBridge.args(decryptString(945407910 - 23480,
                945407910 - (char) -21510, (int) key), bundleKey, new Object[0]);
            Method messageMethod = ReflectionBridge.method(5427985848302468199L, key);
            try {
              return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        Object[] dateArgs = ReflectionBridge.args(dateKey);
        Method dateMethod = ReflectionBridge.method(5435627463776902072L, key);
        try {
          dateValue = dateMethod.invoke(result, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Date date = (Date) dateValue;

      Object statusText = date;
      if (keyHigh >= 0) {
        defaultText:
        {
          if (date == null) {
            break defaultText;
          }
          int messageIndex = result instanceof DirectEntry ? 1 : 0;
          if (keyMid > 0) {
            if (messageIndex != 0) {
              break defaultText;
            }
            messageIndex = 945407910 - 23486;
          }
          Object[] messageArgs = ReflectionBridge.args(decryptString(messageIndex, 945407910 - 26201, (int) key), bundleKey,
              new Object[]{});
          Method messageMethod = ReflectionBridge.method(5427985848302468199L, key);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] messageArgs = ReflectionBridge.args(decryptString(945407910 - 23479,
            -945407910 - -(char) -16854, (int) key), bundleKey, new Object[0]);
        Method messageMethod = ReflectionBridge.method(5427985848302468199L, key);
        try {
          statusText = messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (String) statusText;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private Icon getPluginIcon(long key, ClientId value, boolean disabled) {
    try {
      long currentKey = key ^ 0x39b5f5504e72L;
      long idKey = key ^ 0x7f6486c6d81dL;
      int idKeyHigh = (int) (idKey >>> 32);
      int idKeyMid = (int) (idKey << 32 >>> 48);
      int idKeyLow = (int) (idKey << 48 >>> 48);
      int[] flags = FlowState.current();
      Icon icon;
      if (flags == null) {
        Object self = this;
        icon = (Icon) self;
      } else {
        Object[] currentArgs = ReflectionBridge.args(value, currentKey);
        Method currentMethod = ReflectionBridge.method(-1685443225601997961L, key);
        boolean current;
        try {
          current = (Boolean) currentMethod.invoke(this, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!current) {
          icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
        } else {
          Object logos = ReflectionBridge.field(-1684971861941495891L, key).get(this);
          Object[] idArgs = ReflectionBridge.args(idKeyHigh, (short) idKeyMid, idKeyLow);
          Method idMethod = ReflectionBridge.method(-1491277446854548016L, key);
          Object pluginId;
          try {
            pluginId = idMethod.invoke(value, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] lookupArgs = ReflectionBridge.args(pluginId);
          Method lookupMethod = ReflectionBridge.method(-1485896979766618889L, key);
          Object logo;
          try {
            logo = lookupMethod.invoke(logos, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          icon = (Icon) logo;
        }
      }

      Object it = icon;
      if (key >= 0L && value == (ClientId) ReflectionBridge.field(-1691074968939122694L, key).get(null)) {
        it = AllIcons.Plugins.PluginLogo;
      }

      if (it == null) {
        return null;
      }
      if (disabled) {
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon((Icon) it, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        it = layeredIcon;
      }
      return (Icon) it;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    try {
      long key = 62164697780849L;
      Object[] cellArgs = ReflectionBridge.args(list, (ClientId) value, index, isSelected, cellHasFocus,
          key ^ 0x59fee9e1dee9L);
      Method cellMethod = ReflectionBridge.method(-8055662287331805257L, key);
      try {
        return (Component) cellMethod.invoke(this, cellArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBColor getAccentColor(int keyHigh, short keyMid, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    JBColor color = JBColor.namedColor(decryptString(-2022016890 - -(char) -24458, -2021885820 + -(char) -1647, (int) key),
        new JBColor(new Color(13050413), DarculaColors.RED));
    return color;
  }

  private static JBColor getFallbackColor() {
    return JBColor.PINK;
  }

  private static void loadEnabledPlugins(long key, Consumer consumer) {
    try {
      int[] flags = FlowState.current();
      if (key < 0L) {
        return;
      }
      if (flags != null && PluginManagerCore.arePluginsInitialized()) {
        Object[] pluginArgs = ReflectionBridge.args(PluginManagerCore.getPlugins());
        Method listMethod = ReflectionBridge.method(-2473431881428463206L, key);
        Object descriptors;
        try {
          descriptors = listMethod.invoke(null, pluginArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] consumerArgs = ReflectionBridge.args(descriptors);
        Method consumerMethod = ReflectionBridge.method(-2384922029566512209L, key);
        try {
          consumerMethod.invoke(consumer, consumerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      Object[] futureArgs = ReflectionBridge.args(consumer,
          (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      Method futureMethod = ReflectionBridge.method(-2463569047783443996L, key);
      try {
        futureMethod.invoke(enabledPluginRawList, futureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes a string from the encoded table once and caches it.
  private static String decryptString(int index, int seed, int methodSeed) {
    int hash = (index ^ methodSeed ^ 0x21e9) & 0xffff;
    if (decodedStrings[hash] == null) {
      char[] encoded = encodedStrings[hash].toCharArray();
      int sKey;
      switch (encoded[0] & 0xff) {
        case 0:
          sKey = 6;
          break;
        case 1:
          sKey = 153;
          break;
        case 2:
          sKey = 211;
          break;
        case 3:
          sKey = 250;
          break;
        case 4:
          sKey = 149;
          break;
        case 5:
          sKey = 178;
          break;
        case 6:
          sKey = 201;
          break;
        case 7:
          sKey = 115;
          break;
        case 8:
          sKey = 129;
          break;
        case 9:
          sKey = 141;
          break;
        case 10:
          sKey = 234;
          break;
        case 11:
          sKey = 193;
          break;
        case 12:
          sKey = 186;
          break;
        case 13:
          sKey = 198;
          break;
        case 14:
          sKey = 236;
          break;
        case 15:
          sKey = 55;
          break;
        case 16:
          sKey = 15;
          break;
        case 17:
          sKey = 63;
          break;
        case 18:
          sKey = 114;
          break;
        case 19:
          sKey = 179;
          break;
        case 20:
          sKey = 245;
          break;
        case 21:
          sKey = 167;
          break;
        case 22:
          sKey = 183;
          break;
        case 23:
          sKey = 133;
          break;
        case 24:
          sKey = 45;
          break;
        case 25:
          sKey = 32;
          break;
        case 26:
          sKey = 119;
          break;
        case 27:
          sKey = 229;
          break;
        case 28:
          sKey = 155;
          break;
        case 29:
          sKey = 242;
          break;
        case 30:
          sKey = 69;
          break;
        case 31:
          sKey = 248;
          break;
        case 32:
          sKey = 174;
          break;
        case 33:
          sKey = 92;
          break;
        case 34:
          sKey = 144;
          break;
        case 35:
          sKey = 172;
          break;
        case 36:
          sKey = 213;
          break;
        case 37:
          sKey = 192;
          break;
        case 38:
          sKey = 9;
          break;
        case 39:
          sKey = 33;
          break;
        case 40:
          sKey = 72;
          break;
        case 41:
          sKey = 2;
          break;
        case 42:
          sKey = 130;
          break;
        case 43:
          sKey = 139;
          break;
        case 44:
          sKey = 94;
          break;
        case 45:
          sKey = 163;
          break;
        case 46:
          sKey = 185;
          break;
        case 47:
          sKey = 121;
          break;
        case 48:
          sKey = 220;
          break;
        case 49:
          sKey = 181;
          break;
        case 50:
          sKey = 62;
          break;
        case 51:
          sKey = 142;
          break;
        case 52:
          sKey = 0;
          break;
        case 53:
          sKey = 230;
          break;
        case 54:
          sKey = 150;
          break;
        case 55:
          sKey = 122;
          break;
        case 56:
          sKey = 217;
          break;
        case 57:
          sKey = 52;
          break;
        case 58:
          sKey = 58;
          break;
        case 59:
          sKey = 49;
          break;
        case 60:
          sKey = 207;
          break;
        case 61:
          sKey = 67;
          break;
        case 62:
          sKey = 140;
          break;
        case 63:
          sKey = 231;
          break;
        case 64:
          sKey = 241;
          break;
        case 65:
          sKey = 176;
          break;
        case 66:
          sKey = 70;
          break;
        case 67:
          sKey = 8;
          break;
        case 68:
          sKey = 246;
          break;
        case 69:
          sKey = 111;
          break;
        case 70:
          sKey = 127;
          break;
        case 71:
          sKey = 104;
          break;
        case 72:
          sKey = 68;
          break;
        case 73:
          sKey = 38;
          break;
        case 74:
          sKey = 135;
          break;
        case 75:
          sKey = 180;
          break;
        case 76:
          sKey = 165;
          break;
        case 77:
          sKey = 35;
          break;
        case 78:
          sKey = 31;
          break;
        case 79:
          sKey = 235;
          break;
        case 80:
          sKey = 40;
          break;
        case 81:
          sKey = 80;
          break;
        case 82:
          sKey = 147;
          break;
        case 83:
          sKey = 85;
          break;
        case 84:
          sKey = 5;
          break;
        case 85:
          sKey = 196;
          break;
        case 86:
          sKey = 157;
          break;
        case 87:
          sKey = 166;
          break;
        case 88:
          sKey = 100;
          break;
        case 89:
          sKey = 162;
          break;
        case 90:
          sKey = 200;
          break;
        case 91:
          sKey = 83;
          break;
        case 92:
          sKey = 84;
          break;
        case 93:
          sKey = 23;
          break;
        case 94:
          sKey = 225;
          break;
        case 95:
          sKey = 93;
          break;
        case 96:
          sKey = 81;
          break;
        case 97:
          sKey = 195;
          break;
        case 98:
          sKey = 136;
          break;
        case 99:
          sKey = 239;
          break;
        case 100:
          sKey = 86;
          break;
        case 101:
          sKey = 228;
          break;
        case 102:
          sKey = 22;
          break;
        case 103:
          sKey = 203;
          break;
        case 104:
          sKey = 247;
          break;
        case 105:
          sKey = 154;
          break;
        case 106:
          sKey = 14;
          break;
        case 107:
          sKey = 254;
          break;
        case 108:
          sKey = 243;
          break;
        case 109:
          sKey = 75;
          break;
        case 110:
          sKey = 112;
          break;
        case 111:
          sKey = 237;
          break;
        case 112:
          sKey = 233;
          break;
        case 113:
          sKey = 143;
          break;
        case 114:
          sKey = 199;
          break;
        case 115:
          sKey = 120;
          break;
        case 116:
          sKey = 118;
          break;
        case 117:
          sKey = 98;
          break;
        case 118:
          sKey = 27;
          break;
        case 119:
          sKey = 82;
          break;
        case 120:
          sKey = 24;
          break;
        case 121:
          sKey = 18;
          break;
        case 122:
          sKey = 16;
          break;
        case 123:
          sKey = 221;
          break;
        case 124:
          sKey = 138;
          break;
        case 125:
          sKey = 152;
          break;
        case 126:
          sKey = 156;
          break;
        case 127:
          sKey = 168;
          break;
        case 128:
          sKey = 161;
          break;
        case 129:
          sKey = 148;
          break;
        case 130:
          sKey = 48;
          break;
        case 131:
          sKey = 51;
          break;
        case 132:
          sKey = 131;
          break;
        case 133:
          sKey = 1;
          break;
        case 134:
          sKey = 76;
          break;
        case 135:
          sKey = 175;
          break;
        case 136:
          sKey = 205;
          break;
        case 137:
          sKey = 96;
          break;
        case 138:
          sKey = 252;
          break;
        case 139:
          sKey = 134;
          break;
        case 140:
          sKey = 145;
          break;
        case 141:
          sKey = 160;
          break;
        case 142:
          sKey = 216;
          break;
        case 143:
          sKey = 190;
          break;
        case 144:
          sKey = 50;
          break;
        case 145:
          sKey = 227;
          break;
        case 146:
          sKey = 255;
          break;
        case 147:
          sKey = 215;
          break;
        case 148:
          sKey = 53;
          break;
        case 149:
          sKey = 90;
          break;
        case 150:
          sKey = 232;
          break;
        case 151:
          sKey = 61;
          break;
        case 152:
          sKey = 128;
          break;
        case 153:
          sKey = 125;
          break;
        case 154:
          sKey = 204;
          break;
        case 155:
          sKey = 146;
          break;
        case 156:
          sKey = 19;
          break;
        case 157:
          sKey = 238;
          break;
        case 158:
          sKey = 194;
          break;
        case 159:
          sKey = 214;
          break;
        case 160:
          sKey = 41;
          break;
        case 161:
          sKey = 47;
          break;
        case 162:
          sKey = 240;
          break;
        case 163:
          sKey = 17;
          break;
        case 164:
          sKey = 177;
          break;
        case 165:
          sKey = 158;
          break;
        case 166:
          sKey = 184;
          break;
        case 167:
          sKey = 222;
          break;
        case 168:
          sKey = 25;
          break;
        case 169:
          sKey = 56;
          break;
        case 170:
          sKey = 91;
          break;
        case 171:
          sKey = 103;
          break;
        case 172:
          sKey = 54;
          break;
        case 173:
          sKey = 109;
          break;
        case 174:
          sKey = 209;
          break;
        case 175:
          sKey = 126;
          break;
        case 176:
          sKey = 132;
          break;
        case 177:
          sKey = 173;
          break;
        case 178:
          sKey = 151;
          break;
        case 179:
          sKey = 39;
          break;
        case 180:
          sKey = 26;
          break;
        case 181:
          sKey = 20;
          break;
        case 182:
          sKey = 95;
          break;
        case 183:
          sKey = 71;
          break;
        case 184:
          sKey = 74;
          break;
        case 185:
          sKey = 117;
          break;
        case 186:
          sKey = 170;
          break;
        case 187:
          sKey = 219;
          break;
        case 188:
          sKey = 159;
          break;
        case 189:
          sKey = 107;
          break;
        case 190:
          sKey = 116;
          break;
        case 191:
          sKey = 42;
          break;
        case 192:
          sKey = 218;
          break;
        case 193:
          sKey = 171;
          break;
        case 194:
          sKey = 210;
          break;
        case 195:
          sKey = 197;
          break;
        case 196:
          sKey = 12;
          break;
        case 197:
          sKey = 124;
          break;
        case 198:
          sKey = 37;
          break;
        case 199:
          sKey = 105;
          break;
        case 200:
          sKey = 188;
          break;
        case 201:
          sKey = 21;
          break;
        case 202:
          sKey = 106;
          break;
        case 203:
          sKey = 59;
          break;
        case 204:
          sKey = 137;
          break;
        case 205:
          sKey = 169;
          break;
        case 206:
          sKey = 78;
          break;
        case 207:
          sKey = 244;
          break;
        case 208:
          sKey = 30;
          break;
        case 209:
          sKey = 123;
          break;
        case 210:
          sKey = 206;
          break;
        case 211:
          sKey = 97;
          break;
        case 212:
          sKey = 66;
          break;
        case 213:
          sKey = 46;
          break;
        case 214:
          sKey = 113;
          break;
        case 215:
          sKey = 44;
          break;
        case 216:
          sKey = 108;
          break;
        case 217:
          sKey = 99;
          break;
        case 218:
          sKey = 187;
          break;
        case 219:
          sKey = 7;
          break;
        case 220:
          sKey = 34;
          break;
        case 221:
          sKey = 223;
          break;
        case 222:
          sKey = 57;
          break;
        case 223:
          sKey = 226;
          break;
        case 224:
          sKey = 29;
          break;
        case 225:
          sKey = 102;
          break;
        case 226:
          sKey = 189;
          break;
        case 227:
          sKey = 60;
          break;
        case 228:
          sKey = 28;
          break;
        case 229:
          sKey = 43;
          break;
        case 230:
          sKey = 10;
          break;
        case 231:
          sKey = 73;
          break;
        case 232:
          sKey = 191;
          break;
        case 233:
          sKey = 11;
          break;
        case 234:
          sKey = 77;
          break;
        case 235:
          sKey = 212;
          break;
        case 236:
          sKey = 13;
          break;
        case 237:
          sKey = 89;
          break;
        case 238:
          sKey = 224;
          break;
        case 239:
          sKey = 253;
          break;
        case 240:
          sKey = 164;
          break;
        case 241:
          sKey = 249;
          break;
        case 242:
          sKey = 79;
          break;
        case 243:
          sKey = 110;
          break;
        case 244:
          sKey = 101;
          break;
        case 245:
          sKey = 65;
          break;
        case 246:
          sKey = 36;
          break;
        case 247:
          sKey = 251;
          break;
        case 248:
          sKey = 88;
          break;
        case 249:
          sKey = 4;
          break;
        case 250:
          sKey = 87;
          break;
        case 251:
          sKey = 208;
          break;
        case 252:
          sKey = 64;
          break;
        case 253:
          sKey = 3;
          break;
        case 254:
          sKey = 202;
          break;
        default:
          sKey = 182;
          break;
      }

      int mixed = seed ^ methodSeed;
      int evenKey = (mixed & 0xff) - sKey;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - sKey;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < encoded.length; i++) {
        if (i % 2 == 0) {
          encoded[i] = (char) (encoded[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encoded[i]) & 0xff;
        } else {
          encoded[i] = (char) (encoded[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encoded[i]) & 0xff;
        }
      }
      decodedStrings[hash] = new String(encoded).intern();
    }
    return decodedStrings[hash];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Splits the two length-prefixed blocks into segments and unmasks each one.
  static {
    String[] buf = new String[18];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char segmentLength = '\u0004';
    int offset = -1;
    int key = 117;
    boolean secondBlock = false;
    while (true) {
      offset++;
      String segment = data.substring(offset, offset + segmentLength);
      char[] chars = segment.toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 49;
            break;
          case 1:
            mask = 6;
            break;
          case 2:
            mask = 122;
            break;
          case 3:
            mask = 25;
            break;
          case 4:
            mask = 115;
            break;
          case 5:
            mask = 88;
            break;
          default:
            mask = 123;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      buf[count++] = new String(chars).intern();

      if ((offset += segmentLength) < dataLength) {
        segmentLength = data.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = ""
          .length();
      segmentLength = '\u0011';
      offset = -1;
      key = 121;
      secondBlock = true;
    }
    encodedStrings = buf;
    decodedStrings = new String[18];
  }
}
