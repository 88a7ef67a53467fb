package com.intellij.ide.T.R.R;

import com.intellij.ide.T.R.T.TL;
import com.intellij.ide.T.R.T.TW;
import com.intellij.ide.T.R.TK;
import com.intellij.ide.T.e.om;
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

class y extends W<TW> {
  @NotNull
  private final TK l;
  @NotNull
  private final com.intellij.ide.T.K p;
  private static final String[] h;
  private static final String[] i;

  // Builds the encrypted string table from length-prefixed segments
  static {
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char segmentLength = '\r';
    int position = -1;
    int mask = 62;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 121; break;
          case 1: salt = 41; break;
          case 2: salt = 91; break;
          case 3: salt = 93; break;
          case 4: salt = 27; break;
          case 5: salt = 30; break;
          default: salt = 63; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      dataLength = data.length();
      segmentLength = '\u0006';
      position = -1;
      mask = 13;
    }
    h = decoded;
    i = new String[11];
  }

  y(@NotNull TW model, @NotNull int keyHigh, int keyMid, int keyLow, @NotNull TK context) {
    super(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x548549adbdd2L, model);
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long factoryKey = key ^ 0xf3edb2fe856L;
    long presenterKey = key ^ 0x6e3bd48fdb80L;
    try {
      this.l = context;
      Object[] factoryArgs = om.a(factoryKey);
      Method getFactory = om.d(558762608182519140L, key);
      Object factory;
      try {
        factory = getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presenterArgs = om.a(presenterKey);
      Method createPresenter = om.d(549656990757818079L, key);
      com.intellij.ide.T.K presenter;
      try {
        presenter = (com.intellij.ide.T.K) createPresenter.invoke(factory, presenterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      p = presenter;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  @Override
  JPanel T_6(long key) {
    try {
      long panelKey = key ^ 0x3ea890ccc85L;
      long listenerKey = key ^ 0x78064bd0de41L;
      Object[] panelArgs = om.a(panelKey);
      Method createPanel = om.d(-1779181415824377230L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Each listener hands the panel back to this instance through a reflective call
      TW itemSetSource = (TW) om.c(-1779116483767881064L, key).get(this);
      Object[] itemSetListenerArgs = om.a(listenerKey, om.c(-1790324065347647533L, key).get(null),
              (Consumer<TL>) itemSet -> {
        try {
          long rebuildKey = 80926406578943L;
          Object[] rebuildArgs = om.a(rebuildKey ^ 0x47626eb145a3L, panel);
          Method rebuild = om.d(-7572432695351494036L, rebuildKey);
          try {
            rebuild.invoke(this, rebuildArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method addItemSetListener = om.d(-1785416131821197309L, key);
      try {
        addItemSetListener.invoke(itemSetSource, itemSetListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      TW sinkSource = (TW) om.c(-1779116483767881064L, key).get(this);
      Object[] sinkListenerArgs = om.a(listenerKey, om.c(-1788711304178153524L, key).get(null),
              (Consumer<com.intellij.ide.T.L>) sink -> {
        try {
          long rebuildKey = 87213055475408L;
          Object[] rebuildArgs = om.a(rebuildKey ^ 0x41a99436298cL, panel);
          Method rebuild = om.d(-376518554989472189L, rebuildKey);
          try {
            rebuild.invoke(this, rebuildArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method addSinkListener = om.d(-1785416131821197309L, key);
      try {
        addSinkListener.invoke(sinkSource, sinkListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      TW availabilitySource = (TW) om.c(-1779116483767881064L, key).get(this);
      Object[] availabilityListenerArgs = om.a(listenerKey, om.c(-1842259051472804488L, key).get(null),
              (Consumer<Boolean>) available -> {
        try {
          long rebuildKey = 28874927062812L;
          Object[] rebuildArgs = om.a(rebuildKey ^ 0x14babcc3e840L, panel);
          Method rebuild = om.d(4254216428702898063L, rebuildKey);
          try {
            rebuild.invoke(this, rebuildArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method addAvailabilityListener = om.d(-1785416131821197309L, key);
      try {
        addAvailabilityListener.invoke(availabilitySource, availabilityListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return panel;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void T(@NotNull long key, @NotNull JPanel panel) {
    try {
      long propertyKey = key ^ 0x6b6dacad45daL;
      long eventKey = key ^ 0x3de0e15fdea9L;
      long builderKey = key ^ 0x328371f9e685L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long messageKey = key ^ 0x5943565d178L;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyMid = (int) (messageKey << 32 >>> 48);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long fontKey = key ^ 0x58636f5eee1aL;
      long styleKey = key ^ 0x5f791d2ef3fcL;
      long decorationKey = key ^ 0x4c0071cea404L;
      long componentKey = key ^ 0x4f8e58950fcdL;
      long approveTextKey = key ^ 0x145fbfee5d6L;
      long buttonKey = key ^ 0x49ae01183fbdL;
      long declineTextKey = key ^ 0x16c79ddc7761L;
      String flowGuard = Q.T();

      Object itemSetValue;
      if (flowGuard == null) {
        itemSetValue = panel;
      } else {
        TW itemSetSource = (TW) om.c(-3062415358299078569L, key).get(this);
        Object[] itemSetArgs = om.a(om.c(-3033123563008297700L, key).get(null), propertyKey);
        Method getItemSet = om.d(-3029473818899963024L, key);
        try {
          itemSetValue = getItemSet.invoke(itemSetSource, itemSetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      TL itemSet = (TL) itemSetValue;

      TW sinkSource = (TW) om.c(-3062415358299078569L, key).get(this);
      Object[] sinkArgs = om.a(om.c(-3034745530956155645L, key).get(null), propertyKey);
      Method getSink = om.d(-3029473818899963024L, key);
      Object sinkValue;
      try {
        sinkValue = getSink.invoke(sinkSource, sinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.T.L sink = (com.intellij.ide.T.L) sinkValue;

      TW availabilitySource = (TW) om.c(-3062415358299078569L, key).get(this);
      Object[] availabilityArgs = om.a(om.c(-3125031225640872009L, key).get(null), propertyKey);
      Method getAvailability = om.d(-3029473818899963024L, key);
      Object availabilityValue;
      try {
        availabilityValue = getAvailability.invoke(availabilitySource, availabilityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean isActionAvailable = (Boolean) availabilityValue;

      Object[] eventArgs = om.a(eventKey);
      Method getEvent = om.d(-3033072267750690665L, key);
      Object eventValue;
      try {
        eventValue = getEvent.invoke(itemSet, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.T.n.G event = (com.intellij.T.n.G) eventValue;

      if (flowGuard != null) {
        if (event == null) {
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

      P messageBuilder = new P(builderKeyHigh, (TK) om.c(-3222148941788475572L, key).get(this), builderKeyMid,
              builderKeyLow);
      Object[] messageArgs = om.a(sink, messageKeyHigh, messageKeyMid, messageKeyLow);
      Method createMessage = om.d(-3164289466380520341L, key);
      Object message;
      try {
        message = createMessage.invoke(messageBuilder, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = om.a(JBFont.regular().biggerOn(7.0F), fontKey);
      Method applyFont = om.d(-3222045214714573128L, key);
      Object fontedMessage;
      try {
        fontedMessage = applyFont.invoke(message, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] styleArgs = om.a(styleKey);
      Method applyStyle = om.d(-3222032018640299359L, key);
      Object styledMessage;
      try {
        styledMessage = applyStyle.invoke(fontedMessage, styleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decorationArgs = om.a(decorationKey);
      Method applyDecoration = om.d(-3221959948382774314L, key);
      Object decoratedMessage;
      try {
        decoratedMessage = applyDecoration.invoke(styledMessage, decorationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = om.a(componentKey, event, true);
      Method createComponent = om.d(-3164362642489987923L, key);
      JComponent component;
      try {
        component = (JComponent) createComponent.invoke(decoratedMessage, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontal.addComponent(component);
      vertical.addComponent(component).addGap(JBUI.scale(18));

      if (flowGuard == null) {
        return;
      }

      if (isActionAvailable) {
        Object approveTextSource = om.c(-3220219397349408468L, key).get(this);
        Object[] approveTextArgs = om.a(approveTextKey, sink);
        Method getApproveText = om.d(-3095569326403247738L, key);
        Object approveText;
        try {
          approveText = getApproveText.invoke(approveTextSource, approveTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] approveButtonArgs = om.a(buttonKey, approveText);
        Method createApproveButton = om.d(-3142447734913487115L, key);
        JButton yes;
        try {
          yes = (JButton) createApproveButton.invoke(this, approveButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        yes.addActionListener(actionEvent -> {
          try {
            long approveLambdaKey = 116845279359048L;
            long approveCallKey = approveLambdaKey ^ 0x3cf2815dcb44L;
            TW approveTarget = (TW) om.c(-5578700131530021053L, approveLambdaKey).get(this);
            Object[] approveCallArgs = om.a(approveCallKey);
            Method approve = om.d(-5449931204878389277L, approveLambdaKey);
            try {
              approve.invoke(approveTarget, approveCallArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        });

        Object declineTextSource = om.c(-3220219397349408468L, key).get(this);
        Object[] declineTextArgs = om.a(sink, declineTextKey);
        Method getDeclineText = om.d(-3095383355889144937L, key);
        Object declineText;
        try {
          declineText = getDeclineText.invoke(declineTextSource, declineTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] declineButtonArgs = om.a(buttonKey, declineText);
        Method createDeclineButton = om.d(-3142447734913487115L, key);
        JButton no;
        try {
          no = (JButton) createDeclineButton.invoke(this, declineButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        no.addActionListener(actionEvent -> {
          try {
            long declineLambdaKey = 115163179067247L;
            long confirmKey = declineLambdaKey ^ 0x53f6f68bda8eL;
            Object[] confirmArgs = om.a((int) (confirmKey >>> 32), sink, (int) (confirmKey << 32 >>> 48),
                    (int) (confirmKey << 48 >>> 48));
            Method confirmDecline = om.d(2556514668749327629L, declineLambdaKey);
            try {
              confirmDecline.invoke(this, confirmArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        });

        horizontal.addGroup(layout.createSequentialGroup()
                .addComponent(yes)
                .addGap(JBUI.scale(16))
                .addComponent(no));

        vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(yes)
                .addComponent(no));
      }

      panel.revalidate();
      panel.repaint();
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void T(@Nullable int keyHigh, @Nullable com.intellij.ide.T.L sink, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long nameKey = key ^ 0x5ede95416f67L;
      long approveTextKey = key ^ 0x4a78c82b7cc1L;
      long cancelTextKey = key ^ 0x1a88ceb02bd5L;
      long titleKey = key ^ 0x1565c513482L;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMid = (int) (titleKey << 32 >>> 48);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long questionKey = key ^ 0x5e63d1f1a399L;
      long fallbackYesKey = key ^ 0x2374a4305ddcL;
      long fallbackNoKey = key ^ 0x72b166b199a2L;
      long confirmKey = key ^ 0x4e8942f39000L;
      String flowGuard = Q.T();

      TW nameSource = (TW) om.c(-54842782005712150L, key).get(this);
      Object[] nameArgs = om.a(om.c(-55568716578857651L, key).get(null), nameKey);
      Method getName = om.d(-51773597740234291L, key);
      Object nameValue;
      try {
        nameValue = getName.invoke(nameSource, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String name = (String) nameValue;

      Object approveTextSource = om.c(-436200219063440495L, key).get(this);
      Object[] approveTextArgs = om.a(approveTextKey, sink);
      Method getApproveText = om.d(-436108370905904444L, key);
      String approveText;
      try {
        approveText = (String) getApproveText.invoke(approveTextSource, approveTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object cancelTextSource = om.c(-436200219063440495L, key).get(this);
      Object[] cancelTextArgs = om.a(cancelTextKey, sink);
      Method getCancelText = om.d(-436023762301878886L, key);
      String cancelText;
      try {
        cancelText = (String) getCancelText.invoke(cancelTextSource, cancelTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object titleSource = om.c(-436200219063440495L, key).get(this);
      Object[] titleArgs = om.a(sink, titleKeyHigh, titleKeyMid, titleKeyLow);
      Method getTitle = om.d(-20765587598125663L, key);
      String title;
      try {
        title = (String) getTitle.invoke(titleSource, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object questionSource = om.c(-436200219063440495L, key).get(this);
      Object[] questionArgs = om.a(questionKey, sink, name);
      Method getQuestion = om.d(-20696436756350432L, key);
      String question;
      try {
        question = (String) getQuestion.invoke(questionSource, questionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo builder = MessageDialogBuilder.yesNo(title, question);

      String yesText = approveText;
      if (flowGuard != null && yesText == null) {
        Object fallbackYesSource = om.c(-436200219063440495L, key).get(this);
        Object[] fallbackYesArgs = om.a(sink, fallbackYesKey);
        Method getFallbackYes = om.d(-20327153077976790L, key);
        try {
          yesText = (String) getFallbackYes.invoke(fallbackYesSource, fallbackYesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      builder = (MessageDialogBuilder.YesNo) builder.yesText(yesText);

      String noText = cancelText;
      if (flowGuard != null && noText == null) {
        Object[] fallbackNoArgs = om.a(d(1928039700 - (char) -10158, 1928039700 - (char) -12039, (int) key),
                fallbackNoKey, new Object[0]);
        Method getFallbackNo = om.d(-260060066826408980L, key);
        try {
          noText = (String) getFallbackNo.invoke(null, fallbackNoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      builder = (MessageDialogBuilder.YesNo) builder.noText(noText);

      if (keyHigh >= 0 && builder.ask(this)) {
        TW confirmTarget = (TW) om.c(-54842782005712150L, key).get(this);
        Object[] confirmArgs = om.a(confirmKey);
        Method confirm = om.d(-435431382628733241L, key);
        try {
          confirm.invoke(confirmTarget, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Decrypts a table entry on first use and caches it
  private static String d(int encodedIndex, int mixKey, int key) {
    final int slot = (encodedIndex ^ key ^ 0x4923) & 0xffff;

    if (i[slot] == null) {
      char[] chars = h[slot].toCharArray();
      int shift;

      switch (chars[0] & 0xff) {
        case 0: shift = 147; break;
        case 1: shift = 205; break;
        case 2: shift = 113; break;
        case 3: shift = 209; break;
        case 4: shift = 85; break;
        case 5: shift = 47; break;
        case 6: shift = 181; break;
        case 7: shift = 110; break;
        case 8: shift = 153; break;
        case 9: shift = 40; break;
        case 10: shift = 129; break;
        case 11: shift = 248; break;
        case 12: shift = 34; break;
        case 13: shift = 62; break;
        case 14: shift = 215; break;
        case 15: shift = 16; break;
        case 16: shift = 61; break;
        case 17: shift = 71; break;
        case 18: shift = 239; break;
        case 19: shift = 152; break;
        case 20: shift = 22; break;
        case 21: shift = 97; break;
        case 22: shift = 167; break;
        case 23: shift = 231; break;
        case 24: shift = 146; break;
        case 25: shift = 155; break;
        case 26: shift = 195; break;
        case 27: shift = 93; break;
        case 28: shift = 48; break;
        case 29: shift = 201; break;
        case 30: shift = 251; break;
        case 31: shift = 200; break;
        case 32: shift = 29; break;
        case 33: shift = 33; break;
        case 34: shift = 45; break;
        case 35: shift = 90; break;
        case 36: shift = 10; break;
        case 37: shift = 103; break;
        case 38: shift = 73; break;
        case 39: shift = 135; break;
        case 40: shift = 180; break;
        case 41: shift = 139; break;
        case 42: shift = 178; break;
        case 43: shift = 194; break;
        case 44: shift = 204; break;
        case 45: shift = 211; break;
        case 46: shift = 130; break;
        case 47: shift = 120; break;
        case 48: shift = 9; break;
        case 49: shift = 74; break;
        case 50: shift = 132; break;
        case 51: shift = 118; break;
        case 52: shift = 171; break;
        case 53: shift = 164; break;
        case 54: shift = 237; break;
        case 55: shift = 3; break;
        case 56: shift = 202; break;
        case 57: shift = 106; break;
        case 58: shift = 136; break;
        case 59: shift = 43; break;
        case 60: shift = 192; break;
        case 61: shift = 116; break;
        case 62: shift = 222; break;
        case 63: shift = 186; break;
        case 64: shift = 102; break;
        case 65: shift = 230; break;
        case 66: shift = 225; break;
        case 67: shift = 121; break;
        case 68: shift = 131; break;
        case 69: shift = 81; break;
        case 70: shift = 156; break;
        case 71: shift = 77; break;
        case 72: shift = 4; break;
        case 73: shift = 12; break;
        case 74: shift = 65; break;
        case 75: shift = 91; break;
        case 76: shift = 108; break;
        case 77: shift = 80; break;
        case 78: shift = 32; break;
        case 79: shift = 35; break;
        case 80: shift = 37; break;
        case 81: shift = 177; break;
        case 82: shift = 112; break;
        case 83: shift = 44; break;
        case 84: shift = 28; break;
        case 85: shift = 17; break;
        case 86: shift = 140; break;
        case 87: shift = 214; break;
        case 88: shift = 151; break;
        case 89: shift = 254; break;
        case 90: shift = 157; break;
        case 91: shift = 68; break;
        case 92: shift = 70; break;
        case 93: shift = 247; break;
        case 94: shift = 227; break;
        case 95: shift = 86; break;
        case 96: shift = 221; break;
        case 97: shift = 75; break;
        case 98: shift = 229; break;
        case 99: shift = 46; break;
        case 100: shift = 99; break;
        case 101: shift = 193; break;
        case 102: shift = 241; break;
        case 103: shift = 158; break;
        case 104: shift = 25; break;
        case 105: shift = 253; break;
        case 106: shift = 78; break;
        case 107: shift = 217; break;
        case 108: shift = 53; break;
        case 109: shift = 51; break;
        case 110: shift = 228; break;
        case 111: shift = 234; break;
        case 112: shift = 5; break;
        case 113: shift = 220; break;
        case 114: shift = 172; break;
        case 115: shift = 109; break;
        case 116: shift = 20; break;
        case 117: shift = 122; break;
        case 118: shift = 60; break;
        case 119: shift = 36; break;
        case 120: shift = 115; break;
        case 121: shift = 66; break;
        case 122: shift = 190; break;
        case 123: shift = 198; break;
        case 124: shift = 182; break;
        case 125: shift = 38; break;
        case 126: shift = 1; break;
        case 127: shift = 203; break;
        case 128: shift = 176; break;
        case 129: shift = 235; break;
        case 130: shift = 175; break;
        case 131: shift = 27; break;
        case 132: shift = 213; break;
        case 133: shift = 189; break;
        case 134: shift = 84; break;
        case 135: shift = 154; break;
        case 136: shift = 23; break;
        case 137: shift = 212; break;
        case 138: shift = 187; break;
        case 139: shift = 72; break;
        case 140: shift = 161; break;
        case 141: shift = 126; break;
        case 142: shift = 92; break;
        case 143: shift = 250; break;
        case 144: shift = 244; break;
        case 145: shift = 236; break;
        case 146: shift = 185; break;
        case 147: shift = 137; break;
        case 148: shift = 58; break;
        case 149: shift = 163; break;
        case 150: shift = 218; break;
        case 151: shift = 50; break;
        case 152: shift = 150; break;
        case 153: shift = 100; break;
        case 154: shift = 52; break;
        case 155: shift = 63; break;
        case 156: shift = 206; break;
        case 157: shift = 30; break;
        case 158: shift = 7; break;
        case 159: shift = 15; break;
        case 160: shift = 243; break;
        case 161: shift = 128; break;
        case 162: shift = 207; break;
        case 163: shift = 149; break;
        case 164: shift = 11; break;
        case 165: shift = 249; break;
        case 166: shift = 208; break;
        case 167: shift = 143; break;
        case 168: shift = 69; break;
        case 169: shift = 245; break;
        case 170: shift = 223; break;
        case 171: shift = 144; break;
        case 172: shift = 242; break;
        case 173: shift = 8; break;
        case 174: shift = 76; break;
        case 175: shift = 89; break;
        case 176: shift = 145; break;
        case 177: shift = 21; break;
        case 178: shift = 191; break;
        case 179: shift = 87; break;
        case 180: shift = 55; break;
        case 181: shift = 39; break;
        case 182: shift = 166; break;
        case 183: shift = 232; break;
        case 184: shift = 127; break;
        case 185: shift = 196; break;
        case 186: shift = 56; break;
        case 187: shift = 49; break;
        case 188: shift = 57; break;
        case 189: shift = 42; break;
        case 190: shift = 26; break;
        case 191: shift = 117; break;
        case 192: shift = 54; break;
        case 193: shift = 98; break;
        case 194: shift = 170; break;
        case 195: shift = 119; break;
        case 196: shift = 31; break;
        case 197: shift = 14; break;
        case 198: shift = 18; break;
        case 199: shift = 141; break;
        case 200: shift = 83; break;
        case 201: shift = 133; break;
        case 202: shift = 13; break;
        case 203: shift = 107; break;
        case 204: shift = 114; break;
        case 205: shift = 255; break;
        case 206: shift = 210; break;
        case 207: shift = 59; break;
        case 208: shift = 240; break;
        case 209: shift = 224; break;
        case 210: shift = 142; break;
        case 211: shift = 41; break;
        case 212: shift = 246; break;
        case 213: shift = 179; break;
        case 214: shift = 184; break;
        case 215: shift = 160; break;
        case 216: shift = 124; break;
        case 217: shift = 96; break;
        case 218: shift = 138; break;
        case 219: shift = 168; break;
        case 220: shift = 169; break;
        case 221: shift = 233; break;
        case 222: shift = 0; break;
        case 223: shift = 101; break;
        case 224: shift = 125; break;
        case 225: shift = 216; break;
        case 226: shift = 148; break;
        case 227: shift = 226; break;
        case 228: shift = 105; break;
        case 229: shift = 67; break;
        case 230: shift = 111; break;
        case 231: shift = 24; break;
        case 232: shift = 165; break;
        case 233: shift = 197; break;
        case 234: shift = 188; break;
        case 235: shift = 2; break;
        case 236: shift = 64; break;
        case 237: shift = 183; break;
        case 238: shift = 219; break;
        case 239: shift = 94; break;
        case 240: shift = 174; break;
        case 241: shift = 6; break;
        case 242: shift = 252; break;
        case 243: shift = 104; break;
        case 244: shift = 173; break;
        case 245: shift = 123; break;
        case 246: shift = 95; break;
        case 247: shift = 159; break;
        case 248: shift = 19; break;
        case 249: shift = 88; break;
        case 250: shift = 199; break;
        case 251: shift = 238; break;
        case 252: shift = 134; break;
        case 253: shift = 79; break;
        case 254: shift = 162; break;
        default: shift = 82; break;
      }

      final int offset = shift;
      int seed = mixKey ^ key;

      int evenKey = (seed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char)(chars[index] ^ evenKey);
          evenKey = (chars[index] ^ ((evenKey << 5) | (evenKey >>> 3))) & 0xFF;
        } else {
          chars[index] = (char)(chars[index] ^ oddKey);
          oddKey = (chars[index] ^ ((oddKey << 5) | (oddKey >>> 3))) & 0xFF;
        }
      }
      i[slot] = (new String(chars)).intern();
    }
    return i[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
