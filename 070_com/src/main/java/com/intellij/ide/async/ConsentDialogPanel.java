package com.intellij.ide.async;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.async.AppContainer;
import com.intellij.ide.dialogs.ButtonPanel;
import com.intellij.ide.license.ReflectionHelper;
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

import com.jetbrains.blake2b.Artifact;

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

// Most members are reached through ReflectionHelper by numeric keys.
public final class ConsentDialogPanel extends JPanel implements Disposable {
    private static final Logger LOG;
    private final ConsentOwner owner;
    private DeferredItem controller;
    private ConsentPresenter presenter;
    private final String title;
    private final Runnable onClose;
    @Nullable
    private final ConsentView consentView;
    private static final String[] decodedStrings;
    private static final String[] decodeCache;

    static {
        String[] strings = new String[39];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\r';
        int position = -1;
        outer:
        while (true) {
            int seed = 63;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int currentSeed = seed;
                boolean checkEnd = length > 1;
                while (true) {
                    if (checkEnd) {
                        if (length <= index) {
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    decodedStrings = strings;
                                    decodeCache = new String[39];
                                    LOG = Logger.getInstance(ConsentDialogPanel.class);
                                    break outer;
                                default:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            seed = 78;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int xorSeed = currentSeed;
                    int target = index;
                    while (true) {
                        int positionKey;
                        switch (index % 7) {
                            case 0:
                                positionKey = 18;
                                break;
                            case 1:
                                positionKey = 61;
                                break;
                            case 2:
                                positionKey = 123;
                                break;
                            case 3:
                                positionKey = 57;
                                break;
                            case 4:
                                positionKey = 71;
                                break;
                            case 5:
                                positionKey = 58;
                                break;
                            default:
                                positionKey = 17;
                                break;
                        }
                        chars[target] = (char) (chars[target] ^ (xorSeed ^ positionKey));
                        index++;
                        if (currentSeed != 0) {
                            checkEnd = true;
                            break;
                        }
                        xorSeed = currentSeed;
                        target = currentSeed;
                    }
                }
            }
        }
    }

    public ConsentDialogPanel(@NotNull ConsentOwner owner, long key, @NotNull Runnable onClose,
            @NotNull @NlsSafe ConsentOption option, @NotNull @NlsSafe String title) {
        super();
        long consentKey = key ^ 0x593cc77f9db1L;
        long viewKey = key ^ 0x313f2cfabb3cL;
        int viewHigh = (int) (viewKey >>> 48);
        int viewMid = (int) (viewKey << 16 >>> 48);
        int viewLow = (int) (viewKey << 32 >>> 32);
        long listenerKey = key ^ 0x34b5dab2ad8dL;
        int listenerHigh = (int) (listenerKey >>> 48);
        int listenerMid = (int) (listenerKey << 16 >>> 48);
        int listenerLow = (int) (listenerKey << 32 >>> 32);
        long layoutKey = key ^ 0x432842f905e6L;
        ConsentState.getFlags();
        if (owner == null) {
            failWithMessage(2);
        }
        if (onClose == null) {
            failWithMessage(3);
        }
        if (title == null) {
            failWithMessage(4);
        }
        try {
            this.title = title;
            this.owner = owner;
            this.onClose = onClose;
            Object source = option;
            Consent consent;
            if (key >= 0L) {
                if (source == (ConsentOption) ReflectionHelper.field(-2479505643587514577L, key).get(null)) {
                    consent = null;
                } else {
                    Object[] consentArgs = ReflectionHelper.args(consentKey);
                    Method consentMethod = ReflectionHelper.method(-2573458560654828825L, key);
                    try {
                        source = consentMethod.invoke(null, consentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    consent = (Consent) source;
                }
            } else {
                consent = (Consent) source;
            }
            consentView = consent != null ? new ConsentView((short) viewHigh, consent, (short) viewMid, viewLow) : null;
            Object listenerTarget = ReflectionHelper.field(-2477576683464983249L, key).get(this);
            Object[] binderArgs = ReflectionHelper.args((short) listenerHigh, new ViewBinder(this), (short) listenerMid,
                    listenerLow);
            Method addListenerMethod = ReflectionHelper.method(-2573371385543678855L, key);
            try {
                addListenerMethod.invoke(listenerTarget, binderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] layoutArgs = ReflectionHelper.args(layoutKey, option);
            Method layoutMethod = ReflectionHelper.method(-2479238090438192179L, key);
            try {
                layoutMethod.invoke(this, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            setBackground(JBColor.background());
            OwnerCallback callback = new OwnerCallback(this);
            Object[] callbackArgs = ReflectionHelper.args((short) listenerHigh, callback, (short) listenerMid,
                    listenerLow);
            Method ownerListenerMethod = ReflectionHelper.method(-2573371385543678855L, key);
            try {
                ownerListenerMethod.invoke(owner, callbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && AppContainer.instance() != null) {
                ConsentState.setFlags(new AppContainer[5]);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void dispose() {
        try {
            long key = 34079620265799L;
            long checkKey = key ^ 0x3f3759dd3e4dL;
            long cancelKey = key ^ 0x2f77c6ab5661L;
            long disposeKey = key ^ 0x2f77c6ab5661L;
            AppContainer[] flags = ConsentState.getFlags();
            Object[] checkArgs = ReflectionHelper.args(checkKey,
                    ReflectionHelper.field(-797031698990706963L, key).get(this));
            Method checkMethod = ReflectionHelper.method(-796436470009967234L, key);
            boolean pending;
            try {
                pending = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                if (pending) {
                    Object task = ReflectionHelper.field(-797031698990706963L, key).get(this);
                    Object[] cancelArgs = ReflectionHelper.args(cancelKey);
                    Method cancelMethod = ReflectionHelper.method(-796994994313543594L, key);
                    try {
                        cancelMethod.invoke(task, cancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                DeferredItem current = (DeferredItem) ReflectionHelper.field(-796408867180251272L, key).get(this);
                Object[] itemArgs = ReflectionHelper.args(checkKey, current);
                Method itemCheckMethod = ReflectionHelper.method(-796436470009967234L, key);
                try {
                    pending = (Boolean) itemCheckMethod.invoke(null, itemArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!pending) {
                return;
            }
            DeferredItem item = (DeferredItem) ReflectionHelper.field(-796408867180251272L, key).get(this);
            Object[] disposeArgs = ReflectionHelper.args(disposeKey);
            Method disposeMethod = ReflectionHelper.method(-794109435526627452L, key);
            try {
                disposeMethod.invoke(item, disposeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void buildLayout(long key, ConsentOption option) {
        try {
            long headerKey = key ^ 0x52cdc471a6eeL;
            long titleKey = key ^ 0x5ce7d817b8c8L;
            long stateListenerKey = key ^ 0x597b7c92caa1L;
            long firstCardKey = key ^ 0x612217f0dce6L;
            int firstCardHigh = (int) (firstCardKey >>> 48);
            int firstCardMid = (int) (firstCardKey << 16 >>> 48);
            int firstCardLow = (int) (firstCardKey << 32 >>> 32);
            long secondCardKey = key ^ 0x71fa60fed1faL;
            long thirdCardKey = key ^ 0x5fd9c8069ee3L;
            long cardNameKey = key ^ 0x20818612e7d4L;
            int cardNameHigh = (int) (cardNameKey >>> 48);
            int cardNameMid = (int) (cardNameKey << 16 >>> 48);
            int cardNameLow = (int) (cardNameKey << 32 >>> 32);
            long switcherKey = key ^ 0x779d984ba86bL;
            int switcherHigh = (int) (switcherKey >>> 48);
            int switcherMid = (int) (switcherKey << 16 >>> 48);
            int switcherLow = (int) (switcherKey << 32 >>> 32);
            setLayout(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.fill = 0;
            constraints.anchor = 10;
            constraints.weightx = 1.0;
            constraints.insets = JBInsets.emptyInsets();
            constraints.fill = 2;
            AppContainer[] flags = ConsentState.getFlags();
            Object[] headerArgs = ReflectionHelper.args(headerKey);
            Method headerMethod = ReflectionHelper.method(-2849632318550141928L, key);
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
            Object titleValue;
            if (key <= 0L) {
                titleValue = flags;
            } else {
                if (flags != null) {
                    if (appIcon != null) {
                        constraints.gridy++;
                        constraints.insets = JBUI.insetsBottom(24);
                        iconLabel.setIcon(appIcon);
                        add(iconLabel, constraints);
                    }
                    constraints.gridy++;
                    constraints.insets = JBInsets.emptyInsets();
                }
                Object[] titleArgs = ReflectionHelper.args(titleKey,
                        ReflectionHelper.field(-2849545955596027293L, key).get(this));
                Method titleMethod = ReflectionHelper.method(-2849140562094181946L, key);
                try {
                    titleValue = titleMethod.invoke(option, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String titleText = (String) titleValue;
            JLabel titleLabel = new JLabel(titleText);
            titleLabel.setFont(JBFont.h1());
            add(titleLabel, constraints);
            Object stateSource = ReflectionHelper.field(-2847504174126565175L, key).get(this);
            Object[] stateArgs = ReflectionHelper.args(stateListenerKey, (StateListener) state -> {
                try {
                    long lambdaKey = 57182407644632L;
                    Icon icon = state == (ConsentState) ReflectionHelper.field(6295979729772890642L, lambdaKey).get(null)
                            ? successIcon : appIcon;
                    iconLabel.setIcon(icon);
                    String text = state == (ConsentState) ReflectionHelper.field(6295979729772890642L, lambdaKey).get(null)
                            ? IdeBundle.message(decodeString(786944280 - 7645, 786944280 + 4056, (int) lambdaKey),
                            new Object[]{(String) ReflectionHelper.field(6224364402910540918L, lambdaKey).get(this)})
                            : titleText;
                    titleLabel.setText(text);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method stateMethod = ReflectionHelper.method(-2760182182797971197L, key);
            try {
                stateMethod.invoke(stateSource, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstCardArgs = ReflectionHelper.args((short) firstCardHigh, (short) firstCardMid, firstCardLow);
            Method firstCardMethod = ReflectionHelper.method(-2849505287022317778L, key);
            JComponent firstCard;
            try {
                firstCard = (JComponent) firstCardMethod.invoke(this, firstCardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondCardArgs = ReflectionHelper.args(secondCardKey);
            Method secondCardMethod = ReflectionHelper.method(-2849436488248317659L, key);
            JComponent secondCard;
            try {
                secondCard = (JComponent) secondCardMethod.invoke(this, secondCardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdCardArgs = ReflectionHelper.args(thirdCardKey);
            Method thirdCardMethod = ReflectionHelper.method(-2848739535949592083L, key);
            JComponent thirdCard;
            try {
                thirdCard = (JComponent) thirdCardMethod.invoke(this, thirdCardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CardLayout layout = new CardLayout();
            JPanel cards = new JPanel(layout);
            cards.setOpaque(false);
            cards.add(((ConsentState) ReflectionHelper.field(-2789250714591521902L, key).get(null)).name(), firstCard);
            cards.add(((ConsentState) ReflectionHelper.field(-2789184697313147897L, key).get(null)).name(), secondCard);
            cards.add(decodeString(1668914310 + (char) -24400, -1668914310 - 31208, (int) key), thirdCard);
            Object[] cardNameArgs = ReflectionHelper.args((short) cardNameHigh,
                    ReflectionHelper.field(-2847504174126565175L, key).get(this), (short) cardNameMid, cardNameLow);
            Method cardNameMethod = ReflectionHelper.method(-2848727341152420162L, key);
            String cardName;
            try {
                cardName = (String) cardNameMethod.invoke(option, cardNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            layout.show(cards, cardName);
            boolean useSwitcher;
            if (key > 0L && flags != null
                    && option == (ConsentOption) ReflectionHelper.field(-2761575965054994744L, key).get(null)) {
                Object refreshTarget = ReflectionHelper.field(-2847504174126565175L, key).get(this);
                Object[] refreshArgs = ReflectionHelper.args((short) switcherHigh, new Refresher(this),
                        (short) switcherMid, switcherLow);
                Method refreshMethod = ReflectionHelper.method(-2760759950715477601L, key);
                try {
                    refreshMethod.invoke(refreshTarget, refreshArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                useSwitcher = false;
            } else {
                useSwitcher = flags == null || key > 0L;
            }
            if (useSwitcher) {
                StateSwitcher switcher = new StateSwitcher(this, layout, cards);
                Object switcherTarget = ReflectionHelper.field(-2847504174126565175L, key).get(this);
                Object[] switcherArgs = ReflectionHelper.args((short) switcherHigh, switcher, (short) switcherMid,
                        switcherLow);
                Method switcherMethod = ReflectionHelper.method(-2760759950715477601L, key);
                try {
                    switcherMethod.invoke(switcherTarget, switcherArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object listenerTarget = ReflectionHelper.field(-2847504174126565175L, key).get(this);
                Object[] listenerArgs = ReflectionHelper.args(stateListenerKey, switcher);
                Method listenerMethod = ReflectionHelper.method(-2760182182797971197L, key);
                try {
                    listenerMethod.invoke(listenerTarget, listenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            constraints.gridy++;
            constraints.fill = 1;
            constraints.weighty = 1.0;
            add(cards, constraints);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private JComponent createLinkBox(long key) {
        try {
            long visibilityKey = key ^ 0x25505c3a0e85L;
            int visibilityHigh = (int) (visibilityKey >>> 48);
            int visibilityMid = (int) (visibilityKey << 16 >>> 48);
            int visibilityLow = (int) (visibilityKey << 32 >>> 32);
            JBBox box = JBBox.createHorizontalBox();
            box.setMinimumSize(new Dimension(0, 75));
            box.setPreferredSize(new Dimension(0, 75));
            box.setOpaque(false);
            ActionLink link = new ActionLink(IdeBundle.message(decodeString(-1492363020 + -(char) -17125,
                    -1492363020 + -(char) -27158, (int) key), new Object[0]), event -> {
                try {
                    long linkKey = 33432275735394L;
                    long linkCheckKey = linkKey ^ 0x3fa1909e9a68L;
                    long linkActionKey = linkKey ^ 0x2fe10fe8f244L;
                    AppContainer[] linkFlags = ConsentState.getFlags();
                    DeferredItem item = (DeferredItem) ReflectionHelper.field(5825290446464373597L, linkKey).get(this);
                    if (linkFlags != null) {
                        Object[] checkArgs = ReflectionHelper.args(linkCheckKey, item);
                        Method checkMethod = ReflectionHelper.method(5825263004452677979L, linkKey);
                        boolean pending;
                        try {
                            pending = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!pending) {
                            return;
                        }
                        item = (DeferredItem) ReflectionHelper.field(5825290446464373597L, linkKey).get(this);
                    }
                    Object[] actionArgs = ReflectionHelper.args(linkActionKey);
                    Method actionMethod = ReflectionHelper.method(5827588898630769569L, linkKey);
                    try {
                        actionMethod.invoke(item, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            link.setVisible(false);
            link.setBorder(JBUI.Borders.empty(12));
            link.setAlignmentX(0.0F);
            link.setAlignmentY(0.0F);
            Object listenerTarget = ReflectionHelper.field(9121461360227507751L, key).get(this);
            Object[] listenerArgs = ReflectionHelper.args((short) visibilityHigh, new LinkVisibility(this, link),
                    (short) visibilityMid, visibilityLow);
            Method listenerMethod = ReflectionHelper.method(9169783757669599089L, key);
            try {
                listenerMethod.invoke(listenerTarget, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.add(link);
            return box;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private JComponent createButtonPanel(long key) {
        try {
            long buttonKey = key ^ 0x518d131f3eceL;
            long footerKey = key ^ 0x68aa3378f113L;
            int footerHigh = (int) (footerKey >>> 48);
            int footerMid = (int) (footerKey << 16 >>> 48);
            int footerLow = (int) (footerKey << 32 >>> 32);
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBagConstraints constraints = new GridBagConstraints();
            AppContainer[] flags = ConsentState.getFlags();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.fill = 0;
            constraints.anchor = 10;
            constraints.weightx = 1.0;
            constraints.insets = JBUI.insetsTop(22);
            Object created = null;
            boolean createButton = true;
            if (flags == null) {
                add(Box.createVerticalStrut(40), constraints);
            } else if ((ConsentView) ReflectionHelper.field(688349182741543442L, key).get(this) == null) {
                panel.add(Box.createVerticalStrut(40), constraints);
            } else {
                panel.add((ConsentView) ReflectionHelper.field(688349182741543442L, key).get(this), constraints);
                if (key <= 0L) {
                    created = flags;
                    createButton = false;
                }
            }
            if (createButton) {
                constraints.gridy++;
                constraints.insets = JBUI.insetsTop(26);
                Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decodeString(58981500 + (char) -4014,
                        58981500 + (char) -530, (int) key), new Object[0]), buttonKey, (ActionListener) event -> {
                    try {
                        long lambdaKey = 134050147848183L;
                        Object[] refreshArgs = ReflectionHelper.args(lambdaKey ^ 0x3feb6d201b95L);
                        Method refreshMethod = ReflectionHelper.method(-3726502693488710996L, lambdaKey);
                        try {
                            refreshMethod.invoke(this, refreshArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method buttonMethod = ReflectionHelper.method(688466409305538535L, key);
                try {
                    created = buttonMethod.invoke(null, buttonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JButton button = (JButton) created;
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
            ButtonPanel footer = new ButtonPanel((ConsentOwner) ReflectionHelper.field(685061646959290675L, key).get(this),
                    (short) footerHigh, (short) footerMid, footerLow);
            footer.setOpaque(false);
            panel.add(footer, constraints);
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    void refreshConsentState(long key) {
        try {
            long refreshKey = key ^ 0x4ee8e02c932fL;
            int refreshHigh = (int) (refreshKey >>> 48);
            int refreshMid = (int) (refreshKey << 16 >>> 48);
            int refreshLow = (int) (refreshKey << 32 >>> 32);
            AppContainer[] flags = ConsentState.getFlags();
            if (flags != null && (ConsentView) ReflectionHelper.field(-2893420467570891705L, key).get(this) != null) {
                Object view = ReflectionHelper.field(-2893420467570891705L, key).get(this);
                Object[] refreshArgs = ReflectionHelper.args((short) refreshHigh, (short) refreshMid, refreshLow);
                Method refreshMethod = ReflectionHelper.method(-2893077880922135959L, key);
                try {
                    refreshMethod.invoke(view, refreshArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ((Runnable) ReflectionHelper.field(-2891754260857230750L, key).get(this)).run();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private JComponent createFormPanel(long key) {
        try {
            long buttonKey = key ^ 0x7faebbe771d7L;
            long listenerKey = key ^ 0x2844504d3688L;
            int listenerHigh = (int) (listenerKey >>> 48);
            int listenerMid = (int) (listenerKey << 16 >>> 48);
            int listenerLow = (int) (listenerKey << 32 >>> 32);
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0)
                    .setDefaultInsets(JBInsets.emptyInsets());
            JEditorPane pane = new JEditorPane();
            pane.setEditable(false);
            pane.setContentType(decodeString(-1417915260 - -20306, -1417915260 - -22924, (int) key));
            pane.setOpaque(false);
            pane.addHyperlinkListener(new HyperlinkHandler(this, pane));
            pane.setAlignmentX(0.5F);
            JBTextField idField = new JBTextField();
            Object[] fieldArgs = ReflectionHelper.args(idField);
            Method fieldMethod = ReflectionHelper.method(5086075269257732103L, key);
            try {
                fieldMethod.invoke(null, fieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            idField.setAlignmentX(0.5F);
            idField.getEmptyText()
                    .setText(IdeBundle.message(decodeString(-1417915260 - -20301, -1417915260 - -(char) -21868, (int) key),
                    new Object[0]));
            idField.setOpaque(false);
            idField.addKeyListener(new KeyHandler(this, idField));
            idField.getDocument().addDocumentListener(new DocumentHandler(this, idField));
            Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decodeString(-1417915260 - -20300,
                    1417915260 - 17142, (int) key), new Object[0]), buttonKey, (ActionListener) event -> {
                try {
                    long lambdaKey = 101757314034049L;
                    long submitKey = lambdaKey ^ 0x4035cd4a0288L;
                    Object[] submitArgs = ReflectionHelper.args((short) (int) (submitKey >>> 48),
                            (short) (int) (submitKey << 16 >>> 48), (int) (submitKey << 32 >>> 32), idField);
                    Method submitMethod = ReflectionHelper.method(7655562115032565132L, lambdaKey);
                    try {
                        submitMethod.invoke(this, submitArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method buttonMethod = ReflectionHelper.method(5085903934448054526L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.setPreferredSize(new JBDimension(121, 38));
            button.setMinimumSize(new JBDimension(121, 38));
            Object submitTarget = ReflectionHelper.field(5087094864424265258L, key).get(this);
            Object[] submitListenerArgs = ReflectionHelper.args((short) listenerHigh,
                    new SubmitHandler(this, pane, idField, button), (short) listenerMid, listenerLow);
            Method submitListenerMethod = ReflectionHelper.method(5137640336813473660L, key);
            try {
                submitListenerMethod.invoke(submitTarget, submitListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object watcherTarget = ReflectionHelper.field(5087094864424265258L, key).get(this);
            Object[] watcherArgs = ReflectionHelper.args((short) listenerHigh, new FieldWatcher(this, idField),
                    (short) listenerMid, listenerLow);
            Method watcherMethod = ReflectionHelper.method(5137640336813473660L, key);
            try {
                watcherMethod.invoke(watcherTarget, watcherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.add(pane, bag.nextLine().next().insets(20, 120, 0, 120));
            panel.add(idField, bag.nextLine().next().insets(22, 150, 0, 150));
            panel.add(button, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
            panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void updateConsentText(short keyHigh, short keyMid, int keyLow, JTextComponent component) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long checkKey = key ^ 0x3d706bb1a203L;
            long warningKey = key ^ 0x73daa0ef7a4L;
            int warningHigh = (int) (warningKey >>> 48);
            int warningMid = (int) (warningKey << 16 >>> 48);
            int warningLow = (int) (warningKey << 32 >>> 32);
            long submitKey = key ^ 0x795d21d867b0L;
            long serviceKey = key ^ 0x2c7b6aa6e70L;
            long runKey = key ^ 0x5cbcf5967315L;
            AppContainer[] flags = ConsentState.getFlags();
            DeferredItem item = (DeferredItem) ReflectionHelper.field(7547069931696909110L, key).get(this);
            if (flags != null) {
                Object[] checkArgs = ReflectionHelper.args(checkKey, item);
                Method checkMethod = ReflectionHelper.method(7547046744623632688L, key);
                boolean pending;
                try {
                    pending = (Boolean) checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!pending) {
                    Object[] warningArgs = ReflectionHelper.args(component, (short) warningHigh,
                            IdeBundle.message(decodeString(171701700 - 26576, -171701700 - 863, (int) key), new Object[0]),
                            (short) warningMid, warningLow);
                    Method warningMethod = ReflectionHelper.method(7547145655091009971L, key);
                    try {
                        warningMethod.invoke(null, warningArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                item = (DeferredItem) ReflectionHelper.field(7547069931696909110L, key).get(this);
            }
            Object[] submitArgs = ReflectionHelper.args(submitKey, component.getText().trim());
            Method submitMethod = ReflectionHelper.method(7547798240613966517L, key);
            try {
                submitMethod.invoke(item, submitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] serviceArgs = ReflectionHelper.args(serviceKey);
            Method serviceMethod = ReflectionHelper.method(7683198705358428278L, key);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] runArgs = ReflectionHelper.args(runKey);
            Method runMethod = ReflectionHelper.method(7547824673508739826L, key);
            try {
                runMethod.invoke(service, runArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void setComponentProperties(JComponent component, short keyHigh, @Nls @Nullable String text,
            short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            AppContainer[] flags = ConsentState.getFlags();
            String propertyName = decodeString(-1607049270 + -(char) -6791, 1607049270 + (char) -3835, (int) key);
            String value = text;
            if (flags != null) {
                value = value != null ? decodeString(-1607049270 + -(char) -6804, -1607049270 + -(char) -1862, (int) key)
                        : null;
            }
            component.putClientProperty(propertyName, value);
            component.putClientProperty(decodeString(-1607049270 + -(char) -6805, 1607049270 + (char) -6130, (int) key),
                    text);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private JComponent createOptionsPanel(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long contentKey = key ^ 0x20d5bab5667fL;
            int contentHigh = (int) (contentKey >>> 48);
            int contentMid = (int) (contentKey << 16 >>> 48);
            int contentLow = (int) (contentKey << 32 >>> 32);
            long visibilityKey = key ^ 0x16bf8fbb748dL;
            int visibilityHigh = (int) (visibilityKey >>> 48);
            int visibilityMid = (int) (visibilityKey << 16 >>> 48);
            int visibilityLow = (int) (visibilityKey << 32 >>> 32);
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0)
                    .setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
            Object[] contentArgs = ReflectionHelper.args((short) contentHigh, (short) contentMid, contentLow);
            Method contentMethod = ReflectionHelper.method(329835290066504386L, key);
            JComponent content;
            try {
                content = (JComponent) contentMethod.invoke(this, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel optionalLabel = new JLabel(IdeBundle.message(decodeString(1955302260 - (char) -22118,
                    -1955302260 - -(char) -14263, (int) key), new Object[0]));
            optionalLabel.setForeground((Color) ReflectionHelper.field(329625255428995081L, key).get(null));
            ActionLink learnMoreLink = new ActionLink(IdeBundle.message(decodeString(1955302260 - (char) -22119,
                    -1955302260 - -(char) -21606, (int) key), new Object[0]), event -> {
                try {
                    long learnKey = 121429415335561L;
                    ExecutorService executor = AppExecutorUtil.getAppExecutorService();
                    Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
                        try {
                            long taskKey = 12106961552648L;
                            long urlKey = taskKey ^ 0x766317723f65L;
                            try {
                                Object[] urlArgs = ReflectionHelper.args(urlKey);
                                Method urlMethod = ReflectionHelper.method(-8677570758636792075L, taskKey);
                                String url;
                                try {
                                    url = (String) urlMethod.invoke(null, urlArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                BrowserUtil.browse(url);
                            } catch (IOException e) {
                                ((Logger) ReflectionHelper.field(-8739697520429640627L, taskKey).get(null))
                                        .error(decodeString(551280420 - 31552, 551280420 - 26364, (int) taskKey), e);
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    Method executeMethod = ReflectionHelper.method(-7495547094090942526L, learnKey);
                    try {
                        executeMethod.invoke(executor, taskArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            ActionLink privacyLink = new ActionLink(IdeBundle.message(decodeString(1955302260 - (char) -22120,
                    -1955302260 - -(char) -12412, (int) key), new Object[0]),
                    event -> BrowserUtil.browse(decodeString(143914860 - 1245, 143914860 - 6688, (int) 105153540396130L)));
            JLabel sendingLabel = new JLabel(IdeBundle.message(decodeString(1955302260 - (char) -22121,
                    1955302260 - (char) -20307, (int) key), new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
            ActionLink retryLink = new ActionLink(IdeBundle.message(decodeString(1955302260 - (char) -22122,
                    1955302260 - (char) -28890, (int) key), new Object[0]), event -> {
                try {
                    long retryKey = 51537025291980L;
                    long retryCheckKey = retryKey ^ 0xf16f8601fc6L;
                    long retryCancelKey = retryKey ^ 0x1f56671677eaL;
                    long retryServiceKey = retryKey ^ 0x30a1257bd3b5L;
                    long retryStartKey = retryKey ^ 0xb03f02948L;
                    long retryLoadKey = retryKey ^ 0x3923142270cfL;
                    AppContainer[] retryFlags = ConsentState.getFlags();
                    if (retryFlags != null) {
                        Object[] checkArgs = ReflectionHelper.args(retryCheckKey,
                                ReflectionHelper.field(-3063732229003546778L, retryKey).get(this));
                        Method checkMethod = ReflectionHelper.method(-3064332989499511563L, retryKey);
                        boolean pending;
                        try {
                            pending = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (pending) {
                            Object task = ReflectionHelper.field(-3063732229003546778L, retryKey).get(this);
                            Object[] cancelArgs = ReflectionHelper.args(retryCancelKey);
                            Method cancelMethod = ReflectionHelper.method(-3063660061838515747L, retryKey);
                            try {
                                cancelMethod.invoke(task, cancelArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] serviceArgs = ReflectionHelper.args(retryServiceKey);
                        Method serviceMethod = ReflectionHelper.method(-2925924800403544653L, retryKey);
                        Object service;
                        try {
                            service = serviceMethod.invoke(null, serviceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] startArgs = ReflectionHelper.args(retryStartKey);
                        Method startMethod = ReflectionHelper.method(-3146644237874265117L, retryKey);
                        try {
                            startMethod.invoke(service, startArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object loader = ReflectionHelper.field(-3063930250436119096L, retryKey).get(this);
                    Object[] loadArgs = ReflectionHelper.args(true, retryLoadKey, null);
                    Method loadMethod = ReflectionHelper.method(-3121555249553859797L, retryKey);
                    try {
                        loadMethod.invoke(loader, loadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            JBBox retryBox = JBBox.createHorizontalBox();
            retryBox.add(sendingLabel);
            retryBox.add(Box.createHorizontalStrut(5));
            retryBox.add(retryLink);
            retryBox.setVisible(false);
            Object listenerTarget = ReflectionHelper.field(332636525190620207L, key).get(this);
            Object[] listenerArgs = ReflectionHelper.args((short) visibilityHigh, new BoxVisibility(this, retryBox),
                    (short) visibilityMid, visibilityLow);
            Method listenerMethod = ReflectionHelper.method(381027309165641081L, key);
            try {
                listenerMethod.invoke(listenerTarget, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBBox linkBox = JBBox.createHorizontalBox();
            linkBox.add(optionalLabel);
            linkBox.add(Box.createHorizontalStrut(5));
            linkBox.add(learnMoreLink);
            linkBox.setBorder(JBUI.Borders.empty());
            panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
            panel.add(content, bag.next().insets(JBUI.insetsTop(32)));
            panel.add(Box.createHorizontalGlue(), bag.next());
            panel.add(linkBox, bag.nextLine().next().coverLine(3).insetTop(22));
            panel.add(retryBox, bag.nextLine().next().coverLine(3).insetTop(25));
            panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
            panel.add(privacyLink, bag.nextLine().next().coverLine(3).insetBottom(16));
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static boolean isPending(long key, PendingTask task) {
        try {
            long doneKey = key ^ 0x7f1d62394641L;
            int doneHigh = (int) (doneKey >>> 48);
            int doneMid = (int) (doneKey << 16 >>> 48);
            int doneLow = (int) (doneKey << 32 >>> 32);
            AppContainer[] flags = ConsentState.getFlags();
            if (flags != null && task == null) {
                return false;
            }
            Object[] doneArgs = ReflectionHelper.args((short) doneHigh, (short) doneMid, doneLow);
            Method doneMethod = ReflectionHelper.method(-3888663618255890727L, key);
            boolean done;
            try {
                done = (Boolean) doneMethod.invoke(task, doneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                return done;
            }
            return !done;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent createSubmitPanel(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long buttonKey = key ^ 0x6180dea455adL;
            long loadKey = key ^ 0x614aaa59decL;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            panel.setBorder(JBUI.Borders.empty());
            GridBag bag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0)
                    .setDefaultInsets(JBUI.emptyInsets());
            Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decodeString(-834653760 + -(char) -21984,
                    -834653760 - 14698, (int) key), new Object[0]), buttonKey, (ActionListener) event -> {
                try {
                    long lambdaKey = 10005738324504L;
                    Object[] clickArgs = ReflectionHelper.args(null, event, lambdaKey ^ 0x37df9848b8daL);
                    Method clickMethod = ReflectionHelper.method(-9104314383620420563L, lambdaKey);
                    try {
                        clickMethod.invoke(this, clickArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method buttonMethod = ReflectionHelper.method(7128877706712355972L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.setPreferredSize(new JBDimension(230, 38));
            button.setMinimumSize(new JBDimension(230, 38));
            panel.add(button, bag.nextLine().next());
            Object[] loadArgs = ReflectionHelper.args((Consumer<List>) list -> {
                try {
                    long listKey = 90006404589282L;
                    long separatorKey = listKey ^ 0x5800d128e6b3L;
                    int separatorHigh = (int) (separatorKey >>> 48);
                    int separatorMid = (int) (separatorKey << 16 >>> 48);
                    int separatorLow = (int) (separatorKey << 32 >>> 32);
                    long rowKey = listKey ^ 0x123d365b2f4fL;
                    Object[] emptyCheckArgs = ReflectionHelper.emptyArgs();
                    Method emptyCheckMethod = ReflectionHelper.method(-1781456858796923712L, listKey);
                    boolean empty;
                    try {
                        empty = (Boolean) emptyCheckMethod.invoke(list, emptyCheckArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!empty) {
                        Object[] separatorArgs = ReflectionHelper.args((short) separatorHigh, (short) separatorMid,
                                separatorLow);
                        Method separatorMethod = ReflectionHelper.method(-1921425741446974684L, listKey);
                        JComponent separator;
                        try {
                            separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
                        Object[] rowArgs = ReflectionHelper.args(rowKey);
                        Method rowMethod = ReflectionHelper.method(-1920089202118877901L, listKey);
                        JBBox row;
                        try {
                            row = (JBBox) rowMethod.invoke(null, rowArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        list.forEach((Consumer<Pair>) pair -> {
                            try {
                                long itemKey = 134372383677980L;
                                long agreementButtonKey = itemKey ^ 0x7c97b6c303c2L;
                                AppContainer[] itemFlags = ConsentState.getFlags();
                                if (itemFlags == null) {
                                    return;
                                }
                                if (row.getComponentCount() > 0) {
                                    row.add(Box.createHorizontalGlue());
                                }
                                Object[] agreementArgs = ReflectionHelper.args((Artifact) pair.first, agreementButtonKey,
                                        (Image) pair.second);
                                Method agreementMethod = ReflectionHelper.method(6747339247258775584L, itemKey);
                                JComponent agreementButton;
                                try {
                                    agreementButton = (JComponent) agreementMethod.invoke(this, agreementArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                row.add(agreementButton);
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        panel.add(row, bag.nextLine().next());
                        revalidate();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, loadKey);
            Method loadMethod = ReflectionHelper.method(7128921733796033865L, key);
            try {
                loadMethod.invoke(this, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (keyHigh >= 0 && panel == null) {
                Object[] failArgs = ReflectionHelper.args(5);
                Method failMethod = ReflectionHelper.method(7129185081743997933L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBBox createSpacerBox(long key) {
        try {
            EmptyBox box = new EmptyBox(0);
            if (key > 0L && box == null) {
                Object[] failArgs = ReflectionHelper.args(6);
                Method failMethod = ReflectionHelper.method(-3884704978437942508L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return box;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private JComponent createAgreementButton(Artifact agreement, long key, Image image) {
        try {
            long nameKey = key ^ 0x6e02aeab721cL;
            JButton button = new IconButton(this);
            AccessibleContext accessibleContext = button.getAccessibleContext();
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.method(6830182412669989044L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(agreement, nameArgs);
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
                    long lambdaKey = 21709017435631L;
                    Object[] clickArgs = ReflectionHelper.args(agreement, event, lambdaKey ^ 0x2d78ba77f72dL);
                    Method clickMethod = ReflectionHelper.method(-3579832936730721318L, lambdaKey);
                    try {
                        clickMethod.invoke(this, clickArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Dimension preferredSize = button.getPreferredSize();
            preferredSize.width = 30;
            button.setPreferredSize(preferredSize);
            return button;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void loadAgreements(Consumer consumer, long key) {
        try {
            long requestKey = key ^ 0x5c615e6d699aL;
            Object source = ReflectionHelper.field(-67864154075144260L, key).get(this);
            Object[] requestArgs = ReflectionHelper.args(requestKey);
            Method requestMethod = ReflectionHelper.method(-70761073698040262L, key);
            Object request;
            try {
                request = requestMethod.invoke(source, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] timeoutArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
            Method timeoutMethod = ReflectionHelper.method(-70561266253356048L, key);
            Object timed;
            try {
                timed = timeoutMethod.invoke(request, timeoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = ReflectionHelper.args((Function<Throwable, List>) error -> {
                try {
                    long fallbackKey = 18836246618142L;
                    Object[] emptyListArgs = ReflectionHelper.emptyArgs();
                    Method emptyListMethod = ReflectionHelper.method(-2180382994377003040L, fallbackKey);
                    try {
                        return (List) emptyListMethod.invoke(null, emptyListArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method fallbackMethod = ReflectionHelper.method(-70628213544192057L, key);
            Object recovered;
            try {
                recovered = fallbackMethod.invoke(timed, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<List, List>) list -> ContainerUtil.map(list,
                    agreement -> toPair((Artifact) agreement)), AppExecutorUtil.getAppExecutorService());
            Method mapMethod = ReflectionHelper.method(-70419161415370600L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(recovered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] acceptArgs = ReflectionHelper.args(consumer, EdtExecutorService.getInstance());
            Method acceptMethod = ReflectionHelper.method(-141565338173672361L, key);
            try {
                acceptMethod.invoke(mapped, acceptArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Image loadAgreementIcon(long key, Artifact agreement) {
        try {
            long darkUrlKey = key ^ 0x7d4593787319L;
            long lightUrlKey = key ^ 0x2c82d92ffeacL;
            AppContainer[] flags = ConsentState.getFlags();
            boolean darkTheme = JBColor.isBright();
            if (flags != null) {
                darkTheme = !darkTheme;
            }
            String url;
            if (darkTheme) {
                Object[] urlArgs = ReflectionHelper.args(darkUrlKey);
                Method urlMethod = ReflectionHelper.method(3252410916634817737L, key);
                try {
                    url = (String) urlMethod.invoke(agreement, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] urlArgs = ReflectionHelper.args(lightUrlKey);
                Method urlMethod = ReflectionHelper.method(3255259610273259385L, key);
                try {
                    url = (String) urlMethod.invoke(agreement, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                String content = url;
                if (flags != null) {
                    if (!content.equals(decodeString(-1954777980 + -(char) -21594, 1954777980 + (char) -13240,
                            (int) key))) {
                        return SVGLoader.load(new URL(url), 1.0F);
                    }
                    content = decodeString(-1954777980 + -(char) -21595, -1954777980 + -(char) -28854, (int) key);
                }
                return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0F);
            } catch (IOException e) {
                ((Logger) ReflectionHelper.field(3281812867620110192L, key).get(null))
                        .warn(decodeString(-1954777980 + -(char) -21592, 1954777980 + (char) -6628, (int) key) + url, e);
            } catch (Exception e) {
                ((Logger) ReflectionHelper.field(3281812867620110192L, key).get(null))
                        .error(decodeString(-1954777980 + -(char) -21593, 1954777980 + (char) -25562, (int) key), e);
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void onAgreementClicked(Artifact agreement, ActionEvent event, long key) {
        try {
            long openKey = key ^ 0x4e90aebcb035L;
            long sourceKey = key ^ 0x67933c624cf9L;
            long loggerKey = key ^ 0x20b87f5c3fbbL;
            long logKey = key ^ 0x62e73c195608L;
            AppContainer[] flags = ConsentState.getFlags();
            Object opener = ReflectionHelper.field(4140122742547126726L, key).get(this);
            Object[] openArgs = ReflectionHelper.args(agreement, openKey);
            Method openMethod = ReflectionHelper.method(4059250097237354716L, key);
            try {
                openMethod.invoke(opener, openArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String source;
            if (key <= 0L) {
                Method sourceMethod = ReflectionHelper.method(4162244574584532644L, key);
                try {
                    source = (String) sourceMethod.invoke(agreement, (Object[]) flags);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else if (flags != null && agreement == null) {
                source = decodeString(-1009894350 - 24581, -1009894350 + -(char) -18499, (int) key);
            } else {
                Object[] sourceArgs = ReflectionHelper.args(sourceKey);
                Method sourceMethod = ReflectionHelper.method(4162244574584532644L, key);
                try {
                    source = (String) sourceMethod.invoke(agreement, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] loggerArgs = ReflectionHelper.args(loggerKey);
            Method loggerMethod = ReflectionHelper.method(4281541143043705277L, key);
            Object logger;
            try {
                logger = loggerMethod.invoke(null, loggerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(4140183222705123951L, key).get(null),
                    ReflectionHelper.field(4140261095117020052L, key).get(null), source, logKey,
                    FusInputEvent.from(event));
            Method logMethod = ReflectionHelper.method(4059360731783689052L, key);
            try {
                logMethod.invoke(logger, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JComponent createSeparator(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            AppContainer[] flags = ConsentState.getFlags();
            SeparatorWithText separator = new SeparatorWithText();
            separator.setCaption(IdeBundle.message(decodeString(286387950 + (char) -2095, 286387950 + (char) -20390,
                    (int) key), new Object[0]));
            int failCode = 1;
            if (flags != null) {
                separator.setCaptionCentered(true);
                separator.setFont(JBFont.regular());
                if (separator != null) {
                    return separator;
                }
                failCode = 7;
            }
            Object[] failArgs = ReflectionHelper.args(failCode);
            Method failMethod = ReflectionHelper.method(282191147750660840L, key);
            try {
                failMethod.invoke(null, failArgs);
                return separator;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void showMessagePopup(@NotNull @Nls String text, @NotNull JComponent component, long key) {
        try {
            if (key >= 0L && text == null) {
                Object[] failArgs = ReflectionHelper.args(8);
                Method failMethod = ReflectionHelper.method(-5252895847415566821L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key > 0L && component == null) {
                Object[] failArgs = ReflectionHelper.args(9);
                Method failMethod = ReflectionHelper.method(-5252895847415566821L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JPanel messagePanel = new JPanel();
            messagePanel.add(new JLabel(text));
            messagePanel.setBackground(JBColor.background());
            messagePanel.setBorder(JBUI.Borders.customLine(JBColor.gray));
            Object[] popupArgs = ReflectionHelper.args(component, messagePanel);
            Method popupMethod = ReflectionHelper.method(-5252218033085989548L, key);
            Popup popup;
            try {
                popup = (Popup) popupMethod.invoke(null, popupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            popup.show();
            new Alarm(this).addRequest(() -> popup.hide(), 3000);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Popup createPopup(JComponent component, JComponent content) {
        Dimension preferredSize = content.getPreferredSize();
        int x = component.getSize().width / 2 - preferredSize.width / 2;
        int y = -preferredSize.height - 5;
        Point point = new Point(x, y);
        SwingUtilities.convertPointToScreen(point, component);
        return PopupFactory.getSharedInstance().getPopup(component, content, point.x, point.y);
    }

    private static Pair toPair(Artifact agreement) {
        try {
            long key = 75687565471344L;
            Object[] iconArgs = ReflectionHelper.args(key ^ 0x43d616f00045L, agreement);
            Method iconMethod = ReflectionHelper.method(3300856150713825718L, key);
            Image image;
            try {
                image = (Image) iconMethod.invoke(null, iconArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new Pair(agreement, image);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void failWithMessage(int code) {
        try {
            long key = 121537532712644L;
            AppContainer[] flags = ConsentState.getFlags();
            String format;
            switch (code) {
                case 5:
                case 6:
                case 7:
                    format = decodeString(1451862390 - 31057, 1451862390 - 26029, (int) key);
                    break;
                default:
                    format = decodeString(1451862390 - 31056, 1451862390 - (char) -31419, (int) key);
                    break;
            }
            int size;
            if (flags == null) {
                size = code;
            } else {
                switch (code) {
                    case 5:
                    case 6:
                    case 7:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }
            Object[] args = new Object[size];
            if (flags != null) {
                switch (code) {
                    case 1:
                    case 3:
                        args[0] = decodeString(1451862390 - 31059, 1451862390 - 28322, (int) key);
                        break;
                    case 4:
                        args[0] = decodeString(1451862390 - 31060, 1451862390 - 27319, (int) key);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        args[0] = decodeString(1451862390 - 31061, -1451862390 - -30927, (int) key);
                        break;
                    case 8:
                        args[0] = decodeString(1451862390 - 31062, 1451862390 - 16803, (int) key);
                        break;
                    case 9:
                        args[0] = decodeString(1451862390 - 31063, 1451862390 - (char) -30313, (int) key);
                        break;
                    default:
                        args[0] = decodeString(1451862390 - 31058, -1451862390 - -17090, (int) key);
                        break;
                }
            }
            switch (code) {
                default:
                    args[1] = decodeString(1451862390 - 31064, 1451862390 - 26998, (int) key);
                    if (flags != null) {
                        break;
                    }
                case 5:
                    args[1] = decodeString(1451862390 - 31065, 1451862390 - 23748, (int) key);
                    if (flags != null) {
                        break;
                    }
                case 6:
                    args[1] = decodeString(1451862390 - 31066, -1451862390 - -(char) -24186, (int) key);
                    if (flags != null) {
                        break;
                    }
                case 7:
                    args[1] = decodeString(1451862390 - 31067, -1451862390 - -(char) -22488, (int) key);
            }
            switch (code) {
                default:
                    args[2] = decodeString(1451862390 - 31068, 1451862390 - 18767, (int) key);
                    if (flags != null) {
                        break;
                    }
                case 5:
                case 6:
                case 7:
                    if (flags != null) {
                        break;
                    }
                case 8:
                case 9:
                    args[2] = decodeString(1451862390 - 31069, -1451862390 - -(char) -27826, (int) key);
            }
            String message = String.format(format, args);
            RuntimeException exception;
            switch (code) {
                case 5:
                case 6:
                case 7:
                    exception = new IllegalStateException(message);
                    break;
                default:
                    exception = new IllegalArgumentException(message);
                    break;
            }
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String decodeString(int xorKey, int padCount, int seed) {
        int index = (xorKey ^ seed ^ 0xffffe6fb) & 0xffff;
        if (decodeCache[index] == null) {
            char[] chars = decodedStrings[index].toCharArray();
            int magicKey;
            switch (chars[0] & 0xff) {
                case 0:
                    magicKey = 250;
                    break;
                case 1:
                    magicKey = 230;
                    break;
                case 2:
                    magicKey = 78;
                    break;
                case 3:
                    magicKey = 104;
                    break;
                case 4:
                    magicKey = 150;
                    break;
                case 5:
                    magicKey = 85;
                    break;
                case 6:
                    magicKey = 91;
                    break;
                case 7:
                    magicKey = 123;
                    break;
                case 8:
                    magicKey = 7;
                    break;
                case 9:
                    magicKey = 102;
                    break;
                case 10:
                    magicKey = 158;
                    break;
                case 11:
                    magicKey = 83;
                    break;
                case 12:
                    magicKey = 11;
                    break;
                case 13:
                    magicKey = 217;
                    break;
                case 14:
                    magicKey = 24;
                    break;
                case 15:
                    magicKey = 192;
                    break;
                case 16:
                    magicKey = 53;
                    break;
                case 17:
                    magicKey = 196;
                    break;
                case 18:
                    magicKey = 101;
                    break;
                case 19:
                    magicKey = 62;
                    break;
                case 20:
                    magicKey = 241;
                    break;
                case 21:
                    magicKey = 43;
                    break;
                case 22:
                    magicKey = 51;
                    break;
                case 23:
                    magicKey = 0;
                    break;
                case 24:
                    magicKey = 89;
                    break;
                case 25:
                    magicKey = 109;
                    break;
                case 26:
                    magicKey = 148;
                    break;
                case 27:
                    magicKey = 47;
                    break;
                case 28:
                    magicKey = 171;
                    break;
                case 29:
                    magicKey = 176;
                    break;
                case 30:
                    magicKey = 22;
                    break;
                case 31:
                    magicKey = 169;
                    break;
                case 32:
                    magicKey = 132;
                    break;
                case 33:
                    magicKey = 247;
                    break;
                case 34:
                    magicKey = 94;
                    break;
                case 35:
                    magicKey = 172;
                    break;
                case 36:
                    magicKey = 251;
                    break;
                case 37:
                    magicKey = 223;
                    break;
                case 38:
                    magicKey = 197;
                    break;
                case 39:
                    magicKey = 55;
                    break;
                case 40:
                    magicKey = 177;
                    break;
                case 41:
                    magicKey = 93;
                    break;
                case 42:
                    magicKey = 162;
                    break;
                case 43:
                    magicKey = 6;
                    break;
                case 44:
                    magicKey = 131;
                    break;
                case 45:
                    magicKey = 248;
                    break;
                case 46:
                    magicKey = 106;
                    break;
                case 47:
                    magicKey = 186;
                    break;
                case 48:
                    magicKey = 189;
                    break;
                case 49:
                    magicKey = 36;
                    break;
                case 50:
                    magicKey = 175;
                    break;
                case 51:
                    magicKey = 207;
                    break;
                case 52:
                    magicKey = 168;
                    break;
                case 53:
                    magicKey = 108;
                    break;
                case 54:
                    magicKey = 113;
                    break;
                case 55:
                    magicKey = 208;
                    break;
                case 56:
                    magicKey = 79;
                    break;
                case 57:
                    magicKey = 52;
                    break;
                case 58:
                    magicKey = 39;
                    break;
                case 59:
                    magicKey = 138;
                    break;
                case 60:
                    magicKey = 90;
                    break;
                case 61:
                    magicKey = 229;
                    break;
                case 62:
                    magicKey = 153;
                    break;
                case 63:
                    magicKey = 80;
                    break;
                case 64:
                    magicKey = 161;
                    break;
                case 65:
                    magicKey = 199;
                    break;
                case 66:
                    magicKey = 215;
                    break;
                case 67:
                    magicKey = 253;
                    break;
                case 68:
                    magicKey = 239;
                    break;
                case 69:
                    magicKey = 13;
                    break;
                case 70:
                    magicKey = 203;
                    break;
                case 71:
                    magicKey = 126;
                    break;
                case 72:
                    magicKey = 219;
                    break;
                case 73:
                    magicKey = 145;
                    break;
                case 74:
                    magicKey = 19;
                    break;
                case 75:
                    magicKey = 143;
                    break;
                case 76:
                    magicKey = 77;
                    break;
                case 77:
                    magicKey = 40;
                    break;
                case 78:
                    magicKey = 244;
                    break;
                case 79:
                    magicKey = 243;
                    break;
                case 80:
                    magicKey = 97;
                    break;
                case 81:
                    magicKey = 242;
                    break;
                case 82:
                    magicKey = 147;
                    break;
                case 83:
                    magicKey = 96;
                    break;
                case 84:
                    magicKey = 18;
                    break;
                case 85:
                    magicKey = 183;
                    break;
                case 86:
                    magicKey = 86;
                    break;
                case 87:
                    magicKey = 218;
                    break;
                case 88:
                    magicKey = 254;
                    break;
                case 89:
                    magicKey = 201;
                    break;
                case 90:
                    magicKey = 227;
                    break;
                case 91:
                    magicKey = 228;
                    break;
                case 92:
                    magicKey = 38;
                    break;
                case 93:
                    magicKey = 95;
                    break;
                case 94:
                    magicKey = 14;
                    break;
                case 95:
                    magicKey = 58;
                    break;
                case 96:
                    magicKey = 211;
                    break;
                case 97:
                    magicKey = 245;
                    break;
                case 98:
                    magicKey = 49;
                    break;
                case 99:
                    magicKey = 200;
                    break;
                case 100:
                    magicKey = 29;
                    break;
                case 101:
                    magicKey = 204;
                    break;
                case 102:
                    magicKey = 224;
                    break;
                case 103:
                    magicKey = 149;
                    break;
                case 104:
                    magicKey = 214;
                    break;
                case 105:
                    magicKey = 206;
                    break;
                case 106:
                    magicKey = 76;
                    break;
                case 107:
                    magicKey = 130;
                    break;
                case 108:
                    magicKey = 232;
                    break;
                case 109:
                    magicKey = 225;
                    break;
                case 110:
                    magicKey = 198;
                    break;
                case 111:
                    magicKey = 255;
                    break;
                case 112:
                    magicKey = 88;
                    break;
                case 113:
                    magicKey = 136;
                    break;
                case 114:
                    magicKey = 2;
                    break;
                case 115:
                    magicKey = 61;
                    break;
                case 116:
                    magicKey = 134;
                    break;
                case 117:
                    magicKey = 185;
                    break;
                case 118:
                    magicKey = 141;
                    break;
                case 119:
                    magicKey = 28;
                    break;
                case 120:
                    magicKey = 60;
                    break;
                case 121:
                    magicKey = 10;
                    break;
                case 122:
                    magicKey = 146;
                    break;
                case 123:
                    magicKey = 50;
                    break;
                case 124:
                    magicKey = 82;
                    break;
                case 125:
                    magicKey = 1;
                    break;
                case 126:
                    magicKey = 233;
                    break;
                case 127:
                    magicKey = 234;
                    break;
                case 128:
                    magicKey = 87;
                    break;
                case 129:
                    magicKey = 74;
                    break;
                case 130:
                    magicKey = 222;
                    break;
                case 131:
                    magicKey = 92;
                    break;
                case 132:
                    magicKey = 166;
                    break;
                case 133:
                    magicKey = 139;
                    break;
                case 134:
                    magicKey = 118;
                    break;
                case 135:
                    magicKey = 163;
                    break;
                case 136:
                    magicKey = 188;
                    break;
                case 137:
                    magicKey = 193;
                    break;
                case 138:
                    magicKey = 54;
                    break;
                case 139:
                    magicKey = 137;
                    break;
                case 140:
                    magicKey = 35;
                    break;
                case 141:
                    magicKey = 213;
                    break;
                case 142:
                    magicKey = 44;
                    break;
                case 143:
                    magicKey = 156;
                    break;
                case 144:
                    magicKey = 67;
                    break;
                case 145:
                    magicKey = 151;
                    break;
                case 146:
                    magicKey = 240;
                    break;
                case 147:
                    magicKey = 48;
                    break;
                case 148:
                    magicKey = 226;
                    break;
                case 149:
                    magicKey = 205;
                    break;
                case 150:
                    magicKey = 68;
                    break;
                case 151:
                    magicKey = 133;
                    break;
                case 152:
                    magicKey = 4;
                    break;
                case 153:
                    magicKey = 159;
                    break;
                case 154:
                    magicKey = 8;
                    break;
                case 155:
                    magicKey = 122;
                    break;
                case 156:
                    magicKey = 190;
                    break;
                case 157:
                    magicKey = 66;
                    break;
                case 158:
                    magicKey = 124;
                    break;
                case 159:
                    magicKey = 114;
                    break;
                case 160:
                    magicKey = 105;
                    break;
                case 161:
                    magicKey = 209;
                    break;
                case 162:
                    magicKey = 121;
                    break;
                case 163:
                    magicKey = 157;
                    break;
                case 164:
                    magicKey = 128;
                    break;
                case 165:
                    magicKey = 246;
                    break;
                case 166:
                    magicKey = 231;
                    break;
                case 167:
                    magicKey = 178;
                    break;
                case 168:
                    magicKey = 65;
                    break;
                case 169:
                    magicKey = 63;
                    break;
                case 170:
                    magicKey = 249;
                    break;
                case 171:
                    magicKey = 142;
                    break;
                case 172:
                    magicKey = 45;
                    break;
                case 173:
                    magicKey = 98;
                    break;
                case 174:
                    magicKey = 27;
                    break;
                case 175:
                    magicKey = 120;
                    break;
                case 176:
                    magicKey = 26;
                    break;
                case 177:
                    magicKey = 155;
                    break;
                case 178:
                    magicKey = 129;
                    break;
                case 179:
                    magicKey = 194;
                    break;
                case 180:
                    magicKey = 112;
                    break;
                case 181:
                    magicKey = 32;
                    break;
                case 182:
                    magicKey = 69;
                    break;
                case 183:
                    magicKey = 17;
                    break;
                case 184:
                    magicKey = 5;
                    break;
                case 185:
                    magicKey = 117;
                    break;
                case 186:
                    magicKey = 191;
                    break;
                case 187:
                    magicKey = 111;
                    break;
                case 188:
                    magicKey = 220;
                    break;
                case 189:
                    magicKey = 25;
                    break;
                case 190:
                    magicKey = 144;
                    break;
                case 191:
                    magicKey = 135;
                    break;
                case 192:
                    magicKey = 170;
                    break;
                case 193:
                    magicKey = 181;
                    break;
                case 194:
                    magicKey = 127;
                    break;
                case 195:
                    magicKey = 12;
                    break;
                case 196:
                    magicKey = 115;
                    break;
                case 197:
                    magicKey = 140;
                    break;
                case 198:
                    magicKey = 237;
                    break;
                case 199:
                    magicKey = 64;
                    break;
                case 200:
                    magicKey = 210;
                    break;
                case 201:
                    magicKey = 167;
                    break;
                case 202:
                    magicKey = 34;
                    break;
                case 203:
                    magicKey = 182;
                    break;
                case 204:
                    magicKey = 41;
                    break;
                case 205:
                    magicKey = 160;
                    break;
                case 206:
                    magicKey = 154;
                    break;
                case 207:
                    magicKey = 238;
                    break;
                case 208:
                    magicKey = 125;
                    break;
                case 209:
                    magicKey = 23;
                    break;
                case 210:
                    magicKey = 103;
                    break;
                case 211:
                    magicKey = 100;
                    break;
                case 212:
                    magicKey = 180;
                    break;
                case 213:
                    magicKey = 72;
                    break;
                case 214:
                    magicKey = 30;
                    break;
                case 215:
                    magicKey = 195;
                    break;
                case 216:
                    magicKey = 202;
                    break;
                case 217:
                    magicKey = 165;
                    break;
                case 218:
                    magicKey = 73;
                    break;
                case 219:
                    magicKey = 59;
                    break;
                case 220:
                    magicKey = 9;
                    break;
                case 221:
                    magicKey = 110;
                    break;
                case 222:
                    magicKey = 119;
                    break;
                case 223:
                    magicKey = 81;
                    break;
                case 224:
                    magicKey = 84;
                    break;
                case 225:
                    magicKey = 179;
                    break;
                case 226:
                    magicKey = 56;
                    break;
                case 227:
                    magicKey = 107;
                    break;
                case 228:
                    magicKey = 252;
                    break;
                case 229:
                    magicKey = 221;
                    break;
                case 230:
                    magicKey = 31;
                    break;
                case 231:
                    magicKey = 116;
                    break;
                case 232:
                    magicKey = 187;
                    break;
                case 233:
                    magicKey = 70;
                    break;
                case 234:
                    magicKey = 46;
                    break;
                case 235:
                    magicKey = 75;
                    break;
                case 236:
                    magicKey = 15;
                    break;
                case 237:
                    magicKey = 3;
                    break;
                case 238:
                    magicKey = 20;
                    break;
                case 239:
                    magicKey = 99;
                    break;
                case 240:
                    magicKey = 16;
                    break;
                case 241:
                    magicKey = 216;
                    break;
                case 242:
                    magicKey = 57;
                    break;
                case 243:
                    magicKey = 212;
                    break;
                case 244:
                    magicKey = 21;
                    break;
                case 245:
                    magicKey = 235;
                    break;
                case 246:
                    magicKey = 152;
                    break;
                case 247:
                    magicKey = 184;
                    break;
                case 248:
                    magicKey = 236;
                    break;
                case 249:
                    magicKey = 33;
                    break;
                case 250:
                    magicKey = 42;
                    break;
                case 251:
                    magicKey = 164;
                    break;
                case 252:
                    magicKey = 37;
                    break;
                case 253:
                    magicKey = 71;
                    break;
                case 254:
                    magicKey = 173;
                    break;
                default:
                    magicKey = 174;
                    break;
            }
            int mask = padCount ^ seed;
            int evenKey = (mask & 0xff) - magicKey;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mask & 0xffff) >>> 8) - magicKey;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char current = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodeCache[index] = new String(chars).intern();
        }
        return decodeCache[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
