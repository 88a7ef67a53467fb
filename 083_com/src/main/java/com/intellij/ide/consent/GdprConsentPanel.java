package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.about.ConsentStatusPanel;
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
import com.jetbrains.config.ConsentItem;

import java.awt.CardLayout;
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

public final class GdprConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;

  private final ConsentOptions2 model;
  private BackgroundTask controller;
  private ConsentStateHolder holder;
  private final @NlsSafe String title;
  private final Runnable callback;
  @Nullable private final ConsentBlock consentView;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; every chunk is prefixed by its length
  static {
    String[] strings = new String[39];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int salt = 55;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 60; break;
          case 1: mask = 28; break;
          case 2: mask = 47; break;
          case 3: mask = 99; break;
          case 4: mask = 90; break;
          case 5: mask = 8; break;
          default: mask = 59; break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      salt = 40;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[39];
    LOG = Logger.getInstance(GdprConsentPanel.class);
  }

  public GdprConsentPanel(@NotNull ConsentOptions2 model, @NotNull Runnable callback, ConsentProvider cp, @NlsSafe @NotNull String title, long key) {
    super();

    this.title = title;
    this.model = model;
    this.callback = callback;

    Consent requiredConsent = cp != ConsentProvider.PROVIDER ? ConsentProvider.getDefault(key ^ 0x2f8edb016903L) : null;
    consentView = requiredConsent != null ? new ConsentBlock(key ^ 0x5191bd579f65L, requiredConsent) : null;
    this.model.addListener(new ModelListener(this), key ^ 0x14a99719fd2fL);
    buildLayout(key ^ 0x2ff4c756f9e0L, cp);
    setBackground(JBColor.background());
    model.addListener(new ConsentRunnable(this), key ^ 0x14a99719fd2fL);
  }

  @Override
  public void dispose() {
    long key = 43515983205561L;
    if (isAccepted(key ^ 0x3defc5b0e7cL, holder)) {
      holder.cancel(key ^ 0x77584750ee73L);
    }
    if (isAccepted(key ^ 0x3defc5b0e7cL, controller)) {
      controller.cancel(key ^ 0x77584750ee73L);
    }
  }

  private void buildLayout(long key, ConsentProvider cp) {
    long listenerKey = key ^ 0x581c49dd6d0dL;
    long infoKey = key ^ 0x306f6049d2fL;
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.CENTER;

    c.weightx = 1;
    c.insets = JBInsets.emptyInsets();
    c.fill = GridBagConstraints.HORIZONTAL;

    JComponent linkRow = createLinkRow(key ^ 0x137575a23a61L);
    add(linkRow, c);

    c.fill = GridBagConstraints.NONE;

    JLabel iconLabel = new JLabel();
    Icon appLogo = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon greenTick = AllIcons.General.SuccessLogin;
    if (appLogo != null) {
      c.gridy++;
      c.insets = JBUI.insetsBottom(24);
      iconLabel.setIcon(appLogo);
      add(iconLabel, c);
    }
    else {
      c.gridy++;
      c.insets = JBInsets.emptyInsets();
    }

    String consentHeaderText = cp.getConsentHeaderText(title, key ^ 0x406f75128295L);
    JLabel consentHeader = new JLabel(consentHeaderText);
    consentHeader.setFont(JBFont.h1());
    add(consentHeader, c);

    model.addTaskListener(choice -> {
      long stateKey = 58608761351959L;
      Icon icon = choice == Cards.ACCEPTED ? greenTick : appLogo;
      iconLabel.setIcon(icon);
      String text = choice == Cards.ACCEPTED
                    ? IdeBundle.message(lookupString(362408550 - (char) -20459, 362408550 - (char) -16160, (int) stateKey), title)
                    : consentHeaderText;
      consentHeader.setText(text);
    }, listenerKey);

    JComponent mainView = createInfoPanel((int) (infoKey >>> 32), (short) (int) (infoKey << 32 >>> 48), (int) (infoKey << 48 >>> 48));
    JComponent emailView = createEmailPanel(key ^ 0x5586c65e994eL);
    JComponent listView = createConsentList(key ^ 0x2c17fd38370aL);

    CardLayout layout = new CardLayout();
    JPanel cardLayout = new JPanel(layout);
    cardLayout.setOpaque(false);
    cardLayout.add(Cards.MAIN.name(), mainView);
    cardLayout.add(Cards.EMAIL.name(), emailView);
    cardLayout.add(lookupString(-39452070 - 16565, 39452070 + 7588, (int) key), listView);
    layout.show(cardLayout, cp.getDefaultCardName(model, key ^ 0x224ce8d32e38L));

    if (cp == ConsentProvider.PROVIDER) {
      model.addListener(new DefaultCardListener(this), key ^ 0x3b5d504f04cfL);
    }
    else {
      ConsentCardPanel c1 = new ConsentCardPanel(this, layout, cardLayout);
      model.addListener(c1, key ^ 0x3b5d504f04cfL);
      model.addTaskListener(c1, listenerKey);
    }

    c.gridy++;
    c.fill = GridBagConstraints.BOTH;
    c.weighty = 1;
    add(cardLayout, c);
  }

  private JComponent createLinkRow(long key) {
    Box box = JBBox.createHorizontalBox();

    ActionLink debugModeLink = new ActionLink(IdeBundle.message(lookupString(-2012710920 - 31795, -2012710920 + -(char) -11753, (int) key)), e -> {
      long linkKey = 77370771964590L;
      if (isAccepted(linkKey ^ 0x62136f82986bL, controller)) {
        controller.cancel(linkKey ^ 0x1695d4897864L);
      }
    });
    debugModeLink.setVisible(false);
    debugModeLink.setBorder(JBUI.Borders.empty(12));

    debugModeLink.setAlignmentX(Component.LEFT_ALIGNMENT);
    debugModeLink.setAlignmentY(Component.TOP_ALIGNMENT);

    model.addListener(new ConsentVisibilityListener(this, debugModeLink), key ^ 0x282825ed3eaeL);

    box.add(debugModeLink);

    box.setMinimumSize(new Dimension(0, 75));
    box.setPreferredSize(new Dimension(0, 75));

    box.setOpaque(false);
    return box;
  }

  private JComponent createActionPanel(long key) {
    JPanel fakePanelToPlaceActionsAtBottom = new JPanel(new GridBagLayout());
    fakePanelToPlaceActionsAtBottom.setOpaque(false);
    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.CENTER;

    c.weightx = 1;
    c.insets = JBUI.insetsTop(22);
    if (consentView != null) {
      fakePanelToPlaceActionsAtBottom.add(consentView, c);
    }
    else {
      fakePanelToPlaceActionsAtBottom.add(Box.createVerticalStrut(40), c);
    }

    c.gridy++;
    c.insets = JBUI.insetsTop(26);

    JButton continueButton = ConsentButtons.create(IdeBundle.message(lookupString(1006355460 - 27419, 1006355460 - 30782, (int) key)), new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        runCallback(118708344385968L ^ 0x20efb1168b2eL);
      }
    }, key ^ 0x7905bfc9d58aL);
    continueButton.setPreferredSize(new JBDimension(121, 38));
    continueButton.setMinimumSize(new JBDimension(121, 38));

    fakePanelToPlaceActionsAtBottom.add(continueButton, c);

    c.gridy++;
    c.weighty = 1;
    c.insets = JBInsets.emptyInsets();
    fakePanelToPlaceActionsAtBottom.add(Box.createGlue(), c);

    c.gridy++;
    c.weighty = 0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = JBUI.insets(0, 20, 20, 0);
    ConsentStatusPanel consentStatus = new ConsentStatusPanel(key ^ 0x5d0376798736L, model);
    consentStatus.setOpaque(false);
    fakePanelToPlaceActionsAtBottom.add(consentStatus, c);

    return fakePanelToPlaceActionsAtBottom;
  }

  void runCallback(long key) {
    if (consentView != null) {
      consentView.saveSelectedConsents(key ^ 0x79f207d755a1L);
    }
    callback.run();
  }

  private JComponent createEmailPanel(long key) {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    GridBag gbc = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.BOTH)
      .setDefaultWeightX(1.0)
      .setDefaultInsets(JBInsets.emptyInsets());

    JEditorPane enterEmail = new JEditorPane();
    enterEmail.setEditable(false);
    enterEmail.setContentType(lookupString(10354530 - 2230, 10354530 - 108, (int) key));
    enterEmail.setOpaque(false);
    enterEmail.addHyperlinkListener(new ConsentLinkHandler(this, enterEmail));
    enterEmail.setAlignmentX(CENTER_ALIGNMENT);

    JBTextField emailField = new JBTextField();
    VerificationInputDecorator.install(emailField);
    emailField.setAlignmentX(CENTER_ALIGNMENT);
    emailField.getEmptyText().setText(IdeBundle.message(lookupString(10354530 - 2231, 10354530 - 2905, (int) key)));
    emailField.setOpaque(false);
    emailField.addKeyListener(new ConsentKeyListener(this, emailField));
    emailField.getDocument().addDocumentListener(new ConsentDocumentListener(this, emailField));

    JButton submitEmail = ConsentButtons.create(IdeBundle.message(lookupString(10354530 - 2232, 10354530 - 32310, (int) key)), e -> {
      long submitKey = 116392680396422L ^ 0x11f7df4c2846L;
      scheduleSubmitAgreement(emailField, (int) (submitKey >>> 32), (short) (int) (submitKey << 32 >>> 48), (int) (submitKey << 48 >>> 48));
    }, key ^ 0x9484af7bceL);
    submitEmail.setPreferredSize(new JBDimension(121, 38));
    submitEmail.setMinimumSize(new JBDimension(121, 38));

    model.addListener(new ConsentEmailListener(this, enterEmail, emailField, submitEmail), key ^ 0x174aad7733c5L);
    model.addListener(new ConsentFieldListener(this, emailField), key ^ 0x174aad7733c5L);

    panel.add(enterEmail, gbc.nextLine().next().insets(20, 120, 0, 120));
    panel.add(emailField, gbc.nextLine().next().insets(22, 150, 0, 150));
    panel.add(submitEmail, gbc.nextLine().next().insetTop(25).fillCellNone().weightx(0));
    panel.add(Box.createVerticalGlue(), gbc.nextLine().next().weighty(1));
    return panel;
  }

  private void scheduleSubmitAgreement(JTextComponent field, int keyHigh, short keyMiddle, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long errorKey = key ^ 0x35a0e7b199daL;
    long confirmKey = key ^ 0x70511a807638L;

    if (!isAccepted(key ^ 0x5c6131f12405L, controller)) {
      putClientProperties((int) (errorKey >>> 32), (short) (int) (errorKey << 32 >>> 48), (int) (errorKey << 48 >>> 48), field,
                          IdeBundle.message(lookupString(-387049710 + -(char) -5254, -387180780 - -(char) -2223, (int) key)));
      return;
    }
    String email = field.getText().trim();
    controller.confirm((int) (confirmKey >>> 32), (short) (int) (confirmKey << 32 >>> 48), (int) (confirmKey << 48 >>> 48), email);
    ConsentService.getInstance(key ^ 0x77e011d9f178L).refresh(key ^ 0x40272140719dL);
  }

  private static void putClientProperties(int keyHigh, short keyMiddle, int keyLow, JComponent c, @Nls @Nullable String message) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    c.putClientProperty(lookupString(257683620 + (char) -15969, 257683620 + (char) -25870, (int) key),
                        message != null ? lookupString(257683620 + (char) -15960, 257683620 + (char) -25396, (int) key) : null);
    c.putClientProperty(lookupString(257683620 + (char) -15959, 257683620 + (char) -9993, (int) key), message);
  }

  private JComponent createInfoPanel(int keyHigh, short keyMiddle, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    GridBag gbc = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.NONE)
      .setDefaultWeightX(0, 1.0)
      .setDefaultWeightX(1, 0.0)
      .setDefaultWeightX(2, 1.0)
      .setDefaultWeightY(0.0);

    JComponent cards = createActionPanel(key ^ 0xc616a4429b3L);
    JLabel warningLabel = new JLabel(IdeBundle.message(lookupString(195163230 - (char) -26658, -195163230 - -(char) -18678, (int) key)));
    warningLabel.setForeground(ConsentColors.WARNING_FOREGROUND);
    ActionLink proceedLink = new ActionLink(IdeBundle.message(lookupString(195163230 - (char) -26659, -195163230 - -(char) -27541, (int) key)), event -> {
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      executor.execute(() -> {
        long linkKey = 8275107084718L;
        long urlKey = linkKey ^ 0x6a778bd19dd2L;
        try {
          String help = ConsentLinks.getDataSharingUrl((int) (urlKey >>> 32), (short) (int) (urlKey << 32 >>> 48), (int) (urlKey << 48 >>> 48));
          BrowserUtil.browse(help);
        }
        catch (IOException ex) {
          LOG.error(lookupString(1294971600 - (char) -14871, -1294971600 - -(char) -11095, (int) linkKey), ex);
        }
      });
    });

    ActionLink dataSharing = new ActionLink(IdeBundle.message(lookupString(195163230 - (char) -26664, 195163230 - (char) -16683, (int) key)),
                                            e -> BrowserUtil.browse(lookupString(-429385320 - -4244, -429385320 - -8857, (int) 4900987060068L)));
    ActionLink iuse = new ActionLink(IdeBundle.message(lookupString(195163230 - (char) -26662, 195163230 - (char) -31981, (int) key)), e -> {
      long linkKey = 108078798442170L;
      long resetKey = linkKey ^ 0x198445d6338eL;
      if (isAccepted(linkKey ^ 0x46012880147fL, holder)) {
        holder.cancel(linkKey ^ 0x3287938bf470L);
      }
      ConsentService.getInstance(linkKey ^ 0x6d8008a8c102L)
        .reset((int) (resetKey >>> 32), (short) (int) (resetKey << 32 >>> 48), (int) (resetKey << 48 >>> 48));
      model.apply(true, linkKey ^ 0x2576d1d320c6L, null);
    });
    JLabel loading = new JLabel(IdeBundle.message(lookupString(195163230 - (char) -26665, 195163230 - (char) -8330, (int) key)),
                                AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);

    Box warningRow = JBBox.createHorizontalBox();
    warningRow.add(loading);
    warningRow.add(Box.createHorizontalStrut(5));
    warningRow.add(iuse);
    warningRow.setVisible(false);
    model.addListener(new ConsentBoxListener(this, warningRow), key ^ 0x385ba64b99e0L);

    Box infoRow = JBBox.createHorizontalBox();
    infoRow.add(warningLabel);
    infoRow.add(Box.createHorizontalStrut(5));
    infoRow.add(proceedLink);
    infoRow.setBorder(JBUI.Borders.empty());

    panel.add(Box.createHorizontalGlue(), gbc.nextLine().next());
    panel.add(cards, gbc.next().insets(JBUI.insetsTop(32)));
    panel.add(Box.createHorizontalGlue(), gbc.next());
    panel.add(infoRow, gbc.nextLine().next().coverLine(3).insetTop(22));
    panel.add(warningRow, gbc.nextLine().next().coverLine(3).insetTop(25));
    panel.add(Box.createVerticalGlue(), gbc.nextLine().next().coverLine(3).weighty(1));
    panel.add(dataSharing, gbc.nextLine().next().coverLine(3).insetBottom(16));
    return panel;
  }

  private static boolean isAccepted(long key, Task controller) {
    long doneKey = key ^ 0x21c985f96d02L;
    return controller != null && !controller.isDone((int) (doneKey >>> 32), (short) (int) (doneKey << 32 >>> 48), (int) (doneKey << 48 >>> 48));
  }

  @NotNull
  private JComponent createConsentList(long key) {
    long loadKey = key ^ 0x2ddd86ba0c9dL;
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    panel.setBorder(JBUI.Borders.empty());
    GridBag gbc = new GridBag().setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultPaddingX(0)
      .setDefaultInsets(JBUI.emptyInsets());

    JButton continueButton = ConsentButtons.create(IdeBundle.message(lookupString(1642438170 - 10468, -1642438170 - -21464, (int) key)), new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        onSubmit(null, 11620029709406L ^ 0x2f0b93c80f8eL, e);
      }
    }, key ^ 0x23e4e5d7f858L);
    continueButton.setPreferredSize(new JBDimension(230, 38));
    continueButton.setMinimumSize(new JBDimension(230, 38));

    panel.add(continueButton, gbc.nextLine().next());
    loadItemsAsync((int) (loadKey >>> 32), c -> {
      long listKey = 5355679273309L;
      long separatorKey = listKey ^ 0x2fc40b18ca5dL;
      if (!c.isEmpty()) {
        JComponent separator = createSeparator((int) (separatorKey >>> 32), (short) (int) (separatorKey << 32 >>> 48), (int) (separatorKey << 48 >>> 48));
        panel.add(separator, gbc.nextLine().next().insets(5, 0, 5, 0));
        JBBox box = newHorizontalBox(listKey ^ 0x6efd9089d701L);

        c.forEach(p -> {
          long itemKey = 86490339758486L;
          if (box.getComponentCount() > 0) {
            box.add(Box.createHorizontalGlue());
          }
          ConsentItem item = p.first;
          Image image = p.second;
          JComponent button = createIconButton(itemKey ^ 0x7c8963df2f60L, item, image);
          box.add(button);
        });
        panel.add(box, gbc.nextLine().next());
        revalidate();
      }
    }, (short) (int) (loadKey << 32 >>> 48), (int) (loadKey << 48 >>> 48));
    return panel;
  }

  @NotNull
  private static JBBox newHorizontalBox(long key) {
    return new ConsentBox(0);
  }

  private JComponent createIconButton(long key, ConsentItem item, Image image) {
    JButton button = new ConsentButton(this);
    button.getAccessibleContext().setAccessibleName(item.getDisplayName(key ^ 0x32f8d2fb21b0L));
    Icon icon = image != null? new ImageIcon(image) : AllIcons.General.NotificationWarning;
    button.setIcon(icon);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    button.setContentAreaFilled(false);
    button.addActionListener(e -> {
      onSubmit(item, 61259223010110L ^ 0x122dea4c38eeL, e);
    });

    Dimension newSize = button.getPreferredSize();
    newSize.width = 30;
    button.setPreferredSize(newSize);
    return button;
  }

  private void loadItemsAsync(int keyHigh, Consumer<List<Pair<ConsentItem, Image>>> consumer, short keyMiddle, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    CompletableFuture<List<ConsentItem>> future = model.getLoadConsentsFuture(key ^ 0x7d576c37dfc4L);
    future
      .orTimeout(5000, TimeUnit.MILLISECONDS)
      .exceptionally(e -> Collections.emptyList())
      .thenApplyAsync(it -> ContainerUtil.map(it, item -> new Pair<>(item, loadIcon(item, 92167455392350L ^ 0x2396d2c10df4L))),
                      AppExecutorUtil.getAppExecutorService())
      .thenAcceptAsync(consumer, EdtExecutorService.getInstance());
  }

  private static Image loadIcon(ConsentItem item, long key) {
    String url = !JBColor.isBright() ? item.getDarkIconUrl(key ^ 0x3f8592307442L) : item.getLightIconUrl(key ^ 0x762c9fb2ed91L);
    try {
      // One marker value stands for a bundled SVG instead of a URL
      if (url.equals(lookupString(1162853040 - (char) -8244, -1162853040 - -(char) -6139, (int) key))) {
        String source = lookupString(1162853040 - (char) -8245, 1162721970 + (char) -285, (int) key);
        return SVGLoader.load(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), 1f);
      }
      return SVGLoader.load(new URL(url), 1f);
    }
    catch (IOException e) {
      LOG.warn(lookupString(1162853040 - (char) -8246, 1162721970 + (char) -9650, (int) key) + url, e);
    }
    catch (Exception e) {
      LOG.error(lookupString(1162853040 - (char) -8247, 1162853040 - (char) -15902, (int) key), e);
    }
    return null;
  }

  private void onSubmit(ConsentItem item, long key, ActionEvent event) {
    long logKey = key ^ 0x23a73c3eb1fbL;
    controller.submit(item, key ^ 0x6cdbfd969de8L);
    String text = item != null ? item.getId(key ^ 0x6044a7cdbd5aL) : lookupString(327806070 - 17884, 327806070 - 26648, (int) key);
    ConsentUsageCollector.getInstance(key ^ 0x2a56eabd7c68L)
      .logItemClicked(ConsentUsageCollector.ITEM_CLICKED, (int) (logKey >>> 32), (short) (int) (logKey << 32 >>> 48),
                      ConsentUsageCollector.ITEM_ID, text, (int) (logKey << 48 >>> 48), FusInputEvent.from(event));
  }

  @NotNull
  private static JComponent createSeparator(int keyHigh, short keyMiddle, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(lookupString(62651460 - (char) -4615, -62651460 - -(char) -29608, (int) key)));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  private void showTooltip(@Nls @NotNull String message, long key, @NotNull JComponent anchor) {
    JPanel content = new JPanel();
    content.add(new JLabel(message));
    content.setBackground(JBColor.background());
    content.setBorder(JBUI.Borders.customLine(JBColor.gray));

    Popup popup = createPopup(anchor, content);
    popup.show();

    Alarm alarm = new Alarm(this);
    alarm.addRequest(popup::hide, 3000);
  }

  private static Popup createPopup(JComponent anchor, JComponent content) {
    Dimension preferredSize = content.getPreferredSize();
    Point point = new Point((anchor.getSize().width / 2) - (preferredSize.width / 2), -preferredSize.height - 5);
    SwingUtilities.convertPointToScreen(point, anchor);

    PopupFactory popupFactory = PopupFactory.getSharedInstance();
    return popupFactory.getPopup(anchor, content, point.x, point.y);
  }

  // Decodes an entry of the string table on first use and caches it
  private static String lookupString(int key1, int key2, int key3) {
    int v = (key1 ^ key3 ^ 0xffff955e) & 0xffff;
    if (decodedStrings[v] == null) {
      char[] ch = encodedStrings[v].toCharArray();
      int k;
      switch (ch[0] & 0xff) {
        case 0: k = 181; break;
        case 1: k = 7; break;
        case 2: k = 4; break;
        case 3: k = 154; break;
        case 4: k = 46; break;
        case 5: k = 227; break;
        case 6: k = 187; break;
        case 7: k = 80; break;
        case 8: k = 116; break;
        case 9: k = 201; break;
        case 10: k = 55; break;
        case 11: k = 186; break;
        case 12: k = 86; break;
        case 13: k = 26; break;
        case 14: k = 107; break;
        case 15: k = 99; break;
        case 16: k = 54; break;
        case 17: k = 47; break;
        case 18: k = 188; break;
        case 19: k = 92; break;
        case 20: k = 117; break;
        case 21: k = 33; break;
        case 22: k = 238; break;
        case 23: k = 246; break;
        case 24: k = 43; break;
        case 25: k = 240; break;
        case 26: k = 16; break;
        case 27: k = 244; break;
        case 28: k = 110; break;
        case 29: k = 220; break;
        case 30: k = 38; break;
        case 31: k = 114; break;
        case 32: k = 112; break;
        case 33: k = 242; break;
        case 34: k = 58; break;
        case 35: k = 249; break;
        case 36: k = 217; break;
        case 37: k = 90; break;
        case 38: k = 15; break;
        case 39: k = 135; break;
        case 40: k = 93; break;
        case 41: k = 247; break;
        case 42: k = 179; break;
        case 43: k = 23; break;
        case 44: k = 50; break;
        case 45: k = 100; break;
        case 46: k = 127; break;
        case 47: k = 212; break;
        case 48: k = 150; break;
        case 49: k = 191; break;
        case 50: k = 24; break;
        case 51: k = 153; break;
        case 52: k = 118; break;
        case 53: k = 232; break;
        case 54: k = 148; break;
        case 55: k = 61; break;
        case 56: k = 31; break;
        case 57: k = 199; break;
        case 58: k = 195; break;
        case 59: k = 211; break;
        case 60: k = 44; break;
        case 61: k = 70; break;
        case 62: k = 66; break;
        case 63: k = 152; break;
        case 64: k = 130; break;
        case 65: k = 8; break;
        case 66: k = 218; break;
        case 67: k = 237; break;
        case 68: k = 89; break;
        case 69: k = 59; break;
        case 70: k = 42; break;
        case 71: k = 74; break;
        case 72: k = 120; break;
        case 73: k = 178; break;
        case 74: k = 53; break;
        case 75: k = 78; break;
        case 76: k = 226; break;
        case 77: k = 98; break;
        case 78: k = 177; break;
        case 79: k = 176; break;
        case 80: k = 85; break;
        case 81: k = 170; break;
        case 82: k = 163; break;
        case 83: k = 213; break;
        case 84: k = 234; break;
        case 85: k = 6; break;
        case 86: k = 69; break;
        case 87: k = 228; break;
        case 88: k = 71; break;
        case 89: k = 155; break;
        case 90: k = 108; break;
        case 91: k = 142; break;
        case 92: k = 84; break;
        case 93: k = 75; break;
        case 94: k = 230; break;
        case 95: k = 151; break;
        case 96: k = 139; break;
        case 97: k = 113; break;
        case 98: k = 60; break;
        case 99: k = 129; break;
        case 100: k = 10; break;
        case 101: k = 22; break;
        case 102: k = 12; break;
        case 103: k = 210; break;
        case 104: k = 157; break;
        case 105: k = 20; break;
        case 106: k = 62; break;
        case 107: k = 197; break;
        case 108: k = 141; break;
        case 109: k = 200; break;
        case 110: k = 32; break;
        case 111: k = 49; break;
        case 112: k = 160; break;
        case 113: k = 79; break;
        case 114: k = 94; break;
        case 115: k = 159; break;
        case 116: k = 2; break;
        case 117: k = 161; break;
        case 118: k = 1; break;
        case 119: k = 88; break;
        case 120: k = 250; break;
        case 121: k = 14; break;
        case 122: k = 36; break;
        case 123: k = 73; break;
        case 124: k = 174; break;
        case 125: k = 147; break;
        case 126: k = 64; break;
        case 127: k = 125; break;
        case 128: k = 34; break;
        case 129: k = 222; break;
        case 130: k = 193; break;
        case 131: k = 214; break;
        case 132: k = 224; break;
        case 133: k = 239; break;
        case 134: k = 103; break;
        case 135: k = 137; break;
        case 136: k = 57; break;
        case 137: k = 255; break;
        case 138: k = 95; break;
        case 139: k = 171; break;
        case 140: k = 164; break;
        case 141: k = 132; break;
        case 142: k = 206; break;
        case 143: k = 183; break;
        case 144: k = 243; break;
        case 145: k = 77; break;
        case 146: k = 37; break;
        case 147: k = 207; break;
        case 148: k = 173; break;
        case 149: k = 198; break;
        case 150: k = 41; break;
        case 151: k = 144; break;
        case 152: k = 91; break;
        case 153: k = 45; break;
        case 154: k = 109; break;
        case 155: k = 182; break;
        case 156: k = 254; break;
        case 157: k = 65; break;
        case 158: k = 223; break;
        case 159: k = 128; break;
        case 160: k = 221; break;
        case 161: k = 106; break;
        case 162: k = 156; break;
        case 163: k = 136; break;
        case 164: k = 51; break;
        case 165: k = 138; break;
        case 166: k = 167; break;
        case 167: k = 194; break;
        case 168: k = 204; break;
        case 169: k = 104; break;
        case 170: k = 121; break;
        case 171: k = 251; break;
        case 172: k = 133; break;
        case 173: k = 72; break;
        case 174: k = 252; break;
        case 175: k = 83; break;
        case 176: k = 0; break;
        case 177: k = 11; break;
        case 178: k = 40; break;
        case 179: k = 168; break;
        case 180: k = 115; break;
        case 181: k = 87; break;
        case 182: k = 9; break;
        case 183: k = 196; break;
        case 184: k = 68; break;
        case 185: k = 131; break;
        case 186: k = 208; break;
        case 187: k = 233; break;
        case 188: k = 245; break;
        case 189: k = 119; break;
        case 190: k = 189; break;
        case 191: k = 123; break;
        case 192: k = 29; break;
        case 193: k = 134; break;
        case 194: k = 140; break;
        case 195: k = 231; break;
        case 196: k = 63; break;
        case 197: k = 180; break;
        case 198: k = 203; break;
        case 199: k = 101; break;
        case 200: k = 253; break;
        case 201: k = 126; break;
        case 202: k = 3; break;
        case 203: k = 162; break;
        case 204: k = 111; break;
        case 205: k = 215; break;
        case 206: k = 124; break;
        case 207: k = 209; break;
        case 208: k = 27; break;
        case 209: k = 28; break;
        case 210: k = 219; break;
        case 211: k = 35; break;
        case 212: k = 192; break;
        case 213: k = 225; break;
        case 214: k = 248; break;
        case 215: k = 145; break;
        case 216: k = 19; break;
        case 217: k = 17; break;
        case 218: k = 21; break;
        case 219: k = 76; break;
        case 220: k = 236; break;
        case 221: k = 48; break;
        case 222: k = 39; break;
        case 223: k = 56; break;
        case 224: k = 5; break;
        case 225: k = 102; break;
        case 226: k = 25; break;
        case 227: k = 105; break;
        case 228: k = 18; break;
        case 229: k = 149; break;
        case 230: k = 81; break;
        case 231: k = 241; break;
        case 232: k = 143; break;
        case 233: k = 172; break;
        case 234: k = 146; break;
        case 235: k = 190; break;
        case 236: k = 202; break;
        case 237: k = 97; break;
        case 238: k = 158; break;
        case 239: k = 67; break;
        case 240: k = 52; break;
        case 241: k = 235; break;
        case 242: k = 166; break;
        case 243: k = 165; break;
        case 244: k = 175; break;
        case 245: k = 229; break;
        case 246: k = 13; break;
        case 247: k = 169; break;
        case 248: k = 185; break;
        case 249: k = 122; break;
        case 250: k = 205; break;
        case 251: k = 82; break;
        case 252: k = 216; break;
        case 253: k = 30; break;
        case 254: k = 184; break;
        default: k = 96; break;
      }
      int mixed = key2 ^ key3;
      int a = (mixed & 0xff) - k;
      if (a < 0) a += 256;
      int b = ((mixed & 0xffff) >>> 8) - k;
      if (b < 0) b += 256;
      for (int ii = 0; ii < ch.length; ++ii) {
        if (ii % 2 == 0) {
          ch[ii] = (char) (ch[ii] ^ a);
          a = ((a >>> 3 | a << 5) ^ ch[ii]) & 0xff;
        }
        else {
          ch[ii] = (char) (ch[ii] ^ b);
          b = ((b >>> 3 | b << 5) ^ ch[ii]) & 0xff;
        }
      }
      decodedStrings[v] = new String(ch).intern();
    }
    return decodedStrings[v];
  }
}
