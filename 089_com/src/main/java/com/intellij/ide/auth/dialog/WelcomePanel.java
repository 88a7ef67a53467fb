/*
 * Builds the sign-in welcome panel: a top link row, a product icon and caption, and a card panel
 * that switches between a request form, an error panel and an in-progress panel. The session
 * handler drives it through listeners registered in the constructor and the build methods, which
 * flip cards, swap icons and text, and toggle visibility as the connection state changes. User
 * actions go to the RemoteComponent in service (login, stopLogin, logClick) and to onDone through
 * runCallback. Item buttons for the in-progress card are awaited on the application pool and added
 * on the event thread. UI strings come from decode, which lazily unpacks entries of the tables
 * filled by the static initializer.
 */
package com.intellij.ide.auth.dialog;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.session.ComponentHandle;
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
import com.jetbrains.client.http.ConfigItem;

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

import com.intellij.ide.lifecycle.ProductCard;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements Disposable so its owner can release the session and cancel live work, and so
 * setCaption can parent its Alarm to this panel.
 */
public final class WelcomePanel extends JPanel implements Disposable {
  private static final Logger LOG;

  /**
   * Source of every state callback the panel reacts to, and disposed first in dispose.
   */
  private final SessionHandler session;
  /**
   * Shared application pool used for blocking work kept off the event thread: waiting for items
   * and opening the browser.
   */
  private final ExecutorService executor = AppExecutorUtil.getAppExecutorService();
  /**
   * Not assigned in this class; most uses check it first through isActive, but loadItems and
   * reportClick call it directly.
   */
  private RemoteComponent service;
  /**
   * Cancelled in dispose only while isActive reports it live.
   */
  private LoginTask state;
  private final String productCode;
  private final Runnable onDone;
  /**
   * Null when the callback is the Consented singleton or findConsent finds nothing; otherwise it
   * is shown above the next button and its callback runs before onDone.
   */
  private final @Nullable ConsentState consentState;

  /**
   * Filled once by the static initializer; DECODED_STRINGS caches the result of decode at the same
   * index.
   */
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  // XOR mask applied to the packed string chunks, cycled every 7 chars
  private static final int[] STRING_MASK = {12, 75, 125, 62, 50, 29, 96};

  // Substitution table indexed by the first char of an encoded string
  private static final int[] KEY_TABLE = {
    139, 56, 89, 148, 108, 253, 61, 202, 105, 210, 215, 72, 103, 169, 238, 191,
    75, 198, 187, 225, 113, 64, 125, 54, 22, 88, 132, 33, 200, 52, 159, 31,
    73, 145, 176, 82, 163, 120, 3, 143, 58, 55, 193, 250, 121, 1, 208, 128,
    29, 106, 230, 66, 59, 171, 44, 104, 2, 135, 85, 194, 134, 251, 254, 91,
    211, 231, 205, 203, 206, 249, 7, 4, 156, 84, 41, 224, 138, 36, 99, 226,
    141, 12, 21, 34, 127, 237, 167, 35, 221, 235, 40, 241, 207, 245, 32, 218,
    62, 93, 24, 157, 96, 201, 28, 196, 217, 146, 162, 175, 190, 13, 165, 177,
    116, 115, 50, 248, 18, 11, 150, 25, 63, 0, 247, 20, 8, 109, 74, 137,
    140, 110, 14, 153, 182, 199, 229, 227, 112, 47, 101, 130, 10, 252, 97, 152,
    123, 100, 158, 19, 184, 98, 16, 48, 186, 188, 51, 166, 17, 204, 77, 181,
    69, 236, 5, 118, 67, 23, 222, 107, 223, 122, 87, 124, 38, 126, 164, 161,
    27, 185, 114, 220, 216, 168, 179, 147, 57, 174, 81, 232, 86, 78, 160, 71,
    195, 212, 45, 43, 154, 142, 234, 133, 183, 214, 65, 26, 92, 197, 6, 242,
    144, 173, 170, 228, 192, 255, 53, 39, 178, 49, 240, 119, 129, 151, 60, 172,
    42, 9, 209, 76, 131, 219, 46, 37, 243, 102, 68, 95, 155, 233, 80, 149,
    94, 246, 244, 111, 30, 90, 136, 239, 213, 15, 180, 189, 117, 70, 83, 79
  };

