package com.intellij.ide.a.D.B;

import com.intellij.ide.a.D.a.ah;
import com.intellij.ide.a.D.ak;
import com.intellij.ide.dynamicplugins.sa;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class C extends p<ah> {
    @NotNull
    private final ak t;
    @NotNull
    private final com.intellij.ide.a.y f;
    private static final String[] i;
    private static final String[] j;

    // Decodes the encrypted string table in chunks; the first part uses key 64, the second key 17.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\r';
        int position = -1;
        int key = 64;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 68;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                data = "";
                dataLength = ""
                        .length();
                chunkLength = '\u0006';
                position = -1;
                key = 17;
                lastPart = true;
            }
        }
        i = decoded;
        j = new String[11];
    }

    C(@NotNull ah model, @NotNull long key, @NotNull ak actionBinder) {
        super(key ^ 0xb6aaacade1aL, model);
        long packed = key ^ 0x18b2c52be3dcL;
        int packedHigh = (int) (packed >>> 48);
        int packedMiddle = (int) (packed << 16 >>> 48);
        int packedLow = (int) (packed << 32 >>> 32);
        long createKey = key ^ 0x32bfadfe01adL;
        try {
            this.t = actionBinder;
            Object[] factoryArgs = sa.a((char) packedHigh, (short) packedMiddle, packedLow);
            Method factoryGetter = sa.d(6204472064854907617L, key);
            Object factory;
            try {
                factory = factoryGetter.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] createArgs = sa.a(createKey);
            Method create = sa.d(6231781936841993861L, key);
            com.intellij.ide.a.y created;
            try {
                created = (com.intellij.ide.a.y) create.invoke(factory, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            f = created;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    JPanel a_6(long key) {
        try {
            long panelKey = key ^ 0x1a39f07ff95fL;
            long listenerKey = key ^ 0x42c06e404ea3L;
            Object[] panelArgs = sa.a(panelKey);
            Method createPanel = sa.d(-5921537535853955602L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ah changeModel = (ah) sa.c(-5921198608061261142L, key).get(this);
            Object[] changeArgs = sa.a(sa.c(-5927985721665193593L, key).get(null),
                    (Consumer<com.intellij.ide.a.D.a.f>) changeEvent -> {
                try {
                    long lambdaKey = 135638219770663L;
                    Object[] refreshArgs = sa.a(panel, lambdaKey ^ 0x45adf8d0273aL);
                    Method refresh = sa.d(5706510125371292987L, lambdaKey);
                    try {
                        refresh.invoke(this, refreshArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, listenerKey);
            Method addChangeListener = sa.d(-5934879810844307126L, key);
            try {
                addChangeListener.invoke(changeModel, changeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ah contextModel = (ah) sa.c(-5921198608061261142L, key).get(this);
            Object[] contextArgs = sa.a(sa.c(-5931154770543980196L, key).get(null),
                    (Consumer<com.intellij.ide.a.U>) actionContext -> {
                try {
                    long lambdaKey = 49088401186046L;
                    Object[] refreshArgs = sa.a(panel, lambdaKey ^ 0x12540b8f70e3L);
                    Method refresh = sa.d(1794912327216376546L, lambdaKey);
                    try {
                        refresh.invoke(this, refreshArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, listenerKey);
            Method addContextListener = sa.d(-5934879810844307126L, key);
            try {
                addContextListener.invoke(contextModel, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ah flagModel = (ah) sa.c(-5921198608061261142L, key).get(this);
            Object[] flagArgs = sa.a(sa.c(-5984986183045796690L, key).get(null), (Consumer<Boolean>) askFlag -> {
                try {
                    long lambdaKey = 56759791425612L;
                    Object[] refreshArgs = sa.a(panel, lambdaKey ^ 0xd6e280cf451L);
                    Method refresh = sa.d(-7180197432122134960L, lambdaKey);
                    try {
                        refresh.invoke(this, refreshArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, listenerKey);
            Method addFlagListener = sa.d(-5934879810844307126L, key);
            try {
                addFlagListener.invoke(flagModel, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void a(@NotNull JPanel panel, long key) {
        try {
            long valueKey = key ^ 0x7fa2eee11961L;
            long filterKey = key ^ 0x85ff27098c2L;
            long builderPacked = key ^ 0x16181e211b07L;
            int builderHigh = (int) (builderPacked >>> 48);
            int builderMiddle = (int) (builderPacked << 16 >>> 48);
            int builderLow = (int) (builderPacked << 32 >>> 32);
            long contextPacked = key ^ 0x56a8278dd96cL;
            int contextHigh = (int) (contextPacked >>> 48);
            int contextMiddle = (int) (contextPacked << 16 >>> 48);
            int contextLow = (int) (contextPacked << 32 >>> 32);
            long fontKey = key ^ 0x31784cfdee27L;
            long stylePacked = key ^ 0x4485a62b06dbL;
            int styleHigh = (int) (stylePacked >>> 48);
            int styleMiddle = (int) (stylePacked << 16 >>> 48);
            int styleLow = (int) (stylePacked << 32 >>> 32);
            long buildKey = key ^ 0x7ca3d3d7bab5L;
            long componentKey = key ^ 0x688e821ce660L;
            long primaryTextKey = key ^ 0x5c2682bcc95aL;
            long buttonPacked = key ^ 0x3854cc8775b7L;
            int buttonHigh = (int) (buttonPacked >>> 48);
            int buttonMiddle = (int) (buttonPacked << 16 >>> 48);
            int buttonLow = (int) (buttonPacked << 32 >>> 32);
            long secondaryTextKey = key ^ 0x756e4b329e97L;
            boolean flag = O.B();
            Object changeValue;
            if (flag) {
                changeValue = panel;
            } else {
                ah changeModel = (ah) sa.c(7980934305203640760L, key).get(this);
                Object[] changeArgs = sa.a(sa.c(7974120321480538773L, key).get(null), valueKey);
                Method changeGetter = sa.d(7977234151682009759L, key);
                try {
                    changeValue = changeGetter.invoke(changeModel, changeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.a.D.a.f changeEvent = (com.intellij.ide.a.D.a.f) changeValue;
            ah contextModel = (ah) sa.c(7980934305203640760L, key).get(this);
            Object[] contextArgs = sa.a(sa.c(7971963302722933326L, key).get(null), valueKey);
            Method contextGetter = sa.d(7977234151682009759L, key);
            Object contextValue;
            try {
                contextValue = contextGetter.invoke(contextModel, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.a.U actionContext = (com.intellij.ide.a.U) contextValue;
            ah flagModel = (ah) sa.c(7980934305203640760L, key).get(this);
            Object[] flagArgs = sa.a(sa.c(8062387321195196348L, key).get(null), valueKey);
            Method flagGetter = sa.d(7977234151682009759L, key);
            Object flagValue;
            try {
                flagValue = flagGetter.invoke(flagModel, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Boolean askFlag = (Boolean) flagValue;
            Object[] filterArgs = sa.a(filterKey);
            Method filterGetter = sa.d(7973642010559233023L, key);
            Object filterValue;
            try {
                filterValue = filterGetter.invoke(changeEvent, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.licensing.O.a filter = (com.intellij.licensing.O.a) filterValue;
            if (!flag) {
                if (filter == null) {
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
            al builder = new al((char) builderHigh, (ak) sa.c(7496325034667847447L, key).get(this),
                    (short) builderMiddle, builderLow);
            Object[] withContextArgs = sa.a((char) contextHigh, (short) contextMiddle, contextLow, actionContext);
            Method withContext = sa.d(8023161479737104785L, key);
            Object contextStep;
            try {
                contextStep = withContext.invoke(builder, withContextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] withFontArgs = sa.a(fontKey, JBFont.regular().biggerOn(7.0F));
            Method withFont = sa.d(7496391496056349751L, key);
            Object fontStep;
            try {
                fontStep = withFont.invoke(contextStep, withFontArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] withStyleArgs = sa.a((char) styleHigh, (short) styleMiddle, styleLow);
            Method withStyle = sa.d(7496487567132697771L, key);
            Object styleStep;
            try {
                styleStep = withStyle.invoke(fontStep, withStyleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = sa.a(buildKey);
            Method build = sa.d(7497151138162531329L, key);
            Object built;
            try {
                built = build.invoke(styleStep, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] componentArgs = sa.a(filter, true, componentKey);
            Method createComponent = sa.d(8023040852767045040L, key);
            JComponent component;
            try {
                component = (JComponent) createComponent.invoke(built, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            horizontalGroup.addComponent(component);
            verticalGroup.addComponent(component).addGap(JBUI.scale(18));
            boolean showButtons = flag;
            if (key >= 0L) {
                if (showButtons) {
                    return;
                }
                showButtons = askFlag;
            }
            if (showButtons) {
                Object primaryTexts = sa.c(7496547264696999593L, key).get(this);
                Object[] primaryTextArgs = sa.a(actionContext, primaryTextKey);
                Method primaryTextGetter = sa.d(7947725112811141483L, key);
                Object primaryText;
                try {
                    primaryText = primaryTextGetter.invoke(primaryTexts, primaryTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] primaryButtonArgs = sa.a(primaryText, (char) buttonHigh, (short) buttonMiddle, buttonLow);
                Method createPrimaryButton = sa.d(8024724190516309556L, key);
                JButton primaryButton;
                try {
                    primaryButton = (JButton) createPrimaryButton.invoke(this, primaryButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                primaryButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 121646431022159L;
                        long actionKey = lambdaKey ^ 0x41fcbd7860f5L;
                        ah actionModel = (ah) sa.c(3356212125748107754L, lambdaKey).get(this);
                        Object[] actionArgs = sa.a(actionKey);
                        Method action = sa.d(2907411252567502636L, lambdaKey);
                        try {
                            action.invoke(actionModel, actionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Object secondaryTexts = sa.c(7496547264696999593L, key).get(this);
                Object[] secondaryTextArgs = sa.a(actionContext, secondaryTextKey);
                Method secondaryTextGetter = sa.d(7947262721943597716L, key);
                Object secondaryText;
                try {
                    secondaryText = secondaryTextGetter.invoke(secondaryTexts, secondaryTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondaryButtonArgs = sa.a(secondaryText, (char) buttonHigh, (short) buttonMiddle, buttonLow);
                Method createSecondaryButton = sa.d(8024724190516309556L, key);
                JButton secondaryButton;
                try {
                    secondaryButton = (JButton) createSecondaryButton.invoke(this, secondaryButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                secondaryButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 131591236507994L;
                        Object[] confirmArgs = sa.a(actionContext, lambdaKey ^ 0x2618f702e67L);
                        Method confirm = sa.d(6722974694702830629L, lambdaKey);
                        try {
                            confirm.invoke(this, confirmArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(primaryButton)
                        .addGap(JBUI.scale(16)).addComponent(secondaryButton));
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(primaryButton).addComponent(secondaryButton));
            }
            panel.revalidate();
            panel.repaint();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void a(@Nullable com.intellij.ide.a.U actionContext, long key) {
        try {
            long modelTextKey = key ^ 0x349c5a410241L;
            long yesPacked = key ^ 0x7600a2a0dcb8L;
            int yesHigh = (int) (yesPacked >>> 48);
            int yesMiddle = (int) (yesPacked << 16 >>> 48);
            int yesLow = (int) (yesPacked << 32 >>> 32);
            long noPacked = key ^ 0x41b96ffa5888L;
            int noHigh = (int) (noPacked >>> 48);
            int noMiddle = (int) (noPacked << 16 >>> 48);
            int noLow = (int) (noPacked << 32 >>> 32);
            long titleKey = key ^ 0x108ebdcec7a4L;
            long messageKey = key ^ 0x76c2eb5be4d3L;
            long defaultYesKey = key ^ 0x3e50ff9285b7L;
            long defaultNoPacked = key ^ 0x6c66ce8f9cL;
            int defaultNoHigh = (int) (defaultNoPacked >>> 48);
            int defaultNoMiddle = (int) (defaultNoPacked << 16 >>> 48);
            int defaultNoLow = (int) (defaultNoPacked << 32 >>> 32);
            long confirmKey = key ^ 0x10b53f632df0L;
            ah model = (ah) sa.c(8494266401111163544L, key).get(this);
            Object[] modelTextArgs = sa.a(sa.c(8494108339633434331L, key).get(null), modelTextKey);
            Method modelTextGetter = sa.d(8472571675727032767L, key);
            Object modelTextValue;
            try {
                modelTextValue = modelTextGetter.invoke(model, modelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String modelText = (String) modelTextValue;
            boolean flag = O.D();
            Object yesTexts = sa.c(8298266293817099657L, key).get(this);
            Object[] yesArgs = sa.a((char) yesHigh, actionContext, (short) yesMiddle, yesLow);
            Method yesGetter = sa.d(8298199245096523824L, key);
            String yesText;
            try {
                yesText = (String) yesGetter.invoke(yesTexts, yesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object noTexts = sa.c(8298266293817099657L, key).get(this);
            Object[] noArgs = sa.a(actionContext, (char) noHigh, (short) noMiddle, noLow);
            Method noGetter = sa.d(8298377414918501188L, key);
            String noText;
            try {
                noText = (String) noGetter.invoke(noTexts, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object titleTexts = sa.c(8298266293817099657L, key).get(this);
            Object[] titleArgs = sa.a(actionContext, titleKey);
            Method titleGetter = sa.d(8460801712609963073L, key);
            String title;
            try {
                title = (String) titleGetter.invoke(titleTexts, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object messageTexts = sa.c(8298266293817099657L, key).get(this);
            Object[] messageArgs = sa.a(actionContext, modelText, messageKey);
            Method messageGetter = sa.d(8460746864984842160L, key);
            String message;
            try {
                message = (String) messageGetter.invoke(messageTexts, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MessageDialogBuilder.YesNo yesNoBuilder = MessageDialogBuilder.yesNo(title, message);
            String yesLabel = yesText;
            if (flag && yesLabel == null) {
                Object defaultYesTexts = sa.c(8298266293817099657L, key).get(this);
                Object[] defaultYesArgs = sa.a(actionContext, defaultYesKey);
                Method defaultYesGetter = sa.d(8460595089507805620L, key);
                try {
                    yesLabel = (String) defaultYesGetter.invoke(defaultYesTexts, defaultYesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            MessageDialogBuilder.YesNo withYes = yesNoBuilder.yesText(yesLabel);
            String noLabel = noText;
            if (flag && noLabel == null) {
                Object[] defaultNoArgs = sa.a((char) defaultNoHigh, (short) defaultNoMiddle,
                        d(-141031320 - -12089, 141031320 + 1169, (int) key), defaultNoLow, new Object[0]);
                Method defaultNoGetter = sa.d(8554615936277754861L, key);
                try {
                    noLabel = (String) defaultNoGetter.invoke(null, defaultNoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            MessageDialogBuilder.YesNo withNo = withYes.noText(noLabel);
            if (key > 0L && withNo.ask(this)) {
                ah confirmModel = (ah) sa.c(8494266401111163544L, key).get(this);
                Object[] confirmArgs = sa.a(confirmKey);
                Method confirm = sa.d(8298312951654250940L, key);
                try {
                    confirm.invoke(confirmModel, confirmArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Returns the decoded string table entry, decoding and caching it on first use.
    private static String d(int id, int seed, int salt) {
        int index = (id ^ salt ^ 0x409c) & 0xffff;
        if (j[index] == null) {
            char[] chars = C.i[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 178;
                    break;
                case 1:
                    offset = 216;
                    break;
                case 2:
                    offset = 212;
                    break;
                case 3:
                    offset = 179;
                    break;
                case 4:
                    offset = 65;
                    break;
                case 5:
                    offset = 20;
                    break;
                case 6:
                    offset = 209;
                    break;
                case 7:
                    offset = 119;
                    break;
                case 8:
                    offset = 232;
                    break;
                case 9:
                    offset = 155;
                    break;
                case 10:
                    offset = 221;
                    break;
                case 11:
                    offset = 195;
                    break;
                case 12:
                    offset = 145;
                    break;
                case 13:
                    offset = 100;
                    break;
                case 14:
                    offset = 163;
                    break;
                case 15:
                    offset = 34;
                    break;
                case 16:
                    offset = 47;
                    break;
                case 17:
                    offset = 171;
                    break;
                case 18:
                    offset = 3;
                    break;
                case 19:
                    offset = 249;
                    break;
                case 20:
                    offset = 53;
                    break;
                case 21:
                    offset = 190;
                    break;
                case 22:
                    offset = 2;
                    break;
                case 23:
                    offset = 246;
                    break;
                case 24:
                    offset = 247;
                    break;
                case 25:
                    offset = 137;
                    break;
                case 26:
                    offset = 44;
                    break;
                case 27:
                    offset = 203;
                    break;
                case 28:
                    offset = 74;
                    break;
                case 29:
                    offset = 92;
                    break;
                case 30:
                    offset = 217;
                    break;
                case 31:
                    offset = 214;
                    break;
                case 32:
                    offset = 141;
                    break;
                case 33:
                    offset = 83;
                    break;
                case 34:
                    offset = 175;
                    break;
                case 35:
                    offset = 39;
                    break;
                case 36:
                    offset = 199;
                    break;
                case 37:
                    offset = 129;
                    break;
                case 38:
                    offset = 231;
                    break;
                case 39:
                    offset = 75;
                    break;
                case 40:
                    offset = 167;
                    break;
                case 41:
                    offset = 40;
                    break;
                case 42:
                    offset = 1;
                    break;
                case 43:
                    offset = 120;
                    break;
                case 44:
                    offset = 5;
                    break;
                case 45:
                    offset = 11;
                    break;
                case 46:
                    offset = 98;
                    break;
                case 47:
                    offset = 248;
                    break;
                case 48:
                    offset = 52;
                    break;
                case 49:
                    offset = 130;
                    break;
                case 50:
                    offset = 55;
                    break;
                case 51:
                    offset = 211;
                    break;
                case 52:
                    offset = 106;
                    break;
                case 53:
                    offset = 144;
                    break;
                case 54:
                    offset = 206;
                    break;
                case 55:
                    offset = 205;
                    break;
                case 56:
                    offset = 215;
                    break;
                case 57:
                    offset = 187;
                    break;
                case 58:
                    offset = 17;
                    break;
                case 59:
                    offset = 56;
                    break;
                case 60:
                    offset = 236;
                    break;
                case 61:
                    offset = 108;
                    break;
                case 62:
                    offset = 165;
                    break;
                case 63:
                    offset = 182;
                    break;
                case 64:
                    offset = 161;
                    break;
                case 65:
                    offset = 64;
                    break;
                case 66:
                    offset = 228;
                    break;
                case 67:
                    offset = 226;
                    break;
                case 68:
                    offset = 16;
                    break;
                case 69:
                    offset = 123;
                    break;
                case 70:
                    offset = 4;
                    break;
                case 71:
                    offset = 23;
                    break;
                case 72:
                    offset = 204;
                    break;
                case 73:
                    offset = 210;
                    break;
                case 74:
                    offset = 29;
                    break;
                case 75:
                    offset = 213;
                    break;
                case 76:
                    offset = 67;
                    break;
                case 77:
                    offset = 57;
                    break;
                case 78:
                    offset = 27;
                    break;
                case 79:
                    offset = 7;
                    break;
                case 80:
                    offset = 245;
                    break;
                case 81:
                    offset = 0;
                    break;
                case 82:
                    offset = 227;
                    break;
                case 83:
                    offset = 220;
                    break;
                case 84:
                    offset = 149;
                    break;
                case 85:
                    offset = 157;
                    break;
                case 86:
                    offset = 243;
                    break;
                case 87:
                    offset = 201;
                    break;
                case 88:
                    offset = 87;
                    break;
                case 89:
                    offset = 225;
                    break;
                case 90:
                    offset = 229;
                    break;
                case 91:
                    offset = 124;
                    break;
                case 92:
                    offset = 166;
                    break;
                case 93:
                    offset = 32;
                    break;
                case 94:
                    offset = 105;
                    break;
                case 95:
                    offset = 188;
                    break;
                case 96:
                    offset = 95;
                    break;
                case 97:
                    offset = 148;
                    break;
                case 98:
                    offset = 109;
                    break;
                case 99:
                    offset = 162;
                    break;
                case 100:
                    offset = 177;
                    break;
                case 101:
                    offset = 79;
                    break;
                case 102:
                    offset = 81;
                    break;
                case 103:
                    offset = 230;
                    break;
                case 104:
                    offset = 33;
                    break;
                case 105:
                    offset = 12;
                    break;
                case 106:
                    offset = 15;
                    break;
                case 107:
                    offset = 63;
                    break;
                case 108:
                    offset = 116;
                    break;
                case 109:
                    offset = 160;
                    break;
                case 110:
                    offset = 127;
                    break;
                case 111:
                    offset = 153;
                    break;
                case 112:
                    offset = 36;
                    break;
                case 113:
                    offset = 82;
                    break;
                case 114:
                    offset = 197;
                    break;
                case 115:
                    offset = 254;
                    break;
                case 116:
                    offset = 233;
                    break;
                case 117:
                    offset = 50;
                    break;
                case 118:
                    offset = 239;
                    break;
                case 119:
                    offset = 46;
                    break;
                case 120:
                    offset = 234;
                    break;
                case 121:
                    offset = 49;
                    break;
                case 122:
                    offset = 139;
                    break;
                case 123:
                    offset = 71;
                    break;
                case 124:
                    offset = 189;
                    break;
                case 125:
                    offset = 91;
                    break;
                case 126:
                    offset = 244;
                    break;
                case 127:
                    offset = 66;
                    break;
                case 128:
                    offset = 113;
                    break;
                case 129:
                    offset = 164;
                    break;
                case 130:
                    offset = 73;
                    break;
                case 131:
                    offset = 222;
                    break;
                case 132:
                    offset = 111;
                    break;
                case 133:
                    offset = 198;
                    break;
                case 134:
                    offset = 9;
                    break;
                case 135:
                    offset = 194;
                    break;
                case 136:
                    offset = 170;
                    break;
                case 137:
                    offset = 128;
                    break;
                case 138:
                    offset = 207;
                    break;
                case 139:
                    offset = 85;
                    break;
                case 140:
                    offset = 103;
                    break;
                case 141:
                    offset = 61;
                    break;
                case 142:
                    offset = 72;
                    break;
                case 143:
                    offset = 6;
                    break;
                case 144:
                    offset = 192;
                    break;
                case 145:
                    offset = 93;
                    break;
                case 146:
                    offset = 186;
                    break;
                case 147:
                    offset = 202;
                    break;
                case 148:
                    offset = 135;
                    break;
                case 149:
                    offset = 28;
                    break;
                case 150:
                    offset = 151;
                    break;
                case 151:
                    offset = 158;
                    break;
                case 152:
                    offset = 200;
                    break;
                case 153:
                    offset = 14;
                    break;
                case 154:
                    offset = 152;
                    break;
                case 155:
                    offset = 193;
                    break;
                case 156:
                    offset = 181;
                    break;
                case 157:
                    offset = 133;
                    break;
                case 158:
                    offset = 250;
                    break;
                case 159:
                    offset = 251;
                    break;
                case 160:
                    offset = 191;
                    break;
                case 161:
                    offset = 252;
                    break;
                case 162:
                    offset = 84;
                    break;
                case 163:
                    offset = 237;
                    break;
                case 164:
                    offset = 19;
                    break;
                case 165:
                    offset = 101;
                    break;
                case 166:
                    offset = 60;
                    break;
                case 167:
                    offset = 80;
                    break;
                case 168:
                    offset = 51;
                    break;
                case 169:
                    offset = 18;
                    break;
                case 170:
                    offset = 184;
                    break;
                case 171:
                    offset = 134;
                    break;
                case 172:
                    offset = 70;
                    break;
                case 173:
                    offset = 154;
                    break;
                case 174:
                    offset = 37;
                    break;
                case 175:
                    offset = 58;
                    break;
                case 176:
                    offset = 208;
                    break;
                case 177:
                    offset = 38;
                    break;
                case 178:
                    offset = 30;
                    break;
                case 179:
                    offset = 131;
                    break;
                case 180:
                    offset = 48;
                    break;
                case 181:
                    offset = 97;
                    break;
                case 182:
                    offset = 42;
                    break;
                case 183:
                    offset = 241;
                    break;
                case 184:
                    offset = 31;
                    break;
                case 185:
                    offset = 180;
                    break;
                case 186:
                    offset = 45;
                    break;
                case 187:
                    offset = 185;
                    break;
                case 188:
                    offset = 235;
                    break;
                case 189:
                    offset = 21;
                    break;
                case 190:
                    offset = 126;
                    break;
                case 191:
                    offset = 224;
                    break;
                case 192:
                    offset = 94;
                    break;
                case 193:
                    offset = 104;
                    break;
                case 194:
                    offset = 240;
                    break;
                case 195:
                    offset = 88;
                    break;
                case 196:
                    offset = 96;
                    break;
                case 197:
                    offset = 223;
                    break;
                case 198:
                    offset = 110;
                    break;
                case 199:
                    offset = 140;
                    break;
                case 200:
                    offset = 54;
                    break;
                case 201:
                    offset = 114;
                    break;
                case 202:
                    offset = 10;
                    break;
                case 203:
                    offset = 99;
                    break;
                case 204:
                    offset = 13;
                    break;
                case 205:
                    offset = 136;
                    break;
                case 206:
                    offset = 142;
                    break;
                case 207:
                    offset = 8;
                    break;
                case 208:
                    offset = 143;
                    break;
                case 209:
                    offset = 107;
                    break;
                case 210:
                    offset = 89;
                    break;
                case 211:
                    offset = 115;
                    break;
                case 212:
                    offset = 112;
                    break;
                case 213:
                    offset = 146;
                    break;
                case 214:
                    offset = 24;
                    break;
                case 215:
                    offset = 253;
                    break;
                case 216:
                    offset = 169;
                    break;
                case 217:
                    offset = 176;
                    break;
                case 218:
                    offset = 122;
                    break;
                case 219:
                    offset = 25;
                    break;
                case 220:
                    offset = 59;
                    break;
                case 221:
                    offset = 102;
                    break;
                case 222:
                    offset = 255;
                    break;
                case 223:
                    offset = 196;
                    break;
                case 224:
                    offset = 173;
                    break;
                case 225:
                    offset = 218;
                    break;
                case 226:
                    offset = 86;
                    break;
                case 227:
                    offset = 35;
                    break;
                case 228:
                    offset = 117;
                    break;
                case 229:
                    offset = 172;
                    break;
                case 230:
                    offset = 77;
                    break;
                case 231:
                    offset = 147;
                    break;
                case 232:
                    offset = 43;
                    break;
                case 233:
                    offset = 69;
                    break;
                case 234:
                    offset = 26;
                    break;
                case 235:
                    offset = 168;
                    break;
                case 236:
                    offset = 150;
                    break;
                case 237:
                    offset = 125;
                    break;
                case 238:
                    offset = 76;
                    break;
                case 239:
                    offset = 219;
                    break;
                case 240:
                    offset = 121;
                    break;
                case 241:
                    offset = 174;
                    break;
                case 242:
                    offset = 118;
                    break;
                case 243:
                    offset = 78;
                    break;
                case 244:
                    offset = 238;
                    break;
                case 245:
                    offset = 41;
                    break;
                case 246:
                    offset = 68;
                    break;
                case 247:
                    offset = 183;
                    break;
                case 248:
                    offset = 159;
                    break;
                case 249:
                    offset = 62;
                    break;
                case 250:
                    offset = 242;
                    break;
                case 251:
                    offset = 22;
                    break;
                case 252:
                    offset = 156;
                    break;
                case 253:
                    offset = 138;
                    break;
                case 254:
                    offset = 132;
                    break;
                default:
                    offset = 90;
                    break;
            }
            int keyBase = seed ^ salt;
            int evenKey = (keyBase & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((keyBase & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            j[index] = new String(chars).intern();
        }
        return j[index];
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
