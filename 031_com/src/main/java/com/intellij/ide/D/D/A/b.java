package com.intellij.ide.D.D.A;

import com.intellij.ide.D.C.bo;
import com.intellij.ide.D.D.D.D9;
import com.intellij.ide.D.D.D.Dm;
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

class b extends P<D9> {
    @NotNull
    private final com.intellij.ide.D.D.Z I;
    @NotNull
    private final com.intellij.ide.D.T P;
    private static final String[] d;
    private static final String[] h;

    // Decodes the encoded string table into d and prepares the cache h.
    static {
        String[] table = new String[11];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\r';
        int position = -1;
        outer: while (true) {
            int salt = 44;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                char[] buffer = chunk.toCharArray();
                int charCount = buffer.length;
                int index = 0;
                int activeSalt = salt;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (charCount <= index) {
                            String decoded = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    d = table;
                                    h = new String[11];
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            salt = 63;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixSalt = activeSalt;
                    char[] target = buffer;
                    int slot = index;
                    while (true) {
                        char original = target[slot];
                        int keyByte;
                        switch (index % 7) {
                            case 0:
                                keyByte = 110;
                                break;
                            case 1:
                                keyByte = 9;
                                break;
                            case 2:
                                keyByte = 17;
                                break;
                            case 3:
                                keyByte = 42;
                                break;
                            case 4:
                                keyByte = 120;
                                break;
                            case 5:
                                keyByte = 68;
                                break;
                            default:
                                keyByte = 3;
                                break;
                        }
                        target[slot] = (char) (original ^ (mixSalt ^ keyByte));
                        index++;
                        if (activeSalt != 0) {
                            pending = 1;
                            break;
                        }
                        mixSalt = activeSalt;
                        target = buffer;
                        slot = activeSalt;
                    }
                }
            }
        }
    }

    b(@NotNull long key, @NotNull D9 model, @NotNull com.intellij.ide.D.D.Z context) {
        long superKey = key ^ 0x3b9a4d1df1bbL;
        long providerKey = key ^ 0x29642ed83959L;
        long factoryKey = key ^ 0x2f7fb4c5873bL;
        if (model == null) {
            C(0);
        }
        if (context == null) {
            C(1);
        }
        super(model, superKey);
        try {
            I = context;
            Object[] providerArgs = bo.a(providerKey);
            Method providerMethod = bo.d(-8204315379706709370L, key);
            Object provider;
            try {
                provider = providerMethod.invoke(null, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] factoryArgs = bo.a(factoryKey);
            Method factoryMethod = bo.d(-8195000271189735149L, key);
            com.intellij.ide.D.T factory;
            try {
                factory = (com.intellij.ide.D.T) factoryMethod.invoke(provider, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            P = factory;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    JPanel D_7(int keyHigh, int keyMid, byte keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long panelKey = key ^ 0x64fbb4a5dd30L;
            long listenerKey = key ^ 0x13590651d234L;
            Object[] args = bo.a(panelKey);
            Method method = bo.d(-418762339791668054L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // Rebuild the panel whenever one of the three watched properties changes.
                D9 firstModel = (D9) bo.c(-418813084184145825L, key).get(this);
                Object[] firstArgs = bo.a(listenerKey, bo.c(-407566695618289819L, key).get(null), (Consumer<Dm>) entry -> {
                    try {
                        long lambdaKey = 59976212047562L;
                        long callKey = lambdaKey ^ 0xf4a1e506441L;
                        Object[] callArgs = bo.a((int) (callKey >>> 32), panel, (int) (callKey << 32 >>> 40),
                                (byte) (int) (callKey << 56 >>> 56));
                        Method callMethod = bo.d(7123586619332572863L, lambdaKey);
                        try {
                            callMethod.invoke(this, callArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Method firstSubscribe = bo.d(-412167256717080856L, key);
                try {
                    firstSubscribe.invoke(firstModel, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                D9 secondModel = (D9) bo.c(-418813084184145825L, key).get(this);
                Object[] secondArgs = bo.a(listenerKey, bo.c(-409130153083459131L, key).get(null),
                        (Consumer<com.intellij.ide.D.c>) target -> {
                    try {
                        long lambdaKey = 128969978332420L;
                        long callKey = lambdaKey ^ 0x4c8a7b3ec78fL;
                        Object[] callArgs = bo.a((int) (callKey >>> 32), panel, (int) (callKey << 32 >>> 40),
                                (byte) (int) (callKey << 56 >>> 56));
                        Method callMethod = bo.d(-4534470023419947663L, lambdaKey);
                        try {
                            callMethod.invoke(this, callArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Method secondSubscribe = bo.d(-412167256717080856L, key);
                try {
                    secondSubscribe.invoke(secondModel, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                D9 thirdModel = (D9) bo.c(-418813084184145825L, key).get(this);
                Object[] thirdArgs = bo.a(listenerKey, bo.c(-355350781064133726L, key).get(null), (Consumer<Boolean>) visible -> {
                    try {
                        long lambdaKey = 84938827351446L;
                        long callKey = lambdaKey ^ 0x74860e21c71dL;
                        Object[] callArgs = bo.a((int) (callKey >>> 32), panel, (int) (callKey << 32 >>> 40),
                                (byte) (int) (callKey << 56 >>> 56));
                        Method callMethod = bo.d(-4503481405636176413L, lambdaKey);
                        try {
                            callMethod.invoke(this, callArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Method thirdSubscribe = bo.d(-412167256717080856L, key);
                try {
                    thirdSubscribe.invoke(thirdModel, thirdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (keyLow < 0 && panel == null) {
                    Object[] reportArgs = bo.a(2);
                    Method reportMethod = bo.d(-218323402847117114L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException caught) {
                throw a(caught);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void D(@NotNull int keyHigh, @NotNull JPanel panel, int keyMid, byte keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long propertyKey = key ^ 0x16fc7171cc27L;
            long contentKey = key ^ 0x6c98d9bd8d07L;
            long builderKey = key ^ 0x1be2c0b0d63bL;
            long targetKey = key ^ 0x53beacca05c0L;
            int targetKeyHigh = (int) (targetKey >>> 32);
            int targetKeyMid = (int) (targetKey << 32 >>> 40);
            int targetKeyLow = (int) (targetKey << 56 >>> 56);
            long fontKey = key ^ 0x1d5796fcb432L;
            long optionKey = key ^ 0x3330d8245bc2L;
            long finishKey = key ^ 0x23c605ff7c91L;
            long componentKey = key ^ 0x1b70225c2622L;
            int componentKeyHigh = (int) (componentKey >>> 32);
            int componentKeyMid = (int) (componentKey << 32 >>> 40);
            int componentKeyLow = (int) (componentKey << 56 >>> 56);
            long labelKey = key ^ 0x4860067ee1d4L;
            int labelKeyHigh = (int) (labelKey >>> 32);
            int labelKeyMid = (int) (labelKey << 32 >>> 40);
            int labelKeyLow = (int) (labelKey << 56 >>> 56);
            long buttonKey = key ^ 0x13f594ef9d35L;
            long secondLabelKey = key ^ 0x4d8c7c9a103dL;
            com.intellij.ide.D.J[] flags = W.D();
            Object state;
            resolve: {
                checkPanel: {
                    IllegalArgumentException failure;
                    try {
                        state = panel;
                        if (flags == null) {
                            break resolve;
                        }
                        if (state != null) {
                            break checkPanel;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] args = bo.a(3);
                        Method method = bo.d(477238856075795105L, key);
                        try {
                            method.invoke(null, args);
                            break checkPanel;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                D9 model = (D9) bo.c(24542798588340792L, key).get(this);
                Object[] args = bo.a(propertyKey, bo.c(17779156492854530L, key).get(null));
                Method method = bo.d(9631199474458556L, key);
                try {
                    state = method.invoke(model, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Dm entry = (Dm) state;
            D9 model = (D9) bo.c(24542798588340792L, key).get(this);
            Object[] targetArgs = bo.a(propertyKey, bo.c(15015448345236386L, key).get(null));
            Method targetMethod = bo.d(9631199474458556L, key);
            Object targetValue;
            try {
                targetValue = targetMethod.invoke(model, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.D.c target = (com.intellij.ide.D.c) targetValue;
            D9 visibilityModel = (D9) bo.c(24542798588340792L, key).get(this);
            Object[] visibilityArgs = bo.a(propertyKey, bo.c(105456820722481605L, key).get(null));
            Method visibilityMethod = bo.d(9631199474458556L, key);
            Object visibilityValue;
            try {
                visibilityValue = visibilityMethod.invoke(visibilityModel, visibilityArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Boolean showButtons = (Boolean) visibilityValue;
            Object[] contentArgs = bo.a(contentKey);
            Method contentMethod = bo.d(17852787169852354L, key);
            Object contentValue;
            try {
                contentValue = contentMethod.invoke(entry, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.D.X.C content = (com.intellij.D.X.C) contentValue;
            clear: {
                hasContent: {
                    IllegalArgumentException failure;
                    try {
                        if (flags == null) {
                            break clear;
                        }
                        if (content != null) {
                            break hasContent;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        return;
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                panel.removeAll();
            }
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            S builder = new S(builderKey, (com.intellij.ide.D.D.Z) bo.c(477266351916015767L, key).get(this));
            Object[] targetStepArgs = bo.a(targetKeyHigh, target, targetKeyMid, (byte) targetKeyLow);
            Method targetStep = bo.d(126393744990202265L, key);
            Object withTarget;
            try {
                withTarget = targetStep.invoke(builder, targetStepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fontArgs = bo.a(JBFont.regular().biggerOn(7.0F), fontKey);
            Method fontStep = bo.d(477351357750334706L, key);
            Object withFont;
            try {
                withFont = fontStep.invoke(withTarget, fontArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] optionArgs = bo.a(optionKey);
            Method optionStep = bo.d(476819813880573105L, key);
            Object withOption;
            try {
                withOption = optionStep.invoke(withFont, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] finishArgs = bo.a(finishKey);
            Method finishStep = bo.d(476900585100821629L, key);
            Object finished;
            try {
                finished = finishStep.invoke(withOption, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] componentArgs = bo.a(content, true, componentKeyHigh, componentKeyMid, (byte) componentKeyLow);
            Method componentStep = bo.d(126924255752007996L, key);
            JComponent component;
            try {
                component = (JComponent) componentStep.invoke(finished, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons: {
                try {
                    horizontal.addComponent(component);
                    vertical.addComponent(component).addGap(JBUI.scale(18));
                    if (flags == null) {
                        return;
                    }
                    if (!showButtons) {
                        break buttons;
                    }
                } catch (IllegalArgumentException caught) {
                    throw a(caught);
                }
                Object texts = bo.c(475201202828002652L, key).get(this);
                Object[] firstLabelArgs = bo.a(labelKeyHigh, target, labelKeyMid, (byte) labelKeyLow);
                Method firstLabelMethod = bo.d(62322161352422164L, key);
                Object firstLabel;
                try {
                    firstLabel = firstLabelMethod.invoke(texts, firstLabelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] firstButtonArgs = bo.a(firstLabel, buttonKey);
                Method firstButtonMethod = bo.d(122966404871953014L, key);
                JButton firstButton;
                try {
                    firstButton = (JButton) firstButtonMethod.invoke(this, firstButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                firstButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 45350188262253L;
                        long callKey = lambdaKey ^ 0x6a71f0941ae7L;
                        D9 listenerModel = (D9) bo.c(-6795613584165811234L, lambdaKey).get(this);
                        Object[] callArgs = bo.a(callKey);
                        Method callMethod = bo.d(-6379202919859377544L, lambdaKey);
                        try {
                            callMethod.invoke(listenerModel, callArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Object secondTexts = bo.c(475201202828002652L, key).get(this);
                Object[] secondLabelArgs = bo.a(target, secondLabelKey);
                Method secondLabelMethod = bo.d(62453920736053027L, key);
                Object secondLabel;
                try {
                    secondLabel = secondLabelMethod.invoke(secondTexts, secondLabelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondButtonArgs = bo.a(secondLabel, buttonKey);
                Method secondButtonMethod = bo.d(122966404871953014L, key);
                JButton secondButton;
                try {
                    secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Asks for confirmation before applying the target.
                secondButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 78131793135693L;
                        long callKey = lambdaKey ^ 0x6d7923b6e1f1L;
                        Object[] callArgs = bo.a((int) (callKey >>> 32), (int) (callKey << 32 >>> 40),
                                (byte) (int) (callKey << 56 >>> 56), target);
                        Method callMethod = bo.d(-8333720342053251494L, lambdaKey);
                        try {
                            callMethod.invoke(this, callArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                horizontal.addGroup(layout.createSequentialGroup().addComponent(firstButton).addGap(JBUI.scale(16))
                        .addComponent(secondButton));
                vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(firstButton)
                        .addComponent(secondButton));
            }
            panel.revalidate();
            panel.repaint();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void D(@Nullable int keyHigh, int keyMid, byte keyLow, @Nullable com.intellij.ide.D.c target) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long propertyKey = key ^ 0x54c7981a710L;
            long yesKey = key ^ 0x5b554b6c08a1L;
            long noKey = key ^ 0x201b2972f696L;
            int noKeyHigh = (int) (noKey >>> 32);
            int noKeyMid = (int) (noKey << 32 >>> 40);
            int noKeyLow = (int) (noKey << 56 >>> 56);
            long titleKey = key ^ 0x998debd0668L;
            int titleKeyHigh = (int) (titleKey >>> 32);
            int titleKeyMid = (int) (titleKey << 32 >>> 40);
            int titleKeyLow = (int) (titleKey << 56 >>> 56);
            long messageKey = key ^ 0x383e15e445b0L;
            long defaultYesKey = key ^ 0x5e3c746a7b0aL;
            long defaultNoKey = key ^ 0x48c434b3bbddL;
            int defaultNoKeyHigh = (int) (defaultNoKey >>> 32);
            int defaultNoKeyMid = (int) (defaultNoKey << 32 >>> 40);
            int defaultNoKeyLow = (int) (defaultNoKey << 56 >>> 56);
            long applyKey = key ^ 0x308b760b9f13L;
            int applyKeyHigh = (int) (applyKey >>> 32);
            int applyKeyMid = (int) (applyKey << 32 >>> 40);
            int applyKeyLow = (int) (applyKey << 56 >>> 56);
            D9 model = (D9) bo.c(7737221799294173455L, key).get(this);
            Object[] detailArgs = bo.a(propertyKey, bo.c(7739330280207367725L, key).get(null));
            Method detailMethod = bo.d(7716113352386147467L, key);
            Object detailValue;
            try {
                detailValue = detailMethod.invoke(model, detailArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String detail = (String) detailValue;
            com.intellij.ide.D.J[] flags = W.D();
            Object yesSource = bo.c(7903627447874530923L, key).get(this);
            Object[] yesArgs = bo.a(target, yesKey);
            Method yesMethod = bo.d(7903743749000742802L, key);
            String yesText;
            try {
                yesText = (String) yesMethod.invoke(yesSource, yesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object noSource = bo.c(7903627447874530923L, key).get(this);
            Object[] noArgs = bo.a(noKeyHigh, noKeyMid, target, (byte) noKeyLow);
            Method noMethod = bo.d(7903779977045670200L, key);
            String noText;
            try {
                noText = (String) noMethod.invoke(noSource, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MessageDialogBuilder.YesNo dialog;
            String yesLabel;
            pickYes: {
                yesKnown: {
                    IllegalArgumentException failure;
                    try {
                        Object titleSource = bo.c(7903627447874530923L, key).get(this);
                        Object[] titleArgs = bo.a(titleKeyHigh, titleKeyMid, (byte) titleKeyLow, target);
                        Method titleMethod = bo.d(7776319400622463654L, key);
                        String title;
                        try {
                            title = (String) titleMethod.invoke(titleSource, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object messageSource = bo.c(7903627447874530923L, key).get(this);
                        Object[] messageArgs = bo.a(target, messageKey, detail);
                        Method messageMethod = bo.d(7776389074611418921L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(messageSource, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        dialog = MessageDialogBuilder.yesNo(title, message);
                        yesLabel = yesText;
                        if (flags == null) {
                            break pickYes;
                        }
                        if (yesLabel != null) {
                            break yesKnown;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object fallbackSource = bo.c(7903627447874530923L, key).get(this);
                        Object[] fallbackArgs = bo.a(target, defaultYesKey);
                        Method fallbackMethod = bo.d(7776294005733452820L, key);
                        try {
                            yesLabel = (String) fallbackMethod.invoke(fallbackSource, fallbackArgs);
                            break pickYes;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                yesLabel = yesText;
            }
            MessageDialogBuilder.YesNo withYes;
            String noLabel;
            pickNo: {
                noKnown: {
                    IllegalArgumentException failure;
                    try {
                        withYes = dialog.yesText(yesLabel);
                        noLabel = noText;
                        if (flags == null) {
                            break pickNo;
                        }
                        if (noLabel != null) {
                            break noKnown;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] fallbackArgs = bo.a(defaultNoKeyHigh, defaultNoKeyMid, (byte) defaultNoKeyLow,
                                d(1517266320 + 27904, 1517266320 + (char) -22510, (int) key), new Object[0]);
                        Method fallbackMethod = bo.d(7510038167746942231L, key);
                        try {
                            noLabel = (String) fallbackMethod.invoke(null, fallbackArgs);
                            break pickNo;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                noLabel = noText;
            }
            try {
                MessageDialogBuilder.YesNo confirmation = withYes.noText(noLabel);
                if (keyHigh >= 0 && confirmation.ask(this)) {
                    D9 applyModel = (D9) bo.c(7737221799294173455L, key).get(this);
                    Object[] applyArgs = bo.a(applyKeyHigh, applyKeyMid, (byte) applyKeyLow);
                    Method applyMethod = bo.d(7901616049874219701L, key);
                    try {
                        applyMethod.invoke(applyModel, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException caught) {
                throw a(caught);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Reports a null argument or return value violating a @NotNull contract.
    private static void C(int index) {
        long key = 80994544387332L;
        com.intellij.ide.D.J[] flags = W.D();
        String format;
        pickFormat: {
            try {
                switch (index) {
                    case 2:
                        break;
                    default:
                        format = d(51117300 + (char) -32459, -51117300 - 11826, (int) key);
                        break pickFormat;
                }
            } catch (IllegalArgumentException caught) {
                throw a(caught);
            }
            format = d(51117300 + (char) -32458, -51117300 - 30845, (int) key);
        }
        int size;
        pickSize: {
            IllegalArgumentException failure;
            try {
                size = index;
                if (flags == null) {
                    break pickSize;
                }
                switch (size) {
                    case 2:
                        size = 2;
                        break pickSize;
                    default:
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                size = 3;
                break pickSize;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw a(failure);
        }
        Object[] args;
        fillFirst: {
            IllegalArgumentException lastFailure;
            fourthCase: {
                IllegalArgumentException thirdFailure;
                thirdFailed: {
                    thirdCase: {
                        IllegalArgumentException secondFailure;
                        secondFailed: {
                            secondCase: {
                                IllegalArgumentException firstFailure;
                                firstFailed: {
                                    try {
                                        args = new Object[size];
                                        if (flags == null) {
                                            break fillFirst;
                                        }
                                        switch (index) {
                                            case 1:
                                                break secondCase;
                                            case 2:
                                                break thirdCase;
                                            case 3:
                                                break fourthCase;
                                            default:
                                                break;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        try {
                                            throw a(caught);
                                        } catch (IllegalArgumentException rethrown) {
                                            firstFailure = rethrown;
                                            break firstFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = d(51117300 + (char) -32457, 51117300 + 10914, (int) key);
                                            if (flags == null) {
                                                break secondCase;
                                            }
                                            break fillFirst;
                                        } catch (IllegalArgumentException caught) {
                                            firstFailure = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        secondFailure = caught;
                                        break secondFailed;
                                    }
                                }
                                try {
                                    throw a(firstFailure);
                                } catch (IllegalArgumentException caught) {
                                    secondFailure = caught;
                                    break secondFailed;
                                }
                            }
                            try {
                                try {
                                    args[0] = d(51117300 + (char) -32456, 51117300 + 7248, (int) key);
                                    if (flags == null) {
                                        break thirdCase;
                                    }
                                    break fillFirst;
                                } catch (IllegalArgumentException caught) {
                                    secondFailure = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                thirdFailure = caught;
                                break thirdFailed;
                            }
                        }
                        try {
                            throw a(secondFailure);
                        } catch (IllegalArgumentException caught) {
                            thirdFailure = caught;
                            break thirdFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = d(51117300 + (char) -32455, 51117300 + 24431, (int) key);
                            if (flags == null) {
                                break fourthCase;
                            }
                            break fillFirst;
                        } catch (IllegalArgumentException caught) {
                            thirdFailure = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        lastFailure = caught;
                        throw a(lastFailure);
                    }
                }
                try {
                    throw a(thirdFailure);
                } catch (IllegalArgumentException caught) {
                    lastFailure = caught;
                    throw a(lastFailure);
                }
            }
            try {
                args[0] = d(51117300 + (char) -32454, -51117300 - 18550, (int) key);
                break fillFirst;
            } catch (IllegalArgumentException caught) {
                lastFailure = caught;
            }
            throw a(lastFailure);
        }
        fillSecond: {
            IllegalArgumentException failure;
            try {
                switch (index) {
                    case 2:
                        break;
                    default:
                        args[1] = d(51117300 + (char) -32453, 51117300 + 24217, (int) key);
                        if (flags == null) {
                            break;
                        }
                        break fillSecond;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                args[1] = d(51117300 + (char) -32468, -51117300 - 12196, (int) key);
                break fillSecond;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw a(failure);
        }
        fillThird: {
            IllegalArgumentException lastFailure;
            returnCase: {
                IllegalArgumentException failure;
                thirdFailed: {
                    try {
                        switch (index) {
                            case 2:
                                break;
                            case 3:
                                break returnCase;
                            default:
                                args[2] = d(51117300 + (char) -32467, -51117300 - 26244, (int) key);
                                if (flags == null) {
                                    break;
                                }
                                break fillThird;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            break thirdFailed;
                        }
                    }
                    try {
                        try {
                            if (flags == null) {
                                break returnCase;
                            }
                            break fillThird;
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        lastFailure = caught;
                        throw a(lastFailure);
                    }
                }
                try {
                    throw a(failure);
                } catch (IllegalArgumentException caught) {
                    lastFailure = caught;
                    throw a(lastFailure);
                }
            }
            try {
                args[2] = d(51117300 + (char) -32466, -51117300 - 24657, (int) key);
                break fillThird;
            } catch (IllegalArgumentException caught) {
                lastFailure = caught;
            }
            throw a(lastFailure);
        }
        RuntimeException error;
        build: {
            String text;
            try {
                text = String.format(format, args);
                switch (index) {
                    case 2:
                        break;
                    default:
                        error = new IllegalArgumentException(text);
                        break build;
                }
            } catch (IllegalArgumentException caught) {
                throw a(caught);
            }
            error = new IllegalStateException(text);
        }
        throw error;
    }

    private static IllegalArgumentException a(IllegalArgumentException exception) {
        return exception;
    }

    // Returns the string at the given slot, decoding and caching it on first use.
    private static String d(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x7b2c) & 0xffff;
        if (h[slot] == null) {
            char[] chars = d[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 179;
                    break;
                case 1:
                    shift = 244;
                    break;
                case 2:
                    shift = 130;
                    break;
                case 3:
                    shift = 251;
                    break;
                case 4:
                    shift = 160;
                    break;
                case 5:
                    shift = 192;
                    break;
                case 6:
                    shift = 76;
                    break;
                case 7:
                    shift = 90;
                    break;
                case 8:
                    shift = 54;
                    break;
                case 9:
                    shift = 226;
                    break;
                case 10:
                    shift = 146;
                    break;
                case 11:
                    shift = 211;
                    break;
                case 12:
                    shift = 49;
                    break;
                case 13:
                    shift = 205;
                    break;
                case 14:
                    shift = 123;
                    break;
                case 15:
                    shift = 63;
                    break;
                case 16:
                    shift = 151;
                    break;
                case 17:
                    shift = 255;
                    break;
                case 18:
                    shift = 19;
                    break;
                case 19:
                    shift = 188;
                    break;
                case 20:
                    shift = 238;
                    break;
                case 21:
                    shift = 148;
                    break;
                case 22:
                    shift = 241;
                    break;
                case 23:
                    shift = 168;
                    break;
                case 24:
                    shift = 69;
                    break;
                case 25:
                    shift = 113;
                    break;
                case 26:
                    shift = 158;
                    break;
                case 27:
                    shift = 233;
                    break;
                case 28:
                    shift = 53;
                    break;
                case 29:
                    shift = 84;
                    break;
                case 30:
                    shift = 209;
                    break;
                case 31:
                    shift = 176;
                    break;
                case 32:
                    shift = 14;
                    break;
                case 33:
                    shift = 86;
                    break;
                case 34:
                    shift = 243;
                    break;
                case 35:
                    shift = 215;
                    break;
                case 36:
                    shift = 121;
                    break;
                case 37:
                    shift = 50;
                    break;
                case 38:
                    shift = 172;
                    break;
                case 39:
                    shift = 132;
                    break;
                case 40:
                    shift = 68;
                    break;
                case 41:
                    shift = 106;
                    break;
                case 42:
                    shift = 34;
                    break;
                case 43:
                    shift = 85;
                    break;
                case 44:
                    shift = 74;
                    break;
                case 45:
                    shift = 242;
                    break;
                case 46:
                    shift = 254;
                    break;
                case 47:
                    shift = 225;
                    break;
                case 48:
                    shift = 203;
                    break;
                case 49:
                    shift = 79;
                    break;
                case 50:
                    shift = 178;
                    break;
                case 51:
                    shift = 126;
                    break;
                case 52:
                    shift = 43;
                    break;
                case 53:
                    shift = 149;
                    break;
                case 54:
                    shift = 229;
                    break;
                case 55:
                    shift = 201;
                    break;
                case 56:
                    shift = 125;
                    break;
                case 57:
                    shift = 17;
                    break;
                case 58:
                    shift = 55;
                    break;
                case 59:
                    shift = 30;
                    break;
                case 60:
                    shift = 248;
                    break;
                case 61:
                    shift = 218;
                    break;
                case 62:
                    shift = 62;
                    break;
                case 63:
                    shift = 105;
                    break;
                case 64:
                    shift = 16;
                    break;
                case 65:
                    shift = 3;
                    break;
                case 66:
                    shift = 71;
                    break;
                case 67:
                    shift = 94;
                    break;
                case 68:
                    shift = 64;
                    break;
                case 69:
                    shift = 102;
                    break;
                case 70:
                    shift = 47;
                    break;
                case 71:
                    shift = 122;
                    break;
                case 72:
                    shift = 249;
                    break;
                case 73:
                    shift = 104;
                    break;
                case 74:
                    shift = 202;
                    break;
                case 75:
                    shift = 169;
                    break;
                case 76:
                    shift = 197;
                    break;
                case 77:
                    shift = 22;
                    break;
                case 78:
                    shift = 96;
                    break;
                case 79:
                    shift = 131;
                    break;
                case 80:
                    shift = 137;
                    break;
                case 81:
                    shift = 83;
                    break;
                case 82:
                    shift = 10;
                    break;
                case 83:
                    shift = 66;
                    break;
                case 84:
                    shift = 185;
                    break;
                case 85:
                    shift = 23;
                    break;
                case 86:
                    shift = 82;
                    break;
                case 87:
                    shift = 81;
                    break;
                case 88:
                    shift = 231;
                    break;
                case 89:
                    shift = 61;
                    break;
                case 90:
                    shift = 219;
                    break;
                case 91:
                    shift = 140;
                    break;
                case 92:
                    shift = 186;
                    break;
                case 93:
                    shift = 87;
                    break;
                case 94:
                    shift = 7;
                    break;
                case 95:
                    shift = 162;
                    break;
                case 96:
                    shift = 0;
                    break;
                case 97:
                    shift = 235;
                    break;
                case 98:
                    shift = 51;
                    break;
                case 99:
                    shift = 250;
                    break;
                case 100:
                    shift = 207;
                    break;
                case 101:
                    shift = 181;
                    break;
                case 102:
                    shift = 91;
                    break;
                case 103:
                    shift = 59;
                    break;
                case 104:
                    shift = 108;
                    break;
                case 105:
                    shift = 40;
                    break;
                case 106:
                    shift = 26;
                    break;
                case 107:
                    shift = 41;
                    break;
                case 108:
                    shift = 78;
                    break;
                case 109:
                    shift = 44;
                    break;
                case 110:
                    shift = 46;
                    break;
                case 111:
                    shift = 195;
                    break;
                case 112:
                    shift = 103;
                    break;
                case 113:
                    shift = 42;
                    break;
                case 114:
                    shift = 11;
                    break;
                case 115:
                    shift = 129;
                    break;
                case 116:
                    shift = 29;
                    break;
                case 117:
                    shift = 115;
                    break;
                case 118:
                    shift = 72;
                    break;
                case 119:
                    shift = 142;
                    break;
                case 120:
                    shift = 153;
                    break;
                case 121:
                    shift = 212;
                    break;
                case 122:
                    shift = 144;
                    break;
                case 123:
                    shift = 228;
                    break;
                case 124:
                    shift = 98;
                    break;
                case 125:
                    shift = 120;
                    break;
                case 126:
                    shift = 5;
                    break;
                case 127:
                    shift = 39;
                    break;
                case 128:
                    shift = 89;
                    break;
                case 129:
                    shift = 200;
                    break;
                case 130:
                    shift = 240;
                    break;
                case 131:
                    shift = 217;
                    break;
                case 132:
                    shift = 177;
                    break;
                case 133:
                    shift = 4;
                    break;
                case 134:
                    shift = 230;
                    break;
                case 135:
                    shift = 36;
                    break;
                case 136:
                    shift = 24;
                    break;
                case 137:
                    shift = 198;
                    break;
                case 138:
                    shift = 20;
                    break;
                case 139:
                    shift = 25;
                    break;
                case 140:
                    shift = 70;
                    break;
                case 141:
                    shift = 163;
                    break;
                case 142:
                    shift = 147;
                    break;
                case 143:
                    shift = 65;
                    break;
                case 144:
                    shift = 191;
                    break;
                case 145:
                    shift = 33;
                    break;
                case 146:
                    shift = 246;
                    break;
                case 147:
                    shift = 31;
                    break;
                case 148:
                    shift = 127;
                    break;
                case 149:
                    shift = 143;
                    break;
                case 150:
                    shift = 245;
                    break;
                case 151:
                    shift = 118;
                    break;
                case 152:
                    shift = 114;
                    break;
                case 153:
                    shift = 247;
                    break;
                case 154:
                    shift = 128;
                    break;
                case 155:
                    shift = 37;
                    break;
                case 156:
                    shift = 175;
                    break;
                case 157:
                    shift = 206;
                    break;
                case 158:
                    shift = 174;
                    break;
                case 159:
                    shift = 57;
                    break;
                case 160:
                    shift = 216;
                    break;
                case 161:
                    shift = 165;
                    break;
                case 162:
                    shift = 157;
                    break;
                case 163:
                    shift = 99;
                    break;
                case 164:
                    shift = 239;
                    break;
                case 165:
                    shift = 221;
                    break;
                case 166:
                    shift = 141;
                    break;
                case 167:
                    shift = 155;
                    break;
                case 168:
                    shift = 204;
                    break;
                case 169:
                    shift = 136;
                    break;
                case 170:
                    shift = 9;
                    break;
                case 171:
                    shift = 93;
                    break;
                case 172:
                    shift = 77;
                    break;
                case 173:
                    shift = 208;
                    break;
                case 174:
                    shift = 117;
                    break;
                case 175:
                    shift = 150;
                    break;
                case 176:
                    shift = 107;
                    break;
                case 177:
                    shift = 253;
                    break;
                case 178:
                    shift = 12;
                    break;
                case 179:
                    shift = 156;
                    break;
                case 180:
                    shift = 28;
                    break;
                case 181:
                    shift = 227;
                    break;
                case 182:
                    shift = 154;
                    break;
                case 183:
                    shift = 32;
                    break;
                case 184:
                    shift = 97;
                    break;
                case 185:
                    shift = 119;
                    break;
                case 186:
                    shift = 95;
                    break;
                case 187:
                    shift = 145;
                    break;
                case 188:
                    shift = 111;
                    break;
                case 189:
                    shift = 116;
                    break;
                case 190:
                    shift = 187;
                    break;
                case 191:
                    shift = 135;
                    break;
                case 192:
                    shift = 1;
                    break;
                case 193:
                    shift = 88;
                    break;
                case 194:
                    shift = 252;
                    break;
                case 195:
                    shift = 45;
                    break;
                case 196:
                    shift = 112;
                    break;
                case 197:
                    shift = 182;
                    break;
                case 198:
                    shift = 159;
                    break;
                case 199:
                    shift = 67;
                    break;
                case 200:
                    shift = 190;
                    break;
                case 201:
                    shift = 173;
                    break;
                case 202:
                    shift = 222;
                    break;
                case 203:
                    shift = 60;
                    break;
                case 204:
                    shift = 133;
                    break;
                case 205:
                    shift = 6;
                    break;
                case 206:
                    shift = 21;
                    break;
                case 207:
                    shift = 56;
                    break;
                case 208:
                    shift = 196;
                    break;
                case 209:
                    shift = 166;
                    break;
                case 210:
                    shift = 100;
                    break;
                case 211:
                    shift = 171;
                    break;
                case 212:
                    shift = 161;
                    break;
                case 213:
                    shift = 184;
                    break;
                case 214:
                    shift = 18;
                    break;
                case 215:
                    shift = 58;
                    break;
                case 216:
                    shift = 15;
                    break;
                case 217:
                    shift = 13;
                    break;
                case 218:
                    shift = 236;
                    break;
                case 219:
                    shift = 110;
                    break;
                case 220:
                    shift = 134;
                    break;
                case 221:
                    shift = 52;
                    break;
                case 222:
                    shift = 194;
                    break;
                case 223:
                    shift = 152;
                    break;
                case 224:
                    shift = 164;
                    break;
                case 225:
                    shift = 101;
                    break;
                case 226:
                    shift = 180;
                    break;
                case 227:
                    shift = 199;
                    break;
                case 228:
                    shift = 220;
                    break;
                case 229:
                    shift = 210;
                    break;
                case 230:
                    shift = 75;
                    break;
                case 231:
                    shift = 2;
                    break;
                case 232:
                    shift = 27;
                    break;
                case 233:
                    shift = 73;
                    break;
                case 234:
                    shift = 48;
                    break;
                case 235:
                    shift = 138;
                    break;
                case 236:
                    shift = 234;
                    break;
                case 237:
                    shift = 167;
                    break;
                case 238:
                    shift = 38;
                    break;
                case 239:
                    shift = 35;
                    break;
                case 240:
                    shift = 124;
                    break;
                case 241:
                    shift = 213;
                    break;
                case 242:
                    shift = 193;
                    break;
                case 243:
                    shift = 8;
                    break;
                case 244:
                    shift = 183;
                    break;
                case 245:
                    shift = 214;
                    break;
                case 246:
                    shift = 80;
                    break;
                case 247:
                    shift = 232;
                    break;
                case 248:
                    shift = 189;
                    break;
                case 249:
                    shift = 109;
                    break;
                case 250:
                    shift = 92;
                    break;
                case 251:
                    shift = 237;
                    break;
                case 252:
                    shift = 224;
                    break;
                case 253:
                    shift = 223;
                    break;
                case 254:
                    shift = 170;
                    break;
                default:
                    shift = 139;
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
            for (int position = 0; position < chars.length; position++) {
                char original = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (original ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            h[slot] = new String(chars).intern();
        }
        return h[slot];
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
