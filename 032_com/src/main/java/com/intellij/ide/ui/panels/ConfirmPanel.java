package com.intellij.ide.ui.panels;

import com.intellij.editor.context.EditorContextBuilder;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ErrorReportSink;
import com.intellij.ide.consent.ActionHandler2;
import com.intellij.ide.aiconsent.ActionListener2;
import com.intellij.ide.aiconsent.PanelState;
import com.intellij.ide.licensing.ReflectionHelper;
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

class ConfirmPanel extends AbstractBannerPanel<PanelState> {

    @NotNull
    private final ActionHandler2 owner;

    @NotNull
    private final ErrorReportSink store;

    private static final String[] encodedStrings3;
    private static final String[] decodedStrings3;

    ConfirmPanel(@NotNull PanelState bannerState, @NotNull long l, @NotNull ActionHandler2 owner) {
        super(l ^ 0x4cffc578df97L, bannerState);
        long providerKey = l ^ 0x209c729bd652L;
        long sinkKey = l ^ 0x1dd2a52ecbd5L;
        try {
            this.owner = owner;
            Object[] providerArgs = ReflectionHelper.args(providerKey);
            Method providerLookup = ReflectionHelper.method(895162744910740269L, l);
            Object provider;
            try {
                provider = providerLookup.invoke(null, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sinkArgs = ReflectionHelper.args(sinkKey);
            Method sinkLookup = ReflectionHelper.method(868526818097061467L, l);
            ErrorReportSink sink;
            try {
                sink = (ErrorReportSink) sinkLookup.invoke(provider, sinkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            store = sink;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    @NotNull
    JPanel createContentPanel(long l) {
        try {
            long panelKey = l ^ 0x20fbb866916aL;
            int panelKeyHigh = (int) (panelKey >>> 48);
            int panelKeyMiddle = (int) (panelKey << 16 >>> 32);
            int panelKeyLow = (int) (panelKey << 48 >>> 48);
            long listenerKey = l ^ 0x7751b65f3ffbL;
            Object[] panelArgs = ReflectionHelper.args((char) panelKeyHigh, panelKeyMiddle, panelKeyLow);
            Method createPanel = ReflectionHelper.method(132019264186465562L, l);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                PanelState confirmSource = (PanelState) ReflectionHelper.field(132093817471901843L, l).get(this);
                Object[] confirmArgs = ReflectionHelper.args(ReflectionHelper.field(125378230452677624L, l).get(null),
                        (Consumer<ActionListener2>) changedConfirm -> {
                            try {
                                long lambdaKey = 87237189894680L;
                                Object[] rebuildArgs = ReflectionHelper.args(panel, lambdaKey ^ 0x3fb1d2d9f639L);
                                Method rebuild = ReflectionHelper.method(436396317174766949L, lambdaKey);
                                try {
                                    rebuild.invoke(this, rebuildArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        }, listenerKey);
                Method subscribeConfirm = ReflectionHelper.method(117878685659226872L, l);
                try {
                    subscribeConfirm.invoke(confirmSource, confirmArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                PanelState reactorSource = (PanelState) ReflectionHelper.field(132093817471901843L, l).get(this);
                Object[] reactorArgs = ReflectionHelper.args(ReflectionHelper.field(123576559274874877L, l).get(null),
                        (Consumer<ActionContext>) changedReactor -> {
                            try {
                                long lambdaKey = 92191861769096L;
                                Object[] rebuildArgs = ReflectionHelper.args(panel, lambdaKey ^ 0x233fb842f7a9L);
                                Method rebuild = ReflectionHelper.method(549008889025567989L, lambdaKey);
                                try {
                                    rebuild.invoke(this, rebuildArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        }, listenerKey);
                Method subscribeReactor = ReflectionHelper.method(117878685659226872L, l);
                try {
                    subscribeReactor.invoke(reactorSource, reactorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                PanelState errorSource = (PanelState) ReflectionHelper.field(132093817471901843L, l).get(this);
                Object[] errorArgs = ReflectionHelper.args(ReflectionHelper.field(68904061497899761L, l).get(null),
                        (Consumer<Boolean>) changedError -> {
                            try {
                                long lambdaKey = 56565022195878L;
                                Object[] rebuildArgs = ReflectionHelper.args(panel, lambdaKey ^ 0x4394bd60f487L);
                                Method rebuild = ReflectionHelper.method(337796386198429659L, lambdaKey);
                                try {
                                    rebuild.invoke(this, rebuildArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        }, listenerKey);
                Method subscribeError = ReflectionHelper.method(117878685659226872L, l);
                try {
                    subscribeError.invoke(errorSource, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void addStateListener(@NotNull JPanel panel, long l) {
        try {
            long stateKey = l ^ 0x3d27a630f3fcL;
            long contentKey = l ^ 0x116dde4cce2dL;
            long builderKey = l ^ 0x39584370b13eL;
            long titleKey = l ^ 0x1e4e1bd9ad17L;
            long fontKey = l ^ 0x7adc89fa5ecbL;
            long styleKey = l ^ 0x785eadc92f9eL;
            long stepKey = l ^ 0x2f31c798b7caL;
            int stepKeyHigh = (int) (stepKey >>> 48);
            int stepKeyMiddle = (int) (stepKey << 16 >>> 32);
            int stepKeyLow = (int) (stepKey << 48 >>> 48);
            long componentKey = l ^ 0x8622e12d943L;
            long firstTextKey = l ^ 0x489a2655bd44L;
            int firstTextKeyHigh = (int) (firstTextKey >>> 48);
            int firstTextKeyMiddle = (int) (firstTextKey << 16 >>> 32);
            int firstTextKeyLow = (int) (firstTextKey << 48 >>> 48);
            long buttonKey = l ^ 0x810d40265bbL;
            long secondTextKey = l ^ 0x7e1d8bbdb11bL;
            int secondTextKeyHigh = (int) (secondTextKey >>> 48);
            int secondTextKeyMiddle = (int) (secondTextKey << 16 >>> 32);
            int secondTextKeyLow = (int) (secondTextKey << 48 >>> 48);
            boolean strict = FeatureFlags.isStrict();
            Object source = panel;
            if (strict) {
                PanelState confirmState = (PanelState) ReflectionHelper.field(-649235358121863237L, l).get(this);
                Object[] confirmArgs = ReflectionHelper.args(stateKey, ReflectionHelper.field(-678539861786420016L, l).get(null));
                Method getConfirm = ReflectionHelper.method(-682190899169092023L, l);
                try {
                    source = getConfirm.invoke(confirmState, confirmArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ActionListener2 confirm = (ActionListener2) source;
            PanelState reactorState = (PanelState) ReflectionHelper.field(-649235358121863237L, l).get(this);
            Object[] reactorArgs = ReflectionHelper.args(stateKey, ReflectionHelper.field(-675767023542656811L, l).get(null));
            Method getReactor = ReflectionHelper.method(-682190899169092023L, l);
            Object reactorValue;
            try {
                reactorValue = getReactor.invoke(reactorState, reactorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionContext reactor = (ActionContext) reactorValue;
            PanelState errorState = (PanelState) ReflectionHelper.field(-649235358121863237L, l).get(this);
            Object[] errorArgs = ReflectionHelper.args(stateKey, ReflectionHelper.field(-586327074506273319L, l).get(null));
            Method getError = ReflectionHelper.method(-682190899169092023L, l);
            Object errorValue;
            try {
                errorValue = getError.invoke(errorState, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Boolean isError = (Boolean) errorValue;
            Object[] contentArgs = ReflectionHelper.args(contentKey);
            Method getContent = ReflectionHelper.method(-678591030243687986L, l);
            Object contentValue;
            try {
                contentValue = getContent.invoke(confirm, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            EditorContextBuilder errorObject = (EditorContextBuilder) contentValue;
            if (strict) {
                if (errorObject == null) {
                    return;
                }
                panel.removeAll();
            }
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup group = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup seqGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(group);
            layout.setVerticalGroup(seqGroup);
            PanelBuilder builder = new PanelBuilder((ActionHandler2) ReflectionHelper.field(-1137790126587643673L, l).get(this), builderKey);
            Object[] titleArgs = ReflectionHelper.args(reactor, titleKey);
            Method withTitle = ReflectionHelper.method(-618313145195774688L, l);
            Object titled;
            try {
                titled = withTitle.invoke(builder, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fontArgs = ReflectionHelper.args(fontKey, JBFont.regular().biggerOn(7.0F));
            Method withFont = ReflectionHelper.method(-1137837016931467166L, l);
            Object styled;
            try {
                styled = withFont.invoke(titled, fontArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] styleArgs = ReflectionHelper.args(styleKey);
            Method withStyle = ReflectionHelper.method(-1138214088367799800L, l);
            Object continued;
            try {
                continued = withStyle.invoke(styled, styleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stepArgs = ReflectionHelper.args((char) stepKeyHigh, stepKeyMiddle, stepKeyLow);
            Method nextStep = ReflectionHelper.method(-1138239778721250592L, l);
            Object prepared;
            try {
                prepared = nextStep.invoke(continued, stepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionHelper.args(errorObject, componentKey, true);
            Method build = ReflectionHelper.method(-619096079597206195L, l);
            JComponent component;
            try {
                component = (JComponent) build.invoke(prepared, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            group.addComponent(component);
            seqGroup.addComponent(component).addGap(JBUI.scale(18));
            boolean showButtons = strict;
            if (l > 0L) {
                if (!showButtons) {
                    return;
                }
                showButtons = isError;
            }
            if (showButtons) {
                Object firstTexts = ReflectionHelper.field(-1138810892048484718L, l).get(this);
                Object[] firstTextArgs = ReflectionHelper.args((char) firstTextKeyHigh, firstTextKeyMiddle, reactor, firstTextKeyLow);
                Method firstTextLookup = ReflectionHelper.method(-687018073556938543L, l);
                Object firstLabel;
                try {
                    firstLabel = firstTextLookup.invoke(firstTexts, firstTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] firstButtonArgs = ReflectionHelper.args(buttonKey, firstLabel);
                Method createFirstButton = ReflectionHelper.method(-639873352211013953L, l);
                JButton button;
                try {
                    button = (JButton) createFirstButton.invoke(this, firstButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                button.addActionListener(event -> {
                    try {
                        long lambdaKey = 107210412730938L;
                        long closeKey = lambdaKey ^ 0x23bcd04d2599L;
                        PanelState closingState = (PanelState) ReflectionHelper.field(2947151337558247840L, lambdaKey)
                                .get(this);
                        Object[] closeArgs = ReflectionHelper.args(closeKey);
                        Method close = ReflectionHelper.method(3328142568628583090L, lambdaKey);
                        try {
                            close.invoke(closingState, closeArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                Object secondTexts = ReflectionHelper.field(-1138810892048484718L, l).get(this);
                Object[] secondTextArgs = ReflectionHelper.args((char) secondTextKeyHigh, secondTextKeyMiddle, reactor, secondTextKeyLow);
                Method secondTextLookup = ReflectionHelper.method(-686921645021688728L, l);
                Object secondLabel;
                try {
                    secondLabel = secondTextLookup.invoke(secondTexts, secondTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondButtonArgs = ReflectionHelper.args(buttonKey, secondLabel);
                Method createSecondButton = ReflectionHelper.method(-639873352211013953L, l);
                JButton button2;
                try {
                    button2 = (JButton) createSecondButton.invoke(this, secondButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                button2.addActionListener(event -> {
                    try {
                        long lambdaKey = 72872662275279L;
                        long dialogKey = lambdaKey ^ 0x439875627d92L;
                        Object[] dialogArgs = ReflectionHelper.args((char) (int) (dialogKey >>> 48), (int) (dialogKey << 16 >>> 32), reactor,
                                (int) (dialogKey << 48 >>> 48));
                        Method showDialog = ReflectionHelper.method(1214426047944332482L, lambdaKey);
                        try {
                            showDialog.invoke(this, dialogArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                group.addGroup(layout.createSequentialGroup()
                        .addComponent(button).addGap(JBUI.scale(16)).addComponent(button2));
                seqGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(button).addComponent(button2));
            }
            panel.revalidate();
            panel.repaint();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void showConfirmDialog(@Nullable char keyHigh, int keyMiddle, @Nullable ActionContext reactor, int keyLow) {
        try {
            long l = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long stateKey = l ^ 0x4c1f811a6e80L;
            long yesKey = l ^ 0x34042b601b26L;
            int yesKeyHigh = (int) (yesKey >>> 48);
            int yesKeyMiddle = (int) (yesKey << 16 >>> 32);
            int yesKeyLow = (int) (yesKey << 48 >>> 48);
            long noKey = l ^ 0xb837ad7cd20L;
            long titleKey = l ^ 0x3f549b6a31f4L;
            long messageKey = l ^ 0x1ace899c3962L;
            long fallbackYesKey = l ^ 0xf25ac972c67L;
            int fallbackYesKeyHigh = (int) (fallbackYesKey >>> 48);
            int fallbackYesKeyMiddle = (int) (fallbackYesKey << 16 >>> 32);
            int fallbackYesKeyLow = (int) (fallbackYesKey << 48 >>> 48);
            long fallbackNoKey = l ^ 0xa3500d838e3L;
            long applyKey = l ^ 0x623facc02b39L;
            PanelState confirmState = (PanelState) ReflectionHelper.field(7746475967378311879L, l).get(this);
            Object[] confirmArgs = ReflectionHelper.args(stateKey, ReflectionHelper.field(7748044898880759261L, l).get(null));
            Method getConfirmText = ReflectionHelper.method(7778894983778468661L, l);
            Object confirmValue;
            try {
                confirmValue = getConfirmText.invoke(confirmState, confirmArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String confirmText = (String) confirmValue;
            boolean useFramework = FeatureFlags.isLenient();
            Object yesTexts = ReflectionHelper.field(7876321580227242990L, l).get(this);
            Object[] yesArgs = ReflectionHelper.args((char) yesKeyHigh, reactor, yesKeyMiddle, yesKeyLow);
            Method yesLookup = ReflectionHelper.method(7876377758565791167L, l);
            String yesText;
            try {
                yesText = (String) yesLookup.invoke(yesTexts, yesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object noTexts = ReflectionHelper.field(7876321580227242990L, l).get(this);
            Object[] noArgs = ReflectionHelper.args(reactor, noKey);
            Method noLookup = ReflectionHelper.method(7876465291133937475L, l);
            String noText;
            try {
                noText = (String) noLookup.invoke(noTexts, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object titleTexts = ReflectionHelper.field(7876321580227242990L, l).get(this);
            Object[] titleArgs = ReflectionHelper.args(reactor, titleKey);
            Method titleLookup = ReflectionHelper.method(7713036394097848527L, l);
            String title;
            try {
                title = (String) titleLookup.invoke(titleTexts, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object messageTexts = ReflectionHelper.field(7876321580227242990L, l).get(this);
            Object[] messageArgs = ReflectionHelper.args(reactor, confirmText, messageKey);
            Method messageLookup = ReflectionHelper.method(7713073415642466683L, l);
            String message;
            try {
                message = (String) messageLookup.invoke(messageTexts, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
            String gotText = yesText;
            if (!useFramework && gotText == null) {
                Object fallbackTexts = ReflectionHelper.field(7876321580227242990L, l).get(this);
                Object[] fallbackArgs = ReflectionHelper.args((char) fallbackYesKeyHigh, fallbackYesKeyMiddle, reactor, fallbackYesKeyLow);
                Method fallbackLookup = ReflectionHelper.method(7713506585357455636L, l);
                try {
                    gotText = (String) fallbackLookup.invoke(fallbackTexts, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            MessageDialogBuilder.YesNo withYes = dialog.yesText(gotText);
            String infoNoticeKey = noText;
            if (!useFramework && infoNoticeKey == null) {
                Object[] bundleArgs = ReflectionHelper.args(decodeString3(-2008778820 - 17911, -2008778820 - 20007, (int) l), fallbackNoKey, new Object[0]);
                Method bundleLookup = ReflectionHelper.method(7554814408754989538L, l);
                try {
                    infoNoticeKey = (String) bundleLookup.invoke(null, bundleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            MessageDialogBuilder.YesNo withNo = withYes.noText(infoNoticeKey);
            if (keyHigh >= '\0' && withNo.ask(this)) {
                PanelState targetState = (PanelState) ReflectionHelper.field(7746475967378311879L, l).get(this);
                Object[] applyArgs = ReflectionHelper.args(applyKey);
                Method apply = ReflectionHelper.method(7874881005133383360L, l);
                try {
                    apply.invoke(targetState, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Returns the exception unchanged so that callers can rethrow it.
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table and caches the result.
    private static String decodeString3(int keySeed, int last, int ciphertext) {
        int index = (keySeed ^ ciphertext ^ 0x5898) & 0xffff;
        if (decodedStrings3[index] == null) {
            char[] charArray = encodedStrings3[index].toCharArray();
            int offset;
            switch (charArray[0] & 0xff) {
                case 0:
                    offset = 248;
                    break;
                case 1:
                    offset = 109;
                    break;
                case 2:
                    offset = 112;
                    break;
                case 3:
                    offset = 133;
                    break;
                case 4:
                    offset = 8;
                    break;
                case 5:
                    offset = 172;
                    break;
                case 6:
                    offset = 85;
                    break;
                case 7:
                    offset = 225;
                    break;
                case 8:
                    offset = 42;
                    break;
                case 9:
                    offset = 49;
                    break;
                case 10:
                    offset = 217;
                    break;
                case 11:
                    offset = 57;
                    break;
                case 12:
                    offset = 229;
                    break;
                case 13:
                    offset = 216;
                    break;
                case 14:
                    offset = 246;
                    break;
                case 15:
                    offset = 14;
                    break;
                case 16:
                    offset = 11;
                    break;
                case 17:
                    offset = 176;
                    break;
                case 18:
                    offset = 35;
                    break;
                case 19:
                    offset = 29;
                    break;
                case 20:
                    offset = 110;
                    break;
                case 21:
                    offset = 141;
                    break;
                case 22:
                    offset = 12;
                    break;
                case 23:
                    offset = 139;
                    break;
                case 24:
                    offset = 164;
                    break;
                case 25:
                    offset = 23;
                    break;
                case 26:
                    offset = 235;
                    break;
                case 27:
                    offset = 250;
                    break;
                case 28:
                    offset = 223;
                    break;
                case 29:
                    offset = 214;
                    break;
                case 30:
                    offset = 91;
                    break;
                case 31:
                    offset = 53;
                    break;
                case 32:
                    offset = 88;
                    break;
                case 33:
                    offset = 51;
                    break;
                case 34:
                    offset = 39;
                    break;
                case 35:
                    offset = 22;
                    break;
                case 36:
                    offset = 211;
                    break;
                case 37:
                    offset = 179;
                    break;
                case 38:
                    offset = 80;
                    break;
                case 39:
                    offset = 159;
                    break;
                case 40:
                    offset = 127;
                    break;
                case 41:
                    offset = 120;
                    break;
                case 42:
                    offset = 21;
                    break;
                case 43:
                    offset = 34;
                    break;
                case 44:
                    offset = 175;
                    break;
                case 45:
                    offset = 203;
                    break;
                case 46:
                    offset = 103;
                    break;
                case 47:
                    offset = 188;
                    break;
                case 48:
                    offset = 173;
                    break;
                case 49:
                    offset = 105;
                    break;
                case 50:
                    offset = 125;
                    break;
                case 51:
                    offset = 89;
                    break;
                case 52:
                    offset = 153;
                    break;
                case 53:
                    offset = 121;
                    break;
                case 54:
                    offset = 197;
                    break;
                case 55:
                    offset = 76;
                    break;
                case 56:
                    offset = 7;
                    break;
                case 57:
                    offset = 168;
                    break;
                case 58:
                    offset = 101;
                    break;
                case 59:
                    offset = 73;
                    break;
                case 60:
                    offset = 183;
                    break;
                case 61:
                    offset = 144;
                    break;
                case 62:
                    offset = 68;
                    break;
                case 63:
                    offset = 209;
                    break;
                case 64:
                    offset = 200;
                    break;
                case 65:
                    offset = 184;
                    break;
                case 66:
                    offset = 255;
                    break;
                case 67:
                    offset = 106;
                    break;
                case 68:
                    offset = 245;
                    break;
                case 69:
                    offset = 137;
                    break;
                case 70:
                    offset = 165;
                    break;
                case 71:
                    offset = 38;
                    break;
                case 72:
                    offset = 142;
                    break;
                case 73:
                    offset = 187;
                    break;
                case 74:
                    offset = 238;
                    break;
                case 75:
                    offset = 18;
                    break;
                case 76:
                    offset = 117;
                    break;
                case 77:
                    offset = 78;
                    break;
                case 78:
                    offset = 247;
                    break;
                case 79:
                    offset = 226;
                    break;
                case 80:
                    offset = 122;
                    break;
                case 81:
                    offset = 230;
                    break;
                case 82:
                    offset = 9;
                    break;
                case 83:
                    offset = 240;
                    break;
                case 84:
                    offset = 251;
                    break;
                case 85:
                    offset = 5;
                    break;
                case 86:
                    offset = 189;
                    break;
                case 87:
                    offset = 147;
                    break;
                case 88:
                    offset = 145;
                    break;
                case 89:
                    offset = 243;
                    break;
                case 90:
                    offset = 169;
                    break;
                case 91:
                    offset = 138;
                    break;
                case 92:
                    offset = 234;
                    break;
                case 93:
                    offset = 72;
                    break;
                case 94:
                    offset = 83;
                    break;
                case 95:
                    offset = 3;
                    break;
                case 96:
                    offset = 193;
                    break;
                case 97:
                    offset = 201;
                    break;
                case 98:
                    offset = 26;
                    break;
                case 99:
                    offset = 46;
                    break;
                case 100:
                    offset = 185;
                    break;
                case 101:
                    offset = 207;
                    break;
                case 102:
                    offset = 174;
                    break;
                case 103:
                    offset = 186;
                    break;
                case 104:
                    offset = 20;
                    break;
                case 105:
                    offset = 36;
                    break;
                case 106:
                    offset = 25;
                    break;
                case 107:
                    offset = 75;
                    break;
                case 108:
                    offset = 62;
                    break;
                case 109:
                    offset = 228;
                    break;
                case 110:
                    offset = 47;
                    break;
                case 111:
                    offset = 94;
                    break;
                case 112:
                    offset = 156;
                    break;
                case 113:
                    offset = 96;
                    break;
                case 114:
                    offset = 17;
                    break;
                case 115:
                    offset = 195;
                    break;
                case 116:
                    offset = 60;
                    break;
                case 117:
                    offset = 210;
                    break;
                case 118:
                    offset = 102;
                    break;
                case 119:
                    offset = 66;
                    break;
                case 120:
                    offset = 233;
                    break;
                case 121:
                    offset = 242;
                    break;
                case 122:
                    offset = 157;
                    break;
                case 123:
                    offset = 148;
                    break;
                case 124:
                    offset = 81;
                    break;
                case 125:
                    offset = 154;
                    break;
                case 126:
                    offset = 56;
                    break;
                case 127:
                    offset = 222;
                    break;
                case 128:
                    offset = 98;
                    break;
                case 129:
                    offset = 254;
                    break;
                case 130:
                    offset = 2;
                    break;
                case 131:
                    offset = 244;
                    break;
                case 132:
                    offset = 15;
                    break;
                case 133:
                    offset = 32;
                    break;
                case 134:
                    offset = 95;
                    break;
                case 135:
                    offset = 65;
                    break;
                case 136:
                    offset = 221;
                    break;
                case 137:
                    offset = 4;
                    break;
                case 138:
                    offset = 74;
                    break;
                case 139:
                    offset = 237;
                    break;
                case 140:
                    offset = 224;
                    break;
                case 141:
                    offset = 118;
                    break;
                case 142:
                    offset = 129;
                    break;
                case 143:
                    offset = 135;
                    break;
                case 144:
                    offset = 213;
                    break;
                case 145:
                    offset = 150;
                    break;
                case 146:
                    offset = 116;
                    break;
                case 147:
                    offset = 104;
                    break;
                case 148:
                    offset = 194;
                    break;
                case 149:
                    offset = 162;
                    break;
                case 150:
                    offset = 33;
                    break;
                case 151:
                    offset = 63;
                    break;
                case 152:
                    offset = 231;
                    break;
                case 153:
                    offset = 50;
                    break;
                case 154:
                    offset = 202;
                    break;
                case 155:
                    offset = 19;
                    break;
                case 156:
                    offset = 227;
                    break;
                case 157:
                    offset = 126;
                    break;
                case 158:
                    offset = 161;
                    break;
                case 159:
                    offset = 43;
                    break;
                case 160:
                    offset = 155;
                    break;
                case 161:
                    offset = 52;
                    break;
                case 162:
                    offset = 54;
                    break;
                case 163:
                    offset = 16;
                    break;
                case 164:
                    offset = 13;
                    break;
                case 165:
                    offset = 198;
                    break;
                case 166:
                    offset = 119;
                    break;
                case 167:
                    offset = 152;
                    break;
                case 168:
                    offset = 140;
                    break;
                case 169:
                    offset = 99;
                    break;
                case 170:
                    offset = 239;
                    break;
                case 171:
                    offset = 93;
                    break;
                case 172:
                    offset = 146;
                    break;
                case 173:
                    offset = 24;
                    break;
                case 174:
                    offset = 253;
                    break;
                case 175:
                    offset = 178;
                    break;
                case 176:
                    offset = 79;
                    break;
                case 177:
                    offset = 71;
                    break;
                case 178:
                    offset = 131;
                    break;
                case 179:
                    offset = 97;
                    break;
                case 180:
                    offset = 69;
                    break;
                case 181:
                    offset = 219;
                    break;
                case 182:
                    offset = 114;
                    break;
                case 183:
                    offset = 192;
                    break;
                case 184:
                    offset = 181;
                    break;
                case 185:
                    offset = 215;
                    break;
                case 186:
                    offset = 205;
                    break;
                case 187:
                    offset = 77;
                    break;
                case 188:
                    offset = 218;
                    break;
                case 189:
                    offset = 199;
                    break;
                case 190:
                    offset = 108;
                    break;
                case 191:
                    offset = 28;
                    break;
                case 192:
                    offset = 31;
                    break;
                case 193:
                    offset = 37;
                    break;
                case 194:
                    offset = 151;
                    break;
                case 195:
                    offset = 58;
                    break;
                case 196:
                    offset = 241;
                    break;
                case 197:
                    offset = 27;
                    break;
                case 198:
                    offset = 149;
                    break;
                case 199:
                    offset = 128;
                    break;
                case 200:
                    offset = 143;
                    break;
                case 201:
                    offset = 107;
                    break;
                case 202:
                    offset = 87;
                    break;
                case 203:
                    offset = 212;
                    break;
                case 204:
                    offset = 124;
                    break;
                case 205:
                    offset = 177;
                    break;
                case 206:
                    offset = 204;
                    break;
                case 207:
                    offset = 64;
                    break;
                case 208:
                    offset = 40;
                    break;
                case 209:
                    offset = 171;
                    break;
                case 210:
                    offset = 1;
                    break;
                case 211:
                    offset = 182;
                    break;
                case 212:
                    offset = 236;
                    break;
                case 213:
                    offset = 67;
                    break;
                case 214:
                    offset = 208;
                    break;
                case 215:
                    offset = 30;
                    break;
                case 216:
                    offset = 232;
                    break;
                case 217:
                    offset = 190;
                    break;
                case 218:
                    offset = 82;
                    break;
                case 219:
                    offset = 86;
                    break;
                case 220:
                    offset = 113;
                    break;
                case 221:
                    offset = 130;
                    break;
                case 222:
                    offset = 111;
                    break;
                case 223:
                    offset = 123;
                    break;
                case 224:
                    offset = 115;
                    break;
                case 225:
                    offset = 220;
                    break;
                case 226:
                    offset = 100;
                    break;
                case 227:
                    offset = 180;
                    break;
                case 228:
                    offset = 170;
                    break;
                case 229:
                    offset = 167;
                    break;
                case 230:
                    offset = 70;
                    break;
                case 231:
                    offset = 45;
                    break;
                case 232:
                    offset = 6;
                    break;
                case 233:
                    offset = 84;
                    break;
                case 234:
                    offset = 136;
                    break;
                case 235:
                    offset = 134;
                    break;
                case 236:
                    offset = 55;
                    break;
                case 237:
                    offset = 48;
                    break;
                case 238:
                    offset = 92;
                    break;
                case 239:
                    offset = 41;
                    break;
                case 240:
                    offset = 44;
                    break;
                case 241:
                    offset = 166;
                    break;
                case 242:
                    offset = 0;
                    break;
                case 243:
                    offset = 90;
                    break;
                case 244:
                    offset = 191;
                    break;
                case 245:
                    offset = 61;
                    break;
                case 246:
                    offset = 10;
                    break;
                case 247:
                    offset = 160;
                    break;
                case 248:
                    offset = 158;
                    break;
                case 249:
                    offset = 163;
                    break;
                case 250:
                    offset = 132;
                    break;
                case 251:
                    offset = 206;
                    break;
                case 252:
                    offset = 252;
                    break;
                case 253:
                    offset = 249;
                    break;
                case 254:
                    offset = 59;
                    break;
                default:
                    offset = 196;
                    break;
            }
            int key = last ^ ciphertext;
            int evenKey = (key & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < charArray.length; pos++) {
                char c = charArray[pos];
                if (pos % 2 == 0) {
                    charArray[pos] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[pos]) & 0xff;
                } else {
                    charArray[pos] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[pos]) & 0xff;
                }
            }
            decodedStrings3[index] = new String(charArray).intern();
        }
        return decodedStrings3[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Fills the encrypted string table.
    static {
        String[] strings = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\r';
        int offset = -1;
        outer:
        while (true) {
            int key = 56;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int nextStage = -1;
            while (true) {
                int stage = nextStage;
                char[] chars = chunk.toCharArray();
                int end = chars.length;
                int pos = 0;
                int xorKey = key;
                boolean ready = end > 1;
                while (true) {
                    if (ready) {
                        if (end <= pos) {
                            String value = new String(chars).intern();
                            switch (stage) {
                                case 0:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings3 = strings;
                                    decodedStrings3 = new String[11];
                                    break outer;
                                default:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            key = 101;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            nextStage = 0;
                            break;
                        }
                        ready = false;
                        continue;
                    }
                    int mix = xorKey;
                    int target = pos;
                    while (true) {
                        char ch = chars[target];
                        int step;
                        switch (pos % 7) {
                            case 0:
                                step = 2;
                                break;
                            case 1:
                                step = 15;
                                break;
                            case 2:
                                step = 50;
                                break;
                            case 3:
                                step = 24;
                                break;
                            case 4:
                                step = 63;
                                break;
                            case 5:
                                step = 118;
                                break;
                            default:
                                step = 4;
                                break;
                        }
                        chars[target] = (char) (ch ^ (mix ^ step));
                        pos++;
                        if (xorKey != 0) {
                            ready = true;
                            break;
                        }
                        mix = xorKey;
                        target = xorKey;
                    }
                }
            }
        }
    }
}
