package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.startup.ArrowIconLabel;
import com.intellij.ide.actionlauncher.OptionItem;
import com.intellij.ide.actionlauncher.OptionsModel;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ALL")
class ExpandableOptionsPanel extends JBPanel<ExpandableOptionsPanel> {
    @NotNull
    private final AtomicBoolean expanded = new AtomicBoolean(false);
    @Nullable
    private ArrowIconLabel arrowLabel;
    @Nullable
    private JEditorPane linkPane;
    final FeedbackStep feedbackStep;

    @SuppressWarnings("unchecked")
    ExpandableOptionsPanel(@NotNull FeedbackStep feedbackStep, long seed, OptionsModel optionsModel) {
        super(new GridBagLayout());
        long compositeA = seed ^ 0x34a418952263L;
        long compositeB = seed ^ 0x229875d36fddL;
        if (optionsModel == null) {
            fail(0);
        }

        this.feedbackStep = feedbackStep;
        try {
            Object[] initArgs = ReflectionHelper.args(compositeA, this);
            Method initMethod = ReflectionHelper.method(5964372944796369676L, seed);
            initMethod.invoke(null, initArgs);
            Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(5997304256673933323L, seed).get(null),
                    ReflectionHelper.field(5996924361333887350L, seed).get(null),
                    compositeB,
                    (Consumer<Pair>) rows -> refreshExpansion(optionsModel, rows));
            Method listenMethod = ReflectionHelper.method(5964779943907509112L, seed);
            listenMethod.invoke(optionsModel, listenArgs);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void buildItems(@NotNull long seed, int index, @NotNull OptionsModel optionsModel, List list, boolean initialExpanded) {
        try {
            long compositeA = seed << 32 | (long) index << 32 >>> 32;
            long compositeB = compositeA ^ 0x8dbb25432c1L;
            long compositeC = compositeA ^ 0x691a3e3b5c07L;
            long compositeD = compositeA ^ 0x22b2604c3bd8L;
            long compositeE = compositeA ^ 0x1beec8b6d26dL;
            long compositeF = compositeA ^ 0x75bbcf0619b8L;
            long compositeF_HI = compositeF >>> 32;
            int compositeF_LO = (int) (compositeF << 32 >>> 32);
            long compositeG = compositeA ^ 0x4b0f933f9d8aL;
            long compositeG_HI = compositeG >>> 32;
            int compositeG_LO = (int) (compositeG << 32 >>> 32);
            long compositeH = compositeA ^ 0x4a1976f466ceL;
            int flag = FlowFlags.primary();

            if (optionsModel == null) {
                ReflectionHelper.method(-1434088316243748840L, compositeA).invoke(null, ReflectionHelper.args(1));
            }
            GridBag gb = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
            int firstIndex = initialExpanded ? 1 : 0;

            // 构建选项复选框列表及可展开的说明区域
            if (flag == 0) {
                if (initialExpanded) {
                    Object feedbackInfo = ReflectionHelper.field(-1433891683708357736L, compositeA).get(this);
                    JPanel panel = (JPanel) ReflectionHelper.method(-1434247987379878637L, compositeA)
                            .invoke(feedbackInfo, ReflectionHelper.args(compositeB));
                    add(panel, gb.nextLine().insetBottom(20));
                }

                boolean emptyList = (Boolean) ReflectionHelper.method(-1229427771802945538L, compositeA)
                        .invoke(list, ReflectionHelper.noArgs());
                if (emptyList) {
                    Object feedbackInfo = ReflectionHelper.field(-1433891683708357736L, compositeA).get(this);
                    ReflectionHelper.method(-1411123582113557500L, compositeA).invoke(feedbackInfo,
                            ReflectionHelper.args(compositeC,
                                    ReflectionHelper.field(-1434041556471441120L, compositeA).get(feedbackInfo)));
                    return;
                }
                firstIndex = 0;
            }

            boolean interrupted = false;
            for (int i = firstIndex; i < (Integer) ReflectionHelper.method(-1280619977134775138L, compositeA)
                    .invoke(list, ReflectionHelper.noArgs()); i++) {
                OptionItem item = (OptionItem) ReflectionHelper.method(-1280725680691204458L, compositeA)
                        .invoke(list, ReflectionHelper.args(i));
                Object text = ReflectionHelper.method(-1433933658055009322L, compositeA).invoke(item, ReflectionHelper.noArgs());
                JCheckBox checkBox = (JCheckBox) ReflectionHelper.method(-1315483276131502922L, compositeA)
                        .invoke(null, ReflectionHelper.args(compositeD, text));
                Object itemId = ReflectionHelper.method(-1419973339759626379L, compositeA).invoke(item, ReflectionHelper.noArgs());
                checkBox.setSelected((Boolean) ReflectionHelper.method(-1434375220976505880L, compositeA).invoke(
                        optionsModel,
                        ReflectionHelper.args(itemId, compositeE)));
                checkBox.addActionListener(event -> onCheckBoxToggled(optionsModel, item, checkBox, event));
                GridBag constraints = gb.nextLine();
                if (flag != 0) {
                    interrupted = true;
                    break;
                }

                int size = (Integer) ReflectionHelper.method(-1280619977134775138L, compositeA)
                        .invoke(list, ReflectionHelper.noArgs());
                if (i != size - 1) {
                    constraints = constraints.insetBottom(4);
                }

                add(checkBox, constraints);
                if (i == 0) {
                    Object feedbackInfo = ReflectionHelper.field(-1433891683708357736L, compositeA).get(this);
                    ReflectionHelper.method(-1411123582113557500L, compositeA)
                            .invoke(feedbackInfo, ReflectionHelper.args(compositeC, checkBox));
                }
            }

            if (!interrupted) {
                Object linkText = ReflectionHelper.method(-1238118699889895611L, compositeA).invoke(null,
                        ReflectionHelper.args(compositeF_HI,
                                decrypt(2053473690 + 13476, 2053473690 + 23214, (int) compositeA),
                                compositeF_LO, new Object[0]));
                Object createdPane = ReflectionHelper.method(-1434151299574641425L, compositeA).invoke(null,
                        ReflectionHelper.args(compositeG_HI, linkText, JBUI.Fonts.label(), compositeG_LO));
                ReflectionHelper.field(-1433720817536410785L, compositeA).set(this, createdPane);
                ((JEditorPane) ReflectionHelper.field(-1433720817536410785L, compositeA).get(this))
                        .addHyperlinkListener(new BrowserHyperlinkListener());
                ((JEditorPane) ReflectionHelper.field(-1433720817536410785L, compositeA).get(this)).setVisible(false);
                Object expandedFlag = ReflectionHelper.field(-1433830860566550660L, compositeA).get(this);
                ReflectionHelper.method(-1240253137763130199L, compositeA).invoke(expandedFlag, ReflectionHelper.args(false));
            }

            Object descriptionText = ReflectionHelper.method(-1238118699889895611L, compositeA).invoke(null,
                    ReflectionHelper.args(compositeF_HI,
                            decrypt(2053473690 + 13477, 2053473690 + 19818, (int) compositeA),
                            compositeF_LO, new Object[0]));
            JEditorPane descriptionPane = (JEditorPane) ReflectionHelper.method(-1434151299574641425L, compositeA).invoke(null,
                    ReflectionHelper.args(compositeG_HI, descriptionText, JBUI.Fonts.label(), compositeG_LO));

            descriptionPane.addHyperlinkListener(new DescriptionLinkListener(this));
            descriptionPane.setFont(JBUI.Fonts.smallFont());
            Object arrow = ReflectionHelper.method(-1434321317958784632L, compositeA).invoke(null,
                    ReflectionHelper.args(null, AllIcons.General.ArrowRight, (Runnable) this::toggleExpanded, compositeH));
            ReflectionHelper.field(-1433578092030104301L, compositeA).set(this, arrow);
            Box linkRow = JBBox.createHorizontalBox();
            linkRow.add((ArrowIconLabel) ReflectionHelper.field(-1433578092030104301L, compositeA).get(this));
            linkRow.add(descriptionPane);
            add(linkRow, gb.nextLine().insetTop(15));
            add((JEditorPane) ReflectionHelper.field(-1433720817536410785L, compositeA).get(this), gb.nextLine().insetTop(10));
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void flipExpanded(long seed) {
        try {
            int flag = FlowFlags.secondary();
            AtomicBoolean expandedFlag = (AtomicBoolean) ReflectionHelper.field(6434010128365294124L, seed).get(this);
            boolean shouldExpand = (Boolean) ReflectionHelper.method(6627517020870249103L, seed).invoke(
                    ReflectionHelper.field(6434010128365294124L, seed).get(this), ReflectionHelper.noArgs());
            if (flag != 0) {
                shouldExpand = !shouldExpand;
            }

            ReflectionHelper.method(6600460819523834361L, seed).invoke(expandedFlag, ReflectionHelper.args(shouldExpand));
            if (flag != 0) {
                if (((JEditorPane) ReflectionHelper.field(6434050613325229583L, seed).get(this)) != null) {
                    JEditorPane pane = (JEditorPane) ReflectionHelper.field(6434050613325229583L, seed).get(this);
                    boolean visible = (Boolean) ReflectionHelper.method(6627517020870249103L, seed).invoke(
                            ReflectionHelper.field(6434010128365294124L, seed).get(this), ReflectionHelper.noArgs());
                    pane.setVisible(visible);
                }

                if (((ArrowIconLabel) ReflectionHelper.field(6434192652744906819L, seed).get(this)) != null) {
                    ArrowIconLabel label = (ArrowIconLabel) ReflectionHelper.field(6434192652744906819L, seed).get(this);
                    Icon icon = (Boolean) ReflectionHelper.method(6627517020870249103L, seed).invoke(
                            ReflectionHelper.field(6434010128365294124L, seed).get(this), ReflectionHelper.noArgs())
                            ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
                    label.setIcon(icon);
                }

                ((FeedbackStep) ReflectionHelper.field(6433949996762498760L, seed).get(this)).revalidate();
            }

            ((FeedbackStep) ReflectionHelper.field(6433949996762498760L, seed).get(this)).repaint();
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void toggleExpanded() {
        try {
            long compositeSeed = 134293386236204L;
            Object[] toggleArgs = ReflectionHelper.args(compositeSeed ^ 0x1c49467a4b28L);
            ReflectionHelper.method(1324916153683613612L, compositeSeed).invoke(this, toggleArgs);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void onCheckBoxToggled(OptionsModel optionsModel, OptionItem item, JCheckBox checkBox, ActionEvent event) {
        try {
            long compositeSeed = 120368869349164L;
            long compositeEvent = compositeSeed ^ 0x118350fefaL;
            Object itemId = ReflectionHelper.method(1455514408712982285L, compositeSeed).invoke(item, ReflectionHelper.noArgs());
            ReflectionHelper.method(1468882704239586352L, compositeSeed)
                    .invoke(
                            optionsModel,
                            ReflectionHelper.args(itemId, checkBox.isSelected(), compositeEvent));
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void refreshExpansion(OptionsModel optionsModel, Pair result) {
        try {
            long compositeSeed = 81804192280408L;
            long compositeEvent = compositeSeed ^ 0x1c7effb7800cL;
            long compositeHigh = compositeEvent >>> 32;
            int compositeLow = (int) (compositeEvent << 32 >>> 32);
            List items = (List) result.first;
            Boolean nullableFlag = (Boolean) result.second;

            removeAll();
            ReflectionHelper.method(7788788940824832480L, compositeSeed)
                    .invoke(
                            this,
                            ReflectionHelper.args(compositeHigh,
                                    compositeLow,
                                    optionsModel,
                                    items,
                                    Boolean.TRUE.equals(nullableFlag)));
            ((FeedbackStep) ReflectionHelper.field(7788367949292286868L, compositeSeed).get(this)).revalidate();
            ((FeedbackStep) ReflectionHelper.field(7788367949292286868L, compositeSeed).get(this)).repaint();
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void fail(int index) {
        // 参数为 null 时抛出带格式化消息的 IllegalArgumentException
        long compositeA = 75006832777977L;
        int flag = FlowFlags.primary();
        String message = decrypt(-476046240 - 19663, 476046240 + 23032, (int) compositeA);
        Object[] format = new Object[3];
        format[0] = decrypt(-476046240 - 19664, -476046240 + -(char) -29494, (int) compositeA);
        format[1] = decrypt(-476046240 - 19657, 476046240 + 8493, (int) compositeA);
        if (flag == 0) {
            if (index == 1) {
                format[2] = decrypt(-476046240 - 19659, 476046240 + (char) -31443, (int) compositeA);
            } else {
                format[2] = decrypt(-476046240 - 19658, 476046240 + 14883, (int) compositeA);
            }
        }
        String formatted = String.format(message, format);
        throw new IllegalArgumentException(formatted);
    }

    private static IllegalArgumentException unfreezeClass(IllegalArgumentException ex) {
        return ex;
    }

    // 按需解密字符串表中的条目并缓存结果
    private static String decrypt(int slotBits, int keyBits, int seed) {
        final int combinedIndex = (slotBits ^ seed ^ 0x556a) & 0xFFFF;

        if (decryptedStrings[ combinedIndex ] == null) {
            char[] chars = encryptedStrings[ combinedIndex ].toCharArray();
            int diff;
            switch (( short) (chars[0] & 255)) {
                case 0:
                    diff = 110;
                    break;
                case 1:
                    diff = 193;
                    break;
                case 2:
                    diff = 140;
                    break;
                case 3:
                    diff = 93;
                    break;
                case 4:
                    diff = 13;
                    break;
                case 5:
                    diff = 143;
                    break;
                case 6:
                    diff = 33;
                    break;
                case 7:
                    diff = 147;
                    break;
                case 8:
                    diff = 201;
                    break;
                case 9:
                    diff = 18;
                    break;
                case 10:
                    diff = 146;
                    break;
                case 11:
                    diff = 105;
                    break;
                case 12:
                    diff = 253;
                    break;
                case 13:
                    diff = 109;
                    break;
                case 14:
                    diff = 17;
                    break;
                case 15:
                    diff = 10;
                    break;
                case 16:
                    diff = 112;
                    break;
                case 17:
                    diff = 119;
                    break;
                case 18:
                    diff = 1;
                    break;
                case 19:
                    diff = 235;
                    break;
                case 20:
                    diff = 212;
                    break;
                case 21:
                    diff = 60;
                    break;
                case 22:
                    diff = 154;
                    break;
                case 23:
                    diff = 184;
                    break;
                case 24:
                    diff = 37;
                    break;
                case 25:
                    diff = 2;
                    break;
                case 26:
                    diff = 179;
                    break;
                case 27:
                    diff = 117;
                    break;
                case 28:
                    diff = 34;
                    break;
                case 29:
                    diff = 136;
                    break;
                case 30:
                    diff = 26;
                    break;
                case 31:
                    diff = 190;
                    break;
                case 32:
                    diff = 48;
                    break;
                case 33:
                    diff = 90;
                    break;
                case 34:
                    diff = 121;
                    break;
                case 35:
                    diff = 199;
                    break;
                case 36:
                    diff = 254;
                    break;
                case 37:
                    diff = 133;
                    break;
                case 38:
                    diff = 104;
                    break;
                case 39:
                    diff = 251;
                    break;
                case 40:
                    diff = 75;
                    break;
                case 41:
                    diff = 66;
                    break;
                case 42:
                    diff = 198;
                    break;
                case 43:
                    diff = 227;
                    break;
                case 44:
                    diff = 167;
                    break;
                case 45:
                    diff = 55;
                    break;
                case 46:
                    diff = 123;
                    break;
                case 47:
                    diff = 187;
                    break;
                case 48:
                    diff = 250;
                    break;
                case 49:
                    diff = 248;
                    break;
                case 50:
                    diff = 172;
                    break;
                case 51:
                    diff = 249;
                    break;
                case 52:
                    diff = 87;
                    break;
                case 53:
                    diff = 209;
                    break;
                case 54:
                    diff = 207;
                    break;
                case 55:
                    diff = 21;
                    break;
                case 56:
                    diff = 171;
                    break;
                case 57:
                    diff = 14;
                    break;
                case 58:
                    diff = 68;
                    break;
                case 59:
                    diff = 4;
                    break;
                case 60:
                    diff = 126;
                    break;
                case 61:
                    diff = 148;
                    break;
                case 62:
                    diff = 8;
                    break;
                case 63:
                    diff = 67;
                    break;
                case 64:
                    diff = 65;
                    break;
                case 65:
                    diff = 22;
                    break;
                case 66:
                    diff = 233;
                    break;
                case 67:
                    diff = 165;
                    break;
                case 68:
                    diff = 232;
                    break;
                case 69:
                    diff = 137;
                    break;
                case 70:
                    diff = 70;
                    break;
                case 71:
                    diff = 31;
                    break;
                case 72:
                    diff = 125;
                    break;
                case 73:
                    diff = 107;
                    break;
                case 74:
                    diff = 162;
                    break;
                case 75:
                    diff = 214;
                    break;
                case 76:
                    diff = 108;
                    break;
                case 77:
                    diff = 217;
                    break;
                case 78:
                    diff = 242;
                    break;
                case 79:
                    diff = 82;
                    break;
                case 80:
                    diff = 151;
                    break;
                case 81:
                    diff = 46;
                    break;
                case 82:
                    diff = 95;
                    break;
                case 83:
                    diff = 45;
                    break;
                case 84:
                    diff = 91;
                    break;
                case 85:
                    diff = 74;
                    break;
                case 86:
                    diff = 69;
                    break;
                case 87:
                    diff = 180;
                    break;
                case 88:
                    diff = 247;
                    break;
                case 89:
                    diff = 103;
                    break;
                case 90:
                    diff = 3;
                    break;
                case 91:
                    diff = 78;
                    break;
                case 92:
                    diff = 224;
                    break;
                case 93:
                    diff = 88;
                    break;
                case 94:
                    diff = 122;
                    break;
                case 95:
                    diff = 177;
                    break;
                case 96:
                    diff = 99;
                    break;
                case 97:
                    diff = 218;
                    break;
                case 98:
                    diff = 39;
                    break;
                case 99:
                    diff = 188;
                    break;
                case 100:
                    diff = 5;
                    break;
                case 101:
                    diff = 111;
                    break;
                case 102:
                    diff = 141;
                    break;
                case 103:
                    diff = 83;
                    break;
                case 104:
                    diff = 20;
                    break;
                case 105:
                    diff = 29;
                    break;
                case 106:
                    diff = 130;
                    break;
                case 107:
                    diff = 216;
                    break;
                case 108:
                    diff = 197;
                    break;
                case 109:
                    diff = 52;
                    break;
                case 110:
                    diff = 204;
                    break;
                case 111:
                    diff = 161;
                    break;
                case 112:
                    diff = 238;
                    break;
                case 113:
                    diff = 226;
                    break;
                case 114:
                    diff = 30;
                    break;
                case 115:
                    diff = 194;
                    break;
                case 116:
                    diff = 152;
                    break;
                case 117:
                    diff = 220;
                    break;
                case 118:
                    diff = 200;
                    break;
                case 119:
                    diff = 24;
                    break;
                case 120:
                    diff = 158;
                    break;
                case 121:
                    diff = 211;
                    break;
                case 122:
                    diff = 98;
                    break;
                case 123:
                    diff = 59;
                    break;
                case 124:
                    diff = 169;
                    break;
                case 125:
                    diff = 76;
                    break;
                case 126:
                    diff = 186;
                    break;
                case 127:
                    diff = 35;
                    break;
                case 128:
                    diff = 176;
                    break;
                case 129:
                    diff = 81;
                    break;
                case 130:
                    diff = 153;
                    break;
                case 131:
                    diff = 32;
                    break;
                case 132:
                    diff = 63;
                    break;
                case 133:
                    diff = 231;
                    break;
                case 134:
                    diff = 79;
                    break;
                case 135:
                    diff = 6;
                    break;
                case 136:
                    diff = 9;
                    break;
                case 137:
                    diff = 219;
                    break;
                case 138:
                    diff = 128;
                    break;
                case 139:
                    diff = 56;
                    break;
                case 140:
                    diff = 244;
                    break;
                case 141:
                    diff = 51;
                    break;
                case 142:
                    diff = 11;
                    break;
                case 143:
                    diff = 50;
                    break;
                case 144:
                    diff = 208;
                    break;
                case 145:
                    diff = 138;
                    break;
                case 146:
                    diff = 243;
                    break;
                case 147:
                    diff = 40;
                    break;
                case 148:
                    diff = 150;
                    break;
                case 149:
                    diff = 42;
                    break;
                case 150:
                    diff = 94;
                    break;
                case 151:
                    diff = 237;
                    break;
                case 152:
                    diff = 54;
                    break;
                case 153:
                    diff = 101;
                    break;
                case 154:
                    diff = 84;
                    break;
                case 155:
                    diff = 97;
                    break;
                case 156:
                    diff = 189;
                    break;
                case 157:
                    diff = 134;
                    break;
                case 158:
                    diff = 129;
                    break;
                case 159:
                    diff = 7;
                    break;
                case 160:
                    diff = 159;
                    break;
                case 161:
                    diff = 255;
                    break;
                case 162:
                    diff = 163;
                    break;
                case 163:
                    diff = 192;
                    break;
                case 164:
                    diff = 246;
                    break;
                case 165:
                    diff = 223;
                    break;
                case 166:
                    diff = 145;
                    break;
                case 167:
                    diff = 191;
                    break;
                case 168:
                    diff = 234;
                    break;
                case 169:
                    diff = 164;
                    break;
                case 170:
                    diff = 157;
                    break;
                case 171:
                    diff = 202;
                    break;
                case 172:
                    diff = 25;
                    break;
                case 173:
                    diff = 53;
                    break;
                case 174:
                    diff = 116;
                    break;
                case 175:
                    diff = 156;
                    break;
                case 176:
                    diff = 166;
                    break;
                case 177:
                    diff = 142;
                    break;
                case 178:
                    diff = 135;
                    break;
                case 179:
                    diff = 36;
                    break;
                case 180:
                    diff = 114;
                    break;
                case 181:
                    diff = 196;
                    break;
                case 182:
                    diff = 89;
                    break;
                case 183:
                    diff = 118;
                    break;
                case 184:
                    diff = 181;
                    break;
                case 185:
                    diff = 252;
                    break;
                case 186:
                    diff = 100;
                    break;
                case 187:
                    diff = 215;
                    break;
                case 188:
                    diff = 0;
                    break;
                case 189:
                    diff = 28;
                    break;
                case 190:
                    diff = 195;
                    break;
                case 191:
                    diff = 132;
                    break;
                case 192:
                    diff = 173;
                    break;
                case 193:
                    diff = 144;
                    break;
                case 194:
                    diff = 27;
                    break;
                case 195:
                    diff = 15;
                    break;
                case 196:
                    diff = 115;
                    break;
                case 197:
                    diff = 174;
                    break;
                case 198:
                    diff = 182;
                    break;
                case 199:
                    diff = 96;
                    break;
                case 200:
                    diff = 230;
                    break;
                case 201:
                    diff = 19;
                    break;
                case 202:
                    diff = 229;
                    break;
                case 203:
                    diff = 61;
                    break;
                case 204:
                    diff = 131;
                    break;
                case 205:
                    diff = 92;
                    break;
                case 206:
                    diff = 149;
                    break;
                case 207:
                    diff = 16;
                    break;
                case 208:
                    diff = 85;
                    break;
                case 209:
                    diff = 203;
                    break;
                case 210:
                    diff = 120;
                    break;
                case 211:
                    diff = 44;
                    break;
                case 212:
                    diff = 127;
                    break;
                case 213:
                    diff = 241;
                    break;
                case 214:
                    diff = 245;
                    break;
                case 215:
                    diff = 221;
                    break;
                case 216:
                    diff = 225;
                    break;
                case 217:
                    diff = 222;
                    break;
                case 218:
                    diff = 205;
                    break;
                case 219:
                    diff = 239;
                    break;
                case 220:
                    diff = 183;
                    break;
                case 221:
                    diff = 178;
                    break;
                case 222:
                    diff = 102;
                    break;
                case 223:
                    diff = 113;
                    break;
                case 224:
                    diff = 62;
                    break;
                case 225:
                    diff = 175;
                    break;
                case 226:
                    diff = 57;
                    break;
                case 227:
                    diff = 155;
                    break;
                case 228:
                    diff = 71;
                    break;
                case 229:
                    diff = 124;
                    break;
                case 230:
                    diff = 77;
                    break;
                case 231:
                    diff = 23;
                    break;
                case 232:
                    diff = 206;
                    break;
                case 233:
                    diff = 240;
                    break;
                case 234:
                    diff = 185;
                    break;
                case 235:
                    diff = 41;
                    break;
                case 236:
                    diff = 58;
                    break;
                case 237:
                    diff = 228;
                    break;
                case 238:
                    diff = 236;
                    break;
                case 239:
                    diff = 73;
                    break;
                case 240:
                    diff = 49;
                    break;
                case 241:
                    diff = 170;
                    break;
                case 242:
                    diff = 12;
                    break;
                case 243:
                    diff = 86;
                    break;
                case 244:
                    diff = 213;
                    break;
                case 245:
                    diff = 72;
                    break;
                case 246:
                    diff = 43;
                    break;
                case 247:
                    diff = 47;
                    break;
                case 248:
                    diff = 168;
                    break;
                case 249:
                    diff = 139;
                    break;
                case 250:
                    diff = 64;
                    break;
                case 251:
                    diff = 106;
                    break;
                case 252:
                    diff = 80;
                    break;
                case 253:
                    diff = 160;
                    break;
                case 254:
                    diff = 210;
                    break;
                default:
                    diff = 38;
                    break;
            }

            int randomNum = keyBits ^ seed;
            int keyPrimaryOffset;
            int keySecondaryOffset;

            keyPrimaryOffset = (randomNum & 255) - diff;
            if (keyPrimaryOffset < 0) {
                keyPrimaryOffset += 256;
            }

            keySecondaryOffset = ((randomNum & '\uffff') >>> 8) - diff;
            if (keySecondaryOffset < 0) {
                keySecondaryOffset += 256;
            }

            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ keyPrimaryOffset);
                    keyPrimaryOffset = (keyPrimaryOffset << 5 | keyPrimaryOffset >>> 3) ^ chars[i];
                    keyPrimaryOffset &= 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ keySecondaryOffset);
                    keySecondaryOffset = (keySecondaryOffset << 5 | keySecondaryOffset >>> 3) ^ chars[i];
                    keySecondaryOffset &= 0xFF;
                }
            }

            decryptedStrings[ combinedIndex ] = new String(chars).intern();

        }

        return decryptedStrings[ combinedIndex ];
    }
    // 加密字符串表及其解密结果缓存
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
    static {
        // 分两段解出字符串表，每段使用各自的异或密钥
        String[] table = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '=';
        int offset = -1;
        int key = 123;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] rawCode = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 36;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 59;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                rawCode[pos] = (char) (rawCode[pos] ^ (key ^ mask));
                pos++;
            } while (pos < rawCode.length);
            table[count++] = new String(rawCode).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            key = 85;
            secondPart = true;
        }
        encryptedStrings = table;
        decryptedStrings = new String[7];
    }

    }
