package com.intellij.ide.license.ui;

import com.intellij.ide.license.ComponentContext;
import com.intellij.ide.cache.AbstractLicensedAsset;
import com.intellij.ide.license.cache.ReflectionHelper;
import com.intellij.ide.dialog.ActionHost;
import com.intellij.ide.dialog.DialogController;
import com.intellij.ide.dialog.FeedbackData;
import com.intellij.ide.actionlaunch.ChangeSource;
import com.intellij.ide.actionlaunch.LicenseServerModel;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseDialogPanel extends BaseSettingsPanel<LicenseServerModel> {
    @NotNull
    private final DialogController owner;
    private static final String[] strings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table read by decryptString.
    static {
        String[] table = new String[38];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        int salt = 121;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 79;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 58;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
                pos++;
            } while (pos < chars.length);
            table[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\n';
            offset = -1;
            salt = 126;
            secondPart = true;
        }
        strings = table;
        decodedStrings = new String[38];
    }

    LicenseDialogPanel(@NotNull ActionHost host, @NotNull LicenseServerModel model, @NotNull long key,
            @NotNull DialogController owner) {
        super((int) ((key ^ 0x208df3e7ab50L) >>> 32), (char) ((key ^ 0x208df3e7ab50L) << 32 >>> 48),
                (int) ((key ^ 0x208df3e7ab50L) << 48 >>> 48), model);
        try {
            long paddingKey = key ^ 0x7ce379cc5b0fL;
            long listenerKey = key ^ 0x52fd224eb692L;
            int listenerKeyHigh = (int) (listenerKey >>> 32);
            int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
            int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
            setLayout(new BorderLayout());
            this.owner = owner;
            Object[] paddingArgs = ReflectionHelper.args(paddingKey);
            Method paddingMethod = ReflectionHelper.method(-6388977906665267582L, key);
            Border border;
            try {
                border = (Border) paddingMethod.invoke(this, paddingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            setBorder(border);
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-6437524201709947255L, key).get(null),
                    listenerKeyHigh, ReflectionHelper.field(-6436260722353999359L, key).get(null),
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 21354308575731L;
                    long borderKey = lambdaKey ^ 0x725015dddeefL;
                    long loadingKey = lambdaKey ^ 0x6bfd2e91fb44L;
                    long progressKey = lambdaKey ^ 0xe6e7244e56eL;
                    long contentKey = lambdaKey ^ 0x6be2a9ffbf3aL;
                    long itemsKey = lambdaKey ^ 0x3cf1831d3bafL;
                    long emptyKey = lambdaKey ^ 0x1413b929fff4L;
                    long optionKey = lambdaKey ^ 0x9025a727c46L;
                    long radioKey = lambdaKey ^ 0x1d564e8b0215L;
                    int radioKeyHigh = (int) (radioKey >>> 32);
                    int radioKeyMid = (int) (radioKey << 32 >>> 48);
                    int radioKeyLow = (int) (radioKey << 48 >>> 48);
                    Object[] borderArgs = ReflectionHelper.args(borderKey);
                    Method borderMethod = ReflectionHelper.method(2501121509325822818L, lambdaKey);
                    Border currentBorder;
                    try {
                        currentBorder = (Border) borderMethod.invoke(this, borderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    setBorder(currentBorder);
                    boolean alternate = FeatureFlags.isAlternate();
                    ChangeSource source = (ChangeSource) pair.getFirst();
                    ComponentContext context = (ComponentContext) pair.getSecond();
                    if (!alternate) {
                        boolean loading = source == null;
                        if (!loading) {
                            Object[] loadingArgs = ReflectionHelper.args(loadingKey);
                            Method loadingMethod = ReflectionHelper.method(2541596656826952289L, lambdaKey);
                            try {
                                loading = (Boolean) loadingMethod.invoke(source, loadingArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (loading) {
                            Object[] progressArgs = ReflectionHelper.args(source, progressKey);
                            Method progressMethod = ReflectionHelper.method(2500684932816194597L, lambdaKey);
                            Object progressPanel;
                            try {
                                progressPanel = progressMethod.invoke(null, progressArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] contentArgs = ReflectionHelper.args(contentKey, progressPanel);
                            Method contentMethod = ReflectionHelper.method(2500741873407657514L, lambdaKey);
                            try {
                                contentMethod.invoke(this, contentArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return;
                        }
                    }
                    Object[] itemsArgs = ReflectionHelper.args(itemsKey);
                    Method itemsMethod = ReflectionHelper.method(2542228175289172903L, lambdaKey);
                    List items;
                    try {
                        items = (List) itemsMethod.invoke(source, itemsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!alternate && items == null) {
                        return;
                    }
                    Object[] isEmptyArgs = ReflectionHelper.emptyArgs();
                    Method isEmptyMethod = ReflectionHelper.method(2330470180157497590L, lambdaKey);
                    boolean empty;
                    try {
                        empty = (Boolean) isEmptyMethod.invoke(items, isEmptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    int count;
                    if (alternate) {
                        count = empty ? 1 : 0;
                    } else if (empty) {
                        Object[] emptyStateArgs = ReflectionHelper.args(emptyKey);
                        Method emptyStateMethod = ReflectionHelper.method(2500764685777357817L, lambdaKey);
                        Object emptyState;
                        try {
                            emptyState = emptyStateMethod.invoke(this, emptyStateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] contentArgs = ReflectionHelper.args(contentKey, emptyState);
                        Method contentMethod = ReflectionHelper.method(2500741873407657514L, lambdaKey);
                        try {
                            contentMethod.invoke(this, contentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    } else {
                        Object[] sizeArgs = ReflectionHelper.emptyArgs();
                        Method sizeMethod = ReflectionHelper.method(2350074265609789321L, lambdaKey);
                        try {
                            count = (Integer) sizeMethod.invoke(items, sizeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (count == 1) {
                        Object[] firstArgs = ReflectionHelper.args(0);
                        Method firstMethod = ReflectionHelper.method(2350467392790130908L, lambdaKey);
                        Object firstItem;
                        try {
                            firstItem = firstMethod.invoke(items, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] optionArgs = ReflectionHelper.args(optionKey, (AbstractLicensedAsset) firstItem, context);
                        Method optionMethod = ReflectionHelper.method(2500857389471187310L, lambdaKey);
                        Object option;
                        try {
                            option = optionMethod.invoke(this, optionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] contentArgs = ReflectionHelper.args(contentKey, option);
                        Method contentMethod = ReflectionHelper.method(2500741873407657514L, lambdaKey);
                        try {
                            contentMethod.invoke(this, contentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!alternate) {
                            return;
                        }
                    }
                    Object[] radioArgs = ReflectionHelper.args(radioKeyHigh, (char) radioKeyMid, items, radioKeyLow, context);
                    Method radioMethod = ReflectionHelper.method(2502657177159729291L, lambdaKey);
                    Object radioPanel;
                    try {
                        radioPanel = radioMethod.invoke(this, radioArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] contentArgs = ReflectionHelper.args(contentKey, radioPanel);
                    Method contentMethod = ReflectionHelper.method(2500741873407657514L, lambdaKey);
                    try {
                        contentMethod.invoke(this, contentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, (char) listenerKeyMid, listenerKeyLow);
            Method listenMethod = ReflectionHelper.method(-6426828287457512660L, key);
            try {
                listenMethod.invoke(model, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private Border createInsetBorder(long key) {
        try {
            long insetsKey = key ^ 0x19c34dc8b48aL;
            Object[] insetsArgs = ReflectionHelper.args(insetsKey);
            Method insetsMethod = ReflectionHelper.method(-263524805526814614L, key);
            JBInsets insets;
            try {
                insets = (JBInsets) insetsMethod.invoke(this, insetsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Border border = JBUI.Borders.empty(insets);
            return border;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private JBInsets createInsets(long key) {
        try {
            long gapKey = key ^ 0x1d4e0ef0c935L;
            Object[] topArgs = ReflectionHelper.emptyArgs();
            Method topMethod = ReflectionHelper.method(5293871070519956383L, key);
            int topGap;
            try {
                topGap = (Integer) topMethod.invoke(null, topArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int top = JBUI.scale(topGap);
            Object[] leftArgs = ReflectionHelper.args(gapKey);
            Method leftMethod = ReflectionHelper.method(5293629225799614662L, key);
            int left;
            try {
                left = (Integer) leftMethod.invoke(this, leftArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rightArgs = ReflectionHelper.args(gapKey);
            Method rightMethod = ReflectionHelper.method(5293629225799614662L, key);
            int right;
            try {
                right = (Integer) rightMethod.invoke(this, rightArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBInsets(top, left, 0, right);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private Border createPaddingBorder(long key) {
        try {
            Object[] gapArgs = ReflectionHelper.args(key ^ 0x53a9e393d682L);
            Method gapMethod = ReflectionHelper.method(6251543135290826609L, key);
            int gap;
            try {
                gap = (Integer) gapMethod.invoke(this, gapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] adjustArgs = ReflectionHelper.emptyArgs();
            Method adjustMethod = ReflectionHelper.method(6298493545363329986L, key);
            int i;
            try {
                i = gap - ((Integer) adjustMethod.invoke(null, adjustArgs)).intValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBEmptyBorder empty = JBUI.Borders.empty(4, i, 8, i);
            return empty;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static int defaultSpacing() {
        return 16;
    }

    @Override
    void onLayoutChanged(int keyHigh, char keyMid, int keyLow) {
    }

    private void setContent(@NotNull long key, @NotNull JComponent component) {
        if (key < 0L) {
            return;
        }
        removeAll();
        add(component, decryptString(-1174780410 - -12150, 1174780410 + 3750, (int) key));
        revalidate();
        repaint();
    }

    @NotNull
    private static JComponent createActionPanel(ChangeSource source, long key) {
        try {
            long panelKey = key ^ 0x5e4019fd7dd1L;
            long borderKey = key ^ 0x2af4b488b86aL;
            long messageKey = key ^ 0x4f39ec7f6908L;
            long linkKey = key ^ 0x465f542a524dL;
            int linkKeyHigh = (int) (linkKey >>> 32);
            int linkKeyMid = (int) (linkKey << 32 >>> 48);
            int linkKeyLow = (int) (linkKey << 48 >>> 48);
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method panelMethod = ReflectionHelper.method(-4160792072902474549L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] borderArgs = ReflectionHelper.args(borderKey);
            Method borderMethod = ReflectionHelper.method(-4047239655829732711L, key);
            JBEmptyBorder border;
            try {
                border = (JBEmptyBorder) borderMethod.invoke(null, borderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.setBorder(border);
            GroupLayout groupLayout = new GroupLayout(panel);
            panel.setLayout(groupLayout);
            GroupLayout.SequentialGroup addGroup = groupLayout.createSequentialGroup();
            GroupLayout.SequentialGroup addGroup2 = groupLayout.createSequentialGroup();
            groupLayout.setHorizontalGroup(addGroup);
            groupLayout.setVerticalGroup(addGroup2);
            Object[] messageArgs = ReflectionHelper.args(messageKey,
                    decryptString(1648467390 - 28309, 1648467390 - 10042, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.method(-4244595562795124298L, key);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel jLabel = new JLabel(message);
            jLabel.setIcon(AnimatedIcon.Default.INSTANCE);
            Object[] linkTextArgs = ReflectionHelper.args(messageKey,
                    decryptString(1648467390 - 28308, 1648467390 - 11954, (int) key), new Object[0]);
            Method linkTextMethod = ReflectionHelper.method(-4244595562795124298L, key);
            Object linkText;
            try {
                linkText = linkTextMethod.invoke(null, linkTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = ReflectionHelper.args(linkKeyHigh, (char) linkKeyMid, linkText, (ActionListener) event -> {
                try {
                    long listenerKey = 57137728150118L;
                    Object[] retryArgs = ReflectionHelper.args(listenerKey ^ 0x3d6c05481734L);
                    Method retryMethod = ReflectionHelper.method(6426040354427105478L, listenerKey);
                    try {
                        retryMethod.invoke(source, retryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, linkKeyLow);
            Method linkMethod = ReflectionHelper.method(-4145180907101261403L, key);
            ActionLink link;
            try {
                link = (ActionLink) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            addGroup.addComponent(jLabel).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, 32767);
            addGroup2.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel)
                    .addComponent(link)).addGap(0, 0, 32767);
            return panel;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private static JBEmptyBorder createBottomBorder(long key) {
        JBEmptyBorder empty = JBUI.Borders.empty(15, 0, 18, 0);
        return empty;
    }

    @NotNull
    private JComponent createButtonRow(long key) {
        try {
            long sourceKey = key ^ 0x5517ea472ff0L;
            long feedbackKey = key ^ 0x28e23a34c45bL;
            long emailKey = key ^ 0x7759a9e53b85L;
            long messageKey = key ^ 0x554427127392L;
            long buttonKey = key ^ 0x34e7b0c2e6f3L;
            int buttonKeyHigh = (int) (buttonKey >>> 32);
            int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
            int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
            long registerKey = key ^ 0x5a80f0af0573L;
            long styleKey = key ^ 0x31d9f1428526L;
            int styleKeyHigh = (int) (styleKey >>> 32);
            int styleKeyMid = (int) (styleKey << 32 >>> 48);
            int styleKeyLow = (int) (styleKey << 48 >>> 48);
            long secondButtonKey = key ^ 0x19a38965e09fL;
            int secondButtonKeyHigh = (int) (secondButtonKey >>> 32);
            int secondButtonKeyMid = (int) (secondButtonKey << 32 >>> 48);
            int secondButtonKeyLow = (int) (secondButtonKey << 48 >>> 48);
            long linkKey = key ^ 0x23f0db59a3e2L;
            long groupKey = key ^ 0x4a4d7f467086L;
            int groupKeyHigh = (int) (groupKey >>> 32);
            int groupKeyMid = (int) (groupKey << 32 >>> 48);
            int groupKeyLow = (int) (groupKey << 48 >>> 48);
            long rowKey = key ^ 0x1f6179901508L;
            boolean enabled = FeatureFlags.isEnabled();
            LicenseServerModel model = (LicenseServerModel) ReflectionHelper.field(-2532283007481628049L, key).get(this);
            Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(-2543937173856920934L, key).get(null), sourceKey);
            Method sourceMethod = ReflectionHelper.method(-2544949232742310955L, key);
            ChangeSource selectedChangeSource;
            try {
                selectedChangeSource = (ChangeSource) sourceMethod.invoke(model, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            FeedbackData activeFeedback;
            if (!enabled) {
                activeFeedback = (FeedbackData) (Object) selectedChangeSource;
            } else if (selectedChangeSource == null) {
                activeFeedback = null;
            } else {
                Object[] feedbackArgs = ReflectionHelper.args(feedbackKey);
                Method feedbackMethod = ReflectionHelper.method(-2543448443054965677L, key);
                try {
                    activeFeedback = (FeedbackData) feedbackMethod.invoke(selectedChangeSource, feedbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String email;
            if (key <= 0L) {
                email = (String) (Object) activeFeedback;
            } else if (enabled && activeFeedback == null) {
                email = null;
            } else {
                Object[] emailArgs = ReflectionHelper.args(emailKey);
                Method emailMethod = ReflectionHelper.method(-2589551290065541604L, key);
                try {
                    email = (String) emailMethod.invoke(activeFeedback, emailArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] messageArgs = ReflectionHelper.args(messageKey,
                    decryptString(-1456711980 - 8483, 1456711980 + 885, (int) key),
                    new Object[]{StringUtil.notNullize(email)});
            Method messageMethod = ReflectionHelper.method(-2341255328722017492L, key);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(message);
            Object[] buttonTextArgs = ReflectionHelper.args(messageKey,
                    decryptString(-1456711980 - 8478, -1456711980 - 12963, (int) key), new Object[0]);
            Method buttonTextMethod = ReflectionHelper.method(-2341255328722017492L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionHelper.args(buttonKeyHigh, (char) buttonKeyMid, buttonKeyLow, buttonText,
                    ReflectionHelper.field(-2532515626506446237L, key).get(this));
            Method buttonMethod = ReflectionHelper.method(-2530014565833058020L, key);
            JButton createButton;
            try {
                createButton = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            createButton.addActionListener(actionEvent -> {
                try {
                    long listenerKey = 32621391374735L;
                    long sendKey = listenerKey ^ 0x56b52d70829eL;
                    LicenseServerModel currentModel =
                            (LicenseServerModel) ReflectionHelper.field(-1489674607166321177L, listenerKey).get(this);
                    Object[] sendArgs = ReflectionHelper.args(sendKey);
                    Method sendMethod = ReflectionHelper.method(-1529504794506904574L, listenerKey);
                    try {
                        sendMethod.invoke(currentModel, sendArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Object[] registerArgs = ReflectionHelper.args(registerKey, createButton);
            Method registerMethod = ReflectionHelper.method(-2527631903132148410L, key);
            try {
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] styleArgs = ReflectionHelper.args(createButton, styleKeyHigh, (char) styleKeyMid, styleKeyLow);
            Method styleMethod = ReflectionHelper.method(-2505711787350109971L, key);
            try {
                styleMethod.invoke(this, styleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent[] components = new JComponent[3];
            components[0] = createButton;
            Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKeyHigh, (char) secondButtonKeyMid, secondButtonKeyLow);
            Method secondButtonMethod = ReflectionHelper.method(-2503029370997527629L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] linkArgs = ReflectionHelper.args(linkKey);
            Method linkMethod = ReflectionHelper.method(-2503383590866780270L, key);
            JComponent link;
            try {
                link = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;
            Object[] groupArgs = ReflectionHelper.args(groupKeyHigh, (char) groupKeyMid, groupKeyLow, components);
            Method groupMethod = ReflectionHelper.method(-2527556841603329920L, key);
            Object buttons;
            try {
                buttons = groupMethod.invoke(null, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rowArgs = ReflectionHelper.args(label, rowKey, buttons);
            Method rowMethod = ReflectionHelper.method(-2503336627809409989L, key);
            try {
                return (JComponent) rowMethod.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private JComponent createOptionRow(@NotNull long key, @NotNull AbstractLicensedAsset asset,
            @Nullable ComponentContext context) {
        try {
            long factoryKey = key ^ 0x4c789b4a28bcL;
            long componentKey = key ^ 0x1c95eaa8babL;
            long selectKey = key ^ 0x6f375a7de6f6L;
            long switchKey = key ^ 0x4b26a3e632dL;
            int switchKeyHigh = (int) (switchKey >>> 32);
            int switchKeyMid = (int) (switchKey << 32 >>> 48);
            int switchKeyLow = (int) (switchKey << 48 >>> 48);
            long moreKey = key ^ 0x3ee138022050L;
            long buttonsKey = key ^ 0x575c9c1df334L;
            int buttonsKeyHigh = (int) (buttonsKey >>> 32);
            int buttonsKeyMid = (int) (buttonsKey << 32 >>> 48);
            int buttonsKeyLow = (int) (buttonsKey << 48 >>> 48);
            long splitKey = key ^ 0x2709acb96baL;
            Object[] factoryArgs = ReflectionHelper.args(factoryKey, context);
            Method factoryMethod = ReflectionHelper.method(6841140880713840987L, key);
            ComponentFactory factory;
            try {
                factory = (ComponentFactory) factoryMethod.invoke(this, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBBox createHorizontalBox = JBBox.createHorizontalBox();
            Object[] componentArgs = ReflectionHelper.args(asset, componentKey, false);
            Method componentMethod = ReflectionHelper.method(6845286887482505318L, key);
            JComponent createOptionGroup;
            try {
                createOptionGroup = (JComponent) componentMethod.invoke(factory, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            createHorizontalBox.add(createOptionGroup);
            createHorizontalBox.add(Box.createHorizontalGlue());
            JComponent[] components = new JComponent[3];
            Object[] selectArgs = ReflectionHelper.args((Supplier<AbstractLicensedAsset>) () -> asset, selectKey);
            Method selectMethod = ReflectionHelper.method(6841219905242672573L, key);
            JButton selectButton;
            try {
                selectButton = (JButton) selectMethod.invoke(this, selectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[0] = selectButton;
            Object[] switchArgs = ReflectionHelper.args(switchKeyHigh, (char) switchKeyMid, switchKeyLow);
            Method switchMethod = ReflectionHelper.method(6841364884711090177L, key);
            JButton switchButton;
            try {
                switchButton = (JButton) switchMethod.invoke(this, switchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = switchButton;
            Object[] moreArgs = ReflectionHelper.args(moreKey);
            Method moreMethod = ReflectionHelper.method(6841017255536131104L, key);
            JComponent more;
            try {
                more = (JComponent) moreMethod.invoke(this, moreArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = more;
            Object[] buttonsArgs = ReflectionHelper.args(buttonsKeyHigh, (char) buttonsKeyMid, buttonsKeyLow, components);
            Method buttonsMethod = ReflectionHelper.method(6872015157501596466L, key);
            Object buttons;
            try {
                buttons = buttonsMethod.invoke(null, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] splitArgs = ReflectionHelper.args(createHorizontalBox, splitKey, buttons);
            Method splitMethod = ReflectionHelper.method(6841039887578802057L, key);
            try {
                return (JComponent) splitMethod.invoke(null, splitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private ComponentFactory createOptionGroup(@Nullable long key, @Nullable ComponentContext context) {
        try {
            long factoryKey = key ^ 0x50bd0075b052L;
            int factoryKeyHigh = (int) (factoryKey >>> 32);
            int factoryKeyMid = (int) (factoryKey << 32 >>> 48);
            int factoryKeyLow = (int) (factoryKey << 48 >>> 48);
            long contextKey = key ^ 0x49456b32bbeL;
            int contextKeyHigh = (int) (contextKey >>> 32);
            int contextKeyMid = (int) (contextKey << 32 >>> 48);
            int contextKeyLow = (int) (contextKey << 48 >>> 48);
            long cacheKey = key ^ 0x250143a141d0L;
            int cacheKeyHigh = (int) (cacheKey >>> 32);
            int cacheKeyMid = (int) (cacheKey << 32 >>> 48);
            int cacheKeyLow = (int) (cacheKey << 48 >>> 48);
            long indentKey = key ^ 0x25c1f1e7a820L;
            ComponentFactory factory = new ComponentFactory(factoryKeyHigh, (char) factoryKeyMid,
                    (DialogController) ReflectionHelper.field(8521847916807050442L, key).get(this), factoryKeyLow);
            Object[] contextArgs = ReflectionHelper.args(contextKeyHigh, (char) contextKeyMid, context, contextKeyLow);
            Method contextMethod = ReflectionHelper.method(8521919795924620558L, key);
            Object withContext;
            try {
                withContext = contextMethod.invoke(factory, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] cacheArgs = ReflectionHelper.args(cacheKeyHigh, (char) cacheKeyMid, cacheKeyLow);
            Method cacheMethod = ReflectionHelper.method(8521455313361334728L, key);
            Object withCache;
            try {
                withCache = cacheMethod.invoke(withContext, cacheArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] indentArgs = ReflectionHelper.args(indentKey);
            Method indentMethod = ReflectionHelper.method(8521404786746371394L, key);
            try {
                return (ComponentFactory) indentMethod.invoke(withCache, indentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private JComponent createRadioPanel(@NotNull int keyHigh, @Nullable char keyMid, @NotNull List list, int keyLow,
            @Nullable ComponentContext componentContext) {
        try {
            // The three key parts are joined back into the 48-bit call key.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long factoryKey = key ^ 0x582c8fb356efL;
            long limitKey = key ^ 0xfc1b0ce582aL;
            long panelKey = key ^ 0x4d7825329aaaL;
            long optionKey = key ^ 0x485fb6765b80L;
            int optionKeyHigh = (int) (optionKey >>> 32);
            int optionKeyMid = (int) (optionKey << 32 >>> 48);
            int optionKeyLow = (int) (optionKey << 48 >>> 48);
            long selectKey = key ^ 0x7b634e8498a5L;
            long switchKey = key ^ 0x10e67ec71d7eL;
            int switchKeyHigh = (int) (switchKey >>> 32);
            int switchKeyMid = (int) (switchKey << 32 >>> 48);
            int switchKeyLow = (int) (switchKey << 48 >>> 48);
            long moreKey = key ^ 0x2ab52cfb5e03L;
            long buttonsKey = key ^ 0x430888e48d67L;
            int buttonsKeyHigh = (int) (buttonsKey >>> 32);
            int buttonsKeyMid = (int) (buttonsKey << 32 >>> 48);
            int buttonsKeyLow = (int) (buttonsKey << 48 >>> 48);
            long scrollKey = key ^ 0x35df0a3c8bdeL;
            long wrapKey = key ^ 0x1970346d6c34L;
            long splitKey = key ^ 0x16248e32e8e9L;
            boolean alternate = FeatureFlags.isAlternate();
            Object[] factoryArgs = ReflectionHelper.args(factoryKey, componentContext);
            Method factoryMethod = ReflectionHelper.method(2351874297613551368L, key);
            Object baseFactory;
            try {
                baseFactory = factoryMethod.invoke(this, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] limitArgs = ReflectionHelper.args(limitKey);
            Method limitMethod = ReflectionHelper.method(2350910849181973568L, key);
            ComponentFactory createOptionGroup;
            try {
                createOptionGroup = (ComponentFactory) limitMethod.invoke(baseFactory, limitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method panelMethod = ReflectionHelper.method(2394497317658747824L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout groupLayout = new GroupLayout(panel);
            panel.setLayout(groupLayout);
            GroupLayout.ParallelGroup addGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup addGroup2 = groupLayout.createSequentialGroup();
            groupLayout.setHorizontalGroup(addGroup);
            groupLayout.setVerticalGroup(addGroup2);
            ButtonGroup buttonGroup = new ButtonGroup();
            AtomicReference<AbstractLicensedAsset> atomicReference = new AtomicReference<>();
            int index = 0;
            while (true) {
                Object[] sizeArgs = ReflectionHelper.emptyArgs();
                Method sizeMethod = ReflectionHelper.method(2488301748343430556L, key);
                int size;
                try {
                    size = (Integer) sizeMethod.invoke(list, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (index >= size) {
                    break;
                }
                Object[] getArgs = ReflectionHelper.args(index);
                Method getMethod = ReflectionHelper.method(2489247002226848457L, key);
                AbstractLicensedAsset abstractLicensedAsset;
                try {
                    abstractLicensedAsset = (AbstractLicensedAsset) getMethod.invoke(list, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] gapArgs = ReflectionHelper.emptyArgs();
                Method gapMethod = ReflectionHelper.method(2350951279512867370L, key);
                int gap;
                try {
                    gap = (Integer) gapMethod.invoke(null, gapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                addGroup2.addGap(JBUI.scale(gap));
                Object[] optionArgs = ReflectionHelper.args(optionKeyHigh, abstractLicensedAsset, (char) optionKeyMid,
                        groupLayout, addGroup, addGroup2, optionKeyLow, false);
                Method optionMethod = ReflectionHelper.method(2351614430771077664L, key);
                Object option;
                try {
                    option = optionMethod.invoke(createOptionGroup, optionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] componentArgs = ReflectionHelper.args(option);
                Method componentMethod = ReflectionHelper.method(2434446809236190303L, key);
                JRadioButton jRadioButton;
                try {
                    jRadioButton = (JRadioButton) componentMethod.invoke(null, componentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                buttonGroup.add(jRadioButton);
                if (alternate) {
                    break;
                }
                if (keyLow <= 0) {
                    continue;
                }
                if (index == 0) {
                    jRadioButton.setSelected(true);
                    Object[] setArgs = ReflectionHelper.args(abstractLicensedAsset);
                    Method setMethod = ReflectionHelper.method(2472889510600000483L, key);
                    try {
                        setMethod.invoke(atomicReference, setArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                jRadioButton.addActionListener(actionEvent -> {
                    try {
                        long listenerKey = 112577101304677L;
                        Object[] selectArgs = ReflectionHelper.args(abstractLicensedAsset);
                        Method selectMethod = ReflectionHelper.method(1356181307411493728L, listenerKey);
                        try {
                            selectMethod.invoke(atomicReference, selectArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                Object[] gapAfterArgs = ReflectionHelper.emptyArgs();
                Method gapAfterMethod = ReflectionHelper.method(2350951279512867370L, key);
                int gapAfter;
                try {
                    gapAfter = (Integer) gapAfterMethod.invoke(null, gapAfterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                addGroup2.addGap(JBUI.scale(gapAfter));
                index++;
            }
            JComponent[] components = new JComponent[3];
            Object[] checkArgs = ReflectionHelper.args(atomicReference);
            Method checkMethod = ReflectionHelper.method(2434446809236190303L, key);
            try {
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] selectArgs = ReflectionHelper.args(
                    (Supplier<AbstractLicensedAsset>) () -> atomicReference.get(), selectKey);
            Method selectMethod = ReflectionHelper.method(2351988507186779118L, key);
            JButton selectButton;
            try {
                selectButton = (JButton) selectMethod.invoke(this, selectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[0] = selectButton;
            Object[] switchArgs = ReflectionHelper.args(switchKeyHigh, (char) switchKeyMid, switchKeyLow);
            Method switchMethod = ReflectionHelper.method(2351579710090139218L, key);
            JButton switchButton;
            try {
                switchButton = (JButton) switchMethod.invoke(this, switchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = switchButton;
            Object[] moreArgs = ReflectionHelper.args(moreKey);
            Method moreMethod = ReflectionHelper.method(2351785719497032307L, key);
            JComponent more;
            try {
                more = (JComponent) moreMethod.invoke(this, moreArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = more;
            Object[] buttonsArgs = ReflectionHelper.args(buttonsKeyHigh, (char) buttonsKeyMid, buttonsKeyLow, components);
            Method buttonsMethod = ReflectionHelper.method(2381657858979851617L, key);
            JComponent buttons;
            try {
                buttons = (JComponent) buttonsMethod.invoke(null, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scrollArgs = ReflectionHelper.args(scrollKey, panel);
            Method scrollMethod = ReflectionHelper.method(2351444734793771347L, key);
            Object scrollPane;
            try {
                scrollPane = scrollMethod.invoke(null, scrollArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = ReflectionHelper.args(scrollPane, wrapKey, buttons);
            Method wrapMethod = ReflectionHelper.method(2351078387144697326L, key);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(this, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] splitArgs = ReflectionHelper.args(wrapped, splitKey, buttons);
            Method splitMethod = ReflectionHelper.method(2351817835368471002L, key);
            try {
                return (JComponent) splitMethod.invoke(null, splitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private JComponent createScrollPanel(@NotNull JScrollPane jScrollPane, @NotNull long key,
            @NotNull JComponent jComponent) {
        try {
            long panelKey = key ^ 0x5408115ff69eL;
            long separatorKey = key ^ 0x1b4b26cbbb5dL;
            int separatorKeyHigh = (int) (separatorKey >>> 32);
            int separatorKeyMid = (int) (separatorKey << 32 >>> 48);
            int separatorKeyLow = (int) (separatorKey << 48 >>> 48);
            long scrolledBorderKey = key ^ 0x2152cf901bf3L;
            long plainBorderKey = key ^ 0x76766f3bb0ceL;
            long viewportKey = key ^ 0xfeb1d714f48L;
            boolean enabled = FeatureFlags.isEnabled();
            JBPanel panel;
            if (key <= 0L) {
                panel = (JBPanel) (enabled ? jComponent : jScrollPane);
            } else {
                Object[] panelArgs = ReflectionHelper.args(panelKey);
                Method panelMethod = ReflectionHelper.method(5552639202631454596L, key);
                try {
                    panel = (JBPanel) panelMethod.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            GroupLayout groupLayout = new GroupLayout(panel);
            panel.setLayout(groupLayout);
            GroupLayout.ParallelGroup addGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup addGroup2 = groupLayout.createSequentialGroup();
            groupLayout.setHorizontalGroup(addGroup);
            groupLayout.setVerticalGroup(addGroup2);
            JScrollBar verticalScrollBar = jScrollPane.getVerticalScrollBar();
            Object[] topArgs = ReflectionHelper.args(separatorKeyHigh, verticalScrollBar.isVisible(),
                    (char) separatorKeyMid, separatorKeyLow);
            Method topMethod = ReflectionHelper.method(5520092223670495865L, key);
            JSeparator topSeparator;
            try {
                topSeparator = (JSeparator) topMethod.invoke(null, topArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bottomArgs = ReflectionHelper.args(separatorKeyHigh, verticalScrollBar.isVisible(),
                    (char) separatorKeyMid, separatorKeyLow);
            Method bottomMethod = ReflectionHelper.method(5520092223670495865L, key);
            JSeparator bottomSeparator;
            try {
                bottomSeparator = (JSeparator) bottomMethod.invoke(null, bottomArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int scale = JBUI.scale(1);
            Object[] offsetArgs = ReflectionHelper.emptyArgs();
            Method offsetMethod = ReflectionHelper.method(5563058270936766427L, key);
            int offset;
            try {
                offset = (Integer) offsetMethod.invoke(null, offsetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] adjustArgs = ReflectionHelper.emptyArgs();
            Method adjustMethod = ReflectionHelper.method(5518133075289062942L, key);
            int adjust;
            try {
                adjust = (Integer) adjustMethod.invoke(null, adjustArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBEmptyBorder emptyTop = JBUI.Borders.emptyTop(offset - adjust);
            Border panelBorder;
            if (key < 0L) {
                panelBorder = (Border) verticalScrollBar;
            } else if (verticalScrollBar.isVisible()) {
                Object[] borderArgs = ReflectionHelper.args(scrolledBorderKey);
                Method borderMethod = ReflectionHelper.method(5520272055891202104L, key);
                try {
                    panelBorder = (Border) borderMethod.invoke(this, borderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] borderArgs = ReflectionHelper.args(plainBorderKey);
                Method borderMethod = ReflectionHelper.method(5518247531698599235L, key);
                try {
                    panelBorder = (Border) borderMethod.invoke(this, borderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            setBorder(panelBorder);
            JBEmptyBorder viewportBorder = verticalScrollBar.isVisible() ? emptyTop : null;
            Object[] viewportArgs = ReflectionHelper.args(jScrollPane, viewportKey, viewportBorder);
            Method viewportMethod = ReflectionHelper.method(5519183877818604806L, key);
            try {
                viewportMethod.invoke(null, viewportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean paneScrollVisible = verticalScrollBar.isVisible();
            JBEmptyBorder paneBorder;
            if (key <= 0L) {
                paneBorder = JBUI.Borders.empty(paneScrollVisible ? 1 : 0, enabled ? 1 : 0);
            } else if (enabled && !paneScrollVisible) {
                paneBorder = null;
            } else {
                Object[] insetArgs = ReflectionHelper.emptyArgs();
                Method insetMethod = ReflectionHelper.method(5520181488150693937L, key);
                int inset;
                try {
                    inset = (Integer) insetMethod.invoke(null, insetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                paneBorder = JBUI.Borders.empty(enabled ? 0 : (paneScrollVisible ? 1 : 0), inset);
            }
            jScrollPane.setBorder(paneBorder);
            boolean componentScrollVisible = verticalScrollBar.isVisible();
            JBEmptyBorder componentBorder;
            if (key < 0L) {
                componentBorder = JBUI.Borders.empty(componentScrollVisible ? 1 : 0, enabled ? 1 : 0);
            } else if (enabled && !componentScrollVisible) {
                componentBorder = null;
            } else {
                Object[] insetArgs = ReflectionHelper.emptyArgs();
                Method insetMethod = ReflectionHelper.method(5520181488150693937L, key);
                int inset;
                try {
                    inset = (Integer) insetMethod.invoke(null, insetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                componentBorder = JBUI.Borders.empty(enabled ? 0 : (componentScrollVisible ? 1 : 0), inset);
            }
            jComponent.setBorder(componentBorder);
            verticalScrollBar.addComponentListener(new ScrollBarListener(this, topSeparator, bottomSeparator, jScrollPane,
                    emptyTop, jComponent));
            addGroup.addComponent(topSeparator).addComponent(jScrollPane, -1, -1, 32767).addComponent(bottomSeparator);
            addGroup2.addComponent(topSeparator, scale, scale, scale).addComponent(jScrollPane)
                    .addComponent(bottomSeparator, scale, scale, scale);
            return panel;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void applyViewportBorder(@NotNull JScrollPane jScrollPane, @Nullable long key,
            @Nullable Border border) {
        boolean enabled = FeatureFlags.isEnabled();
        Component view = enabled ? jScrollPane.getViewport().getView() : jScrollPane;
        if (enabled && !(view instanceof JComponent)) {
            return;
        }
        ((JComponent) view).setBorder(border);
    }

    @NotNull
    static JSeparator createSeparator(int keyHigh, boolean visible, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            JSeparator jSeparator = new JSeparator(0);
            boolean alternate = FeatureFlags.isAlternate();
            jSeparator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
            jSeparator.setVisible(visible);
            if (alternate) {
                Object[] reportArgs = ReflectionHelper.args(1);
                Method reportMethod = ReflectionHelper.method(-591116913352101058L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return jSeparator;
            }
            jSeparator.setOpaque(true);
            return jSeparator;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private static JComponent createSplitPanel(@NotNull JComponent content, @NotNull long key,
            @NotNull JComponent footer) {
        try {
            long panelKey = key ^ 0x5b5cab007243L;
            boolean enabled = FeatureFlags.isEnabled();
            JBPanel panel;
            if (key < 0L) {
                panel = (JBPanel) (enabled ? footer : content);
            } else {
                Object[] panelArgs = ReflectionHelper.args(panelKey);
                Method panelMethod = ReflectionHelper.method(-3903529357219591335L, key);
                try {
                    panel = (JBPanel) panelMethod.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            GroupLayout groupLayout = new GroupLayout(panel);
            panel.setLayout(groupLayout);
            GroupLayout.ParallelGroup addGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup addGroup2 = groupLayout.createSequentialGroup();
            groupLayout.setHorizontalGroup(addGroup);
            groupLayout.setVerticalGroup(addGroup2);
            addGroup.addComponent(content).addComponent(footer);
            if (key > 0L) {
                addGroup2.addComponent(content, -1, -1, -2).addGap(JBUI.scale(16)).addComponent(footer, -1, -1, -2);
                if (enabled && !(content instanceof JScrollPane)) {
                    addGroup2.addGap(0, 0, 32767);
                }
            }
            return panel;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private JButton createSupplierButton(@NotNull Supplier supplier, long key) {
        try {
            long textKey = key ^ 0x27629e3416d6L;
            long actionKey = key ^ 0x5d175e4abdeeL;
            long tagKey = key ^ 0x43ff4864e062L;
            int tagKeyHigh = (int) (tagKey >>> 32);
            int tagKeyMid = (int) (tagKey << 32 >>> 48);
            int tagKeyLow = (int) (tagKey << 48 >>> 48);
            Object[] textArgs = ReflectionHelper.args(textKey,
                    decryptString(269086710 + 24829, -269086710 - 29659, (int) key), new Object[0]);
            Method textMethod = ReflectionHelper.method(-4988226383736027544L, key);
            Object text;
            try {
                text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionHelper.args(text, (Runnable) () -> {
                try {
                    long listenerKey = 86903573611985L;
                    long selectKey = listenerKey ^ 0x52471d9873f2L;
                    LicenseServerModel model =
                            (LicenseServerModel) ReflectionHelper.field(-8715082702216371783L, listenerKey).get(this);
                    Object[] getArgs = ReflectionHelper.emptyArgs();
                    Method getMethod = ReflectionHelper.method(-8921926947808856900L, listenerKey);
                    Object value;
                    try {
                        value = getMethod.invoke(supplier, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] selectArgs = ReflectionHelper.args(selectKey, (AbstractLicensedAsset) value);
                    Method selectMethod = ReflectionHelper.method(-8747779912274577585L, listenerKey);
                    try {
                        selectMethod.invoke(model, selectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, actionKey);
            Method buttonMethod = ReflectionHelper.method(-5184810610764100092L, key);
            JButton createButton;
            try {
                createButton = (JButton) buttonMethod.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] tagArgs = ReflectionHelper.args(createButton, tagKeyHigh, (char) tagKeyMid, tagKeyLow);
            Method tagMethod = ReflectionHelper.method(-5152788396558862935L, key);
            try {
                tagMethod.invoke(this, tagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return createButton;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private JComponent createLinkRow(long key) {
        try {
            long textKey = key ^ 0x76b4fc4bd070L;
            long linkKey = key ^ 0x7fd2441eeb35L;
            int linkKeyHigh = (int) (linkKey >>> 32);
            int linkKeyMid = (int) (linkKey << 32 >>> 48);
            int linkKeyLow = (int) (linkKey << 48 >>> 48);
            Object[] textArgs = ReflectionHelper.args(textKey,
                    decryptString(1920306570 + 2252, -1920306570 - 8553, (int) key), new Object[0]);
            Method textMethod = ReflectionHelper.method(8962184552920449230L, key);
            Object text;
            try {
                text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = ReflectionHelper.args(linkKeyHigh, (char) linkKeyMid, text, (ActionListener) event -> {
                try {
                    long listenerKey = 65529618365499L;
                    long openKey = listenerKey ^ 0x2c426bab2a59L;
                    int openKeyHigh = (int) (openKey >>> 32);
                    int openKeyMid = (int) (openKey << 32 >>> 48);
                    int openKeyLow = (int) (openKey << 48 >>> 48);
                    LicenseServerModel model =
                            (LicenseServerModel) ReflectionHelper.field(-78888978178074541L, listenerKey).get(this);
                    Object[] openArgs = ReflectionHelper.args(openKeyHigh, (char) openKeyMid, openKeyLow);
                    Method openMethod = ReflectionHelper.method(-75923427755299247L, listenerKey);
                    try {
                        openMethod.invoke(model, openArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, linkKeyLow);
            Method linkMethod = ReflectionHelper.method(9151704083429312733L, key);
            ActionLink makeLink;
            try {
                makeLink = (ActionLink) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return makeLink;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes the table entry picked by the index and key, caching the result.
    private static String decryptString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffebb5) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] charArray = strings[slot].toCharArray();
            int shift;
            switch (charArray[0] & 0xff) {
                case 0:
                    shift = 193;
                    break;
                case 1:
                    shift = 19;
                    break;
                case 2:
                    shift = 253;
                    break;
                case 3:
                    shift = 33;
                    break;
                case 4:
                    shift = 104;
                    break;
                case 5:
                    shift = 181;
                    break;
                case 6:
                    shift = 34;
                    break;
                case 7:
                    shift = 54;
                    break;
                case 8:
                    shift = 43;
                    break;
                case 9:
                    shift = 132;
                    break;
                case 10:
                    shift = 208;
                    break;
                case 11:
                    shift = 97;
                    break;
                case 12:
                    shift = 148;
                    break;
                case 13:
                    shift = 200;
                    break;
                case 14:
                    shift = 77;
                    break;
                case 15:
                    shift = 29;
                    break;
                case 16:
                    shift = 28;
                    break;
                case 17:
                    shift = 249;
                    break;
                case 18:
                    shift = 135;
                    break;
                case 19:
                    shift = 59;
                    break;
                case 20:
                    shift = 189;
                    break;
                case 21:
                    shift = 198;
                    break;
                case 22:
                    shift = 18;
                    break;
                case 23:
                    shift = 188;
                    break;
                case 24:
                    shift = 179;
                    break;
                case 25:
                    shift = 71;
                    break;
                case 26:
                    shift = 113;
                    break;
                case 27:
                    shift = 93;
                    break;
                case 28:
                    shift = 23;
                    break;
                case 29:
                    shift = 168;
                    break;
                case 30:
                    shift = 42;
                    break;
                case 31:
                    shift = 221;
                    break;
                case 32:
                    shift = 36;
                    break;
                case 33:
                    shift = 230;
                    break;
                case 34:
                    shift = 105;
                    break;
                case 35:
                    shift = 254;
                    break;
                case 36:
                    shift = 153;
                    break;
                case 37:
                    shift = 103;
                    break;
                case 38:
                    shift = 215;
                    break;
                case 39:
                    shift = 60;
                    break;
                case 40:
                    shift = 212;
                    break;
                case 41:
                    shift = 37;
                    break;
                case 42:
                    shift = 30;
                    break;
                case 43:
                    shift = 10;
                    break;
                case 44:
                    shift = 26;
                    break;
                case 45:
                    shift = 197;
                    break;
                case 46:
                    shift = 182;
                    break;
                case 47:
                    shift = 110;
                    break;
                case 48:
                    shift = 147;
                    break;
                case 49:
                    shift = 173;
                    break;
                case 50:
                    shift = 150;
                    break;
                case 51:
                    shift = 65;
                    break;
                case 52:
                    shift = 172;
                    break;
                case 53:
                    shift = 222;
                    break;
                case 54:
                    shift = 143;
                    break;
                case 55:
                    shift = 141;
                    break;
                case 56:
                    shift = 90;
                    break;
                case 57:
                    shift = 239;
                    break;
                case 58:
                    shift = 75;
                    break;
                case 59:
                    shift = 27;
                    break;
                case 60:
                    shift = 137;
                    break;
                case 61:
                    shift = 146;
                    break;
                case 62:
                    shift = 92;
                    break;
                case 63:
                    shift = 95;
                    break;
                case 64:
                    shift = 81;
                    break;
                case 65:
                    shift = 199;
                    break;
                case 66:
                    shift = 20;
                    break;
                case 67:
                    shift = 12;
                    break;
                case 68:
                    shift = 114;
                    break;
                case 69:
                    shift = 66;
                    break;
                case 70:
                    shift = 134;
                    break;
                case 71:
                    shift = 246;
                    break;
                case 72:
                    shift = 13;
                    break;
                case 73:
                    shift = 14;
                    break;
                case 74:
                    shift = 190;
                    break;
                case 75:
                    shift = 41;
                    break;
                case 76:
                    shift = 69;
                    break;
                case 77:
                    shift = 171;
                    break;
                case 78:
                    shift = 205;
                    break;
                case 79:
                    shift = 0;
                    break;
                case 80:
                    shift = 187;
                    break;
                case 81:
                    shift = 196;
                    break;
                case 82:
                    shift = 248;
                    break;
                case 83:
                    shift = 142;
                    break;
                case 84:
                    shift = 252;
                    break;
                case 85:
                    shift = 250;
                    break;
                case 86:
                    shift = 255;
                    break;
                case 87:
                    shift = 35;
                    break;
                case 88:
                    shift = 21;
                    break;
                case 89:
                    shift = 1;
                    break;
                case 90:
                    shift = 251;
                    break;
                case 91:
                    shift = 228;
                    break;
                case 92:
                    shift = 24;
                    break;
                case 93:
                    shift = 106;
                    break;
                case 94:
                    shift = 61;
                    break;
                case 95:
                    shift = 234;
                    break;
                case 96:
                    shift = 68;
                    break;
                case 97:
                    shift = 160;
                    break;
                case 98:
                    shift = 241;
                    break;
                case 99:
                    shift = 126;
                    break;
                case 100:
                    shift = 242;
                    break;
                case 101:
                    shift = 170;
                    break;
                case 102:
                    shift = 159;
                    break;
                case 103:
                    shift = 216;
                    break;
                case 104:
                    shift = 151;
                    break;
                case 105:
                    shift = 117;
                    break;
                case 106:
                    shift = 176;
                    break;
                case 107:
                    shift = 102;
                    break;
                case 108:
                    shift = 152;
                    break;
                case 109:
                    shift = 220;
                    break;
                case 110:
                    shift = 154;
                    break;
                case 111:
                    shift = 133;
                    break;
                case 112:
                    shift = 223;
                    break;
                case 113:
                    shift = 158;
                    break;
                case 114:
                    shift = 121;
                    break;
                case 115:
                    shift = 128;
                    break;
                case 116:
                    shift = 49;
                    break;
                case 117:
                    shift = 209;
                    break;
                case 118:
                    shift = 165;
                    break;
                case 119:
                    shift = 57;
                    break;
                case 120:
                    shift = 124;
                    break;
                case 121:
                    shift = 131;
                    break;
                case 122:
                    shift = 78;
                    break;
                case 123:
                    shift = 91;
                    break;
                case 124:
                    shift = 203;
                    break;
                case 125:
                    shift = 56;
                    break;
                case 126:
                    shift = 180;
                    break;
                case 127:
                    shift = 6;
                    break;
                case 128:
                    shift = 82;
                    break;
                case 129:
                    shift = 202;
                    break;
                case 130:
                    shift = 107;
                    break;
                case 131:
                    shift = 235;
                    break;
                case 132:
                    shift = 112;
                    break;
                case 133:
                    shift = 39;
                    break;
                case 134:
                    shift = 3;
                    break;
                case 135:
                    shift = 156;
                    break;
                case 136:
                    shift = 183;
                    break;
                case 137:
                    shift = 48;
                    break;
                case 138:
                    shift = 245;
                    break;
                case 139:
                    shift = 177;
                    break;
                case 140:
                    shift = 217;
                    break;
                case 141:
                    shift = 237;
                    break;
                case 142:
                    shift = 247;
                    break;
                case 143:
                    shift = 192;
                    break;
                case 144:
                    shift = 44;
                    break;
                case 145:
                    shift = 155;
                    break;
                case 146:
                    shift = 149;
                    break;
                case 147:
                    shift = 122;
                    break;
                case 148:
                    shift = 25;
                    break;
                case 149:
                    shift = 119;
                    break;
                case 150:
                    shift = 52;
                    break;
                case 151:
                    shift = 227;
                    break;
                case 152:
                    shift = 74;
                    break;
                case 153:
                    shift = 118;
                    break;
                case 154:
                    shift = 161;
                    break;
                case 155:
                    shift = 9;
                    break;
                case 156:
                    shift = 4;
                    break;
                case 157:
                    shift = 243;
                    break;
                case 158:
                    shift = 164;
                    break;
                case 159:
                    shift = 162;
                    break;
                case 160:
                    shift = 40;
                    break;
                case 161:
                    shift = 109;
                    break;
                case 162:
                    shift = 86;
                    break;
                case 163:
                    shift = 51;
                    break;
                case 164:
                    shift = 206;
                    break;
                case 165:
                    shift = 136;
                    break;
                case 166:
                    shift = 238;
                    break;
                case 167:
                    shift = 16;
                    break;
                case 168:
                    shift = 194;
                    break;
                case 169:
                    shift = 55;
                    break;
                case 170:
                    shift = 62;
                    break;
                case 171:
                    shift = 45;
                    break;
                case 172:
                    shift = 76;
                    break;
                case 173:
                    shift = 15;
                    break;
                case 174:
                    shift = 83;
                    break;
                case 175:
                    shift = 201;
                    break;
                case 176:
                    shift = 111;
                    break;
                case 177:
                    shift = 163;
                    break;
                case 178:
                    shift = 100;
                    break;
                case 179:
                    shift = 2;
                    break;
                case 180:
                    shift = 125;
                    break;
                case 181:
                    shift = 130;
                    break;
                case 182:
                    shift = 88;
                    break;
                case 183:
                    shift = 167;
                    break;
                case 184:
                    shift = 31;
                    break;
                case 185:
                    shift = 5;
                    break;
                case 186:
                    shift = 233;
                    break;
                case 187:
                    shift = 224;
                    break;
                case 188:
                    shift = 139;
                    break;
                case 189:
                    shift = 185;
                    break;
                case 190:
                    shift = 11;
                    break;
                case 191:
                    shift = 63;
                    break;
                case 192:
                    shift = 47;
                    break;
                case 193:
                    shift = 108;
                    break;
                case 194:
                    shift = 70;
                    break;
                case 195:
                    shift = 214;
                    break;
                case 196:
                    shift = 58;
                    break;
                case 197:
                    shift = 207;
                    break;
                case 198:
                    shift = 236;
                    break;
                case 199:
                    shift = 240;
                    break;
                case 200:
                    shift = 89;
                    break;
                case 201:
                    shift = 178;
                    break;
                case 202:
                    shift = 210;
                    break;
                case 203:
                    shift = 229;
                    break;
                case 204:
                    shift = 144;
                    break;
                case 205:
                    shift = 145;
                    break;
                case 206:
                    shift = 8;
                    break;
                case 207:
                    shift = 64;
                    break;
                case 208:
                    shift = 73;
                    break;
                case 209:
                    shift = 138;
                    break;
                case 210:
                    shift = 232;
                    break;
                case 211:
                    shift = 244;
                    break;
                case 212:
                    shift = 53;
                    break;
                case 213:
                    shift = 87;
                    break;
                case 214:
                    shift = 101;
                    break;
                case 215:
                    shift = 127;
                    break;
                case 216:
                    shift = 22;
                    break;
                case 217:
                    shift = 79;
                    break;
                case 218:
                    shift = 123;
                    break;
                case 219:
                    shift = 98;
                    break;
                case 220:
                    shift = 204;
                    break;
                case 221:
                    shift = 219;
                    break;
                case 222:
                    shift = 211;
                    break;
                case 223:
                    shift = 191;
                    break;
                case 224:
                    shift = 166;
                    break;
                case 225:
                    shift = 38;
                    break;
                case 226:
                    shift = 50;
                    break;
                case 227:
                    shift = 225;
                    break;
                case 228:
                    shift = 32;
                    break;
                case 229:
                    shift = 184;
                    break;
                case 230:
                    shift = 99;
                    break;
                case 231:
                    shift = 231;
                    break;
                case 232:
                    shift = 174;
                    break;
                case 233:
                    shift = 195;
                    break;
                case 234:
                    shift = 213;
                    break;
                case 235:
                    shift = 67;
                    break;
                case 236:
                    shift = 169;
                    break;
                case 237:
                    shift = 218;
                    break;
                case 238:
                    shift = 17;
                    break;
                case 239:
                    shift = 129;
                    break;
                case 240:
                    shift = 84;
                    break;
                case 241:
                    shift = 186;
                    break;
                case 242:
                    shift = 72;
                    break;
                case 243:
                    shift = 116;
                    break;
                case 244:
                    shift = 157;
                    break;
                case 245:
                    shift = 175;
                    break;
                case 246:
                    shift = 140;
                    break;
                case 247:
                    shift = 115;
                    break;
                case 248:
                    shift = 85;
                    break;
                case 249:
                    shift = 120;
                    break;
                case 250:
                    shift = 80;
                    break;
                case 251:
                    shift = 96;
                    break;
                case 252:
                    shift = 226;
                    break;
                case 253:
                    shift = 7;
                    break;
                case 254:
                    shift = 94;
                    break;
                default:
                    shift = 46;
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
            for (int pos = 0; pos < charArray.length; pos++) {
                if (pos % 2 == 0) {
                    charArray[pos] = (char) (charArray[pos] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[pos]) & 0xff;
                } else {
                    charArray[pos] = (char) (charArray[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[pos]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(charArray).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static int fixedEight() {
        return 8;
    }
}
