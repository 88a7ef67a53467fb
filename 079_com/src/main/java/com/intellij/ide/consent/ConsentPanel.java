package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.Environment;
import com.intellij.ide.ai.OptionsPanel;
import com.intellij.ide.reflect.ReflectionHelper;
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
import com.jetbrains.crypto.ExtensionItem;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Members of this panel and of its collaborators are reached through {@link ReflectionHelper};
 * the long arguments are the keys that select the targets.
 */
public final class ConsentPanel extends JPanel implements Disposable {
    private static final Logger LOG;
    private final ConfigStore listener;
    private ReflectiveAction settings;
    private Presenter presenter;
    private final String title;
    private final Runnable callback;
    @Nullable
    private final ConsentForm consentForm;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table read by decode.
    static {
        String[] strings = new String[39];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\r';
        int offset = -1;
        readChunks:
        while (true) {
            int seed = 44;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] buffer = chunk.toCharArray();
                int end = buffer.length;
                int pos = 0;
                int mask = seed;
                int finished;
                if (end <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        if (end <= pos) {
                            String value = new String(buffer).intern();
                            switch (currentPass) {
                                case 0:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[39];
                                    LOG = Logger.getInstance(ConsentPanel.class);
                                    break readChunks;
                                default:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue readChunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 101;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int target = pos;
                    int xor = mask;
                    while (true) {
                        char ch = buffer[target];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 56;
                                break;
                            case 1:
                                salt = 118;
                                break;
                            case 2:
                                salt = 48;
                                break;
                            case 3:
                                salt = 86;
                                break;
                            case 4:
                                salt = 61;
                                break;
                            case 5:
                                salt = 5;
                                break;
                            default:
                                salt = 71;
                                break;
                        }
                        buffer[target] = (char) (ch ^ (xor ^ salt));
                        pos++;
                        if (mask != 0) {
                            finished = 1;
                            break;
                        }
                        xor = mask;
                        target = mask;
                    }
                }
            }
        }
    }

    public ConsentPanel(@NotNull long key, @NotNull ConfigStore listener, @NotNull Runnable callback,
            @NotNull @NlsSafe ServiceContainer service, @NotNull @NlsSafe String title) {
        long consentKey = key ^ 0x6a69b4439bb5L;
        long formKey = key ^ 0x6562f627aaf6L;
        long listenerKey = key ^ 0x7b6f3af637f9L;
        long layoutKey = key ^ 0x7939de2bb9ffL;
        int stale = Result.isStale() ? 1 : 0;
        try {
            this.title = title;
            this.listener = listener;
            this.callback = callback;
            Object source = service;
            Consent consent;
            resolveConsent:
            {
                if (key >= 0L) {
                    if (source == (ServiceContainer) ReflectionHelper.field(5428675052432414797L, key).get(null)) {
                        consent = null;
                        break resolveConsent;
                    }
                    Object[] consentArgs = ReflectionHelper.args(consentKey);
                    Method consentMethod = ReflectionHelper.method(5368912192990101241L, key);
                    try {
                        source = consentMethod.invoke(null, consentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                consent = (Consent) source;
            }
            ConsentForm form = consent != null ? new ConsentForm(consent, formKey) : null;
            this.consentForm = form;
            Object store = ReflectionHelper.field(5430581414802834813L, key).get(this);
            Object[] panelListenerArgs = ReflectionHelper.args(listenerKey, new PanelListener(this));
            Method panelListenerMethod = ReflectionHelper.method(5369008816802952996L, key);
            try {
                panelListenerMethod.invoke(store, panelListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] layoutArgs = ReflectionHelper.args(layoutKey, service);
            Method layoutMethod = ReflectionHelper.method(5428879414166610769L, key);
            try {
                layoutMethod.invoke(this, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            setBackground(JBColor.background());
            Object[] configListenerArgs = ReflectionHelper.args(listenerKey, new ConfigListener(this));
            Method configListenerMethod = ReflectionHelper.method(5369008816802952996L, key);
            try {
                configListenerMethod.invoke(listener, configListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int state = Environment.state();
            if (key >= 0L) {
                if (state == 0) {
                    return;
                }
                state = stale;
            }
            Result.setStale(state == 0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void dispose() {
        try {
            long key = 89562372461903L;
            long checkKey = key ^ 0x48a38105d685L;
            long formDisposeKey = key ^ 0x453c31a81328L;
            long settingsDisposeKey = key ^ 0x453c31a81328L;
            boolean ready = Result.isReady();
            ReflectiveAction target;
            disposeSettings:
            {
                Object[] formCheckArgs = ReflectionHelper.args(
                        ReflectionHelper.field(6259050017419861762L, key).get(this), checkKey);
                Method formCheckMethod = ReflectionHelper.method(6259605192138398851L, key);
                boolean enabled;
                try {
                    enabled = (Boolean) formCheckMethod.invoke(null, formCheckArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (ready) {
                    if (enabled) {
                        Object form = ReflectionHelper.field(6259050017419861762L, key).get(this);
                        Object[] formDisposeArgs = ReflectionHelper.args(formDisposeKey);
                        Method formDisposeMethod = ReflectionHelper.method(6258685503593098565L, key);
                        try {
                            formDisposeMethod.invoke(form, formDisposeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    target = (ReflectiveAction) ReflectionHelper.field(6259254746810039253L, key).get(this);
                    if (!ready) {
                        break disposeSettings;
                    }
                    Object[] settingsCheckArgs = ReflectionHelper.args(target, checkKey);
                    Method settingsCheckMethod = ReflectionHelper.method(6259605192138398851L, key);
                    try {
                        enabled = (Boolean) settingsCheckMethod.invoke(null, settingsCheckArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!enabled) {
                    return;
                }
                target = (ReflectiveAction) ReflectionHelper.field(6259254746810039253L, key).get(this);
            }
            Object[] settingsDisposeArgs = ReflectionHelper.args(settingsDisposeKey);
            Method settingsDisposeMethod = ReflectionHelper.method(6256954299269117234L, key);
            try {
                settingsDisposeMethod.invoke(target, settingsDisposeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void buildLayout(long key, ServiceContainer service) {
        try {
            long headerKey = key ^ 0x165c7d530c9bL;
            long headingKey = key ^ 0x45dae15893d9L;
            long packedResultKey = key ^ 0x2bf92257ce91L;
            long resultKey = packedResultKey >>> 16;
            int resultSalt = (int) (packedResultKey << 48 >>> 48);
            long firstCardKey = key ^ 0x18876e26821aL;
            long secondCardKey = key ^ 0x3a2a912a7864L;
            long packedEditorKey = key ^ 0x23e39f1891cfL;
            long editorKey = packedEditorKey >>> 16;
            int editorSalt = (int) (packedEditorKey << 48 >>> 48);
            long packedCardNameKey = key ^ 0x7062d55407e7L;
            long cardNameKey = packedCardNameKey >>> 16;
            int cardNameSalt = (int) (packedCardNameKey << 48 >>> 48);
            long switcherKey = key ^ 0x256e4dd8e06L;
            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.CENTER;
            c.weightx = 1.0;
            c.insets = JBInsets.emptyInsets();
            c.fill = GridBagConstraints.HORIZONTAL;
            Object[] headerArgs = ReflectionHelper.args(headerKey);
            Method headerMethod = ReflectionHelper.method(-962482510416388764L, key);
            JComponent header;
            try {
                header = (JComponent) headerMethod.invoke(this, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            add(header, c);
            c.fill = GridBagConstraints.NONE;
            Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
            boolean ready = Result.isReady();
            Icon successIcon = AllIcons.General.SuccessLogin;
            JLabel iconLabel = new JLabel();
            if (ready) {
                if (appIcon != null) {
                    c.gridy++;
                    c.insets = JBUI.insetsBottom(24);
                    iconLabel.setIcon(appIcon);
                    add(iconLabel, c);
                }
                c.gridy++;
                c.insets = JBInsets.emptyInsets();
            }
            Object[] headingArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-962415872216362231L, key).get(this), headingKey);
            Method headingMethod = ReflectionHelper.method(-962536777679333588L, key);
            String headingText;
            try {
                headingText = (String) headingMethod.invoke(service, headingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String heading = headingText;
            JLabel headingLabel = new JLabel(heading);
            headingLabel.setFont(JBFont.h1());
            add(headingLabel, c);
            Object resultStore = ReflectionHelper.field(-963149921240548222L, key).get(this);
            Object[] resultArgs = ReflectionHelper.args((ResultListener) state -> {
                try {
                    long lambdaKey = 63175594774492L;
                    Icon stateIcon = state == (Result) ReflectionHelper.field(-8237661257226003824L, lambdaKey).get(null)
                            ? successIcon : appIcon;
                    iconLabel.setIcon(stateIcon);
                    String text = state == (Result) ReflectionHelper.field(-8237661257226003824L, lambdaKey).get(null)
                            ? IdeBundle.message(decode(920766750 + (char) -17532, 920766750 + (char) -12263, (int) lambdaKey),
                            new Object[]{(String) ReflectionHelper.field(-8337892174007374364L, lambdaKey).get(this)})
                            : heading;
                    headingLabel.setText(text);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, resultKey, (short) resultSalt);
            Method resultMethod = ReflectionHelper.method(-911993283122117091L, key);
            try {
                resultMethod.invoke(resultStore, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstCardArgs = ReflectionHelper.args(firstCardKey);
            Method firstCardMethod = ReflectionHelper.method(-961759845001489245L, key);
            JComponent firstCard;
            try {
                firstCard = (JComponent) firstCardMethod.invoke(this, firstCardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondCardArgs = ReflectionHelper.args(secondCardKey);
            Method secondCardMethod = ReflectionHelper.method(-961682199920895959L, key);
            JComponent secondCard;
            try {
                secondCard = (JComponent) secondCardMethod.invoke(this, secondCardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] editorArgs = ReflectionHelper.args(editorKey, (short) editorSalt);
            Method editorMethod = ReflectionHelper.method(-961592613281941071L, key);
            JComponent editorCard;
            try {
                editorCard = (JComponent) editorMethod.invoke(this, editorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CardLayout cards = new CardLayout();
            JPanel cardHost = new JPanel(cards);
            cardsDone:
            {
                installSwitcher:
                {
                    cardHost.setOpaque(false);
                    cardHost.add(((Result) ReflectionHelper.field(-918524960915067817L, key).get(null)).name(), firstCard);
                    cardHost.add(((Result) ReflectionHelper.field(-918481057587354499L, key).get(null)).name(), secondCard);
                    cardHost.add(decode(1551737730 + 22229, 1551737730 + 16372, (int) key), editorCard);
                    Object[] cardNameArgs = ReflectionHelper.args(cardNameKey,
                            ReflectionHelper.field(-963149921240548222L, key).get(this), (short) cardNameSalt);
                    Method cardNameMethod = ReflectionHelper.method(-961531117560891828L, key);
                    String cardName;
                    try {
                        cardName = (String) cardNameMethod.invoke(service, cardNameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    cards.show(cardHost, cardName);
                    boolean skipSwitcher = ready;
                    if (key >= 0L) {
                        if (skipSwitcher) {
                            if (service != (ServiceContainer) ReflectionHelper.field(-902159049604890589L, key).get(null)) {
                                break installSwitcher;
                            }
                            Object completionStore = ReflectionHelper.field(-963149921240548222L, key).get(this);
                            Object[] completionArgs = ReflectionHelper.args(switcherKey, new CompletionListener(this));
                            Method completionMethod = ReflectionHelper.method(-901295883686949157L, key);
                            try {
                                completionMethod.invoke(completionStore, completionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        skipSwitcher = ready;
                    }
                    if (skipSwitcher) {
                        break cardsDone;
                    }
                }
                CardSwitcher switcher = new CardSwitcher(this, cards, cardHost);
                Object switcherStore = ReflectionHelper.field(-963149921240548222L, key).get(this);
                Object[] switcherArgs = ReflectionHelper.args(switcherKey, switcher);
                Method switcherMethod = ReflectionHelper.method(-901295883686949157L, key);
                try {
                    switcherMethod.invoke(switcherStore, switcherArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object switcherResultStore = ReflectionHelper.field(-963149921240548222L, key).get(this);
                Object[] switcherResultArgs = ReflectionHelper.args(switcher, resultKey, (short) resultSalt);
                Method switcherResultMethod = ReflectionHelper.method(-911993283122117091L, key);
                try {
                    switcherResultMethod.invoke(switcherResultStore, switcherResultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            c.gridy++;
            c.fill = GridBagConstraints.BOTH;
            c.weighty = 1.0;
            add(cardHost, c);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private JComponent createLinkBox(long key) {
        try {
            long updaterKey = key ^ 0x140a998e829dL;
            JBBox box = JBBox.createHorizontalBox();
            box.setMinimumSize(new Dimension(0, 75));
            box.setPreferredSize(new Dimension(0, 75));
            box.setOpaque(false);
            ActionLink backLink = new ActionLink(IdeBundle.message(decode(556785360 - (char) -6141, -556785360 - -(char) -2123,
                    (int) key), new Object[0]), event -> {
                try {
                    long lambdaKey = 112078758584544L;
                    long checkKey = lambdaKey ^ 0x7c3802f7232aL;
                    long runKey = lambdaKey ^ 0x71a7b25ae687L;
                    boolean stale = Result.isStale();
                    ReflectiveAction target;
                    resolveTarget:
                    {
                        target = (ReflectiveAction) ReflectionHelper.field(-6669158572259488134L, lambdaKey).get(this);
                        if (stale) {
                            break resolveTarget;
                        }
                        Object[] checkArgs = ReflectionHelper.args(target, checkKey);
                        Method checkMethod = ReflectionHelper.method(-6669372163555104468L, lambdaKey);
                        boolean enabled;
                        try {
                            enabled = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!enabled) {
                            return;
                        }
                        target = (ReflectiveAction) ReflectionHelper.field(-6669158572259488134L, lambdaKey).get(this);
                    }
                    Object[] runArgs = ReflectionHelper.args(runKey);
                    Method runMethod = ReflectionHelper.method(-6666982955258543971L, lambdaKey);
                    try {
                        runMethod.invoke(target, runArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            backLink.setVisible(false);
            backLink.setBorder(JBUI.Borders.empty(12));
            backLink.setAlignmentX(Component.LEFT_ALIGNMENT);
            backLink.setAlignmentY(Component.TOP_ALIGNMENT);
            Object store = ReflectionHelper.field(-128033303217180647L, key).get(this);
            Object[] updaterArgs = ReflectionHelper.args(updaterKey, new BackLinkUpdater(this, backLink));
            Method updaterMethod = ReflectionHelper.method(-7069347692264896L, key);
            try {
                updaterMethod.invoke(store, updaterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.add(backLink);
            return box;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private JComponent createButtonPanel(long key) {
        try {
            long actionKey = key ^ 0x36e99f7d5b95L;
            long packedOptionsKey = key ^ 0xac27dad99d4L;
            long optionsKey = packedOptionsKey >>> 16;
            int optionsSalt = (int) (packedOptionsKey << 48 >>> 48);
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBagConstraints c = new GridBagConstraints();
            int ready = Result.isReady() ? 1 : 0;
            c.gridx = 0;
            c.gridy = 0;
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.CENTER;
            int messageId;
            messageReady:
            {
                afterStrut:
                {
                    JPanel strutTarget;
                    addStrut:
                    {
                        useCardPanel:
                        {
                            c.weightx = 1.0;
                            c.insets = JBUI.insetsTop(22);
                            strutTarget = this;
                            if (ready == 0) {
                                break addStrut;
                            }
                            if ((ConsentForm) ReflectionHelper.field(-8448056675026194578L, key).get(strutTarget) == null) {
                                break useCardPanel;
                            }
                            panel.add((ConsentForm) ReflectionHelper.field(-8448056675026194578L, key).get(this), c);
                            messageId = ready;
                            if (key > 0L) {
                                if (messageId == 0) {
                                    break useCardPanel;
                                }
                                break afterStrut;
                            }
                            break messageReady;
                        }
                        strutTarget = panel;
                    }
                    strutTarget.add(Box.createVerticalStrut(40), c);
                }
                c.gridy++;
                messageId = -849857880 + -(char) -20361;
                c.insets = JBUI.insetsTop(26);
            }
            Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decode(messageId, -849857880 + -(char) -27397, (int) key), new Object[0]),
                    (ActionListener) event -> {
                try {
                    long lambdaKey = 11872990770621L;
                    Object[] finishArgs = ReflectionHelper.args(lambdaKey ^ 0x24a78e8d44b8L);
                    Method finishMethod = ReflectionHelper.method(-5322965456551027181L, lambdaKey);
                    try {
                        finishMethod.invoke(this, finishArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, actionKey);
            Method buttonMethod = ReflectionHelper.method(-8448144682821176978L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.setPreferredSize(new JBDimension(121, 38));
            button.setMinimumSize(new JBDimension(121, 38));
            panel.add(button, c);
            c.gridy++;
            c.weighty = 1.0;
            c.insets = JBInsets.emptyInsets();
            panel.add(Box.createGlue(), c);
            c.gridy++;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.WEST;
            c.insets = JBUI.insets(0, 20, 20, 0);
            OptionsPanel options = new OptionsPanel(optionsKey, (short) optionsSalt,
                    (ConfigStore) ReflectionHelper.field(-8447048565747317530L, key).get(this));
            options.setOpaque(false);
            panel.add(options, c);
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    void finish(long key) {
        try {
            long disposeKey = key ^ 0x1e44bc608c21L;
            boolean ready = Result.isReady();
            ConsentPanel owner;
            run:
            {
                disposeForm:
                {
                    owner = this;
                    if (!ready) {
                        break run;
                    }
                    if ((ConsentForm) ReflectionHelper.field(-967639632201296066L, key).get(owner) == null) {
                        break disposeForm;
                    }
                    Object form = ReflectionHelper.field(-967639632201296066L, key).get(this);
                    Object[] disposeArgs = ReflectionHelper.args(disposeKey);
                    Method disposeMethod = ReflectionHelper.method(-964474340220503024L, key);
                    try {
                        disposeMethod.invoke(form, disposeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                owner = this;
            }
            ((Runnable) ReflectionHelper.field(-964456372991541908L, key).get(owner)).run();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private JComponent createEditorPanel(long key, short salt) {
        try {
            long fullKey = key << 16 | (long) salt << 48 >>> 48;
            long buttonKey = fullKey ^ 0x2f20914fb23eL;
            long listenerKey = fullKey ^ 0x21b57bc51fc9L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.BOTH)
                    .setDefaultWeightX(1.0)
                    .setDefaultInsets(JBInsets.emptyInsets());
            JEditorPane pane = new JEditorPane();
            pane.setEditable(false);
            pane.setContentType(decode(-1016709990 + -(char) -12033, -1016841060 - -(char) -7597, (int) fullKey));
            pane.setOpaque(false);
            pane.addHyperlinkListener(new HyperlinkHandler(this, pane));
            pane.setAlignmentX(Component.CENTER_ALIGNMENT);
            JBTextField input = new JBTextField();
            Object[] inputArgs = ReflectionHelper.args(input);
            Method inputMethod = ReflectionHelper.method(7163427291834087051L, fullKey);
            try {
                inputMethod.invoke(null, inputArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            input.setAlignmentX(Component.CENTER_ALIGNMENT);
            input.getEmptyText()
                    .setText(IdeBundle.message(decode(-1016709990 + -(char) -12034, 1016709990 + (char) -11571, (int) fullKey),
                    new Object[0]));
            input.setOpaque(false);
            input.addKeyListener(new FallbackProvider(this, input));
            input.getDocument().addDocumentListener(new TextChangeListener(this, input));
            Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decode(-1016709990 + -(char) -12035, 1016709990 + (char) -12198, (int) fullKey),
                    new Object[0]), (ActionListener) event -> {
                try {
                    long lambdaKey = 63097010606984L;
                    Object[] saveArgs = ReflectionHelper.args(lambdaKey ^ 0x2bfcd1f6e88fL, input);
                    Method saveMethod = ReflectionHelper.method(5770189527600200027L, lambdaKey);
                    try {
                        saveMethod.invoke(this, saveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, buttonKey);
            Method buttonMethod = ReflectionHelper.method(7163310433278122181L, fullKey);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.setPreferredSize(new JBDimension(121, 38));
            button.setMinimumSize(new JBDimension(121, 38));
            Object editorStore = ReflectionHelper.field(7164408817891568973L, fullKey).get(this);
            Object[] editorListenerArgs = ReflectionHelper.args(listenerKey, new EditorStateListener(this, pane, input, button));
            Method editorListenerMethod = ReflectionHelper.method(7111984019193585428L, fullKey);
            try {
                editorListenerMethod.invoke(editorStore, editorListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object fieldStore = ReflectionHelper.field(7164408817891568973L, fullKey).get(this);
            Object[] fieldListenerArgs = ReflectionHelper.args(listenerKey, new FieldStateListener(this, input));
            Method fieldListenerMethod = ReflectionHelper.method(7111984019193585428L, fullKey);
            try {
                fieldListenerMethod.invoke(fieldStore, fieldListenerArgs);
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

    private void saveText(long key, JTextComponent input) {
        try {
            long checkKey = key ^ 0xb49677138cdL;
            long packedHintKey = key ^ 0x36bcf8c5cf03L;
            long hintKey = packedHintKey >>> 16;
            int hintSalt = (int) (packedHintKey << 48 >>> 48);
            long submitKey = key ^ 0x5a40ffab997bL;
            long serviceKey = key ^ 0x1cfff7449213L;
            long refreshKey = key ^ 0x509a38b526e1L;
            boolean ready = Result.isReady();
            ReflectiveAction target;
            submit:
            {
                markInput:
                {
                    target = (ReflectiveAction) ReflectionHelper.field(-5146183988506864227L, key).get(this);
                    if (!ready) {
                        break submit;
                    }
                    Object[] checkArgs = ReflectionHelper.args(target, checkKey);
                    Method checkMethod = ReflectionHelper.method(-5145690044019936565L, key);
                    boolean enabled;
                    try {
                        enabled = (Boolean) checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (enabled) {
                        break markInput;
                    }
                    Object[] hintArgs = ReflectionHelper.args(hintKey, input, (short) hintSalt,
                            IdeBundle.message(decode(991020270 - 5255, -991020270 - -9837, (int) key), new Object[0]));
                    Method hintMethod = ReflectionHelper.method(-5146135099304370976L, key);
                    try {
                        hintMethod.invoke(null, hintArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                target = (ReflectiveAction) ReflectionHelper.field(-5146183988506864227L, key).get(this);
            }
            Object[] submitArgs = ReflectionHelper.args(submitKey, input.getText().trim());
            Method submitMethod = ReflectionHelper.method(-5146037132301356908L, key);
            try {
                submitMethod.invoke(target, submitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] serviceArgs = ReflectionHelper.args(serviceKey);
            Method serviceMethod = ReflectionHelper.method(-5001536319694896395L, key);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] refreshArgs = ReflectionHelper.args(refreshKey);
            Method refreshMethod = ReflectionHelper.method(-5145985379479006678L, key);
            try {
                refreshMethod.invoke(service, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void setClientProperties(long key, @Nls @Nullable JComponent component, short salt, @Nls @Nullable String message) {
        try {
            long fullKey = key << 16 | (long) salt << 48 >>> 48;
            boolean stale = Result.isStale();
            String propertyKey;
            String propertyValue;
            resolve:
            {
                propertyKey = decode(-1009501140 - -17209, 1009501140 + 2063, (int) fullKey);
                propertyValue = message;
                if (stale) {
                    break resolve;
                }
                propertyValue = propertyValue != null ? decode(-1009501140 - -17214, -1009501140 - -10471, (int) fullKey) : null;
            }
            component.putClientProperty(propertyKey, propertyValue);
            component.putClientProperty(decode(-1009501140 - -17215, -1009501140 - 5739, (int) fullKey), message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private JComponent createLinksPanel(long key) {
        try {
            long optionsKey = key ^ 0x6f0109f877e6L;
            long statusKey = key ^ 0x1ad18afb0c1cL;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.NONE)
                    .setDefaultWeightX(0, 1.0)
                    .setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
            Object[] optionsArgs = ReflectionHelper.args(optionsKey);
            Method optionsMethod = ReflectionHelper.method(8123997787316092014L, key);
            JComponent options;
            try {
                options = (JComponent) optionsMethod.invoke(this, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel hint = new JLabel(IdeBundle.message(decode(844877220 - 21853, -844877220 - -(char) -30781, (int) key),
                    new Object[0]));
            hint.setForeground((Color) ReflectionHelper.field(8124463019605070302L, key).get(null));
            ActionLink detailsLink = new ActionLink(IdeBundle.message(decode(844877220 - 21854, -844877220 - -22044, (int) key),
                    new Object[0]), event -> {
                try {
                    long lambdaKey = 95521456213662L;
                    ExecutorService executor = AppExecutorUtil.getAppExecutorService();
                    Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
                        try {
                            long taskKey = 86341013200742L;
                            long packedUrlKey = taskKey ^ 0x405ec85aaf03L;
                            long urlKey = packedUrlKey >>> 16;
                            int urlSalt = (int) (packedUrlKey << 48 >>> 48);
                            try {
                                Object[] urlArgs = ReflectionHelper.args(urlKey, (short) urlSalt);
                                Method urlMethod = ReflectionHelper.method(-2458036846573570513L, taskKey);
                                String url;
                                try {
                                    url = (String) urlMethod.invoke(null, urlArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                BrowserUtil.browse(url);
                            } catch (IOException e) {
                                ((Logger) ReflectionHelper.field(-2522933051151018233L, taskKey).get(null))
                                        .error(decode(-714331500 - 22141, 714331500 + 16026, (int) taskKey), e);
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    Method submitMethod = ReflectionHelper.method(5748178954457232615L, lambdaKey);
                    try {
                        submitMethod.invoke(executor, taskArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            ActionLink helpLink = new ActionLink(IdeBundle.message(decode(844877220 - 21859, 844877220 - (char) -14473,
                    (int) key), new Object[0]),
                    event -> BrowserUtil.browse(decode(-1490790180 - 1314, 1490790180 + 3052, (int) 111293996751050L)));
            JLabel statusLabel = new JLabel(IdeBundle.message(decode(844877220 - 21860, -844877220 - -(char) -17954, (int) key),
                    new Object[0]), AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
            ActionLink statusLink = new ActionLink(IdeBundle.message(decode(844877220 - 21857, 844877220 - 28456, (int) key),
                    new Object[0]), event -> {
                try {
                    long lambdaKey = 43654054272552L;
                    long checkKey = lambdaKey ^ 0x3e635c055de2L;
                    long runKey = lambdaKey ^ 0x33fceca8984fL;
                    long serviceKey = lambdaKey ^ 0x29d5cc30f73cL;
                    long refreshKey = lambdaKey ^ 0x7613e8fb454eL;
                    long packedUpdateKey = lambdaKey ^ 0x23c49fb8ee32L;
                    long updateKey = packedUpdateKey >>> 16;
                    int updateSalt = (int) (packedUpdateKey << 48 >>> 48);
                    boolean ready = Result.isReady();
                    ConsentPanel owner;
                    update:
                    {
                        refresh:
                        {
                            owner = this;
                            if (!ready) {
                                break update;
                            }
                            Object[] checkArgs = ReflectionHelper.args(
                                    ReflectionHelper.field(-2469122595124538267L, lambdaKey).get(owner), checkKey);
                            Method checkMethod = ReflectionHelper.method(-2469693326218422300L, lambdaKey);
                            boolean enabled;
                            try {
                                enabled = (Boolean) checkMethod.invoke(null, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!enabled) {
                                break refresh;
                            }
                            Object action = ReflectionHelper.field(-2469122595124538267L, lambdaKey).get(this);
                            Object[] runArgs = ReflectionHelper.args(runKey);
                            Method runMethod = ReflectionHelper.method(-2469055000982247902L, lambdaKey);
                            try {
                                runMethod.invoke(action, runArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] serviceArgs = ReflectionHelper.args(serviceKey);
                        Method serviceMethod = ReflectionHelper.method(-2325603306188347430L, lambdaKey);
                        Object service;
                        try {
                            service = serviceMethod.invoke(null, serviceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                        Method refreshMethod = ReflectionHelper.method(-2546008948445166981L, lambdaKey);
                        try {
                            refreshMethod.invoke(service, refreshArgs);
                            owner = this;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object store = ReflectionHelper.field(-2469311673268513893L, lambdaKey).get(owner);
                    Object[] updateArgs = ReflectionHelper.args(true, null, updateKey, (short) updateSalt);
                    Method updateMethod = ReflectionHelper.method(-2565908012502276820L, lambdaKey);
                    try {
                        updateMethod.invoke(store, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            JBBox statusBox = JBBox.createHorizontalBox();
            statusBox.add(statusLabel);
            statusBox.add(Box.createHorizontalStrut(5));
            statusBox.add(statusLink);
            statusBox.setVisible(false);
            Object statusStore = ReflectionHelper.field(8122291099049164440L, key).get(this);
            Object[] statusArgs = ReflectionHelper.args(statusKey, new StatusBoxUpdater(this, statusBox));
            Method statusMethod = ReflectionHelper.method(8171760273061301441L, key);
            try {
                statusMethod.invoke(statusStore, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBBox hintBox = JBBox.createHorizontalBox();
            hintBox.add(hint);
            hintBox.add(Box.createHorizontalStrut(5));
            hintBox.add(detailsLink);
            hintBox.setBorder(JBUI.Borders.empty());
            panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
            panel.add(options, bag.next().insets(JBUI.insetsTop(32)));
            panel.add(Box.createHorizontalGlue(), bag.next());
            panel.add(hintBox, bag.nextLine().next().coverLine(3).insetTop(22));
            panel.add(statusBox, bag.nextLine().next().coverLine(3).insetTop(25));
            panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
            panel.add(helpLink, bag.nextLine().next().coverLine(3).insetBottom(16));
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean checkFlag(BaseAction action, long key) {
        try {
            long enabledKey = key ^ 0x13b60949e689L;
            boolean stale = Result.isStale();
            boolean result;
            check:
            {
                BaseAction target = action;
                if (!stale) {
                    if (target == null) {
                        break check;
                    }
                    target = action;
                }
                Object[] enabledArgs = ReflectionHelper.args(enabledKey);
                Method enabledMethod = ReflectionHelper.method(-9144697126850856809L, key);
                try {
                    result = (Boolean) enabledMethod.invoke(target, enabledArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (stale) {
                    return result;
                }
                if (!result) {
                    return true;
                }
            }
            result = false;
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createOptionsPanel(long key) {
        try {
            long denyKey = key ^ 0x7b456989d60dL;
            long fetchKey = key ^ 0x71b3d045a548L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            panel.setBorder(JBUI.Borders.empty());
            GridBag bag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultPaddingX(0)
                    .setDefaultInsets(JBUI.emptyInsets());
            Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decode(1000588380 - (char) -19272, 1000588380 - (char) -22975, (int) key),
                    new Object[0]), (ActionListener) event -> {
                try {
                    long lambdaKey = 47411470100519L;
                    Object[] trackArgs = ReflectionHelper.args(null, lambdaKey ^ 0x1ea14bd51849L, event);
                    Method trackMethod = ReflectionHelper.method(7763189937351523374L, lambdaKey);
                    try {
                        trackMethod.invoke(this, trackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, denyKey);
            Method buttonMethod = ReflectionHelper.method(529846437817761014L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.setPreferredSize(new JBDimension(230, 38));
            button.setMinimumSize(new JBDimension(230, 38));
            panel.add(button, bag.nextLine().next());
            Object[] fetchArgs = ReflectionHelper.args((Consumer<List>) items -> {
                try {
                    long lambdaKey = 66769084042862L;
                    long separatorKey = lambdaKey ^ 0x5e95e6f1b7f7L;
                    long packedBoxKey = lambdaKey ^ 0x5005e9eb033aL;
                    long boxKey = packedBoxKey >>> 16;
                    int boxSalt = (int) (packedBoxKey << 48 >>> 48);
                    Object[] emptyArgs = ReflectionHelper.noArgs();
                    Method emptyMethod = ReflectionHelper.method(5756581875018800893L, lambdaKey);
                    boolean empty;
                    try {
                        empty = (Boolean) emptyMethod.invoke(items, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!empty) {
                        Object[] separatorArgs = ReflectionHelper.args(separatorKey);
                        Method separatorMethod = ReflectionHelper.method(5618908418669115877L, lambdaKey);
                        JComponent separator;
                        try {
                            separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
                        Object[] boxArgs = ReflectionHelper.args(boxKey, (short) boxSalt);
                        Method boxMethod = ReflectionHelper.method(5619004398360067273L, lambdaKey);
                        JBBox box;
                        try {
                            box = (JBBox) boxMethod.invoke(null, boxArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        JBBox itemBox = box;
                        items.forEach((Consumer<Pair>) pair -> {
                            try {
                                long pairKey = 28428593690157L;
                                long packedButtonKey = pairKey ^ 0xcc5595ed4c7L;
                                long itemButtonKey = packedButtonKey >>> 16;
                                int itemButtonSalt = (int) (packedButtonKey << 48 >>> 48);
                                boolean ready = Result.isReady();
                                if (!ready) {
                                    return;
                                }
                                if (itemBox.getComponentCount() > 0) {
                                    itemBox.add(Box.createHorizontalGlue());
                                }
                                Object[] itemButtonArgs = ReflectionHelper.args((ExtensionItem) pair.first, itemButtonKey,
                                        (short) itemButtonSalt, (Image) pair.second);
                                Method itemButtonMethod = ReflectionHelper.method(8482175626555902714L, pairKey);
                                JComponent itemButton;
                                try {
                                    itemButton = (JComponent) itemButtonMethod.invoke(this, itemButtonArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                itemBox.add(itemButton);
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        panel.add(itemBox, bag.nextLine().next());
                        revalidate();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, fetchKey);
            Method fetchMethod = ReflectionHelper.method(529909428399866666L, key);
            try {
                fetchMethod.invoke(this, fetchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBBox createBox(long key, short salt) {
        return new ItemBox(0);
    }

    private JComponent createIconButton(ExtensionItem item, long key, short salt, Image image) {
        try {
            long fullKey = key << 16 | (long) salt << 48 >>> 48;
            long packedNameKey = fullKey ^ 0x34ff684e2eb3L;
            long nameKey = packedNameKey >>> 16;
            int nameSalt = (int) (packedNameKey << 48 >>> 48);
            JButton button = new IconButton(this);
            AccessibleContext accessibleContext = button.getAccessibleContext();
            Object[] nameArgs = ReflectionHelper.args(nameKey, (short) nameSalt);
            Method nameMethod = ReflectionHelper.method(-6910627414003802498L, fullKey);
            String name;
            try {
                name = (String) nameMethod.invoke(item, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(name);
            Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
            button.setIcon(icon);
            button.setOpaque(false);
            button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            button.setContentAreaFilled(false);
            button.addActionListener(event -> {
                try {
                    long lambdaKey = 70484737333627L;
                    Object[] trackArgs = ReflectionHelper.args(item, lambdaKey ^ 0x75a49dbb6915L, event);
                    Method trackMethod = ReflectionHelper.method(1936564436560448882L, lambdaKey);
                    try {
                        trackMethod.invoke(this, trackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // This code makes all icons the same fixed width.
            Dimension preferredSize = button.getPreferredSize();
            preferredSize.width = 30;
            button.setPreferredSize(preferredSize);
            return button;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void fetchImages(Consumer consumer, long key) {
        try {
            long packedItemsKey = key ^ 0x32f103d72ec3L;
            long itemsKey = packedItemsKey >>> 16;
            int itemsSalt = (int) (packedItemsKey << 48 >>> 48);
            Object source = ReflectionHelper.field(-6767166370194281418L, key).get(this);
            Object[] itemsArgs = ReflectionHelper.args(itemsKey, (short) itemsSalt);
            Method itemsMethod = ReflectionHelper.method(-6765457674014248217L, key);
            Object itemsFuture;
            try {
                itemsFuture = itemsMethod.invoke(source, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] timeoutArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
            Method timeoutMethod = ReflectionHelper.method(-6765357631016404192L, key);
            Object timedFuture;
            try {
                timedFuture = timeoutMethod.invoke(itemsFuture, timeoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = ReflectionHelper.args((Function<Throwable, List>) error -> {
                try {
                    long lambdaKey = 75220335012054L;
                    Object[] emptyArgs = ReflectionHelper.noArgs();
                    Method emptyMethod = ReflectionHelper.method(2979739940154144172L, lambdaKey);
                    try {
                        return (List) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method fallbackMethod = ReflectionHelper.method(-6765284248822887319L, key);
            Object safeFuture;
            try {
                safeFuture = fallbackMethod.invoke(timedFuture, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<List, List>) list -> ContainerUtil.map(list,
                    item -> toPair((ExtensionItem) item)), AppExecutorUtil.getAppExecutorService());
            Method mapMethod = ReflectionHelper.method(-6764661510082708902L, key);
            Object mappedFuture;
            try {
                mappedFuture = mapMethod.invoke(safeFuture, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] acceptArgs = ReflectionHelper.args(consumer, EdtExecutorService.getInstance());
            Method acceptMethod = ReflectionHelper.method(-6692811735530089148L, key);
            try {
                acceptMethod.invoke(mappedFuture, acceptArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Image loadIcon(long key, ExtensionItem item) {
        try {
            long darkUrlKey = key ^ 0x7a289fdf7dc0L;
            long lightUrlKey = key ^ 0x35f7a42843f7L;
            int stale = Result.isStale() ? 1 : 0;
            boolean bright = JBColor.isBright();
            if (stale == 0) {
                bright = !bright;
            }
            boolean dark = bright;
            String url;
            if (dark) {
                Object[] darkArgs = ReflectionHelper.args(darkUrlKey);
                Method darkMethod = ReflectionHelper.method(8352972274554430887L, key);
                try {
                    url = (String) darkMethod.invoke(item, darkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] lightArgs = ReflectionHelper.args(lightUrlKey);
                Method lightMethod = ReflectionHelper.method(8352609971782651517L, key);
                try {
                    url = (String) lightMethod.invoke(item, lightArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String source = url;
            try {
                String svg;
                inlineSvg:
                {
                    svg = source;
                    int id = stale;
                    if (key >= 0L) {
                        if (id != 0) {
                            break inlineSvg;
                        }
                        id = 813813630 - 21775;
                    }
                    if (svg.equals(decode(id, -813813630 - -(char) -12589, (int) key))) {
                        svg = decode(813813630 - 21776, -813813630 - -23553, (int) key);
                        break inlineSvg;
                    }
                    return SVGLoader.load(new URL(source), 1.0F);
                }
                return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
            } catch (IOException e) {
                ((Logger) ReflectionHelper.field(8251639913119201656L, key).get(null))
                        .warn(decode(813813630 - 21777, 813813630 - (char) -32368, (int) key) + source, e);
            } catch (Exception e) {
                ((Logger) ReflectionHelper.field(8251639913119201656L, key).get(null))
                        .error(decode(813813630 - 21778, 813813630 - 26285, (int) key), e);
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void trackAction(ExtensionItem item, long key, ActionEvent event) {
        try {
            long packedSelectKey = key ^ 0xd8b978a1b18L;
            long selectKey = packedSelectKey >>> 16;
            int selectSalt = (int) (packedSelectKey << 48 >>> 48);
            long idKey = key ^ 0x1ff9435a63fcL;
            long collectorKey = key ^ 0x3bde5055597aL;
            long packedLogKey = key ^ 0x352e6d837592L;
            long logKey = packedLogKey >>> 16;
            int logSalt = (int) (packedLogKey << 48 >>> 48);
            boolean stale = Result.isStale();
            Object store = ReflectionHelper.field(8357884957133077981L, key).get(this);
            Object[] selectArgs = ReflectionHelper.args(selectKey, (short) selectSalt, item);
            Method selectMethod = ReflectionHelper.method(8281929157051890305L, key);
            try {
                selectMethod.invoke(store, selectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String itemId;
            resolveId:
            {
                Object value;
                castValue:
                {
                    readValue:
                    {
                        value = item;
                        if (key < 0L) {
                            break castValue;
                        }
                        if (stale) {
                            break readValue;
                        }
                        if (value == null) {
                            itemId = decode(-1677696000 - -5916, 1677696000 + 24681, (int) key);
                            break resolveId;
                        }
                        value = item;
                    }
                    Object[] idArgs = ReflectionHelper.args(idKey);
                    Method idMethod = ReflectionHelper.method(8264783002734775990L, key);
                    Object owner = value;
                    try {
                        value = idMethod.invoke(owner, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                itemId = (String) value;
            }
            Object[] collectorArgs = ReflectionHelper.args(collectorKey);
            Method collectorMethod = ReflectionHelper.method(8214528434811881884L, key);
            Object collector;
            try {
                collector = collectorMethod.invoke(null, collectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(8357920780506324618L, key).get(null), logKey,
                    ReflectionHelper.field(8358043922057085659L, key).get(null),
                    itemId, (short) logSalt, FusInputEvent.from(event));
            Method logMethod = ReflectionHelper.method(8281979602484092054L, key);
            try {
                logMethod.invoke(collector, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JComponent createSeparator(long key) {
        boolean stale = Result.isStale();
        SeparatorWithText separator = new SeparatorWithText();
        separator.setCaption(IdeBundle.message(decode(91749000 + (char) -1950, -91749000 + -(char) -16848, (int) key),
                new Object[0]));
        if (key <= 0L) {
            return separator;
        }
        if (!stale) {
            separator.setCaptionCentered(true);
            separator.setFont(JBFont.regular());
        }
        return separator;
    }

    private void showHint(@NotNull @Nls String message, @NotNull long key, @NotNull JComponent component, short salt) {
        try {
            long fullKey = key << 16 | (long) salt << 48 >>> 48;
            JPanel panel = new JPanel();
            panel.add(new JLabel(message));
            panel.setBackground(JBColor.background());
            panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
            Object[] popupArgs = ReflectionHelper.args(component, panel);
            Method popupMethod = ReflectionHelper.method(-6156447439469736307L, fullKey);
            Popup created;
            try {
                created = (Popup) popupMethod.invoke(null, popupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Popup popup = created;
            popup.show();
            new Alarm(this).addRequest(() -> popup.hide(), 3000);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Places the popup centered horizontally above the owner component.
    private static Popup createPopup(JComponent owner, JComponent content) {
        Dimension preferredSize = content.getPreferredSize();
        int x = owner.getSize().width / 2 - preferredSize.width / 2;
        int y = -preferredSize.height - 5;
        Point point = new Point(x, y);
        SwingUtilities.convertPointToScreen(point, owner);
        return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
    }

    private static Pair toPair(ExtensionItem item) {
        try {
            long key = 74714711774402L;
            Object[] iconArgs = ReflectionHelper.args(key ^ 0x67cef5ba5dbL, item);
            Method iconMethod = ReflectionHelper.method(-2929233350476368831L, key);
            Image image;
            try {
                image = (Image) iconMethod.invoke(null, iconArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new Pair(item, image);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an entry of the encoded string table once and caches it.
    private static String decode(int id, int mix, int key) {
        int index = (id ^ key ^ 0xb66) & 0xffff;
        if (ConsentPanel.decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int salt;
            switch (chars[0] & 0xff) {
                case 0:
                    salt = 154;
                    break;
                case 1:
                    salt = 189;
                    break;
                case 2:
                    salt = 192;
                    break;
                case 3:
                    salt = 67;
                    break;
                case 4:
                    salt = 116;
                    break;
                case 5:
                    salt = 12;
                    break;
                case 6:
                    salt = 220;
                    break;
                case 7:
                    salt = 174;
                    break;
                case 8:
                    salt = 86;
                    break;
                case 9:
                    salt = 69;
                    break;
                case 10:
                    salt = 25;
                    break;
                case 11:
                    salt = 212;
                    break;
                case 12:
                    salt = 124;
                    break;
                case 13:
                    salt = 140;
                    break;
                case 14:
                    salt = 61;
                    break;
                case 15:
                    salt = 173;
                    break;
                case 16:
                    salt = 104;
                    break;
                case 17:
                    salt = 7;
                    break;
                case 18:
                    salt = 205;
                    break;
                case 19:
                    salt = 243;
                    break;
                case 20:
                    salt = 94;
                    break;
                case 21:
                    salt = 145;
                    break;
                case 22:
                    salt = 41;
                    break;
                case 23:
                    salt = 171;
                    break;
                case 24:
                    salt = 96;
                    break;
                case 25:
                    salt = 207;
                    break;
                case 26:
                    salt = 100;
                    break;
                case 27:
                    salt = 107;
                    break;
                case 28:
                    salt = 176;
                    break;
                case 29:
                    salt = 118;
                    break;
                case 30:
                    salt = 6;
                    break;
                case 31:
                    salt = 252;
                    break;
                case 32:
                    salt = 63;
                    break;
                case 33:
                    salt = 43;
                    break;
                case 34:
                    salt = 153;
                    break;
                case 35:
                    salt = 240;
                    break;
                case 36:
                    salt = 130;
                    break;
                case 37:
                    salt = 251;
                    break;
                case 38:
                    salt = 161;
                    break;
                case 39:
                    salt = 163;
                    break;
                case 40:
                    salt = 15;
                    break;
                case 41:
                    salt = 177;
                    break;
                case 42:
                    salt = 78;
                    break;
                case 43:
                    salt = 162;
                    break;
                case 44:
                    salt = 24;
                    break;
                case 45:
                    salt = 50;
                    break;
                case 46:
                    salt = 208;
                    break;
                case 47:
                    salt = 215;
                    break;
                case 48:
                    salt = 62;
                    break;
                case 49:
                    salt = 218;
                    break;
                case 50:
                    salt = 155;
                    break;
                case 51:
                    salt = 254;
                    break;
                case 52:
                    salt = 5;
                    break;
                case 53:
                    salt = 8;
                    break;
                case 54:
                    salt = 211;
                    break;
                case 55:
                    salt = 197;
                    break;
                case 56:
                    salt = 209;
                    break;
                case 57:
                    salt = 214;
                    break;
                case 58:
                    salt = 55;
                    break;
                case 59:
                    salt = 2;
                    break;
                case 60:
                    salt = 255;
                    break;
                case 61:
                    salt = 231;
                    break;
                case 62:
                    salt = 37;
                    break;
                case 63:
                    salt = 114;
                    break;
                case 64:
                    salt = 65;
                    break;
                case 65:
                    salt = 137;
                    break;
                case 66:
                    salt = 105;
                    break;
                case 67:
                    salt = 13;
                    break;
                case 68:
                    salt = 196;
                    break;
                case 69:
                    salt = 102;
                    break;
                case 70:
                    salt = 167;
                    break;
                case 71:
                    salt = 150;
                    break;
                case 72:
                    salt = 138;
                    break;
                case 73:
                    salt = 0;
                    break;
                case 74:
                    salt = 147;
                    break;
                case 75:
                    salt = 31;
                    break;
                case 76:
                    salt = 17;
                    break;
                case 77:
                    salt = 76;
                    break;
                case 78:
                    salt = 181;
                    break;
                case 79:
                    salt = 225;
                    break;
                case 80:
                    salt = 48;
                    break;
                case 81:
                    salt = 194;
                    break;
                case 82:
                    salt = 10;
                    break;
                case 83:
                    salt = 54;
                    break;
                case 84:
                    salt = 179;
                    break;
                case 85:
                    salt = 226;
                    break;
                case 86:
                    salt = 4;
                    break;
                case 87:
                    salt = 71;
                    break;
                case 88:
                    salt = 90;
                    break;
                case 89:
                    salt = 152;
                    break;
                case 90:
                    salt = 75;
                    break;
                case 91:
                    salt = 229;
                    break;
                case 92:
                    salt = 172;
                    break;
                case 93:
                    salt = 160;
                    break;
                case 94:
                    salt = 79;
                    break;
                case 95:
                    salt = 248;
                    break;
                case 96:
                    salt = 168;
                    break;
                case 97:
                    salt = 47;
                    break;
                case 98:
                    salt = 146;
                    break;
                case 99:
                    salt = 20;
                    break;
                case 100:
                    salt = 187;
                    break;
                case 101:
                    salt = 213;
                    break;
                case 102:
                    salt = 120;
                    break;
                case 103:
                    salt = 186;
                    break;
                case 104:
                    salt = 127;
                    break;
                case 105:
                    salt = 77;
                    break;
                case 106:
                    salt = 42;
                    break;
                case 107:
                    salt = 68;
                    break;
                case 108:
                    salt = 151;
                    break;
                case 109:
                    salt = 53;
                    break;
                case 110:
                    salt = 219;
                    break;
                case 111:
                    salt = 59;
                    break;
                case 112:
                    salt = 195;
                    break;
                case 113:
                    salt = 3;
                    break;
                case 114:
                    salt = 241;
                    break;
                case 115:
                    salt = 21;
                    break;
                case 116:
                    salt = 190;
                    break;
                case 117:
                    salt = 74;
                    break;
                case 118:
                    salt = 57;
                    break;
                case 119:
                    salt = 52;
                    break;
                case 120:
                    salt = 36;
                    break;
                case 121:
                    salt = 1;
                    break;
                case 122:
                    salt = 103;
                    break;
                case 123:
                    salt = 89;
                    break;
                case 124:
                    salt = 249;
                    break;
                case 125:
                    salt = 99;
                    break;
                case 126:
                    salt = 128;
                    break;
                case 127:
                    salt = 184;
                    break;
                case 128:
                    salt = 143;
                    break;
                case 129:
                    salt = 158;
                    break;
                case 130:
                    salt = 185;
                    break;
                case 131:
                    salt = 141;
                    break;
                case 132:
                    salt = 56;
                    break;
                case 133:
                    salt = 58;
                    break;
                case 134:
                    salt = 134;
                    break;
                case 135:
                    salt = 217;
                    break;
                case 136:
                    salt = 253;
                    break;
                case 137:
                    salt = 206;
                    break;
                case 138:
                    salt = 180;
                    break;
                case 139:
                    salt = 60;
                    break;
                case 140:
                    salt = 245;
                    break;
                case 141:
                    salt = 18;
                    break;
                case 142:
                    salt = 232;
                    break;
                case 143:
                    salt = 29;
                    break;
                case 144:
                    salt = 156;
                    break;
                case 145:
                    salt = 236;
                    break;
                case 146:
                    salt = 144;
                    break;
                case 147:
                    salt = 129;
                    break;
                case 148:
                    salt = 44;
                    break;
                case 149:
                    salt = 227;
                    break;
                case 150:
                    salt = 33;
                    break;
                case 151:
                    salt = 250;
                    break;
                case 152:
                    salt = 111;
                    break;
                case 153:
                    salt = 165;
                    break;
                case 154:
                    salt = 237;
                    break;
                case 155:
                    salt = 178;
                    break;
                case 156:
                    salt = 233;
                    break;
                case 157:
                    salt = 136;
                    break;
                case 158:
                    salt = 202;
                    break;
                case 159:
                    salt = 110;
                    break;
                case 160:
                    salt = 188;
                    break;
                case 161:
                    salt = 32;
                    break;
                case 162:
                    salt = 200;
                    break;
                case 163:
                    salt = 246;
                    break;
                case 164:
                    salt = 175;
                    break;
                case 165:
                    salt = 64;
                    break;
                case 166:
                    salt = 242;
                    break;
                case 167:
                    salt = 11;
                    break;
                case 168:
                    salt = 193;
                    break;
                case 169:
                    salt = 221;
                    break;
                case 170:
                    salt = 81;
                    break;
                case 171:
                    salt = 23;
                    break;
                case 172:
                    salt = 234;
                    break;
                case 173:
                    salt = 80;
                    break;
                case 174:
                    salt = 149;
                    break;
                case 175:
                    salt = 108;
                    break;
                case 176:
                    salt = 239;
                    break;
                case 177:
                    salt = 27;
                    break;
                case 178:
                    salt = 183;
                    break;
                case 179:
                    salt = 95;
                    break;
                case 180:
                    salt = 203;
                    break;
                case 181:
                    salt = 126;
                    break;
                case 182:
                    salt = 159;
                    break;
                case 183:
                    salt = 113;
                    break;
                case 184:
                    salt = 164;
                    break;
                case 185:
                    salt = 35;
                    break;
                case 186:
                    salt = 210;
                    break;
                case 187:
                    salt = 73;
                    break;
                case 188:
                    salt = 224;
                    break;
                case 189:
                    salt = 115;
                    break;
                case 190:
                    salt = 87;
                    break;
                case 191:
                    salt = 247;
                    break;
                case 192:
                    salt = 125;
                    break;
                case 193:
                    salt = 34;
                    break;
                case 194:
                    salt = 97;
                    break;
                case 195:
                    salt = 230;
                    break;
                case 196:
                    salt = 191;
                    break;
                case 197:
                    salt = 216;
                    break;
                case 198:
                    salt = 123;
                    break;
                case 199:
                    salt = 157;
                    break;
                case 200:
                    salt = 45;
                    break;
                case 201:
                    salt = 109;
                    break;
                case 202:
                    salt = 82;
                    break;
                case 203:
                    salt = 88;
                    break;
                case 204:
                    salt = 238;
                    break;
                case 205:
                    salt = 101;
                    break;
                case 206:
                    salt = 222;
                    break;
                case 207:
                    salt = 98;
                    break;
                case 208:
                    salt = 93;
                    break;
                case 209:
                    salt = 30;
                    break;
                case 210:
                    salt = 112;
                    break;
                case 211:
                    salt = 135;
                    break;
                case 212:
                    salt = 199;
                    break;
                case 213:
                    salt = 121;
                    break;
                case 214:
                    salt = 166;
                    break;
                case 215:
                    salt = 106;
                    break;
                case 216:
                    salt = 117;
                    break;
                case 217:
                    salt = 133;
                    break;
                case 218:
                    salt = 38;
                    break;
                case 219:
                    salt = 198;
                    break;
                case 220:
                    salt = 66;
                    break;
                case 221:
                    salt = 182;
                    break;
                case 222:
                    salt = 131;
                    break;
                case 223:
                    salt = 22;
                    break;
                case 224:
                    salt = 19;
                    break;
                case 225:
                    salt = 40;
                    break;
                case 226:
                    salt = 14;
                    break;
                case 227:
                    salt = 26;
                    break;
                case 228:
                    salt = 201;
                    break;
                case 229:
                    salt = 85;
                    break;
                case 230:
                    salt = 49;
                    break;
                case 231:
                    salt = 16;
                    break;
                case 232:
                    salt = 9;
                    break;
                case 233:
                    salt = 28;
                    break;
                case 234:
                    salt = 70;
                    break;
                case 235:
                    salt = 119;
                    break;
                case 236:
                    salt = 83;
                    break;
                case 237:
                    salt = 235;
                    break;
                case 238:
                    salt = 122;
                    break;
                case 239:
                    salt = 92;
                    break;
                case 240:
                    salt = 142;
                    break;
                case 241:
                    salt = 39;
                    break;
                case 242:
                    salt = 244;
                    break;
                case 243:
                    salt = 204;
                    break;
                case 244:
                    salt = 169;
                    break;
                case 245:
                    salt = 223;
                    break;
                case 246:
                    salt = 84;
                    break;
                case 247:
                    salt = 51;
                    break;
                case 248:
                    salt = 46;
                    break;
                case 249:
                    salt = 148;
                    break;
                case 250:
                    salt = 139;
                    break;
                case 251:
                    salt = 91;
                    break;
                case 252:
                    salt = 132;
                    break;
                case 253:
                    salt = 72;
                    break;
                case 254:
                    salt = 228;
                    break;
                default:
                    salt = 170;
                    break;
            }
            int base = salt;
            int combined;
            int evenKey = ((combined = mix ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            ConsentPanel.decodedStrings[index] = new String(chars).intern();
        }
        return ConsentPanel.decodedStrings[index];
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
