package com.intellij.ide.license.ui;

import com.intellij.ide.action.dialog.AccountStep;
import com.intellij.ide.action.dialog.ActionHandler;
import com.intellij.ide.licensing.panel.model.ActionItem;
import com.intellij.ide.action.dialog.DefaultResult;
import com.intellij.ide.action.dialog.Evaluable;
import com.intellij.ide.action.dialog.NoResult;
import com.intellij.ide.action.dialog.RemainingDays;
import com.intellij.ide.action.dialog.Status;
import com.intellij.ide.action.dialog.StepItem;
import com.intellij.ide.licensing.ReflectionHelper;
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
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

class AboutPanel extends BannerPanelBase<Evaluable> {
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  static {
    // The string table is stored masked; after the first chunk every chunk is preceded by its length.
    int[] mask = {48, 75, 38, 20, 20, 56, 65};
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = '\u001f';
    int position = -1;
    int key = 124;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      for (int index = 0; index < chars.length; index++) {
        chars[index] = (char)(chars[index] ^ (key ^ mask[index % 7]));
      }
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
      }
      else if (lastPart) {
        break;
      }
      else {
        data = "";
        dataLength = data.length();
        chunkLength = '\u0006';
        position = -1;
        key = 10;
        lastPart = true;
      }
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[17];
  }

  private static final int[] DECODE_SHIFTS = {
    243, 27, 55, 50, 148, 56, 67, 222, 54, 192,
    100, 119, 77, 81, 68, 239, 13, 33, 241, 4,
    113, 126, 238, 194, 60, 30, 25, 207, 98, 121,
    185, 110, 229, 235, 247, 28, 19, 182, 88, 124,
    20, 5, 226, 176, 96, 141, 103, 109, 172, 184,
    183, 205, 163, 102, 95, 39, 94, 145, 237, 52,
    37, 133, 203, 35, 116, 11, 195, 165, 63, 187,
    62, 87, 84, 246, 53, 21, 155, 139, 86, 127,
    214, 220, 228, 208, 64, 181, 9, 51, 16, 170,
    190, 180, 128, 179, 15, 114, 26, 0, 75, 41,
    225, 71, 89, 200, 48, 151, 231, 117, 78, 101,
    150, 42, 216, 8, 197, 130, 198, 131, 14, 106,
    76, 248, 206, 210, 252, 6, 215, 134, 245, 202,
    177, 251, 45, 147, 234, 230, 153, 58, 12, 3,
    224, 61, 2, 18, 93, 232, 157, 122, 149, 104,
    92, 178, 255, 189, 34, 164, 174, 107, 143, 156,
    115, 221, 250, 99, 66, 236, 36, 240, 83, 69,
    38, 22, 43, 242, 72, 70, 73, 44, 136, 193,
    140, 90, 188, 49, 7, 118, 144, 47, 79, 142,
    146, 57, 80, 59, 196, 199, 32, 223, 227, 169,
    212, 10, 254, 31, 213, 123, 173, 17, 201, 74,
    120, 112, 233, 160, 161, 129, 24, 1, 132, 218,
    166, 186, 249, 171, 244, 85, 191, 168, 159, 217,
    211, 108, 46, 152, 158, 175, 253, 105, 125, 97,
    219, 29, 137, 40, 167, 111, 209, 204, 135, 82,
    162, 91, 154, 138, 23, 65
  };

  AboutPanel(@NotNull Evaluable evaluable, long key) {
    super(evaluable, key ^ 0x2cc950021467L);
  }

  @Override
  protected boolean isBannerVisible() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContent(long key) {
    try {
      Object[] panelArgs = ReflectionHelper.args(key ^ 0x2dbfc3b3f425L);
      JBPanel<?> mainPanel = (JBPanel<?>)call(ReflectionHelper.method(8692820447009551171L, key), null, panelArgs);
      GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
      mainPanel.setLayout(mainPanelLayout);

      GroupLayout.SequentialGroup layoutHorizontalGroup = mainPanelLayout.createSequentialGroup();
      GroupLayout.SequentialGroup layoutVerticalGroup = mainPanelLayout.createSequentialGroup();
      mainPanelLayout.setHorizontalGroup(layoutHorizontalGroup);
      mainPanelLayout.setVerticalGroup(layoutVerticalGroup);

      Object[] headerArgs = ReflectionHelper.args(key ^ 0x28bc8563be3aL);
      JComponent headerPanel = (JComponent)call(ReflectionHelper.method(8735884532513837197L, key), this, headerArgs);
      Object[] buttonsArgs = ReflectionHelper.args(key ^ 0x653276b2b8fL);
      JComponent buttonsPanel = (JComponent)call(ReflectionHelper.method(8735928180949263092L, key), this, buttonsArgs);

      //noinspection UnstableApiUsage
      layoutHorizontalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(headerPanel)
                    .addComponent(buttonsPanel))
        .addGap(0, 0, Short.MAX_VALUE);

      //noinspection UnstableApiUsage
      layoutVerticalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(headerPanel)
        .addGap(JBUI.scale(40))
        .addComponent(buttonsPanel)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      return mainPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  int getSortOrder(long key) {
    return 0;
  }

  private @NotNull JComponent createHeaderPanel(long key) {
    try {
      long panelKey = key ^ 0x50346d04a1fL;
      long listenerKey = key ^ 0x774e8e64caadL;
      // keys are handed on split into a short, an int and a short
      int listenerKeyHigh = (int)(listenerKey >>> 48);
      int listenerKeyMiddle = (int)(listenerKey << 16 >>> 32);
      int listenerKeyLow = (int)(listenerKey << 48 >>> 48);
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      final JBPanel<?> panel = (JBPanel<?>)call(ReflectionHelper.method(-4136219122719388295L, key), null, panelArgs);

      Evaluable evaluable = (Evaluable)ReflectionHelper.field(-4136280123263901434L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(
        (short)listenerKeyHigh,
        listenerKeyMiddle,
        ReflectionHelper.field(-4136434661010915229L, key).get(null),
        ReflectionHelper.field(-4105615715308830508L, key).get(null),
        (short)listenerKeyLow,
        (Consumer<Pair>)objects -> {
          try {
            long lambdaKey = 52992625916704L;
            long titleKey = lambdaKey ^ 0x74ea7241a6fbL;
            long messageKey = lambdaKey ^ 0x2173e6f30c95L;
            int messageKeyHigh = (int)(messageKey >>> 48);
            int messageKeyMiddle = (int)(messageKey << 16 >>> 32);
            int messageKeyLow = (int)(messageKey << 48 >>> 48);
            panel.removeAll();

            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup layoutHorizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup layoutVerticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(layoutHorizontalGroup);
            layout.setVerticalGroup(layoutVerticalGroup);

            String title = (String)objects.first;
            Status status = (Status)objects.second;
            if (title != null && status != null) {
              final JLabel iconLabel = new JLabel(
                AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48)
              );

              final boolean isDefault = status instanceof DefaultResult;
              final String message;
              if (isDefault) {
                message = title;
              }
              else {
                Object[] titleArgs = ReflectionHelper.args(titleKey, status);
                message = (String)call(ReflectionHelper.method(-5161017605551895335L, lambdaKey), null, titleArgs);
              }

              final JLabel mainLabel = new JLabel(message);
              final JLabel secondaryLabel;
              if (isDefault) {
                Object[] secondaryArgs = ReflectionHelper.args(
                  decodeString(1319481690 - (char)-1483, -1319481690 - -(char)-6445, (int)lambdaKey),
                  (short)messageKeyHigh, messageKeyMiddle, (short)messageKeyLow, new Object[0]);
                String secondaryText =
                  (String)call(ReflectionHelper.method(-4997459273416533085L, lambdaKey), null, secondaryArgs);
                secondaryLabel = new JLabel(secondaryText);
              }
              else {
                secondaryLabel = null;
              }

              final JBFont baseFont = JBFont.regular();
              final float iconTextFontSize = isDefault ?
                                             17 :
                                             11;
              mainLabel.setFont(baseFont.biggerOn(iconTextFontSize).asBold());

              //noinspection UnstableApiUsage
              layoutHorizontalGroup
                .addComponent(iconLabel)
                .addComponent(mainLabel);
              if (secondaryLabel != null)
                layoutHorizontalGroup.addComponent(secondaryLabel);

              //noinspection UnstableApiUsage
              layoutVerticalGroup
                .addGap(JBUI.scale(8))
                .addComponent(iconLabel)
                .addGap(JBUI.scale(14))
                .addComponent(mainLabel);
              if (secondaryLabel != null)
                layoutVerticalGroup
                  .addGap(JBUI.scale(6))
                  .addComponent(secondaryLabel);
            }

            panel.revalidate();
            panel.repaint();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }
      );
      call(ReflectionHelper.method(-4136382151962872537L, key), evaluable, listenerArgs);

      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsSafe
  private static String getTitleText(long key, Status status) {
    try {
      long messageKey = key ^ 0x559994b2aa6eL;
      int messageKeyHigh = (int)(messageKey >>> 48);
      int messageKeyMiddle = (int)(messageKey << 16 >>> 32);
      int messageKeyLow = (int)(messageKey << 48 >>> 48);
      long countKey = key ^ 0x7c220c18c647L;

      if (status instanceof NoResult) {
        Object[] messageArgs = ReflectionHelper.args(
          decodeString(1021690650 - (char)-20160, 1021690650 - (char)-16298, (int)key),
          (short)messageKeyHigh, messageKeyMiddle, (short)messageKeyLow, new Object[0]);
        return (String)call(ReflectionHelper.method(2044073131177885016L, key), null, messageArgs);
      }
      if (!(status instanceof RemainingDays)) {
        return decodeString(1021690650 - (char)-20158, 1021690650 - 18168, (int)key);
      }

      RemainingDays result = (RemainingDays)status;
      String messageId = decodeString(1021690650 - (char)-20161, -1021690650 - -(char)-21369, (int)key);
      Object[] params = new Object[1];
      Object[] countArgs = ReflectionHelper.args(countKey);
      int count = (Integer)call(ReflectionHelper.method(2205435535523754675L, key), result, countArgs);
      params[0] = count;
      Object[] messageArgs = ReflectionHelper.args(messageId, (short)messageKeyHigh, messageKeyMiddle, (short)messageKeyLow, params);
      return (String)call(ReflectionHelper.method(2044073131177885016L, key), null, messageArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull JComponent createButtonsPanel(long key) {
    try {
      long panelKey = key ^ 0x2bece4d8dfaaL;
      long listenerKey = key ^ 0xad89a1d07a0L;
      int listenerKeyHigh = (int)(listenerKey >>> 48);
      int listenerKeyMiddle = (int)(listenerKey << 16 >>> 32);
      int listenerKeyLow = (int)(listenerKey << 48 >>> 48);
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      JBPanel<?> buttonsPanel = (JBPanel<?>)call(ReflectionHelper.method(5993196475766184140L, key), null, panelArgs);

      Evaluable evaluable = (Evaluable)ReflectionHelper.field(5993681747815969971L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(
        (short)listenerKeyHigh,
        ReflectionHelper.field(5998735486262438675L, key).get(null),
        (Consumer<List>)voids -> {
          try {
            long lambdaKey = 40624892795415L;
            long buttonKey = lambdaKey ^ 0x24ebf8ca0dd6L;
            int buttonKeyHigh = (int)(buttonKey >>> 48);
            int buttonKeyMiddle = (int)(buttonKey << 16 >>> 32);
            int buttonKeyLow = (int)(buttonKey << 48 >>> 48);
            long firstSetupKey = lambdaKey ^ 0x2bfa5c434cc6L;
            int firstSetupKeyHigh = (int)(firstSetupKey >>> 48);
            int firstSetupKeyMiddle = (int)(firstSetupKey << 16 >>> 32);
            int firstSetupKeyLow = (int)(firstSetupKey << 48 >>> 48);
            long secondSetupKey = lambdaKey ^ 0x64e307254be4L;
            int secondSetupKeyHigh = (int)(secondSetupKey >>> 48);
            int secondSetupKeyMiddle = (int)(secondSetupKey << 16 >>> 32);
            int secondSetupKeyLow = (int)(secondSetupKey << 48 >>> 48);
            long closingButtonKey = lambdaKey ^ 0x293e726c5810L;
            buttonsPanel.removeAll();

            GroupLayout buttonsPanelLayout = new GroupLayout(buttonsPanel);
            buttonsPanel.setLayout(buttonsPanelLayout);
            GroupLayout.ParallelGroup layoutHorizontalGroup = buttonsPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup layoutVerticalGroup = buttonsPanelLayout.createSequentialGroup();
            buttonsPanelLayout.setHorizontalGroup(layoutHorizontalGroup);
            buttonsPanelLayout.setVerticalGroup(layoutVerticalGroup);

            ArrayList<JButton> buttonList = new ArrayList<>();

            if (voids != null) {
              int i = 0;
              while (true) {
                Object[] sizeArgs = ReflectionHelper.noArgs();
                int size = (Integer)call(ReflectionHelper.method(-2631932945549620652L, lambdaKey), voids, sizeArgs);
                if (i >= size) break;

                Object[] getArgs = ReflectionHelper.args(i);
                Object item = call(ReflectionHelper.method(-2631535432830580731L, lambdaKey), voids, getArgs);
                Object[] buttonArgs = ReflectionHelper.args((short)buttonKeyHigh, buttonKeyMiddle, (StepItem)item, (short)buttonKeyLow);
                JButton button = (JButton)call(ReflectionHelper.method(-2798881146276452629L, lambdaKey), this, buttonArgs);

                // the first button gets an extra setup
                if (i == 0) {
                  Object[] firstSetupArgs = ReflectionHelper.args((short)firstSetupKeyHigh, firstSetupKeyMiddle, button, (short)firstSetupKeyLow);
                  call(ReflectionHelper.method(-2811291289179143091L, lambdaKey), this, firstSetupArgs);
                  Object[] secondSetupArgs = ReflectionHelper.args((short)secondSetupKeyHigh, secondSetupKeyMiddle, (short)secondSetupKeyLow, button);
                  call(ReflectionHelper.method(-2798922812025537825L, lambdaKey), this, secondSetupArgs);
                }
                Object[] addArgs = ReflectionHelper.args(button);
                call(ReflectionHelper.method(-2847911320704023384L, lambdaKey), buttonList, addArgs);

                int buttonWidth = JBUI.scale(286);
                int buttonHeight = JBUI.scale(46);
                layoutHorizontalGroup
                  .addComponent(button, GroupLayout.DEFAULT_SIZE, buttonWidth, buttonWidth);
                layoutVerticalGroup
                  .addComponent(button, GroupLayout.DEFAULT_SIZE, buttonHeight, buttonHeight);

                Object[] currentSizeArgs = ReflectionHelper.noArgs();
                int currentSize = (Integer)call(ReflectionHelper.method(-2631932945549620652L, lambdaKey), voids, currentSizeArgs);
                if (i < currentSize - 1)
                  layoutVerticalGroup.addGap(JBUI.scale(6));

                i++;
              }

              layoutVerticalGroup.addGap(JBUI.scale(24));

              Object[] closingButtonArgs = ReflectionHelper.args(closingButtonKey);
              JButton button = (JButton)call(ReflectionHelper.method(-2798785419460198825L, lambdaKey), null, closingButtonArgs);
              layoutHorizontalGroup.addComponent(button);
              layoutVerticalGroup.addComponent(button);
              layoutVerticalGroup.addGap(JBUI.scale(8));
            }

            Object[] toArrayArgs = ReflectionHelper.args(new JButton[0]);
            Object buttons = call(ReflectionHelper.method(-2798745659159450294L, lambdaKey), buttonList, toArrayArgs);
            buttonsPanelLayout.linkSize(SwingConstants.HORIZONTAL, (Component[])buttons);

            buttonsPanel.revalidate();
            buttonsPanel.repaint();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        },
        listenerKeyMiddle,
        (short)listenerKeyLow
      );
      call(ReflectionHelper.method(6007063737731814253L, key), evaluable, listenerArgs);

      return buttonsPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull JButton createButton(@NotNull short keyHigh,
                                        int keyMiddle,
                                        @NotNull StepItem item,
                                        short keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long labelKey = key ^ 0x7705d66968edL;
      long accountButtonKey = key ^ 0x61d0dbdc1c2fL;
      long descriptionKey = key ^ 0x7c5826334d6L;
      int descriptionKeyHigh = (int)(descriptionKey >>> 48);
      int descriptionKeyMiddle = (int)(descriptionKey << 16 >>> 32);
      int descriptionKeyLow = (int)(descriptionKey << 48 >>> 48);
      long actionButtonKey = key ^ 0x36125f218f1fL;
      long handlerButtonKey = key ^ 0x2fe592826c4cL;

      Object[] labelArgs = ReflectionHelper.args(labelKey);
      String label = (String)call(ReflectionHelper.method(-3134487321791318469L, key), item, labelArgs);

      if (item instanceof AccountStep) {
        AccountStep accountStep = (AccountStep)item;
        Object[] buttonArgs = ReflectionHelper.args(label, accountButtonKey);
        JButton button = (JButton)call(ReflectionHelper.method(-3134045763677350053L, key), this, buttonArgs);
        button.addActionListener(e -> {
          try {
            long lambdaKey = 100421990117145L;
            Object[] actionArgs = ReflectionHelper.args(lambdaKey ^ 0x51e8006995c9L);
            call(ReflectionHelper.method(7807995704158312952L, lambdaKey), accountStep, actionArgs);
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        return button;
      }
      else if (item instanceof ActionItem) {
        ActionItem actionItem = (ActionItem)item;
        Object[] descriptionArgs = ReflectionHelper.args((short)descriptionKeyHigh, descriptionKeyMiddle, (short)descriptionKeyLow);
        String description = (String)call(ReflectionHelper.method(-3134388737971267879L, key), actionItem, descriptionArgs);
        Object[] itemArgs = ReflectionHelper.args(actionItem);
        call(ReflectionHelper.method(-3031460970032701264L, key), null, itemArgs);
        Object[] buttonArgs = ReflectionHelper.args(label, description, actionButtonKey,
                                                    (Supplier<CompletionStage>)() -> actionItem.execute());
        return (JButton)call(ReflectionHelper.method(-3134353150027325262L, key), this, buttonArgs);
      }
      else if (!(item instanceof ActionHandler)) {
        String itemText = String.valueOf(item);
        throw new IllegalArgumentException(decodeString(1082638200 + 7243, 1082638200 + 1204, (int)key) + itemText);
      }

      ActionHandler actionHandler = (ActionHandler)item;
      Object[] buttonArgs = ReflectionHelper.args(label, ReflectionHelper.field(-3090381061608839884L, key).get(this), handlerButtonKey);
      JButton button = (JButton)call(ReflectionHelper.method(-3087797073714445190L, key), null, buttonArgs);
      button.addActionListener(e -> {
        try {
          long lambdaKey = 57368250554379L;
          long actionKey = lambdaKey ^ 0x7bae0289224aL;
          Object[] actionArgs = ReflectionHelper.args((short)(int)(actionKey >>> 48), (int)(actionKey << 16 >>> 32),
                                                      (short)(int)(actionKey << 48 >>> 48));
          call(ReflectionHelper.method(1966262479392403202L, lambdaKey), actionHandler, actionArgs);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      return button;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xc01) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int shift = DECODE_SHIFTS[chars[0] & 0xff];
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
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
