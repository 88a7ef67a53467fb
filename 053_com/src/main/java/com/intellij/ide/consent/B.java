package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.P.S.S0;
import com.intellij.ide.P.d.ii;
import com.intellij.ide.gdpr.Consent;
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

public final class B extends JPanel implements Disposable {
    private static final Logger S;
    private final j P;
    private E d;
    private k z;
    private final String C_2;
    private final Runnable l;
    @Nullable
    private final Z u;
    private static final String[] a;
    private static final String[] b;

    // Splits the two length-prefixed blobs into the encrypted string table used by a(int, int, int).
    static {
        int[] masks = {20, 37, 90, 69, 105, 34, 108};
        String[] decoded = new String[39];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        int segmentLength = '\r';
        int position = -1;
        int segmentKey = 27;
        boolean secondBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (segmentKey ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            segmentLength = '\u0006';
            position = -1;
            segmentKey = 86;
            secondBlob = true;
        }
        a = decoded;
        b = new String[39];
        S = Logger.getInstance(B.class);
    }

    public B(@NotNull long key, @NotNull j owner, @NotNull Runnable onDone, @NotNull @NlsSafe U option,
             @NotNull @NlsSafe String subtitle) {
        C.S_3();
        try {
            long consentKey = key ^ 0x279c1ac07293L;
            long panelKey = key ^ 0x1106412ce488L;
            long listenerKey = key ^ 0x50f4241302f4L;
            long layoutKey = key ^ 0x285ab48463bdL;
            C_2 = subtitle;
            P = owner;
            this.l = onDone;
            Consent consent;
            if (key >= 0L) {
                if (option == (U) ii.c(4344828843622205903L, key).get(null)) {
                    consent = null;
                } else {
                    Object[] consentArgs = ii.a(consentKey);
                    Method consentMethod = ii.d(4436547397393501304L, key);
                    try {
                        consent = (Consent) consentMethod.invoke(null, consentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } else {
                consent = (Consent) (Object) option;
            }
            u = consent != null ? new Z(panelKey, consent) : null;
            Object state = ii.c(4343188256304942047L, key).get(this);
            Object[] stateArgs = ii.a(new H(this), listenerKey);
            Method stateMethod = ii.d(4436705645438641004L, key);
            try {
                stateMethod.invoke(state, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] layoutArgs = ii.a(option, layoutKey);
            Method layoutMethod = ii.d(4344912620460778097L, key);
            try {
                layoutMethod.invoke(this, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            setBackground(JBColor.background());
            Object[] ownerArgs = ii.a(new n(this), listenerKey);
            Method ownerMethod = ii.d(4436705645438641004L, key);
            try {
                ownerMethod.invoke(owner, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.P.n[] markers = com.intellij.ide.P.n.S();
            if (key > 0L) {
                if (markers == null) {
                    return;
                }
                markers = new com.intellij.ide.P.n[1];
            }
            C.S(markers);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void dispose() {
        try {
            long key = 35079865020202L;
            long checkKey = key ^ 0x14ff44fc898fL;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long releaseKey = key ^ 0x724d3249d94cL;
            long disposeKey = key ^ 0x724d3249d94cL;
            com.intellij.ide.P.n[] markers = C.S_3();
            Object[] checkArgs = ii.a(checkHigh, (short) checkMid, checkLow,
                    ii.c(-6008683957194076682L, key).get(this));
            Method checkMethod = ii.d(-6008126825238047575L, key);
            boolean active;
            try {
                active = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (markers == null) {
                if (active) {
                    Object state = ii.c(-6008683957194076682L, key).get(this);
                    Object[] releaseArgs = ii.a(releaseKey);
                    Method releaseMethod = ii.d(-6008642597791640720L, key);
                    try {
                        releaseMethod.invoke(state, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                E current = (E) ii.c(-6008074369766604901L, key).get(this);
                Object[] settingsArgs = ii.a(checkHigh, (short) checkMid, checkLow, current);
                Method settingsCheck = ii.d(-6008126825238047575L, key);
                try {
                    active = (Boolean) settingsCheck.invoke(null, settingsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!active) {
                return;
            }
            E settings = (E) ii.c(-6008074369766604901L, key).get(this);
            Object[] disposeArgs = ii.a(disposeKey);
            Method disposeMethod = ii.d(-6010247700140799015L, key);
            try {
                disposeMethod.invoke(settings, disposeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void S(U option, long key) {
        try {
            long headerKey = key ^ 0x2e288bdecebcL;
            long titleKey = key ^ 0x6689b1448caeL;
            int titleHigh = (int) (titleKey >>> 32);
            int titleMid = (int) (titleKey << 32 >>> 48);
            int titleLow = (int) (titleKey << 48 >>> 48);
            long bindKey = key ^ 0x83dc9bdd61bL;
            long firstCardKey = key ^ 0x7e1205b37129L;
            long secondCardKey = key ^ 0x60818cc4cff8L;
            long thirdCardKey = key ^ 0x26a2b9fdb0bdL;
            long cardNameKey = key ^ 0x4dc101848632L;
            long listenerKey = key ^ 0x78ae90976149L;
            setLayout(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.fill = 0;
            constraints.anchor = 10;
            com.intellij.ide.P.n[] markers = C.S_3();
            constraints.weightx = 1.0;
            constraints.insets = JBInsets.emptyInsets();
            constraints.fill = 2;
            Object[] headerArgs = ii.a(headerKey);
            Method headerMethod = ii.d(6914621309596894238L, key);
            JComponent header;
            try {
                header = (JComponent) headerMethod.invoke(this, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            add(header, constraints);
            constraints.fill = 0;
            Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
            Icon successIcon = AllIcons.General.SuccessLogin;
            JLabel iconLabel = new JLabel();
            Object titleValue = markers;
            if (key > 0L) {
                if (markers == null) {
                    if (appIcon != null) {
                        constraints.gridy++;
                        constraints.insets = JBUI.insetsBottom(24);
                        iconLabel.setIcon(appIcon);
                        add(iconLabel, constraints);
                    }
                    constraints.gridy++;
                    constraints.insets = JBInsets.emptyInsets();
                }
                Object[] titleArgs = ii.a(titleHigh, ii.c(6914684650612434072L, key).get(this), (short) titleMid,
                        titleLow);
                Method titleMethod = ii.d(6914560555263227848L, key);
                try {
                    titleValue = titleMethod.invoke(option, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String title = (String) titleValue;
            JLabel titleLabel = new JLabel(title);
            titleLabel.setFont(JBFont.h1());
            add(titleLabel, constraints);
            Object state = ii.c(6916177657204844642L, key).get(this);
            Object[] bindArgs = ii.a((Y) step -> {
                try {
                    long stepKey = 75669160224537L;
                    Icon stepIcon = step == (C) ii.c(7322307437087285452L, stepKey).get(null) ? successIcon : appIcon;
                    iconLabel.setIcon(stepIcon);
                    String text = step == (C) ii.c(7322307437087285452L, stepKey).get(null)
                            ? IdeBundle.message(a(-426370710 - 21102, 426370710 + 29978, (int) stepKey),
                            new Object[]{(String) ii.c(7251243443324166092L, stepKey).get(this)}) : title;
                    titleLabel.setText(text);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, bindKey);
            Method bindMethod = ii.d(6787339801877584477L, key);
            try {
                bindMethod.invoke(state, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ii.a(firstCardKey);
            Method firstMethod = ii.d(6914196735437855271L, key);
            JComponent firstCard;
            try {
                firstCard = (JComponent) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ii.a(secondCardKey);
            Method secondMethod = ii.d(6914272085196534587L, key);
            JComponent secondCard;
            try {
                secondCard = (JComponent) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = ii.a(thirdCardKey);
            Method thirdMethod = ii.d(6914325095728532054L, key);
            JComponent thirdCard;
            try {
                thirdCard = (JComponent) thirdMethod.invoke(this, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CardLayout layout = new CardLayout();
            JPanel cards = new JPanel(layout);
            cards.setOpaque(false);
            cards.add(((C) ii.c(6830317811019505956L, key).get(null)).name(), firstCard);
            cards.add(((C) ii.c(6830409921568693144L, key).get(null)).name(), secondCard);
            cards.add(a(138147780 + 1516, -138147780 - -22625, (int) key), thirdCard);
            Object[] cardNameArgs = ii.a(ii.c(6916177657204844642L, key).get(this), cardNameKey);
            Method cardNameMethod = ii.d(6914381593990764605L, key);
            String cardName;
            try {
                cardName = (String) cardNameMethod.invoke(option, cardNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            layout.show(cards, cardName);
            if (key >= 0L && markers == null && option == (U) ii.c(6785899588907606855L, key).get(null)) {
                Object listenerTarget = ii.c(6916177657204844642L, key).get(this);
                Object[] listenerArgs = ii.a(new Q(this), listenerKey);
                Method listenerMethod = ii.d(6786766435840639185L, key);
                try {
                    listenerMethod.invoke(listenerTarget, listenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else if (key >= 0L || markers != null) {
                q switcher = new q(this, layout, cards);
                Object listenerTarget = ii.c(6916177657204844642L, key).get(this);
                Object[] listenerArgs = ii.a(switcher, listenerKey);
                Method listenerMethod = ii.d(6786766435840639185L, key);
                try {
                    listenerMethod.invoke(listenerTarget, listenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object bindTarget = ii.c(6916177657204844642L, key).get(this);
                Object[] switcherArgs = ii.a(switcher, bindKey);
                Method switcherMethod = ii.d(6787339801877584477L, key);
                try {
                    switcherMethod.invoke(bindTarget, switcherArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            constraints.gridy++;
            constraints.fill = 1;
            constraints.weighty = 1.0;
            add(cards, constraints);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private JComponent l(long key) {
        try {
            long listenerKey = key ^ 0x56861b49aff5L;
            JBBox box = JBBox.createHorizontalBox();
            box.setMinimumSize(new Dimension(0, 75));
            box.setPreferredSize(new Dimension(0, 75));
            box.setOpaque(false);
            ActionLink link = new ActionLink(IdeBundle.message(a(-2082178020 - -(char) -18703,
                    2082178020 - (char) -12805, (int) key), new Object[0]), event -> {
                try {
                    long actionKey = 7016218131927L;
                    long checkKey = actionKey ^ 0xd7979285b72L;
                    int checkHigh = (int) (checkKey >>> 32);
                    int checkMid = (int) (checkKey << 32 >>> 48);
                    int checkLow = (int) (checkKey << 48 >>> 48);
                    long updateKey = actionKey ^ 0x6bcb0f9d0bb1L;
                    com.intellij.ide.P.n[] markers = C.S_3();
                    E settings = (E) ii.c(9106860875787693414L, actionKey).get(this);
                    if (markers == null) {
                        Object[] checkArgs = ii.a(checkHigh, (short) checkMid, checkLow, settings);
                        Method checkMethod = ii.d(9107336151460742740L, actionKey);
                        boolean active;
                        try {
                            active = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!active) {
                            return;
                        }
                        settings = (E) ii.c(9106860875787693414L, actionKey).get(this);
                    }
                    Object[] updateArgs = ii.a(updateKey);
                    Method updateMethod = ii.d(9109187794192505124L, actionKey);
                    try {
                        updateMethod.invoke(settings, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            link.setVisible(false);
            link.setBorder(JBUI.Borders.empty(12));
            link.setAlignmentX(0.0F);
            link.setAlignmentY(0.0F);
            Object state = ii.c(-7978376573723154722L, key).get(this);
            Object[] listenerArgs = ii.a(new a(this, link), listenerKey);
            Method listenerMethod = ii.d(-8028970128440979859L, key);
            try {
                listenerMethod.invoke(state, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.add(link);
            return box;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private JComponent C(long key) {
        try {
            long buttonKey = key ^ 0x3331c0046256L;
            long privacyKey = key ^ 0x403d6c1f8d05L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.fill = 0;
            constraints.anchor = 10;
            com.intellij.ide.P.n[] markers = C.S_3();
            constraints.weightx = 1.0;
            constraints.insets = JBUI.insetsTop(22);
            boolean withButton = true;
            if (markers != null) {
                add(Box.createVerticalStrut(40), constraints);
            } else if ((Z) ii.c(-8066222299142383945L, key).get(this) == null) {
                panel.add(Box.createVerticalStrut(40), constraints);
            } else {
                panel.add((Z) ii.c(-8066222299142383945L, key).get(this), constraints);
                withButton = key >= 0L;
            }
            Object buttonValue = markers;
            if (withButton) {
                constraints.gridy++;
                constraints.insets = JBUI.insetsTop(26);
                Object[] buttonArgs = ii.a(IdeBundle.message(a(-2063697150 - -(char) -18616,
                        2063697150 - (char) -12268, (int) key), new Object[0]), buttonKey, (ActionListener) event -> {
                    try {
                        long actionKey = 65272752836365L;
                        Object[] actionArgs = ii.a(actionKey ^ 0x793f0c2583ccL);
                        Method actionMethod = ii.d(914832381018751924L, actionKey);
                        try {
                            actionMethod.invoke(this, actionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method buttonMethod = ii.d(-8066089440951319247L, key);
                try {
                    buttonValue = buttonMethod.invoke(null, buttonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JButton button = (JButton) buttonValue;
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
            S0 privacy = new S0((j) ii.c(-8069515474885089382L, key).get(this), privacyKey);
            privacy.setOpaque(false);
            panel.add(privacy, constraints);
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    void S(long key) {
        try {
            long closeKey = key ^ 0x55826472e6e5L;
            int closeHigh = (int) (closeKey >>> 32);
            int closeMid = (int) (closeKey << 32 >>> 48);
            int closeLow = (int) (closeKey << 48 >>> 48);
            com.intellij.ide.P.n[] markers = C.S_3();
            if (markers == null && (Z) ii.c(-8107867135401621053L, key).get(this) != null) {
                Object consentPanel = ii.c(-8107867135401621053L, key).get(this);
                Object[] closeArgs = ii.a(closeHigh, (short) closeMid, closeLow);
                Method closeMethod = ii.d(-8108146761064882986L, key);
                try {
                    closeMethod.invoke(consentPanel, closeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ((Runnable) ii.c(-8107944875807438938L, key).get(this)).run();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private JComponent d(long key) {
        try {
            long buttonKey = key ^ 0x7512f53d1d13L;
            long listenerKey = key ^ 0x5e0c296ad1f4L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0)
                    .setDefaultInsets(JBInsets.emptyInsets());
            JEditorPane pane = new JEditorPane();
            pane.setEditable(false);
            pane.setContentType(a(-1312403910 - 300, -1312403910 - 6988, (int) key));
            pane.setOpaque(false);
            pane.addHyperlinkListener(new f(this, pane));
            pane.setAlignmentX(0.5F);
            JBTextField input = new JBTextField();
            Object[] inputArgs = ii.a(input);
            Method inputMethod = ii.d(-1203971815084074019L, key);
            try {
                inputMethod.invoke(null, inputArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            input.setAlignmentX(0.5F);
            input.getEmptyText()
                    .setText(IdeBundle.message(a(-1312403910 - 305, -1312403910 - -5197, (int) key), new Object[0]));
            input.setOpaque(false);
            input.addKeyListener(new W(this, input));
            input.getDocument().addDocumentListener(new S(this, input));
            Object[] buttonArgs = ii.a(IdeBundle.message(a(-1312403910 - 306, 1312403910 + 214, (int) key),
                    new Object[0]), buttonKey, (ActionListener) event -> {
                try {
                    long actionKey = 88241531409053L;
                    Object[] actionArgs = ii.a(actionKey ^ 0x537af643f79dL, input);
                    Method actionMethod = ii.d(5846665771706106270L, actionKey);
                    try {
                        actionMethod.invoke(this, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method buttonMethod = ii.d(-1204088100613506444L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.setPreferredSize(new JBDimension(121, 38));
            button.setMinimumSize(new JBDimension(121, 38));
            Object state = ii.c(-1205253528444102433L, key).get(this);
            Object[] promptArgs = ii.a(new p(this, pane, input, button), listenerKey);
            Method promptMethod = ii.d(-1255845967002931092L, key);
            try {
                promptMethod.invoke(state, promptArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object watcherState = ii.c(-1205253528444102433L, key).get(this);
            Object[] watcherArgs = ii.a(new R(this, input), listenerKey);
            Method watcherMethod = ii.d(-1255845967002931092L, key);
            try {
                watcherMethod.invoke(watcherState, watcherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.add(pane, bag.nextLine().next().insets(20, 120, 0, 120));
            panel.add(input, bag.nextLine().next().insets(22, 150, 0, 150));
            panel.add(button, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
            panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void S(long key, JTextComponent input) {
        try {
            long checkKey = key ^ 0x8234d7983a5L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long hintKey = key ^ 0x6d7cc1368dceL;
            int hintHigh = (int) (hintKey >>> 32);
            int hintMid = (int) (hintKey << 32 >>> 48);
            int hintLow = (int) (hintKey << 48 >>> 48);
            long submitKey = key ^ 0x59d054ae74fL;
            int submitHigh = (int) (submitKey >>> 32);
            int submitMid = (int) (submitKey << 32 >>> 48);
            int submitLow = (int) (submitKey << 48 >>> 48);
            long serviceKey = key ^ 0x4fae997cbbb9L;
            int serviceHigh = (int) (serviceKey >>> 32);
            int serviceMid = (int) (serviceKey << 32 >>> 48);
            int serviceLow = (int) (serviceKey << 48 >>> 48);
            long finishKey = key ^ 0x52f623985b39L;
            com.intellij.ide.P.n[] markers = C.S_3();
            E settings = (E) ii.c(-6434213483072735823L, key).get(this);
            if (markers == null) {
                Object[] checkArgs = ii.a(checkHigh, (short) checkMid, checkLow, settings);
                Method checkMethod = ii.d(-6434301775431999869L, key);
                boolean active;
                try {
                    active = (Boolean) checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!active) {
                    Object[] hintArgs = ii.a(hintHigh, (short) hintMid, input,
                            IdeBundle.message(a(1553834850 + 24985, 1553834850 + (char) -10874, (int) key),
                                    new Object[0]), hintLow);
                    Method hintMethod = ii.d(-6434127639826296817L, key);
                    try {
                        hintMethod.invoke(null, hintArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                settings = (E) ii.c(-6434213483072735823L, key).get(this);
            }
            Object[] submitArgs = ii.a(submitHigh, (short) submitMid, input.getText().trim(), submitLow);
            Method submitMethod = ii.d(-6434025878181556841L, key);
            try {
                submitMethod.invoke(settings, submitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] serviceArgs = ii.a(serviceHigh, (short) serviceMid, serviceLow);
            Method serviceMethod = ii.d(-6581692285693224882L, key);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] finishArgs = ii.a(finishKey);
            Method finishMethod = ii.d(-6434008244011864639L, key);
            try {
                finishMethod.invoke(service, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void S(int high, @Nls @Nullable short mid, JComponent component, @Nls @Nullable String text,
                          int low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            com.intellij.ide.P.n[] markers = C.S_3();
            String property = a(-1649909160 - -9948, -1649909160 - -(char) -26703, (int) key);
            String value = text;
            if (markers == null) {
                value = value != null ? a(-1649909160 - -9955, -1649909160 - -22012, (int) key) : null;
            }
            component.putClientProperty(property, value);
            component.putClientProperty(a(-1649909160 - -9954, 1649909160 - 20242, (int) key), text);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private JComponent u(long key) {
        try {
            long headerKey = key ^ 0x456132de9dedL;
            long visibilityKey = key ^ 0x6bc95241060L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0)
                    .setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
            Object[] headerArgs = ii.a(headerKey);
            Method headerMethod = ii.d(3376653247729748842L, key);
            JComponent header;
            try {
                header = (JComponent) headerMethod.invoke(this, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(IdeBundle.message(a(227013240 + (char) -26085, 227013240 + (char) -15874,
                    (int) key), new Object[0]));
            label.setForeground((Color) ii.c(3374244606966840712L, key).get(null));
            ActionLink link = new ActionLink(IdeBundle.message(a(227013240 + (char) -26086,
                    -227013240 + -(char) -6579, (int) key), new Object[0]), event -> {
                try {
                    long actionKey = 127870039799373L;
                    ExecutorService executor = AppExecutorUtil.getAppExecutorService();
                    Object[] taskArgs = ii.a((Runnable) () -> {
                        try {
                            long taskKey = 117183789669584L;
                            long urlKey = taskKey ^ 0x5e2ecc5fa5b8L;
                            try {
                                Object[] urlArgs = ii.a(urlKey);
                                Method urlMethod = ii.d(2182827888260473571L, taskKey);
                                String url;
                                try {
                                    url = (String) urlMethod.invoke(null, urlArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                BrowserUtil.browse(url);
                            } catch (IOException e) {
                                ((Logger) ii.c(2264649283413431032L, taskKey).get(null))
                                        .error(a(98040360 - 15598, -98040360 - -2935, (int) taskKey), e);
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    Method submitMethod = ii.d(-5242674194816714933L, actionKey);
                    try {
                        submitMethod.invoke(executor, taskArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            ActionLink browseLink = new ActionLink(IdeBundle.message(a(227013240 + (char) -26083,
                    227013240 + (char) -15087, (int) key), new Object[0]),
                    event -> BrowserUtil.browse(a(-213644100 - -(char) -3166, -213513030 + -(char) -13763,
                            (int) 122359536853429L)));
            JLabel progressLabel = new JLabel(IdeBundle.message(a(227013240 + (char) -26084,
                    227013240 + (char) -1067, (int) key), new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
            ActionLink resetLink = new ActionLink(IdeBundle.message(a(227013240 + (char) -26081,
                    -227013240 + -(char) -28154, (int) key), new Object[0]), event -> {
                try {
                    long actionKey = 53243548622863L;
                    long checkKey = actionKey ^ 0x3b7454d546aaL;
                    int checkHigh = (int) (checkKey >>> 32);
                    int checkMid = (int) (checkKey << 32 >>> 48);
                    int checkLow = (int) (checkKey << 48 >>> 48);
                    long releaseKey = actionKey ^ 0x5dc622601669L;
                    long serviceKey = actionKey ^ 0x7cf980d07eb6L;
                    int serviceHigh = (int) (serviceKey >>> 32);
                    int serviceMid = (int) (serviceKey << 32 >>> 48);
                    int serviceLow = (int) (serviceKey << 48 >>> 48);
                    long serviceCallKey = actionKey ^ 0x6a4394ac8473L;
                    long updateKey = actionKey ^ 0x699ee7761da9L;
                    com.intellij.ide.P.n[] markers = C.S_3();
                    if (markers == null) {
                        Object[] checkArgs = ii.a(checkHigh, (short) checkMid, checkLow,
                                ii.c(7186041095857504979L, actionKey).get(this));
                        Method checkMethod = ii.d(7186610271435692940L, actionKey);
                        boolean active;
                        try {
                            active = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (active) {
                            Object settings = ii.c(7186041095857504979L, actionKey).get(this);
                            Object[] releaseArgs = ii.a(releaseKey);
                            Method releaseMethod = ii.d(7185542612230642773L, actionKey);
                            try {
                                releaseMethod.invoke(settings, releaseArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] serviceArgs = ii.a(serviceHigh, (short) serviceMid, serviceLow);
                        Method serviceMethod = ii.d(7036332271896321345L, actionKey);
                        Object service;
                        try {
                            service = serviceMethod.invoke(null, serviceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] serviceCallArgs = ii.a(serviceCallKey);
                        Method serviceCall = ii.d(7104256176104548688L, actionKey);
                        try {
                            serviceCall.invoke(service, serviceCallArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object state = ii.c(7185832004304835616L, actionKey).get(this);
                    Object[] updateArgs = ii.a(updateKey, true, null);
                    Method updateMethod = ii.d(7092759622702037151L, actionKey);
                    try {
                        updateMethod.invoke(state, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            JBBox progressBox = JBBox.createHorizontalBox();
            progressBox.add(progressLabel);
            progressBox.add(Box.createHorizontalStrut(5));
            progressBox.add(resetLink);
            progressBox.setVisible(false);
            Object state = ii.c(3373843722654669131L, key).get(this);
            Object[] visibilityArgs = ii.a(new w(this, progressBox), visibilityKey);
            Method visibilityMethod = ii.d(3388411229652398584L, key);
            try {
                visibilityMethod.invoke(state, visibilityArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBBox linkBox = JBBox.createHorizontalBox();
            linkBox.add(label);
            linkBox.add(Box.createHorizontalStrut(5));
            linkBox.add(link);
            linkBox.setBorder(JBUI.Borders.empty());
            panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
            panel.add(header, bag.next().insets(JBUI.insetsTop(32)));
            panel.add(Box.createHorizontalGlue(), bag.next());
            panel.add(linkBox, bag.nextLine().next().coverLine(3).insetTop(22));
            panel.add(progressBox, bag.nextLine().next().coverLine(3).insetTop(25));
            panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
            panel.add(browseLink, bag.nextLine().next().coverLine(3).insetBottom(16));
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean S(int high, short mid, int low, F target) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long stateKey = key ^ 0x572e7a5a4dccL;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMid = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            com.intellij.ide.P.n[] markers = C.S_3();
            if (markers == null && target == null) {
                return false;
            }
            Object[] stateArgs = ii.a(stateHigh, (short) stateMid, stateLow);
            Method stateMethod = ii.d(2713151181360863825L, key);
            boolean result;
            try {
                result = (Boolean) stateMethod.invoke(target, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (markers != null) {
                return result;
            }
            return !result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent P(long key) {
        try {
            long buttonKey = key ^ 0x68c37bad416aL;
            long loadKey = key ^ 0x2f4e37e9009cL;
            int loadHigh = (int) (loadKey >>> 32);
            int loadMid = (int) (loadKey << 32 >>> 48);
            int loadLow = (int) (loadKey << 48 >>> 48);
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            panel.setBorder(JBUI.Borders.empty());
            GridBag bag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0)
                    .setDefaultInsets(JBUI.emptyInsets());
            Object[] buttonArgs = ii.a(IdeBundle.message(a(1062584490 + 20689, 1062584490 + 29799, (int) key),
                    new Object[0]), buttonKey, (ActionListener) event -> {
                try {
                    long actionKey = 42886147075058L;
                    Object[] actionArgs = ii.a(actionKey ^ 0x3236cc241c1bL, null, event);
                    Method actionMethod = ii.d(-1707914957954900569L, actionKey);
                    try {
                        actionMethod.invoke(this, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method buttonMethod = ii.d(-5534038212236253683L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.setPreferredSize(new JBDimension(230, 38));
            button.setMinimumSize(new JBDimension(230, 38));
            panel.add(button, bag.nextLine().next());
            Object[] loadArgs = ii.a(loadHigh, (short) loadMid, loadLow, (Consumer<List>) list -> {
                try {
                    long listKey = 699896148049L;
                    long separatorKey = listKey ^ 0x5075539b65e0L;
                    int separatorHigh = (int) (separatorKey >>> 32);
                    int separatorMid = (int) (separatorKey << 32 >>> 48);
                    int separatorLow = (int) (separatorKey << 48 >>> 48);
                    long boxKey = listKey ^ 0x66e39f8a594aL;
                    Object[] emptyArgs = ii.d();
                    Method emptyMethod = ii.d(-5623398930272408114L, listKey);
                    boolean empty;
                    try {
                        empty = (Boolean) emptyMethod.invoke(list, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!empty) {
                        Object[] separatorArgs = ii.a(separatorHigh, (short) separatorMid, separatorLow);
                        Method separatorMethod = ii.d(-5483580783088896032L, listKey);
                        JComponent separator;
                        try {
                            separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
                        Object[] boxArgs = ii.a(boxKey);
                        Method boxMethod = ii.d(-5483541805467919966L, listKey);
                        JBBox box;
                        try {
                            box = (JBBox) boxMethod.invoke(null, boxArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        list.forEach((Consumer<Pair>) pair -> {
                            try {
                                long pairKey = 66680159800243L;
                                long iconButtonKey = pairKey ^ 0x63bc223398beL;
                                com.intellij.ide.P.n[] markers = C.S_3();
                                if (markers != null) {
                                    return;
                                }
                                if (box.getComponentCount() > 0) {
                                    box.add(Box.createHorizontalGlue());
                                }
                                Object[] iconArgs = ii.a(iconButtonKey, (com.jetbrains.S.S.M) pair.first,
                                        (Image) pair.second);
                                Method iconMethod = ii.d(580326997066340708L, pairKey);
                                JComponent iconButton;
                                try {
                                    iconButton = (JComponent) iconMethod.invoke(this, iconArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                box.add(iconButton);
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        panel.add(box, bag.nextLine().next());
                        revalidate();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method loadMethod = ii.d(-5533862711284420431L, key);
            try {
                loadMethod.invoke(this, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBBox S_3(long key) {
        return new I(0);
    }

    private JComponent S(long key, com.jetbrains.S.S.M provider, Image image) {
        try {
            long nameKey = key ^ 0x1168abe7619aL;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMid = (int) (nameKey << 32 >>> 48);
            int nameLow = (int) (nameKey << 48 >>> 48);
            JButton button = new d(this);
            AccessibleContext accessibleContext = button.getAccessibleContext();
            Object[] nameArgs = ii.a(nameHigh, (short) nameMid, nameLow);
            Method nameMethod = ii.d(-8063005010054910358L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(provider, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(name);
            Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
            button.setIcon(icon);
            button.setOpaque(false);
            button.setCursor(Cursor.getPredefinedCursor(12));
            button.setContentAreaFilled(false);
            button.addActionListener(event -> {
                try {
                    long actionKey = 61368491566469L;
                    Object[] actionArgs = ii.a(actionKey ^ 0x22e78e88126cL, provider, event);
                    Method actionMethod = ii.d(-1856797288045112368L, actionKey);
                    try {
                        actionMethod.invoke(this, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Dimension preferredSize = button.getPreferredSize();
            preferredSize.width = 30;
            button.setPreferredSize(preferredSize);
            return button;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void S(int high, short mid, int low, Consumer consumer) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long fetchKey = key ^ 0x22bd55ab632cL;
            int fetchHigh = (int) (fetchKey >>> 32);
            int fetchMid = (int) (fetchKey << 32 >>> 48);
            int fetchLow = (int) (fetchKey << 48 >>> 48);
            Object source = ii.c(-5502511633954192326L, key).get(this);
            Object[] fetchArgs = ii.a(fetchHigh, (short) fetchMid, fetchLow);
            Method fetchMethod = ii.d(-5500759140882420979L, key);
            Object fetched;
            try {
                fetched = fetchMethod.invoke(source, fetchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] timeoutArgs = ii.a(5000L, TimeUnit.MILLISECONDS);
            Method timeoutMethod = ii.d(-5500673397078941726L, key);
            Object limited;
            try {
                limited = timeoutMethod.invoke(fetched, timeoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = ii.a((Function<Throwable, List>) error -> {
                try {
                    long fallbackKey = 112325182733625L;
                    Object[] emptyArgs = ii.d();
                    Method emptyMethod = ii.d(-4856318361248047977L, fallbackKey);
                    try {
                        return (List) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method fallbackMethod = ii.d(-5500618406671641246L, key);
            Object withFallback;
            try {
                withFallback = fallbackMethod.invoke(limited, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Pairs every provider with its icon on a background thread.
            Object[] mapArgs = ii.a((Function<List, List>) list -> ContainerUtil.map(list, item -> {
                try {
                    long iconKey = 6337412899778L;
                    long loadKey = iconKey ^ 0x3991a2d3fbc4L;
                    com.jetbrains.S.S.M provider = (com.jetbrains.S.S.M) item;
                    Object[] iconArgs = ii.a((int) (loadKey >>> 32), (short) (int) (loadKey << 32 >>> 48),
                            (int) (loadKey << 48 >>> 48), provider);
                    Method iconMethod = ii.d(-6882615639230501229L, iconKey);
                    Image image;
                    try {
                        image = (Image) iconMethod.invoke(null, iconArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new Pair(provider, image);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }), AppExecutorUtil.getAppExecutorService());
            Method mapMethod = ii.d(-5501145763209795458L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(withFallback, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] consumerArgs = ii.a(consumer, EdtExecutorService.getInstance());
            Method consumerMethod = ii.d(-5573826220841654150L, key);
            try {
                consumerMethod.invoke(mapped, consumerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Image S(int high, short mid, int low, com.jetbrains.S.S.M provider) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long primaryUrlKey = key ^ 0x7752e8f2544L;
            long secondaryUrlKey = key ^ 0x3cf96cd7feacL;
            int secondaryHigh = (int) (secondaryUrlKey >>> 32);
            int secondaryMid = (int) (secondaryUrlKey << 32 >>> 48);
            int secondaryLow = (int) (secondaryUrlKey << 48 >>> 48);
            com.intellij.ide.P.n[] markers = C.S_3();
            boolean usePrimaryUrl = JBColor.isBright();
            if (markers == null) {
                usePrimaryUrl = !usePrimaryUrl;
            }
            String url;
            if (usePrimaryUrl) {
                Object[] urlArgs = ii.a(primaryUrlKey);
                Method urlMethod = ii.d(6562146752588459234L, key);
                try {
                    url = (String) urlMethod.invoke(provider, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] urlArgs = ii.a(secondaryHigh, (short) secondaryMid, secondaryLow);
                Method urlMethod = ii.d(6562221029486148677L, key);
                try {
                    url = (String) urlMethod.invoke(provider, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                String content = url;
                if (markers == null) {
                    if (!content.equals(a(-703452690 - -(char) -12291, 703452690 - (char) -11617, (int) key))) {
                        return SVGLoader.load(new URL(url), 1.0F);
                    }
                    content = a(-703452690 - -(char) -12292, 703452690 - (char) -13286, (int) key);
                }
                return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0F);
            } catch (IOException e) {
                ((Logger) ii.c(6610141068471440942L, key).get(null))
                        .warn(a(-703452690 - -(char) -12293, -703452690 - -(char) -15084, (int) key) + url, e);
            } catch (Exception e) {
                ((Logger) ii.c(6610141068471440942L, key).get(null))
                        .error(a(-703452690 - -(char) -12294, 703452690 - (char) -15055, (int) key), e);
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void P(long key, com.jetbrains.S.S.M provider, ActionEvent event) {
        try {
            long selectKey = key ^ 0x7b23e8c5eb2L;
            long idKey = key ^ 0x653a48d32726L;
            long serviceKey = key ^ 0x59a2c3b6e950L;
            int serviceHigh = (int) (serviceKey >>> 32);
            int serviceMid = (int) (serviceKey << 32 >>> 48);
            int serviceLow = (int) (serviceKey << 48 >>> 48);
            long logKey = key ^ 0x4e2f9e86da02L;
            com.intellij.ide.P.n[] markers = C.S_3();
            Object state = ii.c(-837931792074832954L, key).get(this);
            Object[] selectArgs = ii.a(provider, selectKey);
            Method selectMethod = ii.d(-756657031973737408L, key);
            try {
                selectMethod.invoke(state, selectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String id;
            if (key > 0L && markers == null && provider == null) {
                id = a(106166700 + 23636, 106166700 + 5395, (int) key);
            } else {
                Object[] idArgs = key <= 0L ? markers : ii.a(idKey);
                Method idMethod = ii.d(-798889821009993433L, key);
                try {
                    id = (String) idMethod.invoke(provider, idArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] serviceArgs = ii.a(serviceHigh, (short) serviceMid, serviceLow);
            Method serviceMethod = ii.d(-702500310390027609L, key);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ii.a(ii.c(-837840239306254973L, key).get(null), logKey,
                    ii.c(-837806721901035754L, key).get(null), id, FusInputEvent.from(event));
            Method logMethod = ii.d(-757097445384807058L, key);
            try {
                logMethod.invoke(service, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JComponent S(int high, short mid, int low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            com.intellij.ide.P.n[] markers = C.S_3();
            SeparatorWithText separator = new SeparatorWithText();
            separator.setCaption(IdeBundle.message(a(1500227220 - 12859, 1500227220 - 32541, (int) key),
                    new Object[0]));
            if (markers == null) {
                separator.setCaptionCentered(true);
                separator.setFont(JBFont.regular());
                return separator;
            }
            Object[] reportArgs = ii.a(1);
            Method reportMethod = ii.d(-3023499142943217780L, key);
            try {
                reportMethod.invoke(null, reportArgs);
                return separator;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void S(@NotNull @Nls String text, @NotNull JComponent component, long key) {
        try {
            JPanel panel = new JPanel();
            panel.add(new JLabel(text));
            panel.setBackground(JBColor.background());
            panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
            Object[] popupArgs = ii.a(component, panel);
            Method popupMethod = ii.d(-7477457123167848596L, key);
            Popup popup;
            try {
                popup = (Popup) popupMethod.invoke(null, popupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            popup.show();
            new Alarm(this).addRequest(() -> popup.hide(), 3000);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Places the popup centered above the owner component.
    private static Popup S(JComponent owner, JComponent content) {
        Dimension preferredSize = content.getPreferredSize();
        int x = owner.getSize().width / 2 - preferredSize.width / 2;
        int y = -preferredSize.height - 5;
        Point point = new Point(x, y);
        SwingUtilities.convertPointToScreen(point, owner);
        return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
    }

    // Throws IllegalStateException for indices 5 to 7 and IllegalArgumentException otherwise.
    private static void S(int index) {
        try {
            long key = 55305226091136L;
            com.intellij.ide.P.n[] markers = C.S_3();
            boolean stateError = index == 5 || index == 6 || index == 7;
            String format = stateError
                    ? a(1067827290 - 25843, -1067827290 - -26812, (int) key)
                    : a(1067827290 - 25846, 1067827290 - 31995, (int) key);
            int size = markers != null ? index : stateError ? 2 : 3;
            Object[] args = new Object[size];
            if (markers == null) {
                switch (index) {
                    case 1:
                    case 3:
                        args[0] = a(1067827290 - 25849, 1067827290 - (char) -30166, (int) key);
                        break;
                    case 4:
                        args[0] = a(1067827290 - 25850, -1067827290 - -(char) -26571, (int) key);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        args[0] = a(1067827290 - 25847, 1067827290 - (char) -26697, (int) key);
                        break;
                    case 8:
                        args[0] = a(1067827290 - 25848, -1067827290 - -26448, (int) key);
                        break;
                    case 9:
                        args[0] = a(1067827290 - 25853, 1067827290 - 26537, (int) key);
                        break;
                    default:
                        args[0] = a(1067827290 - 25844, 1067827290 - (char) -23251, (int) key);
                        break;
                }
            }
            switch (index) {
                default:
                    args[1] = a(1067827290 - 25854, -1067827290 - -(char) -18186, (int) key);
                    if (markers == null) {
                        break;
                    }
                case 5:
                    args[1] = a(1067827290 - 25851, 1067827290 - (char) -25911, (int) key);
                    if (markers == null) {
                        break;
                    }
                case 6:
                    args[1] = a(1067827290 - 25852, -1067827290 - -20918, (int) key);
                    if (markers == null) {
                        break;
                    }
                case 7:
                    args[1] = a(1067827290 - 25857, -1067827290 - -(char) -17233, (int) key);
            }
            switch (index) {
                default:
                    args[2] = a(1067827290 - 25858, 1067827290 - 28943, (int) key);
                    if (markers == null) {
                        break;
                    }
                case 5:
                case 6:
                case 7:
                    if (markers == null) {
                        break;
                    }
                case 8:
                case 9:
                    args[2] = a(1067827290 - 25855, -1067827290 - -20316, (int) key);
            }
            String message = String.format(format, args);
            RuntimeException error = stateError
                    ? new IllegalStateException(message)
                    : new IllegalArgumentException(message);
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts one entry of the string table and caches the result.
    private static String a(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffa1fd) & 0xffff;
        if (b[slot] == null) {
            int[] offsets = {
                    185, 208, 232, 121, 73, 75, 128, 13, 115, 120,
                    4, 244, 166, 65, 88, 200, 242, 17, 187, 241,
                    198, 204, 227, 150, 182, 111, 18, 0, 97, 61,
                    137, 211, 84, 6, 16, 152, 59, 201, 37, 35,
                    217, 235, 106, 114, 159, 43, 179, 93, 26, 238,
                    1, 69, 86, 109, 225, 149, 136, 56, 194, 133,
                    32, 122, 105, 226, 175, 55, 83, 245, 193, 2,
                    165, 101, 246, 219, 163, 54, 222, 117, 233, 78,
                    76, 112, 196, 79, 202, 27, 141, 186, 77, 89,
                    8, 239, 143, 24, 145, 209, 23, 156, 48, 127,
                    21, 11, 176, 67, 72, 90, 38, 49, 107, 30,
                    33, 140, 14, 148, 104, 190, 206, 167, 213, 210,
                    236, 154, 168, 251, 100, 108, 116, 161, 183, 131,
                    214, 52, 224, 178, 9, 110, 94, 234, 164, 44,
                    203, 46, 177, 139, 237, 153, 5, 71, 160, 12,
                    36, 126, 181, 39, 218, 174, 189, 172, 34, 31,
                    250, 205, 254, 249, 81, 158, 57, 25, 170, 162,
                    192, 29, 142, 20, 146, 229, 221, 247, 99, 119,
                    47, 180, 82, 144, 15, 129, 98, 124, 231, 125,
                    70, 60, 248, 80, 3, 118, 28, 253, 50, 184,
                    53, 173, 207, 130, 10, 134, 230, 19, 62, 64,
                    66, 41, 51, 171, 216, 91, 215, 228, 40, 252,
                    151, 169, 223, 243, 188, 74, 102, 240, 58, 42,
                    85, 135, 92, 96, 157, 138, 68, 197, 132, 147,
                    255, 7, 212, 113, 103, 63, 45, 220, 95, 155,
                    123, 195, 191, 199, 87, 22
            };
            char[] chars = a[slot].toCharArray();
            int offset = offsets[chars[0] & 0xff];
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
