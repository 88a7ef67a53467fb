package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.consent2.ConsentRadioButton;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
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
import com.jetbrains.bean.reflect.Item;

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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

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

public final class UsageStatisticsPanel extends JPanel implements Disposable {
  private static final Logger LOG;

  private final ConsentHost host;
  private BackgroundTask task;
  private ConsentView view;
  private final String title;
  private final Runnable onContinue;
  private final @Nullable ConsentProvider consentProvider;

  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  // Unpacks the scrambled string table; the parts are decrypted lazily by decrypt(int, int, int).
  static {
    String[] table = new String[39];
    int count = 0;
    String data = "";
    int length = "".length();
    char partLength = '\r';
    int position = -1;
    while (true) {
      position++;
      String part = data.substring(position, position + partLength);
      table[count++] = unscramble(part, 28);
      if ((position += partLength) >= length) {
        break;
      }
      partLength = data.charAt(position);
    }
    data = "";
    length = "".length();
    partLength = '\u0006';
    position = -1;
    while (true) {
      position++;
      String part = data.substring(position, position + partLength);
      table[count++] = unscramble(part, 98);
      if ((position += partLength) >= length) {
        break;
      }
      partLength = data.charAt(position);
    }
    ENCRYPTED_STRINGS = table;
    DECRYPTED_STRINGS = new String[39];
    LOG = Logger.getInstance(UsageStatisticsPanel.class);
  }

