package com.intellij.ide.binding;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.browser.ToolbarPanel;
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
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.jetbrains.beaninfo.OAuthProviderInfo;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {

  private static final Logger LOG = Logger.getInstance(ConsentPanel.class);
  private final RemoteService owner;
  private ActionBinding model;
  private CardDeck cards;
  private final String cardKey;
  private final Runnable onFinish;
  @Nullable
  private final ConsentModel consent;
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  static {
    String[] strings = new String[39];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\r';
    int position = -1;
    int xorKey = 122;
    boolean lastPart = false;
    // the data holds xor-encoded parts, each one after its length char
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 94;
            break;
          case 1:
            mask = 58;
            break;
          case 2:
            mask = 37;
            break;
          case 3:
            mask = 46;
            break;
          case 4:
            mask = 23;
            break;
          case 5:
            mask = 122;
            break;
          default:
            mask = 59;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0006';
      position = -1;
      xorKey = 112;
      lastPart = true;
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[39];
  }

  public ConsentPanel(@NotNull RemoteService owner, @NotNull Runnable onFinish, Stage stage, @NotNull @NlsSafe String cardKey, long key) {
    this.cardKey = cardKey;
    this.owner = owner;
    this.onFinish = onFinish;
    Consent shownConsent = stage == Stage.FINISHED ? null : ConsentModel.findConsent(key ^ 0x67f376c91faL);
    consent = shownConsent != null ? new ConsentModel(shownConsent, key ^ 0x30732c861586L) : null;
    this.owner.addListener(key ^ 0x4a104a855ee3L, new ViewListener(this));
    buildLayout(stage, key ^ 0x13265cf2b33L);

    setBackground(JBColor.background());
    owner.addListener(key ^ 0x4a104a855ee3L, new FinishListener(this));
  }

  @Override
  public void dispose() {
    long key = 11141450631215L;
    if (isEnabled(cards, key ^ 0x7e0b550e72caL)) {
      cards.dispose(key ^ 0x4afb0770715dL);
    }

    if (!isEnabled(model, key ^ 0x7e0b550e72caL)) {
      return;
    }

    model.dispose(key ^ 0x4afb0770715dL);
  }

  private void buildLayout(Stage stage, long key) {
    setLayout(new GridBagLayout());

    GridBagConstraints cn = new GridBagConstraints();
    cn.gridx = 0;
    cn.gridy = 0;

    cn.fill = GridBagConstraints.NONE;
    cn.anchor = GridBagConstraints.CENTER;
    cn.weightx = 1.0;
    cn.insets = JBInsets.emptyInsets();
    cn.fill = GridBagConstraints.HORIZONTAL;
    JComponent ap = createActionRow(key ^ 0x140056ba112eL);
    this.add(ap, cn);

    cn.fill = GridBagConstraints.NONE;

    Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon successIcon = AllIcons.General.SuccessLogin;
    JLabel appIconLabel = new JLabel();
    if (appIcon != null) {
      cn.gridy++;
      cn.insets = JBUI.insetsBottom(24);
      appIconLabel.setIcon(appIcon);
      this.add(appIconLabel, cn);
    }
    cn.gridy++;
    cn.insets = JBInsets.emptyInsets();

    String title = stage.getTitle(key ^ 0x738a278384cdL, cardKey);
    final JLabel loginLabel = new JLabel(title);
    loginLabel.setFont(JBFont.h1());
    this.add(loginLabel, cn);
    owner.addKindListener(new Listener() {
      @Override
      public void modelChanged(@NotNull Kind kind) {
        appIconLabel.setIcon(kind == Kind.SUCCESS ? successIcon : appIcon);
        loginLabel.setText(kind == Kind.SUCCESS
                           ? IdeBundle.message(decrypt(-1673763900 - -3797, 1673763900 + 7155, (int) 65797225187725L), cardKey)
                           : title);
      }
    }, key ^ 0x3c9917868b1L);

    JComponent linksPanel = createLinksPanel(key ^ 0x224ed318fc96L);
    JComponent buttonPanel = createButtonPanel(key ^ 0x6d9fb7f43216L);
    JComponent formPanel = createLoginForm(key ^ 0x5fafc0ac23b7L);

    CardLayout cardLayout = new CardLayout();
    JPanel cardPanel = new JPanel(cardLayout);
    cardPanel.setOpaque(false);

    cardPanel.add(Kind.FIRST.name(), linksPanel);
    cardPanel.add(Kind.SECOND.name(), buttonPanel);
    cardPanel.add(decrypt(550362930 + (char) -849, 550362930 + (char) -9226, (int) key), formPanel);

    // The stage picks the first card to show
    cardLayout.show(cardPanel, stage.getCardName(key ^ 0x2dddb62448d7L, owner));

    if (Stage.FORM == stage) {
      owner.addListener(key ^ 0x4b222f4a75d0L, new StateListener(this));
    }
    else {
      StringWrapper stringWrapper = new StringWrapper(this, cardLayout, cardPanel);
      owner.addListener(key ^ 0x4b222f4a75d0L, stringWrapper);
      owner.addKindListener(stringWrapper, key ^ 0x3c9917868b1L);
    }

    cn.gridy++;
    cn.fill = GridBagConstraints.BOTH;
    cn.weighty = 1;
    this.add(cardPanel, cn);
  }

  private JComponent createActionRow(long key) {
    JBBox container = JBBox.createHorizontalBox();
    container.setMinimumSize(new Dimension(0, 75));
    container.setPreferredSize(new Dimension(0, 75));
    container.setOpaque(false);

    ActionLink logoutButton = new ActionLink(IdeBundle.message(decrypt(1987414410 - (char) -16708, -1987414410 - -(char) -5985, (int) key)), e -> {
      if (!isEnabled(model, 61950584928012L ^ 0x4c7eb9a0cde9L)) {
        return;
      }
      model.logout(61950584928012L ^ 0x788eebdece7eL);
    });
    logoutButton.setVisible(false);
    logoutButton.setBorder(JBUI.Borders.empty(12));
    logoutButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    logoutButton.setAlignmentY(Component.TOP_ALIGNMENT);
    owner.addListener(key ^ 0x5f2279f064feL, new SkipSignal(this, logoutButton));
    container.add(logoutButton);
    return container;
  }

  private JComponent createButtonPanel(long key) {
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    buttonPanel.setOpaque(false);

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;

    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.CENTER;
    c.weightx = 1.0;
    c.insets = JBUI.insetsTop(22);
    if (consent != null) {
      buttonPanel.add(consent, c);
    }
    else {
      buttonPanel.add(Box.createVerticalStrut(40), c);
    }

    c.gridy++;
    c.insets = JBUI.insetsTop(26);

    JButton signInButton = LoginDialogUtil.button(
      IdeBundle.message(decrypt(-1757779770 - -(char) -32465, 1757779770 - 29228, (int) key)),
      e -> finish(13797538492240L ^ 0x45a45ced60c7L), key ^ 0x8c5e9ab2592L);
    signInButton.setPreferredSize(new JBDimension(121, 38));
    signInButton.setMinimumSize(new JBDimension(121, 38));
    buttonPanel.add(signInButton, c);

    c.gridy++;
    c.weighty = 1.0;
    c.insets = JBInsets.emptyInsets();
    buttonPanel.add(Box.createGlue(), c);
    c.gridy++;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = JBUI.insets(0, 20, 20, 0);
    ToolbarPanel socialPanel = new ToolbarPanel(key ^ 0x50427b7accd0L, owner);
    socialPanel.setOpaque(false);
    buttonPanel.add(socialPanel, c);
    return buttonPanel;
  }

  void finish(long key) {
    if (consent != null) {
      consent.finish(key ^ 0x5809e21634ffL);
    }
    onFinish.run();
  }

  private JComponent createLoginForm(long key) {
    JPanel formPanel = new JPanel(new GridBagLayout());
    formPanel.setOpaque(false);

    GridBag formGrid = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.BOTH)
      .setDefaultWeightX(1.0)
      .setDefaultInsets(JBInsets.emptyInsets());
    JEditorPane messageLabel = new JEditorPane();
    messageLabel.setEditable(false);
    messageLabel.setContentType(decrypt(-530440290 - -(char) -10057, 530440290 - (char) -9443, (int) key));
    messageLabel.setOpaque(false);
    messageLabel.addHyperlinkListener(new HyperlinkHandler(this, messageLabel));
    messageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

    JBTextField codeField = new JBTextField();
    LoginDialogUtil.setupTextField(codeField);
    codeField.setAlignmentX(Component.CENTER_ALIGNMENT);
    codeField.getEmptyText().setText(IdeBundle.message(decrypt(-530440290 - -(char) -10060, 530440290 - 28406, (int) key)));
    codeField.setOpaque(false);
    codeField.addKeyListener(new KeyHandler(this, codeField));
    codeField.getDocument().addDocumentListener(new DocumentHandler(this, codeField));

    JButton submitButton = LoginDialogUtil.button(
      IdeBundle.message(decrypt(-530440290 - -(char) -10059, 530440290 - 27031, (int) key)),
      e -> submitText(123219320763375L ^ 0x1515b278e7fL, codeField), key ^ 0x3af59ef33433L);
    submitButton.setPreferredSize(new JBDimension(121, 38));
    submitButton.setMinimumSize(new JBDimension(121, 38));
    owner.addListener(key ^ 0x148defe65667L, new ValidationListener(this, messageLabel, codeField, submitButton));
    owner.addListener(key ^ 0x148defe65667L, new MarkerType(this, codeField));

    formPanel.add(messageLabel, formGrid.nextLine().next().insets(20, 120, 0, 120));
    formPanel.add(codeField, formGrid.nextLine().next().insets(22, 150, 0, 150));
    formPanel.add(submitButton, formGrid.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));

    formPanel.add(Box.createVerticalGlue(), formGrid.nextLine().next().weighty(1.0));
    return formPanel;
  }

  private void submitText(long key, JTextComponent field) {
    if (!isEnabled(model, key ^ 0x56927cb0775L)) {
      showTooltipHelp(field, IdeBundle.message(decrypt(1626316560 + 26506, 1626316560 + 30415, (int) key)), key ^ 0x35f377f98171L);
      return;
    }
    model.transmit(field.getText().trim(), key ^ 0x71ddb490ca1dL);
    LicenseRefresher.getInstance(key ^ 0x7afca4ce889L).refresh(key ^ 0x61ef170d89feL);
  }

  private static void showTooltipHelp(JComponent component, @Nls @Nullable String message, long key) {
    component.putClientProperty(
      decrypt(386525430 - 24844, 386525430 - 1307, (int) key),
      message != null ? decrypt(386525430 - 24849, 386525430 - 18790, (int) key) : null);
    component.putClientProperty(decrypt(386525430 - 24850, 386525430 - 618, (int) key), message);
  }

  private JComponent createLinksPanel(long key) {
    JPanel linksPanel = new JPanel(new GridBagLayout());
    linksPanel.setOpaque(false);

    GridBag linkGrid = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.NONE)
      .setDefaultWeightX(0, 1.0)
      .setDefaultWeightX(1, 0.0)
      .setDefaultWeightX(2, 1.0)
      .setDefaultWeightY(0.0);

    JComponent loginButton = createMainPanel(key ^ 0x2fdc29f4119fL);
    JComponent loginButton1 = loginButton;
    JLabel loginLabel = new JLabel(IdeBundle.message(decrypt(-204075990 - -6995, 204075990 + 2824, (int) key)));
    loginLabel.setForeground(JBUI.CurrentTheme.ContextHelp.FOREGROUND);

    ActionLink recoverLink = new ActionLink(IdeBundle.message(decrypt(-204075990 - -6994, -204075990 - -17976, (int) key)), e -> {
      AppExecutorUtil.getAppExecutorService().execute(() -> {
        try {
          BrowserUtil.browse(LoginDialogUtil.getRecoverUrl(115329026013957L ^ 0x2da325af841cL));
        }
        catch (IOException ex) {
          LOG.error(decrypt(564125280 + (char) -7746, -564125280 + -(char) -23724, (int) 115329026013957L), ex);
        }
      });
    });

    ActionLink resetLink = new ActionLink(IdeBundle.message(decrypt(-204075990 - -6993, -204075990 - -25164, (int) key)), e -> BrowserUtil.browse(
      decrypt(-1103478330 - -(char) -2356, 1103478330 - (char) -13875, (int) 36695097164680L)));

    JLabel credentialsWaitLabel = new JLabel(IdeBundle.message(decrypt(-204075990 - -6992, -204075990 - -13752, (int) key)), AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
    ActionLink loginCancelLink = new ActionLink(IdeBundle.message(decrypt(-204075990 - -6991, 204075990 - 23872, (int) key)), e -> {
      if (isEnabled(model, 123640844055475L ^ 0x45a27ad8956L)) {
        model.cancel(123640844055475L ^ 0x30aa75d38ac1L);
      }
      LicenseRefresher.getInstance(123640844055475L ^ 0x69cca2a66aaL).refresh(123640844055475L ^ 0x3d53db8842f7L);
      owner.reset(123640844055475L ^ 0x7fc2eb484b36L, true, null);
    });

    JBBox waitPanel = JBBox.createHorizontalBox();
    waitPanel.add(credentialsWaitLabel);
    waitPanel.add(Box.createHorizontalStrut(5));
    waitPanel.add(loginCancelLink);
    waitPanel.setVisible(false);
    owner.addListener(key ^ 0x696cfc528946L, new VisibilityListener(this, waitPanel));

    JBBox authPanel = JBBox.createHorizontalBox();
    authPanel.add(loginLabel);
    authPanel.add(Box.createHorizontalStrut(5));
    authPanel.add(recoverLink);
    authPanel.setBorder(JBUI.Borders.empty());

    linksPanel.add(Box.createHorizontalGlue(), linkGrid.nextLine().next());
    linksPanel.add(loginButton1, linkGrid.next().insets(JBUI.insetsTop(32)));
    linksPanel.add(Box.createHorizontalGlue(), linkGrid.next());

    linksPanel.add(authPanel, linkGrid.nextLine().next().coverLine(3).insetTop(22));
    linksPanel.add(waitPanel, linkGrid.nextLine().next().coverLine(3).insetTop(25));
    linksPanel.add(Box.createVerticalGlue(), linkGrid.nextLine().next().coverLine(3).weighty(1.0));
    linksPanel.add(resetLink, linkGrid.nextLine().next().coverLine(3).insetBottom(16));
    return linksPanel;
  }

  private static boolean isEnabled(Toggle loginButton, long key) {
    return loginButton != null && !loginButton.isDisposed(key ^ 0x68c238ef1094L);
  }

  @NotNull
  private JComponent createMainPanel(long key) {
    JPanel serviceTypePanel = new JPanel(new GridBagLayout());
    serviceTypePanel.setOpaque(false);
    serviceTypePanel.setBorder(JBUI.Borders.empty());

    GridBag constraints = new GridBag()
      .setDefaultWeightX(1)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
      .setDefaultPaddingX(0)
      .setDefaultInsets(JBUI.emptyInsets());

    JButton loginButton = LoginDialogUtil.button(
      IdeBundle.message(decrypt(-635296290 - -4361, 635296290 - 19539, (int) key)),
      e -> onItemClicked(64786898027131L ^ 0x114670a90cecL, null, e), key ^ 0x68c8a4b3fa8dL);
    loginButton.setPreferredSize(new JBDimension(230, 38));
    loginButton.setMinimumSize(new JBDimension(230, 38));

    serviceTypePanel.add(loginButton, constraints.nextLine().next());

    loadAsync(list -> {
      if (list.isEmpty()) return;

      JComponent separator = createSeparator(50246931950232L ^ 0x5ff8f199633bL);
      serviceTypePanel.add(separator, constraints.nextLine().next().insets(5, 0, 5, 0));

      JBBox accountsPanelList = createSpacerBox();
      list.forEach(
          ui -> {
            if (accountsPanelList.getComponentCount() > 0) accountsPanelList.add(Box.createHorizontalGlue());
            JComponent iconButton = createAccountButton(ui.first, ui.second, 39038121555684L ^ 0x15b4d72165a7L);
            accountsPanelList.add(iconButton);
          });

      serviceTypePanel.add(accountsPanelList, constraints.nextLine().next());

      revalidate();
    }, key ^ 0x507bfaeccb54L);

    return serviceTypePanel;
  }

  @NotNull
  private static JBBox createSpacerBox() {
    return new SpacerBox(0);
  }

  private JComponent createAccountButton(OAuthProviderInfo ui, Image image, long key) {
    final IconButton iconButton = new IconButton(this);
    final AccessibleContext accessibleContext = iconButton.getAccessibleContext();
    accessibleContext.setAccessibleName(ui.getLabel(key ^ 0x40270d928cdcL));
    iconButton.setIcon(image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning);
    iconButton.setOpaque(false);
    iconButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    iconButton.setContentAreaFilled(false);
    iconButton.addActionListener(e -> onItemClicked(131441900413218L ^ 0x5c21a36a6fb5L, ui, e));
    final Dimension preferredSize = iconButton.getPreferredSize();
    preferredSize.width = 30;
    iconButton.setPreferredSize(preferredSize);
    return iconButton;
  }

  private void loadAsync(final Consumer<? super List<Pair<OAuthProviderInfo, Image>>> onLoaded, long key) {
    owner.getProvidersAsync(key ^ 0x11032a371d07L)
      .orTimeout(5000, TimeUnit.MILLISECONDS)
      .exceptionally(e -> Collections.emptyList())
      .thenApplyAsync(list -> ContainerUtil.map(list, ConsentPanel::pairWithImage), AppExecutorUtil.getAppExecutorService())
      .thenAcceptAsync(onLoaded, EdtExecutorService.getInstance());
  }

  private static Image loadIcon(OAuthProviderInfo ui, long key) {
    final boolean dark = UIUtil.isUnderDarcula();
    String url = dark ? ui.getIconDark(key ^ 0x11c995a1e186L) : ui.getIconLight(key ^ 0x2e0c42c88e0fL);
    try {
      if (url.equals(decrypt(-773313000 + -(char) -16563, -773313000 + -(char) -241, (int) key))) {
        String svg = decrypt(-773313000 + -(char) -16562, 773313000 + (char) -13190, (int) key);
        final InputStream bais = new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8));
        return SVGLoader.load(bais, 1f);
      }
      final URL actualUrl = new URL(url);
      return SVGLoader.load(actualUrl, 1f);
    }
    catch (IOException e) {
      LOG.warn(decrypt(-773313000 + -(char) -16561, 773313000 + (char) -11129, (int) key) + url, e);
    }
    catch (Exception e) {
      LOG.error(decrypt(-773313000 + -(char) -16560, -773313000 + -(char) -8567, (int) key), e);
    }
    return null;
  }

  private void onItemClicked(long key, OAuthProviderInfo serviceInfo, ActionEvent source) {
    model.onServiceSelected(serviceInfo, key ^ 0x2fc8bda42829L);
    String url = serviceInfo != null
                 ? serviceInfo.getUrl(key ^ 0x5519a632aeceL)
                 : decrypt(279048030 + (char) -31183, -279048030 - 11857, (int) key);
    FusInputEvent data = FusInputEvent.from(source);
    LoginUsageCollector.getInstance(key ^ 0x5d45ba1e9b8eL).trackEvent(
      LoginUsageCollector.SERVICE_SELECTED, LoginUsageCollector.SERVICE_NAME, url, data, key ^ 0x1b4219b0d46dL);
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decrypt(-149026590 - -(char) -22056, -149026590 - -(char) -23226, (int) key)));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  private void showTooltip(@Nls @NotNull String message, @NotNull JComponent content) {
    final JPanel container = new JPanel();
    container.add(new JLabel(message));
    container.setBackground(JBColor.background());
    container.setBorder(JBUI.Borders.customLine(JBColor.gray));
    final Popup popup = createPopup(content, container);
    popup.show();
    new Alarm(this).addRequest(popup::hide, 3000);
  }

  private static Popup createPopup(JComponent owner, JComponent content) {
    PopupFactory factory = PopupFactory.getSharedInstance();
    final Dimension size = content.getPreferredSize();
    int x = (int)(owner.getSize().width / 2 - size.width / 2);
    int y = (int)(-size.height - 5);
    final Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, owner);
    return factory.getPopup(owner, content, point.x, point.y);
  }

  private static Pair<OAuthProviderInfo, Image> pairWithImage(OAuthProviderInfo list) {
    return new Pair<>(list, loadIcon(list, 135782850368320L ^ 0x228cb9770697L));
  }

  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0x7b0c) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 221; break;
        case 1: shift = 205; break;
        case 2: shift = 212; break;
        case 3: shift = 107; break;
        case 4: shift = 103; break;
        case 5: shift = 112; break;
        case 6: shift = 145; break;
        case 7: shift = 51; break;
        case 8: shift = 111; break;
        case 9: shift = 240; break;
        case 10: shift = 56; break;
        case 11: shift = 126; break;
        case 12: shift = 150; break;
        case 13: shift = 97; break;
        case 14: shift = 96; break;
        case 15: shift = 127; break;
        case 16: shift = 80; break;
        case 17: shift = 247; break;
        case 18: shift = 21; break;
        case 19: shift = 229; break;
        case 20: shift = 43; break;
        case 21: shift = 245; break;
        case 22: shift = 116; break;
        case 23: shift = 122; break;
        case 24: shift = 228; break;
        case 25: shift = 28; break;
        case 26: shift = 148; break;
        case 27: shift = 81; break;
        case 28: shift = 218; break;
        case 29: shift = 157; break;
        case 30: shift = 189; break;
        case 31: shift = 161; break;
        case 32: shift = 251; break;
        case 33: shift = 136; break;
        case 34: shift = 159; break;
        case 35: shift = 92; break;
        case 36: shift = 109; break;
        case 37: shift = 110; break;
        case 38: shift = 220; break;
        case 39: shift = 166; break;
        case 40: shift = 197; break;
        case 41: shift = 29; break;
        case 42: shift = 14; break;
        case 43: shift = 241; break;
        case 44: shift = 165; break;
        case 45: shift = 224; break;
        case 46: shift = 113; break;
        case 47: shift = 182; break;
        case 48: shift = 5; break;
        case 49: shift = 156; break;
        case 50: shift = 131; break;
        case 51: shift = 170; break;
        case 52: shift = 79; break;
        case 53: shift = 187; break;
        case 54: shift = 219; break;
        case 55: shift = 176; break;
        case 56: shift = 202; break;
        case 57: shift = 173; break;
        case 58: shift = 108; break;
        case 59: shift = 139; break;
        case 60: shift = 102; break;
        case 61: shift = 188; break;
        case 62: shift = 254; break;
        case 63: shift = 120; break;
        case 64: shift = 181; break;
        case 65: shift = 208; break;
        case 66: shift = 16; break;
        case 67: shift = 118; break;
        case 68: shift = 248; break;
        case 69: shift = 20; break;
        case 70: shift = 185; break;
        case 71: shift = 198; break;
        case 72: shift = 137; break;
        case 73: shift = 19; break;
        case 74: shift = 74; break;
        case 75: shift = 17; break;
        case 76: shift = 207; break;
        case 77: shift = 35; break;
        case 78: shift = 15; break;
        case 79: shift = 73; break;
        case 80: shift = 105; break;
        case 81: shift = 171; break;
        case 82: shift = 210; break;
        case 83: shift = 62; break;
        case 84: shift = 168; break;
        case 85: shift = 243; break;
        case 86: shift = 223; break;
        case 87: shift = 190; break;
        case 88: shift = 27; break;
        case 89: shift = 93; break;
        case 90: shift = 57; break;
        case 91: shift = 162; break;
        case 92: shift = 135; break;
        case 93: shift = 213; break;
        case 94: shift = 236; break;
        case 95: shift = 201; break;
        case 96: shift = 175; break;
        case 97: shift = 88; break;
        case 98: shift = 194; break;
        case 99: shift = 39; break;
        case 100: shift = 178; break;
        case 101: shift = 192; break;
        case 102: shift = 252; break;
        case 103: shift = 32; break;
        case 104: shift = 37; break;
        case 105: shift = 153; break;
        case 106: shift = 216; break;
        case 107: shift = 18; break;
        case 108: shift = 87; break;
        case 109: shift = 132; break;
        case 110: shift = 174; break;
        case 111: shift = 52; break;
        case 112: shift = 10; break;
        case 113: shift = 151; break;
        case 114: shift = 68; break;
        case 115: shift = 54; break;
        case 116: shift = 84; break;
        case 117: shift = 128; break;
        case 118: shift = 99; break;
        case 119: shift = 46; break;
        case 120: shift = 164; break;
        case 121: shift = 13; break;
        case 122: shift = 44; break;
        case 123: shift = 75; break;
        case 124: shift = 147; break;
        case 125: shift = 130; break;
        case 126: shift = 231; break;
        case 127: shift = 23; break;
        case 128: shift = 184; break;
        case 129: shift = 244; break;
        case 130: shift = 7; break;
        case 131: shift = 9; break;
        case 132: shift = 144; break;
        case 133: shift = 66; break;
        case 134: shift = 95; break;
        case 135: shift = 195; break;
        case 136: shift = 193; break;
        case 137: shift = 47; break;
        case 138: shift = 141; break;
        case 139: shift = 3; break;
        case 140: shift = 53; break;
        case 141: shift = 167; break;
        case 142: shift = 4; break;
        case 143: shift = 117; break;
        case 144: shift = 82; break;
        case 145: shift = 206; break;
        case 146: shift = 70; break;
        case 147: shift = 142; break;
        case 148: shift = 226; break;
        case 149: shift = 69; break;
        case 150: shift = 33; break;
        case 151: shift = 119; break;
        case 152: shift = 65; break;
        case 153: shift = 238; break;
        case 154: shift = 114; break;
        case 155: shift = 140; break;
        case 156: shift = 101; break;
        case 157: shift = 180; break;
        case 158: shift = 183; break;
        case 159: shift = 38; break;
        case 160: shift = 90; break;
        case 161: shift = 152; break;
        case 162: shift = 2; break;
        case 163: shift = 30; break;
        case 164: shift = 59; break;
        case 165: shift = 217; break;
        case 166: shift = 115; break;
        case 167: shift = 143; break;
        case 168: shift = 42; break;
        case 169: shift = 98; break;
        case 170: shift = 172; break;
        case 171: shift = 158; break;
        case 172: shift = 235; break;
        case 173: shift = 214; break;
        case 174: shift = 58; break;
        case 175: shift = 121; break;
        case 176: shift = 179; break;
        case 177: shift = 230; break;
        case 178: shift = 89; break;
        case 179: shift = 237; break;
        case 180: shift = 222; break;
        case 181: shift = 242; break;
        case 182: shift = 8; break;
        case 183: shift = 215; break;
        case 184: shift = 0; break;
        case 185: shift = 160; break;
        case 186: shift = 134; break;
        case 187: shift = 71; break;
        case 188: shift = 25; break;
        case 189: shift = 204; break;
        case 190: shift = 77; break;
        case 191: shift = 250; break;
        case 192: shift = 146; break;
        case 193: shift = 209; break;
        case 194: shift = 196; break;
        case 195: shift = 36; break;
        case 196: shift = 225; break;
        case 197: shift = 255; break;
        case 198: shift = 138; break;
        case 199: shift = 211; break;
        case 200: shift = 227; break;
        case 201: shift = 24; break;
        case 202: shift = 48; break;
        case 203: shift = 233; break;
        case 204: shift = 22; break;
        case 205: shift = 149; break;
        case 206: shift = 40; break;
        case 207: shift = 123; break;
        case 208: shift = 60; break;
        case 209: shift = 64; break;
        case 210: shift = 72; break;
        case 211: shift = 61; break;
        case 212: shift = 50; break;
        case 213: shift = 124; break;
        case 214: shift = 253; break;
        case 215: shift = 31; break;
        case 216: shift = 34; break;
        case 217: shift = 199; break;
        case 218: shift = 155; break;
        case 219: shift = 78; break;
        case 220: shift = 169; break;
        case 221: shift = 91; break;
        case 222: shift = 49; break;
        case 223: shift = 85; break;
        case 224: shift = 191; break;
        case 225: shift = 246; break;
        case 226: shift = 234; break;
        case 227: shift = 100; break;
        case 228: shift = 76; break;
        case 229: shift = 163; break;
        case 230: shift = 1; break;
        case 231: shift = 203; break;
        case 232: shift = 106; break;
        case 233: shift = 94; break;
        case 234: shift = 41; break;
        case 235: shift = 86; break;
        case 236: shift = 12; break;
        case 237: shift = 239; break;
        case 238: shift = 55; break;
        case 239: shift = 232; break;
        case 240: shift = 177; break;
        case 241: shift = 45; break;
        case 242: shift = 6; break;
        case 243: shift = 129; break;
        case 244: shift = 26; break;
        case 245: shift = 154; break;
        case 246: shift = 186; break;
        case 247: shift = 125; break;
        case 248: shift = 249; break;
        case 249: shift = 200; break;
        case 250: shift = 83; break;
        case 251: shift = 63; break;
        case 252: shift = 67; break;
        case 253: shift = 11; break;
        case 254: shift = 104; break;
        default: shift = 133; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd chars use separate rolling keys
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
}
