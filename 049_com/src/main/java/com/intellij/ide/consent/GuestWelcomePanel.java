/*
 * Builds the welcome screen for a guest session as a vertical grid: a strip holding a hidden link,
 * the application icon and a heading, then a CardLayout with a password card, a code-input card
 * and a button card. State and name callbacks registered on the presenter through obtainState and
 * obtainName reveal components, swap the icon and heading text, and choose cards. Button and link
 * actions go back to the presenter, the controller, the usage logger or the onDone callback.
 * Provider entries are loaded on the application executor and added to the action panel later on
 * the event thread. Every method takes a long and XORs it with its own constants to make the keys
 * it passes to callees, and all fixed text comes from decrypt.
 */
package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.guest.app.FooterPanel;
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
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.beanutil.Item;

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
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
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

public final class GuestWelcomePanel extends JPanel implements Disposable {
    private static final Logger LOG = Logger.getInstance(GuestWelcomePanel.class);

    /**
     * Receives the two listeners added in the constructor and is handed to the footer.
     */
    private final Listener owner;
    /**
     * Shared application pool, used so that URL lookups and provider loading stay off the event
     * thread.
     */
    private final ExecutorService executor = AppExecutorUtil.getAppExecutorService();
    /**
     * Target of nearly every state registration and user action below; isActive guards some calls
     * on it, but not all.
     */
    private StateNotifier presenter;
    /**
     * Used only by the forgot-link handler and dispose, both of which go through isActive before
     * calling close.
     */
    private ConsentController controller;
    private final String title;
    private final Runnable onDone;
    /**
     * Null when the source is ConsentStorage or when no consent is found; runCallback and the
     * button panel check for null before using it.
     */
    private final @Nullable ConsentView consent;

    /**
     * Table of 38 encoded entries built once by the static initializer; decrypt reads it by index.
     */
    private static final String[] encryptedStrings;
    /**
     * Parallel array of decoded strings, filled lazily by decrypt the first time each index is
     * requested.
     */
    private static final String[] stringCache;

