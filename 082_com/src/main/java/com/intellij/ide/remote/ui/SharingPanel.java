package com.intellij.ide.remote.ui;

import com.intellij.ide.remote.GuardToken;
import com.intellij.ide.codeWithMe.action.ActionCommand;
import com.intellij.ide.codeWithMe.action.ActionItem;
import com.intellij.ide.codeWithMe.action.AsyncSource;
import com.intellij.ide.codeWithMe.action.ButtonItem;
import com.intellij.ide.codeWithMe.action.Checkable;
import com.intellij.ide.codeWithMe.action.CountedItem;
import com.intellij.ide.codeWithMe.action.ExpiredResult;
import com.intellij.ide.codeWithMe.action.ExpiryResult;
import com.intellij.ide.codeWithMe.action.TitledItem;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class SharingPanel extends NotificationBanner<Checkable> {
  SharingPanel(@NotNull Checkable presenter, long key) {
    super(key ^ 0x1da631c3bd99L, checkNotNull(presenter));
  }

  private static Checkable checkNotNull(Checkable presenter) {
    if (presenter == null) {
      raiseError(0);
    }
    return presenter;
  }

  @Override
  int computeFlags(char keyHigh, int keyMiddle, short keyLow) {
    return 0;
  }

  @Override
  protected boolean isBannerEnabled() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    long panelKey = key ^ 0x1c57f5f48a13L;
    long iconKey = key ^ 0x2c0b4176d45aL;
    long detailsKey = key ^ 0x363d3fa2a9a7L;
    Object[] panelArgs = ReflectionBridge.args(panelKey);
    Method createPanel = ReflectionBridge.method(6282655587429458424L, key);
    JBPanel panel = (JBPanel) invoke(createPanel, null, panelArgs);
    GroupLayout groupLayout = new GroupLayout(panel);
    panel.setLayout(groupLayout);

    GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
    GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();

    groupLayout.setHorizontalGroup(horizontalGroup);
    groupLayout.setVerticalGroup(verticalGroup);

    Object[] iconArgs = ReflectionBridge.args(iconKey);
    Method buildIcon = ReflectionBridge.method(6239011048007517980L, key);
    JComponent iconPanel = (JComponent) invoke(buildIcon, this, iconArgs);
    Object[] detailsArgs = ReflectionBridge.args(detailsKey);
    Method buildDetails = ReflectionBridge.method(6238920370555261546L, key);
    JComponent detailsPanel = (JComponent) invoke(buildDetails, this, detailsArgs);

    horizontalGroup.addGap(0, 0, Short.MAX_VALUE)
      .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(iconPanel).addComponent(detailsPanel))
      .addGap(0, 0, Short.MAX_VALUE);

    verticalGroup.addGap(0, 0, Short.MAX_VALUE)
      .addComponent(iconPanel)
      .addGap(JBUI.scale(40))
      .addComponent(detailsPanel)
      .addGap(JBUI.scale(14))
      .addGap(0, 0, Short.MAX_VALUE);
    if (key > 0L && panel == null) {
      Object[] reportArgs = ReflectionBridge.args(1);
      Method report = ReflectionBridge.method(6239607674942646093L, key);
      invoke(report, null, reportArgs);
    }
    return panel;
  }

  @NotNull
  private JComponent buildDetailsPanel(long key) {
    try {
      long panelKey = key ^ 0x305cb4825e49L;
      long subscribeKey = key ^ 0x3b0744053f8aL;
      int subscribeKeyHigh = (int) (subscribeKey >>> 48);
      int subscribeKeyMiddle = (int) (subscribeKey << 16 >>> 32);
      int subscribeKeyLow = (int) (subscribeKey << 48 >>> 48);
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method createPanel = ReflectionBridge.method(-8977268404915407454L, key);
      JBPanel panel = (JBPanel) invoke(createPanel, null, panelArgs);
      Checkable presenter = (Checkable) ReflectionBridge.field(-8977923082995048789L, key).get(this);
      Object[] subscribeArgs = ReflectionBridge.args(ReflectionBridge.field(-8977395782434354417L, key).get(null),
        (char) subscribeKeyHigh, ReflectionBridge.field(-9021077351715986052L, key).get(null),
        (Consumer<Pair>) pair -> {
          long listenerKey = 86784958756211L;
          long labelKey = listenerKey ^ 0xe47e4d304d2L;
          long descriptionKey = listenerKey ^ 0x22cfa52bacf2L;
          GuardToken[] guard = GuardState.current();
          panel.removeAll();
          GroupLayout groupLayout = new GroupLayout(panel);
          panel.setLayout(groupLayout);
          GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
          groupLayout.setHorizontalGroup(horizontalGroup);
          groupLayout.setVerticalGroup(verticalGroup);
          String idName = (String) pair.first;
          ExpiryResult expiry = (ExpiryResult) pair.second;
          // With a guard present the cleared panel is left as it is
          if (guard != null) {
            return;
          }
          if (idName != null && expiry != null) {
            JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
            boolean titled = expiry instanceof TitledItem;
            String text;
            if (titled) {
              text = idName;
            } else {
              Object[] labelArgs = ReflectionBridge.args(labelKey, expiry);
              Method itemLabel = ReflectionBridge.method(8524815601143821904L, listenerKey);
              text = (String) invoke(itemLabel, null, labelArgs);
            }
            JLabel invitedLabel = new JLabel(text);
            JLabel description;
            if (titled) {
              Object[] descriptionArgs = ReflectionBridge.args(statusContextOf(849595740 - (char) -20345,
                -849595740 - -30538, (int) listenerKey), descriptionKey, new Object[0]);
              Method format = ReflectionBridge.method(8365155244450258691L, listenerKey);
              String descriptionText = (String) invoke(format, null, descriptionArgs);
              description = new JLabel(descriptionText);
            } else {
              description = null;
            }
            JBFont font = JBFont.regular();
            float fontSize = titled ? 17.0F : 11.0F;
            invitedLabel.setFont(font.biggerOn(fontSize).asBold());
            horizontalGroup.addComponent(iconLabel).addComponent(invitedLabel);
            if (description != null) {
              horizontalGroup.addComponent(description);
            }
            verticalGroup.addGap(JBUI.scale(8)).addComponent(iconLabel).addGap(JBUI.scale(14)).addComponent(invitedLabel);
            if (description != null) {
              verticalGroup.addGap(JBUI.scale(6)).addComponent(description);
            }
          }
          panel.revalidate();
          panel.repaint();
        }, subscribeKeyMiddle, (short) subscribeKeyLow);
      Method subscribe = ReflectionBridge.method(-8977461279714218209L, key);
      invoke(subscribe, presenter, subscribeArgs);
      if (key > 0L && panel == null) {
        Object[] reportArgs = ReflectionBridge.args(2);
        Method report = ReflectionBridge.method(-9021371872184945897L, key);
        invoke(report, null, reportArgs);
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  private static String getItemLabel(long key, ExpiryResult expiry) {
    long formatKey = key ^ 0x2c8841f8a820L;
    long countKey = key ^ 0x8a6d7bd8102L;
    int countKeyHigh = (int) (countKey >>> 48);
    int countKeyMiddle = (int) (countKey << 16 >>> 32);
    int countKeyLow = (int) (countKey << 48 >>> 48);
    GuardToken[] guard = GuardState.current();
    boolean matches = expiry instanceof ExpiredResult;
    // With a guard present only the first type test counts
    if (guard == null) {
      if (matches) {
        Object[] formatArgs = ReflectionBridge.args(statusContextOf(-697292400 - 4493, 697292400 + 6304, (int) key),
          formatKey, new Object[0]);
        Method format = ReflectionBridge.method(8125916599718190033L, key);
        return (String) invoke(format, null, formatArgs);
      }
      matches = expiry instanceof CountedItem;
    }
    if (!matches) {
      return statusContextOf(-697292400 - 4495, -697292400 - -16733, (int) key);
    }
    CountedItem counted = (CountedItem) expiry;
    String pattern = statusContextOf(-697292400 - 4494, -697292400 - 10420, (int) key);
    Object[] values = new Object[1];
    Object[] countArgs = ReflectionBridge.args((char) countKeyHigh, countKeyMiddle, (short) countKeyLow);
    Method getCount = ReflectionBridge.method(8258564223473163197L, key);
    int count = (Integer) invoke(getCount, counted, countArgs);
    values[0] = count;
    Object[] formatArgs = ReflectionBridge.args(pattern, formatKey, values);
    Method format = ReflectionBridge.method(8125916599718190033L, key);
    return (String) invoke(format, null, formatArgs);
  }

  @NotNull
  private JButton createButton(@NotNull char keyHigh, int keyMiddle, short keyLow, @NotNull ButtonItem item) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long labelKey = key ^ 0x4195c6b5eecfL;
      int labelKeyHigh = (int) (labelKey >>> 48);
      int labelKeyMiddle = (int) (labelKey << 16 >>> 32);
      int labelKeyLow = (int) (labelKey << 48 >>> 48);
      long actionKey = key ^ 0x46a84edf8280L;
      long nameKey = key ^ 0x3278b71b3cd2L;
      long asyncKey = key ^ 0x6c2505f00d79L;
      int asyncKeyHigh = (int) (asyncKey >>> 48);
      int asyncKeyMiddle = (int) (asyncKey << 16 >>> 32);
      int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
      long commandKey = key ^ 0x3828cff7ee41L;
      GuardToken[] guard = GuardState.current();
      if (guard == null && item == null) {
        Object[] reportArgs = ReflectionBridge.args(4);
        Method report = ReflectionBridge.method(-3859116013857309781L, key);
        invoke(report, null, reportArgs);
      }
      Object[] labelArgs = ReflectionBridge.args((char) labelKeyHigh, labelKeyMiddle, (short) labelKeyLow);
      Method getLabel = ReflectionBridge.method(-3858946321754840589L, key);
      String label = (String) invoke(getLabel, item, labelArgs);
      boolean matches = item instanceof ActionItem;
      // With a guard present every item is handled as an ActionCommand
      if (guard == null) {
        if (matches) {
          ActionItem actionItem = (ActionItem) item;
          Object[] buttonArgs = ReflectionBridge.args(actionKey, label);
          Method createActionButton = ReflectionBridge.method(-3859045062582271714L, key);
          JButton button = (JButton) invoke(createActionButton, this, buttonArgs);
          button.addActionListener(event -> {
            long listenerKey = 75066065608660L;
            Object[] performArgs = ReflectionBridge.args(listenerKey ^ 0xd1fc7b86772L);
            Method perform = ReflectionBridge.method(-2527725695986598009L, listenerKey);
            invoke(perform, actionItem, performArgs);
          });
          if (keyMiddle > 0 && button == null) {
            Object[] reportArgs = ReflectionBridge.args(5);
            Method report = ReflectionBridge.method(-3859116013857309781L, key);
            invoke(report, null, reportArgs);
          }
          return button;
        }
        matches = item instanceof AsyncSource;
        if (matches) {
          AsyncSource source = (AsyncSource) item;
          Object[] nameArgs = ReflectionBridge.args(nameKey);
          Method getName = ReflectionBridge.method(-3858974704925731316L, key);
          String selectedButtonName = (String) invoke(getName, source, nameArgs);
          char sourceKeyHigh = (char) asyncKeyHigh;
          short sourceKeyLow = (short) asyncKeyLow;
          Object[] prepareArgs = ReflectionBridge.args(source);
          Method prepare = ReflectionBridge.method(-3761395090893481646L, key);
          invoke(prepare, null, prepareArgs);
          Object[] buttonArgs = ReflectionBridge.args(sourceKeyHigh, label, asyncKeyMiddle, sourceKeyLow, selectedButtonName,
            (Supplier<CompletionStage>) () -> source.startAsync());
          Method createAsyncButton = ReflectionBridge.method(-3858791997459457885L, key);
          JButton button = (JButton) invoke(createAsyncButton, this, buttonArgs);
          if (keyLow < 0 && button == null) {
            Object[] reportArgs = ReflectionBridge.args(6);
            Method report = ReflectionBridge.method(-3859116013857309781L, key);
            invoke(report, null, reportArgs);
          }
          return button;
        }
        matches = item instanceof ActionCommand;
      }
      if (!matches) {
        String description = String.valueOf(item);
        throw new IllegalArgumentException(statusContextOf(1635753600 + 621, 1635753600 + 20106, (int) key) + description);
      }
      ActionCommand command = (ActionCommand) item;
      Object[] buttonArgs = ReflectionBridge.args(commandKey, label,
        ReflectionBridge.field(-3758542066409696885L, key).get(this));
      Method createCommandButton = ReflectionBridge.method(-3752427655644574896L, key);
      JButton button = (JButton) invoke(createCommandButton, null, buttonArgs);
      button.addActionListener(event -> {
        long listenerKey = 68398175102680L;
        Object[] performArgs = ReflectionBridge.args(listenerKey ^ 0x4f78ae64efcfL);
        Method perform = ReflectionBridge.method(2731347085563958647L, listenerKey);
        invoke(perform, command, performArgs);
      });
      if (keyMiddle > 0 && button == null) {
        Object[] reportArgs = ReflectionBridge.args(7);
        Method report = ReflectionBridge.method(-3859116013857309781L, key);
        invoke(report, null, reportArgs);
      }
      return button;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent buildButtonsPanel(long key) {
    try {
      long panelKey = key ^ 0x2a6aca5623b4L;
      long subscribeKey = key ^ 0x1b278b8b92d5L;
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method createPanel = ReflectionBridge.method(-101524757027387297L, key);
      JBPanel panel = (JBPanel) invoke(createPanel, null, panelArgs);
      Checkable presenter = (Checkable) ReflectionBridge.field(-102148256924392618L, key).get(this);
      Object[] subscribeArgs = ReflectionBridge.args(ReflectionBridge.field(-106340903692168611L, key).get(null),
        subscribeKey, (Consumer<List>) items -> {
          long listenerKey = 94379645234603L;
          long itemKey = listenerKey ^ 0xd4c1845a4e7L;
          int itemKeyHigh = (int) (itemKey >>> 48);
          int itemKeyMiddle = (int) (itemKey << 16 >>> 32);
          int itemKeyLow = (int) (itemKey << 48 >>> 48);
          long firstButtonKey = listenerKey ^ 0x1a0af1cb5efbL;
          long styleKey = listenerKey ^ 0x48fc9a8cdcL;
          long manageKey = listenerKey ^ 0x2bf2b4d5ee32L;
          panel.removeAll();
          GroupLayout groupLayout = new GroupLayout(panel);
          panel.setLayout(groupLayout);
          GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
          GuardToken[] guard = GuardState.current();
          groupLayout.setHorizontalGroup(horizontalGroup);
          groupLayout.setVerticalGroup(verticalGroup);
          ArrayList buttons = new ArrayList<>();
          // With a guard present the cleared panel is left as it is
          if (guard != null) {
            return;
          }
          if (items != null) {
            int index = 0;
            while (true) {
              Object[] sizeArgs = ReflectionBridge.noArgs();
              Method size = ReflectionBridge.method(8038151213933846402L, listenerKey);
              int count = (Integer) invoke(size, items, sizeArgs);
              if (index >= count) {
                break;
              }
              Object[] getArgs = ReflectionBridge.args(index);
              Method get = ReflectionBridge.method(8038185657463140372L, listenerKey);
              Object item = invoke(get, items, getArgs);
              Object[] buttonArgs = ReflectionBridge.args((char) itemKeyHigh, itemKeyMiddle, (short) itemKeyLow,
                (ButtonItem) item);
              Method createItemButton = ReflectionBridge.method(7968849672660255241L, listenerKey);
              JButton button = (JButton) invoke(createItemButton, this, buttonArgs);
              // The first button gets extra setup
              if (index == 0) {
                Object[] firstArgs = ReflectionBridge.args(firstButtonKey, button);
                Method setUpFirst = ReflectionBridge.method(8001840957864196911L, listenerKey);
                invoke(setUpFirst, this, firstArgs);
                Object[] styleArgs = ReflectionBridge.args(button, styleKey);
                Method style = ReflectionBridge.method(8022283132363575640L, listenerKey);
                invoke(style, this, styleArgs);
              }
              Object[] addArgs = ReflectionBridge.args(button);
              Method add = ReflectionBridge.method(8037381602060494218L, listenerKey);
              invoke(add, buttons, addArgs);
              int preferredWidth = JBUI.scale(286);
              int preferredHeight = JBUI.scale(46);
              horizontalGroup.addComponent(button, -1, preferredWidth, preferredWidth);
              verticalGroup.addComponent(button, -1, preferredHeight, preferredHeight);
              Object[] lastSizeArgs = ReflectionBridge.noArgs();
              Method lastSize = ReflectionBridge.method(8038151213933846402L, listenerKey);
              int lastCount = (Integer) invoke(lastSize, items, lastSizeArgs);
              if (index < lastCount - 1) {
                verticalGroup.addGap(JBUI.scale(6));
              }
              index++;
            }
            verticalGroup.addGap(JBUI.scale(24));
            Object[] manageArgs = ReflectionBridge.args(manageKey);
            Method createManage = ReflectionBridge.method(7969102349440599169L, listenerKey);
            JButton manageButton = (JButton) invoke(createManage, null, manageArgs);
            horizontalGroup.addComponent(manageButton);
            verticalGroup.addComponent(manageButton);
            verticalGroup.addGap(JBUI.scale(8));
          }
          Object[] toArrayArgs = ReflectionBridge.args(new JButton[0]);
          Method toArray = ReflectionBridge.method(7969019708034964246L, listenerKey);
          Object linked = invoke(toArray, buttons, toArrayArgs);
          if (((Component[]) linked).length > 0) {
            groupLayout.linkSize(0, (Component[]) linked);
          }
          panel.revalidate();
          panel.repaint();
        });
      Method subscribe = ReflectionBridge.method(-114178287002864419L, key);
      invoke(subscribe, presenter, subscribeArgs);
      if (key > 0L && panel == null) {
        Object[] reportArgs = ReflectionBridge.args(3);
        Method report = ReflectionBridge.method(-58339940313641238L, key);
        invoke(report, null, reportArgs);
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a violated @NotNull contract; the index selects the message
  private static void raiseError(int index) {
    long key = 43710751953104L;
    GuardToken[] guard = GuardState.current();
    String format;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
        format = statusContextOf(869780520 - 4788, -869780520 - -12608, (int) key);
        break;
      default:
        format = statusContextOf(869780520 - 4785, -869780520 - 2595, (int) key);
        break;
    }
    int argCount = index;
    if (guard == null) {
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
    }
    Object[] args = new Object[argCount];
    if (guard == null) {
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
          args[0] = statusContextOf(869780520 - 4782, 869780520 - 11024, (int) key);
          break;
        case 4:
          args[0] = statusContextOf(869780520 - 4781, -869780520 - -15113, (int) key);
          break;
        default:
          args[0] = statusContextOf(869780520 - 4787, -869780520 - 871, (int) key);
          break;
      }
    }
    // With a guard present the following cases are applied in turn
    switch (index) {
      default:
        args[1] = statusContextOf(869780520 - 4784, 869780520 - 1718, (int) key);
        if (guard == null) {
          break;
        }
        // fall through
      case 1:
        args[1] = statusContextOf(869780520 - 4783, -869780520 - -13840, (int) key);
        if (guard == null) {
          break;
        }
        // fall through
      case 2:
        args[1] = statusContextOf(869780520 - 4778, -869780520 - -14615, (int) key);
        if (guard == null) {
          break;
        }
        // fall through
      case 3:
        args[1] = statusContextOf(869780520 - 4777, -869780520 - 571, (int) key);
        if (guard == null) {
          break;
        }
        // fall through
      case 5:
      case 6:
      case 7:
        args[1] = statusContextOf(869780520 - 4780, 869780520 - 14522, (int) key);
        break;
    }
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
        if (guard != null) {
          args[2] = statusContextOf(869780520 - 4806, -869780520 - -10579, (int) key);
        }
        break;
      case 4:
        args[2] = statusContextOf(869780520 - 4806, -869780520 - -10579, (int) key);
        break;
      default:
        args[2] = statusContextOf(869780520 - 4779, -869780520 - 4698, (int) key);
        if (guard != null) {
          args[2] = statusContextOf(869780520 - 4806, -869780520 - -10579, (int) key);
        }
        break;
    }
    String message = String.format(format, args);
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  // Decodes an entry of the string table on first use and caches it
  private static String statusContextOf(int indexPart, int seedPart, int key) {
    int index = (indexPart ^ key ^ 0x69a2) & 0xffff;
    if (charStringBuilder[index] == null) {
      char[] chars = wrapperContext[index].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 124; break;
        case 1: mask = 114; break;
        case 2: mask = 19; break;
        case 3: mask = 255; break;
        case 4: mask = 147; break;
        case 5: mask = 233; break;
        case 6: mask = 116; break;
        case 7: mask = 103; break;
        case 8: mask = 242; break;
        case 9: mask = 84; break;
        case 10: mask = 56; break;
        case 11: mask = 184; break;
        case 12: mask = 225; break;
        case 13: mask = 29; break;
        case 14: mask = 235; break;
        case 15: mask = 44; break;
        case 16: mask = 98; break;
        case 17: mask = 15; break;
        case 18: mask = 179; break;
        case 19: mask = 220; break;
        case 20: mask = 157; break;
        case 21: mask = 167; break;
        case 22: mask = 204; break;
        case 23: mask = 180; break;
        case 24: mask = 226; break;
        case 25: mask = 58; break;
        case 26: mask = 198; break;
        case 27: mask = 248; break;
        case 28: mask = 50; break;
        case 29: mask = 218; break;
        case 30: mask = 108; break;
        case 31: mask = 66; break;
        case 32: mask = 215; break;
        case 33: mask = 78; break;
        case 34: mask = 244; break;
        case 35: mask = 88; break;
        case 36: mask = 47; break;
        case 37: mask = 118; break;
        case 38: mask = 133; break;
        case 39: mask = 95; break;
        case 40: mask = 59; break;
        case 41: mask = 135; break;
        case 42: mask = 71; break;
        case 43: mask = 74; break;
        case 44: mask = 189; break;
        case 45: mask = 128; break;
        case 46: mask = 46; break;
        case 47: mask = 202; break;
        case 48: mask = 30; break;
        case 49: mask = 8; break;
        case 50: mask = 168; break;
        case 51: mask = 42; break;
        case 52: mask = 234; break;
        case 53: mask = 176; break;
        case 54: mask = 240; break;
        case 55: mask = 89; break;
        case 56: mask = 170; break;
        case 57: mask = 100; break;
        case 58: mask = 105; break;
        case 59: mask = 122; break;
        case 60: mask = 246; break;
        case 61: mask = 194; break;
        case 62: mask = 230; break;
        case 63: mask = 18; break;
        case 64: mask = 85; break;
        case 65: mask = 163; break;
        case 66: mask = 113; break;
        case 67: mask = 23; break;
        case 68: mask = 236; break;
        case 69: mask = 25; break;
        case 70: mask = 140; break;
        case 71: mask = 49; break;
        case 72: mask = 76; break;
        case 73: mask = 141; break;
        case 74: mask = 164; break;
        case 75: mask = 211; break;
        case 76: mask = 182; break;
        case 77: mask = 201; break;
        case 78: mask = 33; break;
        case 79: mask = 39; break;
        case 80: mask = 94; break;
        case 81: mask = 197; break;
        case 82: mask = 237; break;
        case 83: mask = 62; break;
        case 84: mask = 0; break;
        case 85: mask = 207; break;
        case 86: mask = 154; break;
        case 87: mask = 212; break;
        case 88: mask = 69; break;
        case 89: mask = 4; break;
        case 90: mask = 6; break;
        case 91: mask = 146; break;
        case 92: mask = 22; break;
        case 93: mask = 152; break;
        case 94: mask = 199; break;
        case 95: mask = 73; break;
        case 96: mask = 20; break;
        case 97: mask = 245; break;
        case 98: mask = 91; break;
        case 99: mask = 206; break;
        case 100: mask = 132; break;
        case 101: mask = 173; break;
        case 102: mask = 131; break;
        case 103: mask = 10; break;
        case 104: mask = 174; break;
        case 105: mask = 64; break;
        case 106: mask = 110; break;
        case 107: mask = 109; break;
        case 108: mask = 138; break;
        case 109: mask = 254; break;
        case 110: mask = 16; break;
        case 111: mask = 148; break;
        case 112: mask = 143; break;
        case 113: mask = 55; break;
        case 114: mask = 28; break;
        case 115: mask = 27; break;
        case 116: mask = 34; break;
        case 117: mask = 92; break;
        case 118: mask = 150; break;
        case 119: mask = 160; break;
        case 120: mask = 36; break;
        case 121: mask = 81; break;
        case 122: mask = 172; break;
        case 123: mask = 75; break;
        case 124: mask = 158; break;
        case 125: mask = 60; break;
        case 126: mask = 63; break;
        case 127: mask = 32; break;
        case 128: mask = 247; break;
        case 129: mask = 183; break;
        case 130: mask = 79; break;
        case 131: mask = 12; break;
        case 132: mask = 186; break;
        case 133: mask = 156; break;
        case 134: mask = 83; break;
        case 135: mask = 11; break;
        case 136: mask = 221; break;
        case 137: mask = 195; break;
        case 138: mask = 13; break;
        case 139: mask = 67; break;
        case 140: mask = 232; break;
        case 141: mask = 102; break;
        case 142: mask = 229; break;
        case 143: mask = 165; break;
        case 144: mask = 175; break;
        case 145: mask = 7; break;
        case 146: mask = 21; break;
        case 147: mask = 68; break;
        case 148: mask = 155; break;
        case 149: mask = 139; break;
        case 150: mask = 38; break;
        case 151: mask = 123; break;
        case 152: mask = 80; break;
        case 153: mask = 144; break;
        case 154: mask = 93; break;
        case 155: mask = 112; break;
        case 156: mask = 2; break;
        case 157: mask = 54; break;
        case 158: mask = 161; break;
        case 159: mask = 90; break;
        case 160: mask = 97; break;
        case 161: mask = 243; break;
        case 162: mask = 70; break;
        case 163: mask = 86; break;
        case 164: mask = 52; break;
        case 165: mask = 43; break;
        case 166: mask = 1; break;
        case 167: mask = 188; break;
        case 168: mask = 200; break;
        case 169: mask = 134; break;
        case 170: mask = 72; break;
        case 171: mask = 171; break;
        case 172: mask = 115; break;
        case 173: mask = 37; break;
        case 174: mask = 251; break;
        case 175: mask = 129; break;
        case 176: mask = 228; break;
        case 177: mask = 121; break;
        case 178: mask = 222; break;
        case 179: mask = 111; break;
        case 180: mask = 106; break;
        case 181: mask = 210; break;
        case 182: mask = 216; break;
        case 183: mask = 159; break;
        case 184: mask = 65; break;
        case 185: mask = 82; break;
        case 186: mask = 223; break;
        case 187: mask = 205; break;
        case 188: mask = 224; break;
        case 189: mask = 250; break;
        case 190: mask = 53; break;
        case 191: mask = 137; break;
        case 192: mask = 238; break;
        case 193: mask = 253; break;
        case 194: mask = 31; break;
        case 195: mask = 227; break;
        case 196: mask = 185; break;
        case 197: mask = 196; break;
        case 198: mask = 178; break;
        case 199: mask = 126; break;
        case 200: mask = 191; break;
        case 201: mask = 181; break;
        case 202: mask = 104; break;
        case 203: mask = 145; break;
        case 204: mask = 119; break;
        case 205: mask = 57; break;
        case 206: mask = 48; break;
        case 207: mask = 107; break;
        case 208: mask = 241; break;
        case 209: mask = 187; break;
        case 210: mask = 252; break;
        case 211: mask = 193; break;
        case 212: mask = 77; break;
        case 213: mask = 125; break;
        case 214: mask = 9; break;
        case 215: mask = 153; break;
        case 216: mask = 130; break;
        case 217: mask = 45; break;
        case 218: mask = 169; break;
        case 219: mask = 214; break;
        case 220: mask = 136; break;
        case 221: mask = 190; break;
        case 222: mask = 166; break;
        case 223: mask = 231; break;
        case 224: mask = 209; break;
        case 225: mask = 203; break;
        case 226: mask = 14; break;
        case 227: mask = 239; break;
        case 228: mask = 87; break;
        case 229: mask = 40; break;
        case 230: mask = 24; break;
        case 231: mask = 192; break;
        case 232: mask = 162; break;
        case 233: mask = 101; break;
        case 234: mask = 249; break;
        case 235: mask = 120; break;
        case 236: mask = 217; break;
        case 237: mask = 219; break;
        case 238: mask = 26; break;
        case 239: mask = 99; break;
        case 240: mask = 51; break;
        case 241: mask = 96; break;
        case 242: mask = 151; break;
        case 243: mask = 149; break;
        case 244: mask = 61; break;
        case 245: mask = 5; break;
        case 246: mask = 142; break;
        case 247: mask = 213; break;
        case 248: mask = 208; break;
        case 249: mask = 117; break;
        case 250: mask = 177; break;
        case 251: mask = 35; break;
        case 252: mask = 3; break;
        case 253: mask = 17; break;
        case 254: mask = 41; break;
        default: mask = 127; break;
      }
      int seed = seedPart ^ key;
      int evenKey = (seed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      charStringBuilder[index] = new String(chars).intern();
    }
    return charStringBuilder[index];
  }

  // Calls a reflectively resolved method and rethrows what the target threw
  private static Object invoke(Method method, Object target, Object[] arguments) {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] wrapperContext;
  private static final String[] charStringBuilder;

  // Unpacks the masked string table from its packed chunks
  static {
    String[] encoded = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int chunkLength = '\u001f';
    int position = -1;
    while (true) {
      position++;
      String chunk = unmaskChunk(packed.substring(position, position + chunkLength), 56);
      encoded[count++] = chunk;
      if ((position += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }
    packed = "";
    packedLength = "".length();
    chunkLength = '\u0006';
    position = -1;
    while (true) {
      position++;
      String chunk = unmaskChunk(packed.substring(position, position + chunkLength), 55);
      encoded[count++] = chunk;
      if ((position += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }
    wrapperContext = encoded;
    charStringBuilder = new String[17];
  }

  private static String unmaskChunk(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int salt;
      switch (index % 7) {
        case 0:
          salt = 33;
          break;
        case 1:
          salt = 64;
          break;
        case 2:
          salt = 35;
          break;
        case 3:
          salt = 2;
          break;
        case 4:
          salt = 66;
          break;
        case 5:
          salt = 71;
          break;
        default:
          salt = 122;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ salt));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
}
