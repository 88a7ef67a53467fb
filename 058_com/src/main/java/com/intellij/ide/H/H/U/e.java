package com.intellij.ide.H.H.U;

import com.intellij.ide.H.H.H.Uk;
import com.intellij.ide.H.d.f6;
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

class e extends N<com.intellij.ide.H.H.H.Y> {
  @NotNull private final com.intellij.ide.H.H.Q Y;
  @NotNull private final com.intellij.ide.H.Z E;
  private static final String[] h;
  private static final String[] i;

  // Decodes the packed string table; entries are resolved lazily by d(...)
  static {
    String[] decoded = new String[11];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int key = 63;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 68; break;
          case 1: mask = 103; break;
          case 2: mask = 18; break;
          case 3: mask = 98; break;
          case 4: mask = 66; break;
          case 5: mask = 98; break;
          default: mask = 126; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 103;
      secondPart = true;
    }
    h = decoded;
    i = new String[11];
  }

  e(@NotNull int keyHigh, @NotNull short keyMiddle, @NotNull com.intellij.ide.H.H.H.Y presenter, int keyLow,
    @NotNull com.intellij.ide.H.H.Q context) {
    super(presenter, packKey(keyHigh, keyMiddle, keyLow) ^ 0x6ad748f0f896L);
    long key = packKey(keyHigh, keyMiddle, keyLow);
    long factoryKey = key ^ 0x20fc7bf92062L;
    long accessorKey = key ^ 0x1ede7c500c1eL;
    try {
      Y = context;
      Object[] factoryArgs = f6.a(factoryKey);
      Method factory = f6.d(6306103770672124859L, key);
      Object service;
      try {
        service = factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] accessorArgs = f6.a(accessorKey);
      Method accessor = f6.d(6332875120328173748L, key);
      com.intellij.ide.H.Z texts;
      try {
        texts = (com.intellij.ide.H.Z) accessor.invoke(service, accessorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      E = texts;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // The key is passed in three parts and joined back into one value
  private static long packKey(int high, short middle, int low) {
    return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  @NotNull
  @Override
  JPanel U_7(long key) {
    try {
      long panelKey = key ^ 0x282e8603be85L;
      long listenerKey = key ^ 0x49aaca638373L;
      Object[] panelArgs = f6.a(panelKey);
      Method createPanel = f6.d(-972079736051355227L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        com.intellij.ide.H.H.H.Y accountPresenter = (com.intellij.ide.H.H.H.Y) f6.c(-971779277745168512L, key).get(this);
        Object[] accountArgs = f6.a(f6.c(-942514780533966085L, key).get(null), listenerKey, (Consumer<Uk>) account -> {
          try {
            long refreshKey = 55870336581567L;
            Object[] refreshArgs = f6.a(panel, refreshKey ^ 0x31312b7fbe22L);
            Method refresh = f6.d(-4924147611212621349L, refreshKey);
            try {
              refresh.invoke(this, refreshArgs);
              return;
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
          }
        });
        Method subscribeAccount = f6.d(-940384974190029497L, key);
        try {
          subscribeAccount.invoke(accountPresenter, accountArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        com.intellij.ide.H.H.H.Y statePresenter = (com.intellij.ide.H.H.H.Y) f6.c(-971779277745168512L, key).get(this);
        Object[] stateArgs = f6.a(f6.c(-945635512354902480L, key).get(null), listenerKey,
          (Consumer<com.intellij.ide.H.f>) state -> {
            try {
              long refreshKey = 79706817364341L;
              Object[] refreshArgs = f6.a(panel, refreshKey ^ 0x4b9f486600e8L);
              Method refresh = f6.d(388316138084034321L, refreshKey);
              try {
                refresh.invoke(this, refreshArgs);
                return;
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow$(undeclared);
            }
          });
        Method subscribeState = f6.d(-940384974190029497L, key);
        try {
          subscribeState.invoke(statePresenter, stateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        com.intellij.ide.H.H.H.Y flagPresenter = (com.intellij.ide.H.H.H.Y) f6.c(-971779277745168512L, key).get(this);
        Object[] flagArgs = f6.a(f6.c(-891428200934903530L, key).get(null), listenerKey, (Consumer<Boolean>) flag -> {
          try {
            long refreshKey = 44212428877067L;
            Object[] refreshArgs = f6.a(panel, refreshKey ^ 0x2bd77af12c96L);
            Method refresh = f6.d(2962791519202560879L, refreshKey);
            try {
              refresh.invoke(this, refreshArgs);
              return;
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
          }
        });
        Method subscribeFlag = f6.d(-940384974190029497L, key);
        try {
          subscribeFlag.invoke(flagPresenter, flagArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        return panel;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  private void U_8(@NotNull JPanel panel, long key) {
    try {
      long propertyKey = key ^ 0x748a6a7cbe78L;
      int propertyKeyHigh = (int) (propertyKey >>> 32);
      int propertyKeyMiddle = (int) (propertyKey << 32 >>> 48);
      int propertyKeyLow = (int) (propertyKey << 48 >>> 48);
      long detailsKey = key ^ 0x24f079f23af4L;
      long builderKey = key ^ 0xb55452ccb49L;
      long headerKey = key ^ 0x445d21bf0ceL;
      long fontKey = key ^ 0x436a12d7513cL;
      long sizeKey = key ^ 0x7ef763c7452dL;
      int sizeKeyHigh = (int) (sizeKey >>> 32);
      int sizeKeyMiddle = (int) (sizeKey << 32 >>> 48);
      int sizeKeyLow = (int) (sizeKey << 48 >>> 48);
      long stepKey = key ^ 0x29f8c28c45feL;
      long componentKey = key ^ 0x5638a9a5e178L;
      long confirmTextKey = key ^ 0xb3992c9e4caL;
      long buttonKey = key ^ 0x137ffd38a203L;
      int buttonKeyHigh = (int) (buttonKey >>> 32);
      int buttonKeyMiddle = (int) (buttonKey << 32 >>> 48);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long cancelTextKey = key ^ 0x2eb1f5be010fL;
      int[] flags = t.U();
      Object accountValue;
      try {
        if (flags == null) {
          accountValue = panel;
        } else {
          com.intellij.ide.H.H.H.Y accountPresenter = (com.intellij.ide.H.H.H.Y) f6.c(234690813919243842L, key).get(this);
          Object[] accountArgs = f6.a(f6.c(227926720209636153L, key).get(null), propertyKeyHigh,
            (short) propertyKeyMiddle, propertyKeyLow);
          Method getAccount = f6.d(231051521067469114L, key);
          try {
            accountValue = getAccount.invoke(accountPresenter, accountArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      Uk account = (Uk) accountValue;
      com.intellij.ide.H.H.H.Y statePresenter = (com.intellij.ide.H.H.H.Y) f6.c(234690813919243842L, key).get(this);
      Object[] stateArgs = f6.a(f6.c(225791769282519026L, key).get(null), propertyKeyHigh, (short) propertyKeyMiddle,
        propertyKeyLow);
      Method getState = f6.d(231051521067469114L, key);
      Object stateValue;
      try {
        stateValue = getState.invoke(statePresenter, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.ide.H.f state = (com.intellij.ide.H.f) stateValue;
      com.intellij.ide.H.H.H.Y flagPresenter = (com.intellij.ide.H.H.H.Y) f6.c(234690813919243842L, key).get(this);
      Object[] flagArgs = f6.a(f6.c(172055076471275732L, key).get(null), propertyKeyHigh, (short) propertyKeyMiddle,
        propertyKeyLow);
      Method getFlag = f6.d(231051521067469114L, key);
      Object flagValue;
      try {
        flagValue = getFlag.invoke(flagPresenter, flagArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Boolean showButtons = (Boolean) flagValue;
      Object[] detailsArgs = f6.a(detailsKey);
      Method getDetails = f6.d(227453324556273142L, key);
      Object detailsValue;
      try {
        detailsValue = getDetails.invoke(account, detailsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.U.U.r details = (com.intellij.U.U.r) detailsValue;
      try {
        if (flags != null) {
          if (details == null) {
            return;
          }
          panel.removeAll();
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      Ui builder = new Ui(builderKey, (com.intellij.ide.H.H.Q) f6.c(398647885199464482L, key).get(this));
      Object[] headerArgs = f6.a(headerKey, state);
      Method headerMethod = f6.d(204851118045496381L, key);
      Object headerStep;
      try {
        headerStep = headerMethod.invoke(builder, headerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] fontArgs = f6.a(JBFont.regular().biggerOn(7.0F), fontKey);
      Method fontMethod = f6.d(398749697272412848L, key);
      Object fontStep;
      try {
        fontStep = fontMethod.invoke(headerStep, fontArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] sizeArgs = f6.a(sizeKeyHigh, (short) sizeKeyMiddle, sizeKeyLow);
      Method sizeMethod = f6.d(398835951942528893L, key);
      Object sizeStep;
      try {
        sizeStep = sizeMethod.invoke(fontStep, sizeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] stepArgs = f6.a(stepKey);
      Method stepMethod = f6.d(399427161323681992L, key);
      Object lastStep;
      try {
        lastStep = stepMethod.invoke(sizeStep, stepArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] componentArgs = f6.a(details, true, componentKey);
      Method componentMethod = f6.d(204839557426764457L, key);
      JComponent component;
      try {
        component = (JComponent) componentMethod.invoke(lastStep, componentArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        horizontal.addComponent(component);
        vertical.addComponent(component).addGap(JBUI.scale(18));
        if (flags == null) {
          return;
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      if (showButtons) {
        Object confirmTexts = f6.c(398907038973412268L, key).get(this);
        Object[] confirmTextArgs = f6.a(confirmTextKey, state);
        Method confirmTextMethod = f6.d(273528859649730537L, key);
        Object confirmText;
        try {
          confirmText = confirmTextMethod.invoke(confirmTexts, confirmTextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] confirmButtonArgs = f6.a(buttonKeyHigh, (short) buttonKeyMiddle, confirmText, buttonKeyLow);
        Method confirmButtonMethod = f6.d(206527028666435842L, key);
        JButton confirmButton;
        try {
          confirmButton = (JButton) confirmButtonMethod.invoke(this, confirmButtonArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        confirmButton.addActionListener(event -> {
          try {
            long listenerKey = 139424374950574L;
            long confirmKey = listenerKey ^ 0x243467a92d62L;
            com.intellij.ide.H.H.H.Y target = (com.intellij.ide.H.H.H.Y) f6.c(-8614621778418031247L, listenerKey)
              .get(this);
            Object[] confirmArgs = f6.a(confirmKey);
            Method confirm = f6.d(-8162749930836796534L, listenerKey);
            try {
              confirm.invoke(target, confirmArgs);
              return;
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
          }
        });
        Object cancelTexts = f6.c(398907038973412268L, key).get(this);
        Object[] cancelTextArgs = f6.a(cancelTextKey, state);
        Method cancelTextMethod = f6.d(273112475546365142L, key);
        Object cancelText;
        try {
          cancelText = cancelTextMethod.invoke(cancelTexts, cancelTextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] cancelButtonArgs = f6.a(buttonKeyHigh, (short) buttonKeyMiddle, cancelText, buttonKeyLow);
        Method cancelButtonMethod = f6.d(206527028666435842L, key);
        JButton cancelButton;
        try {
          cancelButton = (JButton) cancelButtonMethod.invoke(this, cancelButtonArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        cancelButton.addActionListener(event -> {
          try {
            long listenerKey = 126713485305458L;
            Object[] askArgs = f6.a(listenerKey ^ 0x3e07a555fea6L, state);
            Method ask = f6.d(-6745044386236993284L, listenerKey);
            try {
              ask.invoke(this, askArgs);
              return;
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
          }
        });
        horizontal.addGroup(layout.createSequentialGroup().addComponent(confirmButton).addGap(JBUI.scale(16))
          .addComponent(cancelButton));
        vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(confirmButton)
          .addComponent(cancelButton));
      }
      panel.revalidate();
      panel.repaint();
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  private void U(@Nullable long key, @Nullable com.intellij.ide.H.f state) {
    try {
      long detailKey = key ^ 0x3a527f81e731L;
      int detailKeyHigh = (int) (detailKey >>> 32);
      int detailKeyMiddle = (int) (detailKey << 32 >>> 48);
      int detailKeyLow = (int) (detailKey << 48 >>> 48);
      long yesKey = key ^ 0x4634012991cL;
      int yesKeyHigh = (int) (yesKey >>> 32);
      int yesKeyMiddle = (int) (yesKey << 32 >>> 48);
      int yesKeyLow = (int) (yesKey << 48 >>> 48);
      long noKey = key ^ 0xfb4e28bfdbL;
      long titleKey = key ^ 0x3850aba2cae9L;
      long messageKey = key ^ 0x2796975751e7L;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyMiddle = (int) (messageKey << 32 >>> 48);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long defaultYesKey = key ^ 0x6069e0435846L;
      long defaultNoKey = key ^ 0x219d5b989918L;
      int defaultNoKeyHigh = (int) (defaultNoKey >>> 32);
      int defaultNoKeyMiddle = (int) (defaultNoKey << 32 >>> 48);
      int defaultNoKeyLow = (int) (defaultNoKey << 48 >>> 48);
      long confirmKey = key ^ 0x1e9441ac62cfL;
      int[] flags = t.U();
      com.intellij.ide.H.H.H.Y presenter = (com.intellij.ide.H.H.H.Y) f6.c(6487581315037755147L, key).get(this);
      Object[] detailArgs = f6.a(f6.c(6487489360505396502L, key).get(null), detailKeyHigh, (short) detailKeyMiddle,
        detailKeyLow);
      Method getDetail = f6.d(6520529439216308339L, key);
      Object detailValue;
      try {
        detailValue = getDetail.invoke(presenter, detailArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String detail = (String) detailValue;
      Object yesTexts = f6.c(6683479349080136421L, key).get(this);
      Object[] yesArgs = f6.a(state, yesKeyHigh, (short) yesKeyMiddle, yesKeyLow);
      Method yesMethod = f6.d(6683342148615889327L, key);
      String yesText;
      try {
        yesText = (String) yesMethod.invoke(yesTexts, yesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object noTexts = f6.c(6683479349080136421L, key).get(this);
      Object[] noArgs = f6.a(noKey, state);
      Method noMethod = f6.d(6683560023732872914L, key);
      String noText;
      try {
        noText = (String) noMethod.invoke(noTexts, noArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog;
      String yesButton;
      try {
        Object titleTexts = f6.c(6683479349080136421L, key).get(this);
        Object[] titleArgs = f6.a(titleKey, state);
        Method titleMethod = f6.d(6522318968330520998L, key);
        String title;
        try {
          title = (String) titleMethod.invoke(titleTexts, titleArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object messageTexts = f6.c(6683479349080136421L, key).get(this);
        Object[] messageArgs = f6.a(messageKeyHigh, state, (short) messageKeyMiddle, messageKeyLow, detail);
        Method messageMethod = f6.d(6522267363630749025L, key);
        String message;
        try {
          message = (String) messageMethod.invoke(messageTexts, messageArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        dialog = MessageDialogBuilder.yesNo(title, message);
        yesButton = yesText;
        if (flags != null && yesButton == null) {
          Object defaultYesTexts = f6.c(6683479349080136421L, key).get(this);
          Object[] defaultYesArgs = f6.a(defaultYesKey, state);
          Method defaultYesMethod = f6.d(6522061639294285215L, key);
          try {
            yesButton = (String) defaultYesMethod.invoke(defaultYesTexts, defaultYesArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      MessageDialogBuilder.YesNo dialogWithYes;
      String noButton;
      try {
        dialogWithYes = dialog.yesText(yesButton);
        noButton = noText;
        if (flags != null && noButton == null) {
          Object[] defaultNoArgs = f6.a(defaultNoKeyHigh, (short) defaultNoKeyMiddle, defaultNoKeyLow,
            d(1829868270 + (char) -8767, 1829868270 + (char) -13409, (int) key), new Object[0]);
          Method defaultNoMethod = f6.d(6435985112686354696L, key);
          try {
            noButton = (String) defaultNoMethod.invoke(null, defaultNoArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      try {
        MessageDialogBuilder.YesNo fullDialog = dialogWithYes.noText(noButton);
        if (key >= 0L && fullDialog.ask(this)) {
          com.intellij.ide.H.H.H.Y target = (com.intellij.ide.H.H.H.Y) f6.c(6487581315037755147L, key).get(this);
          Object[] confirmArgs = f6.a(confirmKey);
          Method confirm = f6.d(6683502706877917144L, key);
          try {
            confirm.invoke(target, confirmArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  private static IllegalArgumentException a(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes one entry of the string table on first use and caches it
  private static String d(int indexPart, int keyPart, int salt) {
    int index = (indexPart ^ salt ^ 0x287b) & 0xffff;
    if (i[index] == null) {
      char[] chars = h[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 55; break;
        case 1: offset = 195; break;
        case 2: offset = 38; break;
        case 3: offset = 56; break;
        case 4: offset = 73; break;
        case 5: offset = 148; break;
        case 6: offset = 91; break;
        case 7: offset = 180; break;
        case 8: offset = 112; break;
        case 9: offset = 168; break;
        case 10: offset = 217; break;
        case 11: offset = 143; break;
        case 12: offset = 96; break;
        case 13: offset = 5; break;
        case 14: offset = 86; break;
        case 15: offset = 42; break;
        case 16: offset = 4; break;
        case 17: offset = 124; break;
        case 18: offset = 201; break;
        case 19: offset = 107; break;
        case 20: offset = 133; break;
        case 21: offset = 36; break;
        case 22: offset = 244; break;
        case 23: offset = 144; break;
        case 24: offset = 50; break;
        case 25: offset = 29; break;
        case 26: offset = 103; break;
        case 27: offset = 196; break;
        case 28: offset = 137; break;
        case 29: offset = 163; break;
        case 30: offset = 82; break;
        case 31: offset = 108; break;
        case 32: offset = 160; break;
        case 33: offset = 80; break;
        case 34: offset = 216; break;
        case 35: offset = 252; break;
        case 36: offset = 228; break;
        case 37: offset = 178; break;
        case 38: offset = 236; break;
        case 39: offset = 68; break;
        case 40: offset = 28; break;
        case 41: offset = 126; break;
        case 42: offset = 106; break;
        case 43: offset = 31; break;
        case 44: offset = 138; break;
        case 45: offset = 240; break;
        case 46: offset = 116; break;
        case 47: offset = 167; break;
        case 48: offset = 152; break;
        case 49: offset = 204; break;
        case 50: offset = 123; break;
        case 51: offset = 54; break;
        case 52: offset = 32; break;
        case 53: offset = 187; break;
        case 54: offset = 134; break;
        case 55: offset = 230; break;
        case 56: offset = 191; break;
        case 57: offset = 98; break;
        case 58: offset = 47; break;
        case 59: offset = 117; break;
        case 60: offset = 14; break;
        case 61: offset = 135; break;
        case 62: offset = 41; break;
        case 63: offset = 87; break;
        case 64: offset = 10; break;
        case 65: offset = 95; break;
        case 66: offset = 212; break;
        case 67: offset = 57; break;
        case 68: offset = 169; break;
        case 69: offset = 40; break;
        case 70: offset = 166; break;
        case 71: offset = 128; break;
        case 72: offset = 253; break;
        case 73: offset = 22; break;
        case 74: offset = 214; break;
        case 75: offset = 6; break;
        case 76: offset = 171; break;
        case 77: offset = 94; break;
        case 78: offset = 45; break;
        case 79: offset = 71; break;
        case 80: offset = 8; break;
        case 81: offset = 118; break;
        case 82: offset = 165; break;
        case 83: offset = 39; break;
        case 84: offset = 247; break;
        case 85: offset = 113; break;
        case 86: offset = 188; break;
        case 87: offset = 245; break;
        case 88: offset = 92; break;
        case 89: offset = 161; break;
        case 90: offset = 229; break;
        case 91: offset = 130; break;
        case 92: offset = 154; break;
        case 93: offset = 24; break;
        case 94: offset = 7; break;
        case 95: offset = 140; break;
        case 96: offset = 111; break;
        case 97: offset = 251; break;
        case 98: offset = 52; break;
        case 99: offset = 231; break;
        case 100: offset = 101; break;
        case 101: offset = 218; break;
        case 102: offset = 60; break;
        case 103: offset = 64; break;
        case 104: offset = 102; break;
        case 105: offset = 234; break;
        case 106: offset = 65; break;
        case 107: offset = 174; break;
        case 108: offset = 78; break;
        case 109: offset = 250; break;
        case 110: offset = 146; break;
        case 111: offset = 246; break;
        case 112: offset = 194; break;
        case 113: offset = 175; break;
        case 114: offset = 1; break;
        case 115: offset = 27; break;
        case 116: offset = 189; break;
        case 117: offset = 153; break;
        case 118: offset = 226; break;
        case 119: offset = 241; break;
        case 120: offset = 105; break;
        case 121: offset = 49; break;
        case 122: offset = 192; break;
        case 123: offset = 172; break;
        case 124: offset = 62; break;
        case 125: offset = 61; break;
        case 126: offset = 164; break;
        case 127: offset = 19; break;
        case 128: offset = 157; break;
        case 129: offset = 238; break;
        case 130: offset = 185; break;
        case 131: offset = 115; break;
        case 132: offset = 69; break;
        case 133: offset = 70; break;
        case 134: offset = 109; break;
        case 135: offset = 83; break;
        case 136: offset = 46; break;
        case 137: offset = 16; break;
        case 138: offset = 142; break;
        case 139: offset = 81; break;
        case 140: offset = 67; break;
        case 141: offset = 120; break;
        case 142: offset = 173; break;
        case 143: offset = 225; break;
        case 144: offset = 249; break;
        case 145: offset = 51; break;
        case 146: offset = 151; break;
        case 147: offset = 186; break;
        case 148: offset = 33; break;
        case 149: offset = 30; break;
        case 150: offset = 34; break;
        case 151: offset = 213; break;
        case 152: offset = 254; break;
        case 153: offset = 145; break;
        case 154: offset = 99; break;
        case 155: offset = 211; break;
        case 156: offset = 89; break;
        case 157: offset = 158; break;
        case 158: offset = 232; break;
        case 159: offset = 224; break;
        case 160: offset = 93; break;
        case 161: offset = 131; break;
        case 162: offset = 132; break;
        case 163: offset = 233; break;
        case 164: offset = 66; break;
        case 165: offset = 100; break;
        case 166: offset = 248; break;
        case 167: offset = 77; break;
        case 168: offset = 35; break;
        case 169: offset = 159; break;
        case 170: offset = 208; break;
        case 171: offset = 48; break;
        case 172: offset = 193; break;
        case 173: offset = 129; break;
        case 174: offset = 119; break;
        case 175: offset = 184; break;
        case 176: offset = 74; break;
        case 177: offset = 9; break;
        case 178: offset = 121; break;
        case 179: offset = 221; break;
        case 180: offset = 206; break;
        case 181: offset = 203; break;
        case 182: offset = 3; break;
        case 183: offset = 75; break;
        case 184: offset = 26; break;
        case 185: offset = 202; break;
        case 186: offset = 63; break;
        case 187: offset = 141; break;
        case 188: offset = 15; break;
        case 189: offset = 183; break;
        case 190: offset = 220; break;
        case 191: offset = 197; break;
        case 192: offset = 149; break;
        case 193: offset = 235; break;
        case 194: offset = 147; break;
        case 195: offset = 76; break;
        case 196: offset = 43; break;
        case 197: offset = 122; break;
        case 198: offset = 59; break;
        case 199: offset = 179; break;
        case 200: offset = 11; break;
        case 201: offset = 18; break;
        case 202: offset = 25; break;
        case 203: offset = 17; break;
        case 204: offset = 222; break;
        case 205: offset = 79; break;
        case 206: offset = 72; break;
        case 207: offset = 110; break;
        case 208: offset = 155; break;
        case 209: offset = 170; break;
        case 210: offset = 136; break;
        case 211: offset = 21; break;
        case 212: offset = 176; break;
        case 213: offset = 215; break;
        case 214: offset = 97; break;
        case 215: offset = 12; break;
        case 216: offset = 237; break;
        case 217: offset = 210; break;
        case 218: offset = 190; break;
        case 219: offset = 239; break;
        case 220: offset = 181; break;
        case 221: offset = 156; break;
        case 222: offset = 139; break;
        case 223: offset = 198; break;
        case 224: offset = 182; break;
        case 225: offset = 37; break;
        case 226: offset = 23; break;
        case 227: offset = 13; break;
        case 228: offset = 53; break;
        case 229: offset = 88; break;
        case 230: offset = 199; break;
        case 231: offset = 177; break;
        case 232: offset = 58; break;
        case 233: offset = 84; break;
        case 234: offset = 242; break;
        case 235: offset = 219; break;
        case 236: offset = 227; break;
        case 237: offset = 114; break;
        case 238: offset = 2; break;
        case 239: offset = 205; break;
        case 240: offset = 0; break;
        case 241: offset = 223; break;
        case 242: offset = 90; break;
        case 243: offset = 150; break;
        case 244: offset = 125; break;
        case 245: offset = 104; break;
        case 246: offset = 127; break;
        case 247: offset = 162; break;
        case 248: offset = 209; break;
        case 249: offset = 207; break;
        case 250: offset = 20; break;
        case 251: offset = 255; break;
        case 252: offset = 200; break;
        case 253: offset = 44; break;
        case 254: offset = 243; break;
        default: offset = 85; break;
      }
      int mixed = keyPart ^ salt;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      i[index] = new String(chars).intern();
    }
    return i[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
