package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.remote.IdeSettings;
import com.intellij.ide.about.AnimatedLoaderPanel;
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
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.beaninfo.Entry;

import java.awt.CardLayout;
import java.awt.Color;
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
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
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

public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger log;

  private final ConsentHost host;
  private final Runnable onContinue;
  @Nullable
  private final ConsentRecord consent;
  private RemoteSessionController controller;
  private ConsentState state;
  private final String tag;
  private static final String[] strings;
  private static final String[] stringCache;

  // Decrypts the string table read by decode().
  static {
    String[] decoded = new String[38];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int segmentLength = '\r';
    int index = -1;
    int mask = 1;
    boolean lastBlock = false;
    while (true) {
      index++;
      char[] chars = data.substring(index, index + segmentLength).toCharArray();
      int pos = 0;
      do {
        int shift;
        switch (pos % 7) {
          case 0:
            shift = 123;
            break;
          case 1:
            shift = 42;
            break;
          case 2:
            shift = 19;
            break;
          case 3:
            shift = 99;
            break;
          case 4:
            shift = 51;
            break;
          case 5:
            shift = 85;
            break;
          default:
            shift = 114;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (mask ^ shift));
        pos++;
      }
      while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      index += segmentLength;
      if (index < dataLength) {
        segmentLength = data.charAt(index);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      segmentLength = '\u0006';
      index = -1;
      mask = 73;
      lastBlock = true;
    }
    strings = decoded;
    stringCache = new String[38];
    log = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull ConsentHost host,
                      @NotNull Runnable onContinue,
                      DialogParams params,
                      @NotNull @NlsSafe long key,
                      @NotNull @NlsSafe String tag) {
    long consentKey = key ^ 0x3b53855741c3L;
    long recordKey = key ^ 0xfc33118432bL;
    long listenerKey = key ^ 0x564ec862135dL;
    long layoutKey = key ^ 0x1cb91251b1c3L;
    int flag = CardKind.getFlag();
    this.tag = tag;
    this.host = host;
    this.onContinue = onContinue;
    Consent gdprConsent;
    if (key > 0L && params == (DialogParams) read(ReflectionHelper.field(-8806871066202670489L, key), null)) {
      gdprConsent = null;
    }
    else {
      Object source = params;
      if (key > 0L) {
        Object[] consentArgs = ReflectionHelper.args(consentKey);
        source = invoke(ReflectionHelper.method(-8748136353648894246L, key), null, consentArgs);
      }
      gdprConsent = (Consent) source;
    }
    this.consent = gdprConsent != null
                   ? new ConsentRecord(gdprConsent, keyHigh(recordKey), keyMiddle(recordKey), keyLow(recordKey))
                   : null;

    Object hostTarget = read(ReflectionHelper.field(-8808373653030963175L, key), this);
    Object[] showArgs = ReflectionHelper.args(new ShowConsentAction(this), keyHigh(listenerKey), keyMiddle(listenerKey),
                                              keyLow(listenerKey));
    invoke(ReflectionHelper.method(-8747961627001645737L, key), hostTarget, showArgs);

    buildLayout(keyHigh(layoutKey), params, keyMiddle(layoutKey), keyLow(layoutKey));

    setBackground(JBColor.background());

    Object[] closeArgs = ReflectionHelper.args(new CloseAction(this), keyHigh(listenerKey), keyMiddle(listenerKey),
                                               keyLow(listenerKey));
    invoke(ReflectionHelper.method(-8747961627001645737L, key), host, closeArgs);

    int enabled = IdeSettings.isEnabled() ? 1 : 0;
    if (key >= 0L) {
      if (enabled == 0) {
        return;
      }
      flag++;
      enabled = flag;
    }
    CardKind.setFlag(enabled);
  }

  @Override
  public void dispose() {
    long key = 54090785784762L;
    long checkKey = key ^ 0x65dc7044da0L;
    long stopKey = key ^ 0x70a07f09b153L;
    int flag = CardKind.getFlag();
    Object[] stateArgs = ReflectionHelper.args(keyHigh(checkKey), keyMiddle(checkKey), keyLow(checkKey),
                                               read(ReflectionHelper.field(-9148769926975172949L, key), this));
    boolean active = (Boolean) invoke(ReflectionHelper.method(-9148152437896471958L, key), null, stateArgs);
    RemoteSessionController current;
    if (flag == 0) {
      if (!active) {
        return;
      }
      current = controller;
    }
    else {
      if (active) {
        Object stateTarget = read(ReflectionHelper.field(-9148769926975172949L, key), this);
        Object[] stopArgs = ReflectionHelper.args(keyHigh(stopKey), keyMiddle(stopKey), keyLow(stopKey));
        invoke(ReflectionHelper.method(-9148655551169187038L, key), stateTarget, stopArgs);
      }
      Object[] controllerArgs = ReflectionHelper.args(keyHigh(checkKey), keyMiddle(checkKey), keyLow(checkKey), controller);
      active = (Boolean) invoke(ReflectionHelper.method(-9148152437896471958L, key), null, controllerArgs);
      if (!active) {
        return;
      }
      current = controller;
    }
    Object[] disposeArgs = ReflectionHelper.args(keyHigh(stopKey), keyMiddle(stopKey), keyLow(stopKey));
    invoke(ReflectionHelper.method(-9150407779840657060L, key), current, disposeArgs);
  }

  private void buildLayout(short high, DialogParams params, int middle, int low) {
    long key = joinKey(high, middle, low);
    long headerKey = key ^ 0x7132a4e1c03L;
    long titleKey = key ^ 0x1d53fc856ffL;
    long listenerKey = key ^ 0x5ea509f4c436L;
    long firstCardKey = key ^ 0x3aa23e100227L;
    long secondCardKey = key ^ 0x4b50ae356dcaL;
    long thirdCardKey = key ^ 0x38050651f2e4L;
    long cardNameKey = key ^ 0x57a4695ff092L;
    long pageKey = key ^ 0x4af7da33a29eL;

    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.CENTER;

    int flag = CardKind.getFlag();
    gbc.weightx = 1.0;
    gbc.insets = JBInsets.emptyInsets();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    Object[] headerArgs = ReflectionHelper.args(headerKey);
    JComponent header = (JComponent) invoke(ReflectionHelper.method(3749046679609902631L, key), this, headerArgs);
    add(header, gbc);
    gbc.fill = GridBagConstraints.NONE;

    Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon ok = AllIcons.General.SuccessLogin;
    JLabel label = new JLabel();

    if (flag != 0) {
      if (icon != null) {
        gbc.gridy++;
        gbc.insets = JBUI.insetsBottom(24);
        label.setIcon(icon);
        add(label, gbc);
      }
      gbc.gridy++;
      gbc.insets = JBInsets.emptyInsets();
    }

    Object[] titleArgs = ReflectionHelper.args(read(ReflectionHelper.field(3749151709236625652L, key), this),
                                               keyHigh(titleKey), keyMiddle(titleKey), keyLow(titleKey));
    String title = (String) invoke(ReflectionHelper.method(3749006744982130204L, key), params, titleArgs);
    JLabel titleLabel = new JLabel(title);
    titleLabel.setFont(JBFont.h1());
    add(titleLabel, gbc);

    Object cardHost = read(ReflectionHelper.field(3747349404097202650L, key), this);
    Object[] cardListenerArgs = ReflectionHelper.args((CardListener) card -> {
      long lambdaKey = 86221551214823L;
      label.setIcon(card == (CardKind) read(ReflectionHelper.field(-6705477997029415489L, lambdaKey), null) ? ok : icon);
      titleLabel.setText(card == (CardKind) read(ReflectionHelper.field(-6705477997029415489L, lambdaKey), null)
                         ? IdeBundle.message(decode(-82705170 + -(char) -12179, 82705170 + (char) -22136, (int) lambdaKey), tag)
                         : title);
    }, listenerKey);
    invoke(ReflectionHelper.method(3799000293389529235L, key), cardHost, cardListenerArgs);

    Object[] firstCardArgs = ReflectionHelper.args(firstCardKey);
    JComponent firstCard = (JComponent) invoke(ReflectionHelper.method(3749204155184555168L, key), this, firstCardArgs);
    Object[] secondCardArgs = ReflectionHelper.args(secondCardKey);
    JComponent secondCard = (JComponent) invoke(ReflectionHelper.method(3748742765398901049L, key), this, secondCardArgs);
    Object[] thirdCardArgs = ReflectionHelper.args(thirdCardKey);
    JComponent thirdCard = (JComponent) invoke(ReflectionHelper.method(3748820155113645113L, key), this, thirdCardArgs);

    CardLayout layout = new CardLayout();
    JPanel cardPanel = new JPanel(layout);
    cardPanel.setOpaque(false);
    cardPanel.add(((CardKind) read(ReflectionHelper.field(3793949386821367708L, key), null)).name(), firstCard);
    cardPanel.add(((CardKind) read(ReflectionHelper.field(3793455387619734507L, key), null)).name(), secondCard);
    cardPanel.add(decode(-1735235730 + -(char) -15199, 1735235730 + (char) -7927, (int) key), thirdCard);
    Object[] cardNameArgs = ReflectionHelper.args(read(ReflectionHelper.field(3747349404097202650L, key), this), cardNameKey);
    String cardName = (String) invoke(ReflectionHelper.method(3748891964419561863L, key), params, cardNameArgs);
    layout.show(cardPanel, cardName);

    boolean showDetails;
    if (middle > 0 && flag != 0) {
      if (params != (DialogParams) read(ReflectionHelper.field(3987056765783772877L, key), null)) {
        showDetails = true;
      }
      else {
        Object pageHost = read(ReflectionHelper.field(3747349404097202650L, key), this);
        Object[] pageArgs = ReflectionHelper.args(new PageAction(this), keyHigh(pageKey), keyMiddle(pageKey), keyLow(pageKey));
        invoke(ReflectionHelper.method(3989032062509130900L, key), pageHost, pageArgs);
        showDetails = false;
      }
    }
    else {
      showDetails = flag == 0;
    }

    if (showDetails) {
      ConsentDetailsAction action = new ConsentDetailsAction(this, layout, cardPanel);
      Object pageHost = read(ReflectionHelper.field(3747349404097202650L, key), this);
      Object[] pageArgs = ReflectionHelper.args(action, keyHigh(pageKey), keyMiddle(pageKey), keyLow(pageKey));
      invoke(ReflectionHelper.method(3989032062509130900L, key), pageHost, pageArgs);
      Object shownHost = read(ReflectionHelper.field(3747349404097202650L, key), this);
      Object[] shownArgs = ReflectionHelper.args(action, listenerKey);
      invoke(ReflectionHelper.method(3799000293389529235L, key), shownHost, shownArgs);
    }

    gbc.gridy++;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1.0;
    add(cardPanel, gbc);
  }

  private JComponent createLinkRow(long key) {
    long listenerKey = key ^ 0x4de4f07dbe9dL;
    Box linkRow = Box.createHorizontalBox();
    linkRow.setMinimumSize(new Dimension(0, 75));
    linkRow.setPreferredSize(new Dimension(0, 75));
    linkRow.setOpaque(false);
    final ActionLink hasAccountLink = new ActionLink(
      IdeBundle.message(decode(-1293923040 + -(char) -29103, -1293923040 - 23184, (int) key)), event -> {
      long lambdaKey = 129034567994603L;
      long checkKey = lambdaKey ^ 0x42370a8002f1L;
      long signInKey = lambdaKey ^ 0x34cab28dfe02L;
      int altFlag = CardKind.getAltFlag();
      RemoteSessionController current = this.controller;
      if (altFlag == 0) {
        Object[] checkArgs = ReflectionHelper.args(keyHigh(checkKey), keyMiddle(checkKey), keyLow(checkKey), current);
        boolean active = (Boolean) invoke(ReflectionHelper.method(-3577406519676054213L, lambdaKey), null, checkArgs);
        if (!active) {
          return;
        }
        current = this.controller;
      }
      Object[] signInArgs = ReflectionHelper.args(keyHigh(signInKey), keyMiddle(signInKey), keyLow(signInKey));
      invoke(ReflectionHelper.method(-3579661383016106483L, lambdaKey), current, signInArgs);
    });
    hasAccountLink.setVisible(false);
    hasAccountLink.setBorder(JBUI.Borders.empty(12));
    hasAccountLink.setAlignmentX(LEFT_ALIGNMENT);
    hasAccountLink.setAlignmentY(TOP_ALIGNMENT);
    Object linkHost = read(ReflectionHelper.field(2882943122867901913L, key), this);
    Object[] linkArgs = ReflectionHelper.args(new LinkAction(this, hasAccountLink), keyHigh(listenerKey), keyMiddle(listenerKey),
                                              keyLow(listenerKey));
    invoke(ReflectionHelper.method(3123497672360474775L, key), linkHost, linkArgs);
    linkRow.add(hasAccountLink);
    return linkRow;
  }

  private JComponent createButtons(long key) {
    long buttonKey = key ^ 0x34b50570578eL;
    long loaderKey = key ^ 0x458e76e88126L;
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    int flag = CardKind.getFlag();
    buttonPanel.setOpaque(false);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.weightx = 1.0;
    gbc.insets = JBUI.insetsTop(22);

    int textIndex = 916834650 - (char) -1451;
    boolean nextRow;
    if (flag != 0 && consent != null) {
      buttonPanel.add(consent, gbc);
      nextRow = key > 0L;
      if (!nextRow) {
        textIndex = flag;
      }
    }
    else {
      JPanel strutParent = flag == 0 ? this : buttonPanel;
      strutParent.add(Box.createVerticalStrut(40), gbc);
      nextRow = true;
    }
    if (nextRow) {
      gbc.gridy++;
      gbc.insets = JBUI.insetsTop(26);
    }

    ActionListener actionListener = event -> {
      long lambdaKey = 126767812230073L;
      Object[] closeArgs = ReflectionHelper.args(lambdaKey ^ 0x294656d0a589L);
      invoke(ReflectionHelper.method(-5115458680596419745L, lambdaKey), this, closeArgs);
    };

    Object[] buttonArgs = ReflectionHelper.args(
      IdeBundle.message(decode(textIndex, -916703580 + -(char) -8533, (int) key)), buttonKey, actionListener);
    JButton acceptBtn = (JButton) invoke(ReflectionHelper.method(6470724934715296320L, key), null, buttonArgs);
    acceptBtn.setPreferredSize(new JBDimension(121, 38));
    acceptBtn.setMinimumSize(new JBDimension(121, 38));
    buttonPanel.add(acceptBtn, gbc);

    gbc.gridy++;
    gbc.weighty = 1.0;
    gbc.insets = JBInsets.emptyInsets();
    buttonPanel.add(Box.createGlue(), gbc);

    gbc.gridy++;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = JBUI.insets(0, 20, 20, 0);
    AnimatedLoaderPanel loader = new AnimatedLoaderPanel(host, loaderKey);
    loader.setOpaque(false);
    buttonPanel.add(loader, gbc);
    return buttonPanel;
  }

  void runOnClose(long key) {
    long finishKey = key ^ 0x3d8078d7a6abL;
    int flag = CardKind.getFlag();
    if (flag != 0 && consent != null) {
      Object[] finishArgs = ReflectionHelper.args(keyHigh(finishKey), keyMiddle(finishKey), keyLow(finishKey));
      invoke(ReflectionHelper.method(2055685993705832241L, key), consent, finishArgs);
    }
    onContinue.run();
  }

  private JComponent createEmailForm(long key) {
    long buttonKey = key ^ 0x47e0ad14c8a0L;
    long listenerKey = key ^ 0x72f2dc62507aL;
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    GridBag gb = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.BOTH)
      .setDefaultWeightX(1.0)
      .setDefaultInsets(JBInsets.emptyInsets());

    JEditorPane infoPane = new JEditorPane();
    infoPane.setEditable(false);
    infoPane.setContentType(decode(-1631559360 - 4374, 1631559360 + 1813, (int) key));
    infoPane.setOpaque(false);
    infoPane.addHyperlinkListener(new HyperlinkAction(this, infoPane));
    infoPane.setAlignmentX(0.5f);

    JBTextField emailField = new JBTextField();
    Object[] highlightArgs = ReflectionHelper.args(emailField);
    invoke(ReflectionHelper.method(-4115896898791230556L, key), null, highlightArgs);
    emailField.setAlignmentX(0.5f);
    emailField.getEmptyText().setText(IdeBundle.message(decode(-1631559360 - 4371, -1631559360 - 18288, (int) key)));
    emailField.setOpaque(false);
    emailField.addKeyListener(new KeyAction(this, emailField));

    emailField.getDocument().addDocumentListener(new DocumentAction(this, emailField));

    Object[] buttonArgs = ReflectionHelper.args(
      IdeBundle.message(decode(-1631559360 - 4372, 1631559360 - 4245, (int) key)), buttonKey, (ActionListener) event -> {
        long lambdaKey = 53604035371393L;
        long submitKey = lambdaKey ^ 0x3231f22a81f3L;
        submitText(keyHigh(submitKey), keyMiddle(submitKey), keyLow(submitKey), emailField);
      });
    JButton submitButton = (JButton) invoke(ReflectionHelper.method(-4115496904105437842L, key), null, buttonArgs);
    submitButton.setPreferredSize(new JBDimension(121, 38));
    submitButton.setMinimumSize(new JBDimension(121, 38));

    Object submitHost = read(ReflectionHelper.field(-4114748094113006786L, key), this);
    Object[] submitArgs = ReflectionHelper.args(new SubmitAction(this, infoPane, emailField, submitButton),
                                                keyHigh(listenerKey), keyMiddle(listenerKey), keyLow(listenerKey));
    invoke(ReflectionHelper.method(-4197394969082603920L, key), submitHost, submitArgs);
    Object validateHost = read(ReflectionHelper.field(-4114748094113006786L, key), this);
    Object[] validateArgs = ReflectionHelper.args(new ValidateAction(this, emailField),
                                                  keyHigh(listenerKey), keyMiddle(listenerKey), keyLow(listenerKey));
    invoke(ReflectionHelper.method(-4197394969082603920L, key), validateHost, validateArgs);

    panel.add(infoPane, gb.nextLine().next().insets(20, 120, 0, 120));
    panel.add(emailField, gb.nextLine().next().insets(22, 150, 0, 150));
    panel.add(submitButton, gb.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
    panel.add(Box.createVerticalGlue(), gb.nextLine().next().weighty(1.0));
    return panel;
  }

  private void submitText(short high, int middle, int low, JTextComponent emailField) {
    long key = joinKey(high, middle, low);
    long checkKey = key ^ 0x359d6240ee68L;
    long messageKey = key ^ 0x7a0da2c18e6cL;
    long submitKey = key ^ 0x35dcf1f8f656L;
    long saverKey = key ^ 0x5bf720b7799L;
    long saveKey = key ^ 0x560a76a8a7afL;
    int altFlag = CardKind.getAltFlag();
    RemoteSessionController current = this.controller;
    if (altFlag == 0) {
      Object[] checkArgs = ReflectionHelper.args(keyHigh(checkKey), keyMiddle(checkKey), keyLow(checkKey), current);
      boolean active = (Boolean) invoke(ReflectionHelper.method(2504854695467170210L, key), null, checkArgs);
      if (!active) {
        Object[] messageArgs = ReflectionHelper.args(emailField, messageKey,
          IdeBundle.message(decode(-1532339370 + -(char) -22708, 1532339370 + (char) -31490, (int) key)));
        invoke(ReflectionHelper.method(2504999116728912053L, key), null, messageArgs);
        return;
      }
      current = this.controller;
    }

    Object[] emailArgs = ReflectionHelper.args(emailField.getText().trim(), submitKey);
    invoke(ReflectionHelper.method(2505060134891206180L, key), current, emailArgs);
    Object[] saverArgs = ReflectionHelper.args(saverKey);
    Object saver = invoke(ReflectionHelper.method(2441417084035738199L, key), null, saverArgs);
    Object[] saveArgs = ReflectionHelper.args(saveKey);
    invoke(ReflectionHelper.method(2504039462967703150L, key), saver, saveArgs);
  }

  private static void putMessageProperties(JComponent component, @Nls @Nullable long key, @Nls @Nullable String message) {
    int flag = CardKind.getFlag();
    String firstKey = decode(107477400 + 16591, -107477400 - 19573, (int) key);
    String firstValue = message;
    if (flag != 0) {
      firstValue = firstValue != null ? decode(107477400 + 16592, -107477400 - 9855, (int) key) : null;
    }
    component.putClientProperty(firstKey, firstValue);
    component.putClientProperty(decode(107477400 + 16593, 107477400 + 22470, (int) key), message);
  }

  private JComponent createLinksPanel(long key) {
    long linkRowKey = key ^ 0x7712d713c39eL;
    long listenerKey = key ^ 0x7055e423a0b9L;
    JPanel linkPanel = new JPanel(new GridBagLayout());
    linkPanel.setOpaque(false);
    GridBag gb = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.NONE)
      .setDefaultWeightX(0, 1.0)
      .setDefaultWeightX(1, 0.0)
      .setDefaultWeightX(2, 1.0)
      .setDefaultWeightY(0.0);

    Object[] linkRowArgs = ReflectionHelper.args(linkRowKey);
    JComponent linksPanel = (JComponent) invoke(ReflectionHelper.method(3902317822226053888L, key), this, linkRowArgs);
    JLabel noAccountsLabel = new JLabel(IdeBundle.message(decode(-1501406850 + -(char) -18274, 1501406850 + 25360, (int) key)));
    noAccountsLabel.setForeground((Color) read(ReflectionHelper.field(3902280693924142745L, key), null));
    ActionLink signUpLink = new ActionLink(
      IdeBundle.message(decode(-1501406850 + -(char) -18275, 1501406850 + (char) -25344, (int) key)), event -> {
      long lambdaKey = 79080210600766L;
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
        long taskKey = 68711099503530L;
        long urlKey = taskKey ^ 0x45840fdaa27L;
        try {
          Object[] urlArgs = ReflectionHelper.args(keyHigh(urlKey), keyMiddle(urlKey), keyLow(urlKey));
          String url = (String) ConsentPanel.<IOException>invoke(ReflectionHelper.method(-7961528642549131809L, taskKey), null, urlArgs);
          BrowserUtil.browse(url);
        }
        catch (IOException ex) {
          ((Logger) read(ReflectionHelper.field(-7993848305229592962L, taskKey), null))
            .error(decode(-212726610 - 1259, -212726610 - -23452, (int) taskKey), ex);
        }
      });
      invoke(ReflectionHelper.method(-7886451923424587432L, lambdaKey), executor, taskArgs);
    });

    ActionLink contactsLink = new ActionLink(
      IdeBundle.message(decode(-1501406850 + -(char) -18280, 1501406850 + (char) -31802, (int) key)),
      e -> BrowserUtil.browse(decode(-244314480 - -30195, -244314480 - -(char) -31675, (int) 66297359438059L)));
    JLabel loaderLabel = new JLabel(
      IdeBundle.message(decode(-1501406850 + -(char) -18281, -1501406850 + -(char) -25973, (int) key)),
      AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
    ActionLink loadingSignUpLink = new ActionLink(
      IdeBundle.message(decode(-1501406850 + -(char) -18278, -1501406850 - 30884, (int) key)), event -> {
      long lambdaKey = 76241396230073L;
      long checkKey = lambdaKey ^ 0x723b6c4029a3L;
      long stopKey = lambdaKey ^ 0x4c6d44dd550L;
      long serviceKey = lambdaKey ^ 0x42197c0bb052L;
      long applyKey = lambdaKey ^ 0xc8f8d96abb7L;
      long connectKey = lambdaKey ^ 0xb73294838e3L;
      int flag = CardKind.getFlag();
      if (flag != 0) {
        Object[] checkArgs = ReflectionHelper.args(keyHigh(checkKey), keyMiddle(checkKey), keyLow(checkKey),
                                                   read(ReflectionHelper.field(-1942601338850760024L, lambdaKey), this));
        boolean active = (Boolean) invoke(ReflectionHelper.method(-1943215600146121111L, lambdaKey), null, checkArgs);
        if (active) {
          Object session = read(ReflectionHelper.field(-1942601338850760024L, lambdaKey), this);
          Object[] stopArgs = ReflectionHelper.args(keyHigh(stopKey), keyMiddle(stopKey), keyLow(stopKey));
          invoke(ReflectionHelper.method(-1942733306187229407L, lambdaKey), session, stopArgs);
        }
        Object[] serviceArgs = ReflectionHelper.args(serviceKey);
        Object service = invoke(ReflectionHelper.method(-1861428925842461284L, lambdaKey), null, serviceArgs);
        Object[] applyArgs = ReflectionHelper.args(applyKey);
        invoke(ReflectionHelper.method(-1900614030688400900L, lambdaKey), service, applyArgs);
      }
      Object connector = read(ReflectionHelper.field(-1942426327377995568L, lambdaKey), this);
      Object[] connectArgs = ReflectionHelper.args(true, connectKey, null);
      invoke(ReflectionHelper.method(-1850585076844813334L, lambdaKey), connector, connectArgs);
    });

    Box loadingLinkBox = Box.createHorizontalBox();
    loadingLinkBox.add(loaderLabel);
    loadingLinkBox.add(Box.createHorizontalStrut(5));
    loadingLinkBox.add(loadingSignUpLink);
    loadingLinkBox.setVisible(false);

    Object loadingHost = read(ReflectionHelper.field(3901938961885187069L, key), this);
    Object[] loadingArgs = ReflectionHelper.args(new LoadingBoxAction(this, loadingLinkBox),
                                                 keyHigh(listenerKey), keyMiddle(listenerKey), keyLow(listenerKey));
    invoke(ReflectionHelper.method(3854194132273604275L, key), loadingHost, loadingArgs);

    Box noAccountBox = Box.createHorizontalBox();
    noAccountBox.add(noAccountsLabel);
    noAccountBox.add(Box.createHorizontalStrut(5));
    noAccountBox.add(signUpLink);
    noAccountBox.setBorder(JBUI.Borders.empty());

    linkPanel.add(Box.createHorizontalGlue(), gb.nextLine().next());
    linkPanel.add(linksPanel, gb.next().insets(JBUI.insetsTop(32)));
    linkPanel.add(Box.createHorizontalGlue(), gb.next());

    linkPanel.add(noAccountBox, gb.nextLine().next().coverLine(3).insetTop(22));
    linkPanel.add(loadingLinkBox, gb.nextLine().next().coverLine(3).insetTop(25));
    linkPanel.add(Box.createVerticalGlue(), gb.nextLine().next().coverLine(3).weighty(1.0));
    linkPanel.add(contactsLink, gb.nextLine().next().coverLine(3).insetBottom(16));
    return linkPanel;
  }

  private static boolean isAccepted(short high, int middle, int low, RemoteSessionBase controller) {
    long key = joinKey(high, middle, low);
    long checkKey = key ^ 0x2db5031f2b7bL;
    int flag = CardKind.getFlag();
    if (flag != 0 && controller == null) {
      return false;
    }
    Object[] checkArgs = ReflectionHelper.args(checkKey);
    boolean result = (Boolean) invoke(ReflectionHelper.method(-3702946687094791647L, key), controller, checkArgs);
    if (flag == 0) {
      return result;
    }
    return !result;
  }

  @NotNull
  private JComponent createDetailsPanel(long key) {
    long buttonKey = key ^ 0x32554246fbfdL;
    long fetchKey = key ^ 0x6e7e95db7ff6L;
    JPanel result = new JPanel(new GridBagLayout());
    result.setOpaque(false);
    result.setBorder(JBUI.Borders.empty());

    GridBag detailsGb = new GridBag()
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
      .setDefaultPaddingX(0)
      .setDefaultInsets(JBUI.emptyInsets());

    Object[] buttonArgs = ReflectionHelper.args(
      IdeBundle.message(decode(1905364590 + (char) -10995, -1905364590 + -(char) -32683, (int) key)), buttonKey,
      (ActionListener) event -> {
        long lambdaKey = 126510657603438L;
        handleAction(lambdaKey ^ 0x77a8a10501f7L, null, event);
      });
    JButton detailsButton = (JButton) invoke(ReflectionHelper.method(-738690483772889549L, key), null, buttonArgs);
    detailsButton.setPreferredSize(new JBDimension(230, 38));
    detailsButton.setMinimumSize(new JBDimension(230, 38));
    result.add(detailsButton, detailsGb.nextLine().next());

    Consumer<List> uiFactory = entryIconPairs -> {
      long lambdaKey = 136721572219161L;
      long separatorKey = lambdaKey ^ 0x179b22a2ed64L;
      Object[] emptyArgs = ReflectionHelper.noArgs();
      boolean empty = (Boolean) invoke(ReflectionHelper.method(-3990806150974453191L, lambdaKey), entryIconPairs, emptyArgs);
      if (!empty) {
        Object[] separatorArgs = ReflectionHelper.args(separatorKey);
        JComponent viewButtonsSeparator = (JComponent) invoke(ReflectionHelper.method(-3771334318762387026L, lambdaKey), null,
                                                              separatorArgs);
        result.add(viewButtonsSeparator, detailsGb.nextLine().next().insets(5, 0, 5, 0));
        Box footer = Box.createHorizontalBox();
        entryIconPairs.forEach((Consumer<Pair>) pair -> {
          long pairKey = 73883022264889L;
          long iconButtonKey = pairKey ^ 0x730d4516dc2dL;
          int altFlag = CardKind.getAltFlag();
          if (altFlag != 0) {
            return;
          }
          if (footer.getComponentCount() > 0) {
            footer.add(Box.createHorizontalGlue());
          }
          footer.add(createIconButton(keyHigh(iconButtonKey), keyMiddle(iconButtonKey), (Entry) pair.first,
                                      (Image) pair.second, keyLow(iconButtonKey)));
        });
        result.add(footer, detailsGb.nextLine().next());
        ConsentPanel.this.revalidate();
      }
    };
    fetchImages(uiFactory, fetchKey);
    return result;
  }

  private JComponent createIconButton(short high, int middle, Entry entry, Image image, int low) {
    JButton button = new JButton();
    Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
    button.setIcon(icon);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    button.setContentAreaFilled(false);
    button.setBorderPainted(false);
    button.addActionListener(event -> {
      long lambdaKey = 48229110507206L;
      handleAction(lambdaKey ^ 0x2f7a1934605fL, entry, event);
    });

    Dimension preferredSize = button.getPreferredSize();
    preferredSize.width = 30;
    button.setPreferredSize(preferredSize);
    return button;
  }

  private void fetchImages(Consumer consumer, long key) {
    long requestKey = key ^ 0x58379eb4e01fL;
    Object imageSource = read(ReflectionHelper.field(-8480733692419573867L, key), this);
    Object[] requestArgs = ReflectionHelper.args(requestKey);
    Object request = invoke(ReflectionHelper.method(-8483604187061470027L, key), imageSource, requestArgs);
    Object[] timeoutArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
    Object limited = invoke(ReflectionHelper.method(-8483525146527846274L, key), request, timeoutArgs);
    Object[] fallbackArgs = ReflectionHelper.args((Function<Throwable, List>) throwable -> {
      long lambdaKey = 74780929269582L;
      Object[] emptyArgs = ReflectionHelper.noArgs();
      return (List) invoke(ReflectionHelper.method(-7050351127884680941L, lambdaKey), null, emptyArgs);
    });
    Object recovered = invoke(ReflectionHelper.method(-8483451844182081865L, key), limited, fallbackArgs);
    Object[] mapArgs = ReflectionHelper.args(
      (Function<List, List>) entries -> ContainerUtil.map(entries, entry -> loadEntryIcon((Entry) entry)),
      AppExecutorUtil.getAppExecutorService());
    Object mapped = invoke(ReflectionHelper.method(-8483379454331279170L, key), recovered, mapArgs);
    Object[] acceptArgs = ReflectionHelper.args(consumer, EdtExecutorService.getInstance());
    invoke(ReflectionHelper.method(-8448613934568297339L, key), mapped, acceptArgs);
  }

  private static Image loadIcon(long key, Entry entry) {
    long darkKey = key ^ 0x6d53c8dd0b4L;
    long lightKey = key ^ 0x752e4d75a2ebL;
    int altFlag = CardKind.getAltFlag();
    boolean underDarcula = UIUtil.isUnderDarcula();
    String uri;
    if (underDarcula) {
      Object[] darkArgs = ReflectionHelper.args(darkKey);
      uri = (String) invoke(ReflectionHelper.method(881459885762176144L, key), entry, darkArgs);
    }
    else {
      Object[] lightArgs = ReflectionHelper.args(keyHigh(lightKey), keyMiddle(lightKey), keyLow(lightKey));
      uri = (String) invoke(ReflectionHelper.method(881530768153144960L, key), entry, lightArgs);
    }
    try {
      String content = uri;
      int index = altFlag;
      if (key <= 0L || index == 0) {
        if (key > 0L) {
          index = -1693293330 - -13822;
        }
        if (!content.equals(decode(index, -1693293330 - -13247, (int) key))) {
          return SVGLoader.load(new URL(uri), 1.0f);
        }
        content = decode(-1693293330 - -13823, 1693293330 - 17424, (int) key);
      }
      // the image is given inline as SVG text
      return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0f);
    }
    catch (IOException ex) {
      ((Logger) read(ReflectionHelper.field(880475428449295190L, key), null))
        .warn(decode(-1693293330 - -13824, 1693293330 - 22808, (int) key) + uri, ex);
    }
    catch (Exception ex) {
      ((Logger) read(ReflectionHelper.field(880475428449295190L, key), null))
        .error(decode(-1693293330 - -13825, -1693293330 - -29359, (int) key), ex);
    }
    return null;
  }

  private void handleAction(long key, Entry entry, ActionEvent event) {
    long callbackKey = key ^ 0x732bda26c573L;
    long urlKey = key ^ 0x48a970f689e5L;
    long loggerKey = key ^ 0x3e90696d172L;
    long eventKey = key ^ 0x737e23cebe8aL;
    int altFlag = CardKind.getAltFlag();
    Object callbackHost = read(ReflectionHelper.field(-8922936551057786384L, key), this);
    Object[] callbackArgs = ReflectionHelper.args(keyHigh(callbackKey), keyMiddle(callbackKey), keyLow(callbackKey), entry);
    invoke(ReflectionHelper.method(-8882135338198979619L, key), callbackHost, callbackArgs);

    Object value = entry;
    String privacyUrl;
    if (key >= 0L && altFlag == 0 && value == null) {
      privacyUrl = decode(-801886260 - 7385, -801886260 - 11707, (int) key);
    }
    else {
      if (key >= 0L) {
        Object[] urlArgs = ReflectionHelper.args(urlKey);
        value = invoke(ReflectionHelper.method(-8927221957055786795L, key), value, urlArgs);
      }
      privacyUrl = (String) value;
    }

    Object[] loggerArgs = ReflectionHelper.args(loggerKey);
    Object usageLogger = invoke(ReflectionHelper.method(-8715976345393787716L, key), null, loggerArgs);
    Object[] eventArgs = ReflectionHelper.args(read(ReflectionHelper.field(-8922896148386111805L, key), null),
                                               read(ReflectionHelper.field(-8922819526292782752L, key), null),
                                               eventKey, privacyUrl, FusInputEvent.from(event));
    invoke(ReflectionHelper.method(-8882038398316605828L, key), usageLogger, eventArgs);
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    int altFlag = CardKind.getAltFlag();
    SeparatorWithText viewButtonsSeparator = new SeparatorWithText();
    viewButtonsSeparator.setCaption(IdeBundle.message(decode(635689500 - 10758, 635689500 + 4888, (int) key)));
    if (key < 0L) {
      return viewButtonsSeparator;
    }
    if (altFlag != 0) {
      Object[] codeArgs = ReflectionHelper.args(1);
      invoke(ReflectionHelper.method(2795480162414506450L, key), null, codeArgs);
      return viewButtonsSeparator;
    }
    viewButtonsSeparator.setCaptionCentered(true);
    viewButtonsSeparator.setFont(JBFont.regular());
    return viewButtonsSeparator;
  }

  private void showPopup(@NotNull @Nls short high,
                         @NotNull int middle,
                         @NotNull @Nls String popupText,
                         @NotNull JComponent component,
                         int low) {
    long key = joinKey(high, middle, low);
    JPanel popupComponent = new JPanel();
    popupComponent.add(new JLabel(popupText));
    popupComponent.setBackground(JBColor.background());
    popupComponent.setBorder(JBUI.Borders.customLine(JBColor.gray));

    Object[] popupArgs = ReflectionHelper.args(component, popupComponent);
    Popup popup = (Popup) invoke(ReflectionHelper.method(-3932456446274728659L, key), null, popupArgs);
    popup.show();

    Alarm timer = new Alarm(this);
    timer.addRequest(popup::hide, 3000);
  }

  private static Popup createPopup(JComponent parent, JComponent popupComponent) {
    Dimension size = popupComponent.getPreferredSize();
    int width = parent.getSize().width;
    int xOffset = width / 2 - size.width / 2;
    int yOffset = -size.height - 5;
    Point point = new Point(xOffset, yOffset);
    SwingUtilities.convertPointToScreen(point, parent);
    return PopupFactory.getSharedInstance().getPopup(parent, popupComponent, point.x, point.y);
  }

  private static Pair loadEntryIcon(Entry entry) {
    long key = 29658343441868L;
    Object[] iconArgs = ReflectionHelper.args(key ^ 0x126a3beb8b4eL, entry);
    Image image = (Image) invoke(ReflectionHelper.method(-8685631105674883532L, key), null, iconArgs);
    return new Pair(entry, image);
  }

  // Rebuilds a call key from the three parts it is passed in.
  private static long joinKey(short high, int middle, int low) {
    return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  private static short keyHigh(long key) {
    return (short) (key >>> 48);
  }

  private static int keyMiddle(long key) {
    return (int) (key << 16 >>> 32);
  }

  private static int keyLow(long key) {
    return (int) (key << 48 >>> 48);
  }

  // Calls the method and rethrows whatever the called method threw.
  private static <E extends Throwable> Object invoke(Method method, Object target, Object[] arguments) throws E {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw ConsentPanel.<RuntimeException>sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw ConsentPanel.<RuntimeException>sneakyThrow(e);
    }
  }

  private static Object read(Field field, Object target) {
    try {
      return field.get(target);
    }
    catch (IllegalAccessException e) {
      throw ConsentPanel.<RuntimeException>sneakyThrow(e);
    }
  }

  // Decodes an entry of the string table and caches the result.
  private static String decode(int index, int keyA, int keyB) {
    int slot = (index ^ keyB ^ 0xffff947e) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 193; break;
        case 1: base = 191; break;
        case 2: base = 112; break;
        case 3: base = 213; break;
        case 4: base = 167; break;
        case 5: base = 189; break;
        case 6: base = 123; break;
        case 7: base = 49; break;
        case 8: base = 44; break;
        case 9: base = 5; break;
        case 10: base = 157; break;
        case 11: base = 241; break;
        case 12: base = 194; break;
        case 13: base = 9; break;
        case 14: base = 204; break;
        case 15: base = 166; break;
        case 16: base = 33; break;
        case 17: base = 244; break;
        case 18: base = 30; break;
        case 19: base = 205; break;
        case 20: base = 92; break;
        case 21: base = 56; break;
        case 22: base = 210; break;
        case 23: base = 236; break;
        case 24: base = 155; break;
        case 25: base = 250; break;
        case 26: base = 137; break;
        case 27: base = 143; break;
        case 28: base = 34; break;
        case 29: base = 153; break;
        case 30: base = 101; break;
        case 31: base = 60; break;
        case 32: base = 249; break;
        case 33: base = 28; break;
        case 34: base = 156; break;
        case 35: base = 225; break;
        case 36: base = 85; break;
        case 37: base = 54; break;
        case 38: base = 90; break;
        case 39: base = 19; break;
        case 40: base = 39; break;
        case 41: base = 35; break;
        case 42: base = 14; break;
        case 43: base = 158; break;
        case 44: base = 132; break;
        case 45: base = 163; break;
        case 46: base = 152; break;
        case 47: base = 22; break;
        case 48: base = 110; break;
        case 49: base = 231; break;
        case 50: base = 188; break;
        case 51: base = 118; break;
        case 52: base = 134; break;
        case 53: base = 138; break;
        case 54: base = 224; break;
        case 55: base = 58; break;
        case 56: base = 200; break;
        case 57: base = 217; break;
        case 58: base = 243; break;
        case 59: base = 165; break;
        case 60: base = 55; break;
        case 61: base = 7; break;
        case 62: base = 195; break;
        case 63: base = 233; break;
        case 64: base = 185; break;
        case 65: base = 148; break;
        case 66: base = 63; break;
        case 67: base = 89; break;
        case 68: base = 221; break;
        case 69: base = 2; break;
        case 70: base = 187; break;
        case 71: base = 223; break;
        case 72: base = 51; break;
        case 73: base = 178; break;
        case 74: base = 126; break;
        case 75: base = 135; break;
        case 76: base = 87; break;
        case 77: base = 100; break;
        case 78: base = 74; break;
        case 79: base = 154; break;
        case 80: base = 206; break;
        case 81: base = 192; break;
        case 82: base = 177; break;
        case 83: base = 17; break;
        case 84: base = 228; break;
        case 85: base = 181; break;
        case 86: base = 235; break;
        case 87: base = 150; break;
        case 88: base = 254; break;
        case 89: base = 61; break;
        case 90: base = 247; break;
        case 91: base = 73; break;
        case 92: base = 21; break;
        case 93: base = 211; break;
        case 94: base = 196; break;
        case 95: base = 94; break;
        case 96: base = 26; break;
        case 97: base = 91; break;
        case 98: base = 240; break;
        case 99: base = 227; break;
        case 100: base = 142; break;
        case 101: base = 13; break;
        case 102: base = 84; break;
        case 103: base = 70; break;
        case 104: base = 75; break;
        case 105: base = 47; break;
        case 106: base = 29; break;
        case 107: base = 46; break;
        case 108: base = 237; break;
        case 109: base = 114; break;
        case 110: base = 151; break;
        case 111: base = 131; break;
        case 112: base = 104; break;
        case 113: base = 207; break;
        case 114: base = 105; break;
        case 115: base = 3; break;
        case 116: base = 72; break;
        case 117: base = 220; break;
        case 118: base = 120; break;
        case 119: base = 209; break;
        case 120: base = 128; break;
        case 121: base = 145; break;
        case 122: base = 184; break;
        case 123: base = 11; break;
        case 124: base = 202; break;
        case 125: base = 222; break;
        case 126: base = 27; break;
        case 127: base = 10; break;
        case 128: base = 124; break;
        case 129: base = 245; break;
        case 130: base = 182; break;
        case 131: base = 65; break;
        case 132: base = 201; break;
        case 133: base = 160; break;
        case 134: base = 242; break;
        case 135: base = 86; break;
        case 136: base = 130; break;
        case 137: base = 18; break;
        case 138: base = 48; break;
        case 139: base = 45; break;
        case 140: base = 64; break;
        case 141: base = 97; break;
        case 142: base = 108; break;
        case 143: base = 113; break;
        case 144: base = 226; break;
        case 145: base = 179; break;
        case 146: base = 234; break;
        case 147: base = 68; break;
        case 148: base = 129; break;
        case 149: base = 31; break;
        case 150: base = 117; break;
        case 151: base = 76; break;
        case 152: base = 52; break;
        case 153: base = 239; break;
        case 154: base = 198; break;
        case 155: base = 59; break;
        case 156: base = 230; break;
        case 157: base = 125; break;
        case 158: base = 43; break;
        case 159: base = 208; break;
        case 160: base = 180; break;
        case 161: base = 6; break;
        case 162: base = 71; break;
        case 163: base = 24; break;
        case 164: base = 252; break;
        case 165: base = 53; break;
        case 166: base = 219; break;
        case 167: base = 248; break;
        case 168: base = 4; break;
        case 169: base = 216; break;
        case 170: base = 37; break;
        case 171: base = 164; break;
        case 172: base = 170; break;
        case 173: base = 107; break;
        case 174: base = 40; break;
        case 175: base = 81; break;
        case 176: base = 183; break;
        case 177: base = 32; break;
        case 178: base = 253; break;
        case 179: base = 88; break;
        case 180: base = 8; break;
        case 181: base = 168; break;
        case 182: base = 162; break;
        case 183: base = 116; break;
        case 184: base = 169; break;
        case 185: base = 1; break;
        case 186: base = 144; break;
        case 187: base = 136; break;
        case 188: base = 121; break;
        case 189: base = 78; break;
        case 190: base = 93; break;
        case 191: base = 229; break;
        case 192: base = 77; break;
        case 193: base = 12; break;
        case 194: base = 96; break;
        case 195: base = 67; break;
        case 196: base = 147; break;
        case 197: base = 41; break;
        case 198: base = 159; break;
        case 199: base = 186; break;
        case 200: base = 57; break;
        case 201: base = 176; break;
        case 202: base = 255; break;
        case 203: base = 83; break;
        case 204: base = 62; break;
        case 205: base = 215; break;
        case 206: base = 23; break;
        case 207: base = 15; break;
        case 208: base = 80; break;
        case 209: base = 149; break;
        case 210: base = 133; break;
        case 211: base = 50; break;
        case 212: base = 218; break;
        case 213: base = 102; break;
        case 214: base = 82; break;
        case 215: base = 141; break;
        case 216: base = 69; break;
        case 217: base = 172; break;
        case 218: base = 161; break;
        case 219: base = 246; break;
        case 220: base = 42; break;
        case 221: base = 212; break;
        case 222: base = 197; break;
        case 223: base = 127; break;
        case 224: base = 20; break;
        case 225: base = 36; break;
        case 226: base = 122; break;
        case 227: base = 95; break;
        case 228: base = 171; break;
        case 229: base = 174; break;
        case 230: base = 106; break;
        case 231: base = 0; break;
        case 232: base = 79; break;
        case 233: base = 173; break;
        case 234: base = 238; break;
        case 235: base = 109; break;
        case 236: base = 119; break;
        case 237: base = 66; break;
        case 238: base = 203; break;
        case 239: base = 214; break;
        case 240: base = 175; break;
        case 241: base = 38; break;
        case 242: base = 111; break;
        case 243: base = 103; break;
        case 244: base = 232; break;
        case 245: base = 190; break;
        case 246: base = 139; break;
        case 247: base = 115; break;
        case 248: base = 99; break;
        case 249: base = 98; break;
        case 250: base = 140; break;
        case 251: base = 199; break;
        case 252: base = 146; break;
        case 253: base = 16; break;
        case 254: base = 251; break;
        default: base = 25; break;
      }
      int mixed = keyA ^ keyB;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
    throw (T) exception;
  }
}
