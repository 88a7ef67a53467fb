package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.proxy.ParticipantPanel;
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
import com.intellij.util.ui.UIUtil;
import com.jetbrains.beans.Entry;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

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

public final class ConsentPanel extends JPanel implements Disposable {
    private static final Logger LOG;
    private final RemoteProxy remote;
    private ReflectiveRemoteProxy controller;
    private ViewModel state;
    private final String key;
    private final Runnable onClose;
    @Nullable
    private final ConsentInfo consent;
    private static final String[] ENCRYPTED_STRINGS;
    private static final String[] STRING_CACHE;

    // Fills the table of encoded strings from length-prefixed chunks of two data blocks.
    static {
        String[] strings = new String[39];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\r';
        int position = -1;
        int chunkKey = 43;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (chunkKey ^ chunkMask(i)));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
            }
            else if (!lastBlock) {
                data = "";
                dataLength = data.length();
                chunkLength = '\u0006';
                position = -1;
                chunkKey = 33;
                lastBlock = true;
            }
            else {
                break;
            }
        }
        ENCRYPTED_STRINGS = strings;
        STRING_CACHE = new String[39];
        LOG = Logger.getInstance(ConsentPanel.class);
    }

    public ConsentPanel(@NotNull RemoteProxy controller, @NotNull Runnable onClose, FeedbackTarget target, long seed, @NotNull @NlsSafe String key) {
        this.key = key;
        remote = controller;
        this.onClose = onClose;
        final Consent pending = target == FeedbackTarget.CACHED_FEEDBACK ? null : ConsentInfo.findConsent(seed ^ 0x1568721942aL);
        consent = pending != null ? new ConsentInfo(pending, seed ^ 0x51bd844df4L) : null;
        remote.addListener(new RemoteHandler(this), seed ^ 0x6eca9c3192f3L);
        buildContent(seed ^ 0x15dad328c6a9L, target);
        setBackground(JBColor.background());
        controller.addListener(new ActionHandler(this), seed ^ 0x6eca9c3192f3L);
    }

    @Override
    public void dispose() {
        final long seed = 29795898072377L;
        final long checkKey = seed ^ 0x5f34ffaa8ff2L;
        final long cancelKey = seed ^ 0x3d50db1fa31L;
        if (isAccepted((int) (checkKey >>> 32), (short) (checkKey << 32 >>> 48), remote, (int) (checkKey << 48 >>> 48))) {
            remote.stop((int) (cancelKey >>> 32), (short) (cancelKey << 32 >>> 48), (int) (cancelKey << 48 >>> 48));
        }
        if (isAccepted((int) (checkKey >>> 32), (short) (checkKey << 32 >>> 48), controller, (int) (checkKey << 48 >>> 48))) {
            controller.cancel((int) (cancelKey >>> 32), (short) (cancelKey << 32 >>> 48), (int) (cancelKey << 48 >>> 48));
        }
    }

    private void buildContent(long seed, FeedbackTarget target) {
        setLayout(new GridBagLayout());

        GridBagConstraints cons = new GridBagConstraints();

        cons.gridx = 0;
        cons.gridy = 0;
        cons.fill = GridBagConstraints.NONE;
        cons.anchor = GridBagConstraints.CENTER;
        cons.weightx = 1.0;
        cons.insets = JBInsets.emptyInsets();
        cons.fill = GridBagConstraints.HORIZONTAL;
        add(createHintBox(seed ^ 0x18d3743a52d3L), cons);

        cons.fill = GridBagConstraints.NONE;

        final Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
        final Icon headIcon = AllIcons.General.SuccessLogin;

        final JLabel iconLabel = new JLabel();

        if (appIcon != null) {
            cons.gridy++;
            cons.insets = JBUI.insetsBottom(24);
            iconLabel.setIcon(appIcon);
            add(iconLabel, cons);
        }
        cons.gridy++;
        cons.insets = JBInsets.emptyInsets();

        final String reason = target.getTitle(key, seed ^ 0x1461cea5e73cL);
        final JLabel text = new JLabel(reason);
        text.setFont(JBFont.h1());
        add(text, cons);

        state.addStateListener(seed ^ 0x33a40a10d780L, id -> {
            iconLabel.setIcon(id == CardId.FINISH ? headIcon : appIcon);
            text.setText(id == CardId.FINISH
                         ? IdeBundle.message(decrypt(-1972079220 - -(char) -17930, 1972079220 - (char) -3178, (int) 111460668341954L), key)
                         : reason);
        });

        final JComponent linksPanel = createLinksPanel(seed ^ 0x30cceba18a6fL);
        final JComponent buttonPanel = createButtonPanel(seed ^ 0x7a7c8eaaa00dL);
        final JComponent formPanel = createFormPanel(seed ^ 0x69535a7d85c3L);
        final CardLayout layout = new CardLayout();
        final JPanel cards = new JPanel(layout);
        cards.setOpaque(false);
        cards.add(CardId.INITIAL.name(), linksPanel);
        cards.add(CardId.ERROR.name(), buttonPanel);
        cards.add(decrypt(1553703780 - (char) -7211, 1553703780 - (char) -16061, (int) seed), formPanel);

        layout.show(cards, target.getCardName(state, seed ^ 0x72bd01acdb5aL));

        if (target == FeedbackTarget.FORCE_FINISH) {
            state.addListener(new RetryAction(this), seed ^ 0x7b104f19545aL);
        }
        else {
            final CardSwitcher switcher = new CardSwitcher(this, layout, cards);
            state.addListener(switcher, seed ^ 0x7b104f19545aL);
            state.addStateListener(seed ^ 0x33a40a10d780L, switcher);
        }

        cons.gridy++;
        cons.fill = GridBagConstraints.BOTH;
        cons.weighty = 1.0;
        add(cards, cons);
    }

    private JComponent createHintBox(long seed) {
        final JBBox title = JBBox.createHorizontalBox();
        title.setMinimumSize(new Dimension(0, 75));
        title.setPreferredSize(new Dimension(0, 75));
        title.setOpaque(false);
        final ActionLink back = new ActionLink(IdeBundle.message(decrypt(681695070 - (char) -5631, -681695070 - -(char) -10056, (int) seed)), ignored -> {
            final long linkSeed = 14618896213750L;
            final long checkKey = linkSeed ^ 0x4966205cb43dL;
            final long cancelKey = linkSeed ^ 0x1587d247c1feL;
            if (isAccepted((int) (checkKey >>> 32), (short) (checkKey << 32 >>> 48), controller, (int) (checkKey << 48 >>> 48))) {
                controller.cancel((int) (cancelKey >>> 32), (short) (cancelKey << 32 >>> 48), (int) (cancelKey << 48 >>> 48));
            }
        });
        back.setVisible(false);
        back.setBorder(JBUI.Borders.empty(12));
        back.setAlignmentX(0.0F);
        back.setAlignmentY(0.0F);
        state.addListener(new ActionBinder(this, back), seed ^ 0x63c33b230689L);
        title.add(back);
        return title;
    }

    private JComponent createButtonPanel(long seed) {
        final JPanel buttons = new JPanel(new GridBagLayout());
        buttons.setOpaque(false);
        final GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 1.0;
        c.insets = JBUI.insetsTop(22);

        if (consent != null) {
            buttons.add(consent, c);
            c.gridy++;
            c.insets = JBUI.insetsTop(26);

        }
        else {
            buttons.add(Box.createVerticalStrut(40), c);
            c.gridy++;
            c.insets = JBUI.insetsTop(26);
        }

        final long buttonKey = seed ^ 0x4b27c36ac60aL;
        //noinspection DialogTitleCapitalization
        final JButton login = ButtonFactory.createButton(IdeBundle.message(decrypt(-768594480 - 3664, 768594480 + 10321, (int) seed)),
                                                         (int) (buttonKey >>> 32),
                                                         ignored -> finish(116399390317125L ^ 0x518ce687813fL),
                                                         (short) (buttonKey << 32 >>> 48),
                                                         (int) (buttonKey << 48 >>> 48));

        login.setPreferredSize(new JBDimension(121, 38));
        login.setMinimumSize(new JBDimension(121, 38));

        buttons.add(login, c);

        c.gridy++;
        c.weighty = 1.0;
        c.insets = JBInsets.emptyInsets();
        buttons.add(Box.createGlue(), c);

        c.gridy++;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = JBUI.insets(0, 20, 20, 0);

        ParticipantPanel clientPanel = new ParticipantPanel(seed ^ 0x2080ff192987L, remote);
        clientPanel.setOpaque(false);
        buttons.add(clientPanel, c);

        return buttons;
    }

    void finish(long seed) {
        if (consent != null) {
            consent.save(seed ^ 0x161db7c3d996L);
        }
        onClose.run();
    }

    private JComponent createFormPanel(long seed) {
        final JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        final GridBag cs = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.BOTH).setDefaultWeightX(1.0).setDefaultInsets(JBInsets.emptyInsets());

        final JEditorPane description = new JEditorPane();
        description.setEditable(false);
        description.setContentType(decrypt(115865880 - (char) -16695, 115865880 - (char) -8316, (int) seed));
        description.setOpaque(false);
        description.addHyperlinkListener(new LinkHandler(this, description));
        description.setAlignmentX(Component.CENTER_ALIGNMENT);

        final JBTextField code = new JBTextField();
        FieldDecorator.decorate(code);
        code.setAlignmentX(Component.CENTER_ALIGNMENT);
        code.getEmptyText().setText(IdeBundle.message(decrypt(115865880 - (char) -16688, 115865880 - (char) -24257, (int) seed)));
        code.setOpaque(false);
        code.addKeyListener(new KeyHandler(this, code));
        code.getDocument().addDocumentListener(new DocumentWatcher(this, code));
        final long buttonKey = seed ^ 0x580817bde3c4L;
        //noinspection DialogTitleCapitalization
        final JButton confirm = ButtonFactory.createButton(IdeBundle.message(decrypt(115865880 - (char) -16689, -115865880 - -(char) -1828, (int) seed)),
                                                           (int) (buttonKey >>> 32),
                                                           ignored -> {
                                                               submitCode(84564609886789L ^ 0x6d05fc977069L, code);
                                                           },
                                                           (short) (buttonKey << 32 >>> 48),
                                                           (int) (buttonKey << 48 >>> 48));

        confirm.setPreferredSize(new JBDimension(121, 38));
        confirm.setMinimumSize(new JBDimension(121, 38));

        state.addListener(new FieldAction(this, description, code, confirm), seed ^ 0x12431564d199L);
        state.addListener(new FieldWatcher(this, code), seed ^ 0x12431564d199L);

        panel.add(description, cs.nextLine().next().insets(20, 120, 0, 120));
        panel.add(code, cs.nextLine().next().insets(22, 150, 0, 150));
        panel.add(confirm, cs.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
        panel.add(Box.createVerticalGlue(), cs.nextLine().next().weighty(1.0));

        return panel;
    }

    private void submitCode(long seed, JTextComponent code) {
        final long checkKey = seed ^ 0x65c15d5e08e7L;
        if (!isAccepted((int) (checkKey >>> 32), (short) (checkKey << 32 >>> 48), controller, (int) (checkKey << 48 >>> 48))) {
            setClientProperties(seed ^ 0x7557beb39346L, code, IdeBundle.message(decrypt(954320670 - (char) -1108, -954320670 - -(char) -6966, (int) seed)));
            return;
        }
        controller.submitCode(code.getText().trim(), seed ^ 0x33772ee03f34L);
        SessionTracker.getInstance(seed ^ 0x7031d612f92eL).codeSubmitted(seed ^ 0x1595b33a461aL);
    }

    private static void setClientProperties(long seed, @Nullable JComponent component, @Nls @Nullable String message) {
        component.putClientProperty(decrypt(-2041415250 - -(char) -8569, -2041415250 - -(char) -13846, (int) seed),
                                    message != null ? decrypt(-2041415250 - -(char) -8564, -2041415250 - -(char) -3081, (int) seed) : null);
        component.putClientProperty(decrypt(-2041415250 - -(char) -8563, -2041415250 - -(char) -11922, (int) seed), message);
    }

    private JComponent createLinksPanel(long seed) {
        final JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        final GridBag cs = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.NONE).setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);

        final JComponent listPanel = createListPanel(seed ^ 0x1bc5ad45caacL);
        final JLabel poweredBy = new JLabel(IdeBundle.message(decrypt(-1220917050 - -(char) -4828, -1220917050 - -(char) -8219, (int) seed)));
        poweredBy.setForeground(JBUI.CurrentTheme.ContextHelp.FOREGROUND);

        final ActionLink aboutLink = new ActionLink(IdeBundle.message(decrypt(-1220917050 - -(char) -4827, -1220785980 + -(char) -1584, (int) seed)), ignore -> {
            ExecutorService pool = AppExecutorUtil.getAppExecutorService();
            pool.submit(() -> {
                final long linkSeed = 54903935366540L;
                final long urlKey = linkSeed ^ 0x3826e539fbb8L;
                try {
                    String url = LinkResolver.resolveUrl((int) (urlKey >>> 32), (short) (urlKey << 32 >>> 48), (int) (urlKey << 48 >>> 48));
                    BrowserUtil.browse(url);
                }
                catch (IOException e) {
                    LOG.error(decrypt(-1368370800 + -(char) -21299, 1368370800 + 29969, (int) linkSeed), e);
                }
            });
        });

        final ActionLink reportBug = new ActionLink(IdeBundle.message(decrypt(-1220917050 - -(char) -4826, 1220917050 - (char) -3852, (int) seed)), ignore -> {
            BrowserUtil.browse(decrypt(1388555580 - 5681, -1388555580 - -10268, (int) 43356306294341L));
        });
        final JLabel spinner = new JLabel(IdeBundle.message(decrypt(-1220917050 - -(char) -4825, -1220785980 + -(char) -6284, (int) seed)), AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
        final ActionLink proceed = new ActionLink(IdeBundle.message(decrypt(-1220917050 - -(char) -4824, -1220917050 - -(char) -8252, (int) seed)), ignore -> {
            final long linkSeed = 107951206757036L;
            final long checkKey = linkSeed ^ 0x2603c315e067L;
            final long stopKey = linkSeed ^ 0x7ae2310e95a4L;
            if (isAccepted((int) (checkKey >>> 32), (short) (checkKey << 32 >>> 48), remote, (int) (checkKey << 48 >>> 48))) {
                remote.stop((int) (stopKey >>> 32), (short) (stopKey << 32 >>> 48), (int) (stopKey << 48 >>> 48));
            }
            SessionTracker.getInstance(linkSeed ^ 0x33f3485911aeL).linkFollowed(linkSeed ^ 0x501be529bee0L);
            state.complete(true, null, linkSeed ^ 0x6d45cddbe618L);
        }
        );
        final JBBox waitComponent = JBBox.createHorizontalBox();
        waitComponent.add(spinner);
        waitComponent.add(Box.createHorizontalStrut(5));
        waitComponent.add(proceed);
        waitComponent.setVisible(false);
        state.addListener(new ToggleHandler(this, waitComponent), seed ^ 0x4bdca4b8de35L);

        final JBBox licensePanel = JBBox.createHorizontalBox();
        licensePanel.add(poweredBy);
        licensePanel.add(Box.createHorizontalStrut(5));
        licensePanel.add(aboutLink);
        licensePanel.setBorder(JBUI.Borders.empty());

        panel.add(Box.createHorizontalGlue(), cs.nextLine().next());
        panel.add(listPanel, cs.next().insets(JBUI.insetsTop(32)));
        panel.add(Box.createHorizontalGlue(), cs.next());
        panel.add(licensePanel, cs.nextLine().next().coverLine(3).insetTop(22));
        panel.add(waitComponent, cs.nextLine().next().coverLine(3).insetTop(25));
        panel.add(Box.createVerticalGlue(), cs.nextLine().next().coverLine(3).weighty(1.0));

        panel.add(reportBug, cs.nextLine().next().coverLine(3).insetBottom(16));

        return panel;
    }

    // True when the object exists and has not finished yet.
    private static boolean isAccepted(int keyHigh, short keyMid, RemoteObject object, int keyLow) {
        final long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        return object != null && !object.isFinished(seed ^ 0x62da3d1a7303L);
    }

    @NotNull
    private JComponent createListPanel(long seed) {
        final JPanel buttons = new JPanel(new GridBagLayout());
        buttons.setOpaque(false);
        buttons.setBorder(JBUI.Borders.empty());
        final GridBag cs = new GridBag().setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultPaddingX(0).setDefaultInsets(JBUI.emptyInsets());

        final long buttonKey = seed ^ 0x1a520b2426c4L;
        //noinspection DialogTitleCapitalization
        final JButton other = ButtonFactory.createButton(IdeBundle.message(decrypt(444589440 - (char) -6595, 444458370 + (char) -24202, (int) seed)),
                                                         (int) (buttonKey >>> 32),
                                                         event -> trackClick(null, event, 86589513782187L ^ 0x68a8ab385df0L),
                                                         (short) (buttonKey << 32 >>> 48),
                                                         (int) (buttonKey << 48 >>> 48));

        other.setPreferredSize(new JBDimension(230, 38));
        other.setMinimumSize(new JBDimension(230, 38));

        buttons.add(other, cs.nextLine().next());

        final long loadKey = seed ^ 0x4506cf1f148L;
        loadEntries((int) (loadKey >>> 32), (short) (loadKey << 32 >>> 48), list -> {
            if (list.isEmpty()) {
                return;
            }

            final JComponent label = createSeparator(109856158602313L ^ 0x2f633ee9e314L);
            buttons.add(label, cs.nextLine().next().insets(5, 0, 5, 0));

            final JBBox box = createBox(109856158602313L ^ 0x3952668b8667L);

            list.forEach(entry -> {
                if (box.getComponentCount() > 0) {
                    box.add(Box.createHorizontalGlue());
                }
                box.add(createIconButton(89591898725216L ^ 0x4e0434ede8b5L, entry.first, entry.second));
            });

            buttons.add(box, cs.nextLine().next());

            revalidate();
        }, (int) (loadKey << 48 >>> 48));

        return buttons;
    }

    @NotNull
    private static JBBox createBox(long seed) {
        final BoxFactory c = new BoxFactory(0);
        return c;
    }

    private JComponent createIconButton(long seed, Entry entry, Image icon) {
        final JButton button = new ProviderButton(this);
        button.getAccessibleContext().setAccessibleName(entry.getDisplayName(seed ^ 0x200c8441ac96L));
        final Icon matchIcon = icon != null ? new ImageIcon(icon) : AllIcons.General.NotificationWarning;
        button.setIcon(matchIcon);
        button.setOpaque(false);
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        button.setContentAreaFilled(false);
        button.addActionListener(event -> {
            trackClick(entry, event, 69360414102040L ^ 0x197d20d59c43L);
        });
        final Dimension size = button.getPreferredSize();
        size.width = 30;
        button.setPreferredSize(size);
        return button;
    }

    private void loadEntries(int keyHigh, short keyMid, Consumer<List<Pair<Entry, Image>>> consumer, int keyLow) {
        final long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        final CompletableFuture<List<Entry>> listFuture = remote.loadProviders(seed ^ 0x54d8fd5c0b6cL);
        listFuture.orTimeout(5000L, TimeUnit.MILLISECONDS)
          .exceptionally(ignored -> Collections.emptyList())
          .thenApplyAsync(list -> ContainerUtil.map(list, entry -> new Pair<>(entry, loadIcon(119004077271249L ^ 0x11a26dc18422L, entry))), AppExecutorUtil.getAppExecutorService())
          .thenAcceptAsync(consumer, EdtExecutorService.getInstance());
    }

    private static Image loadIcon(long seed, Entry info) {
        final String location = UIUtil.isUnderDarcula() ? info.getDarkIconPath(seed ^ 0x6a15093acc6dL) : info.getIconPath(seed ^ 0x583f4d9034acL);

        try {
            if (location.equals(decrypt(1509926400 - (char) -22459, 1509926400 - (char) -22994, (int) seed))) {
                final String svg = decrypt(1509926400 - (char) -22458, -1509926400 - -(char) -2649, (int) seed);
                return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0f);
            }
            return SVGLoader.load(new URL(location), 1.0f);
        }
        catch (IOException e) {
            LOG.warn(decrypt(1509926400 - (char) -22457, 1509926400 - (char) -14928, (int) seed) + location, e);
        }
        catch (Exception e) {
            LOG.error(decrypt(1509926400 - (char) -22456, 1509926400 - (char) -19373, (int) seed), e);
        }
        return null;
    }

    private void trackClick(Entry info, ActionEvent event, long seed) {
        final long selectKey = seed ^ 0x16481731a17dL;
        remote.selectProvider((int) (selectKey >>> 32), info, (short) (selectKey << 32 >>> 48), (int) (selectKey << 48 >>> 48));

        final String provider = info == null ? decrypt(-437118450 - -17673, -437118450 - 722, (int) seed) : info.getId(seed ^ 0x2122ce46f770L);
        final long logKey = seed ^ 0x1a9a86eecaeL;
        UsageCollector.getInstance(seed ^ 0x77b50b006d59L).log(UsageCollector.PROVIDER_CLICKED,
                                                               (int) (logKey >>> 32),
                                                               (short) (logKey << 32 >>> 48),
                                                               (int) (logKey << 48 >>> 48),
                                                               UsageCollector.PROVIDER_ID,
                                                               provider,
                                                               FusInputEvent.from(event));
    }

    @NotNull
    private static JComponent createSeparator(long seed) {
        final SeparatorWithText identityLabel = new SeparatorWithText();
        identityLabel.setCaption(IdeBundle.message(decrypt(542760870 - 31126, -542760870 - -30736, (int) seed)));
        identityLabel.setCaptionCentered(true);
        identityLabel.setFont(JBFont.regular());
        return identityLabel;
    }

    private void showTooltip(@NotNull @Nls String message, @NotNull JComponent component, long seed) {
        final JPanel content = new JPanel();
        content.add(new JLabel(message));
        content.setBackground(JBColor.background());
        content.setBorder(JBUI.Borders.customLine(JBColor.gray));
        final Popup popup = prompt(component, content);
        popup.show();

        final Alarm alarm = new Alarm(this);
        alarm.addRequest(popup::hide, 3000);
    }

    private static Popup prompt(JComponent view, JComponent prompt) {
        Dimension size = prompt.getPreferredSize();
        int offset = view.getSize().width / 2 - size.width / 2;
        int padding = -size.height - 5;
        Point point = new Point(offset, padding);
        SwingUtilities.convertPointToScreen(point, view);
        return PopupFactory.getSharedInstance().getPopup(view, prompt, point.x, point.y);
    }

    private static int chunkMask(int position) {
        switch (position % 7) {
            case 0: return 37;
            case 1: return 78;
            case 2: return 81;
            case 3: return 88;
            case 4: return 34;
            case 5: return 72;
            default: return 23;
        }
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decrypt(int id, int mask, int seed) {
        int index = (id ^ seed ^ 0xffffd158) & 0xffff;
        if (STRING_CACHE[index] == null) {
            char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            int shift = substitute(chars[0] & 0xff);
            int mixed = mask ^ seed;
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                }
                else {
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            STRING_CACHE[index] = new String(chars).intern();
        }
        return STRING_CACHE[index];
    }

    private static int substitute(int value) {
        switch (value) {
            case 0: return 185; case 1: return 91; case 2: return 199; case 3: return 179; case 4: return 194; case 5: return 36; case 6: return 166; case 7: return 96;
            case 8: return 92; case 9: return 223; case 10: return 119; case 11: return 23; case 12: return 134; case 13: return 138; case 14: return 73; case 15: return 78;
            case 16: return 143; case 17: return 51; case 18: return 26; case 19: return 242; case 20: return 203; case 21: return 211; case 22: return 34; case 23: return 217;
            case 24: return 255; case 25: return 139; case 26: return 21; case 27: return 124; case 28: return 31; case 29: return 231; case 30: return 116; case 31: return 50;
            case 32: return 159; case 33: return 244; case 34: return 90; case 35: return 93; case 36: return 4; case 37: return 195; case 38: return 201; case 39: return 10;
            case 40: return 228; case 41: return 109; case 42: return 215; case 43: return 150; case 44: return 108; case 45: return 152; case 46: return 19; case 47: return 117;
            case 48: return 83; case 49: return 28; case 50: return 170; case 51: return 196; case 52: return 77; case 53: return 184; case 54: return 15; case 55: return 14;
            case 56: return 192; case 57: return 84; case 58: return 246; case 59: return 145; case 60: return 245; case 61: return 236; case 62: return 12; case 63: return 174;
            case 64: return 240; case 65: return 187; case 66: return 99; case 67: return 163; case 68: return 135; case 69: return 106; case 70: return 70; case 71: return 204;
            case 72: return 42; case 73: return 29; case 74: return 2; case 75: return 151; case 76: return 3; case 77: return 43; case 78: return 97; case 79: return 158;
            case 80: return 220; case 81: return 122; case 82: return 100; case 83: return 79; case 84: return 114; case 85: return 188; case 86: return 178; case 87: return 35;
            case 88: return 190; case 89: return 110; case 90: return 67; case 91: return 87; case 92: return 123; case 93: return 232; case 94: return 105; case 95: return 183;
            case 96: return 141; case 97: return 81; case 98: return 209; case 99: return 160; case 100: return 200; case 101: return 212; case 102: return 208; case 103: return 243;
            case 104: return 52; case 105: return 182; case 106: return 189; case 107: return 55; case 108: return 60; case 109: return 80; case 110: return 18; case 111: return 1;
            case 112: return 88; case 113: return 149; case 114: return 169; case 115: return 173; case 116: return 202; case 117: return 224; case 118: return 69; case 119: return 61;
            case 120: return 210; case 121: return 193; case 122: return 5; case 123: return 120; case 124: return 16; case 125: return 115; case 126: return 107; case 127: return 219;
            case 128: return 111; case 129: return 161; case 130: return 254; case 131: return 214; case 132: return 82; case 133: return 56; case 134: return 103; case 135: return 216;
            case 136: return 177; case 137: return 37; case 138: return 64; case 139: return 30; case 140: return 54; case 141: return 241; case 142: return 74; case 143: return 180;
            case 144: return 24; case 145: return 172; case 146: return 213; case 147: return 156; case 148: return 148; case 149: return 165; case 150: return 130; case 151: return 0;
            case 152: return 140; case 153: return 66; case 154: return 89; case 155: return 153; case 156: return 126; case 157: return 128; case 158: return 113; case 159: return 132;
            case 160: return 221; case 161: return 147; case 162: return 125; case 163: return 46; case 164: return 176; case 165: return 218; case 166: return 239; case 167: return 40;
            case 168: return 171; case 169: return 20; case 170: return 154; case 171: return 249; case 172: return 102; case 173: return 129; case 174: return 206; case 175: return 227;
            case 176: return 252; case 177: return 198; case 178: return 57; case 179: return 197; case 180: return 133; case 181: return 32; case 182: return 226; case 183: return 41;
            case 184: return 68; case 185: return 248; case 186: return 38; case 187: return 233; case 188: return 17; case 189: return 191; case 190: return 205; case 191: return 229;
            case 192: return 33; case 193: return 112; case 194: return 8; case 195: return 186; case 196: return 47; case 197: return 121; case 198: return 251; case 199: return 44;
            case 200: return 157; case 201: return 101; case 202: return 62; case 203: return 63; case 204: return 94; case 205: return 25; case 206: return 104; case 207: return 7;
            case 208: return 225; case 209: return 27; case 210: return 72; case 211: return 48; case 212: return 142; case 213: return 58; case 214: return 222; case 215: return 98;
            case 216: return 181; case 217: return 95; case 218: return 59; case 219: return 45; case 220: return 247; case 221: return 175; case 222: return 230; case 223: return 127;
            case 224: return 207; case 225: return 75; case 226: return 136; case 227: return 238; case 228: return 235; case 229: return 155; case 230: return 167; case 231: return 118;
            case 232: return 85; case 233: return 144; case 234: return 53; case 235: return 76; case 236: return 22; case 237: return 13; case 238: return 131; case 239: return 237;
            case 240: return 168; case 241: return 39; case 242: return 137; case 243: return 253; case 244: return 146; case 245: return 250; case 246: return 65; case 247: return 49;
            case 248: return 164; case 249: return 162; case 250: return 234; case 251: return 9; case 252: return 11; case 253: return 71; case 254: return 6;
            default: return 86;
        }
    }
}
