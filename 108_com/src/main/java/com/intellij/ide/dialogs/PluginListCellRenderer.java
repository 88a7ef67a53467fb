package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.ide.products.ActionTarget;
import com.intellij.ide.products.AgreementSession;
import com.intellij.ide.products.TargetStatus;
import com.intellij.ide.reflect.BuildRecord;
import com.intellij.ide.products.reflect.ReflectionHelper;
import com.intellij.jbaccount.model.ActionResult;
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
  private final Map<String, Icon> iconCache;
  private final SurveyContext pluginModel;
  private boolean selectable;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string pool read by decryptString.
  static {
    String[] pool = new String[18];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    char chunkLength = '\u0004';
    int pos = -1;
    int chunkKey = 25;
    boolean lastBlob = false;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 20;
            break;
          case 1:
            mask = 115;
            break;
          case 2:
            mask = 65;
            break;
          case 3:
            mask = 43;
            break;
          case 4:
            mask = 126;
            break;
          case 5:
            mask = 1;
            break;
          default:
            mask = 17;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      pool[count++] = new String(chars).intern();
      if ((pos += chunkLength) < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = ""
          .length();
      chunkLength = '\u0011';
      pos = -1;
      chunkKey = 72;
      lastBlob = true;
    }
    encodedStrings = pool;
    decodedStrings = new String[18];
  }

  private static void fetchEnabledPlugins(long key, Consumer consumer) {
    try {
      AgreementSession[] guard = NotificationHelper.getGuardState();
      if (key < 0L) {
        return;
      }
      if (guard == null && PluginManagerCore.arePluginsInitialized()) {
        Object[] args = ReflectionHelper.args(PluginManagerCore.getPlugins());
        Method method = ReflectionHelper.method(-9001153588398652885L, key);
        Object plugins;
        try {
          plugins = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(plugins);
        method = ReflectionHelper.method(-9172097255544914202L, key);
        try {
          method.invoke(consumer, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      CompletableFuture enabledPlugins = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      Object[] args = ReflectionHelper.args(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      Method method = ReflectionHelper.method(-8936010780920099540L, key);
      try {
        method.invoke(enabledPlugins, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public PluginListCellRenderer(char keyHigh, int keyMiddle, short keyLow, SurveyContext pluginModel) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long fetchKey = key ^ 0x6dfe9d980a94L;
      iconCache = new HashMap<>();
      ReflectionHelper.field(-8541449573232519814L, key).setBoolean(this, true);
      // Collects plugin logos keyed by product code.
      Object[] args = ReflectionHelper.args(fetchKey, (Consumer<List>) plugins -> {
        try {
          long lookupKey = 50856266122768L;
          AgreementSession[] guard = NotificationHelper.getGuardState();
          Object[] callArgs = ReflectionHelper.noArgs();
          Method call = ReflectionHelper.method(5145249078222614529L, lookupKey);
          Iterator iterator;
          try {
            iterator = (Iterator) call.invoke(plugins, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          do {
            callArgs = ReflectionHelper.noArgs();
            call = ReflectionHelper.method(5150742617898066889L, lookupKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) call.invoke(iterator, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              return;
            }
            callArgs = ReflectionHelper.noArgs();
            call = ReflectionHelper.method(5150828540960163720L, lookupKey);
            Object next;
            try {
              next = call.invoke(iterator, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            if (guard == null && descriptor.getProductCode() == null) {
              continue;
            }
            Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
            Object icons = ReflectionHelper.field(4953515389478288445L, lookupKey).get(this);
            callArgs = ReflectionHelper.args(descriptor.getProductCode(), icon);
            call = ReflectionHelper.method(5145717608545889020L, lookupKey);
            try {
              call.invoke(icons, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } while (guard == null);
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });
      Method method = ReflectionHelper.method(-8545165100809489216L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.pluginModel = pluginModel;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public void setSelectable(char keyHigh, boolean selectable, int keyMiddle, short keyLow) {
    try {
      ReflectionHelper.field(7785480021256482823L, (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48)
          .setBoolean(this, selectable);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public Component renderCell(long key, JList list, ActionTarget target, int index, boolean isSelected, boolean cellHasFocus) {
    try {
      long statusKey = key ^ 0x257815049c65L;
      int statusKeyHigh = (int) (statusKey >>> 48);
      int statusKeyMiddle = (int) (statusKey << 16 >>> 32);
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long resultKey = key ^ 0x7709b9a719a9L;
      long hiddenKey = key ^ 0x9037e8d8162L;
      long flagKey = key ^ 0x6be69224caf8L;
      long iconKey = key ^ 0x22dce79ce842L;
      long nameKey = key ^ 0x496d4b941c0cL;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long detailsKey = key ^ 0x3605230b3434L;
      long colorKey = key ^ 0x69b9ede5669bL;
      int colorKeyHigh = (int) (colorKey >>> 48);
      int colorKeyMiddle = (int) (colorKey << 16 >>> 32);
      int colorKeyLow = (int) (colorKey << 48 >>> 48);
      long selectionKey = key ^ 0x1ef433a2afL;
      long captionKey = key ^ 0x1a139ae86b18L;
      long headerKey = key ^ 0x7a18a277aee3L;
      JPanel panel = new JPanel(new BorderLayout());
      AgreementSession[] guard = NotificationHelper.getGuardState();
      panel.setOpaque(false);
      Color listForeground = UIUtil.getListForeground(isSelected, true);
      Object model = ReflectionHelper.field(-3287285269172462403L, key).get(this);
      Object[] args = ReflectionHelper.args(target, (char) statusKeyHigh, statusKeyMiddle, (short) statusKeyLow);
      Method method = ReflectionHelper.method(-3266476837577370706L, key);
      TargetStatus status;
      try {
        status = (TargetStatus) method.invoke(model, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionResult result;
      if (key >= 0L && guard == null && status == null) {
        result = null;
      } else {
        args = key < 0L ? guard : ReflectionHelper.args(resultKey);
        method = ReflectionHelper.method(-3359128225410319085L, key);
        try {
          result = (ActionResult) method.invoke(status, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      args = ReflectionHelper.args(hiddenKey, target);
      method = ReflectionHelper.method(-3277693137070160731L, key);
      boolean hidden;
      try {
        hidden = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean disabled;
      if (hidden) {
        disabled = false;
      } else if (key >= 0L && guard == null && result == null) {
        disabled = true;
      } else {
        args = key < 0L ? guard : ReflectionHelper.args(flagKey);
        method = ReflectionHelper.method(-3351060119567688586L, key);
        try {
          disabled = (Boolean) method.invoke(result, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      args = ReflectionHelper.args(target, iconKey, disabled);
      method = ReflectionHelper.method(-3287206680826098236L, key);
      Icon icon;
      try {
        icon = (Icon) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      panel.add(iconLabel, decryptString(-1347661740 - -(char) -28783, -1347661740 - -13595, (int) key));
      Box textBox = new JBBox(1);
      textBox.add(Box.createVerticalGlue());
      textBox.setBorder(JBUI.Borders.emptyRight(10));
      args = ReflectionHelper.args((char) nameKeyHigh, target, nameKeyMiddle, (short) nameKeyLow);
      method = ReflectionHelper.method(-3287153817583511662L, key);
      String name;
      try {
        name = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel nameLabel = new JLabel(name);
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0f).deriveFont(Font.BOLD));
      nameLabel.setForeground(listForeground);
      textBox.add(nameLabel);
      textBox.add(Box.createVerticalStrut(JBUI.scale(3)));
      args = ReflectionHelper.args(detailsKey, target);
      method = ReflectionHelper.method(-3287095340762105563L, key);
      String details;
      try {
        details = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel detailsLabel = new JLabel(details);
      Color detailsColor;
      if (key > 0L && guard == null && result == null) {
        detailsColor = listForeground;
      } else {
        args = key <= 0L ? guard : ReflectionHelper.args(flagKey);
        method = ReflectionHelper.method(-3351060119567688586L, key);
        int colorFlag;
        try {
          colorFlag = ((Boolean) method.invoke(result, args)) ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (guard == null && colorFlag == 0) {
          detailsColor = listForeground;
        } else {
          if (guard == null) {
            colorFlag = isSelected ? 1 : 0;
          }
          if (key >= 0L && colorFlag != 0) {
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(-3279153419184244564L, key);
            try {
              detailsColor = (JBColor) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            if (key >= 0L) {
              colorFlag = (char) colorKeyHigh;
            }
            args = ReflectionHelper.args((char) colorFlag, colorKeyMiddle, (short) colorKeyLow);
            method = ReflectionHelper.method(-3279048800360572522L, key);
            try {
              detailsColor = (JBColor) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      detailsLabel.setForeground(detailsColor);
      if (guard == null) {
        if (!SystemInfo.isWindows) {
          Font font = detailsLabel.getFont();
          detailsLabel.setFont(font.deriveFont(font.getSize() - 1.0f));
        }
        textBox.add(detailsLabel);
        textBox.add(Box.createVerticalGlue());
        panel.add(textBox, decryptString(-1347661740 - -(char) -28784, -1347661740 - -(char) -31478, (int) key));
      }
      SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
      int highlight = ReflectionHelper.field(-3287352609041674644L, key).getBoolean(this) ? 1 : 0;
      if (key > 0L && guard == null) {
        if (highlight == 0) {
          selectablePanel.setOpaque(false);
        }
        highlight = isSelected ? 1 : 0;
      }
      if (guard == null) {
        if (highlight != 0) {
          selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
        }
        selectablePanel.setBackground(UIUtil.getListBackground());
        selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
        highlight = 0;
      }
      JBInsets insets = JBUI.insets(highlight, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      selectablePanel.setSelectionInsets(insets);
      selectablePanel.setBorder(JBUI.Borders.empty(insets));
      JPanel component = selectablePanel;
      args = ReflectionHelper.args(target, selectionKey);
      method = ReflectionHelper.method(-3287482695237027763L, key);
      int state;
      try {
        state = ((Boolean) method.invoke(this, args)) ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A group header is placed above the first entry of each group.
      boolean labelled;
      if (guard != null) {
        labelled = false;
      } else {
        boolean recheck = true;
        boolean startsGroup = false;
        if (state != 0) {
          state = index;
          if (key < 0L) {
            recheck = false;
          } else if (state == 0) {
            startsGroup = true;
          } else {
            args = ReflectionHelper.args((ActionTarget) list.getModel().getElementAt(index - 1), selectionKey);
            method = ReflectionHelper.method(-3287482695237027763L, key);
            try {
              state = ((Boolean) method.invoke(this, args)) ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            startsGroup = state == 0;
          }
        }
        if (startsGroup) {
          args = ReflectionHelper.args(captionKey,
              decryptString(-1347661740 - -(char) -28781, -1347661740 - -(char) -20795, (int) key), new Object[0]);
          method = ReflectionHelper.method(-3365459540696051790L, key);
          Object caption;
          try {
            caption = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(headerKey, list, selectablePanel, caption, false);
          method = ReflectionHelper.method(-3279027374525469520L, key);
          try {
            component = (JPanel) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          labelled = true;
        } else {
          if (recheck) {
            args = ReflectionHelper.args(target, selectionKey);
            method = ReflectionHelper.method(-3287482695237027763L, key);
            try {
              state = ((Boolean) method.invoke(this, args)) ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (state != 0) {
            labelled = true;
          } else {
            state = index;
            if (key < 0L) {
              labelled = false;
            } else {
              if (state == 0) {
                args = ReflectionHelper.args(captionKey,
                    decryptString(-1347661740 - -(char) -28782, -1347661740 - -30134, (int) key), new Object[0]);
                method = ReflectionHelper.method(-3365459540696051790L, key);
                Object caption;
                try {
                  caption = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = ReflectionHelper.args(headerKey, list, selectablePanel, caption, true);
                method = ReflectionHelper.method(-3279027374525469520L, key);
                try {
                  component = (JPanel) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              labelled = true;
            }
          }
        }
      }
      boolean clearOpaque = !labelled;
      if (labelled && key > 0L && guard == null) {
        component.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(),
            decryptString(-1347661740 - -(char) -28787, 1347661740 - 15575, (int) key), detailsLabel.getText()));
        state = ReflectionHelper.field(-3287352609041674644L, key).getBoolean(this) ? 1 : 0;
        clearOpaque = true;
      }
      if (clearOpaque && state == 0) {
        component.setOpaque(false);
      }
      if (key > 0L && AgreementSession.currentState() == null) {
        NotificationHelper.setGuardState(new AgreementSession[1]);
      }
      return component;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private @Nls String getPluginName(char keyHigh, ActionTarget target, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x537ed17c7714L;
      if (target == (ActionTarget) ReflectionHelper.field(-3554840185555876065L, key).get(null)) {
        Object[] args = ReflectionHelper.args(messageKey, decryptString(-466084920 - -(char) -22492, 466084920 - (char) -7266, (int) key),
            new Object[0]);
        Method method = ReflectionHelper.method(-3654894239528463426L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object model = ReflectionHelper.field(-3572060272119136079L, key).get(this);
      Object[] args = ReflectionHelper.args(target);
      Method method = ReflectionHelper.method(-3551723193239455898L, key);
      try {
        return (String) method.invoke(model, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private @NotNull JPanel createGroupHeader(long key, JList list, @Nls SelectablePanel content, @Nls String caption, boolean hideLine) {
    try {
      Box box = new JBBox(0);
      box.setOpaque(ReflectionHelper.field(8972155760748896399L, key).getBoolean(this));
      box.setBackground(list.getBackground());
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(caption);
      separator.setHideLine(hideLine);
      separator.setCaptionCentered(false);
      box.add(separator);
      JPanel header = new CellPanel(this, new BorderLayout());
      header.add(content, decryptString(232518180 - (char) -32476, 232518180 - (char) -25042, (int) key));
      header.add(box, decryptString(232518180 - (char) -32477, 232518180 - (char) -18298, (int) key));
      return header;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private boolean matchesSelection(ActionTarget target, long key) {
    try {
      long selectedKey = key ^ 0xefb48756829L;
      int selectedKeyHigh = (int) (selectedKey >>> 48);
      int selectedKeyMiddle = (int) (selectedKey << 16 >>> 32);
      int selectedKeyLow = (int) (selectedKey << 48 >>> 48);
      AgreementSession[] guard = NotificationHelper.getGuardState();
      Object model = ReflectionHelper.field(8128495297596390930L, key).get(this);
      Object[] args = ReflectionHelper.args((char) selectedKeyHigh, selectedKeyMiddle, (short) selectedKeyLow);
      Method method = ReflectionHelper.method(8071235158614328521L, key);
      ActionTarget selected;
      try {
        selected = (ActionTarget) method.invoke(model, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equal = target.equals(selected);
      if (guard == null) {
        equal = !equal;
      }
      return equal;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private @NlsContexts.Label String getDetailsText(long key, ActionTarget target) {
    try {
      long hiddenKey = key ^ 0x3f065d86b556L;
      long statusKey = key ^ 0x137d360fa851L;
      int statusKeyHigh = (int) (statusKey >>> 48);
      int statusKeyMiddle = (int) (statusKey << 16 >>> 32);
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long resultKey = key ^ 0x410c9aac2d9dL;
      long selectionKey = key ^ 0x361bd738969bL;
      long messageKey = key ^ 0x2c16b9e35f2cL;
      long flagKey = key ^ 0x5de3b12ffeccL;
      long dateKey = key ^ 0x5e1848b6773aL;
      AgreementSession[] guard = NotificationHelper.getGuardState();
      if (guard == null && target == (ActionTarget) ReflectionHelper.field(-1832168143293272281L, key).get(null)) {
        return " ";
      }
      Object[] args = ReflectionHelper.args(hiddenKey, target);
      Method method = ReflectionHelper.method(-1821849603969273711L, key);
      boolean hidden;
      try {
        hidden = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (hidden) {
        return " ";
      }
      Object model = ReflectionHelper.field(-1849570475234891639L, key).get(this);
      args = ReflectionHelper.args(target, (char) statusKeyHigh, statusKeyMiddle, (short) statusKeyLow);
      method = ReflectionHelper.method(-1828722469743892582L, key);
      TargetStatus status;
      try {
        status = (TargetStatus) method.invoke(model, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionResult result;
      if (key >= 0L && guard == null && status == null) {
        result = null;
      } else {
        args = key < 0L ? guard : ReflectionHelper.args(resultKey);
        method = ReflectionHelper.method(-1921404643902568153L, key);
        try {
          result = (ActionResult) method.invoke(status, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && guard == null && result == null) {
        args = ReflectionHelper.args(target, selectionKey);
        method = ReflectionHelper.method(-1849653516588807047L, key);
        boolean otherProduct;
        try {
          otherProduct = (Boolean) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (otherProduct) {
          args = ReflectionHelper.args(messageKey,
              decryptString(-1935117480 + -(char) -30849, 1935117480 + (char) -20775, (int) key), new Object[0]);
          method = ReflectionHelper.method(-1909725915809055866L, key);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectionHelper.args(messageKey,
            decryptString(-1935117480 + -(char) -30848, -1935117480 + -(char) -21375, (int) key), new Object[0]);
        method = ReflectionHelper.method(-1909725915809055866L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] dateArgs;
      if (key <= 0L) {
        dateArgs = guard;
      } else if (guard != null) {
        dateArgs = ReflectionHelper.args(dateKey);
      } else {
        args = ReflectionHelper.args(flagKey);
        method = ReflectionHelper.method(-1924564716408297406L, key);
        boolean flagged;
        try {
          flagged = (Boolean) method.invoke(result, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flagged) {
          args = ReflectionHelper.args(messageKey,
              decryptString(-1935117480 + -(char) -30851, -1935117480 + -(char) -24321, (int) key), new Object[0]);
          method = ReflectionHelper.method(-1909725915809055866L, key);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        dateArgs = ReflectionHelper.args(dateKey);
      }
      method = ReflectionHelper.method(-1827680651727734806L, key);
      Date date;
      try {
        date = (Date) method.invoke(result, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key < 0L) {
        return (String) (Object) date;
      }
      if (date != null) {
        if (key <= 0L) {
          return (String) (Object) result;
        }
        if (!(((Object) result) instanceof BuildRecord)) {
          args = ReflectionHelper.args(messageKey, decryptString(-1935117480 + -(char) -30853, -1935117480 - 32247, (int) key),
              new Object[]{NlsMessages.formatDateLong(date)});
          method = ReflectionHelper.method(-1909725915809055866L, key);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      args = ReflectionHelper.args(messageKey,
          decryptString(-1935117480 + -(char) -30850, -1935117480 + -(char) -24388, (int) key), new Object[0]);
      method = ReflectionHelper.method(-1909725915809055866L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private Icon getPluginIcon(ActionTarget target, long key, boolean disabled) {
    try {
      long selectionKey = key ^ 0x22c213af4aedL;
      long codeKey = key ^ 0x77abd03cbfafL;
      AgreementSession[] guard = NotificationHelper.getGuardState();
      Icon icon;
      if (guard != null) {
        icon = (Icon) (Object) this;
      } else {
        Object[] args = ReflectionHelper.args(target, selectionKey);
        Method method = ReflectionHelper.method(4189087852257857551L, key);
        boolean otherProduct;
        try {
          otherProduct = (Boolean) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (otherProduct) {
          Object icons = ReflectionHelper.field(4189008712655291041L, key).get(this);
          args = ReflectionHelper.args(codeKey);
          method = ReflectionHelper.method(4107778876235178345L, key);
          Object productCode;
          try {
            productCode = method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(productCode);
          method = ReflectionHelper.method(4133118551491971049L, key);
          try {
            icon = (Icon) method.invoke(icons, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
        }
      }
      if (key >= 0L && target == (ActionTarget) ReflectionHelper.field(4243727984753668945L, key).get(null)) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      if (guard == null && icon == null) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      if (disabled) {
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon(icon, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        icon = layeredIcon;
      }
      return icon;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static @NotNull JBColor getNamedColor(char keyHigh, int keyMiddle, short keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    return JBColor.namedColor(decryptString(1112128950 - 1091, -1112128950 - 11396, (int) key),
        new JBColor(new Color(13050413), DarculaColors.RED));
  }

  private static JBColor getPlaceholderColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    try {
      long key = 129441475404630L;
      Object[] args = ReflectionHelper.args(key ^ 0x4c1f5e85f398L, list, (ActionTarget) value, index, isSelected, cellHasFocus);
      Method method = ReflectionHelper.method(2395411403272490855L, key);
      try {
        return (Component) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  // Decodes a pooled string on first use and caches it.
  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xf2b) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 63; break;
        case 1: shift = 92; break;
        case 2: shift = 52; break;
        case 3: shift = 207; break;
        case 4: shift = 160; break;
        case 5: shift = 203; break;
        case 6: shift = 142; break;
        case 7: shift = 169; break;
        case 8: shift = 180; break;
        case 9: shift = 187; break;
        case 10: shift = 255; break;
        case 11: shift = 64; break;
        case 12: shift = 26; break;
        case 13: shift = 47; break;
        case 14: shift = 34; break;
        case 15: shift = 161; break;
        case 16: shift = 72; break;
        case 17: shift = 28; break;
        case 18: shift = 234; break;
        case 19: shift = 202; break;
        case 20: shift = 148; break;
        case 21: shift = 165; break;
        case 22: shift = 254; break;
        case 23: shift = 30; break;
        case 24: shift = 24; break;
        case 25: shift = 73; break;
        case 26: shift = 84; break;
        case 27: shift = 48; break;
        case 28: shift = 21; break;
        case 29: shift = 209; break;
        case 30: shift = 138; break;
        case 31: shift = 186; break;
        case 32: shift = 240; break;
        case 33: shift = 9; break;
        case 34: shift = 4; break;
        case 35: shift = 168; break;
        case 36: shift = 249; break;
        case 37: shift = 199; break;
        case 38: shift = 166; break;
        case 39: shift = 204; break;
        case 40: shift = 183; break;
        case 41: shift = 144; break;
        case 42: shift = 15; break;
        case 43: shift = 140; break;
        case 44: shift = 143; break;
        case 45: shift = 7; break;
        case 46: shift = 129; break;
        case 47: shift = 51; break;
        case 48: shift = 6; break;
        case 49: shift = 230; break;
        case 50: shift = 151; break;
        case 51: shift = 136; break;
        case 52: shift = 134; break;
        case 53: shift = 171; break;
        case 54: shift = 124; break;
        case 55: shift = 5; break;
        case 56: shift = 236; break;
        case 57: shift = 22; break;
        case 58: shift = 108; break;
        case 59: shift = 137; break;
        case 60: shift = 53; break;
        case 61: shift = 77; break;
        case 62: shift = 195; break;
        case 63: shift = 16; break;
        case 64: shift = 71; break;
        case 65: shift = 182; break;
        case 66: shift = 29; break;
        case 67: shift = 217; break;
        case 68: shift = 178; break;
        case 69: shift = 251; break;
        case 70: shift = 117; break;
        case 71: shift = 172; break;
        case 72: shift = 89; break;
        case 73: shift = 97; break;
        case 74: shift = 221; break;
        case 75: shift = 116; break;
        case 76: shift = 86; break;
        case 77: shift = 156; break;
        case 78: shift = 81; break;
        case 79: shift = 109; break;
        case 80: shift = 153; break;
        case 81: shift = 246; break;
        case 82: shift = 49; break;
        case 83: shift = 10; break;
        case 84: shift = 188; break;
        case 85: shift = 238; break;
        case 86: shift = 105; break;
        case 87: shift = 159; break;
        case 88: shift = 17; break;
        case 89: shift = 106; break;
        case 90: shift = 12; break;
        case 91: shift = 216; break;
        case 92: shift = 163; break;
        case 93: shift = 239; break;
        case 94: shift = 112; break;
        case 95: shift = 152; break;
        case 96: shift = 19; break;
        case 97: shift = 226; break;
        case 98: shift = 85; break;
        case 99: shift = 37; break;
        case 100: shift = 68; break;
        case 101: shift = 176; break;
        case 102: shift = 23; break;
        case 103: shift = 242; break;
        case 104: shift = 154; break;
        case 105: shift = 177; break;
        case 106: shift = 91; break;
        case 107: shift = 45; break;
        case 108: shift = 162; break;
        case 109: shift = 215; break;
        case 110: shift = 181; break;
        case 111: shift = 205; break;
        case 112: shift = 104; break;
        case 113: shift = 192; break;
        case 114: shift = 208; break;
        case 115: shift = 252; break;
        case 116: shift = 150; break;
        case 117: shift = 38; break;
        case 118: shift = 110; break;
        case 119: shift = 122; break;
        case 120: shift = 50; break;
        case 121: shift = 175; break;
        case 122: shift = 44; break;
        case 123: shift = 56; break;
        case 124: shift = 114; break;
        case 125: shift = 100; break;
        case 126: shift = 126; break;
        case 127: shift = 214; break;
        case 128: shift = 1; break;
        case 129: shift = 57; break;
        case 130: shift = 167; break;
        case 131: shift = 128; break;
        case 132: shift = 40; break;
        case 133: shift = 41; break;
        case 134: shift = 25; break;
        case 135: shift = 133; break;
        case 136: shift = 253; break;
        case 137: shift = 75; break;
        case 138: shift = 146; break;
        case 139: shift = 218; break;
        case 140: shift = 149; break;
        case 141: shift = 111; break;
        case 142: shift = 212; break;
        case 143: shift = 70; break;
        case 144: shift = 62; break;
        case 145: shift = 231; break;
        case 146: shift = 219; break;
        case 147: shift = 158; break;
        case 148: shift = 32; break;
        case 149: shift = 20; break;
        case 150: shift = 237; break;
        case 151: shift = 96; break;
        case 152: shift = 88; break;
        case 153: shift = 211; break;
        case 154: shift = 223; break;
        case 155: shift = 83; break;
        case 156: shift = 27; break;
        case 157: shift = 227; break;
        case 158: shift = 125; break;
        case 159: shift = 76; break;
        case 160: shift = 229; break;
        case 161: shift = 11; break;
        case 162: shift = 99; break;
        case 163: shift = 55; break;
        case 164: shift = 36; break;
        case 165: shift = 103; break;
        case 166: shift = 94; break;
        case 167: shift = 74; break;
        case 168: shift = 87; break;
        case 169: shift = 222; break;
        case 170: shift = 102; break;
        case 171: shift = 206; break;
        case 172: shift = 243; break;
        case 173: shift = 131; break;
        case 174: shift = 201; break;
        case 175: shift = 174; break;
        case 176: shift = 164; break;
        case 177: shift = 196; break;
        case 178: shift = 107; break;
        case 179: shift = 194; break;
        case 180: shift = 46; break;
        case 181: shift = 82; break;
        case 182: shift = 139; break;
        case 183: shift = 193; break;
        case 184: shift = 121; break;
        case 185: shift = 145; break;
        case 186: shift = 3; break;
        case 187: shift = 189; break;
        case 188: shift = 235; break;
        case 189: shift = 118; break;
        case 190: shift = 200; break;
        case 191: shift = 210; break;
        case 192: shift = 54; break;
        case 193: shift = 157; break;
        case 194: shift = 213; break;
        case 195: shift = 93; break;
        case 196: shift = 185; break;
        case 197: shift = 220; break;
        case 198: shift = 147; break;
        case 199: shift = 247; break;
        case 200: shift = 135; break;
        case 201: shift = 14; break;
        case 202: shift = 232; break;
        case 203: shift = 33; break;
        case 204: shift = 59; break;
        case 205: shift = 141; break;
        case 206: shift = 173; break;
        case 207: shift = 179; break;
        case 208: shift = 197; break;
        case 209: shift = 39; break;
        case 210: shift = 95; break;
        case 211: shift = 155; break;
        case 212: shift = 0; break;
        case 213: shift = 248; break;
        case 214: shift = 228; break;
        case 215: shift = 78; break;
        case 216: shift = 245; break;
        case 217: shift = 132; break;
        case 218: shift = 119; break;
        case 219: shift = 2; break;
        case 220: shift = 130; break;
        case 221: shift = 58; break;
        case 222: shift = 42; break;
        case 223: shift = 190; break;
        case 224: shift = 101; break;
        case 225: shift = 120; break;
        case 226: shift = 31; break;
        case 227: shift = 98; break;
        case 228: shift = 170; break;
        case 229: shift = 66; break;
        case 230: shift = 69; break;
        case 231: shift = 67; break;
        case 232: shift = 8; break;
        case 233: shift = 127; break;
        case 234: shift = 43; break;
        case 235: shift = 61; break;
        case 236: shift = 115; break;
        case 237: shift = 13; break;
        case 238: shift = 80; break;
        case 239: shift = 18; break;
        case 240: shift = 113; break;
        case 241: shift = 35; break;
        case 242: shift = 90; break;
        case 243: shift = 184; break;
        case 244: shift = 198; break;
        case 245: shift = 250; break;
        case 246: shift = 233; break;
        case 247: shift = 224; break;
        case 248: shift = 244; break;
        case 249: shift = 191; break;
        case 250: shift = 123; break;
        case 251: shift = 65; break;
        case 252: shift = 241; break;
        case 253: shift = 79; break;
        case 254: shift = 225; break;
        default: shift = 60; break;
      }
      int mixed = seed ^ key;
      int low = (mixed & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
