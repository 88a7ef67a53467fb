package com.intellij.ide.license.ui;

import com.intellij.ide.dialogs.ActionCommon;
import com.intellij.ide.action.launch.CardEvent;
import com.intellij.ide.action.launch.PanelHost;
import com.intellij.ide.async.CardName;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>>
        extends StringTable<PanelHost> {
    @NotNull
    private final T panel;

    @NotNull
    private final JComponent component;

    @Nullable
    private final JComponent header;

    @Nullable
    private final Consumer<CardEvent<CardName>> listener;

    private final boolean shown;

    CardPanel(@NotNull long mask, @NotNull ActionCommon action, @NotNull PanelHost host,
              @NotNull JBPanel panel, @NotNull @Nullable JComponent component,
              @Nullable JComponent header, @Nullable Consumer listener, boolean shown) {
        super(host, mask ^ 0x1c765e78a905L);
        this.panel = (T) panel;
        this.component = component;
        this.header = header;
        this.listener = listener;
        this.shown = shown;
    }

    @NotNull
    JBPanel getPanel(long mask) {
        JBPanel result;
        try {
            try {
                result = (JBPanel) ReflectionHelper.findField(-2458166144281074436L, mask).get(this);
            } catch (IllegalArgumentException ex) {
                throw unwrap(ex);
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
        return result;
    }

    @Override
    void layoutComponents(short offset, short mask0, int mask1) {
        try {
            long mask = (long) offset << 48 | (long) mask0 << 48 >>> 16 | (long) mask1 << 32 >>> 32;
            // Unpacks the key parts that are handed on to the host call
            long key = mask ^ 0x34dcdd532e49L;
            short keyHigh = (short) (key >>> 48);
            short keyMiddle = (short) (key << 16 >>> 48);
            int keyLow = (int) (key << 32 >>> 32);
            CardLayout cardLayout = new CardLayout();
            setLayout(cardLayout);
            String[] flags = StringTable.flags();
            add(((CardName) ReflectionHelper.findField(6069657919695429347L, mask).get(null)).name(), (JBPanel) ReflectionHelper.findField(5948015969726606229L, mask).get(this));
            if (flags == null && ReflectionHelper.findField(5945953621663332218L, mask).getBoolean(this)) {
                JComponent comp = (JComponent) ReflectionHelper.findField(5945879820165044465L, mask).get(this);
                if (mask0 > 0) {
                    if (comp != (JBPanel) ReflectionHelper.findField(5948015969726606229L, mask).get(this)) {
                        add(((CardName) ReflectionHelper.findField(6069591928190552438L, mask).get(null)).name(), (JComponent) ReflectionHelper.findField(5945879820165044465L, mask).get(this));
                    }
                    comp = (JComponent) ReflectionHelper.findField(5946110764822045754L, mask).get(this);
                }
                if (mask0 >= 0 && comp != null) {
                    String stub = decodeString(-1616093100 - 28802, -1616093100 + -(char) -9043, (int) mask);
                    add(stub, (JComponent) ReflectionHelper.findField(5946110764822045754L, mask).get(this));
                }
            }
            PanelHost host = (PanelHost) ReflectionHelper.findField(6080015358619347567L, mask).get(this);
            Object[] args = ReflectionHelper.toArgs(keyHigh, keyMiddle, ReflectionHelper.findField(6088675580383633820L, mask).get(null), (Consumer<CardEvent>) event -> {
                try {
                    long eventMask = 125290264461909L;
                    long statusKey = eventMask ^ 0x7ba5055da931L;
                    long showKey = eventMask ^ 0x5e6b27407bfeL;
                    long dataKey = eventMask ^ 0x56a7534cb723L;
                    String[] eventFlags = StringTable.flags();
                    boolean status = false;
                    Object data = event;
                    if (eventFlags == null) {
                        Object[] statusArgs = ReflectionHelper.toArgs(statusKey);
                        Method statusMethod = ReflectionHelper.findMethod(64055114630003174L, eventMask);
                        try {
                            status = (Boolean) statusMethod.invoke(event, statusArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (!status) {
                            Object[] dataArgs = ReflectionHelper.toArgs(dataKey);
                            Method dataMethod = ReflectionHelper.findMethod(63189960320634695L, eventMask);
                            try {
                                data = dataMethod.invoke(event, dataArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                    }
                    if (status) {
                        if ((JComponent) ReflectionHelper.findField(463242157012644051L, eventMask).get(this) != null) {
                            CardPanel.showCard(this, showKey, cardLayout, decodeString(-1773508170 - -20868, -1773508170 - -14972, (int) eventMask), (JComponent) ReflectionHelper.findField(463242157012644051L, eventMask).get(this), ReflectionHelper.findField(463119957712036755L, eventMask).getBoolean(this));
                        } else {
                            CardPanel.showCard(this, showKey, cardLayout, ((CardName) ReflectionHelper.findField(59340424488438282L, eventMask).get(null)).name(), (JComponent) ReflectionHelper.findField(460081259226791804L, eventMask).get(this), ReflectionHelper.findField(463119957712036755L, eventMask).getBoolean(this));
                        }
                    } else {
                        CardName card = (CardName) data;
                        if (card != null) {
                            switch (((int[]) ReflectionHelper.findField(462829570915695458L, eventMask).get(null))[card.ordinal()]) {
                                case 1:
                                    CardPanel.showCard(this, showKey, cardLayout, ((CardName) ReflectionHelper.findField(59340424488438282L, eventMask).get(null)).name(), (JComponent) ReflectionHelper.findField(460081259226791804L, eventMask).get(this), ReflectionHelper.findField(463119957712036755L, eventMask).getBoolean(this));
                                    break;
                                case 2:
                                    if ((JComponent) ReflectionHelper.findField(463046422505753624L, eventMask).get(this) != (JBPanel) ReflectionHelper.findField(460081259226791804L, eventMask).get(this)) {
                                        CardPanel.showCard(this, showKey, cardLayout, ((CardName) ReflectionHelper.findField(59274424129494431L, eventMask).get(null)).name(), (JComponent) ReflectionHelper.findField(463046422505753624L, eventMask).get(this), ReflectionHelper.findField(463119957712036755L, eventMask).getBoolean(this));
                                    } else {
                                        CardPanel.showCard(this, showKey, cardLayout, ((CardName) ReflectionHelper.findField(59340424488438282L, eventMask).get(null)).name(), (JComponent) ReflectionHelper.findField(460081259226791804L, eventMask).get(this), ReflectionHelper.findField(463119957712036755L, eventMask).getBoolean(this));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    Consumer consumer = (Consumer) ReflectionHelper.findField(462814258527065683L, eventMask).get(this);
                    if (eventFlags == null) {
                        if (consumer == null) {
                            return;
                        }
                        consumer = (Consumer) ReflectionHelper.findField(462814258527065683L, eventMask).get(this);
                    }
                    consumer.accept(event);
                } catch (Throwable ex) {
                    throw sneakyThrow(ex);
                }
            }, keyLow);
            Method method = ReflectionHelper.findMethod(6057342246336718961L, mask);
            try {
                method.invoke(host, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    private static void showCard(@NotNull JComponent container, @NotNull long doubleMask, @NotNull CardLayout layout,
                                 @NotNull String name, @NotNull JComponent component, boolean shown) {
        String[] flags = StringTable.flags();
        try {
            if (doubleMask < 0x0L) {
                return;
            }
            if (shown) {
                layout.show(container, name);
                if (flags == null) {
                    return;
                }
            }
            container.removeAll();
            container.add(name, component);
            container.revalidate();
            container.repaint();
        } catch (IllegalArgumentException ex) {
            throw unwrap(ex);
        }
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException ex) {
        return ex;
    }

    private static final String[] encoded;
    private static final String[] decoded;

    // Decrypts the two encoded blobs into the string table
    static {
        String[] strings = new String[17];
        int count = 0;
        String blob = "";
        int length = blob.length();
        int chunkLength = '\n';
        int offset = -1;
        int blobKey = 24;
        boolean secondBlob = false;
        while (true) {
            offset++;
            char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int salt;
                switch (pos % 7) {
                    case 0:
                        salt = 24;
                        break;
                    case 1:
                        salt = 54;
                        break;
                    case 2:
                        salt = 44;
                        break;
                    case 3:
                        salt = 95;
                        break;
                    case 4:
                        salt = 77;
                        break;
                    case 5:
                        salt = 99;
                        break;
                    default:
                        salt = 117;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (blobKey ^ salt));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < length) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            length = blob.length();
            chunkLength = '\u0006';
            offset = -1;
            blobKey = 45;
            secondBlob = true;
        }
        encoded = strings;
        decoded = new String[17];
    }

    private static String decodeString(int indexPart, int keyPart, int salt) {
        int index = (indexPart ^ salt ^ 0xffffb96e) & 0xffff;
        if (decoded[index] == null) {
            char[] chars = encoded[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 210;
                    break;
                case 1:
                    base = 198;
                    break;
                case 2:
                    base = 32;
                    break;
                case 3:
                    base = 254;
                    break;
                case 4:
                    base = 9;
                    break;
                case 5:
                    base = 126;
                    break;
                case 6:
                    base = 3;
                    break;
                case 7:
                    base = 184;
                    break;
                case 8:
                    base = 37;
                    break;
                case 9:
                    base = 137;
                    break;
                case 10:
                    base = 241;
                    break;
                case 11:
                    base = 45;
                    break;
                case 12:
                    base = 149;
                    break;
                case 13:
                    base = 124;
                    break;
                case 14:
                    base = 117;
                    break;
                case 15:
                    base = 62;
                    break;
                case 16:
                    base = 222;
                    break;
                case 17:
                    base = 130;
                    break;
                case 18:
                    base = 102;
                    break;
                case 19:
                    base = 220;
                    break;
                case 20:
                    base = 194;
                    break;
                case 21:
                    base = 30;
                    break;
                case 22:
                    base = 74;
                    break;
                case 23:
                    base = 233;
                    break;
                case 24:
                    base = 162;
                    break;
                case 25:
                    base = 129;
                    break;
                case 26:
                    base = 237;
                    break;
                case 27:
                    base = 215;
                    break;
                case 28:
                    base = 60;
                    break;
                case 29:
                    base = 72;
                    break;
                case 30:
                    base = 109;
                    break;
                case 31:
                    base = 242;
                    break;
                case 32:
                    base = 97;
                    break;
                case 33:
                    base = 196;
                    break;
                case 34:
                    base = 90;
                    break;
                case 35:
                    base = 235;
                    break;
                case 36:
                    base = 208;
                    break;
                case 37:
                    base = 227;
                    break;
                case 38:
                    base = 142;
                    break;
                case 39:
                    base = 225;
                    break;
                case 40:
                    base = 177;
                    break;
                case 41:
                    base = 108;
                    break;
                case 42:
                    base = 158;
                    break;
                case 43:
                    base = 152;
                    break;
                case 44:
                    base = 171;
                    break;
                case 45:
                    base = 68;
                    break;
                case 46:
                    base = 55;
                    break;
                case 47:
                    base = 178;
                    break;
                case 48:
                    base = 87;
                    break;
                case 49:
                    base = 147;
                    break;
                case 50:
                    base = 170;
                    break;
                case 51:
                    base = 13;
                    break;
                case 52:
                    base = 141;
                    break;
                case 53:
                    base = 116;
                    break;
                case 54:
                    base = 245;
                    break;
                case 55:
                    base = 6;
                    break;
                case 56:
                    base = 0;
                    break;
                case 57:
                    base = 98;
                    break;
                case 58:
                    base = 151;
                    break;
                case 59:
                    base = 187;
                    break;
                case 60:
                    base = 75;
                    break;
                case 61:
                    base = 12;
                    break;
                case 62:
                    base = 31;
                    break;
                case 63:
                    base = 168;
                    break;
                case 64:
                    base = 249;
                    break;
                case 65:
                    base = 207;
                    break;
                case 66:
                    base = 182;
                    break;
                case 67:
                    base = 42;
                    break;
                case 68:
                    base = 61;
                    break;
                case 69:
                    base = 144;
                    break;
                case 70:
                    base = 133;
                    break;
                case 71:
                    base = 73;
                    break;
                case 72:
                    base = 79;
                    break;
                case 73:
                    base = 212;
                    break;
                case 74:
                    base = 135;
                    break;
                case 75:
                    base = 53;
                    break;
                case 76:
                    base = 104;
                    break;
                case 77:
                    base = 57;
                    break;
                case 78:
                    base = 28;
                    break;
                case 79:
                    base = 140;
                    break;
                case 80:
                    base = 174;
                    break;
                case 81:
                    base = 64;
                    break;
                case 82:
                    base = 58;
                    break;
                case 83:
                    base = 155;
                    break;
                case 84:
                    base = 217;
                    break;
                case 85:
                    base = 253;
                    break;
                case 86:
                    base = 94;
                    break;
                case 87:
                    base = 145;
                    break;
                case 88:
                    base = 66;
                    break;
                case 89:
                    base = 252;
                    break;
                case 90:
                    base = 206;
                    break;
                case 91:
                    base = 128;
                    break;
                case 92:
                    base = 175;
                    break;
                case 93:
                    base = 92;
                    break;
                case 94:
                    base = 100;
                    break;
                case 95:
                    base = 10;
                    break;
                case 96:
                    base = 216;
                    break;
                case 97:
                    base = 27;
                    break;
                case 98:
                    base = 195;
                    break;
                case 99:
                    base = 101;
                    break;
                case 100:
                    base = 131;
                    break;
                case 101:
                    base = 56;
                    break;
                case 102:
                    base = 169;
                    break;
                case 103:
                    base = 91;
                    break;
                case 104:
                    base = 86;
                    break;
                case 105:
                    base = 183;
                    break;
                case 106:
                    base = 236;
                    break;
                case 107:
                    base = 224;
                    break;
                case 108:
                    base = 218;
                    break;
                case 109:
                    base = 105;
                    break;
                case 110:
                    base = 107;
                    break;
                case 111:
                    base = 52;
                    break;
                case 112:
                    base = 219;
                    break;
                case 113:
                    base = 81;
                    break;
                case 114:
                    base = 132;
                    break;
                case 115:
                    base = 244;
                    break;
                case 116:
                    base = 238;
                    break;
                case 117:
                    base = 26;
                    break;
                case 118:
                    base = 166;
                    break;
                case 119:
                    base = 173;
                    break;
                case 120:
                    base = 50;
                    break;
                case 121:
                    base = 201;
                    break;
                case 122:
                    base = 150;
                    break;
                case 123:
                    base = 214;
                    break;
                case 124:
                    base = 165;
                    break;
                case 125:
                    base = 146;
                    break;
                case 126:
                    base = 46;
                    break;
                case 127:
                    base = 119;
                    break;
                case 128:
                    base = 199;
                    break;
                case 129:
                    base = 93;
                    break;
                case 130:
                    base = 47;
                    break;
                case 131:
                    base = 82;
                    break;
                case 132:
                    base = 29;
                    break;
                case 133:
                    base = 17;
                    break;
                case 134:
                    base = 192;
                    break;
                case 135:
                    base = 197;
                    break;
                case 136:
                    base = 80;
                    break;
                case 137:
                    base = 172;
                    break;
                case 138:
                    base = 127;
                    break;
                case 139:
                    base = 95;
                    break;
                case 140:
                    base = 106;
                    break;
                case 141:
                    base = 179;
                    break;
                case 142:
                    base = 8;
                    break;
                case 143:
                    base = 84;
                    break;
                case 144:
                    base = 211;
                    break;
                case 145:
                    base = 123;
                    break;
                case 146:
                    base = 1;
                    break;
                case 147:
                    base = 231;
                    break;
                case 148:
                    base = 229;
                    break;
                case 149:
                    base = 18;
                    break;
                case 150:
                    base = 113;
                    break;
                case 151:
                    base = 243;
                    break;
                case 152:
                    base = 180;
                    break;
                case 153:
                    base = 111;
                    break;
                case 154:
                    base = 69;
                    break;
                case 155:
                    base = 38;
                    break;
                case 156:
                    base = 160;
                    break;
                case 157:
                    base = 44;
                    break;
                case 158:
                    base = 159;
                    break;
                case 159:
                    base = 157;
                    break;
                case 160:
                    base = 200;
                    break;
                case 161:
                    base = 232;
                    break;
                case 162:
                    base = 88;
                    break;
                case 163:
                    base = 35;
                    break;
                case 164:
                    base = 24;
                    break;
                case 165:
                    base = 51;
                    break;
                case 166:
                    base = 234;
                    break;
                case 167:
                    base = 186;
                    break;
                case 168:
                    base = 181;
                    break;
                case 169:
                    base = 203;
                    break;
                case 170:
                    base = 89;
                    break;
                case 171:
                    base = 25;
                    break;
                case 172:
                    base = 239;
                    break;
                case 173:
                    base = 14;
                    break;
                case 174:
                    base = 78;
                    break;
                case 175:
                    base = 36;
                    break;
                case 176:
                    base = 54;
                    break;
                case 177:
                    base = 190;
                    break;
                case 178:
                    base = 213;
                    break;
                case 179:
                    base = 15;
                    break;
                case 180:
                    base = 163;
                    break;
                case 181:
                    base = 110;
                    break;
                case 182:
                    base = 120;
                    break;
                case 183:
                    base = 139;
                    break;
                case 184:
                    base = 118;
                    break;
                case 185:
                    base = 77;
                    break;
                case 186:
                    base = 112;
                    break;
                case 187:
                    base = 153;
                    break;
                case 188:
                    base = 83;
                    break;
                case 189:
                    base = 115;
                    break;
                case 190:
                    base = 205;
                    break;
                case 191:
                    base = 161;
                    break;
                case 192:
                    base = 121;
                    break;
                case 193:
                    base = 221;
                    break;
                case 194:
                    base = 20;
                    break;
                case 195:
                    base = 16;
                    break;
                case 196:
                    base = 255;
                    break;
                case 197:
                    base = 67;
                    break;
                case 198:
                    base = 122;
                    break;
                case 199:
                    base = 134;
                    break;
                case 200:
                    base = 202;
                    break;
                case 201:
                    base = 2;
                    break;
                case 202:
                    base = 48;
                    break;
                case 203:
                    base = 204;
                    break;
                case 204:
                    base = 248;
                    break;
                case 205:
                    base = 23;
                    break;
                case 206:
                    base = 143;
                    break;
                case 207:
                    base = 96;
                    break;
                case 208:
                    base = 4;
                    break;
                case 209:
                    base = 250;
                    break;
                case 210:
                    base = 34;
                    break;
                case 211:
                    base = 138;
                    break;
                case 212:
                    base = 5;
                    break;
                case 213:
                    base = 71;
                    break;
                case 214:
                    base = 189;
                    break;
                case 215:
                    base = 114;
                    break;
                case 216:
                    base = 59;
                    break;
                case 217:
                    base = 103;
                    break;
                case 218:
                    base = 247;
                    break;
                case 219:
                    base = 125;
                    break;
                case 220:
                    base = 154;
                    break;
                case 221:
                    base = 246;
                    break;
                case 222:
                    base = 167;
                    break;
                case 223:
                    base = 40;
                    break;
                case 224:
                    base = 41;
                    break;
                case 225:
                    base = 43;
                    break;
                case 226:
                    base = 156;
                    break;
                case 227:
                    base = 185;
                    break;
                case 228:
                    base = 22;
                    break;
                case 229:
                    base = 136;
                    break;
                case 230:
                    base = 176;
                    break;
                case 231:
                    base = 193;
                    break;
                case 232:
                    base = 65;
                    break;
                case 233:
                    base = 76;
                    break;
                case 234:
                    base = 209;
                    break;
                case 235:
                    base = 191;
                    break;
                case 236:
                    base = 99;
                    break;
                case 237:
                    base = 39;
                    break;
                case 238:
                    base = 223;
                    break;
                case 239:
                    base = 228;
                    break;
                case 240:
                    base = 226;
                    break;
                case 241:
                    base = 188;
                    break;
                case 242:
                    base = 148;
                    break;
                case 243:
                    base = 19;
                    break;
                case 244:
                    base = 33;
                    break;
                case 245:
                    base = 240;
                    break;
                case 246:
                    base = 85;
                    break;
                case 247:
                    base = 164;
                    break;
                case 248:
                    base = 230;
                    break;
                case 249:
                    base = 7;
                    break;
                case 250:
                    base = 63;
                    break;
                case 251:
                    base = 21;
                    break;
                case 252:
                    base = 11;
                    break;
                case 253:
                    base = 49;
                    break;
                case 254:
                    base = 251;
                    break;
                default:
                    base = 70;
            }
            int c = keyPart ^ salt;
            int k1 = (c & 0xff) - base;
            if (k1 < 0) {
                k1 += 256;
            }
            int k2 = ((c & 0xffff) >>> 8) - base;
            if (k2 < 0) {
                k2 += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ k1);
                    k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ k2);
                    k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 0xff;
                }
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded[index];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
