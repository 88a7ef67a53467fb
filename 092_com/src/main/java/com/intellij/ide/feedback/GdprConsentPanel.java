/*
 * Builds a Swing panel that moves the user between a consent page, a main page with links and a
 * row of option buttons, and a text-entry form, all held as cards in one CardLayout. The
 * constructor looks up the consent first; buildContent then stacks a header link, an optional
 * application icon, a title and the card panel. Listeners registered on the owning ActionContext
 * decide which card is shown, which links are visible, and when the title and icon switch to their
 * completed form. Every method receives a long key, or the byte/int/int triple that packs one, and
 * derives per-call keys by XOR with constants. Option buttons arrive asynchronously: options come
 * from the owner, icons load on the application pool, and components are added on the EDT.
 */
package com.intellij.ide.feedback;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.feedback.ui.FooterPanel;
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
import com.intellij.util.ui.UIUtil;
import com.jetbrains.xml.ConfigOption;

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

/**
 * As a Disposable, the panel's dispose closes the two page objects when they are live; the panel
 * is also the parent of the Alarm created in showTooltip.
 */
public final class GdprConsentPanel extends JPanel implements Disposable {
  /**
   * Assigned in the static block only after the string tables are built, so all static state is
   * ready before any instance exists.
   */
  private static final Logger LOG;

  private final ActionContext owner;

  /**
   * May be null or already disposed, so every use goes through isSecurityPage before close or
   * submit.
   */
  private ReflectiveDialog pageModel;
  /**
   * Guarded the same way as pageModel: the unsaved link's action and dispose close it only while
   * it is non-null and not disposed.
   */
  private PageState pageState;

  private final String title;
  private final Runnable onDone;

  /**
   * Stays null when the option is NO_CONSENT or no consent was found; createConsentPage and
   * acceptConsent both check for that case.
   */
  @Nullable
  private final ConsentPanel statusHolder;

  /**
   * Holds 39 encoded entries filled once in the static block; decrypt indexes it by slot.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Caches decoded values by the same slot as the encoded table; an entry stays null until decrypt
   * first asks for it, after which the interned result is reused.
   */
  private static final String[] DECRYPTED_STRINGS;

  static {
    // The string table is stored as two encoded blobs of length-prefixed chunks.
    String[] strings = new String[39];
    // The second call appends after the first chunk set by starting at the count the first call
    // returns, so the two blobs fill one contiguous table.
    int count = decodeChunks("", 13, 105, strings, 0);
    decodeChunks("", 6, 38, strings, count);
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[39];
    LOG = Logger.getInstance(GdprConsentPanel.class);
  }

  public GdprConsentPanel(byte keyHigh,
                          @NotNull ActionContext owner,
                          @NotNull Runnable onDone,
                          int keyMiddle,
                          int keyLow,
                          OptionInfo optionInfo,
                          @NotNull @NlsSafe String title) {
    // Packs the three parts into one long: the byte goes to bits 56–63, keyMiddle to bits 24–55
    // and the low 24 bits of keyLow to bits 0–23. For example, 1, 2 and 3 give 0x0100000002000003,
    // and the shifts used elsewhere split it back into 1, 2 and 3.
    long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    long consentKey = key ^ 0x21bcfecd0e33L;
    long panelKey = key ^ 0x55d76b0ef4ecL;
    long listenerKey = key ^ 0x113db05cf2baL;
    long contentKey = key ^ 0x67cdc44e409fL;
    this.title = title;
    this.owner = owner;
    this.onDone = onDone;
    // The consent is resolved before buildContent runs, because createConsentPage reads
    // statusHolder while it builds the consent card.
    Consent consent = optionInfo == OptionInfo.NO_CONSENT ? null : ConsentPanel.findConsent(consentKey);
    statusHolder = consent != null ? new ConsentPanel(consent, panelKey) : null;
    // This listener is registered before the content is built, and the DisposeListener afterwards,
    // so the owner receives them in that order along with the listeners buildContent adds in
    // between.
    this.owner.addListener(listenerKey, new EventTarget(this));

    // Splits contentKey into its byte, middle int and low 24 bits, which buildContent reassembles
    // into the same long.
    buildContent((byte) (contentKey >>> 56), (int) (contentKey << 8 >>> 32), (int) (contentKey << 40 >>> 40),
                 optionInfo);
    setBackground(JBColor.background());
    owner.addListener(listenerKey, new DisposeListener(this));
  }