  // Splits the two packed blobs into length-prefixed chunks and unmasks them
  static {
    // Both tables hold 38 entries, so an index valid in one is valid in the other.
    String[] strings = new String[38];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk length is fixed; each later length is read from the char right after the
    // previous chunk.
    int chunkLength = 13;
    int xorKey = 123;
    // Starts at -1 because each pass pre-increments to skip the length char: with length 13 the
    // first chunk is chars 0 to 12, the length char sits at 13, and the next chunk starts at 14.
    int offset = -1;
    boolean lastPart = false;
    while (true) {
      offset++;
      strings[count++] = unmask(packed.substring(offset, offset + chunkLength), xorKey);
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // When the first blob runs out, the loop switches once to the second blob with its own first
      // length and XOR key; lastPart ends the loop after that second pass.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = 6;
      xorKey = 84;
      offset = -1;
      lastPart = true;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[38];
    // LOG is a static final field with no initializer, so it must be assigned here.
    LOG = Logger.getInstance(WelcomePanel.class);
  }

  public WelcomePanel(
    long key,
    @NotNull SessionHandler session,
    @NotNull Runnable onDone,
    @NotNull @NlsSafe ConsentCallback consentCallback,
    @NotNull @NlsSafe String productCode
  ) {
    this.productCode = productCode;
    this.session = session;
    this.onDone = onDone;
    // Identity comparison with the Consented singleton skips the consent lookup entirely; each key
    // argument is the incoming key XORed with a call-specific constant.
    Consent consent = consentCallback == ConsentCallback.Consented.INSTANCE ? null :
        ConsentCallback.findConsent(key ^ 0x27766cedeef3L);
    consentState = consent != null ? new ConsentState(key ^ 0x72cbf65f09a9L, consent) : null;

    // StatusListener is registered before the components exist and ServiceListener after
    // buildContent, both under the same key.
    this.session.addListener(key ^ 0x1a2b588df906L, new StatusListener(this));
    buildContent(consentCallback, key ^ 0x5f7f41de6d96L);
    setBackground(JBColor.background());
    session.addListener(key ^ 0x1a2b588df906L, new ServiceListener(this));
  }

  @Override
  public void dispose() {
    // A fixed local key replaces a parameter here; each call still gets its own XORed value.
    long key = 108268514496111L;
    // The session is disposed before any cancellation; isActive lets dispose run even if no task
    // or service was ever set.
    session.dispose();
    if (isActive(key ^ 0x3974ae6665e8L, state)) {
      state.cancel(key ^ 0x5a93b50bbcfL);
    }
    if (isActive(key ^ 0x3974ae6665e8L, service)) {
      service.cancel(key ^ 0x5a93b50bbcfL);
    }
  }

  /**
   * Builds a single-column GridBag by bumping gridy: link row, optional icon, caption, then the
   * card panel, which alone gets weighty 1 and takes the spare height.
   */
  private void buildContent(ConsentCallback consentCallback, long key) {
    setLayout(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.CENTER;
    gc.weightx = 1;
    gc.insets = JBInsets.emptyInsets();
    // The link row fills horizontally so its zero-width box stretches; fill is reset to NONE for
    // the rows after it.
    gc.fill = GridBagConstraints.HORIZONTAL;
    add(createLinkBox(key ^ 0x397a005d6b2eL), gc);
    gc.fill = GridBagConstraints.NONE;
    Icon productIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon successIcon = AllIcons.General.SuccessLogin;
    JLabel iconLabel = new JLabel();
    // The icon row is added only if the application icon loads, but iconLabel is always created
    // because the card-items callback below sets its icon.
    if (productIcon != null) {
      gc.gridy++;
      gc.insets = JBUI.insetsBottom(24);
      iconLabel.setIcon(productIcon);
      add(iconLabel, gc);
    }
    gc.gridy++;
    gc.insets = JBInsets.emptyInsets();
    String infoMessage = consentCallback.getInfoMessage(productCode, key ^ 0x3d3c871a4af5L);
    JLabel caption = new JLabel(infoMessage);
    caption.setFont(JBFont.h1());
    add(caption, gc);

    // On SUCCESS the callback shows the success icon and a product-specific message; for any other
    // state it restores the product icon and the original info message.
    session.withCardItems(key ^ 0x29aea16614dcL, (ListCallback) lastModel -> {
      long lambdaKey = 349611977573L;
      Icon icon = lastModel == ConnectionState.SUCCESS ? successIcon : productIcon;
      iconLabel.setIcon(icon);
      String msg = lastModel == ConnectionState.SUCCESS ?
                   IdeBundle.message(decode(-1719638400 - -7282, -1719638400 - -25203, (int) lambdaKey), productCode) :
                   infoMessage;
      caption.setText(msg);
    });
    JComponent requestPanel = createFormPanel(key ^ 0x203089e97d76L);
    JComponent errorPanel = createErrorPanel(key ^ 0x62c4e84d61e6L);
    JComponent duringLogin = createDuringLoginPanel(key ^ 0x2afae397f2efL);
    // NEW and ERROR cards are keyed by enum name and the in-progress card by a decoded name; the
    // starting card comes from consentCallback.getCardName.
    CardLayout card = new CardLayout();
    JPanel loginPanel = new JPanel(card);
    loginPanel.setOpaque(false);
    loginPanel.add(ConnectionState.NEW.name(), requestPanel);
    loginPanel.add(ConnectionState.ERROR.name(), errorPanel);
    loginPanel.add(decode(-763351680 - -(char) -18508, 763351680 - (char) -19984, (int) key), duringLogin);
    card.show(loginPanel, consentCallback.getCardName(key ^ 0x7bd959a59b6L, session));
    // The Consented path registers only a RetryHandler; otherwise one LayoutHandler holding the
    // card layout and panel listens to both component and card-item events so it can switch cards.
    if (consentCallback == ConsentCallback.Consented.INSTANCE) {
      session.withComponent(key ^ 0x455419539490L, new RetryHandler(this));
    }
    else {
      LayoutHandler listener = new LayoutHandler(this, card, loginPanel);
      session.withComponent(key ^ 0x455419539490L, listener);
      session.withCardItems(key ^ 0x29aea16614dcL, listener);
    }
    gc.gridy++;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1;
    add(loginPanel, gc);
  }

  private JComponent createLinkBox(long key) {
    Box linkBox = Box.createHorizontalBox();
    // Minimum and preferred height are fixed at 75 with zero width, so the row keeps its height
    // even while the link is hidden.
    linkBox.setMinimumSize(new Dimension(0, 75));
    linkBox.setPreferredSize(new Dimension(0, 75));
    linkBox.setOpaque(false);

    // Hidden at first; LinkHandler receives it to control visibility. A click stops the login only
    // while the service is live.
    ActionLink accountLink = new ActionLink(
      IdeBundle.message(decode(-757191390 + -(char) -24825, 757191390 + (char) -32084, (int) key)), (e) -> {
        long lambdaKey = 56721738103268L;
        if (!isActive(lambdaKey ^ 0x689a1b325263L, service)) {
          return;
        }
        service.stopLogin(lambdaKey ^ 0x54478e048c44L);
      });
    accountLink.setVisible(false);
    accountLink.setBorder(JBUI.Borders.empty(12));
    accountLink.setAlignmentX(LEFT_ALIGNMENT);
    accountLink.setAlignmentY(TOP_ALIGNMENT);

    session.withStateChanged(key ^ 0x7c2e190effbeL, new LinkHandler(this, accountLink));

    linkBox.add(accountLink);
    return linkBox;
  }

  /**
   * Rows: the consent state or a 40 px strut, the next button, glue with weighty 1, then the
   * product card pinned to the bottom-left by the WEST anchor.
   */
  private JComponent createButtonPanel(long key) {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.CENTER;
    gc.weightx = 1;
    gc.insets = JBUI.insetsTop(22);
    if (consentState != null) {
      panel.add(consentState, gc);
    }
    else {
      panel.add(Box.createVerticalStrut(40), gc);
    }
    gc.gridy++;
    gc.insets = JBUI.insetsTop(26);

    JButton nextButton = LoginButtons.create(
      IdeBundle.message(decode(986563890 - 16482, 986563890 + 5963, (int) key)),
      l -> runCallback(98328368368667L ^ 0x70fbf672ddf8L),
      key ^ 0x5d8845c5d782L);
    nextButton.setPreferredSize(new JBDimension(121, 38));
    nextButton.setMinimumSize(new JBDimension(121, 38));
    panel.add(nextButton, gc);

    gc.gridy++;
    gc.weighty = 1;
    gc.insets = JBInsets.emptyInsets();
    panel.add(Box.createGlue(), gc);


    gc.gridy++;
    gc.weighty = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = JBUI.insets(0, 20, 20, 0);
    ProductCard productCard = new ProductCard(session, key ^ 0x77c7b218e697L);
    productCard.setOpaque(false);
    panel.add(productCard, gc);
    return panel;
  }

  /**
   * Runs the consent callback before onDone, so consent is handled before the owner moves on.
   */
  void runCallback(long key) {
    if (consentState != null) {
      consentState.runCallback(key ^ 0x5317fc321396L);
    }
    onDone.run();
  }

  /**
   * Builds the request card: an HTML-capable disclaimer pane with link handling, an email field
   * with placeholder and undo/redo, and a submit button, with a final glue row absorbing extra
   * height.
   */
  private JComponent createFormPanel(long key) {
    JPanel formPanel = new JPanel(new GridBagLayout());
    formPanel.setOpaque(false);
    GridBag gridBag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.BOTH)
      .setDefaultWeightX(1)
      .setDefaultInsets(JBInsets.emptyInsets());

    JEditorPane disclaimerLabel = new JEditorPane();
    disclaimerLabel.setEditable(false);
    disclaimerLabel.setContentType(decode(823643880 - (char) -18672, -823643880 - -(char) -17902, (int) key));
    disclaimerLabel.setOpaque(false);
    disclaimerLabel.addHyperlinkListener(new LinkListener(this, disclaimerLabel));
    disclaimerLabel.setAlignmentX(CENTER_ALIGNMENT);

    JBTextField emailField = new JBTextField();
    UIUtil.addUndoRedoActions(emailField);
    emailField.setAlignmentX(CENTER_ALIGNMENT);
    emailField.getEmptyText()
      .setText(IdeBundle.message(decode(823643880 - (char) -18679, 823643880 - (char) -15469, (int) key)));
    emailField.setOpaque(false);
    // Key and document listeners both hold the field so they can react to typing and edits.
    emailField.addKeyListener(new FieldKeyListener(this, emailField));
    emailField.getDocument().addDocumentListener(new FieldChangeListener(this, emailField));

    JButton enterAccount = LoginButtons.create(
      IdeBundle.message(decode(823643880 - (char) -18678, -823643880 - -(char) -24296, (int) key)),
      (ll) -> handleTextSubmit(emailField, 92864897688116L ^ 0x5e4f736f5411L),
      key ^ 0x15b64e1f448bL);
    enterAccount.setPreferredSize(new JBDimension(121, 38));
    enterAccount.setMinimumSize(new JBDimension(121, 38));
    // Both handlers are registered on the same state-change channel with the same key.
    session.withStateChanged(key ^ 0x6faefac4667fL, new ClickHandler(this, disclaimerLabel, emailField, enterAccount));
    session.withStateChanged(key ^ 0x6faefac4667fL, new KeyHandler(this, emailField));
    formPanel.add(disclaimerLabel, gridBag.nextLine().next().insets(20, 120, 0, 120));
    formPanel.add(emailField, gridBag.nextLine().next().insets(22, 150, 0, 150));

    formPanel.add(enterAccount, gridBag.nextLine().next().insetTop(25).fillCellNone().weightx(0));
    formPanel.add(Box.createVerticalGlue(), gridBag.nextLine().next().weighty(1));
    return formPanel;
  }

  /**
   * Without a live service, it only shows a hint on the field. Otherwise the trimmed text is
   * passed to login with no emptiness check here, then the submission is logged.
   */
  private void handleTextSubmit(JTextComponent emailField, long key) {
    if (!isActive(key ^ 0x51362c6cdda2L, service)) {
      setComponentHint(key ^ 0x4cd1ce9f06bdL, emailField,
                       IdeBundle.message(decode(1202567250 - 6310, -1202567250 - 13729, (int) key)));
      return;
    }
    service.login(emailField.getText().trim(), key ^ 0xe2826b793ebL);
    LoginEvents.getInstance(key ^ 0x42e6a2f25ca9L).logEmailSubmitted(key ^ 0x5ddb5058f19dL);
  }

  /**
   * Sets one client property to a fixed decoded value when a hint is given and to null otherwise,
   * and a second to the hint itself, so passing null clears both. The component is dereferenced
   * directly, so callers must pass a non-null one.
   */
  private static void setComponentHint(long key, @Nullable JComponent component, @Nls @Nullable String hint) {
    component.putClientProperty(decode(-1993181490 - -8770, 1993181490 - 30214, (int) key),
                                hint != null ? decode(-1993181490 - -8785, 1993181490 - 18716, (int) key) : null);
    component.putClientProperty(decode(-1993181490 - -8784, -1993181490 - -25210, (int) key), hint);
  }

  private JComponent createErrorPanel(long key) {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    // Three columns whose outer glue columns have weight 1 and the middle 0, which centres the
    // button panel horizontally.
    GridBag gc = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.NONE)
      .setDefaultWeightX(0, 1)
      .setDefaultWeightX(1, 0)
      .setDefaultWeightX(2, 1)
      .setDefaultWeightY(0);

    // The error card reuses the button panel, so the consent state and next button appear here
    // too.
    JComponent buttonPanel = createButtonPanel(key ^ 0x536956283628L);

    JLabel error = new JLabel(IdeBundle.message(decode(1533650070 - 3150, 1533650070 + 15332, (int) key)));
    error.setForeground(LoginColors.ERROR);

    ActionLink editEmail = new ActionLink(
      IdeBundle.message(decode(1533650070 - 3149, 1533650070 + 1730, (int) key)), (e) -> {
        // Opening the browser runs on the pool, and an IOException is logged rather than rethrown.
        executor.execute(() -> {
          long lambdaKey = 101138941149827L;
          try {
            BrowserUtil.browse(LoginLinks.getSupportUrl(lambdaKey ^ 0x4118e5217907L));
          }
          catch (IOException ex) {
            LOG.error(decode(-1051312470 - -(char) -21391, 1051312470 - (char) -18493, (int) lambdaKey), ex);
          }
        });
      });

    ActionLink tryAgain = new ActionLink(
      IdeBundle.message(decode(1533650070 - 3144, -1533650070 - 20798, (int) key)),
      (e) -> BrowserUtil.browse(decode(-1943374890 - -23620, 1943374890 - 29069, (int) 27356590061955L)));

    JLabel tryLabel = new JLabel(IdeBundle.message(decode(1533650070 - 3143, -1533650070 - 9566, (int) key)),
                                 AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
    // Stops a live login, logs the retry, then restarts the session with true and no extra
    // argument.
    ActionLink anotherEmail = new ActionLink(
      IdeBundle.message(decode(1533650070 - 3146, 1533650070 + 19841, (int) key)), (e) -> {
        long lambdaKey = 31544466828881L;
        if (isActive(lambdaKey ^ 0x47bc1083c5d6L, service)) {
          service.stopLogin(lambdaKey ^ 0x7b6185b51bf1L);
        }
        LoginEvents.getInstance(lambdaKey ^ 0x546c9e1d44ddL).logRetry(lambdaKey ^ 0x6f54e3b7965fL);
        session.restart(true, lambdaKey ^ 0x774af577b640L, null);
      });
    Box anotherBox = Box.createHorizontalBox();
    anotherBox.add(tryLabel);
    anotherBox.add(Box.createHorizontalStrut(5));
    anotherBox.add(anotherEmail);
    // Starts hidden; ToggleHandler gets the box so async state updates can show it.
    anotherBox.setVisible(false);
    session.withAsyncState(key ^ 0x656490bae9e6L, new ToggleHandler(this, anotherBox));
    Box editBox = Box.createHorizontalBox();
    editBox.add(error);
    editBox.add(Box.createHorizontalStrut(5));
    editBox.add(editEmail);
    editBox.setBorder(JBUI.Borders.empty());
    panel.add(Box.createHorizontalGlue(), gc.nextLine().next());
    panel.add(buttonPanel, gc.next().insets(JBUI.insetsTop(32)));
    panel.add(Box.createHorizontalGlue(), gc.next());

    // The rows below the buttons span all three columns: error text with link, the retry box,
    // vertical glue, and the bottom link.
    panel.add(editBox, gc.nextLine().next().coverLine(3).insetTop(22));
    panel.add(anotherBox, gc.nextLine().next().coverLine(3).insetTop(25));
    panel.add(Box.createVerticalGlue(), gc.nextLine().next().coverLine(3).weighty(1));
    panel.add(tryAgain, gc.nextLine().next().coverLine(3).insetBottom(16));

    return panel;
  }

  /**
   * A null task counts as inactive, which covers work that never started.
   */
  private static boolean isActive(long key, @Nullable Cancellable task) {
    return task != null && !task.isCancelled(key ^ 0x61b27c6bc04dL);
  }

  /**
   * The in-progress card starts with only a cancel button, which reports a click with no config.
   * The separator and item buttons are appended later by the loadItems callback, and nothing is
   * added for an empty list.
   */
  private @NotNull JComponent createDuringLoginPanel(long key) {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    panel.setBorder(JBUI.Borders.empty());

    GridBag gc = new GridBag()
      .setDefaultWeightX(1)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
      .setDefaultPaddingX(0)
      .setDefaultInsets(JBUI.emptyInsets());

    JButton cancel = LoginButtons.create(
      IdeBundle.message(decode(222425790 - 17497, 222425790 - 11371, (int) key)),
      (l) -> reportClick(null, l, 9700216572685L ^ 0x72e590fd1e8aL),
      key ^ 0x4c157249fd3aL);
    cancel.setPreferredSize(new JBDimension(230, 38));
    cancel.setMinimumSize(new JBDimension(230, 38));
    panel.add(cancel, gc.nextLine().next());
    loadItems(list -> {
      if (!list.isEmpty()) {
        panel.add(createSeparator(55665856780286L ^ 0x5e660156ce88L), gc.nextLine().next().insets(5, 0, 5, 0));
        Box previousButtons = Box.createHorizontalBox();
        list.forEach(config -> {
          // Glue goes before every button but the first, so three items give button, glue, button,
          // glue, button.
          if (previousButtons.getComponentCount() > 0) {
            previousButtons.add(Box.createHorizontalGlue());
          }
          previousButtons.add(createIconButton(config.first, config.second));
        });
        panel.add(previousButtons, gc.nextLine().next());
        // Revalidates the whole WelcomePanel, since the rows are added after the panel is shown.
        revalidate();
      }
    }, key ^ 0x2406d439e4d1L);
    return panel;
  }

  /**
   * A missing image falls back to the warning icon; width is forced to 30 while the preferred
   * height is kept.
   */
  private JComponent createIconButton(ConfigItem config, @Nullable Image image) {
    JButton button = new JButton();
    Icon icon;
    if (image != null) {
      icon = new ImageIcon(image);
    }
    else {
      icon = AllIcons.General.NotificationWarning;
    }
    button.setIcon(icon);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    button.setContentAreaFilled(false);
    button.setBorderPainted(false);
    button.addActionListener((event) -> reportClick(config, event, 129907353353752L ^ 0xc1178adeb9fL));
    Dimension size = button.getPreferredSize();
    size.width = 30;
    button.setPreferredSize(size);
    return button;
  }

  /**
   * fetchItems runs on the calling thread, but the wait of up to 5000 ms happens on the pool. Any
   * failure, including a timeout, is rethrown unchecked inside the pool task, so the consumer is
   * never called.
   */
  private void loadItems(Consumer<List<Pair<ConfigItem, Image>>> consumer, long key) {
    ComponentHandle handle = service.fetchItems(key ^ 0x3888c0a77f56L);
    executor.execute(() -> {
      List<ConfigItem> items;
      try {
        items = handle.get(5000L, TimeUnit.MILLISECONDS);
      }
      catch (Exception e) {
        throw sneakyThrow(e);
      }
      List<Pair<ConfigItem, Image>> config =
        ContainerUtil.map(items, item -> new Pair<>(item, loadIcon(124538738889344L ^ 0x51028cef93ecL, item)));
      // The consumer runs on the event thread, so it can add Swing components directly.
      SwingUtilities.invokeLater(() -> consumer.accept(config));
    });
  }

  /**
   * Picks the dark SVG variant under Darcula. If the content equals a specific decoded value, it
   * is replaced by another decoded string parsed as inline SVG; otherwise it is treated as a URL.
   */
  private static Image loadIcon(long key, ConfigItem item) {
    try {
      String content = UIUtil.isUnderDarcula()
                       ? item.getDarkImageSvgContent(key ^ 0x180c712926acL)
                       : item.getImageSvgContent(key ^ 0x38fc88aaf6caL);
      if (content.equals(decode(475653030 + (char) -15027, 475653030 + (char) -9483, (int) key))) {
        content = decode(475653030 + (char) -15028, -475653030 + -(char) -11669, (int) key);
        return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      return SVGLoader.load(new URL(content), 1.0F);
    }
    catch (MalformedURLException e) {
      LOG.error(decode(475653030 + (char) -15029, 475784100 - (char) -4894, (int) key), e);
    }
    catch (Exception e) {
      LOG.error(decode(475653030 + (char) -15030, -475653030 + -(char) -21486, (int) key), e);
    }
    return null;
  }

  /**
   * Reports the click to the service without an isActive check, then logs an item-pressed event
   * whose id is the config's id, or a fixed decoded id when config is null, as for the cancel
   * button.
   */
  private void reportClick(@Nullable ConfigItem config, ActionEvent event, long key) {
    service.logClick(config, key ^ 0x55c135a0a80L);
    String id = config != null
                ? config.getId(key ^ 0x690c134e10e9L)
                : decode(-285994740 - -27408, 285994740 - 21732, (int) key);
    LoginEvents.getInstance(key ^ 0x32eb0babbf0bL)
      .log(key ^ 0x3c7d357d3f00L, LoginEvents.ITEM_PRESSED, id, FusInputEvent.from(event));
  }

  private static @NotNull JComponent createSeparator(long key) {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decode(1228388040 - 1500, 1228388040 + 11507, (int) key)));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  /**
   * Shows a bordered label in a popup above the component and hides it after 3000 ms through an
   * Alarm parented to this panel.
   */
  private void setCaption(@NotNull @Nls String text, @NotNull JComponent component) {
    JPanel panel = new JPanel();
    panel.add(new JLabel(text));
    panel.setBackground(JBColor.background());
    panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
    Popup popup = createPopup(component, panel);
    popup.show();
    Alarm alarm = new Alarm(this);
    alarm.addRequest(popup::hide, 3000);
  }

  /**
   * Centres the popup over the component and puts its bottom 5 px above the top edge: a 200-wide
   * component and an 80x30 panel give x = 100 - 40 = 60 and y = -35, then converted to screen
   * coordinates.
   */
  private static Popup createPopup(JComponent component, JComponent panel) {
    Dimension size = panel.getPreferredSize();
    int x = component.getSize().width / 2 - size.width / 2;
    int y = -size.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, component);
    return PopupFactory.getSharedInstance().getPopup(component, panel, point.x, point.y);
  }

  /**
   * XORs each char with xorKey combined with the 7-entry mask, cycling by i % 7. The do-while
   * reads index 0 before testing, so the chunk must be non-empty.
   */
  private static String unmask(String chunk, int xorKey) {
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      chars[i] = (char) (chars[i] ^ (xorKey ^ STRING_MASK[i % 7]));
      i++;
    }
    while (i < chars.length);
    return new String(chars).intern();
  }

  // Decodes an entry of the string table once and caches the result
  private static String decode(int id, int seed, int key) {
    // The table index is the low 16 bits of id ^ key ^ constant and must land in 0 to 37.
    int index = (id ^ key ^ 0xffffe98f) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      // The shift comes from KEY_TABLE at the first char's low byte. The even and odd keys are the
      // low and second bytes of seed ^ key minus that shift, wrapped into 0 to 255: a low byte of
      // 16 with shift 40 gives -24, then 232.
      int shift = KEY_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The next key is an 8-bit rotate right by 3 XOR the decoded char, so each char depends
          // on every earlier char of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Decoding is deterministic, so concurrent first calls for one index write the same interned
      // string.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  /**
   * The unchecked cast lets a checked exception escape undeclared. It never returns, and the
   * RuntimeException return type only lets callers write throw sneakyThrow(e).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
