package com.intellij.ide.asyncactions;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.asyncactions.footer.FooterPanel;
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
import com.intellij.ui.components.TextComponentEmptyText;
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
import com.jetbrains.auth.providers.LoginProvider;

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

  private final BrowserContext window;
  private final Runnable closeAction;
  private final String title;
  private final @Nullable ConsentToggle consentLink;
  private AsyncTaskHandler settings;
  private PendingRequest request;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the string table read by decrypt(int, int, int).
  static {
    String[] strings = new String[39];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\r';
    int position = -1;
    int xorKey = 82;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 100; break;
          case 1: mask = 68; break;
          case 2: mask = 52; break;
          case 3: mask = 125; break;
          case 4: mask = 43; break;
          case 5: mask = 2; break;
          default: mask = 99; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0006';
      position = -1;
      xorKey = 61;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[39];
  }

  //<editor-fold desc="Constructors.">
  /**
   * Constructs an instance of {@link ConsentPanel}.
   * @param window context the panel registers its listeners at
   * @param onClose action to run when the user finishes
   * @param controller consent controller
   * @param title dialog title
   * @param key key the panel's string keys are derived from
   */
  public ConsentPanel(@NotNull BrowserContext window, @NotNull Runnable onClose, ConsentController controller, @NotNull @NlsSafe String title, long key) {
    this.title = title;
    this.window = window;
    this.closeAction = onClose;

    Consent consent = controller == ConsentController.DEFAULT ? null : ConsentToggle.loadConsent();
    this.consentLink = consent != null ? new ConsentToggle(consent) : null;
    window.addListener(new PanelListener(this));
    buildContent(key ^ 0x3f76f1a3acefL, controller);
    setBackground(JBColor.background());
    window.addListener(new PanelContextListener(this));
  }
  //</editor-fold>

  //<editor-fold desc="Overrides.">
  @Override
  public void dispose() {
    if (isAllowed(request)) {
      request.cancel();
    }
    if (isAllowed(settings)) {
      settings.cancel();
    }
  }
  //</editor-fold>

  //<editor-fold desc="Member functions.">
  private void buildContent(long key, ConsentController controller) {
    // layout
    setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1.0;
    constraints.insets = JBInsets.emptyInsets();
    // top panel
    constraints.fill = GridBagConstraints.HORIZONTAL;
    JComponent header = createHeader(key ^ 0x3fe9a7e04dadL);
    add(header, constraints);
    // icon
    constraints.fill = GridBagConstraints.NONE;
    final Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    final Icon settingsIcon = AllIcons.General.SuccessLogin;
    JLabel iconLabel = new JLabel();
    if (icon != null) {
      constraints.gridy++;
      constraints.insets = JBUI.insetsBottom(24);
      iconLabel.setIcon(icon);
      add(iconLabel, constraints);
    }
    constraints.gridy++;
    constraints.insets = JBInsets.emptyInsets();
    // label
    String message = controller.getMessage(title);
    JLabel label = new JLabel(message);
    label.setFont(JBFont.h1());
    add(label, constraints);
    window.addStateListener(state -> {
                              iconLabel.setIcon(state == UI.FINISHED ? settingsIcon : icon);
                              label.setText(
                                state == UI.FINISHED ?
                                IdeBundle.message(decrypt(-17694450 - 7790, 17694450 + 30632, (int) 56457327389927L), title) :
                                message
                              );
                            }
    );

    // main panels
    JComponent actionPanel = createSetupProgressPanel(key ^ 0x2c64daf55e07L);
    JComponent consentPanel = createConsentForm(key ^ 0x15c036c1225L);
    JComponent setupProgressPanel = createFinishPanel(key ^ 0x77caddbe1a6dL);
    CardLayout layout = new CardLayout();
    final JPanel main = new JPanel(layout);
    main.setOpaque(false);
    main.add(UI.SETUP_ACTION.name(), actionPanel);
    main.add(UI.SETUP_CONSENT.name(), consentPanel);
    main.add(decrypt(1764857550 + 10561, 1764857550 + 3752, (int) key), setupProgressPanel);
    layout.show(main, controller.getCardName(window));
    if (controller == ConsentController.DEFAULT) {
      window.addListener(new DefaultControllerListener(this));
    } else {
      ConsentPageListener consentPageListener = new ConsentPageListener(this, layout, main);
      window.addListener(consentPageListener);
      window.addStateListener(consentPageListener);
    }
    constraints.gridy++;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weighty = 1.0;
    add(main, constraints);
  }
  //</editor-fold>

  //<editor-fold desc="Private methods.">
  private JComponent createHeader(long key) {
    JBBox header = JBBox.createHorizontalBox();
    header.setMinimumSize(new Dimension(0, 75));
    header.setPreferredSize(new Dimension(0, 75));
    header.setOpaque(false);
    ActionLink cancelLink = new ActionLink(IdeBundle.message(decrypt(-825085650 + -(char) -23669, -825085650 - 16552, (int) key)), event -> {
      if (isAllowed(settings)) {
        settings.cancel();
      }
    });
    cancelLink.setVisible(false);
    cancelLink.setBorder(JBUI.Borders.empty(12));
    cancelLink.setAlignmentX(0.0F);
    cancelLink.setAlignmentY(0.0F);
    window.addListener(new LinkToggleListener(this, cancelLink));
    header.add(cancelLink);
    return header;
  }

  private JComponent createFinishPanel(long key) {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1.0;
    constraints.insets = JBUI.insetsTop(22);
    if (consentLink != null) {
      panel.add(consentLink, constraints);
    } else {
      panel.add(Box.createVerticalStrut(40), constraints);
    }
    constraints.gridy++;
    constraints.insets = JBUI.insetsTop(26);
    JButton button = ActionButton.create(IdeBundle.message(decrypt(1784518050 + 15494, -1784518050 - 3586, (int) key)),
                                         event -> runCallback());
    button.setPreferredSize(new JBDimension(121, 38));
    button.setMinimumSize(new JBDimension(121, 38));
    panel.add(button, constraints);
    constraints.gridy++;
    constraints.weighty = 1.0;
    constraints.insets = JBInsets.emptyInsets();
    panel.add(Box.createGlue(), constraints);
    constraints.gridy++;
    constraints.weighty = 0.0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = JBUI.insets(0, 20, 20, 0);
    FooterPanel footer = new FooterPanel(window);
    footer.setOpaque(false);
    panel.add(footer, constraints);
    return panel;
  }

  void runCallback() {
    if (consentLink != null) {
      consentLink.run();
    }
    closeAction.run();
  }

  private JComponent createConsentForm(long key) {
    JPanel consentForm = new JPanel(new GridBagLayout());
    consentForm.setOpaque(false);
    final GridBag gb = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.BOTH).setDefaultWeightX(1.0)
      .setDefaultInsets(JBInsets.emptyInsets());
    final JEditorPane consentField = new JEditorPane();
    consentField.setEditable(false);
    consentField.setContentType(decrypt(-1265611920 - 28943, 1265611920 + 21853, (int) key));
    consentField.setOpaque(false);
    consentField.addHyperlinkListener(new HyperlinkHandler(this, consentField));
    consentField.setAlignmentX(CENTER_ALIGNMENT);
    final JBTextField consentText = new JBTextField();
    TextComponentEmptyText.setupPlaceholderVisibility(consentText);
    consentText.setAlignmentX(CENTER_ALIGNMENT);
    consentText.getEmptyText().setText(IdeBundle.message(decrypt(-1265611920 - 28938, -1265611920 + -(char) -21708, (int) key)));
    consentText.setOpaque(false);
    consentText.addKeyListener(new KeyHandler(this, consentText));
    consentText.getDocument().addDocumentListener(new DocumentChangeListener(this, consentText));
    final JButton cancelButton = ActionButton.create(IdeBundle.message(decrypt(-1265611920 - 28937, 1265611920 + 27558, (int) key)),
                                                     event -> {
                                                       saveText(consentText, 53133043452224L ^ 0x5aa8aab85c4eL);
                                                     });
    cancelButton.setPreferredSize(new JBDimension(121, 38));
    cancelButton.setMinimumSize(new JBDimension(121, 38));

    window.addListener(new ButtonSubmitHandler(this, consentField, consentText, cancelButton));
    window.addListener(new FieldWatcher(this, consentText));
    consentForm.add(consentField, gb.nextLine().next().insets(20, 120, 0, 120));
    consentForm.add(consentText, gb.nextLine().next().insets(22, 150, 0, 150));
    consentForm.add(cancelButton, gb.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
    consentForm.add(Box.createVerticalGlue(), gb.nextLine().next().weighty(1.0));
    return consentForm;
  }

  private void saveText(JTextComponent component, long key) {
    if (!isAllowed(settings)) {
      setNamedProperty(component,
                       IdeBundle.message(decrypt(-1432988310 - -1517, -1432988310 - -4370, (int) key)),
                       key ^ 0x27b23eae322L);
      return;
    }
    settings.submit(component.getText().trim());
    LoginStatistics.getInstance().textSubmitted();
  }

  private static void setNamedProperty(JComponent component, @Nls @Nullable String value, long key) {
    component.putClientProperty(decrypt(-1988331900 - -16880, 1988331900 - 23054, (int) key),
                                value != null ? decrypt(-1988331900 - -16887, 1988331900 - 6868, (int) key) : null);
    component.putClientProperty(decrypt(-1988331900 - -16886, 1988331900 - 30151, (int) key), value);
  }

  private JComponent createSetupProgressPanel(long key) {
    JPanel progressPanel = new JPanel(new GridBagLayout());
    progressPanel.setOpaque(false);
    final GridBag gb = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.NONE)
      .setDefaultWeightX(0, 1.0)
      .setDefaultWeightX(1, 0.0)
      .setDefaultWeightX(2, 1.0)
      .setDefaultWeightY(0.0);
    final JComponent actionsPanel = createActionPanel(key ^ 0x142f37ac33edL);
    JLabel label = new JLabel(IdeBundle.message(decrypt(-1278981060 - -20934, -1278981060 - -26918, (int) key)));
    label.setForeground(JBColor.GRAY);
    final ActionLink editLink = new ActionLink(IdeBundle.message(decrypt(-1278981060 - -20935, 1278981060 - 18850, (int) key)), event -> {
      AppExecutorUtil.getAppExecutorService().execute(() -> {
        try {
          BrowserUtil.browse(LoginUrls.getHelpUrl());
        } catch (IOException ex) {
          LOG.error(decrypt(-1014350730 - -(char) -13277, -1014350730 - -(char) -431, (int) 23690025322193L), ex);
        }
      });
    });
    final ActionLink cancelLink = new ActionLink(IdeBundle.message(decrypt(-1278981060 - -20936, 1278981060 - (char) -28879, (int) key)),
                                                 event -> BrowserUtil.browse(decrypt(-655350 - 23742, 655350 + 13176, (int) 21449066016005L)));
    JLabel extraIcon = new JLabel(IdeBundle.message(decrypt(-1278981060 - -20937, -1278981060 - -28535, (int) key)),
                                  AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
    final ActionLink updateLink = new ActionLink(IdeBundle.message(decrypt(-1278981060 - -20938, 1278981060 - 16765, (int) key)), event -> {
      if (isAllowed(request)) {
        request.cancel();
      }
      LoginStatistics.getInstance().cancelClicked();
      window.reset(true, null);
    });
    final JBBox panel = JBBox.createHorizontalBox();
    panel.add(extraIcon);
    panel.add(Box.createHorizontalStrut(5));
    panel.add(updateLink);
    panel.setVisible(false);
    window.addListener(new BoxToggleListener(this, panel));
    final JBBox statusLine = JBBox.createHorizontalBox();
    statusLine.add(label);
    statusLine.add(Box.createHorizontalStrut(5));
    statusLine.add(editLink);
    statusLine.setBorder(JBUI.Borders.empty());

    progressPanel.add(Box.createHorizontalGlue(), gb.nextLine().next());
    progressPanel.add(actionsPanel, gb.next().insets(JBUI.insetsTop(32)));
    progressPanel.add(Box.createHorizontalGlue(), gb.next());

    progressPanel.add(statusLine, gb.nextLine().next().coverLine(3).insetTop(22));
    progressPanel.add(panel, gb.nextLine().next().coverLine(3).insetTop(25));
    progressPanel.add(Box.createVerticalGlue(), gb.nextLine().next().coverLine(3).weighty(1.0));
    progressPanel.add(cancelLink, gb.nextLine().next().coverLine(3).insetBottom(16));
    return progressPanel;
  }

  /**
   * Whether the task exists and is not done yet.
   */
  private static boolean isAllowed(ActionBase action) {
    return action != null && !action.isDone();
  }

  @NotNull
  private JComponent createActionPanel(long key) {
    final JPanel actionsPanel = new JPanel(new GridBagLayout());
    actionsPanel.setOpaque(false);
    actionsPanel.setBorder(JBUI.Borders.empty());
    final GridBag gb = new GridBag().setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultPaddingX(0).setDefaultInsets(JBUI.emptyInsets());
    JButton button = ActionButton.create(IdeBundle.message(decrypt(-2073527400 - -12882, -2073527400 - -6884, (int) key)),
                                         event -> {
                                           consent(null, event, 119037700543227L ^ 0x42554b820228L);
                                         });
    button.setPreferredSize(new JBDimension(230, 38));
    button.setMinimumSize(new JBDimension(230, 38));
    actionsPanel.add(button, gb.nextLine().next());
    loadItemsAsync(
      given -> {
        if (!given.isEmpty()) {
          JComponent spacer = createSeparator(14045206073915L ^ 0x2bd5a6390bc8L);
          actionsPanel.add(spacer, gb.nextLine().next().insets(5, 0, 5, 0));
          JBBox linksPanel = createSpacer();
          given.forEach(values -> {
            if (linksPanel.getComponentCount() > 0) {
              linksPanel.add(Box.createHorizontalGlue());
            }
            JComponent iconButton = createProviderButton(values.first, values.second);
            linksPanel.add(iconButton);
          });
          actionsPanel.add(linksPanel, gb.nextLine().next());
          revalidate();
        }
      }
    );
    return actionsPanel;
  }

  @NotNull
  private static JBBox createSpacer() {
    return new HorizontalSpacer(0);
  }

  private JComponent createProviderButton(LoginProvider provider, Image image) {
    JButton button = new ProviderButton(this);
    button.getAccessibleContext().setAccessibleName(provider.getName());
    Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
    button.setIcon(icon);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    button.setContentAreaFilled(false);
    button.addActionListener(event -> consent(provider, event, 27390870492733L ^ 0x36ffbb4206eeL));
    Dimension preferredSize = button.getPreferredSize();
    preferredSize.width = 30;
    button.setPreferredSize(preferredSize);
    return button;
  }

  private void loadItemsAsync(Consumer<List<Pair<LoginProvider, Image>>> handler) {
    window.getProviders()
      .orTimeout(5000L, TimeUnit.MILLISECONDS)
      .exceptionally(error -> Collections.emptyList())
      .thenApplyAsync(items -> ContainerUtil.map(items, given -> new Pair<>(given, loadIcon(given, 107454144048636L ^ 0x6591e5faf5dcL))),
                      AppExecutorUtil.getAppExecutorService())
      .thenAcceptAsync(handler, EdtExecutorService.getInstance());
  }

  private static Image loadIcon(LoginProvider provider, long key) {
    final boolean dark = !JBColor.isBright();

    String fallback = dark ? provider.getDarkLogo() : provider.getLightLogo();
    try {
      if (fallback.equals(decrypt(2079294480 - 11681, 2079294480 - 9916, (int) key))) {
        String data = decrypt(2079294480 - 11682, 2079294480 - 27144, (int) key);
        return SVGLoader.load(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      return SVGLoader.load(new URL(fallback), 1.0F);
    } catch (IOException e) {
      LOG.warn(decrypt(2079294480 - 11683, -2079294480 - -27594, (int) key) + fallback, e);
    } catch (Exception e) {
      LOG.error(decrypt(2079294480 - 11684, 2079294480 - 19644, (int) key), e);
    }
    return null;
  }

  private void consent(@Nullable LoginProvider provider, ActionEvent event, long key) {
    window.selectProvider(provider);
    String providerId = provider == null
                        ? decrypt(-732288090 + -(char) -13042, -732419160 - -(char) -10407, (int) key)
                        : provider.getId();
    LoginStatistics.getInstance().log(LoginStatistics.PROVIDER_CLICKED, LoginStatistics.PROVIDER, providerId, FusInputEvent.from(event));
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decrypt(-2118222270 + -(char) -6519, 2118222270 + (char) -21415, (int) key)));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  private void showPopup(@NotNull @Nls String message, @NotNull JComponent owner) {
    JPanel panel = new JPanel();
    panel.add(new JLabel(message));
    panel.setBackground(JBColor.background());
    panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
    Popup popup = createPopup(owner, panel);
    popup.show();
    new Alarm(this).addRequest(() -> popup.hide(), 3000);
  }

  private static Popup createPopup(JComponent owner, JComponent panel) {
    final Dimension size = panel.getPreferredSize();
    int x = owner.getSize().width / 2 - size.width / 2;
    int y = -size.height - 5;
    final Point p = new Point(x, y);
    SwingUtilities.convertPointToScreen(p, owner);
    return PopupFactory.getSharedInstance().getPopup(owner, panel, p.x, p.y);
  }

  // Decodes one entry of the string table and caches it.
  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x4e5f) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 1; break;
        case 1: offset = 204; break;
        case 2: offset = 209; break;
        case 3: offset = 54; break;
        case 4: offset = 100; break;
        case 5: offset = 5; break;
        case 6: offset = 147; break;
        case 7: offset = 11; break;
        case 8: offset = 164; break;
        case 9: offset = 241; break;
        case 10: offset = 70; break;
        case 11: offset = 13; break;
        case 12: offset = 201; break;
        case 13: offset = 171; break;
        case 14: offset = 52; break;
        case 15: offset = 0; break;
        case 16: offset = 160; break;
        case 17: offset = 39; break;
        case 18: offset = 126; break;
        case 19: offset = 178; break;
        case 20: offset = 220; break;
        case 21: offset = 250; break;
        case 22: offset = 87; break;
        case 23: offset = 131; break;
        case 24: offset = 46; break;
        case 25: offset = 43; break;
        case 26: offset = 21; break;
        case 27: offset = 148; break;
        case 28: offset = 231; break;
        case 29: offset = 255; break;
        case 30: offset = 133; break;
        case 31: offset = 124; break;
        case 32: offset = 141; break;
        case 33: offset = 12; break;
        case 34: offset = 239; break;
        case 35: offset = 181; break;
        case 36: offset = 10; break;
        case 37: offset = 233; break;
        case 38: offset = 156; break;
        case 39: offset = 101; break;
        case 40: offset = 229; break;
        case 41: offset = 249; break;
        case 42: offset = 24; break;
        case 43: offset = 103; break;
        case 44: offset = 155; break;
        case 45: offset = 224; break;
        case 46: offset = 111; break;
        case 47: offset = 240; break;
        case 48: offset = 53; break;
        case 49: offset = 82; break;
        case 50: offset = 138; break;
        case 51: offset = 49; break;
        case 52: offset = 114; break;
        case 53: offset = 253; break;
        case 54: offset = 120; break;
        case 55: offset = 4; break;
        case 56: offset = 195; break;
        case 57: offset = 121; break;
        case 58: offset = 210; break;
        case 59: offset = 225; break;
        case 60: offset = 30; break;
        case 61: offset = 45; break;
        case 62: offset = 56; break;
        case 63: offset = 3; break;
        case 64: offset = 216; break;
        case 65: offset = 163; break;
        case 66: offset = 81; break;
        case 67: offset = 135; break;
        case 68: offset = 127; break;
        case 69: offset = 98; break;
        case 70: offset = 92; break;
        case 71: offset = 113; break;
        case 72: offset = 44; break;
        case 73: offset = 89; break;
        case 74: offset = 234; break;
        case 75: offset = 84; break;
        case 76: offset = 219; break;
        case 77: offset = 183; break;
        case 78: offset = 16; break;
        case 79: offset = 40; break;
        case 80: offset = 51; break;
        case 81: offset = 172; break;
        case 82: offset = 159; break;
        case 83: offset = 90; break;
        case 84: offset = 26; break;
        case 85: offset = 167; break;
        case 86: offset = 211; break;
        case 87: offset = 190; break;
        case 88: offset = 128; break;
        case 89: offset = 91; break;
        case 90: offset = 61; break;
        case 91: offset = 161; break;
        case 92: offset = 117; break;
        case 93: offset = 62; break;
        case 94: offset = 206; break;
        case 95: offset = 189; break;
        case 96: offset = 168; break;
        case 97: offset = 191; break;
        case 98: offset = 197; break;
        case 99: offset = 79; break;
        case 100: offset = 38; break;
        case 101: offset = 108; break;
        case 102: offset = 254; break;
        case 103: offset = 246; break;
        case 104: offset = 37; break;
        case 105: offset = 252; break;
        case 106: offset = 73; break;
        case 107: offset = 23; break;
        case 108: offset = 243; break;
        case 109: offset = 74; break;
        case 110: offset = 174; break;
        case 111: offset = 228; break;
        case 112: offset = 200; break;
        case 113: offset = 169; break;
        case 114: offset = 207; break;
        case 115: offset = 230; break;
        case 116: offset = 25; break;
        case 117: offset = 222; break;
        case 118: offset = 112; break;
        case 119: offset = 242; break;
        case 120: offset = 248; break;
        case 121: offset = 102; break;
        case 122: offset = 96; break;
        case 123: offset = 77; break;
        case 124: offset = 245; break;
        case 125: offset = 93; break;
        case 126: offset = 136; break;
        case 127: offset = 106; break;
        case 128: offset = 47; break;
        case 129: offset = 238; break;
        case 130: offset = 14; break;
        case 131: offset = 157; break;
        case 132: offset = 58; break;
        case 133: offset = 145; break;
        case 134: offset = 109; break;
        case 135: offset = 55; break;
        case 136: offset = 115; break;
        case 137: offset = 63; break;
        case 138: offset = 185; break;
        case 139: offset = 78; break;
        case 140: offset = 179; break;
        case 141: offset = 175; break;
        case 142: offset = 67; break;
        case 143: offset = 110; break;
        case 144: offset = 198; break;
        case 145: offset = 215; break;
        case 146: offset = 88; break;
        case 147: offset = 213; break;
        case 148: offset = 28; break;
        case 149: offset = 203; break;
        case 150: offset = 83; break;
        case 151: offset = 75; break;
        case 152: offset = 188; break;
        case 153: offset = 35; break;
        case 154: offset = 19; break;
        case 155: offset = 237; break;
        case 156: offset = 60; break;
        case 157: offset = 41; break;
        case 158: offset = 32; break;
        case 159: offset = 85; break;
        case 160: offset = 34; break;
        case 161: offset = 33; break;
        case 162: offset = 95; break;
        case 163: offset = 7; break;
        case 164: offset = 149; break;
        case 165: offset = 27; break;
        case 166: offset = 236; break;
        case 167: offset = 235; break;
        case 168: offset = 151; break;
        case 169: offset = 186; break;
        case 170: offset = 247; break;
        case 171: offset = 212; break;
        case 172: offset = 71; break;
        case 173: offset = 123; break;
        case 174: offset = 158; break;
        case 175: offset = 119; break;
        case 176: offset = 227; break;
        case 177: offset = 17; break;
        case 178: offset = 199; break;
        case 179: offset = 29; break;
        case 180: offset = 143; break;
        case 181: offset = 105; break;
        case 182: offset = 104; break;
        case 183: offset = 59; break;
        case 184: offset = 80; break;
        case 185: offset = 9; break;
        case 186: offset = 162; break;
        case 187: offset = 192; break;
        case 188: offset = 18; break;
        case 189: offset = 208; break;
        case 190: offset = 15; break;
        case 191: offset = 99; break;
        case 192: offset = 176; break;
        case 193: offset = 165; break;
        case 194: offset = 42; break;
        case 195: offset = 57; break;
        case 196: offset = 152; break;
        case 197: offset = 129; break;
        case 198: offset = 184; break;
        case 199: offset = 146; break;
        case 200: offset = 137; break;
        case 201: offset = 130; break;
        case 202: offset = 142; break;
        case 203: offset = 20; break;
        case 204: offset = 140; break;
        case 205: offset = 170; break;
        case 206: offset = 72; break;
        case 207: offset = 69; break;
        case 208: offset = 107; break;
        case 209: offset = 223; break;
        case 210: offset = 118; break;
        case 211: offset = 139; break;
        case 212: offset = 132; break;
        case 213: offset = 177; break;
        case 214: offset = 116; break;
        case 215: offset = 50; break;
        case 216: offset = 2; break;
        case 217: offset = 31; break;
        case 218: offset = 48; break;
        case 219: offset = 94; break;
        case 220: offset = 226; break;
        case 221: offset = 232; break;
        case 222: offset = 122; break;
        case 223: offset = 202; break;
        case 224: offset = 218; break;
        case 225: offset = 8; break;
        case 226: offset = 86; break;
        case 227: offset = 182; break;
        case 228: offset = 173; break;
        case 229: offset = 196; break;
        case 230: offset = 22; break;
        case 231: offset = 217; break;
        case 232: offset = 166; break;
        case 233: offset = 68; break;
        case 234: offset = 193; break;
        case 235: offset = 187; break;
        case 236: offset = 194; break;
        case 237: offset = 150; break;
        case 238: offset = 205; break;
        case 239: offset = 66; break;
        case 240: offset = 64; break;
        case 241: offset = 180; break;
        case 242: offset = 6; break;
        case 243: offset = 214; break;
        case 244: offset = 154; break;
        case 245: offset = 144; break;
        case 246: offset = 134; break;
        case 247: offset = 76; break;
        case 248: offset = 65; break;
        case 249: offset = 221; break;
        case 250: offset = 36; break;
        case 251: offset = 244; break;
        case 252: offset = 153; break;
        case 253: offset = 97; break;
        case 254: offset = 251; break;
        default: offset = 125; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }
 //</editor-fold>
}
