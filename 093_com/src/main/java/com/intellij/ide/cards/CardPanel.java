package com.intellij.ide.cards;

import com.intellij.ide.bootstrap.SessionContext;
import com.intellij.ide.remote.proxy.ComponentHost;
import com.intellij.ide.remote.proxy.HandlerState;
import com.intellij.ide.accessibility.components.CardType;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.CallDispatcher;

class CardPanel<T extends JBPanel<?>> extends StringTable<ComponentHost> {
  private final @NotNull T panel;
  private final @NotNull JComponent body;
  private final @Nullable JComponent sidebar;
  private final @Nullable Consumer<HandlerState<CardType>> onReady;
  private final boolean visible;
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  static {
    // the string table is stored encrypted in two parts, each split into length-prefixed chunks
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\n';
    int offset = -1;
    int xorKey = 22;
    boolean lastPart = false;
    while (true) {
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      // chunks of at most one char get their first char decrypted before the length is checked
      boolean checkLength = chars.length > 1;
      while (!checkLength || index < chars.length) {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 99;
            break;
          case 1:
            mask = 27;
            break;
          case 2:
            mask = 7;
            break;
          case 3:
            mask = 96;
            break;
          case 4:
            mask = 62;
            break;
          case 5:
            mask = 35;
            break;
          default:
            mask = 63;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
        checkLength = true;
      }
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < dataLength) {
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
      xorKey = 91;
      lastPart = true;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[17];
  }

  CardPanel(@NotNull SessionContext context,
            @NotNull ComponentHost state,
            @NotNull T panel,
            @NotNull JComponent body,
            @Nullable JComponent sidebar,
            @Nullable long key,
            @Nullable Consumer<HandlerState<CardType>> onReady,
            boolean visible) {
    super(state, key ^ 0x50bb588ea6faL);
    this.panel = panel;
    this.body = body;
    this.sidebar = sidebar;
    this.onReady = onReady;
    this.visible = visible;
  }

  @NotNull
  JBPanel getPanel(long key) { return panel; }

  @Override
  void layoutCards(long key, int weight) {
    try {
      long packed = key << 32 | (long) weight << 32 >>> 32;
      long mixed = packed ^ 0xfb818ca5511L;
      long hostKey = mixed >>> 32;
      int hostSalt = (int) (mixed << 32 >>> 32);
      CardLayout layout = new CardLayout();
      this.setLayout(layout);
      this.add(((CardType) CallDispatcher.field(7189601381596950392L, packed).get(null)).name(), panel);
      if (visible && weight > 0) {
        if (body != panel) {
          this.add(((CardType) CallDispatcher.field(7189680970247784017L, packed).get(null)).name(), body);
        }
        if (key <= 0L) {
          return;
        }
        if (sidebar != null) {
          this.add(decodeString(-890096370 - 28386, 890096370 + 20537, (int) packed), sidebar);
        }
      }

      ComponentHost host = (ComponentHost) CallDispatcher.field(6919867193914798388L, packed).get(this);
      Object[] arguments = CallDispatcher.args(hostKey,
          CallDispatcher.field(6985082726215409147L, packed).get(null), hostSalt,
          (Consumer<HandlerState>) state -> {
            try {
              long lambdaKey = 94437910666543L;
              long flagKey = lambdaKey ^ 0x1935ac55e7b2L;
              long showKey = lambdaKey ^ 0x8e45091886L;
              long typeKeys = lambdaKey ^ 0x5140d89de694L;
              long typeKey = typeKeys >>> 32;
              int typeSalt = (int) (typeKeys << 32 >>> 32);

              Object[] flagArgs = CallDispatcher.args(flagKey);
              Method flagMethod = CallDispatcher.method(6871917437845819431L, lambdaKey);
              boolean showDefault;
              try {
                showDefault = (Boolean) flagMethod.invoke(state, flagArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (showDefault) {
                if (this.sidebar != null) {
                  showCard(this, layout, decodeString(-169735650 - 4235, -169735650 - 11500, (int) lambdaKey),
                      showKey, this.sidebar, this.visible);
                }
                else {
                  showCard(this, layout,
                      ((CardType) CallDispatcher.field(6663303876641181894L, lambdaKey).get(null)).name(),
                      showKey, this.panel, this.visible);
                }
              }
              else {
                Object[] typeArgs = CallDispatcher.args(typeKey, typeSalt);
                Method typeMethod = CallDispatcher.method(6872392911190039685L, lambdaKey);
                CardType type;
                try {
                  type = (CardType) typeMethod.invoke(state, typeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (type != null) {
                  switch (((int[]) CallDispatcher.field(6429719126574154836L, lambdaKey).get(null))[type.ordinal()]) {
                    case 1:
                      showCard(this, layout,
                          ((CardType) CallDispatcher.field(6663303876641181894L, lambdaKey).get(null)).name(),
                          showKey, this.panel, this.visible);
                      break;
                    case 2:
                      if (this.body != this.panel) {
                        showCard(this, layout,
                            ((CardType) CallDispatcher.field(6663277343698680303L, lambdaKey).get(null)).name(),
                            showKey, this.body, this.visible);
                      }
                      else {
                        showCard(this, layout,
                            ((CardType) CallDispatcher.field(6663303876641181894L, lambdaKey).get(null)).name(),
                            showKey, this.panel, this.visible);
                      }
                      break;
                    default:
                      break;
                  }
                }
              }

              if (onReady == null) {
                return;
              }
              onReady.accept(state);
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      Method method = CallDispatcher.method(6987637054368827841L, packed);
      try {
        method.invoke(host, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void showCard(@NotNull JComponent cardBar,
                              @NotNull CardLayout layout,
                              @NotNull String name,
                              @NotNull long key,
                              @NotNull JComponent panel,
                              boolean isVisibleDuringScreenShare) {
    if (key <= 0L) {
      return;
    }
    if (isVisibleDuringScreenShare) {
      layout.show(cardBar, name);
      return;
    }
    cardBar.removeAll();
    cardBar.add(name, panel);
    cardBar.revalidate();
    cardBar.repaint();
  }

  // decrypts an entry of the string table once and caches the result
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffa4bd) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 94;
          break;
        case 1:
          shift = 34;
          break;
        case 2:
          shift = 61;
          break;
        case 3:
          shift = 90;
          break;
        case 4:
          shift = 17;
          break;
        case 5:
          shift = 119;
          break;
        case 6:
          shift = 174;
          break;
        case 7:
          shift = 243;
          break;
        case 8:
          shift = 217;
          break;
        case 9:
          shift = 136;
          break;
        case 10:
          shift = 167;
          break;
        case 11:
          shift = 33;
          break;
        case 12:
          shift = 66;
          break;
        case 13:
          shift = 106;
          break;
        case 14:
          shift = 92;
          break;
        case 15:
          shift = 100;
          break;
        case 16:
          shift = 235;
          break;
        case 17:
          shift = 240;
          break;
        case 18:
          shift = 24;
          break;
        case 19:
          shift = 255;
          break;
        case 20:
          shift = 38;
          break;
        case 21:
          shift = 245;
          break;
        case 22:
          shift = 64;
          break;
        case 23:
          shift = 203;
          break;
        case 24:
          shift = 159;
          break;
        case 25:
          shift = 53;
          break;
        case 26:
          shift = 72;
          break;
        case 27:
          shift = 115;
          break;
        case 28:
          shift = 211;
          break;
        case 29:
          shift = 163;
          break;
        case 30:
          shift = 23;
          break;
        case 31:
          shift = 226;
          break;
        case 32:
          shift = 176;
          break;
        case 33:
          shift = 207;
          break;
        case 34:
          shift = 41;
          break;
        case 35:
          shift = 194;
          break;
        case 36:
          shift = 103;
          break;
        case 37:
          shift = 2;
          break;
        case 38:
          shift = 9;
          break;
        case 39:
          shift = 74;
          break;
        case 40:
          shift = 81;
          break;
        case 41:
          shift = 39;
          break;
        case 42:
          shift = 69;
          break;
        case 43:
          shift = 152;
          break;
        case 44:
          shift = 222;
          break;
        case 45:
          shift = 249;
          break;
        case 46:
          shift = 63;
          break;
        case 47:
          shift = 27;
          break;
        case 48:
          shift = 4;
          break;
        case 49:
          shift = 242;
          break;
        case 50:
          shift = 233;
          break;
        case 51:
          shift = 127;
          break;
        case 52:
          shift = 172;
          break;
        case 53:
          shift = 16;
          break;
        case 54:
          shift = 87;
          break;
        case 55:
          shift = 168;
          break;
        case 56:
          shift = 0;
          break;
        case 57:
          shift = 60;
          break;
        case 58:
          shift = 14;
          break;
        case 59:
          shift = 133;
          break;
        case 60:
          shift = 1;
          break;
        case 61:
          shift = 206;
          break;
        case 62:
          shift = 36;
          break;
        case 63:
          shift = 37;
          break;
        case 64:
          shift = 229;
          break;
        case 65:
          shift = 230;
          break;
        case 66:
          shift = 247;
          break;
        case 67:
          shift = 149;
          break;
        case 68:
          shift = 126;
          break;
        case 69:
          shift = 67;
          break;
        case 70:
          shift = 142;
          break;
        case 71:
          shift = 102;
          break;
        case 72:
          shift = 55;
          break;
        case 73:
          shift = 71;
          break;
        case 74:
          shift = 137;
          break;
        case 75:
          shift = 225;
          break;
        case 76:
          shift = 186;
          break;
        case 77:
          shift = 231;
          break;
        case 78:
          shift = 213;
          break;
        case 79:
          shift = 199;
          break;
        case 80:
          shift = 210;
          break;
        case 81:
          shift = 215;
          break;
        case 82:
          shift = 68;
          break;
        case 83:
          shift = 145;
          break;
        case 84:
          shift = 148;
          break;
        case 85:
          shift = 181;
          break;
        case 86:
          shift = 143;
          break;
        case 87:
          shift = 144;
          break;
        case 88:
          shift = 223;
          break;
        case 89:
          shift = 201;
          break;
        case 90:
          shift = 139;
          break;
        case 91:
          shift = 220;
          break;
        case 92:
          shift = 200;
          break;
        case 93:
          shift = 180;
          break;
        case 94:
          shift = 155;
          break;
        case 95:
          shift = 73;
          break;
        case 96:
          shift = 122;
          break;
        case 97:
          shift = 171;
          break;
        case 98:
          shift = 162;
          break;
        case 99:
          shift = 219;
          break;
        case 100:
          shift = 254;
          break;
        case 101:
          shift = 11;
          break;
        case 102:
          shift = 8;
          break;
        case 103:
          shift = 130;
          break;
        case 104:
          shift = 108;
          break;
        case 105:
          shift = 246;
          break;
        case 106:
          shift = 197;
          break;
        case 107:
          shift = 241;
          break;
        case 108:
          shift = 154;
          break;
        case 109:
          shift = 44;
          break;
        case 110:
          shift = 123;
          break;
        case 111:
          shift = 156;
          break;
        case 112:
          shift = 65;
          break;
        case 113:
          shift = 125;
          break;
        case 114:
          shift = 80;
          break;
        case 115:
          shift = 252;
          break;
        case 116:
          shift = 57;
          break;
        case 117:
          shift = 26;
          break;
        case 118:
          shift = 49;
          break;
        case 119:
          shift = 184;
          break;
        case 120:
          shift = 54;
          break;
        case 121:
          shift = 42;
          break;
        case 122:
          shift = 109;
          break;
        case 123:
          shift = 18;
          break;
        case 124:
          shift = 52;
          break;
        case 125:
          shift = 20;
          break;
        case 126:
          shift = 82;
          break;
        case 127:
          shift = 196;
          break;
        case 128:
          shift = 190;
          break;
        case 129:
          shift = 134;
          break;
        case 130:
          shift = 97;
          break;
        case 131:
          shift = 132;
          break;
        case 132:
          shift = 124;
          break;
        case 133:
          shift = 30;
          break;
        case 134:
          shift = 138;
          break;
        case 135:
          shift = 99;
          break;
        case 136:
          shift = 164;
          break;
        case 137:
          shift = 185;
          break;
        case 138:
          shift = 117;
          break;
        case 139:
          shift = 96;
          break;
        case 140:
          shift = 135;
          break;
        case 141:
          shift = 251;
          break;
        case 142:
          shift = 195;
          break;
        case 143:
          shift = 110;
          break;
        case 144:
          shift = 205;
          break;
        case 145:
          shift = 228;
          break;
        case 146:
          shift = 113;
          break;
        case 147:
          shift = 140;
          break;
        case 148:
          shift = 224;
          break;
        case 149:
          shift = 141;
          break;
        case 150:
          shift = 28;
          break;
        case 151:
          shift = 189;
          break;
        case 152:
          shift = 178;
          break;
        case 153:
          shift = 153;
          break;
        case 154:
          shift = 75;
          break;
        case 155:
          shift = 31;
          break;
        case 156:
          shift = 78;
          break;
        case 157:
          shift = 58;
          break;
        case 158:
          shift = 244;
          break;
        case 159:
          shift = 253;
          break;
        case 160:
          shift = 93;
          break;
        case 161:
          shift = 32;
          break;
        case 162:
          shift = 236;
          break;
        case 163:
          shift = 202;
          break;
        case 164:
          shift = 85;
          break;
        case 165:
          shift = 212;
          break;
        case 166:
          shift = 151;
          break;
        case 167:
          shift = 84;
          break;
        case 168:
          shift = 165;
          break;
        case 169:
          shift = 7;
          break;
        case 170:
          shift = 147;
          break;
        case 171:
          shift = 77;
          break;
        case 172:
          shift = 120;
          break;
        case 173:
          shift = 173;
          break;
        case 174:
          shift = 35;
          break;
        case 175:
          shift = 3;
          break;
        case 176:
          shift = 160;
          break;
        case 177:
          shift = 19;
          break;
        case 178:
          shift = 43;
          break;
        case 179:
          shift = 198;
          break;
        case 180:
          shift = 208;
          break;
        case 181:
          shift = 209;
          break;
        case 182:
          shift = 177;
          break;
        case 183:
          shift = 107;
          break;
        case 184:
          shift = 51;
          break;
        case 185:
          shift = 105;
          break;
        case 186:
          shift = 166;
          break;
        case 187:
          shift = 88;
          break;
        case 188:
          shift = 5;
          break;
        case 189:
          shift = 25;
          break;
        case 190:
          shift = 89;
          break;
        case 191:
          shift = 248;
          break;
        case 192:
          shift = 98;
          break;
        case 193:
          shift = 114;
          break;
        case 194:
          shift = 232;
          break;
        case 195:
          shift = 193;
          break;
        case 196:
          shift = 227;
          break;
        case 197:
          shift = 150;
          break;
        case 198:
          shift = 157;
          break;
        case 199:
          shift = 22;
          break;
        case 200:
          shift = 86;
          break;
        case 201:
          shift = 50;
          break;
        case 202:
          shift = 45;
          break;
        case 203:
          shift = 192;
          break;
        case 204:
          shift = 56;
          break;
        case 205:
          shift = 158;
          break;
        case 206:
          shift = 146;
          break;
        case 207:
          shift = 169;
          break;
        case 208:
          shift = 46;
          break;
        case 209:
          shift = 47;
          break;
        case 210:
          shift = 13;
          break;
        case 211:
          shift = 118;
          break;
        case 212:
          shift = 129;
          break;
        case 213:
          shift = 250;
          break;
        case 214:
          shift = 128;
          break;
        case 215:
          shift = 76;
          break;
        case 216:
          shift = 214;
          break;
        case 217:
          shift = 101;
          break;
        case 218:
          shift = 48;
          break;
        case 219:
          shift = 112;
          break;
        case 220:
          shift = 187;
          break;
        case 221:
          shift = 175;
          break;
        case 222:
          shift = 191;
          break;
        case 223:
          shift = 179;
          break;
        case 224:
          shift = 183;
          break;
        case 225:
          shift = 116;
          break;
        case 226:
          shift = 170;
          break;
        case 227:
          shift = 59;
          break;
        case 228:
          shift = 10;
          break;
        case 229:
          shift = 221;
          break;
        case 230:
          shift = 12;
          break;
        case 231:
          shift = 6;
          break;
        case 232:
          shift = 70;
          break;
        case 233:
          shift = 121;
          break;
        case 234:
          shift = 104;
          break;
        case 235:
          shift = 15;
          break;
        case 236:
          shift = 95;
          break;
        case 237:
          shift = 62;
          break;
        case 238:
          shift = 218;
          break;
        case 239:
          shift = 188;
          break;
        case 240:
          shift = 182;
          break;
        case 241:
          shift = 204;
          break;
        case 242:
          shift = 239;
          break;
        case 243:
          shift = 83;
          break;
        case 244:
          shift = 21;
          break;
        case 245:
          shift = 237;
          break;
        case 246:
          shift = 216;
          break;
        case 247:
          shift = 234;
          break;
        case 248:
          shift = 79;
          break;
        case 249:
          shift = 161;
          break;
        case 250:
          shift = 91;
          break;
        case 251:
          shift = 131;
          break;
        case 252:
          shift = 111;
          break;
        case 253:
          shift = 40;
          break;
        case 254:
          shift = 238;
          break;
        default:
          shift = 29;
          break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
