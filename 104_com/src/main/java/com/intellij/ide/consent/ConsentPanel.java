/*
 * Builds the Swing panel of a consent dialog: a top strip with a go-back link, the application
 * icon and a title, and a card area that switches among a consent page, a button page and a links
 * page holding an email form. Most calls into collaborators pass a long key, which each method
 * derives by XOR with constants and often splits into a char, an int and a char before passing it
 * on. Listeners registered on the AgreementListener parent react to events, and the presenter
 * fields state and view are checked with isPresenterReady before each use. Module icons arrive
 * asynchronously: loadAsync waits on the parent's future, loads the icons on a pool thread and
 * fills the consent page on the event thread. Many literals come from decode, which lazily
 * rebuilds entries of a static table and caches them.
 */
package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.consent2.ChoicePanel;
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
import com.jetbrains.beans.ModuleEntry;

import java.awt.CardLayout;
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

public final class ConsentPanel extends JPanel implements Disposable {
  /**
   * Presenter that handles go-back, saving the entered text, opening modules and the loading
   * state; it is set outside this class, so every use first goes through isPresenterReady.
   */
  private ReflectivePresenter state;
  /**
   * Registry for every listener and card listener this panel installs; it also supplies the future
   * of modules shown as icon buttons.
   */
  private final AgreementListener parent;
  /**
   * Run by dismiss after any consent model has been saved, so it sees the saved state.
   */
  private final Runnable callback;
  /**
   * Second presenter; dispose tears it down, and the cancel link of the loading row calls its
   * cancel.
   */
  private ConsentView view;
  /**
   * Passed to IdeBundle.message for the heading when the editor card is shown; populate keeps the
   * initial heading text separately.
   */
  private final String title;
  /**
   * Null when the dialog starts with InitialSettings or when makeConsent returns null;
   * createButtonPanel then puts a 40-pixel strut in its place and dismiss skips saving.
   */
  @Nullable
  private final ConsentModel consentInfo;
  private static final Logger LOG = Logger.getInstance(ConsentPanel.class);
  /**
   * Encoded entries filled once by the static initializer; decode reads them by slot.
   */
  private static final String[] PACKED_STRINGS;
  /**
   * Lazy cache parallel to PACKED_STRINGS: a slot stays null until decode first computes it and is
   * reused afterwards.
   */
  private static final String[] DECODED_STRINGS;

  // Restores the packed string table that decode() reads from.
  static {
    // Both arrays hold 39 slots; the second unpack call starts at the count returned by the first,
    // so its entries follow the first batch without overlap.
    String[] packed = new String[39];
    int count = unpackStrings("", 13, 44, packed, 0);
    unpackStrings("", 6, 2, packed, count);
    PACKED_STRINGS = packed;
    DECODED_STRINGS = new String[39];
  }

  public ConsentPanel(@NotNull AgreementListener parent, @NotNull Runnable callback, char keyHigh,
                      @NotNull @NlsSafe DialogSettings settings, int keyMiddle, @NotNull @NlsSafe String content,
                      char keyLow) {
    // Packs the three parts into one long: keyHigh fills bits 48 to 63, keyMiddle shifted by 32
    // then back by 16 fills bits 16 to 47, and keyLow keeps only its low 16 bits. For example
    // keyHigh 1, keyMiddle 2 and keyLow 3 give 0x0001000000020003.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    this.title = content;
    this.parent = parent;
    this.callback = callback;
    Consent consentInfo = null;
    // Only non-initial settings produce a consent object; with InitialSettings consentInfo stays
    // null for the life of the panel.
    if (settings != DialogSettings.InitialSettings) {
      consentInfo = DialogSettings.makeConsent(key ^ 0x16c2494e9972L);
    }

    long modelKey = key ^ 0x32e6367f9eb9L;
    // The model key is split back the same way it was packed: the top 16 bits as a char, bits 16
    // to 47 as an int and the low 16 bits as a char.
    this.consentInfo = consentInfo != null
                       ? new ConsentModel((char) (modelKey >>> 48), consentInfo, (int) (modelKey << 16 >>> 32),
                                          (char) (modelKey << 48 >>> 48))
                       : null;
    long listenerKey = key ^ 0x7606e99963fbL;
    char listenerHigh = (char) (listenerKey >>> 48);
    int listenerMiddle = (int) (listenerKey << 16 >>> 32);
    char listenerLow = (char) (listenerKey << 48 >>> 48);
    // The result listener is registered before populate builds any component, and the content
    // listener after it, so both exist by the time the constructor returns.
    this.parent.addListener(listenerHigh, listenerMiddle, listenerLow, new ResultListener(this));
    // Builds the whole layout; it has to run before the content listener below is added.
    this.populate(settings, key ^ 0x6fecfa59a3ccL);
    this.setBackground(JBColor.background());
    parent.addListener(listenerHigh, listenerMiddle, listenerLow, new ContentListener(this));
  }

  @Override
  public void dispose() {
    long key = 120184959838457L;
    // Each presenter is disposed only if it is non-null and not already disposed, so calling
    // dispose twice or before the presenters are set does not reach them.
    if (isPresenterReady(this.view, key ^ 0x350a6e34376aL)) {
      this.view.dispose(key ^ 0x2baeb8b41f4bL);
    }

    if (isPresenterReady(this.state, key ^ 0x350a6e34376aL)) {
      this.state.dispose(key ^ 0x2baeb8b41f4bL);
    }
  }

