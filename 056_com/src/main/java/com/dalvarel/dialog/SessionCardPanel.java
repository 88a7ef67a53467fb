package com.dalvarel.dialog;

import com.login.ui.LoginState;
import com.app.vfs.core.ReflectionHelper;
import com.C.z.C.remote.AppContext;
import com.C.help.ui.BooleanSource;
import com.C.help.ui.PanelHost;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SessionCardPanel<T extends JBPanel<?>> extends AbstractSessionPanel<PanelHost> {
   private final @NotNull T loggedOutPanel;
   private final @NotNull JComponent loggedInPanel;
   private final @Nullable JComponent extraComponent;
   private final @Nullable Consumer<BooleanSource<LoginState>> stateListener;
   private final boolean useCardLayout;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   // Unpacks the encoded string table in two parts, each chunk prefixed by its length.
   static {
      String[] table = new String[17];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\n';
      int position = -1;
      int key = 17;
      boolean lastPart = false;

      while (true) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 103;
                  break;
               case 1:
                  mask = 55;
                  break;
               case 2:
                  mask = 100;
                  break;
               case 3:
                  mask = 27;
                  break;
               case 4:
                  mask = 17;
                  break;
               case 5:
                  mask = 118;
                  break;
               default:
                  mask = 113;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         table[count++] = new String(chars).intern();
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }

         if (lastPart) {
            break;
         }

         data = "";
         dataLength = "".length();
         chunkLength = '\u0006';
         position = -1;
         key = 58;
         lastPart = true;
      }

      encodedStrings = table;
      decodedStrings = new String[17];
   }

   SessionCardPanel(@NotNull AppContext context, @NotNull PanelHost publisher, @NotNull T loggedOutPanel, @NotNull JComponent loggedInPanel, @Nullable JComponent extraComponent, @Nullable Consumer<BooleanSource<LoginState>> stateListener, boolean useCardLayout) {
      if (context == null) {
         throwArgumentError(0);
      }

      if (publisher == null) {
         throwArgumentError(1);
      }

      if (loggedOutPanel == null) {
         throwArgumentError(2);
      }

      if (loggedInPanel == null) {
         throwArgumentError(3);
      }

      super(publisher);
      this.loggedOutPanel = loggedOutPanel;
      this.loggedInPanel = loggedInPanel;
      this.extraComponent = extraComponent;
      this.stateListener = stateListener;
      this.useCardLayout = useCardLayout;
   }

   @NotNull
   T getPanel() {
      T panel = this.loggedOutPanel;
      if (panel == null) {
         throwArgumentError(4);
      }

      return panel;
   }

   @Override
   void refreshState(long seed) {
      long mixed = seed ^ 0x5797fb921f2bL;
      int high = (int)(mixed >>> 48);
      int middle = (int)(mixed << 16 >>> 32);
      int low = (int)(mixed << 48 >>> 48);
      CardLayout layout = new CardLayout();
      this.setLayout(layout);
      String[] flags = AbstractSessionPanel.getControlFlags();
      this.add(LoginState.LOGGED_OUT.name(), this.loggedOutPanel);
      if (flags == null && this.useCardLayout) {
         if (this.loggedInPanel != this.loggedOutPanel) {
            this.add(LoginState.LOGGED_IN.name(), this.loggedInPanel);
         }

         if (this.extraComponent != null) {
            this.add(lookupString(-1799460030 - -(char)-2479, -1799460030 - -(char)-15176, (int)seed), this.extraComponent);
         }
      }

      ((PanelHost)this.host).subscribe(PanelHost.LOGIN_STATE, (char)high, middle, (Consumer<BooleanSource>)(fi) -> {
         try {
            long key = 37806174469088L;
            String[] stateFlags = AbstractSessionPanel.getControlFlags();
            if (stateFlags != null || !fi.isPending()) {
               LoginState state = (LoginState)(stateFlags != null ? fi : fi.getValue());
               if (state != null) {
                  switch (state) {
                     case LOGGED_OUT:
                        showCard(this, layout, LoginState.LOGGED_OUT.name(), this.loggedOutPanel, this.useCardLayout);
                        if (stateFlags == null) {
                           break;
                        }
                        // falls through when the control flags are set
                     case LOGGED_IN:
                        if (stateFlags == null && this.loggedInPanel != this.loggedOutPanel) {
                           showCard(this, layout, LoginState.LOGGED_IN.name(), this.loggedInPanel, this.useCardLayout);
                        } else {
                           showCard(this, layout, LoginState.LOGGED_OUT.name(), this.loggedOutPanel, this.useCardLayout);
                        }
                  }
               }
            } else if (this.extraComponent != null) {
               showCard(this, layout, lookupString(-1872334950 - -31810, -1872334950 - -22510, (int)key), this.extraComponent, this.useCardLayout);
            } else {
               showCard(this, layout, LoginState.LOGGED_OUT.name(), this.loggedOutPanel, this.useCardLayout);
            }

            Consumer listener = this.stateListener;
            if (stateFlags == null && listener == null) {
               return;
            }

            Object[] args = ReflectionHelper.toArgs(fi);
            Method method = ReflectionHelper.findMethod(8924601051343596794L, key);

            try {
               method.invoke(listener, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }, low);
   }

   private static void showCard(@NotNull JComponent component, @NotNull CardLayout layout, @NotNull String name, @NotNull JComponent card, boolean useCardLayout) {
      String[] flags = AbstractSessionPanel.getControlFlags();
      if (component == null) {
         throwArgumentError(5);
      }

      if (layout == null) {
         throwArgumentError(6);
      }

      if (name == null) {
         throwArgumentError(7);
      }

      if (card == null) {
         throwArgumentError(8);
      }

      if (useCardLayout) {
         layout.show(component, name);
         if (flags == null) {
            return;
         }
      }

      component.removeAll();
      component.add(name, card);
      component.revalidate();
      component.repaint();
   }

   private static void throwArgumentError(int index) {
      long key = 90373058723080L;
      String[] flags = AbstractSessionPanel.getControlFlags();
      Object[] args = new Object[flags != null ? index : (index != 4 ? 3 : 2)];
      String format = index != 4
         ? lookupString(1643093520 + (char)-12505, 1643093520 + 32349, (int)key)
         : lookupString(1643093520 + (char)-12506, 1643093520 + (char)-15307, (int)key);
      if (flags == null) {
         switch (index) {
            case 1:
               args[0] = lookupString(1643093520 + (char)-12512, 1643093520 + (char)-30961, (int)key);
               break;
            case 2:
               args[0] = lookupString(1643093520 + (char)-12509, -1643093520 + -(char)-9595, (int)key);
               break;
            case 3:
               args[0] = lookupString(1643093520 + (char)-12510, -1643093520 + -(char)-28479, (int)key);
               break;
            case 4:
               args[0] = lookupString(1643093520 + (char)-12499, 1643093520 + 30462, (int)key);
               break;
            case 5:
               args[0] = lookupString(1643093520 + (char)-12500, -1643093520 + -(char)-23600, (int)key);
               break;
            case 6:
               args[0] = lookupString(1643093520 + (char)-12497, 1643093520 + 25681, (int)key);
               break;
            case 7:
               args[0] = lookupString(1643093520 + (char)-12498, -1643093520 + -(char)-10391, (int)key);
               break;
            case 8:
               args[0] = lookupString(1643093520 + (char)-12503, 1643093520 + 27947, (int)key);
               break;
            default:
               args[0] = lookupString(1643093520 + (char)-12511, -1643093520 + -(char)-23760, (int)key);
         }
      }

      if (index != 4) {
         args[1] = lookupString(1643093520 + (char)-12504, 1643093520 + 26987, (int)key);
      }

      if (index == 4 || flags != null) {
         args[1] = lookupString(1643093520 + (char)-12501, 1643093520 + (char)-19083, (int)key);
      }

      switch (index) {
         case 4:
            if (flags != null) {
               args[2] = lookupString(1643093520 + (char)-12523, 1643093520 + (char)-10026, (int)key);
            }
            break;
         case 5:
         case 6:
         case 7:
         case 8:
            args[2] = lookupString(1643093520 + (char)-12523, 1643093520 + (char)-10026, (int)key);
            break;
         default:
            args[2] = lookupString(1643093520 + (char)-12502, 1643093520 + (char)-21671, (int)key);
            if (flags != null) {
               args[2] = lookupString(1643093520 + (char)-12523, 1643093520 + (char)-10026, (int)key);
            }
      }

      String message = String.format(format, args);
      throw switch (index) {
         case 4 -> new IllegalStateException(message);
         default -> new IllegalArgumentException(message);
      };
   }

   private static IllegalArgumentException wrapException(IllegalArgumentException e) {
      return e;
   }

   // Decodes the table entry selected by id and key once and caches it.
   private static String lookupString(int id, int seed, int key) {
      int slot = (id ^ key ^ 0xffff903d) & 0xffff;
      String decoded = decodedStrings[slot];
      if (decoded == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int shift;
         switch (chars[0] & 255) {
            case 0:
               shift = 6;
               break;
            case 1:
               shift = 72;
               break;
            case 2:
               shift = 75;
               break;
            case 3:
               shift = 250;
               break;
            case 4:
               shift = 25;
               break;
            case 5:
               shift = 44;
               break;
            case 6:
               shift = 40;
               break;
            case 7:
               shift = 194;
               break;
            case 8:
               shift = 102;
               break;
            case 9:
               shift = 56;
               break;
            case 10:
               shift = 217;
               break;
            case 11:
               shift = 148;
               break;
            case 12:
               shift = 73;
               break;
            case 13:
               shift = 64;
               break;
            case 14:
               shift = 204;
               break;
            case 15:
               shift = 239;
               break;
            case 16:
               shift = 203;
               break;
            case 17:
               shift = 232;
               break;
            case 18:
               shift = 28;
               break;
            case 19:
               shift = 108;
               break;
            case 20:
               shift = 196;
               break;
            case 21:
               shift = 222;
               break;
            case 22:
               shift = 144;
               break;
            case 23:
               shift = 74;
               break;
            case 24:
               shift = 161;
               break;
            case 25:
               shift = 0;
               break;
            case 26:
               shift = 118;
               break;
            case 27:
               shift = 106;
               break;
            case 28:
               shift = 82;
               break;
            case 29:
               shift = 195;
               break;
            case 30:
               shift = 103;
               break;
            case 31:
               shift = 143;
               break;
            case 32:
               shift = 110;
               break;
            case 33:
               shift = 68;
               break;
            case 34:
               shift = 197;
               break;
            case 35:
               shift = 117;
               break;
            case 36:
               shift = 130;
               break;
            case 37:
               shift = 153;
               break;
            case 38:
               shift = 199;
               break;
            case 39:
               shift = 21;
               break;
            case 40:
               shift = 122;
               break;
            case 41:
               shift = 39;
               break;
            case 42:
               shift = 190;
               break;
            case 43:
               shift = 81;
               break;
            case 44:
               shift = 22;
               break;
            case 45:
               shift = 71;
               break;
            case 46:
               shift = 187;
               break;
            case 47:
               shift = 93;
               break;
            case 48:
               shift = 119;
               break;
            case 49:
               shift = 172;
               break;
            case 50:
               shift = 133;
               break;
            case 51:
               shift = 174;
               break;
            case 52:
               shift = 94;
               break;
            case 53:
               shift = 219;
               break;
            case 54:
               shift = 169;
               break;
            case 55:
               shift = 26;
               break;
            case 56:
               shift = 138;
               break;
            case 57:
               shift = 150;
               break;
            case 58:
               shift = 104;
               break;
            case 59:
               shift = 193;
               break;
            case 60:
               shift = 248;
               break;
            case 61:
               shift = 36;
               break;
            case 62:
               shift = 111;
               break;
            case 63:
               shift = 51;
               break;
            case 64:
               shift = 157;
               break;
            case 65:
               shift = 16;
               break;
            case 66:
               shift = 83;
               break;
            case 67:
               shift = 145;
               break;
            case 68:
               shift = 220;
               break;
            case 69:
               shift = 231;
               break;
            case 70:
               shift = 201;
               break;
            case 71:
               shift = 62;
               break;
            case 72:
               shift = 188;
               break;
            case 73:
               shift = 252;
               break;
            case 74:
               shift = 9;
               break;
            case 75:
               shift = 77;
               break;
            case 76:
               shift = 29;
               break;
            case 77:
               shift = 228;
               break;
            case 78:
               shift = 30;
               break;
            case 79:
               shift = 165;
               break;
            case 80:
               shift = 198;
               break;
            case 81:
               shift = 45;
               break;
            case 82:
               shift = 142;
               break;
            case 83:
               shift = 7;
               break;
            case 84:
               shift = 207;
               break;
            case 85:
               shift = 253;
               break;
            case 86:
               shift = 91;
               break;
            case 87:
               shift = 78;
               break;
            case 88:
               shift = 179;
               break;
            case 89:
               shift = 88;
               break;
            case 90:
               shift = 182;
               break;
            case 91:
               shift = 173;
               break;
            case 92:
               shift = 47;
               break;
            case 93:
               shift = 151;
               break;
            case 94:
               shift = 230;
               break;
            case 95:
               shift = 38;
               break;
            case 96:
               shift = 166;
               break;
            case 97:
               shift = 17;
               break;
            case 98:
               shift = 121;
               break;
            case 99:
               shift = 154;
               break;
            case 100:
               shift = 175;
               break;
            case 101:
               shift = 15;
               break;
            case 102:
               shift = 125;
               break;
            case 103:
               shift = 149;
               break;
            case 104:
               shift = 41;
               break;
            case 105:
               shift = 53;
               break;
            case 106:
               shift = 208;
               break;
            case 107:
               shift = 4;
               break;
            case 108:
               shift = 20;
               break;
            case 109:
               shift = 80;
               break;
            case 110:
               shift = 251;
               break;
            case 111:
               shift = 140;
               break;
            case 112:
               shift = 10;
               break;
            case 113:
               shift = 31;
               break;
            case 114:
               shift = 24;
               break;
            case 115:
               shift = 227;
               break;
            case 116:
               shift = 48;
               break;
            case 117:
               shift = 92;
               break;
            case 118:
               shift = 116;
               break;
            case 119:
               shift = 123;
               break;
            case 120:
               shift = 66;
               break;
            case 121:
               shift = 177;
               break;
            case 122:
               shift = 134;
               break;
            case 123:
               shift = 200;
               break;
            case 124:
               shift = 99;
               break;
            case 125:
               shift = 19;
               break;
            case 126:
               shift = 52;
               break;
            case 127:
               shift = 89;
               break;
            case 128:
               shift = 168;
               break;
            case 129:
               shift = 12;
               break;
            case 130:
               shift = 244;
               break;
            case 131:
               shift = 136;
               break;
            case 132:
               shift = 97;
               break;
            case 133:
               shift = 98;
               break;
            case 134:
               shift = 192;
               break;
            case 135:
               shift = 127;
               break;
            case 136:
               shift = 79;
               break;
            case 137:
               shift = 246;
               break;
            case 138:
               shift = 132;
               break;
            case 139:
               shift = 181;
               break;
            case 140:
               shift = 90;
               break;
            case 141:
               shift = 67;
               break;
            case 142:
               shift = 61;
               break;
            case 143:
               shift = 85;
               break;
            case 144:
               shift = 11;
               break;
            case 145:
               shift = 206;
               break;
            case 146:
               shift = 54;
               break;
            case 147:
               shift = 234;
               break;
            case 148:
               shift = 141;
               break;
            case 149:
               shift = 158;
               break;
            case 150:
               shift = 240;
               break;
            case 151:
               shift = 63;
               break;
            case 152:
               shift = 229;
               break;
            case 153:
               shift = 35;
               break;
            case 154:
               shift = 236;
               break;
            case 155:
               shift = 107;
               break;
            case 156:
               shift = 33;
               break;
            case 157:
               shift = 69;
               break;
            case 158:
               shift = 96;
               break;
            case 159:
               shift = 167;
               break;
            case 160:
               shift = 115;
               break;
            case 161:
               shift = 34;
               break;
            case 162:
               shift = 221;
               break;
            case 163:
               shift = 57;
               break;
            case 164:
               shift = 202;
               break;
            case 165:
               shift = 159;
               break;
            case 166:
               shift = 191;
               break;
            case 167:
               shift = 189;
               break;
            case 168:
               shift = 113;
               break;
            case 169:
               shift = 137;
               break;
            case 170:
               shift = 65;
               break;
            case 171:
               shift = 101;
               break;
            case 172:
               shift = 105;
               break;
            case 173:
               shift = 49;
               break;
            case 174:
               shift = 218;
               break;
            case 175:
               shift = 186;
               break;
            case 176:
               shift = 120;
               break;
            case 177:
               shift = 243;
               break;
            case 178:
               shift = 237;
               break;
            case 179:
               shift = 171;
               break;
            case 180:
               shift = 156;
               break;
            case 181:
               shift = 1;
               break;
            case 182:
               shift = 212;
               break;
            case 183:
               shift = 124;
               break;
            case 184:
               shift = 58;
               break;
            case 185:
               shift = 84;
               break;
            case 186:
               shift = 164;
               break;
            case 187:
               shift = 235;
               break;
            case 188:
               shift = 184;
               break;
            case 189:
               shift = 55;
               break;
            case 190:
               shift = 95;
               break;
            case 191:
               shift = 242;
               break;
            case 192:
               shift = 226;
               break;
            case 193:
               shift = 114;
               break;
            case 194:
               shift = 60;
               break;
            case 195:
               shift = 146;
               break;
            case 196:
               shift = 247;
               break;
            case 197:
               shift = 183;
               break;
            case 198:
               shift = 225;
               break;
            case 199:
               shift = 76;
               break;
            case 200:
               shift = 50;
               break;
            case 201:
               shift = 13;
               break;
            case 202:
               shift = 180;
               break;
            case 203:
               shift = 215;
               break;
            case 204:
               shift = 42;
               break;
            case 205:
               shift = 126;
               break;
            case 206:
               shift = 216;
               break;
            case 207:
               shift = 3;
               break;
            case 208:
               shift = 241;
               break;
            case 209:
               shift = 128;
               break;
            case 210:
               shift = 86;
               break;
            case 211:
               shift = 18;
               break;
            case 212:
               shift = 32;
               break;
            case 213:
               shift = 224;
               break;
            case 214:
               shift = 109;
               break;
            case 215:
               shift = 100;
               break;
            case 216:
               shift = 135;
               break;
            case 217:
               shift = 8;
               break;
            case 218:
               shift = 210;
               break;
            case 219:
               shift = 233;
               break;
            case 220:
               shift = 23;
               break;
            case 221:
               shift = 245;
               break;
            case 222:
               shift = 152;
               break;
            case 223:
               shift = 112;
               break;
            case 224:
               shift = 43;
               break;
            case 225:
               shift = 160;
               break;
            case 226:
               shift = 131;
               break;
            case 227:
               shift = 214;
               break;
            case 228:
               shift = 249;
               break;
            case 229:
               shift = 209;
               break;
            case 230:
               shift = 163;
               break;
            case 231:
               shift = 178;
               break;
            case 232:
               shift = 87;
               break;
            case 233:
               shift = 147;
               break;
            case 234:
               shift = 238;
               break;
            case 235:
               shift = 129;
               break;
            case 236:
               shift = 139;
               break;
            case 237:
               shift = 223;
               break;
            case 238:
               shift = 170;
               break;
            case 239:
               shift = 14;
               break;
            case 240:
               shift = 213;
               break;
            case 241:
               shift = 59;
               break;
            case 242:
               shift = 185;
               break;
            case 243:
               shift = 2;
               break;
            case 244:
               shift = 155;
               break;
            case 245:
               shift = 211;
               break;
            case 246:
               shift = 37;
               break;
            case 247:
               shift = 27;
               break;
            case 248:
               shift = 255;
               break;
            case 249:
               shift = 205;
               break;
            case 250:
               shift = 5;
               break;
            case 251:
               shift = 254;
               break;
            case 252:
               shift = 46;
               break;
            case 253:
               shift = 162;
               break;
            case 254:
               shift = 70;
               break;
            default:
               shift = 176;
         }

         int low = ((seed ^ key) & 255) - shift;
         if (low < 0) {
            low += 256;
         }

         int high = (((seed ^ key) & 0xffff) >>> 8) - shift;
         if (high < 0) {
            high += 256;
         }

         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ low);
               low = ((low >>> 3 | low << 5) ^ chars[i]) & 255;
            } else {
               chars[i] = (char)(chars[i] ^ high);
               high = ((high >>> 3 | high << 5) ^ chars[i]) & 255;
            }
         }

         decoded = new String(chars).intern();
         decodedStrings[slot] = decoded;
      }

      return decoded;
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