    // Decodes the length-prefixed string table used by decrypt().
    static {
        // Room for exactly 38 entries, so the data read below must produce no more than that.
        String[] decoded = new String[38];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 13;
        int position = -1;
        int xorKey = 6;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // The mask cycles through seven values by character position; combined with xorKey
                // it gives the value each character is XORed with.
                int mask = switch (index % 7) {
                    case 0 -> 30;
                    case 1 -> 121;
                    case 2 -> 96;
                    case 3 -> 8;
                    case 4 -> 21;
                    case 5 -> 104;
                    default -> 85;
                };
                // XOR is its own inverse, so applying the same position-based value turns each
                // encoded character back into its plain form.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning means equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // After each chunk, the character that follows holds the length of the next chunk, so
            // the loop walks the data as length-prefixed records.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The lastBlock flag limits the loop to two passes: once the second data block is
            // exhausted, the loop ends.
            if (lastBlock) {
                break;
            }
            // Switches to the second block, which uses its own starting chunk length and XOR key.
            data = "";
            dataLength = "".length();
            chunkLength = 6;
            position = -1;
            xorKey = 104;
            lastBlock = true;
        }
        encryptedStrings = decoded;
        stringCache = new String[38];
    }

    /**
     * Each sub-key is the caller's key XORed with a fixed constant, so changing one constant
     * changes only the value handed to that callee.
     */
    public GuestWelcomePanel(@NotNull Listener owner, @NotNull Runnable onDone, Source source, @NotNull @NlsSafe long key, @NotNull @NlsSafe String title) {
        long consentKey = key ^ 0x65e6a7286618L;
        long viewKey = key ^ 0x4ca052c2f55eL;
        long listenerKey = key ^ 0x73c494dc3717L;
        long layoutKey = key ^ 0x4c4e9f350e11L;
        this.title = title;
        this.owner = owner;
        this.onDone = onDone;

        // A consent is looked up only for sources other than ConsentStorage, so that source never
        // shows a consent view.
        Consent consentToShow = source != Source.ConsentStorage ? ConsentView.findConsent(consentKey) : null;
        this.consent = consentToShow == null ? null : new ConsentView(viewKey, consentToShow);
        // A StateListener and a Checker are both registered with the same derived key; the
        // StateListener is added before buildLayout runs and the Checker after it.
        this.owner.addListener(listenerKey, new StateListener(this));
        // buildLayout registers its own callbacks on the presenter, so it runs after the fields
        // above are set.
        this.buildLayout(layoutKey, source);
        this.setBackground(JBColor.background());
        owner.addListener(listenerKey, new Checker(this));
    }

    @Override
    public void dispose() {
        // The key is a literal rather than a parameter because dispose is called with no
        // arguments.
        long key = 116400342548153L;
        long checkKey = key ^ 0x32bd5e4d33d3L;
        long controllerKey = key ^ 0x21f853f91b12L;
        // The presenter key uses the same constant as the controller key, so both close calls
        // receive the same value.
        long presenterKey = key ^ 0x21f853f91b12L;
        // The controller is disposed before the isActive check, so close runs only if dispose left
        // it reporting as not disposed.
        this.controller.dispose();
        if (isActive(checkKey, this.controller)) {
            this.controller.close(controllerKey);
        }
        if (isActive(checkKey, this.presenter)) {
            this.presenter.close(presenterKey);
        }
    }

    /**
     * Adds rows to this panel top to bottom by incrementing gridy. The header strip goes in row 0,
     * then an icon row that exists only if the application icon loads, then the heading, then the
     * card container.
     */
    private void buildLayout(long key, Source source) {
        long headerKey = key ^ 0x4cedf24d3bfdL;
        long headingKey = key ^ 0x62b8eb2f26eeL;
        // A 64-bit key is split into three parts: bits 48 to 63 as a char, bits 32 to 47 as a
        // char, and bits 0 to 31 as an int. For example, 0x0001000200000003 gives 1, 2 and 3.
        int headingKeyHigh = (int) (headingKey >>> 48);
        int headingKeyMiddle = (int) (headingKey << 16 >>> 48);
        int headingKeyLow = (int) (headingKey << 32 >>> 32);
        long nameKey = key ^ 0x41ab0f414db1L;
        long passwordKey = key ^ 0x3c2dfe0ac073L;
        int passwordKeyHigh = (int) (passwordKey >>> 48);
        int passwordKeyMiddle = (int) (passwordKey << 16 >>> 48);
        int passwordKeyLow = (int) (passwordKey << 32 >>> 32);
        long codeInputKey = key ^ 0x14fa0d843494L;
        long buttonPanelKey = key ^ 0x370ac1a67f59L;
        long cardKey = key ^ 0xccd5db4fbbeL;
        long stateKey = key ^ 0x3f8a0be93906L;

        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        // The fill is set twice; the HORIZONTAL value written below is the one in force when the
        // header is added, so the header stretches across the full width.
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 1;
        constraints.insets = JBInsets.emptyInsets();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.add(this.createLinkPanel(headerKey), constraints);

        constraints.fill = GridBagConstraints.NONE;
        Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
        Icon successIcon = AllIcons.General.SuccessLogin;
        JLabel iconLabel = new JLabel();
        // When no application icon loads, no icon row is added and the heading moves up one row;
        // the icon label still exists for the name callback.
        if (appIcon != null) {
            ++constraints.gridy;
            constraints.insets = JBUI.insetsBottom(24);
            iconLabel.setIcon(appIcon);
            this.add(iconLabel, constraints);
        }

        ++constraints.gridy;
        constraints.insets = JBInsets.emptyInsets();
        // The three heading-key parts are passed separately and, like the other split keys, are
        // rebuilt into one long on the receiving side.
        String heading = source.getHeading((char) headingKeyHigh, (char) headingKeyMiddle, this.title, headingKeyLow);
        JLabel label = new JLabel(heading);
        label.setFont(JBFont.h1());
        this.add(label, constraints);
        // On CONNECTED, the label shows the success icon and a bundle message formatted with the
        // title; any other value puts back the application icon, which may be null, and the
        // original heading.
        this.presenter.obtainName(nameKey, name -> {
            long messageKey = 66033677177876L;
            Icon icon = name == ConnectionState.CONNECTED ? successIcon : appIcon;
            iconLabel.setIcon(icon);
            String title1 = name == ConnectionState.CONNECTED
                    ? IdeBundle.message(decrypt(1445046750 - (char) -2362, 1445046750 - (char) -367, (int) messageKey), this.title)
                    : heading;
            label.setText(title1);
        });
        JComponent passwordPanel = this.createPasswordPanel((char) passwordKeyHigh, (char) passwordKeyMiddle, passwordKeyLow);
        JComponent codeInputPanel = this.createCodeInputPanel(codeInputKey);
        JComponent buttonPanel = this.createButtonPanel(buttonPanelKey);
        // One CardLayout holds the three views. Cards are added under string names, and the
        // initial card comes from the source, so getCardName must return one of these three names.
        CardLayout state = new CardLayout();
        JPanel container = new JPanel(state);
        container.setOpaque(false);
        container.add(ConnectionState.PASSWORD.name(), passwordPanel);
        container.add(ConnectionState.CODE_INPUT.name(), codeInputPanel);
        container.add(decrypt(-716297550 - -17203, -716297550 - -14770, (int) key), buttonPanel);
        String current = source.getCardName(cardKey, this.presenter);
        state.show(container, current);
        // ConsentStorage gets only a FieldAction on state changes; other sources get an
        // ActionRevealer that follows both state and name changes and switches cards through the
        // layout and container passed to it.
        if (source == Source.ConsentStorage) {
            this.presenter.obtainState(stateKey, new FieldAction(this));
        } else {
            ActionRevealer r = new ActionRevealer(this, state, container);
            this.presenter.obtainState(stateKey, r);
            this.presenter.obtainName(nameKey, r);
        }
        ++constraints.gridy;
        constraints.fill = GridBagConstraints.BOTH;
        // This is the only row with vertical weight, so the card container takes all extra height
        // below the header, icon and heading.
        constraints.weighty = 1.0d;
        this.add(container, constraints);
    }

    /**
     * Builds the fixed 75-pixel header strip. Its minimum and preferred width are 0, so its width
     * comes only from the horizontal fill in buildLayout.
     */
    private JComponent createLinkPanel(long key) {
        long stateKey = key ^ 0x7367f9a402fbL;
        Box layout = Box.createHorizontalBox();
        layout.setMinimumSize(new Dimension(0, 75));
        layout.setPreferredSize(new Dimension(0, 75));
        layout.setOpaque(false);
        ActionLink link = new ActionLink(IdeBundle.message(decrypt(654563580 - (char) -32029, -654563580 - -(char) -13479, (int) key)),
            $ -> {
                long actionKey = 104035669314744L;
                long checkKey = actionKey ^ 0x5fe7e4181d2L;
                long showKey = actionKey ^ 0x16bb73f5a913L;
                // The action does nothing if the presenter is missing or disposed, which keeps a
                // late click from reaching a closed presenter.
                if (!isActive(checkKey, this.presenter)) return;
                this.presenter.showCodePanel(showKey);
            }
        );
        // The link starts hidden; only the LinkRevealer registered below can show it when the
        // state changes.
        link.setVisible(false);
        link.setBorder(JBUI.Borders.empty(12));
        link.setAlignmentX(Component.LEFT_ALIGNMENT);
        link.setAlignmentY(Component.TOP_ALIGNMENT);
        this.presenter.obtainState(stateKey, new LinkRevealer(this, link));
        layout.add(link);
        return layout;
    }

    /**
     * Lays out one centered column: the consent view or a spacer, the main button, a glue row that
     * takes the spare height, and the footer at the bottom left.
     */
    private JComponent createButtonPanel(long key) {
        long buttonKey = key ^ 0x14b78b91183cL;
        long footerKey = key ^ 0x3a805fa8221fL;
        JPanel bottom = new JPanel(new GridBagLayout());
        bottom.setOpaque(false);
        GridBagConstraints constraints = new GridBagConstraints();

        int i = 0;
        constraints.gridx = 0;
        constraints.gridy = i;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 1.0d;
        constraints.insets = JBUI.insetsTop(22);

        if (consent != null) {
            bottom.add(consent, constraints);
        } else {
            // The 40-pixel strut takes the consent view's place, so the button keeps a similar
            // position when there is no consent.
            bottom.add(Box.createVerticalStrut(40), constraints);
        }

        i += 1;
        constraints.gridy = i;
        constraints.insets = JBUI.insetsTop(26);
        JButton button = RoundedLargeButton.create(IdeBundle.message(decrypt(-657840330 - -12861, 657840330 - 20582, (int) key)), buttonKey,
            $ -> this.runCallback(36900512305739L ^ 0x35eb9d6cdaf5L));

        // Preferred and minimum size are both fixed, so the GridBag layout never shrinks the
        // button below 121 by 38.
        button.setPreferredSize(new JBDimension(121, 38));
        button.setMinimumSize(new JBDimension(121, 38));

        bottom.add(button, constraints);
        i += 1;
        constraints.gridy = i;
        constraints.weighty = 1.0d;
        constraints.insets = JBInsets.emptyInsets();
        // Because this row is the only one with weighty 1, the footer is pushed to the bottom of
        // the card.
        bottom.add(Box.createGlue(), constraints); // empty space at the bottom

        i += 1;
        constraints.gridy = i;
        constraints.weighty = 0.0d;
        constraints.anchor = GridBagConstraints.WEST;
        // With the WEST anchor and these insets, the footer sits 20 pixels from the left edge and
        // 20 pixels above the bottom.
        constraints.insets = JBUI.insets(0,20,20,0);
        FooterPanel footer = new FooterPanel(this.owner, footerKey);
        footer.setOpaque(false);
        bottom.add(footer, constraints);
        return bottom;
    }

    /**
     * Applies the consent choice, when there is a consent view, before running onDone, so the
     * choice is recorded before the caller moves on.
     */
    void runCallback(long key) {
        long applyKey = key ^ 0xa788ccc7cbdL;
        if (consent != null)
            consent.applyConsent(applyKey);
        this.onDone.run();
    }

    /**
     * Builds the code-entry card: a read-only editor pane whose links go to a HyperlinkHandler, a
     * text field, a submit button and bottom glue. Two state observers keep these controls in line
     * with the presenter.
     */
    private JComponent createCodeInputPanel(long key) {
        long submitKey = key ^ 0x374747b353f1L;
        long stateKey = key ^ 0x880ca4f465fL;
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        GridBag bag = new GridBag()
                .setDefaultAnchor(GridBagConstraints.CENTER)
                .setDefaultFill(GridBagConstraints.BOTH)
                .setDefaultWeightX(1.0)
                .setDefaultInsets(JBInsets.emptyInsets());

        // The pane gets a content type and a hyperlink listener, so it shows formatted text whose
        // links the HyperlinkHandler acts on, while setEditable(false) prevents typing.
        JEditorPane text = new JEditorPane();
        text.setEditable(false);
        text.setContentType(decrypt(350743320 + 10151, 350743320 + 13158, (int) key));
        text.setOpaque(false);
        text.addHyperlinkListener(new HyperlinkHandler(this, text));
        text.setAlignmentX(Component.CENTER_ALIGNMENT);

        JBTextField input = new JBTextField();
        UIUtil.addUndoRedoActions(input);
        input.setAlignmentX(Component.CENTER_ALIGNMENT);
        input.getEmptyText().setText(IdeBundle.message(decrypt(350743320 + 10144, -350743320 - 11328, (int) key)));
        input.setOpaque(false);
        // Key and document handlers both watch the field, so changes are reported for each key
        // press and for each edit to the text, including pasted text.
        input.addKeyListener(new KeyHandler(this, input));

        input.getDocument().addDocumentListener(new DocumentHandler(this, input));

        JButton submit = RoundedLargeButton.create(IdeBundle.message(decrypt(350743320 + 10145, 350743320 + 19956, (int) key)), submitKey,
            $ -> this.submitText(input, 53265596272149L ^ 0x3b1472a7a943L)
        );
        submit.setPreferredSize(new JBDimension(121, 38));
        submit.setMinimumSize(new JBDimension(121, 38));
        // Both observers are registered with the same state key; CodeSubmitter is given the text
        // pane, the field and the button, while FieldWatcher gets only the field.
        this.presenter.obtainState(stateKey, new CodeSubmitter(this, text, input, submit));
        this.presenter.obtainState(stateKey, new FieldWatcher(this, input));

        // The text pane has 120-pixel side insets and the field 150, so the field is narrower than
        // the text above it.
        panel.add(text, bag.nextLine().next().insets(20, 120, 0, 120));
        panel.add(input, bag.nextLine().next().insets(22, 150, 0, 150));
        // The submit button does not fill its cell and has no horizontal weight, so it keeps its
        // fixed size and stays centered.
        panel.add(submit, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0));
        panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
        return panel;
    }

    /**
     * Submits the trimmed text of the field to the presenter and logs the submission. If the
     * presenter is missing or disposed, the field is marked with a message through client
     * properties, and nothing is submitted or logged.
     */
    private void submitText(JTextComponent input, long key) {
        long checkKey = key ^ 0x5005610aea3cL;
        long hintKey = key ^ 0xeaab41ca52bL;
        long submitKey = key ^ 0x19f3c898eb9aL;
        long loggerKey = key ^ 0x55da96bb0c33L;
        int loggerKeyHigh = (int) (loggerKey >>> 48);
        int loggerKeyMiddle = (int) (loggerKey << 16 >>> 48);
        int loggerKeyLow = (int) (loggerKey << 32 >>> 32);
        long logKey = key ^ 0x4190962c2da7L;
        int logKeyHigh = (int) (logKey >>> 48);
        int logKeyMiddle = (int) (logKey << 16 >>> 48);
        int logKeyLow = (int) (logKey << 32 >>> 32);
        if (!isActive(checkKey, this.presenter)) {
            setComponentProperties(input, IdeBundle.message(decrypt(1370074710 + 4590, 1370074710 + 19191, (int) key)), hintKey);
            return;
        }

        // The text is trimmed first, so surrounding spaces never reach the presenter; an empty or
        // blank field is still passed on as an empty string.
        this.presenter.updateText(input.getText().trim(), submitKey);
        GuestUsageLogger logger = GuestUsageLogger.getInstance((char) loggerKeyHigh, (char) loggerKeyMiddle, loggerKeyLow);
        logger.logCodeSubmitted((char) logKeyHigh, (char) logKeyMiddle, logKeyLow);
    }

    /**
     * Sets two client properties on the component. The first gets a fixed decoded value when title
     * is non-null and is cleared when it is null; the second always holds title, so passing null
     * clears both.
     */
    private static void setComponentProperties(JComponent comp, @Nls @Nullable String title, long key) {
        comp.putClientProperty(decrypt(-441050550 + -(char) -19236, 441050550 + (char) -15812, (int) key),
                title != null ? decrypt(-441050550 + -(char) -19223, -441181620 - -(char) -3101, (int) key) : null);
        comp.putClientProperty(decrypt(-441050550 + -(char) -19222, -441050550 + -(char) -9521, (int) key), title);
    }

    /**
     * The three parts are joined back into one long. The middle char is shifted into bits 32 to 47
     * and the int is zero-extended into bits 0 to 31, reversing the split done by the caller.
     */
    private JComponent createPasswordPanel(char keyHigh, char keyMiddle, int keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long actionPanelKey = key ^ 0x5a453c017b93L;
        long stateKey = key ^ 0x3a7f5e3f975L;
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        // Columns 0 and 2 take all the horizontal weight and column 1 takes none, so the action
        // panel in the middle column stays centered between two glues.
        GridBag bag = new GridBag()
            .setDefaultAnchor(GridBagConstraints.CENTER)
            .setDefaultFill(GridBagConstraints.NONE)
            .setDefaultWeightX(0, 1.0)
            .setDefaultWeightX(1, 0)
            .setDefaultWeightX(2, 1.0)
            .setDefaultWeightY(0.0);

        JComponent actionPanel = this.createActionPanel(actionPanelKey);
        // A plain label, not clickable, shown in the secondary color before the unlock link.
        JLabel link = new JLabel(IdeBundle.message(decrypt(725865660 + (char) -10016, 725865660 + (char) -6531, (int) key)));
        link.setForeground(GuestColors.SECONDARY_FOREGROUND);

        ActionLink unlock = new ActionLink(IdeBundle.message(decrypt(725865660 + (char) -10015, -725865660 + -(char) -18624, (int) key)), $ -> {
            // The URL lookup can throw IOException and runs on the shared executor, so the click
            // returns right away; a failure is logged and no browser opens.
            executor.submit(() -> {
                long urlKey = 4186904336336L;
                try {
                    String url = GuestPolicy.getForgotUrl(urlKey ^ 0x7e7bb287b1c3L);
                    BrowserUtil.browse(url);
                } catch (IOException ex) {
                    LOG.error(decrypt(688772850 - 9759, -688772850 - 6067, (int) urlKey), ex);
                }
            });
        });

        ActionLink startLink = new ActionLink(IdeBundle.message(decrypt(725865660 + (char) -10018, -725865660 + -(char) -296, (int) key)),
            $ -> BrowserUtil.browse(decrypt(-1967884980 - 17701, -1967884980 - 6146, (int) 42539323987749L)));

        JLabel pl = new JLabel(IdeBundle.message(decrypt(725865660 + (char) -10017, -725996730 - -(char) -8491, (int) key)),
            AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
        // The forgot action closes the controller if it is still active, logs a retry, and asks
        // the presenter to show the link panel with true and a null argument.
        ActionLink forgot = new ActionLink(IdeBundle.message(decrypt(725865660 + (char) -10020, 725865660 + (char) -2391, (int) key)), $ -> {
            long retryKey = 36413019036045L;
            long checkKey = retryKey ^ 0x7a7ede4c14e7L;
            long closeKey = retryKey ^ 0x693bd3f83c26L;
            long loggerKey = retryKey ^ 0x7fa129fdf2e8L;
            int loggerKeyHigh = (int) (loggerKey >>> 48);
            int loggerKeyMiddle = (int) (loggerKey << 16 >>> 48);
            int loggerKeyLow = (int) (loggerKey << 32 >>> 32);
            long logKey = retryKey ^ 0x68d418d1da3L;
            long showKey = retryKey ^ 0x7f1cea67c0caL;
            int showKeyHigh = (int) (showKey >>> 48);
            int showKeyMiddle = (int) (showKey << 16 >>> 48);
            int showKeyLow = (int) (showKey << 32 >>> 32);
            if (isActive(checkKey, this.controller)) {
                this.controller.close(closeKey);
            }
            GuestUsageLogger logger = GuestUsageLogger.getInstance((char) loggerKeyHigh, (char) loggerKeyMiddle, loggerKeyLow);
            logger.logRetry(logKey);
            // Unlike the other presenter calls in handlers, this one is not guarded by isActive.
            this.presenter.showLinkPanel(true, (char) showKeyHigh, (char) showKeyMiddle, null, showKeyLow);
        });
        Box forgotBox = Box.createHorizontalBox();
        forgotBox.add(pl);
        forgotBox.add(Box.createHorizontalStrut(5));
        forgotBox.add(forgot);
        // The row with the spinner label and the forgot link starts hidden; the BoxRevealer
        // registered below decides when it appears.
        forgotBox.setVisible(false);

        this.presenter.obtainState(stateKey, new BoxRevealer(this, forgotBox));

        Box banner = Box.createHorizontalBox();
        banner.add(link);
        banner.add(Box.createHorizontalStrut(5));
        banner.add(unlock);
        banner.setBorder(JBUI.Borders.empty());

        panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
        panel.add(actionPanel, bag.next().insets(JBUI.insetsTop(32)));
        panel.add(Box.createHorizontalGlue(), bag.next());
        // The banner, the forgot row, the glue and the start link each span all three columns, so
        // they are centered across the whole panel rather than in the middle column.
        panel.add(banner, bag.nextLine().next().coverLine(3).insetTop(22));
        panel.add(forgotBox, bag.nextLine().next().coverLine(3).insetTop(25));
        // The weighted glue row pushes the start link to the bottom of the card, 16 pixels above
        // the edge.
        panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
        panel.add(startLink, bag.nextLine().next().coverLine(3).insetBottom(16));

        return panel;
    }

    // Returns true when the target exists and has not been disposed yet.
    private static boolean isActive(long key, Lifecycle target) {
        // The key is derived before the null check, but it is only used when a target exists.
        long disposedKey = key ^ 0x5d839e972cadL;
        int disposedKeyHigh = (int) (disposedKey >>> 48);
        int disposedKeyMiddle = (int) (disposedKey << 16 >>> 48);
        int disposedKeyLow = (int) (disposedKey << 32 >>> 32);
        if (target == null) {
            return false;
        }
        return !target.isDisposed((char) disposedKeyHigh, (char) disposedKeyMiddle, disposedKeyLow);
    }

    /**
     * Builds a column with a wide main button and, once providers have loaded, a captioned
     * separator and a row of icon buttons. Rows are added to the returned panel after it has
     * already been placed in the layout.
     */
    @NotNull
    private JComponent createActionPanel(long key) {
        long buttonKey = key ^ 0x6625441e9748L;
        long loadKey = key ^ 0x4fc78691d912L;
        int loadKeyHigh = (int) (loadKey >>> 48);
        int loadKeyMiddle = (int) (loadKey << 16 >>> 48);
        int loadKeyLow = (int) (loadKey << 32 >>> 32);
        JPanel bottom = new JPanel(new GridBagLayout());
        bottom.setOpaque(false);
        bottom.setBorder(JBUI.Borders.empty());
        GridBag bag = new GridBag()
            .setDefaultWeightX(1.0)
            .setDefaultFill(GridBagConstraints.HORIZONTAL)
            .setDefaultPaddingX(0)
            .setDefaultInsets(JBUI.emptyInsets());

        JButton button = RoundedLargeButton.create(IdeBundle.message(decrypt(390457530 - 4784, -390457530 - -19060, (int) key)), buttonKey,
            $ -> handleItemAction(null, $, 14455952751119L ^ 0x296e9e235f8aL));
        button.setPreferredSize(new JBDimension(230, 38));
        button.setMinimumSize(new JBDimension(230, 38));
        bottom.add(button, bag.nextLine().next());

        // The callback runs later on the event thread. An empty provider list adds nothing, so
        // neither the separator nor the icon row appears.
        this.loadItems((char) loadKeyHigh, (char) loadKeyMiddle, item -> {
            long separatorKey = 21713322250824L ^ 0x263bf49e7b08L;
            if (item.isEmpty()) {
                return;
            }
            JComponent separator = createSeparator(separatorKey);
            bottom.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));

            // Holds one icon button per provider
            Box itemsPanel = Box.createHorizontalBox();
            item.forEach(pair -> {
                long buttonItemKey = 87679483375979L ^ 0x31309523a530L;
                // Glue goes in before every button except the first, so the glue count is one less
                // than the button count and the buttons spread evenly across the row.
                if (itemsPanel.getComponentCount() > 0) {
                    itemsPanel.add(Box.createHorizontalGlue());
                }
                itemsPanel.add(createImageButton(pair.first, buttonItemKey, pair.second));
            });
            bottom.add(itemsPanel, bag.nextLine().next());
            // The panel's own revalidate is called so that rows added after layout are measured
            // and shown.
            revalidate();
        }, loadKeyLow);

        return bottom;
    }

    /**
     * Shows text in a bordered panel just above the component and hides it after 3000 ms. The
     * Alarm is tied to this panel as its parent disposable.
     */
    private void showPopup(@NotNull @Nls String text, long key, @NotNull JComponent component) {
        JPanel content = new JPanel();
        content.add(new JLabel(text));
        content.setBackground(JBColor.background());
        content.setBorder(JBUI.Borders.customLine(JBColor.gray));
        Popup popup = createPopup(component, content);
        popup.show();
        new Alarm(this).addRequest(() -> popup.hide(), 3000);
    }

    /**
     * Builds a borderless, unfilled icon button with a hand cursor; a null image falls back to the
     * warning icon, so a provider whose icon failed to load still gets a button.
     */
    private JComponent createImageButton(Item item, long key, Image image) {
        JButton button = new JButton();
        Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
        button.setIcon(icon);
        button.setOpaque(false);
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);

        button.addActionListener(it -> this.handleItemAction(item, it, 36352516964932L ^ 0x544ad12a7c1L));
        Dimension size = button.getPreferredSize();
        // Only the width is forced to 30; the height stays whatever the icon and look and feel
        // give as preferred.
        size.width = 30;
        button.setPreferredSize(size);
        return button;
    }

    /**
     * Rebuilds the long key from its parts, starts the provider request on the presenter, and then
     * waits for it on the shared executor.
     */
    private void loadItems(char keyHigh, char keyMiddle, Consumer<List<Pair<Item, Image>>> cb, int keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long providersKey = key ^ 0x5bab7af2f32L;
        var future = this.presenter.loadProviders(providersKey);
        this.executor.submit(() -> {
            // Waits at most 5000 ms for the providers, then pairs each one with its icon image;
            // the icons are loaded on the executor thread, not the event thread.
            List<Pair<Item, Image>> result = ContainerUtil.map(future.get(5000L, TimeUnit.MILLISECONDS),
                it -> new Pair<>(it, loadIcon(it, 31562650948743L ^ 0x1e230e1e24fcL)));
            // The callback is posted to the event thread because it adds Swing components.
            SwingUtilities.invokeLater(() -> cb.accept(result));
        });
    }

    /**
     * Loads a provider's round icon, picking the dark URL under Darcula and the light one
     * otherwise. It returns null after logging any failure.
     */
    private static @Nullable Image loadIcon(Item item, long key) {
        long darkKey = key ^ 0x7b39dbc56450L;
        long lightKey = key ^ 0x3d53f94aa96aL;
        int lightKeyHigh = (int) (lightKey >>> 48);
        int lightKeyMiddle = (int) (lightKey << 16 >>> 48);
        int lightKeyLow = (int) (lightKey << 32 >>> 32);
        try {
            String url = UIUtil.isUnderDarcula()
                    ? item.getDarkCircleIconUrl(darkKey)
                    : item.getCircleIconUrl((char) lightKeyHigh, (char) lightKeyMiddle, lightKeyLow);
            // A known placeholder URL is replaced by an embedded SVG
            if (url.equals(decrypt(829935240 + (char) -14089, -830066310 - -(char) -10688, (int) key))) {
                String svg = decrypt(829935240 + (char) -14090, 829935240 + (char) -6324, (int) key);
                // The embedded SVG text is turned into UTF-8 bytes and loaded at scale 1.0, the
                // same as icons fetched from a URL.
                return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
            }
            return SVGLoader.load(new URL(url), 1.0F);
        }
        catch (MalformedURLException e) {
            LOG.error(decrypt(829935240 + (char) -14091, -830066310 - -(char) -10586, (int) key), e);
        }
        catch (Exception e) {
            LOG.error(decrypt(829935240 + (char) -14092, 829935240 + (char) -11694, (int) key), e);
        }
        return null;
    }

    /**
     * Tells the presenter which provider was picked and logs the selection with the provider code
     * and the input event that caused it.
     */
    private void handleItemAction(Item entry, ActionEvent event, long key) {
        long selectKey = key ^ 0x2e9b35cae9bbL;
        int selectKeyHigh = (int) (selectKey >>> 48);
        int selectKeyMiddle = (int) (selectKey << 16 >>> 48);
        int selectKeyLow = (int) (selectKey << 32 >>> 32);
        long codeKey = key ^ 0x4002f8ea6df0L;
        int codeKeyHigh = (int) (codeKey >>> 48);
        int codeKeyMiddle = (int) (codeKey << 16 >>> 48);
        int codeKeyLow = (int) (codeKey << 32 >>> 32);
        long loggerKey = key ^ 0x7af46f238ee0L;
        int loggerKeyHigh = (int) (loggerKey >>> 48);
        int loggerKeyMiddle = (int) (loggerKey << 16 >>> 48);
        int loggerKeyLow = (int) (loggerKey << 32 >>> 32);
        long logKey = key ^ 0x278b54a91db2L;
        int logKeyHigh = (int) (logKey >>> 48);
        int logKeyMiddle = (int) (logKey << 16 >>> 48);
        int logKeyLow = (int) (logKey << 32 >>> 32);
        // The entry may be null when the main button is pressed, and it is passed to
        // selectProvider as it is.
        this.presenter.selectProvider((char) selectKeyHigh, entry, (char) selectKeyMiddle, selectKeyLow);
        String text = entry != null
                ? entry.getCode((char) codeKeyHigh, (char) codeKeyMiddle, codeKeyLow)
                : decrypt(-1473226800 - -(char) -5451, 1473226800 - (char) -1533, (int) key);
        GuestUsageLogger logger = GuestUsageLogger.getInstance((char) loggerKeyHigh, (char) loggerKeyMiddle, loggerKeyLow);
        // FusInputEvent.from turns the Swing action event into the input details recorded with the
        // log entry.
        logger.logProviderSelected((char) logKeyHigh, (char) logKeyMiddle, GuestUsageLogger.PROVIDER_SELECTED, text, logKeyLow,
            FusInputEvent.from(event));
    }

    @NotNull
    private static JComponent createSeparator(long key) {
        SeparatorWithText separator = new SeparatorWithText();
        separator.setCaption(IdeBundle.message(decrypt(-1916898750 + -(char) -23551, -1916898750 + -(char) -20834, (int) key)));
        separator.setCaptionCentered(true);
        separator.setFont(JBFont.regular());
        return separator;
    }

    // Places the popup centered above the component.
    private static Popup createPopup(@NotNull JComponent component, @NotNull JComponent comp) {
        Dimension prefSize = comp.getPreferredSize();
        // The x offset is half the component width minus half the popup width, and y puts the
        // popup 5 pixels above the component's top. For a 200-pixel component and an 80 by 30
        // popup this gives (60, -35) before the point is converted to screen coordinates.
        int width = component.getSize().width / 2 - prefSize.width / 2;
        int height = -prefSize.height - 5;
        Point p = new Point(width, height);
        SwingUtilities.convertPointToScreen(p, component);
        PopupFactory factory = PopupFactory.getSharedInstance();
        return factory.getPopup(component, comp, p.x, p.y);
    }

    /**
     * Returns the string at an index taken from id and key, decoding it on first use and caching
     * it after that. Callers must pass values that give an index below 38, because the mask alone
     * allows up to 65535.
     */
    private static String decrypt(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffffa714) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            // The substituted low byte of the entry's first character is an offset taken from both
            // per-position keys.
            int offset = substitution(chars[0] & 0xff);
            int mixed = seed ^ key;
            // The low byte and the second byte of seed XOR key, each minus the offset and wrapped
            // into 0 to 255, seed the keys for even and odd positions. For example, mixed 0x1234
            // with offset 0x20 gives 0x14 and 0xF2.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int n = 0; n < chars.length; n++) {
                if (n % 2 == 0) {
                    chars[n] = (char) (chars[n] ^ evenKey);
                    // After each character is decoded, its key is rotated right by 3 within 8 bits
                    // and XORed with the decoded character, so every output character depends on
                    // the ones before it at the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[n] = (char) (chars[n] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
                }
            }
            // Interned and stored, so later calls with the same index skip decoding and return the
            // same instance.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    /**
     * A fixed mapping from a byte value to another byte value, used only to compute decrypt's
     * offset; the value 255 reaches the default branch.
     */
    private static int substitution(int value) {
        return switch (value) {
            case 0 -> 225; case 1 -> 1; case 2 -> 57; case 3 -> 212; case 4 -> 214; case 5 -> 41; case 6 -> 170; case 7 -> 105;
            case 8 -> 56; case 9 -> 47; case 10 -> 125; case 11 -> 78; case 12 -> 135; case 13 -> 228; case 14 -> 92; case 15 -> 90;
            case 16 -> 71; case 17 -> 219; case 18 -> 151; case 19 -> 20; case 20 -> 12; case 21 -> 163; case 22 -> 112; case 23 -> 158;
            case 24 -> 114; case 25 -> 58; case 26 -> 179; case 27 -> 249; case 28 -> 27; case 29 -> 100; case 30 -> 247; case 31 -> 44;
            case 32 -> 207; case 33 -> 152; case 34 -> 226; case 35 -> 83; case 36 -> 200; case 37 -> 82; case 38 -> 106; case 39 -> 154;
            case 40 -> 252; case 41 -> 201; case 42 -> 68; case 43 -> 190; case 44 -> 130; case 45 -> 59; case 46 -> 140; case 47 -> 84;
            case 48 -> 9; case 49 -> 150; case 50 -> 254; case 51 -> 205; case 52 -> 45; case 53 -> 79; case 54 -> 195; case 55 -> 188;
            case 56 -> 148; case 57 -> 220; case 58 -> 167; case 59 -> 246; case 60 -> 24; case 61 -> 253; case 62 -> 76; case 63 -> 66;
            case 64 -> 222; case 65 -> 8; case 66 -> 118; case 67 -> 149; case 68 -> 0; case 69 -> 121; case 70 -> 245; case 71 -> 13;
            case 72 -> 53; case 73 -> 193; case 74 -> 77; case 75 -> 131; case 76 -> 89; case 77 -> 156; case 78 -> 169; case 79 -> 221;
            case 80 -> 241; case 81 -> 86; case 82 -> 60; case 83 -> 16; case 84 -> 96; case 85 -> 30; case 86 -> 116; case 87 -> 183;
            case 88 -> 176; case 89 -> 31; case 90 -> 139; case 91 -> 4; case 92 -> 215; case 93 -> 18; case 94 -> 180; case 95 -> 159;
            case 96 -> 174; case 97 -> 186; case 98 -> 10; case 99 -> 34; case 100 -> 235; case 101 -> 61; case 102 -> 168; case 103 -> 144;
            case 104 -> 117; case 105 -> 35; case 106 -> 70; case 107 -> 143; case 108 -> 197; case 109 -> 132; case 110 -> 128; case 111 -> 192;
            case 112 -> 64; case 113 -> 182; case 114 -> 99; case 115 -> 217; case 116 -> 227; case 117 -> 248; case 118 -> 28; case 119 -> 126;
            case 120 -> 236; case 121 -> 157; case 122 -> 26; case 123 -> 85; case 124 -> 73; case 125 -> 63; case 126 -> 146; case 127 -> 142;
            case 128 -> 162; case 129 -> 172; case 130 -> 29; case 131 -> 191; case 132 -> 94; case 133 -> 155; case 134 -> 110; case 135 -> 122;
            case 136 -> 75; case 137 -> 187; case 138 -> 213; case 139 -> 124; case 140 -> 216; case 141 -> 147; case 142 -> 95; case 143 -> 218;
            case 144 -> 138; case 145 -> 203; case 146 -> 137; case 147 -> 194; case 148 -> 145; case 149 -> 108; case 150 -> 244; case 151 -> 107;
            case 152 -> 123; case 153 -> 115; case 154 -> 7; case 155 -> 36; case 156 -> 97; case 157 -> 185; case 158 -> 87; case 159 -> 233;
            case 160 -> 133; case 161 -> 81; case 162 -> 223; case 163 -> 211; case 164 -> 173; case 165 -> 234; case 166 -> 164; case 167 -> 161;
            case 168 -> 208; case 169 -> 209; case 170 -> 50; case 171 -> 242; case 172 -> 198; case 173 -> 91; case 174 -> 102; case 175 -> 206;
            case 176 -> 243; case 177 -> 65; case 178 -> 103; case 179 -> 119; case 180 -> 22; case 181 -> 237; case 182 -> 204; case 183 -> 38;
            case 184 -> 2; case 185 -> 25; case 186 -> 202; case 187 -> 49; case 188 -> 104; case 189 -> 42; case 190 -> 134; case 191 -> 171;
            case 192 -> 109; case 193 -> 17; case 194 -> 166; case 195 -> 80; case 196 -> 93; case 197 -> 88; case 198 -> 153; case 199 -> 239;
            case 200 -> 113; case 201 -> 21; case 202 -> 231; case 203 -> 184; case 204 -> 15; case 205 -> 67; case 206 -> 72; case 207 -> 51;
            case 208 -> 46; case 209 -> 189; case 210 -> 230; case 211 -> 165; case 212 -> 3; case 213 -> 48; case 214 -> 40; case 215 -> 32;
            case 216 -> 160; case 217 -> 255; case 218 -> 101; case 219 -> 11; case 220 -> 141; case 221 -> 127; case 222 -> 23; case 223 -> 120;
            case 224 -> 178; case 225 -> 39; case 226 -> 6; case 227 -> 74; case 228 -> 232; case 229 -> 14; case 230 -> 5; case 231 -> 69;
            case 232 -> 181; case 233 -> 251; case 234 -> 111; case 235 -> 62; case 236 -> 43; case 237 -> 240; case 238 -> 177; case 239 -> 33;
            case 240 -> 136; case 241 -> 238; case 242 -> 54; case 243 -> 55; case 244 -> 196; case 245 -> 129; case 246 -> 224; case 247 -> 229;
            case 248 -> 37; case 249 -> 19; case 250 -> 250; case 251 -> 52; case 252 -> 210; case 253 -> 175; case 254 -> 199;
            default -> 98;
        };
    }
}
