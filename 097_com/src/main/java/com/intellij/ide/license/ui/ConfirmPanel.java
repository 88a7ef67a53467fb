package com.intellij.ide.license.ui;

import com.intellij.account.data.AccountInfo;
import com.intellij.ide.license.ConfirmDialog;
import com.intellij.ide.license.Context2;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.consent2.ConfirmContext;
import com.intellij.ide.aiLicense.ConfirmModel;
import com.intellij.ide.aiLicense.ConfirmOption;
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

class ConfirmPanel extends BannerPanel<ConfirmModel> {
    @NotNull private final ConfirmContext myContext;
    @NotNull private final ConfirmDialog model;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        // Unpacks the string table from two blobs of length-prefixed parts
        String[] strings = new String[11];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char partLength = '\r';
        int pos = -1;
        int key = 82;
        boolean secondBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case (0):
                    mask = 74;
                    break;
                case (1):
                    mask = 70;
                    break;
                case (2):
                    mask = 50;
                    break;
                case (3):
                    mask = 47;
                    break;
                case (4):
                    mask = 82;
                    break;
                case (5):
                    mask = 40;
                    break;
                default:
                    mask = 56;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < blobLength) {
                partLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            partLength = '\u0006';
            pos = -1;
            key = 123;
            secondBlob = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[11];
    }

    ConfirmPanel(@NotNull ConfirmModel aLicensePanelModel, @NotNull long key, @NotNull ConfirmContext aConfirmContext) {
        super(key ^ 0xc334e749167L, aLicensePanelModel);
        long serviceKey = key ^ 0x7da5c91e6fa8L;
        long dialogKey = key ^ 0x1062b3ccf1eeL;
        try {
            myContext = aConfirmContext;
            Object[] args = ReflectionHelper.wrapArgs(serviceKey);
            Method method = ReflectionHelper.getMethod(6728055398525495165L, key);
            Object service;
            try {
                service = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dialogArgs = ReflectionHelper.wrapArgs(dialogKey);
            Method dialogMethod = ReflectionHelper.getMethod(6719339735964535438L, key);
            ConfirmDialog dialog;
            try {
                dialog = (ConfirmDialog) dialogMethod.invoke(service, dialogArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            model = dialog;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    @NotNull JPanel createContentPanel(long key) {
        try {
            long panelKey = key ^ 0x20b142cab11aL;
            long listenerKey = key ^ 0x128002cdc01fL;
            Object[] args = ReflectionHelper.wrapArgs(panelKey >>> 16, (short) (panelKey << 48 >>> 48));
            Method method = ReflectionHelper.getMethod(3375293521847405570L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each model change rebuilds the panel
            ConfirmModel confirmModel = (ConfirmModel) ReflectionHelper.getField(3375069288831332116L, key).get(this);
            Object[] listenerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(3368288767892315394L, key).get(null), (Consumer<ConfirmOption>) option -> {
                try {
                    long layoutKey = 14162771565567L;
                    Object[] layoutArgs = ReflectionHelper.wrapArgs(layoutKey ^ 0x246c6a0426a8L, panel);
                    Method layoutMethod = ReflectionHelper.getMethod(-2312051088019365510L, layoutKey);
                    try {
                        layoutMethod.invoke(this, layoutArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, listenerKey);
            Method addListener = ReflectionHelper.getMethod(3361436449331815419L, key);
            try {
                addListener.invoke(confirmModel, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            confirmModel = (ConfirmModel) ReflectionHelper.getField(3375069288831332116L, key).get(this);
            listenerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(3365676833358575296L, key).get(null), (Consumer<Context2>) action -> {
                try {
                    long layoutKey = 89525217531702L;
                    Object[] layoutArgs = ReflectionHelper.wrapArgs(layoutKey ^ 0x79e1da39ea61L, panel);
                    Method layoutMethod = ReflectionHelper.getMethod(1378290897056247219L, layoutKey);
                    try {
                        layoutMethod.invoke(this, layoutArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, listenerKey);
            addListener = ReflectionHelper.getMethod(3361436449331815419L, key);
            try {
                addListener.invoke(confirmModel, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            confirmModel = (ConfirmModel) ReflectionHelper.getField(3375069288831332116L, key).get(this);
            listenerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(3455408703358138021L, key).get(null), (Consumer<Boolean>) enabled -> {
                try {
                    long layoutKey = 5370919569213L;
                    Object[] layoutArgs = ReflectionHelper.wrapArgs(layoutKey ^ 0x2c6f6f333a6aL, panel);
                    Method layoutMethod = ReflectionHelper.getMethod(-4383135166315627080L, layoutKey);
                    try {
                        layoutMethod.invoke(this, layoutArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, listenerKey);
            addListener = ReflectionHelper.getMethod(3361436449331815419L, key);
            try {
                addListener.invoke(confirmModel, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return panel;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void setupLayout(@NotNull long key, @NotNull JPanel aPanel) {
        try {
            long propertyKey = key ^ 0x5fde5f12d4dfL;
            long accountKey = key ^ 0x38f06bffb199L;
            long rowKey = key ^ 0x324fd91dabf2L;
            long actionKey = key ^ 0x3fa9cc8492b6L;
            long fontKey = key ^ 0x137ad57b97d9L;
            long firstStepKey = key ^ 0x2da274bed877L;
            long secondStepKey = key ^ 0x2a0d80c0e867L;
            long buildKey = key ^ 0x2e1e645d0dbdL;
            long updateTextKey = key ^ 0x7d0de3b5bd09L;
            long buttonKey = key ^ 0x54496e209f20L;
            long confirmTextKey = key ^ 0x2b659bb2640eL;
            int[] flags = ConstantsHolder.getFlags();
            Object[] args;
            Method method;
            Object option = aPanel;
            if (flags == null) {
                ConfirmModel confirmModel = (ConfirmModel) ReflectionHelper.getField(-32710351815967159L, key).get(this);
                args = ReflectionHelper.wrapArgs(propertyKey, ReflectionHelper.getField(-7884114536428449L, key).get(null));
                method = ReflectionHelper.getMethod(-322847914794836L, key);
                try {
                    option = method.invoke(confirmModel, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ConfirmOption selected = (ConfirmOption) option;
            ConfirmModel model1 = (ConfirmModel) ReflectionHelper.getField(-32710351815967159L, key).get(this);
            args = ReflectionHelper.wrapArgs(propertyKey, ReflectionHelper.getField(-6715240699811939L, key).get(null));
            method = ReflectionHelper.getMethod(-322847914794836L, key);
            Object contextValue;
            try {
                contextValue = method.invoke(model1, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Context2 context = (Context2) contextValue;

            ConfirmModel model2 = (ConfirmModel) ReflectionHelper.getField(-32710351815967159L, key).get(this);
            args = ReflectionHelper.wrapArgs(propertyKey, ReflectionHelper.getField(-96407030051592200L, key).get(null));
            method = ReflectionHelper.getMethod(-322847914794836L, key);
            Object updateValue;
            try {
                updateValue = method.invoke(model2, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Boolean hasUpdateAction = (Boolean) updateValue;

            args = ReflectionHelper.wrapArgs(accountKey >>> 16, (short) (accountKey << 48 >>> 48));
            method = ReflectionHelper.getMethod(-8439977059447432L, key);
            Object accountValue;
            try {
                accountValue = method.invoke(selected, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AccountInfo accountInfo = (AccountInfo) accountValue;
            if (flags == null) {
                if (accountInfo == null) {
                    return;
                }
                aPanel.removeAll();
            }
            final GroupLayout layout = new GroupLayout(aPanel);
            aPanel.setLayout(layout);

            final GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            final GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            ButtonRow buttonRow = new ButtonRow(rowKey >>> 16, (ConfirmContext) ReflectionHelper.getField(-485724926322707353L, key).get(this), (short) (rowKey << 48 >>> 48));
            args = ReflectionHelper.wrapArgs(context, actionKey);
            method = ReflectionHelper.getMethod(-135723305989814660L, key);
            Object withAction;
            try {
                withAction = method.invoke(buttonRow, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.wrapArgs(fontKey, JBFont.regular().biggerOn(7.0F));
            method = ReflectionHelper.getMethod(-485660136607824468L, key);
            Object withFont;
            try {
                withFont = method.invoke(withAction, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.wrapArgs(firstStepKey);
            method = ReflectionHelper.getMethod(-485586167663050468L, key);
            Object firstStep;
            try {
                firstStep = method.invoke(withFont, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.wrapArgs(secondStepKey);
            method = ReflectionHelper.getMethod(-486081043250457305L, key);
            Object secondStep;
            try {
                secondStep = method.invoke(firstStep, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.wrapArgs(accountInfo, true, buildKey >>> 16, (short) (buildKey << 48 >>> 48));
            method = ReflectionHelper.getMethod(-135784877420203852L, key);
            JComponent component;
            try {
                component = (JComponent) method.invoke(secondStep, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            horizontalGroup.addComponent(component);
            verticalGroup.addComponent(component).addGap(JBUI.scale(18));
            if (flags != null) {
                return;
            }
            if (hasUpdateAction) {
                Object view = ReflectionHelper.getField(-485483046671863061L, key).get(this);
                args = ReflectionHelper.wrapArgs(context, updateTextKey >>> 16, (short) (updateTextKey << 48 >>> 48));
                method = ReflectionHelper.getMethod(-71548693391220590L, key);
                Object updateText;
                try {
                    updateText = method.invoke(view, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = ReflectionHelper.wrapArgs(buttonKey, updateText);
                method = ReflectionHelper.getMethod(-137466835981807416L, key);
                JButton updateButton;
                try {
                    updateButton = (JButton) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                updateButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 121653631157945L;
                        long updateKey = lambdaKey ^ 0x1d9075e6a12dL;
                        ConfirmModel answerModel = (ConfirmModel) ReflectionHelper.getField(-8906558537819454041L, lambdaKey).get(this);
                        Object[] updateArgs = ReflectionHelper.wrapArgs(updateKey);
                        Method update = ReflectionHelper.getMethod(-9029933542132482954L, lambdaKey);
                        try {
                            update.invoke(answerModel, updateArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                Object view2 = ReflectionHelper.getField(-485483046671863061L, key).get(this);
                args = ReflectionHelper.wrapArgs(confirmTextKey, context);
                method = ReflectionHelper.getMethod(-71975585143971406L, key);
                Object confirmText;
                try {
                    confirmText = method.invoke(view2, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = ReflectionHelper.wrapArgs(buttonKey, confirmText);
                method = ReflectionHelper.getMethod(-137466835981807416L, key);
                JButton button;
                try {
                    button = (JButton) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                button.addActionListener(event -> {
                    try {
                        long lambdaKey = 134333436881489L;
                        Object[] confirmArgs = ReflectionHelper.wrapArgs(lambdaKey ^ 0x43471c65093dL, context);
                        Method confirm = ReflectionHelper.getMethod(7946563469339571673L, lambdaKey);
                        try {
                            confirm.invoke(this, confirmArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(updateButton).addGap(JBUI.scale(16)).addComponent(button));
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(updateButton).addComponent(button));
            }
            aPanel.revalidate();
            aPanel.repaint();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void askConfirmation(@Nullable long key, @Nullable Context2 aConfirmation) {
        try {
            long propertyKey = key ^ 0x4e385f4d4ae4L;
            long yesKey = key ^ 0x6dd7e978612L;
            long noKey = key ^ 0x49f458f5847aL;
            long titleKey = key ^ 0x75926d097772L;
            long messageKey = key ^ 0x6370414b65d4L;
            long yesFallbackKey = key ^ 0x3a839bedfa35L;
            long noFallbackKey = key ^ 0x13ba3d2fc95fL;
            long answerKey = key ^ 0x36bd801f35d8L;
            int[] flags = ConstantsHolder.getFlags();
            Object[] args;
            Method method;
            Object texts;
            ConfirmModel confirmModel = (ConfirmModel) ReflectionHelper.getField(7039368100404813938L, key).get(this);
            args = ReflectionHelper.wrapArgs(propertyKey, ReflectionHelper.getField(7039226823208545578L, key).get(null));
            method = ReflectionHelper.getMethod(7045261188005330583L, key);
            String message;
            try {
                message = (String) method.invoke(confirmModel, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            texts = ReflectionHelper.getField(7455751358666878160L, key).get(this);
            args = ReflectionHelper.wrapArgs(aConfirmation, yesKey);
            method = ReflectionHelper.getMethod(7455804476554652798L, key);
            String text;
            try {
                text = (String) method.invoke(texts, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            texts = ReflectionHelper.getField(7455751358666878160L, key).get(this);
            args = ReflectionHelper.wrapArgs(noKey, aConfirmation);
            method = ReflectionHelper.getMethod(7455905422164239057L, key);
            String second;
            try {
                second = (String) method.invoke(texts, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            texts = ReflectionHelper.getField(7455751358666878160L, key).get(this);
            args = ReflectionHelper.wrapArgs(titleKey, aConfirmation);
            method = ReflectionHelper.getMethod(7006363858346686663L, key);
            String title;
            try {
                title = (String) method.invoke(texts, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            texts = ReflectionHelper.getField(7455751358666878160L, key).get(this);
            args = ReflectionHelper.wrapArgs(messageKey, aConfirmation, message);
            method = ReflectionHelper.getMethod(7006407635344387401L, key);
            String dialogMessage;
            try {
                dialogMessage = (String) method.invoke(texts, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MessageDialogBuilder.YesNo confirmation = MessageDialogBuilder.yesNo(title, dialogMessage);
            String yesText = text;
            if (flags == null && yesText == null) {
                texts = ReflectionHelper.getField(7455751358666878160L, key).get(this);
                args = ReflectionHelper.wrapArgs(yesFallbackKey, aConfirmation);
                method = ReflectionHelper.getMethod(7006294182681755529L, key);
                try {
                    yesText = (String) method.invoke(texts, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            confirmation = confirmation.yesText(yesText);
            String noText = second;
            if (flags == null && noText == null) {
                args = ReflectionHelper.wrapArgs(noFallbackKey, decodeString(-324267180 - -22244, 324267180 - 3305, (int) key), new Object[0]);
                method = ReflectionHelper.getMethod(7127344500444189130L, key);
                try {
                    noText = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            confirmation = confirmation.noText(noText);

            if (key > 0L && confirmation.ask(this)) {
                ConfirmModel answerModel = (ConfirmModel) ReflectionHelper.getField(7039368100404813938L, key).get(this);
                args = ReflectionHelper.wrapArgs(answerKey);
                method = ReflectionHelper.getMethod(7455932975559038769L, key);
                try {
                    method.invoke(answerModel, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes an entry of the string table once and caches it
    private static String decodeString(int id, int seed, int context) {
        int q = id ^ context ^ 0x954;
        if (decodedStrings[q &= 0xFFFF] == null) {
            char[] chars = encodedStrings[q].toCharArray();
            int shift = 0;
            switch (chars[0] & 0xFF) {
            case 0:
                shift = 100;
                break;
            case 1:
                shift = 86;
                break;
            case 2:
                shift = 99;
                break;
            case 3:
                shift = 240;
                break;
            case 4:
                shift = 35;
                break;
            case 5:
                shift = 167;
                break;
            case 6:
                shift = 8;
                break;
            case 7:
                shift = 148;
                break;
            case 8:
                shift = 104;
                break;
            case 9:
                shift = 115;
                break;
            case 10:
                shift = 186;
                break;
            case 11:
                shift = 191;
                break;
            case 12:
                shift = 106;
                break;
            case 13:
                shift = 221;
                break;
            case 14:
                shift = 46;
                break;
            case 15:
                shift = 95;
                break;
            case 16:
                shift = 0;
                break;
            case 17:
                shift = 188;
                break;
            case 18:
                shift = 163;
                break;
            case 19:
                shift = 6;
                break;
            case 20:
                shift = 18;
                break;
            case 21:
                shift = 223;
                break;
            case 22:
                shift = 172;
                break;
            case 23:
                shift = 10;
                break;
            case 24:
                shift = 76;
                break;
            case 25:
                shift = 42;
                break;
            case 26:
                shift = 193;
                break;
            case 27:
                shift = 157;
                break;
            case 28:
                shift = 137;
                break;
            case 29:
                shift = 79;
                break;
            case 30:
                shift = 127;
                break;
            case 31:
                shift = 164;
                break;
            case 32:
                shift = 107;
                break;
            case 33:
                shift = 156;
                break;
            case 34:
                shift = 177;
                break;
            case 35:
                shift = 219;
                break;
            case 36:
                shift = 90;
                break;
            case 37:
                shift = 247;
                break;
            case 38:
                shift = 141;
                break;
            case 39:
                shift = 182;
                break;
            case 40:
                shift = 169;
                break;
            case 41:
                shift = 54;
                break;
            case 42:
                shift = 122;
                break;
            case 43:
                shift = 124;
                break;
            case 44:
                shift = 134;
                break;
            case 45:
                shift = 125;
                break;
            case 46:
                shift = 68;
                break;
            case 47:
                shift = 111;
                break;
            case 48:
                shift = 121;
                break;
            case 49:
                shift = 216;
                break;
            case 50:
                shift = 72;
                break;
            case 51:
                shift = 120;
                break;
            case 52:
                shift = 181;
                break;
            case 53:
                shift = 13;
                break;
            case 54:
                shift = 231;
                break;
            case 55:
                shift = 173;
                break;
            case 56:
                shift = 228;
                break;
            case 57:
                shift = 190;
                break;
            case 58:
                shift = 60;
                break;
            case 59:
                shift = 5;
                break;
            case 60:
                shift = 176;
                break;
            case 61:
                shift = 168;
                break;
            case 62:
                shift = 201;
                break;
            case 63:
                shift = 92;
                break;
            case 64:
                shift = 220;
                break;
            case 65:
                shift = 102;
                break;
            case 66:
                shift = 133;
                break;
            case 67:
                shift = 83;
                break;
            case 68:
                shift = 89;
                break;
            case 69:
                shift = 143;
                break;
            case 70:
                shift = 218;
                break;
            case 71:
                shift = 227;
                break;
            case 72:
                shift = 251;
                break;
            case 73:
                shift = 19;
                break;
            case 74:
                shift = 202;
                break;
            case 75:
                shift = 47;
                break;
            case 76:
                shift = 31;
                break;
            case 77:
                shift = 41;
                break;
            case 78:
                shift = 58;
                break;
            case 79:
                shift = 252;
                break;
            case 80:
                shift = 62;
                break;
            case 81:
                shift = 101;
                break;
            case 82:
                shift = 84;
                break;
            case 83:
                shift = 34;
                break;
            case 84:
                shift = 66;
                break;
            case 85:
                shift = 210;
                break;
            case 86:
                shift = 179;
                break;
            case 87:
                shift = 103;
                break;
            case 88:
                shift = 117;
                break;
            case 89:
                shift = 80;
                break;
            case 90:
                shift = 33;
                break;
            case 91:
                shift = 12;
                break;
            case 92:
                shift = 71;
                break;
            case 93:
                shift = 250;
                break;
            case 94:
                shift = 150;
                break;
            case 95:
                shift = 174;
                break;
            case 96:
                shift = 232;
                break;
            case 97:
                shift = 96;
                break;
            case 98:
                shift = 67;
                break;
            case 99:
                shift = 249;
                break;
            case 100:
                shift = 195;
                break;
            case 101:
                shift = 199;
                break;
            case 102:
                shift = 49;
                break;
            case 103:
                shift = 75;
                break;
            case 104:
                shift = 217;
                break;
            case 105:
                shift = 29;
                break;
            case 106:
                shift = 51;
                break;
            case 107:
                shift = 185;
                break;
            case 108:
                shift = 59;
                break;
            case 109:
                shift = 52;
                break;
            case 110:
                shift = 140;
                break;
            case 111:
                shift = 21;
                break;
            case 112:
                shift = 36;
                break;
            case 113:
                shift = 233;
                break;
            case 114:
                shift = 224;
                break;
            case 115:
                shift = 119;
                break;
            case 116:
                shift = 73;
                break;
            case 117:
                shift = 239;
                break;
            case 118:
                shift = 160;
                break;
            case 119:
                shift = 209;
                break;
            case 120:
                shift = 238;
                break;
            case 121:
                shift = 241;
                break;
            case 122:
                shift = 235;
                break;
            case 123:
                shift = 9;
                break;
            case 124:
                shift = 77;
                break;
            case 125:
                shift = 222;
                break;
            case 126:
                shift = 113;
                break;
            case 127:
                shift = 32;
                break;
            case 128:
                shift = 244;
                break;
            case 129:
                shift = 23;
                break;
            case 130:
                shift = 94;
                break;
            case 131:
                shift = 97;
                break;
            case 132:
                shift = 93;
                break;
            case 133:
                shift = 212;
                break;
            case 134:
                shift = 126;
                break;
            case 135:
                shift = 16;
                break;
            case 136:
                shift = 17;
                break;
            case 137:
                shift = 229;
                break;
            case 138:
                shift = 135;
                break;
            case 139:
                shift = 108;
                break;
            case 140:
                shift = 189;
                break;
            case 141:
                shift = 214;
                break;
            case 142:
                shift = 246;
                break;
            case 143:
                shift = 50;
                break;
            case 144:
                shift = 211;
                break;
            case 145:
                shift = 109;
                break;
            case 146:
                shift = 69;
                break;
            case 147:
                shift = 136;
                break;
            case 148:
                shift = 78;
                break;
            case 149:
                shift = 37;
                break;
            case 150:
                shift = 39;
                break;
            case 151:
                shift = 153;
                break;
            case 152:
                shift = 215;
                break;
            case 153:
                shift = 61;
                break;
            case 154:
                shift = 22;
                break;
            case 155:
                shift = 43;
                break;
            case 156:
                shift = 248;
                break;
            case 157:
                shift = 116;
                break;
            case 158:
                shift = 70;
                break;
            case 159:
                shift = 196;
                break;
            case 160:
                shift = 161;
                break;
            case 161:
                shift = 128;
                break;
            case 162:
                shift = 11;
                break;
            case 163:
                shift = 234;
                break;
            case 164:
                shift = 118;
                break;
            case 165:
                shift = 225;
                break;
            case 166:
                shift = 144;
                break;
            case 167:
                shift = 162;
                break;
            case 168:
                shift = 27;
                break;
            case 169:
                shift = 142;
                break;
            case 170:
                shift = 187;
                break;
            case 171:
                shift = 98;
                break;
            case 172:
                shift = 40;
                break;
            case 173:
                shift = 3;
                break;
            case 174:
                shift = 65;
                break;
            case 175:
                shift = 205;
                break;
            case 176:
                shift = 105;
                break;
            case 177:
                shift = 114;
                break;
            case 178:
                shift = 197;
                break;
            case 179:
                shift = 129;
                break;
            case 180:
                shift = 194;
                break;
            case 181:
                shift = 183;
                break;
            case 182:
                shift = 149;
                break;
            case 183:
                shift = 175;
                break;
            case 184:
                shift = 87;
                break;
            case 185:
                shift = 130;
                break;
            case 186:
                shift = 245;
                break;
            case 187:
                shift = 203;
                break;
            case 188:
                shift = 112;
                break;
            case 189:
                shift = 123;
                break;
            case 190:
                shift = 25;
                break;
            case 191:
                shift = 2;
                break;
            case 192:
                shift = 208;
                break;
            case 193:
                shift = 81;
                break;
            case 194:
                shift = 151;
                break;
            case 195:
                shift = 166;
                break;
            case 196:
                shift = 138;
                break;
            case 197:
                shift = 85;
                break;
            case 198:
                shift = 20;
                break;
            case 199:
                shift = 28;
                break;
            case 200:
                shift = 55;
                break;
            case 201:
                shift = 171;
                break;
            case 202:
                shift = 206;
                break;
            case 203:
                shift = 243;
                break;
            case 204:
                shift = 48;
                break;
            case 205:
                shift = 82;
                break;
            case 206:
                shift = 158;
                break;
            case 207:
                shift = 1;
                break;
            case 208:
                shift = 180;
                break;
            case 209:
                shift = 226;
                break;
            case 210:
                shift = 200;
                break;
            case 211:
                shift = 26;
                break;
            case 212:
                shift = 146;
                break;
            case 213:
                shift = 7;
                break;
            case 214:
                shift = 184;
                break;
            case 215:
                shift = 152;
                break;
            case 216:
                shift = 145;
                break;
            case 217:
                shift = 44;
                break;
            case 218:
                shift = 53;
                break;
            case 219:
                shift = 254;
                break;
            case 220:
                shift = 45;
                break;
            case 221:
                shift = 178;
                break;
            case 222:
                shift = 14;
                break;
            case 223:
                shift = 56;
                break;
            case 224:
                shift = 147;
                break;
            case 225:
                shift = 253;
                break;
            case 226:
                shift = 242;
                break;
            case 227:
                shift = 38;
                break;
            case 228:
                shift = 198;
                break;
            case 229:
                shift = 4;
                break;
            case 230:
                shift = 132;
                break;
            case 231:
                shift = 155;
                break;
            case 232:
                shift = 236;
                break;
            case 233:
                shift = 57;
                break;
            case 234:
                shift = 165;
                break;
            case 235:
                shift = 170;
                break;
            case 236:
                shift = 74;
                break;
            case 237:
                shift = 159;
                break;
            case 238:
                shift = 110;
                break;
            case 239:
                shift = 204;
                break;
            case 240:
                shift = 237;
                break;
            case 241:
                shift = 207;
                break;
            case 242:
                shift = 230;
                break;
            case 243:
                shift = 255;
                break;
            case 244:
                shift = 91;
                break;
            case 245:
                shift = 131;
                break;
            case 246:
                shift = 213;
                break;
            case 247:
                shift = 139;
                break;
            case 248:
                shift = 24;
                break;
            case 249:
                shift = 63;
                break;
            case 250:
                shift = 88;
                break;
            case 251:
                shift = 30;
                break;
            case 252:
                shift = 15;
                break;
            case 253:
                shift = 192;
                break;
            case 254:
                shift = 154;
                break;
            default:
                shift = 64;
            }

            int bb = shift;
            int b = (seed ^ context) & 0xFF;
            if ((b -= bb) < 0)
                b += 256;
            int c = ((seed ^ context) & 0xFFFF) >>> 8;
            if ((c -= bb) < 0)
                c += 256;
            int index = 0;
            while (index < chars.length) {
                switch (index % 2) {
                case 0:
                    chars[index] = (char) (chars[index] ^ b);
                    b = (b >>> 3 | b << 5) ^ chars[index];
                    b &= 0xFF;
                    break;
                default:
                    chars[index] = (char) (chars[index] ^ c);
                    c = (c >>> 3 | c << 5) ^ chars[index];
                    c &= 0xFF;
                }
                index++;
            }
            decodedStrings[q] = new String(chars).intern();
        }

        return decodedStrings[q];
    }

    // Throws a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
