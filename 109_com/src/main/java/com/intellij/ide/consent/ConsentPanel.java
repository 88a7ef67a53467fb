package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.trace.ConfigPanel;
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
import com.jetbrains.beans.XmlItem;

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
  private static final Logger LOG = Logger.getInstance(ConsentPanel.class);

  private final ConsentHost host;
  private ConsentModel state;
  private ConsentController controller;
  private final String title;
  private final Runnable callback;
  private final @Nullable ConsentAdapter adapter;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    // Unpacks the encoded string table in two parts.
    String[] strings = new String[39];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int offset = -1;
    int baseKey = 100;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mix;
        switch (index % 7) {
          case 0: mix = 24; break;
          case 1: mix = 17; break;
          case 2: mix = 75; break;
          case 3: mix = 80; break;
          case 4: mix = 7; break;
          case 5: mix = 84; break;
          default: mix = 100; break;
        }
        chars[index] = (char) (chars[index] ^ (baseKey ^ mix));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      baseKey = 25;
      lastPart = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[39];
  }

  public ConsentPanel(final @NotNull ConsentHost host, final @NotNull Runnable callback, long key,
                      final @NotNull @NlsSafe ConsentType consentType, final @NotNull @NlsSafe String title) {
    this.title = title;
    this.host = host;
    this.callback = callback;
    Consent consent = consentType == ConsentType.INTERNAL ? null : ConsentAdapter.findConsent(key ^ 0x662cc9ff413aL);
    adapter = consent != null ? new ConsentAdapter(consent, key ^ 0x337b1045b0f7L) : null;
    this.host.addListener(new PanelStateListener(this), key ^ 0x1e19ac6707efL);
    buildPanel(key ^ 0x3bea218b3c2dL, consentType);
    setBackground(JBColor.background());
    host.addListener(new PanelHostListener(this), key ^ 0x1e19ac6707efL);
  }

  private void buildPanel(long key, @NotNull ConsentType consentType) {
    long topKey = key ^ 0x3d0612ec2ca2L;
    long disagreeKey = key ^ 0x5a4e69e5ec4L;
    long inputKey = key ^ 0xa77d8ac8ea8L;
    long cardKey = key ^ 0x7897d89d3bc0L;
    long listenerKey = key ^ 0x25f38dec3bc2L;
    setLayout(new GridBagLayout());
    GridBagConstraints myConstraints = new GridBagConstraints();
    myConstraints.gridx = 0;
    myConstraints.gridy = 0;
    myConstraints.fill = GridBagConstraints.NONE;
    myConstraints.anchor = GridBagConstraints.CENTER;
    myConstraints.weightx = 1;

    myConstraints.insets = JBInsets.emptyInsets();
    myConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(createActionLinkBox((int) (topKey >>> 32), (int) topKey), myConstraints);
    myConstraints.fill = GridBagConstraints.NONE;

    Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon doneIcon = AllIcons.General.SuccessLogin;

    JLabel content = new JLabel();
    if (icon != null) {
      myConstraints.gridy++;
      myConstraints.insets = JBUI.insetsBottom(24);
      content.setIcon(icon);
      add(content, myConstraints);
    }
    myConstraints.gridy++;
    myConstraints.insets = JBInsets.emptyInsets();

    String heading = consentType.getHeading(title, key ^ 0x342d8be174e3L);
    JLabel label = new JLabel(heading);
    label.setFont(JBFont.h1());
    add(label, myConstraints);
    controller.addDoneListener(key ^ 0x115248f14cb7L, (id) -> {
      long textKey = 70261525779183L;
      content.setIcon(id == CardId.DONE ? doneIcon : icon);
      label.setText(id == CardId.DONE
                    ? IdeBundle.message(decrypt(155842230 - (char) -6728, -155842230 - -(char) -28689, (int) textKey), title)
                    : heading);
    });

    myConstraints.gridy++;
    myConstraints.fill = GridBagConstraints.BOTH;
    myConstraints.weighty = 1;
    JComponent privacyPanel = buildPrivacyPanel(key ^ 0x8394708827aL);
    JComponent disagreePanel = buildDisagreePanel((int) (disagreeKey >>> 32), (int) disagreeKey);
    JComponent inputPanel = buildInputPanel((int) (inputKey >>> 32), (int) inputKey);

    CardLayout modalLayout = new CardLayout();
    JPanel modalPanel = new JPanel(modalLayout);
    modalPanel.setOpaque(false);
    modalPanel.add(CardId.PRIVACY.name(), privacyPanel);
    modalPanel.add(CardId.DECLINE.name(), disagreePanel);
    modalPanel.add(decrypt(924174570 + 22511, 924174570 + 27922, (int) key), inputPanel);
    modalLayout.show(modalPanel, consentType.getCardName((int) (cardKey >>> 32), (int) cardKey, controller));
    if (consentType == ConsentType.INTERNAL) {
      controller.addFlipListener(new PanelCardListener(this), listenerKey);
    }
    else {
      CardSwitcher switcher = new CardSwitcher(this, modalLayout, modalPanel);
      controller.addFlipListener(switcher, listenerKey);
      controller.addDoneListener(key ^ 0x115248f14cb7L, switcher);
    }

    add(modalPanel, myConstraints);
  }

  private JComponent createActionLinkBox(int keyHigh, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    JBBox actionLinkBox = JBBox.createHorizontalBox();
    actionLinkBox.setMinimumSize(new Dimension(0, 75));
    actionLinkBox.setPreferredSize(new Dimension(0, 75));
    actionLinkBox.setOpaque(false);
    ActionLink changeLink = new ActionLink(IdeBundle.message(decrypt(637131270 + 12916, -637131270 + -(char) -23219, (int) key)), (e) -> {
      long linkKey = 49289237267575L;
      long checkKey = linkKey ^ 0x773d5058b0d6L;
      if (!isAccepted(state, (int) (checkKey >>> 32), (int) checkKey)) return;
      state.retry(linkKey ^ 0x6910ca725e80L);
    });
    changeLink.setVisible(false);
    changeLink.setBorder(JBUI.Borders.empty(12));
    changeLink.setAlignmentX(LEFT_ALIGNMENT);
    changeLink.setAlignmentY(TOP_ALIGNMENT);
    controller.addStateListener(new LinkUpdater(this, changeLink), key ^ 0x18f59f001760L);
    actionLinkBox.add(changeLink);
    return actionLinkBox;
  }

  private JComponent buildDisagreePanel(int keyHigh, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    buttonPanel.setOpaque(false);
    GridBagConstraints myConstraints2 = new GridBagConstraints();
    myConstraints2.gridx = 0;
    myConstraints2.gridy = 0;
    myConstraints2.fill = GridBagConstraints.NONE;
    myConstraints2.anchor = GridBagConstraints.CENTER;
    myConstraints2.weightx = 1;
    myConstraints2.insets = JBUI.insetsTop(22);
    if (adapter != null) {
      buttonPanel.add(adapter, myConstraints2);
    }
    else {
      buttonPanel.add(Box.createVerticalStrut(40), myConstraints2);
    }
    myConstraints2.gridy += 1;
    myConstraints2.insets = JBUI.insetsTop(26);
    JButton thankYou = ButtonFactory.createButton(IdeBundle.message(decrypt(-779604360 - -20391, -779604360 - -16398, (int) key)),
                                                  key ^ 0x2890182bce40L,
                                                  (e) -> {
                                                    long clickKey = 12065537516053L ^ 0x67f24d020aeeL;
                                                    onNegativity((int) (clickKey >>> 32), (int) clickKey);
                                                  });
    thankYou.setPreferredSize(new JBDimension(121, 38));
    thankYou.setMinimumSize(new JBDimension(121, 38));
    buttonPanel.add(thankYou, myConstraints2);
    myConstraints2.gridy += 1;
    myConstraints2.weighty = 1;
    myConstraints2.insets = JBInsets.emptyInsets();
    buttonPanel.add(Box.createGlue(), myConstraints2);
    myConstraints2.gridy += 1;
    myConstraints2.weighty = 0;
    myConstraints2.anchor = GridBagConstraints.WEST;
    myConstraints2.insets = JBUI.insets(0, 20, 20, 0);
    ConfigPanel configPanel = new ConfigPanel(key ^ 0x28e67de3925eL, host);
    configPanel.setOpaque(false);
    buttonPanel.add(configPanel, myConstraints2);
    return buttonPanel;
  }

  void onNegativity(int keyHigh, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    if (adapter != null) {
      adapter.set(key ^ 0x5c1ad010ed15L);
    }
    callback.run();
  }

  private JComponent buildInputPanel(int keyHigh, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    JPanel inputPanel = new JPanel(new GridBagLayout());
    inputPanel.setOpaque(false);
    final GridBag gb = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.BOTH)
      .setDefaultWeightX(1)
      .setDefaultInsets(JBInsets.emptyInsets());
    JEditorPane viewer = new JEditorPane();
    viewer.setEditable(false);
    viewer.setContentType(decrypt(-273018810 - -(char) -25044, -273018810 - -(char) -25739, (int) key));
    viewer.setOpaque(false);
    viewer.addHyperlinkListener(new HyperlinkHandler(this, viewer));
    viewer.setAlignmentX(0.5f);
    JBTextField field = new JBTextField();
    PlatformTextUtil.selectAllTextIfCtrlAPressed(field);
    field.setAlignmentX(0.5f);
    field.getEmptyText().setText(IdeBundle.message(decrypt(-273018810 - -(char) -25041, -273018810 - -(char) -16748, (int) key)));
    field.setOpaque(false);
    field.addKeyListener(new KeyHandler(this, field));
    field.getDocument().addDocumentListener(new DocumentHandler(this, field));
    JButton changeButton = ButtonFactory.createButton(IdeBundle.message(decrypt(-273018810 - -(char) -25042, -273018810 - -(char) -16945, (int) key)),
                                                      key ^ 0x274326191e2cL,
                                                      (e) -> onClick(62343117368014L ^ 0x12cd55db00dL, field));
    changeButton.setPreferredSize(new JBDimension(121, 38));
    changeButton.setMinimumSize(new JBDimension(121, 38));
    controller.addEditablePageListener(new SubmitHandler(this, viewer, field, changeButton), key ^ 0x2f845540b56aL);
    controller.addEditablePageListener(new InputListener(this, field), key ^ 0x2f845540b56aL);
    inputPanel.add(viewer, gb.nextLine().next().insets(20, 120, 0, 120));
    inputPanel.add(field, gb.nextLine().next().insets(22, 150, 0, 150));
    inputPanel.add(changeButton, gb.nextLine().next().insetTop(25).fillCellNone().weightx(0));
    Component glue = Box.createVerticalGlue();
    inputPanel.add(glue, gb.nextLine().next().weighty(1));
    return inputPanel;
  }

  private void onClick(long key, JTextComponent field) {
    long checkKey = key ^ 0x6276ed22ee62L;
    if (!isAccepted(state, (int) (checkKey >>> 32), (int) checkKey)) {
      setClientProperties(field, key ^ 0x4f7435139cdeL,
                          IdeBundle.message(decrypt(-1241495040 - -(char) -28980, 1241495040 - 19830, (int) key)));
      return;
    }
    state.credentials(field.getText().trim(), key ^ 0x4322fa55ecaaL);
    ConsentService.getInstance(key ^ 0x7a60a960e76fL).done(key ^ 0x1244816ccffdL);
  }

  private static void setClientProperties(JComponent field, long key, @Nls @Nullable String text) {
    field.putClientProperty(decrypt(-2095940370 - -(char) -14555, -2095940370 - -(char) -16157, (int) key),
                            text != null ? decrypt(-2095940370 - -(char) -14546, 2095940370 - (char) -15130, (int) key) : null);
    field.putClientProperty(decrypt(-2095940370 - -(char) -14545, -2095940370 - -(char) -3372, (int) key), text);
  }

  private JComponent buildPrivacyPanel(long key) {
    JPanel privacyPanel = new JPanel(new GridBagLayout());
    privacyPanel.setOpaque(false);
    GridBag myConstraints = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.NONE)
      .setDefaultWeightX(0, 1).setDefaultWeightX(1, 0).setDefaultWeightX(2, 1).setDefaultWeightY(0);
    JComponent feedback = buildContent(key ^ 0x6aa6ed1741beL);

    JLabel statusLabel = new JLabel(IdeBundle.message(decrypt(1881116640 - (char) -4809, -1880985570 + -(char) -1107, (int) key)));
    statusLabel.setForeground(ConsentAdapter.FG_COLOR);
    ActionLink detailsLink = new ActionLink(IdeBundle.message(decrypt(1881116640 - (char) -4808, -1881116640 - -(char) -17905, (int) key)),
                                            (e) -> {
                                              ExecutorService executor = AppExecutorUtil.getAppExecutorService();
                                              executor.execute(() -> {
                                                long browseKey = 22292570045885L;
                                                try {
                                                  BrowserUtil.browse(ConsentUrls.getDetailsUrl(browseKey ^ 0x5e53bbd85131L));
                                                }
                                                catch (IOException error) {
                                                  LOG.error(decrypt(1689754440 + 25691, -1689754440 - 22385, (int) browseKey), error);
                                                }
                                              });
                                            });

    ActionLink learnLink = new ActionLink(IdeBundle.message(decrypt(1881116640 - (char) -4815, 1881116640 - (char) -7471, (int) key)),
                                          (e) -> BrowserUtil
                                            .browse(decrypt(660723870 - (char) -14581, -660723870 - -29885, (int) 59571857068940L)));

    JLabel label = new JLabel(IdeBundle.message(decrypt(1881116640 - (char) -4814, -1881116640 - -(char) -4623, (int) key)),
                              AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);

    ActionLink retryLink = new ActionLink(IdeBundle.message(decrypt(1881116640 - (char) -4813, 1881116640 - (char) -2666, (int) key)),
                                          (e) -> {
                                            long retryKey = 131455684251843L;
                                            long checkKey = retryKey ^ 0x2c67b27f2462L;
                                            if (isAccepted(state, (int) (checkKey >>> 32), (int) checkKey)) {
                                              state.cancel(retryKey ^ 0x324a2855ca34L);
                                            }
                                            ConsentService.getInstance(retryKey ^ 0x3471f63d2d6fL).reset(retryKey ^ 0x1b4b8b18ad9eL);
                                            controller.reload(true, null, retryKey ^ 0x628c29c0ed49L);
                                          });

    JBBox workingLink = JBBox.createHorizontalBox();
    workingLink.add(label);
    workingLink.add(Box.createHorizontalStrut(5));
    workingLink.add(retryLink);

    workingLink.setVisible(false);
    controller.addLoadingListener(new VisibilityUpdater(this, workingLink), key ^ 0x2dcacae4b9b8L);

    JBBox detailsBox = JBBox.createHorizontalBox();
    detailsBox.add(statusLabel);
    detailsBox.add(Box.createHorizontalStrut(5));
    detailsBox.add(detailsLink);
    detailsBox.setBorder(JBUI.Borders.empty());

    privacyPanel.add(Box.createHorizontalGlue(), myConstraints.nextLine().next());
    privacyPanel.add(feedback, myConstraints.next().insets(JBUI.insetsTop(32)));
    privacyPanel.add(Box.createHorizontalGlue(), myConstraints.next());

    privacyPanel.add(detailsBox, myConstraints.nextLine().next().coverLine(3).insetTop(22));

    privacyPanel.add(workingLink, myConstraints.nextLine().next().coverLine(3).insetTop(25));

    privacyPanel.add(Box.createVerticalGlue(), myConstraints.nextLine().next().coverLine(3).weighty(1));
    privacyPanel.add(learnLink, myConstraints.nextLine().next().coverLine(3).insetBottom(16));
    return privacyPanel;
  }

  private static boolean isAccepted(@Nullable BaseTask t, int keyHigh, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    return t != null && !t.isDone(key ^ 0x5f8e44172bebL);
  }

  private @NotNull JComponent buildContent(long key) {
    JPanel contentPanel = new JPanel(new GridBagLayout());
    contentPanel.setOpaque(false);
    contentPanel.setBorder(JBUI.Borders.empty());
    GridBag cp = new GridBag()
      .setDefaultWeightX(1)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
      .setDefaultPaddingX(0)
      .setDefaultInsets(JBUI.emptyInsets());
    JButton consentButton = ButtonFactory.createButton(IdeBundle.message(decrypt(-1660263690 - 32740, -1660263690 + -(char) -24745, (int) key)),
                                                       key ^ 0x4fab54aa5340L,
                                                       (e) -> trackClick(null, 74801159893919L ^ 0x251196890a0bL, e));
    consentButton.setPreferredSize(new JBDimension(230, 38));
    consentButton.setMinimumSize(new JBDimension(230, 38));
    contentPanel.add(consentButton, cp.nextLine().next());
    loadItems((items) -> {
      long itemsKey = 37521842227491L;
      if (!items.isEmpty()) {
        JComponent separator = createSeparator(itemsKey ^ 0x20e35244cad5L);
        contentPanel.add(separator, cp.nextLine().next().insets(5, 0, 5, 0));
        JBBox buttonsBox = createBox(itemsKey ^ 0x113d7dbdbf3fL);
        items.forEach((pair) -> {
          long buttonKey = 135279963348112L ^ 0x23d4e07fe27cL;
          if (buttonsBox.getComponentCount() > 0) buttonsBox.add(Box.createHorizontalGlue());
          JComponent box = createIconButton((XmlItem) pair.first, (int) (buttonKey >>> 32), (Image) pair.second, (int) buttonKey);
          buttonsBox.add(box);
        });
        contentPanel.add(buttonsBox, cp.nextLine().next());
        revalidate();
      }
    }, key ^ 0x1e83207cf0eeL);
    return contentPanel;
  }

  private static @NotNull JBBox createBox(long key) {
    return new ItemsBox(0);
  }

  private JComponent createIconButton(XmlItem item, int keyHigh, Image src, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    JButton button = new IconButton(this);
    button.getAccessibleContext().setAccessibleName(item.getAccessibleLink(key ^ 0xfaf6dd6b24eL));
    Icon icon = src != null ? new ImageIcon(src) : AllIcons.General.NotificationWarning;
    button.setIcon(icon);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    button.setContentAreaFilled(false);
    button.addActionListener((e) -> trackClick(item, 53107701360191L ^ 0x51548fb5dfabL, e));
    Dimension size = button.getPreferredSize();
    size.width = 30;
    button.setPreferredSize(size);
    return button;
  }

  private void loadItems(Consumer<List<Pair>> updateList, long key) {
    CompletableFuture<List<XmlItem>> task = controller.loadItems(key ^ 0x289b495fbe94L);
    task.orTimeout(5000, TimeUnit.MILLISECONDS)
      .exceptionally((e) -> Collections.emptyList())
      .thenApplyAsync((items) -> ContainerUtil.map(items, ConsentPanel::pairWithImage),
                      AppExecutorUtil.getAppExecutorService())
      .thenAcceptAsync(updateList, EdtExecutorService.getInstance());
  }

  private static Image loadIcon(long key, XmlItem m) {
    boolean dark = JBColor.isBright() ? false : true;
    String urlSVG = dark ? m.getLight(key ^ 0x597725301965L) : m.getDark(key ^ 0x7abd98472e44L);
    try {
      boolean isClass = urlSVG.equals(decrypt(1748342730 + (char) -304, 1748473800 - (char) -12667, (int) key));
      if (isClass) {
        String srcSVG = decrypt(1748342730 + (char) -303, -1748342730 + -(char) -557, (int) key);
        return SVGLoader.load(new ByteArrayInputStream(srcSVG.getBytes(StandardCharsets.UTF_8)), 1);
      }
      return SVGLoader.load(new URL(urlSVG), 1);
    } catch (IOException e) {
      LOG.warn(decrypt(1748342730 + (char) -306, -1748473800 - -(char) -25958, (int) key) + urlSVG, e);
    } catch (Exception e) {
      LOG.error(decrypt(1748342730 + (char) -305, 1748342730 + (char) -69, (int) key), e);
    }
    return null;
  }

  private void trackClick(XmlItem item, long key, ActionEvent event) {
    long eventKey = key ^ 0x368ec8b7ab77L;
    controller.click(key ^ 0x506b3bab9d70L, item);
    String metrics_id = item != null
                        ? item.getId(key ^ 0x76a77498646L)
                        : decrypt(-1776653850 + -(char) -4515, -1776784920 - -(char) -8539, (int) key);
    ConsentUsageCollector.getInstance(key ^ 0x22e689794438L)
      .logEvent(ConsentUsageCollector.GROUP, ConsentUsageCollector.CLICK_EVENT, metrics_id, FusInputEvent.from(event),
                (int) (eventKey >>> 32), (int) eventKey);
  }

  private static @NotNull JComponent createSeparator(long key) {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decrypt(1851232680 - (char) -28738, -1851232680 - -7839, (int) key)));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  private void showTooltip(final @NotNull @Nls String message, long key, final @NotNull JComponent anchor) {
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
    Dimension prefSize = content.getPreferredSize();
    int x = (anchor.getSize().width / 2) - (prefSize.width / 2);
    int y = -prefSize.height - 5;
    Point p = new Point(x, y);
    SwingUtilities.convertPointToScreen(p, anchor);
    Popup popup = PopupFactory.getSharedInstance().getPopup(anchor, content, p.x, p.y);
    return popup;
  }

  private static Pair pairWithImage(XmlItem m) {
    long key = 116895185908967L;
    Image image = loadIcon(key ^ 0x68c4a03ea064L, m);
    Pair pair = new Pair<>(m, image);
    return pair;
  }

  @Override
  public void dispose() {
    long key = 27467878366155L;
    long checkKey = key ^ 0x43120603cf6aL;
    if (isAccepted(controller, (int) (checkKey >>> 32), (int) checkKey)) {
      controller.cancel(key ^ 0x5d3f9c29213cL);
    }
    if (isAccepted(state, (int) (checkKey >>> 32), (int) checkKey)) {
      state.cancel(key ^ 0x5d3f9c29213cL);
    }
  }

  // Decodes the string table entry selected by id and key and caches the result.
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0x209) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 95; break;
        case 1: mask = 114; break;
        case 2: mask = 72; break;
        case 3: mask = 20; break;
        case 4: mask = 142; break;
        case 5: mask = 5; break;
        case 6: mask = 232; break;
        case 7: mask = 21; break;
        case 8: mask = 78; break;
        case 9: mask = 156; break;
        case 10: mask = 165; break;
        case 11: mask = 136; break;
        case 12: mask = 155; break;
        case 13: mask = 107; break;
        case 14: mask = 233; break;
        case 15: mask = 137; break;
        case 16: mask = 159; break;
        case 17: mask = 16; break;
        case 18: mask = 131; break;
        case 19: mask = 19; break;
        case 20: mask = 112; break;
        case 21: mask = 157; break;
        case 22: mask = 91; break;
        case 23: mask = 230; break;
        case 24: mask = 76; break;
        case 25: mask = 70; break;
        case 26: mask = 45; break;
        case 27: mask = 7; break;
        case 28: mask = 188; break;
        case 29: mask = 216; break;
        case 30: mask = 150; break;
        case 31: mask = 31; break;
        case 32: mask = 15; break;
        case 33: mask = 89; break;
        case 34: mask = 94; break;
        case 35: mask = 141; break;
        case 36: mask = 90; break;
        case 37: mask = 192; break;
        case 38: mask = 113; break;
        case 39: mask = 161; break;
        case 40: mask = 82; break;
        case 41: mask = 122; break;
        case 42: mask = 48; break;
        case 43: mask = 180; break;
        case 44: mask = 125; break;
        case 45: mask = 44; break;
        case 46: mask = 49; break;
        case 47: mask = 102; break;
        case 48: mask = 162; break;
        case 49: mask = 174; break;
        case 50: mask = 26; break;
        case 51: mask = 60; break;
        case 52: mask = 200; break;
        case 53: mask = 30; break;
        case 54: mask = 239; break;
        case 55: mask = 81; break;
        case 56: mask = 252; break;
        case 57: mask = 93; break;
        case 58: mask = 134; break;
        case 59: mask = 86; break;
        case 60: mask = 244; break;
        case 61: mask = 127; break;
        case 62: mask = 52; break;
        case 63: mask = 100; break;
        case 64: mask = 105; break;
        case 65: mask = 39; break;
        case 66: mask = 229; break;
        case 67: mask = 6; break;
        case 68: mask = 110; break;
        case 69: mask = 38; break;
        case 70: mask = 96; break;
        case 71: mask = 103; break;
        case 72: mask = 224; break;
        case 73: mask = 201; break;
        case 74: mask = 222; break;
        case 75: mask = 207; break;
        case 76: mask = 66; break;
        case 77: mask = 8; break;
        case 78: mask = 181; break;
        case 79: mask = 175; break;
        case 80: mask = 106; break;
        case 81: mask = 4; break;
        case 82: mask = 254; break;
        case 83: mask = 223; break;
        case 84: mask = 236; break;
        case 85: mask = 17; break;
        case 86: mask = 182; break;
        case 87: mask = 253; break;
        case 88: mask = 248; break;
        case 89: mask = 10; break;
        case 90: mask = 177; break;
        case 91: mask = 57; break;
        case 92: mask = 0; break;
        case 93: mask = 227; break;
        case 94: mask = 124; break;
        case 95: mask = 234; break;
        case 96: mask = 249; break;
        case 97: mask = 33; break;
        case 98: mask = 189; break;
        case 99: mask = 80; break;
        case 100: mask = 67; break;
        case 101: mask = 173; break;
        case 102: mask = 255; break;
        case 103: mask = 243; break;
        case 104: mask = 65; break;
        case 105: mask = 250; break;
        case 106: mask = 147; break;
        case 107: mask = 160; break;
        case 108: mask = 12; break;
        case 109: mask = 109; break;
        case 110: mask = 123; break;
        case 111: mask = 54; break;
        case 112: mask = 118; break;
        case 113: mask = 170; break;
        case 114: mask = 151; break;
        case 115: mask = 176; break;
        case 116: mask = 104; break;
        case 117: mask = 228; break;
        case 118: mask = 3; break;
        case 119: mask = 241; break;
        case 120: mask = 145; break;
        case 121: mask = 42; break;
        case 122: mask = 169; break;
        case 123: mask = 101; break;
        case 124: mask = 221; break;
        case 125: mask = 92; break;
        case 126: mask = 85; break;
        case 127: mask = 168; break;
        case 128: mask = 99; break;
        case 129: mask = 77; break;
        case 130: mask = 62; break;
        case 131: mask = 25; break;
        case 132: mask = 163; break;
        case 133: mask = 183; break;
        case 134: mask = 138; break;
        case 135: mask = 13; break;
        case 136: mask = 217; break;
        case 137: mask = 246; break;
        case 138: mask = 121; break;
        case 139: mask = 98; break;
        case 140: mask = 167; break;
        case 141: mask = 129; break;
        case 142: mask = 149; break;
        case 143: mask = 166; break;
        case 144: mask = 193; break;
        case 145: mask = 209; break;
        case 146: mask = 71; break;
        case 147: mask = 220; break;
        case 148: mask = 53; break;
        case 149: mask = 111; break;
        case 150: mask = 69; break;
        case 151: mask = 179; break;
        case 152: mask = 51; break;
        case 153: mask = 187; break;
        case 154: mask = 50; break;
        case 155: mask = 154; break;
        case 156: mask = 240; break;
        case 157: mask = 116; break;
        case 158: mask = 24; break;
        case 159: mask = 185; break;
        case 160: mask = 43; break;
        case 161: mask = 213; break;
        case 162: mask = 144; break;
        case 163: mask = 108; break;
        case 164: mask = 178; break;
        case 165: mask = 198; break;
        case 166: mask = 199; break;
        case 167: mask = 18; break;
        case 168: mask = 27; break;
        case 169: mask = 196; break;
        case 170: mask = 74; break;
        case 171: mask = 218; break;
        case 172: mask = 247; break;
        case 173: mask = 212; break;
        case 174: mask = 46; break;
        case 175: mask = 128; break;
        case 176: mask = 115; break;
        case 177: mask = 37; break;
        case 178: mask = 117; break;
        case 179: mask = 61; break;
        case 180: mask = 22; break;
        case 181: mask = 235; break;
        case 182: mask = 36; break;
        case 183: mask = 68; break;
        case 184: mask = 194; break;
        case 185: mask = 205; break;
        case 186: mask = 28; break;
        case 187: mask = 139; break;
        case 188: mask = 11; break;
        case 189: mask = 14; break;
        case 190: mask = 211; break;
        case 191: mask = 88; break;
        case 192: mask = 63; break;
        case 193: mask = 219; break;
        case 194: mask = 83; break;
        case 195: mask = 245; break;
        case 196: mask = 210; break;
        case 197: mask = 231; break;
        case 198: mask = 158; break;
        case 199: mask = 184; break;
        case 200: mask = 226; break;
        case 201: mask = 2; break;
        case 202: mask = 29; break;
        case 203: mask = 130; break;
        case 204: mask = 197; break;
        case 205: mask = 237; break;
        case 206: mask = 171; break;
        case 207: mask = 73; break;
        case 208: mask = 251; break;
        case 209: mask = 140; break;
        case 210: mask = 238; break;
        case 211: mask = 225; break;
        case 212: mask = 120; break;
        case 213: mask = 1; break;
        case 214: mask = 242; break;
        case 215: mask = 202; break;
        case 216: mask = 79; break;
        case 217: mask = 214; break;
        case 218: mask = 143; break;
        case 219: mask = 195; break;
        case 220: mask = 186; break;
        case 221: mask = 132; break;
        case 222: mask = 35; break;
        case 223: mask = 55; break;
        case 224: mask = 97; break;
        case 225: mask = 119; break;
        case 226: mask = 148; break;
        case 227: mask = 164; break;
        case 228: mask = 190; break;
        case 229: mask = 84; break;
        case 230: mask = 56; break;
        case 231: mask = 34; break;
        case 232: mask = 215; break;
        case 233: mask = 9; break;
        case 234: mask = 126; break;
        case 235: mask = 23; break;
        case 236: mask = 75; break;
        case 237: mask = 208; break;
        case 238: mask = 153; break;
        case 239: mask = 40; break;
        case 240: mask = 152; break;
        case 241: mask = 146; break;
        case 242: mask = 204; break;
        case 243: mask = 135; break;
        case 244: mask = 206; break;
        case 245: mask = 47; break;
        case 246: mask = 203; break;
        case 247: mask = 59; break;
        case 248: mask = 133; break;
        case 249: mask = 191; break;
        case 250: mask = 32; break;
        case 251: mask = 172; break;
        case 252: mask = 58; break;
        case 253: mask = 64; break;
        case 254: mask = 87; break;
        default: mask = 41; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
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
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }
}
