package com.intellij.ide.H.z.V;

import com.intellij.ide.H.x._m;
import com.intellij.ide.H.z.H.HF;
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

class c extends Q<HF> {
    @NotNull
    private final com.intellij.ide.H.z.F k;
    @NotNull
    private final com.intellij.ide.H.r w;
    private static final String[] g;
    private static final String[] h;

    // Builds the encrypted string table g; decrypted entries are cached in h by d().
    static {
        String[] table = new String[11];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\r';
        int pos = -1;
        outer: while (true) {
            int seed = 103;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    table[count++] = value;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        break;
                                    }
                                    g = table;
                                    h = new String[11];
                                    break outer;
                                default:
                                    table[count++] = value;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0006';
                                    pos = -1;
                                    break;
                            }
                            seed = 38;
                            pos++;
                            chunk = data.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int maskValue = mask;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = at;
                        int currentMask = maskValue;
                        char ch = target[at];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 56;
                                break;
                            case 1:
                                salt = 85;
                                break;
                            case 2:
                                salt = 113;
                                break;
                            case 3:
                                salt = 20;
                                break;
                            case 4:
                                salt = 75;
                                break;
                            case 5:
                                salt = 100;
                                break;
                            default:
                                salt = 88;
                                break;
                        }
                        out[outIndex] = (char) (ch ^ (currentMask ^ salt));
                        index++;
                        if (mask != 0) {
                            pending = 1;
                            break;
                        }
                        maskValue = mask;
                        target = buffer;
                        at = mask;
                    }
                }
            }
        }
    }

    c(@NotNull long key, @NotNull HF initialSlide, @NotNull com.intellij.ide.H.z.F context) {
        super(initialSlide, key ^ 0x4dd5706d54f1L);
        long lookupKey = key ^ 0x275339d5f081L;
        long createKey = key ^ 0x3c826fe480bfL;
        try {
            this.k = context;
            Object[] lookupArgs = _m.a(lookupKey);
            Method lookup = _m.d(8966227918924277031L, key);
            Object service;
            try {
                service = lookup.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] createArgs = _m.a(createKey);
            Method create = _m.d(8939574717967139377L, key);
            com.intellij.ide.H.r created;
            try {
                created = (com.intellij.ide.H.r) create.invoke(service, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            w = created;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    JPanel H_6(long key) {
        try {
            long panelKey = key ^ 0x1971130deebdL;
            int panelKeyHigh = (int) (panelKey >>> 32);
            int panelKeyMid = (int) (panelKey << 32 >>> 56);
            int panelKeyLow = (int) (panelKey << 40 >>> 40);
            long subscribeKey = key ^ 0x74fadd4c502eL;
            Object[] panelArgs = _m.a(panelKeyHigh, (byte) panelKeyMid, panelKeyLow);
            Method createPanel = _m.d(-8371021234674856289L, key);
            JBPanel contentPanel;
            try {
                contentPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                HF stateModel = (HF) _m.c(-8370929206374906599L, key).get(this);
                Object[] stateArgs = _m.a(_m.c(-8377724742786780159L, key).get(null),
                        (Consumer<com.intellij.ide.H.z.H.Z>) update -> {
                    try {
                        long listenerKey = 89791133035238L;
                        long callKey = listenerKey ^ 0x5b83f495c3b9L;
                        Object[] callArgs = _m.a((int) (callKey >>> 32), contentPanel, (byte) (int) (callKey << 32 >>> 56),
                                (int) (callKey << 40 >>> 40));
                        Method callback = _m.d(-5841066569191669148L, listenerKey);
                        try {
                            callback.invoke(this, callArgs);
                            return;
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw rethrow$(error);
                    }
                }, subscribeKey);
                Method subscribeState = _m.d(-8384595962851118689L, key);
                try {
                    subscribeState.invoke(stateModel, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                HF itemModel = (HF) _m.c(-8370929206374906599L, key).get(this);
                Object[] itemArgs = _m.a(_m.c(-8379507546809819892L, key).get(null), (Consumer<com.intellij.ide.H.v>) item -> {
                    try {
                        long listenerKey = 58630146515989L;
                        long callKey = listenerKey ^ 0x3f7b310d0d4aL;
                        Object[] callArgs = _m.a((int) (callKey >>> 32), contentPanel, (byte) (int) (callKey << 32 >>> 56),
                                (int) (callKey << 40 >>> 40));
                        Method callback = _m.d(6918435161930665111L, listenerKey);
                        try {
                            callback.invoke(this, callArgs);
                            return;
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw rethrow$(error);
                    }
                }, subscribeKey);
                Method subscribeItem = _m.d(-8384595962851118689L, key);
                try {
                    subscribeItem.invoke(itemModel, itemArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                HF flagModel = (HF) _m.c(-8370929206374906599L, key).get(this);
                Object[] flagArgs = _m.a(_m.c(-8433595457774070126L, key).get(null), (Consumer<Boolean>) flag -> {
                    try {
                        long listenerKey = 70214973511603L;
                        long callKey = listenerKey ^ 0x35f5e68ebeecL;
                        Object[] callArgs = _m.a((int) (callKey >>> 32), contentPanel, (byte) (int) (callKey << 32 >>> 56),
                                (int) (callKey << 40 >>> 40));
                        Method callback = _m.d(-3196092762131742927L, listenerKey);
                        try {
                            callback.invoke(this, callArgs);
                            return;
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw rethrow$(error);
                    }
                }, subscribeKey);
                Method subscribeFlag = _m.d(-8384595962851118689L, key);
                try {
                    subscribeFlag.invoke(flagModel, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && contentPanel == null) {
                    Object[] reportArgs = _m.a(2);
                    Method report = _m.d(-8278728730912145804L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return contentPanel;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void H(@NotNull int keyHigh, @NotNull JPanel panel, byte keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long getKey = key ^ 0x57301b9a2e8cL;
            long contentKey = key ^ 0x528b8c95702dL;
            int contentKeyHigh = (int) (contentKey >>> 32);
            int contentKeyMid = (int) (contentKey << 32 >>> 56);
            int contentKeyLow = (int) (contentKey << 40 >>> 40);
            long handlerKey = key ^ 0x6a74854cdefeL;
            long titleKey = key ^ 0x239e6f0dadc8L;
            long fontKey = key ^ 0x6787acb01015L;
            int fontKeyHigh = (int) (fontKey >>> 32);
            int fontKeyMid = (int) (fontKey << 32 >>> 56);
            int fontKeyLow = (int) (fontKey << 40 >>> 40);
            long styleKey = key ^ 0x3f5cb244a123L;
            long buildKey = key ^ 0x6991d57e583cL;
            long componentKey = key ^ 0x37445e20fc61L;
            int componentKeyHigh = (int) (componentKey >>> 32);
            int componentKeyMid = (int) (componentKey << 32 >>> 56);
            int componentKeyLow = (int) (componentKey << 40 >>> 40);
            long firstTextKey = key ^ 0x430dd4109a9L;
            long buttonKey = key ^ 0x58ebf758503L;
            long secondTextKey = key ^ 0x3bc14fe445e9L;
            String[] flags = q.H();
            Object state;
            stateLoaded: {
                panelChecked: {
                    IllegalArgumentException failure;
                    try {
                        state = panel;
                        if (flags == null) {
                            break stateLoaded;
                        }
                        if (state != null) {
                            break panelChecked;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw a(e);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] reportArgs = _m.a(3);
                        Method report = _m.d(7875493180748783139L, key);
                        try {
                            report.invoke(null, reportArgs);
                            break panelChecked;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    throw a(failure);
                }
                HF stateModel = (HF) _m.c(7747087986276640078L, key).get(this);
                Object[] stateArgs = _m.a(_m.c(7776314667996189782L, key).get(null), getKey);
                Method getState = _m.d(7779465430929046949L, key);
                try {
                    state = (Object) getState.invoke(stateModel, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.H.z.H.Z handler = (com.intellij.ide.H.z.H.Z) state;
            HF model = (HF) _m.c(7747087986276640078L, key).get(this);
            Object[] sessionArgs = _m.a(_m.c(7773583556417289563L, key).get(null), getKey);
            Method getSession = _m.d(7779465430929046949L, key);
            Object sessionValue;
            try {
                sessionValue = getSession.invoke(model, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.H.v session = (com.intellij.ide.H.v) sessionValue;
            HF errorModel = (HF) _m.c(7747087986276640078L, key).get(this);
            Object[] errorArgs = _m.a(_m.c(7683856591470507717L, key).get(null), getKey);
            Method getError = _m.d(7779465430929046949L, key);
            Object errorValue;
            try {
                errorValue = getError.invoke(errorModel, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Boolean isError = (Boolean) errorValue;
            Object[] providerArgs = _m.a(contentKeyHigh, (byte) contentKeyMid, contentKeyLow);
            Method getProvider = _m.d(7776448017444662893L, key);
            Object providerValue;
            try {
                providerValue = getProvider.invoke(handler, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.H.E.E provider = (com.intellij.H.E.E) providerValue;
            panelCleared: {
                providerChecked: {
                    IllegalArgumentException failure;
                    try {
                        if (flags == null) {
                            break panelCleared;
                        }
                        if (provider != null) {
                            break providerChecked;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw a(e);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        return;
                    } catch (IllegalArgumentException e) {
                        failure = e;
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
            Hq actionHandler = new Hq((com.intellij.ide.H.z.F) _m.c(7875562245842890462L, key).get(this), handlerKey);
            Object[] titleArgs = _m.a(titleKey, session);
            Method titleMethod = _m.d(7644057437905037510L, key);
            Object titledBuilder;
            try {
                titledBuilder = titleMethod.invoke(actionHandler, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fontArgs = _m.a(fontKeyHigh, (byte) fontKeyMid, JBFont.regular().biggerOn(7.0F), fontKeyLow);
            Method fontMethod = _m.d(7875607307855346164L, key);
            Object fontBuilder;
            try {
                fontBuilder = fontMethod.invoke(titledBuilder, fontArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] styleArgs = _m.a(styleKey);
            Method styleMethod = _m.d(7875112362306173342L, key);
            Object styledBuilder;
            try {
                styledBuilder = styleMethod.invoke(fontBuilder, styleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = _m.a(buildKey);
            Method buildMethod = _m.d(7875186262281465859L, key);
            Object builtBuilder;
            try {
                builtBuilder = buildMethod.invoke(styledBuilder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] componentArgs = _m.a(componentKeyHigh, provider, (byte) componentKeyMid, true, componentKeyLow);
            Method componentMethod = _m.d(7644555172730761868L, key);
            JComponent component;
            try {
                component = (JComponent) componentMethod.invoke(builtBuilder, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttonsAdded: {
                try {
                    horizontal.addComponent(component);
                    vertical.addComponent(component).addGap(JBUI.scale(18));
                    if (flags == null) {
                        return;
                    }
                    if (!isError) {
                        break buttonsAdded;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object texts = _m.c(7875758517148036426L, key).get(this);
                Object[] firstTextArgs = _m.a(session, firstTextKey);
                Method firstTextMethod = _m.d(7712811240353531729L, key);
                Object firstText;
                try {
                    firstText = firstTextMethod.invoke(texts, firstTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] firstButtonArgs = _m.a(firstText, buttonKey);
                Method createFirstButton = _m.d(7665394902895283970L, key);
                JButton createdFirst;
                try {
                    createdFirst = (JButton) createFirstButton.invoke(this, firstButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JButton actionButton = createdFirst;
                actionButton.addActionListener(event -> {
                    try {
                        long listenerKey = 50688092828078L;
                        long actionKey = listenerKey ^ 0x2862960f9fdaL;
                        HF listenerModel = (HF) _m.c(8318723874706439615L, listenerKey).get(this);
                        Object[] actionArgs = _m.a(actionKey);
                        Method action = _m.d(8483527333750497520L, listenerKey);
                        try {
                            action.invoke(listenerModel, actionArgs);
                            return;
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw rethrow$(error);
                    }
                });
                Object secondTexts = _m.c(7875758517148036426L, key).get(this);
                Object[] secondTextArgs = _m.a(secondTextKey, session);
                Method secondTextMethod = _m.d(7712919388919951124L, key);
                Object secondText;
                try {
                    secondText = secondTextMethod.invoke(secondTexts, secondTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondButtonArgs = _m.a(secondText, buttonKey);
                Method createSecondButton = _m.d(7665394902895283970L, key);
                JButton createdSecond;
                try {
                    createdSecond = (JButton) createSecondButton.invoke(this, secondButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JButton confirmButton = createdSecond;
                confirmButton.addActionListener(event -> {
                    try {
                        long listenerKey = 45551454098428L;
                        Object[] confirmArgs = _m.a(listenerKey ^ 0x2340bee1683aL, session);
                        Method confirm = _m.d(-7500214739613088527L, listenerKey);
                        try {
                            confirm.invoke(this, confirmArgs);
                            return;
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw rethrow$(error);
                    }
                });
                horizontal.addGroup(layout.createSequentialGroup().addComponent(actionButton).addGap(JBUI.scale(16))
                        .addComponent(confirmButton));
                vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(actionButton)
                        .addComponent(confirmButton));
            }
            panel.revalidate();
            panel.repaint();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void H(@Nullable long key, @Nullable com.intellij.ide.H.v session) {
        try {
            long titleKey = key ^ 0x5734b745bc15L;
            long yesKey = key ^ 0x64daddb74b46L;
            long noKey = key ^ 0x1f7e26f3f71cL;
            long dialogTitleKey = key ^ 0x513e1abd78c7L;
            long messageKey = key ^ 0x7efc87900ed4L;
            long defaultYesKey = key ^ 0x3bc5e33bd770L;
            long defaultNoKey = key ^ 0x2a3e06f580ceL;
            long actionKey = key ^ 0x264eb4985db2L;
            String[] flags = q.H();
            HF model = (HF) _m.c(-497032586809788457L, key).get(this);
            Object[] titleArgs = _m.a(_m.c(-496082449419373611L, key).get(null), titleKey);
            Method getTitle = _m.d(-473099429853040836L, key);
            Object titleValue;
            try {
                titleValue = getTitle.invoke(model, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title = (String) titleValue;
            String[] flagsCopy = flags;
            Object yesTexts = _m.c(-12014774204088365L, key).get(this);
            Object[] yesArgs = _m.a(yesKey, session);
            Method yesMethod = _m.d(-11955674117664791L, key);
            String yesValue;
            try {
                yesValue = (String) yesMethod.invoke(yesTexts, yesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String yes = yesValue;
            Object noTexts = _m.c(-12014774204088365L, key).get(this);
            Object[] noArgs = _m.a(noKey, session);
            Method noMethod = _m.d(-11845303571742284L, key);
            String no;
            try {
                no = (String) noMethod.invoke(noTexts, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MessageDialogBuilder.YesNo dialog;
            String yesText;
            yesResolved: {
                yesPresent: {
                    IllegalArgumentException failure;
                    try {
                        Object dialogTexts = _m.c(-12014774204088365L, key).get(this);
                        Object[] dialogTitleArgs = _m.a(session, dialogTitleKey);
                        Method dialogTitleMethod = _m.d(-463573700864281841L, key);
                        String dialogTitle;
                        try {
                            dialogTitle = (String) dialogTitleMethod.invoke(dialogTexts, dialogTitleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object messageTexts = _m.c(-12014774204088365L, key).get(this);
                        Object[] messageArgs = _m.a(session, title, messageKey);
                        Method messageMethod = _m.d(-463515798179623059L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(messageTexts, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        dialog = MessageDialogBuilder.yesNo(dialogTitle, message);
                        yesText = yes;
                        if (flagsCopy == null) {
                            break yesResolved;
                        }
                        if (yesText != null) {
                            break yesPresent;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw a(e);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object defaultYesTexts = _m.c(-12014774204088365L, key).get(this);
                        Object[] defaultYesArgs = _m.a(defaultYesKey, session);
                        Method defaultYesMethod = _m.d(-463647193923551859L, key);
                        try {
                            yesText = (String) defaultYesMethod.invoke(defaultYesTexts, defaultYesArgs);
                            break yesResolved;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    throw a(failure);
                }
                yesText = yes;
            }
            MessageDialogBuilder.YesNo withYes;
            String noText;
            noResolved: {
                noPresent: {
                    IllegalArgumentException failure;
                    try {
                        withYes = (MessageDialogBuilder.YesNo) (Object) dialog.yesText(yesText);
                        noText = no;
                        if (flagsCopy == null) {
                            break noResolved;
                        }
                        if (noText != null) {
                            break noPresent;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw a(e);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] defaultNoArgs = _m.a(defaultNoKey, d(2027783970 - (char) -14175, -2027783970 - -(char) -27940, (int) key),
                                new Object[0]);
                        Method defaultNoMethod = _m.d(-413475637357050167L, key);
                        try {
                            noText = (String) defaultNoMethod.invoke(null, defaultNoArgs);
                            break noResolved;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    throw a(failure);
                }
                noText = no;
            }
            try {
                MessageDialogBuilder.YesNo finalDialog = (MessageDialogBuilder.YesNo) (Object) withYes.noText(noText);
                if (key > 0L && finalDialog.ask(this)) {
                    HF actionModel = (HF) _m.c(-497032586809788457L, key).get(this);
                    Object[] actionArgs = _m.a(actionKey);
                    Method action = _m.d(-12916762331345583L, key);
                    try {
                        action.invoke(actionModel, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws the exception for a failed argument or return value check.
    private static void E(int index) {
        long key = 52539436606696L;
        String[] flags = q.H();
        String format;
        formatChosen: {
            try {
                switch (index) {
                    case 2:
                        break;
                    default:
                        format = d(-898353780 - -(char) -21470, 898353780 - (char) -28834, (int) key);
                        break formatChosen;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            format = d(-898353780 - -(char) -21471, -898353780 - -(char) -22353, (int) key);
        }
        int argCount;
        countChosen: {
            IllegalArgumentException failure;
            try {
                argCount = index;
                if (flags == null) {
                    break countChosen;
                }
                switch (argCount) {
                    case 2:
                        argCount = 2;
                        break countChosen;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                argCount = 3;
                break countChosen;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw a(failure);
        }
        Object[] args;
        firstArgSet: {
            IllegalArgumentException failure;
            caseThree: {
                IllegalArgumentException caseThreeFailure;
                caseThreeFailed: {
                    caseTwo: {
                        IllegalArgumentException caseTwoFailure;
                        caseTwoFailed: {
                            caseOne: {
                                IllegalArgumentException caseOneFailure;
                                caseOneFailed: {
                                    try {
                                        args = new Object[argCount];
                                        if (flags == null) {
                                            break firstArgSet;
                                        }
                                        switch (index) {
                                            case 1:
                                                break caseOne;
                                            case 2:
                                                break caseTwo;
                                            case 3:
                                                break caseThree;
                                            default:
                                                break;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        try {
                                            throw a(e);
                                        } catch (IllegalArgumentException rethrown) {
                                            caseOneFailure = rethrown;
                                            break caseOneFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = d(-898353780 - -(char) -21472, 898353780 - 21693, (int) key);
                                            if (flags == null) {
                                                break caseOne;
                                            }
                                            break firstArgSet;
                                        } catch (IllegalArgumentException e) {
                                            caseOneFailure = e;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        caseTwoFailure = e;
                                        break caseTwoFailed;
                                    }
                                }
                                try {
                                    throw a(caseOneFailure);
                                } catch (IllegalArgumentException e) {
                                    caseTwoFailure = e;
                                    break caseTwoFailed;
                                }
                            }
                            try {
                                try {
                                    args[0] = d(-898353780 - -(char) -21473, 898353780 - 27379, (int) key);
                                    if (flags == null) {
                                        break caseTwo;
                                    }
                                    break firstArgSet;
                                } catch (IllegalArgumentException e) {
                                    caseTwoFailure = e;
                                }
                            } catch (IllegalArgumentException e) {
                                caseThreeFailure = e;
                                break caseThreeFailed;
                            }
                        }
                        try {
                            throw a(caseTwoFailure);
                        } catch (IllegalArgumentException e) {
                            caseThreeFailure = e;
                            break caseThreeFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = d(-898353780 - -(char) -21474, -898353780 - -32542, (int) key);
                            if (flags == null) {
                                break caseThree;
                            }
                            break firstArgSet;
                        } catch (IllegalArgumentException e) {
                            caseThreeFailure = e;
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw a(failure);
                    }
                }
                try {
                    throw a(caseThreeFailure);
                } catch (IllegalArgumentException e) {
                    failure = e;
                    throw a(failure);
                }
            }
            try {
                args[0] = d(-898353780 - -(char) -21475, 898353780 - (char) -18377, (int) key);
                break firstArgSet;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw a(failure);
        }
        secondArgSet: {
            IllegalArgumentException failure;
            try {
                switch (index) {
                    case 2:
                        break;
                    default:
                        args[1] = d(-898353780 - -(char) -21476, 898353780 - (char) -19173, (int) key);
                        if (flags == null) {
                            break;
                        }
                        break secondArgSet;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                args[1] = d(-898353780 - -(char) -21477, -898353780 - -(char) -22710, (int) key);
                break secondArgSet;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw a(failure);
        }
        thirdArgSet: {
            IllegalArgumentException failure;
            thirdCaseThree: {
                IllegalArgumentException pendingFailure;
                thirdFailed: {
                    try {
                        switch (index) {
                            case 2:
                                break;
                            case 3:
                                break thirdCaseThree;
                            default:
                                args[2] = d(-898353780 - -(char) -21478, -898353780 - -(char) -21430, (int) key);
                                if (flags == null) {
                                    break;
                                }
                                break thirdArgSet;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw a(e);
                        } catch (IllegalArgumentException rethrown) {
                            pendingFailure = rethrown;
                            break thirdFailed;
                        }
                    }
                    try {
                        try {
                            if (flags == null) {
                                break thirdCaseThree;
                            }
                            break thirdArgSet;
                        } catch (IllegalArgumentException e) {
                            pendingFailure = e;
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw a(failure);
                    }
                }
                try {
                    throw a(pendingFailure);
                } catch (IllegalArgumentException e) {
                    failure = e;
                    throw a(failure);
                }
            }
            try {
                args[2] = d(-898353780 - -(char) -21479, -898353780 - -(char) -29548, (int) key);
                break thirdArgSet;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw a(failure);
        }
        RuntimeException exception;
        exceptionCreated: {
            String message;
            try {
                message = String.format(format, args);
                switch (index) {
                    case 2:
                        break;
                    default:
                        exception = new IllegalArgumentException(message);
                        break exceptionCreated;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decrypts the table entry selected by the keys and caches it in h.
    private static String d(int slotKey, int cipherKey, int key) {
        int slot = (slotKey ^ key ^ 0x4547) & 0xffff;
        if (h[slot] == null) {
            char[] chars = g[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 132;
                    break;
                case 1:
                    base = 83;
                    break;
                case 2:
                    base = 176;
                    break;
                case 3:
                    base = 195;
                    break;
                case 4:
                    base = 73;
                    break;
                case 5:
                    base = 246;
                    break;
                case 6:
                    base = 19;
                    break;
                case 7:
                    base = 16;
                    break;
                case 8:
                    base = 23;
                    break;
                case 9:
                    base = 135;
                    break;
                case 10:
                    base = 48;
                    break;
                case 11:
                    base = 0;
                    break;
                case 12:
                    base = 158;
                    break;
                case 13:
                    base = 202;
                    break;
                case 14:
                    base = 121;
                    break;
                case 15:
                    base = 57;
                    break;
                case 16:
                    base = 81;
                    break;
                case 17:
                    base = 80;
                    break;
                case 18:
                    base = 100;
                    break;
                case 19:
                    base = 236;
                    break;
                case 20:
                    base = 119;
                    break;
                case 21:
                    base = 198;
                    break;
                case 22:
                    base = 88;
                    break;
                case 23:
                    base = 169;
                    break;
                case 24:
                    base = 228;
                    break;
                case 25:
                    base = 7;
                    break;
                case 26:
                    base = 213;
                    break;
                case 27:
                    base = 78;
                    break;
                case 28:
                    base = 75;
                    break;
                case 29:
                    base = 107;
                    break;
                case 30:
                    base = 140;
                    break;
                case 31:
                    base = 70;
                    break;
                case 32:
                    base = 221;
                    break;
                case 33:
                    base = 103;
                    break;
                case 34:
                    base = 29;
                    break;
                case 35:
                    base = 59;
                    break;
                case 36:
                    base = 85;
                    break;
                case 37:
                    base = 193;
                    break;
                case 38:
                    base = 3;
                    break;
                case 39:
                    base = 101;
                    break;
                case 40:
                    base = 41;
                    break;
                case 41:
                    base = 38;
                    break;
                case 42:
                    base = 211;
                    break;
                case 43:
                    base = 11;
                    break;
                case 44:
                    base = 234;
                    break;
                case 45:
                    base = 206;
                    break;
                case 46:
                    base = 144;
                    break;
                case 47:
                    base = 65;
                    break;
                case 48:
                    base = 45;
                    break;
                case 49:
                    base = 90;
                    break;
                case 50:
                    base = 54;
                    break;
                case 51:
                    base = 129;
                    break;
                case 52:
                    base = 203;
                    break;
                case 53:
                    base = 127;
                    break;
                case 54:
                    base = 9;
                    break;
                case 55:
                    base = 247;
                    break;
                case 56:
                    base = 30;
                    break;
                case 57:
                    base = 220;
                    break;
                case 58:
                    base = 232;
                    break;
                case 59:
                    base = 207;
                    break;
                case 60:
                    base = 27;
                    break;
                case 61:
                    base = 224;
                    break;
                case 62:
                    base = 96;
                    break;
                case 63:
                    base = 106;
                    break;
                case 64:
                    base = 51;
                    break;
                case 65:
                    base = 55;
                    break;
                case 66:
                    base = 173;
                    break;
                case 67:
                    base = 6;
                    break;
                case 68:
                    base = 249;
                    break;
                case 69:
                    base = 120;
                    break;
                case 70:
                    base = 214;
                    break;
                case 71:
                    base = 149;
                    break;
                case 72:
                    base = 162;
                    break;
                case 73:
                    base = 134;
                    break;
                case 74:
                    base = 47;
                    break;
                case 75:
                    base = 197;
                    break;
                case 76:
                    base = 238;
                    break;
                case 77:
                    base = 255;
                    break;
                case 78:
                    base = 108;
                    break;
                case 79:
                    base = 26;
                    break;
                case 80:
                    base = 43;
                    break;
                case 81:
                    base = 49;
                    break;
                case 82:
                    base = 76;
                    break;
                case 83:
                    base = 166;
                    break;
                case 84:
                    base = 168;
                    break;
                case 85:
                    base = 201;
                    break;
                case 86:
                    base = 74;
                    break;
                case 87:
                    base = 230;
                    break;
                case 88:
                    base = 52;
                    break;
                case 89:
                    base = 180;
                    break;
                case 90:
                    base = 125;
                    break;
                case 91:
                    base = 159;
                    break;
                case 92:
                    base = 2;
                    break;
                case 93:
                    base = 179;
                    break;
                case 94:
                    base = 84;
                    break;
                case 95:
                    base = 243;
                    break;
                case 96:
                    base = 226;
                    break;
                case 97:
                    base = 133;
                    break;
                case 98:
                    base = 8;
                    break;
                case 99:
                    base = 150;
                    break;
                case 100:
                    base = 33;
                    break;
                case 101:
                    base = 130;
                    break;
                case 102:
                    base = 82;
                    break;
                case 103:
                    base = 115;
                    break;
                case 104:
                    base = 251;
                    break;
                case 105:
                    base = 124;
                    break;
                case 106:
                    base = 218;
                    break;
                case 107:
                    base = 12;
                    break;
                case 108:
                    base = 200;
                    break;
                case 109:
                    base = 153;
                    break;
                case 110:
                    base = 114;
                    break;
                case 111:
                    base = 64;
                    break;
                case 112:
                    base = 145;
                    break;
                case 113:
                    base = 15;
                    break;
                case 114:
                    base = 227;
                    break;
                case 115:
                    base = 28;
                    break;
                case 116:
                    base = 25;
                    break;
                case 117:
                    base = 154;
                    break;
                case 118:
                    base = 178;
                    break;
                case 119:
                    base = 126;
                    break;
                case 120:
                    base = 250;
                    break;
                case 121:
                    base = 93;
                    break;
                case 122:
                    base = 194;
                    break;
                case 123:
                    base = 35;
                    break;
                case 124:
                    base = 155;
                    break;
                case 125:
                    base = 185;
                    break;
                case 126:
                    base = 237;
                    break;
                case 127:
                    base = 14;
                    break;
                case 128:
                    base = 136;
                    break;
                case 129:
                    base = 188;
                    break;
                case 130:
                    base = 102;
                    break;
                case 131:
                    base = 225;
                    break;
                case 132:
                    base = 46;
                    break;
                case 133:
                    base = 66;
                    break;
                case 134:
                    base = 253;
                    break;
                case 135:
                    base = 248;
                    break;
                case 136:
                    base = 122;
                    break;
                case 137:
                    base = 199;
                    break;
                case 138:
                    base = 1;
                    break;
                case 139:
                    base = 217;
                    break;
                case 140:
                    base = 117;
                    break;
                case 141:
                    base = 58;
                    break;
                case 142:
                    base = 152;
                    break;
                case 143:
                    base = 4;
                    break;
                case 144:
                    base = 18;
                    break;
                case 145:
                    base = 31;
                    break;
                case 146:
                    base = 212;
                    break;
                case 147:
                    base = 244;
                    break;
                case 148:
                    base = 241;
                    break;
                case 149:
                    base = 215;
                    break;
                case 150:
                    base = 34;
                    break;
                case 151:
                    base = 95;
                    break;
                case 152:
                    base = 32;
                    break;
                case 153:
                    base = 196;
                    break;
                case 154:
                    base = 146;
                    break;
                case 155:
                    base = 245;
                    break;
                case 156:
                    base = 205;
                    break;
                case 157:
                    base = 252;
                    break;
                case 158:
                    base = 167;
                    break;
                case 159:
                    base = 184;
                    break;
                case 160:
                    base = 189;
                    break;
                case 161:
                    base = 141;
                    break;
                case 162:
                    base = 116;
                    break;
                case 163:
                    base = 61;
                    break;
                case 164:
                    base = 216;
                    break;
                case 165:
                    base = 110;
                    break;
                case 166:
                    base = 22;
                    break;
                case 167:
                    base = 231;
                    break;
                case 168:
                    base = 240;
                    break;
                case 169:
                    base = 109;
                    break;
                case 170:
                    base = 147;
                    break;
                case 171:
                    base = 87;
                    break;
                case 172:
                    base = 42;
                    break;
                case 173:
                    base = 36;
                    break;
                case 174:
                    base = 13;
                    break;
                case 175:
                    base = 50;
                    break;
                case 176:
                    base = 92;
                    break;
                case 177:
                    base = 98;
                    break;
                case 178:
                    base = 111;
                    break;
                case 179:
                    base = 137;
                    break;
                case 180:
                    base = 192;
                    break;
                case 181:
                    base = 118;
                    break;
                case 182:
                    base = 165;
                    break;
                case 183:
                    base = 151;
                    break;
                case 184:
                    base = 10;
                    break;
                case 185:
                    base = 63;
                    break;
                case 186:
                    base = 69;
                    break;
                case 187:
                    base = 91;
                    break;
                case 188:
                    base = 97;
                    break;
                case 189:
                    base = 174;
                    break;
                case 190:
                    base = 182;
                    break;
                case 191:
                    base = 187;
                    break;
                case 192:
                    base = 209;
                    break;
                case 193:
                    base = 254;
                    break;
                case 194:
                    base = 79;
                    break;
                case 195:
                    base = 183;
                    break;
                case 196:
                    base = 131;
                    break;
                case 197:
                    base = 210;
                    break;
                case 198:
                    base = 37;
                    break;
                case 199:
                    base = 67;
                    break;
                case 200:
                    base = 94;
                    break;
                case 201:
                    base = 60;
                    break;
                case 202:
                    base = 17;
                    break;
                case 203:
                    base = 222;
                    break;
                case 204:
                    base = 223;
                    break;
                case 205:
                    base = 148;
                    break;
                case 206:
                    base = 177;
                    break;
                case 207:
                    base = 5;
                    break;
                case 208:
                    base = 62;
                    break;
                case 209:
                    base = 139;
                    break;
                case 210:
                    base = 160;
                    break;
                case 211:
                    base = 40;
                    break;
                case 212:
                    base = 113;
                    break;
                case 213:
                    base = 68;
                    break;
                case 214:
                    base = 142;
                    break;
                case 215:
                    base = 99;
                    break;
                case 216:
                    base = 233;
                    break;
                case 217:
                    base = 156;
                    break;
                case 218:
                    base = 89;
                    break;
                case 219:
                    base = 161;
                    break;
                case 220:
                    base = 138;
                    break;
                case 221:
                    base = 143;
                    break;
                case 222:
                    base = 105;
                    break;
                case 223:
                    base = 229;
                    break;
                case 224:
                    base = 86;
                    break;
                case 225:
                    base = 175;
                    break;
                case 226:
                    base = 21;
                    break;
                case 227:
                    base = 77;
                    break;
                case 228:
                    base = 172;
                    break;
                case 229:
                    base = 112;
                    break;
                case 230:
                    base = 164;
                    break;
                case 231:
                    base = 72;
                    break;
                case 232:
                    base = 128;
                    break;
                case 233:
                    base = 39;
                    break;
                case 234:
                    base = 181;
                    break;
                case 235:
                    base = 239;
                    break;
                case 236:
                    base = 44;
                    break;
                case 237:
                    base = 204;
                    break;
                case 238:
                    base = 191;
                    break;
                case 239:
                    base = 170;
                    break;
                case 240:
                    base = 235;
                    break;
                case 241:
                    base = 219;
                    break;
                case 242:
                    base = 242;
                    break;
                case 243:
                    base = 123;
                    break;
                case 244:
                    base = 20;
                    break;
                case 245:
                    base = 53;
                    break;
                case 246:
                    base = 104;
                    break;
                case 247:
                    base = 208;
                    break;
                case 248:
                    base = 157;
                    break;
                case 249:
                    base = 171;
                    break;
                case 250:
                    base = 24;
                    break;
                case 251:
                    base = 71;
                    break;
                case 252:
                    base = 186;
                    break;
                case 253:
                    base = 190;
                    break;
                case 254:
                    base = 56;
                    break;
                default:
                    base = 163;
                    break;
            }
            int shift = base;
            int mixed;
            int evenKey = ((mixed = cipherKey ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            h[slot] = new String(chars).intern();
        }
        return h[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
