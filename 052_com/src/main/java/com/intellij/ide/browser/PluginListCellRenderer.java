package com.intellij.ide.browser;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ConsentResult;
import com.intellij.ide.licensing.Item;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.licensing.Descriptor;
import com.intellij.ide.licensing.util.ReflectionHelper;
import com.intellij.jbaccount.model.ComponentItem;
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

// Fields and methods are reached through ReflectionHelper by numeric keys derived from the key arguments.
public final class PluginListCellRenderer implements ListCellRenderer {
  private final Map<String, Icon> iconCache;
  private final ActionSource source;
  private boolean opaqueRows;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] table = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    char chunkLength = '\u0004';
    int offset = -1;
    outer:
    while (true) {
      int key = 103;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int position = 0;
        boolean checkEnd = length > 1;
        while (true) {
          if (checkEnd) {
            if (length <= position) {
              String decoded = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[18];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                          .length();
                  chunkLength = '\u0011';
                  offset = -1;
                  break;
              }
              key = 38;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int mask = key;
          int index = position;
          while (true) {
            char ch = chars[index];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 98;
                break;
              case 1:
                salt = 104;
                break;
              case 2:
                salt = 14;
                break;
              case 3:
                salt = 7;
                break;
              case 4:
                salt = 51;
                break;
              case 5:
                salt = 77;
                break;
              default:
                salt = 9;
                break;
            }
            chars[index] = (char) (ch ^ (mask ^ salt));
            position++;
            if (key != 0) {
              checkEnd = true;
              break;
            }
            mask = key;
            index = key;
          }
        }
      }
    }
  }

  private static void dispatchPluginList(Consumer consumer, long key) {
    try {
      boolean disabled = NotificationHelper.isDisabled();
      if (key > 0L && !disabled) {
        if (PluginManagerCore.arePluginsInitialized()) {
          Object[] args = ReflectionHelper.args(PluginManagerCore.getPlugins());
          Method method = ReflectionHelper.method(6447009174358107900L, key);
          Object plugins;
          try {
            plugins = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(plugins);
          method = ReflectionHelper.method(6546879638523431784L, key);
          try {
            method.invoke(consumer, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      } else if (!disabled) {
        return;
      }
      // Hand the enabled plugins to the consumer on the EDT once they are loaded
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      Object[] args = ReflectionHelper.args(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      Method method = ReflectionHelper.method(6454216164200895505L, key);
      try {
        method.invoke(enabledPluginRawList, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public PluginListCellRenderer(int keyHigh, short keyMiddle, ActionSource source, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long consumerKey = key ^ 0x3481e426c34cL;
      iconCache = new HashMap<>();
      ReflectionHelper.field(-7294735942306517366L, key).setBoolean(this, true);
      Object[] registerArgs = ReflectionHelper.args((Consumer<List>) list -> {
        try {
          long lambdaKey = 3754894117532L;
          boolean enabled = NotificationHelper.isEnabled();
          Object[] args = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.method(5470611597710540955L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) method.invoke(list, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          do {
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(5473901782916224586L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) method.invoke(iterator, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              return;
            }
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(5473941679000255417L, lambdaKey);
            Object next;
            try {
              next = method.invoke(iterator, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            if (enabled && descriptor.getProductCode() == null) {
              continue;
            }
            Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
            Object cache = ReflectionHelper.field(5202346196502538215L, lambdaKey).get(this);
            args = ReflectionHelper.args(descriptor.getProductCode(), icon);
            method = ReflectionHelper.method(5468908527413736601L, lambdaKey);
            try {
              method.invoke(cache, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } while (enabled);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, consumerKey);
      Method method = ReflectionHelper.method(-7287900397843834980L, key);
      try {
        method.invoke(null, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.source = source;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void setOpaqueRows(boolean opaque, long key) {
    try {
      ReflectionHelper.field(-2610803462880497779L, key).setBoolean(this, opaque);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public Component createCellComponent(JList list, Item value, int index, long key, boolean isSelected, boolean cellHasFocus) {
    try {
      long consentKey = key ^ 0x736b29cd186eL;
      int consentKeyHigh = (int) (consentKey >>> 32);
      int consentKeyMiddle = (int) (consentKey << 32 >>> 48);
      int consentKeyLow = (int) (consentKey << 48 >>> 48);
      long itemKey = key ^ 0x20b6418e263bL;
      long exemptKey = key ^ 0x3de144cfb64L;
      long stateKey = key ^ 0x7a8b06dee15aL;
      long iconKey = key ^ 0x7303c3f8e4a5L;
      long nameKey = key ^ 0x27605d006774L;
      long statusKey = key ^ 0x364472495adaL;
      long colorKey = key ^ 0x2382c8859fbaL;
      long matchKey = key ^ 0x2df7af5246e4L;
      int matchKeyHigh = (int) (matchKey >>> 32);
      int matchKeyMiddle = (int) (matchKey << 32 >>> 48);
      int matchKeyLow = (int) (matchKey << 48 >>> 48);
      long messageKey = key ^ 0xeee9252150bL;
      long headerKey = key ^ 0x33f3ecb1d62dL;
      int headerKeyHigh = (int) (headerKey >>> 32);
      int headerKeyMiddle = (int) (headerKey << 32 >>> 48);
      int headerKeyLow = (int) (headerKey << 48 >>> 48);
      boolean disabled = NotificationHelper.isDisabled();
      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);
      Color listForeground = UIUtil.getListForeground(isSelected, true);
      Object consentSource = ReflectionHelper.field(-9130420112186155018L, key).get(this);
      Object[] args = ReflectionHelper.args(consentKeyHigh, (short) consentKeyMiddle, value, consentKeyLow);
      Method method = ReflectionHelper.method(-9115285195624389426L, key);
      ConsentResult consent;
      try {
        consent = (ConsentResult) method.invoke(consentSource, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object consentValue = consent;
      ComponentItem item;
      if (key <= 0L) {
        item = (ComponentItem) consentValue;
      } else if (disabled || consentValue != null) {
        args = ReflectionHelper.args(itemKey);
        method = ReflectionHelper.method(-9058197549422409560L, key);
        try {
          item = (ComponentItem) method.invoke(consentValue, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        item = null;
      }
      Object itemValue = item;
      args = ReflectionHelper.args(exemptKey, value);
      method = ReflectionHelper.method(-9103944489670140612L, key);
      boolean exempt;
      try {
        exempt = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean showDisabled;
      if (exempt) {
        showDisabled = false;
      } else if (key <= 0L) {
        showDisabled = (Boolean) itemValue;
      } else if (!disabled && itemValue == null) {
        showDisabled = true;
      } else {
        args = ReflectionHelper.args(stateKey);
        method = ReflectionHelper.method(-9055122187856043541L, key);
        try {
          showDisabled = (Boolean) method.invoke(itemValue, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      args = ReflectionHelper.args(value, iconKey, showDisabled);
      method = ReflectionHelper.method(-9130402060216652364L, key);
      Icon icon;
      try {
        icon = (Icon) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      panel.add(iconLabel, decode(-1728026880 - 14083, 1728026880 + 16441, (int) key));
      Box box = new JBBox(1);
      box.add(Box.createVerticalGlue());
      box.setBorder(JBUI.Borders.emptyRight(10));
      args = ReflectionHelper.args(nameKey, value);
      method = ReflectionHelper.method(-9130289092597072825L, key);
      String name;
      try {
        name = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel nameLabel = new JLabel(name);
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(1));
      nameLabel.setForeground(listForeground);
      box.add(nameLabel);
      box.add(Box.createVerticalStrut(JBUI.scale(3)));
      args = ReflectionHelper.args(statusKey, value);
      method = ReflectionHelper.method(-9130213060135660863L, key);
      String status;
      try {
        status = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel statusLabel = new JLabel(status);
      Color statusColor;
      colorChoice:
      {
        Object state = itemValue;
        if (key >= 0L) {
          if (!disabled && state == null) {
            statusColor = listForeground;
            break colorChoice;
          }
          args = ReflectionHelper.args(stateKey);
          method = ReflectionHelper.method(-9055122187856043541L, key);
          try {
            state = method.invoke(state, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean highlight = ((Boolean) state).booleanValue();
        if (!disabled) {
          if (!highlight) {
            statusColor = listForeground;
            break colorChoice;
          }
          highlight = isSelected;
        }
        if (highlight) {
          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-9127381879401666296L, key);
          try {
            statusColor = (JBColor) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          args = ReflectionHelper.args(colorKey);
          method = ReflectionHelper.method(-9127289260320494659L, key);
          try {
            statusColor = (JBColor) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      statusLabel.setForeground(statusColor);
      layout:
      {
        boolean keepFont = disabled;
        if (key >= 0L) {
          if (disabled) {
            break layout;
          }
          keepFont = SystemInfo.isWindows;
        }
        if (!keepFont) {
          Font font = statusLabel.getFont();
          statusLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
        }
        box.add(statusLabel);
        box.add(Box.createVerticalGlue());
        panel.add(box, decode(-1728026880 - 14084, -1728026880 - 5945, (int) key));
      }
      SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
      int vertical = ReflectionHelper.field(-9129985143991454462L, key).getBoolean(this) ? 1 : 0;
      int horizontal = disabled ? 1 : 0;
      if (key >= 0L) {
        if (!disabled) {
          if (vertical == 0) {
            selectablePanel.setOpaque(false);
          }
          if (isSelected) {
            selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
          }
          selectablePanel.setBackground(UIUtil.getListBackground());
          selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
          vertical = 0;
        }
        horizontal = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
      }
      JBInsets insets = JBUI.insets(vertical, horizontal);
      selectablePanel.setSelectionInsets(insets);
      selectablePanel.setBorder(JBUI.Borders.empty(insets));
      Component component = selectablePanel;
      Component result;
      finish:
      {
        int state;
        decorate:
        {
          grouped:
          {
            afterCheck:
            {
              recheck:
              {
                args = ReflectionHelper.args(matchKeyHigh, (short) matchKeyMiddle, matchKeyLow, value);
                method = ReflectionHelper.method(-9130051252121423912L, key);
                try {
                  state = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (disabled) {
                  break afterCheck;
                }
                if (state == 0) {
                  break recheck;
                }
                firstInGroup:
                {
                  checkPrevious:
                  {
                    state = index;
                    if (key <= 0L) {
                      break checkPrevious;
                    }
                    if (state == 0) {
                      break firstInGroup;
                    }
                    args = ReflectionHelper.args(matchKeyHigh, (short) matchKeyMiddle, matchKeyLow,
                            (Item) list.getModel().getElementAt(index - 1));
                    method = ReflectionHelper.method(-9130051252121423912L, key);
                    try {
                      state = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  if (key > 0L) {
                    if (state == 0) {
                      break firstInGroup;
                    }
                    break recheck;
                  }
                  break afterCheck;
                }
                // First row of its group: header with a separator line
                args = ReflectionHelper.args(messageKey, decode(-1728026880 - 14081, 1728026880 + 22518, (int) key),
                        new Object[0]);
                method = ReflectionHelper.method(-9052162544236505904L, key);
                Object groupCaption;
                try {
                  groupCaption = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = ReflectionHelper.args(list, headerKeyHigh, selectablePanel, (short) headerKeyMiddle, headerKeyLow,
                        groupCaption, false);
                method = ReflectionHelper.method(-9127241835028095075L, key);
                try {
                  component = (JPanel) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                break grouped;
              }
              args = ReflectionHelper.args(matchKeyHigh, (short) matchKeyMiddle, matchKeyLow, value);
              method = ReflectionHelper.method(-9130051252121423912L, key);
              try {
                state = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (disabled) {
              break decorate;
            }
            if (state != 0) {
              break grouped;
            }
            state = index;
            if (key < 0L || disabled) {
              break decorate;
            }
            if (state != 0) {
              break grouped;
            }
            args = ReflectionHelper.args(messageKey, decode(-1728026880 - 14082, -1728026880 - 11960, (int) key),
                    new Object[0]);
            method = ReflectionHelper.method(-9052162544236505904L, key);
            Object otherCaption;
            try {
              otherCaption = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.args(list, headerKeyHigh, selectablePanel, (short) headerKeyMiddle, headerKeyLow,
                    otherCaption, true);
            method = ReflectionHelper.method(-9127241835028095075L, key);
            try {
              component = (JPanel) method.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          result = component;
          if (key < 0L || disabled) {
            break finish;
          }
          ((JPanel) result).getAccessibleContext()
                  .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(),
                  decode(-1728026880 - 14087, -1728026880 - 16927, (int) key), statusLabel.getText()));
          state = ReflectionHelper.field(-9129985143991454462L, key).getBoolean(this) ? 1 : 0;
        }
        if (state == 0) {
          ((JPanel) component).setOpaque(false);
        }
        result = component;
      }
      if (ProjectContext.getCurrent() == null) {
        return result;
      }
      NotificationHelper.setEnabled(!disabled);
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nls
  private String getPluginName(long key, Item value) {
    try {
      long messageKey = key ^ 0x298ecf52727fL;
      try {
        if (value == (Item) ReflectionHelper.field(-1803162459187638634L, key).get(null)) {
          Object[] args = ReflectionHelper.args(messageKey, decode(-1006617600 - -3212, 1006617600 - 4181, (int) key),
                  new Object[0]);
          Method method = ReflectionHelper.method(-1939814213926014044L, key);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object nameSource = ReflectionHelper.field(-1856015037533013886L, key).get(this);
      Object[] args = ReflectionHelper.args(value);
      Method method = ReflectionHelper.method(-1808501688361272771L, key);
      try {
        return (String) method.invoke(nameSource, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JPanel createGroupHeader(JList list, int keyHigh, @Nls SelectablePanel content, short keyMiddle, int keyLow,
                                   @Nls String caption, boolean hideLine) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Box box = new JBBox(0);
      box.setOpaque(ReflectionHelper.field(6297990585298608943L, key).getBoolean(this));
      box.setBackground(list.getBackground());
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(caption);
      separator.setHideLine(hideLine);
      separator.setCaptionCentered(false);
      box.add(separator);
      JPanel header = new GroupHeaderPanel(this, new BorderLayout());
      try {
        header.add(content, decode(1974569550 + 28552, 1974569550 + 3878, (int) key));
        header.add(box, decode(1974569550 + 28553, 1974569550 + 2988, (int) key));
        return header;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private boolean isSelectionMatch(int keyHigh, short keyMiddle, int keyLow, Item value) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long selectionKey = key ^ 0x5badf7999f93L;
      boolean enabled = NotificationHelper.isEnabled();
      try {
        Object selectionSource = ReflectionHelper.field(-4058281200922552046L, key).get(this);
        Object[] args = ReflectionHelper.args(selectionKey);
        Method method = ReflectionHelper.method(-4079448402779544362L, key);
        Item selected;
        try {
          selected = (Item) method.invoke(selectionSource, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean equals = value.equals(selected);
        if (enabled) {
          equals = !equals;
        }
        return equals;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NlsContexts.Label
  private String getStatusText(long key, Item value) {
    try {
      long exemptKey = key ^ 0x359a6605a1beL;
      long consentKey = key ^ 0x452f5b8442b4L;
      int consentKeyHigh = (int) (consentKey >>> 32);
      int consentKeyMiddle = (int) (consentKey << 32 >>> 48);
      int consentKeyLow = (int) (consentKey << 48 >>> 48);
      long itemKey = key ^ 0x16f233c77ce1L;
      long matchKey = key ^ 0x1bb3dd1b1c3eL;
      int matchKeyHigh = (int) (matchKey >>> 32);
      int matchKeyMiddle = (int) (matchKey << 32 >>> 48);
      int matchKeyLow = (int) (matchKey << 48 >>> 48);
      long messageKey = key ^ 0x38aae01b4fd1L;
      long stateKey = key ^ 0x4ccf7497bb80L;
      long dateKey = key ^ 0x47298ad5d815L;
      boolean enabled = NotificationHelper.isEnabled();
      if (enabled && value == (Item) ReflectionHelper.field(-2641378326215380168L, key).get(null)) {
        return " ";
      }
      Object[] args = ReflectionHelper.args(exemptKey, value);
      Method method = ReflectionHelper.method(-2633905406591678490L, key);
      boolean exempt;
      try {
        exempt = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (exempt) {
        return " ";
      }
      Object consentSource = ReflectionHelper.field(-2625584237544831700L, key).get(this);
      args = ReflectionHelper.args(consentKeyHigh, (short) consentKeyMiddle, value, consentKeyLow);
      method = ReflectionHelper.method(-2640738666172432876L, key);
      ConsentResult consent;
      try {
        consent = (ConsentResult) method.invoke(consentSource, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object consentValue = consent;
      ComponentItem item;
      if (key <= 0L) {
        item = (ComponentItem) consentValue;
      } else if (!enabled || consentValue != null) {
        args = ReflectionHelper.args(itemKey);
        method = ReflectionHelper.method(-2841517281935863182L, key);
        try {
          item = (ComponentItem) method.invoke(consentValue, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        item = null;
      }
      Object itemValue = item;
      if (key >= 0L && enabled && itemValue == null) {
        args = ReflectionHelper.args(matchKeyHigh, (short) matchKeyMiddle, matchKeyLow, value);
        method = ReflectionHelper.method(-2625109823758764798L, key);
        boolean matches;
        try {
          matches = (Boolean) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          args = ReflectionHelper.args(messageKey,
                  decode(-347466570 + -(char) -24697, -347597640 - -(char) -4944, (int) key),
                  new Object[0]);
          method = ReflectionHelper.method(-2829821442199745014L, key);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectionHelper.args(messageKey,
                decode(-347466570 + -(char) -24696, 347466570 + (char) -22346, (int) key),
                new Object[0]);
        method = ReflectionHelper.method(-2829821442199745014L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (enabled) {
        args = ReflectionHelper.args(stateKey);
        method = ReflectionHelper.method(-2841903182494532815L, key);
        boolean flagged;
        try {
          flagged = (Boolean) method.invoke(itemValue, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flagged) {
          args = ReflectionHelper.args(messageKey,
                  decode(-347466570 + -(char) -24695, 347466570 + (char) -25085, (int) key),
                  new Object[0]);
          method = ReflectionHelper.method(-2829821442199745014L, key);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      args = ReflectionHelper.args(dateKey);
      method = ReflectionHelper.method(-2636918457021779241L, key);
      Object dateValue;
      try {
        dateValue = method.invoke(itemValue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date date = (Date) dateValue;
      if (key <= 0L) {
        return (String) (Object) date;
      }
      if (date == null || itemValue instanceof Descriptor) {
        args = ReflectionHelper.args(messageKey, decode(-347466570 + -(char) -24694, 347466570 + (char) -21276, (int) key),
                new Object[0]);
        method = ReflectionHelper.method(-2829821442199745014L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      args = ReflectionHelper.args(messageKey, decode(-347466570 + -(char) -24693, -347466570 + -(char) -4756, (int) key),
              new Object[]{NlsMessages.formatDateLong(date)});
      method = ReflectionHelper.method(-2829821442199745014L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private Icon getPluginIcon(Item value, long key, boolean showDisabled) {
    try {
      long matchKey = key ^ 0x5ef46caaa241L;
      int matchKeyHigh = (int) (matchKey >>> 32);
      int matchKeyMiddle = (int) (matchKey << 32 >>> 48);
      int matchKeyLow = (int) (matchKey << 48 >>> 48);
      long codeKey = key ^ 0x6fcb4efd124dL;
      boolean enabled = NotificationHelper.isEnabled();
      Object iconValue = this;
      boolean useApplicationIcon = false;
      if (enabled) {
        Object[] args = ReflectionHelper.args(matchKeyHigh, (short) matchKeyMiddle, matchKeyLow, value);
        Method method = ReflectionHelper.method(7345082652359773053L, key);
        boolean matches;
        try {
          matches = (Boolean) method.invoke(iconValue, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          Object cache = ReflectionHelper.field(7344877889546177083L, key).get(this);
          args = ReflectionHelper.args(codeKey);
          method = ReflectionHelper.method(7407753113881397496L, key);
          Object productCode;
          try {
            productCode = method.invoke(value, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(productCode);
          method = ReflectionHelper.method(7392585982322725830L, key);
          try {
            iconValue = method.invoke(cache, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          useApplicationIcon = true;
        }
      }
      Icon icon;
      if (useApplicationIcon) {
        icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      } else {
        icon = (Icon) iconValue;
      }
      Object result = icon;
      if (key > 0L && value == (Item) ReflectionHelper.field(7289275213004770631L, key).get(null)) {
        result = AllIcons.Plugins.PluginLogo;
      }
      if (!enabled || result == null) {
        result = AllIcons.Plugins.PluginLogo;
      }
      if (showDisabled) {
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon((Icon) result, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        result = layeredIcon;
      }
      return (Icon) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBColor getNamedColor(long key) {
    try {
      JBColor color = JBColor.namedColor(decode(1367715450 + 464, 1367715450 - 5945, (int) key),
              new JBColor(new Color(13050413), DarculaColors.RED));
      return color;
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
  }

  private static JBColor getPlaceholderColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    try {
      long key = 37174485420666L;
      Object[] args = ReflectionHelper.args(list, (Item) value, index, key ^ 0x1c6d3d00099fL, isSelected, cellHasFocus);
      Method method = ReflectionHelper.method(-8641740367038229089L, key);
      try {
        return (Component) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  private static String decode(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffac18) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 235; break;
        case 1: offset = 6; break;
        case 2: offset = 82; break;
        case 3: offset = 171; break;
        case 4: offset = 253; break;
        case 5: offset = 165; break;
        case 6: offset = 43; break;
        case 7: offset = 95; break;
        case 8: offset = 182; break;
        case 9: offset = 160; break;
        case 10: offset = 1; break;
        case 11: offset = 7; break;
        case 12: offset = 23; break;
        case 13: offset = 38; break;
        case 14: offset = 48; break;
        case 15: offset = 109; break;
        case 16: offset = 54; break;
        case 17: offset = 196; break;
        case 18: offset = 110; break;
        case 19: offset = 79; break;
        case 20: offset = 98; break;
        case 21: offset = 209; break;
        case 22: offset = 218; break;
        case 23: offset = 78; break;
        case 24: offset = 176; break;
        case 25: offset = 53; break;
        case 26: offset = 73; break;
        case 27: offset = 80; break;
        case 28: offset = 210; break;
        case 29: offset = 170; break;
        case 30: offset = 224; break;
        case 31: offset = 157; break;
        case 32: offset = 142; break;
        case 33: offset = 155; break;
        case 34: offset = 56; break;
        case 35: offset = 228; break;
        case 36: offset = 27; break;
        case 37: offset = 246; break;
        case 38: offset = 107; break;
        case 39: offset = 172; break;
        case 40: offset = 156; break;
        case 41: offset = 130; break;
        case 42: offset = 135; break;
        case 43: offset = 102; break;
        case 44: offset = 87; break;
        case 45: offset = 35; break;
        case 46: offset = 139; break;
        case 47: offset = 200; break;
        case 48: offset = 211; break;
        case 49: offset = 45; break;
        case 50: offset = 188; break;
        case 51: offset = 241; break;
        case 52: offset = 204; break;
        case 53: offset = 93; break;
        case 54: offset = 226; break;
        case 55: offset = 66; break;
        case 56: offset = 75; break;
        case 57: offset = 195; break;
        case 58: offset = 71; break;
        case 59: offset = 68; break;
        case 60: offset = 17; break;
        case 61: offset = 8; break;
        case 62: offset = 148; break;
        case 63: offset = 133; break;
        case 64: offset = 69; break;
        case 65: offset = 0; break;
        case 66: offset = 62; break;
        case 67: offset = 32; break;
        case 68: offset = 111; break;
        case 69: offset = 81; break;
        case 70: offset = 234; break;
        case 71: offset = 12; break;
        case 72: offset = 238; break;
        case 73: offset = 254; break;
        case 74: offset = 19; break;
        case 75: offset = 230; break;
        case 76: offset = 223; break;
        case 77: offset = 207; break;
        case 78: offset = 105; break;
        case 79: offset = 166; break;
        case 80: offset = 113; break;
        case 81: offset = 94; break;
        case 82: offset = 242; break;
        case 83: offset = 5; break;
        case 84: offset = 117; break;
        case 85: offset = 239; break;
        case 86: offset = 149; break;
        case 87: offset = 37; break;
        case 88: offset = 13; break;
        case 89: offset = 123; break;
        case 90: offset = 232; break;
        case 91: offset = 193; break;
        case 92: offset = 164; break;
        case 93: offset = 147; break;
        case 94: offset = 24; break;
        case 95: offset = 205; break;
        case 96: offset = 40; break;
        case 97: offset = 162; break;
        case 98: offset = 192; break;
        case 99: offset = 77; break;
        case 100: offset = 114; break;
        case 101: offset = 108; break;
        case 102: offset = 51; break;
        case 103: offset = 159; break;
        case 104: offset = 215; break;
        case 105: offset = 91; break;
        case 106: offset = 217; break;
        case 107: offset = 186; break;
        case 108: offset = 180; break;
        case 109: offset = 44; break;
        case 110: offset = 118; break;
        case 111: offset = 125; break;
        case 112: offset = 106; break;
        case 113: offset = 225; break;
        case 114: offset = 222; break;
        case 115: offset = 64; break;
        case 116: offset = 208; break;
        case 117: offset = 11; break;
        case 118: offset = 237; break;
        case 119: offset = 231; break;
        case 120: offset = 252; break;
        case 121: offset = 243; break;
        case 122: offset = 122; break;
        case 123: offset = 221; break;
        case 124: offset = 47; break;
        case 125: offset = 18; break;
        case 126: offset = 255; break;
        case 127: offset = 33; break;
        case 128: offset = 20; break;
        case 129: offset = 129; break;
        case 130: offset = 21; break;
        case 131: offset = 250; break;
        case 132: offset = 67; break;
        case 133: offset = 10; break;
        case 134: offset = 101; break;
        case 135: offset = 65; break;
        case 136: offset = 57; break;
        case 137: offset = 144; break;
        case 138: offset = 214; break;
        case 139: offset = 116; break;
        case 140: offset = 138; break;
        case 141: offset = 175; break;
        case 142: offset = 49; break;
        case 143: offset = 88; break;
        case 144: offset = 85; break;
        case 145: offset = 3; break;
        case 146: offset = 229; break;
        case 147: offset = 112; break;
        case 148: offset = 173; break;
        case 149: offset = 60; break;
        case 150: offset = 97; break;
        case 151: offset = 220; break;
        case 152: offset = 150; break;
        case 153: offset = 104; break;
        case 154: offset = 169; break;
        case 155: offset = 206; break;
        case 156: offset = 42; break;
        case 157: offset = 227; break;
        case 158: offset = 120; break;
        case 159: offset = 190; break;
        case 160: offset = 141; break;
        case 161: offset = 76; break;
        case 162: offset = 248; break;
        case 163: offset = 168; break;
        case 164: offset = 126; break;
        case 165: offset = 14; break;
        case 166: offset = 28; break;
        case 167: offset = 247; break;
        case 168: offset = 212; break;
        case 169: offset = 146; break;
        case 170: offset = 70; break;
        case 171: offset = 30; break;
        case 172: offset = 41; break;
        case 173: offset = 213; break;
        case 174: offset = 99; break;
        case 175: offset = 9; break;
        case 176: offset = 189; break;
        case 177: offset = 161; break;
        case 178: offset = 29; break;
        case 179: offset = 25; break;
        case 180: offset = 132; break;
        case 181: offset = 153; break;
        case 182: offset = 115; break;
        case 183: offset = 245; break;
        case 184: offset = 151; break;
        case 185: offset = 55; break;
        case 186: offset = 202; break;
        case 187: offset = 145; break;
        case 188: offset = 154; break;
        case 189: offset = 86; break;
        case 190: offset = 4; break;
        case 191: offset = 236; break;
        case 192: offset = 181; break;
        case 193: offset = 34; break;
        case 194: offset = 240; break;
        case 195: offset = 74; break;
        case 196: offset = 201; break;
        case 197: offset = 233; break;
        case 198: offset = 15; break;
        case 199: offset = 184; break;
        case 200: offset = 89; break;
        case 201: offset = 83; break;
        case 202: offset = 140; break;
        case 203: offset = 137; break;
        case 204: offset = 58; break;
        case 205: offset = 167; break;
        case 206: offset = 84; break;
        case 207: offset = 50; break;
        case 208: offset = 128; break;
        case 209: offset = 131; break;
        case 210: offset = 134; break;
        case 211: offset = 199; break;
        case 212: offset = 119; break;
        case 213: offset = 31; break;
        case 214: offset = 92; break;
        case 215: offset = 16; break;
        case 216: offset = 22; break;
        case 217: offset = 251; break;
        case 218: offset = 136; break;
        case 219: offset = 203; break;
        case 220: offset = 2; break;
        case 221: offset = 197; break;
        case 222: offset = 194; break;
        case 223: offset = 185; break;
        case 224: offset = 36; break;
        case 225: offset = 179; break;
        case 226: offset = 61; break;
        case 227: offset = 191; break;
        case 228: offset = 90; break;
        case 229: offset = 59; break;
        case 230: offset = 177; break;
        case 231: offset = 26; break;
        case 232: offset = 121; break;
        case 233: offset = 163; break;
        case 234: offset = 143; break;
        case 235: offset = 127; break;
        case 236: offset = 103; break;
        case 237: offset = 198; break;
        case 238: offset = 174; break;
        case 239: offset = 46; break;
        case 240: offset = 183; break;
        case 241: offset = 52; break;
        case 242: offset = 72; break;
        case 243: offset = 158; break;
        case 244: offset = 187; break;
        case 245: offset = 152; break;
        case 246: offset = 39; break;
        case 247: offset = 216; break;
        case 248: offset = 219; break;
        case 249: offset = 249; break;
        case 250: offset = 96; break;
        case 251: offset = 100; break;
        case 252: offset = 244; break;
        case 253: offset = 63; break;
        case 254: offset = 178; break;
        default: offset = 124; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
