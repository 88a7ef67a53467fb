package com.intellij.ide.ui.panels;

import com.intellij.ide.consent.ActionKeys;
import com.intellij.ide.aiconsent.ActionListener2;
import com.intellij.ide.aiconsent.SettingsContext;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.ui.state.FeatureFlags;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends BasePanel<SettingsContext> {
    @NotNull
    private final T contentPanel;
    @NotNull
    private final JComponent titleComponent;
    @Nullable
    private final JComponent secondaryComponent;
    @Nullable
    private final Consumer<ActionListener2<FeatureFlags>> listener;
    private final boolean autoShow;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Fills the encoded string table; decode() finishes each entry on first use.
    static {
        String[] strings = new String[17];
        int index = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\n';
        int position = -1;
        int key = 78;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 100;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            strings[index++] = new String(chars).intern();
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
            key = 74;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[17];
    }

    CardPanel(@NotNull ActionKeys keys, @NotNull SettingsContext context, @NotNull JBPanel contentPanel, @NotNull long key,
              @NotNull @Nullable JComponent titleComponent, @Nullable JComponent secondaryContent, @Nullable Consumer listener,
              boolean updateSynchronously) {
        // The key is split into the parts the base constructor expects.
        super((char) ((key ^ 0x5366c8d5045L) >>> 48), (int) ((key ^ 0x5366c8d5045L) << 16 >>> 32), context,
                (int) ((key ^ 0x5366c8d5045L) << 48 >>> 48));
        this.contentPanel = (T) contentPanel;
        this.titleComponent = titleComponent;
        this.secondaryComponent = secondaryContent;
        this.listener = listener;
        this.autoShow = updateSynchronously;
    }

    @NotNull
    JBPanel getPanel(char high, int middle, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            return (JBPanel) ReflectionHelper.field(-2728840500776947295L, key).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Fields and methods are reached through keyed reflective lookups.
    @Override
    void initialize(long l) {
        try {
            long listenerKey = l ^ 0x14a954951638L;
            boolean inverted = BasePanel.isInverted();
            CardLayout layout = new CardLayout();
            setup:
            {
                setLayout(layout);
                add(((FeatureFlags) ReflectionHelper.field(2903927743596774731L, l).get(null)).name(),
                        (JBPanel) ReflectionHelper.field(3385889780856079741L, l).get(this));
                if (inverted || !ReflectionHelper.field(3385989304097990908L, l).getBoolean(this)) {
                    break setup;
                }
                JComponent component = (JComponent) ReflectionHelper.field(3386039344332613549L, l).get(this);
                if (l >= 0L) {
                    if (component != (JBPanel) ReflectionHelper.field(3385889780856079741L, l).get(this)) {
                        add(((FeatureFlags) ReflectionHelper.field(2904005405008908260L, l).get(null)).name(),
                                (JComponent) ReflectionHelper.field(3386039344332613549L, l).get(this));
                    }
                    if (l <= 0L) {
                        return;
                    }
                    component = (JComponent) ReflectionHelper.field(3386108194013727701L, l).get(this);
                }
                if (l > 0L && component != null) {
                    add(decode(1766954670 - 29317, -1766954670 - -7496, (int) l),
                            (JComponent) ReflectionHelper.field(3386108194013727701L, l).get(this));
                }
            }
            SettingsContext context = (SettingsContext) ReflectionHelper.field(2888541670712412496L, l).get(this);
            Consumer<ActionListener2> onChange = event -> {
                try {
                    long key = 70626725785269L;
                    long checkKey = key ^ 0x26a99fb0e506L;
                    long showKey = key ^ 0x33e6ae967b9dL;
                    long valueKey = key ^ 0x21b761c4d4b9L;
                    boolean active = BasePanel.isActive();
                    handle:
                    {
                        Object value;
                        if (!active) {
                            value = event;
                        } else {
                            Object[] checkArgs = ReflectionHelper.args(checkKey);
                            Method check = ReflectionHelper.method(-1440167375370386324L, key);
                            boolean flagged = (Boolean) check.invoke(event, checkArgs);
                            if (flagged) {
                                Object[] cardArgs;
                                if ((JComponent) ReflectionHelper.field(-1548476219214950486L, key).get(this) != null) {
                                    cardArgs = ReflectionHelper.args(this, layout, showKey,
                                            decode(283504410 + (char) -3779, -283504410 + -(char) -22954, (int) key),
                                            ReflectionHelper.field(-1548476219214950486L, key).get(this),
                                            ReflectionHelper.field(-1548647600301822845L, key).getBoolean(this));
                                } else {
                                    cardArgs = ReflectionHelper.args(this, layout, showKey,
                                            ((FeatureFlags) ReflectionHelper.field(-1426593767727890124L, key).get(null)).name(),
                                            ReflectionHelper.field(-1548549210931298046L, key).get(this),
                                            ReflectionHelper.field(-1548647600301822845L, key).getBoolean(this));
                                }
                                Method show = ReflectionHelper.method(-1545480969169901988L, key);
                                show.invoke(null, cardArgs);
                                break handle;
                            }
                            Object[] valueArgs = ReflectionHelper.args(valueKey);
                            Method getValue = ReflectionHelper.method(-1440841994153288870L, key);
                            value = getValue.invoke(event, valueArgs);
                        }
                        FeatureFlags state = (FeatureFlags) value;
                        if (state == null) {
                            break handle;
                        }
                        switch (((int[]) ReflectionHelper.field(-1545542372972573644L, key).get(null))[state.ordinal()]) {
                            case 1: {
                                Object[] cardArgs = ReflectionHelper.args(this, layout, showKey,
                                        ((FeatureFlags) ReflectionHelper.field(-1426593767727890124L, key).get(null)).name(),
                                        ReflectionHelper.field(-1548549210931298046L, key).get(this),
                                        ReflectionHelper.field(-1548647600301822845L, key).getBoolean(this));
                                Method show = ReflectionHelper.method(-1545480969169901988L, key);
                                show.invoke(null, cardArgs);
                                if (active) {
                                    break handle;
                                }
                            }
                            // otherwise continues with the title card handling below
                            case 2: {
                                Object[] cardArgs;
                                if (active && (JComponent) ReflectionHelper.field(-1548452445208255534L, key).get(this)
                                        != (JBPanel) ReflectionHelper.field(-1548549210931298046L, key).get(this)) {
                                    cardArgs = ReflectionHelper.args(this, layout, showKey,
                                            ((FeatureFlags) ReflectionHelper.field(-1426950704959255653L, key).get(null)).name(),
                                            ReflectionHelper.field(-1548452445208255534L, key).get(this),
                                            ReflectionHelper.field(-1548647600301822845L, key).getBoolean(this));
                                } else {
                                    cardArgs = ReflectionHelper.args(this, layout, showKey,
                                            ((FeatureFlags) ReflectionHelper.field(-1426593767727890124L, key).get(null)).name(),
                                            ReflectionHelper.field(-1548549210931298046L, key).get(this),
                                            ReflectionHelper.field(-1548647600301822845L, key).getBoolean(this));
                                }
                                Method show = ReflectionHelper.method(-1545480969169901988L, key);
                                show.invoke(null, cardArgs);
                                break handle;
                            }
                            default:
                                break handle;
                        }
                    }
                    Consumer consumer = (Consumer) ReflectionHelper.field(-1545357350998395054L, key).get(this);
                    if (active) {
                        if (consumer == null) {
                            return;
                        }
                        consumer = (Consumer) ReflectionHelper.field(-1545357350998395054L, key).get(this);
                    }
                    Object[] eventArgs = ReflectionHelper.args(event);
                    Method accept = ReflectionHelper.method(-1203411460511370002L, key);
                    accept.invoke(consumer, eventArgs);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            };
            Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(2884664638900811060L, l).get(null), onChange,
                    listenerKey);
            Method register = ReflectionHelper.method(2909793693848619835L, l);
            register.invoke(context, arguments);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void showCard(@NotNull JComponent panel, @NotNull CardLayout layout, @NotNull long l, @NotNull String name,
                                 @NotNull JComponent component, boolean useAnimation) {
        boolean active = BasePanel.isActive();
        if (l <= 0L) {
            return;
        }
        if (useAnimation) {
            layout.show(panel, name);
            if (active) {
                return;
            }
        }
        panel.removeAll();
        panel.add(name, component);
        panel.revalidate();
        panel.repaint();
    }

    private static String decode(int id1, int id2, int encodedDataId) {
        int keyAndEncodedDataId = id1 ^ encodedDataId ^ 0xee3;
        int decodedStringIndex = keyAndEncodedDataId & 0xFFFF;

        int length = 0;
        if (decodedStrings[decodedStringIndex] == null) {
            char[] chars = encodedStrings[decodedStringIndex].toCharArray();
            switch (chars[length] & 0xFF) {
                case 0:
                    length = 128;
                    break;
                case 1:
                    length = 23;
                    break;
                case 2:
                    length = 198;
                    break;
                case 3:
                    length = 212;
                    break;
                case 4:
                    length = 218;
                    break;
                case 5:
                    length = 214;
                    break;
                case 6:
                    length = 169;
                    break;
                case 7:
                    length = 98;
                    break;
                case 8:
                    length = 130;
                    break;
                case 9:
                    length = 11;
                    break;
                case 10:
                    length = 116;
                    break;
                case 11:
                    length = 78;
                    break;
                case 12:
                    length = 1;
                    break;
                case 13:
                    length = 182;
                    break;
                case 14:
                    length = 2;
                    break;
                case 15:
                    length = 50;
                    break;
                case 16:
                    length = 191;
                    break;
                case 17:
                    length = 186;
                    break;
                case 18:
                    length = 16;
                    break;
                case 19:
                    length = 187;
                    break;
                case 20:
                    length = 43;
                    break;
                case 21:
                    length = 242;
                    break;
                case 22:
                    length = 244;
                    break;
                case 23:
                    length = 55;
                    break;
                case 24:
                    length = 24;
                    break;
                case 25:
                    length = 88;
                    break;
                case 26:
                    length = 183;
                    break;
                case 27:
                    length = 230;
                    break;
                case 28:
                    length = 141;
                    break;
                case 29:
                    length = 91;
                    break;
                case 30:
                    length = 150;
                    break;
                case 31:
                    length = 147;
                    break;
                case 32:
                    length = 239;
                    break;
                case 33:
                    length = 255;
                    break;
                case 34:
                    length = 229;
                    break;
                case 35:
                    length = 68;
                    break;
                case 36:
                    length = 190;
                    break;
                case 37:
                    length = 61;
                    break;
                case 38:
                    length = 35;
                    break;
                case 39:
                    length = 149;
                    break;
                case 40:
                    length = 148;
                    break;
                case 41:
                    length = 95;
                    break;
                case 42:
                    length = 26;
                    break;
                case 43:
                    length = 138;
                    break;
                case 44:
                    length = 126;
                    break;
                case 45:
                    length = 3;
                    break;
                case 46:
                    length = 210;
                    break;
                case 47:
                    length = 251;
                    break;
                case 48:
                    length = 241;
                    break;
                case 49:
                    length = 56;
                    break;
                case 50:
                    length = 71;
                    break;
                case 51:
                    length = 162;
                    break;
                case 52:
                    length = 132;
                    break;
                case 53:
                    length = 189;
                    break;
                case 54:
                    length = 145;
                    break;
                case 55:
                    length = 109;
                    break;
                case 56:
                    length = 59;
                    break;
                case 57:
                    length = 123;
                    break;
                case 58:
                    length = 140;
                    break;
                case 59:
                    length = 250;
                    break;
                case 60:
                    length = 217;
                    break;
                case 61:
                    length = 233;
                    break;
                case 62:
                    length = 211;
                    break;
                case 63:
                    length = 97;
                    break;
                case 64:
                    length = 122;
                    break;
                case 65:
                    length = 163;
                    break;
                case 66:
                    length = 30;
                    break;
                case 67:
                    length = 216;
                    break;
                case 68:
                    length = 100;
                    break;
                case 69:
                    length = 240;
                    break;
                case 70:
                    length = 134;
                    break;
                case 71:
                    length = 167;
                    break;
                case 72:
                    length = 41;
                    break;
                case 73:
                    length = 248;
                    break;
                case 74:
                    length = 31;
                    break;
                case 75:
                    length = 10;
                    break;
                case 76:
                    length = 124;
                    break;
                case 77:
                    length = 102;
                    break;
                case 78:
                    length = 184;
                    break;
                case 79:
                    length = 82;
                    break;
                case 80:
                    length = 223;
                    break;
                case 81:
                    length = 222;
                    break;
                case 82:
                    length = 172;
                    break;
                case 83:
                    length = 174;
                    break;
                case 84:
                    length = 105;
                    break;
                case 85:
                    length = 197;
                    break;
                case 86:
                    length = 29;
                    break;
                case 87:
                    length = 92;
                    break;
                case 88:
                    length = 227;
                    break;
                case 89:
                    length = 0;
                    break;
                case 90:
                    length = 27;
                    break;
                case 91:
                    length = 235;
                    break;
                case 92:
                    length = 101;
                    break;
                case 93:
                    length = 179;
                    break;
                case 94:
                    length = 144;
                    break;
                case 95:
                    length = 159;
                    break;
                case 96:
                    length = 153;
                    break;
                case 97:
                    length = 40;
                    break;
                case 98:
                    length = 85;
                    break;
                case 99:
                    length = 22;
                    break;
                case 100:
                    length = 234;
                    break;
                case 101:
                    length = 237;
                    break;
                case 102:
                    length = 8;
                    break;
                case 103:
                    length = 62;
                    break;
                case 104:
                    length = 5;
                    break;
                case 105:
                    length = 133;
                    break;
                case 106:
                    length = 164;
                    break;
                case 107:
                    length = 104;
                    break;
                case 108:
                    length = 201;
                    break;
                case 109:
                    length = 168;
                    break;
                case 110:
                    length = 72;
                    break;
                case 111:
                    length = 115;
                    break;
                case 112:
                    length = 54;
                    break;
                case 113:
                    length = 213;
                    break;
                case 114:
                    length = 204;
                    break;
                case 115:
                    length = 48;
                    break;
                case 116:
                    length = 119;
                    break;
                case 117:
                    length = 94;
                    break;
                case 118:
                    length = 17;
                    break;
                case 119:
                    length = 180;
                    break;
                case 120:
                    length = 53;
                    break;
                case 121:
                    length = 175;
                    break;
                case 122:
                    length = 66;
                    break;
                case 123:
                    length = 110;
                    break;
                case 124:
                    length = 205;
                    break;
                case 125:
                    length = 247;
                    break;
                case 126:
                    length = 90;
                    break;
                case 127:
                    length = 106;
                    break;
                case 128:
                    length = 151;
                    break;
                case 129:
                    length = 112;
                    break;
                case 130:
                    length = 32;
                    break;
                case 131:
                    length = 103;
                    break;
                case 132:
                    length = 33;
                    break;
                case 133:
                    length = 156;
                    break;
                case 134:
                    length = 254;
                    break;
                case 135:
                    length = 171;
                    break;
                case 136:
                    length = 121;
                    break;
                case 137:
                    length = 176;
                    break;
                case 138:
                    length = 160;
                    break;
                case 139:
                    length = 173;
                    break;
                case 140:
                    length = 87;
                    break;
                case 141:
                    length = 127;
                    break;
                case 142:
                    length = 74;
                    break;
                case 143:
                    length = 158;
                    break;
                case 144:
                    length = 177;
                    break;
                case 145:
                    length = 166;
                    break;
                case 146:
                    length = 6;
                    break;
                case 147:
                    length = 142;
                    break;
                case 148:
                    length = 219;
                    break;
                case 149:
                    length = 18;
                    break;
                case 150:
                    length = 84;
                    break;
                case 151:
                    length = 120;
                    break;
                case 152:
                    length = 83;
                    break;
                case 153:
                    length = 44;
                    break;
                case 154:
                    length = 221;
                    break;
                case 155:
                    length = 199;
                    break;
                case 156:
                    length = 231;
                    break;
                case 157:
                    length = 136;
                    break;
                case 158:
                    length = 192;
                    break;
                case 159:
                    length = 252;
                    break;
                case 160:
                    length = 154;
                    break;
                case 161:
                    length = 60;
                    break;
                case 162:
                    length = 38;
                    break;
                case 163:
                    length = 220;
                    break;
                case 164:
                    length = 135;
                    break;
                case 165:
                    length = 58;
                    break;
                case 166:
                    length = 39;
                    break;
                case 167:
                    length = 170;
                    break;
                case 168:
                    length = 64;
                    break;
                case 169:
                    length = 215;
                    break;
                case 170:
                    length = 196;
                    break;
                case 171:
                    length = 42;
                    break;
                case 172:
                    length = 165;
                    break;
                case 173:
                    length = 47;
                    break;
                case 174:
                    length = 236;
                    break;
                case 175:
                    length = 185;
                    break;
                case 176:
                    length = 77;
                    break;
                case 177:
                    length = 225;
                    break;
                case 178:
                    length = 155;
                    break;
                case 179:
                    length = 224;
                    break;
                case 180:
                    length = 107;
                    break;
                case 181:
                    length = 207;
                    break;
                case 182:
                    length = 194;
                    break;
                case 183:
                    length = 12;
                    break;
                case 184:
                    length = 232;
                    break;
                case 185:
                    length = 131;
                    break;
                case 186:
                    length = 21;
                    break;
                case 187:
                    length = 243;
                    break;
                case 188:
                    length = 65;
                    break;
                case 189:
                    length = 80;
                    break;
                case 190:
                    length = 118;
                    break;
                case 191:
                    length = 93;
                    break;
                case 192:
                    length = 206;
                    break;
                case 193:
                    length = 28;
                    break;
                case 194:
                    length = 15;
                    break;
                case 195:
                    length = 129;
                    break;
                case 196:
                    length = 111;
                    break;
                case 197:
                    length = 146;
                    break;
                case 198:
                    length = 34;
                    break;
                case 199:
                    length = 25;
                    break;
                case 200:
                    length = 226;
                    break;
                case 201:
                    length = 75;
                    break;
                case 202:
                    length = 49;
                    break;
                case 203:
                    length = 117;
                    break;
                case 204:
                    length = 37;
                    break;
                case 205:
                    length = 203;
                    break;
                case 206:
                    length = 89;
                    break;
                case 207:
                    length = 137;
                    break;
                case 208:
                    length = 113;
                    break;
                case 209:
                    length = 139;
                    break;
                case 210:
                    length = 14;
                    break;
                case 211:
                    length = 238;
                    break;
                case 212:
                    length = 96;
                    break;
                case 213:
                    length = 7;
                    break;
                case 214:
                    length = 114;
                    break;
                case 215:
                    length = 67;
                    break;
                case 216:
                    length = 157;
                    break;
                case 217:
                    length = 253;
                    break;
                case 218:
                    length = 249;
                    break;
                case 219:
                    length = 20;
                    break;
                case 220:
                    length = 188;
                    break;
                case 221:
                    length = 152;
                    break;
                case 222:
                    length = 208;
                    break;
                case 223:
                    length = 99;
                    break;
                case 224:
                    length = 143;
                    break;
                case 225:
                    length = 178;
                    break;
                case 226:
                    length = 57;
                    break;
                case 227:
                    length = 46;
                    break;
                case 228:
                    length = 79;
                    break;
                case 229:
                    length = 73;
                    break;
                case 230:
                    length = 45;
                    break;
                case 231:
                    length = 76;
                    break;
                case 232:
                    length = 246;
                    break;
                case 233:
                    length = 161;
                    break;
                case 234:
                    length = 52;
                    break;
                case 235:
                    length = 69;
                    break;
                case 236:
                    length = 9;
                    break;
                case 237:
                    length = 200;
                    break;
                case 238:
                    length = 108;
                    break;
                case 239:
                    length = 70;
                    break;
                case 240:
                    length = 51;
                    break;
                case 241:
                    length = 4;
                    break;
                case 242:
                    length = 13;
                    break;
                case 243:
                    length = 209;
                    break;
                case 244:
                    length = 202;
                    break;
                case 245:
                    length = 125;
                    break;
                case 246:
                    length = 228;
                    break;
                case 247:
                    length = 81;
                    break;
                case 248:
                    length = 36;
                    break;
                case 249:
                    length = 181;
                    break;
                case 250:
                    length = 19;
                    break;
                case 251:
                    length = 86;
                    break;
                case 252:
                    length = 195;
                    break;
                case 253:
                    length = 63;
                    break;
                case 254:
                    length = 193;
                    break;
                case 255:
                    length = 245;
            }
            int key = length;
            length = id2 ^ encodedDataId;
            int mutatedKey1 = (length & 0xFF) - key;
            if (mutatedKey1 < 0) {
                mutatedKey1 += 256;
            }
            int mutatedKey2 = ((length & 0xFFFF) >>> 8) - key;
            if (mutatedKey2 < 0) {
                mutatedKey2 += 256;
            }
            for (length = 0; length < chars.length; length++) {
                if (length % 2 == 0) {
                    chars[length] = (char) (chars[length] ^ mutatedKey1);
                    mutatedKey1 = ((mutatedKey1 >>> 3 | mutatedKey1 << 5) ^ chars[length]) & 0xFF;
                } else {
                    chars[length] = (char) (chars[length] ^ mutatedKey2);
                    mutatedKey2 = ((mutatedKey2 >>> 3 | mutatedKey2 << 5) ^ chars[length]) & 0xFF;
                }
            }
            decodedStrings[decodedStringIndex] = new String(chars).intern();
        }
        return decodedStrings[decodedStringIndex];
    }

    // Throws any throwable without declaring it.
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
