package com.intellij.ide.bootstrap.V;

import com.intellij.ide.remote.proxy.Vw;
import com.intellij.openapi.ui.MessageDialogBuilder;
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
import org.jetbrains.annotations.Nullable;

class Q extends s<Vw> {
    @NotNull
    private final com.intellij.ide.bootstrap.H j;
    @NotNull
    private final com.intellij.ide.l.d w;
    private static final String[] i;
    private static final String[] m;

    // decodes the packed string table that d reads from
    static {
        String[] decoded = new String[11];
        int count = 0;
        String source = "";
        int length = ""
                .length();
        char chunkLength = '\r';
        int position = -1;
        decode: while (true) {
            int seed = 74;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < length) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    i = decoded;
                                    m = new String[11];
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < length) {
                                        chunkLength = source.charAt(position);
                                        continue decode;
                                    }
                                    source = "";
                                    length = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            seed = 106;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorKey = key;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] targetChars = target;
                        int charIndex = targetIndex;
                        int currentKey = xorKey;
                        char current = target[targetIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 52;
                                break;
                            case 1:
                                mask = 86;
                                break;
                            case 2:
                                mask = 79;
                                break;
                            case 3:
                                mask = 15;
                                break;
                            case 4:
                                mask = 29;
                                break;
                            case 5:
                                mask = 50;
                                break;
                            default:
                                mask = 21;
                                break;
                        }
                        targetChars[charIndex] = (char) (current ^ (currentKey ^ mask));
                        index++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = key;
                        target = buffer;
                        targetIndex = key;
                    }
                }
            }
        }
    }

    Q(@NotNull Vw session, @NotNull com.intellij.ide.bootstrap.H owner, long key) {
        long superKey = key ^ 0x3f051f1ae302L;
        long lookupKey = key ^ 0x240d1beabd82L;
        long lookupKeyHigh = lookupKey >>> 32;
        int lookupKeyLow = (int) (lookupKey << 32 >>> 32);
        long controllerKey = key ^ 0x2c53b9728504L;
        super(session, superKey);
        try {
            this.j = owner;
            Object[] lookupArgs = u.a(lookupKeyHigh, lookupKeyLow);
            Method lookup = u.d(-8057622126081602148L, key);
            Object provider;
            try {
                provider = lookup.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] controllerArgs = u.a(controllerKey);
            Method getController = u.d(-8057962232136073284L, key);
            com.intellij.ide.l.d controller;
            try {
                controller = (com.intellij.ide.l.d) getController.invoke(provider, controllerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            w = controller;
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    @Override
    @NotNull
    JPanel V_7(long key) {
        try {
            long panelKey = key ^ 0x740abfd5c1d9L;
            long listenKey = key ^ 0x5fa3a28f7d37L;
            long listenKeyHigh = listenKey >>> 32;
            int listenKeyLow = (int) (listenKey << 32 >>> 32);
            Object[] panelArgs = u.a(panelKey);
            Method createPanel = u.d(5200663088857498284L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // the panel is rebuilt whenever one of the observed values changes
                Vw stateSession = (Vw) u.c(5201128255568910610L, key).get(this);
                Object[] stateArgs = u.a(listenKeyHigh,
                        u.c(5244371718544052247L, key).get(null), listenKeyLow,
                        (Consumer<com.intellij.ide.remote.proxy.O>) state -> {
                    try {
                        long lambdaKey = 38575752389442L;
                        long setupKey = lambdaKey ^ 0x1203ab397f16L;
                        Object[] setupArgs = u.a(setupKey >>> 32, (int) (setupKey << 32 >>> 32), panel);
                        Method setup = u.d(-6865163763562498843L, lambdaKey);
                        try {
                            setup.invoke(this, setupArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw rethrow$(error);
                    }
                });
                Method listenState = u.d(5250989337537405415L, key);
                try {
                    listenState.invoke(stateSession, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Vw actionSession = (Vw) u.c(5201128255568910610L, key).get(this);
                Object[] actionArgs = u.a(listenKeyHigh,
                        u.c(5246026315911457973L, key).get(null), listenKeyLow,
                        (Consumer<com.intellij.ide.l.S>) action -> {
                    try {
                        long lambdaKey = 40491276324992L;
                        long setupKey = lambdaKey ^ 0x15c5a9198cd4L;
                        Object[] setupArgs = u.a(setupKey >>> 32, (int) (setupKey << 32 >>> 32), panel);
                        Method setup = u.d(6014572867882698535L, lambdaKey);
                        try {
                            setup.invoke(this, setupArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw rethrow$(error);
                    }
                });
                Method listenAction = u.d(5250989337537405415L, key);
                try {
                    listenAction.invoke(actionSession, actionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Vw flagSession = (Vw) u.c(5201128255568910610L, key).get(this);
                Object[] flagArgs = u.a(listenKeyHigh,
                        u.c(5284511677761282350L, key).get(null), listenKeyLow,
                        (Consumer<Boolean>) flag -> {
                    try {
                        long lambdaKey = 120957805007004L;
                        long setupKey = lambdaKey ^ 0x5f149a3dccc8L;
                        Object[] setupArgs = u.a(setupKey >>> 32, (int) (setupKey << 32 >>> 32), panel);
                        Method setup = u.d(1397317620947846971L, lambdaKey);
                        try {
                            setup.invoke(this, setupArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw rethrow$(error);
                    }
                });
                Method listenFlag = u.d(5250989337537405415L, key);
                try {
                    listenFlag.invoke(flagSession, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    private void V(@NotNull long keyHigh, int keyLow, @NotNull JPanel panel) {
        try {
            long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long valueKey = key ^ 0x3d6b8e3ee883L;
            long valueKeyHigh = valueKey >>> 32;
            int valueKeyLow = (int) (valueKey << 32 >>> 32);
            long optionsKey = key ^ 0x35b2e7be67efL;
            long optionsKeyHigh = optionsKey >>> 32;
            int optionsKeyLow = (int) (optionsKey << 32 >>> 32);
            long builderKey = key ^ 0x4bc5ee4c7d87L;
            long textKey = key ^ 0x2b518cbd2a11L;
            long fontKey = key ^ 0x4e17f0210b67L;
            long fontKeyHigh = fontKey >>> 32;
            int fontKeyLow = (int) (fontKey << 32 >>> 32);
            long firstStyleKey = key ^ 0x721cc2fecdbaL;
            long secondStyleKey = key ^ 0x31c39a178673L;
            long componentKey = key ^ 0x432422db33abL;
            long yesTextKey = key ^ 0x64589601a1a3L;
            long buttonKey = key ^ 0x1aa934ebae5cL;
            long noTextKey = key ^ 0x64ae59697b30L;
            String[] flow = g.V();
            Object stateValue;
            lookupState: {
                try {
                    stateValue = panel;
                    if (flow == null) {
                        break lookupState;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Vw stateSession = (Vw) u.c(-2392117624644825103L, key).get(this);
                Object[] stateArgs = u.a(valueKeyHigh, valueKeyLow,
                        u.c(-2439645411936647436L, key).get(null));
                Method getState = u.d(-2436010697348796752L, key);
                try {
                    stateValue = getState.invoke(stateSession, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.remote.proxy.O state = (com.intellij.ide.remote.proxy.O) stateValue;
            Vw actionSession = (Vw) u.c(-2392117624644825103L, key).get(this);
            Object[] actionArgs = u.a(valueKeyHigh, valueKeyLow,
                    u.c(-2436797019613398442L, key).get(null));
            Method getAction = u.d(-2436010697348796752L, key);
            Object actionValue;
            try {
                actionValue = getAction.invoke(actionSession, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.l.S action = (com.intellij.ide.l.S) actionValue;
            Vw flagSession = (Vw) u.c(-2392117624644825103L, key).get(this);
            Object[] flagArgs = u.a(valueKeyHigh, valueKeyLow,
                    u.c(-2326891536128935987L, key).get(null));
            Method getFlag = u.d(-2436010697348796752L, key);
            Object flagValue;
            try {
                flagValue = getFlag.invoke(flagSession, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Boolean showButtons = (Boolean) flagValue;
            Object[] optionsArgs = u.a(optionsKeyHigh, optionsKeyLow);
            Method getOptions = u.d(-2439613979895095810L, key);
            Object optionsValue;
            try {
                optionsValue = getOptions.invoke(state, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.V.k.l options = (com.intellij.V.k.l) optionsValue;
            clearPanel: {
                try {
                    if (flow == null) {
                        break clearPanel;
                    }
                    // nothing to show without options
                    if (options == null) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                panel.removeAll();
            }
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup contentGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(contentGroup);
            layout.setVerticalGroup(verticalGroup);
            O builder = new O((com.intellij.ide.bootstrap.H) u.c(-2332117314687081595L, key)
                    .get(this), builderKey);
            Object[] textArgs = u.a(action, textKey);
            Method withText = u.d(-2353550450119397531L, key);
            Object descriptionLabel;
            try {
                descriptionLabel = withText.invoke(builder, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fontArgs = u.a(JBFont.regular().biggerOn(7.0F), fontKeyHigh, fontKeyLow);
            Method withFont = u.d(-2332072153160851313L, key);
            Object descriptionLabel2;
            try {
                descriptionLabel2 = withFont.invoke(descriptionLabel, fontArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstStyleArgs = u.a(firstStyleKey);
            Method firstStyle = u.d(-2331988742957608182L, key);
            Object descriptionLabel3;
            try {
                descriptionLabel3 = firstStyle.invoke(descriptionLabel2, firstStyleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondStyleArgs = u.a(secondStyleKey);
            Method secondStyle = u.d(-2331935206175410409L, key);
            Object descriptionLabel4;
            try {
                descriptionLabel4 = secondStyle.invoke(descriptionLabel3, secondStyleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] componentArgs = u.a(componentKey, options, true);
            Method createComponent = u.d(-2353562395484213952L, key);
            JComponent descriptionComponent;
            try {
                descriptionComponent = (JComponent) createComponent.invoke(descriptionLabel4, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons: {
                try {
                    contentGroup.addComponent(descriptionComponent);
                    verticalGroup.addComponent(descriptionComponent).addGap(JBUI.scale(18));
                    if (flow == null) {
                        return;
                    }
                    if (!showButtons) {
                        break buttons;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object yesTextSource = u.c(-2332494719731512035L, key).get(this);
                Object[] yesTextArgs = u.a(yesTextKey, action);
                Method getYesText = u.d(-2416481945196808862L, key);
                Object yesText;
                try {
                    yesText = getYesText.invoke(yesTextSource, yesTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] yesButtonArgs = u.a(buttonKey, yesText);
                Method createYesButton = u.d(-2347370228828525069L, key);
                JButton createdYesButton;
                try {
                    createdYesButton = (JButton) createYesButton.invoke(this, yesButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JButton yesButton = createdYesButton;
                yesButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 61667362672911L;
                        long requestKey = lambdaKey ^ 0x6e409cbcc7cL;
                        long requestKeyHigh = requestKey >>> 32;
                        int requestKeyLow = (int) (requestKey << 32 >>> 32);
                        Vw requestSession = (Vw) u.c(1411443840981320362L, lambdaKey).get(this);
                        Object[] requestArgs = u.a(requestKeyHigh, requestKeyLow);
                        Method request = u.d(1367041132568312173L, lambdaKey);
                        try {
                            request.invoke(requestSession, requestArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw rethrow$(error);
                    }
                });
                Object noTextSource = u.c(-2332494719731512035L, key).get(this);
                Object[] noTextArgs = u.a(action, noTextKey);
                Method getNoText = u.d(-2416388479208766803L, key);
                Object noText;
                try {
                    noText = getNoText.invoke(noTextSource, noTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] noButtonArgs = u.a(buttonKey, noText);
                Method createNoButton = u.d(-2347370228828525069L, key);
                JButton createdNoButton;
                try {
                    createdNoButton = (JButton) createNoButton.invoke(this, noButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JButton noButton = createdNoButton;
                noButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 3619058347766L;
                        long confirmKey = lambdaKey ^ 0x654784955c35L;
                        Object[] confirmArgs = u.a(confirmKey >>> 32, (int) (confirmKey << 32 >>> 32), action);
                        Method confirm = u.d(-1368562024680068489L, lambdaKey);
                        try {
                            confirm.invoke(this, confirmArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw rethrow$(error);
                    }
                });
                contentGroup.addGroup(layout.createSequentialGroup().addComponent(yesButton).addGap(JBUI.scale(16))
                        .addComponent(noButton));
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(yesButton)
                        .addComponent(noButton));
            }
            panel.revalidate();
            panel.repaint();
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    private void V(@Nullable long keyHigh, int keyLow, @Nullable com.intellij.ide.l.S action) {
        try {
            long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long valueKey = key ^ 0x6a709f398614L;
            long valueKeyHigh = valueKey >>> 32;
            int valueKeyLow = (int) (valueKey << 32 >>> 32);
            long yesTextKey = key ^ 0x22ff9d2a8cdfL;
            long noTextKey = key ^ 0x1bfa5c0f4bc6L;
            long titleKey = key ^ 0x2be292a0ec9cL;
            long messageKey = key ^ 0xc13356cb129L;
            long defaultYesTextKey = key ^ 0x33b5486e15a7L;
            long defaultNoTextKey = key ^ 0x6d6a3adb6a4bL;
            long requestKey = key ^ 0x710bf143130bL;
            long requestKeyHigh = requestKey >>> 32;
            int requestKeyLow = (int) (requestKey << 32 >>> 32);
            String[] flow = g.V();
            Vw session = (Vw) u.c(-5739227861955419802L, key).get(this);
            Object[] subjectArgs = u.a(valueKeyHigh, valueKeyLow,
                    u.c(-5739333911940292062L, key).get(null));
            Method getSubject = u.d(-5717642749516300249L, key);
            Object subjectValue;
            try {
                subjectValue = getSubject.invoke(session, subjectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String subject = (String) subjectValue;
            String[] flowCopy = flow;
            Object yesTextSource = u.c(-5677342093963779190L, key).get(this);
            Object[] yesTextArgs = u.a(action, yesTextKey);
            Method getYesText = u.d(-5677079977165842614L, key);
            String yesTextValue;
            try {
                yesTextValue = (String) getYesText.invoke(yesTextSource, yesTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String yesText = yesTextValue;
            Object noTextSource = u.c(-5677342093963779190L, key).get(this);
            Object[] noTextArgs = u.a(noTextKey, action);
            Method getNoText = u.d(-5677155807663016992L, key);
            String noText;
            try {
                noText = (String) getNoText.invoke(noTextSource, noTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MessageDialogBuilder.YesNo dialog;
            String yesButtonText;
            chooseYesText: {
                try {
                    Object titleSource = u.c(-5677342093963779190L, key).get(this);
                    Object[] titleArgs = u.a(action, titleKey);
                    Method getTitle = u.d(-5701286637491258707L, key);
                    String title;
                    try {
                        title = (String) getTitle.invoke(titleSource, titleArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    Object messageSource = u.c(-5677342093963779190L, key).get(this);
                    Object[] messageArgs = u.a(messageKey, action, subject);
                    Method getMessage = u.d(-5701375555904249585L, key);
                    String message;
                    try {
                        message = (String) getMessage.invoke(messageSource, messageArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    dialog = MessageDialogBuilder.yesNo(title, message);
                    yesButtonText = yesText;
                    if (flowCopy == null) {
                        break chooseYesText;
                    }
                    if (yesButtonText != null) {
                        break chooseYesText;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                // fall back to the default confirmation text
                Object fallbackSource = u.c(-5677342093963779190L, key).get(this);
                Object[] fallbackArgs = u.a(action, defaultYesTextKey);
                Method getDefaultYesText = u.d(-5701534725694477254L, key);
                try {
                    yesButtonText = (String) getDefaultYesText.invoke(fallbackSource, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            MessageDialogBuilder.YesNo dialogWithYes;
            String noButtonText;
            chooseNoText: {
                try {
                    dialogWithYes = dialog.yesText(yesButtonText);
                    noButtonText = noText;
                    if (flowCopy == null) {
                        break chooseNoText;
                    }
                    if (noButtonText != null) {
                        break chooseNoText;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                // fall back to the default cancel text
                Object[] fallbackArgs = u.a(defaultNoTextKey,
                        d(607771590 + (char) -12384, 607771590 + (char) -4415, (int) key), new Object[0]);
                Method getDefaultNoText = u.d(-5503121953755780209L, key);
                try {
                    noButtonText = (String) getDefaultNoText.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                MessageDialogBuilder.YesNo confirmation = dialogWithYes.noText(noButtonText);
                if (keyHigh > 0L && confirmation.ask(this)) {
                    Vw requestSession = (Vw) u.c(-5739227861955419802L, key).get(this);
                    Object[] requestArgs = u.a(requestKeyHigh, requestKeyLow);
                    Method request = u.d(-5677501917356598963L, key);
                    try {
                        request.invoke(requestSession, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // decodes one entry of the string table and caches it
    private static String d(int id, int seed, int salt) {
        int index = (id ^ salt ^ 0x19a5) & 0xffff;
        if (m[index] == null) {
            char[] chars = Q.i[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 148;
                    break;
                case 1:
                    shift = 216;
                    break;
                case 2:
                    shift = 3;
                    break;
                case 3:
                    shift = 8;
                    break;
                case 4:
                    shift = 1;
                    break;
                case 5:
                    shift = 176;
                    break;
                case 6:
                    shift = 49;
                    break;
                case 7:
                    shift = 19;
                    break;
                case 8:
                    shift = 196;
                    break;
                case 9:
                    shift = 95;
                    break;
                case 10:
                    shift = 47;
                    break;
                case 11:
                    shift = 93;
                    break;
                case 12:
                    shift = 227;
                    break;
                case 13:
                    shift = 9;
                    break;
                case 14:
                    shift = 112;
                    break;
                case 15:
                    shift = 79;
                    break;
                case 16:
                    shift = 135;
                    break;
                case 17:
                    shift = 130;
                    break;
                case 18:
                    shift = 56;
                    break;
                case 19:
                    shift = 250;
                    break;
                case 20:
                    shift = 145;
                    break;
                case 21:
                    shift = 90;
                    break;
                case 22:
                    shift = 204;
                    break;
                case 23:
                    shift = 251;
                    break;
                case 24:
                    shift = 98;
                    break;
                case 25:
                    shift = 111;
                    break;
                case 26:
                    shift = 63;
                    break;
                case 27:
                    shift = 34;
                    break;
                case 28:
                    shift = 234;
                    break;
                case 29:
                    shift = 206;
                    break;
                case 30:
                    shift = 103;
                    break;
                case 31:
                    shift = 223;
                    break;
                case 32:
                    shift = 199;
                    break;
                case 33:
                    shift = 202;
                    break;
                case 34:
                    shift = 183;
                    break;
                case 35:
                    shift = 86;
                    break;
                case 36:
                    shift = 210;
                    break;
                case 37:
                    shift = 229;
                    break;
                case 38:
                    shift = 16;
                    break;
                case 39:
                    shift = 192;
                    break;
                case 40:
                    shift = 143;
                    break;
                case 41:
                    shift = 144;
                    break;
                case 42:
                    shift = 225;
                    break;
                case 43:
                    shift = 30;
                    break;
                case 44:
                    shift = 6;
                    break;
                case 45:
                    shift = 205;
                    break;
                case 46:
                    shift = 114;
                    break;
                case 47:
                    shift = 4;
                    break;
                case 48:
                    shift = 100;
                    break;
                case 49:
                    shift = 194;
                    break;
                case 50:
                    shift = 117;
                    break;
                case 51:
                    shift = 224;
                    break;
                case 52:
                    shift = 48;
                    break;
                case 53:
                    shift = 21;
                    break;
                case 54:
                    shift = 113;
                    break;
                case 55:
                    shift = 213;
                    break;
                case 56:
                    shift = 106;
                    break;
                case 57:
                    shift = 69;
                    break;
                case 58:
                    shift = 162;
                    break;
                case 59:
                    shift = 43;
                    break;
                case 60:
                    shift = 108;
                    break;
                case 61:
                    shift = 219;
                    break;
                case 62:
                    shift = 208;
                    break;
                case 63:
                    shift = 66;
                    break;
                case 64:
                    shift = 74;
                    break;
                case 65:
                    shift = 23;
                    break;
                case 66:
                    shift = 188;
                    break;
                case 67:
                    shift = 134;
                    break;
                case 68:
                    shift = 13;
                    break;
                case 69:
                    shift = 212;
                    break;
                case 70:
                    shift = 25;
                    break;
                case 71:
                    shift = 78;
                    break;
                case 72:
                    shift = 12;
                    break;
                case 73:
                    shift = 228;
                    break;
                case 74:
                    shift = 161;
                    break;
                case 75:
                    shift = 158;
                    break;
                case 76:
                    shift = 99;
                    break;
                case 77:
                    shift = 149;
                    break;
                case 78:
                    shift = 207;
                    break;
                case 79:
                    shift = 240;
                    break;
                case 80:
                    shift = 5;
                    break;
                case 81:
                    shift = 235;
                    break;
                case 82:
                    shift = 193;
                    break;
                case 83:
                    shift = 200;
                    break;
                case 84:
                    shift = 151;
                    break;
                case 85:
                    shift = 89;
                    break;
                case 86:
                    shift = 27;
                    break;
                case 87:
                    shift = 24;
                    break;
                case 88:
                    shift = 57;
                    break;
                case 89:
                    shift = 37;
                    break;
                case 90:
                    shift = 121;
                    break;
                case 91:
                    shift = 222;
                    break;
                case 92:
                    shift = 33;
                    break;
                case 93:
                    shift = 91;
                    break;
                case 94:
                    shift = 140;
                    break;
                case 95:
                    shift = 15;
                    break;
                case 96:
                    shift = 239;
                    break;
                case 97:
                    shift = 214;
                    break;
                case 98:
                    shift = 201;
                    break;
                case 99:
                    shift = 164;
                    break;
                case 100:
                    shift = 126;
                    break;
                case 101:
                    shift = 129;
                    break;
                case 102:
                    shift = 253;
                    break;
                case 103:
                    shift = 52;
                    break;
                case 104:
                    shift = 75;
                    break;
                case 105:
                    shift = 54;
                    break;
                case 106:
                    shift = 128;
                    break;
                case 107:
                    shift = 246;
                    break;
                case 108:
                    shift = 155;
                    break;
                case 109:
                    shift = 97;
                    break;
                case 110:
                    shift = 83;
                    break;
                case 111:
                    shift = 248;
                    break;
                case 112:
                    shift = 104;
                    break;
                case 113:
                    shift = 153;
                    break;
                case 114:
                    shift = 53;
                    break;
                case 115:
                    shift = 174;
                    break;
                case 116:
                    shift = 31;
                    break;
                case 117:
                    shift = 236;
                    break;
                case 118:
                    shift = 147;
                    break;
                case 119:
                    shift = 20;
                    break;
                case 120:
                    shift = 233;
                    break;
                case 121:
                    shift = 102;
                    break;
                case 122:
                    shift = 198;
                    break;
                case 123:
                    shift = 38;
                    break;
                case 124:
                    shift = 51;
                    break;
                case 125:
                    shift = 136;
                    break;
                case 126:
                    shift = 124;
                    break;
                case 127:
                    shift = 82;
                    break;
                case 128:
                    shift = 238;
                    break;
                case 129:
                    shift = 142;
                    break;
                case 130:
                    shift = 232;
                    break;
                case 131:
                    shift = 244;
                    break;
                case 132:
                    shift = 243;
                    break;
                case 133:
                    shift = 184;
                    break;
                case 134:
                    shift = 94;
                    break;
                case 135:
                    shift = 127;
                    break;
                case 136:
                    shift = 167;
                    break;
                case 137:
                    shift = 131;
                    break;
                case 138:
                    shift = 171;
                    break;
                case 139:
                    shift = 255;
                    break;
                case 140:
                    shift = 137;
                    break;
                case 141:
                    shift = 72;
                    break;
                case 142:
                    shift = 218;
                    break;
                case 143:
                    shift = 61;
                    break;
                case 144:
                    shift = 186;
                    break;
                case 145:
                    shift = 152;
                    break;
                case 146:
                    shift = 181;
                    break;
                case 147:
                    shift = 32;
                    break;
                case 148:
                    shift = 36;
                    break;
                case 149:
                    shift = 118;
                    break;
                case 150:
                    shift = 139;
                    break;
                case 151:
                    shift = 252;
                    break;
                case 152:
                    shift = 87;
                    break;
                case 153:
                    shift = 254;
                    break;
                case 154:
                    shift = 22;
                    break;
                case 155:
                    shift = 44;
                    break;
                case 156:
                    shift = 68;
                    break;
                case 157:
                    shift = 231;
                    break;
                case 158:
                    shift = 58;
                    break;
                case 159:
                    shift = 41;
                    break;
                case 160:
                    shift = 122;
                    break;
                case 161:
                    shift = 42;
                    break;
                case 162:
                    shift = 107;
                    break;
                case 163:
                    shift = 125;
                    break;
                case 164:
                    shift = 150;
                    break;
                case 165:
                    shift = 116;
                    break;
                case 166:
                    shift = 160;
                    break;
                case 167:
                    shift = 18;
                    break;
                case 168:
                    shift = 123;
                    break;
                case 169:
                    shift = 85;
                    break;
                case 170:
                    shift = 70;
                    break;
                case 171:
                    shift = 191;
                    break;
                case 172:
                    shift = 177;
                    break;
                case 173:
                    shift = 245;
                    break;
                case 174:
                    shift = 17;
                    break;
                case 175:
                    shift = 220;
                    break;
                case 176:
                    shift = 76;
                    break;
                case 177:
                    shift = 2;
                    break;
                case 178:
                    shift = 247;
                    break;
                case 179:
                    shift = 39;
                    break;
                case 180:
                    shift = 179;
                    break;
                case 181:
                    shift = 50;
                    break;
                case 182:
                    shift = 156;
                    break;
                case 183:
                    shift = 159;
                    break;
                case 184:
                    shift = 120;
                    break;
                case 185:
                    shift = 105;
                    break;
                case 186:
                    shift = 10;
                    break;
                case 187:
                    shift = 101;
                    break;
                case 188:
                    shift = 241;
                    break;
                case 189:
                    shift = 237;
                    break;
                case 190:
                    shift = 64;
                    break;
                case 191:
                    shift = 226;
                    break;
                case 192:
                    shift = 211;
                    break;
                case 193:
                    shift = 166;
                    break;
                case 194:
                    shift = 165;
                    break;
                case 195:
                    shift = 35;
                    break;
                case 196:
                    shift = 115;
                    break;
                case 197:
                    shift = 209;
                    break;
                case 198:
                    shift = 80;
                    break;
                case 199:
                    shift = 62;
                    break;
                case 200:
                    shift = 96;
                    break;
                case 201:
                    shift = 84;
                    break;
                case 202:
                    shift = 28;
                    break;
                case 203:
                    shift = 109;
                    break;
                case 204:
                    shift = 59;
                    break;
                case 205:
                    shift = 0;
                    break;
                case 206:
                    shift = 45;
                    break;
                case 207:
                    shift = 221;
                    break;
                case 208:
                    shift = 77;
                    break;
                case 209:
                    shift = 170;
                    break;
                case 210:
                    shift = 138;
                    break;
                case 211:
                    shift = 7;
                    break;
                case 212:
                    shift = 230;
                    break;
                case 213:
                    shift = 173;
                    break;
                case 214:
                    shift = 92;
                    break;
                case 215:
                    shift = 55;
                    break;
                case 216:
                    shift = 14;
                    break;
                case 217:
                    shift = 163;
                    break;
                case 218:
                    shift = 195;
                    break;
                case 219:
                    shift = 141;
                    break;
                case 220:
                    shift = 190;
                    break;
                case 221:
                    shift = 172;
                    break;
                case 222:
                    shift = 157;
                    break;
                case 223:
                    shift = 81;
                    break;
                case 224:
                    shift = 175;
                    break;
                case 225:
                    shift = 249;
                    break;
                case 226:
                    shift = 73;
                    break;
                case 227:
                    shift = 132;
                    break;
                case 228:
                    shift = 203;
                    break;
                case 229:
                    shift = 67;
                    break;
                case 230:
                    shift = 189;
                    break;
                case 231:
                    shift = 65;
                    break;
                case 232:
                    shift = 154;
                    break;
                case 233:
                    shift = 133;
                    break;
                case 234:
                    shift = 40;
                    break;
                case 235:
                    shift = 182;
                    break;
                case 236:
                    shift = 180;
                    break;
                case 237:
                    shift = 46;
                    break;
                case 238:
                    shift = 242;
                    break;
                case 239:
                    shift = 110;
                    break;
                case 240:
                    shift = 187;
                    break;
                case 241:
                    shift = 185;
                    break;
                case 242:
                    shift = 215;
                    break;
                case 243:
                    shift = 168;
                    break;
                case 244:
                    shift = 217;
                    break;
                case 245:
                    shift = 146;
                    break;
                case 246:
                    shift = 88;
                    break;
                case 247:
                    shift = 11;
                    break;
                case 248:
                    shift = 71;
                    break;
                case 249:
                    shift = 169;
                    break;
                case 250:
                    shift = 197;
                    break;
                case 251:
                    shift = 178;
                    break;
                case 252:
                    shift = 119;
                    break;
                case 253:
                    shift = 26;
                    break;
                case 254:
                    shift = 29;
                    break;
                default:
                    shift = 60;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = seed ^ salt) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int charIndex = pos;
                char current = chars[charIndex];
                if (parity == 0) {
                    chars[charIndex] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[charIndex] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            m[index] = new String(chars).intern();
        }
        return m[index];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