  private void populate(DialogSettings settings, long key) {
    // One column of GridBag rows: the link strip, an optional icon, the title and finally the card
    // area, which takes all spare height.
    this.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.CENTER;
    c.weightx = 1.0D;
    c.insets = JBInsets.emptyInsets();
    // The link strip stretches across the full width, and fill is reset to NONE right after so the
    // icon and title stay centred at their preferred size.
    c.fill = GridBagConstraints.HORIZONTAL;
    JComponent container = this.createLinkPanel(key ^ 0x7922e8de87a6L);
    this.add(container, c);
    c.fill = GridBagConstraints.NONE;
    Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon successIcon = AllIcons.General.SuccessLogin;
    JLabel iconLabel = new JLabel();
    // loadApplicationIcon can return null; the icon row and its 24-pixel bottom gap are then
    // skipped, and the label stays unattached although the card listener still sets its icon.
    if (icon != null) {
      c.gridy++;
      c.insets = JBUI.insetsBottom(24);
      iconLabel.setIcon(icon);
      this.add(iconLabel, c);
    }

    c.gridy++;
    c.insets = JBInsets.emptyInsets();
    // The initial heading text is kept in text so the card listener can restore it when a card
    // other than the editor is shown.
    String text = settings.getName(this.consentInfo, key ^ 0x5f3da5c26e24L);
    JLabel title = new JLabel(text);
    title.setFont(JBFont.h1());
    this.add(title, c);
    // On each card change the editor card gets the success icon and a heading built from
    // this.title; any other card gets back the application icon and the initial text.
    this.parent.addCardListener((CardAction) s -> {
      long lambdaKey = 116308263934144L;
      Icon iconToUse = s == CardName.editor ? successIcon : icon;
      iconLabel.setIcon(iconToUse);
      String useTitle = s == CardName.editor
                        ? IdeBundle.message(decode(-549576510 - -14664, 549576510 - 4373, (int) lambdaKey), this.title)
                        : text;
      title.setText(useTitle);
    }, key ^ 0x2f557288d693L);
    JComponent consentPanel = this.createConsentPanel(key ^ 0x15d4e3b19dbdL);
    JComponent buttonPanel = this.createButtonPanel(key ^ 0x10ff6d4299bL);
    JComponent linksPanel = this.createLinksPanel(key ^ 0x1bd6d14cf7c6L);
    // The three pages share one CardLayout; each is reached by the name it is added under, and
    // settings.getCardName chooses the first one shown.
    CardLayout layout = new CardLayout();
    JPanel centerPanel = new JPanel(layout);
    centerPanel.setOpaque(false);
    centerPanel.add(CardName.consent.name(), consentPanel);
    centerPanel.add(CardName.links.name(), buttonPanel);
    centerPanel.add(decode(16252680 - 16914, 16252680 - 9052, (int) key), linksPanel);
    String currentCardName = settings.getCardName(key ^ 0x2c666d9fe9ccL, this.parent);
    layout.show(centerPanel, currentCardName);
    long listenerKey = key ^ 0x19ea13c0c037L;
    char listenerHigh = (char) (listenerKey >>> 48);
    int listenerMiddle = (int) (listenerKey << 16 >>> 32);
    char listenerLow = (char) (listenerKey << 48 >>> 48);
    // With initial settings the panel only listens for the initial state; otherwise a
    // CardSwitcher, registered both as a listener and as a card listener, flips cards in
    // centerPanel.
    if (settings == DialogSettings.InitialSettings) {
      this.parent.addListener(listenerHigh, listenerMiddle, listenerLow, new InitialStateListener(this));
    } else {
      CardSwitcher switcher = new CardSwitcher(this, layout, centerPanel);
      this.parent.addListener(listenerHigh, listenerMiddle, listenerLow, switcher);
      this.parent.addCardListener(switcher, key ^ 0x2f557288d693L);
    }

    c.gridy++;
    // The card area is the only row with weighty 1, so extra dialog height goes to it rather than
    // to the header rows.
    c.fill = GridBagConstraints.BOTH;
    c.weighty = 1.0D;
    this.add(centerPanel, c);
  }

  private JComponent createLinkPanel(long key) {
    long listenerKey = key ^ 0x60c8fb1e4791L;
    JBBox box = JBBox.createHorizontalBox();
    // Minimum and preferred height are both 75 with width 0, so the strip keeps a fixed height
    // whether or not the link is visible and the title does not move.
    box.setMinimumSize(new Dimension(0, 75));
    box.setPreferredSize(new Dimension(0, 75));
    box.setOpaque(false);
    ActionLink goback = new ActionLink(IdeBundle.message(decode(-399894570 + -(char) -9083, 399894570 + (char) -8874, (int) key)), e -> {
      long lambdaKey = 132273599150052L;
      // Clicks before the presenter is set or after it is disposed do nothing.
      if (!isPresenterReady(this.state, lambdaKey ^ 0x20098b016877L)) {
        return;
      }

      this.state.goBack(lambdaKey ^ 0x3ead5d814056L);
    });
    // Hidden at first; the LinkHandler registered below receives the link.
    goback.setVisible(false);
    goback.setBorder(JBUI.Borders.empty(12));
    goback.setAlignmentX(0.0F);
    goback.setAlignmentY(0.0F);
    this.parent.addListener((char) (listenerKey >>> 48), (int) (listenerKey << 16 >>> 32), (char) (listenerKey << 48 >>> 48),
                            new LinkHandler(this, goback));
    box.add(goback);
    return box;
  }

