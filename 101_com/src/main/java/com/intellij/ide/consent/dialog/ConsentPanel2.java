package com.intellij.ide.consent.dialog;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.dialogs.ConsentPurposeItem;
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

import com.jetbrains.reflect.ComponentEntry;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel2 extends JPanel implements Disposable {
    private static final Logger LOG = Logger.getInstance(ConsentPanel2.class);

    private final Owner owner;
    private ConsentStorage storage;
    private ConsentLoader loader;
    private final String language;
    private final Runnable callback;

    private final @Nullable ConsentWrapper controller;

    private static final String[] ENCRYPTED_STRINGS;
    private static final String[] DECRYPTED_STRINGS;

    // Per-character mask applied while unpacking the string table
    private static final int[] CHUNK_MASK = {75, 99, 80, 125, 25, 25, 84};

    // Offset chosen by the first character of an encrypted string
    private static final int[] KEY_OFFSETS = {
            6, 41, 85, 60, 155, 231, 22, 215, 224, 199, 29, 57, 97, 53, 103, 43,
            14, 77, 213, 130, 81, 235, 240, 64, 207, 134, 0, 232, 96, 214, 220, 113,
            119, 191, 8, 104, 166, 89, 146, 110, 49, 115, 195, 33, 122, 206, 198, 105,
            208, 225, 109, 216, 194, 210, 3, 107, 186, 82, 40, 145, 90, 163, 237, 83,
            176, 91, 55, 106, 236, 140, 18, 23, 133, 132, 171, 183, 61, 250, 93, 201,
            180, 79, 66, 9, 19, 241, 221, 138, 175, 62, 234, 218, 58, 16, 249, 52,
            30, 51, 178, 65, 17, 100, 141, 197, 137, 27, 158, 251, 149, 1, 117, 78,
            254, 196, 39, 38, 48, 21, 139, 120, 252, 80, 26, 10, 67, 212, 173, 98,
            255, 161, 20, 123, 59, 129, 35, 12, 72, 13, 177, 112, 189, 209, 151, 248,
            223, 156, 74, 148, 101, 108, 136, 63, 168, 150, 253, 28, 205, 246, 154, 56,
            54, 229, 84, 118, 152, 88, 125, 185, 243, 162, 222, 4, 31, 5, 142, 68,
            131, 73, 244, 233, 193, 69, 15, 47, 219, 247, 165, 160, 24, 32, 182, 116,
            111, 36, 245, 121, 102, 11, 25, 144, 87, 228, 153, 202, 227, 174, 226, 42,
            200, 34, 128, 50, 184, 37, 94, 203, 71, 143, 242, 169, 217, 204, 230, 7,
            147, 76, 238, 167, 70, 172, 190, 114, 44, 86, 2, 164, 187, 211, 95, 188,
            239, 192, 126, 99, 157, 75, 159, 127, 170, 45, 92, 135, 46, 124, 179, 181
    };

    static {
        // Unpacks two blocks of length-prefixed chunks; each block masks its characters with its own base value
        String[] strings = new String[39];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\r';
        int position = -1;
        int base = 39;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                chunk[index] = (char) (chunk[index] ^ (base ^ CHUNK_MASK[index % 7]));
                index++;
            } while (index < chunk.length);
            strings[count++] = new String(chunk).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0006';
            position = -1;
            base = 6;
            lastBlock = true;
        }
        ENCRYPTED_STRINGS = strings;
        DECRYPTED_STRINGS = new String[39];
    }

    // key decodes the strings used by this panel
    public ConsentPanel2(long key, @NotNull Owner owner, @NotNull Runnable callback, @NotNull @NlsSafe ConsentSource source, @NotNull @NlsSafe String language) {
        this.language = language;
        this.owner = owner;
        this.callback = callback;
        Consent consent = source == ConsentSource.NO_CONSENT ? null : ConsentProvider.getConsent();
        controller = consent != null ? new ConsentWrapper(consent) : null;
        this.owner.addConsentsListener(new PanelStateListener(this));
        buildContent(source, key ^ 0xb23738ae619L);
        setBackground(JBColor.background());
        owner.addConsentsListener(new PanelRefresher(this));
    }

    @Override
    public void dispose() {
        if (isValid(loader)) {
            loader.cancel();
        }
        if (isValid(storage)) {
            storage.cancel();
        }
    }

   private void buildContent(ConsentSource source, long key) {
        setLayout(new GridBagLayout());
        GridBagConstraints topConstraints = new GridBagConstraints();
        topConstraints.gridx = 0;
        topConstraints.gridy = 0;
        topConstraints.fill = GridBagConstraints.NONE;
        topConstraints.anchor = GridBagConstraints.CENTER;
        topConstraints.weightx = 1.0;
        topConstraints.insets = JBInsets.emptyInsets();
        topConstraints.fill = GridBagConstraints.HORIZONTAL;

       add(createActionBox(key ^ 0x565dff9a472dL), topConstraints);

        topConstraints.fill = GridBagConstraints.NONE;

       Icon logo = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);

       Icon successIcon = AllIcons.General.SuccessLogin;
       JLabel logoLabel = new JLabel();
       if (logo != null) {
           topConstraints.gridy += 1;
           topConstraints.insets = JBUI.insetsBottom(24);
           logoLabel.setIcon(logo);
           add(logoLabel, topConstraints);
       }
       topConstraints.gridy += 1;
       topConstraints.insets = JBInsets.emptyInsets();

       String simpleTitle = source.getTitle(language);
       JLabel title = new JLabel(simpleTitle);
       title.setFont(JBFont.h1());

       add(title, topConstraints);

       owner.addConsentsListener(it -> {
           logoLabel.setIcon(it == ConsentAction.ACCEPT ? successIcon : logo);
           title.setText(it == ConsentAction.ACCEPT ? IdeBundle.message(decrypt(-1671797850 + -(char) -18836, -1671797850 + -(char) -32220, (int) 109446979778493L), language) : simpleTitle);
       });

       JComponent inputPanel = createInputPanel(key ^ 0x3d4ddafb9ab0L);
       JComponent linksPanel = createLinksPanel(key ^ 0x4830b5661677L);
       JComponent errorPanel = createErrorPanel(key ^ 0x3f7174b87881L);

       CardLayout layout = new CardLayout();
       JPanel cards = new JPanel(layout);
       cards.setOpaque(false);
       cards.add(ConsentAction.INPUT.name(), inputPanel);
       cards.add(ConsentAction.LINKS.name(), linksPanel);
       cards.add(decrypt(-2088993660 - 30027, 2088993660 + 15763, (int) key), errorPanel);
       layout.show(cards, source.getInitialCard(owner));
       if (source == ConsentSource.FIXED_LAYOUT) {
           owner.setLayoutSwitcher(new ConsentViewSwitch(this));
       } else {
           ConsentLayoutSwitch switcher = new ConsentLayoutSwitch(this, layout, cards);
           owner.setLayoutSwitcher(switcher);
           owner.addConsentsListener(switcher);
       }

       topConstraints.gridy += 1;
       topConstraints.fill = GridBagConstraints.BOTH;
       topConstraints.weighty = 1.0;
       add(cards, topConstraints);
   }

    private JComponent createActionBox(long key) {
        JBBox box = JBBox.createHorizontalBox();

        box.setMinimumSize(new Dimension(0, 75));
        box.setPreferredSize(new Dimension(0, 75));
        box.setOpaque(false);

        ActionLink consentLink = new ActionLink(IdeBundle.message(decrypt(2095416090 + (char) -17157, -2095416090 + -(char) -25988, (int) key)), __ -> {
            if (isValid(storage)) {
                storage.cancel();
            }
        });
        consentLink.setVisible(false);
        consentLink.setBorder(JBUI.Borders.empty(12));
        consentLink.setAlignmentX(Component.LEFT_ALIGNMENT);
        consentLink.setAlignmentY(Component.TOP_ALIGNMENT);

        owner.addConsentsListener(new ActionLinkUpdater(this, consentLink));
        box.add(consentLink);

        return box;
    }

    private void runCallback() {
        if (controller != null) {
            controller.handle();
        }
        callback.run();
    }

    private JComponent createErrorPanel(long key) {
        JPanel errorPanel = new JPanel(new GridBagLayout());
        errorPanel.setOpaque(false);

       GridBagConstraints grid = new GridBagConstraints();

       grid.gridx = 0;
       grid.gridy = 0;
       grid.fill = GridBagConstraints.NONE;
       grid.anchor = GridBagConstraints.CENTER;
       grid.weightx = 1.0;
       grid.insets = JBUI.insetsTop(22);

       if (controller == null) {
           errorPanel.add(Box.createVerticalStrut(40), grid);
           grid.gridy += 1;
           grid.insets = JBUI.insetsTop(26);
       } else {
           errorPanel.add(controller, grid);
           grid.gridy += 1;
           grid.insets = JBUI.insetsTop(26);
       }
       JButton logButton =  ConsentOptions.button(IdeBundle.message(decrypt(907659750 + 18278, -907659750 + -(char) -24587, (int) key)), __ -> runCallback());
       logButton.setPreferredSize(new JBDimension(121, 38));
       logButton.setMinimumSize(new JBDimension(121, 38));
       errorPanel.add(logButton, grid);

       grid.gridy += 1;
       grid.weighty = 1.0;
       grid.insets = JBInsets.emptyInsets();
       errorPanel.add(Box.createGlue(), grid);
       grid.gridy += 1;
       grid.weighty = 0.0;
       grid.anchor = GridBagConstraints.WEST;
       grid.insets = JBUI.insets(0, 20, 20, 0);
       JComponent gdpr = new ConsentPurposeItem(owner);
       gdpr.setOpaque(false);
       errorPanel.add(gdpr, grid);
       return errorPanel;
   }

    private JComponent createInputPanel(long key) {
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);
        GridBag inputPanelGrid = new GridBag()
                .setDefaultAnchor(GridBagConstraints.CENTER)
                .setDefaultFill(GridBagConstraints.BOTH)
                .setDefaultWeightX(1.0)
                .setDefaultInsets(JBInsets.emptyInsets());

       JEditorPane readPrefix = new JEditorPane();
       readPrefix.setEditable(false);
       readPrefix.setContentType(decrypt(-138147780 - -30591, -138147780 - -6620, (int) key));
       readPrefix.setOpaque(false);
       readPrefix.addHyperlinkListener(new ConsentLinkListener(this, readPrefix));
       readPrefix.setAlignmentX(Component.CENTER_ALIGNMENT);

       JBTextField consentField = new JBTextField();

       ConsentClipboard.recode(consentField);
       consentField.setAlignmentX(Component.CENTER_ALIGNMENT);
       consentField.getEmptyText().setText(IdeBundle.message(decrypt(-138147780 - -30592, -138147780 - -4922, (int) key)));
       consentField.setOpaque(false);
       consentField.addKeyListener(new ConsentKeyListener(this, consentField));
       consentField.getDocument().addDocumentListener(new ConsentDocListener(this, consentField));

       JButton continueButton = ConsentOptions.button(
               IdeBundle.message(decrypt(-138147780 - -30593, -138147780 - -5117, (int) key)),
               __ -> saveText(consentField, 49318780335395L ^ 0x7627fd3b9ed0L)
       );
       continueButton.setPreferredSize(new JBDimension(121, 38));
       continueButton.setMinimumSize(new JBDimension(121, 38));

       owner.addConsentsListener(new ConsentFieldWatcher(this, readPrefix, consentField, continueButton));
       owner.addConsentsListener(new ConsentDocumentListener(this, consentField));

       inputPanel.add(readPrefix,   inputPanelGrid.nextLine().next().insets(20, 120, 0, 120));
       inputPanel.add(consentField, inputPanelGrid.nextLine().next().insets(22, 150, 0, 150));
       inputPanel.add(continueButton, inputPanelGrid.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));

       inputPanel.add(Box.createVerticalGlue(), inputPanelGrid.nextLine().next().weighty(1.0));

       return inputPanel;
   }

    private void saveText(JTextComponent consentField, long key) {
        if (!isValid(storage)) {
            putClientProperties(consentField, IdeBundle.message(decrypt(291106470 + 17092, -291106470 - 30504, (int) key)), key ^ 0x403bbefb5db0L);
            return;
        }
        storage.save(consentField.getText().trim());
        ConsentService.getInstance().update();
    }

    private static void putClientProperties(JComponent button, @Nls @Nullable String tooltip, long key) {
        button.putClientProperty(decrypt(-1348317090 + -(char) -7293, -1348448160 - -(char) -7327, (int) key), tooltip != null ? decrypt(-1348317090 + -(char) -7286, 1348317090 + (char) -8995, (int) key) : null);
        button.putClientProperty(decrypt(-1348317090 + -(char) -7287, -1348448160 - -(char) -1333, (int) key), tooltip);
    }

    private JComponent createLinksPanel(long key) {
        JPanel linksPanel = new JPanel(new GridBagLayout());
        linksPanel.setOpaque(false);
        GridBag linksPanelGrid = new GridBag()
                .setDefaultAnchor(GridBagConstraints.CENTER)
                .setDefaultFill(GridBagConstraints.NONE)
                .setDefaultWeightX(0, 1.0)
                .setDefaultWeightX(1, 0.0)
                .setDefaultWeightX(2, 1.0)
                .setDefaultWeightY(0.0);
        JComponent consentList = createConsentList(key ^ 0x1970bae58f21L);

       JLabel termsPrefix = new JLabel(IdeBundle.message(decrypt(1502062200 - 2293, -1502062200 - -3275, (int) key)));
       termsPrefix.setForeground(ConsentColors.SECONDARY_FOREGROUND);
       ActionLink terms = new ActionLink(IdeBundle.message(decrypt(1502062200 - 2294, -1502062200 - 21101, (int) key)), __ ->
               AppExecutorUtil.getAppExecutorService().execute(() -> {
                   try {
                       BrowserUtil.browse(ConsentUrls.getTermsOfServiceUrl());
                   }
                   catch (IOException e) {
                       LOG.error(decrypt(710923680 + (char) -26696, -710923680 + -(char) -25152, (int) 94468516624336L), e);
                   }
               }));

       ActionLink privacy = new ActionLink(IdeBundle.message(decrypt(1502062200 - 2291, 1502062200 + 19401, (int) key)),
                                           __ -> BrowserUtil.browse(decrypt(1728157950 + (char) -15754, -1728157950 - 31810, (int) 10606002438653L)));

       JLabel failurePrefix = new JLabel(IdeBundle.message(decrypt(1502062200 - 2292, 1502062200 - 8937, (int) key)), AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
       ActionLink failureLink = new ActionLink(IdeBundle.message(decrypt(1502062200 - 2289, -1502062200 - 5687, (int) key)), ev -> {
           if (isValid(loader)) {
               loader.cancel();
           }
           ConsentService.getInstance().update();
           owner.load(true, null);
       });

       JBBox failed = JBBox.createHorizontalBox();
       failed.add(failurePrefix);
       failed.add(Box.createHorizontalStrut(5));
       failed.add(failureLink);
       failed.setVisible(false);

       owner.addConsentsListener(new MeasurePanel(this, failed));

       JBBox termsBox = JBBox.createHorizontalBox();
       termsBox.add(termsPrefix);
       termsBox.add(Box.createHorizontalStrut(5));
       termsBox.add(terms);
       termsBox.setBorder(JBUI.Borders.empty());

       // Row 1
       linksPanel.add(Box.createHorizontalGlue(), linksPanelGrid.nextLine().next());
       linksPanel.add(consentList,                linksPanelGrid.next().insets(JBUI.insetsTop(32)));
       linksPanel.add(Box.createHorizontalGlue(), linksPanelGrid.next());

       linksPanel.add(termsBox, linksPanelGrid.nextLine().next().coverLine(3).insetTop(22));
       linksPanel.add(failed, linksPanelGrid.nextLine().next().coverLine(3).insetTop(25));

       linksPanel.add(Box.createVerticalGlue(), linksPanelGrid.nextLine().next().coverLine(3).weighty(1.0));
       linksPanel.add(privacy, linksPanelGrid.nextLine().next().coverLine(3).insetBottom(16));

       return linksPanel;
   }

    private static boolean isValid(ConsentCheck current) {
        return current != null && !current.consensus();
    }

    @NotNull
    private JComponent createConsentList(long key) {
        JPanel list = new JPanel(new GridBagLayout());
        list.setOpaque(false);
        list.setBorder(JBUI.Borders.empty());

        GridBag consentListGrid = new GridBag()
                .setDefaultWeightX(1.0)
                .setDefaultFill(GridBagConstraints.HORIZONTAL)
                .setDefaultPaddingX(0)
                .setDefaultInsets(JBUI.emptyInsets());

       JButton acceptAll = ConsentOptions.button(IdeBundle.message(decrypt(-480109410 - 2551, 480109410 - 16929, (int) key)), event -> handlePurposeAction(null, event, 41000948554397L ^ 0x2ae225771b02L));
       acceptAll.setPreferredSize(new JBDimension(230, 38));
       acceptAll.setMinimumSize(new JBDimension(230, 38));
       list.add(acceptAll, consentListGrid.nextLine().next());

       loadConsents(consents -> {
           if (!consents.isEmpty()) {
               JComponent separator = createSeparator(85817202966384L ^ 0x7680a28c1fe5L);
               list.add(separator, consentListGrid.nextLine().next().insets(5, 0, 5, 0));

               JBBox box = createBox();
               consents.forEach(pair -> {
                   if (box.getComponentCount() > 0) {
                        box.add(Box.createHorizontalGlue());
                   }
                   box.add(createPurposeButton(pair.first, pair.second));
               });

               list.add(box, consentListGrid.nextLine().next());
               revalidate();
           }
       });

       return list;
   }

    private static @NotNull JBBox createBox() {
        return new ConsentBox(0);
    }

    private JComponent createPurposeButton(ComponentEntry consent, Image icon) {
       JButton button = new PurposeButton(this);
       button.getAccessibleContext().setAccessibleName(consent.displayName());

       Icon purposeIcon = icon != null ? new ImageIcon(icon) : AllIcons.General.NotificationWarning;
       button.setIcon(purposeIcon);
       button.setOpaque(false);
       button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
       button.setContentAreaFilled(false);
       button.addActionListener(ev -> handlePurposeAction(consent, ev, 92735979023387L ^ 0x5bffa4982d84L));

       Dimension current = button.getPreferredSize();
       current.width = 30;
       button.setPreferredSize(current);

       return button;
   }

    private void loadConsents(Consumer<List<Pair<ComponentEntry, Image>>> consumer) {
        owner.select().orTimeout(5_000, TimeUnit.MILLISECONDS)
                .exceptionally(e -> Collections.emptyList())
                .thenApplyAsync(it -> ContainerUtil.map(it, entry -> new Pair<>(entry, loadIcon(entry, 14117924762024L ^ 0x246595d227daL))), AppExecutorUtil.getAppExecutorService())
                .thenAcceptAsync(consumer, EdtExecutorService.getInstance());
    }

    private static Image loadIcon(ComponentEntry consent, long key) {
        boolean darkTheme = !JBColor.isBright();
        String url;
        if (darkTheme) {
            url = consent.darkImage();
        } else {
            url = consent.lightImage();
        }
        try {
            // One known address is replaced by an inline SVG
            if (url.equals(decrypt(-2144174130 + -(char) -3375, -2144174130 + -(char) -27618, (int) key))) {
                String svg = decrypt(-2144174130 + -(char) -3374, 2144174130 + (char) -3349, (int) key);
                return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
            }
            return SVGLoader.load(new URL(url), 1.0F);
        }
        catch (IOException e) {
            LOG.warn(decrypt(-2144174130 + -(char) -3377, 2144174130 + (char) -26609, (int) key) + url, e);
        } catch (Exception exception) {
            LOG.error(decrypt(-2144174130 + -(char) -3376, 2144174130 + (char) -7877, (int) key), exception);
        }
        return null;
    }

    private void handlePurposeAction(ComponentEntry consent, ActionEvent ev, long key) {
        owner.processAction(consent);
        String id = consent != null ? consent.identity() : decrypt(1670225010 + 32418, -1670225010 + -(char) -21854, (int) key);
        ConsentUsageCollector.getInstance().logAction(ConsentUsageCollector.PURPOSE_EVENT, ConsentUsageCollector.PURPOSE_FIELD, id, FusInputEvent.from(ev));
    }

    private static @NotNull JComponent createSeparator(long key) {
        SeparatorWithText result = new SeparatorWithText();
        result.setCaption(IdeBundle.message(decrypt(2104066710 + 14217, -2104066710 - 8312, (int) key)));
        result.setCaptionCentered(true);
        result.setFont(JBFont.regular());
        return result;
    }

    private void showTooltip(@NotNull @Nls String text, @NotNull JComponent component) {
        JPanel contentPanel = new JPanel();
        JLabel tip = new JLabel(text);
        contentPanel.add(tip);
        contentPanel.setBackground(JBColor.background());
        contentPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));

        Popup popup = createPopup(component, contentPanel);
        popup.show();

        Alarm alarm = new Alarm(this);
        alarm.addRequest(popup::hide, 3_000);
    }

   private static Popup createPopup(JComponent component, JComponent contentPanel) {
       Dimension size = contentPanel.getPreferredSize();
       int x = component.getSize().width / 2 - size.width / 2;
       int y = -size.height - 5;

       Point point = new Point(x, y);
       SwingUtilities.convertPointToScreen(point, component);
       return PopupFactory.getSharedInstance().getPopup(component, contentPanel, point.x, point.y);
   }

    // Decodes an entry of the string table on first use and caches it
    private static String decrypt(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x5a9f) & 0xffff;
        if (DECRYPTED_STRINGS[slot] == null) {
            char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
            int offset = KEY_OFFSETS[chars[0] & 0xff];
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            DECRYPTED_STRINGS[slot] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[slot];
    }

}
