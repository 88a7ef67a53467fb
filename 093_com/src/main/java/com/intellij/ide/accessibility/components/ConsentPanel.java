package com.intellij.ide.accessibility.components;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.bootstrap.StatusLabel;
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

import com.jetbrains.beans.reflect.ServiceEntry;
import com.jetbrains.codeWithMe.model.CallDispatcher;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;

  private final ConfigStore session;
  private SharedProperty state;
  private ConsentStep step;
  private final String title;
  private final Runnable onConsent;
  private final @Nullable ConsentHolder consentHolder;

  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  static {
    // Unpacks the length-prefixed string table; every segment is XOR-masked with a rotating key.
    String[] decoded = new String[39];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\r';
    int position = -1;
    int xorKey = 85;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 9;
            break;
          case 1:
            mask = 97;
            break;
          case 2:
            mask = 47;
            break;
          case 3:
            mask = 98;
            break;
          case 4:
            mask = 23;
            break;
          case 5:
            mask = 4;
            break;
          default:
            mask = 71;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u0006';
      position = -1;
      xorKey = 57;
      secondPart = true;
    }
    ENCODED_STRINGS = decoded;
    DECODED_STRINGS = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull ConfigStore session,
                      @NotNull Runnable onConsent,
                      long n,
                      @NotNull @NlsSafe ConsentSource source,
                      @NotNull @NlsSafe String title) {
    long consentKey = n ^ 0x6027986ed12cL;
    long consentKeyHigh = consentKey >>> 32;
    int consentKeyLow = (int)(consentKey << 32 >>> 32);
    long holderKey = n ^ 0x74f8a0c89489L;
    long listenerKey = n ^ 0x427202dd613cL;
    long contentKey = n ^ 0x238cdcbd671dL;
    try {
      this.title = title;
      this.session = session;
      this.onConsent = onConsent;

      Consent consent;
      if (source == (ConsentSource)CallDispatcher.field(3258165093818335324L, n).get(null)) {
        consent = null;
      }
      else {
        Object[] consentArgs = CallDispatcher.args(consentKeyHigh, consentKeyLow);
        Method consentMethod = CallDispatcher.method(3240300989784533314L, n);
        try {
          consent = (Consent)consentMethod.invoke(null, consentArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      consentHolder = consent != null ? new ConsentHolder(consent, holderKey) : null;

      Object listeners = CallDispatcher.field(3253894025896122617L, n).get(this);
      Object[] resultArgs = CallDispatcher.args(listenerKey, new ResultListener(this));
      Method addMethod = CallDispatcher.method(3397178814996285221L, n);
      try {
        addMethod.invoke(listeners, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] contentArgs = CallDispatcher.args(contentKey, source);
      Method contentMethod = CallDispatcher.method(3258231124132421055L, n);
      try {
        contentMethod.invoke(this, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      setBackground(JBColor.background());

      Object[] buttonArgs = CallDispatcher.args(listenerKey, new ButtonListener(this));
      Method sessionAddMethod = CallDispatcher.method(3397178814996285221L, n);
      try {
        sessionAddMethod.invoke(session, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long n = 8173776291069L;
      long checkKey = n ^ 0x7494df4cf3cfL;
      long cancelKey = n ^ 0x2cf869f2748fL;

      Object[] firstCheckArgs = CallDispatcher.args(checkKey, CallDispatcher.field(5147885879174420395L, n).get(this));
      Method firstCheck = CallDispatcher.method(5149526060784628389L, n);
      boolean firstActive;
      try {
        firstActive = (Boolean)firstCheck.invoke(null, firstCheckArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (firstActive) {
        Object first = CallDispatcher.field(5147885879174420395L, n).get(this);
        Object[] cancelArgs = CallDispatcher.args(cancelKey);
        Method cancelMethod = CallDispatcher.method(5148507357195357548L, n);
        try {
          cancelMethod.invoke(first, cancelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      SharedProperty state = (SharedProperty)CallDispatcher.field(5147938410611599759L, n).get(this);
      Object[] stateCheckArgs = CallDispatcher.args(checkKey, state);
      Method stateCheck = CallDispatcher.method(5149526060784628389L, n);
      boolean stateActive;
      try {
        stateActive = (Boolean)stateCheck.invoke(null, stateCheckArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!stateActive) return;
      state = (SharedProperty)CallDispatcher.field(5147938410611599759L, n).get(this);

      Object[] disposeArgs = CallDispatcher.args(cancelKey);
      Method disposeMethod = CallDispatcher.method(5147332182120171409L, n);
      try {
        disposeMethod.invoke(state, disposeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void buildContent(long n, ConsentSource source) {
    try {
      long headerKey = n ^ 0x3c6df9203c71L;
      long titleKey = n ^ 0x2adb03f23616L;
      long listenerKey = n ^ 0x4233d84c6b45L;
      long consentCardKey = n ^ 0x76b45eb8fefaL;
      long tokenCardKey = n ^ 0x7868f1c0a284L;
      long resultCardKey = n ^ 0x4382eb833e79L;
      long cardNameKey = n ^ 0x5b6f34656114L;
      long switcherKey = n ^ 0x61fede600621L;
      setLayout(new GridBagLayout());

      GridBagConstraints cs = new GridBagConstraints();
      cs.gridx = 0;
      cs.gridy = 0;
      cs.fill = GridBagConstraints.NONE;
      cs.anchor = GridBagConstraints.CENTER;
      cs.weightx = 1.0;
      cs.insets = JBInsets.emptyInsets();

      // build header
      cs.fill = GridBagConstraints.HORIZONTAL;
      Object[] headerArgs = CallDispatcher.args(headerKey);
      Method headerMethod = CallDispatcher.method(5347770206763957724L, n);
      JComponent header;
      try {
        header = (JComponent)headerMethod.invoke(this, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(header, cs);

      cs.fill = GridBagConstraints.NONE;
      Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon confirmAppIcon = AllIcons.General.SuccessLogin;

      JLabel appIconLabel = new JLabel();
      if (appIcon != null) {
        cs.gridy++;
        cs.insets = JBUI.insetsBottom(24);
        appIconLabel.setIcon(appIcon);
        add(appIconLabel, cs);
      }
      cs.gridy++;
      cs.insets = JBInsets.emptyInsets();

      Object[] titleArgs = CallDispatcher.args(titleKey, CallDispatcher.field(5347868072792573948L, n).get(this));
      Method titleMethod = CallDispatcher.method(5347709274441286407L, n);
      String label;
      try {
        label = (String)titleMethod.invoke(source, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel labelTextLabel = new JLabel(label);
      labelTextLabel.setFont(JBFont.h1());
      add(labelTextLabel, cs);

      Object cardState = CallDispatcher.field(5347185547233247204L, n).get(this);
      Object[] cardListenerArgs = CallDispatcher.args(listenerKey, (CardTypeListener)cardType -> {
        try {
          long lambdaKey = 107725280257261L;
          Icon icon = cardType == (CardType)CallDispatcher.field(2718629831160823853L, lambdaKey).get(null)
                      ? confirmAppIcon : appIcon;
          appIconLabel.setIcon(icon);
          String labelText = cardType == (CardType)CallDispatcher.field(2718629831160823853L, lambdaKey).get(null)
                             ? IdeBundle.message(decryptString(-1089453840 - -11566, -1089453840 - -2038, (int)lambdaKey),
                                                 new Object[]{(String)CallDispatcher.field(2837893420042169001L, lambdaKey)
                                                   .get(this)})
                             : label;
          labelTextLabel.setText(labelText);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method cardListenerMethod = CallDispatcher.method(5246112054839383680L, n);
      try {
        cardListenerMethod.invoke(cardState, cardListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] consentCardArgs = CallDispatcher.args(consentCardKey);
      Method consentCardMethod = CallDispatcher.method(5347887049306963020L, n);
      JComponent consentCard;
      try {
        consentCard = (JComponent)consentCardMethod.invoke(this, consentCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenCardArgs = CallDispatcher.args(tokenCardKey);
      Method tokenCardMethod = CallDispatcher.method(5347988851987875406L, n);
      JComponent tokenCard;
      try {
        tokenCard = (JComponent)tokenCardMethod.invoke(this, tokenCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultCardArgs = CallDispatcher.args(resultCardKey);
      Method resultCardMethod = CallDispatcher.method(5343569239670323442L, n);
      JComponent result;
      try {
        result = (JComponent)resultCardMethod.invoke(this, resultCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CardLayout cardLayout = new CardLayout();
      JPanel cardPanel = new JPanel(cardLayout);
      cardPanel.setOpaque(false);
      cardPanel.add(((CardType)CallDispatcher.field(5255616265096807505L, n).get(null)).name(), consentCard);
      cardPanel.add(((CardType)CallDispatcher.field(5255643347844033912L, n).get(null)).name(), tokenCard);
      cardPanel.add(decryptString(-1284748140 - 18753, -1284748140 - -7669, (int)n), result);
      Object[] cardNameArgs = CallDispatcher.args(cardNameKey, CallDispatcher.field(5347185547233247204L, n).get(this));
      Method cardNameMethod = CallDispatcher.method(5343595419120627645L, n);
      String cardName;
      try {
        cardName = (String)cardNameMethod.invoke(source, cardNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      cardLayout.show(cardPanel, cardName);

      if (source == (ConsentSource)CallDispatcher.field(5470323161262278978L, n).get(null)) {
        Object switchState = CallDispatcher.field(5347185547233247204L, n).get(this);
        Object[] switchArgs = CallDispatcher.args(switcherKey, new CardListener(this));
        Method switchMethod = CallDispatcher.method(5203935408855670840L, n);
        try {
          switchMethod.invoke(switchState, switchArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        CardSwitcher switcher = new CardSwitcher(this, cardLayout, cardPanel);
        Object switchState = CallDispatcher.field(5347185547233247204L, n).get(this);
        Object[] switchArgs = CallDispatcher.args(switcherKey, switcher);
        Method switchMethod = CallDispatcher.method(5203935408855670840L, n);
        try {
          switchMethod.invoke(switchState, switchArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object listenState = CallDispatcher.field(5347185547233247204L, n).get(this);
        Object[] listenArgs = CallDispatcher.args(listenerKey, switcher);
        Method listenMethod = CallDispatcher.method(5246112054839383680L, n);
        try {
          listenMethod.invoke(listenState, listenArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      cs.gridy++;
      cs.fill = GridBagConstraints.BOTH;
      cs.weighty = 1.0;
      add(cardPanel, cs);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createLinkRow(long n) {
    try {
      long listenerKey = n ^ 0x5d9327403a50L;
      JBBox rowComp = JBBox.createHorizontalBox();
      rowComp.setMinimumSize(new Dimension(0, 75));
      rowComp.setPreferredSize(new Dimension(0, 75));
      rowComp.setOpaque(false);
      ActionLink privacyPolicyButton = new ActionLink(IdeBundle.message(decryptString(1246475700 + (char)-30353,
                                                                                      1246475700 + (char)-19750, (int)n),
                                                                        new Object[0]), event -> {
        try {
          long lambdaKey = 126230511979510L;
          long checkKey = lambdaKey ^ 0x13590973cc4L;
          long releaseKey = lambdaKey ^ 0x59592629bb84L;
          SharedProperty state = (SharedProperty)CallDispatcher.field(-8612479988038621564L, lambdaKey).get(this);
          Object[] checkArgs = CallDispatcher.args(checkKey, state);
          Method checkMethod = CallDispatcher.method(-8611516860888449618L, lambdaKey);
          boolean active;
          try {
            active = (Boolean)checkMethod.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!active) return;
          state = (SharedProperty)CallDispatcher.field(-8612479988038621564L, lambdaKey).get(this);
          Object[] releaseArgs = CallDispatcher.args(releaseKey);
          Method releaseMethod = CallDispatcher.method(-8618329512537601894L, lambdaKey);
          try {
            releaseMethod.invoke(state, releaseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      privacyPolicyButton.setVisible(false);
      privacyPolicyButton.setBorder(JBUI.Borders.empty(12));
      privacyPolicyButton.setAlignmentX(0.0F);
      privacyPolicyButton.setAlignmentY(0.0F);
      Object listeners = CallDispatcher.field(8521998522865714069L, n).get(this);
      Object[] listenerArgs = CallDispatcher.args(listenerKey, new StateListener(this, privacyPolicyButton));
      Method addMethod = CallDispatcher.method(8379276699288427593L, n);
      try {
        addMethod.invoke(listeners, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      rowComp.add(privacyPolicyButton);
      return rowComp;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createButtonPanel(long n) {
    try {
      long buttonKey = n ^ 0x222469a50f37L;
      long statusKey = n ^ 0x7d90c9d17369L;
      long statusKeyHigh = statusKey >>> 32;
      int statusKeyLow = (int)(statusKey << 32 >>> 32);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBagConstraints cs = new GridBagConstraints();
      cs.gridx = 0;
      cs.gridy = 0;
      cs.fill = GridBagConstraints.NONE;
      cs.anchor = GridBagConstraints.CENTER;
      cs.weightx = 1.0;
      cs.insets = JBUI.insetsTop(22);

      if ((ConsentHolder)CallDispatcher.field(-1680760065181411885L, n).get(this) != null) {
        panel.add((ConsentHolder)CallDispatcher.field(-1680760065181411885L, n).get(this), cs);
      }
      else {
        panel.add(Box.createVerticalStrut(40), cs);
      }
      cs.gridy++;
      cs.insets = JBUI.insetsTop(26);
      Object[] exitArgs = CallDispatcher.args(IdeBundle.message(decryptString(1118551380 + (char)-7039,
                                                                              -1118551380 + -(char)-7332, (int)n),
                                                                new Object[0]), buttonKey, (ActionListener)event -> {
        try {
          long lambdaKey = 84043974250007L;
          Object[] callbackArgs = CallDispatcher.args(lambdaKey ^ 0x31cdb4a6ec30L);
          Method callbackMethod = CallDispatcher.method(973067822059459594L, lambdaKey);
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
      });
      Method exitMethod = CallDispatcher.method(-1680687323800664830L, n);
      JButton exitButton;
      try {
        exitButton = (JButton)exitMethod.invoke(null, exitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      exitButton.setPreferredSize(new JBDimension(121, 38));
      exitButton.setMinimumSize(new JBDimension(121, 38));
      panel.add(exitButton, cs);

      cs.gridy++;
      cs.weighty = 1.0;
      cs.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), cs);

      cs.gridy++;
      cs.weighty = 0.0;
      cs.anchor = GridBagConstraints.WEST;
      cs.insets = JBUI.insets(0, 20, 20, 0);
      StatusLabel panelText = new StatusLabel((ConfigStore)CallDispatcher.field(-1679424278527730336L, n).get(this),
                                              statusKeyHigh, statusKeyLow);
      panelText.setOpaque(false);
      panel.add(panelText, cs);

      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void runCallback(long n) {
    try {
      long holderKey = n ^ 0x5c699942a550L;
      if ((ConsentHolder)CallDispatcher.field(-2182115898704126776L, n).get(this) != null) {
        Object holder = CallDispatcher.field(-2182115898704126776L, n).get(this);
        Object[] holderArgs = CallDispatcher.args(holderKey);
        Method holderMethod = CallDispatcher.method(-2182389059902237589L, n);
        try {
          holderMethod.invoke(holder, holderArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((Runnable)CallDispatcher.field(-2182715108670754465L, n).get(this)).run();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createFormPanel(long n) {
    try {
      long confirmKey = n ^ 0x19ce73e693caL;
      long listenerKey = n ^ 0x227c35e33858L;
      JPanel formPanel = new JPanel(new GridBagLayout());
      formPanel.setOpaque(false);
      GridBag gb = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());

      JEditorPane infoText = new JEditorPane();
      infoText.setEditable(false);
      infoText.setContentType(decryptString(1492100880 - 27111, 1492100880 - 20217, (int)n));
      infoText.setOpaque(false);
      infoText.addHyperlinkListener(new HyperlinkHandler(this, infoText));
      infoText.setAlignmentX(0.5f);

      JBTextField token = new JBTextField();
      Object[] tokenArgs = CallDispatcher.args(token);
      Method tokenMethod = CallDispatcher.method(8381290876778500298L, n);
      try {
        tokenMethod.invoke(null, tokenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      token.setAlignmentX(0.5f);
      token.getEmptyText().setText(IdeBundle.message(decryptString(1492100880 - 27106, 1492100880 - (char)-26953, (int)n),
                                                     new Object[0]));
      token.setOpaque(false);
      token.addKeyListener(new TokenFieldKeyAdapter(this, token));
      token.getDocument().addDocumentListener(new DocumentHandler(this, token));

      Object[] confirmArgs = CallDispatcher.args(IdeBundle.message(decryptString(1492100880 - 27105,
                                                                                 1492100880 - (char)-30015, (int)n),
                                                                   new Object[0]), confirmKey, (ActionListener)event -> {
        try {
          long lambdaKey = 97513905241126L;
          long submitKey = lambdaKey ^ 0x37d6ab0beecbL;
          Object[] submitArgs = CallDispatcher.args(token, submitKey >>> 32, (int)(submitKey << 32 >>> 32));
          Method submitMethod = CallDispatcher.method(-4634104114840177253L, lambdaKey);
          try {
            submitMethod.invoke(this, submitArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method confirmMethod = CallDispatcher.method(8381696034037799423L, n);
      JButton confirmBtn;
      try {
        confirmBtn = (JButton)confirmMethod.invoke(null, confirmArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      confirmBtn.setPreferredSize(new JBDimension(121, 38));
      confirmBtn.setMinimumSize(new JBDimension(121, 38));

      Object confirmListeners = CallDispatcher.field(8380151545902367133L, n).get(this);
      Object[] confirmListenerArgs = CallDispatcher.args(listenerKey, new ConfirmListener(this, infoText, token, confirmBtn));
      Method confirmListenerMethod = CallDispatcher.method(8521184518678797889L, n);
      try {
        confirmListenerMethod.invoke(confirmListeners, confirmListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object textListeners = CallDispatcher.field(8380151545902367133L, n).get(this);
      Object[] textListenerArgs = CallDispatcher.args(listenerKey, new TextChangeListener(this, token));
      Method textListenerMethod = CallDispatcher.method(8521184518678797889L, n);
      try {
        textListenerMethod.invoke(textListeners, textListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      formPanel.add(infoText, gb.nextLine().next().insets(20, 120, 0, 120));
      formPanel.add(token, gb.nextLine().next().insets(22, 150, 0, 150));
      formPanel.add(confirmBtn, gb.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      formPanel.add(Box.createVerticalGlue(), gb.nextLine().next().weighty(1.0));

      return formPanel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void submitText(JTextComponent token, long keyHigh, int keyLow) {
    try {
      long n = keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long checkKey = n ^ 0x1c9d56e1e5dfL;
      long tooltipKey = n ^ 0x5db560300136L;
      long setKey = n ^ 0x743412f6c8afL;
      long serviceKey = n ^ 0xbeafe0a727bL;
      long sendKey = n ^ 0x7eae33bd6bccL;

      SharedProperty state = (SharedProperty)CallDispatcher.field(5864054759907590047L, n).get(this);
      Object[] checkArgs = CallDispatcher.args(checkKey, state);
      Method checkMethod = CallDispatcher.method(5865554384435422389L, n);
      boolean active;
      try {
        active = (Boolean)checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!active) {
        Object[] tooltipArgs = CallDispatcher.args(token,
                                                   IdeBundle.message(decryptString(-1834717860 - -(char)-21852,
                                                                                   1834717860 - (char)-22171, (int)n),
                                                                     new Object[0]), tooltipKey);
        Method tooltipMethod = CallDispatcher.method(5863980907382532404L, n);
        try {
          tooltipMethod.invoke(null, tooltipArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      state = (SharedProperty)CallDispatcher.field(5864054759907590047L, n).get(this);

      Object[] setArgs = CallDispatcher.args(token.getText().trim(), setKey);
      Method setMethod = CallDispatcher.method(5864194626827116125L, n);
      try {
        setMethod.invoke(state, setArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = CallDispatcher.args(serviceKey);
      Method serviceMethod = CallDispatcher.method(6016492850726231646L, n);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sendArgs = CallDispatcher.args(sendKey);
      Method sendMethod = CallDispatcher.method(5864120464896144055L, n);
      try {
        sendMethod.invoke(service, sendArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void putTitleProperty(JComponent button, @Nls @Nullable String title, long n) {
    String propertyKey = decryptString(-225047190 + -(char)-3021, -225047190 + -(char)-22247, (int)n);
    String propertyValue = title != null ? decryptString(-225047190 + -(char)-3022, -225047190 + -(char)-14388, (int)n) : null;
    button.putClientProperty(propertyKey, propertyValue);
    button.putClientProperty(decryptString(-225047190 + -(char)-3023, 225047190 + (char)-17424, (int)n), title);
  }

  private JComponent createLinksPanel(long n) {
    try {
      long productKey = n ^ 0x52b012fed8d3L;
      long listenerKey = n ^ 0x174a80d8f8dbL;
      JPanel container = new JPanel(new GridBagLayout());
      container.setOpaque(false);

      GridBag gb = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);
      Object[] productArgs = CallDispatcher.args(productKey);
      Method productMethod = CallDispatcher.method(-5418743884535406482L, n);
      JComponent productPanel;
      try {
        productPanel = (JComponent)productMethod.invoke(this, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel copyRightText = new JLabel(IdeBundle.message(decryptString(-304868820 - -(char)-5257,
                                                                        -304868820 - -(char)-13537, (int)n),
                                                          new Object[0]));
      copyRightText.setForeground((Color)CallDispatcher.field(-5418912657725841245L, n).get(null));

      ActionLink privacyPolicyLink = new ActionLink(IdeBundle.message(decryptString(-304868820 - -(char)-5258,
                                                                                    304868820 - (char)-31305, (int)n),
                                                                      new Object[0]), event -> {
        try {
          long lambdaKey = 122491925581742L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] executeArgs = CallDispatcher.args((Runnable)() -> {
            try {
              long taskKey = 6568663417954L;
              long urlKey = taskKey ^ 0x5a1f75e02e39L;
              try {
                Object[] urlArgs = CallDispatcher.args(urlKey);
                Method urlMethod = CallDispatcher.method(-8792196454501928458L, taskKey);
                String url;
                try {
                  url = (String)urlMethod.invoke(null, urlArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (IOException e) {
                ((Logger)CallDispatcher.field(-8649408550588122519L, taskKey).get(null))
                  .error(decryptString(1658428710 + 12664, 1658428710 + 13811, (int)taskKey), e);
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          });
          Method executeMethod = CallDispatcher.method(5691027837517809354L, lambdaKey);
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
      ActionLink jbaLink = new ActionLink(IdeBundle.message(decryptString(-304868820 - -(char)-5255,
                                                                          304868820 - (char)-13501, (int)n),
                                                            new Object[0]),
                                          event -> BrowserUtil.browse(decryptString(1896582900 + (char)-18582,
                                                                                    1896582900 + (char)-31467,
                                                                                    (int)106895042677923L)));
      JLabel termsText = new JLabel(IdeBundle.message(decryptString(-304868820 - -(char)-5256,
                                                                    -304868820 - -(char)-6982, (int)n), new Object[0]),
                                    AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      ActionLink termsLink = new ActionLink(IdeBundle.message(decryptString(-304868820 - -(char)-5253,
                                                                            304868820 - (char)-11431, (int)n),
                                                              new Object[0]), event -> {
        try {
          long lambdaKey = 61042406490789L;
          long checkKey = lambdaKey ^ 0x447f4eb03597L;
          long cancelKey = lambdaKey ^ 0x1c13f80eb2d7L;
          long serviceKey = lambdaKey ^ 0x5308e65ba233L;
          long resetKey = lambdaKey ^ 0x766ed5fbbb36L;
          long setKey = lambdaKey ^ 0x4aab3358ab5dL;

          Object[] checkArgs = CallDispatcher.args(checkKey, CallDispatcher.field(-9139837718341348877L, lambdaKey).get(this));
          Method checkMethod = CallDispatcher.method(-9138091438161791747L, lambdaKey);
          boolean active;
          try {
            active = (Boolean)checkMethod.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (active) {
            Object pending = CallDispatcher.field(-9139837718341348877L, lambdaKey).get(this);
            Object[] cancelArgs = CallDispatcher.args(cancelKey);
            Method cancelMethod = CallDispatcher.method(-9139179398113424588L, lambdaKey);
            try {
              cancelMethod.invoke(pending, cancelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] serviceArgs = CallDispatcher.args(serviceKey);
          Method serviceMethod = CallDispatcher.method(-8991796484623626730L, lambdaKey);
          Object service;
          try {
            service = serviceMethod.invoke(null, serviceArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resetArgs = CallDispatcher.args(resetKey);
          Method resetMethod = CallDispatcher.method(-8992809581307572808L, lambdaKey);
          try {
            resetMethod.invoke(service, resetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object target = CallDispatcher.field(-9140026600704150279L, lambdaKey).get(this);
          Object[] setArgs = CallDispatcher.args(true, setKey, null);
          Method setMethod = CallDispatcher.method(-9153685381574288004L, lambdaKey);
          try {
            setMethod.invoke(target, setArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      JBBox termsPanel = JBBox.createHorizontalBox();
      termsPanel.add(termsText);
      termsPanel.add(Box.createHorizontalStrut(5));
      termsPanel.add(termsLink);
      termsPanel.setVisible(false);
      Object listeners = CallDispatcher.field(-5417986100456570594L, n).get(this);
      Object[] toggleArgs = CallDispatcher.args(listenerKey, new VisibilityToggle(this, termsPanel));
      Method toggleMethod = CallDispatcher.method(-5277549046472139070L, n);
      try {
        toggleMethod.invoke(listeners, toggleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBBox rowPanel = JBBox.createHorizontalBox();
      rowPanel.add(copyRightText);
      rowPanel.add(Box.createHorizontalStrut(5));
      rowPanel.add(privacyPolicyLink);
      rowPanel.setBorder(JBUI.Borders.empty());

      container.add(Box.createHorizontalGlue(), gb.nextLine().next());
      container.add(productPanel, gb.next().insets(JBUI.insetsTop(32)));
      container.add(Box.createHorizontalGlue(), gb.next());
      container.add(rowPanel, gb.nextLine().next().coverLine(3).insetTop(22));
      container.add(termsPanel, gb.nextLine().next().coverLine(3).insetTop(25));
      container.add(Box.createVerticalGlue(), gb.nextLine().next().coverLine(3).weighty(1.0));
      container.add(jbaLink, gb.nextLine().next().coverLine(3).insetBottom(16));

      return container;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isPending(long n, Acceptor state) {
    try {
      long doneKey = n ^ 0x55c43e9e8f9cL;
      if (state == null) return false;
      Object[] doneArgs = CallDispatcher.args(doneKey);
      Method doneMethod = CallDispatcher.method(-5302941204699781973L, n);
      boolean done;
      try {
        done = (Boolean)doneMethod.invoke(state, doneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return !done;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private @NotNull JComponent createProductList(long n) {
    try {
      long actionKey = n ^ 0x7e48d4238b9aL;
      long fetchKey = n ^ 0x7373e507be50L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      GridBag gb = new GridBag()
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());
      Object[] actionArgs = CallDispatcher.args(IdeBundle.message(decryptString(-14024490 - -9375, 14024490 - 29664, (int)n),
                                                                  new Object[0]), actionKey, (ActionListener)event -> {
        try {
          long lambdaKey = 70470325130562L;
          Object[] trackArgs = CallDispatcher.args(null, event, lambdaKey ^ 0x74f79fd33c57L);
          Method trackMethod = CallDispatcher.method(6257747986378822282L, lambdaKey);
          try {
            trackMethod.invoke(this, trackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method actionMethod = CallDispatcher.method(7782681556444414383L, n);
      JButton actionBtn;
      try {
        actionBtn = (JButton)actionMethod.invoke(null, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      actionBtn.setPreferredSize(new JBDimension(230, 38));
      actionBtn.setMinimumSize(new JBDimension(230, 38));
      panel.add(actionBtn, gb.nextLine().next());

      Object[] fetchArgs = CallDispatcher.args((Consumer<List>)list -> {
        try {
          long lambdaKey = 1353689924201L;
          long separatorKey = lambdaKey ^ 0x1172d5a20e55L;
          long slotKey = lambdaKey ^ 0x28a784729197L;
          Object[] emptyArgs = CallDispatcher.noArgs();
          Method emptyMethod = CallDispatcher.method(230857551878253837L, lambdaKey);
          boolean empty;
          try {
            empty = (Boolean)emptyMethod.invoke(list, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = CallDispatcher.args(separatorKey);
            Method separatorMethod = CallDispatcher.method(135804377182475993L, lambdaKey);
            JComponent separator;
            try {
              separator = (JComponent)separatorMethod.invoke(null, separatorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            panel.add(separator, gb.nextLine().next().insets(5, 0, 5, 0));
            Object[] slotArgs = CallDispatcher.args(slotKey);
            Method slotMethod = CallDispatcher.method(135817284760257935L, lambdaKey);
            JBBox slot;
            try {
              slot = (JBBox)slotMethod.invoke(null, slotArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            list.forEach((Consumer<Pair>)pair -> {
              try {
                long itemKey = 94681134992426L;
                long buttonKey = itemKey ^ 0x6406264b52d5L;
                long buttonKeyHigh = buttonKey >>> 32;
                int buttonKeyLow = (int)(buttonKey << 32 >>> 32);
                if (slot.getComponentCount() > 0) {
                  slot.add(Box.createHorizontalGlue());
                }
                Object[] buttonArgs = CallDispatcher.args(buttonKeyHigh, buttonKeyLow,
                                                          (ServiceEntry)pair.first, (Image)pair.second);
                Method buttonMethod = CallDispatcher.method(1134810682517412431L, itemKey);
                JComponent button;
                try {
                  button = (JComponent)buttonMethod.invoke(this, buttonArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                slot.add(button);
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            });
            panel.add(slot, gb.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, fetchKey);
      Method fetchMethod = CallDispatcher.method(7782303202672246255L, n);
      try {
        fetchMethod.invoke(this, fetchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static @NotNull JBBox createEmptyBox(long n) {
    AccessibleBox topBox = new AccessibleBox(0);
    return topBox;
  }

  private JComponent createIconButton(long keyHigh, int keyLow, ServiceEntry entry, Image image) {
    try {
      long n = keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long nameKey = n ^ 0x5a2971f21f0eL;
      JButton button = new FocusBorderButton(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] nameArgs = CallDispatcher.args(nameKey);
      Method nameMethod = CallDispatcher.method(6731612701840241176L, n);
      String accessibleName;
      try {
        accessibleName = (String)nameMethod.invoke(entry, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);
      Icon buttonIcon = image != null
                        ? new ImageIcon(image)
                        : AllIcons.General.NotificationWarning;
      button.setIcon(buttonIcon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long lambdaKey = 112313874009660L;
          Object[] trackArgs = CallDispatcher.args(entry, event, lambdaKey ^ 0x52c625f12729L);
          Method trackMethod = CallDispatcher.method(5596244335875361268L, lambdaKey);
          try {
            trackMethod.invoke(this, trackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Dimension preferredSize = button.getPreferredSize();
      preferredSize.width = 30;
      button.setPreferredSize(preferredSize);
      return button;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void fetchAsync(Consumer consumer, long n) {
    try {
      long requestKey = n ^ 0x62063923817cL;
      Object source = CallDispatcher.field(-3293165301865044067L, n).get(this);
      Object[] requestArgs = CallDispatcher.args(requestKey);
      Method requestMethod = CallDispatcher.method(-3291136829725563797L, n);
      Object request;
      try {
        request = requestMethod.invoke(source, requestArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeoutArgs = CallDispatcher.args(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = CallDispatcher.method(-3291492400917197595L, n);
      Object timed;
      try {
        timed = timeoutMethod.invoke(request, timeoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = CallDispatcher.args((Function<Throwable, List>)error -> {
        try {
          long lambdaKey = 5855282292450L;
          Object[] emptyListArgs = CallDispatcher.noArgs();
          Method emptyListMethod = CallDispatcher.method(7452945068259351511L, lambdaKey);
          try {
            return (List)emptyListMethod.invoke(null, emptyListArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method fallbackMethod = CallDispatcher.method(-3291515762038406806L, n);
      Object withFallback;
      try {
        withFallback = fallbackMethod.invoke(timed, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = CallDispatcher.args((Function<List, List>)list -> ContainerUtil.map(list,
                                                                                            item -> toIconPair((ServiceEntry)item)),
                                             AppExecutorUtil.getAppExecutorService());
      Method mapMethod = CallDispatcher.method(-3291347759172823372L, n);
      Object mapped;
      try {
        mapped = mapMethod.invoke(withFallback, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consumeArgs = CallDispatcher.args(consumer, EdtExecutorService.getInstance());
      Method consumeMethod = CallDispatcher.method(-3194063711500309141L, n);
      try {
        consumeMethod.invoke(mapped, consumeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Image loadIcon(ServiceEntry entry, long n) {
    try {
      long darkKey = n ^ 0xd879173149fL;
      long lightKey = n ^ 0x6a212e5c3974L;
      boolean underDarcula = UIUtil.isUnderDarcula();
      String relativePath;
      if (underDarcula) {
        Object[] darkArgs = CallDispatcher.args(darkKey);
        Method darkMethod = CallDispatcher.method(2914816237412615942L, n);
        try {
          relativePath = (String)darkMethod.invoke(entry, darkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] lightArgs = CallDispatcher.args(lightKey);
        Method lightMethod = CallDispatcher.method(2914924458718625022L, n);
        try {
          relativePath = (String)lightMethod.invoke(entry, lightArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        if (relativePath.equals(decryptString(-1041613290 - -8966, -1041613290 - 6561, (int)n))) {
          String svgText = decryptString(-1041613290 - -8967, 1041613290 + 14300, (int)n);
          return SVGLoader.load(new ByteArrayInputStream(svgText.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        return SVGLoader.load(new URL(relativePath), 1.0F);
      }
      catch (IOException e) {
        ((Logger)CallDispatcher.field(2914393744218543596L, n).get(null))
          .warn(decryptString(-1041613290 - -8968, -1041613290 - 392, (int)n) + relativePath, e);
      }
      catch (Exception e) {
        ((Logger)CallDispatcher.field(2914393744218543596L, n).get(null))
          .error(decryptString(-1041613290 - -8969, 1041613290 - 1696, (int)n), e);
      }
      return null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void trackAction(ServiceEntry entry, ActionEvent event, long n) {
    try {
      long recordKey = n ^ 0x342cca89ed9aL;
      long idKey = n ^ 0xa71aa902531L;
      long loggerKey = n ^ 0x506c55ce4983L;
      long logKey = n ^ 0x64cee086912cL;
      Object recorder = CallDispatcher.field(7680917061249113929L, n).get(this);
      Object[] recordArgs = CallDispatcher.args(recordKey, entry);
      Method recordMethod = CallDispatcher.method(7530494327363906184L, n);
      try {
        recordMethod.invoke(recorder, recordArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String path;
      if (entry == null) {
        path = decryptString(962709150 - (char)-23884, 962709150 - (char)-15802, (int)n);
      }
      else {
        Object[] idArgs = CallDispatcher.args(idKey);
        Method idMethod = CallDispatcher.method(7515885452781416155L, n);
        try {
          path = (String)idMethod.invoke(entry, idArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] loggerArgs = CallDispatcher.args(loggerKey);
      Method loggerMethod = CallDispatcher.method(7531913964602713510L, n);
      Object logger;
      try {
        logger = loggerMethod.invoke(null, loggerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CallDispatcher.args(CallDispatcher.field(7681004615950732237L, n).get(null),
                                             CallDispatcher.field(7681046204256983902L, n).get(null), path, logKey,
                                             FusInputEvent.from(event));
      Method logMethod = CallDispatcher.method(7530553951535272463L, n);
      try {
        logMethod.invoke(logger, logArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static @NotNull JComponent createSeparator(long n) {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decryptString(-73923480 + -(char)-16986, -73923480 + -(char)-22799, (int)n),
                                           new Object[0]));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  private void showTooltip(@NotNull @Nls String text, @NotNull JComponent owner, long n) {
    try {
      JPanel tooltipPanel = new JPanel();
      tooltipPanel.add(new JLabel(text));
      tooltipPanel.setBackground(JBColor.background());
      tooltipPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));

      Object[] popupArgs = CallDispatcher.args(owner, tooltipPanel);
      Method popupMethod = CallDispatcher.method(-2961033645261318968L, n);
      Popup tooltip;
      try {
        tooltip = (Popup)popupMethod.invoke(null, popupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      tooltip.show();

      // hidden later automatically
      new Alarm(this).addRequest(() -> tooltip.hide(), 3000);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Popup createPopup(JComponent owner, JComponent content) {
    final Dimension prefSize = content.getPreferredSize();
    int x = owner.getSize().width / 2 - prefSize.width / 2;
    int y = -prefSize.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, owner);
    return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
  }

  private static Pair toIconPair(ServiceEntry entry) {
    try {
      long n = 44575316201565L;
      Object[] iconArgs = CallDispatcher.args(entry, n ^ 0xc67be097bbaL);
      Method iconMethod = CallDispatcher.method(6037150760214790812L, n);
      Image image;
      try {
        image = (Image)iconMethod.invoke(null, iconArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(entry, image);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x4aeb) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] encryptedString = ENCODED_STRINGS[slot].toCharArray();

      int operate = 193;
      switch (encryptedString[0] & 0xff) {
        case 0x0: {
          operate = 111;
          break;
        }
        case 0x1: {
          operate = 98;
          break;
        }
        case 0x2: {
          operate = 157;
          break;
        }
        case 0x3: {
          operate = 116;
          break;
        }
        case 0x4: {
          operate = 152;
          break;
        }
        case 0x5: {
          operate = 208;
          break;
        }
        case 0x6: {
          operate = 71;
          break;
        }
        case 0x7: {
          operate = 91;
          break;
        }
        case 0x8: {
          operate = 126;
          break;
        }
        case 0x9: {
          operate = 73;
          break;
        }
        case 0xa: {
          operate = 210;
          break;
        }
        case 0xb: {
          operate = 169;
          break;
        }
        case 0xc: {
          operate = 233;
          break;
        }
        case 0xd: {
          operate = 230;
          break;
        }
        case 0xe: {
          operate = 227;
          break;
        }
        case 0xf: {
          operate = 192;
          break;
        }
        case 0x10: {
          operate = 240;
          break;
        }
        case 0x11: {
          operate = 65;
          break;
        }
        case 0x12: {
          operate = 59;
          break;
        }
        case 0x13: {
          operate = 147;
          break;
        }
        case 0x14: {
          operate = 18;
          break;
        }
        case 0x15: {
          operate = 108;
          break;
        }
        case 0x16: {
          operate = 68;
          break;
        }
        case 0x17: {
          operate = 29;
          break;
        }
        case 0x18: {
          operate = 167;
          break;
        }
        case 0x19: {
          operate = 123;
          break;
        }
        case 0x1a: {
          operate = 80;
          break;
        }
        case 0x1b: {
          operate = 10;
          break;
        }
        case 0x1c: {
          operate = 213;
          break;
        }
        case 0x1d: {
          operate = 4;
          break;
        }
        case 0x1e: {
          operate = 151;
          break;
        }
        case 0x1f: {
          operate = 25;
          break;
        }
        case 0x20: {
          operate = 191;
          break;
        }
        case 0x21: {
          operate = 49;
          break;
        }
        case 0x22: {
          operate = 96;
          break;
        }
        case 0x23: {
          operate = 6;
          break;
        }
        case 0x24: {
          operate = 72;
          break;
        }
        case 0x25: {
          operate = 253;
          break;
        }
        case 0x26: {
          operate = 81;
          break;
        }
        case 0x27: {
          operate = 229;
          break;
        }
        case 0x28: {
          operate = 228;
          break;
        }
        case 0x29: {
          operate = 163;
          break;
        }
        case 0x2a: {
          operate = 190;
          break;
        }
        case 0x2b: {
          operate = 51;
          break;
        }
        case 0x2c: {
          operate = 40;
          break;
        }
        case 0x2d: {
          operate = 137;
          break;
        }
        case 0x2e: {
          operate = 67;
          break;
        }
        case 0x2f: {
          operate = 46;
          break;
        }
        case 0x30: {
          operate = 56;
          break;
        }
        case 0x31: {
          operate = 21;
          break;
        }
        case 0x32: {
          operate = 78;
          break;
        }
        case 0x33: {
          operate = 114;
          break;
        }
        case 0x34: {
          operate = 201;
          break;
        }
        case 0x35: {
          operate = 127;
          break;
        }
        case 0x36: {
          operate = 0;
          break;
        }
        case 0x37: {
          operate = 55;
          break;
        }
        case 0x38: {
          operate = 170;
          break;
        }
        case 0x39: {
          operate = 159;
          break;
        }
        case 0x3a: {
          operate = 101;
          break;
        }
        case 0x3b: {
          operate = 74;
          break;
        }
        case 0x3c: {
          operate = 32;
          break;
        }
        case 0x3d: {
          operate = 199;
          break;
        }
        case 0x3e: {
          operate = 188;
          break;
        }
        case 0x3f: {
          operate = 1;
          break;
        }
        case 0x40: {
          operate = 141;
          break;
        }
        case 0x41: {
          operate = 86;
          break;
        }
        case 0x42: {
          operate = 84;
          break;
        }
        case 0x43: {
          operate = 3;
          break;
        }
        case 0x44: {
          operate = 166;
          break;
        }
        case 0x45: {
          operate = 181;
          break;
        }
        case 0x46: {
          operate = 89;
          break;
        }
        case 0x47: {
          operate = 31;
          break;
        }
        case 0x48: {
          operate = 122;
          break;
        }
        case 0x49: {
          operate = 209;
          break;
        }
        case 0x4a: {
          operate = 164;
          break;
        }
        case 0x4b: {
          operate = 232;
          break;
        }
        case 0x4c: {
          operate = 15;
          break;
        }
        case 0x4d: {
          operate = 120;
          break;
        }
        case 0x4e: {
          operate = 223;
          break;
        }
        case 0x4f: {
          operate = 14;
          break;
        }
        case 0x50: {
          operate = 143;
          break;
        }
        case 0x51: {
          operate = 50;
          break;
        }
        case 0x52: {
          operate = 121;
          break;
        }
        case 0x53: {
          operate = 12;
          break;
        }
        case 0x54: {
          operate = 124;
          break;
        }
        case 0x55: {
          operate = 142;
          break;
        }
        case 0x56: {
          operate = 179;
          break;
        }
        case 0x57: {
          operate = 212;
          break;
        }
        case 0x58: {
          operate = 60;
          break;
        }
        case 0x59: {
          operate = 215;
          break;
        }
        case 0x5a: {
          operate = 128;
          break;
        }
        case 0x5b: {
          operate = 140;
          break;
        }
        case 0x5c: {
          operate = 241;
          break;
        }
        case 0x5d: {
          operate = 7;
          break;
        }
        case 0x5e: {
          operate = 206;
          break;
        }
        case 0x5f: {
          operate = 26;
          break;
        }
        case 0x60: {
          operate = 236;
          break;
        }
        case 0x61: {
          operate = 234;
          break;
        }
        case 0x62: {
          operate = 245;
          break;
        }
        case 0x63: {
          operate = 22;
          break;
        }
        case 0x64: {
          operate = 45;
          break;
        }
        case 0x65: {
          operate = 129;
          break;
        }
        case 0x66: {
          operate = 214;
          break;
        }
        case 0x67: {
          operate = 100;
          break;
        }
        case 0x68: {
          operate = 47;
          break;
        }
        case 0x69: {
          operate = 172;
          break;
        }
        case 0x6a: {
          operate = 224;
          break;
        }
        case 0x6b: {
          operate = 113;
          break;
        }
        case 0x6c: {
          operate = 52;
          break;
        }
        case 0x6d: {
          operate = 254;
          break;
        }
        case 0x6e: {
          operate = 200;
          break;
        }
        case 0x6f: {
          operate = 187;
          break;
        }
        case 0x70: {
          operate = 85;
          break;
        }
        case 0x71: {
          operate = 211;
          break;
        }
        case 0x72: {
          operate = 102;
          break;
        }
        case 0x73: {
          operate = 105;
          break;
        }
        case 0x74: {
          operate = 87;
          break;
        }
        case 0x75: {
          operate = 231;
          break;
        }
        case 0x76: {
          operate = 195;
          break;
        }
        case 0x77: {
          operate = 53;
          break;
        }
        case 0x78: {
          operate = 63;
          break;
        }
        case 0x79: {
          operate = 117;
          break;
        }
        case 0x7a: {
          operate = 239;
          break;
        }
        case 0x7b: {
          operate = 165;
          break;
        }
        case 0x7c: {
          operate = 75;
          break;
        }
        case 0x7d: {
          operate = 90;
          break;
        }
        case 0x7e: {
          operate = 217;
          break;
        }
        case 0x7f: {
          operate = 243;
          break;
        }
        case 0x80: {
          operate = 134;
          break;
        }
        case 0x81: {
          operate = 83;
          break;
        }
        case 0x82: {
          operate = 255;
          break;
        }
        case 0x83: {
          operate = 43;
          break;
        }
        case 0x84: {
          operate = 119;
          break;
        }
        case 0x85: {
          operate = 216;
          break;
        }
        case 0x86: {
          operate = 54;
          break;
        }
        case 0x87: {
          operate = 144;
          break;
        }
        case 0x88: {
          operate = 182;
          break;
        }
        case 0x89: {
          operate = 186;
          break;
        }
        case 0x8a: {
          operate = 70;
          break;
        }
        case 0x8b: {
          operate = 106;
          break;
        }
        case 0x8c: {
          operate = 178;
          break;
        }
        case 0x8d: {
          operate = 76;
          break;
        }
        case 0x8e: {
          operate = 33;
          break;
        }
        case 0x8f: {
          operate = 218;
          break;
        }
        case 0x90: {
          operate = 221;
          break;
        }
        case 0x91: {
          operate = 66;
          break;
        }
        case 0x92: {
          operate = 2;
          break;
        }
        case 0x93: {
          operate = 153;
          break;
        }
        case 0x94: {
          operate = 115;
          break;
        }
        case 0x95: {
          operate = 154;
          break;
        }
        case 0x96: {
          operate = 37;
          break;
        }
        case 0x97: {
          operate = 207;
          break;
        }
        case 0x98: {
          operate = 156;
          break;
        }
        case 0x99: {
          operate = 99;
          break;
        }
        case 0x9a: {
          operate = 44;
          break;
        }
        case 0x9b: {
          operate = 131;
          break;
        }
        case 0x9c: {
          operate = 161;
          break;
        }
        case 0x9d: {
          operate = 133;
          break;
        }
        case 0x9e: {
          operate = 222;
          break;
        }
        case 0x9f: {
          operate = 27;
          break;
        }
        case 0xa0: {
          operate = 194;
          break;
        }
        case 0xa1: {
          operate = 242;
          break;
        }
        case 0xa2: {
          operate = 160;
          break;
        }
        case 0xa3: {
          operate = 183;
          break;
        }
        case 0xa4: {
          operate = 251;
          break;
        }
        case 0xa5: {
          operate = 150;
          break;
        }
        case 0xa6: {
          operate = 41;
          break;
        }
        case 0xa7: {
          operate = 36;
          break;
        }
        case 0xa8: {
          operate = 198;
          break;
        }
        case 0xa9: {
          operate = 61;
          break;
        }
        case 0xaa: {
          operate = 177;
          break;
        }
        case 0xab: {
          operate = 168;
          break;
        }
        case 0xac: {
          operate = 9;
          break;
        }
        case 0xad: {
          operate = 24;
          break;
        }
        case 0xae: {
          operate = 5;
          break;
        }
        case 0xaf: {
          operate = 138;
          break;
        }
        case 0xb0: {
          operate = 135;
          break;
        }
        case 0xb1: {
          operate = 103;
          break;
        }
        case 0xb2: {
          operate = 35;
          break;
        }
        case 0xb3: {
          operate = 244;
          break;
        }
        case 0xb4: {
          operate = 246;
          break;
        }
        case 0xb5: {
          operate = 185;
          break;
        }
        case 0xb6: {
          operate = 107;
          break;
        }
        case 0xb7: {
          operate = 173;
          break;
        }
        case 0xb8: {
          operate = 249;
          break;
        }
        case 0xb9: {
          operate = 34;
          break;
        }
        case 0xba: {
          operate = 79;
          break;
        }
        case 0xbb: {
          operate = 225;
          break;
        }
        case 0xbc: {
          operate = 58;
          break;
        }
        case 0xbd: {
          operate = 155;
          break;
        }
        case 0xbe: {
          operate = 237;
          break;
        }
        case 0xbf: {
          operate = 69;
          break;
        }
        case 0xc0: {
          operate = 205;
          break;
        }
        case 0xc1: {
          operate = 220;
          break;
        }
        case 0xc2: {
          operate = 20;
          break;
        }
        case 0xc3: {
          operate = 16;
          break;
        }
        case 0xc4: {
          operate = 252;
          break;
        }
        case 0xc5: {
          operate = 171;
          break;
        }
        case 0xc6: {
          operate = 184;
          break;
        }
        case 0xc7: {
          operate = 39;
          break;
        }
        case 0xc8: {
          operate = 42;
          break;
        }
        case 0xc9: {
          operate = 109;
          break;
        }
        case 0xca: {
          operate = 17;
          break;
        }
        case 0xcb: {
          operate = 125;
          break;
        }
        case 0xcc: {
          operate = 93;
          break;
        }
        case 0xcd: {
          operate = 92;
          break;
        }
        case 0xce: {
          operate = 180;
          break;
        }
        case 0xcf: {
          operate = 112;
          break;
        }
        case 0xd0: {
          operate = 148;
          break;
        }
        case 0xd1: {
          operate = 149;
          break;
        }
        case 0xd2: {
          operate = 238;
          break;
        }
        case 0xd3: {
          operate = 77;
          break;
        }
        case 0xd4: {
          operate = 57;
          break;
        }
        case 0xd5: {
          operate = 30;
          break;
        }
        case 0xd6: {
          operate = 48;
          break;
        }
        case 0xd7: {
          operate = 136;
          break;
        }
        case 0xd8: {
          operate = 97;
          break;
        }
        case 0xd9: {
          operate = 8;
          break;
        }
        case 0xda: {
          operate = 226;
          break;
        }
        case 0xdb: {
          operate = 94;
          break;
        }
        case 0xdc: {
          operate = 104;
          break;
        }
        case 0xdd: {
          operate = 146;
          break;
        }
        case 0xde: {
          operate = 82;
          break;
        }
        case 0xdf: {
          operate = 145;
          break;
        }
        case 0xe0: {
          operate = 130;
          break;
        }
        case 0xe1: {
          operate = 132;
          break;
        }
        case 0xe2: {
          operate = 64;
          break;
        }
        case 0xe3: {
          operate = 139;
          break;
        }
        case 0xe4: {
          operate = 204;
          break;
        }
        case 0xe5: {
          operate = 197;
          break;
        }
        case 0xe6: {
          operate = 118;
          break;
        }
        case 0xe7: {
          operate = 110;
          break;
        }
        case 0xe8: {
          operate = 235;
          break;
        }
        case 0xe9: {
          operate = 95;
          break;
        }
        case 0xea: {
          operate = 174;
          break;
        }
        case 0xeb: {
          operate = 23;
          break;
        }
        case 0xec: {
          operate = 203;
          break;
        }
        case 0xed: {
          operate = 196;
          break;
        }
        case 0xee: {
          operate = 176;
          break;
        }
        case 0xef: {
          operate = 13;
          break;
        }
        case 0xf0: {
          operate = 162;
          break;
        }
        case 0xf1: {
          operate = 62;
          break;
        }
        case 0xf2: {
          operate = 19;
          break;
        }
        case 0xf3: {
          operate = 247;
          break;
        }
        case 0xf4: {
          operate = 202;
          break;
        }
        case 0xf5: {
          operate = 11;
          break;
        }
        case 0xf6: {
          operate = 158;
          break;
        }
        case 0xf7: {
          operate = 38;
          break;
        }
        case 0xf8: {
          operate = 250;
          break;
        }
        case 0xf9: {
          operate = 189;
          break;
        }
        case 0xfa: {
          operate = 248;
          break;
        }
        case 0xfb: {
          operate = 88;
          break;
        }
        case 0xfc: {
          operate = 219;
          break;
        }
        case 0xfd: {
          operate = 175;
          break;
        }
        case 0xfe: {
          operate = 28;
          break;
        }
      }

      int operates = seed ^ key;
      int key1 = (operates & 0xff) - operate;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = ((operates & 0xffff) >>> 8) - operate;
      if (key2 < 0) {
        key2 += 256;
      }

      for (int ik = 0; ik < encryptedString.length; ik++) {
        if (ik % 2 == 0) {
          encryptedString[ik] = (char)(encryptedString[ik] ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ encryptedString[ik]) & 0xff;
        }
        else {
          encryptedString[ik] = (char)(encryptedString[ik] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ encryptedString[ik]) & 0xff;
        }
      }

      DECODED_STRINGS[slot] = new String(encryptedString).intern();
    }
    return DECODED_STRINGS[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
