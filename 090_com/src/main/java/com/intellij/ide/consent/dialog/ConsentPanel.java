package com.intellij.ide.consent.dialog;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.auth.AuthPanel;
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

import com.jetbrains.beans.ConfigItem;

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

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Calls in this class pass a long key, sometimes split into int, char and short parts.
public final class ConsentPanel extends JPanel implements Disposable {

  private static final Logger LOG;

  private final ConsentSettings model;
  private ValidatingStep presenter;
  private ConsentController controller;
  private final @Nls String title;
  private final Runnable onDone;

  private final @Nullable ConsentSection consentSection;

  private static final String[] ENCODED;
  private static final String[] DECODED;

  // Builds the encoded string table from two segments of length-prefixed chunks.
  static {
    String[] strings = new String[39];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '\r';
    int position = -1;
    int xorKey = 111;
    boolean lastSegment = false;
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 69; break;
          case 1: mask = 9; break;
          case 2: mask = 49; break;
          case 3: mask = 105; break;
          case 4: mask = 83; break;
          case 5: mask = 20; break;
          default: mask = 87; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastSegment) {
        break;
      }
      data = "";
      length = data.length();
      chunkLength = '\u0006';
      position = -1;
      xorKey = 12;
      lastSegment = true;
    }
    ENCODED = strings;
    DECODED = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(int keyHigh,
                      @NotNull ConsentSettings model,
                      @NotNull Runnable onDone,
                      char keyMid,
                      short keyLow,
                      DialogKind kind,
                      @NotNull @NlsSafe String title) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long consentKey = key ^ 0x5646b6695003L;
    long sectionKey = key ^ 0x32fb9a1fe0caL;
    int sectionKeyHigh = (int) (sectionKey >>> 32);
    int sectionKeyMid = (int) (sectionKey << 32 >>> 48);
    int sectionKeyLow = (int) (sectionKey << 48 >>> 48);
    long listenerKey = key ^ 0x655fd306864eL;
    long layoutKey = key ^ 0x66a35e6f2872L;

    this.title = title;
    this.model = model;
    this.onDone = onDone;

    Consent confirmedConsent;
    if (kind == DialogKind.TRACKING_CONSENT_REVOKED) {
      confirmedConsent = null;
    }
    else {
      confirmedConsent = ConsentSettings.getConfirmedConsent(consentKey);
    }
    consentSection = confirmedConsent == null
                     ? null
                     : new ConsentSection(sectionKeyHigh, (char) sectionKeyMid, (short) sectionKeyLow, confirmedConsent);

    this.model.addListener(new ListenerOne(this), listenerKey);
    layoutSteps(layoutKey, kind);
    setBackground(JBColor.background());
    model.addListener(new SettingsListener(this), listenerKey);
  }

  @Override
  public void dispose() {
    long key = 125070934228853L;
    long checkKey = key ^ 0x6d8e0060d2ffL;
    int checkKeyHigh = (int) (checkKey >>> 32);
    int checkKeyMid = (int) (checkKey << 32 >>> 48);
    int checkKeyLow = (int) (checkKey << 48 >>> 48);
    long controllerKey = key ^ 0x312f190af7bfL;
    long presenterKey = key ^ 0x312f190af7bfL;

    if (isInProgress(checkKeyHigh, (char) checkKeyMid, controller, (short) checkKeyLow)) {
      controller.cancel(controllerKey);
    }
    if (isInProgress(checkKeyHigh, (char) checkKeyMid, presenter, (short) checkKeyLow)) {
      presenter.cancel(presenterKey);
    }
  }

  private void layoutSteps(long key, DialogKind kind) {
    long titlePanelKey = key ^ 0x28babf34ea06L;
    int titlePanelKeyHigh = (int) (titlePanelKey >>> 32);
    int titlePanelKeyMid = (int) (titlePanelKey << 32 >>> 48);
    int titlePanelKeyLow = (int) (titlePanelKey << 48 >>> 48);
    long headerKey = key ^ 0x3cb2c68c1fadL;
    long stepListenerKey = key ^ 0x63f0d6856596L;
    long linksKey = key ^ 0x6fa96c115a5L;
    long inputKey = key ^ 0x35e981252107L;
    long buttonsKey = key ^ 0x6410bc6e09b9L;
    long cardKey = key ^ 0x521be5c48ddL;
    int cardKeyHigh = (int) (cardKey >>> 32);
    int cardKeyMid = (int) (cardKey << 32 >>> 48);
    int cardKeyLow = (int) (cardKey << 48 >>> 48);
    long stateListenerKey = key ^ 0x3fc8d69ae3cL;

    setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1;
    constraints.insets = JBInsets.emptyInsets();
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(createTitlePanel(titlePanelKeyHigh, (char) titlePanelKeyMid, (short) titlePanelKeyLow), constraints);

    constraints.fill = GridBagConstraints.NONE;
    Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon successIcon = AllIcons.General.SuccessLogin;
    JLabel label = new JLabel();
    if (icon != null) {
      constraints.gridy++;
      constraints.insets = JBUI.insetsBottom(24);
      label.setIcon(icon);
      add(label, constraints);
    }
    constraints.gridy++;
    constraints.insets = JBInsets.emptyInsets();
    String message = kind.getHeader(title, headerKey);
    JLabel headerLabel = new JLabel(message);
    headerLabel.setFont(JBFont.h1());
    add(headerLabel, constraints);

    model.addStepListener(presentationStep -> {
      long lambdaKey = 80434847781168L;
      Icon stepIcon = presentationStep == ConfigLookup.CONFIRMED ? successIcon : icon;
      label.setIcon(stepIcon);
      String labelText = presentationStep == ConfigLookup.CONFIRMED
                         ? IdeBundle.message(decode(1299690120 + (char) -24279, -1299690120 - 24445, (int) lambdaKey),
                                             title)
                         : message;
      headerLabel.setText(labelText);
    }, stepListenerKey);

    JComponent description = createLinksPanel(linksKey);
    JComponent authentication = createInputPanel(inputKey);
    JComponent confirmation = createButtonPanel(buttonsKey);

    CardLayout layout = new CardLayout();
    JPanel cardPanel = new JPanel(layout);
    cardPanel.setOpaque(false);
    cardPanel.add(ConfigLookup.INTRODUCTION.name(), description);
    cardPanel.add(ConfigLookup.VERIFICATION.name(), authentication);
    cardPanel.add(decode(-1489741620 - 12715, 1489741620 + 9498, (int) key), confirmation);

    String initialCardKey = kind.getInitialCard(cardKeyHigh, model, (char) cardKeyMid, (short) cardKeyLow);
    layout.show(cardPanel, initialCardKey);

    if (kind == DialogKind.EXISTING_USER_AFTER_RESET) {
      model.addStateListener(new ResetListener(this), stateListenerKey);
    }
    else {
      CardSwitcher switchCards = new CardSwitcher(this, layout, cardPanel);
      model.addStateListener(switchCards, stateListenerKey);
      model.addStepListener(switchCards, stepListenerKey);
    }

    constraints.gridy++;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weighty = 1;
    add(cardPanel, constraints);
  }

  private JComponent createTitlePanel(int keyHigh, char keyMid, short keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long listenerKey = key ^ 0x2b46325d443aL;

    JBBox panel = JBBox.createHorizontalBox();
    panel.setMinimumSize(new Dimension(0, 75));
    panel.setPreferredSize(new Dimension(0, 75));
    panel.setOpaque(false);

    ActionLink cancel = new ActionLink(IdeBundle.message(decode(402647040 + (char) -6874, 402647040 + (char) -9684, (int) key)), __ -> {
      long lambdaKey = 1886343991239L;
      long checkKey = lambdaKey ^ 0x1df96a26e24dL;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long cancelKey = lambdaKey ^ 0x4158734cc70dL;
      if (!isInProgress(checkKeyHigh, (char) checkKeyMid, presenter, (short) checkKeyLow)) {
        return;
      }
      presenter.cancel(cancelKey);
    });
    cancel.setVisible(false);
    cancel.setBorder(JBUI.Borders.empty(12));
    cancel.setAlignmentX(Component.LEFT_ALIGNMENT);
    cancel.setAlignmentY(Component.TOP_ALIGNMENT);

    model.addListener(new LinkSetup(this, cancel), listenerKey);

    panel.add(cancel);
    return panel;
  }

  private JComponent createButtonPanel(long key) {
    long buttonKey = key ^ 0x58ab78d7de47L;
    int buttonKeyHigh = (int) (buttonKey >>> 32);
    int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
    int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
    long authKey = key ^ 0x4b7eb192c2a2L;

    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1;
    constraints.insets = JBUI.insetsTop(22);

    if (consentSection != null) {
      panel.add(consentSection, constraints);
    }
    else {
      panel.add(Box.createVerticalStrut(40), constraints);
    }

    constraints.gridy++;
    constraints.insets = JBUI.insetsTop(26);
    JButton acknowledgeButton = ConsentUi.createButton(
      IdeBundle.message(decode(638704110 - (char) -11318, 638704110 - 25832, (int) key)),
      buttonKeyHigh,
      event -> {
        long lambdaKey = 1853895449869L;
        long completeKey = lambdaKey ^ 0x2b5ca3b6a5d3L;
        complete((int) (completeKey >>> 32), (char) (int) (completeKey << 32 >>> 48),
                 (short) (int) (completeKey << 48 >>> 48));
      },
      (char) buttonKeyMid,
      (short) buttonKeyLow);
    acknowledgeButton.setPreferredSize(new JBDimension(121, 38));
    acknowledgeButton.setMinimumSize(new JBDimension(121, 38));
    panel.add(acknowledgeButton, constraints);

    constraints.gridy++;
    constraints.weighty = 1;
    constraints.insets = JBInsets.emptyInsets();
    panel.add(Box.createGlue(), constraints);

    constraints.gridy++;
    constraints.weighty = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = JBUI.insets(0, 20, 20, 0);
    AuthPanel authInFooter = new AuthPanel(authKey, model);
    authInFooter.setOpaque(false);
    panel.add(authInFooter, constraints);
    return panel;
  }

  void complete(int keyHigh, char keyMid, short keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long sectionKey = key ^ 0x5c598852d698L;
    int sectionKeyHigh = (int) (sectionKey >>> 32);
    int sectionKeyMid = (int) (sectionKey << 32 >>> 48);
    int sectionKeyLow = (int) (sectionKey << 48 >>> 48);

    if (consentSection != null) {
      consentSection.apply(sectionKeyHigh, (char) sectionKeyMid, (short) sectionKeyLow);
    }
    onDone.run();
  }

  private JComponent createInputPanel(long key) {
    long buttonKey = key ^ 0x952459cf6f9L;
    int buttonKeyHigh = (int) (buttonKey >>> 32);
    int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
    int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
    long listenerKey = key ^ 0x67ec3107a785L;

    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    GridBag bag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.BOTH)
      .setDefaultWeightX(1.0)
      .setDefaultInsets(JBInsets.emptyInsets());

    JEditorPane text = new JEditorPane();
    text.setEditable(false);
    text.setContentType(decode(458876070 + 18933, -458876070 + -(char) -26181, (int) key));
    text.setOpaque(false);
    text.addHyperlinkListener(new HyperlinkHandler(this, text));
    text.setAlignmentX(Component.CENTER_ALIGNMENT);

    JBTextField field = new JBTextField();
    ConsentUi.setupTextField(field);
    field.setAlignmentX(Component.CENTER_ALIGNMENT);
    field.getEmptyText().setText(IdeBundle.message(decode(458876070 + 18934, -458876070 - 8018, (int) key)));
    field.setOpaque(false);
    field.addKeyListener(new KeyHandler(this, field));
    field.getDocument().addDocumentListener(new Checks(this, field));

    JButton confirmButton = ConsentUi.createButton(
      IdeBundle.message(decode(458876070 + 18935, 458876070 + (char) -30911, (int) key)),
      buttonKeyHigh,
      event -> {
        long lambdaKey = 82361747734256L;
        saveText(field, lambdaKey ^ 0x669cab351617L);
      },
      (char) buttonKeyMid,
      (short) buttonKeyLow);
    confirmButton.setPreferredSize(new JBDimension(121, 38));
    confirmButton.setMinimumSize(new JBDimension(121, 38));

    model.addListener(new ValidationListener(this, text, field, confirmButton), listenerKey);
    model.addListener(new FieldWatcher(this, field), listenerKey);

    panel.add(text, bag.nextLine().next().insets(20, 120, 0, 120));
    panel.add(field, bag.nextLine().next().insets(22, 150, 0, 150));
    panel.add(confirmButton, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0));
    panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1));
    return panel;
  }

  private void saveText(JTextComponent field, long key) {
    long checkKey = key ^ 0x303aa579856dL;
    int checkKeyHigh = (int) (checkKey >>> 32);
    int checkKeyMid = (int) (checkKey << 32 >>> 48);
    int checkKeyLow = (int) (checkKey << 48 >>> 48);
    long descriptionKey = key ^ 0x4590d378518eL;
    long stepKey = key ^ 0x4128f82c5865L;
    long pageKey = key ^ 0x5526431fb370L;
    long runKey = key ^ 0x61a45dfdf286L;
    int runKeyHigh = (int) (runKey >>> 32);
    int runKeyMid = (int) (runKey << 32 >>> 48);
    int runKeyLow = (int) (runKey << 48 >>> 48);

    if (!isInProgress(checkKeyHigh, (char) checkKeyMid, presenter, (short) checkKeyLow)) {
      setAccessibleDescription(field, IdeBundle.message(decode(41811330 - 21258, -41811330 - -23156, (int) key)),
                               descriptionKey);
      return;
    }

    presenter.step(stepKey, field.getText().trim());
    WebConfirmation.getInstance(pageKey).run(runKeyHigh, (char) runKeyMid, (short) runKeyLow);
  }

  private static void setAccessibleDescription(JComponent c, @Nls @Nullable String description, long key) {
    c.putClientProperty(decode(-788123910 - 13059, 788123910 + (char) -25045, (int) key),
                        description != null ? decode(-788123910 - 13058, -788123910 - 29317, (int) key) : null);
    c.putClientProperty(decode(-788123910 - 13057, 788123910 + (char) -28596, (int) key), description);
  }

  private JComponent createLinksPanel(long key) {
    long choiceKey = key ^ 0x5ef925977759L;
    long listenerKey = key ^ 0x5061ba8bb99L;

    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);

    GridBag constraints = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.NONE)
      .setDefaultWeightX(0, 1.0)
      .setDefaultWeightX(1, 0.0)
      .setDefaultWeightX(2, 1.0)
      .setDefaultWeightY(0);

    JComponent links = createChoicePanel(choiceKey);

    JLabel statusText = new JLabel(IdeBundle.message(decode(838192650 - (char) -25732, 838192650 - (char) -29594, (int) key)));
    statusText.setForeground(JBColor.RED);

    ActionLink retryLink = new ActionLink(IdeBundle.message(decode(838192650 - (char) -25733, 838192650 - 26890, (int) key)), __ -> {
      AppExecutorUtil.getAppExecutorService().submit(() -> {
        long lambdaKey = 78738068032214L;
        long urlKey = lambdaKey ^ 0x7708dce98fadL;
        try {
          BrowserUtil.browse(PluginUtil.readLicenseAgreementUrl(urlKey));
        }
        catch (IOException e) {
          LOG.error(decode(1567335060 + (char) -6716, 1567335060 + (char) -8446, (int) lambdaKey), e);
        }
      });
    });

    ActionLink confirmInsteadLink = new ActionLink(
      IdeBundle.message(decode(838192650 - (char) -25726, -838192650 - -(char) -14263, (int) key)),
      __ -> BrowserUtil.browse(decode(-416147250 - -(char) -8660, 416147250 - (char) -27304, (int) 97139691435125L)));

    JLabel loadingLabel = new JLabel(
      IdeBundle.message(decode(838192650 - (char) -25727, 838192650 - 21230, (int) key)),
      AnimatedIcon.Default.INSTANCE,
      SwingConstants.LEADING);

    ActionLink confirmLink = new ActionLink(IdeBundle.message(decode(838192650 - (char) -25728, 838192650 - 29257, (int) key)), __ -> {
      long lambdaKey = 93253868088129L;
      long checkKey = lambdaKey ^ 0x489e035586cbL;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long cancelKey = lambdaKey ^ 0x143f1a3fa38bL;
      long cacheKey = lambdaKey ^ 0x2d82e533b0d6L;
      long clearKey = lambdaKey ^ 0xfeb1d0cc4e4L;
      long reloadKey = lambdaKey ^ 0x56ce1e29022eL;

      if (isInProgress(checkKeyHigh, (char) checkKeyMid, controller, (short) checkKeyLow)) {
        controller.cancel(cancelKey);
      }
      BrandsCache.getInstance(cacheKey).clear(clearKey);
      model.reload(reloadKey, true, null);
    });

    JBBox loading = JBBox.createHorizontalBox();
    loading.add(loadingLabel);
    loading.add(Box.createHorizontalStrut(5));
    loading.add(confirmLink);
    loading.setVisible(false);

    model.addListener(new BoxVisibility(this, loading), listenerKey);

    JBBox alert = JBBox.createHorizontalBox();
    alert.add(statusText);
    alert.add(Box.createHorizontalStrut(5));
    alert.add(retryLink);
    alert.setBorder(JBUI.Borders.empty());

    panel.add(Box.createHorizontalGlue(), constraints.nextLine().next());
    panel.add(links, constraints.next().insets(JBUI.insetsTop(32)));
    panel.add(Box.createHorizontalGlue(), constraints.next());
    panel.add(alert, constraints.nextLine().next().coverLine(3).insetTop(22));
    panel.add(loading, constraints.nextLine().next().coverLine(3).insetTop(25));
    panel.add(Box.createVerticalGlue(), constraints.nextLine().next().coverLine(3).weighty(1));
    panel.add(confirmInsteadLink, constraints.nextLine().next().coverLine(3).insetBottom(16));
    return panel;
  }

  // A step counts as in progress while it exists and is not done yet.
  private static boolean isInProgress(int keyHigh, char keyMid, AsyncStep step, short keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long doneKey = key ^ 0x30c96d943347L;
    int doneKeyHigh = (int) (doneKey >>> 32);
    int doneKeyMid = (int) (doneKey << 32 >>> 48);
    int doneKeyLow = (int) (doneKey << 48 >>> 48);

    if (step == null) {
      return false;
    }
    return !step.isDone(doneKeyHigh, (char) doneKeyMid, (short) doneKeyLow);
  }

  @NotNull
  private JComponent createChoicePanel(long key) {
    long buttonKey = key ^ 0x35414aa49dbcL;
    int buttonKeyHigh = (int) (buttonKey >>> 32);
    int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
    int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
    long loadKey = key ^ 0x2f2863287ea8L;
    int loadKeyHigh = (int) (loadKey >>> 32);
    int loadKeyMid = (int) (loadKey << 32 >>> 48);
    int loadKeyLow = (int) (loadKey << 48 >>> 48);

    JPanel box = new JPanel(new GridBagLayout());
    box.setOpaque(false);
    box.setBorder(JBUI.Borders.empty());
    GridBag bag = new GridBag()
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
      .setDefaultPaddingX(0)
      .setDefaultInsets(JBUI.emptyInsets());

    JButton button = ConsentUi.createButton(
      IdeBundle.message(decode(341961630 + 23092, 341961630 + (char) -29200, (int) key)),
      buttonKeyHigh,
      event -> {
        long lambdaKey = 126616577944085L;
        logEvent(null, event, lambdaKey ^ 0x22f5ce8d50bbL);
      },
      (char) buttonKeyMid,
      (short) buttonKeyLow);
    button.setPreferredSize(new JBDimension(230, 38));
    button.setMinimumSize(new JBDimension(230, 38));
    box.add(button, bag.nextLine().next());

    runAsync(loadKeyHigh, (Consumer<List>) list -> {
      long lambdaKey = 88178992012250L;
      long separatorKey = lambdaKey ^ 0x63038c6a96dcL;
      int separatorKeyHigh = (int) (separatorKey >>> 32);
      int separatorKeyMid = (int) (separatorKey << 32 >>> 48);
      int separatorKeyLow = (int) (separatorKey << 48 >>> 48);
      long brandsKey = lambdaKey ^ 0x6d6681c6c38cL;
      if (list.isEmpty()) {
        return;
      }
      JComponent separator = createSeparator(separatorKeyHigh, (char) separatorKeyMid, (short) separatorKeyLow);
      box.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
      JBBox brands = createBrandsBox(brandsKey);
      list.forEach((Consumer<Pair>) pair -> {
        long itemKey = 132324314252219L;
        long buttonItemKey = itemKey ^ 0x179444d5635bL;
        if (brands.getComponentCount() > 0) {
          brands.add(Box.createHorizontalGlue());
        }
        JComponent img = createBrandButton((ConfigItem) pair.first, buttonItemKey, (Image) pair.second);
        brands.add(img);
      });
      box.add(brands, bag.nextLine().next());
      revalidate();
    }, (char) loadKeyMid, (short) loadKeyLow);

    return box;
  }

  @NotNull
  private static JBBox createBrandsBox(long key) {
    return new BrandsBox(0);
  }

  private JComponent createBrandButton(ConfigItem item, long key, Image image) {
    long nameKey = key ^ 0x671f96d84eabL;
    FocusBorderButton jButton = new FocusBorderButton(this);
    AccessibleContext accessibleContext = jButton.getAccessibleContext();
    accessibleContext.setAccessibleName(item.getName(nameKey));
    Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
    jButton.setIcon(icon);
    jButton.setOpaque(false);
    jButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    jButton.setContentAreaFilled(false);
    jButton.addActionListener(e -> {
      long lambdaKey = 20887412638427L;
      logEvent(item, e, lambdaKey ^ 0x4322cc647875L);
    });

    Dimension dimension = jButton.getPreferredSize();
    dimension.width = 30;
    jButton.setPreferredSize(dimension);
    return jButton;
  }

  private void runAsync(int keyHigh, Consumer callback, char keyMid, short keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long requestKey = key ^ 0x220e428a33a4L;
    model.requestBrands(requestKey)
      .orTimeout(5000L, TimeUnit.MILLISECONDS)
      .exceptionally(e -> Collections.emptyList())
      .thenApplyAsync(list -> ContainerUtil.map(list, item -> {
        long imageKey = 128918458087832L;
        Image image = loadImage(imageKey ^ 0x3debff8bef5aL, item);
        return new Pair<>(item, image);
      }), AppExecutorUtil.getAppExecutorService())
      .thenAcceptAsync(callback, EdtExecutorService.getInstance());
  }

  private static Image loadImage(long key, ConfigItem item) {
    long darkIconKey = key ^ 0x69c3c2d042fdL;
    long iconKey = key ^ 0x17dccf45191eL;
    int iconKeyHigh = (int) (iconKey >>> 32);
    int iconKeyMid = (int) (iconKey << 32 >>> 48);
    int iconKeyLow = (int) (iconKey << 48 >>> 48);

    boolean darkTheme = !JBColor.isBright();
    String pictureUrl = darkTheme
                        ? item.getBrandIconDark(darkIconKey)
                        : item.getBrandIcon(iconKeyHigh, (char) iconKeyMid, (short) iconKeyLow);
    try {
      if (pictureUrl.equals(decode(714200430 + 16093, 714200430 + 19968, (int) key))) {
        String svg = decode(714200430 + 16092, 714200430 + (char) -29715, (int) key);
        return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0f);
      }
      return SVGLoader.load(new URL(pictureUrl), 1.0f);
    }
    catch (IOException e) {
      LOG.warn(decode(714200430 + 16091, 714200430 + (char) -21901, (int) key) + pictureUrl, e);
    }
    catch (Exception e) {
      LOG.error(decode(714200430 + 16090, -714200430 - 25937, (int) key), e);
    }
    return null;
  }

  private void logEvent(ConfigItem item, ActionEvent event, long key) {
    long selectKey = key ^ 0x4edbe786c71eL;
    long brandKey = key ^ 0x6a01fd645c7eL;
    long collectorKey = key ^ 0x288f48362139L;
    long eventKey = key ^ 0x3db572f96562L;

    model.selectBrand(item, selectKey);
    String brand = item == null
                   ? decode(156497580 + 16759, 156497580 + 32433, (int) key)
                   : item.getBrandCode(brandKey);
    BrandUsageCollector.getInstance(collectorKey).log(BrandUsageCollector.EVENT_ID, BrandUsageCollector.BRAND_FIELD,
                                                      brand, eventKey, FusInputEvent.from(event));
  }

  private static @NotNull JComponent createSeparator(int keyHigh, char keyMid, short keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decode(-1226028780 + -(char) -18038, -1226028780 + -(char) -19060, (int) key)));
    separator.setCaptionCentered(true);

    separator.setFont(JBFont.regular());

    return separator;
  }

  private void showTooltip(long key, @NotNull @Nls String message, @NotNull JComponent source) {
    JPanel contentPanel = new JPanel();
    contentPanel.add(new JLabel(message));
    contentPanel.setBackground(JBColor.background());
    contentPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));

    Popup popup = createPopup(source, contentPanel);

    popup.show();
    Alarm alarm = new Alarm(this);
    alarm.addRequest(() -> popup.hide(), 3000);
  }

  private static Popup createPopup(JComponent source, JComponent contentPanel) {
    Dimension contentPanelSize = contentPanel.getPreferredSize();
    int x = source.getSize().width / 2 - contentPanelSize.width / 2;
    int y = -contentPanelSize.height - 5;
    Point popupMenuCoordinates = new Point(x, y);
    SwingUtilities.convertPointToScreen(popupMenuCoordinates, source);

    return PopupFactory.getSharedInstance()
      .getPopup(source, contentPanel, popupMenuCoordinates.x, popupMenuCoordinates.y);
  }

  // Decodes an entry of the string table on first use and caches the result.
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffc299) & 0xffff;
    if (DECODED[slot] == null) {
      char[] chars = ENCODED[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 228; break;
        case 1: shift = 93; break;
        case 2: shift = 120; break;
        case 3: shift = 97; break;
        case 4: shift = 44; break;
        case 5: shift = 108; break;
        case 6: shift = 49; break;
        case 7: shift = 208; break;
        case 8: shift = 45; break;
        case 9: shift = 178; break;
        case 10: shift = 202; break;
        case 11: shift = 83; break;
        case 12: shift = 179; break;
        case 13: shift = 79; break;
        case 14: shift = 138; break;
        case 15: shift = 103; break;
        case 16: shift = 66; break;
        case 17: shift = 212; break;
        case 18: shift = 144; break;
        case 19: shift = 68; break;
        case 20: shift = 137; break;
        case 21: shift = 39; break;
        case 22: shift = 86; break;
        case 23: shift = 154; break;
        case 24: shift = 29; break;
        case 25: shift = 96; break;
        case 26: shift = 220; break;
        case 27: shift = 98; break;
        case 28: shift = 219; break;
        case 29: shift = 195; break;
        case 30: shift = 196; break;
        case 31: shift = 135; break;
        case 32: shift = 114; break;
        case 33: shift = 101; break;
        case 34: shift = 224; break;
        case 35: shift = 173; break;
        case 36: shift = 143; break;
        case 37: shift = 67; break;
        case 38: shift = 54; break;
        case 39: shift = 254; break;
        case 40: shift = 117; break;
        case 41: shift = 118; break;
        case 42: shift = 74; break;
        case 43: shift = 121; break;
        case 44: shift = 234; break;
        case 45: shift = 105; break;
        case 46: shift = 42; break;
        case 47: shift = 123; break;
        case 48: shift = 76; break;
        case 49: shift = 37; break;
        case 50: shift = 100; break;
        case 51: shift = 230; break;
        case 52: shift = 8; break;
        case 53: shift = 57; break;
        case 54: shift = 36; break;
        case 55: shift = 211; break;
        case 56: shift = 160; break;
        case 57: shift = 122; break;
        case 58: shift = 99; break;
        case 59: shift = 24; break;
        case 60: shift = 183; break;
        case 61: shift = 65; break;
        case 62: shift = 247; break;
        case 63: shift = 168; break;
        case 64: shift = 69; break;
        case 65: shift = 186; break;
        case 66: shift = 41; break;
        case 67: shift = 112; break;
        case 68: shift = 7; break;
        case 69: shift = 102; break;
        case 70: shift = 199; break;
        case 71: shift = 0; break;
        case 72: shift = 214; break;
        case 73: shift = 185; break;
        case 74: shift = 84; break;
        case 75: shift = 164; break;
        case 76: shift = 87; break;
        case 77: shift = 50; break;
        case 78: shift = 255; break;
        case 79: shift = 207; break;
        case 80: shift = 147; break;
        case 81: shift = 169; break;
        case 82: shift = 25; break;
        case 83: shift = 140; break;
        case 84: shift = 43; break;
        case 85: shift = 149; break;
        case 86: shift = 242; break;
        case 87: shift = 215; break;
        case 88: shift = 166; break;
        case 89: shift = 89; break;
        case 90: shift = 236; break;
        case 91: shift = 209; break;
        case 92: shift = 106; break;
        case 93: shift = 11; break;
        case 94: shift = 159; break;
        case 95: shift = 145; break;
        case 96: shift = 64; break;
        case 97: shift = 130; break;
        case 98: shift = 115; break;
        case 99: shift = 142; break;
        case 100: shift = 128; break;
        case 101: shift = 246; break;
        case 102: shift = 167; break;
        case 103: shift = 153; break;
        case 104: shift = 5; break;
        case 105: shift = 243; break;
        case 106: shift = 2; break;
        case 107: shift = 55; break;
        case 108: shift = 237; break;
        case 109: shift = 133; break;
        case 110: shift = 232; break;
        case 111: shift = 109; break;
        case 112: shift = 14; break;
        case 113: shift = 75; break;
        case 114: shift = 241; break;
        case 115: shift = 31; break;
        case 116: shift = 193; break;
        case 117: shift = 146; break;
        case 118: shift = 40; break;
        case 119: shift = 48; break;
        case 120: shift = 18; break;
        case 121: shift = 170; break;
        case 122: shift = 192; break;
        case 123: shift = 213; break;
        case 124: shift = 12; break;
        case 125: shift = 34; break;
        case 126: shift = 16; break;
        case 127: shift = 162; break;
        case 128: shift = 235; break;
        case 129: shift = 124; break;
        case 130: shift = 239; break;
        case 131: shift = 94; break;
        case 132: shift = 58; break;
        case 133: shift = 32; break;
        case 134: shift = 33; break;
        case 135: shift = 205; break;
        case 136: shift = 216; break;
        case 137: shift = 47; break;
        case 138: shift = 227; break;
        case 139: shift = 136; break;
        case 140: shift = 59; break;
        case 141: shift = 63; break;
        case 142: shift = 88; break;
        case 143: shift = 51; break;
        case 144: shift = 132; break;
        case 145: shift = 61; break;
        case 146: shift = 222; break;
        case 147: shift = 161; break;
        case 148: shift = 52; break;
        case 149: shift = 191; break;
        case 150: shift = 82; break;
        case 151: shift = 176; break;
        case 152: shift = 204; break;
        case 153: shift = 46; break;
        case 154: shift = 127; break;
        case 155: shift = 200; break;
        case 156: shift = 194; break;
        case 157: shift = 221; break;
        case 158: shift = 62; break;
        case 159: shift = 116; break;
        case 160: shift = 81; break;
        case 161: shift = 206; break;
        case 162: shift = 148; break;
        case 163: shift = 248; break;
        case 164: shift = 163; break;
        case 165: shift = 85; break;
        case 166: shift = 184; break;
        case 167: shift = 141; break;
        case 168: shift = 158; break;
        case 169: shift = 23; break;
        case 170: shift = 4; break;
        case 171: shift = 188; break;
        case 172: shift = 226; break;
        case 173: shift = 171; break;
        case 174: shift = 245; break;
        case 175: shift = 107; break;
        case 176: shift = 126; break;
        case 177: shift = 26; break;
        case 178: shift = 30; break;
        case 179: shift = 253; break;
        case 180: shift = 187; break;
        case 181: shift = 60; break;
        case 182: shift = 10; break;
        case 183: shift = 73; break;
        case 184: shift = 56; break;
        case 185: shift = 177; break;
        case 186: shift = 223; break;
        case 187: shift = 72; break;
        case 188: shift = 174; break;
        case 189: shift = 165; break;
        case 190: shift = 240; break;
        case 191: shift = 125; break;
        case 192: shift = 139; break;
        case 193: shift = 203; break;
        case 194: shift = 91; break;
        case 195: shift = 210; break;
        case 196: shift = 19; break;
        case 197: shift = 233; break;
        case 198: shift = 249; break;
        case 199: shift = 38; break;
        case 200: shift = 157; break;
        case 201: shift = 27; break;
        case 202: shift = 217; break;
        case 203: shift = 78; break;
        case 204: shift = 119; break;
        case 205: shift = 231; break;
        case 206: shift = 6; break;
        case 207: shift = 95; break;
        case 208: shift = 238; break;
        case 209: shift = 111; break;
        case 210: shift = 250; break;
        case 211: shift = 9; break;
        case 212: shift = 180; break;
        case 213: shift = 70; break;
        case 214: shift = 252; break;
        case 215: shift = 172; break;
        case 216: shift = 77; break;
        case 217: shift = 13; break;
        case 218: shift = 104; break;
        case 219: shift = 15; break;
        case 220: shift = 17; break;
        case 221: shift = 197; break;
        case 222: shift = 229; break;
        case 223: shift = 201; break;
        case 224: shift = 181; break;
        case 225: shift = 152; break;
        case 226: shift = 150; break;
        case 227: shift = 134; break;
        case 228: shift = 155; break;
        case 229: shift = 80; break;
        case 230: shift = 175; break;
        case 231: shift = 22; break;
        case 232: shift = 71; break;
        case 233: shift = 244; break;
        case 234: shift = 151; break;
        case 235: shift = 3; break;
        case 236: shift = 110; break;
        case 237: shift = 28; break;
        case 238: shift = 156; break;
        case 239: shift = 190; break;
        case 240: shift = 20; break;
        case 241: shift = 113; break;
        case 242: shift = 35; break;
        case 243: shift = 21; break;
        case 244: shift = 182; break;
        case 245: shift = 189; break;
        case 246: shift = 225; break;
        case 247: shift = 131; break;
        case 248: shift = 198; break;
        case 249: shift = 251; break;
        case 250: shift = 129; break;
        case 251: shift = 1; break;
        case 252: shift = 218; break;
        case 253: shift = 92; break;
        case 254: shift = 90; break;
        default: shift = 53; break;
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
      DECODED[slot] = new String(chars).intern();
    }
    return DECODED[slot];
  }
}
