package com.intellij.ide.cardpanels;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.LicensedAssetResponse;
import com.intellij.ide.dialogs.AccountData;
import com.intellij.ide.dialogs.ClientFactory;
import com.intellij.ide.dialogs.Context;
import com.intellij.ide.codewithme.session.Deferred2;
import com.intellij.ide.codewithme.session.GuestParticipant;
import com.jetbrains.codeWithMe.model.ReflectionSupport;
import com.intellij.openapi.util.Pair;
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

class LicensePanel extends BaseNotificationPanel<GuestParticipant> {
    @NotNull
    private final Context handler;

    private static final String[] strings;
    private static final String[] cache;

    private static int codeEight() {
        return 8;
    }

    LicensePanel(long key, @NotNull ClientFactory factory, @NotNull GuestParticipant participant, @NotNull Context handler) {
        super(checkArguments(factory, participant, handler), key ^ 0x5a6c8d860efdL);
        long borderKey = key ^ 0x7234407c74b2L;
        int borderHigh = (int) (borderKey >>> 48);
        int borderMiddle = (int) (borderKey << 16 >>> 32);
        int borderLow = (int) (borderKey << 48 >>> 48);
        long subscribeKey = key ^ 0x5e37bc82d717L;
        try {
            setLayout(new BorderLayout());
            this.handler = handler;
            Object[] borderArgs = ReflectionSupport.args((char) borderHigh, borderMiddle, (short) borderLow);
            Method borderMethod = ReflectionSupport.method(5787154011333872838L, key);
            Border border;
            try {
                border = (Border) borderMethod.invoke(this, borderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            setBorder(border);
            Object[] subscribeArgs = ReflectionSupport.args(ReflectionSupport.field(5830229648535125451L, key).get(null),
                    subscribeKey, ReflectionSupport.field(5831517625819665154L, key).get(null),
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 84012145613786L;
                    long stateBorderKey = lambdaKey ^ 0x3ebbc197bdebL;
                    int stateBorderHigh = (int) (stateBorderKey >>> 48);
                    int stateBorderMiddle = (int) (stateBorderKey << 16 >>> 32);
                    int stateBorderLow = (int) (stateBorderKey << 48 >>> 48);
                    long errorCheckKey = lambdaKey ^ 0x6fadd1c7193aL;
                    long errorPanelKey = lambdaKey ^ 0x520ff162c1d2L;
                    long contentKey = lambdaKey ^ 0x59774b2f91f2L;
                    long rowsKey = lambdaKey ^ 0x47169dbb5b48L;
                    int rowsHigh = (int) (rowsKey >>> 48);
                    int rowsMiddle = (int) (rowsKey << 16 >>> 32);
                    int rowsLow = (int) (rowsKey << 48 >>> 48);
                    long emptyPanelKey = lambdaKey ^ 0x706b345dda2fL;
                    long rowKey = lambdaKey ^ 0x630aa05a4f4dL;
                    int rowHigh = (int) (rowKey >>> 48);
                    int rowMiddle = (int) (rowKey << 16 >>> 32);
                    int rowLow = (int) (rowKey << 48 >>> 48);
                    long radioPanelKey = lambdaKey ^ 0x101c1d7c94cbL;
                    Object[] stateBorderArgs = ReflectionSupport.args((char) stateBorderHigh, stateBorderMiddle,
                            (short) stateBorderLow);
                    Method stateBorderMethod = ReflectionSupport.method(-7419305010717817441L, lambdaKey);
                    Border stateBorder;
                    try {
                        stateBorder = (Border) stateBorderMethod.invoke(this, stateBorderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    setBorder(stateBorder);
                    int flag = Flags.state();
                    Deferred2 result = (Deferred2) pair.getFirst();
                    ActionContext context = (ActionContext) pair.getSecond();
                    if (flag != 0) {
                        boolean showError = result == null;
                        if (!showError) {
                            Object[] errorCheckArgs = ReflectionSupport.args(errorCheckKey);
                            Method errorCheckMethod = ReflectionSupport.method(-7368774283006095198L, lambdaKey);
                            try {
                                showError = (Boolean) errorCheckMethod.invoke(result, errorCheckArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (showError) {
                            Object[] errorPanelArgs = ReflectionSupport.args(errorPanelKey, result);
                            Method errorPanelMethod = ReflectionSupport.method(-7419387482153340938L, lambdaKey);
                            Object errorPanel;
                            try {
                                errorPanel = errorPanelMethod.invoke(null, errorPanelArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] contentArgs = ReflectionSupport.args(errorPanel, contentKey);
                            Method contentMethod = ReflectionSupport.method(-7419146168044306300L, lambdaKey);
                            try {
                                contentMethod.invoke(this, contentArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return;
                        }
                    }
                    Object[] rowsArgs = ReflectionSupport.args((char) rowsHigh, rowsMiddle, (short) rowsLow);
                    Method rowsMethod = ReflectionSupport.method(-7368056100035007737L, lambdaKey);
                    List rows;
                    try {
                        rows = (List) rowsMethod.invoke(result, rowsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flag != 0 && rows == null) {
                        return;
                    }
                    Object[] isEmptyArgs = ReflectionSupport.noArgs();
                    Method isEmptyMethod = ReflectionSupport.method(-7311409324899322531L, lambdaKey);
                    int count;
                    try {
                        count = ((Boolean) isEmptyMethod.invoke(rows, isEmptyArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flag != 0) {
                        if (count != 0) {
                            Object[] emptyPanelArgs = ReflectionSupport.args(emptyPanelKey);
                            Method emptyPanelMethod = ReflectionSupport.method(-7419202280908494787L, lambdaKey);
                            Object emptyPanel;
                            try {
                                emptyPanel = emptyPanelMethod.invoke(this, emptyPanelArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] contentArgs = ReflectionSupport.args(emptyPanel, contentKey);
                            Method contentMethod = ReflectionSupport.method(-7419146168044306300L, lambdaKey);
                            try {
                                contentMethod.invoke(this, contentArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return;
                        }
                        Object[] sizeArgs = ReflectionSupport.noArgs();
                        Method sizeMethod = ReflectionSupport.method(-7312916642508470179L, lambdaKey);
                        try {
                            count = (Integer) sizeMethod.invoke(rows, sizeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (count == 1) {
                        Object[] getArgs = ReflectionSupport.args(0);
                        Method getMethod = ReflectionSupport.method(-7313651988003053740L, lambdaKey);
                        Object row;
                        try {
                            row = getMethod.invoke(rows, getArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] rowPanelArgs = ReflectionSupport.args((LicensedAssetResponse) row, context,
                                (char) rowHigh, rowMiddle, (short) rowLow);
                        Method rowPanelMethod = ReflectionSupport.method(-7417855091234296946L, lambdaKey);
                        Object rowPanel;
                        try {
                            rowPanel = rowPanelMethod.invoke(this, rowPanelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] contentArgs = ReflectionSupport.args(rowPanel, contentKey);
                        Method contentMethod = ReflectionSupport.method(-7419146168044306300L, lambdaKey);
                        try {
                            contentMethod.invoke(this, contentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flag != 0) {
                            return;
                        }
                    }
                    Object[] radioPanelArgs = ReflectionSupport.args(radioPanelKey, rows, context);
                    Method radioPanelMethod = ReflectionSupport.method(-7417927463560186736L, lambdaKey);
                    Object radioPanel;
                    try {
                        radioPanel = radioPanelMethod.invoke(this, radioPanelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] contentArgs = ReflectionSupport.args(radioPanel, contentKey);
                    Method contentMethod = ReflectionSupport.method(-7419146168044306300L, lambdaKey);
                    try {
                        contentMethod.invoke(this, contentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method subscribeMethod = ReflectionSupport.method(5766314785225836097L, key);
            try {
                subscribeMethod.invoke(participant, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Null checks of the constructor arguments, run before the superclass constructor
    private static GuestParticipant checkArguments(ClientFactory factory, GuestParticipant participant, Context handler) {
        if (factory == null) {
            throwInvalidIndex(0);
        }
        if (participant == null) {
            throwInvalidIndex(1);
        }
        if (handler == null) {
            throwInvalidIndex(2);
        }
        return participant;
    }

    @Override
    void reset(long key) {
    }

    @NotNull
    private Border createEmptyBorder(char keyHigh, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long insetsKey = key ^ 0xdc54d58d15aL;
            Object[] insetsArgs = ReflectionSupport.args(insetsKey);
            Method insetsMethod = ReflectionSupport.method(2659913563506898240L, key);
            JBInsets insets;
            try {
                insets = (JBInsets) insetsMethod.invoke(this, insetsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Border border = JBUI.Borders.empty(insets);
            if (keyLow >= 0 && border == null) {
                Object[] failArgs = ReflectionSupport.args(3);
                Method failMethod = ReflectionSupport.method(2657248290322393492L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return border;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JBInsets createInsets(long key) {
        try {
            long sideKey = key ^ 0x34b8c36c0078L;
            Object[] topArgs = ReflectionSupport.noArgs();
            Method topMethod = ReflectionSupport.method(-728970638742902009L, key);
            int top;
            try {
                top = (Integer) topMethod.invoke(null, topArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int scaledTop = JBUI.scale(top);
            Object[] leftArgs = ReflectionSupport.args(sideKey);
            Method leftMethod = ReflectionSupport.method(-725266610120929694L, key);
            int left;
            try {
                left = (Integer) leftMethod.invoke(this, leftArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rightArgs = ReflectionSupport.args(sideKey);
            Method rightMethod = ReflectionSupport.method(-725266610120929694L, key);
            int right;
            try {
                right = (Integer) rightMethod.invoke(this, rightArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBInsets(scaledTop, left, 0, right);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private Border createPaddedBorder(char keyHigh, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Object[] sideArgs = ReflectionSupport.args(key ^ 0x707a26afee0cL);
            Method sideMethod = ReflectionSupport.method(1989202484140810262L, key);
            int side;
            try {
                side = (Integer) sideMethod.invoke(this, sideArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] offsetArgs = ReflectionSupport.noArgs();
            Method offsetMethod = ReflectionSupport.method(2002297058601405632L, key);
            int horizontal;
            try {
                horizontal = side - ((Integer) offsetMethod.invoke(null, offsetArgs)).intValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBEmptyBorder border = JBUI.Borders.empty(4, horizontal, 8, horizontal);
            if (keyHigh >= '\0' && border == null) {
                Object[] failArgs = ReflectionSupport.args(4);
                Method failMethod = ReflectionSupport.method(2003600707599799994L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return border;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static int codeSixteen() {
        return 16;
    }

    private void setContent(@NotNull JComponent component, long key) {
        try {
            if (key <= 0L) {
                return;
            }
            if (component == null) {
                Object[] failArgs = ReflectionSupport.args(5);
                Method failMethod = ReflectionSupport.method(646573246956045709L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            removeAll();
            add(component, decodeString(-784847160 + -(char) -5379, 784847160 + (char) -7575, (int) key));
            revalidate();
            repaint();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JComponent createHeaderPanel(long key, Deferred2 deferred) {
        try {
            long panelKey = key ^ 0x1b7d99a1cfe2L;
            long borderKey = key ^ 0x5060b5a6c454L;
            long textKey = key ^ 0x464e75ef699aL;
            int textHigh = (int) (textKey >>> 48);
            int textMiddle = (int) (textKey << 16 >>> 32);
            int textLow = (int) (textKey << 48 >>> 48);
            long linkKey = key ^ 0x57197ce3709aL;
            int linkHigh = (int) (linkKey >>> 48);
            int linkMiddle = (int) (linkKey << 16 >>> 32);
            int linkLow = (int) (linkKey << 48 >>> 48);
            Object[] panelArgs = ReflectionSupport.args(panelKey);
            Method panelMethod = ReflectionSupport.method(6381437872362861928L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] borderArgs = ReflectionSupport.args(borderKey);
            Method borderMethod = ReflectionSupport.method(6403219171375702142L, key);
            JBEmptyBorder border;
            try {
                border = (JBEmptyBorder) borderMethod.invoke(null, borderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.setBorder(border);
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            Object[] labelTextArgs = ReflectionSupport.args((char) textHigh, textMiddle,
                    decodeString(1803129990 + 32612, -1803129990 + -(char) -24612, (int) key), (short) textLow,
                    new Object[0]);
            Method labelTextMethod = ReflectionSupport.method(6580134958338768517L, key);
            String labelText;
            try {
                labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(labelText);
            label.setIcon(AnimatedIcon.Default.INSTANCE);
            Object[] linkTextArgs = ReflectionSupport.args((char) textHigh, textMiddle,
                    decodeString(1803129990 + 32611, -1803129990 + -(char) -12164, (int) key), (short) textLow,
                    new Object[0]);
            Method linkTextMethod = ReflectionSupport.method(6580134958338768517L, key);
            Object linkText;
            try {
                linkText = linkTextMethod.invoke(null, linkTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = ReflectionSupport.args((char) linkHigh, linkMiddle, linkText, (ActionListener) event -> {
                try {
                    long listenerKey = 119869162485305L;
                    Object[] listenerArgs = ReflectionSupport.args(listenerKey ^ 0x63b57c8e168fL);
                    Method listenerMethod = ReflectionSupport.method(8422177567500608304L, listenerKey);
                    try {
                        listenerMethod.invoke(deferred, listenerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, (short) linkLow);
            Method linkMethod = ReflectionSupport.method(6378193996212173250L, key);
            ActionLink link;
            try {
                link = (ActionLink) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            horizontalGroup.addComponent(label).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, 32767);
            verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label)
                    .addComponent(link)).addGap(0, 0, 32767);
            if (key > 0L && panel == null) {
                Object[] failArgs = ReflectionSupport.args(6);
                Method failMethod = ReflectionSupport.method(6402180823698331053L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBEmptyBorder createFooterBorder(long key) {
        try {
            JBEmptyBorder border = JBUI.Borders.empty(15, 0, 18, 0);
            if (key >= 0L && border == null) {
                Object[] failArgs = ReflectionSupport.args(7);
                Method failMethod = ReflectionSupport.method(-7165985767645408775L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return border;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JComponent createMainPanel(long key) {
        try {
            long resultKey = key ^ 0x3971c74c8929L;
            long accountKey = key ^ 0x377da9e68167L;
            int accountHigh = (int) (accountKey >>> 48);
            int accountMiddle = (int) (accountKey << 16 >>> 32);
            int accountLow = (int) (accountKey << 48 >>> 48);
            long accountTextKey = key ^ 0x43dbc4c631f2L;
            int accountTextHigh = (int) (accountTextKey >>> 48);
            int accountTextMiddle = (int) (accountTextKey << 16 >>> 32);
            int accountTextLow = (int) (accountTextKey << 48 >>> 48);
            long messageKey = key ^ 0x642ab0d07267L;
            int messageHigh = (int) (messageKey >>> 48);
            int messageMiddle = (int) (messageKey << 16 >>> 32);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long buttonKey = key ^ 0x139f27aaea17L;
            long firstDecorationKey = key ^ 0xfeff6ab8d50L;
            int firstDecorationHigh = (int) (firstDecorationKey >>> 48);
            int firstDecorationMiddle = (int) (firstDecorationKey << 16 >>> 32);
            int firstDecorationLow = (int) (firstDecorationKey << 48 >>> 48);
            long secondDecorationKey = key ^ 0x557238f02d88L;
            int secondDecorationHigh = (int) (secondDecorationKey >>> 48);
            int secondDecorationMiddle = (int) (secondDecorationKey << 16 >>> 32);
            int secondDecorationLow = (int) (secondDecorationKey << 48 >>> 48);
            long secondButtonKey = key ^ 0x422903680dd5L;
            long linkKey = key ^ 0x6ccec82c3d0bL;
            long buttonRowKey = key ^ 0x738871681451L;
            int buttonRowHigh = (int) (buttonRowKey >>> 48);
            int buttonRowMiddle = (int) (buttonRowKey << 16 >>> 32);
            int buttonRowLow = (int) (buttonRowKey << 48 >>> 48);
            long layoutKey = key ^ 0x26afcf850fe6L;
            int layoutHigh = (int) (layoutKey >>> 48);
            int layoutMiddle = (int) (layoutKey << 16 >>> 32);
            int layoutLow = (int) (layoutKey << 48 >>> 48);
            int flag = Flags.state();
            GuestParticipant participant = (GuestParticipant) ReflectionSupport.field(4861323689655764419L, key).get(this);
            Object[] resultArgs = ReflectionSupport.args(resultKey,
                    ReflectionSupport.field(4868519426501090664L, key).get(null));
            Method resultMethod = ReflectionSupport.method(4877122409549495865L, key);
            Object resultValue;
            try {
                resultValue = resultMethod.invoke(participant, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Deferred2 deferred = (Deferred2) resultValue;
            Object accountValue = deferred;
            if (flag != 0 && deferred != null) {
                Object[] accountArgs = ReflectionSupport.args((char) accountHigh, accountMiddle, (short) accountLow);
                Method accountMethod = ReflectionSupport.method(4868418036238823720L, key);
                try {
                    accountValue = accountMethod.invoke(deferred, accountArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            AccountData account = (AccountData) accountValue;
            String accountText;
            if (key > 0L && flag != 0 && account == null) {
                accountText = null;
            } else {
                int textHigh = key <= 0L ? flag : (char) accountTextHigh;
                Object[] accountTextArgs = ReflectionSupport.args((char) textHigh, accountTextMiddle,
                        (short) accountTextLow);
                Method accountTextMethod = ReflectionSupport.method(4885111381085385271L, key);
                try {
                    accountText = (String) accountTextMethod.invoke(account, accountTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] messageArgs = ReflectionSupport.args((char) messageHigh, messageMiddle,
                    decodeString(-1371254340 - -(char) -18855, -1371123270 + -(char) -4344, (int) key),
                    (short) messageLow, new Object[]{});
            Method messageMethod = ReflectionSupport.method(4660231129294857592L, key);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(message);
            Object[] buttonTextArgs = ReflectionSupport.args((char) messageHigh, messageMiddle,
                    decodeString(-1371254340 - -(char) -18858, 1371254340 - (char) -7917, (int) key),
                    (short) messageLow, new Object[0]);
            Method buttonTextMethod = ReflectionSupport.method(4660231129294857592L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionSupport.args(buttonKey, buttonText);
            Method buttonMethod = ReflectionSupport.method(4837033317761304570L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.setHorizontalTextPosition(2);
            button.setIcon(AllIcons.Ide.External_link_arrow);
            button.addActionListener(event -> {
                try {
                    long listenerKey = 117407986051537L;
                    long openKey = listenerKey ^ 0x663bdcfc5e6dL;
                    int openHigh = (int) (openKey >>> 48);
                    int openMiddle = (int) (openKey << 16 >>> 32);
                    int openLow = (int) (openKey << 48 >>> 48);
                    GuestParticipant owner = (GuestParticipant) ReflectionSupport.field(7733440220440800743L,
                            listenerKey).get(this);
                    Object[] openArgs = ReflectionSupport.args((char) openHigh, openMiddle, (short) openLow);
                    Method openMethod = ReflectionSupport.method(7712209796656820863L, listenerKey);
                    try {
                        openMethod.invoke(owner, openArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Object[] firstDecorationArgs = ReflectionSupport.args(button, (char) firstDecorationHigh,
                    firstDecorationMiddle, (short) firstDecorationLow);
            Method firstDecorationMethod = ReflectionSupport.method(4836972178906917819L, key);
            try {
                firstDecorationMethod.invoke(this, firstDecorationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondDecorationArgs = ReflectionSupport.args((char) secondDecorationHigh, secondDecorationMiddle,
                    button, (short) secondDecorationLow);
            Method secondDecorationMethod = ReflectionSupport.method(4836918338017995879L, key);
            try {
                secondDecorationMethod.invoke(this, secondDecorationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            char layoutChar = (char) layoutHigh;
            JComponent[] components = new JComponent[3];
            components[0] = button;
            Object[] secondButtonArgs = ReflectionSupport.args(secondButtonKey);
            Method secondButtonMethod = ReflectionSupport.method(4838381872103925942L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] linkArgs = ReflectionSupport.args(linkKey);
            Method linkMethod = ReflectionSupport.method(4838097917186481845L, key);
            JComponent link;
            try {
                link = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;
            Object[] buttonRowArgs = ReflectionSupport.args((char) buttonRowHigh, buttonRowMiddle, (short) buttonRowLow,
                    components);
            Method buttonRowMethod = ReflectionSupport.method(4838538805282634576L, key);
            Object buttonRow;
            try {
                buttonRow = buttonRowMethod.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] layoutArgs = ReflectionSupport.args(layoutChar, label, layoutMiddle, buttonRow, (short) layoutLow);
            Method layoutMethod = ReflectionSupport.method(4838151484764041503L, key);
            try {
                return (JComponent) layoutMethod.invoke(null, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JComponent createLicenseRow(@NotNull LicensedAssetResponse asset, @Nullable ActionContext context,
            char keyHigh, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long selectorKey = key ^ 0x6d8bc4463e40L;
            long rowComponentKey = key ^ 0x7c0918421acaL;
            long supplierButtonKey = key ^ 0x552aa4ff1011L;
            long secondButtonKey = key ^ 0x5148976f98b7L;
            long linkKey = key ^ 0x7faf5c2ba869L;
            long buttonRowKey = key ^ 0x60e9e56f8133L;
            int buttonRowHigh = (int) (buttonRowKey >>> 48);
            int buttonRowMiddle = (int) (buttonRowKey << 16 >>> 32);
            int buttonRowLow = (int) (buttonRowKey << 48 >>> 48);
            long layoutKey = key ^ 0x35ce5b829a84L;
            int layoutHigh = (int) (layoutKey >>> 48);
            int layoutMiddle = (int) (layoutKey << 16 >>> 32);
            int layoutLow = (int) (layoutKey << 48 >>> 48);
            if (asset == null) {
                Object[] failArgs = ReflectionSupport.args(8);
                Method failMethod = ReflectionSupport.method(-3006666718574290126L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] selectorArgs = ReflectionSupport.args(context, selectorKey);
            Method selectorMethod = ReflectionSupport.method(-3006485779016060636L, key);
            LicenseTarget target;
            try {
                target = (LicenseTarget) selectorMethod.invoke(this, selectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBBox box = JBBox.createHorizontalBox();
            Object[] rowComponentArgs = ReflectionSupport.args(asset, rowComponentKey, false);
            Method rowComponentMethod = ReflectionSupport.method(-3008295867746804748L, key);
            JComponent rowComponent;
            try {
                rowComponent = (JComponent) rowComponentMethod.invoke(target, rowComponentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.add(rowComponent);
            box.add(Box.createHorizontalGlue());
            char layoutChar = (char) layoutHigh;
            JComponent[] components = new JComponent[3];
            Object[] supplierButtonArgs = ReflectionSupport.args((Supplier<LicensedAssetResponse>) () -> asset,
                    supplierButtonKey);
            Method supplierButtonMethod = ReflectionSupport.method(-3006950649930511124L, key);
            JButton supplierButton;
            try {
                supplierButton = (JButton) supplierButtonMethod.invoke(this, supplierButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[0] = supplierButton;
            Object[] secondButtonArgs = ReflectionSupport.args(secondButtonKey);
            Method secondButtonMethod = ReflectionSupport.method(-3006309104949510700L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] linkArgs = ReflectionSupport.args(linkKey);
            Method linkMethod = ReflectionSupport.method(-3006589199228695593L, key);
            JComponent link;
            try {
                link = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;
            Object[] buttonRowArgs = ReflectionSupport.args((char) buttonRowHigh, buttonRowMiddle, (short) buttonRowLow,
                    components);
            Method buttonRowMethod = ReflectionSupport.method(-3006185693856141774L, key);
            Object buttonRow;
            try {
                buttonRow = buttonRowMethod.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] layoutArgs = ReflectionSupport.args(layoutChar, box, layoutMiddle, buttonRow, (short) layoutLow);
            Method layoutMethod = ReflectionSupport.method(-3006572464619379587L, key);
            try {
                return (JComponent) layoutMethod.invoke(null, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private LicenseTarget createSelector(@Nullable ActionContext context, long key) {
        try {
            long targetKey = key ^ 0x3127d5d4cb28L;
            long contextKey = key ^ 0x58f73cff2727L;
            long firstStepKey = key ^ 0x28a035442eb8L;
            long secondStepKey = key ^ 0x7cb764289455L;
            LicenseTarget target = new LicenseTarget(targetKey,
                    (Context) ReflectionSupport.field(-1729196022428798527L, key).get(this));
            Object[] contextArgs = ReflectionSupport.args(context, contextKey);
            Method contextMethod = ReflectionSupport.method(-1729123900528270660L, key);
            Object withContext;
            try {
                withContext = contextMethod.invoke(target, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstStepArgs = ReflectionSupport.args(firstStepKey);
            Method firstStepMethod = ReflectionSupport.method(-1725064207705880848L, key);
            Object afterFirstStep;
            try {
                afterFirstStep = firstStepMethod.invoke(withContext, firstStepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondStepArgs = ReflectionSupport.args(secondStepKey);
            Method secondStepMethod = ReflectionSupport.method(-1725111066729610069L, key);
            try {
                return (LicenseTarget) secondStepMethod.invoke(afterFirstStep, secondStepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JComponent createRadioPanel(long key, @NotNull List list, @Nullable ActionContext context) {
        try {
            long selectorKey = key ^ 0x1e9d7960e5c6L;
            long configureKey = key ^ 0x5bb43e286d6L;
            long panelKey = key ^ 0x596e75bf9afbL;
            long radioKey = key ^ 0x20b4e036a073L;
            int radioHigh = (int) (radioKey >>> 48);
            int radioMiddle = (int) (radioKey << 16 >>> 32);
            int radioLow = (int) (radioKey << 48 >>> 48);
            long supplierButtonKey = key ^ 0x263c19d9cb97L;
            long secondButtonKey = key ^ 0x225e2a494331L;
            long linkKey = key ^ 0xcb9e10d73efL;
            long buttonRowKey = key ^ 0x13ff58495ab5L;
            int buttonRowHigh = (int) (buttonRowKey >>> 48);
            int buttonRowMiddle = (int) (buttonRowKey << 16 >>> 32);
            int buttonRowLow = (int) (buttonRowKey << 48 >>> 48);
            long scrollPaneKey = key ^ 0x6f61bcc334c0L;
            long scrollPanelKey = key ^ 0x3fede7ca44b4L;
            long layoutKey = key ^ 0x46d8e6a44102L;
            int layoutHigh = (int) (layoutKey >>> 48);
            int layoutMiddle = (int) (layoutKey << 16 >>> 32);
            int layoutLow = (int) (layoutKey << 48 >>> 48);
            int flag = Flags.state();
            if (list == null) {
                Object[] failArgs = ReflectionSupport.args(9);
                Method failMethod = ReflectionSupport.method(990897033391177908L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] selectorArgs = ReflectionSupport.args(context, selectorKey);
            Method selectorMethod = ReflectionSupport.method(990970083236719266L, key);
            Object selector;
            try {
                selector = selectorMethod.invoke(this, selectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] configureArgs = ReflectionSupport.args(configureKey);
            Method configureMethod = ReflectionSupport.method(991639545609822728L, key);
            LicenseTarget target;
            try {
                target = (LicenseTarget) configureMethod.invoke(selector, configureArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] panelArgs = ReflectionSupport.args(panelKey);
            Method panelMethod = ReflectionSupport.method(979016134235250801L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            ButtonGroup buttonGroup = new ButtonGroup();
            AtomicReference<LicensedAssetResponse> selection = new AtomicReference<>();
            int index = 0;
            rows:
            while (true) {
                Object[] sizeArgs = ReflectionSupport.noArgs();
                Method sizeMethod = ReflectionSupport.method(1029174852084374678L, key);
                int size;
                try {
                    size = (Integer) sizeMethod.invoke(list, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean exhausted = index >= size;
                while (true) {
                    if (!exhausted) {
                        Object[] getArgs = ReflectionSupport.args(index);
                        Method getMethod = ReflectionSupport.method(1030093240428333983L, key);
                        Object item;
                        try {
                            item = getMethod.invoke(list, getArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        LicensedAssetResponse asset = (LicensedAssetResponse) item;
                        Object[] gapArgs = ReflectionSupport.noArgs();
                        Method gapMethod = ReflectionSupport.method(991859907593333777L, key);
                        int gap;
                        try {
                            gap = (Integer) gapMethod.invoke(null, gapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        verticalGroup.addGap(JBUI.scale(gap));
                        Object[] rowArgs = ReflectionSupport.args(asset, layout, (char) radioHigh, radioMiddle,
                                horizontalGroup, (short) radioLow, verticalGroup, false);
                        Method rowMethod = ReflectionSupport.method(991314000574001741L, key);
                        Object row;
                        try {
                            row = rowMethod.invoke(target, rowArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] checkedArgs = ReflectionSupport.args(row);
                        Method checkedMethod = ReflectionSupport.method(966684055589597542L, key);
                        Object checked;
                        try {
                            checked = checkedMethod.invoke(null, checkedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        JRadioButton radioButton = (JRadioButton) checked;
                        buttonGroup.add(radioButton);
                        if (key > 0L && flag != 0) {
                            // the first row starts out selected
                            if (index == 0) {
                                radioButton.setSelected(true);
                                Object[] selectArgs = ReflectionSupport.args(asset);
                                Method selectMethod = ReflectionSupport.method(941371972450671708L, key);
                                try {
                                    selectMethod.invoke(selection, selectArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            radioButton.addActionListener(event -> {
                                try {
                                    long selectKey = 103218078124643L;
                                    Object[] listenerArgs = ReflectionSupport.args(asset);
                                    Method listenerMethod = ReflectionSupport.method(-8619206586987194066L, selectKey);
                                    try {
                                        listenerMethod.invoke(selection, listenerArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            });
                            Object[] bottomGapArgs = ReflectionSupport.noArgs();
                            Method bottomGapMethod = ReflectionSupport.method(991859907593333777L, key);
                            int bottomGap;
                            try {
                                bottomGap = (Integer) bottomGapMethod.invoke(null, bottomGapArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            verticalGroup.addGap(JBUI.scale(bottomGap));
                            index++;
                        }
                        if (flag == 0) {
                            exhausted = true;
                            continue;
                        }
                        continue rows;
                    }
                    if (key < 0L) {
                        exhausted = false;
                        continue;
                    }
                    break rows;
                }
            }
            JComponent[] components = new JComponent[3];
            Object[] checkedArgs = ReflectionSupport.args(selection);
            Method checkedMethod = ReflectionSupport.method(966684055589597542L, key);
            try {
                checkedMethod.invoke(null, checkedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] supplierButtonArgs = ReflectionSupport.args(
                    (Supplier<LicensedAssetResponse>) () -> selection.get(), supplierButtonKey);
            Method supplierButtonMethod = ReflectionSupport.method(991734500149286762L, key);
            JButton supplierButton;
            try {
                supplierButton = (JButton) supplierButtonMethod.invoke(this, supplierButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[0] = supplierButton;
            Object[] secondButtonArgs = ReflectionSupport.args(secondButtonKey);
            Method secondButtonMethod = ReflectionSupport.method(991076531265660498L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] linkArgs = ReflectionSupport.args(linkKey);
            Method linkMethod = ReflectionSupport.method(990792034913898577L, key);
            JComponent link;
            try {
                link = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;
            Object[] buttonRowArgs = ReflectionSupport.args((char) buttonRowHigh, buttonRowMiddle, (short) buttonRowLow,
                    components);
            Method buttonRowMethod = ReflectionSupport.method(991232956568778164L, key);
            JComponent buttonRow;
            try {
                buttonRow = (JComponent) buttonRowMethod.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scrollPaneArgs = ReflectionSupport.args(scrollPaneKey, panel);
            Method scrollPaneMethod = ReflectionSupport.method(991208369288154940L, key);
            Object scrollPane;
            try {
                scrollPane = scrollPaneMethod.invoke(null, scrollPaneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scrollPanelArgs = ReflectionSupport.args(scrollPane, buttonRow, scrollPanelKey);
            Method scrollPanelMethod = ReflectionSupport.method(991801353840834378L, key);
            Object scrollPanel;
            try {
                scrollPanel = scrollPanelMethod.invoke(this, scrollPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] layoutArgs = ReflectionSupport.args((char) layoutHigh, scrollPanel, layoutMiddle, buttonRow,
                    (short) layoutLow);
            Method layoutMethod = ReflectionSupport.method(991057258479812603L, key);
            try {
                return (JComponent) layoutMethod.invoke(null, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JComponent createScrollPanel(@NotNull JScrollPane pane, @NotNull JComponent component, long key) {
        try {
            long panelKey = key ^ 0x66839275de4fL;
            long separatorKey = key ^ 0x62b482d457c0L;
            long visibleBorderKey = key ^ 0x584d93ba52baL;
            int visibleBorderHigh = (int) (visibleBorderKey >>> 48);
            int visibleBorderMiddle = (int) (visibleBorderKey << 16 >>> 32);
            int visibleBorderLow = (int) (visibleBorderKey << 48 >>> 48);
            long hiddenBorderKey = key ^ 0x114a3b216d94L;
            int hiddenBorderHigh = (int) (hiddenBorderKey >>> 48);
            int hiddenBorderMiddle = (int) (hiddenBorderKey << 16 >>> 32);
            int hiddenBorderLow = (int) (hiddenBorderKey << 48 >>> 48);
            long applyBorderKey = key ^ 0x7d9ba08de855L;
            int altFlag = Flags.altState();
            Object panelSource = pane;
            if (altFlag == 0) {
                if (pane == null) {
                    Object[] failArgs = ReflectionSupport.args(10);
                    Method failMethod = ReflectionSupport.method(5292961530370802688L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                panelSource = component;
            }
            if (key > 0L) {
                if (panelSource == null) {
                    Object[] failArgs = ReflectionSupport.args(11);
                    Method failMethod = ReflectionSupport.method(5292961530370802688L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = ReflectionSupport.args(panelKey);
                Method panelMethod = ReflectionSupport.method(5269798777484321989L, key);
                try {
                    panelSource = panelMethod.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) panelSource;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            JScrollBar verticalScrollBar = pane.getVerticalScrollBar();
            Object[] topSeparatorArgs = ReflectionSupport.args(verticalScrollBar.isVisible(), separatorKey);
            Method topSeparatorMethod = ReflectionSupport.method(5292643177521474336L, key);
            JSeparator topSeparator;
            try {
                topSeparator = (JSeparator) topSeparatorMethod.invoke(null, topSeparatorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bottomSeparatorArgs = ReflectionSupport.args(verticalScrollBar.isVisible(), separatorKey);
            Method bottomSeparatorMethod = ReflectionSupport.method(5292643177521474336L, key);
            JSeparator bottomSeparator;
            try {
                bottomSeparator = (JSeparator) bottomSeparatorMethod.invoke(null, bottomSeparatorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int separatorHeight = JBUI.scale(1);
            Object[] outerGapArgs = ReflectionSupport.noArgs();
            Method outerGapMethod = ReflectionSupport.method(5272643825069955017L, key);
            int outerGap;
            try {
                outerGap = (Integer) outerGapMethod.invoke(null, outerGapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] innerGapArgs = ReflectionSupport.noArgs();
            Method innerGapMethod = ReflectionSupport.method(5293968963825772709L, key);
            int innerGap;
            try {
                innerGap = (Integer) innerGapMethod.invoke(null, innerGapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBEmptyBorder scrollBorder = JBUI.Borders.emptyTop(outerGap - innerGap);
            Object ownBorder = verticalScrollBar;
            if (key >= 0L) {
                if (verticalScrollBar.isVisible()) {
                    Object[] visibleBorderArgs = ReflectionSupport.args((char) visibleBorderHigh, visibleBorderMiddle,
                            (short) visibleBorderLow);
                    Method visibleBorderMethod = ReflectionSupport.method(5292721372858403573L, key);
                    try {
                        ownBorder = visibleBorderMethod.invoke(this, visibleBorderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object[] hiddenBorderArgs = ReflectionSupport.args((char) hiddenBorderHigh, hiddenBorderMiddle,
                            (short) hiddenBorderLow);
                    Method hiddenBorderMethod = ReflectionSupport.method(5293553201404270048L, key);
                    try {
                        ownBorder = hiddenBorderMethod.invoke(this, hiddenBorderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            setBorder((Border) ownBorder);
            JBEmptyBorder viewBorder = verticalScrollBar.isVisible() ? scrollBorder : null;
            Object[] applyBorderArgs = ReflectionSupport.args(applyBorderKey, pane, viewBorder);
            Method applyBorderMethod = ReflectionSupport.method(5292415436871871943L, key);
            try {
                applyBorderMethod.invoke(null, applyBorderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int vertical = verticalScrollBar.isVisible() ? 1 : 0;
            int horizontal = altFlag;
            JBEmptyBorder paneBorder;
            if (key > 0L && altFlag == 0 && vertical == 0) {
                paneBorder = null;
            } else {
                if (key > 0L) {
                    if (altFlag == 0) {
                        vertical = 0;
                    }
                    Object[] sideArgs = ReflectionSupport.noArgs();
                    Method sideMethod = ReflectionSupport.method(5292801437334855290L, key);
                    try {
                        horizontal = (Integer) sideMethod.invoke(null, sideArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                paneBorder = JBUI.Borders.empty(vertical, horizontal);
            }
            pane.setBorder(paneBorder);
            vertical = verticalScrollBar.isVisible() ? 1 : 0;
            horizontal = altFlag;
            JBEmptyBorder componentBorder;
            if (key >= 0L && altFlag == 0 && vertical == 0) {
                componentBorder = null;
            } else {
                if (key >= 0L) {
                    if (altFlag == 0) {
                        vertical = 0;
                    }
                    Object[] sideArgs = ReflectionSupport.noArgs();
                    Method sideMethod = ReflectionSupport.method(5292801437334855290L, key);
                    try {
                        horizontal = (Integer) sideMethod.invoke(null, sideArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                componentBorder = JBUI.Borders.empty(vertical, horizontal);
            }
            component.setBorder(componentBorder);
            verticalScrollBar.addComponentListener(
                    new ScrollBarListener(this, topSeparator, bottomSeparator, pane, scrollBorder, component));
            horizontalGroup.addComponent(topSeparator).addComponent(pane, -1, -1, 32767).addComponent(bottomSeparator);
            verticalGroup.addComponent(topSeparator, separatorHeight, separatorHeight, separatorHeight).addComponent(pane)
                    .addComponent(bottomSeparator, separatorHeight, separatorHeight, separatorHeight);
            if (key >= 0L && panel == null) {
                Object[] failArgs = ReflectionSupport.args(12);
                Method failMethod = ReflectionSupport.method(5292961530370802688L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void applyScrollBorder(long key, @NotNull JScrollPane pane, @Nullable Border border) {
        try {
            int flag = Flags.state();
            Component view = pane;
            if (flag != 0) {
                if (pane == null) {
                    Object[] failArgs = ReflectionSupport.args(13);
                    Method failMethod = ReflectionSupport.method(-6836149858529530795L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                view = pane.getViewport().getView();
            }
            if (flag != 0 && !(view instanceof JComponent)) {
                return;
            }
            ((JComponent) view).setBorder(border);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    static JSeparator createSeparator(boolean visible, long key) {
        try {
            int flag = Flags.state();
            JSeparator separator = new JSeparator(0);
            separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
            separator.setVisible(visible);
            if (key < 0L) {
                return separator;
            }
            int code = 1;
            if (flag != 0) {
                separator.setOpaque(code != 0);
                if (separator != null) {
                    return separator;
                }
                code = 14;
            }
            Object[] failArgs = ReflectionSupport.args(code);
            Method failMethod = ReflectionSupport.method(2212396355389428672L, key);
            try {
                failMethod.invoke(null, failArgs);
                return separator;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JComponent createSplitPanel(char keyHigh, @NotNull JComponent upper, int keyMiddle,
            @NotNull JComponent lower, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x1fb6931bdbf9L;
            int altFlag = Flags.altState();
            Object panelSource = upper;
            if (altFlag == 0) {
                if (upper == null) {
                    Object[] failArgs = ReflectionSupport.args(15);
                    Method failMethod = ReflectionSupport.method(5531011067697775030L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                panelSource = lower;
            }
            if (keyHigh >= '\0') {
                if (panelSource == null) {
                    Object[] failArgs = ReflectionSupport.args(16);
                    Method failMethod = ReflectionSupport.method(5531011067697775030L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = ReflectionSupport.args(panelKey);
                Method panelMethod = ReflectionSupport.method(5518157645067034995L, key);
                try {
                    panelSource = panelMethod.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) panelSource;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            horizontalGroup.addComponent(upper).addComponent(lower);
            boolean addFiller = true;
            if (keyMiddle > 0) {
                verticalGroup.addComponent(upper, -1, -1, -2).addGap(JBUI.scale(16))
                        .addComponent(lower, -1, -1, -2);
                if (altFlag != 0) {
                    addFiller = false;
                }
            }
            if (addFiller && keyMiddle > 0 && !(upper instanceof JScrollPane)) {
                verticalGroup.addGap(0, 0, 32767);
            }
            if (keyLow > 0 && panel == null) {
                Object[] failArgs = ReflectionSupport.args(17);
                Method failMethod = ReflectionSupport.method(5531011067697775030L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JButton createSupplierButton(@NotNull Supplier supplier, long key) {
        try {
            long textKey = key ^ 0x22618028f714L;
            int textHigh = (int) (textKey >>> 48);
            int textMiddle = (int) (textKey << 16 >>> 32);
            int textLow = (int) (textKey << 48 >>> 48);
            long buttonKey = key ^ 0x542493de9e85L;
            long decorateKey = key ^ 0x13390808a8fbL;
            int decorateHigh = (int) (decorateKey >>> 48);
            int decorateMiddle = (int) (decorateKey << 16 >>> 32);
            int decorateLow = (int) (decorateKey << 48 >>> 48);
            if (supplier == null) {
                Object[] failArgs = ReflectionSupport.args(18);
                Method failMethod = ReflectionSupport.method(-4154718377126081757L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] textArgs = ReflectionSupport.args((char) textHigh, textMiddle,
                    decodeString(-1631690430 + -(char) -11294, 1631690430 + 31164, (int) key), (short) textLow,
                    new Object[0]);
            Method textMethod = ReflectionSupport.method(-4188574366118780917L, key);
            Object text;
            try {
                text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionSupport.args(buttonKey, text, (Runnable) () -> {
                try {
                    long actionKey = 27105412438488L;
                    long selectionKey = actionKey ^ 0x51e8a63e5ecfL;
                    GuestParticipant owner = (GuestParticipant) ReflectionSupport.field(-2640305070568104466L,
                            actionKey).get(this);
                    Object[] getArgs = ReflectionSupport.noArgs();
                    Method getMethod = ReflectionSupport.method(-2853849884827107884L, actionKey);
                    Object selected;
                    try {
                        selected = getMethod.invoke(supplier, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionSupport.args((LicensedAssetResponse) selected, selectionKey);
                    Method applyMethod = ReflectionSupport.method(-2662570765726656250L, actionKey);
                    try {
                        applyMethod.invoke(owner, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method buttonMethod = ReflectionSupport.method(-4155792182633010081L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decorateArgs = ReflectionSupport.args((char) decorateHigh, decorateMiddle, button,
                    (short) decorateLow);
            Method decorateMethod = ReflectionSupport.method(-4155861677216487148L, key);
            try {
                decorateMethod.invoke(this, decorateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key > 0L && button == null) {
                Object[] failArgs = ReflectionSupport.args(19);
                Method failMethod = ReflectionSupport.method(-4154718377126081757L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return button;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JComponent createLinkPanel(long key) {
        try {
            long textKey = key ^ 0x8e478fc4f6cL;
            int textHigh = (int) (textKey >>> 48);
            int textMiddle = (int) (textKey << 16 >>> 32);
            int textLow = (int) (textKey << 48 >>> 48);
            long linkKey = key ^ 0x19b371f0566cL;
            int linkHigh = (int) (linkKey >>> 48);
            int linkMiddle = (int) (linkKey << 16 >>> 32);
            int linkLow = (int) (linkKey << 48 >>> 48);
            Object[] textArgs = ReflectionSupport.args((char) textHigh, textMiddle,
                    decodeString(1718196630 - 25723, 1718196630 - 25601, (int) key), (short) textLow, new Object[0]);
            Method textMethod = ReflectionSupport.method(9054235587488929907L, key);
            Object text;
            try {
                text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = ReflectionSupport.args((char) linkHigh, linkMiddle, text, (ActionListener) event -> {
                try {
                    long listenerKey = 44262250071954L;
                    long actionKey = listenerKey ^ 0x204726a21fa9L;
                    int actionHigh = (int) (actionKey >>> 48);
                    int actionMiddle = (int) (actionKey << 16 >>> 32);
                    int actionLow = (int) (actionKey << 48 >>> 48);
                    GuestParticipant owner = (GuestParticipant) ReflectionSupport.field(4977023365205951396L,
                            listenerKey).get(this);
                    Object[] actionArgs = ReflectionSupport.args((char) actionHigh, actionMiddle, (short) actionLow);
                    Method actionMethod = ReflectionSupport.method(5039081707682055568L, listenerKey);
                    try {
                        actionMethod.invoke(owner, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, (short) linkLow);
            Method linkMethod = ReflectionSupport.method(9112377503876538164L, key);
            ActionLink link;
            try {
                link = (ActionLink) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key > 0L && link == null) {
                Object[] failArgs = ReflectionSupport.args(20);
                Method failMethod = ReflectionSupport.method(9092577586588447579L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return link;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Builds and throws the exception for a violated @NotNull contract; the index selects the message parts
    private static void throwInvalidIndex(int index) {
        long key = 120506612029154L;
        int flag = Flags.state();
        String format;
        switch (index) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
                format = decodeString(-1580310990 - 32553, 1580310990 + 28418, (int) key);
                break;
            default:
                format = decodeString(-1580310990 - 32556, -1580310990 + -(char) -31246, (int) key);
                break;
        }
        int length = index;
        if (flag != 0) {
            switch (index) {
                case 3:
                case 4:
                case 6:
                case 7:
                case 12:
                case 14:
                case 17:
                case 19:
                case 20:
                    length = 2;
                    break;
                default:
                    length = 3;
                    break;
            }
        }
        Object[] formatArgs = new Object[length];
        if (flag != 0) {
            switch (index) {
                case 1:
                    formatArgs[0] = decodeString(-1580310990 - 32551, 1580310990 + (char) -14081, (int) key);
                    break;
                case 2:
                    formatArgs[0] = decodeString(-1580310990 - 32552, -1580310990 + -(char) -13667, (int) key);
                    break;
                case 3:
                case 4:
                case 6:
                case 7:
                case 12:
                case 14:
                case 17:
                case 19:
                case 20:
                    formatArgs[0] = decodeString(-1580310990 - 32549, -1580310990 + -(char) -11532, (int) key);
                    break;
                case 5:
                case 15:
                    formatArgs[0] = decodeString(-1580310990 - 32550, -1580310990 + -(char) -22816, (int) key);
                    break;
                case 8:
                    formatArgs[0] = decodeString(-1580310990 - 32547, 1580310990 + 26180, (int) key);
                    break;
                case 9:
                    formatArgs[0] = decodeString(-1580310990 - 32548, -1580310990 - 25659, (int) key);
                    break;
                case 10:
                    formatArgs[0] = decodeString(-1580310990 - 32545, -1580310990 - 28785, (int) key);
                    break;
                case 11:
                case 16:
                    formatArgs[0] = decodeString(-1580310990 - 32546, 1580310990 + (char) -18885, (int) key);
                    break;
                case 13:
                    formatArgs[0] = decodeString(-1580310990 - 32543, -1580310990 - 24655, (int) key);
                    break;
                case 18:
                    formatArgs[0] = decodeString(-1580310990 - 32544, -1580310990 - 26831, (int) key);
                    break;
                default:
                    formatArgs[0] = decodeString(-1580310990 - 32554, 1580310990 + (char) -17606, (int) key);
                    break;
            }
        }
        // with a zero state flag the assignments below fall through to the following cases
        switch (index) {
            default:
                formatArgs[1] = decodeString(-1580310990 - 32541, 1580310990 + (char) -15261, (int) key);
                if (flag != 0) {
                    break;
                }
            case 3:
                formatArgs[1] = decodeString(-1580310990 - 32542, -1580310990 - 30083, (int) key);
                if (flag != 0) {
                    break;
                }
            case 4:
                formatArgs[1] = decodeString(-1580310990 - 32539, -1580310990 + -(char) -30722, (int) key);
                if (flag != 0) {
                    break;
                }
            case 6:
                formatArgs[1] = decodeString(-1580310990 - 32540, -1580310990 - 27832, (int) key);
                if (flag != 0) {
                    break;
                }
            case 7:
                formatArgs[1] = decodeString(-1580310990 - 32537, 1580310990 + 32729, (int) key);
                if (flag != 0) {
                    break;
                }
            case 12:
                formatArgs[1] = decodeString(-1580310990 - 32538, 1580310990 + (char) -28262, (int) key);
                if (flag != 0) {
                    break;
                }
            case 14:
                formatArgs[1] = decodeString(-1580310990 - 32535, 1580310990 + (char) -16529, (int) key);
                if (flag != 0) {
                    break;
                }
            case 17:
                formatArgs[1] = decodeString(-1580310990 - 32536, -1580310990 - 24289, (int) key);
                if (flag != 0) {
                    break;
                }
            case 19:
                formatArgs[1] = decodeString(-1580310990 - 32533, -1580310990 + -(char) -17283, (int) key);
                if (flag != 0) {
                    break;
                }
            case 20:
                formatArgs[1] = decodeString(-1580310990 - 32534, -1580310990 + -(char) -20150, (int) key);
        }
        switch (index) {
            default:
                formatArgs[2] = decodeString(-1580310990 - 32531, -1580310990 + -(char) -23746, (int) key);
                if (flag != 0) {
                    break;
                }
            case 3:
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
                if (flag != 0) {
                    break;
                }
            case 5:
                formatArgs[2] = decodeString(-1580310990 - 32532, 1580310990 + (char) -12753, (int) key);
                if (flag != 0) {
                    break;
                }
            case 8:
                formatArgs[2] = decodeString(-1580310990 - 32529, -1580310990 - 30873, (int) key);
                if (flag != 0) {
                    break;
                }
            case 9:
                formatArgs[2] = decodeString(-1580310990 - 32530, -1580310990 + -(char) -25899, (int) key);
                if (flag != 0) {
                    break;
                }
            case 10:
            case 11:
                formatArgs[2] = decodeString(-1580310990 - 32527, 1580310990 + 31136, (int) key);
                if (flag != 0) {
                    break;
                }
            case 13:
                formatArgs[2] = decodeString(-1580310990 - 32528, 1580310990 + (char) -14383, (int) key);
                if (flag != 0) {
                    break;
                }
            case 15:
            case 16:
                formatArgs[2] = decodeString(-1580310990 - 32525, -1580310990 + -(char) -22019, (int) key);
                if (flag != 0) {
                    break;
                }
            case 18:
                formatArgs[2] = decodeString(-1580310990 - 32526, -1580310990 + -(char) -25560, (int) key);
        }
        String message = String.format(format, formatArgs);
        RuntimeException exception;
        switch (index) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // Decrypts the string table entry selected by id and key, caching the result
    private static String decodeString(int id, int mask, int key) {
        int slot = (id ^ key ^ 0x49e3) & 0xffff;
        if (cache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
            case 0:
                shift = 237;
                break;
            case 1:
                shift = 151;
                break;
            case 2:
                shift = 192;
                break;
            case 3:
                shift = 14;
                break;
            case 4:
                shift = 116;
                break;
            case 5:
                shift = 161;
                break;
            case 6:
                shift = 153;
                break;
            case 7:
                shift = 138;
                break;
            case 8:
                shift = 72;
                break;
            case 9:
                shift = 160;
                break;
            case 10:
                shift = 213;
                break;
            case 11:
                shift = 17;
                break;
            case 12:
                shift = 234;
                break;
            case 13:
                shift = 18;
                break;
            case 14:
                shift = 227;
                break;
            case 15:
                shift = 69;
                break;
            case 16:
                shift = 232;
                break;
            case 17:
                shift = 20;
                break;
            case 18:
                shift = 104;
                break;
            case 19:
                shift = 56;
                break;
            case 20:
                shift = 16;
                break;
            case 21:
                shift = 189;
                break;
            case 22:
                shift = 11;
                break;
            case 23:
                shift = 159;
                break;
            case 24:
                shift = 30;
                break;
            case 25:
                shift = 35;
                break;
            case 26:
                shift = 139;
                break;
            case 27:
                shift = 7;
                break;
            case 28:
                shift = 73;
                break;
            case 29:
                shift = 114;
                break;
            case 30:
                shift = 62;
                break;
            case 31:
                shift = 127;
                break;
            case 32:
                shift = 207;
                break;
            case 33:
                shift = 91;
                break;
            case 34:
                shift = 63;
                break;
            case 35:
                shift = 32;
                break;
            case 36:
                shift = 206;
                break;
            case 37:
                shift = 195;
                break;
            case 38:
                shift = 93;
                break;
            case 39:
                shift = 51;
                break;
            case 40:
                shift = 76;
                break;
            case 41:
                shift = 102;
                break;
            case 42:
                shift = 229;
                break;
            case 43:
                shift = 254;
                break;
            case 44:
                shift = 70;
                break;
            case 45:
                shift = 45;
                break;
            case 46:
                shift = 178;
                break;
            case 47:
                shift = 167;
                break;
            case 48:
                shift = 85;
                break;
            case 49:
                shift = 135;
                break;
            case 50:
                shift = 112;
                break;
            case 51:
                shift = 154;
                break;
            case 52:
                shift = 228;
                break;
            case 53:
                shift = 58;
                break;
            case 54:
                shift = 111;
                break;
            case 55:
                shift = 249;
                break;
            case 56:
                shift = 101;
                break;
            case 57:
                shift = 172;
                break;
            case 58:
                shift = 10;
                break;
            case 59:
                shift = 141;
                break;
            case 60:
                shift = 173;
                break;
            case 61:
                shift = 220;
                break;
            case 62:
                shift = 137;
                break;
            case 63:
                shift = 100;
                break;
            case 64:
                shift = 223;
                break;
            case 65:
                shift = 61;
                break;
            case 66:
                shift = 49;
                break;
            case 67:
                shift = 150;
                break;
            case 68:
                shift = 80;
                break;
            case 69:
                shift = 186;
                break;
            case 70:
                shift = 65;
                break;
            case 71:
                shift = 188;
                break;
            case 72:
                shift = 42;
                break;
            case 73:
                shift = 179;
                break;
            case 74:
                shift = 180;
                break;
            case 75:
                shift = 184;
                break;
            case 76:
                shift = 164;
                break;
            case 77:
                shift = 36;
                break;
            case 78:
                shift = 131;
                break;
            case 79:
                shift = 200;
                break;
            case 80:
                shift = 94;
                break;
            case 81:
                shift = 240;
                break;
            case 82:
                shift = 214;
                break;
            case 83:
                shift = 87;
                break;
            case 84:
                shift = 115;
                break;
            case 85:
                shift = 215;
                break;
            case 86:
                shift = 52;
                break;
            case 87:
                shift = 77;
                break;
            case 88:
                shift = 19;
                break;
            case 89:
                shift = 238;
                break;
            case 90:
                shift = 126;
                break;
            case 91:
                shift = 110;
                break;
            case 92:
                shift = 50;
                break;
            case 93:
                shift = 86;
                break;
            case 94:
                shift = 201;
                break;
            case 95:
                shift = 128;
                break;
            case 96:
                shift = 34;
                break;
            case 97:
                shift = 205;
                break;
            case 98:
                shift = 245;
                break;
            case 99:
                shift = 142;
                break;
            case 100:
                shift = 26;
                break;
            case 101:
                shift = 99;
                break;
            case 102:
                shift = 21;
                break;
            case 103:
                shift = 41;
                break;
            case 104:
                shift = 106;
                break;
            case 105:
                shift = 108;
                break;
            case 106:
                shift = 6;
                break;
            case 107:
                shift = 96;
                break;
            case 108:
                shift = 239;
                break;
            case 109:
                shift = 147;
                break;
            case 110:
                shift = 121;
                break;
            case 111:
                shift = 60;
                break;
            case 112:
                shift = 107;
                break;
            case 113:
                shift = 15;
                break;
            case 114:
                shift = 92;
                break;
            case 115:
                shift = 225;
                break;
            case 116:
                shift = 185;
                break;
            case 117:
                shift = 149;
                break;
            case 118:
                shift = 236;
                break;
            case 119:
                shift = 242;
                break;
            case 120:
                shift = 109;
                break;
            case 121:
                shift = 246;
                break;
            case 122:
                shift = 250;
                break;
            case 123:
                shift = 75;
                break;
            case 124:
                shift = 210;
                break;
            case 125:
                shift = 71;
                break;
            case 126:
                shift = 48;
                break;
            case 127:
                shift = 3;
                break;
            case 128:
                shift = 196;
                break;
            case 129:
                shift = 125;
                break;
            case 130:
                shift = 158;
                break;
            case 131:
                shift = 22;
                break;
            case 132:
                shift = 89;
                break;
            case 133:
                shift = 166;
                break;
            case 134:
                shift = 218;
                break;
            case 135:
                shift = 44;
                break;
            case 136:
                shift = 28;
                break;
            case 137:
                shift = 143;
                break;
            case 138:
                shift = 120;
                break;
            case 139:
                shift = 251;
                break;
            case 140:
                shift = 64;
                break;
            case 141:
                shift = 222;
                break;
            case 142:
                shift = 169;
                break;
            case 143:
                shift = 136;
                break;
            case 144:
                shift = 244;
                break;
            case 145:
                shift = 216;
                break;
            case 146:
                shift = 81;
                break;
            case 147:
                shift = 241;
                break;
            case 148:
                shift = 4;
                break;
            case 149:
                shift = 217;
                break;
            case 150:
                shift = 204;
                break;
            case 151:
                shift = 90;
                break;
            case 152:
                shift = 170;
                break;
            case 153:
                shift = 31;
                break;
            case 154:
                shift = 176;
                break;
            case 155:
                shift = 140;
                break;
            case 156:
                shift = 2;
                break;
            case 157:
                shift = 197;
                break;
            case 158:
                shift = 66;
                break;
            case 159:
                shift = 165;
                break;
            case 160:
                shift = 199;
                break;
            case 161:
                shift = 203;
                break;
            case 162:
                shift = 27;
                break;
            case 163:
                shift = 122;
                break;
            case 164:
                shift = 148;
                break;
            case 165:
                shift = 190;
                break;
            case 166:
                shift = 40;
                break;
            case 167:
                shift = 212;
                break;
            case 168:
                shift = 83;
                break;
            case 169:
                shift = 183;
                break;
            case 170:
                shift = 129;
                break;
            case 171:
                shift = 29;
                break;
            case 172:
                shift = 79;
                break;
            case 173:
                shift = 117;
                break;
            case 174:
                shift = 132;
                break;
            case 175:
                shift = 98;
                break;
            case 176:
                shift = 243;
                break;
            case 177:
                shift = 119;
                break;
            case 178:
                shift = 235;
                break;
            case 179:
                shift = 78;
                break;
            case 180:
                shift = 24;
                break;
            case 181:
                shift = 9;
                break;
            case 182:
                shift = 13;
                break;
            case 183:
                shift = 130;
                break;
            case 184:
                shift = 57;
                break;
            case 185:
                shift = 171;
                break;
            case 186:
                shift = 162;
                break;
            case 187:
                shift = 253;
                break;
            case 188:
                shift = 211;
                break;
            case 189:
                shift = 25;
                break;
            case 190:
                shift = 208;
                break;
            case 191:
                shift = 37;
                break;
            case 192:
                shift = 118;
                break;
            case 193:
                shift = 187;
                break;
            case 194:
                shift = 233;
                break;
            case 195:
                shift = 53;
                break;
            case 196:
                shift = 156;
                break;
            case 197:
                shift = 231;
                break;
            case 198:
                shift = 157;
                break;
            case 199:
                shift = 59;
                break;
            case 200:
                shift = 95;
                break;
            case 201:
                shift = 219;
                break;
            case 202:
                shift = 174;
                break;
            case 203:
                shift = 103;
                break;
            case 204:
                shift = 5;
                break;
            case 205:
                shift = 133;
                break;
            case 206:
                shift = 168;
                break;
            case 207:
                shift = 38;
                break;
            case 208:
                shift = 247;
                break;
            case 209:
                shift = 145;
                break;
            case 210:
                shift = 39;
                break;
            case 211:
                shift = 33;
                break;
            case 212:
                shift = 46;
                break;
            case 213:
                shift = 230;
                break;
            case 214:
                shift = 12;
                break;
            case 215:
                shift = 123;
                break;
            case 216:
                shift = 198;
                break;
            case 217:
                shift = 1;
                break;
            case 218:
                shift = 224;
                break;
            case 219:
                shift = 88;
                break;
            case 220:
                shift = 82;
                break;
            case 221:
                shift = 124;
                break;
            case 222:
                shift = 43;
                break;
            case 223:
                shift = 209;
                break;
            case 224:
                shift = 248;
                break;
            case 225:
                shift = 0;
                break;
            case 226:
                shift = 23;
                break;
            case 227:
                shift = 175;
                break;
            case 228:
                shift = 152;
                break;
            case 229:
                shift = 84;
                break;
            case 230:
                shift = 54;
                break;
            case 231:
                shift = 55;
                break;
            case 232:
                shift = 105;
                break;
            case 233:
                shift = 163;
                break;
            case 234:
                shift = 97;
                break;
            case 235:
                shift = 144;
                break;
            case 236:
                shift = 255;
                break;
            case 237:
                shift = 226;
                break;
            case 238:
                shift = 134;
                break;
            case 239:
                shift = 177;
                break;
            case 240:
                shift = 182;
                break;
            case 241:
                shift = 68;
                break;
            case 242:
                shift = 47;
                break;
            case 243:
                shift = 194;
                break;
            case 244:
                shift = 221;
                break;
            case 245:
                shift = 8;
                break;
            case 246:
                shift = 113;
                break;
            case 247:
                shift = 146;
                break;
            case 248:
                shift = 202;
                break;
            case 249:
                shift = 181;
                break;
            case 250:
                shift = 193;
                break;
            case 251:
                shift = 191;
                break;
            case 252:
                shift = 155;
                break;
            case 253:
                shift = 74;
                break;
            case 254:
                shift = 252;
                break;
            default:
                shift = 67;
            }

            int mixed = mask ^ key;
            int lo = (mixed & 0xff) - shift;
            if (lo < 0) {
                lo += 256;
            }

            int hi = ((mixed & 0xffff) >>> 8) - shift;
            if (hi < 0) {
                hi += 256;
            }

            for (int k = 0; k < chars.length; ++k) {
                if (k % 2 == 0) {
                    chars[k] = (char) (chars[k] ^ lo);
                    lo = ((lo >>> 3 | lo << 5) ^ chars[k]) & 0xff;
                } else {
                    chars[k] = (char) (chars[k] ^ hi);
                    hi = ((hi >>> 3 | hi << 5) ^ chars[k]) & 0xff;
                }
            }

            cache[slot] = new String(chars).intern();
        }

        return cache[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Unpacks the encrypted string table: two packed strings of length-prefixed segments, each XOR-masked
    static {
        String[] decoded = new String[38];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0006';
        int offset = -1;
        int salt = 119;
        boolean secondPart = false;

        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 54;
                    break;
                case 4:
                    mask = 61;
                    break;
                case 5:
                    mask = 84;
                    break;
                default:
                    mask = 114;
                }
                chars[k] = (char) (chars[k] ^ (salt ^ mask));
                k++;
            } while (k < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = '\n';
            offset = -1;
            salt = 32;
            secondPart = true;
        }
        strings = decoded;
        cache = new String[38];
    }
}
