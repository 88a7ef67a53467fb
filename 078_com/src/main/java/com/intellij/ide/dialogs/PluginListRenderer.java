package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.AssetStorage;
import com.intellij.ide.licensing.Binding;
import com.intellij.ide.licensing.Guard;
import com.intellij.ide.licensing.model.ExtendedCandidate;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.jbaccount.Licenses;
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
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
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

public final class PluginListRenderer implements ListCellRenderer {

  private final Map<String, Icon> logoCache = new HashMap<>();

  private final ClientSessionHost host;

  private boolean compact;

  /*
   * Hands the plugin list to the consumer: directly when the plugins are already initialized,
   * otherwise once the enabled plugin list has been loaded, on the Swing thread.
   */
  private static void fetchLogos(Consumer consumer, long blockDepth) {
    try {
      boolean alternate = FeatureFlags.secondary();
      if (!alternate && PluginManagerCore.arePluginsInitialized()) {
        Object plugins;
        try {
          plugins = ReflectionHelper.method(8868838333586216496L, blockDepth)
              .invoke(null, ReflectionHelper.args(PluginManagerCore.getPlugins()));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          ReflectionHelper.method(8673602482261488287L, blockDepth)
              .invoke(consumer, ReflectionHelper.args(plugins));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      try {
        ReflectionHelper.method(8896689190212937648L, blockDepth).invoke(enabledPluginRawList,
            ReflectionHelper.args(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable)));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public PluginListRenderer(long blockDepth, ClientSessionHost host, char keySuffix) {
    long key = blockDepth << 16 | (long) keySuffix << 48 >>> 48;
    long fetchKey = key ^ 0x4d7a39e41425L;
    compact = true;
    // Caches the logo of each loaded plugin under its product code.
    fetchLogos((Consumer<List>) plugins -> {
      try {
        long iterationKey = 36612790609960L;
        boolean flag = FeatureFlags.primary();
        Iterator iterator;
        try {
          iterator = (Iterator) ReflectionHelper.method(-1621423138759913831L, iterationKey)
              .invoke(plugins, ReflectionHelper.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        do {
          boolean hasNext;
          try {
            hasNext = (Boolean) ReflectionHelper.method(-1622984681944814807L, iterationKey)
                .invoke(iterator, ReflectionHelper.noArgs());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            return;
          }
          IdeaPluginDescriptor plugin;
          try {
            plugin = (IdeaPluginDescriptor) ReflectionHelper.method(-1622899835377457616L, iterationKey)
                .invoke(iterator, ReflectionHelper.noArgs());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag && plugin.getProductCode() == null) {
            continue;
          }
          Icon icon = PluginLogoApi.getIcon(plugin, 40, 40, null);
          try {
            ReflectionHelper.method(-1605752524400437321L, iterationKey)
                .invoke(logoCache, ReflectionHelper.args(plugin.getProductCode(), icon));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } while (flag);
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }, fetchKey);
    this.host = host;
  }

  public void setCompact(boolean compact, long blockDepth) {
    this.compact = compact;
  }

  public Component buildCellComponent(JList list, AssetStorage value, int index, long blockDepth,
      boolean isSelected, char keySuffix, boolean cellHasFocus) {
    try {
      // The lookup keys of this call are derived from the caller's key halves.
      long key = blockDepth << 16 | (long) keySuffix << 48 >>> 48;
      long bindingKey = key ^ 0x375ccf5f635eL;
      long candidateKey = key ^ 0x496ad9f8b774L;
      long exemptKey = key ^ 0x5e2fce34b411L;
      long stateKey = key ^ 0x60be2cb37eabL;
      long iconKey = key ^ 0x26e2cd84c3c6L;
      long nameKey = key ^ 0x281220ec5ff8L;
      long detailKey = key ^ 0x6c4330a66dd6L;
      long colorKey = key ^ 0x544f84086807L;
      long selectionKey = key ^ 0x1990818962c6L;
      long captionKey = key ^ 0x30e9eda7d55L;
      long headerKey = key ^ 0x192f6d8002cfL;
      boolean flag = FeatureFlags.primary();
      JPanel myPanel = new JPanel(new BorderLayout());
      myPanel.setOpaque(false);
      Color nameColor = UIUtil.getListForeground(isSelected, true);
      Binding binding;
      try {
        binding = (Binding) ReflectionHelper.method(-4366094673506615375L, key).invoke(host,
            ReflectionHelper.args(bindingKey >>> 16, (char) (bindingKey << 48 >>> 48), value));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Licenses.Candidate check;
      if (flag && binding == null) {
        check = null;
      } else {
        try {
          check = (Licenses.Candidate) ReflectionHelper.method(-4353229398724160768L, key)
              .invoke(binding, ReflectionHelper.args(candidateKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean exempt;
      try {
        exempt = (Boolean) ReflectionHelper.method(-4607143049413783529L, key)
            .invoke(null, ReflectionHelper.args(value, exemptKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean compactCondition;
      if (exempt) {
        compactCondition = false;
      } else if (flag && check == null) {
        compactCondition = true;
      } else {
        try {
          compactCondition = (Boolean) ReflectionHelper.method(-4365390935353663937L, key)
              .invoke(check, ReflectionHelper.args(stateKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Icon icon = getPluginIcon(value, iconKey, compactCondition);

      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      myPanel.add(iconLabel, decryptString(-1170586170 - 27925, 1170586170 + 30210, (int) key));

      Box nameAndDetailsBox = new JBBox(1);
      nameAndDetailsBox.add(Box.createVerticalGlue());
      nameAndDetailsBox.setBorder(JBUI.Borders.emptyRight(10));
      JLabel nameLabel = new JLabel(getGroupName(nameKey >>> 16, (char) (nameKey << 48 >>> 48), value));
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(1));
      nameLabel.setForeground(nameColor);
      nameAndDetailsBox.add(nameLabel);
      nameAndDetailsBox.add(Box.createVerticalStrut(JBUI.scale(3)));
      String detailText = getDetailText(value, detailKey >>> 16, (char) (detailKey << 48 >>> 48));
      JLabel detailLabel = new JLabel(detailText);
      Color detailTextColor;
      if (flag && check == null) {
        detailTextColor = nameColor;
      } else {
        boolean highlight;
        try {
          highlight = (Boolean) ReflectionHelper.method(-4365390935353663937L, key)
              .invoke(check, ReflectionHelper.args(stateKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag && !highlight) {
          detailTextColor = nameColor;
        } else {
          if (flag) {
            highlight = isSelected;
          }
          detailTextColor = highlight ? getPinkColor() : getNamedColor(colorKey);
        }
      }
      detailLabel.setForeground(detailTextColor);
      if (flag) {
        if (!SystemInfo.isWindows) {
          Font font = detailLabel.getFont();
          detailLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
        }
        nameAndDetailsBox.add(detailLabel);
        nameAndDetailsBox.add(Box.createVerticalGlue());
        myPanel.add(nameAndDetailsBox, decryptString(-1170586170 - 27926, -1170586170 - 29872, (int) key));
      }

      SelectablePanel panel = SelectablePanel.wrap(myPanel);
      int topInset = compact ? 1 : 0;
      if (flag) {
        if (!compact) {
          panel.setOpaque(false);
        }
        topInset = isSelected ? 1 : 0;
        if (topInset != 0) {
          panel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
        }
        panel.setBackground(UIUtil.getListBackground());
        panel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
        topInset = 0;
      }
      int leftRightInset = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
      JBInsets selectionInsets = JBUI.insets(topInset, leftRightInset);
      panel.setSelectionInsets(selectionInsets);
      panel.setBorder(JBUI.Borders.empty(selectionInsets));

      JPanel result = panel;
      boolean opaque;
      if (flag) {
        String captionId = null;
        boolean hideLine = false;
        if (isSelectedItem(value, selectionKey)
            && (index == 0
            || !isSelectedItem((AssetStorage) list.getModel().getElementAt(index - 1), selectionKey))) {
          captionId = decryptString(-1170586170 - 27923, 1170586170 + 18264, (int) key);
        } else if (!isSelectedItem(value, selectionKey) && index == 0) {
          // The current item is looked up once more before the first row gets its header.
          captionId = decryptString(-1170586170 - 27924, -1170586170 - 22288, (int) key);
          hideLine = true;
        }
        if (captionId != null) {
          String caption;
          try {
            caption = (String) ReflectionHelper.method(-4373451824686383374L, key)
                .invoke(null, ReflectionHelper.args(captionId, captionKey, new Object[0]));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          result = createGroupHeader(list, panel, caption, headerKey, hideLine);
        }
        result.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
            nameLabel.getText(), decryptString(-1170586170 - 27921, -1170586170 - 29461, (int) key),
            detailLabel.getText()));
        opaque = compact;
      } else {
        opaque = isSelectedItem(value, selectionKey);
      }
      if (!opaque) {
        result.setOpaque(false);
      }
      if (Guard.current() != null) {
        FeatureFlags.setPrimary(!flag);
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nls
  private String getGroupName(long blockDepth, char keySuffix, AssetStorage value) {
    try {
      long key = blockDepth << 16 | (long) keySuffix << 48 >>> 48;
      long messageKey = key ^ 0x2b1cbe3622adL;
      if (value == (AssetStorage) ReflectionHelper.field(-6940162053661662271L, key).get(null)) {
        try {
          return (String) ReflectionHelper.method(-7154451043527106294L, key).invoke(null,
              ReflectionHelper.args(decryptString(-1697225430 + -(char) -8738, -1697225430 + -(char) -19146,
                  (int) key), messageKey, new Object[0]));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        return (String) ReflectionHelper.method(-6937710536037703800L, key)
            .invoke(host, ReflectionHelper.args(value));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /*
   * Stacks a non-selectable caption row above the plugin panel.
   */
  @NotNull
  private JPanel createGroupHeader(JList list, SelectablePanel myPanel, @Nls String mode,
      long blockDepth, boolean hideLine) {
    Box myPanel2 = new JBBox(0);
    myPanel2.setOpaque(compact);
    myPanel2.setBackground(list.getBackground());
    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(mode);
    separator.setHideLine(hideLine);
    separator.setCaptionCentered(false);
    myPanel2.add(separator);
    JPanel panel = new GroupPanel(this, new BorderLayout());
    panel.add(myPanel, decryptString(-675665850 - 19918, -675665850 - 23038, (int) blockDepth));
    panel.add(myPanel2, decryptString(-675665850 - 19917, 675665850 + 13267, (int) blockDepth));
    return panel;
  }

  private boolean isSelectedItem(AssetStorage value, long blockDepth) {
    try {
      long currentKey = blockDepth ^ 0x4538639c64cbL;
      boolean flag = FeatureFlags.primary();
      AssetStorage current;
      try {
        current = (AssetStorage) ReflectionHelper.method(-6792232758134158184L, blockDepth).invoke(host,
            ReflectionHelper.args(currentKey >>> 16, (char) (currentKey << 48 >>> 48)));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean condition = value.equals(current);
      if (flag) {
        condition = !condition;
      }
      return condition;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NlsContexts.Label
  private String getDetailText(AssetStorage value, long blockDepth, char keySuffix) {
    try {
      long key = blockDepth << 16 | (long) keySuffix << 48 >>> 48;
      long exemptKey = key ^ 0x326cfe92d9c7L;
      long bindingKey = key ^ 0x5b1ffff90e88L;
      long candidateKey = key ^ 0x2529e95edaa2L;
      long selectionKey = key ^ 0x75d3b12f0f10L;
      long messageKey = key ^ 0x6f4dae7c1083L;
      long stateKey = key ^ 0xcfd1c15137dL;
      long dateKey = key ^ 0x75e52424bbf4L;
      boolean flag = FeatureFlags.primary();
      if (flag && value == (AssetStorage) ReflectionHelper.field(-5944237826088119825L, key).get(null)) {
        return " ";
      }
      boolean exempt;
      try {
        exempt = (Boolean) ReflectionHelper.method(-5924960791291855423L, key)
            .invoke(null, ReflectionHelper.args(value, exemptKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (exempt) {
        return " ";
      }
      Binding binding;
      try {
        binding = (Binding) ReflectionHelper.method(-5854987078838791577L, key).invoke(host,
            ReflectionHelper.args(bindingKey >>> 16, (char) (bindingKey << 48 >>> 48), value));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Licenses.Candidate check;
      if (flag && binding == null) {
        check = null;
      } else {
        try {
          check = (Licenses.Candidate) ReflectionHelper.method(-5890615205496078634L, key)
              .invoke(binding, ReflectionHelper.args(candidateKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String messageId;
      if (flag && check == null) {
        if (isSelectedItem(value, selectionKey)) {
          messageId = decryptString(-1969195680 + -(char) -16399, -1969195680 + -(char) -28884, (int) key);
        } else {
          messageId = decryptString(-1969195680 + -(char) -16398, -1969195680 + -(char) -24806, (int) key);
        }
      } else {
        boolean state = false;
        if (flag) {
          try {
            state = (Boolean) ReflectionHelper.method(-5855409241125374999L, key)
                .invoke(check, ReflectionHelper.args(stateKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (state) {
          messageId = decryptString(-1969195680 + -(char) -16397, 1969195680 + (char) -32038, (int) key);
        } else {
          Date date;
          try {
            date = (Date) ReflectionHelper.method(-5862820598938584911L, key)
                .invoke(check, ReflectionHelper.args(dateKey >>> 16, (char) (dateKey << 48 >>> 48)));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (date == null || check instanceof ExtendedCandidate) {
            messageId = decryptString(-1969195680 + -(char) -16396, -1969195680 + -(char) -16728, (int) key);
          } else {
            messageId = decryptString(-1969195680 + -(char) -16395, 1969195680 + (char) -10809, (int) key);
          }
        }
      }
      try {
        return (String) ReflectionHelper.method(-5865924222677757148L, key)
            .invoke(null, ReflectionHelper.args(messageId, messageKey, new Object[0]));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private Icon getPluginIcon(AssetStorage value, long blockDepth, boolean compactValue) {
    try {
      long selectionKey = blockDepth ^ 0x3f724c0da100L;
      long logoKey = blockDepth ^ 0x6ea8ffea3817L;
      boolean flag = FeatureFlags.primary();
      Icon icon;
      Object source = this;
      if (!flag) {
        // The renderer itself is no Icon, so this cast fails.
        icon = (Icon) source;
      } else if (isSelectedItem(value, selectionKey)) {
        Object logoId;
        try {
          logoId = ReflectionHelper.method(24193957753410174L, blockDepth)
              .invoke(value, ReflectionHelper.args(logoKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          icon = (Icon) ReflectionHelper.method(33423015851608489L, blockDepth)
              .invoke(logoCache, ReflectionHelper.args(logoId));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      }
      if (value == (AssetStorage) ReflectionHelper.field(257155502166867967L, blockDepth).get(null)) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      if (icon == null) {
        return null;
      }
      if (compactValue) {
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon(icon, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        icon = layeredIcon;
      }
      return icon;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBColor getNamedColor(long blockDepth) {
    JBColor color = JBColor.namedColor(decryptString(1043448270 - 4371, -1043448270 - 2751, (int) blockDepth),
        new JBColor(new Color(13050413), DarculaColors.RED));
    return color;
  }

  private static JBColor getPinkColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus) {
    long blockDepth = 52248603675158L;
    long key = blockDepth ^ 0x6ffba94f8801L;
    return buildCellComponent(list, (AssetStorage) value, index, key >>> 16, isSelected,
        (char) (int) (key << 48 >>> 48), cellHasFocus);
  }

  private static final String[] encryptedStrings;

  private static final String[] decryptedStrings;

  // Unpacks the string table from two length-prefixed blocks, each with its own seed.
  static {
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u0004';
    int offset = -1;
    int seed = 103;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 37;
            break;
          case 1:
            mask = 125;
            break;
          case 2:
            mask = 58;
            break;
          case 3:
            mask = 83;
            break;
          case 4:
            mask = 27;
            break;
          case 5:
            mask = 47;
            break;
          default:
            mask = 68;
            break;
        }
        chars[position] = (char) (chars[position] ^ (seed ^ mask));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0011';
      offset = -1;
      seed = 31;
      secondBlock = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[18];
  }

  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x1aa6) & 0xffff;

    // cache miss -> decrypt
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 246; break;
        case 1: shift = 254; break;
        case 2: shift = 126; break;
        case 3: shift = 7; break;
        case 4: shift = 6; break;
        case 5: shift = 15; break;
        case 6: shift = 95; break;
        case 7: shift = 40; break;
        case 8: shift = 242; break;
        case 9: shift = 223; break;
        case 10: shift = 120; break;
        case 11: shift = 72; break;
        case 12: shift = 249; break;
        case 13: shift = 178; break;
        case 14: shift = 44; break;
        case 15: shift = 205; break;
        case 16: shift = 163; break;
        case 17: shift = 59; break;
        case 18: shift = 132; break;
        case 19: shift = 18; break;
        case 20: shift = 105; break;
        case 21: shift = 236; break;
        case 22: shift = 157; break;
        case 23: shift = 206; break;
        case 24: shift = 238; break;
        case 25: shift = 231; break;
        case 26: shift = 198; break;
        case 27: shift = 75; break;
        case 28: shift = 70; break;
        case 29: shift = 148; break;
        case 30: shift = 32; break;
        case 31: shift = 109; break;
        case 32: shift = 237; break;
        case 33: shift = 182; break;
        case 34: shift = 221; break;
        case 35: shift = 251; break;
        case 36: shift = 11; break;
        case 37: shift = 3; break;
        case 38: shift = 92; break;
        case 39: shift = 35; break;
        case 40: shift = 20; break;
        case 41: shift = 118; break;
        case 42: shift = 232; break;
        case 43: shift = 61; break;
        case 44: shift = 71; break;
        case 45: shift = 181; break;
        case 46: shift = 47; break;
        case 47: shift = 76; break;
        case 48: shift = 43; break;
        case 49: shift = 125; break;
        case 50: shift = 9; break;
        case 51: shift = 27; break;
        case 52: shift = 253; break;
        case 53: shift = 243; break;
        case 54: shift = 201; break;
        case 55: shift = 168; break;
        case 56: shift = 103; break;
        case 57: shift = 247; break;
        case 58: shift = 197; break;
        case 59: shift = 54; break;
        case 60: shift = 63; break;
        case 61: shift = 224; break;
        case 62: shift = 203; break;
        case 63: shift = 137; break;
        case 64: shift = 116; break;
        case 65: shift = 25; break;
        case 66: shift = 17; break;
        case 67: shift = 36; break;
        case 68: shift = 84; break;
        case 69: shift = 94; break;
        case 70: shift = 202; break;
        case 71: shift = 149; break;
        case 72: shift = 160; break;
        case 73: shift = 31; break;
        case 74: shift = 208; break;
        case 75: shift = 169; break;
        case 76: shift = 48; break;
        case 77: shift = 69; break;
        case 78: shift = 86; break;
        case 79: shift = 210; break;
        case 80: shift = 141; break;
        case 81: shift = 52; break;
        case 82: shift = 213; break;
        case 83: shift = 217; break;
        case 84: shift = 185; break;
        case 85: shift = 220; break;
        case 86: shift = 55; break;
        case 87: shift = 60; break;
        case 88: shift = 97; break;
        case 89: shift = 172; break;
        case 90: shift = 179; break;
        case 91: shift = 23; break;
        case 92: shift = 122; break;
        case 93: shift = 57; break;
        case 94: shift = 87; break;
        case 95: shift = 153; break;
        case 96: shift = 0; break;
        case 97: shift = 119; break;
        case 98: shift = 227; break;
        case 99: shift = 248; break;
        case 100: shift = 78; break;
        case 101: shift = 139; break;
        case 102: shift = 99; break;
        case 103: shift = 187; break;
        case 104: shift = 39; break;
        case 105: shift = 82; break;
        case 106: shift = 127; break;
        case 107: shift = 24; break;
        case 108: shift = 166; break;
        case 109: shift = 200; break;
        case 110: shift = 124; break;
        case 111: shift = 110; break;
        case 112: shift = 10; break;
        case 113: shift = 211; break;
        case 114: shift = 30; break;
        case 115: shift = 106; break;
        case 116: shift = 112; break;
        case 117: shift = 162; break;
        case 118: shift = 184; break;
        case 119: shift = 183; break;
        case 120: shift = 195; break;
        case 121: shift = 170; break;
        case 122: shift = 173; break;
        case 123: shift = 77; break;
        case 124: shift = 146; break;
        case 125: shift = 65; break;
        case 126: shift = 152; break;
        case 127: shift = 188; break;
        case 128: shift = 250; break;
        case 129: shift = 64; break;
        case 130: shift = 140; break;
        case 131: shift = 45; break;
        case 132: shift = 41; break;
        case 133: shift = 96; break;
        case 134: shift = 73; break;
        case 135: shift = 130; break;
        case 136: shift = 150; break;
        case 137: shift = 12; break;
        case 138: shift = 128; break;
        case 139: shift = 214; break;
        case 140: shift = 191; break;
        case 141: shift = 159; break;
        case 142: shift = 161; break;
        case 143: shift = 129; break;
        case 144: shift = 19; break;
        case 145: shift = 134; break;
        case 146: shift = 167; break;
        case 147: shift = 171; break;
        case 148: shift = 115; break;
        case 149: shift = 186; break;
        case 150: shift = 33; break;
        case 151: shift = 34; break;
        case 152: shift = 66; break;
        case 153: shift = 123; break;
        case 154: shift = 28; break;
        case 155: shift = 245; break;
        case 156: shift = 180; break;
        case 157: shift = 144; break;
        case 158: shift = 88; break;
        case 159: shift = 158; break;
        case 160: shift = 233; break;
        case 161: shift = 53; break;
        case 162: shift = 68; break;
        case 163: shift = 111; break;
        case 164: shift = 228; break;
        case 165: shift = 56; break;
        case 166: shift = 196; break;
        case 167: shift = 29; break;
        case 168: shift = 222; break;
        case 169: shift = 241; break;
        case 170: shift = 155; break;
        case 171: shift = 101; break;
        case 172: shift = 154; break;
        case 173: shift = 46; break;
        case 174: shift = 91; break;
        case 175: shift = 4; break;
        case 176: shift = 212; break;
        case 177: shift = 145; break;
        case 178: shift = 79; break;
        case 179: shift = 117; break;
        case 180: shift = 58; break;
        case 181: shift = 234; break;
        case 182: shift = 37; break;
        case 183: shift = 252; break;
        case 184: shift = 38; break;
        case 185: shift = 207; break;
        case 186: shift = 49; break;
        case 187: shift = 194; break;
        case 188: shift = 83; break;
        case 189: shift = 244; break;
        case 190: shift = 226; break;
        case 191: shift = 121; break;
        case 192: shift = 22; break;
        case 193: shift = 239; break;
        case 194: shift = 218; break;
        case 195: shift = 189; break;
        case 196: shift = 240; break;
        case 197: shift = 138; break;
        case 198: shift = 67; break;
        case 199: shift = 1; break;
        case 200: shift = 175; break;
        case 201: shift = 230; break;
        case 202: shift = 90; break;
        case 203: shift = 107; break;
        case 204: shift = 50; break;
        case 205: shift = 14; break;
        case 206: shift = 215; break;
        case 207: shift = 229; break;
        case 208: shift = 174; break;
        case 209: shift = 143; break;
        case 210: shift = 16; break;
        case 211: shift = 204; break;
        case 212: shift = 209; break;
        case 213: shift = 114; break;
        case 214: shift = 255; break;
        case 215: shift = 13; break;
        case 216: shift = 8; break;
        case 217: shift = 21; break;
        case 218: shift = 108; break;
        case 219: shift = 93; break;
        case 220: shift = 102; break;
        case 221: shift = 142; break;
        case 222: shift = 165; break;
        case 223: shift = 199; break;
        case 224: shift = 42; break;
        case 225: shift = 176; break;
        case 226: shift = 216; break;
        case 227: shift = 135; break;
        case 228: shift = 151; break;
        case 229: shift = 51; break;
        case 230: shift = 113; break;
        case 231: shift = 2; break;
        case 232: shift = 136; break;
        case 233: shift = 235; break;
        case 234: shift = 147; break;
        case 235: shift = 193; break;
        case 236: shift = 85; break;
        case 237: shift = 177; break;
        case 238: shift = 80; break;
        case 239: shift = 219; break;
        case 240: shift = 131; break;
        case 241: shift = 5; break;
        case 242: shift = 81; break;
        case 243: shift = 164; break;
        case 244: shift = 156; break;
        case 245: shift = 100; break;
        case 246: shift = 98; break;
        case 247: shift = 62; break;
        case 248: shift = 104; break;
        case 249: shift = 89; break;
        case 250: shift = 192; break;
        case 251: shift = 26; break;
        case 252: shift = 225; break;
        case 253: shift = 190; break;
        case 254: shift = 74; break;
        default: shift = 133; break;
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
      decryptedStrings[slot] = new String(chars).intern();
    }
    // return from cache
    return decryptedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
