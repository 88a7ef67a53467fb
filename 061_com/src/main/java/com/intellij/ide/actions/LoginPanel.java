package com.intellij.ide.actions;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.model.ReflectionHelper;
import com.intellij.ide.account.widget.StatusPanel;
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

import com.jetbrains.codec.Entry;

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

public final class LoginPanel extends JPanel implements Disposable {
  private static final Logger LOG;

  private final FeedbackTransport model;
  private LoginPresenter presenter;
  private ReflectiveItem state;
  private final String email;
  private final Runnable callback;
  @Nullable
  private final ConsentPanel consentPanel;
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  static {
    String[] strings = new String[39];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int seed = 26;
    boolean lastBlock = false;
    // the table is stored in two blocks, each a run of length-prefixed masked chunks
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      for (int index = 0; index < chars.length; index++) {
        int salt;
        switch (index % 7) {
          case 0: salt = 1; break;
          case 1: salt = 33; break;
          case 2: salt = 106; break;
          case 3: salt = 102; break;
          case 4: salt = 17; break;
          case 5: salt = 31; break;
          default: salt = 13; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ salt));
      }
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      seed = 111;
      lastBlock = true;
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[39];
    LOG = Logger.getInstance(LoginPanel.class);
  }

  public LoginPanel(@NotNull FeedbackTransport model, @NotNull Runnable callback, ConsentRecord consentRecord, @NotNull @NlsSafe String email, long key) {
    long consentKey = key ^ 0x7631949b762aL;
    long panelKey = key ^ 0x572a9894e1e5L;
    int panelKeyHigh = (int) (panelKey >>> 48);
    int panelKeyMid = (int) (panelKey << 16 >>> 32);
    int panelKeyLow = (int) (panelKey << 48 >>> 48);
    long listenerKey = key ^ 0x3852fd301e65L;
    long layoutKey = key ^ 0x17b26c8f5848L;
    int layoutKeyHigh = (int) (layoutKey >>> 48);
    int layoutKeyMid = (int) (layoutKey << 16 >>> 32);
    int layoutKeyLow = (int) (layoutKey << 48 >>> 48);
    this.email = email;
    this.model = model;
    this.callback = callback;
    Consent consent;
    if (consentRecord == (ConsentRecord) read(ReflectionHelper.field(2635036142340616892L, key), null)) {
      consent = null;
    } else {
      consent = (Consent) invoke(null, ReflectionHelper.args(consentKey), ReflectionHelper.method(2687390232533004502L, key));
    }
    this.consentPanel = consent != null ? new ConsentPanel((char) panelKeyHigh, consent, panelKeyMid, (short) panelKeyLow) : null;
    invoke(read(ReflectionHelper.field(2638091513141690006L, key), this),
           ReflectionHelper.args(new PanelStateListener(this), listenerKey),
           ReflectionHelper.method(2686412395382438092L, key));
    invoke(this, ReflectionHelper.args((char) layoutKeyHigh, consentRecord, layoutKeyMid, (short) layoutKeyLow),
           ReflectionHelper.method(2636433646383414306L, key));
    setBackground(JBColor.background());
    invoke(model, ReflectionHelper.args(new ModelStateListener(this), listenerKey), ReflectionHelper.method(2686412395382438092L, key));
  }

  @Override
  public void dispose() {
    long key = 54691811024940L;
    long checkKey = key ^ 0x437131f4c29dL;
    long cancelKey = key ^ 0x27420602fd33L;
    long closeKey = key ^ 0x27420602fd33L;
    boolean active = (Boolean) invoke(null, ReflectionHelper.args(checkKey, read(ReflectionHelper.field(-2046055316233730862L, key), this)),
                                      ReflectionHelper.method(-2046671632935415990L, key));
    if (active) {
      invoke(read(ReflectionHelper.field(-2046055316233730862L, key), this), ReflectionHelper.args(cancelKey),
             ReflectionHelper.method(-2046029739535775774L, key));
    }
    LoginPresenter presenter = (LoginPresenter) read(ReflectionHelper.field(-2046549476917513429L, key), this);
    active = (Boolean) invoke(null, ReflectionHelper.args(checkKey, presenter), ReflectionHelper.method(-2046671632935415990L, key));
    if (!active) {
      return;
    }
    presenter = (LoginPresenter) read(ReflectionHelper.field(-2046549476917513429L, key), this);
    invoke(presenter, ReflectionHelper.args(closeKey), ReflectionHelper.method(-2048720199806733664L, key));
  }

  private void initLayout(char keyHigh, ConsentRecord consentRecord, int keyMid, short keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long headerKey = key ^ 0x7b30603c0413L;
    long titleKey = key ^ 0x58e0d7dd48f9L;
    int titleKeyHigh = (int) (titleKey >>> 48);
    int titleKeyMid = (int) (titleKey << 16 >>> 32);
    int titleKeyLow = (int) (titleKey << 48 >>> 48);
    long listenerKey = key ^ 0x7b2cec5da7a7L;
    long guestKey = key ^ 0x7fc45235d4f4L;
    long confirmationKey = key ^ 0x34075a15cbd5L;
    long accessKey = key ^ 0x59d75dc296f8L;
    long cardKey = key ^ 0x786a9cfd1c49L;
    long attachKey = key ^ 0x2fe091bf462dL;
    this.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1.0d;
    constraints.insets = JBInsets.emptyInsets();
    constraints.fill = GridBagConstraints.HORIZONTAL;
    JComponent header = (JComponent) invoke(this, ReflectionHelper.args(headerKey), ReflectionHelper.method(8996765728464230271L, key));
    this.add(header, constraints);
    constraints.fill = GridBagConstraints.NONE;

    Icon onlyGlyphIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon successedIcon = AllIcons.General.SuccessLogin;
    JLabel iconComponent = new JLabel();
    if (onlyGlyphIcon != null) {
      constraints.gridy++;
      constraints.insets = JBUI.insetsBottom(24);
      iconComponent.setIcon(onlyGlyphIcon);
      this.add(iconComponent, constraints);
    }
    constraints.gridy++;
    constraints.insets = JBInsets.emptyInsets();

    // 标题文本
    String title = (String) invoke(consentRecord,
                                   ReflectionHelper.args((char) titleKeyHigh, titleKeyMid, (short) titleKeyLow,
                                                         read(ReflectionHelper.field(8996683618305231842L, key), this)),
                                   ReflectionHelper.method(8996569597562740438L, key));
    JLabel titleComponent = new JLabel(title);
    titleComponent.setFont(JBFont.h1());
    this.add(titleComponent, constraints);
    invoke(read(ReflectionHelper.field(8994944044069496542L, key), this), ReflectionHelper.args(listenerKey, (CardCallback) cardType -> {
      long lambdaKey = 131421924028380L;
      Icon icon = cardType == (CardType) read(ReflectionHelper.field(-1343432510065634561L, lambdaKey), null) ? successedIcon : onlyGlyphIcon;
      iconComponent.setIcon(icon);
      String text = cardType == (CardType) read(ReflectionHelper.field(-1343432510065634561L, lambdaKey), null)
                    ? IdeBundle.message(decrypt(219673320 + (char) -24775, 219673320 + (char) -14246, (int) lambdaKey),
                                        (String) read(ReflectionHelper.field(-1412847378862023844L, lambdaKey), this))
                    : title;
      titleComponent.setText(text);
    }), ReflectionHelper.method(9015705721602650853L, key));

    JComponent guestLazyPanel = (JComponent) invoke(this, ReflectionHelper.args(guestKey), ReflectionHelper.method(8996859320432583239L, key));
    JComponent confirmationLazyPanel = (JComponent) invoke(this, ReflectionHelper.args(confirmationKey), ReflectionHelper.method(8996804977489695542L, key));
    JComponent accessLazyPanel = (JComponent) invoke(this, ReflectionHelper.args(accessKey), ReflectionHelper.method(8997022750706878123L, key));

    CardLayout layout = new CardLayout();
    JPanel cardPanel = new JPanel(layout);
    cardPanel.setOpaque(false);
    cardPanel.add(((CardType) read(ReflectionHelper.field(9071756715369164404L, key), null)).name(), guestLazyPanel);
    cardPanel.add(((CardType) read(ReflectionHelper.field(9071659090378031681L, key), null)).name(), confirmationLazyPanel);
    cardPanel.add(decrypt(-240775590 - 3027, -240775590 - -2444, (int) key), accessLazyPanel);
    String shownCard = (String) invoke(consentRecord,
                                       ReflectionHelper.args(read(ReflectionHelper.field(8994944044069496542L, key), this), cardKey),
                                       ReflectionHelper.method(8996985390241930622L, key));
    layout.show(cardPanel, shownCard);

    if (consentRecord == (ConsentRecord) read(ReflectionHelper.field(9008087695710018302L, key), null)) {
      invoke(read(ReflectionHelper.field(8994944044069496542L, key), this), ReflectionHelper.args(new ClosePanelListener(this), attachKey),
             ReflectionHelper.method(9007228277151408260L, key));
    } else {
      CardSwitcher cardSwitcher = new CardSwitcher(this, layout, cardPanel);
      invoke(read(ReflectionHelper.field(8994944044069496542L, key), this), ReflectionHelper.args(cardSwitcher, attachKey),
             ReflectionHelper.method(9007228277151408260L, key));
      invoke(read(ReflectionHelper.field(8994944044069496542L, key), this), ReflectionHelper.args(listenerKey, cardSwitcher),
             ReflectionHelper.method(9015705721602650853L, key));
    }
    constraints.gridy++;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weighty = 1.0d;
    this.add(cardPanel, constraints);
  }

  private JComponent createHeader(long key) {
    long listenerKey = key ^ 0x54d0f183423eL;
    JBBox box = JBBox.createHorizontalBox();
    box.setMinimumSize(new Dimension(0, 75));
    box.setPreferredSize(new Dimension(0, 75));
    box.setOpaque(false);
    ActionLink link = new ActionLink(IdeBundle.message(decrypt(-1852150170 - 26577, 1852150170 + 8055, (int) key)), event -> {
      long lambdaKey = 45024539647022L;
      long checkKey = lambdaKey ^ 0x5a3fcbb23e9fL;
      long cancelKey = lambdaKey ^ 0x3e0cfc440131L;
      LoginPresenter presenter = (LoginPresenter) read(ReflectionHelper.field(2277461689216995113L, lambdaKey), this);
      boolean active = (Boolean) invoke(null, ReflectionHelper.args(checkKey, presenter), ReflectionHelper.method(2277374113255453512L, lambdaKey));
      if (!active) {
        return;
      }
      presenter = (LoginPresenter) read(ReflectionHelper.field(2277461689216995113L, lambdaKey), this);
      invoke(presenter, ReflectionHelper.args(cancelKey), ReflectionHelper.method(2275270658036125346L, lambdaKey));
    });
    link.setVisible(false);
    link.setBorder(JBUI.Borders.empty(12));
    link.setAlignmentX(0.0F);
    link.setAlignmentY(0.0F);
    invoke(read(ReflectionHelper.field(8702941035757249229L, key), this), ReflectionHelper.args(new LinkRevealer(this, link), listenerKey),
           ReflectionHelper.method(8724423921623540887L, key));
    box.add(link);
    return box;
  }

  private JComponent createGuestPanel(long key) {
    long buttonKey = key ^ 0xd166df5b132L;
    long statusKey = key ^ 0x7fd641b6c9d3L;
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1.0;
    constraints.insets = JBUI.insetsTop(22);
    if ((ConsentPanel) read(ReflectionHelper.field(-5256528563548674855L, key), this) != null) {
      panel.add((ConsentPanel) read(ReflectionHelper.field(-5256528563548674855L, key), this), constraints);
    } else {
      panel.add(Box.createVerticalStrut(40), constraints);
    }
    constraints.gridy++;
    constraints.insets = JBUI.insetsTop(26);
    JButton button = (JButton) invoke(null, ReflectionHelper.args(
      IdeBundle.message(decrypt(-1414245300 + -(char) -29956, 1414245300 + 30302, (int) key)),
      (ActionListener) event -> {
        long lambdaKey = 108167725172291L;
        long continueKey = lambdaKey ^ 0x9c58626dd4L;
        invoke(this, ReflectionHelper.args((char) (int) (continueKey >>> 48), (int) (continueKey << 16 >>> 32),
                                           (short) (int) (continueKey << 48 >>> 48)),
               ReflectionHelper.method(-4180350696609295843L, lambdaKey));
      }, buttonKey), ReflectionHelper.method(-5256423392668876202L, key));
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
    StatusPanel statusPanel = new StatusPanel((FeedbackTransport) read(ReflectionHelper.field(-5259850372703130357L, key), this), statusKey);
    statusPanel.setOpaque(false);
    panel.add(statusPanel, constraints);
    return panel;
  }

  void acceptAndContinue(char keyHigh, int keyMid, short keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long consentKey = key ^ 0x663c3435bf92L;
    int consentKeyHigh = (int) (consentKey >>> 48);
    int consentKeyMid = (int) (consentKey << 16 >>> 32);
    int consentKeyLow = (int) (consentKey << 48 >>> 48);
    if ((ConsentPanel) read(ReflectionHelper.field(-6328396691171394567L, key), this) != null) {
      invoke(read(ReflectionHelper.field(-6328396691171394567L, key), this),
             ReflectionHelper.args((char) consentKeyHigh, consentKeyMid, (short) consentKeyLow),
             ReflectionHelper.method(-6328660175828048059L, key));
    }
    ((Runnable) read(ReflectionHelper.field(-6328438881110923609L, key), this)).run();
  }

  private JComponent createConfirmationPanel(long key) {
    long buttonKey = key ^ 0x60c66a22ec1fL;
    long listenerKey = key ^ 0x7637cc7dd0d5L;
    JPanel confirmationPanel = new JPanel(new GridBagLayout());
    confirmationPanel.setOpaque(false);

    GridBag bag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.BOTH)
      .setDefaultWeightX(1.0)
      .setDefaultInsets(JBInsets.emptyInsets());

    final JEditorPane descriptionComponent = new JEditorPane();
    descriptionComponent.setEditable(false);
    descriptionComponent.setContentType(decrypt(-1402711140 - -16608, 1402711140 - 28709, (int) key));
    descriptionComponent.setOpaque(false);
    descriptionComponent.addHyperlinkListener(new HyperlinkHandler(this, descriptionComponent));
    descriptionComponent.setAlignmentX(CENTER_ALIGNMENT);
    final JBTextField codeComponent = new JBTextField();
    invoke(null, ReflectionHelper.args(codeComponent), ReflectionHelper.method(-1576115723873077331L, key));
    codeComponent.setAlignmentX(CENTER_ALIGNMENT);
    codeComponent.getEmptyText().setText(IdeBundle.message(decrypt(-1402711140 - -16607, -1402711140 - -12770, (int) key)));
    codeComponent.setOpaque(false);
    codeComponent.addKeyListener(new FieldKeyListener(this, codeComponent));
    codeComponent.getDocument().addDocumentListener(new ExpirableNotification(this, codeComponent));
    JButton submitButton = (JButton) invoke(null, ReflectionHelper.args(
      IdeBundle.message(decrypt(-1402711140 - -16606, -1402711140 - -(char) -24974, (int) key)),
      (ActionListener) event -> {
        long lambdaKey = 114964312059329L;
        invoke(this, ReflectionHelper.args(codeComponent, lambdaKey ^ 0x8574de8507eL), ReflectionHelper.method(7962287333239346040L, lambdaKey));
      }, buttonKey), ReflectionHelper.method(-1576256475796578437L, key));
    submitButton.setPreferredSize(new JBDimension(121, 38));
    submitButton.setMinimumSize(new JBDimension(121, 38));
    invoke(read(ReflectionHelper.field(-1572833635847524314L, key), this),
           ReflectionHelper.args(new FieldWatcher(this, descriptionComponent, codeComponent, submitButton), listenerKey),
           ReflectionHelper.method(-1443329248458426756L, key));
    invoke(read(ReflectionHelper.field(-1572833635847524314L, key), this),
           ReflectionHelper.args(new CodeFieldListener(this, codeComponent), listenerKey),
           ReflectionHelper.method(-1443329248458426756L, key));
    confirmationPanel.add(descriptionComponent, bag.nextLine().next().insets(20, 120, 0, 120));
    confirmationPanel.add(codeComponent, bag.nextLine().next().insets(22, 150, 0, 150));
    confirmationPanel.add(submitButton, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
    confirmationPanel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));

    return confirmationPanel;
  }

  private void saveText(JTextComponent component, long key) {
    long checkKey = key ^ 0x1214a7101f0eL;
    long errorKey = key ^ 0x17b298d33293L;
    long submitKey = key ^ 0x360480087569L;
    long serviceKey = key ^ 0xfd5d87ecfe0L;
    long refreshKey = key ^ 0x13c4e2d9fa86L;
    int refreshKeyHigh = (int) (refreshKey >>> 48);
    int refreshKeyMid = (int) (refreshKey << 16 >>> 32);
    int refreshKeyLow = (int) (refreshKey << 48 >>> 48);
    LoginPresenter presenter = (LoginPresenter) read(ReflectionHelper.field(4470494971123019448L, key), this);
    boolean active = (Boolean) invoke(null, ReflectionHelper.args(checkKey, presenter), ReflectionHelper.method(4470829352478626521L, key));
    if (!active) {
      invoke(null, ReflectionHelper.args(errorKey, component, IdeBundle.message(decrypt(2064876780 - 17552, 2064876780 - 31433, (int) key))),
             ReflectionHelper.method(4470400116042570221L, key));
      return;
    }
    presenter = (LoginPresenter) read(ReflectionHelper.field(4470494971123019448L, key), this);
    invoke(presenter, ReflectionHelper.args(component.getText().trim(), submitKey), ReflectionHelper.method(4470625246332376585L, key));
    Object service = invoke(null, ReflectionHelper.args(serviceKey), ReflectionHelper.method(4329725445345850650L, key));
    invoke(service, ReflectionHelper.args((char) refreshKeyHigh, refreshKeyMid, (short) refreshKeyLow),
           ReflectionHelper.method(4470570337424648876L, key));
  }

  private static void setClientProperties(long key, @Nls @Nullable JComponent component, @Nls @Nullable String id) {
    String property = decrypt(-473949120 - -22158, 473949120 - 2610, (int) key);
    String value = id != null ? decrypt(-473949120 - -22145, 473949120 - 17050, (int) key) : null;
    component.putClientProperty(property, value);
    component.putClientProperty(decrypt(-473949120 - -22144, -473949120 - 5751, (int) key), id);
  }

  private JComponent createFooter(long key) {
    long providerKey = key ^ 0x193b8791312aL;
    int providerKeyHigh = (int) (providerKey >>> 48);
    int providerKeyMid = (int) (providerKey << 16 >>> 32);
    int providerKeyLow = (int) (providerKey << 48 >>> 48);
    long listenerKey = key ^ 0x5024c38a92d9L;
    JPanel panelContent = new JPanel(new GridBagLayout());
    panelContent.setOpaque(false);

    GridBag layoutConstraints = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.NONE)
      .setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0)
      .setDefaultWeightY(0.0);

    JComponent acceptButton = (JComponent) invoke(this, ReflectionHelper.args((char) providerKeyHigh, providerKeyMid, (short) providerKeyLow),
                                                  ReflectionHelper.method(-6328057404874889774L, key));
    JLabel warningLabel = new JLabel(IdeBundle.message(decrypt(-1550558100 + -(char) -31245, 1550558100 + (char) -9767, (int) key)));
    warningLabel.setForeground((Color) read(ReflectionHelper.field(-6331505181359724191L, key), null));

    ActionLink detailsButton = new ActionLink(IdeBundle.message(decrypt(-1550558100 + -(char) -31244, 1550558100 + (char) -9344, (int) key)), event -> {
      long lambdaKey = 26433270791134L;
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      invoke(executor, ReflectionHelper.args((Runnable) () -> {
        try {
          long innerKey = 17513500358070L;
          long urlKey = innerKey ^ 0x18fab9948c9dL;
          try {
            Object[] urlArgs = ReflectionHelper.args(urlKey);
            Method urlMethod = ReflectionHelper.method(-5247639296801598724L, innerKey);
            String url;
            try {
              url = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(url);
          } catch (IOException e) {
            ((Logger) read(ReflectionHelper.field(-5328946386444578244L, innerKey), null))
              .error(decrypt(-1376235000 + -(char) -30268, -1376235000 + -(char) -20889, (int) innerKey), e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }), ReflectionHelper.method(4228096953583724876L, lambdaKey));
    });

    ActionLink decisionButton = new ActionLink(IdeBundle.message(decrypt(-1550558100 + -(char) -31251, -1550558100 - 24908, (int) key)),
                                               event -> BrowserUtil.browse(decrypt(-1765381830 - -19740, -1765381830 - -(char) -29176,
                                                                                   (int) 133039141604261L)));

    JLabel progressComponent = new JLabel(IdeBundle.message(decrypt(-1550558100 + -(char) -31250, 1550558100 + 24611, (int) key)),
                                          AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
    ActionLink resetComponent = new ActionLink(IdeBundle.message(decrypt(-1550558100 + -(char) -31249, -1550558100 - 29018, (int) key)), event -> {
      long lambdaKey = 82609599022350L;
      long checkKey = lambdaKey ^ 0x39eed7cd27bfL;
      long cancelKey = lambdaKey ^ 0x5ddde03b1811L;
      long serviceKey = lambdaKey ^ 0x242fa8a3f751L;
      long resetKey = lambdaKey ^ 0x3af167bda6c2L;
      long stateKey = lambdaKey ^ 0x1b46277f7087L;
      boolean active = (Boolean) invoke(null, ReflectionHelper.args(checkKey, read(ReflectionHelper.field(484287696704840176L, lambdaKey), this)),
                                        ReflectionHelper.method(484902639822039656L, lambdaKey));
      if (active) {
        invoke(read(ReflectionHelper.field(484287696704840176L, lambdaKey), this), ReflectionHelper.args(cancelKey),
               ReflectionHelper.method(484541945984328384L, lambdaKey));
      }
      Object service = invoke(null, ReflectionHelper.args(serviceKey), ReflectionHelper.method(335357232165293483L, lambdaKey));
      invoke(service, ReflectionHelper.args(resetKey), ReflectionHelper.method(546633128922471186L, lambdaKey));
      invoke(read(ReflectionHelper.field(484246398178385074L, lambdaKey), this), ReflectionHelper.args(true, null, stateKey),
             ReflectionHelper.method(535918853115387860L, lambdaKey));
    });
    JBBox notesComponent = JBBox.createHorizontalBox();
    notesComponent.add(progressComponent);
    notesComponent.add(Box.createHorizontalStrut(5));
    notesComponent.add(resetComponent);
    notesComponent.setVisible(false);

    invoke(read(ReflectionHelper.field(-6332049843746049494L, key), this), ReflectionHelper.args(new BoxVisibility(this, notesComponent), listenerKey),
           ReflectionHelper.method(-6200219044344007568L, key));
    JBBox detailsComponent = JBBox.createHorizontalBox();
    detailsComponent.add(warningLabel);
    detailsComponent.add(Box.createHorizontalStrut(5));
    detailsComponent.add(detailsButton);
    detailsComponent.setBorder(JBUI.Borders.empty());
    panelContent.add(Box.createHorizontalGlue(), layoutConstraints.nextLine().next());
    panelContent.add(acceptButton, layoutConstraints.next().insets(JBUI.insetsTop(32)));
    panelContent.add(Box.createHorizontalGlue(), layoutConstraints.next());
    panelContent.add(detailsComponent, layoutConstraints.nextLine().next().coverLine(3).insetTop(22));
    panelContent.add(notesComponent, layoutConstraints.nextLine().next().coverLine(3).insetTop(25));
    panelContent.add(Box.createVerticalGlue(), layoutConstraints.nextLine().next().coverLine(3).weighty(1.0));
    panelContent.add(decisionButton, layoutConstraints.nextLine().next().coverLine(3).insetBottom(16));

    return panelContent;
  }

  private static boolean checkCondition(long key, BaseItem state) {
    long checkKey = key ^ 0x7b8400690abL;
    if (state == null) {
      return false;
    }
    boolean enabled = (Boolean) invoke(state, ReflectionHelper.args(checkKey), ReflectionHelper.method(2428424213405859849L, key));
    return !enabled;
  }

  @NotNull
  private JComponent createProviderPanel(char keyHigh, int keyMid, short keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long buttonKey = key ^ 0x5feee2449f39L;
    long listenerKey = key ^ 0x41079a62fb61L;
    JPanel container = new JPanel(new GridBagLayout());
    container.setOpaque(false);
    container.setBorder(JBUI.Borders.empty());

    GridBag layoutConstraints = new GridBag()
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
      .setDefaultPaddingX(0)
      .setDefaultInsets(JBUI.emptyInsets());

    JButton loginButton = (JButton) invoke(null, ReflectionHelper.args(
      IdeBundle.message(decrypt(604232700 - (char) -2906, 604101630 + (char) -10072, (int) key)),
      (ActionListener) event -> {
        long lambdaKey = 117744167416169L;
        invoke(this, ReflectionHelper.args(null, event, lambdaKey ^ 0x3e5f13a2c806L), ReflectionHelper.method(-948227062845745960L, lambdaKey));
      }, buttonKey), ReflectionHelper.method(-7420177096286524323L, key));

    loginButton.setPreferredSize(new JBDimension(230, 38));
    loginButton.setMinimumSize(new JBDimension(230, 38));
    container.add(loginButton, layoutConstraints.nextLine().next());
    invoke(this, ReflectionHelper.args((Consumer<List>) list -> {
      long lambdaKey = 3275015488680L;
      long separatorKey = lambdaKey ^ 0x26e9022ca36cL;
      long boxKey = lambdaKey ^ 0x2bb342014a9aL;
      boolean empty = (Boolean) invoke(list, ReflectionHelper.noArgs(), ReflectionHelper.method(-8859530279509125233L, lambdaKey));
      if (!empty) {
        JComponent separator = (JComponent) invoke(null, ReflectionHelper.args(separatorKey), ReflectionHelper.method(-8710106905814409125L, lambdaKey));
        container.add(separator, layoutConstraints.nextLine().next().insets(5, 0, 5, 0));
        JBBox horizontalBox = (JBBox) invoke(null, ReflectionHelper.args(boxKey), ReflectionHelper.method(-8710063160234455352L, lambdaKey));
        list.forEach((Consumer<Pair>) item -> {
          long itemKey = 129217481964494L;
          long iconButtonKey = itemKey ^ 0x6c9f2e74fd52L;
          if (horizontalBox.getComponentCount() > 0) {
            horizontalBox.add(Box.createHorizontalGlue());
          }
          JComponent iconComponent = (JComponent) invoke(this, ReflectionHelper.args((Entry) item.first, iconButtonKey, (Image) item.second),
                                                         ReflectionHelper.method(8678664339083077498L, itemKey));
          horizontalBox.add(iconComponent);
        });
        container.add(horizontalBox, layoutConstraints.nextLine().next());
        this.revalidate();
      }
    }, listenerKey), ReflectionHelper.method(-7420006490123002929L, key));
    return container;
  }

  @NotNull
  private static JBBox createHorizontalBox(long key) {
    return new ButtonBox(0);
  }

  private JComponent createIconButton(Entry entry, long key, Image iconImg) {
    long nameKey = key ^ 0x6b4888bffe69L;
    int nameKeyHigh = (int) (nameKey >>> 48);
    int nameKeyMid = (int) (nameKey << 16 >>> 32);
    int nameKeyLow = (int) (nameKey << 48 >>> 48);
    JButton buttonComponent = new IconButton(this);
    AccessibleContext accessibleContext = buttonComponent.getAccessibleContext();
    String name = (String) invoke(entry, ReflectionHelper.args((char) nameKeyHigh, nameKeyMid, (short) nameKeyLow),
                                  ReflectionHelper.method(-8823911134741882860L, key));
    accessibleContext.setAccessibleName(name);
    Icon iconComponent = iconImg != null ? new ImageIcon(iconImg) : AllIcons.General.NotificationWarning;
    buttonComponent.setIcon(iconComponent);
    buttonComponent.setOpaque(false);
    buttonComponent.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    buttonComponent.setContentAreaFilled(false);
    buttonComponent.addActionListener(event -> {
      long lambdaKey = 122278745838938L;
      invoke(this, ReflectionHelper.args(entry, event, lambdaKey ^ 0x3a7f5dd2ac35L), ReflectionHelper.method(-7573862002840653589L, lambdaKey));
    });
    Dimension size = buttonComponent.getPreferredSize();
    size.width = 30;
    buttonComponent.setPreferredSize(size);
    return buttonComponent;
  }

  private void runAsync(Consumer consumer, long key) {
    long requestKey = key ^ 0x7153ebea83b7L;
    Object request = invoke(read(ReflectionHelper.field(7091852246069098593L, key), this), ReflectionHelper.args(requestKey),
                            ReflectionHelper.method(7088998343329350411L, key));
    Object timed = invoke(request, ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS), ReflectionHelper.method(7089180456195413899L, key));
    Object recovered = invoke(timed, ReflectionHelper.args((Function<Throwable, List>) error -> {
      long lambdaKey = 22265878775259L;
      return (List) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-8901218947214951427L, lambdaKey));
    }), ReflectionHelper.method(7089145879315841615L, key));
    Object withIcons = invoke(recovered, ReflectionHelper.args(
      (Function<List, List>) list -> ContainerUtil.map(list, entry -> withIcon((Entry) entry)),
      AppExecutorUtil.getAppExecutorService()), ReflectionHelper.method(7088789789987606816L, key));
    invoke(withIcons, ReflectionHelper.args(consumer, EdtExecutorService.getInstance()), ReflectionHelper.method(7164533747469620038L, key));
  }

  private static Image loadIcon(char keyHigh, Entry entry, int keyMid, short keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long darkKey = key ^ 0x49ed7dcaeca9L;
    int darkKeyHigh = (int) (darkKey >>> 48);
    int darkKeyMid = (int) (darkKey << 16 >>> 32);
    int darkKeyLow = (int) (darkKey << 48 >>> 48);
    long lightKey = key ^ 0x53ef8ad04fdfL;
    int lightKeyHigh = (int) (lightKey >>> 48);
    int lightKeyMid = (int) (lightKey << 16 >>> 32);
    int lightKeyLow = (int) (lightKey << 48 >>> 48);
    boolean underDarcula = UIUtil.isUnderDarcula();
    String url;
    if (underDarcula) {
      url = (String) invoke(entry, ReflectionHelper.args((char) darkKeyHigh, darkKeyMid, (short) darkKeyLow),
                            ReflectionHelper.method(-2594037337841052646L, key));
    } else {
      url = (String) invoke(entry, ReflectionHelper.args((char) lightKeyHigh, lightKeyMid, (short) lightKeyLow),
                            ReflectionHelper.method(-2593805648051991324L, key));
    }
    try {
      if (url.equals(decrypt(749196120 + (char) -12406, -749196120 + -(char) -20880, (int) key))) {
        String svg = decrypt(749196120 + (char) -12405, 749196120 + (char) -16930, (int) key);
        return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      return SVGLoader.load(new URL(url), 1.0F);
    } catch (IOException e) {
      ((Logger) read(ReflectionHelper.field(-2546075109991253859L, key), null))
        .warn(decrypt(749196120 + (char) -12408, -749196120 + -(char) -2115, (int) key) + url, e);
    } catch (Exception e) {
      ((Logger) read(ReflectionHelper.field(-2546075109991253859L, key), null))
        .error(decrypt(749196120 + (char) -12407, 749327190 - (char) -9060, (int) key), e);
    }
    return null;
  }

  private void handleAction(Entry entry, ActionEvent event, long key) {
    long selectKey = key ^ 0x7c9534797f7dL;
    int selectKeyHigh = (int) (selectKey >>> 48);
    int selectKeyMid = (int) (selectKey << 16 >>> 32);
    int selectKeyLow = (int) (selectKey << 48 >>> 48);
    long idKey = key ^ 0x6569e81a792eL;
    long loggerKey = key ^ 0x3a44c38acb30L;
    long eventKey = key ^ 0x4d15f75eaec5L;
    int eventKeyHigh = (int) (eventKey >>> 48);
    int eventKeyMid = (int) (eventKey << 16 >>> 32);
    int eventKeyLow = (int) (eventKey << 48 >>> 48);
    invoke(read(ReflectionHelper.field(4240558942218248403L, key), this),
           ReflectionHelper.args((char) selectKeyHigh, selectKeyMid, (short) selectKeyLow, entry),
           ReflectionHelper.method(4321649750741106793L, key));
    String providerId;
    if (entry == null) {
      providerId = decrypt(1625792280 - 23162, -1625792280 - -26614, (int) key);
    } else {
      providerId = (String) invoke(entry, ReflectionHelper.args(idKey), ReflectionHelper.method(4210754844741724005L, key));
    }
    Object eventLogger = invoke(null, ReflectionHelper.args(loggerKey), ReflectionHelper.method(4091084628624617930L, key));
    invoke(eventLogger, ReflectionHelper.args((char) eventKeyHigh, eventKeyMid,
                                              read(ReflectionHelper.field(4240442138664093926L, key), null),
                                              read(ReflectionHelper.field(4240699504709971760L, key), null),
                                              (short) eventKeyLow, providerId, FusInputEvent.from(event)),
           ReflectionHelper.method(4321284274253766819L, key));
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decrypt(-2079425550 - 8638, -2079425550 - 23467, (int) key)));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  private void showTooltip(@NotNull @Nls long key, @NotNull @Nls String displayMessage, @NotNull JComponent component) {
    JPanel contentPanel = new JPanel();
    contentPanel.add(new JLabel(displayMessage));
    contentPanel.setBackground(JBColor.background());
    contentPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));
    Popup popup = (Popup) invoke(null, ReflectionHelper.args(component, contentPanel), ReflectionHelper.method(-3313085836871665290L, key));
    popup.show();
    new Alarm(this).addRequest(() -> popup.hide(), 3000);
  }

  private static Popup createPopup(JComponent component, JComponent content) {
    Dimension preferredSize = content.getPreferredSize();
    int width = component.getSize().width / 2 - preferredSize.width / 2;
    int height = -preferredSize.height - 5;
    Point point = new Point(width, height);
    SwingUtilities.convertPointToScreen(point, component);
    return PopupFactory.getSharedInstance().getPopup(component, content, point.x, point.y);
  }

  private static Pair withIcon(Entry entry) {
    long key = 38196566704008L;
    long iconKey = key ^ 0x6c037862e09fL;
    Image image = (Image) invoke(null, ReflectionHelper.args((char) (int) (iconKey >>> 48), entry, (int) (iconKey << 16 >>> 32),
                                                             (short) (int) (iconKey << 48 >>> 48)),
                                 ReflectionHelper.method(4338681447166057381L, key));
    return new Pair(entry, image);
  }

  // Calls a method resolved by key; whatever the call throws is rethrown unchanged.
  private static Object invoke(Object target, Object[] args, Method method) {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static Object read(Field field, Object target) {
    try {
      return field.get(target);
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  // Unmasks an entry of the string table on first use and caches it.
  private static String decrypt(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x7de5) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 24; break;
        case 1: shift = 246; break;
        case 2: shift = 73; break;
        case 3: shift = 68; break;
        case 4: shift = 180; break;
        case 5: shift = 242; break;
        case 6: shift = 105; break;
        case 7: shift = 241; break;
        case 8: shift = 197; break;
        case 9: shift = 97; break;
        case 10: shift = 163; break;
        case 11: shift = 222; break;
        case 12: shift = 151; break;
        case 13: shift = 255; break;
        case 14: shift = 33; break;
        case 15: shift = 123; break;
        case 16: shift = 50; break;
        case 17: shift = 92; break;
        case 18: shift = 192; break;
        case 19: shift = 236; break;
        case 20: shift = 119; break;
        case 21: shift = 3; break;
        case 22: shift = 14; break;
        case 23: shift = 58; break;
        case 24: shift = 49; break;
        case 25: shift = 167; break;
        case 26: shift = 60; break;
        case 27: shift = 109; break;
        case 28: shift = 220; break;
        case 29: shift = 182; break;
        case 30: shift = 214; break;
        case 31: shift = 83; break;
        case 32: shift = 106; break;
        case 33: shift = 94; break;
        case 34: shift = 2; break;
        case 35: shift = 190; break;
        case 36: shift = 211; break;
        case 37: shift = 235; break;
        case 38: shift = 46; break;
        case 39: shift = 193; break;
        case 40: shift = 32; break;
        case 41: shift = 107; break;
        case 42: shift = 19; break;
        case 43: shift = 149; break;
        case 44: shift = 138; break;
        case 45: shift = 13; break;
        case 46: shift = 30; break;
        case 47: shift = 85; break;
        case 48: shift = 90; break;
        case 49: shift = 17; break;
        case 50: shift = 25; break;
        case 51: shift = 150; break;
        case 52: shift = 223; break;
        case 53: shift = 12; break;
        case 54: shift = 44; break;
        case 55: shift = 240; break;
        case 56: shift = 137; break;
        case 57: shift = 122; break;
        case 58: shift = 171; break;
        case 59: shift = 121; break;
        case 60: shift = 152; break;
        case 61: shift = 84; break;
        case 62: shift = 247; break;
        case 63: shift = 27; break;
        case 64: shift = 77; break;
        case 65: shift = 221; break;
        case 66: shift = 18; break;
        case 67: shift = 187; break;
        case 68: shift = 231; break;
        case 69: shift = 174; break;
        case 70: shift = 93; break;
        case 71: shift = 95; break;
        case 72: shift = 76; break;
        case 73: shift = 113; break;
        case 74: shift = 196; break;
        case 75: shift = 102; break;
        case 76: shift = 181; break;
        case 77: shift = 126; break;
        case 78: shift = 96; break;
        case 79: shift = 47; break;
        case 80: shift = 217; break;
        case 81: shift = 228; break;
        case 82: shift = 188; break;
        case 83: shift = 6; break;
        case 84: shift = 139; break;
        case 85: shift = 34; break;
        case 86: shift = 86; break;
        case 87: shift = 130; break;
        case 88: shift = 189; break;
        case 89: shift = 70; break;
        case 90: shift = 128; break;
        case 91: shift = 203; break;
        case 92: shift = 9; break;
        case 93: shift = 26; break;
        case 94: shift = 40; break;
        case 95: shift = 37; break;
        case 96: shift = 5; break;
        case 97: shift = 248; break;
        case 98: shift = 45; break;
        case 99: shift = 156; break;
        case 100: shift = 116; break;
        case 101: shift = 177; break;
        case 102: shift = 148; break;
        case 103: shift = 175; break;
        case 104: shift = 184; break;
        case 105: shift = 183; break;
        case 106: shift = 72; break;
        case 107: shift = 207; break;
        case 108: shift = 134; break;
        case 109: shift = 71; break;
        case 110: shift = 142; break;
        case 111: shift = 145; break;
        case 112: shift = 131; break;
        case 113: shift = 42; break;
        case 114: shift = 66; break;
        case 115: shift = 179; break;
        case 116: shift = 162; break;
        case 117: shift = 91; break;
        case 118: shift = 4; break;
        case 119: shift = 16; break;
        case 120: shift = 234; break;
        case 121: shift = 202; break;
        case 122: shift = 36; break;
        case 123: shift = 157; break;
        case 124: shift = 232; break;
        case 125: shift = 154; break;
        case 126: shift = 230; break;
        case 127: shift = 29; break;
        case 128: shift = 39; break;
        case 129: shift = 20; break;
        case 130: shift = 75; break;
        case 131: shift = 28; break;
        case 132: shift = 146; break;
        case 133: shift = 206; break;
        case 134: shift = 38; break;
        case 135: shift = 153; break;
        case 136: shift = 41; break;
        case 137: shift = 227; break;
        case 138: shift = 141; break;
        case 139: shift = 226; break;
        case 140: shift = 127; break;
        case 141: shift = 132; break;
        case 142: shift = 159; break;
        case 143: shift = 67; break;
        case 144: shift = 135; break;
        case 145: shift = 43; break;
        case 146: shift = 239; break;
        case 147: shift = 147; break;
        case 148: shift = 118; break;
        case 149: shift = 186; break;
        case 150: shift = 225; break;
        case 151: shift = 79; break;
        case 152: shift = 178; break;
        case 153: shift = 219; break;
        case 154: shift = 218; break;
        case 155: shift = 199; break;
        case 156: shift = 99; break;
        case 157: shift = 209; break;
        case 158: shift = 10; break;
        case 159: shift = 244; break;
        case 160: shift = 103; break;
        case 161: shift = 249; break;
        case 162: shift = 22; break;
        case 163: shift = 110; break;
        case 164: shift = 229; break;
        case 165: shift = 164; break;
        case 166: shift = 215; break;
        case 167: shift = 252; break;
        case 168: shift = 1; break;
        case 169: shift = 155; break;
        case 170: shift = 233; break;
        case 171: shift = 65; break;
        case 172: shift = 200; break;
        case 173: shift = 160; break;
        case 174: shift = 82; break;
        case 175: shift = 51; break;
        case 176: shift = 133; break;
        case 177: shift = 194; break;
        case 178: shift = 69; break;
        case 179: shift = 168; break;
        case 180: shift = 143; break;
        case 181: shift = 195; break;
        case 182: shift = 161; break;
        case 183: shift = 185; break;
        case 184: shift = 213; break;
        case 185: shift = 212; break;
        case 186: shift = 112; break;
        case 187: shift = 111; break;
        case 188: shift = 158; break;
        case 189: shift = 125; break;
        case 190: shift = 170; break;
        case 191: shift = 74; break;
        case 192: shift = 35; break;
        case 193: shift = 191; break;
        case 194: shift = 208; break;
        case 195: shift = 101; break;
        case 196: shift = 144; break;
        case 197: shift = 129; break;
        case 198: shift = 250; break;
        case 199: shift = 64; break;
        case 200: shift = 21; break;
        case 201: shift = 80; break;
        case 202: shift = 254; break;
        case 203: shift = 245; break;
        case 204: shift = 243; break;
        case 205: shift = 216; break;
        case 206: shift = 56; break;
        case 207: shift = 166; break;
        case 208: shift = 57; break;
        case 209: shift = 11; break;
        case 210: shift = 172; break;
        case 211: shift = 52; break;
        case 212: shift = 117; break;
        case 213: shift = 100; break;
        case 214: shift = 205; break;
        case 215: shift = 61; break;
        case 216: shift = 201; break;
        case 217: shift = 224; break;
        case 218: shift = 204; break;
        case 219: shift = 176; break;
        case 220: shift = 115; break;
        case 221: shift = 237; break;
        case 222: shift = 104; break;
        case 223: shift = 169; break;
        case 224: shift = 114; break;
        case 225: shift = 23; break;
        case 226: shift = 53; break;
        case 227: shift = 0; break;
        case 228: shift = 8; break;
        case 229: shift = 87; break;
        case 230: shift = 120; break;
        case 231: shift = 136; break;
        case 232: shift = 89; break;
        case 233: shift = 78; break;
        case 234: shift = 251; break;
        case 235: shift = 238; break;
        case 236: shift = 31; break;
        case 237: shift = 108; break;
        case 238: shift = 198; break;
        case 239: shift = 88; break;
        case 240: shift = 62; break;
        case 241: shift = 48; break;
        case 242: shift = 165; break;
        case 243: shift = 210; break;
        case 244: shift = 124; break;
        case 245: shift = 98; break;
        case 246: shift = 253; break;
        case 247: shift = 140; break;
        case 248: shift = 59; break;
        case 249: shift = 7; break;
        case 250: shift = 54; break;
        case 251: shift = 55; break;
        case 252: shift = 173; break;
        case 253: shift = 15; break;
        case 254: shift = 81; break;
        default: shift = 63; break;
      }
      int mask = seed ^ key;
      int evenMask = (mask & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mask & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
