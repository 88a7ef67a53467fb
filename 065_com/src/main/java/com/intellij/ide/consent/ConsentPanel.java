package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.account.AccountSession;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.dialogs.ComponentPanel;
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
import com.jetbrains.crypto.cipher.ConfigItem;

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
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;
  private final LoginModel consentModel;
  private BackgroundTask controller;
  private Controller requestHandler;
  private final String title;
  private final Runnable onAccept;
  @Nullable
  private final ConsentInfo consentInfo;
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  // Decodes the encrypted string table in two parts.
  static {
    String[] strings = new String[39];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int key = 5;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 90; break;
          case 1: mask = 61; break;
          case 2: mask = 70; break;
          case 3: mask = 57; break;
          case 4: mask = 101; break;
          case 5: mask = 102; break;
          default: mask = 123; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 123;
      lastPart = true;
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(
          @NotNull long callerId,
          @NotNull LoginModel consentModel,
          @NotNull Runnable onAccept,
          @NotNull @NlsSafe ConsentRequest2 consentRequest,
          @NotNull @NlsSafe String title) {
    long consentKey = callerId ^ 0x48bde5a58afbL;
    int consentKeyHigh = (int)(consentKey >>> 48);
    int consentKeyMid = (int)(consentKey << 16 >>> 32 >>> 16);
    int consentKeyLow = (int)(consentKey << 32 >>> 32);
    long infoKey = callerId ^ 0x746e30730a6aL;
    long listenerKey = callerId ^ 0x474be5bbc4a2L;
    long contentKey = callerId ^ 0x71479b5d3374L;
    boolean wasEnabled = ConsentStep.isEnabled();
    if (consentModel == null) {
      throwFormatted(2);
    }
    if (onAccept == null) {
      throwFormatted(3);
    }
    if (title == null) {
      throwFormatted(4);
    }
    try {
      this.title = title;
      this.consentModel = consentModel;
      this.onAccept = onAccept;

      Object request = consentRequest;
      Consent consent;
      if (callerId >= 0L && request == (ConsentRequest2) ReflectionHelper.getField(8033278845893986392L, callerId).get(null)) {
        consent = null;
      }
      else {
        if (callerId >= 0L) {
          Object[] consentArgs = { (char) consentKeyHigh, (char) consentKeyMid, consentKeyLow };
          Method consentMethod = ReflectionHelper.getMethod(7971930802911489059L, callerId);
          try {
            request = consentMethod.invoke(null, consentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        consent = (Consent) request;
      }

      try {
        this.consentInfo = consent != null ? new ConsentInfo(consent, infoKey) : null;

        Object model = ReflectionHelper.getField(8031535409414880891L, callerId).get(this);
        Object[] handlerArgs = { new ActionHandler(this), listenerKey };
        Method handlerMethod = ReflectionHelper.getMethod(7972061746669392820L, callerId);
        try {
          handlerMethod.invoke(model, handlerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] contentArgs = { contentKey, consentRequest };
        Method contentMethod = ReflectionHelper.getMethod(8033180959075387403L, callerId);
        try {
          contentMethod.invoke(this, contentArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        this.setBackground(JBColor.background());

        Object[] listenerArgs = { new ConsentListener(this), listenerKey };
        Method listenerMethod = ReflectionHelper.getMethod(7972061746669392820L, callerId);
        try {
          listenerMethod.invoke(consentModel, listenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (AccountSession.current() == null) {
          return;
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      ConsentStep.setFlag(!wasEnabled);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 21058504689393L;
      long checkKey = key ^ 0x7b932bb98becL;
      long disposeKey = key ^ 0x6a8aeda359d8L;
      long stopKey = key ^ 0x6a8aeda359d8L;
      boolean enabled = ConsentStep.isEnabled();

      Object[] checkArgs = { ReflectionHelper.getField(380459330755749420L, key).get(this), checkKey };
      Method checkMethod = ReflectionHelper.getMethod(379898039049310407L, key);
      boolean active;
      try {
        active = (Boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        if (active) {
          Object target = ReflectionHelper.getField(380459330755749420L, key).get(this);
          Object[] disposeArgs = { disposeKey };
          Method disposeMethod = ReflectionHelper.getMethod(380541029649943410L, key);
          try {
            disposeMethod.invoke(target, disposeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] taskArgs = { (BackgroundTask) ReflectionHelper.getField(379971837382207132L, key).get(this), checkKey };
        Method taskCheckMethod = ReflectionHelper.getMethod(379898039049310407L, key);
        try {
          active = (Boolean) taskCheckMethod.invoke(null, taskArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!active) {
        return;
      }
      BackgroundTask task = (BackgroundTask) ReflectionHelper.getField(379971837382207132L, key).get(this);
      Object[] stopArgs = { stopKey };
      Method stopMethod = ReflectionHelper.getMethod(381721746696643557L, key);
      try {
        stopMethod.invoke(task, stopArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void buildContent(long callerId, ConsentRequest2 consentRequest) {
    try {
      long topKey = callerId ^ 0x3e62d0a1b647L;
      long titleKey = callerId ^ 0x54cc3f5b941eL;
      long stepListenerKey = callerId ^ 0x497c817123f7L;
      long loginKey = callerId ^ 0x343fc9e73ebbL;
      long codeKey = callerId ^ 0x29d675bdc02L;
      long errorKey = callerId ^ 0x1f76cd26d670L;
      long cardKey = callerId ^ 0x76b7e0899dfaL;
      long refreshKey = callerId ^ 0x360c7ee6f7d6L;
      this.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = 0;
      constraints.anchor = 10;
      boolean disabled = ConsentStep.isDisabled();
      constraints.weightx = 1.0;
      constraints.insets = JBInsets.emptyInsets();
      constraints.fill = 2;

      Object[] topArgs = { topKey };
      Method topMethod = ReflectionHelper.getMethod(6632760342255951264L, callerId);
      JComponent topComponent;
      try {
        topComponent = (JComponent) topMethod.invoke(this, topArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(topComponent, constraints);

      constraints.fill = 0;
      Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel iconLabel = new JLabel();
      if (!disabled) {
        if (appIcon != null) {
          ++constraints.gridy;
          constraints.insets = JBUI.insetsBottom(24);
          iconLabel.setIcon(appIcon);
          add(iconLabel, constraints);
        }
        ++constraints.gridy;
        constraints.insets = JBInsets.emptyInsets();
      }

      Object[] titleArgs = { titleKey, ReflectionHelper.getField(6632819639616332666L, callerId).get(this) };
      Method titleMethod = ReflectionHelper.getMethod(6632730697372204739L, callerId);
      String titleText;
      try {
        titleText = (String) titleMethod.invoke(consentRequest, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JLabel titleLabel = new JLabel(titleText);
      titleLabel.setFont(JBFont.h1());
      add(titleLabel, constraints);

      Object stepSource = ReflectionHelper.getField(6629808418951007503L, callerId).get(this);
      Object[] stepArgs = { (ItemHandler) step -> {
        try {
          long stepKey = 42895163797461L;
          Icon icon = step == (ConsentStep) ReflectionHelper.getField(3265722565444568388L, stepKey).get(null) ? successIcon : appIcon;
          iconLabel.setIcon(icon);
          String stepTitle = step == (ConsentStep) ReflectionHelper.getField(3265722565444568388L, stepKey).get(null)
                             ? IdeBundle.message(decryptString(1325379840 + 20735, -1325379840 + -(char) -13464, (int) stepKey),
                                                 new Object[]{ (String) ReflectionHelper.getField(3201368365451744027L, stepKey).get(this) })
                             : titleText;
          titleLabel.setText(stepTitle);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, stepListenerKey };
      Method stepMethod = ReflectionHelper.getMethod(6757666918491708078L, callerId);
      try {
        stepMethod.invoke(stepSource, stepArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] loginArgs = { loginKey };
      Method loginMethod = ReflectionHelper.getMethod(6632917367820708910L, callerId);
      JComponent loginPanel;
      try {
        loginPanel = (JComponent) loginMethod.invoke(this, loginArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] codeArgs = { codeKey };
      Method codeMethod = ReflectionHelper.getMethod(6632965855874308831L, callerId);
      JComponent feedbackPanel;
      try {
        feedbackPanel = (JComponent) codeMethod.invoke(this, codeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] errorArgs = { errorKey };
      Method errorMethod = ReflectionHelper.getMethod(6633042406156913587L, callerId);
      JComponent errorPanel;
      try {
        errorPanel = (JComponent) errorMethod.invoke(this, errorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CardLayout registry = new CardLayout();

      JPanel card = new JPanel(registry);
      card.setOpaque(false);
      card.add(((ConsentStep) ReflectionHelper.getField(6715688711122835953L, callerId).get(null)).name(), loginPanel);
      card.add(((ConsentStep) ReflectionHelper.getField(6715751730886309157L, callerId).get(null)).name(), feedbackPanel);
      card.add(decryptString(-1199814780 - -10754, 1199814780 + 11911, (int) callerId), errorPanel);

      Object[] cardArgs = { ReflectionHelper.getField(6629808418951007503L, callerId).get(this), cardKey };
      Method cardMethod = ReflectionHelper.getMethod(6633128393497359448L, callerId);
      String cardName;
      try {
        cardName = (String) cardMethod.invoke(consentRequest, cardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      registry.show(card, cardName);

      boolean switchCards = disabled;
      if (callerId >= 0L && !disabled) {
        if (consentRequest == (ConsentRequest2) ReflectionHelper.getField(6761311115727939479L, callerId).get(null)) {
          Object refreshTarget = ReflectionHelper.getField(6629808418951007503L, callerId).get(this);
          Object[] refreshArgs = { new ConsentRefresher(this), refreshKey };
          Method refreshMethod = ReflectionHelper.getMethod(6761594828886679744L, callerId);
          try {
            refreshMethod.invoke(refreshTarget, refreshArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          switchCards = true;
        }
      }

      if (switchCards) {
        ConsentRunnable cardSwitcher = new ConsentRunnable(this, registry, card);
        Object switchTarget = ReflectionHelper.getField(6629808418951007503L, callerId).get(this);
        Object[] switchArgs = { cardSwitcher, refreshKey };
        Method switchMethod = ReflectionHelper.getMethod(6761594828886679744L, callerId);
        try {
          switchMethod.invoke(switchTarget, switchArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object stepTarget = ReflectionHelper.getField(6629808418951007503L, callerId).get(this);
        Object[] stepSwitchArgs = { cardSwitcher, stepListenerKey };
        Method stepSwitchMethod = ReflectionHelper.getMethod(6757666918491708078L, callerId);
        try {
          stepSwitchMethod.invoke(stepTarget, stepSwitchArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ++constraints.gridy;
      constraints.fill = 1;
      constraints.weighty = 1.0;
      this.add(card, constraints);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createLinkBox(long callerId) {
    try {
      long handlerKey = callerId ^ 0x86eae474191L;

      JBBox originalLinkBox = JBBox.createHorizontalBox();
      originalLinkBox.setMinimumSize(new Dimension(0, 75));
      originalLinkBox.setPreferredSize(new Dimension(0, 75));
      originalLinkBox.setOpaque(false);

      ActionLink linkText = new ActionLink(IdeBundle.message(decryptString(1759352610 + 12446, 1759352610 + 13465, (int) callerId), new Object[0]), event -> {
        try {
          long taskKey = 70801672696677L;
          long checkKey = taskKey ^ 0x28d0f7847e78L;
          long cancelKey = taskKey ^ 0x39c9319eac4cL;
          boolean wasEnabled = ConsentStep.isEnabled();

          BackgroundTask task = (BackgroundTask) ReflectionHelper.getField(-1093885303633194232L, taskKey).get(this);
          if (wasEnabled) {
            Object[] checkArgs = { task, checkKey };
            Method checkMethod = ReflectionHelper.getMethod(-1093820542028667565L, taskKey);
            boolean active;
            try {
              active = (Boolean) checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!active) {
              return;
            }
            task = (BackgroundTask) ReflectionHelper.getField(-1093885303633194232L, taskKey).get(this);
          }

          Object[] cancelArgs = { cancelKey };
          Method cancelMethod = ReflectionHelper.getMethod(-1091992462238886287L, taskKey);
          try {
            cancelMethod.invoke(task, cancelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      linkText.setVisible(false);
      linkText.setBorder(JBUI.Borders.empty(12));
      linkText.setAlignmentX(0.0F);
      linkText.setAlignmentY(0.0F);

      Object linkTarget = ReflectionHelper.getField(-1565297997743801528L, callerId).get(this);
      Object[] linkArgs = { new LinkHandler(this, linkText), handlerKey };
      Method linkMethod = ReflectionHelper.getMethod(-1472328743647635833L, callerId);
      try {
        linkMethod.invoke(linkTarget, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      originalLinkBox.add(linkText);
      return originalLinkBox;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createConsentButtons(long callerId) {
    try {
      long buttonKey = callerId ^ 0x706b42d4efcbL;
      long footerKey = callerId ^ 0x12bf9cf357a9L;
      int footerKeyHigh = (int)(footerKey >>> 48);
      int footerKeyMid = (int)(footerKey << 16 >>> 32 >>> 16);
      int footerKeyLow = (int)(footerKey << 32 >>> 32);

      JPanel linkBox2 = new JPanel(new GridBagLayout());
      int enabledFlag = ConsentStep.isEnabled() ? 1 : 0;
      linkBox2.setOpaque(false);
      GridBagConstraints constraints = new GridBagConstraints();

      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = 0;
      constraints.anchor = 10;
      constraints.weightx = 1.0;
      constraints.insets = JBUI.insetsTop(22);

      int messageId = enabledFlag;
      boolean skipSpacing = false;
      if (enabledFlag != 0 && (ConsentInfo) ReflectionHelper.getField(-9219981802650537623L, callerId).get(this) != null) {
        linkBox2.add((ConsentInfo) ReflectionHelper.getField(-9219981802650537623L, callerId).get(this), constraints);
        skipSpacing = callerId < 0L;
      }
      else {
        // Without consent info the strut goes into this panel itself when the step is disabled.
        JPanel strutTarget = enabledFlag != 0 ? linkBox2 : this;
        strutTarget.add(Box.createVerticalStrut(40), constraints);
      }
      if (!skipSpacing) {
        constraints.gridy++;
        messageId = -551018280 - 29522;
        constraints.insets = JBUI.insetsTop(26);
      }

      Object[] buttonArgs = { buttonKey, IdeBundle.message(decryptString(messageId, -551018280 - 22555, (int) callerId), new Object[0]), (ActionListener) event -> {
        try {
          long callbackKey = 56545440152207L;
          Object[] callbackArgs = { callbackKey ^ 0xbdd6bccd321L };
          Method callbackMethod = ReflectionHelper.getMethod(-5102079480573519016L, callbackKey);
          try {
            callbackMethod.invoke(this, callbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      } };

      Method buttonMethod = ReflectionHelper.getMethod(-9218883214513940613L, callerId);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));

      linkBox2.add(button, constraints);
      constraints.gridy++;
      constraints.weighty = 1.0;
      constraints.insets = JBInsets.emptyInsets();
      linkBox2.add(Box.createGlue(), constraints);
      constraints.gridy++;
      constraints.weighty = 0.0;
      constraints.anchor = 17;
      constraints.insets = JBUI.insets(0, 20, 20, 0);
      ComponentPanel first = new ComponentPanel((char) footerKeyHigh, (char) footerKeyMid, footerKeyLow,
                                                (LoginModel) ReflectionHelper.getField(-9222301953887579891L, callerId).get(this));
      first.setOpaque(false);
      linkBox2.add(first, constraints);

      return linkBox2;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void runCallback(long callerId) {
    try {
      long infoKey = callerId ^ 0x467ab6760583L;
      boolean hasConsents = ConsentStep.isDisabled();

      if (!hasConsents && (ConsentInfo) ReflectionHelper.getField(7643769138129017713L, callerId).get(this) != null) {
        Object info = ReflectionHelper.getField(7643769138129017713L, callerId).get(this);
        Object[] infoArgs = { infoKey };
        Method infoMethod = ReflectionHelper.getMethod(7644023440520776326L, callerId);
        try {
          infoMethod.invoke(info, infoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ((Runnable) ReflectionHelper.getField(7644134048734932778L, callerId).get(this)).run();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createFeedbackPanel(long callerId) {
    try {
      long submitKey = callerId ^ 0x6d80e8a9e5b9L;
      long listenerKey = callerId ^ 0x297ab3c021a6L;

      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0).setDefaultInsets(JBInsets.emptyInsets());

      JEditorPane label = new JEditorPane();

      label.setEditable(false);
      label.setContentType(decryptString(1968933540 - (char) -7505, -1968933540 - -(char) -7613, (int) callerId));
      label.setOpaque(false);
      label.addHyperlinkListener(new ConsentHyperlinkListener(this, label));
      label.setAlignmentX(0.5F);

      JBTextField field = new JBTextField();

      Object[] fieldArgs = { field };
      Method fieldMethod = ReflectionHelper.getMethod(-8467240002934243242L, callerId);
      try {
        fieldMethod.invoke(null, fieldArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      field.setAlignmentX(0.5F);
      field.getEmptyText().setText(IdeBundle.message(decryptString(1968933540 - (char) -7502, 1968802470 + (char) -834, (int) callerId), new Object[0]));
      field.setOpaque(false);

      field.addKeyListener(new ConsentKeyListener(this, field));

      field.getDocument().addDocumentListener(new ConsentDocumentListener(this, field));

      Object[] submitArgs = { submitKey, IdeBundle.message(decryptString(1968933540 - (char) -7503, 1968933540 - (char) -14818, (int) callerId), new Object[0]), (ActionListener) event -> {
        try {
          long textKey = 129532721179578L;
          Object[] textArgs = { field, textKey ^ 0x67134826d4daL };
          Method textMethod = ReflectionHelper.getMethod(2883643726206788192L, textKey);
          try {
            textMethod.invoke(this, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      } };
      Method submitMethod = ReflectionHelper.getMethod(-8467348508131140343L, callerId);
      JButton submitButton;
      try {
        submitButton = (JButton) submitMethod.invoke(null, submitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      submitButton.setPreferredSize(new JBDimension(121, 38));
      submitButton.setMinimumSize(new JBDimension(121, 38));

      Object submitTarget = ReflectionHelper.getField(-8470759799294862465L, callerId).get(this);
      Object[] submitListenerArgs = { new ConsentSubmitListener(this, label, field, submitButton), listenerKey };
      Method submitListenerMethod = ReflectionHelper.getMethod(-8383980830140238160L, callerId);
      try {
        submitListenerMethod.invoke(submitTarget, submitListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object fieldTarget = ReflectionHelper.getField(-8470759799294862465L, callerId).get(this);
      Object[] fieldListenerArgs = { new ConsentFieldListener(this, field), listenerKey };
      Method fieldListenerMethod = ReflectionHelper.getMethod(-8383980830140238160L, callerId);
      try {
        fieldListenerMethod.invoke(fieldTarget, fieldListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(label, bag.nextLine().next().insets(20, 120, 0, 120));
      panel.add(field, bag.nextLine().next().insets(22, 150, 0, 150));

      panel.add(submitButton, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));

      panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void submitText(JTextComponent field, long callerId) {
    try {
      long checkKey = callerId ^ 0x7a685cfb727dL;
      long tooltipKey = callerId ^ 0x52f9e04a8af3L;
      long submitKey = callerId ^ 0x2e934449ba9eL;
      long refreshKey = callerId ^ 0x22d2fd2730cfL;
      long callbackKey = callerId ^ 0x5396a9a9eaf0L;
      boolean hasConsents = ConsentStep.isDisabled();

      BackgroundTask task = (BackgroundTask) ReflectionHelper.getField(-228294193425719539L, callerId).get(this);
      if (!hasConsents) {
        Object[] checkArgs = { task, checkKey };
        Method checkMethod = ReflectionHelper.getMethod(-228369958753261226L, callerId);
        boolean active;
        try {
          active = (Boolean) checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!active) {
          Object[] tooltipArgs = { field, IdeBundle.message(decryptString(1744017420 + 14664, 1744017420 + 24892, (int) callerId), new Object[0]), tooltipKey };
          Method tooltipMethod = ReflectionHelper.getMethod(-228253906417274864L, callerId);
          try {
            tooltipMethod.invoke(null, tooltipArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        task = (BackgroundTask) ReflectionHelper.getField(-228294193425719539L, callerId).get(this);
      }

      Object[] submitArgs = { submitKey, field.getText().trim() };
      Method submitMethod = ReflectionHelper.getMethod(-228201422216308553L, callerId);
      try {
        submitMethod.invoke(task, submitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] refreshArgs = { refreshKey };
      Method refreshMethod = ReflectionHelper.getMethod(-87560536180632356L, callerId);
      Object refreshCallback;
      try {
        refreshCallback = refreshMethod.invoke(null, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callbackArgs = { callbackKey };
      Method callbackMethod = ReflectionHelper.getMethod(-228109196814222015L, callerId);
      try {
        callbackMethod.invoke(refreshCallback, callbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void showTooltip(JComponent target, @Nls @Nullable String tip, long callerId) {
    try {
      boolean hasConsents = ConsentStep.isEnabled();
      String propertyKey = decryptString(-2017953720 - -(char) -7330, -2017953720 - -(char) -11451, (int) callerId);
      String propertyValue = tip;
      if (hasConsents) {
        propertyValue = propertyValue != null ? decryptString(-2017953720 - -(char) -7327, -2017953720 - -(char) -24837, (int) callerId) : null;
      }
      target.putClientProperty(propertyKey, propertyValue);

      target.putClientProperty(decryptString(-2017953720 - -(char) -7328, 2017953720 - (char) -19249, (int) callerId), tip);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createLinksPanel(long callerId) {
    try {
      long logoKey = callerId ^ 0x436bec6b6013L;
      int logoKeyHigh = (int)(logoKey >>> 48);
      int logoKeyMid = (int)(logoKey << 16 >>> 32 >>> 16);
      int logoKeyLow = (int)(logoKey << 32 >>> 32);
      long boxKey = callerId ^ 0x233b701c96dL;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);

      Object[] logoArgs = { (char) logoKeyHigh, (char) logoKeyMid, logoKeyLow };
      Method logoMethod = ReflectionHelper.getMethod(7113673910144453426L, callerId);
      JComponent registry;
      try {
        registry = (JComponent) logoMethod.invoke(this, logoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JLabel s1 = new JLabel(IdeBundle.message(decryptString(1906019940 - 16173, -1906019940 - -23584, (int) callerId), new Object[0]));
      s1.setForeground((Color) ReflectionHelper.getField(7113630777804296628L, callerId).get(null));

      ActionLink s2 = new ActionLink(IdeBundle.message(decryptString(1906019940 - 16174, -1906019940 - -24751, (int) callerId), new Object[0]), event -> {
        try {
          long executeKey = 60489866980528L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] executeArgs = { (Runnable) () -> {
            try {
              long browseKey = 28384494603104L;
              long urlKey = browseKey ^ 0x58643baa4c96L;
              int urlKeyHigh = (int)(urlKey >>> 48);
              int urlKeyMid = (int)(urlKey << 16 >>> 32 >>> 16);
              int urlKeyLow = (int)(urlKey << 32 >>> 32);
              try {
                Object[] urlArgs = { (char) urlKeyHigh, (char) urlKeyMid, urlKeyLow };
                Method urlMethod = ReflectionHelper.getMethod(-3892712747780442805L, browseKey);
                String url;
                try {
                  url = (String) urlMethod.invoke(null, urlArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (IOException e) {
                ((Logger) ReflectionHelper.getField(-3972866972452742475L, browseKey).get(null))
                  .error(decryptString(-944228280 - 21251, -944228280 + -(char) -32741, (int) browseKey), e);
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          } };
          Method executeMethod = ReflectionHelper.getMethod(-5925917092583581366L, executeKey);
          try {
            executeMethod.invoke(executor, executeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      ActionLink s3 = new ActionLink(IdeBundle.message(decryptString(1906019940 - 16179, -1906019940 - -16793, (int) callerId), new Object[0]),
                                     event -> BrowserUtil.browse(decryptString(-535158810 - -(char) -11953, -535158810 - -25530, (int) 86289652834065L)));

      JLabel s4 = new JLabel(IdeBundle.message(decryptString(1906019940 - 16180, -1906019940 - -13600, (int) callerId), new Object[0]),
                             AnimatedIcon.Default.INSTANCE, 10);

      ActionLink s5 = new ActionLink(IdeBundle.message(decryptString(1906019940 - 16177, 1906019940 - 29336, (int) callerId), new Object[0]), event -> {
        try {
          long retryKey = 25116960058304L;
          long checkKey = retryKey ^ 0x7e63c473e6ddL;
          long cancelKey = retryKey ^ 0x6f7a026934e9L;
          long serviceKey = retryKey ^ 0x26d965afa46fL;
          long stepKey = retryKey ^ 0x62683c711c9bL;
          int stepKeyHigh = (int)(stepKey >>> 48);
          int stepKeyMid = (int)(stepKey << 16 >>> 32 >>> 16);
          int stepKeyLow = (int)(stepKey << 32 >>> 32);
          long restartKey = retryKey ^ 0x79264fe2a118L;
          boolean hasConsents = ConsentStep.isDisabled();
          if (!hasConsents) {
            Object[] checkArgs = { ReflectionHelper.getField(7527393279057824541L, retryKey).get(this), checkKey };
            Method checkMethod = ReflectionHelper.getMethod(7526832948644724214L, retryKey);
            boolean active;
            try {
              active = (Boolean) checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (active) {
              Object task = ReflectionHelper.getField(7527393279057824541L, retryKey).get(this);
              Object[] cancelArgs = { cancelKey };
              Method cancelMethod = ReflectionHelper.getMethod(7527469892660192835L, retryKey);
              try {
                cancelMethod.invoke(task, cancelArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            Object[] serviceArgs = { serviceKey };
            Method serviceMethod = ReflectionHelper.getMethod(7667633605171265660L, retryKey);
            Object service;
            try {
              service = serviceMethod.invoke(null, serviceArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] stepArgs = { (char) stepKeyHigh, (char) stepKeyMid, stepKeyLow };
            Method stepMethod = ReflectionHelper.getMethod(7590884320229612441L, retryKey);
            try {
              stepMethod.invoke(service, stepArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          Object model = ReflectionHelper.getField(7527194709978986875L, retryKey).get(this);
          Object[] restartArgs = { restartKey, true, null };
          Method restartMethod = ReflectionHelper.getMethod(7611489222499034607L, retryKey);
          try {
            restartMethod.invoke(model, restartArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      JBBox s6 = JBBox.createHorizontalBox();
      s6.add(s4);
      s6.add(Box.createHorizontalStrut(5));
      s6.add(s5);
      s6.setVisible(false);

      Object boxTarget = ReflectionHelper.getField(7114275220455633844L, callerId).get(this);
      Object[] boxArgs = { new ConsentBoxListener(this, s6), boxKey };
      Method boxMethod = ReflectionHelper.getMethod(7164442591148088955L, callerId);
      try {
        boxMethod.invoke(boxTarget, boxArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBBox s7 = JBBox.createHorizontalBox();
      s7.add(s1);
      s7.add(Box.createHorizontalStrut(5));
      s7.add(s2);
      s7.setBorder(JBUI.Borders.empty());
      panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
      panel.add(registry, bag.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), bag.next());

      panel.add(s7, bag.nextLine().next().coverLine(3).insetTop(22));
      panel.add(s6, bag.nextLine().next().coverLine(3).insetTop(25));

      panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));

      panel.add(s3, bag.nextLine().next().coverLine(3).insetBottom(16));

      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isAccepted(ConsentItem consentItem, long callerId) {
    try {
      long acceptKey = callerId ^ 0x2081d3b1a977L;

      boolean hasConsents = ConsentStep.isDisabled();
      if (!hasConsents && consentItem == null) {
        return false;
      }

      Object[] acceptArgs = { acceptKey };
      Method acceptMethod = ReflectionHelper.getMethod(-8206490432509893950L, callerId);
      boolean accepted;
      try {
        accepted = (Boolean) acceptMethod.invoke(consentItem, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (hasConsents) {
        return accepted;
      }
      return !accepted;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent createButtonPanel(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long continueKey = key ^ 0x5a200036d61L;
      long loadKey = key ^ 0x2f9aa6947f4aL;

      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());

      GridBag bag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0).setDefaultInsets(JBUI.emptyInsets());

      Object[] continueArgs = { continueKey, IdeBundle.message(decryptString(-1645190640 - 13039, -1645190640 - 3371, (int) key), new Object[0]), (ActionListener) event -> {
        try {
          long eventKey = 68364301215687L;
          long logKey = eventKey ^ 0x77584f8ca836L;
          Object[] logArgs = { null, (char) (int) (logKey >>> 48), (char) (int) (logKey << 16 >>> 48), event, (int) (logKey << 32 >>> 32) };
          Method logMethod = ReflectionHelper.getMethod(-6595212011504572598L, eventKey);
          try {
            logMethod.invoke(this, logArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      } };
      Method continueMethod = ReflectionHelper.getMethod(190707294617621969L, key);
      JButton continueButton;
      try {
        continueButton = (JButton) continueMethod.invoke(null, continueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      continueButton.setPreferredSize(new JBDimension(230, 38));
      continueButton.setMinimumSize(new JBDimension(230, 38));
      panel.add(continueButton, bag.nextLine().next());

      Object[] loadArgs = { loadKey, (Consumer<List>) list -> {
        try {
          long listKey = 52456368935649L;
          long separatorKey = listKey ^ 0x1091beee9e30L;
          long boxKey = listKey ^ 0x729e67c41c48L;
          int boxKeyHigh = (int)(boxKey >>> 48);
          int boxKeyMid = (int)(boxKey << 16 >>> 32 >>> 16);
          int boxKeyLow = (int)(boxKey << 32 >>> 32);

          Object[] emptyArgs = new Object[0];
          Method emptyMethod = ReflectionHelper.getMethod(-7834740884397290819L, listKey);
          boolean empty;
          try {
            empty = (Boolean) emptyMethod.invoke(list, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (!empty) {
            Object[] separatorArgs = { separatorKey };
            Method separatorMethod = ReflectionHelper.getMethod(-7974156323337303415L, listKey);
            JComponent separator;
            try {
              separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));

            Object[] boxArgs = { (char) boxKeyHigh, (char) boxKeyMid, boxKeyLow };
            Method boxMethod = ReflectionHelper.getMethod(-7974063205323354939L, listKey);
            JBBox buttonsBox;
            try {
              buttonsBox = (JBBox) boxMethod.invoke(null, boxArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            list.forEach((Consumer<Pair>) pair -> {
              try {
                long pairKey = 139223244330981L;
                long iconKey = pairKey ^ 0x6f8ff9a31ba5L;
                int iconKeyHigh = (int)(iconKey >>> 48);
                int iconKeyMid = (int)(iconKey << 16 >>> 32 >>> 16);
                int iconKeyLow = (int)(iconKey << 32 >>> 32);
                boolean hasConsents = ConsentStep.isDisabled();
                if (hasConsents) {
                  return;
                }
                if (buttonsBox.getComponentCount() > 0) {
                  buttonsBox.add(Box.createHorizontalGlue());
                }
                Object[] iconArgs = { (ConfigItem) pair.first, (char) iconKeyHigh, (char) iconKeyMid, (Image) pair.second, iconKeyLow };
                Method iconMethod = ReflectionHelper.getMethod(-3144884996111336372L, pairKey);
                JComponent iconButton;
                try {
                  iconButton = (JComponent) iconMethod.invoke(this, iconArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                buttonsBox.add(iconButton);
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            });
            panel.add(buttonsBox, bag.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      } };
      Method loadMethod = ReflectionHelper.getMethod(191110363111381271L, key);
      try {
        loadMethod.invoke(this, loadArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (keyHigh >= '\0' && panel == null) {
        Object[] errorArgs = { 5 };
        Method errorMethod = ReflectionHelper.getMethod(191031642231808976L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBBox createBox(char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      ConsentSpacerBox box = new ConsentSpacerBox(0);
      if (box == null) {
        Object[] errorArgs = { 6 };
        Method errorMethod = ReflectionHelper.getMethod(-8281087304704021403L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return box;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createIconButton(ConfigItem item, char keyHigh, char keyMid, Image icon, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long nameKey = key ^ 0x7f623d7d54dL;
      int nameKeyHigh = (int)(nameKey >>> 48);
      int nameKeyMid = (int)(nameKey << 16 >>> 32 >>> 16);
      int nameKeyLow = (int)(nameKey << 32 >>> 32);
      JButton actionIcon = new ConsentIconButton(this);

      AccessibleContext accessibleContext = actionIcon.getAccessibleContext();
      Object[] nameArgs = { (char) nameKeyHigh, (char) nameKeyMid, nameKeyLow };
      Method nameMethod = ReflectionHelper.getMethod(-3506372343300055426L, key);
      String accessibleName;
      try {
        accessibleName = (String) nameMethod.invoke(item, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Icon buttonIcon = icon != null ? new ImageIcon(icon) : AllIcons.General.NotificationWarning;

      actionIcon.setIcon(buttonIcon);
      actionIcon.setOpaque(false);
      actionIcon.setCursor(Cursor.getPredefinedCursor(12));
      actionIcon.setContentAreaFilled(false);
      actionIcon.addActionListener(event -> {
        try {
          long clickKey = 90774563292324L;
          long logKey = clickKey ^ 0x1bfa1bf68b55L;
          Object[] logArgs = { item, (char) (int) (logKey >>> 48), (char) (int) (logKey << 16 >>> 48), event, (int) (logKey << 32 >>> 32) };
          Method logMethod = ReflectionHelper.getMethod(-8711521628508699607L, clickKey);
          try {
            logMethod.invoke(this, logArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Dimension s4 = actionIcon.getPreferredSize();
      s4.width = 30;
      actionIcon.setPreferredSize(s4);
      return actionIcon;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void loadListAsync(long callerId, Consumer consumer) {
    try {
      long requestKey = callerId ^ 0x3201abce4d86L;

      Object service = ReflectionHelper.getField(9071260581735967981L, callerId).get(this);
      Object[] requestArgs = { requestKey };
      Method requestMethod = ReflectionHelper.getMethod(9073162832050458555L, callerId);
      Object responseStep;
      try {
        responseStep = requestMethod.invoke(service, requestArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] timeoutArgs = { 5000L, TimeUnit.MILLISECONDS };
      Method timeoutMethod = ReflectionHelper.getMethod(9073112608823925586L, callerId);
      Object replyCallback;
      try {
        replyCallback = timeoutMethod.invoke(responseStep, timeoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] fallbackArgs = { (Function<Throwable, List>) error -> {
        try {
          long fallbackKey = 120735903885702L;
          Object[] emptyArgs = new Object[0];
          Method emptyMethod = ReflectionHelper.getMethod(-6330624530783935888L, fallbackKey);
          try {
            return (List) emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      } };
      Method fallbackMethod = ReflectionHelper.getMethod(9073286804375635156L, callerId);
      Object loadCallback;
      try {
        loadCallback = fallbackMethod.invoke(replyCallback, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mapArgs = { (Function<List, List>) list -> ContainerUtil.map(list, item -> toIconPair((ConfigItem) item)),
                           AppExecutorUtil.getAppExecutorService() };
      Method mapMethod = ReflectionHelper.getMethod(9073223967473579373L, callerId);
      Object iconsCallback;
      try {
        iconsCallback = mapMethod.invoke(loadCallback, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] acceptArgs = { consumer, EdtExecutorService.getInstance() };
      Method acceptMethod = ReflectionHelper.getMethod(9000126793092062055L, callerId);
      try {
        acceptMethod.invoke(iconsCallback, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Image loadIcon(long callerId, ConfigItem item) {
    try {
      long darkKey = callerId ^ 0x3afda3e527a4L;
      long lightKey = callerId ^ 0x73392c40e62eL;
      int lightKeyHigh = (int)(lightKey >>> 48);
      int lightKeyMid = (int)(lightKey << 16 >>> 32 >>> 16);
      int lightKeyLow = (int)(lightKey << 32 >>> 32);
      int disabledFlag = ConsentStep.isDisabled() ? 1 : 0;
      boolean underDarcula = UIUtil.isUnderDarcula();

      String url;
      if (underDarcula) {
        Object[] darkArgs = { darkKey };
        Method darkMethod = ReflectionHelper.getMethod(1960264455161988360L, callerId);
        try {
          url = (String) darkMethod.invoke(item, darkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] lightArgs = { (char) lightKeyHigh, (char) lightKeyMid, lightKeyLow };
        Method lightMethod = ReflectionHelper.getMethod(1960207822822266415L, callerId);
        try {
          url = (String) lightMethod.invoke(item, lightArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        if (callerId > 0L && disabledFlag != 0) {
          return SVGLoader.load(new ByteArrayInputStream(url.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        int builtInId = callerId > 0L ? -1614389190 - -(char) -10809 : disabledFlag;
        // A known url is replaced by an embedded SVG.
        if (url.equals(decryptString(builtInId, -1614389190 - -(char) -8967, (int) callerId))) {
          String svg = decryptString(-1614389190 - -(char) -10810, 1614389190 - (char) -4757, (int) callerId);
          return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        return SVGLoader.load(new URL(url), 1.0F);
      }
      catch (IOException e) {
        ((Logger) ReflectionHelper.getField(1990251453698165238L, callerId).get(null))
          .warn(decryptString(-1614389190 - -(char) -10807, 1614389190 - (char) -3568, (int) callerId) + url, e);
      }
      catch (Exception e) {
        ((Logger) ReflectionHelper.getField(1990251453698165238L, callerId).get(null))
          .error(decryptString(-1614389190 - -(char) -10808, 1614258120 + (char) -7419, (int) callerId), e);
      }
      return null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void logEvent(ConfigItem consentItem, char keyHigh, char keyMid, ActionEvent event, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long selectKey = key ^ 0x3b08e2d04135L;
      long featureKey = key ^ 0x591bcea358b3L;
      long loggerKey = key ^ 0x797b98bbc05eL;
      long logKey = key ^ 0x3ce02fd5f481L;

      boolean enabled = ConsentStep.isEnabled();

      Object model = ReflectionHelper.getField(884016246938099018L, key).get(this);
      Object[] selectArgs = { selectKey, consentItem };
      Method selectMethod = ReflectionHelper.getMethod(965980059934826390L, key);
      try {
        selectMethod.invoke(model, selectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String feature;
      if (keyHigh < '\0') {
        feature = (String) (Object) consentItem;
      }
      else if (enabled && consentItem == null) {
        feature = decryptString(40893840 - (char) -9287, -40893840 - -(char) -14073, (int) key);
      }
      else {
        Object[] featureArgs = { featureKey };
        Method featureMethod = ReflectionHelper.getMethod(932780589179556800L, key);
        try {
          feature = (String) featureMethod.invoke(consentItem, featureArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] loggerArgs = { loggerKey };
      Method loggerMethod = ReflectionHelper.getMethod(1034059355831444557L, key);
      Object eventLogger;
      try {
        eventLogger = loggerMethod.invoke(null, loggerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] logArgs = { ReflectionHelper.getField(884760152139673474L, key).get(null), ReflectionHelper.getField(884731959599106083L, key).get(null),
                           feature, FusInputEvent.from(event), logKey };
      Method logMethod = ReflectionHelper.getMethod(965921488243128388L, key);
      try {
        logMethod.invoke(eventLogger, logArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent createSeparator(long callerId) {
    try {
      boolean enabled = ConsentStep.isEnabled();

      SeparatorWithText separatorWithText = new SeparatorWithText();
      separatorWithText.setCaption(IdeBundle.message(decryptString(-841862610 - 3896, 841862610 + 1721, (int) callerId), new Object[0]));
      if (callerId < 0L) {
        return separatorWithText;
      }
      int errorCode = 1;
      if (enabled) {
        separatorWithText.setCaptionCentered(errorCode != 0);
        separatorWithText.setFont(JBFont.regular());
        if (separatorWithText != null) {
          return separatorWithText;
        }
        errorCode = 7;
      }

      Object[] errorArgs = { errorCode };
      Method errorMethod = ReflectionHelper.getMethod(1111202698007686685L, callerId);
      try {
        errorMethod.invoke(null, errorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return separatorWithText;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void showPrompt(@NotNull @Nls String tip, @NotNull long callerId, @NotNull JComponent component) {
    try {
      if (callerId >= 0L && tip == null) {
        Object[] errorArgs = { 8 };
        Method errorMethod = ReflectionHelper.getMethod(-1435037119784891037L, callerId);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (callerId > 0L && component == null) {
        Object[] errorArgs = { 9 };
        Method errorMethod = ReflectionHelper.getMethod(-1435037119784891037L, callerId);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      JPanel tooltip = new JPanel();
      tooltip.add(new JLabel(tip));
      tooltip.setBackground(JBColor.background());
      tooltip.setBorder(JBUI.Borders.customLine(JBColor.gray));

      Object[] popupArgs = { component, tooltip };
      Method popupMethod = ReflectionHelper.getMethod(-1436035241476671535L, callerId);
      Popup popup;
      try {
        popup = (Popup) popupMethod.invoke(null, popupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      popup.show();
      (new Alarm(this)).addRequest(() -> {
        popup.hide();
      }, 3000);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Popup createPopup(JComponent component, JComponent errorPanel) {
    Dimension dimension = errorPanel.getPreferredSize();
    int preferredX = component.getSize().width / 2 - dimension.width / 2;
    int preferredY = -dimension.height - 5;
    Point point = new Point(preferredX, preferredY);
    SwingUtilities.convertPointToScreen(point, component);
    return PopupFactory.getSharedInstance().getPopup(component, errorPanel, point.x, point.y);
  }

  private static Pair toIconPair(ConfigItem item) {
    try {
      long iconKey = 34490829500390L;
      Object[] iconArgs = { iconKey ^ 0x47211a64f7c5L, item };
      Method iconMethod = ReflectionHelper.getMethod(-1415306952015419121L, iconKey);
      Image image;
      try {
        image = (Image) iconMethod.invoke(null, iconArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(item, image);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void throwFormatted(int code) {
    try {
      long key = 50387083405564L;
      boolean hasConsents = ConsentStep.isDisabled();

      String msg;
      switch (code) {
        case 5:
        case 6:
        case 7:
          msg = decryptString(-1472964660 - -(char) -20728, -1472833590 + -(char) -5948, (int) key);
          break;
        default:
          msg = decryptString(-1472964660 - -(char) -20725, -1472964660 - -(char) -20886, (int) key);
          break;
      }

      int argCount;
      if (hasConsents) {
        argCount = code;
      }
      else {
        switch (code) {
          case 5:
          case 6:
          case 7:
            argCount = 2;
            break;
          default:
            argCount = 3;
            break;
        }
      }

      Object[] args = new Object[argCount];
      if (!hasConsents) {
        switch (code) {
          case 1:
          case 3:
            args[0] = decryptString(-1472964660 - -(char) -20730, -1472964660 - -(char) -20833, (int) key);
            break;
          case 4:
            args[0] = decryptString(-1472964660 - -(char) -20729, 1472833590 + (char) -8617, (int) key);
            break;
          case 5:
          case 6:
          case 7:
            args[0] = decryptString(-1472964660 - -(char) -20732, -1472964660 - -(char) -16877, (int) key);
            break;
          case 8:
            args[0] = decryptString(-1472964660 - -(char) -20731, -1472833590 + -(char) -7799, (int) key);
            break;
          case 9:
            args[0] = decryptString(-1472964660 - -(char) -20702, -1472964660 - -(char) -859, (int) key);
            break;
          default:
            args[0] = decryptString(-1472964660 - -(char) -20727, 1472964660 - (char) -18159, (int) key);
            break;
        }
      }

      switch (code) {
        default:
          args[1] = decryptString(-1472964660 - -(char) -20701, -1472964660 - -(char) -19464, (int) key);
          if (!hasConsents) {
            break;
          }
        case 5:
          args[1] = decryptString(-1472964660 - -(char) -20704, 1472964660 - (char) -22269, (int) key);
          if (!hasConsents) {
            break;
          }
        case 6:
          args[1] = decryptString(-1472964660 - -(char) -20703, -1472964660 - -(char) -20577, (int) key);
          if (!hasConsents) {
            break;
          }
        case 7:
          args[1] = decryptString(-1472964660 - -(char) -20706, -1472964660 - -(char) -465, (int) key);
      }

      switch (code) {
        default:
          args[2] = decryptString(-1472964660 - -(char) -20705, -1472964660 - -(char) -15843, (int) key);
          if (!hasConsents) {
            break;
          }
        case 5:
        case 6:
        case 7:
          if (!hasConsents) {
            break;
          }
        case 8:
        case 9:
          args[2] = decryptString(-1472964660 - -(char) -20708, 1472964660 - (char) -16927, (int) key);
      }

      String msg1 = String.format(msg, args);
      RuntimeException exception;
      switch (code) {
        case 5:
        case 6:
        case 7:
          exception = new IllegalStateException(msg1);
          break;
        default:
          exception = new IllegalArgumentException(msg1);
          break;
      }
      throw exception;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Exception unwrapException(Exception e) {
    return e;
  }

  private static String decryptString(int id, int keyA, int keyB) {
    int index = (id ^ keyB ^ 0x2e32) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 67; break;
        case 1: shift = 97; break;
        case 2: shift = 214; break;
        case 3: shift = 139; break;
        case 4: shift = 66; break;
        case 5: shift = 23; break;
        case 6: shift = 16; break;
        case 7: shift = 176; break;
        case 8: shift = 218; break;
        case 9: shift = 154; break;
        case 10: shift = 249; break;
        case 11: shift = 180; break;
        case 12: shift = 96; break;
        case 13: shift = 101; break;
        case 14: shift = 138; break;
        case 15: shift = 113; break;
        case 16: shift = 89; break;
        case 17: shift = 11; break;
        case 18: shift = 135; break;
        case 19: shift = 91; break;
        case 20: shift = 190; break;
        case 21: shift = 45; break;
        case 22: shift = 65; break;
        case 23: shift = 131; break;
        case 24: shift = 92; break;
        case 25: shift = 172; break;
        case 26: shift = 170; break;
        case 27: shift = 58; break;
        case 28: shift = 220; break;
        case 29: shift = 246; break;
        case 30: shift = 224; break;
        case 31: shift = 137; break;
        case 32: shift = 80; break;
        case 33: shift = 77; break;
        case 34: shift = 73; break;
        case 35: shift = 230; break;
        case 36: shift = 88; break;
        case 37: shift = 5; break;
        case 38: shift = 178; break;
        case 39: shift = 192; break;
        case 40: shift = 34; break;
        case 41: shift = 117; break;
        case 42: shift = 95; break;
        case 43: shift = 112; break;
        case 44: shift = 151; break;
        case 45: shift = 4; break;
        case 46: shift = 236; break;
        case 47: shift = 56; break;
        case 48: shift = 227; break;
        case 49: shift = 149; break;
        case 50: shift = 7; break;
        case 51: shift = 48; break;
        case 52: shift = 83; break;
        case 53: shift = 33; break;
        case 54: shift = 21; break;
        case 55: shift = 177; break;
        case 56: shift = 160; break;
        case 57: shift = 107; break;
        case 58: shift = 72; break;
        case 59: shift = 12; break;
        case 60: shift = 204; break;
        case 61: shift = 200; break;
        case 62: shift = 9; break;
        case 63: shift = 24; break;
        case 64: shift = 184; break;
        case 65: shift = 194; break;
        case 66: shift = 165; break;
        case 67: shift = 173; break;
        case 68: shift = 40; break;
        case 69: shift = 49; break;
        case 70: shift = 148; break;
        case 71: shift = 235; break;
        case 72: shift = 203; break;
        case 73: shift = 168; break;
        case 74: shift = 99; break;
        case 75: shift = 85; break;
        case 76: shift = 94; break;
        case 77: shift = 25; break;
        case 78: shift = 121; break;
        case 79: shift = 55; break;
        case 80: shift = 61; break;
        case 81: shift = 123; break;
        case 82: shift = 19; break;
        case 83: shift = 111; break;
        case 84: shift = 239; break;
        case 85: shift = 109; break;
        case 86: shift = 143; break;
        case 87: shift = 136; break;
        case 88: shift = 78; break;
        case 89: shift = 86; break;
        case 90: shift = 41; break;
        case 91: shift = 202; break;
        case 92: shift = 215; break;
        case 93: shift = 153; break;
        case 94: shift = 187; break;
        case 95: shift = 81; break;
        case 96: shift = 37; break;
        case 97: shift = 198; break;
        case 98: shift = 103; break;
        case 99: shift = 164; break;
        case 100: shift = 93; break;
        case 101: shift = 79; break;
        case 102: shift = 161; break;
        case 103: shift = 155; break;
        case 104: shift = 222; break;
        case 105: shift = 191; break;
        case 106: shift = 175; break;
        case 107: shift = 130; break;
        case 108: shift = 252; break;
        case 109: shift = 108; break;
        case 110: shift = 32; break;
        case 111: shift = 14; break;
        case 112: shift = 226; break;
        case 113: shift = 70; break;
        case 114: shift = 210; break;
        case 115: shift = 228; break;
        case 116: shift = 232; break;
        case 117: shift = 8; break;
        case 118: shift = 251; break;
        case 119: shift = 253; break;
        case 120: shift = 29; break;
        case 121: shift = 231; break;
        case 122: shift = 193; break;
        case 123: shift = 118; break;
        case 124: shift = 52; break;
        case 125: shift = 104; break;
        case 126: shift = 116; break;
        case 127: shift = 6; break;
        case 128: shift = 106; break;
        case 129: shift = 243; break;
        case 130: shift = 39; break;
        case 131: shift = 1; break;
        case 132: shift = 75; break;
        case 133: shift = 223; break;
        case 134: shift = 225; break;
        case 135: shift = 84; break;
        case 136: shift = 171; break;
        case 137: shift = 36; break;
        case 138: shift = 201; break;
        case 139: shift = 82; break;
        case 140: shift = 132; break;
        case 141: shift = 244; break;
        case 142: shift = 2; break;
        case 143: shift = 62; break;
        case 144: shift = 51; break;
        case 145: shift = 174; break;
        case 146: shift = 217; break;
        case 147: shift = 183; break;
        case 148: shift = 53; break;
        case 149: shift = 240; break;
        case 150: shift = 122; break;
        case 151: shift = 134; break;
        case 152: shift = 100; break;
        case 153: shift = 147; break;
        case 154: shift = 76; break;
        case 155: shift = 212; break;
        case 156: shift = 233; break;
        case 157: shift = 169; break;
        case 158: shift = 57; break;
        case 159: shift = 0; break;
        case 160: shift = 208; break;
        case 161: shift = 221; break;
        case 162: shift = 157; break;
        case 163: shift = 102; break;
        case 164: shift = 150; break;
        case 165: shift = 22; break;
        case 166: shift = 145; break;
        case 167: shift = 250; break;
        case 168: shift = 105; break;
        case 169: shift = 158; break;
        case 170: shift = 237; break;
        case 171: shift = 15; break;
        case 172: shift = 87; break;
        case 173: shift = 44; break;
        case 174: shift = 119; break;
        case 175: shift = 189; break;
        case 176: shift = 126; break;
        case 177: shift = 63; break;
        case 178: shift = 152; break;
        case 179: shift = 110; break;
        case 180: shift = 141; break;
        case 181: shift = 242; break;
        case 182: shift = 50; break;
        case 183: shift = 54; break;
        case 184: shift = 179; break;
        case 185: shift = 247; break;
        case 186: shift = 17; break;
        case 187: shift = 47; break;
        case 188: shift = 114; break;
        case 189: shift = 115; break;
        case 190: shift = 197; break;
        case 191: shift = 31; break;
        case 192: shift = 124; break;
        case 193: shift = 43; break;
        case 194: shift = 219; break;
        case 195: shift = 74; break;
        case 196: shift = 30; break;
        case 197: shift = 163; break;
        case 198: shift = 13; break;
        case 199: shift = 195; break;
        case 200: shift = 20; break;
        case 201: shift = 185; break;
        case 202: shift = 162; break;
        case 203: shift = 146; break;
        case 204: shift = 181; break;
        case 205: shift = 199; break;
        case 206: shift = 129; break;
        case 207: shift = 10; break;
        case 208: shift = 140; break;
        case 209: shift = 211; break;
        case 210: shift = 68; break;
        case 211: shift = 28; break;
        case 212: shift = 238; break;
        case 213: shift = 209; break;
        case 214: shift = 213; break;
        case 215: shift = 255; break;
        case 216: shift = 42; break;
        case 217: shift = 182; break;
        case 218: shift = 241; break;
        case 219: shift = 159; break;
        case 220: shift = 216; break;
        case 221: shift = 120; break;
        case 222: shift = 71; break;
        case 223: shift = 248; break;
        case 224: shift = 69; break;
        case 225: shift = 186; break;
        case 226: shift = 125; break;
        case 227: shift = 196; break;
        case 228: shift = 128; break;
        case 229: shift = 229; break;
        case 230: shift = 98; break;
        case 231: shift = 26; break;
        case 232: shift = 59; break;
        case 233: shift = 133; break;
        case 234: shift = 234; break;
        case 235: shift = 38; break;
        case 236: shift = 18; break;
        case 237: shift = 254; break;
        case 238: shift = 245; break;
        case 239: shift = 206; break;
        case 240: shift = 144; break;
        case 241: shift = 207; break;
        case 242: shift = 90; break;
        case 243: shift = 166; break;
        case 244: shift = 60; break;
        case 245: shift = 3; break;
        case 246: shift = 142; break;
        case 247: shift = 27; break;
        case 248: shift = 156; break;
        case 249: shift = 64; break;
        case 250: shift = 188; break;
        case 251: shift = 35; break;
        case 252: shift = 46; break;
        case 253: shift = 205; break;
        case 254: shift = 127; break;
        default: shift = 167; break;
      }
      int mixedKey = keyA ^ keyB;
      int evenKey = (mixedKey & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - shift;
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
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