  /**
   * Lays out a single GridBag column, with one row each for the header link box, the optional
   * icon, the title and the card panel. The one GridBagConstraints object is reused, so every
   * field a row changes stays in effect for the rows below it unless reset.
   */
  private void buildContent(byte mode, int horizontalAlignment, int level, OptionInfo optionInfo) {
    long key = (long) mode << 56 | (long) horizontalAlignment << 32 >>> 8 | (long) level << 40 >>> 40;
    long headerKey = key ^ 0x6d733859d681L;
    long captionKey = key ^ 0x1a8290b44448L;
    long stateKey = key ^ 0x3a9729cb558eL;
    long mainKey = key ^ 0x10c2fda2d6L;
    long consentKey = key ^ 0x181467396bdbL;
    long formKey = key ^ 0x1d3d3560adf4L;
    long cardKey = key ^ 0x1e39608945c4L;
    long listenerKey = key ^ 0x76f07412b225L;
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.CENTER;
    // weightx 1.0 stays for every row, so each component is centred across the full panel width.
    c.weightx = 1.0;
    c.insets = JBInsets.emptyInsets();

    // Only the header box fills horizontally; fill is reset to NONE right after so the icon and
    // title keep their preferred size.
    c.fill = GridBagConstraints.HORIZONTAL;
    add(createLinkBox(headerKey), c);

    c.fill = GridBagConstraints.NONE;
    Icon defaultIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon successIcon = AllIcons.General.SuccessLogin;
    JLabel iconLabel = new JLabel();

    // The icon row exists only when an application icon loaded. If none did, iconLabel is never
    // added, and the state listener's setIcon calls have no visible effect.
    if (defaultIcon != null) {
      c.gridy++;
      c.insets = JBUI.insetsBottom(24);
      iconLabel.setIcon(defaultIcon);
      add(iconLabel, c);
    }

    c.gridy++;
    // Resets the 24-pixel bottom gap used by the icon row, so the title and later rows start with
    // no insets.
    c.insets = JBInsets.emptyInsets();
    String selectedOption = optionInfo.getTitle((byte) (captionKey >>> 56), (int) (captionKey << 8 >>> 32),
                                                (int) (captionKey << 40 >>> 40), title);

    JLabel contentTitle = new JLabel(selectedOption);
    contentTitle.setFont(JBFont.h1());
    add(contentTitle, c);

    // On every state change the icon and title are recomputed. COMPLETED shows the success icon
    // and a bundle message formatted with title, and any other state restores the default icon and
    // the option caption.
    owner.addStateListener((byte) (stateKey >>> 56), (int) (stateKey << 8 >>> 32), (int) (stateKey << 40 >>> 40),
                           (EventSink) state -> {
      long lambdaKey = 2040026159328L;
      iconLabel.setIcon(state == CardKind.COMPLETED ? successIcon : defaultIcon);
      String text = state == CardKind.COMPLETED
                    ? IdeBundle.message(decrypt(-83360520 - -(char) -23599, 83360520 - (char) -22775, (int) lambdaKey),
                                        title)
                    : selectedOption;
      contentTitle.setText(text);
    });

    JComponent contactUsPanel = createFooterPanel(mainKey);
    JComponent vendorContactPanel = createConsentPage((byte) (consentKey >>> 56), (int) (consentKey << 8 >>> 32),
                                                      (int) (consentKey << 40 >>> 40));
    JComponent securityForm = createForm((byte) (formKey >>> 56), (int) (formKey << 8 >>> 32),
                                         (int) (formKey << 40 >>> 40));

    // Three cards share mainPanel: MAIN holds the footer links, CONSENT holds the consent page,
    // and the third, named from the string table, holds the text form. optionInfo.getCardName
    // picks the one shown first.
    CardLayout layout = new CardLayout();
    JPanel mainPanel = new JPanel(layout);
    mainPanel.setOpaque(false);
    mainPanel.add(CardKind.MAIN.name(), contactUsPanel);
    mainPanel.add(CardKind.CONSENT.name(), vendorContactPanel);
    mainPanel.add(decrypt(-1175042550 + -(char) -20298, -1175042550 - 29139, (int) key), securityForm);

    layout.show(mainPanel, optionInfo.getCardName(cardKey, owner));

    // A single-page option only gets a Prompt listener. Otherwise PageControl receives the layout
    // and mainPanel so it can switch cards, and it is registered both as a listener and as a state
    // listener.
    if (optionInfo == OptionInfo.SINGLE_PAGE) {
      owner.addListener(listenerKey, new Prompt(this));
    }
    else {
      PageControl pageControl = new PageControl(this, layout, mainPanel);
      owner.addListener(listenerKey, pageControl);
      owner.addStateListener((byte) (stateKey >>> 56), (int) (stateKey << 8 >>> 32), (int) (stateKey << 40 >>> 40),
                             pageControl);
    }

    // The card panel is the last row and the only one with weighty 1.0, so it takes all leftover
    // vertical space.
    c.gridy++;
    c.fill = GridBagConstraints.BOTH;
    c.weighty = 1.0;
    add(mainPanel, c);
  }

  /**
   * Returns a 75-pixel-high box whose width of 0 leaves the width to the parent's horizontal fill.
   * It holds a single link that starts hidden, and LinkVisibilityUpdater decides when it is shown.
   */
  private JComponent createLinkBox(long key) {
    long listenerKey = key ^ 0x1b834c4b64a4L;
    var box = JBBox.createHorizontalBox();
    box.setMinimumSize(new Dimension(0, 75));
    box.setPreferredSize(new Dimension(0, 75));
    box.setOpaque(false);
    var link = new ActionLink(IdeBundle.message(decrypt(-2119401900 - 14976, 2119401900 + 3406, (int) key)), __ -> {
      long lambdaKey = 49619375816112L;
      long checkKey = lambdaKey ^ 0x73e58071f4c0L;
      long closeKey = lambdaKey ^ 0x1f2d8d755db7L;
      // Clicking closes pageModel only while it exists and is not disposed; otherwise the click
      // does nothing.
      if (isSecurityPage(pageModel, (byte) (checkKey >>> 56), (int) (checkKey << 8 >>> 32),
                         (int) (checkKey << 40 >>> 40))) {
        pageModel.close((byte) (closeKey >>> 56), (int) (closeKey << 8 >>> 32), (int) (closeKey << 40 >>> 40));
      }
    });
    link.setVisible(false);

    link.setBorder(JBUI.Borders.empty(12));
    link.setAlignmentX(LEFT_ALIGNMENT);
    link.setAlignmentY(TOP_ALIGNMENT);

    owner.addListener(listenerKey, new LinkVisibilityUpdater(this, link));
    box.add(link);
    return box;
  }