  private JComponent createButtonPanel(long key) {
    JPanel buttons = new JPanel(new GridBagLayout());
    buttons.setOpaque(false);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.fill = 0;
    c.anchor = GridBagConstraints.CENTER;
    c.weightx = 1.0D;
    c.insets = JBUI.insetsTop(22);
    // Without a consent model a 40-pixel vertical strut fills the first row, so the close button
    // below keeps its vertical position.
    if (consentInfo == null) {
      buttons.add(Box.createVerticalStrut(40), c);
    } else {
      buttons.add(consentInfo, c);
    }

    c.gridy++;
    c.insets = JBUI.insetsTop(26);
    JButton closeButton = ConsentUiKt.createButton(IdeBundle.message(decode(-165410340 - 29805, -165410340 - 28180, (int) key)),
                                                   event -> this.dismiss(137268064668772L ^ 0x5de731e4b6dcL),
                                                   key ^ 0x52a4f511f86bL);
    // Preferred and minimum size are both 121 by 38 so the layout cannot shrink the button.
    closeButton.setPreferredSize(new JBDimension(121, 38));
    closeButton.setMinimumSize(new JBDimension(121, 38));
    buttons.add(closeButton, c);
    c.gridy++;
    // The glue row with weighty 1 absorbs spare height and pushes the choice panel to the bottom.
    c.weighty = 1.0D;
    c.insets = JBInsets.emptyInsets();
    buttons.add(Box.createGlue(), c);
    c.gridy++;
    c.weighty = 0.0D;
    // The choice panel is anchored west with 20 pixels left and bottom inset, in the bottom-left
    // corner of the page.
    c.anchor = GridBagConstraints.WEST;
    c.insets = JBUI.insets(0, 20, 20, 0);
    ChoicePanel choice = new ChoicePanel(this.parent, key ^ 0x74635d24ad81L);
    choice.setOpaque(false);
    buttons.add(choice, c);
    return buttons;
  }

  void dismiss(long key) {
    // Saving happens before the callback so that code run by the callback sees the stored consent.
    long saveKey = key ^ 0x27a0daeb937dL;
    if (consentInfo != null) {
      consentInfo.save((char) (saveKey >>> 48), (int) (saveKey << 16 >>> 32), (char) (saveKey << 48 >>> 48));
    }

    this.callback.run();
  }

