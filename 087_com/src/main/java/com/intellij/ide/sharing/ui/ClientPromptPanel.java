package com.intellij.ide.sharing.ui;

import com.intellij.account.model.SessionEvent;
import com.intellij.ide.sharing.Channel;
import com.intellij.ide.sharing.Handle;
import com.intellij.ide.consent.AbstractSessionHandler;
import com.intellij.ide.remote.session.Controller;
import com.intellij.ide.remote.session.ItemInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.MemberTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members of the collaborating classes are reached reflectively through MemberTable,
// keyed by the long values passed down each call.
@SuppressWarnings("ALL")
class ClientPromptPanel extends AbstractBannerPanel<Controller> {
  private final @NotNull AbstractSessionHandler context;
  private final @NotNull Handle handle;

  ClientPromptPanel(@NotNull Controller model, long key, @NotNull AbstractSessionHandler context) {
    super(model, key ^ 0x5e70f61bffcL);
    long serviceKey = key ^ 0xaef2ab56801L;
    long handleKey = key ^ 0x69b192c02aefL;
    try {
      this.context = context;
      Object[] serviceArgs = MemberTable.args(serviceKey);
      Method serviceGetter = MemberTable.method(-7511110797905521837L, key);
      Object service;
      try {
        service = serviceGetter.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handleArgs = MemberTable.args(handleKey);
      Method handleGetter = MemberTable.method(-7551843285978542498L, key);
      Handle value;
      try {
        value = (Handle)handleGetter.invoke(service, handleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.handle = value;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x11805da424d6L;
      long listenerKey = key ^ 0x69ae3eb17295L;
      Object[] panelArgs = MemberTable.args(panelKey);
      Method panelFactory = MemberTable.method(-817683878087930772L, key);
      JBPanel result;
      try {
        result = (JBPanel)panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Controller itemModel = (Controller)MemberTable.field(-818002516654406585L, key).get(this);
      Object[] itemArgs = MemberTable.args(MemberTable.field(-841422577217015588L, key).get(null), listenerKey,
                                           (Consumer<ItemInfo>)item -> {
                                             try {
                                               long rebuildKey = 63333357559594L;
                                               Object[] rebuildArgs = MemberTable.args(result, rebuildKey ^ 0x4408c708ee11L);
                                               Method rebuild = MemberTable.method(-7145890760116281233L, rebuildKey);
                                               try {
                                                 rebuild.invoke(this, rebuildArgs);
                                               }
                                               catch (InvocationTargetException ex) {
                                                 throw ex.getTargetException();
                                               }
                                             }
                                             catch (Throwable thrown) {
                                               throw sneakyThrow(thrown);
                                             }
                                           });
      Method subscribe = MemberTable.method(-839341651121886086L, key);
      try {
        subscribe.invoke(itemModel, itemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Controller channelModel = (Controller)MemberTable.field(-818002516654406585L, key).get(this);
      Object[] channelArgs = MemberTable.args(MemberTable.field(-844584512408664729L, key).get(null), listenerKey,
                                              (Consumer<Channel>)channel -> {
                                                try {
                                                  long rebuildKey = 51482101437550L;
                                                  Object[] rebuildArgs = MemberTable.args(result, rebuildKey ^ 0x5343a9112555L);
                                                  Method rebuild = MemberTable.method(6309725037349579563L, rebuildKey);
                                                  try {
                                                    rebuild.invoke(this, rebuildArgs);
                                                  }
                                                  catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                  }
                                                }
                                                catch (Throwable thrown) {
                                                  throw sneakyThrow(thrown);
                                                }
                                              });
      Method subscribeChannel = MemberTable.method(-839341651121886086L, key);
      try {
        subscribeChannel.invoke(channelModel, channelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Controller stateModel = (Controller)MemberTable.field(-818002516654406585L, key).get(this);
      Object[] stateArgs = MemberTable.args(MemberTable.field(-730918069790994627L, key).get(null), listenerKey,
                                            (Consumer<Boolean>)value -> {
                                              try {
                                                long rebuildKey = 65060666091383L;
                                                Object[] rebuildArgs = MemberTable.args(result, rebuildKey ^ 0x46bd28ab564cL);
                                                Method rebuild = MemberTable.method(2632829534804006962L, rebuildKey);
                                                try {
                                                  rebuild.invoke(this, rebuildArgs);
                                                }
                                                catch (InvocationTargetException ex) {
                                                  throw ex.getTargetException();
                                                }
                                              }
                                              catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                              }
                                            });
      Method subscribeState = MemberTable.method(-839341651121886086L, key);
      try {
        subscribeState.invoke(stateModel, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void buildLayout(@NotNull JPanel panel, long key) {
    try {
      long valueKey = key ^ 0x10db311dd705L;
      long eventKey = key ^ 0x3c16909f1a14L;
      long rowKey = key ^ 0x1af6cc7ec952L;
      long headerKey = key ^ 0x66a0e44797dcL;
      int headerHigh = (int)(headerKey >>> 32);
      int headerMiddle = (int)(headerKey << 32 >>> 48);
      int headerLow = (int)(headerKey << 48 >>> 48);
      long fontKey = key ^ 0x18b34e077253L;
      long styleKey = key ^ 0x18b05e4336d4L;
      long finishKey = key ^ 0x489a99ba0994L;
      long componentKey = key ^ 0x77f3e0cadd90L;
      int componentHigh = (int)(componentKey >>> 32);
      int componentMiddle = (int)(componentKey << 32 >>> 48);
      int componentLow = (int)(componentKey << 48 >>> 48);
      long disconnectTextKey = key ^ 0x542477755a8dL;
      long buttonKey = key ^ 0x596f0557352cL;
      long confirmTextKey = key ^ 0x2caf86d9f67fL;
      int[] flags = BaseCardPanel.controlFlags();

      Object value = panel;
      if (flags != null) {
        Controller itemModel = (Controller)MemberTable.field(8332715325009085249L, key).get(this);
        Object[] itemArgs = MemberTable.args(MemberTable.field(8310467206652819418L, key).get(null), valueKey);
        Method itemGetter = MemberTable.method(8313536180018149615L, key);
        try {
          value = itemGetter.invoke(itemModel, itemArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ItemInfo item = (ItemInfo)value;

      Controller channelModel = (Controller)MemberTable.field(8332715325009085249L, key).get(this);
      Object[] channelArgs = MemberTable.args(MemberTable.field(8305044151330357857L, key).get(null), valueKey);
      Method channelGetter = MemberTable.method(8313536180018149615L, key);
      Object channelValue;
      try {
        channelValue = channelGetter.invoke(channelModel, channelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Channel channel = (Channel)channelValue;

      Controller linkModel = (Controller)MemberTable.field(8332715325009085249L, key).get(this);
      Object[] linkArgs = MemberTable.args(MemberTable.field(8276875698495227963L, key).get(null), valueKey);
      Method linkGetter = MemberTable.method(8313536180018149615L, key);
      Object linkValue;
      try {
        linkValue = linkGetter.invoke(linkModel, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean haveFrontendLink = (Boolean)linkValue;

      Object[] eventArgs = MemberTable.args(eventKey);
      Method eventGetter = MemberTable.method(8307848163135260240L, key);
      Object eventValue;
      try {
        eventValue = eventGetter.invoke(item, eventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionEvent currentEvent = (SessionEvent)eventValue;
      if (flags != null) {
        if (currentEvent == null) {
          return;
        }
        panel.removeAll();
      }

      GroupLayout g1 = new GroupLayout(panel);
      panel.setLayout(g1);
      GroupLayout.ParallelGroup parallelGroup = g1.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequentialGroup = g1.createSequentialGroup();
      g1.setHorizontalGroup(parallelGroup);
      g1.setVerticalGroup(sequentialGroup);

      ActionRow row = new ActionRow((AbstractSessionHandler)MemberTable.field(8270390219867849522L, key).get(this), rowKey);
      Object[] headerArgs = MemberTable.args(headerHigh, channel, (short)headerMiddle, headerLow);
      Method header = MemberTable.method(8230694417374420484L, key);
      Object builder;
      try {
        builder = header.invoke(row, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = MemberTable.args(JBFont.regular().biggerOn(7.0F), fontKey);
      Method font = MemberTable.method(8270329114626714906L, key);
      try {
        builder = font.invoke(builder, fontArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] styleArgs = MemberTable.args(styleKey);
      Method style = MemberTable.method(8270555498292526872L, key);
      try {
        builder = style.invoke(builder, styleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] finishArgs = MemberTable.args(finishKey);
      Method finish = MemberTable.method(8270490632005327993L, key);
      try {
        builder = finish.invoke(builder, finishArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = MemberTable.args(componentHigh, (short)componentMiddle, currentEvent, componentLow, true);
      Method build = MemberTable.method(8231098067355791470L, key);
      JComponent bannerPanel;
      try {
        bannerPanel = (JComponent)build.invoke(builder, componentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      parallelGroup.addComponent(bannerPanel);
      sequentialGroup.addComponent(bannerPanel).addGap(JBUI.scale(18));
      if (flags == null) {
        return;
      }
      if (haveFrontendLink) {
        Object disconnectTexts = MemberTable.field(8268781842763221281L, key).get(this);
        Object[] disconnectTextArgs = MemberTable.args(disconnectTextKey, channel);
        Method disconnectTextGetter = MemberTable.method(8131563550311070736L, key);
        Object disconnectLabel;
        try {
          disconnectLabel = disconnectTextGetter.invoke(disconnectTexts, disconnectTextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] buttonArgs = MemberTable.args(buttonKey, disconnectLabel);
        Method createButton = MemberTable.method(8216415518951719278L, key);
        JButton button;
        try {
          button = (JButton)createButton.invoke(this, buttonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        button.addActionListener(event -> {
          try {
            long listenerKey = 42212913661883L;
            long actionKey = listenerKey ^ 0x7a816af771e8L;
            Controller actionModel = (Controller)MemberTable.field(4981996611579737537L, listenerKey).get(this);
            Object[] actionArgs = MemberTable.args(actionKey);
            Method action = MemberTable.method(4919371741681828995L, listenerKey);
            try {
              action.invoke(actionModel, actionArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        Object confirmTexts = MemberTable.field(8268781842763221281L, key).get(this);
        Object[] confirmTextArgs = MemberTable.args(channel, confirmTextKey);
        Method confirmTextGetter = MemberTable.method(8131736443727310046L, key);
        Object confirmLabel;
        try {
          confirmLabel = confirmTextGetter.invoke(confirmTexts, confirmTextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] confirmButtonArgs = MemberTable.args(buttonKey, confirmLabel);
        Method createConfirmButton = MemberTable.method(8216415518951719278L, key);
        JButton confirm;
        try {
          confirm = (JButton)createConfirmButton.invoke(this, confirmButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        confirm.addActionListener(event -> {
          try {
            long listenerKey = 92265512596365L;
            Object[] dialogArgs = MemberTable.args(channel, listenerKey ^ 0x755015c20c27L);
            Method dialog = MemberTable.method(8102824768897997115L, listenerKey);
            try {
              dialog.invoke(this, dialogArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        parallelGroup.addGroup(g1.createSequentialGroup()
                                 .addComponent(button)
                                 .addGap(JBUI.scale(16))
                                 .addComponent(confirm));
        sequentialGroup.addGroup(g1.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                   .addComponent(button)
                                   .addComponent(confirm));
      }
      panel.revalidate();
      panel.repaint();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void confirmDialog(@Nullable Channel channel, long key) {
    try {
      long warningKey = key ^ 0x4bf02c8ad994L;
      long yesLabelKey = key ^ 0x6f2c3e3c552fL;
      long noLabelKey = key ^ 0x39916fab5cc5L;
      long titleKey = key ^ 0x386be2d28cefL;
      long messageKey = key ^ 0x6fcfa67af23L;
      long yesKey = key ^ 0x77849b4ef8eeL;
      long noKey = key ^ 0x5fb4159eb45eL;
      long actionKey = key ^ 0x1a238f00ab79L;
      int actionHigh = (int)(actionKey >>> 32);
      int actionMiddle = (int)(actionKey << 32 >>> 48);
      int actionLow = (int)(actionKey << 48 >>> 48);

      Controller warningModel = (Controller)MemberTable.field(9021443821338742224L, key).get(this);
      Object[] warningArgs = MemberTable.args(MemberTable.field(9021815541217112828L, key).get(null), warningKey);
      Method warningGetter = MemberTable.method(9065401012772271742L, key);
      Object warningValue;
      try {
        warningValue = warningGetter.invoke(warningModel, warningArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String warningMessage = (String)warningValue;

      Object yesLabelTexts = MemberTable.field(8958159308265949104L, key).get(this);
      Object[] yesLabelArgs = MemberTable.args(yesLabelKey, channel);
      Method yesLabelGetter = MemberTable.method(8959356790933263374L, key);
      String yesLabel;
      try {
        yesLabel = (String)yesLabelGetter.invoke(yesLabelTexts, yesLabelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int[] flags = BaseCardPanel.controlFlags();
      Object noLabelTexts = MemberTable.field(8958159308265949104L, key).get(this);
      Object[] noLabelArgs = MemberTable.args(channel, noLabelKey);
      Method noLabelGetter = MemberTable.method(8959484070363057881L, key);
      String noLabel;
      try {
        noLabel = (String)noLabelGetter.invoke(noLabelTexts, noLabelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object titleTexts = MemberTable.field(8958159308265949104L, key).get(this);
      Object[] titleArgs = MemberTable.args(titleKey, channel);
      Method titleGetter = MemberTable.method(9099860567506974422L, key);
      String title;
      try {
        title = (String)titleGetter.invoke(titleTexts, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object messageTexts = MemberTable.field(8958159308265949104L, key).get(this);
      Object[] messageArgs = MemberTable.args(channel, warningMessage, messageKey);
      Method messageGetter = MemberTable.method(9099927628245097323L, key);
      String message;
      try {
        message = (String)messageGetter.invoke(messageTexts, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo builder = MessageDialogBuilder.yesNo(title, message);

      String yesText = yesLabel;
      if (flags != null && yesText == null) {
        Object yesTexts = MemberTable.field(8958159308265949104L, key).get(this);
        Object[] yesArgs = MemberTable.args(channel, yesKey);
        Method yesGetter = MemberTable.method(9099769462980207183L, key);
        try {
          yesText = (String)yesGetter.invoke(yesTexts, yesArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      builder = builder.yesText(yesText);

      String noText = noLabel;
      if (flags != null && noText == null) {
        Object[] noArgs = MemberTable.args(decodeString(685233960 + 14437, -685233960 - 27692, (int)key), noKey, new Object[0]);
        Method noGetter = MemberTable.method(9137352685549380136L, key);
        try {
          noText = (String)noGetter.invoke(null, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      builder = builder.noText(noText);

      if (key >= 0L && builder.ask(this)) {
        Controller actionModel = (Controller)MemberTable.field(9021443821338742224L, key).get(this);
        Object[] actionArgs = MemberTable.args(actionHigh, (short)actionMiddle, actionLow);
        Method action = MemberTable.method(8959543415122013827L, key);
        try {
          action.invoke(actionModel, actionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decodeString(int index, int seed, int salt) {
    int slot = (index ^ salt ^ 0x7027) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift = key(chars[0]);
      int mixed = seed ^ salt;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      decodedStrings[slot] = decrypt(chars, even, odd);
    }
    return decodedStrings[slot];
  }

  private static int key(char c) {
    switch (c & 0xFF) {
      case 0:
        return 121;
      case 1:
        return 102;
      case 2:
        return 138;
      case 3:
        return 157;
      case 4:
        return 43;
      case 5:
        return 146;
      case 6:
        return 119;
      case 7:
        return 132;
      case 8:
        return 58;
      case 9:
        return 25;
      case 10:
        return 35;
      case 11:
        return 184;
      case 12:
        return 126;
      case 13:
        return 252;
      case 14:
        return 245;
      case 15:
        return 10;
      case 16:
        return 255;
      case 17:
        return 53;
      case 18:
        return 79;
      case 19:
        return 65;
      case 20:
        return 50;
      case 21:
        return 41;
      case 22:
        return 22;
      case 23:
        return 150;
      case 24:
        return 155;
      case 25:
        return 69;
      case 26:
        return 154;
      case 27:
        return 202;
      case 28:
        return 159;
      case 29:
        return 127;
      case 30:
        return 88;
      case 31:
        return 47;
      case 32:
        return 15;
      case 33:
        return 93;
      case 34:
        return 49;
      case 35:
        return 176;
      case 36:
        return 196;
      case 37:
        return 248;
      case 38:
        return 92;
      case 39:
        return 243;
      case 40:
        return 250;
      case 41:
        return 133;
      case 42:
        return 45;
      case 43:
        return 61;
      case 44:
        return 219;
      case 45:
        return 208;
      case 46:
        return 235;
      case 47:
        return 118;
      case 48:
        return 226;
      case 49:
        return 175;
      case 50:
        return 227;
      case 51:
        return 27;
      case 52:
        return 120;
      case 53:
        return 62;
      case 54:
        return 54;
      case 55:
        return 148;
      case 56:
        return 218;
      case 57:
        return 170;
      case 58:
        return 213;
      case 59:
        return 223;
      case 60:
        return 56;
      case 61:
        return 209;
      case 62:
        return 251;
      case 63:
        return 111;
      case 64:
        return 200;
      case 65:
        return 181;
      case 66:
        return 161;
      case 67:
        return 23;
      case 68:
        return 205;
      case 69:
        return 171;
      case 70:
        return 160;
      case 71:
        return 0;
      case 72:
        return 238;
      case 73:
        return 97;
      case 74:
        return 206;
      case 75:
        return 152;
      case 76:
        return 180;
      case 77:
        return 151;
      case 78:
        return 74;
      case 79:
        return 66;
      case 80:
        return 172;
      case 81:
        return 183;
      case 82:
        return 44;
      case 83:
        return 199;
      case 84:
        return 96;
      case 85:
        return 67;
      case 86:
        return 20;
      case 87:
        return 64;
      case 88:
        return 94;
      case 89:
        return 229;
      case 90:
        return 188;
      case 91:
        return 241;
      case 92:
        return 212;
      case 93:
        return 158;
      case 94:
        return 231;
      case 95:
        return 12;
      case 96:
        return 214;
      case 97:
        return 131;
      case 98:
        return 194;
      case 99:
        return 145;
      case 100:
        return 149;
      case 101:
        return 216;
      case 102:
        return 8;
      case 103:
        return 86;
      case 104:
        return 239;
      case 105:
        return 174;
      case 106:
        return 113;
      case 107:
        return 107;
      case 108:
        return 162;
      case 109:
        return 2;
      case 110:
        return 197;
      case 111:
        return 244;
      case 112:
        return 230;
      case 113:
        return 143;
      case 114:
        return 128;
      case 115:
        return 42;
      case 116:
        return 91;
      case 117:
        return 89;
      case 118:
        return 77;
      case 119:
        return 140;
      case 120:
        return 178;
      case 121:
        return 221;
      case 122:
        return 104;
      case 123:
        return 75;
      case 124:
        return 166;
      case 125:
        return 76;
      case 126:
        return 101;
      case 127:
        return 78;
      case 128:
        return 90;
      case 129:
        return 215;
      case 130:
        return 236;
      case 131:
        return 37;
      case 132:
        return 142;
      case 133:
        return 195;
      case 134:
        return 11;
      case 135:
        return 108;
      case 136:
        return 211;
      case 137:
        return 253;
      case 138:
        return 169;
      case 139:
        return 156;
      case 140:
        return 16;
      case 141:
        return 189;
      case 142:
        return 95;
      case 143:
        return 33;
      case 144:
        return 84;
      case 145:
        return 110;
      case 146:
        return 123;
      case 147:
        return 34;
      case 148:
        return 247;
      case 149:
        return 31;
      case 150:
        return 98;
      case 151:
        return 30;
      case 152:
        return 165;
      case 153:
        return 1;
      case 154:
        return 182;
      case 155:
        return 198;
      case 156:
        return 99;
      case 157:
        return 130;
      case 158:
        return 105;
      case 159:
        return 179;
      case 160:
        return 153;
      case 161:
        return 224;
      case 162:
        return 24;
      case 163:
        return 115;
      case 164:
        return 5;
      case 165:
        return 242;
      case 166:
        return 187;
      case 167:
        return 125;
      case 168:
        return 173;
      case 169:
        return 83;
      case 170:
        return 26;
      case 171:
        return 112;
      case 172:
        return 39;
      case 173:
        return 204;
      case 174:
        return 51;
      case 175:
        return 52;
      case 176:
        return 217;
      case 177:
        return 81;
      case 178:
        return 13;
      case 179:
        return 186;
      case 180:
        return 117;
      case 181:
        return 167;
      case 182:
        return 190;
      case 183:
        return 38;
      case 184:
        return 135;
      case 185:
        return 234;
      case 186:
        return 228;
      case 187:
        return 72;
      case 188:
        return 21;
      case 189:
        return 163;
      case 190:
        return 114;
      case 191:
        return 191;
      case 192:
        return 55;
      case 193:
        return 193;
      case 194:
        return 32;
      case 195:
        return 147;
      case 196:
        return 14;
      case 197:
        return 57;
      case 198:
        return 207;
      case 199:
        return 246;
      case 200:
        return 71;
      case 201:
        return 73;
      case 202:
        return 103;
      case 203:
        return 122;
      case 204:
        return 141;
      case 205:
        return 201;
      case 206:
        return 139;
      case 207:
        return 185;
      case 208:
        return 36;
      case 209:
        return 40;
      case 210:
        return 129;
      case 211:
        return 144;
      case 212:
        return 237;
      case 213:
        return 6;
      case 214:
        return 106;
      case 215:
        return 59;
      case 216:
        return 168;
      case 217:
        return 109;
      case 218:
        return 63;
      case 219:
        return 225;
      case 220:
        return 240;
      case 221:
        return 4;
      case 222:
        return 87;
      case 223:
        return 70;
      case 224:
        return 249;
      case 225:
        return 192;
      case 226:
        return 254;
      case 227:
        return 233;
      case 228:
        return 177;
      case 229:
        return 7;
      case 230:
        return 82;
      case 231:
        return 18;
      case 232:
        return 3;
      case 233:
        return 60;
      case 234:
        return 28;
      case 235:
        return 85;
      case 236:
        return 9;
      case 237:
        return 232;
      case 238:
        return 80;
      case 239:
        return 29;
      case 240:
        return 203;
      case 241:
        return 124;
      case 242:
        return 19;
      case 243:
        return 68;
      case 244:
        return 100;
      case 245:
        return 164;
      case 246:
        return 134;
      case 247:
        return 137;
      case 248:
        return 17;
      case 249:
        return 220;
      case 250:
        return 48;
      case 251:
        return 46;
      case 252:
        return 210;
      case 253:
        return 222;
      case 254:
        return 116;
      default:
        return 136;
    }
  }

  private static String decrypt(char[] chars, int even, int odd) {
    for (int i = 0; i < chars.length; ++i) {
      if (i % 2 == 0) {
        chars[i] = (char)(chars[i] ^ even);
        even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
      }
      else {
        chars[i] = (char)(chars[i] ^ odd);
        odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
      }
    }
    return new String(chars).intern();
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the two length-prefixed string pools into encodedStrings.
  static {
    String[] strings = new String[11];
    int count = 0;
    String pool = "";
    int poolLength = "".length();
    char partLength = '\r';
    int position = -1;
    pools:
    while (true) {
      int xorKey = 34;
      position++;
      String part = pool.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 50;
              break;
            case 1:
              mask = 6;
              break;
            case 2:
              mask = 24;
              break;
            case 3:
              mask = 92;
              break;
            case 4:
              mask = 62;
              break;
            case 5:
              mask = 46;
              break;
            default:
              mask = 14;
              break;
          }
          chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
          index++;
        }
        while (index < chars.length);
        String decoded = new String(chars).intern();
        switch (stage) {
          case 0:
            strings[count++] = decoded;
            if ((position += partLength) < poolLength) {
              partLength = pool.charAt(position);
              break;
            }
            encodedStrings = strings;
            decodedStrings = new String[11];
            break pools;
          default:
            strings[count++] = decoded;
            if ((position += partLength) < poolLength) {
              partLength = pool.charAt(position);
              continue pools;
            }
            pool = "";
            poolLength = "".length();
            partLength = '\u0006';
            position = -1;
            break;
        }
        xorKey = 68;
        position++;
        part = pool.substring(position, position + partLength);
        stage = 0;
      }
    }
  }
}
