package com.intellij.ide.settings.ui;

import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.EntityService;
import com.intellij.ide.proxy.DialogCallbacks;
import com.intellij.ide.session.Candidate;
import com.intellij.ide.session.RemoteHost;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.remote.model.SessionInfo;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ControlPanel extends AbstractBannerPanel<RemoteHost> {
  @NotNull
  private final DialogCallbacks session;
  @NotNull
  private final EntityService handler;
  private static final String[] encoded;
  private static final String[] decoded;

  // Builds the encoded string table read by decodeString.
  static {
    String[] strings = new String[11];
    int count = 0;
    String source = "";
    int sourceLength = source.length();
    char chunkLength = '\r';
    int position = -1;
    int seed = 27;
    boolean lastSource = false;
    while (true) {
      position++;
      char[] chars = source.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 67;
            break;
          case 1:
            mask = 101;
            break;
          case 2:
            mask = 9;
            break;
          case 3:
            mask = 8;
            break;
          case 4:
            mask = 4;
            break;
          case 5:
            mask = 37;
            break;
          default:
            mask = 32;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < sourceLength) {
        chunkLength = source.charAt(position);
        continue;
      }
      if (lastSource) {
        break;
      }
      lastSource = true;
      source = "";
      sourceLength = source.length();
      chunkLength = '\u0006';
      position = -1;
      seed = 41;
    }
    encoded = strings;
    decoded = new String[11];
  }

  ControlPanel(@NotNull long key, @NotNull RemoteHost host, @NotNull DialogCallbacks callbacks) {
    super(host, (int) ((key ^ 0x5655f8c402a2L) >>> 32), (short) ((key ^ 0x5655f8c402a2L) << 32 >>> 48),
          (int) ((key ^ 0x5655f8c402a2L) << 48 >>> 48));
    long serviceKey = key ^ 0x1a6c27e86a75L;
    long handlerKey = key ^ 0x6dc193b6d7e0L;
    try {
      this.session = callbacks;
      Object[] serviceArgs = CallHelper.args((int) (serviceKey >>> 32), (short) (serviceKey << 32 >>> 48),
                                             (int) (serviceKey << 48 >>> 48));
      Method serviceMethod = CallHelper.method(-2290324330941174207L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = CallHelper.args(handlerKey);
      Method handlerMethod = CallHelper.method(-2250028914944806436L, key);
      EntityService entityService;
      try {
        entityService = (EntityService) handlerMethod.invoke(service, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.handler = entityService;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x3200b6fbc9fL;
      long listenerKey = key ^ 0x463355f7e226L;
      Object[] panelArgs = CallHelper.args(panelKey);
      Method createPanel = CallHelper.method(-4713231680296880138L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Three listeners on the host, each handing the panel to a method of this class.
      RemoteHost candidateHost = (RemoteHost) CallHelper.field(-4713584504350756617L, key).get(this);
      Object[] candidateArgs = CallHelper.args(
        listenerKey,
        CallHelper.field(-4728058708561107694L, key).get(null),
        (Consumer<Candidate>) candidate -> {
          try {
            long callbackKey = 96083066184429L;
            Object[] callbackArgs = CallHelper.args(callbackKey ^ 0xf4eb9cb7edL, panel);
            Method callback = CallHelper.method(6994584791431042037L, callbackKey);
            try {
              callback.invoke(this, callbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
      Method candidateSubscribe = CallHelper.method(-4725964101965142020L, key);
      try {
        candidateSubscribe.invoke(candidateHost, candidateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteHost clientHost = (RemoteHost) CallHelper.field(-4713584504350756617L, key).get(this);
      Object[] clientArgs = CallHelper.args(
        listenerKey,
        CallHelper.field(-4722212890531597031L, key).get(null),
        (Consumer<ClientId2>) clientId -> {
          try {
            long callbackKey = 611108689159L;
            Object[] callbackArgs = CallHelper.args(callbackKey ^ 0x5719b6714007L, panel);
            Method callback = CallHelper.method(-7567289674860518369L, callbackKey);
            try {
              callback.invoke(this, callbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
      Method clientSubscribe = CallHelper.method(-4725964101965142020L, key);
      try {
        clientSubscribe.invoke(clientHost, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteHost stateHost = (RemoteHost) CallHelper.field(-4713584504350756617L, key).get(this);
      Object[] stateArgs = CallHelper.args(
        listenerKey,
        CallHelper.field(-4618028031318589511L, key).get(null),
        (Consumer<Boolean>) sessionEstablished -> {
          try {
            long callbackKey = 21303424520583L;
            Object[] callbackArgs = CallHelper.args(callbackKey ^ 0x44f7e996c487L, panel);
            Method callback = CallHelper.method(1331805226416644255L, callbackKey);
            try {
              callback.invoke(this, callbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
      Method stateSubscribe = CallHelper.method(-4725964101965142020L, key);
      try {
        stateSubscribe.invoke(stateHost, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return panel;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void buildPanel(@NotNull long key, @NotNull JPanel result) {
    try {
      long queryKey = key ^ 0x7843e696abbcL;
      long sessionKey = key ^ 0x32891b4d5a79L;
      long binderKey = key ^ 0x1d9de751be26L;
      long labelKey = key ^ 0x4e435f7f2439L;
      long fontKey = key ^ 0x71fea93d979eL;
      long firstStyleKey = key ^ 0x67b12292c06cL;
      long secondStyleKey = key ^ 0x4243390ddb51L;
      long componentKey = key ^ 0x20fcfa385215L;
      long actionTextKey = key ^ 0x657ed60f3791L;
      long buttonKey = key ^ 0x17c144732b9aL;
      long confirmTextKey = key ^ 0xb0cd0aa3e3bL;
      boolean bypassed = FlowControl.isBypassed();
      Object candidateValue = result;
      if (!bypassed) {
        RemoteHost candidateHost = (RemoteHost) CallHelper.field(-2911321622559434246L, key).get(this);
        Object[] candidateArgs = CallHelper.args(CallHelper.field(-2922946027922617313L, key).get(null), queryKey);
        Method candidateGetter = CallHelper.method(-2926068845701449583L, key);
        try {
          candidateValue = candidateGetter.invoke(candidateHost, candidateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Candidate candidate = (Candidate) candidateValue;
      RemoteHost clientHost = (RemoteHost) CallHelper.field(-2911321622559434246L, key).get(this);
      Object[] clientArgs = CallHelper.args(CallHelper.field(-2919942447954224108L, key).get(null), queryKey);
      Method clientGetter = CallHelper.method(-2926068845701449583L, key);
      Object clientValue;
      try {
        clientValue = clientGetter.invoke(clientHost, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ClientId2 clientId = (ClientId2) clientValue;
      RemoteHost stateHost = (RemoteHost) CallHelper.field(-2911321622559434246L, key).get(this);
      Object[] stateArgs = CallHelper.args(CallHelper.field(-2962132375754500428L, key).get(null), queryKey);
      Method stateGetter = CallHelper.method(-2926068845701449583L, key);
      Object stateValue;
      try {
        stateValue = stateGetter.invoke(stateHost, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean established = (Boolean) stateValue;
      Object[] sessionArgs = CallHelper.args(sessionKey);
      Method sessionGetter = CallHelper.method(-2922742509440599309L, key);
      Object sessionValue;
      try {
        sessionValue = sessionGetter.invoke(candidate, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionInfo sessionInfo = (SessionInfo) sessionValue;
      if (!bypassed) {
        if (sessionInfo == null) {
          return;
        }
        result.removeAll();
      }
      GroupLayout layout = new GroupLayout(result);
      result.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      ActionBinder binder = new ActionBinder(
        (DialogCallbacks) CallHelper.field(-2955638117892183246L, key).get(this),
        binderKey
      );
      Object[] labelArgs = CallHelper.args(clientId, labelKey);
      Method labelFactory = CallHelper.method(-3025734806953341800L, key);
      Object label;
      try {
        label = labelFactory.invoke(binder, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = CallHelper.args(JBFont.regular().biggerOn(7.0F), (int) (fontKey >>> 32),
                                          (short) (fontKey << 32 >>> 48), (int) (fontKey << 48 >>> 48));
      Method fontSetter = CallHelper.method(-2955718994297249060L, key);
      Object withFont;
      try {
        withFont = fontSetter.invoke(label, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstStyleArgs = CallHelper.args((int) (firstStyleKey >>> 32), (short) (firstStyleKey << 32 >>> 48),
                                                (int) (firstStyleKey << 48 >>> 48));
      Method firstStyle = CallHelper.method(-2955510305514729589L, key);
      Object styled;
      try {
        styled = firstStyle.invoke(withFont, firstStyleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondStyleArgs = CallHelper.args((int) (secondStyleKey >>> 32), (short) (secondStyleKey << 32 >>> 48),
                                                 (int) (secondStyleKey << 48 >>> 48));
      Method secondStyle = CallHelper.method(-2955609277146112509L, key);
      Object finished;
      try {
        finished = secondStyle.invoke(styled, secondStyleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = CallHelper.args(sessionInfo, componentKey, true);
      Method componentFactory = CallHelper.method(-3025970406723145538L, key);
      JComponent component;
      try {
        component = (JComponent) componentFactory.invoke(finished, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontal.addComponent(component);
      vertical.addComponent(component).addGap(JBUI.scale(18));
      boolean showButtons = bypassed;
      if (key >= 0L) {
        if (showButtons) {
          return;
        }
        showButtons = established;
      }
      if (showButtons) {
        Object actionSource = CallHelper.field(-2956150159504451692L, key).get(this);
        Object[] actionTextArgs = CallHelper.args(actionTextKey, clientId);
        Method actionTextGetter = CallHelper.method(-3106920576354588840L, key);
        Object actionText;
        try {
          actionText = actionTextGetter.invoke(actionSource, actionTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] actionButtonArgs = CallHelper.args(buttonKey, actionText);
        Method actionButtonFactory = CallHelper.method(-3009065739064124327L, key);
        JButton actionButton;
        try {
          actionButton = (JButton) actionButtonFactory.invoke(this, actionButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        actionButton.addActionListener(event -> {
          try {
            long actionKey = 88276722278520L;
            long hostKey = actionKey ^ 0x343c640dfa80L;
            RemoteHost target = (RemoteHost) CallHelper.field(7124958178757438594L, actionKey).get(this);
            Object[] hostArgs = CallHelper.args((int) (hostKey >>> 32), (short) (hostKey << 32 >>> 48),
                                                (int) (hostKey << 48 >>> 48));
            Method hostAction = CallHelper.method(7170946706791244343L, actionKey);
            try {
              hostAction.invoke(target, hostArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
        Object confirmSource = CallHelper.field(-2956150159504451692L, key).get(this);
        Object[] confirmTextArgs = CallHelper.args(confirmTextKey, clientId);
        Method confirmTextGetter = CallHelper.method(-3106718515217145287L, key);
        Object confirmText;
        try {
          confirmText = confirmTextGetter.invoke(confirmSource, confirmTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] confirmButtonArgs = CallHelper.args(buttonKey, confirmText);
        Method confirmButtonFactory = CallHelper.method(-3009065739064124327L, key);
        JButton confirmButton;
        try {
          confirmButton = (JButton) confirmButtonFactory.invoke(this, confirmButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        confirmButton.addActionListener(event -> {
          try {
            long confirmKey = 25668398042476L;
            Object[] confirmArgs = CallHelper.args(confirmKey ^ 0x101f2dd35b01L, clientId);
            Method confirmAction = CallHelper.method(5661127805296230473L, confirmKey);
            try {
              confirmAction.invoke(this, confirmArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
        horizontal.addGroup(layout.createSequentialGroup()
                              .addComponent(actionButton)
                              .addGap(JBUI.scale(16))
                              .addComponent(confirmButton));
        vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(actionButton)
                            .addComponent(confirmButton));
      }
      result.revalidate();
      result.repaint();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void askConfirmation(@Nullable long key, @Nullable ClientId2 sec) {
    try {
      long hostTextKey = key ^ 0x2893566168d1L;
      long yesTextKey = key ^ 0x274fe5d8118eL;
      long noTextKey = key ^ 0x47d44ba86beaL;
      long titleKey = key ^ 0x7528f063d546L;
      long messageKey = key ^ 0x2ea2b80717f4L;
      long defaultYesKey = key ^ 0x5bdc605dfd56L;
      long defaultNoKey = key ^ 0x3f6141400b14L;
      long confirmKey = key ^ 0x1087afa43bdbL;
      boolean checked = FlowControl.isChecked();
      RemoteHost host = (RemoteHost) CallHelper.field(1510316350677555863L, key).get(this);
      Object[] hostArgs = CallHelper.args(CallHelper.field(1510065165805912745L, key).get(null), hostTextKey);
      Method hostTextGetter = CallHelper.method(1443917375695453180L, key);
      String hostText;
      try {
        hostText = (String) hostTextGetter.invoke(host, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object yesSource = CallHelper.field(1555138006681261305L, key).get(this);
      Object[] yesArgs = CallHelper.args(sec, yesTextKey);
      Method yesTextGetter = CallHelper.method(1555728935154736224L, key);
      String yesText;
      try {
        yesText = (String) yesTextGetter.invoke(yesSource, yesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object noSource = CallHelper.field(1555138006681261305L, key).get(this);
      Object[] noArgs = CallHelper.args((int) (noTextKey >>> 32), sec, (short) (noTextKey << 32 >>> 48),
                                        (int) (noTextKey << 48 >>> 48));
      Method noTextGetter = CallHelper.method(1555810615347809554L, key);
      String noText;
      try {
        noText = (String) noTextGetter.invoke(noSource, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object titleSource = CallHelper.field(1555138006681261305L, key).get(this);
      Object[] titleArgs = CallHelper.args(sec, (int) (titleKey >>> 32), (short) (titleKey << 32 >>> 48),
                                           (int) (titleKey << 48 >>> 48));
      Method titleGetter = CallHelper.method(1697328978392023002L, key);
      String title;
      try {
        title = (String) titleGetter.invoke(titleSource, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object messageSource = CallHelper.field(1555138006681261305L, key).get(this);
      Object[] messageArgs = CallHelper.args(sec, hostText, messageKey);
      Method messageGetter = CallHelper.method(1697401691670872577L, key);
      String message;
      try {
        message = (String) messageGetter.invoke(messageSource, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
      String yesLabel = yesText;
      if (checked && yesLabel == null) {
        Object defaultYesSource = CallHelper.field(1555138006681261305L, key).get(this);
        Object[] defaultYesArgs = CallHelper.args(defaultYesKey, sec);
        Method defaultYesGetter = CallHelper.method(1697829746809610580L, key);
        try {
          yesLabel = (String) defaultYesGetter.invoke(defaultYesSource, defaultYesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withYes = dialog.yesText(yesLabel);
      String noLabel = noText;
      if (checked && noLabel == null) {
        Object[] defaultNoArgs = CallHelper.args(
          decodeString(-1315680660 + -(char) -23881, -1315680660 + -(char) -15890, (int) key),
          defaultNoKey,
          new Object[0]
        );
        Method defaultNoGetter = CallHelper.method(1659961793905031312L, key);
        try {
          noLabel = (String) defaultNoGetter.invoke(null, defaultNoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withNo = withYes.noText(noLabel);
      if (key >= 0L && withNo.ask(this)) {
        RemoteHost confirmHost = (RemoteHost) CallHelper.field(1510316350677555863L, key).get(this);
        Object[] confirmArgs = CallHelper.args(confirmKey);
        Method confirmMethod = CallHelper.method(1555852992467052089L, key);
        try {
          confirmMethod.invoke(confirmHost, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffffbdd8) & 0xffff;
    if (decoded[index] == null) {
      char[] chars = encoded[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 102; break;
        case 1: shift = 166; break;
        case 2: shift = 246; break;
        case 3: shift = 120; break;
        case 4: shift = 124; break;
        case 5: shift = 87; break;
        case 6: shift = 195; break;
        case 7: shift = 242; break;
        case 8: shift = 88; break;
        case 9: shift = 103; break;
        case 10: shift = 39; break;
        case 11: shift = 232; break;
        case 12: shift = 31; break;
        case 13: shift = 26; break;
        case 14: shift = 177; break;
        case 15: shift = 142; break;
        case 16: shift = 60; break;
        case 17: shift = 161; break;
        case 18: shift = 200; break;
        case 19: shift = 213; break;
        case 20: shift = 133; break;
        case 21: shift = 123; break;
        case 22: shift = 106; break;
        case 23: shift = 16; break;
        case 24: shift = 212; break;
        case 25: shift = 114; break;
        case 26: shift = 50; break;
        case 27: shift = 198; break;
        case 28: shift = 245; break;
        case 29: shift = 148; break;
        case 30: shift = 80; break;
        case 31: shift = 134; break;
        case 32: shift = 46; break;
        case 33: shift = 19; break;
        case 34: shift = 67; break;
        case 35: shift = 1; break;
        case 36: shift = 132; break;
        case 37: shift = 154; break;
        case 38: shift = 100; break;
        case 39: shift = 3; break;
        case 40: shift = 203; break;
        case 41: shift = 15; break;
        case 42: shift = 21; break;
        case 43: shift = 55; break;
        case 44: shift = 207; break;
        case 45: shift = 183; break;
        case 46: shift = 141; break;
        case 47: shift = 29; break;
        case 48: shift = 99; break;
        case 49: shift = 175; break;
        case 50: shift = 143; break;
        case 51: shift = 14; break;
        case 52: shift = 73; break;
        case 53: shift = 239; break;
        case 54: shift = 34; break;
        case 55: shift = 58; break;
        case 56: shift = 210; break;
        case 57: shift = 208; break;
        case 58: shift = 199; break;
        case 59: shift = 74; break;
        case 60: shift = 45; break;
        case 61: shift = 225; break;
        case 62: shift = 171; break;
        case 63: shift = 147; break;
        case 64: shift = 118; break;
        case 65: shift = 43; break;
        case 66: shift = 164; break;
        case 67: shift = 68; break;
        case 68: shift = 248; break;
        case 69: shift = 162; break;
        case 70: shift = 252; break;
        case 71: shift = 17; break;
        case 72: shift = 211; break;
        case 73: shift = 95; break;
        case 74: shift = 41; break;
        case 75: shift = 5; break;
        case 76: shift = 156; break;
        case 77: shift = 236; break;
        case 78: shift = 140; break;
        case 79: shift = 191; break;
        case 80: shift = 215; break;
        case 81: shift = 131; break;
        case 82: shift = 222; break;
        case 83: shift = 182; break;
        case 84: shift = 105; break;
        case 85: shift = 139; break;
        case 86: shift = 98; break;
        case 87: shift = 12; break;
        case 88: shift = 72; break;
        case 89: shift = 53; break;
        case 90: shift = 51; break;
        case 91: shift = 91; break;
        case 92: shift = 160; break;
        case 93: shift = 22; break;
        case 94: shift = 90; break;
        case 95: shift = 70; break;
        case 96: shift = 76; break;
        case 97: shift = 89; break;
        case 98: shift = 253; break;
        case 99: shift = 66; break;
        case 100: shift = 238; break;
        case 101: shift = 206; break;
        case 102: shift = 25; break;
        case 103: shift = 165; break;
        case 104: shift = 125; break;
        case 105: shift = 146; break;
        case 106: shift = 54; break;
        case 107: shift = 229; break;
        case 108: shift = 113; break;
        case 109: shift = 168; break;
        case 110: shift = 135; break;
        case 111: shift = 202; break;
        case 112: shift = 151; break;
        case 113: shift = 163; break;
        case 114: shift = 2; break;
        case 115: shift = 7; break;
        case 116: shift = 218; break;
        case 117: shift = 231; break;
        case 118: shift = 247; break;
        case 119: shift = 4; break;
        case 120: shift = 42; break;
        case 121: shift = 117; break;
        case 122: shift = 24; break;
        case 123: shift = 196; break;
        case 124: shift = 189; break;
        case 125: shift = 220; break;
        case 126: shift = 127; break;
        case 127: shift = 155; break;
        case 128: shift = 129; break;
        case 129: shift = 48; break;
        case 130: shift = 109; break;
        case 131: shift = 251; break;
        case 132: shift = 83; break;
        case 133: shift = 158; break;
        case 134: shift = 86; break;
        case 135: shift = 216; break;
        case 136: shift = 249; break;
        case 137: shift = 157; break;
        case 138: shift = 149; break;
        case 139: shift = 226; break;
        case 140: shift = 173; break;
        case 141: shift = 181; break;
        case 142: shift = 121; break;
        case 143: shift = 71; break;
        case 144: shift = 180; break;
        case 145: shift = 145; break;
        case 146: shift = 227; break;
        case 147: shift = 49; break;
        case 148: shift = 108; break;
        case 149: shift = 186; break;
        case 150: shift = 0; break;
        case 151: shift = 188; break;
        case 152: shift = 178; break;
        case 153: shift = 64; break;
        case 154: shift = 223; break;
        case 155: shift = 107; break;
        case 156: shift = 254; break;
        case 157: shift = 153; break;
        case 158: shift = 75; break;
        case 159: shift = 10; break;
        case 160: shift = 23; break;
        case 161: shift = 101; break;
        case 162: shift = 192; break;
        case 163: shift = 69; break;
        case 164: shift = 250; break;
        case 165: shift = 122; break;
        case 166: shift = 77; break;
        case 167: shift = 11; break;
        case 168: shift = 79; break;
        case 169: shift = 30; break;
        case 170: shift = 111; break;
        case 171: shift = 8; break;
        case 172: shift = 138; break;
        case 173: shift = 13; break;
        case 174: shift = 194; break;
        case 175: shift = 104; break;
        case 176: shift = 170; break;
        case 177: shift = 126; break;
        case 178: shift = 47; break;
        case 179: shift = 217; break;
        case 180: shift = 243; break;
        case 181: shift = 38; break;
        case 182: shift = 35; break;
        case 183: shift = 167; break;
        case 184: shift = 205; break;
        case 185: shift = 63; break;
        case 186: shift = 110; break;
        case 187: shift = 37; break;
        case 188: shift = 119; break;
        case 189: shift = 56; break;
        case 190: shift = 185; break;
        case 191: shift = 234; break;
        case 192: shift = 172; break;
        case 193: shift = 201; break;
        case 194: shift = 44; break;
        case 195: shift = 52; break;
        case 196: shift = 190; break;
        case 197: shift = 65; break;
        case 198: shift = 169; break;
        case 199: shift = 9; break;
        case 200: shift = 40; break;
        case 201: shift = 193; break;
        case 202: shift = 85; break;
        case 203: shift = 57; break;
        case 204: shift = 204; break;
        case 205: shift = 221; break;
        case 206: shift = 255; break;
        case 207: shift = 244; break;
        case 208: shift = 82; break;
        case 209: shift = 130; break;
        case 210: shift = 136; break;
        case 211: shift = 179; break;
        case 212: shift = 96; break;
        case 213: shift = 152; break;
        case 214: shift = 81; break;
        case 215: shift = 112; break;
        case 216: shift = 33; break;
        case 217: shift = 137; break;
        case 218: shift = 209; break;
        case 219: shift = 197; break;
        case 220: shift = 187; break;
        case 221: shift = 92; break;
        case 222: shift = 237; break;
        case 223: shift = 32; break;
        case 224: shift = 235; break;
        case 225: shift = 228; break;
        case 226: shift = 78; break;
        case 227: shift = 36; break;
        case 228: shift = 174; break;
        case 229: shift = 184; break;
        case 230: shift = 233; break;
        case 231: shift = 150; break;
        case 232: shift = 224; break;
        case 233: shift = 115; break;
        case 234: shift = 97; break;
        case 235: shift = 62; break;
        case 236: shift = 240; break;
        case 237: shift = 27; break;
        case 238: shift = 93; break;
        case 239: shift = 214; break;
        case 240: shift = 128; break;
        case 241: shift = 59; break;
        case 242: shift = 94; break;
        case 243: shift = 28; break;
        case 244: shift = 84; break;
        case 245: shift = 116; break;
        case 246: shift = 219; break;
        case 247: shift = 176; break;
        case 248: shift = 241; break;
        case 249: shift = 18; break;
        case 250: shift = 144; break;
        case 251: shift = 61; break;
        case 252: shift = 6; break;
        case 253: shift = 20; break;
        case 254: shift = 230; break;
        default: shift = 159; break;
      }
      int mixed = salt ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      for (int n = 0; n < chars.length; n++) {
        if (n % 2 == 0) {
          chars[n] = (char) (chars[n] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[n]) & 0xff;
        } else {
          chars[n] = (char) (chars[n] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[n]) & 0xff;
        }
      }
      decoded[index] = new String(chars).intern();
    }

    return decoded[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
