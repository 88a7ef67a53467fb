package com.intellij.ide.Z.p.O;

import com.intellij.ide.Z.O.co;
import com.intellij.ide.Z.p.Z.ZE;
import com.intellij.ide.Z.p.Z.ZF;
import com.intellij.ide.Z.p.Z2;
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

class K extends A<ZF> {
  @NotNull private final Z2 z;
  @NotNull private final com.intellij.ide.Z.k A;
  private static final String[] h;
  private static final String[] i;

  // Builds the encoded string table used by d().
  static {
    String[] table = new String[11];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    char chunkLength = '\r';
    int position = -1;
    outer:
    while (true) {
      int seed = 119;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 14;
              break;
            case 1:
              mask = 37;
              break;
            case 2:
              mask = 72;
              break;
            case 3:
              mask = 23;
              break;
            case 4:
              mask = 6;
              break;
            case 5:
              mask = 106;
              break;
            default:
              mask = 108;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ mask));
          index++;
        }
        while (index < chars.length);

        String decoded = new String(chars).intern();
        if (stage == 0) {
          table[count++] = decoded;
          if ((position += chunkLength) < sourceLength) {
            chunkLength = source.charAt(position);
          }
          else {
            h = table;
            i = new String[11];
            break outer;
          }
        }
        else {
          table[count++] = decoded;
          if ((position += chunkLength) < sourceLength) {
            chunkLength = source.charAt(position);
            continue outer;
          }
          source = "";
          sourceLength = ""
            .length();
          chunkLength = '\u0006';
          position = -1;
        }
        seed = 6;
        position++;
        chunk = source.substring(position, position + chunkLength);
        stage = 0;
      }
    }
  }

  K(@NotNull long key, @NotNull ZF state, @NotNull Z2 context) {
    super(state, (key ^ 0x11e0fb269558L) >>> 32, (int) ((key ^ 0x11e0fb269558L) << 32 >>> 32));
    long factoryKey = key ^ 0x1cff840889fdL;
    long lookupKey = key ^ 0x5c82e700dad9L;
    try {
      this.z = context;
      Object[] factoryArgs = co.a(factoryKey);
      Method factoryMethod = co.d(-3792410884652500316L, key);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = co.a(lookupKey);
      Method lookupMethod = co.d(-3801126465186003330L, key);
      com.intellij.ide.Z.k texts;
      try {
        texts = (com.intellij.ide.Z.k) lookupMethod.invoke(factory, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      A = texts;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  JPanel Z_5(long key) {
    try {
      long panelKey = key ^ 0x6c490da3ca49L;
      long listenKey = key ^ 0x4cbcd4f7291bL;
      Object[] panelArgs = co.a(panelKey);
      Method panelMethod = co.d(-7939937384035091155L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Each observed value gets a listener that is handed the panel.
      ZF state = (ZF) co.c(-7939847736335208392L, key).get(this);
      Object[] sectionArgs = co.a(co.c(-7951165144211070230L, key).get(null), (Consumer<ZE>) changed -> {
        try {
          long listenerKey = 93535293807535L;
          Object[] args = co.a(panel, listenerKey ^ 0x30173118d1c9L);
          Method method = co.d(2286121586168402753L, listenerKey);
          try {
            method.invoke(this, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, listenKey);
      Method sectionListen = co.d(-7944556986157870958L, key);
      try {
        sectionListen.invoke(state, sectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ZF itemState = (ZF) co.c(-7939847736335208392L, key).get(this);
      Object[] itemArgs = co.a(co.c(-7949503468640604966L, key).get(null), (Consumer<com.intellij.ide.Z.m>) changed -> {
        try {
          long listenerKey = 34244118592488L;
          Object[] args = co.a(panel, listenerKey ^ 0x7a23c468f18eL);
          Method method = co.d(4611304816820073222L, listenerKey);
          try {
            method.invoke(this, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, listenKey);
      Method itemListen = co.d(-7944556986157870958L, key);
      try {
        itemListen.invoke(itemState, itemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ZF flagState = (ZF) co.c(-7939847736335208392L, key).get(this);
      Object[] flagArgs = co.a(co.c(-8003642718379748536L, key).get(null), (Consumer<Boolean>) changed -> {
        try {
          long listenerKey = 119733702473892L;
          Object[] args = co.a(panel, listenerKey ^ 0x9e37c2372c2L);
          Method method = co.d(-4849577951172218806L, listenerKey);
          try {
            method.invoke(this, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, listenKey);
      Method flagListen = co.d(-7944556986157870958L, key);
      try {
        flagListen.invoke(flagState, flagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void Z(@NotNull JPanel panel, long key) {
    try {
      long getKey = key ^ 0x2acae7490ab7L;
      long contentKey = key ^ 0x370d08ee6caaL;
      long builderKey = key ^ 0x201862127bb3L;
      long itemKey = key ^ 0x62d02137dffL;
      long fontKey = key ^ 0x657626be9e19L;
      long styleKey = key ^ 0x19e404d4f05fL;
      long optionKey = key ^ 0x43c9b0ada797L;
      long componentKey = key ^ 0x1294fa268e08L;
      long acceptTextKey = key ^ 0x741a996bd7f8L;
      long buttonKey = key ^ 0x12ed7b974906L;
      long buttonKeyHigh = buttonKey >>> 32;
      int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
      long applyTextKey = key ^ 0x5ff542f1f6dcL;
      String[] flow = X.Z();

      Object sectionValue = panel;
      if (flow != null) {
        ZF state = (ZF) co.c(-3982603146420442803L, key).get(this);
        Object[] args = co.a(co.c(-3975899558690833505L, key).get(null), getKey);
        Method method = co.d(-3976734841748093707L, key);
        try {
          sectionValue = method.invoke(state, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ZE section = (ZE) sectionValue;

      ZF itemState = (ZF) co.c(-3982603146420442803L, key).get(this);
      Object[] itemArgs = co.a(co.c(-3974218100500482641L, key).get(null), getKey);
      Method itemGet = co.d(-3976734841748093707L, key);
      Object itemValue;
      try {
        itemValue = itemGet.invoke(itemState, itemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.Z.m item = (com.intellij.ide.Z.m) itemValue;

      ZF flagState = (ZF) co.c(-3982603146420442803L, key).get(this);
      Object[] flagArgs = co.a(co.c(-3920290716066510275L, key).get(null), getKey);
      Method flagGet = co.d(-3976734841748093707L, key);
      Object flagValue;
      try {
        flagValue = flagGet.invoke(flagState, flagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean showButtons = (Boolean) flagValue;

      Object[] contentArgs = co.a(contentKey);
      Method contentMethod = co.d(-3975914171475597522L, key);
      Object contentValue;
      try {
        contentValue = contentMethod.invoke(section, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.Z.O.Z content = (com.intellij.Z.O.Z) contentValue;

      if (flow != null) {
        if (content == null) {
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

      Z0 builder = new Z0((Z2) co.c(-3570398662738011772L, key).get(this), builderKey);
      Object[] itemStepArgs = co.a(itemKey, item);
      Method itemStep = co.d(-3950547324032098885L, key);
      Object withItem;
      try {
        withItem = itemStep.invoke(builder, itemStepArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = co.a(JBFont.regular().biggerOn(7.0F), fontKey);
      Method fontStep = co.d(-3570458821333780082L, key);
      Object withFont;
      try {
        withFont = fontStep.invoke(withItem, fontArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] styleArgs = co.a(styleKey);
      Method styleStep = co.d(-3570239639391592508L, key);
      Object withStyle;
      try {
        withStyle = styleStep.invoke(withFont, styleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionArgs = co.a(optionKey);
      Method optionStep = co.d(-3570314975936412497L, key);
      Object withOption;
      try {
        withOption = optionStep.invoke(withStyle, optionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = co.a(content, componentKey, true);
      Method componentStep = co.d(-3950765867053925688L, key);
      JComponent optionsPanel;
      try {
        optionsPanel = (JComponent) componentStep.invoke(withOption, componentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontalGroup.addComponent(optionsPanel);
      verticalGroup.addComponent(optionsPanel).addGap(JBUI.scale(18));
      if (flow == null) {
        return;
      }

      if (showButtons) {
        Object texts = co.c(-3569791697401424018L, key).get(this);
        Object[] acceptTextArgs = co.a(item, acceptTextKey);
        Method acceptTextMethod = co.d(-4021466376981550801L, key);
        Object acceptText;
        try {
          acceptText = acceptTextMethod.invoke(texts, acceptTextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] acceptButtonArgs = co.a(acceptText, buttonKeyHigh, buttonKeyLow);
        Method acceptButtonMethod = co.d(-3952435360625027026L, key);
        JButton acceptButton;
        try {
          acceptButton = (JButton) acceptButtonMethod.invoke(this, acceptButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        acceptButton.addActionListener(event -> {
          try {
            long listenerKey = 21392968739138L;
            long actionKey = listenerKey ^ 0xafa39d8669fL;
            ZF state = (ZF) co.c(7754782909128641129L, listenerKey).get(this);
            Object[] args = co.a(actionKey);
            Method method = co.d(7877969439393385167L, listenerKey);
            try {
              method.invoke(state, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        });

        Object applyTexts = co.c(-3569791697401424018L, key).get(this);
        Object[] applyTextArgs = co.a(applyTextKey, item);
        Method applyTextMethod = co.d(-4021362516396474474L, key);
        Object applyText;
        try {
          applyText = applyTextMethod.invoke(applyTexts, applyTextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] applyButtonArgs = co.a(applyText, buttonKeyHigh, buttonKeyLow);
        Method applyButtonMethod = co.d(-3952435360625027026L, key);
        JButton applyButton;
        try {
          applyButton = (JButton) applyButtonMethod.invoke(this, applyButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        applyButton.addActionListener(event -> {
          try {
            long listenerKey = 116411502202579L;
            Object[] args = co.a(listenerKey ^ 0x6dd82f81f073L, item);
            Method method = co.d(-8447304965244789430L, listenerKey);
            try {
              method.invoke(this, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        });

        horizontalGroup.addGroup(layout.createSequentialGroup()
                                   .addComponent(acceptButton)
                                   .addGap(JBUI.scale(16))
                                   .addComponent(applyButton));
        verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(acceptButton).addComponent(applyButton));
      }
      panel.revalidate();
      panel.repaint();
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void Z(@Nullable long key, @Nullable com.intellij.ide.Z.m item) {
    try {
      long currentKey = key ^ 0x4bf4321abe71L;
      long yesKey = key ^ 0x5ad87f8ffe43L;
      long yesKeyHigh = yesKey >>> 32;
      int yesKeyLow = (int) (yesKey << 32 >>> 32);
      long noKey = key ^ 0x7192e82e6b97L;
      long titleKey = key ^ 0x32c3b31c1001L;
      long messageKey = key ^ 0x12487052a6eaL;
      long yesFallbackKey = key ^ 0x3ecb97a2421aL;
      long noFallbackKey = key ^ 0x3e77bdb13c7fL;
      long confirmKey = key ^ 0x324a0b6b18baL;
      String[] flow = X.Z();

      ZF state = (ZF) co.c(8970205863181688203L, key).get(this);
      Object[] currentArgs = co.a(co.c(8970079751510492466L, key).get(null), currentKey);
      Method currentMethod = co.d(8937865726312329267L, key);
      Object currentValue;
      try {
        currentValue = currentMethod.invoke(state, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String current = (String) currentValue;

      Object yesTexts = co.c(8841670406481666984L, key).get(this);
      Object[] yesArgs = co.a(item, yesKeyHigh, yesKeyLow);
      Method yesMethod = co.d(8841707259848200105L, key);
      String yesCandidate;
      try {
        yesCandidate = (String) yesMethod.invoke(yesTexts, yesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object noTexts = co.c(8841670406481666984L, key).get(this);
      Object[] noArgs = co.a(noKey, item);
      Method noMethod = co.d(8841828421811842091L, key);
      String noCandidate;
      try {
        noCandidate = (String) noMethod.invoke(noTexts, noArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object titleTexts = co.c(8841670406481666984L, key).get(this);
      Object[] titleArgs = co.a(titleKey, item);
      Method titleMethod = co.d(9004784012768326462L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(titleTexts, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object messageTexts = co.c(8841670406481666984L, key).get(this);
      Object[] messageArgs = co.a(item, messageKey, current);
      Method messageMethod = co.d(9004836131882375574L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(messageTexts, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);

      String yesText = yesCandidate;
      if (flow != null && yesText == null) {
        Object fallbackTexts = co.c(8841670406481666984L, key).get(this);
        Object[] fallbackArgs = co.a(yesFallbackKey, item);
        Method fallbackMethod = co.d(9004702427652180816L, key);
        try {
          yesText = (String) fallbackMethod.invoke(fallbackTexts, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withYes = dialog.yesText(yesText);

      String noText = noCandidate;
      if (flow != null && noText == null) {
        Object[] fallbackArgs = co.a(noFallbackKey, d(-96336450 - -(char) -5334, -96336450 - -(char) -26506, (int) key),
                                     new Object[0]);
        Method fallbackMethod = co.d(9161751043210643783L, key);
        try {
          noText = (String) fallbackMethod.invoke(null, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withNo = withYes.noText(noText);

      if (key >= 0L && withNo.ask(this)) {
        ZF confirmState = (ZF) co.c(8970205863181688203L, key).get(this);
        Object[] confirmArgs = co.a(confirmKey);
        Method confirmMethod = co.d(8841836686846980133L, key);
        try {
          confirmMethod.invoke(confirmState, confirmArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String d(int index, int salt, int key) {
    int slot = (index ^ key ^ 0xffff8e48) & 0xffff;
    if (K.i[slot] == null) {
      char[] chars = h[slot].toCharArray();
      int shift = 55;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 196;
          break;
        case 1:
          shift = 130;
          break;
        case 2:
          shift = 129;
          break;
        case 3:
          shift = 246;
          break;
        case 4:
          shift = 35;
          break;
        case 5:
          shift = 121;
          break;
        case 6:
          shift = 68;
          break;
        case 7:
          shift = 140;
          break;
        case 8:
          shift = 124;
          break;
        case 9:
          shift = 28;
          break;
        case 10:
          shift = 56;
          break;
        case 11:
          shift = 67;
          break;
        case 12:
          shift = 127;
          break;
        case 13:
          shift = 111;
          break;
        case 14:
          shift = 192;
          break;
        case 15:
          shift = 31;
          break;
        case 16:
          shift = 107;
          break;
        case 17:
          shift = 33;
          break;
        case 18:
          shift = 186;
          break;
        case 19:
          shift = 133;
          break;
        case 20:
          shift = 240;
          break;
        case 21:
          shift = 178;
          break;
        case 22:
          shift = 14;
          break;
        case 23:
          shift = 62;
          break;
        case 24:
          shift = 233;
          break;
        case 25:
          shift = 103;
          break;
        case 26:
          shift = 99;
          break;
        case 27:
          shift = 255;
          break;
        case 28:
          shift = 210;
          break;
        case 29:
          shift = 70;
          break;
        case 30:
          shift = 142;
          break;
        case 31:
          shift = 141;
          break;
        case 32:
          shift = 163;
          break;
        case 33:
          shift = 199;
          break;
        case 34:
          shift = 1;
          break;
        case 35:
          shift = 15;
          break;
        case 36:
          shift = 169;
          break;
        case 37:
          shift = 156;
          break;
        case 38:
          shift = 145;
          break;
        case 39:
          shift = 37;
          break;
        case 40:
          shift = 136;
          break;
        case 41:
          shift = 65;
          break;
        case 42:
          shift = 77;
          break;
        case 43:
          shift = 57;
          break;
        case 44:
          shift = 231;
          break;
        case 45:
          shift = 164;
          break;
        case 46:
          shift = 79;
          break;
        case 47:
          shift = 6;
          break;
        case 48:
          shift = 106;
          break;
        case 49:
          shift = 243;
          break;
        case 50:
          shift = 219;
          break;
        case 51:
          shift = 234;
          break;
        case 52:
          shift = 221;
          break;
        case 53:
          shift = 179;
          break;
        case 54:
          shift = 72;
          break;
        case 55:
          shift = 242;
          break;
        case 56:
          shift = 16;
          break;
        case 57:
          shift = 197;
          break;
        case 58:
          shift = 208;
          break;
        case 59:
          shift = 232;
          break;
        case 60:
          shift = 13;
          break;
        case 61:
          shift = 46;
          break;
        case 62:
          shift = 49;
          break;
        case 63:
          shift = 245;
          break;
        case 64:
          shift = 104;
          break;
        case 65:
          shift = 166;
          break;
        case 66:
          shift = 108;
          break;
        case 67:
          shift = 189;
          break;
        case 68:
          shift = 202;
          break;
        case 69:
          shift = 131;
          break;
        case 70:
          shift = 78;
          break;
        case 71:
          shift = 54;
          break;
        case 72:
          shift = 64;
          break;
        case 73:
          shift = 217;
          break;
        case 74:
          shift = 34;
          break;
        case 75:
          shift = 90;
          break;
        case 76:
          shift = 214;
          break;
        case 77:
          shift = 101;
          break;
        case 78:
          shift = 110;
          break;
        case 79:
          shift = 61;
          break;
        case 80:
          shift = 224;
          break;
        case 81:
          shift = 187;
          break;
        case 82:
          shift = 123;
          break;
        case 83:
          shift = 86;
          break;
        case 84:
          shift = 74;
          break;
        case 85:
          shift = 132;
          break;
        case 86:
          shift = 63;
          break;
        case 87:
          shift = 76;
          break;
        case 88:
          shift = 138;
          break;
        case 89:
          shift = 85;
          break;
        case 90:
          shift = 162;
          break;
        case 91:
          shift = 27;
          break;
        case 92:
          shift = 51;
          break;
        case 93:
          shift = 91;
          break;
        case 94:
          shift = 17;
          break;
        case 95:
          shift = 0;
          break;
        case 96:
          shift = 94;
          break;
        case 97:
          shift = 200;
          break;
        case 98:
          shift = 248;
          break;
        case 99:
          shift = 176;
          break;
        case 100:
          shift = 42;
          break;
        case 101:
          shift = 126;
          break;
        case 102:
          shift = 154;
          break;
        case 103:
          shift = 153;
          break;
        case 104:
          shift = 80;
          break;
        case 105:
          shift = 239;
          break;
        case 106:
          shift = 82;
          break;
        case 107:
          shift = 73;
          break;
        case 108:
          shift = 160;
          break;
        case 109:
          shift = 89;
          break;
        case 110:
          shift = 207;
          break;
        case 111:
          shift = 206;
          break;
        case 112:
          shift = 128;
          break;
        case 113:
          shift = 168;
          break;
        case 114:
          shift = 95;
          break;
        case 115:
          shift = 24;
          break;
        case 116:
          shift = 58;
          break;
        case 117:
          shift = 203;
          break;
        case 118:
          shift = 170;
          break;
        case 119:
          shift = 36;
          break;
        case 120:
          shift = 254;
          break;
        case 121:
          shift = 147;
          break;
        case 122:
          shift = 171;
          break;
        case 123:
          shift = 83;
          break;
        case 124:
          shift = 87;
          break;
        case 125:
          shift = 209;
          break;
        case 126:
          shift = 137;
          break;
        case 127:
          shift = 119;
          break;
        case 128:
          shift = 195;
          break;
        case 129:
          shift = 96;
          break;
        case 130:
          shift = 81;
          break;
        case 131:
          shift = 40;
          break;
        case 132:
          shift = 109;
          break;
        case 133:
          shift = 120;
          break;
        case 134:
          shift = 148;
          break;
        case 135:
          shift = 201;
          break;
        case 136:
          shift = 135;
          break;
        case 137:
          shift = 182;
          break;
        case 138:
          shift = 244;
          break;
        case 139:
          shift = 181;
          break;
        case 140:
          shift = 116;
          break;
        case 141:
          shift = 230;
          break;
        case 142:
          shift = 223;
          break;
        case 143:
          shift = 253;
          break;
        case 144:
          shift = 159;
          break;
        case 145:
          shift = 48;
          break;
        case 146:
          shift = 98;
          break;
        case 147:
          shift = 143;
          break;
        case 148:
          shift = 146;
          break;
        case 149:
          shift = 167;
          break;
        case 150:
          shift = 238;
          break;
        case 151:
          shift = 45;
          break;
        case 152:
          shift = 113;
          break;
        case 153:
          shift = 105;
          break;
        case 154:
          shift = 8;
          break;
        case 155:
          shift = 125;
          break;
        case 156:
          shift = 205;
          break;
        case 157:
          shift = 100;
          break;
        case 158:
          shift = 155;
          break;
        case 159:
          shift = 193;
          break;
        case 160:
          shift = 172;
          break;
        case 161:
          shift = 112;
          break;
        case 162:
          shift = 22;
          break;
        case 163:
          shift = 43;
          break;
        case 164:
          shift = 229;
          break;
        case 165:
          shift = 122;
          break;
        case 166:
          shift = 12;
          break;
        case 167:
          shift = 18;
          break;
        case 168:
          shift = 84;
          break;
        case 169:
          shift = 190;
          break;
        case 170:
          shift = 59;
          break;
        case 171:
          shift = 152;
          break;
        case 172:
          shift = 50;
          break;
        case 173:
          shift = 39;
          break;
        case 174:
          shift = 236;
          break;
        case 175:
          shift = 225;
          break;
        case 176:
          shift = 30;
          break;
        case 177:
          shift = 117;
          break;
        case 178:
          shift = 44;
          break;
        case 179:
          shift = 93;
          break;
        case 180:
          shift = 115;
          break;
        case 181:
          shift = 237;
          break;
        case 182:
          shift = 174;
          break;
        case 183:
          shift = 21;
          break;
        case 184:
          shift = 204;
          break;
        case 185:
          shift = 20;
          break;
        case 186:
          shift = 161;
          break;
        case 187:
          shift = 173;
          break;
        case 188:
          shift = 97;
          break;
        case 189:
          shift = 102;
          break;
        case 190:
          shift = 144;
          break;
        case 191:
          shift = 134;
          break;
        case 192:
          shift = 183;
          break;
        case 193:
          shift = 88;
          break;
        case 194:
          shift = 75;
          break;
        case 195:
          shift = 11;
          break;
        case 196:
          shift = 241;
          break;
        case 197:
          shift = 212;
          break;
        case 198:
          shift = 23;
          break;
        case 199:
          shift = 3;
          break;
        case 200:
          shift = 26;
          break;
        case 201:
          shift = 92;
          break;
        case 202:
          shift = 52;
          break;
        case 203:
          shift = 5;
          break;
        case 204:
          shift = 25;
          break;
        case 205:
          shift = 184;
          break;
        case 206:
          shift = 252;
          break;
        case 207:
          shift = 222;
          break;
        case 208:
          shift = 216;
          break;
        case 209:
          shift = 157;
          break;
        case 210:
          shift = 175;
          break;
        case 211:
          shift = 9;
          break;
        case 212:
          shift = 180;
          break;
        case 213:
          shift = 60;
          break;
        case 214:
          shift = 211;
          break;
        case 215:
          shift = 228;
          break;
        case 216:
          shift = 38;
          break;
        case 217:
          shift = 150;
          break;
        case 218:
          shift = 250;
          break;
        case 219:
          shift = 114;
          break;
        case 220:
          shift = 71;
          break;
        case 221:
          shift = 118;
          break;
        case 222:
          shift = 249;
          break;
        case 223:
          shift = 69;
          break;
        case 224:
          shift = 41;
          break;
        case 225:
          shift = 139;
          break;
        case 226:
          shift = 66;
          break;
        case 227:
          shift = 2;
          break;
        case 228:
          shift = 220;
          break;
        case 229:
          shift = 188;
          break;
        case 230:
          shift = 177;
          break;
        case 231:
          shift = 53;
          break;
        case 232:
          shift = 32;
          break;
        case 233:
          shift = 251;
          break;
        case 234:
          shift = 247;
          break;
        case 235:
          shift = 149;
          break;
        case 236:
          shift = 194;
          break;
        case 237:
          shift = 226;
          break;
        case 238:
          shift = 198;
          break;
        case 239:
          shift = 47;
          break;
        case 240:
          shift = 215;
          break;
        case 241:
          shift = 213;
          break;
        case 242:
          shift = 158;
          break;
        case 243:
          shift = 235;
          break;
        case 244:
          shift = 191;
          break;
        case 245:
          shift = 29;
          break;
        case 246:
          shift = 4;
          break;
        case 247:
          shift = 151;
          break;
        case 248:
          shift = 7;
          break;
        case 249:
          shift = 165;
          break;
        case 250:
          shift = 10;
          break;
        case 251:
          shift = 185;
          break;
        case 252:
          shift = 227;
          break;
        case 253:
          shift = 19;
          break;
        case 254:
          shift = 218;
          break;
      }

      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      K.i[slot] = new String(chars).intern();
    }
    return K.i[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