  /**
   * Builds the consent card from top to bottom: the consent panel, or a 40-pixel strut so the
   * button keeps its position, then the accept button, then a glue row with weighty 1.0 that
   * pushes the footer to the bottom-left corner.
   */
  private JComponent createConsentPage(byte mode, int horizontalAlignment, int level) {
    long key = (long) mode << 56 | (long) horizontalAlignment << 32 >>> 8 | (long) level << 40 >>> 40;
    long buttonKey = key ^ 0x7cf07094c0d5L;
    long footerKey = key ^ 0x4ce760295dc8L;
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.CENTER;
    c.weightx = 1.0;
    c.insets = JBUI.insetsTop(22);
    if (statusHolder != null) {
      panel.add(statusHolder, c);
    }
    else {
      panel.add(Box.createVerticalStrut(40), c);
    }

    c.gridy++;
    c.insets = JBUI.insetsTop(26);
    JButton acceptButton = PanelUtils.createButton(
      buttonKey,
      IdeBundle.message(decrypt(-557047500 - -(char) -8871, 557047500 - 29281, (int) key)),
      event -> {
        long lambdaKey = 63674453540842L;
        acceptConsent(lambdaKey ^ 0x22c688f5688aL);
      });
    // Preferred and minimum sizes are both fixed at 121×38 scaled pixels, so the GridBag never
    // shrinks the button below that.
    acceptButton.setPreferredSize(new JBDimension(121, 38));
    acceptButton.setMinimumSize(new JBDimension(121, 38));
    panel.add(acceptButton, c);

    c.gridy++;
    c.weighty = 1.0;
    c.insets = JBInsets.emptyInsets();
    panel.add(Box.createGlue(), c);

    c.gridy++;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = JBUI.insets(0, 20, 20, 0);
    FooterPanel footer = new FooterPanel(footerKey, owner);
    footer.setOpaque(false);
    panel.add(footer, c);
    return panel;
  }

  /**
   * When there is a consent it is applied before onDone runs, so whatever onDone triggers already
   * sees the applied consent. With no consent only onDone runs.
   */
  void acceptConsent(long key) {
    long applyKey = key ^ 0x43f9c07b04dbL;
    if (statusHolder != null) {
      statusHolder.apply(applyKey);
    }
    onDone.run();
  }

  /**
   * Builds the form card with a read-only message pane that handles hyperlinks, a text field with
   * placeholder text, and a submit button. The pane, field and button are all handed to
   * InputResultListener, so the owner's events can update the message and the controls together.
   */
  private JComponent createForm(byte mode, int horizontalAlignment, int level) {
    long key = (long) mode << 56 | (long) horizontalAlignment << 32 >>> 8 | (long) level << 40 >>> 40;
    long buttonKey = key ^ 0x79d922cd06faL;
    long listenerKey = key ^ 0x6bcd41721fd1L;
    JPanel form = new JPanel(new GridBagLayout());
    form.setOpaque(false);

    var bag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.BOTH)
      .setDefaultWeightX(1.0)
      .setDefaultInsets(JBInsets.emptyInsets());

    JEditorPane resultMessage = new JEditorPane();
    resultMessage.setEditable(false);
    // The content type comes from the string table, and the hyperlink listener added next only
    // receives link events from content the pane renders as links.
    resultMessage.setContentType(decrypt(-1936428180 - -(char) -15049, -1936297110 + -(char) -1416, (int) key));
    resultMessage.setOpaque(false);
    resultMessage.addHyperlinkListener(new EventBuilder(this, resultMessage));
    resultMessage.setAlignmentX(CENTER_ALIGNMENT);

    var customMessage = new JBTextField();
    PanelUtils.configureTextField(customMessage);
    customMessage.setAlignmentX(CENTER_ALIGNMENT);
    customMessage.getEmptyText()
      .setText(IdeBundle.message(decrypt(-1936428180 - -(char) -15048, 1936428180 - (char) -241, (int) key)));
    customMessage.setOpaque(false);
    // The field has both a key listener and a document listener; key events and text changes,
    // including pastes, reach separate handlers.
    customMessage.addKeyListener(new EventSlot(this, customMessage));

    customMessage.getDocument().addDocumentListener(new FieldDocumentListener(this, customMessage));

