package com.intellij.ide.r.J.J;

import com.intellij.ide.r.J.r.rc;
import com.intellij.ide.r.J.ra;
import com.intellij.ide.reflect.h3;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class W extends v<com.intellij.ide.r.J.r.S> {
  @NotNull
  private final ra p;
  @NotNull
  private final com.intellij.ide.r.e G;
  private static final String[] a;
  private static final String[] j;

  // Builds the encoded string table from two packed blobs; each chunk is prefixed by its length.
  static {
    String[] strings = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int xorKey = 3;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 79;
            break;
          case 1:
            mask = 111;
            break;
          case 2:
            mask = 94;
            break;
          case 3:
            mask = 81;
            break;
          case 4:
            mask = 102;
            break;
          case 5:
            mask = 99;
            break;
          default:
            mask = 119;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      xorKey = 34;
      lastBlob = true;
    }
    a = strings;
    j = new String[11];
  }

  W(@NotNull com.intellij.ide.r.J.r.S presenter, @NotNull ra context, long key) {
    super(key ^ 0x5460787ce008L, presenter);
    try {
      long providerKey = key ^ 0x43735d13fa03L;
      long serviceKey = key ^ 0x60ab37d445e3L;
      this.p = context;
      Object[] providerArgs = h3.a(providerKey);
      Method getProvider = h3.d(3423845967250810799L, key);
      Object provider;
      try {
        provider = getProvider.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = h3.a(serviceKey);
      Method getService = h3.d(3450468081204023111L, key);
      com.intellij.ide.r.e service;
      try {
        service = (com.intellij.ide.r.e) getService.invoke(provider, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      G = service;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  JPanel r_6(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x5f08e9d95395L;
      long listenerKey = key ^ 0x7d3fb2390d6bL;
      Object[] panelArgs = h3.a(panelKey);
      Method createPanel = h3.d(-3911446817909911521L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Re-layout the panel whenever the target, the option or the button flag changes.
        com.intellij.ide.r.J.r.S targetSource = (com.intellij.ide.r.J.r.S) h3.c(-3911545761806394685L, key).get(this);
        Object[] targetListenerArgs = h3.a(h3.c(-3900310130550086863L, key).get(null), listenerKey, (Consumer<rc>) target -> {
          try {
            long lambdaKey = 5063340654438L;
            Object[] layoutArgs = h3.a(lambdaKey ^ 0x57919b01698fL, panel);
            Method layout = h3.d(-328654549058105685L, lambdaKey);
            try {
              layout.invoke(this, layoutArgs);
              return;
            } catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
          } catch (Throwable failure) {
            throw rethrow(failure);
          }
        });
        Method addTargetListener = h3.d(-3908906688470134241L, key);
        try {
          addTargetListener.invoke(targetSource, targetListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.r.J.r.S optionSource = (com.intellij.ide.r.J.r.S) h3.c(-3911545761806394685L, key).get(this);
        Object[] optionListenerArgs = h3.a(h3.c(-3903035322862572614L, key).get(null), listenerKey,
            (Consumer<com.intellij.ide.r.o>) option -> {
          try {
            long lambdaKey = 123747899571919L;
            Object[] layoutArgs = h3.a(lambdaKey ^ 0x23873007e826L, panel);
            Method layout = h3.d(8852131261831302914L, lambdaKey);
            try {
              layout.invoke(this, layoutArgs);
              return;
            } catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
          } catch (Throwable failure) {
            throw rethrow(failure);
          }
        });
        Method addOptionListener = h3.d(-3908906688470134241L, key);
        try {
          addOptionListener.invoke(optionSource, optionListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.r.J.r.S flagSource = (com.intellij.ide.r.J.r.S) h3.c(-3911545761806394685L, key).get(this);
        Object[] flagListenerArgs = h3.a(h3.c(-3992760048525369377L, key).get(null), listenerKey, (Consumer<Boolean>) enabled -> {
          try {
            long lambdaKey = 134177805816666L;
            Object[] layoutArgs = h3.a(lambdaKey ^ 0x2903c9ec45b3L, panel);
            Method layout = h3.d(-2932937373106937193L, lambdaKey);
            try {
              layout.invoke(this, layoutArgs);
              return;
            } catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
          } catch (Throwable failure) {
            throw rethrow(failure);
          }
        });
        Method addFlagListener = h3.d(-3908906688470134241L, key);
        try {
          addFlagListener.invoke(flagSource, flagListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void r(@NotNull long key, @NotNull JPanel panel) {
    try {
      long valueKey = key ^ 0x29a4edd56d03L;
      int valueKeyHigh = (int) (valueKey >>> 48);
      int valueKeyMiddle = (int) (valueKey << 16 >>> 32);
      int valueKeyLow = (int) (valueKey << 48 >>> 48);
      long resultKey = key ^ 0x6d0584bb6bf0L;
      long rowKey = key ^ 0x51e8a7e332cdL;
      long optionKey = key ^ 0x4be5c056246L;
      int optionKeyHigh = (int) (optionKey >>> 48);
      int optionKeyMiddle = (int) (optionKey << 16 >>> 32);
      int optionKeyLow = (int) (optionKey << 48 >>> 48);
      long fontKey = key ^ 0x6b6b46095c23L;
      int fontKeyHigh = (int) (fontKey >>> 48);
      int fontKeyMiddle = (int) (fontKey << 16 >>> 32);
      int fontKeyLow = (int) (fontKey << 48 >>> 48);
      long styleKey = key ^ 0x2491c523d9cfL;
      long finishKey = key ^ 0x73bc90ac5edbL;
      long componentKey = key ^ 0x46e1343e0b25L;
      long cancelKey = key ^ 0x6e15a712e296L;
      int cancelKeyHigh = (int) (cancelKey >>> 48);
      int cancelKeyMiddle = (int) (cancelKey << 16 >>> 32);
      int cancelKeyLow = (int) (cancelKey << 48 >>> 48);
      long buttonKey = key ^ 0x4e1070a0fd00L;
      long switchKey = key ^ 0x4d3cc5642095L;
      int guard = m.r();
      // The presenter holds the target, the option and the button flag under static keys.
      Object targetValue = panel;
      if (guard != 0) {
        com.intellij.ide.r.J.r.S targetSource = (com.intellij.ide.r.J.r.S) h3.c(-7767259726550923455L, key).get(this);
        Object[] targetArgs = h3.a((char) valueKeyHigh, valueKeyMiddle, h3.c(-7756021898415161677L, key).get(null), (short) valueKeyLow);
        Method getTarget = h3.d(-7764172514753541230L, key);
        try {
          targetValue = getTarget.invoke(targetSource, targetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      rc target = (rc) targetValue;
      com.intellij.ide.r.J.r.S optionSource = (com.intellij.ide.r.J.r.S) h3.c(-7767259726550923455L, key).get(this);
      Object[] optionArgs = h3.a((char) valueKeyHigh, valueKeyMiddle, h3.c(-7757483646380067272L, key).get(null), (short) valueKeyLow);
      Method getOption = h3.d(-7764172514753541230L, key);
      Object optionValue;
      try {
        optionValue = getOption.invoke(optionSource, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.r.o option = (com.intellij.ide.r.o) optionValue;
      com.intellij.ide.r.J.r.S flagSource = (com.intellij.ide.r.J.r.S) h3.c(-7767259726550923455L, key).get(this);
      Object[] flagArgs = h3.a((char) valueKeyHigh, valueKeyMiddle, h3.c(-7704358965586279843L, key).get(null), (short) valueKeyLow);
      Method getFlag = h3.d(-7764172514753541230L, key);
      Object flagValue;
      try {
        flagValue = getFlag.invoke(flagSource, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean showButtons = (Boolean) flagValue;
      Object[] resultArgs = h3.a(resultKey);
      Method getResult = h3.d(-7755822718850075937L, key);
      Object resultValue;
      try {
        resultValue = getResult.invoke(target, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.jbaccount.L.g result = (com.intellij.jbaccount.L.g) resultValue;
      if (guard != 0) {
        if (result == null) {
          return;
        }
        panel.removeAll();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      rA row = new rA((ra) h3.c(-7854925099965997672L, key).get(this), rowKey);
      Object[] rowOptionArgs = h3.a((char) optionKeyHigh, optionKeyMiddle, option, (short) optionKeyLow);
      Method withOption = h3.d(-7664247428272054518L, key);
      Object rowWithOption;
      try {
        rowWithOption = withOption.invoke(row, rowOptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = h3.a((char) fontKeyHigh, fontKeyMiddle, JBFont.regular().biggerOn(7.0F), (short) fontKeyLow);
      Method withFont = h3.d(-7855274031465334838L, key);
      Object rowWithFont;
      try {
        rowWithFont = withFont.invoke(rowWithOption, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] styleArgs = h3.a(styleKey);
      Method withStyle = h3.d(-7855393321298973141L, key);
      Object rowWithStyle;
      try {
        rowWithStyle = withStyle.invoke(rowWithFont, styleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] finishArgs = h3.a(finishKey);
      Method finish = h3.d(-7855184998865555105L, key);
      Object finishedRow;
      try {
        finishedRow = finish.invoke(rowWithStyle, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = h3.a(result, componentKey, true);
      Method createComponent = h3.d(-7664161203223842926L, key);
      JComponent component;
      try {
        component = (JComponent) createComponent.invoke(finishedRow, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontalGroup.addComponent(component);
      verticalGroup.addComponent(component).addGap(JBUI.scale(18));
      int showFlag = guard;
      if (key > 0L) {
        if (showFlag == 0) {
          return;
        }
        showFlag = showButtons.booleanValue() ? 1 : 0;
      }
      if (showFlag != 0) {
        Object cancelLabels = h3.c(-7855742339626332052L, key).get(this);
        Object[] cancelLabelArgs = h3.a((char) cancelKeyHigh, cancelKeyMiddle, (short) cancelKeyLow, option);
        Method getCancelLabel = h3.d(-7728185507756096545L, key);
        Object cancelLabel;
        try {
          cancelLabel = getCancelLabel.invoke(cancelLabels, cancelLabelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] cancelButtonArgs = h3.a(cancelLabel, buttonKey);
        Method createCancelButton = h3.d(-7662472144114877458L, key);
        JButton cancelButton;
        try {
          cancelButton = (JButton) createCancelButton.invoke(this, cancelButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        cancelButton.addActionListener(event -> {
          try {
            long listenerKey = 131767597836559L;
            long actionKey = listenerKey ^ 0x73f91857ed46L;
            int actionKeyHigh = (int) (actionKey >>> 48);
            int actionKeyMiddle = (int) (actionKey << 16 >>> 32);
            int actionKeyLow = (int) (actionKey << 48 >>> 48);
            com.intellij.ide.r.J.r.S actionSource = (com.intellij.ide.r.J.r.S) h3.c(-6065501307362395993L, listenerKey)
                .get(this);
            Object[] actionArgs = h3.a((char) actionKeyHigh, actionKeyMiddle, (short) actionKeyLow);
            Method performAction = h3.d(-5973319164101228097L, listenerKey);
            try {
              performAction.invoke(actionSource, actionArgs);
              return;
            } catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
          } catch (Throwable failure) {
            throw rethrow(failure);
          }
        });
        Object switchLabels = h3.c(-7855742339626332052L, key).get(this);
        Object[] switchLabelArgs = h3.a(option, switchKey);
        Method getSwitchLabel = h3.d(-7728631638086619207L, key);
        Object switchLabel;
        try {
          switchLabel = getSwitchLabel.invoke(switchLabels, switchLabelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] switchButtonArgs = h3.a(switchLabel, buttonKey);
        Method createSwitchButton = h3.d(-7662472144114877458L, key);
        JButton switchButton;
        try {
          switchButton = (JButton) createSwitchButton.invoke(this, switchButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        switchButton.addActionListener(event -> {
          try {
            long listenerKey = 89636328884480L;
            Object[] confirmArgs = h3.a(listenerKey ^ 0x78cde6f85cd5L, option);
            Method confirm = h3.d(-3668649114407347963L, listenerKey);
            try {
              confirm.invoke(this, confirmArgs);
              return;
            } catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
          } catch (Throwable failure) {
            throw rethrow(failure);
          }
        });
        horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(cancelButton).addGap(JBUI.scale(16))
            .addComponent(switchButton));
        verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelButton)
            .addComponent(switchButton));
      }
      panel.revalidate();
      panel.repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void r(@Nullable long key, @Nullable com.intellij.ide.r.o option) {
    try {
      long tagKey = key ^ 0x53e463386e3fL;
      int tagKeyHigh = (int) (tagKey >>> 48);
      int tagKeyMiddle = (int) (tagKey << 16 >>> 32);
      int tagKeyLow = (int) (tagKey << 48 >>> 48);
      long yesKey = key ^ 0x21213b3a289L;
      long noKey = key ^ 0x1c6d2209208eL;
      long titleKey = key ^ 0x488b53fc0967L;
      long messageKey = key ^ 0x67a4b72b9837L;
      long defaultYesKey = key ^ 0x377c4b8923a9L;
      long defaultNoKey = key ^ 0xafec6362e03L;
      long confirmKey = key ^ 0x5ac8574d3081L;
      int mode = m.J();
      com.intellij.ide.r.J.r.S tagSource = (com.intellij.ide.r.J.r.S) h3.c(-7563412742287063939L, key).get(this);
      Object[] tagArgs = h3.a((char) tagKeyHigh, tagKeyMiddle, h3.c(-7561885657189175036L, key).get(null), (short) tagKeyLow);
      Method getTag = h3.d(-7531033995317966674L, key);
      Object tagValue;
      try {
        tagValue = getTag.invoke(tagSource, tagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String tag = (String) tagValue;
      Object yesSource = h3.c(-7942465497017183408L, key).get(this);
      Object[] yesArgs = h3.a(option, yesKey);
      Method getYesText = h3.d(-7942424449699522577L, key);
      String yesText;
      try {
        yesText = (String) getYesText.invoke(yesSource, yesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object noSource = h3.c(-7942465497017183408L, key).get(this);
      Object[] noArgs = h3.a(option, noKey);
      Method getNoText = h3.d(-7944005299473785799L, key);
      String noText;
      try {
        noText = (String) getNoText.invoke(noSource, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object titleSource = h3.c(-7942465497017183408L, key).get(this);
      Object[] titleArgs = h3.a(titleKey, option);
      Method getTitle = h3.d(-7529327091295103839L, key);
      String title;
      try {
        title = (String) getTitle.invoke(titleSource, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object messageSource = h3.c(-7942465497017183408L, key).get(this);
      Object[] messageArgs = h3.a(messageKey, option, tag);
      Method getMessage = h3.d(-7529254264152878039L, key);
      String message;
      try {
        message = (String) getMessage.invoke(messageSource, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
      String yesLabel = yesText;
      if (mode == 0 && yesLabel == null) {
        Object defaultYesSource = h3.c(-7942465497017183408L, key).get(this);
        Object[] defaultYesArgs = h3.a(option, defaultYesKey);
        Method getDefaultYes = h3.d(-7529428991050158971L, key);
        try {
          yesLabel = (String) getDefaultYes.invoke(defaultYesSource, defaultYesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withYes = dialog.yesText(yesLabel);
      String noLabel = noText;
      if (mode == 0 && noLabel == null) {
        Object[] defaultNoArgs = h3.a(defaultNoKey, d(-210629490 - -(char) -25047, 210629490 - (char) -18193, (int) key),
            new Object[0]);
        Method getDefaultNo = h3.d(-7759582802193773911L, key);
        try {
          noLabel = (String) getDefaultNo.invoke(null, defaultNoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withNo = withYes.noText(noLabel);
      if (key > 0L && withNo.ask(this)) {
        com.intellij.ide.r.J.r.S confirmTarget = (com.intellij.ide.r.J.r.S) h3.c(-7563412742287063939L, key).get(this);
        Object[] confirmArgs = h3.a(confirmKey);
        Method confirm = h3.d(-7943977055621386357L, key);
        try {
          confirm.invoke(confirmTarget, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static IllegalArgumentException a(IllegalArgumentException exception) {
    return exception;
  }

  private static String d(int id, int seed, int key) {
    int cipherKey;
    int index = (id ^ key ^ 0x3F62) & 0xFFFF;
    if (j[index] == null) {
      char[] chars = a[index].toCharArray();
      switch (0xFF & chars[0]) {
        case 0: {
          cipherKey = 157;
          break;
        }
        case 1: {
          cipherKey = 235;
          break;
        }
        case 2: {
          cipherKey = 14;
          break;
        }
        case 3: {
          cipherKey = 113;
          break;
        }
        case 4: {
          cipherKey = 239;
          break;
        }
        case 5: {
          cipherKey = 103;
          break;
        }
        case 6: {
          cipherKey = 238;
          break;
        }
        case 7: {
          cipherKey = 197;
          break;
        }
        case 8: {
          cipherKey = 122;
          break;
        }
        case 9: {
          cipherKey = 231;
          break;
        }
        case 10: {
          cipherKey = 95;
          break;
        }
        case 11: {
          cipherKey = 51;
          break;
        }
        case 12: {
          cipherKey = 18;
          break;
        }
        case 13: {
          cipherKey = 131;
          break;
        }
        case 14: {
          cipherKey = 101;
          break;
        }
        case 15: {
          cipherKey = 106;
          break;
        }
        case 16: {
          cipherKey = 26;
          break;
        }
        case 17: {
          cipherKey = 138;
          break;
        }
        case 18: {
          cipherKey = 225;
          break;
        }
        case 19: {
          cipherKey = 180;
          break;
        }
        case 20: {
          cipherKey = 189;
          break;
        }
        case 21: {
          cipherKey = 53;
          break;
        }
        case 22: {
          cipherKey = 215;
          break;
        }
        case 23: {
          cipherKey = 9;
          break;
        }
        case 24: {
          cipherKey = 241;
          break;
        }
        case 25: {
          cipherKey = 6;
          break;
        }
        case 26: {
          cipherKey = 186;
          break;
        }
        case 27: {
          cipherKey = 221;
          break;
        }
        case 28: {
          cipherKey = 85;
          break;
        }
        case 29: {
          cipherKey = 102;
          break;
        }
        case 30: {
          cipherKey = 27;
          break;
        }
        case 31: {
          cipherKey = 44;
          break;
        }
        case 32: {
          cipherKey = 184;
          break;
        }
        case 33: {
          cipherKey = 49;
          break;
        }
        case 34: {
          cipherKey = 23;
          break;
        }
        case 35: {
          cipherKey = 229;
          break;
        }
        case 36: {
          cipherKey = 58;
          break;
        }
        case 37: {
          cipherKey = 108;
          break;
        }
        case 38: {
          cipherKey = 233;
          break;
        }
        case 39: {
          cipherKey = 77;
          break;
        }
        case 40: {
          cipherKey = 50;
          break;
        }
        case 41: {
          cipherKey = 40;
          break;
        }
        case 42: {
          cipherKey = 133;
          break;
        }
        case 43: {
          cipherKey = 139;
          break;
        }
        case 44: {
          cipherKey = 182;
          break;
        }
        case 45: {
          cipherKey = 80;
          break;
        }
        case 46: {
          cipherKey = 217;
          break;
        }
        case 47: {
          cipherKey = 226;
          break;
        }
        case 48: {
          cipherKey = 248;
          break;
        }
        case 49: {
          cipherKey = 232;
          break;
        }
        case 50: {
          cipherKey = 179;
          break;
        }
        case 51: {
          cipherKey = 38;
          break;
        }
        case 52: {
          cipherKey = 181;
          break;
        }
        case 53: {
          cipherKey = 200;
          break;
        }
        case 54: {
          cipherKey = 190;
          break;
        }
        case 55: {
          cipherKey = 250;
          break;
        }
        case 56: {
          cipherKey = 116;
          break;
        }
        case 57: {
          cipherKey = 41;
          break;
        }
        case 58: {
          cipherKey = 10;
          break;
        }
        case 59: {
          cipherKey = 56;
          break;
        }
        case 60: {
          cipherKey = 118;
          break;
        }
        case 61: {
          cipherKey = 67;
          break;
        }
        case 62: {
          cipherKey = 54;
          break;
        }
        case 63: {
          cipherKey = 127;
          break;
        }
        case 64: {
          cipherKey = 91;
          break;
        }
        case 65: {
          cipherKey = 75;
          break;
        }
        case 66: {
          cipherKey = 104;
          break;
        }
        case 67: {
          cipherKey = 7;
          break;
        }
        case 68: {
          cipherKey = 72;
          break;
        }
        case 69: {
          cipherKey = 143;
          break;
        }
        case 70: {
          cipherKey = 164;
          break;
        }
        case 71: {
          cipherKey = 228;
          break;
        }
        case 72: {
          cipherKey = 165;
          break;
        }
        case 73: {
          cipherKey = 130;
          break;
        }
        case 74: {
          cipherKey = 16;
          break;
        }
        case 75: {
          cipherKey = 55;
          break;
        }
        case 76: {
          cipherKey = 159;
          break;
        }
        case 77: {
          cipherKey = 94;
          break;
        }
        case 78: {
          cipherKey = 210;
          break;
        }
        case 79: {
          cipherKey = 71;
          break;
        }
        case 80: {
          cipherKey = 111;
          break;
        }
        case 81: {
          cipherKey = 196;
          break;
        }
        case 82: {
          cipherKey = 199;
          break;
        }
        case 83: {
          cipherKey = 214;
          break;
        }
        case 84: {
          cipherKey = 42;
          break;
        }
        case 85: {
          cipherKey = 195;
          break;
        }
        case 86: {
          cipherKey = 117;
          break;
        }
        case 87: {
          cipherKey = 202;
          break;
        }
        case 88: {
          cipherKey = 8;
          break;
        }
        case 89: {
          cipherKey = 17;
          break;
        }
        case 90: {
          cipherKey = 66;
          break;
        }
        case 91: {
          cipherKey = 88;
          break;
        }
        case 92: {
          cipherKey = 147;
          break;
        }
        case 93: {
          cipherKey = 30;
          break;
        }
        case 94: {
          cipherKey = 107;
          break;
        }
        case 95: {
          cipherKey = 224;
          break;
        }
        case 96: {
          cipherKey = 170;
          break;
        }
        case 97: {
          cipherKey = 62;
          break;
        }
        case 98: {
          cipherKey = 78;
          break;
        }
        case 99: {
          cipherKey = 187;
          break;
        }
        case 100: {
          cipherKey = 125;
          break;
        }
        case 101: {
          cipherKey = 201;
          break;
        }
        case 102: {
          cipherKey = 60;
          break;
        }
        case 103: {
          cipherKey = 12;
          break;
        }
        case 104: {
          cipherKey = 83;
          break;
        }
        case 105: {
          cipherKey = 126;
          break;
        }
        case 106: {
          cipherKey = 0;
          break;
        }
        case 107: {
          cipherKey = 52;
          break;
        }
        case 108: {
          cipherKey = 47;
          break;
        }
        case 109: {
          cipherKey = 246;
          break;
        }
        case 110: {
          cipherKey = 21;
          break;
        }
        case 111: {
          cipherKey = 87;
          break;
        }
        case 112: {
          cipherKey = 191;
          break;
        }
        case 113: {
          cipherKey = 98;
          break;
        }
        case 114: {
          cipherKey = 237;
          break;
        }
        case 115: {
          cipherKey = 74;
          break;
        }
        case 116: {
          cipherKey = 153;
          break;
        }
        case 117: {
          cipherKey = 141;
          break;
        }
        case 118: {
          cipherKey = 220;
          break;
        }
        case 119: {
          cipherKey = 249;
          break;
        }
        case 120: {
          cipherKey = 96;
          break;
        }
        case 121: {
          cipherKey = 177;
          break;
        }
        case 122: {
          cipherKey = 198;
          break;
        }
        case 123: {
          cipherKey = 2;
          break;
        }
        case 124: {
          cipherKey = 32;
          break;
        }
        case 125: {
          cipherKey = 146;
          break;
        }
        case 126: {
          cipherKey = 242;
          break;
        }
        case 127: {
          cipherKey = 176;
          break;
        }
        case 128: {
          cipherKey = 70;
          break;
        }
        case 129: {
          cipherKey = 236;
          break;
        }
        case 130: {
          cipherKey = 128;
          break;
        }
        case 131: {
          cipherKey = 252;
          break;
        }
        case 132: {
          cipherKey = 59;
          break;
        }
        case 133: {
          cipherKey = 216;
          break;
        }
        case 134: {
          cipherKey = 84;
          break;
        }
        case 135: {
          cipherKey = 140;
          break;
        }
        case 136: {
          cipherKey = 120;
          break;
        }
        case 137: {
          cipherKey = 213;
          break;
        }
        case 138: {
          cipherKey = 255;
          break;
        }
        case 139: {
          cipherKey = 142;
          break;
        }
        case 140: {
          cipherKey = 114;
          break;
        }
        case 141: {
          cipherKey = 13;
          break;
        }
        case 142: {
          cipherKey = 109;
          break;
        }
        case 143: {
          cipherKey = 37;
          break;
        }
        case 144: {
          cipherKey = 163;
          break;
        }
        case 145: {
          cipherKey = 188;
          break;
        }
        case 146: {
          cipherKey = 33;
          break;
        }
        case 147: {
          cipherKey = 73;
          break;
        }
        case 148: {
          cipherKey = 15;
          break;
        }
        case 149: {
          cipherKey = 204;
          break;
        }
        case 150: {
          cipherKey = 28;
          break;
        }
        case 151: {
          cipherKey = 223;
          break;
        }
        case 152: {
          cipherKey = 183;
          break;
        }
        case 153: {
          cipherKey = 97;
          break;
        }
        case 154: {
          cipherKey = 105;
          break;
        }
        case 155: {
          cipherKey = 150;
          break;
        }
        case 156: {
          cipherKey = 11;
          break;
        }
        case 157: {
          cipherKey = 152;
          break;
        }
        case 158: {
          cipherKey = 173;
          break;
        }
        case 159: {
          cipherKey = 149;
          break;
        }
        case 160: {
          cipherKey = 148;
          break;
        }
        case 161: {
          cipherKey = 154;
          break;
        }
        case 162: {
          cipherKey = 161;
          break;
        }
        case 163: {
          cipherKey = 247;
          break;
        }
        case 164: {
          cipherKey = 69;
          break;
        }
        case 165: {
          cipherKey = 110;
          break;
        }
        case 166: {
          cipherKey = 222;
          break;
        }
        case 167: {
          cipherKey = 243;
          break;
        }
        case 168: {
          cipherKey = 76;
          break;
        }
        case 169: {
          cipherKey = 93;
          break;
        }
        case 170: {
          cipherKey = 81;
          break;
        }
        case 171: {
          cipherKey = 162;
          break;
        }
        case 172: {
          cipherKey = 168;
          break;
        }
        case 173: {
          cipherKey = 29;
          break;
        }
        case 174: {
          cipherKey = 206;
          break;
        }
        case 175: {
          cipherKey = 207;
          break;
        }
        case 176: {
          cipherKey = 25;
          break;
        }
        case 177: {
          cipherKey = 123;
          break;
        }
        case 178: {
          cipherKey = 166;
          break;
        }
        case 179: {
          cipherKey = 219;
          break;
        }
        case 180: {
          cipherKey = 92;
          break;
        }
        case 181: {
          cipherKey = 227;
          break;
        }
        case 182: {
          cipherKey = 43;
          break;
        }
        case 183: {
          cipherKey = 203;
          break;
        }
        case 184: {
          cipherKey = 185;
          break;
        }
        case 185: {
          cipherKey = 160;
          break;
        }
        case 186: {
          cipherKey = 1;
          break;
        }
        case 187: {
          cipherKey = 135;
          break;
        }
        case 188: {
          cipherKey = 240;
          break;
        }
        case 189: {
          cipherKey = 244;
          break;
        }
        case 190: {
          cipherKey = 20;
          break;
        }
        case 191: {
          cipherKey = 158;
          break;
        }
        case 192: {
          cipherKey = 121;
          break;
        }
        case 193: {
          cipherKey = 253;
          break;
        }
        case 194: {
          cipherKey = 45;
          break;
        }
        case 195: {
          cipherKey = 35;
          break;
        }
        case 196: {
          cipherKey = 31;
          break;
        }
        case 197: {
          cipherKey = 132;
          break;
        }
        case 198: {
          cipherKey = 137;
          break;
        }
        case 199: {
          cipherKey = 208;
          break;
        }
        case 200: {
          cipherKey = 218;
          break;
        }
        case 201: {
          cipherKey = 124;
          break;
        }
        case 202: {
          cipherKey = 167;
          break;
        }
        case 203: {
          cipherKey = 134;
          break;
        }
        case 204: {
          cipherKey = 169;
          break;
        }
        case 205: {
          cipherKey = 119;
          break;
        }
        case 206: {
          cipherKey = 144;
          break;
        }
        case 207: {
          cipherKey = 175;
          break;
        }
        case 208: {
          cipherKey = 151;
          break;
        }
        case 209: {
          cipherKey = 63;
          break;
        }
        case 210: {
          cipherKey = 4;
          break;
        }
        case 211: {
          cipherKey = 115;
          break;
        }
        case 212: {
          cipherKey = 192;
          break;
        }
        case 213: {
          cipherKey = 178;
          break;
        }
        case 214: {
          cipherKey = 174;
          break;
        }
        case 215: {
          cipherKey = 171;
          break;
        }
        case 216: {
          cipherKey = 212;
          break;
        }
        case 217: {
          cipherKey = 155;
          break;
        }
        case 218: {
          cipherKey = 64;
          break;
        }
        case 219: {
          cipherKey = 209;
          break;
        }
        case 220: {
          cipherKey = 194;
          break;
        }
        case 221: {
          cipherKey = 90;
          break;
        }
        case 222: {
          cipherKey = 86;
          break;
        }
        case 223: {
          cipherKey = 205;
          break;
        }
        case 224: {
          cipherKey = 65;
          break;
        }
        case 225: {
          cipherKey = 211;
          break;
        }
        case 226: {
          cipherKey = 48;
          break;
        }
        case 227: {
          cipherKey = 129;
          break;
        }
        case 228: {
          cipherKey = 172;
          break;
        }
        case 229: {
          cipherKey = 19;
          break;
        }
        case 230: {
          cipherKey = 68;
          break;
        }
        case 231: {
          cipherKey = 5;
          break;
        }
        case 232: {
          cipherKey = 193;
          break;
        }
        case 233: {
          cipherKey = 136;
          break;
        }
        case 234: {
          cipherKey = 156;
          break;
        }
        case 235: {
          cipherKey = 46;
          break;
        }
        case 236: {
          cipherKey = 36;
          break;
        }
        case 237: {
          cipherKey = 79;
          break;
        }
        case 238: {
          cipherKey = 100;
          break;
        }
        case 239: {
          cipherKey = 99;
          break;
        }
        case 240: {
          cipherKey = 254;
          break;
        }
        case 241: {
          cipherKey = 145;
          break;
        }
        case 242: {
          cipherKey = 3;
          break;
        }
        case 243: {
          cipherKey = 230;
          break;
        }
        case 244: {
          cipherKey = 22;
          break;
        }
        case 245: {
          cipherKey = 39;
          break;
        }
        case 246: {
          cipherKey = 57;
          break;
        }
        case 247: {
          cipherKey = 89;
          break;
        }
        case 248: {
          cipherKey = 234;
          break;
        }
        case 249: {
          cipherKey = 82;
          break;
        }
        case 250: {
          cipherKey = 251;
          break;
        }
        case 251: {
          cipherKey = 61;
          break;
        }
        case 252: {
          cipherKey = 112;
          break;
        }
        case 253: {
          cipherKey = 24;
          break;
        }
        case 254: {
          cipherKey = 245;
          break;
        }
        default: {
          cipherKey = 34;
          break;
        }
      }
      int mixed = key ^ seed;
      int k2 = (mixed & 0xFF) - cipherKey;
      if (k2 < 0) {
        k2 += 256;
      }
      int k1 = ((mixed & 0xFFFF) >>> 8) - cipherKey;
      if (k1 < 0) {
        k1 += 256;
      }
      for (int i = 0; i < chars.length; ++i) {
        int n = i % 2;
        char c = chars[i];
        if (n == 0) {
          chars[i] = (char) (c ^ k2);
          k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 0xFF;
          continue;
        }
        chars[i] = (char) (c ^ k1);
        k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 0xFF;
      }
      j[index] = new String(chars).intern();
    }
    return j[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
