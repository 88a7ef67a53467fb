package com.intellij.ide.sharing.ui;

import com.intellij.ide.collab.CacheKey;
import com.intellij.ide.collab.Controller;
import com.intellij.ide.errors.AccessModel;
import com.intellij.ide.about.Presenter;
import com.intellij.ide.collab.sharing.model.SharingState;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.remote.call.ButtonState;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ConfirmDialogPanel extends PanelBase<Presenter> {

  private final @NotNull AccessModel presenter;
  private final @NotNull Controller model;

  ConfirmDialogPanel(char keyHigh, int keyMid, int keyLow,
                     @NotNull Presenter presenter,
                     @NotNull AccessModel accessModel) {
    super(((long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48) ^ 0x3ab4d517c453L,
          presenter);

    // The three key parts are packed back into one 64-bit call key
    long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    long storeKey = key ^ 0x1d3817152958L;
    long controllerKey = key ^ 0x790815623641L;

    try {
      this.presenter = accessModel;

      Object[] storeArgs = CodeWithMeReflection.args(storeKey);
      Method getStore = CodeWithMeReflection.method(-4762907874883579928L, key);
      Object store;
      try {
        store = getStore.invoke(null, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] controllerArgs = CodeWithMeReflection.args(controllerKey);
      Method getController = CodeWithMeReflection.method(-4762768923048423879L, key);
      Controller controller;
      try {
        controller = (Controller)getController.invoke(store, controllerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      this.model = controller;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull JPanel createPanel(long key) {
    try {
      long panelKey = key ^ 0x5bd15750aa7bL;
      long subscribeKey = key ^ 0x71d8e2d3094dL;
      int subscribeHigh = (int)(subscribeKey >>> 48);
      int subscribeMid = (int)(subscribeKey << 16 >>> 32);
      int subscribeLow = (int)(subscribeKey << 48 >>> 48);

      Object[] panelArgs = CodeWithMeReflection.args(panelKey);
      Method newPanel = CodeWithMeReflection.method(-7892239273757618569L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)newPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Rebuild the panel whenever the sharing state changes
      Presenter stateView = (Presenter)CodeWithMeReflection.field(-7891590592345531804L, key).get(this);
      Object[] stateArgs = CodeWithMeReflection.args((char)subscribeHigh,
        CodeWithMeReflection.field(-7885082210441563410L, key).get(null), subscribeMid, subscribeLow,
        (Consumer<SharingState>)state -> {
          try {
            long lambdaKey = 46102195096254L;
            long callKey = lambdaKey ^ 0x1e97ce08ed81L;
            Object[] callArgs = CodeWithMeReflection.args((char)(callKey >>> 48), panel,
                                                          (int)(callKey << 16 >>> 32), (int)(callKey << 48 >>> 48));
            Method rebuild = CodeWithMeReflection.method(5279959709060829512L, lambdaKey);
            try {
              rebuild.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method subscribeState = CodeWithMeReflection.method(-7887423562402877560L, key);
      try {
        subscribeState.invoke(stateView, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Presenter keyView = (Presenter)CodeWithMeReflection.field(-7891590592345531804L, key).get(this);
      Object[] keyArgs = CodeWithMeReflection.args((char)subscribeHigh,
        CodeWithMeReflection.field(-7883306033042465897L, key).get(null), subscribeMid, subscribeLow,
        (Consumer<CacheKey>)cacheKey -> {
          try {
            long lambdaKey = 139045246842616L;
            long callKey = lambdaKey ^ 0x490c307511c7L;
            Object[] callArgs = CodeWithMeReflection.args((char)(callKey >>> 48), panel,
                                                          (int)(callKey << 16 >>> 32), (int)(callKey << 48 >>> 48));
            Method rebuild = CodeWithMeReflection.method(-5404186535684739826L, lambdaKey);
            try {
              rebuild.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method subscribeKeys = CodeWithMeReflection.method(-7887423562402877560L, key);
      try {
        subscribeKeys.invoke(keyView, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Presenter activeView = (Presenter)CodeWithMeReflection.field(-7891590592345531804L, key).get(this);
      Object[] activeArgs = CodeWithMeReflection.args((char)subscribeHigh,
        CodeWithMeReflection.field(-7853391917545821988L, key).get(null), subscribeMid, subscribeLow,
        (Consumer<Boolean>)active -> {
          try {
            long lambdaKey = 62869751725394L;
            long callKey = lambdaKey ^ 0xe57cfc95a6dL;
            Object[] callArgs = CodeWithMeReflection.args((char)(callKey >>> 48), panel,
                                                          (int)(callKey << 16 >>> 32), (int)(callKey << 48 >>> 48));
            Method rebuild = CodeWithMeReflection.method(-96194479044450652L, lambdaKey);
            try {
              rebuild.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method subscribeActive = CodeWithMeReflection.method(-7887423562402877560L, key);
      try {
        subscribeActive.invoke(activeView, activeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void buildButtons(char keyHigh, @NotNull JPanel panel, int keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long readKey = key ^ 0x56bd4d677416L;
      long contentKey = key ^ 0x3fadbad5d438L;
      int contentHigh = (int)(contentKey >>> 48);
      int contentMid = (int)(contentKey << 16 >>> 32);
      int contentLow = (int)(contentKey << 48 >>> 48);
      long builderKey = key ^ 0x2d53492ea5d3L;
      long sessionKey = key ^ 0x7d828e5eb4fbL;
      int sessionHigh = (int)(sessionKey >>> 48);
      int sessionMid = (int)(sessionKey << 16 >>> 32);
      int sessionLow = (int)(sessionKey << 48 >>> 48);
      long fontKey = key ^ 0x518d1543d066L;
      long labelKey = key ^ 0x7180f436a848L;
      long permissionKey = key ^ 0x7feb223af846L;
      int permissionHigh = (int)(permissionKey >>> 48);
      int permissionMid = (int)(permissionKey << 16 >>> 32);
      int permissionLow = (int)(permissionKey << 48 >>> 48);
      long componentKey = key ^ 0x568edaf57976L;
      long yesTextKey = key ^ 0x4f3961be29f7L;
      long buttonKey = key ^ 0x3c26f2a08951L;
      long noTextKey = key ^ 0x41e445cb50a1L;
      int flag = Flags.state();

      Object state = panel;
      if (flag != 0) {
        Presenter stateView = (Presenter)CodeWithMeReflection.field(-6510414982753407559L, key).get(this);
        Object[] stateArgs = CodeWithMeReflection.args(readKey,
          CodeWithMeReflection.field(-6534824513436859085L, key).get(null));
        Method readState = CodeWithMeReflection.method(-6531720675374753212L, key);
        try {
          state = readState.invoke(stateView, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SharingState info = (SharingState)state;

      Presenter keyView = (Presenter)CodeWithMeReflection.field(-6510414982753407559L, key).get(this);
      Object[] keyArgs = CodeWithMeReflection.args(readKey,
        CodeWithMeReflection.field(-6537552284090667958L, key).get(null));
      Method readKeyValue = CodeWithMeReflection.method(-6531720675374753212L, key);
      Object rawKey;
      try {
        rawKey = readKeyValue.invoke(keyView, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CacheKey cacheKey = (CacheKey)rawKey;

      Presenter activeView = (Presenter)CodeWithMeReflection.field(-6510414982753407559L, key).get(this);
      Object[] activeArgs = CodeWithMeReflection.args(readKey,
        CodeWithMeReflection.field(-6566800679523459327L, key).get(null));
      Method readActive = CodeWithMeReflection.method(-6531720675374753212L, key);
      Object rawActive;
      try {
        rawActive = readActive.invoke(activeView, activeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean active = (Boolean)rawActive;

      Object[] buttonStateArgs = CodeWithMeReflection.args((char)contentHigh, contentMid, contentLow);
      Method getButtonState = CodeWithMeReflection.method(-6534778231443683986L, key);
      Object rawButtonState;
      try {
        rawButtonState = getButtonState.invoke(info, buttonStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ButtonState buttonState = (ButtonState)rawButtonState;

      if (flag != 0) {
        if (buttonState == null) {
          return;
        }
        panel.removeAll();
      }

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.ParallelGroup horizontal =
        layout.createParallelGroup(GroupLayout.Alignment.LEADING);

      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      LicenseItemModel itemModel = new LicenseItemModel(builderKey,
        (AccessModel)CodeWithMeReflection.field(-6572578303736485098L, key).get(this));

      Object[] sessionArgs = CodeWithMeReflection.args((char)sessionHigh, sessionMid, cacheKey, sessionLow);
      Method setSession = CodeWithMeReflection.method(-6611941540309813801L, key);
      Object withSession;
      try {
        withSession = setSession.invoke(itemModel, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] fontArgs = CodeWithMeReflection.args(fontKey, JBFont.regular().biggerOn(7.0F));
      Method setFont = CodeWithMeReflection.method(-6572496788710192462L, key);
      Object withFont;
      try {
        withFont = setFont.invoke(withSession, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] labelArgs = CodeWithMeReflection.args(labelKey);
      Method setLabel = CodeWithMeReflection.method(-6572965077453127152L, key);
      Object withLabel;
      try {
        withLabel = setLabel.invoke(withFont, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] permissionArgs = CodeWithMeReflection.args((char)permissionHigh, permissionMid, permissionLow);
      Method setPermission = CodeWithMeReflection.method(-6572920399741734475L, key);
      Object withPermission;
      try {
        withPermission = setPermission.invoke(withLabel, permissionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] componentArgs = CodeWithMeReflection.args(buttonState, true, componentKey);
      Method buildComponent = CodeWithMeReflection.method(-6611989760146055080L, key);
      JComponent component;
      try {
        component = (JComponent)buildComponent.invoke(withPermission, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontal.addComponent(component);

      vertical.addComponent(component).addGap(JBUI.scale(18));

      int showButtons = flag;
      if (keyMid >= 0) {
        if (showButtons == 0) {
          return;
        }
        showButtons = active.booleanValue() ? 1 : 0;
      }

      if (showButtons != 0) {
        Object yesController = CodeWithMeReflection.field(-6572309162627307836L, key).get(this);
        Object[] yesTextArgs = CodeWithMeReflection.args(cacheKey, yesTextKey);
        Method getYesText = CodeWithMeReflection.method(-6548815439390263871L, key);
        Object yesText;
        try {
          yesText = getYesText.invoke(yesController, yesTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] yesButtonArgs = CodeWithMeReflection.args(buttonKey, yesText);
        Method createYesButton = CodeWithMeReflection.method(-6627251869207100432L, key);
        JButton btnYes;
        try {
          btnYes = (JButton)createYesButton.invoke(this, yesButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        btnYes.addActionListener(event -> {
          try {
            long lambdaKey = 21975051903944L;
            long callKey = lambdaKey ^ 0x1a32da88b49eL;
            Presenter target = (Presenter)CodeWithMeReflection.field(-6822539380665800370L, lambdaKey).get(this);
            Object[] callArgs = CodeWithMeReflection.args(callKey);
            Method accept = CodeWithMeReflection.method(-6899588619715303834L, lambdaKey);
            try {
              accept.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        Object noController = CodeWithMeReflection.field(-6572309162627307836L, key).get(this);
        Object[] noTextArgs = CodeWithMeReflection.args(cacheKey, noTextKey);
        Method getNoText = CodeWithMeReflection.method(-6549286741595967057L, key);
        Object noText;
        try {
          noText = getNoText.invoke(noController, noTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] noButtonArgs = CodeWithMeReflection.args(buttonKey, noText);
        Method createNoButton = CodeWithMeReflection.method(-6627251869207100432L, key);
        JButton btnNo;
        try {
          btnNo = (JButton)createNoButton.invoke(this, noButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        btnNo.addActionListener(event -> {
          try {
            long lambdaKey = 115257986428905L;
            Object[] callArgs = CodeWithMeReflection.args(cacheKey, lambdaKey ^ 0x2fe95cd01768L);
            Method confirm = CodeWithMeReflection.method(-6044206593327280534L, lambdaKey);
            try {
              confirm.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        horizontal.addGroup(layout.createSequentialGroup()
                            .addComponent(btnYes).addGap(JBUI.scale(16))
                            .addComponent(btnNo));

        vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                          .addComponent(btnYes).addComponent(btnNo));
      }

      panel.revalidate();
      panel.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void askConfirmation(@Nullable CacheKey cacheKey, long key) {
    try {
      long detailKey = key ^ 0x26fe481f6ba8L;
      long yesTextKey = key ^ 0x1e97bd0c2f2L;
      long noTextKey = key ^ 0x4c1b06b9d514L;
      int noTextHigh = (int)(noTextKey >>> 48);
      int noTextMid = (int)(noTextKey << 16 >>> 32);
      int noTextLow = (int)(noTextKey << 48 >>> 48);
      long titleKey = key ^ 0x2a9d7a922a23L;
      int titleHigh = (int)(titleKey >>> 48);
      int titleMid = (int)(titleKey << 16 >>> 32);
      int titleLow = (int)(titleKey << 48 >>> 48);
      long messageKey = key ^ 0x720ebe8260e5L;
      long fallbackYesKey = key ^ 0x31a740b34f1fL;
      long fallbackNoKey = key ^ 0x18b24289386cL;
      long confirmKey = key ^ 0x134f7efcde81L;
      int flag = Flags.mode();

      Presenter detailView = (Presenter)CodeWithMeReflection.field(-5037227452080705017L, key).get(this);
      Object[] detailArgs = CodeWithMeReflection.args(detailKey,
        CodeWithMeReflection.field(-5036190681947668194L, key).get(null));
      Method getDetail = CodeWithMeReflection.method(-4979614606699887110L, key);
      String detail;
      try {
        detail = (String)getDetail.invoke(detailView, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object yesController = CodeWithMeReflection.field(-4939314231138453126L, key).get(this);
      Object[] yesTextArgs = CodeWithMeReflection.args(yesTextKey, cacheKey);
      Method getYesText = CodeWithMeReflection.method(-4939084840729942907L, key);
      String yesText;
      try {
        yesText = (String)getYesText.invoke(yesController, yesTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object noController = CodeWithMeReflection.field(-4939314231138453126L, key).get(this);
      Object[] noTextArgs = CodeWithMeReflection.args(cacheKey, (char)noTextHigh, noTextMid, noTextLow);
      Method getNoText = CodeWithMeReflection.method(-4939125445864693925L, key);
      String noText;
      try {
        noText = (String)getNoText.invoke(noController, noTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object titleController = CodeWithMeReflection.field(-4939314231138453126L, key).get(this);
      Object[] titleArgs = CodeWithMeReflection.args((char)titleHigh, cacheKey, titleMid, titleLow);
      Method getTitle = CodeWithMeReflection.method(-4998196211417833882L, key);
      String title;
      try {
        title = (String)getTitle.invoke(titleController, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object messageController = CodeWithMeReflection.field(-4939314231138453126L, key).get(this);
      Object[] messageArgs = CodeWithMeReflection.args(cacheKey, detail, messageKey);
      Method getMessage = CodeWithMeReflection.method(-4998236076239689915L, key);
      String message;
      try {
        message = (String)getMessage.invoke(messageController, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      MessageDialogBuilder.YesNo yesNo = MessageDialogBuilder.yesNo(title, message);

      if (flag == 0 && yesText == null) {
        Object fallbackController = CodeWithMeReflection.field(-4939314231138453126L, key).get(this);
        Object[] fallbackArgs = CodeWithMeReflection.args(cacheKey, fallbackYesKey);
        Method getFallbackYes = CodeWithMeReflection.method(-4998377474023281135L, key);
        try {
          yesText = (String)getFallbackYes.invoke(fallbackController, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      MessageDialogBuilder.YesNo withYes = yesNo.yesText(yesText);

      if (flag == 0 && noText == null) {
        Object[] fallbackArgs = CodeWithMeReflection.args(
          decodeString(-880397190 - -(char)-26777, 880397190 - 32153, (int)key), fallbackNoKey, new Object[0]);
        Method getFallbackNo = CodeWithMeReflection.method(-5052253440987823589L, key);
        try {
          noText = (String)getFallbackNo.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      MessageDialogBuilder.YesNo withNo = withYes.noText(noText);
      if (key >= 0L && withNo.ask(this)) {
        Presenter confirmView = (Presenter)CodeWithMeReflection.field(-5037227452080705017L, key).get(this);
        Object[] confirmArgs = CodeWithMeReflection.args(confirmKey);
        Method confirm = CodeWithMeReflection.method(-4938354233644577853L, key);
        try {
          confirm.invoke(confirmView, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decodeString(int offset, int length, int key) {
    int hashCode =
      (offset ^ key ^ 0x7360) & 0xFFFF;

    if (decodedStrings[hashCode] == null) {
      char[] chars = encodedStrings[hashCode].toCharArray();

      int mask1;
      switch (chars[0] & 0xFF) {
        case 0:
          mask1 = 194;
          break;
        case 1:
          mask1 = 107;
          break;
        case 2:
          mask1 = 91;
          break;
        case 3:
          mask1 = 221;
          break;
        case 4:
          mask1 = 95;
          break;
        case 5:
          mask1 = 209;
          break;
        case 6:
          mask1 = 183;
          break;
        case 7:
          mask1 = 56;
          break;
        case 8:
          mask1 = 242;
          break;
        case 9:
          mask1 = 235;
          break;
        case 10:
          mask1 = 36;
          break;
        case 11:
          mask1 = 161;
          break;
        case 12:
          mask1 = 222;
          break;
        case 13:
          mask1 = 195;
          break;
        case 14:
          mask1 = 225;
          break;
        case 15:
          mask1 = 243;
          break;
        case 16:
          mask1 = 249;
          break;
        case 17:
          mask1 = 117;
          break;
        case 18:
          mask1 = 17;
          break;
        case 19:
          mask1 = 53;
          break;
        case 20:
          mask1 = 100;
          break;
        case 21:
          mask1 = 132;
          break;
        case 22:
          mask1 = 250;
          break;
        case 23:
          mask1 = 248;
          break;
        case 24:
          mask1 = 121;
          break;
        case 25:
          mask1 = 10;
          break;
        case 26:
          mask1 = 133;
          break;
        case 27:
          mask1 = 218;
          break;
        case 28:
          mask1 = 58;
          break;
        case 29:
          mask1 = 83;
          break;
        case 30:
          mask1 = 238;
          break;
        case 31:
          mask1 = 247;
          break;
        case 32:
          mask1 = 66;
          break;
        case 33:
          mask1 = 87;
          break;
        case 34:
          mask1 = 241;
          break;
        case 35:
          mask1 = 181;
          break;
        case 36:
          mask1 = 105;
          break;
        case 37:
          mask1 = 101;
          break;
        case 38:
          mask1 = 204;
          break;
        case 39:
          mask1 = 158;
          break;
        case 40:
          mask1 = 28;
          break;
        case 41:
          mask1 = 255;
          break;
        case 42:
          mask1 = 134;
          break;
        case 43:
          mask1 = 85;
          break;
        case 44:
          mask1 = 142;
          break;
        case 45:
          mask1 = 197;
          break;
        case 46:
          mask1 = 92;
          break;
        case 47:
          mask1 = 77;
          break;
        case 48:
          mask1 = 46;
          break;
        case 49:
          mask1 = 13;
          break;
        case 50:
          mask1 = 188;
          break;
        case 51:
          mask1 = 102;
          break;
        case 52:
          mask1 = 141;
          break;
        case 53:
          mask1 = 232;
          break;
        case 54:
          mask1 = 65;
          break;
        case 55:
          mask1 = 5;
          break;
        case 56:
          mask1 = 234;
          break;
        case 57:
          mask1 = 173;
          break;
        case 58:
          mask1 = 217;
          break;
        case 59:
          mask1 = 3;
          break;
        case 60:
          mask1 = 186;
          break;
        case 61:
          mask1 = 182;
          break;
        case 62:
          mask1 = 99;
          break;
        case 63:
          mask1 = 97;
          break;
        case 64:
          mask1 = 231;
          break;
        case 65:
          mask1 = 153;
          break;
        case 66:
          mask1 = 52;
          break;
        case 67:
          mask1 = 228;
          break;
        case 68:
          mask1 = 24;
          break;
        case 69:
          mask1 = 80;
          break;
        case 70:
          mask1 = 113;
          break;
        case 71:
          mask1 = 93;
          break;
        case 72:
          mask1 = 193;
          break;
        case 73:
          mask1 = 177;
          break;
        case 74:
          mask1 = 191;
          break;
        case 75:
          mask1 = 57;
          break;
        case 76:
          mask1 = 207;
          break;
        case 77:
          mask1 = 167;
          break;
        case 78:
          mask1 = 63;
          break;
        case 79:
          mask1 = 22;
          break;
        case 80:
          mask1 = 254;
          break;
        case 81:
          mask1 = 23;
          break;
        case 82:
          mask1 = 31;
          break;
        case 83:
          mask1 = 213;
          break;
        case 84:
          mask1 = 115;
          break;
        case 85:
          mask1 = 61;
          break;
        case 86:
          mask1 = 37;
          break;
        case 87:
          mask1 = 140;
          break;
        case 88:
          mask1 = 82;
          break;
        case 89:
          mask1 = 219;
          break;
        case 90:
          mask1 = 199;
          break;
        case 91:
          mask1 = 111;
          break;
        case 92:
          mask1 = 6;
          break;
        case 93:
          mask1 = 75;
          break;
        case 94:
          mask1 = 89;
          break;
        case 95:
          mask1 = 27;
          break;
        case 96:
          mask1 = 138;
          break;
        case 97:
          mask1 = 29;
          break;
        case 98:
          mask1 = 144;
          break;
        case 99:
          mask1 = 237;
          break;
        case 100:
          mask1 = 203;
          break;
        case 101:
          mask1 = 47;
          break;
        case 102:
          mask1 = 88;
          break;
        case 103:
          mask1 = 210;
          break;
        case 104:
          mask1 = 211;
          break;
        case 105:
          mask1 = 169;
          break;
        case 106:
          mask1 = 49;
          break;
        case 107:
          mask1 = 196;
          break;
        case 108:
          mask1 = 74;
          break;
        case 109:
          mask1 = 159;
          break;
        case 110:
          mask1 = 73;
          break;
        case 111:
          mask1 = 44;
          break;
        case 112:
          mask1 = 164;
          break;
        case 113:
          mask1 = 178;
          break;
        case 114:
          mask1 = 64;
          break;
        case 115:
          mask1 = 19;
          break;
        case 116:
          mask1 = 146;
          break;
        case 117:
          mask1 = 150;
          break;
        case 118:
          mask1 = 200;
          break;
        case 119:
          mask1 = 34;
          break;
        case 120:
          mask1 = 230;
          break;
        case 121:
          mask1 = 76;
          break;
        case 122:
          mask1 = 244;
          break;
        case 123:
          mask1 = 68;
          break;
        case 124:
          mask1 = 42;
          break;
        case 125:
          mask1 = 246;
          break;
        case 126:
          mask1 = 206;
          break;
        case 127:
          mask1 = 54;
          break;
        case 128:
          mask1 = 2;
          break;
        case 129:
          mask1 = 136;
          break;
        case 130:
          mask1 = 59;
          break;
        case 131:
          mask1 = 114;
          break;
        case 132:
          mask1 = 212;
          break;
        case 133:
          mask1 = 126;
          break;
        case 134:
          mask1 = 50;
          break;
        case 135:
          mask1 = 154;
          break;
        case 136:
          mask1 = 170;
          break;
        case 137:
          mask1 = 135;
          break;
        case 138:
          mask1 = 240;
          break;
        case 139:
          mask1 = 108;
          break;
        case 140:
          mask1 = 1;
          break;
        case 141:
          mask1 = 151;
          break;
        case 142:
          mask1 = 184;
          break;
        case 143:
          mask1 = 239;
          break;
        case 144:
          mask1 = 124;
          break;
        case 145:
          mask1 = 229;
          break;
        case 146:
          mask1 = 123;
          break;
        case 147:
          mask1 = 122;
          break;
        case 148:
          mask1 = 20;
          break;
        case 149:
          mask1 = 166;
          break;
        case 150:
          mask1 = 187;
          break;
        case 151:
          mask1 = 149;
          break;
        case 152:
          mask1 = 137;
          break;
        case 153:
          mask1 = 81;
          break;
        case 154:
          mask1 = 94;
          break;
        case 155:
          mask1 = 43;
          break;
        case 156:
          mask1 = 39;
          break;
        case 157:
          mask1 = 15;
          break;
        case 158:
          mask1 = 112;
          break;
        case 159:
          mask1 = 214;
          break;
        case 160:
          mask1 = 253;
          break;
        case 161:
          mask1 = 71;
          break;
        case 162:
          mask1 = 78;
          break;
        case 163:
          mask1 = 26;
          break;
        case 164:
          mask1 = 104;
          break;
        case 165:
          mask1 = 216;
          break;
        case 166:
          mask1 = 227;
          break;
        case 167:
          mask1 = 155;
          break;
        case 168:
          mask1 = 25;
          break;
        case 169:
          mask1 = 79;
          break;
        case 170:
          mask1 = 0;
          break;
        case 171:
          mask1 = 62;
          break;
        case 172:
          mask1 = 236;
          break;
        case 173:
          mask1 = 145;
          break;
        case 174:
          mask1 = 109;
          break;
        case 175:
          mask1 = 8;
          break;
        case 176:
          mask1 = 171;
          break;
        case 177:
          mask1 = 172;
          break;
        case 178:
          mask1 = 147;
          break;
        case 179:
          mask1 = 152;
          break;
        case 180:
          mask1 = 51;
          break;
        case 181:
          mask1 = 223;
          break;
        case 182:
          mask1 = 40;
          break;
        case 183:
          mask1 = 118;
          break;
        case 184:
          mask1 = 205;
          break;
        case 185:
          mask1 = 48;
          break;
        case 186:
          mask1 = 60;
          break;
        case 187:
          mask1 = 130;
          break;
        case 188:
          mask1 = 103;
          break;
        case 189:
          mask1 = 35;
          break;
        case 190:
          mask1 = 179;
          break;
        case 191:
          mask1 = 96;
          break;
        case 192:
          mask1 = 4;
          break;
        case 193:
          mask1 = 9;
          break;
        case 194:
          mask1 = 55;
          break;
        case 195:
          mask1 = 139;
          break;
        case 196:
          mask1 = 129;
          break;
        case 197:
          mask1 = 168;
          break;
        case 198:
          mask1 = 165;
          break;
        case 199:
          mask1 = 131;
          break;
        case 200:
          mask1 = 120;
          break;
        case 201:
          mask1 = 148;
          break;
        case 202:
          mask1 = 190;
          break;
        case 203:
          mask1 = 69;
          break;
        case 204:
          mask1 = 192;
          break;
        case 205:
          mask1 = 252;
          break;
        case 206:
          mask1 = 160;
          break;
        case 207:
          mask1 = 38;
          break;
        case 208:
          mask1 = 18;
          break;
        case 209:
          mask1 = 157;
          break;
        case 210:
          mask1 = 224;
          break;
        case 211:
          mask1 = 32;
          break;
        case 212:
          mask1 = 12;
          break;
        case 213:
          mask1 = 21;
          break;
        case 214:
          mask1 = 143;
          break;
        case 215:
          mask1 = 33;
          break;
        case 216:
          mask1 = 162;
          break;
        case 217:
          mask1 = 198;
          break;
        case 218:
          mask1 = 208;
          break;
        case 219:
          mask1 = 176;
          break;
        case 220:
          mask1 = 84;
          break;
        case 221:
          mask1 = 72;
          break;
        case 222:
          mask1 = 174;
          break;
        case 223:
          mask1 = 7;
          break;
        case 224:
          mask1 = 128;
          break;
        case 225:
          mask1 = 90;
          break;
        case 226:
          mask1 = 125;
          break;
        case 227:
          mask1 = 163;
          break;
        case 228:
          mask1 = 220;
          break;
        case 229:
          mask1 = 70;
          break;
        case 230:
          mask1 = 189;
          break;
        case 231:
          mask1 = 116;
          break;
        case 232:
          mask1 = 119;
          break;
        case 233:
          mask1 = 86;
          break;
        case 234:
          mask1 = 41;
          break;
        case 235:
          mask1 = 14;
          break;
        case 236:
          mask1 = 180;
          break;
        case 237:
          mask1 = 233;
          break;
        case 238:
          mask1 = 110;
          break;
        case 239:
          mask1 = 175;
          break;
        case 240:
          mask1 = 98;
          break;
        case 241:
          mask1 = 156;
          break;
        case 242:
          mask1 = 127;
          break;
        case 243:
          mask1 = 215;
          break;
        case 244:
          mask1 = 202;
          break;
        case 245:
          mask1 = 245;
          break;
        case 246:
          mask1 = 11;
          break;
        case 247:
          mask1 = 106;
          break;
        case 248:
          mask1 = 201;
          break;
        case 249:
          mask1 = 45;
          break;
        case 250:
          mask1 = 16;
          break;
        case 251:
          mask1 = 30;
          break;
        case 252:
          mask1 = 251;
          break;
        case 253:
          mask1 = 185;
          break;
        case 254:
          mask1 = 226;
          break;
        default:
          mask1 = 67;
      }

      int tableValue = mask1;
      int seed = length ^ key;

      mask1 = (seed & 0xFF) - tableValue;
      if (mask1 < 0) {
        mask1 += 256;
      }

      int mask2 = ((seed & 0xFFFF) >>> 8) - tableValue;
      if (mask2 < 0) {
        mask2 += 256;
      }

      for (int i2 = 0; i2 < chars.length; i2++) {
        int i3 = i2 & 1;
        if (i3 == 0) {
          chars[i2] ^= (char)mask1;
          mask1 = ((chars[i2] ^ (mask1 >>> 3 | mask1 << 5)) & 0xFF);
        } else {
          chars[i2] ^= (char)mask2;
          mask2 = ((chars[i2] ^ (mask2 >>> 3 | mask2 << 5)) & 0xFF);
        }
      }

      decodedStrings[hashCode] = new String(chars).intern();
    }

    return decodedStrings[hashCode];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[11];
    int id = 0;

    String string2 = "";
    int length2 = "".length();
    char chunkLength = '\r';
    int i4 = -1;
    int xorKey = 78;
    boolean secondPart = false;

    // Each chunk is prefixed by its length and xor-encoded with a rotating salt
    while (true) {
      i4++;
      char[] chars = string2.substring(i4, i4 + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 43;
            break;
          case 1:
            salt = 31;
            break;
          case 2:
            salt = 35;
            break;
          case 3:
            salt = 72;
            break;
          case 4:
            salt = 102;
            break;
          case 5:
            salt = 97;
            break;
          default:
            salt = 100;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ salt));
        index++;
      } while (index < chars.length);

      strings[id++] = new String(chars).intern();
      if ((i4 += chunkLength) < length2) {
        chunkLength = string2.charAt(i4);
        continue;
      }
      if (secondPart) {
        break;
      }
      string2 = "";
      length2 = "".length();
      chunkLength = '\u0006';
      i4 = -1;
      xorKey = 42;
      secondPart = true;
    }

    encodedStrings = strings;
    decodedStrings = new String[11];
  }
}
