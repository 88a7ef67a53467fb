package com.intellij.ide.choice.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.ide.dialogs.CheckHelper;
import com.intellij.ide.choice.ui.PanelType;
import com.intellij.ide.ai.license.Sink;
import com.intellij.ide.choice.ui.model.Step;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class StepPanel<T extends Sink> extends AbstractPanel<T> implements Refreshable {

    private final @NotNull CheckHelper context;
    private final @NotNull JComponent headerPanel;
    private final @NotNull JComponent footerPanel;
    private final @NotNull Disposable disposable = Disposer.newDisposable();

    StepPanel(@NotNull Sink model, @NotNull CheckHelper context, long seed) throws IllegalAccessException {
        super(seed ^ 0x5b35f7e6d630L, (PanelType) ReflectionHelper.field(-4746581579156382412L, seed).get(null), model);
        // the seed is split into (int, short, int) parts for the panel factories
        long headerSeed = seed ^ 0x213cef6a3bb9L;
        int headerSeedHigh = (int) (headerSeed >>> 32);
        int headerSeedMid = (int) (headerSeed << 32 >>> 48);
        int headerSeedLow = (int) (headerSeed << 48 >>> 48);
        long footerSeed = seed ^ 0x59bf92988b56L;
        int footerSeedHigh = (int) (footerSeed >>> 32);
        int footerSeedMid = (int) (footerSeed << 32 >>> 48);
        int footerSeedLow = (int) (footerSeed << 48 >>> 48);
        long buttonsSeed = seed ^ 0x7b5996776e27L;
        long itemsSeed = seed ^ 0x677b6a31aa08L;
        headerPanel = createHeaderPanel(headerSeedHigh, (short) headerSeedMid, headerSeedLow);
        footerPanel = createFooterPanel(footerSeedHigh, (short) footerSeedMid, footerSeedLow);
        this.context = context;
        headerPanel.setBorder(JBUI.Borders.empty(8, 40, 0, 40));
        footerPanel.setBorder(JBUI.Borders.empty(0, 4));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

        GroupLayout.SequentialGroup h = layout.createSequentialGroup();
        GroupLayout.SequentialGroup v = layout.createSequentialGroup();

        layout.setHorizontalGroup(h);
        layout.setVerticalGroup(v);

        rebuildButtons(buttonsSeed);
        rebuildItems(itemsSeed);

        h.addGap(JBUI.scale(4)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(headerPanel).addComponent(footerPanel)).addGap(JBUI.scale(4));
        v.addComponent(headerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(footerPanel);
    }

    @Override
    void updateState(int seedHigh, short seedMid, int seedLow) {}

    @Override
    public void removeNotify() {
        Disposer.dispose(disposable);
        super.removeNotify();
    }

    @Override
    public void commit(long seed) {
        try {
            long argumentSeed = seed ^ 0x19567eeae1f1L;
            Sink model = (Sink) ReflectionHelper.field(-5332475320126937316L, seed).get(this);
            Object[] arguments = ReflectionHelper.args(argumentSeed);
            Method method = ReflectionHelper.method(-5408187806895195829L, seed);
            try {
                method.invoke(model, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static @NotNull JComponent createHeaderPanel(int seedHigh, short seedMid, int seedLow) {
        try {
            long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            long panelSeed = seed ^ 0x1198f93ec15bL;
            int panelSeedHigh = (int) (panelSeed >>> 32);
            int panelSeedMid = (int) (panelSeed << 32 >>> 48);
            int panelSeedLow = (int) (panelSeed << 48 >>> 48);
            Object[] arguments = ReflectionHelper.args(panelSeedHigh, (short) panelSeedMid, panelSeedLow);
            Method method = ReflectionHelper.method(-8825202674623379385L, seed);
            JBPanel jbPanel;
            try {
                jbPanel = (JBPanel) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // hidden until a back action is available
            jbPanel.setVisible(false);
            return jbPanel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void rebuildButtons(long seed) {
        try {
            long listenerSeed = seed ^ 0x35d5e2eea5ebL;
            Sink model = (Sink) ReflectionHelper.field(-3451939506257362181L, seed).get(this);
            Object[] listenerArgs = ReflectionHelper.args(listenerSeed,
                    ReflectionHelper.field(-3454689885076831728L, seed).get(null),
                    (Consumer<Runnable>) backAction -> {
                try {
                    long lambdaSeed = 9469620760141L;
                    long messageSeed = lambdaSeed ^ 0x3edbb1fe84a6L;
                    long buttonSeed = lambdaSeed ^ 0x1efbe14fc0b9L;
                    headerPanel.removeAll();
                    GroupLayout layout = new GroupLayout(headerPanel);
                    headerPanel.setLayout(layout);
                    GroupLayout.SequentialGroup h = layout.createSequentialGroup();
                    GroupLayout.SequentialGroup v = layout.createSequentialGroup();
                    layout.setHorizontalGroup(h);
                    layout.setVerticalGroup(v);
                    if (backAction == null) {
                        headerPanel.setVisible(false);
                    } else {
                        headerPanel.setVisible(true);
                        Object[] messageArgs = ReflectionHelper.args(
                                decodeString(-782094690 - 18988, -782094690 - 30737, (int) lambdaSeed), messageSeed,
                                new Object[0]);
                        Method messageMethod = ReflectionHelper.method(-5780242973935228498L, lambdaSeed);
                        Object text;
                        try {
                            text = messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] buttonArgs = ReflectionHelper.args(text, buttonSeed);
                        Method buttonMethod = ReflectionHelper.method(-5977106910351829136L, lambdaSeed);
                        JButton button;
                        try {
                            button = (JButton) buttonMethod.invoke(this, buttonArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        button.putClientProperty(decodeString(-782094690 - 18987, 782094690 + (char) -26700, (int) lambdaSeed),
                                new JBColor(671088640, 872415231));
                        button.setIcon(AllIcons.Actions.Back);
                        button.addActionListener(event -> backAction.run());
                        h.addComponent(button);
                        v.addComponent(button);
                    }
                    headerPanel.revalidate();
                    headerPanel.repaint();
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method method = ReflectionHelper.method(-3427341652177163064L, seed);
            try {
                method.invoke(model, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static @NotNull JComponent createFooterPanel(int seedHigh, short seedMid, int seedLow) {
        try {
            long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            long panelSeed = seed ^ 0x691b84cc71b4L;
            int panelSeedHigh = (int) (panelSeed >>> 32);
            int panelSeedMid = (int) (panelSeed << 32 >>> 48);
            int panelSeedLow = (int) (panelSeed << 48 >>> 48);
            Object[] arguments = ReflectionHelper.args(panelSeedHigh, (short) panelSeedMid, panelSeedLow);
            Method method = ReflectionHelper.method(3848867320630720680L, seed);
            JBPanel jbPanel;
            try {
                jbPanel = (JBPanel) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return jbPanel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void rebuildItems(long seed) {
        try {
            long listenerSeed = seed ^ 0x29f71ea861c4L;
            Sink model = (Sink) ReflectionHelper.field(1456671951696316116L, seed).get(this);
            Object[] listenerArgs = ReflectionHelper.args(listenerSeed,
                    ReflectionHelper.field(1454070912301771795L, seed).get(null),
                    (Consumer<Step>) step -> {
                try {
                    long lambdaSeed = 138797901966826L;
                    long viewSeed = lambdaSeed ^ 0x11fe124cfd0dL;
                    long optionSeed = lambdaSeed ^ 0x236381609c25L;
                    footerPanel.removeAll();
                    GroupLayout layout = new GroupLayout(footerPanel);
                    footerPanel.setLayout(layout);
                    GroupLayout.SequentialGroup h = layout.createSequentialGroup();
                    GroupLayout.SequentialGroup v = layout.createSequentialGroup();
                    layout.setHorizontalGroup(h);
                    layout.setVerticalGroup(v);
                    if (step != null) {
                        Object[] viewArgs = ReflectionHelper.args(step,
                                ReflectionHelper.field(7629469362265317542L, lambdaSeed).get(this),
                                ReflectionHelper.field(7629289203520631290L, lambdaSeed).get(this), viewSeed);
                        Method viewFactory = ReflectionHelper.method(7977930604912197392L, lambdaSeed);
                        StepView view;
                        try {
                            view = (StepView) viewFactory.invoke(null, viewArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (view instanceof ConfigurableStepView) {
                            ConfigurableStepView configurableView = (ConfigurableStepView) view;
                            Object[] optionArgs = ReflectionHelper.args(true, optionSeed);
                            Method optionMethod = ReflectionHelper.method(7629426509040549127L, lambdaSeed);
                            try {
                                optionMethod.invoke(configurableView, optionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        h.addComponent(view, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
                        v.addComponent(view, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
                    }
                    footerPanel.revalidate();
                    footerPanel.repaint();
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method method = ReflectionHelper.method(1459376079399725287L, seed);
            try {
                method.invoke(model, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // packed string table and its lazily decoded cache
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;
    static {
        String[] strings = new String[11];
        int count = 0;
        String source = "";
        int length = "".length();
        char chunkLength = '\u000b';
        int offset = -1;
        int key = 93;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] array = source.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 7;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                array[i] = (char) (array[i] ^ (key ^ mask));
                i++;
            } while (i < array.length);
            strings[count++] = new String(array).intern();
            offset += chunkLength;
            if (offset < length) {
                chunkLength = source.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // switch to the second packed part, which uses another key
            source = "";
            length = "".length();
            chunkLength = '\u0012';
            offset = -1;
            key = 11;
            secondPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[11];
    }

    // decrypts an entry of the string table once and caches it
    private static String decodeString(int seed, int hash, int scrambler) {
        int idx = (seed ^ scrambler ^ 19007) & 65535;
        if (decodedStrings[idx] == null) {
            char[] encoded = encodedStrings[idx].toCharArray();
            int coarse = hash ^ scrambler;
            int k0;
            switch (encoded[0] & 255) {
                case 0:
                    k0 = 170;
                    break;
                case 1:
                    k0 = 113;
                    break;
                case 2:
                    k0 = 135;
                    break;
                case 3:
                    k0 = 247;
                    break;
                case 4:
                    k0 = 108;
                    break;
                case 5:
                    k0 = 168;
                    break;
                case 6:
                    k0 = 56;
                    break;
                case 7:
                    k0 = 196;
                    break;
                case 8:
                    k0 = 210;
                    break;
                case 9:
                    k0 = 138;
                    break;
                case 10:
                    k0 = 142;
                    break;
                case 11:
                    k0 = 141;
                    break;
                case 12:
                    k0 = 106;
                    break;
                case 13:
                    k0 = 219;
                    break;
                case 14:
                    k0 = 41;
                    break;
                case 15:
                    k0 = 198;
                    break;
                case 16:
                    k0 = 111;
                    break;
                case 17:
                    k0 = 154;
                    break;
                case 18:
                    k0 = 122;
                    break;
                case 19:
                    k0 = 200;
                    break;
                case 20:
                    k0 = 82;
                    break;
                case 21:
                    k0 = 34;
                    break;
                case 22:
                    k0 = 60;
                    break;
                case 23:
                    k0 = 58;
                    break;
                case 24:
                    k0 = 4;
                    break;
                case 25:
                    k0 = 48;
                    break;
                case 26:
                    k0 = 20;
                    break;
                case 27:
                    k0 = 231;
                    break;
                case 28:
                    k0 = 213;
                    break;
                case 29:
                    k0 = 32;
                    break;
                case 30:
                    k0 = 215;
                    break;
                case 31:
                    k0 = 67;
                    break;
                case 32:
                    k0 = 209;
                    break;
                case 33:
                    k0 = 182;
                    break;
                case 34:
                    k0 = 5;
                    break;
                case 35:
                    k0 = 21;
                    break;
                case 36:
                    k0 = 193;
                    break;
                case 37:
                    k0 = 195;
                    break;
                case 38:
                    k0 = 172;
                    break;
                case 39:
                    k0 = 157;
                    break;
                case 40:
                    k0 = 145;
                    break;
                case 41:
                    k0 = 71;
                    break;
                case 42:
                    k0 = 136;
                    break;
                case 43:
                    k0 = 120;
                    break;
                case 44:
                    k0 = 161;
                    break;
                case 45:
                    k0 = 243;
                    break;
                case 46:
                    k0 = 53;
                    break;
                case 47:
                    k0 = 250;
                    break;
                case 48:
                    k0 = 253;
                    break;
                case 49:
                    k0 = 185;
                    break;
                case 50:
                    k0 = 16;
                    break;
                case 51:
                    k0 = 246;
                    break;
                case 52:
                    k0 = 159;
                    break;
                case 53:
                    k0 = 254;
                    break;
                case 54:
                    k0 = 217;
                    break;
                case 55:
                    k0 = 251;
                    break;
                case 56:
                    k0 = 2;
                    break;
                case 57:
                    k0 = 178;
                    break;
                case 58:
                    k0 = 186;
                    break;
                case 59:
                    k0 = 86;
                    break;
                case 60:
                    k0 = 96;
                    break;
                case 61:
                    k0 = 228;
                    break;
                case 62:
                    k0 = 22;
                    break;
                case 63:
                    k0 = 166;
                    break;
                case 64:
                    k0 = 160;
                    break;
                case 65:
                    k0 = 69;
                    break;
                case 66:
                    k0 = 15;
                    break;
                case 67:
                    k0 = 89;
                    break;
                case 68:
                    k0 = 156;
                    break;
                case 69:
                    k0 = 51;
                    break;
                case 70:
                    k0 = 116;
                    break;
                case 71:
                    k0 = 14;
                    break;
                case 72:
                    k0 = 201;
                    break;
                case 73:
                    k0 = 235;
                    break;
                case 74:
                    k0 = 87;
                    break;
                case 75:
                    k0 = 13;
                    break;
                case 76:
                    k0 = 42;
                    break;
                case 77:
                    k0 = 137;
                    break;
                case 78:
                    k0 = 35;
                    break;
                case 79:
                    k0 = 188;
                    break;
                case 80:
                    k0 = 177;
                    break;
                case 81:
                    k0 = 133;
                    break;
                case 82:
                    k0 = 7;
                    break;
                case 83:
                    k0 = 70;
                    break;
                case 84:
                    k0 = 233;
                    break;
                case 85:
                    k0 = 204;
                    break;
                case 86:
                    k0 = 27;
                    break;
                case 87:
                    k0 = 18;
                    break;
                case 88:
                    k0 = 224;
                    break;
                case 89:
                    k0 = 112;
                    break;
                case 90:
                    k0 = 240;
                    break;
                case 91:
                    k0 = 151;
                    break;
                case 92:
                    k0 = 130;
                    break;
                case 93:
                    k0 = 80;
                    break;
                case 94:
                    k0 = 57;
                    break;
                case 95:
                    k0 = 83;
                    break;
                case 96:
                    k0 = 118;
                    break;
                case 97:
                    k0 = 169;
                    break;
                case 98:
                    k0 = 81;
                    break;
                case 99:
                    k0 = 206;
                    break;
                case 100:
                    k0 = 0;
                    break;
                case 101:
                    k0 = 131;
                    break;
                case 102:
                    k0 = 79;
                    break;
                case 103:
                    k0 = 63;
                    break;
                case 104:
                    k0 = 76;
                    break;
                case 105:
                    k0 = 163;
                    break;
                case 106:
                    k0 = 44;
                    break;
                case 107:
                    k0 = 158;
                    break;
                case 108:
                    k0 = 175;
                    break;
                case 109:
                    k0 = 187;
                    break;
                case 110:
                    k0 = 148;
                    break;
                case 111:
                    k0 = 45;
                    break;
                case 112:
                    k0 = 107;
                    break;
                case 113:
                    k0 = 24;
                    break;
                case 114:
                    k0 = 49;
                    break;
                case 115:
                    k0 = 8;
                    break;
                case 116:
                    k0 = 1;
                    break;
                case 117:
                    k0 = 162;
                    break;
                case 118:
                    k0 = 245;
                    break;
                case 119:
                    k0 = 139;
                    break;
                case 120:
                    k0 = 6;
                    break;
                case 121:
                    k0 = 39;
                    break;
                case 122:
                    k0 = 199;
                    break;
                case 123:
                    k0 = 125;
                    break;
                case 124:
                    k0 = 242;
                    break;
                case 125:
                    k0 = 183;
                    break;
                case 126:
                    k0 = 109;
                    break;
                case 127:
                    k0 = 181;
                    break;
                case 128:
                    k0 = 237;
                    break;
                case 129:
                    k0 = 171;
                    break;
                case 130:
                    k0 = 17;
                    break;
                case 131:
                    k0 = 155;
                    break;
                case 132:
                    k0 = 88;
                    break;
                case 133:
                    k0 = 202;
                    break;
                case 134:
                    k0 = 12;
                    break;
                case 135:
                    k0 = 244;
                    break;
                case 136:
                    k0 = 184;
                    break;
                case 137:
                    k0 = 55;
                    break;
                case 138:
                    k0 = 134;
                    break;
                case 139:
                    k0 = 194;
                    break;
                case 140:
                    k0 = 192;
                    break;
                case 141:
                    k0 = 189;
                    break;
                case 142:
                    k0 = 221;
                    break;
                case 143:
                    k0 = 98;
                    break;
                case 144:
                    k0 = 28;
                    break;
                case 145:
                    k0 = 95;
                    break;
                case 146:
                    k0 = 149;
                    break;
                case 147:
                    k0 = 129;
                    break;
                case 148:
                    k0 = 144;
                    break;
                case 149:
                    k0 = 46;
                    break;
                case 150:
                    k0 = 26;
                    break;
                case 151:
                    k0 = 84;
                    break;
                case 152:
                    k0 = 165;
                    break;
                case 153:
                    k0 = 252;
                    break;
                case 154:
                    k0 = 74;
                    break;
                case 155:
                    k0 = 234;
                    break;
                case 156:
                    k0 = 40;
                    break;
                case 157:
                    k0 = 114;
                    break;
                case 158:
                    k0 = 152;
                    break;
                case 159:
                    k0 = 47;
                    break;
                case 160:
                    k0 = 147;
                    break;
                case 161:
                    k0 = 214;
                    break;
                case 162:
                    k0 = 77;
                    break;
                case 163:
                    k0 = 212;
                    break;
                case 164:
                    k0 = 43;
                    break;
                case 165:
                    k0 = 23;
                    break;
                case 166:
                    k0 = 132;
                    break;
                case 167:
                    k0 = 72;
                    break;
                case 168:
                    k0 = 174;
                    break;
                case 169:
                    k0 = 68;
                    break;
                case 170:
                    k0 = 29;
                    break;
                case 171:
                    k0 = 19;
                    break;
                case 172:
                    k0 = 180;
                    break;
                case 173:
                    k0 = 179;
                    break;
                case 174:
                    k0 = 238;
                    break;
                case 175:
                    k0 = 124;
                    break;
                case 176:
                    k0 = 61;
                    break;
                case 177:
                    k0 = 66;
                    break;
                case 178:
                    k0 = 227;
                    break;
                case 179:
                    k0 = 36;
                    break;
                case 180:
                    k0 = 229;
                    break;
                case 181:
                    k0 = 248;
                    break;
                case 182:
                    k0 = 64;
                    break;
                case 183:
                    k0 = 91;
                    break;
                case 184:
                    k0 = 85;
                    break;
                case 185:
                    k0 = 241;
                    break;
                case 186:
                    k0 = 249;
                    break;
                case 187:
                    k0 = 33;
                    break;
                case 188:
                    k0 = 92;
                    break;
                case 189:
                    k0 = 105;
                    break;
                case 190:
                    k0 = 25;
                    break;
                case 191:
                    k0 = 65;
                    break;
                case 192:
                    k0 = 232;
                    break;
                case 193:
                    k0 = 37;
                    break;
                case 194:
                    k0 = 176;
                    break;
                case 195:
                    k0 = 9;
                    break;
                case 196:
                    k0 = 30;
                    break;
                case 197:
                    k0 = 127;
                    break;
                case 198:
                    k0 = 223;
                    break;
                case 199:
                    k0 = 128;
                    break;
                case 200:
                    k0 = 62;
                    break;
                case 201:
                    k0 = 255;
                    break;
                case 202:
                    k0 = 153;
                    break;
                case 203:
                    k0 = 226;
                    break;
                case 204:
                    k0 = 31;
                    break;
                case 205:
                    k0 = 75;
                    break;
                case 206:
                    k0 = 164;
                    break;
                case 207:
                    k0 = 167;
                    break;
                case 208:
                    k0 = 78;
                    break;
                case 209:
                    k0 = 52;
                    break;
                case 210:
                    k0 = 211;
                    break;
                case 211:
                    k0 = 126;
                    break;
                case 212:
                    k0 = 230;
                    break;
                case 213:
                    k0 = 73;
                    break;
                case 214:
                    k0 = 218;
                    break;
                case 215:
                    k0 = 191;
                    break;
                case 216:
                    k0 = 110;
                    break;
                case 217:
                    k0 = 119;
                    break;
                case 218:
                    k0 = 102;
                    break;
                case 219:
                    k0 = 93;
                    break;
                case 220:
                    k0 = 220;
                    break;
                case 221:
                    k0 = 190;
                    break;
                case 222:
                    k0 = 143;
                    break;
                case 223:
                    k0 = 225;
                    break;
                case 224:
                    k0 = 54;
                    break;
                case 225:
                    k0 = 121;
                    break;
                case 226:
                    k0 = 104;
                    break;
                case 227:
                    k0 = 59;
                    break;
                case 228:
                    k0 = 203;
                    break;
                case 229:
                    k0 = 10;
                    break;
                case 230:
                    k0 = 3;
                    break;
                case 231:
                    k0 = 236;
                    break;
                case 232:
                    k0 = 99;
                    break;
                case 233:
                    k0 = 11;
                    break;
                case 234:
                    k0 = 115;
                    break;
                case 235:
                    k0 = 97;
                    break;
                case 236:
                    k0 = 50;
                    break;
                case 237:
                    k0 = 197;
                    break;
                case 238:
                    k0 = 94;
                    break;
                case 239:
                    k0 = 207;
                    break;
                case 240:
                    k0 = 101;
                    break;
                case 241:
                    k0 = 222;
                    break;
                case 242:
                    k0 = 140;
                    break;
                case 243:
                    k0 = 239;
                    break;
                case 244:
                    k0 = 38;
                    break;
                case 245:
                    k0 = 205;
                    break;
                case 246:
                    k0 = 150;
                    break;
                case 247:
                    k0 = 146;
                    break;
                case 248:
                    k0 = 100;
                    break;
                case 249:
                    k0 = 173;
                    break;
                case 250:
                    k0 = 208;
                    break;
                case 251:
                    k0 = 90;
                    break;
                case 252:
                    k0 = 103;
                    break;
                case 253:
                    k0 = 117;
                    break;
                case 254:
                    k0 = 123;
                    break;
                default:
                    k0 = 216;
                    break;
            }
            int base = k0;
            int with = coarse;
            int with0 = with & 255;
            int idx0 = with0 - base;
            if (idx0 < 0)
                idx0 += 256;
            int with2 = with & 65535;
            int with3 = with2 >>> 8;

            int idx1 = with3 - base;
            if (idx1 < 0)
                idx1 += 256;
            for (k0 = 0; k0 < encoded.length; k0++) {
                if (k0 % 2 == 0) {
                    encoded[k0] = (char)(encoded[k0] ^ idx0);
                    idx0 = (idx0 >>> 3 | idx0 << 5) ^ encoded[k0];
                    idx0 &= 255;
                    continue;
                }
                encoded[k0] = (char)(encoded[k0] ^ idx1);
                idx1 = (idx1 >>> 3 | idx1 << 5) ^ encoded[k0];
                idx1 &= 255;
            }
            decodedStrings[idx] = (new String(encoded)).intern();
        }
        return decodedStrings[idx];
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
