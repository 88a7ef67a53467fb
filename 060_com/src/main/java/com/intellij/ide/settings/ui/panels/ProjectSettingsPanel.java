package com.intellij.ide.settings.ui.panels;

import com.intellij.ide.settings.Controller;
import com.intellij.ide.settings.SettingsOption;
import com.intellij.ide.assets.ReflectionBridge;
import com.intellij.ide.dialogs.Descriptor;
import com.intellij.ide.actionrunner.PanelContext;
import com.intellij.ide.settings.ui.model.SettingsState;
import com.intellij.jba.model.ActionResult;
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

// Members are reached through ReflectionBridge using numeric keys derived from the key parameter.
class ProjectSettingsPanel extends BannerPanel<PanelContext> {

  @NotNull private final Descriptor settings;
  @NotNull private final Controller controller;
  private static final String[] EncodedStrings;
  private static final String[] DecodedStrings;

  // Splits the embedded string data into length-prefixed chunks and unmasks each one.
  static {
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int seed = 51;
    boolean firstPart = true;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 110;
            break;
          case 1:
            mask = 35;
            break;
          case 2:
            mask = 78;
            break;
          case 3:
            mask = 96;
            break;
          case 4:
            mask = 30;
            break;
          case 5:
            mask = 11;
            break;
          default:
            mask = 81;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (!firstPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      seed = 125;
      firstPart = false;
    }
    EncodedStrings = strings;
    DecodedStrings = new String[11];
  }

