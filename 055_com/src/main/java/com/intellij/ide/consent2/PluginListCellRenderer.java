package com.intellij.ide.consent2;

import com.intellij.account.core.Handle;
import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ErrorContext;
import com.intellij.ide.consent.RemoteAgreementService;
import com.intellij.ide.consent.model.ExpiringHandle;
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
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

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
  private final Map<String, Icon> logoCache = new HashMap<>();
  private final ClientSession bridge;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] result = new String[17];
    int index = 0;
    String source = "";
    int sourceLength = "".length();
    char step = '\u0004';
    int pos = -1;
    outer: while (true) {
      int seed = 24;
      pos++;
      String chunk = source.substring(pos, pos + step);
      int phase = -1;
      while (true) {
        int mode = phase;
        int phaseCopy = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int remaining = charCount;
        char[] chars1 = chars;
        int key = seed;
        int loop;
        if (charCount <= 1) {
          loop = 0;
        }
        else {
          loop = 1;
        }
        while (true) {
          if (loop != 0) {
            int rem = remaining;
            char[] chars2 = chars1;
            int key2 = key;
            remaining = rem;
            if (rem <= charIndex) {
              String str = new String(chars1).intern();
              int rem2 = remaining;
              switch (mode) {
                case 0:
                  result[index++] = str;
                  if ((pos += step) < sourceLength) {
                    step = source.charAt(pos);
                    break;
                  }
                  encodedStrings = result;
                  decodedStrings = new String[17];
                  break outer;
                default:
                  result[index++] = str;
                  if ((pos += step) < sourceLength) {
                    step = source.charAt(pos);
                    continue outer;
                  }
                  source = "";
                  sourceLength = "".length();
                  step = '\u0011';
                  pos = -1;
                  break;
              }
              seed = 94;
              pos++;
              chunk = source.substring(pos, pos + step);
              phase = 0;
              break;
            }
            loop = 0;
            continue;
          }
          int rem = key;
          char[] chars2 = chars1;
          int idx = charIndex;
          while (true) {
            char[] chars3 = chars2;
            int idx2 = idx;
            int k = rem;
            char ch = chars2[idx];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 74;
                break;
              case 1:
                mask = 112;
                break;
              case 2:
                mask = 29;
                break;
              case 3:
                mask = 62;
                break;
              case 4:
                mask = 10;
                break;
              case 5:
                mask = 88;
                break;
              default:
                mask = 103;
                break;
            }
            chars3[idx2] = (char)(ch ^ (k ^ mask));
            charIndex++;
            if (key != 0) {
              loop = 1;
              break;
            }
            rem = key;
            chars2 = chars1;
            idx = key;
          }
        }
      }
    }
  }

  private static void requestPluginList(long key, Consumer consumer) {
    try {
      int flag = ControlFlags.getMode();
      if (key >= 0L && flag == 0) {
        if (PluginManagerCore.arePluginsInitialized()) {
          Object[] pluginArgs = ReflectionHelper.args(PluginManagerCore.getPlugins());
          Method method = ReflectionHelper.method(-2818801534673824917L, key);
          Object result;
          try {
            result = method.invoke(null, pluginArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ReflectionHelper.args(result);
          Method accept = ReflectionHelper.method(-2827368852825186407L, key);
          try {
            accept.invoke(consumer, resultArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      else if (flag == 0) {
        return;
      }
      // Plugins are not loaded yet: deliver the list on the EDT once it is available.
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      Object[] callbackArgs = ReflectionHelper.args(consumer, (Executor)runnable -> SwingUtilities.invokeLater(runnable));
      Method method = ReflectionHelper.method(-2633516293714803398L, key);
      try {
        method.invoke(enabledPluginRawList, callbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public PluginListCellRenderer(int high, int low, ClientSession bridge, char tag) {
    try {
      long packed = (long)high << 32 | (long)low << 48 >>> 32 | (long)tag << 48 >>> 48;
      long mixed = packed ^ 0x2b3efc8bd5f6L;
      // Fills the logo cache with the icons of plugins that have a product code.
      Object[] requestArgs = ReflectionHelper.args(mixed, (Consumer<List>)plugins -> {
        try {
          long listKey = 17503909035462L;
          int flag = ControlFlags.getState();
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method method1 = ReflectionHelper.method(-4835873902122131020L, listKey);
          Iterator iterator;
          try {
            iterator = (Iterator)method1.invoke(plugins, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          do {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method method2 = ReflectionHelper.method(-4835111460434328571L, listKey);
            boolean hasNext;
            try {
              hasNext = (Boolean)method2.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext)
              return;
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method method3 = ReflectionHelper.method(-4835040122691807577L, listKey);
            Object next;
            try {
              next = method3.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor)next;
            IdeaPluginDescriptor descriptor1 = descriptor;
            if (flag != 0 && descriptor1.getProductCode() == null)
              continue;
            Icon icon = PluginLogoApi.getIcon(descriptor1, 40, 40, null);

            Object cache = ReflectionHelper.field(-4618763956633266922L, listKey).get(this);
            Object[] putArgs = ReflectionHelper.args(descriptor.getProductCode(), icon);
            Method method4 = ReflectionHelper.method(-4869562372170449747L, listKey);
            try {
              method4.invoke(cache, putArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          while (flag != 0);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method method = ReflectionHelper.method(1046024651978223164L, packed);
      try {
        method.invoke(null, requestArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.bridge = bridge;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public Component buildCell(JList list, ErrorContext context, int index, boolean selected, boolean cellHasFocus, long key) {
    try {
      long keyA = key ^ 0x525d0a202825L;
      long keyB = key ^ 0x7e5a17a93ed3L;
      long keyC = key ^ 0x611b41af623bL;
      int high = (int)(keyC >>> 32);
      int mid = (int)(keyC << 32 >>> 48);
      int low = (int)(keyC << 48 >>> 48);
      long keyD = key ^ 0x1c3eeec08484L;
      long keyE = key ^ 0x773c6dc2c7cdL;
      int nameHigh = (int)(keyE >>> 32);
      int nameMid = (int)(keyE << 32 >>> 48);
      int nameLow = (int)(keyE << 48 >>> 48);
      long keyF = key ^ 0x7e4a060a55a7L;
      long keyG = key ^ 0x77aabf4e9593L;
      long keyH = key ^ 0x405cdaefdfd0L;
      long keyI = key ^ 0x6c0ab848aef7L;
      long keyJ = key ^ 0x7a203db44650L;
      int flag = ControlFlags.getState();
      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);

      Color listForeground = UIUtil.getListForeground(selected, true);

      Object serviceOwner = ReflectionHelper.field(-3694860891256322169L, key).get(this);
      Object[] serviceArgs = ReflectionHelper.args(context, keyA);
      Method method = ReflectionHelper.method(-3527798464978201114L, key);
      RemoteAgreementService service;
      try {
        service = (RemoteAgreementService)method.invoke(serviceOwner, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object target = service;
      if (key >= 0L && (flag == 0 || target != null)) {
        Object[] handleArgs = ReflectionHelper.args(keyB);
        Method method1 = ReflectionHelper.method(-3483482956139214864L, key);
        try {
          target = method1.invoke(target, handleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Handle handler = (Handle)target;
      boolean isFlag;
      if (key > 0L && flag != 0 && handler == null) {
        isFlag = true;
      }
      else {
        Object[] flagArgs = ReflectionHelper.args(key > 0L ? high : flag, mid, (char)low);
        Method method1 = ReflectionHelper.method(-3481800477513233661L, key);
        try {
          isFlag = (Boolean)method1.invoke(handler, flagArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] iconArgs = ReflectionHelper.args(context, keyD, isFlag);
      Method iconMethod = ReflectionHelper.method(-3694696153269977933L, key);
      Icon icon;
      try {
        icon = (Icon)iconMethod.invoke(this, iconArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(icon);
      label.setBorder(JBUI.Borders.empty(6, 10));
      panel.add(label, decode(-287305440 - -(char)-4267, 287174370 + (char)-28225, (int)key));

      Box box = new JBBox(BoxLayout.Y_AXIS);
      box.add(Box.createVerticalGlue());
      box.setBorder(JBUI.Borders.emptyRight(10));

      Object nameOwner = ReflectionHelper.field(-3694860891256322169L, key).get(this);
      Object[] nameArgs = ReflectionHelper.args(context, nameHigh, nameMid, (char)nameLow);
      Method nameMethod = ReflectionHelper.method(-3463270764002513452L, key);
      String name;
      try {
        name = (String)nameMethod.invoke(nameOwner, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel nameLabel = new JLabel(name);
      nameLabel.setFont(nameLabel.getFont().deriveFont(13f).deriveFont(Font.BOLD));
      nameLabel.setForeground(listForeground);
      box.add(nameLabel);
      box.add(Box.createVerticalStrut(JBUI.scale(3)));

      Object[] subtitleArgs = ReflectionHelper.args(context, keyF);
      Method subtitleMethod = ReflectionHelper.method(-3694753101712251700L, key);
      String subtitle;
      try {
        subtitle = (String)subtitleMethod.invoke(this, subtitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel subtitleLabel = new JLabel(subtitle);
      Color color;
      if (key > 0L && flag != 0 && handler == null) {
        color = listForeground;
      }
      else {
        Object[] flagArgs = ReflectionHelper.args(key > 0L ? high : flag, mid, (char)low);
        Method flagMethod = ReflectionHelper.method(-3481800477513233661L, key);
        boolean flagged;
        try {
          flagged = (Boolean)flagMethod.invoke(handler, flagArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag != 0 && !flagged) {
          color = listForeground;
        }
        else if (flag != 0 ? selected : flagged) {
          Object[] colorArgs = ReflectionHelper.noArgs();
          Method colorMethod = ReflectionHelper.method(-3694524912226103144L, key);
          try {
            color = (JBColor)colorMethod.invoke(null, colorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] colorArgs = ReflectionHelper.args(keyG);
          Method colorMethod = ReflectionHelper.method(-3694597933964895637L, key);
          try {
            color = (JBColor)colorMethod.invoke(null, colorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Color subtitleColor = color;
      subtitleLabel.setForeground(subtitleColor);
      if (key <= 0L || flag != 0) {
        if (key > 0L ? !SystemInfo.isWindows : flag == 0) {
          Font font = subtitleLabel.getFont();
          subtitleLabel.setFont(font.deriveFont(font.getSize() - 1f));
        }
        box.add(subtitleLabel);
        box.add(Box.createVerticalGlue());
        panel.add(box, decode(-287305440 - -(char)-4268, 287174370 + (char)-22504, (int)key));
      }

      SelectablePanel selectablePanel = SelectablePanel.wrap(panel);

      int top = selected ? 1 : 0;
      int inset = flag;
      if (key >= 0L) {
        if (flag != 0) {
          if (selected) {
            selectablePanel.setSelectionColor(UIUtil.getListBackground(selected, true));
          }
          selectablePanel.setBackground(UIUtil.getListBackground());
          selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
          top = 0;
        }
        inset = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
      }
      JBInsets insets = JBUI.insets(top, inset);
      selectablePanel.setSelectionInsets(insets);
      selectablePanel.setBorder(JBUI.Borders.empty(insets));

      // Rows get a group header where their group starts.
      Component component = selectablePanel;
      Object[] currentArgs = ReflectionHelper.args(context, keyH);
      Method currentMethod = ReflectionHelper.method(-3694797964955250807L, key);
      boolean current;
      try {
        current = (Boolean)currentMethod.invoke(this, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean recheck = false;
      boolean groupStart = false;
      boolean firstOther = false;
      if (flag == 0) {
        firstOther = !current;
      }
      else if (!current) {
        recheck = true;
      }
      else if (key <= 0L) {
        firstOther = index == 0;
      }
      else if (index == 0) {
        groupStart = true;
      }
      else {
        Object[] previousArgs = ReflectionHelper.args((ErrorContext)list.getModel().getElementAt(index - 1), keyH);
        Method previousMethod = ReflectionHelper.method(-3694797964955250807L, key);
        boolean previous;
        try {
          previous = (Boolean)previousMethod.invoke(this, previousArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!previous) {
          groupStart = true;
        }
        else {
          recheck = true;
        }
      }
      if (recheck) {
        Object[] againArgs = ReflectionHelper.args(context, keyH);
        Method againMethod = ReflectionHelper.method(-3694797964955250807L, key);
        boolean again;
        try {
          again = (Boolean)againMethod.invoke(this, againArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        firstOther = !again && index == 0;
      }
      if (groupStart) {
        Object[] captionArgs = ReflectionHelper.args(decode(-287305440 - -(char)-4265, -287174370 + -(char)-24485, (int)key), keyI, new Object[0]);
        Method captionMethod = ReflectionHelper.method(-3477007029897024452L, key);
        Object caption;
        try {
          caption = captionMethod.invoke(null, captionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] panelArgs = ReflectionHelper.args(keyJ, list, selectablePanel, caption, false);
        Method panelMethod = ReflectionHelper.method(-3694413678459652076L, key);
        try {
          component = (JPanel)panelMethod.invoke(null, panelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else if (firstOther) {
        Object[] captionArgs = ReflectionHelper.args(decode(-287305440 - -(char)-4266, -287305440 - -(char)-1987, (int)key), keyI, new Object[0]);
        Method captionMethod = ReflectionHelper.method(-3477007029897024452L, key);
        Object caption;
        try {
          caption = captionMethod.invoke(null, captionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] panelArgs = ReflectionHelper.args(keyJ, list, selectablePanel, caption, true);
        Method panelMethod = ReflectionHelper.method(-3694413678459652076L, key);
        try {
          component = (JPanel)panelMethod.invoke(null, panelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((JPanel)component).getAccessibleContext()
        .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(), decode(-287305440 - -(char)-4271, 287174370 + (char)-19400, (int)key),
                                                                          subtitleLabel.getText()));
      Component result = component;
      if (key >= 0L && CodeWithMeGuestBundle.g() != null) {
        flag++;
        ControlFlags.setState(flag);
      }
      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Wraps the row together with a group header separator.
   */
  private static @NotNull JPanel createSeparatedPanel(long key, JList list, @Nls SelectablePanel panel, @Nls String caption, boolean hideLine) {
    try {
      Box box = new JBBox(BoxLayout.X_AXIS);
      box.setOpaque(true);
      box.setBackground(list.getBackground());
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(caption);
      separator.setHideLine(hideLine);
      separator.setCaptionCentered(false);
      box.add(separator);
      JPanel separatedPanel = new SectionPanel(new BorderLayout());
      separatedPanel.add(panel, decode(-749327190 + -(char)-6518, -749327190 + -(char)-20560, (int)key));
      separatedPanel.add(box, decode(-749327190 + -(char)-6521, 749458260 - (char)-5312, (int)key));
      if (key >= 0L && separatedPanel == null) {
        Object[] failArgs = ReflectionHelper.args(0);
        Method method = ReflectionHelper.method(-8436520428121183394L, key);
        try {
          method.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return separatedPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private boolean isSameItem(ErrorContext context, long key) {
    try {
      long keyA = key ^ 0x5b5c3cfdb0a1L;
      int high = (int)(keyA >>> 32);
      int mid = (int)(keyA << 32 >>> 48);
      int low = (int)(keyA << 48 >>> 48);
      int flag = ControlFlags.getMode();
      Object owner = ReflectionHelper.field(1398780845669537879L, key).get(this);
      Object[] otherArgs = ReflectionHelper.args(high, mid, (char)low);
      Method method = ReflectionHelper.method(1165743396569142984L, key);
      ErrorContext other;
      try {
        other = (ErrorContext)method.invoke(owner, otherArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equals = context.equals(other);
      if (flag == 0)
        equals = !equals;
      return equals;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NlsContexts.Label String getSubtitle(ErrorContext context, long key) {
    try {
      long keyA = key ^ 0x2c170c2a7d82L;
      long keyB = key ^ 0x1011a36b74L;
      long keyC = key ^ 0x3e16dce58a77L;
      long keyD = key ^ 0x1240be42fb50L;
      long keyE = key ^ 0x1f5147a5379cL;
      int high = (int)(keyE >>> 32);
      int mid = (int)(keyE << 32 >>> 48);
      int low = (int)(keyE << 48 >>> 48);
      long keyF = key ^ 0x6b474ff5df7fL;
      int flag = ControlFlags.getState();
      if (context == (ErrorContext)ReflectionHelper.field(-7411622273814870764L, key).get(null)) {
        return " ";
      }
      Object serviceOwner = ReflectionHelper.field(-7413406768230477280L, key).get(this);
      Object[] serviceArgs = ReflectionHelper.args(context, keyA);
      Method method = ReflectionHelper.method(-7300964231463829439L, key);
      RemoteAgreementService service;
      try {
        service = (RemoteAgreementService)method.invoke(serviceOwner, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object target = service;
      if (key >= 0L && (flag == 0 || target != null)) {
        Object[] handleArgs = ReflectionHelper.args(keyB);
        Method method1 = ReflectionHelper.method(-7345563410329005481L, key);
        try {
          target = method1.invoke(target, handleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Handle handler = (Handle)target;
      if (key > 0L && flag != 0 && handler == null) {
        Object[] sameArgs = ReflectionHelper.args(context, keyC);
        Method sameMethod = ReflectionHelper.method(-7413471883627341266L, key);
        boolean same;
        try {
          same = (Boolean)sameMethod.invoke(this, sameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (same) {
          Object[] messageArgs = ReflectionHelper.args(decode(-387180780 + -(char)-16065, 387180780 + (char)-72, (int)key), keyD, new Object[0]);
          Method messageMethod = ReflectionHelper.method(-7343032549054482021L, key);
          try {
            return (String)messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] messageArgs = ReflectionHelper.args(decode(-387180780 + -(char)-16070, -387180780 + -(char)-4854, (int)key), keyD, new Object[0]);
        Method messageMethod = ReflectionHelper.method(-7343032549054482021L, key);
        try {
          return (String)messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag != 0) {
        Object[] flagArgs = ReflectionHelper.args(high, mid, (char)low);
        Method flagMethod = ReflectionHelper.method(-7347246055894573404L, key);
        boolean isFlag;
        try {
          isFlag = (Boolean)flagMethod.invoke(handler, flagArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (isFlag) {
          Object[] messageArgs = ReflectionHelper.args(decode(-387180780 + -(char)-16071, 387180780 + (char)-22466, (int)key), keyD, new Object[0]);
          Method messageMethod = ReflectionHelper.method(-7343032549054482021L, key);
          try {
            return (String)messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] dateArgs = ReflectionHelper.args(keyF);
      Method dateMethod = ReflectionHelper.method(-7324944546167600140L, key);
      Date date;
      try {
        date = (Date)dateMethod.invoke(handler, dateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key < 0L) {
        return (String)(Object)date;
      }
      if (date != null) {
        int slot = handler instanceof ExpiringHandle ? 1 : 0;
        if (key <= 0L || slot == 0) {
          if (key > 0L) {
            slot = -387180780 + -(char)-16069;
          }
          Object[] messageArgs = ReflectionHelper.args(decode(slot, -387180780 + -(char)-8709, (int)key), keyD, new Object[]{});
          Method messageMethod = ReflectionHelper.method(-7343032549054482021L, key);
          try {
            return (String)messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] messageArgs = ReflectionHelper.args(decode(-387180780 + -(char)-16068, 387180780 + (char)-4967, (int)key), keyD, new Object[0]);
      Method messageMethod = ReflectionHelper.method(-7343032549054482021L, key);
      try {
        return (String)messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private Icon getPluginIcon(ErrorContext context, long key, boolean disabled) {
    try {
      long keyA = key ^ 0x5c62342f5b54L;
      long keyB = key ^ 0x7b18d3c246f8L;
      int high = (int)(keyB >>> 32);
      int mid = (int)(keyB << 32 >>> 48);
      int low = (int)(keyB << 48 >>> 48);
      int flag = ControlFlags.getState();
      Icon icon;
      if (flag == 0) {
        icon = (Icon)(Object)this;
      }
      else {
        Object[] matchArgs = ReflectionHelper.args(context, keyA);
        Method method = ReflectionHelper.method(5205436510693821197L, key);
        boolean matches;
        try {
          matches = (Boolean)method.invoke(this, matchArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          Object cache = ReflectionHelper.field(5205212215994933964L, key).get(this);
          Object[] codeArgs = ReflectionHelper.args(high, mid, (char)low);
          Method codeMethod = ReflectionHelper.method(5404450085622313009L, key);
          Object code;
          try {
            code = codeMethod.invoke(context, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] lookupArgs = ReflectionHelper.args(code);
          Method lookupMethod = ReflectionHelper.method(5453894362098443378L, key);
          try {
            icon = (Icon)lookupMethod.invoke(cache, lookupArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
        }
      }
      Object result2 = icon;
      if (key >= 0L && context == (ErrorContext)ReflectionHelper.field(5190331206653088823L, key).get(null)) {
        result2 = AllIcons.Plugins.PluginLogo;
      }
      if (result2 == null)
        return null;
      if (disabled) {
        LayeredIcon icon1 = new LayeredIcon(2);
        icon1.setIcon((Icon)result2, 0, 0);
        icon1.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        result2 = icon1;
      }
      return (Icon)result2;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull JBColor getAccentColor(long key) {
    try {
      JBColor colorValue = JBColor.namedColor(decode(1370467920 - 6246, 1370467920 - 11299, (int)key), new JBColor(new Color(0xC7222D), DarculaColors.RED));
      if (key > 0L && colorValue == null) {
        Object[] failArgs = ReflectionHelper.args(1);
        Method method = ReflectionHelper.method(6424517720497748125L, key);
        try {
          method.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return colorValue;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static JBColor getHighlightColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    try {
      long key = 7926570782166L;
      Object[] cellArgs = ReflectionHelper.args(
        list,
        (ErrorContext)value,
        index,
        isSelected,
        cellHasFocus,
        key ^ 0x6ea99d71434eL
      );
      Method method = ReflectionHelper.method(-8085974495918271576L, key);
      try {
        return (Component)method.invoke(this, cellArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void fail(int code) {
    long key = 27347984943785L;
    int flag = ControlFlags.getMode();
    String format = decode(-1928170770 - 11941, -1928170770 - 22217, (int)key);
    Object[] args = new Object[2];
    args[0] = decode(-1928170770 - 11940, 1928170770 + 14859, (int)key);
    if (flag == 0) {
      switch (code) {
        case 1:
          args[1] = decode(-1928170770 - 11930, -1928170770 - 23085, (int)key);
          break;
        default:
          args[1] = decode(-1928170770 - 11939, 1928170770 + 15718, (int)key);
          break;
      }
    }
    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }

  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  /**
   * Decodes and caches the string stored in the slot selected by the given seeds.
   */
  private static String decode(final int slotSeed, final int cipherSeed, final int key) {
    final int index = (slotSeed ^ key ^ 0xFFFFCEED) & 0xFFFF;
    if (PluginListCellRenderer.decodedStrings[index] == null) {
      final char[] encoded = PluginListCellRenderer.encodedStrings[index].toCharArray();
      final int i = encoded[0] & 0xFF;
      final int shift;
      switch (i) {
        case 0: {
          shift = 77;
          break;
        }
        case 1: {
          shift = 109;
          break;
        }
        case 2: {
          shift = 204;
          break;
        }
        case 3: {
          shift = 83;
          break;
        }
        case 4: {
          shift = 188;
          break;
        }
        case 5: {
          shift = 111;
          break;
        }
        case 6: {
          shift = 29;
          break;
        }
        case 7: {
          shift = 6;
          break;
        }
        case 8: {
          shift = 193;
          break;
        }
        case 9: {
          shift = 72;
          break;
        }
        case 10: {
          shift = 152;
          break;
        }
        case 11: {
          shift = 2;
          break;
        }
        case 12: {
          shift = 189;
          break;
        }
        case 13: {
          shift = 190;
          break;
        }
        case 14: {
          shift = 44;
          break;
        }
        case 15: {
          shift = 186;
          break;
        }
        case 16: {
          shift = 220;
          break;
        }
        case 17: {
          shift = 167;
          break;
        }
        case 18: {
          shift = 1;
          break;
        }
        case 19: {
          shift = 222;
          break;
        }
        case 20: {
          shift = 239;
          break;
        }
        case 21: {
          shift = 227;
          break;
        }
        case 22: {
          shift = 146;
          break;
        }
        case 23: {
          shift = 91;
          break;
        }
        case 24: {
          shift = 81;
          break;
        }
        case 25: {
          shift = 8;
          break;
        }
        case 26: {
          shift = 131;
          break;
        }
        case 27: {
          shift = 242;
          break;
        }
        case 28: {
          shift = 196;
          break;
        }
        case 29: {
          shift = 24;
          break;
        }
        case 30: {
          shift = 14;
          break;
        }
        case 31: {
          shift = 82;
          break;
        }
        case 32: {
          shift = 87;
          break;
        }
        case 33: {
          shift = 107;
          break;
        }
        case 34: {
          shift = 202;
          break;
        }
        case 35: {
          shift = 61;
          break;
        }
        case 36: {
          shift = 191;
          break;
        }
        case 37: {
          shift = 206;
          break;
        }
        case 38: {
          shift = 215;
          break;
        }
        case 39: {
          shift = 11;
          break;
        }
        case 40: {
          shift = 217;
          break;
        }
        case 41: {
          shift = 169;
          break;
        }
        case 42: {
          shift = 74;
          break;
        }
        case 43: {
          shift = 10;
          break;
        }
        case 44: {
          shift = 252;
          break;
        }
        case 45: {
          shift = 140;
          break;
        }
        case 46: {
          shift = 150;
          break;
        }
        case 47: {
          shift = 45;
          break;
        }
        case 48: {
          shift = 94;
          break;
        }
        case 49: {
          shift = 201;
          break;
        }
        case 50: {
          shift = 254;
          break;
        }
        case 51: {
          shift = 253;
          break;
        }
        case 52: {
          shift = 136;
          break;
        }
        case 53: {
          shift = 78;
          break;
        }
        case 54: {
          shift = 86;
          break;
        }
        case 55: {
          shift = 236;
          break;
        }
        case 56: {
          shift = 5;
          break;
        }
        case 57: {
          shift = 232;
          break;
        }
        case 58: {
          shift = 212;
          break;
        }
        case 59: {
          shift = 79;
          break;
        }
        case 60: {
          shift = 127;
          break;
        }
        case 61: {
          shift = 164;
          break;
        }
        case 62: {
          shift = 198;
          break;
        }
        case 63: {
          shift = 160;
          break;
        }
        case 64: {
          shift = 168;
          break;
        }
        case 65: {
          shift = 166;
          break;
        }
        case 66: {
          shift = 51;
          break;
        }
        case 67: {
          shift = 85;
          break;
        }
        case 68: {
          shift = 173;
          break;
        }
        case 69: {
          shift = 224;
          break;
        }
        case 70: {
          shift = 103;
          break;
        }
        case 71: {
          shift = 148;
          break;
        }
        case 72: {
          shift = 64;
          break;
        }
        case 73: {
          shift = 69;
          break;
        }
        case 74: {
          shift = 52;
          break;
        }
        case 75: {
          shift = 38;
          break;
        }
        case 76: {
          shift = 185;
          break;
        }
        case 77: {
          shift = 47;
          break;
        }
        case 78: {
          shift = 250;
          break;
        }
        case 79: {
          shift = 20;
          break;
        }
        case 80: {
          shift = 179;
          break;
        }
        case 81: {
          shift = 218;
          break;
        }
        case 82: {
          shift = 4;
          break;
        }
        case 83: {
          shift = 129;
          break;
        }
        case 84: {
          shift = 132;
          break;
        }
        case 85: {
          shift = 145;
          break;
        }
        case 86: {
          shift = 106;
          break;
        }
        case 87: {
          shift = 237;
          break;
        }
        case 88: {
          shift = 143;
          break;
        }
        case 89: {
          shift = 133;
          break;
        }
        case 90: {
          shift = 101;
          break;
        }
        case 91: {
          shift = 0;
          break;
        }
        case 92: {
          shift = 96;
          break;
        }
        case 93: {
          shift = 58;
          break;
        }
        case 94: {
          shift = 108;
          break;
        }
        case 95: {
          shift = 214;
          break;
        }
        case 96: {
          shift = 197;
          break;
        }
        case 97: {
          shift = 124;
          break;
        }
        case 98: {
          shift = 110;
          break;
        }
        case 99: {
          shift = 59;
          break;
        }
        case 100: {
          shift = 56;
          break;
        }
        case 101: {
          shift = 12;
          break;
        }
        case 102: {
          shift = 120;
          break;
        }
        case 103: {
          shift = 35;
          break;
        }
        case 104: {
          shift = 249;
          break;
        }
        case 105: {
          shift = 170;
          break;
        }
        case 106: {
          shift = 233;
          break;
        }
        case 107: {
          shift = 49;
          break;
        }
        case 108: {
          shift = 105;
          break;
        }
        case 109: {
          shift = 9;
          break;
        }
        case 110: {
          shift = 176;
          break;
        }
        case 111: {
          shift = 245;
          break;
        }
        case 112: {
          shift = 54;
          break;
        }
        case 113: {
          shift = 139;
          break;
        }
        case 114: {
          shift = 34;
          break;
        }
        case 115: {
          shift = 30;
          break;
        }
        case 116: {
          shift = 211;
          break;
        }
        case 117: {
          shift = 230;
          break;
        }
        case 118: {
          shift = 53;
          break;
        }
        case 119: {
          shift = 18;
          break;
        }
        case 120: {
          shift = 37;
          break;
        }
        case 121: {
          shift = 112;
          break;
        }
        case 122: {
          shift = 183;
          break;
        }
        case 123: {
          shift = 98;
          break;
        }
        case 124: {
          shift = 241;
          break;
        }
        case 125: {
          shift = 154;
          break;
        }
        case 126: {
          shift = 219;
          break;
        }
        case 127: {
          shift = 104;
          break;
        }
        case 128: {
          shift = 192;
          break;
        }
        case 129: {
          shift = 238;
          break;
        }
        case 130: {
          shift = 155;
          break;
        }
        case 131: {
          shift = 187;
          break;
        }
        case 132: {
          shift = 149;
          break;
        }
        case 133: {
          shift = 213;
          break;
        }
        case 134: {
          shift = 243;
          break;
        }
        case 135: {
          shift = 221;
          break;
        }
        case 136: {
          shift = 25;
          break;
        }
        case 137: {
          shift = 251;
          break;
        }
        case 138: {
          shift = 125;
          break;
        }
        case 139: {
          shift = 205;
          break;
        }
        case 140: {
          shift = 200;
          break;
        }
        case 141: {
          shift = 115;
          break;
        }
        case 142: {
          shift = 244;
          break;
        }
        case 143: {
          shift = 90;
          break;
        }
        case 144: {
          shift = 19;
          break;
        }
        case 145: {
          shift = 50;
          break;
        }
        case 146: {
          shift = 171;
          break;
        }
        case 147: {
          shift = 70;
          break;
        }
        case 148: {
          shift = 88;
          break;
        }
        case 149: {
          shift = 153;
          break;
        }
        case 150: {
          shift = 223;
          break;
        }
        case 151: {
          shift = 175;
          break;
        }
        case 152: {
          shift = 128;
          break;
        }
        case 153: {
          shift = 33;
          break;
        }
        case 154: {
          shift = 40;
          break;
        }
        case 155: {
          shift = 113;
          break;
        }
        case 156: {
          shift = 209;
          break;
        }
        case 157: {
          shift = 240;
          break;
        }
        case 158: {
          shift = 89;
          break;
        }
        case 159: {
          shift = 122;
          break;
        }
        case 160: {
          shift = 199;
          break;
        }
        case 161: {
          shift = 123;
          break;
        }
        case 162: {
          shift = 231;
          break;
        }
        case 163: {
          shift = 229;
          break;
        }
        case 164: {
          shift = 80;
          break;
        }
        case 165: {
          shift = 68;
          break;
        }
        case 166: {
          shift = 46;
          break;
        }
        case 167: {
          shift = 43;
          break;
        }
        case 168: {
          shift = 7;
          break;
        }
        case 169: {
          shift = 246;
          break;
        }
        case 170: {
          shift = 158;
          break;
        }
        case 171: {
          shift = 63;
          break;
        }
        case 172: {
          shift = 31;
          break;
        }
        case 173: {
          shift = 76;
          break;
        }
        case 174: {
          shift = 225;
          break;
        }
        case 175: {
          shift = 97;
          break;
        }
        case 176: {
          shift = 228;
          break;
        }
        case 177: {
          shift = 26;
          break;
        }
        case 178: {
          shift = 92;
          break;
        }
        case 179: {
          shift = 42;
          break;
        }
        case 180: {
          shift = 163;
          break;
        }
        case 181: {
          shift = 255;
          break;
        }
        case 182: {
          shift = 208;
          break;
        }
        case 183: {
          shift = 147;
          break;
        }
        case 184: {
          shift = 100;
          break;
        }
        case 185: {
          shift = 119;
          break;
        }
        case 186: {
          shift = 174;
          break;
        }
        case 187: {
          shift = 138;
          break;
        }
        case 188: {
          shift = 141;
          break;
        }
        case 189: {
          shift = 118;
          break;
        }
        case 190: {
          shift = 55;
          break;
        }
        case 191: {
          shift = 102;
          break;
        }
        case 192: {
          shift = 67;
          break;
        }
        case 193: {
          shift = 137;
          break;
        }
        case 194: {
          shift = 135;
          break;
        }
        case 195: {
          shift = 159;
          break;
        }
        case 196: {
          shift = 99;
          break;
        }
        case 197: {
          shift = 27;
          break;
        }
        case 198: {
          shift = 114;
          break;
        }
        case 199: {
          shift = 207;
          break;
        }
        case 200: {
          shift = 23;
          break;
        }
        case 201: {
          shift = 3;
          break;
        }
        case 202: {
          shift = 48;
          break;
        }
        case 203: {
          shift = 13;
          break;
        }
        case 204: {
          shift = 142;
          break;
        }
        case 205: {
          shift = 116;
          break;
        }
        case 206: {
          shift = 39;
          break;
        }
        case 207: {
          shift = 216;
          break;
        }
        case 208: {
          shift = 184;
          break;
        }
        case 209: {
          shift = 134;
          break;
        }
        case 210: {
          shift = 177;
          break;
        }
        case 211: {
          shift = 32;
          break;
        }
        case 212: {
          shift = 60;
          break;
        }
        case 213: {
          shift = 66;
          break;
        }
        case 214: {
          shift = 181;
          break;
        }
        case 215: {
          shift = 62;
          break;
        }
        case 216: {
          shift = 248;
          break;
        }
        case 217: {
          shift = 157;
          break;
        }
        case 218: {
          shift = 203;
          break;
        }
        case 219: {
          shift = 57;
          break;
        }
        case 220: {
          shift = 235;
          break;
        }
        case 221: {
          shift = 162;
          break;
        }
        case 222: {
          shift = 144;
          break;
        }
        case 223: {
          shift = 226;
          break;
        }
        case 224: {
          shift = 130;
          break;
        }
        case 225: {
          shift = 75;
          break;
        }
        case 226: {
          shift = 117;
          break;
        }
        case 227: {
          shift = 15;
          break;
        }
        case 228: {
          shift = 182;
          break;
        }
        case 229: {
          shift = 178;
          break;
        }
        case 230: {
          shift = 73;
          break;
        }
        case 231: {
          shift = 180;
          break;
        }
        case 232: {
          shift = 126;
          break;
        }
        case 233: {
          shift = 41;
          break;
        }
        case 234: {
          shift = 172;
          break;
        }
        case 235: {
          shift = 95;
          break;
        }
        case 236: {
          shift = 156;
          break;
        }
        case 237: {
          shift = 28;
          break;
        }
        case 238: {
          shift = 234;
          break;
        }
        case 239: {
          shift = 65;
          break;
        }
        case 240: {
          shift = 22;
          break;
        }
        case 241: {
          shift = 16;
          break;
        }
        case 242: {
          shift = 210;
          break;
        }
        case 243: {
          shift = 247;
          break;
        }
        case 244: {
          shift = 151;
          break;
        }
        case 245: {
          shift = 21;
          break;
        }
        case 246: {
          shift = 194;
          break;
        }
        case 247: {
          shift = 165;
          break;
        }
        case 248: {
          shift = 36;
          break;
        }
        case 249: {
          shift = 17;
          break;
        }
        case 250: {
          shift = 195;
          break;
        }
        case 251: {
          shift = 121;
          break;
        }
        case 252: {
          shift = 161;
          break;
        }
        case 253: {
          shift = 71;
          break;
        }
        case 254: {
          shift = 84;
          break;
        }
        default: {
          shift = 93;
          break;
        }
      }
      int offset = shift;
      int mix;
      int evenKey = (mix = (cipherSeed ^ key)) & 0xFF;
      evenKey -= offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = (mix & 0xFFFF) >>> 8;
      oddKey -= offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < encoded.length; pos++) {
        if (pos % 2 == 0) {
          encoded[pos] = (char)(encoded[pos] ^ evenKey);
          evenKey = (evenKey << 5 | evenKey >>> 3);
          evenKey = (evenKey ^ encoded[pos]) & 0xFF;
        }
        else {
          encoded[pos] = (char)(encoded[pos] ^ oddKey);
          oddKey = (oddKey << 5 | oddKey >>> 3);
          oddKey = (oddKey ^ encoded[pos]) & 0xFF;
        }
      }
      decodedStrings[index] = new String(encoded).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
