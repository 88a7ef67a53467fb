package com.intellij.ide.feedback;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.client.ClientContext;
import com.intellij.ide.codewithme.StatusLabel;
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
import com.jetbrains.codec.ConfigEntry;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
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
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentLoginPanel extends JPanel implements Disposable {
  private final ClientChannel model;
  private final Runnable onClose;
  private final String title;
  private final @Nullable ConsentRecord consentInfo;
  private RemoteComponent handler;
  private SessionBridge state;

  public ConsentLoginPanel(@NotNull ClientChannel model, @NotNull Runnable onClose, long encryptionKey, @NotNull @NlsSafe FeedbackScreen screenType, @NotNull @NlsSafe String productDisplayName) {
    long consentKey = encryptionKey ^ 0x42ad543a3c9cL;
    long recordKey = encryptionKey ^ 0x6e3e475aab1bL;
    long listenerKey = encryptionKey ^ 0x22afd88a2256L;
    long layoutKey = encryptionKey ^ 0x6530fabcf64aL;
    int flag = CardKind.next();
    try {
      this.title = productDisplayName;
      this.model = model;
      this.onClose = onClose;
      Object screen = screenType;
      Consent consent;
      if (encryptionKey > 0L) {
        if (screen == (FeedbackScreen) ReflectionAccess.field(-5346656951814966702L, encryptionKey).get(null)) {
          consent = null;
        }
        else {
          Method consentLookup = ReflectionAccess.method(-5454830702571377458L, encryptionKey);
          try {
            screen = consentLookup.invoke(null, ReflectionAccess.args(consentKey));
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          consent = (Consent) screen;
        }
      }
      else {
        consent = (Consent) screen;
      }
      this.consentInfo = consent != null ? new ConsentRecord(consent, recordKey) : null;
      Object stateHolder = ReflectionAccess.field(-5346985529449279318L, encryptionKey).get(this);
      Method addStateListener = ReflectionAccess.method(-5454677118670888609L, encryptionKey);
      try {
        addStateListener.invoke(stateHolder, ReflectionAccess.args(new PanelStateListener(this), listenerKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method layoutBuilder = ReflectionAccess.method(-5346614985931367767L, encryptionKey);
      try {
        layoutBuilder.invoke(this, ReflectionAccess.args(layoutKey, screenType));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBackground(JBColor.background());
      Method addModelListener = ReflectionAccess.method(-5454677118670888609L, encryptionKey);
      try {
        addModelListener.invoke(model, ReflectionAccess.args(new LifeSignListener(this), listenerKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int enabled = ClientContext.isEnabled() ? 1 : 0;
      if (encryptionKey > 0L) {
        if (enabled == 0) {
          return;
        }
        flag++;
        enabled = flag;
      }
      CardKind.apply(enabled);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 41886854161556L;
      long packed = key ^ 0x40b3d434505bL;
      int high = (int) (packed >>> 32);
      int middle = (int) (packed << 32 >>> 56);
      int low = (int) (packed << 40 >>> 40);
      long releaseKey = key ^ 0x5c266c88a4cfL;
      long disposeKey = key ^ 0x5c266c88a4cfL;
      int flag = CardKind.next();
      Method stateCheck = ReflectionAccess.method(2811503088399613233L, key);
      boolean valid;
      try {
        valid = (Boolean) stateCheck.invoke(null, ReflectionAccess.args(high, (byte) middle, low, ReflectionAccess.field(2812028201211161399L, key).get(this)));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteComponent current;
      if (flag != 0) {
        if (!valid) {
          return;
        }
        current = (RemoteComponent) ReflectionAccess.field(2811525445147574791L, key).get(this);
      }
      else {
        if (valid) {
          Object session = ReflectionAccess.field(2812028201211161399L, key).get(this);
          Method release = ReflectionAccess.method(2812117303358032498L, key);
          try {
            release.invoke(session, ReflectionAccess.args(releaseKey));
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        current = (RemoteComponent) ReflectionAccess.field(2811525445147574791L, key).get(this);
        Method handlerCheck = ReflectionAccess.method(2811503088399613233L, key);
        try {
          valid = (Boolean) handlerCheck.invoke(null, ReflectionAccess.args(high, (byte) middle, low, current));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!valid) {
          return;
        }
        current = (RemoteComponent) ReflectionAccess.field(2811525445147574791L, key).get(this);
      }
      Method disposeHandler = ReflectionAccess.method(2813721265589604099L, key);
      try {
        disposeHandler.invoke(current, ReflectionAccess.args(disposeKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void buildLayout(long encryptionKey, FeedbackScreen screen) {
    try {
      long actionPanelKey = encryptionKey ^ 0x7dd4017aafbL;
      long titleKey = encryptionKey ^ 0x27e3c4afc124L;
      long listenerPacked = encryptionKey ^ 0x499ffc4095d8L;
      int high = (int) (listenerPacked >>> 32);
      int middle = (int) (listenerPacked << 32 >>> 56);
      int low = (int) (listenerPacked << 40 >>> 40);
      long firstCardKey = encryptionKey ^ 0x590d3017c34bL;
      long secondCardKey = encryptionKey ^ 0x48252242b37bL;
      long thirdCardKey = encryptionKey ^ 0x157c4ac18c70L;
      long cardNameKey = encryptionKey ^ 0x2e5ed9caddd1L;
      long registerKey = encryptionKey ^ 0x479f2236d41cL;
      setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      int flag = CardKind.next();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.weightx = 1.0;
      constraints.insets = JBInsets.emptyInsets();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      Method actionPanelFactory = ReflectionAccess.method(4865000049215396737L, encryptionKey);
      JComponent actionPanel;
      try {
        actionPanel = (JComponent) actionPanelFactory.invoke(this, ReflectionAccess.args(actionPanelKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(actionPanel, constraints);
      constraints.fill = GridBagConstraints.NONE;
      Icon primaryIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon secondaryIcon = AllIcons.General.SuccessLogin;
      JLabel iconLabel = new JLabel();
      if (flag == 0) {
        if (primaryIcon != null) {
          constraints.gridy++;
          constraints.insets = JBUI.insetsBottom(24);
          iconLabel.setIcon(primaryIcon);
          add(iconLabel, constraints);
        }
        constraints.gridy++;
        constraints.insets = JBInsets.emptyInsets();
      }
      Method titleLookup = ReflectionAccess.method(4864744163048008800L, encryptionKey);
      String message;
      try {
        message = (String) titleLookup.invoke(screen, ReflectionAccess.args(titleKey, ReflectionAccess.field(4864939715412788384L, encryptionKey).get(this)));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel titleLabel = new JLabel(message);
      titleLabel.setFont(JBFont.h1());
      add(titleLabel, constraints);
      Object stateHolder = ReflectionAccess.field(4864404150738839264L, encryptionKey).get(this);
      Method addCardListener = ReflectionAccess.method(4767652016141281213L, encryptionKey);
      try {
        addCardListener.invoke(stateHolder, ReflectionAccess.args((SessionListener) kind -> {
          try {
            long lambdaKey = 31507061218008L;
            Icon iconToShow = kind == (CardKind) ReflectionAccess.field(1773433925053910015L, lambdaKey).get(null) ? secondaryIcon : primaryIcon;
            iconLabel.setIcon(iconToShow);
            String textToShow = kind == (CardKind) ReflectionAccess.field(1773433925053910015L, lambdaKey).get(null)
                                ? IdeBundle.message(encode(-818794290 + -(char) -14424, -818925360 - -(char) -1622, (int) lambdaKey),
                                                    (String) ReflectionAccess.field(1822793025997823592L, lambdaKey).get(this))
                                : message;
            titleLabel.setText(textToShow);
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }, high, (byte) middle, low));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method firstCardFactory = ReflectionAccess.method(4865135046875064321L, encryptionKey);
      JComponent firstCard;
      try {
        firstCard = (JComponent) firstCardFactory.invoke(this, ReflectionAccess.args(firstCardKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method secondCardFactory = ReflectionAccess.method(4865083095137946906L, encryptionKey);
      JComponent secondCard;
      try {
        secondCard = (JComponent) secondCardFactory.invoke(this, ReflectionAccess.args(secondCardKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method thirdCardFactory = ReflectionAccess.method(4865270593765679306L, encryptionKey);
      JComponent thirdCard;
      try {
        thirdCard = (JComponent) thirdCardFactory.invoke(this, ReflectionAccess.args(thirdCardKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CardLayout layout = new CardLayout();
      JPanel stackedPanel = new JPanel(layout);
      stackedPanel.setOpaque(false);
      stackedPanel.add(((CardKind) ReflectionAccess.field(4779494482850921018L, encryptionKey).get(null)).name(), firstCard);
      stackedPanel.add(((CardKind) ReflectionAccess.field(4779692211262542135L, encryptionKey).get(null)).name(), secondCard);
      stackedPanel.add(encode(-196605000 + -(char) -10302, 196605000 + (char) -2500, (int) encryptionKey), thirdCard);
      Method cardNameLookup = ReflectionAccess.method(4865212101770368670L, encryptionKey);
      String cardName;
      try {
        cardName = (String) cardNameLookup.invoke(screen, ReflectionAccess.args(cardNameKey, ReflectionAccess.field(4864404150738839264L, encryptionKey).get(this)));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      layout.show(stackedPanel, cardName);
      if (encryptionKey > 0L && flag == 0 && screen == (FeedbackScreen) ReflectionAccess.field(4757584648676175585L, encryptionKey).get(null)) {
        Object showHolder = ReflectionAccess.field(4864404150738839264L, encryptionKey).get(this);
        Method registerShow = ReflectionAccess.method(4757909242815928085L, encryptionKey);
        try {
          registerShow.invoke(showHolder, ReflectionAccess.args(new ShowHandler(this), registerKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else if (encryptionKey > 0L || flag != 0) {
        CardSwitcher switcher = new CardSwitcher(this, layout, stackedPanel);
        Object switchHolder = ReflectionAccess.field(4864404150738839264L, encryptionKey).get(this);
        Method registerSwitcher = ReflectionAccess.method(4757909242815928085L, encryptionKey);
        try {
          registerSwitcher.invoke(switchHolder, ReflectionAccess.args(switcher, registerKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object cardHolder = ReflectionAccess.field(4864404150738839264L, encryptionKey).get(this);
        Method addSwitcher = ReflectionAccess.method(4767652016141281213L, encryptionKey);
        try {
          addSwitcher.invoke(cardHolder, ReflectionAccess.args(switcher, high, (byte) middle, low));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      constraints.gridy++;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weighty = 1.0;
      add(stackedPanel, constraints);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createActionPanel(long encryptionKey) {
    try {
      long listenerKey = encryptionKey ^ 0x404262217ee7L;
      JBBox panel = JBBox.createHorizontalBox();
      panel.setMinimumSize(new Dimension(0, 75));
      panel.setPreferredSize(new Dimension(0, 75));
      panel.setOpaque(false);
      ActionLink link = new ActionLink(IdeBundle.message(encode(-1269806160 - -19804, 1269806160 - (char) -30643, (int) encryptionKey)),
                                       event -> {
                                         try {
                                           long linkKey = 928373535311L;
                                           long packed = linkKey ^ 0x6673787b8680L;
                                           int high = (int) (packed >>> 32);
                                           int middle = (int) (packed << 32 >>> 56);
                                           int low = (int) (packed << 40 >>> 40);
                                           long closeKey = linkKey ^ 0x7ae6c0c77214L;
                                           int flag = CardKind.next();
                                           RemoteComponent current = (RemoteComponent) ReflectionAccess.field(-1017903952115428132L, linkKey).get(this);
                                           if (flag == 0) {
                                             Method handlerCheck = ReflectionAccess.method(-1018004929178555414L, linkKey);
                                             boolean valid;
                                             try {
                                               valid = (Boolean) handlerCheck.invoke(null, ReflectionAccess.args(high, (byte) middle, low, current));
                                             }
                                             catch (InvocationTargetException e) {
                                               throw e.getTargetException();
                                             }
                                             if (!valid) {
                                               return;
                                             }
                                             current = (RemoteComponent) ReflectionAccess.field(-1017903952115428132L, linkKey).get(this);
                                           }
                                           Method close = ReflectionAccess.method(-1020207882875856424L, linkKey);
                                           try {
                                             close.invoke(current, ReflectionAccess.args(closeKey));
                                           }
                                           catch (InvocationTargetException e) {
                                             throw e.getTargetException();
                                           }
                                         }
                                         catch (Throwable t) {
                                           throw rethrow(t);
                                         }
                                       });
      link.setVisible(false);
      link.setBorder(JBUI.Borders.empty(12));
      link.setAlignmentX(Component.LEFT_ALIGNMENT);
      link.setAlignmentY(Component.TOP_ALIGNMENT);
      Object stateHolder = ReflectionAccess.field(-1622753748869788645L, encryptionKey).get(this);
      Method register = ReflectionAccess.method(-1658315450833895954L, encryptionKey);
      try {
        register.invoke(stateHolder, ReflectionAccess.args(new LinkVisibilityHandler(this, link), listenerKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createButtonPanel(long encryptionKey) {
    try {
      long buttonKey = encryptionKey ^ 0x110f6d73c8a4L;
      long linkKey = encryptionKey ^ 0x7b30a11f14deL;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      int flag = CardKind.flag();
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.weightx = 1.0;
      constraints.insets = JBUI.insetsTop(22);
      boolean consentShown = flag != 0 && (ConsentRecord) ReflectionAccess.field(-1081316515935342740L, encryptionKey).get(this) != null;
      if (consentShown) {
        panel.add((ConsentRecord) ReflectionAccess.field(-1081316515935342740L, encryptionKey).get(this), constraints);
      }
      else {
        JPanel strutParent = flag == 0 ? this : panel;
        strutParent.add(Box.createVerticalStrut(40), constraints);
      }
      int messageIndex;
      if (consentShown && encryptionKey < 0L) {
        messageIndex = flag;
      }
      else {
        constraints.gridy++;
        messageIndex = -704239110 + -(char) -22165;
        constraints.insets = JBUI.insetsTop(26);
      }
      Method buttonFactory = ReflectionAccess.method(-1081370605309982971L, encryptionKey);
      JButton action;
      try {
        action = (JButton) buttonFactory.invoke(null, ReflectionAccess.args(
          IdeBundle.message(encode(messageIndex, -704239110 + -(char) -27369, (int) encryptionKey)), buttonKey, (ActionListener) event -> {
            try {
              long finishKey = 28012586844410L;
              Method finishMethod = ReflectionAccess.method(-4368216434720909975L, finishKey);
              try {
                finishMethod.invoke(this, ReflectionAccess.args(finishKey ^ 0x2d24415cdbd9L));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          }));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      action.setPreferredSize(new JBDimension(121, 38));
      action.setMinimumSize(new JBDimension(121, 38));
      panel.add(action, constraints);
      constraints.gridy++;
      constraints.weighty = 1.0;
      constraints.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), constraints);
      constraints.gridy++;
      constraints.weighty = 0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.insets = JBUI.insets(0, 20, 20, 0);
      StatusLabel statusLink = new StatusLabel(linkKey, (ClientChannel) ReflectionAccess.field(-1082379139413191269L, encryptionKey).get(this));
      statusLink.setOpaque(false);
      panel.add(statusLink, constraints);
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void finish(long encryptionKey) {
    try {
      long completeKey = encryptionKey ^ 0x9acc8206767L;
      int flag = CardKind.next();
      if (flag == 0 && (ConsentRecord) ReflectionAccess.field(1780721732927735588L, encryptionKey).get(this) != null) {
        Object record = ReflectionAccess.field(1780721732927735588L, encryptionKey).get(this);
        Method complete = ReflectionAccess.method(1780459362454416411L, encryptionKey);
        try {
          complete.invoke(record, ReflectionAccess.args(completeKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((Runnable) ReflectionAccess.field(1780480682439507817L, encryptionKey).get(this)).run();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createInputPanel(long encryptionKey) {
    try {
      long buttonKey = encryptionKey ^ 0x4c5605f0f7afL;
      long listenerKey = encryptionKey ^ 0x52e368f7586cL;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag gridBag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane editorPane = new JEditorPane();
      editorPane.setEditable(false);
      editorPane.setContentType(encode(-1098497670 - -32267, 1098497670 - (char) -31860, (int) encryptionKey));
      editorPane.setOpaque(false);
      editorPane.addHyperlinkListener(new HyperlinkHandler(this, editorPane));
      editorPane.setAlignmentX(Component.CENTER_ALIGNMENT);
      JBTextField inputField = new JBTextField();
      Method setupField = ReflectionAccess.method(-3461633272202426515L, encryptionKey);
      try {
        setupField.invoke(null, ReflectionAccess.args(inputField));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      inputField.setAlignmentX(Component.CENTER_ALIGNMENT);
      String emptyText = IdeBundle.message(encode(-1098497670 - -32264, -1098497670 - -27598, (int) encryptionKey));
      inputField.getEmptyText().setText(emptyText);
      inputField.setOpaque(false);
      inputField.addKeyListener(new KeyHandler(this, inputField));
      Document document = inputField.getDocument();
      document.addDocumentListener(new DocumentHandler(this, inputField));
      String buttonLabel = IdeBundle.message(encode(-1098497670 - -32265, -1098497670 - -(char) -22815, (int) encryptionKey));
      Method buttonFactory = ReflectionAccess.method(-3461739308976687090L, encryptionKey);
      JButton continueButton;
      try {
        continueButton = (JButton) buttonFactory.invoke(null, ReflectionAccess.args(buttonLabel, buttonKey, (ActionListener) event -> {
          try {
            long submitKey = 25197136856751L;
            Method submit = ReflectionAccess.method(4987070159067786367L, submitKey);
            try {
              submit.invoke(this, ReflectionAccess.args(inputField, submitKey ^ 0x5e6d5d4bdda8L));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      continueButton.setPreferredSize(new JBDimension(121, 38));
      continueButton.setMinimumSize(new JBDimension(121, 38));
      Object resultHolder = ReflectionAccess.field(-3462774771451106672L, encryptionKey).get(this);
      Method registerResult = ReflectionAccess.method(-3569269541733737627L, encryptionKey);
      try {
        registerResult.invoke(resultHolder, ReflectionAccess.args(new ProxyResultFactory(this, editorPane, inputField, continueButton), listenerKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object focusHolder = ReflectionAccess.field(-3462774771451106672L, encryptionKey).get(this);
      Method registerFocus = ReflectionAccess.method(-3569269541733737627L, encryptionKey);
      try {
        registerFocus.invoke(focusHolder, ReflectionAccess.args(new FieldFocusHandler(this, inputField), listenerKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(editorPane, gridBag.nextLine().next().insets(20, 120, 0, 120));
      panel.add(inputField, gridBag.nextLine().next().insets(22, 150, 0, 150));
      panel.add(continueButton, gridBag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      panel.add(Box.createVerticalGlue(), gridBag.nextLine().next().weighty(1.0));
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void submitInput(JTextComponent component, long encryptionKey) {
    try {
      long checkPacked = encryptionKey ^ 0x2e2ca80befc8L;
      int checkHigh = (int) (checkPacked >>> 32);
      int checkMiddle = (int) (checkPacked << 32 >>> 56);
      int checkLow = (int) (checkPacked << 40 >>> 40);
      long propertyPacked = encryptionKey ^ 0x3c55628e2e72L;
      int propertyHigh = (int) (propertyPacked >>> 32);
      int propertyMiddle = (int) (propertyPacked << 32 >>> 56);
      int propertyLow = (int) (propertyPacked << 40 >>> 40);
      long submitKey = encryptionKey ^ 0x70e3885a6c35L;
      long queueKey = encryptionKey ^ 0x7dd40713d0c9L;
      long runKey = encryptionKey ^ 0x25b47d68503bL;
      int flag = CardKind.next();
      RemoteComponent current = (RemoteComponent) ReflectionAccess.field(-7451234306233336428L, encryptionKey).get(this);
      if (flag == 0) {
        Method handlerCheck = ReflectionAccess.method(-7451458785617952094L, encryptionKey);
        boolean valid;
        try {
          valid = (Boolean) handlerCheck.invoke(null, ReflectionAccess.args(checkHigh, (byte) checkMiddle, checkLow, current));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!valid) {
          String subject = IdeBundle.message(encode(-147846960 - 8169, 147846960 + 2738, (int) encryptionKey));
          Method markInvalid = ReflectionAccess.method(-7451278400647512643L, encryptionKey);
          try {
            markInvalid.invoke(null, ReflectionAccess.args(propertyHigh, component, subject, (byte) propertyMiddle, propertyLow));
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        current = (RemoteComponent) ReflectionAccess.field(-7451234306233336428L, encryptionKey).get(this);
      }
      Method submit = ReflectionAccess.method(-7451692207788630507L, encryptionKey);
      try {
        submit.invoke(current, ReflectionAccess.args(submitKey, component.getText().trim()));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method queueLookup = ReflectionAccess.method(-7304315847740254095L, encryptionKey);
      Object queue;
      try {
        queue = queueLookup.invoke(null, ReflectionAccess.args(queueKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method run = ReflectionAccess.method(-7451747872885917562L, encryptionKey);
      try {
        run.invoke(queue, ReflectionAccess.args(runKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void setClientProperties(int encryptionKey, @Nls @Nullable JComponent component, @Nls @Nullable String message, byte value, int index) {
    long keySequence = (long) encryptionKey << 32 | (long) value << 56 >>> 32 | (long) index << 40 >>> 40;
    int flag = CardKind.flag();
    String key = encode(-1784518050 + -(char) -23606, 1784518050 + (char) -22195, (int) keySequence);
    String displayValue = message;
    if (flag != 0) {
      displayValue = displayValue != null ? encode(-1784518050 + -(char) -23613, 1784518050 + (char) -16250, (int) keySequence) : null;
    }
    component.putClientProperty(key, displayValue);
    component.putClientProperty(encode(-1784518050 + -(char) -23612, -1784518050 + -(char) -16039, (int) keySequence), message);
  }

  private JComponent createFooterPanel(long encryptionKey) {
    try {
      long buttonPanelKey = encryptionKey ^ 0x2960e07844faL;
      long statusListenerKey = encryptionKey ^ 0x1e9212211757L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag gridBag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);
      Method buttonPanelFactory = ReflectionAccess.method(-9167067329206363552L, encryptionKey);
      JComponent button;
      try {
        button = (JComponent) buttonPanelFactory.invoke(this, ReflectionAccess.args(buttonPanelKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(IdeBundle.message(encode(-1001374800 - -(char) -19193, -1001374800 - -31792, (int) encryptionKey)));
      label.setForeground((Color) ReflectionAccess.field(-9166527240029120777L, encryptionKey).get(null));
      ActionLink privacyLink = new ActionLink(IdeBundle.message(encode(-1001374800 - -(char) -19194, 1001374800 - 21086, (int) encryptionKey)), event -> {
        try {
          long browseKey = 129236966284637L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Method submit = ReflectionAccess.method(-7162855377956267355L, browseKey);
          try {
            submit.invoke(executor, ReflectionAccess.args((Runnable) () -> {
              try {
                long urlKey = 70006645685830L;
                long urlLookupKey = urlKey ^ 0x210195d537e7L;
                try {
                  Method urlLookup = ReflectionAccess.method(8939746434252476930L, urlKey);
                  String url;
                  try {
                    url = (String) urlLookup.invoke(null, ReflectionAccess.args(urlLookupKey));
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  BrowserUtil.browse(url);
                }
                catch (IOException e) {
                  ((Logger) ReflectionAccess.field(9070128701719330512L, urlKey).get(null))
                    .error(encode(-1321316670 - -(char) -16651, -1321316670 - -(char) -17511, (int) urlKey), e);
                }
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            }));
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      ActionLink termsLink = new ActionLink(IdeBundle.message(encode(-1001374800 - -(char) -19199, 1001374800 - (char) -28749, (int) encryptionKey)),
                                            event -> {
                                              BrowserUtil.browse(encode(1142406120 + (char) -28834, 1142406120 + (char) -17793, (int) 115819230542006L));
                                            });
      JLabel statusPrefix = new JLabel(IdeBundle.message(encode(-1001374800 - -(char) -19200, 1001374800 - (char) -30318, (int) encryptionKey)),
                                       AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      ActionLink detailsLink = new ActionLink(IdeBundle.message(encode(-1001374800 - -(char) -19197, -1001374800 - -(char) -29385, (int) encryptionKey)),
                                              event -> {
                                                try {
                                                  long detailsKey = 22589835973309L;
                                                  long checkPacked = detailsKey ^ 0x7220c4026672L;
                                                  int checkHigh = (int) (checkPacked >>> 32);
                                                  int checkMiddle = (int) (checkPacked << 32 >>> 56);
                                                  int checkLow = (int) (checkPacked << 40 >>> 40);
                                                  long releaseKey = detailsKey ^ 0x6eb57cbe92e6L;
                                                  long queueKey = detailsKey ^ 0x21d86b1a5973L;
                                                  long restorePacked = detailsKey ^ 0x4f34f1091113L;
                                                  int restoreHigh = (int) (restorePacked >>> 32);
                                                  int restoreMiddle = (int) (restorePacked << 32 >>> 56);
                                                  int restoreLow = (int) (restorePacked << 40 >>> 40);
                                                  long showKey = detailsKey ^ 0x162a58d07bc8L;
                                                  int flag = CardKind.flag();
                                                  if (flag != 0) {
                                                    Method sessionCheck = ReflectionAccess.method(1237722140528003864L, detailsKey);
                                                    boolean valid;
                                                    try {
                                                      valid = (Boolean) sessionCheck.invoke(null, ReflectionAccess.args(checkHigh, (byte) checkMiddle, checkLow,
                                                                                                                        ReflectionAccess.field(1238320929749359902L, detailsKey).get(this)));
                                                    }
                                                    catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                    }
                                                    if (valid) {
                                                      Object session = ReflectionAccess.field(1238320929749359902L, detailsKey).get(this);
                                                      Method release = ReflectionAccess.method(1238374838932126811L, detailsKey);
                                                      try {
                                                        release.invoke(session, ReflectionAccess.args(releaseKey));
                                                      }
                                                      catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                      }
                                                    }
                                                    Method queueLookup = ReflectionAccess.method(1376842973922595275L, detailsKey);
                                                    Object queue;
                                                    try {
                                                      queue = queueLookup.invoke(null, ReflectionAccess.args(queueKey));
                                                    }
                                                    catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                    }
                                                    Method restore = ReflectionAccess.method(1218627303954157891L, detailsKey);
                                                    try {
                                                      restore.invoke(queue, ReflectionAccess.args(restoreHigh, (byte) restoreMiddle, restoreLow));
                                                    }
                                                    catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                    }
                                                  }
                                                  Object target = ReflectionAccess.field(1237572479759168589L, detailsKey).get(this);
                                                  Method show = ReflectionAccess.method(1201134330045855016L, detailsKey);
                                                  try {
                                                    show.invoke(target, ReflectionAccess.args(showKey, true, null));
                                                  }
                                                  catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                  }
                                                }
                                                catch (Throwable t) {
                                                  throw rethrow(t);
                                                }
                                              });
      JBBox statusBox = JBBox.createHorizontalBox();
      statusBox.add(statusPrefix);
      statusBox.add(Box.createHorizontalStrut(5));
      statusBox.add(detailsLink);
      statusBox.setVisible(false);
      Object stateHolder = ReflectionAccess.field(-9166359333809773141L, encryptionKey).get(this);
      Method register = ReflectionAccess.method(-9129882546287373218L, encryptionKey);
      try {
        register.invoke(stateHolder, ReflectionAccess.args(new BoxVisibilityHandler(this, statusBox), statusListenerKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBBox footerBox = JBBox.createHorizontalBox();
      footerBox.add(label);
      footerBox.add(Box.createHorizontalStrut(5));
      footerBox.add(privacyLink);
      footerBox.setBorder(JBUI.Borders.empty());
      panel.add(Box.createHorizontalGlue(), gridBag.nextLine().next());
      panel.add(button, gridBag.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), gridBag.next());
      panel.add(footerBox, gridBag.nextLine().next().coverLine(3).insetTop(22));
      panel.add(statusBox, gridBag.nextLine().next().coverLine(3).insetTop(25));
      panel.add(Box.createVerticalGlue(), gridBag.nextLine().next().coverLine(3).weighty(1.0));
      panel.add(termsLink, gridBag.nextLine().next().coverLine(3).insetBottom(16));
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isValid(int type, byte index, int offset, RemoteBase baseComponent) {
    try {
      long num = (long) type << 32 | (long) index << 56 >>> 32 | (long) offset << 40 >>> 40;
      long item = num ^ 0x5ea7012c1cc0L;
      int flag = CardKind.next();
      if (flag == 0 && baseComponent == null) {
        return false;
      }
      Method check = ReflectionAccess.method(8629436786721710525L, num);
      boolean result;
      try {
        result = (Boolean) check.invoke(baseComponent, ReflectionAccess.args(item));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != 0) {
        return result;
      }
      return !result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent createListPanel(long encryptionKey) {
    try {
      long hostKey = encryptionKey ^ 0x29479f5efc6eL;
      long remoteKey = encryptionKey ^ 0x2de3e75e9c95L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      GridBag gridBag = new GridBag()
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());
      Method buttonFactory = ReflectionAccess.method(-4308806431745887281L, encryptionKey);
      JButton emailButton;
      try {
        emailButton = (JButton) buttonFactory.invoke(null, ReflectionAccess.args(
          IdeBundle.message(encode(606591960 + (char) -10128, 606591960 + (char) -12765, (int) encryptionKey)), hostKey, (ActionListener) event -> {
            try {
              long clickKey = 103814788360347L;
              long clickPacked = clickKey ^ 0x37112bf7914fL;
              Method onClick = ReflectionAccess.method(3098859423793380523L, clickKey);
              try {
                onClick.invoke(this, ReflectionAccess.args(null, (int) (clickPacked >>> 32), event,
                                                           (byte) (int) (clickPacked << 32 >>> 56), (int) (clickPacked << 40 >>> 40)));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          }));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      emailButton.setPreferredSize(new JBDimension(230, 38));
      emailButton.setMinimumSize(new JBDimension(230, 38));
      panel.add(emailButton, gridBag.nextLine().next());
      Method providersLoader = ReflectionAccess.method(-4308567166760317849L, encryptionKey);
      try {
        providersLoader.invoke(this, ReflectionAccess.args(remoteKey, (Consumer<List>) items -> {
          try {
            long listKey = 139084662755176L;
            long separatorPacked = listKey ^ 0x524d56e0fe04L;
            int separatorHigh = (int) (separatorPacked >>> 32);
            int separatorMiddle = (int) (separatorPacked << 32 >>> 56);
            int separatorLow = (int) (separatorPacked << 40 >>> 40);
            long boxKey = listKey ^ 0x394c1682b257L;
            Method emptyCheck = ReflectionAccess.method(-3533971639029952392L, listKey);
            boolean isEmpty;
            try {
              isEmpty = (Boolean) emptyCheck.invoke(items, ReflectionAccess.noArgs());
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!isEmpty) {
              Method separatorFactory = ReflectionAccess.method(-3681811660795144411L, listKey);
              JComponent dropdown;
              try {
                dropdown = (JComponent) separatorFactory.invoke(null, ReflectionAccess.args(separatorHigh, (byte) separatorMiddle, separatorLow));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              panel.add(dropdown, gridBag.nextLine().next().insets(5, 0, 5, 0));
              Method boxFactory = ReflectionAccess.method(-3677116369331317849L, listKey);
              JBBox buttonGroup;
              try {
                buttonGroup = (JBBox) boxFactory.invoke(null, ReflectionAccess.args(boxKey));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              items.forEach((Consumer<Pair>) pair -> {
                try {
                  long entryKey = 75092637438626L;
                  long providerButtonKey = entryKey ^ 0x202fd6435de2L;
                  int flag = CardKind.next();
                  if (flag != 0) {
                    return;
                  }
                  if (buttonGroup.getComponentCount() > 0) {
                    buttonGroup.add(Box.createHorizontalGlue());
                  }
                  Method providerButtonFactory = ReflectionAccess.method(-3370913593221762316L, entryKey);
                  JComponent providerButton;
                  try {
                    providerButton = (JComponent) providerButtonFactory.invoke(this, ReflectionAccess.args((ConfigEntry) pair.first, providerButtonKey, (Image) pair.second));
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  buttonGroup.add(providerButton);
                }
                catch (Throwable t) {
                  throw rethrow(t);
                }
              });
              panel.add(buttonGroup, gridBag.nextLine().next());
              revalidate();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }));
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

  @NotNull
  private static JBBox createBox(long encryptionKey) {
    SpacerBox box = new SpacerBox(0);
    return box;
  }

  private JComponent createProviderButton(ConfigEntry provider, long encryptionKey, Image iconImage) {
    try {
      long nameKey = encryptionKey ^ 0x6bc539963c1dL;
      JButton button = new ProviderButton(this);
      AccessibleContext context = button.getAccessibleContext();
      Method nameLookup = ReflectionAccess.method(-8297704688375466637L, encryptionKey);
      String name;
      try {
        name = (String) nameLookup.invoke(provider, ReflectionAccess.args(nameKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      context.setAccessibleName(name);
      Icon icon = iconImage != null ? new ImageIcon(iconImage) : AllIcons.General.NotificationWarning;
      button.setIcon(icon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(12));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long clickKey = 11106568181509L;
          long clickPacked = clickKey ^ 0x63639b6faed1L;
          Method onClick = ReflectionAccess.method(1485915509744157493L, clickKey);
          try {
            onClick.invoke(this, ReflectionAccess.args(provider, (int) (clickPacked >>> 32), event,
                                                       (byte) (int) (clickPacked << 32 >>> 56), (int) (clickPacked << 40 >>> 40)));
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Dimension pref = button.getPreferredSize();
      pref.width = 30;
      button.setPreferredSize(pref);
      return button;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void loadProviders(long encryptionKey, Consumer consumer) {
    try {
      long requestKey = encryptionKey ^ 0x2ac321e8860aL;
      Object source = ReflectionAccess.field(6387661469441883588L, encryptionKey).get(this);
      Method request = ReflectionAccess.method(6387080395531948642L, encryptionKey);
      Object future;
      try {
        future = request.invoke(source, ReflectionAccess.args(requestKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method timeout = ReflectionAccess.method(6387113397306930924L, encryptionKey);
      Object timedFuture;
      try {
        timedFuture = timeout.invoke(future, ReflectionAccess.args(5000L, TimeUnit.MILLISECONDS));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method fallback = ReflectionAccess.method(6387161025295043166L, encryptionKey);
      Object safeFuture;
      try {
        safeFuture = fallback.invoke(timedFuture, ReflectionAccess.args((Function<Throwable, List>) error -> {
          try {
            long emptyKey = 83721611267306L;
            Method emptyList = ReflectionAccess.method(5569016856673709657L, emptyKey);
            try {
              return (List) emptyList.invoke(null, ReflectionAccess.noArgs());
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method mapAsync = ReflectionAccess.method(6389518136012489746L, encryptionKey);
      Object mappedFuture;
      try {
        mappedFuture = mapAsync.invoke(safeFuture, ReflectionAccess.args(
          (Function<List, List>) list -> ContainerUtil.map(list, item -> providerPair((ConfigEntry) item)), AppExecutorUtil.getAppExecutorService()));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method acceptAsync = ReflectionAccess.method(6440025861277263158L, encryptionKey);
      try {
        acceptAsync.invoke(mappedFuture, ReflectionAccess.args(consumer, EdtExecutorService.getInstance()));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Image loadIcon(ConfigEntry item, long encryptionKey) {
    try {
      long darkKey = encryptionKey ^ 0x12a9517ee75bL;
      long lightKey = encryptionKey ^ 0x70704337399eL;
      int flag = CardKind.flag();
      String url;
      if (UIUtil.isUnderDarcula()) {
        Method darkIcon = ReflectionAccess.method(100848941649232141L, encryptionKey);
        try {
          url = (String) darkIcon.invoke(item, ReflectionAccess.args(darkKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Method lightIcon = ReflectionAccess.method(100809872505668861L, encryptionKey);
        try {
          url = (String) lightIcon.invoke(item, ReflectionAccess.args(lightKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        String content = url;
        boolean inline = encryptionKey >= 0L && flag == 0;
        if (!inline) {
          int keyIndex = encryptionKey >= 0L ? 1912835580 + (char) -7411 : flag;
          if (content.equals(encode(keyIndex, -1912835580 + -(char) -10741, (int) encryptionKey))) {
            content = encode(1912835580 + (char) -7412, 1912835580 + (char) -4129, (int) encryptionKey);
            inline = true;
          }
        }
        if (!inline) {
          return SVGLoader.load(new URL(url), 1f);
        }
        return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1f);
      }
      catch (IOException e) {
        ((Logger) ReflectionAccess.field(101045751667573353L, encryptionKey).get(null))
          .warn(encode(1912835580 + (char) -7409, 1912835580 + (char) -10141, (int) encryptionKey) + url, e);
      }
      catch (Exception e) {
        ((Logger) ReflectionAccess.field(101045751667573353L, encryptionKey).get(null))
          .error(encode(1912835580 + (char) -7410, -1912835580 + -(char) -29863, (int) encryptionKey), e);
      }
      return null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void onProviderClicked(ConfigEntry entry, int encryptionKey, ActionEvent event, byte index, int offset) {
    try {
      long stringKey = (long) encryptionKey << 32 | (long) index << 56 >>> 32 | (long) offset << 40 >>> 40;
      long selectKey = stringKey ^ 0x51db522fa2a0L;
      long namePacked = stringKey ^ 0x44d2a8daafb4L;
      int nameHigh = (int) (namePacked >>> 32);
      int nameMiddle = (int) (namePacked << 32 >>> 56);
      int nameLow = (int) (namePacked << 40 >>> 40);
      long loggerKey = stringKey ^ 0x5c29985ef21aL;
      long eventKey = stringKey ^ 0x1eb12047a2eL;
      int flag = CardKind.flag();
      Object stateHolder = ReflectionAccess.field(-5024398235069014236L, stringKey).get(this);
      Method select = ReflectionAccess.method(-4934106075214915901L, stringKey);
      try {
        select.invoke(stateHolder, ReflectionAccess.args(entry, selectKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String displayName;
      if (encryptionKey >= 0 && flag != 0 && entry == null) {
        displayName = encode(1751357340 - (char) -12938, -1751357340 - -(char) -1478, (int) stringKey);
      }
      else {
        int nameKey = encryptionKey < 0 ? flag : nameHigh;
        Method nameLookup = ReflectionAccess.method(-4982883295765160728L, stringKey);
        try {
          displayName = (String) nameLookup.invoke(entry, ReflectionAccess.args(nameKey, (byte) nameMiddle, nameLow));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Method loggerLookup = ReflectionAccess.method(-5155783117752845662L, stringKey);
      Object usageLogger;
      try {
        usageLogger = loggerLookup.invoke(null, ReflectionAccess.args(loggerKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method logClick = ReflectionAccess.method(-4933904154297889511L, stringKey);
      try {
        logClick.invoke(usageLogger, ReflectionAccess.args(eventKey,
                                                           ReflectionAccess.field(-5024462908108305612L, stringKey).get(null),
                                                           ReflectionAccess.field(-5024234499249449603L, stringKey).get(null),
                                                           displayName, FusInputEvent.from(event)));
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
  private static JComponent createSeparator(int encryptionKey, byte index, int offset) {
    try {
      long stringKey = (long) encryptionKey << 32 | (long) index << 56 >>> 32 | (long) offset << 40 >>> 40;
      int flag = CardKind.flag();
      SeparatorWithText separator = new SeparatorWithText();
      separator.setCaption(IdeBundle.message(encode(2097775350 + (char) -16471, -2097775350 + -(char) -28970, (int) stringKey)));
      if (flag == 0) {
        Method report = ReflectionAccess.method(3673314413655657003L, stringKey);
        try {
          report.invoke(null, ReflectionAccess.args(1));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return separator;
      }
      separator.setCaptionCentered(true);
      separator.setFont(JBFont.regular());
      return separator;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void showPopup(@NotNull @Nls long encryptionKey, @NotNull @Nls String message, @NotNull JComponent component) {
    try {
      JPanel content = new JPanel();
      content.add(new JLabel(message));
      content.setBackground(JBColor.background());
      content.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Method popupFactory = ReflectionAccess.method(8858536601486894744L, encryptionKey);
      Popup popup;
      try {
        popup = (Popup) popupFactory.invoke(null, ReflectionAccess.args(component, content));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Popup createPopup(JComponent nodeB, JComponent nodeA) {
    Dimension size = nodeA.getPreferredSize();
    int offsetX = nodeB.getSize().width / 2 - size.width / 2;
    int offsetY = -size.height - 5;
    Point location = new Point(offsetX, offsetY);
    SwingUtilities.convertPointToScreen(location, nodeB);
    PopupFactory factory = PopupFactory.getSharedInstance();
    int x = location.x;
    int y = location.y;
    Popup popup = factory.getPopup(nodeB, nodeA, x, y);
    return popup;
  }

  private static Pair providerPair(ConfigEntry entry) {
    try {
      long iv = 48607289162999L;
      Method iconLoader = ReflectionAccess.method(4570850023498441880L, iv);
      Image image;
      try {
        image = (Image) iconLoader.invoke(null, ReflectionAccess.args(entry, iv ^ 0x7ef236303e08L));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Pair pair = new Pair(entry, image);
      return pair;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void fail(int code) {
    long k = 79345206116354L;
    int flag = CardKind.flag();
    String format;
    switch (code) {
      case 5:
      case 6:
      case 7:
        format = encode(-19660500 + -(char) -13010, -19660500 + -(char) -19484, (int) k);
        break;
      default:
        format = encode(-19660500 + -(char) -13009, 19660500 + (char) -14221, (int) k);
    }
    int size;
    if (flag == 0) {
      size = code;
    }
    else {
      switch (code) {
        case 5:
        case 6:
        case 7:
          size = 2;
          break;
        default:
          size = 3;
      }
    }
    Object[] message = new Object[size];
    if (flag != 0) {
      switch (code) {
        case 1:
        case 3:
          message[0] = encode(-19660500 + -(char) -13004, 19660500 + (char) -16881, (int) k);
          break;
        case 4:
          message[0] = encode(-19660500 + -(char) -13005, -19660500 + -(char) -27146, (int) k);
          break;
        case 5:
        case 6:
        case 7:
          message[0] = encode(-19660500 + -(char) -13006, -19660500 + -(char) -32231, (int) k);
          break;
        case 8:
          message[0] = encode(-19660500 + -(char) -13007, -19660500 + -(char) -19784, (int) k);
          break;
        case 9:
          message[0] = encode(-19660500 + -(char) -12952, -19660500 + -(char) -7411, (int) k);
          break;
        default:
          message[0] = encode(-19660500 + -(char) -13011, -19660500 + -(char) -21552, (int) k);
      }
      switch (code) {
        case 5:
          message[1] = encode(-19660500 + -(char) -12954, 19660500 + (char) -29211, (int) k);
          break;
        case 6:
          message[1] = encode(-19660500 + -(char) -12955, -19660500 + -(char) -22310, (int) k);
          break;
        case 7:
          message[1] = encode(-19660500 + -(char) -12948, -19660500 + -(char) -3801, (int) k);
          break;
        default:
          message[1] = encode(-19660500 + -(char) -12953, 19660500 + (char) -29335, (int) k);
      }
      switch (code) {
        case 5:
        case 6:
        case 7:
          break;
        case 8:
        case 9:
          message[2] = encode(-19660500 + -(char) -12950, -19660500 + -(char) -27023, (int) k);
          break;
        default:
          message[2] = encode(-19660500 + -(char) -12949, -19660500 + -(char) -31619, (int) k);
      }
    }
    else {
      message[1] = encode(-19660500 + -(char) -12948, -19660500 + -(char) -3801, (int) k);
      message[2] = encode(-19660500 + -(char) -12950, -19660500 + -(char) -27023, (int) k);
    }
    String text = String.format(format, message);
    RuntimeException e;
    switch (code) {
      case 5:
      case 6:
      case 7:
        e = new IllegalStateException(text);
        break;
      default:
        e = new IllegalArgumentException(text);
    }
    throw e;
  }

  // Decrypts the table entry selected by the keys and caches the result.
  private static String encode(int key, int initialSeed, int secondarySeed) {
    int index = (key ^ secondarySeed ^ 0x73e6) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xFF) {
        case 0: shift = 26; break;
        case 1: shift = 168; break;
        case 2: shift = 5; break;
        case 3: shift = 28; break;
        case 4: shift = 221; break;
        case 5: shift = 67; break;
        case 6: shift = 237; break;
        case 7: shift = 99; break;
        case 8: shift = 120; break;
        case 9: shift = 216; break;
        case 10: shift = 194; break;
        case 11: shift = 78; break;
        case 12: shift = 213; break;
        case 13: shift = 83; break;
        case 14: shift = 183; break;
        case 15: shift = 79; break;
        case 16: shift = 225; break;
        case 17: shift = 93; break;
        case 18: shift = 252; break;
        case 19: shift = 153; break;
        case 20: shift = 60; break;
        case 21: shift = 41; break;
        case 22: shift = 42; break;
        case 23: shift = 149; break;
        case 24: shift = 17; break;
        case 25: shift = 145; break;
        case 26: shift = 66; break;
        case 27: shift = 130; break;
        case 28: shift = 57; break;
        case 29: shift = 3; break;
        case 30: shift = 39; break;
        case 31: shift = 81; break;
        case 32: shift = 245; break;
        case 33: shift = 127; break;
        case 34: shift = 234; break;
        case 35: shift = 108; break;
        case 36: shift = 44; break;
        case 37: shift = 198; break;
        case 38: shift = 62; break;
        case 39: shift = 84; break;
        case 40: shift = 219; break;
        case 41: shift = 200; break;
        case 42: shift = 15; break;
        case 43: shift = 229; break;
        case 44: shift = 147; break;
        case 45: shift = 4; break;
        case 46: shift = 205; break;
        case 47: shift = 88; break;
        case 48: shift = 50; break;
        case 49: shift = 173; break;
        case 50: shift = 180; break;
        case 51: shift = 134; break;
        case 52: shift = 189; break;
        case 53: shift = 74; break;
        case 54: shift = 212; break;
        case 55: shift = 25; break;
        case 56: shift = 172; break;
        case 57: shift = 59; break;
        case 58: shift = 169; break;
        case 59: shift = 254; break;
        case 60: shift = 128; break;
        case 61: shift = 151; break;
        case 62: shift = 176; break;
        case 63: shift = 119; break;
        case 64: shift = 124; break;
        case 65: shift = 193; break;
        case 66: shift = 129; break;
        case 67: shift = 89; break;
        case 68: shift = 0; break;
        case 69: shift = 76; break;
        case 70: shift = 33; break;
        case 71: shift = 106; break;
        case 72: shift = 122; break;
        case 73: shift = 195; break;
        case 74: shift = 55; break;
        case 75: shift = 232; break;
        case 76: shift = 136; break;
        case 77: shift = 156; break;
        case 78: shift = 143; break;
        case 79: shift = 222; break;
        case 80: shift = 98; break;
        case 81: shift = 20; break;
        case 82: shift = 242; break;
        case 83: shift = 37; break;
        case 84: shift = 244; break;
        case 85: shift = 131; break;
        case 86: shift = 13; break;
        case 87: shift = 35; break;
        case 88: shift = 24; break;
        case 89: shift = 209; break;
        case 90: shift = 243; break;
        case 91: shift = 36; break;
        case 92: shift = 157; break;
        case 93: shift = 86; break;
        case 94: shift = 82; break;
        case 95: shift = 203; break;
        case 96: shift = 146; break;
        case 97: shift = 223; break;
        case 98: shift = 75; break;
        case 99: shift = 253; break;
        case 100: shift = 77; break;
        case 101: shift = 19; break;
        case 102: shift = 188; break;
        case 103: shift = 107; break;
        case 104: shift = 236; break;
        case 105: shift = 90; break;
        case 106: shift = 255; break;
        case 107: shift = 158; break;
        case 108: shift = 52; break;
        case 109: shift = 179; break;
        case 110: shift = 214; break;
        case 111: shift = 187; break;
        case 112: shift = 148; break;
        case 113: shift = 61; break;
        case 114: shift = 184; break;
        case 115: shift = 114; break;
        case 116: shift = 121; break;
        case 117: shift = 70; break;
        case 118: shift = 140; break;
        case 119: shift = 228; break;
        case 120: shift = 58; break;
        case 121: shift = 54; break;
        case 122: shift = 132; break;
        case 123: shift = 251; break;
        case 124: shift = 27; break;
        case 125: shift = 181; break;
        case 126: shift = 126; break;
        case 127: shift = 7; break;
        case 128: shift = 49; break;
        case 129: shift = 202; break;
        case 130: shift = 230; break;
        case 131: shift = 248; break;
        case 132: shift = 207; break;
        case 133: shift = 102; break;
        case 134: shift = 138; break;
        case 135: shift = 116; break;
        case 136: shift = 30; break;
        case 137: shift = 178; break;
        case 138: shift = 29; break;
        case 139: shift = 211; break;
        case 140: shift = 215; break;
        case 141: shift = 231; break;
        case 142: shift = 18; break;
        case 143: shift = 240; break;
        case 144: shift = 210; break;
        case 145: shift = 31; break;
        case 146: shift = 177; break;
        case 147: shift = 23; break;
        case 148: shift = 144; break;
        case 149: shift = 196; break;
        case 150: shift = 227; break;
        case 151: shift = 115; break;
        case 152: shift = 45; break;
        case 153: shift = 123; break;
        case 154: shift = 117; break;
        case 155: shift = 97; break;
        case 156: shift = 238; break;
        case 157: shift = 206; break;
        case 158: shift = 91; break;
        case 159: shift = 192; break;
        case 160: shift = 80; break;
        case 161: shift = 56; break;
        case 162: shift = 53; break;
        case 163: shift = 246; break;
        case 164: shift = 96; break;
        case 165: shift = 191; break;
        case 166: shift = 47; break;
        case 167: shift = 135; break;
        case 168: shift = 190; break;
        case 169: shift = 68; break;
        case 170: shift = 16; break;
        case 171: shift = 208; break;
        case 172: shift = 165; break;
        case 173: shift = 250; break;
        case 174: shift = 65; break;
        case 175: shift = 8; break;
        case 176: shift = 111; break;
        case 177: shift = 224; break;
        case 178: shift = 137; break;
        case 179: shift = 125; break;
        case 180: shift = 218; break;
        case 181: shift = 105; break;
        case 182: shift = 235; break;
        case 183: shift = 1; break;
        case 184: shift = 247; break;
        case 185: shift = 2; break;
        case 186: shift = 113; break;
        case 187: shift = 118; break;
        case 188: shift = 201; break;
        case 189: shift = 199; break;
        case 190: shift = 101; break;
        case 191: shift = 43; break;
        case 192: shift = 6; break;
        case 193: shift = 100; break;
        case 194: shift = 175; break;
        case 195: shift = 152; break;
        case 196: shift = 11; break;
        case 197: shift = 95; break;
        case 198: shift = 141; break;
        case 199: shift = 87; break;
        case 200: shift = 220; break;
        case 201: shift = 9; break;
        case 202: shift = 32; break;
        case 203: shift = 38; break;
        case 204: shift = 182; break;
        case 205: shift = 150; break;
        case 206: shift = 21; break;
        case 207: shift = 241; break;
        case 208: shift = 160; break;
        case 209: shift = 217; break;
        case 210: shift = 233; break;
        case 211: shift = 167; break;
        case 212: shift = 162; break;
        case 213: shift = 64; break;
        case 214: shift = 112; break;
        case 215: shift = 204; break;
        case 216: shift = 103; break;
        case 217: shift = 174; break;
        case 218: shift = 164; break;
        case 219: shift = 133; break;
        case 220: shift = 161; break;
        case 221: shift = 170; break;
        case 222: shift = 46; break;
        case 223: shift = 163; break;
        case 224: shift = 63; break;
        case 225: shift = 110; break;
        case 226: shift = 48; break;
        case 227: shift = 51; break;
        case 228: shift = 69; break;
        case 229: shift = 72; break;
        case 230: shift = 73; break;
        case 231: shift = 154; break;
        case 232: shift = 139; break;
        case 233: shift = 226; break;
        case 234: shift = 239; break;
        case 235: shift = 22; break;
        case 236: shift = 71; break;
        case 237: shift = 104; break;
        case 238: shift = 185; break;
        case 239: shift = 94; break;
        case 240: shift = 10; break;
        case 241: shift = 171; break;
        case 242: shift = 249; break;
        case 243: shift = 34; break;
        case 244: shift = 166; break;
        case 245: shift = 197; break;
        case 246: shift = 155; break;
        case 247: shift = 14; break;
        case 248: shift = 186; break;
        case 249: shift = 92; break;
        case 250: shift = 12; break;
        case 251: shift = 85; break;
        case 252: shift = 109; break;
        case 253: shift = 159; break;
        case 254: shift = 142; break;
        default: shift = 40; break;
      }
      int seedA = initialSeed ^ secondarySeed;
      int subKeyA = (seedA & 0xFF) - shift;
      if (subKeyA < 0) {
        subKeyA += 256;
      }
      int subKeyB = ((seedA & 0xFFFF) >>> 8) - shift;
      if (subKeyB < 0) {
        subKeyB += 256;
      }
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] ^= (char) subKeyA;
          subKeyA = (subKeyA << 5 | subKeyA >>> 3) ^ chars[i];
          subKeyA &= 0xFF;
        } else {
          chars[i] ^= (char) subKeyB;
          subKeyB = (subKeyB << 5 | subKeyB >>> 3) ^ chars[i];
          subKeyB &= 0xFF;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Lets a checked exception pass through code that does not declare it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final Logger LOG;
  private static final String[] encodedStrings, decodedStrings;

  // Builds the encrypted string table from two packed sources.
  static {
    String[] decoded = new String[39];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char charAt = '\r';
    int j = -1;
    int divisor = 10;
    boolean lastSource = false;
    while (true) {
      j++;
      char[] chars = source.substring(j, j + charAt).toCharArray();
      int i = 0;
      do {
        int xc;
        switch (i % 7) {
          case 0:
            xc = 11;
            break;
          case 1:
            xc = 87;
            break;
          case 2:
            xc = 97;
            break;
          case 3:
            xc = 106;
            break;
          case 4:
            xc = 13;
            break;
          case 5:
            xc = 15;
            break;
          default:
            xc = 124;
        }
        chars[i] = (char) (chars[i] ^ (divisor ^ xc));
        i++;
      }
      while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      j += charAt;
      if (j < sourceLength) {
        charAt = source.charAt(j);
        continue;
      }
      if (lastSource) {
        break;
      }
      source = "";
      sourceLength = "".length();
      charAt = '\u0006';
      j = -1;
      divisor = 31;
      lastSource = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[39];
    LOG = Logger.getInstance(ConsentLoginPanel.class);
  }
}
