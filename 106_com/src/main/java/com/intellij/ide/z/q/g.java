package com.intellij.ide.z.q;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.z.W.kp;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class g extends JPanel implements Disposable {
    private static final Logger q;
    private final s z;
    private P e;
    private i d;
    private final String W;
    private final Runnable T;
    @Nullable
    private final Y D;
    private static final String[] a;
    private static final String[] b;

    // Unpacks the packed string table.
    static {
        String[] decoded = new String[39];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\r';
        int offset = -1;
        outer: while (true) {
            int seed = 25;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorSeed = seed;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (limit <= pos) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    a = decoded;
                                    b = new String[39];
                                    q = Logger.getInstance(g.class);
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 71;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int step = xorSeed;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char ch = target[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 45;
                                break;
                            case 1:
                                mask = 117;
                                break;
                            case 2:
                                mask = 111;
                                break;
                            case 3:
                                mask = 100;
                                break;
                            case 4:
                                mask = 5;
                                break;
                            case 5:
                                mask = 27;
                                break;
                            default:
                                mask = 98;
                                break;
                        }
                        target[index] = (char) (ch ^ (step ^ mask));
                        pos++;
                        if (xorSeed != 0) {
                            checkEnd = 1;
                            break;
                        }
                        step = xorSeed;
                        target = buffer;
                        index = xorSeed;
                    }
                }
            }
        }
    }

    public g(@NotNull long l, @NotNull s host, @NotNull Runnable onAccept, @NotNull @NlsSafe e action,
            @NotNull @NlsSafe String title) {
        super();
        long consentKey = l ^ 0x44089c408a35L;
        long infoKey = l ^ 0x2e93d3db10f4L;
        long listenerKey = l ^ 0x1034e11904faL;
        long layoutKey = l ^ 0x182c9775be8eL;
        int layoutKeyHigh = (int) (layoutKey >>> 32);
        int layoutKeyMid = (int) (layoutKey << 32 >>> 48);
        int layoutKeyLow = (int) (layoutKey << 48 >>> 48);
        U.z_3();
        if (host == null) {
            z(2);
        }
        if (onAccept == null) {
            z(3);
        }
        if (title == null) {
            z(4);
        }
        try {
            W = title;
            z = host;
            T = onAccept;
            Object source = action;
            Consent consent;
            consentResolved: {
                InvocationTargetException failure;
                if (l >= 0L) {
                    if (source == (e) kp.c(2025398360964586377L, l).get(null)) {
                        consent = null;
                        break consentResolved;
                    }
                    Object[] consentArgs = kp.a(consentKey);
                    Method consentMethod = kp.d(2144138420626284824L, l);
                    try {
                        source = consentMethod.invoke(null, consentArgs);
                    } catch (InvocationTargetException ex) {
                        failure = ex;
                        throw failure.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    consent = (Consent) source;
                    break consentResolved;
                } catch (InvocationTargetException ex) {
                    failure = ex;
                }
                throw failure.getTargetException();
            }
            Consent resolvedConsent = consent;
            Y info;
            try {
                info = resolvedConsent != null ? new Y(infoKey, resolvedConsent) : null;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            try {
                D = info;
                Object fieldValue = kp.c(2023891907846591055L, l).get(this);
                Object[] listenerArgs = kp.a(new V(this), listenerKey);
                Method listenerMethod = kp.d(2144318449113058704L, l);
                try {
                    listenerMethod.invoke(fieldValue, listenerArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] layoutArgs = kp.a(action, layoutKeyHigh, layoutKeyMid, (short) layoutKeyLow);
                Method layoutMethod = kp.d(2025623909376019467L, l);
                try {
                    layoutMethod.invoke(this, layoutArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                setBackground(JBColor.background());
                Object[] hostArgs = kp.a(new o(this), listenerKey);
                Method hostMethod = kp.d(2144318449113058704L, l);
                try {
                    hostMethod.invoke(host, hostArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                int flowState = com.intellij.ide.z.C.z();
                if (l >= 0L) {
                    if (flowState != 0) {
                        return;
                    }
                    flowState = 4;
                }
                U.z(new int[flowState]);
                return;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void dispose() {
        try {
            long l = 41852833114063L;
            long checkKey = l ^ 0x4d38ffe1d687L;
            long pendingKey = l ^ 0xa9796bad5f6L;
            long disposeKey = l ^ 0xa9796bad5f6L;
            int[] flow = U.z_3();
            P task;
            taskResolved: {
                boolean active;
                taskChecked: {
                    pendingHandled: {
                        IllegalArgumentException error;
                        try {
                            Object[] checkArgs = kp.a(kp.c(2628344075185442894L, l).get(this), checkKey);
                            Method checkMethod = kp.d(2628964073827061365L, l);
                            try {
                                active = (Boolean) checkMethod.invoke(null, checkArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (flow != null) {
                                break taskChecked;
                            }
                            if (!active) {
                                break pendingHandled;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw a(ex);
                            } catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                                throw a(error);
                            }
                        }
                        try {
                            Object pending = kp.c(2628344075185442894L, l).get(this);
                            Object[] pendingArgs = kp.a(pendingKey);
                            Method pendingMethod = kp.d(2627902069803726238L, l);
                            try {
                                pendingMethod.invoke(pending, pendingArgs);
                                break pendingHandled;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            error = ex;
                        }
                        throw a(error);
                    }
                    try {
                        task = (P) kp.c(2628483505569214647L, l).get(this);
                        if (flow != null) {
                            break taskResolved;
                        }
                        Object[] checkArgs = kp.a(task, checkKey);
                        Method checkMethod = kp.d(2628964073827061365L, l);
                        try {
                            active = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        throw a(ex);
                    }
                }
                try {
                    if (!active) {
                        return;
                    }
                    task = (P) kp.c(2628483505569214647L, l).get(this);
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
            }
            Object[] disposeArgs = kp.a(disposeKey);
            Method disposeMethod = kp.d(2626235190791401434L, l);
            P target = task;
            try {
                disposeMethod.invoke(target, disposeArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void z(e action, int keyHigh, int keyMid, short keyLow) {
        try {
            long l = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long headerKey = l ^ 0x56aaaa761e48L;
            long titleKey = l ^ 0x1fa6cde6c5ddL;
            long listenKey = l ^ 0x74f8d2a62683L;
            long firstCardKey = l ^ 0x488a1899cc6fL;
            int firstCardKeyHigh = (int) (firstCardKey >>> 32);
            int firstCardKeyMid = (int) (firstCardKey << 32 >>> 48);
            int firstCardKeyLow = (int) (firstCardKey << 48 >>> 48);
            long secondCardKey = l ^ 0x13a5d6ed9ef4L;
            int secondCardKeyHigh = (int) (secondCardKey >>> 32);
            int secondCardKeyMid = (int) (secondCardKey << 32 >>> 48);
            int secondCardKeyLow = (int) (secondCardKey << 48 >>> 48);
            long thirdCardKey = l ^ 0x30c2d3d40a3cL;
            long cardKey = l ^ 0x6298bf75c811L;
            long subscribeKey = l ^ 0x818766cba74L;
            int[] flow = U.z_3();
            setLayout(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.fill = 0;
            int[] flowState = flow;
            constraints.anchor = 10;
            constraints.weightx = 1.0;
            constraints.insets = JBInsets.emptyInsets();
            constraints.fill = 2;
            Object[] headerArgs = kp.a(headerKey);
            Method headerMethod = kp.d(-6730924232922504518L, l);
            JComponent header;
            try {
                header = (JComponent) headerMethod.invoke(this, headerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            add(header, constraints);
            constraints.fill = 0;
            Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
            Icon successIcon = AllIcons.General.SuccessLogin;
            JLabel iconLabel = new JLabel();
            Object titleValue;
            InvocationTargetException failure;
            titleResolved: {
                titleLookup: {
                    iconAdded: {
                        IllegalArgumentException error;
                        try {
                            titleValue = flowState;
                            if (keyLow > 0) {
                                break titleResolved;
                            }
                            if (titleValue != null) {
                                break titleLookup;
                            }
                            if (appIcon == null) {
                                break iconAdded;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw a(ex);
                            } catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                                throw a(error);
                            }
                        }
                        try {
                            constraints.gridy++;
                            constraints.insets = JBUI.insetsBottom(24);
                            iconLabel.setIcon(appIcon);
                            add(iconLabel, constraints);
                            break iconAdded;
                        } catch (IllegalArgumentException ex) {
                            error = ex;
                        }
                        throw a(error);
                    }
                    constraints.gridy++;
                    constraints.insets = JBInsets.emptyInsets();
                }
                Object[] titleArgs = kp.a(kp.c(-6731005905256438773L, l).get(this), titleKey);
                Method titleMethod = kp.d(-6731125381753153358L, l);
                try {
                    titleValue = titleMethod.invoke(action, titleArgs);
                } catch (InvocationTargetException ex) {
                    failure = ex;
                    throw failure.getTargetException();
                }
            }
            String title;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                title = (String) titleValue;
            } catch (InvocationTargetException ex) {
                failure = ex;
                throw failure.getTargetException();
            }
            String titleText = title;
            JLabel titleLabel = new JLabel(titleText);
            titleLabel.setFont(JBFont.h1());
            add(titleLabel, constraints);
            Object stateSource = kp.c(-6730534144481268543L, l).get(this);
            Object[] stateArgs = kp.a((m) state -> {
                try {
                    long lambdaKey = 133379013555379L;
                    Icon stateIcon;
                    try {
                        stateIcon = state == (U) kp.c(3905811718556353850L, lambdaKey).get(null) ? successIcon : appIcon;
                    } catch (IllegalArgumentException ex) {
                        throw a(ex);
                    }
                    String text;
                    try {
                        iconLabel.setIcon(stateIcon);
                        text = state == (U) kp.c(3905811718556353850L, lambdaKey).get(null)
                                ? IdeBundle.message(a(-1195751610 + -(char) -11939, 1195751610 + (char) -11968,
                                (int) lambdaKey), new Object[]{(String) kp.c(3966471483520102806L, lambdaKey).get(this)})
                                : titleText;
                    } catch (IllegalArgumentException ex) {
                        throw a(ex);
                    }
                    titleLabel.setText(text);
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, listenKey);
            Method stateMethod = kp.d(-6678262092126152532L, l);
            try {
                stateMethod.invoke(stateSource, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstCardArgs = kp.a(firstCardKeyHigh, firstCardKeyMid, (short) firstCardKeyLow);
            Method firstCardMethod = kp.d(-6730778238584182794L, l);
            JComponent firstCreated;
            try {
                firstCreated = (JComponent) firstCardMethod.invoke(this, firstCardArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JComponent firstCard = firstCreated;
            Object[] secondCardArgs = kp.a(secondCardKeyHigh, secondCardKeyMid, (short) secondCardKeyLow);
            Method secondCardMethod = kp.d(-6730881763726984997L, l);
            JComponent secondCreated;
            try {
                secondCreated = (JComponent) secondCardMethod.invoke(this, secondCardArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JComponent secondCard = secondCreated;
            Object[] thirdCardArgs = kp.a(thirdCardKey);
            Method thirdCardMethod = kp.d(-6730635273528485974L, l);
            JComponent thirdCreated;
            try {
                thirdCreated = (JComponent) thirdCardMethod.invoke(this, thirdCardArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JComponent thirdCard = thirdCreated;
            CardLayout layout = new CardLayout();
            JPanel cards = new JPanel(layout);
            switcherAdded: {
                switcherNeeded: {
                    int[] flowCheck;
                    flowChecked: {
                        policyAdded: {
                            IllegalArgumentException error;
                            try {
                                cards.setOpaque(false);
                                cards.add(((U) kp.c(-6653715644359052312L, l).get(null)).name(), firstCard);
                                cards.add(((U) kp.c(-6653736301318074201L, l).get(null)).name(), secondCard);
                                cards.add(a(-1770624630 + -(char) -30434, -1770624630 + -(char) -21951, (int) l),
                                        thirdCard);
                                Object[] cardArgs = kp.a(kp.c(-6730534144481268543L, l).get(this), cardKey);
                                Method cardMethod = kp.d(-6730743322388135734L, l);
                                String cardName;
                                try {
                                    cardName = (String) cardMethod.invoke(action, cardArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                layout.show(cards, cardName);
                                flowCheck = flowState;
                                if (keyLow >= 0) {
                                    break flowChecked;
                                }
                                if (flowCheck != null) {
                                    break policyAdded;
                                }
                                if (action != (e) kp.c(-6679116407498935538L, l).get(null)) {
                                    break switcherNeeded;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw a(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    error = rethrown;
                                    throw a(error);
                                }
                            }
                            try {
                                Object policySource = kp.c(-6730534144481268543L, l).get(this);
                                Object[] policyArgs = kp.a(new K(this), subscribeKey);
                                Method policyMethod = kp.d(-6679895530299526370L, l);
                                try {
                                    policyMethod.invoke(policySource, policyArgs);
                                    break policyAdded;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (IllegalArgumentException ex) {
                                error = ex;
                            }
                            throw a(error);
                        }
                        flowCheck = flowState;
                    }
                    if (flowCheck == null) {
                        break switcherAdded;
                    }
                }
                q switcher = new q(this, layout, cards);
                Object switcherSource = kp.c(-6730534144481268543L, l).get(this);
                Object[] switcherArgs = kp.a(switcher, subscribeKey);
                Method switcherMethod = kp.d(-6679895530299526370L, l);
                try {
                    switcherMethod.invoke(switcherSource, switcherArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object listenSource = kp.c(-6730534144481268543L, l).get(this);
                Object[] listenArgs = kp.a(switcher, listenKey);
                Method listenMethod = kp.d(-6678262092126152532L, l);
                try {
                    listenMethod.invoke(listenSource, listenArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            constraints.gridy++;
            constraints.fill = 1;
            constraints.weighty = 1.0;
            add(cards, constraints);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private JComponent z(long l) {
        try {
            long listenerKey = l ^ 0x5eb2dc1aa43cL;
            JBBox box = JBBox.createHorizontalBox();
            box.setMinimumSize(new Dimension(0, 75));
            box.setPreferredSize(new Dimension(0, 75));
            box.setOpaque(false);
            ActionLink link = new ActionLink(IdeBundle.message(a(1006879740 + 14889, 1006879740 - 17325, (int) l),
                    new Object[0]), event -> {
                try {
                    long lambdaKey = 109629666040016L;
                    long checkKey = lambdaKey ^ 0x89d45ece998L;
                    long actionKey = lambdaKey ^ 0x4f322cb7eae9L;
                    int[] flow = U.z_3();
                    P task;
                    taskResolved: {
                        IllegalArgumentException error;
                        try {
                            task = (P) kp.c(1974118666771369896L, lambdaKey).get(this);
                            if (flow != null) {
                                break taskResolved;
                            }
                            Object[] checkArgs = kp.a(task, checkKey);
                            Method checkMethod = kp.d(1973897428515221866L, lambdaKey);
                            boolean active;
                            try {
                                active = (Boolean) checkMethod.invoke(null, checkArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (!active) {
                                return;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw a(ex);
                            } catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                                throw a(error);
                            }
                        }
                        try {
                            task = (P) kp.c(1974118666771369896L, lambdaKey).get(this);
                            break taskResolved;
                        } catch (IllegalArgumentException ex) {
                            error = ex;
                        }
                        throw a(error);
                    }
                    Object[] actionArgs = kp.a(actionKey);
                    Method actionMethod = kp.d(1976243887664877765L, lambdaKey);
                    P target = task;
                    try {
                        actionMethod.invoke(target, actionArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            link.setVisible(false);
            link.setBorder(JBUI.Borders.empty(12));
            link.setAlignmentX(0.0F);
            link.setAlignmentY(0.0F);
            Object source = kp.c(-4841369111206792567L, l).get(this);
            Object[] handlerArgs = kp.a(new E(this, link), listenerKey);
            Method handlerMethod = kp.d(-4826617715891311274L, l);
            try {
                handlerMethod.invoke(source, handlerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            box.add(link);
            return box;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private JComponent q(int keyHigh, int keyMid, short keyLow) {
        try {
            long l = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long buttonKey = l ^ 0x732ec411b0e5L;
            long hintKey = l ^ 0x4869ac2d22c7L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            int[] flow = U.z_3();
            constraints.gridy = 0;
            constraints.fill = 0;
            constraints.anchor = 10;
            constraints.weightx = 1.0;
            constraints.insets = JBUI.insetsTop(22);
            int[] flowState = flow;
            Object buttonValue;
            InvocationTargetException failure;
            buttonReady: {
                spacing: {
                    JPanel target;
                    strutTarget: {
                        IllegalArgumentException error;
                        noInfo: {
                            IllegalArgumentException pending;
                            wrapError: {
                                try {
                                    target = this;
                                    if (flowState != null) {
                                        break strutTarget;
                                    }
                                    if ((Y) kp.c(4350490397965770170L, l).get(target) == null) {
                                        break noInfo;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw a(ex);
                                    } catch (IllegalArgumentException rethrown) {
                                        pending = rethrown;
                                        break wrapError;
                                    }
                                }
                                try {
                                    try {
                                        panel.add((Y) kp.c(4350490397965770170L, l).get(this), constraints);
                                        buttonValue = flowState;
                                        if (keyHigh >= 0) {
                                            if (buttonValue != null) {
                                                break noInfo;
                                            }
                                            break spacing;
                                        }
                                        break buttonReady;
                                    } catch (IllegalArgumentException ex) {
                                        pending = ex;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    error = ex;
                                    throw a(error);
                                }
                            }
                            try {
                                throw a(pending);
                            } catch (IllegalArgumentException ex) {
                                error = ex;
                                throw a(error);
                            }
                        }
                        try {
                            target = panel;
                            break strutTarget;
                        } catch (IllegalArgumentException ex) {
                            error = ex;
                        }
                        throw a(error);
                    }
                    target.add(Box.createVerticalStrut(40), constraints);
                }
                constraints.gridy++;
                constraints.insets = JBUI.insetsTop(26);
                Object[] buttonArgs = kp.a(IdeBundle.message(a(1083686760 + (char) -16590, -1083686760 + -(char) -17795,
                        (int) l), new Object[0]), buttonKey, (ActionListener) event -> {
                    try {
                        long lambdaKey = 133275944907149L;
                        Object[] acceptArgs = kp.a(lambdaKey ^ 0xaa13e1db1c4L);
                        Method acceptMethod = kp.d(8228755372501648391L, lambdaKey);
                        try {
                            acceptMethod.invoke(this, acceptArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Method buttonMethod = kp.d(4350604500720096630L, l);
                try {
                    buttonValue = buttonMethod.invoke(null, buttonArgs);
                } catch (InvocationTargetException ex) {
                    failure = ex;
                    throw failure.getTargetException();
                }
            }
            JButton created;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                created = (JButton) buttonValue;
            } catch (InvocationTargetException ex) {
                failure = ex;
                throw failure.getTargetException();
            }
            JButton button = created;
            button.setPreferredSize(new JBDimension(121, 38));
            button.setMinimumSize(new JBDimension(121, 38));
            panel.add(button, constraints);
            constraints.gridy++;
            constraints.weighty = 1.0;
            constraints.insets = JBInsets.emptyInsets();
            panel.add(Box.createGlue(), constraints);
            constraints.gridy++;
            constraints.weighty = 0.0;
            constraints.anchor = 17;
            constraints.insets = JBUI.insets(0, 20, 20, 0);
            com.intellij.ide.z.D.R hint = new com.intellij.ide.z.D.R((s) kp.c(4353931350842274357L, l).get(this), hintKey);
            hint.setOpaque(false);
            panel.add(hint, constraints);
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    void z_3(long l) {
        try {
            long notifyKey = l ^ 0x230b75ac098bL;
            int[] flow = U.z_3();
            g panel;
            runCallback: {
                infoHandled: {
                    IllegalArgumentException error;
                    try {
                        panel = this;
                        if (flow != null) {
                            break runCallback;
                        }
                        if ((Y) kp.c(-4327106513347763671L, l).get(panel) == null) {
                            break infoHandled;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalArgumentException rethrown) {
                            error = rethrown;
                            throw a(error);
                        }
                    }
                    try {
                        Object info = kp.c(-4327106513347763671L, l).get(this);
                        Object[] notifyArgs = kp.a(notifyKey);
                        Method notifyMethod = kp.d(-4327396068130691842L, l);
                        try {
                            notifyMethod.invoke(info, notifyArgs);
                            break infoHandled;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        error = ex;
                    }
                    throw a(error);
                }
                panel = this;
            }
            ((Runnable) kp.c(-4327127674346109726L, l).get(panel)).run();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private JComponent W(long l) {
        try {
            long buttonKey = l ^ 0x5049c128242dL;
            long listenerKey = l ^ 0x38daa5b8b048L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0)
                    .setDefaultInsets(JBInsets.emptyInsets());
            JEditorPane pane = new JEditorPane();
            pane.setEditable(false);
            pane.setContentType(a(1168226910 + 12277, 1168226910 + 7989, (int) l));
            pane.setOpaque(false);
            pane.addHyperlinkListener(new T(this, pane));
            pane.setAlignmentX(0.5F);
            JBTextField field = new JBTextField();
            Object[] fieldArgs = kp.a(field);
            Method fieldMethod = kp.d(-6293506262860985849L, l);
            try {
                fieldMethod.invoke(null, fieldArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            field.setAlignmentX(0.5F);
            field.getEmptyText()
                    .setText(IdeBundle.message(a(1168226910 + 12278, 1168226910 - 3033, (int) l), new Object[0]));
            field.setOpaque(false);
            field.addKeyListener(new u(this, field));
            field.getDocument().addDocumentListener(new k(this, field));
            Object[] buttonArgs = kp.a(IdeBundle.message(a(1168226910 + 12279, -1168226910 - -12079, (int) l), new Object[0]),
                    buttonKey, (ActionListener) event -> {
                try {
                    long lambdaKey = 127591160351793L;
                    Object[] submitArgs = kp.a(lambdaKey ^ 0x565678042c21L, field);
                    Method submitMethod = kp.d(1121259274243583539L, lambdaKey);
                    try {
                        submitMethod.invoke(this, submitArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method buttonMethod = kp.d(-6293691585597374018L, l);
            JButton created;
            try {
                created = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JButton button = created;
            button.setPreferredSize(new JBDimension(121, 38));
            button.setMinimumSize(new JBDimension(121, 38));
            Object stateSource = kp.c(-6294794118067755267L, l).get(this);
            Object[] stateArgs = kp.a(new R(this, pane, field, button), listenerKey);
            Method stateMethod = kp.d(-6237469356573132510L, l);
            try {
                stateMethod.invoke(stateSource, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object fieldSource = kp.c(-6294794118067755267L, l).get(this);
            Object[] fieldListenerArgs = kp.a(new S(this, field), listenerKey);
            Method fieldListenerMethod = kp.d(-6237469356573132510L, l);
            try {
                fieldListenerMethod.invoke(fieldSource, fieldListenerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            panel.add(pane, bag.nextLine().next().insets(20, 120, 0, 120));
            panel.add(field, bag.nextLine().next().insets(22, 150, 0, 150));
            panel.add(button, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
            panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void z(long l, JTextComponent component) {
        try {
            long checkKey = l ^ 0x4975396fd158L;
            long hintKey = l ^ 0x67631d6993b3L;
            int hintKeyHigh = (int) (hintKey >>> 32);
            int hintKeyMid = (int) (hintKey << 32 >>> 48);
            int hintKeyLow = (int) (hintKey << 48 >>> 48);
            long valueKey = l ^ 0x6b0943b7602fL;
            long serviceKey = l ^ 0x3c2bb4487be6L;
            long startKey = l ^ 0x476e6e707960L;
            int[] flow = U.z_3();
            P task;
            taskResolved: {
                ready: {
                    IllegalArgumentException error;
                    try {
                        task = (P) kp.c(2568524719420815208L, l).get(this);
                        if (flow != null) {
                            break taskResolved;
                        }
                        Object[] checkArgs = kp.a(task, checkKey);
                        Method checkMethod = kp.d(2568442294893529514L, l);
                        boolean accepted;
                        try {
                            accepted = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (accepted) {
                            break ready;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalArgumentException rethrown) {
                            error = rethrown;
                            throw a(error);
                        }
                    }
                    try {
                        Object[] hintArgs = kp.a(hintKeyHigh, component, hintKeyMid,
                                IdeBundle.message(a(1506649650 + (char) -17630, 1506649650 + (char) -22975, (int) l),
                                new Object[0]), (short) hintKeyLow);
                        Method hintMethod = kp.d(2568597666456566517L, l);
                        try {
                            hintMethod.invoke(null, hintArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        error = ex;
                    }
                    throw a(error);
                }
                task = (P) kp.c(2568524719420815208L, l).get(this);
            }
            Object[] valueArgs = kp.a(valueKey, component.getText().trim());
            Method valueMethod = kp.d(2568666135838341758L, l);
            P target = task;
            try {
                valueMethod.invoke(target, valueArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] serviceArgs = kp.a(serviceKey);
            Method serviceMethod = kp.d(2430039849876310242L, l);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] startArgs = kp.a(startKey);
            Method startMethod = kp.d(2568675712343555077L, l);
            try {
                startMethod.invoke(service, startArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void z(int keyHigh, @Nls @Nullable JComponent component, int keyMid, @Nls @Nullable String text,
            short keyLow) {
        try {
            long l = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            int[] flow = U.z_3();
            String propertyKey;
            String propertyValue;
            resolved: {
                try {
                    propertyKey = a(1151843160 + 14222, 1151843160 + 12623, (int) l);
                    propertyValue = text;
                    if (flow != null) {
                        break resolved;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                propertyValue = propertyValue != null ? a(1151843160 + 14225, 1151843160 + 1861, (int) l) : null;
            }
            component.putClientProperty(propertyKey, propertyValue);
            component.putClientProperty(a(1151843160 + 14224, -1151843160 - 3684, (int) l), text);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private JComponent T(int keyHigh, int keyMid, short keyLow) {
        try {
            long l = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long contentKey = l ^ 0x1a19757619b9L;
            long listenerKey = l ^ 0x40926ef5761bL;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0)
                    .setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
            Object[] contentArgs = kp.a(contentKey);
            Method contentMethod = kp.d(7996488994443125453L, l);
            JComponent created;
            try {
                created = (JComponent) contentMethod.invoke(this, contentArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JComponent content = created;
            JLabel label = new JLabel(IdeBundle.message(a(-1897107180 - 17675, 1897107180 - 247, (int) l),
                    new Object[0]));
            label.setForeground((Color) kp.c(7995791278192610716L, l).get(null));
            ActionLink openLink = new ActionLink(IdeBundle.message(a(-1897107180 - 17676, 1897107180 + 20172, (int) l),
                    new Object[0]), event -> {
                try {
                    long lambdaKey = 14372762566893L;
                    ExecutorService executor = AppExecutorUtil.getAppExecutorService();
                    Object[] taskArgs = kp.a((Runnable) () -> {
                        try {
                            long innerKey = 126241707518239L;
                            long urlKey = innerKey ^ 0x7dbb9176887L;
                            try {
                                Object[] urlArgs = kp.a(urlKey);
                                Method urlMethod = kp.d(-1475559542078926280L, innerKey);
                                String url;
                                try {
                                    url = (String) urlMethod.invoke(null, urlArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                BrowserUtil.browse(url);
                            } catch (IOException ex) {
                                ((Logger) kp.c(-1539488477656002175L, innerKey).get(null))
                                        .error(a(-266203170 - 26516, 266203170 + 23123, (int) innerKey), ex);
                            }
                        } catch (Throwable thrown) {
                            throw rethrow$(thrown);
                        }
                    });
                    Method executeMethod = kp.d(4728247396912210754L, lambdaKey);
                    try {
                        executeMethod.invoke(executor, taskArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            ActionLink browseLink = new ActionLink(IdeBundle.message(a(-1897107180 - 17669, -1897107180 - 763, (int) l),
                    new Object[0]),
                    event -> BrowserUtil.browse(a(-2031453930 - -7894, 2031453930 - 7032, (int) 49699330119352L)));
            JLabel progressLabel = new JLabel(IdeBundle.message(a(-1897107180 - 17670, 1897107180 + 18513, (int) l),
                    new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
            ActionLink progressLink = new ActionLink(IdeBundle.message(a(-1897107180 - 17671, -1897107180 - 454, (int) l),
                    new Object[0]), event -> {
                try {
                    long lambdaKey = 64841437591575L;
                    long checkKey = lambdaKey ^ 0x51d1727b495fL;
                    long taskKey = lambdaKey ^ 0x167e1b204a2eL;
                    long serviceKey = lambdaKey ^ 0x248fff5ce3e1L;
                    long eventKey = lambdaKey ^ 0x3afffb85fd98L;
                    int eventKeyHigh = (int) (eventKey >>> 32);
                    int eventKeyMid = (int) (eventKey << 32 >>> 48);
                    int eventKeyLow = (int) (eventKey << 48 >>> 48);
                    long updateKey = lambdaKey ^ 0x3ec3a2ac9d35L;
                    int[] flow = U.z_3();
                    g owner;
                    update: {
                        serviceCall: {
                            IllegalArgumentException error;
                            try {
                                owner = this;
                                if (flow != null) {
                                    break update;
                                }
                                Object[] checkArgs = kp.a(kp.c(-4926412514747166826L, lambdaKey).get(owner), checkKey);
                                Method checkMethod = kp.d(-4925838424912211539L, lambdaKey);
                                boolean active;
                                try {
                                    active = (Boolean) checkMethod.invoke(null, checkArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (!active) {
                                    break serviceCall;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw a(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    error = rethrown;
                                    throw a(error);
                                }
                            }
                            try {
                                Object task = kp.c(-4926412514747166826L, lambdaKey).get(this);
                                Object[] taskArgs = kp.a(taskKey);
                                Method taskMethod = kp.d(-4926880904398198202L, lambdaKey);
                                try {
                                    taskMethod.invoke(task, taskArgs);
                                    break serviceCall;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (IllegalArgumentException ex) {
                                error = ex;
                            }
                            throw a(error);
                        }
                        Object[] serviceArgs = kp.a(serviceKey);
                        Method serviceMethod = kp.d(-5062568274638712603L, lambdaKey);
                        Object service;
                        try {
                            service = serviceMethod.invoke(null, serviceArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] eventArgs = kp.a(eventKeyHigh, eventKeyMid, (short) eventKeyLow);
                        Method eventMethod = kp.d(-5003646395285526548L, lambdaKey);
                        try {
                            eventMethod.invoke(service, eventArgs);
                            owner = this;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    Object target = kp.c(-4926656059866515976L, lambdaKey).get(owner);
                    Object[] updateArgs = kp.a(true, updateKey, null);
                    Method updateMethod = kp.d(-5010647466460299726L, lambdaKey);
                    try {
                        updateMethod.invoke(target, updateArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            JBBox progressBox = JBBox.createHorizontalBox();
            progressBox.add(progressLabel);
            progressBox.add(Box.createHorizontalStrut(5));
            progressBox.add(progressLink);
            progressBox.setVisible(false);
            Object source = kp.c(7995892997081768110L, l).get(this);
            Object[] listenerArgs = kp.a(new W(this, progressBox), listenerKey);
            Method listenerMethod = kp.d(8008375276425658225L, l);
            try {
                listenerMethod.invoke(source, listenerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JBBox statusBox = JBBox.createHorizontalBox();
            statusBox.add(label);
            statusBox.add(Box.createHorizontalStrut(5));
            statusBox.add(openLink);
            statusBox.setBorder(JBUI.Borders.empty());
            panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
            panel.add(content, bag.next().insets(JBUI.insetsTop(32)));
            panel.add(Box.createHorizontalGlue(), bag.next());
            panel.add(statusBox, bag.nextLine().next().coverLine(3).insetTop(22));
            panel.add(progressBox, bag.nextLine().next().coverLine(3).insetTop(25));
            panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
            panel.add(browseLink, bag.nextLine().next().coverLine(3).insetBottom(16));
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static boolean z(t task, long l) {
        try {
            long checkKey = l ^ 0x60abd5e9aec4L;
            int[] flow = U.z_3();
            boolean result;
            checked: {
                t current;
                try {
                    current = task;
                    if (flow == null) {
                        if (current == null) {
                            break checked;
                        }
                        current = task;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                try {
                    Object[] checkArgs = kp.a(checkKey);
                    Method checkMethod = kp.d(-987855625037218368L, l);
                    t target = current;
                    try {
                        result = (Boolean) checkMethod.invoke(target, checkArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (flow != null) {
                        return result;
                    }
                    if (!result) {
                        return true;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
            }
            result = false;
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JComponent d(long l) {
        try {
            long buttonKey = l ^ 0x32187f13fbc7L;
            long loadKey = l ^ 0x2fc841c84638L;
            int loadKeyHigh = (int) (loadKey >>> 32);
            int loadKeyMid = (int) (loadKey << 32 >>> 48);
            int loadKeyLow = (int) (loadKey << 48 >>> 48);
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            panel.setBorder(JBUI.Borders.empty());
            GridBag bag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0)
                    .setDefaultInsets(JBUI.emptyInsets());
            Object[] buttonArgs = kp.a(IdeBundle.message(a(-73792410 - -12623, 73792410 - 29364, (int) l), new Object[0]),
                    buttonKey, (ActionListener) event -> {
                try {
                    long lambdaKey = 87861297845715L;
                    long clickKey = lambdaKey ^ 0x28b1fe2e644L;
                    Object[] clickArgs = kp.a((int) (clickKey >>> 32), (int) (clickKey << 32 >>> 48), null, event,
                            (short) (int) (clickKey << 48 >>> 48));
                    Method clickMethod = kp.d(-7607395314031903255L, lambdaKey);
                    try {
                        clickMethod.invoke(this, clickArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method buttonMethod = kp.d(8593486601166872148L, l);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                button.setPreferredSize(new JBDimension(230, 38));
                button.setMinimumSize(new JBDimension(230, 38));
                panel.add(button, bag.nextLine().next());
                Object[] loadArgs = kp.a((Consumer<List>) list -> {
                    try {
                        long lambdaKey = 94474672543258L;
                        long separatorKey = lambdaKey ^ 0x240c1a6d74dbL;
                        int separatorKeyHigh = (int) (separatorKey >>> 32);
                        int separatorKeyMid = (int) (separatorKey << 32 >>> 48);
                        int separatorKeyLow = (int) (separatorKey << 48 >>> 48);
                        long boxKey = lambdaKey ^ 0x241612d7990eL;
                        Object[] emptyArgs = kp.d();
                        Method emptyMethod = kp.d(1711064971482407607L, lambdaKey);
                        boolean empty;
                        try {
                            empty = (Boolean) emptyMethod.invoke(list, emptyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (!empty) {
                            Object[] separatorArgs = kp.a(separatorKeyHigh, separatorKeyMid, (short) separatorKeyLow);
                            Method separatorMethod = kp.d(1561926251598418526L, lambdaKey);
                            JComponent separator;
                            try {
                                separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
                            Object[] boxArgs = kp.a(boxKey);
                            Method boxMethod = kp.d(1562181788751337262L, lambdaKey);
                            JBBox createdBox;
                            try {
                                createdBox = (JBBox) boxMethod.invoke(null, boxArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            JBBox iconsBox = createdBox;
                            list.forEach((Consumer<Pair>) pair -> {
                                try {
                                    long itemKey = 130977130697781L;
                                    long iconKey = itemKey ^ 0x2b13bfcfa67L;
                                    int[] flow = U.z_3();
                                    glueAdded: {
                                        IllegalArgumentException error;
                                        try {
                                            if (flow != null) {
                                                return;
                                            }
                                            if (iconsBox.getComponentCount() <= 0) {
                                                break glueAdded;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            try {
                                                throw a(ex);
                                            } catch (IllegalArgumentException rethrown) {
                                                error = rethrown;
                                                throw a(error);
                                            }
                                        }
                                        try {
                                            iconsBox.add(Box.createHorizontalGlue());
                                            break glueAdded;
                                        } catch (IllegalArgumentException ex) {
                                            error = ex;
                                        }
                                        throw a(error);
                                    }
                                    Object[] iconArgs = kp.a(iconKey, (com.jetbrains.D.D.D) pair.first, (Image) pair.second);
                                    Method iconMethod = kp.d(6308362747414800251L, itemKey);
                                    JComponent iconButton;
                                    try {
                                        iconButton = (JComponent) iconMethod.invoke(this, iconArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    iconsBox.add(iconButton);
                                } catch (Throwable thrown) {
                                    throw rethrow$(thrown);
                                }
                            });
                            panel.add(iconsBox, bag.nextLine().next());
                            revalidate();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                }, loadKeyHigh, loadKeyMid, (short) loadKeyLow);
                Method loadMethod = kp.d(8593689405032273543L, l);
                try {
                    loadMethod.invoke(this, loadArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (l >= 0L && panel == null) {
                    Object[] failArgs = kp.a(5);
                    Method failMethod = kp.d(8593743464509815533L, l);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private static JBBox z_4(long l) {
        try {
            a box = new a(0);
            try {
                if (l >= 0L && box == null) {
                    Object[] failArgs = kp.a(6);
                    Method failMethod = kp.d(-8309331496654552831L, l);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return box;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private JComponent z(long l, com.jetbrains.D.D.D item, Image image) {
        try {
            long nameKey = l ^ 0xa36410305b3L;
            int nameKeyHigh = (int) (nameKey >>> 32);
            int nameKeyMid = (int) (nameKey << 32 >>> 48);
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            JButton button = new D(this);
            Icon icon;
            iconChosen: {
                try {
                    AccessibleContext accessibleContext = button.getAccessibleContext();
                    Object[] nameArgs = kp.a(nameKeyHigh, nameKeyMid, (short) nameKeyLow);
                    Method nameMethod = kp.d(-5961263530194166845L, l);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(item, nameArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    accessibleContext.setAccessibleName(name);
                    if (image != null) {
                        icon = new ImageIcon(image);
                        break iconChosen;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                icon = AllIcons.General.NotificationWarning;
            }
            Icon buttonIcon = icon;
            button.setIcon(buttonIcon);
            button.setOpaque(false);
            button.setCursor(Cursor.getPredefinedCursor(12));
            button.setContentAreaFilled(false);
            button.addActionListener(event -> {
                try {
                    long lambdaKey = 82032032585781L;
                    long clickKey = lambdaKey ^ 0x7f840b9eba2L;
                    Object[] clickArgs = kp.a((int) (clickKey >>> 32), (int) (clickKey << 32 >>> 48), item, event,
                            (short) (int) (clickKey << 48 >>> 48));
                    Method clickMethod = kp.d(-7238657651252187121L, lambdaKey);
                    try {
                        clickMethod.invoke(this, clickArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Dimension preferredSize = button.getPreferredSize();
            preferredSize.width = 30;
            button.setPreferredSize(preferredSize);
            return button;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void z(Consumer consumer, int keyHigh, int keyMid, short keyLow) {
        try {
            long l = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long futureKey = l ^ 0xa139f4873d9L;
            Object source = kp.c(3564083984632250159L, l).get(this);
            Object[] futureArgs = kp.a(futureKey);
            Method futureMethod = kp.d(3565804085081766868L, l);
            Object future;
            try {
                future = futureMethod.invoke(source, futureArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] timeoutArgs = kp.a(5000L, TimeUnit.MILLISECONDS);
            Method timeoutMethod = kp.d(3565925511826788624L, l);
            Object timedFuture;
            try {
                timedFuture = timeoutMethod.invoke(future, timeoutArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] fallbackArgs = kp.a((Function<Throwable, List>) error -> {
                try {
                    long lambdaKey = 21467770910656L;
                    Object[] emptyArgs = kp.d();
                    Method emptyMethod = kp.d(-692525643788635166L, lambdaKey);
                    try {
                        return (List) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method fallbackMethod = kp.d(3565976358188380522L, l);
            Object recoveredFuture;
            try {
                recoveredFuture = fallbackMethod.invoke(timedFuture, fallbackArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] mapArgs = kp.a((Function<List, List>) list -> ContainerUtil.map(list,
                    item -> lambda$made$2((com.jetbrains.D.D.D) item)), AppExecutorUtil.getAppExecutorService());
            Method mapMethod = kp.d(3566072492330315274L, l);
            Object mappedFuture;
            try {
                mappedFuture = mapMethod.invoke(recoveredFuture, mapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] callbackArgs = kp.a(consumer, EdtExecutorService.getInstance());
            Method callbackMethod = kp.d(3490553396633309049L, l);
            try {
                callbackMethod.invoke(mappedFuture, callbackArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static Image z(long l, com.jetbrains.D.D.D item) {
        try {
            long darkPathKey = l ^ 0x45b05e251493L;
            int darkPathKeyHigh = (int) (darkPathKey >>> 32);
            int darkPathKeyMid = (int) (darkPathKey << 32 >>> 48);
            int darkPathKeyLow = (int) (darkPathKey << 48 >>> 48);
            long lightPathKey = l ^ 0x1e7ada15377cL;
            int[] flow = U.z_3();
            boolean bright;
            try {
                bright = JBColor.isBright();
                if (flow == null) {
                    bright = !bright;
                }
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            boolean darkTheme = bright;
            String path;
            pathChosen: {
                try {
                    if (darkTheme) {
                        Object[] pathArgs = kp.a(darkPathKeyHigh, darkPathKeyMid, (short) darkPathKeyLow);
                        Method pathMethod = kp.d(-73457782617311623L, l);
                        try {
                            path = (String) pathMethod.invoke(item, pathArgs);
                            break pathChosen;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                } catch (IOException ex) {
                    throw a(ex);
                }
                Object[] pathArgs = kp.a(lightPathKey);
                Method pathMethod = kp.d(-73226704660726555L, l);
                try {
                    path = (String) pathMethod.invoke(item, pathArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            String source = path;
            try {
                String svg;
                inlineSvg: {
                    fromUrl: {
                        IOException error;
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            svg = source;
                            if (flow != null) {
                                break inlineSvg;
                            }
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                if (svg.equals(a(-944752560 - -(char) -31634, -944752560 - -(char) -21732, (int) l))) {
                                    svg = a(-944752560 - -(char) -31633, 944752560 - (char) -30690, (int) l);
                                    break inlineSvg;
                                }
                                break fromUrl;
                            } catch (IOException ex) {
                                error = ex;
                            }
                        } catch (IOException ex) {
                            try {
                                throw a(ex);
                            } catch (IOException rethrown) {
                                error = rethrown;
                            }
                        }
                        throw a(error);
                    }
                    return SVGLoader.load(new URL(source), 1.0F);
                }
                String content = svg;
                return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0F);
            } catch (IOException ex) {
                ((Logger) kp.c(-121131809058536078L, l).get(null))
                        .warn(a(-944752560 - -(char) -31636, -944752560 - -32025, (int) l) + source, ex);
            } catch (Exception ex) {
                ((Logger) kp.c(-121131809058536078L, l).get(null))
                        .error(a(-944752560 - -(char) -31635, 944752560 - 26991, (int) l), ex);
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void D(int keyHigh, int keyMid, com.jetbrains.D.D.D item, ActionEvent event, short keyLow) {
        try {
            long l = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long proceedKey = l ^ 0x7c5d75ab6074L;
            long nameKey = l ^ 0x6f52919fb1bL;
            long serviceKey = l ^ 0x53153f162861L;
            long eventKey = l ^ 0x54d7f314d48eL;
            int[] flow = U.z_3();
            Object source = kp.c(8079871080319925880L, l).get(this);
            Object[] proceedArgs = kp.a(item, proceedKey);
            Method proceedMethod = kp.d(8142975732377521911L, l);
            int[] flowState;
            try {
                proceedMethod.invoke(source, proceedArgs);
                flowState = flow;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String name;
            nameResolved: {
                Object value;
                InvocationTargetException failure;
                nameCast: {
                    nameLookup: {
                        itemPresent: {
                            IllegalArgumentException error;
                            try {
                                value = item;
                                if (keyHigh < 0) {
                                    break nameCast;
                                }
                                if (flowState != null) {
                                    break nameLookup;
                                }
                                if (value != null) {
                                    break itemPresent;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw a(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    error = rethrown;
                                    throw a(error);
                                }
                            }
                            try {
                                name = a(-762303120 - -1361, -762303120 - 3156, (int) l);
                                break nameResolved;
                            } catch (IllegalArgumentException ex) {
                                error = ex;
                            }
                            throw a(error);
                        }
                        value = item;
                    }
                    Object[] nameArgs = kp.a(nameKey);
                    Method nameMethod = kp.d(8113135425702726440L, l);
                    Object target = value;
                    try {
                        value = nameMethod.invoke(target, nameArgs);
                    } catch (InvocationTargetException ex) {
                        failure = ex;
                        throw failure.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    name = (String) value;
                    break nameResolved;
                } catch (InvocationTargetException ex) {
                    failure = ex;
                }
                throw failure.getTargetException();
            }
            String itemName = name;
            Object[] serviceArgs = kp.a(serviceKey);
            Method serviceMethod = kp.d(8232108844196928357L, l);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] eventArgs = kp.a(kp.c(8079752891951148510L, l).get(null), kp.c(8079981745568224414L, l).get(null),
                    itemName, FusInputEvent.from(event), eventKey);
            Method eventMethod = kp.d(8142582011020616844L, l);
            try {
                eventMethod.invoke(service, eventArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private static JComponent D(int keyHigh, int keyMid, short keyLow) {
        try {
            long l = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            int[] flow = U.z_3();
            SeparatorWithText separator = new SeparatorWithText();
            int[] flowState = flow;
            SeparatorWithText result;
            int code;
            checked: {
                IllegalArgumentException error;
                try {
                    separator.setCaption(IdeBundle.message(a(-2095022880 - -(char) -22858, 2095022880 - (char) -19359,
                            (int) l), new Object[0]));
                    result = separator;
                    code = 1;
                    if (flowState != null) {
                        break checked;
                    }
                    result.setCaptionCentered(code != 0);
                    separator.setFont(JBFont.regular());
                    result = separator;
                    if (result != null) {
                        return result;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException rethrown) {
                        error = rethrown;
                        throw a(error);
                    }
                }
                try {
                    code = 7;
                    break checked;
                } catch (IllegalArgumentException ex) {
                    error = ex;
                }
                throw a(error);
            }
            Object[] failArgs = kp.a(code);
            Method failMethod = kp.d(7024017954002578644L, l);
            try {
                failMethod.invoke(null, failArgs);
                return result;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void z(@NotNull @Nls String text, @NotNull long l, @NotNull JComponent component) {
        try {
            try {
                if (l >= 0L && text == null) {
                    Object[] failArgs = kp.a(8);
                    Method failMethod = kp.d(-6896959511737471513L, l);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            try {
                if (l >= 0L && component == null) {
                    Object[] failArgs = kp.a(9);
                    Method failMethod = kp.d(-6896959511737471513L, l);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            JPanel panel = new JPanel();
            panel.add(new JLabel(text));
            panel.setBackground(JBColor.background());
            panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
            Object[] popupArgs = kp.a(component, panel);
            Method popupMethod = kp.d(-6895116659296749066L, l);
            Popup created;
            try {
                created = (Popup) popupMethod.invoke(null, popupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Popup popup = created;
            popup.show();
            new Alarm(this).addRequest(() -> popup.hide(), 3000);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static Popup z(JComponent anchor, JComponent content) {
        Dimension preferredSize = content.getPreferredSize();
        int x = anchor.getSize().width / 2 - preferredSize.width / 2;
        int y = -preferredSize.height - 5;
        Point point = new Point(x, y);
        SwingUtilities.convertPointToScreen(point, anchor);
        return PopupFactory.getSharedInstance().getPopup(anchor, content, point.x, point.y);
    }

    private static Pair lambda$made$2(com.jetbrains.D.D.D item) {
        try {
            long l = 113481799889255L;
            Object[] imageArgs = kp.a(l ^ 0x11c6cdee0c8bL, item);
            Method imageMethod = kp.d(-947625736921924269L, l);
            Image image;
            try {
                image = (Image) imageMethod.invoke(null, imageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return new Pair(item, image);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws the exception that belongs to the failed check with the given index.
    private static void z(int index) {
        try {
            long l = 88254661358522L;
            int[] flow = U.z_3();
            String format;
            formatChosen: {
                try {
                    switch (index) {
                        case 5:
                        case 6:
                        case 7:
                            break;
                        default:
                            format = a(1673370690 - 26977, 1673370690 - 18726, (int) l);
                            break formatChosen;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                format = a(1673370690 - 26976, 1673370690 - 28347, (int) l);
            }
            int size;
            sizeChosen: {
                IllegalArgumentException error;
                try {
                    size = index;
                    if (flow != null) {
                        break sizeChosen;
                    }
                    switch (size) {
                        case 5:
                        case 6:
                        case 7:
                            size = 2;
                            break sizeChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException rethrown) {
                        error = rethrown;
                        throw a(error);
                    }
                }
                try {
                    size = 3;
                    break sizeChosen;
                } catch (IllegalArgumentException ex) {
                    error = ex;
                }
                throw a(error);
            }
            Object[] args;
            firstArgSet: {
                IllegalArgumentException firstError;
                caseNine: {
                    IllegalArgumentException nineError;
                    caseNineFailed: {
                        caseEight: {
                            IllegalArgumentException eightError;
                            caseEightFailed: {
                                caseFiveToSeven: {
                                    IllegalArgumentException fiveToSevenError;
                                    caseFiveToSevenFailed: {
                                        caseFour: {
                                            IllegalArgumentException fourError;
                                            caseFourFailed: {
                                                caseOneOrThree: {
                                                    IllegalArgumentException oneOrThreeError;
                                                    defaultFailed: {
                                                        try {
                                                            args = new Object[size];
                                                            if (flow != null) {
                                                                break firstArgSet;
                                                            }
                                                            switch (index) {
                                                                case 1:
                                                                case 3:
                                                                    break caseOneOrThree;
                                                                case 4:
                                                                    break caseFour;
                                                                case 5:
                                                                case 6:
                                                                case 7:
                                                                    break caseFiveToSeven;
                                                                case 8:
                                                                    break caseEight;
                                                                case 9:
                                                                    break caseNine;
                                                                default:
                                                                    break;
                                                            }
                                                        } catch (IllegalArgumentException ex) {
                                                            try {
                                                                throw a(ex);
                                                            } catch (IllegalArgumentException rethrown) {
                                                                oneOrThreeError = rethrown;
                                                                break defaultFailed;
                                                            }
                                                        }
                                                        try {
                                                            try {
                                                                args[0] = a(1673370690 - 26975,
                                                                        -1673370690 - -(char) -30969, (int) l);
                                                                if (flow != null) {
                                                                    break caseOneOrThree;
                                                                }
                                                                break firstArgSet;
                                                            } catch (IllegalArgumentException ex) {
                                                                oneOrThreeError = ex;
                                                            }
                                                        } catch (IllegalArgumentException ex) {
                                                            fourError = ex;
                                                            break caseFourFailed;
                                                        }
                                                    }
                                                    try {
                                                        throw a(oneOrThreeError);
                                                    } catch (IllegalArgumentException ex) {
                                                        fourError = ex;
                                                        break caseFourFailed;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        args[0] = a(1673370690 - 26974, -1673370690 - -11874, (int) l);
                                                        if (flow != null) {
                                                            break caseFour;
                                                        }
                                                        break firstArgSet;
                                                    } catch (IllegalArgumentException ex) {
                                                        fourError = ex;
                                                    }
                                                } catch (IllegalArgumentException ex) {
                                                    fiveToSevenError = ex;
                                                    break caseFiveToSevenFailed;
                                                }
                                            }
                                            try {
                                                throw a(fourError);
                                            } catch (IllegalArgumentException ex) {
                                                fiveToSevenError = ex;
                                                break caseFiveToSevenFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                args[0] = a(1673370690 - 26973, 1673370690 - 12228, (int) l);
                                                if (flow != null) {
                                                    break caseFiveToSeven;
                                                }
                                                break firstArgSet;
                                            } catch (IllegalArgumentException ex) {
                                                fiveToSevenError = ex;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            eightError = ex;
                                            break caseEightFailed;
                                        }
                                    }
                                    try {
                                        throw a(fiveToSevenError);
                                    } catch (IllegalArgumentException ex) {
                                        eightError = ex;
                                        break caseEightFailed;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = a(1673370690 - 26972, 1673370690 - 17982, (int) l);
                                        if (flow != null) {
                                            break caseEight;
                                        }
                                        break firstArgSet;
                                    } catch (IllegalArgumentException ex) {
                                        eightError = ex;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    nineError = ex;
                                    break caseNineFailed;
                                }
                            }
                            try {
                                throw a(eightError);
                            } catch (IllegalArgumentException ex) {
                                nineError = ex;
                                break caseNineFailed;
                            }
                        }
                        try {
                            try {
                                args[0] = a(1673370690 - 26971, 1673370690 - 12833, (int) l);
                                if (flow != null) {
                                    break caseNine;
                                }
                                break firstArgSet;
                            } catch (IllegalArgumentException ex) {
                                nineError = ex;
                            }
                        } catch (IllegalArgumentException ex) {
                            firstError = ex;
                            throw a(firstError);
                        }
                    }
                    try {
                        throw a(nineError);
                    } catch (IllegalArgumentException ex) {
                        firstError = ex;
                        throw a(firstError);
                    }
                }
                try {
                    args[0] = a(1673370690 - 26986, 1673370690 - (char) -30659, (int) l);
                    break firstArgSet;
                } catch (IllegalArgumentException ex) {
                    firstError = ex;
                }
                throw a(firstError);
            }
            secondArgSet: {
                IllegalArgumentException secondError;
                caseSeven: {
                    IllegalArgumentException sevenError;
                    caseSevenFailed: {
                        caseSix: {
                            IllegalArgumentException sixError;
                            caseFiveFailed: {
                                try {
                                    switch (index) {
                                        case 5:
                                            break;
                                        case 6:
                                            break caseSix;
                                        case 7:
                                            break caseSeven;
                                        default:
                                            args[1] = a(1673370690 - 26985, 1673370690 - 22078, (int) l);
                                            if (flow != null) {
                                                break;
                                            }
                                            break secondArgSet;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw a(ex);
                                    } catch (IllegalArgumentException rethrown) {
                                        sixError = rethrown;
                                        break caseFiveFailed;
                                    }
                                }
                                try {
                                    try {
                                        args[1] = a(1673370690 - 26984, -1673370690 - -22787, (int) l);
                                        if (flow != null) {
                                            break caseSix;
                                        }
                                        break secondArgSet;
                                    } catch (IllegalArgumentException ex) {
                                        sixError = ex;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    sevenError = ex;
                                    break caseSevenFailed;
                                }
                            }
                            try {
                                throw a(sixError);
                            } catch (IllegalArgumentException ex) {
                                sevenError = ex;
                                break caseSevenFailed;
                            }
                        }
                        try {
                            try {
                                args[1] = a(1673370690 - 26983, -1673370690 - -10292, (int) l);
                                if (flow != null) {
                                    break caseSeven;
                                }
                                break secondArgSet;
                            } catch (IllegalArgumentException ex) {
                                sevenError = ex;
                            }
                        } catch (IllegalArgumentException ex) {
                            secondError = ex;
                            throw a(secondError);
                        }
                    }
                    try {
                        throw a(sevenError);
                    } catch (IllegalArgumentException ex) {
                        secondError = ex;
                        throw a(secondError);
                    }
                }
                try {
                    args[1] = a(1673370690 - 26982, 1673370690 - 24997, (int) l);
                    break secondArgSet;
                } catch (IllegalArgumentException ex) {
                    secondError = ex;
                }
                throw a(secondError);
            }
            thirdArgSet: {
                IllegalArgumentException thirdError;
                caseEightOrNine: {
                    IllegalArgumentException pendingError;
                    thirdFailed: {
                        try {
                            switch (index) {
                                case 5:
                                case 6:
                                case 7:
                                    break;
                                case 8:
                                case 9:
                                    break caseEightOrNine;
                                default:
                                    args[2] = a(1673370690 - 26981, 1673370690 - (char) -32672, (int) l);
                                    if (flow != null) {
                                        break;
                                    }
                                    break thirdArgSet;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw a(ex);
                            } catch (IllegalArgumentException rethrown) {
                                pendingError = rethrown;
                                break thirdFailed;
                            }
                        }
                        try {
                            try {
                                if (flow != null) {
                                    break caseEightOrNine;
                                }
                                break thirdArgSet;
                            } catch (IllegalArgumentException ex) {
                                pendingError = ex;
                            }
                        } catch (IllegalArgumentException ex) {
                            thirdError = ex;
                            throw a(thirdError);
                        }
                    }
                    try {
                        throw a(pendingError);
                    } catch (IllegalArgumentException ex) {
                        thirdError = ex;
                        throw a(thirdError);
                    }
                }
                try {
                    args[2] = a(1673370690 - 26980, 1673370690 - 8495, (int) l);
                    break thirdArgSet;
                } catch (IllegalArgumentException ex) {
                    thirdError = ex;
                }
                throw a(thirdError);
            }
            RuntimeException exception;
            built: {
                String message;
                try {
                    message = String.format(format, args);
                    switch (index) {
                        case 5:
                        case 6:
                        case 7:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break built;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static Exception a(Exception exception) {
        return exception;
    }

    // Decodes the string in the table slot chosen by the arguments and caches it.
    private static String a(int id, int seed, int key) {
        int index = (id ^ key ^ 0x4142) & 0xffff;
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 180; break;
                case 1: base = 73; break;
                case 2: base = 161; break;
                case 3: base = 227; break;
                case 4: base = 220; break;
                case 5: base = 48; break;
                case 6: base = 205; break;
                case 7: base = 69; break;
                case 8: base = 52; break;
                case 9: base = 83; break;
                case 10: base = 137; break;
                case 11: base = 234; break;
                case 12: base = 231; break;
                case 13: base = 43; break;
                case 14: base = 104; break;
                case 15: base = 165; break;
                case 16: base = 56; break;
                case 17: base = 128; break;
                case 18: base = 241; break;
                case 19: base = 229; break;
                case 20: base = 15; break;
                case 21: base = 106; break;
                case 22: base = 173; break;
                case 23: base = 17; break;
                case 24: base = 37; break;
                case 25: base = 24; break;
                case 26: base = 247; break;
                case 27: base = 84; break;
                case 28: base = 25; break;
                case 29: base = 67; break;
                case 30: base = 0; break;
                case 31: base = 214; break;
                case 32: base = 7; break;
                case 33: base = 22; break;
                case 34: base = 36; break;
                case 35: base = 251; break;
                case 36: base = 113; break;
                case 37: base = 200; break;
                case 38: base = 62; break;
                case 39: base = 126; break;
                case 40: base = 35; break;
                case 41: base = 177; break;
                case 42: base = 239; break;
                case 43: base = 65; break;
                case 44: base = 189; break;
                case 45: base = 30; break;
                case 46: base = 129; break;
                case 47: base = 146; break;
                case 48: base = 91; break;
                case 49: base = 68; break;
                case 50: base = 182; break;
                case 51: base = 121; break;
                case 52: base = 179; break;
                case 53: base = 93; break;
                case 54: base = 183; break;
                case 55: base = 248; break;
                case 56: base = 233; break;
                case 57: base = 108; break;
                case 58: base = 118; break;
                case 59: base = 47; break;
                case 60: base = 14; break;
                case 61: base = 70; break;
                case 62: base = 187; break;
                case 63: base = 242; break;
                case 64: base = 109; break;
                case 65: base = 124; break;
                case 66: base = 77; break;
                case 67: base = 202; break;
                case 68: base = 144; break;
                case 69: base = 110; break;
                case 70: base = 12; break;
                case 71: base = 76; break;
                case 72: base = 102; break;
                case 73: base = 51; break;
                case 74: base = 42; break;
                case 75: base = 246; break;
                case 76: base = 101; break;
                case 77: base = 92; break;
                case 78: base = 57; break;
                case 79: base = 245; break;
                case 80: base = 153; break;
                case 81: base = 81; break;
                case 82: base = 140; break;
                case 83: base = 138; break;
                case 84: base = 232; break;
                case 85: base = 207; break;
                case 86: base = 192; break;
                case 87: base = 236; break;
                case 88: base = 13; break;
                case 89: base = 115; break;
                case 90: base = 79; break;
                case 91: base = 148; break;
                case 92: base = 32; break;
                case 93: base = 160; break;
                case 94: base = 75; break;
                case 95: base = 230; break;
                case 96: base = 135; break;
                case 97: base = 4; break;
                case 98: base = 27; break;
                case 99: base = 95; break;
                case 100: base = 116; break;
                case 101: base = 195; break;
                case 102: base = 111; break;
                case 103: base = 150; break;
                case 104: base = 193; break;
                case 105: base = 26; break;
                case 106: base = 201; break;
                case 107: base = 176; break;
                case 108: base = 206; break;
                case 109: base = 18; break;
                case 110: base = 19; break;
                case 111: base = 88; break;
                case 112: base = 204; break;
                case 113: base = 72; break;
                case 114: base = 31; break;
                case 115: base = 226; break;
                case 116: base = 86; break;
                case 117: base = 237; break;
                case 118: base = 254; break;
                case 119: base = 28; break;
                case 120: base = 85; break;
                case 121: base = 151; break;
                case 122: base = 225; break;
                case 123: base = 169; break;
                case 124: base = 252; break;
                case 125: base = 217; break;
                case 126: base = 181; break;
                case 127: base = 39; break;
                case 128: base = 46; break;
                case 129: base = 190; break;
                case 130: base = 20; break;
                case 131: base = 55; break;
                case 132: base = 54; break;
                case 133: base = 59; break;
                case 134: base = 175; break;
                case 135: base = 1; break;
                case 136: base = 235; break;
                case 137: base = 142; break;
                case 138: base = 63; break;
                case 139: base = 58; break;
                case 140: base = 147; break;
                case 141: base = 125; break;
                case 142: base = 172; break;
                case 143: base = 210; break;
                case 144: base = 162; break;
                case 145: base = 50; break;
                case 146: base = 90; break;
                case 147: base = 143; break;
                case 148: base = 209; break;
                case 149: base = 120; break;
                case 150: base = 244; break;
                case 151: base = 194; break;
                case 152: base = 218; break;
                case 153: base = 174; break;
                case 154: base = 197; break;
                case 155: base = 133; break;
                case 156: base = 184; break;
                case 157: base = 255; break;
                case 158: base = 122; break;
                case 159: base = 6; break;
                case 160: base = 178; break;
                case 161: base = 21; break;
                case 162: base = 11; break;
                case 163: base = 2; break;
                case 164: base = 114; break;
                case 165: base = 97; break;
                case 166: base = 224; break;
                case 167: base = 211; break;
                case 168: base = 221; break;
                case 169: base = 98; break;
                case 170: base = 216; break;
                case 171: base = 171; break;
                case 172: base = 215; break;
                case 173: base = 112; break;
                case 174: base = 166; break;
                case 175: base = 80; break;
                case 176: base = 29; break;
                case 177: base = 131; break;
                case 178: base = 158; break;
                case 179: base = 159; break;
                case 180: base = 66; break;
                case 181: base = 105; break;
                case 182: base = 156; break;
                case 183: base = 212; break;
                case 184: base = 213; break;
                case 185: base = 149; break;
                case 186: base = 145; break;
                case 187: base = 163; break;
                case 188: base = 167; break;
                case 189: base = 238; break;
                case 190: base = 34; break;
                case 191: base = 89; break;
                case 192: base = 8; break;
                case 193: base = 61; break;
                case 194: base = 134; break;
                case 195: base = 130; break;
                case 196: base = 16; break;
                case 197: base = 94; break;
                case 198: base = 23; break;
                case 199: base = 99; break;
                case 200: base = 154; break;
                case 201: base = 157; break;
                case 202: base = 119; break;
                case 203: base = 9; break;
                case 204: base = 141; break;
                case 205: base = 188; break;
                case 206: base = 240; break;
                case 207: base = 152; break;
                case 208: base = 139; break;
                case 209: base = 191; break;
                case 210: base = 100; break;
                case 211: base = 155; break;
                case 212: base = 196; break;
                case 213: base = 10; break;
                case 214: base = 219; break;
                case 215: base = 5; break;
                case 216: base = 132; break;
                case 217: base = 87; break;
                case 218: base = 136; break;
                case 219: base = 208; break;
                case 220: base = 199; break;
                case 221: base = 127; break;
                case 222: base = 250; break;
                case 223: base = 198; break;
                case 224: base = 74; break;
                case 225: base = 60; break;
                case 226: base = 3; break;
                case 227: base = 44; break;
                case 228: base = 40; break;
                case 229: base = 38; break;
                case 230: base = 103; break;
                case 231: base = 253; break;
                case 232: base = 71; break;
                case 233: base = 186; break;
                case 234: base = 223; break;
                case 235: base = 168; break;
                case 236: base = 185; break;
                case 237: base = 64; break;
                case 238: base = 45; break;
                case 239: base = 41; break;
                case 240: base = 123; break;
                case 241: base = 82; break;
                case 242: base = 96; break;
                case 243: base = 249; break;
                case 244: base = 117; break;
                case 245: base = 33; break;
                case 246: base = 243; break;
                case 247: base = 49; break;
                case 248: base = 53; break;
                case 249: base = 170; break;
                case 250: base = 78; break;
                case 251: base = 164; break;
                case 252: base = 222; break;
                case 253: base = 228; break;
                case 254: base = 203; break;
                default: base = 107; break;
            }
            int start = base;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - start;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - start;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int n = 0; n < chars.length; n++) {
                int parity = n % 2;
                int pos = n;
                char ch = chars[pos];
                if (parity == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
                }
            }
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
