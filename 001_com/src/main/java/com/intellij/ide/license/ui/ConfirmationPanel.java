package com.intellij.ide.license.ui;

import com.intellij.common.asset.AssetSource;
import com.intellij.ide.license.ActionTarget;
import com.intellij.ide.license.FlowToken;
import com.intellij.ide.license.LicenseResolver;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.consent2.ChoiceModel;
import com.intellij.ide.license.ui.model.NotificationOption;
import com.intellij.ide.license.ui.model.PanelModel;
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

// Members are resolved through ReflectionHelper by numeric id and invoked reflectively.
class ConfirmationPanel extends NotificationPanel<PanelModel> {
    @NotNull
    private final ChoiceModel controller;

    @NotNull
    private final LicenseResolver settings;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks and unmasks the string table used by decodeString7.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\r';
        int position = -1;
        outer:
        while (true) {
            int seed = 58;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int cursor = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mixKey = seed;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        if (limit <= cursor) {
                            String value = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    encodedStrings = decoded;
                                    decodedStrings = new String[11];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            seed = 96;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int xorKey = mixKey;
                    char[] target = buffer;
                    int at = cursor;
                    while (true) {
                        char current = target[at];
                        int salt;
                        switch (cursor % 7) {
                            case 0:
                                salt = 126;
                                break;
                            case 1:
                                salt = 48;
                                break;
                            case 2:
                                salt = 9;
                                break;
                            case 3:
                                salt = 58;
                                break;
                            case 4:
                                salt = 58;
                                break;
                            case 5:
                                salt = 30;
                                break;
                            default:
                                salt = 10;
                                break;
                        }
                        target[at] = (char) (current ^ (xorKey ^ salt));
                        cursor++;
                        if (mixKey != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorKey = mixKey;
                        target = buffer;
                        at = mixKey;
                    }
                }
            }
        }
    }

    ConfirmationPanel(@NotNull long key, @NotNull PanelModel model, @NotNull ChoiceModel controller) {
        super(model, key ^ 0x4eb7b942b32bL);
        long serviceKey = key ^ 0x7a87ba1fcc45L;
        long resolverKey = key ^ 0x353a480041adL;
        try {
            this.controller = controller;
            Object[] serviceArgs = ReflectionHelper.packArguments(serviceKey);
            Method serviceGetter = ReflectionHelper.findMethod(-679195609886375103L, key);
            Object service;
            try {
                service = serviceGetter.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resolverArgs = ReflectionHelper.packArguments(resolverKey);
            Method resolverGetter = ReflectionHelper.findMethod(-652212911889759047L, key);
            LicenseResolver resolver;
            try {
                resolver = (LicenseResolver) resolverGetter.invoke(service, resolverArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.settings = resolver;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    JPanel createContentPanel(byte keyHigh, int keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long panelKey = key ^ 0xbe1570c2b47L;
            long registrationKey = key ^ 0x3a3f29dd27f8L;
            int registrationHigh = (int) (registrationKey >>> 56);
            int registrationMiddle = (int) (registrationKey << 8 >>> 32);
            int registrationLow = (int) (registrationKey << 40 >>> 40);

            // Create main panel
            Object[] panelArgs = ReflectionHelper.packArguments(panelKey);
            Method panelFactory = ReflectionHelper.findMethod(-6186809525143119275L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Re-layout the panel whenever the selected option changes
            PanelModel optionModel = (PanelModel) ReflectionHelper.findField(-6186729044860625222L, key).get(this);
            Object[] optionArgs = ReflectionHelper.packArguments((byte) registrationHigh, registrationMiddle,
                    registrationLow, ReflectionHelper.findField(-6175487844977727548L, key).get(null),
                    (Consumer<NotificationOption>) option -> {
                try {
                    long handlerKey = 6827950938927L;
                    Object[] handlerArgs = ReflectionHelper.packArguments(panel, handlerKey ^ 0x5a3d891dccf9L);
                    Method handler = ReflectionHelper.findMethod(2249852190440923441L, handlerKey);
                    try {
                        handler.invoke(this, handlerArgs);
                        return;
                    } catch (InvocationTargetException inner) {
                        throw inner.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method registerOption = ReflectionHelper.findMethod(-6173311471694024316L, key);
            try {
                registerOption.invoke(optionModel, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Re-layout the panel whenever the selected target changes
            PanelModel targetModel = (PanelModel) ReflectionHelper.findField(-6186729044860625222L, key).get(this);
            Object[] targetArgs = ReflectionHelper.packArguments((byte) registrationHigh, registrationMiddle,
                    registrationLow, ReflectionHelper.findField(-6177219091809548009L, key).get(null),
                    (Consumer<ActionTarget>) target -> {
                try {
                    long handlerKey = 140077610894218L;
                    Object[] handlerArgs = ReflectionHelper.packArguments(panel, handlerKey ^ 0x236e14b7d45cL);
                    Method handler = ReflectionHelper.findMethod(548434159001385364L, handlerKey);
                    try {
                        handler.invoke(this, handlerArgs);
                        return;
                    } catch (InvocationTargetException inner) {
                        throw inner.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method registerTarget = ReflectionHelper.findMethod(-6173311471694024316L, key);
            try {
                registerTarget.invoke(targetModel, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Re-layout the panel whenever the flag changes
            PanelModel flagModel = (PanelModel) ReflectionHelper.findField(-6186729044860625222L, key).get(this);
            Object[] flagArgs = ReflectionHelper.packArguments((byte) registrationHigh, registrationMiddle,
                    registrationLow, ReflectionHelper.findField(-6123274706633505353L, key).get(null),
                    (Consumer<Boolean>) newValue -> {
                try {
                    long handlerKey = 18048889420589L;
                    Object[] handlerArgs = ReflectionHelper.packArguments(panel, handlerKey ^ 0x4c621d2eacfbL);
                    Method handler = ReflectionHelper.findMethod(9167924740087529779L, handlerKey);
                    try {
                        handler.invoke(this, handlerArgs);
                        return;
                    } catch (InvocationTargetException inner) {
                        throw inner.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method registerFlag = ReflectionHelper.findMethod(-6173311471694024316L, key);
            try {
                registerFlag.invoke(flagModel, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return panel;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void layoutPanel(@NotNull JPanel panel, long key) {
        try {
            long selectionKey = key ^ 0x6330a984fc31L;
            int selectionHigh = (int) (selectionKey >>> 56);
            int selectionMiddle = (int) (selectionKey << 8 >>> 32);
            int selectionLow = (int) (selectionKey << 40 >>> 40);
            long assetKey = key ^ 0x3be311b8dc34L;
            long stylerKey = key ^ 0x4eee008033a1L;
            long styleTargetKey = key ^ 0x3241c67033a5L;
            long fontStepKey = key ^ 0x6952c3a69a7aL;
            int fontStepHigh = (int) (fontStepKey >>> 56);
            int fontStepMiddle = (int) (fontStepKey << 8 >>> 32);
            int fontStepLow = (int) (fontStepKey << 40 >>> 40);
            long middleStepKey = key ^ 0x53d6863d339dL;
            int middleStepHigh = (int) (middleStepKey >>> 56);
            int middleStepMiddle = (int) (middleStepKey << 8 >>> 32);
            int middleStepLow = (int) (middleStepKey << 40 >>> 40);
            long lastStepKey = key ^ 0x4ca0567b4e2cL;
            int lastStepHigh = (int) (lastStepKey >>> 56);
            int lastStepMiddle = (int) (lastStepKey << 8 >>> 32);
            int lastStepLow = (int) (lastStepKey << 40 >>> 40);
            long componentKey = key ^ 0x73e683b13f50L;
            long yesNameKey = key ^ 0x7cbbafedd325L;
            long buttonKey = key ^ 0xa371e345adfL;
            int buttonHigh = (int) (buttonKey >>> 56);
            int buttonMiddle = (int) (buttonKey << 8 >>> 32);
            int buttonLow = (int) (buttonKey << 40 >>> 40);
            long noNameKey = key ^ 0x46807fe83037L;
            FlowToken[] tokens = Resources.flowTokens();

            Object selected = panel;
            if (tokens == null) {
                PanelModel optionModel = (PanelModel) ReflectionHelper.findField(-3095555684433337964L, key).get(this);
                Object[] optionArgs = ReflectionHelper.packArguments((byte) selectionHigh, selectionMiddle,
                        selectionLow, ReflectionHelper.findField(-3070768086294898454L, key).get(null));
                Method optionGetter = ReflectionHelper.findMethod(-3062617382171520431L, key);
                try {
                    selected = optionGetter.invoke(optionModel, optionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            NotificationOption selectedOption = (NotificationOption) selected;

            PanelModel targetModel = (PanelModel) ReflectionHelper.findField(-3095555684433337964L, key).get(this);
            Object[] targetArgs = ReflectionHelper.packArguments((byte) selectionHigh, selectionMiddle, selectionLow,
                    ReflectionHelper.findField(-3069157237055605191L, key).get(null));
            Method targetGetter = ReflectionHelper.findMethod(-3062617382171520431L, key);
            Object selectedTarget;
            try {
                selectedTarget = targetGetter.invoke(targetModel, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionTarget actionTarget = (ActionTarget) selectedTarget;

            PanelModel flagModel = (PanelModel) ReflectionHelper.findField(-3095555684433337964L, key).get(this);
            Object[] flagArgs = ReflectionHelper.packArguments((byte) selectionHigh, selectionMiddle, selectionLow,
                    ReflectionHelper.findField(-3158166628723803495L, key).get(null));
            Method flagGetter = ReflectionHelper.findMethod(-3062617382171520431L, key);
            Object flag;
            try {
                flag = flagGetter.invoke(flagModel, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Boolean rememberMe = (Boolean) flag;

            Object[] assetArgs = ReflectionHelper.packArguments(assetKey);
            Method assetGetter = ReflectionHelper.findMethod(-3070889591375426251L, key);
            Object asset;
            try {
                asset = assetGetter.invoke(selectedOption, assetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AssetSource imageAsset = (AssetSource) asset;

            if (tokens == null) {
                if (imageAsset == null) {
                    return;
                }
                panel.removeAll();
            }
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);

            LabelStyler styler = new LabelStyler(stylerKey,
                    (ChoiceModel) ReflectionHelper.findField(-3187732003811026818L, key).get(this));
            Object[] styleTargetArgs = ReflectionHelper.packArguments(actionTarget, styleTargetKey);
            Method styleTarget = ReflectionHelper.findMethod(-3126543734175244035L, key);
            Object styled;
            try {
                styled = styleTarget.invoke(styler, styleTargetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fontArgs = ReflectionHelper.packArguments((byte) fontStepHigh, fontStepMiddle, fontStepLow,
                    JBFont.regular().biggerOn(7.0F));
            Method fontStep = ReflectionHelper.findMethod(-3187819094930597473L, key);
            Object withFont;
            try {
                withFont = fontStep.invoke(styled, fontArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] middleStepArgs = ReflectionHelper.packArguments((byte) middleStepHigh, middleStepMiddle,
                    middleStepLow);
            Method middleStep = ReflectionHelper.findMethod(-3187615521915941986L, key);
            Object afterMiddleStep;
            try {
                afterMiddleStep = middleStep.invoke(withFont, middleStepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lastStepArgs = ReflectionHelper.packArguments((byte) lastStepHigh, lastStepMiddle, lastStepLow);
            Method lastStep = ReflectionHelper.findMethod(-3187672256156214246L, key);
            Object afterLastStep;
            try {
                afterLastStep = lastStep.invoke(afterMiddleStep, lastStepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] componentArgs = ReflectionHelper.packArguments(imageAsset, componentKey, true);
            Method componentFactory = ReflectionHelper.findMethod(-3125606820530165265L, key);
            JComponent text;
            try {
                text = (JComponent) componentFactory.invoke(afterLastStep, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            hGroup.addComponent(text);
            vGroup.addComponent(text).addGap(JBUI.scale(18));
            if (tokens != null) {
                return;
            }

            if (rememberMe) {
                Object yesNameSource = ReflectionHelper.findField(-3187072423269107765L, key).get(this);
                Object[] yesNameArgs = ReflectionHelper.packArguments(actionTarget, yesNameKey);
                Method yesNameGetter = ReflectionHelper.findMethod(-3062395223078858115L, key);
                Object yesName;
                try {
                    yesName = yesNameGetter.invoke(yesNameSource, yesNameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] saveButtonArgs = ReflectionHelper.packArguments((byte) buttonHigh, yesName, buttonMiddle,
                        buttonLow);
                Method saveButtonFactory = ReflectionHelper.findMethod(-3104795822105249201L, key);
                JButton saveButton;
                try {
                    saveButton = (JButton) saveButtonFactory.invoke(this, saveButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                saveButton.addActionListener(event -> {
                    try {
                        long actionKey = 74912460884539L;
                        long applyKey = actionKey ^ 0x6ac2019b327cL;
                        int applyHigh = (int) (applyKey >>> 56);
                        int applyMiddle = (int) (applyKey << 8 >>> 32);
                        int applyLow = (int) (applyKey << 40 >>> 40);
                        PanelModel applyModel = (PanelModel) ReflectionHelper.findField(-3970071882933404551L, actionKey)
                                .get(this);
                        Object[] applyArgs = ReflectionHelper.packArguments((byte) applyHigh, applyMiddle, applyLow);
                        Method apply = ReflectionHelper.findMethod(-3589661193878893384L, actionKey);
                        try {
                            apply.invoke(applyModel, applyArgs);
                            return;
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                });

                Object noNameSource = ReflectionHelper.findField(-3187072423269107765L, key).get(this);
                Object[] noNameArgs = ReflectionHelper.packArguments(noNameKey, actionTarget);
                Method noNameGetter = ReflectionHelper.findMethod(-3062287102824129459L, key);
                Object noName;
                try {
                    noName = noNameGetter.invoke(noNameSource, noNameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] cancelButtonArgs = ReflectionHelper.packArguments((byte) buttonHigh, noName, buttonMiddle,
                        buttonLow);
                Method cancelButtonFactory = ReflectionHelper.findMethod(-3104795822105249201L, key);
                JButton cancelButton;
                try {
                    cancelButton = (JButton) cancelButtonFactory.invoke(this, cancelButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                cancelButton.addActionListener(event -> {
                    try {
                        long actionKey = 99223908722402L;
                        Object[] confirmArgs = ReflectionHelper.packArguments(actionKey ^ 0x3ee45e8598d7L,
                                actionTarget);
                        Method confirm = ReflectionHelper.findMethod(2519693431892762539L, actionKey);
                        try {
                            confirm.invoke(this, confirmArgs);
                            return;
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                });

                hGroup.addGroup(layout.createSequentialGroup()
                        .addComponent(saveButton)
                        .addGap(JBUI.scale(16))
                        .addComponent(cancelButton));
                vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(saveButton)
                        .addComponent(cancelButton));
            }

            panel.revalidate();
            panel.repaint();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void showConfirmation(@Nullable long key, @Nullable ActionTarget target) {
        try {
            long detailKey = key ^ 0x5be2e25e95d2L;
            int detailHigh = (int) (detailKey >>> 56);
            int detailMiddle = (int) (detailKey << 8 >>> 32);
            int detailLow = (int) (detailKey << 40 >>> 40);
            long yesTextKey = key ^ 0x132f09e2ce1aL;
            long noTextKey = key ^ 0x6edea8f37d9L;
            long titleKey = key ^ 0x3751abb61ea8L;
            long messageKey = key ^ 0x554ef651984fL;
            long fallbackYesKey = key ^ 0x7e52343259d4L;
            long fallbackNoKey = key ^ 0x423552be116bL;
            int fallbackNoHigh = (int) (fallbackNoKey >>> 56);
            int fallbackNoMiddle = (int) (fallbackNoKey << 8 >>> 32);
            int fallbackNoLow = (int) (fallbackNoKey << 40 >>> 40);
            long applyKey = key ^ 0x624ce87d041L;
            int applyHigh = (int) (applyKey >>> 56);
            int applyMiddle = (int) (applyKey << 8 >>> 32);
            int applyLow = (int) (applyKey << 40 >>> 40);
            FlowToken[] tokens = Resources.flowTokens();

            PanelModel model = (PanelModel) ReflectionHelper.findField(-4834235608057345929L, key).get(this);
            Object[] detailArgs = ReflectionHelper.packArguments((byte) detailHigh, detailMiddle, detailLow,
                    ReflectionHelper.findField(-4832676329173094900L, key).get(null));
            Method detailGetter = ReflectionHelper.findMethod(-4855903605823063118L, key);
            String detail;
            try {
                detail = (String) detailGetter.invoke(model, detailArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object yesTextSource = ReflectionHelper.findField(-5033328566662357464L, key).get(this);
            Object[] yesTextArgs = ReflectionHelper.packArguments(yesTextKey, target);
            Method yesTextGetter = ReflectionHelper.findMethod(-5033064221866446018L, key);
            String yesText;
            try {
                yesText = (String) yesTextGetter.invoke(yesTextSource, yesTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object noTextSource = ReflectionHelper.findField(-5033328566662357464L, key).get(this);
            Object[] noTextArgs = ReflectionHelper.packArguments(target, noTextKey);
            Method noTextGetter = ReflectionHelper.findMethod(-5033162533414836946L, key);
            String noText;
            try {
                noText = (String) noTextGetter.invoke(noTextSource, noTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object titleSource = ReflectionHelper.findField(-5033328566662357464L, key).get(this);
            Object[] titleArgs = ReflectionHelper.packArguments(titleKey, target);
            Method titleGetter = ReflectionHelper.findMethod(-4872246928747696546L, key);
            String title;
            try {
                title = (String) titleGetter.invoke(titleSource, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object messageSource = ReflectionHelper.findField(-5033328566662357464L, key).get(this);
            Object[] messageArgs = ReflectionHelper.packArguments(target, messageKey, detail);
            Method messageGetter = ReflectionHelper.findMethod(-4872277206584686938L, key);
            String message;
            try {
                message = (String) messageGetter.invoke(messageSource, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);

            String yesBtn = yesText;
            if (tokens == null && yesBtn == null) {
                Object fallbackSource = ReflectionHelper.findField(-5033328566662357464L, key).get(this);
                Object[] fallbackArgs = ReflectionHelper.packArguments(fallbackYesKey, target);
                Method fallbackGetter = ReflectionHelper.findMethod(-4871862593763789394L, key);
                try {
                    yesBtn = (String) fallbackGetter.invoke(fallbackSource, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            MessageDialogBuilder.YesNo withYes = dialog.yesText(yesBtn);

            String noBtn = noText;
            if (tokens == null && noBtn == null) {
                Object[] lookupArgs = ReflectionHelper.packArguments(
                        decodeString7(55573680 + (char) -30047, -55573680 + -(char) -789, (int) key),
                        (byte) fallbackNoHigh, fallbackNoMiddle, fallbackNoLow, new Object[0]);
                Method lookup = ReflectionHelper.findMethod(-4634123323575861730L, key);
                try {
                    noBtn = (String) lookup.invoke(null, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            MessageDialogBuilder.YesNo withNo = withYes.noText(noBtn);

            if (key >= 0L && withNo.ask(this)) {
                PanelModel applyModel = (PanelModel) ReflectionHelper.findField(-4834235608057345929L, key).get(this);
                Object[] applyArgs = ReflectionHelper.packArguments((byte) applyHigh, applyMiddle, applyLow);
                Method apply = ReflectionHelper.findMethod(-5034659519768693214L, key);
                try {
                    apply.invoke(applyModel, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static String decodeString7(int indexSeed, int maskSeed, int key) {
        int offset = (indexSeed ^ key ^ 0x3964) & 0xffff;

        if (decodedStrings[offset] == null) {
            char[] sequence = encodedStrings[offset].toCharArray();

            int defaultValue = 126;
            switch (sequence[0] & 0xFF) {
                case 0:
                    defaultValue = 46;
                    break;
                case 1:
                    defaultValue = 175;
                    break;
                case 2:
                    defaultValue = 86;
                    break;
                case 3:
                    defaultValue = 240;
                    break;
                case 4:
                    defaultValue = 239;
                    break;
                case 5:
                    defaultValue = 235;
                    break;
                case 6:
                    defaultValue = 23;
                    break;
                case 7:
                    defaultValue = 138;
                    break;
                case 8:
                    defaultValue = 151;
                    break;
                case 9:
                    defaultValue = 90;
                    break;
                case 10:
                    defaultValue = 150;
                    break;
                case 11:
                    defaultValue = 77;
                    break;
                case 12:
                    defaultValue = 211;
                    break;
                case 13:
                    defaultValue = 207;
                    break;
                case 14:
                    defaultValue = 164;
                    break;
                case 15:
                    defaultValue = 222;
                    break;
                case 16:
                    defaultValue = 120;
                    break;
                case 17:
                    defaultValue = 133;
                    break;
                case 18:
                    defaultValue = 170;
                    break;
                case 19:
                    defaultValue = 38;
                    break;
                case 20:
                    defaultValue = 3;
                    break;
                case 21:
                    defaultValue = 233;
                    break;
                case 22:
                    defaultValue = 253;
                    break;
                case 23:
                    defaultValue = 41;
                    break;
                case 24:
                    defaultValue = 153;
                    break;
                case 25:
                    defaultValue = 161;
                    break;
                case 26:
                    defaultValue = 31;
                    break;
                case 27:
                    defaultValue = 196;
                    break;
                case 28:
                    defaultValue = 202;
                    break;
                case 29:
                    defaultValue = 254;
                    break;
                case 30:
                    defaultValue = 107;
                    break;
                case 31:
                    defaultValue = 112;
                    break;
                case 32:
                    defaultValue = 29;
                    break;
                case 33:
                    defaultValue = 185;
                    break;
                case 34:
                    defaultValue = 98;
                    break;
                case 35:
                    defaultValue = 227;
                    break;
                case 36:
                    defaultValue = 17;
                    break;
                case 37:
                    defaultValue = 37;
                    break;
                case 38:
                    defaultValue = 192;
                    break;
                case 39:
                    defaultValue = 169;
                    break;
                case 40:
                    defaultValue = 63;
                    break;
                case 41:
                    defaultValue = 79;
                    break;
                case 42:
                    defaultValue = 33;
                    break;
                case 43:
                    defaultValue = 219;
                    break;
                case 44:
                    defaultValue = 91;
                    break;
                case 45:
                    defaultValue = 95;
                    break;
                case 46:
                    defaultValue = 145;
                    break;
                case 47:
                    defaultValue = 251;
                    break;
                case 48:
                    defaultValue = 134;
                    break;
                case 49:
                    defaultValue = 1;
                    break;
                case 50:
                    defaultValue = 212;
                    break;
                case 51:
                    defaultValue = 236;
                    break;
                case 52:
                    defaultValue = 116;
                    break;
                case 53:
                    defaultValue = 208;
                    break;
                case 54:
                    defaultValue = 121;
                    break;
                case 55:
                    defaultValue = 102;
                    break;
                case 56:
                    defaultValue = 58;
                    break;
                case 57:
                    defaultValue = 190;
                    break;
                case 58:
                    defaultValue = 117;
                    break;
                case 59:
                    defaultValue = 74;
                    break;
                case 60:
                    defaultValue = 197;
                    break;
                case 61:
                    defaultValue = 7;
                    break;
                case 62:
                    defaultValue = 180;
                    break;
                case 63:
                    defaultValue = 9;
                    break;
                case 64:
                    defaultValue = 243;
                    break;
                case 65:
                    defaultValue = 40;
                    break;
                case 66:
                    defaultValue = 187;
                    break;
                case 67:
                    defaultValue = 100;
                    break;
                case 68:
                    defaultValue = 129;
                    break;
                case 69:
                    defaultValue = 5;
                    break;
                case 70:
                    defaultValue = 96;
                    break;
                case 71:
                    defaultValue = 84;
                    break;
                case 72:
                    defaultValue = 203;
                    break;
                case 73:
                    defaultValue = 149;
                    break;
                case 74:
                    defaultValue = 62;
                    break;
                case 75:
                    defaultValue = 247;
                    break;
                case 76:
                    defaultValue = 66;
                    break;
                case 77:
                    defaultValue = 71;
                    break;
                case 78:
                    defaultValue = 140;
                    break;
                case 79:
                    defaultValue = 162;
                    break;
                case 80:
                    defaultValue = 188;
                    break;
                case 81:
                    defaultValue = 93;
                    break;
                case 82:
                    defaultValue = 135;
                    break;
                case 83:
                    defaultValue = 127;
                    break;
                case 84:
                    defaultValue = 206;
                    break;
                case 85:
                    defaultValue = 45;
                    break;
                case 86:
                    defaultValue = 176;
                    break;
                case 87:
                    defaultValue = 10;
                    break;
                case 88:
                    defaultValue = 92;
                    break;
                case 89:
                    defaultValue = 8;
                    break;
                case 90:
                    defaultValue = 122;
                    break;
                case 91:
                    defaultValue = 34;
                    break;
                case 92:
                    defaultValue = 32;
                    break;
                case 93:
                    defaultValue = 21;
                    break;
                case 94:
                    defaultValue = 184;
                    break;
                case 95:
                    defaultValue = 249;
                    break;
                case 96:
                    defaultValue = 49;
                    break;
                case 97:
                    defaultValue = 125;
                    break;
                case 98:
                    defaultValue = 61;
                    break;
                case 99:
                    defaultValue = 201;
                    break;
                case 100:
                    defaultValue = 97;
                    break;
                case 101:
                    defaultValue = 137;
                    break;
                case 102:
                    defaultValue = 220;
                    break;
                case 103:
                    defaultValue = 237;
                    break;
                case 104:
                    defaultValue = 209;
                    break;
                case 105:
                    defaultValue = 139;
                    break;
                case 106:
                    defaultValue = 70;
                    break;
                case 107:
                    defaultValue = 132;
                    break;
                case 108:
                    defaultValue = 173;
                    break;
                case 109:
                    defaultValue = 110;
                    break;
                case 110:
                    defaultValue = 4;
                    break;
                case 111:
                    defaultValue = 19;
                    break;
                case 112:
                    defaultValue = 13;
                    break;
                case 113:
                    defaultValue = 245;
                    break;
                case 114:
                    defaultValue = 214;
                    break;
                case 115:
                    defaultValue = 68;
                    break;
                case 116:
                    defaultValue = 53;
                    break;
                case 117:
                    defaultValue = 57;
                    break;
                case 118:
                    defaultValue = 136;
                    break;
                case 119:
                    defaultValue = 59;
                    break;
                case 120:
                    defaultValue = 230;
                    break;
                case 121:
                    defaultValue = 155;
                    break;
                case 122:
                    defaultValue = 163;
                    break;
                case 123:
                    defaultValue = 199;
                    break;
                case 124:
                    defaultValue = 42;
                    break;
                case 125:
                    defaultValue = 225;
                    break;
                case 126:
                    defaultValue = 11;
                    break;
                case 127:
                    defaultValue = 250;
                    break;
                case 128:
                    defaultValue = 172;
                    break;
                case 129:
                    defaultValue = 88;
                    break;
                case 130:
                    defaultValue = 118;
                    break;
                case 131:
                    defaultValue = 108;
                    break;
                case 132:
                    defaultValue = 157;
                    break;
                case 133:
                    defaultValue = 78;
                    break;
                case 134:
                    defaultValue = 177;
                    break;
                case 135:
                    defaultValue = 48;
                    break;
                case 136:
                    defaultValue = 226;
                    break;
                case 137:
                    defaultValue = 166;
                    break;
                case 138:
                    defaultValue = 186;
                    break;
                case 139:
                    defaultValue = 156;
                    break;
                case 140:
                    defaultValue = 179;
                    break;
                case 141:
                    defaultValue = 54;
                    break;
                case 142:
                    defaultValue = 2;
                    break;
                case 143:
                    defaultValue = 159;
                    break;
                case 144:
                    defaultValue = 35;
                    break;
                case 145:
                    defaultValue = 52;
                    break;
                case 146:
                    defaultValue = 106;
                    break;
                case 147:
                    defaultValue = 234;
                    break;
                case 148:
                    defaultValue = 75;
                    break;
                case 149:
                    defaultValue = 123;
                    break;
                case 150:
                    defaultValue = 14;
                    break;
                case 151:
                    defaultValue = 115;
                    break;
                case 152:
                    defaultValue = 113;
                    break;
                case 153:
                    defaultValue = 195;
                    break;
                case 154:
                    defaultValue = 183;
                    break;
                case 155:
                    defaultValue = 51;
                    break;
                case 156:
                    defaultValue = 244;
                    break;
                case 157:
                    defaultValue = 200;
                    break;
                case 158:
                    defaultValue = 39;
                    break;
                case 159:
                    defaultValue = 213;
                    break;
                case 160:
                    defaultValue = 18;
                    break;
                case 161:
                    defaultValue = 231;
                    break;
                case 162:
                    defaultValue = 198;
                    break;
                case 163:
                    defaultValue = 167;
                    break;
                case 164:
                    defaultValue = 229;
                    break;
                case 165:
                    defaultValue = 241;
                    break;
                case 166:
                    defaultValue = 94;
                    break;
                case 167:
                    defaultValue = 44;
                    break;
                case 168:
                    defaultValue = 55;
                    break;
                case 169:
                    defaultValue = 228;
                    break;
                case 170:
                    defaultValue = 147;
                    break;
                case 171:
                    defaultValue = 224;
                    break;
                case 172:
                    defaultValue = 25;
                    break;
                case 173:
                    defaultValue = 24;
                    break;
                case 174:
                    defaultValue = 30;
                    break;
                case 175:
                    defaultValue = 0;
                    break;
                case 176:
                    defaultValue = 146;
                    break;
                case 177:
                    defaultValue = 72;
                    break;
                case 178:
                    defaultValue = 128;
                    break;
                case 179:
                    defaultValue = 174;
                    break;
                case 180:
                    defaultValue = 43;
                    break;
                case 181:
                    defaultValue = 103;
                    break;
                case 182:
                    defaultValue = 22;
                    break;
                case 183:
                    defaultValue = 238;
                    break;
                case 184:
                    defaultValue = 87;
                    break;
                case 185:
                    defaultValue = 191;
                    break;
                case 186:
                    defaultValue = 50;
                    break;
                case 187:
                    defaultValue = 130;
                    break;
                case 188:
                    defaultValue = 119;
                    break;
                case 189:
                    defaultValue = 194;
                    break;
                case 190:
                    defaultValue = 124;
                    break;
                case 191:
                    defaultValue = 56;
                    break;
                case 192:
                    defaultValue = 111;
                    break;
                case 193:
                    defaultValue = 114;
                    break;
                case 194:
                    defaultValue = 221;
                    break;
                case 195:
                    defaultValue = 242;
                    break;
                case 196:
                    defaultValue = 81;
                    break;
                case 197:
                    defaultValue = 82;
                    break;
                case 198:
                    defaultValue = 12;
                    break;
                case 199:
                    defaultValue = 16;
                    break;
                case 200:
                    defaultValue = 152;
                    break;
                case 201:
                    defaultValue = 144;
                    break;
                case 202:
                    defaultValue = 232;
                    break;
                case 203:
                    defaultValue = 171;
                    break;
                case 204:
                    defaultValue = 80;
                    break;
                case 205:
                    defaultValue = 154;
                    break;
                case 206:
                    defaultValue = 255;
                    break;
                case 207:
                    defaultValue = 158;
                    break;
                case 208:
                    defaultValue = 67;
                    break;
                case 209:
                    defaultValue = 36;
                    break;
                case 210:
                    defaultValue = 148;
                    break;
                case 211:
                    defaultValue = 131;
                    break;
                case 212:
                    defaultValue = 165;
                    break;
                case 213:
                    defaultValue = 85;
                    break;
                case 214:
                    defaultValue = 204;
                    break;
                case 215:
                    defaultValue = 205;
                    break;
                case 216:
                    defaultValue = 210;
                    break;
                case 217:
                    defaultValue = 89;
                    break;
                case 218:
                    defaultValue = 193;
                    break;
                case 219:
                    defaultValue = 109;
                    break;
                case 220:
                    defaultValue = 104;
                    break;
                case 221:
                    defaultValue = 160;
                    break;
                case 222:
                    defaultValue = 218;
                    break;
                case 223:
                    defaultValue = 20;
                    break;
                case 224:
                    defaultValue = 223;
                    break;
                case 225:
                    defaultValue = 189;
                    break;
                case 226:
                    defaultValue = 143;
                    break;
                case 227:
                    defaultValue = 64;
                    break;
                case 228:
                    defaultValue = 141;
                    break;
                case 229:
                    defaultValue = 15;
                    break;
                case 230:
                    defaultValue = 65;
                    break;
                case 231:
                    defaultValue = 168;
                    break;
                case 232:
                    defaultValue = 28;
                    break;
                case 233:
                    defaultValue = 216;
                    break;
                case 234:
                    defaultValue = 26;
                    break;
                case 235:
                    defaultValue = 181;
                    break;
                case 236:
                    defaultValue = 142;
                    break;
                case 237:
                    defaultValue = 73;
                    break;
                case 238:
                    defaultValue = 69;
                    break;
                case 239:
                    defaultValue = 27;
                    break;
                case 240:
                    defaultValue = 178;
                    break;
                case 241:
                    defaultValue = 252;
                    break;
                case 242:
                    defaultValue = 215;
                    break;
                case 243:
                    defaultValue = 217;
                    break;
                case 244:
                    defaultValue = 182;
                    break;
                case 245:
                    defaultValue = 246;
                    break;
                case 246:
                    defaultValue = 47;
                    break;
                case 247:
                    defaultValue = 105;
                    break;
                case 248:
                    defaultValue = 99;
                    break;
                case 249:
                    defaultValue = 76;
                    break;
                case 250:
                    defaultValue = 6;
                    break;
                case 251:
                    defaultValue = 60;
                    break;
                case 252:
                    defaultValue = 101;
                    break;
                case 253:
                    defaultValue = 248;
                    break;
                case 254:
                    defaultValue = 83;
                    break;
            }

            int mask = maskSeed ^ key;
            int key1 = (mask & 0xFF) - defaultValue;
            if (key1 < 0) {
                key1 += 256;
            }
            int key2 = ((mask & 0xFFFF) >>> 8) - defaultValue;
            if (key2 < 0) {
                key2 += 256;
            }

            // Even and odd positions use separate rolling keys
            for (int i = 0; i < sequence.length; i++) {
                if (i % 2 == 0) {
                    sequence[i] = (char) (sequence[i] ^ key1);
                    key1 = ((key1 >>> 3 | key1 << 5) ^ sequence[i]) & 0xFF;
                } else {
                    sequence[i] = (char) (sequence[i] ^ key2);
                    key2 = ((key2 >>> 3 | key2 << 5) ^ sequence[i]) & 0xFF;
                }
            }

            decodedStrings[offset] = new String(sequence).intern();
        }

        return decodedStrings[offset];
    }

    private static <thr extends Throwable> RuntimeException rethrow(Throwable x) throws thr {
        throw (thr) x;
    }
}
