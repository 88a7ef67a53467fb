package com.intellij.ide.license.ui;

import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.ContextHandle;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.startup.DialogHandler;
import com.intellij.ide.actionlauncher.ActionFeature;
import com.intellij.ide.actionlauncher.ViewState;
import com.intellij.license.common.ActivationRecord;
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

class ConfirmationPanel extends NotificationBannerPanel<ViewState> {
  @NotNull
  private final DialogHandler host;
  @NotNull
  private final ContextHandle delegate;
  private static final String[] encodedStrings5;
  private static final String[] decodedStrings5;

  // Unpacks the string table: length-prefixed chunks, each masked with its section key
  static {
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int sectionKey = 122;
    boolean lastSection = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 107;
            break;
          case 1:
            mask = 23;
            break;
          case 2:
            mask = 13;
            break;
          case 3:
            mask = 10;
            break;
          case 4:
            mask = 32;
            break;
          case 5:
            mask = 122;
            break;
          default:
            mask = 122;
            break;
        }
        chars[index] = (char) (chars[index] ^ (sectionKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastSection) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      sectionKey = 55;
      lastSection = true;
    }
    encodedStrings5 = strings;
    decodedStrings5 = new String[11];
  }

  ConfirmationPanel(@NotNull ViewState viewState, long key, @NotNull DialogHandler dialogHandler) {
    super(viewState, (key ^ 0xa88d8840246L) >>> 32, (int) ((key ^ 0xa88d8840246L) << 32 >>> 32));
    try {
      long contextKey = key ^ 0x3c52fff690ccL;
      long delegateKey = key ^ 0x41ca168da743L;
      this.host = dialogHandler;
      Object[] contextArgs = ReflectionHelper.args(contextKey >>> 32, (int) (contextKey << 32 >>> 32));
      Method getContext = ReflectionHelper.method(-624092361999599592L, key);
      Object context;
      try {
        context = getContext.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = ReflectionHelper.args(delegateKey >>> 32, (int) (delegateKey << 32 >>> 32));
      Method createDelegate = ReflectionHelper.method(-632809124555278482L, key);
      ContextHandle created;
      try {
        created = (ContextHandle) createDelegate.invoke(context, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.delegate = created;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x44066df1275bL;
      long callbackKey = key ^ 0x2e83ac982e9fL;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(-1505677076605827127L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ViewState state = (ViewState) ReflectionHelper.field(-1505744382271170498L, key).get(this);
      Object[] modeArgs = ReflectionHelper.args(callbackKey, ReflectionHelper.field(-1480976940183258327L, key).get(null),
          (Consumer<ActionFeature>) feature -> {
            try {
              long lambdaKey = 96083442929767L;
              Object[] layoutArgs = ReflectionHelper.args(lambdaKey ^ 0x6df1941a7b61L, panel);
              Method layout = ReflectionHelper.method(1473201482215724573L, lambdaKey);
              try {
                layout.invoke(this, layoutArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method addCallback = ReflectionHelper.method(-1483327553402016360L, key);
      try {
        addCallback.invoke(state, modeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ViewState actionState = (ViewState) ReflectionHelper.field(-1505744382271170498L, key).get(this);
      Object[] actionArgs = ReflectionHelper.args(callbackKey, ReflectionHelper.field(-1479214084714250984L, key).get(null),
          (Consumer<ActionRequest>) action -> {
            try {
              long lambdaKey = 65921329354087L;
              Object[] layoutArgs = ReflectionHelper.args(lambdaKey ^ 0x1663e0d3e61L, panel);
              Method layout = ReflectionHelper.method(5868665745803268893L, lambdaKey);
              try {
                layout.invoke(this, layoutArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method addActionCallback = ReflectionHelper.method(-1483327553402016360L, key);
      try {
        addActionCallback.invoke(actionState, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ViewState notificationState = (ViewState) ReflectionHelper.field(-1505744382271170498L, key).get(this);
      Object[] notificationArgs = ReflectionHelper.args(callbackKey, ReflectionHelper.field(-1569473265192645265L, key).get(null),
          (Consumer<Boolean>) enabled -> {
            try {
              long lambdaKey = 97556637634213L;
              Object[] layoutArgs = ReflectionHelper.args(lambdaKey ^ 0x622893dd25a3L, panel);
              Method layout = ReflectionHelper.method(5382878149762304223L, lambdaKey);
              try {
                layout.invoke(this, layoutArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method addNotificationCallback = ReflectionHelper.method(-1483327553402016360L, key);
      try {
        addNotificationCallback.invoke(notificationState, notificationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void layoutButtons(long key, @NotNull JPanel panel) {
    try {
      long valueKey = key ^ 0xc3130df3dedL;
      long activationKey = key ^ 0x1645520d916dL;
      long actionKey = key ^ 0x3f2c9bfed600L;
      long actionKeyHigh = actionKey >>> 32;
      int actionKeyLow = (int) (actionKey << 32 >>> 32);
      long labelKey = key ^ 0x507fb61e1f0fL;
      long fontKey = key ^ 0x77c3f08d8ad0L;
      long fontKeyHigh = fontKey >>> 32;
      int fontKeyLow = (int) (fontKey << 32 >>> 32);
      long styleKey = key ^ 0x7847dfc06af1L;
      long styleKeyHigh = styleKey >>> 32;
      int styleKeyLow = (int) (styleKey << 32 >>> 32);
      long buildKey = key ^ 0xa3ec92b24f6L;
      long componentKey = key ^ 0x54aaf2d4c740L;
      long cancelTextKey = key ^ 0x6f3b96aac3a8L;
      long cancelTextKeyHigh = cancelTextKey >>> 32;
      int cancelTextKeyLow = (int) (cancelTextKey << 32 >>> 32);
      long buttonKey = key ^ 0x5ddf0b16d341L;
      long buttonKeyHigh = buttonKey >>> 32;
      int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
      long confirmTextKey = key ^ 0x7db3b2b7a45L;
      int flag = FeatureFlags.enabled();
      Object featureValue = panel;
      if (flag == 0) {
        ViewState state = (ViewState) ReflectionHelper.field(7627615328785488638L, key).get(this);
        Object[] featureArgs = ReflectionHelper.args(valueKey, ReflectionHelper.field(7616358401851685353L, key).get(null));
        Method getValue = ReflectionHelper.method(7615509534498529970L, key);
        try {
          featureValue = getValue.invoke(state, featureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionFeature feature = (ActionFeature) featureValue;
      ViewState actionState = (ViewState) ReflectionHelper.field(7627615328785488638L, key).get(this);
      Object[] currentActionArgs = ReflectionHelper.args(valueKey, ReflectionHelper.field(7618111913685204952L, key).get(null));
      Method getActionValue = ReflectionHelper.method(7615509534498529970L, key);
      Object actionValue;
      try {
        actionValue = getActionValue.invoke(actionState, currentActionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionRequest action = (ActionRequest) actionValue;
      ViewState notificationState = (ViewState) ReflectionHelper.field(7627615328785488638L, key).get(this);
      Object[] notificationArgs = ReflectionHelper.args(valueKey, ReflectionHelper.field(7563833703546408879L, key).get(null));
      Method getNotificationValue = ReflectionHelper.method(7615509534498529970L, key);
      Object notificationValue;
      try {
        notificationValue = getNotificationValue.invoke(notificationState, notificationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean notification = (Boolean) notificationValue;
      Object[] activationArgs = ReflectionHelper.args(activationKey);
      Method getActivation = ReflectionHelper.method(7616369076851244684L, key);
      Object activationValue;
      try {
        activationValue = getActivation.invoke(feature, activationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActivationRecord activation = (ActivationRecord) activationValue;
      if (flag == 0) {
        if (activation == null) {
          return;
        }
        panel.removeAll();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      ConfirmAction confirm = new ConfirmAction(actionKeyHigh, actionKeyLow,
          (DialogHandler) ReflectionHelper.field(8003758959158593450L, key).get(this));
      Object[] labelArgs = ReflectionHelper.args(labelKey, action);
      Method createLabel = ReflectionHelper.method(7515546989563561071L, key);
      Object label;
      try {
        label = createLabel.invoke(confirm, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = ReflectionHelper.args(JBFont.regular().biggerOn(7.0F), fontKeyHigh, fontKeyLow);
      Method setFont = ReflectionHelper.method(8003816968377197083L, key);
      Object withFont;
      try {
        withFont = setFont.invoke(label, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] styleArgs = ReflectionHelper.args(styleKeyHigh, styleKeyLow);
      Method applyStyle = ReflectionHelper.method(8003896452029650331L, key);
      Object styled;
      try {
        styled = applyStyle.invoke(withFont, styleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method build = ReflectionHelper.method(8003999064161258832L, key);
      Object built;
      try {
        built = build.invoke(styled, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectionHelper.args(componentKey, activation, true);
      Method createComponent = ReflectionHelper.method(7515473350131388967L, key);
      JComponent component;
      try {
        component = (JComponent) createComponent.invoke(built, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontal.addComponent(component);
      vertical.addComponent(component).addGap(JBUI.scale(18));
      int showButtons = flag;
      if (key >= 0L) {
        if (showButtons != 0) {
          return;
        }
        showButtons = notification.booleanValue() ? 1 : 0;
      }
      if (showButtons != 0) {
        Object cancelTexts = ReflectionHelper.field(8004581906233922610L, key).get(this);
        Object[] cancelTextArgs = ReflectionHelper.args(cancelTextKeyHigh, cancelTextKeyLow, action);
        Method getCancelText = ReflectionHelper.method(7588718045059198772L, key);
        Object cancelText;
        try {
          cancelText = getCancelText.invoke(cancelTexts, cancelTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] cancelButtonArgs = ReflectionHelper.args(buttonKeyHigh, buttonKeyLow, cancelText);
        Method createCancelButton = ReflectionHelper.method(7513768206379571257L, key);
        JButton cancelAction;
        try {
          cancelAction = (JButton) createCancelButton.invoke(this, cancelButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        cancelAction.addActionListener(event -> {
          try {
            long lambdaKey = 12173747672984L;
            long dismissKey = lambdaKey ^ 0x162413c93c8bL;
            long dismissKeyHigh = dismissKey >>> 32;
            int dismissKeyLow = (int) (dismissKey << 32 >>> 32);
            ViewState state = (ViewState) ReflectionHelper.field(-3079184261906635168L, lambdaKey).get(this);
            Object[] dismissArgs = ReflectionHelper.args(dismissKeyHigh, dismissKeyLow);
            Method dismiss = ReflectionHelper.method(-3202591768127638510L, lambdaKey);
            try {
              dismiss.invoke(state, dismissArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Object confirmTexts = ReflectionHelper.field(8004581906233922610L, key).get(this);
        Object[] confirmTextArgs = ReflectionHelper.args(action, confirmTextKey);
        Method getConfirmText = ReflectionHelper.method(7588890131085319314L, key);
        Object confirmText;
        try {
          confirmText = getConfirmText.invoke(confirmTexts, confirmTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] confirmButtonArgs = ReflectionHelper.args(buttonKeyHigh, buttonKeyLow, confirmText);
        Method createConfirmButton = ReflectionHelper.method(7513768206379571257L, key);
        JButton confirmAction;
        try {
          confirmAction = (JButton) createConfirmButton.invoke(this, confirmButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        confirmAction.addActionListener(event -> {
          try {
            long lambdaKey = 96967761713304L;
            Object[] confirmArgs = ReflectionHelper.args(lambdaKey ^ 0x5d4aae3ac79fL, action);
            Method confirmMethod = ReflectionHelper.method(-2554064885769195270L, lambdaKey);
            try {
              confirmMethod.invoke(this, confirmArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        horizontal.addGroup(layout.createSequentialGroup().addComponent(cancelAction).addGap(JBUI.scale(16)).addComponent(confirmAction));
        vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelAction).addComponent(confirmAction));
      }

      panel.revalidate();
      panel.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void confirmAction(long key, @Nullable ActionRequest action) {
    try {
      long resultKey = key ^ 0x33d8317e49ecL;
      long yesTextKey = key ^ 0x294a404e4eacL;
      long noTextKey = key ^ 0x2f15d70b61f2L;
      long noTextKeyHigh = noTextKey >>> 32;
      int noTextKeyLow = (int) (noTextKey << 32 >>> 32);
      long titleKey = key ^ 0x3280ae875628L;
      long messageKey = key ^ 0x19ef6fc1414eL;
      long defaultYesKey = key ^ 0x38323a8a0e44L;
      long defaultNoKey = key ^ 0x26d80ba4e9ebL;
      long defaultNoKeyHigh = defaultNoKey >>> 32;
      int defaultNoKeyLow = (int) (defaultNoKey << 32 >>> 32);
      long confirmKey = key ^ 0x156eeac2e8c1L;
      int flag = FeatureFlags.enabled();
      ViewState state = (ViewState) ReflectionHelper.field(2151458741335371519L, key).get(this);
      Object[] resultArgs = ReflectionHelper.args(resultKey, ReflectionHelper.field(2151360720576805171L, key).get(null));
      Method getValue = ReflectionHelper.method(2138794738751624883L, key);
      Object resultValue;
      try {
        resultValue = getValue.invoke(state, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String result = (String) resultValue;
      Object yesTexts = ReflectionHelper.field(1951399202788925491L, key).get(this);
      Object[] yesTextArgs = ReflectionHelper.args(yesTextKey, action);
      Method getYesText = ReflectionHelper.method(1950963153070194023L, key);
      String yesText;
      try {
        yesText = (String) getYesText.invoke(yesTexts, yesTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object noTexts = ReflectionHelper.field(1951399202788925491L, key).get(this);
      Object[] noTextArgs = ReflectionHelper.args(noTextKeyHigh, action, noTextKeyLow);
      Method getNoText = ReflectionHelper.method(1951042048537926987L, key);
      String noText;
      try {
        noText = (String) getNoText.invoke(noTexts, noTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object titleTexts = ReflectionHelper.field(1951399202788925491L, key).get(this);
      Object[] titleArgs = ReflectionHelper.args(action, titleKey);
      Method getTitle = ReflectionHelper.method(2112308450213457383L, key);
      String text;
      try {
        text = (String) getTitle.invoke(titleTexts, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object messageTexts = ReflectionHelper.field(1951399202788925491L, key).get(this);
      Object[] messageArgs = ReflectionHelper.args(messageKey, action, result);
      Method getMessage = ReflectionHelper.method(2112351879441503563L, key);
      String message;
      try {
        message = (String) getMessage.invoke(messageTexts, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(text, message);
      if (flag == 0 && yesText == null) {
        Object defaultTexts = ReflectionHelper.field(1951399202788925491L, key).get(this);
        Object[] defaultYesArgs = ReflectionHelper.args(action, defaultYesKey);
        Method getDefaultYesText = ReflectionHelper.method(2112215390224361619L, key);
        try {
          yesText = (String) getDefaultYesText.invoke(defaultTexts, defaultYesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withYesText = dialog.yesText(yesText);
      if (flag == 0 && noText == null) {
        Object[] defaultNoArgs = ReflectionHelper.args(defaultNoKeyHigh,
            decodeString5(1094303430 - (char) -6932, 1094303430 - (char) -15044, (int) key), defaultNoKeyLow,
            new Object[0]);
        Method getDefaultNoText = ReflectionHelper.method(2198322840538294038L, key);
        try {
          noText = (String) getDefaultNoText.invoke(null, defaultNoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withNoText = withYesText.noText(noText);
      if (key > 0L && withNoText.ask(this)) {
        ViewState confirmState = (ViewState) ReflectionHelper.field(2151458741335371519L, key).get(this);
        Object[] confirmArgs = ReflectionHelper.args(confirmKey);
        Method confirm = ReflectionHelper.method(1951098476067299028L, key);
        try {
          confirm.invoke(confirmState, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table once and caches it
  private static String decodeString5(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffffc6dd) & 0xffff;
    if (decodedStrings5[index] == null) {
      char[] chars = encodedStrings5[index].toCharArray();
      byte offset;
      switch (chars[0] & 255) {
        case 0:
          offset = 63;
          break;
        case 1:
          offset = -103;
          break;
        case 2:
          offset = -32;
          break;
        case 3:
          offset = 20;
          break;
        case 4:
          offset = 113;
          break;
        case 5:
          offset = 126;
          break;
        case 6:
          offset = 22;
          break;
        case 7:
          offset = 40;
          break;
        case 8:
          offset = -84;
          break;
        case 9:
          offset = -96;
          break;
        case 10:
          offset = -34;
          break;
        case 11:
          offset = -45;
          break;
        case 12:
          offset = -40;
          break;
        case 13:
          offset = -53;
          break;
        case 14:
          offset = 19;
          break;
        case 15:
          offset = 125;
          break;
        case 16:
          offset = 35;
          break;
        case 17:
          offset = 30;
          break;
        case 18:
          offset = 72;
          break;
        case 19:
          offset = -108;
          break;
        case 20:
          offset = -44;
          break;
        case 21:
          offset = -25;
          break;
        case 22:
          offset = 101;
          break;
        case 23:
          offset = -116;
          break;
        case 24:
          offset = 42;
          break;
        case 25:
          offset = -6;
          break;
        case 26:
          offset = -33;
          break;
        case 27:
          offset = -52;
          break;
        case 28:
          offset = 39;
          break;
        case 29:
          offset = 110;
          break;
        case 30:
          offset = -20;
          break;
        case 31:
          offset = 11;
          break;
        case 32:
          offset = -86;
          break;
        case 33:
          offset = 1;
          break;
        case 34:
          offset = -98;
          break;
        case 35:
          offset = 111;
          break;
        case 36:
          offset = -19;
          break;
        case 37:
          offset = -107;
          break;
        case 38:
          offset = -68;
          break;
        case 39:
          offset = -1;
          break;
        case 40:
          offset = -11;
          break;
        case 41:
          offset = 121;
          break;
        case 42:
          offset = 84;
          break;
        case 43:
          offset = 79;
          break;
        case 44:
          offset = -123;
          break;
        case 45:
          offset = 67;
          break;
        case 46:
          offset = 66;
          break;
        case 47:
          offset = 80;
          break;
        case 48:
          offset = -110;
          break;
        case 49:
          offset = -82;
          break;
        case 50:
          offset = 65;
          break;
        case 51:
          offset = 114;
          break;
        case 52:
          offset = -36;
          break;
        case 53:
          offset = -79;
          break;
        case 54:
          offset = -15;
          break;
        case 55:
          offset = -55;
          break;
        case 56:
          offset = -100;
          break;
        case 57:
          offset = 100;
          break;
        case 58:
          offset = 52;
          break;
        case 59:
          offset = 117;
          break;
        case 60:
          offset = -42;
          break;
        case 61:
          offset = 45;
          break;
        case 62:
          offset = 56;
          break;
        case 63:
          offset = 96;
          break;
        case 64:
          offset = 4;
          break;
        case 65:
          offset = -58;
          break;
        case 66:
          offset = -61;
          break;
        case 67:
          offset = 127;
          break;
        case 68:
          offset = 10;
          break;
        case 69:
          offset = -23;
          break;
        case 70:
          offset = -72;
          break;
        case 71:
          offset = -39;
          break;
        case 72:
          offset = 85;
          break;
        case 73:
          offset = 58;
          break;
        case 74:
          offset = 103;
          break;
        case 75:
          offset = 71;
          break;
        case 76:
          offset = 69;
          break;
        case 77:
          offset = -22;
          break;
        case 78:
          offset = 123;
          break;
        case 79:
          offset = 102;
          break;
        case 80:
          offset = -67;
          break;
        case 81:
          offset = 5;
          break;
        case 82:
          offset = 54;
          break;
        case 83:
          offset = -59;
          break;
        case 84:
          offset = -87;
          break;
        case 85:
          offset = 44;
          break;
        case 86:
          offset = -120;
          break;
        case 87:
          offset = -4;
          break;
        case 88:
          offset = -112;
          break;
        case 89:
          offset = 78;
          break;
        case 90:
          offset = 25;
          break;
        case 91:
          offset = -8;
          break;
        case 92:
          offset = -12;
          break;
        case 93:
          offset = 41;
          break;
        case 94:
          offset = 48;
          break;
        case 95:
          offset = 70;
          break;
        case 96:
          offset = 50;
          break;
        case 97:
          offset = 27;
          break;
        case 98:
          offset = -83;
          break;
        case 99:
          offset = 94;
          break;
        case 100:
          offset = -105;
          break;
        case 101:
          offset = 3;
          break;
        case 102:
          offset = -43;
          break;
        case 103:
          offset = 75;
          break;
        case 104:
          offset = 31;
          break;
        case 105:
          offset = 116;
          break;
        case 106:
          offset = -21;
          break;
        case 107:
          offset = -5;
          break;
        case 108:
          offset = 62;
          break;
        case 109:
          offset = -85;
          break;
        case 110:
          offset = 73;
          break;
        case 111:
          offset = 86;
          break;
        case 112:
          offset = 90;
          break;
        case 113:
          offset = -47;
          break;
        case 114:
          offset = 23;
          break;
        case 115:
          offset = 88;
          break;
        case 116:
          offset = 105;
          break;
        case 117:
          offset = 74;
          break;
        case 118:
          offset = -75;
          break;
        case 119:
          offset = 16;
          break;
        case 120:
          offset = 24;
          break;
        case 121:
          offset = 51;
          break;
        case 122:
          offset = -91;
          break;
        case 123:
          offset = -62;
          break;
        case 124:
          offset = 29;
          break;
        case 125:
          offset = -51;
          break;
        case 126:
          offset = 68;
          break;
        case 127:
          offset = -38;
          break;
        case 128:
          offset = 112;
          break;
        case 129:
          offset = 89;
          break;
        case 130:
          offset = 7;
          break;
        case 131:
          offset = 14;
          break;
        case 132:
          offset = 28;
          break;
        case 133:
          offset = -66;
          break;
        case 134:
          offset = -93;
          break;
        case 135:
          offset = -3;
          break;
        case 136:
          offset = -113;
          break;
        case 137:
          offset = -101;
          break;
        case 138:
          offset = -76;
          break;
        case 139:
          offset = -81;
          break;
        case 140:
          offset = -70;
          break;
        case 141:
          offset = -99;
          break;
        case 142:
          offset = 108;
          break;
        case 143:
          offset = 95;
          break;
        case 144:
          offset = -117;
          break;
        case 145:
          offset = 15;
          break;
        case 146:
          offset = -71;
          break;
        case 147:
          offset = 18;
          break;
        case 148:
          offset = 119;
          break;
        case 149:
          offset = -18;
          break;
        case 150:
          offset = -109;
          break;
        case 151:
          offset = -114;
          break;
        case 152:
          offset = 93;
          break;
        case 153:
          offset = 32;
          break;
        case 154:
          offset = 33;
          break;
        case 155:
          offset = -95;
          break;
        case 156:
          offset = 82;
          break;
        case 157:
          offset = 21;
          break;
        case 158:
          offset = -106;
          break;
        case 159:
          offset = 107;
          break;
        case 160:
          offset = -89;
          break;
        case 161:
          offset = 55;
          break;
        case 162:
          offset = 59;
          break;
        case 163:
          offset = -90;
          break;
        case 164:
          offset = 64;
          break;
        case 165:
          offset = 57;
          break;
        case 166:
          offset = -57;
          break;
        case 167:
          offset = -14;
          break;
        case 168:
          offset = 106;
          break;
        case 169:
          offset = -94;
          break;
        case 170:
          offset = -127;
          break;
        case 171:
          offset = -73;
          break;
        case 172:
          offset = -41;
          break;
        case 173:
          offset = -88;
          break;
        case 174:
          offset = 60;
          break;
        case 175:
          offset = -119;
          break;
        case 176:
          offset = -77;
          break;
        case 177:
          offset = -124;
          break;
        case 178:
          offset = -49;
          break;
        case 179:
          offset = -48;
          break;
        case 180:
          offset = -17;
          break;
        case 181:
          offset = 77;
          break;
        case 182:
          offset = -56;
          break;
        case 183:
          offset = 17;
          break;
        case 184:
          offset = -121;
          break;
        case 185:
          offset = 37;
          break;
        case 186:
          offset = -60;
          break;
        case 187:
          offset = 46;
          break;
        case 188:
          offset = -126;
          break;
        case 189:
          offset = -97;
          break;
        case 190:
          offset = 38;
          break;
        case 191:
          offset = 115;
          break;
        case 192:
          offset = -37;
          break;
        case 193:
          offset = 0;
          break;
        case 194:
          offset = 6;
          break;
        case 195:
          offset = -46;
          break;
        case 196:
          offset = -104;
          break;
        case 197:
          offset = -35;
          break;
        case 198:
          offset = -28;
          break;
        case 199:
          offset = -69;
          break;
        case 200:
          offset = 124;
          break;
        case 201:
          offset = 8;
          break;
        case 202:
          offset = 92;
          break;
        case 203:
          offset = -118;
          break;
        case 204:
          offset = 109;
          break;
        case 205:
          offset = -10;
          break;
        case 206:
          offset = -54;
          break;
        case 207:
          offset = -111;
          break;
        case 208:
          offset = 120;
          break;
        case 209:
          offset = -122;
          break;
        case 210:
          offset = -2;
          break;
        case 211:
          offset = -65;
          break;
        case 212:
          offset = 91;
          break;
        case 213:
          offset = -64;
          break;
        case 214:
          offset = 2;
          break;
        case 215:
          offset = -30;
          break;
        case 216:
          offset = 9;
          break;
        case 217:
          offset = 53;
          break;
        case 218:
          offset = -9;
          break;
        case 219:
          offset = 34;
          break;
        case 220:
          offset = -63;
          break;
        case 221:
          offset = -24;
          break;
        case 222:
          offset = -31;
          break;
        case 223:
          offset = -115;
          break;
        case 224:
          offset = 13;
          break;
        case 225:
          offset = 61;
          break;
        case 226:
          offset = -125;
          break;
        case 227:
          offset = 49;
          break;
        case 228:
          offset = -78;
          break;
        case 229:
          offset = 76;
          break;
        case 230:
          offset = 12;
          break;
        case 231:
          offset = -102;
          break;
        case 232:
          offset = 36;
          break;
        case 233:
          offset = 104;
          break;
        case 234:
          offset = 87;
          break;
        case 235:
          offset = 97;
          break;
        case 236:
          offset = 47;
          break;
        case 237:
          offset = -26;
          break;
        case 238:
          offset = -128;
          break;
        case 239:
          offset = 81;
          break;
        case 240:
          offset = -92;
          break;
        case 241:
          offset = -29;
          break;
        case 242:
          offset = -7;
          break;
        case 243:
          offset = -74;
          break;
        case 244:
          offset = -50;
          break;
        case 245:
          offset = -27;
          break;
        case 246:
          offset = 99;
          break;
        case 247:
          offset = 98;
          break;
        case 248:
          offset = 83;
          break;
        case 249:
          offset = 122;
          break;
        case 250:
          offset = 118;
          break;
        case 251:
          offset = -80;
          break;
        case 252:
          offset = 26;
          break;
        case 253:
          offset = -13;
          break;
        case 254:
          offset = 43;
          break;
        default:
          offset = -16;
      }

      int shift = offset & 0xff;
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      decodedStrings5[index] = new String(chars).intern();
    }

    return decodedStrings5[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
