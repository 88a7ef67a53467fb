package com.intellij.ide.background;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.dialogs.ActionPanel;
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
import com.jetbrains.beans.cache.ConsentOption;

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
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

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

@SuppressWarnings({"SameParameterValue", "rawtypes", "unchecked"})
public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;

  private final ConfigStore owner;
  private BackgroundTaskHolder store;
  private ConsentController controller;
  private final String message;
  private final Runnable callback;

  @Nullable
  private final PluginService details;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the encrypted string pool used by decodeString.
  static {
    String[] encodedData = new String[39];
    int idx = 0;
    String chunk = "";
    int varLen = "".length();
    char varStart = '\r';
    int offset = -1;
    int poolKey = 38;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] charBuffer = chunk.substring(offset, offset + varStart).toCharArray();
      int bufferIdx = 0;
      do {
        int mask;
        switch (bufferIdx % 7) {
          case 0: mask = 77; break;
          case 1: mask = 6; break;
          case 2: mask = 126; break;
          case 3: mask = 24; break;
          case 4: mask = 65; break;
          case 5: mask = 121; break;
          default: mask = 3; break;
        }
        charBuffer[bufferIdx] = (char) (charBuffer[bufferIdx] ^ (poolKey ^ mask));
        bufferIdx++;
      } while (bufferIdx < charBuffer.length);
      encodedData[idx++] = new String(charBuffer).intern();
      if ((offset += varStart) < varLen) {
        varStart = chunk.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      chunk = "";
      varLen = "".length();
      varStart = '\u0006';
      offset = -1;
      poolKey = 9;
    }
    encodedStrings = encodedData;
    decodedStrings = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull ConfigStore owner, @NotNull Runnable callback, ConsentChoice choice, @NotNull @NlsSafe String message, long seed) {
    long consentSeed = seed ^ 0x4e90613091b2L;
    long detailsSeed = seed ^ 0x48fad5b1066aL;
    long listenerSeed = seed ^ 0x34f10bfb2233L;
    long layoutSeed = seed ^ 0x68f85003bc3dL;

    this.message = message;

    this.owner = owner;
    this.callback = callback;

    Consent consent = choice == ConsentChoice.NONE ? null : ConsentSupport.getConsent(consentSeed);
    details = consent != null
              ? new PluginService(consent, (char) (detailsSeed >>> 48), (short) (detailsSeed << 16 >>> 48), (int) (detailsSeed << 32 >>> 32))
              : null;

    this.owner.addListener(listenerSeed, new BackgroundTaskWatcher(this));

    initLayout(choice, layoutSeed);

    setBackground(JBColor.background());

    owner.addListener(listenerSeed, new LoadHandler(this));
  }

  @Override
  public void dispose() {
    long seed = 104913508112403L;
    long aliveSeed = seed ^ 0x67cfde346e96L;
    long cancelSeed = seed ^ 0x6d51108a3496L;
    if (isAlive(controller, aliveSeed)) {
      controller.cancel((char) (cancelSeed >>> 48), (short) (cancelSeed << 16 >>> 48), (int) (cancelSeed << 32 >>> 32));
    }
    if (isAlive(store, aliveSeed)) {
      store.cancel((char) (cancelSeed >>> 48), (short) (cancelSeed << 16 >>> 48), (int) (cancelSeed << 32 >>> 32));
    }
  }

  private void initLayout(ConsentChoice choice, long seed) {
    long linkBoxSeed = seed ^ 0xbec55016c72L;
    long titleSeed = seed ^ 0x660333e9ab80L;
    long cardListenerSeed = seed ^ 0x5be4380c678dL;
    long sectionsSeed = seed ^ 0x3b78b7fd4269L;
    long buttonSeed = seed ^ 0x6f5924db42dfL;
    long emailSeed = seed ^ 0x5f6bac961774L;
    long cardSeed = seed ^ 0x46be6a25930L;
    long listenerSeed = seed ^ 0x5c095bf89e0eL;

    setLayout(new GridBagLayout());

    GridBagConstraints gb = new GridBagConstraints();

    gb.gridx = 0;
    gb.gridy = 0;
    gb.fill = GridBagConstraints.NONE;
    gb.anchor = GridBagConstraints.CENTER;
    gb.weightx = 1.0f;
    gb.insets = JBInsets.emptyInsets();

    gb.fill = GridBagConstraints.HORIZONTAL;

    JComponent linkBox = createLinkBox(linkBoxSeed);
    add(linkBox, gb);

    gb.fill = GridBagConstraints.NONE;

    Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon icon2 = AllIcons.General.SuccessLogin;

    JLabel image = new JLabel();
    if (icon != null) {
      gb.gridy++;
      gb.insets = JBUI.insetsBottom(24);
      image.setIcon(icon);
      add(image, gb);
    }
    gb.gridy++;
    gb.insets = JBInsets.emptyInsets();

    final String title = choice.getDisplayName(titleSeed, message);

    JLabel label = new JLabel(title);
    label.setFont(JBFont.h1());

    add(label, gb);

    owner.addCardListener(card -> {
      long textSeed = 115208077182867L;
      Icon cardIcon = card == CardKind.DONE ? icon2 : icon;
      image.setIcon(cardIcon);

      String text = card == CardKind.DONE
                    ? IdeBundle.message(decodeString(-125565060 - -4086, 125565060 - 26730, (int) textSeed), message)
                    : title;
      label.setText(text);
    }, cardListenerSeed);

    JComponent sectionsPanel = createSectionsPanel(sectionsSeed);
    JComponent buttonPanel = createButtonPanel(buttonSeed);
    JComponent emailPanel = createEmailPanel(emailSeed);

    final CardLayout cardLayout = new CardLayout();
    final JPanel cardPanel = new JPanel(cardLayout);
    cardPanel.setOpaque(false);

    cardPanel.add(CardKind.SECTIONS.name(), sectionsPanel);
    cardPanel.add(CardKind.DONE.name(), buttonPanel);
    cardPanel.add(decodeString(209843070 + (char) -17185, 209843070 + (char) -4994, (int) seed), emailPanel);

    String currentCard = choice.getCardName(cardSeed, owner);
    cardLayout.show(cardPanel, currentCard);

    if (choice == ConsentChoice.HELP_US) {
      owner.addListener(listenerSeed, new ChoiceListener(this));
    } else {
      CardSwitch cardSwitch = new CardSwitch(this, cardLayout, cardPanel);
      owner.addListener(listenerSeed, cardSwitch);
      owner.addCardListener(cardSwitch, cardListenerSeed);
    }

    gb.gridy++;
    gb.fill = GridBagConstraints.BOTH;
    gb.weighty = 1;
    add(cardPanel, gb);
  }

  void runCallback(char security, short metadata, int identity) {
    long seed = (long) security << 48 | (long) metadata << 48 >>> 16 | (long) identity << 32 >>> 32;
    long detailsSeed = seed ^ 0x388e13932fc8L;
    if (details != null) {
      details.apply(detailsSeed);
    }

    callback.run();
  }

  private JComponent createLinkBox(long seed) {
    long listenerSeed = seed ^ 0x57e50ef9f27cL;

    final JBBox actionsPanel = JBBox.createHorizontalBox();
    actionsPanel.setMinimumSize(new Dimension(0, 75));
    actionsPanel.setPreferredSize(new Dimension(0, 75));
    actionsPanel.setOpaque(false);

    ActionLink link = new ActionLink(IdeBundle.message(decodeString(1501800060 + 13746, -1501800060 - 10818, (int) seed)), e -> {
      long linkSeed = 15492679312179L;
      long aliveSeed = linkSeed ^ 0x36b3e1f3d5b6L;
      long cancelSeed = linkSeed ^ 0x3c2d2f4d8fb6L;
      if (!isAlive(store, aliveSeed)) {
        return;
      }
      store.cancel((char) (cancelSeed >>> 48), (short) (cancelSeed << 16 >>> 48), (int) (cancelSeed << 32 >>> 32));
    });

    link.setVisible(false);
    link.setBorder(JBUI.Borders.empty(12));
    link.setAlignmentX(Component.LEFT_ALIGNMENT);
    link.setAlignmentY(Component.TOP_ALIGNMENT);

    owner.addListener(listenerSeed, new LinkVisibility(this, link));

    actionsPanel.add(link);

    return actionsPanel;
  }

  private JComponent createButtonPanel(long seed) {
    long buttonSeed = seed ^ 0x6fd881f6cde4L;
    long actionsSeed = seed ^ 0x628cca738af9L;

    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);

    GridBagConstraints gb = new GridBagConstraints();
    gb.gridx = 0;
    gb.gridy = 0;
    gb.fill = GridBagConstraints.NONE;
    gb.anchor = GridBagConstraints.CENTER;
    gb.weightx = 1.0f;
    gb.insets = JBUI.insetsTop(22);

    if (details == null) {
      panel.add(Box.createVerticalStrut(40), gb);
    } else {
      panel.add(details, gb);
    }

    gb.gridy++;
    gb.insets = JBUI.insetsTop(26);

    JButton acceptButton = ConsentUi.createButton(buttonSeed,
      IdeBundle.message(decodeString(676976550 + 6874, -676976550 - -21064, (int) seed)), e -> {
        long clickSeed = 38227521354241L;
        long callbackSeed = clickSeed ^ 0x1a80d3b37fbL;
        runCallback((char) (callbackSeed >>> 48), (short) (callbackSeed << 16 >>> 48), (int) (callbackSeed << 32 >>> 32));
      });
    acceptButton.setPreferredSize(new JBDimension(121, 38));
    acceptButton.setMinimumSize(new JBDimension(121, 38));
    panel.add(acceptButton, gb);

    gb.gridy++;
    gb.weighty = 1;
    gb.insets = JBInsets.emptyInsets();
    panel.add(Box.createGlue(), gb);

    gb.gridy++;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.WEST;
    gb.insets = JBUI.insets(0, 20, 20, 0);

    ActionPanel actionsPanel = new ActionPanel(actionsSeed, owner);
    actionsPanel.setOpaque(false);
    panel.add(actionsPanel, gb);

    return panel;
  }

  private JComponent createEmailPanel(long seed) {
    long buttonSeed = seed ^ 0x5fea09bb984fL;
    long listenerSeed = seed ^ 0x362f76e897aL;

    JPanel emailPanel = new JPanel(new GridBagLayout());
    emailPanel.setOpaque(false);

    GridBag gb = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.BOTH)
      .setDefaultWeightX(1.0f)
      .setDefaultInsets(JBInsets.emptyInsets());

    // Message
    JEditorPane messagePane = new JEditorPane();
    messagePane.setEditable(false);
    messagePane.setContentType(decodeString(-1609277460 - -18238, 1609277460 - 32126, (int) seed));
    messagePane.setOpaque(false);
    messagePane.addHyperlinkListener(new HyperlinkHandler(this, messagePane));
    messagePane.setAlignmentX(Component.CENTER_ALIGNMENT);

    // Editor field
    JBTextField emailField = new JBTextField();
    ConsentUi.setupField(emailField);
    emailField.setAlignmentX(Component.CENTER_ALIGNMENT);
    emailField.getEmptyText().setText(IdeBundle.message(decodeString(-1609277460 - -18241, -1609277460 - -18238, (int) seed)));
    emailField.setOpaque(false);
    emailField.addKeyListener(new FieldKeyListener(this, emailField));
    emailField.getDocument().addDocumentListener(new FieldDocumentListener(this, emailField));

    // Submit email button
    JButton sendButton = ConsentUi.createButton(buttonSeed,
      IdeBundle.message(decodeString(-1609277460 - -18240, 1609277460 - 17950, (int) seed)), e -> {
        long clickSeed = 82956836712985L;
        long submitSeed = clickSeed ^ 0x5b322a9c8df7L;
        submitText((char) (submitSeed >>> 48), emailField, (short) (submitSeed << 16 >>> 48), (int) (submitSeed << 32 >>> 32));
      });
    sendButton.setPreferredSize(new JBDimension(121, 38));
    sendButton.setMinimumSize(new JBDimension(121, 38));

    owner.addListener(listenerSeed, new ContentLoader(this, messagePane, emailField, sendButton));
    owner.addListener(listenerSeed, new FieldListener(this, emailField));

    emailPanel.add(messagePane, gb.nextLine().next().insets(20, 120, 0, 120));
    emailPanel.add(emailField, gb.nextLine().next().insets(22, 150, 0, 150));
    emailPanel.add(sendButton, gb.nextLine().next().insetTop(25).fillCellNone().weightx(0));

    emailPanel.add(Box.createVerticalGlue(), gb.nextLine().next().weighty(1));

    return emailPanel;
  }

  private void submitText(char security, JTextComponent textBox, short metadata, int identity) {
    long seed = (long) security << 48 | (long) metadata << 48 >>> 16 | (long) identity << 32 >>> 32;
    long aliveSeed = seed ^ 0x28e40402496bL;
    long errorSeed = seed ^ 0x692d1b866ea8L;
    long sendSeed = seed ^ 0x474820d21675L;
    long stateSeed = seed ^ 0x4948f5a2f0e1L;
    long sentSeed = seed ^ 0x11e379c079e9L;

    if (!isAlive(store, aliveSeed)) {
      setComponentName(errorSeed, textBox, IdeBundle.message(decodeString(-833343060 - 667, -833343060 - 9073, (int) seed)));
      return;
    }
    store.send(textBox.getText().trim(), sendSeed);
    ConsentState.getInstance(stateSeed)
      .markSent((char) (sentSeed >>> 48), (short) (sentSeed << 16 >>> 48), (int) (sentSeed << 32 >>> 32));
  }

  private static void setComponentName(long seed, @Nls @Nullable JComponent component, @Nls @Nullable String name) {
    component.putClientProperty(decodeString(-707646930 - -6026, 707646930 - 10584, (int) seed),
                                name != null ? decodeString(-707646930 - -6025, -707646930 - 3694, (int) seed) : null);
    component.putClientProperty(decodeString(-707646930 - -6024, -707646930 - -7083, (int) seed), name);
  }

  private JComponent createSectionsPanel(long seed) {
    long innerSeed = seed ^ 0x5a3f7fd5f1a1L;
    long listenerSeed = seed ^ 0x6771ec05dc67L;

    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);

    GridBag gb = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.NONE)
      .setDefaultWeightX(0, 1)
      .setDefaultWeightX(1, 0)
      .setDefaultWeightX(2, 1)
      .setDefaultWeightY(0);
    JComponent sectionsPanel = createSectionsPanelInner(innerSeed);

    JLabel sectionsLabel = new JLabel(IdeBundle.message(decodeString(-1149221760 - 21058, -1149221760 + -(char) -27963, (int) seed)));
    sectionsLabel.setForeground(ConsentUi.HINT_COLOR);

    ActionLink sectionSettingsLink = new ActionLink(IdeBundle.message(decodeString(-1149221760 - 21057, 1149221760 + 28897, (int) seed)), e -> {
      AppExecutorUtil.getAppExecutorService().execute(() -> {
        long taskSeed = 77650471864874L;
        long urlSeed = taskSeed ^ 0x3196c496800eL;
        try {
          BrowserUtil.browse(ConsentUi.getSettingsUrl(urlSeed));
        }
        catch (IOException e1) {
          LOG.error(decodeString(1758172980 - (char) -17296, -1758172980 - -(char) -21436, (int) taskSeed), e1);
        }
      });
    });

    ActionLink privacyPolicyLink = new ActionLink(IdeBundle.message(decodeString(-1149221760 - 21064, -1149221760 + -(char) -28689, (int) seed)),
      e -> BrowserUtil.browse(decodeString(-1530242250 - -(char) -29027, -1530242250 - -(char) -27474, (int) 22607177644348L)));

    JLabel sectionsNavigationIcon = new JLabel(IdeBundle.message(decodeString(-1149221760 - 21063, -1149221760 + -(char) -23950, (int) seed)),
                                               AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);

    ActionLink feedbackLink = new ActionLink(IdeBundle.message(decodeString(-1149221760 - 21062, 1149221760 + (char) -24427, (int) seed)), e -> {
      long linkSeed = 98887082950359L;
      long aliveSeed = linkSeed ^ 0x614b3b25c852L;
      long cancelSeed = linkSeed ^ 0x6bd5f59b9252L;
      long stateSeed = linkSeed ^ 0xe7ca8571d8L;
      long resetSeed = linkSeed ^ 0x27473df0fb11L;
      long reloadSeed = linkSeed ^ 0x863dedb5d7bL;
      if (isAlive(controller, aliveSeed)) {
        controller.cancel((char) (cancelSeed >>> 48), (short) (cancelSeed << 16 >>> 48), (int) (cancelSeed << 32 >>> 32));
      }
      ConsentState.getInstance(stateSeed).reset(resetSeed);
      owner.reload(true, reloadSeed, null);
    });

    final JBBox feedbackBlock = JBBox.createHorizontalBox();
    feedbackBlock.add(sectionsNavigationIcon);
    feedbackBlock.add(Box.createHorizontalStrut(5));
    feedbackBlock.add(feedbackLink);
    feedbackBlock.setVisible(false);

    owner.addListener(listenerSeed, new BoxSetter(this, feedbackBlock));

    final JBBox linksBlock = JBBox.createHorizontalBox();
    linksBlock.add(sectionsLabel);
    linksBlock.add(Box.createHorizontalStrut(5));
    linksBlock.add(sectionSettingsLink);
    linksBlock.setBorder(JBUI.Borders.empty());

    panel.add(Box.createHorizontalGlue(), gb.nextLine().next());
    panel.add(sectionsPanel, gb.next().insets(JBUI.insetsTop(32)));
    panel.add(Box.createHorizontalGlue(), gb.next());
    panel.add(linksBlock, gb.nextLine().next().coverLine(3).insetTop(22));
    panel.add(feedbackBlock, gb.nextLine().next().coverLine(3).insetTop(25));

    panel.add(Box.createVerticalGlue(), gb.nextLine().next().coverLine(3).weighty(1));

    panel.add(privacyPolicyLink, gb.nextLine().next().coverLine(3).insetBottom(16));

    return panel;
  }

  // A task counts as alive while it exists and is not yet disposed.
  private static boolean isAlive(TaskHandle task, long seed) {
    return task != null && !task.isDisposed(seed ^ 0x456403cddd83L);
  }

  @NotNull
  private JComponent createSectionsPanelInner(long seed) {
    long buttonSeed = seed ^ 0x61c66d053cf3L;
    long loadSeed = seed ^ 0x253612bf34e7L;

    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    panel.setBorder(JBUI.Borders.empty());

    GridBag gb = new GridBag()
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
      .setDefaultPaddingX(0)
      .setDefaultInsets(JBUI.emptyInsets());

    JButton acceptButton = ConsentUi.createButton(buttonSeed,
      IdeBundle.message(decodeString(-995476650 - 14268, -995476650 - -1937, (int) seed)), e -> {
        long clickSeed = 52429177860034L;
        long logSeed = clickSeed ^ 0x3a4058034597L;
        logClick((char) (logSeed >>> 48), (short) (logSeed << 16 >>> 48), (int) (logSeed << 32 >>> 32), null, e);
      });
    acceptButton.setPreferredSize(new JBDimension(230, 38));
    acceptButton.setMinimumSize(new JBDimension(230, 38));
    panel.add(acceptButton, gb.nextLine().next());

    loadAndConsume(loadSeed, (Consumer<List>) list -> {
      long listSeed = 100189538534912L;
      long captionSeed = listSeed ^ 0x47dfaae029efL;
      long boxSeed = listSeed ^ 0x414e0acb05c7L;
      if (!list.isEmpty()) {
        panel.add(createCaption(captionSeed), gb.nextLine().next().insets(5, 0, 5, 0));
        JBBox services = createBox(boxSeed);

        list.forEach((Consumer<Pair>) pair -> {
          long pairSeed = 132822353667398L;
          long iconSeed = pairSeed ^ 0x3bbab8cd8829L;
          if (services.getComponentCount() > 0) {
            services.add(Box.createHorizontalGlue());
          }
          services.add(createIconButton(iconSeed, (ConsentOption) pair.first, (Image) pair.second));
        });
        panel.add(services, gb.nextLine().next());
        revalidate();
      }
    });

    return panel;
  }

  @NotNull
  private static JBBox createBox(long seed) {
    return new OptionsBox(0);
  }

  private JComponent createIconButton(long seed, ConsentOption option, Image image) {
    long nameSeed = seed ^ 0x415b5fe15aadL;

    final JButton button = new IconButton(this);
    button.getAccessibleContext().setAccessibleName(
      option.getName((char) (nameSeed >>> 48), (short) (nameSeed << 16 >>> 48), (int) (nameSeed << 32 >>> 32)));

    Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
    button.setIcon(icon);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    button.setContentAreaFilled(false);
    button.addActionListener(e -> {
      long clickSeed = 87791843815375L;
      long logSeed = clickSeed ^ 0x5a37e72cc59aL;
      logClick((char) (logSeed >>> 48), (short) (logSeed << 16 >>> 48), (int) (logSeed << 32 >>> 32), option, e);
    });

    Dimension preferredSize = button.getPreferredSize();
    preferredSize.width = 30;
    button.setPreferredSize(preferredSize);

    return button;
  }

  private void loadAndConsume(long seed, Consumer consumer) {
    long optionsSeed = seed ^ 0x7c38f8e82e44L;
    owner.loadOptions(optionsSeed)
      .orTimeout(5000L, TimeUnit.MILLISECONDS)
      .exceptionally((Function<Throwable, List>) e -> ContainerUtil.emptyList())
      .thenApplyAsync((Function<List, List>) list -> ContainerUtil.map(list, option ->
                        new Pair(option, loadIcon((ConsentOption) option, 54223266458541L ^ 0x3f425b763d92L))),
                      AppExecutorUtil.getAppExecutorService())
      .thenAcceptAsync(consumer, EdtExecutorService.getInstance());
  }

  private static Image loadIcon(ConsentOption option, long seed) {
    long darkSeed = seed ^ 0x757c0e198a46L;
    long lightSeed = seed ^ 0x5365e782b38L;

    boolean dark = !JBColor.isBright();
    String image = dark
                   ? option.getDarkIconUrl((char) (darkSeed >>> 48), (short) (darkSeed << 16 >>> 48), (int) (darkSeed << 32 >>> 32))
                   : option.getIconUrl(lightSeed);
    try {
      String svg = image;
      if (svg.equals(decodeString(-1912704510 - -(char) -27436, 1912704510 - (char) -21412, (int) seed))) {
        svg = decodeString(-1912704510 - -(char) -27435, -1912704510 - -(char) -1823, (int) seed);
        return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0f);
      }
      return SVGLoader.load(new URL(image), 1.0f);
    }
    catch (IOException e) {
      LOG.warn(decodeString(-1912704510 - -(char) -27438, -1912704510 - -(char) -19506, (int) seed) + image, e);
    }
    catch (Exception e) {
      LOG.error(decodeString(-1912704510 - -(char) -27437, -1912704510 - -(char) -3795, (int) seed), e);
    }

    return null;
  }

  private void logClick(char security, short metadata, int identity, ConsentOption option, ActionEvent e) {
    long seed = (long) security << 48 | (long) metadata << 48 >>> 16 | (long) identity << 32 >>> 32;
    long selectSeed = seed ^ 0x725b4ef0e7dfL;
    long idSeed = seed ^ 0x3f037e184a10L;
    long loggerSeed = seed ^ 0x4ce77d70255aL;
    long logSeed = seed ^ 0x4bd70b48fb6dL;

    owner.selectOption(option, selectSeed);

    String id = (option != null)
                ? option.getId(idSeed)
                : decodeString(1183299960 - (char) -16704, 1183168890 + (char) -3770, (int) seed);

    ConsentUsageLogger.getInstance(loggerSeed)
      .log(ConsentUsageLogger.GROUP, ConsentUsageLogger.OPTION_CLICKED, id, logSeed, FusInputEvent.from(e));
  }

  @NotNull
  private static JComponent createCaption(long seed) {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decodeString(-1690671930 - -(char) -26051, -1690671930 - -29833, (int) seed)));

    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());

    return separator;
  }

  private void showPopup(char security, short metadata, @NotNull @Nls String message, int identity, @NotNull JComponent component) {
    JPanel panel = new JPanel();
    panel.add(new JLabel(message));

    panel.setBackground(JBColor.background());
    panel.setBorder(JBUI.Borders.customLine(JBColor.gray));

    final Popup popup = createPopup(component, panel);
    popup.show();

    Alarm alarm = new Alarm(this);
    alarm.addRequest(() -> popup.hide(), 3000);
  }

  private static Popup createPopup(JComponent aroundComponent, JComponent content) {
    Dimension ps = content.getPreferredSize();

    int x = aroundComponent.getSize().width / 2 - ps.width / 2;
    int y = -ps.height - 5;

    Point p = new Point(x, y);
    SwingUtilities.convertPointToScreen(p, aroundComponent);

    return PopupFactory.getSharedInstance().getPopup(aroundComponent, content, p.x, p.y);
  }

  private static String decodeString(int index, int poolId, int hashSeed) {
    int poolIndex = (index ^ hashSeed ^ 0x10f9) & 0xffff;
    if (decodedStrings[poolIndex] == null) {
      char[] encoded = encodedStrings[poolIndex].toCharArray();
      int checksum;
      switch (encoded[0] & 0xff) {
        case 0: checksum = 29; break;
        case 1: checksum = 197; break;
        case 2: checksum = 255; break;
        case 3: checksum = 135; break;
        case 4: checksum = 210; break;
        case 5: checksum = 247; break;
        case 6: checksum = 150; break;
        case 7: checksum = 194; break;
        case 8: checksum = 8; break;
        case 9: checksum = 195; break;
        case 10: checksum = 113; break;
        case 11: checksum = 233; break;
        case 12: checksum = 21; break;
        case 13: checksum = 174; break;
        case 14: checksum = 31; break;
        case 15: checksum = 156; break;
        case 16: checksum = 104; break;
        case 17: checksum = 171; break;
        case 18: checksum = 232; break;
        case 19: checksum = 110; break;
        case 20: checksum = 53; break;
        case 21: checksum = 2; break;
        case 22: checksum = 204; break;
        case 23: checksum = 193; break;
        case 24: checksum = 239; break;
        case 25: checksum = 20; break;
        case 26: checksum = 179; break;
        case 27: checksum = 48; break;
        case 28: checksum = 221; break;
        case 29: checksum = 154; break;
        case 30: checksum = 23; break;
        case 31: checksum = 158; break;
        case 32: checksum = 47; break;
        case 33: checksum = 74; break;
        case 34: checksum = 182; break;
        case 35: checksum = 119; break;
        case 36: checksum = 79; break;
        case 37: checksum = 229; break;
        case 38: checksum = 196; break;
        case 39: checksum = 121; break;
        case 40: checksum = 49; break;
        case 41: checksum = 240; break;
        case 42: checksum = 131; break;
        case 43: checksum = 143; break;
        case 44: checksum = 17; break;
        case 45: checksum = 6; break;
        case 46: checksum = 52; break;
        case 47: checksum = 15; break;
        case 48: checksum = 95; break;
        case 49: checksum = 124; break;
        case 50: checksum = 201; break;
        case 51: checksum = 130; break;
        case 52: checksum = 173; break;
        case 53: checksum = 190; break;
        case 54: checksum = 105; break;
        case 55: checksum = 71; break;
        case 56: checksum = 38; break;
        case 57: checksum = 78; break;
        case 58: checksum = 250; break;
        case 59: checksum = 80; break;
        case 60: checksum = 84; break;
        case 61: checksum = 13; break;
        case 62: checksum = 134; break;
        case 63: checksum = 200; break;
        case 64: checksum = 40; break;
        case 65: checksum = 236; break;
        case 66: checksum = 41; break;
        case 67: checksum = 136; break;
        case 68: checksum = 62; break;
        case 69: checksum = 149; break;
        case 70: checksum = 175; break;
        case 71: checksum = 60; break;
        case 72: checksum = 170; break;
        case 73: checksum = 222; break;
        case 74: checksum = 98; break;
        case 75: checksum = 199; break;
        case 76: checksum = 220; break;
        case 77: checksum = 218; break;
        case 78: checksum = 192; break;
        case 79: checksum = 24; break;
        case 80: checksum = 54; break;
        case 81: checksum = 45; break;
        case 82: checksum = 184; break;
        case 83: checksum = 157; break;
        case 84: checksum = 251; break;
        case 85: checksum = 37; break;
        case 86: checksum = 34; break;
        case 87: checksum = 216; break;
        case 88: checksum = 88; break;
        case 89: checksum = 108; break;
        case 90: checksum = 1; break;
        case 91: checksum = 152; break;
        case 92: checksum = 246; break;
        case 93: checksum = 102; break;
        case 94: checksum = 205; break;
        case 95: checksum = 76; break;
        case 96: checksum = 27; break;
        case 97: checksum = 16; break;
        case 98: checksum = 99; break;
        case 99: checksum = 59; break;
        case 100: checksum = 123; break;
        case 101: checksum = 51; break;
        case 102: checksum = 138; break;
        case 103: checksum = 249; break;
        case 104: checksum = 117; break;
        case 105: checksum = 58; break;
        case 106: checksum = 75; break;
        case 107: checksum = 183; break;
        case 108: checksum = 243; break;
        case 109: checksum = 166; break;
        case 110: checksum = 145; break;
        case 111: checksum = 93; break;
        case 112: checksum = 0; break;
        case 113: checksum = 42; break;
        case 114: checksum = 133; break;
        case 115: checksum = 187; break;
        case 116: checksum = 208; break;
        case 117: checksum = 101; break;
        case 118: checksum = 50; break;
        case 119: checksum = 148; break;
        case 120: checksum = 112; break;
        case 121: checksum = 12; break;
        case 122: checksum = 19; break;
        case 123: checksum = 91; break;
        case 124: checksum = 146; break;
        case 125: checksum = 207; break;
        case 126: checksum = 151; break;
        case 127: checksum = 70; break;
        case 128: checksum = 129; break;
        case 129: checksum = 231; break;
        case 130: checksum = 83; break;
        case 131: checksum = 211; break;
        case 132: checksum = 77; break;
        case 133: checksum = 30; break;
        case 134: checksum = 128; break;
        case 135: checksum = 11; break;
        case 136: checksum = 206; break;
        case 137: checksum = 89; break;
        case 138: checksum = 33; break;
        case 139: checksum = 32; break;
        case 140: checksum = 55; break;
        case 141: checksum = 25; break;
        case 142: checksum = 120; break;
        case 143: checksum = 139; break;
        case 144: checksum = 202; break;
        case 145: checksum = 214; break;
        case 146: checksum = 122; break;
        case 147: checksum = 165; break;
        case 148: checksum = 188; break;
        case 149: checksum = 169; break;
        case 150: checksum = 147; break;
        case 151: checksum = 125; break;
        case 152: checksum = 44; break;
        case 153: checksum = 67; break;
        case 154: checksum = 153; break;
        case 155: checksum = 22; break;
        case 156: checksum = 242; break;
        case 157: checksum = 126; break;
        case 158: checksum = 209; break;
        case 159: checksum = 43; break;
        case 160: checksum = 212; break;
        case 161: checksum = 186; break;
        case 162: checksum = 180; break;
        case 163: checksum = 238; break;
        case 164: checksum = 61; break;
        case 165: checksum = 116; break;
        case 166: checksum = 97; break;
        case 167: checksum = 228; break;
        case 168: checksum = 254; break;
        case 169: checksum = 18; break;
        case 170: checksum = 185; break;
        case 171: checksum = 137; break;
        case 172: checksum = 215; break;
        case 173: checksum = 235; break;
        case 174: checksum = 63; break;
        case 175: checksum = 244; break;
        case 176: checksum = 245; break;
        case 177: checksum = 118; break;
        case 178: checksum = 168; break;
        case 179: checksum = 111; break;
        case 180: checksum = 10; break;
        case 181: checksum = 100; break;
        case 182: checksum = 140; break;
        case 183: checksum = 114; break;
        case 184: checksum = 237; break;
        case 185: checksum = 162; break;
        case 186: checksum = 177; break;
        case 187: checksum = 72; break;
        case 188: checksum = 39; break;
        case 189: checksum = 227; break;
        case 190: checksum = 35; break;
        case 191: checksum = 69; break;
        case 192: checksum = 7; break;
        case 193: checksum = 252; break;
        case 194: checksum = 82; break;
        case 195: checksum = 96; break;
        case 196: checksum = 248; break;
        case 197: checksum = 203; break;
        case 198: checksum = 176; break;
        case 199: checksum = 224; break;
        case 200: checksum = 141; break;
        case 201: checksum = 26; break;
        case 202: checksum = 92; break;
        case 203: checksum = 65; break;
        case 204: checksum = 230; break;
        case 205: checksum = 223; break;
        case 206: checksum = 181; break;
        case 207: checksum = 81; break;
        case 208: checksum = 14; break;
        case 209: checksum = 127; break;
        case 210: checksum = 163; break;
        case 211: checksum = 115; break;
        case 212: checksum = 132; break;
        case 213: checksum = 28; break;
        case 214: checksum = 159; break;
        case 215: checksum = 36; break;
        case 216: checksum = 68; break;
        case 217: checksum = 172; break;
        case 218: checksum = 107; break;
        case 219: checksum = 198; break;
        case 220: checksum = 161; break;
        case 221: checksum = 217; break;
        case 222: checksum = 85; break;
        case 223: checksum = 213; break;
        case 224: checksum = 106; break;
        case 225: checksum = 4; break;
        case 226: checksum = 87; break;
        case 227: checksum = 160; break;
        case 228: checksum = 164; break;
        case 229: checksum = 3; break;
        case 230: checksum = 86; break;
        case 231: checksum = 90; break;
        case 232: checksum = 5; break;
        case 233: checksum = 73; break;
        case 234: checksum = 64; break;
        case 235: checksum = 144; break;
        case 236: checksum = 103; break;
        case 237: checksum = 219; break;
        case 238: checksum = 155; break;
        case 239: checksum = 225; break;
        case 240: checksum = 56; break;
        case 241: checksum = 253; break;
        case 242: checksum = 226; break;
        case 243: checksum = 94; break;
        case 244: checksum = 142; break;
        case 245: checksum = 66; break;
        case 246: checksum = 57; break;
        case 247: checksum = 109; break;
        case 248: checksum = 178; break;
        case 249: checksum = 189; break;
        case 250: checksum = 167; break;
        case 251: checksum = 9; break;
        case 252: checksum = 191; break;
        case 253: checksum = 234; break;
        case 254: checksum = 46; break;
        default: checksum = 241; break;
      }

      int key = poolId ^ hashSeed;
      int lengthKey = (key & 0xff) - checksum;
      if (lengthKey < 0) lengthKey += 256;

      int contentKey = ((key & 0xffff) >>> 8) - checksum;
      if (contentKey < 0) contentKey += 256;

      for (int i = 0; i < encoded.length; i++) {
        if (i % 2 == 0) {
          encoded[i] = (char) (encoded[i] ^ lengthKey);
          lengthKey = ((lengthKey >>> 3 | lengthKey << 5) ^ encoded[i]) & 0xff;
        } else {
          encoded[i] = (char) (encoded[i] ^ contentKey);
          contentKey = ((contentKey >>> 3 | contentKey << 5) ^ encoded[i]) & 0xff;
        }
      }
      decodedStrings[poolIndex] = new String(encoded).intern();
    }
    return decodedStrings[poolIndex];
  }
}
