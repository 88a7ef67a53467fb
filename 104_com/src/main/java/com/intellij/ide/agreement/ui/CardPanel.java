package com.intellij.ide.agreement.ui;

import com.intellij.ide.consent.CardName;
import com.intellij.ide.agreement.reflect.ReflectionHelper;
import com.intellij.ide.consent2.ActionPresenter;
import com.intellij.ide.settings.model.CardEvent;
import com.intellij.ide.settings.model.CardHost;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends HostedPanel<CardHost> {

  private final @NotNull T panel;
  private final @NotNull JComponent content;
  private final @Nullable JComponent sideComponent;
  private final @Nullable Consumer<CardEvent<CardName>> listener;
  private final boolean visible;

  CardPanel(@NotNull ActionPresenter actionPresenter,
            @NotNull CardHost host,
            @NotNull T panel,
            @NotNull JComponent content,
            @Nullable JComponent sideComponent,
            long key,
            @Nullable Consumer<CardEvent<CardName>> listener,
            boolean visible) {
    super(key ^ 0x2cbc1ab5455aL, host);
    this.panel = panel;
    this.content = content;
    this.sideComponent = sideComponent;
    this.listener = listener;
    this.visible = visible;
  }

  @NotNull
  T getPanel(long key) {
    return panel;
  }

  @Override
  void initLayout(long key) {
    long hostKey = key ^ 0x3d8507de7332L;
    int keyHigh = (int)(hostKey >>> 48);
    int keyMiddle = (int)(hostKey << 16 >>> 32);
    int keyLow = (int)(hostKey << 48 >>> 48);
    CardLayout cards = new CardLayout();
    setLayout(cards);
    add(CardName.Agreement.name(), panel);
    if (visible) {
      if (content != panel) {
        add(CardName.Declined.name(), content);
      }
      if (sideComponent != null) {
        add(decrypt(516940080 - 3487, 516940080 - 6778, (int)key), sideComponent);
      }
    }
    // The host and its listener registration method are resolved reflectively.
    try {
      CardHost host = (CardHost)ReflectionHelper.field(-4900369891367009784L, key).get(this);
      Object[] args = ReflectionHelper.args((char)keyHigh, ReflectionHelper.field(-4908895859448422462L, key).get(null), keyMiddle,
                                            (char)keyLow, (Consumer<CardEvent<CardName>>)event -> {
          long eventKey = 123721291827444L;
          if (event.isReset(eventKey ^ 0xcc5c862dfb6L)) {
            if (sideComponent != null) {
              showCard(this, cards, decrypt(463856730 + (char)-532, -463856730 + -(char)-8745, (int)eventKey), sideComponent, visible);
            }
            else {
              showCard(this, cards, CardName.Agreement.name(), panel, visible);
            }
          }
          else {
            CardName name = (CardName)event.getSource(eventKey ^ 0x646bf28d1920L);
            if (name != null) {
              switch (name) {
                case Agreement:
                  showCard(this, cards, CardName.Agreement.name(), panel, visible);
                  break;

                case Declined:
                  if (content != panel) {
                    showCard(this, cards, CardName.Declined.name(), content, visible);
                  }
                  else {
                    showCard(this, cards, CardName.Agreement.name(), panel, visible);
                  }
                  break;

                default:
                  break;
              }
            }
          }

          if (listener != null) {
            listener.accept(event);
          }
        });
      Method method = ReflectionHelper.method(-4933169086348820038L, key);
      try {
        method.invoke(host, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void showCard(@NotNull JComponent parent,
                               @NotNull CardLayout cardLayout,
                               @NotNull String cardName,
                               @NotNull JComponent childComponent,
                               boolean useCardLayout) {
    if (useCardLayout) {
      cardLayout.show(parent, cardName);
    }
    else {
      parent.removeAll();
      parent.add(cardName, childComponent);
      parent.revalidate();
      parent.repaint();
    }
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
    throw (E)throwable;
  }

    private static String decrypt(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x6ab3) & 65535;
        if (stringCache[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int first = chars[0] & 255;
            int offset;
            switch (first) {
                case 0:
                    offset = 141;
                    break;
                case 1:
                    offset = 71;
                    break;
                case 2:
                    offset = 213;
                    break;
                case 3:
                    offset = 209;
                    break;
                case 4:
                    offset = 124;
                    break;
                case 5:
                    offset = 6;
                    break;
                case 6:
                    offset = 154;
                    break;
                case 7:
                    offset = 240;
                    break;
                case 8:
                    offset = 250;
                    break;
                case 9:
                    offset = 88;
                    break;
                case 10:
                    offset = 246;
                    break;
                case 11:
                    offset = 115;
                    break;
                case 12:
                    offset = 39;
                    break;
                case 13:
                    offset = 13;
                    break;
                case 14:
                    offset = 199;
                    break;
                case 15:
                    offset = 52;
                    break;
                case 16:
                    offset = 36;
                    break;
                case 17:
                    offset = 121;
                    break;
                case 18:
                    offset = 73;
                    break;
                case 19:
                    offset = 163;
                    break;
                case 20:
                    offset = 81;
                    break;
                case 21:
                    offset = 24;
                    break;
                case 22:
                    offset = 18;
                    break;
                case 23:
                    offset = 119;
                    break;
                case 24:
                    offset = 137;
                    break;
                case 25:
                    offset = 107;
                    break;
                case 26:
                    offset = 227;
                    break;
                case 27:
                    offset = 67;
                    break;
                case 28:
                    offset = 70;
                    break;
                case 29:
                    offset = 32;
                    break;
                case 30:
                    offset = 237;
                    break;
                case 31:
                    offset = 5;
                    break;
                case 32:
                    offset = 0;
                    break;
                case 33:
                    offset = 242;
                    break;
                case 34:
                    offset = 4;
                    break;
                case 35:
                    offset = 139;
                    break;
                case 36:
                    offset = 98;
                    break;
                case 37:
                    offset = 203;
                    break;
                case 38:
                    offset = 122;
                    break;
                case 39:
                    offset = 79;
                    break;
                case 40:
                    offset = 165;
                    break;
                case 41:
                    offset = 168;
                    break;
                case 42:
                    offset = 201;
                    break;
                case 43:
                    offset = 232;
                    break;
                case 44:
                    offset = 216;
                    break;
                case 45:
                    offset = 172;
                    break;
                case 46:
                    offset = 40;
                    break;
                case 47:
                    offset = 177;
                    break;
                case 48:
                    offset = 131;
                    break;
                case 49:
                    offset = 17;
                    break;
                case 50:
                    offset = 133;
                    break;
                case 51:
                    offset = 253;
                    break;
                case 52:
                    offset = 217;
                    break;
                case 53:
                    offset = 228;
                    break;
                case 54:
                    offset = 38;
                    break;
                case 55:
                    offset = 223;
                    break;
                case 56:
                    offset = 80;
                    break;
                case 57:
                    offset = 175;
                    break;
                case 58:
                    offset = 10;
                    break;
                case 59:
                    offset = 120;
                    break;
                case 60:
                    offset = 254;
                    break;
                case 61:
                    offset = 108;
                    break;
                case 62:
                    offset = 134;
                    break;
                case 63:
                    offset = 211;
                    break;
                case 64:
                    offset = 145;
                    break;
                case 65:
                    offset = 241;
                    break;
                case 66:
                    offset = 46;
                    break;
                case 67:
                    offset = 149;
                    break;
                case 68:
                    offset = 106;
                    break;
                case 69:
                    offset = 43;
                    break;
                case 70:
                    offset = 116;
                    break;
                case 71:
                    offset = 183;
                    break;
                case 72:
                    offset = 161;
                    break;
                case 73:
                    offset = 104;
                    break;
                case 74:
                    offset = 255;
                    break;
                case 75:
                    offset = 192;
                    break;
                case 76:
                    offset = 64;
                    break;
                case 77:
                    offset = 72;
                    break;
                case 78:
                    offset = 193;
                    break;
                case 79:
                    offset = 140;
                    break;
                case 80:
                    offset = 62;
                    break;
                case 81:
                    offset = 245;
                    break;
                case 82:
                    offset = 128;
                    break;
                case 83:
                    offset = 78;
                    break;
                case 84:
                    offset = 23;
                    break;
                case 85:
                    offset = 138;
                    break;
                case 86:
                    offset = 143;
                    break;
                case 87:
                    offset = 238;
                    break;
                case 88:
                    offset = 9;
                    break;
                case 89:
                    offset = 110;
                    break;
                case 90:
                    offset = 207;
                    break;
                case 91:
                    offset = 83;
                    break;
                case 92:
                    offset = 189;
                    break;
                case 93:
                    offset = 87;
                    break;
                case 94:
                    offset = 235;
                    break;
                case 95:
                    offset = 48;
                    break;
                case 96:
                    offset = 152;
                    break;
                case 97:
                    offset = 97;
                    break;
                case 98:
                    offset = 42;
                    break;
                case 99:
                    offset = 7;
                    break;
                case 100:
                    offset = 221;
                    break;
                case 101:
                    offset = 56;
                    break;
                case 102:
                    offset = 27;
                    break;
                case 103:
                    offset = 160;
                    break;
                case 104:
                    offset = 231;
                    break;
                case 105:
                    offset = 234;
                    break;
                case 106:
                    offset = 95;
                    break;
                case 107:
                    offset = 146;
                    break;
                case 108:
                    offset = 86;
                    break;
                case 109:
                    offset = 89;
                    break;
                case 110:
                    offset = 63;
                    break;
                case 111:
                    offset = 102;
                    break;
                case 112:
                    offset = 49;
                    break;
                case 113:
                    offset = 31;
                    break;
                case 114:
                    offset = 41;
                    break;
                case 115:
                    offset = 65;
                    break;
                case 116:
                    offset = 197;
                    break;
                case 117:
                    offset = 185;
                    break;
                case 118:
                    offset = 147;
                    break;
                case 119:
                    offset = 135;
                    break;
                case 120:
                    offset = 82;
                    break;
                case 121:
                    offset = 190;
                    break;
                case 122:
                    offset = 181;
                    break;
                case 123:
                    offset = 200;
                    break;
                case 124:
                    offset = 191;
                    break;
                case 125:
                    offset = 8;
                    break;
                case 126:
                    offset = 166;
                    break;
                case 127:
                    offset = 94;
                    break;
                case 128:
                    offset = 118;
                    break;
                case 129:
                    offset = 20;
                    break;
                case 130:
                    offset = 103;
                    break;
                case 131:
                    offset = 179;
                    break;
                case 132:
                    offset = 34;
                    break;
                case 133:
                    offset = 180;
                    break;
                case 134:
                    offset = 239;
                    break;
                case 135:
                    offset = 66;
                    break;
                case 136:
                    offset = 91;
                    break;
                case 137:
                    offset = 156;
                    break;
                case 138:
                    offset = 215;
                    break;
                case 139:
                    offset = 125;
                    break;
                case 140:
                    offset = 233;
                    break;
                case 141:
                    offset = 25;
                    break;
                case 142:
                    offset = 153;
                    break;
                case 143:
                    offset = 204;
                    break;
                case 144:
                    offset = 69;
                    break;
                case 145:
                    offset = 101;
                    break;
                case 146:
                    offset = 182;
                    break;
                case 147:
                    offset = 123;
                    break;
                case 148:
                    offset = 74;
                    break;
                case 149:
                    offset = 205;
                    break;
                case 150:
                    offset = 100;
                    break;
                case 151:
                    offset = 171;
                    break;
                case 152:
                    offset = 150;
                    break;
                case 153:
                    offset = 159;
                    break;
                case 154:
                    offset = 11;
                    break;
                case 155:
                    offset = 19;
                    break;
                case 156:
                    offset = 84;
                    break;
                case 157:
                    offset = 59;
                    break;
                case 158:
                    offset = 210;
                    break;
                case 159:
                    offset = 75;
                    break;
                case 160:
                    offset = 112;
                    break;
                case 161:
                    offset = 61;
                    break;
                case 162:
                    offset = 244;
                    break;
                case 163:
                    offset = 35;
                    break;
                case 164:
                    offset = 252;
                    break;
                case 165:
                    offset = 157;
                    break;
                case 166:
                    offset = 58;
                    break;
                case 167:
                    offset = 96;
                    break;
                case 168:
                    offset = 176;
                    break;
                case 169:
                    offset = 220;
                    break;
                case 170:
                    offset = 188;
                    break;
                case 171:
                    offset = 28;
                    break;
                case 172:
                    offset = 226;
                    break;
                case 173:
                    offset = 111;
                    break;
                case 174:
                    offset = 132;
                    break;
                case 175:
                    offset = 236;
                    break;
                case 176:
                    offset = 90;
                    break;
                case 177:
                    offset = 155;
                    break;
                case 178:
                    offset = 248;
                    break;
                case 179:
                    offset = 76;
                    break;
                case 180:
                    offset = 178;
                    break;
                case 181:
                    offset = 54;
                    break;
                case 182:
                    offset = 136;
                    break;
                case 183:
                    offset = 51;
                    break;
                case 184:
                    offset = 45;
                    break;
                case 185:
                    offset = 212;
                    break;
                case 186:
                    offset = 148;
                    break;
                case 187:
                    offset = 229;
                    break;
                case 188:
                    offset = 151;
                    break;
                case 189:
                    offset = 37;
                    break;
                case 190:
                    offset = 249;
                    break;
                case 191:
                    offset = 129;
                    break;
                case 192:
                    offset = 225;
                    break;
                case 193:
                    offset = 186;
                    break;
                case 194:
                    offset = 16;
                    break;
                case 195:
                    offset = 126;
                    break;
                case 196:
                    offset = 167;
                    break;
                case 197:
                    offset = 30;
                    break;
                case 198:
                    offset = 99;
                    break;
                case 199:
                    offset = 26;
                    break;
                case 200:
                    offset = 219;
                    break;
                case 201:
                    offset = 243;
                    break;
                case 202:
                    offset = 109;
                    break;
                case 203:
                    offset = 214;
                    break;
                case 204:
                    offset = 195;
                    break;
                case 205:
                    offset = 105;
                    break;
                case 206:
                    offset = 44;
                    break;
                case 207:
                    offset = 198;
                    break;
                case 208:
                    offset = 55;
                    break;
                case 209:
                    offset = 194;
                    break;
                case 210:
                    offset = 130;
                    break;
                case 211:
                    offset = 60;
                    break;
                case 212:
                    offset = 53;
                    break;
                case 213:
                    offset = 224;
                    break;
                case 214:
                    offset = 202;
                    break;
                case 215:
                    offset = 2;
                    break;
                case 216:
                    offset = 158;
                    break;
                case 217:
                    offset = 21;
                    break;
                case 218:
                    offset = 142;
                    break;
                case 219:
                    offset = 22;
                    break;
                case 220:
                    offset = 164;
                    break;
                case 221:
                    offset = 184;
                    break;
                case 222:
                    offset = 170;
                    break;
                case 223:
                    offset = 3;
                    break;
                case 224:
                    offset = 114;
                    break;
                case 225:
                    offset = 127;
                    break;
                case 226:
                    offset = 1;
                    break;
                case 227:
                    offset = 174;
                    break;
                case 228:
                    offset = 162;
                    break;
                case 229:
                    offset = 173;
                    break;
                case 230:
                    offset = 218;
                    break;
                case 231:
                    offset = 169;
                    break;
                case 232:
                    offset = 247;
                    break;
                case 233:
                    offset = 12;
                    break;
                case 234:
                    offset = 187;
                    break;
                case 235:
                    offset = 92;
                    break;
                case 236:
                    offset = 15;
                    break;
                case 237:
                    offset = 68;
                    break;
                case 238:
                    offset = 33;
                    break;
                case 239:
                    offset = 222;
                    break;
                case 240:
                    offset = 206;
                    break;
                case 241:
                    offset = 29;
                    break;
                case 242:
                    offset = 208;
                    break;
                case 243:
                    offset = 47;
                    break;
                case 244:
                    offset = 117;
                    break;
                case 245:
                    offset = 251;
                    break;
                case 246:
                    offset = 144;
                    break;
                case 247:
                    offset = 77;
                    break;
                case 248:
                    offset = 230;
                    break;
                case 249:
                    offset = 113;
                    break;
                case 250:
                    offset = 14;
                    break;
                case 251:
                    offset = 196;
                    break;
                case 252:
                    offset = 57;
                    break;
                case 253:
                    offset = 93;
                    break;
                case 254:
                    offset = 50;
                    break;
                default:
                    offset = 85;
                    break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 255) - offset;
            if (evenKey < 0)
                evenKey += 256;
            int oddKey = ((mixed & 65535) >>> 8) - offset;
            if (oddKey < 0)
                oddKey += 256;
            for (int i = 0; i < chars.length; ++i) {
                switch (i % 2) {
                    case 0:
                        chars[i] = (char) (chars[i] ^ evenKey);
                        evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
                        break;
                    default:
                        chars[i] = (char) (chars[i] ^ oddKey);
                        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
                        break;
                }
            }
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    private static final String[] encryptedStrings;
    private static final String[] stringCache;

    // Decodes the encrypted string table: length-prefixed chunks in two parts, each with its own key.
    static {
        String[] strings = new String[17];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\n';
        int key = 21;
        boolean lastPart = false;
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 19;
                        break;
                    case 5:
                        mask = 80;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            key = 46;
            lastPart = true;
        }
        encryptedStrings = strings;
        stringCache = new String[17];
    }

}