  ProjectSettingsPanel(@NotNull final long antProcessor, @NotNull PanelContext context, @NotNull Descriptor settings) {
    super((int) ((antProcessor ^ 0x2d9cc8b6527L) >>> 32), (char) ((antProcessor ^ 0x2d9cc8b6527L) << 32 >>> 48), context,
          (char) ((antProcessor ^ 0x2d9cc8b6527L) << 48 >>> 48));
    try {
      long factoryKey = antProcessor ^ 0x2aefd05c258cL;
      long controllerKey = antProcessor ^ 0x66196722badaL;
      this.settings = settings;
      Object[] factoryArguments = ReflectionBridge.arguments((int) (factoryKey >>> 32), (char) (factoryKey << 32 >>> 48),
                                                             (char) (factoryKey << 48 >>> 48));
      Method factoryMethod = ReflectionBridge.method(4487927115704340368L, antProcessor);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] controllerArguments = ReflectionBridge.arguments(controllerKey);
      Method controllerMethod = ReflectionBridge.method(4479301416636589837L, antProcessor);
      Controller created;
      try {
        created = (Controller) controllerMethod.invoke(factory, controllerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.controller = created;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  JPanel createContentPanel(final long antProcessor) {
    try {
      long panelKey = antProcessor ^ 0x14bfecfe6f68L;
      long listenerKey = antProcessor ^ 0x351d697cfc9dL;
      int listenerHigh = (int) (listenerKey >>> 32);
      char listenerMid = (char) (listenerKey << 32 >>> 48);
      char listenerLow = (char) (listenerKey << 48 >>> 48);
      Object[] arguments = ReflectionBridge.arguments((int) (panelKey >>> 32), (char) (panelKey << 32 >>> 48),
                                                      (char) (panelKey << 48 >>> 48));
      Method method = ReflectionBridge.method(3341777438708562477L, antProcessor);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Rebuild the panel whenever the state, the options or the theme flag change.
      PanelContext context = (PanelContext) ReflectionBridge.field(3341691843537827840L, antProcessor).get(this);
      arguments = ReflectionBridge.arguments(ReflectionBridge.field(3316953655108917725L, antProcessor).get(null),
                                             listenerHigh, listenerMid, listenerLow,
                                             (Consumer<SettingsState>) state -> {
        try {
          long lambdaKey = 12693469179350L;
          Object[] lambdaArguments = ReflectionBridge.arguments(lambdaKey ^ 0x43d966e7a9a5L, panel);
          Method lambdaMethod = ReflectionBridge.method(-6214940250266570732L, lambdaKey);
          try {
            lambdaMethod.invoke(this, lambdaArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = ReflectionBridge.method(3321302819541269194L, antProcessor);
      try {
        method.invoke(context, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      context = (PanelContext) ReflectionBridge.field(3341691843537827840L, antProcessor).get(this);
      arguments = ReflectionBridge.arguments(ReflectionBridge.field(3315349044685159098L, antProcessor).get(null),
                                             listenerHigh, listenerMid, listenerLow,
                                             (Consumer<SettingsOption>) options -> {
        try {
          long lambdaKey = 86107292966689L;
          Object[] lambdaArguments = ReflectionBridge.arguments(lambdaKey ^ 0x60261c31b52L, panel);
          Method lambdaMethod = ReflectionBridge.method(1961138547342820067L, lambdaKey);
          try {
            lambdaMethod.invoke(this, lambdaArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = ReflectionBridge.method(3321302819541269194L, antProcessor);
      try {
        method.invoke(context, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      context = (PanelContext) ReflectionBridge.field(3341691843537827840L, antProcessor).get(this);
      arguments = ReflectionBridge.arguments(ReflectionBridge.field(3405168930620582219L, antProcessor).get(null),
                                             listenerHigh, listenerMid, listenerLow,
                                             (Consumer<Boolean>) obsoleteTheme -> {
        try {
          long lambdaKey = 130700324573699L;
          Object[] lambdaArguments = ReflectionBridge.arguments(lambdaKey ^ 0x3e8d01341670L, panel);
          Method lambdaMethod = ReflectionBridge.method(1591289717415399361L, lambdaKey);
          try {
            lambdaMethod.invoke(this, lambdaArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = ReflectionBridge.method(3321302819541269194L, antProcessor);
      try {
        method.invoke(context, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void addControls(@NotNull final long antProcessor, @NotNull JPanel panel) {
    try {
      long valueKey = antProcessor ^ 0x3ed413f68e0aL;
      int valueHigh = (int) (valueKey >>> 32);
      char valueMid = (char) (valueKey << 32 >>> 48);
      char valueLow = (char) (valueKey << 48 >>> 48);
      long resultKey = antProcessor ^ 0x3850f3d2b7afL;
      long sectionKey = antProcessor ^ 0x782949d6626L;
      long optionStepKey = antProcessor ^ 0x58bc0212c0e6L;
      long fontStepKey = antProcessor ^ 0x41636d12661bL;
      long thirdStepKey = antProcessor ^ 0x47171be2e6aL;
      long fourthStepKey = antProcessor ^ 0x7b5977c73bb7L;
      long buildKey = antProcessor ^ 0x541b2c91e4f9L;
      long labelKey = antProcessor ^ 0x35c09e3a9b45L;
      int labelHigh = (int) (labelKey >>> 32);
      char labelMid = (char) (labelKey << 32 >>> 48);
      char labelLow = (char) (labelKey << 48 >>> 48);
      long buttonKey = antProcessor ^ 0x6551ca8eca9eL;
      long confirmLabelKey = antProcessor ^ 0x2cb73ada0393L;

      PanelContext context = (PanelContext) ReflectionBridge.field(481698056275185871L, antProcessor).get(this);
      Object[] arguments = ReflectionBridge.arguments(valueHigh, valueMid,
                                                      ReflectionBridge.field(488474622745932050L, antProcessor).get(null),
                                                      valueLow);
      Method method = ReflectionBridge.method(493799688505051474L, antProcessor);
      Object value;
      try {
        value = method.invoke(context, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final SettingsState state = (SettingsState) value;

      context = (PanelContext) ReflectionBridge.field(481698056275185871L, antProcessor).get(this);
      arguments = ReflectionBridge.arguments(valueHigh, valueMid,
                                             ReflectionBridge.field(490112490718401141L, antProcessor).get(null),
                                             valueLow);
      method = ReflectionBridge.method(493799688505051474L, antProcessor);
      try {
        value = method.invoke(context, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final SettingsOption options = (SettingsOption) value;

      context = (PanelContext) ReflectionBridge.field(481698056275185871L, antProcessor).get(this);
      arguments = ReflectionBridge.arguments(valueHigh, valueMid,
                                             ReflectionBridge.field(544603276687245700L, antProcessor).get(null),
                                             valueLow);
      method = ReflectionBridge.method(493799688505051474L, antProcessor);
      try {
        value = method.invoke(context, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Boolean obsoleteTheme = (Boolean) value;

      arguments = ReflectionBridge.arguments(resultKey);
      method = ReflectionBridge.method(488391728629868888L, antProcessor);
      try {
        value = method.invoke(state, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final ActionResult liveAction = (ActionResult) value;
      if (liveAction == null) {
        return;
      }

      panel.removeAll();

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(parallelGroup);
      layout.setVerticalGroup(sequentialGroup);

      SectionPanel section = new SectionPanel(sectionKey,
                                              (Descriptor) ReflectionBridge.field(29237574485220342L, antProcessor).get(this));
      arguments = ReflectionBridge.arguments(options, optionStepKey);
      method = ReflectionBridge.method(520555079976949721L, antProcessor);
      Object builder;
      try {
        builder = method.invoke(section, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionBridge.arguments(fontStepKey, JBFont.regular().biggerOn(7.0F));
      method = ReflectionBridge.method(29144982161655804L, antProcessor);
      try {
        builder = method.invoke(builder, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionBridge.arguments(thirdStepKey);
      method = ReflectionBridge.method(28822491980443362L, antProcessor);
      try {
        builder = method.invoke(builder, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionBridge.arguments(fourthStepKey);
      method = ReflectionBridge.method(28766599419894135L, antProcessor);
      try {
        builder = method.invoke(builder, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionBridge.arguments(liveAction, true, buildKey);
      method = ReflectionBridge.method(520901748433173968L, antProcessor);
      JComponent info;
      try {
        info = (JComponent) method.invoke(builder, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      parallelGroup.addComponent(info);
      sequentialGroup.addComponent(info).addGap(JBUI.scale(18));

      if (obsoleteTheme) {
        Object controllerValue = ReflectionBridge.field(27054978593036519L, antProcessor).get(this);
        arguments = ReflectionBridge.arguments(labelHigh, labelMid, labelLow, options);
        method = ReflectionBridge.method(442775002981722206L, antProcessor);
        Object resetLabel;
        try {
          resetLabel = method.invoke(controllerValue, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionBridge.arguments(resetLabel, buttonKey);
        method = ReflectionBridge.method(525954684081200402L, antProcessor);
        JButton reset;
        try {
          reset = (JButton) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        reset.addActionListener(event -> {
          try {
            long lambdaKey = 76289838007049L;
            long actionKey = lambdaKey ^ 0x4f47106a6a6dL;
            PanelContext lambdaContext = (PanelContext) ReflectionBridge.field(-4479576514137319499L, lambdaKey).get(this);
            Object[] lambdaArguments = ReflectionBridge.arguments(actionKey);
            Method lambdaMethod = ReflectionBridge.method(-4099133494873300641L, lambdaKey);
            try {
              lambdaMethod.invoke(lambdaContext, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        controllerValue = ReflectionBridge.field(27054978593036519L, antProcessor).get(this);
        arguments = ReflectionBridge.arguments(options, confirmLabelKey);
        method = ReflectionBridge.method(442965065943694481L, antProcessor);
        Object confirmLabel;
        try {
          confirmLabel = method.invoke(controllerValue, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionBridge.arguments(confirmLabel, buttonKey);
        method = ReflectionBridge.method(525954684081200402L, antProcessor);
        JButton confirm;
        try {
          confirm = (JButton) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        confirm.addActionListener(event -> {
          try {
            long lambdaKey = 13108337218553L;
            Object[] lambdaArguments = ReflectionBridge.arguments(lambdaKey ^ 0x72ab6f050eb7L, options);
            Method lambdaMethod = ReflectionBridge.method(-7499348935495485616L, lambdaKey);
            try {
              lambdaMethod.invoke(this, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        parallelGroup.addGroup(layout.createSequentialGroup().addComponent(reset).addGap(JBUI.scale(16)).addComponent(confirm));
        sequentialGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(reset).addComponent(confirm));
      }

      panel.revalidate();
      panel.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void confirmAndApply(@Nullable final long antProcessor, @Nullable final SettingsOption options) {
    try {
      long detailKey = antProcessor ^ 0xfc172641737L;
      long yesLabelKey = antProcessor ^ 0x3a899bef004eL;
      long noLabelKey = antProcessor ^ 0x3c123dd3af11L;
      long titleKey = antProcessor ^ 0x6f445fb4f04cL;
      long messageKey = antProcessor ^ 0x17ad62cb5dcL;
      long yesFallbackKey = antProcessor ^ 0x1da25b489aaeL;
      long noFallbackKey = antProcessor ^ 0x217d04f8c09dL;
      long confirmKey = antProcessor ^ 0x39328bda57c2L;

      PanelContext context = (PanelContext) ReflectionBridge.field(-6948380494504015374L, antProcessor).get(this);
      Object[] arguments = ReflectionBridge.arguments((int) (detailKey >>> 32), (char) (detailKey << 32 >>> 48),
                                                      ReflectionBridge.field(-6947424389985000979L, antProcessor).get(null),
                                                      (char) (detailKey << 48 >>> 48));
      Method method = ReflectionBridge.method(-6924454687402340241L, antProcessor);
      String detail;
      try {
        detail = (String) method.invoke(context, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object controllerValue = ReflectionBridge.field(-7395703020515556902L, antProcessor).get(this);
      arguments = ReflectionBridge.arguments((int) (yesLabelKey >>> 32), (char) (yesLabelKey << 32 >>> 48), options,
                                             (char) (yesLabelKey << 48 >>> 48));
      method = ReflectionBridge.method(-7395523319133094254L, antProcessor);
      String yesLabel;
      try {
        yesLabel = (String) method.invoke(controllerValue, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      controllerValue = ReflectionBridge.field(-7395703020515556902L, antProcessor).get(this);
      arguments = ReflectionBridge.arguments(options, noLabelKey);
      method = ReflectionBridge.method(-7395565413769997004L, antProcessor);
      String noLabel;
      try {
        noLabel = (String) method.invoke(controllerValue, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      controllerValue = ReflectionBridge.field(-7395703020515556902L, antProcessor).get(this);
      arguments = ReflectionBridge.arguments(titleKey, options);
      method = ReflectionBridge.method(-6982410505111412651L, antProcessor);
      String title;
      try {
        title = (String) method.invoke(controllerValue, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      controllerValue = ReflectionBridge.field(-7395703020515556902L, antProcessor).get(this);
      arguments = ReflectionBridge.arguments(options, messageKey, detail);
      method = ReflectionBridge.method(-6982540154669263558L, antProcessor);
      String message;
      try {
        message = (String) method.invoke(controllerValue, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      MessageDialogBuilder.YesNo yesNo = MessageDialogBuilder.yesNo(title, message);
      String yesText = yesLabel;
      if (yesText == null) {
        controllerValue = ReflectionBridge.field(-7395703020515556902L, antProcessor).get(this);
        arguments = ReflectionBridge.arguments(options, yesFallbackKey);
        method = ReflectionBridge.method(-6982677891722402388L, antProcessor);
        try {
          yesText = (String) method.invoke(controllerValue, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      yesNo = yesNo.yesText(yesText);

      String noText = noLabel;
      if (noText == null) {
        arguments = ReflectionBridge.arguments(decryptString(-1791857970 - 2148, 1791857970 + 21119, (int) antProcessor),
                                               noFallbackKey, new Object[0]);
        method = ReflectionBridge.method(-7148536480083195654L, antProcessor);
        try {
          noText = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      yesNo = yesNo.noText(noText);

      if (yesNo.ask(this)) {
        context = (PanelContext) ReflectionBridge.field(-6948380494504015374L, antProcessor).get(this);
        arguments = ReflectionBridge.arguments(confirmKey);
        method = ReflectionBridge.method(-7396463075696202359L, antProcessor);
        try {
          method.invoke(context, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decryptString(int first, int second, int key) {
    int index = (first ^ key ^ 0xffffff24) & 0xffff;
    if (DecodedStrings[index] == null) {
      char[] chars = EncodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 56; break;
        case 1: shift = 193; break;
        case 2: shift = 171; break;
        case 3: shift = 62; break;
        case 4: shift = 131; break;
        case 5: shift = 255; break;
        case 6: shift = 191; break;
        case 7: shift = 39; break;
        case 8: shift = 94; break;
        case 9: shift = 153; break;
        case 10: shift = 182; break;
        case 11: shift = 67; break;
        case 12: shift = 118; break;
        case 13: shift = 30; break;
        case 14: shift = 121; break;
        case 15: shift = 144; break;
        case 16: shift = 96; break;
        case 17: shift = 128; break;
        case 18: shift = 15; break;
        case 19: shift = 249; break;
        case 20: shift = 35; break;
        case 21: shift = 238; break;
        case 22: shift = 163; break;
        case 23: shift = 34; break;
        case 24: shift = 205; break;
        case 25: shift = 0; break;
        case 26: shift = 54; break;
        case 27: shift = 14; break;
        case 28: shift = 155; break;
        case 29: shift = 7; break;
        case 30: shift = 66; break;
        case 31: shift = 236; break;
        case 32: shift = 108; break;
        case 33: shift = 51; break;
        case 34: shift = 176; break;
        case 35: shift = 106; break;
        case 36: shift = 209; break;
        case 37: shift = 72; break;
        case 38: shift = 21; break;
        case 39: shift = 45; break;
        case 40: shift = 41; break;
        case 41: shift = 123; break;
        case 42: shift = 142; break;
        case 43: shift = 245; break;
        case 44: shift = 36; break;
        case 45: shift = 154; break;
        case 46: shift = 42; break;
        case 47: shift = 19; break;
        case 48: shift = 125; break;
        case 49: shift = 122; break;
        case 50: shift = 132; break;
        case 51: shift = 152; break;
        case 52: shift = 146; break;
        case 53: shift = 18; break;
        case 54: shift = 147; break;
        case 55: shift = 251; break;
        case 56: shift = 208; break;
        case 57: shift = 222; break;
        case 58: shift = 3; break;
        case 59: shift = 119; break;
        case 60: shift = 196; break;
        case 61: shift = 90; break;
        case 62: shift = 214; break;
        case 63: shift = 206; break;
        case 64: shift = 73; break;
        case 65: shift = 2; break;
        case 66: shift = 213; break;
        case 67: shift = 95; break;
        case 68: shift = 59; break;
        case 69: shift = 143; break;
        case 70: shift = 186; break;
        case 71: shift = 248; break;
        case 72: shift = 89; break;
        case 73: shift = 31; break;
        case 74: shift = 178; break;
        case 75: shift = 99; break;
        case 76: shift = 212; break;
        case 77: shift = 8; break;
        case 78: shift = 50; break;
        case 79: shift = 136; break;
        case 80: shift = 189; break;
        case 81: shift = 47; break;
        case 82: shift = 77; break;
        case 83: shift = 150; break;
        case 84: shift = 237; break;
        case 85: shift = 252; break;
        case 86: shift = 179; break;
        case 87: shift = 48; break;
        case 88: shift = 6; break;
        case 89: shift = 74; break;
        case 90: shift = 87; break;
        case 91: shift = 70; break;
        case 92: shift = 217; break;
        case 93: shift = 79; break;
        case 94: shift = 198; break;
        case 95: shift = 46; break;
        case 96: shift = 140; break;
        case 97: shift = 243; break;
        case 98: shift = 26; break;
        case 99: shift = 16; break;
        case 100: shift = 170; break;
        case 101: shift = 27; break;
        case 102: shift = 93; break;
        case 103: shift = 185; break;
        case 104: shift = 242; break;
        case 105: shift = 192; break;
        case 106: shift = 161; break;
        case 107: shift = 216; break;
        case 108: shift = 221; break;
        case 109: shift = 190; break;
        case 110: shift = 184; break;
        case 111: shift = 124; break;
        case 112: shift = 130; break;
        case 113: shift = 139; break;
        case 114: shift = 157; break;
        case 115: shift = 111; break;
        case 116: shift = 162; break;
        case 117: shift = 197; break;
        case 118: shift = 188; break;
        case 119: shift = 22; break;
        case 120: shift = 17; break;
        case 121: shift = 68; break;
        case 122: shift = 63; break;
        case 123: shift = 156; break;
        case 124: shift = 187; break;
        case 125: shift = 165; break;
        case 126: shift = 141; break;
        case 127: shift = 220; break;
        case 128: shift = 138; break;
        case 129: shift = 177; break;
        case 130: shift = 88; break;
        case 131: shift = 219; break;
        case 132: shift = 109; break;
        case 133: shift = 233; break;
        case 134: shift = 76; break;
        case 135: shift = 149; break;
        case 136: shift = 232; break;
        case 137: shift = 100; break;
        case 138: shift = 235; break;
        case 139: shift = 180; break;
        case 140: shift = 172; break;
        case 141: shift = 201; break;
        case 142: shift = 84; break;
        case 143: shift = 199; break;
        case 144: shift = 71; break;
        case 145: shift = 230; break;
        case 146: shift = 169; break;
        case 147: shift = 4; break;
        case 148: shift = 247; break;
        case 149: shift = 246; break;
        case 150: shift = 228; break;
        case 151: shift = 231; break;
        case 152: shift = 210; break;
        case 153: shift = 148; break;
        case 154: shift = 11; break;
        case 155: shift = 223; break;
        case 156: shift = 229; break;
        case 157: shift = 98; break;
        case 158: shift = 38; break;
        case 159: shift = 194; break;
        case 160: shift = 81; break;
        case 161: shift = 133; break;
        case 162: shift = 83; break;
        case 163: shift = 61; break;
        case 164: shift = 112; break;
        case 165: shift = 151; break;
        case 166: shift = 86; break;
        case 167: shift = 207; break;
        case 168: shift = 164; break;
        case 169: shift = 57; break;
        case 170: shift = 40; break;
        case 171: shift = 227; break;
        case 172: shift = 52; break;
        case 173: shift = 64; break;
        case 174: shift = 53; break;
        case 175: shift = 204; break;
        case 176: shift = 104; break;
        case 177: shift = 134; break;
        case 178: shift = 24; break;
        case 179: shift = 78; break;
        case 180: shift = 60; break;
        case 181: shift = 168; break;
        case 182: shift = 211; break;
        case 183: shift = 69; break;
        case 184: shift = 224; break;
        case 185: shift = 129; break;
        case 186: shift = 181; break;
        case 187: shift = 160; break;
        case 188: shift = 29; break;
        case 189: shift = 195; break;
        case 190: shift = 159; break;
        case 191: shift = 92; break;
        case 192: shift = 105; break;
        case 193: shift = 85; break;
        case 194: shift = 33; break;
        case 195: shift = 80; break;
        case 196: shift = 103; break;
        case 197: shift = 254; break;
        case 198: shift = 120; break;
        case 199: shift = 43; break;
        case 200: shift = 218; break;
        case 201: shift = 239; break;
        case 202: shift = 203; break;
        case 203: shift = 137; break;
        case 204: shift = 23; break;
        case 205: shift = 5; break;
        case 206: shift = 234; break;
        case 207: shift = 253; break;
        case 208: shift = 75; break;
        case 209: shift = 55; break;
        case 210: shift = 37; break;
        case 211: shift = 114; break;
        case 212: shift = 215; break;
        case 213: shift = 97; break;
        case 214: shift = 240; break;
        case 215: shift = 173; break;
        case 216: shift = 107; break;
        case 217: shift = 226; break;
        case 218: shift = 127; break;
        case 219: shift = 9; break;
        case 220: shift = 225; break;
        case 221: shift = 49; break;
        case 222: shift = 175; break;
        case 223: shift = 115; break;
        case 224: shift = 32; break;
        case 225: shift = 10; break;
        case 226: shift = 126; break;
        case 227: shift = 91; break;
        case 228: shift = 117; break;
        case 229: shift = 200; break;
        case 230: shift = 166; break;
        case 231: shift = 65; break;
        case 232: shift = 13; break;
        case 233: shift = 250; break;
        case 234: shift = 110; break;
        case 235: shift = 25; break;
        case 236: shift = 113; break;
        case 237: shift = 101; break;
        case 238: shift = 1; break;
        case 239: shift = 116; break;
        case 240: shift = 82; break;
        case 241: shift = 135; break;
        case 242: shift = 241; break;
        case 243: shift = 167; break;
        case 244: shift = 20; break;
        case 245: shift = 44; break;
        case 246: shift = 174; break;
        case 247: shift = 158; break;
        case 248: shift = 58; break;
        case 249: shift = 12; break;
        case 250: shift = 28; break;
        case 251: shift = 183; break;
        case 252: shift = 102; break;
        case 253: shift = 145; break;
        case 254: shift = 202; break;
        default: shift = 244; break;
      }
      int mixed = second ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      DecodedStrings[index] = new String(chars).intern();
    }
    return DecodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
