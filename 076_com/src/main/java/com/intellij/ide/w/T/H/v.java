package com.intellij.ide.w.T.H;

import com.intellij.ide.w.L.cq;
import com.intellij.ide.w.T.w.Hp;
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

class v extends V<Hp> {
    @NotNull
    private final com.intellij.ide.w.T.J K;
    @NotNull
    private final com.intellij.ide.w.l i;
    private static final String[] g;
    private static final String[] h;

    // Decodes the encrypted string table used by d(int, int, int).
    static {
        String[] decoded = new String[11];
        int index = 0;
        String data = "";
        int length = ""
                .length();
        char c = '\r';
        int pos = -1;
        l1: while (true) {
            int key = 58;
            pos++;
            String chunk = data.substring(pos, pos + c);
            int mode = -1;
            while (true) {
                int modeCopy = mode;
                int modeAlias = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferAlias = buffer;
                        int keyAlias = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String decodedChunk = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (modeCopy) {
                                case 0:
                                    decoded[index++] = decodedChunk;
                                    if ((pos += c) < length) {
                                        c = data.charAt(pos);
                                        break;
                                    }
                                    g = decoded;
                                    h = new String[11];
                                    break l1;
                                default:
                                    decoded[index++] = decodedChunk;
                                    if ((pos += c) < length) {
                                        c = data.charAt(pos);
                                        continue l1;
                                    }
                                    data = "";
                                    length = ""
                                            .length();
                                    c = '\u0006';
                                    pos = -1;
                                    break;
                            }
                            key = 99;
                            pos++;
                            chunk = data.substring(pos, pos + c);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorKey = keyCopy;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] targetChars = target;
                        int slot = targetIndex;
                        int baseKey = xorKey;
                        char original = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 55;
                                break;
                            case 1:
                                mask = 120;
                                break;
                            case 2:
                                mask = 9;
                                break;
                            case 3:
                                mask = 49;
                                break;
                            case 4:
                                mask = 110;
                                break;
                            case 5:
                                mask = 30;
                                break;
                            default:
                                mask = 127;
                                break;
                        }
                        targetChars[slot] = (char) (original ^ (baseKey ^ mask));
                        charIndex++;
                        if (keyCopy != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = keyCopy;
                        target = buffer;
                        targetIndex = keyCopy;
                    }
                }
            }
        }
    }

    v(@NotNull Hp parent, @NotNull long objectRef, @NotNull com.intellij.ide.w.T.J panelContext) {
        super(objectRef ^ 0x79b98d330ab6L, parent);
        long factoryKey = objectRef ^ 0x384e8daeea80L;
        long serviceKey = objectRef ^ 0x277e5bc8b9daL;
        if (parent == null) {
            s(0);
        }
        if (panelContext == null) {
            s(1);
        }
        try {
            this.K = panelContext;
            Object[] factoryArgs = cq.a(factoryKey);
            Method factoryMethod = cq.d(7910685743192636230L, objectRef);
            Object factory;
            try {
                factory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] serviceArgs = cq.a(serviceKey);
            Method serviceMethod = cq.d(7902003927615969619L, objectRef);
            com.intellij.ide.w.l service;
            try {
                service = (com.intellij.ide.w.l) serviceMethod.invoke(factory, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.i = service;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    JPanel H(long objectRef, byte background) {
        try {
            long aliasRef = objectRef << 8 | (long) background << 56 >>> 56;
            long panelKey = aliasRef ^ 0x4a902ed1ff02L;
            long listenerKey = aliasRef ^ 0x41820170acc1L;
            Object[] panelArgs = cq.a(panelKey);
            Method panelMethod = cq.d(7731676293737206773L, aliasRef);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Hp consentPresenter = (Hp) cq.c(7731587559245443962L, aliasRef).get(this);
                Object[] consentArgs = cq.a(cq.c(7720334616327602500L, aliasRef).get(null), listenerKey,
                        (Consumer<com.intellij.ide.w.T.w.r>) consentObject -> {
                    try {
                        long seed = 4006812933034L;
                        Object[] refreshArgs = cq.a(seed ^ 0x66591adaaefbL, panel);
                        Method refreshMethod = cq.d(6898413459035457896L, seed);
                        try {
                            refreshMethod.invoke(this, refreshArgs);
                            return;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Method consentListen = cq.d(7726964825884010173L, aliasRef);
                try {
                    consentListen.invoke(consentPresenter, consentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Hp selectionPresenter = (Hp) cq.c(7731587559245443962L, aliasRef).get(this);
                Object[] selectionArgs = cq.a(cq.c(7723220715033827056L, aliasRef).get(null), listenerKey,
                        (Consumer<com.intellij.ide.w.i>) actionContext -> {
                    try {
                        long seed = 112400574997975L;
                        Object[] refreshArgs = cq.a(seed ^ 0x3c7be2b9086L, panel);
                        Method refreshMethod = cq.d(7044038713116210965L, seed);
                        try {
                            refreshMethod.invoke(this, refreshArgs);
                            return;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Method selectionListen = cq.d(7726964825884010173L, aliasRef);
                try {
                    selectionListen.invoke(selectionPresenter, selectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Hp acceptedPresenter = (Hp) cq.c(7731587559245443962L, aliasRef).get(this);
                Object[] acceptedArgs = cq.a(cq.c(7668940531035566772L, aliasRef).get(null), listenerKey,
                        (Consumer<Boolean>) bulkMode -> {
                    try {
                        long seed = 109949018209400L;
                        Object[] refreshArgs = cq.a(seed ^ 0x602725f8929L, panel);
                        Method refreshMethod = cq.d(8678003440574541498L, seed);
                        try {
                            refreshMethod.invoke(this, refreshArgs);
                            return;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Method acceptedListen = cq.d(7726964825884010173L, aliasRef);
                try {
                    acceptedListen.invoke(acceptedPresenter, acceptedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (background <= 0 && panel == null) {
                    Object[] reportArgs = cq.a(2);
                    Method reportMethod = cq.d(7891535017193050876L, aliasRef);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void H(@NotNull long userData, @NotNull JPanel targetPanel) {
        try {
            long presenterKey = userData ^ 0x7c4308aa1f78L;
            long presenterRef = presenterKey >>> 8;
            int presenterByte = (int) (presenterKey << 56 >>> 56);
            long valueKey = userData ^ 0x6ae4c6deee2cL;
            long builderKey = userData ^ 0x2d3ff95962c7L;
            long textKey = userData ^ 0x505542e1c2beL;
            long fontKey = userData ^ 0x260dffbb091dL;
            long firstStepKey = userData ^ 0x7c7278cdbba4L;
            long firstStepRef = firstStepKey >>> 8;
            int firstStepByte = (int) (firstStepKey << 56 >>> 56);
            long secondStepKey = userData ^ 0x510be63116bfL;
            long secondStepRef = secondStepKey >>> 8;
            int secondStepByte = (int) (secondStepKey << 56 >>> 56);
            long buildKey = userData ^ 0x4976558889e4L;
            long buildRef = buildKey >>> 8;
            int buildByte = (int) (buildKey << 56 >>> 56);
            long labelKey = userData ^ 0x7133df77c638L;
            long labelRef = labelKey >>> 8;
            int labelByte = (int) (labelKey << 56 >>> 56);
            long buttonKey = userData ^ 0xfed63ae8bc6L;
            long buttonRef = buttonKey >>> 8;
            int buttonByte = (int) (buttonKey << 56 >>> 56);
            long secondLabelKey = userData ^ 0x3ba5b01c7be8L;
            int compactModeFlag = a.w();
            Object consentValue;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        consentValue = targetPanel;
                        if (compactModeFlag == 0) {
                            break l1;
                        }
                        if (consentValue != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] reportArgs = cq.a(3);
                        Method reportMethod = cq.d(-1061436676322259395L, userData);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break l2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                Hp consentPresenter = (Hp) cq.c(-608755238756421701L, userData).get(this);
                Object[] consentArgs = cq.a(presenterRef, (byte) presenterByte,
                        cq.c(-583925525769134715L, userData).get(null));
                Method consentMethod = cq.d(-578631594586827865L, userData);
                try {
                    consentValue = consentMethod.invoke(consentPresenter, consentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.w.T.w.r consentObject = (com.intellij.ide.w.T.w.r) consentValue;
            Hp selectionPresenter = (Hp) cq.c(-608755238756421701L, userData).get(this);
            Object[] selectionArgs = cq.a(presenterRef, (byte) presenterByte,
                    cq.c(-581177742450292175L, userData).get(null));
            Method selectionMethod = cq.d(-578631594586827865L, userData);
            Object selectionValue;
            try {
                selectionValue = selectionMethod.invoke(selectionPresenter, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.w.i consentText = (com.intellij.ide.w.i) selectionValue;
            Hp acceptedPresenter = (Hp) cq.c(-608755238756421701L, userData).get(this);
            Object[] acceptedArgs = cq.a(presenterRef, (byte) presenterByte,
                    cq.c(-671927524563030411L, userData).get(null));
            Method acceptedMethod = cq.d(-578631594586827865L, userData);
            Object acceptedValue;
            try {
                acceptedValue = acceptedMethod.invoke(acceptedPresenter, acceptedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Boolean selectionObject = (Boolean) acceptedValue;
            Object[] valueArgs = cq.a(valueKey);
            Method valueMethod = cq.d(-584022427383286999L, userData);
            Object valueResult;
            try {
                valueResult = valueMethod.invoke(consentObject, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.H.w.w isCompactMode = (com.intellij.H.w.w) valueResult;
            l3: {
                l4: {
                    IllegalArgumentException e;
                    try {
                        if (compactModeFlag == 0) {
                            break l3;
                        }
                        if (isCompactMode != null) {
                            break l4;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        return;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                targetPanel.removeAll();
            }
            GroupLayout layout = new GroupLayout(targetPanel);
            targetPanel.setLayout(layout);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            t builder = new t(builderKey, (com.intellij.ide.w.T.J) cq.c(-1061172031539736247L, userData).get(this));
            Object[] textArgs = cq.a(consentText, textKey);
            Method textMethod = cq.d(-712838378796818641L, userData);
            Object withText;
            try {
                withText = textMethod.invoke(builder, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fontArgs = cq.a(JBFont.regular().biggerOn(7.0F), fontKey);
            Method fontMethod = cq.d(-1061266805383772556L, userData);
            Object withFont;
            try {
                withFont = fontMethod.invoke(withText, fontArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstStepArgs = cq.a(firstStepRef, (byte) firstStepByte);
            Method firstStepMethod = cq.d(-1061644917464806245L, userData);
            Object afterFirstStep;
            try {
                afterFirstStep = firstStepMethod.invoke(withFont, firstStepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondStepArgs = cq.a(secondStepRef, (byte) secondStepByte);
            Method secondStepMethod = cq.d(-1061711827641145703L, userData);
            Object afterSecondStep;
            try {
                afterSecondStep = secondStepMethod.invoke(afterFirstStep, secondStepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = cq.a(isCompactMode, true, buildRef, (byte) buildByte);
            Method buildMethod = cq.d(-713649407808586160L, userData);
            JComponent consentPanel;
            try {
                consentPanel = (JComponent) buildMethod.invoke(afterSecondStep, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            l5: {
                try {
                    horizontalGroup.addComponent(consentPanel);
                    verticalGroup.addComponent(consentPanel).addGap(JBUI.scale(18));
                    int showButtons = compactModeFlag;
                    if (userData >= 0L) {
                        if (showButtons == 0) {
                            return;
                        }
                        showButtons = selectionObject.booleanValue() ? 1 : 0;
                    }
                    if (showButtons == 0) {
                        break l5;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object cancelTexts = cq.c(-1062252664620440183L, userData).get(this);
                Object[] cancelLabelArgs = cq.a(labelRef, consentText, (byte) labelByte);
                Method cancelLabelMethod = cq.d(-646520898290695013L, userData);
                Object cancelLabel;
                try {
                    cancelLabel = cancelLabelMethod.invoke(cancelTexts, cancelLabelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] cancelButtonArgs = cq.a(buttonRef, (byte) buttonByte, cancelLabel);
                Method cancelButtonMethod = cq.d(-689413967198368965L, userData);
                JButton createdCancel;
                try {
                    createdCancel = (JButton) cancelButtonMethod.invoke(this, cancelButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JButton cancelButton = createdCancel;
                cancelButton.addActionListener(event -> {
                    try {
                        long seed = 137280948242524L;
                        long actionKey = seed ^ 0x20b6c5b84eafL;
                        Hp actionPresenter = (Hp) cq.c(-8466664550239333706L, seed).get(this);
                        Object[] actionArgs = cq.a(actionKey);
                        Method actionMethod = cq.d(-8337864442584955716L, seed);
                        try {
                            actionMethod.invoke(actionPresenter, actionArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Object okTexts = cq.c(-1062252664620440183L, userData).get(this);
                Object[] okLabelArgs = cq.a(secondLabelKey, consentText);
                Method okLabelMethod = cq.d(-646381432068044616L, userData);
                Object okLabel;
                try {
                    okLabel = okLabelMethod.invoke(okTexts, okLabelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] okButtonArgs = cq.a(buttonRef, (byte) buttonByte, okLabel);
                Method okButtonMethod = cq.d(-689413967198368965L, userData);
                JButton createdOk;
                try {
                    createdOk = (JButton) okButtonMethod.invoke(this, okButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JButton okButton = createdOk;
                okButton.addActionListener(event -> {
                    try {
                        long seed = 104612465709103L;
                        Object[] confirmArgs = cq.a(consentText, seed ^ 0x2e2b09548659L);
                        Method confirmMethod = cq.d(-7765722376266890153L, seed);
                        try {
                            confirmMethod.invoke(this, confirmArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(cancelButton)
                        .addGap(JBUI.scale(16)).addComponent(okButton));
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(cancelButton).addComponent(okButton));
            }
            targetPanel.revalidate();
            targetPanel.repaint();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void H(@Nullable com.intellij.ide.w.i actionContext, long userData) {
        try {
            long subtitleKey = userData ^ 0x68b10f56fc5fL;
            long subtitleRef = subtitleKey >>> 8;
            int subtitleByte = (int) (subtitleKey << 56 >>> 56);
            long prefixKey = userData ^ 0x4ebce4b045f3L;
            long noTextKey = userData ^ 0x7b545a011001L;
            long titleKey = userData ^ 0x2066408b9567L;
            long messageKey = userData ^ 0x343479c6ac41L;
            long yesTextKey = userData ^ 0x2f57b7e098cfL;
            long fallbackNoKey = userData ^ 0x77759571f3ccL;
            long revokeKey = userData ^ 0x515dbdefb263L;
            Hp presenter = (Hp) cq.c(1489091308902354076L, userData).get(this);
            Object[] subtitleArgs = cq.a(subtitleRef, (byte) subtitleByte,
                    cq.c(1490094560177820688L, userData).get(null));
            Method subtitleMethod = cq.d(1504023413292363904L, userData);
            Object subtitleValue;
            try {
                subtitleValue = subtitleMethod.invoke(presenter, subtitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String subtitle = (String) subtitleValue;
            Object prefixTexts = cq.c(1325476825138906798L, userData).get(this);
            Object[] prefixArgs = cq.a(prefixKey, actionContext);
            Method prefixMethod = cq.d(1325735077999005259L, userData);
            String fetchedPref;
            try {
                fetchedPref = (String) prefixMethod.invoke(prefixTexts, prefixArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String interpretationPref = fetchedPref;
            int legacyFlag = a.H();
            Object noTexts = cq.c(1325476825138906798L, userData).get(this);
            Object[] noTextArgs = cq.a(noTextKey, actionContext);
            Method noTextMethod = cq.d(1325611385995506098L, userData);
            String noText;
            int legacyMode;
            try {
                noText = (String) noTextMethod.invoke(noTexts, noTextArgs);
                legacyMode = legacyFlag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MessageDialogBuilder.YesNo dialog;
            String yesText;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        Object titleTexts = cq.c(1325476825138906798L, userData).get(this);
                        Object[] titleArgs = cq.a(actionContext, titleKey);
                        Method titleMethod = cq.d(1450568142469773661L, userData);
                        String title;
                        try {
                            title = (String) titleMethod.invoke(titleTexts, titleArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object messageTexts = cq.c(1325476825138906798L, userData).get(this);
                        Object[] messageArgs = cq.a(actionContext, messageKey, subtitle);
                        Method messageMethod = cq.d(1450466428494289556L, userData);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(messageTexts, messageArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        dialog = MessageDialogBuilder.yesNo(title, message);
                        yesText = interpretationPref;
                        if (legacyMode != 0) {
                            break l1;
                        }
                        if (yesText != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object yesTexts = cq.c(1325476825138906798L, userData).get(this);
                        Object[] yesTextArgs = cq.a(yesTextKey, actionContext);
                        Method yesTextMethod = cq.d(1450303602035911583L, userData);
                        try {
                            yesText = (String) yesTextMethod.invoke(yesTexts, yesTextArgs);
                            break l1;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                yesText = interpretationPref;
            }
            MessageDialogBuilder.YesNo withYes;
            String noLabel;
            l3: {
                l4: {
                    IllegalArgumentException e;
                    try {
                        withYes = dialog.yesText(yesText);
                        noLabel = noText;
                        if (legacyMode != 0) {
                            break l3;
                        }
                        if (noLabel != null) {
                            break l4;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] fallbackArgs = cq.a(fallbackNoKey,
                                d(175109520 + (char) -29497, 175109520 + (char) -29425, (int) userData),
                                new Object[0]);
                        Method fallbackMethod = cq.d(1725831562898077417L, userData);
                        try {
                            noLabel = (String) fallbackMethod.invoke(null, fallbackArgs);
                            break l3;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                noLabel = noText;
            }
            try {
                MessageDialogBuilder.YesNo withNo = withYes.noText(noLabel);
                if (userData > 0L && withNo.ask(this)) {
                    Hp revokePresenter = (Hp) cq.c(1489091308902354076L, userData).get(this);
                    Object[] revokeArgs = cq.a(revokeKey);
                    Method revokeMethod = cq.d(1324759682361165394L, userData);
                    try {
                        revokeMethod.invoke(revokePresenter, revokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Reports a null argument (codes 0, 1, 3) or a null return value (code 2).
    private static void s(int code) {
        long seed = 32755427619190L;
        int legacyFlag = a.H();
        String format;
        l1: {
            try {
                switch (code) {
                    case 2:
                        break;
                    default:
                        format = d(-2007074910 - -(char) -21068, 2007074910 - (char) -16711, (int) seed);
                        break l1;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            format = d(-2007074910 - -(char) -21069, -2007074910 - -(char) -17279, (int) seed);
        }
        int argCount;
        l3: {
            IllegalArgumentException e;
            try {
                argCount = code;
                if (legacyFlag != 0) {
                    break l3;
                }
                switch (argCount) {
                    case 2:
                        argCount = 2;
                        break l3;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e1) {
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                argCount = 3;
                break l3;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        Object[] args;
        l5: {
            IllegalArgumentException e;
            l6: {
                IllegalArgumentException e1;
                l7: {
                    l8: {
                        IllegalArgumentException e2;
                        l9: {
                            l10: {
                                IllegalArgumentException e3;
                                l11: {
                                    try {
                                        args = new Object[argCount];
                                        if (legacyFlag != 0) {
                                            break l5;
                                        }
                                        switch (code) {
                                            case 1:
                                                break l10;
                                            case 2:
                                                break l8;
                                            case 3:
                                                break l6;
                                            default:
                                                break;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        try {
                                            throw a(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break l11;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = d(-2007074910 - -(char) -21070, -2007074910 - -(char) -6853,
                                                    (int) seed);
                                            if (legacyFlag != 0) {
                                                break l10;
                                            }
                                            break l5;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break l9;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l9;
                                }
                            }
                            try {
                                try {
                                    args[0] = d(-2007074910 - -(char) -21071, -2007074910 - -(char) -12715,
                                            (int) seed);
                                    if (legacyFlag != 0) {
                                        break l8;
                                    }
                                    break l5;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break l7;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break l7;
                        }
                    }
                    try {
                        try {
                            args[0] = d(-2007074910 - -(char) -21072, -2007074910 - -(char) -21973, (int) seed);
                            if (legacyFlag != 0) {
                                break l6;
                            }
                            break l5;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[0] = d(-2007074910 - -(char) -21073, 2007074910 - (char) -28175, (int) seed);
                break l5;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        l13: {
            IllegalArgumentException e;
            try {
                switch (code) {
                    case 2:
                        break;
                    default:
                        args[1] = d(-2007074910 - -(char) -21074, -2006943840 + -(char) -373, (int) seed);
                        if (legacyFlag != 0) {
                            break;
                        }
                        break l13;
                }
            } catch (IllegalArgumentException e1) {
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[1] = d(-2007074910 - -(char) -21059, 2007074910 - (char) -5945, (int) seed);
                break l13;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        l15: {
            IllegalArgumentException e;
            l16: {
                IllegalArgumentException e1;
                l17: {
                    try {
                        switch (code) {
                            case 2:
                                break;
                            case 3:
                                break l16;
                            default:
                                args[2] = d(-2007074910 - -(char) -21060, -2007074910 - -(char) -24737, (int) seed);
                                if (legacyFlag != 0) {
                                    break;
                                }
                                break l15;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break l17;
                        }
                    }
                    try {
                        try {
                            if (legacyFlag != 0) {
                                break l16;
                            }
                            break l15;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[2] = d(-2007074910 - -(char) -21061, -2007074910 - -(char) -23233, (int) seed);
                break l15;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        RuntimeException e;
        l19: {
            String message;
            try {
                message = String.format(format, args);
                switch (code) {
                    case 2:
                        break;
                    default:
                        e = new IllegalArgumentException(message);
                        break l19;
                }
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
            e = new IllegalStateException(message);
        }
        throw e;
    }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decrypts the table entry selected by id and salt, caching the result.
    private static String d(int id, int seed, int salt) {
        int slot = (id ^ salt ^ 0xffff9421) & 0xffff;
        if (h[slot] == null) {
            char[] chars = g[slot].toCharArray();
            int mask;
            switch (chars[0] & 0xff) {
                case 0: mask = 123; break;
                case 1: mask = 186; break;
                case 2: mask = 4; break;
                case 3: mask = 92; break;
                case 4: mask = 118; break;
                case 5: mask = 210; break;
                case 6: mask = 146; break;
                case 7: mask = 227; break;
                case 8: mask = 126; break;
                case 9: mask = 89; break;
                case 10: mask = 101; break;
                case 11: mask = 174; break;
                case 12: mask = 224; break;
                case 13: mask = 5; break;
                case 14: mask = 199; break;
                case 15: mask = 205; break;
                case 16: mask = 236; break;
                case 17: mask = 209; break;
                case 18: mask = 0; break;
                case 19: mask = 215; break;
                case 20: mask = 106; break;
                case 21: mask = 192; break;
                case 22: mask = 254; break;
                case 23: mask = 197; break;
                case 24: mask = 213; break;
                case 25: mask = 235; break;
                case 26: mask = 20; break;
                case 27: mask = 96; break;
                case 28: mask = 6; break;
                case 29: mask = 105; break;
                case 30: mask = 12; break;
                case 31: mask = 85; break;
                case 32: mask = 194; break;
                case 33: mask = 35; break;
                case 34: mask = 164; break;
                case 35: mask = 148; break;
                case 36: mask = 76; break;
                case 37: mask = 19; break;
                case 38: mask = 74; break;
                case 39: mask = 229; break;
                case 40: mask = 203; break;
                case 41: mask = 87; break;
                case 42: mask = 7; break;
                case 43: mask = 36; break;
                case 44: mask = 155; break;
                case 45: mask = 154; break;
                case 46: mask = 245; break;
                case 47: mask = 72; break;
                case 48: mask = 183; break;
                case 49: mask = 1; break;
                case 50: mask = 190; break;
                case 51: mask = 103; break;
                case 52: mask = 129; break;
                case 53: mask = 58; break;
                case 54: mask = 109; break;
                case 55: mask = 132; break;
                case 56: mask = 133; break;
                case 57: mask = 204; break;
                case 58: mask = 217; break;
                case 59: mask = 95; break;
                case 60: mask = 152; break;
                case 61: mask = 34; break;
                case 62: mask = 230; break;
                case 63: mask = 91; break;
                case 64: mask = 21; break;
                case 65: mask = 65; break;
                case 66: mask = 238; break;
                case 67: mask = 145; break;
                case 68: mask = 25; break;
                case 69: mask = 231; break;
                case 70: mask = 14; break;
                case 71: mask = 136; break;
                case 72: mask = 233; break;
                case 73: mask = 42; break;
                case 74: mask = 28; break;
                case 75: mask = 216; break;
                case 76: mask = 175; break;
                case 77: mask = 250; break;
                case 78: mask = 166; break;
                case 79: mask = 46; break;
                case 80: mask = 207; break;
                case 81: mask = 67; break;
                case 82: mask = 242; break;
                case 83: mask = 27; break;
                case 84: mask = 130; break;
                case 85: mask = 214; break;
                case 86: mask = 165; break;
                case 87: mask = 172; break;
                case 88: mask = 102; break;
                case 89: mask = 59; break;
                case 90: mask = 220; break;
                case 91: mask = 131; break;
                case 92: mask = 32; break;
                case 93: mask = 39; break;
                case 94: mask = 176; break;
                case 95: mask = 137; break;
                case 96: mask = 80; break;
                case 97: mask = 127; break;
                case 98: mask = 13; break;
                case 99: mask = 3; break;
                case 100: mask = 47; break;
                case 101: mask = 16; break;
                case 102: mask = 211; break;
                case 103: mask = 232; break;
                case 104: mask = 2; break;
                case 105: mask = 147; break;
                case 106: mask = 249; break;
                case 107: mask = 37; break;
                case 108: mask = 53; break;
                case 109: mask = 160; break;
                case 110: mask = 222; break;
                case 111: mask = 79; break;
                case 112: mask = 112; break;
                case 113: mask = 124; break;
                case 114: mask = 107; break;
                case 115: mask = 114; break;
                case 116: mask = 212; break;
                case 117: mask = 140; break;
                case 118: mask = 121; break;
                case 119: mask = 219; break;
                case 120: mask = 189; break;
                case 121: mask = 208; break;
                case 122: mask = 62; break;
                case 123: mask = 187; break;
                case 124: mask = 71; break;
                case 125: mask = 122; break;
                case 126: mask = 64; break;
                case 127: mask = 49; break;
                case 128: mask = 44; break;
                case 129: mask = 56; break;
                case 130: mask = 252; break;
                case 131: mask = 10; break;
                case 132: mask = 11; break;
                case 133: mask = 50; break;
                case 134: mask = 22; break;
                case 135: mask = 138; break;
                case 136: mask = 94; break;
                case 137: mask = 73; break;
                case 138: mask = 104; break;
                case 139: mask = 191; break;
                case 140: mask = 77; break;
                case 141: mask = 161; break;
                case 142: mask = 30; break;
                case 143: mask = 201; break;
                case 144: mask = 26; break;
                case 145: mask = 181; break;
                case 146: mask = 57; break;
                case 147: mask = 246; break;
                case 148: mask = 195; break;
                case 149: mask = 142; break;
                case 150: mask = 144; break;
                case 151: mask = 253; break;
                case 152: mask = 70; break;
                case 153: mask = 116; break;
                case 154: mask = 184; break;
                case 155: mask = 185; break;
                case 156: mask = 66; break;
                case 157: mask = 247; break;
                case 158: mask = 8; break;
                case 159: mask = 139; break;
                case 160: mask = 86; break;
                case 161: mask = 63; break;
                case 162: mask = 134; break;
                case 163: mask = 221; break;
                case 164: mask = 223; break;
                case 165: mask = 218; break;
                case 166: mask = 158; break;
                case 167: mask = 52; break;
                case 168: mask = 38; break;
                case 169: mask = 99; break;
                case 170: mask = 255; break;
                case 171: mask = 43; break;
                case 172: mask = 178; break;
                case 173: mask = 68; break;
                case 174: mask = 84; break;
                case 175: mask = 100; break;
                case 176: mask = 110; break;
                case 177: mask = 113; break;
                case 178: mask = 150; break;
                case 179: mask = 61; break;
                case 180: mask = 188; break;
                case 181: mask = 237; break;
                case 182: mask = 169; break;
                case 183: mask = 240; break;
                case 184: mask = 45; break;
                case 185: mask = 23; break;
                case 186: mask = 177; break;
                case 187: mask = 159; break;
                case 188: mask = 251; break;
                case 189: mask = 244; break;
                case 190: mask = 153; break;
                case 191: mask = 156; break;
                case 192: mask = 151; break;
                case 193: mask = 69; break;
                case 194: mask = 182; break;
                case 195: mask = 171; break;
                case 196: mask = 200; break;
                case 197: mask = 54; break;
                case 198: mask = 228; break;
                case 199: mask = 135; break;
                case 200: mask = 241; break;
                case 201: mask = 83; break;
                case 202: mask = 162; break;
                case 203: mask = 9; break;
                case 204: mask = 108; break;
                case 205: mask = 248; break;
                case 206: mask = 55; break;
                case 207: mask = 143; break;
                case 208: mask = 41; break;
                case 209: mask = 120; break;
                case 210: mask = 81; break;
                case 211: mask = 202; break;
                case 212: mask = 29; break;
                case 213: mask = 141; break;
                case 214: mask = 243; break;
                case 215: mask = 234; break;
                case 216: mask = 225; break;
                case 217: mask = 125; break;
                case 218: mask = 40; break;
                case 219: mask = 18; break;
                case 220: mask = 163; break;
                case 221: mask = 180; break;
                case 222: mask = 111; break;
                case 223: mask = 157; break;
                case 224: mask = 173; break;
                case 225: mask = 196; break;
                case 226: mask = 179; break;
                case 227: mask = 170; break;
                case 228: mask = 90; break;
                case 229: mask = 15; break;
                case 230: mask = 193; break;
                case 231: mask = 149; break;
                case 232: mask = 48; break;
                case 233: mask = 198; break;
                case 234: mask = 128; break;
                case 235: mask = 31; break;
                case 236: mask = 51; break;
                case 237: mask = 168; break;
                case 238: mask = 75; break;
                case 239: mask = 97; break;
                case 240: mask = 117; break;
                case 241: mask = 33; break;
                case 242: mask = 226; break;
                case 243: mask = 78; break;
                case 244: mask = 60; break;
                case 245: mask = 119; break;
                case 246: mask = 167; break;
                case 247: mask = 115; break;
                case 248: mask = 239; break;
                case 249: mask = 98; break;
                case 250: mask = 24; break;
                case 251: mask = 82; break;
                case 252: mask = 93; break;
                case 253: mask = 206; break;
                case 254: mask = 17; break;
                default: mask = 88; break;
            }
            int base = mask;
            int mixed;
            int evenKey = ((mixed = seed ^ salt) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int pos = i;
                char c = chars[pos];
                if (parity == 0) {
                    chars[pos] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[pos] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            h[slot] = new String(chars).intern();
        }
        return h[slot];
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
