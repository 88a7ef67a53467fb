package com.intellij.ide.options.panel;

import com.intellij.account.data.Context;
import com.intellij.ide.license.ComponentHost;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.reflect.MemberLookup;
import com.intellij.ide.dialogs.Presenter;
import com.intellij.ide.actionlaunch.CardEvent;
import com.intellij.ide.actionlaunch.Registry2;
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

class SettingsPanel extends NotificationBannerPanel<Registry2> {

    @NotNull
    private final Presenter settings;

    @NotNull
    private final LicenseInfo controller;

    private static final String[] encryptedStrings;
    private static final String[] stringCache;

    // Per-string seed, selected by the first character of an encrypted string
    private static final int[] SEED_TABLE = {
            209, 61, 186, 155, 0, 132, 18, 120, 176, 182, 149, 200, 140, 147, 12, 33,
            104, 238, 252, 254, 129, 94, 84, 192, 87, 75, 156, 35, 159, 118, 171, 187,
            216, 179, 52, 117, 205, 193, 115, 5, 90, 168, 255, 218, 113, 237, 71, 239,
            56, 40, 48, 142, 224, 202, 248, 43, 127, 16, 9, 240, 133, 2, 53, 17,
            121, 232, 111, 42, 163, 184, 6, 236, 241, 197, 30, 46, 45, 72, 49, 98,
            105, 74, 59, 158, 78, 96, 68, 32, 124, 15, 136, 175, 212, 39, 150, 227,
            22, 208, 157, 228, 89, 47, 234, 144, 152, 92, 181, 86, 36, 102, 57, 135,
            183, 27, 82, 25, 191, 223, 160, 7, 177, 10, 211, 80, 251, 178, 91, 138,
            215, 196, 206, 24, 164, 106, 167, 148, 162, 143, 139, 51, 34, 189, 79, 99,
            29, 146, 161, 221, 4, 204, 242, 185, 131, 244, 26, 229, 210, 37, 134, 97,
            219, 188, 62, 55, 235, 154, 107, 128, 58, 213, 217, 180, 249, 28, 250, 77,
            109, 151, 226, 54, 11, 195, 20, 166, 225, 13, 8, 245, 233, 220, 64, 203,
            14, 110, 126, 83, 50, 31, 199, 165, 194, 169, 38, 230, 23, 76, 123, 112,
            63, 114, 116, 67, 1, 69, 246, 21, 125, 93, 101, 130, 60, 153, 122, 100,
            172, 3, 207, 201, 66, 170, 243, 190, 95, 141, 81, 214, 73, 174, 231, 198,
            103, 119, 108, 88, 173, 145, 19, 247, 44, 65, 137, 253, 70, 222, 85, 41
    };