  private JComponent createEditorPanel(long key) {
    long listenerKey = key ^ 0x23cc28c37f1L;
    char listenerHigh = (char) (listenerKey >>> 48);
    int listenerMiddle = (int) (listenerKey << 16 >>> 32);
    char listenerLow = (char) (listenerKey << 48 >>> 48);
    JPanel container = new JPanel(new GridBagLayout());
    container.setOpaque(false);
    // Defaults for every cell: centred, filling both ways, full horizontal weight and no insets;
    // each row below overrides only what it needs.
    GridBag bag = (new GridBag()).setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.BOTH)
                                        .setDefaultWeightX(1.0D)
                                        .setDefaultInsets(JBInsets.emptyInsets());
    JEditorPane editorPane = new JEditorPane();
    // The pane only displays content; the HyperlinkHandler reacts to link activation.
    editorPane.setEditable(false);
    editorPane.setContentType(decode(-776196540 + -(char) -7407, -776327610 - -(char) -5243, (int) key));
    editorPane.setOpaque(false);
    editorPane.addHyperlinkListener(new HyperlinkHandler(this, editorPane));
    editorPane.setAlignmentX(0.5F);
    // AgreementFrame.setEmail receives the field before its placeholder and listeners are set up.
    JBTextField emailField = new JBTextField();
    AgreementFrame.setEmail(emailField);
    emailField.setAlignmentX(0.5F);
    emailField.getEmptyText().setText(IdeBundle.message(decode(-776196540 + -(char) -7408, -776327610 - -(char) -895, (int) key)));
    emailField.setOpaque(false);
    // Key and document listeners both observe the field, one for key presses and one for every
    // text change including paste.
    emailField.addKeyListener(new KeyHandler(this, emailField));
    emailField.getDocument().addDocumentListener(new DocumentHandler(this, emailField));
    // The button passes the email field itself to saveText, not the editor pane.
    JButton saveButton = ConsentUiKt.createButton(IdeBundle.message(decode(-776196540 + -(char) -7409, -776196540 + -(char) -1203, (int) key)),
                                                  event -> this.saveText(emailField, 84918983163015L ^ 0x41eb9e6e1fedL),
                                                  key ^ 0x487dd2892636L);
    saveButton.setPreferredSize(new JBDimension(121, 38));
    saveButton.setMinimumSize(new JBDimension(121, 38));
    // Validation and focus handlers share the listener key computed at the top, so all four
    // registrations in this method use the same three key parts.
    this.parent.addListener(listenerHigh, listenerMiddle, listenerLow, new ValidationHandler(this, editorPane, emailField, saveButton));
    this.parent.addListener(listenerHigh, listenerMiddle, listenerLow, new FocusHandler(this, emailField));
    // Side insets narrow the columns: 120 pixels each side for the pane and 150 for the field; the
    // save button keeps its own size with fill none and weight 0.
    container.add(editorPane, bag.nextLine().next().insets(20, 120, 0, 120));
    container.add(emailField, bag.nextLine().next().insets(22, 150, 0, 150));
    container.add(saveButton, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0D));
    // The last row with weighty 1 takes spare height so the form stays near the top.
    container.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0D));
    return container;
  }

  private void saveText(JTextComponent editorPane, long key) {
    // Text is submitted only while the presenter is live; surrounding whitespace is trimmed first,
    // so input of only spaces is sent as an empty string.
    if (isPresenterReady(this.state, key ^ 0x5494f05ffcf9L)) {
      state.show(editorPane.getText().trim(), key ^ 0x746be88021c1L);
      ConsentFlow.getInstance(key ^ 0xfe13dd9704L).onEmailSaved(key ^ 0x612d6aa9b69bL);
    } else {
      String message = IdeBundle.message(decode(-599645250 - -32256, -599645250 - -(char) -16028, (int) key));
      setValidationMessage(editorPane, key ^ 0x7d11ffbe7e43L, message);
    }
  }

  /**
   * Sets two client properties on the component: one to a fixed value from the table when a
   * message is given and to null otherwise, and one to the message itself, so a null message
   * clears both.
   */
  private static void setValidationMessage(JComponent component, long key, @Nls @Nullable String message) {
    component.putClientProperty(decode(603839490 - (char) -1018, -603708420 + -(char) -3367, (int) key),
                                message != null ? decode(603839490 - (char) -1009, 603708420 + (char) -16192, (int) key) : null);
    component.putClientProperty(decode(603839490 - (char) -1008, 603839490 - (char) -3421, (int) key), message);
  }

  private JComponent createLinksPanel(long key) {
    long listenerKey = key ^ 0xc3ef0715d8aL;
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    // Three columns weighted 1, 0 and 1: the outer glue columns share spare width equally, which
    // keeps the middle column centred.
    GridBag bag = (new GridBag()).setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.NONE)
                                        .setDefaultWeightX(0, 1.0D)
                                        .setDefaultWeightX(1, 0.0D)
                                        .setDefaultWeightX(2, 1.0D)
                                        .setDefaultWeightY(0.0D);
    // The editor panel with the email form sits in the middle column of the first row.
    JComponent component = this.createEditorPanel(key ^ 0x7e11c64c4925L);
    JLabel manageLabel = new JLabel(IdeBundle.message(decode(-481944390 - -1159, 481944390 - 5557, (int) key)));
    manageLabel.setForeground(ConsentUiKt.SYSTEM_COLOR);
    ActionLink manageLink = new ActionLink(IdeBundle.message(decode(-481944390 - -1158, 481944390 - 16227, (int) key)), (event) -> {
      // Opening the browser runs on the application pool instead of the event thread; an
      // IOException while building or opening the link is logged as an error, not shown.
      ExecutorService service = AppExecutorUtil.getAppExecutorService();
      service.execute(() -> {
        long lambdaKey = 87963329755711L;
        try {
          BrowserUtil.browse(ConsentOptions.getConsentsUrl(lambdaKey ^ 0x407947867f08L));
        } catch (IOException e) {
          ConsentPanel.LOG.error(decode(1895403270 + (char) -22028, -1895403270 + -(char) -30364, (int) lambdaKey), e);
        }

      });
    });
    ActionLink provideLink = new ActionLink(IdeBundle.message(decode(-481944390 - -1165, -481944390 - 1558, (int) key)),
                                            (event) -> BrowserUtil.browse(decode(1734449310 + 15880, 1734449310 + 19769, (int) 27335732368482L)));
    JLabel loadingLabel = new JLabel(IdeBundle.message(decode(-481944390 - -1164, 481944390 - 5786, (int) key)), AnimatedIcon.Default.INSTANCE, 10);
    // Cancelling stops the view if it is live, reports the cancellation, then calls setLoading
    // with true and null on the state.
    ActionLink loadingLink = new ActionLink(IdeBundle.message(decode(-481944390 - -1163, 481944390 + 2823, (int) key)), (event) -> {
      long lambdaKey = 71925666573354L;
      if (isPresenterReady(this.view, lambdaKey ^ 0x192eac2cf3b9L)) {
        this.view.cancel(lambdaKey ^ 0x78a7aacdb98L);
      }

      ConsentFlow.getInstance(lambdaKey ^ 0x4d444fae9844L).onLoadingCancelled(lambdaKey ^ 0x5be7c8ad51b0L);
      long loadingKey = lambdaKey ^ 0x34ab707fb25eL;
      // this.state is used here without the readiness check done for view just above.
      this.state.setLoading(true, null, (char) (loadingKey >>> 48), (int) (loadingKey << 16 >>> 32), (char) (loadingKey << 48 >>> 48));
    });
    JBBox loadingBox = JBBox.createHorizontalBox();
    loadingBox.add(loadingLabel);
    loadingBox.add(Box.createHorizontalStrut(5));
    loadingBox.add(loadingLink);
    // Hidden at first; the LinksHandler registered below receives this box.
    loadingBox.setVisible(false);
    this.parent.addListener((char) (listenerKey >>> 48), (int) (listenerKey << 16 >>> 32), (char) (listenerKey << 48 >>> 48),
                            new LinksHandler(this, loadingBox));
    JBBox manageBox = JBBox.createHorizontalBox();
    manageBox.add(manageLabel);
    manageBox.add(Box.createHorizontalStrut(5));
    manageBox.add(manageLink);
    manageBox.setBorder(JBUI.Borders.empty());
    // Rows of the page: centred form, manage row, loading row, flexible glue, and the provide link
    // at the bottom with 16 pixels below it; rows after the first span all three columns.
    panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
    panel.add(component, bag.next().insets(JBUI.insetsTop(32)));
    panel.add(Box.createHorizontalGlue(), bag.next());
    panel.add(manageBox, bag.nextLine().next().coverLine(3).insetTop(22));
    panel.add(loadingBox, bag.nextLine().next().coverLine(3).insetTop(25));
    panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0D));
    panel.add(provideLink, bag.nextLine().next().coverLine(3).insetBottom(16));
    return panel;
  }

  private static boolean isPresenterReady(AbstractPresenter state, long key) {
    long readyKey = key ^ 0xdbaf6c42894L;
    // The null check comes first, so a missing presenter returns false without calling isDisposed.
    return state != null
           && !state.isDisposed((char) (readyKey >>> 48), (int) (readyKey << 16 >>> 32), (char) (readyKey << 48 >>> 48));
  }

  @NotNull
  private JComponent createConsentPanel(long key) {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    panel.setBorder(JBUI.Borders.empty());
    // Single column filling horizontally; the location button is the first row and module rows are
    // added later from loadAsync.
    GridBag bag = (new GridBag()).setDefaultWeightX(1.0D).setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultPaddingX(0)
                                        .setDefaultInsets(JBUI.emptyInsets());
    JButton locationButton = ConsentUiKt.createButton(IdeBundle.message(decode(621402870 + (char) -29333, 621402870 + (char) -30117, (int) key)),
                                                      event -> this.onAction(11421253403616L ^ 0x4263401b5094L, null, event),
                                                      key ^ 0x386e26380568L);
    locationButton.setPreferredSize(new JBDimension(230, 38));
    locationButton.setMinimumSize(new JBDimension(230, 38));
    panel.add(locationButton, bag.nextLine().next());
    // Runs on the event thread once modules and icons are loaded; with an empty list the page
    // stays as it is, with only the location button.
    this.loadAsync(key ^ 0x6bda1cf5606dL, (c) -> {
      long lambdaKey = 86099408517217L;
      if (!c.isEmpty()) {
        JComponent it = createSeparator(lambdaKey ^ 0x268f3a60d954L);
        panel.add(it, bag.nextLine().next().insets(5, 0, 5, 0));
        JBBox box = createBox();
        c.forEach((p) -> {
          // Glue goes before every button except the first, so n buttons are separated by n minus
          // 1 glues and spread across the row.
          if (box.getComponentCount() > 0) {
            box.add(Box.createHorizontalGlue());
          }

          JComponent buttonComponent = this.createIconButton(p.first, 124501569804558L ^ 0x20a0f10921c9L, p.second);
          box.add(buttonComponent);
        });
        panel.add(box, bag.nextLine().next());
        // Components are added after the panel may already be shown, so the layout has to be
        // recomputed.
        this.revalidate();
      }
    });
    return panel;
  }

  @NotNull
  private static JBBox createBox() {
    // Returns a ConsentBox built with 0, typed as JBBox so callers only rely on the box API.
    return new ConsentBox(0);
  }

  private JComponent createIconButton(ModuleEntry module, long key, Image image) {
    IconButton button = new IconButton(this);
    AccessibleContext accessibleContext = button.getAccessibleContext();
    // Icon-only buttons have no text, so the module's readable name is set as the accessible name.
    accessibleContext.setAccessibleName(module.getHumanReadableName(key ^ 0x163d4fefffd5L));
    // A null image, which loadIcon returns on any failure, falls back to the warning icon.
    Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
    button.setIcon(icon);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    button.setContentAreaFilled(false);
    button.addActionListener((a) -> {
      this.onAction(136999901142426L ^ 0x3499b1aaceeeL, module, a);
    });
    // Only the width is forced to 30; the height from the button's own preferred size is kept.
    Dimension dimension = button.getPreferredSize();
    dimension.width = 30;
    button.setPreferredSize(dimension);
    return button;
  }

  private void loadAsync(long key, Consumer<List<Pair<ModuleEntry, Image>>> callback) {
    CompletableFuture<List<ModuleEntry>> future = this.parent.getFuture(key ^ 0x73538f3635bL);
    // A future not done within 5000 ms, or one that fails, is replaced by an empty list. Icons
    // load on the application pool because loadIcon may read from a URL, and the callback then
    // runs on the event thread, where Swing components may be changed.
    future.orTimeout(5000L, TimeUnit.MILLISECONDS).exceptionally(e -> Collections.emptyList()).thenApplyAsync(
      list -> ContainerUtil.map(list, e -> new Pair<>(e, loadIcon(e, 56491359549490L ^ 0x6ef72a657e08L))),
      AppExecutorUtil.getAppExecutorService()).thenAcceptAsync(callback, EdtExecutorService.getInstance());
  }

  @Nullable
  private static Image loadIcon(ModuleEntry module, long key) {
    long darkKey = key ^ 0x1926d9dcd96L;
    // Under Darcula the dark logo URL is used, otherwise the light one; each call derives its key
    // in a different way.
    String pathStringEntry = UIUtil.isUnderDarcula()
                             ? module.getDarkLogoUrl((char) (darkKey >>> 48), (int) (darkKey << 16 >>> 32), (char) (darkKey << 48 >>> 48))
                             : module.getLightLogoUrl(key ^ 0x43b54366a0a0L);
    // The original value is kept because pathStringEntry may be replaced below, and the warning
    // message needs the value actually tried.
    String logoUrlString = pathStringEntry;

    try {
      // A marker value stands for an icon whose SVG text is built in.
      if (pathStringEntry.equals(decode(1056030990 - 15382, 1056030990 + 2964, (int) key))) {
        // For the marker, the SVG text from the table is read as UTF-8 bytes at scale 1.
        pathStringEntry = decode(1056030990 - 15381, 1056030990 + 11807, (int) key);
        return SVGLoader.load(new ByteArrayInputStream(pathStringEntry.getBytes(StandardCharsets.UTF_8)), 1.0F);
      } else {
        // Any other value must be a valid URL; a malformed one raises MalformedURLException, an
        // IOException, and is handled by the warning branch.
        URL url = new URL(logoUrlString);
        return SVGLoader.load(url, 1.0F);
      }
    } catch (IOException e) {
      LOG.warn(decode(1056030990 - 15380, 1056030990 - 8370, (int) key) + logoUrlString, e);
    } catch (Exception e) {
      LOG.error(decode(1056030990 - 15379, -1056030990 - -3997, (int) key), e);
    }
    return null;
  }

  private void onAction(long key, ModuleEntry module, ActionEvent e) {
    // The state is told about the module first, null for the location button, and the link event
    // is reported after that.
    this.state.openModule(key ^ 0x2a346afbcd73L, module);
    // The reported spec is a fixed table value for the location button and the module's URL for an
    // icon button.
    final String spec = module == null
                        ? decode(-2010875940 - 26154, 2010875940 - 1889, (int) key)
                        : module.getUrl(key ^ 0x5b8da55b1e10L);
    ConsentFlow.getInstance(key ^ 0x442e47bb271aL)
      .onLinkOpened(key ^ 0x42de7c7a205L, ConsentFlow.LINK_OPENED, ConsentFlow.SOURCE, spec, FusInputEvent.from(e));
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decode(1362603720 + 13610, -1362603720 - 10487, (int) key)));
    // The caption is centred within the separator line and uses the regular font.
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  private void showPopup(@NotNull @Nls String text, @NotNull JComponent anchorComponent) {
    JPanel content = new JPanel();
    content.add(new JLabel(text));
    content.setBackground(JBColor.background());
    // A gray one-pixel line border sets the popup off from the background colour.
    content.setBorder(JBUI.Borders.customLine(JBColor.gray));
    Popup popup = createPopup(anchorComponent, content);
    popup.show();
    // The alarm's parent is this panel, so a pending hide request is tied to this panel's
    // disposal; otherwise the popup hides after 3000 ms.
    Alarm alarm = new Alarm(this);
    alarm.addRequest(popup::hide, 3000);
  }

  private static Popup createPopup(JComponent anchorComponent, JComponent componentToShow) {
    Dimension preferredSize = componentToShow.getPreferredSize();
    // Centres the content above the anchor and 5 pixels higher than the anchor's top: anchor width
    // 200 with content 80 by 30 gives x 100 minus 40 = 60 and y minus 35.
    int x = anchorComponent.getSize().width / 2 - preferredSize.width / 2;
    int y = -preferredSize.height - 5;
    Point point = new Point(x, y);
    // The point is relative to the anchor, and PopupFactory needs screen coordinates.
    SwingUtilities.convertPointToScreen(point, anchorComponent);
    return PopupFactory.getSharedInstance().getPopup(anchorComponent, componentToShow, point.x, point.y);
  }

  // Splits length-prefixed segments out of the data and unmasks each of them.
  private static int unpackStrings(String data, int firstLength, int mask, String[] target, int count) {
    // position starts at minus 1 because the loop increments it before each read; each later
    // segment length is the character found right after the segment just read.
    int length = data.length();
    int segmentLength = firstLength;
    int position = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles through seven values by position in the segment, so the eighth character
        // reuses the first salt; each character is XORed with mask XOR salt.
        switch (index % 7) {
          case 0: salt = 34; break;
          case 1: salt = 112; break;
          case 2: salt = 18; break;
          case 3: salt = 11; break;
          case 4: salt = 69; break;
          case 5: salt = 48; break;
          default: salt = 118; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interned so equal entries share one instance; count advances once per segment and is
      // returned, which lets a second call append after the first.
      target[count++] = new String(chars).intern();
      position += segmentLength;
      // The data ends when the position after a segment reaches its length; otherwise the
      // character there gives the next segment length.
      if (position >= length) {
        return count;
      }
      segmentLength = data.charAt(position);
    }
  }

  // Decodes an entry of the packed string table once and caches the result.
  private static String decode(int index, int seed, int key) {
    // The slot comes from XOR of index, key and a constant, keeping only the low 16 bits; callers
    // pick index and key so the slot falls in the 39-entry table.
    int slot = (index ^ key ^ 0xffffc2d2) & 0xffff;
    // Each slot is computed at most once per cache entry; later calls return the cached string
    // even if they pass a different seed.
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = PACKED_STRINGS[slot].toCharArray();
      int shift;
      // The first character's low byte selects a value from 0 to 255 used as the starting offset
      // for both byte streams.
      switch (chars[0] & 0xff) {
        case 0: shift = 54; break;
        case 1: shift = 45; break;
        case 2: shift = 172; break;
        case 3: shift = 193; break;
        case 4: shift = 98; break;
        case 5: shift = 140; break;
        case 6: shift = 183; break;
        case 7: shift = 79; break;
        case 8: shift = 128; break;
        case 9: shift = 181; break;
        case 10: shift = 209; break;
        case 11: shift = 62; break;
        case 12: shift = 72; break;
        case 13: shift = 1; break;
        case 14: shift = 199; break;
        case 15: shift = 100; break;
        case 16: shift = 14; break;
        case 17: shift = 112; break;
        case 18: shift = 169; break;
        case 19: shift = 67; break;
        case 20: shift = 93; break;
        case 21: shift = 74; break;
        case 22: shift = 51; break;
        case 23: shift = 103; break;
        case 24: shift = 224; break;
        case 25: shift = 91; break;
        case 26: shift = 174; break;
        case 27: shift = 96; break;
        case 28: shift = 198; break;
        case 29: shift = 241; break;
        case 30: shift = 110; break;
        case 31: shift = 208; break;
        case 32: shift = 107; break;
        case 33: shift = 106; break;
        case 34: shift = 64; break;
        case 35: shift = 251; break;
        case 36: shift = 160; break;
        case 37: shift = 166; break;
        case 38: shift = 99; break;
        case 39: shift = 127; break;
        case 40: shift = 20; break;
        case 41: shift = 189; break;
        case 42: shift = 207; break;
        case 43: shift = 195; break;
        case 44: shift = 223; break;
        case 45: shift = 212; break;
        case 46: shift = 113; break;
        case 47: shift = 48; break;
        case 48: shift = 162; break;
        case 49: shift = 188; break;
        case 50: shift = 152; break;
        case 51: shift = 56; break;
        case 52: shift = 179; break;
        case 53: shift = 108; break;
        case 54: shift = 9; break;
        case 55: shift = 28; break;
        case 56: shift = 114; break;
        case 57: shift = 252; break;
        case 58: shift = 249; break;
        case 59: shift = 255; break;
        case 60: shift = 203; break;
        case 61: shift = 120; break;
        case 62: shift = 119; break;
        case 63: shift = 65; break;
        case 64: shift = 156; break;
        case 65: shift = 15; break;
        case 66: shift = 133; break;
        case 67: shift = 225; break;
        case 68: shift = 41; break;
        case 69: shift = 58; break;
        case 70: shift = 94; break;
        case 71: shift = 53; break;
        case 72: shift = 149; break;
        case 73: shift = 139; break;
        case 74: shift = 228; break;
        case 75: shift = 34; break;
        case 76: shift = 201; break;
        case 77: shift = 187; break;
        case 78: shift = 239; break;
        case 79: shift = 88; break;
        case 80: shift = 92; break;
        case 81: shift = 44; break;
        case 82: shift = 86; break;
        case 83: shift = 191; break;
        case 84: shift = 125; break;
        case 85: shift = 221; break;
        case 86: shift = 47; break;
        case 87: shift = 235; break;
        case 88: shift = 154; break;
        case 89: shift = 115; break;
        case 90: shift = 31; break;
        case 91: shift = 190; break;
        case 92: shift = 186; break;
        case 93: shift = 0; break;
        case 94: shift = 170; break;
        case 95: shift = 102; break;
        case 96: shift = 68; break;
        case 97: shift = 151; break;
        case 98: shift = 19; break;
        case 99: shift = 192; break;
        case 100: shift = 206; break;
        case 101: shift = 63; break;
        case 102: shift = 173; break;
        case 103: shift = 85; break;
        case 104: shift = 83; break;
        case 105: shift = 180; break;
        case 106: shift = 49; break;
        case 107: shift = 50; break;
        case 108: shift = 159; break;
        case 109: shift = 10; break;
        case 110: shift = 245; break;
        case 111: shift = 101; break;
        case 112: shift = 75; break;
        case 113: shift = 216; break;
        case 114: shift = 232; break;
        case 115: shift = 126; break;
        case 116: shift = 90; break;
        case 117: shift = 116; break;
        case 118: shift = 21; break;
        case 119: shift = 178; break;
        case 120: shift = 210; break;
        case 121: shift = 122; break;
        case 122: shift = 42; break;
        case 123: shift = 226; break;
        case 124: shift = 164; break;
        case 125: shift = 254; break;
        case 126: shift = 136; break;
        case 127: shift = 84; break;
        case 128: shift = 214; break;
        case 129: shift = 231; break;
        case 130: shift = 143; break;
        case 131: shift = 129; break;
        case 132: shift = 150; break;
        case 133: shift = 60; break;
        case 134: shift = 38; break;
        case 135: shift = 204; break;
        case 136: shift = 87; break;
        case 137: shift = 248; break;
        case 138: shift = 109; break;
        case 139: shift = 35; break;
        case 140: shift = 175; break;
        case 141: shift = 246; break;
        case 142: shift = 82; break;
        case 143: shift = 13; break;
        case 144: shift = 37; break;
        case 145: shift = 121; break;
        case 146: shift = 117; break;
        case 147: shift = 243; break;
        case 148: shift = 104; break;
        case 149: shift = 26; break;
        case 150: shift = 134; break;
        case 151: shift = 6; break;
        case 152: shift = 253; break;
        case 153: shift = 194; break;
        case 154: shift = 233; break;
        case 155: shift = 81; break;
        case 156: shift = 25; break;
        case 157: shift = 17; break;
        case 158: shift = 27; break;
        case 159: shift = 157; break;
        case 160: shift = 219; break;
        case 161: shift = 222; break;
        case 162: shift = 132; break;
        case 163: shift = 69; break;
        case 164: shift = 218; break;
        case 165: shift = 158; break;
        case 166: shift = 147; break;
        case 167: shift = 182; break;
        case 168: shift = 4; break;
        case 169: shift = 247; break;
        case 170: shift = 146; break;
        case 171: shift = 144; break;
        case 172: shift = 145; break;
        case 173: shift = 240; break;
        case 174: shift = 184; break;
        case 175: shift = 12; break;
        case 176: shift = 43; break;
        case 177: shift = 3; break;
        case 178: shift = 185; break;
        case 179: shift = 213; break;
        case 180: shift = 215; break;
        case 181: shift = 137; break;
        case 182: shift = 30; break;
        case 183: shift = 142; break;
        case 184: shift = 52; break;
        case 185: shift = 23; break;
        case 186: shift = 22; break;
        case 187: shift = 95; break;
        case 188: shift = 197; break;
        case 189: shift = 77; break;
        case 190: shift = 32; break;
        case 191: shift = 148; break;
        case 192: shift = 7; break;
        case 193: shift = 155; break;
        case 194: shift = 237; break;
        case 195: shift = 234; break;
        case 196: shift = 141; break;
        case 197: shift = 153; break;
        case 198: shift = 16; break;
        case 199: shift = 236; break;
        case 200: shift = 118; break;
        case 201: shift = 229; break;
        case 202: shift = 200; break;
        case 203: shift = 138; break;
        case 204: shift = 168; break;
        case 205: shift = 55; break;
        case 206: shift = 171; break;
        case 207: shift = 205; break;
        case 208: shift = 73; break;
        case 209: shift = 250; break;
        case 210: shift = 131; break;
        case 211: shift = 89; break;
        case 212: shift = 130; break;
        case 213: shift = 227; break;
        case 214: shift = 33; break;
        case 215: shift = 123; break;
        case 216: shift = 59; break;
        case 217: shift = 97; break;
        case 218: shift = 36; break;
        case 219: shift = 40; break;
        case 220: shift = 196; break;
        case 221: shift = 230; break;
        case 222: shift = 57; break;
        case 223: shift = 18; break;
        case 224: shift = 105; break;
        case 225: shift = 2; break;
        case 226: shift = 61; break;
        case 227: shift = 46; break;
        case 228: shift = 135; break;
        case 229: shift = 238; break;
        case 230: shift = 8; break;
        case 231: shift = 124; break;
        case 232: shift = 165; break;
        case 233: shift = 70; break;
        case 234: shift = 39; break;
        case 235: shift = 29; break;
        case 236: shift = 71; break;
        case 237: shift = 167; break;
        case 238: shift = 24; break;
        case 239: shift = 220; break;
        case 240: shift = 161; break;
        case 241: shift = 80; break;
        case 242: shift = 11; break;
        case 243: shift = 244; break;
        case 244: shift = 176; break;
        case 245: shift = 5; break;
        case 246: shift = 177; break;
        case 247: shift = 202; break;
        case 248: shift = 78; break;
        case 249: shift = 66; break;
        case 250: shift = 242; break;
        case 251: shift = 111; break;
        case 252: shift = 211; break;
        case 253: shift = 163; break;
        case 254: shift = 76; break;
        default: shift = 217; break;
      }
      // Two running bytes come from seed XOR key: even from bits 0 to 7 and odd from bits 8 to 15,
      // each minus shift and wrapped into 0 to 255. A low byte of 10 with shift 54 gives minus 44,
      // then 212.
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      // Characters at even positions use the even stream and odd positions the odd stream; after
      // each XOR the stream byte is rotated right by 3 within 8 bits and mixed with the output
      // character, so each output depends on all earlier ones of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // The result is interned and cached, so later lookups of this slot skip the work above.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }
}
