package com.intellij.ide.D.M.d;

import com.intellij.ide.D.M.D.e;
import com.intellij.ide.D.M.Dz;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.u;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class v extends B<com.intellij.ide.D.M.D.A> {

    @NotNull
    private final Dz V;
    private static final String[] h;
    private static final String[] i;

    // Decodes the packed string table read by d()
    static {
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0017';
        int pos = -1;
        int key = 66;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask = switch (index % 7) {
                    case 0 -> 77;
                    case 1 -> 16;
                    case 2 -> 86;
                    case 3 -> 127;
                    case 4 -> 54;
                    case 5 -> 86;
                    default -> 47;
                };
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            pos = -1;
            key = 75;
            lastPart = true;
        }
        h = decoded;
        i = new String[12];
    }

    v(@NotNull char keyHigh, @NotNull int keyMiddle, int keyLow, @NotNull com.intellij.ide.D.M.D.A rootEntity,
            @NotNull Dz context) {
        long key = ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48)
                ^ 0x5c25b3edf2c5L;
        int superKeyHigh = (int) (key >>> 48);
        int superKeyMiddle = (int) (key << 16 >>> 32);
        int superKeyLow = (int) (key << 48 >>> 48);
        if (rootEntity == null) {
            J(0);
        }
        if (context == null) {
            J(1);
        }
        super(rootEntity, (char) superKeyHigh, superKeyMiddle, superKeyLow);
        V = context;
    }

    @NotNull
    @Override
    JPanel D(long contextId) {
        try {
            long panelKey = contextId ^ 0x3be2c7717e22L;
            long listenerKey = contextId ^ 0x6ccf32f50298L;
            Object[] panelArgs = u.a(panelKey);
            Method createPanel = u.d(-345598308873868871L, contextId);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                com.intellij.ide.D.M.D.A firstModel = (com.intellij.ide.D.M.D.A) u.c(-344371977043342801L, contextId)
                        .get(this);
                Object[] firstArgs = u.a(u.c(-337157761864672728L, contextId).get(null), listenerKey,
                        (Consumer<e>) value -> {
                            try {
                                long lambdaKey = 59531390561753L;
                                Object[] refreshArgs = u.a(panel, lambdaKey ^ 0x53d902c9bba4L);
                                Method refresh = u.d(3337195369281728449L, lambdaKey);
                                try {
                                    refresh.invoke(this, refreshArgs);
                                    return;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                Method firstListen = u.d(-334392390031122940L, contextId);
                try {
                    firstListen.invoke(firstModel, firstArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                com.intellij.ide.D.M.D.A secondModel = (com.intellij.ide.D.M.D.A) u.c(-344371977043342801L, contextId)
                        .get(this);
                Object[] secondArgs = u.a(u.c(-349677722742486195L, contextId).get(null), listenerKey,
                        (Consumer<com.intellij.ide.D.R>) value -> {
                            try {
                                long lambdaKey = 106242256064754L;
                                Object[] refreshArgs = u.a(panel, lambdaKey ^ 0x55dca44468fL);
                                Method refresh = u.d(-3207883426198695190L, lambdaKey);
                                try {
                                    refresh.invoke(this, refreshArgs);
                                    return;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                Method secondListen = u.d(-334392390031122940L, contextId);
                try {
                    secondListen.invoke(secondModel, secondArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                com.intellij.ide.D.M.D.A thirdModel = (com.intellij.ide.D.M.D.A) u.c(-344371977043342801L, contextId)
                        .get(this);
                Object[] thirdArgs = u.a(u.c(-365849564034042766L, contextId).get(null), listenerKey,
                        (Consumer<Boolean>) value -> {
                            try {
                                long lambdaKey = 90515093482428L;
                                Object[] refreshArgs = u.a(panel, lambdaKey ^ 0x37af1654fdc1L);
                                Method refresh = u.d(7509046456750238116L, lambdaKey);
                                try {
                                    refresh.invoke(this, refreshArgs);
                                    return;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                Method thirdListen = u.d(-334392390031122940L, contextId);
                try {
                    thirdListen.invoke(thirdModel, thirdArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (contextId >= 0L && panel == null) {
                    Object[] reportArgs = u.a(2);
                    Method report = u.d(-366478616838143713L, contextId);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void D(@NotNull JPanel panel, long contextId) {
        try {
            long modelKey = contextId ^ 0x4cc630a54002L;
            long contentKey = contextId ^ 0x736c50e877ecL;
            int contentKeyHigh = (int) (contentKey >>> 48);
            int contentKeyMiddle = (int) (contentKey << 16 >>> 32);
            int contentKeyLow = (int) (contentKey << 48 >>> 48);
            long viewKey = contextId ^ 0x6cf0449245c7L;
            long textKey = contextId ^ 0xa59f9b30c0fL;
            long fontKey = contextId ^ 0x55c63fe1d69bL;
            long firstOptionKey = contextId ^ 0x19c4354514a0L;
            long secondOptionKey = contextId ^ 0x4fa8534abd5bL;
            long buildKey = contextId ^ 0x19ed08fa9dddL;
            long messageKey = contextId ^ 0x7a470a958705L;
            long buttonKey = contextId ^ 0x3059069e5f8cL;
            String marker = a.D();
            Object stateValue = panel;
            if (marker != null) {
                if (stateValue == null) {
                    Object[] reportArgs = u.a(3);
                    Method report = u.d(-7639760431901479409L, contextId);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                com.intellij.ide.D.M.D.A stateModel = (com.intellij.ide.D.M.D.A) u.c(-7770797894931520193L, contextId)
                        .get(this);
                Object[] stateArgs = u.a(modelKey, u.c(-7763586510071188168L, contextId).get(null));
                Method readState = u.d(-7761922688443477243L, contextId);
                try {
                    stateValue = readState.invoke(stateModel, stateArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            e state = (e) stateValue;
            com.intellij.ide.D.M.D.A textModel = (com.intellij.ide.D.M.D.A) u.c(-7770797894931520193L, contextId)
                    .get(this);
            Object[] textArgs = u.a(modelKey, u.c(-7767110631992695715L, contextId).get(null));
            Method readText = u.d(-7761922688443477243L, contextId);
            Object textValue;
            try {
                textValue = readText.invoke(textModel, textArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            com.intellij.ide.D.R text = (com.intellij.ide.D.R) textValue;
            com.intellij.ide.D.M.D.A buttonsModel = (com.intellij.ide.D.M.D.A) u.c(-7770797894931520193L, contextId)
                    .get(this);
            Object[] buttonsArgs = u.a(modelKey, u.c(-7639193226825458846L, contextId).get(null));
            Method readButtons = u.d(-7761922688443477243L, contextId);
            Object buttonsValue;
            try {
                buttonsValue = readButtons.invoke(buttonsModel, buttonsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Boolean showButtons = (Boolean) buttonsValue;
            Object[] contentArgs = u.a((char) contentKeyHigh, contentKeyMiddle, contentKeyLow);
            Method readContent = u.d(-7763403251488223161L, contextId);
            Object contentValue;
            try {
                contentValue = readContent.invoke(state, contentArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            com.intellij.D.s.d content = (com.intellij.D.s.d) contentValue;
            if (marker != null) {
                if (content == null) {
                    return;
                }
                panel.removeAll();
            }
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            w view = new w(viewKey, (Dz) u.c(-7639541741220493652L, contextId).get(this));
            Object[] textStepArgs = u.a(textKey, text);
            Method textStep = u.d(-7779814749064525714L, contextId);
            Object withText;
            try {
                withText = textStep.invoke(view, textStepArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] fontStepArgs = u.a(fontKey, JBFont.regular().biggerOn(7.0F));
            Method fontStep = u.d(-7639642529986853019L, contextId);
            Object withFont;
            try {
                withFont = fontStep.invoke(withText, fontStepArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstOptionArgs = u.a(firstOptionKey);
            Method firstOption = u.d(-7641113888231174305L, contextId);
            Object withFirstOption;
            try {
                withFirstOption = firstOption.invoke(withFont, firstOptionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] secondOptionArgs = u.a(secondOptionKey);
            Method secondOption = u.d(-7641144825386352969L, contextId);
            Object withSecondOption;
            try {
                withSecondOption = secondOption.invoke(withFirstOption, secondOptionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] buildArgs = u.a(buildKey, content);
            Method build = u.d(-7780324986895000290L, contextId);
            JComponent component;
            try {
                component = (JComponent) build.invoke(withSecondOption, buildArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            horizontalGroup.addComponent(component);
            verticalGroup.addComponent(component).addGap(JBUI.scale(18));
            if (marker == null) {
                return;
            }
            if (showButtons) {
                Object[] leftMessageArgs = u.a(d(-1180023210 - -(char) -26501, 1180023210 - (char) -31071,
                        (int) contextId), messageKey, new Object[0]);
                Method leftMessage = u.d(-7553325376875105873L, contextId);
                Object leftText;
                try {
                    leftText = leftMessage.invoke(null, leftMessageArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] leftButtonArgs = u.a(leftText, buttonKey);
                Method createLeftButton = u.d(-7772308035444715836L, contextId);
                JButton leftButton;
                try {
                    leftButton = (JButton) createLeftButton.invoke(null, leftButtonArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                leftButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 51209433546470L;
                        long actionKey = lambdaKey ^ 0x4ba259f81d33L;
                        com.intellij.ide.D.M.D.A model = (com.intellij.ide.D.M.D.A) u.c(8985770954012626340L,
                                lambdaKey).get(this);
                        Object[] actionArgs = u.a(actionKey);
                        Method action = u.d(9038379786001731723L, lambdaKey);
                        try {
                            action.invoke(model, actionArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Object[] rightMessageArgs = u.a(d(-1180023210 - -(char) -26502, 1180023210 - 15414, (int) contextId),
                        messageKey, new Object[0]);
                Method rightMessage = u.d(-7553325376875105873L, contextId);
                Object rightText;
                try {
                    rightText = rightMessage.invoke(null, rightMessageArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] rightButtonArgs = u.a(rightText, buttonKey);
                Method createRightButton = u.d(-7772308035444715836L, contextId);
                JButton rightButton;
                try {
                    rightButton = (JButton) createRightButton.invoke(null, rightButtonArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                rightButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 45509638415134L;
                        long actionKey = lambdaKey ^ 0x1ce99263f17aL;
                        int actionKeyHigh = (int) (actionKey >>> 48);
                        int actionKeyMiddle = (int) (actionKey << 16 >>> 32);
                        int actionKeyLow = (int) (actionKey << 48 >>> 48);
                        com.intellij.ide.D.M.D.A model = (com.intellij.ide.D.M.D.A) u.c(-2212436310185045924L,
                                lambdaKey).get(this);
                        Object[] actionArgs = u.a((char) actionKeyHigh, actionKeyMiddle, actionKeyLow);
                        Method action = u.d(-2263413466571827079L, lambdaKey);
                        try {
                            action.invoke(model, actionArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(leftButton)
                        .addGap(JBUI.scale(16)).addComponent(rightButton));
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(leftButton).addComponent(rightButton));
            }
            panel.revalidate();
            panel.repaint();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds and throws the failure for the given check index
    private static void J(int index) {
        long key = 65775948513861L;
        String marker = a.D();
        String format;
        if (index == 2) {
            format = d(-1475586060 + -(char) -13046, 1475586060 + (char) -13545, (int) key);
        } else {
            format = d(-1475586060 + -(char) -13047, -1475586060 + -(char) -26711, (int) key);
        }
        int size;
        if (marker == null) {
            size = index;
        } else if (index == 2) {
            size = 2;
        } else {
            size = 3;
        }
        Object[] args = new Object[size];
        if (marker != null) {
            switch (index) {
                case 1:
                    args[0] = d(-1475586060 + -(char) -13048, 1475586060 + (char) -18989, (int) key);
                    break;
                case 2:
                    args[0] = d(-1475586060 + -(char) -13051, -1475586060 + -(char) -12073, (int) key);
                    break;
                case 3:
                    args[0] = d(-1475586060 + -(char) -13050, -1475586060 + -(char) -12119, (int) key);
                    break;
                default:
                    args[0] = d(-1475586060 + -(char) -13049, -1475586060 + -(char) -21198, (int) key);
                    break;
            }
        }
        if (index != 2) {
            args[1] = d(-1475586060 + -(char) -13037, 1475586060 + (char) -12487, (int) key);
        }
        if (index == 2 || marker == null) {
            args[1] = d(-1475586060 + -(char) -13036, 1475586060 + (char) -31274, (int) key);
        }
        if (index != 2 && index != 3) {
            args[2] = d(-1475586060 + -(char) -13039, 1475586060 + (char) -26418, (int) key);
        }
        if (index == 3 || marker == null) {
            args[2] = d(-1475586060 + -(char) -13038, -1475586060 + -(char) -31313, (int) key);
        }
        String message = String.format(format, args);
        if (index == 2) {
            throw new IllegalStateException(message);
        }
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException a(IllegalArgumentException ex) {
        return ex;
    }

    // Decodes the table entry picked by id and key on first use and caches it
    private static String d(int id, int seed, int key) {
        int index = (id ^ key ^ 0x48ac) & 0xffff;
        if (v.i[index] == null) {
            char[] chars = h[index].toCharArray();
            int offset = switch (chars[0] & 0xff) {
                case 0 -> 83;
                case 1 -> 234;
                case 2 -> 135;
                case 3 -> 8;
                case 4 -> 19;
                case 5 -> 140;
                case 6 -> 175;
                case 7 -> 27;
                case 8 -> 136;
                case 9 -> 236;
                case 10 -> 69;
                case 11 -> 196;
                case 12 -> 123;
                case 13 -> 114;
                case 14 -> 23;
                case 15 -> 2;
                case 16 -> 153;
                case 17 -> 30;
                case 18 -> 84;
                case 19 -> 159;
                case 20 -> 240;
                case 21 -> 22;
                case 22 -> 127;
                case 23 -> 14;
                case 24 -> 67;
                case 25 -> 222;
                case 26 -> 132;
                case 27 -> 65;
                case 28 -> 64;
                case 29 -> 42;
                case 30 -> 204;
                case 31 -> 146;
                case 32 -> 97;
                case 33 -> 98;
                case 34 -> 217;
                case 35 -> 34;
                case 36 -> 92;
                case 37 -> 111;
                case 38 -> 93;
                case 39 -> 43;
                case 40 -> 20;
                case 41 -> 61;
                case 42 -> 219;
                case 43 -> 129;
                case 44 -> 21;
                case 45 -> 202;
                case 46 -> 11;
                case 47 -> 215;
                case 48 -> 29;
                case 49 -> 227;
                case 50 -> 251;
                case 51 -> 35;
                case 52 -> 170;
                case 53 -> 102;
                case 54 -> 206;
                case 55 -> 142;
                case 56 -> 238;
                case 57 -> 87;
                case 58 -> 82;
                case 59 -> 176;
                case 60 -> 126;
                case 61 -> 213;
                case 62 -> 134;
                case 63 -> 230;
                case 64 -> 6;
                case 65 -> 226;
                case 66 -> 253;
                case 67 -> 77;
                case 68 -> 163;
                case 69 -> 199;
                case 70 -> 91;
                case 71 -> 105;
                case 72 -> 118;
                case 73 -> 241;
                case 74 -> 10;
                case 75 -> 169;
                case 76 -> 124;
                case 77 -> 109;
                case 78 -> 116;
                case 79 -> 165;
                case 80 -> 154;
                case 81 -> 75;
                case 82 -> 17;
                case 83 -> 7;
                case 84 -> 122;
                case 85 -> 192;
                case 86 -> 205;
                case 87 -> 252;
                case 88 -> 49;
                case 89 -> 212;
                case 90 -> 106;
                case 91 -> 250;
                case 92 -> 139;
                case 93 -> 113;
                case 94 -> 24;
                case 95 -> 156;
                case 96 -> 131;
                case 97 -> 100;
                case 98 -> 52;
                case 99 -> 130;
                case 100 -> 179;
                case 101 -> 237;
                case 102 -> 187;
                case 103 -> 147;
                case 104 -> 143;
                case 105 -> 183;
                case 106 -> 60;
                case 107 -> 221;
                case 108 -> 245;
                case 109 -> 162;
                case 110 -> 141;
                case 111 -> 58;
                case 112 -> 54;
                case 113 -> 218;
                case 114 -> 90;
                case 115 -> 188;
                case 116 -> 137;
                case 117 -> 181;
                case 118 -> 108;
                case 119 -> 13;
                case 120 -> 168;
                case 121 -> 254;
                case 122 -> 41;
                case 123 -> 5;
                case 124 -> 115;
                case 125 -> 121;
                case 126 -> 209;
                case 127 -> 46;
                case 128 -> 229;
                case 129 -> 145;
                case 130 -> 45;
                case 131 -> 242;
                case 132 -> 173;
                case 133 -> 99;
                case 134 -> 1;
                case 135 -> 247;
                case 136 -> 200;
                case 137 -> 53;
                case 138 -> 160;
                case 139 -> 157;
                case 140 -> 72;
                case 141 -> 95;
                case 142 -> 186;
                case 143 -> 177;
                case 144 -> 232;
                case 145 -> 110;
                case 146 -> 201;
                case 147 -> 149;
                case 148 -> 40;
                case 149 -> 48;
                case 150 -> 128;
                case 151 -> 151;
                case 152 -> 104;
                case 153 -> 28;
                case 154 -> 249;
                case 155 -> 4;
                case 156 -> 231;
                case 157 -> 117;
                case 158 -> 228;
                case 159 -> 56;
                case 160 -> 26;
                case 161 -> 193;
                case 162 -> 44;
                case 163 -> 32;
                case 164 -> 62;
                case 165 -> 120;
                case 166 -> 79;
                case 167 -> 85;
                case 168 -> 119;
                case 169 -> 9;
                case 170 -> 191;
                case 171 -> 55;
                case 172 -> 15;
                case 173 -> 223;
                case 174 -> 224;
                case 175 -> 243;
                case 176 -> 167;
                case 177 -> 214;
                case 178 -> 89;
                case 179 -> 66;
                case 180 -> 133;
                case 181 -> 71;
                case 182 -> 208;
                case 183 -> 195;
                case 184 -> 57;
                case 185 -> 107;
                case 186 -> 220;
                case 187 -> 180;
                case 188 -> 152;
                case 189 -> 63;
                case 190 -> 125;
                case 191 -> 33;
                case 192 -> 88;
                case 193 -> 150;
                case 194 -> 158;
                case 195 -> 210;
                case 196 -> 50;
                case 197 -> 172;
                case 198 -> 101;
                case 199 -> 178;
                case 200 -> 184;
                case 201 -> 86;
                case 202 -> 31;
                case 203 -> 36;
                case 204 -> 211;
                case 205 -> 246;
                case 206 -> 164;
                case 207 -> 70;
                case 208 -> 155;
                case 209 -> 68;
                case 210 -> 189;
                case 211 -> 166;
                case 212 -> 197;
                case 213 -> 138;
                case 214 -> 144;
                case 215 -> 225;
                case 216 -> 51;
                case 217 -> 203;
                case 218 -> 37;
                case 219 -> 81;
                case 220 -> 76;
                case 221 -> 207;
                case 222 -> 182;
                case 223 -> 73;
                case 224 -> 78;
                case 225 -> 216;
                case 226 -> 0;
                case 227 -> 244;
                case 228 -> 235;
                case 229 -> 96;
                case 230 -> 18;
                case 231 -> 16;
                case 232 -> 25;
                case 233 -> 47;
                case 234 -> 74;
                case 235 -> 148;
                case 236 -> 255;
                case 237 -> 12;
                case 238 -> 171;
                case 239 -> 94;
                case 240 -> 39;
                case 241 -> 194;
                case 242 -> 239;
                case 243 -> 3;
                case 244 -> 190;
                case 245 -> 112;
                case 246 -> 59;
                case 247 -> 38;
                case 248 -> 185;
                case 249 -> 161;
                case 250 -> 248;
                case 251 -> 103;
                case 252 -> 80;
                case 253 -> 233;
                case 254 -> 198;
                default -> 174;
            };
            int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
                }
            }
            v.i[index] = new String(chars).intern();
        }
        return v.i[index];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
