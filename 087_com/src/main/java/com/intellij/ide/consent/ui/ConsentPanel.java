package com.intellij.ide.consent.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.common.FooterPanel;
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
import com.jetbrains.codeWithMe.ticketing.ConfigEntry;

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
  private static final Logger LOG = Logger.getInstance(ConsentPanel.class);
  private final ConsentController controller;
  private StateProxy model;
  private ChannelHandler view;
  private final String title;
  private final Runnable onClose;
  @Nullable
  private final ConsentInfo consentInfo;
  // encrypted string table and the cache of its decoded entries
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  static {
    String[] table = new String[39];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\r';
    int position = -1;
    int salt = 57;
    boolean firstPart = true;
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      table[count++] = decodeChunk(chunk, salt);
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (!firstPart) {
        break;
      }
      firstPart = false;
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      position = -1;
      salt = 88;
    }
    ENCRYPTED_STRINGS = table;
    DECRYPTED_STRINGS = new String[39];
  }

  public ConsentPanel(@NotNull ConsentController controller, @NotNull long key, @NotNull Runnable onClose,
                      @NotNull @NlsSafe ConsentAction consentAction, @NotNull @NlsSafe String title) {
    super();
    this.title = title;
    this.controller = controller;
    this.onClose = onClose;
    Consent consent = consentAction == ConsentAction.REQUEST_CONSENT ? null : ConsentStorage.getConsent();
    consentInfo = consent != null ? new ConsentInfo(consent) : null;
    controller.register(new RefreshAction(this));
    buildContent(key ^ 0x4565e73cc277L, consentAction);
    setBackground(JBColor.background());
    controller.register(new SubmitAction(this));
  }

  @Override
  public void dispose() {
    if (isAccepted(view)) {
      view.unsubscribe();
    }
    if (isAccepted(model)) {
      model.unsubscribe();
    }
  }

  private void buildContent(long key, @NotNull ConsentAction consentAction) {
    setLayout(new GridBagLayout());
    final GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.CENTER;
    gc.weightx = 1.0;
    gc.insets = JBInsets.emptyInsets();
    gc.fill = GridBagConstraints.HORIZONTAL;
    JComponent footer = createFooter(key ^ 0x526473afbd93L);
    add(footer, gc);
    gc.fill = GridBagConstraints.NONE;
    final Icon welcomeBoxIconImage = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    final Icon successIcon = AllIcons.General.SuccessLogin;

    final JLabel iconLabel = new JLabel();
    if (welcomeBoxIconImage != null) {
      gc.gridy++;
      gc.insets = JBUI.insetsBottom(24);
      iconLabel.setIcon(welcomeBoxIconImage);
      add(iconLabel, gc);
    }
    gc.gridy++;
    gc.insets = JBInsets.emptyInsets();
    final String headerText = consentAction.getTitle(title);
    final JLabel titleLabel = new JLabel(headerText);
    titleLabel.setFont(JBFont.h1());
    add(titleLabel, gc);
    controller.connect(new SubmissionListener() {
      @Override
      public void onSubmissionStateChange(@NotNull CardPosition targetCard) {
        iconLabel.setIcon(targetCard == CardPosition.DONE_CARD ? successIcon : welcomeBoxIconImage);
        String titleText;
        if (targetCard == CardPosition.DONE_CARD) {
          titleText = IdeBundle.message(decrypt(982238580 - 21245, 982238580 - (char) -15774, (int) 92967879875665L), title);
        }
        else {
          titleText = headerText;
        }
        titleLabel.setText(titleText);
      }
    });
    JComponent linksPanel = createLinksPanel(key ^ 0x22f280eb8452L);
    JComponent donePanel = createDonePanel(key ^ 0x211158c8d974L);
    JComponent formPanel = createFormPanel(key ^ 0x38f37f6d4623L);
    CardLayout layout = new CardLayout();
    JPanel cardPanel = new JPanel(layout);
    cardPanel.setOpaque(false);
    cardPanel.add(CardPosition.EMAIL_REQUEST_CARD.name(), linksPanel);
    cardPanel.add(CardPosition.DONE_CARD.name(), donePanel);
    cardPanel.add(decrypt(478405500 - (char) -5140, -478274430 + -(char) -14065, (int) key), formPanel);
    layout.show(cardPanel, consentAction.getFirstCard(controller));
    if (consentAction == ConsentAction.INITIAL_REQUEST) {
      controller.register(new ResetAction(this));
    }
    else {
      CardSwitcher cardSwitcher = new CardSwitcher(this, layout, cardPanel);
      controller.register(cardSwitcher);
      controller.connect(cardSwitcher);
    }
    gc.gridy++;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    add(cardPanel, gc);
  }

  @NotNull
  private JComponent createFooter(long key) {
    final JBBox box = JBBox.createHorizontalBox();
    box.setMinimumSize(new Dimension(0, 75));
    box.setPreferredSize(new Dimension(0, 75));
    box.setOpaque(false);
    final ActionLink backLink = new ActionLink(IdeBundle.message(decrypt(1865257170 - 18128, -1865257170 - -13849, (int) key)), e -> {
      if (isAccepted(model)) {
        model.unsubscribe();
      }
    });
    backLink.setVisible(false);
    backLink.setBorder(JBUI.Borders.empty(12));
    backLink.setAlignmentX(LEFT_ALIGNMENT);
    backLink.setAlignmentY(JComponent.TOP_ALIGNMENT);
    controller.register(new LinkVisibility(this, backLink));
    box.add(backLink);
    return box;
  }

  private JComponent createDonePanel(long key) {
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    final GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.CENTER;
    gc.weightx = 1.0;
    gc.insets = JBUI.insetsTop(22);
    if (consentInfo != null) {
      panel.add(consentInfo, gc);
    }
    else {
      panel.add(Box.createVerticalStrut(40), gc);
    }
    gc.gridy++;
    gc.insets = JBUI.insetsTop(26);
    final JButton closeButton = ConsentButtons.createActionPanel(
      IdeBundle.message(decrypt(1145682870 + 29488, -1145682870 + -(char) -23220, (int) key)),
      e -> close());
    closeButton.setPreferredSize(new JBDimension(121, 38));
    closeButton.setMinimumSize(new JBDimension(121, 38));
    panel.add(closeButton, gc);
    gc.gridy++;
    gc.weighty = 1.0;
    gc.insets = JBInsets.emptyInsets();
    panel.add(Box.createGlue(), gc);
    gc.gridy++;
    gc.weighty = 0.0;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = JBUI.insets(0, 20, 20, 0);
    final FooterPanel footerPanel = new FooterPanel(controller);
    footerPanel.setOpaque(false);
    panel.add(footerPanel, gc);
    return panel;
  }

  void close() {
    if (consentInfo != null) {
      consentInfo.save();
    }
    onClose.run();
  }

  private JComponent createFormPanel(long key) {
    final JPanel mainPanel = new JPanel(new GridBagLayout());
    mainPanel.setOpaque(false);
    final GridBag bag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.BOTH)
      .setDefaultWeightX(1.0)
      .setDefaultInsets(JBInsets.emptyInsets());

    final JEditorPane tosText = new JEditorPane();
    tosText.setEditable(false);
    tosText.setContentType(decrypt(1676647440 + 5536, 1676647440 + 11800, (int) key));
    tosText.setOpaque(false);

    tosText.addHyperlinkListener(new HyperlinkHandler(this, tosText));
    tosText.setAlignmentX(JComponent.CENTER_ALIGNMENT);

    final JBTextField input = new JBTextField();
    ConsentFields.setup(input);
    input.setAlignmentX(JComponent.CENTER_ALIGNMENT);
    input.getEmptyText().setText(IdeBundle.message(decrypt(1676647440 + 5543, -1676647440 - 21592, (int) key)));
    input.setOpaque(false);
    input.addKeyListener(new FieldKeyListener(this, input));
    input.getDocument().addDocumentListener(new DocumentChangeListener(this, input));

    final JButton nextButton = ConsentButtons.createActionPanel(
      IdeBundle.message(decrypt(1676647440 + 5542, -1676647440 - 4927, (int) key)),
      (e) -> saveText(87371326314551L ^ 0x2025a78549cdL, input));
    nextButton.setPreferredSize(new JBDimension(121, 38));
    nextButton.setMinimumSize(new JBDimension(121, 38));

    view.request(new ValidationListener(this, tosText, input, nextButton));

    view.request(new FieldChangeListener(this, input));

    mainPanel.add(tosText, bag.nextLine().next().insets(20, 120, 0, 120));
    mainPanel.add(input, bag.nextLine().next().insets(22, 150, 0, 150));
    mainPanel.add(nextButton, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0));
    mainPanel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1));
    return mainPanel;
  }

  private void saveText(long key, JTextComponent textComponent) {
    if (!isAccepted(model)) {
      String hintText = IdeBundle.message(decrypt(-526114980 - -(char) -8090, -526114980 - -26502, (int) key));
      setClientHint(key ^ 0x78339bf2e816L, textComponent, hintText);
      return;
    }
    model.submit(textComponent.getText().trim());
    ClientActivity.getInstance().onClientInputActivity();
  }

  private static void setClientHint(long key, JComponent component, @Nls @Nullable String message) {
    String methodName = decrypt(2069202090 + (char) -27861, 2069202090 + (char) -20277, (int) key);
    String methodName1 = message != null ? decrypt(2069202090 + (char) -27856, -2069202090 + -(char) -12413, (int) key) : null;
    component.putClientProperty(methodName, methodName1);
    component.putClientProperty(decrypt(2069202090 + (char) -27855, -2069202090 + -(char) -10435, (int) key), message);
  }

  @NotNull
  private JComponent createLinksPanel(long key) {
    final JPanel linksPanel = new JPanel(new GridBagLayout());
    linksPanel.setOpaque(false);
    final GridBag linksBag = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.NONE)
      .setDefaultWeightX(0, 1.0)
      .setDefaultWeightX(1, 0.0)
      .setDefaultWeightX(2, 1.0)
      .setDefaultWeightY(0.0);

    JComponent providerList = createProviderList(key ^ 0x35e1e691adefL);

    final JLabel signInLabel = new JLabel(IdeBundle.message(decrypt(-1670749290 + -(char) -4146, 1670880360 - (char) -754, (int) key)));
    signInLabel.setForeground(ConsentColors.GREY_TEXT);

    final ActionLink signInLink = new ActionLink(IdeBundle.message(decrypt(-1670749290 + -(char) -4147, -1670749290 + -(char) -4767, (int) key)), e -> {
      final ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      appExecutorService.execute(() -> {
        try {
          BrowserUtil.browse(JBOpenSubscription.oauth());
        }
        catch (IOException ioe) {
          LOG.error(decrypt(-115341600 - 12808, -115341600 - 10886, (int) 74749726178033L), ioe);
        }
      });
    });

    final ActionLink readPolicyLink = new ActionLink(IdeBundle.message(decrypt(-1670749290 + -(char) -4152, -1670880360 - -(char) -5807, (int) key)), e ->
      BrowserUtil.browse(decrypt(911460780 + 28436, -911460780 - 20678, (int) 40848522467048L)));

    final JLabel mandatoryChecksLabel = new JLabel(IdeBundle.message(decrypt(-1670749290 + -(char) -4153, 1670880360 - (char) -10467, (int) key)),
                                                   AnimatedIcon.Default.INSTANCE,
                                                   SwingConstants.LEADING);

    final ActionLink showCheckboxesLink = new ActionLink(IdeBundle.message(decrypt(-1670749290 + -(char) -4150, 1670880360 - (char) -8653, (int) key)), e -> {
      if (isAccepted(model)) {
        model.unsubscribe();
      }
      ClientActivity.getInstance().onShowChecks();
      view.refresh(true, null);
    });

    final JBBox checksBox = JBBox.createHorizontalBox();
    checksBox.add(mandatoryChecksLabel);
    checksBox.add(Box.createHorizontalStrut(5));
    checksBox.add(showCheckboxesLink);
    checksBox.setVisible(false);

    controller.register(new VisibilityToggle(this, checksBox));

    final JBBox signInBox = JBBox.createHorizontalBox();
    signInBox.add(signInLabel);
    signInBox.add(Box.createHorizontalStrut(5));
    signInBox.add(signInLink);
    signInBox.setBorder(JBUI.Borders.empty());

    linksPanel.add(Box.createHorizontalGlue(), linksBag.nextLine().next());
    linksPanel.add(providerList, linksBag.next().insets(JBUI.insetsTop(32)));
    linksPanel.add(Box.createHorizontalGlue(), linksBag.next());

    linksPanel.add(signInBox, linksBag.nextLine().next().coverLine(3).insetTop(22));
    linksPanel.add(checksBox, linksBag.nextLine().next().coverLine(3).insetTop(25));

    linksPanel.add(Box.createVerticalGlue(), linksBag.nextLine().next().coverLine(3).weighty(1));
    linksPanel.add(readPolicyLink, linksBag.nextLine().next().coverLine(3).insetBottom(16));
    return linksPanel;
  }

  private static boolean isAccepted(ConsentFilter consent) {
    return consent != null && !consent.isAccepted();
  }

  @NotNull
  private JComponent createProviderList(long key) {
    final JPanel mainPanel = new JPanel(new GridBagLayout());
    mainPanel.setOpaque(false);
    mainPanel.setBorder(JBUI.Borders.empty());
    final GridBag bag = new GridBag()
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
      .setDefaultPaddingX(0)
      .setDefaultInsets(JBUI.emptyInsets());

    JButton backToLinks = ConsentButtons.createActionPanel(
      IdeBundle.message(decrypt(2063172870 - (char) -22812, 2063172870 - (char) -7753, (int) key)),
      e -> onProviderAction(3162369103979L ^ 0x1d7f503804e0L, null, e));

    backToLinks.setPreferredSize(new JBDimension(230, 38));
    backToLinks.setMinimumSize(new JBDimension(230, 38));

    mainPanel.add(backToLinks, bag.nextLine().next());
    loadProviders(providers -> {
      if (providers.isEmpty()) {
        return;
      }
      final JComponent separator = createSeparator(53098725852876L ^ 0x5e17a5627c87L);
      mainPanel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
      final JBBox providerBox = createEmptyBox();
      providers.forEach(pair -> {
        if (providerBox.getComponentCount() > 0) {
          providerBox.add(Box.createHorizontalGlue());
        }
        final JComponent of = createProviderButton(pair.first, pair.second);
        providerBox.add(of);
      });
      mainPanel.add(providerBox, bag.nextLine().next());
      revalidate();
    });

    return mainPanel;
  }

  @NotNull
  private static JBBox createEmptyBox() {
    return new EmptyBox(0);
  }

  private JComponent createProviderButton(ConfigEntry provider, Image providerImage) {
    final JButton of = new ProviderButton(this);
    of.getAccessibleContext().setAccessibleName(provider.getTitle());
    Icon icon = providerImage != null ? new ImageIcon(providerImage) : AllIcons.General.NotificationWarning;
    of.setIcon(icon);
    of.setOpaque(false);
    of.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    of.setContentAreaFilled(false);
    of.addActionListener(event -> onProviderAction(80645459164205L ^ 0x56c7a02920a6L, provider, event));
    final Dimension size = of.getPreferredSize();
    size.width = 30;
    of.setPreferredSize(size);
    return of;
  }

  private void loadProviders(Consumer<List<Pair<ConfigEntry, Image>>> action) {
    final CompletableFuture<List<ConfigEntry>> contentsFuture = view.loadProviders();
    contentsFuture
      .orTimeout(5000L, TimeUnit.MILLISECONDS)
      .exceptionally(error -> Collections.emptyList())
      .thenApplyAsync(providers -> ContainerUtil.map(providers, provider -> {
        final Image providerImage = loadProviderIcon(53122049555182L ^ 0x4a2a81e018d5L, provider);
        return new Pair<>(provider, providerImage);
      }), AppExecutorUtil.getAppExecutorService())
      .thenAcceptAsync(action, EdtExecutorService.getInstance());
  }

  private static Image loadProviderIcon(long key, ConfigEntry provider) {
    final boolean isDarcula = UIUtil.isUnderDarcula();
    final String path = isDarcula ? provider.getDarculaIconUrl() : provider.getIconUrl();
    try {
      if (path.equals(decrypt(251392260 - (char) -23313, -251392260 - -32196, (int) key))) {
        final String svgText = decrypt(251392260 - (char) -23312, -251392260 - -(char) -25307, (int) key);
        final byte[] byteArray = svgText.getBytes(StandardCharsets.UTF_8);
        return SVGLoader.load(new ByteArrayInputStream(byteArray), 1.0f);
      }
      return SVGLoader.load(new URL(path), 1.0f);
    }
    catch (IOException e) {
      LOG.warn(decrypt(251392260 - (char) -23315, -251392260 - -(char) -15923, (int) key) + path, e);
    }
    catch (Exception e) {
      LOG.error(decrypt(251392260 - (char) -23314, -251392260 - -(char) -10913, (int) key), e);
    }
    return null;
  }

  private void onProviderAction(long key, ConfigEntry entry, ActionEvent e) {
    final ChannelHandler view = this.view;
    view.onLoginRequested(entry);
    String consentProviderName = entry != null
                                 ? entry.getConfigKey()
                                 : decrypt(-467395620 - -(char) -10555, -467395620 - -(char) -29435, (int) key);
    ConsentStatisticsCollector.getInstance().log(ConsentStatisticsCollector.CONSENT_PROVIDER_SELECTED,
                                                 ConsentStatisticsCollector.CONSENT_PROVIDER_FIELD,
                                                 consentProviderName,
                                                 FusInputEvent.from(e));
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    final SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decrypt(1479387090 - (char) -11406, -1479387090 - -(char) -20535, (int) key)));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  private void showHint(@NotNull @Nls String message, @NotNull JComponent component) {
    final JPanel panel = new JPanel();
    panel.add(new JLabel(message));
    panel.setBackground(JBColor.background());
    panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
    final Popup popup = createPopup(component, panel);
    popup.show();
    new Alarm(this).addRequest(() -> popup.hide(), 3000);
  }

  // Places the popup centered above the owner component
  private static Popup createPopup(JComponent owner, JComponent content) {
    final Dimension size = content.getPreferredSize();
    int x = owner.getSize().width / 2 - size.width / 2;
    int y = -size.height - 5;
    final Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, owner);
    return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
  }

  private static String decodeChunk(String chunk, int salt) {
    final char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 23;
          break;
        case 1:
          mask = 41;
          break;
        case 2:
          mask = 46;
          break;
        case 3:
          mask = 127;
          break;
        case 4:
          mask = 98;
          break;
        case 5:
          mask = 85;
          break;
        default:
          mask = 107;
          break;
      }
      chars[index] = (char) (chars[index] ^ (salt ^ mask));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  // Decodes an entry of the encrypted string table on first use and caches it
  private static String decrypt(int first, int second, int key) {
    final int index = (first ^ key ^ 0xffffee3e) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      final char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      final int shift = substitute(chars[0] & 0xff);
      final int mixed = second ^ key;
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
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  private static int substitute(int value) {
    switch (value) {
      case 0: return 158;
      case 1: return 82;
      case 2: return 56;
      case 3: return 174;
      case 4: return 126;
      case 5: return 188;
      case 6: return 7;
      case 7: return 77;
      case 8: return 237;
      case 9: return 119;
      case 10: return 93;
      case 11: return 131;
      case 12: return 107;
      case 13: return 13;
      case 14: return 220;
      case 15: return 171;
      case 16: return 11;
      case 17: return 83;
      case 18: return 90;
      case 19: return 1;
      case 20: return 78;
      case 21: return 67;
      case 22: return 27;
      case 23: return 226;
      case 24: return 47;
      case 25: return 33;
      case 26: return 71;
      case 27: return 124;
      case 28: return 137;
      case 29: return 57;
      case 30: return 209;
      case 31: return 59;
      case 32: return 98;
      case 33: return 127;
      case 34: return 97;
      case 35: return 182;
      case 36: return 14;
      case 37: return 255;
      case 38: return 51;
      case 39: return 185;
      case 40: return 95;
      case 41: return 164;
      case 42: return 69;
      case 43: return 116;
      case 44: return 54;
      case 45: return 129;
      case 46: return 66;
      case 47: return 180;
      case 48: return 25;
      case 49: return 250;
      case 50: return 254;
      case 51: return 189;
      case 52: return 60;
      case 53: return 81;
      case 54: return 40;
      case 55: return 121;
      case 56: return 186;
      case 57: return 217;
      case 58: return 142;
      case 59: return 117;
      case 60: return 17;
      case 61: return 45;
      case 62: return 146;
      case 63: return 24;
      case 64: return 91;
      case 65: return 138;
      case 66: return 154;
      case 67: return 235;
      case 68: return 55;
      case 69: return 157;
      case 70: return 153;
      case 71: return 85;
      case 72: return 15;
      case 73: return 122;
      case 74: return 8;
      case 75: return 31;
      case 76: return 101;
      case 77: return 46;
      case 78: return 74;
      case 79: return 221;
      case 80: return 191;
      case 81: return 215;
      case 82: return 211;
      case 83: return 49;
      case 84: return 178;
      case 85: return 156;
      case 86: return 73;
      case 87: return 39;
      case 88: return 6;
      case 89: return 248;
      case 90: return 205;
      case 91: return 223;
      case 92: return 175;
      case 93: return 37;
      case 94: return 72;
      case 95: return 236;
      case 96: return 196;
      case 97: return 166;
      case 98: return 241;
      case 99: return 187;
      case 100: return 0;
      case 101: return 194;
      case 102: return 162;
      case 103: return 177;
      case 104: return 200;
      case 105: return 94;
      case 106: return 181;
      case 107: return 163;
      case 108: return 225;
      case 109: return 35;
      case 110: return 62;
      case 111: return 43;
      case 112: return 128;
      case 113: return 52;
      case 114: return 207;
      case 115: return 230;
      case 116: return 75;
      case 117: return 106;
      case 118: return 183;
      case 119: return 151;
      case 120: return 134;
      case 121: return 92;
      case 122: return 96;
      case 123: return 65;
      case 124: return 173;
      case 125: return 99;
      case 126: return 165;
      case 127: return 190;
      case 128: return 112;
      case 129: return 155;
      case 130: return 48;
      case 131: return 28;
      case 132: return 167;
      case 133: return 36;
      case 134: return 26;
      case 135: return 238;
      case 136: return 87;
      case 137: return 41;
      case 138: return 198;
      case 139: return 160;
      case 140: return 23;
      case 141: return 232;
      case 142: return 192;
      case 143: return 179;
      case 144: return 68;
      case 145: return 63;
      case 146: return 245;
      case 147: return 4;
      case 148: return 29;
      case 149: return 80;
      case 150: return 114;
      case 151: return 79;
      case 152: return 19;
      case 153: return 161;
      case 154: return 224;
      case 155: return 243;
      case 156: return 38;
      case 157: return 50;
      case 158: return 170;
      case 159: return 149;
      case 160: return 58;
      case 161: return 103;
      case 162: return 197;
      case 163: return 143;
      case 164: return 201;
      case 165: return 105;
      case 166: return 242;
      case 167: return 44;
      case 168: return 32;
      case 169: return 195;
      case 170: return 199;
      case 171: return 30;
      case 172: return 228;
      case 173: return 210;
      case 174: return 130;
      case 175: return 5;
      case 176: return 159;
      case 177: return 111;
      case 178: return 216;
      case 179: return 9;
      case 180: return 204;
      case 181: return 21;
      case 182: return 239;
      case 183: return 141;
      case 184: return 218;
      case 185: return 140;
      case 186: return 125;
      case 187: return 147;
      case 188: return 53;
      case 189: return 104;
      case 190: return 70;
      case 191: return 115;
      case 192: return 61;
      case 193: return 150;
      case 194: return 109;
      case 195: return 252;
      case 196: return 113;
      case 197: return 193;
      case 198: return 136;
      case 199: return 246;
      case 200: return 234;
      case 201: return 133;
      case 202: return 203;
      case 203: return 84;
      case 204: return 213;
      case 205: return 102;
      case 206: return 249;
      case 207: return 123;
      case 208: return 144;
      case 209: return 206;
      case 210: return 22;
      case 211: return 208;
      case 212: return 34;
      case 213: return 42;
      case 214: return 233;
      case 215: return 227;
      case 216: return 108;
      case 217: return 240;
      case 218: return 2;
      case 219: return 64;
      case 220: return 244;
      case 221: return 100;
      case 222: return 132;
      case 223: return 231;
      case 224: return 169;
      case 225: return 118;
      case 226: return 172;
      case 227: return 20;
      case 228: return 176;
      case 229: return 18;
      case 230: return 168;
      case 231: return 88;
      case 232: return 219;
      case 233: return 110;
      case 234: return 251;
      case 235: return 16;
      case 236: return 3;
      case 237: return 148;
      case 238: return 12;
      case 239: return 214;
      case 240: return 10;
      case 241: return 222;
      case 242: return 139;
      case 243: return 89;
      case 244: return 202;
      case 245: return 76;
      case 246: return 86;
      case 247: return 247;
      case 248: return 152;
      case 249: return 120;
      case 250: return 229;
      case 251: return 253;
      case 252: return 212;
      case 253: return 135;
      case 254: return 184;
      default: return 145;
    }
  }
}
