package com.intellij.ide.collab.session;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.guest.ConnectionFuture;
import com.intellij.ide.guest.about.ProviderFooter;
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
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.beans.describe.ConfigEntry;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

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
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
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
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;
  private final ActionContext handler;
  private final ExecutorService executor = AppExecutorUtil.getAppExecutorService();
  private RemoteProperty session;
  private SessionWrapper model;
  private final String title;
  private final Runnable callback;
  @Nullable
  private final ConsentModel consent;
  private static final String[] strings;
  private static final String[] cache;

  // Decrypts the packed string table; every segment is prefixed by its length.
  static {
    String[] decoded = new String[38];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char segmentLength = '\r';
    int position = -1;
    int partKey = 74;
    boolean lastPart = false;
    while (true) {
      position++;
      String segment = data.substring(position, position + segmentLength);
      char[] chars = segment.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 99;
            break;
          case 1:
            mask = 29;
            break;
          case 2:
            mask = 122;
            break;
          case 3:
            mask = 92;
            break;
          case 4:
            mask = 116;
            break;
          case 5:
            mask = 29;
            break;
          default:
            mask = 58;
            break;
        }
        chars[index] = (char) (chars[index] ^ (partKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      segmentLength = '\u0006';
      position = -1;
      partKey = 125;
      lastPart = true;
    }
    strings = decoded;
    cache = new String[38];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull ActionContext handler,
                      @NotNull long key,
                      @NotNull Runnable callback,
                      @NotNull @NlsSafe DialogContext context,
                      @NotNull @NlsSafe String title) {
    super();
    try {
      long consentKey = key ^ 0x4da85ba25076L;
      long modelKey = key ^ 0x337939e757efL;
      int modelKeyHigh = (int) (modelKey >>> 32);
      int modelKeyMid = (int) (modelKey << 32 >>> 48);
      int modelKeyLow = (int) (modelKey << 48 >>> 48);
      long listenerKey = key ^ 0x7603f4dd0e49L;
      long layoutKey = key ^ 0x6215717cf084L;
      int layoutKeyHigh = (int) (layoutKey >>> 32);
      int layoutKeyMid = (int) (layoutKey << 32 >>> 48);
      int layoutKeyLow = (int) (layoutKey << 48 >>> 48);
      this.title = title;
      this.handler = handler;
      this.callback = callback;
      Consent consent;
      if (context == (DialogContext) ReflectionHelper.field(5991153789675070238L, key).get(null)) {
        consent = null;
      } else {
        consent = (Consent) invoke(ReflectionHelper.method(5981962633525601182L, key), null,
                                   ReflectionHelper.args(consentKey));
      }
      this.consent = consent != null ? new ConsentModel(modelKeyHigh, (char) modelKeyMid, consent, (short) modelKeyLow) : null;
      Object listenerOwner = ReflectionHelper.field(5990380182267506899L, key).get(this);
      invoke(ReflectionHelper.method(5803913351999738221L, key), listenerOwner,
             ReflectionHelper.args(listenerKey, new SessionListener(this)));
      invoke(ReflectionHelper.method(5997437440100822595L, key), this,
             ReflectionHelper.args(context, layoutKeyHigh, (char) layoutKeyMid, (short) layoutKeyLow));
      setBackground(JBColor.background());
      invoke(ReflectionHelper.method(5803913351999738221L, key), handler,
             ReflectionHelper.args(listenerKey, new SessionListener2(this)));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 74509384602328L;
      long checkKey = key ^ 0x15b61c8aca63L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long stopKey = key ^ 0x1341110f2d4cL;
      long disconnectKey = key ^ 0x1341110f2d4cL;
      Object timer = ReflectionHelper.field(-3390929006308753826L, key).get(this);
      invoke(ReflectionHelper.method(-3393424320793161831L, key), timer, ReflectionHelper.noArgs());
      boolean valid = (Boolean) invoke(ReflectionHelper.method(-3390516342145531820L, key), null,
                                       ReflectionHelper.args(checkKeyHigh, (char) checkKeyMid,
                                                             ReflectionHelper.field(-3390309759335856156L, key).get(this),
                                                             (short) checkKeyLow));
      if (valid) {
        Object checked = ReflectionHelper.field(-3390309759335856156L, key).get(this);
        invoke(ReflectionHelper.method(-3390088427229867166L, key), checked, ReflectionHelper.args(stopKey));
      }
      RemoteProperty current = (RemoteProperty) ReflectionHelper.field(-3390588819142826237L, key).get(this);
      valid = (Boolean) invoke(ReflectionHelper.method(-3390516342145531820L, key), null,
                               ReflectionHelper.args(checkKeyHigh, (char) checkKeyMid, current, (short) checkKeyLow));
      if (!valid) {
        return;
      }
      current = (RemoteProperty) ReflectionHelper.field(-3390588819142826237L, key).get(this);
      invoke(ReflectionHelper.method(-3393237899033793677L, key), current, ReflectionHelper.args(disconnectKey));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void buildLayout(DialogContext context, int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long headerKey = key ^ 0x42b0076d76beL;
      int headerKeyHigh = (int) (headerKey >>> 32);
      int headerKeyMid = (int) (headerKey << 32 >>> 48);
      int headerKeyLow = (int) (headerKey << 48 >>> 48);
      long subtitleKey = key ^ 0x45974cd85a1aL;
      long pageListenerKey = key ^ 0x3057a0f3b2e3L;
      long linksKey = key ^ 0x1a8d1670af7fL;
      long captchaKey = key ^ 0x63e9244ef5f0L;
      long smsKey = key ^ 0x5e4beacb3eccL;
      int smsKeyHigh = (int) (smsKey >>> 32);
      int smsKeyMid = (int) (smsKey << 32 >>> 48);
      int smsKeyLow = (int) (smsKey << 48 >>> 48);
      long cardKey = key ^ 0x1661e0412afL;
      long stepListenerKey = key ^ 0x141685a1fecdL;
      this.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = 0;
      gbc.anchor = 10;
      gbc.weightx = 1.0;
      gbc.insets = JBInsets.emptyInsets();
      gbc.fill = 2;
      JComponent header = (JComponent) invoke(ReflectionHelper.method(-6655263582516479205L, key), this,
                                              ReflectionHelper.args(headerKeyHigh, (char) headerKeyMid, (short) headerKeyLow));
      this.add(header, gbc);
      gbc.fill = 0;
      Icon loggedIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon loggedInIcon = AllIcons.General.SuccessLogin;
      JLabel iconLabel = new JLabel();
      if (loggedIcon != null) {
        ++gbc.gridy;
        gbc.insets = JBUI.insetsBottom(24);
        iconLabel.setIcon(loggedIcon);
        this.add(iconLabel, gbc);
      }
      ++gbc.gridy;
      gbc.insets = JBInsets.emptyInsets();
      String subtitle = (String) invoke(ReflectionHelper.method(-6655447143519971028L, key), context,
                                        ReflectionHelper.args(subtitleKey, ReflectionHelper.field(-6655310570471427814L, key).get(this)));
      JLabel titleLabel = new JLabel(subtitle);
      titleLabel.setFont(JBFont.h1());
      this.add(titleLabel, gbc);
      Object pageSource = ReflectionHelper.field(-6654498234454196137L, key).get(this);
      invoke(ReflectionHelper.method(-6846620744413045275L, key), pageSource, ReflectionHelper.args((PageChangeListener) state -> {
        try {
          long lambdaKey = 25965047577210L;
          iconLabel.setIcon(state == (ConsentPage) ReflectionHelper.field(-289835370266966194L, lambdaKey).get(null)
                            ? loggedInIcon : loggedIcon);
          titleLabel.setText(state == (ConsentPage) ReflectionHelper.field(-289835370266966194L, lambdaKey).get(null)
                             ? IdeBundle.message(decode(-1970244240 - 27444, 1970244240 + 23902, (int) lambdaKey),
                                                 new Object[]{(String) ReflectionHelper.field(-552037858117047569L, lambdaKey).get(this)})
                             : subtitle);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, pageListenerKey));
      JComponent linksBox = (JComponent) invoke(ReflectionHelper.method(-6655628770461947368L, key), this,
                                                ReflectionHelper.args(linksKey));
      JComponent captchaBox = (JComponent) invoke(ReflectionHelper.method(-6655738978256905487L, key), this,
                                                  ReflectionHelper.args(captchaKey));
      JComponent smsBox = (JComponent) invoke(ReflectionHelper.method(-6655511002763673443L, key), this,
                                              ReflectionHelper.args(smsKeyHigh, (char) smsKeyMid, (short) smsKeyLow));
      CardLayout cardLayout = new CardLayout();
      JPanel cards = new JPanel(cardLayout);
      cards.setOpaque(false);
      cards.add(((ConsentPage) ReflectionHelper.field(-6913231168974688412L, key).get(null)).name(), linksBox);
      cards.add(((ConsentPage) ReflectionHelper.field(-6913273410120540997L, key).get(null)).name(), captchaBox);
      cards.add(decode(-1880592360 - 7751, 1880592360 + 19569, (int) key), smsBox);
      String currentCard = (String) invoke(ReflectionHelper.method(-6655571963173249228L, key), context,
                                           ReflectionHelper.args(cardKey, ReflectionHelper.field(-6654498234454196137L, key).get(this)));
      cardLayout.show(cards, currentCard);
      if (context == (DialogContext) ReflectionHelper.field(-6664818209185682202L, key).get(null)) {
        Object stepSource = ReflectionHelper.field(-6654498234454196137L, key).get(this);
        invoke(ReflectionHelper.method(-6913088770117230103L, key), stepSource,
               ReflectionHelper.args(stepListenerKey, new StepListener(this)));
      }
      else {
        StepSwitcher switcher = new StepSwitcher(this, cardLayout, cards);
        Object stepSource = ReflectionHelper.field(-6654498234454196137L, key).get(this);
        invoke(ReflectionHelper.method(-6913088770117230103L, key), stepSource,
               ReflectionHelper.args(stepListenerKey, switcher));
        Object switchSource = ReflectionHelper.field(-6654498234454196137L, key).get(this);
        invoke(ReflectionHelper.method(-6846620744413045275L, key), switchSource,
               ReflectionHelper.args(switcher, pageListenerKey));
      }
      ++gbc.gridy;
      gbc.fill = 1;
      gbc.weighty = 1.0;
      this.add(cards, gbc);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createLinkBox(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long listenerKey = key ^ 0x56a682cc8873L;
      Box linkBox = Box.createHorizontalBox();
      linkBox.setMinimumSize(new Dimension(0, 75));
      linkBox.setPreferredSize(new Dimension(0, 75));
      linkBox.setOpaque(false);
      ActionLink backLink = new ActionLink(IdeBundle.message(decode(-2004584580 - -(char) -20494, 2004584580 - (char) -24108, (int) key), new Object[0]), e -> {
        try {
          long lambdaKey = 126974933841187L;
          long checkKey = lambdaKey ^ 0x2509aa3fad98L;
          int checkKeyHigh = (int) (checkKey >>> 32);
          int checkKeyMid = (int) (checkKey << 32 >>> 48);
          int checkKeyLow = (int) (checkKey << 48 >>> 48);
          long commandKey = lambdaKey ^ 0x23fea7ba4ab7L;
          RemoteProperty session = (RemoteProperty) ReflectionHelper.field(-5257664693008219912L, lambdaKey).get(this);
          boolean valid = (Boolean) invoke(ReflectionHelper.method(-5257592036609546321L, lambdaKey), null,
                                           ReflectionHelper.args(checkKeyHigh, (char) checkKeyMid, session, (short) checkKeyLow));
          if (!valid) {
            return;
          }
          session = (RemoteProperty) ReflectionHelper.field(-5257664693008219912L, lambdaKey).get(this);
          invoke(ReflectionHelper.method(-5254578557513380728L, lambdaKey), session, ReflectionHelper.args(commandKey));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      backLink.setVisible(false);
      backLink.setBorder(JBUI.Borders.empty(12));
      backLink.setAlignmentX(0.0F);
      backLink.setAlignmentY(0.0F);
      Object listenerOwner = ReflectionHelper.field(-3091655530384869655L, key).get(this);
      invoke(ReflectionHelper.method(-2976451832596474025L, key), listenerOwner,
             ReflectionHelper.args(listenerKey, new LinkListener(this, backLink)));
      linkBox.add(backLink);
      return linkBox;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x9c79f0b2f3aL;
      long footerKey = key ^ 0x6408b0144abfL;
      JPanel buttonPanel = new JPanel(new GridBagLayout());
      buttonPanel.setOpaque(false);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = 0;
      gbc.anchor = 10;
      gbc.weightx = 1.0;
      gbc.insets = JBUI.insetsTop(22);
      if ((ConsentModel) ReflectionHelper.field(6219880629255097464L, key).get(this) == null) {
        buttonPanel.add(Box.createVerticalStrut(40), gbc);
      }
      else {
        buttonPanel.add((ConsentModel) ReflectionHelper.field(6219880629255097464L, key).get(this), gbc);
      }
      ++gbc.gridy;
      gbc.insets = JBUI.insetsTop(26);
      JButton okButton = (JButton) invoke(ReflectionHelper.method(6219777529090179812L, key), null,
                                          ReflectionHelper.args(IdeBundle.message(decode(-1415162790 - -20425, -1415162790 - -31717, (int) key), new Object[0]),
                                                                buttonKey, (ActionListener) e -> {
                                                                  try {
                                                                    long lambdaKey = 72385974361654L;
                                                                    invoke(ReflectionHelper.method(-2592788653808381838L, lambdaKey), this,
                                                                           ReflectionHelper.args(lambdaKey ^ 0x3d260e5b9af9L));
                                                                  }
                                                                  catch (Throwable t) {
                                                                    throw rethrow(t);
                                                                  }
                                                                }));
      okButton.setPreferredSize(new JBDimension(121, 38));
      okButton.setMinimumSize(new JBDimension(121, 38));
      buttonPanel.add(okButton, gbc);
      ++gbc.gridy;
      gbc.weighty = 1.0;
      gbc.insets = JBInsets.emptyInsets();
      buttonPanel.add(Box.createGlue(), gbc);
      ++gbc.gridy;
      gbc.weighty = 0.0;
      gbc.anchor = 17;
      gbc.insets = JBUI.insets(0, 20, 20, 0);
      ProviderFooter footer = new ProviderFooter((ActionContext) ReflectionHelper.field(6221189578127717799L, key).get(this), footerKey);
      footer.setOpaque(false);
      buttonPanel.add(footer, gbc);
      return buttonPanel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void complete(long key) {
    try {
      long acceptKey = key ^ 0xc45aec4dd61L;
      if ((ConsentModel) ReflectionHelper.field(5107414921866271944L, key).get(this) != null) {
        Object consentModel = ReflectionHelper.field(5107414921866271944L, key).get(this);
        invoke(ReflectionHelper.method(5107093401011099887L, key), consentModel, ReflectionHelper.args(acceptKey));
      }
      ((Runnable) ReflectionHelper.field(5107342232766427884L, key).get(this)).run();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createInputPanel(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x3465518ee406L;
      long listenerKey = key ^ 0x4a5d6f6ac001L;
      JPanel inputPanel = new JPanel(new GridBagLayout());
      inputPanel.setOpaque(false);
      GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0).setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane messageArea = new JEditorPane();
      messageArea.setEditable(false);
      messageArea.setContentType(decode(1696832220 - 11198, -1696832220 - -24709, (int) key));
      messageArea.setOpaque(false);
      messageArea.addHyperlinkListener(new LinkClickListener(this, messageArea));
      messageArea.setAlignmentX(0.5F);
      JBTextField inputField = new JBTextField();
      invoke(ReflectionHelper.method(-7102823897144296665L, key), null, ReflectionHelper.args(inputField));
      inputField.setAlignmentX(0.5F);
      inputField.getEmptyText().setText(IdeBundle.message(decode(1696832220 - 11203, -1696832220 - -8793, (int) key), new Object[0]));
      inputField.setOpaque(false);
      inputField.addKeyListener(new FieldKeyListener(this, inputField));
      inputField.getDocument().addDocumentListener(new DocumentChangeListener(this, inputField));
      JButton submitButton = (JButton) invoke(ReflectionHelper.method(-7102973656457459240L, key), null,
                                              ReflectionHelper.args(IdeBundle.message(decode(1696832220 - 11204, -1696832220 - -11413, (int) key), new Object[0]),
                                                                    buttonKey, (ActionListener) e -> {
                                                                      try {
                                                                        long lambdaKey = 128899116215611L;
                                                                        invoke(ReflectionHelper.method(-5833893235489997486L, lambdaKey), this,
                                                                               ReflectionHelper.args(inputField, lambdaKey ^ 0x3165514a27f1L));
                                                                      }
                                                                      catch (Throwable t) {
                                                                        throw rethrow(t);
                                                                      }
                                                                    }));
      submitButton.setPreferredSize(new JBDimension(121, 38));
      submitButton.setMinimumSize(new JBDimension(121, 38));
      Object listenerOwner = ReflectionHelper.field(-7103822207436980581L, key).get(this);
      invoke(ReflectionHelper.method(-7006589263623971035L, key), listenerOwner,
             ReflectionHelper.args(listenerKey, new SubmitAction(this, messageArea, inputField, submitButton)));
      Object textListenerOwner = ReflectionHelper.field(-7103822207436980581L, key).get(this);
      invoke(ReflectionHelper.method(-7006589263623971035L, key), textListenerOwner,
             ReflectionHelper.args(listenerKey, new TextChangeListener(this, inputField)));
      inputPanel.add(messageArea, bag.nextLine().next().insets(20, 120, 0, 120));
      inputPanel.add(inputField, bag.nextLine().next().insets(22, 150, 0, 150));
      inputPanel.add(submitButton, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      inputPanel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
      return inputPanel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void submitText(JTextComponent inputField, long key) {
    try {
      long checkKey = key ^ 0x122cf6ae9271L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long tooltipKey = key ^ 0xd2110779a4fL;
      long codeKey = key ^ 0x3ffb61619affL;
      int codeKeyHigh = (int) (codeKey >>> 32);
      int codeKeyMid = (int) (codeKey << 32 >>> 48);
      int codeKeyLow = (int) (codeKey << 48 >>> 48);
      long serviceKey = key ^ 0x420cfedec7aeL;
      long sendKey = key ^ 0x7109d62d53bL;
      RemoteProperty session = (RemoteProperty) ReflectionHelper.field(-8583804865313964271L, key).get(this);
      boolean valid = (Boolean) invoke(ReflectionHelper.method(-8583736905480923066L, key), null,
                                       ReflectionHelper.args(checkKeyHigh, (char) checkKeyMid, session, (short) checkKeyLow));
      if (!valid) {
        invoke(ReflectionHelper.method(-8583648527113248985L, key), null,
               ReflectionHelper.args(inputField, tooltipKey,
                                     IdeBundle.message(decode(79559490 - (char) -32592, 79559490 - (char) -11844, (int) key), new Object[0])));
        return;
      }
      session = (RemoteProperty) ReflectionHelper.field(-8583804865313964271L, key).get(this);
      invoke(ReflectionHelper.method(-8583650362449837339L, key), session,
             ReflectionHelper.args(codeKeyHigh, (char) codeKeyMid, inputField.getText().trim(), (short) codeKeyLow));
      Object service = invoke(ReflectionHelper.method(-8405528112253572193L, key), null, ReflectionHelper.args(serviceKey));
      invoke(ReflectionHelper.method(-8583442831372031355L, key), service, ReflectionHelper.args(sendKey));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void putTooltip(JComponent comp, @Nls @Nullable long key, @Nls @Nullable String text) {
    try {
      comp.putClientProperty(decode(348777270 + (char) -2650, 348777270 + (char) -15114, (int) key),
                             text != null ? decode(348777270 + (char) -2659, -348908340 - -(char) -728, (int) key) : null);
      comp.putClientProperty(decode(348777270 + (char) -2660, -348777270 + -(char) -13503, (int) key), text);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createLinksPanel(long key) {
    try {
      long headerKey = key ^ 0xdd70ea54d6dL;
      long listenerKey = key ^ 0xe9b93d151b2L;
      JPanel linksPanel = new JPanel(new GridBagLayout());
      linksPanel.setOpaque(false);
      GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
      JComponent spacer1 = (JComponent) invoke(ReflectionHelper.method(926699259976495647L, key), this,
                                               ReflectionHelper.args(headerKey));
      JLabel noCodeLabel = new JLabel(IdeBundle.message(decode(-1718065560 - -(char) -26564, -1718065560 - -(char) -28043, (int) key), new Object[0]));
      noCodeLabel.setForeground((Color) ReflectionHelper.field(926480285891919550L, key).get(null));
      ActionLink resendLink = new ActionLink(IdeBundle.message(decode(-1718065560 - -(char) -26563, 1718065560 - 11501, (int) key), new Object[0]), e -> {
        try {
          long lambdaKey = 87415214403781L;
          Object runner = ReflectionHelper.field(8281007335414848579L, lambdaKey).get(this);
          invoke(ReflectionHelper.method(8181264674364127598L, lambdaKey), runner, ReflectionHelper.args((Runnable) () -> {
            try {
              long taskKey = 47963722532170L;
              long urlKey = taskKey ^ 0x4b743a55325fL;
              try {
                String url = (String) invoke(ReflectionHelper.method(-4264159220870377351L, taskKey), null,
                                             ReflectionHelper.args(urlKey));
                BrowserUtil.browse(url);
              }
              catch (IOException ex) {
                ((Logger) ReflectionHelper.field(-4072497271513451823L, taskKey).get(null))
                  .error(decode(-1822790490 - -(char) -14243, -1822790490 - -(char) -14920, (int) taskKey), ex);
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          }));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      ActionLink contactSupportLink = new ActionLink(IdeBundle.message(decode(-1718065560 - -(char) -26566, 1718065560 - 6685, (int) key), new Object[0]),
                                                     e -> BrowserUtil.browse(decode(1103216190 + (char) -14037, -1103347260 - -(char) -13055, (int) 62516440692513L)));
      JLabel resendArea = new JLabel(IdeBundle.message(decode(-1718065560 - -(char) -26565, 1718065560 - 18313, (int) key), new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
      ActionLink manualConnectLink = new ActionLink(IdeBundle.message(decode(-1718065560 - -(char) -26568, -1718065560 - -32087, (int) key), new Object[0]), e -> {
        try {
          long lambdaKey = 25974658360383L;
          long checkKey = lambdaKey ^ 0x41edbfa4fc84L;
          int checkKeyHigh = (int) (checkKey >>> 32);
          int checkKeyMid = (int) (checkKey << 32 >>> 48);
          int checkKeyLow = (int) (checkKey << 48 >>> 48);
          long stopKey = lambdaKey ^ 0x471ab2211babL;
          long serviceKey = lambdaKey ^ 0x11cdb7d4a95bL;
          long resetKey = lambdaKey ^ 0x6b5b80133064L;
          int resetKeyHigh = (int) (resetKey >>> 32);
          int resetKeyMid = (int) (resetKey << 32 >>> 48);
          int resetKeyLow = (int) (resetKey << 48 >>> 48);
          long connectKey = lambdaKey ^ 0x70c73a4e8ae7L;
          boolean valid = (Boolean) invoke(ReflectionHelper.method(-1867547978467871053L, lambdaKey), null,
                                           ReflectionHelper.args(checkKeyHigh, (char) checkKeyMid,
                                                                 ReflectionHelper.field(-1867754252582964989L, lambdaKey).get(this),
                                                                 (short) checkKeyLow));
          if (valid) {
            Object checked = ReflectionHelper.field(-1867754252582964989L, lambdaKey).get(this);
            invoke(ReflectionHelper.method(-1867682322017213051L, lambdaKey), checked, ReflectionHelper.args(stopKey));
          }
          Object service = invoke(ReflectionHelper.method(-1896926431077038742L, lambdaKey), null,
                                  ReflectionHelper.args(serviceKey));
          invoke(ReflectionHelper.method(-1897962598175590926L, lambdaKey), service,
                 ReflectionHelper.args(resetKeyHigh, (char) resetKeyMid, (short) resetKeyLow));
          Object connection = ReflectionHelper.field(-1867257526937221657L, lambdaKey).get(this);
          invoke(ReflectionHelper.method(-1859433707231971055L, lambdaKey), connection,
                 ReflectionHelper.args(true, null, connectKey));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Box resendAreaWrapper = Box.createHorizontalBox();
      resendAreaWrapper.add(resendArea);
      resendAreaWrapper.add(Box.createHorizontalStrut(5));
      resendAreaWrapper.add(manualConnectLink);
      resendAreaWrapper.setVisible(false);
      Object listenerOwner = ReflectionHelper.field(925880676959678248L, key).get(this);
      invoke(ReflectionHelper.method(1112632001549766294L, key), listenerOwner,
             ReflectionHelper.args(listenerKey, new ExpandListener(this, resendAreaWrapper)));
      Box noCodeAreaWrapper = Box.createHorizontalBox();
      noCodeAreaWrapper.add(noCodeLabel);
      noCodeAreaWrapper.add(Box.createHorizontalStrut(5));
      noCodeAreaWrapper.add(resendLink);
      noCodeAreaWrapper.setBorder(JBUI.Borders.empty());
      linksPanel.add(Box.createHorizontalGlue(), bag.nextLine().next());
      linksPanel.add(spacer1, bag.next().insets(JBUI.insetsTop(32)));
      linksPanel.add(Box.createHorizontalGlue(), bag.next());
      linksPanel.add(noCodeAreaWrapper, bag.nextLine().next().coverLine(3).insetTop(22));
      linksPanel.add(resendAreaWrapper, bag.nextLine().next().coverLine(3).insetTop(25));
      linksPanel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
      linksPanel.add(contactSupportLink, bag.nextLine().next().coverLine(3).insetBottom(16));
      return linksPanel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isValid(int keyHigh, char keyMid, ConsentChecker checker, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x5b944d7fd299L;
      if (checker == null) {
        return false;
      }
      boolean result = (Boolean) invoke(ReflectionHelper.method(1919720715301981052L, key), checker,
                                        ReflectionHelper.args(checkKey));
      return !result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent createProvidersPanel(long key) {
    try {
      long buttonKey = key ^ 0x7d74a39038d8L;
      long loadKey = key ^ 0x4399485af34eL;
      JPanel providersArea = new JPanel(new GridBagLayout());
      providersArea.setOpaque(false);
      providersArea.setBorder(JBUI.Borders.empty());
      GridBag bag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0).setDefaultInsets(JBUI.emptyInsets());
      JButton codeEntryButton = (JButton) invoke(ReflectionHelper.method(4734235412413519110L, key), null,
                                                 ReflectionHelper.args(IdeBundle.message(decode(-1757517630 + -(char) -19210, -1757517630 + -(char) -26268, (int) key), new Object[0]),
                                                                       buttonKey, (ActionListener) e -> {
                                                                         try {
                                                                           long lambdaKey = 89008349025473L;
                                                                           invoke(ReflectionHelper.method(-7569621400444298712L, lambdaKey), this,
                                                                                  ReflectionHelper.args(null, e, lambdaKey ^ 0x2a54546cdeebL));
                                                                         }
                                                                         catch (Throwable t) {
                                                                           throw rethrow(t);
                                                                         }
                                                                       }));
      codeEntryButton.setPreferredSize(new JBDimension(230, 38));
      codeEntryButton.setMinimumSize(new JBDimension(230, 38));
      providersArea.add(codeEntryButton, bag.nextLine().next());
      invoke(ReflectionHelper.method(4734291190735452082L, key), this, ReflectionHelper.args((Consumer<List>) providers -> {
        try {
          long lambdaKey = 129222846707327L;
          long captionKey = lambdaKey ^ 0x49eb6acf5a28L;
          boolean empty = (Boolean) invoke(ReflectionHelper.method(-623539259207036849L, lambdaKey), providers,
                                           ReflectionHelper.noArgs());
          if (!empty) {
            JComponent caption = (JComponent) invoke(ReflectionHelper.method(-840038798758886641L, lambdaKey), null,
                                                     ReflectionHelper.args(captionKey));
            providersArea.add(caption, bag.nextLine().next().insets(5, 0, 5, 0));
            Box providersBar = Box.createHorizontalBox();
            providers.forEach((Consumer<Pair>) pair -> {
              try {
                long itemKey = 51319330869779L;
                long buttonItemKey = itemKey ^ 0x13855a4ddcfaL;
                int buttonKeyHigh = (int) (buttonItemKey >>> 32);
                int buttonKeyMid = (int) (buttonItemKey << 32 >>> 48);
                int buttonKeyLow = (int) (buttonItemKey << 48 >>> 48);
                if (providersBar.getComponentCount() > 0) {
                  providersBar.add(Box.createHorizontalGlue());
                }
                JComponent button = (JComponent) invoke(ReflectionHelper.method(-8061048453680228682L, itemKey), this,
                                                        ReflectionHelper.args((ConfigEntry) pair.first, buttonKeyHigh, (char) buttonKeyMid,
                                                                              (short) buttonKeyLow, (Image) pair.second));
                providersBar.add(button);
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            });
            providersArea.add(providersBar, bag.nextLine().next());
            this.revalidate();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, loadKey));
      return providersArea;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createProviderButton(ConfigEntry provider, int keyHigh, char keyMid, short keyLow, Image icon) {
    try {
      JButton button = new JButton();
      Icon icn = icon != null ? new ImageIcon(icon) : AllIcons.General.NotificationWarning;
      button.setIcon(icn);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(12));
      button.setContentAreaFilled(false);
      button.setBorderPainted(false);
      button.addActionListener(e -> {
        try {
          long lambdaKey = 130877671835160L;
          invoke(ReflectionHelper.method(-8923202568252323599L, lambdaKey), this,
                 ReflectionHelper.args(provider, e, lambdaKey ^ 0xdafde49cc32L));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Dimension size = button.getPreferredSize();
      size.width = 30;
      button.setPreferredSize(size);
      return button;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void loadItems(Consumer callback, long key) {
    try {
      long futureKey = key ^ 0x10affddea201L;
      int futureKeyHigh = (int) (futureKey >>> 32);
      int futureKeyMid = (int) (futureKey << 32 >>> 48);
      int futureKeyLow = (int) (futureKey << 48 >>> 48);
      Object source = ReflectionHelper.field(-5550073152019902197L, key).get(this);
      ConnectionFuture future = (ConnectionFuture) invoke(ReflectionHelper.method(-5549951000627105102L, key), source,
                                                          ReflectionHelper.args(futureKeyHigh, (char) futureKeyMid, (short) futureKeyLow));
      Object runner = ReflectionHelper.field(-5550032740115833771L, key).get(this);
      invoke(ReflectionHelper.method(-5647533668756276872L, key), runner, ReflectionHelper.args((Runnable) () -> {
        try {
          long taskKey = 94617658036224L;
          Object result = invoke(ReflectionHelper.method(-7940705755156789614L, taskKey), future,
                                 ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS));
          List withIcons = ContainerUtil.map((List) result, provider -> pairWithIcon((ConfigEntry) provider));
          SwingUtilities.invokeLater(() -> {
            try {
              long callbackKey = 82291493099605L;
              invoke(ReflectionHelper.method(-2749012351933811118L, callbackKey), callback,
                     ReflectionHelper.args(withIcons));
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Image loadIcon(ConfigEntry provider, long key) {
    try {
      long darkKey = key ^ 0x2580b3a943fL;
      int darkKeyHigh = (int) (darkKey >>> 32);
      int darkKeyMid = (int) (darkKey << 32 >>> 48);
      int darkKeyLow = (int) (darkKey << 48 >>> 48);
      long lightKey = key ^ 0x377dbca2ea3dL;
      try {
        String iconUrl;
        if (UIUtil.isUnderDarcula()) {
          iconUrl = (String) invoke(ReflectionHelper.method(3186674738535604534L, key), provider,
                                    ReflectionHelper.args(darkKeyHigh, (char) darkKeyMid, (short) darkKeyLow));
        }
        else {
          iconUrl = (String) invoke(ReflectionHelper.method(3186602248164515430L, key), provider,
                                    ReflectionHelper.args(lightKey));
        }
        if (iconUrl.equals(decode(-348777270 - 13956, -348777270 - 6931, (int) key))) {
          // A known placeholder URL is replaced by the bundled SVG markup.
          String svg = decode(-348777270 - 13955, 348777270 + 24339, (int) key);
          return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        return SVGLoader.load(new URL(iconUrl), 1.0F);
      }
      catch (MalformedURLException e) {
        ((Logger) ReflectionHelper.field(3186833545114917267L, key).get(null))
          .error(decode(-348777270 - 13958, 348777270 + 23674, (int) key), e);
      }
      catch (Exception e) {
        ((Logger) ReflectionHelper.field(3186833545114917267L, key).get(null))
          .error(decode(-348777270 - 13957, -348777270 - 15174, (int) key), e);
      }
      return null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void logClick(ConfigEntry provider, ActionEvent event, long key) {
    try {
      long selectKey = key ^ 0x481ffb784862L;
      long idKey = key ^ 0x5ff836ade0c7L;
      int idKeyHigh = (int) (idKey >>> 32);
      int idKeyMid = (int) (idKey << 32 >>> 48);
      int idKeyLow = (int) (idKey << 48 >>> 48);
      long loggerKey = key ^ 0x7cf58ef6074eL;
      long eventKey = key ^ 0x18b0d256eae4L;
      int eventKeyHigh = (int) (eventKey >>> 32);
      int eventKeyMid = (int) (eventKey << 32 >>> 48);
      int eventKeyLow = (int) (eventKey << 48 >>> 48);
      Object selection = ReflectionHelper.field(5189068247837256690L, key).get(this);
      invoke(ReflectionHelper.method(5458012044336535365L, key), selection, ReflectionHelper.args(provider, selectKey));
      String providerDeploymentId;
      if (provider == null) {
        providerDeploymentId = decode(1955957610 + 12022, 1955957610 + 704, (int) key);
      }
      else {
        providerDeploymentId = (String) invoke(ReflectionHelper.method(5471335985271294730L, key), provider,
                                               ReflectionHelper.args(idKeyHigh, (char) idKeyMid, (short) idKeyLow));
      }
      Object eventLogger = invoke(ReflectionHelper.method(5456584074367347583L, key), null, ReflectionHelper.args(loggerKey));
      invoke(ReflectionHelper.method(5457985332648566067L, key), eventLogger,
             ReflectionHelper.args(eventKeyHigh, ReflectionHelper.field(5189155536092709583L, key).get(null), providerDeploymentId,
                                   (char) eventKeyMid, FusInputEvent.from(event), (short) eventKeyLow));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent createCaption(long key) {
    try {
      SeparatorWithText captionLabel = new SeparatorWithText();
      captionLabel.setCaption(IdeBundle.message(decode(-1662098670 - -(char) -1782, 1662098670 - (char) -1307, (int) key), new Object[0]));
      captionLabel.setCaptionCentered(true);
      captionLabel.setFont(JBFont.regular());
      return captionLabel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void showPopup(@NotNull @Nls String text, @NotNull JComponent component, long key) {
    try {
      JPanel panel = new JPanel();
      panel.add(new JLabel(text));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Popup popup = (Popup) invoke(ReflectionHelper.method(86395105548472768L, key), null,
                                   ReflectionHelper.args(component, panel));
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Popup createPopup(JComponent parent, JComponent content) {
    Dimension size = content.getPreferredSize();
    int x = parent.getSize().width / 2 - size.width / 2;
    int y = -size.height - 5;
    Point loc = new Point(x, y);
    SwingUtilities.convertPointToScreen(loc, parent);
    return PopupFactory.getSharedInstance().getPopup(parent, content, loc.x, loc.y);
  }

  private static Pair pairWithIcon(ConfigEntry provider) {
    try {
      long key = 7637730297354L;
      Image image = (Image) invoke(ReflectionHelper.method(-8918259142712695579L, key), null,
                                   ReflectionHelper.args(provider, key ^ 0x501a58f9a802L));
      return new Pair(provider, image);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Calls the method and rethrows the exception thrown inside it.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decrypts the string at the slot selected by the arguments and caches it.
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xfffff05e) & 0xffff;
    if (cache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 203; break;
        case 1: base = 221; break;
        case 2: base = 237; break;
        case 3: base = 96; break;
        case 4: base = 217; break;
        case 5: base = 48; break;
        case 6: base = 185; break;
        case 7: base = 65; break;
        case 8: base = 18; break;
        case 9: base = 157; break;
        case 10: base = 88; break;
        case 11: base = 176; break;
        case 12: base = 66; break;
        case 13: base = 2; break;
        case 14: base = 21; break;
        case 15: base = 39; break;
        case 16: base = 134; break;
        case 17: base = 11; break;
        case 18: base = 46; break;
        case 19: base = 63; break;
        case 20: base = 74; break;
        case 21: base = 255; break;
        case 22: base = 131; break;
        case 23: base = 231; break;
        case 24: base = 126; break;
        case 25: base = 147; break;
        case 26: base = 64; break;
        case 27: base = 174; break;
        case 28: base = 162; break;
        case 29: base = 206; break;
        case 30: base = 246; break;
        case 31: base = 105; break;
        case 32: base = 28; break;
        case 33: base = 71; break;
        case 34: base = 57; break;
        case 35: base = 76; break;
        case 36: base = 111; break;
        case 37: base = 249; break;
        case 38: base = 228; break;
        case 39: base = 243; break;
        case 40: base = 187; break;
        case 41: base = 1; break;
        case 42: base = 42; break;
        case 43: base = 192; break;
        case 44: base = 75; break;
        case 45: base = 53; break;
        case 46: base = 16; break;
        case 47: base = 31; break;
        case 48: base = 86; break;
        case 49: base = 6; break;
        case 50: base = 35; break;
        case 51: base = 193; break;
        case 52: base = 156; break;
        case 53: base = 130; break;
        case 54: base = 216; break;
        case 55: base = 171; break;
        case 56: base = 240; break;
        case 57: base = 108; break;
        case 58: base = 143; break;
        case 59: base = 70; break;
        case 60: base = 234; break;
        case 61: base = 92; break;
        case 62: base = 145; break;
        case 63: base = 214; break;
        case 64: base = 179; break;
        case 65: base = 38; break;
        case 66: base = 186; break;
        case 67: base = 190; break;
        case 68: base = 178; break;
        case 69: base = 245; break;
        case 70: base = 123; break;
        case 71: base = 113; break;
        case 72: base = 118; break;
        case 73: base = 54; break;
        case 74: base = 218; break;
        case 75: base = 45; break;
        case 76: base = 125; break;
        case 77: base = 251; break;
        case 78: base = 230; break;
        case 79: base = 191; break;
        case 80: base = 175; break;
        case 81: base = 148; break;
        case 82: base = 9; break;
        case 83: base = 114; break;
        case 84: base = 250; break;
        case 85: base = 93; break;
        case 86: base = 196; break;
        case 87: base = 208; break;
        case 88: base = 61; break;
        case 89: base = 150; break;
        case 90: base = 24; break;
        case 91: base = 98; break;
        case 92: base = 22; break;
        case 93: base = 30; break;
        case 94: base = 135; break;
        case 95: base = 166; break;
        case 96: base = 207; break;
        case 97: base = 219; break;
        case 98: base = 49; break;
        case 99: base = 112; break;
        case 100: base = 199; break;
        case 101: base = 89; break;
        case 102: base = 153; break;
        case 103: base = 239; break;
        case 104: base = 116; break;
        case 105: base = 68; break;
        case 106: base = 100; break;
        case 107: base = 210; break;
        case 108: base = 202; break;
        case 109: base = 104; break;
        case 110: base = 29; break;
        case 111: base = 58; break;
        case 112: base = 36; break;
        case 113: base = 189; break;
        case 114: base = 82; break;
        case 115: base = 229; break;
        case 116: base = 167; break;
        case 117: base = 121; break;
        case 118: base = 247; break;
        case 119: base = 140; break;
        case 120: base = 194; break;
        case 121: base = 59; break;
        case 122: base = 7; break;
        case 123: base = 20; break;
        case 124: base = 232; break;
        case 125: base = 60; break;
        case 126: base = 37; break;
        case 127: base = 83; break;
        case 128: base = 26; break;
        case 129: base = 13; break;
        case 130: base = 27; break;
        case 131: base = 99; break;
        case 132: base = 132; break;
        case 133: base = 141; break;
        case 134: base = 211; break;
        case 135: base = 84; break;
        case 136: base = 77; break;
        case 137: base = 103; break;
        case 138: base = 151; break;
        case 139: base = 10; break;
        case 140: base = 119; break;
        case 141: base = 95; break;
        case 142: base = 238; break;
        case 143: base = 161; break;
        case 144: base = 224; break;
        case 145: base = 0; break;
        case 146: base = 97; break;
        case 147: base = 181; break;
        case 148: base = 5; break;
        case 149: base = 188; break;
        case 150: base = 236; break;
        case 151: base = 94; break;
        case 152: base = 4; break;
        case 153: base = 183; break;
        case 154: base = 152; break;
        case 155: base = 227; break;
        case 156: base = 17; break;
        case 157: base = 34; break;
        case 158: base = 160; break;
        case 159: base = 168; break;
        case 160: base = 165; break;
        case 161: base = 142; break;
        case 162: base = 146; break;
        case 163: base = 138; break;
        case 164: base = 8; break;
        case 165: base = 62; break;
        case 166: base = 170; break;
        case 167: base = 107; break;
        case 168: base = 15; break;
        case 169: base = 109; break;
        case 170: base = 102; break;
        case 171: base = 87; break;
        case 172: base = 133; break;
        case 173: base = 115; break;
        case 174: base = 3; break;
        case 175: base = 128; break;
        case 176: base = 180; break;
        case 177: base = 220; break;
        case 178: base = 200; break;
        case 179: base = 117; break;
        case 180: base = 235; break;
        case 181: base = 184; break;
        case 182: base = 254; break;
        case 183: base = 124; break;
        case 184: base = 110; break;
        case 185: base = 136; break;
        case 186: base = 47; break;
        case 187: base = 81; break;
        case 188: base = 154; break;
        case 189: base = 80; break;
        case 190: base = 139; break;
        case 191: base = 127; break;
        case 192: base = 204; break;
        case 193: base = 73; break;
        case 194: base = 33; break;
        case 195: base = 173; break;
        case 196: base = 79; break;
        case 197: base = 226; break;
        case 198: base = 85; break;
        case 199: base = 182; break;
        case 200: base = 137; break;
        case 201: base = 197; break;
        case 202: base = 158; break;
        case 203: base = 51; break;
        case 204: base = 101; break;
        case 205: base = 44; break;
        case 206: base = 223; break;
        case 207: base = 205; break;
        case 208: base = 25; break;
        case 209: base = 90; break;
        case 210: base = 149; break;
        case 211: base = 55; break;
        case 212: base = 212; break;
        case 213: base = 244; break;
        case 214: base = 159; break;
        case 215: base = 155; break;
        case 216: base = 177; break;
        case 217: base = 32; break;
        case 218: base = 43; break;
        case 219: base = 120; break;
        case 220: base = 225; break;
        case 221: base = 106; break;
        case 222: base = 14; break;
        case 223: base = 72; break;
        case 224: base = 213; break;
        case 225: base = 69; break;
        case 226: base = 195; break;
        case 227: base = 52; break;
        case 228: base = 50; break;
        case 229: base = 198; break;
        case 230: base = 78; break;
        case 231: base = 233; break;
        case 232: base = 41; break;
        case 233: base = 209; break;
        case 234: base = 169; break;
        case 235: base = 241; break;
        case 236: base = 222; break;
        case 237: base = 56; break;
        case 238: base = 242; break;
        case 239: base = 129; break;
        case 240: base = 253; break;
        case 241: base = 163; break;
        case 242: base = 144; break;
        case 243: base = 91; break;
        case 244: base = 252; break;
        case 245: base = 215; break;
        case 246: base = 23; break;
        case 247: base = 40; break;
        case 248: base = 201; break;
        case 249: base = 67; break;
        case 250: base = 12; break;
        case 251: base = 248; break;
        case 252: base = 19; break;
        case 253: base = 164; break;
        case 254: base = 122; break;
        default: base = 172; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      cache[slot] = new String(chars).intern();
    }
    return cache[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
