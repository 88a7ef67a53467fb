package com.intellij.ide.cards;

import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.consent.ConsentStep;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.action.runner.CardView;
import com.intellij.ide.action.runner.Holder;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends Flags<CardView> {

    private final @NotNull T panel;
    private final @NotNull JComponent content;
    private final @Nullable JComponent overlay;
    private final @Nullable Consumer<Holder<ConsentStep>> listener;
    private final boolean enabled;

    CardPanel(@NotNull ActionContext context,
              @NotNull CardView view,
              @NotNull JBPanel panel,
              @NotNull JComponent content,
              @Nullable JComponent overlay,
              @Nullable Consumer listener,
              boolean enabled,
              long l) {
        // the key packs two chars and an int for the superclass
        super((char) ((l ^ 0x35be7a1acc9bL) >>> 48),
              (char) ((l ^ 0x35be7a1acc9bL) << 16 >>> 48),
              view,
              (int) ((l ^ 0x35be7a1acc9bL) << 32 >>> 32));
        if (context == null) fail(0);
        if (view == null) fail(1);
        if (panel == null) fail(2);
        if (content == null) fail(3);
        this.panel = (T) panel;
        this.content = content;
        this.overlay = overlay;
        this.listener = listener;
        this.enabled = enabled;
    }

    @NotNull JBPanel getPanel(long l) {
        if (l > 0L && panel == null) fail(4);
        return panel;
    }

    @Override
    void buildCards(long l) {
        try {
            long key = l ^ 0x2b698323cb72L;
            int mode = Flags.mode();
            CardLayout layout = new CardLayout();
            setLayout(layout);
            add(((ConsentStep) ReflectionHelper.field(-695368290273168742L, l).get(null)).name(), panel);
            if (mode != 0 && enabled) {
                if (l >= 0L) {
                    if (content != panel) {
                        add(((ConsentStep) ReflectionHelper.field(-695733667916358066L, l).get(null)).name(), content);
                    }
                    if (l <= 0L) {
                        return;
                    }
                    if (l > 0L && overlay != null) {
                        add(decryptString(287436510 + 23765, 287436510 + 12689, (int) l), overlay);
                    }
                }
            }
            CardView view = (CardView) ReflectionHelper.field(-719649925947717267L, l).get(this);
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(-712347547355381094L, l).get(null), key, (Consumer<Holder>) event -> {
                try {
                    long eventKey = 43319647540199L;
                    long visibleKey = eventKey ^ 0x2ee729d297fL;
                    long showKey = eventKey ^ 0x31de2c9913dfL;
                    long stepKey = eventKey ^ 0xa430e1092b6L;
                    int eventMode = Flags.mode();
                    dispatch:
                    {
                        Object step;
                        if (eventMode == 0) {
                            step = event;
                        } else {
                            Object[] visibleArgs = ReflectionHelper.args(visibleKey);
                            Method isVisible = ReflectionHelper.method(1247809360628649849L, eventKey);
                            boolean visible;
                            try {
                                visible = (Boolean) isVisible.invoke(event, visibleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (visible) {
                                if (overlay != null) {
                                    show(showKey, this, layout, decryptString(-607378380 - 30634, 607378380 + 31063, (int) eventKey), overlay, enabled);
                                } else {
                                    show(showKey, this, layout, ((ConsentStep) ReflectionHelper.field(1252531660346070434L, eventKey).get(null)).name(), panel, enabled);
                                }
                                break dispatch;
                            }
                            Object[] stepArgs = ReflectionHelper.args(stepKey);
                            Method getStep = ReflectionHelper.method(1248443971987721732L, eventKey);
                            try {
                                step = getStep.invoke(event, stepArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        ConsentStep consent = (ConsentStep) step;
                        if (consent == null) {
                            break dispatch;
                        }
                        switch (((int[]) ReflectionHelper.field(1720222288517021168L, eventKey).get(null))[consent.ordinal()]) {
                            case 1:
                                show(showKey, this, layout, ((ConsentStep) ReflectionHelper.field(1252531660346070434L, eventKey).get(null)).name(), panel, enabled);
                                if (eventMode != 0) {
                                    break;
                                }
                                // with mode 0 the next case runs as well
                            case 2:
                                if (eventMode != 0 && content != panel) {
                                    show(showKey, this, layout, ((ConsentStep) ReflectionHelper.field(1252050430041078134L, eventKey).get(null)).name(), content, enabled);
                                } else {
                                    show(showKey, this, layout, ((ConsentStep) ReflectionHelper.field(1252531660346070434L, eventKey).get(null)).name(), panel, enabled);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    if (eventMode != 0 && listener == null) {
                        return;
                    }
                    listener.accept(event);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method method = ReflectionHelper.method(-687684925903489705L, l);
            try {
                method.invoke(view, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void show(@NotNull long flags, @NotNull JComponent parent, @NotNull CardLayout layout, @NotNull String id, @NotNull JComponent component, boolean enabled) {
        int altMode = Flags.altMode();
        if (flags > 0 && parent == null) fail(5);
        if (flags > 0 && layout == null) fail(6);
        if (flags > 0 && id == null) fail(7);
        if (flags >= 0 && component == null) fail(8);
        if (flags < 0) {
            return;
        }
        if (enabled) {
            layout.show(parent, id);
            if (altMode == 0) {
                return;
            }
        }
        parent.removeAll();
        parent.add(id, component);
        parent.revalidate();
        parent.repaint();
    }

    // Reports a null argument (codes 0-3, 5-8) or a null return value (code 4).
    private static void fail(int code) {
        long flags = 59190299837479L;
        int mode = Flags.mode();
        String format;
        switch (code) {
            case 4:
                format = decryptString(-1355525940 - -10876, -1355525940 - -9121, (int) flags);
                break;
            default:
                format = decryptString(-1355525940 - -10877, 1355525940 + 16074, (int) flags);
                break;
        }
        int length;
        if (mode == 0) {
            length = code;
        } else if (code == 4) {
            length = 2;
        } else {
            length = 3;
        }
        Object[] args = new Object[length];
        if (mode != 0) {
            switch (code) {
                case 1:
                    args[0] = decryptString(-1355525940 - -10882, -1355525940 - -5677, (int) flags);
                    break;
                case 2:
                    args[0] = decryptString(-1355525940 - -10881, 1355525940 + 9541, (int) flags);
                    break;
                case 3:
                    args[0] = decryptString(-1355525940 - -10880, 1355525940 - 8684, (int) flags);
                    break;
                case 4:
                    args[0] = decryptString(-1355525940 - -10871, 1355525940 + 10634, (int) flags);
                    break;
                case 5:
                    args[0] = decryptString(-1355525940 - -10870, -1355525940 - 6606, (int) flags);
                    break;
                case 6:
                    args[0] = decryptString(-1355525940 - -10869, -1355525940 - -2979, (int) flags);
                    break;
                case 7:
                    args[0] = decryptString(-1355525940 - -10868, 1355525940 + 15897, (int) flags);
                    break;
                case 8:
                    args[0] = decryptString(-1355525940 - -10875, 1355525940 + 9081, (int) flags);
                    break;
                default:
                    args[0] = decryptString(-1355525940 - -10883, 1355525940 + 16834, (int) flags);
                    break;
            }
        }
        switch (code) {
            case 4:
                args[1] = decryptString(-1355525940 - -10873, 1355525940 + 7401, (int) flags);
                break;
            default:
                args[1] = decryptString(-1355525940 - -10874, 1355525940 + 16411, (int) flags);
                if (mode == 0) {
                    args[1] = decryptString(-1355525940 - -10873, 1355525940 + 7401, (int) flags);
                }
                break;
        }
        switch (code) {
            case 4:
                if (mode == 0) {
                    args[2] = decryptString(-1355525940 - -10895, 1355525940 + 14065, (int) flags);
                }
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                args[2] = decryptString(-1355525940 - -10895, 1355525940 + 14065, (int) flags);
                break;
            default:
                args[2] = decryptString(-1355525940 - -10872, 1355525940 - 10058, (int) flags);
                if (mode == 0) {
                    args[2] = decryptString(-1355525940 - -10895, 1355525940 + 14065, (int) flags);
                }
                break;
        }
        final String message = String.format(format, args);
        switch (code) {
            case 4:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException the) {
        return the;
    }

    private final static String[] encodedStrings;
    private final static String[] decodedStrings;

    // Unpacks the string table; every chunk after the first is prefixed by its length.
    static {
        String[] strings = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        int position = -1;
        int key = 62;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 28;
                        break;
                    case 1:
                        salt = 66;
                        break;
                    case 2:
                        salt = 53;
                        break;
                    case 3:
                        salt = 57;
                        break;
                    case 4:
                        salt = 57;
                        break;
                    case 5:
                        salt = 41;
                        break;
                    default:
                        salt = 56;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            key = 52;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[17];
    }

    // Decodes an entry of the string table once and caches it.
    private static String decryptString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffbf6c) & 0xffff;
        if (decodedStrings[slot] == null) {
            final char[] stringArray = encodedStrings[slot].toCharArray();
            int shift = stringArray[0] & 255;
            switch (shift) {
                case 0:
                    shift = 243;
                    break;
                case 1:
                    shift = 6;
                    break;
                case 2:
                    shift = 75;
                    break;
                case 3:
                    shift = 22;
                    break;
                case 4:
                    shift = 43;
                    break;
                case 5:
                    shift = 184;
                    break;
                case 6:
                    shift = 85;
                    break;
                case 7:
                    shift = 16;
                    break;
                case 8:
                    shift = 63;
                    break;
                case 9:
                    shift = 236;
                    break;
                case 10:
                    shift = 102;
                    break;
                case 11:
                    shift = 152;
                    break;
                case 12:
                    shift = 66;
                    break;
                case 13:
                    shift = 90;
                    break;
                case 14:
                    shift = 238;
                    break;
                case 15:
                    shift = 42;
                    break;
                case 16:
                    shift = 30;
                    break;
                case 17:
                    shift = 170;
                    break;
                case 18:
                    shift = 195;
                    break;
                case 19:
                    shift = 207;
                    break;
                case 20:
                    shift = 176;
                    break;
                case 21:
                    shift = 225;
                    break;
                case 22:
                    shift = 223;
                    break;
                case 23:
                    shift = 82;
                    break;
                case 24:
                    shift = 111;
                    break;
                case 25:
                    shift = 39;
                    break;
                case 26:
                    shift = 93;
                    break;
                case 27:
                    shift = 218;
                    break;
                case 28:
                    shift = 158;
                    break;
                case 29:
                    shift = 135;
                    break;
                case 30:
                    shift = 2;
                    break;
                case 31:
                    shift = 138;
                    break;
                case 32:
                    shift = 44;
                    break;
                case 33:
                    shift = 3;
                    break;
                case 34:
                    shift = 180;
                    break;
                case 35:
                    shift = 100;
                    break;
                case 36:
                    shift = 142;
                    break;
                case 37:
                    shift = 132;
                    break;
                case 38:
                    shift = 14;
                    break;
                case 39:
                    shift = 187;
                    break;
                case 40:
                    shift = 1;
                    break;
                case 41:
                    shift = 7;
                    break;
                case 42:
                    shift = 65;
                    break;
                case 43:
                    shift = 62;
                    break;
                case 44:
                    shift = 28;
                    break;
                case 45:
                    shift = 174;
                    break;
                case 46:
                    shift = 49;
                    break;
                case 47:
                    shift = 246;
                    break;
                case 48:
                    shift = 220;
                    break;
                case 49:
                    shift = 110;
                    break;
                case 50:
                    shift = 217;
                    break;
                case 51:
                    shift = 245;
                    break;
                case 52:
                    shift = 133;
                    break;
                case 53:
                    shift = 79;
                    break;
                case 54:
                    shift = 173;
                    break;
                case 55:
                    shift = 84;
                    break;
                case 56:
                    shift = 19;
                    break;
                case 57:
                    shift = 137;
                    break;
                case 58:
                    shift = 117;
                    break;
                case 59:
                    shift = 11;
                    break;
                case 60:
                    shift = 21;
                    break;
                case 61:
                    shift = 38;
                    break;
                case 62:
                    shift = 58;
                    break;
                case 63:
                    shift = 163;
                    break;
                case 64:
                    shift = 36;
                    break;
                case 65:
                    shift = 169;
                    break;
                case 66:
                    shift = 25;
                    break;
                case 67:
                    shift = 148;
                    break;
                case 68:
                    shift = 108;
                    break;
                case 69:
                    shift = 204;
                    break;
                case 70:
                    shift = 151;
                    break;
                case 71:
                    shift = 165;
                    break;
                case 72:
                    shift = 112;
                    break;
                case 73:
                    shift = 205;
                    break;
                case 74:
                    shift = 131;
                    break;
                case 75:
                    shift = 251;
                    break;
                case 76:
                    shift = 37;
                    break;
                case 77:
                    shift = 86;
                    break;
                case 78:
                    shift = 202;
                    break;
                case 79:
                    shift = 59;
                    break;
                case 80:
                    shift = 13;
                    break;
                case 81:
                    shift = 54;
                    break;
                case 82:
                    shift = 80;
                    break;
                case 83:
                    shift = 64;
                    break;
                case 84:
                    shift = 194;
                    break;
                case 85:
                    shift = 9;
                    break;
                case 86:
                    shift = 88;
                    break;
                case 87:
                    shift = 103;
                    break;
                case 88:
                    shift = 73;
                    break;
                case 89:
                    shift = 208;
                    break;
                case 90:
                    shift = 46;
                    break;
                case 91:
                    shift = 76;
                    break;
                case 92:
                    shift = 105;
                    break;
                case 93:
                    shift = 0;
                    break;
                case 94:
                    shift = 123;
                    break;
                case 95:
                    shift = 156;
                    break;
                case 96:
                    shift = 159;
                    break;
                case 97:
                    shift = 241;
                    break;
                case 98:
                    shift = 144;
                    break;
                case 99:
                    shift = 149;
                    break;
                case 100:
                    shift = 186;
                    break;
                case 101:
                    shift = 191;
                    break;
                case 102:
                    shift = 214;
                    break;
                case 103:
                    shift = 114;
                    break;
                case 104:
                    shift = 29;
                    break;
                case 105:
                    shift = 24;
                    break;
                case 106:
                    shift = 215;
                    break;
                case 107:
                    shift = 172;
                    break;
                case 108:
                    shift = 91;
                    break;
                case 109:
                    shift = 71;
                    break;
                case 110:
                    shift = 229;
                    break;
                case 111:
                    shift = 48;
                    break;
                case 112:
                    shift = 240;
                    break;
                case 113:
                    shift = 41;
                    break;
                case 114:
                    shift = 68;
                    break;
                case 115:
                    shift = 12;
                    break;
                case 116:
                    shift = 179;
                    break;
                case 117:
                    shift = 216;
                    break;
                case 118:
                    shift = 244;
                    break;
                case 119:
                    shift = 162;
                    break;
                case 120:
                    shift = 183;
                    break;
                case 121:
                    shift = 81;
                    break;
                case 122:
                    shift = 141;
                    break;
                case 123:
                    shift = 203;
                    break;
                case 124:
                    shift = 5;
                    break;
                case 125:
                    shift = 228;
                    break;
                case 126:
                    shift = 155;
                    break;
                case 127:
                    shift = 126;
                    break;
                case 128:
                    shift = 20;
                    break;
                case 129:
                    shift = 234;
                    break;
                case 130:
                    shift = 231;
                    break;
                case 131:
                    shift = 188;
                    break;
                case 132:
                    shift = 94;
                    break;
                case 133:
                    shift = 101;
                    break;
                case 134:
                    shift = 255;
                    break;
                case 135:
                    shift = 232;
                    break;
                case 136:
                    shift = 121;
                    break;
                case 137:
                    shift = 175;
                    break;
                case 138:
                    shift = 129;
                    break;
                case 139:
                    shift = 153;
                    break;
                case 140:
                    shift = 56;
                    break;
                case 141:
                    shift = 235;
                    break;
                case 142:
                    shift = 127;
                    break;
                case 143:
                    shift = 146;
                    break;
                case 144:
                    shift = 89;
                    break;
                case 145:
                    shift = 130;
                    break;
                case 146:
                    shift = 150;
                    break;
                case 147:
                    shift = 185;
                    break;
                case 148:
                    shift = 27;
                    break;
                case 149:
                    shift = 95;
                    break;
                case 150:
                    shift = 115;
                    break;
                case 151:
                    shift = 140;
                    break;
                case 152:
                    shift = 109;
                    break;
                case 153:
                    shift = 99;
                    break;
                case 154:
                    shift = 145;
                    break;
                case 155:
                    shift = 211;
                    break;
                case 156:
                    shift = 227;
                    break;
                case 157:
                    shift = 60;
                    break;
                case 158:
                    shift = 67;
                    break;
                case 159:
                    shift = 96;
                    break;
                case 160:
                    shift = 51;
                    break;
                case 161:
                    shift = 69;
                    break;
                case 162:
                    shift = 210;
                    break;
                case 163:
                    shift = 4;
                    break;
                case 164:
                    shift = 136;
                    break;
                case 165:
                    shift = 57;
                    break;
                case 166:
                    shift = 200;
                    break;
                case 167:
                    shift = 212;
                    break;
                case 168:
                    shift = 118;
                    break;
                case 169:
                    shift = 168;
                    break;
                case 170:
                    shift = 120;
                    break;
                case 171:
                    shift = 157;
                    break;
                case 172:
                    shift = 72;
                    break;
                case 173:
                    shift = 254;
                    break;
                case 174:
                    shift = 221;
                    break;
                case 175:
                    shift = 15;
                    break;
                case 176:
                    shift = 171;
                    break;
                case 177:
                    shift = 34;
                    break;
                case 178:
                    shift = 189;
                    break;
                case 179:
                    shift = 196;
                    break;
                case 180:
                    shift = 18;
                    break;
                case 181:
                    shift = 124;
                    break;
                case 182:
                    shift = 97;
                    break;
                case 183:
                    shift = 83;
                    break;
                case 184:
                    shift = 143;
                    break;
                case 185:
                    shift = 125;
                    break;
                case 186:
                    shift = 77;
                    break;
                case 187:
                    shift = 201;
                    break;
                case 188:
                    shift = 177;
                    break;
                case 189:
                    shift = 70;
                    break;
                case 190:
                    shift = 190;
                    break;
                case 191:
                    shift = 52;
                    break;
                case 192:
                    shift = 181;
                    break;
                case 193:
                    shift = 233;
                    break;
                case 194:
                    shift = 249;
                    break;
                case 195:
                    shift = 33;
                    break;
                case 196:
                    shift = 87;
                    break;
                case 197:
                    shift = 134;
                    break;
                case 198:
                    shift = 197;
                    break;
                case 199:
                    shift = 154;
                    break;
                case 200:
                    shift = 106;
                    break;
                case 201:
                    shift = 224;
                    break;
                case 202:
                    shift = 10;
                    break;
                case 203:
                    shift = 253;
                    break;
                case 204:
                    shift = 250;
                    break;
                case 205:
                    shift = 242;
                    break;
                case 206:
                    shift = 209;
                    break;
                case 207:
                    shift = 161;
                    break;
                case 208:
                    shift = 192;
                    break;
                case 209:
                    shift = 239;
                    break;
                case 210:
                    shift = 178;
                    break;
                case 211:
                    shift = 206;
                    break;
                case 212:
                    shift = 32;
                    break;
                case 213:
                    shift = 160;
                    break;
                case 214:
                    shift = 230;
                    break;
                case 215:
                    shift = 222;
                    break;
                case 216:
                    shift = 92;
                    break;
                case 217:
                    shift = 248;
                    break;
                case 218:
                    shift = 31;
                    break;
                case 219:
                    shift = 122;
                    break;
                case 220:
                    shift = 45;
                    break;
                case 221:
                    shift = 61;
                    break;
                case 222:
                    shift = 55;
                    break;
                case 223:
                    shift = 139;
                    break;
                case 224:
                    shift = 26;
                    break;
                case 225:
                    shift = 107;
                    break;
                case 226:
                    shift = 50;
                    break;
                case 227:
                    shift = 213;
                    break;
                case 228:
                    shift = 247;
                    break;
                case 229:
                    shift = 35;
                    break;
                case 230:
                    shift = 167;
                    break;
                case 231:
                    shift = 78;
                    break;
                case 232:
                    shift = 147;
                    break;
                case 233:
                    shift = 17;
                    break;
                case 234:
                    shift = 182;
                    break;
                case 235:
                    shift = 193;
                    break;
                case 236:
                    shift = 164;
                    break;
                case 237:
                    shift = 252;
                    break;
                case 238:
                    shift = 104;
                    break;
                case 239:
                    shift = 53;
                    break;
                case 240:
                    shift = 128;
                    break;
                case 241:
                    shift = 113;
                    break;
                case 242:
                    shift = 166;
                    break;
                case 243:
                    shift = 226;
                    break;
                case 244:
                    shift = 74;
                    break;
                case 245:
                    shift = 98;
                    break;
                case 246:
                    shift = 237;
                    break;
                case 247:
                    shift = 219;
                    break;
                case 248:
                    shift = 116;
                    break;
                case 249:
                    shift = 199;
                    break;
                case 250:
                    shift = 119;
                    break;
                case 251:
                    shift = 47;
                    break;
                case 252:
                    shift = 23;
                    break;
                case 253:
                    shift = 8;
                    break;
                case 254:
                    shift = 198;
                    break;
                default:
                    shift = 40;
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

            for (int i = 0; i < stringArray.length; i++) {
                if (i % 2 == 0) {
                    stringArray[i] = (char) (stringArray[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ stringArray[i]) & 0xff;
                } else {
                    stringArray[i] = (char) (stringArray[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ stringArray[i]) & 0xff;
                }
            }

            decodedStrings[slot] = new String(stringArray).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