  // The key arguments carry the material used to decrypt strings and to resolve members reflectively.
  public UsageStatisticsPanel(@NotNull ConsentHost host,
                              @NotNull long key,
                              @NotNull Runnable onContinue,
                              @NotNull @NlsSafe short keyPart,
                              ConsentOwner consentOwner,
                              @NotNull @NlsSafe String title) {
    long seed = key << 16 | (long) keyPart << 48 >>> 48;
    long consentKey = seed ^ 0xc0ce3e6e4fdL;
    long providerKey = seed ^ 0x3ff734cdcc9L;
    long listenerKey = seed ^ 0x4af3bf6534bcL;
    long layoutSeed = seed ^ 0x5e8368d99310L;
    long layoutKey = layoutSeed >>> 16;
    int layoutKeyPart = (int) (layoutSeed << 48 >>> 48);
    this.title = title;
    this.host = host;
    this.onContinue = onContinue;
    try {
      Consent consent;
      if (consentOwner == (ConsentOwner) ReflectionHelper.field(43205858297366833L, seed).get(null)) {
        consent = null;
      }
      else {
        consent = (Consent) call(null, ReflectionHelper.args(consentKey), ReflectionHelper.method(92123753439513637L, seed));
      }
      consentProvider = consent != null ? new ConsentProvider(providerKey, consent) : null;

      call(ReflectionHelper.field(41570429231370869L, seed).get(this),
           ReflectionHelper.args(listenerKey, new HostStateListener(this)),
           ReflectionHelper.method(92279187427655642L, seed));
      call(this, ReflectionHelper.args(layoutKey, consentOwner, (short) layoutKeyPart),
           ReflectionHelper.method(43223604019209630L, seed));
      setBackground(JBColor.background());
      call(host, ReflectionHelper.args(listenerKey, new ConsentListener(this)),
           ReflectionHelper.method(92279187427655642L, seed));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long seed = 61877571605810L;
      long checkKey = seed ^ 0x2300f3149598L;
      long stopKey = seed ^ 0x312d99c48bccL;
      long cancelKey = seed ^ 0x312d99c48bccL;
      boolean running = (Boolean) call(null,
                                       ReflectionHelper.args(checkKey, ReflectionHelper.field(-2988879448747880193L, seed).get(this)),
                                       ReflectionHelper.method(-2988285610961493684L, seed));
      if (running) {
        call(ReflectionHelper.field(-2988879448747880193L, seed).get(this), ReflectionHelper.args(stopKey),
             ReflectionHelper.method(-2988788807088223260L, seed));
      }
      BackgroundTask currentTask = (BackgroundTask) ReflectionHelper.field(-2988266781108692718L, seed).get(this);
      running = (Boolean) call(null, ReflectionHelper.args(checkKey, currentTask),
                               ReflectionHelper.method(-2988285610961493684L, seed));
      if (!running) {
        return;
      }
      currentTask = (BackgroundTask) ReflectionHelper.field(-2988266781108692718L, seed).get(this);
      call(currentTask, ReflectionHelper.args(cancelKey), ReflectionHelper.method(-2985892996057390966L, seed));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void buildLayout(long key, ConsentOwner consentOwner, short keyPart) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      long separatorSeed = seed ^ 0x687bda1cdb0aL;
      long separatorKey = separatorSeed >>> 16;
      int separatorKeyPart = (int) (separatorSeed << 48 >>> 48);
      long headerKey = seed ^ 0x2fbd12c42038L;
      long stateListenerKey = seed ^ 0x142beedaf461L;
      long textPanelKey = seed ^ 0x79d1263ebd84L;
      long actionPanelSeed = seed ^ 0x40fa1f8b2a2cL;
      long actionPanelKey = actionPanelSeed >>> 16;
      int actionPanelKeyPart = (int) (actionPanelSeed << 48 >>> 48);
      long linkPanelKey = seed ^ 0x224a622ad553L;
      long cardKey = seed ^ 0x426454565942L;
      long changeListenerKey = seed ^ 0x1470d7bca7acL;
      setLayout(new GridBagLayout());

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.weightx = 1.0;
      constraints.insets = JBInsets.emptyInsets();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      JComponent separatorPanel = (JComponent) call(this, ReflectionHelper.args(separatorKey, (short) separatorKeyPart),
                                                    ReflectionHelper.method(-7814792249363455310L, seed));
      add(separatorPanel, constraints);

      constraints.fill = GridBagConstraints.NONE;
      Icon mainIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon infoIcon = AllIcons.General.SuccessLogin;
      JLabel iconLabel = new JLabel();
      if (mainIcon != null) {
        constraints.gridy++;
        constraints.insets = JBUI.insetsBottom(24);
        iconLabel.setIcon(mainIcon);
        add(iconLabel, constraints);
      }
      constraints.gridy++;
      constraints.insets = JBInsets.emptyInsets();
      String formatHeader = (String) call(consentOwner,
                                          ReflectionHelper.args(ReflectionHelper.field(-7814822978257931290L, seed).get(this), headerKey),
                                          ReflectionHelper.method(-7814428734517322297L, seed));

      JLabel titleLabel = new JLabel(formatHeader);
      titleLabel.setFont(JBFont.h1());
      add(titleLabel, constraints);

      call(ReflectionHelper.field(-7817142197426945691L, seed).get(this),
           ReflectionHelper.args(stateListenerKey, (LicenseStateListener) state -> {
             try {
               long lambdaSeed = 40117504931915L;
               Icon icon = state == (LicenseState) ReflectionHelper.field(8848664706096832652L, lambdaSeed).get(null)
                           ? infoIcon : mainIcon;
               iconLabel.setIcon(icon);
               String text = state == (LicenseState) ReflectionHelper.field(8848664706096832652L, lambdaSeed).get(null)
                             ? IdeBundle.message(decrypt(-1784649120 - -(char) -5072, -1784518050 + -(char) -4552, (int) lambdaSeed),
                                                 (String) ReflectionHelper.field(8931285080980249496L, lambdaSeed).get(this))
                             : formatHeader;
               titleLabel.setText(text);
             }
             catch (Throwable t) {
               throw sneakyThrow(t);
             }
           }),
           ReflectionHelper.method(-7905606482559026214L, seed));

      JComponent textPanel = (JComponent) call(this, ReflectionHelper.args(textPanelKey),
                                               ReflectionHelper.method(-7814648568419703954L, seed));
      JComponent actionPanel = (JComponent) call(this, ReflectionHelper.args(actionPanelKey, (short) actionPanelKeyPart),
                                                 ReflectionHelper.method(-7814720857621454185L, seed));
      JComponent linkPanel = (JComponent) call(this, ReflectionHelper.args(linkPanelKey),
                                               ReflectionHelper.method(-7813901646470777806L, seed));
      CardLayout layout = new CardLayout();
      JPanel layoutPanel = new JPanel(layout);
      layoutPanel.setOpaque(false);
      layoutPanel.add(((LicenseState) ReflectionHelper.field(-7875980118600012495L, seed).get(null)).name(), textPanel);
      layoutPanel.add(((LicenseState) ReflectionHelper.field(-7876054423518918414L, seed).get(null)).name(), actionPanel);
      layoutPanel.add(decrypt(1951632300 + 13130, -1951632300 - 28, (int) seed), linkPanel);
      String card = (String) call(consentOwner,
                                  ReflectionHelper.args(cardKey, ReflectionHelper.field(-7817142197426945691L, seed).get(this)),
                                  ReflectionHelper.method(-7813965016950641648L, seed));
      layout.show(layoutPanel, card);
      if (consentOwner != (ConsentOwner) ReflectionHelper.field(-7902490094424064481L, seed).get(null)) {
        // keeps the visible card in sync with the consent state
        CardSwitcher switcher = new CardSwitcher(this, layout, layoutPanel);
        call(ReflectionHelper.field(-7817142197426945691L, seed).get(this), ReflectionHelper.args(changeListenerKey, switcher),
             ReflectionHelper.method(-7901695366136795958L, seed));
        call(ReflectionHelper.field(-7817142197426945691L, seed).get(this), ReflectionHelper.args(stateListenerKey, switcher),
             ReflectionHelper.method(-7905606482559026214L, seed));
      }
      else {
        call(ReflectionHelper.field(-7817142197426945691L, seed).get(this),
             ReflectionHelper.args(changeListenerKey, new ContinueListener(this)),
             ReflectionHelper.method(-7901695366136795958L, seed));
      }
      constraints.gridy++;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weighty = 1.0;
      add(layoutPanel, constraints);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createDetailsLinkBox(long key, short keyPart) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      long listenerKey = seed ^ 0x7c0b0da07ca6L;
      JBBox linkBox = JBBox.createHorizontalBox();
      linkBox.setMinimumSize(new Dimension(0, 75));
      linkBox.setPreferredSize(new Dimension(0, 75));
      linkBox.setOpaque(false);

      ActionLink backLink = new ActionLink(IdeBundle.message(decrypt(-1370467920 + -(char) -5197, 1370598990 - (char) -17815, (int) seed)),
                                           event -> {
        try {
          long lambdaSeed = 56234080761112L;
          long checkKey = lambdaSeed ^ 0x286309d035b2L;
          long cancelKey = lambdaSeed ^ 0x3a4e63002be6L;
          BackgroundTask currentTask = (BackgroundTask) ReflectionHelper.field(8551632357309692216L, lambdaSeed).get(this);
          boolean running = (Boolean) call(null, ReflectionHelper.args(checkKey, currentTask),
                                           ReflectionHelper.method(8551616002926707046L, lambdaSeed));
          if (!running) {
            return;
          }
          currentTask = (BackgroundTask) ReflectionHelper.field(8551632357309692216L, lambdaSeed).get(this);
          call(currentTask, ReflectionHelper.args(cancelKey), ReflectionHelper.method(8549504725390229664L, lambdaSeed));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      backLink.setVisible(false);
      backLink.setBorder(JBUI.Borders.empty(12));
      backLink.setAlignmentX(0.0F);
      backLink.setAlignmentY(0.0F);
      call(ReflectionHelper.field(5226857197047798383L, seed).get(this),
           ReflectionHelper.args(listenerKey, new LinkListener(this, backLink)),
           ReflectionHelper.method(5286629572636063680L, seed));
      linkBox.add(backLink);
      return linkBox;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createButtonPanel(long key, short keyPart) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      long buttonKey = seed ^ 0x7af4204bba1bL;
      long radioKey = seed ^ 0x7d581c9c2cc0L;
      JPanel buttonsPanel = new JPanel(new GridBagLayout());
      buttonsPanel.setOpaque(false);
      GridBagConstraints bc = new GridBagConstraints();
      bc.gridx = 0;
      bc.gridy = 0;
      bc.fill = GridBagConstraints.NONE;
      bc.anchor = GridBagConstraints.CENTER;
      bc.weightx = 1.0;
      bc.insets = JBUI.insetsTop(22);

      if ((ConsentProvider) ReflectionHelper.field(-5069957766161615268L, seed).get(this) != null) {
        buttonsPanel.add((ConsentProvider) ReflectionHelper.field(-5069957766161615268L, seed).get(this), bc);
      }
      else {
        buttonsPanel.add(Box.createVerticalStrut(40), bc);
      }
      bc.gridy++;
      bc.insets = JBUI.insetsTop(26);
      JButton continueButton = (JButton) call(null, ReflectionHelper.args(buttonKey,
        IdeBundle.message(decrypt(1809421350 - (char) -178, 1809421350 - (char) -12891, (int) seed)),
        (ActionListener) event -> {
          try {
            long lambdaSeed = 48952685389238L;
            call(this, ReflectionHelper.args(lambdaSeed ^ 0x77ef7cfb9a13L), ReflectionHelper.method(7352553514455740885L, lambdaSeed));
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }), ReflectionHelper.method(-5070021535893911462L, seed));
      continueButton.setPreferredSize(new JBDimension(121, 38));
      continueButton.setMinimumSize(new JBDimension(121, 38));
      buttonsPanel.add(continueButton, bc);

      bc.gridy++;
      bc.weighty = 1.0;
      bc.insets = JBInsets.emptyInsets();
      buttonsPanel.add(Box.createGlue(), bc);

      bc.gridy++;
      bc.weighty = 0.0;
      bc.anchor = GridBagConstraints.WEST;
      bc.insets = JBUI.insets(0, 20, 20, 0);
      ConsentRadioButton button = new ConsentRadioButton(radioKey, (ConsentHost) ReflectionHelper.field(-5066639273731708087L, seed).get(this));
      button.setOpaque(false);
      buttonsPanel.add(button, bc);
      return buttonsPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void fireOnContinue(long key) {
    try {
      long updateKey = key ^ 0x36b2a852b610L;
      if ((ConsentProvider) ReflectionHelper.field(-279297687164324896L, key).get(this) != null) {
        call(ReflectionHelper.field(-279297687164324896L, key).get(this), ReflectionHelper.args(updateKey),
             ReflectionHelper.method(-279593075713898655L, key));
      }
      ((Runnable) ReflectionHelper.field(-281103040872562158L, key).get(this)).run();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createLinksPanel(long key) {
    try {
      long buttonKey = key ^ 0x18445dea4564L;
      long listenerKey = key ^ 0x363ab59672ffL;
      JPanel linksPanel = new JPanel(new GridBagLayout());
      linksPanel.setOpaque(false);
      GridBag links = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane pane = new JEditorPane();
      pane.setEditable(false);
      pane.setContentType(decrypt(377088390 - 32224, -377088390 - -(char) -21798, (int) key));
      pane.setOpaque(false);

      pane.addHyperlinkListener(new HyperlinkHandler(this, pane));

      pane.setAlignmentX(0.5F);
      JBTextField inputField = new JBTextField();
      call(null, ReflectionHelper.args(inputField), ReflectionHelper.method(5106358455484184104L, key));
      inputField.setAlignmentX(0.5F);
      inputField.getEmptyText().setText(IdeBundle.message(decrypt(377088390 - 32229, -377088390 - -(char) -21326, (int) key)));
      inputField.setOpaque(false);

      inputField.addKeyListener(new KeyHandler(this, inputField));
      inputField.getDocument().addDocumentListener(new DocumentHandler(this, inputField));
      JButton doneButton = (JButton) call(null, ReflectionHelper.args(buttonKey,
        IdeBundle.message(decrypt(377088390 - 32230, 377088390 - 32684, (int) key)),
        (ActionListener) event -> {
          try {
            long lambdaSeed = 78679103082071L;
            call(this, ReflectionHelper.args(inputField, lambdaSeed ^ 0x2ef2c3b67f8aL),
                 ReflectionHelper.method(-8221288000716628011L, lambdaSeed));
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }), ReflectionHelper.method(5106177036567148325L, key));

      doneButton.setPreferredSize(new JBDimension(121, 38));
      doneButton.setMinimumSize(new JBDimension(121, 38));
      call(ReflectionHelper.field(5102803626322842678L, key).get(this),
           ReflectionHelper.args(listenerKey, new SubmitAction(this, pane, inputField, doneButton)),
           ReflectionHelper.method(5117403812767349145L, key));
      call(ReflectionHelper.field(5102803626322842678L, key).get(this),
           ReflectionHelper.args(listenerKey, new FieldListener(this, inputField)),
           ReflectionHelper.method(5117403812767349145L, key));

      linksPanel.add(pane, links.nextLine().next().insets(20, 120, 0, 120));
      linksPanel.add(inputField, links.nextLine().next().insets(22, 150, 0, 150));

      linksPanel.add(doneButton, links.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      linksPanel.add(Box.createVerticalGlue(), links.nextLine().next().weighty(1.0));
      return linksPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void submitEnteredText(JTextComponent inputField, long key) {
    try {
      long checkKey = key ^ 0x723a29f3b177L;
      long propertiesSeed = key ^ 0x11a650ab5c64L;
      long propertiesKey = propertiesSeed >>> 16;
      int propertiesKeyPart = (int) (propertiesSeed << 48 >>> 48);
      long urlSeed = key ^ 0xaf912c3fad9L;
      long urlKey = urlSeed >>> 16;
      int urlKeyPart = (int) (urlSeed << 48 >>> 48);
      long publisherSeed = key ^ 0x2d8c4fde2503L;
      long publisherKey = publisherSeed >>> 16;
      int publisherKeyPart = (int) (publisherSeed << 48 >>> 48);
      long updateKey = key ^ 0x2b4e8a54c5bcL;
      BackgroundTask currentTask = (BackgroundTask) ReflectionHelper.field(-979293177451266563L, key).get(this);
      boolean running = (Boolean) call(null, ReflectionHelper.args(checkKey, currentTask),
                                       ReflectionHelper.method(-979485454768437853L, key));
      if (!running) {
        call(null, ReflectionHelper.args(inputField, propertiesKey,
                                         IdeBundle.message(decrypt(608951220 + 868, -608951220 - -917, (int) key)),
                                         (short) propertiesKeyPart),
             ReflectionHelper.method(-979366415424869304L, key));
        return;
      }
      currentTask = (BackgroundTask) ReflectionHelper.field(-979293177451266563L, key).get(this);
      call(currentTask, ReflectionHelper.args(inputField.getText().trim(), urlKey, (short) urlKeyPart),
           ReflectionHelper.method(-978558115539140760L, key));
      Object publisher = call(null, ReflectionHelper.args(publisherKey, (short) publisherKeyPart),
                              ReflectionHelper.method(-1120197412665567254L, key));
      call(publisher, ReflectionHelper.args(updateKey), ReflectionHelper.method(-978633107040708074L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void setComponentProperties(JComponent component, @Nls @Nullable long key, @Nls @Nullable String text, short keyPart) {
    long seed = key << 16 | (long) keyPart << 48 >>> 48;
    String styleKey = decrypt(1960807200 + (char) -1955, 1960938270 - (char) -131, (int) seed);
    String style = text != null ? decrypt(1960807200 + (char) -1966, 1960938270 - (char) -27392, (int) seed) : null;
    component.putClientProperty(styleKey, style);
    component.putClientProperty(decrypt(1960807200 + (char) -1965, -1960938270 - -(char) -13453, (int) seed), text);
  }

  private JComponent createSeparatorPanel(long key) {
    try {
      long separatorKey = key ^ 0x3a8e76e637b5L;
      long listenerKey = key ^ 0x6da1f1821a28L;
      JPanel separatorPanel = new JPanel(new GridBagLayout());
      separatorPanel.setOpaque(false);

      GridBag separator = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);

      JComponent upperSeparator = (JComponent) call(this, ReflectionHelper.args(separatorKey),
                                                    ReflectionHelper.method(3317358718290274732L, key));
      JLabel expandingLink = new JLabel(IdeBundle.message(decrypt(1382919570 - (char) -21990, -1382919570 - -29560, (int) key)));
      expandingLink.setForeground((Color) ReflectionHelper.field(3317305764539734426L, key).get(null));
      ActionLink linkSwitchTo = new ActionLink(IdeBundle.message(decrypt(1382919570 - (char) -21991, -1382919570 - -(char) -24416, (int) key)),
                                               event -> {
        try {
          long lambdaSeed = 14842516310194L;
          ExecutorService service = AppExecutorUtil.getAppExecutorService();
          call(service, ReflectionHelper.args((Runnable) () -> {
            try {
              long taskSeed = 21673260640133L;
              long urlKey = taskSeed ^ 0x589e15655cc4L;
              try {
                String url = (String) call(null, ReflectionHelper.args(urlKey), ReflectionHelper.method(7286280040171545116L, taskSeed));
                BrowserUtil.browse(url);
              }
              catch (IOException e) {
                ((Logger) ReflectionHelper.field(7222453670180443057L, taskSeed).get(null))
                  .error(decrypt(855624960 + 31825, -855624960 - 25937, (int) taskSeed), e);
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }), ReflectionHelper.method(-8520487275028570413L, lambdaSeed));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      ActionLink moreInfoLink = new ActionLink(IdeBundle.message(decrypt(1382919570 - (char) -21996, 1382919570 - 31721, (int) key)),
                                               event -> BrowserUtil.browse(decrypt(2054915460 + (char) -8909, 2054915460 + (char) -32189,
                                                                                   (int) 63103714479202L)));

      JLabel inProgress = new JLabel(IdeBundle.message(decrypt(1382919570 - (char) -21997, 1382919570 - 22611, (int) key)),
                                     AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      ActionLink linkBack = new ActionLink(IdeBundle.message(decrypt(1382919570 - (char) -21994, -1382919570 - -14552, (int) key)),
                                           event -> {
        try {
          long lambdaSeed = 99908921472104L;
          long checkKey = lambdaSeed ^ 0x419bd67e74c2L;
          long cancelKey = lambdaSeed ^ 0x53b6bcae6a96L;
          long publisherSeed = lambdaSeed ^ 0x1e2db053e0b6L;
          long publisherKey = publisherSeed >>> 16;
          int publisherKeyPart = (int) (publisherSeed << 48 >>> 48);
          long updateKey = lambdaSeed ^ 0x727f925114cL;
          long resetKey = lambdaSeed ^ 0x6f5913fd0eefL;
          boolean running = (Boolean) call(null,
                                           ReflectionHelper.args(checkKey, ReflectionHelper.field(4026006277762068901L, lambdaSeed).get(this)),
                                           ReflectionHelper.method(4025400626720555030L, lambdaSeed));
          if (running) {
            call(ReflectionHelper.field(4026006277762068901L, lambdaSeed).get(this), ReflectionHelper.args(cancelKey),
                 ReflectionHelper.method(4026168526195468990L, lambdaSeed));
          }
          Object publisher = call(null, ReflectionHelper.args(publisherKey, (short) publisherKeyPart),
                                  ReflectionHelper.method(3873502235175162463L, lambdaSeed));
          call(publisher, ReflectionHelper.args(updateKey), ReflectionHelper.method(3958842016341933608L, lambdaSeed));
          call(ReflectionHelper.field(4025927409457112376L, lambdaSeed).get(this), ReflectionHelper.args(resetKey, true, null),
               ReflectionHelper.method(3894005394652073447L, lambdaSeed));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      JBBox errorBox = JBBox.createHorizontalBox();
      errorBox.add(inProgress);
      errorBox.add(Box.createHorizontalStrut(5));
      errorBox.add(linkBack);
      errorBox.setVisible(false);

      call(ReflectionHelper.field(3316785984021478625L, key).get(this),
           ReflectionHelper.args(listenerKey, new PopupListener(this, errorBox)),
           ReflectionHelper.method(3446362283917070670L, key));

      JBBox linkBox = JBBox.createHorizontalBox();
      linkBox.add(expandingLink);
      linkBox.add(Box.createHorizontalStrut(5));
      linkBox.add(linkSwitchTo);
      linkBox.setBorder(JBUI.Borders.empty());

      separatorPanel.add(Box.createHorizontalGlue(), separator.nextLine().next());
      separatorPanel.add(upperSeparator, separator.next().insets(JBUI.insetsTop(32)));
      separatorPanel.add(Box.createHorizontalGlue(), separator.next());

      separatorPanel.add(linkBox, separator.nextLine().next().coverLine(3).insetTop(22));
      separatorPanel.add(errorBox, separator.nextLine().next().coverLine(3).insetTop(25));

      separatorPanel.add(Box.createVerticalGlue(), separator.nextLine().next().coverLine(3).weighty(1.0));

      separatorPanel.add(moreInfoLink, separator.nextLine().next().coverLine(3).insetBottom(16));
      return separatorPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean isRunning(long key, TaskHandle handle) {
    try {
      long stateKey = key ^ 0xef08e876b8fL;
      if (handle == null) {
        return false;
      }
      boolean finished = (Boolean) call(handle, ReflectionHelper.args(stateKey), ReflectionHelper.method(4875345225234376383L, key));
      return !finished;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createActionPanel(long key) {
    try {
      long buttonKey = key ^ 0x79516f181a06L;
      long loadKey = key ^ 0x1e2cd1c4d6cdL;
      JPanel panelMainButtons = new JPanel(new GridBagLayout());
      panelMainButtons.setOpaque(false);
      panelMainButtons.setBorder(JBUI.Borders.empty());
      GridBag gridBag2 = new GridBag().setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());
      JButton enableButton = (JButton) call(null, ReflectionHelper.args(buttonKey,
        IdeBundle.message(decrypt(613145460 - (char) -22868, -613145460 - -25546, (int) key)),
        (ActionListener) event -> {
          try {
            long lambdaSeed = 24776880717220L;
            long reportSeed = lambdaSeed ^ 0x686cbcb0b425L;
            call(this, ReflectionHelper.args(null, reportSeed >>> 16, event, (short) (int) (reportSeed << 48 >>> 48)),
                 ReflectionHelper.method(9086853997663369897L, lambdaSeed));
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }), ReflectionHelper.method(1855106889921407047L, key));
      enableButton.setPreferredSize(new JBDimension(230, 38));
      enableButton.setMinimumSize(new JBDimension(230, 38));
      panelMainButtons.add(enableButton, gridBag2.nextLine().next());

      call(this, ReflectionHelper.args(loadKey, (Consumer<List>) list -> {
        try {
          long lambdaSeed = 135773048933996L;
          long separatorKey = lambdaSeed ^ 0x34184438907eL;
          long boxKey = lambdaSeed ^ 0x65bbff0f7ecfL;
          boolean empty = (Boolean) call(list, ReflectionHelper.noArgs(), ReflectionHelper.method(1137382008735201085L, lambdaSeed));
          if (!empty) {
            JComponent separator = (JComponent) call(null, ReflectionHelper.args(separatorKey),
                                                     ReflectionHelper.method(998562758265421598L, lambdaSeed));
            panelMainButtons.add(separator, gridBag2.nextLine().next().insets(5, 0, 5, 0));
            JBBox consentInfosBox = (JBBox) call(null, ReflectionHelper.args(boxKey),
                                                 ReflectionHelper.method(996492844429979776L, lambdaSeed));
            list.forEach((Consumer<Pair>) pair -> {
              try {
                long itemSeed = 97456232098773L;
                long buttonItemKey = itemSeed ^ 0x70d17195dfe9L;
                if (consentInfosBox.getComponentCount() > 0) {
                  consentInfosBox.add(Box.createHorizontalGlue());
                }
                JComponent itemButton = (JComponent) call(this,
                                                          ReflectionHelper.args((Item) pair.first, buttonItemKey, (Image) pair.second),
                                                          ReflectionHelper.method(7523927016976038682L, itemSeed));
                consentInfosBox.add(itemButton);
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            panelMainButtons.add(consentInfosBox, gridBag2.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }), ReflectionHelper.method(1855290872933019968L, key));
      return panelMainButtons;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBBox createSpacerBox(long key) {
    return new ItemsBox(0);
  }

  private JComponent createIconButton(Item item, long key, Image image) {
    try {
      long nameKey = key ^ 0x429668264a21L;
      JButton jButton = new IconButton(this);
      AccessibleContext accessibleContext = jButton.getAccessibleContext();
      String name = (String) call(item, ReflectionHelper.args(nameKey), ReflectionHelper.method(-5247939866277826014L, key));
      accessibleContext.setAccessibleName(name);
      Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
      jButton.setIcon(icon);
      jButton.setOpaque(false);
      jButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      jButton.setContentAreaFilled(false);
      jButton.addActionListener(event -> {
        try {
          long lambdaSeed = 104279504693122L;
          long reportSeed = lambdaSeed ^ 0x20331b496e03L;
          call(this, ReflectionHelper.args(item, reportSeed >>> 16, event, (short) (int) (reportSeed << 48 >>> 48)),
               ReflectionHelper.method(-6612210253441671025L, lambdaSeed));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Dimension size = jButton.getPreferredSize();
      size.width = 30;
      jButton.setPreferredSize(size);
      return jButton;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void loadItemsAsync(long key, Consumer consumer) {
    try {
      long itemsSeed = key ^ 0x7bb941be7a6fL;
      long itemsKey = itemsSeed >>> 16;
      int itemsKeyPart = (int) (itemsSeed << 48 >>> 48);
      Object source = ReflectionHelper.field(-3494876989104661095L, key).get(this);
      Object items = call(source, ReflectionHelper.args(itemsKey, (short) itemsKeyPart),
                          ReflectionHelper.method(-3497640116439100579L, key));
      Object timed = call(items, ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS),
                          ReflectionHelper.method(-3498170384152611785L, key));
      Object recovered = call(timed, ReflectionHelper.args((Function<Throwable, List>) error -> {
        try {
          long lambdaSeed = 93414163077060L;
          return (List) call(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-2997145588678640420L, lambdaSeed));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }), ReflectionHelper.method(-3498035353552162046L, key));
      Object withIcons = call(recovered,
                              ReflectionHelper.args((Function<List, List>) list -> ContainerUtil.map(list, element -> toItemWithIcon((Item) element)),
                                                    AppExecutorUtil.getAppExecutorService()),
                              ReflectionHelper.method(-3497966970106885725L, key));
      call(withIcons, ReflectionHelper.args(consumer, EdtExecutorService.getInstance()),
           ReflectionHelper.method(-3568963462407797048L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Image loadIcon(long key, short keyPart, Item item) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      long darkUrlKey = seed ^ 0x191efb38a7c2L;
      long brightUrlKey = seed ^ 0x134923137c09L;
      boolean dark = !JBColor.isBright();
      String url;
      if (dark) {
        url = (String) call(item, ReflectionHelper.args(darkUrlKey), ReflectionHelper.method(819575541157962518L, seed));
      }
      else {
        url = (String) call(item, ReflectionHelper.args(brightUrlKey), ReflectionHelper.method(815265589501149608L, seed));
      }
      try {
        if (url.equals(decrypt(-462546030 + -(char) -2825, 462546030 + (char) -1361, (int) seed))) {
          String svg = decrypt(-462546030 + -(char) -2824, -462546030 + -(char) -297, (int) seed);
          return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        return SVGLoader.load(new URL(url), 1.0F);
      }
      catch (IOException notFound) {
        ((Logger) ReflectionHelper.field(861935890270731388L, seed).get(null))
          .warn(decrypt(-462546030 + -(char) -2823, 462546030 + (char) -2969, (int) seed) + url, notFound);
      }
      catch (Exception ex) {
        ((Logger) ReflectionHelper.field(861935890270731388L, seed).get(null))
          .error(decrypt(-462546030 + -(char) -2822, 462546030 + (char) -24769, (int) seed), ex);
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void reportActionEvent(Item item, long key, ActionEvent event, short keyPart) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      long changeSeed = seed ^ 0x51b99e1dd967L;
      long changeKey = changeSeed >>> 16;
      int changeKeyPart = (int) (changeSeed << 48 >>> 48);
      long nameSeed = seed ^ 0x5a23e32fe2f2L;
      long nameKey = nameSeed >>> 16;
      int nameKeyPart = (int) (nameSeed << 48 >>> 48);
      long loggerSeed = seed ^ 0x3a1406091d5fL;
      long loggerKey = loggerSeed >>> 16;
      int loggerKeyPart = (int) (loggerSeed << 48 >>> 48);
      long eventSeed = seed ^ 0x6be159389064L;
      long eventKey = eventSeed >>> 16;
      int eventKeyPart = (int) (eventSeed << 48 >>> 48);
      call(ReflectionHelper.field(-3875396271348262703L, seed).get(this), ReflectionHelper.args(changeKey, (short) changeKeyPart, item),
           ReflectionHelper.method(-3812842527074784868L, seed));
      String source;
      if (item == null) {
        source = decrypt(1839043170 - (char) -21748, 1839043170 - (char) -20095, (int) seed);
      }
      else {
        source = (String) call(item, ReflectionHelper.args(nameKey, (short) nameKeyPart),
                               ReflectionHelper.method(-3855061402451099850L, seed));
      }
      Object logger = call(null, ReflectionHelper.args(loggerKey, (short) loggerKeyPart),
                           ReflectionHelper.method(-4023871729824239690L, seed));
      call(logger, ReflectionHelper.args(eventKey, ReflectionHelper.field(-3875473926820554463L, seed).get(null),
                                         ReflectionHelper.field(-3875813553220021587L, seed).get(null), (short) eventKeyPart, source,
                                         FusInputEvent.from(event)),
           ReflectionHelper.method(-3812648651166492564L, seed));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    SeparatorWithText originalSeparator = new SeparatorWithText();
    originalSeparator.setCaption(IdeBundle.message(decrypt(1684249500 - (char) -5416, -1684118430 + -(char) -6655, (int) key)));
    originalSeparator.setCaptionCentered(true);
    originalSeparator.setFont(JBFont.regular());
    return originalSeparator;
  }

  private void showTooltip(@NotNull @Nls String text, @NotNull JComponent component, long key, short keyPart) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      JPanel panel = new JPanel();
      panel.add(new JLabel(text));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));

      Popup popup = (Popup) call(null, ReflectionHelper.args(component, panel), ReflectionHelper.method(-6090215205068590958L, seed));
      popup.show();
      new Alarm(this)
        .addRequest(popup::hide, 3000);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Popup createTooltipPopup(JComponent component, JComponent panel) {
    Dimension size = panel.getPreferredSize();
    int x = component.getSize().width / 2 - size.width / 2;
    int y = -size.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, component);
    return PopupFactory.getSharedInstance().getPopup(component, panel, point.x, point.y);
  }

  private static Pair toItemWithIcon(Item item) {
    try {
      long seed = 9110034305488L;
      long iconSeed = seed ^ 0x6287fc36d998L;
      Image image = (Image) call(null, ReflectionHelper.args(iconSeed >>> 16, (short) (int) (iconSeed << 48 >>> 48), item),
                                 ReflectionHelper.method(-3283533897200494016L, seed));
      return new Pair(item, image);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Invokes a reflectively resolved method and rethrows whatever the callee threw.
  private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String unscramble(String part, int key) {
    char[] chars = part.toCharArray();
    int i = 0;
    do {
      int mix;
      switch (i % 7) {
        case 0:
          mix = 48;
          break;
        case 1:
          mix = 67;
          break;
        case 2:
          mix = 24;
          break;
        case 3:
          mix = 32;
          break;
        case 4:
          mix = 33;
          break;
        case 5:
          mix = 55;
          break;
        default:
          mix = 121;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mix));
      i++;
    }
    while (i < chars.length);
    return new String(chars).intern();
  }

  // Decrypts and caches one entry of the string table.
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0x2ec3) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 230; break;
        case 1: shift = 60; break;
        case 2: shift = 87; break;
        case 3: shift = 130; break;
        case 4: shift = 143; break;
        case 5: shift = 17; break;
        case 6: shift = 24; break;
        case 7: shift = 117; break;
        case 8: shift = 128; break;
        case 9: shift = 224; break;
        case 10: shift = 159; break;
        case 11: shift = 209; break;
        case 12: shift = 47; break;
        case 13: shift = 11; break;
        case 14: shift = 25; break;
        case 15: shift = 228; break;
        case 16: shift = 20; break;
        case 17: shift = 122; break;
        case 18: shift = 124; break;
        case 19: shift = 148; break;
        case 20: shift = 88; break;
        case 21: shift = 164; break;
        case 22: shift = 48; break;
        case 23: shift = 217; break;
        case 24: shift = 223; break;
        case 25: shift = 152; break;
        case 26: shift = 91; break;
        case 27: shift = 149; break;
        case 28: shift = 61; break;
        case 29: shift = 240; break;
        case 30: shift = 192; break;
        case 31: shift = 233; break;
        case 32: shift = 215; break;
        case 33: shift = 94; break;
        case 34: shift = 45; break;
        case 35: shift = 7; break;
        case 36: shift = 169; break;
        case 37: shift = 229; break;
        case 38: shift = 237; break;
        case 39: shift = 201; break;
        case 40: shift = 26; break;
        case 41: shift = 73; break;
        case 42: shift = 176; break;
        case 43: shift = 162; break;
        case 44: shift = 177; break;
        case 45: shift = 9; break;
        case 46: shift = 28; break;
        case 47: shift = 53; break;
        case 48: shift = 6; break;
        case 49: shift = 106; break;
        case 50: shift = 111; break;
        case 51: shift = 46; break;
        case 52: shift = 183; break;
        case 53: shift = 191; break;
        case 54: shift = 238; break;
        case 55: shift = 147; break;
        case 56: shift = 5; break;
        case 57: shift = 181; break;
        case 58: shift = 120; break;
        case 59: shift = 8; break;
        case 60: shift = 108; break;
        case 61: shift = 49; break;
        case 62: shift = 163; break;
        case 63: shift = 174; break;
        case 64: shift = 220; break;
        case 65: shift = 71; break;
        case 66: shift = 252; break;
        case 67: shift = 226; break;
        case 68: shift = 173; break;
        case 69: shift = 196; break;
        case 70: shift = 244; break;
        case 71: shift = 107; break;
        case 72: shift = 63; break;
        case 73: shift = 155; break;
        case 74: shift = 84; break;
        case 75: shift = 101; break;
        case 76: shift = 172; break;
        case 77: shift = 81; break;
        case 78: shift = 179; break;
        case 79: shift = 222; break;
        case 80: shift = 41; break;
        case 81: shift = 187; break;
        case 82: shift = 194; break;
        case 83: shift = 219; break;
        case 84: shift = 21; break;
        case 85: shift = 72; break;
        case 86: shift = 242; break;
        case 87: shift = 33; break;
        case 88: shift = 12; break;
        case 89: shift = 141; break;
        case 90: shift = 197; break;
        case 91: shift = 114; break;
        case 92: shift = 235; break;
        case 93: shift = 245; break;
        case 94: shift = 74; break;
        case 95: shift = 109; break;
        case 96: shift = 40; break;
        case 97: shift = 105; break;
        case 98: shift = 132; break;
        case 99: shift = 92; break;
        case 100: shift = 168; break;
        case 101: shift = 119; break;
        case 102: shift = 247; break;
        case 103: shift = 70; break;
        case 104: shift = 29; break;
        case 105: shift = 100; break;
        case 106: shift = 161; break;
        case 107: shift = 146; break;
        case 108: shift = 116; break;
        case 109: shift = 160; break;
        case 110: shift = 234; break;
        case 111: shift = 243; break;
        case 112: shift = 67; break;
        case 113: shift = 76; break;
        case 114: shift = 13; break;
        case 115: shift = 27; break;
        case 116: shift = 150; break;
        case 117: shift = 236; break;
        case 118: shift = 23; break;
        case 119: shift = 99; break;
        case 120: shift = 95; break;
        case 121: shift = 66; break;
        case 122: shift = 182; break;
        case 123: shift = 126; break;
        case 124: shift = 82; break;
        case 125: shift = 137; break;
        case 126: shift = 135; break;
        case 127: shift = 207; break;
        case 128: shift = 145; break;
        case 129: shift = 216; break;
        case 130: shift = 80; break;
        case 131: shift = 31; break;
        case 132: shift = 138; break;
        case 133: shift = 18; break;
        case 134: shift = 125; break;
        case 135: shift = 0; break;
        case 136: shift = 175; break;
        case 137: shift = 248; break;
        case 138: shift = 190; break;
        case 139: shift = 144; break;
        case 140: shift = 193; break;
        case 141: shift = 85; break;
        case 142: shift = 110; break;
        case 143: shift = 227; break;
        case 144: shift = 225; break;
        case 145: shift = 157; break;
        case 146: shift = 241; break;
        case 147: shift = 68; break;
        case 148: shift = 131; break;
        case 149: shift = 51; break;
        case 150: shift = 30; break;
        case 151: shift = 246; break;
        case 152: shift = 221; break;
        case 153: shift = 77; break;
        case 154: shift = 212; break;
        case 155: shift = 118; break;
        case 156: shift = 200; break;
        case 157: shift = 251; break;
        case 158: shift = 142; break;
        case 159: shift = 211; break;
        case 160: shift = 52; break;
        case 161: shift = 90; break;
        case 162: shift = 186; break;
        case 163: shift = 96; break;
        case 164: shift = 10; break;
        case 165: shift = 167; break;
        case 166: shift = 198; break;
        case 167: shift = 158; break;
        case 168: shift = 255; break;
        case 169: shift = 43; break;
        case 170: shift = 249; break;
        case 171: shift = 254; break;
        case 172: shift = 202; break;
        case 173: shift = 151; break;
        case 174: shift = 195; break;
        case 175: shift = 78; break;
        case 176: shift = 140; break;
        case 177: shift = 204; break;
        case 178: shift = 86; break;
        case 179: shift = 36; break;
        case 180: shift = 171; break;
        case 181: shift = 184; break;
        case 182: shift = 98; break;
        case 183: shift = 113; break;
        case 184: shift = 65; break;
        case 185: shift = 58; break;
        case 186: shift = 180; break;
        case 187: shift = 15; break;
        case 188: shift = 166; break;
        case 189: shift = 206; break;
        case 190: shift = 19; break;
        case 191: shift = 55; break;
        case 192: shift = 3; break;
        case 193: shift = 34; break;
        case 194: shift = 165; break;
        case 195: shift = 210; break;
        case 196: shift = 2; break;
        case 197: shift = 133; break;
        case 198: shift = 75; break;
        case 199: shift = 139; break;
        case 200: shift = 185; break;
        case 201: shift = 69; break;
        case 202: shift = 203; break;
        case 203: shift = 79; break;
        case 204: shift = 208; break;
        case 205: shift = 57; break;
        case 206: shift = 154; break;
        case 207: shift = 32; break;
        case 208: shift = 37; break;
        case 209: shift = 136; break;
        case 210: shift = 14; break;
        case 211: shift = 214; break;
        case 212: shift = 218; break;
        case 213: shift = 38; break;
        case 214: shift = 123; break;
        case 215: shift = 62; break;
        case 216: shift = 1; break;
        case 217: shift = 103; break;
        case 218: shift = 104; break;
        case 219: shift = 39; break;
        case 220: shift = 56; break;
        case 221: shift = 188; break;
        case 222: shift = 35; break;
        case 223: shift = 83; break;
        case 224: shift = 50; break;
        case 225: shift = 213; break;
        case 226: shift = 89; break;
        case 227: shift = 134; break;
        case 228: shift = 64; break;
        case 229: shift = 4; break;
        case 230: shift = 232; break;
        case 231: shift = 115; break;
        case 232: shift = 239; break;
        case 233: shift = 102; break;
        case 234: shift = 97; break;
        case 235: shift = 16; break;
        case 236: shift = 127; break;
        case 237: shift = 156; break;
        case 238: shift = 231; break;
        case 239: shift = 121; break;
        case 240: shift = 199; break;
        case 241: shift = 112; break;
        case 242: shift = 22; break;
        case 243: shift = 59; break;
        case 244: shift = 178; break;
        case 245: shift = 153; break;
        case 246: shift = 129; break;
        case 247: shift = 253; break;
        case 248: shift = 54; break;
        case 249: shift = 250; break;
        case 250: shift = 189; break;
        case 251: shift = 205; break;
        case 252: shift = 93; break;
        case 253: shift = 44; break;
        case 254: shift = 42; break;
        default: shift = 170; break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