    static {
        // Splits the packed data into length-prefixed chunks and removes the first XOR layer of each
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\r';
        int position = -1;
        chunks:
        while (true) {
            int seed = 113;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 4;
                            break;
                        case 1:
                            mask = 72;
                            break;
                        case 2:
                            mask = 31;
                            break;
                        case 3:
                            mask = 50;
                            break;
                        case 4:
                            mask = 4;
                            break;
                        case 5:
                            mask = 14;
                            break;
                        default:
                            mask = 125;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (seed ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        encryptedStrings = decoded;
                        stringCache = new String[11];
                        break chunks;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue chunks;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                seed = 123;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    SettingsPanel(@NotNull long key, @NotNull Registry2 registry, @NotNull Presenter presenter) {
        super((char) (int) ((key ^ 0x4cb86b992bb6L) >>> 48), (short) (int) ((key ^ 0x4cb86b992bb6L) << 16 >>> 48), registry,
                (int) ((key ^ 0x4cb86b992bb6L) << 32 >>> 32));
        long sourceKey = key ^ 0x43dedde115afL;
        long controllerKey = key ^ 0x7db6ed2f2ff3L;
        try {
            this.settings = presenter;
            // Members are resolved reflectively from encoded ids
            Object[] sourceArgs = MemberLookup.argsFor(sourceKey);
            Method sourceMethod = MemberLookup.methodFor(-7002364542493294319L, key);
            Object source;
            try {
                source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] controllerArgs = MemberLookup.argsFor(controllerKey);
            Method controllerMethod = MemberLookup.methodFor(-7011090674115599516L, key);
            LicenseInfo info;
            try {
                info = (LicenseInfo) controllerMethod.invoke(source, controllerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.controller = info;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    @NotNull
    JPanel createContentPanel(char keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long panelKey = key ^ 0x58c4450f54L;
            long listenerKey = key ^ 0x5e61523962b7L;
            int listenerHigh = (int) (listenerKey >>> 48);
            int listenerMiddle = (int) (listenerKey << 16 >>> 48);
            int listenerLow = (int) (listenerKey << 32 >>> 32);
            Object[] panelArgs = MemberLookup.argsFor(panelKey);
            Method panelMethod = MemberLookup.methodFor(3043379034148585753L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // Each change of the registry rebuilds the panel content
                Registry2 cardRegistry = (Registry2) MemberLookup.fieldFor(3043730893263462597L, key).get(this);
                Object[] cardArgs = MemberLookup.argsFor((char) listenerHigh, (short) listenerMiddle,
                        MemberLookup.fieldFor(3050551520150101645L, key).get(null), listenerLow,
                        (Consumer<CardEvent>) cardEvent -> {
                    try {
                        long refreshKey = 74267173460152L;
                        long argumentKey = refreshKey ^ 0x3f2901ec6e01L;
                        Object[] refreshArgs = MemberLookup.argsFor((char) (int) (argumentKey >>> 48),
                                (short) (int) (argumentKey << 16 >>> 48), panel, (int) (argumentKey << 32 >>> 32));
                        Method refresh = MemberLookup.methodFor(2066751545597017117L, refreshKey);
                        try {
                            refresh.invoke(this, refreshArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                Method addCardListener = MemberLookup.methodFor(3048154978524360824L, key);
                try {
                    addCardListener.invoke(cardRegistry, cardArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Registry2 hostRegistry = (Registry2) MemberLookup.fieldFor(3043730893263462597L, key).get(this);
                Object[] hostArgs = MemberLookup.argsFor((char) listenerHigh, (short) listenerMiddle,
                        MemberLookup.fieldFor(3052998439345380047L, key).get(null), listenerLow,
                        (Consumer<ComponentHost>) host -> {
                    try {
                        long refreshKey = 104271037651739L;
                        long argumentKey = refreshKey ^ 0x2277d3baada2L;
                        Object[] refreshArgs = MemberLookup.argsFor((char) (int) (argumentKey >>> 48),
                                (short) (int) (argumentKey << 16 >>> 48), panel, (int) (argumentKey << 32 >>> 32));
                        Method refresh = MemberLookup.methodFor(-2374084428439060546L, refreshKey);
                        try {
                            refresh.invoke(this, refreshArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                Method addHostListener = MemberLookup.methodFor(3048154978524360824L, key);
                try {
                    addHostListener.invoke(hostRegistry, hostArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Registry2 flagRegistry = (Registry2) MemberLookup.fieldFor(3043730893263462597L, key).get(this);
                Object[] flagArgs = MemberLookup.argsFor((char) listenerHigh, (short) listenerMiddle,
                        MemberLookup.fieldFor(3107248926615759805L, key).get(null), listenerLow,
                        (Consumer<Boolean>) enabled -> {
                    try {
                        long refreshKey = 98211086960774L;
                        long argumentKey = refreshKey ^ 0x25f02161fe3fL;
                        Object[] refreshArgs = MemberLookup.argsFor((char) (int) (argumentKey >>> 48),
                                (short) (int) (argumentKey << 16 >>> 48), panel, (int) (argumentKey << 32 >>> 32));
                        Method refresh = MemberLookup.methodFor(-8317997545754121181L, refreshKey);
                        try {
                            refresh.invoke(this, refreshArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                Method addFlagListener = MemberLookup.methodFor(3048154978524360824L, key);
                try {
                    addFlagListener.invoke(flagRegistry, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void populatePanel(@NotNull char keyHigh, short keyMiddle, @NotNull JPanel panel, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long valueKey = key ^ 0x56e16c5db3d3L;
            long contextKey = key ^ 0x54f9c4d1517aL;
            long binderKey = key ^ 0x167c720c0dcaL;
            long hostKey = key ^ 0x70122b542a2aL;
            int hostHigh = (int) (hostKey >>> 48);
            int hostMiddle = (int) (hostKey << 16 >>> 48);
            int hostLow = (int) (hostKey << 32 >>> 32);
            long fontKey = key ^ 0x7656b61e14c0L;
            int fontHigh = (int) (fontKey >>> 48);
            int fontMiddle = (int) (fontKey << 16 >>> 48);
            int fontLow = (int) (fontKey << 32 >>> 32);
            long styleKey = key ^ 0x679230b83b35L;
            long layoutKey = key ^ 0x3b33669ae8aeL;
            long componentKey = key ^ 0x5503c4927960L;
            long primaryTextKey = key ^ 0xf61ade73814L;
            long buttonKey = key ^ 0x16b1e5cf57feL;
            long secondaryTextKey = key ^ 0x47208fcc7252L;
            String[] flags = RuntimeFlags.current();
            Object cardValue = panel;
            if (flags == null) {
                Registry2 cardRegistry = (Registry2) MemberLookup.fieldFor(8387319200028999325L, key).get(this);
                Object[] cardArgs = MemberLookup.argsFor(valueKey, MemberLookup.fieldFor(8362484328713699541L, key).get(null));
                Method cardMethod = MemberLookup.methodFor(8363393428317966590L, key);
                try {
                    cardValue = cardMethod.invoke(cardRegistry, cardArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CardEvent cardEvent = (CardEvent) cardValue;
            Registry2 hostRegistry = (Registry2) MemberLookup.fieldFor(8387319200028999325L, key).get(this);
            Object[] hostArgs = MemberLookup.argsFor(valueKey, MemberLookup.fieldFor(8360460633700009111L, key).get(null));
            Method hostMethod = MemberLookup.methodFor(8363393428317966590L, key);
            Object hostValue;
            try {
                hostValue = hostMethod.invoke(hostRegistry, hostArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentHost componentHost = (ComponentHost) hostValue;
            Registry2 flagRegistry = (Registry2) MemberLookup.fieldFor(8387319200028999325L, key).get(this);
            Object[] flagArgs = MemberLookup.argsFor(valueKey, MemberLookup.fieldFor(8450746516065629669L, key).get(null));
            Method flagMethod = MemberLookup.methodFor(8363393428317966590L, key);
            Object flagValue;
            try {
                flagValue = flagMethod.invoke(flagRegistry, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Boolean enabled = (Boolean) flagValue;
            Object[] contextArgs = MemberLookup.argsFor(contextKey);
            Method contextMethod = MemberLookup.methodFor(8362141643513540928L, key);
            Object contextValue;
            try {
                contextValue = contextMethod.invoke(cardEvent, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Context context = (Context) contextValue;
            if (flags == null) {
                if (context == null) {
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
            ComponentBinder binder = new ComponentBinder((Presenter) MemberLookup.fieldFor(8263002874338153445L, key).get(this), binderKey);
            Object[] bindArgs = MemberLookup.argsFor((char) hostHigh, componentHost, (short) hostMiddle, hostLow);
            Method bindMethod = MemberLookup.methodFor(8499298727667602937L, key);
            Object withHost;
            try {
                withHost = bindMethod.invoke(binder, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fontArgs = MemberLookup.argsFor((char) fontHigh, (short) fontMiddle, fontLow, JBFont.regular().biggerOn(7.0F));
            Method fontMethod = MemberLookup.methodFor(8263227106702501613L, key);
            Object withFont;
            try {
                withFont = fontMethod.invoke(withHost, fontArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] styleArgs = MemberLookup.argsFor(styleKey);
            Method styleMethod = MemberLookup.methodFor(8263155021081349454L, key);
            Object withStyle;
            try {
                withStyle = styleMethod.invoke(withFont, styleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] layoutArgs = MemberLookup.argsFor(layoutKey);
            Method layoutMethod = MemberLookup.methodFor(8263923096474583391L, key);
            Object withLayout;
            try {
                withLayout = layoutMethod.invoke(withStyle, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] componentArgs = MemberLookup.argsFor(componentKey, context, true);
            Method componentMethod = MemberLookup.methodFor(8499371507305030741L, key);
            JComponent component;
            try {
                component = (JComponent) componentMethod.invoke(withLayout, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons:
            {
                try {
                    horizontalGroup.addComponent(component);
                    verticalGroup.addComponent(component).addGap(JBUI.scale(18));
                    if (flags != null) {
                        return;
                    }
                    if (!enabled) {
                        break buttons;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                Object primarySource = MemberLookup.fieldFor(8263394482304908243L, key).get(this);
                Object[] primaryTextArgs = MemberLookup.argsFor(primaryTextKey, componentHost);
                Method primaryTextMethod = MemberLookup.methodFor(8426152877388073086L, key);
                Object primaryText;
                try {
                    primaryText = primaryTextMethod.invoke(primarySource, primaryTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] primaryButtonArgs = MemberLookup.argsFor(primaryText, buttonKey);
                Method primaryButtonMethod = MemberLookup.methodFor(8501059585858384682L, key);
                JButton primaryButton;
                try {
                    primaryButton = (JButton) primaryButtonMethod.invoke(this, primaryButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                primaryButton.addActionListener(actionEvent -> {
                    try {
                        long listenerKey = 88821563620183L;
                        long actionKey = listenerKey ^ 0x5146c2cc8818L;
                        Registry2 target = (Registry2) MemberLookup.fieldFor(8758254657012740979L, listenerKey).get(this);
                        Object[] actionArgs = MemberLookup.argsFor(actionKey);
                        Method action = MemberLookup.methodFor(9169618839617689315L, listenerKey);
                        try {
                            action.invoke(target, actionArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                Object secondarySource = MemberLookup.fieldFor(8263394482304908243L, key).get(this);
                Object[] secondaryTextArgs = MemberLookup.argsFor(secondaryTextKey, componentHost);
                Method secondaryTextMethod = MemberLookup.methodFor(8425700126219097838L, key);
                Object secondaryText;
                try {
                    secondaryText = secondaryTextMethod.invoke(secondarySource, secondaryTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondaryButtonArgs = MemberLookup.argsFor(secondaryText, buttonKey);
                Method secondaryButtonMethod = MemberLookup.methodFor(8501059585858384682L, key);
                JButton secondaryButton;
                try {
                    secondaryButton = (JButton) secondaryButtonMethod.invoke(this, secondaryButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                secondaryButton.addActionListener(actionEvent -> {
                    try {
                        long listenerKey = 118160768302362L;
                        Object[] actionArgs = MemberLookup.argsFor(componentHost, listenerKey ^ 0x5b457902aa6cL);
                        Method action = MemberLookup.methodFor(-500803343037198935L, listenerKey);
                        try {
                            action.invoke(this, actionArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(primaryButton).addGap(JBUI.scale(16))
                        .addComponent(secondaryButton));
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(primaryButton)
                        .addComponent(secondaryButton));
            }
            panel.revalidate();
            panel.repaint();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void confirmAndApply(@Nullable ComponentHost componentHost, long key) {
        try {
            long nameKey = key ^ 0x1a71ca53921cL;
            long yesTextKey = key ^ 0x8a426905c8L;
            long noTextKey = key ^ 0x2ff79fb03517L;
            long titleKey = key ^ 0x28d124b90c1L;
            int titleHigh = (int) (titleKey >>> 48);
            int titleMiddle = (int) (titleKey << 16 >>> 48);
            int titleLow = (int) (titleKey << 32 >>> 32);
            long messageKey = key ^ 0x6b08ba7684d5L;
            int messageHigh = (int) (messageKey >>> 48);
            int messageMiddle = (int) (messageKey << 16 >>> 48);
            int messageLow = (int) (messageKey << 32 >>> 32);
            long defaultYesKey = key ^ 0xbb029c2539dL;
            long defaultNoKey = key ^ 0x38690ab7bd30L;
            long applyKey = key ^ 0x6a565bc3a203L;
            Registry2 registry = (Registry2) MemberLookup.fieldFor(6173013212175572818L, key).get(this);
            Object[] nameArgs = MemberLookup.argsFor(nameKey, MemberLookup.fieldFor(6172837749969745581L, key).get(null));
            Method nameMethod = MemberLookup.methodFor(6187931129118765361L, key);
            Object nameValue;
            try {
                nameValue = nameMethod.invoke(registry, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String name = (String) nameValue;
            String[] flags = RuntimeFlags.current();
            Object yesTextSource = MemberLookup.fieldFor(6008423198700001820L, key).get(this);
            Object[] yesTextArgs = MemberLookup.argsFor(yesTextKey, componentHost);
            Method yesTextMethod = MemberLookup.methodFor(6008468517390600770L, key);
            String yesText;
            try {
                yesText = (String) yesTextMethod.invoke(yesTextSource, yesTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object noTextSource = MemberLookup.fieldFor(6008423198700001820L, key).get(this);
            Object[] noTextArgs = MemberLookup.argsFor(componentHost, noTextKey);
            Method noTextMethod = MemberLookup.methodFor(6008540050388337370L, key);
            String noText;
            try {
                noText = (String) noTextMethod.invoke(noTextSource, noTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object titleSource = MemberLookup.fieldFor(6008423198700001820L, key).get(this);
            Object[] titleArgs = MemberLookup.argsFor((char) titleHigh, componentHost, (short) titleMiddle, titleLow);
            Method titleMethod = MemberLookup.methodFor(6134383900060678590L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(titleSource, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object messageSource = MemberLookup.fieldFor(6008423198700001820L, key).get(this);
            Object[] messageArgs = MemberLookup.argsFor((char) messageHigh, componentHost, (short) messageMiddle, name, messageLow);
            Method messageMethod = MemberLookup.methodFor(6134458323190232181L, key);
            String message;
            try {
                message = (String) messageMethod.invoke(messageSource, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
            String yes = yesText;
            if (flags == null && yes == null) {
                Object defaultYesSource = MemberLookup.fieldFor(6008423198700001820L, key).get(this);
                Object[] defaultYesArgs = MemberLookup.argsFor(defaultYesKey, componentHost);
                Method defaultYesMethod = MemberLookup.methodFor(6134277691329672993L, key);
                try {
                    yes = (String) defaultYesMethod.invoke(defaultYesSource, defaultYesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            MessageDialogBuilder.YesNo withYes = dialog.yesText(yes);
            String no = noText;
            if (flags == null && no == null) {
                Object[] defaultNoArgs = MemberLookup.argsFor(decodeString7(-194770020 - 30014, -194770020 - 4906, (int) key),
                        defaultNoKey, new Object[0]);
                Method defaultNoMethod = MemberLookup.methodFor(6265480141634912678L, key);
                try {
                    no = (String) defaultNoMethod.invoke(null, defaultNoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                MessageDialogBuilder.YesNo withNo = withYes.noText(no);
                if (key >= 0L && withNo.ask(this)) {
                    Registry2 target = (Registry2) MemberLookup.fieldFor(6173013212175572818L, key).get(this);
                    Object[] applyArgs = MemberLookup.argsFor(applyKey);
                    Method applyMethod = MemberLookup.methodFor(6008590800885922874L, key);
                    try {
                        applyMethod.invoke(target, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    private static String decodeString7(int id, int salt, int key) {
        int index = (id ^ key ^ 0xffffc128) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int seed = SEED_TABLE[chars[0] & 0xff];
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys, each rolled forward with the decoded character
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
