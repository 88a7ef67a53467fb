package com.intellij.ide.cards;

import com.intellij.ide.remote.proxy.HandlerState;
import com.intellij.ide.remote.proxy.ReadyTask;
import com.intellij.ide.remote.proxy.model.SessionTask;
import com.intellij.ide.accessibility.components.CardType;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import com.jetbrains.codeWithMe.model.CallDispatcher;

import org.jetbrains.annotations.NotNull;

class ShareSettingsPanel extends NotificationBannerPanel<ReadyTask> {
  private JButton button;

  ShareSettingsPanel(@NotNull ReadyTask handler, long key) {
    super(handler, 0x2d93fdca1f4aL ^ key);
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x67ab13c37027L;
      long htmlPanelKey = key ^ 0xc99e5b88b7fL;
      long messageKey = key ^ 0x595791aa923fL;
      long buttonKey = key ^ 0x6877bd1c0892L;
      long buttonKeyHigh = buttonKey >>> 32;
      int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
      long settingsKey = key ^ 0x37f3e9054d9cL;
      long bindKey = key ^ 0x240ec2391d74L;
      long callbackKey = key ^ 0x2321fa675d9bL;
      long linkKey = key ^ 0x37faf44a34a5L;
      long linkKeyHigh = linkKey >>> 32;
      int linkKeyLow = (int) (linkKey << 32 >>> 32);
      long rowKey = key ^ 0x3fa0c299b3b9L;
      long checkKey = key ^ 0x6214c049f939L;
      long dialogKey = key ^ 0x3e152e7f817L;
      long infoKey = key ^ 0x4e1c59f36321L;
      long infoKeyHigh = infoKey >>> 32;
      int infoKeyLow = (int) (infoKey << 32 >>> 32);
      long wrapKey = key ^ 0x632aa3380400L;

      // calls below are resolved at runtime by id and key
      Object[] rootArgs = CallDispatcher.args(new GridBagLayout(), panelKey);
      Method createRoot = CallDispatcher.method(5201333283027404718L, key);
      JBPanel createdRoot;
      try {
        createdRoot = (JBPanel) createRoot.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel rootPanel = createdRoot;
      String[] flags = FlowState.flags();
      GridBag bag = (new GridBag()).setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX((double)1);

      Object[] htmlArgs = CallDispatcher.args(htmlPanelKey);
      Method createHtml = CallDispatcher.method(5299505560570413126L, key);
      JPanel createdHtml;
      try {
        createdHtml = (JPanel) createHtml.invoke(this, htmlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel htmlPanel = createdHtml;

      Object[] titleArgs = CallDispatcher.args(messageKey,
          decodeString2(-1890815820 + -(char) -1632, -1890946890 - -(char) -10667, (int) key), new Object[0]);
      Method titleMessage = CallDispatcher.method(5464220400022606843L, key);
      Object buttonTitle;
      try {
        buttonTitle = titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hintArgs = CallDispatcher.args(messageKey,
          decodeString2(-1890815820 + -(char) -1633, -1890946890 - -(char) -27584, (int) key), new Object[0]);
      Method hintMessage = CallDispatcher.method(5464220400022606843L, key);
      Object buttonHint;
      try {
        buttonHint = hintMessage.invoke(null, hintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ReadyTask handler = (ReadyTask) CallDispatcher.field(5201128255568910610L, key).get(this);
      Object[] prepareArgs = CallDispatcher.args(handler);
      Method prepare = CallDispatcher.method(5203562186117755900L, key);
      try {
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonArgs = CallDispatcher.args(buttonKeyHigh, buttonTitle, buttonHint,
          (Supplier<CompletionStage>) () -> handler.start(), buttonKeyLow);
      Method createButton = CallDispatcher.method(5285811057223571059L, key);
      Object createdButton;
      try {
        createdButton = createButton.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CallDispatcher.field(5299164601174136459L, key).set(this, createdButton);

      SettingsPanel settingsPanel = new SettingsPanel(this, settingsKey, (ReadyTask) CallDispatcher.field(5201128255568910610L, key).get(this));
      Object[] bindArgs = CallDispatcher.args((ReadyTask) CallDispatcher.field(5201128255568910610L, key).get(this),
          CallDispatcher.field(5299164601174136459L, key).get(this), bindKey);
      Method bind = CallDispatcher.method(5671509823809506364L, key);
      try {
        bind.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] holderArgs = CallDispatcher.args(new BorderLayout(), panelKey);
      Method createHolder = CallDispatcher.method(5201333283027404718L, key);
      JBPanel cardHolder;
      try {
        cardHolder = (JBPanel) createHolder.invoke(null, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      rootPanel.add(cardHolder, bag.nextLine());

      ReadyTask callbackHandler = (ReadyTask) CallDispatcher.field(5201128255568910610L, key).get(this);
      Object[] callbackArgs = CallDispatcher.args(
          CallDispatcher.field(5244916345539950045L, key).get(null),
          callbackKey,
          CallDispatcher.field(5306490000649753637L, key).get(null),
          (Consumer<Pair>) pair -> {
            try {
              long lambdaKey = 130701990142898L;
              long typeKey = lambdaKey ^ 0x727bbf321809L;
              long typeKeyHigh = typeKey >>> 32;
              int typeKeyLow = (int) (typeKey << 32 >>> 32);
              cardHolder.removeAll();
              HandlerState state = (HandlerState) pair.first;
              String[] stateFlags = FlowState.flags();
              Boolean ready = (Boolean) pair.second;
              Object[] typeArgs = CallDispatcher.args(typeKeyHigh, typeKeyLow);
              Method getType = CallDispatcher.method(-6790715979693628904L, lambdaKey);
              Object typeResult;
              try {
                typeResult = getType.invoke(state, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              CardType cardType = (CardType) typeResult;
              if (stateFlags == null) {
                return;
              }
              if (cardType != null) {
                JPanel card;
                if (cardType == (CardType) CallDispatcher.field(-6708793017358186638L, lambdaKey).get(null)) {
                  card = settingsPanel;
                } else {
                  card = ready.booleanValue() ? htmlPanel : null;
                }
                if (card != null) {
                  cardHolder.add(card, decodeString2(1840353870 + 3014, -1840353870 - 2041, (int) lambdaKey));
                }
              }
              this.revalidate();
              this.repaint();
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      Method addCallback = CallDispatcher.method(5200988946584318420L, key);
      try {
        addCallback.invoke(callbackHandler, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] components = new JComponent[2];
      components[0] = (JButton) CallDispatcher.field(5299164601174136459L, key).get(this);
      Object[] linkArgs = CallDispatcher.args(linkKeyHigh, linkKeyLow);
      Method createLink = CallDispatcher.method(5209332447104658106L, key);
      JButton linkButton;
      try {
        linkButton = (JButton) createLink.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = linkButton;
      Object[] rowArgs = CallDispatcher.args(rowKey, components);
      Method createRow = CallDispatcher.method(5197117813038480986L, key);
      JComponent row;
      try {
        row = (JComponent) createRow.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      rootPanel.add(row, bag.nextLine().insetTop(22));

      rootPanel.add(Box.createVerticalGlue(),
                bag.nextLine().weighty((double)1).fillCell());

      Object owner = this;
      Object source = flags;
      if (key >= 0L) {
        if (flags != null) {
          ReadyTask checkedHandler = (ReadyTask) CallDispatcher.field(5201128255568910610L, key).get(owner);
          Object[] checkArgs = CallDispatcher.args(checkKey);
          Method check = CallDispatcher.method(5671921005326400281L, key);
          boolean alternativeWrapper;
          try {
            alternativeWrapper = (Boolean) check.invoke(checkedHandler, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (alternativeWrapper) {
            SessionTask task = (SessionTask) CallDispatcher.field(5201128255568910610L, key).get(this);
            Object[] firstTextArgs = CallDispatcher.args(messageKey,
                decodeString2(-1890815820 + -(char) -1634, 1890815820 + (char) -1908, (int) key),
                new Object[0]);
            Method firstTextMessage = CallDispatcher.method(5464220400022606843L, key);
            Object firstText;
            try {
              firstText = firstTextMessage.invoke(null, firstTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondTextArgs = CallDispatcher.args(messageKey,
                decodeString2(-1890815820 + -(char) -1635, 1890946890 - (char) -15429, (int) key),
                new Object[0]);
            Method secondTextMessage = CallDispatcher.method(5464220400022606843L, key);
            Object secondText;
            try {
              secondText = secondTextMessage.invoke(null, secondTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] wrapperArgs = CallDispatcher.args(dialogKey, task, rootPanel, firstText, false, secondText,
                false, null, true);
            Method wrap = CallDispatcher.method(5200283295542119630L, key);
            ContentPanel wrapped;
            try {
              wrapped = (ContentPanel) wrap.invoke(this, wrapperArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return wrapped;
          }
        }
        owner = CallDispatcher.field(5200751194409499787L, key).get(owner);
        source = CallDispatcher.field(5201128255568910610L, key).get(this);
      }

      SessionTask task = (SessionTask) source;
      Object[] infoArgs = CallDispatcher.args(infoKeyHigh,
          (ReadyTask) CallDispatcher.field(5201128255568910610L, key).get(this), infoKeyLow);
      Method createInfo = CallDispatcher.method(5671668573291838436L, key);
      Object info;
      try {
        info = createInfo.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = CallDispatcher.args(owner, task, rootPanel, rootPanel, info, null, false, wrapKey);
      Method createContent = CallDispatcher.method(5279484600288820633L, key);
      ContentPanel content;
      try {
        content = (ContentPanel) createContent.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return content;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createLayoutRow(@NotNull long key, @NotNull ReadyTask handler, int keyLow) {
    try {
      long fullKey = key << 32 | (long) keyLow << 32 >>> 32;
      long panelKey = fullKey ^ 0x3a16e626a2f8L;
      long blockKey = fullKey ^ 0x136f95443e00L;
      Object[] panelArgs = CallDispatcher.args(panelKey);
      Method createPanel = CallDispatcher.method(3102199052958507405L, fullKey);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      Object[] blockArgs = CallDispatcher.args(handler, blockKey);
      Method createBlock = CallDispatcher.method(3284558903192737517L, fullKey);
      JComponent block;
      try {
        block = (JComponent) createBlock.invoke(null, blockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontal.addComponent(block, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      vertical.addComponent(block, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(long key) {
    try {
      long panelKey = key ^ 0x6b32f67bfb58L;
      long textKey = key ^ 0x533a4737f648L;
      long textKeyHigh = textKey >>> 32;
      int textKeyLow = (int) (textKey << 32 >>> 32);
      Object[] panelArgs = CallDispatcher.args(new BorderLayout(), panelKey);
      Method createPanel = CallDispatcher.method(-4372478975575110447L, key);
      JPanel created;
      try {
        created = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel panel = created;
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();

      ReadyTask handler = (ReadyTask) CallDispatcher.field(-4372693909213146515L, key).get(this);
      Object[] listenArgs = CallDispatcher.args(textKeyHigh,
          CallDispatcher.field(-4372165573208223447L, key).get(null), textKeyLow,
          (Consumer<String>) text -> {
            try {
              long lambdaKey = 7675568036106L;
              long sourceKey = lambdaKey ^ 0x746cd25fb5d1L;
              long sourceKeyHigh = sourceKey >>> 32;
              int sourceKeyLow = (int) (sourceKey << 32 >>> 32);
              long formatterKey = lambdaKey ^ 0x7c3270c78d57L;
              long formatKey = lambdaKey ^ 0xe14a151c384L;
              Object[] sourceArgs = CallDispatcher.args(sourceKeyHigh, sourceKeyLow);
              Method getSource = CallDispatcher.method(-7458309253885786673L, lambdaKey);
              Object source;
              try {
                source = getSource.invoke(null, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] formatterArgs = CallDispatcher.args(formatterKey);
              Method getFormatter = CallDispatcher.method(-7458226604142561297L, lambdaKey);
              Object formatter;
              try {
                formatter = getFormatter.invoke(source, formatterArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] formatArgs = CallDispatcher.args(formatKey, text);
              Method format = CallDispatcher.method(-7131210831887299135L, lambdaKey);
              String html;
              try {
                html = (String) format.invoke(formatter, formatArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              pane.setText(html);
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      Method listen = CallDispatcher.method(-4350391054491489640L, key);
      try {
        listen.invoke(handler, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(pane, decodeString2(1794348300 + 26467, -1794348300 - -3148, (int) key));
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // strings are decoded on first use and cached
  private static String decodeString2(int id, int mask, int key) {
    int slot = (id ^ key ^ 0x3da3) & 0xffff;
    if (decodedStrings2[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // the first character selects the starting offset
      switch (chars[0] & 0xff) {
        case 0:
          shift = 39;
          break;
        case 1:
          shift = 121;
          break;
        case 2:
          shift = 102;
          break;
        case 3:
          shift = 3;
          break;
        case 4:
          shift = 213;
          break;
        case 5:
          shift = 11;
          break;
        case 6:
          shift = 6;
          break;
        case 7:
          shift = 45;
          break;
        case 8:
          shift = 90;
          break;
        case 9:
          shift = 52;
          break;
        case 10:
          shift = 178;
          break;
        case 11:
          shift = 205;
          break;
        case 12:
          shift = 251;
          break;
        case 13:
          shift = 113;
          break;
        case 14:
          shift = 181;
          break;
        case 15:
          shift = 209;
          break;
        case 16:
          shift = 72;
          break;
        case 17:
          shift = 245;
          break;
        case 18:
          shift = 225;
          break;
        case 19:
          shift = 214;
          break;
        case 20:
          shift = 51;
          break;
        case 21:
          shift = 244;
          break;
        case 22:
          shift = 98;
          break;
        case 23:
          shift = 146;
          break;
        case 24:
          shift = 103;
          break;
        case 25:
          shift = 193;
          break;
        case 26:
          shift = 73;
          break;
        case 27:
          shift = 208;
          break;
        case 28:
          shift = 185;
          break;
        case 29:
          shift = 0;
          break;
        case 30:
          shift = 166;
          break;
        case 31:
          shift = 88;
          break;
        case 32:
          shift = 41;
          break;
        case 33:
          shift = 93;
          break;
        case 34:
          shift = 15;
          break;
        case 35:
          shift = 2;
          break;
        case 36:
          shift = 218;
          break;
        case 37:
          shift = 27;
          break;
        case 38:
          shift = 81;
          break;
        case 39:
          shift = 131;
          break;
        case 40:
          shift = 31;
          break;
        case 41:
          shift = 60;
          break;
        case 42:
          shift = 22;
          break;
        case 43:
          shift = 48;
          break;
        case 44:
          shift = 36;
          break;
        case 45:
          shift = 108;
          break;
        case 46:
          shift = 188;
          break;
        case 47:
          shift = 38;
          break;
        case 48:
          shift = 230;
          break;
        case 49:
          shift = 224;
          break;
        case 50:
          shift = 123;
          break;
        case 51:
          shift = 95;
          break;
        case 52:
          shift = 221;
          break;
        case 53:
          shift = 147;
          break;
        case 54:
          shift = 110;
          break;
        case 55:
          shift = 174;
          break;
        case 56:
          shift = 59;
          break;
        case 57:
          shift = 220;
          break;
        case 58:
          shift = 101;
          break;
        case 59:
          shift = 16;
          break;
        case 60:
          shift = 195;
          break;
        case 61:
          shift = 26;
          break;
        case 62:
          shift = 158;
          break;
        case 63:
          shift = 192;
          break;
        case 64:
          shift = 42;
          break;
        case 65:
          shift = 246;
          break;
        case 66:
          shift = 189;
          break;
        case 67:
          shift = 155;
          break;
        case 68:
          shift = 162;
          break;
        case 69:
          shift = 234;
          break;
        case 70:
          shift = 207;
          break;
        case 71:
          shift = 19;
          break;
        case 72:
          shift = 164;
          break;
        case 73:
          shift = 137;
          break;
        case 74:
          shift = 71;
          break;
        case 75:
          shift = 163;
          break;
        case 76:
          shift = 29;
          break;
        case 77:
          shift = 239;
          break;
        case 78:
          shift = 194;
          break;
        case 79:
          shift = 223;
          break;
        case 80:
          shift = 138;
          break;
        case 81:
          shift = 204;
          break;
        case 82:
          shift = 53;
          break;
        case 83:
          shift = 12;
          break;
        case 84:
          shift = 148;
          break;
        case 85:
          shift = 40;
          break;
        case 86:
          shift = 152;
          break;
        case 87:
          shift = 109;
          break;
        case 88:
          shift = 173;
          break;
        case 89:
          shift = 165;
          break;
        case 90:
          shift = 84;
          break;
        case 91:
          shift = 157;
          break;
        case 92:
          shift = 61;
          break;
        case 93:
          shift = 184;
          break;
        case 94:
          shift = 216;
          break;
        case 95:
          shift = 243;
          break;
        case 96:
          shift = 240;
          break;
        case 97:
          shift = 212;
          break;
        case 98:
          shift = 80;
          break;
        case 99:
          shift = 79;
          break;
        case 100:
          shift = 210;
          break;
        case 101:
          shift = 222;
          break;
        case 102:
          shift = 55;
          break;
        case 103:
          shift = 25;
          break;
        case 104:
          shift = 238;
          break;
        case 105:
          shift = 70;
          break;
        case 106:
          shift = 34;
          break;
        case 107:
          shift = 127;
          break;
        case 108:
          shift = 156;
          break;
        case 109:
          shift = 183;
          break;
        case 110:
          shift = 140;
          break;
        case 111:
          shift = 65;
          break;
        case 112:
          shift = 68;
          break;
        case 113:
          shift = 227;
          break;
        case 114:
          shift = 35;
          break;
        case 115:
          shift = 54;
          break;
        case 116:
          shift = 197;
          break;
        case 117:
          shift = 176;
          break;
        case 118:
          shift = 76;
          break;
        case 119:
          shift = 200;
          break;
        case 120:
          shift = 120;
          break;
        case 121:
          shift = 149;
          break;
        case 122:
          shift = 211;
          break;
        case 123:
          shift = 9;
          break;
        case 124:
          shift = 67;
          break;
        case 125:
          shift = 97;
          break;
        case 126:
          shift = 153;
          break;
        case 127:
          shift = 219;
          break;
        case 128:
          shift = 250;
          break;
        case 129:
          shift = 28;
          break;
        case 130:
          shift = 167;
          break;
        case 131:
          shift = 229;
          break;
        case 132:
          shift = 143;
          break;
        case 133:
          shift = 20;
          break;
        case 134:
          shift = 228;
          break;
        case 135:
          shift = 202;
          break;
        case 136:
          shift = 134;
          break;
        case 137:
          shift = 100;
          break;
        case 138:
          shift = 1;
          break;
        case 139:
          shift = 199;
          break;
        case 140:
          shift = 75;
          break;
        case 141:
          shift = 130;
          break;
        case 142:
          shift = 136;
          break;
        case 143:
          shift = 217;
          break;
        case 144:
          shift = 112;
          break;
        case 145:
          shift = 255;
          break;
        case 146:
          shift = 96;
          break;
        case 147:
          shift = 203;
          break;
        case 148:
          shift = 235;
          break;
        case 149:
          shift = 206;
          break;
        case 150:
          shift = 242;
          break;
        case 151:
          shift = 116;
          break;
        case 152:
          shift = 145;
          break;
        case 153:
          shift = 139;
          break;
        case 154:
          shift = 170;
          break;
        case 155:
          shift = 253;
          break;
        case 156:
          shift = 89;
          break;
        case 157:
          shift = 118;
          break;
        case 158:
          shift = 191;
          break;
        case 159:
          shift = 179;
          break;
        case 160:
          shift = 226;
          break;
        case 161:
          shift = 161;
          break;
        case 162:
          shift = 248;
          break;
        case 163:
          shift = 78;
          break;
        case 164:
          shift = 92;
          break;
        case 165:
          shift = 10;
          break;
        case 166:
          shift = 233;
          break;
        case 167:
          shift = 56;
          break;
        case 168:
          shift = 8;
          break;
        case 169:
          shift = 154;
          break;
        case 170:
          shift = 87;
          break;
        case 171:
          shift = 198;
          break;
        case 172:
          shift = 30;
          break;
        case 173:
          shift = 106;
          break;
        case 174:
          shift = 105;
          break;
        case 175:
          shift = 99;
          break;
        case 176:
          shift = 129;
          break;
        case 177:
          shift = 74;
          break;
        case 178:
          shift = 241;
          break;
        case 179:
          shift = 43;
          break;
        case 180:
          shift = 252;
          break;
        case 181:
          shift = 114;
          break;
        case 182:
          shift = 104;
          break;
        case 183:
          shift = 69;
          break;
        case 184:
          shift = 186;
          break;
        case 185:
          shift = 86;
          break;
        case 186:
          shift = 21;
          break;
        case 187:
          shift = 18;
          break;
        case 188:
          shift = 133;
          break;
        case 189:
          shift = 62;
          break;
        case 190:
          shift = 49;
          break;
        case 191:
          shift = 168;
          break;
        case 192:
          shift = 24;
          break;
        case 193:
          shift = 196;
          break;
        case 194:
          shift = 46;
          break;
        case 195:
          shift = 58;
          break;
        case 196:
          shift = 33;
          break;
        case 197:
          shift = 85;
          break;
        case 198:
          shift = 23;
          break;
        case 199:
          shift = 122;
          break;
        case 200:
          shift = 142;
          break;
        case 201:
          shift = 4;
          break;
        case 202:
          shift = 190;
          break;
        case 203:
          shift = 50;
          break;
        case 204:
          shift = 117;
          break;
        case 205:
          shift = 215;
          break;
        case 206:
          shift = 187;
          break;
        case 207:
          shift = 254;
          break;
        case 208:
          shift = 17;
          break;
        case 209:
          shift = 13;
          break;
        case 210:
          shift = 94;
          break;
        case 211:
          shift = 182;
          break;
        case 212:
          shift = 160;
          break;
        case 213:
          shift = 132;
          break;
        case 214:
          shift = 177;
          break;
        case 215:
          shift = 175;
          break;
        case 216:
          shift = 247;
          break;
        case 217:
          shift = 63;
          break;
        case 218:
          shift = 171;
          break;
        case 219:
          shift = 236;
          break;
        case 220:
          shift = 111;
          break;
        case 221:
          shift = 201;
          break;
        case 222:
          shift = 128;
          break;
        case 223:
          shift = 150;
          break;
        case 224:
          shift = 180;
          break;
        case 225:
          shift = 64;
          break;
        case 226:
          shift = 249;
          break;
        case 227:
          shift = 14;
          break;
        case 228:
          shift = 144;
          break;
        case 229:
          shift = 37;
          break;
        case 230:
          shift = 151;
          break;
        case 231:
          shift = 115;
          break;
        case 232:
          shift = 232;
          break;
        case 233:
          shift = 172;
          break;
        case 234:
          shift = 135;
          break;
        case 235:
          shift = 124;
          break;
        case 236:
          shift = 83;
          break;
        case 237:
          shift = 47;
          break;
        case 238:
          shift = 66;
          break;
        case 239:
          shift = 77;
          break;
        case 240:
          shift = 119;
          break;
        case 241:
          shift = 91;
          break;
        case 242:
          shift = 44;
          break;
        case 243:
          shift = 237;
          break;
        case 244:
          shift = 159;
          break;
        case 245:
          shift = 141;
          break;
        case 246:
          shift = 231;
          break;
        case 247:
          shift = 125;
          break;
        case 248:
          shift = 126;
          break;
        case 249:
          shift = 169;
          break;
        case 250:
          shift = 82;
          break;
        case 251:
          shift = 32;
          break;
        case 252:
          shift = 7;
          break;
        case 253:
          shift = 5;
          break;
        case 254:
          shift = 57;
          break;
        default:
          shift = 107;
          break;
      }
      int offset = shift;
      int combined = mask ^ key;
      int evenKey = (combined & 0xff) - offset;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) oddKey += 256;
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];

        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }

      decodedStrings2[slot] = new String(chars).intern();
    }
    return decodedStrings2[slot];
  }
  private static final String[] encryptedStrings;

  private static final String[] decodedStrings2;

  static {
    String[] decoded = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u000f';
    int offset = -1;
    int salt = 81;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int pos = 0;
      // each character is masked with the part's salt and a key repeating every seven characters
      do {
        int cycle;
        switch (pos % 7) {
          case 0:
            cycle = 78;
            break;
          case 1:
            cycle = 91;
            break;
          case 2:
            cycle = 93;
            break;
          case 3:
            cycle = 64;
            break;
          case 4:
            cycle = 14;
            break;
          case 5:
            cycle = 50;
            break;
          default:
            cycle = 46;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (salt ^ cycle));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += partLength) < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\u0006';
      offset = -1;
      salt = 113;
      secondPart = true;
    }

    encryptedStrings = decoded;
    decodedStrings2 = new String[16];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