    JButton submitButton = PanelUtils.createButton(
      buttonKey,
      IdeBundle.message(decrypt(-1936428180 - -(char) -15047, -1936428180 - -(char) -23262, (int) key)),
      event -> {
        long lambdaKey = 47241324774304L;
        saveText(lambdaKey ^ 0x3bb3d36fa149L, customMessage);
      });
    submitButton.setPreferredSize(new JBDimension(121, 38));
    submitButton.setMinimumSize(new JBDimension(121, 38));

    owner.addListener(listenerKey, new InputResultListener(this,
                                                           resultMessage,
                                                           customMessage,
                                                           submitButton));

    owner.addListener(listenerKey, new EventSource(this, customMessage));

    // Large side insets of 120 and 150 pixels narrow the message and the field inside the centred
    // column. The submit row turns fill off and sets weightx 0, so the button keeps its 121×38
    // size.
    form.add(resultMessage, bag.nextLine().next().insets(20, 120, 0, 120));
    form.add(customMessage, bag.nextLine().next().insets(22, 150, 0, 150));
    form.add(submitButton, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
    form.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));

    return form;
  }

  /**
   * Submits the trimmed field text, so "  hi  " is sent as "hi", and then starts the JobRunner. If
   * pageModel is null or disposed, it marks the field through putProperties with a bundle message
   * and returns without submitting or starting the runner.
   */
  private void saveText(long key, JTextComponent component) {
    long checkKey = key ^ 0x4f81803b6b99L;
    long errorKey = key ^ 0xb4535bcf0e7L;
    long submitKey = key ^ 0x25c444753dacL;
    long runnerKey = key ^ 0x316c4e34d5abL;
    long startKey = key ^ 0x5736f3e3f621L;
    if (!isSecurityPage(pageModel, (byte) (checkKey >>> 56), (int) (checkKey << 8 >>> 32),
                        (int) (checkKey << 40 >>> 40))) {
      putProperties(component, (byte) (errorKey >>> 56),
                    IdeBundle.message(decrypt(-384952590 - 1044, 384952590 - 17298, (int) key)),
                    (int) (errorKey << 8 >>> 32), (int) (errorKey << 40 >>> 40));
      return;
    }
    pageModel.submit(component.getText().trim(), submitKey);
    var jobRunner = JobRunner.getInstance(runnerKey);
    jobRunner.start(startKey);
  }

  /**
   * Sets client properties on the component from the packed key. With a non-null text, the first
   * property gets a fixed value from the table and the second gets the text; with null, both are
   * cleared to null.
   */
  private static void putProperties(JComponent component,
                                    byte mode,
                                    @Nls @Nullable String text,
                                    int horizontalAlignment,
                                    int level) {
    long key = (long) mode << 56 | (long) horizontalAlignment << 32 >>> 8 | (long) level << 40 >>> 40;
    component.putClientProperty(decrypt(-592305330 - -(char) -16662, 592305330 - (char) -9099, (int) key),
                                text != null
                                ? decrypt(-592305330 - -(char) -16663, 592305330 - (char) -15159, (int) key)
                                : null);
    component.putClientProperty(decrypt(-592305330 - -(char) -16664, -592305330 - -(char) -16163, (int) key), text);
  }

  /**
   * Lays out a three-column GridBag in which columns 0 and 2 have weight 1.0 and hold horizontal
   * glue, which centres column 1. The rows below use coverLine(3) to span all three columns, and a
   * vertical glue row pushes the last link down to the bottom.
   */
  private JComponent createFooterPanel(long key) {
    long linksKey = key ^ 0x4f65ca03332aL;
    long listenerKey = key ^ 0x76e0b6ef10f3L;
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    var bag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.NONE)
      .setDefaultWeightX(0, 1.0)
      .setDefaultWeightX(1, 0.0)
      .setDefaultWeightX(2, 1.0)
      .setDefaultWeightY(0.0);

    JComponent creditsPanel = renderForm((byte) (linksKey >>> 56), (int) (linksKey << 8 >>> 32),
                                         (int) (linksKey << 40 >>> 40));

    JLabel startingUp = new JLabel(IdeBundle.message(
      decrypt(2064090360 + (char) -19824, -2064090360 + -(char) -2230, (int) key)));
    startingUp.setForeground(PanelUtils.HINT_FOREGROUND);

    ActionLink currentIcon = new ActionLink(IdeBundle.message(
      decrypt(2064090360 + (char) -19823, 2064090360 + (char) -8276, (int) key)), (e) -> {
      // The report URL is resolved and opened on the application executor rather than the EDT. An
      // IOException from getReportUrl is logged and no browser opens.
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      executor.execute(() -> {
        long lambdaKey = 130099511538220L;
        long urlKey = lambdaKey ^ 0x6267a32de4d7L;
        try {
          BrowserUtil.browse(PanelUtils.getReportUrl(urlKey));
        }
        catch (IOException e1) {
          LOG.error(decrypt(657184980 - 5834, -657184980 - 7128, (int) lambdaKey), e1);
        }
      });
    });

    ActionLink savedState = new ActionLink(IdeBundle.message(
      decrypt(2064090360 + (char) -19818, 2064090360 + (char) -28765, (int) key)), e -> {
      BrowserUtil.browse(decrypt(1450682760 - (char) -31570, 1450682760 - 20980, (int) 77482660680957L));
    });

    JLabel forCache = new JLabel(IdeBundle.message(
      decrypt(2064090360 + (char) -19817, 2064090360 + (char) -11546, (int) key)),
                                 AnimatedIcon.Default.INSTANCE,
                                 SwingConstants.LEADING);
    ActionLink unsaved = new ActionLink(IdeBundle.message(
      decrypt(2064090360 + (char) -19820, 2064090360 + (char) -26463, (int) key)), e -> {
      long lambdaKey = 55908776769139L;
      long checkKey = lambdaKey ^ 0x6c1c2ff27f03L;
      long closeKey = lambdaKey ^ 0xd422f6d674L;
      long runnerKey = lambdaKey ^ 0x12f1e1fdc131L;
      long startKey = lambdaKey ^ 0x31749c4ad9aL;
      long restartKey = lambdaKey ^ 0x6495af0f196bL;
      // This link closes pageState when it is live, then starts the JobRunner, and finally asks
      // the owner to restart with true and a null argument.
      if (isSecurityPage(pageState, (byte) (checkKey >>> 56), (int) (checkKey << 8 >>> 32),
                         (int) (checkKey << 40 >>> 40))) {
        pageState.close((byte) (closeKey >>> 56), (int) (closeKey << 8 >>> 32), (int) (closeKey << 40 >>> 40));
      }
      var jobRunner = JobRunner.getInstance(runnerKey);
      jobRunner.start(startKey);
      owner.restart(true, null, restartKey);
    });

    var greetingsPanel = JBBox.createHorizontalBox();
    greetingsPanel.add(forCache);
    greetingsPanel.add(Box.createHorizontalStrut(5));
    greetingsPanel.add(unsaved);
    // The spinner-and-link row starts hidden, and ButtonVisibilityUpdater, registered just below,
    // controls when it appears.
    greetingsPanel.setVisible(false);
    owner.addListener(listenerKey, new ButtonVisibilityUpdater(this, greetingsPanel));

    var thanksForParticipation = JBBox.createHorizontalBox();
    thanksForParticipation.add(startingUp);
    thanksForParticipation.add(Box.createHorizontalStrut(5));
    thanksForParticipation.add(currentIcon);
    thanksForParticipation.setBorder(JBUI.Borders.empty());

    panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
    panel.add(creditsPanel, bag.next().insets(JBUI.insetsTop(32)));
    panel.add(Box.createHorizontalGlue(), bag.next());

    // Rows below the centred credits panel span all three columns and are spaced by top insets of
    // 22 and 25 pixels. The final link gets a 16-pixel bottom gap.
    panel.add(thanksForParticipation, bag.nextLine().next().coverLine(3).insetTop(22));
    panel.add(greetingsPanel, bag.nextLine().next().coverLine(3).insetTop(25));
    panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
    panel.add(savedState, bag.nextLine().next().coverLine(3).insetBottom(16));

    return panel;
  }

  /**
   * Returns true only for a non-null component that reports not disposed; callers use it as the
   * guard before close or submit.
   */
  private static boolean isSecurityPage(Component2 s, byte mode, int horizontalAlignment, int level) {
    long key = (long) mode << 56 | (long) horizontalAlignment << 32 >>> 8 | (long) level << 40 >>> 40;
    long disposedKey = key ^ 0x4cd84ed521f3L;
    return s != null && !s.isDisposed(disposedKey);
  }

  /**
   * Returns a panel whose first row is a wide 230×38 button that logs a click with a null option.
   * Once options load, a centred separator title and a row of icon buttons are appended below it.
   */
  @NotNull
  private JComponent renderForm(byte mode, int horizontalAlignment, int level) {
    long key = (long) mode << 56 | (long) horizontalAlignment << 32 >>> 8 | (long) level << 40 >>> 40;
    long buttonKey = key ^ 0x2b911f533af2L;
    long loadKey = key ^ 0x5ca57bfe7949L;
    JPanel form = new JPanel(new GridBagLayout());
    form.setOpaque(false);
    form.setBorder(JBUI.Borders.empty());

    var bag = new GridBag()
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
      .setDefaultPaddingX(0)
      .setDefaultInsets(JBUI.emptyInsets());
    JButton formTopLayer = PanelUtils.createButton(
      buttonKey,
      IdeBundle.message(decrypt(-1324724490 - -(char) -19023, -1324724490 - -(char) -4578, (int) key)),
      (ActionEvent event) -> {
        long clickKey = 120399332658395L ^ 0x3f6b491e5fc1L;
        logItemClick((byte) (clickKey >>> 56), null, event, (int) (clickKey << 8 >>> 32),
                     (int) (clickKey << 40 >>> 40));
      });
    formTopLayer.setPreferredSize(new JBDimension(230, 38));
    formTopLayer.setMinimumSize(new JBDimension(230, 38));
    form.add(formTopLayer, bag.nextLine().next());

    loadAsync(list -> {
      long lambdaKey = 20359707918344L;
      long titleKey = lambdaKey ^ 0x35d1a0efb908L;
      long boxKey = lambdaKey ^ 0x4ecf2687b46eL;
      // An empty list, which includes the timeout and failure cases from loadAsync, adds nothing,
      // so the panel keeps only its top button.
      if (list.isEmpty()) {
        return;
      }

      var titlePanel = createH2(titleKey);
      form.add(titlePanel, bag.nextLine().next().insets(5, 0, 5, 0));

      var buttonsLine = createBox(boxKey);
      list.forEach(pair -> {
        long itemKey = 1628850779552L ^ 0x471a849ef308L;
        // Glue goes between buttons and never before the first one, so n buttons are separated by
        // n−1 glues; for three options the row is button, glue, button, glue, button.
        if (buttonsLine.getComponentCount() > 0) {
          buttonsLine.add(Box.createHorizontalGlue());
        }
        buttonsLine.add(createItemButton(pair.first, pair.second, itemKey));
      });
      form.add(buttonsLine, bag.nextLine().next());
      // These rows are added after the panel has already been laid out, so revalidate is needed to
      // make the new components take space.
      revalidate();
    }, loadKey);

    return form;
  }

  @NotNull
  private static JBBox createBox(long key) {
    return new SpacerBox(0);
  }

  /**
   * The option title becomes the button's accessible name, because the button shows only an icon.
   * A null image falls back to the warning notification icon, and the width is forced to 30 while
   * the preferred height is kept.
   */
  private JComponent createItemButton(ConfigOption option, Image icon, long key) {
    long titleKey = key ^ 0x2bc294eb69caL;
    JButton button = new IconButton(this);
    button.getAccessibleContext().setAccessibleName(option.getTitle(titleKey));
    button.setIcon(icon != null ? new ImageIcon(icon) : AllIcons.General.NotificationWarning);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    button.setContentAreaFilled(false);
    button.addActionListener((ActionEvent event) -> {
      long clickKey = 135221415432137L ^ 0x28105e04dcd3L;
      logItemClick((byte) (clickKey >>> 56), option, event, (int) (clickKey << 8 >>> 32),
                   (int) (clickKey << 40 >>> 40));
    });
    Dimension size = button.getPreferredSize();
    size.width = 30;
    button.setPreferredSize(size);
    return button;
  }

  /**
   * Loads options from the owner, waits at most 5000 ms, and turns any failure, timeout included,
   * into an empty list. Icons then load on the application executor, and the consumer runs on the
   * EDT so it can change Swing components. exceptionally must come after orTimeout to catch the
   * TimeoutException it raises.
   */
  private void loadAsync(Consumer<? super List<Pair<ConfigOption, Image>>> consumer, long key) {
    long loadKey = key ^ 0x418f1d19cdb9L;
    owner.loadOptions(loadKey)
      .orTimeout(5000L, TimeUnit.MILLISECONDS)
      .exceptionally((e) -> Collections.emptyList())
      .thenApplyAsync(l -> ContainerUtil.map(l, (option) -> new Pair<>(option, loadIcon(46427187910882L ^ 0x6574b0f536fdL, option))),
                      AppExecutorUtil.getAppExecutorService())
      .thenAcceptAsync(consumer, EdtExecutorService.getInstance());
  }

  /**
   * Picks the dark or light URL from the current theme. One specific URL from the table is served
   * from inline SVG text instead of a download; any other URL is fetched. An IOException is logged
   * as a warning with the URL, any other exception as an error, and both cases return null.
   */
  private static Image loadIcon(long key, ConfigOption option) {
    long darkKey = key ^ 0x2cb3b6ffb438L;
    long lightKey = key ^ 0x5a3172722327L;
    String url = UIUtil.isUnderDarcula()
                 ? option.getDarkUrl((byte) (darkKey >>> 56), (int) (darkKey << 8 >>> 32), (int) (darkKey << 40 >>> 40))
                 : option.getUrl(lightKey);
    try {
      if (url.equals(decrypt(486400770 + 31548, 486400770 + 27232, (int) key))) {
        String svg = decrypt(486400770 + 31549, 486400770 + 18693, (int) key);
        return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      return SVGLoader.load(new URL(url), 1.0F);
    }
    catch (IOException ex) {
      LOG.warn(decrypt(486400770 + 31546, 486400770 + 12713, (int) key) + url, ex);
    }
    catch (Exception ex) {
      LOG.error(decrypt(486400770 + 31547, -486400770 - 26873, (int) key), ex);
    }
    return null;
  }

  /**
   * The owner is told about the click before the usage event is logged. A null option, from the
   * top button, logs a fixed id from the table; any other option logs its own analytics id,
   * together with input data taken from the ActionEvent.
   */
  private void logItemClick(byte mode, ConfigOption option, ActionEvent event, int horizontalAlignment, int level) {
    long key = (long) mode << 56 | (long) horizontalAlignment << 32 >>> 8 | (long) level << 40 >>> 40;
    long clickKey = key ^ 0x65634061a11fL;
    long idKey = key ^ 0x7ad1fafe577dL;
    long senderKey = key ^ 0x72c34950a458L;
    long eventKey = key ^ 0x6c068ee4cf05L;
    owner.onOptionClicked(option, clickKey);
    String fusEvent = option == null
                      ? decrypt(-295038570 - -20905, 295038570 - 381, (int) key)
                      : option.getAnalyticsId(idKey);
    var feedbackSender = FeedbackSender.getInstance(senderKey);
    var data = FusInputEvent.from(event);
    feedbackSender.log(FeedbackSender.GROUP, FeedbackSender.OPTION_CLICKED, eventKey, fusEvent, data);
  }

  @NotNull
  private static JComponent createH2(long key) {
    // A separator with a centred caption in regular font serves as the heading above the option
    // buttons.
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decrypt(-37223880 + -(char) -18156, 37223880 + (char) -20877, (int) key)));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  /**
   * Shows the text in a bordered popup above the component and hides it after 3000 ms. The Alarm
   * is parented to this panel, so it is released when the panel is disposed.
   */
  private void showTooltip(@NotNull @Nls String text, @NotNull JComponent component, long key) {
    JPanel panel = new JPanel();
    panel.add(new JLabel(
      /* text = */ text));
    panel.setBackground(JBColor.background());
    panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
    Popup popup = createPopup(component, panel);
    popup.show();
    Alarm alarm = new Alarm(this);
    alarm.addRequest(popup::hide, 3000);
  }

  /**
   * Centres the popup horizontally over the component and places its bottom 5 pixels above the
   * component's top edge. For a component 200 wide and a 80×30 panel, the point is (60, -35)
   * before conversion to screen coordinates.
   */
  private static Popup createPopup(JComponent component, JComponent panel) {
    Dimension dimension = panel.getPreferredSize();
    int x = (component.getSize().width / 2) - dimension.width / 2;
    int y = -dimension.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, component);
    return PopupFactory.getSharedInstance().getPopup(component, panel, point.x, point.y);
  }

  @Override
  public void dispose() {
    long key = 123307106551617L;
    long checkKey = key ^ 0x2ee0c57dce31L;
    long closeKey = key ^ 0x4228c8796746L;
    // pageState is closed before pageModel; each is closed only when it is non-null and not
    // disposed, so calling dispose again skips anything already closed.
    if (isSecurityPage(pageState, (byte) (checkKey >>> 56), (int) (checkKey << 8 >>> 32),
                       (int) (checkKey << 40 >>> 40))) {
      pageState.close((byte) (closeKey >>> 56), (int) (closeKey << 8 >>> 32), (int) (closeKey << 40 >>> 40));
    }
    if (isSecurityPage(pageModel, (byte) (checkKey >>> 56), (int) (checkKey << 8 >>> 32),
                       (int) (checkKey << 40 >>> 40))) {
      pageModel.close((byte) (closeKey >>> 56), (int) (closeKey << 8 >>> 32), (int) (closeKey << 40 >>> 40));
    }
  }

  // Splits an encoded blob into chunks; each chunk after the first is preceded by its length.
  private static int decodeChunks(String data, int firstLength, int xorKey, String[] target, int start) {
    int count = start;
    int length = firstLength;
    int pos = -1;
    while (true) {
      // pos starts at -1 and is incremented first, so the first chunk begins at 0. Each later
      // increment skips the length character that precedes the next chunk.
      pos++;
      char[] chars = data.substring(pos, pos + length).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        // The XOR mask cycles through seven values by position within the chunk, combined with the
        // per-call xorKey.
        int mask = switch (j % 7) {
          case 0 -> 65;
          case 1 -> 5;
          case 2 -> 33;
          case 3 -> 12;
          case 4 -> 78;
          case 5 -> 16;
          default -> 114;
        };
        chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
      }
      // Each decoded chunk is interned and written to consecutive slots; the returned count tells
      // the next call where to continue.
      target[count++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return count;
      }
      length = data.charAt(pos);
    }
  }

  // Decodes a string from the table on first use and caches the result.
  private static String decrypt(int index, int seedPart, int key) {
    // Only the low 16 bits of the combined value select the slot, and the table has just 39
    // entries, so callers' index and key arguments must combine to a value between 0 and 38.
    int slot = (index ^ key ^ 0x7031) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      // The first character's low byte selects a starting offset from a fixed 256-entry table; any
      // value not listed falls to the default.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 99; case 1 -> 161; case 2 -> 158; case 3 -> 30; case 4 -> 169; case 5 -> 122; case 6 -> 76; case 7 -> 69;
        case 8 -> 233; case 9 -> 128; case 10 -> 32; case 11 -> 78; case 12 -> 182; case 13 -> 18; case 14 -> 214; case 15 -> 230;
        case 16 -> 202; case 17 -> 154; case 18 -> 206; case 19 -> 59; case 20 -> 110; case 21 -> 133; case 22 -> 121; case 23 -> 222;
        case 24 -> 41; case 25 -> 17; case 26 -> 164; case 27 -> 88; case 28 -> 43; case 29 -> 244; case 30 -> 160; case 31 -> 119;
        case 32 -> 129; case 33 -> 95; case 34 -> 144; case 35 -> 105; case 36 -> 191; case 37 -> 10; case 38 -> 213; case 39 -> 111;
        case 40 -> 7; case 41 -> 241; case 42 -> 4; case 43 -> 136; case 44 -> 12; case 45 -> 102; case 46 -> 207; case 47 -> 46;
        case 48 -> 8; case 49 -> 204; case 50 -> 179; case 51 -> 251; case 52 -> 167; case 53 -> 149; case 54 -> 224; case 55 -> 210;
        case 56 -> 20; case 57 -> 71; case 58 -> 66; case 59 -> 74; case 60 -> 3; case 61 -> 199; case 62 -> 236; case 63 -> 246;
        case 64 -> 15; case 65 -> 84; case 66 -> 212; case 67 -> 146; case 68 -> 106; case 69 -> 138; case 70 -> 94; case 71 -> 117;
        case 72 -> 253; case 73 -> 231; case 74 -> 81; case 75 -> 250; case 76 -> 49; case 77 -> 171; case 78 -> 120; case 79 -> 83;
        case 80 -> 200; case 81 -> 82; case 82 -> 237; case 83 -> 208; case 84 -> 198; case 85 -> 184; case 86 -> 159; case 87 -> 0;
        case 88 -> 91; case 89 -> 240; case 90 -> 170; case 91 -> 107; case 92 -> 181; case 93 -> 190; case 94 -> 123; case 95 -> 92;
        case 96 -> 2; case 97 -> 108; case 98 -> 228; case 99 -> 93; case 100 -> 37; case 101 -> 178; case 102 -> 151; case 103 -> 61;
        case 104 -> 24; case 105 -> 248; case 106 -> 203; case 107 -> 174; case 108 -> 242; case 109 -> 50; case 110 -> 127; case 111 -> 185;
        case 112 -> 21; case 113 -> 19; case 114 -> 115; case 115 -> 57; case 116 -> 36; case 117 -> 216; case 118 -> 13; case 119 -> 186;
        case 120 -> 192; case 121 -> 96; case 122 -> 195; case 123 -> 162; case 124 -> 64; case 125 -> 139; case 126 -> 137; case 127 -> 48;
        case 128 -> 168; case 129 -> 147; case 130 -> 201; case 131 -> 6; case 132 -> 232; case 133 -> 155; case 134 -> 124; case 135 -> 22;
        case 136 -> 176; case 137 -> 205; case 138 -> 135; case 139 -> 97; case 140 -> 183; case 141 -> 11; case 142 -> 249; case 143 -> 63;
        case 144 -> 38; case 145 -> 175; case 146 -> 172; case 147 -> 245; case 148 -> 156; case 149 -> 234; case 150 -> 65; case 151 -> 113;
        case 152 -> 255; case 153 -> 134; case 154 -> 54; case 155 -> 73; case 156 -> 252; case 157 -> 132; case 158 -> 29; case 159 -> 72;
        case 160 -> 80; case 161 -> 143; case 162 -> 51; case 163 -> 9; case 164 -> 209; case 165 -> 47; case 166 -> 27; case 167 -> 40;
        case 168 -> 126; case 169 -> 79; case 170 -> 60; case 171 -> 225; case 172 -> 238; case 173 -> 86; case 174 -> 52; case 175 -> 194;
        case 176 -> 131; case 177 -> 197; case 178 -> 166; case 179 -> 5; case 180 -> 45; case 181 -> 114; case 182 -> 87; case 183 -> 77;
        case 184 -> 44; case 185 -> 109; case 186 -> 141; case 187 -> 235; case 188 -> 98; case 189 -> 89; case 190 -> 68; case 191 -> 56;
        case 192 -> 125; case 193 -> 100; case 194 -> 177; case 195 -> 16; case 196 -> 217; case 197 -> 153; case 198 -> 35; case 199 -> 150;
        case 200 -> 62; case 201 -> 25; case 202 -> 67; case 203 -> 31; case 204 -> 221; case 205 -> 226; case 206 -> 104; case 207 -> 55;
        case 208 -> 70; case 209 -> 53; case 210 -> 28; case 211 -> 223; case 212 -> 85; case 213 -> 14; case 214 -> 165; case 215 -> 239;
        case 216 -> 247; case 217 -> 112; case 218 -> 215; case 219 -> 26; case 220 -> 243; case 221 -> 145; case 222 -> 103; case 223 -> 42;
        case 224 -> 220; case 225 -> 211; case 226 -> 101; case 227 -> 1; case 228 -> 140; case 229 -> 39; case 230 -> 188; case 231 -> 196;
        case 232 -> 90; case 233 -> 75; case 234 -> 152; case 235 -> 180; case 236 -> 157; case 237 -> 58; case 238 -> 193; case 239 -> 148;
        case 240 -> 142; case 241 -> 33; case 242 -> 23; case 243 -> 189; case 244 -> 187; case 245 -> 116; case 246 -> 219; case 247 -> 218;
        case 248 -> 163; case 249 -> 118; case 250 -> 229; case 251 -> 254; case 252 -> 227; case 253 -> 130; case 254 -> 34;
        default -> 173;
      };
      // Two running bytes are seeded from seedPart XOR key: the low byte and the next byte, each
      // minus the offset and wrapped into 0–255. For example, 0x1234 with an offset of 0x40 gives
      // 0xF4 and 0xD2.
      int mixed = seedPart ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions use separate running bytes. After each character, its byte is
      // rotated right by 3 within 8 bits and XORed with the decoded character, so every character
      // depends on those before it at the same parity.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char) (chars[j] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[j]) & 0xff;
        }
      }
      // The decoded value is interned and cached, so later calls for the same slot return it
      // without decoding again.
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }
}
